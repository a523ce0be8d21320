/*
 * Collects a piece of used equipment's brand, model, factory year, location, working hours and
 * chassis type through bottom popups, then requests a price assessment and shows it in a result
 * panel. The brand, year, location and chassis lists are fetched once, the first time their row is
 * tapped, and kept in fields. The model list is fetched again on every tap, because it depends on
 * the chosen brand. The picker callbacks write the chosen ids into shared fields (brandId,
 * modelId, year_id, place_id, xing_id), which getAssessType reads when its delayed request runs. A
 * brand must be chosen before a model. The inner SelectPicPopupWindow lists brands grouped by
 * first letter, under a header row of fixed brand shortcuts.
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
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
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
 * Every tappable row and the assess button use this fragment as their click listener, so onClick
 * dispatches on the view id.
 */
public class AssessmentBengFragment extends BasicFragment implements
        View.OnClickListener {

    /**
     * Year ids in the order the server returned them; the popup shows them in this order and looks
     * up each label in map_year.
     */
    private List<String> list_year_id = new ArrayList<String>();
    /**
     * Maps a year id (the server's Value) to its label (Text); the picker reads the chosen id back
     * from the row's tag.
     */
    private Map<String, String> map_year = new HashMap<String, String>();

    /**
     * Location ids (the server's codeid) in server order; an empty list means the locations have
     * not been fetched yet.
     */
    private List<String> list_place_id = new ArrayList<String>();
    /**
     * Maps a location codeid to its cityname for display.
     */
    private Map<String, String> map_place = new HashMap<String, String>();

    /**
     * Brands sorted by sort letter; the same list object is handed to menuZM1 through setList, so
     * the popup's adapter reads it directly. It is fetched only while it is empty.
     */
    private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
    /**
     * Maps a chassis Value to its Text label; rebuilt together with xinglist on each successful
     * chassis fetch.
     */
    private Map<String, String> xing = new HashMap<String, String>();
    /**
     * Chassis Values in server order; the picker opens only once this is non-empty.
     */
    private ArrayList<String> xinglist = new ArrayList<String>();
    /**
     * Maps a model Value to its Text label, filled by getModelByBrandId.
     */
    private Map<String, String> models = new HashMap<String, String>();
    /**
     * Model Values for the current brand; cleared before each model fetch so models of an earlier
     * brand are not listed.
     */
    private ArrayList<String> modellist = new ArrayList<String>();

    /**
     * Display name of the chosen brand. While it is empty the model row refuses to open, and it
     * also forms the model popup's title.
     */
    private String text = "";
    private LinearLayout zhull;
    private LinearLayout ll;
    private ImageView star5, star4, star3, star2, star1;
    private ImageView iv_logo;
    private TextView tv_zhidaojia;
    private TextView tv_low;
    private TextView tv_middle;
    private TextView tv_high;
    private TextView tv_fx;

    private EditText et_4;

    /**
     * Built once in onCreateView and reused, so its list and item listener carry over between
     * openings.
     */
    SelectPicPopupWindow menuZM1;
    /**
     * Rebuilt each time the year, location or chassis popup opens; the item listeners call dismiss
     * on whatever this field holds when the row is tapped.
     */
    private MyPopupWindow menuZM;

    private TextView tv_2, tv_3, tv_5, tv_6, tv_9, tv_pp, tv_cf, tv_cc, tv_ss, tv_dc;

    public RelativeLayout rl_2, rl_3, rl_5, rl_6, rl_9;

    /**
     * Ids chosen in the pickers, sent unchanged as assessment parameters; each stays null until
     * its picker is used.
     */
    private String brandId, modelId, place_id, year_id, xing_id;

    private LinearLayout ll_sv;

    private Button button;
    private ScrollView sv;

    /**
     * Category id sent with the brand, year and assessment requests.
     */
    private String proTypeId = "36";

    private HistogramView hView;

    /**
     * Delay in milliseconds between showing the loading indicator and sending the assessment
     * request.
     */
    private int timeAni = 2000;//加载动画时间
    /**
     * Created anew for each assessment and kept, so onDestroyView can cancel a delayed request
     * that has not run yet.
     */
    private Handler handler;

    /**
     * When the view is torn down during the delay, removing the pending runnable stops it from
     * touching views that no longer exist. Clearing the loader and resetting isPG lets a recreated
     * view start a new assessment. If no assessment was ever started, handler is null and nothing
     * is done here.
     */
    @Override
    public void onDestroyView() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            SHSApplication.getInstance().cancelNetLoading();
            isPG = true;
        }
        super.onDestroyView();
    }

    /**
     * True when a new assessment may start; it is set false on start and set true again on reset,
     * failure or teardown.
     */
    private boolean isPG = true;//是否评估

    /**
     * Inflates the form and binds every view. The lists and ids are fields of the fragment, so
     * they outlive a view that is destroyed and created again while the fragment instance remains.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, the root element's layout_ attributes are not applied when
        // inflating.
        View v = inflater.inflate(R.layout.assessment_fragment1_beng, null);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        ll_sv = (LinearLayout) v.findViewById(R.id.ll_sv);
        sv = (ScrollView) v.findViewById(R.id.sv);

        // Needs an attached activity, because the popup is built on getActivity(); it starts with
        // an empty list until brands arrive.
        menuZM1 = new SelectPicPopupWindow(getActivity(), null, proTypeId);

        tv_pp = (TextView) v.findViewById(R.id.tv_pp);
        tv_cf = (TextView) v.findViewById(R.id.tv_cf);
        tv_cc = (TextView) v.findViewById(R.id.tv_cc);
        tv_ss = (TextView) v.findViewById(R.id.tv_ss);
        tv_dc = (TextView) v.findViewById(R.id.tv_dc);
        iv_logo = (ImageView) v.findViewById(R.id.iv_logo);
        rl_2 = (RelativeLayout) v.findViewById(R.id.rl_2);
        rl_3 = (RelativeLayout) v.findViewById(R.id.rl_3);
        rl_5 = (RelativeLayout) v.findViewById(R.id.rl_5);
        rl_6 = (RelativeLayout) v.findViewById(R.id.rl_6);
        rl_9 = (RelativeLayout) v.findViewById(R.id.rl_9);
        rl_2.setOnClickListener(this);
        rl_3.setOnClickListener(this);
        rl_5.setOnClickListener(this);
        rl_6.setOnClickListener(this);
        rl_9.setOnClickListener(this);

        tv_2 = (TextView) v.findViewById(R.id.tv_2);
        tv_3 = (TextView) v.findViewById(R.id.tv_3);
        tv_5 = (TextView) v.findViewById(R.id.tv_5);
        tv_6 = (TextView) v.findViewById(R.id.tv_6);
        tv_9 = (TextView) v.findViewById(R.id.tv_9);

        et_4 = (EditText) v.findViewById(R.id.et_4);

        button = (Button) v.findViewById(R.id.b_pg);

        ll = (LinearLayout) v.findViewById(R.id.ll);
        // The result panel starts hidden; its visibility decides whether the assess button starts
        // an assessment or resets the form.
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

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            // With the panel hidden, the button validates the form and starts an assessment; with
            // it shown, the button closes the panel.
            case R.id.b_pg://开始评估
                if (ll.getVisibility() == View.GONE) {
                    // Fields are checked in the order brand, model, year, location, hours,
                    // chassis, and only the first empty one is reported. The checks read the
                    // displayed texts, not the id fields.
                    if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
                        Toast.makeText(getActivity(), "请选择品牌！",
                                Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(tv_9.getText().toString().trim())) {
                        Toast.makeText(getActivity(), "请选择型号！",
                                Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
                        Toast.makeText(getActivity(), "请选择出厂年份！",
                                Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(tv_5.getText().toString().trim())) {
                        Toast.makeText(getActivity(), "请选择设备所在地！",
                                Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(et_4.getText().toString().trim())) {
                        Toast.makeText(getActivity(), "请输入小时数！",
                                Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(tv_6.getText().toString().trim())) {
                        Toast.makeText(getActivity(), "请输入汽车底盘！",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Hours above 20000 open a dialog whose button clears the field. 20000
                        // itself passes; 25000 is rejected.
                        if (StringUtil.parseCount(et_4.getText().toString()) > 20000) {
                            Alert.onlyAlertDialog(getActivity(), "小时数应在0-20000之间！", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    et_4.setText("");
                                }
                            }, null);
                        } else {
                            // isPG blocks a second request while the delay and the request are
                            // pending. It goes back to true when the panel is closed by this
                            // button, or when the request shows no result.
                            if (isPG) {
                                isPG = false;
                                getAssessType();
                            }
                        }
                    }
                } else if (ll.getVisibility() == View.VISIBLE) {
                    // Removing the chart added by the last result keeps the next result from
                    // stacking a second histogram inside zhull.
                    button.setText("开始评估");
                    zhull.removeAllViews();
                    ll.setVisibility(View.GONE);
                    isPG = true;
                }
                break;
            case R.id.rl_2://品牌
                // Each picker row ignores taps that SHSApplication reports as too fast, so one
                // burst of taps opens one popup or sends one request.
                if (!SHSApplication.getInstance().isFastClick()) {
                    // An empty list means brands were never loaded; getBrandType fetches them and
                    // opens the popup itself once they arrive.
                    if (brandlist != null && brandlist.size() == 0) {
                        getBrandType();
                    } else {
                        menuZM1.setList(brandlist);
                        // 显示窗口
                        menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main), //要求窗口，窗口需要一个view对象的东西
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                        // Row 0 of the brand list is the header of fixed shortcuts, so a tapped
                        // row maps to brandlist index position - 1; for example, row 3 selects
                        // brandlist.get(2). Clearing the model text forces a new model choice,
                        // because the old model belongs to the previous brand.
                        menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (position != 0) {
                                    text = brandlist.get(position - 1).getName();
                                    brandId = brandlist.get(position - 1).getId();
                                    tv_2.setText(text);
                                    tv_9.setText("");
                                    menuZM1.dismiss();
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.rl_3://出厂年份
                if (!SHSApplication.getInstance().isFastClick()) {
                    // Years are fetched only while the list is empty; getDateType also opens the
                    // popup once they arrive.
                    if (list_year_id != null && list_year_id.size() == 0) {
                        getDateType();
                    } else {
                        // A fresh popup each time, filled from the cached year list and labels.
                        menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
                        menuZM.setList(list_year_id);
                        menuZM.setItemList(map_year);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The row's textView holds the label as text and the id as its
                                // tag; the tag's string becomes year_id.
                                TextView textView = (TextView) view.findViewById(R.id.textView);
                                String year_name = textView.getText().toString();
                                year_id = textView.getTag().toString();
                                tv_3.setText(year_name);
                                menuZM.dismiss();
                            }
                        });
                        // 显示窗口
                        menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), //要求窗口，窗口需要一个view对象的东西
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                    }
                }
                break;
            case R.id.rl_5://设备所在地
                if (!SHSApplication.getInstance().isFastClick()) {
                    // Locations load on the first tap and getParentType opens the popup; later
                    // taps reuse the cached list.
                    if (list_place_id != null && list_place_id.size() == 0) {
                        getParentType();
                    } else {
                        menuZM = new MyPopupWindow(getActivity(), null, "设备所在地");
                        menuZM.setList(list_place_id);
                        menuZM.setItemList(map_place);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                TextView textView = (TextView) view.findViewById(R.id.textView);
                                String place_name = textView.getText().toString();
                                place_id = textView.getTag().toString();
                                tv_5.setText(place_name);
                                menuZM.dismiss();
                            }
                        });
                        // 显示窗口
                        menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), //要求窗口，窗口需要一个view对象的东西
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                    }
                }
                break;
            case R.id.rl_6://汽车底盘
                if (!SHSApplication.getInstance().isFastClick()) {
                    // On the first tap, getBrandByTypeId only loads the chassis list and opens
                    // nothing; the popup appears on the next tap, after the data has arrived.
                    if (xinglist != null && xinglist.size() == 0) {
                        getBrandByTypeId();
                    } else {
                        menuZM = new MyPopupWindow(getActivity(), null, "汽车底盘");
                        menuZM.setList(xinglist);
                        menuZM.setItemList(xing);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                TextView textView = (TextView) view.findViewById(R.id.textView);
                                String place_name = textView.getText().toString();
                                xing_id = textView.getTag().toString();
                                tv_6.setText(place_name);
                                menuZM.dismiss();
                            }
                        });
                        // 显示窗口
                        menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), //要求窗口，窗口需要一个view对象的东西
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                    }

                }
                break;
            case R.id.rl_9://型号
                if (!SHSApplication.getInstance().isFastClick()) {
                    // The model list depends on the brand, so the model row does nothing but show
                    // a toast until a brand name is set.
                    if (text.equals("")) {
                        Toast.makeText(getActivity(), "请选择品牌", Toast.LENGTH_SHORT).show();
                    } else {
                        // getModelByBrandId appends to modellist, so the list is cleared here
                        // before every fetch.
                        modellist.clear();
                        getModelByBrandId();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * 获取汽车底盘类型
     */
    private void getBrandByTypeId() {
        // Loads the chassis list; unlike the other loaders, it parses through JsonChangeTools maps
        // and does not open a popup.
        String url = "https://www.usedequipment.example/api/Product/GetRangeValue";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId", "36");
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The success value is compared with Boolean true, so the lists are refilled only
                // when the server sends a JSON boolean true. The chassis entries are in the
                // EquType array inside the data object.
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)) {
                    Map<String, Object> resultdate = JsonChangeTools.getMap(resultsuccess.get("data").toString());
                    // Cleared before refilling so repeated fetches do not duplicate entries.
                    xinglist.clear();
                    xing.clear();
                    List<Map<String, Object>> Xinglist = JsonChangeTools
                            .getList(resultdate.get("EquType").toString());
                    for (int i = 0; i < Xinglist.size(); i++) {
                        // Value is trimmed and used both as the list entry and as the map key; the
                        // trimmed Text is its label.
                        xinglist.add(Xinglist.get(i).get("Value").toString().trim());
                        xing.put(Xinglist.get(i).get("Value").toString().trim(), Xinglist.get(i).get("Text").toString().trim());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });

    }

    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    /**
     * 根据大类id获取品牌
     */
    private void getBrandType() {
        // Fetches the brands of the category, assigns each a sort letter, sorts them, and opens
        // the brand popup with them.
        String url = "https://www.usedequipment.example/api/Product/GetNewBrandByProType";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId", proTypeId);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The response can arrive after the fragment is detached; returning early avoids
                // using a null activity for the popup and toasts.
                if (getActivity() == null) return;
                try {
                    JSONObject object = new JSONObject(t);
                    boolean success = object.getBoolean("success");
                    if (success) {
                        JSONArray data = object.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            PersonDto p = new PersonDto();
                            p.setName(data.getJSONObject(i).getString("Text"));
                            p.setId(data.getJSONObject(i).getString("Value"));
                            // Brands whose first character is 厦 are filed under X directly. Every
                            // other brand takes the uppercased first letter of
                            // StringUtil.getPinYin(name), and anything outside A–Z is filed under
                            // #.
                            if (p.getName().subSequence(0, 1).equals("厦")) {
                                p.setSortLetters("X");
                            } else {
                                String sortString = StringUtil.getPinYin(data.getJSONObject(i).getString("Text")).substring(0, 1).toUpperCase();
                                // 正则表达式，判断首字母是否是英文字母
                                if (sortString.matches("[A-Z]")) {
                                    p.setSortLetters(sortString.toUpperCase());
                                } else {
                                    p.setSortLetters("#");
                                }
                            }
                            // Appends to brandlist; the tap handler calls this only while
                            // brandlist is empty.
                            brandlist.add(p);
                        }
                        // Sorting groups brands by letter, which getPositionForSection and the
                        // section headers need, since both find the first row of each letter.
                        Collections.sort(brandlist, pinyinComparator);
                        menuZM1.setList(brandlist);
                        // 显示窗口
                        menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main), //要求窗口，窗口需要一个view对象的东西
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                        // The same item handling as the tap handler: row 0 is the header, so the
                        // brand is taken from position - 1 and the model text is cleared.
                        menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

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
                    // A malformed body or a missing key shows a toast instead of the popup.
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(getActivity(), "网络异常......",
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 根据品牌id获取型号
     */
    private void getModelByBrandId() {
        // Fetches the models of brandId and opens a model popup titled with the brand name; it
        // runs on every tap of the model row.
        String url = "https://www.usedequipment.example/api/Product/GetNewModel";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("brandId", brandId);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                if (getActivity() == null) return;
                try {
                    JSONObject object = new JSONObject(t);
                    boolean success = object.getBoolean("success");
                    // A local popup that the item listener captures, so the tapped row dismisses
                    // this popup and not the shared menuZM field.
                    final MyPopupWindowTwo menuZM;
                    if (success) {
                        JSONArray data = object.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            // Model Values are appended to modellist, which the tap handler has
                            // just cleared, and each Value is mapped to its Text label.
                            modellist.add(data.getJSONObject(i).getString(
                                    "Value"));
                            models.put(
                                    data.getJSONObject(i).getString("Value"),
                                    data.getJSONObject(i).getString("Text"));
                        }
                        // The title is the brand name followed by 型号.
                        menuZM = new MyPopupWindowTwo(getActivity(), null,
                                text + "型号");
                        menuZM.setList(modellist);
                        menuZM.setItemList(models);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                TextView textView = (TextView) view .findViewById(R.id.textView);
                                // This local text shadows the brand-name field, so choosing a
                                // model leaves the brand name unchanged.
                                String text = textView.getText().toString();
                                modelId = textView.getTag().toString();
                                tv_9.setText(text);
                                menuZM.dismiss();
                            }
                        });
                        menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), //要求窗口，窗口需要一个view对象的东西
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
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
     * 获取出厂日期
     */
    private void getDateType() {
        // Fetches the factory years for the category and opens the year popup; the year id sent
        // later is the chosen Value.
        String url = "https://www.usedequipment.example/api/Assess/GetDateListByType";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("typeid", proTypeId);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                try {
                    JSONObject object = new JSONObject(t);
                    boolean success = object.getBoolean("success");
                    // When success is false only a toast is shown; the list stays empty, so the
                    // next tap fetches again.
                    if (success) {
                        JSONArray data = object.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject json = data.getJSONObject(i);
                            list_year_id.add(json.getString("Value"));
                            map_year.put(json.getString("Value"), json.getString("Text"));
                        }
                        menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
                        menuZM.setList(list_year_id);
                        menuZM.setItemList(map_year);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                TextView textView = (TextView) view.findViewById(R.id.textView);
                                String year_name = textView.getText().toString();
                                year_id = textView.getTag().toString();
                                tv_3.setText(year_name);
                                menuZM.dismiss();
                            }
                        });
                        // 显示窗口
                        menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), //要求窗口，窗口需要一个view对象的东西
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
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
                    Toast.makeText(getActivity(), "网络异常......",
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 根据父级id获取所在地
     */
    private void getParentType() {
        // Fetches the areas under parent id "0" and opens the location popup; the chosen codeid is
        // later sent as Provinceid.
        String url = "https://www.usedequipment.example/api/Pcc/GetAreaListByParentId";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("parentId", "0");
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                try {
                    JSONObject object = new JSONObject(t);
                    boolean success = object.getBoolean("success");
                    if (success) {
                        JSONArray data = object.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject json = data.getJSONObject(i);
                            // Locations use codeid as the id and cityname as the label, where the
                            // other lists use Value and Text.
                            list_place_id.add(json.getString("codeid"));
                            map_place
                                    .put(json.getString("codeid"), json.getString("cityname"));
                        }
                        menuZM = new MyPopupWindow(getActivity(), null, "设备所在地");
                        menuZM.setList(list_place_id);
                        menuZM.setItemList(map_place);

                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                TextView textView = (TextView) view.findViewById(R.id.textView);
                                String place_name = textView.getText().toString();
                                place_id = textView.getTag().toString();
                                tv_5.setText(place_name);
                                menuZM.dismiss();
                            }
                        });
                        // 显示窗口
                        menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), //要求窗口，窗口需要一个view对象的东西
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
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
                    Toast.makeText(getActivity(), "网络异常......",
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取评估结果
     */
    private void getAssessType() {
        // Shows the loading indicator, then sends the request after timeAni milliseconds. The
        // parameters are read when the runnable runs, so an edit made during the delay is what
        // gets sent.
        SHSApplication.getInstance().showNetLoading(getActivity());
        // Built on the main thread inside onClick, so the runnable also runs on the main thread
        // and may read the views.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String url = "https://www.usedequipment.example/api/Assess/GetAssResult";
                AjaxParams ajaxParams = new AjaxParams();
                // id and Asstype carry fixed values; parameters this form does not collect are
                // sent as empty strings.
                ajaxParams.put("id", "1");
                ajaxParams.put("Typeid", proTypeId);// 大类id
                ajaxParams.put("Brandid", brandId);
                ajaxParams.put("Modelid", modelId);
                ajaxParams.put("Provinceid", place_id);// 省份id
                // Hours are sent as the raw typed text; the 20000 check only gates the request.
                ajaxParams.put("Hours", et_4.getText().toString());// 小时数
                ajaxParams.put("Year", year_id);
                ajaxParams.put("Isoriginal", "");
                ajaxParams.put("Ishammer", "");
                ajaxParams.put("Asstype", "2");
                ajaxParams.put("DrivingMode", "");
                ajaxParams.put("WalkingWay", "");
                ajaxParams.put("TerrainType", "");
                ajaxParams.put("PscType", "");
                ajaxParams.put("ChassisType", xing_id);// 汽车底盘id

                http.post(url, ajaxParams, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        try {
                            // The loader is dismissed before the detachment check, so it is closed
                            // even when the fragment has gone.
                            SHSApplication.getInstance().cancelNetLoading();
                            if (getActivity() == null) return;
                            // The panel is shown and the button relabelled before the body is
                            // parsed. A false success flag or a malformed body hides the panel
                            // again and restores the button.
                            button.setText("再次评估");
                            ll.setVisibility(View.VISIBLE);
                            MobclickAgent.onEvent(getActivity(), "pingguing");
                            StatService.onEvent(getActivity(),
                                    "pingguing", "评估次数", 1);
                            // Posted so the scroll runs after the panel, just made visible, has
                            // been laid out. The target is the content height minus the panel
                            // height; with ll_sv at 2400 px and ll at 900 px, it scrolls to y =
                            // 1500.
                            sv.post(new Runnable() {
                                public void run() {
                                    sv.scrollTo(0, ll_sv.getMeasuredHeight() - ll.getMeasuredHeight());
                                }
                            });
                            JSONObject object = new JSONObject(t);
                            boolean success = object.getBoolean("success");
                            if (success) {
                                // A brand name of up to 10 characters is followed directly by the
                                // model; an 11-character name puts the model on a second line.
                                if (tv_2.getText().toString().length() <= 10) {
                                    tv_pp.setText(tv_2.getText().toString()
                                            + tv_9.getText().toString());
                                } else {
                                    tv_pp.setText(tv_2.getText().toString()
                                            + "\n" + tv_9.getText().toString());
                                }
                                tv_cf.setText(tv_5.getText().toString());
                                // Year and hours are echoed from the form with 年 and 小时 appended.
                                tv_cc.setText(tv_3.getText().toString() + "年");
                                tv_ss.setText(et_4.getText().toString() + "小时");
                                tv_dc.setText(tv_6.getText().toString());
                                // 获取具体的数据
                                JSONObject data = object.getJSONObject("data");
                                // Shows a placeholder while loading and a fallback image on
                                // failure, caches in memory and on disk, and decodes as RGB_565,
                                // which uses 2 bytes per pixel instead of ARGB_8888's 4.
                                DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .showImageOnLoading(R.drawable.progress_round)
                                        .showImageOnFail(R.drawable.noload)
                                        .cacheInMemory(true)
                                        .cacheOnDisk(true)
                                        .bitmapConfig(Bitmap.Config.RGB_565)
                                        .build();

                                ImageLoader.getInstance().displayImage(
                                        data.getString("BrandUrl"), iv_logo, options);
                                // Prices are shown as the server's strings with 万 appended,
                                // without numeric parsing.
                                tv_low.setText(data.getString("SPrice") + "万");
                                tv_middle.setText(data.getString("Price") + "万");
                                tv_high.setText(data.getString("BPrice") + "万");
                                tv_zhidaojia.setText(data.getString("NewCarPrice") + "万");
                                tv_fx.setText(data.getString("Analysisdata"));
                                // Stars must exactly match one of the strings 0.0 to 5.0 in steps
                                // of 0.5. Stars fill from star5 down to star1, whole stars as
                                // star_all and a half as star_half; for "3.5", star5 to star3 are
                                // full, star2 is half and star1 is empty. Any other string, such
                                // as "3" or "3.50", leaves the star images as they were.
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

                                // Each Trend entry is read as a string and parsed into a double,
                                // so the server may send either numbers or numeric strings.
                                JSONArray jArrayTrend = data.getJSONArray("Trend");
                                double[] progress = new double[jArrayTrend.length()];
                                for (int i = 0; i < jArrayTrend.length(); i++) {
                                    progress[i] = Double.parseDouble(jArrayTrend
                                            .getString(i));
                                }

                                // TrendTime supplies the labels that are handed to HistogramView
                                // alongside the Trend values.
                                JSONArray jArrayTrendTime = data.getJSONArray("TrendTime");
                                String[] xWeeks = new String[jArrayTrendTime.length()];
                                for (int i = 0; i < jArrayTrendTime.length(); i++) {
                                    xWeeks[i] = jArrayTrendTime.getString(i);
                                }

                                // Margins on LinearLayout.LayoutParams are in pixels, not
                                // density-independent units.
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp.leftMargin = 40;
                                lp.rightMargin = 70;
                                lp.topMargin = 40;
                                lp.bottomMargin = 40;
                                hView = new HistogramView(getActivity(), xWeeks,
                                        progress);
                                hView.setId(0);
                                hView.setLayoutParams(lp);
                                // The chart lives in zhull until the button's reset branch removes
                                // it.
                                zhull.addView(hView);
                            } else {
                                // A false success flag undoes the panel shown above and frees the
                                // button for another attempt.
                                button.setText("开始评估");
                                ll.setVisibility(View.GONE);
                                isPG = true;
                                Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A JSONException raised while parsing or reading any data key lands
                            // here; labels already filled stay set, but the panel is hidden again.
                            button.setText("开始评估");
                            ll.setVisibility(View.GONE);
                            isPG = true;
                            SHSApplication.getInstance().cancelNetLoading();
                            Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        try {
                            // The panel was never shown on failure, so only the flag, the loader
                            // and a toast are handled; the try guards the toast against a detached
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
        },timeAni);
    }

    /**
     * View-type ids for the brand adapter; ListView requires them to lie from 0 to
     * getViewTypeCount() - 1.
     */
    private int TYPE1 = 0;
    private int TYPE2 = 1;

    /**
     * 品牌选择弹窗
     */
    public class SelectPicPopupWindow extends PopupWindow {
        /**
         * The popup's root view. Touches above its pop_layout dismiss the popup, and the cancel
         * button dismisses it as well.
         */
        private View mMenuView;
        private Button btn_cancel;
        private ListView sortListView;
        private SideBar sideBar;
        private TextView dialog;
        private SortAdapter adapter;
        /**
         * Replaced by reference in setList; the fragment passes brandlist itself, so the adapter
         * reads that list.
         */
        private List<PersonDto> list = new ArrayList<PersonDto>();
        Context context;
        private String proTypeId;

        /**
         * Notifies the adapter before returning the list, so a call also refreshes the rows.
         */
        public List<PersonDto> getList() {
            adapter.notifyDataSetChanged();
            return list;
        }

        /**
         * Replaces the empty listener set in the constructor. Positions include the header at 0,
         * so callers subtract one to index the list.
         */
        public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            sortListView.setOnItemClickListener(listener);
        }

        /**
         * Stores the reference and refreshes the rows; the adapter holds no copy of its own.
         */
        public void setList(List<PersonDto> list) {
            this.list = list;
            adapter.notifyDataSetChanged();
        }

        /**
         * Inflates the popup layout, wires the cancel button, the side bar and the adapter, then
         * sets the popup to full width, content height, focusable, with a bottom animation and a
         * translucent black backdrop.
         */
        @SuppressLint("InflateParams") public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, String proTypeId) {
            super(context);
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.select_popwindow, null);
            this.proTypeId = proTypeId;
            btn_cancel = (Button) mMenuView.findViewById(R.id.button1);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });

            sortListView = (ListView) mMenuView.findViewById(R.id.listView);
            sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
            dialog = (TextView) mMenuView.findViewById(R.id.dialog);
            // The side bar is given the dialog TextView from the popup's layout.
            sideBar.setTextView(dialog);
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    // 该字母首次出现的位置
                    int position = adapter.getPositionForSection(s.charAt(0));
                    // Adding 1 skips the header row. For example, if the first brand under C is at
                    // list index 4, ListView row 5 is selected; an unknown letter jumps to the
                    // top.
                    if (position != -1) {
                        sortListView.setSelection(position + 1);
                    } else {
                        sortListView.setSelection(0);
                    }
                }
            });
            // A placeholder that does nothing, until the fragment installs the real listener
            // through setOnItemClickListener.
            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
            adapter = new SortAdapter();
            sortListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            setContentView(mMenuView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setAnimationStyle(R.style.AnimBottom);
            // Translucent black, drawn behind the popup's content.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            setBackgroundDrawable(dw);
            // Only a finger lifted above the top edge of pop_layout dismisses the popup. Returning
            // true consumes every touch on the root view.
            mMenuView.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    int height = mMenuView.findViewById(R.id.pop_layout)
                            .getTop();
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
         * ListView适配器
         */
        public class SortAdapter extends BaseAdapter implements SectionIndexer {

            /**
             * Shows a header of hot brands at row 0, then every brand with a letter heading above
             * the first brand of each letter.
             */
            @Override
            public int getCount() {
                // One row more than there are brands, for the header.
                return list.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                // Row 0 has no brand, so it returns null; row n returns list index n - 1.
                return position == 0 ? null : list.get(position - 1);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public int getItemViewType(int position) {
                // Row 0 uses the header layout and every other row the brand layout, so recycled
                // views are reused only for rows of the same type.
                return position == 0 ? TYPE1 : TYPE2;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            /**
             * Inflates a view only when none is recycled, and keeps the looked-up children in a
             * holder stored as the view's tag. The view type tells which holder the tag contains.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup arg2) {
                ViewHolder1 viewHolder1 = null;
                ViewHolder2 viewHolder2 = null;
                int type = getItemViewType(position);

                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    if (type == TYPE1) {
                        convertView = inflater.inflate(R.layout.sort_item_seven,
                                arg2, false);
                        viewHolder1 = new ViewHolder1();
                        viewHolder1.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
                        viewHolder1.title = (TextView) convertView.findViewById(R.id.title);
                        viewHolder1.title1 = (TextView) convertView.findViewById(R.id.title1);
                        viewHolder1.title2 = (TextView) convertView.findViewById(R.id.title2);
                        viewHolder1.title3 = (TextView) convertView.findViewById(R.id.title3);
                        viewHolder1.total = (TextView) convertView.findViewById(R.id.total);
                        viewHolder1.total1 = (TextView) convertView.findViewById(R.id.total1);
                        viewHolder1.total2 = (TextView) convertView.findViewById(R.id.total2);
                        viewHolder1.total3 = (TextView) convertView.findViewById(R.id.total3);
                        viewHolder1.botal = (TextView) convertView.findViewById(R.id.botal);
                        viewHolder1.botal1 = (TextView) convertView.findViewById(R.id.botal1);
                        viewHolder1.botal2 = (TextView) convertView.findViewById(R.id.botal2);
                        viewHolder1.botal3 = (TextView) convertView.findViewById(R.id.botal3);
                        // The header's fixed shortcuts set the brand name and id directly,
                        // bypassing the list, and clear the model text just as a list pick does.
                        viewHolder1.title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text = "大象";
                                brandId = "292";
                                tv_2.setText("大象");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        // 三一重工
                        viewHolder1.title1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text = "三一重工";
                                brandId = "288";
                                tv_2.setText("三一重工");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        // 中联重科
                        viewHolder1.title2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text = "中联重科";
                                brandId = "289";
                                tv_2.setText("中联重科");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });

                        // The holder is stored so a recycled header view skips the findViewById
                        // calls; its click listeners stay attached to the recycled view.
                        convertView.setTag(viewHolder1);
                    } else {
                        convertView = inflater.inflate(R.layout.sort_item,
                                arg2, false);
                        viewHolder2 = new ViewHolder2();
                        viewHolder2.tvTitle = (TextView) convertView.findViewById(R.id.title);
                        viewHolder2.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
                        convertView.setTag(viewHolder2);
                    }
                } else {
                    if (type == TYPE1) {

                        viewHolder1 = (ViewHolder1) convertView.getTag();
                    } else if (type == TYPE2) {
                        viewHolder2 = (ViewHolder2) convertView.getTag();
                    }
                }
                if (type == TYPE1) {
                    // The header row's only changing text is its caption.
                    viewHolder1.tvLetter.setText("热门品牌");
                } else {
                    // ListView rows are shifted by one relative to the list because of the header,
                    // so row 5 shows list.get(4).
                    PersonDto mContent = list.get(position - 1);

                    // 根据position获取分类的首字母的Char ascii值
                    int section = getSectionForPosition(position - 1);

                    viewHolder2.tvTitle.setText(mContent.getName());

                    // 如果当前位置等于该分类首字母的Char的位置
                    // ，则认为应该显示标题
                    if (position - 1 == getPositionForSection(section)) {
                        viewHolder2.tvLetter.setVisibility(View.VISIBLE);
                        viewHolder2.tvLetter.setText(mContent.getSortLetters());
                    } else {
                        viewHolder2.tvLetter.setVisibility(View.GONE);
                    }
                }

                return convertView;
            }

            final class ViewHolder2 {
                TextView tvLetter;
                TextView tvTitle;
            }

            final class ViewHolder1 {
                TextView tvLetter;
                TextView title;
                TextView total;
                TextView botal;
                TextView title1;
                TextView total1;
                TextView botal1;

                TextView title2;
                TextView total2;
                TextView botal2;

                TextView title3;
                TextView total3;
                TextView botal3;
            }

            @SuppressLint("DefaultLocale")
            @Override
            public int getSectionForPosition(int position) {
                // Returns the character code of the first sort letter of the brand at this list
                // index (not the ListView row), so 'B' gives 66.
                return list.get(position).getSortLetters().charAt(0);
            }

            @Override
            public int getPositionForSection(int section) {
                // Scans from the start and returns the first list index whose uppercased sort
                // letter equals section, or -1 if none does. With sort letters A, A, B, C, section
                // 'B' gives 2. The scan costs O(n) for each row drawn.
                for (int i = 0; i < list.size(); i++) {
                    String sortStr = list.get(i).getSortLetters();
                    char firstChar = sortStr.toUpperCase().charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }

                return -1;
            }

            @SuppressLint("DefaultLocale")
            private String getAlpha(String str) {
                // Takes the first character of the trimmed string, uppercased; anything outside
                // A–Z maps to #.
                String sortStr = str.trim().substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortStr.matches("[A-Z]")) {
                    return sortStr;
                } else {
                    return "#";
                }
            }

            @SuppressLint("DefaultLocale")
            @Override
            public Object[] getSections() {
                return null;
            }

        }
    }

}
