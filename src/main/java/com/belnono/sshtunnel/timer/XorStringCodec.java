/*
 * String helpers. shortsToString rebuilds a String by XORing each short in a slice with an int
 * key. decodeString reads hex pairs as bytes and XORs them with a repeating digit key. getKey
 * combines a constant with ShortArrayDecoder.key, and hashOf returns the object's hashCode.
 */
package com.belnono.sshtunnel.timer;

import com.syvovia.roll.codes.cdialog.customize.ShortArrayDecoder;

import java.io.ByteArrayOutputStream;

public class XorStringCodec
{
    public static int seed = -769;
    
    public static String decodeString(final String hex) {
        int index = 0;
        String hexDigits = "";
        String keyDigits = "";
        for (int digit = 0; digit < 15; ++digit) {
            // hexDigits collects the hex digits 0 through e, fifteen in all, so indexOf maps each
            // of them to its nibble value; 'f' is not in the string and maps to -1.
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(digit)).toString();
            // Each of the fifteen key entries is a random digit 0–9 XORed with its index, so
            // keyDigits can differ on every call.
            keyDigits = new StringBuffer().append(keyDigits).append((int)(Math.random() * 10.0) ^ digit).toString();
        }
        // never ends: the digit string is not empty at this point
        while (hexDigits.length() > 0) {
        }
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(hex.length() / 2);
        for (int i = 0; i < hex.length(); i += 2) {
            // Two characters make one byte, high nibble first; an odd-length input makes charAt(i
            // + 1) throw StringIndexOutOfBoundsException.
            byteArrayOutputStream.write(hexDigits.indexOf(hex.charAt(i)) << 4 | hexDigits.indexOf(hex.charAt(i + 1)));
        }
        final byte[] byteArray = byteArrayOutputStream.toByteArray();
        final int count = byteArray.length;
        final int length = keyDigits.length();
        for (; index < count; ++index) {
            // The key repeats cyclically via index % length.
            byteArray[index] ^= keyDigits.charAt(index % length);
        }
        return new String(byteArray);
    }
    
    public static int getKey() {
        return 0xFFFFFDF9 ^ ShortArrayDecoder.key;
    }
    
    public static int hashOf(final Object o) {
        // Throws NullPointerException when o is null.
        return o.hashCode();
    }
    
    public static String shortsToString(final short[] array, final int offset, final int length, final int key) {
        final char[] value = new char[length];
        for (int i = 0; i < length; ++i) {
            // The XOR result is cast to char, keeping the low 16 bits; for example, key 3 turns
            // shorts 0x42 and 0x41 into 'A' and 'B'. offset + length must not exceed the array
            // length.
            value[i] = (char)(array[offset + i] ^ key);
        }
        return new String(value);
    }
}
