/*
 * Shows one auction item's first photo and details, then asks the server for a manual price that
 * it shows or hides. The details come from separate intent extras when loglog is 0, or from a JSON
 * string extra under "json" otherwise. When the opener enables it, a follow toggle sends a follow
 * or unfollow GET through requestQueue. The response listener passes the reply to handler, which
 * restyles the toggle from the server's "message" and shows a toast. Taps from a user who is not
 * logged in open LoginActivity instead. The queue is created in onCreateView and stopped in
 * onDestroyView.
 */
package com.evtanor.secondhandsinks.auction;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.Tools;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.text.DecimalFormat;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionOneFragment extends BasicFragment {

	private ImageView firstImage;
	private Button showAllImage;
	private TextView tv_sbname, tv_xl, tv_xs, tv_jb, tv_cc, tv_qpj, tv_jgbprice, tv_jgb, tv_xian;

	/**
	 * Identifiers read from the host activity's intent extras; uid comes from the application
	 * object and is sent with each follow request.
	 */
	private String proId, aucId, isEnd, uid;

	/**
	 * Chooses the data source: 0 means separate extras, any other value means a JSON string stored
	 * under "json".
	 */
	private int loglog;
	private TextView attention;
	public RequestQueue requestQueue;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;

		view = inflater.inflate(R.layout.auction_info1_one, container, false);
		// Up to three requests run at once; this queue carries only follow requests, while the
		// manual-price lookup goes through http.
		requestQueue = NoHttp.newRequestQueue(3);

		firstImage = (ImageView) view.findViewById(R.id.firstImage);
		showAllImage = (Button) view.findViewById(R.id.showAllImage);

		tv_sbname = (TextView) view.findViewById(R.id.tv_sbname);
		tv_xl = (TextView) view.findViewById(R.id.tv_xl);
		tv_xs = (TextView) view.findViewById(R.id.tv_xs);
		tv_jb = (TextView) view.findViewById(R.id.tv_jb);
		tv_cc = (TextView) view.findViewById(R.id.tv_cc);
		tv_qpj = (TextView) view.findViewById(R.id.tv_qpj);
		tv_jgbprice = (TextView) view.findViewById(R.id.tv_jgbprice);
		tv_jgb = (TextView) view.findViewById(R.id.tv_jgb);
		tv_xian = (TextView) view.findViewById(R.id.tv_xian);

		DisplayImageOptions options;

		// getExtras() must return non-null, so the fragment only works inside an activity started
		// with these extras.
		Bundle extras = getActivity().getIntent().getExtras();
		proId = extras.getString("proId");
		aucId = extras.getString("aucId");
		loglog = extras.getInt("loglog");
		isEnd = extras.getString("isEnd");

		boolean isShowAtt = extras.getBoolean("isShowAtt");
		String AttenType = extras.getString("AttenType");
		// The follow toggle shows where the opener offers it and the auction has not ended.
		// AttenType "1" means the item is followed already.
		attention = (TextView) view.findViewById(R.id.attention);
		if (isShowAtt && !"1".equals(isEnd)) {
			attention.setVisibility(View.VISIBLE);
			if ("1".equals(AttenType)) {
				attention.setText("已关注");
				attention.setBackgroundResource(R.drawable.att_shape);
				attention.setTextColor(Color.parseColor("#666666"));
			}
			attention.setOnClickListener(new MyListener());
		}

		uid = SHSApplication.getInstance().getUserId_2();

		// loglog == 0: product data comes as extras, otherwise as a json string
		if (loglog == 0) {

			String ModelName = extras.getString("ModelName");
			String SerNum = extras.getString("SerNum");

			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.noload)
					.showImageOnFail(R.drawable.noload).cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			// The image path repeats ModelName-SerNum as both folder and file name, e.g. ModelName
			// X and SerNum 7 give X-7/X-7.jpg.
			String name = ModelName + "-" + SerNum;

			String imageUrl = "http://image.auction.example/productlist/" + name + "/" + name + ".jpg@!show-01";
			ImageLoader.getInstance().displayImage(imageUrl, firstImage, options);

			tv_sbname.setText(extras.getString("AucNo") + " " + extras.getString("AucName"));
			// -1 marks an unknown year or hour count and shows 不详 instead of a number.
			if ("-1".equals(extras.getString("Year")))
				tv_cc.setText("不详");
			else
				tv_cc.setText(extras.getString("Year") + "年出厂");
			if ("-1".equals(extras.getString("Hours")))
				tv_xs.setText("不详");
			else
				tv_xs.setText(extras.getString("Hours") + "小时");
			tv_xl.setText("序列号 " + extras.getString("SerNum"));

			Log.e("StartPrice", extras.getString("StartPrice"));
			// The value 9999999 is shown as 待定 instead of a price; every other price goes through
			// the 10000 threshold below.
			DecimalFormat df = new DecimalFormat("0.00");

			// prices of 10000 and above are shown in units of ten thousand
			if (extras.getString("StartPrice").equals("9999999"))
				tv_qpj.setText("待定");
			else if (extras.getString("StartPrice").contains(".")) {
				// Only the part before the dot is compared, e.g. 12500.5 has whole part 12500 ≥
				// 10000, so 12500.5 / 10000 = 1.25005 is formatted to two decimals as 1.25万元,
				// while 8500.5 stays 8500.5元.
				if (Long.parseLong(extras.getString("StartPrice").split("[.]")[0]) >= 10000) {
					double n = Double.valueOf(extras.getString("StartPrice")) / 10000;
					tv_qpj.setText(df.format(n) + "万元");
				} else
					tv_qpj.setText(extras.getString("StartPrice") + "元");
			} else {
				// A price without a dot is parsed whole as a long, e.g. 125000 gives 12.50万元 and
				// 9000 gives 9000元.
				if (Long.parseLong(extras.getString("StartPrice")) >= 10000) {
					double n = Double.valueOf(extras.getString("StartPrice")) / 10000;
					tv_qpj.setText(df.format(n) + "万元");
				} else
					tv_qpj.setText(extras.getString("StartPrice") + "元");
			}

			tv_jb.setText(extras.getString("MachineGrade") + "级");
		} else {

			String json = extras.getString("json");
			try {
				// Any missing key or unparsable value in the JSON jumps to the catch below,
				// leaving the remaining views as the layout set them.
				JSONObject obj = new JSONObject(json);
				String ModelName = obj.getString("ModelName");
				String SerNum = obj.getString("SerNum");

				options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.noload)
						.showImageOnFail(R.drawable.noload).cacheInMemory(true).cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();

				String name = ModelName + "-" + SerNum;

				String imageUrl = "http://image.auction.example/productlist/" + name + "/" + name + ".jpg@!show-01";
				ImageLoader.getInstance().displayImage(imageUrl, firstImage, options);

				tv_sbname.setText(obj.getString("AucNo") + " " + obj.getString("AucName"));
				if ("-1".equals(obj.getString("Year")))
					tv_cc.setText("不详");
				else
					tv_cc.setText(obj.getString("Year") + "年出厂");
				if ("-1".equals(obj.getString("Hours")))
					tv_xs.setText("不详");
				else
					tv_xs.setText(obj.getString("Hours") + "小时");
				tv_xl.setText("序列号 " + obj.getString("SerNum"));
				DecimalFormat df = new DecimalFormat("0.00");

				// Same price rules as in the extras branch.
				if (obj.getString("StartPrice").equals("9999999"))
					tv_qpj.setText("待定");
				else if (obj.getString("StartPrice").contains(".")) {
					if (Long.parseLong(obj.getString("StartPrice").split("[.]")[0]) >= 10000) {
						double n = Double.valueOf(obj.getString("StartPrice")) / 10000;
						tv_qpj.setText(df.format(n) + "万元");
					} else
						tv_qpj.setText(obj.getString("StartPrice") + "元");
				} else {
					if (Long.parseLong(obj.getString("StartPrice")) >= 10000) {
						double n = Double.valueOf(obj.getString("StartPrice")) / 10000;
						tv_qpj.setText(df.format(n) + "万元");
					} else
						tv_qpj.setText(obj.getString("StartPrice") + "元");
				}

				tv_jb.setText(obj.getString("MachineGrade") + "级");

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Runs for both data sources, because proId is read from the extras either way.
		GetManualPriceByProductId(proId);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the queue created in onCreateView; a fresh queue is made each time the view is
		// recreated.
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

	/**
	 * attenType 1 asks to follow and 2 to unfollow, as chosen by MyListener; the reply is handled
	 * by response with what code 0.
	 */
	private void setAtt(String attenType) {

		String url = "https://www.auction.example/api/Auction/AttentionProduct?aucId=" + aucId + "&userId=" + uid
				+ "&attenType=" + attenType + "&terminalType=TT03";
		Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
		request.addHeader("terminaltype", "TT03");
		request.addHeader("esh-version", Tools.getVersionName(getActivity()));
		requestQueue.add(0, request, response);
	}

	/**
	 * Only onSucceed acts; a failed request changes nothing and shows no message.
	 */
	OnResponseListener<String> response = new OnResponseListener<String>() {

		@Override
		public void onStart(int what) {

		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			try {
				String result = response.get();
				// The raw body goes to handler, which parses it and updates the toggle.
				Message msg = handler.obtainMessage();
				msg.obj = result;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {

		}

		@Override
		public void onFinish(int what) {

		}
	};

	/**
	 * A "message" of ATT styles the toggle as followed. Any other message in valid JSON is shown
	 * as a successful unfollow. A body that is not JSON gives the network-error toast and leaves
	 * the toggle unchanged.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			String mess = "";
			String result = (String) msg.obj;
			String Type;
			try {
				JSONObject obj = new JSONObject(result);
				Type = obj.getString("message");
				if ("ATT".equals(Type)) {
					mess = "关注成功";
					attention.setText("已关注");
					attention.setBackgroundResource(R.drawable.att_shape);
					attention.setTextColor(Color.parseColor("#666666"));
				} else {
					mess = "取消关注成功";
					attention.setText(" 关  注 ");
					attention.setBackgroundResource(R.drawable.no_att_shape);
					attention.setTextColor(Color.parseColor("#FF6600"));
				}
			} catch (JSONException e) {
				mess = "网络异常......";
			}
			// The toast is skipped once the fragment is detached, since it needs the activity as
			// context.
			if (getActivity() != null) {
				Toast toast = Toast.makeText(getActivity(), mess, Toast.LENGTH_SHORT);
				// toast is always a Toast here, so it is shown through VdsAgent.showToast.
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			}

		};
	};

	/**
	 * The reply's data field holds the manual price. The value 0 hides the price and its two
	 * companion views, and any other value shows all three with that value as text. A body that is
	 * not JSON leaves their visibility as it was.
	 */
	private void GetManualPriceByProductId(String productId) {

		String url = "https://www.auction.example/api/Auction/GetManualPriceByProductId";
		AjaxParams params = new AjaxParams();
		params.put("productId", productId);

		http.get(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				try {
					JSONObject object = new JSONObject(t);
					if (object.getString("data").equals("0")) {
						tv_jgbprice.setVisibility(View.GONE);
						tv_jgb.setVisibility(View.GONE);
						tv_xian.setVisibility(View.GONE);
					} else {
						tv_jgbprice.setVisibility(View.VISIBLE);
						tv_jgb.setVisibility(View.VISIBLE);
						tv_xian.setVisibility(View.VISIBLE);
						tv_jgbprice.setText(object.getString("data"));
					}
				} catch (JSONException e) {

				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Failure only shows a toast, and only while the fragment is still attached.
				if (getActivity() != null) {
					Alert.displayToastForLengthShort(getActivity(), "网络异常...");
				}
			}

		});
	}

	private class MyListener implements View.OnClickListener {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Without a login the tap opens LoginActivity and sends no request.
			if (!SHSApplication.getInstance().getLogin()) {
				if (getActivity() != null) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
			} else {
				// Follow state is read from the label itself: 已关注 (set at start or by handler)
				// sends 2 to unfollow, and any other label, including the padded " 关  注 ", sends
				// 1.
				String att = ((TextView) v).getText().toString();
				String attenType;
				if ("已关注".equals(att))
					attenType = "2";
				else
					attenType = "1";
				setAtt(attenType);
			}
		}
	}
}
