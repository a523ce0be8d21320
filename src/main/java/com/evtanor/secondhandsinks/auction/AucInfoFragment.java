/*
 * Builds an auction item's equipment-detail tab by chaining HTTP requests and filling the auc_info
 * LinearLayout with inflated table rows. onCreateView reads proId, aucId and zblog from the host
 * activity's intent and calls loadData. The last key of loadData's data object picks one of
 * several basic-info table layouts. For types "27" and "28", loadData starts loadInfoDetail, which
 * leads into initImages, plus four initMainImages requests that fill wlist, flist, ylist and
 * dlist; every other type goes through initSingleImages. The progress dialog opens in loadData's
 * onStart, and the later callbacks and error paths close it with removeDialog.
 */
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
import org.json.JSONException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import com.evtanor.secondhandsinks.WebVideoActivity;
import com.evtanor.secondhandsinks.auction.day.AuctionDayWedActivity;
import com.evtanor.secondhandsinks.utility.Alert;
import java.util.Iterator;

/**
 * The http client and the showDialog/removeDialog pair are not declared here, so they come from
 * BasicFragment. Every request below goes through that client. The dialog they control is shared
 * by all the callbacks, and several of them may run at the same time.
 */
public class AucInfoFragment extends BasicFragment {

	/**
	 * Taken from the intent extras in onCreateView and sent unchanged as the aucId parameter of
	 * the FindProModel request in loadData. No other method reads it.
	 */
	private String aucId;//拍卖ID
	// 商品Id
	private String proId;//商品ID
	/**
	 * Root of the inflated auc_info layout. It is assigned in onCreateView before loadData runs,
	 * and the callbacks look up R.id.auc_info in it later. Inside the type branches of loadData, a
	 * local TextView named view hides this field.
	 */
	private View view;
	private Activity mActivity;
	/**
	 * Extra read in onCreateView. Each return-rule and quality-rule link compares it with "1" when
	 * tapped, and the result picks which of two rule pages AuctionDayWedActivity opens.
	 */
	private String zblog;

