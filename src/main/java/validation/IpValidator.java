/*
 * Classifies strings as domain names, IPv4 literals or IPv6 literals by full-string matching
 * against three patterns compiled once from looked-up text. Every check returns false for null.
 */
package validation;

import java.util.regex.Pattern;

import app.text.StringTable;

public class IpValidator {
    private static final Pattern domainPattern = Pattern.compile(StringTable.lookupString(-2370821945369L));

    private static final Pattern ipv4Pattern = Pattern.compile(StringTable.lookupString(-2671469656089L));

    private static final Pattern ipv6Pattern = Pattern.compile(StringTable.lookupString(-2856153249817L));

    public static boolean isDomainName(String s) {
        // matches() requires the whole string to fit the pattern, not just a substring.
        return (s != null && domainPattern.matcher(s).matches());
    }

    public static boolean isIpAddress(String s) {
        // IPv4 is tried before IPv6, and a match on either counts.
        return (s != null && (isIpv4Address(s) || isIpv6Address(s)));
    }

    public static boolean isIpv6Address(String s) {
        return (s != null && ipv6Pattern.matcher(s).matches());
    }

    public static boolean isIpv4Address(String s) {
        return (s != null && ipv4Pattern.matcher(s).matches());
    }
}
