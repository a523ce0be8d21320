/*
 * Shows the current price with 万 appended, takes a new charge price typed by the user, and sends
 * it with the device number as a GET request. If the reply's success field is true, it shows a
 * toast and sends an "increase" broadcast; if false, it shows a failure toast. Both cases then
 * close the screen, while a reply that cannot be parsed keeps it open. Cancel closes it with the
 * same slide-out animation.
 */
package com.evtanor.secondhandsinks.buy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicActivity;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class IncreaseBuyActivity extends BasicActivity {

	/**
	 * 设备编号
	 */
	public String equipmentNo;
	/** 竞价价格 */
	public EditText tel2;
	/** 竞价价格数据显示 */
	public TextView messageTwoView;
	/** 取消 */
	public Button cancelBtn;
	/** 确定 */
	public Button okBtn;

	public String price;

	public LinearLayout ll_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_update);
		// Both extras are read with no check; if the intent carries no extras at all, getExtras()
		// returns null and this line throws.
		equipmentNo = this.getIntent().getExtras().getString("equipmentNo");
		price = this.getIntent().getExtras().getString("price");
		messageTwoView = (TextView) findViewById(R.id.messageTwoView);
		// The price text is shown unchanged plus the unit, so an extra of "12.5" reads "12.5万".
		messageTwoView.setText(price + "万");
		
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
		// Alpha runs from 0 to 255, so 150 leaves the background about 59% opaque over the screen
		// below.
		ll_bg.getBackground().setAlpha(150);
		tel2 = (EditText) this.findViewById(R.id.tel2);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			    overridePendingTransition(R.anim.slide_top_out, 0);
			}
		});
		okBtn = (Button) findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				AddReducePrice();
			}
		});
	}

	@SuppressLint("NewApi")
	private void AddReducePrice() {
		String url = "https://www.market.example/api/Business/UpdateProductChargePrice";
		AjaxParams params = new AjaxParams();
		params.put("equipmentNo", equipmentNo);
		// The typed text is sent as a string with no parsing; an empty field sends an empty
		// chargePrice.
		params.put("chargePrice", VdsAgent.trackEditTextSilent(tel2).toString());
		http.get(url, params, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.e("tttttt", t);

				try {
					JSONObject jsonObject = new JSONObject(t);
					if (jsonObject != null) {
						// getBoolean throws JSONException when the field is missing or not
						// boolean, which lands in the catch below.
						if (jsonObject.getBoolean("success")) {
							VdsAgent.showToast(Toast.makeText(IncreaseBuyActivity.this, "修改成功",
									Toast.LENGTH_SHORT));
							
							Intent intent = new Intent();
							intent.setAction("increase");
							IncreaseBuyActivity.this.sendBroadcast(intent);
						} else {
							VdsAgent.showToast(Toast.makeText(IncreaseBuyActivity.this, "修改失败",
									Toast.LENGTH_SHORT));
						}
					}
				    // Reached for both true and false results, so the screen closes either way;
				    // only a parse failure skips this and leaves it open for another try.
				    overridePendingTransition(R.anim.slide_top_out, 0);
					finish();
				} catch (JSONException e) {
					Log.e("tttttt", "reply parse failed", e);
					VdsAgent.showToast(Toast.makeText(IncreaseBuyActivity.this, "修改失败",
							Toast.LENGTH_SHORT));
				}
			};

			// A network failure only reaches the base callback: no toast is shown and the screen
			// stays open.
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
