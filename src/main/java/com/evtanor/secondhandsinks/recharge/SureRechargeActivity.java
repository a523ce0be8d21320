/*
 * Shows a confirmation screen for a daily auction listing, where the seller picks a start price
 * and a keep price as percentages of a reference price loaded from the server. onCreate reads the
 * product id, detection flag and a mode flag ("log") from the intent, sets the default ratios 60
 * and 85, and calls GetReferPriceLadder, whose reply fills tv_two and both computed prices. Plus
 * and minus taps in onClick move a ratio by one point within 60–80 or 85–95, recompute its price
 * from tv_two, store it in stateqp or statebl, and blink it with highlightPrice. The confirm
 * button runs requestByPosta, and only a verified account reaches ConfirmDayAuction, which submits
 * the stored prices.
 */
package com.evtanor.secondhandsinks.recharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivityNew;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.Tools;
import com.evtanor.secondhandsinks.verified.CertifiedAvtivity;
import com.evtanor.secondhandsinks.verified.SignComFirstCertAvtivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 日拍充值确认页面
 *
 */
@ContentView(R.layout.activity_sure_recharge)
public class SureRechargeActivity extends BasicFragmentActivityNew implements View.OnClickListener {

    /**
     * Plus button for the start-price ratio; it and its wrapper ll_qp_jia run identical branches
     * in onClick, so a tap on either steps the ratio.
     */
    @ViewInject(R.id.ib_qp_jia)
    private ImageButton ib_qp_jia;
    /**
     * Minus button for the start-price ratio; onCreate grays it because the ratio starts at its
     * lower bound of 60.
     */
    @ViewInject(R.id.ib_qp_jian)
    private ImageButton ib_qp_jian;
    /**
     * Plus button for the keep-price ratio, paired with the wrapper ll_bl_jia in onClick.
     */
    @ViewInject(R.id.ib_bl_jia)
    private ImageButton ib_bl_jia;
    /**
     * Minus button for the keep-price ratio; grayed in onCreate since 85 is the lowest keep ratio
     * the steppers allow.
     */
    @ViewInject(R.id.ib_bl_jian)
    private ImageButton ib_bl_jian;
    /**
     * Holds the start-price ratio as integer text; onClick reads it back with Integer.valueOf, so
     * the ratio lives only in this view and must always contain a whole number.
     */
    @ViewInject(R.id.tv_qp_bi)
    private TextView tv_qp_bi;
    /**
     * Displays the start price computed from tv_two and the ratio; it blinks after each change.
     */
    @ViewInject(R.id.tv_qp_jia)
    private TextView tv_qp_jia;
    /**
     * Holds the keep-price ratio as integer text, kept between 85 and 95 by the bound checks in
     * onClick.
     */
    @ViewInject(R.id.tv_bl_bi)
    private TextView tv_bl_bi;
    /**
     * Displays the keep price computed from tv_two and the keep ratio.
     */
    @ViewInject(R.id.tv_bl_jia)
    private TextView tv_bl_jia;
    /**
     * Confirm button; it starts the verification check in requestByPosta rather than submitting
     * directly.
     */
    @ViewInject(R.id.okBtn)
    private Button okBtn;
    /**
     * The four wrapper layouts take the same taps as their image buttons; their backgrounds switch
     * between R.color.lightzi when a bound was hit and R.drawable.hui_kuang_push once that
     * direction can move again.
     */
    @ViewInject(R.id.ll_bl_jia)
    private LinearLayout ll_bl_jia;
    @ViewInject(R.id.ll_bl_jian)
    private LinearLayout ll_bl_jian;
    @ViewInject(R.id.ll_qp_jia)
    private LinearLayout ll_qp_jia;
    @ViewInject(R.id.ll_qp_jian)
    private LinearLayout ll_qp_jian;

    /**
     * Holds the reference price from the server's manualPrice field; every recalculation in
     * onClick parses this text with Double.valueOf, so it is the base of both prices.
     */
    @ViewInject(R.id.tv_two)
    private TextView tv_two;

    /**
     * Product id from the intent extra "id", sent as productId when loading the price and as
     * ProductId when confirming.
     */
    private String id;
    /**
     * Detection flag from the intent, passed unchanged as IsDetected to both server calls.
     */
    private String isDetected;

    //起拍价+比例
    private List<String> listqpkey = new ArrayList<>();

