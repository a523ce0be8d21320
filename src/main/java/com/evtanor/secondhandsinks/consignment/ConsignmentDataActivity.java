/*
 * Shows one consignment record with its progress and bids, and lets the owner edit, cancel, recall
 * or open images. onCreate reads three ids from the launching JSON, then sends GET requests for
 * the detail, the top-bid summary and the latest three bids. The detail callback rewrites the
 * shared string fields and chooses which buttons, panel and progress steps are shown. Click
 * handlers read those fields when clicked, so they forward whatever the last detail response
 * stored. A successful recall or cancel, or a broadcast with action "consignmentdata", fetches the
 * detail again.
 */
package com.evtanor.secondhandsinks.consignment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.buy.CheckConsignmentActivity;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.PreferencesUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
* 委托竞拍
* */
@ContentView(R.layout.consignment_data)
public class ConsignmentDataActivity extends BasicFragmentActivity {

    @ViewInject(R.id.tv_edit)
    private TextView tv_edit;

    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;

    @ViewInject(R.id.tv_zhao)
    private TextView tv_zhao;

    @ViewInject(R.id.tv_qu)
    private TextView tv_qu;

    @ViewInject(R.id.tv_ru)
    private TextView tv_ru;

    @ViewInject(R.id.tv_chuku)
    private TextView tv_chuku;

    @ViewInject(R.id.tv_library)
    private TextView tv_library;

    /**
     * Hidden or shown by the detail callback; its click listener is set there too, and only for
     * states 8 to 15.
     */
    @ViewInject(R.id.basicbutton)
    private Button basicbutton;

    @ViewInject(R.id.tv_price)
    private TextView tv_price;

    @ViewInject(R.id.tv_zui)
    private TextView tv_zui;

    @ViewInject(R.id.tv_model)
    private TextView tv_model;

    @ViewInject(R.id.leftInfo)
    private TextView leftInfo;

    @ViewInject(R.id.rightInfo)
    private TextView rightInfo;

    @ViewInject(R.id.leftInfo1)
    private TextView leftInfo1;

    @ViewInject(R.id.rightInfo1)
    private TextView rightInfo1;

    @ViewInject(R.id.leftTitle2)
    private TextView leftTitle2;

    @ViewInject(R.id.leftInfo2)
    private TextView leftInfo2;

    @ViewInject(R.id.rightInfo2)
    private TextView rightInfo2;

    @ViewInject(R.id.leftInfo3)
    private TextView leftInfo3;

    /**
     * Three alternative progress panels; the detail callback shows exactly one of them, chosen by
     * consignmentState.
     */
    @ViewInject(R.id.ll_one)
    private LinearLayout ll_one;

    @ViewInject(R.id.ll_two)
    private LinearLayout ll_two;

    @ViewInject(R.id.ll_three)
    private LinearLayout ll_three;

    @ViewInject(R.id.tv_kan)
    private TextView tv_kan;

    @ViewInject(R.id.tv_chu)
    private TextView tv_chu;

    @ViewInject(R.id.tv_toprice)
    private TextView tv_toprice;

    /**
     * Three rows of three cells (price, date, location) filled by GetConsignSaleBargainListTop3,
     * one row per array entry.
     */
    @ViewInject(R.id.text1)
    private TextView text1;

    @ViewInject(R.id.text2)
    private TextView text2;

    @ViewInject(R.id.text3)
    private TextView text3;

    @ViewInject(R.id.text4)
    private TextView text4;

    @ViewInject(R.id.text5)
    private TextView text5;

    @ViewInject(R.id.text6)
    private TextView text6;

    @ViewInject(R.id.text7)
    private TextView text7;

    @ViewInject(R.id.text8)
    private TextView text8;

    @ViewInject(R.id.text9)
    private TextView text9;

    /**
     * Step labels of the progress panels: tv_one to tv_six belong to the first chain, tv_seven to
     * tv_ten to the second; reached steps turn yello and the rest lightzi.
     */
    @ViewInject(R.id.tv_one)
    private TextView tv_one;

    @ViewInject(R.id.tv_two)
    private TextView tv_two;

    @ViewInject(R.id.tv_three)
    private TextView tv_three;

    @ViewInject(R.id.tv_four)
    private TextView tv_four;

    @ViewInject(R.id.tv_five)
    private TextView tv_five;

    @ViewInject(R.id.tv_six)
    private TextView tv_six;

    @ViewInject(R.id.tv_seven)
    private TextView tv_seven;

    @ViewInject(R.id.tv_eight)
    private TextView tv_eight;

