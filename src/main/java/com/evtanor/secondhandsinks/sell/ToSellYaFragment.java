/*
 * Builds a sell form for one piece of equipment of product type 29 and passes the filled values to
 * ImageActivity. Brand, model, year, location, drive mode and walking way come from server-fed
 * popups. Their callbacks store ids in the fields ending in 1 and put the chosen texts in the
 * row's TextViews. Each pick, and each edit of the hours field, reruns getAssessType, which posts
 * the current choices, shows the returned price and fetches a second figure through getUpPrice.
 * addNew checks the views and the estimate, snapshots the fields and starts ImageActivity. A
 * broadcast with action ya resets the form while the view exists.
 */
package com.evtanor.secondhandsinks.sell;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.sortlistview.CharacterParser;
import com.evtanor.secondhandsinks.sortlistview.PersonDto;
import com.evtanor.secondhandsinks.sortlistview.PinyinComparator;
import com.evtanor.secondhandsinks.sortlistview.SideBar;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.SharedPrefsUtil;
import com.evtanor.secondhandsinks.utility.StringUtil;
import com.evtanor.secondhandsinks.utility.VerificationUtil;
import com.evtanor.secondhandsinks.window.MyPopupWindow;
import com.evtanor.secondhandsinks.window.MyPopupWindowTwo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The form has a single row, line1, built in onCreateView. getModelByBrandId and getAssessType
 * take that row's views as parameters, and every caller in this class passes the same row views
 * that the fields hold.
 */
@Instrumented
public class ToSellYaFragment extends Fragment {
    /**
     * The row inflated from to_sell_ya_item1. Every picker TextView, the hours, serial and
     * asking-price EditTexts and the estimate rows are looked up inside it. addNew runs its row
     * checks only while it is non-null.
     */
    private LinearLayout line1;
    private TextView tv_2, tv_3, tv_5, tv_6, tv_7, tv_sc,tv_jy;
    private RelativeLayout rl_2,rl_9;
    private LinearLayout rl_10;
    private EditText et_4,contacts,contacts1,contactTel,contactTel1, et_yj, et_xl;
    private TextView line8, line9;
    /**
     * Brand popup, created once per onCreateView with an empty list. getBrandType fills it through
     * setList each time it is opened, and getModelByBrandId dismisses it once a model is picked.
     */
    SelectPicPopupWindow menuZM1;
    private Button basicbutton;
    /**
     * Holds the year or location popup that getDateType or getParentType created last. Their item
     * listeners read this field when the click happens and do not capture the window, so each
     * dismisses whichever popup the field holds at that moment.
     */
    private MyPopupWindow menuZM;
    private FinalHttp http;
    /**
     * Product type id, sent by getBrandType and getDateType and copied into ProType by addNew. The
     * drive/walk option request and the estimate request send the literal "29" and do not read
     * this field.
     */
    private String ProType1 = "29";
    /**
     * Working selection state. Pickers set Provinces1 (area code from the row tag), ProductBrands1
     * and ProductModels1 (ids, set together on a model pick) and OutYears1 (year display text).
     * addNew sets Hours1 and ChargePrices1, and getAssessType sets or clears Prices1.
     * rollerDriveMode1 and rollerWalkWay1 keep display texts, while the matching ids go to xing_id
     * and ton_id.
     */
    private String Provinces1, ProductBrands1, ProductModels1, OutYears1, Hours1, ChargePrices1, Prices1,rollerWalkWay1,rollerDriveMode1;
    private ScrollView sv;
    private int addcount;

    /**
     * Snapshot that addNew copies from the fields ending in 1 once every row check has passed. The
     * extras put into the Intent are read from here.
     */
    private String ProType, Provinces, ProductBrands, ProductModels, OutYears, Hours, ChargePrices, Prices,rollerDriveMode = "",rollerWalkWay;

    /**
     * Serial number typed in et_xl. addNew stores it trimmed and requires at least 6 characters.
     */
    private  String xulie;


    /**
     * Drive-mode options. The list keeps the option ids (Value) in server order and the map gives
     * each id its display Text. Both go to MyPopupWindow, and the picker reads the id back from
     * the row's tag.
     */
    private Map<String,String> xing = new HashMap<String, String>();
    private ArrayList<String> xinglist = new ArrayList<String>();
    /**
     * Walking-way options, laid out like xing/xinglist but filled from the EquType array of the
     * same response.
     */
    private Map<String,String> ton = new HashMap<String, String>();
    private ArrayList<String> tonlist = new ArrayList<String>();
    /**
     * Chosen option ids. getAssessType sends them as DrivingMode and WalkingWay, and addNew sends
     * them as rollerDriveMode and rollerWalkWay. They stay null until the matching picker is used.
     */
    private String ton_id,xing_id;


    private LinearLayout linearLayout;//包含所有  的 LinearLayout
    /**
     * Together with pinyinComparator, used by getBrandType to give each brand a sort letter from
     * the pinyin of its name and to sort brandlist by it.
     */
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Price slots for estimate types 2 and 3. getAssessType writes them only in those switch
     * branches.
     */
    private String Prices2;
    private String Prices3 = "";
    /**
     * Counts estimate calls so that only the reply to the latest request is applied.
     */
    private int assessSeq;
    private int chui1 = 1;
    private int yuan1 = 1;
    /**
     * Location options from getParentType: codeid values in order, and codeid mapped to cityname.
     * The rl_5 click clears both before each fetch, so a reopened popup lists each area once.
     */
    private List<String> list_place_id = new ArrayList<String>();
    private Map<String, String> map_place = new HashMap<String, String>();
    /**
     * Year options from getDateType, laid out the same way and cleared by the rl_3 click before
     * each fetch.
     */
    private List<String> list_year_id = new ArrayList<String>();
    private Map<String, String> map_year = new HashMap<String, String>();
    /**
     * Brands for menuZM1. It is handed to the popup by reference, so the adapter reads this same
     * list. Adapter row p shows brandlist.get(p - 1), because row 0 is the fixed header.
     */
    private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();


