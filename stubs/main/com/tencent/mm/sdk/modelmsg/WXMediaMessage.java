// Stand-in for the WeChat SDK: WeChat is a service that is not rebuilt here; only the members the game calls.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public byte[] thumbData;
}
