/*
 * Shows the current user's followed lots that are open for bidding, and keeps them up to date.
 * loadData fetches the list over HTTP and hands the JSON array to handler, which fills list and
 * calls showViewList to inflate one row per lot. Each row's view id is set to the auction id, and
 * its bid-panel container carries the AuctionInfo as a tag. beginConnect registers a hub callback
 * whose pushes look rows up by that id, change the tagged AuctionInfo and rebuild the panel with
 * AuctionViewDayManageOne. Bids come back from those panels through sendMes, which invokes the
 * hub, and broadcasts trigger reloads or stop the connection.
 */
package com.evtanor.secondhandsinks.auction.day;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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
import com.evtanor.secondhandsinks.auction.info.AuctionViewDayManageOne;
import com.evtanor.secondhandsinks.auction.info.SendMessage;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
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

/**
 * 拍卖进行中新页面
 **/
public class AuctionListDayNewActivity extends BasicFragmentActivity implements SendMessage {
    /**
     * Id of the lot the caller tapped. On every render the row whose id equals it is expanded, and
     * its index is stored in tosrocll for the final scroll. It is compared against the untrimmed
     * getId(), while row view ids use the trimmed value.
     */
    private String aucTrueId;//接收点击标的信息
    private Toast mToast;
    private RelativeLayout title_bar_ly;
    /**
     * Created once in onCreate, and stopped on a hub error, on the "aucitondaystop" broadcast and
     * in onDestroy. Nothing in this class starts it again, since beginConnect runs only from
     * onCreate.
     */
    private HubConnection conn;
    private static final String HUB_URL = "https://www.auction-site.example/signalr/hubs";
    /**
     * Static, so every instance of this activity shares one proxy and the latest onCreate replaces
     * it. sendMes invokes bids through it.
     */
    public static IHubProxy hub = null;
    private String uid;
    /**
     * Parsed lots in display order. The row index j used in showViewList is the position here, and
     * hideAucView walks this list to find rows by id.
     */
    private List<AuctionInfo> list = new ArrayList<AuctionInfo>();
    private List<String> listss = new ArrayList<String>();
    /**
     * Read once from the "GroupUserInfo" preferences and sent as the sixth argument of every
     * requestBid call.
     */
    private String accessKeySecret;

