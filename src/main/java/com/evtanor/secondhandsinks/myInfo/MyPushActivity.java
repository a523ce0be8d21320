/*
 * Lists the posts released by the current user, twenty per page, and opens the matching edit
 * screen for a tapped post. loadData1 fetches a page through xUtils and, on success, passes the
 * data text to handler2. handler2 parses that text into DvisoryBean rows and either replaces or
 * appends to list1, depending on msg.what. requestPage is shared: a top pull or a "push" broadcast
 * resets it to 1, and a bottom pull advances it before requesting. Every failure path of an append
 * takes the page back. Back navigation sends a "discover" broadcast before finishing.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.MyPushAdapter;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.bean.DvisoryBean;
import com.evtanor.secondhandsinks.bean.ManNewBean;
import com.evtanor.secondhandsinks.dvisory.DvisoryEquipmentUpdateActivity;
import com.evtanor.secondhandsinks.dvisory.DvisoryFaultUpdateActivity;
import com.evtanor.secondhandsinks.dvisory.DvisoryFittingUpdateActivity;
import com.evtanor.secondhandsinks.dvisory.DvisoryJobUpdateActivity;
import com.evtanor.secondhandsinks.dvisory.DvisoryProjectUpdateActivity;
import com.evtanor.secondhandsinks.dvisory.DvisoryRecruitmentUpdateActivity;
import com.evtanor.secondhandsinks.utility.SwipyRefreshLayout;
import com.evtanor.secondhandsinks.utility.SwipyRefreshLayoutDirection;
import com.evtanor.secondhandsinks.utility.Tools;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_mypush)
public class MyPushActivity extends BasicFragmentActivity implements SwipyRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.datalist)
    public ListView datalistAll;
    @ViewInject(R.id.swipe_container)
    public SwipyRefreshLayout swipeLayout;
    /**
     * Rows backing adapter1; handler2 changes this instance in place, so it is never reassigned.
     */
    public List<DvisoryBean> list1 = new ArrayList<DvisoryBean>();
    public MyPushAdapter adapter1;

    public int requestPage = 1;

    @ViewInject(R.id.kong)
    public TextView kong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the @ContentView layout and fills the @ViewInject fields. datalistAll, swipeLayout
        // and kong are null until this runs, so it must come before the lines below.
        x.view().inject(this);
        adapter1 = new MyPushAdapter(MyPushActivity.this, list1);
        datalistAll.setAdapter(adapter1);
        swipeLayout.setOnRefreshListener(this);
        // BOTH lets the layout report top and bottom pulls, which onRefresh maps to a reload and
        // to the next page.
        swipeLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light,
                android.R.color.holo_blue_bright, android.R.color.holo_green_light);

        datalistAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // Routing uses category id and otherType. Category 45 opens the project screen for
                // "1" and the equipment screen otherwise; 46 opens the job screen for "1" and the
                // recruitment screen otherwise. 48 opens the fitting screen and also passes
                // otherType as type, and 49 opens the fault screen. Each passes the category as
                // newId along with the row id; any other category does nothing.
                if (list1.get(i).getFksys_categoryid().equals("45")) {
                    if (list1.get(i).getOtherType().equals("1")) {

                        Intent intent = new Intent(MyPushActivity.this, DvisoryProjectUpdateActivity.class);
                        intent.putExtra("newId", "45");
                        intent.putExtra("id", list1.get(i).getId());
                        startActivity(intent);
                    } else {

                        Intent intent = new Intent(MyPushActivity.this, DvisoryEquipmentUpdateActivity.class);
                        intent.putExtra("newId", "45");
                        intent.putExtra("id", list1.get(i).getId());
                        startActivity(intent);
                    }
                } else if (list1.get(i).getFksys_categoryid().equals("46")) {
                    if (list1.get(i).getOtherType().equals("1")) {

                        Intent intent = new Intent(MyPushActivity.this, DvisoryJobUpdateActivity.class);
                        intent.putExtra("newId", "46");
                        intent.putExtra("id", list1.get(i).getId());
                        startActivity(intent);
                    } else {

                        Intent intent = new Intent(MyPushActivity.this, DvisoryRecruitmentUpdateActivity.class);
                        intent.putExtra("newId", "46");
                        intent.putExtra("id", list1.get(i).getId());
                        startActivity(intent);
                    }
                } else if (list1.get(i).getFksys_categoryid().equals("48")) {
                    Intent intent = new Intent(MyPushActivity.this, DvisoryFittingUpdateActivity.class);
                    intent.putExtra("newId", "48");
                    intent.putExtra("id", list1.get(i).getId());
                    intent.putExtra("type", list1.get(i).getOtherType());
                    startActivity(intent);
                } else if (list1.get(i).getFksys_categoryid().equals("49")) {
                    Intent intent = new Intent(MyPushActivity.this, DvisoryFaultUpdateActivity.class);
                    intent.putExtra("newId", "49");
                    intent.putExtra("id", list1.get(i).getId());
                    startActivity(intent);
                }
            }
        });
        // The first load requests page 1 and replaces the list.
        loadData1(0);
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("push");
        // Paired with the unregisterReceiver call in onDestroy, so each activity instance
        // registers once.
        registerReceiver(broadcastReceiver, filter1);
    }

    //接口2的请求方法
    public void loadData1(final int what) {

        String url = "https://www.ershouhui.com/api/Article/GetMyReleased";
        RequestParams params = new RequestParams(url);
        // The headers carry the terminal type and the app version name, and the page size is fixed
        // at 20 here.
        params.addHeader("terminaltype", "TT03");
        params.addHeader("esh-version", Tools.getVersionName(MyPushActivity.this));
        params.addBodyParameter("pageIndex", requestPage + "");
        params.addBodyParameter("pageSize", "20");
        params.addBodyParameter("createUserId", SHSApplication.getInstance().getUserId_2());
        Log.e("params", params.toString() + "");
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ManNewBean manbean = new ManNewBean();
                // The data field arrives as text. The literal "null" counts as no page: a toast is
                // shown, the indicator is stopped and an append is undone.
                manbean = JSON.parseObject(result, ManNewBean.class);
                if (manbean.isSuccess()) {
                    if (manbean.getData().equals("null")) {
                        Toast toast = Toast.makeText(MyPushActivity.this, "敬请期待", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }

                        swipeLayout.setRefreshing(false);
                        if (what == 1) {
                            // Only an append advanced requestPage, so only it steps back. For
                            // example, a bottom pull from page 3 requests page 4 and returns to 3
                            // when nothing arrives.
                            requestPage--;
                        }
                    } else {
                        // This path leaves the indicator running; handler2 stops it after the rows
                        // are applied.
                        Message msg = handler2.obtainMessage();
                        msg.what = what;
                        msg.obj = manbean.getData();
                        handler2.sendMessage(msg);
                    }
                } else {
                    Toast toast = Toast.makeText(MyPushActivity.this, manbean.getMessage(), Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    swipeLayout.setRefreshing(false);
                    if (what == 1) {
                        requestPage--;
                    }
                }

            }

            // An error ends the refresh indicator and takes back the page a pull-up advanced;
            // cancellation and completion are ignored.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                swipeLayout.setRefreshing(false);
                if (what == 1) {
                    requestPage--;
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Parses the data text as a JSON array and maps each element to a DvisoryBean before applying
     * the page by msg.what: 0 clears then adds, 1 appends.
     */
    private Handler handler2 = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            List<DvisoryBean> res = new ArrayList<DvisoryBean>();

            JSONArray array = JSON.parseArray((String) msg.obj);
            for (int i = 0; i < array.size(); i++) {
                DvisoryBean dvisoryBean = new DvisoryBean();
                dvisoryBean = JSON.parseObject(array.getString(i), DvisoryBean.class);
                res.add(dvisoryBean);
            }
            // The empty view follows this page alone. An empty appended page shows it even while
            // earlier rows remain in list1.
            if (array.size() == 0) {
                kong.setVisibility(View.VISIBLE);
            } else {

                kong.setVisibility(View.GONE);
            }
            switch (msg.what) {
                case 0:
                    list1.clear();
                    list1.addAll(res);
                    break;
                case 1:
                    list1.addAll(res);
                    break;
            }
            adapter1.notifyDataSetChanged();
            // Ends the refresh indicator for a delivered page; the other answers end it in loadData1.
            swipeLayout.setRefreshing(false);
        }

        ;
    };

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // TOP restarts at page 1 and replaces the list. BOTTOM advances the page before requesting
        // and appends. loadData1 takes the page back when no page arrives.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            requestPage = 1;
            loadData1(0);

        }
        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {

            requestPage++;
            loadData1(1);
        }
    }

    /**
     * A "push" broadcast reloads from page 1 and replaces the list, whatever the pull state.
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestPage = 1;

            loadData1(0);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onClickBackBtn(View view) {
        // The title-bar back button sends the "discover" broadcast and then closes the screen.
        Intent intent = new Intent();
        intent.setAction("discover");
        sendBroadcast(intent);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's down event is consumed here, sending the same "discover" broadcast
        // as the title-bar button. Other keys and all up events go to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                Intent intent = new Intent();
                intent.setAction("discover");
                sendBroadcast(intent);
                finish();
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }

    }


}