    /**
     * Inflates the screen, fills the publisher contact from SHSApplication, builds line1 and wires
     * its pickers and the hours watcher. It then registers the reset receiver and starts loading
     * the drive/walk options, and returns the root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        http=new FinalHttp();
        View v = inflater.inflate(R.layout.to_sell_wajf, null);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        sv = (ScrollView) v.findViewById(R.id.sv);
        contacts = (EditText)v.findViewById(R.id.contant);
        contactTel = (EditText)v.findViewById(R.id.tel);
        contacts1 = (EditText)v.findViewById(R.id.contant1);
        contactTel1 = (EditText)v.findViewById(R.id.tel1);



        // "0" uses the personal name and login phone, and "1" uses the business contact person and
        // phone. Any other value leaves both fields empty, so addNew stops at its publisher-empty
        // message until the user types them.
        String comOrPer = SHSApplication.getInstance().getComOrPerson();
        if("0".equals(comOrPer)){
            // 个人用户
            contacts.setText(SHSApplication.getInstance().getName().trim());
            contactTel.setText(SHSApplication.getInstance().getTelLog().trim());
        } else if("1".equals(comOrPer)){
            // 企业用户
            contacts.setText(SHSApplication.getInstance().getBusContactPer().trim());
            contactTel.setText(SHSApplication.getInstance().getBusContactTel().trim());
        }


        //实例化SelectPicPopupWindow
        menuZM1 = new SelectPicPopupWindow(getActivity(), null, ProType1);

        linearLayout = (LinearLayout) v.findViewById(R.id.brandlist);
        //获取LayoutInflater对象
        LayoutInflater localLayoutInflater = getActivity().getLayoutInflater();
        // Inflated without a parent and attached to linearLayout further down. All row lookups
        // below search this detached row, so they work before it is added.
        line1 = (LinearLayout) localLayoutInflater.inflate(R.layout.to_sell_ya_item1, null);
        tv_2 = (TextView) line1.findViewById(R.id.tv_2);
        tv_3 = (TextView) line1.findViewById(R.id.tv_3);
        tv_5 = (TextView) line1.findViewById(R.id.tv_5);
        tv_6 = (TextView) line1.findViewById(R.id.tv_6);
        tv_7 = (TextView) line1.findViewById(R.id.tv_7);
        et_4 = (EditText) line1.findViewById(R.id.et_4);
        tv_sc = (TextView) line1.findViewById(R.id.tv_sc);
        tv_jy = (TextView) line1.findViewById(R.id.tv_jy);
        et_xl = (EditText) line1.findViewById(R.id.et_xl);
        et_yj = (EditText) line1.findViewById(R.id.et_yj);
        line8 = (TextView) line1.findViewById(R.id.line8);
        line9 = (TextView) line1.findViewById(R.id.line9);
        rl_9 = (RelativeLayout) line1.findViewById(R.id.rl_9);
        rl_10 = (LinearLayout) line1.findViewById(R.id.rl_10);


        rl_2 = (RelativeLayout) line1.findViewById(R.id.rl_2);
        // Brand picker. brandlist is cleared before getBrandType appends to it, so reopening does
        // not duplicate entries. Taps that SHSApplication.isFastClick reports as fast are ignored
        // here and in the other pickers.
        rl_2.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!SHSApplication.getInstance().isFastClick()) {
                    brandlist.clear();
                    getBrandType();
                }
            }
        });

        RelativeLayout rl_6 = (RelativeLayout) line1.findViewById(R.id.rl_6);
        rl_6.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View arg0) {
                VdsAgent.onClick(this, arg0);
                if (!SHSApplication.getInstance().isFastClick()) {

                    // If the options have not arrived yet, this starts another load and returns
                    // without opening anything. The user has to tap again once the response has
                    // filled the lists.
                    if (xinglist.isEmpty()) {
                        getBrandByTypeId();
                        return;
                    }
                    // A fresh local popup each time. It shadows the menuZM field, so the listener
                    // dismisses exactly this window.
                    final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "驱动方式");
                    menuZM.setList(xinglist);
                    menuZM.setItemList(xing);
                    menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        @Instrumented
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            VdsAgent.onItemClick(this, parent, view, position, id);
                            TextView textView = (TextView) view.findViewById(R.id.textView);
                            // The row's text is the display name and its tag is the option id. The
                            // id goes to xing_id for requests, and both go onto tv_6, which addNew
                            // later checks for text.
                            rollerDriveMode1 = textView.getText().toString();
                            xing_id = textView.getTag().toString();
                            String s = textView.getTag().toString();
                            // arg0 is the tapped rl_6 layout, so this lookup finds the tv_6 inside
                            // the row.
                            TextView textView1 = (TextView) arg0.findViewById(R.id.tv_6);
                            textView1.setText(rollerDriveMode1);
                            textView1.setTag(s);
                            menuZM.dismiss();
                            // Reruns the estimate with the new drive mode. getAssessType sends
                            // nothing until all five picker texts and the hours field are filled.
                            getAssessType(tv_2, tv_3, tv_5, tv_6, tv_7, et_4, ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1, yuan1 + "", chui1 + "", rl_9, rl_10, tv_sc,tv_jy,line8,line9, 1);
                        }
                    });
                    // The popup is anchored to the fragment's main view and shown at the bottom,
                    // centred.
                    View view1 = getView().findViewById(R.id.main);
                    if (menuZM instanceof PopupWindow) {
                        VdsAgent.showAtLocation((PopupWindow) menuZM, view1, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                    } else {
                        menuZM.showAtLocation(view1, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });


        RelativeLayout rl_7 = (RelativeLayout) line1.findViewById(R.id.rl_7);
        rl_7.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View arg0) {
                VdsAgent.onClick(this, arg0);
                if (!SHSApplication.getInstance().isFastClick()) {
                    // Same flow as the drive-mode picker, driven by tonlist and ton. The id goes
                    // to ton_id and onto the tv_7 tag.
                    if (tonlist.isEmpty()) {
                        getBrandByTypeId();
                        return;
                    }
                    final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "行走方式");
                    menuZM.setList(tonlist);
                    menuZM.setItemList(ton);
                    menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        @Instrumented
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            VdsAgent.onItemClick(this, parent, view, position, id);

                            TextView textView = (TextView) view.findViewById(R.id.textView);
                            rollerWalkWay1 = textView.getText().toString();
                            ton_id = textView.getTag().toString();
                            String s = textView.getTag().toString();
                            // arg0 here is the tapped rl_7, so tv_7 is found inside it.
                            TextView textView1 = (TextView) arg0.findViewById(R.id.tv_7);
                            textView1.setText(rollerWalkWay1);
                            textView1.setTag(s);
                            menuZM.dismiss();
                            getAssessType(tv_2, tv_3, tv_5, tv_6, tv_7, et_4, ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1, yuan1 + "", chui1 + "", rl_9, rl_10, tv_sc,tv_jy,line8,line9, 1);
                        }
                    });
                    View view1 = getView().findViewById(R.id.main);
                    if (menuZM instanceof PopupWindow) {
                        VdsAgent.showAtLocation((PopupWindow) menuZM, view1, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                    } else {
                        menuZM.showAtLocation(view1, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                    }
                }

            }
        });
        RelativeLayout rl_3 = (RelativeLayout) line1.findViewById(R.id.rl_3);
        rl_3.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!SHSApplication.getInstance().isFastClick()) {
                    // Cleared before the fetch because getDateType appends to these collections.
                    list_year_id.clear();
                    map_year.clear();
                    getDateType();
                }
            }
        });

        RelativeLayout rl_5 = (RelativeLayout) line1.findViewById(R.id.rl_5);
        rl_5.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!SHSApplication.getInstance().isFastClick()) {
                    // Cleared for the same reason before getParentType appends area entries.
                    list_place_id.clear();
                    map_place.clear();
                    getParentType();
                }
            }
        });
        // Every change to the hours text calls getAssessType, including the clear done by the
        // reset broadcast and by the out-of-range dialog. Each call clears Prices1 first, so
        // addNew refuses to submit until the reply for the latest text arrives.
        et_4.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The Hours1 argument is not what gets sent. getAssessType reads the hours
                // straight from et_4, while Hours1 is only refreshed inside addNew.
                getAssessType(tv_2, tv_3, tv_5, tv_6, tv_7, et_4, ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1, yuan1 + "", chui1 + "", rl_9, rl_10, tv_sc,tv_jy,line8,line9, 1);

            }
        });

        linearLayout.addView(line1);



        basicbutton = (Button) v.findViewById(R.id.basicbutton);
        //上传按钮
        basicbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!SHSApplication.getInstance().isFastClick()) {
                    // All validation and the hand-off to ImageActivity happen in addNew, behind
                    // the same fast-click guard.
                    addNew();
                }
            }
        });
        //注册广播
        IntentFilter filter = new IntentFilter();
        // Broadcasts with action ya reach broadcastReceiver, which resets the form.
        filter.addAction("ya");
        // Registered on the host activity once per onCreateView and unregistered once in
        // onDestroyView, so each view lifetime holds exactly one registration.
        getActivity().registerReceiver(broadcastReceiver, filter);

        // Loads the drive mode and walking way options used by the rl_6 and rl_7 pickers (again
        // when one of them is opened while its list is empty).
        getBrandByTypeId();
        return v;
    }

    /**
     * Unregisters the receiver registered in onCreateView. It has to run before super so the
     * activity is still reachable.
     */
    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    //接收回填数据的广播
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String comOrPer = SHSApplication.getInstance().getComOrPerson();
            if("0".equals(comOrPer)) {
                contacts.setText(SHSApplication.getInstance().getName().trim());
                contactTel.setText(SHSApplication.getInstance().getTelLog().trim());

            } else if("1".equals(comOrPer)) {
                contacts.setText(SHSApplication.getInstance().getBusContactPer().trim());
                contactTel.setText(SHSApplication.getInstance().getBusContactTel().trim());

            }


