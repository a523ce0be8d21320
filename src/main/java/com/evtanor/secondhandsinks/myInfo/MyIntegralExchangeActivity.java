/*
 * Lets the member turn points into money: the screen shows the current points, takes an amount in
 * an input field, shows the converted sum, and submits an exchange request. onCreate reads the
 * current points, the cap and the required multiple from the intent extras, then fetches the rate.
 * That response then fetches this month's exchanged total and prefills the input. Each edit
 * recomputes the points and converted strings that submission sends, so ratio must be loaded
 * before the amount is entered. Submission validates the input, asks for confirmation when the
 * month's total would pass the cap, and closes the screen once the server returns an exchange
 * number.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyIntegralExchangeActivity extends BasicActivity implements TextWatcher{
	
	/**
	 * Displays the current points string passed in through the intent.
	 */
	public TextView tv_2;
	/**
	 * Input field for the points to exchange; edits to it drive onTextChanged.
	 */
	private EditText tv_3;
	/**
	 * Shows the converted amount computed in onTextChanged, or 0 when the input is empty.
	 */
	private TextView tv_4;
	public Button basicbutton;
	
	/**
	 * Kept as the string from the extras and parsed with Integer.valueOf wherever it is compared.
	 */
	private String nowIntegral;
	private int maxInteChange;//最大兑换积分
	private int inteChangeMult;//兑换积分最小倍数
	private String ratio;//比例
	/**
	 * Stays null until the monthly total request succeeds, and submission stops with a toast while
	 * it or ratio is null.
	 */
	private String money;//已经兑换的积分
	/**
	 * Converted amount as text, rebuilt by onTextChanged and sent as changeNum; it is null while
	 * ratio has not arrived.
	 */
	private String jieguo;
	/**
	 * Entered points as text, rebuilt by onTextChanged and sent as changeIntegral, so submission
	 * sends the last edited value rather than re-reading the field.
	 */
	private String jifen;
	
	private Map<String, Object> data;
	private Map<String, Object> res;
	private String ChangeNo;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integralexchange);
        
        // getExtras() is dereferenced directly, so the launching intent must carry extras; getInt
        // returns 0 for a missing int key.
        nowIntegral = getIntent().getExtras().getString("nowIntegral");
        
        maxInteChange = getIntent().getExtras().getInt("maxInteChange");
        inteChangeMult = getIntent().getExtras().getInt("inteChangeMult");
        
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_2.setText(nowIntegral);
        tv_3 = (EditText) findViewById(R.id.tv_3);
        // The activity is its own TextWatcher, so every change to tv_3, including the programmatic
        // prefill, runs onTextChanged.
        tv_3.addTextChangedListener(this);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        
        basicbutton = (Button) findViewById(R.id.basicbutton);
        basicbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs validation and the save request; it shows an error toast until the rate and
				// the monthly total have both loaded.
				requestByPosta();
			}
		});
        
        // Starts the chain: the rate first, then the monthly total from inside the rate callback.
        requestByPost();
	
    }
	
  //获取兑换比例
  	@SuppressLint("NewApi")
      private void requestByPost(){
      	
      	String url = "https://www.integral-service.example/api/Integral/GetChangeRate";
  		http.get(url, new AjaxCallBack<String>(){
  			@Override
              public void onStart() {
                  super.onStart();
              }
  			@Override
              public void onSuccess(String t) {
                  super.onSuccess(t);
                  // The monthly total is requested as soon as any rate response arrives, before
                  // its success flag is checked, so money can load even when the rate call reports
                  // failure.
                  requestByPost1();
                  Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                  if(resultsuccess.get("success").equals(true)){
                  	data = JsonChangeTools.getMap(resultsuccess.get("data").toString());
                  	//兑换比例
          		    ratio = data.get("Money").toString();
          		    // ratio is set before setText so the onTextChanged fired by the prefill can
          		    // compute jieguo. With 1250 points and a cap of 800 the field gets 800; with
          		    // 350 points and a multiple of 100, integer division gives 350 / 100 = 3,
          		    // times 100 = 300.
          		    if(Integer.valueOf(nowIntegral)>maxInteChange){
          		    	tv_3.setText(""+maxInteChange);
          		    }else{
          		    	tv_3.setText(""+(Integer.valueOf(nowIntegral)/inteChangeMult)*inteChangeMult);
          		    }

                  }else{
                  	Toast.makeText(MyIntegralExchangeActivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
                  }
                  
              }
  			
  			@Override
              public void onFailure(Throwable t, int errorNo, String strMsg) {
                  super.onFailure(t, errorNo, strMsg);
                  Toast.makeText(MyIntegralExchangeActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
              }
  		});
	}
  	
  //获取本月已兑换积分
  	@SuppressLint("NewApi")
      private void requestByPost1(){
      	
      	String url = "https://www.integral-service.example/api/Integral/GetThisMonthChange";
      	// The member id comes from the application singleton and is sent as memberId.
      	String uid = SHSApplication.getInstance().getUserId_2();
      	AjaxParams params = new AjaxParams();
  		params.put("memberId", uid);
  		http.get(url, params, new AjaxCallBack<String>(){
  			@Override
              public void onStart() {
                  super.onStart();
              }
  			@Override
              public void onSuccess(String t) {
                  super.onSuccess(t);
                  Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                  if(resultsuccess.get("success").equals(true)){
                	  // Stored as text and parsed with Integer.valueOf only at submission.
                	  money = resultsuccess.get("data").toString();
                	  Log.e("moneymoney", money);
                  }else{
                  	Toast.makeText(MyIntegralExchangeActivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
                  }
                  
              }
 			
 			@Override
              public void onFailure(Throwable t, int errorNo, String strMsg) {
                  super.onFailure(t, errorNo, strMsg);
                  Toast.makeText(MyIntegralExchangeActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
              }
 		});
	}
  	
  	//提交
  	@SuppressLint("NewApi")
  	private void requestByPosta(){
  		
  		// Checks run in a fixed order and each failure shows a toast and stops: empty field, zero,
  		// more than the current points, not a multiple of inteChangeMult, then rate or monthly
  		// total not yet loaded.
  		if(tv_3.getText().toString().isEmpty()){
  			Toast.makeText(MyIntegralExchangeActivity.this, "请输入要兑换的积分数量", Toast.LENGTH_SHORT).show();
  		}else{
  			if(Integer.valueOf(tv_3.getText().toString())==0){
    			Toast.makeText(MyIntegralExchangeActivity.this, "兑换积分不得为0", Toast.LENGTH_SHORT).show();
    		}else{
    			if(Integer.valueOf(tv_3.getText().toString())>Integer.valueOf(nowIntegral)){
        			Toast.makeText(MyIntegralExchangeActivity.this, "当前积分小于兑换积分", Toast.LENGTH_SHORT).show();
        		}else{
        			// With a multiple of 100, an input of 250 gives 250 % 100 = 50 and is
        			// rejected, while 300 passes.
        			if(Integer.valueOf(tv_3.getText().toString())%inteChangeMult!=0){
            			Toast.makeText(MyIntegralExchangeActivity.this, "请输入"+inteChangeMult+"的整数倍", Toast.LENGTH_SHORT).show();
            		}else{
            			Log.e(tv_3.getText().toString(), tv_3.getText().toString());
            			if(money == null || ratio == null){
            				Toast.makeText(MyIntegralExchangeActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
            				return;
            			}
            			Log.e(money, money);
            			Log.e(Integer.valueOf(tv_3.getText().toString())+Integer.valueOf(money)+"", Integer.valueOf(tv_3.getText().toString())+Integer.valueOf(money)+"");
            			Log.e(maxInteChange+"", maxInteChange+"");
            			// Points already exchanged this month plus this request are compared with
            			// the cap: 500 + 400 = 900 against 800 takes the confirmation branch,
            			// while 300 + 400 = 700 saves directly.
            			if(Integer.valueOf(tv_3.getText().toString())+Integer.valueOf(money)>maxInteChange){
                  		  // The save request is built only inside the confirm listener, so nothing
                  		  // is sent unless the user confirms the dialog.
                  		  Alert.displayAlertDialog(MyIntegralExchangeActivity.this, "根据国家相关税法，单月内兑换积分超过800元需要扣除您一定的税款(税款金额为超出部分的20%)", "是否继续兑换？", new View.OnClickListener(){
                  			@SuppressLint("NewApi")
    						@Override
                  			public void onClick(View v) {
                  				String url ="https://www.integral-service.example/api/Integral/SaveChange";
                  		      	String uid = SHSApplication.getInstance().getUserId_2();
                  		      	AjaxParams params = new AjaxParams();
                  		      	
                  		      	params.put("memberId", uid);
                  		      	// jifen and jieguo hold the values set by the last text change,
                  		      	// not a fresh read of the input at click time.
                  		      	params.put("changeIntegral", jifen);
                  		      	params.put("changeGoods", "人民币(元)");
                  		      	params.put("changeNum", jieguo);
                  				http.get(url, params, new AjaxCallBack<String>(){
                  					@Override
                  		            public void onStart() {
                  		                super.onStart();
                  		            }
                  					@Override
                  		            public void onSuccess(String t) {
                  		                super.onSuccess(t);
                  		                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                  		                if(resultsuccess.get("success").equals(true)){
                  		                	// On success the data object is parsed again to read
                  		                	// ChangeNo, which is shown in a dialog whose button
                  		                	// closes the activity.
                  		                	res = JsonChangeTools.getMap(resultsuccess.get("data").toString());
                  		                	ChangeNo = res.get("ChangeNo").toString();
                  		                	Alert.onlyAlertDialog(MyIntegralExchangeActivity.this, "您的积分兑换申请正在处理中,7个工作日兑换完成。\n"+"兑换单号:"+ChangeNo, new View.OnClickListener(){
                  								@Override
                  								public void onClick(View v) {
                  									finish();
                  								}
                  	                  		},null);
                  		                }else{
                  		                	Toast.makeText(MyIntegralExchangeActivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
                  		                }
                  		                
                  		            }
                  					
                  					@Override
                  		            public void onFailure(Throwable t, int errorNo, String strMsg) {
                  		                super.onFailure(t, errorNo, strMsg);
                  		                Toast.makeText(MyIntegralExchangeActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
                  		            }
                  				});
                  			}
                  		}, null);
                  	  }else{
                  		  // Same SaveChange request as the confirmed branch, sent at once because
                  		  // the monthly total stays within the cap.
                  		  String url ="https://www.integral-service.example/api/Integral/SaveChange";
                		    String uid = SHSApplication.getInstance().getUserId_2();
                		    AjaxParams params = new AjaxParams();
                		    
                		    params.put("memberId", uid);
                		    params.put("changeIntegral", jifen);
                		    params.put("changeGoods", "人民币(元)");
                		    params.put("changeNum", jieguo);
                			http.get(url, params, new AjaxCallBack<String>(){
                				@Override
                		        public void onStart() {
                		            super.onStart();
                		        }
                				@Override
                		        public void onSuccess(String t) {
                		            super.onSuccess(t);
                		            Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                		            if(resultsuccess.get("success").equals(true)){
                		            	res = JsonChangeTools.getMap(resultsuccess.get("data").toString());
                		            	ChangeNo = res.get("ChangeNo").toString();
                		            	Alert.onlyAlertDialog(MyIntegralExchangeActivity.this, "您的积分兑换申请正在处理中,7个工作日兑换完成。\n"+"兑换单号:"+ChangeNo, new View.OnClickListener(){
            								@Override
            								public void onClick(View v) {
            									finish();
            								}
            	                  		},null);
                		            }else{
                		            	Toast.makeText(MyIntegralExchangeActivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
                		            }
                		            
                		        }
                				
                				@Override
                		        public void onFailure(Throwable t, int errorNo, String strMsg) {
                		            super.onFailure(t, errorNo, strMsg);
                		            Toast.makeText(MyIntegralExchangeActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
                		        }
                			});
                  	  }
            			
            		}
        		}
    		}
  		}
	}
  	
  	@Override
	public void afterTextChanged(Editable s) {
  		
	}

 	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) {
		// An empty field shows 0 but leaves jifen and jieguo at their previous values.
		if(tv_3.getText().toString().isEmpty()){
			tv_4.setText("0");
		}else{
			// Parsing and re-formatting normalizes the digits, so an input of 0300 is stored as
			// 300.
			jifen = Integer.valueOf(tv_3.getText().toString())+"";
			// With 300 points and a ratio string of 0.5, 300 * 0.5 gives the double 150.0, shown
			// as 150.0; before the rate loads, jieguo becomes null and tv_4 is cleared.
			jieguo = ratio == null ? null : Integer.valueOf(tv_3.getText().toString())*Double.valueOf(ratio)+"";
    		tv_4.setText(jieguo);
    	}
	}
}
