// Stand-in for a class missing from the vendored audio-jack card-reader driver (com.b.cardreader).
package com.b.cardreader;

final class HexUtil {

    /** Value of one hex digit, -1 if the character is none. */
    static byte hexDigitValue(char c) {
        return (byte) Character.digit(c, 16);
    }
}
