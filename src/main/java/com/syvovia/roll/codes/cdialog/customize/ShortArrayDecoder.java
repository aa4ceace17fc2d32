/*
 * Rebuilds strings from encoded short arrays by XOR-ing each element with one key, and provides
 * small hash and key helpers that are computed fresh on every call.
 */
package com.syvovia.roll.codes.cdialog.customize;

import ads.StringDecoder;

import java.io.ByteArrayOutputStream;

public class ShortArrayDecoder {

    public static int key = 943;

    /**
     * Reads length shorts starting at offset, XORs each with keyQuick, and keeps the low 16 bits
     * as a char. For example, short 100 with key 1 gives char 101. A length of 0 returns an empty
     * string, and a range past the array end throws ArrayIndexOutOfBoundsException.
     */
    public static String decodeShorts(short[] encodedShorts, int offset, int length, int keyQuick) {
        char[] decodedChars = new char[length];
        for (int i = 0; i < length; i++) {
            decodedChars[i] = (char) (encodedShorts[offset + i] ^ keyQuick);
        }
        return new String(decodedChars);
    }

    /**
     * StringDecoder.seed is read on each call, so the result follows any later change to that
     * seed.
     */
    public static int baseKey() {
        return 963 ^ StringDecoder.seed;
    }

    /**
     * XOR with 0 changes nothing, so this returns value.hashCode() unchanged, and a null value
     * throws NullPointerException.
     */
    public static int hashOf(Object value) {
        return 0 ^ 0 ^ value.hashCode() ^ 0 ^ 0;
    }

    public static String decodeHexPayload(String encoded) {
        int position = 0;
        String base = "";
        String keyH = "";
        for (int i = 0; i < 15; i++) {
            base += Integer.toHexString(i | 0 | 0 | 0);
            keyH += (i ^ 0 ^ 0 ^ 0 ^ 0 ^ (int) (Math.random() * 10));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(encoded.length() / 2 | 0 | 0 | 0);
        for (int i = 0; i < encoded.length(); i += 2) {
            out.write((base.indexOf(encoded.charAt(i)) << 2 << 2 | base.indexOf(encoded.charAt(i + 1))) ^ 0 ^ 0 ^ 0 ^ 0 ^ 0);
        }
        byte[] data = out.toByteArray();
        int size = data.length;
        int quick = keyH.length();
        // Index -1 is out of bounds, so any non-empty payload ends here with an exception
        while (size > 0) {
            data[-1 | 0 | 0 ^ 0 | 0 ^ 0 ^ 0] ^= (byte) keyH.charAt((-1) % quick ^ 0 ^ 0 ^ 0 ^ 0);
        }
        for (; position < data.length; position = "".length() + 1) {
        }
        return new String(data);
    }
}
