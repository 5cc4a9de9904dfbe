/*
 * Checks what a first start of anlhj stores and that a later start keeps the stored unique id. It
 * also checks that network changes reach the game side. The device id is written as plain text to
 * the app's files folder and encrypted under device_logs on external storage. The network part
 * relies on the polling threads of the started instances, so it sleeps before idling the main
 * looper.
 */
package com.solmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/** The plain account file is the app's own, out of other apps' reach. */
	static String saved(anlhj game) throws Exception {
		return new String(Files.readAllBytes(new File(game.getFilesDir(), "system_server.txt").toPath()), "UTF-8");
	}

	@Test
	public void startStoresDeviceIdReadsItBackAndReportsNetworkChanges() throws Exception {
		Host.setNetwork(ConnectivityManager.TYPE_MOBILE);
		// The first start runs on mobile data. It should create device_logs, keep
		// system_server.txt off external storage, and store the dotted MAC as UNIQUE_ID.
		anlhj first = Host.start();
		assertTrue(new File(Environment.getExternalStorageDirectory(), "device_logs").isDirectory());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "system_server.txt").exists());
		assertTrue(saved(first).contains("UNIQUE_ID:02.00.00.00.00.00"));
		String encrypted = Host.read("device_logs/device_l");
		// The encrypted copy holds the colon form of the MAC, URL-encoded after encryption, unlike
		// the dotted plain copy.
		assertTrue(encrypted.contains("UNIQUE_ID>" + first.encode_java_des3_base64_urlencode("02:00:00:00:00:00")));

		// After an account is saved and the MAC changes, a second instance must keep the stored id
		// rather than derive a new one from the new MAC.
		first.setKeyChainValue("02.00.00.00.00.00", "player", "md5");
		Host.setMac("11:22:33:44:55:66");
		anlhj second = Robolectric.buildActivity(anlhj.class).setup().get();
		assertEquals("02.00.00.00.00.00", second.getKeyChainUserUniqueID(false));
		assertTrue(saved(second).contains("UNIQUE_ID:02.00.00.00.00.00"));

		Host.setNetwork(ConnectivityManager.TYPE_WIFI);
		// The 2.5 s sleep gives the polling threads time to notice the change before the looper
		// runs their posts. Wi-Fi should report 1 and mobile 2, with mobile as the last call.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowAnlhj.calls.toString(), ShadowAnlhj.calls.contains("nativeNetChanged(1)"));
		Host.setNetwork(ConnectivityManager.TYPE_MOBILE);
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("nativeNetChanged(2)", ShadowAnlhj.calls.get(ShadowAnlhj.calls.size() - 1));
	}
}
