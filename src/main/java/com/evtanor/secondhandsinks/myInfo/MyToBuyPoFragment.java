/*
 * A fragment that lists the current user's own buy requests, fetched in one page from a server
 * endpoint, and lets the user delete chosen rows. Every reload goes through loadData, whose
 * success callback replaces data, refills res with each row's raw JSON and builds a new ToBuy
 * adapter from the current stree value. A button in the host activity switches edit mode on and
 * off by setting log and stree and reloading. The delete action sends the ids from
 * adapter.getAnswer() and then reloads. Pull-to-refresh also reloads, and the spinner stops when
 * the request answers.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.ToBuy;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.utility.CustomProgressDialog;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.wantbuy.ToBuyPoInfoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself is the swipe-refresh listener. List taps are handled by the anonymous
 * listener set in onCreateView.
 */
public class MyToBuyPoFragment extends BasicFragment implements AdapterView.OnItemClickListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds the row maps shown by the adapter. It stays null until the first successful load, and
     * each later success replaces it.
     */
    private List<Map<String, Object>> data;
    private Button edit10;
    private ToBuy adapter;
    private LinearLayout downLine;
    private ListView datalistTo;
    private SwipeRefreshLayout swipeLayout;
    private CustomProgressDialog progressDialog = null;
    private List<String> list = new ArrayList<String>();

    /**
     * Neither value changes in this class, so every request asks for page 1 with up to 100 rows.
     */
    private int pageSize = 100;
    private int requestPage = 1;
    private RelativeLayout count;
    private LinearLayout searchInfo;
    private boolean isLoad = false;
    private TextView none;
    private String uid;
    /**
     * Edit-mode toggle: 0 is normal and 1 is editing. Only the edit10 handler flips it; submit
     * always sets it back to 0.
     */
    private int log = 0;
    /**
     * Set in step with log and passed to ToBuy as its third argument. It is read only when
     * loadData succeeds and builds a new adapter, so a mode change shows only after the reload
     * answers.
     */
    private int stree = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.buy_fragment, null);
        TextView txtTopBarTitle = (TextView) v.findViewById(R.id.topbar_title);
        txtTopBarTitle.setText("我的收藏");
        LinearLayout searchLayout = (LinearLayout) v.findViewById(R.id.searchInfo);
        searchLayout.setVisibility(View.GONE);
        TextView searchLine= (TextView)v.findViewById(R.id.searchLine);
        searchLine.setVisibility(View.GONE);
        RelativeLayout title_bar_ly = (RelativeLayout)v.findViewById(R.id.title_bar_ly);
        title_bar_ly.setVisibility(View.GONE);
        uid = SHSApplication.getInstance().getUserId_2();
        downLine = (LinearLayout) v.findViewById(R.id.downLine);
        // edit10 is looked up in the host activity's view, not in this fragment's layout. The
        // activity must therefore contain it before this runs, or the next line throws.
        edit10 = (Button) getActivity().findViewById(R.id.edit10);
        edit10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches clear the rows and reload. They differ only in the button text,
                // the visibility of downLine and the stree value. Example: the first tap gives
                // log=1 and stree=1, shows downLine, and the reload then builds an adapter with 1.
                if (log == 0) {
                    log = 1;
                    stree = 1;
                    edit10.setText("完成");

                    if (data == null) {
                        loadData();
                    } else {
                        data.clear();
                        loadData();
                    }
                    downLine.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    log = 0;
                    stree = 0;
                    edit10.setText("编辑");
                    if (data == null) {
                        loadData();
                    } else {
                        data.clear();
                        loadData();
                    }
                    downLine.setVisibility(View.GONE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Leaves edit mode the same way as the second branch of the edit10 toggle, without
        // checking log first.
        TextView submit = (TextView) v.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                log = 0;
                stree = 0;
                edit10.setText("编辑");
                if (data != null) {
                    data.clear();
                }
                loadData();
                downLine.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // This bottom-bar action is relabelled as delete and sends the delete request.
        TextView reset = (TextView) v.findViewById(R.id.reset);
        reset.setText("删除求购");
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestByPost();
            }
        });
        none = (TextView) v.findViewById(R.id.kong);
        count = (RelativeLayout) v.findViewById(R.id.count);
        searchInfo = (LinearLayout) v.findViewById(R.id.searchInfo);
        searchInfo.setVisibility(View.GONE);
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);

        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
        datalistTo = (ListView) v.findViewById(R.id.datalist);
        datalistTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView brandname = (TextView)view.findViewById(R.id.brandModel);
                TextView price=(TextView)view.findViewById(R.id.price);
                // The detail screen gets res.get(position). That works because res is filled in
                // the same order as the JSON array the rows come from.
                String proId=brandname.getTag().toString();

                Intent intent=new Intent();
                intent.putExtra("json", res.get(position));
                intent.setClass(getActivity(), ToBuyPoInfoActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ToBuyPoInfoActivity in the task
                // rather than stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        // First load. Later loads come from edit10, submit, delete and refresh.
        loadData();
        return v;
    }
    /**
     * Raw JSON string of each row, indexed like the list, passed whole to the detail screen.
     */
    private List<String> res=new ArrayList<String>();
    public void loadData() {
        String url = "https://www.usedmachines.example/api/BuyNew/GetBuyInfoByPager";
        AjaxParams params = new AjaxParams();
        // Every filter but productType is sent empty. The current user id goes as createUser, and
        // it is read fresh here rather than from uid.
        params.put("requestPage", requestPage + "");
        params.put("pageSize", pageSize + "");
        params.put("productType", "30");
        params.put("brand", "");
        params.put("ton", "");
        params.put("price", "");
        params.put("walkType", "");
        params.put("province", "");
        params.put("useYear", "");
        params.put("isEnter", "");
        params.put("hour", "");
        params.put("key", ""); // 关键字
        params.put("createUser", SHSApplication.getInstance().getUserId_2());
        params.put("sort", "");
        params.put("power", "");
        params.put("equType", "");
        params.put("kilometre", "");
        params.put("boom", "");
        params.put("fill", "");
        params.put("hammerModel", "");
        params.put("driveType", "");
        params.put("working", "");
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // The spinner is stopped before the detach check, so it also stops when the
                // fragment has left its activity.
                swipeLayout.setRefreshing(false);
                if (getActivity() == null) return;
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(response);
                if (resultsuccess.get("success").equals(true)) {
                    try {
                        // The response is parsed twice: once by JsonChangeTools into maps for the
                        // adapter, and once by org.json to keep each element as a string for res.
                        JSONObject joey = new JSONObject(response);
                        JSONArray jsonary = new JSONArray(joey.getString("data"));
                        // res is indexed by list position, so it must match the freshly loaded data
                        res.clear();
                        for (int i = 0; i < jsonary.length(); i++) {
                            res.add(jsonary.getString(i));
                        }
                        data = JsonChangeTools.getList(resultsuccess.get("data").toString());
                        // A new adapter is built on every success, which is how the current stree
                        // reaches the list.
                        adapter = new ToBuy(getActivity(), data, stree);
                        datalistTo.setAdapter(adapter);
                        // With no rows, the empty view shows and downLine is hidden, even in edit
                        // mode.
                        if (data.size() == 0) {
                            none.setVisibility(View.VISIBLE);
                            downLine.setVisibility(View.GONE);
                        } else {
                            none.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                    }
                } else {
                    Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);
                swipeLayout.setRefreshing(false);
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
            }


        });

    }

    /**
     * Joins the map's values with commas in key-iteration order and drops the trailing comma.
     * Example: {0:"a", 3:"b"} gives "a,b"; an empty map gives "".
     */
    public String changeJson(Map<Integer, String> answers) {
        Log.e("fsdfsdfsdfdsfsdfdsf", answers.toString());
        StringBuilder sb = new StringBuilder();
        for (Integer key : answers.keySet()) {
            sb.append(answers.get(key)).append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.lastIndexOf(","));
        }
        System.out.println("ababbabababbababababab" + sb.toString());
        return sb.toString();
    }

    @SuppressLint("NewApi")
    private void requestByPost() {
        // Before the first successful load there is no adapter and so no selection, so nothing is
        // sent.
        if (adapter == null) return;
        String url = "https://www.usedmachines.example/api/BuyNew/DeleteBuyInfo";
        AjaxParams params = new AjaxParams();
        // The ids parameter is the comma list built from the adapter's getAnswer map.
        params.put("ids", changeJson(adapter.getAnswer()));

        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (getActivity() == null) return;
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(response);
               // On success, stree is set to 1 so the adapter rebuilt by the reload stays in edit
               // mode. The rows are cleared, data is reloaded and the server's message is shown.
               // Any other result shows a fixed prompt to choose items.
               if(resultsuccess.get("success").equals(true)){
                   stree=1;
                   data.clear();
                   adapter.notifyDataSetChanged();
                   loadData();
                   Toast.makeText(getActivity(),(CharSequence) resultsuccess.get("message"), Toast.LENGTH_SHORT).show();
               }
                else{
                   Toast.makeText(getActivity(),"请选择要删除的设备", Toast.LENGTH_SHORT).show();
               }
            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络异常...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    @Override
    public void onRefresh() {
        // Before any successful load there is only a fetch to make. Otherwise the rows are cleared
        // and the current adapter is notified while the new request runs.
        if (data == null) {
            loadData();
            // The spinner stops when loadData's request answers.
        } else {
            data.clear();
            loadData();
            // data and adapter are assigned together in loadData's success block, so adapter is
            // set whenever data is.
            adapter.notifyDataSetChanged();
        }
    }
}
