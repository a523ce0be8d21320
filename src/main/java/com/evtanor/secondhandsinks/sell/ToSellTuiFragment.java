/*
 * Runs a form for selling a piece of equipment. The user picks a brand and model, a factory year,
 * a location and a type from popups that the server fills, and types the working hours, a serial
 * number and an asking price, while a valuation of the current choices is kept up to date. Each
 * picker stores its chosen id in a working field and then calls getAssessType, which posts the
 * choices, shows the returned price and asks getUpPrice for a second figure; a sequence counter
 * drops replies that a newer request has overtaken. addNew checks the form in a fixed order and,
 * once a valuation has arrived, starts ImageActivity with the choices as extras. A receiver
 * registered in onCreateView and removed in onDestroyView resets the form when a "tui" broadcast
 * arrives.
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
 * 卖设备-推土机Fragment
 */
@Instrumented
public class ToSellTuiFragment extends Fragment {
    /**
     * Form inputs, as the validation messages in addNew show: et_4 holds hours, et_xl the serial
     * number and et_yj the asking price. contacts and contactTel hold the publisher, and contacts1
     * and contactTel1 hold the seller contact.
     */
    private EditText et_4, contacts, contactTel, contacts1, contactTel1, et_xl, et_yj;
    private Button basicbutton;
    /**
     * Submission copies that addNew fills just before starting ImageActivity. bulldozerType is
     * also written by getAssessType. bulldozerType1 holds the text of the row picked in the type
     * popup.
     */
    private String bulldozerType1, ProType, ProductBrands, ProductModels,
            OutYears, Provinces, Hours, ChargePrices, Prices, xulie, bulldozerType = "";
    /**
     * Display fields of the form row: tv_2 brand plus model, tv_3 year, tv_5 location, tv_7 type,
     * tv_sc the valuation price and tv_jy the figure from getUpPrice. line8 and line9 are revealed
     * along with the result rows.
     */
    private TextView tv_2, tv_3, tv_5, tv_7, tv_sc, tv_jy, line8, line9;
    /**
     * rl_9 and rl_10 stay hidden until a valuation succeeds, and the broadcast receiver hides them
     * again.
     */
    private RelativeLayout rl_2, rl_9;
    private LinearLayout rl_10;
    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    /**
     * Popup shared by the year and location pickers. getDateType and getParentType each replace it
     * with a new window whenever they load.
     */
    private MyPopupWindow menuZM;
    private ScrollView sv;
    private LinearLayout linearLayout, line1;
    /**
     * Used only by getBrandByTypeId; every other request builds its own FinalHttp.
     */
    private FinalHttp http;
    private int addcount;
    /**
     * Brand popup, created once in onCreateView and reused on each open. getBrandType only swaps
     * its list and item listener.
     */
    SelectPicPopupWindow menuZM1;
    /**
     * Product type id sent with the brand list and year list requests, and copied to ProType on
     * submission.
     */
    private String ProType1 = "34";// 项目类型ID
    private String ProductBrands1;// 品牌ID
    private String ProductModels1;// 品牌型号ID
    private String Hours1;// 小时数
    private String OutYears1;// 出厂年份ID
    private String Provinces1;// 所在地ID
    private String Prices1;// 评估价1
    private String Prices2;// 评估价2
    private String Prices3 = "";// 评估价3
    /**
     * Incremented by every getAssessType call, including calls that stop at validation. A reply is
     * applied only if its captured number still equals this field.
     */
    private int assessSeq;
    private String ChargePrices1;// 要价
    /**
     * chui1 and yuan1 keep their value of 1 and are handed to getAssessType as the strings "1".
     */
    private int chui1 = 1;// 是否原装锤
    private int yuan1 = 1;// 是否原装
    /**
     * Filled only by getBrandByTypeId: tonlist keeps the Value of each type entry in server order,
     * and tons maps that Value to its Text for the type popup.
     */
    private Map<String, String> tons = new HashMap<String, String>();
    private ArrayList<String> tonlist = new ArrayList<String>();
    /**
     * Id lists and id-to-name maps for the location and year popups. The click handlers clear them
     * before each fetch so that reopening a popup does not append a second copy of every entry.
     */
    private List<String> list_place_id = new ArrayList<String>();
    private Map<String, String> map_place = new HashMap<String, String>();
    private List<String> list_year_id = new ArrayList<String>();
    private Map<String, String> map_year = new HashMap<String, String>();
    /**
     * Brand entries sorted by pinyin initial. The same list object is handed to menuZM1, so the
     * adapter and the item listeners, which index it as position - 1, all read the entries filled
     * here.
     */
    private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
    // 推荐的广播接收者
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Resets the form after the "tui" broadcast. The publisher fields are refilled from the
        // session and every other field and result row is cleared.
        public void onReceive(Context context, Intent intent) {
            String comOrPer = SHSApplication.getInstance().getComOrPerson();
            // "0" refills the publisher from the personal name and login phone, and "1" from the
            // business contact. Any other value leaves both publisher fields as they are.
            if ("0".equals(comOrPer)) {
                contacts.setText(SHSApplication.getInstance().getName().trim());
                contactTel.setText(SHSApplication.getInstance().getTelLog()
                        .trim());
            } else if ("1".equals(comOrPer)) {
                contacts.setText(SHSApplication.getInstance()
                        .getBusContactPer().trim());
                contactTel.setText(SHSApplication.getInstance()
                        .getBusContactTel().trim());
            }
            // Clearing et_4 fires its TextWatcher, which calls getAssessType. That bumps assessSeq
            // and sets Prices1 to null, so a valuation reply still in flight is dropped, and the
            // emptied fields stop any new request.
            contacts1.setText("");
            contactTel1.setText("");
            tv_2.setText("");
            tv_3.setText("");
            tv_5.setText("");
            tv_7.setText("");
            et_4.setText("");
            tv_sc.setText("");
            tv_jy.setText("");
            et_xl.setText("");
            et_yj.setText("");
            // Hides the result rows again until the next successful valuation.
            line8.setVisibility(View.GONE);
            line9.setVisibility(View.GONE);
            rl_9.setVisibility(View.GONE);
            rl_10.setVisibility(View.GONE);
        }
    };

    /**
     * Builds the form. The row layout line1 and its fields must be bound before any listener,
     * because the listeners, getAssessType and addNew all read them from fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before getBrandByTypeId runs at the end of this method, since that request
        // uses this instance.
        http = new FinalHttp();
        View v = inflater.inflate(R.layout.to_sell_wajf, null);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sv = (ScrollView) v.findViewById(R.id.sv);

        contacts = (EditText) v.findViewById(R.id.contant);
        contactTel = (EditText) v.findViewById(R.id.tel);
        contacts1 = (EditText) v.findViewById(R.id.contant1);
        contactTel1 = (EditText) v.findViewById(R.id.tel1);
        // Pre-fills the publisher the same way the broadcast receiver does. Only the values "0"
        // and "1" fill anything.
        String comOrPer = SHSApplication.getInstance().getComOrPerson();
        if ("0".equals(comOrPer)) {
            contacts.setText(SHSApplication.getInstance().getName().trim());
            contactTel.setText(SHSApplication.getInstance().getTelLog().trim());
        } else if ("1".equals(comOrPer)) {
            contacts.setText(SHSApplication.getInstance().getBusContactPer()
                    .trim());
            contactTel.setText(SHSApplication.getInstance().getBusContactTel()
                    .trim());
        }
        linearLayout = (LinearLayout) v.findViewById(R.id.brandlist);
        // Built once with ProType1. Its SortAdapter reads the fragment's row fields such as tv_2
        // and rl_9, so those must be bound before a hot brand cell is tapped.
        menuZM1 = new SelectPicPopupWindow(getActivity(), null, ProType1);

        // The row holding the pickers is inflated apart from the main view and added to
        // linearLayout below. addNew and showValue find their views in line1.
        line1 = (LinearLayout) getActivity().getLayoutInflater().inflate(
                R.layout.to_sell_tui_item1, null);
        tv_2 = (TextView) line1.findViewById(R.id.tv_2);
        tv_3 = (TextView) line1.findViewById(R.id.tv_3);
        tv_5 = (TextView) line1.findViewById(R.id.tv_5);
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

        // ===================列表单击====================
        rl_2 = (RelativeLayout) line1.findViewById(R.id.rl_2);// 品牌型号
        // Clears brandlist before each fetch, because getBrandType appends to it on success.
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

        RelativeLayout rl_7 = (RelativeLayout) line1.findViewById(R.id.rl_7);// 类型
        rl_7.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(final View arg0) {
                VdsAgent.onClick(this, arg0);
                if (!com.evtanor.secondhandsinks.application.SHSApplication
                        .getInstance().isFastClick()) {
                    // If the type list has not loaded yet (the first request failed or is still
                    // running), the tap starts another load and shows nothing. The user must tap
                    // again once it arrives.
                    if (tonlist.isEmpty()) {
                        getBrandByTypeId();
                        return;
                    }
                    // A local window that hides the menuZM field, so the type popup never replaces
                    // the year or location popup.
                    final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
                            null, "类        型");
                    menuZM.setList(tonlist);
                    menuZM.setItemList(tons);
                    menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        @Instrumented
                        public void onItemClick(AdapterView<?> parent, View arg1,
                                                int arg2, long arg3) {
                            VdsAgent.onItemClick(this, parent, arg1, arg2, arg3);
                            TextView textView = (TextView) arg1
                                    .findViewById(R.id.textView);
                            // The displayed text of the chosen row is kept as bulldozerType1.
                            // getAssessType and addNew map "湿地型" to BT001 and any other text to
                            // BT002. The row's tag is written to the tv_7 view's tag.
                            bulldozerType1 = textView.getText().toString();
                            String value = textView.getTag()
                                    .toString();
                            TextView tonTv = (TextView) arg0
                                    .findViewById(R.id.tv_7);
                            tonTv.setText(bulldozerType1);
                            tonTv.setTag(value);
                            menuZM.dismiss();
                            // A type change invalidates the earlier valuation, so the form is
                            // assessed again with the current ids.
                            getAssessType(tv_2, tv_3, tv_5, tv_7, et_4,
                                    ProductBrands1, ProductModels1, OutYears1,
                                    Provinces1, Hours1, yuan1 + "", chui1 + "",
                                    rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                        }
                    });

                    // 显示窗口
                    View view = ToSellTuiFragment.this.getView().findViewById(R.id.main);
                    // Both branches show the popup at the bottom centre of the main view. The else
                    // branch hands it to VdsAgent.showAtLocation.
                    if (!(menuZM instanceof PopupWindow)) {
                        menuZM.showAtLocation(view,
                                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                    } else {
                        VdsAgent.showAtLocation(menuZM, view,
                                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });

        RelativeLayout rl_3 = (RelativeLayout) line1.findViewById(R.id.rl_3);// 出场年份
        rl_3.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!SHSApplication.getInstance().isFastClick()) {
                    // Emptied first because getDateType appends each fetched year.
                    list_year_id.clear();
                    map_year.clear();
                    getDateType();
                }
            }
        });

        RelativeLayout rl_5 = (RelativeLayout) line1.findViewById(R.id.rl_5);// 所在地
        rl_5.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!SHSApplication.getInstance().isFastClick()) {
                    // Emptied first because getParentType appends each fetched area.
                    list_place_id.clear();
                    map_place.clear();
                    getParentType();
                }
            }
        });
        // Only afterTextChanged acts; the other two callbacks are required by the interface.
        et_4.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Runs on every edit, so typing "1500" starts four assessments, for "1", "15",
                // "150" and "1500". Because of assessSeq, only the reply to the last one is
                // applied.
                getAssessType(tv_2, tv_3, tv_5, tv_7, et_4, ProductBrands1,
                        ProductModels1, OutYears1, Provinces1, Hours1, yuan1
                                + "", chui1 + "", rl_9, rl_10, tv_sc, tv_jy,
                        line8, line9, 1);
            }
        });

        // Adds the picker row to the brand list container in the inflated view.
        linearLayout.addView(line1);
        // 添加新推荐
        basicbutton = (Button) v.findViewById(R.id.basicbutton);
        basicbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!com.evtanor.secondhandsinks.application.SHSApplication
                        .getInstance().isFastClick()) {
                    addNew();
                }
            }
        });
        // Registered for each view that is created and removed in onDestroyView, so the
        // registrations stay paired across view rebuilds.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("tui");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);

        // The type list is loaded when the view is created, and again when the type picker is
        // opened while the list is still empty.
        getBrandByTypeId();
        return v;
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onCreateView, so the activity does not keep delivering the
        // broadcast to a destroyed view.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    /**
     * 品牌窗口数据
     */
    public void showValue(String type, ArrayList<String> boxvallist,
                          ArrayList<String> boxtextlist) {
        // Joins the two lists into the brand0 row, with texts as the display and values as the
        // tag. Arrays.toString(["a","b"]) gives "[a, b]", and the substring removes the brackets
        // to leave "a, b"; an empty list gives "". Any type other than "0" leaves tv null and does
        // nothing.
        TextView tv = null;
        if ("0".equals(type)) {// 要添加新的品牌
            tv = (TextView) line1.findViewById(R.id.brand0);
        }
        if (tv != null) {
            tv.setText(Arrays.toString(boxtextlist.toArray()).substring(1,
                    Arrays.toString(boxtextlist.toArray()).length() - 1));
            tv.setTag(Arrays.toString(boxvallist.toArray()).substring(1,
                    Arrays.toString(boxvallist.toArray()).length() - 1));
        }
    }

    /**
     * 校验填写的信息，之后传输到图片上传Activity中
     */
    private void addNew() {
        // Checks the row fields one at a time. Each failure shows its own message and returns, so
        // the user sees only the first problem.
        if (line1 != null) {
            // 品牌型号
            TextView tv_2 = (TextView) line1.findViewById(R.id.tv_2);
            if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
                Toast toast = Toast.makeText(getActivity(), "请选择品牌型号！",
                        Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }
            // 出厂年份
            TextView tv_3 = (TextView) line1.findViewById(R.id.tv_3);
            if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
                Toast toast = Toast.makeText(getActivity(), "请选择出厂年份！",
                        Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }
            // 所在地
            TextView tv_5 = (TextView) line1.findViewById(R.id.tv_5);
            if (TextUtils.isEmpty(tv_5.getText().toString().trim())) {
                Toast toast = Toast.makeText(getActivity(), "请选择设备所在地！",
                        Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }
            // 类型
            TextView tv_7 = (TextView) line1.findViewById(R.id.tv_7);
            if (TextUtils.isEmpty(tv_7.getText().toString().trim())) {
                Toast toast = Toast.makeText(getActivity(), "请选择类型！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }
            // 小时数
            final EditText et_4 = (EditText) line1.findViewById(R.id.et_4);
            // Hours1 is set here only; getAssessType reads the hours from et_4 directly.
            Hours1=et_4.getText().toString().trim();
            if (TextUtils.isEmpty(et_4.getText().toString().trim())) {
                Toast toast = Toast.makeText(getActivity(), "请输入小时数！",
                        Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }
            xulie=et_xl.getText().toString().trim();
            if(TextUtils.isEmpty(xulie.trim())){
                Toast toast = Toast.makeText(getActivity(), "请输入序列号！",
                        Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }
            // Length is counted after trimming, so "ABC12" (5 characters) is rejected and "ABC123"
            // is accepted.
            if(xulie.trim().length()<6){
                Toast toast = Toast.makeText(getActivity(), "请至少输入6位序列号",
                        Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }
            ChargePrices1=et_yj.getText().toString().trim();
            if (TextUtils.isEmpty(ChargePrices1.trim())) {
                Toast toast = Toast.makeText(getActivity(), "请输入要价！",
                        Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }
            // Values above 20000 bring up a dialog whose button clears et_4. That also fires the
            // TextWatcher, which resets Prices1.
            if(StringUtil.parseCount(et_4.getText().toString())>20000){
                Alert.onlyAlertDialog(getActivity(), "小时数应在0-20000之间！", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        et_4.setText("");
                    }
                }, null);
                return;
            }
            // Prices1 is set only by a successful assessment and cleared when a new one starts, so
            // this blocks submission until a valuation of the current data has come back.
            if (Prices1 == null || TextUtils.isEmpty(Prices1.trim())) {
                Toast toast = Toast.makeText(getActivity(), "没有得到评估结果，请重新输入！",
                        Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }

            // Copies the working fields into the submission fields only after every row check has
            // passed.
            ProType = ProType1;
            ProductBrands = ProductBrands1;
            ProductModels = ProductModels1;
            OutYears = OutYears1;
            Provinces = Provinces1;
            Hours = Hours1;
            ChargePrices = ChargePrices1;
            Prices = Prices1;
            // The same mapping as in getAssessType, so the type sent on submission matches the one
            // that was valued.
            if (bulldozerType1.equals("湿地型")) {
                bulldozerType = "BT001";
            } else {
                bulldozerType = "BT002";
            }
        }
        // The contact checks form a single else-if chain, so only the first failing check shows a
        // message and the activity starts only when all of them pass.
        if (TextUtils.isEmpty(contacts.getText().toString().trim())) {
            Toast toast = Toast.makeText(getActivity(), "设备发布人为空！",
                    Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }

        } else if (TextUtils.isEmpty(contactTel.getText().toString().trim())) {
            Toast toast = Toast.makeText(getActivity(), "发布人联系电话为空！",
                    Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        } else if (TextUtils.isEmpty(contacts1.getText().toString().trim())) {
            Toast toast = Toast
                    .makeText(getActivity(), "卖家联系人为空！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        } else if (TextUtils.isEmpty(contactTel1.getText().toString().trim())) {
            Toast toast = Toast
                    .makeText(getActivity(), "卖家联系电话为空！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        } else if (!VerificationUtil.checkMobile(contactTel.getText()
                .toString().trim())) {
            Toast toast = Toast.makeText(getActivity(), "请输入正确的手机号",
                    Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        } else if (!VerificationUtil.checkMobile(contactTel1.getText()
                .toString().trim())) {
            Toast toast = Toast.makeText(getActivity(), "请输入正确的手机号",
                    Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        } else {
            // The field ids and the valuation go on as extras. The contact names and phones are
            // read from the fields again here, untrimmed.
            Intent intent = new Intent(getActivity(), ImageActivity.class);
            intent.putExtra("ProductTypes", ProType);
            intent.putExtra("ProductBrands", ProductBrands);
            intent.putExtra("ProductModels", ProductModels);
            intent.putExtra("OutYears", OutYears);
            intent.putExtra("Provinces", Provinces);
            intent.putExtra("Hours", Hours);
            intent.putExtra("ContactPerson", contacts1.getText().toString());
            intent.putExtra("ContactTel", contactTel1.getText().toString());
            intent.putExtra("Publisher", contacts.getText().toString());
            intent.putExtra("PublisherTel", contactTel.getText().toString());
            intent.putExtra("CreateUser", SHSApplication.getInstance()
                    .getUserId_2());
            // This form has no original or hammer choice, and no drive, walking, breaker or
            // chassis fields, so those extras are sent as empty strings.
            intent.putExtra("IsOriginals", "");
            intent.putExtra("IsHammers", "");
            intent.putExtra("ChargePrices", ChargePrices);
            intent.putExtra("Prices", Prices);
            intent.putExtra("xulie", xulie);
            intent.putExtra("bulldozerType", bulldozerType);
            intent.putExtra("rollerDriveMode", "");// 驱动模式
            intent.putExtra("rollerWalkWay", "");// 行走方式
            intent.putExtra("breakerMode", "");
            intent.putExtra("chassisType", "");
            startActivity(intent);
        }
    }

    /**
     * 获取类型列表
     */
    private void getBrandByTypeId() {
        // Loads the type options. It runs from onCreateView, and again from the type row when the
        // list is still empty.
        String url = "https://www.market-host.example/api/Product/GetRangeValue";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId", "34");
        http.get(url, ajaxParams, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                // Each "EquType" entry adds its Value to tonlist and maps that Value to its Text
                // in tons. Both are cleared first, since the view (and this load) can be rebuilt.
                if (resultsuccess.get("success").equals(true)) {
                    tonlist.clear();
                    tons.clear();
                    Map<String, Object> data = JsonChangeTools
                            .getMap(resultsuccess.get("data").toString());
                    Log.e("datadatadata", data + "");
                    List<Map<String, Object>> Toslist = JsonChangeTools
                            .getList(data.get("EquType").toString());
                    for (int i = 0; i < Toslist.size(); i++) {
                        tonlist.add(Toslist.get(i).get("Value").toString()
                                .trim());
                        tons.put(Toslist.get(i).get("Value").toString().trim(),
                                Toslist.get(i).get("Text").toString().trim());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A reply that arrives after the fragment has left its activity shows no toast.
                if (getActivity() == null) return;
                Alert.displayToastForLengthShort(getActivity(), "网络异常......");
            }

        });
    }

    /**
     * 品牌型号弹框展示
     *
     */
    private void getBrandType() {
        // A zero delay defers the request to a later pass of the message queue of the thread that
        // created this Handler.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                String url = "https://www.market-host.example"
                        + "/api/Product/GetNewBrandByProType";
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("proTypeId", ProType1);
                FinalHttp http = new FinalHttp();
                http.get(url, ajaxParams, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        if (getActivity() == null) return;
                        // Keeps the raw reply under a fixed key so that onFailure can rebuild the
                        // popup from it when the network fails.
                        SharedPrefsUtil.putValue(getActivity(), "34", t);
                        try {
                            JSONObject object = new JSONObject(t);
                            if (object.getBoolean("success")) {
                                JSONArray jsonArray = object
                                        .getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    PersonDto sortModel = new PersonDto();
                                    sortModel.setName(jsonArray.getJSONObject(i).getString("Text"));
                                    sortModel.setId(jsonArray.getJSONObject(i).getString("Value"));

                                    // 汉字转换成拼音
                                    String pinyin = characterParser
                                            .getSelling(jsonArray.getJSONObject(i)
                                                    .getString("Text"));
                                    // Takes the first letter of the pinyin in upper case. A pinyin
                                    // starting "ab" sorts under "A", and one starting with a digit
                                    // or other non-letter sorts under "#".
                                    String sortString = pinyin.substring(0, 1).toUpperCase();
                                    // 正则表达式，判断首字母是否是英文字母
                                    if (sortString.matches("[A-Z]")) {
                                        sortModel.setSortLetters(sortString.toUpperCase());
                                    } else {
                                        sortModel.setSortLetters("#");
                                    }

                                    brandlist.add(sortModel);

                                }
                                // 根据a-z进行排序源数据
                                Collections.sort(brandlist, pinyinComparator);
                            }
                        } catch (JSONException e) {
                            // The popup below is still shown after this toast, holding whatever
                            // entries were parsed before the error.
                            Toast toast = Toast.makeText(getActivity(), "数据异常......",
                                    Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                        }

                        // -------默认品牌型号----
                        menuZM1.setList(brandlist);
                        // 显示窗口
                        View view = getActivity().findViewById(R.id.main);
                        if (!(menuZM1 instanceof PopupWindow)) {
                            menuZM1.showAtLocation(view,
                                    Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                        } else {
                            VdsAgent.showAtLocation(menuZM1, view,
                                    Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                        }

                        // Each load replaces the previous listener. Row 0 is the hot brand row,
                        // whose cells carry their own click listeners, so only positions from 1 on
                        // map into brandlist.
                        menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            @Instrumented
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                VdsAgent.onItemClick(this, parent, view, position, id);
                                // 第一条是热门品牌，其后的条目对应品牌列表
                                String brandName;
                                if (position != 0) {
                                    // The adapter shows the hot brand row first, so position 3
                                    // reads brandlist.get(2).
                                    brandName = brandlist.get(position - 1).getName();
                                    String brandId = brandlist.get(position - 1).getId();
                                    Log.e("", "brandId--" + brandId);
                                    getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1,
                                            tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        if (getActivity() == null) return;
                        // The fallback runs only if an earlier success saved a reply. Otherwise a
                        // failed load shows nothing at all.
                        if(!StringUtil.isEmpty(SharedPrefsUtil.getValue(getActivity(), "34", ""))){
                            // Emptied again here before the cached reply is parsed.
                            brandlist.clear();
                            String t1 = SharedPrefsUtil.getValue(getActivity(), "34","");
                            try {
                                JSONObject object = new JSONObject(t1);
                                if (object.getBoolean("success")) {
                                    JSONArray jsonArray = object
                                            .getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        PersonDto sortModel = new PersonDto();
                                        sortModel.setName(jsonArray.getJSONObject(i).getString("Text"));
                                        sortModel.setId(jsonArray.getJSONObject(i).getString("Value"));

                                        // 汉字转换成拼音
                                        String pinyin = characterParser
                                                .getSelling(jsonArray.getJSONObject(i)
                                                        .getString("Text"));
                                        String sortString = pinyin.substring(0, 1).toUpperCase();
                                        // 正则表达式，判断首字母是否是英文字母
                                        if (sortString.matches("[A-Z]")) {
                                            sortModel.setSortLetters(sortString.toUpperCase());
                                        } else {
                                            sortModel.setSortLetters("#");
                                        }

                                        brandlist.add(sortModel);

                                    }
                                    // 根据a-z进行排序源数据
                                    Collections.sort(brandlist, pinyinComparator);
                                }
                            } catch (JSONException e) {
                                Toast toast = Toast.makeText(getActivity(), "数据异常......",
                                        Toast.LENGTH_SHORT);
                                if (!(toast instanceof Toast)) {
                                    toast.show();
                                } else {
                                    VdsAgent.showToast(toast);
                                }
                            }

                            // -------默认品牌型号----
                            menuZM1.setList(brandlist);
                            // 显示窗口
                            View view = getActivity().findViewById(R.id.main);
                            if (!(menuZM1 instanceof PopupWindow)) {
                                menuZM1.showAtLocation(view,
                                        Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                            } else {
                                VdsAgent.showAtLocation(menuZM1, view,
                                        Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                            }

                            menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                @Instrumented
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {
                                    VdsAgent.onItemClick(this, parent, view, position, id);
                                    // 第一条是热门品牌，其后的条目对应品牌列表
                                    String brandName;
                                    if (position != 0) {
                                        brandName = brandlist.get(position - 1).getName();
                                        String brandId = brandlist.get(position - 1).getId();
                                        Log.e("", "brandId--" + brandId);
                                        getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1,
                                                tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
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
     * Fetches the models of one brand and shows them in a second popup. Picking a model sets the
     * row text and, for type 1, the brand and model ids, closes both popups and starts a new
     * valuation. The reply is cached per brandId for use when the network fails.
     */
    private void getModelByBrandId(final String brandId, final String branName,
                                   final RelativeLayout layout, final TextView textView,
                                   final SelectPicPopupWindow popup, final TextView tv1, final TextView tv2,
                                   final TextView tv3, final TextView tv4, final EditText et1, final RelativeLayout rl_9, final LinearLayout rl_10,
                                   final TextView tv_sc, final TextView tv_jy, final TextView line8, final TextView line9, final int type) {
        String url = "https://www.market-host.example"
                + "/api/Product/GetNewModel";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("brandId", brandId);
        FinalHttp http = new FinalHttp();
        http.get(url, ajaxParams, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                if (getActivity() == null) return;
                // Cached under the brand id itself, so each brand keeps its own last model list.
                SharedPrefsUtil.putValue(getActivity(), brandId, t);
                try {
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")) {

                        JSONArray jsondata = object.getJSONArray("data");
                        // list keeps the model ids in server order and map gives each id its
                        // display text. These are the two inputs the popup needs.
                        Map<String, String> map = new HashMap<String, String>();
                        ArrayList<String> list = new ArrayList<String>();
                        for (int i = 0; i < jsondata.length(); i++) {
                            list.add(jsondata.getJSONObject(i).getString(
                                    "Value"));
                            map.put(jsondata.getJSONObject(i).getString("Value"), jsondata.getJSONObject(i).getString("Text"));
                        }
                        final MyPopupWindowTwo menu = new MyPopupWindowTwo(getActivity(), null, branName + "型号");
                        // 填充型号列表，条目的tag对应型号ID
                        menu.setList(list);
                        menu.setItemList(map);
                        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            @Instrumented
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                VdsAgent.onItemClick(this, parent, view, position, id);
                                TextView tv = (TextView) view.findViewById(R.id.textView);
                                String model_name = tv.getText().toString();
                                // Only type 1 writes ProductBrands1 and ProductModels1. The model
                                // name is shown in the row whatever the type.
                                if (type == 1) {
                                    ProductBrands1 = brandId;
                                    ProductModels1 = tv.getTag().toString();
                                }
                                // The row shows the brand name joined to the model name with no
                                // separator.
                                textView.setText(branName + model_name);
                                menu.dismiss();
                                // Also closes the brand popup, so one model tap takes the user
                                // back to the form.
                                popup.dismiss();
                                // Passes ProductBrands1 and ProductModels1 as they are at tap
                                // time, after the assignments above.
                                getAssessType(tv1, tv2, tv3, tv4, et1,
                                        ProductBrands1, ProductModels1, OutYears1,
                                        Provinces1, Hours1, yuan1 + "",
                                        chui1 + "", rl_9, rl_10, tv_sc, tv_jy,
                                        line8, line9, type);
                            }
                        });

                        // 显示窗口
                        View view = getActivity().findViewById(R.id.main);
                        if (!(menu instanceof PopupWindow)) {
                            menu.showAtLocation(view,
                                    Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                        } else {
                            VdsAgent.showAtLocation(menu, view,
                                    Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                        }

                    }
                } catch (JSONException e) {
                    Alert.displayToastForLengthShort(getActivity(), "数据异常......");
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() == null) return;
                // Builds the same popup from the cached reply for this brand. If no reply was
                // cached, nothing is shown.
                if (!StringUtil.isEmpty(SharedPrefsUtil.getValue(getActivity(), brandId, ""))) {
                    String t1 = SharedPrefsUtil.getValue(getActivity(), brandId, "");
                    try {
                        JSONObject object = new JSONObject(t1);
                        if (object.getBoolean("success")) {

                            JSONArray jsondata = object.getJSONArray("data");
                            Map<String, String> map = new HashMap<String, String>();
                            ArrayList<String> list = new ArrayList<String>();
                            for (int i = 0; i < jsondata.length(); i++) {
                                list.add(jsondata.getJSONObject(i).getString(
                                        "Value"));
                                map.put(jsondata.getJSONObject(i).getString("Value"), jsondata.getJSONObject(i).getString("Text"));
                            }
                            final MyPopupWindowTwo menu = new MyPopupWindowTwo(getActivity(), null, branName + "型号");
                            // 填充型号列表，条目的tag对应型号ID
                            menu.setList(list);
                            menu.setItemList(map);
                            menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                @Instrumented
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {
                                    VdsAgent.onItemClick(this, parent, view, position, id);
                                    TextView tv = (TextView) view.findViewById(R.id.textView);
                                    String model_name = tv.getText().toString();
                                    if (type == 1) {
                                        ProductBrands1 = brandId;
                                        ProductModels1 = tv.getTag().toString();
                                    }
                                    textView.setText(branName + model_name);
                                    menu.dismiss();
                                    popup.dismiss();
                                    getAssessType(tv1, tv2, tv3, tv4, et1,
                                            ProductBrands1, ProductModels1, OutYears1,
                                            Provinces1, Hours1, yuan1 + "",
                                            chui1 + "", rl_9, rl_10, tv_sc, tv_jy,
                                            line8, line9, type);
                                }
                            });

                            // 显示窗口
                            View view = getActivity().findViewById(R.id.main);
                            if (!(menu instanceof PopupWindow)) {
                                menu.showAtLocation(view,
                                        Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                            } else {
                                VdsAgent.showAtLocation(menu, view,
                                        Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                            }

                        }
                    } catch (JSONException e) {
                        Alert.displayToastForLengthShort(getActivity(), "数据异常......");
                    }
                }
            }

        });

    }

    /**
     * Bottom sheet that lists brands. Its first row holds the hot brand cells, and the rows after
     * it hold the pinyin-sorted brandlist, with letter headers and a side letter bar for jumping.
     */
    public class SelectPicPopupWindow extends PopupWindow {

        private Button btn_cancel;
        private ListView sortListView;
        private SideBar sideBar;
        private TextView dialog;
        private SortAdapter adapter;
        private Context context;

        /**
         * Replaced through setList with the caller's list. The adapter reads this field on every
         * call, so it always shows the list set most recently.
         */
        private List<PersonDto> list = new ArrayList<PersonDto>();

        public List<PersonDto> getList() {
            return list;
        }

        public void setList(List<PersonDto> list) {
            this.list = list;
        }

        private View mMenuView;
        private String proTypeId;

        /**
         * itemsOnClick is not used. proTypeId is stored, and the window's behaviour is fixed here:
         * full width, focusable and animated from the bottom.
         */
        public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, String proTypeId) {
            super(context);
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.select_popwindow, null);
            this.proTypeId = proTypeId;

            btn_cancel = (Button) mMenuView.findViewById(R.id.button1);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dismiss();
                }
            });

            sortListView = (ListView) mMenuView.findViewById(R.id.listView);
            sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
            dialog = (TextView) mMenuView.findViewById(R.id.dialog);
            // The side bar shows the touched letter in this TextView while a finger moves over it.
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

            // A placeholder listener; setOnItemClickListener replaces it with the one from
            // getBrandType.
            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long id) {
                    VdsAgent.onItemClick(this, arg0, arg1, position, id);
                }
            });
            adapter = new SortAdapter();
            sortListView.setAdapter(adapter);
            // An ACTION_UP above the top of pop_layout, on the dimmed area, dismisses the window.
            // Returning true consumes every touch on the root view.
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
            this.setContentView(mMenuView);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            this.setAnimationStyle(R.style.AnimBottom);
            // ARGB colour with alpha 0xb0 (176 of 255, about 69%) over black, giving the dimmed
            // backdrop. A PopupWindow also needs a background drawable to handle outside touches
            // on older platform versions.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            this.setBackgroundDrawable(dw);
        }

        /**
         * Lets getBrandType install the listener that maps positions to brandlist entries.
         */
        public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            sortListView.setOnItemClickListener(listener);
        }

        /**
         * Two row kinds. Row 0 is the fixed hot brand grid, and rows 1..n show list entries
         * 0..n-1, with a letter header on the first entry of each letter.
         */
        public class SortAdapter extends BaseAdapter implements SectionIndexer {

            final int TYPE_1 = 0;
            final int TYPE_2 = 1;
            LayoutInflater inflater;

            @Override
            public int getCount() {
                // One extra row for the hot brand grid, so an empty list still shows that row.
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
             * Reporting two view types makes ListView recycle a convertView only into rows of the
             * same kind, so the holder cast below matches the tag.
             */
            @Override
            public int getItemViewType(int position) {
                if (position == 0) {
                    return TYPE_1;
                } else {
                    return TYPE_2;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            /**
             * Inflates and wires the hot brand grid once, when no recycled view of that kind
             * exists. Brand rows only bind the name and decide whether the letter header is
             * visible.
             */
            @Override
            // --------ListView 优化
            public View getView(int position, View convertView, ViewGroup arg2) {
                ViewHolder1 holder1 = null;
                ViewHolder2 holder2 = null;

                int type = getItemViewType(position);
                if (convertView == null) {
                    inflater = LayoutInflater.from(context);
                    if (type == TYPE_1) {
                        convertView = inflater.inflate(
                                R.layout.sort_item_four, arg2, false);
                        holder1 = new ViewHolder1();

                        holder1.tvLetter = (TextView) convertView
                                .findViewById(R.id.catalog);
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
                        // Each hot brand cell sends a fixed brand id and name to getModelByBrandId
                        // with the fragment's form fields. The model popup opens straight away,
                        // without going through the sorted list.
                        holder1.title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                String brandName = "国机重工";
                                String brandId = "236";
                                getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1,
                                        tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                            }
                        });
                        holder1.title1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);

                                String brandName = "柳工";
                                String brandId = "237";
                                getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1,
                                        tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                            }
                        });
                        holder1.title2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);

                                String brandName = "龙工";
                                String brandId = "238";
                                getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1,
                                        tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                            }
                        });
                        holder1.title3.setOnClickListener(new View.OnClickListener() {

                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);

                                String brandName = "彭浦";
                                String brandId = "239";
                                getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1,
                                        tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                            }
                        });
                        holder1.total.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);

                                String brandName = "山工";
                                String brandId = "240";
                                getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1,
                                        tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                            }
                        });
                        holder1.total1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);

                                String brandName = "山推";
                                String brandId = "241";
                                getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1,
                                        tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                            }
                        });
                        holder1.total2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);

                                String brandName = "厦工";
                                String brandId = "242";

                                getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1,
                                        tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                            }
                        });
                        holder1.total3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);

                                String brandName = "宣工";
                                String brandId = "244";
                                getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1,
                                        tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                            }
                        });
                        holder1.botal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                String brandName = "徐工";
                                String brandId = "243";
                                getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1,
                                        tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                            }
                        });
                        holder1.botal1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                String brandName = "移山";
                                String brandId = "245";
                                getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1,
                                        tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                            }
                        });
                        holder1.botal2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);

                                String brandName = "中联重科";
                                String brandId = "246";
                                getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1,
                                        tv_2, tv_3, tv_5, tv_7, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                            }
                        });

                        convertView.setTag(holder1);

                    } else {
                        convertView = inflater.inflate(R.layout.sort_item,
                                arg2, false);
                        holder2 = new ViewHolder2();
                        holder2.tvTitle = (TextView) convertView
                                .findViewById(R.id.title);
                        holder2.tvLetter = (TextView) convertView
                                .findViewById(R.id.catalog);

                        convertView.setTag(holder2);
                    }

                } else {
                    // A recycled view already carries the holder of its own kind, set when it was
                    // inflated.
                    if (type == TYPE_1) {
                        holder1 = (ViewHolder1) convertView.getTag();
                    } else if (type == TYPE_2) {
                        holder2 = (ViewHolder2) convertView.getTag();
                    }
                }
                if (type == TYPE_1) {
                    holder1.tvLetter.setText("热门品牌");
                } else {
                    // 根据position获取分类的首字母的Char ascii值
                    PersonDto mContent = list.get(position - 1);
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

            final class ViewHolder1 {
                TextView tvLetter, title, title1, title2, title3, total, total1, total2, total3,
                        botal, botal1, botal2, botal3;
            }

            final class ViewHolder2 {
                TextView tvLetter;
                TextView tvTitle;
            }

            /**
             * The section is the character code of the sort letter, so "S" gives 83 and "#" gives
             * 35.
             */
            @Override
            public int getSectionForPosition(int position) {
                return list.get(position).getSortLetters().charAt(0);
            }

            /**
             * A linear scan that returns the first list index whose upper-cased sort letter equals
             * the section code, or -1 if none does.
             */
            @Override
            public int getPositionForSection(int section) {
                for (int i = 0; i < list.size(); i++) {
                    PersonDto personDto = list.get(i);
                    String sortStr = personDto.getSortLetters();
                    char firstChar = sortStr.toUpperCase().charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }
                return -1;
            }

            private String getAlpha(String str) {
                String sortStr = str.trim().substring(0, 1).toUpperCase();
                if (sortStr.matches("[A-Z]")) {
                    return sortStr;
                } else {
                    return "#";
                }
            }

            @Override
            public Object[] getSections() {
                return null;
            }
        }
    }

    /**
     * Requests a valuation once the brand and model, year, location, type and hours are all
     * filled. On success it reveals the result rows, shows the price, stores it in Prices1, 2 or 3
     * by type and asks getUpPrice for the second figure. Every caller in this class passes type 1.
     */
    public void getAssessType(final TextView tv1, final TextView tv2,
                              final TextView tv3, final TextView tv4, final EditText et1, final String brandId, final String modelId,
                              final String year, final String proId, final String hour, final String isOriginal, final String isHammer,
                              final RelativeLayout rl_9, final LinearLayout rl_10, final TextView tv_sc, final TextView tv_jy, final TextView line8, final TextView line9, final int type) {
        // Captured before any check, so even a call that stops at validation makes older in-flight
        // replies stale.
        final int seq = ++assessSeq;
        // For type 1, any earlier price is cleared straight away. addNew then blocks submission
        // until this request, or a newer one, succeeds.
        if (type == 1) {
            Prices1 = null;
        }
        // Any empty field ends the call quietly, with Prices1 left null and no request sent.
        if (!(TextUtils.isEmpty(tv1.getText().toString().trim())
                || TextUtils.isEmpty(tv2.getText().toString().trim())
                || TextUtils.isEmpty(tv3.getText().toString().trim())
                || TextUtils.isEmpty(tv4.getText().toString().trim())
                || TextUtils.isEmpty(et1.getText().toString().trim()))) {
            // Hours of 0 or above 20000 bring up a dialog whose button clears the field. Clearing
            // refires the TextWatcher, which finds the field empty and sends nothing.
            if(StringUtil.parseCount(et1.getText().toString())>20000||StringUtil.parseCount(et1.getText().toString())==0) {
                Alert.onlyAlertDialog(getActivity(), "小时数应在1-20000之间！", new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        et1.setText("");
                    }
                }, null);
            }else {
                // bulldozerType1 is the text picked in the type popup. "湿地型" maps to BT001 and any
                // other text to BT002, and the result is sent as TerrainType.
                if (bulldozerType1.equals("湿地型")) {
                    bulldozerType = "BT001";
                } else {
                    bulldozerType = "BT002";
                }
                String url = "https://www.market-host.example"
                        + "/api/Assess/GetAssResult";
                AjaxParams ajaxParams = new AjaxParams();
                // Besides the ids, the request carries fixed values for id, Typeid and Asstype and
                // empty strings for the options this form lacks. Hours come from the field, not
                // from the hour argument.
                ajaxParams.put("id", "1");
                ajaxParams.put("Typeid", "34");
                ajaxParams.put("Brandid", brandId);
                ajaxParams.put("Modelid", modelId);
                ajaxParams.put("Provinceid", proId);
                ajaxParams.put("Hours", et1.getText().toString().trim());
                ajaxParams.put("Year", year);
                ajaxParams.put("Isoriginal", "");
                ajaxParams.put("Ishammer", "");
                ajaxParams.put("Asstype", "2");
                ajaxParams.put("DrivingMode", "");// 驱动模式
                ajaxParams.put("WalkingWay", "");// 行走方式
                ajaxParams.put("TerrainType", bulldozerType);
                ajaxParams.put("PscType", "");
                FinalHttp http = new FinalHttp();
                http.post(url, ajaxParams, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        if (getActivity() == null) return;
                        // Drops replies that a newer call has overtaken. If the year is picked
                        // (seq 3) and the hours are then typed (seq 4), a late reply to 3 is
                        // ignored.
                        if (seq != assessSeq) return;
                        Log.e("ttttttttttttttttttttt", t);
                        try {
                            JSONObject object = new JSONObject(t);

                            if (object.getBoolean("success")) {
                                // Reveals the result rows only on success. They stay visible until
                                // the broadcast receiver hides them.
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
                                JSONObject jsonObject = object
                                        .getJSONObject("data");
                                tv_sc.setText(jsonObject.getString("Price"));
                                // Stores the price by type and then fetches the second figure for
                                // tv_jy from that same price.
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
                                }
                            } else {
                                // A reply with success false leaves Prices1 null, so addNew keeps
                                // blocking submission.
                                Toast toast = Toast.makeText(getActivity(),
                                        "服务端异常......", Toast.LENGTH_SHORT);
                                if (!(toast instanceof Toast)) {
                                    toast.show();
                                } else {
                                    VdsAgent.showToast(toast);
                                }
                            }
                        } catch (JSONException e) {
                            SHSApplication.getInstance().cancelNetLoading();
                            Toast toast = Toast.makeText(getActivity(),
                                    "数据异常......", Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        SHSApplication.getInstance().cancelNetLoading();
                        if (getActivity() == null) return;
                        Toast toast = Toast.makeText(getActivity(),
                                "网络异常......", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }

                });
            }
        }
    }

    /**
     * Sends a valuation price and writes the returned data string into tv_jy. It runs through a
     * zero-delay post, as the other loaders do.
     */
    private void getUpPrice(final String price, final TextView tv_jy) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String url = "https://www.market-host.example"
                        + "/api/Business/GetUpPrice";
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("price", price);
                FinalHttp http = new FinalHttp();
                http.get(url, ajaxParams, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        if (getActivity() == null) return;
                        try {
                            JSONObject object = new JSONObject(t);

                            if (object.getBoolean("success")) {
                                // Shown exactly as the server sent it, with no formatting.
                                tv_jy.setText(object.getString("data"));
                            } else {
                                Toast toast = Toast.makeText(getActivity(),
                                        "服务端异常......", Toast.LENGTH_SHORT);
                                if (!(toast instanceof Toast)) {
                                    toast.show();
                                } else {
                                    VdsAgent.showToast(toast);
                                }
                            }
                        } catch (JSONException e) {
                            SHSApplication.getInstance().cancelNetLoading();
                            Toast toast = Toast.makeText(getActivity(),
                                    "数据异常......", Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        if (getActivity() == null) return;
                        Toast toast = Toast.makeText(getActivity(),
                                "网络异常......", Toast.LENGTH_SHORT);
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
     * 出厂年份
     */
    private void getDateType() {
        // Loads the factory years for ProType1 into list_year_id and map_year, then opens a new
        // menuZM. Picking a year sets OutYears1 and tv_3 and starts a new valuation.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                String url = "https://www.market-host.example"
                        + "/api/Assess/GetDateListByType";
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("typeid", ProType1);
                FinalHttp http = new FinalHttp();
                http.get(url, ajaxParams, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        if (getActivity() == null) return;
                        try {
                            JSONObject object = new JSONObject(t);
                            if (object.getBoolean("success")) {
                                JSONArray data = object.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject json = data.getJSONObject(i);
                                    // Appends to lists that the year row's click handler has just
                                    // emptied.
                                    list_year_id.add(json.getString("Value"));
                                    map_year.put(json.getString("Value"), json.getString("Text"));

                                }
                                // Replaces the shared menuZM field, and the item listener below
                                // dismisses the window through that field.
                                menuZM = new MyPopupWindow(getActivity(), null,
                                        "出厂年份");
                                menuZM.setList(list_year_id);
                                menuZM.setItemList(map_year);
                                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    @Instrumented
                                    public void onItemClick(
                                            AdapterView<?> parent, View view,
                                            int position, long id) {
                                        VdsAgent.onItemClick(this, parent, view, position, id);
                                        TextView textView = (TextView) view
                                                .findViewById(R.id.textView);
                                        String year_name = textView.getText()
                                                .toString();
                                        // The year is stored as the row's display text. The
                                        // location picker, by contrast, stores the row's tag.
                                        OutYears1 = textView.getText()
                                                .toString();
                                        tv_3.setText(year_name);
                                        menuZM.dismiss();
                                        // The year changed, so the form is valued again with the
                                        // current ids.
                                        getAssessType(tv_2, tv_3, tv_5, tv_7, et_4,
                                                ProductBrands1, ProductModels1,
                                                OutYears1, Provinces1, Hours1,
                                                yuan1 + "", chui1 + "", rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                                    }
                                });

                                // 显示窗口
                                View view = getActivity().findViewById(R.id.main);
                                if (!(menuZM instanceof PopupWindow)) {
                                    menuZM.showAtLocation(view,
                                            Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                                } else {
                                    VdsAgent.showAtLocation(menuZM, view,
                                            Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                                }

                            } else {
                                Toast toast = Toast.makeText(getActivity(),
                                        "服务端异常......", Toast.LENGTH_SHORT);
                                if (!(toast instanceof Toast)) {
                                    toast.show();
                                } else {
                                    VdsAgent.showToast(toast);
                                }
                            }
                        } catch (JSONException e) {
                            Toast toast = Toast.makeText(getActivity(),
                                    "数据异常......", Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        if (getActivity() == null) return;
                        Toast toast = Toast.makeText(getActivity(),
                                "网络异常......", Toast.LENGTH_SHORT);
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
     * 所在地
     */
    private void getParentType() {
        // Loads the area list for a fixed parentId into list_place_id and map_place, then opens a
        // new menuZM. Picking an area sets Provinces1 and tv_5 and starts a new valuation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String url = "https://www.market-host.example"
                        + "/api/Pcc/GetAreaListByParentId";
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("parentId", "0");
                FinalHttp http = new FinalHttp();
                http.get(url, ajaxParams, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        if (getActivity() == null) return;
                        try {
                            JSONObject object = new JSONObject(t);
                            if (object.getBoolean("success")) {
                                JSONArray data = object.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject json = data.getJSONObject(i);
                                    // Areas use the keys codeid and cityname, not Value and Text
                                    // like the other lists.
                                    list_place_id.add(json.getString("codeid"));
                                    map_place.put(json.getString("codeid"), json.getString("cityname"));
                                }

                                menuZM = new MyPopupWindow(getActivity(), null,
                                        "设备所在地");
                                menuZM.setList(list_place_id);
                                menuZM.setItemList(map_place);
                                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    @Instrumented
                                    public void onItemClick(
                                            AdapterView<?> parent, View view,
                                            int position, long id) {
                                        VdsAgent.onItemClick(this, parent, view, position, id);
                                        TextView textView = (TextView) view
                                                .findViewById(R.id.textView);
                                        String place_name = textView.getText()
                                                .toString();
                                        // The row's tag, not its text, becomes the location id
                                        // sent to the valuation.
                                        Provinces1 = textView.getTag()
                                                .toString();
                                        tv_5.setText(place_name);
                                        menuZM.dismiss();
                                        getAssessType(tv_2, tv_3, tv_5, tv_7, et_4,
                                                ProductBrands1, ProductModels1,
                                                OutYears1, Provinces1, Hours1,
                                                yuan1 + "", chui1 + "", rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                                    }
                                });

                                // 显示窗口
                                View view = getActivity().findViewById(R.id.main);
                                if (!(menuZM instanceof PopupWindow)) {
                                    menuZM.showAtLocation(view,
                                            Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                                } else {
                                    VdsAgent.showAtLocation(menuZM, view,
                                            Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                                }
                            } else {
                                Toast toast = Toast.makeText(getActivity(),
                                        "服务端异常......", Toast.LENGTH_SHORT);
                                if (!(toast instanceof Toast)) {
                                    toast.show();
                                } else {
                                    VdsAgent.showToast(toast);
                                }
                            }
                        } catch (JSONException e) {
                            Toast toast = Toast.makeText(getActivity(),
                                    "数据异常......", Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        if (getActivity() == null) return;
                        Toast toast = Toast.makeText(getActivity(),
                                "网络异常......", Toast.LENGTH_SHORT);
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
     * 用BigDecimal精确相加两个double值
     */
    public static double add(double v1, double v2) {
        // Going through Double.toString keeps the decimal form of each value. With plain doubles
        // 0.1 + 0.2 gives 0.30000000000000004, while here "0.1" + "0.2" gives 0.3.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * Forwards the hidden state to VdsAgent after the framework handles it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    /**
     * Reports the pause to VdsAgent.
     */
    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    /**
     * Reports the resume to VdsAgent.
     */
    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    /**
     * Forwards the visibility hint to VdsAgent.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
