/*
 * Mutable record of one ping's outcome, filled in by PingDispatcher and ShellPingRunner through
 * its public fields; only the address is fixed at construction.
 */
package ping;

import java.net.InetAddress;

import app.text.StringTable;

public class PingResult {
    public boolean reachable;

    /**
     * Stays null on success. On failure it holds a message, with the exception text appended for
     * an IOException.
     */
    public String error = null;

    public final InetAddress address;

    /**
     * Round-trip time in milliseconds; it is zero unless a measured or parsed value was stored.
     */
    public float rtt;

    public String output;

    public String summary;

    public PingResult(InetAddress address) {
        this.address = address;
    }

    public boolean isReachable() {
        return this.reachable;
    }

    @Override
    public String toString() {
        // Joins looked-up labels with every field; null fields print as null.
        return StringTable.lookupString(-3264175142937L) + this.address + StringTable.lookupString(
                -3328599652377L) + this.reachable + StringTable.lookupString(-3393024161817L)
                + this.error + "'" + StringTable.lookupString(
                -3435973834777L) + this.rtt + StringTable.lookupString(-3491808409625L)
                + this.output + "'" + StringTable.lookupString(
                -3556232919065L) + this.summary + "'}";
    }
}
