// Stand-in for ShareSDK: the social networks are services that are not rebuilt here; only the members the game calls.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
