/*
 * Tests sharing through ShareSDK and WeChat, WeChat's pay request and its reply activity, and
 * Alipay and web pay callbacks on a started anlhj. Setup writes a real PNG and names a path that
 * never exists, so each share runs once with a readable image and once without. The ShareSDK stubs
 * answer success only for a readable image path. Results are checked through the native calls
 * recorded by Host and, where only console output shows the effect, through text captured by
 * printed().
 */
package com.solmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.solmemex.wxapi.WXEntryActivity;
import com.solmemex.wxapi.WXPayEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharePayTest {
	anlhj game;
	String image;
	String missing;

	@Before
	public void start() throws Exception {
		game = Host.start();
		// Writes a 64x48 PNG into the emptied external storage so a readable image exists; missing
		// points to none.png, which is never created.
		File file = new File(Environment.getExternalStorageDirectory(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		image = file.getPath();
		missing = new File(Environment.getExternalStorageDirectory(), "none.png").getPath();
	}

	/**
	 * Registers a package named com.tencent.mm with a version code, so the game's
	 * installed-and-supported check finds WeChat.
	 */
	static void installWeChat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.versionCode = 553779201;
		wechat.applicationInfo = new ApplicationInfo();
		wechat.applicationInfo.packageName = wechat.packageName;
		shadowOf(anlhj.instance.getPackageManager()).installPackage(wechat);
	}

	/**
	 * Captures System.out while action runs; the finally block restores the console even if action
	 * throws.
	 */
	static String printed(Runnable action) {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			action.run();
		} finally {
			System.setOut(console);
		}
		return out.toString();
	}

	@Test
	public void shareThroughShareSdk() {
		// Platform "1" routes shares through ShareSDK. Types 1 and 3 should each report 200 for
		// the readable image and 199 for the missing one. Types 2, 4 and 5 are expected to add no
		// call at all.
		game.setSharePlatform("1");
		game.loadShareSDK();
		game.share(image, 1);
		game.share(missing, 1);
		game.share(image, 3);
		game.share(missing, 3);
		game.share(image, 2);
		game.share(image, 4);
		game.share(image, 5);
		assertEquals("[nativeSendExchangeMsgAfterShareSccess(200), nativeSendExchangeMsgAfterShareSccess(199), "
				+ "nativeSendExchangeMsgAfterShareSccess(200), nativeSendExchangeMsgAfterShareSccess(199)]", Host.calls());
	}

	@Test
	public void shareThroughWeChatAndItsReply() {
		installWeChat();
		// Type 6 shares through WeChat. A missing file must print the not-found message and never
		// reach sendReq.
		assertTrue(printed(() -> game.share(image, 6)).contains("shareByWX...sendReq..."));
		String noFile = printed(() -> game.share(missing, 6));
		assertTrue(noFile.contains("找不到文件") && !noFile.contains("sendReq"));
		// Each reply activity gets its code as the errCode extra and must finish itself. Codes 0,
		// -2 and -1 should map to 200, 201 and 199, in that order.
		for (int code : new int[] {0, -2, -1}) {
			WXEntryActivity reply = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", code)).setup().get();
			assertTrue(reply.isFinishing());
		}
		assertEquals("[nativeSendExchangeMsgAfterShareSccess(200), nativeSendExchangeMsgAfterShareSccess(201), "
				+ "nativeSendExchangeMsgAfterShareSccess(199)]", Host.calls());
	}

	@Test
	public void weChatInstalledAndSupported() {
		assertFalse(game.isWXAppInstalledAndSupported());
		installWeChat();
		assertTrue(game.isWXAppInstalledAndSupported());
	}

	@Test
	public void payThroughWeChat() throws Exception {
		installWeChat();
		// The order lacks its closing brace so each use can finish it. With a sign field the pay
		// request is sent, and without one SendMsgToWeiXin throws JSONException.
		String order = "{\"appid\":\"a\",\"partnerid\":\"p\",\"prepayid\":\"r\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\"";
		assertTrue(printed(() -> {
			try {
				game.SendMsgToWeiXin(order + ",\"sign\":\"s\"}");
			} catch (JSONException e) {
				throw new AssertionError(e);
			}
		}).contains("WeChat sendReq PayReq"));
		assertThrows(JSONException.class, () -> game.SendMsgToWeiXin(order + "}"));
		// A pay reply goes through WXPayEntryActivity, so -2 reaches nativeSendWXPayMsgToSever
		// instead of the share callback.
		Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("errCode", -2)).setup();
		assertEquals("[nativeSendWXPayMsgToSever(-2)]", Host.calls());
	}

	@Test
	public void payThroughAlipayAndTheWeb() throws Exception {
		game.SendMsgToNoApple("order");
		// SendMsgToNoApple answers off the main thread, so this polls up to 100 times at 20 ms,
		// about 2 s, idling the looper until a call is recorded.
		for (int i = 0; i < 100 && Host.calls().equals("[]"); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		game.callback_NoApple(3);
		assertEquals("[nativeSendNoAppleMsgToSever(), nativeSendNoAppleMsgToSeverByNoAppleWebPay(3)]", Host.calls());
	}
}
