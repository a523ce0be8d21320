/*
 * Shows the signed-in user's collected products in a paged, pull-to-refresh list, and lets a
 * button in the hosting activity switch the list into an edit mode that cancels the selected
 * collections. Every collection load goes through loadData, which fetches one page over HTTP and
 * posts its JSON rows to a Handler. The Handler either replaces or appends the shared list behind
 * ProCollectAdapter. The stree field carries the mode into each rebuilt adapter, and the cancel
 * flow counts answers in cancelCount before reloading page 1. When the server reports zero
 * records, a second list of general listings, filled by loadDatanew, is shown instead, and a
 * "guanzhu" broadcast reloads both lists.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.BuyAdapter;
import com.evtanor.secondhandsinks.adapter.ProCollectAdapter;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicCollectFragment;
import com.evtanor.secondhandsinks.buy.BuyUndetectedDetails;
import com.evtanor.secondhandsinks.buy.CheckProActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * isVisible and the http client used for every request come from BasicCollectFragment; isPrepared
 * records that this fragment's own views exist.
 */
public class MyCollectProFragment extends BasicCollectFragment implements SwipeRefreshLayout.OnRefreshListener {
    private ProCollectAdapter adapter;
    private ListView datalist;
    private SwipeRefreshLayout swipeLayout;
    private String uid;
    private TextView none;
    private Button edit;
    /**
     * Mode flag: 0 for browsing and 1 for edit mode. The adapter only receives it through its
     * constructor, so every change of mode must be followed by a replace load, which rebuilds the
     * adapter.
     */
    private int stree = 0;
    /**
     * Product ids of the rows selected for cancelling, taken from the adapter when edit mode is
     * left; its size is the number of answers cancelFinished waits for.
     */
    private List listValue = new ArrayList();
    /**
     * isDetected flags for the same selected rows, matched to listValue by position.
     */
    private List listValue1 = new ArrayList();
    private boolean isPrepared;//标志位，标志已经初始化完成
    private boolean receiverRegistered = false;
    /** Cancel requests answered (or failed) since the last batch was sent. */
    private int cancelCount = 0;
    /**
     * Rows per page; a page holding exactly this many rows is taken as a sign that more may
     * follow.
     */
    private int pageSize = 10;
    /**
     * 1-based page index sent as pageIndex. It is reset to 1 before each replace load and advanced
     * by the scroll listener before each append.
     */
    private int requestPage = 1;
    /**
     * Set by the handler when the last page came back full. The scroll listener clears it before
     * asking for the next page, so repeated onScroll calls at the bottom send only one request.
     */
    private boolean isLoad = false;
    /**
     * Each entry is one record's raw JSON string; this same instance is given to every
     * ProCollectAdapter, so the handler changes it in place.
     */
    private ArrayList<String> list = new ArrayList<>();
    private ListView datalistnew;
    private BuyAdapter adapternew;
    private LinearLayout ll_new;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v=inflater.inflate(R.layout.buy_fragment, null);
        TextView topbar_title= (TextView) v.findViewById(R.id.topbar_title);
        topbar_title.setText("我的收藏");
        final LinearLayout search= (LinearLayout) v.findViewById(R.id.searchInfo);
        search.setVisibility(View.GONE);

        TextView searchLine = (TextView) v.findViewById(R.id.searchLine);
        searchLine.setVisibility(View.GONE);

