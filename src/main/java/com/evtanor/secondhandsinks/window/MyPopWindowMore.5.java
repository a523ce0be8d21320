package com.evtanor.secondhandsinks.window;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.wantbuy.BuyQiFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyTanFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyTuiFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyWaJiFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyYaFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyZaiFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyZiFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter panel shown as a popup over one of the buy fragments. Each constructor differs only in
 * the fragment type it accepts and the adapter it puts in the list. Otherwise they all build the
 * same layout, Reset and Submit actions, and window size.
 */
public class MyPopWindowMore {

    /**
     * Each constructor fills exactly one of these seven fields, so the other six stay null for the
     * life of the instance.
     */
    private BuyQiFragment buyQiFragment;
    private BuyTanFragment buyTanFragment;
    private BuyTuiFragment buyTuiFragment;
    private BuyWaJiFragment buyWaJiFragment;
    private BuyYaFragment buyYaFragment;
    private BuyZaiFragment buyZaiFragment;
    private BuyZiFragment buyZiFragment;

    private PopupWindow popupWindow;
    private Context context;
    private ListView listView;

    private TextView reset;
    private TextView submit;
    /**
     * Check boxes that Reset unchecks. Reset also empties this list, so a box must be added again
     * before a later Reset will reach it.
     */
    private List<CheckBox> boxlist = new ArrayList<CheckBox>();


    /**
     * These initial lists are replaced in every constructor by the caller's own instances. Reset
     * and Submit therefore act on the caller's lists, not on copies.
     */
    private ArrayList<String> tonlistval = new ArrayList<String>();
    private ArrayList<String> yearlistval = new ArrayList<String>();
    private ArrayList<String> pricelistval = new ArrayList<String>();
    private ArrayList<String> provincelistval = new ArrayList<String>();
    private ArrayList<String> hourlistval = new ArrayList<String>();
    private ArrayList<String> walklistval = new ArrayList<String>();
    private ArrayList<String> otherlistval = new ArrayList<String>();

