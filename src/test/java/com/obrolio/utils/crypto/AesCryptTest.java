/*
 * Checks AesCrypt's hex round trip, its fixed-position key extraction, and its colon-separated
 * SHA-1 of the first package signature, including the log line it emits.
 */
package com.obrolio.utils.crypto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AesCryptTest {

	@Test
	public void encryptDecryptRoundTrip() {
		// The second string holds non-ASCII characters, so text encoding must survive the round
		// trip.
		for (String text : new String[] { "hello", "Fehler: Kühlung 7°C", "exactly sixteen!" }) {
			String hex = AesCrypt.encrypt(text);
			// Output must be whole 32-digit groups, meaning 16-byte blocks; the 16-character
			// string probes the exact-block case.
			assertTrue(hex.matches("([0-9a-f]{32})+"));
			assertEquals(text, AesCrypt.decrypt(hex));
		}
		assertEquals("", AesCrypt.encrypt(""));
		assertEquals("", AesCrypt.encrypt(null));
		assertEquals("", AesCrypt.decrypt(""));
		// Input that is not hex yields null rather than an exception.
		assertNull(AesCrypt.decrypt("not hex!"));
	}

	@Test
	public void deriveKeySkipsFixedPositions() {
		byte buf[] = new byte[32];
		for (int i = 0; i < buf.length; i++)
			buf[i] = (byte) i;
		byte expected[] = new byte[24];
		for (int i = 0; i < 24; i++)
			expected[i] = (byte) (i < 17 ? i + 2 : i + 6);
		assertArrayEquals(expected, AesCrypt.deriveKey(buf));
	}

	@Test
	public void signatureSha1OfInstalledPackage() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		assertNull(AesCrypt.signatureSha1(context));

		PackageInfo info = new PackageInfo();
		info.packageName = "com.obrolio.iceCreamVendingMachineMaintenance";
		byte cert[] = { 1, 2, 3, (byte) 0xF0 };
		// Two signatures are installed, but the expected hash covers only the first.
		info.signatures = new Signature[] { new Signature(cert), new Signature(new byte[] { 9 }) };
		shadowOf(context.getPackageManager()).installPackage(info);

		StringBuilder expected = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(cert))
			expected.append(expected.length() == 0 ? "" : ":").append(String.format("%02X", b));
		String sha1 = AesCrypt.signatureSha1(context);
		assertEquals(expected.toString(), sha1);
		// The first entry under tag Crypt must carry AppLog's APKINFO prefix and the same hash.
		ShadowLog.LogItem item = ShadowLog.getLogsForTag("Crypt").get(0);
		assertTrue(item.msg.contains("APKINFO") && item.msg.contains(sha1));
	}
}
