/*
 * Builds an assessment form for listing a machine for sale. It has pickers for brand and model,
 * year and location, fields for hours, power, serial number and asking price, and two contact
 * pairs, the first filled from the signed-in account. Each picker fetches its options over HTTP,
 * opens a popup, stores the pick in the in-progress fields ending in 1, then calls getAssessType;
 * that posts the inputs and on success shows a price and chains getUpPrice to fill a second value.
 * addNew validates everything, copies the in-progress fields into the submitted ones and starts
 * ImageActivity with them as extras. A receiver for the "ping" action, registered per created view
 * and unregistered in onDestroyView, resets the form.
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
import android.view.WindowManager;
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
 * 评估页面
 */
@Instrumented
public class ToSellPingFragment extends Fragment {
    /**
     * Inflated row that holds every assessment input; the pickers, the text watcher, addNew and
     * showValue all look their views up inside it, so it must be built in onCreateView before any
     * of them run.
     */
    private LinearLayout line1;
    private RelativeLayout rl_2, rl_9;
    private LinearLayout rl_10;
    /**
     * tv_2, tv_3 and tv_5 show the chosen brand plus model, year and location; getAssessType
     * treats non-empty text in all three as the sign that a choice was made. line8, line9, rl_9
     * and rl_10 stay hidden until an assessment succeeds and are hidden again by the ping
     * receiver.
     */
    private TextView tv_2, tv_3, tv_5, line8, line9;
    /**
     * tv_sc receives the Price field of a successful assessment reply; tv_jy receives the data
     * field that getUpPrice fetches for that price.
     */
    private TextView tv_sc, tv_jy;
    /**
     * contacts and contactTel are the publisher pair, filled from the account; contacts1 and
     * contactTel1 are the seller pair, typed by the user and emptied on each ping.
     */
    private EditText contacts, contacts1;
    private EditText contactTel, contactTel1;
    private Button basicbutton;

    /**
     * et_4 holds hours and is the only input with a text watcher; et_7 (power) is read directly
     * when a request is built; et_xl is the serial number and et_yj the asking price.
     */
    private EditText et_4, et_xl, et_yj, et_7;

    /**
     * ChargePrices receives the asking price from ChargePrices1 only once addNew passes its checks
     * on the item row.
     */
    private String ChargePrices;
    private String ChargePrices1;
    /**
     * Prices1 is the price from the latest type 1 assessment. getAssessType sets it to null when
     * it starts and fills it on success, so null or blank means no usable result yet; Prices2 and
     * Prices3 are the slots for types 2 and 3.
     */
    private String Prices1;
    private String Prices = "";
    private String Prices2;
    private String Prices3 = "";
    /**
     * Counter bumped by every getAssessType call; each reply handler keeps the value it saw and
     * drops itself if the counter has moved on since.
     */
    private int assessSeq;
    /**
     * Serial number taken from et_xl by addNew, which rejects it when its trimmed length is below
     * 6, e.g. "12345".
     */
    private String xulie;

    /**
     * Fields without the 1 suffix form the snapshot that addNew builds right before the contact
     * checks; the intent extras are read from these, not from the in-progress fields.
     */
    private String ProType;
    /**
     * Product type id sent as proTypeId for the brand list and typeid for the year list; the brand
     * response is also cached in shared preferences under this same string.
     */
    private String ProType1 = "38";
    private String ProductBrands;
    private String ProductBrands1;
    private String ProductModels1;
    private String ProductModels;
    private String Provinces1;
    private String Provinces;
    private String Hours1;
    private String Hours;
    private String Horsepower;
    private String OutYears1;
    private String OutYears;
    /**
     * Both reach getAssessType as the strings "1" through string concatenation, but the request
     * built there sends Isoriginal and Ishammer as empty strings.
     */
    private int chui1 = 1;
    private int yuan1 = 1;
    private FinalHttp http;

    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    /**
     * Brand popup, created once per view in onCreateView and reused on every open; getBrandType
     * replaces its list and item listener each time.
     */
    SelectPicPopupWindow menuZM1;
    /**
     * Single popup slot shared by the year and location pickers; each open assigns a fresh window,
     * and the item handlers dismiss whatever this field holds at click time.
     */
    private MyPopupWindow menuZM;
    private LinearLayout linearLayout;
    private ScrollView sv;
    /**
     * Location ids in server order plus an id to name map; the rl_5 click clears both before
     * refetching, so a repeat open does not list every place twice. The year pair below follows
     * the same rule through rl_3.
     */
    private List<String> list_place_id = new ArrayList<String>();
    private Map<String, String> map_place = new HashMap<String, String>();
    private List<String> list_year_id = new ArrayList<String>();
    private Map<String, String> map_year = new HashMap<String, String>();
    /**
     * The same list object is handed to menuZM1 through setList, so the popup's adapter reads it
     * directly and a clicked row at position p maps to index p - 1 here.
     */
    private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();

