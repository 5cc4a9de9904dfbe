package com.solmemex;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts anlhj under Robolectric, its host here, as a device's launcher would, and prints what the game side received.
 * Run it with: mvn -q test -Dtest=Launcher */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void launch() throws Exception {
		System.out.println("launching com.solmemex/.anlhj");
		Host.setNetwork(ConnectivityManager.TYPE_MOBILE);
		anlhj game = Host.start();
		System.out.println("started: device id " + game.getDeviceID() + ", version " + game.getVersion() + ", " + game.getPhoneMode());
		Host.setNetwork(ConnectivityManager.TYPE_WIFI);
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("the game side received: " + ShadowAnlhj.calls);
	}
}
