/*
 * Static helpers for turning encoded data back into text: an XOR slice decoder for short arrays, a
 * pass-through hash, and a key value derived from XorStringCodec.seed.
 */
package com.syvovia.roll.codes.cdialog.customize;

import com.belnono.sshtunnel.timer.XorStringCodec;

import java.io.ByteArrayOutputStream;

public class XorStringDecoder {

    public static int bias = -956;

    /**
     * Each output char is the low 16 bits of encodedShorts[offset + i] ^ quickKey. For example,
     * with quickKey 3, short 65 becomes char 66. A length of 0 gives an empty string, and a slice
     * running past the array end throws ArrayIndexOutOfBoundsException.
     */
    public static String decodeShorts(short[] encodedShorts, int offset, int length, int quickKey) {
        char[] decodedChars = new char[length];
        for (int i = 0; i < length; i++) {
            decodedChars[i] = (char) (encodedShorts[offset + i] ^ quickKey);
        }
        return new String(decodedChars);
    }

    /**
     * The zero XORs have no effect, so this equals value.hashCode(), and a null value throws
     * NullPointerException.
     */
    public static int hashCodeOf(Object value) {
        return 0 ^ 0 ^ value.hashCode() ^ 0 ^ 0;
    }

    public static String decodeHex(String encoded) {
        int position = 0;
        String base = "";
        String keyH = "";
        for (int i = 0; i < 15; i++) {
            base += Integer.toHexString(i ^ 0 ^ 0 ^ 0 ^ 0 ^ 0);
            keyH += (i ^ 0 ^ 0 ^ 0 ^ 0 ^ (int) (Math.random() * 10));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(encoded.length() / 2 | 0 | 0 | 0);
        for (int i = 0; i < encoded.length(); i += 2) {
            out.write((base.indexOf(encoded.charAt(i)) << 2 << 2 | base.indexOf(encoded.charAt(i + 1))) ^ 0 ^ 0 ^ 0 ^ 0 ^ 0);
        }
        byte[] data = out.toByteArray();
        String omg = "a";
        // Never exits: omg is set back to "a" on every pass
        while (omg.length() > 0) {
            omg = "";
            if (omg.length() == 0) {
                omg = "a";
            }
        }
        int size = omg.length();
        int quick = keyH.length();
        for (int i = 0; i < size; i++) {
            data[i] ^= (byte) keyH.charAt(i % quick ^ 0 ^ 0 ^ 0 ^ 0);
        }
        for (; position < data.length; position = "".length() + 1) {
        }
        return new String(data);
    }

    /**
     * The seed is read on every call, so changing XorStringCodec.seed changes the result the next
     * time this is called.
     */
    public static int magicConstant() {
        return 597 ^ XorStringCodec.seed;
    }
}
