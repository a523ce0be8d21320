package com.evtanor.secondhandsinks.window;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.consignment.ConsignmentYaFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentZaiFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentZiFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyBengFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyJiaoFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyPingFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyPoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter popup opened from one of seven fragments. Each constructor wires the shared my_popwindow
 * layout to that fragment's adapter and showSearch call. Only the fragment field matching the
 * chosen constructor is set; the other six stay null.
 */
public class MyPopWindowMore {

    private Context context;
    //弹出框
    private PopupWindow popupWindow;
    //检查框
    private List<CheckBox> boxlist = new ArrayList<CheckBox>();

    //质量的数据
    private ArrayList<String> tonlistval = new ArrayList<String>();
    //年份数组
    private ArrayList<String> yearlistval = new ArrayList<String>();
    //报价
    private ArrayList<String> pricelistval = new ArrayList<String>();
    //地址
    private ArrayList<String> provincelistval = new ArrayList<String>();
    //工作小时
    private ArrayList<String> hourlistval = new ArrayList<String>();
    //步数
    private ArrayList<String> walklistval = new ArrayList<String>();
    private ArrayList<String> otherlistval = new ArrayList<String>();

    private ListView listView;
    private ConsignmentYaFragment consignmentYaFragment;
    private ConsignmentZaiFragment consignmentZaiFragment;
    private ConsignmentZiFragment consignmentZiFragment;
    private BuyBengFragment buyBengFragment;
    private BuyJiaoFragment buyJiaoFragment;
    private BuyPingFragment buyPingFragment;
    private BuyPoFragment buyPoFragment;


    private TextView reset;
    private TextView submit;

    public MyPopWindowMore(Context c, final ArrayList<String> tonlist, final ArrayList<String> yearlist,
                           final ArrayList<String> hourlist, final ArrayList<String> otherlist, final ConsignmentYaFragment con
            , final TextView tv, final ImageView more_down) {

        this.context = c;
        // The caller's lists are kept by reference, not copied. The field initializers are
        // replaced, and every change made here, including reset, is seen by the caller.
        this.tonlistval = tonlist;
        this.yearlistval = yearlist;
        this.hourlistval = hourlist;
        this.otherlistval = otherlist;
        this.consignmentYaFragment = con;
        //加载视图
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        //初始化控件
        listView = (ListView) view.findViewById(R.id.listView);
        // Declared final so the reset listener can call notifyDataSetChanged on it.
        final PopAdapter4 adapter = new PopAdapter4();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO SDK before the handler does its own work.
                VdsAgent.onClick(this, v);
                // Each box is unchecked before boxlist is cleared, because after clear() there is
                // no reference left to reach those views. The value lists are then emptied and the
                // adapter notified, so visible rows redraw with the cleared state.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                tonlist.clear();
                yearlist.clear();
                hourlist.clear();
                otherlist.clear();
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The same live lists are handed over, not copies, so a later reset empties the
                // very objects passed here. The argument order follows showSearch, with the
                // province list second.
                con.showSearch(tonlist, provincelistval, yearlist, hourlist, otherlist);
                // Sets the arrow back at once; the dismiss listener sets it again.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        // getActivity() is null while the fragment is not attached, so this constructor must only
        // run for an attached fragment.
        WindowManager manager = con.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();
        // Multiplication comes before division because 4 / 5 alone is 0 in int arithmetic. For a
        // 1920 px display, 1920 * 4 / 5 = 1536, minus 1 gives 1535, and the window below gets 1535
        // + 20 = 1555 px.
        int listviewheight = height * 4 / 5 - 1;

        //创建popupwindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, listviewheight + 20);
        // An empty BitmapDrawable still counts as a background. On older platform versions
        // PopupWindow needs one to close on outside touches and the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // This runs on every dismissal, not only after submit, so the label colour and arrow are
        // restored whichever way the window closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    public MyPopWindowMore(Context c, final ArrayList<String> tonlist, final ArrayList<String> yearlist,
                           final ArrayList<String> hourlist, final ArrayList<String> otherlist, final ConsignmentZaiFragment con,
                           final TextView tv, final ImageView more_down) {

        this.context = c;
        this.tonlistval = tonlist;
        this.yearlistval = yearlist;
        this.hourlistval = hourlist;
        this.otherlistval = otherlist;
        this.consignmentZaiFragment = con;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) view.findViewById(R.id.listView);
        final PopAdapter2 adapter = new PopAdapter2();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Same order as the first constructor: boxes are unchecked while boxlist still
                // holds them, then every list is cleared.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                tonlist.clear();
                yearlist.clear();
                hourlist.clear();
                otherlist.clear();
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The live lists go to showSearch uncopied, with the province list second.
                con.showSearch(tonlist, provincelistval, yearlist, hourlist, otherlist);
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        WindowManager manager = con.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();
        // Same sizing as the first constructor, e.g. a 1920 px display gives 1535, and the window
        // is 1555 px tall.
        int listviewheight = height * 4 / 5 - 1;

