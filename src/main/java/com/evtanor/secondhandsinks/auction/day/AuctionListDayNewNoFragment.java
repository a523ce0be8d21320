/*
 * Shows the logged-in user's followed auction lots as a scrolling column of inflated row views,
 * each with buttons to bid, open details or unfollow. lazyLoad runs once the views exist and the
 * fragment is visible; it reads the user id, starts a first load and registers a receiver for the
 * aucitondayone broadcast. loadData fetches the rows over HTTP and posts the JSON array to
 * handler, which parses it into list, clears datalist and calls showViewList to inflate one row
 * per item. Unfollowing, the refresh broadcast and handler1 all lead back to loadData(0,0), so
 * each change redraws the whole list from the server.
 */
package com.evtanor.secondhandsinks.auction.day;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.AuctionInfoActivity;
import com.evtanor.secondhandsinks.auction.AuctionListPMJJActivity;
import com.evtanor.secondhandsinks.auction.info.AuctionInfo;
import com.evtanor.secondhandsinks.basic.BasicCollectFragment;
import com.evtanor.secondhandsinks.buy.BuyUndetectedActionDetails;
import com.evtanor.secondhandsinks.utility.PreferencesUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * isVisible and http used below are inherited from BasicCollectFragment.
 */
public class AuctionListDayNewNoFragment extends BasicCollectFragment {


    /**
     * Holds one inflated row per entry of list; it is emptied before each rebuild and when the
     * server reports no data.
     */
    private LinearLayout datalist;
    /**
     * Parsed rows in server order; handler replaces it as a whole for message codes 0 and 1, and
     * showViewList reads it.
     */
    private List<AuctionInfo> list = new ArrayList<AuctionInfo>();	//竞价会list
    /**
     * Raw JSON string of each row, appended by handler alongside list.
     */
    private List<String> listss = new ArrayList<String>();

    /**
     * User id captured in lazyLoad and used by the unfollow requests; loadData reads the id afresh
     * into its own local instead.
     */
    private String uid;
    private String accessKeySecret;
    private RelativeLayout title_bar_ly;
    private ScrollView sv_scroll;
    /**
     * Set once onCreateView has bound the views, so lazyLoad does not touch null views if it is
     * called earlier.
     */
    private boolean isPrepared;
    /**
     * Empty-state text, shown when the server's data field is the string null.
     */
    private TextView kong;

