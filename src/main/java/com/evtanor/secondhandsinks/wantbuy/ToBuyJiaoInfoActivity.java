/*
 * Fills a buy-request detail screen from the JSON string in the launching Intent's "json" extra,
 * then lets the user open the dialer on the service number. onCreate inflates the layout, takes
 * the phone number from SHSApplication, and copies each JSON field into its view in a single try
 * block. Here "fillName" fills the ton view and "kilometreName" fills tv_xs.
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

public class ToBuyJiaoInfoActivity extends BasicActivity {

	/**
	 * Overwritten in onCreate; the click listener reads the field at tap time.
	 */
	private String phoneNum = "400-000-0000";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_buy_jiao_info);
		Bundle bundle= this.getIntent().getExtras();
		// Precondition: the Intent extras must contain "json" holding a JSON object string.
		String json=bundle.getString("json");
		phoneNum=SHSApplication.getInstance().getTel400();
		try {
			// Each getString throws JSONException on a missing key, which skips every later view;
			// those views keep whatever the layout set.
			JSONObject result= new JSONObject(json);
			String equipmentNo=result.getString("equipmentNo");
			TextView equipmentNoTV=(TextView) findViewById(R.id.equipmentNo);
			equipmentNoTV.setText(equipmentNo);
			String provinceName=result.getString("provinceName");
			TextView provinceNameTV=(TextView) findViewById(R.id.provinceName);
			provinceNameTV.setText(provinceName);
			String proTypeName=result.getString("protypename");
			TextView proTypeNameTV=(TextView) findViewById(R.id.proTypeName);
			proTypeNameTV.setText(proTypeName);
			String walktype=result.getString("equTypeName");
			TextView walktypeTV=(TextView) findViewById(R.id.walktype);
			walktypeTV.setText(walktype);
			String tonRangeName=result.getString("fillName");
			TextView tonTV=(TextView) findViewById(R.id.ton);
			tonTV.setText(tonRangeName);
			String brandModel=result.getString("brandnames");
			TextView brandTV=(TextView) findViewById(R.id.brand);
			brandTV.setText(brandModel);
			String priceRangeName=result.getString("price");
			TextView price=(TextView) findViewById(R.id.price);
			price.setText(priceRangeName+"万元");
			String num=result.getString("num");
			TextView contant=(TextView) findViewById(R.id.num);
			contant.setText(num+"台");
			String createtime=result.getString("createtime");
			TextView pubTime=(TextView) findViewById(R.id.pubTime);
			// Shows the part between the first '-' and the 'T', for example "yyyy-MM-ddTHH:mm"
			// becomes "MM-dd"; both characters must be present, with '-' first.
			pubTime.setText(createtime.substring(createtime.indexOf("-")+1,createtime.indexOf("T")));
			String status=result.getString("status");
			TextView statu=(TextView) findViewById(R.id.statu);
			if("1".equals(status)){
				statu.setText("求购中");
				statu.setTextColor(Color.parseColor("#ff6600"));
			}else if("2".equals(status)){
				statu.setText("已购买");
				statu.setTextColor(Color.parseColor("#333333"));
			}
			TextView tv_nx=(TextView) findViewById(R.id.tv_nx);
			String nx=result.getString("useYearName");
			tv_nx.setText(nx);
			TextView tv_jk=(TextView) findViewById(R.id.tv_jk);
			String jk=result.getString("isEnter");
			// isEnter values "0" and "1" pick one of two fixed labels; anything else leaves the
			// view unchanged.
			if("0".equals(jk)){
				tv_jk.setText("否");
			}else if("1".equals(jk)){
				tv_jk.setText("是");
			}
			TextView tv_xs=(TextView) findViewById(R.id.tv_xs);
			String kilometreName=result.getString("kilometreName");
			tv_xs.setText(kilometreName);
			
			TextView contactTel=(TextView) findViewById(R.id.contactTel);
			contactTel.setText(phoneNum);
			TextView telphone = (TextView) findViewById(R.id.telphone);
			telphone.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Opens the dialer with the number pre-filled rather than calling directly.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
					startActivity(intent);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
