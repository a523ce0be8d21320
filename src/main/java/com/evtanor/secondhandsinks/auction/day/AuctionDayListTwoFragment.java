/*
 * Shows a paged list of tenders fetched from the FindTenderList endpoint, filtered by a product
 * type chosen with four checkboxes and by brands chosen in a popup. loadData builds each request
 * from the shared requestPage, proTypeId and brand fields and posts the parsed page to handler,
 * where message code 0 replaces the list and 1 appends to it. The scroll listener advances
 * requestPage for the next page, while pull-to-refresh, the "auctionone" broadcast, the adapter's
 * handler1, submit and a brand selection all restart from page 1. Every successful list response
 * also refreshes the followed-device count on basicbutton.
 */
package com.evtanor.secondhandsinks.auction.day;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.ListViewAdapterTwoNew;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.AuctionInfoActivity;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.buy.BuyUndetectedActionDetails;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.window.MyPopWindowBrand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuctionDayListTwoFragment extends BasicFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Each tender row is kept as its raw JSON string; the adapter is built on this same instance,
     * so the handler mutates it in place and then calls notifyDataSetChanged, and item clicks
     * re-parse the string at the clicked position.
     */
    private List<String> list = new ArrayList<>();
    private ListViewAdapterTwoNew adapter;
    private ListView datalist;
    private String uid;
    /**
     * Set by FindAttTenderListCount: false when the returned count is "0", true otherwise; it
     * decides whether basicbutton opens the followed list or shows a toast.
     */
    private boolean isGuanZhu = false;
    private Button basicbutton;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Only the first request's onStart shows the dialog; after that it stays false, and
     * removeDialog is still called at the end of every response path.
     */
    private boolean isshow = true;
    private boolean one = true;
    private boolean two = true;
    /**
     * Only assigned here, so "0" is what the adapter and every AuctionInfoActivity intent receive.
     */
    private String isEnd = "0";
    private CheckBox checkbox;
    private CheckBox checkbox1;
    private CheckBox checkbox2;
    private CheckBox checkbox3;
    private TextView reset,submit;

    /**
     * Brand values picked in the popup; brand holds the same values joined as the comma-separated
     * string sent as brandId.
     */
    public ArrayList<String> brandlistval = new ArrayList<>();
    /**
     * Maps each brand Value to its display Text, filled alongside brandlist by loadSearchType.
     */
    public Map<String, String> brands = new HashMap<>();
    public ArrayList<String> brandlist = new ArrayList<>();
    public String brand = "";
    private ImageView brand_down,proType_down;
    private TextView brandTv,brandTip,proTypeTv,proTypeTip;
    /**
     * Empty means no type chosen; loadData sends that case as "0", and ll_two refuses the brand
     * popup for "", "0" and "1".
     */
    private String proTypeId = "";

    /**
     * One-based page index; reset to 1 before every replacing load and raised only by the scroll
     * listener.
     */
    private int requestPage = 1;

    //是否还有更多数据可加载
    private boolean isLoad = false;

    private LinearLayout ll_one,ll_two;

    private LinearLayout searchInfo;

    private RelativeLayout rl_type;
    private LinearLayout ll_count;
    private TextView kong,tv_count;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_auction_list_one_fragment, null);
        uid = SHSApplication.getInstance().getUserId_2();


        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // A pull gesture calls onRefresh, which reloads page 1 and replaces the list.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_blue_bright, android.R.color.holo_green_light);

        datalist = (ListView) view.findViewById(R.id.datalist);
        // handler1 lets the adapter force a full reload by sending any message to it.
        adapter = new ListViewAdapterTwoNew(getActivity(), list, http, null, uid, isEnd,handler1);
        datalist.setAdapter(adapter);

        ll_count = (LinearLayout) view.findViewById(R.id.ll_count);
        ll_count.setVisibility(View.GONE);

        searchInfo = (LinearLayout) view.findViewById(R.id.searchInfo);
        // Hidden, but still used as the anchor view when the brand popup drops down.
        searchInfo.setVisibility(View.GONE);

        proTypeTv = (TextView) view.findViewById(R.id.proType);
        proTypeTip = (TextView) view.findViewById(R.id.proType_title);
        brandTv = (TextView) view.findViewById(R.id.brand);
        brandTip = (TextView) view.findViewById(R.id.brand_title);
        brand_down = (ImageView) view.findViewById(R.id.brand_down);
        proType_down = (ImageView) view.findViewById(R.id.proType_down);

        rl_type = (RelativeLayout) view.findViewById(R.id.rl_type);
        ll_one = (LinearLayout) view.findViewById(R.id.ll_one);
        ll_two = (LinearLayout) view.findViewById(R.id.ll_two);

        submit = (TextView) view.findViewById(R.id.submit);
        reset = (TextView) view.findViewById(R.id.reset);

        checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        checkbox1 = (CheckBox) view.findViewById(R.id.checkbox1);
        checkbox2 = (CheckBox) view.findViewById(R.id.checkbox2);
        checkbox3 = (CheckBox) view.findViewById(R.id.checkbox3);

        // The four checkboxes behave as a single choice. Unchecking a sibling fires that sibling's
        // else branch synchronously, setting proTypeId to "" and clearing the brand selection, so
        // this listener must assign its own proTypeId after the setChecked(false) calls or it
        // would be overwritten.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkbox1.setChecked(false);
                    checkbox2.setChecked(false);
                    checkbox3.setChecked(false);
                    proTypeId = "0";
                    brand = "";
                }else {
                    proTypeId = "";
                    brandlistval.clear();
                    brand = "";
                }

            }
        });

        // Unlike the first and last checkbox, checking this one does not clear brand itself; brand
        // is emptied only if a sibling that was checked gets unchecked here.
        checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkbox.setChecked(false);
                    checkbox2.setChecked(false);
                    checkbox3.setChecked(false);
                    // "27" and "28", set by this checkbox and the next, are the only values that
                    // allow the brand popup and make submit fetch brand options.
                    proTypeId = "27";
                }else {
                    proTypeId = "";
                    brandlistval.clear();
                    brand = "";
                }
            }
        });


        checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkbox.setChecked(false);
                    checkbox1.setChecked(false);
                    checkbox3.setChecked(false);
                    proTypeId = "28";
                }else {
                    proTypeId = "";
                    brandlistval.clear();
                    brand = "";
                }
            }
        });


        checkbox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkbox1.setChecked(false);
                    checkbox2.setChecked(false);
                    checkbox.setChecked(false);
                    proTypeId = "1";
                    brand = "";
                }else {
                    proTypeId = "";
                    brandlistval.clear();
                    brand = "";
                }
            }
        });
        // The first load uses code 1, appending to the still empty list; a failure on page 1 is
        // not rolled back because onFailure requires requestPage > 1.
        loadData(1);
        datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows whose layout has no AucNo view are ignored on click.
                TextView AucNo = (TextView) view.findViewById(R.id.AucNo);
                if (AucNo != null) {
                    try {
                        // Only JSONException is caught here, so the tags read below are expected
                        // to be present on the row views.
                        JSONObject jsonObject = new JSONObject(list.get(i));
                        jsonObject.getString("AucNo");
                        String AucName = jsonObject.getString("AucName");
                        String Hours = jsonObject.getString("Hours");
                        String ModelName = jsonObject.getString("ModelName");
                        String SerNums = jsonObject.getString("SerNum");
                        String IsDetected = jsonObject.getString("IsDetected");
                        String Fkpro_producttypeid = jsonObject.getString("Fkpro_producttypeid");
                        // For example, ModelName "A" and SerNum "B" give the path segment "A-B",
                        // which is used twice in the image address below.
                        String  URl = ModelName + "-" + SerNums;

                        final String imageURL = "http://image.usedgear.example/productlist/" + URl + "/" + URl + ".jpg@!list-01";

                        TextView AucName1 = (TextView) view.findViewById(R.id.AucName);
                        TextView StateName = (TextView) view.findViewById(R.id.StateName);
                        TextView attention = (TextView) view.findViewById(R.id.attention);
                        String json = AucNo.getTag().toString();
                        String aucName = AucName1.getText().toString();
                        String aucId = AucName1.getTag().toString();
                        String proId = StateName.getTag().toString();
                        String AttenType = attention.getTag().toString();

                        // IsDetected "0" opens BuyUndetectedActionDetails with the product id and
                        // type; any other value opens AuctionInfoActivity with values taken from
                        // the row views' tags and the parsed JSON.
                        if ("0".equals(IsDetected)) {
                            Intent intent = new Intent();
                            intent.putExtra("id", proId);
                            intent.putExtra("firstImageUrl", jsonObject.getString("FirstImgUrl"));
                            intent.putExtra("loglog", "0");
                            intent.putExtra("proType", Fkpro_producttypeid);
                            intent.setClass(getActivity(), BuyUndetectedActionDetails.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("newloglog", 1);
                            intent.putExtra("loglog", 1);
                            intent.putExtra("json", json);
                            intent.putExtra("AttenType", AttenType);
                            intent.putExtra("aucName", aucName);
                            intent.putExtra("proId", proId);
                            intent.putExtra("aucId", aucId);
                            intent.putExtra("isEnd", isEnd);
                            intent.putExtra("AucName", AucName);
                            intent.putExtra("Hours", Hours);
                            intent.putExtra("imageUrl", jsonObject.getString("FirstImgUrl"));
                            intent.putExtra("isShowAtt", true);
                            intent.putExtra("zblog", "0");
                            intent.setClass(getActivity(), AuctionInfoActivity.class);
                            startActivity(intent);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        });


        datalist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //如果下滑的最后一个Item和总条目数相等并且存在加载更多
                if (firstVisibleItem + visibleItemCount == totalItemCount && isLoad) {
                    //请求返回前不再重复加载
                    isLoad = false;
                    //当前页加1
                    requestPage++;
                    // Code 1 makes the handler append this page instead of replacing the list.
                    loadData(1);
                }

            }
        });

        kong = (TextView) view.findViewById(R.id.kong);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        basicbutton = (Button) view.findViewById(R.id.basicbutton);
        basicbutton.setVisibility(View.GONE);
        basicbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A guest is sent to LoginActivity; a logged-in user with no followed devices only
                // gets a toast.
                if (!SHSApplication.getInstance().getLogin()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    if (!isGuanZhu) {
                        Toast.makeText(getActivity(), "您没有关注的设备", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), AuctionDayListScrollPMLBActivity.class);
                        intent.putExtra("fieldType", "");
                        intent.putExtra("StartDate", "");
                        intent.putExtra("end", "");
                        intent.putExtra("begin", "");
                        startActivity(intent);
                    }

                }

            }
        });

        submit.setOnClickListener(this);
        reset.setOnClickListener(this);
        ll_one.setOnClickListener(this);
        ll_two.setOnClickListener(this);
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("auctionone");
        // Registered on the host activity, so it has to be paired with the unregister in
        // onDestroyView; the broadcast triggers a page-1 replacing reload.
        getActivity().registerReceiver(broadcastReceiver, intentFilter1);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super keeps the receiver from outliving this view and calling
        // loadData on views that are gone.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    /**
     * The message content is ignored; any message from the adapter leads to a full refresh.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onRefresh();
        }
    };

    /**
     * Count of rows whose AttenType is "1", accumulated across appended pages and passed to the
     * adapter.
     */
    private int attCount = 0;
    private void loadData(final int what) {
        // This local value shadows the uid field; a guest is sent as memberId "0".
        String uid = SHSApplication.getInstance().getUserId_2();
        if(!SHSApplication.getInstance().getLogin()){
            uid = "0" ;
        }


        // The small tips next to the type and brand labels are visible only while that filter is
        // set.
        if("".equals(proTypeId)) {
            proTypeTip.setVisibility(View.GONE);
        }else {
            proTypeTip.setVisibility(View.VISIBLE);
        }

        if("".equals(brand)) {
            brandTip.setVisibility(View.GONE);
        }else {
            brandTip.setVisibility(View.VISIBLE);
        }

            String url = "https://www.usedgear.example/api/Auction/FindTenderList";
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("pageIndex", requestPage+"");

            // The server always receives a proTypeId; "no type" is sent as "0", the same value the
            // first checkbox sets.
            if(proTypeId.equals("")){
                ajaxParams.put("proTypeId", "0");
            }else {
                ajaxParams.put("proTypeId", proTypeId);
            }
            ajaxParams.put("brandId", brand);
            ajaxParams.put("memberId", uid);
            ajaxParams.put("isTraded", "1");
            Log.e("ajaxParams",ajaxParams.toString());
            http.get(url, ajaxParams, new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    if (isshow) {
                        showDialog();
                        isshow = false;
                    }
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);

                    Log.e("tttttt" , t);
                    // Each successful list response, whatever its content, also re-queries the
                    // followed count, updating basicbutton and isGuanZhu asynchronously.
                    FindAttTenderListCount();
                    try {
                        JSONObject jsonObject = new JSONObject(t);
                        if (jsonObject.getBoolean("success")) {
                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                            // RecordCount is compared as a string. The zero branch still posts
                            // PageList so that a replacing load (code 0) empties the list, and it
                            // clears the spinner and dialog directly as well.
                            if (!data.getString("RecordCount").equals("0")) {
                                kong.setVisibility(View.GONE);
                                JSONArray array = new JSONArray(data.getString("PageList"));
                                tv_count.setText(data.getString("RecordCount"));
                                // In this branch the handler is what stops the refresh spinner and
                                // removes the dialog.
                                Message msg = handler.obtainMessage();
                                msg.what = what;
                                msg.obj = array;
                                handler.sendMessage(msg);
                            }else {
                                JSONArray array = new JSONArray(data.getString("PageList"));
                                Message msg = handler.obtainMessage();
                                msg.what = what;
                                msg.obj = array;
                                handler.sendMessage(msg);
                                tv_count.setText("0");
                                kong.setVisibility(View.VISIBLE);
                                swipeLayout.setRefreshing(false);
                                removeDialog();
                            }
                        } else {
                            // A response with success false leaves the list and requestPage
                            // unchanged and only shows the server's message.
                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            swipeLayout.setRefreshing(false);
                            removeDialog();
                        }

                    } catch (JSONException e) {
                        swipeLayout.setRefreshing(false);
                        removeDialog();

                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // Rolls back a failed append so the next scroll retries the same page.
                    // Example: page 3 fails, requestPage goes back to 2 and isLoad becomes true,
                    // so reaching the bottom again requests 3.
                    if (what == 1 && requestPage > 1) {
                        requestPage--;
                        isLoad = true;
                    }
                    swipeLayout.setRefreshing(false);
                    removeDialog();
                }
            });
    }

    /**
     * Runs on the main thread and applies a fetched page; msg.obj must be the JSONArray posted by
     * loadData.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            List<String> res = new ArrayList<>();
            // A replacing load restarts the AttenType count; appends keep adding to it.
            if (msg.what == 0) {
                attCount = 0;
            }
            try {
                // If parsing fails partway, res keeps the rows read so far, and the list is still
                // updated with them.
                JSONArray jsonArray = (JSONArray) msg.obj;
                for (int i = 0;i < jsonArray.length();i++){
                    res.add(jsonArray.getString(i));
                }
                // Twenty rows is treated as a full page, meaning more may follow. Example: 20 rows
                // turns paging on, while 7 rows or an empty page turns it off.
                if(jsonArray.length() == 20){
                    isLoad = true;
                }else{
                    isLoad = false;
                }

                for (int i = 0;i < jsonArray.length();i++){
                    org.json.JSONObject object = new JSONObject(jsonArray.getString(i));

                    String attType = object.getString("AttenType");
                    if("1".equals(attType)){
                        // attCount is a field, so each appended page adds to it; a replacing
                        // message starts it again from 0. The adapter receives the running total.
                        attCount++;
                    }

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter.setAttCount(attCount);

            // Code 0 comes from refreshes, broadcasts, submit and brand selection; code 1 comes
            // from the first load and from scrolling.
            switch (msg.what){
                case 0:
                    list.clear();
                    list.addAll(res);
                    break;
                case 1:
                    list.addAll(res);
                    break;
            }
            adapter.notifyDataSetChanged();
            swipeLayout.setRefreshing(false);
            removeDialog();
        }
    };


    /**
     * Any "auctionone" broadcast reloads page 1 with the current filters and replaces the list.
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestPage = 1 ;
            loadData(0);
        }
    };

    @Override
    public void onRefresh() {
        // A zero delay still defers the reload to a later pass of the main message loop instead of
        // running it inside the caller's callback.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                requestPage = 1;
                loadData(0);
            }
        }, 0);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the type panel and flips the arrow icons; the panel closes again only through
            // submit.
            case R.id.ll_one:
                proType_down.setBackground(getResources().getDrawable(R.drawable.filter_top));
                brand_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                proTypeTv.setTextColor(getResources().getColor(R.color.orange));
                rl_type.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_two:
                // Brands can only be chosen while the type panel rl_type is hidden.
                if( rl_type.getVisibility() != View.VISIBLE){
                    // Passes only when proTypeId is neither "", "0" nor "1", which among the
                    // checkbox values leaves "27" and "28"; otherwise a centered toast is shown.
                    if(!proTypeId.equals("") && !proTypeId.equals("0") && !proTypeId.equals("1")){
                        if (two){
                            two = false;
                            brand_down.setBackground(getResources().getDrawable(R.drawable.filter_top));
                        }else {
                            two = true;
                            brand_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                        }
                        two = true;
                        proType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                        // The popup receives the current selection and this fragment, with
                        // showSearch1 as the public entry that applies a selection. Its options
                        // come from brands and brandlist, which stay empty until loadSearchType
                        // has returned for the chosen type.
                        MyPopWindowBrand popMenu = new MyPopWindowBrand(getActivity(), brandlistval, AuctionDayListTwoFragment.this,brandTv,brand_down);
                        ArrayList<Map<String, String>> maplist = new ArrayList<>();
                        maplist.add(brands);
                        List<ArrayList<String>> arrlist = new ArrayList<>();
                        arrlist.add(brandlist);
                        List<String> titlelist = new ArrayList<>();
                        titlelist.add("品牌（可多选)");
                        popMenu.setArrlist(arrlist);
                        popMenu.setMaplist(maplist);
                        popMenu.setTitlelist(titlelist);
                        popMenu.showAsDropDown(searchInfo);
                        brandTv.setTextColor(getResources().getColor(R.color.orange));
                    }else {
                        Toast toast = Toast.makeText(getActivity(), "只有挖掘机与装载机可筛选品牌", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 10);
                        toast.show();
                    }
                }

                break;
            // Unchecking each box fires its else branch; the cleared filters take effect only
            // after submit, since no reload happens here.
            case R.id.reset:
                checkbox.setChecked(false);
                checkbox1.setChecked(false);
                checkbox2.setChecked(false);
                checkbox3.setChecked(false);
                brandlistval.clear();
                brand = "";
                proTypeId = "";
                break;
            case R.id.submit:
                proType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                proTypeTv.setTextColor(getResources().getColor(R.color.middlezi));
                rl_type.setVisibility(View.GONE);
                // Brand options are fetched only for these two types; the request runs alongside
                // the list reload and fills brandlist and brands when it returns.
                if(proTypeId.equals("27") || proTypeId.equals("28")){
                    loadSearchType();
                }
                requestPage = 1;
                loadData(0);
                break;
        }
    }

    /**
     * Applies a brand selection: the field now refers to the caller's list, and the joined values
     * start a fresh page-1 load that replaces the list.
     */
    public void showSearch1(ArrayList<String> brandlistval){
        this.brandlistval=brandlistval;
        // Arrays.toString wraps the values in brackets with ", " separators, so cutting off the
        // first and last character gives the brandId. Example: ["12","34"] becomes "[12, 34]" and
        // then "12, 34"; an empty list gives "[]" and then "".
        String result = Arrays.toString(brandlistval.toArray()).substring(1, Arrays.toString(brandlistval.toArray()).length() - 1);
        brand = result;
        requestPage = 1 ;
        loadData(0);
    }

    /**
     * Replaces the brand options for the current proTypeId, keeping brandlist in server order and
     * brands as Value to Text. On success false the old options stay; a JSONException can leave
     * them partly filled.
     */
    public void loadSearchType() {
        String url = "https://www.usedgear.example/api/Auction/GetTenderAuctionBrand";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId", proTypeId);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    if (jsonObject.getBoolean("success")) {
                        JSONArray Brand = new JSONArray(jsonObject.getString("data"));
                        brandlist.clear();
                        brands.clear();
                        for (int i = 0; i < Brand.length(); i++) {
                            brandlist.add(Brand.getJSONObject(i).getString("Value"));
                            brands.put(Brand.getJSONObject(i).getString("Value"), Brand.getJSONObject(i).getString("Text"));
                        }
                    } else {
                        Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {

                }

            }
        });

    }

    /**
     * Fetches the number of devices the user follows, using getUserId_2 whether or not the user is
     * logged in, and shows it on basicbutton.
     */
    public void FindAttTenderListCount() {
        String url = "https://www.usedgear.example/api/Auction/FindAttTenderListCount";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("userId", SHSApplication.getInstance().getUserId_2());
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                Log.e("tttttt" , t);

                try {
                    JSONObject jsonObject = new JSONObject(t);
                    if (jsonObject.getBoolean("success")) {
                        // The count string is placed into the label as is; for example, data "3"
                        // puts 3 inside the parentheses, while "0" also clears isGuanZhu.
                        basicbutton.setText("已关注设备（" + jsonObject.getString("data") + "台）");
                        if ("0".equals(jsonObject.getString("data"))) {
                            isGuanZhu = false;
                        } else {
                            isGuanZhu = true;
                        }
                    } else {
                        Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {

                }

            }
        });

    }


}
