/*
 * Displays a single want-to-buy listing parsed from the JSON string the launching Intent puts
 * under the "json" extra, plus a button that opens the dialer on the application's service number.
 * onCreate parses once, then fills TextViews of the to_buy_qi_info layout one key at a time. The
 * travel type comes from "equTypeName" and the tonnage row from "tonname", both shown without any
 * added unit.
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

public class ToBuyQiInfoActivity extends BasicActivity {

	/**
	 * Replaced in onCreate by SHSApplication's getTel400 value before the click listener that
	 * reads it is registered.
	 */
	private String phoneNum = "400-000-0000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_buy_qi_info);
		// A launch Intent without extras makes getExtras return null and the next line throw
		// NullPointerException.
		Bundle extras = getIntent().getExtras();
		String json = extras.getString("json");
		phoneNum = SHSApplication.getInstance().getTel400();

		try {
			// Keys are read in order; the first missing one throws JSONException, the catch ends
			// the method, and every later view keeps its layout text.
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

			String walktype = result.getString("equTypeName");
			TextView walktypeTV = (TextView) findViewById(R.id.walktype);
			walktypeTV.setText(walktype);

			String tonRangeName = result.getString("tonname");
			TextView ton = (TextView) findViewById(R.id.ton);
			ton.setText(tonRangeName);

			String brandModel = result.getString("brandnames");
			TextView brandModelTV = (TextView) findViewById(R.id.brand);
			brandModelTV.setText(brandModel);

			String priceRangeName = result.getString("price");
			TextView price = (TextView) findViewById(R.id.price);
			// Appends the 万元 (ten-thousand yuan) unit to the raw server value; the count below
			// gets the 台 counter.
			price.setText(priceRangeName + "万元");

			String num = result.getString("num");
			TextView contant = (TextView) findViewById(R.id.num);
			contant.setText(num + "台");

			// 只显示月-日部分
			String createtime = result.getString("createtime");
			TextView pubTime = (TextView) findViewById(R.id.pubTime);
			// For "YYYY-MM-DDThh:mm:ss", indexOf("-") is 4 and indexOf("T") is 10, so substring(5,
			// 10) is "MM-DD"; with no 'T' the end index is -1 and substring throws
			// StringIndexOutOfBoundsException, outside the JSONException catch.
			pubTime.setText(createtime.substring(createtime.indexOf("-") + 1,
					createtime.indexOf("T")));

			// 求购状态
			String status = result.getString("status");
			TextView statu = (TextView) findViewById(R.id.statu);

			// Only codes "1" (seeking) and "2" (bought) set text and colour; other values keep
			// what the layout defines.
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
			// "0" becomes 否 (no) and "1" becomes 是 (yes); other values leave the layout text.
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
			// Set only after all keys were read, so a JSON failure above means this code attaches
			// no click handler.
			telphone.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
					// ACTION_DIAL only fills the dialer with the number, it does not place the
					// call; phoneNum is read from the field when clicked.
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