    /**
     * Order matters: menuZM1 and line1 must exist before the listeners that use them can fire, and
     * the receiver is registered last, once every view it resets has been found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        http = new FinalHttp();
        View v = inflater.inflate(R.layout.to_sell_wajf, null);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sv = (ScrollView) v.findViewById(R.id.sv);
        contacts = (EditText) v.findViewById(R.id.contant);
        contactTel = (EditText) v.findViewById(R.id.tel);
        contacts1 = (EditText) v.findViewById(R.id.contant1);
        contactTel1 = (EditText) v.findViewById(R.id.tel1);
        // "0" fills the publisher pair from the personal name and login phone, "1" from the
        // business contact; any other value leaves the pair empty for the user to type.
        String comOrPer = SHSApplication.getInstance().getComOrPerson();
        if ("0".equals(comOrPer)) {
            contacts.setText(SHSApplication.getInstance().getName().trim());
            contactTel.setText(SHSApplication.getInstance().getTelLog().trim());
        } else if ("1".equals(comOrPer)) {
            contacts.setText(SHSApplication.getInstance().getBusContactPer().trim());
            contactTel.setText(SHSApplication.getInstance().getBusContactTel().trim());
        }
        menuZM1 = new SelectPicPopupWindow(getActivity(), null, ProType1);
        linearLayout = (LinearLayout) v.findViewById(R.id.brandlist);
        // Inflated without a parent and added to linearLayout further down; the views found in it
        // are kept in fields so the reset receiver and the pickers can reach them later.
        line1 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_sell_ping_item1, null);
        tv_2 = (TextView) line1.findViewById(R.id.tv_2);
        tv_3 = (TextView) line1.findViewById(R.id.tv_3);
        tv_5 = (TextView) line1.findViewById(R.id.tv_5);
        et_4 = (EditText) line1.findViewById(R.id.et_4);
        et_7 = (EditText) line1.findViewById(R.id.et_7);
        tv_sc = (TextView) line1.findViewById(R.id.tv_sc);
        tv_jy = (TextView) line1.findViewById(R.id.tv_jy);
        et_xl = (EditText) line1.findViewById(R.id.et_xl);
        et_yj = (EditText) line1.findViewById(R.id.et_yj);
        line8 = (TextView) line1.findViewById(R.id.line8);
        line9 = (TextView) line1.findViewById(R.id.line9);
        rl_9 = (RelativeLayout) line1.findViewById(R.id.rl_9);
        rl_10 = (LinearLayout) line1.findViewById(R.id.rl_10);
        rl_2 = (RelativeLayout) line1.findViewById(R.id.rl_2);
        // Opens the brand picker. brandlist is cleared first because getBrandType's success path
        // only appends to it; without the clear every open would list each brand again.
        rl_2.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The request runs only while isFastClick returns false; the same guard wraps the
                // year, location and submit buttons.
                if (!SHSApplication.getInstance().isFastClick()) {
                    brandlist.clear();
                    getBrandType();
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
                    list_place_id.clear();
                    map_place.clear();
                    getParentType();
                }
            }
        });
        // Editing the hours field re-runs the assessment on every change. Typing "120" fires three
        // calls with rising sequence numbers, and only the reply to the last one is applied.
        et_4.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Brand, model, year and location are passed as the values held at this moment;
                // getAssessType reads hours and power straight from et_4 and et_7 instead of from
                // Hours1.
                getAssessType(tv_2, tv_3, tv_5, et_4, ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1, yuan1 + "", chui1 + "", rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
            }
        });
        linearLayout.addView(line1);
        basicbutton = (Button) v.findViewById(R.id.basicbutton);
        // Submit button: runs addNew, which either shows one message for the first failed check or
        // starts ImageActivity.
        basicbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!SHSApplication.getInstance().isFastClick()) {
                    addNew();
                }
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("ping");
        // Registered with the activity each time a view is created; onDestroyView undoes it so
        // each registration is paired with one unregister.
        getActivity().registerReceiver(broadcastReceiver, filter);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Without this the activity would keep delivering "ping" to a receiver that resets views
        // of a layout that has already been destroyed.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    // 收到 "ping" 广播时重置联系人和评估表单
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        // Resets the form. Clearing et_4 fires its watcher, which calls getAssessType; that sets
        // Prices1 to null and, since tv_2 was emptied just before, sends no request, so addNew is
        // blocked until the form is filled again.
        @Override
        public void onReceive(Context context, Intent intent) {
            String comOrPer = SHSApplication.getInstance().getComOrPerson();
            if ("0".equals(comOrPer)) {
                contacts.setText(SHSApplication.getInstance().getName().trim());
                contactTel.setText(SHSApplication.getInstance().getTelLog().trim());
            } else if ("1".equals(comOrPer)) {
                contacts.setText(SHSApplication.getInstance().getBusContactPer().trim());
                contactTel.setText(SHSApplication.getInstance().getBusContactTel().trim());
            }
            contacts1.setText("");
            contactTel1.setText("");
            tv_2.setText("");
            tv_3.setText("");
            tv_5.setText("");
            et_4.setText("");
            et_7.setText("");
            tv_sc.setText("");
            tv_jy.setText("");
            et_xl.setText("");
            et_yj.setText("");
            line8.setVisibility(View.GONE);
            line9.setVisibility(View.GONE);
            rl_9.setVisibility(View.GONE);
            rl_10.setVisibility(View.GONE);
        }

    };

    /**
     * Writes two lists into the brand0 view of the item row as comma-joined text and tag. Only i
     * equal to "0" looks the view up; any other value leaves textView null and nothing changes.
     */
    public void showValue(String i, ArrayList<String> boxvallist, ArrayList<String> boxtextlist) {
        TextView textView = null;
        if ("0".equals(i)) {
            textView = (TextView) line1.findViewById(R.id.brand0);
        }
        if (textView != null) {
            // Arrays.toString gives "[a, b]" and the substring drops the first and last
            // characters, leaving "a, b"; an empty list gives "[]" and so an empty string.
            textView.setText(Arrays.toString(boxtextlist.toArray()).substring(1,
                    Arrays.toString(boxtextlist.toArray()).length() - 1));
            textView.setTag(Arrays.toString(boxvallist.toArray()).substring(1,
                    Arrays.toString(boxvallist.toArray()).length() - 1));
        }

    }

