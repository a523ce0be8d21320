/*
 * Collects a member's real name, ID number, home area and photos of both sides of an ID card, and
 * submits them to the server. The three area spinners form a cascade: a province choice reloads
 * the cities and a city choice reloads the counties, each through the same area request keyed by
 * the parent code. Photos come from the camera or the gallery through onActivityResult, are
 * previewed in one of two image views and uploaded at once, and the server paths returned are kept
 * in zhengpath and fanpath. The submit button checks the inputs and those paths before calling
 * requestByPost, and the caller's "log" extra decides where success and back navigation lead.
 */
package com.evtanor.secondhandsinks.verified;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.myInfo.MyFundsActivity;
import com.evtanor.secondhandsinks.myInfo.MyIntegralActivity;
import com.evtanor.secondhandsinks.myInfo.MyPersonalInforActivity;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.PictureUtil;
import com.evtanor.secondhandsinks.utility.PreferencesUtil;
import com.evtanor.secondhandsinks.utility.VerificationUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class CertifiedAvtivity extends BasicActivity implements View.OnClickListener{

	/**
	 * Image views for the front (button) and back (button2) of the card; tapping one records the
	 * side in resss and reveals the camera chooser panel.
	 */
	private SimpleDraweeView button, button2;
	private EditText name, pass;
	private LinearLayout camera;
	/**
	 * The three buttons inside the chooser panel: camera, album and close. Each one hides the
	 * panel before doing anything else.
	 */
	public Button sign1, sign2, sign3;
	/**
	 * resss is 1 for the front and 2 for the back; the image handlers treat any value other than 1
	 * as the back. log is the caller's "log" extra parsed as an int, where 0, 2, 3 and any other
	 * value each pick a navigation target.
	 */
	private int resss,log;
	public Button basicbutton;
	public TextView tiao;
	/**
	 * Area codes of the selected province, city and county, seeded from the application so the
	 * spinners can preselect them; an empty string means nothing is chosen. Only xianid is sent on
	 * submit.
	 */
	private String shenid,shiid,xianid;
	private Spinner edq1,edq2,edq3;

	/**
	 * Server paths returned by the two uploads; each stays null until its upload succeeds, and
	 * submit is refused while either is null.
	 */
	private String zhengpath = null;
	private String fanpath = null;

	/**
	 * Raw area records from the server, read for "codeid" and "cityname". Index i here matches
	 * spinner position i+1, because every spinner's first entry is a placeholder.
	 */
	private List<Map<String, Object>> shenlist = new ArrayList<Map<String, Object>>();// 省的列表
	private List<Map<String, Object>> shilist = new ArrayList<Map<String, Object>>();// 市的列表
	private List<Map<String, Object>> xianlist = new ArrayList<Map<String, Object>>();// 县的列表

	/**
	 * Display names fed to the spinners; each parent spinner's listener clears its child's array
	 * before the child list is rebuilt.
	 */
	private List<String> shensclassarray=new ArrayList<String>();//省数组
	private List<String> shisclassarray=new ArrayList<String>();//市数组
	private List<String> xiansclassarray=new ArrayList<String>();//县数组

	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100; // 拍照

	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200; // 相册

	/**
	 * Static so the pending camera file path outlives this instance; it is also saved in
	 * onSaveInstanceState in case the activity is recreated while the camera app is in front.
	 */
	private static String picFileFullName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending side and camera path so a camera result delivered to a recreated
		// instance still fills the right image.
		if (savedInstanceState != null) {
			resss = savedInstanceState.getInt("resss", resss);
			String savedPath = savedInstanceState.getString("picFileFullName");
			if (savedPath != null) {
				picFileFullName = savedPath;
			}
		}
		setContentView(R.layout.activity_certified);

		Bundle extras = getIntent().getExtras();
		// Throws if the "log" extra is missing or not numeric, so callers must pass it as a
		// numeric string.
		log = (Integer.valueOf(extras.getString("log")));

		basicbutton = (Button) findViewById(R.id.basicbutton);
		basicbutton.setOnClickListener(this);
		button = (SimpleDraweeView) findViewById(R.id.button);
		button.setOnClickListener(this);
		button2 = (SimpleDraweeView) findViewById(R.id.button2);
		button2.setOnClickListener(this);
		tiao = (TextView) findViewById(R.id.tiao);
		tiao.setOnClickListener(this);
		name = (EditText) findViewById(R.id.name);
		pass = (EditText) findViewById(R.id.pass);

		camera = (LinearLayout) findViewById(R.id.camera);
		// An alpha of 150 out of 255 makes the chooser panel's background partly transparent.
		camera.getBackground().setAlpha(150);

		sign1 = (Button) findViewById(R.id.sign1);
		sign1.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				camera.setVisibility(View.GONE);
				takePicture();
			}
		});

		sign2 = (Button) findViewById(R.id.sign2);
		sign2.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				camera.setVisibility(View.GONE);
				openAlbum();
			}
		});

		sign3 = (Button) findViewById(R.id.sign3);
		sign3.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				camera.setVisibility(View.GONE);
			}
		});

		shenid = SHSApplication.getInstance().getShengId();
		shiid = SHSApplication.getInstance().getShiId();
		xianid = SHSApplication.getInstance().getXianId();

		edq1 = (Spinner) findViewById(R.id.edq1);
		edq1.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			@Instrumented
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				VdsAgent.onItemSelected(this, parent, view, position, id);

				// The selected row is restyled on every selection because the adapter uses the
				// platform's simple_spinner_item layout.
				TextView tv = (TextView) view;
				tv.setTextColor(getResources().getColor(R.color.zi));// 设置颜色
				tv.setTextSize(15.0f);// 设置大小

				// Position 0 is the placeholder, so position p maps to shenlist index p-1; for
				// example position 3 reads shenlist.get(2).
				if (position!=0) {
					shenid = shenlist.get(position - 1).get("codeid").toString();
				} else {
					shenid="";
				}
				// requestshiPost appends a placeholder and the results to this array, so it is
				// cleared first; otherwise each province change would add to the old entries.
				shisclassarray.clear();
				// Reloading the cities ends in showSpinner, whose selection runs the city
				// listener, which in turn reloads the counties, so one province choice refreshes
				// the whole chain.
				requestshiPost();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		edq2 = (Spinner) findViewById(R.id.edq2);
		edq2.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			@Instrumented
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				VdsAgent.onItemSelected(this, parent, view, position, id);

				TextView tv = (TextView) view;
				tv.setTextColor(getResources().getColor(R.color.zi));// 设置颜色
				tv.setTextSize(15.0f);// 设置大小

				if (position!=0) {
					shiid = shilist.get(position - 1).get("codeid").toString();
				} else {
					shiid="";
				}
				// Same clearing rule as for cities, before the county list is rebuilt.
				xiansclassarray.clear();
				requestxianPost();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		edq3 = (Spinner) findViewById(R.id.edq3);
		edq3.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			@Instrumented
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				VdsAgent.onItemSelected(this, parent, view, position, id);

				TextView tv = (TextView) view;
				tv.setTextColor(getResources().getColor(R.color.zi));// 设置颜色
				tv.setTextSize(15.0f);// 设置大小

				// A county choice only records its code; nothing further depends on it until
				// submit.
				if (position!=0) {
					xianid = xianlist.get(position - 1).get("codeid").toString();
				} else {
					xianid="";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// Starts the cascade: the province list loads first and each later level is loaded from
		// its parent's selection.
		requestshenPost();

	}

	/**
	 * 显示spinner控件
	 */
	public void showSpinner(Spinner spinner, List<String> listdata) {
		// The adapter is built from an array copy of listdata, so later changes to the list appear
		// only when this method is called again.
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				CertifiedAvtivity.this,
				android.R.layout.simple_spinner_item,
				listdata.toArray(new String[listdata.size()]));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	/**
	 * 显示spinner控件,带默认所选内容
	 */
	public void showSpinner(Spinner spinner, List<String> listdata,
			int checkposition) {
		// checkposition is an index into the data list; the +1 skips the placeholder, so index 2
		// selects spinner position 3. Setting the selection runs the spinner's item listener.
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				CertifiedAvtivity.this,
				android.R.layout.simple_spinner_item,
				listdata.toArray(new String[listdata.size()]));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(checkposition + 1, true);// 默认选中项
	}

	@SuppressLint("NewApi")
	private void requestshenPost() {
		String url = "https://www.usedgear.example/api/Pcc/GetAreaListByParentId";

		AjaxParams params = new AjaxParams();
		// A parentId of "0" requests the list that fills the first spinner.
		params.put("parentId", "0");

		http.get(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);

				// The parsed success flag must equal Boolean true for the list to be used.
				if (resultsuccess.get("success").equals(true)) {
					shenlist = JsonChangeTools.getList(resultsuccess.get("data").toString());

					shensclassarray.add("省份");
					int index = 0;
					for (int i = 0; i < shenlist.size(); i++) {
						// Remembers the index of the area whose code matches the seeded shenid. If
						// none matches, index stays 0, so showSpinner selects position 1, the
						// first real area rather than the placeholder.
						if (!"".equals(shenid) && shenid.equals(shenlist.get(i).get("codeid").toString())) {
							index=i;
						}
						shensclassarray.add((String) shenlist.get(i).get("cityname"));
					}

					showSpinner(edq1,shensclassarray,index);
				} else {
					// On a server refusal the message is shown and the spinner keeps its previous
					// contents.
					Toast toast=Toast.makeText(CertifiedAvtivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)){
						toast.show();
					}else{
						VdsAgent.showToast(toast);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast toast=Toast.makeText(CertifiedAvtivity.this, strMsg, Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)){
					toast.show();
				}else{
					VdsAgent.showToast(toast);
				}
			}
		});
	}

	@SuppressLint("NewApi")
	private void requestshiPost() {

		// With no province chosen, the city spinner gets only its placeholder. Selecting it sets
		// shiid to "" in the city listener, which then leaves the county spinner with only its
		// placeholder too.
		if ("".equals(shenid)) {//当不存在shenid时，进行特殊处理
			shisclassarray.add("城市");
			showSpinner(edq2,shisclassarray);
		}else{
			String url = "https://www.usedgear.example/api/Pcc/GetAreaListByParentId";

			AjaxParams params = new AjaxParams();
			params.put("parentId", shenid);

			http.get(url, params, new AjaxCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);

					Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);

					if (resultsuccess.get("success").equals(true)) {
						shilist = JsonChangeTools.getList(resultsuccess.get("data").toString());

						shisclassarray.add("城市");
						int index=0;
						for (int i = 0; i < shilist.size(); i++) {
							// Same preselection as for provinces: a matching shiid sets index,
							// otherwise the first real city is selected.
							if (!"".equals(shiid) && shiid.equals(shilist.get(i).get("codeid").toString())) {
								index=i;
							}
							shisclassarray.add((String) shilist.get(i).get("cityname"));
						}

						showSpinner(edq2,shisclassarray,index);
					} else {
						Toast toast=Toast.makeText(CertifiedAvtivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT);;
					if (!(toast instanceof Toast)){
						toast.show();
					}else{
						VdsAgent.showToast(toast);
					}}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Toast toast=Toast.makeText(CertifiedAvtivity.this, strMsg, Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)){
						toast.show();
					}else{
						VdsAgent.showToast(toast);;
					}
				}
			});
		}
	}

	@SuppressLint("NewApi")
	private void requestxianPost() {
		// Without a city code the county spinner shows only its placeholder, so xianid becomes ""
		// and submit will ask for an area.
		if ("".equals(shiid)) {//当不存在shiid时，进行特殊处理
			xiansclassarray.add("县区");
			showSpinner(edq3,xiansclassarray);
		}else{
			String url = "https://www.usedgear.example/api/Pcc/GetAreaListByParentId";

			AjaxParams params = new AjaxParams();
			params.put("parentId", shiid);

			http.get(url, params, new AjaxCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);

					Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);

					if (resultsuccess.get("success").equals(true)) {
						xianlist = JsonChangeTools.getList(resultsuccess.get("data").toString());

						xiansclassarray.add("县区");
						int index=0;
						for (int i = 0; i < xianlist.size(); i++) {
							// Same preselection rule as the other levels, applied to xianid.
							if (!"".equals(xianid) && xianid.equals(xianlist.get(i).get("codeid").toString())) {
								index=i;
							}
							xiansclassarray.add((String) xianlist.get(i).get("cityname"));
						}

						showSpinner(edq3,xiansclassarray,index);
					} else {
						Toast toast=Toast.makeText(CertifiedAvtivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)){
							toast.show();
						}else{
							VdsAgent.showToast(toast);;
						}
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Toast toast=Toast.makeText(CertifiedAvtivity.this, strMsg, Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)){
						toast.show();
					}else{
						VdsAgent.showToast(toast);;
					}
				}
			});
		}
	}

	@SuppressLint("NewApi")
	private void requestByPost() {
		// Sends the name, ID number, both uploaded image paths and the county code as parameters
		// of a GET request. A progress dialog appears in onStart and is dismissed on every
		// outcome.
		String memberName = VdsAgent.trackEditTextSilent(name).toString().trim();
		String memberIdcard = VdsAgent.trackEditTextSilent(pass).toString().trim();
		String url = "https://www.usedgear.example/api/Member/SavePersonIdcardInfo";
		String uid=SHSApplication.getInstance().getUserId_2();
		AjaxParams params = new AjaxParams();
		params.put("memberId", uid);
		params.put("memberName", memberName);
		params.put("memberIdcard", memberIdcard);
		params.put("idCardImgPositive", zhengpath);
		params.put("idCardImgNegative", fanpath);
		params.put("areaPCC", xianid);
		http.get(url, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				Alert.displayProgressDialog(CertifiedAvtivity.this, "正在提交...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);

				if (resultsuccess.get("success").equals(true)) {
					// The "data" value is itself a JSON object and is parsed again. Its
					// verifyIdcard flag is stored in the "GroupUserInfo" preferences and its name
					// is stored in the application.
					Map<String, Object> data = JsonChangeTools.getMap(resultsuccess.get("data").toString());
					//保存到本地配置文件
					String verifyIdcard=(String) data.get("verifyIdcard");
					new PreferencesUtil(CertifiedAvtivity.this).Write("GroupUserInfo", "verifyIdcard", verifyIdcard);

					Toast toast=Toast.makeText(CertifiedAvtivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)){
						toast.show();
					}else{
						VdsAgent.showToast(toast);;
					}
					SHSApplication.getInstance().setName((String) data.get("name"));
					Alert.dismissProgressDialog(CertifiedAvtivity.this);

					// Navigation by log: 0 opens personal info, 2 opens funds, 3 only closes this
					// screen, and any other value opens the integral screen. The back button and
					// the back key use the same mapping.
					if (log == 0) {
						Intent intent = new Intent(CertifiedAvtivity.this,
								MyPersonalInforActivity.class);
						startActivity(intent);
						CertifiedAvtivity.this.finish();
					} else if(log == 2){
						Intent intent = new Intent(CertifiedAvtivity.this,
								MyFundsActivity.class);
						startActivity(intent);
						CertifiedAvtivity.this.finish();
					}else if(log == 3){
						CertifiedAvtivity.this.finish();
					}else{
						Intent intent = new Intent(CertifiedAvtivity.this,
								MyIntegralActivity.class);
						startActivity(intent);
						CertifiedAvtivity.this.finish();
					}

				} else {
					Alert.dismissProgressDialog(CertifiedAvtivity.this);
					Toast toast=Toast.makeText(CertifiedAvtivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)){
						toast.show();
					}else{
						VdsAgent.showToast(toast);;
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Alert.dismissProgressDialog(CertifiedAvtivity.this);
				Toast toast=Toast.makeText(CertifiedAvtivity.this, "网络异常...", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)){
					toast.show();
				}else{
					VdsAgent.showToast(toast);;
				}
			}
		});
	}

	@SuppressLint("NewApi")
	private void requestZhengPost(String zheng) {
		// Posts the encoded image string with type "1" for the front side; requestfanPost does the
		// same with type "0" for the back. On success, "data" holds the stored path that submit
		// needs.
		String url = "https://www.usedgear.example/Ashx/UPIdCard.ashx";
		String uid=SHSApplication.getInstance().getUserId_2();
		AjaxParams params = new AjaxParams();
		params.put("memberId", uid);
		params.put("files", zheng);
		params.put("type", "1");

		http.post(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);

				// Here the success flag is matched against the string "true", so the parsed value
				// must be a String for zhengpath to be set.
				if (resultsuccess.get("success").equals("true")) {
					zhengpath=resultsuccess.get("data").toString();

				} else {
					Toast toast=Toast.makeText(CertifiedAvtivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)){
						toast.show();
					}else{
						VdsAgent.showToast(toast);;
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast toast=Toast.makeText(CertifiedAvtivity.this, strMsg, Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)){
					toast.show();
				}else{
					VdsAgent.showToast(toast);;
				}
			}
		});
	}

	@SuppressLint("NewApi")
	private void requestfanPost(String fanmian) {
		String url = "https://www.usedgear.example/Ashx/UPIdCard.ashx";
		String uid=SHSApplication.getInstance().getUserId_2();
		AjaxParams params = new AjaxParams();
		params.put("memberId", uid);
		params.put("files", fanmian);
		params.put("type", "0");

		http.post(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);

				// Same string comparison as the front upload; fanpath is set only when it matches.
				if (resultsuccess.get("success").equals("true")) {
					fanpath=resultsuccess.get("data").toString();

				} else {
					Toast toast=Toast.makeText(CertifiedAvtivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)){
						toast.show();
					}else{
						VdsAgent.showToast(toast);;
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast toast=Toast.makeText(CertifiedAvtivity.this, strMsg, Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)){
					toast.show();
				}else{
					VdsAgent.showToast(toast);;
				}
			}
		});
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);

		switch (v.getId()) {
		case R.id.basicbutton:
			// Checks run in order: name, ID number, ID format, county, front image, back image.
			// The first failure shows its prompt and breaks, so one tap gives at most one message.
			String memberName = VdsAgent.trackEditTextSilent(name).toString().trim();
			String memberIdcard = VdsAgent.trackEditTextSilent(pass).toString().trim();
			if (memberName.isEmpty()) {
				Toast toast=Toast.makeText(CertifiedAvtivity.this, "请输入真实姓名", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)){
					toast.show();
				}else{
					VdsAgent.showToast(toast);;
				}
				break;
			}
			if (memberIdcard.isEmpty()) {
				Toast toast=Toast.makeText(CertifiedAvtivity.this, "请输入身份证号", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)){
					toast.show();
				}else{
					VdsAgent.showToast(toast);;
				}
				break;
			}

			//校验身份证号合法性
			if(!VerificationUtil.checkIdCard(memberIdcard)){
				Toast toast=Toast.makeText(CertifiedAvtivity.this, "您输入的身份证格式不正确", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)){
					toast.show();
				}else{
					VdsAgent.showToast(toast);;
				}
				break;
			}
			// xianid is empty when the county placeholder is selected or no county list has
			// loaded.
			if (xianid.isEmpty()) {
				Toast toast=Toast.makeText(CertifiedAvtivity.this, "请选择常驻的省市县区域", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)){
					toast.show();
				}else{
					VdsAgent.showToast(toast);;
				}
				break;
			}
			// zhengpath is set only after the front upload's server reply succeeds. A picked image
			// that is still uploading, or whose upload failed, leaves it null.
			if (zhengpath == null) {
				Toast toast=Toast.makeText(CertifiedAvtivity.this, "请拍摄身份证正面", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)){
					toast.show();
				}else{
					VdsAgent.showToast(toast);;
				}
				break;
			}
			if (fanpath == null) {
				Toast toast=Toast.makeText(CertifiedAvtivity.this, "请拍摄身份证背面", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)){
					toast.show();
				}else{
					VdsAgent.showToast(toast);;
				}
				break;
			}
			requestByPost();
			break;

		case R.id.button:
			// resss tells the later image result which view and upload call to use.
			resss = 1;
			camera.setVisibility(View.VISIBLE);
			break;

		case R.id.button2:
			resss = 2;
			camera.setVisibility(View.VISIBLE);
			break;

		case R.id.tiao:
			// Skipping leaves for PerfectActivity and closes this screen without submitting.
			Intent intent1 = new Intent(CertifiedAvtivity.this,
					PerfectActivity.class);
			startActivity(intent1);
			this.finish();
			break;

		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the side and camera path that onCreate restores.
		outState.putInt("resss", resss);
		outState.putString("picFileFullName", picFileFullName);
	}

	public void takePicture() {
		// 拍照后保存图片
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File outDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!outDir.exists()) {
				outDir.mkdirs();
			}
			// The file name is the current time in milliseconds plus ".jpg", which keeps each shot
			// in the public pictures folder distinct.
			File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
			// Stored before the camera app starts, because onActivityResult reads it to find the
			// photo that EXTRA_OUTPUT asked the camera to write.
			picFileFullName = outFile.getAbsolutePath();

			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);// 控制质量
			startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			Toast toast=Toast.makeText(this, "请确认已经插入SD卡", Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)){
				toast.show();
			}else{
				VdsAgent.showToast(toast);;
			}
		}
	}

	public void openAlbum() {
		// Asks for an image from the media store; the chosen image comes back as a content URI in
		// onActivityResult.
		Intent intent = new Intent(
				Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Shows a progress dialog and handles the result 2000 ms later on the main thread through
		// a Handler. The dialog is dismissed after whichever branch ran, including a cancel.
		Alert.displayProgressDialog(this, "正在加载图片...");
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			public void run() {
				if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
					if (resultCode == RESULT_OK) {
						// A camera result carries no data, so the photo is read from the path
						// saved in takePicture.
						setImageView(picFileFullName);
					} else if (resultCode != RESULT_CANCELED) {
						// failed to capture Image
						Toast toast=Toast.makeText(CertifiedAvtivity.this, "拍照失败", Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)){
							toast.show();
						}else{
							VdsAgent.showToast(toast);;
						}
					}
				} else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
					if (resultCode == RESULT_OK) {
						Uri selectedImage = data.getData();
						if (selectedImage != null) {
							// The URI feeds the preview directly, while the upload encodes the
							// file path resolved by getRealPathFromURI.
							if (resss == 1) {
								button.setImageURI(selectedImage);
								requestZhengPost(PictureUtil.bitmapToString(getRealPathFromURI(selectedImage)));
							} else {
								button2.setImageURI(selectedImage);
								requestfanPost(PictureUtil.bitmapToString(getRealPathFromURI(selectedImage)));
							}
						} else {
							Toast toast=Toast.makeText(CertifiedAvtivity.this, "从相册获取图片失败", Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)){
								toast.show();
							}else{
								VdsAgent.showToast(toast);;
							}
						}
					}
				}
				Alert.dismissProgressDialog(CertifiedAvtivity.this);
			}
		};
		handler.postDelayed(runnable, 2000);
	}

	/**
	 * Builds decode options with the given sample size; for example, 4 decodes at a quarter of the
	 * width and height, which is one sixteenth of the pixels.
	 */
	private static BitmapFactory.Options getBitmapOption(int inSampleSize) {
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = inSampleSize;
		return options;
	}

	private Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;// 只读边,不读内容
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath,
				getBitmapOption(4));

		newOpts.inJustDecodeBounds = false;
		// Reads the bounds fields of newOpts to pick a scale factor within 480x800; for example,
		// outWidth 1920 and outHeight 1080 give be = 1920 / 480 = 4.
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;// 设置高度为800f时，可以明显看到图片缩小了
		float ww = 480f;// 设置宽度为480f,可以明显看到图片缩小了
		int be = 1;// be=1表示不缩放
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// A factor of 0, which integer division gives for a side under the limit, is raised to 1.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片
		bitmap = BitmapFactory.decodeFile(srcPath, getBitmapOption(4));

		return compressImage(bitmap);// 压缩好比例大小后再进行质量压缩
	}

	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// A first JPEG pass runs at quality 30. If that output is over the limit, the loop starts
		// again from 100, lowering the quality by 10 each pass.
		image.compress(Bitmap.CompressFormat.JPEG, 30, baos);// 质量压缩方法，这里30表示百分之30

		int options = 100;

		// Integer division in the size check means any output below 101 x 1024 bytes passes; for
		// example, 102,500 bytes gives 100 and stops the loop.
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100KB,大于继续压缩
			baos.reset();// 重置baos即清空baos
			options -= 10;// 每次都减少10
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	private void setImageView(String realPath) {
		// readPictureDegree returns only 0, 90, 180 or 270, so the first branch covers upright
		// images.
		int degree = readPictureDegree(realPath);
		if (degree <= 0) {
			if (resss == 1) {
				Uri uri = Uri.parse("file:///"+realPath);
				button.setImageURI(uri);
				requestZhengPost(PictureUtil.bitmapToString(realPath));
			} else {
				Uri uri = Uri.parse("file:///"+realPath);
				button2.setImageURI(uri);
				requestfanPost(PictureUtil.bitmapToString(realPath));
			}
		} else {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			// 将旋转后的图片写回原文件，预览和上传都使用正确方向的图片
			PictureUtil.rotateFile(realPath, matrix);
			if (resss == 1) {
				Uri uri = Uri.parse("file:///"+realPath);
				button.setImageURI(uri);
				requestZhengPost(PictureUtil.bitmapToString(realPath));
			} else {
				Uri uri = Uri.parse("file:///"+realPath);
				button2.setImageURI(uri);
				requestfanPost(PictureUtil.bitmapToString(realPath));
			}
		}
	}

	public String getRealPathFromURI(Uri contentUri) {
		// Looks up the file path in the media store's DATA column. Any exception, such as a null
		// cursor, an empty result or a missing column, falls back to the URI's own path.
		String path = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		} catch (Exception e) {
			path = contentUri.getPath();
		}
		return path;
	}


	/**
	 * 使用ExifInterface进行旋转角度读取当前图片：
	 *
	 * @param path 照片路径
	 * @return 角度
	 */
	public static int readPictureDegree(String path) {

		int degree = 0;

		try {
			ExifInterface exifInterface = new ExifInterface(path);

			// A missing orientation tag defaults to normal, and only the three rotation values
			// change degree.
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90: {
				degree = 90;
				break;
			}
			case ExifInterface.ORIENTATION_ROTATE_180: {
				degree = 180;
				break;
			}
			case ExifInterface.ORIENTATION_ROTATE_270: {
				degree = 270;
				break;
			}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 用户点击返回按钮时调用
	 */
	@Override
	public void onClickBackBtn(View v) {
		// Same log mapping as after a successful submit.
		if (log == 0) {
			Intent intent = new Intent(this, MyPersonalInforActivity.class);
			startActivity(intent);
			CertifiedAvtivity.this.finish();
		} else if(log == 2) {
			Intent intent = new Intent(this, MyFundsActivity.class);
			startActivity(intent);
			CertifiedAvtivity.this.finish();
		}else if(log == 3){
			CertifiedAvtivity.this.finish();
		}else{
			Intent intent = new Intent(this, MyIntegralActivity.class);
			startActivity(intent);
			CertifiedAvtivity.this.finish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Handles the back key on its down event and returns true, so the default back handling
		// does not also run on it.
		if(event.getAction()==KeyEvent.ACTION_DOWN){
			switch(event.getKeyCode()){
			case KeyEvent.KEYCODE_BACK:
				if (log == 0) {
					Intent intent = new Intent(this, MyPersonalInforActivity.class);
					startActivity(intent);
					CertifiedAvtivity.this.finish();
				} else if(log == 2) {
					Intent intent = new Intent(this, MyFundsActivity.class);
					startActivity(intent);
					CertifiedAvtivity.this.finish();
				}else if(log == 3){
					CertifiedAvtivity.this.finish();
				}else{
					Intent intent = new Intent(this, MyIntegralActivity.class);
					startActivity(intent);
					CertifiedAvtivity.this.finish();
				}
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
