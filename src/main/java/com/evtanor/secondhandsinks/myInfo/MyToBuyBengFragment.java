/*
 * Lists the current user's own buy requests in a pull-to-refresh list, with an edit mode for
 * deleting selected ones. loadData fetches one page and rebuilds two parallel lists: data, the
 * parsed maps fed to a new ToBuy adapter, and res, the raw JSON text of each item in the same
 * order, which is passed on when a row is tapped. The host activity's edit6 button toggles log and
 * stree between 0 and 1, and every toggle reloads the list because stree reaches the rows only
 * when an adapter is built. The delete action sends the adapter's selected ids joined by commas
 * and reloads after a success.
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
import com.evtanor.secondhandsinks.wantbuy.ToBuyBengInfoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyToBuyBengFragment extends BasicFragment implements AdapterView.OnItemClickListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeLayout;
    private CustomProgressDialog progressDialog = null;
    private List<String> list = new ArrayList<>();
    private LinearLayout searchInfo;
    private List<Map<String, Object>> data;
    private ListView datalistTo;
    /**
     * requestPage is never changed here, so each load asks for the first page of up to 100 items.
     */
    private int pageSize = 100;
    private int requestPage = 1;
    private ToBuy adapter;
    private  String uid;
    private   TextView none;
    private boolean isLoad = false;
    private Button edit6;
    /**
     * Edit-mode flag for edit6: 0 means normal, 1 means editing. It picks which branch the button
     * runs.
     */
    private int  log=0;
    private LinearLayout downLine;
    private RelativeLayout count;
    /**
     * Mode value handed to each new ToBuy adapter. It follows log, except that a successful delete
     * sets it to 1 without changing log.
     */
    private int stree = 0;
    /**
     * Raw JSON text of each loaded item, index-aligned with data and with list positions.
     */
    private  List<String> res = new ArrayList<>();


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.buy_fragment, null);
        TextView none_title = (TextView) v.findViewById(R.id.topbar_title);
        none_title.setText("我的收藏");
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.searchInfo);
        layout.setVisibility(View.GONE);
        TextView searchLine = (TextView) v.findViewById(R.id.searchLine);
        searchLine.setVisibility(View.GONE);
        RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.title_bar_ly);
        rl.setVisibility(View.GONE);
        uid = SHSApplication.getInstance().getUserId_2();
        downLine = (LinearLayout) v.findViewById(R.id.downLine);

        // edit6 is looked up in the host activity's layout, not in v, so the fragment must be
        // attached to an activity whose layout has that id.
        edit6 = (Button) getActivity().findViewById(R.id.edit6);

        edit6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode clears and reloads instead of just redrawing, because the new
                // stree takes effect only when loadData builds a fresh adapter. Until the reply
                // arrives, notifyDataSetChanged shows the emptied list.
                if (log == 0) {
                    log = 1;
                    stree = 1;
                    edit6.setText("完成");
                    // data is still null until the first load succeeds, so there is nothing to
                    // clear yet.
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
                    edit6.setText("编辑");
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
        TextView submit = (TextView) v.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves edit mode the same way as edit6's second branch and also copes with data
                // still being null.
                log = 0;
                stree = 0;
                edit6.setText("编辑");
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
        TextView reset = (TextView) v.findViewById(R.id.reset);
        reset.setText("删除求购");
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset view is relabelled as the delete action and sends the deletion
                // request.
                requestByPost();

            }
        });
        none = (TextView) v.findViewById(R.id.kong);
        count = (RelativeLayout) v.findViewById(R.id.count);
        searchInfo = (LinearLayout) v.findViewById(R.id.searchInfo);
        searchInfo.setVisibility(View.GONE);
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_blue_bright, android.R.color.holo_green_light);
        datalistTo = (ListView) v.findViewById(R.id.datalist);
        datalistTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView brandname = (TextView) view.findViewById(R.id.brandModel);
                TextView priceView = (TextView) view.findViewById(R.id.price);
                String brandnamerefer = brandname.getTag().toString();
                Intent i = new Intent();
                // The tapped position indexes res directly, which relies on res holding the rows
                // in the same order as the adapter.
                i.putExtra("json", res.get(position));
                i.setClass(getActivity(), ToBuyBengInfoActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ToBuyBengInfoActivity in the task and
                // closes the activities above it, instead of stacking another copy.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        // Initial load, run once for each created view.
        loadData();
        return v;
    }



    public void loadData() {
        String url = "https://www.usedmachines.example/api/BuyNew/GetBuyInfoByPager";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("requestPage", requestPage + "");
        ajaxParams.put("pageSize", pageSize + "");
        ajaxParams.put("productType", "36");
        ajaxParams.put("brand", "");
        ajaxParams.put("ton", "");
        ajaxParams.put("price", "");
        ajaxParams.put("walkType", "");
        ajaxParams.put("province", "");
        ajaxParams.put("useYear", "");
        ajaxParams.put("isEnter", "");
        ajaxParams.put("hour", "");
        ajaxParams.put("key", "");
        // The current user id goes in createUser; apart from productType and paging, every other
        // filter is sent empty.
        ajaxParams.put("createUser", SHSApplication.getInstance().getUserId_2());
        ajaxParams.put("sort", "");
        ajaxParams.put("power", "");
        ajaxParams.put("equType", "");
        ajaxParams.put("kilometre", "");
        ajaxParams.put("boom", "");
        ajaxParams.put("fill", "");
        ajaxParams.put("hammerModel", "");
        ajaxParams.put("driveType", "");
        ajaxParams.put("working", "");
        http.get(url, ajaxParams, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The spinner is stopped before the detach check, so it also stops when the
                // fragment has left its activity.
                swipeLayout.setRefreshing(false);
                // getActivity is null once the fragment is detached; returning early avoids
                // building toasts or adapters without a context.
                if (getActivity() == null) return;

                Map<String, Object> resultsuccess = JsonChangeTools.getMap(s);
                if (resultsuccess.get("success").equals(true)) {
                    try {
                        // The reply is parsed twice: with org.json to keep each item's raw text in
                        // res, and through JsonChangeTools for the adapter's maps.
                        JSONObject Array_ = new JSONObject(s);
                        JSONArray array_1 = new JSONArray(Array_.getString("data"));
                        // keep the raw item JSON aligned with the freshly loaded list
                        res.clear();
                        for (int i = 0; i < array_1.length(); i++) {
                            res.add(array_1.getString(i));
                        }
                        data = JsonChangeTools.getList(resultsuccess.get("data").toString());
                        // A new adapter is built on every successful load, and this is how the
                        // current stree reaches the rows.
                        adapter = new ToBuy(getActivity(), data,stree);
                        datalistTo.setAdapter(adapter);
                        // An empty result shows the empty-state view and hides downLine, for
                        // example after the last item is deleted while in edit mode.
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
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                swipeLayout.setRefreshing(false);
                if (getActivity() == null) return;

                Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Joins the map's values with commas in key iteration order. For example, values "12" and "40"
     * give "12,40", and an empty map gives "".
     */
    public String changeJson(Map<Integer, String> al) {
        Log.e("fsdfsdfsdfdsfsdfdsf",al.toString());
        StringBuilder answer = new StringBuilder();
        for (Integer re : al.keySet()) {
            answer.append(al.get(re)).append(",");
        }
        // The trailing comma is removed only when at least one value was appended.
        if (answer.length() > 0) {
            answer.deleteCharAt(answer.lastIndexOf(","));
        }
        return answer.toString();
    }

    @SuppressLint("NewApi")
    private void requestByPost() {
        // No adapter means no load has succeeded yet, so there is no selection to delete.
        if (adapter == null) return;
        String url = "https://www.usedmachines.example/api/BuyNew/DeleteBuyInfo";
        AjaxParams ajaxParams = new AjaxParams();

        // The ids come from the rows currently selected in the adapter.
        ajaxParams.put("ids", changeJson(adapter.getAnswer()));

        http.get(url, ajaxParams, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

                @Override
            public void onSuccess(String s) {

                super.onSuccess(s);
                if (getActivity() == null) return;
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(s);
                // After a successful delete, stree is set to 1 so the reloaded adapter stays in
                // edit mode. The list is emptied at once and then refilled by loadData.
                if (resultsuccess.get("success").equals(true)) {
                    stree = 1;
                    data.clear();
                    adapter.notifyDataSetChanged();
                    loadData();
                    Toast.makeText(getActivity(), (CharSequence) resultsuccess.get("message"), Toast.LENGTH_SHORT).show();
                } else {
                    // Any unsuccessful answer is reported as nothing being selected, whatever the
                    // server returned.
                    Toast.makeText(getActivity(), "请选择要删除的设备", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络异常...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Row taps go to the anonymous listener set in onCreateView, so this method receives none.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onRefresh() {
        // data and adapter are assigned together in loadData's success, so when data is non-null
        // the adapter can be notified safely.
        if (data == null) {
            loadData();
            // The spinner stops when loadData's request answers.
        } else {
            data.clear();
            loadData();
            adapter.notifyDataSetChanged();
        }
    }

}
