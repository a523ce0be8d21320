/*
 * Shows one want-to-buy listing read-only. It has no tonnage field, and its usage fields come from
 * kilometreName and workingName. onCreate inflates the layout and parses the JSON string from the
 * "json" extra. It then fills each TextView in turn, mapping status and isEnter codes to labels.
 * The hotline from SHSApplication replaces phoneNum before the dial button's listener is attached,
 * so tapping it dials that number.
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

public class ToBuyZiInfoActivity extends BasicActivity {

    /**
     * Placeholder only: onCreate replaces it with getTel400() before the listener that reads it is
     * set.
     */
    private String phoneNum = "400-000-0000" ;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_buy_zi_info);

        Bundle bundle = getIntent().getExtras();
        // The listing must arrive as one JSON object string under the "json" extra.
        String json = bundle.getString("json");
        phoneNum = SHSApplication.getInstance().getTel400();
        //解析数据
        try {
            // getString throws JSONException for any missing key. That stops filling at that
            // field, leaves later views with layout text and skips attaching the dial listener.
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
            String brandModel = result.getString("brandnames");
            TextView brandModelTV = (TextView) findViewById(R.id.brand);
            brandModelTV.setText(brandModel);
            String priceRangeName = result.getString("price");
            TextView priceRangeNameTV = (TextView) findViewById(R.id.price);
            // 万元 (ten thousand yuan) is appended to the price string as received, and 台 to the
            // count below.
            priceRangeNameTV.setText(priceRangeName+"万元");
            String num = result.getString("num");
            TextView contant = (TextView) findViewById(R.id.num);
            contant.setText(num+"台");
            String createtime = result.getString("createtime");
            TextView pubTime = (TextView) findViewById(R.id.pubTime);
            // Takes the text between the first '-' and the first 'T'. For "YYYY-MM-DDThh:mm:ss"
            // that is substring(5, 10), which gives "MM-DD".
            pubTime.setText(createtime.substring(createtime.indexOf("-")+1,createtime.indexOf("T")));
            String status = result.getString("status");
            TextView statu = (TextView) findViewById(R.id.statu);
            // "1" gives orange 求购中 (still wanted) and "2" gives grey 已购买 (bought). Any other
            // status keeps the layout's text.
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
            // isEnter "0" shows 否 (no) and "1" shows 是 (yes); otherwise tv_jk keeps its layout
            // text.
            if("0".equals(isEnter)){
                tv_jk.setText("否");
            }else if("1".equals(isEnter)){
                tv_jk.setText("是");
            }
            TextView tv_xs = (TextView) findViewById(R.id.tv_xs);
            // tv_xs is filled from kilometreName here, and tv_gk from workingName.
            tv_xs.setText(result.getString("kilometreName"));
            TextView tv_gk = (TextView) findViewById(R.id.tv_gk);
            tv_gk.setText(result.getString("workingName"));

            TextView contactTel = (TextView) findViewById(R.id.contactTel);
            contactTel.setText(phoneNum);
            TextView telphone = (TextView) findViewById(R.id.telphone);
            telphone.setOnClickListener(new View.OnClickListener() {
                @Override @Instrumented public void onClick(View v) {
                    // The GrowingIO agent records the click before the dial intent starts.
                    VdsAgent.onClick(this, v);
                    // Opens the dialer pre-filled with the hotline; ACTION_DIAL does not place the
                    // call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                    startActivity(intent);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
