/*
 * Runs a sell form for one product type: bottom popup pickers collect brand and model, factory
 * year, location, chassis and capacity, a text field collects mileage, and a server valuation is
 * requested whenever the form changes. Each pick writes both a visible TextView and a backing
 * field (ProductBrands1, ProductModels1, OutYears1, Provinces1, xing_id, ton_id). getAssessType
 * checks the TextViews to decide whether the form is complete, and it sends the backing fields. A
 * successful valuation fills tv_sc, stores Prices1 and chains getUpPrice to fill tv_jy. addNew
 * checks every field in a fixed order, requires a Prices1 from the latest valuation, copies the
 * working values into the submit fields and starts ImageActivity with them as extras. Brand and
 * model replies are cached in SharedPreferences, keyed by "37" or by brand id, and shown from that
 * cache when a request fails.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
 * 立即卖 Fragment
 *
 *
 */
public class ToSellJiaoFragment extends Fragment {
    /**
     * The inflated form row. It holds every picker row, result row and product field. It is added
     * to linearLayout once in onCreateView, and addNew and showValue look their views up inside
     * it.
     */
    private LinearLayout line1;
    private TextView tv_2,tv_3,tv_5,tv_6,tv_7,tv_sc,tv_jy;
    private EditText et_xl,et_yj,contacts1,contactTel1,contacts,contactTel,et_4;
    private TextView line8,line9;
    private RelativeLayout rl_2;
    private RelativeLayout rl_9;
    private LinearLayout rl_10;
    private LinearLayout linearLayout;
    private FinalHttp http;
    /**
     * Chassis options from getBrandByTypeId: xinglist keeps each Value in server order for the
     * picker, and xing maps each Value to its display Text.
     */
    private Map<String, String> xing = new HashMap<String , String>();
    private ArrayList<String> xinglist = new ArrayList<String >();
    /**
     * Capacity options, filled by the same reply as the chassis options: tonlist holds the Values
     * in order and ton maps Value to Text.
     */
    private Map<String, String> ton = new HashMap<String , String>();
    private ArrayList<String> tonlist = new ArrayList<String >();
    /**
     * Type id sent by getBrandType and getDateType and handed to ImageActivity through ProType.
     * getBrandByTypeId, getAssessType and the brand cache key use the literal "37" instead, so
     * changing this field alone does not change those requests.
     */
    private String ProType1 = "37";
    /**
     * Each name comes in a pair. The field with the "1" suffix is the working value written by a
     * picker or by addNew and passed to getAssessType. The unsuffixed field is set only by addNew,
     * after the product checks pass, and that is the value sent in the ImageActivity extras.
     */
    private String ProductBrands;
    private String ProductBrands1;
    private String ProductModels;
    private String ProductModels1;
    private String OutYears;
    private String OutYears1;
    private String Provinces;
    private String Provinces1;
    private String Hours;
    private String Hours1;
    private String ChargePrices;
    private String ChargePrices1;
    /**
     * Prices1 holds the type-1 valuation price. getAssessType sets it to null at the start of
     * every type-1 call and fills it from the matching reply, so addNew can tell whether the
     * current inputs have a price. Prices2 and Prices3 are written only for types 2 and 3.
     */
    private String Prices1;
    private String Prices2;
    private String Prices3 = "";
    /**
     * Counter increased by each getAssessType call. A reply checks the number it captured against
     * this field and is dropped when a newer call has started. For example, if call 4 is still in
     * flight when call 5 starts, the reply to call 4 sees 4 != 5 and changes nothing.
     */
    private int assessSeq;
    private int chui1 = 1;
    private int yuan1 = 1;
    /**
     * Tag ids of the chosen chassis and capacity items. They are read at request time as the Dp
     * and Rl valuation parameters and are sent as the chassisType and rollerWalkWay extras.
     */
    private String xing_id;
    private String ton_id;
    private String ProType;
    /**
     * Converts brand names to pinyin so that getBrandType can derive the first letter used for
     * sorting and for the side bar sections.
     */
    private CharacterParser characterParser;
    /**
     * Sorted brand entries shared with menuZM1 through setList. The adapter reads entry i at list
     * row i + 1, because row 0 is the header row.
     */
    private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
    private PinyinComparator pinyinComparator;
    /**
     * Brand picker created once in onCreateView and reused. Each getBrandType reply replaces its
     * list and item listener before or right after showing it.
     */
    SelectPicPopupWindow menuZM1;
    /**
     * Shared by getDateType and getParentType, which each overwrite it with a new popup. The
     * chassis and capacity handlers use local popups of the same name instead.
     */
    private MyPopupWindow menuZM;
    /**
     * Province codeids in reply order, and codeid mapped to city name. The rl_5 tap clears both
     * before getParentType appends to them.
     */
    private List<String> list_place_id = new ArrayList<String>();
    private Map<String, String> map_place = new HashMap<String, String>();
    /**
     * Year Values in reply order, and Value mapped to Text. The rl_3 tap clears both before
     * getDateType appends to them.
     */
    private List<String> list_year_id = new ArrayList<String>();
    private Map<String, String> map_year = new HashMap<String , String>();
    private Button basicbutton;
    private String Prices;
    private int addcount;
    private ScrollView sv;
    /**
     * Serial number from et_xl, trimmed. addNew requires at least 6 characters and sends it as the
     * "xulie" extra.
     */
    private String xulie;

