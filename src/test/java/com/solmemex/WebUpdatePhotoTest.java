/*
 * Exercises the in-game web view, the update download, the avatar picker and the registration
 * result on a started anlhj. A local HttpServer on a free loopback port serves a small body at
 * /game.apk that is not a valid package. Any other path gets 404, so both a failed check and a
 * failed download are reachable. Work posted to the main looper is run by idle(), and background
 * results are awaited through the latest toast.
 */
package com.solmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebUpdatePhotoTest {
	anlhj game;
	HttpServer server;

	@Before
	public void start() throws Exception {
		game = Host.start();
		// Port 0 lets the system pick a free port; url() reads it back from the server address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", exchange -> {
			byte[] body = "not an apk".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	@After
	public void stop() {
		// stop(0) shuts the server without waiting, so each test's server is gone before the next
		// one starts.
		server.stop(0);
	}

	String url(String name) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls up to 100 times at 50 ms, about 5 s, and returns null if no toast appeared.
	 */
	static String waitForToast() throws Exception {
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void webPageShowsReloadsAndGoes() {
		// The arguments are up, down, right and left, so the margins come out as top 10, bottom
		// 20, right 30 and left 40.
		game.displayWebView("http://127.0.0.1/page", 10, 20, 30, 40);
		View web = Jni.m_webView;
		assertEquals("http://127.0.0.1/page", shadowOf(Jni.m_webView).getLastLoadedUrl());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) web.getLayoutParams();
		assertEquals("10 20 30 40", params.topMargin + " " + params.bottomMargin + " " + params.rightMargin + " " + params.leftMargin);
		assertTrue(Jni.m_webView.getSettings().getJavaScriptEnabled());
		// Message 10 on the UI handler should reload the current web view exactly once.
		game.m_uiHandler.sendEmptyMessage(10);
		idle();
		assertEquals(1, shadowOf(Jni.m_webView).getReloadInvocations());
		game.removeWebView();
		assertNull(web.getParent());
	}

	@Test
	public void updateOnWifiDownloadsAndRejectsAnUnsignedFile() throws Exception {
		Host.setNetwork(ConnectivityManager.TYPE_WIFI);
		game.setGuanWangUrlStr(url("game.apk"));
		// On Wi-Fi, confirming the update calls nativeSetGameTimeEnd and downloads at once. The
		// body fails the package check, the expected toast appears, and game.apk is deleted.
		game.openUpdateDialog();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本提示", shadowOf(dialog).getTitle().toString());
		assertEquals("放弃更新", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("[nativeSetGameTimeEnd()]", Host.calls());
		assertEquals("安装包校验失败", waitForToast());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "game.apk").exists());
	}

	@Test
	public void failedDownloadShowsItsMessage() throws Exception {
		Host.setNetwork(ConnectivityManager.TYPE_WIFI);
		game.setGuanWangUrlStr(url("missing.apk"));
		// Only the failed-download path is checked here, and the toast carries the HTTP status
		// line.
		game.downLoadApkAndOpen();
		assertEquals("HTTP 404 Not Found", waitForToast());
	}

	@Test
	public void mustUpdateOffWifiAsksBeforeDownloading() throws Exception {
		Host.setNetwork(ConnectivityManager.TYPE_MOBILE);
		game.setGuanWangUrlStr(url("game.apk"));
		// A forced update hides the dismiss button. Off Wi-Fi it asks a second time and sends
		// nothing to the game side until that is confirmed.
		game.openMustUpdateDialog();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(ask).getMessage().toString().startsWith("您当前为非WIFI网络"));
		assertEquals("[]", Host.calls());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("[nativeSetGameTimeEnd()]", Host.calls());
		assertEquals("安装包校验失败", waitForToast());
	}

	@Test
	public void avatarFromGalleryOrCamera() throws Exception {
		String path = new File(Environment.getExternalStorageDirectory(), "head.png").getPath();
		ShadowActivity activity = shadowOf(game);
		game.getPhoto(path);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修改头像", shadowOf(dialog).getTitle().toString());
		// Item 0 opens the camera and item 1 opens the gallery, which also asks for cropping
		// through the crop extra.
		shadowOf(dialog).clickOnItem(0);
		Intent camera = activity.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		game.getPhoto(path);
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = activity.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		assertEquals("true", gallery.getStringExtra("crop"));

		Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		// A cancelled result must write nothing. An OK result saves the 20-pixel-wide bitmap to
		// path and calls nativeSetPhoto.
		activity.receiveResult(gallery, Activity.RESULT_CANCELED, new Intent().putExtra("data", photo));
		assertFalse(new File(path).exists());
		activity.receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertEquals(20, BitmapFactory.decodeFile(path).getWidth());
		assertEquals("[nativeSetPhoto()]", Host.calls());

		// After the design size is set to 640x940, a camera photo goes on to a crop whose output
		// is 150 scaled by VMWidth/640 and VMHeight/940.
		game.setDesignVM(640, 940);
		activity.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		Intent crop = activity.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(anlhj.VMWidth / 640 * 150, crop.getFloatExtra("outputX", 0), 0.01);
		assertEquals(anlhj.VMHeight / 940 * 150, crop.getFloatExtra("outputY", 0), 0.01);
	}

	@Test
	public void registrationReachesTheGame() {
		Intent data = new Intent().putExtra("userName", "player").putExtra("userMima", "secret").putExtra("userEmail", "p@example.com");
		// The registration result passes name, password and email to nativeZhuce in that order.
		game.onActivityResult(anlhj.MSG_ZHUCE, Activity.RESULT_OK, data);
		assertEquals("[nativeZhuce(player, secret, p@example.com)]", Host.calls());
	}
}
