/*
 * Builds a ping for a host string and runs it through PingDispatcher. create() stores the host
 * without resolving it. ping() resolves it on the first successful call and reuses the cached
 * InetAddress after that, so later DNS changes are not seen. Timeout changes go into the single
 * PingOptions instance that every ping() call passes on.
 */
package ping;

import java.net.InetAddress;
import java.net.UnknownHostException;

import app.text.StringTable;

/**
 * 对一个 ip 或域名进行ping的请求.
 */
public class PingRequest {
    private final PingOptions options;
    private String host;
    private int count;
    private int attempts;
    private InetAddress address;
    private boolean dirty;

    private PingRequest() {
        options = new PingOptions();
        host = null;
        count = 0;
        attempts = 1;
        dirty = false;
    }

    /**
     * 创建一个ping请求.
     *
     * @param host ipv4/ipv6 地址 或 域名
     * @return 一个新的ping请求
     */
    public static PingRequest create(String host) {
        PingRequest req = new PingRequest();
        req.setHost(host);
        return req;
    }

    /**
     * 解析主机地址（只解析一次）
     *
     * @throws UnknownHostException 无法解析主机时
     */
    private void resolveAddress() throws UnknownHostException {
        // Resolution runs only while no address is cached and a host is set. A null host leaves
        // address null, which PingDispatcher turns into an unreachable result.
        if (this.address == null && this.host != null) {
            // When the name cannot be resolved, the UnknownHostException leaves through ping() and
            // address stays null, so the next call tries again.
            this.address = InetAddress.getByName(this.host);
        }
    }

    /**
     * 用于设置ping的主机
     *
     * @param host 要设置的主机名
     */
    private void setHost(String host) {
        this.host = host;
    }

    /**
     * 根据配置来 ping 一个地址.
     *
     * @return ping 的结果
     * @throws UnknownHostException 不知道主机
     */
    public PingResult ping() throws UnknownHostException {
        this.dirty = false;
        this.resolveAddress();
        return PingDispatcher.ping(this.address, this.options);
    }

    /**
     * 设置一次ping操作用时限制
     *
     * @param timeout 要设置的超时限制时间
     * @return 支持链式操作的 ping request
     */
    public PingRequest setTimeout(int timeout) {
        // Only negative values are rejected here; values from 0 to 999 pass and are then raised to
        // 1000 by PingOptions.
        if (timeout < 0) {
            throw new IllegalArgumentException(StringTable.lookupString(-3672197036057L));
        }
        this.options.setTimeout(timeout);
        return this;
    }
}
