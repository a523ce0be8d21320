/*
 * Shows the detail screen for one auctioned listing of an uninspected machine. onCreate picks a
 * layout from the proType extra, wires every button, prefills the phone field and calls loadData.
 * The server reply then fills the fields the other handlers read: probrand, promodle, prohours,
 * memberId, userTel, prices, kan, imags and allImages. Until that reply arrives, these fields hold
 * their defaults, so sharing, calling, bargaining or the own-device check use whatever is stored
 * at the moment of the tap. Collecting toggles through getProductIsCollect and collectPro via the
 * shared isCol flag, while the bid button sends an attention request, broadcasts and closes the
 * screen. onScroll fades the top bar in as the page scrolls, and the two back paths may run a
 * bitmap release before finishing.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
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
 * 未检测设备（拍卖）详情页
 */
public class BuyUndetectedActionDetails extends BasicActivity implements
        MyScrollView.OnScrollListener {

    /**
     * Hotline text shown in the tel view and dialed by rl_telphone. The initializer is overwritten
     * with getTel400() in onCreate before any view reads it.
     */
    private String phoneNum = "400-000-0000";
    private Button button1;
    /**
     * Container for the recommended-listing rows. onCreate empties it and request rebuilds it with
     * one inflated row per returned entry.
     */
    private LinearLayout datalist;
    private EditText tel1;
    private ImageView im_type;
    private LinearLayout ll_dong;
    private LinearLayout ll_wen;
    private LinearLayout ll_like;
    private RelativeLayout buttom;
    private RelativeLayout rl_pp;
    private TextView xian1;
    private TextView xian10;
    private LinearLayout ll_jiang;
    private ImageView im_jiang;
    private ImageView im_kan;
    private LinearLayout ll_kan;
    /**
     * Product type code from the intent, kept as text. onCreate parses it once to choose a layout,
     * and loadData compares it as a string (for example "27" or "37") to decide which
     * type-specific fields to fill.
     */
    private String proType;
    private TextView topbar_title;
    /**
     * Parsed "data" object of the last successful detail reply. It stays null until loadData
     * succeeds.
     */
    private JSONObject data;
    private TextView tv_kan;
    /**
     * Product id from the intent. It goes into every request, both share links and the extras for
     * the bargain and lottery screens.
     */
    private String id;
    /**
     * Carousel started by loadData with the split image URLs. An item click always opens the full
     * image list, whatever index was tapped.
     */
    private MyAdGallery gallery;
    private LinearLayout ovalLayout;
    /**
     * Listing number taken from the detail reply. request sends it so the server can pick
     * recommendations for this listing, so it is null until loadData has succeeded.
     */
    private String equipmentNo;
    private ImageButton btn_share;
    /**
     * Brand, model and hours text copied from the detail reply for the share texts. prohours holds
     * "表损" when the reply's hours value is "-1".
     */
    private String probrand;
    private String promodle;
    private String prohours;
    /**
     * Number dialed by the telphone button. It starts as the hotline from the application and is
     * replaced by the listing's userTel once loadData succeeds.
     */
    private String userTel;
    /**
     * Top bar whose background alpha onScroll adjusts on every scroll callback.
     */
    private RelativeLayout title_bar_ly_new;
    private TextView showAllImage;
    /**
     * Image URLs from splitting imgslit on "@@@". The handler reads indexes 0 to 7 of this array
     * to fill the eight thumbnail views.
     */
    private String[] imags;
    private ImageView image_one;
    private ImageView image_two;
    private ImageView image_three;
    private ImageView image_four;
    private ImageView image_five;
    private ImageView image_six;
    private ImageView image_seven;
    private ImageView image_eight;
    /**
     * Collect icon. Its background switches between shoucang_p (collected) and shoucang_n (not
     * collected) as isCol changes.
     */
    private ImageView shoucangshe;
    private TextView tv_price;
    private MyScrollView scroll;
    /**
     * Options for the eight thumbnails: no memory or disk cache, RGB_565 bitmaps at two bytes per
     * pixel, IN_SAMPLE_INT scaling, and the noload drawable when a load fails.
     */
    private DisplayImageOptions options;
    /**
     * Image passed in by the opening screen. Both share buttons use it as the share picture.
     */
    private String firstImageUrl;
    /**
     * Entry-mode flag from the intent. "3" shows the bid button and reads aucId, and "0" makes
     * both back paths run the bitmap release. It is dereferenced without a null test, so every
     * caller must supply it.
     */
    private String loglog;
    /**
     * Creator of the listing, read from the detail reply. The collect handlers compare it with uid
     * to refuse collecting one's own device. It stays null before the reply arrives.
     */
    private String memberId;
    /**
     * Current user id. It is read in onCreate and read again before each collect or bid action,
     * because the user may log in after the screen opens.
     */
    private String uid;
    private RelativeLayout rl_telphone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局
        proType = getIntent().getExtras().getString("proType");
        // Read with getStringExtra, so a missing id gives null, which then appears as "null" in
        // the request URLs.
        id = getIntent().getStringExtra("id");
        firstImageUrl = getIntent().getStringExtra("firstImageUrl");
        Log.e("firstImageUrl", firstImageUrl);
        // loglog is read here but first compared further down. A null value would throw at that
        // comparison.
        loglog = getIntent().getStringExtra("loglog");
        // Initial number for the call button. loadData later replaces it with the listing contact.
        userTel = SHSApplication.getInstance().getTel400();
        // Integer.valueOf throws NumberFormatException on a non-numeric proType. Codes 28 and 41
        // share one layout. For any code not listed, no layout is set and every findViewById below
        // returns null.
        switch (Integer.valueOf(proType)) {
            case 27:
                // 挖机
                setContentView(R.layout.buy_qua_details_waji);
                break;
            case 28:
                setContentView(R.layout.buy_qua_details);
                break;
            case 29:
                // 压路机
                setContentView(R.layout.buy_qua_details_ya);
                break;
            case 30:
                // 破碎锤
                setContentView(R.layout.buy_qua_details_po);
                break;
            case 34:
                // 推土机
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
                // 平地机
                setContentView(R.layout.buy_qua_details_ping);
                break;
            case 39:
                setContentView(R.layout.buy_qua_details_zi);
                break;
            case 41:
                setContentView(R.layout.buy_qua_details);
                break;
        }
        // 配置图片加载资源
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.noload).cacheInMemory(false)
                .cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        // uid is captured here for getProductIsCollect, which runs at the end of onCreate. Click
        // handlers read it again before use.
        uid = SHSApplication.getInstance().getUserId_2();
        // 获取400热线
        phoneNum = SHSApplication.getInstance().getTel400();
        // 设备类型
        topbar_title = (TextView) findViewById(R.id.topbar_title);
        // 随时砍价
        tv_kan = (TextView) findViewById(R.id.tv_kan);
        // The back-text button starts blank. onScroll writes "返回" into it once the scroll offset
        // reaches 90.
        button1 = (Button) findViewById(R.id.button1);
        button1.setText("");
        // 分享
        btn_share = (ImageButton) findViewById(R.id.btn_share);
        btn_share.setVisibility(View.VISIBLE);
        // Share using the auction variant of the product link: the product id plus the isAuction=1
        // flag. probrand, promodle and prohours are null until loadData succeeds, and string
        // concatenation then writes "null" into the text.
        btn_share.setOnClickListener(new View.OnClickListener() {

            @Instrumented
            @Override
            public void onClick(View v) {
                // Each instrumented handler in this class first passes the click to the GrowingIO
                // agent, then does its own work.
                VdsAgent.onClick(this, v);
                // 分享
                String titleText = "示例网设备分享:" + probrand + " " + promodle;
                String title = "http://m.shop.example/Business/NotDetected?productId="
                        + id + "&isAuction=1";
                String titleContext = "品牌：" + probrand + "   机型：" + promodle
                        + "  小时数：" + prohours
                        + "     示例网将始终秉承“善良简单、诚信卓越、平等共赢、永争第一”的核心价值观，致力打造中国“最透明、最诚信、最公平”的工程机械交易平台！     "
                        + "http://m.shop.example/Business/NotDetected?productId="
                        + id + "&isAuction=1";
                String img = firstImageUrl;
                String weiBoUrl = "http://m.shop.example/Business/NotDetected?productId="
                        + id + "&isAuction=1";
                String weiBoText = "示例工程机械网";
                String fdfd = "示例工程机械网";
                String fdfdurl = "http://m.shop.example/Business/NotDetected?productId="
                        + id + "&isAuction=1";
                // ShareUtil receives the link three times, as the title link, the microblog link
                // and the last link argument, plus a fixed site name twice and the first image.
                ShareUtil.showShare(BuyUndetectedActionDetails.this, titleText,
                        title, titleContext, img, weiBoUrl, weiBoText, fdfd,
                        fdfdurl);
            }
        });

        LinearLayout telphone = (LinearLayout) findViewById(R.id.telphone);
        // Enquiry-and-call flow. isFastClick drops rapid repeat taps. An empty or invalid number
        // shows a toast and stops. Otherwise the number is saved, the intention is posted and the
        // call starts. tel1 is assigned further down in onCreate, which finishes before any click
        // can arrive.
        telphone.setOnClickListener(new View.OnClickListener() {

            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!UtilsTimeFive.isFastClick()) {
                    if ("".equals(tel1.getText().toString())) {
                        Toast toast = Toast.makeText(BuyUndetectedActionDetails.this, "请输入您的手机号", Toast.LENGTH_SHORT);
                        // Toast.makeText returns a Toast, so this instanceof test is false. Every
                        // toast in the class is therefore shown through VdsAgent.showToast.
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    } else if (!VerificationUtil.checkMobile(tel1.getText().toString().trim())) {
                        Toast toast = Toast.makeText(BuyUndetectedActionDetails.this, "请输入正确的手机号", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    } else {
                        // The saved "enquiry" value is what onCreate prefills the next time the
                        // screen opens for a personal account.
                        SharedPrefsUtil.putValue(BuyUndetectedActionDetails.this, "enquiry", tel1.getText().toString());
                        // AddBuyIntention posts asynchronously. The call below starts without
                        // waiting for its result, so a failed post only shows up as a toast.
                        AddBuyIntention();
                        // ACTION_CALL places the call to userTel directly. rl_telphone instead
                        // opens the dialer with the hotline through ACTION_DIAL.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + userTel);
                        intent.setData(data);
                        startActivity(intent);
                    }
                }
            }
        });

        // 滚动
        scroll = (MyScrollView) findViewById(R.id.scroll);
        // The activity itself receives the scroll offsets in onScroll.
        scroll.setOnScrollListener(this);
        // 滚动的标题栏
        title_bar_ly_new = (RelativeLayout) findViewById(R.id.title_bar_ly_new);
        // 收藏设备
        shoucangshe = (ImageView) findViewById(R.id.shoucangshe);
        // Collect toggle. A logged-out user is sent to LoginActivity with request code 1, and
        // onActivityResult repeats the own-device check and calls collectPro on return. memberId
        // is null until loadData succeeds, so uid.equals(memberId) is false then and the request
        // goes ahead.
        shoucangshe.setOnClickListener(new View.OnClickListener() {

            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 收藏设备：未登录时先登录
                if (!SHSApplication.getInstance().getLogin()) {
                    Intent intent = new Intent(BuyUndetectedActionDetails.this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    // Read again, because the user may have logged in since onCreate captured uid.
                    uid = SHSApplication.getInstance().getUserId_2();
                    if (uid.equals(memberId)) {
                        Toast toast = Toast.makeText(BuyUndetectedActionDetails.this, "自己的设备还用关注么~~", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    } else {
                        collectPro();
                    }
                }
            }
        });

        // 分享
        ImageView share_white = (ImageView) findViewById(R.id.share_white);
        // Same share payload as btn_share, but built on the plain product-detail link, which has
        // no auction flag.
        share_white.setOnClickListener(new View.OnClickListener() {

            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 分享
                String titleText = "示例网设备分享:" + probrand + " " + promodle;
                String title = "http://m.shop.example/Business/NoProductDetail?productId="
                        + id;
                String titleContext = "品牌：" + probrand + "   机型：" + promodle
                        + "  小时数：" + prohours
                        + "     示例网将始终秉承“善良简单、诚信卓越、平等共赢、永争第一”的核心价值观，致力打造中国“最透明、最诚信、最公平”的工程机械交易平台！     "
                        + "http://m.shop.example/Business/NoProductDetail?productId="
                        + id;
                String img = firstImageUrl;
                String weiBoUrl = "http://m.shop.example/Business/NoProductDetail?productId="
                        + id;
                String weiBoText = "示例工程机械网";
                String fdfd = "示例工程机械网";
                String fdfdurl = "http://m.shop.example/Business/NoProductDetail?productId="
                        + id;
                ShareUtil.showShare(BuyUndetectedActionDetails.this, titleText,
                        title, titleContext, img, weiBoUrl, weiBoText, fdfd,
                        fdfdurl);
            }
        });

        // 设备状态
        im_type = (ImageView) findViewById(R.id.im_type);
        // The layouts carry ll_dong, ll_wen, ll_like and buttom. All four are hidden on this
        // screen and rl_pp is shown instead.
        ll_dong = (LinearLayout) findViewById(R.id.ll_dong);
        ll_dong.setVisibility(View.GONE);
        ll_wen = (LinearLayout) findViewById(R.id.ll_wen);
        ll_wen.setVisibility(View.GONE);
        ll_like = (LinearLayout) findViewById(R.id.ll_like);
        ll_like.setVisibility(View.GONE);
        buttom = (RelativeLayout) findViewById(R.id.buttom);
        buttom.setVisibility(View.GONE);

        // 出价
        rl_pp = (RelativeLayout) findViewById(R.id.rl_pp);
        rl_pp.setVisibility(View.VISIBLE);
        tv_price = (TextView) findViewById(R.id.tv_price);
        // loglog "3" is the only mode that reads aucId and shows tv_price. In any other mode aucId
        // keeps its "" default and the bid button stays hidden.
        if (loglog.equals("3")) {
            // 出价
            aucId = getIntent().getStringExtra("aucId");
            tv_price.setVisibility(View.VISIBLE);
        } else {
            tv_price.setVisibility(View.GONE);
        }
        // Bid button. When logged in, it sends the attention request. When logged out, it opens
        // LoginActivity without asking for a result, so nothing resumes after the login.
        tv_price.setOnClickListener(new View.OnClickListener() {

            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 登陆判断
                if (SHSApplication.getInstance().getLogin()) {
                    // attenType "1" is the only value this screen sends.
                    String attenType = "1";
                    uid = SHSApplication.getInstance().getUserId_2();
                    // The attention request uses attenType "1" with the aucId from the intent and
                    // uid as read at the tap.
                    String url = "https://www.shop.example/api/Auction/AttentionProduct?aucId="
                            + aucId + "&userId=" + uid + "&attenType="
                            + attenType;
                    http.get(url, new AjaxCallBack<String>() {

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            // mess stays empty unless success is true. A false reply shows the
                            // server message now, and the final toast below still runs with the
                            // empty mess.
                            String mess = "";
                            try {
                                JSONObject obj = new JSONObject(t);
                                if (obj.getBoolean("success")) {
                                    mess = "关注成功";
                                } else {
                                    Toast toast = Toast.makeText(BuyUndetectedActionDetails.this, obj.getString("message"), Toast.LENGTH_SHORT);
                                    if (!(toast instanceof Toast)) {
                                        toast.show();
                                    } else {
                                        VdsAgent.showToast(toast);
                                    }
                                }

                            } catch (JSONException e) {
                                // A parse error is only printed. The broadcasts, finish and final
                                // toast below still run.
                                e.printStackTrace();
                            }
                            // The three broadcasts and finish run for any reply the HTTP layer
                            // reports as successful, whatever its content. Listening screens
                            // refresh and this screen closes.
                            Intent intent = new Intent();
                            intent.setAction("auctionone");
                            BuyUndetectedActionDetails.this.sendBroadcast(intent);
                            Intent intent11 = new Intent();
                            intent11.setAction("aucitondayone");
                            BuyUndetectedActionDetails.this.sendBroadcast(intent11);

                            Intent intent21 = new Intent();
                            intent21.setAction("aucitondaydo");
                            BuyUndetectedActionDetails.this.sendBroadcast(intent21);

                            // finish only schedules the close. The toast below is still created,
                            // with the activity as its context.
                            finish();

                            Toast toast = Toast.makeText(BuyUndetectedActionDetails.this, mess, Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                        }

                        // A transport failure only reaches the base class. The screen stays open
                        // and shows no message.
                        @Override
                        public void onFailure(Throwable t, int errorNo,
                                              String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                        }

                    });
                } else {
                    Intent intent = new Intent(BuyUndetectedActionDetails.this,
                            LoginActivity.class);
                    startActivity(intent);
                }

            }
        });

        xian1 = (TextView) findViewById(R.id.xian1);
        xian1.setVisibility(View.GONE);
        xian10 = (TextView) findViewById(R.id.xian10);
        xian10.setVisibility(View.VISIBLE);
        // Hotline read again for the visible tel text. It is the same value rl_telphone later
        // dials.
        phoneNum = SHSApplication.getInstance().getTel400();
        TextView tel = (TextView) findViewById(R.id.tel);
        tel.setText(phoneNum);

        rl_telphone = (RelativeLayout) findViewById(R.id.rl_telphone);
        // ACTION_DIAL opens the dialer with phoneNum filled in and leaves placing the call to the
        // user.
        rl_telphone.setOnClickListener(new View.OnClickListener() {

            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 电话
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        android.net.Uri.parse("tel:" + phoneNum));
                startActivity(intent);
            }
        });

        // 砍价
        ll_kan = (LinearLayout) findViewById(R.id.ll_kan);
        // Opens BuyCanActivity with id, prices and kan. kan is "出价" or "砍价" and, like prices, is
        // set by loadData. Before the reply, prices is null and kan is "".
        ll_kan.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(BuyUndetectedActionDetails.this,
                        BuyCanActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("prices", prices);
                intent.putExtra("kan", kan);
                startActivity(intent);
                // The new screen slides in from the top. Passing 0 gives this screen no exit
                // animation.
                overridePendingTransition(R.anim.slide_top_in, 0);
            }
        });
        // 抽奖
        ll_jiang = (LinearLayout) findViewById(R.id.ll_jiang);
        // Lottery entry. It passes the same id and prices as the bargain button, but not kan.
        ll_jiang.setOnClickListener(new View.OnClickListener() {

            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(BuyUndetectedActionDetails.this,
                        BuyJiangActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("prices", prices);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_top_in, 0);
            }
        });

        // 图片帧动画
        im_kan = (ImageView) findViewById(R.id.im_kan);
        // 拿到ImageView显示的AnimationDrawable
        AnimationDrawable animationDrawable = (AnimationDrawable) im_kan
                .getDrawable();
        // 为了循环播放，你需要按照以下方式调整
        animationDrawable.setOneShot(false);
        // 开始播放
        animationDrawable.start();

        // 图片帧动画
        im_jiang = (ImageView) findViewById(R.id.im_jiang);
        // 拿到ImageView显示的AnimationDrawable
        AnimationDrawable animationDrawable1 = (AnimationDrawable) im_jiang
                .getDrawable();
        // 为了循环播放，你需要按照以下方式调整
        animationDrawable1.setOneShot(false);
        // 开始播放
        animationDrawable1.start();

        // Opens the full image list. allImages is empty only until loadData reaches its image
        // step, because even an empty imgslit splits into one empty entry.
        showAllImage = (TextView) findViewById(R.id.showAllImage);
        showAllImage.setOnClickListener(new View.OnClickListener() {

            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (allImages.size() == 0) {
                    Toast toast = Toast.makeText(BuyUndetectedActionDetails.this, "暂时没有相对应图片......", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                } else {
                    Intent intent = new Intent();
                    Bundle nBundle = new Bundle();
                    // The list itself is put into the bundle. AuctionImagesActivity reads it back
                    // under the "images" key.
                    nBundle.putStringArrayList("images", allImages);
                    intent.putExtras(nBundle);
                    intent.setClass(BuyUndetectedActionDetails.this,
                            AuctionImagesActivity.class);
                    startActivity(intent);
                }
            }
        });

        // 输入手机号
        tel1 = (EditText) findViewById(R.id.tel1);
        // Prefill rules, applied only when getComOrPerson() is "0". A stored non-empty "enquiry"
        // number is used if checkMobile accepts it, and otherwise the field is cleared. With
        // nothing stored, the login phone from getTelLog is used if checkPhone accepts it. Any
        // exception, such as one of the getters returning null, is printed and leaves tel1
        // unchanged.
        try {
            if (SHSApplication.getInstance().getComOrPerson().equals("0")) {
                if (SharedPrefsUtil.getValue(BuyUndetectedActionDetails.this, "enquiry", "").equals("")
                        || SharedPrefsUtil.getValue(BuyUndetectedActionDetails.this, "enquiry", "") == null) {
                    if (VerificationUtil.checkPhone(SHSApplication.getInstance().getTelLog())) {
                        tel1.setText(SHSApplication.getInstance().getTelLog());
                    } else {
                        tel1.setText("");
                    }
                } else {
                    // The stored number is read three times. Each read goes back to the same
                    // "enquiry" preference.
                    if (VerificationUtil.checkMobile(SharedPrefsUtil.getValue(BuyUndetectedActionDetails.this, "enquiry", ""))) {
                        tel1.setText(SharedPrefsUtil.getValue(BuyUndetectedActionDetails.this, "enquiry", ""));
                    } else {
                        tel1.setText("");
                    }
                }
            } else {
                tel1.setText("");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // 猜你喜欢
        datalist = (LinearLayout) findViewById(R.id.datalist);
        // Cleared here. request calls removeAllViews again before adding its rows.
        datalist.removeAllViews();

        // 轮播图
        gallery = (MyAdGallery) findViewById(R.id.adgallery);
        // Dot indicator container. gallery.startnew fills it with the focused and normal dot
        // drawables.
        ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout);

        // Eight fixed thumbnail slots. The handler fills them from imags indexes 0 to 7.
        image_one = (ImageView) findViewById(R.id.image_one);
        image_two = (ImageView) findViewById(R.id.image_two);
        image_three = (ImageView) findViewById(R.id.image_three);
        image_four = (ImageView) findViewById(R.id.image_four);
        image_five = (ImageView) findViewById(R.id.image_five);
        image_six = (ImageView) findViewById(R.id.image_six);
        image_seven = (ImageView) findViewById(R.id.image_seven);
        image_eight = (ImageView) findViewById(R.id.image_eight);

        // growingIO
        GrowingIO.setViewContent(gallery, "设备详情页轮播");

        // The collected state is fetched only for a user who is logged in when the screen opens.
        // Otherwise isCol stays 0, and the first collect sends the add request.
        if (SHSApplication.getInstance().getLogin()) {
            // 判断是否收藏过
            getProductIsCollect();
        }
        // Starts the detail request. Most handlers above read fields that this call fills in
        // later.
        loadData(id);
    }

    /**
     * Collected flag shared by getProductIsCollect and collectPro. With 0, collectPro calls the
     * add endpoint. With 1, it calls the cancel endpoint. collectPro flips the flag only after a
     * successful reply.
     */
    private int isCol = 0;

    // 是否收藏过,查询接口
    @SuppressLint("NewApi")
    private void getProductIsCollect() {
        // Uses the uid captured in onCreate, which is the logged-in user, because this method is
        // only called when getLogin() is true.
        String url = "https://www.shop.example/api/BusOPLog/GetProductIsCollect"
                + "?memberId=" + uid + "&productId=" + id;
        http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> result = JsonChangeTools
                        .getMap(t);
                // A true success is taken to mean the product is already collected and sets the
                // icon to shoucang_p. Any other value resets the flag to 0 with shoucang_n.
                // setBackground is API 16, which the NewApi suppression covers.
                if (result.get("success").equals(true)) {
                    isCol = 1;
                    shoucangshe
                            .setBackground(getResources()
                                    .getDrawable(R.drawable.shoucang_p));
                } else {
                    isCol = 0;
                    shoucangshe
                            .setBackground(getResources()
                                    .getDrawable(R.drawable.shoucang_n));
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network error leaves isCol and the icon as they were, so the next tap still
                // sends the add request.
                Toast toast = Toast.makeText(BuyUndetectedActionDetails.this, "网络异常...", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
            }
        });
    }

    // 收藏或取消收藏
    private void collectPro() {
        // Example: with isCol 0 this sends AddProductCollect. On success the flag becomes 1, the
        // icon turns to shoucang_p, "guanzhu" is broadcast and the server message is shown. The
        // next tap sends CancelProductCollect and reverses all of it.
        String url = null;
        if (isCol == 0) {
            url = "https://www.shop.example/api/BusOPLog/AddProductCollect"
                    + "?memberId=" + uid
                    + "&productId=" + id + "&isDetected=0";
        } else {
            url = "https://www.shop.example/api/BusOPLog/CancelProductCollect"
                    + "?memberId=" + uid
                    + "&productId=" + id + "&isDetected=0";
        }
        http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    // A false success changes nothing and shows no message.
                    if (object.getBoolean("success")) {
                        if (isCol == 0) {
                            isCol = 1;
                            shoucangshe.setBackground(getResources()
                                    .getDrawable(R.drawable.shoucang_p));
                        } else {
                            isCol = 0;
                            shoucangshe.setBackground(getResources()
                                    .getDrawable(R.drawable.shoucang_n));
                        }
                        Intent intent = new Intent();
                        intent.setAction("guanzhu");
                        BuyUndetectedActionDetails.this.sendBroadcast(intent);
                        // The toast text comes from the server's "message". getString throws if
                        // that key is missing, which lands in the catch below after the flag has
                        // already flipped.
                        Toast toast = Toast.makeText(BuyUndetectedActionDetails.this, object.getString("message"), Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                } catch (JSONException e) {
                    Toast toast = Toast.makeText(BuyUndetectedActionDetails.this, "数据异常...", Toast.LENGTH_SHORT);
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
                Toast toast = Toast.makeText(BuyUndetectedActionDetails.this, "网络异常...", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
            }
        });
    }

    // 提交购买意向
    @SuppressLint("NewApi")
    private void AddBuyIntention() {
        // Posts an enquiry record made mostly of empty strings and "0" ids. Only Tel, ProductId,
        // Source and the creator fields carry data. Tel is read from tel1 at call time, after the
        // telphone handler has validated it.
        String url = "https://www.shop.example/api/Business/AddContactNow";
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

        // 如果用户已登陆，用户ID和名字取个人信息；如果未登陆用户，用户名为空
        if (SHSApplication.getInstance().getLogin()) {
            params.put("CreateUser", SHSApplication.getInstance().getUserId_2());
            params.put("CreateUserName", SHSApplication.getInstance().getUserName());
        } else {
            params.put("CreateUser", "0");
            params.put("CreateUserName", "");
        }
        params.put("PhoneAttribute", "");
        http.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools
                        .getMap(t);
                // A successful reply is silent. Only a false success shows the server's message.
                if (resultsuccess.get("success").equals(true)) {
                } else {
                    Toast toast = Toast.makeText(BuyUndetectedActionDetails.this, resultsuccess.get("message")
                            .toString(), Toast.LENGTH_SHORT);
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
                // The failure toast joins the throwable's text, the error message and the numeric
                // error code into one string.
                Toast toast = Toast.makeText(BuyUndetectedActionDetails.this, t + strMsg + errorNo, Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
            }
        });
    }

    // 用于存放所有图片的链接
    ArrayList<String> allImages = new ArrayList<>();
    /**
     * Raw image string from the last detail reply, with URLs separated by "@@@".
     */
    String imgslit;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Parsing and then calling toString again gives back the URL string, which is
                    // what displayImage takes.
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
            }
        }
    };

    // 请示设备详情数据
    public void loadData(String id) {
        // Fetches the detail with isAuction "1". onStart shows the progress dialog, and every
        // success, error and failure branch calls removeDialog. Each read uses getString, so a
        // missing key throws into the inner catch. That stops the remaining fields from being
        // filled, but the dialog is still removed.
        String url = "https://www.shop.example/api/Business/GetNotDetectedDetailInfo2";
        AjaxParams params = new AjaxParams();
        params.put("productId", id);
        params.put("isAuction", "1");
        http.get(url, params,
                new AjaxCallBack<String>() {
                    @Override
                    public void onStart() {
                        showDialog();
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        try {
                            JSONObject object = new JSONObject(t);
                            if (object.getBoolean("success")) {
                                // The "data" value arrives as a string and is parsed a second time
                                // into its own object.
                                data = new JSONObject(
                                        object.getString("data"));
                                try {

                                    topbar_title.setText(data
                                            .getString("productBrandName")
                                            + " "
                                            + data.getString("productModelName"));
                                    // The activity title joins brand, model, user name, listing
                                    // number and the phone field. For example, brand "A", model
                                    // "B", user "u", number "7" and an empty phone field give "A
                                    // B(u)(7)".
                                    setTitle(data
                                            .getString("productBrandName")
                                            + " "
                                            + data.getString("productModelName")
                                            + "("+ SHSApplication.getInstance().getUserName() + ")"
                                            + "(" + data.getString("equipmentNo") + ")"+
                                            tel1.getText().toString());
                                    equipmentNo = data
                                            .getString("equipmentNo");
                                    // 品牌
                                    probrand = data.getString("productBrandName");
                                    // 型号
                                    promodle = data.getString("productModelName");
                                    // 小时
                                    if (data.getString("hours").equals("-1")) {
                                        // A "-1" hours value becomes "表损" in the share text. The
                                        // parameter table below shows "不详" for the same value.
                                        prohours = "表损";
                                    } else {
                                        prohours = data.getString("hours");
                                    }
                                    // 发布人
                                    memberId = data.getString("createUser");
                                    // 联系人电话
                                    userTel = data.getString("userTel");

                                    // 机型名称
                                    TextView tv_ppxh = (TextView) findViewById(R.id.tv_ppxh);
                                    // Brand and model are joined with no space, then a space and
                                    // the type name.
                                    tv_ppxh.setText(data
                                            .getString("productBrandName")
                                            + data.getString("productModelName")
                                            + " "
                                            + data.getString("productTypeName"));

                                    // 生成seo
                                    TextView tv_seo = (TextView) findViewById(R.id.tv_seo);
                                    // Builds the fixed descriptive paragraph from brand, model and
                                    // type name. The type name appears twice.
                                    tv_seo.setText("        示例工程机械网为您提供二手"
                                            + data.getString("productBrandName")
                                            + data.getString("productModelName")
                                            + data.getString("productTypeName")
                                            + "的详细产品价格、产品图等介绍信息，您也可以直接拨打电话进一步了解这台二手"
                                            + data.getString("productTypeName")
                                            + "的具体情况。");

                                    // 年份
                                    TextView tv_ccnf = (TextView) findViewById(R.id.tv_ccnf);
                                    // "-1" marks an unknown year and is shown as "不详". Any other
                                    // value is shown as sent.
                                    if (data.getString("outYear").equals("-1")) {
                                        tv_ccnf.setText("不详");
                                    } else {
                                        tv_ccnf.setText(data
                                                .getString("outYear"));
                                    }

                                    // 小时数
                                    TextView tv_xss = (TextView) findViewById(R.id.tv_xss);
                                    // 编号
                                    TextView tv_bianhao = (TextView) findViewById(R.id.tv_bianhao);
                                    // The background alpha is set to 100 out of 255 before the
                                    // label is filled, but the label is then hidden.
                                    tv_bianhao.getBackground().setAlpha(100);
                                    tv_bianhao
                                            .setText("编号:" + data.getString("equipmentNo"));
                                    tv_bianhao.setVisibility(View.GONE);
                                    // 急卖 最佳
                                    TextView isUrgentSale = (TextView) findViewById(R.id.isUrgentSale);
                                    // 急卖
                                    if (data.getString("urgentSaleState")
                                            .equals("5")) {
                                        // The bestState check below keeps "我要出价" / "出价" for
                                        // urgentSaleState "5". isUrgentSale is hidden in every
                                        // branch.
                                        isUrgentSale.setVisibility(View.GONE);
                                        tv_kan.setText("我要出价");
                                        kan = "出价";
                                    } else {
                                        // Example: urgentSaleState "1" sets "砍价" here. If
                                        // bestState is "3", the next block turns it into "出价". The
                                        // final kan is "出价" exactly when urgentSaleState is "5" or
                                        // bestState is "3".
                                        isUrgentSale.setVisibility(View.GONE);
                                        tv_kan.setText("我要砍价");
                                        kan = "砍价";
                                    }
                                    // 最佳
                                    if (data.getString("bestState").equals("3")) {
                                        isUrgentSale.setVisibility(View.GONE);
                                        tv_kan.setText("我要出价");
                                        kan = "出价";
                                    } else if (!data.getString("urgentSaleState").equals("5")) {
                                        isUrgentSale.setVisibility(View.GONE);
                                        tv_kan.setText("我要砍价");
                                        kan = "砍价";
                                    }

                                    // Hammer and import flags are shown only for type 27. Any
                                    // value other than "否" counts as yes.
                                    if (proType
                                            .equals("27")) {
                                        // 挖掘机
                                        // 带锤 纯进口
                                        TextView tv_dc = (TextView) findViewById(R.id.tv_dc);
                                        if (data
                                                .getString("isHammerValue")
                                                .equals("否")) {
                                            tv_dc.setText("未带过锤");
                                        } else {
                                            tv_dc.setText("带过锤");
                                        }
                                        TextView tv_jck = (TextView) findViewById(R.id.tv_jck);
                                        if (data
                                                .getString(
                                                        "isOriginalValue")
                                                .equals("否")) {
                                            tv_jck.setText("非纯进口");
                                        } else {
                                            tv_jck.setText("纯进口");
                                        }
                                    }


                                    // =====================基础参数表start=============================
                                    if (proType
                                            .equals("37") || proType.equals("39")) {
                                        // 37、39 显示公里数
                                        tv_xss.setText(data.getString("kilometers"));
                                    } else {
                                        // For every other type the table shows hours, with "-1"
                                        // rendered as "不详".
                                        if ("-1".equals(data.getString("hours"))) {
                                            tv_xss.setText("不详");
                                        } else {
                                            tv_xss.setText(data.getString("hours"));
                                        }
                                    }

                                    // Bulldozer type text, looked up only for type 34.
                                    if (proType.equals("34")) {
                                        // 推土机 类型
                                        TextView tv_lx = (TextView) findViewById(R.id.tv_lx);
                                        tv_lx.setText(data.getString("bulldozerTypeName"));
                                    }

                                    // 设备图片地址
                                    imgslit = data.getString("imgslit");
                                    // For example, "a@@@b@@@c" gives three URLs. An empty imgslit
                                    // gives one empty entry, so allImages is never left empty once
                                    // this line runs.
                                    imags = imgslit.split("@@@");
                                    String[] mris = new String[imags.length];
                                    for (int i = 0; i < imags.length; i++) {
                                        String url1 = imags[i];
                                        mris[i] = url1;
                                        // allImages is added to only here, and loadData runs once
                                        // from onCreate.
                                        allImages.add(imags[i]);
                                        Message msg = handler.obtainMessage();
                                        msg.what = i;
                                        // Messages are queued on the main looper and handled after
                                        // this onSuccess returns, one thumbnail per message.
                                        handler.sendMessage(msg);
                                    }
                                    // mris holds the same URLs as imags and is handed to the
                                    // carousel together with the dot container and the two dot
                                    // drawables.
                                    gallery.startnew(
                                            BuyUndetectedActionDetails.this,
                                            mris, null,
                                            3000, ovalLayout,
                                            R.drawable.dot_focused,
                                            R.drawable.dot_normal);
                                    // The tapped index is not used. Any tap opens the whole list,
                                    // or a toast when the list is empty.
                                    gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {

                                        @Override
                                        public void onItemClick(int curIndex) {
                                            if (allImages.size() == 0) {
                                                Toast toast = Toast.makeText(BuyUndetectedActionDetails.this, "暂时没有相对应图片......", Toast.LENGTH_SHORT);
                                                if (!(toast instanceof Toast)) {
                                                    toast.show();
                                                } else {
                                                    VdsAgent.showToast(toast);
                                                }
                                            } else {
                                                Intent intent = new Intent();
                                                Bundle nBundle = new Bundle();
                                                nBundle.putStringArrayList(
                                                        "images",
                                                        allImages);
                                                intent.putExtras(nBundle);
                                                intent.setClass(
                                                        BuyUndetectedActionDetails.this,
                                                        AuctionImagesActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                    });

                                    // 发布价
                                    TextView tv_fbj = (TextView) findViewById(R.id.tv_fbj);
                                    // upPrice is kept in prices for the bargain and lottery
                                    // screens. Its own label is filled and then hidden.
                                    prices = data
                                            .getString("upPrice");
                                    tv_fbj.setText(prices);
                                    tv_fbj.setVisibility(View.GONE);

                                    // 设备状态
                                    if (data.getString("nowState")
                                            .equals("ST004")) {
                                        // ST004 shows the yishou badge and ST005 the yixia badge.
                                        // Any other state leaves im_type with its layout drawable.
                                        im_type.setBackgroundDrawable(getResources()
                                                        .getDrawable(
                                                                R.drawable.yishou));
                                    } else if (data.getString("nowState")
                                            .equals("ST005")) {
                                        im_type.setBackgroundDrawable(getResources()
                                                        .getDrawable(
                                                                R.drawable.yixia));
                                    }
                                    // 压路机 驱动方式 行走方式
                                    if (proType.equals("29")) {
                                        // 驱动方式
                                        TextView tv_qd = (TextView) findViewById(R.id.tv_qd);
                                        tv_qd.setText(data
                                                .getString("rollerDriveModeName"));
                                        // 行走
                                        TextView tv_xz = (TextView) findViewById(R.id.tv_xz);
                                        tv_xz.setText(data
                                                .getString("rollerWalkWayName"));

                                    }

                                    // Each type block runs only for its own proType, so a view id
                                    // is looked up only in the layout onCreate chose for that
                                    // type. Types 29 and 35 both fill tv_xz from
                                    // rollerWalkWayName.
                                    if (proType.equals("35")) {
                                        // 行走
                                        TextView tv_xz = (TextView) findViewById(R.id.tv_xz);
                                        tv_xz.setText(data
                                                .getString("rollerWalkWayName"));

                                    }

                                    if (proType.equals("36")) {
                                        // 底盘
                                        TextView tv_dp = (TextView) findViewById(R.id.tv_dp);
                                        tv_dp.setText(data
                                                .getString("chassisTypeName"));

                                    }

                                    // Type 37 fills chassis and load; 36 and 39 also fill tv_dp
                                    // from chassisTypeName.
                                    if (proType.equals("37")) {
                                        // 底盘
                                        TextView tv_dp = (TextView) findViewById(R.id.tv_dp);
                                        tv_dp.setText(data
                                                .getString("chassisTypeName"));
                                        // 载重
                                        TextView tv_zz = (TextView) findViewById(R.id.tv_zz);
                                        tv_zz.setText(data
                                                .getString("loadCapacityName"));

                                    }

                                    // Type 38 shows the horsepower value in tv_ed as sent.
                                    if (proType.equals("38")) {
                                        // 平地机
                                        // 功率
                                        TextView tv_ed = (TextView) findViewById(R.id.tv_ed);
                                        tv_ed.setText(data
                                                .getString("horsepower"));

                                    }

                                    if (proType.equals("39")) {
                                        // 工况
                                        TextView tv_gk = (TextView) findViewById(R.id.tv_gk);
                                        tv_gk.setText(data
                                                .getString("workingName"));

                                        // 底盘
                                        TextView tv_dp = (TextView) findViewById(R.id.tv_dp);
                                        tv_dp.setText(data
                                                .getString("chassisTypeName"));

                                    }

                                    // Type 30 shows breakerModeName in tv_fs.
                                    if (proType.equals("30")) {
                                        // 破碎锤
                                        // 工作方式
                                        TextView tv_fs = (TextView) findViewById(R.id.tv_fs);
                                        tv_fs.setText(data
                                                .getString("breakerModeName"));
                                    }

                                    // 所在地
                                    TextView tv_szd = (TextView) findViewById(R.id.tv_szd);
                                    tv_szd.setText(data
                                            .getString("provinceName"));

                                    // 发布日期
                                    TextView tv_fbrq = (TextView) findViewById(R.id.tv_fbrq);
                                    // Keeps the text before the first "T", the date part of a
                                    // timestamp such as yyyy-MM-ddTHH:mm:ss. The label is then
                                    // hidden.
                                    tv_fbrq.setText(data.getString("createTime").split("T")[0]);
                                    tv_fbrq.setVisibility(View.GONE);
                                    // =====================基础参数表end=============================
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Runs after the inner try, so the dialog closes even when a field
                                // read failed partway.
                                removeDialog();
                            } else {
                                Toast toast = Toast.makeText(BuyUndetectedActionDetails.this, "服务端异常......", Toast.LENGTH_SHORT);
                                if (!(toast instanceof Toast)) {
                                    toast.show();
                                } else {
                                    VdsAgent.showToast(toast);
                                }
                                removeDialog();
                            }
                        } catch (JSONException e) {
                            // Reached when the body is not JSON or has no "success" or "data" key.
                            // The page stays on its layout defaults.
                            e.printStackTrace();
                            removeDialog();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // On a network failure nothing is filled. Handlers that depend on the
                        // reply keep seeing their defaults.
                        Toast toast = Toast.makeText(BuyUndetectedActionDetails.this, "网络异常......", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                        removeDialog();
                    }
                });
    }

    // 猜你喜欢
    private List<Map<String, Object>> listdata = new ArrayList<>();

    /**
     * Fetches up to four recommended listings for equipmentNo and rebuilds datalist with one
     * buy_item_home row per entry. loginUser is the logged-in id or the "0" default of userId.
     * equipmentNo is set by loadData, so this request depends on that reply.
     */
    @SuppressLint("NewApi")
    private void request() {
        if (SHSApplication.getInstance().getLogin()) {
            userId = SHSApplication.getInstance().getUserId_2();
        }
        String url = "https://www.shop.example/api/Business/GetRecommendEquipment";
        AjaxParams params = new AjaxParams();
        params.put("pageSize", "4");
        params.put("loginUser", userId);
        params.put("equipmentNo", equipmentNo);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools
                        .getMap(t);
                if (resultsuccess.get("success").equals(true)) {
                    // An empty "data" value skips the rebuild and leaves the list as it was.
                    if (!resultsuccess.get("data").equals("")) {
                        listdata = JsonChangeTools.getList(resultsuccess
                                .get("data").toString());
                        datalist.removeAllViews();
                        for (final Map<String, Object> i : listdata) {
                            LayoutInflater inflater = LayoutInflater
                                    .from(BuyUndetectedActionDetails.this);
                            final View view = inflater.inflate(
                                    R.layout.buy_item_home, null);
                            final String brandname1 = (String) i
                                    .get("brandName");
                            final String modelname1 = (String) i
                                    .get("modelName");
                            final String machineGradeClass = (String) i
                                    .get("machineGradeClass");
                            // Concatenating with "" turns numbers into text and a missing key into
                            // "null".
                            final String fkpro_productTypeId = ""
                                    + i.get("fkpro_productTypeId");
                            String hours1 = "" + i.get("hours");
                            String provinceName1 = (String) i
                                    .get("provinceName");
                            String s = (String) i.get("serNum");
                            String equipmentNo = (String) i.get("equipmentNo");
                            String createtime = (String) i.get("createTime");
                            String stateOrder = (String) i.get("stateOrder");
                            String price1 = "" + i.get("price");
                            final String firstImageUrl = (String) i
                                    .get("firstImageUrl");
                            final String fkpro_productId = ""
                                    + i.get("fkpro_productId");
                            // 是否急卖
                            String urgentSale = "" + i.get("urgentSaleState");

                            final TextView brandname = (TextView) view
                                    .findViewById(R.id.brandname);
                            brandname.setText(brandname1);
                            final TextView modelname = (TextView) view
                                    .findViewById(R.id.modelname);
                            // 急卖 最佳
                            TextView isUrgentSale = (TextView) view
                                    .findViewById(R.id.isUrgentSale);
                            // 急卖
                            if ("5".equals(urgentSale)) {
                                // The badge is hidden in both branches.
                                isUrgentSale.setVisibility(View.GONE);
                            } else {
                                isUrgentSale.setVisibility(View.GONE);
                            }
                            // 最新
                            ImageView newsale = (ImageView) view
                                    .findViewById(R.id.newsale);
                            // Compares today's month and day with the part of createTime between
                            // its first "-" and its first "T". For yyyy-MM-ddTHH:mm the substring
                            // is "MM-dd". The year is not compared, and createTime must contain
                            // both characters, or substring throws.
                            SimpleDateFormat df = new SimpleDateFormat(
                                    "MM-dd");//设置日期格式
                            String now = df.format(new Date());
                            if (now.equals(createtime.substring(createtime.indexOf("-") + 1, createtime.indexOf("T")))) {
                                newsale.setVisibility(View.VISIBLE);
                            } else {
                                newsale.setVisibility(View.GONE);
                            }
                            modelname.setText(modelname1);
                            TextView hours = (TextView) view
                                    .findViewById(R.id.hours);
                            TextView placeName = (TextView) view
                                    .findViewById(R.id.placeName);
                            placeName.setText(provinceName1);
                            TextView sernum = (TextView) view
                                    .findViewById(R.id.sernum);
                            sernum.setText("设备编号:" + equipmentNo);
                            TextView price = (TextView) view
                                    .findViewById(R.id.price);
                            // The price is shown with a "￥" prefix and a "万" suffix around the raw
                            // value.
                            price.setText("￥" + price1 + "万");
                            // Types 37 and 39 show kilometers instead of hours, matching the
                            // detail table above.
                            if (fkpro_productTypeId.equals("37") || fkpro_productTypeId.equals("39")) {
                                hours.setText(i.get("kilometers") + "公里");
                            } else {
                                if ("-1".equals(hours1)) {
                                    hours.setText("不详");
                                } else {
                                    hours.setText(hours1 + "小时");
                                }
                            }
                            TextView date = (TextView) view
                                    .findViewById(R.id.date);
                            date.setText(createtime.substring(
                                    (createtime.indexOf("-") + 1),
                                    createtime.indexOf("T")));
                            ImageView sold = (ImageView) view
                                    .findViewById(R.id.sold);
                            // stateOrder "1" shows the sold badge. Any other value hides it.
                            if ("1".equals(stateOrder)) {
                                sold.setVisibility(View.VISIBLE);
                            } else {
                                sold.setVisibility(View.GONE);
                            }
                            ImageView imageView = (ImageView) view
                                    .findViewById(R.id.imageView);

                            // Row images use their own options, with memory and disk caching and a
                            // loading spinner, unlike the no-cache thumbnail options.
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .showImageOnLoading(
                                            R.drawable.progress_round)
                                    .showImageOnFail(R.drawable.noload)
                                    .cacheInMemory(true).cacheOnDisk(true)
                                    .bitmapConfig(Bitmap.Config.RGB_565)
                                    .build();
                            ImageLoader.getInstance().displayImage(firstImageUrl,
                                    imageView, options);
                            // Navigation happens on ACTION_UP. Rows whose machineGradeClass is
                            // "check-grade-no" reopen this activity with loglog "0" and the row's
                            // type. All others open CheckProActivity with the brand-plus-model
                            // title and proId.
                            view.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    switch (event.getAction()) {
                                        case MotionEvent.ACTION_UP:
                                            Intent intent = new Intent();
                                            if ("check-grade-no".equals(machineGradeClass)) {
                                                intent.putExtra("id",
                                                        fkpro_productId);
                                                intent.putExtra(
                                                        "firstImageUrl",
                                                        firstImageUrl);
                                                // loglog "0" hides the bid button on the reopened
                                                // screen and makes its back paths run the bitmap
                                                // release.
                                                intent.putExtra("loglog", "0");
                                                intent.putExtra("proType",
                                                        fkpro_productTypeId);
                                                intent.setClass(
                                                        BuyUndetectedActionDetails.this,
                                                        BuyUndetectedActionDetails.class);
                                            } else {
                                                intent.putExtra(
                                                        "title",
                                                        brandname
                                                                .getText()
                                                                .toString()
                                                                .trim()
                                                                + modelname.getText()
                                                                .toString()
                                                                .trim());
                                                intent.putExtra(
                                                        "proId",
                                                        fkpro_productId);
                                                intent.putExtra("loglog", "0");
                                                intent.setClass(
                                                        BuyUndetectedActionDetails.this,
                                                        CheckProActivity.class);
                                            }
                                            startActivity(intent);
                                            // Consumed, so the click handler does not open it again.
                                            return true;
                                        default:
                                            break;
                                    }
                                    return false;
                                }
                            });

                            // A click only installs a second listener on the same row. That inner
                            // listener carries the same navigation as the touch handler.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                @Override
                                public void onClick(View view1) {
                                    VdsAgent.onClick(this, view1);
                                    view.setOnClickListener(new View.OnClickListener() {

                                        @Instrumented
                                        @Override
                                        public void onClick(View v) {
                                            VdsAgent.onClick(this, v);
                                            Intent intent = new Intent();
                                            if ("check-grade-no".equals(machineGradeClass)) {
                                                intent.putExtra("id",
                                                        fkpro_productId);
                                                intent.putExtra(
                                                        "firstImageUrl",
                                                        firstImageUrl);
                                                intent.putExtra("loglog", "0");
                                                intent.putExtra("proType",
                                                        fkpro_productTypeId);
                                                intent.setClass(
                                                        BuyUndetectedActionDetails.this,
                                                        BuyUndetectedActionDetails.class);
                                            } else {
                                                intent.putExtra(
                                                        "title",
                                                        brandname
                                                                .getText()
                                                                .toString()
                                                                .trim()
                                                                + modelname.getText()
                                                                .toString()
                                                                .trim());
                                                intent.putExtra(
                                                        "proId",
                                                        fkpro_productId);
                                                intent.putExtra("loglog", "0");
                                                intent.setClass(
                                                        BuyUndetectedActionDetails.this,
                                                        CheckProActivity.class);
                                            }
                                            startActivity(intent);
                                        }
                                    });
                                }
                            });

                            // Rows are added in reply order, below any already present. datalist
                            // was emptied before the loop.
                            datalist.addView(view);
                        }
                        removeDialog();
                    }
                } else {
                    removeDialog();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast toast = Toast.makeText(BuyUndetectedActionDetails.this, "网络异常...", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                removeDialog();
            }
        });
    }

    /**
     * 提供精确的加法运算。
     *
     * @param v1
     *            被加数
     * @param v2
     *            加数
     * @return 两个参数的和
     */
    public static double add(double v1, double v2) {
        // Going through Double.toString makes the BigDecimal hold the shortest decimal form. For
        // example, add(0.1, 0.2) returns 0.3, whereas 0.1 + 0.2 in double arithmetic gives
        // 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1
     *            被乘数
     * @param v2
     *            乘数
     * @return 两个参数的积
     */
    private double mul(double v1, double v2) {
        // Same conversion as add. mul(1.1, 3) returns 3.3, whereas 1.1 * 3 in double arithmetic
        // gives 3.3000000000000003.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    // 设备详情页，登陆后收藏
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request code and result code. Only the login state decides whether
        // collectPro is called, and request code 1 is the only one this class starts.
        super.onActivityResult(requestCode, resultCode, data);
        if (SHSApplication.getInstance().getLogin()) {
            uid = SHSApplication.getInstance().getUserId_2();
            if (uid.equals(memberId)) {
                Toast toast = Toast.makeText(BuyUndetectedActionDetails.this, "自己的设备还用收藏么~~", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
            } else {
                collectPro();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the key-down of Back is handled here, so the matching key-up goes to the default
        // path.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The key path always broadcasts "auctionone". onClickBackBtn sends it only when
            // loglog is "0".
            Intent intent = new Intent();
            intent.setAction("auctionone");
            BuyUndetectedActionDetails.this.sendBroadcast(intent);

            if (loglog.equals("0")) {
                // 清理bitmap
                ImageView imageview = new ImageView(this);
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnFail(R.drawable.noload)
                        .cacheInMemory(false).cacheOnDisk(false)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
                // A load with a null URI and a throwaway ImageView. cleanBitmapList is called in
                // all four callbacks, so it runs whichever outcome the loader reports.
                ImageLoader.getInstance().displayImage(null, imageview,
                        options, new ReleaseBitmap() {
                            @Override
                            public void onLoadingStarted(String imageUri,
                                                         View view) {
                                cleanBitmapList();
                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                                        View view, FailReason failReason) {
                                cleanBitmapList();
                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                cleanBitmapList();
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri,
                                                           View view) {
                                cleanBitmapList();
                            }
                        });
                // Both branches finish. The release callback may still run after finish has been
                // requested.
                finish();
            } else {
                finish();
            }
            // Returning true consumes the Back press, so the base class does not also handle it.
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    // 带图标的返回
    @Override
    public void onClickBackBtn(View paramView) {
        // Only loglog "0" sends "auctionone" and runs the release here. Every other mode just
        // finishes.
        if (loglog.equals("0")) {
            Intent intent = new Intent();
            intent.setAction("auctionone");
            BuyUndetectedActionDetails.this.sendBroadcast(intent);
            // 清理bitmap
            ImageView imageview = new ImageView(this);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.noload).cacheInMemory(false)
                    .cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
            // Same null-URI release as the Back key path, with identical options and callbacks.
            ImageLoader.getInstance().displayImage(null, imageview, options,
                    new ReleaseBitmap() {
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
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            cleanBitmapList();
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {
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
        // A fresh ReleaseBitmap runs cleanBitmapList on every destroy, whichever back path was
        // used.
        ReleaseBitmap rebit = new ReleaseBitmap();
        rebit.cleanBitmapList();
    }

    /**
     * Auction id for the bid request. It is set only in loglog "3" mode and is "" otherwise.
     */
    private String aucId = "";
    /**
     * Label sent to BuyCanActivity, "出价" or "砍价" after loadData. It stays "" before the reply.
     */
    private String kan = "";
    /**
     * upPrice from the detail reply. It is null until loadData succeeds.
     */
    private String prices;
    /**
     * loginUser for request. It keeps "0" unless a user is logged in when request runs.
     */
    private String userId = "0";

    @Override
    public void onScroll(int y) {
        // Maps the scroll offset to the top-bar alpha, on the 0 to 255 scale, in steps: 50, 70,
        // 90, 110, 130, 150, 170, 200, 230, then 255 from 430 up. Example: y = 200 falls in 190 to
        // 230, giving alpha 110, a visible title and "返回". Below 50, including negative offsets,
        // alpha is 1 and the title and text are cleared.
        if (y >= 50 && y < 90) {
            // The orange background is set again on every call, then its alpha is set for the
            // band.
            title_bar_ly_new.setBackgroundColor(getResources().getColor(
                    R.color.orange));
            title_bar_ly_new.getBackground().setAlpha(50);
            // In the first band, from 50 up to 90, the bar starts to tint, but the title and back
            // text stay hidden.
            topbar_title.setVisibility(View.GONE);
            button1.setText("");
        } else if (y >= 90 && y < 150) {
            title_bar_ly_new.setBackgroundColor(getResources().getColor(
                    R.color.orange));
            title_bar_ly_new.getBackground().setAlpha(70);
            topbar_title.setVisibility(View.VISIBLE);
            button1.setText("返回");
        } else if (y >= 150 && y < 190) {
            title_bar_ly_new.setBackgroundColor(getResources().getColor(
                    R.color.orange));
            title_bar_ly_new.getBackground().setAlpha(90);
            topbar_title.setVisibility(View.VISIBLE);
            button1.setText("返回");
        } else if (y >= 190 && y < 230) {
            title_bar_ly_new.setBackgroundColor(getResources().getColor(
                    R.color.orange));
            title_bar_ly_new.getBackground().setAlpha(110);
            topbar_title.setVisibility(View.VISIBLE);
            button1.setText("返回");
        } else if (y >= 230 && y < 270) {
            title_bar_ly_new.setBackgroundColor(getResources().getColor(
                    R.color.orange));
            title_bar_ly_new.getBackground().setAlpha(130);
            topbar_title.setVisibility(View.VISIBLE);
            button1.setText("返回");
        } else if (y >= 270 && y < 310) {
            title_bar_ly_new.setBackgroundColor(getResources().getColor(
                    R.color.orange));
            title_bar_ly_new.getBackground().setAlpha(150);
            topbar_title.setVisibility(View.VISIBLE);
            button1.setText("返回");
        } else if (y >= 310 && y < 350) {
            title_bar_ly_new.setBackgroundColor(getResources().getColor(
                    R.color.orange));
            title_bar_ly_new.getBackground().setAlpha(170);
            topbar_title.setVisibility(View.VISIBLE);
            button1.setText("返回");
        } else if (y >= 350 && y < 390) {
            title_bar_ly_new.setBackgroundColor(getResources().getColor(
                    R.color.orange));
            title_bar_ly_new.getBackground().setAlpha(200);
            topbar_title.setVisibility(View.VISIBLE);
            button1.setText("返回");
        } else if (y >= 390 && y < 430) {
            title_bar_ly_new.setBackgroundColor(getResources().getColor(
                    R.color.orange));
            title_bar_ly_new.getBackground().setAlpha(230);
            topbar_title.setVisibility(View.VISIBLE);
            button1.setText("返回");
        } else if (y >= 430) {
            title_bar_ly_new.setBackgroundColor(getResources().getColor(
                    R.color.orange));
            title_bar_ly_new.getBackground().setAlpha(255);
            topbar_title.setVisibility(View.VISIBLE);
            button1.setText("返回");
        } else {
            title_bar_ly_new.setBackgroundColor(getResources().getColor(
                    R.color.orange));
            title_bar_ly_new.getBackground().setAlpha(1);
            topbar_title.setVisibility(View.GONE);
            button1.setText("");
        }
    }

}
