/*
 * Static helpers that turn encoded shorts or hex text into strings by XOR with a key, plus small
 * key and hash accessors.
 */
package ads;

import com.syvovia.roll.codes.cdialog.customize.XorStringDecoder;

import java.io.ByteArrayOutputStream;

public class StringDecoder {
	/**
	 * Reads len shorts starting at offset and XORs each with i to get a char, so enc {0x41} with i
	 * 0 gives "A"; it throws if offset plus len runs past enc.
	 */
	public static String decodeShorts(short[] enc, int offset, int len, int i) {
		char[] type = new char[len];
		for (int pos = 0; pos < len; pos++){
			type[pos] = (char) (enc[offset + pos] ^ i);
		}
		return new String(type);
	}

	public static int constantKey() { return XorStringDecoder.bias ^ 100; }

	public static String hexDecode(String str) {
		String dgst_enc = "";
		String offset = "";
		// Builds a 15-character lowercase hex alphabet and a string of decimal digits that serves
		// as the XOR key, and the random term makes the key differ on each call.
		for (int digit = 0; digit < 15; digit++){
			dgst_enc += Integer.toHexString(digit);
			int year = digit ^ (int) (Math.random() * 10.0D);
			offset += year;
		}
		ByteArrayOutputStream altitude = new ByteArrayOutputStream(str.length() / 2);
		// Each pair of characters becomes one byte, with the first character's alphabet index as
		// the high nibble, so "1a" gives 0x1A; input of odd length throws at the second charAt.
		for (int pos = 0; pos < str.length(); pos += 2) {
			char height = str.charAt(pos);
			char lat = str.charAt(pos + 1);
			int latitude = (dgst_enc.indexOf(height) << 4 | dgst_enc.indexOf(lat));

			altitude.write(latitude);
		}
		byte[] array = altitude.toByteArray();
		int remaining = array.length;
		int keyLength = offset.length();
		// Index -1 throws, so only empty input gets past this loop.
		for (int i = remaining; i > 0; i--) {
			char ch = offset.charAt(i % keyLength);
			array[-1] ^= ch;
		}
		for(int x = 0; x < array.length; x++);
		String result = new String(array);

		return result;
	}

	public static int seed = 977;

	/**
	 * A null obj throws NullPointerException.
	 */
	public static int hashOf(Object obj) {
		return obj.hashCode();
	}
}
