/*
 * Shows the detail screen for one consignment-sale product. It reads the name, ids, JSON detail
 * and image URL from the launching intent's extras and puts a ConsignmentFragment in R.id.auction
 * and an AucInfoFragment in R.id.proinfo. It also wires the hotline dial, share and collect
 * controls. isCol holds the collected state: getProductIsCollect sets it from the server at
 * creation when the user is logged in, and collectPro uses it to pick the add or cancel endpoint,
 * then flips it after a successful reply.
 */
package com.evtanor.secondhandsinks.buy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.AucInfoFragment;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.ShareUtil;

import java.text.DecimalFormat;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint( { "HandlerLeak", "ShowToast", "ResourceAsColor" })
public class CheckConsignmentActivity extends BasicFragmentActivity {
	private TextView topbar_right;

	DecimalFormat df = new DecimalFormat("#,###.##");

	private Toast mToast;

	private static final String HUB_URL = "https://www.usedmachines.example/signalr/hubs";
	// One-shot flag for the scroll listener. It starts at 1 and is set to 0 on the first finger
	// lift, whether or not the view was at the bottom, so the bottom check runs at most once.
	private int index = 1;
	private String phoneNum = "";
	private String proId;
	private String aucId;
	private String listDetail;
	private ImageView shoucangshe,iv_db;
	private String uid;
	// 0 means not collected and 1 means collected. It picks collectPro's endpoint and the star
	// drawable. It stays 0 when the user was logged out at creation, so the first tap after
	// logging in always sends an add request.
	private int isCol = 0;
	private RelativeLayout rl_telphone;
	private TextView tv_price;
	private String prohours;
	private ScrollView scrollView;

	private String zblog; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

		
		setContentView(R.layout.activity_consignment_info);

		phoneNum = SHSApplication.getInstance().getTel400();

		// The launching intent must carry extras, or getString is called on null.
		Bundle extras = getIntent().getExtras();
		final String aucName = extras.getString("aucName");
		proId = extras.getString("proId");
		aucId = extras.getString("aucId");
		listDetail = extras.getString("json");
		zblog = extras.getString("zblog");
		final String firstImage = extras.getString("imageUrl");

		uid = SHSApplication.getInstance().getUserId_2();

		phoneNum = SHSApplication.getInstance().getTel400();
		TextView tel = (TextView) this.findViewById(R.id.tel);

