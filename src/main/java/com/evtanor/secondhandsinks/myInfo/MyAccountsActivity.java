/*
 * Lets the signed-in member view and save a payout account: a bank card with its branch, or an
 * Alipay or WeChat user. onCreate wires the views and calls requestuserPost, which fills the card
 * and branch fields and sets log, and only after that calls requestyingPost to fetch banks and
 * build the spinner, so showSpinner can preselect log. Picking a bank sets hangid. The save button
 * blanks the fields of the other pay types according to payType and calls requestByPost, which
 * closes the screen on success. Both back routes broadcast a "discover" action before finishing.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 账户明细
 * 
 *
 */
public class MyAccountsActivity extends BasicActivity {
	
	private LinearLayout one,two,three;
	private EditText accountEdit,subBranchEdit,alipayEdit,weChatEdit;
	private TextView nameText;
	private Button basicbutton;
	/**
	 * hanglist starts empty and is replaced by the bank maps from the bank list response; bank
	 * index i in it appears at spinner position i + 1.
	 */
	private List<Map<String, Object>> data,hanglist=new ArrayList<Map<String,Object>>(); 

	/**
	 * Spinner labels: element 0 is the prompt, then each bank name in hanglist order; entries are
	 * appended on every successful bank response and never cleared.
	 */
	private List<String> hangsclassarray= new ArrayList<String>();
	private Spinner bankSpinner;	

