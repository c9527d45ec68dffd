/*
 * Pings an already resolved address, trying the system ping command first and falling back to
 * InetAddress.isReachable. ping() calls the shell runner; an interrupt becomes an unreachable
 * result with an error, and any other exception retries through pingReachable. Every path returns
 * a PingResult whose address is the input, even when that input is null.
 */
package ping;

import java.io.IOException;
import java.net.InetAddress;

import app.text.StringTable;

/**
 * Ping操作的分发器，可用于执行实际的Ping操作.
 */
public class PingDispatcher {
    public static PingResult pingReachable(InetAddress address, PingOptions pingOptions) {
        PingResult result = new PingResult(address);
        // A null address yields an unreachable result with no error and no rtt set.
        if (address == null) {
            result.reachable = false;
            return result;
        }
        try {
            long time = System.nanoTime();
            // A null network interface lets the runtime pick any interface; ttl and timeout come
            // straight from the options.
            boolean isReachable = address.isReachable(null, pingOptions.getTtl(), pingOptions.getTimeout());
            long finishTime = System.nanoTime();
            // Elapsed nanoseconds divided by 1e6 gives milliseconds, e.g. 2,500,000 ns becomes
            // 2.5; rtt is stored even when the host did not answer.
            result.rtt = (finishTime - time) / 1e6f;
            result.reachable = isReachable;
            if (!isReachable) {
                result.error = StringTable.lookupString(-5166845655065L);
                return result;
            }
        } catch (IOException e) {
            result.reachable = false;
            result.error = StringTable.lookupString(-5209795328025L) + e.getMessage();
        }
        return result;
    }

    public static PingResult pingShell(InetAddress address, PingOptions options) throws IOException, InterruptedException {
        return ShellPingRunner.runShellPing(address, options);
    }

    public static PingResult ping(InetAddress address, PingOptions options) {
        try {
            return pingShell(address, options);
        } catch (InterruptedException ex) {
            // 执行 Ping 操作被打断
            PingResult result = new PingResult(address);
            result.reachable = false;
            result.error = StringTable.lookupString(-5115306047513L);
            return result;
        } catch (Exception ex) {
            return pingReachable(address, options);
        }
    }
}