            // Only the views are reset. Selection fields such as ProductBrands1 keep their values,
            // but addNew's text checks still block submission until each picker is used again.
            contacts1.setText("");
            contactTel1.setText("");
            tv_2.setText("");
            tv_3.setText("");
            tv_5.setText("");
            tv_6.setText("");
            tv_7.setText("");
            // tv_2 through tv_7 are cleared first, so the watcher fired by clearing et_4 finds
            // empty texts and getAssessType only clears Prices1, without sending a request.
            et_4.setText("");
            tv_sc.setText("");
            tv_jy.setText("");
            et_xl.setText("");
            et_yj.setText("");
            // The estimate rows and separators stay hidden until the next successful getAssessType
            // reply makes them visible again.
            line8.setVisibility(View.GONE);
            line9.setVisibility(View.GONE);
            rl_9.setVisibility(View.GONE);
            rl_10.setVisibility(View.GONE);


        }
    };

    /**
     * Only codeType "0" has an effect: it writes both lists into brand0 as comma-separated text.
     * Arrays.toString gives "[a, b]" and the substring drops the brackets, so texts ["A","B"] show
     * as "A, B" and values ["1","2"] are tagged "1, 2". An empty list gives "". Any other codeType
     * does nothing.
     */
    public void showValue(String codeType, ArrayList<String> boxvallist, ArrayList<String> boxtextlist) {

        TextView itemRl = null;


        if ("0".equals(codeType)) {
            itemRl = (TextView) line1.findViewById(R.id.brand0);
        }

        if (itemRl != null) {
            itemRl.setText(Arrays.toString(boxtextlist.toArray()).substring(1, Arrays.toString(boxtextlist.toArray()).length() - 1));
            itemRl.setTag(Arrays.toString(boxvallist.toArray()).substring(1, Arrays.toString(boxvallist.toArray()).length() - 1));
        }
    }

    //添加新行
    private void addNew() {
        // line1 is set in onCreateView. If it were null, the row checks and the snapshot copy
        // would be skipped, and the contact checks would still run.
        if (line1 != null) {
            // Picker checks read the visible texts, not the fields ending in 1, so a reset
            // broadcast that blanks the texts forces new picks.
            if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
                Toast toast=Toast.makeText(getActivity(), "请选择品牌型号！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }

            if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
                Toast toast=Toast.makeText(getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }


            if (TextUtils.isEmpty(tv_5.getText().toString().trim())) {
                Toast toast=Toast.makeText(getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }


            if (TextUtils.isEmpty(tv_6.getText().toString().trim())) {
                Alert.displayToastForLengthShort(getActivity(), "请选择驱动方式！");
                return;
            }

            if (TextUtils.isEmpty(tv_7.getText().toString().trim())) {
                Toast toast=Toast.makeText(getActivity(), "请选择类型！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }


            // Hours1 is taken before the empty check, so it holds the trimmed text even when the
            // method returns here.
            Hours1 = VdsAgent.trackEditTextSilent(et_4).toString().trim();
            if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(et_4).toString().trim())) {
                Toast toast=Toast.makeText(getActivity(), "请输入小时数！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }


            xulie = VdsAgent.trackEditTextSilent(et_xl).toString().trim();
            if (TextUtils.isEmpty(xulie.trim())) {
                Toast toast=Toast.makeText(getActivity(), "请输入序列号！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }
            // The length is counted after trimming. "12345" is refused and "123456" passes. No
            // other format is checked.
            if (xulie.trim().length() < 6) {
                Toast toast=Toast.makeText(getActivity(), "请至少输入6位序列号", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }


            // The asking price only has to be non-empty. Its value is passed on as typed, trimmed.
            ChargePrices1 = VdsAgent.trackEditTextSilent(et_yj).toString().trim();
            if (TextUtils.isEmpty(ChargePrices1.trim())) {
                Toast toast=Toast.makeText(getActivity(), "请输入要价！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }

            // Zero and values above 20000 are refused, so valid hours run from 1 to 20000, and the
            // dialog's button clears the field.
            if (StringUtil.parseCount(VdsAgent.trackEditTextSilent(et_4).toString()) > 20000 || StringUtil.parseCount(VdsAgent.trackEditTextSilent(et_4).toString()) == 0) {
                Alert.onlyAlertDialog(getActivity(), "小时数应在1-20000之间！", new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                et_4.setText("");
                            }
                        }, null
                );
                return;
            }
            // Prices1 is non-null only once the reply to the newest estimate request has
            // succeeded. An edit made while a request is in flight blocks submission until that
            // reply comes back.
            if (Prices1 == null || TextUtils.isEmpty(Prices1.trim())) {
                Toast toast=Toast.makeText(getActivity(), "没有得到评估结果，请重新输入！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }


            // Copied only after every row check has passed, so a refused attempt leaves the
            // previous snapshot unchanged.
            ProType = ProType1;
            ProductBrands = ProductBrands1;
            ProductModels = ProductModels1;
            OutYears = OutYears1;
            Provinces = Provinces1;
            Hours = Hours1;
            ChargePrices = ChargePrices1;
            Prices = Prices1;

        }

        // The chain shows only the first failing contact check. Both phone numbers go through
        // VerificationUtil.checkMobile only after all four fields are non-empty.
        if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(contacts).toString().trim())) {
            Toast toast=Toast.makeText(getActivity(), "设备发布人为空！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        } else if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(contactTel).toString().trim())) {
            Toast toast=Toast.makeText(getActivity(), "发布人联系电话为空！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }

        } else if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(contacts1).toString().trim())) {
            Toast toast=Toast.makeText(getActivity(), "卖家联系人为空！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }

        } else if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(contactTel1).toString().trim())) {
            Toast toast=Toast.makeText(getActivity(), "卖家联系电话为空！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }

        } else if (!VerificationUtil.checkMobile(VdsAgent.trackEditTextSilent(contactTel).toString().trim())) {
            Toast toast=Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }

        } else if (!VerificationUtil.checkMobile(VdsAgent.trackEditTextSilent(contactTel1).toString().trim())) {
            Toast toast=Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        } else {
            // The contact extras are sent untrimmed, although the checks above compare trimmed
            // text.
            Intent intent = new Intent(getActivity(), ImageActivity.class);
            intent.putExtra("ProductTypes", ProType);
            intent.putExtra("ProductBrands", ProductBrands);
            intent.putExtra("ProductModels", ProductModels);
            intent.putExtra("OutYears", OutYears);
            intent.putExtra("Provinces", Provinces);
            intent.putExtra("Hours", Hours);
            intent.putExtra("ContactPerson", VdsAgent.trackEditTextSilent(contacts1).toString());
            intent.putExtra("ContactTel", VdsAgent.trackEditTextSilent(contactTel1).toString());
            intent.putExtra("Publisher", VdsAgent.trackEditTextSilent(contacts).toString());
            intent.putExtra("PublisherTel", VdsAgent.trackEditTextSilent(contactTel).toString());
            // Creator id comes from SHSApplication.getUserId_2, not from any form field.
            intent.putExtra("CreateUser", SHSApplication.getInstance().getUserId_2());


            // Fields this form does not collect are sent as empty strings so the extras are
            // present.
            intent.putExtra("IsOriginals", "");
            intent.putExtra("IsHammers", "");

            intent.putExtra("ChargePrices", ChargePrices);
            intent.putExtra("Prices", Prices);
            intent.putExtra("xulie", xulie);


            intent.putExtra("bulldozerType", "");
            // Ids, not display texts, are sent for drive mode and walking way.
            intent.putExtra("rollerDriveMode", xing_id);
            intent.putExtra("rollerWalkWay", ton_id);
            intent.putExtra("breakerMode", "");
            intent.putExtra("chassisType", "");
            startActivity(intent);
        }
    }

    /**
     * Loads the drive-mode and walking-way options for product type "29", replacing the contents
     * of the option lists.
     */
    private void getBrandByTypeId() {  final String url = "https://www.trade-portal.example/api/Product/GetRangeValue";

        // The product type is the literal "29", not read from ProType1.
        final AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId", "29");
        FinalHttp http = new FinalHttp();
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                // The options are filled only when success is true; on any failure, both pickers
                // stay empty until one of them is opened again.
                if (resultsuccess.get("success").equals(true)) {
                    Map<String, Object> data = JsonChangeTools.getMap(resultsuccess.get("data").toString());
                    // All four collections are cleared only inside the success branch, so a failed
                    // or unsuccessful reply leaves any earlier options in place.
                    xinglist.clear();
                    xing.clear();
                    tonlist.clear();
                    ton.clear();
                    // DriveType fills the drive-mode picker and EquType fills the walking-way
                    // picker. For each entry the trimmed Value becomes the id and Text the display
                    // name.
                    List<Map<String, Object>> Xinglist = JsonChangeTools.getList(data.get("DriveType").toString());
                    for (int i = 0; i < Xinglist.size(); i++) {
                        // If two entries share a Value, the list holds that id twice and the map
                        // keeps the later Text.
                        xinglist.add(Xinglist.get(i).get("Value").toString().trim());
                        xing.put(Xinglist.get(i).get("Value").toString().trim(), Xinglist.get(i).get("Text").toString().trim());
                    }

                    List<Map<String, Object>> Tonlist = JsonChangeTools.getList(data.get("EquType").toString());
                    for (int i = 0; i < Tonlist.size(); i++) {
                        tonlist.add(Tonlist.get(i).get("Value").toString().trim());
                        ton.put(Tonlist.get(i).get("Value").toString().trim(), Tonlist.get(i).get("Text").toString().trim());
                    }
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The reply can arrive after the fragment is detached, so no toast is shown then.
                if (getActivity() == null) return;
                Alert.displayToastForLengthShort(getActivity(), "网络异常......");
            }
        });
    }

    /**
     * Fetches the brands for ProType1 and shows them in menuZM1. On success the raw reply is
     * cached in SharedPrefsUtil under "29". On failure the cached reply, if any, is parsed the
     * same way.
     */
    private void getBrandType() {
        // A Handler made on the main thread with zero delay runs the request after the current
        // click handler returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final String url = "https://www.trade-portal.example/api/Product/GetNewBrandByProType";

                final AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("proTypeId", ProType1);

                FinalHttp http = new FinalHttp();
                http.get(url, ajaxParams, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        if (getActivity() == null) return;
                        // The raw body is cached before it is parsed, even when success turns out
                        // false or parsing fails.
                        SharedPrefsUtil.putValue(getActivity(), "29", t);

                        JSONObject obj1 = null;
                        try {
                            obj1 = new JSONObject(t);
                            boolean success = obj1.getBoolean("success");

                            if (success) {
                                JSONArray data = obj1.getJSONArray("data");

                                for (int i = 0; i < data.length(); i++) {
                                    PersonDto personDto = new PersonDto();

                                    String text = data.getJSONObject(i).getString("Text");
                                    personDto.setName(text);
                                    String string = data.getJSONObject(i).getString("Value");
                                    personDto.setId(string);

                                    //汉字转换成拼音
                                    String pinyin = characterParser.getSelling(data.getJSONObject(i).getString("Text"));
                                    // The sort letter is the upper-cased first pinyin character. A
                                    // name whose pinyin starts with "a" gets "A", and one starting
                                    // with a digit or symbol gets "#".
                                    String sortString = pinyin.substring(0, 1).toUpperCase();

                                    // 正则表达式，判断首字母是否是英文字母
                                    if (sortString.matches("[A-Z]")) {
                                        personDto.setSortLetters(sortString.toUpperCase());
                                    } else {
                                        personDto.setSortLetters("#");
                                    }
                                    brandlist.add(personDto);
                                }
                                // Sorting groups equal sort letters together. SortAdapter relies
                                // on that order, because it shows a letter heading only on the
                                // first entry carrying each letter.
                                Collections.sort(brandlist, pinyinComparator);

                            }

                        } catch (JSONException e1) {
                            // On a parse error the toast is shown, but the popup below still opens
                            // with any brands added before the error.
                            Toast toast=Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                        }
                        // brandlist is passed by reference, so the adapter reads the same list
                        // that the rl_2 click clears.
                        menuZM1.setList(brandlist);
                        View view1 = getActivity().findViewById(R.id.main);
                        if (menuZM1 instanceof PopupWindow) {
                            VdsAgent.showAtLocation((PopupWindow) menuZM1, view1, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                        } else {
                            menuZM1.showAtLocation(view1, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                        }
                        // The listener is replaced on every load, so it always reads the current
                        // brandlist.
                        menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            @Instrumented
                            public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                                VdsAgent.onItemClick(this, parent, view1, position, id);
                                // Position 0 is the header row, handled by its own cells. Other
                                // positions are shifted by one: position 3 opens the models for
                                // brandlist.get(2).
                                if (position != 0) {
                                    String name = brandlist.get(position - 1).getName();
                                    String brandId = brandlist.get(position - 1).getId();
                                    Log.e("", "brandId--" + brandId);
                                    getModelByBrandId(brandId, name, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_6, tv_7, et_4, rl_9, rl_10, tv_sc,tv_jy, line8, line9, 1);
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailure(final Throwable t, final int errorNo, final String strMsg) {

                        super.onFailure(t, errorNo, strMsg);
                        if (getActivity() == null) return;
                        // Without a cached reply the failure ends silently, with no toast and no
                        // popup.
                        if (!StringUtil.isEmpty(SharedPrefsUtil.getValue(getActivity(), "29", ""))) {
                            // Cleared again before the cached reply is parsed, so this path does
                            // not append to entries left from before.
                            brandlist.clear();

                            String t1 = SharedPrefsUtil.getValue(getActivity(), "29", "");
                            JSONObject obj1 = null;
                            try {
                                obj1 = new JSONObject(t1);
                                boolean success = obj1.getBoolean("success");

                                if (success) {
                                    JSONArray data = obj1.getJSONArray("data");

                                    for (int i = 0; i < data.length(); i++) {

                                        PersonDto personDto = new PersonDto();

                                        String text = data.getJSONObject(i).getString("Text");
                                        personDto.setName(text);
                                        String string = data.getJSONObject(i).getString("Value");
                                        personDto.setId(string);

                                        //汉字转换成拼音
                                        String pinyin = characterParser.getSelling(data.getJSONObject(i).getString("Text"));
                                        String sortString = pinyin.substring(0, 1).toUpperCase();

                                        // 正则表达式，判断首字母是否是英文字母
                                        if (sortString.matches("[A-Z]")) {
                                            personDto.setSortLetters(sortString.toUpperCase());
                                        } else {
                                            personDto.setSortLetters("#");
                                        }
                                        brandlist.add(personDto);
                                    }
                                    Collections.sort(brandlist, pinyinComparator);

                                }

                            } catch (JSONException e1) {
                                Toast toast=Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
                                if (!(toast instanceof Toast)) {
                                    toast.show();
                                } else {
                                    VdsAgent.showToast(toast);
                                }
                            }
                            menuZM1.setList(brandlist);

                            View view1 = getActivity().findViewById(R.id.main);
                            if (menuZM1 instanceof PopupWindow) {
                                VdsAgent.showAtLocation((PopupWindow) menuZM1, view1, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                            } else {
                                menuZM1.showAtLocation(view1, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                            }
                            menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                @Instrumented
                                public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                                    VdsAgent.onItemClick(this, parent, view1, position, id);
                                    if (position != 0) {
                                        String name = brandlist.get(position - 1).getName();
                                        String brandId = brandlist.get(position - 1).getId();
                                        Log.e("", "brandId--" + brandId);
                                        getModelByBrandId(brandId, name, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_6, tv_7, et_4, rl_9, rl_10, tv_sc,tv_jy, line8, line9, 1);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }, 0);
    }

    /**
     * Fetches the models of one brand, caches the raw reply in SharedPrefsUtil under brandId, and
     * shows them in a MyPopupWindowTwo titled with the brand name. A pick updates tv, dismisses
     * both popups and reruns the estimate. On failure the cached reply for that brand is used if
     * present.
     */
    private void getModelByBrandId(final String brandId, final String branName, final RelativeLayout rl, final TextView tv, final SelectPicPopupWindow menuWindow1, final TextView tv1, final TextView tv2, final TextView tv3, final TextView tv4, final TextView tv5, final EditText et1, final RelativeLayout rl_9, final LinearLayout rl_10, final TextView tv_sc,final TextView tv_jy, final TextView line8, final TextView line9, final int type) {
        final String url = "https://www.trade-portal.example/api/Product/GetNewModel";
        final AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("brandId", brandId);
        FinalHttp http = new FinalHttp();
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                    if (getActivity() == null) return;
                    // Each brand has its own cache entry, keyed by its id.
                    SharedPrefsUtil.putValue(getActivity(), brandId, t);
                JSONObject obj1 = null;
                try {
                    obj1 = new JSONObject(t);
                    boolean success = obj1.getBoolean("success");
                    if (success) {
                        JSONArray data = obj1.getJSONArray("data");
                        Map<String, String> map = new HashMap<String, String>();
                        // Model ids in server order. The map gives each id its display text for
                        // the popup.
                        ArrayList<String> arrModel = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            arrModel.add(data.getJSONObject(i).getString("Value"));
                            map.put(data.getJSONObject(i).getString("Value"), data.getJSONObject(i).getString("Text"));
                        }
                        // A new model popup per call. It is local, so its listener dismisses this
                        // instance.
                        final MyPopupWindowTwo menuZM1 = new MyPopupWindowTwo(getActivity(), null, branName + "型号");
                        menuZM1.setList(arrModel);
                        menuZM1.setItemList(map);
                        menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            @Instrumented
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                VdsAgent.onItemClick(this, parent, view, position, id);
                                TextView textView = (TextView) view.findViewById(R.id.textView);
                                String s = textView.getText().toString();
                                // type 1 is the only value that stores the selection. The text
                                // update, the dismissals and the estimate call below run for any
                                // type.
                                if(type == 1){
                                    // The tag holds the model id and the text holds its display
                                    // name. The id feeds the estimate and the name goes on the
                                    // form. The brand id is stored only now, with its model.
                                    ProductBrands1 = brandId;
                                    ProductModels1 = textView.getTag().toString();
                                }

                                // The brand name and model text are joined with no separator:
                                // brand "X" with model "Y100" shows "XY100".
                                tv.setText(branName + s);
                                menuZM1.dismiss();
                                // menuWindow1 is the brand list popup, closed together with the
                                // model popup so the form is visible again.
                                menuWindow1.dismiss();
                                // Receives the brand and model ids that were just stored, together
                                // with the other current selections.
                                getAssessType(tv1, tv2, tv3, tv4, tv5, et1, ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1, yuan1 + "", chui1 + "", rl_9, rl_10, tv_sc,tv_jy, line8, line9, type);
                            }
                        });
                        View view = getActivity().findViewById(R.id.main);
                        if (menuZM1 instanceof PopupWindow) {
                            VdsAgent.showAtLocation((PopupWindow) menuZM1, view, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                        } else {
                            menuZM1.showAtLocation(view, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                        }

                    }
                } catch (JSONException e1) {
                    Alert.displayToastForLengthShort(getActivity(), "数据异常......");
                }

            }

            @Override
            public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() == null) return;
                // The fallback needs a cached reply for this brand id. Without one, nothing is
                // shown.
                if(!StringUtil.isEmpty(SharedPrefsUtil.getValue(getActivity(), brandId, ""))){
                    String t1 = SharedPrefsUtil.getValue(getActivity(), brandId, "");
                    JSONObject obj1 = null;
                    try {
                        obj1 = new JSONObject(t1);
                        boolean success = obj1.getBoolean("success");
                        if (success) {
                            JSONArray data = obj1.getJSONArray("data");
                            Map<String, String> map = new HashMap<String, String>();
                            ArrayList<String> arrModel = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                arrModel.add(data.getJSONObject(i).getString("Value"));
                                map.put(data.getJSONObject(i).getString("Value"), data.getJSONObject(i).getString("Text"));
                            }
                            final MyPopupWindowTwo menuZM1 = new MyPopupWindowTwo(getActivity(), null, branName + "型号");
                            menuZM1.setList(arrModel);
                            menuZM1.setItemList(map);
                            menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                @Instrumented
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    VdsAgent.onItemClick(this, parent, view, position, id);
                                    TextView textView = (TextView) view.findViewById(R.id.textView);
                                    String s = textView.getText().toString();

                                    if(type == 1){
                                        ProductBrands1 = brandId;
                                        ProductModels1 = textView.getTag().toString();
                                    }

                                    tv.setText(branName + s);
                                    menuZM1.dismiss();
                                    menuWindow1.dismiss();
                                    getAssessType(tv1, tv2, tv3, tv4, tv5, et1, ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1, yuan1 + "", chui1 + "", rl_9, rl_10, tv_sc,tv_jy, line8, line9, type);
                                }
                            });
                            View view = getActivity().findViewById(R.id.main);
                            if (menuZM1 instanceof PopupWindow) {
                                VdsAgent.showAtLocation((PopupWindow) menuZM1, view, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                            } else {
                                menuZM1.showAtLocation(view, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                            }

                        }
                    } catch (JSONException e1) {
                        Alert.displayToastForLengthShort(getActivity(), "数据异常......");
                    }
                }
            }
        });
    }

    //出厂年份
    private void getDateType() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final String url = "https://www.trade-portal.example/api/Assess/GetDateListByType";

                final AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("typeid", ProType1);

                FinalHttp http = new FinalHttp();
                http.get(url, ajaxParams, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        if (getActivity() == null) return;
                        JSONObject obj1 = null;
                        try {
                            obj1 = new JSONObject(t);
                            boolean success = obj1.getBoolean("success");
                            if (success) {
                                JSONArray data = obj1.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonObject = data.getJSONObject(i);

                                    // Value is the list key and Text the display name. The pick
                                    // stores only the display text.
                                    list_year_id.add(jsonObject.getString("Value"));
                                    map_year.put(jsonObject.getString("Value"), jsonObject.getString("Text"));

                                }
                                menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
                                menuZM.setList(list_year_id);
                                menuZM.setItemList(map_year);
                                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        VdsAgent.onItemClick(this, parent, view, position, id);
                                        TextView textView = (TextView) view.findViewById(R.id.textView);
                                        String year_name = textView.getText().toString();
                                        // The year kept for the estimate and the Intent is the
                                        // displayed text, unlike location, which keeps the tag.
                                        OutYears1 = textView.getText().toString();
                                        tv_3.setText(year_name);
                                        menuZM.dismiss();
                                        getAssessType(tv_2, tv_3, tv_5, tv_6, tv_7, et_4, ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1, yuan1 + "", chui1 + "", rl_9, rl_10, tv_sc,tv_jy, line8, line9, 1);
                                    }
                                });
                                View view1 = getActivity().findViewById(R.id.main);
                                if (menuZM instanceof PopupWindow) {
                                    VdsAgent.showAtLocation((PopupWindow) menuZM, view1, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                                } else {
                                    menuZM.showAtLocation(view1, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                                }
                            } else {
                                Toast toast=Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT);
                                if (!(toast instanceof Toast)) {
                                    toast.show();
                                } else {
                                    VdsAgent.showToast(toast);
                                }
                            }
                        } catch (JSONException e1) {
                            Toast toast=Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                        }
                    }

                    @Override
                    public void onFailure(final Throwable t, final int errorNo, final String strMsg) {

                        super.onFailure(t, errorNo, strMsg);
                        if (getActivity() == null) return;
                        Toast toast=Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                });
            }
        }, 0);

    }

    //设备所在地
    private void getParentType() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final String url = "https://www.trade-portal.example/api/Pcc/GetAreaListByParentId";

                final AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("parentId", "0");

                FinalHttp http = new FinalHttp();
                http.get(url, ajaxParams, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        if (getActivity() == null) return;
                        JSONObject obj1 = null;
                        try {
                            obj1 = new JSONObject(t);
                            boolean success = obj1.getBoolean("success");
                            if (success) {
                                JSONArray data = obj1.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonObject = data.getJSONObject(i);
                                    // The codeid is used as the option id and cityname as the
                                    // label.
                                    list_place_id.add(jsonObject.getString("codeid"));
                                    map_place.put(jsonObject.getString("codeid"), jsonObject.getString("cityname"));
                                }
                                menuZM = new MyPopupWindow(getActivity(), null, "设备所在地");
                                menuZM.setList(list_place_id);
                                menuZM.setItemList(map_place);
                                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        VdsAgent.onItemClick(this, parent, view, position, id);

                                        TextView textView = (TextView) view.findViewById(R.id.textView);
                                        String place_name = textView.getText().toString();
                                        // The tag carries the area's codeid, sent later as
                                        // Provinceid. The visible name goes on tv_5 for the
                                        // checks.
                                        Provinces1 = textView.getTag().toString();
                                        tv_5.setText(place_name);
                                        menuZM.dismiss();
                                        getAssessType(tv_2, tv_3, tv_5, tv_6, tv_7, et_4, ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1, yuan1 + "", chui1 + "", rl_9, rl_10, tv_sc,tv_jy, line8, line9, 1);
                                    }
                                });


                                View view1 = getActivity().findViewById(R.id.main);
                                if (menuZM instanceof PopupWindow) {
                                    VdsAgent.showAtLocation((PopupWindow) menuZM, view1, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                                } else {
                                    menuZM.showAtLocation(view1, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                                }
                            } else {
                                Toast toast=Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT);
                                if (!(toast instanceof Toast)) {
                                    toast.show();
                                } else {
                                    VdsAgent.showToast(toast);
                                }
                            }
                        } catch (JSONException e1) {
                            Toast toast=Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                        }
                    }

                    @Override
                    public void onFailure(final Throwable t, final int errorNo, final String strMsg) {

                        super.onFailure(t, errorNo, strMsg);
                        if (getActivity() == null) return;
                        Toast toast=Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }

                    }
                });


            }
        }, 0);


    }

    /**
     * Requests a price estimate from the current selections and shows it in tv_sc, then asks
     * getUpPrice for a second figure shown in tv_jy. Only the reply to the newest call is applied.
     * Hours are read from et, and drive mode and walking way from xing_id and ton_id.
     */
    public void getAssessType(final TextView tv0, final TextView tv1, final TextView tv2, final TextView tv3, final TextView tv4, final EditText et, final String ProductBrands, final String ProductModels, final String OutYears, final String Provinces, final String Hours, final String Isoriginal, final String Ishammer, final RelativeLayout rl_9, final LinearLayout rl_10, final TextView tv_sc,final TextView tv_jy, final TextView line8, final TextView line9, final int type) {

        // The sequence number is taken before the early returns, so even a call that sends nothing
        // makes older in-flight replies stale. Call 5 sends, call 6 returns on an empty field, and
        // the reply to 5 sees 5 ≠ 6 and is dropped.
        final int seq = ++assessSeq;
        if (type == 1) {
            // For type 1 the stored price is cleared first, so any change invalidates the previous
            // estimate even when no new request is sent.
            Prices1 = null;
        }
        // Any empty picker text or empty hours text ends the call with no request and no message.
        if (TextUtils.isEmpty(tv0.getText().toString().trim())
                || TextUtils.isEmpty(tv1.getText().toString().trim())
                || TextUtils.isEmpty(tv2.getText().toString().trim())
                || TextUtils.isEmpty(tv3.getText().toString().trim())
                || TextUtils.isEmpty(tv4.getText().toString().trim())
                || TextUtils.isEmpty(VdsAgent.trackEditTextSilent(et).toString().trim())) {
            return;
        } else if (StringUtil.parseCount(VdsAgent.trackEditTextSilent(et).toString()) > 20000) {
            Alert.onlyAlertDialog(getActivity(), "小时数应在0-20000之间！", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            et.setText("");
                        }
                    }, null
            );
        } else {
            final String url = "https://www.trade-portal.example/api/Assess/GetAssResult";
            final AjaxParams ajaxParams = new AjaxParams();
            // Fixed request values. Isoriginal, Ishammer, TerrainType and PscType are always sent
            // empty, whatever the arguments hold.
            ajaxParams.put("id", "1");
            ajaxParams.put("Typeid", "29");
            ajaxParams.put("Brandid", ProductBrands);
            ajaxParams.put("Modelid", ProductModels);
            ajaxParams.put("Provinceid", Provinces);
            ajaxParams.put("Hours", VdsAgent.trackEditTextSilent(et).toString().trim());
            ajaxParams.put("Year", OutYears);
            ajaxParams.put("Isoriginal", "");
            ajaxParams.put("Ishammer", "");
            ajaxParams.put("Asstype", "2");
            ajaxParams.put("DrivingMode", xing_id);
            ajaxParams.put("WalkingWay", ton_id);
            ajaxParams.put("TerrainType", "");
            ajaxParams.put("PscType", "");


            FinalHttp http = new FinalHttp();
            // Sent as a POST, unlike the other lookups in this class, which use GET.
            http.post(url, ajaxParams, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    if (getActivity() == null) return;
                    // A reply whose seq no longer matches is ignored entirely, so the views and
                    // Prices1 keep reflecting the newest request only.
                    if (seq != assessSeq) {
                        return;
                    }
                    JSONObject obj1 = null;
                    try {
                        obj1 = new JSONObject(t);
                        boolean success = obj1.getBoolean("success");
                        if (success) {
                            // The estimate rows appear on the first successful reply and stay
                            // visible until the reset broadcast hides them.
                            if (rl_9.getVisibility() == View.GONE) {
                                rl_9.setVisibility(View.VISIBLE);
                            }
                            if (rl_10.getVisibility() == View.GONE) {
                                rl_10.setVisibility(View.VISIBLE);
                            }
                            if (line8.getVisibility() == View.GONE) {
                                line8.setVisibility(View.VISIBLE);
                            }
                            if (line9.getVisibility() == View.GONE) {
                                line9.setVisibility(View.VISIBLE);
                            }
                            JSONObject jsonObject = obj1.getJSONObject("data");
                            // tv_sc is updated before the type switch, so it changes for every
                            // type, including ones the switch ignores.
                            tv_sc.setText(jsonObject.getString("Price"));

                            // type picks the field that stores the price: 1 goes to Prices1, 2 to
                            // Prices2, 3 to Prices3. Any other value stores nothing and skips
                            // getUpPrice.
                            switch (type) {
                                case 1:
                                    Prices1 = jsonObject.getString("Price") + "";
                                    getUpPrice(Prices1, tv_jy);
                                    break;
                                case 2:
                                    Prices2 = jsonObject.getString("Price") + "";
                                    getUpPrice(Prices2, tv_jy);
                                    break;
                                case 3:
                                    Prices3 = jsonObject.getString("Price") + "";
                                    getUpPrice(Prices3, tv_jy);
                                    break;
                                default:
                                    break;
                            }


                        } else {
                            Toast toast=Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                        }
                    } catch (JSONException e1) {
                        // The shared loading indicator is cancelled on a parse error and on a
                        // network failure, but not on success.
                        SHSApplication.getInstance().cancelNetLoading();
                        Toast toast=Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }

                }

                @Override
                public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    SHSApplication.getInstance().cancelNetLoading();
                    if (getActivity() == null) return;
                    Toast toast=Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                }
            });
        }
    }

    /**
     * Sends the estimated price to the server and writes the returned data string into tv, which
     * is tv_jy for every caller here.
     */
    private void getUpPrice(final String price, final TextView tv) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final String url = "https://www.trade-portal.example/api/Business/GetUpPrice";

                final AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("price", price);

                FinalHttp http = new FinalHttp();
                http.get(url, ajaxParams, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        if (getActivity() == null) return;
                        JSONObject obj1 = null;
                        try {
                            obj1 = new JSONObject(t);
                            boolean success = obj1.getBoolean("success");
                            if (success) {
                                // The data field is shown as returned, with no formatting.
                                tv.setText(obj1.getString("data"));
                            } else {
                                Toast toast=Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT);
                                if (!(toast instanceof Toast)) {
                                    toast.show();
                                } else {
                                    VdsAgent.showToast(toast);
                                }
                            }
                        } catch (JSONException e1) {
                            SHSApplication.getInstance().cancelNetLoading();
                            Toast toast=Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                        }

                    }

                    @Override
                    public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        if (getActivity() == null) return;
                        Toast toast=Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                });
            }
        }, 0);


    }

    /**
     * Adds through BigDecimal built from each value's decimal string, so 0.1 + 0.2 becomes 0.3
     * where plain double addition gives 0.30000000000000004.
     */
    public static double add(final double value1, final double value2) {
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        return b1.add(b2).doubleValue();
    }

    /**
     * This override and the three below call super first and then report the same event to
     * VdsAgent with the same argument.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Bottom popup listing brands by sort letter, with a letter side bar and a fixed header row
     * whose cells open a brand's models directly. The list comes from setList, and SortAdapter, as
     * an inner class, reads the list field at each call.
     */
    public class SelectPicPopupWindow extends PopupWindow {
        private Button btn_cancel;
        private View mMenuView;
        private Context context;
        private ListView sortListView;
        private SideBar sideBar;
        private TextView dialog;
        private SortAdapter adapter;
        private String proTypeId;
        /**
         * Starts empty, so the adapter shows only the header row until setList supplies brands.
         */
        private List<PersonDto> list = new ArrayList<PersonDto>();

        public SelectPicPopupWindow(Activity context, android.view.View.OnClickListener itemsOnClick, String proTypeId) {
            super(context);
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.select_popwindow, null);
            this.proTypeId = proTypeId;

            btn_cancel = (Button) mMenuView.findViewById(R.id.button1);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    //销毁弹出框
                    dismiss();
                }
            });

            sortListView = (ListView) mMenuView.findViewById(R.id.listView);
            sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
            dialog = (TextView) mMenuView.findViewById(R.id.dialog);
            // The side bar shows the touched letter in this TextView.
            sideBar.setTextView(dialog);
            //设置右侧触摸监听
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    //该字母首次出现的位置
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position + 1);
                    } else {
                        sortListView.setSelection(0);
                    }
                }
            });
            // Placeholder listener. setOnItemClickListener replaces it with the brand-pick handler
            // from getBrandType.
            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view1, position, id);
                }
            });

            adapter = new SortAdapter();
            sortListView.setAdapter(adapter);
            setContentView(mMenuView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置宽度
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);//设置可获得焦点
            setAnimationStyle(R.style.AnimBottom);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            setBackgroundDrawable(dw);

            // A finger lifted above the top of pop_layout dismisses the popup. Returning true
            // consumes every touch on the root view.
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
         * Replaces the ListView's listener. Positions include the header row at 0.
         */
        public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            sortListView.setOnItemClickListener(listener);
        }

        public List<PersonDto> getList() {
            return list;
        }

        /**
         * Stores the reference without copying, so later changes to brandlist show through.
         */
        public void setList(List<PersonDto> list) {
            this.list = list;
        }

        /**
         * Adapter over the enclosing popup's list with one extra header row at position 0. Section
         * numbers are the char codes of the sort letters.
         */
        public class SortAdapter extends BaseAdapter implements SectionIndexer {
            LayoutInflater inflater;

            final int TYPE_1 = 0;
            final int TYPE_2 = 1;

            @Override
            public int getCount() {
                // One more than the brand count because of the header row, so an empty list still
                // shows the header.
                return list.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            /**
             * Type 0 is the header at position 0 and type 1 is a brand row. With two view types,
             * the ListView only recycles a view into a row of the same type, which keeps the tag
             * casts below valid.
             */
            @Override
            public int getItemViewType(int position) {
                final int p = position;
                int type = TYPE_2;
                if (p == 0) {//0
                    type = TYPE_1;
                }
                return type;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            /**
             * Inflates and tags a holder only for a new view. For a recycled view it reads the
             * holder back from the tag. It then fills the header label, or the brand name and, on
             * the first row of each letter, its letter heading.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup arg2) {
                ViewHolder1 holder1 = null;
                ViewHolder2 holder2 = null;

                int type = getItemViewType(position);
                if (convertView == null) {
                    inflater = LayoutInflater.from(context);
                    if (type == 0) {
                        // The header cells' click listeners are set only when the header view is
                        // inflated. A recycled header keeps the listeners it already has.
                        convertView = inflater.inflate(R.layout.sort_item_six, arg2, false);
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
                        holder1.botal3 = (TextView) convertView.findViewById(R.id.botal3);

                        // Each header cell carries a fixed brand name and id and goes straight to
                        // the model lookup without touching brandlist. The model pick sets
                        // ProductBrands1 with the model, so the estimate that follows uses both.
                        holder1.title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                String branName = "常林";
                                String brandId = "247";
                                getModelByBrandId(brandId, branName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_6, tv_7, et_4, rl_9, rl_10, tv_sc,tv_jy, line8, line9, 1);
                            }
                        });
                        holder1.title1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                String branName = "临工";
                                String brandId = "248";
                                getModelByBrandId(brandId, branName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_6, tv_7, et_4, rl_9, rl_10, tv_sc,tv_jy, line8, line9, 1);
                            }
                        });
                        holder1.title2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                String branName = "柳工";
                                String brandId = "249";
                                getModelByBrandId(brandId, branName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_6, tv_7, et_4, rl_9, rl_10, tv_sc,tv_jy, line8, line9, 1);
                            }
                        });
                        holder1.title3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                String branName = "洛建";
                                String brandId = "250";
                                getModelByBrandId(brandId, branName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_6, tv_7, et_4, rl_9, rl_10, tv_sc,tv_jy, line8, line9, 1);
                            }
                        });
                        holder1.total.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                String branName = "三一重工";
                                String brandId = "251";
                                getModelByBrandId(brandId, branName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_6, tv_7, et_4, rl_9, rl_10, tv_sc,tv_jy, line8, line9, 1);
                            }
                        });
                        holder1.total1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                String branName = "山工";
                                String brandId = "252";
                                getModelByBrandId(brandId, branName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_6, tv_7, et_4, rl_9, rl_10, tv_sc,tv_jy, line8, line9, 1);
                            }
                        });
                        holder1.total2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                String branName = "万邦股份";
                                String brandId = "253";
                                getModelByBrandId(brandId, branName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_6, tv_7, et_4, rl_9, rl_10, tv_sc,tv_jy, line8, line9, 1);
                            }
                        });
                        holder1.total3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                String branName = "厦工";
                                String brandId = "254";
                                getModelByBrandId(brandId, branName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_6, tv_7, et_4, rl_9, rl_10, tv_sc,tv_jy, line8, line9, 1);
                            }
                        });
                        holder1.botal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                String branName = "徐工";
                                String brandId = "255";
                                getModelByBrandId(brandId, branName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_6, tv_7, et_4, rl_9, rl_10, tv_sc,tv_jy, line8, line9, 1);
                            }
                        });
                        holder1.botal1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                String branName = "中联重科";
                                String brandId = "256";
                                getModelByBrandId(brandId, branName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_6, tv_7, et_4, rl_9, rl_10, tv_sc,tv_jy, line8, line9, 1);
                            }
                        });

                        convertView.setTag(holder1);
                    } else {
                        convertView = inflater.inflate(R.layout.sort_item, arg2, false);
                        holder2 = new ViewHolder2();
                        holder2.tvTitle = (TextView) convertView.findViewById(R.id.title);
                        holder2.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
                        convertView.setTag(holder2);
                    }
                } else {
                    if (type == 0) {
                        //这里要注意了，view的复用机制哦
                        holder1 = (ViewHolder1) convertView.getTag();
                    } else if (type == 1) {
                        holder2 = (ViewHolder2) convertView.getTag();
                    }
                }
                if (type == 0) {
                    // The header row shows this fixed label in place of a letter heading.
                    holder1.tvLetter.setText("热门品牌");
                } else {
                    // Row positions are shifted by one for the header, so row 1 shows list index
                    // 0.
                    PersonDto mContent = list.get(position - 1);

                    // 获得字母的起始位置
                    int section = getSectionForPosition(position - 1);
                    holder2.tvTitle.setText(mContent.getName());
                    // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
                    if (position - 1 == getPositionForSection(section)) {
                        holder2.tvLetter.setVisibility(View.VISIBLE);
                        holder2.tvLetter.setText(mContent.getSortLetters());
                    } else {
                        holder2.tvLetter.setVisibility(View.GONE);
                    }
                }
                return convertView;
            }

            @Override
            public Object[] getSections() {
                return null;
            }

            /**
             * Linear scan for the first brand whose sort letter, upper-cased, matches the section
             * char. Returns -1 when no brand has it, including for an empty list.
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
             * Returns the first char of the sort letter as its int code, for example 65 for "A"
             * and 35 for "#".
             */
            @Override
            public int getSectionForPosition(int position) {
                return list.get(position).getSortLetters().charAt(0);
            }

            /**
             * 提取英文的首字母，非英文字母用#代替。
             *
             * @param str
             * @return
             */
            private String getAlpha(String str) {
                String sortStr = str.trim().substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortStr.matches("[A-Z]")) {
                    return sortStr;
                } else {
                    return "#";
                }
            }

            /**
             * Views of the header row: the label plus the grid of brand cells, with one field per
             * cell.
             */
            final class ViewHolder1 {
                TextView tvLetter, title, title1, title2, title3, total, total1, total2, total3, botal, botal1, botal2, botal3;
            }

            /**
             * Views of a brand row: the optional letter heading and the brand name.
             */
            final class ViewHolder2 {
                TextView tvLetter;
                TextView tvTitle;
            }
        }
    }
}
