/*
 * Shows the auction days for one fieldType, which comes from the fragment arguments. Two GET
 * requests start in onViewCreated and their replies can arrive in either order. The count request
 * fills the summary counters, decides whether the "starting soon" row and the tv_two notice are
 * shown, and stores nowdate. The forecast request rebuilds datalist with one inflated row per day,
 * colored by the day's IsDoing code. Tapping the "starting soon" row, the "all records" text or a
 * day row opens another activity, passing fieldType plus date extras taken from these replies.
 */
package com.evtanor.secondhandsinks.auction.day;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_auction_list)
public class AuctionDayListFragment extends BasicFragment implements View.OnClickListener {

    /**
     * Read from the "fieldType" argument and sent with both requests; when it equals "FT0004" the
     * "starting soon" row stays hidden, and a tapped day row opens AuctionDayListDeviceActivity
     * instead of AuctionDayListDeviceOneActivity.
     */
    private String fieldType;
    /**
     * Set from the "date" field of a successful count reply and sent as the StartDate extra when
     * login_mymsg is tapped; it stays null until that reply has been handled.
     */
    private String nowdate;

    /**
     * Holds the day rows; every successful forecast reply clears it and adds the new rows in array
     * order.
     */
    @ViewInject(R.id.datalist)
    private LinearLayout datalist;

    /**
     * Shows the count reply's afterCount as a total; the rows reuse the id for their own count
     * text, but that goes to a local view, not to this field.
     */
    @ViewInject(R.id.number)
    private TextView number;

    /**
     * Shows the count reply's newCount for today.
     */
    @ViewInject(R.id.numbernow)
    private TextView numbernow;

    /**
     * Its visibility is set here first and set again by the count reply: it is hidden for "FT0004"
     * or when afterCount is 0.
     */
    @ViewInject(R.id.login_mymsg)//即将开始
    private RelativeLayout login_mymsg;

    /**
     * Set to GONE in both branches of onViewCreated and not changed anywhere else in this class.
     */
    @ViewInject(R.id.rl_two)
    private RelativeLayout rl_two;

    @ViewInject(R.id.tv_all)//全部记录
    private TextView tv_all;

    /**
     * Made visible only when the forecast data array is empty.
     */
    @ViewInject(R.id.tv_one)
    private TextView tv_one;

    @ViewInject(R.id.tv_dian)
    private TextView tv_dian;

