/*
 * Receives WeChat SDK callbacks by passing its launch intent, and any later intent, to
 * IWXAPI.handleIntent, which calls onResp on this activity. onResp acts only on payment responses.
 * On success it opens MyRechargeSuccessActivity with two values read from SharedPrefsUtil, on
 * failure it opens MyRechargeFailActivity, and on cancel it shows a toast. In each of these cases
 * it closes named recharge activities through SHSApplication and then finishes.
 */
package com.evtanor.secondhandsinks.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.recharge.MyRechargeFailActivity;
import com.evtanor.secondhandsinks.recharge.MyRechargeSuccessActivity;
import com.evtanor.secondhandsinks.utility.SharedPrefsUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The API object is created once per activity instance; handleIntent dispatches the
		// intent's request or response back to this handler.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it and not the one that started the
		// activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// 5: pay response
		if (resp.getType() == 5) {
			int errCode = resp.errCode;
			// Codes other than 0, -1 and -2 match no case, so nothing is shown and the activity
			// stays open.
			switch (errCode) {
				case 0:
					Intent intent = new Intent(this, MyRechargeSuccessActivity.class);
					// Both extras default to an empty string when the preference was never saved.
					intent.putExtra("et_price", SharedPrefsUtil.getValue(this, "et_price", ""));
					intent.putExtra("tv_sx", SharedPrefsUtil.getValue(this, "tv_sx", ""));
					startActivity(intent);
					SHSApplication.getInstance().destoryActivity("RechargeActivity");
					SHSApplication.getInstance().destoryActivity("RechargeActivityNew");
					SHSApplication.getInstance().destoryActivity("SureRechargeActivity");
					finish();
					break;
				// Failure closes only the two recharge screens; SureRechargeActivity is left open,
				// unlike the success case.
				case -1:
					Intent intent1 = new Intent(this, MyRechargeFailActivity.class);
					startActivity(intent1);
					SHSApplication.getInstance().destoryActivity("RechargeActivity");
					SHSApplication.getInstance().destoryActivity("RechargeActivityNew");
					finish();
					break;
				case -2:
					Toast toast = Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT);
					// Shown through VdsAgent.showToast rather than toast.show(); no result screen
					// is opened for a cancellation.
					VdsAgent.showToast(toast);
					SHSApplication.getInstance().destoryActivity("RechargeActivity");
					SHSApplication.getInstance().destoryActivity("RechargeActivityNew");
					finish();
					break;
			}
		}
	}
}
