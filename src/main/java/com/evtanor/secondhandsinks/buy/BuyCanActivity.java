/*
 * Shows a semi-transparent dialog where the user enters a bargain price and a phone number for one
 * product, then sends both to the server. onCreate reads the "id", "prices" and "kan" extras,
 * shows the prices text, labels the confirm button, and wires both buttons. The confirm button
 * checks the phone number with VerificationUtil.checkMobile before AddBargainPrice runs.
 * AddBargainPrice sends the request through the http client inherited from BasicActivity and
 * reports the outcome with a toast. The launching intent must carry an extras bundle, because
 * getExtras() is dereferenced directly.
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
 * 出价
 * 
 */
public class BuyCanActivity extends BasicActivity {

	/**
	 * Product id from the "id" extra, sent as productId.
	 */
	public String id;
	/**
	 * Text from the "prices" extra, shown as is in messageTwoView.
	 */
	public String prices;
	public TextView messageTwoView;
	public LinearLayout ll_bg;
	/**
	 * tel1's text is sent as bargainPrice and tel2's as telephone.
	 */
	public EditText tel1, tel2;
	public Button cancelBtn;
	public Button okBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_verification);
		id = getIntent().getExtras().getString("id");
		prices = getIntent().getExtras().getString("prices");
		messageTwoView = (TextView) findViewById(R.id.messageTwoView);
		messageTwoView.setText(prices);
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
		// Alpha runs from 0 to 255, so 150 leaves the dialog background partly see-through.
		ll_bg.getBackground().setAlpha(150);
		tel1 = (EditText) findViewById(R.id.tel1);
		tel2 = (EditText) findViewById(R.id.tel2);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish() so slide_top_out plays as the exit animation; 0
				// means no entering animation.
				overridePendingTransition(R.anim.slide_top_out, 0);
			}
		});
		okBtn = (Button) findViewById(R.id.okBtn);
		// The confirm label comes from the "kan" extra, so the caller decides the button text.
		okBtn.setText(getIntent().getExtras().getString("kan"));
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = tel2.getText().toString();
				// Only tel2 is checked here; tel1 is sent as typed.
				if(VerificationUtil.checkMobile(phone)){
					AddBargainPrice();
				}else{
					Toast.makeText(BuyCanActivity.this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@SuppressLint("NewApi")
    private void AddBargainPrice() {
		String url = "https://api.usedmachine.example/api/Business/AddBargainPrice";
		AjaxParams params = new AjaxParams();
		params.put("productId", id);
		params.put("bargainPrice", tel1.getText().toString());
		params.put("telephone", tel2.getText().toString());
		params.put("sourceFrom", "TT03");
		// Params go out as a GET query. The callback runs on the UI thread, so the toasts and
		// finish() can be called directly.
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> stringObjectMap = JsonChangeTools.getMap(t);
				// Only a value equal to Boolean true counts as success. A string "true" or any
				// other value shows the failure toast.
				if (stringObjectMap.get("success").equals(true)) {
					Toast.makeText(BuyCanActivity.this, "出价成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(BuyCanActivity.this, "出价失败",
							Toast.LENGTH_SHORT).show();
				}
				// The dialog closes after either toast; onFailure shows the failure toast without
				// closing, so a network error leaves it open.
				finish();
				overridePendingTransition(R.anim.slide_top_out, 0);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(BuyCanActivity.this, "出价失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
