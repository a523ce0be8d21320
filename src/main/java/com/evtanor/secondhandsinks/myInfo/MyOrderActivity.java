/*
 * Lists the signed-in member's orders and supports pull-to-refresh. onCreate wires the refresh
 * listener and the fee-rules link, then calls requestByPost, which asks the server for the orders
 * by getUserId_2. The reply then shows the kong empty view, binds a new OrderAdapter over res, or
 * toasts the server message. onRefresh clears the shown rows and fetches again. Leaving by the
 * hardware back key or the top-bar back button sends a discover broadcast before finishing.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.OrderAdapter;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.day.AuctionDayWedActivity;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyOrderActivity extends BasicActivity
        implements SwipeRefreshLayout.OnRefreshListener {
    private ListView datalist;
    /**
     * data decides the empty case and res feeds the adapter; each comes from its own getList call
     * on the same data text.
     */
    private List<Map<String, Object>> res, data;
    private OrderAdapter adapter;
    private TextView kong, button2;
    private SwipeRefreshLayout swipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);

        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);

        button2 = (TextView) findViewById(R.id.button2);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(MyOrderActivity.this, AuctionDayWedActivity.class);
                intent2.putExtra("url", "http://m.auction.example/Htmlpage/serviceRule.html");
                intent2.putExtra("title", "成交及服务费规则");
                startActivity(intent2);
            }
        });

        kong = (TextView) findViewById(R.id.kong);
        // The first load runs without the spinner, which only shows once the user pulls; each
        // reply, good or failed, turns it off.
        requestByPost();
    }

    /**
     * Fetches orders for getUserId_2. data is parsed from "data" once success is confirmed. res
     * and the adapter are created only for a non-empty successful list.
     */
    @SuppressLint("NewApi")
    private void requestByPost() {
        String url = "https://www.auction.example/api/Member/GetOrderList";
        String uid = SHSApplication.getInstance().getUserId_2();
        AjaxParams params = new AjaxParams();
        params.put("memberId",uid);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Stopped before parsing, so the spinner ends even when the result is not a
                // success.
                swipeLayout.setRefreshing(false);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)) {
                    //得到data内容
                    data = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    // An empty list only shows kong; no adapter is set, so any adapter and rows
                    // bound earlier stay in place.
                    if (data.size() == 0) {
                        kong.setVisibility(View.VISIBLE);
                    } else {
                        //得到data内容
                        res = JsonChangeTools.getList(resultsuccess.get("data").toString());

                        Log.e("ttttttt", "" + t);
                        Log.e("fasfas", "" + resultsuccess);
                        // Each non-empty reply builds a new OrderAdapter over a freshly parsed res
                        // and replaces the previous one.
                        datalist = (ListView) findViewById(R.id.datalist);
                        adapter = new OrderAdapter(MyOrderActivity.this, res);
                        //通过适配器绑定数据，让列表显示。
                        datalist.setAdapter(adapter);
                    }
                } else {
                    // On a failed result the server's message is shown and the list is left
                    // unchanged.
                    Toast.makeText(MyOrderActivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                swipeLayout.setRefreshing(false);
                // A network failure only stops the spinner and shows a toast, so rows cleared by
                // onRefresh stay empty until a later reply.
                Toast.makeText(MyOrderActivity.this,"网络异常...",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Before a successful reply data is null, and only a new request is sent. With orders
     * shown, res is cleared and the adapter notified, so the list empties until a reply binds a
     * new adapter. The spinner is stopped when the request answers.
     */
    @Override
    public void onRefresh() {
        if (data == null || data.size() == 0) {
            requestByPost();
        } else {
            res.clear();
            requestByPost();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down event of BACK is consumed, with the same broadcast and finish as
        // onClickBackBtn; other keys go to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event
                .getKeyCode() == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
            Intent intent = new Intent();
            intent.setAction("discover");
            sendBroadcast(intent);
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClickBackBtn(View v) {
        Intent intent = new Intent();
        intent.setAction("discover");
        sendBroadcast(intent);
        finish();
    }
}
