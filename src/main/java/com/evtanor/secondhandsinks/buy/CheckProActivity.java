/*
 * Shows one second-hand equipment listing chosen by the proId extra. It embeds AucInfoFragment
 * with the same extras and fetches the listing detail to fill the title, price, image and tag
 * views. It also lets the user share the listing, mark it as a favorite or call about it. The
 * detail response sets fields (brand, model, hours, owner, seller phone) that the share, favorite
 * and call handlers read later, so before it arrives those handlers see null or initial values.
 * Favorite state is kept in isCol: it is loaded from the server for a logged-in user and flipped
 * only after the server confirms an add or cancel.
 */
package com.evtanor.secondhandsinks.buy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.AucInfoFragment;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.ShareUtil;
import com.evtanor.secondhandsinks.utility.SharedPrefsUtil;
import com.evtanor.secondhandsinks.utility.UtilsTimeFive;
import com.evtanor.secondhandsinks.utility.VerificationUtil;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckProActivity extends BasicFragmentActivity{
	private int count;
	/**
	 * Read from the loglog extra; both back paths call equals on it, so the extra must be present.
	 */
	private String loglog;
	private String id;
	/**
	 * Number dialed by the call button: it starts as SHSApplication's getTel400 value and is
	 * replaced by the listing's userTel when the detail response carries a non-blank one.
	 */
	private String userTel;
	/**
	 * First image URL from the detail response; it is shown in the header image and passed as the
	 * share image.
	 */
	private String firstImage;
	/**
	 * Creator of the listing (createUser), compared with the logged-in uid so an owner cannot
	 * favorite their own item. Until the detail response arrives it is null, uid.equals(null) is
	 * false, and the favorite request goes ahead.
	 */
	private String memberId;
	private ImageView share_white;
	/** 产品是否被当前登录用户收藏，0:未收藏，1:已收藏 */
	private int isCol=0;
	private ImageView shoucangshe;
	
	/**
	 * Brand, model, price and hours copied from the detail response for the share text; an hours
	 * value of "-1" is stored as 表损 instead.
	 */
	private String proprice;
	private String promodle;
	private String probrand;
	private String prohours;
	
	private String proaddress;
	/**
	 * Buyer's phone field, prefilled in onCreate and sent as Tel with the buy intention.
	 */
	private EditText tel1;
	/**
	 * Logged-in user id, read again before each favorite action because the user can log in while
	 * this screen is open.
	 */
	private String uid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_pro_info);
		Bundle bundle = getIntent().getExtras();
		// The title extra is shown only until the detail response replaces it with brand plus
		// model.
		String aucName = bundle.getString("title");
		loglog=bundle.getString("loglog");
		uid = SHSApplication.getInstance().getUserId_2();
		userTel = SHSApplication.getInstance().getTel400();
		Log.e("userTel", userTel);
		TextView title = (TextView) findViewById(R.id.topbar_title);
		title.setText(aucName);
		id = bundle.getString("proId");
		uid = SHSApplication.getInstance().getUserId_2();
		share_white = (ImageView) findViewById(R.id.share_white);
		share_white.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share text is built at click time so it uses the latest detail fields; if
				// they are still null, Java string concatenation writes them as null.
				String titleAllInfo = "乐机设备分享:"+probrand+" "+promodle;
				String titleUrl = "http://m.shop.example/Auction/AuctionProductDetail?productId="+id;
				String alinfo = "品牌："+probrand+"   机型："+promodle+"  小时数："+prohours
						+"     乐机将始终秉承“善良简单、诚信卓越、平等共赢、永争第一”的核心价值观，致力打造中国“最透明、最诚信、最公平”的工程机械交易平台！     http://m.shop.example/Business/ProductDetail?productId="+id;
				String imageUrl = firstImage;
				String url = "http://m.shop.example/Auction/AuctionProductDetail?productId="+id;
				String comment = "乐机工程机械网";
				String site = "乐机工程机械网";
				String siteUrl = "http://m.shop.example/Auction/AuctionProductDetail?productId="+id;
				ShareUtil.showShare(CheckProActivity.this, titleAllInfo,titleUrl, alinfo,
						imageUrl, url, comment, site, siteUrl);
			}
		});
		tel1 = (EditText) findViewById(R.id.tel1);
		// Prefill runs only when getComOrPerson() is "0". With no saved enquiry number, the login
		// phone is used if checkPhone accepts it; otherwise the saved number is used if
		// checkMobile accepts it. Every other case empties the field, and an exception leaves the
		// layout's text.
		try {
			if (SHSApplication.getInstance().getComOrPerson().equals("0")) {
				if (SharedPrefsUtil.getValue(CheckProActivity.this, "enquiry", "").equals("") || SharedPrefsUtil.getValue(CheckProActivity.this, "enquiry", "") == null) {
					if (VerificationUtil.checkPhone(SHSApplication.getInstance().getTelLog())) {
						tel1.setText(SHSApplication.getInstance().getTelLog());
					} else {
						tel1.setText("");
					}
				} else {
					// 判断可用性
					if (VerificationUtil.checkMobile(SharedPrefsUtil.getValue(CheckProActivity.this, "enquiry", ""))) {
						tel1.setText(SharedPrefsUtil.getValue(CheckProActivity.this, "enquiry", ""));
					} else {
						tel1.setText("");
					}
				}
			}else{
				tel1.setText("");
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		LinearLayout telphone = (LinearLayout) findViewById(R.id.telphone);
		telphone.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
					
					// Only when isFastClick returns false is the number validated and the call
					// made.
					if(!UtilsTimeFive.isFastClick()){

						// The empty test uses the raw text but the mobile test trims it, so a
						// field holding only spaces skips the empty message and reaches
						// checkMobile as an empty string.
						if("".equals(tel1.getText().toString()))
						{
							Toast.makeText(CheckProActivity.this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
						}else{
							if(!VerificationUtil.checkMobile(tel1.getText().toString().trim()))
							{
								Toast.makeText(CheckProActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
							}else{
								// Saving under enquiry lets the prefill offer this number next
								// time. The buy-intention post runs asynchronously and the dialer
								// starts without waiting for it. ACTION_CALL dials directly and
								// needs the CALL_PHONE permission.
								SharedPrefsUtil.putValue(CheckProActivity.this, "enquiry", tel1.getText().toString());
								
								AddBuyIntention();
								
								Intent intent = new Intent(Intent.ACTION_CALL);  
				                Uri data = Uri.parse("tel:" + userTel);  
				                intent.setData(data);  
				                startActivity(intent);
							}
						}
					}
				
			}
			
		});
		shoucangshe = (ImageView) findViewById(R.id.shoucangshe);
		shoucangshe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When not logged in, login opens for a result and onActivityResult performs the
				// toggle if the user is logged in on return.
				if (!SHSApplication.getInstance().getLogin()) {
					Intent intent = new Intent(CheckProActivity.this, LoginActivity.class);
					startActivityForResult(intent, 1);
				} else {
					uid = SHSApplication.getInstance().getUserId_2();
					if (uid.equals(memberId)) {
						Toast.makeText(CheckProActivity.this, "自己的设备还用关注么~~", Toast.LENGTH_SHORT).show();
					} else {
						collectPro();
					}
				}
			}
		});
		// Tapping the phone field runs the same login and owner check as the favorite icon and
		// then toggles the favorite.
		tel1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!SHSApplication.getInstance().getLogin()) {
					Intent intent = new Intent(CheckProActivity.this, LoginActivity.class);
					startActivityForResult(intent, 1);
				} else {
					uid = SHSApplication.getInstance().getUserId_2();
					if (uid.equals(memberId)) {
						Toast.makeText(CheckProActivity.this, "自己的设备还用收藏么~~", Toast.LENGTH_SHORT).show();
					} else {
						collectPro();
					}
				}
			}
		});
		// The detail load and fragment setup run after all listeners are set. Favorite status is
		// queried only for a logged-in user; otherwise isCol stays 0.
		initData();
		initView();
		if(SHSApplication.getInstance().getLogin()){
			getProductIsCollect();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any request code and result: only whether the user is logged in on return
		// decides if the pending favorite toggle is carried out.
		if (SHSApplication.getInstance().getLogin()) {
			uid = SHSApplication.getInstance().getUserId_2();
			if (uid.equals(memberId)) {
				Toast.makeText(CheckProActivity.this, "自己的设备还用收藏么~~", Toast.LENGTH_SHORT).show();
			} else {
				collectPro();
			}

		}
	
	}
	@Override
	public void initView() {
		super.initView();
		// The fragment receives this activity's own extras, so it sees the same proId and title,
		// and it is placed in the proinfo container.
		FragmentManager manager = getSupportFragmentManager();  
        FragmentTransaction ft = manager.beginTransaction();
        Bundle paras = this.getIntent().getExtras();
        AucInfoFragment fragment = new AucInfoFragment();
        fragment.setArguments(paras);
        ft.add(R.id.proinfo, fragment);
        ft.commit();  
	}
	@Override
	public void initData() {
		super.initData();
		// A success of false shows the server message and a missing data object shows the
		// not-found toast. Any missing key makes getString throw, which shows the data-error toast
		// and leaves later views and fields unset.
		String url = "https://www.shop.example/api/Business/GetDetailInfo?productId="+id;
		http.get(url,new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				Log.e("tttttt", t);
				try {
					JSONObject jsonobject = new JSONObject(t);
					boolean success = jsonobject.getBoolean("success");
					if(success){
						if(jsonobject.optJSONObject("data")!=null){
							JSONObject data = jsonobject.getJSONObject("data");
							String brandName = data.getString("brandName");
							String modelName = data.getString("modelName");
							firstImage = data.getString("firstImageUrl");
							ImageView checkpro = (ImageView)findViewById(R.id.firstImage);
							// RGB_565 uses half the bitmap memory of ARGB_8888; the noload
							// drawable shows while loading and on failure.
							DisplayImageOptions options = new DisplayImageOptions.Builder()  
					        .showImageOnLoading(R.drawable.noload)
					        .showImageOnFail(R.drawable.noload)
					        .cacheInMemory(true)  
					        .cacheOnDisk(true)  
					        .bitmapConfig(Bitmap.Config.RGB_565)
					        .build(); 
					        ImageLoader.getInstance().displayImage(firstImage, checkpro,options);
							// Only a non-blank userTel replaces the number: a value of "   "
							// becomes "" once spaces are removed, so it is rejected and the
							// application's number is kept.
							if(!data.getString("userTel").isEmpty()&&!data.getString("userTel").replaceAll(" ", "").equals("")){
								userTel = data.getString("userTel");
								Log.e("userTeluserTeluserTel", data.getString("userTel"));
								Log.e("userTeluserTel", userTel);
							}
								TextView title = (TextView) findViewById(R.id.topbar_title);
								title.setText(brandName+modelName);
								String price = data.getString("price");
								TextView tv_price = (TextView) findViewById(R.id.price);
								// Price is shown in units of 万 (ten thousand); for example a price
								// of 12.5 shows as ￥12.5万.
								tv_price.setText("￥"+price+"万");
								// 设备链接
								String shareURL = data.getString("clientUrl");
								// 是否接受议价
								String canTrade = data.getString("isAcceptPrice");
								// 小时数
								String hours = data.getString("hours");
								probrand=brandName;
								promodle=modelName;
								proprice=price;
								if(hours.equals("-1")){
									prohours="表损";
								}else{
									prohours=hours;
								}
								// 联系人
								String contactPerson = data.getString("contactPerson");
								
								// 是真议价、急售和质检
								String isAcceptPrice2 = data.getString("isAcceptPrice");
								String urgentSaleState = data.getString("urgentSaleState");
								String isQuality = data.getString("isQuality");
								
								memberId=data.getString("createUser");
								
							    TextView txt_isAcceptPrice = (TextView) findViewById(R.id.isTruePrice);
							    TextView txt_urgentSaleState = (TextView) findViewById(R.id.isUrgentSale);
							    TextView txt_isQuality = (TextView) findViewById(R.id.isQuality);
							    
							    
							    // Tag rules: isAcceptPrice "0" shows the true-price tag,
							    // urgentSaleState "5" shows the urgent-sale tag and isQuality "1"
							    // shows the quality tag. Any other value, including an empty
							    // string, hides the tag.
							    if("0".equals(isAcceptPrice2)){
							    	txt_isAcceptPrice.setVisibility(View.VISIBLE);
							    }else{
							    	txt_isAcceptPrice.setVisibility(View.GONE);
							    }
							    if("5".equals(urgentSaleState)){
							    	txt_urgentSaleState.setVisibility(View.VISIBLE);
							    }else{
							    	txt_urgentSaleState.setVisibility(View.GONE);
							    }
							    if("1".equals(isQuality)){
							    	txt_isQuality.setVisibility(View.VISIBLE);
							    }else{
							    	txt_isQuality.setVisibility(View.GONE);
							    }
						}else{
							Toast.makeText(CheckProActivity.this, "查无此设备", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(CheckProActivity.this, jsonobject.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(CheckProActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(CheckProActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 收藏设备
	 */
	private void collectPro() {
		// isCol picks the endpoint: 0 adds the favorite and 1 cancels it. The flag and icon flip
		// only when the server reports success; a success of false changes nothing and shows
		// nothing.
		String url = "";
		// 0表示添加收藏，1表示取消收藏
		if (isCol == 0) {
			url = "https://www.shop.example/api/BusOPLog/AddProductCollect?memberId=" + uid + "&productId=" + id + "&isDetected=1";
		} else {
			url = "https://www.shop.example/api/BusOPLog/CancelProductCollect?memberId=" + uid + "&productId=" + id + "&isDetected=1";
		}

		http.get(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject json = new JSONObject(t);
					Boolean success=json.getBoolean("success");
					if(success){
						if (isCol==0) {
							isCol=1;
							shoucangshe.setBackgroundResource(R.drawable.shoucang_p);
						} else {
							isCol=0;
							shoucangshe.setBackgroundResource(R.drawable.shoucang_n);
						}
						// The guanzhu broadcast tells receivers registered for that action that
						// the favorite set changed; it is sent only after a confirmed change.
						Intent intent=new Intent();
						intent.setAction("guanzhu");
						CheckProActivity.this.sendBroadcast(intent);
						Toast.makeText(CheckProActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(CheckProActivity.this, "数据异常...", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(CheckProActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();

			}

		});
		

	}
	
	/**
	 * 获取设备是否被当前用户收藏
	 */
	@SuppressLint("NewApi") 
	private void getProductIsCollect(){
		// The response's success flag itself is read as the favorite status: true means collected,
		// and anything else means not collected.
		String url ="https://www.shop.example/api/BusOPLog/GetProductIsCollect?memberId="+uid+"&productId="+id;
		http.get(url,new AjaxCallBack<String>(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> result = JsonChangeTools.getMap(t);
				if (result.get("success").equals(true)){//已收藏
					isCol=1;
					shoucangshe.setBackgroundResource(R.drawable.shoucang_p);
				}else{
					isCol=0;
					shoucangshe.setBackgroundResource(R.drawable.shoucang_n);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(CheckProActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 购买意向管理->添加购买意向
	 */
	@SuppressLint("NewApi") 
	private void AddBuyIntention() {
		// Posts a contact request for this listing with the entered phone and Source "2"; apart
		// from the user fields below, every other field is an empty string or "0".
		String url = "https://www.shop.example/api/Business/AddContactNow";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("Id", "0");
		ajaxParams.put("Name", "");
		ajaxParams.put("Tel", tel1.getText().toString());
		ajaxParams.put("Remark", "");
		ajaxParams.put("Source", "2");
		ajaxParams.put("ProductId", id);
		ajaxParams.put("ProductBrand", "");
		ajaxParams.put("ProductModel", "");
		ajaxParams.put("ProductSerNum", "");
		ajaxParams.put("ProBrandId", "0");
		ajaxParams.put("ProBrandIds", "");
		ajaxParams.put("ProBrandNames", "");
		ajaxParams.put("ProModelId", "0");
		ajaxParams.put("State", "");
		ajaxParams.put("ResultCont", "");
		ajaxParams.put("ResultTime", "");
		ajaxParams.put("ResultUser", "0");
		ajaxParams.put("ResultName", "");
		ajaxParams.put("CreateTime", "");
		
		// 已登录获取用户ID和用户名，否则给定字符串0，不传入用户名
		if (SHSApplication.getInstance().getLogin()) {
			ajaxParams.put("CreateUser", SHSApplication.getInstance().getUserId_2());
			ajaxParams.put("CreateUserName", SHSApplication.getInstance().getUserName());
		} else {
			ajaxParams.put("CreateUser", "0");
			ajaxParams.put("CreateUserName", "");
		}
		ajaxParams.put("PhoneAttribute", "");
		http.post(url, ajaxParams, new AjaxCallBack<String>(){

			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String strResult) {
				super.onSuccess(strResult);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(strResult);
				// Success is silent because the click handler has already started the dialer.
				if (!resultsuccess.get("success").equals(true)){//失败
					Toast.makeText(CheckProActivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The toast joins the throwable, the message and the error code into one string.
				Toast.makeText(CheckProActivity.this, t+strMsg+errorNo, Toast.LENGTH_SHORT).show();
			}

		});
	
	}

	/**
	 * 回退
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back key-down is consumed by finishing the activity and returning true, so the default
		// back handling never runs; key-up and other keys go to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(loglog.equals("0"))
			{
				finish();
			}else{
				finish();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	public void onClickBackBtn(View v)
	{
		// The top-bar back button closes the activity the same way as the hardware back key.
		if(loglog.equals("0"))
		{
			finish();
		}else{
			finish();
		}
	}
}
