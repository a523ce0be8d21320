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
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentBeng;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentJiao;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentPing;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentPo;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentQi;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentTan;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentTui;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentWaji;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentWajiNew;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentYa;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentZai;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentZi;
import com.evtanor.secondhandsinks.consignment.ConsignmentBengFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentJiaoFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentPingFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentPoFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentQiFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentTanFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentTuiFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentWajiFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentYaFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentZaiFragment;
import com.evtanor.secondhandsinks.consignment.ConsignmentZiFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyBengFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyJiaoFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyOtherFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyPingFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyPoFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyQiFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyTanFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyTuiFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyWaJiFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyYaFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyZaiFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyZiFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Drop-down filter panel shown from the buy fragments. Each constructor takes the caller's
 * selection lists plus one fragment type, wires the reset and submit buttons and sizes the window
 * from the screen height.
 */
public class MyPopWindowMore {


    /**
     * Only the fragment field matching the constructor used is set; every other fragment field
     * stays null for that instance.
     */
    private BuyAllNewFragmentWaji allNewFragment;

    private ListView listView;
    private Context context;

    private List<Map<String, String>> maplist = new ArrayList<>();
    private List<ArrayList<String>> arrlist = new ArrayList<>();
    private List<String> titlelist = new ArrayList<>();
    /**
     * Reset unchecks every box held here and then empties the list.
     */
    private List<CheckBox> boxlist = new ArrayList<>();
    private ArrayList<String> boxvallist = new ArrayList<>();
    private ArrayList<String> brandlistval = new ArrayList<>();
    private ArrayList<String> tonlistval = new ArrayList<>();
    private ArrayList<String> yearlistval = new ArrayList<>();
    private ArrayList<String> pricelistval = new ArrayList<>();
    private ArrayList<String> provincelistval = new ArrayList<>();
    private ArrayList<String> hourlistval = new ArrayList<>();
    private ArrayList<String> walklistval = new ArrayList<>();
    private ArrayList<String> otherlistval = new ArrayList<>();


    private PopupWindow popupWindow;

    private BuyAllNewFragmentYa allNewFragment4;
    private BuyAllNewFragmentZai allNewFragment2;
    private BuyAllNewFragmentTui allNewFragment3;
    private BuyAllNewFragmentQi allNewFragment5;
    private BuyAllNewFragmentBeng allNewFragment6;
    private BuyAllNewFragmentJiao allNewFragment7;
    private BuyAllNewFragmentPing allNewFragment8;
    private BuyAllNewFragmentZi allNewFragment9;
    private BuyAllNewFragmentPo allNewFragment10;
    private BuyAllNewFragmentTan allNewFragment11;
    private BuyAllNewFragmentWajiNew allNewFragmentNew;


    private TextView reset;
    private TextView submit;

    private ConsignmentYaFragment consignmentYaFragment;
    private ConsignmentZaiFragment consignmentZaiFragment;
    private ConsignmentTuiFragment consignmentTuiFragment;
    private ConsignmentQiFragment consignmentQiFragment;
    private ConsignmentBengFragment consignmentBengFragment;
    private ConsignmentJiaoFragment consignmentJiaoFragment;
    private ConsignmentPingFragment consignmentPingFragment;
    private ConsignmentWajiFragment consignmentWajiFragment;
    private ConsignmentZiFragment consignmentZiFragment;
    private ConsignmentPoFragment consignmentPoFragment;
    private ConsignmentTanFragment consignmentTanFragment;

    private BuyOtherFragment buyOtherFragment;

    private BuyYaFragment buyYaFragment;
    private BuyZaiFragment buyZaiFragment;
    private BuyTuiFragment buyTuiFragment;
    private BuyQiFragment buyQiFragment;
    private BuyBengFragment buyBengFragment;
    private BuyJiaoFragment buyJiaoFragment;
    private BuyPingFragment buyPingFragment;
    private BuyWaJiFragment buyWaJiFragment;
    private BuyZiFragment buyZiFragment;
    private BuyPoFragment buyPoFragment;
    private BuyTanFragment buyTanFragment;

