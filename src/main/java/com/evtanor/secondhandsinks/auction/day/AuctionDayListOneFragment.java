/*
 * Shows a paged, filterable list of auction rows fetched as JSON, twenty rows per page, with
 * pull-to-refresh, scroll-to-end paging and a product-type and brand filter bar. loadData builds
 * each request from requestPage, proTypeId and brand, then hands the PageList array to handler,
 * which either replaces or appends the rows in the list shared with the adapter, depending on the
 * what code it was given. Pull-to-refresh, a handler1 message, the "auctionone" broadcast, submit
 * and showSearch1 all reset requestPage to 1 and call loadData(0). The checkboxes and reset only
 * change the filter fields until one of those reloads runs. Every successful list response also
 * calls FindAttTenderListCount, which refreshes the followed-device button label and isGuanZhu.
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
import com.evtanor.secondhandsinks.adapter.ListViewAdapterOneNew;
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

/**
 * Fragment that is its own pull-to-refresh listener and the click listener for the filter bar's
 * submit, reset, ll_one and ll_two views.
 */
public class AuctionDayListOneFragment extends BasicFragment implements SwipeRefreshLayout.OnRefreshListener ,View.OnClickListener{

    private SwipeRefreshLayout swipeLayout;
    private ListViewAdapterOneNew adapter;
    private ListView datalist;
    /**
     * Raw JSON text of each row, in display order; the same instance is given to the adapter, so
     * handler's clear and addAll change what the adapter shows before notifyDataSetChanged.
     */
    private List<String> list = new ArrayList<>();
    private String uid;
    private Button basicbutton;
    /**
     * Set from the followed-device count: true when the server reports anything other than "0";
     * basicbutton's click uses it to choose between a toast and opening the followed list.
     */
    private boolean isGuanZhu = false;
    /**
     * Lets only the first request's onStart show the progress dialog; later loads from refresh,
     * paging or filters run without it, while each response path still calls removeDialog.
     */
    private boolean isshow = true;
    private TextView submit,reset,brandTip,proTypeTip,brandTv,proTypeTv;
    private RelativeLayout rl_type;
    private CheckBox  checkbox,checkbox1,checkbox2,checkbox3;
    private ImageView brand_down, proType_down ;
    private TextView kong,tv_count;
    private  boolean one = true,two=true;
    private LinearLayout searchInfo,ll_count,ll_one,ll_two;
    /**
     * Passed to the adapter and put in the detail intent as isEnd; nothing in this class assigns
     * it after this line.
     */
    private String isEnd ="0";
    /**
     * Brand values currently selected; showSearch1 replaces it, the brand popup receives it as the
     * current selection, and unchecking a type box or reset clears it.
     */
    public ArrayList<String> brandlistval = new ArrayList<>();
    /**
     * Brand Value to Text map filled by loadSearchType and handed to the brand popup inside a
     * one-element list.
     */
    public Map<String,String> brands = new HashMap<>();
    /**
     * Brand Values in the order the server returned them, filled by loadSearchType together with
     * brands.
     */
    public ArrayList<String> brandlist = new ArrayList<>();
    /**
     * Comma-joined brand values sent as brandId; empty means no brand filter and hides brandTip.
     */
    public String  brand = "";
    /**
     * Selected product type id; empty means none selected, which loadData sends as "0" and which
     * makes ll_two refuse the brand popup.
     */
    private  String proTypeId="";

