/*
 * Edits one field of a business member profile, reusing the personal editor's layout. The intent's
 * "log" extra is forwarded unchanged as the type parameter and "topbar" becomes the title. The
 * submit button sends the member id, that type and the trimmed input to SaveMemberComInfo. Any
 * parsed response shows the server message and returns to MyBusinessInforActivity; the top-bar
 * button and the Back key return there too, each starting a new instance and finishing this one.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 商家(修改商家信息)
 
 */
public class MyAmendTwoActivity extends BasicActivity {
	
    private EditText edt;
    private  String type;
    
    public String topString;  
	public TextView button2,topbar_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amend);
		// The value is not interpreted here, only passed on as "type".
		type=getIntent().getExtras().getString("log");
		topString=getIntent().getExtras().getString("topbar");
		topbar_title=(TextView) findViewById(R.id.topbar_title);
		topbar_title.setText(topString);
		edt=(EditText) findViewById(R.id.edt);
		button2=(TextView) findViewById(R.id.button2);
		button2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestByPost();
			}
		});
	}
	/**
	 * 网络请求提交数据
	 */	
	@SuppressLint("NewApi")
	private void requestByPost() {
		String urlone = "https://www.marketplace.example/api/Member/SaveMemberComInfo";
   	    
		String uid= SHSApplication.getInstance().getUserId_2();
		// Trimmed, so surrounding whitespace is not saved; an empty string is still sent.
		String updateInfo= edt.getText().toString().trim();
       /*提交的数据*/
       AjaxParams params = new AjaxParams();
       params.put("memberId",uid);
       params.put("type",type);
       params.put("updateInfo",updateInfo);
		http.get(urlone, params, new AjaxCallBack<String>() {			

			// 请求成功
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The success flag is not checked, so the message is shown and navigation happens
				// whether the server accepted the update or not.
				Map<String, Object> resultsuccess=JsonChangeTools.getMap(t);   
                // 解析数据              
                       	   Toast.makeText(MyAmendTwoActivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT)
                           .show();
                       	
          			// A new business info screen is started and this one finished, instead of just
          			// finishing.
          			Intent intent = new Intent(MyAmendTwoActivity.this, MyBusinessInforActivity.class);
          		    startActivity(intent);
          		    finish();
			}  

			
			// 请求失败
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On a network failure the screen stays open with the input intact.
				Toast.makeText(MyAmendTwoActivity.this, "网络异常...", Toast.LENGTH_SHORT)
				     .show();
			}

		});		
	}  
	/**
	 * 顶部导航条返回按钮的点击事件
	 * 
	 * @param view
	 */
	@Override
	public void onClickBackBtn(View view) {
		Intent intent = new Intent(MyAmendTwoActivity.this, MyBusinessInforActivity.class);
    	startActivity(intent);
    	finish();
	}
	/**
	 * 返回的点击时间
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Key-down of Back is consumed and follows the same navigation as the top-bar button.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				Intent intent = new Intent(MyAmendTwoActivity.this, MyBusinessInforActivity.class);
		    	startActivity(intent);
		    	finish();
				return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	
}
