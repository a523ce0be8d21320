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
import com.evtanor.secondhandsinks.consignment.ConsignmentJiaoFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentPingFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentPoFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentQiFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentTanFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentTuiFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentWajiFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter popup with multiple choices, shared by seven fragment types; each constructor differs
 * only in the fragment it reports to and the adapter class it fills the list with.
 */
public class MyPopWindowMore {

    /**
     * Reset unchecks every box held here, so a box must be added to this list to be cleared.
     */
    private List<CheckBox> boxlist = new ArrayList<>();//所有被选中的CheckBox
    //已经选的有
    private ArrayList<String> tonlistval = new ArrayList<>();//吨位
    private ArrayList<String> yearlistval = new ArrayList<>();//年代
    /**
     * The only selection list no constructor replaces, so showSearch always gets this class's own
     * instance for it.
     */
    private ArrayList<String> provincelistval = new ArrayList<>();//地区
    private ArrayList<String> hourlistval = new ArrayList<>();//工时范围
    private ArrayList<String> otherlistval = new ArrayList<>();//其它
    private PopupWindow popupWindow;
    private Context context;
    private ListView listView;
    private TextView reset;
    private TextView submit;

    private ConsignmentJiaoFragment consignmentJiaoFragment;
    private ConsignmentTuiFragment consignmentTuiFragment;
    private ConsignmentQiFragment consignmentQiFragment;
    private ConsignmentTanFragment consignmentTanFragment;
    private ConsignmentWajiFragment consignmentWajiFragment;
    private ConsignmentPoFragment consignmentPoFragment;
    private ConsignmentPingFragment consignmentPingFragment;

