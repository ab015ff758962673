/*
 * Converts between raw bytes and lowercase ASCII hex, two digits per byte, rejecting malformed
 * input.
 */
package com.obrolio.utils.codec;

public class HexCodec {

	private static final byte[] DIGITS = "0123456789abcdef".getBytes();

	public static byte[] decode(String hex) {
		return decodeBytes(hex.getBytes());
	}

	public static byte[] encode(byte[] data) {
		byte outBuf[] = new byte[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// Masking after the shift drops sign-extended bits, so byte 0xF0 becomes 'f' then '0'.
			outBuf[i * 2] = DIGITS[(data[i] >> 4) & 0x0F];
			outBuf[i * 2 + 1] = DIGITS[data[i] & 0x0F];
		}
		return outBuf;
	}

	public static byte[] decodeBytes(byte[] hex) {
		// Each output byte needs a full digit pair, so odd lengths cannot decode.
		if (hex.length % 2 != 0)
			throw new IllegalArgumentException("odd hex length");
		byte outBuf[] = new byte[hex.length / 2];
		for (int i = 0; i < outBuf.length; i++) {
			outBuf[i] = (byte) ((digit(hex[i * 2]) << 4) | digit(hex[i * 2 + 1]));
		}
		return outBuf;
	}

	private static int digit(byte c) {
		// Accepts either letter case; any other character yields -1 and is rejected.
		int value = Character.digit(c, 16);
		if (value < 0)
			throw new IllegalArgumentException("not a hex digit: " + (char) c);
		return value;
	}
}
