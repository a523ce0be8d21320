/*
 * Gathers one piece of equipment's consignment details (brand, model, factory year, location,
 * hours, asking price, serial number, a two-choice type code and an optional photo) and sends them
 * to the server in one save request. Brand, year and model options are fetched when first needed
 * and shown in bottom popups whose item clicks write the chosen id into a field and the label into
 * a TextView. Location comes from three wheels, where each province or city reply triggers the
 * request for the next level down. Arguments carrying a "json" string prefill the form and supply
 * the product id sent with the save. Saving checks the fields in a fixed order, uploads the photo
 * first when one exists, then posts the record and either opens the next step or broadcasts and
 * closes.
 */
package com.evtanor.secondhandsinks.consignment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.sortlistview.CharacterParser;
import com.evtanor.secondhandsinks.sortlistview.PersonDto;
import com.evtanor.secondhandsinks.sortlistview.PinyinComparator;
import com.evtanor.secondhandsinks.sortlistview.SideBar;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.PictureUtil;
import com.evtanor.secondhandsinks.utility.StringUtil;
import com.evtanor.secondhandsinks.window.MyPopupWindow;
import com.evtanor.secondhandsinks.window.MyPopupWindowTwo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 寄售  --》  输入设备信息
 */
public class ConsignmentEquipmentTuiFragment extends BasicFragment implements OnClickListener, OnWheelChangedListener {

    /**
     * et_4 holds the hours, et_66 the serial number and et_88 the asking price, as the save checks
     * and request parameters in onClick and getAssessType show.
     */
    private EditText et_4, et_66, et_88;
    /**
     * Buttons inside the camera overlay: sign1 starts the camera, sign2 opens the gallery and
     * sign3 only hides the overlay.
     */
    public Button sign1, sign2, sign3;
    /**
     * btn_finish closes the location wheels without applying them, while btn_confirm copies the
     * wheel names and district code into the form.
     */
    public TextView btn_finish, btn_confirm;
    /**
     * Shows the chosen province, city and district as one joined string, and opens the wheel
     * picker when tapped.
     */
    private TextView tv_suo_one;
    private Button b_pg;

    /**
     * Year ids in server order, with map_year mapping each id to its label; an empty list means
     * the years are not loaded yet, so the next tap on the year row fetches them.
     */
    private List<String> list_year_id = new ArrayList<String>();
    private Map<String, String> map_year = new HashMap<String, String>();
    private List<String> list_place_id = new ArrayList<String>();
    private Map<String, String> map_place = new HashMap<String, String>();
    /**
     * Brands sorted by sort letter and handed to the brand popup by reference; while empty, a tap
     * on the brand row fetches them instead of showing the popup.
     */
    private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
    /**
     * Maps each model id to its name for the model popup, and modellist keeps the ids in server
     * order; modellist is cleared before every model fetch.
     */
    private Map<String, String> models = new HashMap<String, String>();
    private ArrayList<String> modellist = new ArrayList<String>();

    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private RelativeLayout rl_wheelview;

    private RelativeLayout rl_chui_no, rl_chui_yes;
    private TextView tv_chui_no, tv_chui_yes;
    private ImageView iv_chui_no, iv_chui_yes;
    private RelativeLayout rl_3, rl_6, rl_9, rl_2;
    private TextView tv_3, tv_6, tv_2, tv_9;
    /**
     * Year popup, rebuilt each time the year row is opened, so the field only ever points at the
     * latest one.
     */
    private MyPopupWindow menuZM;
    /**
     * Brand popup built once in onCreateView and reused; its list and item listener are set each
     * time it is shown.
     */
    SelectPicPopupWindow menuZM1;
    // 使用照相机拍照获取图片
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    // 使用相册中的图片
    private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    /**
     * Path the camera is told to write to; it is static, so every instance of this fragment shares
     * it and it is still set when the camera result comes back.
     */
    private static String picFileFullName;

    /**
     * proTypeId is fixed and sent as the type in the brand, year, upload and save requests; xianid
     * is the district code that is submitted, and place_id is the district under the district
     * wheel, copied into xianid only on confirm.
     */
    private String proTypeId = "34", brandId, modelId, year_id, xianid, fkpro_productId, place_id;//brandId 品牌
    /**
     * Name of the chosen brand; the empty string means no brand yet, and the model row refuses to
     * open in that state.
     */
    private String text = "";
    String str_jx, str_pp;
    /**
     * Value of "isDetected" from the arguments, passed on to the next screen after a save.
     */
    private String isDetected;
    /**
     * Argument flag; the string "1" makes a successful save open the next step instead of
     * broadcasting and closing.
     */
    private String editlog;
    /**
     * Raw "json" argument kept as a string so it can be passed on unchanged to the next screen.
     */
    private String json;

    /**
     * Translucent overlay holding the three photo buttons, shown by tapping the photo image.
     */
    private LinearLayout camera;
    /**
     * Displays the chosen photo and opens the camera overlay when tapped.
     */
    private ImageView button;
    /**
     * Two-choice code toggled by the rl_chui rows and sent as "bulldozerType"; it starts as
     * "BT001".
     */
    private String chui = "BT001";

    // 需要上传的图片字符串
    private String zheng = null;
    /**
     * zheng, declared just above, holds the photo encoded by PictureUtil.bitmapToString and stays
     * null until a photo is chosen, so saving skips the upload; zhengpath keeps the "data" value
     * of a successful upload.
     */
    private String zhengpath = null;