    /**
     * Overload for BuyAllNewFragmentBeng. tv and more_down are the caller's filter label and
     * arrow, restored to their idle look when the panel closes.
     */
    public MyPopWindowMore(final Context context, final ArrayList<String> tonlistval, final ArrayList<String> yearlistval,
                           final ArrayList<String> hourlistval, final ArrayList<String> otherlistval, BuyAllNewFragmentBeng allNewFragment6, final TextView tv, final ImageView more_down) {
        this.context = context;
        // The filter lists are kept by reference, not copied, so the reset button below empties
        // the caller's own lists as well as these fields.
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        this.allNewFragment6 = allNewFragment6;

        // Inflating with no parent drops the root layout's size attributes; the window size comes
        // from the PopupWindow constructor below.
        View popupWindow_view = LayoutInflater.from(context)
                .inflate(R.layout.my_popwindow, null);

        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        PopAdapter6 adapter = new PopAdapter6();
        listView.setAdapter(adapter);

        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        reset = (TextView) popupWindow_view.findViewById(R.id.reset);
        submit = (TextView) popupWindow_view.findViewById(R.id.submit);

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before the handler does its own work.
                VdsAgent.onClick(this, v);

                // Boxes must be unchecked before boxlist is cleared; once the list is emptied the
                // references are gone and those boxes would stay checked on screen.
                for (int s = 0; s < boxlist.size(); s++) {
                    boxlist.get(s).setChecked(false);
                }

                boxlist.clear();
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();

                // Rebinds the visible rows so they redraw from the now-empty selection lists.
                adapter.notifyDataSetChanged();

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // The same list objects the caller passed in are handed back, holding whatever was
                // selected or reset since construction. provincelistval is this class's own field,
                // not a constructor argument.
                allNewFragment6.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);

                // Only the arrow is reset here; the label colour is restored by the dismiss
                // listener registered below.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));

