/*
 * Shows the signed-in user's followed day-auction items as a list of inflated rows and keeps those
 * rows live from a SignalA hub connection. loadData fetches the list over HTTP and hands the JSON
 * array to `handler`, which replaces or appends to `list` and calls showViewList to rebuild every
 * row inside `datalist`. Each row's view id is its auction id, and its bidding panel `rl_db`
 * carries that row's AuctionInfo as its tag, so the hub callbacks in beginConnect can find a row,
 * change the tagged AuctionInfo and regenerate the panel through AuctionViewDayManageMy. Panels
 * call back into sendMes and highlightPrice through the SendMessage interface, and three
 * broadcasts reload the list or stop and start the hub connection.
 */
package com.evtanor.secondhandsinks.auction.day;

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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.AuctionInfoActivity;
import com.evtanor.secondhandsinks.auction.AuctionListPMJJActivity;
import com.evtanor.secondhandsinks.auction.info.AuctionInfo;
import com.evtanor.secondhandsinks.auction.info.AuctionViewDayManageMy;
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
 * Implements SendMessage so the bidding panels built by AuctionViewDayManageMy can submit bids
 * through this activity's hub proxy and ask it to flash a price; every panel is given `this`
 * through setCallfuc.
 */
public class AuctionListDayNewMyActivity extends BasicFragmentActivity implements SendMessage {
    /**
     * Built in onCreate before beginConnect uses it. It is stopped by its own OnError, by
     * onDestroy, by the "aucitondaymystop" broadcast and by StopConn, and started by beginConnect
     * and by the "aucitondaymystart" broadcast.
     */
    private HubConnection conn;
    private LinearLayout datalist;
    private TextView kong;
    private RelativeLayout title_bar_ly;
    /**
     * Captured once in onCreate and used only to build the unfollow URLs; loadData, the hub
     * callbacks and sendMes read the user id from SHSApplication each time instead.
     */
    private String uid;
    /**
     * Entries in the same order as the rows drawn in `datalist`; showViewList and hideAucView both
     * walk it. Each entry's trimmed id must parse as an int, because it becomes the row's view id
     * and hideAucView looks rows up by it.
     */
    private List<AuctionInfo> list = new ArrayList<AuctionInfo>();
    /**
     * Raw JSON text of each entry handed to `handler`, kept alongside the parsed AuctionInfo
     * objects that go into `list`.
     */
    private List<String> listss = new ArrayList<String>();
    /**
     * Reacts to "aucitondayone". loadData(0, 1) replaces the list and redraws with log 1, so the
     * first row comes back with its bid area `rl_jg` open and its `tv_dj` label set to "点击收起".
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flags go through loadData to `handler`: 0 becomes msg.what and selects replace,
            // and 1 becomes msg.arg1, which showViewList reads as `log`.
            loadData(0, 1);

        }
    };

    /**
     * Reacts to "aucitondaymystop" by stopping the hub connection. The hub proxy and its
     * subscription stay registered.
     */
    protected BroadcastReceiver broadcastReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            conn.Stop();
        }
    };

    /**
     * Reacts to "aucitondaymystart" by starting the same connection again. It does not create a
     * new proxy or call hub.On again, so the handler registered in beginConnect is the one that
     * keeps receiving.
     */
    protected BroadcastReceiver broadcastReceiver3 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            conn.Start();
        }
    };


    /**
     * Runs on the main thread. arg1 0 and arg1 1 both reload with replace and every row closed.
     * arg1 2 opens AuctionListPMJJActivity with the name and id packed into msg.obj by a row's
     * `rl_jj` click.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                loadData(0, 0);

            } else if (msg.arg1 == 1) {
                loadData(0, 0);
            } else if (msg.arg1 == 2) {
                // msg.obj has the form name#id and is split at the last '#', so a '#' inside the
                // name stays in the name. Example: "Lot#A#57" gives AucName "Lot#A" and aucId
                // "57". The `rl_jj` click always inserts exactly one '#' after the name.
                String AucName = ((String) msg.obj).substring(0, ((String) msg.obj).lastIndexOf('#'));
                String aucId = ((String) msg.obj).substring(((String) msg.obj).lastIndexOf('#') + 1);
                Intent intent = new Intent();
                intent.setClass(AuctionListDayNewMyActivity.this, AuctionListPMJJActivity.class);
                intent.putExtra("AucName", AucName);
                intent.putExtra("aucId", aucId);
                startActivity(intent);
            }
        }
    };
    /**
     * Receives the JSONArray posted by loadData. msg.what 0 replaces `list`, msg.what 1 appends to
     * it, and msg.arg1 is passed to showViewList as `log`. The whole list is redrawn in both
     * cases, not just the new entries.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The array is parsed into temporary lists first, so `list` changes only after
            // parsing. If getString throws part way, the entries already parsed are still applied.
            List<AuctionInfo> res = new ArrayList<AuctionInfo>();
            List<String> ress = new ArrayList<String>();
            try {
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    res.add(new AuctionInfo(array.getString(i)));
                    ress.add(array.getString(i));
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // A `what` other than 0 or 1 leaves `list` as it is but still triggers the redraw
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
            }
            // Clearing first is required because showViewList inflates a row for every entry in
            // `list`. Without it, rows would repeat, and several views would share one auction id,
            // which would confuse the hub lookups.
            datalist.removeAllViews();
            showViewList(msg.arg1);

        }
    };
    /**
     * Read from preferences in onCreate and sent as the sixth argument of every requestBid hub
     * call in sendMes.
     */
    private String accessKeySecret;
    private static final String HUB_URL = "https://www.marketplace.example/signalr/hubs";
    /**
     * Set by beginConnect from `conn`. sendMes invokes requestBid on it, so bids depend on
     * beginConnect having run.
     */
    private IHubProxy hub = null;
    /**
     * Bound to the main thread because it is created with the activity. sendMes posts to it from a
     * Timer thread 5 seconds after a requestBid result, so the buttons are changed on the UI
     * thread and not on the timer's thread.
     */
    private Handler handlerBut = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Button[] buttons = (Button[]) msg.obj;
            buClickable(buttons);
        }
    };

    /**
     * Holds the last toast shown for a hub message. An MSG push cancels it before showing the next
     * one, so fast messages replace each other instead of queueing. A SHORTBAILMONEY push
     * overwrites it without cancelling.
     */
    private Toast mToast;

    /**
     * Makes each button clickable and gives it the circular_n background. handlerBut calls it
     * after a bid result.
     */
    private void buClickable(Button[] buttons) {
        for (Button bu : buttons) {
            bu.setClickable(true);
            bu.setBackground(getResources().getDrawable(R.drawable.circular_n));
        }
    }

    private void buClickUnable(Button[] buttons) {
        for (Button bu : buttons) {
            bu.setClickable(true);
            bu.setBackground(getResources().getDrawable(R.drawable.circular_n));
        }
    }

    /**
     * Current phase of the price blink. highlightPrice flips it on each tick, and all running
     * blinks share it.
     */
    private boolean change=false;
    /**
     * Applies the final colour once a blink ends. msg.what carries the colour int and msg.obj the
     * TextView, so highlightPrice can leave its timer thread and still end on the main thread.
     */
    private Handler handlerColor=new  Handler(){

        @Override
        public void handleMessage(Message msg) {
            int color=msg.what;
            TextView nowprice=(TextView)msg.obj;
            nowprice.setTextColor(color);
        }

    };
    /**
     * Scrolled to the bottom when the last row's bid area is opened from its title, so the opened
     * area comes into view.
     */
    private ScrollView sv_scroll;

    /**
     * Order matters here. `conn` must exist before beginConnect creates the hub proxy from it, and
     * before the receivers registered at the end can call Stop or Start on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_pm_scroll);
        title_bar_ly = (RelativeLayout) findViewById(R.id.title_bar_ly);
        // The shared scroll layout's own title bar is hidden on this screen.
        title_bar_ly.setVisibility(View.GONE);

        // Used only by the unfollow buttons; it is not refreshed if the signed-in user changes
        // while this activity is alive.
        uid = SHSApplication.getInstance().getUserId_2();
        kong = (TextView) findViewById(R.id.kong);
        datalist = (LinearLayout) findViewById(R.id.datalist);
        sv_scroll = (ScrollView) findViewById(R.id.sv_scroll);

        // Read once here and reused for every bid this activity sends.
        accessKeySecret = new PreferencesUtil(this).Read("GroupUserInfo", "accessKeySecret");
        // The overridden callbacks only stop the connection on error. Hub pushes arrive through
        // the hub.On subscription in beginConnect, not through OnMessage.
        conn = new HubConnection(HUB_URL, this, new LongPollingTransport()) {
            @Override
            public void OnError(Exception exception) {
                conn.Stop();
            }

            @Override
            public void OnMessage(String message) {
            }

            @Override
            public void OnStateChanged(StateBase oldState, StateBase newState) {

            }
        };
        // Registers the hub subscription and starts the connection before the first list load, so
        // pushes can arrive before any row exists; those pushes are skipped because findViewById
        // finds no row.
        beginConnect();
        // what 1 appends, but `list` is empty on first load, so the result matches a replace. log
        // 0 keeps every row's bid area closed.
        loadData(1, 0);
        // Each action gets its own filter and receiver; onDestroy unregisters all three.
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("aucitondayone");
        registerReceiver(broadcastReceiver, filter2);
        IntentFilter filter4 = new IntentFilter();
        filter4.addAction("aucitondaymystop");
        registerReceiver(broadcastReceiver2, filter4);
        IntentFilter filter5 = new IntentFilter();
        filter5.addAction("aucitondaymystart");
        registerReceiver(broadcastReceiver3, filter5);
    }

    /**
     * Unregisters the three receivers registered in onCreate, then stops the hub connection,
     * before the superclass tears the activity down.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(broadcastReceiver2);
        unregisterReceiver(broadcastReceiver3);
        conn.Stop();
        super.onDestroy();
    }



    /**
     * Inflates one auction_listview_day_item row for each entry in `list`, fills it, wires its
     * listeners and appends it to `datalist`. An empty list adds nothing. `log` 1 opens the first
     * row's bid area; any other value leaves every row closed.
     */
    private void showViewList(int log) {
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Copied into a final local so the click listeners can check whether this is the
                // last row.
                final int j = i;
                final AuctionInfo info = list.get(i);
                View convertView = getLayoutInflater().inflate(
                        R.layout.auction_listview_day_item, null);
                final String aucId = info.getId();
                RelativeLayout rl_title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
                // Unfollows this auction (attenType "2"). After any reply it broadcasts
                // "auctionone" and "aucitondayone" and reloads. This activity also receives
                // "aucitondayone" and then calls loadData(0, 1), so two list requests go out;
                // whichever reply is handled last decides whether the first row ends up open.
                Button btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String attenType = "2";
                        // This is the same request the `tv_qx` button sends below.
                        String url = "https://www.marketplace.example/api/Auction/AttentionProduct?aucId=" + aucId + "&userId=" + uid + "&attenType=" + attenType;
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
                                        Toast.makeText(AuctionListDayNewMyActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // No toast of its own when "success" is false or the reply is not
                                // JSON.
                                if (mess.length() > 0) {
                                    Toast.makeText(AuctionListDayNewMyActivity.this, mess, Toast.LENGTH_SHORT).show();
                                }
                                // The broadcasts and the reload run whatever the reply said,
                                // including "success" false and replies that are not JSON.
                                Intent intent = new Intent();
                                intent.setAction("auctionone");
                                sendBroadcast(intent);
                                Intent intent11 = new Intent();
                                intent11.setAction("aucitondayone");
                                sendBroadcast(intent11);
                                // This reload uses log 0, so it redraws with every row closed.
                                loadData(0, 0);
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                            }
                        });

                    }
                });


                ImageView imageView = (ImageView) convertView
                        .findViewById(R.id.imageView);
                TextView AucNo = (TextView) convertView
                        .findViewById(R.id.AucNo);
                final TextView AucName = (TextView) convertView
                        .findViewById(R.id.AucName);
                TextView AucLev = (TextView) convertView
                        .findViewById(R.id.AucLev);

                TextView StartPrice = (TextView) convertView
                        .findViewById(R.id.StartPrice);
                TextView tv_unit = (TextView) convertView
                        .findViewById(R.id.tv_unit);
                TextView tv_place = (TextView) convertView
                        .findViewById(R.id.tv_place);
                TextView tv_nian = (TextView) convertView
                        .findViewById(R.id.tv_nian);
                TextView Hours = (TextView) convertView
                        .findViewById(R.id.Hours);
                TextView StateName = (TextView) convertView
                        .findViewById(R.id.StateName);
                TextView tv_w = (TextView) convertView
                        .findViewById(R.id.tv_w);
                TextView tv_g = (TextView) convertView
                        .findViewById(R.id.tv_g);
                TextView tv_t = (TextView) convertView
                        .findViewById(R.id.tv_t);
                final TextView tv_dj = (TextView) convertView
                        .findViewById(R.id.tv_dj);
                tv_dj.setVisibility(View.VISIBLE);
                // Logs each row's trimmed state code at error level every time the list is drawn.
                Log.e("状态", info.getState().trim());
                if ("AS0004".equals(info.getState().trim()) || "AS0008".equals(info.getState().trim())) {
                    tv_dj.setVisibility(View.VISIBLE);
                } else {
                    tv_dj.setVisibility(View.VISIBLE);
                }

                final TextView tv_qx = (TextView) convertView
                        .findViewById(R.id.tv_qx);
                tv_qx.setVisibility(View.GONE);
                final RelativeLayout rl_jg = (RelativeLayout) convertView
                        .findViewById(R.id.rl_jg);
                final RelativeLayout rl_jj = (RelativeLayout) convertView
                        .findViewById(R.id.rl_jj);
                final RelativeLayout rl_db = (RelativeLayout) convertView
                        .findViewById(R.id.rl_db);


                // the item view id is the auction id, so hub updates can find the item
                convertView.setId(Integer.valueOf(info.getId().trim()));

                String ModelName = info.getModelName();
                String SerNum = info.getSerNum();
                // Shows progress_round while loading and noload on failure, caches in memory and
                // on disk, and decodes as RGB_565, which takes 2 bytes per pixel instead of the 4
                // of ARGB_8888.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.progress_round)
                        .showImageOnFail(R.drawable.noload).cacheInMemory(true)
                        .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                        .build();

                // Shown only when the signed-in user equals the trimmed turnover user. Hub DATA
                // pushes change this later, based on the push's MsgFrom.
                LinearLayout ll_toprice = (LinearLayout) convertView.findViewById(R.id.ll_toprice);
                if (SHSApplication.getInstance().getUserId_2().equals(info.getTurnoverUser().trim())) {
                    ll_toprice.setVisibility(View.VISIBLE);
                } else {
                    ll_toprice.setVisibility(View.GONE);
                }

                // The keep-price marker is set only for state AS0004. For any other state, the
                // layout's default visibility stays until a hub push changes it.
                if ("AS0004".equals(info.getState().trim())) {

                    LinearLayout ll_iskeepprice = (LinearLayout) convertView.findViewById(R.id.ll_iskeepprice);
                    // Only the exact text "true" after trimming shows the marker; "True" or "1"
                    // hide it.
                    String isKeepPrice = info.getIsKeepPrice().trim();
                    if (isKeepPrice.equals("true")) {  //价格保留
                        ll_iskeepprice.setVisibility(View.VISIBLE);
                    } else {
                        ll_iskeepprice.setVisibility(View.GONE);
                    }
                }

                // With ModelName "M1" and SerNum "S2", the name is "M1-S2" and the path repeats it
                // as folder and file: productlist/M1-S2/M1-S2.jpg with the "@!list-01" suffix.
                // This URL is only passed to AuctionInfoActivity; the thumbnail below uses
                // getFirstImgUrl.
                String name = ModelName + "-" + SerNum;
                String imageUrl = "http://image.marketplace.example/productlist/" + name + "/" + name + ".jpg@!list-01";

                // The list image comes from the entry's first image URL, loaded with the options
                // built above.
                ImageLoader.getInstance().displayImage(info.getFirstImgUrl(),
                        imageView, options);

                tv_place.setText(info.getPlace());
                tv_nian.setText(info.getYear() + "年");
                AucNo.setText(info.getAucNo());
                AucName.setText(info.getAucName());
                tv_w.setText("围观" + info.getOnlookersNum() + "次");
                tv_g.setText("关注" + info.getAttentionNum() + "次");

                // A tender count of exactly "0" gets the outlined day_roap style with coloured
                // text. Any other count gets a filled auctionlan background with white text.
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
                // Formats to exactly two decimals, for example 12.5 becomes "12.50".
                DecimalFormat df = new DecimalFormat("0.00");
                // The exact string "9999999" shows "待定" and hides the unit; no numeric conversion
                // is tried for it.
                if (info.getStartPrice().equals("9999999")) {
                    StartPrice.setText("待定");
                    tv_unit.setVisibility(View.GONE);
                } else if (info.getStartPrice().contains(".")) {
                    if (Long.parseLong(info.getStartPrice().split("[.]")[0]) >= 10000l) {
                        double n = Double.valueOf(info.getStartPrice())
                                / 10000;
                        StartPrice.setText(df.format(n));
                        tv_unit.setVisibility(View.VISIBLE);

                    } else {
                        StartPrice.setText(info.getStartPrice());
                        tv_unit.setVisibility(View.VISIBLE);
                        tv_unit.setText("元");
                    }
                } else {
                    // For a whole-number price, "125000" becomes 12.5 and shows "12.50". "8500" is
                    // below 10000, so it shows unchanged with "元". A non-numeric string throws
                    // NumberFormatException from Long.parseLong.
                    if (Long.parseLong(info.getStartPrice()) >= 10000l) {
                        double n = Double.valueOf(info.getStartPrice())
                                / 10000;
                        StartPrice.setText(df.format(n));
                        tv_unit.setVisibility(View.VISIBLE);

                    } else {
                        StartPrice.setText(info.getStartPrice());
                        tv_unit.setVisibility(View.VISIBLE);
                        tv_unit.setText("元");
                    }
                }
                // An hours value of "-1" after trimming shows "表损"; any other value shows the
                // trimmed text followed by "小时".
                if ("-1".equals(info.getHours().trim())) {
                    Hours.setText("表损");
                }else {
                    Hours.setText(info.getHours().trim() + "小时");
                }

                // Here the state is compared with every space removed, while the checks above only
                // trim its ends. AS0001, AS0002 and any code not listed all get the orange badge
                // with white text.
                if (info.getState().replaceAll(" ", "").equals("AS0001")) {

                    StateName.setBackgroundColor(getResources().getColor(
                            R.color.orange));
                    StateName.setTextColor(getResources().getColor(
                            R.color.white));
                } else if (info.getState().replaceAll(" ", "").equals("AS0002")) {
                    StateName.setBackgroundColor(getResources().getColor(R.color.orange));
                    StateName.setTextColor(getResources().getColor(R.color.white));
                } else if (info.getState().replaceAll(" ", "").equals("AS0006")) {
                    StateName.setBackgroundColor(getResources().getColor(
                            R.color.daylv));
                    StateName.setTextColor(getResources().getColor(
                            R.color.white));
                } else if (info.getState().replaceAll(" ", "").equals("AS0008")) {
                    StateName.setBackgroundColor(getResources().getColor(
                            R.color.yellow));
                    StateName.setTextColor(getResources().getColor(R.color.lightzi));

                } else if (info.getState().replaceAll(" ", "").equals("AS0007")) {
                    StateName.setBackgroundColor(getResources().getColor(
                            R.color.white));
                    StateName.setTextColor(getResources().getColor(
                            R.color.zi));
                } else if (info.getState().replaceAll(" ", "").equals("AS0010")) {
                    StateName.setBackgroundColor(getResources().getColor(
                            R.color.daylv));
                    StateName.setTextColor(getResources().getColor(
                            R.color.white));
                } else {
                    StateName.setBackgroundColor(getResources().getColor(
                            R.color.orange));
                    StateName.setTextColor(getResources().getColor(
                            R.color.white));
                }

                // The badge carries the product id as its tag; its text is updated later by OBJECT
                // pushes without changing the colours chosen here.
                StateName.setText(info.getStateName());
                StateName.setTag(info.getfKPro_ProductId());
                // Only the first row can start open, and only when `log` is 1. Every other row
                // starts with the "我要出价" label and a hidden `rl_jg`.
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
                // Toggles this row's bid area by the label text it shows, then closes every other
                // row. Opening a row this way therefore leaves at most one bid area open.
                tv_dj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                        // Called after the toggle; hideAucView skips this row's own id, so the
                        // toggle just made is kept.
                        hideAucView(Integer.valueOf(info.getId().trim()));


                    }
                });

                // Posts to handler1 instead of starting the activity directly; arg1 2 selects the
                // AuctionListPMJJActivity branch.
                rl_jj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message m = new Message();
                        m.arg1 = 2;
                        // Example: name "Day Lot" and id "57" give "Day Lot#57", which handler1
                        // splits back at the last '#'.
                        m.obj = aucNameStr + "#" + aucId;
                        handler1.sendMessage(m);
                    }
                });
                // The label, style and listener of `tv_qx` are set even though it was hidden at
                // creation.
                tv_qx.setText("取消关注");
                tv_qx.setBackgroundResource(R.drawable.no_att_shape);
                tv_qx.setTextColor(getResources().getColor(R.color.orange));
                // Sends the same unfollow request as `btnDelete`, but only reloads afterwards,
                // with no broadcasts.
                tv_qx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String attenType = "2";
                        String url = "https://www.marketplace.example/api/Auction/AttentionProduct?aucId=" + aucId + "&userId=" + uid + "&attenType=" + attenType;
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
                                        Toast.makeText(AuctionListDayNewMyActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (mess.length() > 0) {
                                    Toast.makeText(AuctionListDayNewMyActivity.this, mess, Toast.LENGTH_SHORT).show();
                                }
                                // Runs after any reply, including a failed "success", so the list
                                // is refreshed either way.
                                loadData(0, 0);
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                            }
                        });

                    }
                });

                // Builds the bidding panel for this entry. Passing `this` as callfuc routes the
                // panel's bids to sendMes and its price flashes to highlightPrice.
                AuctionViewDayManageMy manage = new AuctionViewDayManageMy();
                manage.setContext(this);
                manage.setCallfuc(this);
                View view = manage.getViewByInfo(info);
                // The tag is the same AuctionInfo object held in `list`. MSGPRICE and OBJECT
                // pushes change this object in place, so they also change the entry in `list`; a
                // DATA push replaces the tag with a new object.
                rl_db.setTag(info);
                rl_db.removeAllViews();
                rl_db.addView(view);
                // An isDetected value of exactly "0" opens BuyUndetectedActionDetails with the
                // product id. Any other value opens AuctionInfoActivity with the auction's fields,
                // including the model-and-serial imageUrl built above.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("0".equals(info.getIsDetected())) {
                            Intent intent = new Intent();
                            intent.putExtra("id", info.getfKPro_ProductId());
                            intent.putExtra("firstImageUrl",
                                    info.getFirstImgUrl());
                            intent.putExtra("loglog", "0");
                            intent.putExtra("proType", info.getMachineType());
                            intent.setClass(AuctionListDayNewMyActivity.this,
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
                            intent.putExtra("AucName",
                                    info.getAucName());
                            intent.putExtra("Hours",
                                    info.getHours());
                            intent.putExtra("imageUrl", imageUrl);
                            intent.putExtra("ModelName",
                                    info.getModelName());
                            intent.putExtra("SerNum",
                                    info.getSerNum());
                            intent.putExtra("AucNo", info.getAucNo());
                            intent.putExtra("Year", info.getYear());
                            intent.putExtra("StartPrice",
                                    info.getStartPrice());
                            intent.putExtra("MachineGrade",
                                    info.getMachineGrade());
                            intent.putExtra("zblog", "0");
                            intent.setClass(AuctionListDayNewMyActivity.this,
                                    AuctionInfoActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                // Closes every other row first, then toggles this one. It has the same effect as
                // tapping `tv_dj`, plus the scroll for the last row.
                rl_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideAucView(Integer.valueOf(info.getId().trim()));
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
                            // `list.size()` is read when the click happens, so "last row" means
                            // last in the list at that moment.
                            if (j == list.size() - 1) {
                                // Posting waits until the bid area just made visible has been laid
                                // out. scrollTo(0, 20000) is then clamped by ScrollView to its
                                // bottom edge.
                                sv_scroll.post(new Runnable() {
                                    @Override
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
     * Fetches the followed auctions for the signed-in user. `what` (0 replace, 1 append) and `log`
     * (1 opens the first row) travel to `handler` inside the Message. When the user is not logged
     * in, nothing is requested and the rows stay as they are.
     */
    private void loadData(final int what, final int log) {
        String uid = SHSApplication.getInstance().getUserId_2();
        // The user id read just above is the one sent as the "userId" parameter.
        if (SHSApplication.getInstance().getLogin()) {
            String url = "https://www.marketplace.example/api/Auction/FindAttTenderList";
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("userId", uid);
            http.get(url, ajaxParams, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        JSONObject object = new JSONObject(t);
                        if (object.getBoolean("success")) {
                            // A JSON null "data" field reads back from getString as the text
                            // "null", which is treated as no items.
                            if (!object.getString("data").equals("null")) {
                                kong.setVisibility(View.GONE);
                                JSONArray json = new JSONArray(object.getString("data"));
                                // The array goes to `handler` instead of being drawn here, so the
                                // merge into `list` and the redraw happen on the handler's
                                // main-thread looper.
                                Message msg = handler.obtainMessage();
                                msg.what = what;
                                msg.obj = json;
                                msg.arg1 = log;
                                handler.sendMessage(msg);

                            } else {
                                // On an empty result the rows are removed and the empty-state view
                                // `kong` is shown.
                                datalist.removeAllViews();
                                kong.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // A reply with "success" false shows the server's message and leaves
                            // the rows untouched. A JSONException anywhere in this callback is
                            // swallowed, so the screen stays as it was.
                            Toast.makeText(AuctionListDayNewMyActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {

                    }


                }

                // On a failed request an empty array is still posted with the same `what`.
                // obtainMessage leaves arg1 at 0, so what 0 clears `list` and draws nothing, while
                // what 1 keeps `list` and redraws it with every row closed.
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    JSONArray json = new JSONArray();
                    Message msg = handler.obtainMessage();
                    msg.what = what;
                    msg.obj = json;
                    // `kong` is not changed on failure, so the empty-state view keeps whatever
                    // visibility it had.
                    handler.sendMessage(msg);
                }
            });
        }

    }

    /**
     * Public way for other code to stop the hub connection; it does not unregister the hub
     * handler.
     */
    public void StopConn() {
        conn.Stop();
    }

    /**
     * Creates the "auctionHub" proxy, registers the "addNewMessageToPage" handler, then starts the
     * connection. The handler is registered before Start so it is in place when the connection
     * begins.
     */
    public void beginConnect() {
        try {
            // An OperationApplicationException here is swallowed, and `hub` keeps its previous
            // value.
            hub = conn.CreateHubProxy("auctionHub");
        } catch (OperationApplicationException e1) {

        }
        // Each element of `args` is one JSON message with Type, MsgFrom and Data, handled by its
        // Type. The try sits inside the loop, so a JSONException drops only that element.
        hub.On("addNewMessageToPage", new HubOnDataCallback() {

            @Override
            public void OnReceived(JSONArray args) {
                // Each branch that finds no row for its auction id skips to the next element.
                for (int i = 0; i < args.length(); i++) {
                    try {


                        JSONObject jsonObject = new JSONObject(args.get(i)
                                .toString());
                        String type = jsonObject.getString("Type");
                        // A text message is shown only when MsgFrom equals the signed-in user.
                        if ("MSG".equals(type)) {
                            String msgFrom = jsonObject.getString("MsgFrom");
                            String uid = SHSApplication.getInstance().getUserId_2();
                            if (msgFrom.equals(uid)) {
                                String data = jsonObject.getString("Data");
                                // Cancelling the previous toast shows the new text at once instead
                                // of after the old one expires.
                                if (mToast != null) {
                                    mToast.cancel();
                                }
                                mToast = Toast.makeText(AuctionListDayNewMyActivity.this, data, Toast.LENGTH_SHORT);
                                mToast.show();
                            }
                        } else if ("MSGPRICE".equals(type)) {
                            String msgFrom = jsonObject.getString("MsgFrom");
                            String uid = SHSApplication.getInstance().getUserId_2();
                            // Price updates sent by the signed-in user are ignored here.
                            if (!msgFrom.equals(uid)) {
                                AuctionViewDayManageMy manage = new AuctionViewDayManageMy();
                                manage.setCallfuc(AuctionListDayNewMyActivity.this);
                                manage.setContext(AuctionListDayNewMyActivity.this);
                                // Data is converted with toString and parsed again, so it works
                                // whether the payload carries Data as a nested object or as JSON
                                // text.
                                JSONObject jsonObject1 = new JSONObject(jsonObject.get("Data").toString());
                                String id = jsonObject1.getString("AucId");
                                int aucId = Integer.valueOf(id);
                                // The auction id is the row's view id, set in showViewList.
                                View item = datalist.findViewById(aucId);
                                // An auction not shown in this list is skipped; later elements
                                // in `args` are still handled.
                                if (item == null) {
                                    continue;
                                }
                                RelativeLayout rl_db = (RelativeLayout) item.findViewById(R.id.rl_db);
                                // The row's current AuctionInfo; its NowPrice is overwritten and
                                // the panel is rebuilt from it.
                                AuctionInfo auctionInfo = (AuctionInfo) rl_db.getTag();
                                String nowPrice = jsonObject1.getString("NowPrice");
                                auctionInfo.setNowPrice(nowPrice);
                                View view = manage.getViewByInfo(auctionInfo);
                                rl_db.removeAllViews();
                                rl_db.addView(view);
                            }

                        } else if ("DATA".equals(type)) {
                            String msgFrom = jsonObject.getString("MsgFrom");
                            // Data is an array of full auction entries; one manager with
                            // setUpdatePrice(true) rebuilds every matching row.
                            JSONArray data = jsonObject.getJSONArray("Data");
                            AuctionViewDayManageMy manage = new AuctionViewDayManageMy();
                            manage.setContext(AuctionListDayNewMyActivity.this);
                            manage.setCallfuc(AuctionListDayNewMyActivity.this);
                            // setUpdatePrice is turned on only for DATA pushes; the other push
                            // types build panels with a fresh manager that does not set it.
                            manage.setUpdatePrice(true);
                            for (int j = 0; j < data.length(); j++) {
                                AuctionInfo auctionInfo = new AuctionInfo(data.getString(j));

                                // Unlike showViewList, the id is not trimmed before parsing, so an
                                // id with spaces throws NumberFormatException, which this loop
                                // does not catch.
                                int id = Integer.valueOf(auctionInfo.getId());

                                View item = datalist.findViewById(id);
                                // A missing auction skips only this entry of `data`.
                                if (item == null) {
                                    continue;
                                }
                                RelativeLayout rl_db = (RelativeLayout) item.findViewById(R.id.rl_db);


                                LinearLayout ll_toprice = (LinearLayout) item.findViewById(R.id.ll_toprice);
                                LinearLayout ll_iskeepprice = (LinearLayout) item.findViewById(R.id.ll_iskeepprice);

                                // One MsgFrom covers the whole message, so every row in it shows
                                // the top-price marker when MsgFrom is the signed-in user, and
                                // hides it otherwise.
                                if (SHSApplication.getInstance().getUserId_2().equals(msgFrom)) {
                                    ll_toprice.setVisibility(View.VISIBLE);
                                    manage.setTopprice(true);
                                } else {
                                    ll_toprice.setVisibility(View.GONE);
                                    manage.setTopprice(false);
                                }

                                // The keep-price marker follows each new entry: exactly "true"
                                // after trimming shows it, anything else hides it.
                                String isKeepPrice = auctionInfo.getIsKeepPrice().trim();
                                if (isKeepPrice.equals("true")) {  //价格保留
                                    ll_iskeepprice.setVisibility(View.VISIBLE);
                                } else {
                                    ll_iskeepprice.setVisibility(View.GONE);
                                }

                                // The new AuctionInfo replaces the tag, so from here the row's tag
                                // and the matching entry in `list` are different objects until the
                                // next reload.
                                rl_db.setTag(auctionInfo);
                                View view = manage.getViewByInfo(auctionInfo);
                                rl_db.removeAllViews();
                                rl_db.addView(view);
                            }

                        } else if ("SHORTBAILMONEY".equals(type)) {
                            // Only the user named in MsgFrom gets the toast and is sent to
                            // RechargeActivity, with the auction id from Data.
                            JSONObject data = jsonObject.getJSONObject("Data");
                            String msgFrom = jsonObject.getString("MsgFrom");
                            // When the ids differ, nothing happens for this element.
                            if (msgFrom.equals(SHSApplication.getInstance().getUserId_2())) {
                                mToast = Toast.makeText(AuctionListDayNewMyActivity.this, data.getString("Msg"), Toast.LENGTH_SHORT);
                                mToast.show();
                                Intent intent = new Intent(AuctionListDayNewMyActivity.this, RechargeActivity.class);
                                intent.putExtra("aucId", data.getString("AucId"));
                                startActivity(intent);

                            }
                        } else if("OBJECT".equals(type)){
                            AuctionViewDayManageMy manage = new AuctionViewDayManageMy();
                            manage.setCallfuc(AuctionListDayNewMyActivity.this);
                            manage.setContext(AuctionListDayNewMyActivity.this);
                            JSONObject auc = jsonObject.getJSONObject("Data");
                            // OBJECT pushes take three shapes. With TimeDiff, the time difference
                            // is stored. With MsgType, nothing is done. Any other shape is a state
                            // change carrying AucId, State and StateName.
                            if(auc.has("TimeDiff")){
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
                                // The new time difference is always stored on the tagged object,
                                // but the panel is rebuilt only for states other than AS0004 and
                                // AS0008; those rows show it at their next rebuild.
                                if(!"AS0004".equals(state) && !"AS0008".equals(state)){
                                    View view = manage.getViewByInfo(auctionInfo);
                                    rl_db.removeAllViews();
                                    rl_db.addView(view);
                                }

                            }else if(auc.has("MsgType")){

                            }else {
                                // A state change updates the tagged object and the badge text. The
                                // badge colours chosen in showViewList are kept.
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
                                String state = auc.getString("State");
                                String stateName = auc.getString("StateName");
                                auctionInfo.setState(state);
                                auctionInfo.setStateName(stateName);
                                statuTv.setText(stateName);
                                // For AS0004 nothing else changes. AS0007, AS0006, AS0008 and
                                // AS0009 hide the keep-price marker and take NowPrice when the
                                // push has one. AS0003 only hides the marker. Other states change
                                // just the state fields.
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

                                // The panel is rebuilt for every state, so the new State and
                                // StateName show in it even when no other field changed.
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
        conn.Start();
    }

    private void sendMes(String myPrice, String addPrice) {
    }

    /**
     * Closes the bid area of every row except the one whose auction id is `id`, resetting its
     * `tv_dj` label and style. It relies on each entry in `list` having a row in `datalist`, which
     * holds after showViewList because rows are built from `list`.
     */
    private void hideAucView(int id) {
        if (list.size() > 0) {
            for (int k = 0; k < list.size(); k++) {
                AuctionInfo info = list.get(k);
                int aucID = Integer.valueOf(info.getId().trim());
                if (aucID != id) {
                    // The view id being looked up is the parsed auction id that showViewList gave
                    // the row.
                    View item = datalist.findViewById(aucID);
                    RelativeLayout rl_jg = (RelativeLayout) item
                            .findViewById(R.id.rl_jg);
                    TextView tv_dj = (TextView) item
                            .findViewById(R.id.tv_dj);
                    tv_dj.setText("我要出价");
                    tv_dj.setBackgroundResource(R.drawable.no_att_shape);
                    tv_dj.setTextColor(Color.parseColor("#FF6600"));
                    rl_jg.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Sends a bid over the hub as requestBid with the positional arguments below. Once a result
     * arrives, whether or not it succeeded, the given buttons are made clickable again after 5
     * seconds. A transport error only shows a toast.
     */
    @Override
    public void sendMes(String myPrice, String addPrice, final AuctionInfo auctionInfo, final Button[] buttons) {
        // The hub method reads these arguments by position, so their order (user, auction, two
        // prices, field id, key, "TENDER") must be kept.
        List<String> args = new ArrayList<String>();
        args.add(SHSApplication.getInstance().getUserId_2());// userId
        args.add(auctionInfo.getId());// aucId
        args.add(myPrice);// price
        args.add(addPrice);// price
        args.add(auctionInfo.getfKAuc_FieldId());// FK_Auc_FieldId
        args.add(accessKeySecret);// accessKeySecret
        args.add("TENDER");
        // `hub` must have been set by beginConnect; this activity has no other path that sets it.
        hub.Invoke("requestBid", args,
                new HubInvokeCallback() {

                    @Override
                    public void OnResult(boolean succeeded, String response) {
                        // A new single-use Timer per result. Its task cancels the timer after
                        // firing, which ends the timer's thread.
                        Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                Message msg = handlerBut.obtainMessage();
                                msg.what = 0;
                                msg.obj = buttons;
                                handlerBut.sendMessage(msg);
                                // Runs after the message is queued, so the buttons are still
                                // changed later on the main thread.
                                timer.cancel();
                            }
                        };
                        timer.schedule(task, 5000);
                    }


                    @Override
                    public void OnError(Exception ex) {
                        // On error, no code in this method makes the buttons clickable again.
                        Toast.makeText(AuctionListDayNewMyActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Flashes `nowprice` for about two seconds and then leaves it in `color`. One Timer drives
     * both the blink and the final colour, and the final task cancels it.
     */
    @Override
    public void highlightPrice(final int color, final TextView nowprice) {
        // Declared final so both TimerTasks can cancel it.
        final Timer timer=new Timer();
        TimerTask task=new TimerTask() {
            @Override
            public void run() {

                // Timer tasks run on the timer's own thread, so the colour change is handed to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // UI操作

                        if(change){
                            change=false;
                            nowprice.setTextColor(Color.TRANSPARENT);
                        }else {
                            change=true;
                            nowprice.setTextColor(color);
                        }


                    }
                });
            }
        };
        // Blinks the price by flipping between this colour and Color.TRANSPARENT every 300 ms,
        // so the text disappears on the off phase. The flag `change` is a
        // field, so blinks started for different prices share one phase.
        timer.schedule(task,1,300);
        // At 2000 ms the final colour is posted through handlerColor and the timer is cancelled,
        // which also stops the 300 ms blink. Ticks fire at about 1, 301, 601, 901, 1201, 1501 and
        // 1801 ms, seven flips in all; the text then ends in `color` whatever phase `change` was
        // left in.
        timer.schedule(new TimerTask(){

            @Override
            public void run() {
                Message msg= handlerColor.obtainMessage();
                msg.what=color;
                msg.obj=nowprice;
                handlerColor.sendMessage(msg);
                // Cancelling from inside a task stops later runs; a blink already posted with
                // runOnUiThread still runs.
                timer.cancel();
            }
        },2000);

    }

}
