/*
 * Drives a sell form for one item of product type "28". The user picks a brand and model, a
 * factory year and a location from popups filled by the server, then types hours, a serial number
 * and an asking price. Every change asks the server for a new valuation. The picks live in the *1
 * working fields. Each valuation request bumps assessSeq and clears Prices1, so only the newest
 * successful reply sets the price that addNew requires. addNew checks the form, copies the working
 * fields into the submit fields and passes them as extras to ImageActivity. A "zai" broadcast
 * resets the form, and the brand and model lists fall back to copies kept in SharedPreferences
 * when the network fails.
 */
package com.evtanor.secondhandsinks.sell;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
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
 * The whole form state lives in this fragment's fields. The brand popup and its adapter are inner
 * classes, so their click handlers can read these fields and call getModelByBrandId directly.
 */
@Instrumented
@SuppressLint("NewApi")
public class ToSellZaiFragment extends Fragment {
    /**
     * contacts and contactTel hold the publisher and are pre-filled from the application's login
     * data. contacts1 and contactTel1 hold the seller; the user types them, and each reset
     * broadcast blanks them.
     */
    private EditText contacts, contactTel, contacts1, contactTel1;
    private FinalHttp http;
    /**
     * Submit-side copies. addNew fills them from the *1 working fields only after every item check
     * passes, and the ImageActivity intent reads these copies, not the working fields. Prices
     * starts as "" rather than null.
     */
    private String ProductBrands,ProductModels ,OutYears ,Provinces ,Hours,Prices="",ProType;
    /**
     * ProType1 is the product type id sent to the brand and year lookups and handed to menuZM1.
     * The brand cache uses the same "28" as its SharedPreferences key, and the valuation request
     * sends it as a literal.
     */
    private String ChargePrices,ProType1 = "28";
    /**
     * Working brand id. It is set together with ProductModels1 only when a model is picked in a
     * popup opened with purlx 1, and the reset broadcast clears neither of them.
     */
    private String ProductBrands1 ;
    private String ProductModels1 ;
    /**
     * Factory year, stored as the display text of the picked row in the year popup, not its tag.
     */
    private String OutYears1;
    /**
     * Asking price. It is read from et_yj only inside addNew, after the item checks for brand,
     * year, location, hours and serial number.
     */
    private String ChargePrices1 ;
    /**
     * Location id, taken from the tag of the row picked in the place popup.
     */
    private String Provinces1;
    /**
     * Hours text, captured in addNew before its emptiness check. Valuation requests do not use it;
     * they read the hours straight from the EditText.
     */
    private String Hours1;
    /**
     * Serial number, trimmed. addNew requires at least 6 characters.
     */
    private String xulie;
    /**
     * getAssessType nulls this at the start of every purlx 1 call, and the reset broadcast nulls
     * it too. As a result, a price from an earlier set of picks can never reach addNew.
     */
    private String Prices1;
    /**
     * Prices2 and Prices3 are filled only for purlx 2 and 3. Every valuation call in this class
     * passes purlx 1.
     */
    private String Prices2;
    private String Prices3="";
    /**
     * Numbers the valuation requests. Each getAssessType call takes the next value, even a call
     * that returns before sending, and a reply whose number is no longer the latest is ignored.
     * Example: picking a year sends request 3, then typing an hour digit sends request 4. When
     * reply 3 arrives, 3 != 4, so it is dropped and only reply 4 can show a price.
     */
    private int assessSeq;
    /**
     * Place ids in server order. The rl_5 click clears this list and map_place before each fetch,
     * because getParentType only appends; without the clear, a second open would list every place
     * twice.
     */
    private List<String> list_place_id = new ArrayList<String>();
    /**
     * Brand popup. It is built once in onCreateView and reused; getBrandType hands it brandlist
     * and a fresh item listener every time it opens.
     */
    SelectPicPopupWindow menuZM1;
    /**
     * Holds the year popup or the place popup. getDateType and getParentType each replace it with
     * a new window on every successful fetch.
     */
    private MyPopupWindow menuZM;
    private Map<String, String> map_place = new HashMap<String, String>();
    /**
     * Year ids in server order, plus an id-to-label map, for the year popup. The rl_3 click clears
     * both before each fetch.
     */
    private List<String> list_year_id = new ArrayList<String>();
    private Map<String, String> map_year = new HashMap<String, String>();
    /**
     * Sorted brand entries. menuZM1 receives this same list object through setList, and its
     * adapter shows a header row first, so the brand at list index i appears at row i + 1.
     */
    private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
    /**
     * Orders brandlist. CharacterParser turns each brand name into pinyin, whose first letter sets
     * the entry's sort letter.
     */
    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    /**
     * chui1 and yuan1 are passed to getAssessType as its isHammer and isOriginal arguments.
     * Nothing in this class reassigns them, so both arrive as "1" and are mapped to "0" before
     * sending.
     */
    private int chui1 = 1;
    private int yuan1 = 1;
    private ScrollView sv;
    private Button basicbutton;
    private LinearLayout line1;
    /**
     * rl_2 opens the brand picker. rl_9 and rl_10, together with line8 and line9, are the
     * valuation result rows: the reset broadcast hides them and a successful current valuation
     * shows them.
     */
    private RelativeLayout rl_2,rl_9;
    /**
     * tv_2 shows brand plus model, tv_3 the year and tv_5 the location. getAssessType sends
     * nothing unless all three hold text.
     */
    private TextView tv_2, tv_3, tv_5,line8,line9;
    /**
     * et_4 holds the hours, and every edit of it triggers a valuation. et_xl holds the serial
     * number and et_yj the asking price; both are read only when the user submits.
     */
    private EditText et_4, et_xl, et_yj;
    /**
     * tv_sc shows the valuation's Price, and tv_jy shows the value getUpPrice fetches for that
     * price.
     */
    private TextView tv_sc, tv_jy;
    private LinearLayout rl_10;
    private LinearLayout linearLayout;
    private int addcount;
    /**
     * Handles the "zai" broadcast. It refills the publisher using the same "0"/"1" rule as
     * onCreateView, blanks the seller and item inputs, hides the result rows and clears Prices1.
     * The *1 id fields keep their values, but with tv_2, tv_3 and tv_5 blank getAssessType refuses
     * to send. The user therefore has to pick again before a new price appears.
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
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
            // Clearing et_4 fires its TextWatcher, which calls getAssessType. Because tv_2, tv_3
            // and tv_5 were blanked just above, that call only bumps assessSeq and clears Prices1,
            // which voids any reply still in flight.
            et_4.setText("");
            tv_sc.setText("");
            tv_jy.setText("");
            et_xl.setText("");
            et_yj.setText("");
            line8.setVisibility(View.GONE);
            line9.setVisibility(View.GONE);
            rl_9.setVisibility(View.GONE);
            rl_10.setVisibility(View.GONE);
            Prices1 = null;
        }
    };

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        http = new FinalHttp();
        // Inflates the page layout. The item row is inflated separately below and then added into
        // the brandlist container.
        View view = inflater.inflate(R.layout.to_sell_wajf, null);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sv = (ScrollView) view.findViewById(R.id.sv);
        contacts = (EditText) view.findViewById(R.id.contant);
        contactTel = (EditText) view.findViewById(R.id.tel);
        contacts1 = (EditText) view.findViewById(R.id.contant1);
        contactTel1 = (EditText) view.findViewById(R.id.tel1);
        // Publisher pre-fill. "0" uses the personal name and login phone, and "1" uses the
        // business contact person and phone; any other value leaves both fields as the layout has
        // them.
        String comOrPer = SHSApplication.getInstance().getComOrPerson();
        if (("0").equals(comOrPer)) {
            contacts.setText(SHSApplication.getInstance().getName().trim());
            contactTel.setText(SHSApplication.getInstance().getTelLog().trim());
        } else if (("1").equals(comOrPer)) {
            contacts.setText(SHSApplication.getInstance().getBusContactPer().trim());
            contactTel.setText(SHSApplication.getInstance().getBusContactTel().trim());
        }
        // The brand popup is built here, not as a field initializer, because it needs the attached
        // activity as its context.
        menuZM1 = new SelectPicPopupWindow(getActivity(), null, ProType1);
        linearLayout = (LinearLayout) view.findViewById(R.id.brandlist);
        // The item row comes from its own layout, and every item view below is looked up inside
        // this row rather than in the page view.
        line1 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_sell_zai_item1, null);
        tv_2 = (TextView) line1.findViewById(R.id.tv_2);
        tv_3 = (TextView) line1.findViewById(R.id.tv_3);
        tv_5 = (TextView) line1.findViewById(R.id.tv_5);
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
        // Brand row click. The isFastClick guard drops rapid repeat taps, and brandlist is emptied
        // first because getBrandType's success path only appends.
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
        RelativeLayout rl_3 = (RelativeLayout) line1.findViewById(R.id.rl_3);
        rl_3.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!SHSApplication.getInstance().isFastClick()) {
                    // Both year containers are emptied first because getDateType appends to them.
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
                    // Same reason as the year row: getParentType appends to list_place_id and
                    // map_place.
                    list_place_id.clear();
                    map_place.clear();
                    getParentType();
                }
            }
        });
        // Every edit of the hours asks for a new valuation with the current picks. getAssessType
        // itself checks that all inputs are filled, so a partial form only clears the old price.
        et_4.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                 // The hour argument passed here can be stale or null, but the request sends the
                 // live et_4 text as Hours, so this does not change the price.
                 getAssessType(tv_2, tv_3, tv_5, et_4, ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1, yuan1 + "", chui1 + "", rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
            }
        });

        // The row is added to the page once; addNew and showValue find views through line1.
        linearLayout.addView(line1);

        // Submit button. Taps pass the isFastClick guard, then addNew runs all checks before
        // anything is started.
        basicbutton = (Button) view.findViewById(R.id.basicbutton);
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
        // Registers for the action "zai" against the activity. The receiver stays registered as
        // long as this view exists.
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("zai");
        getActivity().registerReceiver(broadcastReceiver, filter1);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onCreateView. Unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two calls must stay paired.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    /**
     * Fills the brand0 label only when tag is "0"; any other tag does nothing. Each list is joined
     * by stripping the brackets from Arrays.toString: labels ["A","B"] become "[A, B]" and then
     * "A, B", and an empty list gives "[]" and then "". The values go into the view's tag the same
     * way.
     */
    public void showValue(String tag, ArrayList<String> boxvallist, ArrayList<String> boxtextlist) {
        TextView textView = null;
        if (("0").equals(tag)) {
            textView = (TextView) line1.findViewById(R.id.brand0);
        }
        if (!(textView == null)) {
            textView.setText(Arrays.toString(boxtextlist.toArray()).substring(1, Arrays.toString(boxtextlist.toArray()).length() - 1));
            textView.setTag(Arrays.toString(boxvallist.toArray()).substring(1, Arrays.toString(boxvallist.toArray()).length() - 1));
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void addNew() {
        // line1 is assigned in onCreateView, so this guard skips the item checks only if addNew
        // runs before the view exists.
        if (line1!=null){
            // These locals find the same views that the fields of the same names already hold.
            final TextView tv_2 = (TextView) line1.findViewById(R.id.tv_2);
            if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
                Toast toast = Toast.makeText(getActivity(), "请选择品牌型号！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }
            TextView tv_3 = (TextView) line1.findViewById(R.id.tv_3);
            if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
                Toast toast = Toast.makeText(getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }
            TextView tv_5 = (TextView) line1.findViewById(R.id.tv_5);
            if (TextUtils.isEmpty(tv_5.getText().toString().trim())) {
                Toast toast = Toast.makeText(getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }
            final EditText et_4 = (EditText) line1.findViewById(R.id.et_4);
            // Hours1 is taken before the emptiness check, so a blank field still overwrites it
            // with "".
            Hours1 = VdsAgent.trackEditTextSilent(et_4).toString().trim();
            if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(et_4).toString().trim())) {
                Toast toast = Toast.makeText(getActivity(), "请输入小时数！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }
            xulie = VdsAgent.trackEditTextSilent(et_xl).toString().trim();
            if (TextUtils.isEmpty(xulie.trim())) {
                Toast toast = Toast.makeText(getActivity(), "请输入序列号！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }

            // Length counts characters after trimming. "ab12345" has 7 and passes, while "12345 "
            // trims to 5 and is rejected.
            if (xulie.trim().length() < 6) {
                Toast toast = Toast.makeText(getActivity(), "请至少输入6位序列号", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }
            ChargePrices1 = VdsAgent.trackEditTextSilent(et_yj).toString().trim();
            if (TextUtils.isEmpty(ChargePrices1.trim())) {
                Toast toast = Toast.makeText(getActivity(), "请输入要价！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }
            // Rejects counts that StringUtil.parseCount turns into more than 20000 or into 0.
            // getAssessType rejects only counts above 20000, so a zero count can still be valued
            // but is stopped here. The dialog button clears et_4, which fires the watcher and
            // voids the current price.
            if (StringUtil.parseCount(VdsAgent.trackEditTextSilent(et_4).toString()) > 20000 || StringUtil.parseCount(VdsAgent.trackEditTextSilent(et_4).toString()) == 0) {
                Alert.onlyAlertDialog(getActivity(), "小时数应在1-20000之间！", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        et_4.setText("");
                    }
                }, null);
                return;
            }
            // Prices1 is set only by a successful valuation with purlx 1. Each new request clears
            // it first, so a failed or pending request leaves it empty.
            if (Prices1 == null || TextUtils.isEmpty(Prices1.trim())) {
                Toast toast = Toast.makeText(getActivity(), "没有得到评估结果，请重新输入！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }
            // Prices1 is frozen into Prices here, so a valuation that finishes later cannot change
            // what this submit sends.
            ProType = ProType1;
            ProductBrands = ProductBrands1;
            ProductModels = ProductModels1;
            OutYears = OutYears1;
            Provinces = Provinces1;
            Hours = Hours1;
            ChargePrices = ChargePrices1;
            Prices = Prices1;
        }
        // Contact checks run in order: publisher name, publisher phone, seller name, seller phone,
        // then the mobile format of the publisher phone and then of the seller phone. Only the
        // first failure is shown.
        if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(contacts).toString().trim())) {
            Toast toast = Toast.makeText(getActivity(), "设备发布人为空！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        } else if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(contactTel).toString().trim())) {
            Toast toast = Toast.makeText(getActivity(), "发布人联系电话为空！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        } else if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(contacts1).toString().trim())) {
            Toast toast = Toast.makeText(getActivity(), "卖家联系人为空！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        } else if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(contactTel1).toString().trim())) {
            Toast toast = Toast.makeText(getActivity(), "卖家联系电话为空！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        } else if (!VerificationUtil.checkMobile(VdsAgent.trackEditTextSilent(contactTel).toString().trim())) {
            Toast toast = Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        } else if (!VerificationUtil.checkMobile(VdsAgent.trackEditTextSilent(contactTel1).toString().trim())) {
            Toast toast = Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        } else {
            // The checks trim the contact fields, but these extras send the names and phones
            // untrimmed. Type-specific fields this form does not collect go as empty strings, and
            // the submit fields supply the item values.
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
            // CreateUser comes from the application's stored user id, not from anything on the
            // form.
            intent.putExtra("CreateUser", SHSApplication.getInstance().getUserId_2());
            intent.putExtra("IsOriginals", "");
            intent.putExtra("IsHammers", "");
            intent.putExtra("ChargePrices", ChargePrices);
            intent.putExtra("Prices", Prices);
            intent.putExtra("xulie", xulie);
            intent.putExtra("bulldozerType", "");
            intent.putExtra("rollerDriveMode", "");
            intent.putExtra("rollerWalkWay", "");
            intent.putExtra("breakerMode", "");
            intent.putExtra("chassisType", "");
            startActivity(intent);
        }
    }


    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void getBrandType() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void run() {
                String url = "https://www.machinery-trade.example/api/Product/GetNewBrandByProType";
                AjaxParams params = new AjaxParams();
                params.put("proTypeId", ProType1);
                final FinalHttp fh = new FinalHttp();
                fh.get(url, params, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        // A reply that arrives after the fragment detaches is dropped before it
                        // touches the activity or the cache.
                        if (getActivity() == null) return;
                        // The cache is written even when success is false or the JSON is invalid.
                        // A later network failure would then parse that copy and show the
                        // data-error toast.
                        SharedPrefsUtil.putValue(getActivity(), "28", t);
                        try {
                            JSONObject json = new JSONObject(t);
                            boolean flag = json.getBoolean("success");
                            if (flag == true) {
                                JSONArray listArr = json.getJSONArray("data");
                                for (int i = 0; i < listArr.length(); i++) {
                                    PersonDto s = new PersonDto();
                                    s.setName(listArr.getJSONObject(i).getString("Text"));
                                    s.setId(listArr.getJSONObject(i).getString("Value"));
                                    // The sort letter is the first pinyin character, upper-cased.
                                    // If it matches [A-Z] it is kept, otherwise "#" is used. A
                                    // name whose pinyin starts with "z" files under "Z"; one that
                                    // starts with a digit files under "#".
                                    String pinyin = characterParser.getSelling(listArr.getJSONObject(i).getString("Text"));
                                    String sortString = pinyin.substring(0, 1).toUpperCase();
                                    if (sortString.matches("[A-Z]")) {
                                        s.setSortLetters(sortString.toUpperCase());
                                    } else {
                                        s.setSortLetters("#");
                                    }
                                    brandlist.add(s);
                                }
                                // The list is sorted only after every entry is added, so the side
                                // bar's first-match search sees letters grouped together.
                                Collections.sort(brandlist, pinyinComparator);
                            }
                        } catch (JSONException e) {
                            Toast toast = Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                        }
                        // Points the popup at brandlist, the same object it already holds from
                        // earlier opens.
                        menuZM1.setList(brandlist);
                        // Shown through VdsAgent at the bottom centre of the activity's main view.
                        VdsAgent.showAtLocation(menuZM1, getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        // The listener is replaced on every open. Row 0 is the hot-brand header,
                        // whose own buttons handle taps, so a list row maps to brandlist index
                        // position − 1. For example, tapping row 3 picks brandlist.get(2).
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
                        // Acts only when a cached copy exists. With no cache, a network failure
                        // shows no popup and no toast.
                        if (!StringUtil.isEmpty(SharedPrefsUtil.getValue(getActivity(), "28", ""))) {
                            // The cached text is parsed with the same steps as the success path,
                            // so the list is emptied first to avoid keeping entries from a partial
                            // earlier parse.
                            brandlist.clear();
                            String t2 = SharedPrefsUtil.getValue(getActivity(), "28", "");
                            try {
                                JSONObject json = new JSONObject(t2);
                                boolean flag = json.getBoolean("success");
                                if (flag == true) {
                                    JSONArray listArr = json.getJSONArray("data");
                                    for (int i = 0; i < listArr.length(); i++) {
                                        PersonDto s = new PersonDto();
                                        s.setName(listArr.getJSONObject(i).getString("Text"));
                                        s.setId(listArr.getJSONObject(i).getString("Value"));
                                        String pinyin = characterParser.getSelling(listArr.getJSONObject(i).getString("Text"));
                                        String sortString = pinyin.substring(0, 1).toUpperCase();
                                        if (sortString.matches("[A-Z]")) {
                                            s.setSortLetters(sortString.toUpperCase());
                                        } else {
                                            s.setSortLetters("#");
                                        }

                                        brandlist.add(s);
                                    }

                                    Collections.sort(brandlist, pinyinComparator);
                                }
                            } catch (JSONException e) {
                                Toast toast = Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
                                if (!(toast instanceof Toast)) {
                                    toast.show();
                                } else {
                                    VdsAgent.showToast(toast);
                                }
                            }
                            // The same popup wiring as the success path, but it runs only when the
                            // cached JSON parsed or the parse threw.
                            menuZM1.setList(brandlist);
                            VdsAgent.showAtLocation(menuZM1, getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void getModelByBrandId(final String brandId, final String branName, final RelativeLayout rl_2, final TextView tv_2, final SelectPicPopupWindow menuZM1, final TextView tv1, final TextView tv2, final TextView tv3, final EditText et41, final RelativeLayout rl_9, final LinearLayout rl_10, final TextView tv_sc, final TextView tv_jy, final TextView line8, final TextView line9, final int purlx) {
        String url = "https://www.machinery-trade.example/api/Product/GetNewModel";
        AjaxParams params = new AjaxParams();
        params.put("brandId", brandId);
        final FinalHttp fh = new FinalHttp();
        fh.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                // Unlike the other callbacks, this one does not call super.onSuccess before the
                // detach check.
                if (getActivity() == null) return;
                // The cache key is the brand id itself, so each brand keeps its own last model
                // list next to the "28" brand list.
                SharedPrefsUtil.putValue(getActivity(), brandId, t);
                try {
                    JSONObject json = new JSONObject(t);
                    boolean flag = json.getBoolean("success");
                    if (flag == true) {
                        JSONArray listArr = json.getJSONArray("data");
                        // Model ids stay in server order in list_model_id, and map_model gives the
                        // display text for each id; if an id repeats, the later text wins.
                        final Map<String, String> map_model = new HashMap<String, String>();
                        final ArrayList<String> list_model_id = new ArrayList<String>();
                        for (int i = 0; i < listArr.length(); i++) {
                            list_model_id.add(listArr.getJSONObject(i).getString("Value"));
                            map_model.put(listArr.getJSONObject(i).getString("Value"), listArr.getJSONObject(i).getString("Text"));
                        }
                        // A new model popup is built per fetch and titled with the brand name
                        // followed by "型号".
                        final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(getActivity(), null, branName + "型号");
                        menuZM.setList(list_model_id);
                        menuZM.setItemList(map_model);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            @Instrumented
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                VdsAgent.onItemClick(this, parent, view, position, id);
                                TextView textView = (TextView) view.findViewById(R.id.textView);
                                String modelName = textView.getText().toString();
                                if (purlx == 1) {
                                    // The model id comes from the row's tag; the shown name comes
                                    // from its text. The brand id is stored only now, with its model.
                                    ProductBrands1 = brandId;
                                    ProductModels1 = textView.getTag().toString();
                                }
                                // Brand and model names are joined with no separator: brand "A"
                                // with model "X1" shows "AX1". This text is what getAssessType and
                                // addNew test for emptiness.
                                tv_2.setText(branName + modelName);
                                menuZM.dismiss();
                                // Closes both popups, because the model popup opens on top of the
                                // still-visible brand popup.
                                menuZM1.dismiss();
                                // Passes the fields just updated, so the valuation carries the new
                                // brand and model with the current year and location.
                                getAssessType(tv1, tv2, tv3, et41, ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1, yuan1 + "", chui1 + "", rl_9, rl_10, tv_sc, tv_jy, line8, line9, purlx);
                            }
                        });
                        VdsAgent.showAtLocation(menuZM, getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } catch (JSONException e) {
                    Alert.displayToastForLengthShort(getActivity(), "数据异常......");
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() == null) return;
                // The fallback runs only when a cached copy exists, and it parses that copy with
                // the same steps as the success path.
                if (!StringUtil.isEmpty(SharedPrefsUtil.getValue(getActivity(), brandId, ""))) {
                    String t2 = SharedPrefsUtil.getValue(getActivity(), brandId, "");
                    try {
                        JSONObject json = new JSONObject(t2);
                        boolean flag = json.getBoolean("success");
                        if (flag == true) {
                            JSONArray listArr = json.getJSONArray("data");
                            final Map<String, String> map_model = new HashMap<String, String>();
                            final ArrayList<String> list_model_id = new ArrayList<String>();
                            for (int i = 0; i < listArr.length(); i++) {
                                list_model_id.add(listArr.getJSONObject(i).getString("Value"));
                                map_model.put(listArr.getJSONObject(i).getString("Value"), listArr.getJSONObject(i).getString("Text"));
                            }
                            // Same popup and pick handling as the success path, built from the
                            // cached list.
                            final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(getActivity(), null, branName + "型号");
                            menuZM.setList(list_model_id);
                            menuZM.setItemList(map_model);
                            menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                @Instrumented
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    VdsAgent.onItemClick(this, parent, view, position, id);
                                    TextView textView = (TextView) view.findViewById(R.id.textView);
                                    String modelName = textView.getText().toString();
                                    if (purlx == 1) {
                                        ProductBrands1 = brandId;
                                        ProductModels1 = textView.getTag().toString();
                                    }
                                    tv_2.setText(branName + modelName);
                                    menuZM.dismiss();
                                    menuZM1.dismiss();
                                    getAssessType(tv1, tv2, tv3, et41, ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1, yuan1 + "", chui1 + "", rl_9, rl_10, tv_sc, tv_jy, line8, line9, purlx);
                                }
                            });
                            VdsAgent.showAtLocation(menuZM, getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    } catch (JSONException e) {
                        Alert.displayToastForLengthShort(getActivity(), "数据异常......");
                    }
                }
            }
        });
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void getDateType() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void run() {
                String url = "https://www.machinery-trade.example/api/Assess/GetDateListByType";
                AjaxParams params = new AjaxParams();
                params.put("typeid", ProType1);
                final FinalHttp fh = new FinalHttp();
                fh.get(url, params, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        if (getActivity() == null) return;
                        try {
                            JSONObject json = new JSONObject(t);
                            boolean flag = json.getBoolean("success");
                            if (flag == true) {
                                JSONArray listArr = json.getJSONArray("data");
                                for (int i = 0; i < listArr.length(); i++) {
                                    JSONObject json_year = listArr.getJSONObject(i);
                                    list_year_id.add(json_year.getString("Value"));
                                    map_year.put(json_year.getString("Value"), json_year.getString("Text"));
                                }
                                // Each successful fetch builds a new popup and stores it in
                                // menuZM, replacing any earlier year or place popup reference.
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
                                        // The year sent is the row's display text, while the
                                        // location pick sends the row's tag.
                                        OutYears1 = textView.getText().toString();
                                        tv_3.setText(year_name);
                                        menuZM.dismiss();
                                        // Re-values with the new year and whatever brand, model
                                        // and location are already chosen; incomplete input only
                                        // clears the price.
                                        getAssessType(tv_2, tv_3, tv_5, et_4, ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1, yuan1 + "", chui1 + "", rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                                    }
                                });
                                VdsAgent.showAtLocation(menuZM, getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            } else {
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
                        if (getActivity() == null) return;
                        Toast toast = Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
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


    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void getParentType() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void run() {
                String url = "https://www.machinery-trade.example/api/Pcc/GetAreaListByParentId";
                AjaxParams params = new AjaxParams();
                params.put("parentId", "0");
                final FinalHttp fh = new FinalHttp();
                fh.get(url, params, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        if (getActivity() == null) return;
                        try {
                            JSONObject json = new JSONObject(t);
                            boolean flag = json.getBoolean("success");
                            if (flag == true) {
                                JSONArray list_place = json.getJSONArray("data");
                                for (int i = 0; i < list_place.length(); i++) {
                                    JSONObject json_place = list_place.getJSONObject(i);
                                    list_place_id.add(json_place.getString("codeid"));
                                    map_place.put(json_place.getString("codeid"), json_place.getString("cityname"));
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
                                        // The id goes into Provinces1 from the tag, while tv_5
                                        // shows the label, so the request sends the id, not the
                                        // name.
                                        Provinces1 = textView.getTag().toString();
                                        tv_5.setText(place_name);
                                        menuZM.dismiss();
                                        getAssessType(tv_2, tv_3, tv_5, et_4, ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1, yuan1 + "", chui1 + "", rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                                    }
                                });
                                VdsAgent.showAtLocation(menuZM, getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            } else {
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
                        if (getActivity() == null) return;
                        Toast toast = Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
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

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void getAssessType(final TextView tv1, final TextView tv2, final TextView tv3, final EditText et41, String brandId, String modelId, String year, String proId, String hour, String isOriginal, String isHammer, final RelativeLayout rl_9, final LinearLayout rl_10, final TextView tv_sc, final TextView tv_jy, final TextView line8, final TextView line9,
                                  final int purlx) {
        // Numbering happens before the early returns, so even an incomplete form voids replies
        // still in flight.
        final int seq = ++assessSeq;
        if (purlx == 1) {
            Prices1 = null;
        }
        // Here tv1, tv2 and tv3 are the brand-model, year and location labels, and et41 is the
        // hours field.
        if (!TextUtils.isEmpty(tv1.getText().toString().trim()) && !TextUtils.isEmpty(tv2.getText().toString().trim()) && !TextUtils.isEmpty(tv3.getText().toString().trim()) && !TextUtils.isEmpty(VdsAgent.trackEditTextSilent(et41).toString().trim())) {
            // Over 20000 opens a dialog whose button clears et41. That fires its watcher, which
            // makes another incomplete call and so voids the price. Zero passes this check.
            if (StringUtil.parseCount(VdsAgent.trackEditTextSilent(et41).toString()) > 20000) {
                Alert.onlyAlertDialog(getActivity(), "小时数应在0-20000之间！", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        et41.setText("");
                    }
                }, null);
                return;
            }
        } else {
            return;
        }
        // Maps "1" to "0" and "2" to "1", leaving any other value unchanged. Callers in this class
        // pass "1" for both flags, so both are sent as "0".
        if (isOriginal.equals("1")) {
            isOriginal = "0";
        } else if (isOriginal.equals("2")) {
            isOriginal = "1";
        }
        if (isHammer.equals("1")) {
            isHammer = "0";
        } else if (isHammer.equals("2")) {
            isHammer = "1";
        }
        String url = "https://www.machinery-trade.example/api/Assess/GetAssResult";
        AjaxParams params = new AjaxParams();
        // Fixed request values: id "1", Typeid "28" and Asstype "2". The fields of other equipment
        // kinds go empty.
        params.put("id", "1");
        params.put("Typeid", "28");
        params.put("Brandid", brandId);//品牌
        params.put("Modelid", modelId);//型号
        params.put("Provinceid", proId);
        // Hours are read from the field at send time, trimmed, rather than from the hour argument.
        params.put("Hours", VdsAgent.trackEditTextSilent(et41).toString().trim());
        params.put("Year", year);//年份
        params.put("Isoriginal", isHammer);//是否原厂
        params.put("Ishammer", isOriginal);//是否破碎锤
        params.put("Asstype", "2");
        params.put("DrivingMode", "");
        params.put("WalkingWay", "");
        params.put("TerrainType", "");
        params.put("PscType", "");
        final FinalHttp fh = new FinalHttp();
        // The valuation is sent as a POST, while the lookups use GET.
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                try {
                    JSONObject json = new JSONObject(t);
                    boolean flag = json.getBoolean("success");
                    // The staleness check comes after parsing but before any view or price field
                    // changes. A superseded reply therefore neither shows a price nor sets
                    // Prices1. The check exists only here; the onFailure of an old request still
                    // shows its toast.
                    if (seq != assessSeq) {
                        return;
                    }
                    if (flag == true) {
                        // The result rows are shown on the first current success after a reset;
                        // later successes find them already visible.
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
                        JSONObject listArr = json.getJSONObject("data");
                        // The same Price string is shown here, stored by purlx and passed to
                        // getUpPrice.
                        tv_sc.setText(listArr.getString("Price"));
                        // purlx chooses which price field to set; only 1 feeds Prices1, the value
                        // addNew requires.
                        switch (purlx) {
                            case 1:
                                Prices1 = listArr.getString("Price") + "";
                                getUpPrice(Prices1, tv_jy);
                                break;
                            case 2:
                                Prices2 = listArr.getString("Price") + "";
                                getUpPrice(Prices2, tv_jy);
                                break;
                            case 3:
                                Prices3 = listArr.getString("Price") + "";
                                getUpPrice(Prices3, tv_jy);
                                break;
                            default:
                                break;
                        }
                    } else {
                        Toast toast = Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                } catch (JSONException e) {
                    // Dismisses the application's loading indicator before the data-error toast.
                    SHSApplication.getInstance().cancelNetLoading();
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
                // Runs before the detach check, so the loading indicator is cancelled even when
                // the fragment has gone.
                SHSApplication.getInstance().cancelNetLoading();
                if (getActivity() == null) return;
                Toast toast = Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
            }
        });
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void getUpPrice(final String price1, final TextView tv_jy) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void run() {
                String url1 = "https://www.machinery-trade.example/api/Business/GetUpPrice";
                AjaxParams params1 = new AjaxParams();
                params1.put("price", price1);
                final FinalHttp fh1 = new FinalHttp();
                fh1.get(url1, params1, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        if (getActivity() == null) return;
                        try {
                            JSONObject json1 = new JSONObject(t);
                            boolean flag = json1.getBoolean("success");
                            if (flag == true) {
                                // The "data" field is shown as returned; JSONObject.getString
                                // converts a numeric value to its text.
                                tv_jy.setText(json1.getString("data") + "");
                            } else {
                                Toast toast = Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT);
                                if (!(toast instanceof Toast)) {
                                    toast.show();
                                } else {
                                    VdsAgent.showToast(toast);
                                }
                            }
                        } catch (JSONException e) {
                            SHSApplication.getInstance().cancelNetLoading();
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
                        if (getActivity() == null) return;
                        Toast toast = Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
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
     * A full-width brand picker anchored to the bottom, with a letter side bar. Row 0 is a fixed
     * header of hot-brand buttons, and the rows after it are the sorted brands in list. The cancel
     * button or a release above the content area closes it.
     */
    public class SelectPicPopupWindow extends PopupWindow {
        private Button btn_cancel;
        private View mMenuView;
        private Context context;
        private ListView sortListView;
        private SideBar sideBar;
        private TextView dialog;
        private SortAdapter adapter;
        /**
         * setList stores the caller's list object without copying it, so the adapter reads
         * brandlist directly at its next refresh.
         */
        private List<PersonDto> list = new ArrayList<PersonDto>();

        public List<PersonDto> getList() {
            return list;
        }

        public void setList(List<PersonDto> list) {
            this.list = list;
        }

        private String proTypeId;

        /**
         * Inflates select_popwindow, wires the cancel button, the side bar and outside-tap
         * dismissal, and sets the window up to be shown. The item listener and the list are
         * supplied later by callers.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @SuppressLint("NewApi")
        public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, String proTypeId) {
            super(context);
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.select_popwindow, null);
            this.proTypeId = proTypeId;
            btn_cancel = (Button) mMenuView.findViewById(R.id.button1);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dismiss();
                }
            });
            sortListView = (ListView) mMenuView.findViewById(R.id.listView);
            sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
            dialog = (TextView) mMenuView.findViewById(R.id.dialog);
            // The side bar shows the touched letter in this dialog view while the finger is down.
            sideBar.setTextView(dialog);
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                public void onTouchingLetterChanged(String s) {
                    // getPositionForSection returns the list index of the first entry with that
                    // letter, and the +1 skips the header row. Example: the first "C" at list
                    // index 4 jumps to row 5. A letter with no entries returns -1 and jumps to row
                    // 0, the header.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position + 1);
                    } else {
                        sortListView.setSelection(0);
                    }
                }
            });

            // This listener only reports the tap to VdsAgent. getBrandType replaces it through
            // setOnItemClickListener each time it opens the popup.
            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                }
            });

            adapter = new SortAdapter();

            sortListView.setAdapter(adapter);

            // Full width, height wrapped to the content, and focusable so the window takes input
            // focus; the AnimBottom style animates it in and out.
            this.setContentView(mMenuView);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            this.setAnimationStyle(R.style.AnimBottom);
            // A translucent black background (alpha 0xB0) sits behind the panel and covers the
            // area that outside taps hit.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            this.setBackgroundDrawable(dw);
            // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
            mMenuView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("NewApi")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Compares the release point with the top of pop_layout inside mMenuView. If
                    // pop_layout starts at y 600, a release at y 300 dismisses and a release at y
                    // 700 keeps the popup open. Returning true consumes every touch that reaches
                    // mMenuView itself.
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
         * Forwards to the inner ListView, so the positions a listener receives include the header
         * row at 0.
         */
        public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            sortListView.setOnItemClickListener(listener);
        }

        /**
         * Puts one header row in front of list, so any row above 0 maps to list index position −
         * 1. Two view types keep the recycled views of each layout separate. Section numbers are
         * the character codes of the sort letters.
         */
        public class SortAdapter extends BaseAdapter implements SectionIndexer {
            LayoutInflater inflater;

            public Object[] getSections() {
                return null;
            }

            @Override
            public int getCount() {
                // The +1 is the header row, so an empty brand list still yields a count of 1 and
                // shows the hot brands.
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

            final int TYPE_1 = 0;
            final int TYPE_2 = 1;

            /**
             * Only position 0 gets the header layout; every other row uses the plain brand-row
             * layout.
             */
            @Override
            public int getItemViewType(int position) {
                int p = position;
                if (p == 0) {
                    return TYPE_1;
                } else {
                    return TYPE_2;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @SuppressLint("NewApi")
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder1 holder1 = null;
                ViewHolder2 holder2 = null;
                int type = getItemViewType(position);
                if (convertView == null) {
                    inflater = LayoutInflater.from(context);
                    switch (type) {
                        case TYPE_1:
                            convertView = inflater.inflate(R.layout.sort_item_three, parent, false);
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
                            // Hot brands with fixed brand ids
                            holder1.title.setOnClickListener(new View.OnClickListener() {
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    // Each header button opens the model popup for its fixed brand
                                    // id and name, passing the same arguments as a list pick but
                                    // bypassing brandlist.
                                    String brandName = "沃尔沃";
                                    String brandId = "176";
                                    // The brand popup stays open under the model popup until a
                                    // model is picked, and then both close.
                                    getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                                }
                            });
                            holder1.title1.setOnClickListener(new View.OnClickListener() {
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    String brandName = "成工";
                                    String brandId = "224";
                                    getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                                }
                            });
                            holder1.title2.setOnClickListener(new View.OnClickListener() {
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    String brandName = "德工";
                                    String brandId = "223";
                                    getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                                }
                            });
                            holder1.title3.setOnClickListener(new View.OnClickListener() {
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    String brandName = "斗山";
                                    String brandId = "183";
                                    getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                                }
                            });
                            holder1.total.setOnClickListener(new View.OnClickListener() {
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    String brandName = "福田雷沃";
                                    String brandId = "257";
                                    getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                                }
                            });
                            holder1.total1.setOnClickListener(new View.OnClickListener() {
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    String brandName = "现代";
                                    String brandId = "212";
                                    getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                                }
                            });
                            holder1.total2.setOnClickListener(new View.OnClickListener() {
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    String brandName = "晋工";
                                    String brandId = "220";
                                    getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                                }
                            });
                            holder1.total3.setOnClickListener(new View.OnClickListener() {
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    String brandName = "约翰迪尔";
                                    String brandId = "219";
                                    getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                                }
                            });
                            holder1.botal.setOnClickListener(new View.OnClickListener() {
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    String brandName = "临工";
                                    String brandId = "208";
                                    getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                                }
                            });
                            holder1.botal1.setOnClickListener(new View.OnClickListener() {
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    String brandName = "力士德";
                                    String brandId = "221";
                                    getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                                }
                            });
                            holder1.botal2.setOnClickListener(new View.OnClickListener() {
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    String brandName = "柳工";
                                    String brandId = "207";
                                    getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                                }
                            });
                            holder1.botal3.setOnClickListener(new View.OnClickListener() {
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    String brandName = "龙工";
                                    String brandId = "209";
                                    getModelByBrandId(brandId, brandName, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                                }
                            });
                            // The holder is stored in the tag so the reuse branch below can
                            // recover it without more lookups.
                            convertView.setTag(holder1);
                            break;
                        case TYPE_2:
                            convertView = inflater.inflate(R.layout.sort_item, parent, false);
                            holder2 = new ViewHolder2();
                            holder2.tvTitle = (TextView) convertView.findViewById(R.id.title);
                            holder2.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
                            // Stored the same way as the header holder, keyed by view type through
                            // getItemViewType.
                            convertView.setTag(holder2);
                            break;

                    }

                } else {
                    switch (type) {
                        case TYPE_1:
                            holder1 = (ViewHolder1) convertView.getTag();
                            break;
                        case TYPE_2:
                            holder2 = (ViewHolder2) convertView.getTag();
                            break;
                    }
                }
                switch (type) {
                    case TYPE_1:
                        // Sets the header's label to the fixed "热门品牌" text.
                        holder1.tvLetter.setText("热门品牌");
                        break;
                    case TYPE_2:
                        // Example with sorted letters A, A, B: rows 1 to 3 map to indices 0 to 2.
                        // Indices 0 and 2 open their sections and show "A" and "B", while index 1
                        // hides its letter.
                        final PersonDto mContent = list.get(position - 1);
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

                return convertView;
            }

            @Override
            public int getSectionForPosition(int position) {
                // Takes a list index, not a row, and returns the character code of the entry's
                // sort letter: "B" gives 66 and "#" gives 35.
                PersonDto personDto = list.get(position);
                String sortString = personDto.getSortLetters();
                char firstChar = sortString.charAt(0);
                return firstChar;
            }

            @Override
            public int getPositionForSection(int section) {
                // A linear scan that returns the first index whose sort letter, upper-cased,
                // equals the section, or -1 when none does. getBrandType stores only A to Z or
                // "#", so the upper-casing never changes a match.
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
             * 提取英文的首字母，非英文字母用#代替。
             */
            private String getAlpha(String str) {
                // Trims the input and takes its first character, so a string that is empty after
                // trimming throws StringIndexOutOfBoundsException.
                String sortStr = str.trim().substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortStr.matches("[A-Z]")) {
                    return sortStr;
                } else {
                    return "#";
                }
            }

            /**
             * Views of one brand row: the section letter, shown only at the start of its section,
             * and the brand name.
             */
            final class ViewHolder2 {
                TextView tvLetter;
                TextView tvTitle;
            }

            /**
             * The header's label and its twelve hot-brand buttons, in three groups of four, each
             * wired to one fixed brand id.
             */
            final class ViewHolder1 {
                TextView tvLetter, title, title1, title2, title3;
                TextView total, total1, total2, total3;
                TextView botal, botal1, botal2, botal3;
            }
        }
    }

    /**
     * Adds through BigDecimal built from Double.toString, so the decimal text rather than the
     * binary value is summed. add(0.1, 0.2) sums "0.1" and "0.2" to exactly 0.3, whereas 0.1 + 0.2
     * as doubles gives 0.30000000000000004.
     */
    public static double add(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }



    /**
     * Called when the hidden state (as returned by {@link #isHidden()} of
     * the fragment has changed.  Fragments start out not hidden; this will
     * be called whenever the fragment changes state from that.
     *
     * @param hidden True if the fragment is now hidden, false if it is not
     *               visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports the new hidden state to VdsAgent after the base class has recorded it.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    /**
     * Called when the fragment is no longer resumed.  This is generally
     * tied to {@link Activity#onPause() Activity.onPause} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        // VdsAgent is told of the pause after the base class finishes its own pause handling.
        VdsAgent.onFragmentPause(this);
    }

    /**
     * Called when the fragment is visible to the user and actively running.
     * This is generally
     * tied to {@link Activity#onResume() Activity.onResume} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        // VdsAgent is told of the resume after the base class finishes its own resume handling.
        VdsAgent.onFragmentResume(this);
    }

    /**
     * Called when the current Fragment is visible to the user.  This is generally
     * tied to {@link Fragment#setUserVisibleHint(boolean)}.
     *
     * @param isVisibleToUser true if this Fragment is visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint is forwarded to VdsAgent once the base class has stored it.
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