    /**
     * Builds the form, wires every click handler, prefills from the arguments when present and
     * starts the province request. The wheels stay empty until that asynchronous reply fills them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_increase_tui, null);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        rl_chui_no = (RelativeLayout) v.findViewById(R.id.rl_chui_no);
        rl_chui_yes = (RelativeLayout) v.findViewById(R.id.rl_chui_yes);
        rl_chui_no.setOnClickListener(this);
        rl_chui_yes.setOnClickListener(this);
        tv_chui_no = (TextView) v.findViewById(R.id.tv_chui_no);
        tv_chui_yes = (TextView) v.findViewById(R.id.tv_chui_yes);
        iv_chui_no = (ImageView) v.findViewById(R.id.iv_chui_no);
        iv_chui_yes = (ImageView) v.findViewById(R.id.iv_chui_yes);
        // The click handler is null and the list empty here; getBrandType or the brand row
        // supplies both before the popup is shown.
        menuZM1 = new SelectPicPopupWindow(getActivity(), null, proTypeId);

        rl_2 = (RelativeLayout) v.findViewById(R.id.rl_2);
        rl_3 = (RelativeLayout) v.findViewById(R.id.rl_3);
        rl_6 = (RelativeLayout) v.findViewById(R.id.rl_6);
        rl_9 = (RelativeLayout) v.findViewById(R.id.rl_9);
        rl_2.setOnClickListener(this);
        rl_3.setOnClickListener(this);
        rl_6.setOnClickListener(this);
        rl_9.setOnClickListener(this);

        tv_2 = (TextView) v.findViewById(R.id.tv_2);
        tv_3 = (TextView) v.findViewById(R.id.tv_3);
        tv_6 = (TextView) v.findViewById(R.id.tv_6);
        tv_9 = (TextView) v.findViewById(R.id.tv_9);
        et_4 = (EditText) v.findViewById(R.id.et_4);
        et_66 = (EditText) v.findViewById(R.id.et_66);
        et_88 = (EditText) v.findViewById(R.id.et_88);

        b_pg = (Button) v.findViewById(R.id.b_pg);
        b_pg.setOnClickListener(this);//保存按钮

        button = (ImageView) v.findViewById(R.id.button);
        button.setOnClickListener(this);

        camera = (LinearLayout) v.findViewById(R.id.camera);
        // Drawable alpha runs from 0 to 255, so 150 leaves the overlay background partly
        // see-through.
        camera.getBackground().setAlpha(150);

        sign1 = (Button) v.findViewById(R.id.sign1);
        sign1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is hidden before the camera or gallery activity starts, so it is not
                // left open on return.
                camera.setVisibility(View.GONE);
                takePicture();
            }
        });

        sign2 = (Button) v.findViewById(R.id.sign2);
        sign2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera.setVisibility(View.GONE);
                openAlbum();
            }
        });

        sign3 = (Button) v.findViewById(R.id.sign3);
        sign3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera.setVisibility(View.GONE);
            }
        });

        rl_wheelview = (RelativeLayout) v.findViewById(R.id.rl_wheelview);
        // Alpha 100 of 255 dims the screen behind the location wheels.
        rl_wheelview.getBackground().setAlpha(100);
        tv_suo_one = (TextView) v.findViewById(R.id.tv_suo_one);
        tv_suo_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                rl_wheelview.setVisibility(View.VISIBLE);
                // The provinces are asked again when their first request failed.
                if (shenlist.isEmpty()) {
                    requestshenPost();
                }
            }
        });
        //设置滚动的完成按钮
        btn_finish = (TextView) v.findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Leaves tv_suo_one and xianid as they were, so closing with this button discards
                // any wheel changes.
                rl_wheelview.setVisibility(View.GONE);
            }
        });
        // 设置滚动的确定按钮
        btn_confirm = (TextView) v.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Shows the names on the wheels and takes the district held in place_id.
                tv_suo_one.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
                // place_id stays null until the first district reply arrives; until then a confirm
                // keeps the previous xianid. A city with no districts sets place_id to "", which
                // then makes the save stop at the location check.
                if (place_id != null) {
                    xianid = place_id;
                }
                rl_wheelview.setVisibility(View.GONE);
            }
        });

        // Each getString throws JSONException when its key is absent, so a missing key stops the
        // prefill at that point: fields set before it keep their values, later ones stay blank,
        // and the error is only logged.
        Bundle bundle = getArguments();
        if (bundle != null) {
            json = bundle.getString("json");
            editlog = bundle.getString("editlog");
            try {
                JSONObject listjson = new JSONObject(bundle.getString("json"));
                fkpro_productId = listjson.getString("fkpro_productId");
                isDetected = listjson.getString("isDetected");
                brandId = listjson.getString("fKPro_BrandId");
                modelId = listjson.getString("fKPro_ModelId");
                // Taking the district code from "places" lets an edited record pass the location
                // check without reopening the wheels.
                xianid = listjson.getString("places");
                year_id = listjson.getString("year");
                tv_2.setText(listjson.getString("brandName"));
                text = listjson.getString("brandName");
                tv_9.setText(listjson.getString("modelName"));
                tv_3.setText(listjson.getString("year"));
                tv_suo_one.setText(listjson.getString("provinceName")
                        + listjson.getString("cityName")
                        + listjson.getString("countyName"));
                // Only the exact code "BT001" marks the first option; any other value marks the
                // second and is kept in chui as it came.
                if(listjson.getString("bullType").equals("BT001")){
                    iv_chui_no.setBackgroundResource(R.drawable.pgyes);
                    iv_chui_yes.setBackgroundResource(R.drawable.pgno);
                }else {
                    iv_chui_no.setBackgroundResource(R.drawable.pgno);
                    iv_chui_yes.setBackgroundResource(R.drawable.pgyes);
                }
                chui = listjson.getString("bullType");
                et_4.setText(listjson.getString("hours"));
                et_88.setText(listjson.getString("price"));
                et_66.setText(listjson.getString("serNum"));

            } catch (JSONException e) {
                Log.e("列表", "" + e);
            }
        }

        //设置滚动的控件
        mViewProvince = (WheelView) v.findViewById(R.id.id_province);
        // The three wheels share this fragment as their change listener, and onChanged tells them
        // apart by reference.
        mViewCity = (WheelView) v.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) v.findViewById(R.id.id_district);

        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);

        // Seven rows of each wheel are visible at a time.
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);

        // Started on every view creation; the city and district wheels are then filled by the
        // chained replies.
        requestshenPost();
        return v;
    }

    /**
     * Handles the save button, the photo image, the brand, year and model rows and the two type
     * rows; the picker buttons have their own listeners in onCreateView.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_pg:
                // Checks run in this order and only the first failing one shows a message, so
                // nothing is sent until every field passes.
                if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请选择品牌！", Toast.LENGTH_SHORT)
                            .show();
                } else if (TextUtils.isEmpty(tv_9.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请选择型号！", Toast.LENGTH_SHORT)
                            .show();
                } else if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT)
                            .show();
                } else if (TextUtils.isEmpty(xianid)) {
                    Toast.makeText(getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_4.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请输入小时数！", Toast.LENGTH_SHORT)
                            .show();
                }else if (Double.parseDouble(et_4.getText().toString().trim())> 20000) {
                    Alert.onlyAlertDialog(getActivity(), "小时数应在0-20000之间！", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            et_4.setText("");
                        }
                    },null);

                } else if (TextUtils.isEmpty(et_88.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请输入要价！", Toast.LENGTH_SHORT)
                            .show();
                } else if(Double.valueOf(et_88.getText().toString()) > 9999){
                    Toast.makeText(getActivity(), "价格单位为万元，请您检查后重新输入", Toast.LENGTH_SHORT)
                            .show();
                } else if (TextUtils.isEmpty(et_66.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请输入序列号！", Toast.LENGTH_SHORT)
                            .show();
                } else if(et_66.getText().toString().length() < 6){
                    Toast.makeText(getActivity(), "请至少输入6位序列号", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // The progress dialog opened here is closed by the upload or save callbacks,
                    // not by this method.
                    Alert.displayProgressDialog(getActivity(), "正在添加...");
                    // With a photo the upload runs first and its success callback starts the save;
                    // without one the save runs straight away.
                    if (zheng != null) {
                        requestZhengPost();
                    } else {
                        getAssessType();
                    }
                }
                break;

            case R.id.button:
                camera.setVisibility(View.VISIBLE);
                break;

            case R.id.rl_2:
                // Taps that SHSApplication reports as too quick are ignored, which keeps a double
                // tap from starting two fetches.
                if(!SHSApplication.getInstance().isFastClick()){
                    // An empty list starts a fetch whose reply shows the popup, so the first tap
                    // opens it only after the network answers.
                    if(brandlist!=null && brandlist.size()==0){
                        getBrandType();
                    }else {
                        menuZM1.setList(brandlist);
                        menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                        menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                                    long arg3) {
                                // Row 0 is the hot-brand header, so list rows are shifted by one:
                                // arg2 = 3 picks brandlist[2], and taps on the header row itself
                                // are ignored here.
                                if (arg2 != 0) {
                                    text = brandlist.get(arg2 - 1).getName();
                                    brandId = brandlist.get(arg2 - 1).getId();
                                    tv_2.setText(text);
                                    // Clearing the model text forces a new model pick, because the
                                    // save checks tv_9 before sending.
                                    tv_9.setText("");
                                    menuZM1.dismiss();
                                }
                            }
                        });
                    }

                }
                break;

            case R.id.rl_3:
                if(!SHSApplication.getInstance().isFastClick()){
                    // Years are fetched once; later taps reuse list_year_id and map_year.
                    if (list_year_id != null && list_year_id.size() == 0) {
                        getDateType();
                    } else {
                        menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
                        menuZM.setList(list_year_id);
                        menuZM.setItemList(map_year);
                        menuZM.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                                    long arg3) {
                                // The year id is read from the tapped row's tag and its label from
                                // the text.
                                TextView textView = (TextView)arg1.findViewById(R.id.textView);
                                String year_name = textView.getText().toString();
                                year_id =  textView.getTag().toString();
                                tv_3.setText(year_name);
                                menuZM.dismiss();
                            }
                        });
                        menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
                break;

            case R.id.rl_9:

                if(!SHSApplication.getInstance().isFastClick()){
                    // A brand name is required because the model request is keyed on brandId.
                    if (text.equals("")) {
                        Toast.makeText(getActivity(), "请选择品牌", Toast.LENGTH_SHORT).show();
                    } else {
                        // modellist is emptied so the popup lists only this brand's ids; models
                        // keeps earlier names, keyed by id.
                        modellist.clear();
                        getModelByBrandId();
                    }
                }
                break;

            case R.id.rl_chui_no:
                // Acts only on a real change, so tapping the already chosen option does nothing.
                if (!chui.equals("BT001")) {
                    chui = "BT001";
                    tv_chui_no.setTextColor(getResources().getColor(R.color.middlezi));
                    tv_chui_yes.setTextColor(getResources().getColor(R.color.middlezi));
                    iv_chui_no.setBackgroundResource(R.drawable.pgyes);
                    iv_chui_yes.setBackgroundResource(R.drawable.pgno);

                }
                break;

            case R.id.rl_chui_yes:
                // Same toggle for the second code, swapping which icon is marked.
                if (!chui.equals("BT002")) {
                    chui = "BT002";
                    tv_chui_no.setTextColor(getResources().getColor(R.color.middlezi));
                    tv_chui_yes.setTextColor(getResources().getColor(R.color.middlezi));
                    iv_chui_no.setBackgroundResource(R.drawable.pgno);
                    iv_chui_yes.setBackgroundResource(R.drawable.pgyes);
                }
                break;
            default:
                break;
        }
    }
    /**
     * The three location wheels, driven by onChanged and the three area requests below.
     */
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    /**
     * 所有省
     */
    protected String[] mProvinceDatas = {};
    /**
     * 所有市
     */
    protected String[] cities = {};
    /**
     * 所有区
     */
    protected String[] areas = {};
    /**
     * 当前省的名称
     */
    protected String mCurrentProviceName = "";
    /**
     * 当前市的名称
     */
    protected String mCurrentCityName = "";
    /**
     * 当前区的名称
     */
    protected String mCurrentDistrictName = "";
    /**
     * Codes of the province and city last moved to on the wheels.
     */
    public String shenid;
    public String shiid;
    /**
     * Area rows parsed by JsonChangeTools; each map is read for "codeid" and "cityname", and list
     * order matches wheel order.
     */
    private List<Map<String, Object>> shenlist = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> shilist = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> xianlist = new ArrayList<Map<String, Object>>();
    /**
     * Set on any wheel change.
     */
    private boolean changelog = false;

