// Stand-in for the game's C++ side behind anlhj's native methods: a Robolectric shadow that
// records each call with its arguments, in order, and prints it. robolectric.properties names it.
package com.solmemex;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Each replaced native method only appends its call text to one static list shared by every
 * instance; nothing in this class clears it, and record is synchronized.
 */
@Implements(anlhj.class)
public class ShadowAnlhj extends ShadowActivity {
	public static final List<String> calls = new ArrayList<String>();

	static synchronized void record(String call) {
		System.out.println("native " + call);
		calls.add(call);
	}

	@Implementation protected void nativeSendNoAppleMsgToSever() { record("nativeSendNoAppleMsgToSever()"); }
	@Implementation protected void nativeSendNoAppleMsgToSeverByNoAppleWebPay(int nTag) { record("nativeSendNoAppleMsgToSeverByNoAppleWebPay(" + nTag + ")"); }
	@Implementation protected void nativeNetChanged(int var) { record("nativeNetChanged(" + var + ")"); }
	@Implementation protected void nativeSendExchangeMsgAfterShareSccess(int var) { record("nativeSendExchangeMsgAfterShareSccess(" + var + ")"); }
	@Implementation protected void nativeSetAndroidManufacture(int var) { record("nativeSetAndroidManufacture(" + var + ")"); }
	@Implementation protected void nativeZhuce(String yonghuName, String yonghuMima, String email) { record("nativeZhuce(" + yonghuName + ", " + yonghuMima + ", " + email + ")"); }
	@Implementation protected void nativeSetGameTimeEnd() { record("nativeSetGameTimeEnd()"); }
	@Implementation protected void nativeSetPhoto() { record("nativeSetPhoto()"); }
	@Implementation protected void nativeSendWXPayMsgToSever(int _i_status) { record("nativeSendWXPayMsgToSever(" + _i_status + ")"); }
	@Implementation protected void nativeBigLogout() { record("nativeBigLogout()"); }
}