        final RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.title_bar_ly);
        relativeLayout.setVisibility(View.GONE);
        none = (TextView) v.findViewById(R.id.kong);
        // The edit button lives in the hosting activity's layout, not in this fragment's view, so
        // it is looked up through getActivity().
        edit = (Button) getActivity().findViewById(R.id.edit);
        edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Entering edit mode only flips stree and reloads page 1 as a replace, because the
                // handler rebuilds the adapter on a replace and that is how the new mode reaches
                // it.
                if (stree == 0) {
                    stree = 1;
                    edit.setText("取消关注");
                    // list is assigned only at its declaration, so the else branch is the one that
                    // runs: page 1 is reloaded as a replace.
                    if (list==null){
                        loadData(0);
                    }else {
                        requestPage = 1;
                        loadData(0);
                    }
                } else {
                    stree = 0;
                    edit.setText("编辑");
                    // The adapter's selection maps are flattened to value lists; the loop below
                    // pairs ids and flags by index, so both maps must iterate in the same order.
                    listValue = mapTransitionList(adapter.getAnswer());
                    listValue1 = mapTransitionList(adapter.getXAnswer());

                    // With nothing selected, leaving edit mode just reloads page 1 so the rebuilt
                    // adapter returns to browsing mode.
                    if (listValue.size() == 0) {
                        if (list==null){
                            loadData(0);
                        }else {
                            requestPage = 1;
                            loadData(0);
                        }
                    } else {
                        // One cancel request is sent per selected item. Once every one has been
                        // answered, the mode is reset and the list reloads.
                        cancelCount = 0;
                        for (int i = 0; i < listValue.size(); i++) {
                            requestByPost(listValue.get(i).toString(), listValue1.get(i).toString(), i);
                        }
                    }


                }

            }
        });

        ll_new = (LinearLayout) v.findViewById(R.id.ll_new);
        datalistnew = (ListView) v.findViewById(R.id.datalistnew);
        // Rows of the fallback listing carry their data in view tags: product id on brandname,
        // grade class on placeName, first image URL on sernum and product type on price.
        datalistnew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //商品ID
                TextView brandname = (TextView) view.findViewById(R.id.brandname);
                String bid = brandname.getTag().toString();

                //商品分类标识
                TextView placeName = (TextView) view.findViewById(R.id.placeName);
                TextView modelname = (TextView) view.findViewById(R.id.modelname);
                String machinegrade = placeName.getTag().toString().trim();
                String machineGradeClass = placeName.getTag().toString().trim();

                //商品图片
                TextView sernum = (TextView) view.findViewById(R.id.sernum);
                String firstImageUrl = sernum.getTag().toString().trim();


                //商品类型
                TextView price = (TextView) view.findViewById(R.id.price);
                String proType = price.getTag().toString().trim();


                Intent intent = new Intent();

                Log.e("machinegrade", machinegrade);

                // A grade class of "check-grade-no" opens the undetected-product screen with id,
                // image and type; any other value opens the checked-product screen with a title
                // joined from brand and model text. This list passes loglog "0", the collection
                // list passes "1".
                if ("check-grade-no".equals(machineGradeClass)) {
                    intent.putExtra("id", bid);
                    intent.putExtra("firstImageUrl", firstImageUrl);
                    intent.putExtra("loglog", "0");
                    intent.putExtra("proType", proType);
                    intent.setClass(getActivity(), BuyUndetectedDetails.class);
                } else {
                    intent.putExtra("title", brandname.getText().toString().trim() + modelname.getText().toString().trim());
                    intent.putExtra("proId", bid);
                    intent.putExtra("loglog", "0");
                    intent.setClass(getActivity(), CheckProActivity.class);
                }
                startActivity(intent);

            }
        });
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);

        datalist = (ListView) v.findViewById(R.id.datalist);
        adapter = new ProCollectAdapter(getActivity(), list, stree);
        datalist.setAdapter(adapter);
        datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Collection rows also carry their data in tags; the date tag holds the isDetected
                // flag, and only the value "0" leads to the undetected-product screen.
                TextView brandname = (TextView) view.findViewById(R.id.brandname);
                String bid = brandname.getTag().toString();
                TextView modelname = (TextView) view.findViewById(R.id.modelname);
                TextView placeName = (TextView) view.findViewById(R.id.placeName);
                TextView date = (TextView) view.findViewById(R.id.date);
                TextView price = (TextView) view.findViewById(R.id.price);
                TextView sernum = (TextView) view.findViewById(R.id.sernum);
                String fkpro_productTypeId = price.getTag().toString();
                String firstImageUrl = sernum.getTag().toString();
                String IsDetected = date.getTag().toString();
                Intent intent = new Intent();
                if ("0".equals(IsDetected)) {
                    intent.putExtra("id", bid);
                    intent.putExtra("firstImageUrl", firstImageUrl);
                    intent.putExtra("loglog", "1");
                    intent.putExtra("proType", fkpro_productTypeId);
                    intent.setClass(getActivity(), BuyUndetectedDetails.class);
                } else {
                    intent.putExtra("title", brandname.getText().toString().trim() + modelname.getText().toString().trim());
                    intent.putExtra("proId", bid);
                    intent.putExtra("loglog", "1");
                    intent.setClass(getActivity(), CheckProActivity.class);
                }
                startActivity(intent);

            }
        });

        datalist.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Count of rows up to and including the last visible one. Example: first visible 5
                // with 5 visible in 10 total gives 10, the bottom; if page 1 had come back full,
                // requestPage becomes 2 and that page is appended.
                int lastItem = firstVisibleItem + visibleItemCount;

                if (lastItem == totalItemCount) {
                    if (isLoad) {
                        isLoad = false;
                        requestPage++;
                        loadData(1);
                    }
                }
            }
        });
        // Set only after every view above exists, so lazyLoad never reaches a view that is still
        // null.
        isPrepared=true;
        lazyLoad();

        return v;
    }

    @Override
    protected void lazyLoad() {
        // Returns until the view is built and the fragment is visible; both conditions must hold
        // on the same call.
        if(!isPrepared || !isVisible) {
            return;
        }
        uid = SHSApplication.getInstance().getUserId_2();
        // lazyLoad can run on each visible call, so the flag keeps the receiver from being
        // registered twice; onDestroyView clears it so a recreated view registers again.
        if (!receiverRegistered) {
            IntentFilter intent = new IntentFilter();
            intent.addAction("guanzhu");
            getActivity().registerReceiver(broadcastReceiver, intent);
            receiverRegistered = true;
        }

        // Both lists load together: the fallback listing, and page 1 of the collections as a
        // replace.
        loadDatanew();
        loadData(0);
    }

    @Override
    public void onDestroyView() {
        // Unregistering only when registered avoids the IllegalArgumentException Android throws
        // for a receiver it does not know.
        if (receiverRegistered) {
            getActivity().unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
        super.onDestroyView();
    }

    /**
     * On a "guanzhu" broadcast the fallback listing reloads and the collection list restarts at
     * page 1 as a replace.
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            loadDatanew();
            requestPage = 1;
            loadData(0);
        }
    };

    private void loadDatanew() {
        // Fetches the first page of 15 general listings with every filter left empty and loginUser
        // "0"; it does not depend on the user and fills the block shown when there are no
        // collections.
        String url = "https://www.secondhand-shop.example/api/Business/GetBusinessByPagerAll";
        AjaxParams params = new AjaxParams();
        params.put("requestPage", "1");
        params.put("pageSize", "15");
        params.put("productType", "");
        params.put("brand", "");
        params.put("province", "");
        params.put("ton", "");
        params.put("maL", "");
        params.put("biJChD", "");
        params.put("zhuangZRL", "");
        params.put("diP", "");
        params.put("xingH", "");
        params.put("year", "");
        params.put("hour", "");
        params.put("kilometre", "");
        params.put("price", "");
        params.put("xingZFSh", "");
        params.put("fangSh", "");
        params.put("other", "");
        params.put("key", "");
        params.put("isDetected", "");
        params.put("sort", "");
        params.put("loginUser", "0");
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Answers can arrive after the fragment has left its activity; returning early
                // keeps a null activity out of the adapter and the toast.
                if (getActivity() == null) return;

                Map<String, Object> map = JsonChangeTools.getMap(t);
                try {
                    JSONObject object = new JSONObject(t);
                    // Each element of the data array is kept in its string form and given to a new
                    // BuyAdapter, which replaces any earlier one. On a JSON error or a network
                    // failure the fallback list stays as it was.
                    if (object.getBoolean("success")) {
                        JsonChangeTools.getList(map.get("data").toString());
                                List<String> res = new ArrayList<String>();
                                JSONArray json = new JSONArray(object.getString("data"));
                                for (int i = 0; i < json.length(); i++) {
                                    res.add(json.getString(i));
                                }
                        adapternew = new BuyAdapter(getActivity(), res);
                        datalistnew.setAdapter(adapternew);

                    } else {
                        Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

        });
    }

    /**
     * log is this item's index in listValue.
     */
    private void requestByPost(String id, String isDetected, final int log) {
        // Each failure, and each success that arrives while the fragment is attached, ends in one
        // cancelFinished call, which the batch count depends on.
        String uid = SHSApplication.getInstance().getUserId_2();
        String url = "https://www.secondhand-shop.example/api/BusOPLog/CancelProductCollect";

        AjaxParams params = new AjaxParams();
        params.put("memberId", uid);
        params.put("productId", id);
        params.put("isDetected", isDetected);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;

                try {
                    JSONObject object = new JSONObject(t);

                    // An answer without success shows nothing but is still counted below.
                    if (object.getBoolean("success")) {
                        // The message shows with the last answer to arrive, if it succeeded.
                        if (cancelCount == listValue.size() - 1) {
                            Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "数据异常...", Toast.LENGTH_SHORT).show();
                }
                cancelFinished();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                cancelFinished();
            }

        });
    }

    /**
     * Once every cancel request has been answered, whether it succeeded or failed, edit mode is
     * left and page 1 reloads.
     */
    private void cancelFinished() {
        // Example: with three rows selected, the count goes 1, 2, 3 as answers arrive in any
        // order, and only the third one resets the mode and reloads.
        cancelCount++;
        if (cancelCount == listValue.size()) {
            stree = 0;
            // The reload is a replace, so the adapter is rebuilt in browsing mode and the
            // cancelled rows drop out.
            requestPage = 1;
            loadData(0);
        }
    }

    /**
     * Created with no explicit looper, so it runs on the thread that built the fragment. loadData
     * posts here with what 0 to replace the list and 1 to append a page.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            List<String> res = new ArrayList<String>();
            try {

                // If reading a row throws, the rows read so far are still used and isLoad keeps
                // its previous value.
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    res.add(array.getString(i));
                }

                // Example: with pageSize 10, a page of 10 rows sets isLoad so reaching the bottom
                // asks for the next page; a page of 7 clears it and paging stops.
                if (array.length() == pageSize) {
                    isLoad = true;
                } else {
                    isLoad = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            switch (msg.what) {
                case 0:
                    list.clear();
                    list.addAll(res);
                    break;
                case 1:
                    list.addAll(res);
                    break;
            }

            // The empty-text view shows only when no rows are left after the replace or append.
            if (list.size() == 0) {
                none.setVisibility(View.VISIBLE);
            } else {
                none.setVisibility(View.GONE);
            }


            // On a replace the adapter is rebuilt rather than just notified, because stree can
            // only reach it through the constructor. An appended page is only notified, so the
            // list keeps its scroll position.
            if (msg.what == 0) {
                adapter = new ProCollectAdapter(getActivity(), list, stree);
                datalist.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();

        };
    };

    private void loadData(final int what) {
        String uid = SHSApplication.getInstance().getUserId_2();
        // Loads only for a positive numeric user id; otherwise the refresh spinner is just
        // stopped.
        if (uid!=null&& Integer.parseInt(uid) > 0) {

            String url = "https://www.secondhand-shop.example/api/Shops/GetProCollectPageInfo";

            AjaxParams params = new AjaxParams();
            params.put("pageIndex", "" + requestPage);
            params.put("pageSize", "" + pageSize);
            params.put("memberId", uid);
            http.get(url, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // The spinner is stopped before the attachment check, so it clears even when
                    // the result is then dropped.
                    swipeLayout.setRefreshing(false);
                    if (getActivity() == null) return;

                    try {
                        JSONObject object = new JSONObject(t);

                        if (object.getBoolean("success")) {
                            // data is itself a JSON string holding recordCount and pageList.
                            JSONObject object1 = new JSONObject(object.getString("data"));
                            // With zero records, editing is disabled, the listing block is shown
                            // and edit mode is reset. The handler is not posted, so list is
                            // cleared here.
                            if (object1.get("recordCount").toString().equals("0")) {
                                edit.setClickable(false);
                                ll_new.setVisibility(View.VISIBLE);
                                stree = 0;
                                edit.setText("编辑");
                                list.clear();
                                adapter.notifyDataSetChanged();
                            } else {
                                edit.setClickable(true);
                                ll_new.setVisibility(View.GONE);

                                // pageList is parsed here and its rows are handed to the handler,
                                // which uses what to choose between replacing and appending.
                                JSONArray json = new JSONArray(object1.get("pageList").toString());

                                Message msg = handler.obtainMessage();
                                msg.what = what;
                                msg.obj = json;

                                handler.sendMessage(msg);
                            }


                        } else {
                            // An answer without success leaves the list unchanged and shows the
                            // server's message.
                            Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // A failed request changes nothing but the spinner; on an append the page
                    // counter has already advanced and isLoad stays cleared.
                    swipeLayout.setRefreshing(false);
                }

            });
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Returns the map's values in its iteration order and drops the keys; an empty map gives an
     * empty list.
     */
    public static List mapTransitionList(final Map map) {
        List list = new ArrayList();
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            list.add(entry.getValue());
        }
        return list;
    }

    @Override
    public void onRefresh() {
        // As with the edit button, list is never null, so a pull always restarts at page 1 and
        // replaces the rows.
        if (list==null){
            loadData(0);
            // The refresh indicator is cleared when the response arrives.
        }else {
            requestPage = 1;
            loadData(0);
        }
    }


}