    /**
     * Reacts to a wheel moving: updates the shown name for that level and requests the level
     * below, or records the district code. Example: moving the province wheel to 3 loads that
     * province's cities, whose reply then loads its first city's districts.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Marks that the user has touched a wheel.
        changelog = true;
        if (wheel == mViewProvince) {
            // mProvinceDatas and shenlist are built together in requestshenPost, so the same index
            // is valid in both.
            mCurrentProviceName = mProvinceDatas[newValue];
            shenid = shenlist.get(newValue).get("codeid").toString();
            requestshiPost(shenid);
        } else if (wheel == mViewCity) {
            mCurrentCityName = cities[newValue];
            // When a province has no cities the wheel holds one "" placeholder while shilist is
            // empty; newValue 0 is then not below size 0 and no request is made.
            if (newValue < shilist.size()) {
                shiid = shilist.get(newValue).get("codeid").toString();
                requestxianPost(shiid);
            }
        } else if (wheel == mViewDistrict) {
            mCurrentDistrictName = areas[newValue];
            // Same guard for the "" placeholder of a city with no districts.
            if (newValue < xianlist.size()) {
                place_id = xianlist.get(newValue).get("codeid").toString();
            }
        }
    }

    //相机拍摄照片
    public void takePicture() {
        // Needs mounted external storage; otherwise only a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The file is named after the current time in milliseconds, e.g. 1700000000000.jpg, in
            // the shared Pictures directory.
            File saveTo = new File(file, System.currentTimeMillis() + ".jpg");
            picFileFullName = saveTo.getAbsolutePath();

            // With EXTRA_OUTPUT the camera writes the image to this file, which is why the result
            // is read back from picFileFullName rather than from the returned Intent.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveTo));
            takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

            startActivityForResult(takePictureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        } else {
            Toast.makeText(getActivity(), "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
        }
    }

    //打开相册
    public void openAlbum() {
        // The picked image comes back as a content Uri in the result Intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);

    }

    /**
     * Every result, whatever its request code, shows a loading dialog for two seconds before being
     * handled. The dialog is then closed at the end of the delayed task in every case.
     */
    @Override
    public void onActivityResult(final int requestCode,final int resultCode,final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Alert.displayProgressDialog(getActivity(), "正在加载图片...");
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                    // A cancelled capture is ignored; any other non-OK result shows a failure
                    // toast.
                    if (resultCode == getActivity().RESULT_OK) {
                        setImageView(picFileFullName);
                    } else if (resultCode == getActivity().RESULT_CANCELED) {
                        // 取消拍照时不做处理
                    } else {
                        // 拍照失败的处理逻辑
                        Toast.makeText(getActivity(), "拍照失败", Toast.LENGTH_SHORT).show();
                    }

                } else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
                    if (resultCode == getActivity().RESULT_OK) {

                        // Only an OK pick reads data; a cancelled pick skips straight to closing
                        // the dialog.
                        Uri originalUri = data.getData();
                        if (originalUri != null) {

                            button.setImageURI(originalUri);
                            // The content Uri is turned into a file path before encoding, since
                            // PictureUtil.bitmapToString is given a path.
                            zheng = PictureUtil.bitmapToString(getRealPathFromURI(originalUri));

                        } else {
                            Toast.makeText(getActivity(), "从相册获取图片失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Runs for every request code, so the dialog opened above never stays up.
                Alert.dismissProgressDialog(getActivity());

            }
        }, 2000);
    }

    /**
     * 显示图片并生成需要上传的图片字符串
     *
     * @param imageFilePathe 传进来要显示图片的路径
     */
    private void setImageView(String imageFilePathe) {
        int degree = readPictureDegree(imageFilePathe);
        if (degree <= 0) {
            Uri uri = Uri.parse("file:///" + imageFilePathe);
            button.setImageURI(uri);
            zheng = PictureUtil.bitmapToString(imageFilePathe);
        } else {
            Uri uri = Uri.parse("file:///" + imageFilePathe);
            button.setImageURI(uri);
            zheng = PictureUtil.bitmapToString(imageFilePathe);
        }
    }

    /**
     * 获取图片的旋转角度，由 Exif 中的 Orientation 参数得到。
     *
     * @param filePath 传进来要显示图片的路径
     * @return 返回图片旋转角度
     */
    public static int readPictureDegree(String filePath) {
        // Maps the EXIF orientation to 0, 90, 180 or 270 degrees. A missing tag is read as normal,
        // flips and transposes fall through to 0, and an unreadable file also gives 0.
        int degree = 0;
        try {
            ExifInterface ei = new ExifInterface(filePath);
            int orientation = ei.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_UNDEFINED:

                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Looks up the file path stored in the media DATA column for a content Uri. Any failure, such
     * as a missing column or an empty cursor, falls back to the Uri's own path.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String result;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // With no rows getString throws, which the catch below turns into the fallback path.
            cursor.moveToFirst();
            result = cursor.getString(column_index);
        } catch (Exception e) {
            result = contentUri.getPath();
        }
        return result;
    }

    /**
     * Bottom popup listing brands under letter headers, with a side letter bar for jumping and a
     * fixed header row of hot brands. Row clicks are handled by whatever listener the fragment
     * sets through setOnItemClickListener.
     */
    public class SelectPicPopupWindow extends PopupWindow {
        private Button btn_cancel;
        private View mMenuView;
        private Context context;
        /**
         * Brand rows shown below the header; setList replaces it with the caller's list object.
         */
        private List<PersonDto> list = new ArrayList<PersonDto>();
        private String proTypeId;
        private TextView dialog;
        private SortAdapter adapter;

        private ListView sortListView;

        private SideBar sideBar;

        /**
         * Inflates the popup layout, wires cancel, the letter bar and outside taps, and sets a
         * full-width, focusable, animated window with a translucent background.
         */
        public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick, String proTypeId) {
            super(context);
            this.context = context;
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.select_popwindow, null);
            this.proTypeId = proTypeId;

            btn_cancel = (Button) mMenuView.findViewById(R.id.button1);
            btn_cancel.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    // 销毁弹出框
                    dismiss();
                }
            });
            sortListView = (ListView) mMenuView.findViewById(R.id.listView);
            sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
            dialog = (TextView) mMenuView.findViewById(R.id.dialog);
            sideBar.setTextView(dialog);

            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                @Override
                public void onTouchingLetterChanged(String s) {
                    // 该字母首次出现的位置
                    int position = adapter.getPositionForSection(s.charAt(0));
                    // The adapter's index counts brand rows only, so one is added for the header
                    // row; a letter with no brands scrolls to the top.
                    if (position != -1) {
                        sortListView.setSelection(position + 1);
                    } else {
                        sortListView.setSelection(0);
                    }
                }
            });
            // Does nothing until the fragment replaces it with its own listener.
            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });
            adapter = new SortAdapter();
            sortListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // 设置SelectPicPopupWindow的View
            this.setContentView(mMenuView);
            // 设置SelectPicPopupWindow弹出窗体的宽
            this.setWidth(LayoutParams.MATCH_PARENT);
            // 设置SelectPicPopupWindow弹出窗体的高
            this.setHeight(LayoutParams.WRAP_CONTENT);
            // 设置SelectPicPopupWindow弹出窗体可点击
            this.setFocusable(true);
            // 设置SelectPicPopupWindow弹出窗体动画效果
            this.setAnimationStyle(R.style.AnimBottom);
            // 实例化一个ColorDrawable颜色为半透明

            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置SelectPicPopupWindow弹出窗体的背景
            this.setBackgroundDrawable(dw);
            // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
            mMenuView.setOnTouchListener(new OnTouchListener() {

                // Every touch on the root is consumed; a release above the top edge of pop_layout
                // dismisses the popup.
                public boolean onTouch(View v, MotionEvent event) {

                    int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });

        }

        /**
         * Replaces the row click handler; the fragment calls this each time it shows the popup.
         */
        public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {

            sortListView.setOnItemClickListener(listener);
        }

        /**
         * Refreshes the list view and returns the current brand list.
         */
        public List<PersonDto> getList() {
            adapter.notifyDataSetChanged();
            return list;
        }

        /**
         * Keeps the same list object that was passed in, so later changes to the caller's list
         * show after the next refresh.
         */
        public void setList(List<PersonDto> list) {
            this.list = list;
            adapter.notifyDataSetChanged();
        }

        /**
         * Adapter with one header row followed by one row per brand; it also maps letters to the
         * first row carrying them for the side bar.
         */
        public class SortAdapter extends BaseAdapter implements
                SectionIndexer {
            /**
             * View type of the header row (TYPE_1) and of brand rows (TYPE_2).
             */
            final int TYPE_1 = 0;
            final int TYPE_2 = 1;

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                // Only position 0 is the header.
                if (position == 0) {
                    return TYPE_1;
                } else {
                    return TYPE_2;
                }
            }

            /**
             * One more than the brand count because of the header: 20 brands give 21 rows.
             */
            @Override
            public int getCount() {
                // 第一行为热门品牌
                return SelectPicPopupWindow.this.list.size()+1;
            }

            @Override
            public Object getItem(int position) {
                return SelectPicPopupWindow.this.list.get(position);
            }

            /**
             * Rows have no ids of their own, so every row reports 0.
             */
            @Override
            public long getItemId(int position) {
                return 0;
            }

            LayoutInflater inflater;

            /**
             * Inflates or reuses the row view for its type, fills the header label or the brand
             * name, and shows a letter heading only above the first brand of each letter.
             */
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder2 holder2 = null;
                ViewHolder1 holder1 = null;

                final int type = getItemViewType(position);
                // With two view types declared, ListView hands back recycled views of the same
                // type, so the tag cast below matches the layout.
                if (convertView == null) {
                    inflater = LayoutInflater.from(SelectPicPopupWindow.this.context);
                    if (type == TYPE_1) {

                        convertView = inflater.inflate(R.layout.sort_item_four, parent, false);
                        holder1 = new ViewHolder1();
                        holder1.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
                        holder1.title = (TextView) convertView.findViewById(R.id.title);
                        holder1.title1 = (TextView) convertView.findViewById(R.id.title1);
                        holder1.title2 = (TextView) convertView.findViewById(R.id.title2);
                        holder1.title3 = (TextView) convertView.findViewById(R.id.title3);
                        holder1.total = (TextView) convertView.findViewById(R.id.total);
                        holder1.total1 = (TextView) convertView.findViewById(R.id.total1);
                        holder1.total2 = (TextView) convertView.findViewById(R.id.total2);
                        holder1.total3 = (TextView) convertView.findViewById(R.id.total3);
                        holder1.botal = (TextView) convertView.findViewById(R.id.botal);
                        holder1.botal1 = (TextView) convertView.findViewById(R.id.botal1);
                        holder1.botal2 = (TextView) convertView.findViewById(R.id.botal2);

                        // Each of the eleven header cells pins a fixed brand name and id, clears
                        // the model text as a list pick does, and closes the popup. These
                        // listeners are attached only when the header view is first inflated.
                        holder1.title.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text = "国机重工";
                                brandId = "236";
                                tv_2.setText("国机重工");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });

                        holder1.title1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text = "柳工";
                                brandId = "237";
                                tv_2.setText("柳工");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });

                        holder1.title2.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text = "龙工";
                                brandId = "238";
                                tv_2.setText("龙工");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });

                        holder1.title3.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text = "彭浦";
                                brandId = "239";
                                tv_2.setText("彭浦");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });

                        holder1.total.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text = "山工";
                                brandId = "240";
                                tv_2.setText("山工");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });

                        holder1.total1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text = "山推";
                                brandId = "241";
                                tv_2.setText("山推");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });

                        holder1.total2.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text = "厦工";
                                brandId = "242";
                                tv_2.setText("厦工");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });

                        holder1.total3.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text = "宣工";
                                brandId = "244";
                                tv_2.setText("宣工");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });

                        holder1.botal.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text = "徐工";
                                brandId = "243";
                                tv_2.setText("徐工");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });

                        holder1.botal1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text = "移山";
                                brandId = "245";
                                tv_2.setText("移山");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });

                        holder1.botal2.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text = "中联重科";
                                brandId = "246";
                                tv_2.setText("中联重科");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });

                        // The holder is kept on the view so a recycled header skips the lookups
                        // above.
                        convertView.setTag(holder1);
                    } else {
                        convertView = inflater.inflate(R.layout.sort_item, parent, false);
                        holder2 = new ViewHolder2();
                        holder2.tvTitle = (TextView) convertView.findViewById(R.id.title);
                        holder2.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
                        convertView.setTag(holder2);
                    }
                } else {
                    // Reused views take their holder back from the tag according to the row type.
                    if (type == TYPE_1) {
                        holder1 = (ViewHolder1) convertView.getTag();
                    } else if (type == TYPE_2) {
                        holder2 = (ViewHolder2) convertView.getTag();
                    }
                }

                if (type == TYPE_1) {
                    // The header row only sets its title; its shortcut cells keep their fixed
                    // labels.
                    holder1.tvLetter.setText("热门品牌");
                } else {
                    // Brand rows sit one after the header, so position 1 shows list item 0.
                    final PersonDto mContent = SelectPicPopupWindow.this.list.get(position - 1);
                    //得到首字母的ascii值
                    int section = getSectionForPosition(position - 1);
                    // With sort letters A, A, B: position 3 is index 2 with section 66 ('B'), the
                    // first 'B' is at index 2, so "B" is shown; position 2 is index 1 while the
                    // first 'A' is index 0, so its heading is hidden.
                    holder2.tvTitle.setText(mContent.getName());

                    //进行判断。判断是不是第一次出现的索引
                    if (position - 1 == getPositionForSection(section)) {
                        //显示
                        holder2.tvLetter.setVisibility(View.VISIBLE);
                        //设置文本显示内容为索引
                        holder2.tvLetter.setText(mContent.getSortLetters());
                    } else {
                        //隐藏
                        holder2.tvLetter.setVisibility(View.GONE);
                    }
                }

                return convertView;
            }

            /**
             * Views of the header row: the title label and the eleven shortcut cells.
             */
            final class ViewHolder1 {
                TextView title;
                TextView title1;
                TextView title2;
                TextView title3;
                TextView total;
                TextView total1;
                TextView total2;
                TextView total3;
                TextView botal;
                TextView botal1;
                TextView botal2;
                TextView tvLetter;
            }

            /**
             * Views of a brand row: the letter heading and the brand name.
             */
            final class ViewHolder2 {
                TextView tvLetter;
                TextView tvTitle;
            }

            /**
             * Uses the character code of the first sort letter as the section, e.g. "B" gives 66.
             */
            @Override
            public int getSectionForPosition(int position) {
                return SelectPicPopupWindow.this.list.get(position).getSortLetters().charAt(0);
            }

            /**
             * Scans from the start for the first brand whose upper-cased first letter equals the
             * code, so lookups cost time in proportion to the list length; -1 when no brand has
             * that letter.
             */
            @Override
            public int getPositionForSection(int sectionIndex) {
                for (int i = 0; i < SelectPicPopupWindow.this.list.size(); i++) {
                    String sortStr = SelectPicPopupWindow.this.list.get(i).getSortLetters();
                    char firstChar = sortStr.toUpperCase().charAt(0);
                    if (firstChar == sectionIndex) {
                        return i;
                    }
                }
                return -1;
            }

            /**
             * No section array is provided; the side bar works through getPositionForSection
             * instead.
             */
            @Override
            public Object[] getSections() {
                return null;
            }

            private String getAlpha(String str) {
                String sortStr = str.trim().substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortStr.matches("[A-Z]")) {
                    return sortStr;
                } else {
                    return "#";
                }
            }

        }


    }

    //得到品牌
    private void getBrandType() {
        // Fetches the brands for proTypeId, builds sorted PersonDto rows and shows the brand
        // popup. A failed or unsuccessful reply leaves brandlist empty, so the next tap on the
        // brand row fetches again.
        String url = "https://www.equipment-trade.example/api/Product/GetNewBrandByProType";
        AjaxParams ajaxParams = new AjaxParams();
        //添加接口参数
        ajaxParams.put("proTypeId", proTypeId);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Replies can arrive after the fragment is detached; getActivity() is then null
                // and the reply is ignored.
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    // When success is false nothing is shown and no popup opens.
                    if (jsonObj.getBoolean("success")) {
                        JSONArray arrPro = jsonObj.getJSONArray("data");
                        for (int i = 0; i < arrPro.length(); i++) {
                            PersonDto personDto = new PersonDto();
                            personDto.setName(arrPro.getJSONObject(i).getString("Text"));
                            personDto.setId(arrPro.getJSONObject(i).getString("Value"));
                            // Names starting with one particular character are filed under "X"
                            // directly instead of through their pinyin.
                            if (personDto.getName().subSequence(0,1).equals("厦")) {
                                personDto.setSortLetters("X");
                            }else {
                                String pinyin = arrPro.getJSONObject(i).getString("Text");
                                // Otherwise the first pinyin letter is used, and anything outside
                                // A–Z is grouped under "#".
                                String sortString = StringUtil.getPinYin(pinyin).substring(0, 1).toUpperCase();
                                // 正则表达式，判断首字母是否是英文字母
                                if (sortString.matches("[A-Z]")) {
                                    personDto.setSortLetters(sortString.toUpperCase());
                                } else {
                                    personDto.setSortLetters("#");
                                }
                            }
                            // Rows are appended to the cached list, which the brand row only
                            // fetches into while it is empty.
                            brandlist.add(personDto);
                        }
                        // Sorting here is what lets getPositionForSection find the first row of
                        // each letter.
                        Collections.sort(brandlist, pinyinComparator);
                        menuZM1.setList(brandlist);

                        menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                                    long arg3) {
                                // Same header offset as in onClick: arg2 = 1 picks brandlist[0].
                                if (arg2!=0){
                                    text = brandlist.get(arg2-1).getName();
                                    brandId = brandlist.get(arg2-1).getId();
                                    Log.e("", "brandId--"+brandId);
                                    tv_2.setText(text);
                                    tv_9.setText("");
                                    menuZM1.dismiss();
                                }

                            }
                        });
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or lacks "success" or "data", ends here with
                    // a data-error toast.
                    Toast toast = Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    // Network failures only toast; the list stays empty for a later retry.
                    Toast toast = Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //得到型号
    private void getModelByBrandId() {
        // Fetches the models of the current brandId and opens a model popup titled with the brand
        // name; unlike the brand and year lists, models are fetched on every tap.
        String url = "https://www.equipment-trade.example/api/Product/GetNewModel";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("brandId", brandId);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    if (jsonObj.getBoolean("success")) {
                        JSONArray arrTem = jsonObj.getJSONArray("data");
                        for (int i = 0; i < arrTem.length(); i++) {
                            // Each model's "Value" is its id and "Text" its label.
                            modellist.add(arrTem.getJSONObject(i).getString("Value"));
                            models.put(arrTem.getJSONObject(i).getString("Value"), arrTem.getJSONObject(i).getString("Text"));
                        }
                        // A new popup is built per reply, titled with the brand name followed by
                        // the model suffix.
                        final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(getActivity(), null, text + "型号");
                        menuZM.setList(modellist);
                        menuZM.setItemList(models);
                        menuZM.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                                    long arg3) {
                                TextView tv = (TextView) arg1.findViewById(R.id.textView);
                                String model_name = tv.getText().toString();
                                // The model id is read from the row's tag.
                                modelId = tv.getTag().toString();
                                tv_9.setText(model_name);
                                menuZM.dismiss();
                            }
                        });
                        menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            // A failed model request shows nothing, so the tap appears to do nothing.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    //得到年份
    private void getDateType() {
        // Fetches the factory years for proTypeId, caches them and opens the year popup; an
        // unsuccessful reply shows a server-error toast.
        String url = "https://www.equipment-trade.example/api/Assess/GetDateListByType";

        AjaxParams ajaxParams = new AjaxParams();
        //添加接口参数
        ajaxParams.put("typeid", proTypeId);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    // On success the ids and labels are cached, so later taps on the year row skip
                    // the request.
                    if (jsonObj.getBoolean("success")) {
                        JSONArray arrJson = jsonObj.getJSONArray("data");
                        for (int i = 0; i < arrJson.length(); i++) {
                            JSONObject json = arrJson.getJSONObject(i);
                            // Keeps each year's id in order and maps it to its label.
                            list_year_id.add(json.getString("Value"));
                            map_year.put(json.getString("Value"), json.getString("Text"));
                        }
                        // Stored in menuZM so the item listener can dismiss this popup.
                        menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
                        menuZM.setList(list_year_id);
                        menuZM.setItemList(map_year);
                        menuZM.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                                    long arg3) {
                                TextView textView = (TextView)arg1.findViewById(R.id.textView);
                                String year_name = textView.getText().toString();
                                year_id =  textView.getTag().toString();
                                tv_3.setText(year_name);
                                menuZM.dismiss();
                            }
                        });
                        menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        // Nothing is cached here, so the next tap asks again.
                        Toast toast = Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                } catch (JSONException e) {
                    Toast toast = Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast toast = Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Posts the equipment record built from the form fields and selected ids. On success it either
     * opens the next step with the product details or broadcasts "increase" and closes the
     * activity; the progress dialog is closed afterwards.
     */
    private void getAssessType() {
        String uid = SHSApplication.getInstance().getUserId_2();
        String url = "https://www.equipment-trade.example/api/Business/AddOrUpdateEquipment";
        AjaxParams ajaxParams = new AjaxParams();
        //添加接口参数
        ajaxParams.put("id", fkpro_productId);
        ajaxParams.put("productTypeId", proTypeId);
        ajaxParams.put("productBrandId", brandId);
        ajaxParams.put("productModelId", modelId);
        // The district code in xianid is sent as provinceCode.
        ajaxParams.put("provinceCode", xianid);
        ajaxParams.put("hours", et_4.getText().toString());
        // Parameters that do not apply to this form are sent as empty strings.
        ajaxParams.put("kilometers", "");
        ajaxParams.put("outYear", year_id);
        ajaxParams.put("isHammer", "");
        ajaxParams.put("createUser", uid);
        ajaxParams.put("chargePrice", et_88.getText().toString());
        ajaxParams.put("bulldozerType", chui);
        ajaxParams.put("rollerWalkWay", "");
        ajaxParams.put("rollerDriveMode", "");
        ajaxParams.put("horsepower", "");
        ajaxParams.put("chassisType", "");
        ajaxParams.put("working", "");
        ajaxParams.put("loadCapacity", "");
        ajaxParams.put("breakerMode", "");
        // assType and isUpdate are fixed values sent with every save.
        ajaxParams.put("assType", "2");
        ajaxParams.put("serNumber", et_66.getText().toString());
        ajaxParams.put("isUpdate", "1");

        http.post(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                try {
                    JSONObject result = new JSONObject(t);
                    // A reply with success false shows a server-error toast and keeps the form
                    // open.
                    if (!result.getBoolean("success")) {
                        Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
                    } else if ("1".equals(editlog)){
                        Intent next = new Intent(getActivity(), ConsignmentEquipmentNextTwoActivity.class);
                        next.putExtra("answer", fkpro_productId);
                        next.putExtra("xAnswer", isDetected);
                        next.putExtra("json", json);
                        startActivity(next);
                        getActivity().finish();
                    }else {
                        // A response that is not JSON shows the data-error toast and the screen
                        // stays open.
                        JSONObject jsonObj = new JSONObject(t);
                        // Otherwise a broadcast with action "increase" is sent before the activity
                        // finishes.
                        Intent b = new Intent();
                        b.setAction("increase");
                        getActivity().sendBroadcast(b);
                        getActivity().finish();
                    }


                } catch (JSONException e) {
                    Toast toast = Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                }
                // Runs after every parsed or unparsed reply, including after finish() above; the
                // early return for a detached fragment skips it.
                Alert.dismissProgressDialog(getActivity());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failed save only closes the dialog, leaving the form filled in for another
                // try.
                if (getActivity() == null) return;
                Alert.dismissProgressDialog(getActivity());

            }
        });
    }


    /**
     * Uploads the encoded photo with the product type and user id, and starts the save only when
     * the upload succeeds.
     */
    @SuppressLint("NewApi")
    private void requestZhengPost() {
        String url = "https://www.equipment-trade.example/Ashx/PutObjectBatchHandler.ashx";
        String uid = SHSApplication.getInstance().getUserId_2();
        AjaxParams params = new AjaxParams();
        // zheng was set by setImageView or the gallery branch of onActivityResult; this method
        // only runs when it is not null.
        params.put("fileSteamStr", zheng);
        params.put("productType", proTypeId);
        params.put("userId", uid);
        http.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                // Only a success value equal to the string "true" proceeds; anything else shows
                // the server's message and stops.
                if (resultsuccess.get("success").equals("true")) {
                    // The returned "data" is kept before the save request is sent.
                    zhengpath = resultsuccess.get("data").toString();
                    getAssessType();
                } else {
                    Toast toast = Toast.makeText(getActivity(), resultsuccess.get("message").toString(), Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    // The dialog is closed here because no save follows a failed upload.
                    Alert.dismissProgressDialog(getActivity());
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() == null) return;
                // The failure text from the HTTP layer is shown as it is.
                Toast toast = Toast.makeText(getActivity(), strMsg, Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                Alert.dismissProgressDialog(getActivity());
            }
        });
    }

    // 获取省级数据的请求
    @SuppressLint("NewApi")
    private void requestshenPost() {
        // Fetches the provinces, fills the first wheel and chains to the first province's cities.
        String url = "https://www.equipment-trade.example/api/Pcc/GetAreaListByParentId";
        AjaxParams params = new AjaxParams();
        // parentId "0" is what returns the list shown on the province wheel.
        params.put("parentId", "0");
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                // The success value must equal Boolean true; any other reply leaves shenlist as it
                // was, so opening the picker later asks again.
                if (resultsuccess.get("success").equals(true)) {
                    shenlist = JsonChangeTools.getList(resultsuccess.get("data").toString());

                    // Names are copied in the same order as shenlist, keeping wheel index and list
                    // index aligned.
                    mProvinceDatas = new String[shenlist.size()];
                    for (int i = 0;i<mProvinceDatas.length;i++){
                        mProvinceDatas[i] = (String) shenlist.get(i).get("cityname");
                    }
                    mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), mProvinceDatas));
                    // The first province is loaded at once so the three wheels start consistent:
                    // province 0, its first city, then that city's first district.
                    mCurrentProviceName = mProvinceDatas[0];
                    requestshiPost(shenlist.get(0).get("codeid").toString());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Only a toast is shown; tapping the location text retries while shenlist is still
                // empty.
                super.onFailure(t, errorNo, strMsg);
                try {
                    Alert.displayToastForLengthShort(getActivity(), "网络异常......");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 获取市级数据的请求
    @SuppressLint("NewApi")
    private void requestshiPost(final String shenid) {
        // Fetches the cities of one province code and resets the city wheel to its first entry.
        String url = "https://www.equipment-trade.example/api/Pcc/GetAreaListByParentId";
        AjaxParams params = new AjaxParams();
        params.put("parentId", shenid);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)) {
                    // Replies can come back out of order: one for a province no longer on
                    // the wheel is dropped.
                    if (!shenid.equals(shenlist.get(mViewProvince.getCurrentItem()).get("codeid").toString())) {
                        return;
                    }
                    // Only reached for the province still on the wheel, so shilist always belongs
                    // to the visible province.
                    shilist = JsonChangeTools.getList(resultsuccess.get("data").toString());

                    cities = new String[shilist.size()];
                    for (int i = 0;i<cities.length;i++){
                        cities[i] = (String) shilist.get(i).get("cityname");
                    }
                    // A single "" keeps the wheel and cities[0] usable when a province has no
                    // cities.
                    if (cities.length == 0) {
                        cities = new String[]{""};
                    }
                    mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), cities));
                    mCurrentCityName = cities[0];
                    // The city wheel is put back at its first row to match the first city's
                    // districts loaded next.
                    mViewCity.setCurrentItem(0);
                    // With no cities, the district list is emptied and place_id set to "", so a
                    // confirm leaves xianid empty and the save stops at the location check.
                    if (!shilist.isEmpty()) {
                        requestxianPost(shilist.get(0).get("codeid").toString());
                    } else {
                        xianlist = new ArrayList<Map<String, Object>>();
                        place_id = "";
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    // 获取县级数据的请求
    @SuppressLint("NewApi")
    private void requestxianPost(final String shiid) {
        // Fetches the districts of one city code, refills the district wheel and sets place_id to
        // its first entry.
        String url = "https://www.equipment-trade.example/api/Pcc/GetAreaListByParentId";
        AjaxParams params = new AjaxParams();
        params.put("parentId", shiid);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)) {
                    // One for a city no longer on the wheel is dropped too.
                    if (shilist.isEmpty() || !shiid.equals(shilist.get(mViewCity.getCurrentItem()).get("codeid").toString())) {
                        return;
                    }
                    // Only reached for the city still on the wheel, so xianlist always belongs to
                    // the visible city.
                    xianlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    areas = new String[xianlist.size()];
                    for (int i = 0;i<areas.length;i++){
                        areas[i] = (String) xianlist.get(i).get("cityname");
                    }
                    // Same "" placeholder when a city has no districts.
                    if (areas.length == 0) {
                        areas = new String[]{""};
                    }
                    mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), areas));
                    // The first district is held until the picker is confirmed, so xianid keeps the
                    // code read from "places" until then.
                    place_id = xianlist.isEmpty() ? "" : xianlist.get(0).get("codeid").toString();

                    // The shown district name follows the first row, matching place_id set just
                    // above.
                    mCurrentDistrictName = areas[0];
                    // The district wheel is reset to row 0 so its position agrees with place_id.
                    mViewDistrict.setCurrentItem(0);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
