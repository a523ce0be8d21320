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
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentTui;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentWaji;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentWajiNew;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentYa;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentZai;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentZi;
import com.evtanor.secondhandsinks.consignment.ConsignmentBengFragment;

import java.util.ArrayList;
import java.util.List;

/*
 * 自定义PopupWindow
 */
public class MyPopWindowMore {

    private ListView listView;//PopupWindow中的ListView
    private TextView reset,submit;
    private Context context;
    private PopupWindow popupWindow;//弹出窗体

    /**
     * Exactly one of these fragment fields is set, by whichever constructor ran, and the others
     * stay null. The click handlers use the constructor parameter, not these fields.
     */
    private BuyAllNewFragmentWaji allNewFragment;
    private BuyAllNewFragmentTui allNewFragment3;
    private BuyAllNewFragmentYa allNewFragment4;
    private BuyAllNewFragmentZai allNewFragment2;
    private BuyAllNewFragmentZi allNewFragment9;
    private BuyAllNewFragmentWajiNew allNewFragmentNew;
    private ConsignmentBengFragment consignmentBengFragment;
    /**
     * boxlist starts empty, and in this class it is only ever emptied. The reset handlers uncheck
     * whatever boxes it holds at that moment.
     */
    private List<CheckBox> boxlist = new ArrayList<>();
    /**
     * Every constructor replaces these default lists with the caller's, so the popup edits the
     * caller's lists in place.
     */
    private ArrayList<String> tonlistval = new ArrayList<>();
    private ArrayList<String> yearlistval = new ArrayList<>();
    /**
     * provincelistval is never assigned or filled in this class. showSearch therefore always
     * receives this empty list, and reset never touches it.
     */
    private ArrayList<String> provincelistval = new ArrayList<>();
    private ArrayList<String> hourlistval = new ArrayList<>();
    private ArrayList<String> otherlistval = new ArrayList<>();