    /**
     * Empty-state view. It is shown only when the server's data field is the string "null", and
     * hidden as soon as a non-null array arrives.
     */
    private TextView kong;
    private LinearLayout datalist;
    private boolean isturn = true;
    private ScrollView sv_scroll;
    /**
     * Row index to scroll to after a render. It is only set when a row matches aucTrueId, so with
     * no match it keeps the index from the previous render (0 at first).
     */
    private int tosrocll = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_pm_scroll);
        // getExtras() returns null when the intent has no extras, so launching this screen without
        // an "aucId" extra fails here with a NullPointerException.
        String aucIdStr = this.getIntent().getExtras().getString("aucId");//接收点击标的信息
        aucTrueId = aucIdStr;
        title_bar_ly = (RelativeLayout) findViewById(R.id.title_bar_ly);
        title_bar_ly.setVisibility(View.GONE);
        // Cached once here and used in the unfollow URLs. loadData and the hub callbacks read the
        // user id from SHSApplication again on each call instead.
        uid = SHSApplication.getInstance().getUserId_2();//用户ID
        kong = (TextView) findViewById(R.id.kong);
        datalist = (LinearLayout) findViewById(R.id.datalist);
        sv_scroll = (ScrollView) findViewById(R.id.sv_scroll);
        accessKeySecret=new PreferencesUtil(this).Read("GroupUserInfo","accessKeySecret");//获取accessKeySecret
        // OnStateChanged and OnMessage are left empty; all pushed data arrives through the hub.On
        // handler set up in beginConnect. OnError stops the connection, and nothing here restarts
        // it.
        conn = new HubConnection(HUB_URL, this, new LongPollingTransport()) {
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
        // If creating the proxy throws, the exception is only printed and hub keeps its previous
        // value, which is null for the first instance. beginConnect below dereferences it.
        try {
            hub = conn.CreateHubProxy("auctionHub");
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        // Handlers are registered and the connection started before the first load. Pushes that
        // arrive before rows exist find no view for their auction id and are skipped.
        beginConnect();
        loadData(0, 0);

        // Three receivers are registered. "aucitondayone" reloads with log 1, so the first row
        // opens expanded; "aucitondaystop" stops the hub connection; "aucitonrefresh" reloads with
        // log 0. Each registration here must stay paired with an unregisterReceiver call in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("aucitondayone");
        registerReceiver(broadcastReceiver, filter);

        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("aucitondaystop");
        registerReceiver(broadcastReceiver2, filter1);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("aucitonrefresh");
        registerReceiver(broadcastReceiver3, filter2);
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so these three calls rely on all three registrations in onCreate having run.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(broadcastReceiver2);
        unregisterReceiver(broadcastReceiver3);
        conn.Stop();
        super.onDestroy();
    }


    /**
     * Also sent by this class after an unfollow through btnDelete. It reloads with log 1, which
     * opens the first row.
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadData(0, 1);
        }
    };
    /**
     * Stops the hub connection. Rows stay on screen but no longer receive pushed prices or states.
     */
    protected BroadcastReceiver broadcastReceiver2 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            conn.Stop();
        }
    };
    /**
     * Also sent by this class after a btnDelete unfollow, so that single tap reloads the list more
     * than once.
     */
    protected BroadcastReceiver broadcastReceiver3 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadData(0, 0);
        }
    };
    /**
     * Runs on the main thread. arg1 0 and 1 both reload with what 0 and log 0. arg1 2 starts
     * AuctionListPMJJActivity for the lot encoded in msg.obj, and it is the only value posted in
     * this class (by the rl_jj click).
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                loadData(0, 0);
            } else if (msg.arg1 == 1) {
                loadData(0, 0);
            } else if (msg.arg1 == 2) {
                // msg.obj is "name#id": "A#12" gives AucName "A" and aucId "12". The id follows
                // the last '#', so the name may contain '#'.
                String AucName = ((String) msg.obj).substring(0, ((String) msg.obj).lastIndexOf('#'));
                String aucId = ((String) msg.obj).substring(((String) msg.obj).lastIndexOf('#') + 1);
                Intent intent = new Intent();
                intent.setClass(AuctionListDayNewActivity.this, AuctionListPMJJActivity.class);
                intent.putExtra("AucName", AucName);
                intent.putExtra("aucId", aucId);
                startActivity(intent);
            }
        }
    };

    /**
     * 标的数据
     */
    private Handler handler = new Handler() {
        // Turns msg.obj, a JSONArray of lot JSON strings, into AuctionInfo objects; if parsing
        // throws partway, the items parsed so far are still used. what 0 replaces list and what 1
        // appends, and arg1 is passed on as log. A failed request from the shown calls posts an
        // empty array with what 0, so list is cleared and the screen is left empty without the
        // kong view.
        public void handleMessage(Message msg) {
            List<AuctionInfo> res = new ArrayList<AuctionInfo>();
            List<String> ress = new ArrayList<String>();
            try {
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    res.add(new AuctionInfo(array.getString(i)));
                    ress.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Any other what value leaves list unchanged but still re-renders it. loadData is only
            // called with what 0 in this class.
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
            // showViewList adds one row per item without checking what is already there, so the
            // old rows must go first or every reload would duplicate them. This also drops any
            // expanded state, which showViewList rebuilds from aucTrueId and log.
            datalist.removeAllViews();
            showViewList(msg.arg1);
        }
    };

    /**
     * Builds one row per lot in list order, wiring each row's buttons, its bid panel and its
     * expand toggle, then scrolls to the tosrocll row. log 1 opens the first row as well as the
     * aucTrueId row. An empty list adds nothing and skips the scroll.
     */
    private void showViewList(int log) {

        if (list.size() <= 0) {
        } else {

            for (int i = 0; i < list.size(); i++) {
                // Final copy of the index for the click listeners. The rl_title listener compares
                // it with list.size() - 1 at click time, not at build time.
                final int j = i;
                final AuctionInfo info = list.get(i);
                View convertView = (View) getLayoutInflater().inflate(R.layout.auction_listview_day_item, null);
                final String aucId = info.getId();
                RelativeLayout rl_title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
                Button btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
                // Unfollows this lot (attenType "2"). On any successful HTTP response, even when
                // the server reports failure or the body is not JSON, it broadcasts "auctionone",
                // "aucitonrefresh" and "aucitondayone" and calls loadData(0, 0). This activity's
                // own receivers turn the last two broadcasts into loadData(0, 0) and loadData(0,
                // 1), so three requests run, and whichever is answered last decides whether the
                // first row shows expanded. HTTP failures do nothing beyond the superclass call.
                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        String attenType = "2";//1:关注 2:取消
                        String url = "https://www.auction-site.example/api/Auction/AttentionProduct?aucId=" + aucId + "&userId=" + uid + "&attenType=" + attenType;
                        http.get(url, new AjaxCallBack<String>() {
                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                String mess = "";
                                try {
                                    JSONObject obj = new JSONObject(t);
                                    // getBoolean throws JSONException when success is missing or
                                    // not a boolean. The catch then leaves mess empty, so no
                                    // success toast is shown, but the broadcasts and reload below
                                    // still run.
                                    if (obj.getBoolean("success")) {
                                        mess = "取消关注成功";
                                    } else {
                                        VdsAgent.showToast(Toast.makeText(AuctionListDayNewActivity.this, obj.getString("message"), Toast.LENGTH_SHORT));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (mess.length() > 0) {
                                    VdsAgent.showToast(Toast.makeText(AuctionListDayNewActivity.this, mess, Toast.LENGTH_SHORT));
                                }
                                Intent intent1 = new Intent();
                                intent1.setAction("auctionone");
                                sendBroadcast(intent1);

                                Intent intent = new Intent();
                                intent.setAction("aucitonrefresh");
                                sendBroadcast(intent);
                                Intent intent2 = new Intent();
                                intent2.setAction("aucitondayone");
                                sendBroadcast(intent2);
                                loadData(0, 0);
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                            }
                        });
                    }
                });
                ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
                TextView AucNo = (TextView) convertView.findViewById(R.id.AucNo);
                final TextView AucName = (TextView) convertView.findViewById(R.id.AucName);
                TextView AucLev = (TextView) convertView.findViewById(R.id.AucLev);
                TextView StartPrice = (TextView) convertView.findViewById(R.id.StartPrice);
                TextView tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
                TextView tv_place = (TextView) convertView.findViewById(R.id.tv_place);
                TextView tv_nian = (TextView) convertView.findViewById(R.id.tv_nian);
                TextView Hours = (TextView) convertView.findViewById(R.id.Hours);
                TextView StateName = (TextView) convertView.findViewById(R.id.StateName);
                TextView tv_w = (TextView) convertView.findViewById(R.id.tv_w);
                TextView tv_g = (TextView) convertView.findViewById(R.id.tv_g);
                TextView tv_t = (TextView) convertView.findViewById(R.id.tv_t);
                final TextView tv_dj = (TextView) convertView.findViewById(R.id.tv_dj);

                tv_dj.setVisibility(View.VISIBLE);
                Log.e("状态", info.getState().trim());
                if ("AS0004".equals(info.getState().trim())
                        || "AS0008".equals(info.getState().trim())) {
                    tv_dj.setVisibility(View.VISIBLE);
                } else {
                    tv_dj.setVisibility(View.VISIBLE);
                }
                TextView tv_qx = (TextView) convertView.findViewById(R.id.tv_qx);
                tv_qx.setVisibility(View.GONE);
                final RelativeLayout rl_jg = (RelativeLayout) convertView.findViewById(R.id.rl_jg);
                final RelativeLayout rl_jj = (RelativeLayout) convertView.findViewById(R.id.rl_jj);
                final RelativeLayout rl_db = (RelativeLayout) convertView.findViewById(R.id.rl_db);

                // The row's view id is the numeric auction id; hideAucView and every hub push find
                // rows through datalist.findViewById with it. An id that is not an integer throws
                // NumberFormatException here and ends the render. If two lots share an id,
                // findViewById returns the first such row.
                convertView.setId(Integer.valueOf(info.getId().trim()));


                final String ModelName = info.getModelName();
                final String SerNum = info.getSerNum();
                // Shows a progress drawable while loading and a fallback drawable on failure, and
                // caches images in memory and on disk. Images decode as RGB_565, two bytes per
                // pixel instead of four for ARGB_8888.
                DisplayImageOptions options = new DisplayImageOptions
                    .Builder()
                    .showImageOnLoading(R.drawable.progress_round)
                    .showImageOnFail(R.drawable.noload)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
                LinearLayout ll_toprice = (LinearLayout) convertView.findViewById(R.id.ll_toprice);

                // Shown only when the current user id equals the lot's turnover user; a null
                // turnover user throws on trim(). Hub DATA pushes later set this view again on
                // each push.
                if (SHSApplication.getInstance().getUserId_2().equals(info.getTurnoverUser().trim())) {
                    ll_toprice.setVisibility(View.VISIBLE);
                } else {
                    ll_toprice.setVisibility(View.GONE);
                }
                // Only state AS0004 sets the keep-price view here. Rows in other states keep
                // whatever visibility the row layout declares.
                if ("AS0004".equals(info.getState().trim())) {
                    LinearLayout ll_iskeepprice = (LinearLayout) convertView.findViewById(R.id.ll_iskeepprice);
                    String isKeepPrice = info.getIsKeepPrice().trim();
                    if (isKeepPrice.equals("true")) {
                        ll_iskeepprice.setVisibility(View.VISIBLE);
                    } else {
                        ll_iskeepprice.setVisibility(View.GONE);
                    }
                }
                // name joins model and serial: for example, "M1" and "42" give "M1-42", used as
                // both the folder and the file name of imageUrl. The thumbnail below loads
                // getFirstImgUrl instead; imageUrl only goes to AuctionInfoActivity.
                String name = ModelName + "-" + SerNum;
                final String imageUrl = "http://image.auction-site.example/productlist/" + name + "/" + name + ".jpg@!list-01";
                ImageLoader.getInstance().displayImage(info.getFirstImgUrl(), imageView, options);
                tv_place.setText(info.getPlace());
                tv_nian.setText(info.getYear() + "年");
                AucNo.setText(info.getAucNo());
                AucName.setText(info.getAucName());
                tv_w.setText("围观" + info.getOnlookersNum() + "次");
                tv_g.setText("关注" + info.getAttentionNum() + "次");
                // Only the exact string "0" gets the outlined style. Any other count, including
                // "00", gets the filled style.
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
                // Start price rules, traced. "9999999" shows "待定" and hides the unit. "25000" is
                // at least 10000, so 25000 / 10000 = 2.5 is shown as "2.50", with the unit visible
                // but its text left as the layout sets it. "8500" is shown as is with "元". With a
                // decimal point only the part before it is compared, so "15000.5" shows "1.50" and
                // "999.9" shows "999.9" with "元". A value that Long.parseLong cannot read throws
                // NumberFormatException.
                DecimalFormat df = new DecimalFormat("0.00");
                if (info.getStartPrice().equals("9999999")) {
                    StartPrice.setText("待定");
                    tv_unit.setVisibility(View.GONE);
                } else if (info.getStartPrice().contains(".")) {
                    if (Long.parseLong(info.getStartPrice().split("[.]")[0]) >= 10000) {
                        double n = Double.valueOf(info.getStartPrice()) / 10000;
                        StartPrice.setText(df.format(n));
                        tv_unit.setVisibility(View.VISIBLE);
                    } else {
                        StartPrice.setText(info.getStartPrice());
                        tv_unit.setVisibility(View.VISIBLE);
                        tv_unit.setText("元");
                    }
                } else {
                    if (Long.parseLong(info.getStartPrice()) >= 10000) {
                        double n = Double.valueOf(info.getStartPrice()) / 10000;
                        StartPrice.setText(df.format(n));
                        tv_unit.setVisibility(View.VISIBLE);
                    } else {
                        StartPrice.setText(info.getStartPrice());
                        tv_unit.setVisibility(View.VISIBLE);
                        tv_unit.setText("元");
                    }

                }
                // An hours value of "-1" shows "表损" instead of a number. Any other value is
                // trimmed and shown with "小时".
                if ("-1".equals(info.getHours().trim())) {
                    Hours.setText("表损");
                } else {
                    Hours.setText(info.getHours().trim() + "小时");
                }

                // These checks strip spaces with replaceAll rather than trim, so tabs or newlines
                // in the code fall to the default style. AS0001, AS0002 and any unlisted code get
                // orange; AS0006 and AS0010 get daylv; AS0008 gets yellow with lightzi text;
                // AS0007 gets white with zi text. Hub OBJECT pushes later change the label text
                // but not these colors.
                if (info.getState().replaceAll(" ", "").equals("AS0001")) {
                    StateName.setBackgroundColor(getResources().getColor(R.color.orange));
                    StateName.setTextColor(getResources().getColor(R.color.white));
                } else if (info.getState().replaceAll(" ", "").equals("AS0002")) {
                    StateName.setBackgroundColor(getResources().getColor(R.color.orange));
                    StateName.setTextColor(getResources().getColor(R.color.white));
                } else if (info.getState().replaceAll(" ", "").equals("AS0006")) {
                    StateName.setBackgroundColor(getResources().getColor(R.color.daylv));
                    StateName.setTextColor(getResources().getColor(R.color.white));
                } else if (info.getState().replaceAll(" ", "").equals("AS0008")) {
                    StateName.setBackgroundColor(getResources().getColor(R.color.yellow));
                    StateName.setTextColor(getResources().getColor(R.color.lightzi));
                } else if (info.getState().replaceAll(" ", "").equals("AS0007")) {
                    StateName.setBackgroundColor(getResources().getColor(R.color.white));
                    StateName.setTextColor(getResources().getColor(R.color.zi));
                } else if (info.getState().replaceAll(" ", "").equals("AS0010")) {
                    StateName.setBackgroundColor(getResources().getColor(R.color.daylv));
                    StateName.setTextColor(getResources().getColor(R.color.white));
                } else {
                    StateName.setBackgroundColor(getResources().getColor(R.color.orange));
                    StateName.setTextColor(getResources().getColor(R.color.white));
                }

                StateName.setText(info.getStateName());
                StateName.setTag(info.getfKPro_ProductId());
                // Expansion at render: the aucTrueId row is expanded and remembered in tosrocll,
                // and with log 1 row 0 is expanded too. For ids 5, 12, 9 with aucTrueId "12" and
                // log 1, rows 0 and 1 open, row 2 stays closed, and tosrocll becomes 1, which
                // scrolls to y 200.
                if (aucTrueId.equals(aucId)) {
                    tosrocll = j;
                    tv_dj.setText("点击收起");
                    tv_dj.setBackgroundResource(R.drawable.att_shape);
                    tv_dj.setTextColor(Color.parseColor("#666666"));
                    rl_jg.setVisibility(View.VISIBLE);
                } else {
                    if (j == 0) {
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
                }
                tv_dj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if ("点击收起".equals(tv_dj.getText())) {
                            tv_dj.setText("我要出价");
                            tv_dj.setBackgroundResource(R.drawable.no_att_shape);
                            tv_dj.setTextColor(Color.parseColor("#FF6600"));
                            rl_jg.setVisibility(View.GONE);
                        } else if ("我要出价".equals(tv_dj.getText())) {
                            tv_dj.setText("点击收起");
                            tv_dj.setBackgroundResource(R.drawable.att_shape);
                            tv_dj.setTextColor(Color.parseColor("#666666"));
                            rl_jg.setVisibility(View.VISIBLE);
                        }
                        hideAucView(Integer.valueOf(info.getId().trim()));
                    }
                });
                // Posts arg1 2 with "name#id" to handler1, which splits the string at the last '#'
                // and starts AuctionListPMJJActivity with both values.
                rl_jj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Message m = new Message();
                        m.arg1 = 2;
                        m.obj = aucNameStr + "#" + aucId;
                        handler1.sendMessage(m);
                    }
                });
                //取消关注
                tv_qx.setText("取消关注");
                tv_qx.setBackgroundResource(R.drawable.no_att_shape);
                tv_qx.setTextColor(getResources().getColor(R.color.orange));
                // Same unfollow request as btnDelete, but on success it only reloads with
                // loadData(0, 0) and sends no broadcasts.
                tv_qx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        String attenType = "2";//1:关注 2:取消
                        String url = "https://www.auction-site.example/api/Auction/AttentionProduct?aucId=" + aucId + "&userId=" + uid + "&attenType=" + attenType;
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
                                        VdsAgent.showToast(Toast.makeText(AuctionListDayNewActivity.this, obj.getString("message"), Toast.LENGTH_SHORT));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (mess.length() > 0) {
                                    VdsAgent.showToast(Toast.makeText(AuctionListDayNewActivity.this, mess, Toast.LENGTH_SHORT));
                                }
                                loadData(0, 0);
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                            }
                        });
                    }
                });

                // Builds the bid panel for this row and routes bids back through sendMes and highlightPrice
                // on this activity.
                AuctionViewDayManageOne manage = new AuctionViewDayManageOne();
                manage.setContext(this);
                manage.setCallfuc(this);
                View view = manage.getViewByInfo(info);
                // The tag is the AuctionInfo that hub pushes read back and change (NowPrice,
                // State, TimeDifference) before rebuilding the panel. A DATA push replaces it with
                // a new object.
                rl_db.setTag(info);
                rl_db.removeAllViews();
                rl_db.addView(view);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // isDetected "0" opens BuyUndetectedActionDetails; any other value,
                        // including null, opens AuctionInfoActivity. "loglog" is put as the String
                        // "0" in the first branch and as the int 0 in the second, so each target
                        // must read it with the matching getter.
                        if ("0".equals(info.getIsDetected())) {
                            Intent intent = new Intent();
                            intent.putExtra("id", info.getfKPro_ProductId());
                            intent.putExtra("firstImageUrl", info.getFirstImgUrl());
                            intent.putExtra("loglog", "0");
                            intent.putExtra("proType", info.getMachineType());
                            intent.setClass(AuctionListDayNewActivity.this, BuyUndetectedActionDetails.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("newloglog", 1);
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
                            intent.setClass(AuctionListDayNewActivity.this, AuctionInfoActivity.class);
                            startActivity(intent);
                        }
                    }
                });

                //整块动作
                rl_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);

                        // Other rows are closed first, then this row toggles. rl_jg is found
                        // through the tapped view's grandparent, which must be a RelativeLayout
                        // holding rl_jg, and tv_dj must sit inside rl_title. Changing that nesting
                        // in the row layout breaks this with a ClassCastException or a
                        // NullPointerException.
                        hideAucView(Integer.valueOf(info.getId().trim()));

                        RelativeLayout rl_jg = (RelativeLayout) ((RelativeLayout) v.getParent().getParent()).findViewById(R.id.rl_jg);
                        TextView tv_dj = (TextView) v.findViewById(R.id.tv_dj);
                        if ("点击收起".equals(tv_dj.getText())) {
                            tv_dj.setText("我要出价");
                            tv_dj.setBackgroundResource(R.drawable.no_att_shape);
                            tv_dj.setTextColor(Color.parseColor("#FF6600"));
                            rl_jg.setVisibility(View.GONE);
                        } else if ("我要出价".equals(tv_dj.getText())) {
                            tv_dj.setText("点击收起");
                            tv_dj.setBackgroundResource(R.drawable.att_shape);
                            tv_dj.setTextColor(Color.parseColor("#666666"));
                            rl_jg.setVisibility(View.VISIBLE);

                            // Opening the last row scrolls to y 20000. ScrollView clamps scrollTo
                            // to its content, so this lands at the bottom, where the opened panel
                            // is. Posting defers the scroll until after the visibility change has
                            // been laid out.
                            if (j == list.size() - 1) {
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

            // Posted so it runs after the new rows are laid out. Each row is taken as 200 px tall,
            // so tosrocll 3 scrolls to y 600 whatever the real row height is.
            sv_scroll.post(new Runnable() {
                public void run() {
                    sv_scroll.smoothScrollTo(0, tosrocll * 200);
                }
            });
        }
    }

    /**
     * Always requests the full followed list for the current user; what and log only ride along to
     * handler. On success the array goes to handler on the main thread. A data field of "null"
     * clears the rows here and shows kong.
     */
    private void loadData(final int what, final int log) {
        String uid = SHSApplication.getInstance().getUserId_2();
        String url = "https://www.auction-site.example/api/Auction/FindAttTenderList";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("userId", uid);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    // A body that is not valid JSON, or lacks success, data or message, ends in
                    // the empty catch below. The screen then keeps its previous rows.
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        // getString on a JSON null yields the text "null", which is why the value
                        // is compared as a string.
                        if (!object.getString("data").equals("null")) {
                            kong.setVisibility(View.GONE);
                            JSONArray json = new JSONArray(object.getString("data"));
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
                        // toast is a Toast, so the instanceof test is true for any non-null value,
                        // and the server's message is shown through VdsAgent.showToast.
                        Toast toast = Toast.makeText(AuctionListDayNewActivity.this, object.getString("message"), Toast.LENGTH_SHORT);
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
                // Posts an empty array with the same what, while arg1 stays 0 from obtainMessage.
                // With what 0, a failed reload clears list and leaves an empty screen without
                // kong.
                super.onFailure(t, errorNo, strMsg);
                JSONArray json = new JSONArray();
                Message msg = handler.obtainMessage();
                msg.what = what;
                msg.obj = json;
                handler.sendMessage(msg);

            }
        });
    }

    @SuppressLint("LongLogTag")
    public void beginConnect() {

        // Handlers are registered before conn.Start() so no early push is missed. Each element of
        // args is dispatched on its "Type" field. An element for a row that is not on screen is
        // skipped (the index still moves on), so later elements in the same batch are handled.
        hub.On("addNewMessageToPage", new HubOnDataCallback() {
            @Override
            public void OnReceived(final JSONArray args) {
                int i = 0;
                int length = args.length();
                while (i < length) {
                    try {
                        JSONObject jsonObject = new JSONObject(args.get(i).toString());
                        Log.e("jsonObject", jsonObject + "");

                        // Each element is dispatched on Type. An element whose Type matches none
                        // of the five branches is ignored, and one whose JSON fails to parse goes
                        // to the catch below.
                        String type = jsonObject.getString("Type");

                        // MSG: only messages whose MsgFrom is the current user are shown. The
                        // previous toast is cancelled first, so quick messages replace each other
                        // instead of queuing.
                        if ("MSG".equals(type)) {
                            String msgFrom = jsonObject.getString("MsgFrom");
                            String uid = SHSApplication.getInstance().getUserId_2();
                            if (msgFrom.equals(uid)) {
                                String data = jsonObject.getString("Data");
                                if (null != mToast) {
                                    mToast.cancel();
                                }
                                mToast = Toast.makeText(AuctionListDayNewActivity.this, data, Toast.LENGTH_SHORT);
                                if (!(mToast instanceof Toast)) {
                                    mToast.show();
                                } else {
                                    VdsAgent.showToast(mToast);
                                }
                            }
                        } else if ("MSGPRICE".equals(type)) {
                            // MSGPRICE: pushes from other users update the price of the matching
                            // row, and the current user's own pushes are ignored here. NowPrice is
                            // written into the tagged AuctionInfo so later rebuilds keep it, and
                            // the panel is rebuilt from that object.
                            String msgFrom = jsonObject.getString("MsgFrom");
                            String uid = SHSApplication.getInstance().getUserId_2();
                            if (!msgFrom.equals(uid)) {
                                AuctionViewDayManageOne manage = new AuctionViewDayManageOne();
                                manage.setCallfuc(AuctionListDayNewActivity.this);
                                manage.setContext(AuctionListDayNewActivity.this);
                                final JSONObject jsonObject1 = new JSONObject(jsonObject.get("Data").toString());
                                String id = jsonObject1.getString("AucId");
                                // Integer.valueOf throws NumberFormatException, which the
                                // JSONException catch does not handle. A non-numeric AucId
                                // therefore ends the whole callback, and the rest of the batch is
                                // not processed.
                                int aucId = Integer.valueOf(id);
                                View item = datalist.findViewById(aucId);
                                if (item == null) {
                                    i++;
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
                            // DATA: Data is an array of full lot records. One manager with
                            // setUpdatePrice(true) is reused for the batch, so setTopprice must be
                            // set before each getViewByInfo. MsgFrom belongs to the whole message,
                            // so every row in the batch gets the same top-price flag: ll_toprice
                            // is shown on all of them when the sender is the current user and
                            // hidden otherwise.
                            String msgFrom = jsonObject.getString("MsgFrom");
                            JSONArray data = jsonObject.getJSONArray("Data");
                            AuctionViewDayManageOne manage = new AuctionViewDayManageOne();
                            manage.setContext(AuctionListDayNewActivity.this);
                            manage.setCallfuc(AuctionListDayNewActivity.this);
                            manage.setUpdatePrice(true);
                            for (int j = 0; j < data.length(); j++) {
                                AuctionInfo auctionInfo = new AuctionInfo(data.getString(j));
                                int id = Integer.valueOf(auctionInfo.getId());
                                View item = datalist.findViewById(id);
                                if (item == null) {
                                    continue;
                                }
                                RelativeLayout rl_db = (RelativeLayout) item.findViewById(R.id.rl_db);
                                LinearLayout ll_toprice = (LinearLayout) item.findViewById(R.id.ll_toprice);
                                LinearLayout ll_iskeepprice = (LinearLayout) item.findViewById(R.id.ll_iskeepprice);
                                if (SHSApplication.getInstance().getUserId_2().equals(msgFrom)) {
                                    ll_toprice.setVisibility(View.VISIBLE);
                                    manage.setTopprice(true);
                                } else {
                                    ll_toprice.setVisibility(View.GONE);
                                    manage.setTopprice(false);
                                }
                                String isKeepPrice = auctionInfo.getIsKeepPrice().trim();
                                if (isKeepPrice.equals("true")) {
                                    ll_iskeepprice.setVisibility(View.VISIBLE);
                                } else {
                                    ll_iskeepprice.setVisibility(View.GONE);
                                }
                                // The new AuctionInfo replaces the tag, so later pushes for this
                                // row work on it rather than on the object built by showViewList.
                                // list still holds the old object.
                                rl_db.setTag(auctionInfo);
                                View view = manage.getViewByInfo(auctionInfo);
                                rl_db.removeAllViews();
                                rl_db.addView(view);
                            }
                        } else if ("SHORTBAILMONEY".equals(type)) {
                            // SHORTBAILMONEY: for the current user only, shows Data's Msg and
                            // starts RechargeActivity with the lot's AucId. Unlike MSG, this
                            // branch does not cancel the previous toast first.
                            JSONObject data1 = jsonObject.getJSONObject("Data");
                            String MsgFrom = jsonObject.getString("MsgFrom");
                            if (MsgFrom.equals(SHSApplication.getInstance().getUserId_2())) {
                                mToast = Toast.makeText(AuctionListDayNewActivity.this, data1.getString("Msg"), Toast.LENGTH_SHORT);
                                if (!(mToast instanceof Toast)) {
                                    mToast.show();
                                } else {
                                    VdsAgent.showToast(mToast);
                                }
                                Intent intent = new Intent(AuctionListDayNewActivity.this, RechargeActivity.class);
                                intent.putExtra("aucId", data1.getString("AucId"));
                                startActivity(intent);
                            }
                        } else if ("OBJECT".equals(type)) {
                            // OBJECT has two shapes. With TimeDiff, the tagged AuctionInfo gets
                            // the new time difference, and the panel is rebuilt unless the pushed
                            // State is AS0004 or AS0008. Without TimeDiff and without MsgType, it
                            // is a state change handled below. A Data with MsgType and no TimeDiff
                            // is ignored.
                            AuctionViewDayManageOne manage = new AuctionViewDayManageOne();
                            manage.setCallfuc(AuctionListDayNewActivity.this);
                            manage.setContext(AuctionListDayNewActivity.this);
                            final JSONObject auc = jsonObject.getJSONObject("Data");
                            if (auc.has("TimeDiff")) {
                                String id = auc.getString("AucId");
                                int aucId = Integer.valueOf(id);
                                View item = datalist.findViewById(aucId);
                                if (item == null) {
                                    i++;
                                    continue;
                                }
                                String timeDifference = auc.getString("TimeDiff");
                                RelativeLayout rl_db = (RelativeLayout) item.findViewById(R.id.rl_db);
                                AuctionInfo auctionInfo = (AuctionInfo) rl_db.getTag();
                                auctionInfo.setTimeDifference(timeDifference);
                                String state = auc.getString("State");
                                boolean issell = !"AS0004".equals(state) && !"AS0008".equals(state);
                                if (issell) {
                                    View view = manage.getViewByInfo(auctionInfo);
                                    rl_db.removeAllViews();
                                    rl_db.addView(view);
                                }
                            } else if (!auc.has("MsgType")) {
                                String id = auc.getString("AucId");
                                int aucId = Integer.valueOf(id);
                                View item = datalist.findViewById(aucId);
                                if (item == null) {
                                    i++;
                                    continue;
                                }
                                RelativeLayout rl_db = (RelativeLayout) item.findViewById(R.id.rl_db);
                                TextView statuTv = (TextView) item.findViewById(R.id.StateName);
                                LinearLayout ll_iskeepprice = (LinearLayout) item.findViewById(R.id.ll_iskeepprice);
                                AuctionInfo auctionInfo = (AuctionInfo) rl_db.getTag();
                                String state = auc.getString("State");
                                String stateName = auc.getString("StateName");
                                // State and label text are updated on the tag and the view, but
                                // the label's colors are not. AS0007, AS0006, AS0008 and AS0009
                                // hide the keep-price view and take NowPrice when present; AS0003
                                // only hides it; AS0004 and other codes change nothing more. The
                                // panel is then rebuilt from the updated object.
                                auctionInfo.setState(state);
                                auctionInfo.setStateName(stateName);
                                statuTv.setText(stateName);
                                if ("AS0004".equals(state)) {

                                } else if ("AS0007".equals(state))
                                {
                                    ll_iskeepprice.setVisibility(View.GONE);
                                    if (auc.has("NowPrice")) {
                                        String nowPrice = auc.getString("NowPrice");
                                        auctionInfo.setNowPrice(nowPrice);
                                    }
                                } else if ("AS0006".equals(state))
                                {
                                    ll_iskeepprice.setVisibility(View.GONE);
                                    if (auc.has("NowPrice")) {
                                        String nowPrice = auc.getString("NowPrice");
                                        auctionInfo.setNowPrice(nowPrice);
                                    }
                                } else if ("AS0008".equals(state))
                                {
                                    ll_iskeepprice.setVisibility(View.GONE);
                                    if (auc.has("NowPrice")) {
                                        String nowPrice = auc.getString("NowPrice");
                                        auctionInfo.setNowPrice(nowPrice);
                                    }
                                } else if ("AS0009".equals(state))
                                {
                                    ll_iskeepprice.setVisibility(View.GONE);
                                    if (auc.has("NowPrice")) {
                                        String nowPrice = auc.getString("NowPrice");
                                        auctionInfo.setNowPrice(nowPrice);
                                    }
                                } else if ("AS0003".equals(state))
                                {
                                    ll_iskeepprice.setVisibility(View.GONE);
                                }
                                View view = manage.getViewByInfo(auctionInfo);
                                rl_db.removeAllViews();
                                rl_db.addView(view);
                            }
                        }

                    } catch (JSONException e) {
                        // A JSONException in one element is printed, and the loop goes on with the
                        // next element through the i++ below.
                        e.printStackTrace();
                    }
                    i++;
                }
            }
        });


        conn.Start();
    }


    private void sendMes(String myPrice, String addPrice) {
    }

    /**
     * Closes every row except the one whose id equals id: its label goes back to "我要出价" and its
     * price area is hidden. For ids 5, 12, 9 and id 12, rows 5 and 9 close and row 12 is
     * untouched. It expects a row for every lot in list, which holds as long as list and datalist
     * were built in the same render.
     */
    private void hideAucView(int id) {
        if (list.size() <= 0) {

        } else {
            for (AuctionInfo info : list) {
                final int aucID = Integer.valueOf(info.getId().trim());
                if (aucID != id) {
                    View item = datalist.findViewById(aucID);
                    RelativeLayout rl_jg = (RelativeLayout) item.findViewById(R.id.rl_jg);
                    TextView tv_dj = (TextView) item.findViewById(R.id.tv_dj);
                    tv_dj.setText("我要出价");
                    tv_dj.setBackgroundResource(R.drawable.no_att_shape);
                    tv_dj.setTextColor(Color.parseColor("#FF6600"));
                    rl_jg.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sends a bid through the hub's requestBid with positional arguments: user id, auction id,
     * myPrice, addPrice, field id, accessKeySecret and the literal "TENDER". Reordering them
     * changes what each server parameter receives. Once the server answers, succeeded or not, a
     * one-shot Timer waits 5000 ms and then, through handlerBut, makes the panel's buttons
     * clickable again. OnError only shows a toast, so the buttons are not touched on that path.
     */
    @Override
    public void sendMes(final String myPrice, final String addPrice, final AuctionInfo auctionInfo, final Button[] buttons) {
        List<String> args = new ArrayList();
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
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {//延时执行
                    @Override
                    public void run() {
                        Message msg = handlerBut.obtainMessage();
                        msg.what = 0;
                        msg.obj = buttons;
                        handlerBut.sendMessage(msg);
                        // Cancelling ends the Timer's thread right after its single run, instead
                        // of whenever the Timer is garbage collected.
                        timer.cancel();
                    }
                };
                timer.schedule(task, 5000);
            }

            @Override
            public void OnError(Exception ex) {
                VdsAgent.showToast(Toast.makeText(AuctionListDayNewActivity.this, "网络异常......", Toast.LENGTH_SHORT));
            }
        });

    }

    /**
     * Makes each button clickable and gives it the circular_n background. It runs on the main
     * thread through handlerBut.
     */
    private void buClickable(final Button[] buttons) {
        for (Button button : buttons) {
            button.setClickable(true);
            button.setBackground(getResources().getDrawable(R.drawable.circular_n));
        }

    }

    private void buClickUnable(Button[] buttons) {
        for (Button button : buttons) {
            button.setClickable(true);
            button.setBackground(getResources().getDrawable(R.drawable.circular_n));
        }
    }

    /**
     * Timer tasks run on the Timer's own thread, so the re-enable is posted here to reach the main
     * thread, where views may be changed.
     */
    private Handler handlerBut = new Handler() {
        public void handleMessage(Message msg) {
            final Button[] buttons = (Button[]) msg.obj;
            buClickable(buttons);
        }
    };

    /**
     * Blink phase shared by every running highlightPrice() call.
     */
    private boolean change = false;

    /**
     * Blinks nowprice for about two seconds. A task toggles the text between color and transparent
     * every 300 ms starting at 1 ms, about seven toggles (at 1, 301 and so on to 1801 ms). At 2000
     * ms a second task posts the final color through handlerColor and cancels the timer. Both
     * tasks post to the main thread from the single Timer thread, so the last blink's runnable is
     * queued before the final color, which therefore wins.
     */
    @Override
    public void highlightPrice(final int color, final TextView nowprice) {
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {//延时执行
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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
        // schedule with a delay and period is the fixed-delay form, so a late tick pushes the
        // later ones back rather than catching up.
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

    /**
     * The color int rides in msg.what and the view in msg.obj. This sets the text back to that
     * color once blinking stops, so the price never stays transparent.
     */
    private Handler handlerColor = new Handler() {
        public void handleMessage(Message msg) {
            int color = msg.what;
            final TextView nowprice = (TextView) msg.obj;
            nowprice.setTextColor(color);
        }
    };

}
