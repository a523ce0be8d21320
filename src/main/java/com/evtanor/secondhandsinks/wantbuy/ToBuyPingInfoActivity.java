/*
 * Shows one want-to-buy listing whose details arrive as a JSON string in the launching Intent's
 * "json" extra, and lets the user open the dialer on the application's service number. onCreate
 * does everything in one pass: parse the JSON, then for each key look up its TextView in the
 * to_buy_ping_info layout and set its text. The power value gets a "KW" suffix, and no travel-type
 * field is shown.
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

public class ToBuyPingInfoActivity extends BasicActivity {

	/**
	 * Default only; onCreate replaces it with SHSApplication's getTel400 result before the
	 * listener that reads it is attached.
	 */
	private String phoneNum = "400-000-0000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_buy_ping_info);
		// getExtras returns null when the Intent carries no extras, so the caller must supply the
		// "json" extra or the next line throws NullPointerException.
		Bundle extras = getIntent().getExtras();
		String json = extras.getString("json");
		phoneNum = SHSApplication.getInstance().getTel400();

		try {
			// getString throws JSONException for an absent key, and the catch then skips every
			// later step, so views after that key keep their layout text.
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

			String tonRangeName = result.getString("powerName");
			TextView ton = (TextView) findViewById(R.id.ton);
			ton.setText(tonRangeName + "KW");

			String brandModel = result.getString("brandnames");
			TextView brandModelTV = (TextView) findViewById(R.id.brand);
			brandModelTV.setText(brandModel);

			String priceRangeName = result.getString("price");
			TextView price = (TextView) findViewById(R.id.price);
			price.setText(priceRangeName + "万元");

			String num = result.getString("num");
			TextView contant = (TextView) findViewById(R.id.num);
			contant.setText(num + "台");

			// 只显示月-日部分
			String createtime = result.getString("createtime");
			TextView pubTime = (TextView) findViewById(R.id.pubTime);
			// For a value shaped "YYYY-MM-DDThh:mm:ss" the first '-' is at index 4 and 'T' at 10,
			// so substring(5, 10) gives "MM-DD"; without a 'T', indexOf returns -1 and substring
			// throws StringIndexOutOfBoundsException, which the JSONException handler does not
			// catch.
			pubTime.setText(createtime.substring(createtime.indexOf("-") + 1,
					createtime.indexOf("T")));

			// 求购状态
			String status = result.getString("status");
			TextView statu = (TextView) findViewById(R.id.statu);

			// Only "1" (seeking) and "2" (bought) are mapped, each with its own text colour; any
			// other status leaves the layout's text and colour.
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
			// "0" shows 否 (no) and "1" shows 是 (yes); other values leave the layout text
			// unchanged.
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
			// Attached last inside the try, so this code gives the dial button a listener only
			// when every key above was found.
			telphone.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
					// ACTION_DIAL opens the dialer with the number filled in rather than placing
					// the call; phoneNum is read from the field at click time.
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
