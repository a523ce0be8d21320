/*
 * Edits one published hiring post: it loads the post by the id from the launching intent, fills
 * the form, and lets the user resubmit it or delete it. Position and salary-range options are
 * fetched on the first tap and shown in a popup, while benefit options are fetched once at
 * startup. The work region comes from three cascading wheels, where each level is fetched using
 * its parent's code. The district wheel writes pendingXianid, and only the confirm button copies
 * it into xianid, which the save sends as regionId. A successful save or delete broadcasts the
 * action push and closes the screen.
 */
package com.evtanor.secondhandsinks.dvisory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.evtanor.secondhandsinks.window.FuUpdateWindowBrand;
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
 * xUtils injects the layout from the ContentView annotation, and the class receives changes from
 * all three region wheels through onChanged.
 */
@ContentView(R.layout.activity_dvisory_recruitment)
public class DvisoryRecruitmentUpdateActivity extends BasicFragmentActivity implements OnWheelChangedListener {
    /**
     * Shows the chosen position name, which is sent as positionName; the matching key is held in
     * job_id.
     */
    @ViewInject(R.id.equipmentNo)
    private TextView equipmentNo;
    /**
     * Shows the chosen salary range name, which is sent as salaryRangeName; the matching key is
     * held in xue_id.
     */
    @ViewInject(R.id.provinceName)
    private TextView provinceName;
    /**
     * Free-text description; it is required before saving and is sent as description.
     */
    @ViewInject(R.id.proTypeName)
    private EditText proTypeName;
    /**
     * Sent as companyName; the save does not require it.
     */
    @ViewInject(R.id.et_xueli)
    private EditText et_xueli;
    /**
     * Shows the benefit names joined by a comma and a space; its tag holds the matching keys in
     * the same form and is sent as benefit.
     */
    @ViewInject(R.id.et_city)
    private TextView et_city;
    /**
     * Required before saving; its text is sent both as salary and as count.
     */
    @ViewInject(R.id.et_yuexin)
    private EditText et_yuexin;
    /**
     * Typed position name, shown only when the picked or loaded position is 其他, and sent as
     * otherPosition.
     */
    @ViewInject(R.id.et_other)
    public EditText et_other;
    @ViewInject(R.id.contant)
    private EditText contant;
    @ViewInject(R.id.tel)
    private EditText tel;
    @ViewInject(R.id.basicbutton)
    private Button basicbutton;
    @ViewInject(R.id.button)
    private Button button;
    @ViewInject(R.id.button2)
    private Button button2;
    @ViewInject(R.id.ll_button)
    private LinearLayout ll_button;
    @ViewInject(R.id.tv_suo_one)
    private TextView tv_suo_one;
    /**
     * Id of the post being edited, taken from the intent extra id; it is used to load, save and
     * delete the post.
     */
    private String id;
    /**
     * Category id from the intent extra newId, sent as articleCategoryId.
     */
    private String newId;
    /**
     * Overlay that holds the three region wheels; tv_suo_one shows it and either wheel button
     * hides it.
     */
    @ViewInject(R.id.rl_wheelview)
    private RelativeLayout rl_wheelview;
    /**
     * 选中城市
     */
    @ViewInject(R.id.id_city)
    private WheelView mViewCity;

    /**
     * 选中地区
     */
    @ViewInject(R.id.id_district)
    private WheelView mViewDistrict;
    /**
     * 选中省份
     */
    @ViewInject(R.id.id_province)
    private WheelView mViewProvince;
    /**
     * Closes the wheel overlay without applying the region the wheels were scrolled to.
     */
    @ViewInject(R.id.btn_finish)
    public TextView btn_finish;
    /**
     * Applies the scrolled region to tv_suo_one and xianid, then closes the overlay.
     */
    @ViewInject(R.id.btn_confirm)
    public TextView btn_confirm;
    @ViewInject(R.id.ll_wheel_one)
    public LinearLayout ll_wheel_one;

