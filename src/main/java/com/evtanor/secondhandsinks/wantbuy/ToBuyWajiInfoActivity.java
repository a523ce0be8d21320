/*
 * Presents one want-to-buy listing parsed from the JSON string under the launching Intent's "json"
 * extra, with a button that opens the dialer on the application's service number. onCreate parses
 * once and fills TextViews of the to_buy_waji_info layout key by key. Unlike the plain text
 * fields, the travel type arrives as a code and is translated to a label, and tonnage comes from
 * "tonname".
 */
package com.evtanor.secondhandsinks.wantbuy;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ToBuyWajiInfoActivity extends BasicActivity {

	/**
	 * Default only; onCreate sets it from SHSApplication's getTel400 before the listener that
	 * reads it exists.
	 */
	private String phoneNum = "400-000-0000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_buy_waji_info);
		// getExtras returns null for an Intent without extras, and the next line would then throw
		// NullPointerException.
		Bundle extras = getIntent().getExtras();
		String json = extras.getString("json");
		phoneNum = SHSApplication.getInstance().getTel400();

		try {
			// Each getString throws JSONException on a missing key; the catch ends the method
			// there, so later views keep their layout text and the dial button gets no listener.
			JSONObject result = new JSONObject(json);
			String equipmentNo = result.getString("equipmentNo");
			TextView equipmentNOTV = (TextView) findViewById(R.id.equipmentNo);
			equipmentNOTV.setText(equipmentNo);

			String provinceName = result.getString("provinceName");
			TextView province = (TextView) findViewById(R.id.provinceName);
			province.setText(provinceName);

			String proTypeName = result.getString("protypename");
			TextView proTypeNameTV = (TextView) findViewById(R.id.proTypeName);
			proTypeNameTV.setText(proTypeName);

			String walktype = result.getString("walktype");
			TextView walktypeTV = (TextView) findViewById(R.id.walktype);
			// "1" shows 履带 (crawler) and "2" shows 轮式 (wheeled); any other code leaves the layout
			// text.
			if ("1".equals(walktype)) {
				walktypeTV.setText("履带");
			} else if ("2".equals(walktype)) {
				walktypeTV.setText("轮式");
			}

			String tonRangeName = result.getString("tonname");
			TextView ton = (TextView) findViewById(R.id.ton);
			ton.setText(tonRangeName);

			String brandModel = result.getString("brandnames");
			TextView brandModelTV = (TextView) findViewById(R.id.brand);
			brandModelTV.setText(brandModel);

			String priceRangeName = result.getString("price");
			TextView price = (TextView) findViewById(R.id.price);
			// Appends 万元 (ten-thousand yuan) to the server value unchanged; the count below gets
			// the 台 counter.
			price.setText(priceRangeName + "万元");

			String num = result.getString("num");
			TextView contant = (TextView) findViewById(R.id.num);
			contant.setText(num + "台");

			// 只显示月-日部分
			String createtime = result.getString("createtime");
			TextView pubTime = (TextView) findViewById(R.id.pubTime);
			// With "YYYY-MM-DDThh:mm:ss" the first '-' is index 4 and 'T' index 10, so
			// substring(5, 10) gives "MM-DD"; a value without 'T' yields end -1 and a
			// StringIndexOutOfBoundsException the catch does not cover.
			pubTime.setText(createtime.substring(createtime.indexOf("-") + 1,
					createtime.indexOf("T")));

			// 求购状态
			String status = result.getString("status");
			TextView statu = (TextView) findViewById(R.id.statu);

			// Only "1" (seeking) and "2" (bought) set text and colour; other codes keep the layout
			// defaults.
			if ("1".equals(status)) {
				statu.setText("求购中");
				statu.setTextColor(Color.parseColor("#ff6600"));
			} else if ("2".equals(status)) {
				statu.setText("已购买");
				statu.setTextColor(Color.parseColor("#333333"));
			}

			TextView tv_nx = (TextView) findViewById(R.id.tv_nx);
			tv_nx.setText(result.getString("useYearName"));

			TextView tv_jk = (TextView) findViewById(R.id.tv_jk);
			String isEnter = result.getString("isEnter");
			// "0" maps to 否 (no) and "1" to 是 (yes); other values change nothing.
			if ("0".equals(isEnter)) {
				tv_jk.setText("否");
			} else if ("1".equals(isEnter)) {
				tv_jk.setText("是");
			}

			TextView tv_xs = (TextView) findViewById(R.id.tv_xs);
			tv_xs.setText(result.getString("hourName"));
			
			TextView contactTel = (TextView) findViewById(R.id.contactTel);
			contactTel.setText(phoneNum);
			TextView telphone = (TextView) findViewById(R.id.telphone);
			// Registered last, so it is present only when all keys above were read.
			telphone.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
					// ACTION_DIAL fills in the dialer without placing the call; phoneNum is read
					// from the field at click time.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + phoneNum));
					startActivity(intent);
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
