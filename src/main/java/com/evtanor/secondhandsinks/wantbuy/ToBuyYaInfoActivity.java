/*
 * Shows one want-to-buy listing read-only. onCreate inflates the layout, parses the JSON string
 * from the "json" intent extra and copies each field into its TextView. The status and isEnter
 * codes become Chinese labels, and the price and count get unit suffixes. The only state kept past
 * onCreate is phoneNum. onCreate overwrites it with the application's hotline before the dial
 * listener is attached, so a tap dials that number.
 */
package com.evtanor.secondhandsinks.wantbuy;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ToBuyYaInfoActivity extends BasicActivity {

    /**
     * Placeholder only: onCreate replaces it with SHSApplication's getTel400() before the click
     * listener that reads it can exist.
     */
    private String phoneNum = "400-000-0000" ;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_buy_ya_info);
        Bundle bundle = getIntent().getExtras();
        // The caller must put the whole listing under the "json" extra as one JSON object string.
        String json = bundle.getString("json");
        phoneNum = SHSApplication.getInstance().getTel400();
        //解析数据
        try {
            // Each getString below throws JSONException when its key is missing. Views filled
            // before that key keep their new text, later ones keep the layout's text, and the dial
            // listener at the end is never attached.
            JSONObject result = new JSONObject(json);
            String equipmentNo = result.getString("equipmentNo");
            TextView equipmentNO = (TextView) findViewById(R.id.equipmentNo);
            equipmentNO.setText(equipmentNo);
            String provinceName = result.getString("provinceName");
            TextView provinceNameTV = (TextView) findViewById(R.id.provinceName);
            provinceNameTV.setText(provinceName);
            String proTypeName = result.getString("protypename");
            TextView proTypeNameTV = (TextView) findViewById(R.id.proTypeName);
            proTypeNameTV.setText(proTypeName);
            String walktype = result.getString("equTypeName");
            TextView walktypeTV = (TextView) findViewById(R.id.walktype);
            walktypeTV.setText(walktype);
            // driveTypeName is shown in the view with id ton, and tonname goes to tonzhen; the
            // local variable names do not follow the keys.
            String tonRangeName = result.getString("driveTypeName");
            TextView tonRangeNameTV = (TextView) findViewById(R.id.ton);
            tonRangeNameTV.setText(tonRangeName);
            String tonRangeNamezhen = result.getString("tonname");
            TextView tonzhen = (TextView) findViewById(R.id.tonzhen);
            tonzhen.setText(tonRangeNamezhen);
            String brandModel = result.getString("brandnames");
            TextView brandModelTV = (TextView) findViewById(R.id.brand);
            brandModelTV.setText(brandModel);
            String priceRangeName = result.getString("price");
            TextView priceRangeNameTV = (TextView) findViewById(R.id.price);
            // Price is shown as received with 万元 (ten thousand yuan) appended, and num below with
            // the counter 台; neither is parsed as a number.
            priceRangeNameTV.setText(priceRangeName+"万元");
            String num = result.getString("num");
            TextView contant = (TextView) findViewById(R.id.num);
            contant.setText(num+"台");
            String createtime = result.getString("createtime");
            TextView pubTime = (TextView) findViewById(R.id.pubTime);
            // Keeps the text between the first '-' and the first 'T'. For "YYYY-MM-DDThh:mm:ss",
            // indexOf("-") is 4 and indexOf("T") is 10, so substring(5, 10) gives "MM-DD".
            pubTime.setText(createtime.substring(createtime.indexOf("-")+1,createtime.indexOf("T")));
            String status = result.getString("status");
            TextView statu = (TextView) findViewById(R.id.statu);
            // "1" shows 求购中 (still wanted) in orange and "2" shows 已购买 (bought) in dark grey. Any
            // other code leaves the layout's default text and color.
            if("1".equals(status)){
                statu.setText("求购中");
                statu.setTextColor(Color.parseColor("#ff6600"));

            }else if("2".equals(status)){
                statu.setText("已购买");
                statu.setTextColor(Color.parseColor("#333333"));

            }

            TextView tv_nx = (TextView) findViewById(R.id.tv_nx);
            tv_nx.setText(result.getString("useYearName"));
            TextView tv_jk = (TextView) findViewById(R.id.tv_jk);
            String isEnter = result.getString("isEnter");
            // isEnter "0" reads 否 (no) and "1" reads 是 (yes); other values leave tv_jk unchanged.
            if("0".equals(isEnter)){
                tv_jk.setText("否");
            }else if("1".equals(isEnter)){
                tv_jk.setText("是");
            }
            TextView tv_xs = (TextView) findViewById(R.id.tv_xs);
            tv_xs.setText(result.getString("hourName"));

            TextView contactTel = (TextView) findViewById(R.id.contactTel);
            contactTel.setText(phoneNum);
            TextView telphone = (TextView) findViewById(R.id.telphone);

            telphone.setOnClickListener(new View.OnClickListener() {
                @Override @Instrumented public void onClick(View v) {
                    // Reports the click to the GrowingIO agent before acting on it.
                    VdsAgent.onClick(this, v);
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                    startActivity(intent);
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