	/**
	 * payType picks the save branch (1 bank, 2 Alipay, 3 WeChat), starts at 1 and is sent as-is;
	 * log is the spinner position to preselect, set from the account response.
	 */
	private int payType = 1,log;
	/**
	 * hangid is sent as dueBank; it stays null until the spinner reports a selection and is "0"
	 * for the prompt row.
	 */
	private String account="", hangid,subBranch="",alipayUser="",weChatUser="";
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accounts);
				
		String comOrPerson=new PreferencesUtil(this).Read("GroupUserInfo", "ComOrPerson");		
		accountEdit=(EditText) findViewById(R.id.tv_3);
		
		nameText=(TextView) findViewById(R.id.tv_2);
					
		// "0" shows the member's real name, "1" the company name; any other value leaves the label
		// as the layout set it.
		if (comOrPerson.equals("0")) {		
			String trueName=SHSApplication.getInstance().getName();	
			nameText.setText(trueName);				
		}else if(("1").equals(comOrPerson)){
			String comName=SHSApplication.getInstance().getComName();					
			nameText.setText(comName);	
		}		
		
		subBranchEdit=(EditText) findViewById(R.id.et_4);		
		alipayEdit=(EditText) findViewById(R.id.xv_2);
		weChatEdit=(EditText) findViewById(R.id.rv_2);
		
		one=(LinearLayout) findViewById(R.id.one);
		two=(LinearLayout) findViewById(R.id.two);
		three=(LinearLayout) findViewById(R.id.three);
		bankSpinner =(Spinner) findViewById(R.id.edq4);
		bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The selected row view is restyled so the closed spinner shows the choice in this
				// color and size.
				TextView tv=(TextView)view;
				tv.setTextColor(getResources().getColor(R.color.zi));
				tv.setTextSize(15);
				
				// Position 0 is the prompt, so banks are offset by one: position 3 reads the id at
				// hanglist index 2.
				if(position!=0){					
					hangid= hanglist.get(position - 1).get("id").toString();	
				}else {
					hangid="0";
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		basicbutton =(Button) findViewById(R.id.basicbutton);
		basicbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Each branch blanks the fields of the other pay types so only the chosen type's
				// values are sent; the Alipay and WeChat branches also reset hangid to "0".
				if(payType==1){
					alipayUser="";
					weChatUser="";
					account=accountEdit.getText().toString();
					subBranch=subBranchEdit.getText().toString();
					requestByPost();
				}
				if(payType==2){
					account="";
					subBranch="";
					weChatUser="";
					hangid="0";
					// Empty input shows a toast and returns without sending a request.
					if (alipayEdit.getText().toString().isEmpty()) {
						Toast.makeText(MyAccountsActivity.this, "请输入支付宝账号", Toast.LENGTH_SHORT)
						.show();
						return;
					}else {						
						alipayUser=alipayEdit.getText().toString();
						requestByPost();
					}
				}
				if(payType==3){
					account="";
					subBranch="";
					alipayUser="";
					hangid="0";
					if (weChatEdit.getText().toString().isEmpty()) {
						Toast.makeText(MyAccountsActivity.this, "请输入微信账号", Toast.LENGTH_SHORT)
						.show();
						return;
					}else {						
						weChatUser=weChatEdit.getText().toString();
						requestByPost();
					}
				}
			}
		});
		// Only the account load starts here; the bank list is requested from its success callback.
		requestuserPost();
	}
	/**
	 * 网络请求提交数据
	 */	
	@SuppressLint("NewApi")
	private void requestByPost() {
		String urlone = "https://www.marketplace.example/api/Integral/SaveAccount";
   	    
		String uid= SHSApplication.getInstance().getUserId_2();
       /*提交的数据*/
       AjaxParams params = new AjaxParams();
       // account and subBranch are read from the edit texts when the request is built, while
       // hangid, alipayUser and weChatUser come from the fields the button handler set.
       params.put("memberId",uid);
       params.put("payType",""+payType);
       params.put("account",accountEdit.getText().toString());
       params.put("dueBank",hangid);
       params.put("subBranch",subBranchEdit.getText().toString());
       params.put("alipayUser",alipayUser);
       params.put("weChatUser",weChatUser);
       
		http.get(urlone, params, new AjaxCallBack<String>() {
			// 开始请求
			@Override
			public void onStart() {
				super.onStart();
			}

			// 请求成功
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess=JsonChangeTools.getMap(t);   
                // equals(true) compares against a boxed Boolean, so only a JSON boolean true
                // counts as success.
                if ((resultsuccess.get("success")).equals(true)) {
                	// 解析数据
                	data = JsonChangeTools.getList(resultsuccess.get("data").toString());
                	Toast.makeText( MyAccountsActivity.this, "保存成功", Toast.LENGTH_SHORT)
                         .show();	
                	finish();
				}else{
					// A rejected save shows the server's message and keeps the screen open for
					// another try.
					Toast.makeText(MyAccountsActivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT)
                     .show();				
				}
			}  

			
			// 请求失败
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(MyAccountsActivity.this, "网络异常...", Toast.LENGTH_SHORT)
				     .show();
			}

		});		
	}  
	/**
	 * Spinner 
	 */
	public void showSpinner(final Spinner spinner,List<String> listdata) {
		// The closed spinner uses spinner_item_two, and the open list uses the platform dropdown
		// layout.
		ArrayAdapter<CharSequence> adaprovince = new ArrayAdapter<CharSequence>(MyAccountsActivity.this, R.layout.spinner_item_two, listdata.toArray(new String[listdata.size()]));
		adaprovince.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adaprovince);
		// log must already hold the position computed in requestuserPost, which is why the bank
		// list is fetched only after the account response.
		spinner.setSelection(log,true);			
	}
	/** 
	 * 银行列表
	 */
	@SuppressLint("NewApi")
	private void requestyingPost() {
		String urlone = "https://www.marketplace.example/api/Member/GetBankList";

		http.get(urlone, new AjaxCallBack<String>() {
			// 请求成功
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess=JsonChangeTools.getMap(t);   
                // 解析数据
               
                 if ((resultsuccess.get("success")).equals(true)) {
                	 hanglist = JsonChangeTools.getList(resultsuccess.get("data").toString());  
         			// The prompt goes first so position 0 is never a bank, matching the offset in
         			// onItemSelected.
         			hangsclassarray.add("请选择收款银行");      			
         			for (int i = 0; i < hanglist.size(); i++) {         				
                   	  hangsclassarray.add((String) hanglist.get(i).get("name"));   
                     }				
         			showSpinner(bankSpinner, hangsclassarray);
         			
				}else{
					Toast.makeText(MyAccountsActivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT)
                     .show();				
				}
			} 

			// 请求失败
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(MyAccountsActivity.this, strMsg, Toast.LENGTH_SHORT)
				     .show();
			}

		});
	}
	/** 
	 * 用户账户信息
	 */
	@SuppressLint("NewApi")
	private void requestuserPost() {
		String urlone = "https://www.marketplace.example/api/Integral/GetIntegralAccount";
   	    
		String uid= SHSApplication.getInstance().getUserId_2();
       /*提交的数据*/
       AjaxParams params = new AjaxParams();
       params.put("memberId",uid);
		http.get(urlone, params, new AjaxCallBack<String>() {
			// 请求成功
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess=JsonChangeTools.getMap(t);   
                // 解析数据
               
                 if ((resultsuccess.get("success")).equals(true)) {
                	Map<String, Object> success = JsonChangeTools.getMap(resultsuccess.get("data").toString());  
                	Log.e("dddddddddddddddddddd", success.toString());
      			   // A JSON null reaches here as the text "null", so it is shown as an empty
      			   // field.
      			   if(success.get("Account").toString().equals("null")){
      				 accountEdit.setText("");
		    	   }else {
		    		   accountEdit.setText(success.get("Account").toString());
		    	   }
      			 if(success.get("SubBranch").toString().equals("null")){
			    		  subBranchEdit.setText("");
		    	   }else {
		    		   subBranchEdit.setText(success.get("SubBranch").toString());
		    	   }
      			 
                	   
        		   if(success.get("DueBank").toString().equals("null")){
        			   log=0;
		    	   }else {
		    		   // DueBank is turned into a spinner position by subtracting 2: DueBank 5
		    		   // gives log 3, preselecting the bank at hanglist index 2. A null DueBank
		    		   // gives 0, the prompt.
		    		   log=Integer.valueOf(success.get("DueBank").toString())-2;
		    	   }			
			    	// Runs after log is set; if the account request fails, the bank list is never
			    	// requested and the spinner stays empty.
			    	requestyingPost();
				}else{
					Toast.makeText(MyAccountsActivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT)
                     .show();				
				}
			} 

			// 请求失败
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(MyAccountsActivity.this, strMsg, Toast.LENGTH_SHORT)
				     .show();
			}

		});
	}
	/**
	 * 返回的点击时间
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only the key-down of Back is handled; returning true consumes it so the default back
		// handling does not also run.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				Intent intent = new Intent();
			    intent.setAction("discover");
			    sendBroadcast(intent);//发送广播
				finish();
				return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * 顶部导航条返回按钮的点击事件
	 * 
	 * @param view
	 */
	@Override
	public void onClickBackBtn(View view) {
		// Same broadcast-then-finish as the hardware Back key.
		Intent intent = new Intent();
	    intent.setAction("discover");
	    sendBroadcast(intent);//发送广播
		 finish();
	}

}
