/*
 * Shows one sell-application record whose id arrives as the "id" intent extra. onCreate fetches
 * the record, and the success callback fills the detail layout's text views. The status label
 * comes from nowState, with spaces removed. It falls back to dataType only when nowState matches
 * none of the listed codes, and if neither matches the label keeps its layout text. Prices get a
 * unit suffix, and the creation time keeps only the text before the first "T". Two static-style
 * BigDecimal helpers provide decimal-exact addition and multiplication.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicActivity;

import java.math.BigDecimal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPublishUndetectedDetails extends BasicActivity{
	private Intent intent;
	private String id;
	private TextView topbar_title,tv_lxr,tv_lxdh,tv_sblx,tv_ppxh,tv_dj,tv_scj,tv_xl,tv_fbj,tv_yj,tv_fbrq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_two_details);
		intent=getIntent();
		id=intent.getStringExtra("id");
	 	// The request is asynchronous, so the views keep their layout text until the callback
	 	// fills them.
	 	loadData(id);
	}

	/**
	 * 加载网络数据
	 */
	public void loadData(String id){
		String url = "https://www.shop.example/api/Member/GetBusApplySellInfo";

		AjaxParams params = new AjaxParams();
		params.put("id", id);
		http.get(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object=new JSONObject(t);
					if (object.getBoolean("success")) {
						// "data" is read as text and parsed again, which also works when the
						// server nests it as an object.
						JSONObject data=new JSONObject(object.getString("data"));
						Log.e("", data.toString());
						topbar_title=(TextView)findViewById(R.id.topbar_title);
						topbar_title.setText(data.getString("productBrandName")+data.getString("productModelName"));
						tv_lxr=(TextView)findViewById(R.id.tv_lxr);
						tv_lxr.setText(data.getString("contactPerson"));
						tv_lxdh=(TextView)findViewById(R.id.tv_lxdh);
						tv_lxdh.setText(data.getString("contactTel"));
						tv_sblx=(TextView)findViewById(R.id.tv_sblx);
						tv_sblx.setText(data.getString("productTypeName"));
						tv_ppxh=(TextView)findViewById(R.id.tv_ppxh);
						tv_ppxh.setText(data.getString("productBrandName")+data.getString("productModelName"));
						tv_dj=(TextView)findViewById(R.id.tv_dj);
						 // Spaces are removed before comparing, so a code padded with spaces still
						 // matches.
						 String nowState=data.getString("nowState").replace(" ", "");
						 if (nowState.equals("ST001")) {
							 tv_dj.setText("未上架");
						 } else if (nowState.equals("ST003")) {
							 tv_dj.setText("审核未通过");
						 } else if (nowState.equals("ST004")) {
							 tv_dj.setText("已售");
						 } else if (nowState.equals("ST005")) {
							 tv_dj.setText("下架");
						 }else if(data.getString("dataType").equals("DT001")){//检测状态
							tv_dj.setText("不检测");
						 } else if(data.getString("dataType").equals("DT002")){
							 tv_dj.setText("待检测");
						 } else if(data.getString("dataType").equals("DT003")){
							 tv_dj.setText("检测完成");
						 }
						tv_scj=(TextView)findViewById(R.id.tv_scj);
						tv_scj.setText(data.getString("price")+"万");
						tv_xl=(TextView)findViewById(R.id.tv_xl);
						tv_xl.setText(data.getString("serialNumber"));
						tv_fbj=(TextView)findViewById(R.id.tv_fbj);
						tv_fbj.setText(data.getString("upPrice")+"万");
						tv_yj=(TextView)findViewById(R.id.tv_yj);
						tv_yj.setText(data.getString("chargePrice")+"万");
						tv_fbrq=(TextView)findViewById(R.id.tv_fbrq);
						// Keeps the text before the first "T", so a date-and-time value shows only
						// its date; a value without "T" is kept whole.
						tv_fbrq.setText(data.getString("createTime").split("T")[0]);
					}else {
						Toast.makeText(MyPublishUndetectedDetails.this, "服务端异常......", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(MyPublishUndetectedDetails.this, "网络异常......", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 提供精确的加法运算。
	 * @param v1 被加数
	 * @param v2 加数
	 * @return 两个参数的和
	 */
	 public static double add(double v1, double v2) {
	            // Going through Double.toString adds the decimal forms, so 0.1 plus 0.2 gives 0.3
	            // instead of 0.30000000000000004.
	            BigDecimal b1 = new BigDecimal(Double.toString(v1));  
	            BigDecimal b2 = new BigDecimal(Double.toString(v2));  
	            return b1.add(b2).doubleValue();  
	        }  
	    
	 /**
		  * 提供精确的乘法运算
		  */
		  
		 private double mul(double v1, double v2){
		  // Same decimal-string approach: 1.1 times 3 gives 3.3 instead of 3.3000000000000003.
		  BigDecimal b1 = new BigDecimal(Double.toString(v1));
		  BigDecimal b2 = new BigDecimal(Double.toString(v2));
		  return b1.multiply(b2).doubleValue();
		 }
}
