/*
 * Lists the auctions the logged-in user follows, one inflated row per auction, and keeps those
 * rows live through a SignalR hub connection that uses long polling. loadData fetches the records
 * over HTTP and passes the JSON array to handler, which replaces or extends list and then rebuilds
 * every row through showViewList. Each row's view id is its auction id, and the row's AuctionInfo
 * is stored as the tag of rl_db. Hub messages use that id to find a row, change the tagged
 * AuctionInfo and rebuild the bidding panel made by AuctionViewDayManageOne. Bids come back
 * through the SendMessage callback sendMes, which invokes requestBid on the hub. The connection is
 * started in onCreate and stopped on destroy, on the back key or on the back button; the last two
 * also broadcast "auctionone" before finishing.
 */
package com.evtanor.secondhandsinks.auction.day;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.AuctionInfoActivity;
import com.evtanor.secondhandsinks.auction.AuctionListPMJJActivity;
import com.evtanor.secondhandsinks.auction.info.AuctionInfo;
import com.evtanor.secondhandsinks.auction.info.AuctionViewDayManageOne;
import com.evtanor.secondhandsinks.auction.info.SendMessage;
import com.evtanor.secondhandsinks.basic.ActionDayNetCheckReceiver;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.buy.BuyUndetectedActionDetails;
import com.evtanor.secondhandsinks.recharge.RechargeActivity;
import com.evtanor.secondhandsinks.utility.PreferencesUtil;
import com.zsoft.SignalA.Hubs.HubConnection;
import com.zsoft.SignalA.Hubs.HubInvokeCallback;
import com.zsoft.SignalA.Hubs.HubOnDataCallback;
import com.zsoft.SignalA.Hubs.IHubProxy;
import com.zsoft.SignalA.Transport.Longpolling.LongPollingTransport;
import com.zsoft.SignalA.Transport.StateBase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class AuctionDayListScrollPMLBActivity extends BasicActivity implements SendMessage{

    /**
     * Current user id, read once in onCreate; the unfollow request puts it in its URL, while
     * loadData and the hub handlers read the id again from SHSApplication.
     */
    private String uid;
    private LinearLayout datalist;
    private ActionDayNetCheckReceiver receiver;
    private int cress;
    private String StartDate;
    public static AuctionDayListScrollPMLBActivity instance = null;
    /**
     * AuctionInfo records in display order; showViewList builds one row per entry and hideAucView
     * walks the same entries to find the rows to collapse.
     */
    private List<AuctionInfo> list = new ArrayList<AuctionInfo>();
    /**
     * Raw JSON text of every record handler has parsed, added to in both refresh modes alongside
     * list.
     */
    private List<String> listss=new ArrayList<String>();
    private ScrollView sv_scroll;
    private String fieldType;
    private TextView tv_one ,tv_two,tv_three,tv_four;
    /**
     * Last toast made for a hub message; the MSG branch cancels it before making a new one, so
     * rapid messages replace each other instead of queueing.
     */
    private Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_pm_scroll);
        getIntent().getExtras();
        // A later login or logout does not update this copy.
        uid = SHSApplication.getInstance().getUserId_2();
        datalist = (LinearLayout) findViewById(R.id.datalist);
        sv_scroll = (ScrollView) findViewById(R.id.sv_scroll);
        //获取用户信息
        accessKeySecret = new PreferencesUtil(this).Read(
                "GroupUserInfo", "accessKeySecret");

        // tv_one and tv_two open the same rule page with the same title; tv_three and tv_four
        // share a second page. Each passes the page as the "url" and "title" extras to
        // AuctionDayWedActivity.
        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuctionDayListScrollPMLBActivity.this,AuctionDayWedActivity.class);
                intent.putExtra("url", "http://m.usedmachines.example/Htmlpage/returnRule.html");
                intent.putExtra("title", "可退货规则");
                startActivity(intent);
            }
        });

        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuctionDayListScrollPMLBActivity.this,AuctionDayWedActivity.class);
                intent.putExtra("url", "http://m.usedmachines.example/Htmlpage/returnRule.html");
                intent.putExtra("title", "可退货规则");
                startActivity(intent);
            }
        });

        tv_three = (TextView) findViewById(R.id.tv_three);
        tv_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuctionDayListScrollPMLBActivity.this,AuctionDayWedActivity.class);
                intent.putExtra("url", "http://m.usedmachines.example/Htmlpage/qualityRules.html");
                intent.putExtra("title", "质保规则");
                startActivity(intent);
            }
        });

        tv_four = (TextView) findViewById(R.id.tv_four);
        tv_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuctionDayListScrollPMLBActivity.this,AuctionDayWedActivity.class);
                intent.putExtra("url", "http://m.usedmachines.example/Htmlpage/qualityRules.html");
                intent.putExtra("title", "质保规则");
                startActivity(intent);
            }
        });

        // The hub handler is registered and the connection started before the list arrives; hub
        // updates whose auction has no row yet are skipped by the findViewById null checks.
        // loadData(1) appends, which is the same as replacing here because list starts empty.
        beginConnect();
        loadData(1);

        // 创建监听网络的广播实例
        receiver = new ActionDayNetCheckReceiver();
        // 定义接收的系统广播类型
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, or
        // unregisterReceiver throws for a receiver that was never registered.
        registerReceiver(receiver, filter);
        // 由于网络状态不一定发生变化，程序主动获取一次网络情况
        receiver.onReceive(this, null);
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver and stops the hub connection so neither calls into this activity
        // after it is gone.
        unregisterReceiver(receiver);
        conn.Stop();
        super.onDestroy();
    }

    /**
     * 显示获取的数据
     */
    private void showViewList() {
        // Appends one row per entry of list to datalist without removing old rows, so the caller
        // must clear datalist first (handler does), or rows would appear twice under the same view
        // id.
        if (list.size() > 0) {
            for (int i=0;i<list.size();i++) {
                // The index is copied into a final local so the rl_title listener can tell whether
                // this row is the last one in list.
                final int j = i;
                final AuctionInfo info = list.get(i);
                View convertView = getLayoutInflater().inflate(
                        R.layout.auction_listview_day_item, null);
                RelativeLayout rl_title =(RelativeLayout) convertView.findViewById(R.id.rl_title);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
                TextView AucNo = (TextView) convertView.findViewById(R.id.AucNo);
                TextView AucName = (TextView) convertView.findViewById(R.id.AucName);
                final TextView AucLev = (TextView) convertView.findViewById(R.id.AucLev);
                TextView StartPrice = (TextView) convertView.findViewById(R.id.StartPrice);
                TextView tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
                TextView Hours = (TextView) convertView.findViewById(R.id.Hours);
                TextView StateName = (TextView) convertView.findViewById(R.id.StateName);
                final TextView tv_dj = (TextView) convertView.findViewById(R.id.tv_dj);
                Log.e("状态",info.getState().trim());
                if("AS0004".equals(info.getState().trim())|| "AS0008".equals(info.getState().trim())){
                    tv_dj.setVisibility(View.GONE);
                } else {
                    tv_dj.setVisibility(View.GONE);
                }

                final TextView tv_qx = (TextView) convertView.findViewById(R.id.tv_qx);
                final RelativeLayout rl_jg = (RelativeLayout) convertView.findViewById(R.id.rl_jg);
                RelativeLayout rl_jj = (RelativeLayout) convertView.findViewById(R.id.rl_jj);
                RelativeLayout rl_db =  (RelativeLayout)convertView.findViewById(R.id.rl_db);

                // The auction id becomes the row's view id, and hideAucView and every hub branch
                // find the row by it. For example, an id of " 1024 " is trimmed and parsed to
                // 1024. A non-numeric id throws NumberFormatException here.
                convertView.setId(Integer.valueOf(info.getId().trim()));

                String ModelName = info.getModelName();
                String SerNum = info.getSerNum();

                DisplayImageOptions options;
                // Shows a spinner drawable while loading and a fallback on failure, caches in
                // memory and on disk, and decodes as RGB_565, which uses 2 bytes per pixel instead
                // of the 4 of ARGB_8888.
                options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.progress_round) // 默认图片
                        .showImageOnFail(R.drawable.noload) // 加载错误图片
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build(); // bitmapConfig设置图片质量

                LinearLayout ll_toprice = (LinearLayout) convertView.findViewById(R.id.ll_toprice);
                // The top-price marker shows only when the logged-in user is this record's
                // TurnoverUser; the DATA hub branch later sets the same marker from MsgFrom.
                if (SHSApplication.getInstance().getUserId_2().equals(info.getTurnoverUser().trim())) {
                    ll_toprice.setVisibility(View.VISIBLE);
                } else {
                    ll_toprice.setVisibility(View.GONE);
                }
                //保价状态
                if("AS0004".equals(info.getState().trim())){
                    LinearLayout ll_iskeepprice = (LinearLayout) convertView.findViewById(R.id.ll_iskeepprice);
                    String isKeepPrice = info.getIsKeepPrice().trim();
                    if (isKeepPrice.equals("true")){
                        ll_iskeepprice.setVisibility(View.VISIBLE);
                    } else {
                        ll_iskeepprice.setVisibility(View.GONE);
                    }
                }
                // The model name and serial number build an image path, for example "A-7" gives a
                // path ending "A-7/A-7.jpg@!list-01". The thumbnail itself loads from
                // getFirstImgUrl; this path is only passed as an extra to AuctionInfoActivity.
                String name = ModelName + "-" + SerNum;
                final String imageUrl = "http://image.usedmachines.example/productlist/"
                        + name + "/" + name + ".jpg@!list-01";
                ImageLoader.getInstance().displayImage(info.getFirstImgUrl(),
                        imageView, options);
                AucNo.setText(info.getAucNo());
                AucName.setText(info.getAucName());
                final String aucNameStr = info.getAucName();
                // The AucName view carries the auction id as its tag, and StateName below carries
                // the product id.
                AucName.setTag(info.getId());

                AucLev.setText(info.getMachineGrade());
                // 价格格式化为两位小数
                DecimalFormat df = new DecimalFormat("0.00");
                // A start price of exactly "9999999" is shown as the text 待定, with the unit
                // hidden.
                if (info.getStartPrice().equals("9999999")) {
                    StartPrice.setText("待定");
                    tv_unit.setVisibility(View.GONE);
                } else {
                    // Prices with a decimal point check only the integer part. "12345.50" has
                    // integer part 12345, which is at least 10000, so it is divided by 10000 to
                    // give 1.23455 and shown as "1.23" with the layout's own unit text. "8500.5"
                    // is shown unchanged with the unit "元".
                    if (info.getStartPrice().contains(".")) {
                        if (Long.parseLong(info.getStartPrice().split("[.]")[0]) >= 10000) {
                            double n = Double.valueOf(info.getStartPrice()) / 10000.0;
                            StartPrice.setText(df.format(n));
                            tv_unit.setVisibility(View.VISIBLE);
                        } else {
                            StartPrice.setText(info.getStartPrice());
                            tv_unit.setVisibility(View.VISIBLE);
                            tv_unit.setText("元");
                        }
                    } else {

                        // Whole prices follow the same rule: "250000" becomes "25.00", and "800"
                        // stays "800" with "元". Long.parseLong throws NumberFormatException for
                        // any other text.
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
                }

                // An hour value of "-1" is shown as 不详; any other value is shown trimmed.
                if ("-1".equals(info.getHours().trim())) {
                    Hours.setText("不详");
                } else {
                    Hours.setText(info.getHours().trim());
                }


                StateName.setText(info.getStateName());
                StateName.setTag(info.getfKPro_ProductId());

                // Captured for the unfollow request and for the rl_jj message, since the listeners
                // run after the loop has moved on.
                final String aucId = info.getId();
                // Each row starts collapsed: the label reads 点击展开 in orange and the price area
                // rl_jg is hidden; tapping the label or the title flips this state.
                tv_dj.setText("点击展开");
                tv_dj.setBackgroundResource(R.drawable.no_att_shape);
                tv_dj.setTextColor(Color.parseColor("#FF6600"));
                rl_jg.setVisibility(View.GONE);
                // The label text itself holds the expanded/collapsed state. After toggling this
                // row, hideAucView collapses every other row, so at most one row stays expanded.
                tv_dj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("点击收起".equals(tv_dj.getText())) {
                            tv_dj.setText("点击展开");
                            tv_dj.setBackgroundResource(R.drawable.no_att_shape);
                            tv_dj.setTextColor(Color.parseColor("#FF6600"));
                            rl_jg.setVisibility(View.GONE);
                        } else if ("点击展开".equals(tv_dj.getText())) {
                            tv_dj.setText("点击收起");
                            tv_dj.setBackgroundResource(R.drawable.att_shape);
                            tv_dj.setTextColor(Color.parseColor("#666666"));
                            rl_jg.setVisibility(View.VISIBLE);
                        }
                        hideAucView(Integer.valueOf(info.getId().trim()));
                    }
                });

                // Sends "name#id" with arg1 2 to handler1, which splits it at the last '#'. A name
                // such as "Lot#A" with id "15" gives "Lot#A#15" and comes back as "Lot#A" and
                // "15".
                rl_jj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message m = new Message();
                        m.arg1 = 2;
                        m.obj = aucNameStr+"#"+aucId;
                        handler1.sendMessage(m);
                    }
                });

                tv_qx.setText("取消关注");
                tv_qx.setBackgroundResource(R.drawable.no_att_shape);
                tv_qx.setTextColor(getResources().getColor(R.color.orange));

                tv_qx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // attenType "2" is the unfollow request (see the existing comment). The
                        // GET carries the auction and user ids as query parameters.
                        String attenType = "2";//取消关注
                        String url = "https://www.usedmachines.example/api/Auction/AttentionProduct?"
                                + "aucId="
                                + aucId
                                + "&userId="
                                + uid
                                + "&attenType="
                                + attenType;
                        http.get(url, new AjaxCallBack<String>() {
                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                JSONObject obj = null;
                                String mess = "";
                                try {
                                    obj = new JSONObject(t);
                                    if(obj.getBoolean("success")){
                                        mess = "取消关注成功";
                                    } else {
                                        Toast.makeText(AuctionDayListScrollPMLBActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // mess is set only when the server reports success; a failure
                                // already showed the server's message above, and a JSON error
                                // shows nothing.
                                if (mess.length() > 0) {
                                    Toast.makeText(AuctionDayListScrollPMLBActivity.this, mess, Toast.LENGTH_SHORT).show();
                                }
                                // Every successful response, including a reported failure or
                                // unparseable JSON, reloads the whole list in replace mode.
                                // onFailure does not reload.
                                loadData(0);
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                            }
                        });

                    }
                });

                // Each row gets its own panel manager with this activity as the SendMessage
                // callback. The AuctionInfo stored as rl_db's tag is the same object that hub
                // handlers later change and redraw from.
                AuctionViewDayManageOne manage = new AuctionViewDayManageOne();
                manage.setContext(this);
                manage.setCallfuc(this);
                View view = manage.getViewByInfo(info);
                rl_db.setTag(info);
                rl_db.removeAllViews();
                rl_db.addView(view);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An IsDetected value of "0" opens BuyUndetectedActionDetails with the
                        // product id and image. Any other value opens AuctionInfoActivity with the
                        // full auction details, including the imageUrl built above.
                        if ("0".equals(info.getIsDetected())) {
                            Intent intent = new Intent();
                            intent.putExtra("id", info.getfKPro_ProductId());
                            intent.putExtra("firstImageUrl", info.getFirstImgUrl());
                            intent.putExtra("loglog", "0");
                            intent.putExtra("proType", info.getMachineType());
                            intent.setClass(AuctionDayListScrollPMLBActivity.this,
                                    BuyUndetectedActionDetails.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("newloglog", 1);
                            intent.putExtra("loglog", 0);
                            intent.putExtra("aucName", info.getAucName());
                            intent.putExtra("proId",
                                    info.getfKPro_ProductId());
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
                            intent.setClass(AuctionDayListScrollPMLBActivity.this,
                                    AuctionInfoActivity.class);
                            startActivity(intent);
                        }
                    }
                });

                // Collapses the other rows first, then toggles this one. tv_dj is looked up inside
                // rl_title and rl_jg inside rl_title's parent, so the layout must keep the label
                // inside the title and the price area beside it.
                rl_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        hideAucView(Integer.valueOf(info.getId().trim()));
                        RelativeLayout rl_jg = (RelativeLayout)((RelativeLayout)v.getParent()).findViewById(R.id.rl_jg);
                        TextView tv_dj = (TextView)v.findViewById(R.id.tv_dj);
                        tv_dj.getText().toString().trim();
                        if ("点击收起".equals(tv_dj.getText())) {
                            tv_dj.setText("点击展开");
                            tv_dj.setBackgroundResource(R.drawable.no_att_shape);
                            tv_dj.setTextColor(Color.parseColor("#FF6600"));
                            rl_jg.setVisibility(View.GONE);
                        } else if ("点击展开".equals(tv_dj.getText())) {
                            tv_dj.setText("点击收起");
                            tv_dj.setBackgroundResource(R.drawable.att_shape);
                            tv_dj.setTextColor(Color.parseColor("#666666"));
                            rl_jg.setVisibility(View.VISIBLE);
                            // For the last row, the scroll is posted so it runs after the newly
                            // shown rl_jg has been laid out. 20000 is larger than the content, and
                            // ScrollView clamps it to the bottom.
                            if (j==list.size()-1){
                                sv_scroll.post(new Runnable() {
                                    public void run() {
                                        sv_scroll.scrollTo(0, 20000);
                                    }
                                });
                            }
                        }
                    }
                });

                datalist.addView(convertView);
            }
        }
    }

    /**
     * 加载数据
     */
    private void loadData(final int what) {
        // what picks the refresh mode applied by handler: 0 replaces list and 1 appends to it. A
        // logged-out user gets a toast and no request is sent.
        String uid = SHSApplication.getInstance().getUserId_2();
        if (!SHSApplication.getInstance().getLogin()) {
            Toast.makeText(this, "您还没有登录拍易通，请先登录！",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        String url = "https://www.usedmachines.example/api/Auction/FindAttTenderList";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("userId", uid);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        // org.json returns a JSON null in "data" as the text "null". In that case
                        // the screen returns RESULT_CANCELED, broadcasts "auctionone" and closes
                        // itself.
                        if (!object.getString("data").equals("null")) {
                            JSONArray json = new JSONArray(object.getString("data"));

                            // The parsed array goes through handler, which was created on the main
                            // thread, so the list and views are changed where the views live.
                            Message msg = handler.obtainMessage();
                            msg.what = what;
                            msg.obj = json;
                            handler.sendMessage(msg);
                        } else {
                            setResult(RESULT_CANCELED);
                            Intent intent = new Intent();
                            intent.setAction("auctionone");
                            sendBroadcast(intent);
                            finish();
                        }
                    } else {
                        // A JSONException in this callback is caught and ignored, so a malformed
                        // response leaves the screen unchanged.
                        Toast.makeText(AuctionDayListScrollPMLBActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failed request still sends an empty array. With what 0 this empties the list
                // and removes every row; with what 1 the rows are simply rebuilt.
                JSONArray json = new JSONArray();

                Message msg = handler.obtainMessage();
                msg.what = what;
                msg.obj = json;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Messages from row clicks: arg1 0 or 1 reloads the list in replace mode, and arg1 2 opens
     * AuctionListPMJJActivity with the name and id taken from "name#id".
     */
    private Handler handler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                loadData(0);
            } else if (msg.arg1 == 1) {
                loadData(0);
            }else if (msg.arg1 == 2) {
                String AucName = ((String) msg.obj).substring(0, ((String) msg.obj).lastIndexOf('#'));
                String aucId = ((String) msg.obj).substring(((String) msg.obj).lastIndexOf('#') + 1);
                Intent intent = new Intent();
                intent.setClass(AuctionDayListScrollPMLBActivity.this,AuctionListPMJJActivity.class);
                intent.putExtra("AucName",AucName);
                intent.putExtra("aucId",aucId);
                startActivity(intent);
            }
        }
    };

    /**
     * Turns the JSON array into AuctionInfo records, applies the refresh mode in msg.what, then
     * rebuilds every row from list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            List<AuctionInfo> res = new ArrayList<AuctionInfo>();
            List<String> ress = new ArrayList<String>();
            try {
                JSONArray array = (JSONArray) msg.obj;
                // A JSONException stops parsing at the failing element; the records parsed before
                // it are still applied.
                for (int i = 0; i < array.length(); i++) {
                    res.add(new AuctionInfo(array.getString(i)));
                    ress.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // A what value other than 0 or 1 leaves list unchanged, but the rows are still rebuilt
            // below.
            switch (msg.what) {
                case 0:
                    list.clear();
                    list.addAll(res);
                    listss.addAll(ress);
                    break;
                case 1:
                    list.addAll(res);
                    listss.addAll(ress);
                    break;
            }
            datalist.removeAllViews();
            showViewList();
        }
    };

    private static final String HUB_URL = "https://www.usedmachines.example/signalr/hubs";
    /**
     * Null until beginConnect creates the "auctionHub" proxy; sendMes invokes requestBid through
     * it.
     */
    private IHubProxy hub = null;

    /**
     * Long-polling connection. State changes and raw messages are ignored, and any error stops the
     * connection; nothing here restarts it.
     */
    private HubConnection conn = new HubConnection(HUB_URL, this,
            new LongPollingTransport()) {

        @Override
        public void OnStateChanged(StateBase oldState, StateBase newState) {
        }

        @Override
        public void OnMessage(String message) {
        }

        @Override
        public void OnError(Exception exception) {
            conn.Stop();
        }

    };

    /**
     * Public so code holding this activity can stop the hub connection.
     */
    public void StopConn() {
        conn.Stop();
    }

    /**
     * The "addNewMessageToPage" handler must be registered on the proxy before conn.Start() at the
     * end, so every pushed message reaches it.
     */
    public void beginConnect() {
        try {
            hub = conn.CreateHubProxy("auctionHub");
        } catch (OperationApplicationException e1) {

        }
        hub.On("addNewMessageToPage", new HubOnDataCallback() {
            @Override
            public void OnReceived(JSONArray args) {
                // Each argument is a JSON object with Type, MsgFrom and Data, handled by Type. A
                // JSONException drops only that argument, and the loop goes on to the next one.
                int length = args.length();
                for (int i = 0; i < length; i++) {
                    try {
                        JSONObject jsonObject = new JSONObject(
                                args.get(i).toString());

                        String type = jsonObject.getString("Type");
                        // MSG text is shown only when MsgFrom is the current user.
                        if ("MSG".equals(type)) {
                            String msgFrom = jsonObject.getString("MsgFrom");
                            String uid = SHSApplication.getInstance().getUserId_2();

                            if (msgFrom.equals(uid)) {
                                final String data = jsonObject.getString("Data");
                                if (mToast != null) {
                                    mToast.cancel();
                                }
                                mToast = Toast.makeText(AuctionDayListScrollPMLBActivity.this,data,Toast.LENGTH_SHORT);
                                if (!(mToast instanceof Toast)) {
                                    mToast.show();
                                } else {
                                    VdsAgent.showToast(mToast);
                                }
                            }
                        } else if ("MSGPRICE".equals(type)) {
                            String msgFrom = jsonObject.getString("MsgFrom");
                            String uid = SHSApplication.getInstance().getUserId_2();

                            // MSGPRICE updates come only from other users. NowPrice is written
                            // into the AuctionInfo tagged on the row, and the bidding panel is
                            // rebuilt from it.
                            if (!msgFrom.equals(uid)) {
                                AuctionViewDayManageOne manage = new AuctionViewDayManageOne();
                                manage.setCallfuc(AuctionDayListScrollPMLBActivity.this);
                                manage.setContext(AuctionDayListScrollPMLBActivity.this);

                                JSONObject jsonObject1 = new JSONObject(jsonObject.get("Data").toString());
                                String id = jsonObject1.getString("AucId");
                                int aucId = Integer.valueOf(id);
                                View item = datalist.findViewById(aucId);
                                // An auction without a row is skipped; later entries in args are
                                // still processed.
                                if (item == null) {
                                    continue;
                                }
                                RelativeLayout rl_db = (RelativeLayout) item.findViewById(R.id.rl_db);
                                AuctionInfo auctionInfo = (AuctionInfo) rl_db.getTag();
                                String nowPrice = jsonObject1.getString("NowPrice");
                                auctionInfo.setNowPrice(nowPrice);
                                View view = manage.getViewByInfo(auctionInfo);
                                rl_db.removeAllViews();
                                rl_db.addView(view);
                            }
                        } else if ("DATA".equals(type)) {
                            String msgFrom = jsonObject.getString("MsgFrom");
                            JSONArray data = jsonObject.getJSONArray("Data");
                            AuctionViewDayManageOne manage = new AuctionViewDayManageOne();
                            manage.setCallfuc(AuctionDayListScrollPMLBActivity.this);
                            manage.setContext(AuctionDayListScrollPMLBActivity.this);
                            manage.setUpdatePrice(true);

                            for (int j = 0; j < data.length(); j++) {
                                AuctionInfo auctionInfo = new AuctionInfo(data.getString(j));
                                int id = Integer.valueOf(auctionInfo.getId());
                                View item = datalist.findViewById(id);
                                // A missing row skips only this record; the remaining records in
                                // the batch are still applied.
                                if (item == null) {
                                    continue;
                                }
                                RelativeLayout rl_db = (RelativeLayout) item.findViewById(R.id.rl_db);
                                LinearLayout ll_toprice = (LinearLayout) item.findViewById(R.id.ll_toprice);
                                LinearLayout ll_iskeepprice = (LinearLayout) item.findViewById(R.id.ll_iskeepprice);

                                // The sender is compared with the current user once per record,
                                // and setTopprice is set again before every getViewByInfo, so each
                                // panel is built with the matching flag.
                                if (SHSApplication.getInstance().getUserId_2().equals(msgFrom)) {
                                    ll_toprice.setVisibility(View.VISIBLE);
                                    manage.setTopprice(true);
                                } else {
                                    ll_toprice.setVisibility(View.GONE);
                                    manage.setTopprice(false);
                                }

                                //保价状态
                                String isKeepPrice = auctionInfo.getIsKeepPrice().trim();
                                if (isKeepPrice.equals("true")){
                                    ll_iskeepprice.setVisibility(View.VISIBLE);
                                } else {
                                    ll_iskeepprice.setVisibility(View.GONE);
                                }

                                rl_db.setTag(auctionInfo);
                                View view = manage.getViewByInfo(auctionInfo);
                                rl_db.removeAllViews();
                                rl_db.addView(view);
                            }
                        } else if ("SHORTBAILMONEY".equals(type)) {
                            // For the current user only: shows the server's Msg, then opens
                            // RechargeActivity for the auction named in AucId.
                            JSONObject data = jsonObject.getJSONObject("Data");
                            String msgFrom = jsonObject.getString("MsgFrom");
                            if (msgFrom.equals(SHSApplication.getInstance().getUserId_2())) {
                                mToast = Toast.makeText(AuctionDayListScrollPMLBActivity.this,data.getString("Msg"), Toast.LENGTH_SHORT);
                                if (!(mToast instanceof Toast)) {
                                    mToast.show();
                                } else {
                                    VdsAgent.showToast(mToast);
                                }

                                Intent intent = new Intent(AuctionDayListScrollPMLBActivity.this, RechargeActivity.class);
                                intent.putExtra("aucId", data.getString("AucId"));
                                startActivity(intent);
                            }
                        } else if ("OBJECT".equals(type)) {
                            // OBJECT data takes one of three forms. With TimeDiff it updates the
                            // countdown. Without MsgType it updates the state. Data that has
                            // MsgType but no TimeDiff is ignored.
                            AuctionViewDayManageOne manage = new AuctionViewDayManageOne();
                            manage.setCallfuc(AuctionDayListScrollPMLBActivity.this);
                            manage.setContext(AuctionDayListScrollPMLBActivity.this);
                            final JSONObject auc = jsonObject.getJSONObject("Data");
                            if (auc.has("TimeDiff")) {
                                String id = auc.getString("AucId");
                                int aucId = Integer.valueOf(id);
                                View item = datalist.findViewById(aucId);
                                if (item == null) {
                                    continue;
                                }
                                String timeDifference = auc.getString("TimeDiff");
                                RelativeLayout rl_db = (RelativeLayout) item.findViewById(R.id.rl_db);
                                AuctionInfo auctionInfo = (AuctionInfo) rl_db.getTag();
                                auctionInfo.setTimeDifference(timeDifference);
                                String state = auc.getString("State");
                                // In states AS0004 and AS0008 the time difference is still stored
                                // on the AuctionInfo, but the panel is not redrawn.
                                if (!"AS0004".equals(state)&& !"AS0008".equals(state)) {
                                    View view = manage.getViewByInfo(auctionInfo);
                                    rl_db.removeAllViews();
                                    rl_db.addView(view);
                                }
                            } else if (!auc.has("MsgType")) {
                                String id = auc.getString("AucId");
                                int aucId = Integer.valueOf(id);
                                View item = datalist.findViewById(aucId);
                                if (item == null) {
                                    continue;
                                }
                                RelativeLayout rl_db = (RelativeLayout) item.findViewById(R.id.rl_db);
                                TextView statuTv = (TextView) item.findViewById(R.id.StateName);
                                LinearLayout ll_iskeepprice = (LinearLayout) item.findViewById(R.id.ll_iskeepprice);
                                AuctionInfo auctionInfo = (AuctionInfo) rl_db.getTag();

                                // The new state and state name go into both the tagged AuctionInfo
                                // and the StateName view.
                                String state = auc.getString("State");
                                String stateName = auc.getString("StateName");
                                auctionInfo.setState(state);
                                auctionInfo.setStateName(stateName);
                                statuTv.setText(stateName);
                                // AS0004 changes only the state. AS0006, AS0007, AS0008 and AS0009
                                // hide the keep-price marker and take NowPrice when it is present.
                                // AS0003 only hides the marker. The panel is rebuilt in every
                                // case.
                                if (!"AS0004".equals(state)) {
                                    if ("AS0007".equals(state)) {
                                        ll_iskeepprice.setVisibility(View.GONE);
                                        if (auc.has("NowPrice")) {
                                            String nowPrice = auc.getString("NowPrice");
                                            auctionInfo.setNowPrice(nowPrice);
                                        }
                                    } else if ("AS0006".equals(state)) {
                                        ll_iskeepprice.setVisibility(View.GONE);
                                        if (auc.has("NowPrice")) {
                                            String nowPrice = auc.getString("NowPrice");
                                            auctionInfo.setNowPrice(nowPrice);
                                        }
                                    } else if ("AS0008".equals(state)) {
                                        ll_iskeepprice.setVisibility(View.GONE);
                                        if (auc.has("NowPrice")) {
                                            String nowPrice = auc.getString("NowPrice");
                                            auctionInfo.setNowPrice(nowPrice);
                                        }
                                    } else if ("AS0009".equals(state)) {
                                        ll_iskeepprice.setVisibility(View.GONE);
                                        if (auc.has("NowPrice")) {
                                            String nowPrice = auc.getString("NowPrice");
                                            auctionInfo.setNowPrice(nowPrice);
                                        }
                                    } else if ("AS0003".equals(state)) {
                                        ll_iskeepprice.setVisibility(View.GONE);
                                    }
                                }
                                View view = manage.getViewByInfo(auctionInfo);
                                rl_db.removeAllViews();
                                rl_db.addView(view);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Started last, after the proxy and its handler exist.
        conn.Start();
    }

    private void sendMes(String myPrice, String addPrice) {

    }

    /**
     * Collapses every row except the one whose id is given, resetting its label, colours and price
     * area. It assumes every entry in list has a row with that id in datalist, which holds after
     * showViewList rebuilds the rows.
     */
    private void hideAucView(int id) {
        if (list.size() > 0) {
            for (AuctionInfo info : list) {
                int aucID = Integer.valueOf(info.getId().trim());
                if (aucID != id) {
                    View item = datalist.findViewById(aucID);
                    RelativeLayout rl_jg = (RelativeLayout) item.findViewById(R.id.rl_jg);
                    TextView tv_dj = (TextView)item.findViewById(R.id.tv_dj);
                    tv_dj.setText("点击展开");
                    tv_dj.setBackgroundResource(R.drawable.no_att_shape);
                    tv_dj.setTextColor(Color.parseColor("#FF6600"));
                    rl_jg.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Runs on the main thread to re-enable the bid buttons that sendMes's Timer thread hands over.
     */
    private Handler handlerBut = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Button[] buttons = (Button[])msg.obj;
            buClickable(buttons);
        }
    };

    /**
     * Read from the "GroupUserInfo" preferences in onCreate and sent as the sixth requestBid
     * argument.
     */
    private String accessKeySecret;

    @Override
    public void sendMes(String myPrice, String addPrice, final AuctionInfo auctionInfo,final Button[] buttons) {
        List<String> args = new ArrayList<String>();
        args.add(SHSApplication.getInstance().getUserId_2());
        args.add(auctionInfo.getId());
        args.add(myPrice);
        args.add(addPrice);
        args.add(auctionInfo.getfKAuc_FieldId());
        args.add(accessKeySecret);
        args.add("TENDER");

        hub.Invoke("requestBid", args, new HubInvokeCallback() {
            @Override
            public void OnResult(boolean succeeded, String response) {
                // On any result, whether or not the call succeeded, the buttons are re-enabled
                // 5000 ms later through handlerBut. OnError only shows a toast and schedules
                // nothing.
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = handlerBut.obtainMessage();
                        msg.what = 0;
                        msg.obj = buttons;
                        handlerBut.sendMessage(msg);
                        // Cancelling inside run ends the Timer's thread after its single task.
                        timer.cancel();
                    }
                };
                timer.schedule(task, 5000);
            }

            @Override
            public void OnError(Exception ex) {
                Toast.makeText(AuctionDayListScrollPMLBActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Makes each given button clickable again and restores the circular_n background.
     */
    private void buClickable(Button[] buttons) {
        for (Button button:buttons) {
            button.setClickable(true);
            button.setBackground(getResources().getDrawable(R.drawable.circular_n));
        }
    }

    private void buClickUnable(Button[] buttons) {
        for (Button button:buttons) {
            button.setClickable(true);
            button.setBackground(getResources().getDrawable(R.drawable.circular_n));
        }
    }

    /**
     * Blink phase used by highlightPrice: true means the price is showing the highlight colour.
     */
    private boolean change = false;

    @Override
    public void highlightPrice(final int color, final TextView nowprice) {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // "change" is shared by every call to highlightPrice. Two prices blinking at once
                        // take turns flipping the same flag.
                        if (change) {
                            change = false;
                            nowprice.setTextColor(Color.TRANSPARENT);
                        } else {
                            change = true;
                            nowprice.setTextColor(color);
                        }
                    }
                });
            }
        };
        timer.schedule(task, 1, 300);
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                Message msg = handlerColor.obtainMessage();
                msg.what = color;
                msg.obj = nowprice;
                handlerColor.sendMessage(msg);
                timer.cancel();
            }
        }, 2000);
    }


    private Handler handlerColor = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The colour travels in msg.what; since both are plain ints, any ARGB value fits,
            // including negative ones.
            int color = msg.what;
            TextView nowprice = (TextView) msg.obj;
            nowprice.setTextColor(color);
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            conn.Stop();
            AuctionViewDayManageOne m = new AuctionViewDayManageOne();
            m.price = 0;
            Intent intent = new Intent();
            intent.setAction("auctionone");
            sendBroadcast(intent);
            finish();
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    @Override
    public void onClickBackBtn(View v) {
        conn.Stop();
        AuctionViewDayManageOne m = new AuctionViewDayManageOne();
        m.price = 0;
        Intent intent = new Intent();
        intent.setAction("auctionone");
        sendBroadcast(intent);
        finish();
    }
}