    /**
     * Popup shared by the position and salary pickers; each tap builds a new popup and stores it
     * here, so the item listener dismisses whichever popup was built last.
     */
    private MyPopupWindow menuZM;
    private String job_id;
    /**
     * Position keys in server order; a popup row's position indexes this list to get job_id. An
     * empty list means the options have not been loaded yet.
     */
    private List<String> list_job_id = new ArrayList<>();
    /**
     * Maps each position key to its display value and is passed to the popup as its item source.
     */
    private Map<String, String> map_job = new HashMap<>();
    private String xue_id;
    /**
     * Salary-range keys in server order, indexed by the popup row position to get xue_id; the list
     * stays empty until GetEnumType3 succeeds.
     */
    private List<String> list_xue_id = new ArrayList<>();
    private Map<String, String> map_xue = new HashMap<>();
    /**
     * Row for typing another position; it becomes visible whenever the position name is 其他.
     */
    @ViewInject(R.id.rl_other)
    public RelativeLayout rl_other;
    /**
     * Row for typing other benefits; it is visible whenever the benefit text contains 其他.
     */
    @ViewInject(R.id.rl_otherfu)
    public RelativeLayout rl_otherfu;
    @ViewInject(R.id.et_otherfu)
    public EditText et_otherfu;
    /**
     * Maps each benefit key to its display value; GetEnumType2 fills it and it is handed to the
     * benefit popup.
     */
    private Map<String, String> brands = new HashMap<>();
    /**
     * Benefit keys in server order, wrapped as the single group of the benefit popup.
     */
    private ArrayList<String> brandlist = new ArrayList<>();

