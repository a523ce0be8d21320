/*
 * Collects the details of one used vehicle through bottom popups and a mileage field, then
 * requests a price assessment and draws the result panel. Brand, year and location lists are
 * fetched on the first tap of their row and cached in fields. The model list is refetched for the
 * current brandId on every tap, and one request fills both the chassis and capacity lists. Each
 * pick stores an id in a field (brandId, modelId, year_id, place_id, xing_id, ton_id) and the
 * visible name in a TextView. The button checks those TextViews, then getAssessType posts the ids
 * after a delay of timeAni milliseconds, with isPG blocking a second request until the panel ll is
 * closed or the request ends without a result. The nested SelectPicPopupWindow lists brands sorted
 * by letter, with a side index and a header row of fixed brands.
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

public class AssessmentJiaoFragment extends BasicFragment implements
        View.OnClickListener {
    /**
     * Brand popup, built once in onCreateView and reused on every later tap of rl_2; its rows come
     * from brandlist through setList.
     */
    SelectPicPopupWindow menuZM1;
    private TextView tv_3, tv_9, tv_pp, tv_cf, tv_cc, tv_ss, tv_dc,
            tv_2, tv_5, tv_6, tv_7, tv_yz, tv_low,
            tv_middle, tv_high, tv_zhidaojia, tv_fx;
    private String year_id;
    /**
     * Year ids in server order; map_year maps each id to its display text, and both are handed to
     * MyPopupWindow. While the list is empty, a tap on rl_3 fetches it instead of opening the
     * popup.
     */
    private List<String> list_year_id = new ArrayList<String>();
    private Map<String, String> map_year = new HashMap<String, String>();
    /**
     * Location ids in server order, with map_place mapping each id to its display name; same
     * pattern as the year pair above.
     */
    private List<String> list_place_id = new ArrayList<String>();
    private Map<String, String> map_place = new HashMap<String, String>();
    private EditText et_4;
    private String place_id;
    /**
     * Brands as filled by getBrandType and then sorted by sort letter. A popup row at position p
     * shows brandlist.get(p - 1), because row 0 is the adapter's header.
     */
    private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
    private MyPopupWindow menuZM;
    private ImageView iv_logo;
    private LinearLayout ll, zhull;
    private Button button;
    /**
     * Ids sent with the assessment request. Each stays null until its popup is used, and brandId
     * is also the parameter of the model request.
     */
    private String brandId, modelId, xing_id, ton_id;
    /**
     * Chassis options: xinglist holds the Value ids in server order and xing maps each id to its
     * Text label. The ton pair below holds the capacity options, and getBrandByTypeId fills both
     * pairs from one response.
     */
    private Map<String, String> xing = new HashMap<String, String>();
    private ArrayList<String> xinglist = new ArrayList<String>();
    private Map<String, String> ton = new HashMap<String, String>();
    private ArrayList<String> tonlist = new ArrayList<String>();
    /**
     * Model options for the current brand: modellist holds the ids and models maps id to label.
     * rl_9 clears modellist before each fetch.
     */
    private Map<String, String> models = new HashMap<String, String>();
    private ArrayList<String> modellist = new ArrayList<String>();
    /**
     * Rating stars; the result code fills star5 first and star1 last.
     */
    private ImageView star1, star2, star3, star4, star5;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private HistogramView hView;
    private ScrollView sv;
    private LinearLayout ll_sv;
    private RelativeLayout rl_2, rl_3, rl_5, rl_6, rl_7, rl_9, rl_chui_no,
            rl_chui_yes;
    /**
     * Type id sent to the brand, year, assessment and brand-popup code. getBrandByTypeId sends the
     * same value as a literal, so a change here does not reach that request.
     */
    private String proTypeId = "37";
    private String chui = "BT001";
    /**
     * Delay in milliseconds between tapping the button and sending the request; the loading
     * indicator shows during it. With 2000 the request starts two seconds after the tap.
     */
    private int timeAni = 2000;
    /**
     * Created anew by each getAssessType call; onDestroyView uses the latest one to drop a delayed
     * request that has not run yet.
     */
    private Handler handler;

    /**
     * Removes any pending delayed request, closes the loading indicator and sets isPG back to
     * true. This runs only when handler is non-null, that is after at least one assessment was
     * started.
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
     * Guards the assessment button. It is set false when a request starts and set back to true
     * when the result panel is closed or the request shows no result, so repeated taps while ll
     * is hidden send one request.
     */
    private boolean isPG=true;

    /**
     * Inflates the form, binds every view field and hides the result panel. menuZM1 is built here
     * with getActivity(), so the fragment must already be attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.assessment_fragment1_jiao, null);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        ll_sv = (LinearLayout) v.findViewById(R.id.ll_sv);
        sv = (ScrollView) v.findViewById(R.id.sv);
        tv_pp = (TextView) v.findViewById(R.id.tv_pp);
        tv_cf = (TextView) v.findViewById(R.id.tv_cf);
        tv_cc = (TextView) v.findViewById(R.id.tv_cc);
        tv_ss = (TextView) v.findViewById(R.id.tv_ss);
        tv_dc = (TextView) v.findViewById(R.id.tv_dc);
        tv_yz = (TextView) v.findViewById(R.id.tv_yz);
        iv_logo = (ImageView) v.findViewById(R.id.iv_logo);
        menuZM1 = new SelectPicPopupWindow(getActivity(), null, proTypeId);
        rl_2 = (RelativeLayout) v.findViewById(R.id.rl_2);
        rl_3 = (RelativeLayout) v.findViewById(R.id.rl_3);
        rl_5 = (RelativeLayout) v.findViewById(R.id.rl_5);
        rl_6 = (RelativeLayout) v.findViewById(R.id.rl_6);
        rl_7 = (RelativeLayout) v.findViewById(R.id.rl_7);
        rl_9 = (RelativeLayout) v.findViewById(R.id.rl_9);
        rl_2.setOnClickListener(this);
        rl_3.setOnClickListener(this);
        rl_5.setOnClickListener(this);
        rl_6.setOnClickListener(this);
        rl_7.setOnClickListener(this);
        rl_9.setOnClickListener(this);
        tv_2 = (TextView) v.findViewById(R.id.tv_2);
        tv_3 = (TextView) v.findViewById(R.id.tv_3);
        tv_5 = (TextView) v.findViewById(R.id.tv_5);
        tv_6 = (TextView) v.findViewById(R.id.tv_6);
        tv_7 = (TextView) v.findViewById(R.id.tv_7);
        tv_9 = (TextView) v.findViewById(R.id.tv_9);

        et_4 = (EditText) v.findViewById(R.id.et_4);
        button = (Button) v.findViewById(R.id.b_pg);
        ll = (LinearLayout) v.findViewById(R.id.ll);
        // Starting hidden makes the first button tap take the validation branch in onClick.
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
    public void onClick(View v) {
        // Dispatches taps from the assessment button and from the six picker rows, all of which
        // were given this listener in onCreateView.
        switch (v.getId()) {
            case R.id.b_pg:
                // The button does two jobs depending on the panel: while ll is hidden it validates
                // and starts an assessment, while ll is shown it closes the result.
                if(ll.getVisibility()==View.GONE){
                    // Fields are checked in this order: brand, model, year, location, mileage,
                    // chassis and capacity. The first empty one shows a toast naming it and ends
                    // the tap. The check reads the displayed texts, not the id fields.
                    if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
                        Toast.makeText(
                                getActivity(),
                                "请选择品牌！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(tv_9.getText().toString().trim())) {
                        Toast.makeText(
                                getActivity(),
                                "请选择型号！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
                        Toast.makeText(
                                getActivity(),
                                "请选择出厂年份！", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    if (TextUtils.isEmpty(tv_5.getText().toString().trim())) {
                        Toast.makeText(
                                getActivity(),
                                "请选择设备所在地！",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(et_4.getText().toString().trim())) {
                        Toast.makeText(
                                getActivity(),
                                "请输入公里数！",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (TextUtils.isEmpty(tv_6.getText().toString().trim())) {
                        Toast.makeText(
                                getActivity(),
                                "请选择设底盘！",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(tv_7.getText().toString().trim())) {
                        Toast.makeText(
                                getActivity(),
                                "请选择装载容量！",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                // Text that does not parse as an int, including digits past the int range such as
                // 99999999999, counts as out of range, and so does any value above 300000. For
                // example 300000 passes and 300001 opens the alert.
                boolean outOfRange;
                try {
                    outOfRange = Integer.parseInt(et_4.getText().toString().trim())>300000;
                } catch (NumberFormatException e) {
                    outOfRange = true;
                }
                if(outOfRange){
                    // Clicking the alert's button empties the mileage field so the user has to
                    // type a new value.
                    Alert.onlyAlertDialog(getActivity(), "公里数数应在0-300000之间！",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    et_4.setText("");
                                }
                            }, null);
                    return;
                }


                    // isPG becomes false before the request is scheduled. It goes back to true
                    // when the panel is closed, when the server reports no success, on a JSON
                    // error, on a network failure or in onDestroyView.
                    if(isPG){
                        isPG=false;
                        getAssessType();
                    }
                }else if(ll.getVisibility()==View.VISIBLE){
                    button.setText("开始评估");
                    zhull.removeAllViews();
                    ll.setVisibility(View.GONE);
                    isPG=true;
                }
                break;

            // Brand row: isFastClick is checked first to ignore rapid repeat taps. An empty
            // brandlist triggers getBrandType, which opens the popup itself when the data arrives;
            // otherwise the cached list is shown and the listener is set again.
            case R.id.rl_2:
                if (!SHSApplication.getInstance().isFastClick()) {
                    if(brandlist!=null&&brandlist.size()==0){
                        getBrandType();
                    }else{
                        menuZM1.setList(brandlist);
                        menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                // Row 0 is the header; its own buttons handle its taps. A pick
                                // from the list also clears the model text, so validation asks for
                                // a model of the new brand.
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
            // Year row: a new MyPopupWindow is built on each open from the cached list and map.
            // The listener reads the display name from the tapped row's textView and the year id
            // from that view's tag.
            case R.id.rl_3:
                if (!SHSApplication.getInstance().isFastClick()) {
                    if(list_year_id!=null&&list_year_id.size()==0){
                        getDateType();
                    }else{
                        menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
                        menuZM.setList(list_year_id);
                        menuZM.setItemList(map_year);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                TextView tv = (TextView) view
                                        .findViewById(R.id.textView);
                                String year_name = tv.getText().toString();
                                year_id = tv.getTag().toString();
                                tv_3.setText(year_name);
                                menuZM.dismiss();
                            }
                        });
                        menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }

                break;

            // Location row, same pattern as the year row; the chosen row's tag becomes place_id
            // and its text goes to tv_5.
            case R.id.rl_5:
                if (!SHSApplication.getInstance().isFastClick()) {
                    if(list_place_id!=null&&list_place_id.size()==0){
                        getParentType();
                    }else{
                        menuZM = new MyPopupWindow(getActivity(), null, "设备所在地");
                        menuZM.setList(list_place_id);
                        menuZM.setItemList(map_place);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                TextView tv = (TextView) view
                                        .findViewById(R.id.textView);
                                String place_name = tv.getText().toString();
                                place_id = tv.getTag().toString();
                                tv_5.setText(place_name);
                                menuZM.dismiss();
                            }
                        });
                        menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }

                break;
            // Chassis row: while xinglist is empty the tap only starts getBrandByTypeId, which
            // fills the lists but opens no popup, so the options appear on the next tap once the
            // response has arrived.
            case R.id.rl_6:
                if (!SHSApplication.getInstance().isFastClick()) {
                    if(xinglist!=null&&xinglist.size()==0){
                        getBrandByTypeId();
                    }else{
                        menuZM = new MyPopupWindow(getActivity(), null, "底        盘");
                        menuZM.setList(xinglist);
                        menuZM.setItemList(xing);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                TextView tv = (TextView) view
                                        .findViewById(R.id.textView);
                                String place_name = tv.getText().toString();
                                xing_id = tv.getTag().toString();
                                tv_6.setText(place_name);
                                menuZM.dismiss();
                            }
                        });
                        menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
                break;

            // Capacity row: it shares getBrandByTypeId with the chassis row, so once either row
            // has loaded, tonlist and xinglist are both filled, unless the server sent no entries
            // for one of them.
            case R.id.rl_7:
                if (!SHSApplication.getInstance().isFastClick()) {
                    if(tonlist!=null&&tonlist.size()==0){
                        getBrandByTypeId();
                    }else{
                        menuZM = new MyPopupWindow(getActivity(), null, "装载容量");
                        menuZM.setList(tonlist);
                        menuZM.setItemList(ton);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                TextView tv = (TextView) view
                                        .findViewById(R.id.textView);
                                String place_name = tv.getText().toString();
                                ton_id = tv.getTag().toString();
                                tv_7.setText(place_name);
                                menuZM.dismiss();
                            }
                        });
                        menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }

                break;
            // Model row: text holds the selected brand name and is "" until a brand is picked.
            // Each tap clears modellist and fetches again for the current brandId, so the models
            // match the latest brand.
            case R.id.rl_9:
                if (!SHSApplication.getInstance().isFastClick()) {
                    if (text.equals("")) {
                        Toast.makeText(getActivity(), "请选择品牌", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    modellist.clear();
                    getModelByBrandId();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the chassis and capacity options with a GET. The reply is turned into maps by
     * JsonChangeTools, and success is compared with equals(true), so it must map to a Boolean
     * true. EquType entries fill xinglist and xing, and Fill entries fill tonlist and ton, each
     * keyed by the trimmed Value with the trimmed Text as label. On failure only the base callback
     * runs.
     */
    private void getBrandByTypeId() {
        String url = "https://www.usedtrucks.example/api/Product/GetRangeValue";
        AjaxParams params = new AjaxParams();
        params.put("proTypeId", "37");
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(arg0);
                if (resultsuccess.get("success").equals(true)) {
                    Map<String, Object> data = JsonChangeTools.getMap(resultsuccess.get("data").toString());

                    // All four collections are cleared before being refilled, so a repeated load
                    // replaces the options instead of appending duplicates.
                    xinglist.clear();
                    xing.clear();
                    tonlist.clear();
                    ton.clear();
                    List<Map<String, Object>> Xinglist = JsonChangeTools.getList(data.get("EquType").toString());
                    // One counter serves both loops; each for statement resets it to zero.
                    int i ;
                    for (i = 0; i < Xinglist.size(); i++) {
                        xinglist.add(Xinglist.get(i).get("Value").toString().trim());
                        xing.put(Xinglist.get(i).get("Value").toString().trim(), Xinglist.get(i).get("Text").toString().trim());
                    }
                    List<Map<String, Object>> Tonlist = JsonChangeTools.getList(data.get("Fill").toString());
                    for (i = 0; i < Tonlist.size(); i++) {
                        tonlist.add(Tonlist.get(i).get("Value").toString().trim());
                        ton.put(Tonlist.get(i).get("Value").toString().trim(), Tonlist.get(i).get("Text").toString().trim());
                    }
                }

            }
            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                super.onFailure(arg0, arg1, arg2);

            }
        });


    }

    /**
     * Fetches the brands for proTypeId, appends them to brandlist, sorts them and opens the brand
     * popup. It is called only while brandlist is empty, so appending without clearing does not
     * duplicate entries.
     */
    private void getBrandType() {
        String url = "https://www.usedtrucks.example/api/Product/GetNewBrandByProType";
        AjaxParams params = new AjaxParams();
        params.put("proTypeId", proTypeId);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                // The popup needs the activity for its anchor view, so a reply that arrives after
                // the fragment is detached is dropped.
                if (getActivity() == null) return;
                try {
                    JSONObject object = new JSONObject(arg0);
                    if (object.getBoolean("success")) {
                        JSONArray array1 = object.getJSONArray("data");
                        for (int i = 0; i < array1.length(); i++) {
                            PersonDto dto = new PersonDto();
                            // Each brand takes Text as its display name and Value as its id.
                            dto.setName(array1.getJSONObject(i).getString(
                                    "Text"));
                            dto.setId(array1.getJSONObject(i).getString("Value"));
                            // Names starting with this one character always get the sort letter
                            // "X", whatever StringUtil.getPinYin returns for them.
                            if(dto.getName().subSequence(0,1).equals("厦")){
                                dto.setSortLetters("X");
                            }else {
                                // Other names use the first character of their pinyin, uppercased:
                                // a pinyin starting with "b" gives "B", and one starting with a
                                // digit gives "#". SortAdapter later groups rows by these letters.
                                String pinyin = StringUtil.getPinYin(array1
                                        .getJSONObject(i).getString("Text"));
                                String sortString = pinyin.substring(0, 1)
                                        .toUpperCase();
                                if (sortString.matches("[A-Z]")) {
                                    dto.setSortLetters(sortString.toUpperCase());
                                } else {
                                    dto.setSortLetters("#");
                                }
                            }
                            brandlist.add(dto);
                        }
                        // 根据a-z进行排序源数据
                        Collections.sort(brandlist, pinyinComparator);
                        // Sorting keeps all rows that share a letter next to each other.
                        // getPositionForSection depends on this order to find the first row of a
                        // letter.
                        menuZM1.setList(brandlist);
                        menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                // Position 0 is the header row, so list index position - 1 maps
                                // the tap to a brand. The Log call writes the chosen id to logcat.
                                if (position != 0) {
                                    text = brandlist.get(position - 1).getName();
                                    brandId=brandlist.get(position - 1).getId();
                                    Log.e("","brandId--"+brandId);
                                    tv_2.setText(text);
                                    tv_9.setText("");
                                    menuZM1.dismiss();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                super.onFailure(arg0, arg1, arg2);
                try {
                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the models of the current brandId and opens a MyPopupWindowTwo titled with the brand
     * name. A parse error or network failure shows a toast.
     */
    private void getModelByBrandId() {
        // Fetches the models of brandId and appends each Value to modellist and each Value to Text
        // pair to models. The popup is a local final so the item listener can dismiss it. The
        // chosen row's tag becomes modelId and its text fills tv_9.
        String url = "https://www.usedtrucks.example/api/Product/GetNewModel";
        AjaxParams params = new AjaxParams();
        params.put("brandId", brandId);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String arg0) {
                if (getActivity() == null) return;
                try {
                    JSONObject object0 = new JSONObject(arg0);
                    if (object0.getBoolean("success")) {

                        JSONArray array1 = object0.getJSONArray("data");
                        for (int i = 0; i < array1.length(); i++) {
                            modellist.add(array1.getJSONObject(i).getString("Value"));
                            models.put(array1.getJSONObject(i).getString("Value"), array1.getJSONObject(i).getString("Text"));
                        }
                        // The title is the brand name held in the field text followed by a fixed
                        // suffix.
                        final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(
                                getActivity(), null, text + "型号");
                        menuZM.setList(modellist);
                        menuZM.setItemList(models);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                TextView tv = (TextView) view
                                        .findViewById(R.id.textView);
                                // This local text shadows the field of the same name, so picking a
                                // model leaves the stored brand name unchanged.
                                String text = tv.getText().toString();
                                modelId = tv.getTag().toString();
                                tv_9.setText(text);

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

            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                super.onFailure(arg0, arg1, arg2);
                try {
                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Fetches the years for proTypeId, stores each Value in list_year_id and each Value to Text
     * pair in map_year, then opens the year popup. A reply without success shows a server-error
     * toast, a JSON error shows a data-error toast and a failure shows a network toast.
     */
    private void getDateType() {
        String url = "https://www.usedtrucks.example/api/Assess/GetDateListByType";
        AjaxParams params = new AjaxParams();
        params.put("typeid", proTypeId);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                if (getActivity() == null) return;
                try {
                    JSONObject o = new JSONObject(arg0);
                    if (o.getBoolean("success")) {
                        JSONArray array = o.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsono = array.getJSONObject(i);
                            list_year_id.add(jsono.getString("Value"));
                            map_year.put(jsono.getString("Value"),
                                    jsono.getString("Text"));
                        }

                        menuZM = new MyPopupWindow(getActivity(), null,
                                "出厂年份");
                        menuZM.setList(list_year_id);
                        menuZM.setItemList(map_year);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                TextView tv = (TextView) view
                                        .findViewById(R.id.textView);
                                String year_name = tv.getText().toString();
                                year_id = tv.getTag().toString();
                                tv_3.setText(year_name);
                                menuZM.dismiss();
                            }
                        });
                        menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT)
                            .show();
                }

            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                super.onFailure(arg0, arg1, arg2);
                try {
                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the location list with parentId "0", storing codeid as the id and cityname as the
     * label, then opens the location popup. Error handling is the same as in getDateType.
     */
    private void getParentType() {
        String url = "https://www.usedtrucks.example/api/Pcc/GetAreaListByParentId";
        AjaxParams params = new AjaxParams();
        params.put("parentId", "0");
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                if (getActivity() == null) return;
                try {
                    JSONObject o = new JSONObject(arg0);
                    if (o.getBoolean("success")) {
                        JSONArray array = o.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsono = array.getJSONObject(i);
                            list_place_id.add(jsono.getString("codeid"));
                            map_place.put(jsono.getString("codeid"),
                                    jsono.getString("cityname"));
                        }
                        menuZM = new MyPopupWindow(getActivity(), null,
                                "设备所在地");
                        menuZM.setList(list_place_id);
                        menuZM.setItemList(map_place);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                TextView tv = (TextView) view
                                        .findViewById(R.id.textView);
                                String place_name = tv.getText().toString();
                                place_id = tv.getTag().toString();
                                tv_5.setText(place_name);
                                menuZM.dismiss();
                            }
                        });
                        menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                super.onFailure(arg0, arg1, arg2);
                try {
                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Name of the selected brand. It is set by both the list picks and the header buttons, checked
     * by the model row and used in the model popup title.
     */
    private String text = "";

    /**
     * Shows the loading indicator and schedules the request timeAni milliseconds later on a new
     * Handler. All parameters are read when the runnable runs, not at tap time, so an edit made
     * during the delay is what gets sent. Mileage goes as the raw field text, and several
     * parameters are sent as empty strings.
     */
    private void getAssessType() {
        SHSApplication.getInstance().showNetLoading(getActivity());
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // execute the task
                String url = "https://www.usedtrucks.example/api/Assess/GetAssResult";
                AjaxParams params = new AjaxParams();
                params.put("id", "1");
                params.put("Typeid", proTypeId);
                params.put("Brandid", brandId);
                params.put("Modelid", modelId);
                params.put("Provinceid", place_id);
                params.put("Hours", "");
                params.put("Year", year_id);
                params.put("Mile", et_4.getText().toString());
                params.put("Isoriginal", "");
                params.put("Ishammer", "");
                params.put("Asstype", "2");
                params.put("DrivingMode", "");
                params.put("WalkingWay", "");
                params.put("TerrainType", "");
                params.put("PscType", "");
                params.put("Dp", xing_id);
                params.put("Rl", ton_id);
                // The reply is handled in two steps: the panel is shown and scrolled first, then
                // the JSON is parsed and either fills the panel or hides it again.
                http.post(url, params, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        try {
                            // The indicator is closed before the detach check, so it also goes
                            // away when the fragment has left.
                            SHSApplication.getInstance().cancelNetLoading();
                            if (getActivity() == null) return;
                            button.setText("再次评估");
                            ll.setVisibility(View.VISIBLE);
                            // Each answered request is counted as one event in both the
                            // MobclickAgent and StatService analytics libraries, before success is
                            // checked.
                            MobclickAgent.onEvent(getActivity(),
                                    "pingguing");
                            StatService.onEvent(getActivity(), "pingguing", "评估次数", 1);
                            // The scroll is posted so it runs after the next layout, when the
                            // measured heights include the now-visible panel. With ll_sv 2400 px
                            // tall and ll 900 px tall it scrolls to y = 1500.
                            sv.post(new Runnable() {
                                @Override
                                public void run() {
                                    sv.scrollTo(0, ll_sv.getMeasuredHeight()-ll.getMeasuredHeight()
                                    );
                                }
                            });
                            JSONObject object = new JSONObject(arg0);
                            if (object.getBoolean("success")) {
                                // Brand and model share one line when the brand text has at most
                                // 10 characters; a longer brand puts the model on a second line.
                                if (tv_2.getText().toString().length() <= 10) {
                                    tv_pp.setText(tv_2.getText().toString() + tv_9.getText().toString());
                                } else {
                                    tv_pp.setText(tv_2.getText().toString() + "\n" + tv_9.getText().toString());
                                }

                                // The summary copies the user's own picks from the form texts,
                                // adding unit suffixes to year and mileage, not values from the
                                // reply.
                                tv_cf.setText(tv_5.getText().toString());
                                tv_cc.setText(tv_3.getText().toString() + "年");
                                tv_dc.setText(et_4.getText().toString() + "公里");
                                tv_ss.setText(tv_6.getText().toString());
                                tv_yz.setText(tv_7.getText().toString());


                                JSONObject object2 = object.getJSONObject("data");
                                // The logo shows a progress drawable while loading and a fallback
                                // image on failure. It is cached in memory and on disk, and
                                // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
                                DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .showImageOnLoading(R.drawable.progress_round)
                                        .showImageOnFail(R.drawable.noload)
                                        .cacheInMemory(true).cacheOnDisk(true)
                                        .bitmapConfig(Bitmap.Config.RGB_565).build();

                                ImageLoader.getInstance().displayImage(
                                        object2.getString("BrandUrl"),
                                        iv_logo, options);


                                // Low, middle, high and new-vehicle prices are shown with a unit
                                // suffix. A missing key makes getString throw a JSONException,
                                // which goes to the catch below and hides the panel.
                                tv_low.setText(object2.getString("SPrice") + "万");
                                tv_middle.setText(object2.getString("Price") + "万");
                                tv_high.setText(object2.getString("BPrice") + "万");
                                tv_zhidaojia.setText(object2.getString("NewCarPrice") + "万");
                                tv_fx.setText(object2.getString("Analysisdata"));

                                // Stars must be one of eleven exact strings in half steps from
                                // "0.0" to "5.0". Stars fill from star5 toward star1: for "2.5",
                                // star5 and star4 are full, star3 is half and the rest are empty.
                                // Any other string, such as "3", changes no star.
                                String Stars = object2.getString("Stars");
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

                                // 建立数据----------------------------------
                                JSONArray jArrayTrend = object2
                                        .getJSONArray("Trend");
                                // Trend values are read as strings and parsed to doubles, and
                                // TrendTime gives the matching labels. Both arrays go to
                                // HistogramView in that pairing.
                                double a[] = new double[jArrayTrend.length()];
                                for (int i = 0; i < jArrayTrend.length(); i++) {
                                    a[i] = Double.parseDouble(jArrayTrend
                                            .getString(i));
                                }

                                JSONArray jArrayTrendTime = object2
                                        .getJSONArray("TrendTime");
                                String b[] = new String[jArrayTrendTime.length()];
                                for (int i = 0; i < jArrayTrendTime.length(); i++) {
                                    b[i] = jArrayTrendTime.getString(i);
                                }
                                // Margins are raw pixel values, not dp. The chart is added to
                                // zhull and stays there until the close branch of onClick removes
                                // it.
                                LinearLayout.LayoutParams mParams2 = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                mParams2.leftMargin = 40;
                                mParams2.rightMargin = 70;
                                mParams2.topMargin = 40;
                                mParams2.bottomMargin = 40;
                                hView = new HistogramView(getActivity(), b, a);

                                hView.setId(0);
                                hView.setLayoutParams(mParams2);
                                zhull.addView(hView);

                            } else {
                                // The server reported no success, so the panel shown above is
                                // hidden again and the button is re-enabled.
                                button.setText("开始评估");
                                ll.setVisibility(View.GONE);
                                isPG = true;
                                Toast.makeText(getActivity(), "服务端异常......",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A JSON error undoes the same UI changes as a failed result and shows
                            // a data-error toast.
                            button.setText("开始评估");
                            ll.setVisibility(View.GONE);
                            isPG = true;
                            SHSApplication.getInstance().cancelNetLoading();
                            Toast.makeText(getActivity(), "数据异常......",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }

                    // A network failure re-enables the button and closes the indicator. The try
                    // block means an exception while closing it or showing the toast, such as with
                    // the fragment detached, is only printed. The panel was never shown, so it is
                    // not hidden here.
                    @Override
                    public void onFailure(Throwable arg0, int arg1, String arg2) {
                        super.onFailure(arg0, arg1, arg2);
                        isPG=true;
                        try {
                            SHSApplication.getInstance().cancelNetLoading();
                            Toast.makeText(getActivity(), "网络异常......",
                                    Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, timeAni);

    }

    /**
     * Full-width bottom popup listing brands, with a letter side bar, a centre letter hint and a
     * cancel button. As an inner class, its header buttons write the fragment's text and brandId
     * fields directly.
     */
    public class SelectPicPopupWindow extends PopupWindow {
        private View mMenuView;
        private ListView sortListView;
        private Button btn_cancel;
        private SortAdapter adapter;
        private List<PersonDto> list = new ArrayList<PersonDto>();
        private Context context;
        private SideBar sideBar;
        private TextView dialog;
        private String proTypeId;

        public SelectPicPopupWindow(Activity context,
                                    View.OnClickListener itemsOnClick, String proTypeId) {

            // Inflates the popup layout and wires the cancel button, the side bar and the adapter,
            // then sets size, focus, animation, a translucent background and the outside-touch
            // handler.
            super(context);
            this.context = context;
            mMenuView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.select_popwindow, null);
            this.proTypeId = proTypeId;
            btn_cancel = (Button) mMenuView.findViewById(R.id.button1);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
            sortListView = (ListView) mMenuView.findViewById(R.id.listView);
            // 右侧字母索引栏
            sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
            // 中部展示的字母提示
            dialog = (TextView) mMenuView.findViewById(R.id.dialog);
            sideBar.setTextView(dialog);

            // 设置右侧触摸监听
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                // Jumps the list to the first brand with the touched letter. The index is shifted
                // by one for the header row: if the first "B" brand is list index 3, row 4 is
                // selected. A letter with no brands selects row 0.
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

            // A no-op listener. setOnItemClickListener replaces it, and the fragment calls that
            // each time it shows the popup.
            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {
                }
            });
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

                // Reading getTop() of pop_layout gives its top edge in mMenuView's coordinates,
                // the space event.getY() uses. With that top at 600, a finger lifted at y = 300
                // dismisses the popup. Returning true consumes every touch that reaches mMenuView.
                @Override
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
         * Passes the listener straight to the list, so the callback sees adapter positions, header
         * included.
         */
        public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            sortListView.setOnItemClickListener(listener);
        }

        /**
         * Notifies the adapter before returning the list it currently shows.
         */
        public List<PersonDto> getList() {
            adapter.notifyDataSetChanged();
            return list;
        }

        /**
         * Keeps the given list object itself, so later changes to it appear after the next
         * notifyDataSetChanged call.
         */
        public void setList(List<PersonDto> list) {
            this.list = list;
            adapter.notifyDataSetChanged();
        }

        /**
         * Row 0 is the header with fixed brand buttons, and row p for p >= 1 shows list.get(p -
         * 1). Two view types let the ListView hand back recycled views of the matching layout.
         */
        public class SortAdapter extends BaseAdapter implements SectionIndexer {

            LayoutInflater inflater;
            /**
             * The type values must stay within 0 to getViewTypeCount() - 1, which is 0 and 1 here.
             */
            final int TYPE_1 = 0;
            final int TYPE_2 = 1;

            @Override
            public int getCount() {
                // The extra row is the header, so an empty list still shows one row.
                return list.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                // The header has no brand behind it, so it maps to null.
                return position == 0 ? null : list.get(position - 1);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public int getItemViewType(int position) {
                int p = position;
                return p == 0 ? TYPE_1 : TYPE_2;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            /**
             * New views are inflated for their type and get a holder stored in the tag; recycled
             * views reuse that holder. The header's buttons are wired only when its view is
             * created, and list rows are filled on every call.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                ViewHolder1 viewHolder1 = null;
                ViewHolder2 viewHolder2 = null;
                View view;
                int type = getItemViewType(position);

                if (convertView == null) {
                    inflater = LayoutInflater.from(context);
                    if (type == TYPE_1) {
                        view = inflater.inflate(R.layout.sort_item_ten,
                                parent, false);
                        viewHolder1 = new ViewHolder1();
                        viewHolder1.tvLetter = (TextView) view
                                .findViewById(R.id.catalog);
                        viewHolder1.title = (TextView) view
                                .findViewById(R.id.title);
                        viewHolder1.title1 = (TextView) view
                                .findViewById(R.id.title1);
                        viewHolder1.title2 = (TextView) view
                                .findViewById(R.id.title2);
                        viewHolder1.title3 = (TextView) view
                                .findViewById(R.id.title3);
                        // Each header button sets a fixed name and a fixed id of its own, without
                        // reading the fetched list. Like a list pick, it clears the model text and
                        // closes the popup.
                        viewHolder1.title.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                text = "东风";
                                brandId = "425";
                                tv_2.setText("东风");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        viewHolder1.title1.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                text = "福田";
                                brandId = "426";
                                tv_2.setText("福田");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        viewHolder1.title2.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                text = "湖北合力";
                                brandId = "427";
                                tv_2.setText("湖北合力");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        viewHolder1.title3.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                text = "厦工楚胜";
                                brandId = "428";
                                tv_2.setText("厦工楚胜");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        view.setTag(viewHolder1);
                    } else {
                        view = inflater.inflate(R.layout.sort_item,
                                parent, false);
                        viewHolder2 = new ViewHolder2();
                        viewHolder2.tvTitle = (TextView) view
                                .findViewById(R.id.title);
                        viewHolder2.tvLetter = (TextView) view
                                .findViewById(R.id.catalog);

                        view.setTag(viewHolder2);
                    }

                } else {
                    if (type == TYPE_1) {
                        viewHolder1 = (ViewHolder1) convertView
                                .getTag();
                    } else if (type == TYPE_2) {
                        viewHolder2 = (ViewHolder2) convertView
                                .getTag();
                    }
                    view = convertView;
                }

                // The header only gets its fixed caption. A list row shows its name, and shows its
                // letter only when it is the first row of that letter: with letters A, A, B, rows
                // 1 and 3 show a letter and row 2 hides it.
                if (type == TYPE_1) {
                    viewHolder1.tvLetter.setText("热门品牌");
                } else {
                    final PersonDto mContent = list.get(position - 1);
                    int section = getSectionForPosition(position - 1);
                    viewHolder2.tvTitle.setText(mContent.getName());
                    if (position - 1 == getPositionForSection(section)) {
                        viewHolder2.tvLetter.setVisibility(View.VISIBLE);
                        viewHolder2.tvLetter.setText(mContent
                                .getSortLetters());
                    } else {
                        viewHolder2.tvLetter.setVisibility(View.GONE);
                    }
                }
                return view;
            }

            final class ViewHolder1 {
                TextView tvLetter;
                TextView title;
                TextView title1;
                TextView title2;
                TextView title3;
            }

            final class ViewHolder2 {
                TextView tvLetter;
                TextView tvTitle;
            }

            /**
             * Returns the char code of the first sort letter, so "B" gives 66. The position is a
             * list index without the header offset.
             */
            @Override
            public int getSectionForPosition(int position) {
                return list.get(position).getSortLetters().charAt(0);
            }

            /**
             * Scans the list for the first entry whose uppercased first letter equals section and
             * returns its list index, or -1 if there is none. It returns the first row of the
             * letter only because the list is sorted.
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

            /**
             * No section array is given; the side bar supplies the letters and calls
             * getPositionForSection directly.
             */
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
