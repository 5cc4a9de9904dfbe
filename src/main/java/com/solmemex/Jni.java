/*
 * Provides the static helpers this package exposes for device and crypto work. getMac reads the
 * Wi-Fi MAC through the context from anlhj.getContext(). des3Crypt and des3CryptDecode share one
 * cipher builder and swap text for Base64 through Triple DES in CBC mode with the fixed KEY.
 * m_webView holds the web view that VPWebView last created.
 */
package com.solmemex;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;
import android.webkit.WebView;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Jni {
	/**
	 * VPWebView's constructor assigns this, so it always refers to the most recently built web
	 * view.
	 */
	public static WebView m_webView = null;

	private static final String KEY = "PLACEHOLDER_3DES_KEY_AAA";

	/**
	 * Returns an empty string, never null, when the Wi-Fi service, the connection info or its MAC
	 * address is missing.
	 */
	public static String getMac() {
		WifiManager wifi = (WifiManager) anlhj.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		if (info == null || info.getMacAddress() == null) {
			return "";
		}
		return info.getMacAddress();
	}

	/**
	 * DESedeKeySpec uses the first 24 bytes of KEY. CBC needs an 8-byte IV, so sIv must encode to
	 * exactly 8 UTF-8 bytes, as "12345678" does; otherwise init throws.
	 */
	private static Cipher des3Cipher(int mode, String sIv) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(mode, factory.generateSecret(new DESedeKeySpec(KEY.getBytes("UTF-8"))),
				new IvParameterSpec(sIv.getBytes("UTF-8")));
		return cipher;
	}

	/**
	 * Encrypts the UTF-8 bytes and encodes them as Base64 with NO_WRAP, so the result has no line
	 * breaks. Any exception, including a bad IV, yields "".
	 */
	public static String des3Crypt(String str, String sIv) {
		try {
			byte[] out = des3Cipher(Cipher.ENCRYPT_MODE, sIv).doFinal(str.getBytes("UTF-8"));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception ex) {
			System.out.println("Exception:" + ex.getMessage());
			return "";
		}
	}

	/**
	 * Base64 DEFAULT decoding also accepts wrapped input. Input that is not Base64 or that fails
	 * padding checks after decryption, such as "not a cipher", yields "".
	 */
	public static String des3CryptDecode(String str, String sIv) {
		try {
			byte[] out = des3Cipher(Cipher.DECRYPT_MODE, sIv).doFinal(Base64.decode(str, Base64.DEFAULT));
			return new String(out, "UTF-8");
		} catch (Exception ex) {
			System.out.println("Exception:" + ex.getMessage());
			return "";
		}
	}
}
