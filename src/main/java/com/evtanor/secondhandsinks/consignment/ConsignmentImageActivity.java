/*
 * Shows consignment voucher images over a half-transparent background. When the intent's
 * "imagelog" extra is "1", it inflates a single item for the "imageurl" extra. Otherwise it asks
 * the GetAgreementYear endpoint for the member's images and inflates one item per comma-separated
 * URL. Both paths share one DisplayImageOptions and append their item views to datalist, which
 * onCreate empties first.
 */
package com.evtanor.secondhandsinks.consignment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * @Description:委托凭证界面
 */
public class ConsignmentImageActivity extends BasicActivity {

	/**
	 * datalist receives one inflated consignment_image_item per image; ll_bg is the layout whose
	 * background gets dimmed.
	 */
	private LinearLayout datalist,ll_bg;//数据集合；
	
	private DisplayImageOptions options; //加载图片参数
	
	/**
	 * In the network path imageurl is overwritten for each URL, so afterwards it holds the last
	 * one.
	 */
	private String imagelog,imageurl; //弹窗标志(确认提交后的弹窗和已经委托的委托凭证标志)；图片地址  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_consignment);
		
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
		datalist = (LinearLayout) findViewById(R.id.datalist);
		// Drawable alpha runs from 0 to 255, so 150 leaves the background roughly 59% opaque.
		ll_bg.getBackground().setAlpha(150);
		// Failed loads show the noload drawable, and memory plus disk caching lets reopening reuse
		// downloads. RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder()  
		        .showImageOnFail(R.drawable.noload)
		        .cacheInMemory(true)  
		        .cacheOnDisk(true)  
		        .bitmapConfig(Bitmap.Config.RGB_565).build();
		
		datalist.removeAllViews();
		
		//获取Intent传递过来的参数
		imagelog = getIntent().getExtras().getString("imagelog");  //1表示提交委托后的弹窗
		
		if(imagelog.equals("1")){  //确认提交委托后跳转到该界面，加载委托凭证图片（只加载委托的一张）
			
			imageurl = getIntent().getExtras().getString("imageurl");
			View convertview = LayoutInflater.from(this).inflate(R.layout.consignment_image_item, null);
			
			ImageView imageView = (ImageView) convertview.findViewById(R.id.imageView);
		    ImageLoader.getInstance().displayImage(imageurl, imageView, options);  //逐张添加图片
			datalist.addView(convertview);
		}else{
			//获取图片信息
			GetAgreementYear();
		}
		
	}

	/**
	 * @description：获取委托凭证图片
	 */
	@SuppressLint("NewApi")
	private void GetAgreementYear() {
		String url = "https://www.shop.example/api/Business/GetAgreementYear";
		AjaxParams params = new AjaxParams();
		// The member id is the only parameter sent.
		params.put("memberId", SHSApplication.getInstance().getUserId_2());//必填项，用户id
		http.get(url, params, new AjaxCallBack<String>(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				
				//解析数据
				Map<String,Object> resultsuccess = JsonChangeTools.getMap(t);
				
				// The map value is compared with Boolean true, so only a boolean true passes; a
				// string "true" would not match.
				if (resultsuccess.get("success").equals(true)) {  //成功;
					// For example, "a.jpg,b.jpg" yields two items; an empty data string still
					// splits into one empty element, so one item is added.
					String[] data1=resultsuccess.get("data").toString().split(",");

					for (int i = 0; i < data1.length; i++) {
						imageurl = data1[i];
						View convertview = LayoutInflater.from(ConsignmentImageActivity.this).inflate(R.layout.consignment_image_item, null);
						ImageView imageView = (ImageView) convertview.findViewById(R.id.imageView);
					    ImageLoader.getInstance().displayImage(imageurl, imageView, options);  //逐张添加图片
						datalist.addView(convertview);
					}
				}
			}
			// Failure only calls super, so nothing is shown and datalist stays empty.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}


}
