/*
 * Shows one product's detail page. onCreate picks a layout from the proType extra, wires the call,
 * collect, share, ll_kan, ll_jiang and image buttons, then starts the network loads. When the user
 * is logged in, getProductIsCollect fetches the collect state first; loadData then fetches the
 * detail record. loadData fills the views, queues one handler message per image for the eight
 * thumbnails, starts the gallery and finally calls request, which fetches up to four recommended
 * items for the equipment number it just loaded and inflates a row for each. The progress dialog
 * opened in loadData's onStart is closed by whichever callback ends this chain. isCol is shared by
 * getProductIsCollect, collectPro and the collect button, and onScroll fades in the title bar in
 * steps.
 */
package com.evtanor.secondhandsinks.buy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.collection.GrowingIO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.AuctionImagesActivity;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.MyAdGallery;
import com.evtanor.secondhandsinks.utility.MyScrollView;
import com.evtanor.secondhandsinks.utility.ShareUtil;
import com.evtanor.secondhandsinks.utility.SharedPrefsUtil;
import com.evtanor.secondhandsinks.utility.UtilsTimeFive;
import com.evtanor.secondhandsinks.utility.VerificationUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 : 问价详情
 */
public class BuyUndetectedDetails extends BasicActivity implements MyScrollView.OnScrollListener {

    /**
     * Overwritten in onCreate with SHSApplication's getTel400 value, so the initial literal is
     * never what the page uses.
     */
    private String phoneNum = "400-000-0000";
    /**
     * id is the product id taken from the intent. prices is set from the detail's upPrice in
     * loadData and handed to the ll_kan and ll_jiang screens, so it is null until loadData
     * succeeds.
     */
    private String id, prices;
    /**
     * uid is the current user's getUserId_2 value and is re-read before each collect attempt.
     * memberId is the listing's createUser from loadData; comparing the two stops a user from
     * collecting their own listing.
     */
    private String uid, memberId;
    private ImageView im_type, image_one, image_two, image_three, image_four, image_five, image_six, image_seven, image_eight, shoucangshe, im_kan, im_jiang;
    /**
     * Parsed detail object from the most recent successful loadData; its fields feed every detail
     * view.
     */
    private JSONObject data;
    private TextView topbar_title, showAllImage, tv_kan;
    /**
     * Options for the eight thumbnails loaded by the handler: no memory or disk cache, RGB_565
     * bitmaps, IN_SAMPLE_INT scaling and the noload drawable on failure.
     */
    private DisplayImageOptions options;
    /**
     * probrand, promodle and prohours are filled by loadData and used in the share text. kan is
     * empty until loadData sets it to either "砍价" or "出价", and it is passed on to BuyCanActivity.
     */
    private String probrand, promodle, prohours, kan = "";
    private MyAdGallery gallery;
    /**
     * Comes from the intent and is only used as the share image.
     */
    private String firstImageUrl;
    /**
     * Filled by splitting imgslit. The handler reads it when each message is handled, so it must
     * be assigned before those messages are sent.
     */
    private String[] imags;
    private String proType;
    private EditText tel1;
    /**
     * userTel is the number the telphone button dials: it starts as getTel400 and becomes the
     * listing's userTel once loadData succeeds. loglog is an intent extra, and "0" adds a cleanup
     * step on back navigation. equipmentNo comes from the detail record and is sent by request.
     */
    private String userTel, loglog, equipmentNo;
    /**
     * Every URL from imgslit, appended in order. The image viewer receives this list, and its size
     * tells the image buttons whether there is anything to show.
     */
    ArrayList<String> allImages = new ArrayList<String>();
    private LinearLayout datalist, ovalLayout, ll_kan, ll_jiang;
    private Button button1;
    /**
     * Replaced with the parsed rows on each successful request whose data is not empty.
     */
    private List<Map<String, Object>> listdata = new ArrayList<Map<String, Object>>();
    private RelativeLayout title_bar_ly_new;
    private MyScrollView scroll;
    /**
     * 1 after the server reports the product as collected or a collect add succeeds, 0 otherwise.
     * collectPro reads it to choose add or cancel and flips it on success.
     */
    private int isCol = 0;
    /**
     * Sent as loginUser in request. It stays "0" until request runs while the user is logged in.
     */
    private String userId = "0";

