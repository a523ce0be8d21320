/*
 * Collects brand, model, factory year, location and working hours for the product type in
 * proTypeId, posts them to an assessment service, and fills a hidden result panel with prices, a
 * star rating, analysis text and a trend bar chart. Each picker row loads its options from the
 * server on the first tap, while its list is empty, and then opens a bottom popup. Later taps
 * reuse the cached lists, except models, which are fetched again on every tap for the current
 * brand. Each choice is stored twice: as text in tv_2, tv_9, tv_3 and tv_5, which validation
 * reads, and as ids in brandId, modelId, year_id and place_id, which the request sends. An
 * assessment is posted after a Handler delay and guarded by isPG, and onDestroyView drops a
 * pending post and closes the loading indicator.
 */
package com.evtanor.secondhandsinks.assess;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.sortlistview.CharacterParser;
import com.evtanor.secondhandsinks.sortlistview.PersonDto;
import com.evtanor.secondhandsinks.sortlistview.PinyinComparator;
import com.evtanor.secondhandsinks.sortlistview.SideBar;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.StringUtil;
import com.evtanor.secondhandsinks.window.MyPopupWindow;
import com.evtanor.secondhandsinks.window.MyPopupWindowTwo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评估页面
 */
public class AssessmentQiFragment extends BasicFragment implements View.OnClickListener {

    /**
     * Year ids in server order, with map_year giving each id its display text. An empty list means
     * the years are not loaded yet, so the next tap on the year row fetches them instead of
     * opening a popup.
     */
    private List<String> list_year_id = new ArrayList<String>();// 备选年份list
    private Map<String, String> map_year = new HashMap<String, String>();// 备选年份map

    /**
     * Area ids (the server's codeid) in server order, with map_place giving each id its city name.
     * This list follows the same lazy-load rule as the year list.
     */
    private List<String> list_place_id = new ArrayList<String>();// 设备所在地list
    private Map<String, String> map_place = new HashMap<String, String>();// 设备所在地map

    /**
     * Brands sorted by sort letter. getBrandType fills this list only while it is empty. The same
     * list object is handed to menuZM1 through setList, so the popup's adapter reads this list
     * directly.
     */
    private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
    /**
     * Maps a model id to its display text. getModelByBrandId fills it together with modellist,
     * which holds the ids in server order and is cleared before each fetch.
     */
    private Map<String, String> models = new HashMap<String, String>();// 型号
    private ArrayList<String> modellist = new ArrayList<String>();// 型号list

    /**
     * Chart for the latest result. A new one is built on every successful assessment and added to
     * zhull.
     */
    private HistogramView hView;

    /**
     * Set by the brand list popup or by a hot-brand shortcut. It is sent as brandId when loading
     * models and as Brandid in the assessment.
     */
    private String brandId;// 品牌Id
    private String modelId;// 型号Id
    private String place_id;
    private String year_id;
    /**
     * Fixed type id sent with the brand, year and assessment requests and given to the brand
     * popup.
     */
    private String proTypeId = "35";
    /**
     * Shared by the year and place pickers and replaced each time one opens. The item listeners
     * call dismiss on whatever popup this field holds when the row is tapped.
     */
    private MyPopupWindow menuZM;
    /**
     * Built once in onCreateView and reused for every brand choice, whether the brands come from
     * the cache or a fresh fetch.
     */
    SelectPicPopupWindow menuZM1;
    String str_jx;
    String str_pp;
    private Button button;

    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    private TextView tv_pp, tv_cf, tv_cc, tv_ss;
    private ImageView iv_logo, star1, star2, star3, star4, star5;
    private RelativeLayout rl_2, rl_3, rl_5, rl_9;// 品牌,出厂年份,设备所在地,设备型号
    private TextView tv_2, tv_3, tv_5, tv_9;
    /**
     * ll is the result panel. Its visibility decides what b_pg does. ll_sv is the content inside
     * sv whose height drives the scroll after a result.
     */
    private LinearLayout ll, ll_sv;
    private EditText et_4;

    private LinearLayout zhull; // 柱状图父布局

    /**
     * Text views for the reference new price and the low, middle and high estimates, plus the
     * analysis text.
     */
    private TextView tv_zhidaojia, tv_low, tv_middle, tv_high, tv_fx;

