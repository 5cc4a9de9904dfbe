// Stand-in for ShareSDK: the social networks are services that are not rebuilt here; only the members the game calls.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
		System.out.println("ShareSDK.initSDK");
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
