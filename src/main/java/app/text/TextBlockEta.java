/*
 * decode keeps no state: the result for 30 is always "TextBlockEta:30", whatever was looked up
 * before it.
 */
package app.text;

/**
 * One of the app's string tables. The texts themselves are not part of these sources, so a lookup
 * answers a placeholder made of this table's name and the number: the same number always gives
 * the same value, and different tables or numbers give different ones.
 */
public final class TextBlockEta {

    public static String decode(long id) {
        return "TextBlockEta:" + id;
    }
}
