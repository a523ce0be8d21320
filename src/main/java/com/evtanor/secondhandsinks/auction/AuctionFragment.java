/*
 * Shows one auction item's details and lets a logged-in user follow or unfollow it. onCreateView
 * reads the host activity's intent extras. When loglog is 0 it takes each field straight from the
 * extras. Any other value makes it parse a JSON string extra and build the image address from
 * model and serial. It then always requests the manual price. Tapping the follow label goes
 * through MyListener to setAtt, which queues a GET request; the reply passes from response to
 * handler, which flips the label. The request queue is created per view and stopped in
 * onDestroyView.
 */
package com.evtanor.secondhandsinks.auction;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class AuctionFragment extends BasicFragment {
	private ImageView firstImage;
	private Button showAllImage;
	private TextView tv_sbname,tv_xl,tv_xs,tv_jb,tv_cc,tv_qpj,tv_jgbprice,tv_jgb,tv_xian;
	/**
	 * proId and aucId come from the intent extras and uid from the application; all three feed the
	 * request URLs.
	 */
	private String proId,aucId,uid;
	private String isEnd;
	/**
	 * Selects the data source: 0 means plain extras, any other value means the "json" extra.
	 */
	private int loglog;
	public RequestQueue requestQueue;
	
	private TextView attention;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.auction_info1, container, false);
		// Each view creates its own queue, with three as its thread-pool size; onDestroyView stops
		// it.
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
		
		// The fragment depends on its host activity's intent carrying these extras; a host started
		// without extras would leave bundle null.
		Bundle bundle = getActivity().getIntent().getExtras();
		proId = bundle.getString("proId");
		aucId = bundle.getString("aucId");
		loglog = bundle.getInt("loglog");
		isEnd = bundle.getString("isEnd");
		boolean isShowAtt = bundle.getBoolean("isShowAtt");
		String AttenType = bundle.getString("AttenType");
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
			// The label text set above is the follow state; MyListener reads it back to choose the
			// request type.
			attention.setOnClickListener(new MyListener());
		}
		
		uid = SHSApplication.getInstance().getUserId_2();
		
		if (loglog==0) {
			String ModelName = bundle.getString("ModelName");
			String SerNum = bundle.getString("SerNum");
			ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.noload) // 设置图片在下载期间显示的图片
			.showImageOnFail(R.drawable.noload) // 设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build(); // 构建完成
			String name = ModelName+"-"+SerNum;
			String strimage = bundle.getString("imageUrl");
			imageLoader.displayImage(strimage, firstImage, options);
			tv_sbname.setText(bundle.getString("AucNo")+" "+bundle.getString("AucName"));
			// The value "-1" marks an unknown factory year and shows 不详; Hours uses the same rule
			// below.
			if ("-1".equals(bundle.getString("Year"))) {
				tv_cc.setText("不详");
			} else {
				tv_cc.setText(bundle.getString("Year")+"年出厂");
			}
			
			if ("-1".equals(bundle.getString("Hours"))) {
				tv_xs.setText("不详");
			} else {
				tv_xs.setText(bundle.getString("Hours")+"小时");
			}
			
			tv_xl.setText("序列号 "+bundle.getString("SerNum"));
			
			DecimalFormat df = new DecimalFormat("0.00");//格式化小数
			// "9999999" shows 待定. Otherwise an integer part of 10000 or more is divided by 10000
			// and shown with two decimals plus 万元, and smaller values show unchanged plus 元. For
			// example, "125000" gives 12.50万元, while "8500.5" splits to 8500 and gives 8500.5元.
			if (bundle.getString("StartPrice").equals("9999999")) {
				tv_qpj.setText("待定");
			} else if (bundle.getString("StartPrice").contains(".")) {
				if (Long.parseLong(bundle.getString("StartPrice").split("[.]")[0])>=10000) {
					double num = Double.valueOf(bundle.getString("StartPrice"))/10000;
					tv_qpj.setText(df.format(num)+"万元");
				} else {
					tv_qpj.setText(bundle.getString("StartPrice")+"元");
				}
			} else if (Long.parseLong(bundle.getString("StartPrice"))>=10000) {
				double num = Double.valueOf(bundle.getString("StartPrice"))/10000;
				tv_qpj.setText(df.format(num)+"万元");
			} else {
				tv_qpj.setText(bundle.getString("StartPrice")+"元");
			}
			
			tv_jb.setText(bundle.getString("MachineGrade")+"级");
		} else {
			String json = bundle.getString("json");
			try {
				JSONObject obj = new JSONObject(json);
				String ModelName = obj.getString("ModelName");
				String SerNum = obj.getString("SerNum");
				ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.noload) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.noload) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build(); // 构建完成
				
				String name = ModelName+"-"+SerNum;
				// The image address uses ModelName-SerNum as both the folder and the file name on
				// the image host.
				String strimage = "http://image.auction-app.example/productlist/"+name+"/"+name+".jpg@!show-01";
				imageLoader.displayImage(strimage, firstImage, options);
				tv_sbname.setText(obj.getString("AucNo")+" "+obj.getString("AucName"));
				if ("-1".equals(obj.getString("Year"))) {
					tv_cc.setText("不详");
				} else {
					tv_cc.setText(obj.getString("Year")+"年出厂");
				}
				
				if ("-1".equals(obj.getString("Hours"))) {
					tv_xs.setText("不详");
				} else {
					tv_xs.setText(obj.getString("Hours")+"小时");
				}
				
				tv_xl.setText("序列号 "+obj.getString("SerNum"));
				
				DecimalFormat df = new DecimalFormat("0.00");//格式化小数
				if (obj.getString("StartPrice").equals("9999999")) {
					tv_qpj.setText("待定");
				} else if (obj.getString("StartPrice").contains(".")) {
					if (Long.parseLong(obj.getString("StartPrice").split("[.]")[0])>=10000) {
						double num = Double.valueOf(obj.getString("StartPrice"))/10000;
						tv_qpj.setText(df.format(num)+"万元");
					} else {
						tv_qpj.setText(obj.getString("StartPrice")+"元");
					}
				} else if (Long.parseLong(obj.getString("StartPrice"))>=10000) {
					double num = Double.valueOf(obj.getString("StartPrice"))/10000;
					tv_qpj.setText(df.format(num)+"万元");
				} else {
					tv_qpj.setText(obj.getString("StartPrice")+"元");
				}
				
				tv_jb.setText(obj.getString("MachineGrade")+"级");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Runs on both branches, after the fields are filled.
		GetManualPriceByProductId(proId);

		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stopping the queue drops pending follow requests, so no reply reaches handler after the
		// view is gone.
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}
	
	private class MyListener implements View.OnClickListener{

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// A user who is not logged in is sent to LoginActivity, and no request is made.
			if (SHSApplication.getInstance().getLogin()) {
				String att = ((TextView)v).getText().toString();
				String attenType;
				// Label 已关注 sends attenType "2" (unfollow); any other label sends "1" (follow).
				if ("已关注".equals(att)) {
					attenType = "2";
				} else {
					attenType = "1";
				}
				setAtt(attenType);
			} else {
				if (getActivity()!=null) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
			}
			
		}
		
	}
	
	
	/**
	 * A success posts the body string to handler so the label and toast update there; failures are
	 * ignored, so the label stays unchanged.
	 */
	OnResponseListener<String> response = new OnResponseListener<String>() {
		
		@Override
		public void onSucceed(int what, Response<String> response) {
			try {
				String data = response.get();
				Message msg = handler.obtainMessage();
				msg.obj = data;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onStart(int what) {
			
		}
		
		@Override
		public void onFinish(int what) {
			
		}
		
		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
			
		}
	};
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment, where
	 * the view updates run.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String mess;
			String data = (String) msg.obj;
			try {
				JSONObject json = new JSONObject(data);
				// A message of "ATT" sets the followed style, and any other message sets the
				// unfollowed style. A reply without "message" raises JSONException, leaving the
				// label unchanged and showing 网络异常.
				String Type = json.getString("message");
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
			// The toast needs an attached activity; after detach the label still updates, but no
			// toast is shown.
			if (getActivity()!=null) {
				Toast toast = Toast.makeText(getActivity(), mess, Toast.LENGTH_SHORT);
				VdsAgent.showToast(toast);
			}
		}
	};
	
	private void setAtt(String attentionType) {
		String baseurl = "https://www.auction-app.example/api/Auction/AttentionProduct?";
		// The query carries aucId, uid, the request type and the fixed terminalType TT03, which is
		// also sent as a header with the app version name.
		String url = baseurl+"aucId="+aucId+"&userId="+uid+"&attenType="+attentionType+"&terminalType=TT03";
		final Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
		request.addHeader("terminaltype", "TT03");
		request.addHeader("esh-version", Tools.getVersionName(getActivity()));
		// The call uses the same what value, 0, for each follow request; the reply goes to the
		// response listener above.
		requestQueue.add(0, request, response);
	}
	
	
	
	/**
	 * 查看计价币成交价
	 * 
	 * @param proId 拍卖机编号
	 * */
	private void GetManualPriceByProductId(String proId) {
		// The reply's "data" field of "0" hides the three price views; any other value shows them
		// and writes data into tv_jgbprice.
		String url = "https://www.auction-app.example/api/Auction/GetManualPriceByProductId";
		AjaxParams params = new AjaxParams();
		params.put("productId", proId);
		http.get(url, params, new AjaxCallBack<String>(){

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject job = new JSONObject(t);
					
					if (job.getString("data").equals("0")) {
						tv_jgbprice.setVisibility(View.GONE);
						tv_jgb.setVisibility(View.GONE);
						tv_xian.setVisibility(View.GONE);
					} else {
						tv_jgbprice.setVisibility(View.VISIBLE);
						tv_jgb.setVisibility(View.VISIBLE);
						tv_xian.setVisibility(View.VISIBLE);
						tv_jgbprice.setText(job.getString("data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The failure toast is shown only while the fragment is attached.
				if (getActivity()!=null) {
					Alert.displayToastForLengthShort(getActivity(), "网络异常...");
				}
			}
			
		});
	}
	
}
