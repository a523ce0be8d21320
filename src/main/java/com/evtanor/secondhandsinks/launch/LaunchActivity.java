/*
 * Launch screen that routes the user on each start. When it is the task root, onCreate shows the
 * launch image, reads first-run preferences and configures the analytics SDKs. Each onResume
 * either opens SecondHandSinksActivity at once when there is no network, or after a 100 ms message
 * hands off to CheckVersionControl, which later calls back into goGuide() or requestByPost().
 * requestByPost() logs in with the stored credentials through NoHttp; the response listener copies
 * the returned profile into SHSApplication and preferences, fires requestByPosta() for analytics
 * attributes, and on success, rejection, JSON error or network failure opens
 * SecondHandSinksActivity with loglog "4" and finishes.
 */
package com.evtanor.secondhandsinks.launch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.growingio.android.sdk.collection.GrowingIO;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.homepage.SecondHandSinksActivity;
import com.evtanor.secondhandsinks.utility.Encrypt;
import com.evtanor.secondhandsinks.utility.NetUtil;
import com.evtanor.secondhandsinks.utility.PreferencesUtil;
import com.evtanor.secondhandsinks.utility.Tools;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchActivity extends BasicActivity {  
   private static final int GO_HOME = 1000;   
	private static final int GO_GUIDE = 1001;
	/**
	 * Delay in milliseconds between onResume and the start of the version check.
	 */
	private static final long SPLASH_DELAY_MILLIS = 100;
	/**
	 * Filled in onResume, with null replaced by "" so requestByPost() can call equals() on them.
	 */
	private String userName,pass;
	public static final String SHAREDPREFERENCES_NAME = "first_pref";
	private ProgressBar progressBar;
	private TextView messageView1;
	private TextView messageView2;
	boolean isFirstIn = false;
	private int version = 0;
	private String version_name = "";
	private int cuntentversion = 0;
	private String versionName = "";
    private ImageView imageview;
	  
	   
	    @Override    
	    protected void onCreate(Bundle savedInstanceState) {    
	        super.onCreate(savedInstanceState);    
	        setContentView(R.layout.activity_launch);    
	        // When another activity already roots the task this one finishes immediately; finish()
	        // inside onCreate makes the system skip onStart and onResume.
	        if (!this.isTaskRoot()) {    
	            finish();    
	        }else{    
	        	imageview = (ImageView) findViewById(R.id.imageview);    
	        	imageview.setBackgroundResource(R.drawable.launch); 
	        	SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,0);
	    		isFirstIn = preferences.getBoolean("isFirstIn", true);
	    		version = preferences.getInt("version", 0);
	    		version_name = preferences.getString("versionname", "");
	    		cuntentversion = Tools.getVersion(this);
	    		versionName = Tools.getVersionName(this);
	    		MobclickAgent.setDebugMode( true );
	    		StatService.setSessionTimeOut(30);//会话超时时间
	    		StatService.setLogSenderDelayed(0);//发送日志延迟的时间
	    		StatService.setSendLogStrategy(this,SendStrategyEnum.SET_TIME_INTERVAL,1 ,false);       //按时间间隔发送，且不仅限于wifi环境
	    		StatService.setDebugOn( true );
	        }
	  
	    }    
	    
	  
	    @Override 
	    protected void onResume() { 
	        super.onResume(); 
	        // Checked on every resume: without internet the version check and login are skipped
	        // entirely.
	        if(!NetUtil.hasInternet(this)){
	        	Intent intent = new Intent(LaunchActivity.this, SecondHandSinksActivity.class);
	    		intent.putExtra("loglog", "4");
	    		startActivity(intent);
	    		finish();
	    	}else{
	    	userName = SHSApplication.getInstance().getUserName() != null ?SHSApplication.getInstance().getUserName() : "";
	        pass = SHSApplication.getInstance().getPassword()!=null ? SHSApplication.getInstance().getPassword() : "";
	        // Runs on every resume, so returning to this screen schedules another version check.
	        initView();
	    	}}

		   
	public void initView() { 
		  // GO_HOME arrives after SPLASH_DELAY_MILLIS and triggers goHome().
		  mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;
			case GO_GUIDE:
				goGuide();
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * progressBar and the message views are still null here; CheckVersionControl substitutes views
	 * from its download dialog before writing to them.
	 */
	private void goHome() {
		CheckVersionControl cvoc = new CheckVersionControl(this,imageview,progressBar,messageView1,messageView2);
		cvoc.check();
	}


	// 进入引导页面
	public void goGuide() {
		// Called by CheckVersionControl on first run or when the stored version name differs;
		// finishing keeps the launch screen off the back stack.
		Intent intent = new Intent(LaunchActivity.this, GuideActivity.class);
		startActivity(intent);
		finish();
	}
    
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {    
	    // HOME is reported as not handled; all other keys get the default behaviour.
	    return keyCode == KeyEvent.KEYCODE_HOME ? false : super.onKeyDown(keyCode, event);    
	}
	
    /**
     * Receives the login response queued by requestByPost() with what = 0.
     */
    OnResponseListener<String> response = new OnResponseListener<String>() {

		@Override
		public void onStart(int what) {

		}

		@Override
		public void onFailed(int what, String url, Object tag,
				Exception exception, int responseCode, long networkMillis) {
			// Network or server failure still leads to the main screen, with login state
			// unchanged.
			Intent intent = new Intent(LaunchActivity.this, SecondHandSinksActivity.class);
    		intent.putExtra("loglog", "4");
    		startActivity(intent);
    		finish();
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			JSONObject object;
			try {
				object = new JSONObject(response.get());
				Log.e("objectobject", String.valueOf(object.optBoolean("success")));
				// Only success = true stores a profile; any other value takes the logout branch.
				if(object!=null && object.getBoolean("success")){
				// getString() returns the JSON text of a nested object, so this parses "data"
				// whether it arrives as an object or as a string holding JSON.
				JSONObject object2 = new JSONObject(object.getString("data"));
				// Each getInt/getString throws JSONException on a missing field; values stored
				// before the throw remain set, and the catch still navigates.
				int id  = object2.getInt("id");
				SHSApplication.getInstance().setUserId(String.valueOf(id));
				String verifyIdcard = object2.getString("verifyIdcard");
				String comOrPerson = object2.getString("comOrPerson");
				String busContactPer = object2.getString("busContactPer");
				String busContactTel = object2.getString("busContactTel");
				String accessKeySecret = object2.getString("accessKeySecret");
				PreferencesUtil pu = new PreferencesUtil(LaunchActivity.this);
				pu.Write("GroupUserInfo", "verifyIdcard", verifyIdcard);
				pu.Write("GroupUserInfo", "ComOrPerson", comOrPerson);
				pu.Write("GroupUserInfo", "busContactPer", busContactPer);
				pu.Write("GroupUserInfo", "busContactTel", busContactTel);
				pu.Write("GroupUserInfo", "accessKeySecret", accessKeySecret);
				String verifyComBindTel = object2.getString("verifyComBindTel");
				SHSApplication.getInstance().setVerifyComBindTel(verifyComBindTel);
				String verifyEmail = object2.getString("verifyEmail");
				SHSApplication.getInstance().setVerifyEmail(verifyEmail);
				new Encrypt();
				SHSApplication.getInstance().setUserName(userName);
				SHSApplication.getInstance().setUserNameLog(object2.getString("userNameLog"));
				String cid = object2.getString("clientID");
				cid = (cid != null) ? cid : "";
				SHSApplication.getInstance().setClientId(cid);
				SHSApplication.getInstance().setLogin(true);
				// Keeps the credentials that just succeeded so the next launch logs in again with
				// them.
				SHSApplication.getInstance().setPassword(pass);
				SHSApplication.getInstance().setName(object2.getString("name"));
				SHSApplication.getInstance().setComName(object2.getString("comName"));
				SHSApplication.getInstance().setShengId(object2.getString("areaProvince"));
				SHSApplication.getInstance().setShiId(object2.getString("areaCity"));
				SHSApplication.getInstance().setXianId(object2.getString("areaConty"));
				SHSApplication.getInstance().setComOrPerson(object2.getString("comOrPerson"));
				SHSApplication.getInstance().setBusContactPer(object2.getString("busContactPer"));
				SHSApplication.getInstance().setTelLog(object2.getString("telLog"));
				SHSApplication.getInstance().setBusContactTel(object2.getString("busContactTel"));
				String place = object2.getString("areaProvinceName")+object2.getString("areaCityName")+object2.getString("areaContyName");
				// The analytics lookup runs asynchronously; navigation below does not wait for it.
				requestByPosta(place,object2.getString("name"),object2.getString("createTime"),object2.getString("memberTypeId"));
				Intent intent = new Intent(LaunchActivity.this, SecondHandSinksActivity.class);
				intent.putExtra("loglog", "4");
				intent.putExtra("verifyIdcard", verifyIdcard);
				startActivity(intent);
				finish();
				}else{
					// Clearing the credentials means the next launch sees empty strings in
					// onResume and requestByPost() goes straight to the main screen without a
					// login call.
					SHSApplication.getInstance().setUserName(null);
					SHSApplication.getInstance().setPassword(null);
					SHSApplication.getInstance().setLogin(false);
					SHSApplication.getInstance().setUserId(null);
					Intent intent = new Intent(LaunchActivity.this, SecondHandSinksActivity.class);
					intent.putExtra("loglog", "4");
					startActivity(intent);
					finish();
				}
			} catch (JSONException e) {
				// Malformed responses still lead to the main screen.
				Log.e("eeeeeeeeee", e+"");
				e.printStackTrace();
				Intent intent = new Intent(LaunchActivity.this, SecondHandSinksActivity.class);
				intent.putExtra("loglog", "4");
				startActivity(intent);
				finish();
			}
		}

		@Override
		public void onFinish(int what) {

		}

	};
    
	
    /**
     * Called by CheckVersionControl when no update is pending or the descriptor fetch failed. An
     * empty user name or password skips login and opens the main screen with a slide transition;
     * otherwise it POSTs logName and password with terminal-type and version headers, answered by
     * response.
     */
    public void requestByPost() { 
    	if(userName.equals("")|| pass.equals("")){
    		Intent intent = new Intent(LaunchActivity.this, SecondHandSinksActivity.class);
			intent.putExtra("loglog", "4");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    		finish();
    	}else{
    	String url = "https://www.market.example/api/Member/Login";
    	Request<String> request = NoHttp.createStringRequest(url,
        RequestMethod.POST);
    	request.add("logName", userName);
    	request.add("password", pass);
    	request.addHeader("terminaltype", "TT03");//终端标识
		request.addHeader("esh-version", Tools.getVersionName(this));//版本号
		requestQueue.add(0, request, response);
    	}
    }
    
    /**
     * Does nothing unless the push SDK has a client id. With one, it GETs the invite code for that
     * id and, in both callbacks, sets nine GrowingIO custom attributes from the login profile; any
     * exception while starting the request is dropped.
     */
    private void requestByPosta(final String place, final String trueName, final String createTime, final String memberTypeId) {
		try {
			String cid = PushManager.getInstance().getClientid(this);// 获取cid
			if(cid!=null && !"".equals(cid)){
			String url = "https://www.market.example/api/AppSpread/GetInviCodeByCid";
			AjaxParams params = new AjaxParams();
			params.put("cid",cid);
			http.get(url, params, new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String strResult) {
					super.onSuccess(strResult);
					JSONObject object;
					try {
						object = new JSONObject(strResult);
						if(object!=null && object.getBoolean("success")){
							GrowingIO growingIO = GrowingIO.getInstance();
							growingIO.setCS1("userId",SHSApplication.getInstance().getUserId_2());//用户ID
							growingIO.setCS2("companyId","无");//公司ID
							growingIO.setCS3("userName",userName);//用户登录名称
							growingIO.setCS4("trueName",trueName);//真实姓名
							if(TextUtils.isEmpty(place)){
								growingIO.setCS5("signPlace","无");
							}else{
								growingIO.setCS5("signPlace",place);//注册地点
							}
							growingIO.setCS6("signTime",createTime);//注册时间
							// memberTypeId "1", "2" and "3" map to fixed labels; any other value
							// gets the fallback label.
							if(memberTypeId.equals("1")){
								growingIO.setCS7("signType","买家");}
							else if(memberTypeId.equals("2")){
								growingIO.setCS7("signType","卖家");}
							else if(memberTypeId.equals("3")){
								growingIO.setCS7("signType","买家+卖家");}
							else{
								growingIO.setCS7("signType","其他");}//注册类型
							growingIO.setCS8("signFrom","安卓app");//注册来源
							// An empty "data" string falls back to the placeholder; a missing key
							// throws JSONException, leaving the attributes set so far in place.
							if(object.getString("data")!=null && !object.getString("data").isEmpty()){
								growingIO.setCS9("signCode",object.getString("data"));
							}else{
								growingIO.setCS9("signCode","无");//注册渠道
							}}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// Failure sets the same attributes as success, with signCode always the
					// placeholder.
					GrowingIO growingIO = GrowingIO.getInstance();
					growingIO.setCS1("userId",SHSApplication.getInstance().getUserId_2());//用户ID
					growingIO.setCS2("companyId","无");//公司ID
					growingIO.setCS3("userName",userName);//用户登录名称
					growingIO.setCS4("trueName",trueName);//真实姓名
					if(TextUtils.isEmpty(place)){
						growingIO.setCS5("signPlace","无");
					}else{
						growingIO.setCS5("signPlace",place);//注册地点
					}
					growingIO.setCS6("signTime",createTime);//注册时间
					if(memberTypeId.equals("1")){
						growingIO.setCS7("signType","买家");}
					else if(memberTypeId.equals("2")){
						growingIO.setCS7("signType","卖家");}
					else if(memberTypeId.equals("3")){
						growingIO.setCS7("signType","买家+卖家");}
					else{
						growingIO.setCS7("signType","其他");}//注册类型
					growingIO.setCS8("signFrom","安卓app");//注册来源
					growingIO.setCS9("signCode","无");//注册渠道
				}
			});
			}
		} catch (Exception e) {
		}
	}
}
