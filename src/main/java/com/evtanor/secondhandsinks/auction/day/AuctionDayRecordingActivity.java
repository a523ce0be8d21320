/*
 * Lists the tender records of one piece of equipment, identified by the equipmentNo extra, under a
 * header built from other intent extras. loadData sends a paged GET, and its callback hands the
 * parsed page to handler with a mode and the current loadGeneration. handler replaces or appends
 * the contents of list, which backs the adapter. Scrolling to the bottom asks for the next page,
 * but only when the previous page was full. Pull-to-refresh resets to page 1 and bumps
 * loadGeneration, so replies from earlier loads are dropped.
 */
package com.evtanor.secondhandsinks.auction.day;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.AuctionDayRecordingAdapter;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivityNew;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_day_recording)
public class AuctionDayRecordingActivity extends BasicFragmentActivityNew implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeLayout;
    @ViewInject(R.id.datalist)
    private ListView datalist;
    private AuctionDayRecordingAdapter recordAdapter;

    @ViewInject(R.id.tv_one)
    private TextView tv_one;
    @ViewInject(R.id.tv_two)
    private TextView tv_two;
    @ViewInject(R.id.tv_three)
    private TextView tv_three;
    @ViewInject(R.id.tv_four)
    private TextView tv_four;

    /**
     * These five values come from the launching intent's extras in onCreate, which therefore needs
     * extras to be present.
     */
    private String name;
    private String manualPrice;
    private String tenderEndTime;
    private String keepPrice;
    private String equipmentNo;
    /**
     * A reply with exactly this many rows is taken to mean that another page may exist.
     */
    public int pageSize=20;
    /**
     * 1-based page number sent as pageIndex; the scroll handler raises it before requesting, and
     * onLoadFailed lowers it again.
     */
    public int requestPage=1;
    //数据源

    public List<String> list= new ArrayList<String>();

    //加载标志位
    private boolean isLoad=false;

    // Incremented on refresh; responses from an earlier generation are discarded.
    private int loadGeneration=0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        name =getIntent().getExtras().getString("name");
        manualPrice =getIntent().getExtras().getString("manualPrice");
        tenderEndTime =getIntent().getExtras().getString("tenderEndTime");
        keepPrice =getIntent().getExtras().getString("keepPrice");
        equipmentNo =getIntent().getExtras().getString("equipmentNo");


        tv_one.setText(name);
        tv_two.setText("市场评估价："+manualPrice+"万");
        // Every capital "T" becomes a space, so a value shaped like "dateTtime" displays as "date
        // time".
        tv_three.setText("下架时间:"+tenderEndTime.replaceAll("T"," "));
        // keepPrice must parse as a number and is shown divided by 10000, for example "250000" →
        // "25.0万".
        tv_four.setText("保留价："+Double.valueOf(keepPrice)/10000+"万");

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);


        datalist=(ListView) findViewById(R.id.datalist);
        recordAdapter=new AuctionDayRecordingAdapter(this,list);
        datalist.setAdapter(recordAdapter);
        datalist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The bottom is reached when the visible range ends at the last item, for example
                // 12 + 8 == 20 rows. An empty list also matches (0 + 0 == 0), but isLoad is still
                // false then.
                int lastItem=firstVisibleItem+visibleItemCount;
                if(lastItem==totalItemCount){
                    //判断是否已经滑到底部
                    if(isLoad){
                        // 请求返回前不再重复加载下一页
                        isLoad=false;
                        requestPage++;
                        // Mode 1 makes handler append the page instead of replacing the list.
                        loadData(1);
                    }

                }


            }
        });


        initData();
    }


    @Override
    public void initData() {
        // Mode 0 makes handler replace the list with page requestPage, which is 1 at start.
        loadData(0);
    }
    public void loadData(final int what) {
        // Captures the generation at send time so that handler and onLoadFailed can ignore this
        // reply if a refresh happens meanwhile.
        final int generation=loadGeneration;
        String url = "https://www.used-equipment.example/api/Auction/GetProductTenderListByPager";
        RequestParams params = new RequestParams(url);
        params.addHeader("terminaltype", "TT03");
        params.addHeader("esh-version", Tools.getVersionName(this));
        params.addBodyParameter("pageIndex",requestPage+"");
        params.addBodyParameter("pageSize",pageSize+"");
        params.addBodyParameter("equipmentNo",equipmentNo);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                JSONObject ob = null;
                try {
                    ob = new JSONObject(result);
                    if(ob.getBoolean("success")){
                        JSONObject js=new JSONObject(ob.getString("data"));
                        JSONArray json=new JSONArray(js.getString("pageList"));


                        // The message carries the mode in what, the generation in arg1 and the
                        // page array in obj.
                        Message msg = handler.obtainMessage();
                        msg.what =  what;
                        msg.arg1 = generation;
                        msg.obj = json;
                        handler.sendMessage(msg);
                    }else{
                        // When success is false, only the spinner and a toast are handled;
                        // requestPage and isLoad are not restored the way onLoadFailed restores
                        // them.
                        swipeLayout.setRefreshing(false);
                        Toast toast = Toast.makeText( AuctionDayRecordingActivity.this, ob.getString("message"), Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                    }



                } catch (JSONException e) {
                    // A malformed reply is handled the same way as a network error.
                    onLoadFailed(what, generation);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                onLoadFailed(what, generation);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies sent before the latest refresh carry an older generation and change nothing.
            if(msg.arg1!=loadGeneration){
                return;
            }
            List<String> res= new ArrayList<String>();

            try {
                JSONArray array = (JSONArray) msg.obj;
                for (int i=0;i<array.length();i++){

                    res.add(array.getString(i));
                }
                //判断返回的数据条数是否为pageSize，如果等于则可以判断为需要继续加载
                if(array.length()==pageSize){
                    isLoad=true;
                }else{
                    isLoad=false;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }



            // Mode 0 (first load or refresh) replaces the contents; mode 1 (next page) appends.
            switch (msg.what) {
                case 0:
                    list.clear();
                    list.addAll(res);
                    break;
                case 1:
                    list.addAll(res);
                    break;
            }
            //刷新数组适配器
            recordAdapter.notifyDataSetChanged();
            //取消刷新
            swipeLayout.setRefreshing(false);
        }
    };

    /**
     * For a next-page load, it undoes the page increment and sets isLoad again, so the next scroll
     * to the bottom retries the same page; stale generations are ignored.
     */
    private void onLoadFailed(int what, int generation) {
        if(generation!=loadGeneration){
            return;
        }
        if(what==1){
            requestPage--;
            isLoad=true;
        }
        swipeLayout.setRefreshing(false);
        Alert.displayToastForLengthShort(this, "加载失败，请重试");
    }

    @Override
    public void onRefresh() {
        // Resetting requestPage and bumping loadGeneration before loadData makes every reply still
        // in flight stale; the zero delay only defers the work to a later turn of the thread's
        // message loop.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestPage=1;
                loadGeneration++;
                loadData(0);

            }
        }, 0);
    }
}