    /**
     * The fragment must be attached when this runs, because getActivity() is used to read the
     * screen height and would be null otherwise.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, final ArrayList<String> yearlistval, final ArrayList<String> hourlistval,ArrayList<String> otherlistval, ConsignmentJiaoFragment consignmentJiaoFragment, final TextView tv,final ImageView more_down) {
        this.context = context;
        // The caller's list objects are kept, not copied, so every later clear() or add() here
        // also changes the lists the fragment holds.
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        this.consignmentJiaoFragment = consignmentJiaoFragment;

        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = view.findViewById(R.id.listView);
        final PopAdapter7 adapter = new PopAdapter7();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = view.findViewById(R.id.reset);
        submit = view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Uncheck each box before clear() below, since the boxes can no longer be reached
                // once the list is emptied.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                // These clears empty the caller's own lists, so the fragment sees the reset even
                // if submit is never pressed.
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();
                // Rebinds the rows after the lists are emptied so that recycled rows do not show
                // old selections.
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Passes the same list objects, not snapshots, so a later reset in this popup also
                // empties what the fragment received.
                consignmentJiaoFragment.showSearch(tonlistval, provincelistval,yearlistval,hourlistval,otherlistval);
                // The same icon is set again by the dismiss listener, so the arrow is reset
                // however the popup closes.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        // 得到PopupWindow所在的Activity屏幕的宽和高
        WindowManager wm = (WindowManager) consignmentJiaoFragment.getActivity().getWindowManager();
        // Only the height is used for sizing, because the width is fixed to MATCH_PARENT.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Multiplying before dividing keeps integer precision; for a 1920 px screen, 1920 * 4 / 5
        // = 1536, and 1536 - 1 + 20 = 1555 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5 - 1 + 20);
        // A non-null background lets a PopupWindow react to outside touches and the back key on
        // older platform versions; without it the popup may not close that way.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Runs on every close, whether by submit or an outside tap, and puts the trigger's arrow
        // and text color back to their idle state.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));

            }
        });

    }

    /**
     * Same flow as the constructor above, but reports to ConsignmentPingFragment and fills the
     * list with PopAdapter8.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, final ArrayList<String> yearlistval, final ArrayList<String> hourlistval,ArrayList<String> otherlistval, ConsignmentPingFragment consignmentPingFragment, final TextView tv,final ImageView more_down) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        this.consignmentPingFragment = consignmentPingFragment;

        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = view.findViewById(R.id.listView);
        final PopAdapter8 adapter = new PopAdapter8();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = view.findViewById(R.id.reset);
        submit = view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                for (int i = 0; i < boxlist.size(); i++) {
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
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                consignmentPingFragment.showSearch(tonlistval, provincelistval,yearlistval,hourlistval,otherlistval);
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        // 得到PopupWindow所在的Activity屏幕的宽和高
        WindowManager wm = (WindowManager) consignmentPingFragment.getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Same sizing as above: 4/5 of the screen height plus 19 px; a 2340 px screen gives 1872 +
        // 19 = 1891 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5 - 1 + 20);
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
     * Same flow, reporting to ConsignmentPoFragment with PopAdapter10; the fragment must be
     * attached for getActivity() below.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, final ArrayList<String> yearlistval, final ArrayList<String> hourlistval,ArrayList<String> otherlistval, ConsignmentPoFragment consignmentPoFragment, final TextView tv,final ImageView more_down) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        this.consignmentPoFragment = consignmentPoFragment;

        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = view.findViewById(R.id.listView);
        final PopAdapter10 adapter = new PopAdapter10();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = view.findViewById(R.id.reset);
        submit = view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                for (int i = 0; i < boxlist.size(); i++) {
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
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                consignmentPoFragment.showSearch(tonlistval, provincelistval,yearlistval,hourlistval,otherlistval);
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        // 得到PopupWindow所在的Activity屏幕的宽和高
        WindowManager wm = (WindowManager) consignmentPoFragment.getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5 - 1 + 20);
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
     * Same flow, reporting to ConsignmentQiFragment with PopAdapter5; the caller's lists are kept
     * by reference as in the others.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, final ArrayList<String> yearlistval, final ArrayList<String> hourlistval,ArrayList<String> otherlistval, ConsignmentQiFragment consignmentQiFragment, final TextView tv,final ImageView more_down) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        this.consignmentQiFragment = consignmentQiFragment;

        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = view.findViewById(R.id.listView);
        final PopAdapter5 adapter = new PopAdapter5();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = view.findViewById(R.id.reset);
        submit = view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                for (int i = 0; i < boxlist.size(); i++) {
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
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                consignmentQiFragment.showSearch(tonlistval, provincelistval,yearlistval,hourlistval,otherlistval);
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        // 得到PopupWindow所在的Activity屏幕的宽和高
        WindowManager wm = (WindowManager) consignmentQiFragment.getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5 - 1 + 20);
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
     * Same flow, reporting to ConsignmentTanFragment with PopAdapter11.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, final ArrayList<String> yearlistval, final ArrayList<String> hourlistval,ArrayList<String> otherlistval, ConsignmentTanFragment consignmentTanFragment, final TextView tv,final ImageView more_down) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        this.consignmentTanFragment = consignmentTanFragment;

        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = view.findViewById(R.id.listView);
        final PopAdapter11 adapter = new PopAdapter11();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = view.findViewById(R.id.reset);
        submit = view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                for (int i = 0; i < boxlist.size(); i++) {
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
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                consignmentTanFragment.showSearch(tonlistval, provincelistval,yearlistval,hourlistval,otherlistval);
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        // 得到PopupWindow所在的Activity屏幕的宽和高
        WindowManager wm = (WindowManager) consignmentTanFragment.getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5 - 1 + 20);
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
     * Same flow, reporting to ConsignmentTuiFragment with PopAdapter; a literal null fragment
     * argument would not compile here, because all seven overloads would match it.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, final ArrayList<String> yearlistval, final ArrayList<String> hourlistval,ArrayList<String> otherlistval, ConsignmentTuiFragment consignmentTuiFragment, final TextView tv,final ImageView more_down) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        this.consignmentTuiFragment = consignmentTuiFragment;

        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) view.findViewById(R.id.listView);
        final PopAdapter adapter = new PopAdapter();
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
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                // Clears the caller's list objects in place, because they are shared with the
                // fragment.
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
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The fragment gets the live lists, and the province list is this instance's own.
                consignmentTuiFragment.showSearch(tonlistval, provincelistval,yearlistval,hourlistval,otherlistval);
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        // 得到PopupWindow所在的Activity屏幕的宽和高
        WindowManager wm = (WindowManager) consignmentTuiFragment.getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // 弹窗宽度铺满，高度取屏幕高度的4/5再略加一些
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5  - 1 +20);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));

            }
        });
    }

    //挖机
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, final ArrayList<String> yearlistval, final ArrayList<String> hourlistval, ArrayList<String> otherlistval ,ConsignmentWajiFragment consignmentWajiFragment, final TextView tv,final ImageView more_down) {
        // Excavator variant. Same flow, reporting to ConsignmentWajiFragment and using the same
        // PopAdapter class as the Tui variant.
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        this.consignmentWajiFragment = consignmentWajiFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) view.findViewById(R.id.listView);


        // A new adapter per popup, so the row state of one popup never leaks into another.
        final PopAdapter adapter = new PopAdapter();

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
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                // Cleared only after every box has been unchecked above.
                boxlist.clear();
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();
                // Needed so that rows already on screen redraw with no selection.
                adapter.notifyDataSetChanged();

            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reports before closing, so the fragment has the selections before the dismiss
                // listener runs.
                consignmentWajiFragment.showSearch(tonlistval, provincelistval,yearlistval,hourlistval,otherlistval);

                // Here the popup closes before the icon is set; the dismiss listener sets the same
                // drawable, so the final icon is filter_down either way.
                dismiss();
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));

            }
        });

        // 得到PopupWindow所在的Activity屏幕的宽和高
        WindowManager wm = (WindowManager) consignmentWajiFragment.getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // 弹窗宽度铺满，高度取屏幕高度的4/5再略加一些
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5  - 1 +20);
        // Needed so that outside touches and the back key close the popup on older platform
        // versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Restores the trigger text color and arrow on every dismissal, whatever closed the popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));

            }
        });
    }

}
