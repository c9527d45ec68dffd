/*
 * Checks the ping timeout rules and how ShellPingRunner.parseOutput turns command output into a
 * reachable flag, a round-trip time, the kept output and an error text.
 */
package ping;

import static org.junit.Assert.*;

import org.junit.Test;

import app.text.StringTable;

public class PingTest {
    static String s(long n) {
        return StringTable.lookupString(n);
    }

    @Test
    public void timeoutHasAFloorAndMustNotBeNegative() {
        PingOptions o = new PingOptions();
        // A timeout below the floor is raised, so 1 becomes 1000, while 2500 is kept as given.
        o.setTimeout(1);
        assertEquals(1000, o.getTimeout());
        o.setTimeout(2500);
        assertEquals(2500, o.getTimeout());
        try {
            // A negative timeout on a request throws IllegalArgumentException with the looked-up
            // message.
            PingRequest.create("127.0.0.1").setTimeout(-1);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals(s(-3672197036057L), e.getMessage());
        }
        // A null address gives an unreachable result rather than an exception.
        assertFalse(PingDispatcher.ping(null, o).isReachable());
    }

    @Test
    public void parseOutputReadsTheRttOrNamesTheFailure() {
        String ok = s(-4415226378265L), from = s(-4479650887705L), to = s(-4518305593369L), sep = s(-4574140168217L);
        // The RTT is read between the start and end markers: "12.5" between separators parses to
        // 12.5f. The whole output is kept and error stays null.
        String log = ok + from + sep + "12.5" + sep + to;
        PingResult r = ShellPingRunner.parseOutput(new PingResult(null), log);
        assertTrue(r.reachable);
        assertEquals(12.5f, r.rtt, 0);
        assertEquals(log, r.output);
        assertNull(r.error);
        // rtt part missing, or its end only before its start
        for (String bad : new String[] {ok + from, ok + to + from}) {
            r = ShellPingRunner.parseOutput(new PingResult(null), bad);
            assertFalse(r.reachable);
            assertEquals(s(-4539780429849L) + bad, r.error);
        }
        // Each known failure text maps to its own error, with output left null. Empty output has
        // an error of its own too.
        String[][] fails = {{s(-4582730102809L), s(-4655744546841L)}, {s(-4728758990873L), s(-4788888533017L)},
                {s(-4874787878937L), s(-4930622453785L)}, {"", s(-4986457028633L)}};
        for (String[] f : fails) {
            r = ShellPingRunner.parseOutput(new PingResult(null), f[0]);
            assertFalse(r.reachable);
            assertNull(r.output);
            assertEquals(f[1], r.error);
        }
    }
}
