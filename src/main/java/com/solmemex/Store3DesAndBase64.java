/*
 * Encrypts and decrypts raw bytes with Triple DES under a key the caller supplies, and converts
 * bytes to and from Base64. Both directions build their cipher through one shared helper.
 */
package com.solmemex;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Store3DesAndBase64 {
	private static final String Algorithm = "DESede";

	public static byte[] encryptMode(byte[] key, byte[] src) throws Exception {
		return cipher(Cipher.ENCRYPT_MODE, key).doFinal(src);
	}

	public static byte[] decryptMode(byte[] key, byte[] src) throws Exception {
		return cipher(Cipher.DECRYPT_MODE, key).doFinal(src);
	}

	/**
	 * No mode or IV is given, so the provider's default mode and padding for DESede apply. init
	 * throws if the key is not a valid DESede length.
	 */
	private static Cipher cipher(int mode, byte[] key) throws Exception {
		SecretKey deskey = new SecretKeySpec(key, Algorithm);
		Cipher c1 = Cipher.getInstance(Algorithm);
		c1.init(mode, deskey);
		return c1;
	}

	/**
	 * NO_WRAP keeps the output on one line. Base64byte2 decodes with DEFAULT, which also accepts
	 * wrapped text.
	 */
	public static String byte2Base64(byte[] b) {
		return Base64.encodeToString(b, Base64.NO_WRAP);
	}

	public static byte[] Base64byte2(String s) {
		return Base64.decode(s, Base64.DEFAULT);
	}
}
