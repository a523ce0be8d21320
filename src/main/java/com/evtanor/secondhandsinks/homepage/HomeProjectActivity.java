/*
 * Shows a pull-to-refresh list of articles fetched page by page from a remote API, and opens a
 * detail screen when an item is tapped. requestPage and the what code tie the flow together. A
 * pull from the top or a "homeproject" broadcast resets requestPage to 1 and calls loadData(0),
 * while a pull from the bottom increments it and calls loadData(1). A successful response is
 * posted to handler, which parses the JSON array into DvisoryBean objects and either replaces (0)
 * or extends (1) list, the same list the adapter displays. Empty or failed loads stop the spinner
 * and undo the page increment of an append.
 */
package com.evtanor.secondhandsinks.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.ProjectAdapter;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.bean.DvisoryBean;
import com.evtanor.secondhandsinks.bean.ManNewBean;
import com.evtanor.secondhandsinks.dvisory.DvisoryActivity;
import com.evtanor.secondhandsinks.dvisory.DvisoryEquipmentActivity;
import com.evtanor.secondhandsinks.dvisory.DvisoryProjectActivity;
import com.evtanor.secondhandsinks.utility.SharedPrefsUtil;
import com.evtanor.secondhandsinks.utility.SwipyRefreshLayout;
import com.evtanor.secondhandsinks.utility.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 工程信息列表
 */
public class HomeProjectActivity extends BasicActivity implements
        SwipyRefreshLayout.OnRefreshListener {
    public SwipyRefreshLayout swipeLayout;
    private ProjectAdapter adapter;

    private Button button2;
    private Button button3;
    public ListView datalist;
    /**
     * Shared with ProjectAdapter. It is changed only inside handler and is always followed by
     * notifyDataSetChanged, so the adapter never sees an unannounced change.
     */
    private List<DvisoryBean> list = new ArrayList<DvisoryBean>();
    /**
     * 1-based page index sent as pageIndex. It is raised before a bottom load and lowered again if
     * that load fails or returns nothing.
     */
    private int requestPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_project);

        swipeLayout = (SwipyRefreshLayout) this.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        // BOTH allows pulls from the top and the bottom, and onRefresh tells the two apart by the
        // direction it receives.
        swipeLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);// 设置加载样式
        // 设置刷新小圆圈的颜色
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
        datalist = (ListView) findViewById(R.id.datalist);

        adapter = new ProjectAdapter(this, list);
        datalist.setAdapter(adapter);

        datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the item's id as a string under the same id as key, then passes that id
                // as a string extra as well.
                SharedPrefsUtil.putValue(HomeProjectActivity.this, list.get(i).getId()+"", list.get(i).getId()+"");
                Intent intent=new Intent(HomeProjectActivity.this, DvisoryActivity.class);
                intent.putExtra("titletrue","工程信息");
                intent.putExtra("title",list.get(i).getTitle());
                intent.putExtra("id",list.get(i).getId()+"");
                intent.putExtra("image",list.get(i).getImage());
                intent.putExtra("newlog","0");
                startActivity(intent);
            }
        });
        button3 = (Button)findViewById(R.id.button3);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_tab=new Intent(HomeProjectActivity.this,DvisoryProjectActivity.class);
                // Both buttons pass newId "45", the same value loadData sends as categoryIds.
                intent_tab.putExtra("newId","45");
                startActivity(intent_tab);
            }
        });

         button2= (Button)findViewById(R.id.button2);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_tab=new Intent(HomeProjectActivity.this,DvisoryEquipmentActivity.class);
                intent_tab.putExtra("newId","45");
                startActivity(intent_tab);
            }
        });

        initData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeproject");

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity instance.
        registerReceiver(broadcastReceiver,filter);



    }
    protected BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast behaves like a top pull: it goes back to page 1 and replaces the whole
            // list.
            requestPage=1;
            loadData(0);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
    @Override
    public void initData() {
        loadData(0);
    }

    /**
     * what 0覆盖1添加
     */
    private void loadData(final int what) {
        String url = "https://www.shop.example/api/Article/GetArticleList";
        AjaxParams params = new AjaxParams();
        // Only pageIndex varies between calls. The other three parameters are fixed.
        params.put("pageIndex", requestPage + "");
        params.put("pageSize", "0");
        params.put("terminalType", "TT03");
        params.put("categoryIds", "45");
        http.get(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                ManNewBean manbean = new ManNewBean();
                // The data field arrives as a string, which handler later casts and parses as a
                // JSON array.
                manbean = JSON.parseObject(t, ManNewBean.class);

                if (manbean.isSuccess()) {
                    // Data equal to the text "null" means this page has no items. For example,
                    // after page 2 is shown, a bottom pull asks for page 3; an empty reply steps
                    // requestPage back to 2, so the next pull asks for page 3 again.
                    if (!manbean.getData().equals("null")) {
                        // Handing the payload to handler moves parsing and the list update onto
                        // the handler's thread.
                        Message msg = HomeProjectActivity.this.handler.obtainMessage();
                        msg.what = what;
                        msg.obj = manbean.getData();
                        HomeProjectActivity.this.handler.sendMessage(msg);
                    } else {
                        Toast.makeText(HomeProjectActivity.this, "敬请期待",
                                Toast.LENGTH_SHORT).show();
                        swipeLayout.setRefreshing(false);
                        if (what == 1) {
                            requestPage--;
                        }
                    }
                } else {
                    Toast.makeText(HomeProjectActivity.this, manbean.getMessage(),
                            Toast.LENGTH_SHORT).show();
                    swipeLayout.setRefreshing(false);
                    if (what == 1) {
                        requestPage--;
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                swipeLayout.setRefreshing(false);
                // A failure keeps the list unchanged. For an append it restores requestPage, for
                // example from 3 back to 2, so the next bottom pull retries the same page.
                if (what == 1) {
                    requestPage--;
                }
            }

        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // A zero delay still defers the reload to a later turn of the message loop instead of
            // running it inside the refresh callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    requestPage = 1;
                    loadData(0);
                }

            }, 0);
        }
        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            // Incremented before the request so loadData sends the next page number. The empty and
            // failure paths undo this.
            requestPage++;
            loadData(1);
        }
    }

    /**
     * Created while the activity is constructed, which happens on the main thread, so this
     * no-argument Handler runs handleMessage there.
     */
    private Handler handler =  new Handler(){
        public void handleMessage(android.os.Message msg) {
            // The whole page is parsed into res first, so list is touched only after parsing has
            // finished.
            List<DvisoryBean> res=new ArrayList<DvisoryBean>();
            JSONArray array=JSON.parseArray((String) msg.obj);
            for(int i=0;i<array.size();i++){
                DvisoryBean dvisoryBean=new DvisoryBean();
                dvisoryBean= JSON.parseObject(array.getString(i), DvisoryBean.class);

                res.add(dvisoryBean);
            }
            switch (msg.what) {
                case 0:
                    // Replace mode: after a top pull or broadcast the list holds page 1 alone.
                    list.clear();
                    list.addAll(res);


                break;
                case 1:
                    list.addAll(res);

                break;
                default:
                    break;
            }

            adapter.notifyDataSetChanged();

            // Called after both replace and append, so a successful load ends the spinner for
            // either pull direction.
            swipeLayout.setRefreshing(false);
        };
    };
}
