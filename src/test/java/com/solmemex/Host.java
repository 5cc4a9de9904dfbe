package com.solmemex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** Starts anlhj as the host does. anlhj keeps its external storage paths in static fields, as on a device, so
 * every test shares one emptied external storage folder instead of Robolectric's folder per test. */
class Host {
	static final File STORAGE = new File("target/external-storage").getAbsoluteFile();

	static anlhj start() {
		deleteTree(STORAGE);
		STORAGE.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
		ShadowAnlhj.calls.clear();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		return Robolectric.buildActivity(anlhj.class).setup().get();
	}

	/** What the game received, less the network reports that the polling threads of every started anlhj send at any time. */
	static String calls() {
		List<String> calls = new ArrayList<String>(ShadowAnlhj.calls);
		calls.removeIf(call -> call.startsWith("nativeNetChanged"));
		return calls.toString();
	}

	static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteTree(c);
			}
		}
		f.delete();
	}

	static String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), name).toPath()), "UTF-8");
	}

	static void setMac(String mac) {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress(mac);
		shadowOf(wifi).setConnectionInfo(info);
	}

	/** Makes the network of the type given the connected, active one, each named as Android names it. */
	static void setNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int t : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			NetworkInfo.State state = t == type ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
			NetworkInfo info = ShadowNetworkInfo.newInstance(null, t, 0, true, state);
			ReflectionHelpers.setField(info, "mTypeName", t == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
			shadowOf(cm).setNetworkInfo(t, info);
			if (t == type) {
				shadowOf(cm).setActiveNetworkInfo(info);
			}
		}
	}
}