    /**
     * One-based page index sent as pageIndex; raised by the scroll listener, stepped back on a
     * failed append, and reset to 1 before every full reload.
     */
    private int requestPage = 1;
    /**
     * True only when the last page handler processed had exactly 20 rows, meaning another page may
     * exist; the scroll listener clears it before requesting, so one arrival at the bottom sends
     * one request.
     */
    private boolean isLoad = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_auction_list_one_fragment, null);

        // Given to the adapter; loadData reads the user id again on each request rather than using
        // this field.
        uid = SHSApplication.getInstance().getUserId_2();
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);

        datalist = (ListView) v.findViewById(R.id.datalist);
        // The adapter gets the shared list, the http client, isEnd and handler1, which it can
        // signal to force a reload.
        adapter = new ListViewAdapterOneNew(getActivity(),list,http,null,uid,isEnd,handler1);
        datalist.setAdapter(adapter);

        ll_count = (LinearLayout)v.findViewById(R.id.ll_count);
        ll_count.setVisibility(View.GONE);
        searchInfo = (LinearLayout)v.findViewById(R.id.searchInfo);

        proTypeTv = (TextView)v.findViewById(R.id.proType);
        proTypeTip = (TextView)v.findViewById(R.id.proType_title);


        brandTv = (TextView)v.findViewById(R.id.brand);
        brandTip = (TextView)v.findViewById(R.id.brand_title);
        brand_down = (ImageView)v.findViewById(R.id.brand_down);
        proType_down =(ImageView)v.findViewById(R.id.proType_down);

        rl_type=(RelativeLayout)v.findViewById(R.id.rl_type);

        ll_one = (LinearLayout)v.findViewById(R.id.ll_one);
        ll_two =(LinearLayout)v.findViewById(R.id.ll_two);
         submit =(TextView)v.findViewById(R.id.submit);
        reset =(TextView)v.findViewById(R.id.reset);

         checkbox = (CheckBox)v.findViewById(R.id.checkbox);
         checkbox1 = (CheckBox)v.findViewById(R.id.checkbox1);
         checkbox2 = (CheckBox)v.findViewById(R.id.checkbox2);
         checkbox3 = (CheckBox)v.findViewById(R.id.checkbox3);

        // The four type boxes behave as one choice: checking a box unchecks the other three.
        // Unchecking a box that was checked runs its else branch, which clears proTypeId,
        // brandlistval and brand, so each checked branch sets proTypeId only after its
        // setChecked(false) calls; otherwise that else branch would overwrite it. Unchecking an
        // already unchecked box fires no listener.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    checkbox1.setChecked(false);
                    checkbox2.setChecked(false);
                    checkbox3.setChecked(false);
                    // ll_two refuses the brand popup for type "0", so any brand filter is dropped
                    // when this type is chosen.
                    proTypeId="0";
                    brand ="";
                }else {
                    // Clearing the type also drops the brand choice, since loadSearchType loads
                    // brands per type.
                    proTypeId="";
                    brandlistval.clear();
                    brand = "";
                }
            }
        });
        checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    checkbox.setChecked(false);
                    checkbox2.setChecked(false);
                    checkbox3.setChecked(false);
                    // "27" and the "28" of checkbox2 are the only type ids for which submit
                    // fetches brands and ll_two opens the brand popup.
                    proTypeId="27";
                }else{
                    proTypeId="";
                    brandlistval.clear();
                    brand = "";
                }
            }
        });checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    checkbox.setChecked(false);
                    checkbox1.setChecked(false);
                    checkbox3.setChecked(false);
                    proTypeId="28";
                }else {
                    proTypeId="";
                    brandlistval.clear();
                    brand = "";
                }
            }
        });
        checkbox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    checkbox1.setChecked(false);
                    checkbox2.setChecked(false);
                    checkbox.setChecked(false);
                    proTypeId="1";
                    // Type "1" is also refused by the brand popup, so the brand filter is dropped
                    // here as well.
                    brand = "";
                }else{
                    proTypeId="";
                    brandlistval.clear();
                    brand = "";
                }
            }
        });

        // Opens a detail screen for a tapped row, reading fields from that row's JSON in list and
        // from tags set on the row's views.
        datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView AucNo = (TextView) view.findViewById(R.id.AucNo);
                // Rows without an AucNo view are ignored.
                if (AucNo != null) {
                    try {
                        // A missing key throws JSONException, which is printed and leaves the tap
                        // with no effect.
                        JSONObject o = new JSONObject(list.get(position));
                        o.getString("AucNo");
                        String AucName = o.getString("AucName");
                        String Hours = o.getString("Hours");
                        String ModelName = o.getString("ModelName");
                        String SerNums = o.getString("SerNum");
                        String IsDetected = o.getString("IsDetected");
                        String Fkpro_producttypeid = o.getString("Fkpro_producttypeid");
                        String n = ModelName+"-"+SerNums;

                        String imgUrl = "http://image.secondhand.example/productlist/"+n+"/"+n+".jpg@!list-01";

                        TextView aucName = (TextView) view.findViewById(R.id.AucName);
                        TextView StateName = (TextView) view.findViewById(R.id.StateName);
                        TextView attention = (TextView) view.findViewById(R.id.attention);
                        // The tags on the AucNo, AucName, StateName and attention views become
                        // json, aucId, proId and AttenType for the intents below.
                        String json = AucNo.getTag().toString();
                        String aucNameStr = aucName.getText().toString();
                        String aucId = aucName.getTag().toString();
                        String proId = StateName.getTag().toString();
                        String AttenType = attention.getTag().toString();
                        // IsDetected "0" opens BuyUndetectedActionDetails with the product id,
                        // first image and type; any other value opens AuctionInfoActivity with the
                        // row's auction data and follow state.
                        if("0".equals(IsDetected)){
                            Intent intent = new Intent();
                            intent.putExtra("id", proId);
                            intent.putExtra("firstImageUrl", o.getString("FirstImgUrl"));
                            intent.putExtra("loglog", "3");
                            intent.putExtra("aucId", aucId);
                            intent.putExtra("proType",Fkpro_producttypeid);
                            intent.setClass(getActivity(), BuyUndetectedActionDetails.class);
                            startActivity(intent);

                        }else {
                            Intent intent = new Intent();
                            intent.putExtra("newloglog", 1);
                            intent.putExtra("loglog", 3);
                            intent.putExtra("json", json);
                            intent.putExtra("AttenType", AttenType);
                            intent.putExtra("aucName", aucNameStr);
                            intent.putExtra("proId", proId);
                            intent.putExtra("aucId", aucId);
                            intent.putExtra("isEnd", isEnd);
                            intent.putExtra("AucName", AucName);
                            intent.putExtra("Hours", Hours);
                            intent.putExtra("imageUrl", o.getString("FirstImgUrl"));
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

            // Runs on every scroll callback; when the last visible position reaches the item count
            // and isLoad is set, the next page is requested with what 1 so it is appended.
            // Example: 20 rows, first visible 14, 6 visible gives 20 == 20, so page 2 is
            // requested.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 判断listView已经滑到最后一行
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
        kong =(TextView)v.findViewById(R.id.kong);
        tv_count = (TextView)v.findViewById(R.id.tv_count);
        basicbutton = (Button)v.findViewById(R.id.basicbutton);
        // Hidden here; FindAttTenderListCount still keeps its label and isGuanZhu current.
        basicbutton.setVisibility(View.GONE);
        basicbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests go to LoginActivity with request code 1; logged-in users with no followed
                // devices only get a toast.
                if (!SHSApplication.getInstance().getLogin()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                }else {
                    if(!isGuanZhu){     //否
                        Toast.makeText(getActivity(),"您没有关注的设备",Toast.LENGTH_SHORT).show();
                    }else {             //是
                        // Opens the followed-device list with every filter extra empty.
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
        // First load: page 1 with what 0, and with the progress dialog because isshow is still
        // true.
        loadData(0);
        submit.setOnClickListener(this);
        reset.setOnClickListener(this);
        ll_one.setOnClickListener(this);
        ll_two.setOnClickListener(this);
        // Registered on the host activity here and unregistered in onDestroyView, pairing one
        // registration with each created view.
        IntentFilter myIntentFilter1 = new IntentFilter();
        myIntentFilter1.addAction("auctionone");
        getActivity().registerReceiver(broadcastReceiver, myIntentFilter1);
        return v;
    }

    /***
     * 关注消息
     */
    private Handler handler1 = new Handler() {
        // Any message from the adapter restarts the list at page 1 through onRefresh; the message
        // contents are not read.
        public void handleMessage(Message msg) {
            onRefresh();
        }
    };


    /**
     * Count of rows whose AttenType is "1" across the pages loaded since the last full reload,
     * passed to the adapter as its follow count.
     */
    private int to = 0;
    /**
     * Runs on the main thread it was created on; msg.obj is the page's JSONArray and msg.what is 0
     * to replace the rows or 1 to append them.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reset only on a full reload, so appended pages add to the earlier total. Example:
            // page 1 has 3 followed rows and page 2 has 2, giving to = 5.
            if (msg.what == 0) {
                to = 0;
            }
            List<String> res = new ArrayList<String>();
            try {
                JSONArray json = (JSONArray) msg.obj;
                for (int i = 0; i < json.length(); i++) {
                    res.add(json.getString(i));
                }
                // A full page of 20 means more may follow; a shorter page stops paging until the
                // next reload. Example: 20 rows sets isLoad true, 7 rows sets it false.
                if (json.length() == 20) {
                    isLoad = true;
                } else {
                    isLoad = false;
                }

                // Parses each row a second time for AttenType; if one lacks it the count stops
                // there, but res is already complete, so every row still reaches the list.
                for (int i = 0; i < json.length(); i++) {
                    JSONObject o = new JSONObject(json.getString(i));
                    String AttenType = o.getString("AttenType");
                    if ("1".equals(AttenType))
                        to++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter.setAttCount(to);
            switch (msg.what) {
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
            // Every path through handler ends the refresh spinner and closes the dialog.
            removeDialog();
        }
    };

    /**
     * Requests page requestPage with the current filters; what is carried through to handler, so
     * one response path serves both full reloads (0) and appends (1).
     */
    private void loadData(final int what) {
        String uid =  SHSApplication.getInstance().getUserId_2();
        // Guests are sent as memberId "0".
        if (!SHSApplication.getInstance().getLogin()) {
            uid = "0";
        }
        // Each tip label is shown only while its filter is set.
        if("".equals(proTypeId)){
            proTypeTip.setVisibility(View.GONE);
        }else {
            proTypeTip.setVisibility(View.VISIBLE);
        }
        if("".equals(brand))
            brandTip.setVisibility(View.GONE);
        else

            brandTip.setVisibility(View.VISIBLE);

        String url = "https://www.secondhand.example/api/Auction/FindTenderList";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("pageIndex", requestPage+"");
        // No type selected is sent as "0", the same value checkbox selects.
        if(proTypeId.equals(""))
            ajaxParams.put("proTypeId","0");
        else
            ajaxParams.put("proTypeId",proTypeId);
        ajaxParams.put("brandId", brand);
        ajaxParams.put("memberId", uid);
        ajaxParams.put("isUnAtt", "1");
        Log.e("ajaxParams", ajaxParams.toString());
        http.get(url, ajaxParams,
                new AjaxCallBack<String>() {

                    @Override
                    public void onStart() {
                        // Only the first request of this fragment shows the dialog; isshow stays
                        // false afterwards.
                        if (isshow) {
                            showDialog();
                            isshow = false;
                        }
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        Log.e("tttttt",t);
                        // The followed-device count is fetched on every response that reaches
                        // onSuccess, before the body is parsed, so it runs even when success is
                        // false or the JSON is malformed.
                        FindAttTenderListCount();
                        try {
                            JSONObject jsonAll = new JSONObject(t);
                            boolean success =jsonAll.getBoolean("success");
                            if(success){

                                JSONObject json = new JSONObject(jsonAll.getString("data"));
                                // RecordCount is compared as text; "0" shows kong and a count of 0
                                // but still passes PageList to handler, so a full reload clears
                                // the old rows.
                                if(!json.getString("RecordCount").equals("0")) {
                                    kong.setVisibility(View.GONE);
                                    JSONArray array = new JSONArray(json.getString("PageList"));

                                    tv_count.setText(json.getString("RecordCount"));

                                    Message msg = handler.obtainMessage();
                                    msg.what = what;
                                    msg.obj = array;
                                    handler.sendMessage(msg);
                                }else {
                                    JSONArray array = new JSONArray(json.getString("PageList"));
                                    Message msg = handler.obtainMessage();
                                    msg.what = what;
                                    msg.obj = array;
                                    handler.sendMessage(msg);
                                    tv_count.setText("0");
                                    kong.setVisibility(View.VISIBLE);
                                    swipeLayout.setRefreshing(false);
                                    removeDialog();
                                }



                            }else {
                                // The server's message is shown and the list is left as it was.
                                Toast.makeText(getActivity(),jsonAll.getString("message"),Toast.LENGTH_SHORT).show();
                                swipeLayout.setRefreshing(false);
                                removeDialog();
                            }

                        } catch (JSONException e) {
                            // Malformed JSON only closes the loading UI; the user sees no message.
                            swipeLayout.setRefreshing(false);
                            removeDialog();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // A failed append steps requestPage back and re-enables isLoad so the next
                        // scroll to the end retries the same page; a failed full reload leaves the
                        // list and requestPage as they were. Example: page 3 fails, requestPage
                        // returns to 2, and the next bottom reach asks for 3 again.
                        if (what == 1 && requestPage > 1) {
                            requestPage--;
                            isLoad = true;
                        }
                        swipeLayout.setRefreshing(false);
                        removeDialog();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Posting with zero delay moves the reload out of the SwipeRefreshLayout callback to a
        // later pass of the main looper; it always restarts at page 1.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                requestPage = 1;
                loadData(0);
            }
        }, 0);
    }

    /**
     * Any "auctionone" broadcast reloads page 1 without the dialog.
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestPage = 1;
            loadData(0);
        }
    };

    @Override
    public void onDestroyView() {
        // Matches the registration in onCreateView so the activity stops delivering broadcasts to
        // a fragment whose views are gone.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // ll_one opens the type panel, submit closes it and reloads, reset clears the choices, and
        // ll_two opens the brand popup.
        switch (v.getId()){
            case R.id.ll_one:
                proType_down.setBackground(getResources().getDrawable(R.drawable.filter_top));
                brand_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                proTypeTv.setTextColor(getResources().getColor(R.color.orange));
                // While this panel is visible, ll_two does nothing until submit hides it again.
                rl_type.setVisibility(View.VISIBLE);

                break;
            case R.id.submit:
                proType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                proTypeTv.setTextColor(getResources().getColor(R.color.middlezi));
                rl_type.setVisibility(View.GONE);
                // The brand fetch runs alongside the list reload; its result fills brandlist and
                // brands for the next ll_two click.
                if (proTypeId.equals("27")||proTypeId.equals("28"))
                    loadSearchType();
                requestPage =  1;
                loadData(0);
                break;
            // Clears all filter state without reloading; the list and the tip labels keep the old
            // filter until submit or a refresh calls loadData.
            case R.id.reset:
                checkbox.setChecked(false);
                checkbox1.setChecked(false);
                checkbox2.setChecked(false);
                checkbox3.setChecked(false);
                brandlistval.clear();
                brand = "";
                proTypeId ="";
                break;
            case R.id.ll_two:
                // Ignored while the type panel is open.
                if(rl_type.getVisibility()!=View.VISIBLE) {
                    // Only a selected type other than "0" and "1", that is checkbox1 or checkbox2,
                    // gets the brand popup; anything else gets a centered toast.
                    if (!proTypeId.equals("") && !proTypeId.equals("0") && !proTypeId.equals("1")) {
                        if (two){
                            two = false;
                            brand_down.setBackground(getResources().getDrawable(R.drawable.filter_top));
                        }else{
                            two = true;
                            brand_down.setBackground(getResources().getDrawable(R.drawable.filter_down));
                        }

                        proType_down.setBackground(getResources().getDrawable(R.drawable.filter_down));

                        two= true;
                        // The popup gets the current selection, this fragment, and the brand text
                        // and arrow views it updates.
                        MyPopWindowBrand popMenu1 = new MyPopWindowBrand(getActivity(), brandlistval, AuctionDayListOneFragment.this,brandTv,brand_down);

                        // The popup takes lists of groups; here there is one group made of the
                        // value list, its Value to Text map and one title.
                        ArrayList<Map<String, String>> maplist1 = new ArrayList<Map<String, String>>();
                        maplist1.add(brands);

                        List<ArrayList<String>> arrlist1 = new ArrayList<ArrayList<String>>();
                        arrlist1.add(brandlist);
                        List<String> titlelist1 = new ArrayList<String>();
                        titlelist1.add("品牌（可多选)");
                        popMenu1.setArrlist(arrlist1);
                        popMenu1.setMaplist(maplist1);
                        popMenu1.setTitlelist(titlelist1);
                        popMenu1.showAsDropDown(searchInfo);
                        brandTv.setTextColor(getResources().getColor(R.color.orange));
                    } else {
                        Toast toast = Toast.makeText(getActivity(),"只有挖掘机与装载机可筛选品牌" , Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 10);
                        toast.show();
                    }
                }
                break;

        }
    }
    /**
     * Applies a brand selection: stores the list, joins its values into brand and reloads page 1.
     */
    public void showSearch1(ArrayList<String> brandlistval){
        this.brandlistval = brandlistval;
        // Example: ["12","34"] gives "[12, 34]" from Arrays.toString, and dropping the first and
        // last character leaves "12, 34". An empty list gives "[]" and then an empty brand, which
        // removes the brand filter.
        String result = Arrays.toString(brandlistval.toArray()).substring(1, Arrays.toString(brandlistval.toArray()).length() - 1);
        brand = result;
        requestPage =  1;
        loadData(0);
    }
    /**
     * Fetches the brands for proTypeId and rebuilds brandlist and brands from the data array's
     * Value and Text fields; success false shows a toast and leaves both unchanged.
     */
    public void loadSearchType(){

        String url = "https://www.secondhand.example/api/Auction/GetTenderAuctionBrand";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId", proTypeId);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    if (success) {
                        JSONArray data = new JSONArray(json.getString("data"));
                        // Both are cleared first so a change of type does not mix two types' brand
                        // sets.
                        brandlist.clear();
                        brands.clear();
                        for (int i = 0; i < data.length(); i++) {
                            brandlist.add(data.getJSONObject(i).getString("Value"));
                            brands.put(data.getJSONObject(i).getString("Value"), data.getJSONObject(i).getString("Text"));
                        }
                    } else {
                        Toast toast = Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    /***
     * 获取关注设备数量
     */
    public void FindAttTenderListCount() {
        // Asks for the user's followed-device count; data is used as text in the button label and
        // compared with "0" to set isGuanZhu. Example: data "3" puts 3 in the label and sets
        // isGuanZhu true.
        String url = "https://www.secondhand.example/api/Auction/FindAttTenderListCount";
        AjaxParams ajaxParams = new AjaxParams();
        // Unlike loadData, the stored user id is sent even when the user is not logged in.
        ajaxParams.put("userId", SHSApplication.getInstance().getUserId_2());
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                Log.e("tttttt",t);
                try {
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    if (success) {
                        basicbutton.setText("已关注设备（"+json.getString("data")+"台）");
                        if("0".equals(json.getString("data"))){
                            isGuanZhu =false;
                        }else {
                            isGuanZhu =true;
                        }
                    } else {
                        Toast toast = Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } catch (JSONException e) {
                }
            }
        });
    }
}
