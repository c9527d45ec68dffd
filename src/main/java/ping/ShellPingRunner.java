/*
 * Runs the system ping command for one address and turns its exit code and output into a
 * PingResult. runShellPing picks a command depending on whether the address string is an IP
 * literal, then appends the timeout in seconds, the ttl and the host. It waits for the process and
 * reads output only on exit code 0. parseOutput then searches the collected text for looked-up
 * markers: a match yields the rtt and summary, otherwise one of several fixed errors is stored.
 */
package ping;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;

import app.text.StringTable;

import validation.IpValidator;

public class ShellPingRunner {
    public static PingResult parseOutput(PingResult result, String log) {
        String error;
        // When the first marker is present, the text between a start marker and the next end
        // marker after it holds the timing summary.
        if (log.contains(StringTable.lookupString(-4415226378265L))) {
            final int i = log.indexOf(StringTable.lookupString(-4479650887705L));
            final int j = log.indexOf(StringTable.lookupString(-4518305593369L), i);
            result.output = log;
            // If either bound is missing, the whole log is appended to the error message and
            // reachable stays false.
            if (i == -1 || j == -1) {
                error = StringTable.lookupString(-4539780429849L) + log;
            } else {
                // Skips eight characters from the start of the start marker. After the split,
                // element 1 is parsed as the rtt, so a summary with fewer than two parts or a
                // non-numeric part throws.
                final String str = log.substring(i + 8, j);
                final String[] rttArray = str.split(StringTable.lookupString(-4574140168217L));
                result.reachable = true;
                result.summary = str;
                result.rtt = Float.parseFloat(rttArray[1]);
                return result;
            }
        } else {
            // Without the first marker, three other markers are checked in order and the first
            // match picks the error; if none matches, a default error is used.
            if (log.contains(StringTable.lookupString(-4582730102809L))) {
                error = StringTable.lookupString(-4655744546841L);
            } else if (log.contains(StringTable.lookupString(-4728758990873L))) {
                error = StringTable.lookupString(-4788888533017L);
            } else if (log.contains(StringTable.lookupString(-4874787878937L))) {
                error = StringTable.lookupString(-4930622453785L);
            } else {
                error = StringTable.lookupString(-4986457028633L);
            }
        }

        result.error = error;
        return result;
    }

    public static PingResult runShellPing(InetAddress address, PingOptions options) throws IOException, InterruptedException {
        PingResult result = new PingResult(address);
        // A null address returns an unreachable result without starting a process.
        if (address == null) {
            result.reachable = false;
            return result;
        }
        final StringBuilder log = new StringBuilder();
        final Runtime runtime = Runtime.getRuntime();
        // Milliseconds become whole seconds, truncated and never below 1: 1000 gives 1, 2500 gives
        // 2.
        final int timeOut = Math.max(options.getTimeout() / 1000, 1);
        final int ttl = Math.max(options.getTtl(), 1);
        String hostName;
        String command = StringTable.lookupString(-4144643438617L);
        // The textual address is the normal target; the host name is used only when getHostAddress
        // returns null.
        if ((hostName = address.getHostAddress()) != null) {
            if (IpValidator.isIpAddress(hostName)) {
                command = StringTable.lookupString(-4166118275097L);
            } else {
                IpValidator.isDomainName(hostName);
            }
        } else {
            hostName = address.getHostName();
        }

        final Process process = runtime.exec(command + StringTable.lookupString(-4191888078873L)
                + timeOut + StringTable.lookupString(-4234837751833L)
                + ttl + StringTable.lookupString(-4256312588313L) + hostName);
        // Blocks until the process ends; an interrupt here surfaces as InterruptedException, which
        // PingDispatcher reports as an interrupted ping.
        process.waitFor();
        final int exitValue = process.exitValue();
        if (exitValue != 0) {
            // Exit code 1 and other nonzero codes get different errors; output is not read in
            // either case.
            result.error = (exitValue != 1)
                    ? StringTable.lookupString(-4346506901529L)
                    : StringTable.lookupString(-4273492457497L);
            process.destroy();
            return result;
        }

        final InputStreamReader streamReader = new InputStreamReader(process.getInputStream());
        final BufferedReader reader = new BufferedReader(streamReader);
        String line;
        // Lines are rejoined with a looked-up separator before parsing.
        while ((line = reader.readLine()) != null) {
            log.append(line);
            log.append(StringTable.lookupString(-4264902522905L));
        }
        reader.close();
        process.destroy();

        return parseOutput(result, log.toString());
    }
}