    /**
     * The six lists are kept by reference. Reset clears them in place, so the caller sees them
     * emptied too. The fragment must be attached to an activity when this runs, because its window
     * manager is read through getActivity().
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> pricelistval,ArrayList<String> hourlistval,ArrayList<String> walklistval,ArrayList<String> otherlistval, final BuyQiFragment fragment, final TextView tv) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.pricelistval = pricelistval;
        this.hourlistval = hourlistval;
        this.walklistval= walklistval;
        this.otherlistval = otherlistval;

        // Kept only for reference. The listeners below use the final parameter, not this field.
        this.buyQiFragment = fragment;

        // Inflated with no parent, so any size in the layout's root is ignored. The window's size
        // comes only from the PopupWindow constructor below.
        View popupWindowView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        // 实例化控件
        listView = (ListView) popupWindowView.findViewById(R.id.listView);
        // This adapter is the only per-fragment difference in how the panel's rows are built.
        PopAdapter5 adapter = new PopAdapter5();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        reset = (TextView) popupWindowView.findViewById(R.id.reset);
        submit = (TextView) popupWindowView.findViewById(R.id.submit);
        // Reset returns the panel to an empty selection without closing it.
        reset.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before the handler's own work.
                VdsAgent.onClick(this, v);
                // The boxes are unchecked before the list is cleared, because after clear() they
                // can no longer be reached.
                for (int i = 0; i < boxlist.size(); i++) {
                    CheckBox cb = boxlist.get(i);
                    cb.setChecked(false);
                }
                boxlist.clear();
                // The value lists are cleared after the boxes are unchecked, so they end up empty
                // whatever the boxes' change handling adds or removes.
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                pricelistval.clear();
                walklistval.clear();
                otherlistval.clear();
                // Redraws the rows so that rows rebuilt by the adapter also show the cleared
                // state.
                adapter.notifyDataSetChanged();
            }
        });

        // Submit hands the current selections to the fragment and then closes the panel.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Passes the same list instances that Reset clears. If the fragment keeps them, a
                // later Reset will empty its copy as well.
                fragment.showSearch(tonlistval,provincelistval,yearlistval,hourlistval,pricelistval,walklistval,otherlistval);

                dismiss();
            }
        });

        // 获取屏幕宽高
        WindowManager wm = fragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // Display height in pixels. The window takes four fifths of it, less 1, plus 20. For
        // example, 1920 gives 1920 * 4 / 5 - 1 + 20 = 1555, and 1280 gives 1043. Multiplying
        // before dividing keeps the integer division from dropping to zero.
        int height = wm.getDefaultDisplay().getHeight();
        // 设置弹出窗体的宽高
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5 - 1 + 20);

        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Runs on every dismissal, whether it comes from Submit or any other close. This means tv
        // always gets its colour back.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Sets the label that opened the panel back to the R.color.middlezi colour.
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

    /**
     * Same as the BuyQiFragment constructor, but for BuyTanFragment, with rows from PopAdapter11.
     * The fragment must be attached to an activity, and the lists are kept by reference.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> pricelistval,ArrayList<String> hourlistval,ArrayList<String> walklistval,ArrayList<String> otherlistval, final BuyTanFragment fragment, final TextView tv) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.pricelistval = pricelistval;
        this.hourlistval = hourlistval;
        this.walklistval= walklistval;
        this.otherlistval = otherlistval;

        this.buyTanFragment = fragment;

        View popupWindowView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        // 实例化控件
        listView = (ListView) popupWindowView.findViewById(R.id.listView);
        // Row source for this fragment. The Reset, Submit and size handling below match the first
        // constructor.
        PopAdapter11 adapter = new PopAdapter11();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        reset = (TextView) popupWindowView.findViewById(R.id.reset);
        submit = (TextView) popupWindowView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                for (int i = 0; i < boxlist.size(); i++) {
                    CheckBox cb = boxlist.get(i);
                    cb.setChecked(false);
                }
                boxlist.clear();
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                pricelistval.clear();
                walklistval.clear();
                otherlistval.clear();
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The same list instances go to the fragment, so a later Reset also empties them
                // there.
                fragment.showSearch(tonlistval,provincelistval,yearlistval,hourlistval,pricelistval,walklistval,otherlistval);

                dismiss();
            }
        });

        // 获取屏幕宽高
        WindowManager wm = fragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // 设置弹出窗体的宽高
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5 - 1 + 20);

        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

    /**
     * Same as the BuyQiFragment constructor, but for BuyTuiFragment, with rows from PopAdapterTui.
     * The fragment must be attached to an activity, and the lists are kept by reference.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> pricelistval,ArrayList<String> hourlistval,ArrayList<String> walklistval,ArrayList<String> otherlistval, final BuyTuiFragment fragment, final TextView tv) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.pricelistval = pricelistval;
        this.hourlistval = hourlistval;
        this.walklistval= walklistval;
        this.otherlistval = otherlistval;

        this.buyTuiFragment = fragment;

        View popupWindowView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        // 实例化控件
        listView = (ListView) popupWindowView.findViewById(R.id.listView);
        // Row source for this fragment. Everything after it matches the first constructor.
        PopAdapterTui adapter = new PopAdapterTui();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        reset = (TextView) popupWindowView.findViewById(R.id.reset);
        submit = (TextView) popupWindowView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                for (int i = 0; i < boxlist.size(); i++) {
                    CheckBox cb = boxlist.get(i);
                    cb.setChecked(false);
                }
                boxlist.clear();
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                pricelistval.clear();
                walklistval.clear();
                otherlistval.clear();
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                fragment.showSearch(tonlistval,provincelistval,yearlistval,hourlistval,pricelistval,walklistval,otherlistval);

                dismiss();
            }
        });

        // 获取屏幕宽高
        WindowManager wm = fragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // 设置弹出窗体的宽高
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5 - 1 + 20);

        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

    /**
     * Same as the BuyQiFragment constructor, but for BuyWaJiFragment, with rows from PopAdapter.
     * Submit here calls a showSearch that takes no price list.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> pricelistval,ArrayList<String> hourlistval,ArrayList<String> walklistval,ArrayList<String> otherlistval, final BuyWaJiFragment fragment, final TextView tv) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.pricelistval = pricelistval;
        this.hourlistval = hourlistval;
        this.walklistval= walklistval;
        this.otherlistval = otherlistval;

        this.buyWaJiFragment = fragment;

        View popupWindowView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        // 实例化控件
        listView = (ListView) popupWindowView.findViewById(R.id.listView);
        // Row source for this fragment. Reset still clears pricelistval, even though Submit does
        // not pass it on.
        PopAdapter adapter = new PopAdapter();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        reset = (TextView) popupWindowView.findViewById(R.id.reset);
        submit = (TextView) popupWindowView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                for (int i = 0; i < boxlist.size(); i++) {
                    CheckBox cb = boxlist.get(i);
                    cb.setChecked(false);
                }
                boxlist.clear();
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                pricelistval.clear();
                walklistval.clear();
                otherlistval.clear();
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Six lists are passed, with price left out. The remaining lists keep the same
                // order as in the other constructors.
                fragment.showSearch(tonlistval,provincelistval,yearlistval,hourlistval,walklistval,otherlistval);

                dismiss();
            }
        });

        // 获取屏幕宽高
        WindowManager wm = fragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // 设置弹出窗体的宽高
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5 - 1 + 20);

        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

    /**
     * Same as the BuyQiFragment constructor, but for BuyYaFragment, with rows from PopAdapterYa.
     * The fragment must be attached to an activity, and the lists are kept by reference.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> pricelistval,ArrayList<String> hourlistval,ArrayList<String> walklistval,ArrayList<String> otherlistval, final BuyYaFragment fragment, final TextView tv) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.pricelistval = pricelistval;
        this.hourlistval = hourlistval;
        this.walklistval= walklistval;
        this.otherlistval = otherlistval;

        this.buyYaFragment = fragment;

        View popupWindowView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        // 实例化控件
        listView = (ListView) popupWindowView.findViewById(R.id.listView);
        // Row source for this fragment. Everything after it matches the first constructor.
        PopAdapterYa adapter = new PopAdapterYa();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        reset = (TextView) popupWindowView.findViewById(R.id.reset);
        submit = (TextView) popupWindowView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                for (int i = 0; i < boxlist.size(); i++) {
                    CheckBox cb = boxlist.get(i);
                    cb.setChecked(false);
                }
                boxlist.clear();
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                pricelistval.clear();
                walklistval.clear();
                otherlistval.clear();
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                fragment.showSearch(tonlistval,provincelistval,yearlistval,hourlistval,pricelistval,walklistval,otherlistval);

                dismiss();
            }
        });

        // 获取屏幕宽高
        WindowManager wm = fragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // 设置弹出窗体的宽高
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5 - 1 + 20);

        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

    /**
     * Same as the BuyQiFragment constructor, but for BuyZaiFragment, with rows from PopAdapter2.
     * The fragment must be attached to an activity, and the lists are kept by reference.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> pricelistval,ArrayList<String> hourlistval,ArrayList<String> walklistval,ArrayList<String> otherlistval, final BuyZaiFragment fragment, final TextView tv) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.pricelistval = pricelistval;
        this.hourlistval = hourlistval;
        this.walklistval= walklistval;
        this.otherlistval = otherlistval;

        this.buyZaiFragment = fragment;

        View popupWindowView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        // 实例化控件
        listView = (ListView) popupWindowView.findViewById(R.id.listView);
        // Row source for this fragment. Everything after it matches the first constructor.
        PopAdapter2 adapter = new PopAdapter2();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        reset = (TextView) popupWindowView.findViewById(R.id.reset);
        submit = (TextView) popupWindowView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                for (int i = 0; i < boxlist.size(); i++) {
                    CheckBox cb = boxlist.get(i);
                    cb.setChecked(false);
                }
                boxlist.clear();
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                pricelistval.clear();
                walklistval.clear();
                otherlistval.clear();
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                fragment.showSearch(tonlistval,provincelistval,yearlistval,hourlistval,pricelistval,walklistval,otherlistval);

                dismiss();
            }
        });

        // 获取屏幕宽高
        WindowManager wm = fragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // 设置弹出窗体的宽高
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5 - 1 + 20);

        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

    /**
     * Same as the BuyQiFragment constructor, but for BuyZiFragment, with rows from PopAdapterZi.
     * The fragment must be attached to an activity, and the lists are kept by reference.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> pricelistval,ArrayList<String> hourlistval,ArrayList<String> walklistval,ArrayList<String> otherlistval, final BuyZiFragment fragment, final TextView tv) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.pricelistval = pricelistval;
        this.hourlistval = hourlistval;
        this.walklistval= walklistval;
        this.otherlistval = otherlistval;

        this.buyZiFragment = fragment;

        View popupWindowView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        // 实例化控件
        listView = (ListView) popupWindowView.findViewById(R.id.listView);
        // Row source for this fragment. Everything after it matches the first constructor.
        PopAdapterZi adapter = new PopAdapterZi();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        reset = (TextView) popupWindowView.findViewById(R.id.reset);
        submit = (TextView) popupWindowView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                for (int i = 0; i < boxlist.size(); i++) {
                    CheckBox cb = boxlist.get(i);
                    cb.setChecked(false);
                }
                boxlist.clear();
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                pricelistval.clear();
                walklistval.clear();
                otherlistval.clear();
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                fragment.showSearch(tonlistval,provincelistval,yearlistval,hourlistval,pricelistval,walklistval,otherlistval);

                dismiss();
            }
        });

        // 获取屏幕宽高
        WindowManager wm = fragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // 设置弹出窗体的宽高
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5 - 1 + 20);

        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Restores tv's colour on any dismissal, as in the other constructors.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

}
