package com.evtanor.secondhandsinks.auction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Auction detail tab that lists the inspection results of one product in four sections (设备外观, 发动机,
 * 液压系统, 底盘件), each with its checklist, a count of full images and a thumbnail strip. The ids it
 * needs come from the hosting activity's intent extras, not from fragment arguments.
 */
public class AucInfoFragment extends BasicFragment {

	private String aucId;//拍卖ID
	private String proId;//商品ID
	private View view;
	private Activity mActivity;
	private String zblog;

	DecimalFormat df = new DecimalFormat("#,###.##");
	private ArrayList<String> wlist=new ArrayList<String>(); 	//外观图片
	private ArrayList<String> flist=new ArrayList<String>(); 	//发动机图片
	private ArrayList<String> ylist=new ArrayList<String>(); 	//液压系统图片
	private ArrayList<String> dlist=new ArrayList<String>(); 	//底盘图片
	private String detailInfos="";	//存储详细配置信息
	private String proType="";		//设备类型
	private boolean isshow=true;
	private TextView attention;//关注
	private String uid;
	private ArrayList<String> arr=new ArrayList<String>();
	private Toast mToast;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.auc_info, container, false);
		
		// When the fragment is not attached there is no intent to read ids from, so the bare
		// layout is returned and nothing is loaded.
		if (getActivity() == null) {
			return view;
		}
		
		// The hosting intent is expected to carry extras; with none, the reads below fail before
		// any data is loaded.
		Bundle bundle = getActivity().getIntent().getExtras();
		bundle.getString("aucName");
		proId=bundle.getString("proId");
		aucId=bundle.getString("aucId");
		zblog=bundle.getString("zblog");
		uid=SHSApplication.getInstance().getUserId_2();
		
		
		// proId, aucId and zblog must be set before this call, because requests built from here
		// read the fields.
		loadData();
		
		return view;
		
	}
	
	public void initView() {
		
	}

	/**
	 * 初始化数据images
	 */
	public void initImages(){
		// Fetches the product's image keys and builds all four sections into auc_info. detailInfos
		// must already hold the text of a JSON array of checklist entries. With its initial empty
		// value, parsing throws into the catch below and no section is built. Every exit path
		// (built, server refusal, parse error, network failure) calls removeDialog, and a new path
		// needs it too.
		final String url = "https://www.auction.example/api/Auction/FindProductInfo";
		AjaxParams params = new AjaxParams();
		params.put("id", proId);
		
		http.get(url, params, new AjaxCallBack<String>(){

			public void onSuccess(String t) {
				super.onSuccess(t);				
				try {
					JSONObject jObject = new JSONObject(t);					
					// A false success flag is a refusal from the server; its message is shown in a
					// toast.
					if(jObject.getBoolean("success")){
						// Entries are split by StruPart into the four groups and keep their array
						// order. An entry whose StruPart matches none of the four is dropped.
						JSONArray jsonA = new JSONArray(detailInfos);
						// data is read as text and parsed again, so it works whether the server
						// sends an object or that object encoded as a string.
						JSONObject jsonQ = new JSONObject(jObject.getString("data"));
						JSONObject json;
						
						List<JSONObject> shebei= new  ArrayList<JSONObject>();
						List<JSONObject> fadongji= new  ArrayList<JSONObject>();
						List<JSONObject> yeyaxitong= new  ArrayList<JSONObject>();
						List<JSONObject> dipanjian= new  ArrayList<JSONObject>();
						
						if(jsonA.length() > 0){							
							for(int i=0;i<jsonA.length();i++){
								json = jsonA.getJSONObject(i);
								if("设备外观".equals(json.getString("StruPart"))){
									shebei.add(json);
									Log.e("shebei",shebei.toString());
								}else if("发动机".equals(json.getString("StruPart"))){
									fadongji.add(json);
								}else if("液压系统".equals(json.getString("StruPart"))){
									yeyaxitong.add(json);
								}else if("底盘件".equals(json.getString("StruPart"))){
									dipanjian.add(json);
								}
							}
						}
						
						// Sections are appended to auc_info in a fixed order: appearance, engine,
						// hydraulics, chassis. A JSONException in a later section leaves the
						// earlier ones on screen.
						LinearLayout aucInfo = (LinearLayout)view.findViewById(R.id.auc_info);
						// If the fragment was detached while the request ran, no section is built.
						if(getActivity() != null){
							//设备外观
							View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
							LinearLayout title = (LinearLayout)baseInfo.findViewById(R.id.title);
							title.setVisibility(View.GONE);
							TextView showImages = (TextView)baseInfo.findViewById(R.id.showImages);
							showImages.setVisibility(View.GONE);
							//标题
							TextView textView = (TextView)baseInfo.findViewById(R.id.baseTitle);
							textView.setText("设备外观");
							TableLayout layout = (TableLayout)baseInfo.findViewById(R.id.baseDetail);
							int j;
							j = 0;
							// Entries are laid out two per row, left is j and right is j+1, so j
							// steps by 2. The last entry is never paired here and gets its own
							// full-width row after the loop. Example with five plain entries: rows
							// (0,1) and (2,3), then 4 alone.
							while (j < shebei.size()-1) {
								// 驾驶室 and 工作装置 always take a full-width row of their own. The j--
								// plus the j+2 at the loop's end moves j forward by only one.
								if("驾驶室".equals(shebei.get(j).getString("StruDetail")) || "工作装置".equals(shebei.get(j).getString("StruDetail"))){
									View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail1, null);
									TextView textView1 = (TextView)detailInfo.findViewById(R.id.leftTitle);
									textView1.setText(shebei.get(j).getString("StruDetail"));
									TextView textView2 = (TextView)detailInfo.findViewById(R.id.leftInfo);
									textView2.setText(shebei.get(j).getString("Descs"));
									j--;
									layout.addView(detailInfo);
								} else {
									View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
									TextView textView1 = (TextView)detailInfo.findViewById(R.id.leftTitle);
									textView1.setText(shebei.get(j).getString("StruDetail"));
									TextView textView2 = (TextView)detailInfo.findViewById(R.id.leftInfo);
									textView2.setText(shebei.get(j).getString("Descs"));
									// The value of the first entry (j == 0) is never highlighted.
									// Any later value other than 良好 or 正常 is drawn bold in
									// auctionlan.
									if(j != 0){
										if(!"良好".equals(shebei.get(j).getString("Descs").trim()) && !"正常".equals(shebei.get(j).getString("Descs").trim())){
											textView2.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
											TextPaint tp = textView2.getPaint();
											tp.setFakeBoldText(true);
										}
									}
									// The loop bound j < size-1 already keeps j+1 in range.
									if(j+1 < shebei.size()){
										if(!shebei.get(j+1).getString("StruDetail").equals("备注") && (j+1)<shebei.size()){
											// If the right-hand entry needs a full-width row, the
											// current row is added with an empty right half. The
											// wide entry follows on its own row, and j skips both;
											// continue avoids adding detailInfo a second time.
											if("驾驶室".equals(shebei.get(j+1).getString("StruDetail")) || "工作装置".equals(shebei.get(j+1).getString("StruDetail"))){
												TextView textView3 = (TextView)detailInfo.findViewById(R.id.rightTitle);
												textView3.setText("");
												
												TextView textView4 = (TextView)detailInfo.findViewById(R.id.rightInfo);
												textView4.setText("");
												
												layout.addView(detailInfo);
												
												View detailInfo1 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail1, null);
												TextView textView31 = (TextView)detailInfo1.findViewById(R.id.leftTitle);
												textView31.setText(shebei.get(j+1).getString("StruDetail"));
												
												TextView textView41 = (TextView)detailInfo1.findViewById(R.id.leftInfo);
												textView41.setText(shebei.get(j+1).getString("Descs"));
												layout.addView(detailInfo1);
												j = j+2;
												continue;
											} else {
												TextView textView3 = (TextView)detailInfo.findViewById(R.id.rightTitle);
												textView3.setText(shebei.get(j+1).getString("StruDetail"));
												
												TextView textView4 = (TextView)detailInfo.findViewById(R.id.rightInfo);
												textView4.setText(shebei.get(j+1).getString("Descs"));
												if(!"良好".equals(shebei.get(j+1).getString("Descs").trim()) && !"正常".equals(shebei.get(j+1).getString("Descs").trim())){
													textView4.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
													TextPaint tp = textView4.getPaint();
													tp.setFakeBoldText(true);
												}
											}											
										}
									}
									layout.addView(detailInfo);
								}
								j = j+2;
							} 
							// The group's last entry, in full width. The group must not be empty:
							// get(-1) throws and ends the whole build in the catch.
							View detailInfo0 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail1, null);
							TextView textView1 = (TextView)detailInfo0.findViewById(R.id.leftTitle);
							textView1.setText(shebei.get(shebei.size()-1).getString("StruDetail"));
							TextView textView2 = (TextView)detailInfo0.findViewById(R.id.leftInfo);
							textView2.setText(shebei.get(shebei.size()-1).getString("Descs"));
							layout.addView(detailInfo0);
							//查看大图
							TextView showMainImages = (TextView)baseInfo.findViewById(R.id.showMainImages);
							showMainImages.setText("查看设备外观图片");
							//查看大图总数
							TextView showMainImagesCount = (TextView)baseInfo.findViewById(R.id.showMainImagesCount);
							// This count is the size of wlist, not of the thumbnail URLs collected
							// below; the two can differ.
							showMainImagesCount.setText(wlist.size()+"");
							showMainImages.setOnClickListener(new View.OnClickListener() {
								@Override
								@Instrumented
								public void onClick(View view) {
									VdsAgent.onClick(this, view);
									// Unlike the other three sections, an empty wlist gives no
									// toast; the click does nothing.
									if(wlist.size() != 0){
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										bundle.putStringArrayList("images", wlist);
										intent.putExtras(bundle);
										intent.setClass(getActivity(), AuctionImagesActivity.class);
										startActivity(intent);
									}
								}
							});
							//小图
							jsonQ.getJSONArray("Wthumb");
							
							// Thumbnail URLs are the A, B and C arrays joined in that order, each
							// Key wrapped in the image host and the "@!harm-02" suffix. Example: A
							// has 2 keys, B none, C 1, so the count shows 3 and the thumbnail is
							// A's first key. All three keys must exist in data, or getJSONArray
							// throws.
							ArrayList<String> imageUrls = new ArrayList<String>();
							String url;
							// 外观A小图
							JSONArray jAA = jsonQ.getJSONArray("WharmA");
							for (j = 0; j < jAA.length(); j++) {
								String imageUrl = jAA.getJSONObject(j).getString("Key");
								url = "http://image.auction.example/" + imageUrl + "@!harm-02";
								imageUrls.add(url);
							}
							// 外观B小图
							JSONArray jAB = jsonQ.getJSONArray("WharmB");
							for (j = 0; j < jAB.length(); j++) {
								String imageUrl = jAB.getJSONObject(j).getString("Key");
								url = "http://image.auction.example/" + imageUrl + "@!harm-02";
								imageUrls.add(url);
							}
							// 外观C小图
							JSONArray jAC = jsonQ.getJSONArray("WharmC");
							for (j = 0; j < jAC.length(); j++) {
								String imageUrl = jAC.getJSONObject(j).getString("Key");
								url = "http://image.auction.example/" + imageUrl + "@!harm-02";
								imageUrls.add(url);
							}
							
							// Only the first URL is shown as a thumbnail; the full list goes to
							// AuctionImagesActivity on click.
							if(imageUrls.size()>0){
								LinearLayout thumb1 = (LinearLayout)baseInfo.findViewById(R.id.imageThumb);
								LinearLayout thumb = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.auc_info_thumb, null);
								ImageView imageView = (ImageView)thumb.findViewById(R.id.thumbImage);
								// RGB_565 uses two bytes per pixel instead of four and has no
								// alpha; memory and disk caching let a thumbnail be reused without
								// refetching.
								DisplayImageOptions options = new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.progress_round)
								.showImageOnFail(R.drawable.noload)
								.cacheInMemory(true)
								.cacheOnDisk(true)
								.bitmapConfig(Bitmap.Config.RGB_565)
								.build();
								
								ImageLoader.getInstance().displayImage(imageUrls.get(0), imageView, options);
							
								TextView thumbTitle = (TextView)thumb.findViewById(R.id.thumbTitle);
								thumbTitle.setText("查看更多>>");
								thumb1.addView(thumb);	
								
								TextView showImagesCount = (TextView)baseInfo.findViewById(R.id.showImagesCount);
								showImagesCount.setText(""+imageUrls.size());
								thumbTitle.setOnClickListener(new View.OnClickListener() {
									
									@Override
									@Instrumented
									public void onClick(View v) {
										VdsAgent.onClick(this, v);
										// The list cannot be empty here, since these listeners are
										// only set when it has entries.
										if( imageUrls.size() == 0 ){
											Toast toast = Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT);
											if(!(toast instanceof Toast)){
											   toast.show();
										    }else{
											   VdsAgent.showToast((Toast) toast);
										    }
										}else{
										   Intent intent = new Intent();
										   Bundle bundle = new Bundle();
										   // Thumbnail lists are complete URLs and go with an
										   // empty preFix extra. The showMainImages listeners pass
										   // the raw field lists with no preFix.
										   bundle.putStringArrayList("images", imageUrls);
										   intent.putExtra("preFix", "");
										   intent.putExtras(bundle);
										   intent.setClass(getActivity(), AuctionImagesActivity.class);
										   startActivity(intent);
										}
									}
								});
								
								imageView.setOnClickListener(new View.OnClickListener() {
									
									@Override
									@Instrumented
									public void onClick(View v) {
										VdsAgent.onClick(this, v);
										if( imageUrls.size() == 0 ){
											Toast toast = Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT);
											if(!(toast instanceof Toast)){
											   toast.show();
										    }else{
											   VdsAgent.showToast((Toast) toast);
										    }
										}else{
										   Intent intent = new Intent();
										   Bundle bundle = new Bundle();
										   bundle.putStringArrayList("images", imageUrls);
										   intent.putExtra("preFix", "");
										   intent.putExtras(bundle);
										   intent.setClass(getActivity(), AuctionImagesActivity.class);
										   startActivity(intent);
										}
									}
								});
							}else{
								// With no thumbnails the tip area is hidden, and showImagesCount
								// keeps its layout text.
								RelativeLayout harmTip = (RelativeLayout)baseInfo.findViewById(R.id.harmTip);
								harmTip.setVisibility(View.GONE);
							}
							
							aucInfo.addView(baseInfo);
							//发动机
							View baseInfo1 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
							LinearLayout title1 = (LinearLayout)baseInfo1.findViewById(R.id.title);
							title1.setVisibility(View.GONE);
							TextView showImages1 = (TextView)baseInfo1.findViewById(R.id.showImages);
							showImages1.setVisibility(View.GONE);
							//标题
							textView1 = (TextView)baseInfo1.findViewById(R.id.baseTitle);
							textView1.setText("发动机");
							TableLayout layout1 = (TableLayout)baseInfo1.findViewById(R.id.baseDetail);
							j = 0;
							// Same two-per-row layout as the appearance section, with no
							// full-width special cases.
							while (j < fadongji.size()-1) {
								View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
								textView1 = (TextView)detailInfo.findViewById(R.id.leftTitle);
								textView1.setText(fadongji.get(j).getString("StruDetail"));
								textView2 = (TextView)detailInfo.findViewById(R.id.leftInfo);
								textView2.setText(fadongji.get(j).getString("Descs"));
								if(j != 0){
									if(!"良好".equals(fadongji.get(j).getString("Descs").trim()) && !"正常".equals(fadongji.get(j).getString("Descs").trim())){
										textView2.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
										TextPaint tp = textView2.getPaint();
										tp.setFakeBoldText(true);
									}
								}
								// The row, including its left entry, is only added when the
								// right-hand entry is not 备注. The same holds for hydraulics below.
								// The chassis section adds the row either way.
								if(!fadongji.get(j+1).getString("StruDetail").equals("备注") && (j+1)<fadongji.size()){
									TextView textView3 = (TextView)detailInfo.findViewById(R.id.rightTitle);
									textView3.setText(fadongji.get(j+1).getString("StruDetail"));
									
									TextView textView4 = (TextView)detailInfo.findViewById(R.id.rightInfo);
									textView4.setText(fadongji.get(j+1).getString("Descs"));
									if(!"良好".equals(fadongji.get(j+1).getString("Descs").trim()) && !"正常".equals(fadongji.get(j+1).getString("Descs").trim())){
										textView4.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
										TextPaint tp = textView4.getPaint();
										tp.setFakeBoldText(true);
									}
									layout1.addView(detailInfo);
								}
								j = j+2;
							}
							// Last engine entry in full width. An empty engine group throws here;
							// the appearance section has already been added by then.
							View detailInfo1 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail1, null);
							textView1 = (TextView)detailInfo1.findViewById(R.id.leftTitle);
							textView1.setText(fadongji.get(fadongji.size()-1).getString("StruDetail"));
							textView2 = (TextView)detailInfo1.findViewById(R.id.leftInfo);
							textView2.setText(fadongji.get(fadongji.size()-1).getString("Descs"));
							layout1.addView(detailInfo1);
							//查看大图
							showMainImages = (TextView)baseInfo1.findViewById(R.id.showMainImages);
							showMainImages.setText("查看发动机图片");
							//查看大图总数
							showMainImagesCount = (TextView)baseInfo1.findViewById(R.id.showMainImagesCount);
							// Counts flist, which this fragment only creates; the click below
							// toasts when it is empty.
							showMainImagesCount.setText(flist.size()+"");
							showMainImages.setOnClickListener(new View.OnClickListener() {
								@Override
								@Instrumented
								public void onClick(View view) {
									VdsAgent.onClick(this, view);
									if(flist.size() == 0){
										Toast toast = Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT);
										if(!(toast instanceof Toast)){
										   toast.show();
									    }else{
										   VdsAgent.showToast((Toast) toast);
									    }
									}else{
										Intent intent = new Intent();
										Bundle bundle = new Bundle();										
										bundle.putStringArrayList("images", flist);
										intent.putExtras(bundle);
										intent.setClass(getActivity(), AuctionImagesActivity.class);
										startActivity(intent);
									}
								}
							});
							
							// Engine thumbnails come from FharmA, FharmB and FharmC in that order,
							// built the same way as the appearance thumbnails.
							ArrayList<String> imageUrls1 = new ArrayList<String>();							
							// 发动机A小图
							JSONArray jAA1 = jsonQ.getJSONArray("FharmA");
							for (j = 0; j < jAA1.length(); j++) {
								String imageUrl1 = jAA1.getJSONObject(j).getString("Key");
								url = "http://image.auction.example/" + imageUrl1 + "@!harm-02";
								imageUrls1.add(url);
							}
							// 发动机B小图
							JSONArray jAB1 = jsonQ.getJSONArray("FharmB");
							for (j = 0; j < jAB1.length(); j++) {
								String imageUrl1 = jAB1.getJSONObject(j).getString("Key");
								url = "http://image.auction.example/" + imageUrl1 + "@!harm-02";
								imageUrls1.add(url);
							}
							// 发动机C小图
							JSONArray jAC1 = jsonQ.getJSONArray("FharmC");
							for (j = 0; j < jAC1.length(); j++) {
								String imageUrl1 = jAC1.getJSONObject(j).getString("Key");
								url = "http://image.auction.example/" + imageUrl1 + "@!harm-02";
								imageUrls1.add(url);
							}
							// Thumbnail, count and click handling match the appearance section;
							// only the list and the parent view differ.
							if(imageUrls1.size()>0){
								LinearLayout thumb1 = (LinearLayout)baseInfo1.findViewById(R.id.imageThumb);
								LinearLayout thumb = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.auc_info_thumb, null);
								ImageView imageView = (ImageView)thumb.findViewById(R.id.thumbImage);
								DisplayImageOptions options = new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.progress_round)
								.showImageOnFail(R.drawable.noload)
								.cacheInMemory(true)
								.cacheOnDisk(true)
								.bitmapConfig(Bitmap.Config.RGB_565)
								.build();
								
								ImageLoader.getInstance().displayImage(imageUrls1.get(0), imageView, options);
								TextView thumbTitle = (TextView)thumb.findViewById(R.id.thumbTitle);
								thumbTitle.setText("查看更多>>");
								thumb1.addView(thumb);	
								
								TextView showImagesCount = (TextView)baseInfo1.findViewById(R.id.showImagesCount);
								showImagesCount.setText(""+imageUrls1.size());
								thumbTitle.setOnClickListener(new View.OnClickListener() {
									
									@Override
									@Instrumented
									public void onClick(View v) {
										VdsAgent.onClick(this, v);
										if( imageUrls1.size() == 0 ){
											Toast toast = Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT);
											if(!(toast instanceof Toast)){
											   toast.show();
										    }else{
											   VdsAgent.showToast((Toast) toast);
										    }
										} else {
										   Intent intent = new Intent();
										   Bundle bundle = new Bundle();
										   bundle.putStringArrayList("images", imageUrls1);
										   intent.putExtra("preFix", "");
										   intent.putExtras(bundle);
										   intent.setClass(getActivity(), AuctionImagesActivity.class);
										   startActivity(intent);
										}
									}
								});
								imageView.setOnClickListener(new View.OnClickListener() {
									
									@Override
									@Instrumented
									public void onClick(View v) {
										VdsAgent.onClick(this, v);
										if( imageUrls1.size() == 0 ){
											Toast toast = Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT);
											if(!(toast instanceof Toast)){
											   toast.show();
										    }else{
											   VdsAgent.showToast((Toast) toast);
										    }
										} else {
										   Intent intent = new Intent();
										   Bundle bundle = new Bundle();
										   bundle.putStringArrayList("images", imageUrls1);
										   intent.putExtra("preFix", "");
										   intent.putExtras(bundle);
										   intent.setClass(getActivity(), AuctionImagesActivity.class);
										   startActivity(intent);
										}
									}
								});
							}else{
								RelativeLayout harmTip = (RelativeLayout)baseInfo1.findViewById(R.id.harmTip);
								harmTip.setVisibility(View.GONE);
							}
							
							aucInfo.addView(baseInfo1);
							
							//液压系统
							View baseInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
							LinearLayout title2 = (LinearLayout)baseInfo2.findViewById(R.id.title);
							title2.setVisibility(View.GONE);
							TextView showImages2 = (TextView)baseInfo2.findViewById(R.id.showImages);
							showImages2.setVisibility(View.GONE);
							//标题
							textView2 = (TextView)baseInfo2.findViewById(R.id.baseTitle);
							textView2.setText("液压系统");
							TableLayout layout2 = (TableLayout)baseInfo2.findViewById(R.id.baseDetail);
							j = 0;
							// Hydraulics follow the engine layout rules exactly.
							while (j < yeyaxitong.size()-1) {
								View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
								textView1 = (TextView)detailInfo.findViewById(R.id.leftTitle);
								textView1.setText(yeyaxitong.get(j).getString("StruDetail"));
								textView2 = (TextView)detailInfo.findViewById(R.id.leftInfo);
								textView2.setText(yeyaxitong.get(j).getString("Descs"));
								if(j != 0){
									if(!"良好".equals(yeyaxitong.get(j).getString("Descs").trim())  && !"正常".equals(yeyaxitong.get(j).getString("Descs").trim())){
										textView2.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
										TextPaint tp = textView2.getPaint();
										tp.setFakeBoldText(true);
									}
								}
								if(!yeyaxitong.get(j+1).getString("StruDetail").equals("备注") && (j+1)<yeyaxitong.size()){
									TextView textView3 = (TextView)detailInfo.findViewById(R.id.rightTitle);
									textView3.setText(yeyaxitong.get(j+1).getString("StruDetail"));
									
									TextView textView4 = (TextView)detailInfo.findViewById(R.id.rightInfo);
									textView4.setText(yeyaxitong.get(j+1).getString("Descs"));
									if(!"良好".equals(yeyaxitong.get(j+1).getString("Descs").trim()) && !"正常".equals(yeyaxitong.get(j+1).getString("Descs").trim())){
										textView4.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
										TextPaint tp = textView4.getPaint();
										tp.setFakeBoldText(true);
									}
									layout2.addView(detailInfo);
								}
								j = j+2;
							}
							// Last hydraulics entry in full width; an empty group throws into the
							// catch with two sections already shown.
							View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail1, null);
							textView1 = (TextView)detailInfo2.findViewById(R.id.leftTitle);
							textView1.setText(yeyaxitong.get(yeyaxitong.size()-1).getString("StruDetail"));
							textView2 = (TextView)detailInfo2.findViewById(R.id.leftInfo);
							textView2.setText(yeyaxitong.get(yeyaxitong.size()-1).getString("Descs"));
							layout2.addView(detailInfo2);
							//查看大图
							TextView showMainImages2 = (TextView)baseInfo2.findViewById(R.id.showMainImages);
							showMainImages2.setText("查看液压系统图片");
							//查看大图总数
							TextView showMainImagesCount2 = (TextView)baseInfo2.findViewById(R.id.showMainImagesCount);
							showMainImagesCount2.setText(ylist.size()+"");
							showMainImages2.setOnClickListener(new View.OnClickListener() {
								@Override
								@Instrumented
								public void onClick(View view) {
									VdsAgent.onClick(this, view);
									if(ylist.size() == 0){
										Toast toast = Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT);
										if(!(toast instanceof Toast)){
										   toast.show();
									    }else{
										   VdsAgent.showToast((Toast) toast);
									    }
									}else{
										Intent intent = new Intent();
										Bundle bundle = new Bundle();										
										bundle.putStringArrayList("images", ylist);
										intent.putExtras(bundle);
										intent.setClass(getActivity(), AuctionImagesActivity.class);
										startActivity(intent);
									}
								}
							});
							
							// Hydraulics thumbnails come from YharmA, YharmB and YharmC, in that
							// order.
							ArrayList<String> imageUrls2 = new ArrayList<String>();							
							
							// 液压系统A小图
							JSONArray jAA2 = jsonQ.getJSONArray("YharmA");
							for (j = 0; j < jAA2.length(); j++) {
								String imageUrl2 = jAA2.getJSONObject(j).getString("Key");
								url = "http://image.auction.example/" + imageUrl2 + "@!harm-02";
								imageUrls2.add(url);
							}
							// 液压系统B小图
							JSONArray jAB2 = jsonQ.getJSONArray("YharmB");
							for (j = 0; j < jAB2.length(); j++) {
								String imageUrl2 = jAB2.getJSONObject(j).getString("Key");
								url = "http://image.auction.example/" + imageUrl2 + "@!harm-02";
								imageUrls2.add(url);
							}
							// 液压系统C小图
							JSONArray jAC2 = jsonQ.getJSONArray("YharmC");
							for (j = 0; j < jAC2.length(); j++) {
								String imageUrl2 = jAC2.getJSONObject(j).getString("Key");
								url = "http://image.auction.example/" + imageUrl2 + "@!harm-02";
								imageUrls2.add(url);
							}
							if(imageUrls2.size()>0){
								LinearLayout thumb1 = (LinearLayout)baseInfo2.findViewById(R.id.imageThumb);
								LinearLayout thumb = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.auc_info_thumb, null);
								ImageView imageView = (ImageView)thumb.findViewById(R.id.thumbImage);
								DisplayImageOptions options = new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.progress_round)
								.showImageOnFail(R.drawable.noload)
								.cacheInMemory(true)
								.cacheOnDisk(true)
								.bitmapConfig(Bitmap.Config.RGB_565)
								.build();
								
								ImageLoader.getInstance().displayImage(imageUrls2.get(0), imageView, options);
								TextView thumbTitle = (TextView)thumb.findViewById(R.id.thumbTitle);
								thumbTitle.setText("查看更多>>");
								thumb1.addView(thumb);	
								
								TextView showImagesCount = (TextView)baseInfo2.findViewById(R.id.showImagesCount);
								showImagesCount.setText(""+imageUrls2.size());
								thumbTitle.setOnClickListener(new View.OnClickListener() {
									
									@Override
									@Instrumented
									public void onClick(View v) {
										VdsAgent.onClick(this, v);
										if( imageUrls2.size() == 0 ){
											Toast toast = Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT);
											if(!(toast instanceof Toast)){
											   toast.show();
										    }else{
											   VdsAgent.showToast((Toast) toast);
										    }
										} else {
										   Intent intent = new Intent();
										   Bundle bundle = new Bundle();
										   bundle.putStringArrayList("images", imageUrls2);
										   intent.putExtra("preFix", "");
										   intent.putExtras(bundle);
										   intent.setClass(getActivity(), AuctionImagesActivity.class);
										   startActivity(intent);
										}
									}
								});
								imageView.setOnClickListener(new View.OnClickListener() {
									
									@Override
									@Instrumented
									public void onClick(View v) {
										VdsAgent.onClick(this, v);
										if( imageUrls2.size() == 0 ){
											Toast toast = Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT);
											if(!(toast instanceof Toast)){
											   toast.show();
										    }else{
											   VdsAgent.showToast((Toast) toast);
										    }
										} else {
										   Intent intent = new Intent();
										   Bundle bundle = new Bundle();
										   bundle.putStringArrayList("images", imageUrls2);
										   intent.putExtra("preFix", "");
										   intent.putExtras(bundle);
										   intent.setClass(getActivity(), AuctionImagesActivity.class);
										   startActivity(intent);
										}
									}
								});
							}else{
								RelativeLayout harmTip = (RelativeLayout)baseInfo2.findViewById(R.id.harmTip);
								harmTip.setVisibility(View.GONE);
							}
							
							aucInfo.addView(baseInfo2);
							
							//底盘件
							View baseInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
							LinearLayout title3 = (LinearLayout)baseInfo3.findViewById(R.id.title);
							title3.setVisibility(View.GONE);
							TextView showImages3 = (TextView)baseInfo3.findViewById(R.id.showImages);
							showImages3.setVisibility(View.GONE);
							//标题
							TextView textView3 = (TextView)baseInfo3.findViewById(R.id.baseTitle);
							textView3.setText("底盘件");
							TableLayout layout3 = (TableLayout)baseInfo3.findViewById(R.id.baseDetail);
							j = 0;
							// Chassis rows: when the right-hand entry is 备注, the right half is
							// left as inflated, and the row is added anyway.
							while (j < dipanjian.size()-1) {
								View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
								textView1 = (TextView)detailInfo.findViewById(R.id.leftTitle);
								textView1.setText(dipanjian.get(j).getString("StruDetail"));
								textView2 = (TextView)detailInfo.findViewById(R.id.leftInfo);
								textView2.setText(dipanjian.get(j).getString("Descs"));
								if(j != 0){
									if(!"良好".equals(dipanjian.get(j).getString("Descs").trim())  && !"正常".equals(dipanjian.get(j).getString("Descs").trim())){
										textView2.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
										TextPaint tp = textView2.getPaint();
										tp.setFakeBoldText(true);
									}
								}
								if(!dipanjian.get(j+1).getString("StruDetail").equals("备注") && (j+1)<dipanjian.size()){
									TextView textView4 = (TextView)detailInfo.findViewById(R.id.rightTitle);
									textView4.setText(dipanjian.get(j+1).getString("StruDetail"));
									
									TextView textView5 = (TextView)detailInfo.findViewById(R.id.rightInfo);
									textView5.setText(dipanjian.get(j+1).getString("Descs"));
									if(!"良好".equals(dipanjian.get(j+1).getString("Descs").trim()) && !"正常".equals(dipanjian.get(j+1).getString("Descs").trim())){
										textView5.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
										TextPaint tp = textView5.getPaint();
										tp.setFakeBoldText(true);
									}
								}
								layout3.addView(detailInfo);
								j = j+2;
							}
							// Last chassis entry in full width; an empty group throws into the
							// catch after three sections are shown.
							View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail1, null);
							textView1 = (TextView)detailInfo3.findViewById(R.id.leftTitle);
							textView1.setText(dipanjian.get(dipanjian.size()-1).getString("StruDetail"));
							textView2 = (TextView)detailInfo3.findViewById(R.id.leftInfo);
							textView2.setText(dipanjian.get(dipanjian.size()-1).getString("Descs"));
							layout3.addView(detailInfo3);
							//查看大图
							TextView showMainImages3 = (TextView)baseInfo3.findViewById(R.id.showMainImages);
							showMainImages3.setText("查看底盘件图片");
							
							//查看大图总数
							TextView showMainImagesCount3 = (TextView)baseInfo3.findViewById(R.id.showMainImagesCount);
							showMainImagesCount3.setText(dlist.size()+"");
							showMainImages3.setOnClickListener(new View.OnClickListener() {
								@Override
								@Instrumented
								public void onClick(View view) {
									VdsAgent.onClick(this, view);
									if(dlist.size() == 0){
										Toast toast = Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT);
										if(!(toast instanceof Toast)){
										   toast.show();
									    }else{
										   VdsAgent.showToast((Toast) toast);
									    }
									}else{
										Intent intent = new Intent();
										Bundle bundle = new Bundle();										
										bundle.putStringArrayList("images", dlist);
										intent.putExtras(bundle);
										intent.setClass(getActivity(), AuctionImagesActivity.class);
										startActivity(intent);
									}
								}
							});
							
							// Chassis thumbnails come from DharmA, DharmB and DharmC, in that
							// order.
							ArrayList<String> imageUrls3 = new ArrayList<String>();							
							// 底盘件A小图
							JSONArray jAA3 = jsonQ.getJSONArray("DharmA");
							for (j = 0; j < jAA3.length(); j++) {
								String imageUrl3 = jAA3.getJSONObject(j).getString("Key");
								url = "http://image.auction.example/" + imageUrl3 + "@!harm-02";
								imageUrls3.add(url);
							}
							// 底盘件B小图
							JSONArray jAB3 = jsonQ.getJSONArray("DharmB");
							for (j = 0; j < jAB3.length(); j++) {
								String imageUrl3 = jAB3.getJSONObject(j).getString("Key");
								url = "http://image.auction.example/" + imageUrl3 + "@!harm-02";
								imageUrls3.add(url);
							}
							// 底盘件C小图
							JSONArray jAC3 = jsonQ.getJSONArray("DharmC");
							for (j = 0; j < jAC3.length(); j++) {
								String imageUrl3 = jAC3.getJSONObject(j).getString("Key");
								url = "http://image.auction.example/" + imageUrl3 + "@!harm-02";
								imageUrls3.add(url);
							}
							if(imageUrls3.size()>0){
								LinearLayout thumb1 = (LinearLayout)baseInfo3.findViewById(R.id.imageThumb);
								LinearLayout thumb = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.auc_info_thumb, null);
								ImageView imageView = (ImageView)thumb.findViewById(R.id.thumbImage);
								DisplayImageOptions options = new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.progress_round)
								.showImageOnFail(R.drawable.noload)
								.cacheInMemory(true)
								.cacheOnDisk(true)
								.bitmapConfig(Bitmap.Config.RGB_565)
								.build();
								
								ImageLoader.getInstance().displayImage(imageUrls3.get(0), imageView, options);
								TextView thumbTitle = (TextView)thumb.findViewById(R.id.thumbTitle);
								thumbTitle.setText("查看更多>>");
								thumb1.addView(thumb);	
								
								TextView showImagesCount = (TextView)baseInfo3.findViewById(R.id.showImagesCount);
								showImagesCount.setText(""+imageUrls3.size());
								thumbTitle.setOnClickListener(new View.OnClickListener() {
									
									@Override
									@Instrumented
									public void onClick(View v) {
										VdsAgent.onClick(this, v);
										if( imageUrls3.size() == 0 ){
											Toast toast = Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT);
											if(!(toast instanceof Toast)){
											   toast.show();
										    }else{
											   VdsAgent.showToast((Toast) toast);
										    }
										} else {
										   Intent intent = new Intent();
										   Bundle bundle = new Bundle();
										   bundle.putStringArrayList("images", imageUrls3);
										   intent.putExtra("preFix", "");
										   intent.putExtras(bundle);
										   intent.setClass(getActivity(), AuctionImagesActivity.class);
										   startActivity(intent);
										}
									}
								});
								imageView.setOnClickListener(new View.OnClickListener() {
									
									@Override
									@Instrumented
									public void onClick(View v) {
										VdsAgent.onClick(this, v);
										if( imageUrls3.size() == 0 ){
											Toast toast = Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT);
											if(!(toast instanceof Toast)){
											   toast.show();
										    }else{
											   VdsAgent.showToast((Toast) toast);
										    }
										} else {
										   Intent intent = new Intent();
										   Bundle bundle = new Bundle();
										   bundle.putStringArrayList("images", imageUrls3);
										   intent.putExtra("preFix", "");
										   intent.putExtras(bundle);
										   intent.setClass(getActivity(), AuctionImagesActivity.class);
										   startActivity(intent);
										}
									}
								});
							}else{
								RelativeLayout harmTip = (RelativeLayout)baseInfo3.findViewById(R.id.harmTip);
								harmTip.setVisibility(View.GONE);
							}
							
							aucInfo.addView(baseInfo3);
							// The dialog is removed only after all four sections are built; an
							// exception on the way removes it in the catch instead.
							removeDialog();
						}
												
					}else{
						removeDialog();
						Toast toast = Toast.makeText(getActivity(), jObject.getString("message"), Toast.LENGTH_SHORT);
						if(!(toast instanceof Toast)){
							toast.show();
				        }else{
							VdsAgent.showToast((Toast) toast);
				        }
					}
				} catch (Exception e) {
					// Any JSON or layout failure ends the build here; sections added before the
					// failure stay in auc_info.
					removeDialog();
					e.printStackTrace();
				
				}
			}
			
			// On a network failure only the dialog is removed; no message is shown and nothing is
			// retried.
			public void onFailure(Throwable t,int errorNo,String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				removeDialog();
			};
		});
	}
	
	
}