    private Toast mToast;
    /**
     * Lets lazyLoad register the receiver at most once and lets onDestroy unregister only what was
     * registered; unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered;

    // 收到刷新广播后重新加载
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any aucitondayone broadcast, including the one this fragment sends after an
            // unfollow, triggers a refresh load with the first row collapsed.
            loadData(0,0);

        }
    };
    //返回刷新的handler
    private Handler handler1 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Codes 0 and 1 both reload; code 2 opens the auction session screen. In this class
            // only the rl_jj click posts to handler1, and always with code 2.
            if (msg.arg1 == 0) {
                loadData(0,0);
            } else if (msg.arg1 == 1) {
                loadData(0,0);

            } else if (msg.arg1 == 2) {
                // obj is "name#id", built by the rl_jj click below. The id follows the last '#', so
                // the name may contain '#'.
                String AucName = ((String) msg.obj).substring(0, ((String) msg.obj).lastIndexOf('#'));
                // Example: obj "Spring#Sale#42" gives AucName "Spring#Sale" and aucId "42".
                String aucId = ((String) msg.obj).substring(((String) msg.obj).lastIndexOf('#') + 1);
                Intent intent = new Intent();
                intent.setClass(getActivity(), AuctionListPMJJActivity.class);
                intent.putExtra("AucName", AucName);
                intent.putExtra("aucId", aucId);
                startActivity(intent);
            }


        }
    };
    //请求数据
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 解析请求回来的数据后更新 UI
            List<AuctionInfo> res = new ArrayList<AuctionInfo>();
            // Each element is kept both as an AuctionInfo built from its string and as the raw
            // string; a JSONException stops the loop, leaving the items parsed before it.
            List<String> ress = new ArrayList<String>();
            try {
                // msg.obj comes from loadData and is always a JSONArray, empty when the request
                // failed.
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    res.add(new AuctionInfo(array.getString(i)));
                    ress.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Codes 0 (refresh) and 1 (first load) replace list the same way; any other code keeps
            // list as it was but still redraws it. After a failed request the array is empty, so
            // list is cleared and no rows are drawn, while kong keeps its previous visibility.
            switch (msg.what) {
                case 0: //刷新
                    list.clear();
                    list.addAll(res);
                    listss.addAll(ress);
                    break;
                case 1: //首次加载
                    list.clear();
                    list.addAll(res);
                    listss.addAll(ress);
                    break;
                default:
                    break;
            }
            // Rows are rebuilt from scratch each time; arg1 carries loadData's log flag through to
            // showViewList.
            datalist.removeAllViews();
            showViewList(msg.arg1);


        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_auction_pm_scroll,
                container, false);
        title_bar_ly = (RelativeLayout) v.findViewById(R.id.title_bar_ly);
        // The title bar of the shared scroll layout is hidden in this fragment.
        title_bar_ly.setVisibility(View.GONE);
        kong = (TextView) v.findViewById(R.id.kong);

        datalist = (LinearLayout) v.findViewById(R.id.datalist);
        sv_scroll = (ScrollView) v.findViewById(R.id.sv_scroll);
        // Must be set before lazyLoad is called so that its guard lets the first load through when
        // the fragment is already visible.
        isPrepared = true;

        lazyLoad();
        return v;
    }

    @Override
    protected void lazyLoad() {
        // Returns early until the views are bound and isVisible is true.
        if (!isPrepared || !isVisible) {
            return;
        }
        // uid is refreshed on each visible lazyLoad, so unfollow clicks use the id current at the
        // last load.
        uid = SHSApplication.getInstance().getUserId_2();
        accessKeySecret = new PreferencesUtil(getActivity()).Read("GroupUserInfo", "accessKeySecret");
        // what 1 marks a first load; log 0 leaves the first row's price area collapsed.
        loadData(1,0);
        // The receiver is registered on the hosting activity, so onDestroy must remove it while
        // that activity is still reachable.
        if (!receiverRegistered) {
            IntentFilter filter1 = new IntentFilter();
            filter1.addAction("aucitondayone");
            getActivity().registerReceiver(broadcastReceiver, filter1);
            receiverRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        // Skips unregistering when the fragment is no longer attached (getActivity is null);
        // clearing the flag lets a later lazyLoad register again.
        if (receiverRegistered && getActivity() != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }
    // 显示 list
    private void showViewList(int log) {
        // log applies only to the first row (j == 0). An empty list leaves datalist empty, since
        // handler has already removed its views.
        if (list.size() > 0) {

            for (int i = 0; i < list.size(); i++) {
                final int j = i;

                AuctionInfo info = list.get(i);
                // A fresh row is inflated for each item on every rebuild; no views are reused.
                View convertView = getActivity().getLayoutInflater().inflate(R.layout.auction_listview_day_item, null);
                final String aucId = info.getId();
                final RelativeLayout rl_title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
                Button btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
                // Unfollow button: sends attenType 2 to the AttentionProduct endpoint with this
                // row's aucId and the uid field.
                btnDelete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        String attenType = "2";
                        String url = "https://www.auction-portal.example/api/Auction/AttentionProduct";
                        url += "?aucId=" + aucId;
                        url += "&userId=" + uid +"&attenType="+attenType;
                        http.get(url, new AjaxCallBack<String>() {

                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                // The reply can arrive after the fragment has detached; returning
                                // here keeps the getActivity() calls below from failing.
                                if (getActivity() == null) {
                                    return;
                                }
                                String mess = "";

                                try {
                                    JSONObject obj = new JSONObject(t);
                                    // On success a fixed confirmation is queued for the toast
                                    // below; otherwise the server's message is toasted at once and
                                    // mess stays empty, so no second toast appears.
                                    if (obj.getBoolean("success")) {
                                        mess = "取消关注成功";

                                    } else {
                                        Toast toast3 =  Toast.makeText(getActivity(), obj.getString("message"), Toast.LENGTH_SHORT);
                                        if (!(toast3 instanceof Toast)) {
                                            toast3.show();

                                        } else {
                                            VdsAgent.showToast(toast3);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (mess.length() > 0) {
                                    Toast toast =  Toast.makeText(getActivity(), mess, Toast.LENGTH_SHORT);
                                    if (!(toast instanceof Toast)) {
                                        toast.show();

                                    } else {
                                        VdsAgent.showToast(toast);
                                    }
                                }
                                // 通知其他列表刷新
                                Intent intent = new Intent();
                                // Asks other lists (auctionone) and this screen's receiver
                                // (aucitondayone) to refresh. While this fragment's receiver is
                                // registered, the second broadcast causes another loadData(0,0)
                                // besides the direct call below.
                                intent.setAction("auctionone");
                                getActivity().sendBroadcast(intent);
                                Intent intent1 = new Intent();
                                intent1.setAction("aucitondayone");
                                getActivity().sendBroadcast(intent1);

                                loadData(0,0);
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo,
                                                  String strMsg) {
                                // Failures only reach the base callback; the rows stay as they are
                                // and no message is shown.
                                super.onFailure(t, errorNo, strMsg);
                            }
                        });
                    }
                });
                ImageView imageView = (ImageView) convertView
                        .findViewById(R.id.imageView);
                TextView AucNo = (TextView) convertView.findViewById(R.id.AucNo);
                TextView AucName = (TextView) convertView
                        .findViewById(R.id.AucName);

                TextView AucLev = (TextView) convertView.findViewById(R.id.AucLev);
                TextView StartPrice = (TextView) convertView
                        .findViewById(R.id.StartPrice);

                TextView tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);

                TextView tv_place = (TextView) convertView
                        .findViewById(R.id.tv_place);

                TextView tv_nian = (TextView) convertView.findViewById(R.id.tv_nian);
                TextView Hours = (TextView) convertView.findViewById(R.id.Hours);
                TextView StateName = (TextView) convertView
                        .findViewById(R.id.StateName);
                TextView tv_w = (TextView) convertView.findViewById(R.id.tv_w);
                TextView tv_g = (TextView) convertView.findViewById(R.id.tv_g);
                TextView tv_t = (TextView) convertView.findViewById(R.id.tv_t);
                final TextView tv_dj = (TextView) convertView.findViewById(R.id.tv_dj);
                tv_dj.setVisibility(View.VISIBLE); // 竞价
                Log.e("状态",info.getState().trim());
                //显示  竞价
                if(!("AS0004".equals(info.getState().trim())) && !("AS0008".equals(info.getState().trim()))){
                    tv_dj.setVisibility(View.VISIBLE); // 竞价
                }else{
                    tv_dj.setVisibility(View.VISIBLE); // 竞价
                }

                final TextView tv_qx = (TextView) convertView.findViewById(R.id.tv_qx);// 取消关注
                // The unfollow label starts hidden, so its listener below only fires if the label
                // is made visible.
                tv_qx.setVisibility(View.GONE);
                final RelativeLayout rl_jg = (RelativeLayout) convertView.findViewById(R.id.rl_jg);//价格
                RelativeLayout rl_jj = (RelativeLayout) convertView.findViewById(R.id.rl_jj);// 竞价会的Rl

                RelativeLayout layout = (RelativeLayout) convertView
                        .findViewById(R.id.rl_db);
                // The row view id is the auction id parsed as an int, so the id must be a plain
                // decimal number or Integer.valueOf throws NumberFormatException.
                convertView.setId(Integer.valueOf(info.getId().trim()));
                String ModelName = info.getModelName();
                String SerNum = info.getSerNum();

                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.progress_round) // 设置图片在加载期间显示的图片
                        .showImageOnFail(R.drawable.noload)// 设置图片加载/解码出错时显示的图片
                        .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                        .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                        .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                        .build();

                LinearLayout ll_toprice = (LinearLayout) convertView
                        .findViewById(R.id.ll_toprice);//当前用户领先时显示
                // Shows the leading-bidder badge when the logged-in user id equals the row's
                // turnover user after trimming.
                if (SHSApplication.getInstance().getUserId_2().equals(info.getTurnoverUser().trim())) {
                    ll_toprice.setVisibility(View.VISIBLE);
                } else {
                    ll_toprice.setVisibility(View.GONE);
                }

                // The reserve-price badge is set only for state AS0004, visible when isKeepPrice
                // is exactly "true" after trimming; in other states it keeps the layout's default
                // visibility.
                if("AS0004".equals(info.getState().trim())){
                    LinearLayout ll_iskeepprice = (LinearLayout) convertView
                            .findViewById(R.id.ll_iskeepprice);//保留价的状态
                    String isKeepPrice = info.getIsKeepPrice().trim();
                    if(isKeepPrice.equals("true")){
                        ll_iskeepprice.setVisibility(View.VISIBLE);
                    }else{
                        ll_iskeepprice.setVisibility(View.GONE);
                    }
                }

                String name = ModelName + "-" + SerNum;

                // Built from ModelName and SerNum: "A1" and "77" give name "A1-77" and the path
                // .../A1-77/A1-77.jpg@!list-01. This URL only goes to the detail screen; the
                // thumbnail loads from getFirstImgUrl.
                String imageUrl = "http://image.auction-portal.example/productlist/" + name + "/" + name + ".jpg@!list-01";
                ImageLoader.getInstance()
                        .displayImage(info.getFirstImgUrl(), imageView, options);

                tv_place.setText(info.getPlace());
                tv_nian.setText(info.getYear() + "年");

                AucNo.setText(info.getAucNo());
                AucName.setText(info.getAucName());

                tv_w.setText("围观" + info.getOnlookersNum() + "次");
                tv_g.setText("关注" + info.getAttentionNum() + "次");

                // A tender count of "0" gets an outlined badge with auctionlan text; any other
                // count gets a filled auctionlan badge with white text.
                if (info.getTenderCount().equals("0")) {
                    tv_t.setBackground(getResources().getDrawable(R.drawable.day_roap));
                    tv_t.setTextColor(getResources().getColor(R.color.auctionlan));

                } else {
                    tv_t.setBackgroundColor(getResources().getColor(R.color.auctionlan));
                    tv_t.setTextColor(getResources().getColor(R.color.white));
                }
                tv_t.setText("竞价" + info.getTenderCount() + "次");
                final String aucNameStr = info.getAucName();
                AucName.setTag(info.getId());
                AucLev.setText(info.getMachineGrade());
                // Two fixed decimals for the scaled price; DecimalFormat rounds half-even by
                // default.
                DecimalFormat df = new DecimalFormat("0.00");// 格式化小数

                // "9999999" means the price is not set yet and shows 待定 with no unit. Prices of
                // 10000 or more, judged on the integer part, are divided by 10000 with the unit
                // keeping its layout text, e.g. "125000" becomes "12.50". Smaller prices show as
                // sent with 元, e.g. "8500.5". A non-numeric price makes Long.parseLong throw.
                if (info.getStartPrice().equals("9999999")) {
                    StartPrice.setText("待定");
                    tv_unit.setVisibility(View.GONE);

                } else if (info.getStartPrice().contains(".")) {
                    if (Long.parseLong(info.getStartPrice().split("[.]")[0]) >= 10000) {
                        // Division uses the full string, decimals included: "125000.75" gives
                        // 12.500075, shown as "12.50".
                        double n = Double.valueOf(info.getStartPrice()) / 10000.0;
                        StartPrice.setText(df.format(n));
                        tv_unit.setVisibility(View.VISIBLE);
                    } else {
                        StartPrice.setText(info.getStartPrice());
                        tv_unit.setVisibility(View.VISIBLE);
                        tv_unit.setText("元");
                    }
                } else {
                    if (Long.parseLong(info.getStartPrice()) >= 10000) {
                        double n = Double.valueOf(info.getStartPrice()) / 10000.0;
                        StartPrice.setText(df.format(n));
                        tv_unit.setVisibility(View.VISIBLE);
                    } else {
                        StartPrice.setText(info.getStartPrice());
                        tv_unit.setVisibility(View.VISIBLE);
                        tv_unit.setText("元");
                    }
                }

                // 小时数为 -1 时显示表损
                if ("-1".equals(info.getHours().trim())) {
                    Hours.setText("表损");
                } else {
                    Hours.setText(info.getHours().trim() + "小时");
                }

                // State codes are compared here after removing spaces, while the checks above use
                // trim. AS0002 shares the orange style of AS0001, AS0010 shares the daylv style of
                // AS0006, and any unknown code falls back to orange.
                if (info.getState().replaceAll(" ", "").equals("AS0001")) {//未开始
                    StateName.setBackgroundColor(getResources().getColor(
                            R.color.orange));
                    StateName.setTextColor(getResources().getColor(R.color.white));
                } else if (info.getState().replaceAll(" ", "").equals("AS0002")) {//开始报名
                    StateName.setBackgroundColor(getResources().getColor(
                            R.color.orange));
                    StateName.setTextColor(getResources().getColor(R.color.white));
                } else if (info.getState().replaceAll(" ", "").equals("AS0006")) {//竞价中
                    StateName.setBackgroundColor(getResources().getColor(
                            R.color.daylv));
                    StateName.setTextColor(getResources().getColor(R.color.white));
                } else if (info.getState().replaceAll(" ", "").equals("AS0008")) {//结算中
                    StateName.setBackgroundColor(getResources().getColor(
                            R.color.yellow));
                    StateName.setTextColor(getResources().getColor(R.color.lightzi));
                } else if (info.getState().replaceAll(" ", "").equals("AS0007")) {
                    StateName.setBackgroundColor(getResources().getColor(
                            R.color.white));
                    StateName.setTextColor(getResources().getColor(R.color.zi));
                } else if (info.getState().replaceAll(" ", "").equals("AS0010")) {//竞价 流拍
                    StateName.setBackgroundColor(getResources().getColor(
                            R.color.daylv));
                    StateName.setTextColor(getResources().getColor(R.color.white));
                } else {
                    StateName.setBackgroundColor(getResources().getColor(
                            R.color.orange));
                    StateName.setTextColor(getResources().getColor(R.color.white));
                }

                StateName.setText(info.getStateName());
                // The product id is kept as the tag of the state label.
                StateName.setTag(info.getfKPro_ProductId());

                // 第一项在 log 为 1 时展开价格区域
                if (j == 0) {
                    // Every loadData call in this class passes log 0, so each row, the first
                    // included, starts collapsed with the 我要出价 prompt.
                    if (log == 1) {
                        tv_dj.setText("点击收起");
                        tv_dj.setBackgroundResource(R.drawable.att_shape);
                        tv_dj.setTextColor(Color.parseColor("#666666"));
                        rl_jg.setVisibility(View.VISIBLE);
                    } else {
                        tv_dj.setText("我要出价");
                        tv_dj.setBackgroundResource(R.drawable.no_att_shape);
                        tv_dj.setTextColor(Color.parseColor("#FF6600"));
                        rl_jg.setVisibility(View.GONE);
                    }
                } else {
                    tv_dj.setText("我要出价");
                    tv_dj.setBackgroundResource(R.drawable.no_att_shape);
                    tv_dj.setTextColor(Color.parseColor("#FF6600"));
                    rl_jg.setVisibility(View.GONE);
                }

                //竞价中的Item
                tv_dj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The bid prompt opens the bidding screen for this auction id; rl_title
                        // below opens the same screen.
                        Intent intent = new Intent(getActivity(), AuctionListDayDoActivity.class);
                        intent.putExtra("aucId", aucId);
                        getActivity().startActivity(intent);

                    }
                });
                //竞价会详情
                rl_jj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Hands the session name and id to handler1 as "name#id"; handler1 splits
                        // them at the last '#'.
                        Message m = new Message();

                        m.arg1 = 2;
                        m.obj = aucNameStr + "#" + aucId;
                        handler1.sendMessage(m);
                    }
                });
                // 取消关注
                tv_qx.setText("取消关注");
                tv_qx.setBackgroundResource(R.drawable.no_att_shape);
                tv_qx.setTextColor(getResources().getColor(R.color.orange));
                // Sends the same unfollow request as btnDelete. On success it toasts mess, which
                // is empty when the server refused or the reply did not parse, then reloads
                // without sending broadcasts.
                tv_qx.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        String attenType = "2";
                        String url = "https://www.auction-portal.example/api/Auction/AttentionProduct";
                        url += "?aucId=" + aucId;
                        url += "&userId=" + uid +"&attenType="+attenType;
                        http.get(url, new AjaxCallBack<String>() {

                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                String mess = "";
                                try {
                                    JSONObject obj = new JSONObject(t);
                                    if (obj.getBoolean("success")) {
                                        mess = "取消关注成功";

                                    } else {
                                        Toast toast3 =  Toast.makeText(getActivity(), obj.getString("message"), Toast.LENGTH_SHORT);
                                        if (!(toast3 instanceof Toast)) {
                                            toast3.show();

                                        } else {
                                            VdsAgent.showToast(toast3);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Toast toast =  Toast.makeText(getActivity(), mess, Toast.LENGTH_SHORT);
                                if (!(toast instanceof Toast)) {
                                    toast.show();

                                } else {
                                    VdsAgent.showToast(toast);
                                }
                                //刷新
                                loadData(0,0);
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo,
                                                  String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                            }
                        });
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // isDetected "0" opens the undetected-product screen with the product id,
                        // first image and machine type; any other value opens AuctionInfoActivity
                        // with the row's data and the composed imageUrl.
                        if ("0".equals(info.getIsDetected())) {//将要监测或者没监测
                            Intent intent = new Intent();
                            intent.putExtra("id", info.getfKPro_ProductId());
                            intent.putExtra("firstImageUrl", info.getFirstImgUrl());
                            intent.putExtra("loglog", "0");
                            intent.putExtra("proType", info.getMachineType());
                            intent.setClass(getActivity(), BuyUndetectedActionDetails.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("newloglog", 1);

                            // loglog is put as an int here but as a String in the branch above;
                            // Intent extras keep their type, so each screen must read it with the
                            // matching getter.
                            intent.putExtra("loglog", 0);
                            intent.putExtra("aucName", info.getAucName());
                            intent.putExtra("proId", info.getfKPro_ProductId());
                            intent.putExtra("aucId", info.getId());
                            intent.putExtra("AucName", info.getAucName());
                            intent.putExtra("Hours", info.getHours());
                            intent.putExtra("imageUrl", imageUrl);
                            intent.putExtra("ModelName", info.getModelName());
                            intent.putExtra("SerNum", info.getSerNum());
                            intent.putExtra("AucNo", info.getAucNo());
                            intent.putExtra("Year", info.getYear());
                            intent.putExtra("StartPrice", info.getStartPrice());
                            intent.putExtra("MachineGrade", info.getMachineGrade());
                            intent.putExtra("zblog", "0");
                            intent.setClass(getActivity(), AuctionInfoActivity.class);
                            startActivity(intent);
                        }
                    }
                });

                //竞价中的详情
                rl_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(getActivity(), AuctionListDayDoActivity.class);
                        intent.putExtra("aucId", aucId);
                        getActivity().startActivity(intent);
                    }
                });
                // Rows are appended in list order.
                datalist.addView(convertView);
            }
        }
    }
    //请求数据
    private void loadData(final int what,final int log) {
        // Reads the user id afresh into a local that shadows the uid field. Nothing is requested
        // when the user is not logged in, so list and the rows stay as they were.
        String uid = SHSApplication.getInstance().getUserId_2();
        if (SHSApplication.getInstance().getLogin()) {
            String url = "https://www.auction-portal.example/api/Auction/FindAttTenderList";
            final AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("userId", uid);
            http.get(url, ajaxParams, new AjaxCallBack<String>() {

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        final JSONObject object = new JSONObject(t);
                        if (object.getBoolean("success")) {
                            // The server reports no rows by setting data to the string null. The
                            // rows are then cleared and kong shown right here, without going
                            // through handler.
                            if (!object.getString("data").equals("null")) {
                                kong.setVisibility(View.GONE);
                                JSONArray json = new JSONArray(object.getString("data"));
                                // Only the JSONArray is parsed here; handler builds the
                                // AuctionInfo objects and the views. what and log travel as
                                // msg.what and msg.arg1.
                                Message msg = handler.obtainMessage();
                                msg.what = what;
                                msg.obj = json;
                                msg.arg1 = log;
                                handler.sendMessage(msg);
                            } else {
                                datalist.removeAllViews();
                                kong.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A reply with success false only shows the server's message; the rows
                            // and kong stay unchanged.
                            Toast toast =  Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();

                            } else {
                                VdsAgent.showToast(toast);
                            }
                        }
                    } catch (JSONException e) {
                    }

                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // A failed request becomes an empty result, so handler clears list and
                    // datalist. arg1 is not set and stays 0 from obtainMessage.
                    JSONArray json = new JSONArray();
                    Message msg = handler.obtainMessage();
                    msg.what = what;
                    msg.obj = json;
                    handler.sendMessage(msg);
                }

            });
        }
    }
}
