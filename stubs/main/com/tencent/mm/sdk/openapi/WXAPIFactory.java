// Stand-in for the WeChat SDK: WeChat is a service that is not rebuilt here; only the members the game calls.
// WeChat is an app on the device: installed when the package manager knows com.tencent.mm, its
// supported API level is that package's versionCode; sendReq reaches no server. A reply is an
// intent whose errCode extra handleIntent hands to the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String appId) {
				return isWXAppInstalled();
			}

			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			public boolean isWXAppSupportAPI() {
				return getWXAppSupportAPI() > 0;
			}

			public int getWXAppSupportAPI() {
				try {
					return context.getPackageManager().getPackageInfo("com.tencent.mm", 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					return 0;
				}
			}

			public boolean sendReq(BaseReq req) {
				System.out.println("WeChat sendReq " + req.getClass().getSimpleName() + " " + req.transaction);
				return isWXAppInstalled();
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("errCode")) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra("errCode", 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
