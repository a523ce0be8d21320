/*
 * Collects a job posting (position, work place, headcount, salary range, benefits, description and
 * contact) and posts it to the server as a hire article. Three option lists come from one enum
 * endpoint: benefits load when the screen is created, while positions and salary ranges load on
 * the first tap and then open a bottom popup. The work place comes from a three-wheel province,
 * city and district picker. Each level's request is chained from the level above, and a late reply
 * is dropped by comparing its parent id with the wheel's current row. The submit button checks the
 * fields in a fixed order and sends the form only when all of them pass; a successful post
 * broadcasts "homeone" and closes the screen.
 */
package com.evtanor.secondhandsinks.dvisory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.VerificationUtil;
import com.evtanor.secondhandsinks.window.FuWindowBrand;
import com.evtanor.secondhandsinks.window.MyPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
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
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is set by the xUtils ContentView annotation, and every ViewInject field is bound by
 * x.view().inject in onCreate, so none of them may be used before that call. The activity also
 * listens to its own three wheels through OnWheelChangedListener.
 */
@ContentView(R.layout.activity_dvisory_recruitment)
public class DvisoryRecruitmentActivity extends BasicFragmentActivity implements OnWheelChangedListener {
    @ViewInject(R.id.basicbutton)
    private Button basicbutton;
    @ViewInject(R.id.proTypeName)
    private EditText proTypeName;
    /**
     * One popup reference is shared by the position and salary pickers; each tap builds a new
     * MyPopupWindow, and the row handlers dismiss whichever one this field points at last.
     */
    private MyPopupWindow menuZM;
    //招聘位置
    @ViewInject(R.id.equipmentNo)
    private TextView equipmentNo;
    @ViewInject(R.id.id_province)
    private WheelView mViewProvince;
    @ViewInject(R.id.id_city)
    private WheelView mViewCity;
    @ViewInject(R.id.id_district)
    private WheelView mViewDistrict;
    //意向职位id
    private String job_id;
    //薪资范围
    @ViewInject(R.id.provinceName)
    private TextView provinceName;
    /**
     * Key of the chosen salary range, taken from list_xue_id; it stays null until a range is
     * picked and is sent as salaryRange.
     */
    private String xue_id;
    /**
     * Position keys in server order; a popup row index maps straight to a key here, and an empty
     * list is the signal that the positions still have to be fetched.
     */
    private List<String> list_job_id = new ArrayList<>();
    /**
     * Position key to display label, handed to the popup together with list_job_id.
     */
    private Map<String, String> map_job = new HashMap<>();
    /**
     * Salary range keys, filled once by GetEnumType3 and indexed by popup row in the same way as
     * list_job_id.
     */
    private List<String> list_xue_id = new ArrayList<>();
    private Map<String, String> map_xue = new HashMap<>();
    @ViewInject(R.id.ll_wheel_one)
    public LinearLayout ll_wheel_one;
    @ViewInject(R.id.btn_finish)
    public TextView btn_finish;
    @ViewInject(R.id.btn_confirm)
    public TextView btn_confirm;
    @ViewInject(R.id.tv_suo_one)
    private TextView tv_suo_one;
    //公司名称
    @ViewInject(R.id.et_xueli)
    private EditText et_xueli;
    //薪资
    @ViewInject(R.id.et_yuexin)
    private EditText et_yuexin;
    //联系人
    @ViewInject(R.id.contant)
    private EditText contant;
    //联系电话
    @ViewInject(R.id.tel)
    private EditText tel;
    @ViewInject(R.id.rl_other)
    public RelativeLayout rl_other;

    @ViewInject(R.id.rl_otherfu)
    public RelativeLayout rl_otherfu;
    //其他填写其他职位
    @ViewInject(R.id.et_other)
    public EditText et_other;

    //其他填写其他福利
    @ViewInject(R.id.et_otherfu)
    public EditText et_otherfu;