    /**
     * Inflates the layout, fills the publisher fields from the application's login data, wires
     * each picker row and the submit button, registers the reset receiver and starts loading the
     * chassis and capacity options. Every view field is assigned here before any listener can run,
     * and the listeners depend on those fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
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

        // "0" takes the personal name and login phone, and "1" takes the business contact. Any
        // other value leaves both fields empty, and addNew then rejects the submit at the
        // publisher check.
        String comOrPer = SHSApplication.getInstance().getComOrPerson();
        if ( "0".equals(comOrPer) ){ // 个人
            contacts.setText(SHSApplication.getInstance().getName().trim());
            contactTel.setText(SHSApplication.getInstance().getTelLog().trim());
        }else if ("1".equals(comOrPer)){ // 公司
            contacts.setText(SHSApplication.getInstance().getBusContactPer().trim());
            contactTel.setText(SHSApplication.getInstance().getBusContactTel().trim());
        }

        // Created before any brand tap so that getBrandType's callbacks and the adapter's header
        // handlers can show, reuse and dismiss the same popup. Its list clicks are wired later
        // through setOnItemClickListener.
        menuZM1 = new SelectPicPopupWindow(getActivity(),
                null,ProType1);

        linearLayout = (LinearLayout) v.findViewById(R.id.brandlist);
        // Inflated with no parent and attached to linearLayout near the end of this method. The
        // view fields found below belong to this row, not to v.
        line1 = (LinearLayout) getActivity().getLayoutInflater().inflate(
                R.layout.to_sell_jiao_item1, null);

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

            // Brand row. brandlist is cleared before each load because getBrandType's success path
            // appends to it without clearing, so each repeated tap would otherwise list every
            // brand again.
            rl_2 = (RelativeLayout) line1.findViewById(R.id.rl_2);
            rl_2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!SHSApplication.getInstance().isFastClick()){
                        brandlist.clear();
                        getBrandType();
                    }
                }
            });
            // 底盘
            final RelativeLayout rl_6 = (RelativeLayout) line1.findViewById(R.id.rl_6);
            rl_6.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View arg0) {
                    if (!SHSApplication.getInstance().isFastClick()){
                        // xinglist and xing come from getBrandByTypeId. While they are empty, a tap
                        // loads them again instead of opening an empty picker.
                        if (xinglist.isEmpty()) {
                            getBrandByTypeId();
                            return;
                        }
                        // A new popup is built for each tap. setList gives the option Values in
                        // order and setItemList maps them to labels, and the item handler reads
                        // the label from the row's text and the id from its tag.
                        final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,
                                "底        盘");
                        menuZM.setList(xinglist);
                        menuZM.setItemList(xing);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                TextView textView = (TextView) view.findViewById(R.id.textView);
                                String rollerDriveMode1 = textView.getText().toString();
                                xing_id = textView.getTag().toString();
                                String id1 = textView.getTag().toString();
                                // arg0 is the tapped rl_6 row, so this finds the same tv_6 view
                                // held in the field. getAssessType then sees its new text when it
                                // checks whether the form is complete.
                                TextView tonTv = (TextView) arg0.findViewById(R.id.tv_6);
                                tonTv.setText(rollerDriveMode1);
                                tonTv.setTag(id1);
                                menuZM.dismiss();

                                // Runs the valuation again with the new chassis. A request is sent
                                // only if all five picker texts and the mileage are filled;
                                // otherwise the call just clears Prices1 and advances assessSeq.
                                getAssessType(tv_2,tv_3,tv_5,tv_6,tv_7,et_4,ProductBrands1,ProductModels1,
                                        OutYears1,Provinces1,Hours1,yuan1+"",chui1+"",rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
                            }
                        });
                        // The fragment's own root view with id main anchors the popup at the
                        // bottom center. getView() is available only while the fragment's view
                        // exists.
                        View rootView = ToSellJiaoFragment.this.getView().findViewById(R.id.main);// 获取活动的根元素
                        menuZM.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }

                }
            });
            // 装载容量
            final RelativeLayout rl_7 = (RelativeLayout) line1.findViewById(R.id.rl_7);
            // Capacity row, built the same way as the chassis row. An empty list also reloads
            // through getBrandByTypeId, which fills chassis and capacity together from one reply.
            rl_7.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View arg0) {
                    if (!SHSApplication.getInstance().isFastClick()){
                        if (tonlist.isEmpty()) {
                            getBrandByTypeId();
                            return;
                        }
                        final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null,
                                "装载容量");
                        menuZM.setList(tonlist);
                        menuZM.setItemList(ton);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                TextView textView = (TextView) view.findViewById(R.id.textView);
                                String rollerWalkWay1 = textView.getText().toString();
                                ton_id = textView.getTag().toString();
                                String id2 = textView.getTag().toString();
                                // arg0 is the tapped rl_7 row, so the label and id go into the
                                // same tv_7 that getAssessType and addNew read.
                                TextView tonTv = (TextView) arg0.findViewById(R.id.tv_7);
                                tonTv.setText(rollerWalkWay1);
                                tonTv.setTag(id2);
                                menuZM.dismiss();

                                getAssessType(tv_2,tv_3,tv_5,tv_6,tv_7,et_4,ProductBrands1,ProductModels1,
                                        OutYears1,Provinces1,Hours1,yuan1+"",chui1+"",rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
                            }
                        });
                        View rootView = ToSellJiaoFragment.this.getView().findViewById(R.id.main);// 获取活动的根元素
                        menuZM.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }

                }
            });
            // 出厂年份
            final RelativeLayout rl_3 = (RelativeLayout) line1.findViewById(R.id.rl_3);
            rl_3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!SHSApplication.getInstance().isFastClick()){
                        // The year list and map are cleared before each load because getDateType
                        // only appends. Without this, each tap would repeat every year in the
                        // picker.
                        list_year_id.clear();
                        map_year.clear();
                        getDateType();
                    }

                }
            });
            // 设备所在地
            final RelativeLayout rl_5 = (RelativeLayout) line1.findViewById(R.id.rl_5);
            rl_5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!SHSApplication.getInstance().isFastClick()){
                        // The province list and map are cleared for the same reason, since
                        // getParentType only appends.
                        list_place_id.clear();
                        map_place.clear();
                        getParentType();
                    }

                }
            });


        // Mileage field. Only afterTextChanged acts; the other two callbacks are empty.
        et_4.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // This runs on every edit of et_4. Once the form is complete, each change sends
                // its own request, and only the reply to the latest call is kept.
                getAssessType(tv_2,tv_3,tv_5,tv_6,tv_7,et_4,ProductBrands1,ProductModels1,
                        OutYears1,Provinces1,Hours1,yuan1+"",chui1+"",rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);



            }
        });


        linearLayout.addView(line1);


        // Submit button. addNew does every check and starts ImageActivity only when all of them
        // pass.
        basicbutton = (Button) v.findViewById(R.id.basicbutton);
        basicbutton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!SHSApplication.getInstance().isFastClick()){
                    addNew();
                }
            }
        });
        // 重置表单的广播接收器
        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast with the "jiao" action reaches the reset receiver. The receiver is
        // registered on the activity, so it is unregistered in onDestroyView to keep each
        // registration paired with one removal when the view is rebuilt.
        intentFilter.addAction("jiao");
        getActivity().registerReceiver( this.broadcastReceiver, intentFilter);
        // Loads the chassis and capacity options when the view is created, so rl_6 and rl_7
        // usually have data on their first tap.
        getBrandByTypeId();

        return v;
    }

    @Override
    public void onDestroyView() {
        // Removes the receiver registered in onCreateView before the view goes away. Otherwise a
        // later "jiao" broadcast would write into views of a destroyed fragment.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }


    /**
     * Registered in onCreateView for the "jiao" action. It clears the form and restores the
     * publisher fields. It does not reset the stored picks or ids; clearing et_4 reruns
     * getAssessType, which clears Prices1.
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context,Intent intent) {

            // Uses the same account-type branch as onCreateView, so a reset puts back the
            // logged-in publisher details.
            String comOrPer = SHSApplication.getInstance().getComOrPerson();
            if ( "0".equals(comOrPer) ){ // 个人
                contacts.setText(SHSApplication.getInstance().getName().trim());
                contactTel.setText(SHSApplication.getInstance().getTelLog().trim());
            }else if ("1".equals(comOrPer)){ // 公司
                contacts.setText(SHSApplication.getInstance().getBusContactPer().trim());
                contactTel.setText(SHSApplication.getInstance().getBusContactTel().trim());
            }

            contacts1.setText("");
            contactTel1.setText("");
                // Clearing the picker texts makes getAssessType's completeness check fail, so no
                // valuation is sent until the form is filled again.
                tv_2.setText("");
                tv_3.setText("");
                tv_5.setText("");
                tv_6.setText("");
                tv_7.setText("");
                // Besides clearing Prices1, the afterTextChanged call advances assessSeq, so a
                // valuation reply still in flight is dropped and cannot show its rows again.
                et_4.setText("");
                tv_sc.setText("");
                tv_jy.setText("");
                et_xl.setText("");
                et_yj.setText("");
                // Hides the result rows until a later successful valuation makes them visible
                // again.
                line8.setVisibility(View.GONE);
                line9.setVisibility(View.GONE);
                rl_9.setVisibility(View.GONE);
                rl_10.setVisibility(View.GONE);

        }
    };

    /**
     * Acts only when type is "0". It writes the labels joined by commas into brand0's text and the
     * ids into its tag. For example, labels ["A","B"] give Arrays.toString "[A, B]", and the
     * substring drops the brackets to leave "A, B"; an empty list gives "[]" and then "". Any
     * other type does nothing.
     */
    public void showValue(String type, ArrayList<String> boxvallist,
                          ArrayList<String> boxtextlist) {
        TextView tv = null;
        if("0".equals(type)){
            tv = (TextView) line1.findViewById(R.id.brand0);
        }

        if(tv!=null){
            tv.setText(Arrays.toString(boxtextlist.toArray()).substring(1,
                    Arrays.toString(boxtextlist.toArray()).length() - 1));
            tv.setTag(Arrays.toString(boxvallist.toArray()).substring(1,
                    Arrays.toString(boxvallist.toArray()).length() - 1));
        }
    }

