// Stand-in for Alipay's PayTask: a billing service that is not rebuilt here. No payment can be made,
// so pay always answers unpaid (resultStatus 6001, not paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		System.out.println("PayTask.pay " + orderInfo);
		return "resultStatus={6001};memo={not paid};result={}";
	}
}