    /**
     * All seven constructors build the same popup. They differ only in which fragment receives
     * showSearch and which adapter fills the list. The fragment must be attached when this runs:
     * otherwise getActivity() returns null and the window lookup below throws.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> hourlistval, ArrayList<String> otherlistval, final BuyAllNewFragmentTui allNewFragment3, final TextView tv, final ImageView more_down) {

        this.context = context;
        // These are stored by reference, not copied, so clearing them in reset also empties the
        // lists the caller holds.
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        this.allNewFragment3 = allNewFragment3;
        //获取自定义布局文件my_popwindow.xml的视图
        final View popupWindow_view = LayoutInflater.from(context).inflate(
                R.layout.my_popwindow, null);
        //获取自定义布局文件my_popwindow.xml中的控件
        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        // The adapter is final so the reset handler can refresh this exact instance, the one set
        // on listView.
        final PopAdapter adapter = new PopAdapter();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        this.reset = (TextView) popupWindow_view.findViewById(R.id.reset);
        this.submit = (TextView) popupWindow_view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Uncheck before clear(). Once boxlist is cleared its references are gone, and
                // those boxes would stay checked on screen.
                for(int i=0;i<boxlist.size();i++) {
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                // This clears the caller's own lists, because the fields point at the constructor
                // arguments.
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();
                // Redraw the rows so they match the emptied selection lists.
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // The live lists are passed, not copies, so a later reset in this popup also
                // empties what the fragment was given.
                allNewFragment3.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });
        //获取屏幕的高宽
        WindowManager wm = (WindowManager) allNewFragment3.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // The popup is full width. Its height is four fifths of the display height, minus 1, plus
        // 20 pixels, in integer arithmetic. For height 1334: 4*1334/5 = 1067, then 1067-1+20 =
        // 1086. Multiplying before dividing matters: 4*(1334/5) would give 1064.
        popupWindow=new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,4*height/5-1+20);
        // A non-null background lets the window close on an outside touch or the back key on older
        // platform versions. Without it the popup can stay open.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // However the popup closes, the label colour and the arrow icon return to their idle look
        // here.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });

    }

    /**
     * Same popup as the first constructor, reporting to a BuyAllNewFragmentWaji. Its fragment must
     * also be attached.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> hourlistval, ArrayList<String> otherlistval, final BuyAllNewFragmentWaji allNewFragment, final TextView tv, final ImageView more_down) {

        this.context = context;
        // These are the caller's lists by reference, and reset clears them.
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        this.allNewFragment = allNewFragment;
        //获取自定义布局文件my_popwindow.xml的视图
        final View popupWindow_view = LayoutInflater.from(context).inflate(
                R.layout.my_popwindow, null);
        //获取自定义布局文件my_popwindow.xml中的控件
        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        final PopAdapter adapter = new PopAdapter();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        this.reset = (TextView) popupWindow_view.findViewById(R.id.reset);
        this.submit = (TextView) popupWindow_view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Uncheck before clear(), or the boxes stay checked on screen.
                for(int i=0;i<boxlist.size();i++) {
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // The fragment gets the live lists, and a later reset empties them too.
                allNewFragment.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);
                // Here dismiss() runs before the arrow reset. The Tui, Ya, Zai, Zi and Beng
                // versions do the reverse.
                dismiss();
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });
        //获取屏幕的高宽
        WindowManager wm = (WindowManager) allNewFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Same height rule: 4*height/5-1+20, e.g. 1920 gives 1536-1+20 = 1555.
        popupWindow=new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,4*height/5-1+20);
        // A non-null background is needed for outside-touch and back-key dismissal on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });

    }

    /**
     * Same popup, reporting to a BuyAllNewFragmentWajiNew. The fragment must be attached so
     * getActivity() is not null.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> hourlistval, ArrayList<String> otherlistval, final BuyAllNewFragmentWajiNew allNewFragmentNew, final TextView tv, final ImageView more_down) {

        this.context = context;
        // Stored by reference, so reset clears the caller's lists.
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        this.allNewFragmentNew = allNewFragmentNew;
        //获取自定义布局文件my_popwindow.xml的视图
        final View popupWindow_view = LayoutInflater.from(context).inflate(
                R.layout.my_popwindow, null);
        //获取自定义布局文件my_popwindow.xml中的控件
        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        final PopAdapter adapter = new PopAdapter();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        this.reset = (TextView) popupWindow_view.findViewById(R.id.reset);
        this.submit = (TextView) popupWindow_view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Uncheck first, because clear() drops the references to the boxes.
                for(int i=0;i<boxlist.size();i++) {
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // The live lists are passed, so a later reset affects what the fragment received.
                allNewFragmentNew.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);
                dismiss();
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });
        //获取屏幕的高宽
        WindowManager wm = (WindowManager) allNewFragmentNew.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Height is four fifths of the display minus 1 plus 20, in integer division.
        popupWindow=new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,4*height/5-1+20);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });

    }

    /**
     * Same popup, reporting to a BuyAllNewFragmentYa and using PopAdapter4.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> hourlistval, ArrayList<String> otherlistval, final BuyAllNewFragmentYa allNewFragment4, final TextView tv, final ImageView more_down) {

        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        this.allNewFragment4 = allNewFragment4;
        //获取自定义布局文件my_popwindow.xml的视图
        final View popupWindow_view = LayoutInflater.from(context).inflate(
                R.layout.my_popwindow, null);
        //获取自定义布局文件my_popwindow.xml中的控件
        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        // The reset handler refreshes this adapter, so it must stay the one set on listView.
        final PopAdapter4 adapter = new PopAdapter4();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        this.reset = (TextView) popupWindow_view.findViewById(R.id.reset);
        this.submit = (TextView) popupWindow_view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Uncheck before clear(), or the boxes remain checked.
                for(int i=0;i<boxlist.size();i++) {
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Live lists, not copies, go to the fragment.
                allNewFragment4.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });
        //获取屏幕的高宽
        WindowManager wm = (WindowManager) allNewFragment4.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Same height rule as above, e.g. 1334 gives 1067-1+20 = 1086.
        popupWindow=new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,4*height/5-1+20);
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
     * Same popup, reporting to a BuyAllNewFragmentZai and using PopAdapter2.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> hourlistval, ArrayList<String> otherlistval, final BuyAllNewFragmentZai allNewFragment2, final TextView tv, final ImageView more_down) {

        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        this.allNewFragment2 = allNewFragment2;
        //获取自定义布局文件my_popwindow.xml的视图
        final View popupWindow_view = LayoutInflater.from(context).inflate(
                R.layout.my_popwindow, null);
        //获取自定义布局文件my_popwindow.xml中的控件
        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        // Reset refreshes this adapter instance.
        final PopAdapter2 adapter = new PopAdapter2();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        this.reset = (TextView) popupWindow_view.findViewById(R.id.reset);
        this.submit = (TextView) popupWindow_view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Uncheck before clear(), or the boxes remain checked.
                for(int i=0;i<boxlist.size();i++) {
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Live lists, not copies, go to the fragment.
                allNewFragment2.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });
        //获取屏幕的高宽
        WindowManager wm = (WindowManager) allNewFragment2.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Four fifths of the display height, minus 1, plus 20 pixels.
        popupWindow=new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,4*height/5-1+20);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });

    }

    /**
     * Same popup, reporting to a BuyAllNewFragmentZi and using PopAdapter9.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> hourlistval, ArrayList<String> otherlistval, final BuyAllNewFragmentZi allNewFragment9, final TextView tv, final ImageView more_down) {

        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        this.allNewFragment9 = allNewFragment9;
        //获取自定义布局文件my_popwindow.xml的视图
        final View popupWindow_view = LayoutInflater.from(context).inflate(
                R.layout.my_popwindow, null);
        //获取自定义布局文件my_popwindow.xml中的控件
        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        // Reset refreshes this adapter instance.
        final PopAdapter9 adapter = new PopAdapter9();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        this.reset = (TextView) popupWindow_view.findViewById(R.id.reset);
        this.submit = (TextView) popupWindow_view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Uncheck before clear(), or the boxes remain checked.
                for(int i=0;i<boxlist.size();i++) {
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Live lists, not copies, go to the fragment.
                allNewFragment9.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });
        //获取屏幕的高宽
        WindowManager wm = (WindowManager) allNewFragment9.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Four fifths of the display height, minus 1, plus 20 pixels.
        popupWindow=new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,4*height/5-1+20);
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
     * Same popup, reporting to a ConsignmentBengFragment and using PopAdapter6. The fragment must
     * be attached when this runs.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> hourlistval, ArrayList<String> otherlistval, final ConsignmentBengFragment consignmentBengFragment, final TextView tv, final ImageView more_down) {

        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        this.consignmentBengFragment = consignmentBengFragment;
        //获取自定义布局文件my_popwindow.xml的视图
        final View popupWindow_view = LayoutInflater.from(context).inflate(
                R.layout.my_popwindow, null);
        //获取自定义布局文件my_popwindow.xml中的控件
        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        // Reset refreshes this adapter instance.
        final PopAdapter6 adapter = new PopAdapter6();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        this.reset = (TextView) popupWindow_view.findViewById(R.id.reset);
        this.submit = (TextView) popupWindow_view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Uncheck before clear(), or the boxes remain checked.
                for(int i=0;i<boxlist.size();i++) {
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Live lists, not copies, go to the fragment, and provincelistval is always empty.
                consignmentBengFragment.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });
        //获取屏幕的高宽
        WindowManager wm = (WindowManager) consignmentBengFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Four fifths of the display height, minus 1, plus 20 pixels.
        popupWindow=new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,4*height/5-1+20);
        // The background allows dismissal by outside touch and the back key on older platform
        // versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

}