        //创建popupwindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, listviewheight + 20);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, restoring the label colour and arrow however the window
                // closes.
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));

            }
        });
    }


    public MyPopWindowMore(Context c, final ArrayList<String> tonlist, final ArrayList<String> yearlist,
                           final ArrayList<String> hourlist, final ArrayList<String> otherlist, final ConsignmentZiFragment con
            , final TextView tv, final ImageView more_down) {

        this.context = c;
        this.tonlistval = tonlist;
        this.yearlistval = yearlist;
        this.hourlistval = hourlist;
        this.otherlistval = otherlist;
        this.consignmentZiFragment = con;

        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) view.findViewById(R.id.listView);
        final PopAdapter9 adapter = new PopAdapter9();

        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Boxes are unchecked before boxlist is emptied; afterwards the views can no
                // longer be reached.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                tonlist.clear();
                yearlist.clear();
                hourlist.clear();
                otherlist.clear();
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The live lists go to showSearch uncopied, with the province list second.
                con.showSearch(tonlist, provincelistval, yearlist, hourlist, otherlist);
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        WindowManager manager = con.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();
        // Multiply before dividing; 4 / 5 alone truncates to 0.
        int listviewheight = height * 4 / 5 - 1;

        //创建popupwindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, listviewheight + 20);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }


    /**
     * Buy-screen variant that adds price and walk lists. It takes no arrow view, so submit and
     * dismiss leave no arrow to reset.
     */
    public MyPopWindowMore(Context c, final ArrayList<String> tonlist, final ArrayList<String> yearlist, final ArrayList<String> pricelist, final ArrayList<String> hourlist, final ArrayList<String> walklist, ArrayList<String> otherlist, final BuyBengFragment con, final TextView tv) {

        this.context = c;
        this.tonlistval = tonlist;
        this.yearlistval = yearlist;
        this.pricelistval = pricelist;
        this.hourlistval = hourlist;
        this.walklistval = walklist;
        this.otherlistval = otherlist;
        this.buyBengFragment = con;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) view.findViewById(R.id.listView);
        final PopAdapter6 adapter = new PopAdapter6();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Same order as above: uncheck first, then clear boxlist and all six value lists,
                // including price and walk.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                tonlist.clear();
                yearlist.clear();
                hourlist.clear();
                pricelist.clear();
                walklist.clear();
                otherlist.clear();
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The argument order follows showSearch, not this constructor. Province comes
                // second, and hour comes before price and walk.
                con.showSearch(tonlist, provincelistval, yearlist, hourlist, pricelist, walklist, otherlist);
                dismiss();
            }
        });

        // The fragment must be attached, or getActivity() returns null here.
        WindowManager manager = con.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();
        int listviewheight = height * 4 / 5 - 1;


        //创建popupwindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, listviewheight + 20);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Only the label colour is restored, since this variant has no arrow view.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }


    public MyPopWindowMore(Context c, final ArrayList<String> tonlist, final ArrayList<String> yearlist, final ArrayList<String> pricelist, final ArrayList<String> hourlist, final ArrayList<String> walklist, ArrayList<String> otherlist, final BuyJiaoFragment con, final TextView tv) {
        this.context = c;
        this.tonlistval = tonlist;
        this.yearlistval = yearlist;
        this.pricelistval = pricelist;
        this.hourlistval = hourlist;
        this.walklistval = walklist;
        this.otherlistval = otherlist;
        this.buyJiaoFragment = con;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) view.findViewById(R.id.listView);
        final PopAdapter7 adapter = new PopAdapter7();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Uncheck before clearing boxlist, then empty all six value lists the caller
                // passed in.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                tonlist.clear();
                yearlist.clear();
                hourlist.clear();
                pricelist.clear();
                walklist.clear();
                otherlist.clear();
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Argument order follows showSearch: province second, hour before price and walk.
                con.showSearch(tonlist, provincelistval, yearlist, hourlist, pricelist, walklist, otherlist);
                dismiss();
            }
        });

        WindowManager manager = con.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();
        int listviewheight = height * 4 / 5 - 1;


        //创建popupwindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, listviewheight + 20);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Only the label colour is restored; this variant has no arrow view.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    public MyPopWindowMore(Context c, final ArrayList<String> tonlist, final ArrayList<String> yearlist, final ArrayList<String> pricelist, final ArrayList<String> hourlist, final ArrayList<String> walklist, ArrayList<String> otherlist, final BuyPingFragment con, final TextView tv) {

        this.context = c;
        this.tonlistval = tonlist;
        this.yearlistval = yearlist;
        this.pricelistval = pricelist;
        this.hourlistval = hourlist;
        this.walklistval = walklist;
        this.otherlistval = otherlist;
        this.buyPingFragment = con;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) view.findViewById(R.id.listView);
        final PopAdapter8 adapter = new PopAdapter8();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Uncheck before clearing boxlist, then empty all six value lists the caller
                // passed in.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                tonlist.clear();
                yearlist.clear();
                hourlist.clear();
                pricelist.clear();
                walklist.clear();
                otherlist.clear();
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Argument order follows showSearch: province second, hour before price and walk.
                con.showSearch(tonlist, provincelistval, yearlist, hourlist, pricelist, walklist, otherlist);
                dismiss();
            }
        });

        WindowManager manager = con.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();
        int listviewheight = height * 4 / 5 - 1;


        //创建popupwindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, listviewheight + 20);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Only the label colour is restored; this variant has no arrow view.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }


    public MyPopWindowMore(Context c, final ArrayList<String> tonlist, final ArrayList<String> yearlist, final ArrayList<String> pricelist, final ArrayList<String> hourlist, final ArrayList<String> walklist, ArrayList<String> otherlist, final BuyPoFragment con, final TextView tv) {

        this.context = c;
        this.tonlistval = tonlist;
        this.yearlistval = yearlist;
        this.pricelistval = pricelist;
        this.hourlistval = hourlist;
        this.walklistval = walklist;
        this.otherlistval = otherlist;
        this.buyPoFragment = con;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) view.findViewById(R.id.listView);
        final PopAdapter10 adapter = new PopAdapter10();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Uncheck before clearing boxlist, then empty all six value lists the caller
                // passed in.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                tonlist.clear();
                yearlist.clear();
                hourlist.clear();
                pricelist.clear();
                walklist.clear();
                otherlist.clear();
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Argument order follows showSearch: province second, hour before price and walk.
                con.showSearch(tonlist, provincelistval, yearlist, hourlist, pricelist, walklist, otherlist);
                dismiss();
            }
        });

        WindowManager manager = con.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();
        int listviewheight = height * 4 / 5 - 1;


        //创建popupwindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, listviewheight + 20);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Only the label colour is restored; this variant has no arrow view.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }
}