    private List<String> listqpvalue = new ArrayList<>();
    //保留价+比例
    private List<String> listblkey = new ArrayList<>();

    private List<String> listblvalue = new ArrayList<>();
    /**
     * Formatted start price submitted as StartPrice; it stays "0" until the price reply or a
     * stepper tap overwrites it.
     */
    private String stateqp = "0";
    /**
     * Formatted keep price submitted as KeepPrice; it stays empty until the price reply or a
     * stepper tap sets it.
     */
    private String statebl = "";
    private String keepPriceKey, keepPriceValue, startPriceKey, startPriceValue;

    /**
     * Mode flag from the intent extra "log", sent as NoBidAuctionIsRecharge; after a successful
     * confirm, "1" opens the recharge screen and any other value broadcasts refreshes and closes
     * this screen.
     */
    private String log;
    /**
     * Id taken from the price reply and forwarded to RechargeActivityBeat as appAucId; empty until
     * that reply arrives.
     */
    private String appAucId = "";

    /**
     * Raw manualPrice string from the price reply, sent back unchanged as AucManualPrice, while
     * tv_two holds the same value for display and parsing.
     */
    private String AucManualPrice = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SHSApplication.getInstance().addDestoryActivity(this, "SureRechargeActivity");
        // Binds the @ViewInject fields and applies the @ContentView layout; every view access
        // below depends on this running first, or the fields would still be null.
        x.view().inject(this);
        // Extras are read straight from getExtras(), so the caller has to supply a bundle carrying
        // "log", "id" and "isDetected".
        log = getIntent().getExtras().getString("log");
        // Default start ratio 60 is the lowest the minus branch allows, which is why the
        // start-price minus controls are grayed right away.
        tv_qp_bi.setText("60");
        ib_qp_jian.setBackground(getResources().getDrawable(
                R.drawable.recharge_no_jian));
        ll_qp_jian.setBackground(getResources().getDrawable(
                R.color.lightzi));

        ib_bl_jian.setBackground(getResources().getDrawable(
                R.drawable.recharge_no_jian));
        ll_bl_jian.setBackground(getResources().getDrawable(
                R.color.lightzi));

