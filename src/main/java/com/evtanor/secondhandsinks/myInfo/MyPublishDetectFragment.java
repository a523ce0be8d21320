/*
 * Lists the member's products requested with the detected flag set, in a pull-to-refresh list
 * where rows can be opened or deleted. loadData fetches the list. On success it replaces data and
 * builds a new ProCollect adapter with the current stree value. The submit control resets stree to
 * 0 and reloads. The reset control sends the ids collected by the adapter to a delete endpoint
 * and, on success, sets stree to 1 and reloads. data and adapter exist only after a load succeeds,
 * so the click handlers and onRefresh's else branch need that load to have finished.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.ProCollect;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.buy.CheckProActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * @fileName : MyPublishDetectFragment.java
 * @function : 已检测
 */
public class MyPublishDetectFragment extends BasicFragment implements SwipeRefreshLayout.OnRefreshListener {
    private ListView datalistTo;
    private TextView  none,submit,reset;
    private RelativeLayout count;
    private LinearLayout searchInfo,downLine;
    private ProCollect adapter;
    private List<Map<String, Object>> data;
    private String uid;
    private List<String> list = new ArrayList<String>();
    private SwipeRefreshLayout swipeLayout;
    private int pageSize = 100;
    private int requestPage = 1;
    private boolean isLoad = false;
    private int log = 0;
    /**
     * Mode flag handed to each new ProCollect: 0 after submit, 1 after a successful delete.
     */
    private int stree = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.buy_fragment, null);
        TextView title=(TextView)v.findViewById(R.id.topbar_title);
        title.setText("我的收藏");
		LinearLayout titleLy=(LinearLayout)v.findViewById(R.id.searchInfo);
		titleLy.setVisibility(View.GONE);
        TextView titleline=(TextView)v.findViewById(R.id.searchLine);
        titleline.setVisibility(View.GONE);
        RelativeLayout re=(RelativeLayout)v.findViewById(R.id.title_bar_ly);
        re.setVisibility(View.GONE);
        // Read once when the view is created; later loads keep using this value.
        uid = SHSApplication.getInstance().getUserId_2();
        downLine=(LinearLayout)v.findViewById(R.id.downLine);
        submit=(TextView)v.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clears the current list before reloading; the new list arrives asynchronously
                // and replaces this one.
                log=0;
                stree=0;
                data.clear();
                loadData();
                // Hides the bottom bar right away, without waiting for the reload.
                downLine.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
        reset=(TextView)v.findViewById(R.id.reset);
        reset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                requestByPost();
            }
        });
        none=(TextView)v.findViewById(R.id.kong);
        count=(RelativeLayout)v.findViewById(R.id.count);
        searchInfo=(LinearLayout)v.findViewById(R.id.searchInfo);
        searchInfo.setVisibility(View.GONE);
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
        datalistTo=(ListView)v.findViewById(R.id.datalist);
        datalistTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                TextView brandname = (TextView) arg1.findViewById(R.id.brandname);
                // The row's brand name view carries the product id as its tag.
                String bid = brandname.getTag().toString();
                TextView modelname= (TextView) arg1.findViewById(R.id.modelname);
                TextView placeName=(TextView)arg1.findViewById(R.id.placeName);
                Intent intent = new Intent();
                // The title passed on is the trimmed brand text followed directly by the trimmed
                // model text.
                intent.putExtra("title", brandname.getText().toString().trim()+modelname.getText().toString().trim());
                intent.putExtra("proId", bid);
                intent.putExtra("loglog", "0");
                intent.setClass(getActivity(), CheckProActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses a CheckProActivity already in the task and closes
                // the activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // The first load starts as soon as the view is built.
        loadData();
        return v;
    }

    public void loadData() {
        String url = "https://www.shop.example/api/Member/GetMyProduct";

        AjaxParams params = new AjaxParams();
        // String concatenation turns a null uid into the text "null".
        params.put("memberId", "" + uid);
        params.put("isDetected","1");

        http.get(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The spinner is stopped on both success and failure, so a pull always ends.
                swipeLayout.setRefreshing(false);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                // Only a success value equal to Boolean true counts; any other value shows the
                // fallback toast.
                if (resultsuccess.get("success").equals(true)) {
                    // A new list replaces the old one, so the list cleared before the reload is
                    // dropped.
                    data = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    // A fresh adapter is built on each load, so any selection held by the previous
                    // adapter is lost.
                    adapter=new ProCollect(getActivity(),data,stree);
                    datalistTo.setAdapter(adapter);
                    // An empty result shows the placeholder text instead of an empty list.
                    if(data.size()==0){
                        none.setVisibility(View.VISIBLE);
                    }else{
                        none.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                swipeLayout.setRefreshing(false);
                // getActivity() returns null once the fragment is detached; the catch keeps the
                // toast from crashing then.
                try {

                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Joins the map's values with commas in the map's key iteration order, e.g. values "12" and
     * "15" give "12,15"; an empty map gives "".
     */
    public String changeJson(Map<Integer, String> map) {
        StringBuilder json = new StringBuilder();
        for (Integer key : map.keySet()) {
            json.append(map.get(key)).append(",");
        }
        // 去除最后一个 ","
        int last = json.lastIndexOf(",");
        // Guards the empty case, where no comma exists and lastIndexOf returns -1.
        if (last >= 0) {
            json.deleteCharAt(last);
        }
        return json.toString();
    }
    @SuppressLint("NewApi")
    private void requestByPost() {
        String url = "https://www.shop.example/api/Member/DeleteBusApplySell";
        AjaxParams params = new AjaxParams();
        // The ids come from the selections the current adapter has recorded.
        params.put("ids", changeJson(adapter.getAnswer()));

        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)) {
                    // stree is set before reloading, so the adapter rebuilt by loadData gets mode
                    // 1.
                    stree=1;
                    data.clear();
                    loadData();

                    // The server's message is cast directly, so it has to be a String.
                    Toast.makeText(getActivity(), (CharSequence) resultsuccess.get("message"), Toast.LENGTH_SHORT).show();
                } else {
                    // Any result other than success is reported as "nothing selected", whatever
                    // the server's reason.
                    Toast.makeText(getActivity(), "请选择要删除的设备", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

                try {
                    // Shows the library's error text, which may be null or technical.
                    Toast.makeText(getActivity(), strMsg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * loadData is asynchronous, so the spinner stops when its request answers. While data is
     * null no load has succeeded yet, and there is no adapter to notify.
     */
    @Override
    public void onRefresh() {
        // 此方法结束刷新
        if(data==null){
            loadData();
        }else{
            data.clear();
            loadData();
            // Notifies right after clearing, so the list shows empty until the asynchronous reload
            // installs a new adapter.
            adapter.notifyDataSetChanged();
        }
    }
}
