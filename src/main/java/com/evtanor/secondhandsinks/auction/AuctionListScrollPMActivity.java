/*
 * Shows a scrolling list of the auctions the user follows in one field and keeps it live. Flow:
 * onCreate reads the intent extras and starts the hub connection, then loadData fetches the list
 * over HTTP. The response goes through `handler`, which replaces or appends to `list` and rebuilds
 * every row in showViewList. Each row's view id is its auction id, and its rl_db tag holds the
 * AuctionInfo that its bid panel is drawn from. Hub messages find rows by that id, change the
 * tagged AuctionInfo and redraw the panel through AuctionViewManage. As the SendMessage callback,
 * the activity sends bids through the hub and blinks price text for the panels.
 */
package com.evtanor.secondhandsinks.auction;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.evtanor.secondhandsinks.auction.info.AuctionInfo;
import com.evtanor.secondhandsinks.auction.info.AuctionViewManage;
import com.evtanor.secondhandsinks.auction.info.SendMessage;
import com.evtanor.secondhandsinks.basic.BasicActivity;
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
 * 拍卖详情activity---普拍(已拍卖)----进入拍卖结果列表=滚动list
 */
@SuppressLint("ResourceAsColor")
public class AuctionListScrollPMActivity extends BasicActivity implements SendMessage {
    /**
     * Container holding one inflated row per entry of `list`. Each row's view id is set to the
     * auction id, so hub callbacks and hideAucView find rows with findViewById.
     */
    private LinearLayout datalist;
    /**
     * Read from the launching intent. It is sent as the "fieldId" parameter on every list load.
     */
    private String fieldId;
    private String isEnd;
    /**
     * Count read from the extras. getInt gives 0 when the key is absent, which leaves list_to
     * empty.
     */
    private int to;
    private Toast mToast;
    /**
     * One "0"/"1" flag per index, filled with `to` copies of "0" in onCreate. handler1 writes it
     * at msg.arg2, so arg2 must be below `to` or List.set throws IndexOutOfBoundsException.
     */
    private List<String> list_to=new ArrayList<String>();
    /**
     * Auctions currently shown, in row order. `handler` replaces or extends it, while showViewList
     * and hideAucView read it.
     */
    private List<AuctionInfo> list = new ArrayList<AuctionInfo>();
    /**
     * uid is captured once in onCreate and used in the unfollow URL, while loadData reads the user
     * id afresh on each call. accessKeySecret comes from preferences and is the last argument of
     * every requestBid call.
     */
    private String uid, accessKeySecret;
    /**
     * Dispatches on arg1. 0 sets a flag in list_to and then reloads, 1 only reloads, and 2 opens
     * the bidding screen for one auction. Any other arg1 is ignored.
     */
    private Handler handler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // what 0 marks the flag "1" and what 1 marks it "0"; any other value leaves it. In
            // every case the reload uses what 0, so the list is replaced rather than appended.
            if (msg.arg1 == 0) {
                if (msg.what == 0) {
                    list_to.set(msg.arg2,"1");
                } else if (msg.what == 1) {
                    list_to.set(msg.arg2,"0");
                }
                loadData(0);
            } else if (msg.arg1 == 1) {
                loadData(0);
            } else if (msg.arg1 == 2) {
                // obj is "name#id", built by the rl_jj click. The id follows the last '#', so the
                // name may contain '#'.
                String AucName = ((String) msg.obj).substring(0, ((String) msg.obj).lastIndexOf('#'));
                // Example: obj "Sink A#B#123" gives the name "Sink A#B" and the id "123".
                String aucId = ((String) msg.obj).substring(((String) msg.obj).lastIndexOf('#') + 1);
                // The name and id travel as the "AucName" and "aucId" extras of
                // AuctionListPMJJActivity.
                Intent intent = new Intent();
                intent.setClass(AuctionListScrollPMActivity.this,
                        AuctionListPMJJActivity.class);
                intent.putExtra("AucName",	AucName);
                intent.putExtra("aucId",	aucId);
                startActivity(intent);
            }
        }
    };
    /**
     * Turns the JSONArray in msg.obj into AuctionInfo objects, one per element string, then merges
     * them into `list` by msg.what. Both loadData outcomes post here, so a failed request still
     * causes a rebuild.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            List<AuctionInfo> res = new ArrayList<AuctionInfo>();
            try {
                // A JSONException stops parsing at the bad element; the entries parsed before it
                // are still merged.
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    res.add(new AuctionInfo(array.getString(i)));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // what 0 replaces the list and what 1 appends to it. Any other value leaves the list
            // alone, but the rows are still rebuilt.
            switch (msg.what) {
                case 0:
                    list.clear();
                    list.addAll(res);
                    break;
                case 1:
                    list.addAll(res);
                    break;
                default:
                    break;
            }
            // showViewList adds a row for every entry without checking what is already shown.
            // Clearing first is what keeps rows from doubling on each reload.
            datalist.removeAllViews();
            showViewList();
        }
    };

    private ScrollView scroll;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_pm_scroll);
        // The extras must carry "fieldId", "isEnd" and "to"; getString returns null for a missing
        // key.
        Bundle bundle = this.getIntent().getExtras();
        fieldId = bundle.getString("fieldId");
        isEnd = bundle.getString("isEnd");
        to = bundle.getInt("to");

        for (int i =0; i < to; i ++) {
            list_to.add("0");
        }


        // The user id is read once here and reused by the unfollow requests.
        uid = SHSApplication.getInstance().getUserId_2();
        datalist = (LinearLayout) findViewById(R.id.datalist);
        scroll = (ScrollView) findViewById(R.id.scroll);
        PreferencesUtil preferencesUtil = new PreferencesUtil(this);
        accessKeySecret = preferencesUtil.Read("GroupUserInfo", "accessKeySecret");
        // The hub starts before the first load. Updates that arrive before any row exists find no
        // view and are skipped.
        beginConnect();
        // The first load uses what 1 (append). `list` is still empty here, so this gives the same
        // result as a replace.
        loadData(1);

    }

    /**
     * connStopped is set before Stop. That way the state changes caused by stopping return early
     * in OnStateChanged instead of calling beginConnect again.
     */
    @Override
    protected void onDestroy() {
        connStopped = true;
        conn.Stop();
        super.onDestroy();
    }

    // 拍卖列表数据显示
    private void showViewList() {
        // With an empty list nothing is added, and the container stays as `handler` left it:
        // empty.
        if (list.size() > 0) {

            // 循环取出对象中的数据，组装成View
            for (int i=0; i<list.size(); i++) {
                // Keeps the row index for the click listeners. Rows after index 4 (the sixth
                // onward) also scroll the page down when they are expanded.
                final int cress = i;


                final AuctionInfo info = list.get(i);
                View convertView = getLayoutInflater().inflate(
                        R.layout.auction_listview_gz_item, null);
                RelativeLayout rl_title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
                ImageView imageView = (ImageView) convertView
                        .findViewById(R.id.imageView);

                TextView AucNo = (TextView) convertView
                        .findViewById(R.id.AucNo);
                TextView AucName = (TextView) convertView
                        .findViewById(R.id.AucName);
                TextView AucLev = (TextView) convertView
                        .findViewById(R.id.AucLev);
                TextView StartPrice = (TextView) convertView
                        .findViewById(R.id.StartPrice);
                TextView tv_unit = (TextView) convertView
                        .findViewById(R.id.tv_unit);
                TextView Hours = (TextView) convertView
                        .findViewById(R.id.Hours);
                TextView StateName = (TextView) convertView
                        .findViewById(R.id.StateName);
                TextView tv_dj = (TextView) convertView.findViewById(R.id.tv_dj);
                TextView tv_qx = (TextView) convertView.findViewById(R.id.tv_qx);
                RelativeLayout rl_jg = (RelativeLayout) convertView.findViewById(R.id.rl_jg);
                RelativeLayout rl_jj = (RelativeLayout) convertView.findViewById(R.id.rl_jj);
                RelativeLayout rl_db = (RelativeLayout) convertView.findViewById(R.id.rl_db);
                // The id is trimmed and parsed; a non-numeric id throws NumberFormatException and
                // aborts the rebuild. The parsed value becomes the row's view id, which every
                // later lookup by auction id depends on.
                final int aucId_int = Integer.valueOf(info.getId().trim());
                convertView.setId(aucId_int);

                // 拍机名称
                String ModelName = info.getModelName();
                String SerNum = info.getSerNum();

                // Shows a progress drawable while loading and a fallback drawable on failure.
                // Images are cached in memory and on disk, and RGB_565 uses two bytes per pixel.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.progress_round)
                        .showImageOnFail(R.drawable.noload).cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
                // The image name is "model-serial" and is used as both the folder and the file
                // name. Example: model "X1" and serial "7" give "X1-7/X1-7.jpg".
                String name = ModelName + "-" + SerNum;
                String imageUrl = "http://img.used-machines.example/productlist/"
                        + name + "/" + name + ".jpg@!list-01";
                ImageLoader.getInstance().displayImage(imageUrl, imageView,
                        options);

                // 拍卖编号
                AucNo.setText(info.getAucNo());
                // 拍品名称
                AucName.setText(info.getAucName());
                // Final copies so the rl_jj and tv_qx listeners can build their request and
                // message after the loop moves on.
                final String aucNameStr = info.getAucName();
                final String aucId = info.getId();
                AucName.setTag(info.getId());
                // 拍品等级
                AucLev.setText(info.getMachineGrade());


                // 起拍价格
                DecimalFormat df = new DecimalFormat("0.00");
                // The start price "9999999" is shown as "待定" with the unit hidden.
                if (info.getStartPrice().equals("9999999")) {

                    StartPrice.setText("待定");
                    tv_unit.setVisibility(View.GONE);

                } else {
                    // Prices whose integer part is 10000 or more are divided by 10000 and shown to
                    // two decimals, and the unit view keeps its layout text. Smaller prices are
                    // shown as given with the unit "元". Example: "125000.5" → 125000 ≥ 10000 →
                    // 12.50005 → "12.50"; "8500" → "8500" 元.
                    if (info.getStartPrice().contains(".")) {
                        // String.split takes a regex, so the dot is escaped as a class; a bare "."
                        // would match every character. A non-numeric integer part throws
                        // NumberFormatException.
                        if ((Long.parseLong(info.getStartPrice().split("[.]")[0]) >= 10000)) {
                            double n = Double.valueOf(info.getStartPrice()) / 10000;
                            String string = df.format(n);// 保留2位小数

                            StartPrice.setText(string);
                            tv_unit.setVisibility(View.VISIBLE);
                        } else {
                            StartPrice.setText(info.getStartPrice());
                            tv_unit.setVisibility(View.VISIBLE);
                            tv_unit.setText("元");
                        }
                    } else {

                        if ((Long.parseLong(info.getStartPrice()) >= 10000)) {
                            double n = Double.valueOf(info.getStartPrice()) / 10000;
                            String string = df.format(n);// 保留2位小数

                            StartPrice.setText(string);
                            tv_unit.setVisibility(View.VISIBLE);
                        } else {
                            StartPrice.setText(info.getStartPrice());
                            tv_unit.setVisibility(View.VISIBLE);
                            tv_unit.setText("元");
                        }

                    }
                }

                // 拍卖时长
                if ("-1".equals(info.getHours().trim())) {
                    Hours.setText("不详");
                } else {
                    Hours.setText(info.getHours().trim());
                }
                // 拍卖状态
                StateName.setText(info.getStateName());
                StateName.setTag(info.getfKPro_ProductId());

                //设置点击事件
                tv_dj.setText("点击展开");
                tv_dj.setBackgroundResource(R.drawable.no_att_shape);
                tv_dj.setTextColor(Color.parseColor("#FF6600"));
                rl_jg.setVisibility(View.GONE);
                // Toggles this row by reading its current label. hideAucView then collapses every
                // other row, so at most one row stays open.
                tv_dj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("点击收起".equals(tv_dj.getText())) {//点击收起
                            tv_dj.setText("点击展开");
                            tv_dj.setBackgroundResource(R.drawable.no_att_shape);
                            tv_dj.setTextColor(Color.parseColor("#FF6600"));
                            rl_jg.setVisibility(View.GONE);
                        } else if ("点击展开".equals(tv_dj.getText())) {
                            tv_dj.setText("点击收起");
                            tv_dj.setBackgroundResource(R.drawable.att_shape);
                            tv_dj.setTextColor(Color.parseColor("#666666"));
                            rl_jg.setVisibility(View.VISIBLE);
                            // Opening a row low in the list scrolls the page so that the revealed
                            // rl_jg panel comes into view.
                            if(cress>4){
                                listScrollUp();
                            }

                        }
                        //其他拍品自动收起
                        hideAucView(Integer.valueOf(info.getId().trim()));
                    }
                });
                // Packs the name and id into "name#id" and hands it to handler1 with arg1 2, which
                // splits it and opens the bidding screen.
                rl_jj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Message m = new Message();
                        m.arg1=2;
                        m.obj=aucNameStr+"#"+aucId;
                        handler1.sendMessage(m);
                    }
                });
                tv_qx.setText("取消关注");
                tv_qx.setBackgroundResource(R.drawable.no_att_shape1);
                tv_qx.setTextColor(getResources().getColor(R.color.zi));
                // Sends the unfollow request for this auction. Whether or not the response parses,
                // a success callback reloads with what 0, so the rows are rebuilt from the
                // server's new list.
                tv_qx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String attenType = "2";
                        String url = "https://www.used-machines.example/api/Auction/AttentionProduct?aucId=" +
                                aucId + "&userId=" + uid + "&attenType=" + attenType + "&terminalType=TT03";
                        http.get(url,
                                new AjaxCallBack<String>() {
                                    @Override
                                    public void onSuccess(String t) {
                                        super.onSuccess(t);
                                        String mess = "";
                                        try {
                                            JSONObject obj = new JSONObject(t);
                                            // When "success" is false, the server's message is
                                            // shown.
                                            if (obj.getBoolean("success")) {
                                                mess = "取消关注成功";
                                            } else {
                                                Toast.makeText(AuctionListScrollPMActivity.this,
                                                        obj.getString("message"), Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        Toast.makeText(AuctionListScrollPMActivity.this,
                                                mess, Toast.LENGTH_SHORT).show();
                                        loadData(0);
                                    }

                                    @Override
                                    public void onFailure(Throwable t, int errorNo,
                                                          String strMsg) {
                                        // On a network failure only a toast is shown; the list is
                                        // not reloaded.
                                        super.onFailure(t, errorNo, strMsg);
                                        Toast.makeText(AuctionListScrollPMActivity.this,
                                                "网络异常......", Toast.LENGTH_SHORT).show();
                                    }

                                });
                    }
                });

                // Seeds the time difference from the list data before the bid panel is built. Hub
                // "OBJECT" messages carrying TimeDiff overwrite it later.
                info.setTimeDifference(info.getTimeDiff());
                // AuctionViewManage builds the bid panel from the AuctionInfo. This activity is
                // passed as the callback, so the panel can reach sendMes and highlightPrice.
                AuctionViewManage manage = new AuctionViewManage();
                manage.setContext(this);
                manage.setCallfuc(this);
                View view = manage.getViewByInfo(info, "1");
                // The tag holds the AuctionInfo that hub updates change in place before the panel
                // is redrawn. Here it is the same object as the entry in `list`; a "DATA" message
                // replaces the tag with a new object.
                rl_db.setTag(info);
                rl_db.removeAllViews();
                rl_db.addView(view);
                // Unlike the tv_dj listener, this one collapses the other rows first and then
                // toggles this one. It finds tv_dj inside the title view and rl_jg through the
                // title's parent, so the layout must keep tv_dj inside rl_title and rl_jg beside
                // it.
                rl_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //其他拍品自动收起
                        hideAucView(Integer.valueOf(info.getId().trim()));
                        RelativeLayout rl_jg = (RelativeLayout)((RelativeLayout)view.getParent()).findViewById(R.id.rl_jg);
                        TextView tv_dj = (TextView) view.findViewById(R.id.tv_dj);
                        String sinks_name=tv_dj.getText().toString().trim();
                        if ("点击收起".equals(tv_dj.getText())) {//点击收起
                            tv_dj.setText("点击展开");
                            tv_dj.setBackgroundResource(R.drawable.no_att_shape);
                            tv_dj.setTextColor(Color.parseColor("#FF6600"));
                            rl_jg.setVisibility(View.GONE);
                        } else if ("点击展开".equals(tv_dj.getText())) {
                            tv_dj.setText("点击收起");
                            tv_dj.setBackgroundResource(R.drawable.att_shape);
                            tv_dj.setTextColor(Color.parseColor("#666666"));
                            rl_jg.setVisibility(View.VISIBLE);
                            if(cress>4){

                                listScrollUp();
                            }

                        }
                    }
                });

                // Rows are added in list order, so index `cress` matches the row's position.
                datalist.addView(convertView);

            }
        }

    }

    /**
     * 加载信息
     */
    private void loadData(int what) {
        // Final copy for the callbacks. 0 makes `handler` replace the list and 1 makes it append.
        final int what2 = what;
        String uid = SHSApplication.getInstance().getUserId_2();
        // When the user is not logged in, only a toast is shown: no request is made, and the list
        // and rows stay as they are.
        if (!SHSApplication.getInstance().getLogin()) {
            Toast.makeText(AuctionListScrollPMActivity.this, "您还没有登录示例拍卖，请先登录！",
                    Toast.LENGTH_SHORT).show();
        } else {
            String url = "https://www.used-machines.example/api/Auction/FindAuctionList";
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("userId", uid);
            ajaxParams.put("fieldId", fieldId);
            // isAttent "true" asks the server for the followed auctions of this field.
            ajaxParams.put("isAttent", "true");
            http.get(url, ajaxParams,
                    new AjaxCallBack<String>() {
                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            try {
                                JSONObject object = new JSONObject(t);
                                if (object.getBoolean("success")) {
                                    // A JSON null "data" reads back as the string "null". In that
                                    // case the activity ends with RESULT_CANCELED instead of
                                    // showing an empty list.
                                    if (!object.getString("data").equals("null")) {
                                        JSONArray json = new JSONArray(object.getString("data"));

                                        Message msg = handler.obtainMessage();
                                        msg.what = what2;
                                        msg.obj = json;
                                        handler.sendMessage(msg);
                                    } else {
                                        AuctionListScrollPMActivity.this.setResult(RESULT_CANCELED);
                                        AuctionListScrollPMActivity.this.finish();
                                    }
                                } else {
                                    // When "success" is false, only the server's message is shown
                                    // and the current rows stay.
                                    Toast.makeText(
                                            AuctionListScrollPMActivity.this,
                                            object.getString("message"),
                                            Toast.LENGTH_SHORT)
                                            .show();
                                }
                            } catch (JSONException e) {
                                Toast.makeText(
                                        AuctionListScrollPMActivity.this,
                                        "数据异常......",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo,
                                              String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            // An empty array is posted with the same what. With what 0 the list
                            // and rows are cleared; with what 1 the list is kept and the rows are
                            // rebuilt unchanged.
                            JSONArray json = new JSONArray();

                            Message msg = handler.obtainMessage();
                            msg.what = what2;
                            msg.obj = json;
                            handler.sendMessage(msg);
                            Toast.makeText(AuctionListScrollPMActivity.this,
                                    "网络异常......", Toast.LENGTH_SHORT).show();
                        }

                    });
        }
    }

    /**
     * Proxy to the auction hub: null until beginConnect succeeds, and used by sendMes to invoke
     * requestBid.
     */
    private IHubProxy hub = null;
    // SignalR hub 地址
    private static final String HUB_URL = "https://www.used-machines.example/signalr/hubs";
    // Set in onDestroy so that state changes no longer reconnect.
    private boolean connStopped = false;

    /**
     * Long-polling hub connection made when the activity is constructed. Each reconnect goes
     * through beginConnect, which creates the proxy, registers the message handler and starts the
     * connection again.
     */
    private HubConnection conn = new HubConnection(HUB_URL, this,
            new LongPollingTransport()) {

        @Override
        public void OnError(Exception exception) {
        }

        @Override
        public void OnStateChanged(StateBase oldState, StateBase newState) {
            // 断开或重连时重新建立连接
            if (connStopped) {
                return;
            }
            // Disconnected, Reconnecting and Disconnecting all trigger a new beginConnect; any
            // other state is ignored.
            switch (newState.getState()) {
                case Disconnected:
                    beginConnect();
                    break;
                case Reconnecting:
                    beginConnect();
                    break;
                case Disconnecting:
                    beginConnect();
                    break;
            }
        }

        @Override
        public void OnMessage(String message) {
        }

    };

    /*
     * 开启长连接
     */
    private void beginConnect() {
        try {

            // If CreateHubProxy throws, hub keeps its earlier value. While that value is null, no
            // handler is registered and the connection is not started.
            hub = conn.CreateHubProxy("auctionHub");
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }

        if (hub != null) {
            // Each entry in args is parsed as a JSON object and dispatched on its "Type": MSG,
            // MSGPRICE, DATA or OBJECT. A JSONException in one entry is logged, and the loop goes
            // on with the next entry.
            hub.On("addNewMessageToPage", new HubOnDataCallback() {

                @Override
                public void OnReceived(JSONArray args) {
                    for (int i = 0, length = args.length(); i < length; i++) {
                        try {
                            JSONObject jsonObject = new JSONObject(args.get(i)
                                    .toString());
                            String type = jsonObject.getString("Type");

                            // Only messages whose MsgFrom is the current user are shown. The
                            // previous toast is cancelled first, so a burst of messages replaces
                            // rather than queues.
                            if ("MSG".equals(type)) {
                                String msgFrom = jsonObject.getString("MsgFrom");
                                String uid = SHSApplication.getInstance()
                                        .getUserId_2();
                                if (msgFrom.equals(uid)) {
                                    String data = jsonObject.getString("Data");
                                    String mdata = jsonObject.getString("Data");

                                    if (mToast != null) {
                                        mToast.cancel();
                                    }
                                    mToast = Toast.makeText(
                                            AuctionListScrollPMActivity.this, data,
                                            Toast.LENGTH_SHORT);
                                    mToast.show();
                                    // 弹出消息，不进行其他处理
                                }
                            } else if ("MSGPRICE".equals(type)) {
                                String msgFrom = jsonObject.getString("MsgFrom");
                                String uid = SHSApplication.getInstance()
                                        .getUserId_2();
                                // A price change sent by the current user is ignored here. Other
                                // users' prices set NowPrice on the row's tagged AuctionInfo, and
                                // the panel is redrawn from it.
                                if (msgFrom.equals(uid)) {
                                    // 当类型为"我的价"不处理
                                } else {
                                    // 当类型为"别人的价"处理 相应处理
                                    AuctionViewManage manage = new AuctionViewManage();
                                    manage.setCallfuc(AuctionListScrollPMActivity.this);
                                    manage.setContext(AuctionListScrollPMActivity.this);
                                    // 取得拍品的id
                                    JSONObject jsonObject1 = new JSONObject(
                                            jsonObject.get("Data").toString());
                                    String id = jsonObject1.getString("AucId");// 获得Data对象中的id
                                    int aucId = Integer.valueOf(id);
                                    // The auction id doubles as the view id given to the row in
                                    // showViewList.
                                    View item = datalist.findViewById(aucId);
                                    if (item == null) {
                                        // A price update for an auction without a row is skipped,
                                        // and later entries in args are still handled.
                                        continue;
                                    }
                                    RelativeLayout rl_db = (RelativeLayout) item
                                            .findViewById(R.id.rl_db);
                                    AuctionInfo auctionInfo = (AuctionInfo) rl_db
                                            .getTag();
                                    String nowPrice = jsonObject1
                                            .getString("NowPrice");
                                    auctionInfo.setNowPrice(nowPrice);// 设置当前的竞拍价
                                    View view = manage.getViewByInfo(auctionInfo, "1");
                                    rl_db.removeAllViews();
                                    rl_db.addView(view);
                                }
                            } else if ("DATA".equals(type)) {
                                // Each element is a full auction record. It becomes the row's new
                                // tag and its panel is redrawn, with setUpdatePrice(true) set on
                                // the builder.
                                JSONArray data = jsonObject.getJSONArray("Data");
                                Log.e("叫价数据", data + "");
                                AuctionViewManage manage = new AuctionViewManage();
                                manage.setCallfuc(AuctionListScrollPMActivity.this);
                                manage.setContext(AuctionListScrollPMActivity.this);
                                manage.setUpdatePrice(true);
                                for (int j = 0; j < data.length(); j++) {
                                    AuctionInfo auctionInfo = new AuctionInfo(data.getString(j));
                                    int id = Integer.valueOf(auctionInfo.getId());
                                    View item = datalist.findViewById(id);
                                    if (item == null) {
                                        // A missing row skips only this auction; later auctions
                                        // in data are still updated.
                                        continue;
                                    }
                                    RelativeLayout rl_db = (RelativeLayout) item.findViewById(R.id.rl_db);
                                    rl_db.setTag(auctionInfo);
                                    View view = manage.getViewByInfo(auctionInfo, "1");
                                    rl_db.removeAllViews();
                                    rl_db.addView(view);
                                }
                            } else if ("OBJECT".equals(type)) {
                                // 校正数据，修改相应的数据
                                AuctionViewManage manage = new AuctionViewManage();
                                manage.setCallfuc(AuctionListScrollPMActivity.this);
                                manage.setContext(AuctionListScrollPMActivity.this);
                                JSONObject auc = jsonObject.getJSONObject("Data");
                                Log.e("校正数据", auc + "");

                                // A "TimeDiff" field means a timing correction and "MsgType" means
                                // an info message that is ignored. Anything else is treated as a
                                // state correction for "AucId".
                                if (auc.has("TimeDiff")) {
                                    // 时间校正
                                    // 取得id
                                    String id = auc.getString("AucId");// 获得Data对象中的id
                                    int aucId = Integer.valueOf(id);
                                    View item = datalist.findViewById(aucId);
                                    if (item == null) {
                                        continue;
                                    }
                                    String timeDifference = auc.getString("TimeDiff");
                                    RelativeLayout rl_db = (RelativeLayout) item.findViewById(R.id.rl_db);
                                    AuctionInfo auctionInfo = (AuctionInfo) rl_db
                                            .getTag();
                                    // Only the tagged AuctionInfo gets the new time difference;
                                    // the panel is then rebuilt from it.
                                    auctionInfo.setTimeDifference(timeDifference);
                                    View view = manage.getViewByInfo(auctionInfo, "1");
                                    rl_db.removeAllViews();
                                    rl_db.addView(view);
                                } else if (auc.has("MsgType")) {
                                    // 信息类型，不处理
                                } else {
                                    // 状态校正
                                    // 取得id
                                    String id = auc.getString("AucId");// 获得Data对象中的id
                                    int aucId = Integer.valueOf(id);
                                    View item = datalist.findViewById(aucId);
                                    if (item == null) {
                                        continue;
                                    }
                                    RelativeLayout rl_db = (RelativeLayout) item.findViewById(R.id.rl_db);
                                    TextView statuTv = (TextView) item.findViewById(R.id.StateName);
                                    AuctionInfo auctionInfo = (AuctionInfo) rl_db
                                            .getTag();
                                    // State and StateName are copied onto the tagged AuctionInfo
                                    // and the status label. For AS0007, AS0006, AS0008, AS0009 and
                                    // AS0010, a NowPrice field is also copied if present; other
                                    // states change only the state. The panel is redrawn in every
                                    // case.
                                    String state = auc.getString("State");
                                    String stateName = auc.getString("StateName");
                                    auctionInfo.setState(state);
                                    auctionInfo.setStateName(stateName);
                                    //设置状态
                                    statuTv.setText(stateName);

                                    // 更新状态后相应的刷新
                                    if ("AS0004".equals(state)) {// 流拍
                                    } else if ("AS0007".equals(state)) {// 拍卖中
                                        if (auc.has("NowPrice")) {
                                            String nowPrice = auc.getString("NowPrice");
                                            auctionInfo.setNowPrice(nowPrice);// 设置当前的竞拍价
                                        }
                                    } else if ("AS0006".equals(state)) {// 当前不可用
                                        if (auc.has("NowPrice")) {
                                            String nowPrice = auc.getString("NowPrice");
                                            auctionInfo.setNowPrice(nowPrice);// 设置当前的竞拍价
                                        }
                                    } else if ("AS0008".equals(state)) {// 转中结
                                        if (auc.has("NowPrice")) {
                                            String nowPrice = auc.getString("NowPrice");
                                            auctionInfo.setNowPrice(nowPrice);// 设置当前的竞拍价
                                        }
                                    } else if ("AS0009".equals(state)) {// 加价中
                                        if (auc.has("NowPrice")) {
                                            String nowPrice = auc.getString("NowPrice");
                                            auctionInfo.setNowPrice(nowPrice);// 设置当前的竞拍价
                                        }
                                    } else if ("AS0010".equals(state)) {// 转竞价
                                        if (auc.has("NowPrice")) {
                                            String nowPrice = auc.getString("NowPrice");
                                            auctionInfo.setNowPrice(nowPrice);// 设置当前的竞拍价
                                        }
                                    } else if ("AS0003".equals(state)) {// 已拍卖
                                    }

                                    View view = manage.getViewByInfo(auctionInfo,
                                            "1");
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
            // Start runs only after the callback is registered, so messages that arrive once the
            // connection opens already have a handler.
            conn.Start();
        }
    }

    /**
     * 发送竞价消息（未使用）
     *
     * @param myPrice
     * @param addPrice
     */
    private void sendMes(String myPrice, String addPrice) {

    }

    /**
     * 收起其他拍品
     *
     * @param aucID
     */
    private void hideAucView(int aucID) {
        //收起其他拍品 自动收起
        if (list.size() > 0) {
            // Every entry whose id differs from aucID has its row forced to the collapsed look.
            // This needs a row in datalist for each entry of `list`.
            for (AuctionInfo info : list) {
                int aucId_item = Integer.valueOf(info.getId().trim());
                if (aucId_item != aucID) {
                    View item = datalist.findViewById(aucId_item);
                    RelativeLayout rl_jg = (RelativeLayout) item.findViewById(R.id.rl_jg);
                    TextView tv_dj = (TextView) item.findViewById(R.id.tv_dj);
                    tv_dj.setText("点击展开");
                    tv_dj.setBackgroundResource(R.drawable.no_att_shape);
                    tv_dj.setTextColor(Color.parseColor("#FF6600"));
                    rl_jg.setVisibility(View.GONE);
                }
            }
        }
    }



    /**
     * 通过长连接发送出价
     *
     * @param myPrice
     * @param addPrice
     * @param auctionInfo
     * @param buttons
     */
    @Override
    public void sendMes(String myPrice, String addPrice, AuctionInfo auctionInfo, final Button[] buttons) {
        // The hub method takes its arguments by position: user id, auction id, bid, added price,
        // field id and access key secret. Changing the order changes their meaning.
        final List<String> args = new ArrayList<String>();
        args.add(SHSApplication.getInstance().getUserId_2());
        // aucId
        args.add(auctionInfo.getId());
        // 出价
        args.add(myPrice);
        // 附加价
        args.add(addPrice);
        // fieldId
        args.add(auctionInfo.getfKAuc_FieldId());
        // accessKeySecret
        args.add(accessKeySecret);

        // OnResult ignores `succeeded`. On every result, a one-shot Timer waits 5000 ms and passes
        // the buttons to handlerBut to restore them, then cancels itself to end its thread.
        hub.Invoke("requestBid", args, new HubInvokeCallback() {

            @Override
            public void OnResult(boolean succeeded, String response) {
                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        //需要改变的内容
                        Message msg = handlerBut.obtainMessage();
                        msg.what = 0;
                        msg.obj = buttons;
                        handlerBut.sendMessage(msg);
                        timer.cancel();
                    }
                };
                timer.schedule(task, 5000);
            }

            @Override
            public void OnError(Exception ex) {
                Toast.makeText(AuctionListScrollPMActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Makes each button clickable and sets the circular_n background.
     */
    private void buClickable(Button[] buttons) {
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
     * Receives the Button[] from the bid timer and restores the buttons on the thread that owns
     * this handler.
     */
    private Handler handlerBut = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Button[] buttons = (Button[]) msg.obj;
            buClickable(buttons);
        }
    };
    /**
     * Blink phase shared by every highlightPrice call. A new blink starts from whatever phase the
     * previous one left.
     */
    private boolean change = false;

    /**
     * Sets the final color once blinking ends, so the price is never left transparent.
     */
    private Handler handlerColor = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int color = msg.what;
            TextView nowprice = (TextView) msg.obj;
            nowprice.setTextColor(color);
        }
    };

    /**
     * 加价文字显示--闪烁
     */

    @Override
    public void highlightPrice(final int color, final TextView nowprice) {

        // One Timer flips the text between transparent and `color` every 300 ms, starting after 1
        // ms, and on the UI thread. At 2000 ms a second task posts the final color and cancels the
        // timer. Example: ticks at 1, 301, …, 1801 ms make seven flips before the cancel.
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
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
        timer.schedule(timerTask, 1, 300);

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //send time out message
                Message msg = handler.obtainMessage();
                msg.what = color;
                msg.obj = nowprice;
                handlerColor.sendMessage(msg);
                timer.cancel();
            }
        }, 2000);
    }



    /**
     * Created with the activity, so it posts to the main thread.
     */
    Handler handler2 = new Handler();

    //向上滚动   滚动列表
    public void listScrollUp() {
        // A zero delay still queues the scroll, so it runs after the current click handler
        // returns.
        handler2.postDelayed(run_scroll_up, 0);
    }

    /**
     * Positive dy moves the view 750 pixels further down the content. ScrollView limits the move
     * to its scroll range.
     */
    Runnable run_scroll_up = new Runnable() {
        @Override
        public void run() {
            //修改此处实现向上滚动的距离
            scroll.smoothScrollBy(0, 750);
        }
    };

}