    @ViewInject(R.id.tv_nine)
    private TextView tv_nine;

    @ViewInject(R.id.tv_ten)
    private TextView tv_ten;

    @ViewInject(R.id.tv_eleven)
    private TextView tv_eleven;

    @ViewInject(R.id.tv_twelve)
    private TextView tv_twelve;

    /**
     * Row that is shown only in state 19, when the deal price is displayed.
     */
    @ViewInject(R.id.rl_new)
    private RelativeLayout rl_new;

    /**
     * Step backgrounds: a reached step gets plain white and an unreached one gets the frame_left
     * drawable.
     */
    @ViewInject(R.id.rl_one)
    private RelativeLayout rl_one;

    @ViewInject(R.id.rl_two)
    private RelativeLayout rl_two;

    @ViewInject(R.id.rl_three)
    private RelativeLayout rl_three;

    @ViewInject(R.id.rl_four)
    private RelativeLayout rl_four;

    @ViewInject(R.id.rl_five)
    private RelativeLayout rl_five;

    @ViewInject(R.id.rl_six)
    private RelativeLayout rl_six;

    @ViewInject(R.id.rl_seven)
    private RelativeLayout rl_seven;

    @ViewInject(R.id.rl_eight)
    private RelativeLayout rl_eight;

    @ViewInject(R.id.rl_nine)
    private RelativeLayout rl_nine;

    @ViewInject(R.id.rl_ten)
    private RelativeLayout rl_ten;

    @ViewInject(R.id.rl_eleven)
    private RelativeLayout rl_eleven;

    @ViewInject(R.id.rl_twelve)
    private RelativeLayout rl_twelve;

    /**
     * Step markers: reached steps use the active_* drawables and unreached ones the default_*
     * drawables, with top, middle or bottom chosen by position in the chain.
     */
    @ViewInject(R.id.im_one)
    private ImageView im_one;

    @ViewInject(R.id.im_two)
    private ImageView im_two;

    @ViewInject(R.id.im_three)
    private ImageView im_three;

    @ViewInject(R.id.im_four)
    private ImageView im_four;

    @ViewInject(R.id.im_five)
    private ImageView im_five;

    @ViewInject(R.id.im_six)
    private ImageView im_six;

    @ViewInject(R.id.im_seven)
    private ImageView im_seven;

    @ViewInject(R.id.im_eight)
    private ImageView im_eight;

    @ViewInject(R.id.im_nine)
    private ImageView im_nine;

    @ViewInject(R.id.im_ten)
    private ImageView im_ten;

    @ViewInject(R.id.im_eleven)
    private ImageView im_eleven;

    @ViewInject(R.id.im_twelve)
    private ImageView im_twelve;

    /**
     * Starts as the JSON string from the launching intent and is replaced by the detail response's
     * data string, so the edit and check screens receive the latest record.
     */
    private String json;
    /**
     * Sent as appAudId to the detail request and as appAucId to the recall request.
     */
    private String applyAuctionId;
    /**
     * Sent by both recall and cancel; set from the intent and again from each detail response.
     */
    private String equipmentNo;//机械编号
    /**
     * Set only by the detail callback, so it stays null until the first detail response arrives.
     */
    private String fkpro_productTypeId;//分类id
    /**
     * Used as proId by both bargain requests; in onCreate those requests use the value read from
     * the intent, because the detail response has not arrived yet.
     */
    private String fkpro_productId;//机械id
    /**
     * Image address opened by tv_ru.
     */
    private String warehousingUrl;
    /**
     * Image address opened by both tv_chuku and tv_library.
     */
    private String outLibUrl;
    /**
     * Number put into the dialer by tv_phone.
     */
    private String channelUserTel;
    /**
     * Status code from the detail response; every visibility and highlight decision in the detail
     * callback compares it against string literals.
     */
    private String consignmentState;
    /**
     * Brand and model are joined with no separator, both for tv_model and for the aucName extra;
     * imageUrl is forwarded to the check screen.
     */
    private String brandName;
    private String modelName;
    private String imageUrl;

