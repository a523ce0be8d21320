/*
 * Shows the current user's buy requests in a pull-to-refresh list and adds an edit mode for
 * deleting them. loadData asks the server for page requestPage of pageSize items filtered by the
 * user id. It keeps each raw JSON element in res by position and rebuilds the ToBuy adapter with
 * the current stree flag. The host activity's edit5 button flips log and stree between 0 and 1 and
 * reloads, so the new mode takes effect only through the adapter rebuilt in onSuccess.
 * requestByPost sends the comma-joined values of the adapter's getAnswer map for deletion, then
 * reloads the list.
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.ToBuy;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.utility.CustomProgressDialog;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.wantbuy.ToBuyQiInfoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyToBuyQiFragment extends BasicFragment  implements AdapterView.OnItemClickListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private CustomProgressDialog progressDialog = null;
    /**
     * Row maps from the last successful response; null until the first load succeeds and cleared
     * before each reload.
     */
    private List<Map<String, Object>> data;
    private ToBuy adapter;
    private ListView datalistTo;
    private List<String> list = new ArrayList<>();
    /**
     * requestPage is never changed in this class, so only the first page of up to 100 items is
     * ever fetched.
     */
    private int pageSize = 100;

    private int requestPage = 1;
    private boolean isLoad = false;
    private String uid;
    private LinearLayout downLine;
    private Button edit5;
    /**
     * 0 means normal mode and 1 means edit mode; edit5 reads it to decide which way to toggle.
     */
    private int log = 0;
    /**
     * Passed to the ToBuy constructor, so a new value shows only after loadData succeeds and
     * builds a new adapter.
     */
    private int stree = 0;
    /**
     * Raw JSON text of each element of the response's data array, in the same order as the rows;
     * the row click reads it by position.
     */
    private List<String> res = new ArrayList<>();
    private SwipeRefreshLayout swipeLayout;
    private LinearLayout searchInfo;
    private RelativeLayout count;
    private TextView none;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.buy_fragment, null);
        TextView tt = (TextView) v.findViewById(R.id.topbar_title);
        tt.setText("我的收藏");


        // The shared buy_fragment layout has search and title bars that this screen hides.
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.searchInfo);
        layout.setVisibility(View.GONE);
        TextView searchLine = (TextView) v.findViewById(R.id.searchLine);
        searchLine.setVisibility(View.GONE);
        RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.title_bar_ly);
        relativeLayout.setVisibility(View.GONE);

        uid = SHSApplication.getInstance().getUserId_2();


        downLine = (LinearLayout) v.findViewById(R.id.downLine);


        // Looked up in the host activity's view rather than this fragment's, so the activity must
        // contain R.id.edit5 or setOnClickListener below throws NullPointerException.
        edit5 = (Button) getActivity().findViewById(R.id.edit5);

        edit5.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Entering edit mode sets stree to 1 and shows the downLine action bar, and
                // leaving it does the reverse; both branches clear and reload so the rebuilt
                // adapter picks up the new stree.
                if (log == 0) {
                    log = 1;
                    stree = 1;
                    edit5.setText("完成");
                    if (data == null) {
                        loadData();
                    } else {
                        data.clear();
                        loadData();
                    }
                    downLine.setVisibility(View.VISIBLE);

                    // loadData is asynchronous, so this redraws only the old adapter before the
                    // reply arrives.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    log = 0;
                    stree = 0;

                    edit5.setText("编辑");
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

        TextView subString = (TextView) v.findViewById(R.id.submit);
        subString.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Leaves edit mode no matter which mode is current, unlike the edit5 toggle.
                log = 0;
                stree = 0;

                edit5.setText("编辑");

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

        // The reset button is relabelled and reused to delete the rows the adapter reports as
        // chosen.
        TextView delete = (TextView) v.findViewById(R.id.reset);
        delete.setText("删除求购");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);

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
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);

        datalistTo = (ListView) v.findViewById(R.id.datalist);


        // Opens the detail screen with the raw JSON of the tapped row; res and data come from the
        // same array in the same order, so position indexes both.
        datalistTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                TextView brandname = (TextView) view.findViewById(R.id.brandModel);
                TextView view2 = (TextView) view.findViewById(R.id.price);


                brandname.getTag().toString();

                Intent intent = new Intent();

                intent.putExtra("json", res.get(position));

                intent.setClass(getActivity(), ToBuyQiInfoActivity.class);

                // If ToBuyQiInfoActivity is already in the task, the activities above it are
                // closed instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // First load on creation; it runs with stree 0, so the list starts in normal mode.
        loadData();
        return v;
    }

    public void loadData() {
        String url = "https://www.marketplace.example/api/BuyNew/GetBuyInfoByPager";
        AjaxParams params = new AjaxParams();
        // Every filter except createUser is sent empty, which limits the result to the current
        // user's requests.
        params.put("requestPage", requestPage + "");
        params.put("pageSize", pageSize + "");
        params.put("productType", "35");
        params.put("brand", "");
        params.put("ton", "");
        params.put("price", "");
        params.put("walkType", "");
        params.put("province", "");
        params.put("useYear", "");
        params.put("isEnter", "");
        params.put("hour", "");
        params.put("key", "");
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
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The spinner is stopped before the detach check so it does not keep spinning
                // while the fragment is still alive.
                swipeLayout.setRefreshing(false);
                // After the fragment is detached getActivity is null, and the adapter and Toast
                // below need a context.
                if (getActivity() == null) return;

                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                // JsonChangeTools.getMap must give a Boolean for this to match; a string "true"
                // would go to the else branch.
                if (resultsuccess.get("success").equals(true)) {
                    try {
                        // The reply is parsed twice: once with org.json to keep each element as
                        // text for the detail screen, and once through JsonChangeTools to build
                        // the row maps.
                        JSONObject object = new JSONObject(t);
                        JSONArray json = new JSONArray(object.getString("data"));
                        // res is indexed by list position, so it must mirror the freshly loaded data
                        res.clear();
                        for (int i = 0; i < json.length(); i++) {
                            res.add(json.getString(i));
                        }
                        data = JsonChangeTools.getList(resultsuccess.get("data").toString());

                        // A new adapter on every load is the only way a changed stree reaches the
                        // list.
                        adapter = new ToBuy(getActivity(), data, stree);
                        datalistTo.setAdapter(adapter);
                        // With no rows the empty-state text shows and the delete bar hides, even
                        // in edit mode.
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
     * Joins the map's values in its key iteration order with commas and drops the last comma. For
     * example, values "12" and "40" give "12,40", and an empty map gives an empty string.
     */
    public String changeJson(Map<Integer, String> map) {
        Log.e("fsdfsdfsdfdsfsdfdsf", map.toString());
        StringBuilder sb = new StringBuilder();
        for (Integer key : map.keySet()) {
            sb.append(map.get(key)).append(",");
        }
        // Guards deleteCharAt, which would throw on an empty builder because lastIndexOf returns
        // -1.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.lastIndexOf(","));
        }
        System.out.println("ababbabababbababababab" + sb.toString());
        return sb.toString();


    }

    @SuppressLint("NewApi")
    private void requestByPost() {
        // Nothing has loaded yet, so there is no selection to send.
        if (adapter == null) return;
        String url = "https://www.marketplace.example/api/BuyNew/DeleteBuyInfo";

        // 使用AjaxParams封装向服务器传送的参数。
        AjaxParams params = new AjaxParams();
        // 把各种参数放到AjaxParams中
        params.put("ids", changeJson(adapter.getAnswer()));

        http.get(url, params, new AjaxCallBack<String>() {


            @Override
            public void onStart() {
                super.onStart();
            }

            // 当服务器成功返回数据的时候这个方法会被执行。
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);


                // After a successful delete the list reloads with stree 1, so the rebuilt adapter
                // stays in edit mode; log is left unchanged.
                if (resultsuccess.get("success").equals(true)) {

                    stree = 1;
                    // data is not null here, because adapter and data are set in the same success
                    // branch of loadData.
                    data.clear();
                    adapter.notifyDataSetChanged();
                    loadData();
                    // The server's message field is shown as it is and must be a string, or the
                    // cast fails.
                    Toast.makeText(getActivity(), (CharSequence) resultsuccess.get("message"), Toast.LENGTH_SHORT).show();
                } else {

                    // Any non-success reply shows this prompt to choose items, whatever the
                    // server's reason.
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
     * The fragment is never registered as a listener in this class, so row taps go to the
     * anonymous listener in onCreateView and this only reports the event to analytics.
     */
    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);

    }

    /**
     * Also never registered as a listener here; the id is read and ignored.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        v.getId();

    }


    @Override
    public void onRefresh() {
        // A null data means no load has succeeded yet, so there is no adapter to notify.
        if (data == null) {
            loadData();
            // The spinner stops when loadData's request answers.
        } else {
            data.clear();
            loadData();
            // This runs right after the asynchronous request is sent, so it shows the cleared list
            // until onSuccess sets a new adapter.
            adapter.notifyDataSetChanged();
        }

    }
}