    /**
     * Made visible only when afterCount is 0, in place of the hidden login_mymsg row.
     */
    @ViewInject(R.id.tv_two)
    private TextView tv_two;
    List<String> res = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // fieldType is assigned only when arguments exist; the equals call below needs a non-null
        // value.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            fieldType = bundle.getString("fieldType");
        }
        // This first pass at visibility depends only on fieldType; the count reply may still hide
        // login_mymsg later when afterCount is 0.
        if(fieldType.equals("FT0004")){
            login_mymsg.setVisibility(View.GONE);
            rl_two.setVisibility(View.GONE);
        }else{
            login_mymsg.setVisibility(View.VISIBLE);
            rl_two.setVisibility(View.GONE);
        }

        login_mymsg.setOnClickListener(this);


        tv_all.setOnClickListener(this);

        // Both calls return at once; each callback then updates its own views, and only the count
        // reply writes nowdate.
        GetAuctionDayNum();
        requestByPost();


    }




    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the VdsAgent analytics hook before the switch dispatches on the
        // view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.login_mymsg:  // 即将开始
                Intent intent = new Intent(getActivity(), AuctionDayListDeviceTwoActivity.class);
                intent.putExtra("fieldType", fieldType);
                // nowdate comes from the count reply, so a tap before that reply is handled sends
                // a null StartDate.
                intent.putExtra("StartDate", nowdate);
                startActivity(intent);
                break;

            case R.id.tv_all:  // 全部记录
                    // The history screen gets fieldType only, with no date.
                    Intent intent2 = new Intent(getActivity(), AuctionHistoryListDeviceActivity.class);
                    intent2.putExtra("fieldType", fieldType);
                    startActivity(intent2);

                break;
        }
    }




    @SuppressLint("NewApi")

    private void GetAuctionDayNum() {
        final String url = "https://www.used-equipment.example/api/Auction/GetAuctionDayNum";
        AjaxParams params = new AjaxParams();
        params.put("fieldType",fieldType);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The reply can arrive after the fragment has left its activity; returning here
                // skips every view update and the toast.
                if (getActivity() == null) return;
                JSONObject ob = null;
                try {
                    ob = new JSONObject(t);
                    if(ob.getBoolean("success")){
                        // getString returns the text of the data value whether it is a nested
                        // object or a JSON-encoded string, so both forms parse here.
                        JSONObject da = new JSONObject(ob.getString("data"));
                        number.setText("总计"+da.get("afterCount")+"台");
                        numbernow.setText("今日"+da.get("newCount")+"台");
                        // toString makes the check work whether afterCount arrives as the number 0
                        // or the string "0"; in that case tv_two appears and login_mymsg is hidden
                        // for every fieldType.
                        if(da.get("afterCount").toString().equals("0") ) { // 没有即将开始
                            tv_two.setVisibility(View.VISIBLE);
                            login_mymsg.setVisibility(View.GONE);

                        }else{
                            tv_two.setVisibility(View.GONE);
                            // Applies the FT0004 rule from onViewCreated again, so a nonzero count
                            // does not reveal the row for that type.
                            if(fieldType.equals("FT0004")){
                                login_mymsg.setVisibility(View.GONE);
                            }else{
                                login_mymsg.setVisibility(View.VISIBLE);
                            }

                        }

                        // If "date" is missing, the JSONException is thrown only after the
                        // counters have been updated, and the empty catch below leaves nowdate
                        // unchanged.
                        nowdate=da.getString("date");
                    }else{
                        // A reply with success false shows its own message field as a short toast.
                        Toast toast = Toast.makeText(getActivity(), ob.getString("message"), Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                    }
                } catch (JSONException e) {

                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failed count request shows nothing; the views keep their initial state.
                super.onFailure(t, errorNo, strMsg);

            }
        });
    }

    @SuppressLint("NewApi")
    private void requestByPost() {


        String address = "https://www.used-equipment.example/api/Auction/GetAuctionForecast";
        SHSApplication.getInstance().getUserId_2();
        AjaxParams params = new AjaxParams();

        params.put("fieldType",fieldType);

        // Logs the request address under the tag "params".
        Log.e("params",address);
        http.get(address, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                JSONObject jsonObject = null;
                Log.e("newt",t);
                try {
                    jsonObject = new JSONObject(t);


                    if(jsonObject.getBoolean("success")){

                        // Clearing first means a repeated reply replaces the rows instead of
                        // adding a second copy of them.
                        datalist.removeAllViews();
                        if (jsonObject != null) {
                            try {
                                if (jsonObject.getBoolean("success")) {
                                    // The data value is parsed from its text form, so it must be a
                                    // JSON array or the text of one.
                                    final JSONArray array = new JSONArray(jsonObject.get("data").toString());
                                    if (array.length() == 0) {
                                        tv_one.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_one.setVisibility(View.GONE);


                                        for (int i = 0; i < array.length(); i++) {


                                            // Inflated with no parent, so the item root's own
                                            // layout attributes are not applied; addView gives it
                                            // the container's default layout params.
                                            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.auction_day_item, null);

                                            final JSONObject json = new JSONObject(array.getString(i));

                                            TextView date = (TextView) view.findViewById(R.id.date);
                                            TextView type = (TextView) view.findViewById(R.id.type);
                                            // This local shadows the number field, so the row's
                                            // device count never overwrites the summary counter.
                                            TextView number = (TextView) view.findViewById(R.id.number);

                                            TextView xian= (TextView) view.findViewById(R.id.xian);
                                            TextView tv_start= (TextView) view.findViewById(R.id.tv_start);
                                            TextView tv_end= (TextView) view.findViewById(R.id.tv_end);
                                            TextView newtype= (TextView) view.findViewById(R.id.newtype);

                                            // StartDate must hold a date part of at least three
                                            // '-'-separated fields before the first space. For
                                            // example, "YYYY-MM-DD hh:mm" shows as "MM.DD"; fewer
                                            // fields raise an index error that the JSONException
                                            // handlers do not catch.
                                            String[] arr = json.getString("StartDate").split(" ");
                                            date.setText(arr[0].split("-")[1] +"."+arr[0].split("-")[2]);
                                            tv_start.setText("开始 "+json.getString("StartDateText"));
                                            tv_end.setText("结束 "+json.getString("EndDateText"));
                                            number.setText("（ "+json.getString("EquNum")+"台 ）");

                                            // IsDoing is compared as text. "0" gives "not started"
                                            // on white; "1" gives "bidding" on daylv with white
                                            // text; "3" gives "not started" on yellow with zi
                                            // text; any other value gives "ended" on white.
                                            if(json.getString("IsDoing").equals("0")) {
                                                newtype.setText("未开始");
                                                view.setBackgroundColor(getResources().getColor(R.color.white));

                                            }else if(json.getString("IsDoing").equals("1")){
                                                newtype.setText("投标中");
                                                view.setBackgroundColor(getResources().getColor(R.color.daylv));
                                                date.setTextColor(getResources().getColor(R.color.white));
                                                tv_start.setTextColor(getResources().getColor(R.color.white));
                                                tv_end.setTextColor(getResources().getColor(R.color.white));
                                                number.setTextColor(getResources().getColor(R.color.white));
                                                newtype.setTextColor(getResources().getColor(R.color.white));
                                            }else if(json.getString("IsDoing").equals("3")){
                                                newtype.setText("未开始");
                                                view.setBackgroundColor(getResources().getColor(R.color.yellow));
                                                date.setTextColor(getResources().getColor(R.color.zi));
                                                tv_start.setTextColor(getResources().getColor(R.color.zi));
                                                tv_end.setTextColor(getResources().getColor(R.color.zi));
                                                number.setTextColor(getResources().getColor(R.color.zi));
                                                newtype.setTextColor(getResources().getColor(R.color.zi));
                                            }
                                            else{
                                                newtype.setText("已结束");
                                                view.setBackgroundColor(getResources().getColor(R.color.white));
                                            }

                                            // Copies the loop index into a final local so the
                                            // listeners below can read this row's entry when they
                                            // run.
                                            final int finalI = i;
                                            // Returns true: the tap it handles is consumed, so the
                                            // view's click listeners do not open the screen again.
                                            view.setOnTouchListener(new View.OnTouchListener() {
                                                @Override
                                                public boolean onTouch(View v, MotionEvent event) {
                                                    switch (event.getAction()) {
                                                        case MotionEvent.ACTION_UP:

                                                            try {
                                                                // Only ACTION_UP navigates. The row is parsed again
                                                                // from array at tap time, and only the date part of
                                                                // StartDate (before the first space) is passed on.
                                                                String[] arr = new JSONObject(array.getString(finalI)).getString("StartDate").split(" ");
                                                                    // "FT0004" opens AuctionDayListDeviceActivity with
                                                                    // three extras. Every other type opens
                                                                    // AuctionDayListDeviceOneActivity, which also gets
                                                                    // the display date, begin and end text, and
                                                                    // IsNowadays.
                                                                    if (fieldType.equals("FT0004")) {
                                                                        Intent intent = new Intent(getActivity(), AuctionDayListDeviceActivity.class);
                                                                        intent.putExtra("fieldType", fieldType);
                                                                        intent.putExtra("StartDate", arr[0]);
                                                                        intent.putExtra("isWill", "0");
                                                                        startActivity(intent);
                                                                    } else {
                                                                        Intent intent = new Intent(getActivity(), AuctionDayListDeviceOneActivity.class);
                                                                        intent.putExtra("fieldType", fieldType);
                                                                        intent.putExtra("StartDate", arr[0]);
                                                                        intent.putExtra("isWill", "0");
                                                                        // Builds the display date from the month and day
                                                                        // fields, for example "MM月DD日".
                                                                        intent.putExtra("date", arr[0].split("-")[1] + "月" + arr[0].split("-")[2] + "日");
                                                                        intent.putExtra("end", json.getString("EndDateText"));
                                                                        intent.putExtra("begin", json.getString("StartDateText"));
                                                                        // If IsNowadays is missing, the JSONException is
                                                                        // only printed and no activity starts.
                                                                        intent.putExtra("IsNowadays", json.getString("IsNowadays"));
                                                                        startActivity(intent);

                                                                    }


                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            break;
                                                    }
                                                    return true;
                                                }
                                            });


                                            // This handler runs only for clicks that do not come
                                            // through the touch listener above. Its first run only
                                            // installs the inner listener, so navigation by click
                                            // takes a second click.
                                            view.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);

                                                    view.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        @Instrumented
                                                        public void onClick(View v) {
                                                            VdsAgent.onClick(this, v);
                                                            try {
                                                                // Builds the same extras as the touch handler, again
                                                                // parsing StartDate from array for this row's index.
                                                                final String[] arr = new JSONObject(array.getString(finalI)).getString("StartDate").split(" ");

                                                                        if (fieldType.equals("FT0004")) {
                                                                            Intent intent = new Intent(getActivity(), AuctionDayListDeviceActivity.class);
                                                                            intent.putExtra("fieldType", fieldType);
                                                                            intent.putExtra("StartDate", arr[0]);
                                                                            intent.putExtra("isWill", "0");
                                                                            startActivity(intent);
                                                                        } else {
                                                                            Intent intent = new Intent(getActivity(), AuctionDayListDeviceOneActivity.class);

                                                                            intent.putExtra("fieldType", fieldType);
                                                                            intent.putExtra("StartDate", arr[0]);
                                                                            intent.putExtra("isWill", "0");
                                                                            intent.putExtra("date", arr[0].split("-")[1] + "月" + arr[0].split("-")[2] + "日");
                                                                            intent.putExtra("end", json.getString("EndDateText"));
                                                                            intent.putExtra("begin", json.getString("StartDateText"));
                                                                            intent.putExtra("IsNowadays", json.getString("IsNowadays"));
                                                                            startActivity(intent);

                                                                        }



                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                }
                                            });


                                            // Rows are appended in the order the data array lists
                                            // them.
                                            datalist.addView(view);
                                        }

                                    }
                                }
                            } catch (JSONException e) {
                                // A parse error partway through the loop keeps the rows already
                                // added and logs the error under "eeeee".
                                e.printStackTrace();
                                Log.e("eeeee",e.toString()) ;
                            }
                        }



                    }else{
                        // success false replaces nothing: the rows were already cleared only in
                        // the success branch, so the old rows remain.
                        Toast toast = Toast.makeText(getActivity(),jsonObject.get("message").toString(),Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Unlike the count request, a failed forecast request shows a network-error toast,
                // but only while the fragment is attached.
                if (getActivity() == null) return;
                Toast toast = Toast.makeText(getActivity(),"网络异常...",Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
            }
        });
    }


}