        // Default keep ratio 85 is the keep lower bound, so the keep minus controls were grayed
        // just above for the same reason.
        tv_bl_bi.setText("85");
        okBtn.setOnClickListener(this);
        ll_qp_jian.setOnClickListener(this);
        ll_qp_jia.setOnClickListener(this);
        ll_bl_jian.setOnClickListener(this);
        ll_bl_jia.setOnClickListener(this);
        ib_qp_jian.setOnClickListener(this);
        ib_qp_jia.setOnClickListener(this);
        ib_bl_jian.setOnClickListener(this);
        ib_bl_jia.setOnClickListener(this);
        // id and isDetected have to be read before GetReferPriceLadder runs, because that request
        // sends them.
        id = getIntent().getExtras().getString("id");
        isDetected = getIntent().getExtras().getString("isDetected");
        // The request is asynchronous; until its reply arrives, tv_two and both price views show
        // their layout text and stateqp/statebl keep their initial values.
        GetReferPriceLadder();

    }

    /**
     * Routes the eight stepper controls and the confirm button. Each stepper first tests its
     * bound: at the limit it only grays that direction and leaves the ratio alone; otherwise it
     * re-enables the opposite direction, moves the ratio by one and recomputes price = tv_two ×
     * ratio / 100 through df. Example: tv_two 10000 and start ratio 60, a plus tap gives ratio 61
     * and price 6100.00.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ib_qp_jia:

                // The bound is tested before stepping, so the tap that moves 79 to 80 leaves the
                // plus styled as active; the next tap at 80 grays it and changes nothing.
                if (Integer.valueOf(tv_qp_bi.getText().toString()) == 80) {
                    ib_qp_jia
                            .setBackground(getResources().getDrawable(
                                    R.drawable.recharge_no_jia));
                    ll_qp_jia
                            .setBackground(getResources().getDrawable(
                                    R.color.lightzi));
                } else {
                    // Having stepped up, stepping down is possible again, so the minus button and
                    // its wrapper get their active look back.
                    ib_qp_jian
                            .setBackground(getResources().getDrawable(
                                    R.drawable.recharge_sure_jian));
                    ll_qp_jian
                            .setBackground(getResources().getDrawable(
                                    R.drawable.hui_kuang_push));
                    // The ratio text is written before the price line because the next statement
                    // parses the new ratio back out of tv_qp_bi.
                    tv_qp_bi.setText(""
                            + (Integer.valueOf(tv_qp_bi.getText().toString()) + 1));
                    // With tv_two 10000 and the new ratio 61, this shows 10000 × 0.61 = "6100.00".
                    tv_qp_jia.setText(""
                            + df.format(
                            Double.valueOf(tv_two.getText().toString())
                                    * (Double.valueOf(tv_qp_bi.getText().toString()) / 100.0)));
                    highlightPrice(Color.parseColor("#FF6600"), tv_qp_jia);
                    // The submitted start price is recomputed with the same formula, so it matches
                    // the text shown in tv_qp_jia.
                    stateqp = "" + df.format(Double.valueOf(tv_two.getText().toString().toString()) * (Double.valueOf(tv_qp_bi.getText().toString()) / 100.0));
                }
                break;
            case R.id.ib_qp_jian:
                // 60 is the start-ratio floor; a tap there only grays the minus controls.
                if (Integer.valueOf(tv_qp_bi.getText().toString()) == 60) {
                    ib_qp_jian
                            .setBackground(getResources().getDrawable(
                                    R.drawable.recharge_no_jian));
                    ll_qp_jian
                            .setBackground(getResources().getDrawable(
                                    R.color.lightzi));
                } else {
                    // After stepping down, the plus direction is usable again, so its controls are
                    // re-enabled.
                    ib_qp_jia
                            .setBackground(getResources().getDrawable(
                                    R.drawable.recharge_sure_jia));
                    ll_qp_jia
                            .setBackground(getResources().getDrawable(
                                    R.drawable.hui_kuang_push));
                    tv_qp_bi.setText(""
                            + (Integer.valueOf(tv_qp_bi.getText().toString()) - 1));
                    tv_qp_jia.setText(""
                            + df.format(
                            Double.valueOf(tv_two.getText().toString())
                                    * (Double.valueOf(tv_qp_bi.getText().toString()) / 100.0)));
                    highlightPrice(Color.parseColor("#FF6600"), tv_qp_jia);
                    stateqp = "" + df.format(Double.valueOf(tv_two.getText().toString().toString()) * (Double.valueOf(tv_qp_bi.getText().toString()) / 100.0));
                }
                break;

            case R.id.ib_bl_jia:
                // 95 is the keep-ratio ceiling; a tap there only grays the plus controls.
                if (Integer.valueOf(tv_bl_bi.getText().toString()) == 95) {
                    ib_bl_jia
                            .setBackground(getResources().getDrawable(
                                    R.drawable.recharge_no_jia));
                    ll_bl_jia
                            .setBackground(getResources().getDrawable(
                                    R.color.lightzi));
                } else {
                    ib_bl_jian
                            .setBackground(getResources().getDrawable(
                                    R.drawable.recharge_sure_jian));
                    ll_bl_jian
                            .setBackground(getResources().getDrawable(
                                    R.drawable.hui_kuang_push));
                    tv_bl_bi.setText(""
                            + (Integer.valueOf(tv_bl_bi.getText().toString()) + 1));
                    // Example: tv_two 10000 with keep ratio raised to 86 shows 8600.00.
                    tv_bl_jia.setText(""
                            + df.format(
                            Double.valueOf(tv_two.getText().toString())
                                    * (Double.valueOf(tv_bl_bi.getText().toString()) / 100.0)));
                    highlightPrice(Color.parseColor("#FF6600"), tv_bl_jia);
                    // Stored keep price sent as KeepPrice; same formula as the displayed text.
                    statebl = "" + df.format(Double.valueOf(tv_two.getText().toString().toString()) * (Double.valueOf(tv_bl_bi.getText().toString())/100.0));
                }
                break;
            case R.id.ib_bl_jian:
                // 85 is the keep-ratio floor; at that value the tap only grays the minus controls.
                if (Integer.valueOf(tv_bl_bi.getText().toString()) == 85) {
                    ib_bl_jian
                            .setBackground(getResources().getDrawable(
                                    R.drawable.recharge_no_jian));
                    ll_bl_jian
                            .setBackground(getResources().getDrawable(
                                    R.color.lightzi));
                } else {
                    ib_bl_jia
                            .setBackground(getResources().getDrawable(
                                    R.drawable.recharge_sure_jia));
                    ll_bl_jia
                            .setBackground(getResources().getDrawable(
                                    R.drawable.hui_kuang_push));
                    tv_bl_bi.setText(""
                            + (Integer.valueOf(tv_bl_bi.getText().toString()) - 1));
                    tv_bl_jia.setText(""
                            + df.format(
                            Double.valueOf(tv_two.getText().toString())
                                    * (Double.valueOf(tv_bl_bi.getText().toString()) / 100.0)));
                    highlightPrice(Color.parseColor("#FF6600"), tv_bl_jia);
                    statebl = "" + df.format(Double.valueOf(tv_two.getText().toString().toString()) * (Double.valueOf(tv_bl_bi.getText().toString()) / 100.0));
                }
                break;
            // The wrapper-layout cases repeat the image-button branches line for line, so a change
            // to a bound or formula has to be made in both places.
            case R.id.ll_qp_jia:
                if (Integer.valueOf(tv_qp_bi.getText().toString()) == 80) {
                    ib_qp_jia
                            .setBackground(getResources().getDrawable(
                                    R.drawable.recharge_no_jia));
                    ll_qp_jia
                            .setBackground(getResources().getDrawable(
                                    R.color.lightzi));
                } else {
                    ib_qp_jian
                            .setBackground(getResources().getDrawable(
                                    R.drawable.recharge_sure_jian));
                    ll_qp_jian
                            .setBackground(getResources().getDrawable(
                                    R.drawable.hui_kuang_push));
                    tv_qp_bi.setText(""
                            + (Integer.valueOf(tv_qp_bi.getText().toString()) + 1));
                    tv_qp_jia.setText(""
                            + df.format(
                            Double.valueOf(tv_two.getText().toString())
                                    * (Double.valueOf(tv_qp_bi.getText().toString()) / 100.0)));
                    highlightPrice(Color.parseColor("#FF6600"), tv_qp_jia);
                    stateqp = "" + df.format(Double.valueOf(tv_two.getText().toString().toString()) * (Double.valueOf(tv_qp_bi.getText().toString()) / 100.0));
                }
                break;

            case R.id.ll_qp_jian:
                if (Integer.valueOf(tv_qp_bi.getText().toString()) == 60) {
                    ib_qp_jian
                            .setBackground(getResources().getDrawable(
                                    R.drawable.recharge_no_jian));
                    ll_qp_jian
                            .setBackground(getResources().getDrawable(
                                    R.color.lightzi));
                } else {
                    ib_qp_jia
                            .setBackground(getResources().getDrawable(
                                    R.drawable.recharge_sure_jia));
                    ll_qp_jia
                            .setBackground(getResources().getDrawable(
                                    R.drawable.hui_kuang_push));
                    tv_qp_bi.setText(""
                            + (Integer.valueOf(tv_qp_bi.getText().toString()) - 1));
                    tv_qp_jia.setText(""
                            + df.format(
                            Double.valueOf(tv_two.getText().toString())
                                    * (Double.valueOf(tv_qp_bi.getText().toString()) / 100.0)));
                    highlightPrice(Color.parseColor("#FF6600"), tv_qp_jia);
                    stateqp = "" + df.format(Double.valueOf(tv_two.getText().toString().toString()) * (Double.valueOf(tv_qp_bi.getText().toString()) / 100.0));
                }
                break;

            case R.id.ll_bl_jia:
                if (Integer.valueOf(tv_bl_bi.getText().toString()) == 95) {
                    ib_bl_jia
                            .setBackground(getResources().getDrawable(
                                    R.drawable.recharge_no_jia));
                    ll_bl_jia
                            .setBackground(getResources().getDrawable(
                                    R.color.lightzi));
                } else {
                    ib_bl_jian
                            .setBackground(getResources().getDrawable(
                                    R.drawable.recharge_sure_jian));
                    ll_bl_jian
                            .setBackground(getResources().getDrawable(
                                    R.drawable.hui_kuang_push));
                    tv_bl_bi.setText(""
                            + (Integer.valueOf(tv_bl_bi.getText().toString()) + 1));
                    tv_bl_jia.setText(""
                            + df.format(
                            Double.valueOf(tv_two.getText().toString())
                                    * (Double.valueOf(tv_bl_bi.getText().toString()) / 100.0)));
                    highlightPrice(Color.parseColor("#FF6600"), tv_bl_jia);
                    statebl = "" + df.format(Double.valueOf(tv_two.getText().toString().toString()) * (Double.valueOf(tv_bl_bi.getText().toString()) / 100.0));
                }
                break;

            case R.id.ll_bl_jian:
                if (Integer.valueOf(tv_bl_bi.getText().toString()) == 85) {
                    ib_bl_jian
                            .setBackground(getResources().getDrawable(
                                    R.drawable.recharge_no_jian));
                    ll_bl_jian
                            .setBackground(getResources().getDrawable(
                                    R.color.lightzi));
                } else {
                    ib_bl_jia
                            .setBackground(getResources().getDrawable(
                                    R.drawable.recharge_sure_jia));
                    ll_bl_jia
                            .setBackground(getResources().getDrawable(
                                    R.drawable.hui_kuang_push));
                    tv_bl_bi.setText(""
                            + (Integer.valueOf(tv_bl_bi.getText().toString()) - 1));
                    tv_bl_jia.setText(""
                            + df.format(
                            Double.valueOf(tv_two.getText().toString())
                                    * (Double.valueOf(tv_bl_bi.getText().toString()) / 100.0)));
                    highlightPrice(Color.parseColor("#FF6600"), tv_bl_jia);
                    statebl = "" + df.format(Double.valueOf(tv_two.getText().toString()) * (Double.valueOf(tv_bl_bi.getText().toString()) / 100.0));
                }
                break;

            case R.id.okBtn:
                // Confirmation goes through the member verification check first; submission
                // happens inside requestByPosta's callback.
                requestByPosta();
                break;
            default:
                break;
        }

    }

    //取获得拍卖价梯度列表记录
    public void GetReferPriceLadder() {
        // Loads the reference price for this product with an xUtils GET; the reply sets tv_two,
        // AucManualPrice, appAucId and the two starting prices.
        String url = "https://www.market.example/api/Business/GetReferPriceLadder";
        RequestParams params = new RequestParams(url);
        // Headers identify the terminal type and the app's version name.
        params.addHeader("terminaltype", "TT03");
        params.addHeader("esh-version", Tools.getVersionName(this));
        params.addBodyParameter("productId", id);
        params.addBodyParameter("IsDetected", isDetected);
        params.addBodyParameter("memberId", SHSApplication.getInstance().getUserId_2());
        // The cancel, error and finish callbacks are empty, so a failed or cancelled request shows
        // no message and leaves the price fields at their layout values.
        x.http()
                .get(params, new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            final JSONObject object = new JSONObject(result);
                            // Only a true success flag fills the screen; otherwise the server's
                            // message is shown.
                            if (object.getBoolean("success")) {
                                JSONObject object1 = new JSONObject(object.getString("data"));
                                tv_two.setText(object1.getString("manualPrice"));
                                AucManualPrice = object1.getString("manualPrice");
                                appAucId = object1.getString("id");
                                // The start price uses whatever ratio tv_qp_bi holds when the
                                // reply arrives, normally 60, so manualPrice 10000 gives 6000.00.
                                tv_qp_jia
                                        .setText(""
                                                + df.format(Double.valueOf(object1.getString("manualPrice")) * (Double.valueOf(tv_qp_bi.getText().toString()) / 100.0)));
                                stateqp = "" + df.format(Double.valueOf(object1.getString("manualPrice")) * (Double.valueOf(tv_qp_bi.getText().toString()) / 100.0));
                                // The keep price uses a fixed 0.85 rather than reading tv_bl_bi,
                                // so manualPrice 10000 gives 8500.00 whatever the keep ratio
                                // shows.
                                tv_bl_jia.setText(""+ df.format(Double.valueOf(object1.getString("manualPrice"))*0.85));
                                statebl = "" + df.format(Double.valueOf(object1.getString("manualPrice"))*0.85);
                            } else {
                                Toast toast = Toast.makeText(SureRechargeActivity.this,
                                        object.getString("message"), Toast.LENGTH_SHORT);
                                // A non-null Toast always passes instanceof, so the message is
                                // shown through VdsAgent.showToast; the same pattern recurs
                                // throughout this class.
                                if (!(toast instanceof Toast)) {
                                    toast.show();
                                } else {
                                    VdsAgent.showToast(toast);
                                }
                            }

                        } catch (JSONException e) {
                            // Malformed JSON produces a short "data parse error" toast and leaves
                            // the fields unchanged.
                            VdsAgent.showToast(Toast.makeText(SureRechargeActivity.this, "数据解析异常", Toast.LENGTH_SHORT));
                        }
                    }
                });
    }

    // 确认日拍
    @SuppressLint("NewApi")
    private void ConfirmDayAuction() {
        // Submits the listing using the last computed stateqp and statebl, the raw AucManualPrice
        // and the log flag; it is only reached from requestByPosta when verifyIdcard is "2".
        String url = "https://www.market.example/api/Business/ConfirmDayAuction";
        AjaxParams params = new AjaxParams();
        params.put("CreateUser", SHSApplication.getInstance().getUserId_2());
        params.put("IsDetected", isDetected);
        params.put("KeepPrice", statebl);
        params.put("ProductId", id);
        params.put("StartPrice", stateqp);
        params.put("AucManualPrice", AucManualPrice);
        params.put("NoBidAuctionIsRecharge", log);
        http.post(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        // With log "1" the server's data value becomes the price on
                        // RechargeActivityBeat, together with appAucId and an empty
                        // seeCarMarginId; this screen stays open on that path.
                        if (log.equals("1")) {
                            Intent intent = new Intent(SureRechargeActivity.this,
                                    RechargeActivityBeat.class);
                            intent.putExtra("price", object.get("data").toString());

                            intent.putExtra("appAucId", appAucId);
                            intent.putExtra("seeCarMarginId", "");
                            startActivity(intent);
                        } else {
                            // For any other log value, the "mypublish" and "refesh" broadcasts go
                            // out and the screen closes; receivers must listen for exactly these
                            // action strings.
                            Intent intent = new Intent();
                            intent.setAction("mypublish");
                            sendBroadcast(intent);
                            Intent intentj = new Intent();
                            intentj.setAction("refesh");
                            sendBroadcast(intentj);
                            finish();
                        }
                    } else {

                        // A false success flag shows the server's message and keeps the user on
                        // this screen to retry.
                        Toast toast = Toast.makeText(SureRechargeActivity.this,
                                object.getString("message"), Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                } catch (JSONException e) {
                    VdsAgent.showToast(Toast.makeText(SureRechargeActivity.this, "数据解析异常", Toast.LENGTH_SHORT));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Transport failures show a "network error" toast; nothing is submitted.
                VdsAgent.showToast(Toast.makeText(SureRechargeActivity.this, "网络异常...", Toast.LENGTH_SHORT));
            }
        });
    }

    /**
     * Pattern "######0.00" always prints two decimals and at least one integer digit, e.g. 6000
     * becomes "6000.00" and 0.5 becomes "0.50". As an instance field it is set at construction,
     * before onCreate and onClick use it.
     */
    private DecimalFormat df = new DecimalFormat("######0.00");

    //验证实名状态
    private void requestByPosta() {

        // Fetches the member record with the stored user id and password so the real-name status
        // can gate submission.
        String uid = SHSApplication.getInstance().getUserId_2();
        String pwd = SHSApplication.getInstance().getPassword();
        String url = "https://www.market.example/api/Member/GetMemberById";
        AjaxParams params = new AjaxParams();
        params.put("memberId", uid);
        params.put("pwd", pwd);
        http.post(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                // When success is not true, the callback does nothing, so the confirm tap ends
                // with no visible effect.
                if (resultsuccess.get("success").equals(true)) {

                        // data must be present, not the text "null" and not an empty string before
                        // it is parsed as a nested map.
                        if (resultsuccess.get("data") != null && !"null".equals(resultsuccess.get("data").toString()) && !"".equals(resultsuccess.get("data"))) {
                            Map<String, Object> data = JsonChangeTools
                                    .getMap(resultsuccess.get("data").toString());
                            // verifyIdcard codes handled below: "2" submits, "1" shows a
                            // "verification under review" toast, "3" offers to redo a rejected
                            // verification, and any other value offers to start verification.
                            String verifyIdcard = data.get("verifyIdcard")
                                    .toString();
                            // comOrPerson "0" sends the user to CertifiedAvtivity; every other
                            // value uses SignComFirstCertAvtivity; both paths pass log "3" and
                            // close this screen.
                            if (data.get("comOrPerson").toString().equals("0")) {
                                if ("2".equals(verifyIdcard)) {
                                    // The only route to ConfirmDayAuction.
                                    ConfirmDayAuction();
                                } else if ("1".equals(verifyIdcard)) {
                                    Toast toast = Toast.makeText(
                                            SureRechargeActivity.this,
                                            "实名认证审核中", Toast.LENGTH_SHORT);
                                    if (!(toast instanceof Toast)) {
                                        toast.show();
                                    } else {
                                        VdsAgent.showToast(toast);
                                    }
                                } else if ("3".equals(verifyIdcard)) {
                                    // The dialog says verification failed and asks whether to
                                    // verify again; the listener handed to it opens
                                    // CertifiedAvtivity and finishes this screen.
                                    Alert.displayAlertDialog(SureRechargeActivity.this,
                                            "实名认证未通过", "是否重新实名认证",
                                            new View.OnClickListener() {

                                                @Override
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent(
                                                            SureRechargeActivity.this,
                                                            CertifiedAvtivity.class);
                                                    intent.putExtra("log", "3");
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }, null);
                                } else {
                                    // The dialog says the account is not verified and asks whether
                                    // to verify now; its listener opens the same certification
                                    // screen.
                                    Alert.displayAlertDialog(SureRechargeActivity.this,
                                            "实名未认证", "是否进行实名认证",
                                            new View.OnClickListener() {

                                                @Override
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent(
                                                            SureRechargeActivity.this,
                                                            CertifiedAvtivity.class);
                                                    intent.putExtra("log", "3");
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }, null);
                                }
                            } else {
                                // Same status handling as above, but the dialogs lead to
                                // SignComFirstCertAvtivity.
                                if ("2".equals(verifyIdcard)) {
                                    ConfirmDayAuction();
                                } else if ("1".equals(verifyIdcard)) {
                                    Toast toast = Toast.makeText(
                                            SureRechargeActivity.this,
                                            "实名认证审核中", Toast.LENGTH_SHORT);
                                    if (!(toast instanceof Toast)) {
                                        toast.show();
                                    } else {
                                        VdsAgent.showToast(toast);
                                    }
                                } else if ("3".equals(verifyIdcard)) {
                                    Alert.displayAlertDialog(SureRechargeActivity.this,
                                            "实名认证未通过", "是否重新实名认证",
                                            new View.OnClickListener() {

                                                @Override
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent(
                                                            SureRechargeActivity.this,
                                                            SignComFirstCertAvtivity.class);
                                                    intent.putExtra("log", "3");
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }, null);
                                } else {
                                    Alert.displayAlertDialog(SureRechargeActivity.this,
                                            "实名未认证", "是否进行实名认证",
                                            new View.OnClickListener() {

                                                @Override
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent(
                                                            SureRechargeActivity.this,
                                                            SignComFirstCertAvtivity.class);
                                                    intent.putExtra("log", "3");
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }, null);
                                }
                            }
                        }
                    }
                }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Network failure shows a toast; the user can tap confirm again.
                Toast toast = Toast.makeText(SureRechargeActivity.this, "网络异常...",
                        Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
            }
        });
    }

    /**
     * Blink phase shared by every highlightPrice call; it is only read and flipped inside
     * runOnUiThread runnables, so on the main thread, and it is never reset between calls.
     */
    private boolean change = false;
    /**
     * Created during field initialization on the main thread, so handleMessage runs there; what
     * carries the final color int and obj the TextView to paint.
     */
    public Handler handlerColor = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int type = msg.what;
            TextView nowprice = (TextView) msg.obj;
            nowprice.setTextColor(type);
        }

    };

    /**
     * Makes the price blink by switching its text between transparent and the given color, then
     * leaves it solid. Each call makes its own Timer, whose one background thread runs both tasks
     * in order.
     */
    public void highlightPrice(final int color, final TextView nowprice) {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Color changes are posted to the UI thread because the Timer thread may not touch
                // views.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (change) {
                            change = false;
                            nowprice.setTextColor(Color.TRANSPARENT);
                        } else {
                            change = true;
                            nowprice.setTextColor(color);
                        }

                    }

                });

            }
        };
        // The first toggle comes after 1 ms, then one every 300 ms, so roughly seven toggles fall
        // inside the two-second window.
        timer.schedule(task, 1, 300);

        // At 2000 ms the final color goes through handlerColor and the Timer is cancelled, ending
        // the toggles. Both tasks post to the main looper from the same Timer thread, so this
        // message is queued after every toggle of this timer and the text ends opaque.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                android.os.Message msg = handlerColor.obtainMessage();
                msg.what = color;
                msg.obj = nowprice;
                handlerColor.sendMessage(msg);
                timer.cancel();
            }
        }, 2000);

    }

}
