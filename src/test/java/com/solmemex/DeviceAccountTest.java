/*
 * Runs Robolectric tests against a freshly started anlhj, covering its device facts, its
 * encryption helpers, the saved account, vibration and the back-key dialog. Each test starts from
 * Host.start(), which empties the shared external storage and clears the recorded native calls.
 * Host.calls() then compares what reached the game side, leaving out network-change reports from
 * the polling threads.
 */
package com.solmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import java.io.File;
import java.net.URLDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceAccountTest {
	anlhj game;

	@Before
	public void start() {
		// A new instance per test keeps storage files and recorded calls from leaking between
		// tests.
		game = Host.start();
	}

	@Test
	public void deviceFacts() throws Exception {
		assertEquals("1.0", game.getVersion());
		ShadowBuild.setManufacturer("samsung");
		// Manufacturer "samsung" makes the phone mode "samsung_" plus the model. The next call,
		// with "Google", should record nativeSetAndroidManufacture(0), where samsung recorded 1.
		assertEquals("samsung_" + Build.MODEL, game.getPhoneMode());
		ShadowBuild.setManufacturer("Google");
		game.getPhoneMode();
		assertEquals("[nativeSetAndroidManufacture(1), nativeSetAndroidManufacture(0)]", Host.calls());
		assertEquals(Build.VERSION.RELEASE, game.getSystemVesion());
		// The SIM info is expected to have exactly 11 comma-separated fields.
		assertEquals(11, game.getDeviceSimInfo().split(",").length);
		// Robolectric's default MAC 02:00:00:00:00:00 is expected with dots in place of colons.
		assertEquals("02.00.00.00.00.00", game.getMacStr());
		assertFalse(game.getHostIp().startsWith("127."));
		Host.setNetwork(ConnectivityManager.TYPE_WIFI);
		assertEquals("1", game.getWhetherIsWIFI());
		Host.setNetwork(ConnectivityManager.TYPE_MOBILE);
		assertEquals("0", game.getWhetherIsWIFI());
		assertTrue(game.getTotalRamMemorySize() > 0);
		assertTrue(game.getUsedPercentValue(game).matches("\\d+%"));
		// Pings loopback twice and expects a delay in ms and 0% loss. The first argument prints
		// the actual value if the match fails.
		assertTrue(game.getnetworkDelayAndLost("127.0.0.1", 2), game.getnetworkDelayAndLost("127.0.0.1", 2).matches("\\d+ms,0%"));
	}

	@Test
	public void emptyMacFallsBackToDeviceId() {
		// An empty MAC makes getMacStr fall back to the telephony device id.
		Host.setMac("");
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		assertEquals("860000000000001", game.getMacStr());
	}

	@Test
	public void encryptionRoundTrips() throws Exception {
		// The non-ASCII characters check that UTF-8 survives each round trip. The IV "12345678" is
		// exactly 8 bytes, as CBC requires.
		String text = "土豪 user:1";
		assertEquals(text, game.get3DesCryptDecode(game.get3DesCrypt(text, "12345678"), "12345678"));
		assertEquals(text, game.decode2_java_des3_base64(game.encode_java_des3_base64_nourlencode(text)));
		// The URL-encoding variant must be URL-decoded before decode_java_des3_base64 can read it
		// back.
		assertEquals(text, game.decode_java_des3_base64(URLDecoder.decode(game.encode_java_des3_base64_urlencode(text), "utf-8")));
		// Text that is not valid cipher output decodes to "" rather than throwing.
		assertEquals("", game.get3DesCryptDecode("not a cipher", "12345678"));
		assertEquals("", game.decode_java_des3_base64("not a cipher"));
	}

	@Test
	public void savedAccount() throws Exception {
		// Saving an account writes the encrypted copy to device_logs/device_l on external storage,
		// which the lines below parse.
		game.setKeyChainValue("aa.bb", "player", "md5");
		assertTrue(game.isKeyChainHaveValue());
		assertEquals("aa.bb", game.getKeyChainUserUniqueID(false));
		assertEquals("player", game.getKeyChainUserName());
		assertEquals("md5", game.getKeyChainUserPWD_MD5());
		String encrypted = Host.read("device_logs/device_l");
		// Takes the text after the "UNAME>" tag up to the first line break of any kind; that value
		// is URL-encoded ciphertext.
		String name = encrypted.substring(encrypted.indexOf("UNAME>") + 6).split("\\R")[0];
		assertEquals("player", game.decode_java_des3_base64(URLDecoder.decode(name, "utf-8")));

		// A unique id without a dot and "null" name and password count as no saved account. The id
		// then falls back to the MAC-derived value, and the name reads as "".
		game.setKeyChainValue("nodot", "null", "null");
		assertFalse(game.isKeyChainHaveValue());
		assertEquals("02.00.00.00.00.00", game.getKeyChainUserUniqueID(false));
		assertEquals("", game.getKeyChainUserName());

		// Deleting the account must remove both the private plain file and the external encrypted
		// file.
		game.deleteKeyChainUserInformation();
		assertFalse(new File(game.getFilesDir(), "system_server.txt").exists());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "device_logs/device_l").exists());
	}

	@Test
	public void vibrates() {
		game.RunVibrator();
		assertTrue(shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		// Returning true shows the back key was consumed. A confirmation dialog with the expected
		// title and message replaces leaving at once.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the dismissal posted by the negative button. Afterwards the
		// game must still be running, with no native calls.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());
		assertEquals("[]", Host.calls());
	}
}
