// Stand-in for ShareSDK: the social networks are services that are not rebuilt here; only the members the game calls.
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