    /**
     * Checks run in a fixed order and the first failure shows a message and stops: brand, year,
     * location, hours, power, serial, asking price, hour range, assessment result, then both
     * contact pairs and both phone numbers.
     */
    private void addNew() {
        // line1 is assigned in onCreateView, so once a view exists this block runs and its early
        // returns guard the whole submission.
        if (line1 != null) {
            TextView tv_2 = (TextView) line1.findViewById(R.id.tv_2);
            if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
                Toast toast = Toast.makeText(getActivity(), "请选择品牌型号！", Toast.LENGTH_SHORT);
                // The instanceof test passes for any non-null Toast, so the message is shown
                // through VdsAgent.showToast; every toast in this class uses the same shape.
                if (toast instanceof Toast) VdsAgent.showToast(toast);
                else {
                    toast.show();
                }
                return;
            }
            TextView tv_3 = (TextView) line1.findViewById(R.id.tv_3);
            if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
                Toast toast = Toast.makeText(getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT);
                if (toast instanceof Toast) VdsAgent.showToast(toast);
                else {
                    toast.show();
                }
                return;
            }
            TextView tv_5 = (TextView) line1.findViewById(R.id.tv_5);
            if (TextUtils.isEmpty(tv_5.getText().toString().trim())) {
                Toast toast = Toast.makeText(getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT);
                if (toast instanceof Toast) VdsAgent.showToast(toast);
                else {
                    toast.show();
                }
                return;
            }
            final EditText et_4 = (EditText) line1.findViewById(R.id.et_4);
            // Hours1 and Horsepower are captured before their own empty checks, so they are
            // overwritten even when the method then returns.
            Hours1 = VdsAgent.trackEditTextSilent(et_4).toString().trim();
            if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(et_4).toString().trim())) {
                Toast toast = Toast.makeText(getActivity(), "请输入小时数！", Toast.LENGTH_SHORT);
                if (toast instanceof Toast) VdsAgent.showToast(toast);
                else {
                    toast.show();
                }
                return;
            }
            EditText et_7 = (EditText) line1.findViewById(R.id.et_7);
            Horsepower = VdsAgent.trackEditTextSilent(et_7).toString().trim();
            if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(et_7).toString().trim())) {
                Toast toast = Toast.makeText(getActivity(), "请输入额定功率！", Toast.LENGTH_SHORT);
                if (toast instanceof Toast) VdsAgent.showToast(toast);
                else {
                    toast.show();
                }
                return;
            }
            xulie = VdsAgent.trackEditTextSilent(et_xl).toString().trim();
            if (TextUtils.isEmpty(xulie.trim())) {
                Toast toast = Toast.makeText(getActivity(), "请输入序列号！", Toast.LENGTH_SHORT);
                if (toast instanceof Toast) VdsAgent.showToast(toast);
                else {
                    toast.show();
                }
                return;
            }
            // Length counts characters of the trimmed text: "ABC123" passes, "AB12" stops here.
            if (xulie.trim().length() < 6) {
                Toast toast = Toast.makeText(getActivity(), "请至少输入6位序列号", Toast.LENGTH_SHORT);
                if (toast instanceof Toast) VdsAgent.showToast(toast);
                else {
                    toast.show();
                }
                return;
            }
            ChargePrices1 = VdsAgent.trackEditTextSilent(et_yj).toString().trim();
            if (TextUtils.isEmpty(ChargePrices1.trim())) {
                Toast toast = Toast.makeText(getActivity(), "请输入要价！", Toast.LENGTH_SHORT);
                if (toast instanceof Toast) VdsAgent.showToast(toast);
                else {
                    toast.show();
                }
                return;
            }
            // Only the upper bound is checked here. Dismissing the dialog clears et_4, which fires
            // the watcher and clears Prices1, so the user must re-enter hours and wait for a new
            // result.
            if (StringUtil.parseCount(VdsAgent.trackEditTextSilent(et_4).toString()) > 21000) {
                Alert.onlyAlertDialog(getActivity(), "小时数应在0-21000之间！", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        et_4.setText("");
                    }
                }, null);
                return;
            }
            // A result must have come back from the type 1 assessment before submitting. Editing
            // any field triggers a new request and clears Prices1 until the new result arrives.
            if (Prices1 == null || TextUtils.isEmpty(Prices1.trim())) {
                Toast toast = Toast.makeText(getActivity(), "没有得到评估结果，请重新输入！", Toast.LENGTH_SHORT);
                if (toast instanceof Toast) VdsAgent.showToast(toast);
                else {
                    toast.show();
                }
                return;
            }
            // Snapshot of the in-progress picks, taken only after every item-row check passed; the
            // extras below read these fields.
            ProType = ProType1;
            ProductBrands = ProductBrands1;
            ProductModels = ProductModels1;
            OutYears = OutYears1;
            Provinces = Provinces1;
            Hours = Hours1;
            ChargePrices = ChargePrices1;
            Prices = Prices1;
        }
        // Contact checks are nested so only the first empty field is reported: publisher name,
        // publisher phone, seller name, seller phone.
        if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(contacts).toString().trim())) {
            Toast toast = Toast.makeText(getActivity(), "设备发布人为空！", Toast.LENGTH_SHORT);
            if (toast instanceof Toast) VdsAgent.showToast(toast);
            else {
                toast.show();
            }
        } else {
            if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(contactTel).toString().trim())) {
                Toast toast = Toast.makeText(getActivity(), "发布人联系电话为空！", Toast.LENGTH_SHORT);
                if (toast instanceof Toast) VdsAgent.showToast(toast);
                else {
                    toast.show();
                }
            } else {
                if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(contacts1).toString().trim())) {
                    Toast toast = Toast.makeText(getActivity(), "卖家联系人为空！", Toast.LENGTH_SHORT);
                    if (toast instanceof Toast) VdsAgent.showToast(toast);
                    else {
                        toast.show();
                    }
                } else {
                    if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(contactTel1).toString().trim())) {
                        Toast toast = Toast.makeText(getActivity(), "卖家联系电话为空！", Toast.LENGTH_SHORT);
                        if (toast instanceof Toast) VdsAgent.showToast(toast);
                        else {
                            toast.show();
                        }
                    } else {
                        // Both phone numbers must pass VerificationUtil.checkMobile; either one
                        // failing shows the same message and nothing is started.
                        if (VerificationUtil.checkMobile(VdsAgent.trackEditTextSilent(contactTel).toString().trim())) {
                            if (VerificationUtil.checkMobile(VdsAgent.trackEditTextSilent(contactTel1).toString().trim())) {
                                // All data goes to ImageActivity as string extras; the contact
                                // values are passed untrimmed, while the checks above tested the
                                // trimmed text.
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
                                intent.putExtra("CreateUser", SHSApplication.getInstance().getUserId_2());
                                intent.putExtra("IsOriginals", "");
                                // Horsepower is sent under the IsHammers key; IsOriginals and the
                                // last five keys are always sent empty from this form.
                                intent.putExtra("IsHammers", Horsepower);
                                intent.putExtra("ChargePrices", ChargePrices);
                                intent.putExtra("Prices", Prices);
                                intent.putExtra("xulie", xulie);
                                intent.putExtra("bulldozerType", "");
                                intent.putExtra("rollerDriveMode", "");
                                intent.putExtra("rollerWalkWay", "");
                                intent.putExtra("breakerMode", "");
                                intent.putExtra("chassisType", "");
                                startActivity(intent);
                            } else {
                                Toast toast = Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT);
                                if (toast instanceof Toast) VdsAgent.showToast(toast);
                                else {
                                    toast.show();
                                }
                            }
                        } else {
                            Toast toast = Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT);
                            if (toast instanceof Toast) VdsAgent.showToast(toast);
                            else {
                                toast.show();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Posting with a zero delay runs the request after the current click has finished, on the
     * looper of the thread that made the Handler.
     */
    private void getBrandType() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                String URL = "https://www.usedequipment.example/api/Product/GetNewBrandByProType";
                AjaxParams params = new AjaxParams();
                // Brand list for product type ProType1; on success the raw response is saved so a
                // later failed request can still show a list.
                params.put("proTypeId", ProType1);
                FinalHttp finalHttp = new FinalHttp();
                finalHttp.get(URL, params, new AjaxCallBack<String>() {

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        // Callbacks can arrive after the fragment has left its activity; returning
                        // here avoids using a null context for prefs, toasts and views.
                        if (getActivity() == null) return;
                        // The whole response string is cached before parsing, even if it later
                        // fails to parse or reports success false.
                        SharedPrefsUtil.putValue(getActivity(), "38", t);
                        try {
                            JSONObject object = new JSONObject(t);
                            if (object.getBoolean("success")) {
                                JSONArray array = object.getJSONArray("data");
                                // Each entry becomes a PersonDto carrying its Text as name, its
                                // Value as id and a one-letter sort key built from the pinyin of
                                // the name.
                                for (int i = 0; i < array.length(); i++) {
                                    PersonDto person = new PersonDto();
                                    person.setName(array.getJSONObject(i).getString("Text"));
                                    person.setId(array.getJSONObject(i).getString("Value"));
                                    //汉字转换成拼音
                                    String pinyin = characterParser.getSelling(array.getJSONObject(i).getString("Text"));
                                    // Upper-cased first letter of the pinyin; a name whose pinyin
                                    // starts with "abc" files under "A", and a key that is not A
                                    // to Z, such as a digit, files under "#".
                                    String sortString = pinyin.substring(0, 1).toUpperCase();

                                    // 正则表达式，判断首字母是否是英文字母
                                    if (sortString.matches("[A-Z]")) {
                                        person.setSortLetters(sortString.toUpperCase());
                                    } else {
                                        person.setSortLetters("#");
                                    }
                                    brandlist.add(person);
                                }
                                // 根据a-z进行排序源数据
                                Collections.sort(brandlist, pinyinComparator);
                            }
                        } catch (JSONException e1) {
                            Toast toast = Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
                            if (toast instanceof Toast) VdsAgent.showToast(toast);
                            else {
                                toast.show();
                            }
                        }
                        //显示窗口
                        menuZM1.setList(brandlist);
                        View parentView = getActivity().findViewById(R.id.main);
                        if (menuZM1 instanceof PopupWindow) VdsAgent.showAtLocation((PopupWindow) menuZM1, parentView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                        else {
                            menuZM1.showAtLocation(parentView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                        }
                        // Row 0 is the hot-brand header and does nothing here; row p picks
                        // brandlist index p - 1 and moves on to the model list for that brand.
                        menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            @Instrumented
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                VdsAgent.onItemClick(this, parent, view, position, id);
                                if (position != 0) {
                                    String brandName = brandlist.get(position - 1).getName();
                                    String brandId = brandlist.get(position - 1).getId();
                                    Log.e("", "brandId--" + brandId);
                                    getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        if (getActivity() == null) return;
                        // Falls back to the cached brand response only when one exists; with no
                        // cache nothing is shown. brandlist is cleared here because the click
                        // already cleared it but this path rebuilds it from scratch.
                        if (!StringUtil.isEmpty(SharedPrefsUtil.getValue(getActivity(), "38", ""))) {
                            brandlist.clear();
                            String t1 = SharedPrefsUtil.getValue(getActivity(), "38", "");
                            try {
                                JSONObject object = new JSONObject(t1);
                                if (object.getBoolean("success")) {
                                    JSONArray array = object.getJSONArray("data");
                                    for (int i = 0; i < array.length(); i++) {
                                        PersonDto person = new PersonDto();
                                        person.setName(array.getJSONObject(i).getString("Text"));
                                        person.setId(array.getJSONObject(i).getString("Value"));
                                        //汉字转换成拼音
                                        String pinyin = characterParser.getSelling(array.getJSONObject(i).getString("Text"));
                                        String sortString = pinyin.substring(0, 1).toUpperCase();

                                        // 正则表达式，判断首字母是否是英文字母
                                        if (sortString.matches("[A-Z]")) {
                                            person.setSortLetters(sortString.toUpperCase());
                                        } else {
                                            person.setSortLetters("#");
                                        }
                                        brandlist.add(person);
                                    }
                                    // 根据a-z进行排序源数据
                                    Collections.sort(brandlist, pinyinComparator);
                                }
                            } catch (JSONException e1) {
                                Toast toast = Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
                                if (toast instanceof Toast) VdsAgent.showToast(toast);
                                else {
                                    toast.show();
                                }
                            }
                            //显示窗口
                            menuZM1.setList(brandlist);
                            View parentView = getActivity().findViewById(R.id.main);
                            if (menuZM1 instanceof PopupWindow) VdsAgent.showAtLocation((PopupWindow) menuZM1, parentView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                            else {
                                menuZM1.showAtLocation(parentView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                            }
                            menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                @Instrumented
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    VdsAgent.onItemClick(this, parent, view, position, id);
                                    if (position != 0) {
                                        String brandName = brandlist.get(position - 1).getName();
                                        String brandId = brandlist.get(position - 1).getId();
                                        Log.e("", "brandId--" + brandId);
                                        getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }, 0);
    }

    //通过品牌id获取型号
    private void getModelByBrandId(final String brandId, final String branName, RelativeLayout rl, final TextView textView, final SelectPicPopupWindow selectPicPopupWindow, final TextView tv_2, final TextView tv_3, final TextView tv_5, final EditText et_4, final RelativeLayout rl_9, final LinearLayout rl_10, final TextView tv_sc2,
                                      final TextView tv_jy2, final TextView line8, final TextView line9, final int type) {

        // Loads the models for the chosen brand and opens a model picker titled with the brand
        // name. If the request fails, it uses the response cached under the brand id. A parse
        // error shows a message, and no picker is shown.
        String URL = "https://www.usedequipment.example/api/Product/GetNewModel";
        AjaxParams params = new AjaxParams();
        params.put("brandId", brandId);
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.get(URL, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                if (getActivity() == null) return;
                // Model responses are cached per brand id, so each brand has its own fallback in
                // onFailure.
                SharedPrefsUtil.putValue(getActivity(), brandId, t);
                try {
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        JSONArray array = object.getJSONArray("data");
                        Map<String, String> map = new HashMap<String, String>();
                        ArrayList<String> textList = new ArrayList<String>();
                        // textList keeps model ids in server order and map turns an id into its
                        // Text; both go to the popup, which shows the rows.
                        for (int i = 0; i < array.length(); i++) {
                            textList.add(array.getJSONObject(i).getString("Value"));
                            map.put(array.getJSONObject(i).getString("Value"), array.getJSONObject(i).getString("Text"));
                        }

                        // Title is the brand name followed by the literal suffix; the same name is
                        // prefixed to the model when the label is set.
                        final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(getActivity(), null, branName + "型号");
                        menuZM.setList(textList);
                        menuZM.setItemList(map);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            @Instrumented
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                VdsAgent.onItemClick(this, parent, view, position, id);
                                // The model name comes from the row's visible text and the model
                                // id from its tag, both read off the clicked row.
                                TextView viewById = (TextView) view.findViewById(R.id.textView);
                                String modelName = viewById.getText().toString();
                                // Only type 1 writes the brand id and the selected model id back
                                // to ProductBrands1 and ProductModels1. Other types update just the
                                // label and the assessment.
                                if (type == 1) {
                                    ProductBrands1 = brandId;
                                    ProductModels1 = viewById.getTag().toString();
                                }
                                // The label becomes brand name plus model name; both popups are
                                // then closed, the model list and the brand list passed in.
                                textView.setText(branName + modelName);
                                menuZM.dismiss();
                                selectPicPopupWindow.dismiss();
                                // Called after ProductBrands1 and ProductModels1 were updated
                                // above, so a type 1 assessment uses the brand and model just
                                // picked.
                                getAssessType(tv_2, tv_3, tv_5, et_4, ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1, yuan1 + "", chui1 + "", rl_9, rl_10, tv_sc2, tv_jy2, line8, line9, type);
                            }
                        });
                        View parentView = getActivity().findViewById(R.id.main);
                        if (menuZM instanceof PopupWindow) VdsAgent.showAtLocation((PopupWindow) menuZM, parentView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                        else {
                            menuZM.showAtLocation(parentView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                        }
                    }
                } catch (JSONException e1) {
                    Alert.displayToastForLengthShort(getActivity(), "数据异常......");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() == null) return;
                // The cached string is used only when one exists for this brand id; a failure with
                // no cache shows nothing.
                if (!StringUtil.isEmpty(SharedPrefsUtil.getValue(getActivity(), brandId, ""))) {
                    String t1 = SharedPrefsUtil.getValue(getActivity(), brandId, "");
                    try {
                        JSONObject object = new JSONObject(t1);
                        if (object.getBoolean("success")) {
                            JSONArray array = object.getJSONArray("data");
                            Map<String, String> map = new HashMap<String, String>();
                            ArrayList<String> textList = new ArrayList<String>();
                            for (int i = 0; i < array.length(); i++) {
                                textList.add(array.getJSONObject(i).getString("Value"));
                                map.put(array.getJSONObject(i).getString("Value"), array.getJSONObject(i).getString("Text"));
                            }

                            final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(getActivity(), null, branName + "型号");
                            menuZM.setList(textList);
                            menuZM.setItemList(map);
                            menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                @Instrumented
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    VdsAgent.onItemClick(this, parent, view, position, id);
                                    TextView viewById = (TextView) view.findViewById(R.id.textView);
                                    String modelName = viewById.getText().toString();
                                    if (type == 1) {
                                        ProductBrands1 = brandId;
                                        ProductModels1 = viewById.getTag().toString();
                                    }
                                    textView.setText(branName + modelName);
                                    menuZM.dismiss();
                                    selectPicPopupWindow.dismiss();
                                    getAssessType(tv_2, tv_3, tv_5, et_4, ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1, yuan1 + "", chui1 + "", rl_9, rl_10, tv_sc2, tv_jy2, line8, line9, type);
                                }
                            });
                            View parentView = getActivity().findViewById(R.id.main);
                            if (menuZM instanceof PopupWindow) VdsAgent.showAtLocation((PopupWindow) menuZM, parentView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                            else {
                                menuZM.showAtLocation(parentView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                            }
                        }
                    } catch (JSONException e1) {
                        Alert.displayToastForLengthShort(getActivity(), "数据异常......");
                    }
                }
            }
        });
    }

    //获取年份列表
    private void getDateType() {
        // Year picker: fetches the year options for ProType1 and opens a list popup; unlike brands
        // and models, there is no cache, so a network failure only shows a message.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                String URL = "https://www.usedequipment.example/api/Assess/GetDateListByType";
                AjaxParams params = new AjaxParams();
                params.put("typeid", ProType1);
                FinalHttp finalHttp = new FinalHttp();
                finalHttp.get(URL, params, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        if (getActivity() == null) return;
                        try {
                            JSONObject obj = new JSONObject(t);
                            if (obj.getBoolean("success")) {
                                JSONArray array = obj.getJSONArray("data");
                                JSONObject object;
                                for (int i = 0; i < array.length(); i++) {
                                    object = array.getJSONObject(i);
                                    // list_year_id keeps Value entries in order and map_year maps
                                    // each to its Text; both were cleared by the rl_3 click.
                                    list_year_id.add(object.getString("Value"));
                                    map_year.put(object.getString("Value"), object.getString("Text"));
                                }
                                menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
                                menuZM.setList(list_year_id);
                                menuZM.setItemList(map_year);
                                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int position, long id) {
                                        VdsAgent.onItemClick(this, parent, view, position, id);
                                        TextView viewById = (TextView) view.findViewById(R.id.textView);
                                        String year_name = viewById.getText().toString();
                                        // OutYears1 takes the row's visible text, while the
                                        // location picker takes the tag; the year text is what
                                        // getAssessType sends as Year.
                                        OutYears1 = viewById.getText().toString();
                                        tv_3.setText(year_name);
                                        menuZM.dismiss();
                                        // Every completed pick re-runs the assessment with the
                                        // updated year; it sends a request only once brand, year,
                                        // location and hours are all filled.
                                        getAssessType(tv_2, tv_3, tv_5, et_4, ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1, yuan1 + "", chui1 + "", rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                                    }
                                });
                                View parentView = getActivity().findViewById(R.id.main);
                                if (menuZM instanceof PopupWindow) VdsAgent.showAtLocation((PopupWindow) menuZM, parentView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                                else {
                                    menuZM.showAtLocation(parentView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                                }
                            } else {
                                Toast toast = Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT);
                                if (toast instanceof Toast) VdsAgent.showToast(toast);
                                else {
                                    toast.show();
                                }
                            }
                        } catch (JSONException e1) {
                            Toast toast = Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
                            if (toast instanceof Toast) VdsAgent.showToast(toast);
                            else {
                                toast.show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        if (getActivity() == null) return;
                        Toast toast = Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
                        if (toast instanceof Toast) VdsAgent.showToast(toast);
                        else {
                            toast.show();
                        }
                    }
                });
            }
        }, 0);
    }

    /**
     * 获取设备所在地（省份）列表
     */
    private void getParentType() {
        // Location picker: fetches areas for parent id "0" and opens a list popup; a failed
        // request only shows a message.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                String URL = "https://www.usedequipment.example/api/Pcc/GetAreaListByParentId";
                AjaxParams params = new AjaxParams();
                params.put("parentId", "0");
                FinalHttp finalHttp = new FinalHttp();
                finalHttp.get(URL, params, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        if (getActivity() == null) return;
                        try {
                            JSONObject obj = new JSONObject(t);
                            if (obj.getBoolean("success")) {
                                JSONArray array = obj.getJSONArray("data");
                                JSONObject object;
                                for (int i = 0; i < array.length(); i++) {
                                    object = array.getJSONObject(i);
                                    // Areas are keyed by codeid with cityname as the text shown
                                    // for each.
                                    list_place_id.add(object.getString("codeid"));
                                    map_place.put(object.getString("codeid"), object.getString("cityname"));
                                }
                                menuZM = new MyPopupWindow(getActivity(), null, "设备所在地");
                                menuZM.setList(list_place_id);
                                menuZM.setItemList(map_place);
                                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int position, long id) {
                                        VdsAgent.onItemClick(this, parent, view, position, id);
                                        TextView viewById = (TextView) view.findViewById(R.id.textView);
                                        String place_name = viewById.getText().toString();
                                        // Provinces1 takes the row's tag, the area id, while tv_5
                                        // shows the name; the id is what the assessment sends as
                                        // Provinceid.
                                        Provinces1 = viewById.getTag().toString();
                                        tv_5.setText(place_name);
                                        menuZM.dismiss();
                                        getAssessType(tv_2, tv_3, tv_5, et_4, ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1, yuan1 + "", chui1 + "", rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                                    }
                                });
                                View parentView = getActivity().findViewById(R.id.main);
                                if (menuZM instanceof PopupWindow) VdsAgent.showAtLocation((PopupWindow) menuZM, parentView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                                else {
                                    menuZM.showAtLocation(parentView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                                }
                            } else {
                                Toast toast = Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT);
                                if (toast instanceof Toast) VdsAgent.showToast(toast);
                                else {
                                    toast.show();
                                }
                            }
                        } catch (JSONException e1) {
                            Toast toast = Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
                            if (toast instanceof Toast) VdsAgent.showToast(toast);
                            else {
                                toast.show();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        if (getActivity() == null) return;
                        Toast toast = Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
                        if (toast instanceof Toast) VdsAgent.showToast(toast);
                        else {
                            toast.show();
                        }
                    }
                });
            }
        }, 0);
    }

    /**
     * Sends the assessment request when the four required fields are filled and hours are in
     * range, then shows the price and chains getUpPrice. type picks which price slot receives the
     * result; this fragment only calls it with 1.
     */
    public void getAssessType(final TextView textView1, final TextView textView2, final TextView tv_5, final EditText et_4, String brandId, String model, String Year,
                              String proId, String hour, String isOriginal, String isHammer, final RelativeLayout rl_9, final LinearLayout rl_10, final TextView tv_sc2,
                              final TextView tv_jy2, final TextView line8, final TextView line9, final int type) {
        // Taken before any early return, so even a call that sends nothing makes older pending
        // replies stale.
        final int seq = ++assessSeq;
        if (type == 1) {
            // Clearing first means addNew refuses to submit while an input has changed but no
            // fresh result has arrived.
            Prices1 = null;
        }
        // With any of brand, year, location or hours empty, the method sends nothing and Prices1
        // stays null.
        if (!TextUtils.isEmpty(textView1.getText().toString().trim()) &&
                !TextUtils.isEmpty(textView2.getText().toString().trim()) &&
                !TextUtils.isEmpty(tv_5.getText().toString().trim()) &&
                !TextUtils.isEmpty(VdsAgent.trackEditTextSilent(et_4).toString().trim())) {
            // Hours parsed by StringUtil.parseCount must not be 0 and must be at most 21000: 500
            // proceeds, 0 or 25000 opens the dialog, whose button clears et_4 and so fires this
            // method again.
            if (StringUtil.parseCount(VdsAgent.trackEditTextSilent(et_4).toString()) <= 21000 && StringUtil.parseCount(VdsAgent.trackEditTextSilent(et_4).toString()) != 0) {
            } else {
                Alert.onlyAlertDialog(getActivity(), "小时数应在1-21000之间！", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        et_4.setText("");
                    }
                }, null);
                return;
            }
            if (isOriginal.equals("1") || !isOriginal.equals("2")) {
            }
            if (isHammer.equals("1") || !isHammer.equals("2")) {
            }
            String URL = "https://www.usedequipment.example/api/Assess/GetAssResult";
            AjaxParams params = new AjaxParams();
            // Typeid is the literal "38" here, not ProType1, and Asstype is fixed at "2".
            params.put("id", "1");
            params.put("Typeid", "38");
            params.put("Brandid", brandId);
            params.put("Modelid", model);
            params.put("Provinceid", proId);
            // Hours and Power are read from the text fields now, so the hour argument does not
            // reach the request.
            params.put("Hours", VdsAgent.trackEditTextSilent(et_4).toString().trim());
            params.put("Year", Year);
            params.put("Isoriginal", "");
            params.put("Ishammer", "");
            params.put("Asstype", "2");
            params.put("DrivingMode", "");
            params.put("WalkingWay", "");
            params.put("TerrainType", "");
            params.put("PscType", "");
            params.put("Power", VdsAgent.trackEditTextSilent(et_7).toString());
            FinalHttp finalHttp = new FinalHttp();
            finalHttp.post(URL, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    if (getActivity() == null) return;
                    // Drops stale replies: with calls 5 and 6 in flight, a reply to 5 arriving
                    // after 6 was issued sees 5 != 6 and is ignored, so an older price cannot
                    // overwrite a newer one.
                    if (seq != assessSeq) return;
                    try {
                        JSONObject obj = new JSONObject(t);
                        if (obj.getBoolean("success")) {
                            // The result rows and divider lines are made visible on the first
                            // success; later successes find them already visible.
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
                            JSONObject jsSel = obj.getJSONObject("data");
                            // tv_sc shows the price for every type; the switch only decides which
                            // field keeps it and then fetches the derived value into tv_jy.
                            tv_sc2.setText(jsSel.getString("Price"));
                            switch (type) {
                                case 1:
                                    Prices1 = jsSel.getString("Price") + "";
                                    getUpPrice(Prices1, tv_jy2);
                                    break;
                                case 2:
                                    Prices2 = jsSel.getString("Price") + "";
                                    getUpPrice(Prices2, tv_jy2);
                                    break;
                                case 3:
                                    Prices3 = jsSel.getString("Price") + "";
                                    getUpPrice(Prices3, tv_jy2);
                                    break;
                            }
                        } else {
                            Toast toast = Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT);
                            if (toast instanceof Toast) VdsAgent.showToast(toast);
                            else {
                                toast.show();
                            }
                        }
                    } catch (JSONException e1) {
                        // Loading state is cleared on a parse error and on network failure, but
                        // not on a normal success or a success false reply.
                        SHSApplication.getInstance().cancelNetLoading();
                        Toast toast = Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
                        if (toast instanceof Toast) VdsAgent.showToast(toast);
                        else {
                            toast.show();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    SHSApplication.getInstance().cancelNetLoading();
                    if (getActivity() == null) return;
                    Toast toast = Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
                    if (toast instanceof Toast) VdsAgent.showToast(toast);
                    else {
                        toast.show();
                    }
                }
            });
        }
    }

    /**
     * Fetches a value derived from the given price and writes the reply's data into tv5. It has no
     * sequence check, so it shows whichever reply arrives.
     */
    private void getUpPrice(final String price, final TextView tv5) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                String URL = "https://www.usedequipment.example/api/Business/GetUpPrice";
                AjaxParams params = new AjaxParams();
                params.put("price", price);
                FinalHttp finalHttp = new FinalHttp();
                finalHttp.get(URL, params, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        if (getActivity() == null) return;

                        try {
                            JSONObject obj = new JSONObject(t);
                            if (obj.getBoolean("success")) {
                                // Only the data field is used; success false shows the server
                                // message and leaves tv5 unchanged.
                                tv5.setText(obj.getString("data"));
                            } else {
                                Toast toast = Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT);
                                if (toast instanceof Toast) VdsAgent.showToast(toast);
                                else {
                                    toast.show();
                                }
                            }
                        } catch (JSONException e1) {
                            SHSApplication.getInstance().cancelNetLoading();
                            Toast toast = Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
                            if (toast instanceof Toast) VdsAgent.showToast(toast);
                            else {
                                toast.show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        if (getActivity() == null) return;
                        Toast toast = Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
                        if (toast instanceof Toast) VdsAgent.showToast(toast);
                        else {
                            toast.show();
                        }
                    }
                });
            }
        }, 0);
    }

    /**
     * Adds two doubles through their decimal strings so binary rounding does not show: add(0.1,
     * 0.2) builds 0.1 and 0.2 as exact decimals, sums to 0.3 and returns 0.3, where 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    public static double add(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * Bottom popup with a letter-indexed brand list; its first row is a fixed hot-brand panel and
     * the rest are the entries of list, with a side bar that jumps to a letter.
     */
    public class SelectPicPopupWindow extends PopupWindow {
        private Context context;
        private Button btn_cancel;
        // 全部品牌列表
        private ListView sortListView;
        private SideBar sideBar;
        private TextView dialog;
        private SortAdapter adapter;
        /**
         * Read by SortAdapter on every call; after setList it is the fragment's brandlist itself,
         * so changes to that list appear here.
         */
        private List<PersonDto> list = new ArrayList<PersonDto>();
        private View mMenuView;
        private String proTypeId;

        public List<PersonDto> getList() {
            return list;
        }

        /**
         * Stores the reference without copying; the adapter reads through this field, so the list
         * handed in is the one displayed.
         */
        public void setList(List<PersonDto> list) {
            this.list = list;

        }

        /**
         * Builds the content view, wires cancel, side bar and list, then sets size, focus,
         * animation and a tinted background; focus lets a tap outside or the back key close it.
         */
        public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, String proTypeId) {
            super(context);
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.select_popwindow, null);
            this.proTypeId = proTypeId;
            btn_cancel = (Button) mMenuView.findViewById(R.id.button1);

            // 取消按钮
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
            sideBar.setTextView(dialog);
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    // The touched letter's char is used as the section. If the first brand under
                    // "B" sits at index 3, the list scrolls to row 4 because row 0 is the header;
                    // a letter with no brands scrolls back to the header.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position + 1);
                    } else {
                        sortListView.setSelection(0);
                    }
                }
            });
            // Placeholder listener; setOnItemClickListener on this list view replaces it, since a
            // ListView holds one item listener.
            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    VdsAgent.onItemClick(this, adapterView, view, i, l);
                }
            });
            // Created once; getView and the section methods read list at the time of each call.
            adapter = new SortAdapter();
            sortListView.setAdapter(adapter);
            // 设置SelectPicPopupWindow的View
            this.setContentView(mMenuView);
            // 设置SelectPicPopupWindow弹出窗体的宽
            this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
            // 设置SelectPicPopupWindow弹出窗体的高
            this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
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

                // Touches on the whole content view end here and are consumed; lifting a finger
                // above the top edge that pop_layout reports closes the popup.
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
         * Passes through to the list view, so getBrandType's handler receives raw adapter
         * positions, including row 0 for the header.
         */
        public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            sortListView.setOnItemClickListener(listener);
        }

        // 品牌列表适配器，首行为热门品牌
        public class SortAdapter extends BaseAdapter implements SectionIndexer {
            /**
             * Row 0 uses TYPE_1, the hot-brand panel, and every other row uses TYPE_2, one brand
             * entry; the two ids are also the view type values reported to the list.
             */
            final int TYPE_1 = 0;
            final int TYPE_2 = 1;
            LayoutInflater inflater;

            public SortAdapter() {

            }

            @Override
            public int getCount() {
                // One extra row for the header: 5 brands give 6 rows, and an empty list still
                // shows the header.
                return list.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Every row reports id 0, so clicks must be resolved by position, as the handlers
                // in getBrandType do.
                return 0;
            }

            @Override
            public int getItemViewType(int position) {
                return position == 0 ? TYPE_1 : TYPE_2;
            }

            @Override
            public int getViewTypeCount() {
                // Two view types let the list recycle header views only for the header and brand
                // views only for brands, so the tag casts in getView match.
                return 2;
            }

            final class ViewHolder1 {
                TextView total;
                TextView total1;
                TextView total2;
                TextView total3;
                TextView tvLetter;
                TextView title;
                TextView title1;
                TextView title2;
                TextView title3;
                TextView botal;
                TextView botal1;
                TextView botal2;
                TextView botal3;
            }

            final class ViewHolder2 {
                TextView tvLetter;
                TextView tvTitle;
            }

            /**
             * Row p > 0 shows list entry p - 1 with its letter header shown only when that entry
             * is the first of its letter. For sort keys A, A, B the first A and the B show a
             * header, the second A does not.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder1 viewHolder1 = null;
                ViewHolder2 viewHolder2 = null;
                int type = getItemViewType(position);
                // New views build their holder and click targets once; recycled views reuse the
                // holder from their tag, which matches their view type.
                if (convertView == null) {
                    inflater = LayoutInflater.from(context);
                    if (type == TYPE_1) {
                        convertView = inflater.inflate(R.layout.sort_item_eve, parent, false);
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
                        // Each hot-brand cell opens the model list for a fixed brand id and name,
                        // the same way a normal row does, with menuZM1 passed so picking a model
                        // also closes the brand popup.
                        viewHolder1.title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                String brandName = "常林";
                                String brandId = "354";
                                getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                            }
                        });
                        viewHolder1.title1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                String brandName = "鼎盛天工";
                                String brandId = "370";
                                getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                            }
                        });
                        viewHolder1.title2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                String brandName ="柳工";
                                String brandId = "357";
                                getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                            }
                        });
                        viewHolder1.title3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                String brandName = "山推";
                                String brandId = "363";
                                getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                            }
                        });
                        viewHolder1.total.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                String brandName = "徐工";
                                String brandId = "352";
                                getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                            }
                        });
                        convertView.setTag(viewHolder1);
                    } else {
                        convertView = inflater.inflate(R.layout.sort_item, parent, false);
                        viewHolder2 = new ViewHolder2();
                        viewHolder2.tvTitle = (TextView) convertView.findViewById(R.id.title);
                        viewHolder2.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
                        convertView.setTag(viewHolder2);
                    }
                } else {
                    if (type == TYPE_1) {
                        viewHolder1 = (ViewHolder1) convertView.getTag();
                    } else if (type == TYPE_2) {
                        viewHolder2 = (ViewHolder2) convertView.getTag();
                    }
                }
                if (type == TYPE_1) {
                    viewHolder1.tvLetter.setText("热门品牌");
                } else {
                    // Index shifted by one to skip the header row.
                    PersonDto mContent = list.get(position - 1);
                    int section = getSectionForPosition(position - 1);
                    viewHolder2.tvTitle.setText(mContent.getName());
                    int titlePosition = position - 1;
                    // Shows the letter only when this entry is the first index for its section, as
                    // found by getPositionForSection.
                    if (titlePosition == getPositionForSection(section)) {
                        viewHolder2.tvLetter.setVisibility(View.VISIBLE);
                        viewHolder2.tvLetter.setText(mContent.getSortLetters());
                    } else {
                        viewHolder2.tvLetter.setVisibility(View.GONE);
                    }
                }
                return convertView;
            }

            @Override
            public Object[] getSections() {
                return null;
            }

            @Override
            public int getSectionForPosition(int position) {
                // Returns the char code of the first sort letter, so an entry filed under "B"
                // yields 66, the same value the side bar passes to getPositionForSection.
                return list.get(position).getSortLetters().charAt(0);
            }

            @Override
            public int getPositionForSection(int section) {
                // Linear scan for the first entry whose upper-cased first letter equals the
                // section; returns -1 when no entry has it. The sort on brandlist makes the first
                // match the start of that letter's run.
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
             * First character of the trimmed string, upper-cased, if it is A to Z; anything else
             * gives "#", e.g. "9x" gives "#".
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
        }
    }

    /**
     * Each lifecycle hook calls super first and then reports the same event to VdsAgent.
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
        // The visibility flag is set on the fragment before VdsAgent is told of it.
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
