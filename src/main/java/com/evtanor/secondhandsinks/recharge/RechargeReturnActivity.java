/*
 * Shows the member's refundable orders and submits a refund for the ones picked. onCreate reads
 * the refund amount from the intent extras, wires the two buttons and pull-to-refresh, then calls
 * loadData, which fetches the order list and rebuilds the adapter; pull-to-refresh calls loadData
 * again. The apply button checks that the list and the adapter's selection are non-empty before
 * ReturnPrice sends the selected ids, joined by changeJson, and a successful submit reloads the
 * list. The link text opens RechargeReturnRecordActivity.
 */
package com.evtanor.secondhandsinks.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.RechargeReturnAdapter;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivityNew;
import com.evtanor.secondhandsinks.utility.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//充值退款页面
@ContentView(R.layout.activity_recharge_return)
public class RechargeReturnActivity extends BasicFragmentActivityNew implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Not injected; looked up in onCreate, and its spinner is stopped in loadData's onFinished.
     */
    private SwipeRefreshLayout swipeLayout;

    @ViewInject(R.id.moreTextView)
    private TextView moreTextView;//查看退款记录

    @ViewInject(R.id.okBtn)
    private Button okBtn;//申请退款

    @ViewInject(R.id.tv_two)
    private TextView tv_two;// 退款金额

    /**
     * Handed to each new adapter that loadData builds; this class never writes to it.
     */
    @ViewInject(R.id.tv_two_two)
    private TextView tv_two_two;// 金额汇总
    @ViewInject(R.id.datalist)
    private ListView datalist;

    /**
     * Built in loadData only after list has been refilled, which is why onClick checks list before
     * calling getAnswer on it.
     */
    private RechargeReturnAdapter recordAdapter;
    /**
     * Holds the raw JSON text of each pageList entry, one string per order; the same list object
     * is given to the adapter.
     */
    private List<String> list = new ArrayList<String>();
    private String refundMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // The extras must carry "refundMoney"; if the activity is started with no extras, bundle
        // is null and the next line throws.
        Bundle bundle = getIntent().getExtras();
        refundMoney = bundle.getString("refundMoney");
        tv_two.setText(refundMoney);
        moreTextView.setOnClickListener(this);
        okBtn.setOnClickListener(this);

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
        datalist = (ListView) findViewById(R.id.datalist);


        // The first fetch; later fetches come from pull-to-refresh and from a successful refund
        // submit.
        loadData();
    }

    /**
     * Fetches the member's refundable orders and rebuilds the adapter from them; a reply whose
     * success flag is false leaves list and adapter untouched.
     */
    public void loadData() {//传一个memberId
        String url = "https://www.shop.example/api/Member/MyReturnOrder";
        RequestParams params = new RequestParams(url);
        params.addHeader("terminaltype", "TT03");
        params.addHeader("esh-version", Tools.getVersionName(this));
        params.addBodyParameter("memberId", SHSApplication.getInstance().getUserId_2());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        // getString returns the nested object's JSON text, which is parsed again
                        // here; pageList is read the same way.
                        JSONObject jsonObject_2 = new JSONObject(jsonObject.getString("data"));//获取到的里面是一个数组pageList下有字段
                        JSONArray jsonArray = new JSONArray(jsonObject_2.getString("pageList"));
                        // Cleared before refilling so that a reload replaces the rows instead of
                        // appending duplicates.
                        list.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(jsonArray.getString(i));
                        }
                        // A new adapter is created on each successful load instead of notifying
                        // the old one.
                        recordAdapter = new RechargeReturnAdapter(RechargeReturnActivity.this, list, tv_two_two);
                        datalist.setAdapter(recordAdapter);
                        recordAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A parse error is dropped silently, so list may keep the entries added before
                    // the bad one; onFinished still stops the spinner.
                    ;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel alike, so the spinner stops
                // whatever the outcome.
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Submits a refund for the ids currently selected in the adapter; callers must make sure that
     * selection is non-empty.
     */
    public void ReturnPrice() {
        String url = "https://www.shop.example/api/Member/SubmitReturnOrder";
        RequestParams params = new RequestParams(url);
        params.addHeader("terminaltype", "TT03");
        params.addHeader("esh-version", Tools.getVersionName(this));
        // changeJson needs at least one entry, which onClick checks before calling this method.
        params.addBodyParameter("payIds", changeJson(recordAdapter.getAnswer()));
        params.addBodyParameter("memberId", SHSApplication.getInstance().getUserId_2());
        params.addBodyParameter("sourceFrom", "TT03");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        // Reloads the refundable list after an accepted submit; the server's
                        // message is shown either way.
                        loadData();//刷新页面接口
                        swipeLayout.setRefreshing(false);
                        VdsAgent.showToast(Toast.makeText(RechargeReturnActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT));
                    } else {
                        VdsAgent.showToast(Toast.makeText(RechargeReturnActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT));
                    }
                } catch (JSONException e) {
                    // An unreadable reply leaves the outcome unknown, so the list is reloaded and
                    // the user is told to check the refund record.
                    loadData();//刷新页面接口
                    VdsAgent.showToast(Toast.makeText(RechargeReturnActivity.this, "提交结果未知，请查看退款记录", Toast.LENGTH_SHORT));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                VdsAgent.showToast(Toast.makeText(RechargeReturnActivity.this, "网络异常...", Toast.LENGTH_SHORT));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /* 将集合轮询转换为字符串 */
    public String changeJson(Map<Integer, String> map) {//把map里的值用逗号拼接成字符串
        // Joins the map's values in the order its keySet yields them, e.g. {1:"a12", 4:"b7"}
        // builds "a12,b7," and then "a12,b7".
        StringBuilder stringBuilder = new StringBuilder();
        for (Integer i : map.keySet()) {
            stringBuilder.append(new StringBuilder().append(map.get(i)).append(",").toString());
        }
        // Removes only the trailing comma; on an empty map lastIndexOf returns -1 and deleteCharAt
        // throws, so the map must not be empty.
        stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
        return stringBuilder.toString();
    }

    @Override
    public void onRefresh() {
        // A delay of 0 queues loadData as a separate main-thread message instead of running it
        // inside the refresh callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();//刷新页面接口
            }
        }, 0);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Passes the click to VdsAgent before handling it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.moreTextView:
                Intent intent = new Intent(this, RechargeReturnRecordActivity.class);//查看退款记录
                startActivity(intent);
                break;
            case R.id.okBtn:
                // With no rows loaded, recordAdapter may still be null, so this check has to come
                // before getAnswer.
                if (list.size() == 0) {
                    VdsAgent.showToast(Toast.makeText(this, "没有可选择的订单", Toast.LENGTH_SHORT));
                } else {
                    // Both tests check the same thing: no order has been selected.
                    if (recordAdapter.getAnswer().isEmpty() || recordAdapter.getAnswer().size() == 0) {
                        VdsAgent.showToast(Toast.makeText(this, "请选择订单", Toast.LENGTH_SHORT));
                    } else {
                        ReturnPrice();
                    }
                }
                break;
            default:
                break;
        }
    }
}