    /**
     * Entry point. The extras bundle must be present, and proType must parse as an integer because
     * Integer.valueOf throws NumberFormatException otherwise. It must also be one of the switch
     * values: only those set a content view, and every findViewById below depends on it. The
     * method ends by starting the collect-state and detail loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        proType = bundle.getString("proType");
        id = getIntent().getStringExtra("id");
        firstImageUrl = getIntent().getStringExtra("firstImageUrl");
        loglog = getIntent().getStringExtra("loglog");
        userTel = SHSApplication.getInstance().getTel400();
        // Types 28 and 41 share one layout. Any other value falls to default and no content view
        // is set.
        switch (Integer.valueOf(proType)) {
            case 27:
                setContentView(R.layout.buy_qua_details_waji);
                break;
            case 28:
                setContentView(R.layout.buy_qua_details);
                break;
            case 29:
                setContentView(R.layout.buy_qua_details_ya);
                break;
            case 30:
                setContentView(R.layout.buy_qua_details_po);
                break;
            case 34:
                setContentView(R.layout.buy_qua_details_tui);
                break;
            case 35:
                setContentView(R.layout.buy_qua_details_qi);
                break;
            case 36:
                setContentView(R.layout.buy_qua_details_beng);
                break;
            case 37:
                setContentView(R.layout.buy_qua_details_jiao);
                break;
            case 38:
                setContentView(R.layout.buy_qua_details_ping);
                break;
            case 39:
                setContentView(R.layout.buy_qua_details_zi);
                break;
            case 41:
                setContentView(R.layout.buy_qua_details);
                break;
            default:
                break;
        }
        // Both caches are off for the detail thumbnails, unlike the recommendation rows, which
        // turn both on.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.noload)
                .cacheInMemory(false).cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        uid = SHSApplication.getInstance().getUserId_2();
        phoneNum = SHSApplication.getInstance().getTel400();
        topbar_title = (TextView) findViewById(R.id.topbar_title);
        tv_kan = (TextView) findViewById(R.id.tv_kan);
        button1 = (Button) findViewById(R.id.button1);
        // Starts empty. onScroll sets the text to "返回" once scrollY reaches 90 and clears it again
        // below 90.
        button1.setText("");
        LinearLayout telphone = (LinearLayout) findViewById(R.id.telphone);
        // The listener reads tel1 only at click time, so it works even though tel1 is looked up
        // further down in onCreate.
        telphone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isFastClick guards against repeated taps. When it reports a fast click, the
                // whole handler does nothing.
                if (!UtilsTimeFive.isFastClick()) {
                    // The empty check runs before the format check so an empty field gets its own
                    // message and never reaches checkMobile.
                    if ("".equals(tel1.getText().toString())) {
                        Toast.makeText(BuyUndetectedDetails.this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
                    } else if (!VerificationUtil.checkMobile(tel1.getText().toString()
                            .trim())) {
                        Toast.makeText(BuyUndetectedDetails.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        // Saves the number under "enquiry" so the next detail page can prefill
                        // tel1 with it. AddBuyIntention then posts it without waiting for a reply
                        // before dialling.
                        SharedPrefsUtil.putValue(BuyUndetectedDetails.this, "enquiry", tel1.getText().toString());
                        AddBuyIntention();
                        // ACTION_CALL dials directly rather than opening the dialer, which the
                        // platform allows only when CALL_PHONE permission is granted. The number
                        // used is whatever userTel holds at click time.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + userTel);
                        intent.setData(data);
                        startActivity(intent);
                    }
                }
            }
        });
        scroll = (MyScrollView) findViewById(R.id.scroll);
        scroll.setOnScrollListener(this);
        title_bar_ly_new = (RelativeLayout) findViewById(R.id.title_bar_ly_new);
        shoucangshe = (ImageView) findViewById(R.id.shoucangshe);
        // A logged-out user is sent to LoginActivity with request code 1, and onActivityResult
        // retries the collect afterwards. A logged-in user has uid re-read because it may have
        // changed since onCreate. Before loadData finishes, memberId is null and uid.equals(null)
        // is false, so the collect proceeds.
        shoucangshe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!SHSApplication.getInstance().getLogin()) {
                    Intent intent = new Intent(BuyUndetectedDetails.this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    uid = SHSApplication.getInstance().getUserId_2();
                    if (uid.equals(memberId)) {
                        Toast.makeText(BuyUndetectedDetails.this, "自己的设备还用关注么~~", Toast.LENGTH_SHORT).show();
                    } else {
                        collectPro();
                    }
                }
            }
        });
        ImageView share_white = (ImageView) findViewById(R.id.share_white);
        // probrand, promodle and prohours are null until loadData succeeds, and string
        // concatenation then puts the text "null" into the shared title and body.
        share_white.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = "机易通设备分享:" + probrand + " " + promodle;
                String titleUrl = "http://m.machinery-trade.example/Business/NoProductDetail?productId=" + id;
                String text = "品牌：" + probrand + "   机型：" + promodle + "  小时数：" + prohours + "     机易通将始终秉承“善良简单、诚信卓越、平等共赢、永争第一”的核心价值观，致力打造中国“最透明、最诚信、最公平”的工程机械交易平台！     http://m.machinery-trade.example/Business/NoProductDetail?productId=" + id;
                String imageUrl = firstImageUrl;
                String url = "http://m.machinery-trade.example/Business/NoProductDetail?productId=" + id;
                String comment = "机易通工程机械网";
                String site = "机易通工程机械网";
                String siteUrl = "http://m.machinery-trade.example/Business/NoProductDetail?productId=" + id;
                ShareUtil.showShare(BuyUndetectedDetails.this, title, titleUrl, text, imageUrl, url, comment, site, siteUrl);
            }
        });
        im_type = (ImageView) findViewById(R.id.im_type);
        ll_kan = (LinearLayout) findViewById(R.id.ll_kan);
        // Passes the product id, the current prices and kan. The slide_top_in animation is used
        // for entry, with no exit animation for this page.
        ll_kan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuyUndetectedDetails.this,
                        BuyCanActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("prices", prices);
                intent.putExtra("kan", kan);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_top_in, 0);
            }
        });
        ll_jiang = (LinearLayout) findViewById(R.id.ll_jiang);
        // Same pattern as ll_kan, but without the kan label.
        ll_jiang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuyUndetectedDetails.this,
                        BuyJiangActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("prices", prices);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_top_in, 0);
            }
        });
        im_kan = (ImageView) findViewById(R.id.im_kan);
        // The cast requires the layout to give im_kan an AnimationDrawable; any other drawable
        // throws ClassCastException here. setOneShot(false) makes the frames loop until the view
        // goes away.
        AnimationDrawable animationDrawable = (AnimationDrawable) im_kan.getDrawable();
        animationDrawable.setOneShot(false);
        animationDrawable.start();
        im_jiang = (ImageView) findViewById(R.id.im_jiang);
        // The same AnimationDrawable requirement and endless loop apply to im_jiang.
        AnimationDrawable animationDrawable1 = (AnimationDrawable) im_jiang.getDrawable();
        animationDrawable1.setOneShot(false);
        animationDrawable1.start();
        showAllImage = (TextView) findViewById(R.id.showAllImage);
        showAllImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // allImages is only filled by loadData, so before that succeeds this path always
                // shows the no-images toast.
                if (allImages.size() == 0) {
                    Toast.makeText(BuyUndetectedDetails.this, "暂时没有相对应图片......", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    Bundle nBundle = new Bundle();
                    ArrayList<String> images = allImages;
                    nBundle.putStringArrayList("images", images);
                    intent.putExtras(nBundle);
                    intent.setClass(BuyUndetectedDetails.this, AuctionImagesActivity.class);
                    startActivity(intent);
                }
            }
        });
        tel1 = (EditText) findViewById(R.id.tel1);
        // The field is prefilled only when getComOrPerson is "0". A saved "enquiry" number wins if
        // checkMobile accepts it. With no saved value, the login tel is used if checkPhone accepts
        // it, and every other path clears the field. Example: if a saved value fails checkMobile,
        // the field is cleared and the login tel is not tried. Any exception is printed and leaves
        // tel1 as the layout set it.
        try {
            if (SHSApplication.getInstance().getComOrPerson().equals("0")) {
                // The saved value is read with "" as its default, so the first test covers both
                // "never saved" and "saved empty".
                if (SharedPrefsUtil.getValue(this, "enquiry", "").equals("") || SharedPrefsUtil.getValue(this, "enquiry", "") == null) {
                    if (VerificationUtil.checkPhone(SHSApplication.getInstance().getTelLog())) {
                        tel1.setText(SHSApplication.getInstance().getTelLog());
                    } else {
                        tel1.setText("");
                    }
                } else {
                    if (VerificationUtil.checkMobile(SharedPrefsUtil.getValue(this, "enquiry", ""))) {
                        tel1.setText(SharedPrefsUtil.getValue(this, "enquiry", ""));
                    } else {
                        tel1.setText("");
                    }
                }
            } else {
                tel1.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        datalist = (LinearLayout) findViewById(R.id.datalist);
        // Cleared so the list holds only the rows that request adds later.
        datalist.removeAllViews();
        gallery = (MyAdGallery) findViewById(R.id.adgallery);
        ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout);
        image_one = (ImageView) findViewById(R.id.image_one);
        image_two = (ImageView) findViewById(R.id.image_two);
        image_three = (ImageView) findViewById(R.id.image_three);
        image_four = (ImageView) findViewById(R.id.image_four);
        image_five = (ImageView) findViewById(R.id.image_five);
        image_six = (ImageView) findViewById(R.id.image_six);
        image_seven = (ImageView) findViewById(R.id.image_seven);
        image_eight = (ImageView) findViewById(R.id.image_eight);
        // Labels the gallery view with a content string for GrowingIO's view tracking.
        GrowingIO.setViewContent(gallery, "设备详情页轮播");

        // When logged out, isCol stays 0 and the collect icon keeps its layout drawable until a
        // collect call succeeds.
        if (SHSApplication.getInstance().getLogin()) {
            getProductIsCollect();
        }
        // Runs after every view lookup because its callbacks write into those views.
        loadData(id);
    }

    /**
     * Asks the server whether uid has collected product id. A reply whose success is true sets
     * isCol to 1 and the shoucang_p background; any other reply sets 0 and shoucang_n. A network
     * failure only shows a toast and leaves isCol unchanged. equals(true) autoboxes to
     * Boolean.TRUE, so only a Boolean true in the parsed map matches, not the string "true".
     */
    @SuppressLint("NewApi")
    private void getProductIsCollect() {
        String url = "https://www.machinery-trade.example/api/BusOPLog/GetProductIsCollect?memberId=" + uid + "&productId=" + id;
        http.get(url, new AjaxCallBack<String>() {
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)) {
                    isCol = 1;
                    shoucangshe.setBackground(getResources().getDrawable(R.drawable.shoucang_p));
                } else {
                    isCol = 0;
                    shoucangshe.setBackground(getResources().getDrawable(R.drawable.shoucang_n));
                }
            }

