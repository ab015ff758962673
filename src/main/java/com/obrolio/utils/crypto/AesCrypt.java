/*
 * Encrypts and decrypts strings with AES, turning ciphertext into hex text and back, and reports
 * the SHA-1 fingerprint of a fixed package's signing certificate. encrypt and decrypt each rebuild
 * the same key from the same embedded constant through deriveKey, so only decrypt reads what
 * encrypt produces. Both catch every exception, returning an empty string for empty input and null
 * on failure. signatureSha1 does not use the cipher code and needs only an Android Context.
 */
package com.obrolio.utils.crypto;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.obrolio.log.AppLog;
import com.obrolio.utils.codec.HexCodec;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypt {
		
	/**
	 * Returns the AES ciphertext of the UTF-8 bytes of plainText as hex text, or null if any step
	 * throws.
	 */
	public static String encrypt(String plainText) {
		if (plainText == null || plainText.length() == 0)
			return "";
		
		String encryptText = null;
		
		Cipher cipher;
		try {
			// The decoded constant is 32 bytes, and deriveKey keeps 24 of them, which gives a
			// 192-bit AES key.
			byte[] keyValue = deriveKey(HexCodec.decode("cbb792d731d41058924efe62af04834a7ec53bd9d08c840e750985f434ec0804"));
			// "AES" names no mode or padding, so the provider's defaults apply, and decrypt must
			// request the same transformation to read the result.
			cipher = Cipher.getInstance("AES");
			Key k = new SecretKeySpec(keyValue, "AES");
			cipher.init(Cipher.ENCRYPT_MODE, k);

			byte[] encryptValue = cipher.doFinal(plainText.getBytes("UTF-8"));
			
			encryptText = new String(HexCodec.encode(encryptValue),"UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return encryptText;
	}

	public static String decrypt(String encryptText) {
		if (encryptText == null || encryptText.length() == 0)
			return "";
		
		String decryptText = null;

		Cipher cipher;
		try {
			byte[] keyValue = deriveKey(HexCodec.decode("cbb792d731d41058924efe62af04834a7ec53bd9d08c840e750985f434ec0804"));
			cipher = Cipher.getInstance("AES");
			Key key = new SecretKeySpec(keyValue, "AES");
			
			cipher.init(Cipher.DECRYPT_MODE, key);
			// The input is hex text, so it is decoded back to raw ciphertext first; malformed or
			// wrong-length input throws, and the method returns null.
			byte[] encryptValue = HexCodec.decodeBytes(encryptText.getBytes("UTF-8"));
			
			byte[] decryptValue = cipher.doFinal(encryptValue);
			
			decryptText = new String(decryptValue,"UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return decryptText;
	}

	// Builds the 24-byte AES key by skipping fixed positions of the decoded input
	public static byte[] deriveKey(byte[] buf) {
		// Indices 0, 1, 19 to 22, 30 and 31 are skipped, eight in all, so a 32-byte input fills
		// outBuf exactly. A shorter input leaves trailing zeros, and a longer one writes past
		// index 23 and throws.
		byte outBuf[] = new byte[24];
		int outBufCnt = 0;
		for (int i = 0; i < buf.length; i++) {
			if (i == 0 || i == 1 || i == 30 || i == 31)
				continue;
			if (i >= 19 && i <= 22)
				continue;

			outBuf[outBufCnt] = buf[i];
			outBufCnt++;
		}
		return outBuf;
	}

	/**
	 * Returns the SHA-1 of the package's signing certificate as uppercase hex pairs joined by
	 * colons, or null if the lookup throws or there are no signatures.
	 */
	public static String signatureSha1(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo("com.obrolio.iceCreamVendingMachineMaintenance", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA1");
				md.update(signature.toByteArray());
				byte[] digest = md.digest();
				StringBuilder hexString = new StringBuilder();
				for (int i = 0; i < digest.length; i++) {
					if (i != 0)
						hexString.append(":");
					// Masking with 0xFF keeps negative bytes positive, and toHexString drops
					// leading zeros, so 0x0A gives "a", which is padded to "0a" and later
					// uppercased to "0A".
					String appendString = Integer.toHexString(0xFF & digest[i]);
					if (appendString.length() == 1)
						hexString.append("0");
					
					hexString.append(appendString);
				}
				AppLog.log(AppLog.LogCategory.APKINFO,"Crypt","SHA1: " + hexString.toString().toUpperCase());
				// Returning inside the loop means only the first signature is hashed.
				return hexString.toString().toUpperCase();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
