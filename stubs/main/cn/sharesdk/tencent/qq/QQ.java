// Stand-in for ShareSDK: the social networks are services that are not rebuilt here; only the members the game calls.
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