    //文章分类id
    private String newId;
    /**
     * Benefit key to label, filled at start by GetEnumType2 and handed to the benefit popup.
     */
    private Map<String, String> brands = new HashMap<>();
    @ViewInject(R.id.et_city)
    private TextView et_city;
    /**
     * Benefit keys in server order, appended in step with brands.
     */
    private ArrayList<String> brandlist = new ArrayList<>();
    //省份，城市，地区的id
    public String shenid, shiid;
    /**
     * District code id that follows the district wheel; it is null until the first district reply
     * and "" when the city has no districts.
     */
    private String xianid;
    // The district confirmed with btn_confirm; it is sent as regionId with the label.
    private String chosenXianid;
    //底部弹出框
    @ViewInject(R.id.rl_wheelview)
    private RelativeLayout rl_wheelview;

    /**
     * Names shown on the province wheel, index-aligned with shenlist; cities and areas mirror
     * shilist and xianlist the same way, except that an empty level holds a single "" so its wheel
     * still has one row.
     */
    protected String[] mProvinceDatas = {};
    protected String[] cities = {};
    protected String[] areas = {};
    /**
     * Names of the rows last landed on; btn_confirm joins them with no separator, so province A,
     * city B and district C give the label "ABC".
     */
    protected String mCurrentProviceName = "";
    protected String mCurrentCityName = "";
    protected String mCurrentDistrictName = "";
    // 省份,城市,地区的集合
    private List<Map<String, Object>> shenlist = new ArrayList<>();
    private List<Map<String, Object>> shilist = new ArrayList<>();
    private List<Map<String, Object>> xianlist = new ArrayList<>();