                dismiss();
            }
        });
        // getActivity() must return an activity here, so the fragment has to be attached when this
        // popup is built.
        WindowManager window_manager = allNewFragment6.getActivity()
                .getWindowManager();
        int width_xishu = window_manager.getDefaultDisplay().getWidth();

        int height_xishu = window_manager.getDefaultDisplay().getHeight();

        // The height is in integer pixels: screen height times 4, divided by 5, minus 1, plus 20.
        // For a 1920 px screen that is 7680 / 5 = 1536, then 1555. Multiplying before dividing
        // keeps the result; 4 / 5 on its own is 0 in int arithmetic.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, (height_xishu * 4 / 5 - 1) + 20);

        // A non-null background is what lets a PopupWindow react to outside touches and the back
        // key on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, however it happens, so the arrow and label return to
                // their idle look even when the panel is closed without submitting.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

    /**
     * Same as the BuyAllNewFragmentBeng constructor, but only allNewFragment7 is set and results
     * go to BuyAllNewFragmentJiao.
     */
    public MyPopWindowMore(final Context context, final ArrayList<String> tonlistval, final ArrayList<String> yearlistval,
                           final ArrayList<String> hourlistval, final ArrayList<String> otherlistval, BuyAllNewFragmentJiao allNewFragment7, final TextView tv, final ImageView more_down) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        this.allNewFragment7 = allNewFragment7;

        View popupWindow_view = LayoutInflater.from(context)
                .inflate(R.layout.my_popwindow, null);


        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        PopAdapter7 adapter = new PopAdapter7();
        listView.setAdapter(adapter);

        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        reset = (TextView) popupWindow_view.findViewById(R.id.reset);
        submit = (TextView) popupWindow_view.findViewById(R.id.submit);

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // Uncheck before clearing, for the same reason as in the first constructor.
                for (int s = 0; s < boxlist.size(); s++) {
                    boxlist.get(s).setChecked(false);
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

                // Hands back the caller's own lists; provincelistval is this class's field.
                allNewFragment7.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);

                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));

                dismiss();

            }
        });
        WindowManager window_manager = allNewFragment7.getActivity()
                .getWindowManager();
        int width_xishu = window_manager.getDefaultDisplay().getWidth();

        int height_xishu = window_manager.getDefaultDisplay().getHeight();

        // Same sizing as above: 1920 px gives 1555 px.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, (height_xishu * 4 / 5 - 1) + 20);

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
     * Same as the BuyAllNewFragmentBeng constructor, but only allNewFragment8 is set and results
     * go to BuyAllNewFragmentPing.
     */
    public MyPopWindowMore(final Context context, final ArrayList<String> tonlistval, final ArrayList<String> yearlistval,
                           final ArrayList<String> hourlistval, final ArrayList<String> otherlistval, BuyAllNewFragmentPing allNewFragment8, final TextView tv, final ImageView more_down) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        this.allNewFragment8 = allNewFragment8;

        View popupWindow_view = LayoutInflater.from(context)
                .inflate(R.layout.my_popwindow, null);


        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        PopAdapter8 adapter = new PopAdapter8();
        listView.setAdapter(adapter);

        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        reset = (TextView) popupWindow_view.findViewById(R.id.reset);
        submit = (TextView) popupWindow_view.findViewById(R.id.submit);

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // Uncheck before clearing, for the same reason as in the first constructor.
                for (int s = 0; s < boxlist.size(); s++) {
                    boxlist.get(s).setChecked(false);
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

                allNewFragment8.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);

                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));

                dismiss();

            }
        });
        WindowManager window_manager = allNewFragment8.getActivity()
                .getWindowManager();
        int width_xishu = window_manager.getDefaultDisplay().getWidth();

        int height_xishu = window_manager.getDefaultDisplay().getHeight();

        // Same sizing as above: 1920 px gives 1555 px.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, (height_xishu * 4 / 5 - 1) + 20);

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
     * Same as the BuyAllNewFragmentBeng constructor, but only allNewFragment10 is set and results
     * go to BuyAllNewFragmentPo.
     */
    public MyPopWindowMore(final Context context, final ArrayList<String> tonlistval, final ArrayList<String> yearlistval,
                           final ArrayList<String> hourlistval, final ArrayList<String> otherlistval, BuyAllNewFragmentPo allNewFragment10, final TextView tv, final ImageView more_down) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        this.allNewFragment10 = allNewFragment10;

        View popupWindow_view = LayoutInflater.from(context)
                .inflate(R.layout.my_popwindow, null);


        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        PopAdapter10 adapter = new PopAdapter10();
        listView.setAdapter(adapter);

        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        reset = (TextView) popupWindow_view.findViewById(R.id.reset);
        submit = (TextView) popupWindow_view.findViewById(R.id.submit);

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // Uncheck before clearing, for the same reason as in the first constructor.
                for (int s = 0; s < boxlist.size(); s++) {
                    boxlist.get(s).setChecked(false);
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

                allNewFragment10.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);

                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));

                dismiss();

            }
        });
        WindowManager window_manager = allNewFragment10.getActivity()
                .getWindowManager();
        int width_xishu = window_manager.getDefaultDisplay().getWidth();

        int height_xishu = window_manager.getDefaultDisplay().getHeight();

        // Same sizing as above: 1920 px gives 1555 px.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, (height_xishu * 4 / 5 - 1) + 20);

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
     * Same as the BuyAllNewFragmentBeng constructor, but only allNewFragment5 is set and results
     * go to BuyAllNewFragmentQi.
     */
    public MyPopWindowMore(final Context context, final ArrayList<String> tonlistval, final ArrayList<String> yearlistval,
                           final ArrayList<String> hourlistval, final ArrayList<String> otherlistval, BuyAllNewFragmentQi allNewFragment5, final TextView tv, final ImageView more_down) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        this.allNewFragment5 = allNewFragment5;

        View popupWindow_view = LayoutInflater.from(context)
                .inflate(R.layout.my_popwindow, null);


        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        PopAdapter5 adapter = new PopAdapter5();
        listView.setAdapter(adapter);

        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        reset = (TextView) popupWindow_view.findViewById(R.id.reset);
        submit = (TextView) popupWindow_view.findViewById(R.id.submit);

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // Uncheck before clearing, for the same reason as in the first constructor.
                for (int s = 0; s < boxlist.size(); s++) {
                    boxlist.get(s).setChecked(false);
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

                allNewFragment5.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);

                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));

                dismiss();

            }
        });
        WindowManager window_manager = allNewFragment5.getActivity()
                .getWindowManager();
        int width_xishu = window_manager.getDefaultDisplay().getWidth();

        int height_xishu = window_manager.getDefaultDisplay().getHeight();

        // Same sizing as above: 1920 px gives 1555 px.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, (height_xishu * 4 / 5 - 1) + 20);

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
     * Same as the BuyAllNewFragmentBeng constructor, but only allNewFragment11 is set and results
     * go to BuyAllNewFragmentTan.
     */
    public MyPopWindowMore(final Context context, final ArrayList<String> tonlistval, final ArrayList<String> yearlistval,
                           final ArrayList<String> hourlistval, final ArrayList<String> otherlistval, BuyAllNewFragmentTan allNewFragment11, final TextView tv, final ImageView more_down) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        this.allNewFragment11 = allNewFragment11;

        View popupWindow_view = LayoutInflater.from(context)
                .inflate(R.layout.my_popwindow, null);


        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        PopAdapter11 adapter = new PopAdapter11();
        listView.setAdapter(adapter);

        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        reset = (TextView) popupWindow_view.findViewById(R.id.reset);
        submit = (TextView) popupWindow_view.findViewById(R.id.submit);

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // Uncheck before clearing, for the same reason as in the first constructor.
                for (int s = 0; s < boxlist.size(); s++) {
                    boxlist.get(s).setChecked(false);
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

                allNewFragment11.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);

                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });
        WindowManager window_manager = allNewFragment11.getActivity()
                .getWindowManager();
        int width_xishu = window_manager.getDefaultDisplay().getWidth();

        int height_xishu = window_manager.getDefaultDisplay().getHeight();

        // Same sizing as above: 1920 px gives 1555 px.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, (height_xishu * 4 / 5 - 1) + 20);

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
