/*
 * Tops up a deposit through WeChat Pay. The amount, typed or passed in the price extra, is checked
 * and saved to shared preferences with its fee. It is then sent to WxPayOrder with the member id
 * and any auction or viewing-deposit ids. The returned data fills a PayReq, which the WeChat API
 * handle created and registered in onCreate passes to the WeChat app. The TextWatcher keeps tv_sx
 * showing the 0.6% fee as the amount changes.
 */
package com.evtanor.secondhandsinks.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.utility.SharedPrefsUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 保证金充值（微信支付）。拍卖场次的充值带 aucId；RechargeActivityNew / RechargeActivityBeat 带定额 price。
 * 下单后交给微信客户端支付，结果由 WXPayEntryActivity 接收；未装微信或无法调起时转到充值失败页。
 */
public class RechargeActivity extends BasicActivity implements TextWatcher {
	protected EditText et_price;
	private TextView tv_sx;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		// Registered under the runtime class name, so each subclass is tracked under its own name.
		SHSApplication.addDestoryActivity(this, getClass().getSimpleName());
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		et_price = (EditText) findViewById(R.id.et_price);
		tv_sx = (TextView) findViewById(R.id.tv_sx);
		et_price.addTextChangedListener(this);
		// A fixed price fills and locks the field; setText fires afterTextChanged, so the fee
		// shows at once.
		String price = getIntent().getStringExtra("price");
		if (price != null) {
			et_price.setText(price);
			et_price.setEnabled(false);
		}
		findViewById(R.id.basicbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
	}

	private void pay() {
		String price = et_price.getText().toString().trim();
		// Empty text and a lone dot are rejected before Double.valueOf, which would throw on them;
		// zero and negative amounts fail the last test.
		if (price.isEmpty() || price.equals(".") || Double.valueOf(price) <= 0) {
			Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
			return;
		}
		// Saved before the request, so the values are stored even if the order then fails.
		SharedPrefsUtil.putValue(this, "et_price", price);
		SharedPrefsUtil.putValue(this, "tv_sx", tv_sx.getText().toString());
		Intent in = getIntent();
		AjaxParams params = new AjaxParams();
		params.put("memberId", SHSApplication.getInstance().getUserId_2());
		params.put("money", price);
		params.put("aucId", in.getStringExtra("aucId"));
		params.put("appAucId", in.getStringExtra("appAucId"));
		params.put("seeCarMarginId", in.getStringExtra("seeCarMarginId"));
		http.get("https://www.shop.example/api/Pay/WxPayOrder", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				JSONObject object = JSONObject.parseObject(t);
				if (!object.getBooleanValue("success")) {
					Toast.makeText(RechargeActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
					return;
				}
				JSONObject data = object.getJSONObject("data");
				PayReq req = new PayReq();
				req.appId = data.getString("appid");
				req.partnerId = data.getString("partnerid");
				req.prepayId = data.getString("prepayid");
				req.packageValue = data.getString("package");
				req.nonceStr = data.getString("noncestr");
				req.timeStamp = data.getString("timestamp");
				req.sign = data.getString("sign");
				// isWXAppInstalled is tested first, so sendReq runs only when WeChat is present;
				// if either fails, the failure screen replaces this one. When the request is
				// handed over, this screen stays open.
				if (!api.isWXAppInstalled() || !api.sendReq(req)) {
					Toast.makeText(RechargeActivity.this, "未能打开微信支付", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(RechargeActivity.this, MyRechargeFailActivity.class));
					finish();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(RechargeActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		double price = 0;
		try {
			price = Double.valueOf(s.toString());
		} catch (NumberFormatException e) {
		}
		// The fee is 0.6% rounded to two places: 1000 gives 6.00, and empty or unparseable text
		// counts as 0, giving 0.00.
		tv_sx.setText(String.format("%.2f", price * 0.006));
	}
}