    //意向职位的value
    private String fitting_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds every ViewInject field; the listeners set up below would reach null views if this
        // ran any later.
        x.view().inject(this);
        // The category id must arrive as the "newId" extra; it is sent unchanged as
        // articleCategoryId.
        newId = getIntent().getExtras().getString("newId");
        //设定滚轮的背景阴影
        rl_wheelview.getBackground().setAlpha(100);
        //区域初始化
        tv_suo_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_wheelview.setVisibility(View.VISIBLE);
                // The provinces are asked again when their first request failed.
                if (shenlist.isEmpty()) {
                    requestshenPost();
                }
            }
        });
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only hides the panel. The names and xianid already follow the wheels
                // through onChanged, so they keep whatever was last scrolled; the label and
                // chosenXianid keep the last confirmed place.
                rl_wheelview.setVisibility(View.GONE);
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is built from the names, not the ids; chosenXianid copies xianid at
                // the same moment, so the label and the submitted regionId describe the same pick.
                tv_suo_one.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
                chosenXianid = xianid;
                rl_wheelview.setVisibility(View.GONE);
            }
        });

        // Registering the activity on all three wheels routes every scroll through onChanged,
        // which drives the chained city and district requests.
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        // Provinces load right away, so the picker is usually filled before the first tap on
        // tv_suo_one.
        requestshenPost();
        equipmentNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list means the positions were never loaded; this tap only starts
                // GetEnumType1, which opens the popup itself once the reply arrives.
                if (list_job_id != null && list_job_id.size() == 0) {
                    GetEnumType1();
                } else {
                    // The positions are already cached, so the popup is built straight from the
                    // lists.
                    menuZM = new MyPopupWindow(DvisoryRecruitmentActivity.this, null, "意向职位");
                    menuZM.setList(list_job_id);
                    menuZM.setItemList(map_job);
                    menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
                            TextView textView = (TextView) v.findViewById(R.id.textView);
                            // The label is read from the tapped row's text while the key comes
                            // from list_job_id at the same index, so both rely on the popup
                            // listing its rows in list order.
                            fitting_name = textView.getText().toString();
                            job_id = list_job_id.get(arg2);
                            equipmentNo.setText(fitting_name);
                            // Picking the "其他" entry reveals rl_other so a custom position can be
                            // typed into et_other; picking anything else hides it again.
                            if (fitting_name.equals("其他")) {
                                rl_other.setVisibility(View.VISIBLE);
                            } else {
                                rl_other.setVisibility(View.GONE);
                            }
                            menuZM.dismiss();
                        }
                    });
                    // The popup is anchored at the bottom of the R.id.main view, centred
                    // horizontally.
                    menuZM.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

            }
        });

        provinceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lazy pattern as the position picker: the first tap only fetches through
                // GetEnumType3, and the popup opens when that reply arrives.
                if (list_xue_id != null && list_xue_id.size() == 0) {
                    GetEnumType3();
                } else {
                    menuZM = new MyPopupWindow(DvisoryRecruitmentActivity.this, null, "薪资范围");
                    menuZM.setList(list_xue_id);
                    menuZM.setItemList(map_xue);
                    menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
                            TextView textView = (TextView) v.findViewById(R.id.textView);
                            String year_name = textView.getText().toString();
                            xue_id = list_xue_id.get(arg2);
                            provinceName.setText(year_name);
                            menuZM.dismiss();
                        }
                    });
                    menuZM.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
        //福利待遇
        et_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The benefit options are wrapped as a single group: one map, one key list and one
                // title, each placed in a one-element list.
                FuWindowBrand popMenu2 = new FuWindowBrand(DvisoryRecruitmentActivity.this, new ArrayList<>(), DvisoryRecruitmentActivity.this, "福利待遇", "1");
                ArrayList<Map<String, String>> maplist2 = new ArrayList<>();
                maplist2.add(brands);
                List<ArrayList<String>> arrlist2 = new ArrayList<>();
                arrlist2.add(brandlist);
                List<String> titlelist2 = new ArrayList<>();
                titlelist2.add("福利待遇");
                popMenu2.setArrlist(arrlist2);
                popMenu2.setMaplist(maplist2);
                popMenu2.setTitlelist(titlelist2);
                popMenu2.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        basicbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order and only the first failing one shows a toast, so
                // the user fixes one field per tap; ArticleHire is reached only when every check
                // passes.
                if (job_id == null || job_id.isEmpty()){
                    Toast.makeText(DvisoryRecruitmentActivity.this,"请选择意向职位名称",Toast.LENGTH_SHORT).show();
                }else if(fitting_name.equals("其他")&&et_other.getText().toString().isEmpty()){
                    Toast.makeText(DvisoryRecruitmentActivity.this,"请自行输入其他职位名称",Toast.LENGTH_SHORT).show();
                }else if (chosenXianid == null || chosenXianid.isEmpty()){
                    Toast.makeText(DvisoryRecruitmentActivity.this,"请选择工作地点",Toast.LENGTH_SHORT).show();
                }else if (et_yuexin.getText().toString().isEmpty()){
                    Toast.makeText(DvisoryRecruitmentActivity.this,"请输入招聘人数",Toast.LENGTH_SHORT).show();
                }else if (proTypeName.getText().toString().isEmpty()){
                    Toast.makeText(DvisoryRecruitmentActivity.this,"请输入职位描述",Toast.LENGTH_SHORT).show();
                }else if (contant.getText().toString().isEmpty()){
                    Toast.makeText(DvisoryRecruitmentActivity.this,"请输入联系人",Toast.LENGTH_SHORT).show();
                }else if (tel.getText().toString().isEmpty()){
                    Toast.makeText(DvisoryRecruitmentActivity.this,"请输入联系电话",Toast.LENGTH_SHORT).show();
                }else if (!VerificationUtil.checkMobile(tel.getText().toString())){
                    Toast.makeText(DvisoryRecruitmentActivity.this,"请输入正确的联系电话",Toast.LENGTH_SHORT).show();
                }else {
                    ArticleHire();
                }
            }
        });
        // Benefits are fetched eagerly here, because the benefit popup has no fetch of its own.
        GetEnumType2();

    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the wheel that moved is handled. A province change leads to a city request and a
        // city change to a district request, and each reply later resets its own child wheel to
        // the first row.
        if (wheel == mViewProvince) {
            // Province moves are not size-checked, because the province wheel never gets a
            // placeholder row.
            mCurrentProviceName = mProvinceDatas[newValue];
            shenid = shenlist.get(newValue).get("codeid").toString();
            // The city reply is used only if this province is still the current one when the reply
            // arrives.
            requestshiPost(shenid);
        } else if (wheel == mViewCity && newValue < shilist.size()) {
            mCurrentCityName = cities[newValue];
            shiid = shilist.get(newValue).get("codeid").toString();
            requestxianPost(shiid);
        } else if (wheel == mViewDistrict && newValue < xianlist.size()) {
            mCurrentDistrictName = areas[newValue];
            // District moves end the chain: they only update xianid and the district name, with no
            // further request.
            xianid = xianlist.get(newValue).get("codeid").toString();
        }
    }

    //意向职位
    private void GetEnumType1() {
        // Asks the enum endpoint for hire positions; each data item supplies a "key" and a display
        // "value".
        String url = "https://www.market.example/api/Article/GetEnumType";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("strEnumType", "ARTICLE_HIRE_POSITION");
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String resultmap) {
                super.onSuccess(resultmap);
                try {
                    JSONObject jsonObject = new JSONObject(resultmap);
                    //拿到success字段的值
                    boolean success = jsonObject.getBoolean("success");
                    //判断  success为true
                    if (success) {

                        // If an earlier reply already filled the list, for example when two taps
                        // sent two requests, this reply is dropped, adding no duplicates and
                        // opening no second popup.
                        if (!list_job_id.isEmpty()) {
                            return;
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject array_js = jsonArray.getJSONObject(i);
                            // The "key" goes into the list and also keys the map, so a repeated
                            // key adds a second list row but keeps only the last label in the map.
                            list_job_id.add(array_js.getString("key"));
                            map_job.put(array_js.getString("key"), array_js.getString("value"));
                        }


                        // After the first load the popup opens at once, with the same row handler
                        // as the cached path in onCreate.
                        menuZM = new MyPopupWindow(DvisoryRecruitmentActivity.this, null, "意向职位");
                        menuZM.setList(list_job_id);
                        menuZM.setItemList(map_job);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
                                TextView textView = (TextView) v.findViewById(R.id.textView);
                                fitting_name = textView.getText().toString();
                                job_id = list_job_id.get(arg2);
                                equipmentNo.setText(fitting_name);
                                if (fitting_name.equals("其他")) {
                                    rl_other.setVisibility(View.VISIBLE);
                                } else {
                                    rl_other.setVisibility(View.GONE);
                                }
                                menuZM.dismiss();
                            }
                        });
                        menuZM.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


                    } else {
                        // A false success flag or unparsable JSON only shows a toast and leaves
                        // the list empty, so the next tap requests again.
                        Toast.makeText(DvisoryRecruitmentActivity.this, "服务端异常......", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    Toast.makeText(DvisoryRecruitmentActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();


                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(DvisoryRecruitmentActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //薪资范围
    private void GetEnumType3() {
        // Same request as GetEnumType1 but for salary ranges; the duplicate guard and the popup
        // that follows mirror it.
        String url = "https://www.market.example/api/Article/GetEnumType";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("strEnumType", "SALARY_TYPE");
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String resultmap) {
                super.onSuccess(resultmap);

                try {
                    JSONObject jsonObject = new JSONObject(resultmap);
                    //拿到success字段的值
                    boolean success = jsonObject.getBoolean("success");
                    //判断  success为true
                    if (success) {

                        if (!list_xue_id.isEmpty()) {
                            return;
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject array_js = jsonArray.getJSONObject(i);
                            list_xue_id.add(array_js.getString("key"));
                            map_xue.put(array_js.getString("key"), array_js.getString("value"));
                        }


                        menuZM = new MyPopupWindow(DvisoryRecruitmentActivity.this, null, "薪资范围");
                        menuZM.setList(list_xue_id);
                        menuZM.setItemList(map_xue);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
                                TextView textView = (TextView) v.findViewById(R.id.textView);
                                String year_name = textView.getText().toString();
                                xue_id = list_xue_id.get(arg2);
                                provinceName.setText(year_name);
                                menuZM.dismiss();
                            }
                        });
                        menuZM.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


                    } else {
                        Toast.makeText(DvisoryRecruitmentActivity.this, "服务端异常......", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {


                    Toast.makeText(DvisoryRecruitmentActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(DvisoryRecruitmentActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();


                }
            }
        });
    }

    //福利待遇
    private void GetEnumType2() {
        // Loads the benefits once at start. Unlike the other two lookups it has no duplicate guard
        // and shows no toast, so a failed or unparsable reply leaves brandlist and brands empty
        // for the rest of this screen.
        String url = "https://www.market.example/api/Article/GetEnumType";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("strEnumType", "WELFARE_TYPE");
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String resultmap) {
                super.onSuccess(resultmap);
                try {
                    JSONObject jsonObject = new JSONObject(resultmap);
                    //拿到success字段的值
                    boolean success = jsonObject.getBoolean("success");
                    //判断  success为true
                    if (success) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Keys and labels are appended in server order, keeping brandlist and
                            // brands aligned.
                            brandlist.add(jsonArray.getJSONObject(i).getString("key"));
                            brands.put(jsonArray.getJSONObject(i).getString("key"), jsonArray.getJSONObject(i).getString("value"));
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }


    //获取福利待遇的标题和id
    public void showValue(String type, ArrayList<String> boxvallist, ArrayList<String> boxtextlist) {
        // Arrays.toString wraps the items in brackets with ", " between them, and the substring
        // strips the brackets: labels [A, B] become "A, B", and an empty list gives "[]" and so
        // "".
        et_city.setText(Arrays.toString(boxtextlist.toArray()).substring(1, Arrays.toString(boxtextlist.toArray()).length() - 1));
        // The free-text benefit row appears when any chosen label contains "其他".
        if (et_city.getText().toString().contains("其他")) {
            rl_otherfu.setVisibility(View.VISIBLE);
        } else {
            rl_otherfu.setVisibility(View.GONE);
        }
        // The keys go into the view's tag in the same "k1, k2" form; ArticleHire sends that tag as
        // benefit.
        et_city.setTag(Arrays.toString(boxvallist.toArray()).substring(1, Arrays.toString(boxvallist.toArray()).length() - 1));
    }

    //省市区
    /** 请求省份 */
    @SuppressLint("NewApi")
    private void requestshenPost() {
        // The area endpoint returns the children of parentId; "0" asks for the top level.
        String url = "https://www.market.example/api/Pcc/GetAreaListByParentIdByJava";
        AjaxParams params = new AjaxParams();
        params.put("parentId", "0");
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String resultmap) {
                super.onSuccess(resultmap);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(resultmap);
                // The success flag must equal Boolean true; anything else leaves the province
                // wheel as it was.
                if (resultsuccess.get("success").equals(true)) {
                    shenlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    // 省份列表赋值
                    mProvinceDatas = new String[shenlist.size()];
                    for (int i = 0; i < mProvinceDatas.length; i++) {
                        mProvinceDatas[i] = (String) shenlist.get(i).get("cityname");
                    }
                    // 设置省份滚轮适配器
                    mViewProvince.setViewAdapter(new ArrayWheelAdapter<>(DvisoryRecruitmentActivity.this, mProvinceDatas));
                    // The first province becomes current and its cities are requested at once, and
                    // that reply in turn requests the districts of the first city.
                    mCurrentProviceName = mProvinceDatas[0];
                    requestshiPost(shenlist.get(0).get("codeid").toString());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(DvisoryRecruitmentActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 根据省份请求城市 */
    @SuppressLint("NewApi")
    private void requestshiPost(String shenid) {
        String url = "https://www.market.example/api/Pcc/GetAreaListByParentIdByJava";
        AjaxParams params = new AjaxParams();
        params.put("parentId", shenid);
        // The parent id is kept for the reply so it can be compared with the province on the wheel
        // at that time.
        final String parentId = shenid;
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String resultmap) {
                super.onSuccess(resultmap);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(resultmap);
                if (resultsuccess.get("success").equals(true)) {
                    // A reply for a province the user has already scrolled past is dropped, so a
                    // slow earlier answer cannot overwrite a newer city list.
                    if (!parentId.equals(shenlist.get(mViewProvince.getCurrentItem()).get("codeid").toString())) {
                        return;
                    }
                    shilist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    // 城市列表赋值
                    cities = new String[shilist.size()];
                    for (int i = 0; i < cities.length; i++) {
                        cities[i] = (String) shilist.get(i).get("cityname");
                    }
                    // An empty city list still gets one blank row; mCurrentCityName then becomes
                    // "" and no district request follows.
                    if (cities.length == 0) {
                        cities = new String[]{""};
                    }
                    // 设置城市滚轮适配器
                    mViewCity.setViewAdapter(new ArrayWheelAdapter<>(DvisoryRecruitmentActivity.this, cities));
                    mCurrentCityName = cities[0];
                    // The city wheel goes back to its first row for the new province.
                    mViewCity.setCurrentItem(0);
                    if (!shilist.isEmpty()) {
                        requestxianPost(shilist.get(0).get("codeid").toString());
                    }
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /** 根据城市请求地区 */
    @SuppressLint("NewApi")
    private void requestxianPost(String shiid) {
        String url = "https://www.market.example/api/Pcc/GetAreaListByParentIdByJava";
        AjaxParams params = new AjaxParams();
        params.put("parentId", shiid);
        // Kept for the same late-reply check as in requestshiPost, this time against the city
        // wheel's current row.
        final String parentId = shiid;
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String resultmap) {
                super.onSuccess(resultmap);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(resultmap);
                if (resultsuccess.get("success").equals(true)) {
                    // shilist is checked first because an empty city level has no row to compare
                    // against.
                    if (shilist.isEmpty() || !parentId.equals(shilist.get(mViewCity.getCurrentItem()).get("codeid").toString())) {
                        return;
                    }
                    xianlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    // 地区列表赋值
                    areas = new String[xianlist.size()];
                    for (int i = 0; i < areas.length; i++) {
                        areas[i] = (String) xianlist.get(i).get("cityname");
                    }
                    if (areas.length == 0) {
                        // Blank placeholder row, as for cities; xianid then becomes "" below.
                        areas = new String[]{""};
                    }
                    // 设置地区滚轮适配器
                    mViewDistrict.setViewAdapter(new ArrayWheelAdapter<>(DvisoryRecruitmentActivity.this, areas));
                    // The first district is preselected so that xianid holds a region once the
                    // province, city and district requests have all returned. Confirming therefore
                    // works without touching the wheels.
                    xianid = xianlist.isEmpty() ? "" : xianlist.get(0).get("codeid").toString();
                    mCurrentDistrictName = areas[0];
                    mViewDistrict.setCurrentItem(0);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    //提交数据
    private void ArticleHire() {
        // Sends the form to the hire-article endpoint with type "2"; the labels shown on screen go
        // beside their keys, such as positionName next to position and regionIdName next to
        // regionId.
        String url = "https://www.market.example/api/Article/ArticleHire";
        AjaxParams ajaxParams = new AjaxParams();
        // The creator id comes from getUserId_2 on the application singleton.
        ajaxParams.put("createUserId", SHSApplication.getInstance().getUserId_2());
        ajaxParams.put("articleCategoryId", newId);
        ajaxParams.put("type", "2");
        ajaxParams.put("position", job_id);
        ajaxParams.put("positionName", equipmentNo.getText().toString());
        ajaxParams.put("otherPosition", et_other.getText().toString());
        ajaxParams.put("salary", et_yuexin.getText().toString());
        ajaxParams.put("salaryRange", xue_id);
        ajaxParams.put("salaryRangeName", provinceName.getText().toString());
        // The tag is read only when benefit text is present, since the tag stays unset until
        // showValue has run.
        if (et_city.getText().toString().isEmpty()) {
            ajaxParams.put("benefit", "");
        } else {
            ajaxParams.put("benefit", et_city.getTag().toString());
        }
        ajaxParams.put("benefitName", et_city.getText().toString());
        ajaxParams.put("otherBenefit", et_otherfu.getText().toString());
        // regionId is the confirmed district, not the one currently showing on the wheel.
        ajaxParams.put("regionId", chosenXianid);
        ajaxParams.put("regionIdName", tv_suo_one.getText().toString());
        ajaxParams.put("companyName", et_xueli.getText().toString());
        ajaxParams.put("count", et_yuexin.getText().toString());
        ajaxParams.put("description", proTypeName.getText().toString());
        ajaxParams.put("contact", contant.getText().toString());
        ajaxParams.put("contactPhone", tel.getText().toString());
        http.post(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String resultmap) {
                super.onSuccess(resultmap);
                try {
                    JSONObject jsonObject = new JSONObject(resultmap);
                    //拿到success字段的值
                    boolean success = jsonObject.getBoolean("success");
                    //判断  success为true
                    if (success) {
                        // On success the server's message is shown, the "homeone" broadcast is
                        // sent and the screen closes; on failure the message is shown and the form
                        // stays filled for another try.
                        Toast.makeText(DvisoryRecruitmentActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setAction("homeone");
                        sendBroadcast(intent);
                        finish();
                    } else {
                        Toast.makeText(DvisoryRecruitmentActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(DvisoryRecruitmentActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(DvisoryRecruitmentActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