    /**
     * 定义省对应list
     */
    protected String[] mProvinceDatas = new String[]{
    };
    /**
     * 定义市对应list
     */
    protected String[] cities = new String[]{
    };
    /**
     * 定义县对应list
     */
    protected String[] areas = new String[]{
    };
    /**
     * 当前省名称
     */
    protected String mCurrentProviceName = "";
    /**
     * 当前市名称
     */
    protected String mCurrentCityName = "";
    /**
     * 当前区名称
     */
    protected String mCurrentDistrictName = "";
    /**
     * Province rows from the server; each row's codeid is the parent id for its cities, and its
     * cityname fills mProvinceDatas at the same index.
     */
    private List<Map<String, Object>> shenlist = new ArrayList<Map<String, Object>>();
    /**
     * Code of the province last scrolled to, sent as the parent id of the city request.
     */
    public String shenid;
    /**
     * City rows of the current province; the list may be empty, in which case cities holds one
     * blank entry.
     */
    private List<Map<String, Object>> shilist = new ArrayList<Map<String, Object>>();
    public String shiid;
    /**
     * District rows of the current city; pendingXianid is taken from these by index.
     */
    private List<Map<String, Object>> xianlist = new ArrayList<Map<String, Object>>();
    /**
     * Region code sent as regionId; only the confirm button or the loaded post sets it, so
     * scrolling alone never changes what is saved.
     */
    private String xianid;
    /**
     * Code of the district under the wheel right now, not yet confirmed; it starts empty, so
     * confirming before any district load empties xianid.
     */
    private String pendingXianid = "";
    /**
     * Counts city requests; each response keeps the count it was sent with and is dropped if a
     * newer request was made in the meantime.
     */
    private int shiRequestSeq;
    /**
     * Same guard as shiRequestSeq, applied to district requests.
     */
    private int xianRequestSeq;
    /**
     * Display text of the last picked position, checked against 其他 when saving; it stays empty
     * until the user picks an entry from the popup.
     */
    private String fitting_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // this line throws.
        newId = getIntent().getExtras().getString("newId");
        id = getIntent().getExtras().getString("id");
        // Drawable alpha runs from 0 to 255, so 100 makes the overlay background about 39 percent
        // opaque.
        rl_wheelview.getBackground().setAlpha(100);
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
                rl_wheelview.setVisibility(View.GONE);
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The names joined here become regionIdName on save, while regionId comes from
                // xianid. Cancelling keeps both the old text and the old xianid.
                tv_suo_one.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
                xianid = pendingXianid;
                rl_wheelview.setVisibility(View.GONE);
            }
        });
        // Starts the province load at once; its success chains a city load and then a district
        // load, so the wheels can already hold data when the overlay is first opened.
        requestshenPost();
        // 添加change事件
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        // 添加change事件
        mViewDistrict.addChangingListener(this);
        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        equipmentNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty key list means the options were never loaded or the load failed.
                // GetEnumType1 then fetches them and opens the popup itself, so this tap does not
                // open one here.
                if (list_job_id != null && list_job_id.size() == 0) {
                    GetEnumType1();
                } else {
                    // The options are already cached, so the popup is built directly from
                    // list_job_id and map_job without a request.
                    menuZM = new MyPopupWindow(DvisoryRecruitmentUpdateActivity.this, null, "意向职位");
                    menuZM.setList(list_job_id);// 设置list列表数据
                    menuZM.setItemList(map_job);// 传入数据源
                    // 监听某个item的点击事件
                    menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The row's text becomes the shown position name, and the key is
                            // looked up in list_job_id by the row position.
                            TextView textView = (TextView) view.findViewById(R.id.textView);
                            fitting_name = textView.getText().toString();
                            job_id = list_job_id.get(position);
                            equipmentNo.setText(fitting_name);
                            // Picking 其他 reveals the free-text row, and any other pick hides it;
                            // the row's text is kept and is still sent as otherPosition.
                            if (fitting_name.equals("其他")) {
                                rl_other.setVisibility(View.VISIBLE);
                            } else {
                                rl_other.setVisibility(View.GONE);
                            }
                            menuZM.dismiss();
                        }
                    });
                    menuZM.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                }
            }
        });
        provinceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lazy pattern as the position picker: when no salary ranges are cached,
                // GetEnumType3 fetches them and opens the popup on success.
                if (list_xue_id != null && list_xue_id.size() == 0) {
                    GetEnumType3();
                } else {
                    menuZM = new MyPopupWindow(DvisoryRecruitmentUpdateActivity.this, null, "薪资范围");
                    menuZM.setList(list_xue_id);// 设置list列表数据
                    menuZM.setItemList(map_xue);// 传入数据源
                    // 监听某个item的点击事件
                    menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TextView textView = (TextView) view.findViewById(R.id.textView);
                            String year_name = textView.getText().toString();
                            xue_id = list_xue_id.get(position);
                            provinceName.setText(year_name);
                            menuZM.dismiss();
                        }
                    });
                    menuZM.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                }
            }
        });
        et_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh benefit popup on each tap from a single group titled 福利待遇, using
                // brands and brandlist as GetEnumType2 left them; until that load succeeds, both
                // are empty.
                FuUpdateWindowBrand popMenu = new FuUpdateWindowBrand(
                        DvisoryRecruitmentUpdateActivity.this, new ArrayList(),
                        DvisoryRecruitmentUpdateActivity.this, "福利待遇", "1");
                ArrayList<Map<String, String>> maplist = new ArrayList();
                maplist.add(brands);
                List<ArrayList<String>> arrlist = new ArrayList<>();
                arrlist.add(brandlist);
                List<String> titlelist = new ArrayList<>();
                titlelist.add("福利待遇");
                popMenu.setArrlist(arrlist);
                popMenu.setMaplist(maplist);
                popMenu.setTitlelist(titlelist);
                popMenu.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
            }
        });
        // This screen edits an existing post, so the single button is hidden and the delete/save
        // pair is shown.
        basicbutton.setVisibility(View.GONE);
        ll_button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the post by its id through DelMyReleased.
                DelMyReleased();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order and stop at the first failure with its own
                // toast, so each tap reports only one problem. Salary range, company name and
                // benefits are not required here.
                if (job_id == null || job_id.isEmpty()) {
                    Toast.makeText(DvisoryRecruitmentUpdateActivity.this, "请选择意向职位名称", Toast.LENGTH_SHORT).show();
                    return;
                } else if (fitting_name.equals("其他") && et_other.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryRecruitmentUpdateActivity.this, "请自行输入其他职位名称", Toast.LENGTH_SHORT).show();
                    return;
                } else if (xianid == null || xianid.isEmpty()) {
                    Toast.makeText(DvisoryRecruitmentUpdateActivity.this, "请选择工作地点", Toast.LENGTH_SHORT).show();
                    return;
                } else if (et_yuexin.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryRecruitmentUpdateActivity.this, "请输入招聘人数", Toast.LENGTH_SHORT).show();
                    return;
                } else if (proTypeName.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryRecruitmentUpdateActivity.this, "请输入职位描述", Toast.LENGTH_SHORT).show();
                    return;
                } else if (contant.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryRecruitmentUpdateActivity.this, "请输入联系人", Toast.LENGTH_SHORT).show();
                    return;
                } else if (tel.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryRecruitmentUpdateActivity.this, "请输入联系电话", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!VerificationUtil.checkMobile(tel.getText().toString())) {
                    Toast.makeText(DvisoryRecruitmentUpdateActivity.this, "请输入正确的联系电话", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    ArticleHire();
                }
            }
        });
        // Benefit options are loaded here because the benefit popup's tap handler never fetches
        // them.
        GetEnumType2();
        // Fills the form from the stored post. This runs alongside the region loads, and because
        // those loads only touch pendingXianid, the loaded regionId is kept.
        GetArticleHire();
    }

    //选定滑动换区域的方法
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The province wheel's entries come one-to-one from shenlist, so newValue indexes both
        // arrays; every province change reloads the cities, which in turn reloads the districts.
        if (wheel == mViewProvince) {
            mCurrentProviceName = mProvinceDatas[newValue];
            shenid = shenlist.get(newValue).get("codeid").toString();
            requestshiPost(shenid);
        } else if (wheel == mViewCity && newValue < shilist.size()) {
            mCurrentCityName = cities[newValue];
            shiid = shilist.get(newValue).get("codeid").toString();
            requestxianPost(shiid);
        } else if (wheel == mViewDistrict && newValue < xianlist.size()) {
            mCurrentDistrictName = areas[newValue];
            // pendingXianid follows the district wheel as it scrolls. Only btn_confirm copies it
            // to xianid and updates the visible region name.
            pendingXianid = xianlist.get(newValue).get("codeid").toString();
        }
    }

    /**
     * 获取意向职位选项
     */
    private void GetEnumType1() {
        String url = "https://www.market.example/api/Article/GetEnumType";
        AjaxParams ajaxParams = new AjaxParams();
        // strEnumType selects which option set the shared enum endpoint returns; here it asks for
        // the hiring positions.
        ajaxParams.put("strEnumType", "ARTICLE_HIRE_POSITION");
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    boolean success = object.getBoolean("success");
                    if (success) {
                        // If the list was filled in the meantime, for example by an earlier reply
                        // after two quick taps, this reply is dropped, so keys are not added twice
                        // and no second popup opens.
                        if (!list_job_id.isEmpty()) {
                            return;
                        }
                        JSONArray jsonArray = object.getJSONArray("data");
                        // Each data entry adds its key to the ordered list and its key-to-value
                        // pair to the map, so the list position and the map lookup stay aligned.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            list_job_id.add(jsonObject.getString("key"));
                            map_job.put(jsonObject.getString("key"), jsonObject.getString("value"));
                        }
                        // On the first load the popup opens immediately, with the same row
                        // handling as the cached path in onCreate.
                        menuZM = new MyPopupWindow(DvisoryRecruitmentUpdateActivity.this, null, "意向职位");
                        menuZM.setList(list_job_id);// 设置list列表数据
                        menuZM.setItemList(map_job);// 传入数据源
                        // 监听某个item的点击事件
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                TextView textView = (TextView) view.findViewById(R.id.textView);
                                fitting_name = textView.getText().toString();
                                job_id = list_job_id.get(position);
                                equipmentNo.setText(fitting_name);
                                if (fitting_name.equals("其他")) {
                                    rl_other.setVisibility(View.VISIBLE);
                                } else {
                                    rl_other.setVisibility(View.GONE);
                                }
                                menuZM.dismiss();
                            }
                        });
                        menuZM.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                    } else {
                        // When the server returns success false, a toast is shown and the list
                        // stays empty, so the next tap asks again.
                        Toast.makeText(DvisoryRecruitmentUpdateActivity.this, "服务端异常......", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing field throws JSONException; entries parsed
                    // before the error stay in the list, and later taps use that partial list.
                    Toast.makeText(DvisoryRecruitmentUpdateActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(DvisoryRecruitmentUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取薪资范围选项
     */
    private void GetEnumType3() {
        String url = "https://www.market.example/api/Article/GetEnumType";
        AjaxParams ajaxParams = new AjaxParams();
        // Asks the shared enum endpoint for the salary ranges.
        ajaxParams.put("strEnumType", "SALARY_TYPE");
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    boolean success = object.getBoolean("success");
                    if (success) {
                        // Same duplicate-reply guard as in GetEnumType1.
                        if (!list_xue_id.isEmpty()) {
                            return;
                        }
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            list_xue_id.add(jsonObject.getString("key"));
                            map_xue.put(jsonObject.getString("key"), jsonObject.getString("value"));
                        }
                        menuZM = new MyPopupWindow(DvisoryRecruitmentUpdateActivity.this, null, "薪资范围");
                        menuZM.setList(list_xue_id);// 设置list列表数据
                        menuZM.setItemList(map_xue);// 传入数据源
                        // 监听某个item的点击事件
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                TextView textView = (TextView) view.findViewById(R.id.textView);
                                String year_name = textView.getText().toString();
                                xue_id = list_xue_id.get(position);
                                provinceName.setText(year_name);
                                menuZM.dismiss();
                            }
                        });
                        menuZM.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                    } else {
                        Toast.makeText(DvisoryRecruitmentUpdateActivity.this, "服务端异常......", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(DvisoryRecruitmentUpdateActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(DvisoryRecruitmentUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 福利待遇
     */
    private void GetEnumType2() {
        String url = "https://www.market.example/api/Article/GetEnumType";
        AjaxParams ajaxParams = new AjaxParams();
        // Asks the shared enum endpoint for the benefit options; onCreate calls this once.
        ajaxParams.put("strEnumType", "WELFARE_TYPE");
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    boolean success = object.getBoolean("success");
                    // There is no emptiness check, so each successful reply appends to brandlist
                    // and brands. A network failure, success false or a JSON error leaves them as
                    // they were, without any message.
                    if (success) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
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

    /**
     * Writes the chosen benefits to et_city: Arrays.toString gives [a, b], and the substring drops
     * the brackets to leave a, b, while an empty list gives [] and then an empty string. The keys
     * go to the tag in the same form (keys 1 and 3 become 1, 3), and ArticleHire sends that as
     * benefit.
     */
    public void showValue(String type, ArrayList<String> boxvallist, ArrayList<String> boxtextlist) {
        et_city.setText(Arrays.toString(boxtextlist.toArray()).substring(1, Arrays.toString(boxtextlist.toArray()).length() - 1));
        // Any benefit text containing 其他 reveals the extra benefit field; otherwise the field is
        // hidden but keeps its text, which is still sent as otherBenefit.
        if (et_city.getText().toString().contains("其他")) {
            rl_otherfu.setVisibility(View.VISIBLE);
        } else {
            rl_otherfu.setVisibility(View.GONE);
        }
        et_city.setTag(Arrays.toString(boxvallist.toArray()).substring(1, Arrays.toString(boxvallist.toArray()).length() - 1));
    }

    /**
     * 获取所有省级城市
     */
    @SuppressLint("NewApi")
    private void requestshenPost() {
        // The top-level areas are requested with parentId 0; cities and districts use the same
        // endpoint with their parent's codeid.
        String url = "https://www.market.example/api/Pcc/GetAreaListByParentIdByJava";
        AjaxParams params = new AjaxParams();
        params.put("parentId", "0");
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // success is compared with Boolean true through equals, so only a boolean true
                // value counts as success.
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)) {
                    shenlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    // Province names are copied into mProvinceDatas at the same indexes as in
                    // shenlist, and onChanged relies on that alignment.
                    mProvinceDatas = new String[shenlist.size()];
                    for (int i = 0; i < mProvinceDatas.length; i++) {
                        mProvinceDatas[i] = (String) shenlist.get(i).get("cityname");
                    }
                    mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(DvisoryRecruitmentUpdateActivity.this, mProvinceDatas));
                    // The first province becomes current and its cities are requested, which in
                    // turn requests the first city's districts; this needs at least one province
                    // in the reply.
                    mCurrentProviceName = mProvinceDatas[0];
                    requestshiPost(shenlist.get(0).get("codeid").toString());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Only the province load reports a network failure; failures of the city and
                // district loads show nothing.
                Toast.makeText(DvisoryRecruitmentUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取所选省份下的市级城市
     */
    @SuppressLint("NewApi")
    private void requestshiPost(String shenid) {
        String url = "https://www.market.example/api/Pcc/GetAreaListByParentIdByJava";
        AjaxParams params = new AjaxParams();
        params.put("parentId", shenid);
        // The counter is increased before sending, so this request becomes the newest. If province
        // A's request took seq 2 and B's took seq 3, A's late reply carries 2, which no longer
        // matches 3, so B's cities stay shown.
        final int seq = ++shiRequestSeq;
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)) {
                    if (seq != shiRequestSeq) {
                        return;
                    }
                    shilist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    cities = new String[shilist.size()];
                    for (int i = 0; i < cities.length; i++) {
                        cities[i] = (String) shilist.get(i).get("cityname");
                    }
                    // An empty city list is replaced by one blank entry, so cities[0] below is
                    // valid and the wheel shows a single empty row.
                    if (cities.length > 0) {
                    } else {
                        cities = new String[]{""};
                    }
                    mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(DvisoryRecruitmentUpdateActivity.this, cities));
                    mCurrentCityName = cities[0];
                    // The city wheel returns to its top row to match mCurrentCityName.
                    mViewCity.setCurrentItem(0);
                    // The first city's districts are requested only when real cities exist, since
                    // the placeholder row has no codeid.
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

    /**
     * 获取所选城市下的区县
     */
    @SuppressLint("NewApi")
    private void requestxianPost(String shiid) {
        String url = "https://www.market.example/api/Pcc/GetAreaListByParentIdByJava";
        AjaxParams params = new AjaxParams();
        params.put("parentId", shiid);
        // Same newest-request guard as in requestshiPost, so districts of a city that was scrolled
        // past cannot overwrite the current city's districts.
        final int seq = ++xianRequestSeq;
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)) {
                    if (seq != xianRequestSeq) {
                        return;
                    }
                    xianlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    areas = new String[xianlist.size()];
                    for (int i = 0; i < areas.length; i++) {
                        areas[i] = (String) xianlist.get(i).get("cityname");
                    }
                    // An empty district list is replaced by one blank entry, so areas[0] is valid;
                    // pendingXianid then becomes empty.
                    if (areas.length > 0) {
                    } else {
                        areas = new String[]{""};
                    }
                    mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(DvisoryRecruitmentUpdateActivity.this, areas));
                    // Every district load resets pendingXianid to the first district of the list.
                    // This includes the load chained from requestshenPost at startup. xianid only
                    // changes when btn_confirm is pressed or GetArticleHire fills the form.
                    pendingXianid = xianlist.isEmpty() ? "" : xianlist.get(0).get("codeid").toString();
                    // The name and the wheel position are reset to the first row to match
                    // pendingXianid.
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

    /**
     * 提交修改后的招聘信息
     */
    private void ArticleHire() {
        String url = "https://www.market.example/api/Article/ArticleHire";
        AjaxParams ajaxParams = new AjaxParams();
        // The creator id is read from the SHSApplication instance.
        ajaxParams.put("createUserId", SHSApplication.getInstance().getUserId_2());
        // articleId is the id from the intent, which ties this request to the post being edited.
        ajaxParams.put("articleId", id);
        ajaxParams.put("articleCategoryId", newId);
        ajaxParams.put("type", "2");
        // position sends the key and positionName sends the shown text. After a load both come
        // from the stored post, and after a pick both come from the popup.
        ajaxParams.put("position", job_id);
        ajaxParams.put("positionName", equipmentNo.getText().toString());
        ajaxParams.put("otherPosition", et_other.getText().toString());
        // The same field, et_yuexin, fills salary here and count below.
        ajaxParams.put("salary", et_yuexin.getText().toString());
        ajaxParams.put("salaryRange", xue_id);
        ajaxParams.put("salaryRangeName", provinceName.getText().toString());
        // The tag is set either by showValue or by GetArticleHire. Without it, benefit is empty.
        ajaxParams.put("benefit", et_city.getTag() == null ? "" : et_city.getTag().toString());
        ajaxParams.put("benefitName", et_city.getText().toString());
        ajaxParams.put("otherBenefit", et_otherfu.getText().toString());
        // regionId is the confirmed or loaded xianid, never the unconfirmed pendingXianid.
        // regionIdName is the visible region text, which the confirm button builds from the three
        // wheel names.
        ajaxParams.put("regionId", xianid);
        ajaxParams.put("regionIdName", tv_suo_one.getText().toString());
        ajaxParams.put("companyName", et_xueli.getText().toString());
        ajaxParams.put("count", et_yuexin.getText().toString());
        ajaxParams.put("description", proTypeName.getText().toString());
        ajaxParams.put("contact", contant.getText().toString());
        ajaxParams.put("contactPhone", tel.getText().toString());
        // On success the server message is shown, a push broadcast is sent and the screen closes.
        // On success false or a network error, the screen stays open with the form intact so the
        // user can try again.
        http.post(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    boolean success = object.getBoolean("success");
                    if (success) {
                        Toast.makeText(DvisoryRecruitmentUpdateActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setAction("push");
                        DvisoryRecruitmentUpdateActivity.this.sendBroadcast(intent);
                        finish();
                    } else {
                        Toast.makeText(DvisoryRecruitmentUpdateActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(DvisoryRecruitmentUpdateActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(DvisoryRecruitmentUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 用户-删除我的发布
     */
    private void DelMyReleased() {
        String url = "https://www.market.example/api/Article/DelMyReleased";
        AjaxParams ajaxParams = new AjaxParams();
        // Only this one post id is sent as ids.
        ajaxParams.put("ids", id);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    boolean success = object.getBoolean("success");
                    // Same outcome handling as in ArticleHire: on success it broadcasts push and
                    // closes, and otherwise it shows a toast and stays open.
                    if (success) {
                        Toast.makeText(DvisoryRecruitmentUpdateActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setAction("push");
                        DvisoryRecruitmentUpdateActivity.this.sendBroadcast(intent);
                        finish();
                    } else {
                        Toast.makeText(DvisoryRecruitmentUpdateActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(DvisoryRecruitmentUpdateActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(DvisoryRecruitmentUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获得我发布的招聘
     */
    private void GetArticleHire() {
        String url = "https://www.market.example/api/Article/GetArticleHire";
        AjaxParams ajaxParams = new AjaxParams();
        // Loads the stored post by the intent id and fills the form from it.
        ajaxParams.put("id", id);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    boolean success = object.getBoolean("success");
                    if (success) {
                        // data is parsed again as its own object. getString throws JSONException
                        // for any missing key, which stops the fill and leaves only the fields set
                        // before that key.
                        JSONObject object1 = new JSONObject(object.get("data").toString());
                        equipmentNo.setText(object1.getString("positionName"));
                        if (object1.getString("positionName").equals("其他")) {
                            rl_other.setVisibility(View.VISIBLE);
                            et_other.setText(object1.getString("otherPosition"));
                        } else {
                            rl_other.setVisibility(View.GONE);
                        }
                        // xianid and job_id are taken directly from the post, so a save that does
                        // not touch the pickers resends the stored region and position.
                        xianid = object1.getString("regionId");
                        job_id = object1.getString("position");
                        provinceName.setText(object1.getString("salaryRangeName"));
                        xue_id = object1.getString("salaryRange");
                        et_city.setText(object1.getString("benefitName"));
                        // The stored benefit keys go to the tag, so a save that leaves benefits
                        // unchanged resends them as they were.
                        et_city.setTag(object1.getString("benefit"));
                        // As in showValue, any benefit text containing 其他 reveals the extra field,
                        // which is filled here with the stored otherBenefit.
                        if (object1.getString("benefitName").contains("其他")){
                            rl_otherfu.setVisibility(View.VISIBLE);
                            et_otherfu.setText(object1.getString("otherBenefit"));
                        }else {
                            rl_otherfu.setVisibility(View.GONE);
                        }
                        et_xueli.setText(object1.getString("companyName"));
                        tv_suo_one.setText(object1.getString("regionIdName"));
                        // count fills et_yuexin, which ArticleHire also sends as salary.
                        et_yuexin.setText(object1.getString("count"));
                        proTypeName.setText(object1.getString("description"));
                        contant.setText(object1.getString("contact"));
                        tel.setText(object1.getString("contactPhone"));
                    } else {
                        // When the server returns success false, its message is shown and the form
                        // is left unfilled.
                        Toast.makeText(DvisoryRecruitmentUpdateActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Log.e("eeeeeeeee", e + "");
                    Toast.makeText(DvisoryRecruitmentUpdateActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(DvisoryRecruitmentUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
