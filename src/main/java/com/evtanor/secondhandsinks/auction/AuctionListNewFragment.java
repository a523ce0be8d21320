/*
 * Shows the logged-in user's followed auction items for one field and keeps each row updated live.
 * lazyLoad starts a SignalR hub connection over long polling and requests the list over HTTP. The
 * JSON array goes through handler, which replaces list and rebuilds every row in showViewList.
 * Each row's view id is its numeric auction id, and IsDefinite tags the row's rl_db with its
 * AuctionInfo. Hub messages find rows by that id and rebuild rl_db through AuctionViewManage. Bids
 * go out through the hub in sendMes, and broadcasts reload the list or stop and restart the
 * connection.
 */
package com.evtanor.secondhandsinks.auction;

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
import android.view.Gravity;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.info.AuctionInfo;
import com.evtanor.secondhandsinks.auction.info.AuctionViewManage;
import com.evtanor.secondhandsinks.auction.info.SendMessage;
import com.evtanor.secondhandsinks.basic.BasicCollectFragment;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.recharge.RechargeActivity;
import com.evtanor.secondhandsinks.utility.Alert;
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
 * The SendMessage overrides here are the four-argument sendMes, which sends a bid through the hub,
 * and highlightPrice, which blinks a price label.
 */
public class AuctionListNewFragment extends BasicCollectFragment implements SendMessage {
    /**
     * Endpoint for the single HubConnection built below; every hub call in this class goes through
     * that connection and its long-polling transport.
     */
    private static final String HUB_URL = "https://www.auction-site.example/signalr/hubs";
    private ScrollView sv_scroll;
    /**
     * Read from the fragment arguments. It is sent with the list request and the count request,
     * and passed to the followed-list screen; without arguments it stays null.
     */
    private String fieldId;
    private String isEnd;
    private String url;
    private TextView tv_count, tv_ccsm;
    /**
     * Shown only when the list response carries a literal "null" data field; hidden again whenever
     * a non-null array arrives.
     */
    private TextView kong;
    private LinearLayout datalist;
    /**
     * Parsed items in server order. The handler replaces them on each response, and both
     * showViewList and hideAucView walk them to reach rows by id.
     */
    private List<AuctionInfo> list = new ArrayList<AuctionInfo>();
    /**
     * Raw JSON strings for the same items, replaced together with list so index i in both refers
     * to one auction.
     */
    private List<String> listss = new ArrayList<String>();
    private Button basicbutton;
    /**
     * Written by two sources: handler sets it when any item has AttenType "1", and
     * GetAttAuctionCount sets it when the count is not "0". Whichever response lands last decides
     * whether basicbutton opens the followed list.
     */
    private boolean isGuanZhu = false;
    private boolean isPrepared;
    /**
     * isDefinite comes from the arguments and is used for every hub-driven rebuild of a row.
     * accessKeySecret is re-read from preferences on each lazyLoad pass and is the last argument
     * of every bid.
     */
    private String isDefinite, accessKeySecret, uid;
    /**
     * Holds the last hub toast so a new MSG toast cancels the previous one instead of queueing
     * behind it.
     */
    private Toast mToast;
    /**
     * True only until the first request starts, so the progress dialog appears once. Broadcast
     * reloads clear it first and so never show the dialog.
     */
    private boolean isshow = true;
    /**
     * Guards against registering the three receivers twice, since lazyLoad can run many times for
     * one view. onDestroyView clears it so a recreated view registers again.
     */
    private boolean receiversRegistered = false;
    /**
     * Handles "aucitonnewone" with a silent reload. This fragment sends that action itself after a
     * btnDelete unfollow, so while registered it reloads twice then: once directly and once here.
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isshow = false;
            loadData(0);
        }
    };
    /**
     * Handles "aucitonmystop" by stopping the hub connection; hub messages stop until
     * "aucitonmystart" or another lazyLoad pass calls beginConnect.
     */
    protected BroadcastReceiver broadcastReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            conn.Stop();
        }
    };
    /**
     * Handles "aucitonmystart". beginConnect creates a fresh proxy, registers the message handler
     * again and starts the connection.
     */
    protected BroadcastReceiver broadcastReceiver3 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            beginConnect();
        }
    };

    /**
     * arg1 为 0、1 时刷新列表，为 2 时打开竞价记录页
     */
    private Handler handler1 = new Handler() {
        // The only sender shown is the rl_jj listener, which posts arg1 2. Values 0 and 1 both
        // reload with what 0, which replaces the list without a progress dialog.
        public void handleMessage(android.os.Message msg) {
            if (msg.arg1 == 0) {
                loadData(0);
            } else if (msg.arg1 == 1) {
                loadData(0);
            } else if (msg.arg1 == 2) {
                // msg.obj is "name#id". The id follows the last '#', so the name may contain '#'.
                String nameAndId = msg.obj.toString();
                // Splitting at the last '#' gives, for example, "Pump#A#37" → name "Pump#A", id
                // "37". rl_jj always builds the string with a '#', so a separator is present.
                String AucName = nameAndId.substring(0, nameAndId.lastIndexOf("#"));
                String aucId = nameAndId.substring(nameAndId.lastIndexOf("#") + 1);
                Intent intent = new Intent();
                intent.setClass(getActivity(), AuctionListPMJJActivity.class);
                intent.putExtra("AucName", AucName);
                intent.putExtra("aucId", aucId);
                startActivity(intent);
            }
        }
    };
    /**
     * Runs on the main thread with the JSONArray that loadData posts, and msg.what is the value
     * loadData was given. A parse error partway through leaves res holding the items parsed so
     * far, and those still replace list, because the catch falls through to the switch.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            // The items are built into fresh lists first, so list is untouched until the switch; a
            // failure in the AuctionInfo constructor leaves fewer rows, not mixed ones.
            List<AuctionInfo> res = new ArrayList<AuctionInfo>();
            List<String> ress = new ArrayList<String>();
            try {
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    res.add(new AuctionInfo(array.getString(i)));
                    ress.add(array.getString(i));
                }

                // Stops at the first item with AttenType "1" and sets the flag; otherwise every
                // item sets it false. An empty array runs no iteration and leaves the flag as
                // GetAttAuctionCount last set it.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = new JSONObject(array.getString(i));
                    String AttenType = jsonObject.getString("AttenType");
                    if ("1".equals(AttenType)) {
                        isGuanZhu = true;
                        break;
                    } else {
                        isGuanZhu = false;
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // loadData is only called with 0 or 1, and both cases replace the two lists the same
            // way. Any other what keeps the old lists but still rebuilds the rows below.
            switch (msg.what) {
                case 0:
                    list.clear();
                    list.addAll(res);
                    listss.clear();
                    listss.addAll(ress);

                    break;
                case 1:
                    list.clear();
                    list.addAll(res);
                    listss.clear();
                    listss.addAll(ress);

                    break;
                default:
                    break;
            }
            // All rows are dropped and rebuilt from list. If showViewList throws partway, for
            // example on a non-numeric id, the remaining rows are not built and its closing
            // removeDialog is skipped.
            datalist.removeAllViews();
            try {
                showViewList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * One connection per fragment instance. Any transport error stops it, and nothing restarts it
     * here until beginConnect runs again; raw messages and state changes are ignored, and hub
     * events arrive through the proxy callback instead.
     */
    private HubConnection conn = new HubConnection(HUB_URL, getActivity(), new LongPollingTransport()) {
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
    /**
     * Null until beginConnect has run once; sendMes invokes on it, so bidding depends on lazyLoad
     * having connected first.
     */
    private IHubProxy hub = null;
    /**
     * Delivers the Button[] from msg.obj to buClickable on the main thread. The bid callbacks run
     * off it, on a Timer thread or the hub's callback.
     */
    private Handler handlerBut = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Button[] buttons = (Button[]) msg.obj;
            buClickable(buttons);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_auction_pm_scroll_new, container, false);
        // Arguments are optional; without them fieldId and isDefinite stay null and are passed on
        // as null to the requests and row builders.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fieldId = bundle.getString("fieldId");
            isDefinite = bundle.getString("isDefinite");
        }
        kong = (TextView) v.findViewById(R.id.kong);
        datalist = (LinearLayout) v.findViewById(R.id.datalist);
        sv_scroll = (ScrollView) v.findViewById(R.id.sv_scroll);
        tv_count = (TextView) v.findViewById(R.id.tv_count);
        tv_ccsm = (TextView) v.findViewById(R.id.tv_ccsm);
        // Opens AuctionExplainActivity and hands it the url field as its "url" extra.
        tv_ccsm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AuctionExplainActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });

        basicbutton = (Button) v.findViewById(R.id.basicbutton);
        // Three outcomes: a logged-out user is sent to LoginActivity with request code 1. A user
        // with nothing followed gets a toast. Otherwise AuctionListScrollPMLBActivity opens with
        // request code 0, carrying fieldId, isEnd and to = 0.
        basicbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!SHSApplication.getInstance().getLogin()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    if (!isGuanZhu) {
                        Toast.makeText(getActivity(), "您没有关注的设备", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), AuctionListScrollPMLBActivity.class);
                        intent.putExtra("fieldId", fieldId);
                        intent.putExtra("isEnd", isEnd);
                        intent.putExtra("to", 0);
                        startActivityForResult(intent, 0);
                    }

                }
            }
        });
        // isPrepared must be true before lazyLoad runs. If the fragment is not visible yet,
        // lazyLoad returns without loading or connecting.
        isPrepared = true;
        lazyLoad();
        return v;
    }

    @Override
    protected void lazyLoad() {
        // Runs only after onCreateView has set isPrepared and while isVisible is set. The three
        // receivers are registered once per view; every pass calls beginConnect again.
        if (!isPrepared || !isVisible) {
            return;
        }
        // Both values are refreshed on every pass, so a different logged-in user is picked up on
        // the next pass; bids read accessKeySecret from the "GroupUserInfo" preferences.
        uid = SHSApplication.getInstance().getUserId_2();
        accessKeySecret = new PreferencesUtil(getActivity()).Read("GroupUserInfo", "accessKeySecret");
        // The hub connects before the list arrives. Any update for an auction whose row does not
        // exist yet is dropped by the null checks in the message handler.
        beginConnect();

        // The only call with what = 1. isshow is still true on the first pass, so this request
        // shows the progress dialog that showViewList or the error paths later dismiss.
        loadData(1);
        GetAttAuctionCount();
        if (!receiversRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("aucitonnewone");
            getActivity().registerReceiver(broadcastReceiver, intentFilter);

            IntentFilter intentFilter2 = new IntentFilter();
            intentFilter2.addAction("aucitonmystop");
            getActivity().registerReceiver(broadcastReceiver2, intentFilter2);

            IntentFilter intentFilter3 = new IntentFilter();
            intentFilter3.addAction("aucitonmystart");
            getActivity().registerReceiver(broadcastReceiver3, intentFilter3);
            receiversRegistered = true;
        }
    }

    @Override
    public void onDestroyView() {
        // The receivers are unregistered only if this view registered them, since unregistering an
        // unknown receiver throws IllegalArgumentException. The connection is stopped whether or
        // not they were registered.
        if (receiversRegistered) {
            getActivity().unregisterReceiver(broadcastReceiver);
            getActivity().unregisterReceiver(broadcastReceiver2);
            getActivity().unregisterReceiver(broadcastReceiver3);
            receiversRegistered = false;
        }
        conn.Stop();
        super.onDestroyView();
    }

    /**
     * Builds one inflated row per list entry and appends them in list order. Each row's id is its
     * auction id, which is how hub messages, hideAucView and the toggles find it later. An empty
     * list builds nothing and only dismisses the dialog.
     */
    private void showViewList() {
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Copied into a final local so the rl_title listener can tell whether this is the
                // last row when it expands.
                final int j = i;
                final AuctionInfo info = list.get(i);
                View convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.auction_listview_gz_item, null);
                final String aucId = info.getId();
                RelativeLayout rl_title = (RelativeLayout) convertView
                        .findViewById(R.id.rl_title);
                final Button btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
                // Always sends attenType "2" whatever the row's current state. A success reloads
                // the list, refreshes the count and broadcasts both "aucitonnewtwo" and
                // "aucitonnewone".
                btnDelete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (SHSApplication.getInstance().getLogin()) {
                            String attenType = "2";
                            String url = "https://www.auction-site.example/api/Auction/AttentionProduct?aucId=" + aucId + "&userId=" + SHSApplication.getInstance().getUserId_2() + "&attenType=" + attenType
                                    + "&terminalType=TT03";
                            http.get(url, new AjaxCallBack<String>() {

                                @Override
                                public void onStart() {
                                    Alert.displayProgressDialog(getActivity(), "正在请求...");
                                }

                                @Override
                                public void onSuccess(String t) {
                                    super.onSuccess(t);
                                    // Stays empty when success is false or the body is not JSON.
                                    // In both cases an empty centred toast still follows, and the
                                    // list is still reloaded.
                                    String mess = "";
                                    try {
                                        JSONObject obj = new JSONObject(t);
                                        // The server's message decides the text: "ATT" gives the
                                        // follow-success text, and any other value gives the
                                        // unfollow-success text.
                                        if (obj.getBoolean("success")) {
                                            String Type = obj.getString("message");
                                            if ("ATT".equals(Type)) {
                                                mess = "关注成功";
                                            } else {
                                                mess = "取消关注成功";
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), obj.getString("message"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Alert.dismissProgressDialog(getActivity());
                                    Toast toast = Toast.makeText(getActivity(), mess, Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 10);
                                    toast.show();
                                    loadData(0);
                                    GetAttAuctionCount();
                                    Intent intent = new Intent();
                                    intent.setAction("aucitonnewtwo");
                                    getActivity().sendBroadcast(intent);
                                    Intent intent11 = new Intent();
                                    intent11.setAction("aucitonnewone");
                                    getActivity().sendBroadcast(intent11);
                                }

                                // A failed request only dismisses the dialog and shows a
                                // network-error toast; the list is not reloaded and nothing is
                                // broadcast.
                                @Override
                                public void onFailure(Throwable t, int errorNo, String strMsg) {
                                    super.onFailure(t, errorNo, strMsg);
                                    Alert.dismissProgressDialog(getActivity());
                                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            // Unlike basicbutton, this opens login without a request code, so this
                            // screen is not told when login finishes.
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(intent);
                        }
                    }
                });
                final ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
                TextView AucNo = (TextView) convertView.findViewById(R.id.AucNo);
                TextView AucName = (TextView) convertView.findViewById(R.id.AucName);
                final TextView AucLev = (TextView) convertView.findViewById(R.id.AucLev);
                TextView StartPrice = (TextView) convertView.findViewById(R.id.StartPrice);
                final TextView tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
                TextView Hours = (TextView) convertView.findViewById(R.id.Hours);
                TextView StateName = (TextView) convertView.findViewById(R.id.StateName);
                final ImageView imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                final ImageView newsale = (ImageView) convertView.findViewById(R.id.newsale);

                TextView tv_place = (TextView) convertView.findViewById(R.id.tv_place);
                TextView tv_nian = (TextView) convertView.findViewById(R.id.tv_nian);
                TextView serNum = (TextView) convertView.findViewById(R.id.SerNum);
                TextView tv_sernum = (TextView) convertView.findViewById(R.id.tvsernum);
                final TextView tv_dj = (TextView) convertView.findViewById(R.id.tv_dj);
                // Every state leaves the bid toggle visible, since both branches below set
                // VISIBLE.
                tv_dj.setVisibility(View.VISIBLE);
                Log.e("状态", info.getState().trim());
                if ("AS0004".equals(info.getState().trim()) || "AS0008".equals(info.getState().trim())) {
                    tv_dj.setVisibility(View.VISIBLE);
                } else {
                    tv_dj.setVisibility(View.VISIBLE);
                }
                TextView tv_qx = (TextView) convertView.findViewById(R.id.tv_qx);
                // Hidden in every row, though its label, colours and click handler are still set
                // further down.
                tv_qx.setVisibility(View.GONE);
                final RelativeLayout rl_jg = (RelativeLayout) convertView.findViewById(R.id.rl_jg);
                final RelativeLayout rl_jj = (RelativeLayout) convertView.findViewById(R.id.rl_jj);
                final RelativeLayout rl_db = (RelativeLayout) convertView.findViewById(R.id.rl_db);
                // The row's view id becomes the numeric auction id, for example " 37 " → 37 after
                // trimming. A non-numeric id throws NumberFormatException, which handler catches,
                // and no later rows are built.
                convertView.setId(Integer.valueOf(info.getId().trim()));
                String ModelName = info.getModelName();
                String SerNum = info.getSerNum();
                // The serial label is shown only for a non-null, non-empty serial; the value is
                // written either way.
                if (SerNum != null && !SerNum.isEmpty()) {
                    tv_sernum.setVisibility(View.VISIBLE);
                } else {
                    tv_sernum.setVisibility(View.GONE);
                }
                serNum.setText(SerNum);
                // Loading and failure placeholders are set, and images are cached in memory and on
                // disk. RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.progress_round)
                        .showImageOnFail(R.drawable.noload).cacheInMemory(true)
                        .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
                String s = ModelName + "-" + SerNum;
                LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_toprice);

                //状态为 AS0004 时按是否保留价显示
                String state = info.getState().trim();
                // The keep-price strip is set only for state AS0004, compared after trimming; in
                // other states it keeps the layout's own visibility until a hub message changes
                // it.
                if ("AS0004".equals(state)) {
                    LinearLayout ll_iskeepprice = (LinearLayout) convertView.findViewById(R.id.ll_iskeepprice);
                    String isKeepPrice = info.getIsKeepPrice().trim();
                    if (isKeepPrice.equals("true")) {
                        ll_iskeepprice.setVisibility(View.VISIBLE);
                    } else {
                        ll_iskeepprice.setVisibility(View.GONE);
                    }
                }


                final String imageUrl = info.getFirstImgUrl();
                ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
                // Only the exact string "0" hides the badge; any other value, the empty string
                // included, shows it. The new-item badge below follows the same rule.
                if (info.getIsWarranty().equals("0")) {
                    imageView1.setVisibility(View.GONE);
                } else {
                    imageView1.setVisibility(View.VISIBLE);
                }

                if (info.getIsNewAdd().equals("0")) {
                    newsale.setVisibility(View.GONE);
                } else {
                    newsale.setVisibility(View.VISIBLE);
                }

                AucNo.setText(info.getAucNo());
                AucName.setText(info.getAucName());
                String aucNameStr = info.getAucName();
                AucName.setTag(info.getId());
                AucLev.setText(info.getMachineGrade());

                // Price display, traced: "9999999" shows the 待定 label and hides the unit.
                // "125000.50" has integer part 125000 ≥ 10000, so 12.50005 is formatted "0.00" as
                // "12.50" with the layout's unit text. "8500" is shown as-is with unit "元".
                DecimalFormat df = new DecimalFormat("0.00");
                if (info.getStartPrice().equals("9999999")) {
                    StartPrice.setText("待定");
                    tv_unit.setVisibility(View.GONE);
                } else {
                    if (info.getStartPrice().contains(".")) {
                        // split takes a regular expression, so the character class "[.]" matches a
                        // literal dot; only the integer part is compared with 10000.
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
                }
                tv_place.setText(info.getPlace());
                tv_nian.setText(info.getYear() + "年");
                // A trimmed value of "-1" shows the 表损 label instead of an hour count; any other
                // value is trimmed and followed by 小时.
                if ("-1".equals(info.getHours().trim())) {
                    Hours.setText("表损");
                } else {
                    Hours.setText(info.getHours().trim() + "小时");
                }
                StateName.setText(info.getStateName());
                StateName.setTag(info.getfKPro_ProductId());

                // Every row starts collapsed, with the 查看出价 label, its colours and rl_jg hidden;
                // the two toggles below switch on this exact label text.
                tv_dj.setText("查看出价");
                tv_dj.setBackgroundResource(R.drawable.no_att_shape);
                tv_dj.setTextColor(Color.parseColor("#FF6600"));
                rl_jg.setVisibility(View.GONE);


                // First flips this row between collapsed and expanded by its current label, then
                // collapses every other row through hideAucView, so at most one row is expanded.
                tv_dj.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if ("点击收起".equals(tv_dj.getText())) {
                            tv_dj.setText("查看出价");
                            tv_dj.setBackgroundResource(R.drawable.no_att_shape);
                            tv_dj.setTextColor(Color.parseColor("#FF6600"));
                            rl_jg.setVisibility(View.GONE);
                        } else if ("查看出价".equals(tv_dj.getText())) {
                            tv_dj.setText("点击收起");
                            tv_dj.setBackgroundResource(R.drawable.att_shape);
                            tv_dj.setTextColor(Color.parseColor("#666666"));
                            rl_jg.setVisibility(View.VISIBLE);
                        }

                        hideAucView(Integer.valueOf(info.getId().trim()));
                    }
                });

                // Posts "name#id" to handler1 with arg1 2 rather than starting the activity here;
                // handler1 splits it at the last '#'.
                rl_jj.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Message m = new Message();
                        m.arg1 = 2;
                        m.obj = aucNameStr + "#" + aucId;
                        handler1.sendMessage(m);
                    }
                });
                // The label follows AttenType: "1" shows 取消关注, and anything else shows the follow
                // label with the orange style.
                if ("1".equals(info.getAttenType())) {
                    tv_qx.setText("取消关注");
                    tv_qx.setBackgroundResource(R.drawable.att_shape);
                    tv_qx.setTextColor(Color.parseColor("#666666"));
                } else {
                    tv_qx.setText(" 关  注 ");
                    tv_qx.setBackgroundResource(R.drawable.no_att_shape);
                    tv_qx.setTextColor(Color.parseColor("#FF6600"));
                }
                // The request type comes from the label text: 取消关注 sends "2" and any other label
                // sends "1". A success reloads and broadcasts only "aucitonnewtwo", unlike
                // btnDelete.
                tv_qx.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (SHSApplication.getInstance().getLogin()) {
                            String att = ((TextView) v).getText().toString();
                            String attenType;
                            if ("取消关注".equals(att)) {
                                attenType = "2";
                            } else {
                                attenType = "1";
                            }
                            String url = "https://www.auction-site.example/api/Auction/AttentionProduct?aucId=" + aucId + "&userId=" + SHSApplication.getInstance().getUserId_2() + "&attenType=" + attenType
                                    + "&terminalType=TT03";
                            http.get(url, new AjaxCallBack<String>() {

                                @Override
                                public void onStart() {
                                    Alert.displayProgressDialog(getActivity(), "正在请求...");
                                }

                                @Override
                                public void onSuccess(String t) {
                                    super.onSuccess(t);
                                    String mess = "";
                                    try {
                                        JSONObject obj = new JSONObject(t);
                                        if (obj.getBoolean("success")) {
                                            String Type = obj.getString("message");
                                            if ("ATT".equals(Type)) {
                                                mess = "关注成功";
                                            } else {
                                                mess = "取消关注成功";
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), obj.getString("message"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    Alert.dismissProgressDialog(getActivity());
                                    Toast toast = Toast.makeText(getActivity(), mess, Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 10);
                                    toast.show();
                                    loadData(0);
                                    GetAttAuctionCount();
                                    Intent intent = new Intent();
                                    intent.setAction("aucitonnewtwo");
                                    getActivity().sendBroadcast(intent);
                                }

                                @Override
                                public void onFailure(Throwable t, int errorNo, String strMsg) {
                                    super.onFailure(t, errorNo, strMsg);
                                    Alert.dismissProgressDialog(getActivity());
                                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(intent);
                        }
                    }
                });

                // One request per row. Until it succeeds, rl_db is empty and untagged, and every
                // hub update for this row is skipped because its tag is null.
                IsDefinite(info, rl_db);

                // Opens the detail screen with the row's fields as extras. FLAG_ACTIVITY_CLEAR_TOP
                // brings an existing AuctionInfoActivity in the task to the front and clears the
                // activities above it.
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("newloglog", 0);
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
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
                // Collapses the other rows first, then toggles this one. When the last row
                // expands, the scroll is posted so it runs after rl_jg's layout pass; ScrollView
                // clamps 20000 to the bottom of its content.
                rl_title.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        hideAucView(Integer.valueOf(info.getId().trim()));
                        if ("点击收起".equals(tv_dj.getText())) {
                            tv_dj.setText("查看出价");
                            tv_dj.setBackgroundResource(R.drawable.no_att_shape);
                            tv_dj.setTextColor(Color.parseColor("#FF6600"));
                            rl_jg.setVisibility(View.GONE);
                        } else if ("查看出价".equals(tv_dj.getText())) {
                            tv_dj.setText("点击收起");
                            tv_dj.setBackgroundResource(R.drawable.att_shape);
                            tv_dj.setTextColor(Color.parseColor("#666666"));
                            rl_jg.setVisibility(View.VISIBLE);

                            if (j == list.size() - 1) {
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

                // Rows are appended in list order, so their order on screen matches the server's
                // array.
                datalist.addView(convertView);
            }
        }
        // The progress dialog is dismissed here, whether or not any row was built.
        removeDialog();
    }

    /**
     * A logged-out user gets only a toast: no request is made and the dialog is not shown.
     * Otherwise it asks for the user's followed items in fieldId and forwards what to handler
     * unchanged.
     */
    private void loadData(final int what) {
        String uid = SHSApplication.getInstance().getUserId_2();
        if (!SHSApplication.getInstance().getLogin()) {
            Toast.makeText(getActivity(), "您还没有登录二手汇，请先登录！",
                    Toast.LENGTH_SHORT).show();
        } else {
            String url = "https://www.auction-site.example/api/Auction/FindAuctionList";
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("userId", uid);
            ajaxParams.put("fieldId", fieldId);
            ajaxParams.put("isAttent", "true");
            Log.e("ajaxParams", ajaxParams.toString());
            http.get(url, ajaxParams, new AjaxCallBack<String>() {

                @Override
                public void onStart() {
                    // Shows the dialog on the first request only; clearing isshow keeps later
                    // reloads from showing it.
                    if (isshow) {
                        showDialog();
                        isshow = false;
                    }
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        Log.e("true", t);
                        JSONObject object = new JSONObject(t);
                        if (object.getBoolean("success")) {
                            // A JSON null in data reads back as the string "null". That path
                            // clears the rows, shows kong and leaves tv_count at its previous
                            // value.
                            if (!object.getString("data").equals("null")) {
                                kong.setVisibility(View.GONE);
                                JSONArray json = new JSONArray(object.getString("data"));
                                // The count label shows the array length, for example 3 items →
                                // "3", before the rows are rebuilt.
                                tv_count.setText(json.length() + "");
                                // The rows are rebuilt in handler, not here; handler also updates
                                // isGuanZhu from the same array.
                                Message msg = handler.obtainMessage();
                                msg.what = what;
                                msg.obj = json;
                                handler.sendMessage(msg);
                            } else {
                                datalist.removeAllViews();
                                kong.setVisibility(View.VISIBLE);
                                removeDialog();
                            }
                        } else {
                            removeDialog();
                            Toast.makeText(getActivity(), object.getString("message"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        removeDialog();
                        Toast.makeText(getActivity(), "数据异常......",
                                Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // A network failure posts an empty array with the same what. handler then
                    // clears list and every row, and showViewList dismisses the dialog; isGuanZhu
                    // keeps its previous value.
                    super.onFailure(t, errorNo, strMsg);
                    JSONArray json = new JSONArray();
                    Message msg = handler.obtainMessage();
                    msg.what = what;
                    msg.obj = json;
                    handler.sendMessage(msg);
                }
            });


        }
    }

    /**
     * Public entry to stop the shared connection from outside the fragment; the same call the stop
     * broadcast and onDestroyView make.
     */
    public void StopConn() {
        conn.Stop();
    }

    /**
     * Each call creates an "auctionHub" proxy, registers the "addNewMessageToPage" handler on it
     * and starts the connection. If proxy creation throws, the exception is swallowed and hub
     * keeps its previous value.
     */
    public void beginConnect() {
        try {
            hub = conn.CreateHubProxy("auctionHub");
        } catch (OperationApplicationException e1) {
        }

        hub.On("addNewMessageToPage", new HubOnDataCallback() {

            @Override
            public void OnReceived(JSONArray args) {
                // Each argument is a JSON object routed by its Type: MSG, MSGPRICE, DATA,
                // SHORTBAILMONEY or OBJECT, and any other type is ignored. A JSONException
                // abandons only the current argument, because the try sits inside the loop.
                for (int i = 0; i < args.length(); i++) {
                    try {
                        JSONObject jsonObject = new JSONObject(args.get(i).toString());
                        Log.e("jsonObject", jsonObject.toString());
                        String type = jsonObject.getString("Type");
                        // Shown only to its sender; the previous hub toast is cancelled so rapid
                        // messages replace each other.
                        if ("MSG".equals(type)) {
                            String msgFrom = jsonObject.getString("MsgFrom");
                            String uid = SHSApplication.getInstance().getUserId_2();
                            if (msgFrom.equals(uid)) {
                                String data = jsonObject.getString("Data");
                                if (mToast != null) {
                                    mToast.cancel();
                                }
                                mToast = Toast.makeText(getActivity(),
                                        data, Toast.LENGTH_SHORT);
                                mToast.show();
                            }
                        } else if ("MSGPRICE".equals(type)) {
                            String msgFrom = jsonObject.getString("MsgFrom");
                            String uid = SHSApplication.getInstance().getUserId_2();
                            if (!msgFrom.equals(uid)) {
                                AuctionViewManage manage = new AuctionViewManage();
                                manage.setCallfuc(null);
                                manage.setContext(getActivity());
                                JSONObject jsonObject1 = new JSONObject(jsonObject.get("Data").toString());
                                String id = jsonObject1.getString("AucId");
                                int aucId = Integer.valueOf(id);
                                View item = datalist.findViewById(aucId);
                                // An auction without a row is skipped; later entries in args
                                // are still handled.
                                if (item == null) {
                                    continue;
                                }
                                RelativeLayout rl_db = (RelativeLayout) item.findViewById(R.id.rl_db);
                                AuctionInfo auctionInfo = (AuctionInfo) rl_db.getTag();
                                if (auctionInfo == null) {
                                    continue;
                                }
                                String nowPrice = jsonObject1.getString("NowPrice");
                                auctionInfo.setNowPrice(nowPrice);
                                View view = manage.getViewByInfo(auctionInfo, isDefinite);
                                rl_db.removeAllViews();
                                rl_db.addView(view);
                            }
                        } else if ("DATA".equals(type)) {
                            JSONArray data = jsonObject.getJSONArray("Data");
                            String msgFrom = jsonObject.getString("MsgFrom");
                            AuctionViewManage manage = new AuctionViewManage();
                            manage.setCallfuc(null);
                            manage.setContext(getActivity());
                            manage.setUpdatePrice(true);
                            for (int j = 0; j < data.length(); j++) {
                                AuctionInfo auctionInfo = new AuctionInfo(data.getString(j));
                                int id = Integer.valueOf(auctionInfo.getId());
                                View item = datalist.findViewById(id);
                                // A missing row skips only this item.
                                if (item == null) {
                                    continue;
                                }
                                RelativeLayout rl_db = (RelativeLayout) item.findViewById(R.id.rl_db);
                                LinearLayout layout = (LinearLayout) item.findViewById(R.id.ll_toprice);
                                LinearLayout ll_iskeepprice = (LinearLayout) item.findViewById(R.id.ll_iskeepprice);
                                String isKeepPrice = auctionInfo.getIsKeepPrice().trim();
                                if (isKeepPrice.equals("true")) {
                                    ll_iskeepprice.setVisibility(View.VISIBLE);
                                } else {
                                    ll_iskeepprice.setVisibility(View.GONE);
                                }

                                rl_db.setTag(auctionInfo);
                                View view = manage.getViewByInfo(auctionInfo, isDefinite);
                                rl_db.removeAllViews();
                                rl_db.addView(view);
                            }
                        } else if ("SHORTBAILMONEY".equals(type)) {
                            JSONObject data = jsonObject.getJSONObject("Data");
                            String msgFrom = jsonObject.getString("MsgFrom");
                            String currUserId = SHSApplication.getInstance().getUserId_2();
                            if (msgFrom.equals(currUserId)) {
                                //如果用户ID 等于当前登录ID
                                mToast = Toast.makeText(
                                        getActivity(),
                                        data.getString("Msg"),
                                        Toast.LENGTH_SHORT);
                                mToast.show();
                                Intent intent = new Intent(
                                        getActivity(),
                                        RechargeActivity.class);
                                intent.putExtra("aucId", data.getString("AucId"));
                                startActivity(intent);
                            }
                        } else if ("OBJECT".equals(type)) {
                            AuctionViewManage manage = new AuctionViewManage();
                            manage.setCallfuc(null);
                            manage.setContext(getActivity());
                            JSONObject auc = jsonObject.getJSONObject("Data");
                            if (auc.has("TimeDiff")) {
                                String id = auc.getString("AucId");
                                int aucId = Integer.valueOf(id);
                                View item = datalist.findViewById(aucId);
                                if (item == null) {
                                    continue;
                                }
                                String timeDifference = auc.getString("TimeDiff");
                                //设置TimeDiff
                                RelativeLayout rl_db = (RelativeLayout) item.findViewById(R.id.rl_db);
                                AuctionInfo auctionInfo = (AuctionInfo) rl_db.getTag();
                                if (auctionInfo == null) {
                                    continue;
                                }
                                auctionInfo.setTimeDifference(timeDifference);
                                String isKeepPrice = auctionInfo.getIsKeepPrice().trim();
                                String state = auc.getString("State");
                                // The State here comes from the message and is not stored. For
                                // AS0004 or AS0008 only the stored time difference changes and the
                                // row is not rebuilt.
                                if ("AS0004".equals(state) || "AS0008".equals(state)) {
                                } else {
                                    View view = manage.getViewByInfo(auctionInfo, isDefinite);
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
                                LinearLayout ll_iskeepprice = (LinearLayout) item.findViewById(R.id.ll_iskeepprice);
                                TextView statuTv = (TextView) item.findViewById(R.id.StateName);
                                AuctionInfo auctionInfo = (AuctionInfo) rl_db.getTag();
                                if (auctionInfo == null) {
                                    continue;
                                }
                                // The new state is stored on the tagged info and shown in the
                                // label before the per-state handling, so the rebuild below sees
                                // it.
                                String state = auc.getString("State");
                                String stateName = auc.getString("StateName");
                                auctionInfo.setState(state);
                                auctionInfo.setStateName(stateName);
                                statuTv.setText(stateName);
                                // AS0004 only updates the labels. AS0007, AS0006, AS0008 and
                                // AS0009 hide the keep-price strip and take NowPrice when present.
                                // AS0003 only hides the strip, and every state then rebuilds
                                // rl_db.
                                if ("AS0004".equals(state)) {
                                } else if ("AS0007".equals(state)) {
                                    //隐藏保留价，并更新当前价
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

                                View view = manage.getViewByInfo(auctionInfo, isDefinite);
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
        // Started after the handler is registered, so messages from the first poll are dispatched.
        conn.Start();

    }

    private void sendMes(String myPrice, String addPrice) {
    }

    /**
     * Collapses every row except the one with the given id. It looks each list entry up by id,
     * which requires a row for every entry; handler keeps this by replacing list and rebuilding
     * rows in the same message.
     */
    private void hideAucView(int id) {
        if (list.size() > 0) {
            for (AuctionInfo info : list) {
                int aucID = Integer.valueOf(info.getId().trim());
                if (aucID != id) {
                    View item = datalist.findViewById(aucID);
                    RelativeLayout rl_jg = (RelativeLayout) item.findViewById(R.id.rl_jg);
                    TextView tv_dj = (TextView) item.findViewById(R.id.tv_dj);
                    tv_dj.setText("查看出价");
                    tv_dj.setBackgroundResource(R.drawable.no_att_shape);
                    tv_dj.setTextColor(Color.parseColor("#FF6600"));
                    rl_jg.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The hub receives the user id, auction id, bid, increment, the auction's field id and
     * accessKeySecret, in that order. The buttons are re-enabled whatever the outcome: 5 seconds
     * after any result, succeeded or not, or at once on error.
     */
    @Override
    public void sendMes(String myPrice, String addPrice, AuctionInfo auctionInfo, final Button[] buttons) {
        Log.e("addPrice", addPrice);
        List<String> args = new ArrayList<String>();
        args.add(SHSApplication.getInstance().getUserId_2());
        args.add(auctionInfo.getId());
        args.add(myPrice);
        args.add(addPrice);
        args.add(auctionInfo.getfKAuc_FieldId());
        args.add(accessKeySecret);
        hub.Invoke("requestBid", args, new HubInvokeCallback() {

            @Override
            public void OnResult(boolean succeeded, String response) {
                // A Timer per result; the task cancels its own Timer after posting, so its thread
                // ends after the single run.
                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        android.os.Message msg = handlerBut.obtainMessage();
                        msg.what = 0;
                        msg.obj = buttons;
                        handlerBut.sendMessage(msg);
                        timer.cancel();
                    }
                };
                //延迟5秒执行
                timer.schedule(task, 5000);
            }

            @Override
            public void OnError(Exception ex) {
                // The toast is skipped once the fragment is detached, but the buttons are still
                // posted back for re-enabling.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                }
                android.os.Message msg = handlerBut.obtainMessage();
                msg.obj = buttons;
                handlerBut.sendMessage(msg);
            }
        });

    }

    /**
     * Restores each button as clickable with the circular_n background; runs on the main thread
     * through handlerBut.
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
     * One flag shared by every highlightPrice call, so overlapping blinks on different labels flip
     * the same phase.
     */
    private boolean change = false;
    /**
     * Sets the color passed in msg.what on the label in msg.obj, on the main thread; used by
     * highlightPrice to leave the label in its final color.
     */
    private Handler handlerColor = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int color = msg.what;
            TextView nowprice = (TextView) msg.obj;
            nowprice.setTextColor(color);
        }
    };

    @Override
    public void highlightPrice(final int color, final TextView nowprice) {
        // The Timer thread only schedules; each toggle is moved to the UI thread with
        // runOnUiThread, since views may only be touched there.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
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
        // The toggle first runs after 1 ms and then every 300 ms, alternating between color and
        // Color.TRANSPARENT. Within 2000 ms it runs at 1, 301, …, 1801 ms, seven times
        // in all.
        timer.schedule(task, 1, 300);
        // At 2000 ms the final color is posted to handlerColor and the Timer is cancelled, which
        // stops the repeating toggle. The label ends in the given color whatever phase the blink
        // reached.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                android.os.Message msg = handler.obtainMessage();
                msg.what = color;
                msg.obj = nowprice;
                handlerColor.sendMessage(msg);
                timer.cancel();
            }
        }, 2000);
    }

    /**
     * Fetches the followed-item count for fieldId and the current user. For example, data "3" sets
     * the button text to 已关注设备（3台） and isGuanZhu to true. Only "0" clears the flag, and an
     * unparsable body changes nothing.
     */
    public void GetAttAuctionCount() {
        String url = "https://www.auction-site.example/api/Auction/GetAttAuctionCount";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("fieldId", fieldId);
        ajaxParams.put("userId", SHSApplication.getInstance().getUserId_2());
        Log.e("ajaxParams", ajaxParams.toString());
        http.get(url, ajaxParams, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        basicbutton.setText("已关注设备（" + object.getString("data") + "台）");
                        if ("0".equals(object.getString("data"))) {
                            isGuanZhu = false;
                        } else {
                            isGuanZhu = true;
                        }
                    } else {
                        Toast.makeText(getActivity(), "数据异常",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * The one place a row's rl_db gets its AuctionInfo tag, which every hub update needs. It
     * builds that first view with the server's answer for the item's field, while hub rebuilds use
     * the isDefinite argument.
     */
    public void IsDefinite(final AuctionInfo info, final RelativeLayout rl_db) {
        String url = "https://www.auction-site.example/api/Auction/IsDefinite";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("fieldId", info.getfKAuc_FieldId());
        http.get(url, ajaxParams, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        try {
                            AuctionViewManage manage = new AuctionViewManage();
                            manage.setContext(getActivity());
                            manage.setCallfuc(null);
                            View view = manage.getViewByInfo(info, object.getString("data"));
                            rl_db.setTag(info);
                            rl_db.removeAllViews();
                            rl_db.addView(view);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getActivity(), "数据异常",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                }
            }

            // A failed request leaves rl_db empty and untagged, so hub updates keep skipping that
            // row until the list is rebuilt.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

}