            ;

            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(BuyUndetectedDetails.this, "网络异常...", Toast.LENGTH_SHORT).show();
            }

            ;
        });
    }

    /**
     * Chooses the add endpoint when isCol is 0 and the cancel endpoint when it is 1, both sending
     * isDetected=0. On success it flips isCol, swaps the icon, sends a broadcast with action
     * "guanzhu" and shows the server's message. A reply with success false changes nothing and
     * shows no toast.
     */
    private void collectPro() {
        String url;
        if (isCol == 0) {
            url = "https://www.machinery-trade.example/api/BusOPLog/AddProductCollect?memberId=" + uid + "&productId=" + id + "&isDetected=0";
        } else {
            url = "https://www.machinery-trade.example/api/BusOPLog/CancelProductCollect?memberId=" + uid + "&productId=" + id + "&isDetected=0";
        }
        http.get(url, new AjaxCallBack<String>() {
            public void onSuccess(String t) {
                super.onSuccess(t);
                JSONObject object = null;
                try {
                    // getBoolean throws JSONException when "success" is missing or not a boolean,
                    // which lands in the "数据异常" toast.
                    object = new JSONObject(t);
                    boolean state = object.getBoolean("success");
                    if (state) {
                        if (isCol == 0) {
                            isCol = 1;
                            shoucangshe.setBackground(getResources().getDrawable(R.drawable.shoucang_p));
                        } else {
                            isCol = 0;
                            shoucangshe.setBackground(getResources().getDrawable(R.drawable.shoucang_n));
                        }

                        // The broadcast carries no extras; receivers registered for "guanzhu" get
                        // only the action.
                        Intent intent = new Intent();
                        intent.setAction("guanzhu");
                        sendBroadcast(intent);
                        Toast.makeText(BuyUndetectedDetails.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(BuyUndetectedDetails.this, "数据异常...", Toast.LENGTH_SHORT).show();
                }
            }

            ;

            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(BuyUndetectedDetails.this, "网络异常...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts a contact record for this product. Only Tel, ProductId, Source "3" and the creator
     * fields carry values; the rest are sent as "0" or empty strings. The reply is checked only to
     * show the server message when success is not true. A network failure shows the throwable,
     * message and error code joined into one toast.
     */
    @SuppressLint("NewApi")
    private void AddBuyIntention() {
        String url = "https://www.machinery-trade.example/api/Business/AddContactNow";
        AjaxParams params = new AjaxParams();
        params.put("Id", "0");
        params.put("Name", "");
        params.put("Tel", tel1.getText().toString());
        params.put("Remark", "");
        params.put("Source", "3");
        params.put("ProductId", id);
        params.put("ProductBrand", "");
        params.put("ProductModel", "");
        params.put("ProductSerNum", "");
        params.put("ProBrandId", "0");
        params.put("ProBrandIds", "");
        params.put("ProBrandNames", "");
        params.put("ProModelId", "0");
        params.put("State", "");
        params.put("ResultCont", "");
        params.put("ResultTime", "");
        params.put("ResultUser", "0");
        params.put("ResultName", "");
        params.put("CreateTime", "");
        // A logged-in user is recorded by user id and name; otherwise the creator is "0" with an
        // empty name.
        if (SHSApplication.getInstance().getLogin()) {
            params.put("CreateUser", SHSApplication.getInstance().getUserId_2());
            params.put("CreateUserName", SHSApplication.getInstance().getUserName());
        } else {
            params.put("CreateUser", "0");
            params.put("CreateUserName", "");
        }
        params.put("PhoneAttribute", "");
        http.post(url, params, new AjaxCallBack<String>() {

            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                if (!resultsuccess.get("success").equals(true)) {
                    Toast.makeText(BuyUndetectedDetails.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
                }
            }

            ;

            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(BuyUndetectedDetails.this, t + strMsg + errorNo, Toast.LENGTH_SHORT).show();
            }

            ;
        });
    }

    /**
     * Fetches the detail record for productId and shows the dialog in onStart. A reply with
     * success false, or unparseable outer JSON, shows a toast or prints the error, then closes the
     * dialog. When success is true, all view filling runs in the inner try: a missing key makes
     * getString throw and stops filling at that point, but request() still runs and its callbacks
     * close the dialog.
     */
    public void loadData(final String id) {
        String url = "https://www.machinery-trade.example/api/Business/GetNotDetectedDetailInfo2";
        AjaxParams params = new AjaxParams();
        params.put("productId", id);
        http.get(url, params, new AjaxCallBack<String>() {
            public void onStart() {
                showDialog();
                super.onStart();
            }

            ;

            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    Boolean state = object.getBoolean("success");// 判断是否成功为true
                    if (state) {
                        // getString returns the JSON text even when "data" is a nested object, so
                        // both a nested object and an embedded JSON string parse here.
                        String text = object.getString("data");
                        data = new JSONObject(text);// 单条设备信息
                        try {
                            topbar_title.setText(data.getString("productBrandName") + " " + data.getString("productModelName"));
                            // The window title joins brand, model, the logged-in user name, the
                            // equipment number and the current tel1 text.
                            setTitle(data.getString("productBrandName") + " " + data.getString("productModelName") + "(" + SHSApplication.getInstance().getUserName() + ")" + "(" + data.getString("equipmentNo") + ")" + tel1.getText().toString());
                            equipmentNo = data.getString("equipmentNo");
                            probrand = data.getString("productBrandName");
                            promodle = data.getString("productModelName");
                            // An hours value of "-1" becomes "表损" in the share text. The tv_xss
                            // view shows "不详" for the same value further down.
                            if (data.getString("hours").equals("-1")) {
                                prohours = "表损";
                            } else {
                                prohours = data.getString("hours");
                            }
                            // memberId feeds the own-listing check, and userTel replaces the
                            // application number dialled by telphone.
                            memberId = data.getString("createUser");
                            userTel = data.getString("userTel");
                            TextView tv_ppxh = (TextView) findViewById(R.id.tv_ppxh);
                            tv_ppxh.setText(data.getString("productBrandName") + data.getString("productModelName") + " " + data.getString("productTypeName"));
                            TextView tv_seo = (TextView) findViewById(R.id.tv_seo);
                            tv_seo.setText("        机易通工程机械网为您提供二手" + data.getString("productBrandName") + data.getString("productModelName") + data.getString("productTypeName") + "的详细产品价格、产品图等介绍信息，您也可以直接拨打电话进一步了解这台二手" + data.getString("productTypeName") + "的具体情况。");
                            TextView tv_ccnf = (TextView) findViewById(R.id.tv_ccnf);
                            tv_ccnf.setText(data.getString("outYear"));
                            TextView tv_xss = (TextView) findViewById(R.id.tv_xss);
                            TextView tv_bianhao = (TextView) findViewById(R.id.tv_bianhao);
                            // setAlpha works on a 0–255 scale, so 100 leaves the number badge's
                            // background about 39% opaque.
                            tv_bianhao.getBackground().setAlpha(100);
                            tv_bianhao.setText("编号:" + data.getString("equipmentNo"));
                            TextView isUrgentSale= (TextView) findViewById(R.id.isUrgentSale);
                            // The first test sets the urgent tag and the label from
                            // urgentSaleState alone.
                            if (data.getString("urgentSaleState").equals("5")) {
                                isUrgentSale.setVisibility(View.VISIBLE);
                                tv_kan.setText("我要出价");
                                kan = "出价";
                            }else {
                                isUrgentSale.setVisibility(View.GONE);
                                tv_kan.setText("我要砍价");
                                kan = "砍价";
                            }
                            // bestState "3" then overrides: the tag is hidden and the label
                            // becomes "出价". Traces: urgent "5" with best "3" gives a hidden tag
                            // and "出价"; urgent "5" with another best gives a visible tag and "出价";
                            // neither gives a hidden tag and "砍价".
                            if (data.getString("bestState").equals("3")) {
                                isUrgentSale.setVisibility(View.GONE);
                                tv_kan.setText("我要出价");
                                kan = "出价";
                            }else if (!data.getString("urgentSaleState").equals("5")) {
                                isUrgentSale.setVisibility(View.GONE);
                                tv_kan.setText("我要砍价");
                                kan = "砍价";
                            }
                            // For type 27, "否" selects the negative wording of each flag, and any
                            // other value selects the positive wording.
                            if (proType.equals("27")) {
                                TextView tv_dc = (TextView) findViewById(R.id.tv_dc);
                                if (data.getString("isHammerValue").equals("否")) {
                                    tv_dc.setText("未带过锤");
                                } else {
                                    tv_dc.setText("带过锤");
                                }
                                TextView tv_jck = (TextView) findViewById(R.id.tv_jck);
                                if (data.getString("isOriginalValue").equals("否")) {
                                    tv_jck.setText("非纯进口");
                                } else {
                                    tv_jck.setText("纯进口");
                                }
                            }
                            // Types 37 and 39 show kilometers in tv_xss. All others show hours,
                            // with "-1" shown as "不详".
                            if (proType.equals("37") || proType.equals("39")) {
                                tv_xss.setText(data.getString("kilometers"));
                            } else {
                                if ("-1".equals(data.getString("hours"))) {
                                    tv_xss.setText("不详");
                                } else {
                                    tv_xss.setText(data.getString("hours"));
                                }
                            }
                            // Each per-type block looks up its ids only when proType matches, so
                            // layouts for other types need not define them.
                            if (proType.equals("34")) {
                                TextView tv_lx = (TextView) findViewById(R.id.tv_lx);
                                tv_lx.setText(data.getString("bulldozerTypeName"));
                            }
                            // Splits on "@@@". For example, three URLs joined by "@@@" give three
                            // entries: allImages gains three, handler messages 0, 1 and 2 load the
                            // first three thumbnails, and the gallery receives all three.
                            imgslit = data.getString("imgslit");
                            imags = imgslit.split("@@@");
                            String[] mris = new String[imags.length];
                            for (int i = 0; i < imags.length; i++) {
                                String url = imags[i];
                                mris[i] = url;
                                allImages.add(imags[i]);
                                // The messages are handled after this callback returns, on the
                                // looper of the thread that built the activity, and each one reads
                                // imags at that point.
                                Message msg = handler.obtainMessage();
                                msg.what = i;
                                handler.sendMessage(msg);
                            }
                            // Hands the gallery the URL array, the ovalLayout container for its
                            // indicator and the focused and normal dot drawables.
                            gallery.startnew(BuyUndetectedDetails.this, mris,
                                    null, 3000, ovalLayout, R.drawable.dot_focused,
                                    R.drawable.dot_normal);
                            // Every gallery item opens the full image list, whatever curIndex is
                            // tapped.
                            gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
                                @Override
                                public void onItemClick(int curIndex) {
                                    if (allImages.size() == 0) {
                                        Toast.makeText(BuyUndetectedDetails.this,
                                                "暂时没有相对应图片......", Toast.LENGTH_SHORT)
                                                .show();
                                    } else {
                                        Intent intent = new Intent();
                                        Bundle nBundle = new Bundle();
                                        ArrayList<String> images = allImages;
                                        nBundle.putStringArrayList("images", images);
                                        intent.putExtras(nBundle);
                                        intent.setClass(BuyUndetectedDetails.this,
                                                AuctionImagesActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });
                            TextView tv_fbj = (TextView) findViewById(R.id.tv_fbj);
                            // upPrice is shown exactly as the server sends it, with no formatting.
                            prices = data.getString("upPrice");
                            tv_fbj.setText(prices);
                            // Only ST004 and ST005 change the overlay; any other nowState keeps
                            // the layout's image.
                            if (data.getString("nowState").equals("ST004")) {
                                im_type.setBackgroundDrawable(getResources().getDrawable(R.drawable.yishou));
                            } else if (data.getString("nowState").equals("ST005")) {
                                im_type.setBackgroundDrawable(getResources().getDrawable(R.drawable.yixia));
                            }
                            if (proType.equals("29")) {
                                TextView tv_qd = (TextView) findViewById(R.id.tv_qd);
                                tv_qd.setText(data.getString("rollerDriveModeName"));
                                TextView tv_xz = (TextView) findViewById(R.id.tv_xz);
                                tv_xz.setText(data.getString("rollerWalkWayName"));
                            }
                            if (proType.equals("35")) {
                                TextView tv_xz = (TextView) findViewById(R.id.tv_xz);
                                tv_xz.setText(data.getString("rollerWalkWayName"));
                            }
                            if (proType.equals("36")) {
                                TextView tv_dp = (TextView) findViewById(R.id.tv_dp);
                                tv_dp.setText(data.getString("chassisTypeName"));
                            }
                            if (proType.equals("37")) {
                                TextView tv_dp = (TextView) findViewById(R.id.tv_dp);
                                tv_dp.setText(data.getString("chassisTypeName"));
                                TextView tv_zz = (TextView) findViewById(R.id.tv_zz);
                                tv_zz.setText(data.getString("loadCapacityName"));
                            }
                            if (proType.equals("38")) {
                                TextView tv_ed = (TextView) findViewById(R.id.tv_ed);
                                tv_ed.setText(data.getString("horsepower"));
                            }
                            if (proType.equals("39")) {
                                TextView tv_gk = (TextView) findViewById(R.id.tv_gk);
                                tv_gk.setText(data.getString("workingName"));
                                TextView tv_dp = (TextView) findViewById(R.id.tv_dp);
                                tv_dp.setText(data.getString("chassisTypeName"));
                            }
                            if (proType.equals("30")) {
                                TextView tv_fs = (TextView) findViewById(R.id.tv_fs);
                                tv_fs.setText(data.getString("breakerModeName"));
                            }
                            // Keeps only the text before the first "T" of createTime.
                            TextView tv_szd = (TextView) findViewById(R.id.tv_szd);
                            tv_szd.setText(data.getString("provinceName"));
                            TextView tv_fbrq = (TextView) findViewById(R.id.tv_fbrq);
                            tv_fbrq.setText(data.getString("createTime").split("T")[0]);
                        } catch (JSONException e) {/* 数据解析出错 */
                            e.printStackTrace();
                        }
                        // Called here rather than in onCreate because request sends equipmentNo,
                        // which is only known once the detail has been parsed.
                        request();
                    } else {/* 服务端返回状态为false,显示"服务器异常" */
                        Toast.makeText(BuyUndetectedDetails.this, "服务端异常......",
                                Toast.LENGTH_SHORT).show();
                        removeDialog();
                    }
                } catch (JSONException e) {/* 数据解析出错 */
                    e.printStackTrace();
                    removeDialog();
                }
            }

            ;

            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(BuyUndetectedDetails.this, "网络异常......", Toast.LENGTH_SHORT).show();
                removeDialog();
            }

            ;
        });
    }

    /**
     * Fetches four recommendations for the current equipmentNo. userId is refreshed only while
     * logged in, so a logged-out user sends "0" unless an earlier call already stored an id. The
     * dialog is closed on every path, including failure.
     */
    @SuppressLint("NewApi")
    private void request() {
        if (SHSApplication.getInstance().getLogin()) {
            userId = SHSApplication.getInstance().getUserId_2();
        }
        String url = "https://www.machinery-trade.example/api/Business/GetRecommendEquipment";
        AjaxParams params = new AjaxParams();
        params.put("pageSize", "4");
        params.put("loginUser", userId);
        params.put("equipmentNo", equipmentNo);
        http.get(url, params, new AjaxCallBack<String>() {
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)) {
                    // A "data" value equal to "" means no rows, so the list and existing views are
                    // left as they are.
                    if (!resultsuccess.get("data").equals("")) {
                        listdata = JsonChangeTools.getList(resultsuccess.get("data").toString());
                        // Cleared before adding so a repeated call replaces the rows instead of
                        // stacking them.
                        datalist.removeAllViews();
                        for (Map<String, Object> i : listdata) {
                            LayoutInflater inflater = LayoutInflater
                                    .from(BuyUndetectedDetails.this);
                            final View view = inflater.inflate(
                                    R.layout.buy_item_home, null);
                            {
                                final String brandname1 = (String) i.get("brandName");
                                String modelname1 = (String) i.get("modelName");
                                final String
                                        machineGradeClass = (String) i.get("machineGradeClass");
                                // Prefixing "" turns a null into "null" and a number into its
                                // text, so the later equals checks never see null. The plain
                                // (String) casts need string or null values.
                                final String fkpro_productTypeId = "" + i.get("fkpro_productTypeId");
                                String
                                        hours1 = "" + i.get("hours");
                                String provinceName1 = (String) i.get("provinceName");
                                String s = (String) i.get("serNum");
                                String equipmentNo = (String) i.get("equipmentNo");
                                final String createtime = (String) i.get("createTime");
                                String stateOrder = (String) i.get("stateOrder");
                                String price1 = "" + i.get("price");
                                final String firstImageUrl = (String) i.get("firstImageUrl");
                                final String fkpro_productId = "" + i.get("fkpro_productId");

                                String urgentSale = "" +  i.get("urgentSaleState");
                                TextView brandname = (TextView) view.findViewById(R.id.brandname);
                                brandname.setText(brandname1);
                                TextView modelname = (TextView) view.findViewById(R.id.modelname);
                                TextView isUrgentSale= (TextView) view.findViewById(R.id.isUrgentSale);
                                // An urgentSaleState of "5" shows the row's urgent tag; any other
                                // value, including "null", hides it.
                                if ("5".equals(urgentSale)) {
                                    isUrgentSale.setVisibility(View.VISIBLE);
                                }else {
                                    isUrgentSale.setVisibility(View.GONE);
                                }
                                ImageView newsale = (ImageView) view.findViewById(R.id.newsale);
                                // Compares the createTime segment after the first "-" and before
                                // the first "T" with today's date formatted as "MM-dd" in the
                                // default time zone. createTime must contain both characters in
                                // that order, or substring throws.
                                SimpleDateFormat df = new SimpleDateFormat("MM-dd");
                                if (df.format(new Date()).equals(createtime.substring(createtime.indexOf("-") + 1, createtime.indexOf("T")))) {
                                    newsale.setVisibility(View.VISIBLE);
                                } else {
                                    newsale.setVisibility(View.GONE);
                                }
                                modelname.setText(modelname1);
                                TextView hours = (TextView) view.findViewById(R.id.hours);
                                TextView placeName = (TextView) view.findViewById(R.id.placeName);
                                placeName.setText(provinceName1);
                                TextView sernum = (TextView) view.findViewById(R.id.sernum);
                                sernum.setText("设备编号:" + equipmentNo);
                                TextView price = (TextView) view.findViewById(R.id.price);
                                // The price is shown with a "￥" prefix and a "万" suffix; the value
                                // itself is not scaled.
                                price.setText("￥" + price1 + "万");
                                // Type ids are compared as strings, so a numeric 37 from the JSON
                                // still matches. Types 37 and 39 show kilometers with "公里", others
                                // hours with "小时", and "-1" is shown as "不详".
                                if (fkpro_productTypeId.equals("37") || fkpro_productTypeId.equals("39")) {
                                    hours.setText(i.get("kilometers") + "公里");
                                } else {
                                    if ("-1".equals(hours1)) {
                                        hours.setText("不详");
                                    } else {
                                        hours.setText(hours1 + "小时");
                                    }
                                }
                                TextView date = (TextView) view.findViewById(R.id.date);
                                date.setText(createtime.substring(createtime.indexOf("-") + 1, createtime.indexOf("T")));
                                ImageView sold = (ImageView) view.findViewById(R.id.sold);
                                // Only a stateOrder of exactly "1" shows the sold marker.
                                if ("1".equals(stateOrder)) {
                                    sold.setVisibility(View.VISIBLE);
                                } else {
                                    sold.setVisibility(View.GONE);
                                }
                                ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                                // These options cache each row image in memory and on disk and
                                // show progress_round while it loads.
                                DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .showImageOnLoading(R.drawable.progress_round)//正在加载所显示的图片
                                        .showImageOnFail(R.drawable.noload)
                                        // 加载失败后显示的图片
                                        .cacheInMemory(true)//内存缓存
                                        .cacheOnDisk(true)//硬盘缓存
                                        .bitmapConfig(Bitmap.Config.RGB_565)//图片的展示模式
                                        .build();
                                ImageLoader.getInstance().displayImage(firstImageUrl, imageView, options);
                                // Rows whose machineGradeClass is "check-grade-no" reopen this
                                // activity with the row's id, image and type, with loglog "0" so
                                // back runs the cleanup. Every other row opens CheckProActivity
                                // with a title built from the row's brand and model text.
                                view.setOnTouchListener(new View.OnTouchListener() {

                                    @Override
                                    public boolean onTouch(View arg0, MotionEvent event) {
                                        switch (event.getAction()) {
                                            case MotionEvent.ACTION_UP:
                                                Intent intent = new Intent();

                                                if ("check-grade-no".equals(machineGradeClass)) {
                                                    //代表该设备为询价设备
                                                    intent.putExtra("id", fkpro_productId);
                                                    intent.putExtra("firstImageUrl", firstImageUrl);
                                                    intent.putExtra("loglog", "0");
                                                    intent.putExtra("proType", fkpro_productTypeId);
                                                    intent.setClass(BuyUndetectedDetails.this, BuyUndetectedDetails.class);
                                                } else {

                                                    intent.putExtra("title", brandname.getText().toString().trim() + modelname.getText().toString().trim());
                                                    intent.putExtra("proId", fkpro_productId);
                                                    intent.putExtra("loglog", "0");
                                                    intent.setClass(BuyUndetectedDetails.this, CheckProActivity.class);
                                                }
                                                startActivity(intent);
                                                return true;

                                        }
                                        // ACTION_UP is consumed above so the page opens once. Other
                                        // events return false and stay unconsumed.
                                        return false;
                                    }
                                });
                                // On its first click, this listener only installs a second click
                                // listener that routes exactly like the touch listener above.
                                view.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                if ("check-grade-no".equals(machineGradeClass)) {
                                                    //代表该设备为询价设备
                                                    intent.putExtra("id", fkpro_productId);
                                                    intent.putExtra("firstImageUrl", firstImageUrl);
                                                    intent.putExtra("loglog", "0");
                                                    intent.putExtra("proType", fkpro_productTypeId);
                                                    intent.setClass(BuyUndetectedDetails.this, BuyUndetectedDetails.class);
                                                } else {
                                                    intent.putExtra("title", brandname.getText().toString().trim() + modelname.getText().toString().trim());
                                                    intent.putExtra("proId", fkpro_productId);
                                                    intent.putExtra("loglog", "0");
                                                    intent.setClass(BuyUndetectedDetails.this, CheckProActivity.class);
                                                }
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                });
                                datalist.addView(view);
                            }/* 在LinearLayout中添加内容-View */
                        }
                    }
                    // Reached both after the rows are built and when data is empty, so the dialog
                    // closes either way.
                    removeDialog();
                } else {
                    removeDialog();
                }
            }

            ;

            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(BuyUndetectedDetails.this, "网络异常...", Toast.LENGTH_SHORT).show();
                removeDialog();
            }

            ;
        });
    }

    /* 加载图片 */
    Handler handler = new Handler() {

        // Message what 0 to 7 maps to image_one through image_eight using imags[what]. Any higher
        // value falls to default, so only the first eight images get thumbnails, while the gallery
        // and allImages hold all of them.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Parsing and then calling toString passes the URL string through to the
                    // loader unchanged.
                    Uri uri = Uri.parse(imags[0]);
                    ImageLoader.getInstance().displayImage(uri.toString(), image_one, options);
                    break;
                case 1:
                    Uri uri1 = Uri.parse(imags[1]);
                    ImageLoader.getInstance().displayImage(uri1.toString(), image_two, options);
                    break;
                case 2:
                    Uri uri2 = Uri.parse(imags[2]);
                    ImageLoader.getInstance().displayImage(uri2.toString(), image_three, options);
                    break;
                case 3:
                    Uri uri3 = Uri.parse(imags[3]);
                    ImageLoader.getInstance().displayImage(uri3.toString(), image_four, options);
                    break;
                case 4:
                    Uri uri4 = Uri.parse(imags[4]);
                    ImageLoader.getInstance().displayImage(uri4.toString(), image_five, options);
                    break;
                case 5:
                    Uri uri5 = Uri.parse(imags[5]);
                    ImageLoader.getInstance().displayImage(uri5.toString(), image_six, options);
                    break;
                case 6:
                    Uri uri6 = Uri.parse(imags[6]);
                    ImageLoader.getInstance().displayImage(uri6.toString(), image_seven, options);
                    break;
                case 7:
                    Uri uri7 = Uri.parse(imags[7]);
                    ImageLoader.getInstance().displayImage(uri7.toString(), image_eight, options);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /*
     * 加法计算（加总）
     */
    public static double add(double v1, double v2) {
        // Converting through Double.toString makes the sum exact in decimal: 0.1 plus 0.2 gives
        // 0.3, where plain double addition gives 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /*
     * 乘法计算
     */
    private double mul(double v1, double v2) {
        // Same decimal conversion as add: 1.1 times 3 gives 3.3, where plain double multiplication
        // gives 3.3000000000000003.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 重写活动返回方法
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are ignored. Whenever the user is logged in on return, the
        // collect is retried with a fresh uid, and collectPro picks add or cancel from whatever
        // isCol currently holds.
        super.onActivityResult(requestCode, resultCode, data);
        if (SHSApplication.getInstance().getLogin()) {
            uid = SHSApplication.getInstance().getUserId_2();
            if (uid.equals(memberId)) {
                Toast.makeText(BuyUndetectedDetails.this, "自己的设备还用收藏么~~", Toast.LENGTH_SHORT).show();
            } else {
                collectPro();
            }
        }
    }

    /**
     * 处理返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the ACTION_DOWN of the back key is handled and consumed. Both branches finish the
        // activity, and loglog "0" adds the cleanup call first. loglog must be non-null here,
        // since equals is called on it.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (loglog.equals("0")) {
                ImageView imageview = new ImageView(this);
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnFail(R.drawable.noload)
                        .cacheInMemory(false).cacheOnDisk(false)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .build();
                // The target is a new ImageView that is never attached, and all four listener
                // callbacks run cleanBitmapList. finish is called right after without waiting for
                // any of them.
                ImageLoader.getInstance().displayImage(null, imageview, options, new ReleaseBitmap() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        cleanBitmapList();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        cleanBitmapList();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        cleanBitmapList();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        cleanBitmapList();
                    }
                });
                finish();
            } else {
                finish();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * 重写标题栏返回方法
     */
    @Override
    public void onClickBackBtn(View arg0) {
        // Same handling as the back key: loglog "0" runs the cleanBitmapList listener call before
        // finishing, and any other value simply finishes.
        if (loglog.equals("0")) {
            ImageView imageview = new ImageView(this);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.noload)
                    .cacheInMemory(false).cacheOnDisk(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .build();
            ImageLoader.getInstance().displayImage(null, imageview, options, new ReleaseBitmap() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    cleanBitmapList();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    cleanBitmapList();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    cleanBitmapList();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    cleanBitmapList();
                }
            });
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy on a new ReleaseBitmap instance, on every exit path.
        ReleaseBitmap rebit = new ReleaseBitmap();
        rebit.cleanBitmapList(); //清空bitmap数据
    }

    @Override
    public void onScroll(int scrollY) {
        // Maps the scroll offset to a title-bar alpha in bands: 50–90 gives 50, 90–150 gives 70,
        // then each further 40 px step raises it, up to 255 at 430 and beyond. Example: a scrollY
        // of 200 falls in 190–230 and gives alpha 110, with the title and "返回" shown. From 90
        // upward the title and "返回" are visible.
        if (scrollY >= 50 && scrollY < 90) {
            int alpha = 50;
            // The color is set again on every call, which gives the bar a new background drawable
            // before the band's alpha is applied.
            title_bar_ly_new.setBackgroundColor(getResources().getColor(R.color.orange));
            title_bar_ly_new.getBackground().setAlpha(alpha);
            topbar_title.setVisibility(View.GONE);
            button1.setText("");
        } else if (scrollY >= 90 && scrollY < 150) {
            int alpha = 70;
            title_bar_ly_new.setBackgroundColor(getResources().getColor(R.color.orange));
            title_bar_ly_new.getBackground().setAlpha(alpha);
            topbar_title.setVisibility(View.VISIBLE);
            button1.setText("返回");
        } else if (scrollY >= 150 && scrollY < 190) {
            int alpha = 90;
            title_bar_ly_new.setBackgroundColor(getResources().getColor(R.color.orange));
            title_bar_ly_new.getBackground().setAlpha(alpha);
            topbar_title.setVisibility(View.VISIBLE);
            button1.setText("返回");
        } else if (scrollY >= 190 && scrollY < 230) {
            int alpha = 110;
            title_bar_ly_new.setBackgroundColor(getResources().getColor(R.color.orange));
            title_bar_ly_new.getBackground().setAlpha(alpha);
            topbar_title.setVisibility(View.VISIBLE);
            button1.setText("返回");
        } else if (scrollY >= 230 && scrollY < 270) {
            int alpha = 130;
            title_bar_ly_new.setBackgroundColor(getResources().getColor(R.color.orange));
            title_bar_ly_new.getBackground().setAlpha(alpha);
            topbar_title.setVisibility(View.VISIBLE);
            button1.setText("返回");
        } else if (scrollY >= 270 && scrollY < 310) {
            int alpha = 150;
            title_bar_ly_new.setBackgroundColor(getResources().getColor(R.color.orange));
            title_bar_ly_new.getBackground().setAlpha(alpha);
            topbar_title.setVisibility(View.VISIBLE);
            button1.setText("返回");
        } else if (scrollY >= 310 && scrollY < 350) {
            int alpha = 170;
            title_bar_ly_new.setBackgroundColor(getResources().getColor(R.color.orange));
            title_bar_ly_new.getBackground().setAlpha(alpha);
            topbar_title.setVisibility(View.VISIBLE);
            button1.setText("返回");
        } else if (scrollY >= 350 && scrollY < 390) {
            int alpha = 200;
            title_bar_ly_new.setBackgroundColor(getResources().getColor(R.color.orange));
            title_bar_ly_new.getBackground().setAlpha(alpha);
            topbar_title.setVisibility(View.VISIBLE);
            button1.setText("返回");
        } else if (scrollY >= 390 && scrollY < 430) {
            int alpha = 230;
            title_bar_ly_new.setBackgroundColor(getResources().getColor(R.color.orange));
            title_bar_ly_new.getBackground().setAlpha(alpha);
            topbar_title.setVisibility(View.VISIBLE);
            button1.setText("返回");
        } else if (scrollY >= 430) {
            int alpha = 255;
            title_bar_ly_new.setBackgroundColor(getResources().getColor(R.color.orange));
            title_bar_ly_new.getBackground().setAlpha(alpha);
            topbar_title.setVisibility(View.VISIBLE);
            button1.setText("返回");
        } else {
            // Any offset below 50, including negative ones, leaves the bar nearly transparent with
            // the title hidden and the button text empty.
            int alpha = 1;
            title_bar_ly_new.setBackgroundColor(getResources().getColor(R.color.orange));
            title_bar_ly_new.getBackground().setAlpha(alpha);
            topbar_title.setVisibility(View.GONE);
            button1.setText("");
        }
    }

    /**
     * The raw "@@@"-separated image list from the detail record; loadData splits it into imags.
     */
    String imgslit;

}
