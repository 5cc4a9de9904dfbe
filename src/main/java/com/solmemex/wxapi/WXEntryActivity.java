/*
 * Acts as the activity that WeChat opens to deliver results. onCreate hands the launching intent
 * to the SDK with this object as handler. The SDK then calls onResp, which passes errCode to
 * anlhj.instance.callback_wx_share and closes the activity. anlhj.instance must already be set, or
 * onResp throws.
 */
package com.solmemex.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.solmemex.anlhj;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The API is created with anlhj.WX_APP_ID, so replies are tied to that app id.
		IWXAPI api = WXAPIFactory.createWXAPI(this, anlhj.WX_APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * finish() closes this UI-less activity right after forwarding the code.
	 */
	@Override
	public void onResp(BaseResp resp) {
		System.out.println("WXEntryActivity onResp " + resp.errCode);
		anlhj.instance.callback_wx_share(resp.errCode);
		finish();
	}
}
