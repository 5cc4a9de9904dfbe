/*
 * Reuses WXEntryActivity's intent handling but sends the result code to callback_wx_pay instead of
 * the share callback.
 */
package com.solmemex.wxapi;

import com.solmemex.anlhj;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXPayEntryActivity extends WXEntryActivity {
	@Override
	public void onResp(BaseResp resp) {
		System.out.println("WXPayEntryActivity onResp " + resp.errCode);
		anlhj.instance.callback_wx_pay(resp.errCode);
		finish();
	}
}
