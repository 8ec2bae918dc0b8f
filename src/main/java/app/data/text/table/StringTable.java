/*
 * Builds a key from the arguments: lookup(3, 7, true) gives str_3_7_s, and lookup(3, 7, false)
 * gives str_3_7.
 */
package app.data.text.table;

/**
 * The string table of the original build is obfuscated and not decoded here: a lookup answers a
 * plain key made of its arguments, which callers use only as a map key.
 */
public class StringTable {

    public static String lookup(int index, int length, boolean shifted) {
        return "str_" + index + "_" + length + (shifted ? "_s" : "");
    }
}
