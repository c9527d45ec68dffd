/*
 * Holds the ttl and timeout for one ping. Nothing changes the ttl from 128, and the timeout is in
 * milliseconds and never drops below 1000.
 */
package ping;

/**
 * 配置一个ping请求所用到的参数
 */
public class PingOptions {
    private int ttl;
    private int timeout;

    public PingOptions() {
        this.ttl = 128;
        this.timeout = 1000;
    }

    /**
     * 获取TTL值
     *
     * @return TTL值
     */
    public int getTtl() {
        return this.ttl;
    }

    /**
     * 获取ping操作超时限制，单位：毫秒（ms）.
     *
     * @return 超时限制时间
     */
    public int getTimeout() {
        return this.timeout;
    }

    /**
     * 设置 ping 操作超时限制，单位：毫秒（ms），最小为 1000
     *
     * @param timeout 要设置的超时限制时间
     */
    public void setTimeout(int timeout) {
        // For example, setTimeout(300) stores 1000, while setTimeout(2500) stores 2500.
        this.timeout = Math.max(timeout, 1000);
    }

}
