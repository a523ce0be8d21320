/*
 * Displays a buy request from the "other" category, read from the JSON string in the "json" Intent
 * extra, and offers a dial button for the service number. Unlike the sibling detail screens, it
 * shows a free-text description in an EditText and has no brand, tonnage or usage fields.
 */
package com.evtanor.secondhandsinks.wantbuy;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ToBuyOtherInfoActivity extends BasicActivity {

	/**
	 * Replaced in onCreate by the number held in SHSApplication, and read by the dial listener
	 * when tapped.
	 */
	private String phoneNum = "400-000-0000";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_buy_other_info);
		Bundle bundle= this.getIntent().getExtras();
		String json=bundle.getString("json");
		phoneNum=SHSApplication.getInstance().getTel400();
		try {
			// A missing key throws JSONException, and every later view keeps its layout text.
			JSONObject result= new JSONObject(json);
			String equipmentNo=result.getString("equipmentNo");
			TextView equipmentNoTV=(TextView) findViewById(R.id.equipmentNo);
			equipmentNoTV.setText(equipmentNo);
			String provinceName=result.getString("provinceName");
			TextView provinceNameTV=(TextView) findViewById(R.id.provinceName);
			provinceNameTV.setText(provinceName);
			String proTypeName=result.getString("protypename");
			TextView proTypeNameTV=(TextView) findViewById(R.id.proTypeName);
			// An empty protypename is shown as a fixed fallback label instead of a blank.
			if("".equals(proTypeName)){
				proTypeName="其它";
			}
			proTypeNameTV.setText(proTypeName);
			String priceRangeName=result.getString("price");
			TextView price=(TextView) findViewById(R.id.price);
			price.setText(priceRangeName+"万元");
			String num=result.getString("num");
			TextView contant=(TextView) findViewById(R.id.num);
			contant.setText(num+"台");
			String createtime=result.getString("createtime");
			TextView pubTime=(TextView) findViewById(R.id.pubTime);
			// Takes the text between the first '-' and the 'T', so "yyyy-MM-ddTHH:mm" shows
			// "MM-dd"; the field needs both characters, with '-' first.
			pubTime.setText(createtime.substring(createtime.indexOf("-")+1,createtime.indexOf("T")));
			String desc = result.getString("buydesc");
			EditText descEd=(EditText) findViewById(R.id.desc);
			descEd.setText(desc);
			String status=result.getString("status");
			TextView statu=(TextView) findViewById(R.id.statu);
			// Status "1" and "2" each set a label and colour; other values leave the view as laid
			// out.
			if("1".equals(status)){
				statu.setText("求购中");
				statu.setTextColor(Color.parseColor("#ff6600"));
			}else if("2".equals(status)){
				statu.setText("已购买");
				statu.setTextColor(Color.parseColor("#333333"));
			}
			TextView contactTel=(TextView) findViewById(R.id.contactTel);
			contactTel.setText(phoneNum);
			TextView telphone = (TextView) findViewById(R.id.telphone);
			telphone.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
					startActivity(intent);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