    /*
    * 刷新
    * */
    protected BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        // Only the detail is fetched again; the bid summary and the latest-three rows keep their
        // old values.
        @Override
        public void onReceive(Context context, Intent intent) {
            //刷新
            GetConsignSaleModelInfo();
        }
    };

    /**
     * Unregisters the receiver registered at the end of onCreate, so the two calls must stay
     * paired.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any view field is touched; every view field is null until this
        // injection.
        x.view().inject(this);
        // The launching intent must carry a "json" extra holding a JSON object with
        // applyAuctionId, fkpro_productId and equipmentNo.
        json=getIntent().getExtras().getString("json");
        // Keys are read in order, and getString throws on a missing key; if fkpro_productId is
        // absent, for example, equipmentNo is never read and both stay null, and only a log line
        // records it.
        try {
            JSONObject jsonObject=new JSONObject(json);
            applyAuctionId=jsonObject.getString("applyAuctionId");
            fkpro_productId=jsonObject.getString("fkpro_productId");
            equipmentNo=jsonObject.getString("equipmentNo");
        }catch (JSONException e){
            Log.e("列表",""+e);
        }
        // First detail load; it fills fkpro_productTypeId, the image addresses and the phone
        // number that the handlers below rely on.
        GetConsignSaleModelInfo();

        // Opens the editor with the current record; editlog "1" is passed as given. The button is
        // visible only in state 1.
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fkpro_productTypeId is forwarded as it is at click time, which is null if the
                // detail has not yet loaded.
                Intent intent =new Intent(ConsignmentDataActivity.this,ConsignmentEditActivity.class);
                intent.putExtra("json",json);
                intent.putExtra("fkpro_productTypeId",fkpro_productTypeId);
                intent.putExtra("editlog","1");
                startActivity(intent);
            }
        });

        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in; it places no call
                // and needs no call permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+channelUserTel));
                startActivity(intent);
            }
        });

        // Recall needs a confirmation: the request is sent only from the dialog's positive
        // callback. The button is shown only in state 10.
        tv_zhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Alert.displayAlertDialog(ConsignmentDataActivity.this, "是否确定召回？",null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ApplyConsignRecall();
                    }
                }, null);
            }
        });

        // Cancel is sent at once with no confirmation; the button is shown only in state 1.
        tv_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CancelApplyConsignSale();
            }
        });

        // Opens the image screen with warehousingUrl; imagelog "1" is passed as given, and the
        // slide_top_in animation replaces the default transition.
        tv_ru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConsignmentDataActivity.this,ConsignmentImageActivity.class);
                intent.putExtra("imageurl",warehousingUrl);
                intent.putExtra("imagelog","1");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_top_in, 0);
            }
        });

        // Opens the image screen with outLibUrl; shown only in state 17.
        tv_chuku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConsignmentDataActivity.this,ConsignmentImageActivity.class);
                intent.putExtra("imageurl",outLibUrl);
                intent.putExtra("imagelog","1");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_top_in, 0);
            }
        });

        // Also opens outLibUrl; shown only in state 19.
        tv_library.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConsignmentDataActivity.this,ConsignmentImageActivity.class);
                intent.putExtra("imageurl",outLibUrl);
                intent.putExtra("imagelog","1");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_top_in, 0);
            }
        });

        // Both requests run in parallel with the detail request, with proId taken from the intent
        // JSON.
        GetConsignSaleBargainInfo();
        GetConsignSaleBargainListTop3();

        // Any broadcast with this action refreshes the detail until onDestroy unregisters the
        // receiver.
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("consignmentdata");
        registerReceiver(broadcastReceiver,intentFilter);
    }

    /*
    * 最高价
    * */
    private void GetConsignSaleBargainInfo(){
        // The data field is one string of three values separated by "|". The split uses "\\|"
        // because a bare "|" is regex alternation and would split between every character.
        String url ="https://www.machine-market.example/api/Business/GetConsignSaleBargainInfo";
        AjaxParams params =new AjaxParams();
        params.put("proId",fkpro_productId);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    boolean success=jsonObject.getBoolean("success");
                    if (success){
                        // Example: data "5|3|12.5" gives tv_kan "5", tv_chu "3" and tv_toprice
                        // "12.5万". With fewer than three parts, the index error is caught below,
                        // so the fields set before it keep their new text and tv_toprice shows
                        // 暂无出价.
                        tv_kan.setText(jsonObject.get("data").toString().split("\\|")[0]);
                        tv_chu.setText(jsonObject.get("data").toString().split("\\|")[1]);
                        tv_toprice.setText(jsonObject.get("data").toString().split("\\|")[2]+"万");
                    }
                    else {
                        // A reply with success false shows the server-error toast and leaves the
                        // three fields unchanged.
                        Toast.makeText(ConsignmentDataActivity.this,"服务端异常......",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    // Any parse or index failure lands here and shows the no-bid placeholder
                    // instead of a price.
                    tv_toprice.setText("暂无出价");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Transport failures only show a toast; the try block just guards the toast call.
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(ConsignmentDataActivity.this,"网络异常......",Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /*
    * 召回
    * */
    private void ApplyConsignRecall(){
        // Sends the equipment number together with the auction application id; the server's reply
        // decides the new state.
        String url ="https://www.machine-market.example/api/Business/ApplyConsignRecall";
        AjaxParams params =new AjaxParams();
        params.put("equipmentNo",equipmentNo);
        params.put("appAucId",applyAuctionId);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    boolean success=jsonObject.getBoolean("success");
                    // On success the detail is fetched again first, so the buttons and panels
                    // follow the new state; the server's message is then shown.
                    if (success){
                        GetConsignSaleModelInfo();
                        Toast.makeText(ConsignmentDataActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(ConsignmentDataActivity.this,"服务端异常......",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(ConsignmentDataActivity.this,"网络异常......",Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /*
    * 取消申请
    * */
    private void CancelApplyConsignSale(){
        // ComOrPerson from the GroupUserInfo preferences chooses which name is sent: "0" sends the
        // personal name, any other value sends the company name.
        PreferencesUtil pu = new PreferencesUtil(ConsignmentDataActivity.this);
        String len_com_userd = pu.Read("GroupUserInfo", "ComOrPerson");
        String url ="https://www.machine-market.example/api/Business/CancelApplyConsignSale";
        AjaxParams params =new AjaxParams();
        params.put("equipmentNo",equipmentNo);
        // type is always "1" for this call.
        params.put("type","1");
        // The literal-first form is not used here, so the value read from preferences has to be
        // non-null.
        if (len_com_userd.equals("0")){
            params.put("userName", SHSApplication.getInstance().getName());
        }else {
            params.put("userName", SHSApplication.getInstance().getComName());
        }
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    boolean success =jsonObject.getBoolean("success");
                    // Same pattern as recall: refresh the detail, then show the server message; a
                    // false success only shows the generic toast.
                    if (success){
                        GetConsignSaleModelInfo();
                        Toast.makeText(ConsignmentDataActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(ConsignmentDataActivity.this,"服务端异常......",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(ConsignmentDataActivity.this,"网络异常......",Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /*
    * 最新三条
    * */
        private void GetConsignSaleBargainListTop3() {
            // Fills at most three rows in order; entries past index 2 are ignored, and with fewer
            // entries the unused rows keep their previous text.
            String url ="https://www.machine-market.example/api/Business/GetConsignSaleBargainListTop3";
            AjaxParams params =new AjaxParams();
            params.put("proId",fkpro_productId);
            http.get(url, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        JSONObject jsonObject=new JSONObject(s);
                        boolean success =jsonObject.getBoolean("success");
                        // A false success shows nothing, unlike the other requests, which show a
                        // toast.
                        if (success){
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i=0;i<jsonArray.length();i++){
                                if (i==0){
                                    text1.setText(jsonArray.getJSONObject(i).getString("BargainPrice"));
                                    // Only the text before the first "T" is kept, which is the
                                    // date part of a timestamp in date-T-time form.
                                    text2.setText(jsonArray.getJSONObject(i).getString("CreateTime").split("T")[0]);
                                    text3.setText(jsonArray.getJSONObject(i).getString("PhoneAttribution"));
                                }
                                else if (i==1){
                                    text4.setText(jsonArray.getJSONObject(i).getString("BargainPrice"));
                                    text5.setText(jsonArray.getJSONObject(i).getString("CreateTime").split("T")[0]);
                                    text6.setText(jsonArray.getJSONObject(i).getString("PhoneAttribution"));
                                }
                                else if (i==2){
                                    text7.setText(jsonArray.getJSONObject(i).getString("BargainPrice"));
                                    text8.setText(jsonArray.getJSONObject(i).getString("CreateTime").split("T")[0]);
                                    text9.setText(jsonArray.getJSONObject(i).getString("PhoneAttribution"));
                                }
                            }
                        }
                    }catch (JSONException e){

                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    try {
                        Toast.makeText(ConsignmentDataActivity.this,"网络异常......",Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }

    /*
     * 详情
     * */
    private void GetConsignSaleModelInfo() {
        // Builds the whole screen from one response; the member id comes from the application
        // object and appAudId is the current applyAuctionId.
        String url ="https://www.machine-market.example/api/Business/GetConsignSaleModelInfo";
        AjaxParams params =new AjaxParams();
        params.put("memberId", SHSApplication.getInstance().getUserId_2());
        params.put("appAudId",applyAuctionId);
        http.get(url,params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    boolean success =jsonObject.getBoolean("success");
                    if (success){
                        // data is read as a string and parsed again, so it must be a JSON object
                        // or a string holding one.
                        JSONObject jsonDataObject=new JSONObject(jsonObject.getString("data"));
                        // Replacing json here means later clicks on edit or check forward this
                        // fresh record, not the one from the intent.
                        json=jsonObject.getString("data");
                        // Every shared field is overwritten from this response; the click handlers
                        // and the recall and cancel requests then use these values.
                        applyAuctionId=jsonDataObject.getString("applyAuctionId");
                        warehousingUrl=jsonDataObject.getString("warehousingUrl");
                        outLibUrl=jsonDataObject.getString("outLibUrl");
                        fkpro_productId=jsonDataObject.getString("fkpro_productId");
                        equipmentNo=jsonDataObject.getString("equipmentNo");
                        fkpro_productTypeId=jsonDataObject.getString("fkpro_productTypeId");
                        channelUserTel=jsonDataObject.getString("channelUserTel");
                        brandName=jsonDataObject.getString("brandName");
                        modelName=jsonDataObject.getString("modelName");
                        tv_model.setText(brandName+modelName);//机械名称
                        imageUrl=jsonDataObject.getString("firstImageUrl");
                        leftInfo.setText(jsonDataObject.getString("brandName"));
                        rightInfo.setText(jsonDataObject.getString("equipmentNo"));
                        leftInfo1.setText(jsonDataObject.getString("provinceName"));
                        rightInfo1.setText(jsonDataObject.getString("modelName"));
                        // Product types "37" and "39" label the third row as kilometres and show
                        // the kilometers value; every other type shows hours. A missing key for
                        // the chosen branch aborts the rest of the update.
                        if (jsonDataObject.getString("fkpro_productTypeId").equals("37")||jsonDataObject.getString("fkpro_productTypeId").equals("39")){
                            leftTitle2.setText("公里数");
                            leftInfo2.setText(jsonDataObject.getString("kilometers"));
                        }
                        else {
                            leftTitle2.setText("小时数");
                            leftInfo2.setText(jsonDataObject.getString("hours"));
                        }
                        rightInfo2.setText(jsonDataObject.getString("year"));
                        // The 万 suffix is appended to the raw price text; no number is parsed.
                        leftInfo3.setText(jsonDataObject.getString("price")+"万");
                        consignmentState=jsonDataObject.getString("consignmentState");
                        // The check button is shown for states 8 through 15. Its listener is
                        // attached again on each refresh and reads the fields when clicked, so it
                        // always forwards the latest record.
                        if (consignmentState.equals("8")||consignmentState.equals("9")||consignmentState.equals("10")||consignmentState.equals("11")||consignmentState.equals("12")
                                ||consignmentState.equals("13")||consignmentState.equals("14")||consignmentState.equals("15")){
                            basicbutton.setVisibility(View.VISIBLE);
                            basicbutton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent =new Intent();
                                    // aucId "0" and zblog "1" are fixed values passed to the check
                                    // screen as given.
                                    intent.putExtra("aucId","0");
                                    intent.putExtra("proId",fkpro_productId);
                                    intent.putExtra("aucName",brandName+modelName);
                                    intent.putExtra("json",json);
                                    intent.putExtra("imageUrl",imageUrl);
                                    intent.putExtra("zblog","1");
                                    intent.setClass(ConsignmentDataActivity.this,CheckConsignmentActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }
                        else {
                            basicbutton.setVisibility(View.GONE);
                        }
                        // Panel choice: states 13 to 17 show ll_two, state 20 shows ll_three, and
                        // every other code, including unknown ones, shows ll_one.
                        if (consignmentState.equals("13")||consignmentState.equals("14")||consignmentState.equals("15")||consignmentState.equals("16")||consignmentState.equals("17")){
                            ll_one.setVisibility(View.GONE);
                            ll_two.setVisibility(View.VISIBLE);
                            ll_three.setVisibility(View.GONE);
                        }else if (consignmentState.equals("20")){
                            ll_one.setVisibility(View.GONE);
                            ll_two.setVisibility(View.GONE);
                            ll_three.setVisibility(View.VISIBLE);
                        }else {
                            ll_one.setVisibility(View.VISIBLE);
                            ll_two.setVisibility(View.GONE);
                            ll_three.setVisibility(View.GONE);
                        }
                        // Edit and cancel appear together, only in state 1.
                        if (consignmentState.equals("1")){
                            tv_qu.setVisibility(View.VISIBLE);
                            tv_edit.setVisibility(View.VISIBLE);
                        }else {
                            tv_qu.setVisibility(View.GONE);
                            tv_edit.setVisibility(View.GONE);
                        }

                        // Recall appears only in state 10.
                        if (consignmentState.equals("10")){
                            tv_zhao.setVisibility(View.VISIBLE);
                        }else {
                            tv_zhao.setVisibility(View.GONE);
                        }

                        // The first chain has six steps, and each branch marks the first N as
                        // reached: states 1–3 give N=1, 4–5 give 2, 6 gives 3, 7, 8, 9 and 21 give
                        // 4, 10, 11, 12 and 18 give 5, and 19 gives all 6. Each branch restyles
                        // all six steps, so a state that moves back is also drawn correctly.
                        if (consignmentState.equals("1")||consignmentState.equals("2")||consignmentState.equals("3")){
                            im_one.setBackground(getResources().getDrawable(R.drawable.active_top));
                            im_two.setBackground(getResources().getDrawable(R.drawable.default_middle));
                            im_three.setBackground(getResources().getDrawable(R.drawable.default_middle));
                            im_four.setBackground(getResources().getDrawable(R.drawable.default_middle));
                            im_five.setBackground(getResources().getDrawable(R.drawable.default_middle));
                            im_six.setBackground(getResources().getDrawable(R.drawable.default_bottom));

                            tv_one.setTextColor(getResources().getColor(R.color.yello));
                            tv_two.setTextColor(getResources().getColor(R.color.lightzi));
                            tv_three.setTextColor(getResources().getColor(R.color.lightzi));
                            tv_four.setTextColor(getResources().getColor(R.color.lightzi));
                            tv_five.setTextColor(getResources().getColor(R.color.lightzi));
                            tv_six.setTextColor(getResources().getColor(R.color.lightzi));

                            rl_one.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_two.setBackground(getResources().getDrawable(R.drawable.frame_left));
                            rl_three.setBackground(getResources().getDrawable(R.drawable.frame_left));
                            rl_four.setBackground(getResources().getDrawable(R.drawable.frame_left));
                            rl_five.setBackground(getResources().getDrawable(R.drawable.frame_left));
                            rl_six.setBackground(getResources().getDrawable(R.drawable.frame_left));
                            // Before state 19, the deal-price row and its labels, and the
                            // outbound-image link, stay hidden.
                            rl_new.setVisibility(View.GONE);
                            tv_ru.setVisibility(View.GONE);
                            tv_library.setVisibility(View.GONE);
                            tv_price.setVisibility(View.GONE);
                            tv_zui.setVisibility(View.GONE);
                        }

                        else if (consignmentState.equals("4")||consignmentState.equals("5")){
                            im_one.setBackground(getResources().getDrawable(R.drawable.active_top));
                            im_two.setBackground(getResources().getDrawable(R.drawable.active_middle));
                            im_three.setBackground(getResources().getDrawable(R.drawable.default_middle));
                            im_four.setBackground(getResources().getDrawable(R.drawable.default_middle));
                            im_five.setBackground(getResources().getDrawable(R.drawable.default_middle));
                            im_six.setBackground(getResources().getDrawable(R.drawable.default_bottom));

                            tv_one.setTextColor(getResources().getColor(R.color.yello));
                            tv_two.setTextColor(getResources().getColor(R.color.yello));
                            tv_three.setTextColor(getResources().getColor(R.color.lightzi));
                            tv_four.setTextColor(getResources().getColor(R.color.lightzi));
                            tv_five.setTextColor(getResources().getColor(R.color.lightzi));
                            tv_six.setTextColor(getResources().getColor(R.color.lightzi));

                            rl_one.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_two.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_three.setBackground(getResources().getDrawable(R.drawable.frame_left));
                            rl_four.setBackground(getResources().getDrawable(R.drawable.frame_left));
                            rl_five.setBackground(getResources().getDrawable(R.drawable.frame_left));
                            rl_six.setBackground(getResources().getDrawable(R.drawable.frame_left));
                            rl_new.setVisibility(View.GONE);
                            // In this branch the warehousing-image link shows only for state 5;
                            // from state 6 on it is always shown.
                            if (consignmentState.equals("5")){
                                tv_ru.setVisibility(View.VISIBLE);
                            }else {
                                tv_ru.setVisibility(View.GONE);
                            }
                            tv_library.setVisibility(View.GONE);
                            tv_price.setVisibility(View.GONE);
                            tv_zui.setVisibility(View.GONE);
                        }

                        else if (consignmentState.equals("6")){
                            im_one.setBackground(getResources().getDrawable(R.drawable.active_top));
                            im_two.setBackground(getResources().getDrawable(R.drawable.active_middle));
                            im_three.setBackground(getResources().getDrawable(R.drawable.active_middle));
                            im_four.setBackground(getResources().getDrawable(R.drawable.default_middle));
                            im_five.setBackground(getResources().getDrawable(R.drawable.default_middle));
                            im_six.setBackground(getResources().getDrawable(R.drawable.default_bottom));

                            tv_one.setTextColor(getResources().getColor(R.color.yello));
                            tv_two.setTextColor(getResources().getColor(R.color.yello));
                            tv_three.setTextColor(getResources().getColor(R.color.yello));
                            tv_four.setTextColor(getResources().getColor(R.color.lightzi));
                            tv_five.setTextColor(getResources().getColor(R.color.lightzi));
                            tv_six.setTextColor(getResources().getColor(R.color.lightzi));

                            rl_one.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_two.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_three.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_four.setBackground(getResources().getDrawable(R.drawable.frame_left));
                            rl_five.setBackground(getResources().getDrawable(R.drawable.frame_left));
                            rl_six.setBackground(getResources().getDrawable(R.drawable.frame_left));
                            rl_new.setVisibility(View.GONE);
                            tv_ru.setVisibility(View.VISIBLE);
                            tv_library.setVisibility(View.GONE);
                            tv_price.setVisibility(View.GONE);
                            tv_zui.setVisibility(View.GONE);
                        }
                        else if (consignmentState.equals("7")||consignmentState.equals("8")||consignmentState.equals("9")||consignmentState.equals("21")){
                            im_one.setBackground(getResources().getDrawable(R.drawable.active_top));
                            im_two.setBackground(getResources().getDrawable(R.drawable.active_middle));
                            im_three.setBackground(getResources().getDrawable(R.drawable.active_middle));
                            im_four.setBackground(getResources().getDrawable(R.drawable.active_middle));
                            im_five.setBackground(getResources().getDrawable(R.drawable.default_middle));
                            im_six.setBackground(getResources().getDrawable(R.drawable.default_bottom));

                            tv_one.setTextColor(getResources().getColor(R.color.yello));
                            tv_two.setTextColor(getResources().getColor(R.color.yello));
                            tv_three.setTextColor(getResources().getColor(R.color.yello));
                            tv_four.setTextColor(getResources().getColor(R.color.yello));
                            tv_five.setTextColor(getResources().getColor(R.color.lightzi));
                            tv_six.setTextColor(getResources().getColor(R.color.lightzi));

                            rl_one.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_two.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_three.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_four.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_five.setBackground(getResources().getDrawable(R.drawable.frame_left));
                            rl_six.setBackground(getResources().getDrawable(R.drawable.frame_left));
                            rl_new.setVisibility(View.GONE);
                            tv_ru.setVisibility(View.VISIBLE);
                            tv_library.setVisibility(View.GONE);
                            tv_price.setVisibility(View.GONE);
                            tv_zui.setVisibility(View.GONE);
                        }
                        else if (consignmentState.equals("10")||consignmentState.equals("11")||consignmentState.equals("12")||consignmentState.equals("18")){
                            im_one.setBackground(getResources().getDrawable(R.drawable.active_top));
                            im_two.setBackground(getResources().getDrawable(R.drawable.active_middle));
                            im_three.setBackground(getResources().getDrawable(R.drawable.active_middle));
                            im_four.setBackground(getResources().getDrawable(R.drawable.active_middle));
                            im_five.setBackground(getResources().getDrawable(R.drawable.active_middle));
                            im_six.setBackground(getResources().getDrawable(R.drawable.default_bottom));

                            tv_one.setTextColor(getResources().getColor(R.color.yello));
                            tv_two.setTextColor(getResources().getColor(R.color.yello));
                            tv_three.setTextColor(getResources().getColor(R.color.yello));
                            tv_four.setTextColor(getResources().getColor(R.color.yello));
                            tv_five.setTextColor(getResources().getColor(R.color.yello));
                            tv_six.setTextColor(getResources().getColor(R.color.lightzi));

                            rl_one.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_two.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_three.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_four.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_five.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_six.setBackground(getResources().getDrawable(R.drawable.frame_left));
                            rl_new.setVisibility(View.GONE);
                            tv_ru.setVisibility(View.VISIBLE);
                            tv_library.setVisibility(View.GONE);
                            tv_price.setVisibility(View.GONE);
                            tv_zui.setVisibility(View.GONE);
                        }
                        else if (consignmentState.equals("19")){
                            im_one.setBackground(getResources().getDrawable(R.drawable.active_top));
                            im_two.setBackground(getResources().getDrawable(R.drawable.active_middle));
                            im_three.setBackground(getResources().getDrawable(R.drawable.active_middle));
                            im_four.setBackground(getResources().getDrawable(R.drawable.active_middle));
                            im_five.setBackground(getResources().getDrawable(R.drawable.active_middle));
                            im_six.setBackground(getResources().getDrawable(R.drawable.active_bottom));

                            tv_one.setTextColor(getResources().getColor(R.color.yello));
                            tv_two.setTextColor(getResources().getColor(R.color.yello));
                            tv_three.setTextColor(getResources().getColor(R.color.yello));
                            tv_four.setTextColor(getResources().getColor(R.color.yello));
                            tv_five.setTextColor(getResources().getColor(R.color.yello));
                            tv_six.setTextColor(getResources().getColor(R.color.yello));

                            rl_one.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_two.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_three.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_four.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_five.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_six.setBackgroundColor(getResources().getColor(R.color.white));
                            // Only state 19 shows the deal-price row, the price labels and the
                            // tv_library link, filled from consignDealPrice plus the 万 suffix.
                            rl_new.setVisibility(View.VISIBLE);
                            tv_ru.setVisibility(View.VISIBLE);
                            tv_library.setVisibility(View.VISIBLE);
                            tv_price.setVisibility(View.VISIBLE);
                            tv_zui.setVisibility(View.VISIBLE);
                            tv_price.setText(jsonDataObject.getString("consignDealPrice")+"万");
                        }

                        else if (consignmentState.equals("13")||consignmentState.equals("14")||consignmentState.equals("15")){
                            im_seven.setBackground(getResources().getDrawable(R.drawable.active_top));
                            im_eight.setBackground(getResources().getDrawable(R.drawable.active_middle));
                            im_nine.setBackground(getResources().getDrawable(R.drawable.default_middle));
                            im_ten.setBackground(getResources().getDrawable(R.drawable.default_bottom));

                            tv_seven.setTextColor(getResources().getColor(R.color.yello));
                            tv_eight.setTextColor(getResources().getColor(R.color.yello));
                            tv_nine.setTextColor(getResources().getColor(R.color.lightzi));
                            tv_ten.setTextColor(getResources().getColor(R.color.lightzi));

                            rl_seven.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_eight.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_nine.setBackground(getResources().getDrawable(R.drawable.frame_left));
                            rl_ten.setBackground(getResources().getDrawable(R.drawable.frame_left));
                            // The outbound-image link stays hidden until state 17 reaches the last
                            // step.
                            tv_chuku.setVisibility(View.GONE);
                        }

                        else if (consignmentState.equals("16")){
                            im_seven.setBackground(getResources().getDrawable(R.drawable.active_top));
                            im_eight.setBackground(getResources().getDrawable(R.drawable.active_middle));
                            im_nine.setBackground(getResources().getDrawable(R.drawable.active_middle));
                            im_ten.setBackground(getResources().getDrawable(R.drawable.default_bottom));

                            tv_seven.setTextColor(getResources().getColor(R.color.yello));
                            tv_eight.setTextColor(getResources().getColor(R.color.yello));
                            tv_nine.setTextColor(getResources().getColor(R.color.yello));
                            tv_ten.setTextColor(getResources().getColor(R.color.lightzi));

                            rl_seven.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_eight.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_nine.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_ten.setBackground(getResources().getDrawable(R.drawable.frame_left));
                            tv_chuku.setVisibility(View.GONE);
                        }

                        else if (consignmentState.equals("17")){
                            im_seven.setBackground(getResources().getDrawable(R.drawable.active_top));
                            im_eight.setBackground(getResources().getDrawable(R.drawable.active_middle));
                            im_nine.setBackground(getResources().getDrawable(R.drawable.active_middle));
                            im_ten.setBackground(getResources().getDrawable(R.drawable.active_bottom));

                            tv_seven.setTextColor(getResources().getColor(R.color.yello));
                            tv_eight.setTextColor(getResources().getColor(R.color.yello));
                            tv_nine.setTextColor(getResources().getColor(R.color.yello));
                            tv_ten.setTextColor(getResources().getColor(R.color.yello));

                            rl_seven.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_eight.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_nine.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_ten.setBackgroundColor(getResources().getColor(R.color.white));
                            // The only branch that shows tv_chuku.
                            tv_chuku.setVisibility(View.VISIBLE);
                        }
                    }
                }catch (JSONException e){

                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A network failure leaves the screen as it was and only shows a toast.
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(ConsignmentDataActivity.this,"网络异常......",Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
