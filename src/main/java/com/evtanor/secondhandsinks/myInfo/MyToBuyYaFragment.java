/*
 * Shows the current user's own buy-request posts in a pull-to-refresh list and lets the user
 * select and delete them; the posts come from a paged API filtered by createUser. An edit button
 * in the host activity toggles edit mode: log tracks the button state and stree is handed to each
 * new ToBuy adapter, so every toggle reloads the list to rebuild rows with or without selection.
 * loadData fills two parallel lists from one response: res holds each row's raw JSON for the
 * detail screen and data feeds the adapter. requestByPost sends the adapter's selected ids to the
 * delete endpoint and reloads on success.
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
import com.evtanor.secondhandsinks.wantbuy.ToBuyYaInfoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The item-click and click interface methods have empty bodies; the real list and button handlers
 * are anonymous classes set in onCreateView, while onRefresh serves the swipe layout.
 */
public class MyToBuyYaFragment extends BasicFragment implements AdapterView.OnItemClickListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private CustomProgressDialog progressDialog = null;
    private String uid;
    private ListView datalistTo;
    private TextView none;
    private RelativeLayout count;
    private SwipeRefreshLayout swipeLayout;
    private Button edit4;
    private List<String> list = new ArrayList<String>();

    /**
     * requestPage stays 1 and pageSize stays 100 in this class, so each load asks for the first
     * 100 posts only.
     */
    private int pageSize = 100;
    private int requestPage = 1;
    private boolean isLoad = false;
    /**
     * 0 means normal mode and 1 edit mode; the edit button flips it and submit resets it to 0.
     */
    private int log = 0;

    //转型后的json与list
    private List<Map<String, Object>> data;
    /**
     * Replaced by a new instance on each successful load and assigned right after data, so a
     * non-null adapter implies a non-null data; requestByPost and onRefresh rely on this.
     */
    private ToBuy adapter;
    //编辑模式标记,传给adapter
    private int stree = 0;
    private LinearLayout downLine;
    //全局list数组获取所有json
    private List<String> res = new ArrayList<>();
    private LinearLayout searchInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.buy_fragment, null);
        TextView title = (TextView) v.findViewById(R.id.topbar_title);
        title.setText("我的收藏");
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.searchInfo);
        layout.setVisibility(View.GONE);
        TextView searchLine = (TextView) v.findViewById(R.id.searchLine);
        searchLine.setVisibility(View.GONE);
        RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.title_bar_ly);
        relativeLayout.setVisibility(View.GONE);
        uid = SHSApplication.getInstance().getUserId_2();
        downLine = (LinearLayout) v.findViewById(R.id.downLine);
        // This button belongs to the host activity's layout, so the activity must already contain
        // a view with this id when the fragment's view is created, or findViewById returns null.
        edit4 = (Button) getActivity().findViewById(R.id.edit4);
        edit4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering edit mode: stree must be set before loadData because the reload's new
                // adapter reads it, and the bottom action bar with submit and delete is shown.
                if (log == 0)

                {
                    log = 1;
                    stree = 1;
                    edit4.setText("完成");
                    if (data ==
                            null)

                    {
                        loadData();
                    } else

                    {
                        data.clear();
                        loadData();
                    }

                    downLine.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                } else

                {
                    // Leaving edit mode mirrors the branch above, reloading so rows are rebuilt
                    // without selection and hiding the action bar.
                    log = 0;
                    stree = 0;
                    edit4.setText("编辑");
                    if (data ==
                            null)

                    {
                        loadData();
                    } else

                    {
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
                // Submit leaves edit mode the same way, guarding data because no load may have
                // succeeded yet.
                log = 0;
                stree = 0;
                edit4.setText("编辑");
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
            public void onClick(View view) {
                // Deletes whatever rows the adapter reports as selected.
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

        //listview
        datalistTo = (ListView) v.findViewById(R.id.datalist);
        datalistTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                              @Override
                                              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                  TextView brandname = (TextView) view.findViewById(R.id.brandModel);
                                                  TextView price = (TextView) view.findViewById(R.id.price);
                                                  String brandId = brandname.getTag().toString();
                                                  Intent intent = new Intent();
                                                  // res holds each row's raw JSON in the same order as
                                                  // data, so the clicked position picks that row's
                                                  // object, passed to the detail activity as the json
                                                  // extra.
                                                  intent.putExtra("json", res.get(position));
                                                  intent.setClass(getActivity(), ToBuyYaInfoActivity.class);
                                                  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                  startActivity(intent);
                                              }
                                          });
                // First load runs in normal mode, since stree starts at 0.
                loadData();

                return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }
    /**
     * Requests the user's posts with every optional filter sent empty and createUser set to the
     * current user id; the callback builds a new adapter instead of updating the old one in place.
     */
    public void loadData() {
        String url = "https://www.app-host.example/api/BuyNew/GetBuyInfoByPager";
        AjaxParams params = new AjaxParams();
        params.put("requestPage", "" + requestPage);
        params.put("pageSize", "" + pageSize);
        params.put("productType", "29");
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
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Stopped before the detached check so a pull-to-refresh spinner ends even when
                // the rest of the handling is skipped.
                swipeLayout.setRefreshing(false);
                // A detached fragment has no Context for the adapter or Toast, so the response is
                // dropped.
                if (getActivity() == null) return;
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(s);
                // equals(true) compares against Boolean.TRUE, so only a parsed boolean true
                // passes; a string "true" would not.
                if (resultsuccess.get("success").equals(true)) {
                    try {
                        JSONObject object = new JSONObject(s);
                        JSONArray json = new JSONArray(object.getString("data"));
                        // res is rebuilt from the same array that feeds data, keeping indexes
                        // aligned: for three posts res gets three JSON strings at positions 0 to 2
                        // matching the three rows.
                        res.clear();
                        for (int i = 0; i < json.length(); i++) {
                            res.add(json.getString(i));
                        }
                        data = JsonChangeTools.getList(resultsuccess.get("data").toString());
                        // Passing the current stree here is how an edit-mode change reaches the
                        // rows.
                        adapter = new ToBuy(getActivity(), data, stree);
                        datalistTo.setAdapter(adapter);
                        // With no posts the empty-state text shows and the action bar is hidden,
                        // even in edit mode.
                        if (data.size() == 0) {
                            none.setVisibility(View.VISIBLE);
                            downLine.setVisibility(View.GONE);
                        } else {
                            none.setVisibility(View.GONE);
                        }
                    } catch (JSONException ignored) {
                    }

                } else {
                    Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The spinner is also stopped on failure, so a failed refresh does not leave it
                // running.
                swipeLayout.setRefreshing(false);
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Joins the map's values with commas in key iteration order and drops the trailing comma;
     * values "12" and "15" give "12,15" or "15,12" depending on that order, and an empty map gives
     * an empty string.
     */
    public String changeJson(Map<Integer, String> map) {
        Log.e("fsdfsdfsdfdsfsdfdsf", map.toString());
        StringBuilder sb = new StringBuilder();
        for (Integer integer : map.keySet()) {
            sb.append(map.get(integer)).append(",");
        }
        // The length check keeps lastIndexOf from returning -1, which deleteCharAt would reject,
        // when the map is empty.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.lastIndexOf(","));
        }
        System.out.println("ababbabababbababababab" + sb.toString());
        return sb.toString();
    }

    @SuppressLint("NewApi")
    private void requestByPost() {
        // No adapter means no list has loaded yet, so there is nothing to select.
        if (adapter == null) return;
        //删除选中的求购
        String url = "https://www.app-host.example/api/BuyNew/DeleteBuyInfo";
        AjaxParams params = new AjaxParams();
        // The selected ids go out as one comma-separated ids parameter of a GET request.
        params.put("ids", changeJson(adapter.getAnswer()));
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (getActivity() == null) return;
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(s);
                if (resultsuccess.get("success").equals(true)) {
                    // stree is set to 1 so the reloaded adapter stays in edit mode for further
                    // deletions; data is non-null here because adapter was.
                    stree = 1;
                    data.clear();
                    adapter.notifyDataSetChanged();
                    loadData();
                    // The server's message is cast to CharSequence, so it must be a string in the
                    // parsed map.
                    Toast.makeText(getActivity(), (CharSequence) resultsuccess.get("message"), Toast.LENGTH_SHORT).show();
                } else {
                    // Any reply without success true is reported as nothing having been selected.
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
    @Override
    public void onRefresh() {
        // data stays null until a load succeeds; once it is set, adapter is set too, so the else
        // branch can notify it.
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