    /**
     * Checks the product fields, the mileage range, the valuation and then the contacts, in that
     * order. The first failure shows one message and returns, so nothing is submitted. The picker
     * checks read the displayed text, not the stored ids.
     */
    private void addNew() {
            if (line1 != null) {
                // The locals tv_7, tv_8, tv_10, tv_12 and tv_14 look up the tv_2, tv_3, tv_5, tv_6
                // and tv_7 rows inside line1. They hide the fields of the same names only inside
                // this block.
                TextView tv_7 = (TextView) line1.findViewById(R.id.tv_2);
                if (TextUtils.isEmpty(tv_7.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请选择品牌型号！", Toast.LENGTH_SHORT).show();
                    return;
                }

                TextView tv_8 = (TextView) line1.findViewById(R.id.tv_3);
                if (TextUtils.isEmpty(tv_8.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT).show();
                    return;
                }
                TextView tv_10 = (TextView) line1.findViewById(R.id.tv_5);
                if (TextUtils.isEmpty(tv_10.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT).show();
                    return;
                }
                TextView tv_12 = (TextView) line1.findViewById(R.id.tv_6);
                if (TextUtils.isEmpty(tv_12.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请选择底盘！", Toast.LENGTH_SHORT).show();
                    return;
                }
                TextView tv_14 = (TextView) line1.findViewById(R.id.tv_7);
                if (TextUtils.isEmpty(tv_14.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请选择装载容量！", Toast.LENGTH_SHORT).show();
                    return;
                }
                final EditText et_8 = (EditText) line1.findViewById(R.id.et_4);
                // Hours1 is stored before the empty check, so even a rejected submit updates it
                // with the trimmed mileage text.
                Hours1 = et_8.getText().toString().trim();

                if (TextUtils.isEmpty(et_8.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请输入公里数！", Toast.LENGTH_SHORT).show();
                    return;
                }
                xulie = et_xl.getText().toString().trim();
                if (TextUtils.isEmpty(xulie.trim())) {
                    Toast.makeText(getActivity(), "请输入序列号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Counts the trimmed serial: "12345" is rejected and "123456" passes.
                if (xulie.trim().length()<6) {
                    Toast.makeText(getActivity(), "请至少输入6位序列号", Toast.LENGTH_SHORT).show();
                    return;
                }
                ChargePrices1 = et_yj.getText().toString().trim();

                if (TextUtils.isEmpty(ChargePrices1.trim())) {
                    Toast.makeText(getActivity(), "请输入要价！", Toast.LENGTH_SHORT).show();
                    return;
                }


                // Accepts a parsed mileage from 1 to 300000. For example, "0" and "300001" both
                // open the dialog. Its button clears et_4, which reruns getAssessType and clears
                // Prices1.
                if (StringUtil.parseCount(et_4.getText().toString()) > 300000 || StringUtil.parseCount(et_4.getText().toString()) == 0) {
                    Alert.onlyAlertDialog(getActivity(), "公里数应在0-300000之间！", new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            et_4.setText("");
                        }
                    }, null);
                    return;
                }

                // Prices1 is null when a type-1 valuation has started since the last successful
                // reply, or when none has succeeded. A submit made right after editing a field,
                // before the reply arrives, is therefore rejected here.
                if (Prices1 == null || TextUtils.isEmpty(Prices1.trim())) {
                    Toast.makeText(getActivity(), "没有得到评估结果，请重新输入！", Toast.LENGTH_SHORT).show();
                    return;
                }




                // The working values are copied into the submit fields only after every product
                // check passes. A submit that fails a later contact check still keeps these
                // copies.
                ProType = ProType1;
                ProductBrands = ProductBrands1;
                ProductModels = ProductModels1;
                OutYears = OutYears1;
                Provinces = Provinces1;
                Hours = Hours1;
                ChargePrices = ChargePrices1;
                Prices = Prices1;


        }

        // Checks the four contact fields in a fixed order (publisher, publisher phone, seller,
        // seller phone) and reports only the first empty one.
        if (TextUtils.isEmpty(contacts.getText().toString().trim())) {
            Toast.makeText(getActivity(), "设备发布人为空！", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(contactTel.getText().toString().trim())) {
            Toast.makeText(getActivity(), "发布人联系电话为空！", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(contacts1.getText().toString().trim())) {
            Toast.makeText(getActivity(), "卖家联系人为空！", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(contactTel1.getText().toString().trim())) {
            Toast.makeText(getActivity(), "卖家联系电话为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both the publisher and the seller phone must pass VerificationUtil.checkMobile, and both
        // failures show the same message.
        if (!VerificationUtil.checkMobile(contactTel.getText().toString().trim())) {// 如果输入的号码不是手机号格式
            Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!VerificationUtil.checkMobile(contactTel1.getText().toString().trim())) {// 卖家号码不是手机号格式
            Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

            // Fields this product type does not use are sent as empty strings. The chassis and
            // capacity ids go under chassisType and rollerWalkWay. The contact extras take the
            // field text without trimming, though the checks above trimmed it.
            Intent i = new Intent(getActivity(), ImageActivity.class);
            i.putExtra("ProductTypes", ProType);
            i.putExtra("ProductBrands", ProductBrands);
            i.putExtra("ProductModels", ProductModels);
            i.putExtra("OutYears", OutYears);
            i.putExtra("Provinces", Provinces);
            i.putExtra("Hours", Hours);
            i.putExtra("ContactPerson", contacts1.getText().toString());
            i.putExtra("ContactTel", contactTel1.getText().toString());
            i.putExtra("Publisher", contacts.getText().toString());
            i.putExtra("PublisherTel", contactTel.getText().toString());
            i.putExtra("CreateUser", SHSApplication.getInstance().getUserId_2());
            i.putExtra("IsOriginals", "");
            i.putExtra("IsHammers", "");
            i.putExtra("ChargePrices", ChargePrices);
            i.putExtra("Prices", Prices);
            i.putExtra("xulie", xulie);
            i.putExtra("bulldozerType", "");
            i.putExtra("rollerDriveMode", "");
            i.putExtra("rollerWalkWay", ton_id);
            i.putExtra("breakerMode", "");
            i.putExtra("chassisType", xing_id);
            startActivity(i);

    }

    /**
     * Fills the rl_6 and rl_7 option lists when the view is created, and again when one of those
     * pickers is opened while its list is empty. A reply replaces the lists; a failure shows a
     * message.
     */
    @SuppressWarnings("unchecked")
    private void getBrandByTypeId() {
            // The type id is fixed as "37" here and does not read ProType1.
            String url = "https://www.trade-portal.example/api/Product/GetRangeValue";
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("proTypeId", "37");
            FinalHttp http = new FinalHttp();
            // Only a reply whose success flag is true clears and refills all four option
            // collections, so they always reflect one reply. A false flag or a failure leaves the
            // earlier options in place.
            http.get(url, ajaxParams, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);

                    Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                    // Passes only when the parsed success value equals Boolean true.
                    if (resultsuccess.get("success").equals(true)) {
                        xinglist.clear();
                        xing.clear();
                        tonlist.clear();
                        ton.clear();

                        // The data object holds two arrays: "EquType" fills the chassis options
                        // and "Fill" fills the capacity options. Each Value and Text is trimmed
                        // before it is stored.
                        Map<String, Object> data = JsonChangeTools.getMap(resultsuccess.get("data").toString());
                        List<Map<String, Object>> Xinglist = JsonChangeTools.getList(data.get("EquType").toString());
                        for(int i = 0;i<Xinglist.size();i++){
                            xinglist.add(Xinglist.get(i).get("Value").toString().trim());
                            xing.put(Xinglist.get(i).get("Value").toString().trim(), Xinglist.get(i).get("Text").toString().trim());
                        }

                        List<Map<String, Object>> Tonlist = JsonChangeTools.getList(data.get("Fill").toString());
                        for(int j = 0;j<Tonlist.size();j++){
                            tonlist.add(Tonlist.get(j).get("Value").toString().trim());
                            ton.put(Tonlist.get(j).get("Value").toString().trim(),Tonlist.get(j).get("Text").toString().trim());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                }
            });

    }

    /*
     * 获取品牌
     */
    @SuppressWarnings("unchecked")
    private void getBrandType() {
        // A Handler posting with zero delay queues the request on this thread's message queue, so
        // it starts after the current click handling has finished.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String url = "https://www.trade-portal.example/api/Product/GetNewBrandByProType";
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("proTypeId", ProType1);
                FinalHttp http = new FinalHttp();
                http.get(url, ajaxParams, new AjaxCallBack<String>() {

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        if (getActivity() == null) return;

                        // The raw reply is cached under "37" before parsing. Any successful HTTP
                        // reply therefore replaces the cached brand list, even one whose success
                        // flag is false.
                        SharedPrefsUtil.putValue(ToSellJiaoFragment.this.getActivity(),"37",t);

                        try {
                            JSONObject brandlistJson = new JSONObject(t);
                            if (brandlistJson.getBoolean("success")) {
                                JSONArray brandlistJsonArray = brandlistJson.getJSONArray("data");
                                // Each entry takes its name from Text and its id from Value. Its
                                // sort letter is the first pinyin character in upper case if it is
                                // A to Z, and "#" otherwise. For example, pinyin starting with "z"
                                // gives "Z", and one starting with "3" gives "#".
                                for (int i = 0; i < brandlistJsonArray.length(); i++) {
                                    PersonDto sortModel = new PersonDto();
                                    sortModel.setName(brandlistJsonArray.getJSONObject(i).getString("Text"));
                                    sortModel.setId(brandlistJsonArray.getJSONObject(i).getString("Value"));
                                    // 汉字转换成拼音
                                    String pinyin = characterParser.getSelling(brandlistJsonArray.getJSONObject(i).getString("Text"));
                                    // substring(0, 1) needs getSelling to return at least one
                                    // character for every brand name.
                                    String sortString = pinyin.substring(0, 1).toUpperCase();
                                    // 正则表达式，判断首字母是否是英文字母
                                    if (sortString.matches("[A-Z]")) {
                                        sortModel.setSortLetters(sortString.toUpperCase());
                                    } else {
                                        sortModel.setSortLetters("#");
                                    }
                                    brandlist.add(sortModel);
                                }

                                // Sorting keeps entries with the same letter next to each other,
                                // which the adapter's section headers and side bar lookup rely on.
                                Collections.sort(brandlist, pinyinComparator);// 根据a-z进行排序
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                        }

                        // The popup is shown even after a parse error, with whatever brandlist
                        // holds at that point. setList passes the same ArrayList, so the adapter
                        // reads this list directly.
                        menuZM1.setList(brandlist);
                        menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        // The listener is replaced on each load. Row 0 is the header and is
                        // ignored; row p maps to brandlist entry p - 1, so tapping row 3 picks
                        // brandlist.get(2).
                        menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                if (position != 0) {
                                    String name1 = brandlist.get(position - 1).getName();
                                    String brandId = brandlist.get(position - 1).getId();

                                    Log.e("","brandId--"+brandId);
                                    // Passing rl_2, tv_2 and menuZM1 makes a model pick write the
                                    // brand and model into tv_2 and close the brand popup. Type 1
                                    // also stores the brand and model ids.
                                    getModelByBrandId(brandId,name1,rl_2,tv_2,menuZM1,tv_2,tv_3,tv_5,tv_6,tv_7,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        if (getActivity() == null) return;

                        // Runs only when a cached reply exists. Unlike the success path, it clears
                        // brandlist itself before rebuilding. With no cache, nothing is shown and
                        // no message appears.
                        if(!StringUtil.isEmpty(SharedPrefsUtil.getValue(ToSellJiaoFragment.this.getActivity(),"37",""))){
                            brandlist.clear();

                            String t1 = SharedPrefsUtil.getValue(ToSellJiaoFragment.this.getActivity(),"37","");

                            try {
                                JSONObject brandlistJson = new JSONObject(t1);
                                if (brandlistJson.getBoolean("success")) {
                                    JSONArray brandlistJsonArray = brandlistJson.getJSONArray("data");
                                    for (int i = 0; i < brandlistJsonArray.length(); i++) {
                                        PersonDto sortModel = new PersonDto();
                                        sortModel.setName(brandlistJsonArray.getJSONObject(i).getString("Text"));
                                        sortModel.setId(brandlistJsonArray.getJSONObject(i).getString("Value"));
                                        // 汉字转换成拼音
                                        String pinyin = characterParser.getSelling(brandlistJsonArray.getJSONObject(i).getString("Text"));
                                        String sortString = pinyin.substring(0, 1).toUpperCase();
                                        // 正则表达式，判断首字母是否是英文字母
                                        if (sortString.matches("[A-Z]")) {
                                            sortModel.setSortLetters(sortString.toUpperCase());
                                        } else {
                                            sortModel.setSortLetters("#");
                                        }
                                        brandlist.add(sortModel);
                                    }

                                    Collections.sort(brandlist, pinyinComparator);// 根据a-z进行排序
                                }
                            } catch (JSONException e) {
                                Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                            }

                            menuZM1.setList(brandlist);
                            menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {
                                    if (position != 0) {
                                        String name1 = brandlist.get(position - 1).getName();
                                        String brandId = brandlist.get(position - 1).getId();

                                        Log.e("","brandId--"+brandId);
                                        getModelByBrandId(brandId,name1,rl_2,tv_2,menuZM1,tv_2,tv_3,tv_5,tv_6,tv_7,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
                                    }

                                }
                            });

                        }
                    }
                });
            }
        }, 0);
    }

    /*
     * 获取型号
     */
    private void getModelByBrandId(final String brandId, final String branName, final RelativeLayout layout, final TextView textView, final SelectPicPopupWindow selectPicPopupWindow, final TextView tv1, final TextView tv2, final TextView tv3, final TextView tv4, final TextView tv5, final EditText et1, final RelativeLayout rl_9, final LinearLayout rl_10, final TextView tv_sc, final TextView tv_jy, final TextView line8, final TextView line9, final int type) {
            // Each call sends a new request for the given brand id. A successful HTTP reply is
            // cached under that id and read back only by the failure path below.
            String url = "https://www.trade-portal.example/api/Product/GetNewModel";
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("brandId", brandId);
            FinalHttp http = new FinalHttp();
            http.get(url, ajaxParams, new AjaxCallBack<String>() {

                @Override
                public void onSuccess(String t) {
                    if (getActivity() == null) return;

                    SharedPrefsUtil.putValue(ToSellJiaoFragment.this.getActivity(),brandId,t);

                    try {
                        JSONObject jsonObj = new JSONObject(t);
                        if (jsonObj.getBoolean("success")) {
                            JSONArray modellist = jsonObj.getJSONArray("data");
                            // models maps each model Value to its Text for display, and modellist1
                            // keeps the Values in reply order for the popup.
                            Map<String, String> models = new HashMap<String, String>();
                            ArrayList<String> modellist1 = new ArrayList<String>();
                            for (int i = 0; i < modellist.length(); i++) {
                                modellist1.add(modellist.getJSONObject(i).getString("Value"));
                                models.put(modellist.getJSONObject(i)
                                                .getString("Value"),
                                        modellist.getJSONObject(i)
                                                .getString("Text"));

                            }
                            final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(getActivity(),
                                    null, branName+"型号");
                            menuZM.setList(modellist1);
                            menuZM.setItemList(models);
                            menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {
                                    // 赋值文本内容
                                    TextView tv = (TextView) view
                                            .findViewById(R.id.textView);
                                    String name = tv.getText().toString();
                                    // Only type 1 writes ProductBrands1 and ProductModels1; other
                                    // types change only the displayed text.
                                    if (type == 1 ) {
                                        ProductBrands1 = brandId;
                                        ProductModels1 = tv.getTag().toString();
                                    }
                                    // The brand name and the model text are joined with no
                                    // separator. For example, brand "X" with model "100" shows
                                    // "X100".
                                    textView.setText(branName+name);
                                    menuZM.dismiss();
                                    // Closes the model popup and also the brand popup passed in,
                                    // so one pick returns the user to the form.
                                    selectPicPopupWindow.dismiss();

                                    // The other working values are read when the model is picked,
                                    // so the valuation uses whatever year, province and mileage
                                    // were stored at that point.
                                    getAssessType(tv1,tv2,tv3,tv4,tv5,et1,ProductBrands1,ProductModels1,
                                                OutYears1,Provinces1,Hours1,+yuan1+"",+chui1+"",rl_9,rl_10,tv_sc,tv_jy,line8,line9,type);

                                }
                            });
                            View rootView = getActivity().findViewById(R.id.main);// 获取活动的根元素
                            menuZM.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    } catch (JSONException e) {
                        Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    if (getActivity() == null) return;
                    // With no cached reply for this brand, the failure shows nothing. With one, it
                    // builds the same popup and pick handling as the success path.
                    if(!StringUtil.isEmpty(SharedPrefsUtil.getValue(ToSellJiaoFragment.this.getActivity(),brandId,""))){
                        String t1 = SharedPrefsUtil.getValue(ToSellJiaoFragment.this.getActivity(),brandId,"");

                        try {
                            JSONObject jsonObj = new JSONObject(t1);
                            if (jsonObj.getBoolean("success")) {
                                JSONArray modellist = jsonObj.getJSONArray("data");
                                Map<String, String> models = new HashMap<String, String>();
                                ArrayList<String> modellist1 = new ArrayList<String>();
                                for (int i = 0; i < modellist.length(); i++) {
                                    modellist1.add(modellist.getJSONObject(i).getString("Value"));
                                    models.put(modellist.getJSONObject(i)
                                                    .getString("Value"),
                                            modellist.getJSONObject(i)
                                                    .getString("Text"));

                                }
                                final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(getActivity(),
                                        null, branName+"型号");
                                menuZM.setList(modellist1);
                                menuZM.setItemList(models);
                                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int position, long id) {
                                        // 赋值文本内容
                                        TextView tv = (TextView) view
                                                .findViewById(R.id.textView);
                                        String name = tv.getText().toString();
                                        if (type == 1 ) {
                                            ProductBrands1 = brandId;
                                            ProductModels1 = tv.getTag().toString();
                                        }
                                        textView.setText(branName+name);
                                        menuZM.dismiss();
                                        selectPicPopupWindow.dismiss();

                                        getAssessType(tv1,tv2,tv3,tv4,tv5,et1,ProductBrands1,ProductModels1,
                                                OutYears1,Provinces1,Hours1,+yuan1+"",+chui1+"",rl_9,rl_10,tv_sc,tv_jy,line8,line9,type);

                                    }
                                });
                                View rootView = getActivity().findViewById(R.id.main);// 获取活动的根元素
                                menuZM.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
    }

    /*
     * 获取时间类型
     */
    @SuppressWarnings("unchecked")
    private void getDateType() {
        // Appends to list_year_id and map_year without clearing them, so callers must clear both
        // first, as the rl_3 handler does.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String url = "https://www.trade-portal.example/api/Assess/GetDateListByType";
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("typeid", ProType1);
                FinalHttp http = new FinalHttp();
                http.get(url, ajaxParams, new AjaxCallBack<String>() {

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        if (getActivity() == null) return;
                        try {
                            JSONObject jsonObj = new JSONObject(t);
                            if (jsonObj.getBoolean("success")) {
                                JSONArray yearlist = jsonObj.getJSONArray("data");
                                for (int i = 0; i < yearlist.length(); i++) {
                                    JSONObject ob = yearlist.getJSONObject(i);
                                    list_year_id.add(ob.getString("Value"));
                                    map_year.put(ob.getString("Value"), ob.getString("Text"));
                                }
                                // The popup is kept in the shared menuZM field, which
                                // getParentType also overwrites. The item handler below dismisses
                                // it through that field.
                                menuZM = new MyPopupWindow(getActivity(),
                                        null, "出厂年份");
                                menuZM.setList(list_year_id);
                                menuZM.setItemList(map_year);
                                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int position, long id) {
                                        // 赋值文本内容
                                        TextView textView = (TextView) view
                                                .findViewById(R.id.textView);
                                        String year_name = textView.getText()
                                                .toString();
                                        // OutYears1 stores the displayed year text, not the tag.
                                        // The Year parameter and the OutYears extra therefore
                                        // carry the label the user saw.
                                        OutYears1 = textView.getText()
                                                .toString();
                                        tv_3.setText(year_name);
                                        menuZM.dismiss();

                                        getAssessType(tv_2,tv_3,tv_5,tv_6,tv_7,et_4,ProductBrands1,ProductModels1,
                                                OutYears1,Provinces1,Hours1,+yuan1+"",+chui1+"",rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
                                    }
                                });
                                View rootView = getActivity().findViewById(R.id.main);// 获取活动的根元素
                                menuZM.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            } else {
                                Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, 0);
    }

    /*
     * 获取设备所在地省
     */
    @SuppressWarnings("unchecked")
    private void getParentType() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String url = "https://www.trade-portal.example/api/Pcc/GetAreaListByParentId";
                AjaxParams ajaxParams = new AjaxParams();
                // Asks for the areas under parent "0". Each reply entry gives a codeid and a
                // cityname.
                ajaxParams.put("parentId", "0");
                FinalHttp http = new FinalHttp();
                http.get(url, ajaxParams, new AjaxCallBack<String>() {

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        if (getActivity() == null) return;
                        try {
                            JSONObject jsonObj = new JSONObject(t);
                            if (jsonObj.getBoolean("success")) {
                                JSONArray placelist = jsonObj.getJSONArray("data");
                                for (int i = 0; i < placelist.length(); i++) {
                                    JSONObject ob = placelist.getJSONObject(i);
                                    list_place_id.add(ob.getString("codeid"));
                                    map_place.put(ob.getString("codeid"), ob.getString("cityname"));
                                }
                                menuZM = new MyPopupWindow(getActivity(),
                                        null, "设备所在地");
                                menuZM.setList(list_place_id);
                                menuZM.setItemList(map_place);
                                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int position, long id) {
                                        // 赋值文本内容
                                        TextView textView = (TextView) view
                                                .findViewById(R.id.textView);
                                        String place_name = textView.getText()
                                                .toString();
                                        // Provinces1 takes the tag id, while tv_5 shows the city
                                        // name.
                                        Provinces1 = textView.getTag().toString();
                                        tv_5.setText(place_name);
                                        menuZM.dismiss();

                                        getAssessType(tv_2,tv_3,tv_5,tv_6,tv_7,et_4,ProductBrands1,ProductModels1,
                                                OutYears1,Provinces1,Hours1,+yuan1+"",+chui1+"",rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
                                    }

                                });
                                View rootView = getActivity().findViewById(R.id.main);// 获取活动的根元素
                                menuZM.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            } else {
                                Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, 0);
    }

    /*
     * 获取评估金额
     */
    public void getAssessType(final TextView tv1,final TextView tv2,final TextView tv3,final TextView tv4,final TextView tv5,final EditText et1,String brandId,String modelId,String year,String proId,String hour,String isOriginal,String isHammer,final RelativeLayout rl_9,final LinearLayout rl_10,final TextView tv_sc,final TextView tv_jy,final TextView line8,final TextView line9,final int type) {
            final int seq = ++assessSeq;
            if (type == 1) {
                Prices1 = null;
            }

            // Completeness is judged on the displayed text, not on the stored ids, so the texts
            // and ids must be set together when picking.
            if (!TextUtils.isEmpty(tv1.getText().toString().trim()) && !TextUtils.isEmpty(tv2.getText().toString().trim())  && !TextUtils.isEmpty(tv3.getText().toString().trim())
                    && !TextUtils.isEmpty(tv4.getText().toString().trim()) && !TextUtils.isEmpty(tv5.getText().toString().trim()) && !TextUtils.isEmpty(et1.getText().toString().trim())) {
                // A mileage over 300000 shows the dialog and sends nothing. Zero passes here,
                // although addNew rejects it. Confirming the dialog clears et1, which calls this
                // method again.
                if ( StringUtil.parseCount(et1.getText().toString()) > 300000) {
                    Alert.onlyAlertDialog(getActivity(), "公里数应在0-300000之间！", new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            et1.setText("");
                        }
                    }, null);
                } else {

                    String url = "https://www.trade-portal.example/api/Assess/GetAssResult";
                    AjaxParams ajaxParams = new AjaxParams();
                    // id, Typeid and Asstype are fixed values. Mileage goes as Mile and Hours is
                    // left empty. Brand, model, province and year come from the arguments, while
                    // Dp and Rl read xing_id and ton_id when the call is made.
                    ajaxParams.put("id", "1");
                    ajaxParams.put("Typeid", "37");
                    ajaxParams.put("Brandid", brandId);
                    ajaxParams.put("Modelid", modelId);
                    ajaxParams.put("Provinceid", proId);
                    ajaxParams.put("Hours", "");
                    ajaxParams.put("Year", year);
                    ajaxParams.put("Mile", et1.getText().toString().trim());
                    ajaxParams.put("Isoriginal", "");
                    ajaxParams.put("Ishammer","");
                    ajaxParams.put("Asstype", "2");
                    ajaxParams.put("DrivingMode", "");
                    ajaxParams.put("WalkingWay", "");
                    ajaxParams.put("TerrainType", "");
                    ajaxParams.put("PscType", "");
                    ajaxParams.put("Dp", xing_id);
                    ajaxParams.put("Rl", ton_id);
                    FinalHttp http = new FinalHttp();
                    http.post(url, ajaxParams, new AjaxCallBack<String>() {

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            if (getActivity() == null) return;
                            // The stale-reply check comes after the activity check. Only the reply
                            // to the latest call may show the rows or store a price.
                            if (seq != assessSeq) return;

                            try {
                                JSONObject jsonObj = new JSONObject(t);
                                if (jsonObj.getBoolean("success")) {
                                    // Shows the result rows that start hidden and are hidden again
                                    // by the reset receiver.
                                    if (rl_9.getVisibility()==View.GONE) {
                                        rl_9.setVisibility(View.VISIBLE);
                                    }
                                    if  (rl_10.getVisibility()==View.GONE) {
                                        rl_10.setVisibility(View.VISIBLE);
                                    }
                                    if  ( line8.getVisibility()==View.GONE) {
                                        line8.setVisibility(View.VISIBLE);
                                    }
                                    if  ( line9.getVisibility()==View.GONE) {
                                        line9.setVisibility(View.VISIBLE);
                                    }

                                    final JSONObject result = jsonObj.getJSONObject("data");
                                    // tv_sc shows the price for every type. A missing Price key
                                    // throws JSONException and ends in the catch below, which
                                    // leaves Prices1 null.
                                    tv_sc.setText(result.getString("Price"));

                                    // The price is stored in the field for its type, and
                                    // getUpPrice then fills tv_jy. A type outside 1 to 3 updates
                                    // only tv_sc.
                                    switch (type){
                                        case 1:
                                            Prices1=result.getString("Price")+"";
                                            getUpPrice(Prices1,tv_jy);
                                            break;
                                        case 2:
                                            Prices2=result.getString("Price")+"";
                                            getUpPrice(Prices2,tv_jy);
                                            break;
                                        case 3:
                                            Prices3=result.getString("Price")+"";
                                            getUpPrice(Prices3,tv_jy);
                                            break;
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {

                                // The parse-error and failure paths call cancelNetLoading; the
                                // success path does not.
                                SHSApplication.getInstance().cancelNetLoading();
                                Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo,
                                              String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            // cancelNetLoading is called before the activity check, so it runs
                            // even when the fragment has already been detached.
                            SHSApplication.getInstance().cancelNetLoading();
                            if (getActivity() == null) return;
                            Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
    }


    /*
     * 根据评估价获取价格
     */
    @SuppressWarnings("unchecked")
    private void getUpPrice(final String price,final TextView tv_jy) {
        // Sends the price string as given and writes the reply's data string into tv_jy. When the
        // success flag is false, tv_jy keeps its earlier text.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String url = "https://www.trade-portal.example/api/Business/GetUpPrice";
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("price",price);
                FinalHttp http = new FinalHttp();
                http.get(url, ajaxParams, new AjaxCallBack<String>() {

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        if (getActivity() == null) return;

                        try {
                            JSONObject jsonObj = new JSONObject(t);
                            if (jsonObj.getBoolean("success")) {
                                String data = jsonObj.getString("data");
                                tv_jy.setText(data);

                            } else {
                                Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            SHSApplication.getInstance().cancelNetLoading();
                            Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, 0);
    }



    /**
     * 提供精确的加法运算
     *
     * @param v1
     *            被加数
     * @param v2
     *            加数
     * @return 两个参数的和
     */
    public static double add(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * Inner class, so its header handlers can call getModelByBrandId and read the fragment's view
     * fields. It shows the brand list with a letter side bar and a cancel button, and it closes on
     * a tap above the panel.
     */
    public class SelectPicPopupWindow extends PopupWindow {
        private Button btn_cancel;
        private View mMenuView;
        private ListView sortListView;
        private SortAdapter adapter;
        private SideBar sideBar;
        private TextView dialog;
        private Context context;
        public List<PersonDto> getList() {
            return list;
        }
        /**
         * Stores the given reference without copying it, so later changes to brandlist are what
         * the adapter reads.
         */
        public void setList(List<PersonDto> list) {
            this.list = list;
        }
        private List<PersonDto> list = new ArrayList<PersonDto>();
        private String proTypeId;

        public SelectPicPopupWindow(Activity context,
                                    OnClickListener itemsOnClick, String proTypeId) {
            super(context);
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.select_popwindow, null);
            this.proTypeId = proTypeId;
            btn_cancel = (Button) mMenuView.findViewById(R.id.button1);
            btn_cancel.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    dismiss();
                }
            });
            sortListView = (ListView) mMenuView.findViewById(R.id.listView);
            sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
            dialog = (TextView) mMenuView.findViewById(R.id.dialog);
            sideBar.setTextView(dialog);

            // Jumps to the first entry of the touched letter. The +1 skips the header row; for
            // example, a first "D" at list index 4 is at row 5. With no match, the list goes back
            // to row 0.
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    // 该字母首次出现的位置
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position + 1);
                    }else{
                        sortListView.setSelection(0);
                    }
                }
            });
            // Placeholder listener. setOnItemClickListener replaces it with the real handler.
            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                }
            });
            // The adapter reads the outer list field on every call, so setList takes effect the
            // next time the list view redraws.
            adapter = new SortAdapter();
            sortListView.setAdapter(adapter);

            // 设置SelectPicPopupWindow的View
            this.setContentView(mMenuView);
            // 设置SelectPicPopupWindow弹出窗体的宽
            this.setWidth(LayoutParams.FILL_PARENT);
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
            // 点击弹出窗体外部时关闭
            mMenuView.setOnTouchListener(new OnTouchListener() {
                // On release, a touch above the top of pop_layout closes the popup. For example,
                // with the panel top at 600, a release at y 300 dismisses and one at 700 does not.
                // Returning true consumes every touch that reaches this root view.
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
         * Positions passed to the listener include the header, so list entry i arrives as position
         * i + 1.
         */
        public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
            sortListView.setOnItemClickListener(listener);
        }

        /**
         * Row 0 is the header view and rows 1 to n show list entries 0 to n - 1. getCount returns
         * size + 1, so 10 brands give 11 rows and an empty list shows only the header.
         */
        public class SortAdapter extends BaseAdapter implements SectionIndexer{
            LayoutInflater inflater;

            @Override
            public int getCount() {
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
             * Two view types let the ListView hand back only a recycled view of the same kind, so
             * each tag cast below matches its holder.
             */
            final int TYPE_1 = 0;
            final int TYPE_2 = 1;
            @Override
            public int getItemViewType(int position) {
                int p = position;
                if(p == 0){
                    return TYPE_1;
                }
                return TYPE_2;
            }
            @Override
            public int getViewTypeCount() {
                return 2;
            }
            @Override
            public View getView(int position, View convertView, ViewGroup arg2) {
                ViewHolder1 viewHolder1 = null;
                ViewHolder2 viewHolder2 = null;
                int type = getItemViewType(position);
                // The header handlers are attached only when the header view is first inflated. A
                // recycled header keeps the handlers it already has.
                if (convertView == null) {
                    inflater = LayoutInflater.from(context);
                    if(type == TYPE_1){
                        convertView = inflater.inflate(R.layout.sort_item_ten, arg2, false);
                        viewHolder1 = new ViewHolder1();
                        viewHolder1.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
                        viewHolder1.title = (TextView) convertView.findViewById(R.id.title);
                        viewHolder1.title1 = (TextView) convertView.findViewById(R.id.title1);
                        viewHolder1.title2 = (TextView) convertView.findViewById(R.id.title2);
                        viewHolder1.title3 = (TextView) convertView.findViewById(R.id.title3);
                        // Each title view in the header row opens the model picker of a fixed
                        // brand id directly with a fixed label. These picks skip the
                        // sorted list and its position mapping.
                        viewHolder1.title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String modelname = "东风";
                                String brandId = "425";
                                // Passes the same views as the list path, so a model picked here
                                // fills tv_2 and closes menuZM1 in the same way.
                                getModelByBrandId(brandId, modelname,rl_2,tv_2,menuZM1,tv_2,tv_3,tv_5,tv_6,tv_7,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
                            }
                        });
                        viewHolder1.title1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String modelname = "福田";
                                String brandId = "426";
                                getModelByBrandId(brandId, modelname,rl_2,tv_2,menuZM1,tv_2,tv_3,tv_5,tv_6,tv_7,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
                            }
                        });
                        viewHolder1.title2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String modelname = "湖北合力";
                                String brandId = "427";
                                getModelByBrandId(brandId, modelname, rl_2, tv_2, menuZM1, tv_2, tv_3, tv_5, tv_6, tv_7, et_4, rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
                            }
                        });
                        viewHolder1.title3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String modelname = "厦工楚胜";
                                String brandId = "428";
                                getModelByBrandId(brandId, modelname,rl_2,tv_2,menuZM1,tv_2,tv_3,tv_5,tv_6,tv_7,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
                            }
                        });
                        convertView.setTag(viewHolder1);
                    }else{
                        convertView = inflater.inflate(R.layout.sort_item, arg2, false);
                        viewHolder2 = new ViewHolder2();
                        viewHolder2.tvTitle = (TextView) convertView.findViewById(R.id.title);
                        viewHolder2.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
                        convertView.setTag(viewHolder2);
                    }
                }else {
                    if(type == TYPE_1){
                        viewHolder1 = (ViewHolder1) convertView.getTag();
                    }else if(type == TYPE_2){
                        viewHolder2 = (ViewHolder2) convertView.getTag();
                    }
                }
                if(type == TYPE_1){
                    viewHolder1.tvLetter.setText("热门品牌");
                } else {
                    // A row shows its letter only when it is the first entry with that letter. For
                    // example, with letters [A, A, B], rows 1 and 3 show A and B, and row 2 hides
                    // its letter.
                    final PersonDto mContent = list.get(position - 1);
                    int section = getSectionForPosition(position - 1);
                    viewHolder2.tvTitle.setText(mContent.getName());
                    if((position-1) == getPositionForSection(section)){
                        viewHolder2.tvLetter.setVisibility(View.VISIBLE);
                        viewHolder2.tvLetter.setText(mContent.getSortLetters());
                    }else{
                        viewHolder2.tvLetter.setVisibility(View.GONE);
                    }
                }
                return convertView;
            }

            /**
             * The header row's holder: the caption view and the four fixed-brand views.
             */
            final class ViewHolder1{
                TextView tvLetter;
                TextView title;
                TextView title1;
                TextView title2;
                TextView title3;
            }
            final class ViewHolder2{
                TextView tvLetter;
                TextView tvTitle;
            }

            @Override
            public int getSectionForPosition(int position) {
                // Takes a list index, not a row number, and returns the character code of that
                // entry's sort letter; for example, "B" gives 66.
                return list.get(position).getSortLetters().charAt(0);
            }
            @Override
            public int getPositionForSection(int section) {
                // Scans from the start and returns the first index whose upper-cased letter
                // matches, or -1 when none does.
                for (int i = 0; i < list.size(); i++) {
                    String sortStr = list.get(i).getSortLetters();
                    char firstChar = sortStr.toUpperCase().charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }
                return -1;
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
            @Override
            public Object[] getSections() {
                return null;
            }
        }
    }
}