	DecimalFormat df = new DecimalFormat("#,###.##");
	/**
	 * Filled only by the "W/W" call of initMainImages, which swaps in a new list instead of adding
	 * to this one. The appearance section's image link and showAllImages read the field when
	 * tapped, so they see the list that is current at that moment.
	 */
	private ArrayList<String> wlist=new ArrayList<String>(); 	//外观图片
	/**
	 * Filled only by the "F/F" call of initMainImages, which replaces the whole list. The engine
	 * section's image link and showAllImages read the field when tapped.
	 */
	private ArrayList<String> flist=new ArrayList<String>(); 	//发动机图片
	/**
	 * Filled only by the "Y/Y" call of initMainImages, which replaces the whole list. The
	 * hydraulic section's image link and showAllImages read it when tapped.
	 */
	private ArrayList<String> ylist=new ArrayList<String>(); 	//液压系统图片
	/**
	 * Filled only by the "D/D" call of initMainImages, which replaces the whole list. The chassis
	 * section's image link and showAllImages read it when tapped.
	 */
	private ArrayList<String> dlist=new ArrayList<String>(); 	//底盘图片
	/**
	 * Holds the raw data string from loadInfoDetail. initImages parses it as a JSON array whose
	 * rows carry StruPart, StruDetail and Descs. loadInfoDetail stores it before calling
	 * initImages, so the value is in place when that method reads it.
	 */
	private String detailInfos="";	//存储详细配置信息
	/**
	 * The empty string is what the check in onSuccess reads as "no type found". Because this is a
	 * field, it keeps the last type seen across repeated loadData calls.
	 */
	// 商品类型
	private String proType="";		//设备类型
	/**
	 * Cleared by the first onStart of the loadData request. The progress dialog therefore opens at
	 * most once per fragment instance, even if loadData runs again.
	 */
	private boolean isshow=true;
	private TextView attention;//关注
	private String uid;
	/**
	 * Full-size image URLs gathered by initSingleImages. That method clears the list at the start
	 * of each successful reply and refills it. The thumbnail, showAllImage and firstImage
	 * listeners read the field when tapped.
	 */
	private ArrayList<String> arr=new ArrayList<String>();
	private Toast mToast;
	/**
	 * Inflates auc_info and starts loading only when an activity is attached. Without an activity
	 * it returns the bare layout and sends no request. The extras bundle is used with no null
	 * check, so the host activity has to be started with extras.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.auc_info, container, false);
		
		// Callbacks and lookups below go through getActivity(), so the load is skipped when the
		// fragment is not yet attached to an activity.
		if (getActivity() == null) {
			return view;
		}
		
		// The extras come from the host activity's intent, not from the fragment's arguments. The
		// fragment therefore shows whichever item the activity was opened for.
		Bundle bundle = getActivity().getIntent().getExtras();
		// The aucName lookup returns a value that is not stored. Only proId, aucId and zblog are
		// kept from the bundle.
		bundle.getString("aucName");
		proId=bundle.getString("proId");
		aucId=bundle.getString("aucId");
		zblog=bundle.getString("zblog");
		// The user id comes from the application singleton and is sent as the userId parameter of
		// the FindProModel request.
		uid=SHSApplication.getInstance().getUserId_2();
		
		
		// This call must come after the assignments above, because loadData copies proId, aucId
		// and uid into its request parameters right away.
		loadData();
		
		return view;
		
	}
	
	public void initView() {
		
	}

	/**
	 * 初始化数据images
	 */
	public void initImages(){
		// Fetches the product's image key arrays and builds four condition sections from
		// detailInfos: appearance, engine, hydraulic system and chassis. loadInfoDetail sets
		// detailInfos and then calls this method. Rows are grouped by StruPart. Each group becomes
		// a table of paired rows plus one trailing full-width row, a main-image link backed by one
		// of the list fields, and a single thumbnail that opens all the section's images.
		final String url = "https://www.auction.example/api/Auction/FindProductInfo";
		AjaxParams params = new AjaxParams();
		// Only the product id is sent. The reply's data object holds the per-part thumbnail
		// arrays, such as WharmA, FharmB or DharmC.
		params.put("id", proId);
		
		// Sent through the inherited http client. The callbacks below run after the request
		// completes, by which time the basic-info table from loadData is already in auc_info.
		http.get(url, params, new AjaxCallBack<String>(){

			// All section building happens inside one try block. Any missing key, wrong type or
			// empty group aborts the remaining sections, and the catch at the end dismisses the
			// dialog.
			public void onSuccess(String t) {
				super.onSuccess(t);				
				try {
					JSONObject jObject = new JSONObject(t);					
					// A false success flag skips section building and shows the server's message
					// instead, in the else branch further down.
					if(jObject.getBoolean("success")){
						// detailInfos is parsed here rather than in loadInfoDetail. A malformed
						// value therefore throws inside this try and ends up in the catch that
						// dismisses the dialog.
						JSONArray jsonA = new JSONArray(detailInfos);
						// data arrives as a string that contains a JSON object, so it is parsed a
						// second time. jsonQ supplies the thumbnail key arrays for all four
						// sections.
						JSONObject jsonQ = new JSONObject(jObject.getString("data"));
						JSONObject json;
						
						// One list per StruPart label. Rows whose StruPart matches none of the
						// four labels are dropped. The order within each list follows the order of
						// detailInfos.
						List<JSONObject> shebei= new  ArrayList<JSONObject>();
						List<JSONObject> fadongji= new  ArrayList<JSONObject>();
						List<JSONObject> yeyaxitong= new  ArrayList<JSONObject>();
						List<JSONObject> dipanjian= new  ArrayList<JSONObject>();
						
						if(jsonA.length() > 0){							
							// Buckets each row by exact StruPart text. For rows labelled 发动机, 设备外观
							// and 发动机 in that order, the engine list gets rows 0 and 2 and the
							// appearance list gets row 1. An empty array leaves all four lists
							// empty.
							for(int i=0;i<jsonA.length();i++){
								json = jsonA.getJSONObject(i);
								if("设备外观".equals(json.getString("StruPart"))){
									shebei.add(json);
									// Logs the whole appearance list each time a row is added to
									// it.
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
						
						// Sections are added to the same auc_info layout that loadData cleared and
						// filled with the basic-info table, so they appear below that table.
						LinearLayout aucInfo = (LinearLayout)view.findViewById(R.id.auc_info);
						// Every section is built and attached only while the fragment has an
						// activity, because inflation and color lookups go through getActivity().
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
							// Every appearance row below is added to this TableLayout inside the
							// section's own baseInfo view.
							TableLayout layout = (TableLayout)baseInfo.findViewById(R.id.baseDetail);
							// j is shared by the pairing loop and, further down, by the
							// thumbnail-key loops, so it is reset before each use.
							int j;
							j = 0;
							// Walks the appearance rows two at a time. Each pass builds one table
							// row from item j and, when it can, item j+1. The size-1 bound leaves
							// the last item for the full-width row after the loop. For five
							// ordinary items, the passes at j=0 and j=2 build pairs (0,1) and
							// (2,3), j=4 fails the test, and item 4 is added below.
							while (j < shebei.size()-1) {
								// Rows labelled 驾驶室 or 工作装置 never share a table row. In the left
								// slot they get their own auc_info_detail1 full-width row here; in
								// the right slot, the look-ahead branch below handles them.
								if("驾驶室".equals(shebei.get(j).getString("StruDetail")) || "工作装置".equals(shebei.get(j).getString("StruDetail"))){
									// auc_info_detail1 has only the left title and info cells, so
									// the special row spans the table width with no right column.
									View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail1, null);
									TextView textView1 = (TextView)detailInfo.findViewById(R.id.leftTitle);
									textView1.setText(shebei.get(j).getString("StruDetail"));
									TextView textView2 = (TextView)detailInfo.findViewById(R.id.leftInfo);
									textView2.setText(shebei.get(j).getString("Descs"));
									// Together with the j = j+2 at the bottom of the loop, this
									// moves j forward by one. The item after the special row then
									// starts the next pair instead of being skipped.
									j--;
									layout.addView(detailInfo);
								} else {
									// An ordinary item opens a two-column auc_info_detail row with
									// itself on the left. The right side is decided by the
									// look-ahead below.
									View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
									TextView textView1 = (TextView)detailInfo.findViewById(R.id.leftTitle);
									textView1.setText(shebei.get(j).getString("StruDetail"));
									TextView textView2 = (TextView)detailInfo.findViewById(R.id.leftInfo);
									textView2.setText(shebei.get(j).getString("Descs"));
									// The item at index 0 is never highlighted in the left column.
									// From index 1 on, a description that is not 良好 or 正常 after
									// trimming is drawn in the auctionlan color with fake bold.
									if(j != 0){
										// trim is applied only for the comparison; the text shown
										// is the untrimmed Descs value set above.
										if(!"良好".equals(shebei.get(j).getString("Descs").trim()) && !"正常".equals(shebei.get(j).getString("Descs").trim())){
											textView2.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
											TextPaint tp = textView2.getPaint();
											tp.setFakeBoldText(true);
										}
									}
									// With the loop bound of size-1, j+1 is always a valid index
									// here, so this guard and the repeated bound test on the next
									// line both hold.
									if(j+1 < shebei.size()){
										// When the next item is 备注, the right column keeps the
										// inflated layout's text. j still moves on by two, so that
										// 备注 item is shown only if it is the last item, through
										// the trailing full-width row.
										if(!shebei.get(j+1).getString("StruDetail").equals("备注") && (j+1)<shebei.size()){
											// A special label in the right slot cannot share the
											// row. The current item is added with a blank right
											// column, the special item gets its own full-width
											// row, and both are consumed.
											if("驾驶室".equals(shebei.get(j+1).getString("StruDetail")) || "工作装置".equals(shebei.get(j+1).getString("StruDetail"))){
												TextView textView3 = (TextView)detailInfo.findViewById(R.id.rightTitle);
												textView3.setText("");
												
												TextView textView4 = (TextView)detailInfo.findViewById(R.id.rightInfo);
												textView4.setText("");
												
												// The current item's half-filled row is added before
												// the special row, so the table keeps the source
												// order: item j, then the full-width item j+1.
												layout.addView(detailInfo);
												
												// The same full-width layout as the left-slot case,
												// this time filled from item j+1.
												View detailInfo1 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail1, null);
												TextView textView31 = (TextView)detailInfo1.findViewById(R.id.leftTitle);
												textView31.setText(shebei.get(j+1).getString("StruDetail"));
												
												TextView textView41 = (TextView)detailInfo1.findViewById(R.id.leftInfo);
												textView41.setText(shebei.get(j+1).getString("Descs"));
												layout.addView(detailInfo1);
												// Both item j and item j+1 are used up. continue
												// skips the shared addView and increment at the
												// bottom, which would otherwise add detailInfo a
												// second time and move j twice.
												j = j+2;
												continue;
											} else {
												// An ordinary right-slot item fills the second
												// column of the same row.
												TextView textView3 = (TextView)detailInfo.findViewById(R.id.rightTitle);
												textView3.setText(shebei.get(j+1).getString("StruDetail"));
												
												TextView textView4 = (TextView)detailInfo.findViewById(R.id.rightInfo);
												textView4.setText(shebei.get(j+1).getString("Descs"));
												// Unlike the left column, the right column has no
												// index exception. Any description other than 良好 or
												// 正常 is highlighted, including item 1.
												if(!"良好".equals(shebei.get(j+1).getString("Descs").trim()) && !"正常".equals(shebei.get(j+1).getString("Descs").trim())){
													textView4.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
													TextPaint tp = textView4.getPaint();
													tp.setFakeBoldText(true);
												}
											}											
										}
									}
									// Adds the pair row, or the single-item row when the next item
									// was 备注.
									layout.addView(detailInfo);
								}
								// Moves past the pair. After a left-slot special row's j--, the
								// net step is one.
								j = j+2;
							} 
							// The last item always gets a full-width row after the loop. With A,
							// B, 工作装置, C, D, E: j=0 pairs A and B; j=2 gives 工作装置 a full row and
							// moves j to 3; j=3 pairs C and D; j=5 ends the loop, and E is added
							// here.
							View detailInfo0 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail1, null);
							TextView textView1 = (TextView)detailInfo0.findViewById(R.id.leftTitle);
							// For an empty appearance list, get(-1) throws
							// IndexOutOfBoundsException. The catch at the end of onSuccess then
							// dismisses the dialog, and no section is attached.
							textView1.setText(shebei.get(shebei.size()-1).getString("StruDetail"));
							TextView textView2 = (TextView)detailInfo0.findViewById(R.id.leftInfo);
							textView2.setText(shebei.get(shebei.size()-1).getString("Descs"));
							layout.addView(detailInfo0);
							//查看大图
							TextView showMainImages = (TextView)baseInfo.findViewById(R.id.showMainImages);
							// showMainImages is the link to the part's full-size images held in
							// wlist, as opposed to the thumbnail strip built further down.
							showMainImages.setText("查看设备外观图片");
							//查看大图总数
							TextView showMainImagesCount = (TextView)baseInfo.findViewById(R.id.showMainImagesCount);
							// The count is read from wlist when this section is built. The image
							// requests started in loadData may not have answered yet, so the
							// number can lag behind the list the link opens later.
							showMainImagesCount.setText(wlist.size()+"");
							// The listener reads the wlist field at click time, not the list that
							// existed when the section was built, so it picks up a reply from
							// initMainImages that arrives later.
							showMainImages.setOnClickListener(new View.OnClickListener() {
								@Override
								@Instrumented
								public void onClick(View view) {
									// Passes the click to VdsAgent before handling it, as the
									// other @Instrumented listeners in this class do.
									VdsAgent.onClick(this, view);
									// With an empty wlist this handler does nothing at all; the
									// other three sections show a toast in that case.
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
							
							// Thumbnail URLs for this section. The keys of WharmA, WharmB and
							// WharmC are read in that order, and each is placed between a fixed
							// image host and a fixed style suffix.
							ArrayList<String> imageUrls = new ArrayList<String>();
							String url;
							// 外观A小图
							JSONArray jAA = jsonQ.getJSONArray("WharmA");
							// Each entry must be an object with a Key. A missing array or key
							// throws and stops all remaining sections through the catch below.
							for (j = 0; j < jAA.length(); j++) {
								// The key is used as stored, with no encoding. Its slashes become
								// path segments of the URL.
								String imageUrl = jAA.getJSONObject(j).getString("Key");
								// The thumbnail URL is the host, the key, then the suffix. For key
								// a/b.jpg the result is the host followed by a/b.jpg and the
								// suffix.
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
							
							// Only one thumbnail is shown per section, loaded from the first URL.
							// The count label shows the total. When there are no URLs, the harmTip
							// block is hidden instead.
							if(imageUrls.size()>0){
								// imageThumb is the container inside this section's baseInfo. The
								// inflated auc_info_thumb goes into it, not into auc_info.
								LinearLayout thumb1 = (LinearLayout)baseInfo.findViewById(R.id.imageThumb);
								LinearLayout thumb = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.auc_info_thumb, null);
								ImageView imageView = (ImageView)thumb.findViewById(R.id.thumbImage);
								// Shows progress_round while loading and noload on failure, caches
								// in memory and on disk, and decodes as RGB_565, which takes two
								// bytes per pixel instead of four.
								DisplayImageOptions options = new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.progress_round)
								.showImageOnFail(R.drawable.noload)
								.cacheInMemory(true)
								.cacheOnDisk(true)
								.bitmapConfig(Bitmap.Config.RGB_565)
								.build();
								
								// ImageLoader loads the image in the background and sets it on the
								// view later, so this call returns at once.
								ImageLoader.getInstance().displayImage(imageUrls.get(0), imageView, options);
							
								TextView thumbTitle = (TextView)thumb.findViewById(R.id.thumbTitle);
								// The thumbnail title becomes a "view more" link to the full list
								// of this section's thumbnail URLs.
								thumbTitle.setText("查看更多>>");
								thumb1.addView(thumb);	
								
								TextView showImagesCount = (TextView)baseInfo.findViewById(R.id.showImagesCount);
								// The count is the total across all three arrays. For example, 2,
								// 0 and 3 keys give 5, even though only the first image is shown.
								showImagesCount.setText(""+imageUrls.size());
								// Opens AuctionImagesActivity with every thumbnail URL of this
								// section and an empty preFix extra. Tapping the title and tapping
								// the image below do the same thing.
								thumbTitle.setOnClickListener(new View.OnClickListener() {
									
									@Override
									@Instrumented
									public void onClick(View v) {
										VdsAgent.onClick(this, v);
										if( imageUrls.size() == 0 ){
											Toast toast = Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT);
											// toast is declared as Toast, so the instanceof test
											// holds and VdsAgent.showToast is the branch that
											// runs.
											if(!(toast instanceof Toast)){
											   toast.show();
										    }else{
											   VdsAgent.showToast(toast);
										    }
										}else{
										   // The images list is passed through a Bundle, and
										   // putExtras merges it with the preFix extra set on the
										   // intent just before.
										   Intent intent = new Intent();
										   Bundle bundle = new Bundle();
										   bundle.putStringArrayList("images", imageUrls);
										   // preFix is sent empty, so the receiving activity gets
										   // the full URLs as built above, with nothing to
										   // prepend.
										   intent.putExtra("preFix", "");
										   intent.putExtras(bundle);
										   intent.setClass(getActivity(), AuctionImagesActivity.class);
										   startActivity(intent);
										}
									}
								});
								
								// The image itself uses the same handler as the title link, so
								// either tap opens the same list.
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
											   VdsAgent.showToast(toast);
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
								// Without thumbnails, harmTip is hidden, so the section shows only
								// the table and the main-image link.
								RelativeLayout harmTip = (RelativeLayout)baseInfo.findViewById(R.id.harmTip);
								harmTip.setVisibility(View.GONE);
							}
							
							// The appearance section is added first. The engine, hydraulic and
							// chassis sections follow in that order.
							aucInfo.addView(baseInfo);
							//发动机
							View baseInfo1 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
							// The engine section repeats the appearance layout. Its pairing loop
							// has no special-label handling, and its rows come from the fadongji
							// list.
							LinearLayout title1 = (LinearLayout)baseInfo1.findViewById(R.id.title);
							title1.setVisibility(View.GONE);
							TextView showImages1 = (TextView)baseInfo1.findViewById(R.id.showImages);
							showImages1.setVisibility(View.GONE);
							//标题
							textView1 = (TextView)baseInfo1.findViewById(R.id.baseTitle);
							textView1.setText("发动机");
							// Rows of the engine section go into this section's own baseDetail
							// table.
							TableLayout layout1 = (TableLayout)baseInfo1.findViewById(R.id.baseDetail);
							// j is reset after the appearance thumbnail loops used it.
							j = 0;
							// Pairs items two at a time, as in the appearance section. For three
							// items, j=0 builds pair (0,1), j=2 fails the test, and item 2 becomes
							// the trailing full-width row.
							while (j < fadongji.size()-1) {
								// Every engine pair uses the two-column auc_info_detail row, since
								// no label gets a full-width row of its own in this section.
								View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
								textView1 = (TextView)detailInfo.findViewById(R.id.leftTitle);
								textView1.setText(fadongji.get(j).getString("StruDetail"));
								textView2 = (TextView)detailInfo.findViewById(R.id.leftInfo);
								textView2.setText(fadongji.get(j).getString("Descs"));
								// The left cell of index 0 is exempt from highlighting; later left
								// cells with a description other than 良好 or 正常 turn auctionlan and
								// bold.
								if(j != 0){
									if(!"良好".equals(fadongji.get(j).getString("Descs").trim()) && !"正常".equals(fadongji.get(j).getString("Descs").trim())){
										textView2.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
										TextPaint tp = textView2.getPaint();
										tp.setFakeBoldText(true);
									}
								}
								// Reading j+1 before the bounds test works because the loop bound
								// keeps j+1 below the size. When item j+1 is 备注, the whole row,
								// including item j, is left out, and j still moves on by two.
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
									// Adding the row inside the 备注 test is what drops item j when
									// it is followed by 备注, unlike the chassis section further
									// down.
									layout1.addView(detailInfo);
								}
								// Steps to the next pair. The engine loop never steps back, so j
								// is always even at the top of the loop.
								j = j+2;
							}
							// The last engine item always gets its own full-width row. An empty
							// engine list throws at get(-1) and aborts the remaining sections
							// through the catch.
							View detailInfo1 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail1, null);
							textView1 = (TextView)detailInfo1.findViewById(R.id.leftTitle);
							// size()-1 is the last index. With three items, item 2 is shown here
							// after the single pair (0,1).
							textView1.setText(fadongji.get(fadongji.size()-1).getString("StruDetail"));
							textView2 = (TextView)detailInfo1.findViewById(R.id.leftInfo);
							textView2.setText(fadongji.get(fadongji.size()-1).getString("Descs"));
							layout1.addView(detailInfo1);
							//查看大图
							showMainImages = (TextView)baseInfo1.findViewById(R.id.showMainImages);
							showMainImages.setText("查看发动机图片");
							//查看大图总数
							showMainImagesCount = (TextView)baseInfo1.findViewById(R.id.showMainImagesCount);
							// flist is read now for the count, while the listener reads the field
							// again when tapped.
							showMainImagesCount.setText(flist.size()+"");
							// Opens the engine's full-size images from flist, or shows a toast
							// when flist is still empty.
							showMainImages.setOnClickListener(new View.OnClickListener() {
								@Override
								@Instrumented
								public void onClick(View view) {
									VdsAgent.onClick(this, view);
									// Unlike the appearance link, an empty list shows a toast,
									// which covers the case where the F/F request has not answered
									// yet.
									if(flist.size() == 0){
										Toast toast = Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT);
										if(!(toast instanceof Toast)){
										   toast.show();
									    }else{
										   VdsAgent.showToast(toast);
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
							
							// Thumbnail URLs come from FharmA, FharmB and FharmC in that order,
							// built the same way as the appearance thumbnails.
							ArrayList<String> imageUrls1 = new ArrayList<String>();							
							// 发动机A小图
							JSONArray jAA1 = jsonQ.getJSONArray("FharmA");
							// Each key in FharmA becomes one URL. A missing Key throws and stops
							// the rest of the sections.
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
							// A single thumbnail, the first URL, stands for the whole engine set.
							// With no URLs, harmTip is hidden.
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
								
								// Asynchronous load of the first engine thumbnail, with the same
								// display options as the appearance section.
								ImageLoader.getInstance().displayImage(imageUrls1.get(0), imageView, options);
								TextView thumbTitle = (TextView)thumb.findViewById(R.id.thumbTitle);
								thumbTitle.setText("查看更多>>");
								thumb1.addView(thumb);	
								
								TextView showImagesCount = (TextView)baseInfo1.findViewById(R.id.showImagesCount);
								// The total across the three engine arrays, shown next to the one
								// visible thumbnail.
								showImagesCount.setText(""+imageUrls1.size());
								// Both this title and the image open all engine thumbnail URLs
								// with an empty preFix extra.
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
											   VdsAgent.showToast(toast);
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
								// The same action as the title link, so tapping the image also
								// opens the engine list.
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
											   VdsAgent.showToast(toast);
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
								// No engine thumbnails: harmTip is hidden, leaving the table and
								// the main-image link.
								RelativeLayout harmTip = (RelativeLayout)baseInfo1.findViewById(R.id.harmTip);
								harmTip.setVisibility(View.GONE);
							}
							
							// The engine section goes after the appearance section in auc_info.
							aucInfo.addView(baseInfo1);
							
							//液压系统
							View baseInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
							// The hydraulic section follows the engine pattern exactly, using the
							// yeyaxitong list and ylist.
							LinearLayout title2 = (LinearLayout)baseInfo2.findViewById(R.id.title);
							title2.setVisibility(View.GONE);
							TextView showImages2 = (TextView)baseInfo2.findViewById(R.id.showImages);
							showImages2.setVisibility(View.GONE);
							//标题
							textView2 = (TextView)baseInfo2.findViewById(R.id.baseTitle);
							textView2.setText("液压系统");
							// Hydraulic rows go into this section's own table.
							TableLayout layout2 = (TableLayout)baseInfo2.findViewById(R.id.baseDetail);
							j = 0;
							// Pairs items j and j+1 until fewer than two remain. For four items,
							// j=0 and j=2 build pairs (0,1) and (2,3), the loop ends at j=4, and
							// the trailing row repeats the last index, 3.
							while (j < yeyaxitong.size()-1) {
								View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
								textView1 = (TextView)detailInfo.findViewById(R.id.leftTitle);
								textView1.setText(yeyaxitong.get(j).getString("StruDetail"));
								textView2 = (TextView)detailInfo.findViewById(R.id.leftInfo);
								textView2.setText(yeyaxitong.get(j).getString("Descs"));
								if(j != 0){
									// Same highlight rule: from index 1 on, the left cell is
									// marked when its description is neither 良好 nor 正常.
									if(!"良好".equals(yeyaxitong.get(j).getString("Descs").trim())  && !"正常".equals(yeyaxitong.get(j).getString("Descs").trim())){
										textView2.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
										TextPaint tp = textView2.getPaint();
										tp.setFakeBoldText(true);
									}
								}
								// When the next item is 备注, neither item is added to the table,
								// because addView sits inside this if.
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
									// Only pairs without a following 备注 reach the table.
									layout2.addView(detailInfo);
								}
								j = j+2;
							}
							// The last hydraulic item gets its own full-width row. An empty list
							// throws at get(-1) and the catch ends the build.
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
							// The count is taken from ylist as it is when the section is built.
							showMainImagesCount2.setText(ylist.size()+"");
							showMainImages2.setOnClickListener(new View.OnClickListener() {
								@Override
								@Instrumented
								public void onClick(View view) {
									VdsAgent.onClick(this, view);
									// An empty ylist shows a toast. Otherwise the list current at
									// click time is opened.
									if(ylist.size() == 0){
										Toast toast = Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT);
										if(!(toast instanceof Toast)){
										   toast.show();
									    }else{
										   VdsAgent.showToast(toast);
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
							
							// Thumbnail URLs come from YharmA, YharmB and YharmC in that order.
							ArrayList<String> imageUrls2 = new ArrayList<String>();							
							
							// 液压系统A小图
							JSONArray jAA2 = jsonQ.getJSONArray("YharmA");
							// Same URL form as the other sections: fixed host, key, fixed suffix.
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
							// One visible thumbnail for the whole hydraulic set, or a hidden
							// harmTip when there is none.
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
								
								// Loads the first hydraulic thumbnail asynchronously.
								ImageLoader.getInstance().displayImage(imageUrls2.get(0), imageView, options);
								TextView thumbTitle = (TextView)thumb.findViewById(R.id.thumbTitle);
								thumbTitle.setText("查看更多>>");
								thumb1.addView(thumb);	
								
								TextView showImagesCount = (TextView)baseInfo2.findViewById(R.id.showImagesCount);
								showImagesCount.setText(""+imageUrls2.size());
								// The title and the image share one action, opening all hydraulic
								// thumbnail URLs with an empty preFix.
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
											   VdsAgent.showToast(toast);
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
								// The image tap does what the title tap does.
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
											   VdsAgent.showToast(toast);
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
							
							// The hydraulic section goes third in auc_info.
							aucInfo.addView(baseInfo2);
							
							//底盘件
							View baseInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
							// The chassis section repeats the pattern with the dipanjian list and
							// dlist. It differs in where its rows are added.
							LinearLayout title3 = (LinearLayout)baseInfo3.findViewById(R.id.title);
							title3.setVisibility(View.GONE);
							TextView showImages3 = (TextView)baseInfo3.findViewById(R.id.showImages);
							showImages3.setVisibility(View.GONE);
							//标题
							TextView textView3 = (TextView)baseInfo3.findViewById(R.id.baseTitle);
							textView3.setText("底盘件");
							// Chassis rows go into this section's own table.
							TableLayout layout3 = (TableLayout)baseInfo3.findViewById(R.id.baseDetail);
							j = 0;
							// Pairs items two at a time. For five items, the passes at j=0 and j=2
							// build pairs (0,1) and (2,3), and item 4 becomes the trailing row.
							while (j < dipanjian.size()-1) {
								View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
								textView1 = (TextView)detailInfo.findViewById(R.id.leftTitle);
								textView1.setText(dipanjian.get(j).getString("StruDetail"));
								textView2 = (TextView)detailInfo.findViewById(R.id.leftInfo);
								textView2.setText(dipanjian.get(j).getString("Descs"));
								// Same highlighting: left cells from index 1 on are marked unless
								// the trimmed description is 良好 or 正常.
								if(j != 0){
									if(!"良好".equals(dipanjian.get(j).getString("Descs").trim())  && !"正常".equals(dipanjian.get(j).getString("Descs").trim())){
										textView2.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
										TextPaint tp = textView2.getPaint();
										tp.setFakeBoldText(true);
									}
								}
								// When the next item is 备注, only the right column is left
								// unfilled. Item j is still added below.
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
								// The row is added outside the 备注 test, so item j still shows with
								// an empty right column when it is followed by 备注, unlike in the
								// engine and hydraulic sections.
								layout3.addView(detailInfo);
								j = j+2;
							}
							// The last chassis item gets the trailing full-width row. An empty
							// list throws at get(-1) and reaches the catch.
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
							// The count uses dlist as it is when the section is built.
							showMainImagesCount3.setText(dlist.size()+"");
							showMainImages3.setOnClickListener(new View.OnClickListener() {
								@Override
								@Instrumented
								public void onClick(View view) {
									VdsAgent.onClick(this, view);
									// An empty dlist shows a toast. Otherwise the current dlist
									// opens in AuctionImagesActivity.
									if(dlist.size() == 0){
										Toast toast = Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT);
										if(!(toast instanceof Toast)){
										   toast.show();
									    }else{
										   VdsAgent.showToast(toast);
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
							
							// Thumbnail URLs come from DharmA, DharmB and DharmC in that order.
							ArrayList<String> imageUrls3 = new ArrayList<String>();							
							// 底盘件A小图
							JSONArray jAA3 = jsonQ.getJSONArray("DharmA");
							// Each Key becomes one thumbnail URL in the same fixed form.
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
							// One visible thumbnail for the chassis set, or a hidden harmTip when
							// there are no URLs.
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
								
								// Loads the first chassis thumbnail asynchronously.
								ImageLoader.getInstance().displayImage(imageUrls3.get(0), imageView, options);
								TextView thumbTitle = (TextView)thumb.findViewById(R.id.thumbTitle);
								thumbTitle.setText("查看更多>>");
								thumb1.addView(thumb);	
								
								TextView showImagesCount = (TextView)baseInfo3.findViewById(R.id.showImagesCount);
								showImagesCount.setText(""+imageUrls3.size());
								// The title link opens every chassis thumbnail URL with an empty
								// preFix extra.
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
											   VdsAgent.showToast(toast);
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
								// The image tap matches the title tap.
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
											   VdsAgent.showToast(toast);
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
								// No chassis thumbnails: harmTip is hidden.
								RelativeLayout harmTip = (RelativeLayout)baseInfo3.findViewById(R.id.harmTip);
								harmTip.setVisibility(View.GONE);
							}
							
							// The chassis section goes last, after which every section of the
							// product detail has been attached.
							aucInfo.addView(baseInfo3);
							// The dialog opened in loadData's onStart is dismissed only after all
							// four sections are attached. For types 27 and 28 it stays up through
							// loadData, then loadInfoDetail, then this request.
							removeDialog();
						}
												
					}else{
						// The server answered with success false. The dialog is dismissed and the
						// server's message is shown as a toast.
						removeDialog();
						// The text comes from the reply's message field. A reply without it throws
						// inside this try and goes to the catch.
						Toast toast = Toast.makeText(getActivity(), jObject.getString("message"), Toast.LENGTH_SHORT);
						if(!(toast instanceof Toast)){
							toast.show();
				        }else{
							VdsAgent.showToast(toast);
				        }
					}
				} catch (Exception e) {
					// Catches JSON errors and the IndexOutOfBoundsException from an empty part
					// list. It dismisses the dialog so the screen does not stay blocked.
					removeDialog();
					e.printStackTrace();
				
				}
			}
			
			// A network failure only dismisses the dialog. No toast is shown here, unlike the
			// failure handlers of loadData and loadInfoDetail.
			public void onFailure(Throwable t,int errorNo,String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				removeDialog();
			};
		});
	}
	
	

	/**
	 * Fetches the full-size images for one part and stores them in the list field picked by
	 * preFix. loadData makes four calls, one per prefix, and they run independently, so the lists
	 * fill in whatever order the replies arrive, possibly after initImages has already drawn its
	 * counts.
	 */
	private void initMainImages(final String preFix, String proId) {
		String url = "https://www.auction-host.example/api/Auction/FindImageInfo";
		AjaxParams ajaxParams = new AjaxParams();
		// preFix is both a request parameter and the selector for the field that gets the result.
		// Only W/W, F/F, Y/Y and D/D map to a field; for any other value the list is built and
		// then dropped.
		ajaxParams.put("preFix", preFix);
		ajaxParams.put("proid", proId);
		// Logs the request parameters under the preFix tag.
		Log.e("preFix", ajaxParams.toString());
		// Success and failure both return without touching the dialog, which loadData's other
		// requests control.
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jsonObject = new JSONObject(s);
					// A missing success key throws JSONException, which the catch below only logs.
					Boolean success = jsonObject.getBoolean("success");
					if (success) {
						// data is a string holding a JSON array of objects, each with a Key.
						JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
						ArrayList<String> list = new ArrayList<>();
						// Keeps the server's order, so the first kept key is the first image the
						// viewer shows.
						for (int i = 0; i < jsonArray.length(); i++) {
							// Keeps every key except the one whose file name, the text after the
							// last slash up to the first dot, is exactly this prefix's letter.
							// With preFix F/F, the key a/b/F.jpg gives F and is left out, while
							// a/b/F2.jpg gives F2 and is kept.
							String key = jsonArray.getJSONObject(i).getString("Key");
							Log.e("key", key);
							// leave out the image whose file name is the prefix letter itself
							if (!(("W/W".equals(preFix) && "W".equals(key.substring(key.lastIndexOf("/") + 1, key.indexOf('.'))))
									|| ("F/F".equals(preFix) && "F".equals(key.substring(key.lastIndexOf("/") + 1, key.indexOf('.'))))
									|| ("Y/Y".equals(preFix) && "Y".equals(key.substring(key.lastIndexOf("/") + 1, key.indexOf('.'))))
									|| ("D/D".equals(preFix) && "D".equals(key.substring(key.lastIndexOf("/") + 1, key.indexOf('.')))))) {
								// Full-size URLs use a different image host and style suffix than
								// the thumbnails built in initImages.
								list.add("http://image.auction-host.example/" + jsonArray.getJSONObject(i).getString("Key")  + "@!show-02");
							}
						}
						// The chosen field gets the new list, not a merged one. A repeated call
						// for the same prefix replaces the earlier result, and listeners that read
						// the field at click time see only the newest list.
						if ("W/W".equals(preFix)) {
							wlist = list;
						} else if ("F/F".equals(preFix)) {
							flist = list;
						} else if ("Y/Y".equals(preFix)) {
							ylist = list;
						} else if ("D/D".equals(preFix)) {
							dlist = list;
						}
					} else {
						// A success false reply shows the server message only while attached. The
						// list field keeps its previous value.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					// Parse errors are logged only while attached. Nothing is shown to the user,
					// and the list field is left unchanged.
					if (getActivity() != null) {
						Log.e("eeee", e + "");
					}
				}

			}

			// A network failure goes only to the superclass and leaves the list field as it was,
			// which is empty if no earlier reply arrived.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Requests the condition rows for proId. On success it saves them in detailInfos and calls
	 * initImages, which needs them. The throws clause is part of the declaration, but parse errors
	 * inside the callback are caught there.
	 */
	private void loadInfoDetail() throws JSONException {
		String url = "https://www.auction-host.example/api/Auction/FindDetailInfo";
		AjaxParams ajaxParams = new AjaxParams();
		// The product id is the only parameter. The reply's data string is stored as received.
		ajaxParams.put("id", proId);
		// The request is asynchronous. initImages runs later, from onSuccess, not from this
		// method.
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jsonObject = new JSONObject(s);
					Boolean success = jsonObject.getBoolean("success");
					if (success) {
						// detailInfos must be set before initImages runs, because initImages
						// parses this field rather than receiving the data as an argument.
						detailInfos = jsonObject.getString("data");
						// Starts the second request of the chain. The dialog stays open until
						// initImages finishes or fails.
						initImages();
					} else {
						// success false ends the chain here. The dialog is dismissed and the
						// message is shown while attached.
						removeDialog();
						if (getActivity() != null) {
							Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					// A malformed reply also ends the chain and dismisses the dialog. The error is
					// logged only while attached.
					removeDialog();
					if (getActivity() != null) {
						Log.e("eeee", e + "");
					}
				}
			}

			// A network failure dismisses the dialog and shows a generic network toast while
			// attached.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Logs the failure message under a fixed tag before the dialog is dismissed.
				Log.e("11111", strMsg);
				removeDialog();
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

    /**
     * Fetches the product model and its type, then builds the basic-info table for that type in
     * auc_info. It also decides which image path follows: types 27 and 28 get loadInfoDetail, the
     * four initMainImages calls and showAllImages, and every other type gets initSingleImages.
     */
    private void loadData() {
        String url = "https://www.auction-site.example/api/Auction/FindProModel";

        AjaxParams ajaxParams = new AjaxParams();
        // The request carries the product id, auction id, user id and a fixed terminalType value.
        ajaxParams.put("id", proId);
        ajaxParams.put("aucId", aucId);
        ajaxParams.put("userId", uid);
        ajaxParams.put("terminalType", "TT03");

        // onStart, onSuccess and onFailure below are the only places this request touches the
        // dialog or the layout.
        http.get(url, ajaxParams, new AjaxCallBack<String>() {

            // Runs when the request starts, before any reply arrives.
            @Override
            public void onStart() {
                // isshow limits the dialog to the first load, so later loads do not open another
                // one.
                if(isshow) {
                    showDialog();
                    isshow = false;
                }
            }

            @Override
            public void onSuccess(String t) {
                // Everything after parsing sits in one try. Any exception, including JSONException
                // and a null activity, ends in the catch at the bottom.
                super.onSuccess(t);
                try {
                    JSONObject obj = new JSONObject(t);
                    // A false success goes to the else branch further down, which dismisses the
                    // dialog and shows the message.
                    if (obj.getBoolean("success")) {
                        // data is a string holding a JSON object whose keys name the product type
                        // and whose values are that type's fields as another JSON string.
                        JSONObject item = new JSONObject(obj.getString("data"));
                        /**
                         * 根据属性遍历item
                         */
                        Iterator it = item.keys();
                        // Only the last key the iterator yields is kept. For data shaped like
                        // {"29": "..."}, proType becomes "29". An object with no keys leaves
                        // proType unchanged.
                        while (it.hasNext()) {
                            proType = it.next().toString().trim();
                        }
                        // auc_info is fetched through the view field here, before the type
                        // branches declare local TextViews that are also named view.
                        LinearLayout layout = (LinearLayout) view.findViewById(R.id.auc_info);
                        // Clears any earlier content so that a repeat load does not stack a second
                        // table on top of the first.
                        layout.removeAllViews();

                        // proType is still empty when the data object had no keys and no earlier
                        // load set a type.
                        if ("".equals(proType)) {
                            Toast toast = Toast.makeText(getActivity(), "没有找到相应的设备类型...", Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }

                            // Returning here leaves auc_info empty and skips both the
                            // type-specific image requests and the image call at the end of this
                            // callback.
                            return;
                        }

                        // Each type branch parses item.getString(type) as a JSON object and builds
                        // one basic-info table in auc_info_base. The branches differ in which
                        // fields, labels and units fill the rows.
                        if ("27".equals(proType)) {
                            // The field object comes from the value under the matching key. A
                            // missing key or a value that is not an object throws and reaches the
                            // catch.
                            JSONObject object = new JSONObject(item.getString("27"));
                            // The base layout is inflated with no parent, so it takes its size
                            // from auc_info when added further down.
                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            // Zero padding lets the basic-info table line up with the edges of
                            // auc_info.
                            baseInfo.setPadding(0, 0, 0, 0);

                            // The title bar is hidden in every type branch, leaving the basiC-info
                            // heading, the table and the footer link.
                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");

                            // Every row of this table goes into baseDetail, in the order built
                            // here.
                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            // Each auc_info_detail row holds two label and value pairs, so the
                            // table reads as two columns.
                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            // This local TextView hides the view field for the rest of the branch.
                            // Lookups that need the root use layout, fetched earlier.
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("型号");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            view5.setText(object.getString("ModelName"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("出厂年份");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            // Year "-1", after trimming, is shown as 不详. Any other value is shown
                            // untrimmed, so " 2012 " keeps its spaces while " -1 " becomes 不详.
                            if ("-1".equals(object.getString("Year").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Year"));
                            baseDetail.addView(detailInfo2);

                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("小时数");
                            // view7 is reused for a different cell. From here on it refers to the
                            // Hours cell, not the Year cell.
                            view7 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            if ("-1".equals(object.getString("Hours").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Hours"));
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            view9.setText("吨位");
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightInfo);
                            // The unit is appended with no number formatting. A Ton of "20" shows
                            // as 20吨, and an empty value shows the unit alone.
                            view10.setText(object.getString("Ton") + "吨");
                            baseDetail.addView(detailInfo3);

                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view11 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            view11.setText("产地");
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            view12.setText(object.getString("ProdPlace"));
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("存放地");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            view14.setText(object.getString("ProvinceName"));
                            baseDetail.addView(detailInfo4);

                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("原购买方式");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            view16.setText(object.getString("PayWay"));
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("合格证");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            // Only a trimmed "0" shows 无. Anything else, including "1" or an empty
                            // string, shows 有.
                            view18.setText("0".equals(object.getString("IsCert").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo5);

                            View detailInfo6 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo6.findViewById(R.id.leftTitle);
                            view19.setText("原始发票");
                            TextView view20 = (TextView) detailInfo6.findViewById(R.id.leftInfo);
                            // IsInvoice follows the same rule: trimmed "0" gives 无 and every other
                            // value gives 有.
                            view20.setText("0".equals(object.getString("IsInvoice").trim()) ? "无" : "有");
                            TextView view21 = (TextView) detailInfo6.findViewById(R.id.rightTitle);
                            view21.setText("原厂保修期");
                            TextView view22 = (TextView) detailInfo6.findViewById(R.id.rightInfo);
                            // A trimmed IsExpired of "0" shows 出保. Every other value shows 在保.
                            view22.setText("0".equals(object.getString("IsExpired").trim()) ? "出保" : "在保");
                            baseDetail.addView(detailInfo6);


                            // auc_info_detail_one adds the tappable leftInfo_one and rightInfo_one
                            // cells, which link to the return and quality rule pages.
                            View detailInfo7 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);
                            TextView view23 = (TextView) detailInfo7.findViewById(R.id.leftTitle);
                            view23.setText("可退货");
                            view7 = (TextView) detailInfo7.findViewById(R.id.leftInfo);
                            // IsRefunds is compared exactly with "1", with no trim. A match shows
                            // 是 in red with fake bold; anything else shows 否 in the zi color.
                            if (object.getString("IsRefunds").equals("1")) {
                                view7.setText("是");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                // The plain 否 case still sets the zi color explicitly, so the cell
                                // never keeps a color from the layout.
                                view7.setText("否");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view24 = (TextView) detailInfo7.findViewById(R.id.leftInfo_one);
                            // leftInfo_one opens the return rules whatever the IsRefunds value, so
                            // the link works even when the cell shows 否.
                            view24.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    // AuctionDayWedActivity gets a url and a title extra. zblog is
                                    // read when the link is tapped, and "1" selects the
                                    // ForConsignSale variant of the page.
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view25 = (TextView) detailInfo7.findViewById(R.id.rightTitle);
                            view25.setText("质保");
                            view7 = (TextView) detailInfo7.findViewById(R.id.rightInfo);
                            // IsWarranty uses the same exact "1" test: 有 in red bold, or 无 in the
                            // zi color.
                            if (object.getString("IsWarranty").equals("1")) {
                                view7.setText("有");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("无");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            // rightInfo_one opens the quality rules, with the page variant again
                            // chosen by zblog at click time.
                            TextView view26 = (TextView) detailInfo7.findViewById(R.id.rightInfo_one);
                            view26.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo7);

                            // The Desc summary gets a full-width auc_info_detail1 row at the end
                            // of the table. Only types 27 and 28 add this row.
                            View detailInfo8 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail1, null);
                            TextView view27 = (TextView) detailInfo8.findViewById(R.id.leftTitle);
                            view27.setText("车况综述");
                            TextView view28 = (TextView) detailInfo8.findViewById(R.id.leftInfo);
                            view28.setText(object.getString("Desc"));
                            baseDetail.addView(detailInfo8);

                            // The table is attached before the footer is set up. The footer views
                            // are looked up inside baseInfo, so the order does not change the
                            // result.
                            layout.addView(baseInfo);

                            // IsVideo is compared exactly with "1". Any other value, including a
                            // spaced " 1", gives the no-video footer.
                            if(object.getString("IsVideo").equals("1")) {
                                // 显示“查看试机视频"样式
                                TextView view29 = (TextView) baseInfo.findViewById(R.id.gong);
                                // In video mode the count and its 共 and 张 labels are cleared or
                                // hidden, because the link points to a video rather than a set of
                                // images.
                                view29.setVisibility(View.GONE);
                                TextView view30 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view30.setVisibility(View.GONE);
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.zhang);
                                // zhang is emptied and colored auctionlan, even though it shows no
                                // text in this mode.
                                view31.setText("");
                                view31.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                view32.setText("查看试机视频>>");
                                // The video address is the media host's productlist folder, then
                                // ModelName and SerNum joined by "-", then video.mp4. ModelName X1
                                // with SerNum 42 gives productlist/X1-42/video.mp4.
                                final String path = "http://media.auction-site.example/productlist/"
                                        + object.getString("ModelName")
                                        + "-" + object.getString("SerNum")
                                        + "/video.mp4";
                                Log.e("path", path);
                                // path is final so that both this listener and the nested confirm
                                // listener can capture it.
                                view32.setOnClickListener(new View.OnClickListener() {
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        // getNetworkInfo(TYPE_WIFI) describes only the Wi-Fi
                                        // interface, so a connected mobile network still counts as
                                        // not on Wi-Fi here.
                                        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                        // On Wi-Fi the video opens at once. Otherwise Alert asks
                                        // first, and only its confirm listener starts
                                        // WebVideoActivity.
                                        if (mWifi.isConnected()) {
                                            Intent intent = new Intent();
                                            Log.e("path", path);
                                            intent.putExtra("FileAddress", path);
                                            intent.setClass(getActivity(), WebVideoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            // The dialog warns that playing over a non-Wi-Fi
                                            // network uses a lot of data. The second listener
                                            // argument is null.
                                            Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("FileAddress", path);
                                                    intent.setClass(getActivity(), WebVideoActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, null);
                                        }
                                    }
                                });
                            } else {
                                // 显示“ 无试机视频”样式
                                TextView view29 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                // Without a video the link becomes plain 无试机视频 text in lightzi. No
                                // click listener is attached, so tapping it does nothing.
                                view29.setText("无试机视频");
                                view29.setTextColor(getActivity().getResources().getColor(R.color.lightzi));
                                TextView view30 = (TextView) baseInfo.findViewById(R.id.xian);
                                // xian, gong and the count are hidden so that only the no-video
                                // text remains in the footer.
                                view30.setVisibility(View.GONE);
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.gong);
                                view31.setVisibility(View.GONE);
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view33.setText("");
                            }

                            // The basic-info section never shows thumbnails, so harmTip is hidden.
                            // Every type branch ends this way.
                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            rl.setVisibility(View.GONE);
                        } else if ("28".equals(proType)) {
                            // Type 28 shows the same basic rows plus bucket volume, loading height
                            // and the arm, transmission and brake types.
                            JSONObject object = new JSONObject(item.getString("28"));
                            // Logs the parsed field object for this type.
                            Log.e("object", object.toString());

                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            baseInfo.setPadding(0, 0, 0, 0);

                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");
                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("设备型号");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            view5.setText(object.getString("ModelName"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("额定载重");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            // Ton is shown with 吨 under the 额定载重 label in this branch.
                            view7.setText(object.getString("Ton") + "吨");
                            baseDetail.addView(detailInfo2);

                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("小时数");
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            // Hours "-1", after trimming, shows 不详; other values are shown
                            // untrimmed.
                            if ("-1".equals(object.getString("Hours").trim()))
                                view9.setText("不详");
                            else
                                view9.setText(object.getString("Hours"));
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            view10.setText("出厂年份");
                            view9 = (TextView) detailInfo3.findViewById(R.id.rightInfo);
                            // view9 now points at the Year cell. The same "-1" rule turns an
                            // unknown year into 不详.
                            if ("-1".equals(object.getString("Year").trim()))
                                view9.setText("不详");
                            else
                                view9.setText(object.getString("Year"));

                            baseDetail.addView(detailInfo3);

                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view11 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            view11.setText("产地");
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            view12.setText(object.getString("ProdPlace"));
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("存放地");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            view14.setText(object.getString("ProvinceName"));
                            baseDetail.addView(detailInfo4);

                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("斗容");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            // BucketVolume is shown with 方 appended and no formatting.
                            view16.setText(object.getString("BucketVolume") + "方");
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("装卸高度");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            // LoadingHeight is shown with 米 appended.
                            view18.setText(object.getString("LoadingHeight") + "米");
                            baseDetail.addView(detailInfo5);

                            View detailInfo6 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo6.findViewById(R.id.leftTitle);
                            view19.setText("大臂类型");
                            TextView view20 = (TextView) detailInfo6.findViewById(R.id.leftInfo);
                            // ArmType trimmed "0" shows 标准; any other value, including an empty
                            // one, shows 加长.
                            view20.setText("0".equals(object.getString("ArmType").trim()) ? "标准" : "加长");
                            TextView view21 = (TextView) detailInfo6.findViewById(R.id.rightTitle);
                            view21.setText("变速箱类型");
                            TextView view22 = (TextView) detailInfo6.findViewById(R.id.rightInfo);
                            // TranType trimmed "0" shows 定轴; anything else shows 行星式.
                            view22.setText("0".equals(object.getString("TranType").trim()) ? "定轴" : "行星式");
                            baseDetail.addView(detailInfo6);

                            View detailInfo7 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view23 = (TextView) detailInfo7.findViewById(R.id.leftTitle);
                            view23.setText("制动类型");
                            TextView view24 = (TextView) detailInfo7.findViewById(R.id.leftInfo);
                            // BrakeType trimmed "0" shows 干式; anything else shows 湿式.
                            view24.setText("0".equals(object.getString("BrakeType").trim()) ? "干式" : "湿式");
                            TextView view25 = (TextView) detailInfo7.findViewById(R.id.rightTitle);
                            view25.setText("原始发票");
                            TextView view26 = (TextView) detailInfo7.findViewById(R.id.rightInfo);
                            view26.setText("0".equals(object.getString("IsInvoice").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo7);

                            View detailInfo8 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view27 = (TextView) detailInfo8.findViewById(R.id.leftTitle);
                            view27.setText("原购买方式");
                            TextView view28 = (TextView) detailInfo8.findViewById(R.id.leftInfo);
                            // PayWay is trimmed before display in this branch; the other branches
                            // show it as received.
                            view28.setText(object.getString("PayWay").trim());
                            TextView view29 = (TextView) detailInfo8.findViewById(R.id.rightTitle);
                            view29.setText("原厂保修期");
                            TextView view30 = (TextView) detailInfo8.findViewById(R.id.rightInfo);
                            view30.setText("0".equals(object.getString("IsExpired").trim()) ? "出保" : "在保");
                            baseDetail.addView(detailInfo8);

                            View detailInfo9 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view31 = (TextView) detailInfo9.findViewById(R.id.leftTitle);
                            view31.setText("合格证");
                            TextView view32 = (TextView) detailInfo9.findViewById(R.id.leftInfo);
                            view32.setText("0".equals(object.getString("IsCert").trim()) ? "无" : "有");
                            TextView view33 = (TextView) detailInfo9.findViewById(R.id.rightTitle);
                            // The right half of the 合格证 row is blanked, so 合格证 sits alone in that
                            // row.
                            view33.setText("");
                            TextView view34 = (TextView) detailInfo9.findViewById(R.id.rightInfo);
                            view34.setText("");
                            baseDetail.addView(detailInfo9);


                            // The same return and quality row as type 27, with red bold values for
                            // "1" and zblog-chosen rule pages.
                            View detailInfo11 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);
                            TextView view35 = (TextView) detailInfo11.findViewById(R.id.leftTitle);
                            view35.setText("可退货");
                            view9 = (TextView) detailInfo11.findViewById(R.id.leftInfo);
                            // IsRefunds must equal "1" exactly to show 是.
                            if (object.getString("IsRefunds").equals("1")) {
                                view9.setText("是");
                                view9.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view9.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view9.setText("否");
                                view9.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view36 = (TextView) detailInfo11.findViewById(R.id.leftInfo_one);
                            view36.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view37 = (TextView) detailInfo11.findViewById(R.id.rightTitle);
                            view37.setText("质保");
                            view9 = (TextView) detailInfo11.findViewById(R.id.rightInfo);
                            // IsWarranty must equal "1" exactly to show 有.
                            if (object.getString("IsWarranty").equals("1")) {
                                view9.setText("有");
                                view9.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view9.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view9.setText("无");
                                view9.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view38 = (TextView) detailInfo11.findViewById(R.id.rightInfo_one);
                            view38.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo11);

                            // Type 28 also ends with a full-width Desc row.
                            View detailInfo12 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail1, null);
                            TextView view39 = (TextView) detailInfo12.findViewById(R.id.leftTitle);
                            view39.setText("车况综述");
                            TextView view40 = (TextView) detailInfo12.findViewById(R.id.leftInfo);
                            view40.setText(object.getString("Desc"));
                            baseDetail.addView(detailInfo12);

                            // Attached to auc_info before the footer is set up.
                            layout.addView(baseInfo);
                            // In video mode this branch also turns the Desc text auctionlan, then
                            // sets up the same video footer as type 27.
                            if(object.getString("IsVideo").equals("1")) {
                                // 显示“查看试机视频"样式
                                view40.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
                                TextView view41 = (TextView) baseInfo.findViewById(R.id.gong);
                                view41.setVisibility(View.GONE);
                                TextView view42 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view42.setVisibility(View.GONE);
                                TextView view43 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view43.setText("");
                                view9 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                view9.setText("查看试机视频>>");
                                // The same video address rule: ModelName, "-", SerNum, then
                                // video.mp4 under the media host's productlist folder.
                                final String path = "http://media.auction-site.example/productlist/"
                                        + object.getString("ModelName")
                                        + "-" + object.getString("SerNum")
                                        + "/video.mp4";
                                // view9 now points at the footer link. Tapping it checks Wi-Fi
                                // before opening WebVideoActivity.
                                view9.setOnClickListener(new View.OnClickListener() {
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                        if (mWifi.isConnected()) {
                                            Intent intent = new Intent();
                                            Log.e("path", path);
                                            intent.putExtra("FileAddress", path);
                                            intent.setClass(getActivity(), WebVideoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("FileAddress", path);
                                                    intent.setClass(getActivity(), WebVideoActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, null);
                                        }
                                    }
                                });
                            } else {
                                // 显示“ 无试机视频”样式
                                TextView view41 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                // The no-video footer: lightzi text, with xian, gong and the count
                                // hidden, and no listener.
                                view41.setText("无试机视频");
                                view41.setTextColor(getActivity().getResources().getColor(R.color.lightzi));
                                TextView view42 = (TextView) baseInfo.findViewById(R.id.xian);
                                view42.setVisibility(View.GONE);
                                TextView view43 = (TextView) baseInfo.findViewById(R.id.gong);
                                view43.setVisibility(View.GONE);
                                TextView view44 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view44.setVisibility(View.GONE);
                                TextView view45 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view45.setText("");
                            }

                            // harmTip is hidden because this section has no thumbnails.
                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            rl.setVisibility(View.GONE);
                        } else if ("29".equals(proType)) {
                            // Type 29 adds work weight, a four-way work type, overhaul and import
                            // flags. It has no Desc row.
                            JSONObject object = new JSONObject(item.getString("29"));
                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            baseInfo.setPadding(0, 0, 0, 0);
                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");
                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("型号");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            view5.setText(object.getString("ModelName"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("出厂年份");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            if ("-1".equals(object.getString("Year").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Year"));
                            baseDetail.addView(detailInfo2);

                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("小时数");
                            view7 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            if ("-1".equals(object.getString("Hours").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Hours"));
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            view9.setText("吨位");
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightInfo);

                            // Ton is shown with 吨 under 吨位.
                            view10.setText(object.getString("Ton") + "吨");
                            baseDetail.addView(detailInfo3);
                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view11 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            view11.setText("产地");
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            view12.setText(object.getString("ProdPlace"));
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("存放地");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            view14.setText(object.getString("ProvinceName"));
                            baseDetail.addView(detailInfo4);
                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("原购买方式");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            view16.setText(object.getString("PayWay"));
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("合格证");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            view18.setText("0".equals(object.getString("IsCert").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo5);
                            View detailInfo6 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo6.findViewById(R.id.leftTitle);
                            view19.setText("原始发票");
                            TextView view20 = (TextView) detailInfo6.findViewById(R.id.leftInfo);
                            view20.setText("0".equals(object.getString("IsInvoice").trim()) ? "无" : "有");
                            TextView view21 = (TextView) detailInfo6.findViewById(R.id.rightTitle);
                            view21.setText("原厂保修期");
                            TextView view22 = (TextView) detailInfo6.findViewById(R.id.rightInfo);
                            view22.setText("0".equals(object.getString("IsExpired").trim()) ? "出保" : "在保");
                            baseDetail.addView(detailInfo6);
                            View detailInfo7 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view23 = (TextView) detailInfo7.findViewById(R.id.leftTitle);
                            view23.setText("工作重量");
                            TextView view24 = (TextView) detailInfo7.findViewById(R.id.leftInfo);
                            // WorkWeight is shown trimmed, with no unit added.
                            view24.setText(object.getString("WorkWeight").trim());
                            TextView view25 = (TextView) detailInfo7.findViewById(R.id.rightTitle);
                            view25.setText("作业类型");
                            view7 = (TextView) detailInfo7.findViewById(R.id.rightInfo);
                            // WorkType maps "0" to "3" onto four labels. Any other value leaves
                            // the cell with the layout's own text, since none of the branches sets
                            // it.
                            String type = object.getString("WorkType").trim();
                            // For example, a WorkType of " 2 " is trimmed to "2" and shows 三钢轮.
                            if("0".equals(type)){
                                view7.setText("单钢轮");
                            } else if ("1".equals(type)) {
                                view7.setText("双钢轮");
                            } else if ("2".equals(type)) {
                                view7.setText("三钢轮");
                            } else if ("3".equals(type)) {
                                view7.setText("胶轮");
                            }
                            baseDetail.addView(detailInfo7);
                            View detailInfo8 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view26 = (TextView) detailInfo8.findViewById(R.id.leftTitle);
                            view26.setText("有无大修");
                            TextView view27 = (TextView) detailInfo8.findViewById(R.id.leftInfo);
                            // A trimmed IsHeaRepair of "0" shows 无; anything else shows 有.
                            view27.setText("0".equals(object.getString("IsHeaRepair").trim()) ? "无" : "有");
                            TextView view28 = (TextView) detailInfo8.findViewById(R.id.rightTitle);
                            view28.setText("是否进口机");
                            TextView view29 = (TextView) detailInfo8.findViewById(R.id.rightInfo);
                            // A trimmed IsEntered of "0" shows 否; anything else shows 是.
                            view29.setText("0".equals(object.getString("IsEntered").trim()) ? "否" : "是");
                            baseDetail.addView(detailInfo8);
                            // The return and quality row follows, with the same rules as the other
                            // types.
                            View detailInfo11 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);
                            TextView view30 = (TextView) detailInfo11.findViewById(R.id.leftTitle);
                            view30.setText("可退货");
                            view7 = (TextView) detailInfo11.findViewById(R.id.leftInfo);
                            if (object.getString("IsRefunds").equals("1")) {
                                view7.setText("是");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("否");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view31 = (TextView) detailInfo11.findViewById(R.id.leftInfo_one);
                            view31.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view32 = (TextView) detailInfo11.findViewById(R.id.rightTitle);
                            view32.setText("质保");
                            view7 = (TextView) detailInfo11.findViewById(R.id.rightInfo);
                            if (object.getString("IsWarranty").equals("1")) {
                                view7.setText("有");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("无");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view33 = (TextView) detailInfo11.findViewById(R.id.rightInfo_one);
                            view33.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo11);

                            // With no Desc row, the table ends at the return and quality row.
                            layout.addView(baseInfo);
                            // In video mode view33, the quality-rules link cell, is turned
                            // auctionlan before the footer becomes the video link.
                            if(object.getString("IsVideo").equals("1")) {
                                // 显示“查看试机视频"样式
                                view33.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
                                TextView view34 = (TextView) baseInfo.findViewById(R.id.gong);
                                view34.setVisibility(View.GONE);
                                TextView view35 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view35.setVisibility(View.GONE);
                                TextView view36 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view36.setText("");
                                view7 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                view7.setText("查看试机视频>>");
                                // The same ModelName-SerNum video address as the other branches.
                                final String path = "http://media.auction-site.example/productlist/"
                                        + object.getString("ModelName")
                                        + "-" + object.getString("SerNum")
                                        + "/video.mp4";
                                // Opens the video directly on Wi-Fi, and only after the Alert is
                                // confirmed otherwise.
                                view7.setOnClickListener(new View.OnClickListener() {
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                        if (mWifi.isConnected()) {
                                            Intent intent = new Intent();
                                            Log.e("path", path);
                                            intent.putExtra("FileAddress", path);
                                            intent.setClass(getActivity(), WebVideoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("FileAddress", path);
                                                    intent.setClass(getActivity(), WebVideoActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, null);
                                        }
                                    }
                                });
                            } else {
                                // 显示“ 无试机视频”样式
                                TextView view34 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                // The no-video footer: plain lightzi text with no listener.
                                view34.setText("无试机视频");
                                view34.setTextColor(getActivity().getResources().getColor(R.color.lightzi));
                                TextView view35 = (TextView) baseInfo.findViewById(R.id.xian);
                                view35.setVisibility(View.GONE);
                                TextView view36 = (TextView) baseInfo.findViewById(R.id.gong);
                                view36.setVisibility(View.GONE);
                                TextView view37 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view37.setVisibility(View.GONE);
                                TextView view38 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view38.setText("");
                            }

                            // harmTip is hidden for this section.
                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            rl.setVisibility(View.GONE);
                        } else if ("35".equals(proType)) {
                            // Type 35 labels Ton as 额定起重量 and adds 能否过户.
                            JSONObject object = new JSONObject(item.getString("35"));
                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            baseInfo.setPadding(0, 0, 0, 0);
                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");
                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("型号");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            view5.setText(object.getString("ModelName"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("出厂年份");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            // Year "-1" shows 不详. The extra parentheses do not change the test.
                            if ("-1".equals((object.getString("Year").trim())))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Year"));
                            baseDetail.addView(detailInfo2);

                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("小时数");
                            view7 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            if ("-1".equals(object.getString("Hours").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Hours"));
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            // The Ton field is shown under the 额定起重量 label here.
                            view9.setText("额定起重量");
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightInfo);
                            // Ton is trimmed before 吨 is appended, so " 8 " shows as 8吨.
                            view10.setText(object.getString("Ton").trim() + "吨");
                            baseDetail.addView(detailInfo3);

                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view11 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            view11.setText("产地");
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            view12.setText(object.getString("ProdPlace"));
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("存放地");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            view14.setText(object.getString("ProvinceName"));
                            baseDetail.addView(detailInfo4);

                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("原购买方式");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            view16.setText(object.getString("PayWay"));
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("合格证");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            view18.setText("0".equals(object.getString("IsCert").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo5);

                            View detailInfo6 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo6.findViewById(R.id.leftTitle);
                            view19.setText("原始发票");
                            TextView view20 = (TextView) detailInfo6.findViewById(R.id.leftInfo);
                            view20.setText("0".equals(object.getString("IsInvoice").trim()) ? "无" : "有");
                            TextView view21 = (TextView) detailInfo6.findViewById(R.id.rightTitle);
                            view21.setText("原厂保修期");
                            TextView view22 = (TextView) detailInfo6.findViewById(R.id.rightInfo);
                            view22.setText("0".equals(object.getString("IsExpired").trim()) ? "出保" : "在保");
                            baseDetail.addView(detailInfo6);

                            View detailInfo7 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view23 = (TextView) detailInfo7.findViewById(R.id.leftTitle);
                            view23.setText("有无大修");
                            TextView view24 = (TextView) detailInfo7.findViewById(R.id.leftInfo);
                            view24.setText("0".equals(object.getString("IsHeaRepair").trim()) ? "无" : "有");
                            TextView view25 = (TextView) detailInfo7.findViewById(R.id.rightTitle);
                            // The 能否过户 cell is filled from CanTransfer.
                            view25.setText("能否过户");
                            TextView view26 = (TextView) detailInfo7.findViewById(R.id.rightInfo);
                            // A trimmed CanTransfer of "0" shows 否; anything else shows 是.
                            view26.setText("0".equals(object.getString("CanTransfer").trim()) ? "否" : "是");
                            baseDetail.addView(detailInfo7);

                            // The same return and quality row as every type.
                            View detailInfo11 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);
                            TextView view27 = (TextView) detailInfo11.findViewById(R.id.leftTitle);
                            view27.setText("可退货");
                            view7 = (TextView) detailInfo11.findViewById(R.id.leftInfo);
                            if (object.getString("IsRefunds").equals("1")) {
                                view7.setText("是");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("否");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view28 = (TextView) detailInfo11.findViewById(R.id.leftInfo_one);
                            view28.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view29 = (TextView) detailInfo11.findViewById(R.id.rightTitle);
                            view29.setText("质保");
                            view7 = (TextView) detailInfo11.findViewById(R.id.rightInfo);
                            if (object.getString("IsWarranty").equals("1")) {
                                view7.setText("有");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("无");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view30 = (TextView) detailInfo11.findViewById(R.id.rightInfo_one);
                            view30.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo11);

                            layout.addView(baseInfo);
                            // In video mode view30, the quality-rules link cell, turns auctionlan.
                            if(object.getString("IsVideo").equals("1")) {
                                // 显示“查看试机视频"样式
                                view30.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.gong);
                                view31.setVisibility(View.GONE);
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view33.setText("");
                                view7 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                view7.setText("查看试机视频>>");
                                // The same ModelName-SerNum video address.
                                final String path = "http://media.auction-site.example/productlist/"
                                        + object.getString("ModelName")
                                        + "-" + object.getString("SerNum")
                                        + "/video.mp4";
                                view7.setOnClickListener(new View.OnClickListener() {
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                        if (mWifi.isConnected()) {
                                            Intent intent = new Intent();
                                            Log.e("path", path);
                                            intent.putExtra("FileAddress", path);
                                            intent.setClass(getActivity(), WebVideoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("FileAddress", path);
                                                    intent.setClass(getActivity(), WebVideoActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, null);
                                        }
                                    }
                                });
                            } else {
                                // 显示“ 无试机视频”样式
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                // No video: lightzi text and no click handling.
                                view31.setText("无试机视频");
                                view31.setTextColor(getActivity().getResources().getColor(R.color.lightzi));
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.xian);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.gong);
                                view33.setVisibility(View.GONE);
                                TextView view34 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view34.setVisibility(View.GONE);
                                TextView view35 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view35.setText("");
                            }

                            // harmTip is hidden.
                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            rl.setVisibility(View.GONE);
                        } else if ("37".equals(proType)) {
                            // Type 37 shows kilometers instead of hours and labels Ton with 方.
                            JSONObject object = new JSONObject(item.getString("37"));
                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            baseInfo.setPadding(0, 0, 0, 0);

                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");

                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("型号");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            view5.setText(object.getString("ModelName"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            // The storage place sits next to the model in this layout, instead of
                            // in a later row.
                            view6.setText("存放地");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            // ProvinceName is shown as received.
                            view7.setText(object.getString("ProvinceName"));
                            baseDetail.addView(detailInfo2);


                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("出厂年份");
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            if("-1".equals(object.getString("Year").trim()))
                                view9.setText("不详");
                            else
                                view9.setText(object.getString("Year"));
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            view10.setText("公里数");
                            view9 = (TextView) detailInfo3.findViewById(R.id.rightInfo);
                            // Kilometer "-1" shows 不详; other values are shown untrimmed.
                            if("-1".equals(object.getString("Kilometer").trim()))
                                view9.setText("不详");
                            else
                                view9.setText(object.getString("Kilometer"));
                            baseDetail.addView(detailInfo3);

                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view11 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            // Ton is shown here under 方量, with 方 appended.
                            view11.setText("方量");
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            // Trimmed before the unit, so " 12 " shows as 12方.
                            view12.setText(object.getString("Ton").trim()+"方");
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("产地");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            view14.setText(object.getString("ProdPlace"));
                            baseDetail.addView(detailInfo4);

                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("合格证");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            // A trimmed "0" shows 无; any other value shows 有.
                            view16.setText("0".equals(object.getString("IsCert").trim()) ? "无" : "有");
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("原购买方式");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            view18.setText(object.getString("PayWay"));
                            baseDetail.addView(detailInfo5);



                            View detailInfo6 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo6.findViewById(R.id.leftTitle);
                            view19.setText("原厂保修期");
                            TextView view20 = (TextView) detailInfo6.findViewById(R.id.leftInfo);
                            view20.setText("0".equals(object.getString("IsExpired").trim()) ? "出保" : "在保");
                            TextView view21 = (TextView) detailInfo6.findViewById(R.id.rightTitle);
                            view21.setText("原始发票");
                            TextView view22 = (TextView) detailInfo6.findViewById(R.id.rightInfo);
                            view22.setText("0".equals(object.getString("IsInvoice").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo6);


                            View detailInfo7 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view23 = (TextView) detailInfo7.findViewById(R.id.leftTitle);
                            view23.setText("能否过户");
                            TextView view24 = (TextView) detailInfo7.findViewById(R.id.leftInfo);
                            view24.setText("0".equals(object.getString("CanTransfer").trim()) ? "否" : "是");
                            TextView view25 = (TextView) detailInfo7.findViewById(R.id.rightTitle);
                            view25.setText("有无大修");
                            TextView view26 = (TextView) detailInfo7.findViewById(R.id.rightInfo);
                            view26.setText("0".equals(object.getString("IsHeaRepair").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo7);


                            // The return and quality row, as in the other types.
                            View detailInfo11 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);
                            TextView view27 = (TextView) detailInfo11.findViewById(R.id.leftTitle);
                            view27.setText("可退货");
                            view9 = (TextView) detailInfo11.findViewById(R.id.leftInfo);
                            if (object.getString("IsRefunds").equals("1")) {
                                view9.setText("是");
                                view9.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view9.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view9.setText("否");
                                view9.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view28 = (TextView) detailInfo11.findViewById(R.id.leftInfo_one);
                            view28.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view29 = (TextView) detailInfo11.findViewById(R.id.rightTitle);
                            view29.setText("质保");
                            view9 = (TextView) detailInfo11.findViewById(R.id.rightInfo);
                            if (object.getString("IsWarranty").equals("1")) {
                                view9.setText("有");
                                view9.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view9.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view9.setText("无");
                                view9.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view30 = (TextView) detailInfo11.findViewById(R.id.rightInfo_one);
                            view30.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo11);

                            layout.addView(baseInfo);
                            // In video mode view30, the quality-rules link cell, turns auctionlan.
                            if(object.getString("IsVideo").equals("1")) {
                                // 显示“查看试机视频"样式
                                view30.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.gong);
                                view31.setVisibility(View.GONE);
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view33.setText("");
                                view9 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                view9.setText("查看试机视频>>");
                                // The video address uses ModelName and SerNum, as in every branch
                                // with a video footer.
                                final String path = "http://media.auction-site.example/productlist/"
                                        + object.getString("ModelName")
                                        + "-" + object.getString("SerNum")
                                        + "/video.mp4";
                                view9.setOnClickListener(new View.OnClickListener() {
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                        if (mWifi.isConnected()) {
                                            Intent intent = new Intent();
                                            Log.e("path", path);
                                            intent.putExtra("FileAddress", path);
                                            intent.setClass(getActivity(), WebVideoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("FileAddress", path);
                                                    intent.setClass(getActivity(), WebVideoActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, null);
                                        }
                                    }
                                });
                            } else {
                                // 显示“ 无试机视频”样式
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                // No video: the footer is plain lightzi text.
                                view31.setText("无试机视频");
                                view31.setTextColor(getActivity().getResources().getColor(R.color.lightzi));
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.xian);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.gong);
                                view33.setVisibility(View.GONE);
                                TextView view34 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view34.setVisibility(View.GONE);
                                TextView view35 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view35.setText("");
                            }

                            // harmTip is hidden.
                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            rl.setVisibility(View.GONE);
                        } else if("36".equals(proType)){
                            // Type 36 labels Ton as 臂架长度 in meters and lists storage place before
                            // origin.
                            JSONObject object = new JSONObject(item.getString("36"));
                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            baseInfo.setPadding(0, 0, 0, 0);

                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");
                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("型号");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            view5.setText(object.getString("ModelName"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("出厂年份");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            if("-1".equals(object.getString("Year").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Year"));
                            baseDetail.addView(detailInfo2);

                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("小时数");
                            view7 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            if("-1".equals(object.getString("Hours").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Hours"));
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            // The Ton field is shown under the 臂架长度 label.
                            view9.setText("臂架长度");
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightInfo);
                            // Trimmed Ton with 米 appended, so "37" shows as 37米.
                            view10.setText(object.getString("Ton").trim()+"米");
                            baseDetail.addView(detailInfo3);


                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view11 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            // ProvinceName leads this row, and ProdPlace takes the right column.
                            view11.setText("存放地");
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            view12.setText(object.getString("ProvinceName"));
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("产地");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            view14.setText(object.getString("ProdPlace"));
                            baseDetail.addView(detailInfo4);


                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("原购买方式");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            view16.setText(object.getString("PayWay"));
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("合格证");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            view18.setText("0".equals(object.getString("IsCert").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo5);


                            View detailInfo6 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo6.findViewById(R.id.leftTitle);
                            view19.setText("原始发票");
                            TextView view20 = (TextView) detailInfo6.findViewById(R.id.leftInfo);
                            view20.setText("0".equals(object.getString("IsInvoice").trim()) ? "无" : "有");
                            TextView view21 = (TextView) detailInfo6.findViewById(R.id.rightTitle);
                            view21.setText("原厂保修期");
                            TextView view22 = (TextView) detailInfo6.findViewById(R.id.rightInfo);
                            view22.setText("0".equals(object.getString("IsExpired").trim()) ? "出保" : "在保");
                            baseDetail.addView(detailInfo6);


                            View detailInfo7 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view23 = (TextView) detailInfo7.findViewById(R.id.leftTitle);
                            view23.setText("能否过户");
                            TextView view24 = (TextView) detailInfo7.findViewById(R.id.leftInfo);
                            // A trimmed CanTransfer of "0" shows 否; anything else shows 是.
                            view24.setText("0".equals(object.getString("CanTransfer").trim()) ? "否" : "是");
                            TextView view25 = (TextView) detailInfo7.findViewById(R.id.rightTitle);
                            view25.setText("有无大修");
                            TextView view26 = (TextView) detailInfo7.findViewById(R.id.rightInfo);
                            view26.setText("0".equals(object.getString("IsHeaRepair").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo7);


                            // The return and quality row with the shared rules.
                            View detailInfo11 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);
                            TextView view27 = (TextView) detailInfo11.findViewById(R.id.leftTitle);
                            view27.setText("可退货");
                            view7 = (TextView) detailInfo11.findViewById(R.id.leftInfo);
                            if (object.getString("IsRefunds").equals("1")) {
                                view7.setText("是");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("否");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view28 = (TextView) detailInfo11.findViewById(R.id.leftInfo_one);
                            view28.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view29 = (TextView) detailInfo11.findViewById(R.id.rightTitle);
                            view29.setText("质保");
                            view7 = (TextView) detailInfo11.findViewById(R.id.rightInfo);
                            if (object.getString("IsWarranty").equals("1")) {
                                view7.setText("有");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("无");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view30 = (TextView) detailInfo11.findViewById(R.id.rightInfo_one);
                            view30.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo11);

                            layout.addView(baseInfo);
                            // In video mode view30, the quality-rules link cell, turns auctionlan.
                            if(object.getString("IsVideo").equals("1")) {
                                // 显示“查看试机视频"样式
                                view30.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.gong);
                                view31.setVisibility(View.GONE);
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view33.setText("");
                                view7 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                view7.setText("查看试机视频>>");
                                // The same ModelName-SerNum video address.
                                final String path = "http://media.auction-site.example/productlist/"
                                        + object.getString("ModelName")
                                        + "-" + object.getString("SerNum")
                                        + "/video.mp4";
                                view7.setOnClickListener(new View.OnClickListener() {
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                        if (mWifi.isConnected()) {
                                            Intent intent = new Intent();
                                            Log.e("path", path);
                                            intent.putExtra("FileAddress", path);
                                            intent.setClass(getActivity(), WebVideoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("FileAddress", path);
                                                    intent.setClass(getActivity(), WebVideoActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, null);
                                        }
                                    }
                                });
                            } else {
                                // 显示“ 无试机视频”样式
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                // No video: plain lightzi footer with no listener.
                                view31.setText("无试机视频");
                                view31.setTextColor(getActivity().getResources().getColor(R.color.lightzi));
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.xian);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.gong);
                                view33.setVisibility(View.GONE);
                                TextView view34 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view34.setVisibility(View.GONE);
                                TextView view35 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view35.setText("");
                            }

                            // harmTip is hidden.
                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            rl.setVisibility(View.GONE);
                        } else if("39".equals(proType)){
                            // Type 39 adds kilometers, a two-way working condition and load
                            // weight.
                            JSONObject object = new JSONObject(item.getString("39"));
                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            baseInfo.setPadding(0, 0, 0, 0);

                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");
                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("型号");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            view5.setText(object.getString("ModelName"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("存放地");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            view7.setText(object.getString("ProvinceName"));
                            baseDetail.addView(detailInfo2);


                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("出厂年份");
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            if("-1".equals(object.getString("Year").trim()))
                                view9.setText("不详");
                            else
                                view9.setText(object.getString("Year"));
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            view10.setText("公里数");
                            view9 = (TextView) detailInfo3.findViewById(R.id.rightInfo);
                            // Kilometer "-1" shows 不详.
                            if("-1".equals(object.getString("Kilometer").trim()))
                                view9.setText("不详");
                            else
                                view9.setText(object.getString("Kilometer"));
                            baseDetail.addView(detailInfo3);

                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view11 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            view11.setText("工况");
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            // A trimmed Working of "0" shows 城市土方车; any other value shows 矿区石方车.
                            view12.setText("0".equals(object.getString("Working").trim()) ? "城市土方车" : "矿区石方车");
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("载重量");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            // Ton is trimmed and shown with 吨 under 载重量.
                            view14.setText(object.getString("Ton").trim()+"吨");
                            baseDetail.addView(detailInfo4);

                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("合格证");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            view16.setText("0".equals(object.getString("IsCert").trim()) ? "无" : "有");
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("产地");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            view18.setText(object.getString("ProdPlace"));
                            baseDetail.addView(detailInfo5);


                            View detailInfo6 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo6.findViewById(R.id.leftTitle);
                            view19.setText("原厂保修期");
                            TextView view20 = (TextView) detailInfo6.findViewById(R.id.leftInfo);
                            view20.setText("0".equals(object.getString("IsExpired").trim()) ? "出保" : "在保");
                            TextView view21 = (TextView) detailInfo6.findViewById(R.id.rightTitle);
                            view21.setText("原购买方式");
                            TextView view22 = (TextView) detailInfo6.findViewById(R.id.rightInfo);
                            view22.setText(object.getString("PayWay"));
                            baseDetail.addView(detailInfo6);


                            View detailInfo7 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view23 = (TextView) detailInfo7.findViewById(R.id.leftTitle);
                            view23.setText("原始发票");
                            TextView view24 = (TextView) detailInfo7.findViewById(R.id.leftInfo);
                            view24.setText("0".equals(object.getString("IsInvoice").trim()) ? "无" : "有");
                            TextView view25 = (TextView) detailInfo7.findViewById(R.id.rightTitle);
                            view25.setText("能否过户");
                            TextView view26 = (TextView) detailInfo7.findViewById(R.id.rightInfo);
                            view26.setText("0".equals(object.getString("CanTransfer").trim()) ? "否" : "是");
                            baseDetail.addView(detailInfo7);


                            View detailInfo8 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view27 = (TextView) detailInfo8.findViewById(R.id.leftTitle);
                            view27.setText("有无大修");
                            TextView view28 = (TextView) detailInfo8.findViewById(R.id.leftInfo);
                            view28.setText("0".equals(object.getString("IsHeaRepair").trim()) ? "无" : "有");
                            // The right cells of this row are looked up but never set, so they
                            // keep whatever text the auc_info_detail layout defines.
                            TextView view29 = (TextView) detailInfo8.findViewById(R.id.rightTitle);
                            TextView view30 = (TextView) detailInfo8.findViewById(R.id.rightInfo);
                            // The 有无大修 row goes in with its right half as inflated.
                            baseDetail.addView(detailInfo8);



                            // The return and quality row follows the shared rules.
                            View detailInfo11 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);
                            TextView view31 = (TextView) detailInfo11.findViewById(R.id.leftTitle);
                            view31.setText("可退货");
                            view9 = (TextView) detailInfo11.findViewById(R.id.leftInfo);
                            if (object.getString("IsRefunds").equals("1")) {
                                view9.setText("是");
                                view9.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view9.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view9.setText("否");
                                view9.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view32 = (TextView) detailInfo11.findViewById(R.id.leftInfo_one);
                            view32.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view33 = (TextView) detailInfo11.findViewById(R.id.rightTitle);
                            view33.setText("质保");
                            view9 = (TextView) detailInfo11.findViewById(R.id.rightInfo);
                            if (object.getString("IsWarranty").equals("1")) {
                                view9.setText("有");
                                view9.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view9.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view9.setText("无");
                                view9.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view34 = (TextView) detailInfo11.findViewById(R.id.rightInfo_one);
                            view34.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo11);
                            layout.addView(baseInfo);
                            // In video mode view34, the quality-rules link cell, turns auctionlan.
                            if(object.getString("IsVideo").equals("1")) {
                                // 显示“查看试机视频"样式
                                view34.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
                                TextView view35 = (TextView) baseInfo.findViewById(R.id.gong);
                                view35.setVisibility(View.GONE);
                                TextView view36 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view36.setVisibility(View.GONE);
                                TextView view37 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view37.setText("");
                                view9 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                view9.setText("查看试机视频>>");
                                // The same ModelName-SerNum video address.
                                final String path = "http://media.auction-site.example/productlist/"
                                        + object.getString("ModelName")
                                        + "-" + object.getString("SerNum")
                                        + "/video.mp4";
                                view9.setOnClickListener(new View.OnClickListener() {
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                        if (mWifi.isConnected()) {
                                            Intent intent = new Intent();
                                            Log.e("path", path);
                                            intent.putExtra("FileAddress", path);
                                            intent.setClass(getActivity(), WebVideoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("FileAddress", path);
                                                    intent.setClass(getActivity(), WebVideoActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, null);
                                        }
                                    }
                                });
                            } else {
                                // 显示“ 无试机视频”样式
                                TextView view35 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                // No video: plain lightzi footer.
                                view35.setText("无试机视频");
                                view35.setTextColor(getActivity().getResources().getColor(R.color.lightzi));
                                TextView view36 = (TextView) baseInfo.findViewById(R.id.xian);
                                view36.setVisibility(View.GONE);
                                TextView view37 = (TextView) baseInfo.findViewById(R.id.gong);
                                view37.setVisibility(View.GONE);
                                TextView view38 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view38.setVisibility(View.GONE);
                                TextView view39 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view39.setText("");
                            }

                            // harmTip is hidden.
                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            rl.setVisibility(View.GONE);
                        } else if("34".equals(proType)){
                            // Type 34 labels Ton as 整车重量 and adds a two-way BullType.
                            JSONObject object = new JSONObject(item.getString("34"));
                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            baseInfo.setPadding(0, 0, 0, 0);

                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");
                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("型号");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            view5.setText(object.getString("ModelName"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("出厂年份");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            if ("-1".equals(object.getString("Year").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Year"));
                            baseDetail.addView(detailInfo2);


                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("小时数");
                            view7 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            if ("-1".equals(object.getString("Hours").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Hours"));
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            // The Ton field is shown under 整车重量.
                            view9.setText("整车重量");
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightInfo);
                            // Trimmed Ton with 吨 appended.
                            view10.setText(object.getString("Ton").trim()+"吨");
                            baseDetail.addView(detailInfo3);


                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view11 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            view11.setText("产地");
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            view12.setText(object.getString("ProdPlace"));
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("存放地");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            view14.setText(object.getString("ProvinceName"));
                            baseDetail.addView(detailInfo4);


                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("原购买方式");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            view16.setText(object.getString("PayWay"));
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("合格证");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            view18.setText("0".equals(object.getString("IsCert").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo5);


                            View detailInfo6 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo6.findViewById(R.id.leftTitle);
                            view19.setText("原始发票");
                            TextView view20 = (TextView) detailInfo6.findViewById(R.id.leftInfo);
                            view20.setText("0".equals(object.getString("IsInvoice").trim()) ? "无" : "有");
                            TextView view21 = (TextView) detailInfo6.findViewById(R.id.rightTitle);
                            view21.setText("原厂保修期");
                            TextView view22 = (TextView) detailInfo6.findViewById(R.id.rightInfo);
                            view22.setText("0".equals(object.getString("IsExpired").trim()) ? "出保" : "在保");
                            baseDetail.addView(detailInfo6);


                            View detailInfo7 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view23 = (TextView) detailInfo7.findViewById(R.id.leftTitle);
                            view23.setText("有无大修");
                            TextView view24 = (TextView) detailInfo7.findViewById(R.id.leftInfo);
                            view24.setText("0".equals(object.getString("IsHeaRepair").trim()) ? "无" : "有");
                            TextView view25 = (TextView) detailInfo7.findViewById(R.id.rightTitle);
                            view25.setText("类型");
                            TextView view26 = (TextView) detailInfo7.findViewById(R.id.rightInfo);
                            // A trimmed BullType of "0" shows 干地形; anything else shows 湿地型.
                            view26.setText("0".equals(object.getString("BullType").trim()) ? "干地形" : "湿地型");
                            baseDetail.addView(detailInfo7);


                            // The return and quality row with the shared rules.
                            View detailInfo11 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);
                            TextView view27 = (TextView) detailInfo11.findViewById(R.id.leftTitle);
                            view27.setText("可退货");
                            view7 = (TextView) detailInfo11.findViewById(R.id.leftInfo);
                            if (object.getString("IsRefunds").equals("1")) {
                                view7.setText("是");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("否");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view28 = (TextView) detailInfo11.findViewById(R.id.leftInfo_one);
                            view28.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view29 = (TextView) detailInfo11.findViewById(R.id.rightTitle);
                            view29.setText("质保");
                            view7 = (TextView) detailInfo11.findViewById(R.id.rightInfo);
                            if (object.getString("IsWarranty").equals("1")) {
                                view7.setText("有");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("无");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view30 = (TextView) detailInfo11.findViewById(R.id.rightInfo_one);
                            view30.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo11);

                            layout.addView(baseInfo);
                            // In video mode view30, the quality-rules link cell, turns auctionlan.
                            if(object.getString("IsVideo").equals("1")) {
                                // 显示“查看试机视频"样式
                                view30.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.gong);
                                view31.setVisibility(View.GONE);
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view33.setText("");
                                view7 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                view7.setText("查看试机视频>>");
                                // The same ModelName-SerNum video address.
                                final String path = "http://media.auction-site.example/productlist/"
                                        + object.getString("ModelName")
                                        + "-" + object.getString("SerNum")
                                        + "/video.mp4";
                                view7.setOnClickListener(new View.OnClickListener() {
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                        if (mWifi.isConnected()) {
                                            Intent intent = new Intent();
                                            Log.e("path", path);
                                            intent.putExtra("FileAddress", path);
                                            intent.setClass(getActivity(), WebVideoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("FileAddress", path);
                                                    intent.setClass(getActivity(), WebVideoActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, null);
                                        }
                                    }
                                });
                            } else {
                                // 显示“ 无试机视频”样式
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                // No video: plain lightzi footer.
                                view31.setText("无试机视频");
                                view31.setTextColor(getActivity().getResources().getColor(R.color.lightzi));
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.xian);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.gong);
                                view33.setVisibility(View.GONE);
                                TextView view34 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view34.setVisibility(View.GONE);
                                TextView view35 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view35.setText("");
                            }

                            // harmTip is hidden.
                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            rl.setVisibility(View.GONE);
                        } else if("38".equals(proType)){
                            // Type 38 matches type 34's opening rows but has no type row; its
                            // overhaul row has a blank right half.
                            JSONObject object = new JSONObject(item.getString("38"));
                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            baseInfo.setPadding(0, 0, 0, 0);
                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");
                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("型号");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            view5.setText(object.getString("ModelName"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("出厂年份");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            if ("-1".equals(object.getString("Year").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Year"));
                            baseDetail.addView(detailInfo2);


                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("小时数");
                            view7 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            if ("-1".equals(object.getString("Hours").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Hours"));
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            // The Ton field is shown under 整车重量.
                            view9.setText("整车重量");
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightInfo);
                            view10.setText(object.getString("Ton").trim()+"吨");
                            baseDetail.addView(detailInfo3);


                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view11 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            // In this branch ProvinceName takes the left column and ProdPlace the
                            // right.
                            view11.setText("存放地");
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            view12.setText(object.getString("ProvinceName"));
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("产地");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            view14.setText(object.getString("ProdPlace"));
                            baseDetail.addView(detailInfo4);


                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("原购买方式");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            view16.setText(object.getString("PayWay"));
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("合格证");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            view18.setText("0".equals(object.getString("IsCert").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo5);


                            View detailInfo6 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo6.findViewById(R.id.leftTitle);
                            view19.setText("原始发票");
                            TextView view20 = (TextView) detailInfo6.findViewById(R.id.leftInfo);
                            view20.setText("0".equals(object.getString("IsInvoice").trim()) ? "无" : "有");
                            TextView view21 = (TextView) detailInfo6.findViewById(R.id.rightTitle);
                            view21.setText("原厂保修期");
                            TextView view22 = (TextView) detailInfo6.findViewById(R.id.rightInfo);
                            view22.setText("0".equals(object.getString("IsExpired").trim()) ? "出保" : "在保");
                            baseDetail.addView(detailInfo6);


                            View detailInfo7 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view23 = (TextView) detailInfo7.findViewById(R.id.leftTitle);
                            view23.setText("有无大修");
                            TextView view24 = (TextView) detailInfo7.findViewById(R.id.leftInfo);
                            view24.setText("0".equals(object.getString("IsHeaRepair").trim()) ? "无" : "有");
                            TextView view25 = (TextView) detailInfo7.findViewById(R.id.rightTitle);
                            // The right half is blanked explicitly, so 有无大修 stands alone in its
                            // row.
                            view25.setText("");
                            TextView view26 = (TextView) detailInfo7.findViewById(R.id.rightInfo);
                            view26.setText("");
                            baseDetail.addView(detailInfo7);


                            // The return and quality row follows.
                            View detailInfo11 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);
                            TextView view27 = (TextView) detailInfo11.findViewById(R.id.leftTitle);
                            view27.setText("可退货");
                            view7 = (TextView) detailInfo11.findViewById(R.id.leftInfo);
                            if (object.getString("IsRefunds").equals("1")) {
                                view7.setText("是");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("否");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view28 = (TextView) detailInfo11.findViewById(R.id.leftInfo_one);
                            view28.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view29 = (TextView) detailInfo11.findViewById(R.id.rightTitle);
                            view29.setText("质保");
                            view7 = (TextView) detailInfo11.findViewById(R.id.rightInfo);
                            if (object.getString("IsWarranty").equals("1")) {
                                view7.setText("有");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("无");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view30 = (TextView) detailInfo11.findViewById(R.id.rightInfo_one);
                            view30.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo11);
                            layout.addView(baseInfo);
                            // In video mode view30, the quality-rules link cell, turns auctionlan.
                            if(object.getString("IsVideo").equals("1")) {
                                // 显示“查看试机视频"样式
                                view30.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.gong);
                                view31.setVisibility(View.GONE);
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view33.setText("");
                                view7 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                view7.setText("查看试机视频>>");
                                // The same ModelName-SerNum video address.
                                final String path = "http://media.auction-site.example/productlist/"
                                        + object.getString("ModelName")
                                        + "-" + object.getString("SerNum")
                                        + "/video.mp4";
                                view7.setOnClickListener(new View.OnClickListener() {
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                        if (mWifi.isConnected()) {
                                            Intent intent = new Intent();
                                            Log.e("path", path);
                                            intent.putExtra("FileAddress", path);
                                            intent.setClass(getActivity(), WebVideoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("FileAddress", path);
                                                    intent.setClass(getActivity(), WebVideoActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, null);
                                        }
                                    }
                                });
                            } else {
                                // 显示“ 无试机视频”样式
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                // No video: plain lightzi footer.
                                view31.setText("无试机视频");
                                view31.setTextColor(getActivity().getResources().getColor(R.color.lightzi));
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.xian);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.gong);
                                view33.setVisibility(View.GONE);
                                TextView view34 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view34.setVisibility(View.GONE);
                                TextView view35 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view35.setText("");
                            }

                            // harmTip is hidden.
                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            rl.setVisibility(View.GONE);
                        } else if ("41".equals(proType)) {
                            // Type 41 lists origin before year, labels Ton as 摊铺宽度 in meters, and
                            // adds a two-way WorkWay.
                            JSONObject object = new JSONObject(item.getString("41"));
                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            baseInfo.setPadding(0, 0, 0, 0);

                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");
                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            // ProdPlace takes the slot where other branches put the model. The
                            // model moves to the next row.
                            view4.setText("产地");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            view5.setText(object.getString("ProdPlace"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("出厂年份");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            if ("-1".equals(object.getString("Year").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Year"));
                            baseDetail.addView(detailInfo2);


                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("型号");
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            view9.setText(object.getString("ModelName"));
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            // The Ton field is shown under 摊铺宽度.
                            view10.setText("摊铺宽度");
                            TextView view11 = (TextView) detailInfo3.findViewById(R.id.rightInfo);
                            // Trimmed Ton with 米 appended.
                            view11.setText(object.getString("Ton").trim() + "米");
                            baseDetail.addView(detailInfo3);

                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            view12.setText("小时数");
                            view7 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            if ("-1".equals(object.getString("Hours").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Hours"));
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("存放地");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            view14.setText(object.getString("ProvinceName"));
                            baseDetail.addView(detailInfo4);


                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("原购买方式");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            view16.setText(object.getString("PayWay"));
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("合格证");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            view18.setText("0".equals(object.getString("IsCert").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo5);


                            View detailInfo6 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo6.findViewById(R.id.leftTitle);
                            view19.setText("原始发票");
                            TextView view20 = (TextView) detailInfo6.findViewById(R.id.leftInfo);
                            view20.setText("0".equals(object.getString("IsInvoice").trim()) ? "无" : "有");
                            TextView view21 = (TextView) detailInfo6.findViewById(R.id.rightTitle);
                            view21.setText("原厂保修期");
                            TextView view22 = (TextView) detailInfo6.findViewById(R.id.rightInfo);
                            view22.setText("0".equals(object.getString("IsExpired").trim()) ? "出保" : "在保");
                            baseDetail.addView(detailInfo6);


                            View detailInfo7 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view23 = (TextView) detailInfo7.findViewById(R.id.leftTitle);
                            view23.setText("有无大修");
                            TextView view24 = (TextView) detailInfo7.findViewById(R.id.leftInfo);
                            view24.setText("0".equals(object.getString("IsHeaRepair").trim()) ? "无" : "有");
                            TextView view25 = (TextView) detailInfo7.findViewById(R.id.rightTitle);
                            view25.setText("工作方式");
                            TextView view26 = (TextView) detailInfo7.findViewById(R.id.rightInfo);
                            // A trimmed WorkWay of "0" shows 液压式; any other value shows 机械式.
                            view26.setText("0".equals(object.getString("WorkWay").trim()) ? "液压式" : "机械式");
                            baseDetail.addView(detailInfo7);


                            // The return and quality row with the shared rules.
                            View detailInfo11 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);
                            TextView view27 = (TextView) detailInfo11.findViewById(R.id.leftTitle);
                            view27.setText("可退货");
                            view7 = (TextView) detailInfo11.findViewById(R.id.leftInfo);
                            if (object.getString("IsRefunds").equals("1")) {
                                view7.setText("是");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("否");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view28 = (TextView) detailInfo11.findViewById(R.id.leftInfo_one);
                            view28.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view29 = (TextView) detailInfo11.findViewById(R.id.rightTitle);
                            view29.setText("质保");
                            view7 = (TextView) detailInfo11.findViewById(R.id.rightInfo);
                            if (object.getString("IsWarranty").equals("1")) {
                                view7.setText("有");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("无");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view30 = (TextView) detailInfo11.findViewById(R.id.rightInfo_one);
                            view30.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo11);

                            layout.addView(baseInfo);
                            // In video mode view30, the quality-rules link cell, turns auctionlan.
                            if(object.getString("IsVideo").equals("1")) {
                                // 显示“查看试机视频"样式
                                view30.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.gong);
                                view31.setVisibility(View.GONE);
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view33.setText("");
                                view7 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                view7.setText("查看试机视频>>");
                                // The same ModelName-SerNum video address.
                                final String path = "http://media.auction-site.example/productlist/"
                                        + object.getString("ModelName")
                                        + "-" + object.getString("SerNum")
                                        + "/video.mp4";
                                view7.setOnClickListener(new View.OnClickListener() {
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                        if (mWifi.isConnected()) {
                                            Intent intent = new Intent();
                                            Log.e("path", path);
                                            intent.putExtra("FileAddress", path);
                                            intent.setClass(getActivity(), WebVideoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("FileAddress", path);
                                                    intent.setClass(getActivity(), WebVideoActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, null);
                                        }
                                    }
                                });
                            } else {
                                // 显示“ 无试机视频”样式
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                // No video: plain lightzi footer.
                                view31.setText("无试机视频");
                                view31.setTextColor(getActivity().getResources().getColor(R.color.lightzi));
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.xian);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.gong);
                                view33.setVisibility(View.GONE);
                                TextView view34 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view34.setVisibility(View.GONE);
                                TextView view35 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view35.setText("");
                            }

                            // harmTip is hidden.
                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            rl.setVisibility(View.GONE);
                        } else if ("30".equals(proType)) {
                            // Type 30 adds structure type, accumulator, opening size, matching
                            // tonnage and rod diameter. The matching tonnage and rod diameter are
                            // shown as received.
                            JSONObject object = new JSONObject(item.getString("30"));
                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            baseInfo.setPadding(0, 0, 0, 0);

                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");

                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("型号");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            view5.setText(object.getString("ModelName"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("存放地");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            view7.setText(object.getString("ProvinceName"));
                            baseDetail.addView(detailInfo2);

                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("出厂年份");
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            if ("-1".equals(object.getString("Year").trim()))
                                view9.setText("不详");
                            else
                                view9.setText(object.getString("Year"));
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            view10.setText("小时数");
                            view9 = (TextView) detailInfo3.findViewById(R.id.rightInfo);
                            if ("-1".equals(object.getString("Hours").trim()))
                                view9.setText("不详");
                            else
                                view9.setText(object.getString("Hours"));
                            baseDetail.addView(detailInfo3);

                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view11 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            view11.setText("结构类型");
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            // StructureType maps through a nested test. Trimmed "0" gives 三角夹板,
                            // "1" gives 立式夹板, and any other value, including an empty one, gives
                            // 箱式.
                            view12.setText("0".equals(object.getString("StructureType").trim()) ? "三角夹板" : ("1".equals(object.getString("StructureType").trim()) ? "立式夹板" : "箱式"));
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("高压蓄能器");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            // A trimmed Accumulator of "0" shows 无; anything else shows 有.
                            view14.setText("0".equals(object.getString("Accumulator").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo4);

                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("开口尺寸");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            // OpeningSize is shown as received, with no unit.
                            view16.setText(object.getString("OpeningSize"));
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("匹配吨位");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            // MatchingTon is shown as received, with no unit appended.
                            view18.setText(object.getString("MatchingTon"));
                            baseDetail.addView(detailInfo5);

                            View detailInfo6 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo6.findViewById(R.id.leftTitle);
                            view19.setText("钎杆直径");
                            TextView view20 = (TextView) detailInfo6.findViewById(R.id.leftInfo);
                            // RodDiameter is shown as received.
                            view20.setText(object.getString("RodDiameter"));
                            TextView view21 = (TextView) detailInfo6.findViewById(R.id.rightTitle);
                            view21.setText("产地");
                            TextView view22 = (TextView) detailInfo6.findViewById(R.id.rightInfo);
                            view22.setText(object.getString("ProdPlace"));
                            baseDetail.addView(detailInfo6);


                            View detailInfo7 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view23 = (TextView) detailInfo7.findViewById(R.id.leftTitle);
                            view23.setText("是否进口");
                            TextView view24 = (TextView) detailInfo7.findViewById(R.id.leftInfo);
                            // IsEntered is compared without trimming, so only an exact "0" shows
                            // 否. Every other value shows 是.
                            view24.setText("0".equals(object.getString("IsEntered")) ? "否" : "是");
                            TextView view25 = (TextView) detailInfo7.findViewById(R.id.rightTitle);
                            view25.setText("原购买方式");
                            TextView view26 = (TextView) detailInfo7.findViewById(R.id.rightInfo);
                            view26.setText(object.getString("PayWay"));
                            baseDetail.addView(detailInfo7);

                            View detailInfo8 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view27 = (TextView) detailInfo8.findViewById(R.id.leftTitle);
                            view27.setText("合格证");
                            TextView view28 = (TextView) detailInfo8.findViewById(R.id.leftInfo);
                            view28.setText("0".equals(object.getString("IsCert").trim()) ? "无" : "有");
                            TextView view29 = (TextView) detailInfo8.findViewById(R.id.rightTitle);
                            view29.setText("原始发票");
                            TextView view30 = (TextView) detailInfo8.findViewById(R.id.rightInfo);
                            view30.setText("0".equals(object.getString("IsInvoice").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo8);

                            View detailInfo9 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view31 = (TextView) detailInfo9.findViewById(R.id.leftTitle);
                            view31.setText("原厂保修期");
                            TextView view32 = (TextView) detailInfo9.findViewById(R.id.leftInfo);
                            view32.setText("0".equals(object.getString("IsExpired").trim()) ? "出保" : "在保");
                            TextView view33 = (TextView) detailInfo9.findViewById(R.id.rightTitle);
                            view33.setText("有无大修");
                            TextView view34 = (TextView) detailInfo9.findViewById(R.id.rightInfo);
                            view34.setText("0".equals(object.getString("IsHeaRepair").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo9);

                            // The return and quality row with the shared rules.
                            View detailInfo11 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);

                            TextView view35 = (TextView) detailInfo11.findViewById(R.id.leftTitle);
                            view35.setText("可退货");
                            view9 = (TextView) detailInfo11.findViewById(R.id.leftInfo);
                            if (object.getString("IsRefunds").equals("1")) {
                                view9.setText("是");
                                view9.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view9.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view9.setText("否");
                                view9.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view36 = (TextView) detailInfo11.findViewById(R.id.leftInfo_one);
                            view36.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view37 = (TextView) detailInfo11.findViewById(R.id.rightTitle);
                            view37.setText("质保");
                            view9 = (TextView) detailInfo11.findViewById(R.id.rightInfo);
                            if (object.getString("IsWarranty").equals("1")) {
                                view9.setText("有");
                                view9.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view9.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view9.setText("无");
                                view9.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view38 = (TextView) detailInfo11.findViewById(R.id.rightInfo_one);
                            view38.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo11);

                            layout.addView(baseInfo);
                            // In video mode view38, the quality-rules link cell, turns auctionlan.
                            if(object.getString("IsVideo").equals("1")) {
                                // 显示“查看试机视频"样式
                                view38.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
                                TextView view39 = (TextView) baseInfo.findViewById(R.id.gong);
                                view39.setVisibility(View.GONE);
                                TextView view40 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view40.setVisibility(View.GONE);
                                TextView view41 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view41.setText("");
                                view9 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                view9.setText("查看试机视频>>");
                                // The same ModelName-SerNum video address.
                                final String path = "http://media.auction-site.example/productlist/"
                                        + object.getString("ModelName")
                                        + "-" + object.getString("SerNum")
                                        + "/video.mp4";
                                view9.setOnClickListener(new View.OnClickListener() {
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                        if (mWifi.isConnected()) {
                                            Intent intent = new Intent();
                                            Log.e("path", path);
                                            intent.putExtra("FileAddress", path);
                                            intent.setClass(getActivity(), WebVideoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("FileAddress", path);
                                                    intent.setClass(getActivity(), WebVideoActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, null);
                                        }
                                    }
                                });
                            } else {
                                // 显示“ 无试机视频”样式
                                TextView view39 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                // No video: plain lightzi footer.
                                view39.setText("无试机视频");
                                view39.setTextColor(getActivity().getResources().getColor(R.color.lightzi));
                                TextView view40 = (TextView) baseInfo.findViewById(R.id.xian);
                                view40.setVisibility(View.GONE);
                                TextView view41 = (TextView) baseInfo.findViewById(R.id.gong);
                                view41.setVisibility(View.GONE);
                                TextView view42 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view42.setVisibility(View.GONE);
                                TextView view43 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view43.setText("");
                            }

                            // harmTip is hidden.
                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            rl.setVisibility(View.GONE);
                        } else if ("32".equals(proType)) {
                            // Type 32 shows engine-style specifications. It has no video footer at
                            // all.
                            JSONObject object = new JSONObject(item.getString("32"));
                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            // The next statement hides showMainImages up front. This branch sets
                            // up no video or image link and never reads IsVideo.
                            baseInfo.setPadding(0, 0, 0, 0);
                            ((TextView) baseInfo.findViewById(R.id.showMainImages)).setVisibility(View.GONE);

                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");
                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("产品编号");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            // FKPro_ProductId is shown as received under 产品编号.
                            view5.setText(object.getString("FKPro_ProductId"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("出厂年份");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            if ("-1".equals(object.getString("Year").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Year"));
                            baseDetail.addView(detailInfo2);

                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("型号");
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            view9.setText(object.getString("ModelName"));
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            // This row's right half is blanked, so the model stands alone in it.
                            view10.setText("");
                            TextView view11 = (TextView) detailInfo3.findViewById(R.id.rightInfo);
                            // Both right cells are set to empty text rather than hidden, so the
                            // row keeps its two-column shape.
                            view11.setText("");
                            baseDetail.addView(detailInfo3);

                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            view12.setText("小时数");
                            view7 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            // Hours "-1", after trimming, shows 不详.
                            if ("-1".equals(object.getString("Hours").trim())) {
                                view7.setText("不详");
                            } else {
                                view7.setText(object.getString("Hours"));
                            }
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("存放地");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            view14.setText(object.getString("ProvinceName"));
                            baseDetail.addView(detailInfo4);

                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("适用机型");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            view16.setText(object.getString("ApplicableModels"));
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("喷油方式");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            // A trimmed InjectionMode of "0" shows 电喷; any other value shows 机械直喷.
                            view18.setText("0".equals(object.getString("InjectionMode").trim()) ? "电喷" : "机械直喷");
                            baseDetail.addView(detailInfo5);

                            View detailInfo8 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo8.findViewById(R.id.leftTitle);
                            view19.setText("排量");
                            TextView view20 = (TextView) detailInfo8.findViewById(R.id.leftInfo);
                            // Displacement is shown as received.
                            view20.setText(object.getString("Displacement"));
                            TextView view21 = (TextView) detailInfo8.findViewById(R.id.rightTitle);
                            view21.setText("保修范围");
                            TextView view22 = (TextView) detailInfo8.findViewById(R.id.rightInfo);
                            view22.setText(object.getString("WarrantyCoverage"));
                            baseDetail.addView(detailInfo8);

                            View detailInfo9 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view23 = (TextView) detailInfo9.findViewById(R.id.leftTitle);
                            view23.setText("功率-转速");
                            TextView view24 = (TextView) detailInfo9.findViewById(R.id.leftInfo);
                            view24.setText(object.getString("PowerSpeed"));
                            TextView view25 = (TextView) detailInfo9.findViewById(R.id.rightTitle);
                            view25.setText("缸数");
                            TextView view26 = (TextView) detailInfo9.findViewById(R.id.rightInfo);
                            // CylindersNum is shown as received.
                            view26.setText(object.getString("CylindersNum"));
                            baseDetail.addView(detailInfo9);


                            // The return and quality row still appears for this type, with the
                            // shared red bold and zblog rules.
                            View detailInfo11 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);
                            TextView view27 = (TextView) detailInfo11.findViewById(R.id.leftTitle);
                            view27.setText("可退货");
                            view7 = (TextView) detailInfo11.findViewById(R.id.leftInfo);
                            if (object.getString("IsRefunds").equals("1")) {
                                view7.setText("是");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("否");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view28 = (TextView) detailInfo11.findViewById(R.id.leftInfo_one);
                            view28.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view29 = (TextView) detailInfo11.findViewById(R.id.rightTitle);
                            view29.setText("质保");
                            view7 = (TextView) detailInfo11.findViewById(R.id.rightInfo);
                            if (object.getString("IsWarranty").equals("1")) {
                                view7.setText("有");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("无");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            // view7 is reused for the quality-rules link. No color change follows,
                            // since this type has no video mode.
                            view7 = (TextView) detailInfo11.findViewById(R.id.rightInfo_one);
                            view7.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo11);

                            // Attached to auc_info with the footer link already hidden.
                            layout.addView(baseInfo);

                            // harmTip is hidden.
                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            rl.setVisibility(View.GONE);
                        } else if ("33".equals(proType)) {
                            // Type 33 follows type 32 with a different work form row and a
                            // pressure range instead of cylinders.
                            JSONObject object = new JSONObject(item.getString("33"));
                            // showMainImages is hidden right after inflation, as in type 32, so no
                            // footer link is shown.
                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            ((TextView) baseInfo.findViewById(R.id.showMainImages)).setVisibility(View.GONE);
                            baseInfo.setPadding(0, 0, 0, 0);

                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");
                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("产品编号");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            // FKPro_ProductId is shown under 产品编号.
                            view5.setText(object.getString("FKPro_ProductId"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("出厂年份");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            if ("-1".equals(object.getString("Year").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Year"));
                            baseDetail.addView(detailInfo2);

                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("型号");
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            view9.setText(object.getString("ModelName"));
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            // The right half next to the model is blanked.
                            view10.setText("");
                            TextView view11 = (TextView) detailInfo3.findViewById(R.id.rightInfo);
                            view11.setText("");
                            baseDetail.addView(detailInfo3);

                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            view12.setText("小时数");
                            view7 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            if ("-1".equals(object.getString("Hours").trim())) {
                                view7.setText("不详");
                            } else {
                                view7.setText(object.getString("Hours"));
                            }
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("存放地");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            view14.setText(object.getString("ProvinceName"));
                            baseDetail.addView(detailInfo4);

                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("排量");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            view16.setText(object.getString("Displacement"));
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("工作形式");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            // A trimmed WorkWay of "0" shows 变量柱塞; anything else shows the other
                            // label, trailing space included.
                            view18.setText("0".equals(object.getString("WorkWay").trim()) ? "变量柱塞" : "定量叶轮 ");
                            baseDetail.addView(detailInfo5);

                            View detailInfo8 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo8.findViewById(R.id.leftTitle);
                            view19.setText("适用机型");
                            TextView view20 = (TextView) detailInfo8.findViewById(R.id.leftInfo);
                            view20.setText(object.getString("ApplicableModels"));
                            TextView view21 = (TextView) detailInfo8.findViewById(R.id.rightTitle);
                            view21.setText("保修范围");
                            TextView view22 = (TextView) detailInfo8.findViewById(R.id.rightInfo);
                            view22.setText(object.getString("WarrantyCoverage"));
                            baseDetail.addView(detailInfo8);

                            View detailInfo9 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view23 = (TextView) detailInfo9.findViewById(R.id.leftTitle);
                            view23.setText("功率-转速");
                            TextView view24 = (TextView) detailInfo9.findViewById(R.id.leftInfo);
                            view24.setText(object.getString("PowerSpeed"));
                            TextView view25 = (TextView) detailInfo9.findViewById(R.id.rightTitle);
                            view25.setText("压力范围");
                            TextView view26 = (TextView) detailInfo9.findViewById(R.id.rightInfo);
                            // PressureRange is shown as received.
                            view26.setText(object.getString("PressureRange"));
                            baseDetail.addView(detailInfo9);


                            // The return and quality row with the shared rules.
                            View detailInfo11 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);
                            TextView view27 = (TextView) detailInfo11.findViewById(R.id.leftTitle);
                            view27.setText("可退货");
                            view7 = (TextView) detailInfo11.findViewById(R.id.leftInfo);
                            if (object.getString("IsRefunds").equals("1")) {
                                view7.setText("是");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("否");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view28 = (TextView) detailInfo11.findViewById(R.id.leftInfo_one);
                            view28.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view29 = (TextView) detailInfo11.findViewById(R.id.rightTitle);
                            view29.setText("质保");
                            view7 = (TextView) detailInfo11.findViewById(R.id.rightInfo);
                            if (object.getString("IsWarranty").equals("1")) {
                                view7.setText("有");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("无");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            // view7 is reused for the quality-rules link cell.
                            view7 = (TextView) detailInfo11.findViewById(R.id.rightInfo_one);
                            view7.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo11);
                            // Attached with no footer link.
                            layout.addView(baseInfo);


                            // harmTip is hidden.
                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            rl.setVisibility(View.GONE);
                        }

                        // Only types 27 and 28 get the detailed condition sections and the four
                        // full-size image lists. Every other type relies on initSingleImages.
                        if ("27".equals(proType) || "28".equals(proType)) {
                            // Starts the loadInfoDetail and initImages chain. Its sections are
                            // added below the basic-info table when the replies arrive.
                            loadInfoDetail();
                            // All four image requests start together with loadInfoDetail. They can
                            // finish before or after initImages draws its counts, which are read
                            // from the lists at drawing time.
                            initMainImages("W/W", proId);
                            initMainImages("Y/Y", proId);
                            initMainImages("D/D", proId);
                            initMainImages("F/F", proId);
                        }
                    } else {
                        // A reply with success false dismisses the dialog. The message toast is
                        // shown only while attached.
                        removeDialog();
                        // The return also skips the image call below, since it leaves onSuccess.
                        if (getActivity() == null) {
                            return;
                        }
                        // The text comes from the reply's message field.
                        Toast toast = Toast.makeText(getActivity(), obj.getString("message"), Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }

                    }
                    // Reached after both the success path and the success false path. A failed
                    // reply therefore still starts an image step, chosen by whatever value proType
                    // holds at that point.
                    if ("27".equals(proType) || "28".equals(proType)) {
                        showAllImages();
                    } else
                        initSingleImages();
                } catch (Exception e) {
                    // Exceptions are handled only while attached. The dialog is then dismissed and
                    // the error logged.
                    if (getActivity() != null) {
                        removeDialog();
                        Log.e("异常", e.toString());
                        e.printStackTrace();
                    }
                }
            }

            // A network failure dismisses the dialog and shows the network toast while attached.
            // No image request is made.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.e("22222", strMsg);
                // The dialog is dismissed before the attachment check, whether or not an activity
                // is attached.
                removeDialog();
                if (getActivity() != null) {
                    Toast toast = Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }

                }
            }


        });
    }

	/**
	 * 显示所有图片
	 */
	private void showAllImages() {

		// Shows the host activity's showAllImage view and wires it and firstImage to open the four
		// part lists together. Both views live in the activity's layout, so they are found through
		// getActivity() and not through this fragment's root.
		if(getActivity()==null){
			return;
		}
		// showAllImage is made visible here for types 27 and 28, and in initSingleImages for the
		// other types.
		getActivity().findViewById(R.id.showAllImage).setVisibility(View.VISIBLE);
		// This listener has no @Instrumented annotation or VdsAgent call, unlike the section
		// listeners.
		getActivity().findViewById(R.id.showAllImage).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Merges the lists at click time in the order W, F, Y, D. With 3, 0, 2 and 1
				// images the viewer gets 6, appearance images first. This local list hides the arr
				// field.
				ArrayList<String> arr=new ArrayList<String>();
				arr.addAll(wlist);
				arr.addAll(flist);
				arr.addAll(ylist);
				arr.addAll(dlist);
				// Until any initMainImages reply arrives, all four lists are empty and only the
				// toast appears.
				if(arr.size()==0){
					Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent=new Intent();
					Bundle nBundle=new Bundle();
					nBundle.putStringArrayList("images", arr);
					intent.putExtras(nBundle);
					intent.setClass(getActivity(), AuctionImagesActivity.class);
					startActivity(intent);
				}
			}
		});

		// firstImage opens the same merged list as showAllImage.
		getActivity().findViewById(R.id.firstImage).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The lists are merged again at click time, so images that arrived since the last
				// tap are included.
				ArrayList<String> arr=new ArrayList<String>();
				arr.addAll(wlist);
				arr.addAll(flist);
				arr.addAll(ylist);
				arr.addAll(dlist);
				if(arr.size()==0){
					Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent=new Intent();
					Bundle nBundle=new Bundle();
					nBundle.putStringArrayList("images", arr);
					intent.putExtras(nBundle);
					intent.setClass(getActivity(), AuctionImagesActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * 初始化机器图片
	 */
	private void initSingleImages() {
		
		// Loads the machine images for types other than 27 and 28. The first image is skipped,
		// every later image becomes a thumbnail added to auc_info, and the full list of those URLs
		// backs the activity's showAllImage and firstImage views. This request also dismisses the
		// progress dialog for those types.
		String url="https://www.market.example/api/Auction/FindProMacImageInfo";
		AjaxParams ajaxParams=new AjaxParams();
		// The parameter name here is proId, while the other requests send the product id as id or
		// proid.
		ajaxParams.put("proId", proId);
		// Called at the end of loadData's onSuccess, so the thumbnails land below the basic-info
		// table already in auc_info.
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				
				try {
					// The body sits in one try that catches only JSONException.
					JSONObject jsonObject=new JSONObject(t);
					if(jsonObject.getBoolean("success")){
						// data is read with getString, which throws when the key is missing, so
						// the else branch below runs only if that call returns null.
						if(jsonObject.getString("data")!=null){
							// data is a string holding a JSON array of objects, each with a Key.
							JSONArray jsonArray=new JSONArray(jsonObject.getString("data"));
							
							// auc_info is fetched from the root view field before the attachment
							// check.
							LinearLayout layout=(LinearLayout) view.findViewById(R.id.auc_info);
							// A detached fragment stops here, before any inflation that needs
							// getActivity().
							if(getActivity()==null){
								return;
							}
							// Clearing arr first means a repeated reply rebuilds the list rather
							// than adding duplicates to it. Thumbnails already added to the layout
							// stay there.
							arr.clear();
							// the first image is shown elsewhere, only the rest become thumbnails
							for(int i=0;i<jsonArray.length();i++){
								// Index 0 is skipped, so four keys produce three thumbnails for
								// indexes 1 to 3, and arr ends with those three URLs.
								if(i!=0){
									// Each image gets its own auc_info_thumb view, added straight
									// into auc_info.
									LinearLayout layout2=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.auc_info_thumb, null);
									ImageView iv=(ImageView) layout2.findViewById(R.id.thumbImage);
									String kString=jsonArray.getJSONObject(i).getString("Key");
									// The same display options as the section thumbnails:
									// placeholders, memory and disk caching, and RGB_565 decoding.
									DisplayImageOptions options=new DisplayImageOptions.Builder()
									.showImageOnLoading(R.drawable.progress_round)
									.showImageOnFail(R.drawable.noload)
									.cacheInMemory(true)
									.cacheOnDisk(true)
									.bitmapConfig(Bitmap.Config.RGB_565)
									.build();

									// Full-size URL form: the image host, the key, then a fixed
									// style suffix.
									final String path="http://image.market.example/"+kString+"@!show-02";
									ImageLoader.getInstance().displayImage(path, iv,options);
									// arr gets exactly the URLs shown as thumbnails, in display
									// order.
									arr.add(path);
									// Each thumbnail opens the whole arr list, read when tapped,
									// not just its own image.
									iv.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {

											// arr is not empty once a thumbnail exists, so this
											// toast shows only if arr has been cleared since, for
											// example by a later reply.
											if(arr.size()==0){
												Toast.makeText(getActivity(), "暂时没有图片", Toast.LENGTH_SHORT).show();
											}else{
												Intent intent=new Intent();
												Bundle nBundle=new Bundle();
												nBundle.putStringArrayList("images", arr);
												intent.putExtras(nBundle);
												intent.setClass(getActivity(), AuctionImagesActivity.class);
												startActivity(intent);
											}
										}
									});
									// Thumbnails are appended to auc_info directly, after the
									// basic-info table.
									layout.addView(layout2);
								}
							}
							// Checked again before using the host activity's views below.
							if(getActivity()==null){
								return;
							}
							// Any exception while wiring the activity's views is swallowed, so the
							// dismissal after this block still runs.
							try {
								// showAllImage becomes visible even when arr is empty, in which
								// case tapping it shows the toast.
								getActivity().findViewById(R.id.showAllImage).setVisibility(View.VISIBLE);
								getActivity().findViewById(R.id.showAllImage).setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if(arr.size()==0){
											Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT).show();
										}else{
											Intent intent=new Intent();
											Bundle nBundle=new Bundle();
											nBundle.putStringArrayList("images", arr);
											intent.putExtras(nBundle);
											intent.setClass(getActivity(), AuctionImagesActivity.class);
											startActivity(intent);
										}
									}
								});

								// firstImage opens the same arr list as showAllImage.
								getActivity().findViewById(R.id.firstImage).setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if(arr.size()==0){
											Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT).show();
										}else{
											Intent intent=new Intent();
											Bundle nBundle=new Bundle();
											nBundle.putStringArrayList("images", arr);
											intent.putExtras(nBundle);
											intent.setClass(getActivity(), AuctionImagesActivity.class);
											startActivity(intent);
										}
									}
								});
							} catch (Exception e) {
							}

							// Dismisses the dialog after the thumbnails and header links are in
							// place.
							removeDialog();
						}else{
							// Shows 查无此设备 when data is null.
							removeDialog();
							Toast.makeText(getActivity(), "查无此设备", Toast.LENGTH_SHORT).show();
						}
						// removeDialog is called a second time on every success-flag path, right
						// after the call in either branch above.
						removeDialog();
					}else{
						// A reply with success false dismisses the dialog and shows the server
						// message, with no attachment check.
						removeDialog();
						Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// Parse errors are printed and logged, then the dialog is dismissed so the
					// screen is not left blocked.
					e.printStackTrace();
					Log.e("eeee", ""+e);
					removeDialog();
				}
			}
			// A network failure dismisses the dialog. No toast or retry follows.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The dismissal runs before the attachment check, which has nothing after it.
				removeDialog();
				if(getActivity()==null){
					return;
				}
			}
		});
	
	}
}