    private ScrollView sv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. Every clickable row and b_pg route to this fragment's
        // onClick.
        View v = inflater.inflate(R.layout.assessment_fragment1_qi, null);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        ll_sv = (LinearLayout) v.findViewById(R.id.ll_sv);
        sv = (ScrollView) v.findViewById(R.id.sv);
        // The brand popup is created here with a null click listener. Row handling comes later
        // through setOnItemClickListener.
        menuZM1 = new SelectPicPopupWindow(getActivity(), null, proTypeId);
        tv_pp = (TextView) v.findViewById(R.id.tv_pp);
        tv_cf = (TextView) v.findViewById(R.id.tv_cf);
        tv_cc = (TextView) v.findViewById(R.id.tv_cc);
        tv_ss = (TextView) v.findViewById(R.id.tv_ss);
        iv_logo = (ImageView) v.findViewById(R.id.iv_logo);
        rl_2 = (RelativeLayout) v.findViewById(R.id.rl_2);
        rl_3 = (RelativeLayout) v.findViewById(R.id.rl_3);
        rl_5 = (RelativeLayout) v.findViewById(R.id.rl_5);
        rl_9 = (RelativeLayout) v.findViewById(R.id.rl_9);
        rl_2.setOnClickListener(this);
        rl_3.setOnClickListener(this);
        rl_5.setOnClickListener(this);
        rl_9.setOnClickListener(this);
        tv_2 = (TextView) v.findViewById(R.id.tv_2);
        tv_3 = (TextView) v.findViewById(R.id.tv_3);
        tv_5 = (TextView) v.findViewById(R.id.tv_5);
        tv_9 = (TextView) v.findViewById(R.id.tv_9);
        et_4 = (EditText) v.findViewById(R.id.et_4);
        button = (Button) v.findViewById(R.id.b_pg);
        ll = (LinearLayout) v.findViewById(R.id.ll);
        // The panel starts hidden, so the first press of b_pg validates and assesses rather than
        // resetting.
        ll.setVisibility(View.GONE);
        star1 = (ImageView) v.findViewById(R.id.star1);
        star2 = (ImageView) v.findViewById(R.id.star2);
        star3 = (ImageView) v.findViewById(R.id.star3);
        star4 = (ImageView) v.findViewById(R.id.star4);
        star5 = (ImageView) v.findViewById(R.id.star5);
        tv_zhidaojia = (TextView) v.findViewById(R.id.tv_zhidaojia);
        tv_low = (TextView) v.findViewById(R.id.tv_low);
        tv_middle = (TextView) v.findViewById(R.id.tv_middle);
        tv_high = (TextView) v.findViewById(R.id.tv_high);
        tv_fx = (TextView) v.findViewById(R.id.tv_fx);
        zhull = (LinearLayout) v.findViewById(R.id.zhull);
        button.setOnClickListener(this);
        return v;
    }

    /**
     * Milliseconds (2000 = 2 s) between showing the loading indicator and sending the assessment
     * request.
     */
    private int timeAni = 2000;
    /**
     * Created by getAssessType and null until the first assessment, so onDestroyView only cleans
     * up after one was started.
     */
    private Handler handler;

    @Override
    public void onDestroyView() {
        // Removing callbacks drops a request that has not been sent yet. The indicator is closed,
        // and isPG goes back to true so a recreated view can assess again. A request that was
        // already sent still calls back, and its success path returns when the fragment is
        // detached.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            SHSApplication.getInstance().cancelNetLoading();
            isPG = true;
        }
        super.onDestroyView();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_pg:// 评估
                // b_pg toggles: with the panel hidden it validates and assesses, and with the
                // panel visible it resets the form.
                if (ll.getVisibility() == View.GONE) {
                    // Checks run in order: brand, model, year, place, hours. The first empty field
                    // shows its toast and stops. They read the visible text, not the stored ids.
                    if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
                        Toast.makeText(getActivity(), "请选择品牌！", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(tv_9.getText().toString().trim())) {
                        Toast.makeText(getActivity(), "请选择型号！", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
                        Toast.makeText(getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(tv_5.getText().toString().trim())) {
                        Toast.makeText(getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(et_4.getText().toString().trim())) {
                        Toast.makeText(getActivity(), "请输入小时数！", Toast.LENGTH_SHORT).show();
                    } else if (StringUtil.parseCount(et_4.getText().toString()) > 25000) {
                        Alert.onlyAlertDialog(getActivity(), "小时数应在0-25000之间！", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                et_4.setText("");
                            }
                        }, null);
                    } else {
                        // isPG lets only one assessment start. It is cleared before the request
                        // and set again when the user presses the button with the result panel
                        // showing, or when the request yields no result.
                        if (isPG) {
                            isPG = false;
                            getAssessType();
                        }
                    }
                } else if (ll.getVisibility() == View.VISIBLE) {
                    button.setText("开始评估");
                    zhull.removeAllViews();
                    ll.setVisibility(View.GONE);
                    isPG = true;
                }

                break;
            case R.id.rl_2:// 品牌
                // A tap that isFastClick reports as a quick repeat is ignored, so one tap cannot
                // start two fetches or two popups.
                if (SHSApplication.getInstance().isFastClick()) {
                    return;
                }

                // An empty list means the brands were never fetched. getBrandType opens the popup
                // itself once data arrives, so this branch returns.
                if (brandlist != null && brandlist.size() == 0) {
                    getBrandType();
                    return;
                }
                menuZM1.setList(brandlist);
                menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Row 0 is the hot-brand header, so list row p maps to brandlist.get(p - 1). For
                // example, tapping row 3 picks the third brand. Clearing tv_9 makes validation
                // demand a new model after the brand changes.
                menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        if (position != 0) {
                            text = brandlist.get(position - 1).getName();
                            brandId = brandlist.get(position - 1).getId();
                            tv_2.setText(text);
                            tv_9.setText("");
                            menuZM1.dismiss();
                        }
                    }
                });
                break;
            case R.id.rl_3:// 出厂年份
                if (SHSApplication.getInstance().isFastClick()) {
                    return;
                }

                // Same lazy pattern as brands: fetch and let getDateType open the popup, or fall
                // through to the cached list.
                if (list_year_id != null && list_year_id.size() == 0) {
                    getDateType();
                    return;
                }
                // A fresh popup is built on every open and stored in menuZM, so its listener
                // dismisses this instance.
                menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
                menuZM.setList(list_year_id);
                menuZM.setItemList(map_year);
                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        // The year id is read from the tapped row's tag and the name from its
                        // text, both coming from the list and map passed in above.
                        TextView textView = (TextView) itemView.findViewById(R.id.textView);
                        String year_name = textView.getText().toString();
                        year_id = textView.getTag().toString();
                        tv_3.setText(year_name);
                        menuZM.dismiss();
                    }
                });
                menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_5:// 设备所在地
                if (SHSApplication.getInstance().isFastClick()) {
                    return;
                }

                // The place picker follows the same lazy pattern, with getParentType opening the
                // popup after loading.
                if (list_place_id != null && list_place_id.size() == 0) {
                    getParentType();
                    return;
                }
                menuZM = new MyPopupWindow(getActivity(), null, "设备所在地");
                menuZM.setList(list_place_id);
                menuZM.setItemList(map_place);
                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        // The chosen codeid is kept in place_id and later sent as Provinceid.
                        TextView textView = (TextView) itemView.findViewById(R.id.textView);
                        String place_name = textView.getText().toString();
                        place_id = textView.getTag().toString();
                        tv_5.setText(place_name);
                        menuZM.dismiss();
                    }
                });
                menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_9:// 所选型号
                if (SHSApplication.getInstance().isFastClick()) {
                    return;
                }

                // text holds the chosen brand name and is "" until a brand is picked. Models are
                // fetched on every tap, and modellist is cleared first so ids from an earlier
                // brand or tap are not listed twice.
                if (text.equals("")) {
                    Toast.makeText(getActivity(), "请选择品牌", Toast.LENGTH_SHORT).show();
                } else {
                    modellist.clear();
                    getModelByBrandId();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Fetches brands for proTypeId, gives each a sort letter, sorts them and opens the brand
     * popup. It runs only while brandlist is empty, and it leaves the list empty when success is
     * false, so a later tap tries again.
     */
    private void getBrandType() {
        String url = "https://www.equipment-market.example/api/Product/GetNewBrandByProType";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId", proTypeId);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // A detached fragment has no activity to anchor a popup or show a toast, so the
                // response is dropped.
                if (getActivity() == null) return;
                try {
                    JSONObject jobj = new JSONObject(t);
                    boolean issuc = jobj.getBoolean("success");
                    if (issuc) {
                        JSONArray array = jobj.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            PersonDto sortModel = new PersonDto();
                            sortModel.setName(array.getJSONObject(i).getString("Text"));
                            sortModel.setId(array.getJSONObject(i).getString("Value"));
                            // Names whose first character is 厦 get X. Other names take the first
                            // letter of their pinyin from StringUtil.getPinYin, uppercased, or #
                            // when it is not A–Z. For example, pinyin starting with "l" gives "L".
                            if ((sortModel.getName().subSequence(0, 1)).equals("厦")) {
                                sortModel.setSortLetters("X");
                            } else {
                                // 汉字转换成拼音
                                String pinyin = StringUtil.getPinYin(array.getJSONObject(i).getString("Text"));
                                String sortString = pinyin.substring(0, 1).toUpperCase();
                                // 正则表达式，判断首字母是否是英文字母
                                if (sortString.matches("[A-Z]")) {
                                    sortModel.setSortLetters(sortString.toUpperCase());
                                } else {
                                    sortModel.setSortLetters("#");
                                }
                            }
                            // Appending to the field makes the list non-empty, so later taps on
                            // the brand row use this cache.
                            brandlist.add(sortModel);
                        }
                        // 根据a-z进行排序源数据
                        Collections.sort(brandlist, pinyinComparator);
                        // The popup is wired and shown here because onClick returned before
                        // reaching its own copy of this code.
                        menuZM1.setList(brandlist);
                        menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                                // Position 0 is the hot-brand header, so only positions from 1 on
                                // select from the list, at index position - 1.
                                if (position != 0) {
                                    text = brandlist.get(position - 1).getName();
                                    brandId = brandlist.get(position - 1).getId();
                                    Log.e("", "brandId--" + brandId);
                                    tv_2.setText(text);
                                    tv_9.setText("");
                                    menuZM1.dismiss();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON or lacks success or data lands here.
                    // Brands parsed before the error stay in brandlist.
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The try/catch keeps a toast failure, for example with a null activity after
                // detach, from escaping the callback.
                try {
                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * brandId must already be set. Each call builds a new popup titled with the brand name plus
     * "型号". JSON errors and network failures show a toast.
     */
    private void getModelByBrandId() {

        // The brand id goes to the server as a query parameter. When success is false, nothing is
        // shown and no toast appears.
        String url = "https://www.equipment-market.example/api/Product/GetNewModel";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("brandId", brandId);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                if (getActivity() == null) return;
                try {
                    JSONObject jobj = new JSONObject(t);
                    boolean issuc = jobj.getBoolean("success");
                    JSONArray array = null;
                    if (issuc) {
                        array = jobj.getJSONArray("data");
                        // Model ids are added in server order, and each id's text goes into models
                        // for the popup rows.
                        for (int i = 0; i < array.length(); i++) {
                            modellist.add(array.getJSONObject(i).getString("Value"));
                            models.put(array.getJSONObject(i).getString("Value"), array.getJSONObject(i).getString("Text"));
                        }
                        // The popup title is the current brand name from the text field followed
                        // by 型号.
                        final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(getActivity(), null, text + "型号");
                        menuZM.setList(modellist);
                        menuZM.setItemList(models);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                                TextView textView = (TextView) itemView.findViewById(R.id.textView);
                                // This local text is the tapped model's name and shadows the
                                // brand-name field. The field keeps the brand.
                                String text = textView.getText().toString();
                                modelId = textView.getTag().toString();
                                tv_9.setText(text);
                                menuZM.dismiss();
                            }

                        });
                        menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Fetches the factory years for proTypeId into list_year_id and map_year, then opens the year
     * popup. Unlike the brand fetch, success false shows a server-error toast.
     */
    private void getDateType() {
        String url = "https://www.equipment-market.example/api/Assess/GetDateListByType";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("typeid", proTypeId);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                try {
                    JSONObject jobj = new JSONObject(t);
                    boolean issuc = jobj.getBoolean("success");
                    JSONArray array = null;
                    if (issuc) {
                        array = jobj.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            // Ids keep server order. A repeated Value would appear twice in the
                            // list but keep one map entry, holding the last text seen.
                            list_year_id.add(json.getString("Value"));
                            map_year.put(json.getString("Value"), json.getString("Text"));
                        }

                        // This assignment replaces menuZM, so the listener below dismisses this
                        // year popup.
                        menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
                        menuZM.setList(list_year_id);
                        menuZM.setItemList(map_year);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                                TextView textView = (TextView) itemView.findViewById(R.id.textView);
                                String year_name = textView.getText().toString();
                                year_id = textView.getTag().toString();
                                tv_3.setText(year_name);
                                menuZM.dismiss();
                            }
                        });
                        menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the area list with parentId 0 into list_place_id and map_place and opens the place
     * popup. Only these returned areas are offered, and success false shows a server-error toast.
     */
    private void getParentType() {
        String url = "https://www.equipment-market.example/api/Pcc/GetAreaListByParentId";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("parentId", "0");
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                try {
                    JSONObject jobj = new JSONObject(t);
                    boolean issuc = jobj.getBoolean("success");
                    JSONArray array = null;
                    if (issuc) {
                        array = jobj.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            // Each area's codeid is its id and its cityname is the label.
                            list_place_id.add(json.getString("codeid"));
                            map_place.put(json.getString("codeid"), json.getString("cityname"));
                        }
                        menuZM = new MyPopupWindow(getActivity(), null, "设备所在地");
                        menuZM.setList(list_place_id);
                        menuZM.setItemList(map_place);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                                TextView textView = (TextView) itemView.findViewById(R.id.textView);
                                String place_name = textView.getText().toString();
                                place_id = textView.getTag().toString();
                                tv_5.setText(place_name);
                                menuZM.dismiss();
                            }
                        });
                        menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * True while no assessment is running. It is cleared when a request is scheduled, and set
     * again by the reset press, by a response without success, by a JSON error, by a network
     * failure and by onDestroyView.
     */
    private boolean isPG = true;

    /**
     * Shows the loading indicator at once and sends the request after timeAni. The handler is kept
     * so onDestroyView can cancel the delayed post.
     */
    private void getAssessType() {
        SHSApplication.getInstance().showNetLoading(getActivity());
        // new Handler() binds to the calling thread's looper, the main thread here since this runs
        // from onClick, so the delayed runnable runs on the main thread.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String url = "https://www.equipment-market.example/api/Assess/GetAssResult";// 获取二手机价格
                AjaxParams ajaxParams = new AjaxParams();
                // All values are read when the runnable runs, about 2 s after the press. An edit
                // to the hours made during the delay is what gets sent. Empty strings fill the
                // optional fields.
                ajaxParams.put("id", "1");
                ajaxParams.put("Typeid", proTypeId);
                ajaxParams.put("Brandid", brandId);
                ajaxParams.put("Modelid", modelId);
                ajaxParams.put("Provinceid", place_id);
                // Hours is sent as the raw text of et_4, not the parsed count used in validation.
                ajaxParams.put("Hours", et_4.getText().toString());
                ajaxParams.put("Year", year_id);
                ajaxParams.put("Isoriginal", "");
                ajaxParams.put("Ishammer", "");
                ajaxParams.put("Asstype", "2");
                ajaxParams.put("DrivingMode", "");
                ajaxParams.put("WalkingWay", "");
                ajaxParams.put("TerrainType", "");
                ajaxParams.put("PscType", "");
                http.post(url, ajaxParams, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);

                        try {
                            // Loading is cancelled before any parsing, so the indicator closes
                            // even if the JSON turns out to be malformed. The event is counted
                            // before the success flag is read, and the panel opens only once a
                            // result has been filled in.
                            SHSApplication.getInstance().cancelNetLoading();
                            if (getActivity() == null) return;
                            MobclickAgent.onEvent(getActivity(), "pingguing"); // 统计评估次数  友盟
                            StatService.onEvent(getActivity(), "pingguing", "评估次数", 1);            // 统计评估次数  百度
                            // The scroll is posted so it runs after pending layout, using measured
                            // heights at that moment. For example, content 2400 px tall with a 900
                            // px panel scrolls to y = 1500.
                            sv.post(new Runnable() {
                                @Override
                                public void run() {
                                    sv.scrollTo(0, ll_sv.getMeasuredHeight() - ll.getMeasuredHeight());
                                }
                            });
                            JSONObject jobj = new JSONObject(t);
                            boolean issuc = jobj.getBoolean("success");
                            JSONObject data = null;
                            if (issuc) {
                                // Brand names of up to 10 characters share a line with the model.
                                // Longer names put the model on a second line.
                                if (tv_2.getText().toString().length() <= 10) {
                                    tv_pp.setText(tv_2.getText().toString() + tv_9.getText().toString());
                                } else {
                                    tv_pp.setText(tv_2.getText().toString() + "\n" + tv_9.getText().toString());
                                }
                                tv_cf.setText(tv_5.getText().toString());
                                tv_cc.setText(tv_3.getText().toString() + "年");
                                tv_ss.setText(et_4.getText().toString() + "小时");
                                data = jobj.getJSONObject("data");
                                // Shows a progress image while loading and a fallback image on
                                // failure. Memory and disk caching are on, and RGB_565 uses 2
                                // bytes per pixel instead of 4 for ARGB_8888.
                                DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .showImageOnLoading(R.drawable.progress_round)
                                        .showImageOnFail(R.drawable.noload)
                                        .cacheInMemory(true)
                                        .cacheOnDisk(true)
                                        .bitmapConfig(Bitmap.Config.RGB_565)
                                        .build();
                                ImageLoader.getInstance().displayImage(data.getString("BrandUrl"), iv_logo, options);
                                // Prices are shown as the server's strings with 万 appended.
                                // Nothing is parsed or rounded.
                                tv_low.setText(data.getString("SPrice") + "万");
                                tv_middle.setText(data.getString("Price") + "万");
                                tv_high.setText(data.getString("BPrice") + "万");
                                tv_zhidaojia.setText(data.getString("NewCarPrice") + "万");
                                tv_fx.setText(data.getString("Analysisdata"));
                                // Stars is compared as an exact string in half steps from "0.0" to
                                // "5.0". Stars fill from star5 toward star1, so "2.5" gives star5
                                // and star4 full, star3 half and the rest empty. Any other string,
                                // such as "3" or "2.25", leaves the star images as they were.
                                String Stars = data.getString("Stars");
                                if ("0.0".equals(Stars)) {
                                    star5.setBackgroundResource(R.drawable.star_no);
                                    star4.setBackgroundResource(R.drawable.star_no);
                                    star3.setBackgroundResource(R.drawable.star_no);
                                    star2.setBackgroundResource(R.drawable.star_no);
                                    star1.setBackgroundResource(R.drawable.star_no);
                                } else if ("0.5".equals(Stars)) {
                                    star5.setBackgroundResource(R.drawable.star_half);
                                    star4.setBackgroundResource(R.drawable.star_no);
                                    star3.setBackgroundResource(R.drawable.star_no);
                                    star2.setBackgroundResource(R.drawable.star_no);
                                    star1.setBackgroundResource(R.drawable.star_no);
                                } else if ("1.0".equals(Stars)) {
                                    star5.setBackgroundResource(R.drawable.star_all);
                                    star4.setBackgroundResource(R.drawable.star_no);
                                    star3.setBackgroundResource(R.drawable.star_no);
                                    star2.setBackgroundResource(R.drawable.star_no);
                                    star1.setBackgroundResource(R.drawable.star_no);
                                } else if ("1.5".equals(Stars)) {
                                    star5.setBackgroundResource(R.drawable.star_all);
                                    star4.setBackgroundResource(R.drawable.star_half);
                                    star3.setBackgroundResource(R.drawable.star_no);
                                    star2.setBackgroundResource(R.drawable.star_no);
                                    star1.setBackgroundResource(R.drawable.star_no);
                                } else if ("2.0".equals(Stars)) {
                                    star5.setBackgroundResource(R.drawable.star_all);
                                    star4.setBackgroundResource(R.drawable.star_all);
                                    star3.setBackgroundResource(R.drawable.star_no);
                                    star2.setBackgroundResource(R.drawable.star_no);
                                    star1.setBackgroundResource(R.drawable.star_no);
                                } else if ("2.5".equals(Stars)) {
                                    star5.setBackgroundResource(R.drawable.star_all);
                                    star4.setBackgroundResource(R.drawable.star_all);
                                    star3.setBackgroundResource(R.drawable.star_half);
                                    star2.setBackgroundResource(R.drawable.star_no);
                                    star1.setBackgroundResource(R.drawable.star_no);
                                } else if ("3.0".equals(Stars)) {
                                    star5.setBackgroundResource(R.drawable.star_all);
                                    star4.setBackgroundResource(R.drawable.star_all);
                                    star3.setBackgroundResource(R.drawable.star_all);
                                    star2.setBackgroundResource(R.drawable.star_no);
                                    star1.setBackgroundResource(R.drawable.star_no);
                                } else if ("3.5".equals(Stars)) {
                                    star5.setBackgroundResource(R.drawable.star_all);
                                    star4.setBackgroundResource(R.drawable.star_all);
                                    star3.setBackgroundResource(R.drawable.star_all);
                                    star2.setBackgroundResource(R.drawable.star_half);
                                    star1.setBackgroundResource(R.drawable.star_no);
                                } else if ("4.0".equals(Stars)) {
                                    star5.setBackgroundResource(R.drawable.star_all);
                                    star4.setBackgroundResource(R.drawable.star_all);
                                    star3.setBackgroundResource(R.drawable.star_all);
                                    star2.setBackgroundResource(R.drawable.star_all);
                                    star1.setBackgroundResource(R.drawable.star_no);
                                } else if ("4.5".equals(Stars)) {
                                    star5.setBackgroundResource(R.drawable.star_all);
                                    star4.setBackgroundResource(R.drawable.star_all);
                                    star3.setBackgroundResource(R.drawable.star_all);
                                    star2.setBackgroundResource(R.drawable.star_all);
                                    star1.setBackgroundResource(R.drawable.star_half);
                                } else if ("5.0".equals(Stars)) {
                                    star5.setBackgroundResource(R.drawable.star_all);
                                    star4.setBackgroundResource(R.drawable.star_all);
                                    star3.setBackgroundResource(R.drawable.star_all);
                                    star2.setBackgroundResource(R.drawable.star_all);
                                    star1.setBackgroundResource(R.drawable.star_all);
                                }

                                // Each Trend entry is parsed as a double, and progress[i] is drawn
                                // with label xWeeks[i] from TrendTime.
                                JSONArray jArrayTrend = data.getJSONArray("Trend");
                                double[] progress = new double[jArrayTrend.length()];
                                for (int i = 0; i < jArrayTrend.length(); i++) {
                                    progress[i] = Double.parseDouble(jArrayTrend.getString(i));
                                }

                                JSONArray jArrayTrendTime = data.getJSONArray("TrendTime");
                                String[] xWeeks = new String[jArrayTrendTime.length()];
                                for (int i = 0; i < jArrayTrendTime.length(); i++) {
                                    xWeeks[i] = jArrayTrendTime.getString(i);
                                }
                                // Margins in LinearLayout.LayoutParams are in pixels, so the
                                // chart's spacing does not scale with screen density.
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);

                                lp.leftMargin = 40;
                                lp.rightMargin = 70;
                                lp.topMargin = 40;
                                lp.bottomMargin = 40;
                                hView = new HistogramView(getActivity(), xWeeks, progress);

                                hView.setId(0);
                                hView.setLayoutParams(lp);
                                // The chart is appended to zhull. Only the reset branch of onClick
                                // removes it.
                                zhull.addView(hView);
                                // The panel opens only here, after every field was filled. isPG
                                // stays false until the user presses the button to reset.
                                button.setText("再次评估");
                                ll.setVisibility(View.VISIBLE);
                            } else {
                                // success false re-enables assessment, and the panel stays hidden.
                                isPG = true;
                                Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A JSON error anywhere in the result, even after some views were
                            // already filled, re-enables assessment without opening the panel.
                            isPG = true;
                            SHSApplication.getInstance().cancelNetLoading();
                            Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        try {
                            // A network failure during the post also re-enables assessment and
                            // closes the indicator. The try/catch covers a toast with a detached
                            // fragment.
                            isPG = true;
                            SHSApplication.getInstance().cancelNetLoading();
                            Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, timeAni);
    }

    /**
     * Name of the chosen brand, or "" before any choice. The model row checks it, and the model
     * popup uses it in its title.
     */
    private String text = "";

    /**
     * Bottom brand picker: a full-width list with a letter side bar, a dimmed background, and a
     * cancel button. A tap above pop_layout also closes it. Row 0 is a fixed grid of hot brands,
     * and the rows below are list, shown with a letter header at the start of each group.
     */
    public class SelectPicPopupWindow extends PopupWindow {

        private Button btn_cancel;
        private View mMenuView;
        private ListView sortListView;
        private SideBar sideBar;
        private TextView dialog;
        private SortAdapter adapter;
        private Context context;
        /**
         * Replaced by setList. The adapter always reads this field, so it shows whatever list was
         * set last.
         */
        private List<PersonDto> list = new ArrayList<PersonDto>();

        private String proTypeId;

        public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, String proTypeId) {
            super(context);
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.select_popwindow, null);
            this.proTypeId = proTypeId;
            btn_cancel = (Button) mMenuView.findViewById(R.id.button1);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            sortListView = (ListView) mMenuView.findViewById(R.id.listView);
            sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
            dialog = (TextView) mMenuView.findViewById(R.id.dialog);
            sideBar.setTextView(dialog);

            // 设置右侧触摸监听
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                @Override
                public void onTouchingLetterChanged(String s) {
                    // 该字母首次出现的位置
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position + 1);
                    } else {
                        sortListView.setSelection(0);
                    }
                }
            });

            // This empty listener is only a placeholder. The fragment installs the real one
            // through setOnItemClickListener before showing the popup.
            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                }
            });
            // The adapter takes no data of its own and reads the enclosing list field.
            adapter = new SortAdapter();
            sortListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // 设置SelectPicPopupWindow的View
            this.setContentView(mMenuView);
            // 设置SelectPicPopupWindow弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置SelectPicPopupWindow弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置SelectPicPopupWindow弹出窗体可点击
            this.setFocusable(true);
            // 设置SelectPicPopupWindow弹出窗体动画效果
            this.setAnimationStyle(R.style.AnimBottom);
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置SelectPicPopupWindow弹出窗体的背景
            this.setBackgroundDrawable(dw);
            // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
            mMenuView.setOnTouchListener(new View.OnTouchListener() {

                @Override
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
         * Replaces the list's item listener. The fragment sets a new one each time it shows the
         * popup.
         */
        public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            sortListView.setOnItemClickListener(listener);
        }

        /**
         * Refreshes the adapter and returns the list currently held, the same object that setList
         * received.
         */
        public List<PersonDto> getList() {
            adapter.notifyDataSetChanged();
            return list;
        }

        /**
         * Stores the caller's list object itself, so later changes the caller makes to it show
         * after the next refresh.
         */
        public void setList(List<PersonDto> list) {
            this.list = list;
            adapter.notifyDataSetChanged();
        }

        /**
         * Adapter with a header row at position 0 and list.get(position - 1) at every other
         * position. Sections are the char codes of the sort letters.
         */
        public class SortAdapter extends BaseAdapter implements SectionIndexer {
            LayoutInflater inflater;

            public SortAdapter() {

            }

            final int TYPE_1 = 0;
            final int TYPE_2 = 1;

            /**
             * One extra row for the header, so an empty list still shows the hot-brand row.
             */
            @Override
            public int getCount() {
                return list.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position == 0 ? null : list.get(position - 1);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            /**
             * Two view types keep recycled rows matched to their own layout and holder, so a
             * header view is never reused for a brand row.
             */
            @Override
            public int getItemViewType(int position) {
                if (position == 0)
                    return TYPE_1;
                else
                    return TYPE_2;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                ViewHolder1 holder1 = null;
                ViewHolder2 holder2 = null;
                int type = getItemViewType(position);
                // Shortcut listeners are attached only when the header is inflated. Each one
                // stores a fixed brand name and id in the fragment, shows the name, clears the
                // model text and closes menuZM1, without using list.
                if (view == null) {
                    inflater = LayoutInflater.from(context);
                    switch (type) {
                        case TYPE_1:
                            view = inflater.inflate(R.layout.sort_item_eight, parent, false);
                            holder1 = new ViewHolder1();
                            holder1.tvLetter = (TextView) view.findViewById(R.id.catalog);
                            holder1.title = (TextView) view.findViewById(R.id.title);
                            holder1.title1 = (TextView) view.findViewById(R.id.title1);
                            holder1.title2 = (TextView) view.findViewById(R.id.title2);
                            holder1.title3 = (TextView) view.findViewById(R.id.title3);

                            holder1.total = (TextView) view.findViewById(R.id.total);
                            holder1.total1 = (TextView) view.findViewById(R.id.total1);
                            holder1.total2 = (TextView) view.findViewById(R.id.total2);
                            holder1.total3 = (TextView) view.findViewById(R.id.total3);

                            holder1.botal = (TextView) view.findViewById(R.id.botal);
                            holder1.botal1 = (TextView) view.findViewById(R.id.botal1);
                            holder1.botal2 = (TextView) view.findViewById(R.id.botal2);
                            holder1.botal3 = (TextView) view.findViewById(R.id.botal3);
                            holder1.title.setOnClickListener(new View.OnClickListener() {//北方交通
                                @Override
                                public void onClick(View v) {
                                    text = "北方交通";
                                    brandId = "418";
                                    tv_2.setText("北方交通");
                                    tv_9.setText("");
                                    menuZM1.dismiss();
                                }
                            });
                            holder1.title1.setOnClickListener(new View.OnClickListener() {//长江
                                @Override
                                public void onClick(View v) {
                                    text = "长江";
                                    brandId = "417";
                                    tv_2.setText("长江");
                                    tv_9.setText("");
                                    menuZM1.dismiss();
                                }
                            });
                            holder1.title2.setOnClickListener(new View.OnClickListener() {//京城重工
                                @Override
                                public void onClick(View v) {
                                    text = "京城重工";
                                    brandId = "277";
                                    tv_2.setText("京城重工");
                                    tv_9.setText("");
                                    menuZM1.dismiss();
                                }
                            });
                            holder1.title3.setOnClickListener(new View.OnClickListener() {//柳工
                                @Override
                                public void onClick(View v) {
                                    text = "柳工";
                                    brandId = "267";
                                    tv_2.setText("柳工");
                                    tv_9.setText("");
                                    menuZM1.dismiss();
                                }
                            });

                            holder1.total.setOnClickListener(new View.OnClickListener() {//三一重工
                                @Override
                                public void onClick(View v) {
                                    text = "三一重工";
                                    brandId = "260";
                                    tv_2.setText("三一重工");
                                    tv_9.setText("");
                                    menuZM1.dismiss();
                                }
                            });
                            holder1.total1.setOnClickListener(new View.OnClickListener() {// 泰安东岳
                                @Override
                                public void onClick(View v) {
                                    text = "泰安东岳";
                                    brandId = "264";
                                    tv_2.setText("泰安东岳");
                                    tv_9.setText("");
                                    menuZM1.dismiss();
                                }
                            });
                            holder1.total2.setOnClickListener(new View.OnClickListener() {//徐工
                                @Override
                                public void onClick(View v) {
                                    text = "徐工";
                                    brandId = "258";
                                    tv_2.setText("徐工");
                                    tv_9.setText("");
                                    menuZM1.dismiss();
                                }
                            });
                            holder1.total3.setOnClickListener(new View.OnClickListener() {//中联重科
                                @Override
                                public void onClick(View v) {
                                    text = "中联重科";
                                    brandId = "259";
                                    tv_2.setText("中联重科");
                                    tv_9.setText("");
                                    menuZM1.dismiss();
                                }
                            });

                            view.setTag(holder1);
                            break;
                        case TYPE_2:
                            view = inflater.inflate(R.layout.sort_item, parent, false);
                            holder2 = new ViewHolder2();
                            holder2.tvTitle = (TextView) view.findViewById(R.id.title);
                            holder2.tvLetter = (TextView) view.findViewById(R.id.catalog);
                            view.setTag(holder2);
                            break;
                    }
                } else {
                    switch (type) {
                        case TYPE_1:
                            holder1 = (ViewHolder1) view.getTag();
                            break;
                        case TYPE_2:
                            holder2 = (ViewHolder2) view.getTag();
                            break;
                    }
                }
                // Bound on every call: the header gets its fixed label, and a brand row gets its
                // name plus a letter header if it starts its group.
                switch (type) {
                    case TYPE_1:
                        holder1.tvLetter.setText("热门品牌");
                        break;
                    case TYPE_2:
                        // The letter header shows only on the first row of a group. For a list
                        // sorted A, A, B, index 1 has section 'A', whose first index is 0, so its
                        // header hides. Index 2 is the first 'B', so its header shows.
                        PersonDto mContent = list.get(position - 1);
                        int section = getSectionForPosition(position - 1);
                        holder2.tvTitle.setText(mContent.getName());
                        if (position - 1 == getPositionForSection(section)) {
                            holder2.tvLetter.setVisibility(View.VISIBLE);
                            holder2.tvLetter.setText(mContent.getSortLetters());
                        } else {
                            holder2.tvLetter.setVisibility(View.GONE);
                        }
                        break;
                }
                return view;
            }

            final class ViewHolder1 { // 热门品牌
                TextView tvLetter, title, title1, title2, title3, total, total1, total2, total3, botal, botal1, botal2, botal3;
            }

            final class ViewHolder2 {
                TextView tvTitle, tvLetter;
            }

            /**
             * Takes a list index, not a row number, and returns the char code of that brand's sort
             * letter. For example, "L" gives 76.
             */
            @Override
            public int getSectionForPosition(int position) {
                return list.get(position).getSortLetters().charAt(0);
            }

            /**
             * Scans from the start for the first brand whose uppercased sort letter equals the
             * section code, returning -1 when none matches. The scan only finds group starts
             * because the list was sorted.
             */
            @Override
            public int getPositionForSection(int section) {
                for (int i = 0; i < list.size(); i++) {
                    String sortStr = list.get(i).getSortLetters();
                    char firstChar = sortStr.toUpperCase().charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }
                return -1;

            }

            @Override
            public Object[] getSections() {
                return null;
            }

            private String getAlpha(String str) {
                String sortStr = str.trim().substring(0, 1).toUpperCase();
                if (sortStr.matches("[A-Z]")) {
                    return sortStr;
                } else {
                    return "#";
                }
            }
        }

    }
}
