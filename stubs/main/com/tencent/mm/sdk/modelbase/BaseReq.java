// Stand-in for the WeChat SDK: WeChat is a service that is not rebuilt here; only the members the game calls.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
	public String transaction;
}
