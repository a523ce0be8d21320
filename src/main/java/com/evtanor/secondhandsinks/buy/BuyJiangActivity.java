/*
 * Shows a semi-transparent dialog that asks the server for a price reduction on one product. The
 * user enters only a phone number; there is no price field. onCreate reads the "id" and "prices"
 * extras and shows the prices text. The confirm button validates the number with
 * VerificationUtil.checkMobile, and only then does AddReducePrice send productId, telephone and
 * the fixed sourceFrom through the inherited http client. The intent must carry an extras bundle,
 * since getExtras() is used without a check.
 */
package com.evtanor.secondhandsinks.buy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.VerificationUtil;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 求降价
 * 
 */
public class BuyJiangActivity extends BasicActivity {

	/**
	 * Product id from the "id" extra, sent as productId.
	 */
	public String id;
	public String prices;
	public TextView messageTwoView;
	public LinearLayout ll_bg;
	public Button cancelBtn;
	public Button okBtn;
	/**
	 * The only input field; its text goes out as telephone.
	 */
	public EditText tel2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_jiang);
		id = getIntent().getExtras().getString("id");
		prices = getIntent().getExtras().getString("prices");
		messageTwoView = (TextView) findViewById(R.id.messageTwoView);
		messageTwoView.setText(prices);
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
		// 150 on the 0–255 alpha scale keeps the background partly transparent.
		ll_bg.getBackground().setAlpha(150);
		tel2 = (EditText) findViewById(R.id.tel2);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Given after finish() so slide_top_out plays when the dialog closes.
				overridePendingTransition(R.anim.slide_top_out, 0);
			}
		});
		okBtn = (Button) findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = tel2.getText().toString();
				// A number that fails checkMobile gets a toast and sends no request.
				if(VerificationUtil.checkMobile(phone)){
					AddReducePrice();
				}else{
					Toast.makeText(BuyJiangActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	@SuppressLint("NewApi")
    private void AddReducePrice() {
		String url = "https://api.usedmachine.example/api/Business/AddReducePrice";
		AjaxParams params = new AjaxParams();
		params.put("productId", id);
		params.put("telephone", tel2.getText().toString());
		params.put("sourceFrom", "TT03");
		// The request is a GET with the params in the query. The callbacks run on the UI thread,
		// so they can show toasts and close the activity.
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> stringObjectMap = JsonChangeTools.getMap(t);
				// Only a value equal to Boolean true counts as success; anything else shows the
				// failure toast.
				if (stringObjectMap.get("success").equals(true)) {
					Toast.makeText(BuyJiangActivity.this, "提交成功",
							Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(BuyJiangActivity.this, "提交失败",
							Toast.LENGTH_SHORT).show();
				}
				// The dialog closes after either toast; a network failure shows the failure toast
				// without closing, so it stays open.
				overridePendingTransition(R.anim.slide_top_out, 0);
				// Here the transition is set before finish() rather than after; the same exit
				// animation plays either way.
				finish();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(BuyJiangActivity.this, "提交失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