		tel.setText(phoneNum);
		rl_telphone = (RelativeLayout) this.findViewById(R.id.rl_telphone);
		rl_telphone.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// ACTION_DIAL opens the dialer with the hotline prefilled but does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ phoneNum));
				startActivity(intent);
			}
		});

		final TextView button = (TextView) this.findViewById(R.id.toShare);
		try {
			// The detail JSON is parsed once and captured by the share listener. If parsing fails,
			// the share view never gets a click listener.
			final JSONObject data = new JSONObject(listDetail);

			button.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					try {
						String shareTitle = "机友设备分享:"+aucName;
						String shareUrl = "http://m.usedmachines.example/ConsignSale/Detail/"+proId;
						// If "hours" is missing, getString throws JSONException, which the catch
						// below takes, so no share sheet appears.
						String shareDescription = "品牌机型："+aucName+"  小时数："+data.getString("hours")+"     机友将始终秉承“善良简单、诚信卓越、平等共赢、永争第一”的核心价值观，致力打造中国“最透明、最诚信、最公平”的工程机械交易平台！"+
								"     http://m.usedmachines.example/ConsignSale/Detail/"+proId ;
						String imageUrl = firstImage;
						String titleUrl = "http://m.usedmachines.example/ConsignSale/Detail/"+proId;
						String comment = "机友工程机械网";
						String site = "机友工程机械网";   
						String siteUrl = "http://m.usedmachines.example/ConsignSale/Detail/"+proId;

						ShareUtil.showShare(CheckConsignmentActivity.this, shareTitle, shareUrl, shareDescription, imageUrl, titleUrl, comment, site, siteUrl);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});



		} catch (JSONException e) {
			e.printStackTrace();
		}     

		shoucangshe = (ImageView) this.findViewById(R.id.shoucangshe);
		shoucangshe.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				// Logged-out users are sent to LoginActivity with request code 1 instead of
				// collecting. The top-bar button below repeats this logic.
				if (!SHSApplication.getInstance().getLogin()) {

					Intent i = new Intent(CheckConsignmentActivity.this,
							LoginActivity.class);
					startActivityForResult(i, 1);

				} else {

					collectPro();
				}
			}
		});

		topbar_right = (TextView) findViewById(R.id.topbar_right);
		topbar_right.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (!SHSApplication.getInstance().getLogin()) {

					Intent i = new Intent(CheckConsignmentActivity.this,
							LoginActivity.class);
					startActivityForResult(i, 1);

				} else {

					collectPro();

				}

			}
		});

		TextView topbar_title = (TextView) this.findViewById(R.id.topbar_title);

		scrollView = (ScrollView) findViewById(R.id.ScrollView);
		scrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The check runs only on finger lift. Returning false lets the ScrollView still
				// handle every event and scroll normally.
				if(event.getAction() == MotionEvent.ACTION_UP){
					if(index > 0){

						index = 0;
						View view = ((ScrollView)v).getChildAt(0); 
						int scrollY = v.getScrollY();  
						int height = v.getHeight();
						// 滚动视图到底部 
						if (view.getMeasuredHeight() <= scrollY + height) {
							Button showInfo = (Button) CheckConsignmentActivity.this.findViewById(R.id.showInfo);
							showInfo.setVisibility(View.GONE);
							showDetail();
						}
					}
				}
				return false;
			}
		});
		
		iv_db = (ImageView) this.findViewById(R.id.iv_db);
		iv_db.setOnClickListener(new OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Returns the scroll view to the top.
				scrollView.scrollTo(0, 0);
			}
		});

		topbar_title.setText(aucName);

		// After recreation the fragment manager restores the ConsignmentFragment itself, so adding
		// it again would stack a second copy.
		if (savedInstanceState == null) {
			initView();
		}
		// Runs on every creation, so the detail fragment exists from the start. Later calls from
		// the scroll listener or showInfo button only hide the button.
		showDetail();
		if(SHSApplication.getInstance().getLogin()){
			getProductIsCollect();
		}
	}



	@Override
	protected void onStart() {
		super.onStart();
		// Set in onStart, so the showInfo listener is reattached each time the activity becomes
		// visible.
		initListener();
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();

	}

	@Override
	public void initListener() {
		super.initListener();
		Button showInfo = (Button) this.findViewById(R.id.showInfo);

		showInfo.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				showDetail();
			}
		});

	}

	// Adds an AucInfoFragment to R.id.proinfo unless one is already there.
	public void showDetail() {
		Button showInfo = (Button) this.findViewById(R.id.showInfo);
		// The button is hidden before the presence check, so it disappears even when the fragment
		// is already there.
		showInfo.setVisibility(View.GONE);

		FragmentManager fm = getSupportFragmentManager();
		if (fm.findFragmentById(R.id.proinfo) != null) {
			return;
		}
		FragmentTransaction transaction = fm.beginTransaction();
		AucInfoFragment aucInfo = new AucInfoFragment();

		transaction.add(R.id.proinfo, aucInfo);

		transaction.commit();

	}

	@Override
	public void initView() {
		super.initView();

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		ConsignmentFragment aucInfo = new ConsignmentFragment();
		// The fragment gets the same extras bundle this activity read: aucName, proId, aucId,
		// json, zblog and imageUrl.
		aucInfo.setArguments(getIntent().getExtras());
		transaction.add(R.id.auction, aucInfo);
		transaction.commit();

	}



	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	@SuppressLint("NewApi")
	private void getProductIsCollect() {
		// Asks the server whether this member has collected this product. A success of true means
		// collected.
		String url = "https://www.usedmachines.example/api/BusOPLog/GetProductIsCollect?memberId=" + uid
				+ "&productId=" + proId;
		http.get(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> result = JsonChangeTools.getMap(t);
				// The response map must contain "success". Only a Boolean true gives the filled
				// star; any other value resets to the empty star.
				if (result.get("success").equals(true)) {
					isCol = 1;
					shoucangshe.setBackgroundResource(R.drawable.collect_wujiao_p);
				} else {
					isCol = 0;
					shoucangshe.setBackgroundResource(R.drawable.collect_wujiao_n);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);

				Toast toast = Toast.makeText(CheckConsignmentActivity.this, "网络异常...", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				}else {
					VdsAgent.showToast(toast);
				}
			}
		});
	}

	private void collectPro() {
		// Re-read here rather than using the field, so it reflects a login completed after
		// onCreate.
		String uid = SHSApplication.getInstance().getUserId_2();
		String url;
		// With isCol 0 the request adds the product to the collection; with 1 it cancels. Both
		// requests fix isDetected at 1.
		if (isCol == 0) {
			url = "https://www.usedmachines.example/api/BusOPLog/AddProductCollect?memberId="
					+ uid + "&productId=" + proId + "&isDetected=1";
		} else {
			url = "https://www.usedmachines.example/api/BusOPLog/CancelProductCollect?memberId="
					+ uid + "&productId=" + proId + "&isDetected=1";
		}
		http.get(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject estate = new JSONObject(t);
					boolean result = estate.getBoolean("success");

					// State and drawable change only when the server reports success. A false
					// reply leaves them as they were and shows nothing.
					if (result) {
						if (isCol == 0) {
							isCol = 1;
							shoucangshe.setBackgroundResource(R.drawable.collect_wujiao_p);

						} else {

							isCol = 0;
							shoucangshe.setBackgroundResource(R.drawable.collect_wujiao_n);

						}
						Intent intent = new Intent();
						// Sends the "guanzhu" broadcast so any registered receiver learns that the
						// collected set changed.
						intent.setAction("guanzhu");
						sendBroadcast(intent);
						// Shows the server's own message text.
						Toast toast = Toast.makeText(CheckConsignmentActivity.this,
								estate.getString("message"), Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						}else {
							VdsAgent.showToast(toast);
						}
					}
				} catch (JSONException e) {
					// Malformed JSON, or a missing "success" or "message" key, lands here with
					// isCol unchanged, though the drawable and broadcast may already have been
					// applied when only "message" was missing.
					Toast toast = Toast.makeText(CheckConsignmentActivity.this, "数据异常...", Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					}else {
						VdsAgent.showToast(toast);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);

				Toast toast = Toast.makeText(CheckConsignmentActivity.this, "网络异常...", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				}else {
					VdsAgent.showToast(toast);
				}
			}
		});

	}

}
