/*
 * Builds a drop-down filter: a PopupWindow holding a ListView whose rows each show a title and a
 * grid of CheckBoxes, three per line, and reports the checked keys back to the fragment that
 * opened it. The caller fills index-aligned data through setTitlelist, setMaplist and setArrlist:
 * row n takes its title from titlelist, its keys from arrlist and each key's label from maplist.
 * The selection lives in one ArrayList passed to the constructor, which becomes boxvallist; check
 * listeners add and remove keys in it, reset empties it, and submit hands it to the fragment's
 * showSearch1 before dismissing. The constructor overloads repeat one setup and differ in the
 * fragment type they accept and in whether they take an arrow ImageView to reset.
 */
package com.evtanor.secondhandsinks.window;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.day.AuctionDayListOneFragment;
import com.evtanor.secondhandsinks.auction.day.AuctionDayListTwoFragment;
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

public class MyPopWindowBrand {
    /**
     * Used to inflate every layout and to read colours, drawables and dimensions, both here and
     * inside PopAdapter.
     */
    private Context context;
    /**
     * Created once per constructor around the inflated content view; showAsDropDown and dismiss
     * both act on it.
     */
    private PopupWindow popupWindow;
    private ListView listView;
    private TextView reset;
    private TextView submit;
    /**
     * One title per ListView row; its size is the adapter's row count, so maplist and arrlist must
     * line up with it by index.
     */
    private List<String> titlelist = new ArrayList<String>();
    /**
     * Per row, a map from key to the label shown on that key's CheckBox.
     */
    private List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
    /**
     * CheckBoxes that were checked when built or became checked later, kept so reset can uncheck
     * them. Unchecking does not remove a box, and a rebuilt row adds its preselected boxes again,
     * so entries can repeat.
     */
    private List<CheckBox> boxlist = new ArrayList<CheckBox>();
    /**
     * Per row, the ordered keys to show as CheckBoxes, three per line; each key is also the
     * CheckBox tag and the value stored in the selection.
     */
    private List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();

    /**
     * Sets up the popup for an AuctionDayListOneFragment: inflates my_popwindow, attaches a
     * PopAdapter, wires the reset and submit buttons, and sizes the window from the display
     * height. box becomes the live selection, textView gets its colour restored on every close,
     * and brand_down gets the filter_down drawable on submit and on every close. The fragment must
     * already be attached to an activity, since getActivity() is dereferenced further down.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final AuctionDayListOneFragment fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        // box is stored by reference, not copied, so box and boxvallist are one list: whatever the
        // adapter's check listeners add or remove is exactly what reset clears and submit passes
        // on, and the caller's own reference sees every change.
        boxvallist = box;
        this.auctionDayListOneFragment = fragment;
        // Inflated with a null parent, so nothing from a container shapes the root; the
        // PopupWindow takes its size from the width and height passed to it below.
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        // The adapter reads titlelist, maplist and arrlist from this instance at each call, so
        // rows come from whatever lists the setters last installed, not from the empty lists
        // present at this point.
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        // Reset unchecks the visible selection and empties the selection list but leaves the popup
        // open; nothing reaches the fragment until submit.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Reports the click to the GrowingIO agent before the handler's own work.
                VdsAgent.onClick(this, view);
                // Unchecking a box that is still checked fires its OnCheckedChangeListener, which
                // removes that key from boxvallist; boxes already unchecked fire nothing, because
                // CompoundButton only notifies on a state change. The loop walks boxlist, not box,
                // so those removals do not disturb the iteration.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                // Drops every held CheckBox; getView refills the list as it builds rows and the
                // listeners add boxes as they become checked.
                boxlist.clear();
                // Also empties boxvallist, the same object, which removes keys that had no
                // CheckBox in boxlist, such as keys the caller preselected in rows never built.
                box.clear();
            }
        });
        // Submit hands the selection to the fragment, then closes the window.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // showSearch1 receives the list object itself, the one the check listeners edit,
                // not a snapshot taken here.
                fragment.showSearch1(box);
                // Closing the window runs the dismiss listener set below, which also sets
                // filter_down on brand_down, so the arrow ends in that state whichever of the two
                // calls runs last.
                MyPopWindowBrand.this.dismiss();
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });

        // getActivity() returns null while the fragment is detached, so this line throws unless
        // the popup is built while the fragment is attached.
        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        // Display height in pixels from the activity's window manager; this is the only display
        // value the size below depends on.
        int screenHeight = manager.getDefaultDisplay().getHeight();

        // MATCH_PARENT lets the popup span the full width available to it.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Four fifths of the display height, minus 1, plus 20 pixels. The multiplication runs
        // before the division, so integer truncation happens once: for 1920 pixels, 1920 * 4 =
        // 7680, / 5 = 1536, and 1536 - 1 + 20 = 1555.
        int height = (screenHeight * 4 / 5) - 1 + 20;
        popupWindow = new PopupWindow(contentView, width, height);
        // An empty BitmapDrawable gives the window a non-null background, which PopupWindow needs
        // on older platform versions before outside touches and the back key can close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Runs however the window closes, by submit, an outside touch or the back key, so the
        // header text colour returns to middlezi and the arrow to filter_down even when nothing is
        // submitted.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });
    }

    /**
     * Overload for AuctionDayListTwoFragment, kept in auctionDayListTwoFragment; it repeats the
     * AuctionDayListOneFragment setup step for step, including dismissing before resetting the
     * arrow on submit.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final AuctionDayListTwoFragment fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        boxvallist = box;
        this.auctionDayListTwoFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // boxlist can hold one CheckBox several times, since getView re-adds preselected
                // boxes whenever it rebuilds a row and the listener adds a box on each check;
                // repeated setChecked(false) calls on one box are harmless because only the first
                // changes state.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Called while the popup is still showing, so the fragment receives the selection
                // before the dismiss listener recolours its header.
                fragment.showSearch1(box);
                MyPopWindowBrand.this.dismiss();
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For a 1280-pixel display: 1280 * 4 = 5120, / 5 = 1024, then - 1 + 20 gives a popup 1043
        // pixels tall.
        int height = (screenHeight * 4 / 5) - 1 + 20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });
    }

    /**
     * Overload for BuyAllNewFragmentBeng, kept in allNewFragment6. Its submit handler sets the
     * arrow drawable before dismissing and its dismiss listener resets the arrow before the text
     * colour; the end state matches the auction overloads.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final BuyAllNewFragmentBeng fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        boxvallist = box;
        this.allNewFragment6 = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                // Setting filter_down ahead of dismiss() changes nothing in the end state, because
                // the dismiss listener sets that same drawable again.
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For an 800-pixel display: 3200 / 5 = 640, and the net + 19 gives 659 pixels.
        int height = (screenHeight * 4 / 5) - 1 + 20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The two calls touch different views, so their order has no effect on the result.
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for BuyAllNewFragmentJiao, kept in allNewFragment7; arrow handling follows the Beng
     * overload, arrow first on submit and on dismiss.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final BuyAllNewFragmentJiao fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        // When the caller passes a list that already holds keys, the matching CheckBoxes come up
        // checked, because getView tests boxvallist.contains for every key it lays out.
        boxvallist = box;
        this.allNewFragment7 = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 854 pixels the division truncates: 854 * 4 = 3416, / 5 = 683.2, kept as 683, so the
        // height is 702.
        int height = (screenHeight * 4 / 5) - 1 + 20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for BuyAllNewFragmentPing, kept in allNewFragment8, with the same reset, submit and
     * sizing steps as the Beng and Jiao overloads.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final BuyAllNewFragmentPing fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        boxvallist = box;
        this.allNewFragment8 = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // boxlist.size() is read on each pass, and the listeners fired by
                // setChecked(false) edit only boxvallist, so boxlist keeps its size for the whole
                // loop.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For a 960-pixel display: 3840 / 5 = 768, giving 787 pixels.
        int height = (screenHeight * 4 / 5) - 1 + 20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for BuyAllNewFragmentPo, kept in allNewFragment10.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final BuyAllNewFragmentPo fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        boxvallist = box;
        this.allNewFragment10 = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                // By now the uncheck loop has already removed each key whose box was still
                // checked, so this call only drops keys with no CheckBox in boxlist.
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Multiplying first matters: for 1024 pixels, 4096 / 5 = 819 and the height is 838,
        // whereas dividing first would give 204 * 4 = 816 and a height of 835.
        int height = (screenHeight * 4 / 5) - 1 + 20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for BuyAllNewFragmentQi, kept in allNewFragment5.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final BuyAllNewFragmentQi fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        boxvallist = box;
        this.allNewFragment5 = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Runs inside the click callback on the main thread, so showSearch1 returns before
                // this handler goes on to the arrow and dismiss calls; if it throws, the popup
                // stays open.
                fragment.showSearch1(box);
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // A 1080-pixel display gives 4320 / 5 = 864, so 883 pixels.
        int height = (screenHeight * 4 / 5) - 1 + 20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for BuyAllNewFragmentTan, kept in allNewFragment11.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final BuyAllNewFragmentTan fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        boxvallist = box;
        this.allNewFragment11 = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        // reset and submit are TextViews used as buttons; both ids must exist in my_popwindow, or
        // the setOnClickListener calls below throw NullPointerException.
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 1136 pixels: 4544 / 5 = 908.8, truncated to 908, so 927 pixels.
        int height = (screenHeight * 4 / 5) - 1 + 20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for BuyAllNewFragmentTui, kept in allNewFragment3; unlike the Beng to Tan
     * overloads, its dismiss listener recolours the text before the arrow.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final BuyAllNewFragmentTui fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        boxvallist = box;
        this.allNewFragment3 = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 1184 pixels: 4736 / 5 = 947.2, kept as 947, so 966 pixels.
        int height = (screenHeight * 4 / 5) - 1 + 20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });
    }

    /**
     * Overload for BuyAllNewFragmentWaji, kept in allNewFragment; like the auction overloads,
     * submit dismisses first and resets the arrow afterwards.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final BuyAllNewFragmentWaji fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        boxvallist = box;
        this.allNewFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                // Dismissing before setBackground means the dismiss listener and the next line
                // both set filter_down; the later call wins, with the same drawable either way.
                MyPopWindowBrand.this.dismiss();
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 1200 pixels: 4800 / 5 = 960, so 979 pixels tall.
        int height = (screenHeight * 4 / 5) - 1 + 20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });

    }

    /**
     * Overload for BuyAllNewFragmentWajiNew, kept in allNewFragmentNew; its steps and their order
     * match the BuyAllNewFragmentWaji overload.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final BuyAllNewFragmentWajiNew fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        boxvallist = box;
        this.allNewFragmentNew = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // The GrowingIO agent is told of the reset click first; the unchecking and
                // clearing follow.
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                MyPopWindowBrand.this.dismiss();
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 1232 pixels: 4928 / 5 = 985.6, kept as 985, so 1004 pixels.
        int height = (screenHeight * 4 / 5) - 1 + 20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });

    }

    /**
     * Overload for BuyAllNewFragmentYa, kept in allNewFragment4.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final BuyAllNewFragmentYa fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        boxvallist = box;
        this.allNewFragment4 = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    // Writes each loop index at error level under the tag aaa while the boxes are
                    // unchecked.
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 1334 pixels: 5336 / 5 = 1067.2, kept as 1067, so 1086 pixels.
        int height = (screenHeight * 4 / 5) - 1 + 20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for BuyAllNewFragmentZai, kept in allNewFragment2.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final BuyAllNewFragmentZai fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        boxvallist = box;
        this.allNewFragment2 = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Whatever is checked at this moment is passed, possibly nothing: an empty list
                // reaches showSearch1 if no box was checked or reset was the last action.
                fragment.showSearch1(box);
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 1344 pixels: 5376 / 5 = 1075.2, kept as 1075, so 1094 pixels.
        int height = (screenHeight * 4 / 5) - 1 + 20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });
    }

    /**
     * Overload for BuyAllNewFragmentZi, kept in allNewFragment9.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final BuyAllNewFragmentZi fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        boxvallist = box;
        this.allNewFragment9 = fragment;
        // A fresh content view is inflated for each instance, so every MyPopWindowBrand owns its
        // own ListView, buttons and PopupWindow.
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 1368 pixels: 5472 / 5 = 1094.4, kept as 1094, so 1113 pixels.
        int height = (screenHeight * 4 / 5) - 1 + 20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for ConsignmentBengFragment, kept in consignmentBengFragment.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final ConsignmentBengFragment fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        boxvallist = box;
        this.consignmentBengFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The consignment fragment receives only keys, the CheckBox tags; the labels taken
                // from maplist never leave this class.
                fragment.showSearch1(box);
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 1440 pixels: 5760 / 5 = 1152, so 1171 pixels.
        int height = (screenHeight * 4 / 5) - 1 + 20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for ConsignmentJiaoFragment, kept in consignmentJiaoFragment.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final ConsignmentJiaoFragment fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        boxvallist = box;
        this.consignmentJiaoFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                // Because box is the caller's list, the caller's reference sees it empty right
                // after reset, even if submit is never pressed afterwards.
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 1520 pixels: 6080 / 5 = 1216, so 1235 pixels.
        int height = (screenHeight * 4 / 5) - 1 + 20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for ConsignmentPingFragment, kept in consignmentPingFragment.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final ConsignmentPingFragment fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        boxvallist = box;
        this.consignmentPingFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        // A new PopAdapter per constructor; it has no fields of its own and reads everything from
        // this outer instance.
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 1560 pixels: 6240 / 5 = 1248, so 1267 pixels.
        int height = (screenHeight * 4 / 5) - 1 + 20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for ConsignmentPoFragment, kept in consignmentPoFragment.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final ConsignmentPoFragment fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        boxvallist = box;
        this.consignmentPoFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 1600 pixels: 6400 / 5 = 1280, so 1299 pixels.
        int height = (screenHeight * 4 / 5) - 1 + 20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every close, including an outside touch, so the arrow and header colour
                // return to their closed look even when the selection is abandoned.
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for ConsignmentQiFragment, kept in consignmentQiFragment.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final ConsignmentQiFragment fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        boxvallist = box;
        this.consignmentQiFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        // Lets the list take focus inside the popup, which showAsDropDown later makes focusable.
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 1680 pixels: 6720 / 5 = 1344, so 1363 pixels.
        int height = (screenHeight * 4 / 5) - 1 + 20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for ConsignmentTanFragment, kept in consignmentTanFragment.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final ConsignmentTanFragment fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        boxvallist = box;
        this.consignmentTanFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                // Reset sends nothing to the fragment; it learns of the emptied selection only on
                // the next submit or by reading the shared list.
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 1776 pixels: 7104 / 5 = 1420.8, kept as 1420, so 1439 pixels.
        int height = (screenHeight * 4 / 5) - 1 + 20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for ConsignmentTuiFragment, kept in consignmentTuiFragment; its dismiss listener
     * recolours the text before resetting the arrow.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final ConsignmentTuiFragment fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        boxvallist = box;
        this.consignmentTuiFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 1794 pixels: 7176 / 5 = 1435.2, kept as 1435, so 1454 pixels.
        int height = (screenHeight * 4 / 5) - 1 + 20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });
    }

    /**
     * Overload for ConsignmentWajiFragment, kept in consignmentWajiFragment; submit dismisses
     * before setting the arrow, the order the auction overloads use.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final ConsignmentWajiFragment fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        boxvallist = box;
        this.consignmentWajiFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                MyPopWindowBrand.this.dismiss();
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 1812 pixels: 7248 / 5 = 1449.6, kept as 1449, so 1468 pixels.
        int height = (screenHeight * 4 / 5) - 1 + 20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });
    }

    /**
     * Overload for ConsignmentYaFragment, kept in consignmentYaFragment.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final ConsignmentYaFragment fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        boxvallist = box;
        this.consignmentYaFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Only boxes built or checked since the last reset are in boxlist, because every
                // reset ends by clearing it.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 2040 pixels: 8160 / 5 = 1632, so 1651 pixels.
        int height = (screenHeight * 4 / 5) - 1 + 20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for ConsignmentZaiFragment, kept in consignmentZaiFragment; its dismiss listener
     * sets the text colour first.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final ConsignmentZaiFragment fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        boxvallist = box;
        this.consignmentZaiFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 2160 pixels: 8640 / 5 = 1728, so 1747 pixels.
        int height = (screenHeight * 4 / 5) - 1 + 20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });
    }

    /**
     * Overload for ConsignmentZiFragment, kept in consignmentZiFragment.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final ConsignmentZiFragment fragment, final TextView textView,
                            final ImageView brand_down) {
        this.context = context;
        boxvallist = box;
        this.consignmentZiFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The unspaced - 1+20 evaluates the same as elsewhere: for 2220 pixels, 8880 / 5 = 1776,
        // so 1795 pixels.
        int height = (screenHeight * 4 / 5) - 1+20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                brand_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for BuyBengFragment, kept in buyBengFragment. This and the other wantbuy overloads
     * take no arrow ImageView: submit only calls showSearch1 and dismisses, and the dismiss
     * listener only restores the header text colour.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final BuyBengFragment fragment, final TextView textView) {
        this.context = context;
        boxvallist = box;
        this.buyBengFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                // With no arrow to reset, closing the window is the last step; the dismiss
                // listener takes care of the header colour.
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 2240 pixels: 8960 / 5 = 1792, so 1811 pixels.
        int height = (screenHeight * 4 / 5) - 1+20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only the colour is restored; no other view is touched when this popup closes.
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

    /**
     * Overload for BuyJiaoFragment, kept in buyJiaoFragment.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final BuyJiaoFragment fragment, final TextView textView) {
        this.context = context;
        boxvallist = box;
        this.buyJiaoFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                // Clearing box here and the unchecks above leave the list empty, so a submit
                // straight after reset passes an empty list.
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 2280 pixels: 9120 / 5 = 1824, so 1843 pixels.
        int height = (screenHeight * 4 / 5) - 1+20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for BuyOtherFragment, kept in buyOtherFragment.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final BuyOtherFragment fragment, final TextView textView) {
        this.context = context;
        boxvallist = box;
        this.buyOtherFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // If showSearch1 throws, the next line is skipped and the popup stays open with
                // its selection intact.
                fragment.showSearch1(box);
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 2340 pixels: 9360 / 5 = 1872, so 1891 pixels.
        int height = (screenHeight * 4 / 5) - 1+20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for BuyPingFragment, kept in buyPingFragment.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final BuyPingFragment fragment, final TextView textView) {
        this.context = context;
        boxvallist = box;
        this.buyPingFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        // Focus settings match the other overloads; the popup itself becomes focusable only in
        // showAsDropDown.
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 2392 pixels: 9568 / 5 = 1913.6, kept as 1913, so 1932 pixels.
        int height = (screenHeight * 4 / 5) - 1+20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for BuyPoFragment, kept in buyPoFragment.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final BuyPoFragment fragment, final TextView textView) {
        this.context = context;
        boxvallist = box;
        this.buyPoFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 2400 pixels: 9600 / 5 = 1920, so 1939 pixels.
        int height = (screenHeight * 4 / 5) - 1+20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The colour resource is looked up on each close through the context given at
                // construction.
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for BuyQiFragment, kept in buyQiFragment.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final BuyQiFragment fragment, final TextView textView) {
        this.context = context;
        boxvallist = box;
        this.buyQiFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 2560 pixels: 10240 / 5 = 2048, so 2067 pixels.
        int height = (screenHeight * 4 / 5) - 1+20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for BuyTanFragment, kept in buyTanFragment.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final BuyTanFragment fragment, final TextView textView) {
        this.context = context;
        boxvallist = box;
        this.buyTanFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 2712 pixels: 10848 / 5 = 2169.6, kept as 2169, so 2188 pixels.
        int height = (screenHeight * 4 / 5) - 1+20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for BuyTuiFragment, kept in buyTuiFragment.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final BuyTuiFragment fragment, final TextView textView) {
        this.context = context;
        boxvallist = box;
        this.buyTuiFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 2880 pixels: 11520 / 5 = 2304, so 2323 pixels.
        int height = (screenHeight * 4 / 5) - 1+20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for BuyWaJiFragment, kept in buyWaJiFragment.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final BuyWaJiFragment fragment, final TextView textView) {
        this.context = context;
        boxvallist = box;
        this.buyWaJiFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 3040 pixels: 12160 / 5 = 2432, so 2451 pixels.
        int height = (screenHeight * 4 / 5) - 1+20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for BuyYaFragment, kept in buyYaFragment.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final BuyYaFragment fragment, final TextView textView) {
        this.context = context;
        boxvallist = box;
        this.buyYaFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 3120 pixels: 12480 / 5 = 2496, so 2515 pixels.
        int height = (screenHeight * 4 / 5) - 1+20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for BuyZaiFragment, kept in buyZaiFragment.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final BuyZaiFragment fragment, final TextView textView) {
        this.context = context;
        boxvallist = box;
        this.buyZaiFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For 3200 pixels: 12800 / 5 = 2560, so 2579 pixels.
        int height = (screenHeight * 4 / 5) - 1+20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for BuyZiFragment, kept in buyZiFragment.
     */
    public MyPopWindowBrand(Context context, final ArrayList<String> box, final BuyZiFragment fragment, final TextView textView) {
        this.context = context;
        boxvallist = box;
        this.buyZiFragment = fragment;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) contentView.findViewById(R.id.reset);
        submit = (TextView) contentView.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                box.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fragment.showSearch1(box);
                MyPopWindowBrand.this.dismiss();
            }
        });

        WindowManager manager = fragment.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Small displays follow the same rule: 720 pixels gives 2880 / 5 = 576, so 595, and 480
        // pixels gives 384 + 19 = 403.
        int height = (screenHeight * 4 / 5) - 1+20;
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Installs a row click listener on the inner ListView; positions match titlelist indices, and
     * since getItem returns null the position is all the listener has to go on.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Shows the popup below parent, then makes it focusable and closable by outside touches.
     */
    public void showAsDropDown(View parent) {

        // Goes through the GrowingIO VdsAgent wrapper around PopupWindow.showAsDropDown, with a
        // 10-pixel horizontal offset and the popmenu_yoff dimension as the vertical offset.
        VdsAgent.showAsDropDown(popupWindow, parent, 10, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
        // These flags are set after the window is already showing; PopupWindow applies such
        // changes to a showing window only on update(), hence the call at the end.
        popupWindow.setFocusable(true);
        // Together with the background set in the constructor, a touch outside the window closes
        // it and runs the constructor's dismiss listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    /**
     * Closing through this method also runs the dismiss listener each constructor installs; submit
     * calls it after showSearch1.
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Returns the live list, so a caller can fill it in place instead of calling setTitlelist.
     */
    public List<String> getTitlelist() {
        return titlelist;
    }

    /**
     * Replaces the row titles; the adapter reads this field at each call, so its size is the row
     * count from then on. It must line up by index with maplist and arrlist.
     */
    public void setTitlelist(List<String> titlelist) {
        this.titlelist = titlelist;
    }

    /**
     * Returns the live list of per-row key-to-label maps.
     */
    public List<Map<String, String>> getMaplist() {
        return maplist;
    }

    /**
     * Replaces the per-row label maps; entry n must hold a label for every key in arrlist entry n,
     * or those CheckBoxes get no text.
     */
    public void setMaplist(List<Map<String, String>> maplist) {
        this.maplist = maplist;
    }

    /**
     * Returns the live list of per-row key lists.
     */
    public List<ArrayList<String>> getArrlist() {
        return arrlist;
    }

    /**
     * Replaces the per-row key lists; entry n decides how many CheckBoxes row n gets and which
     * keys they stand for.
     */
    public void setArrlist(List<ArrayList<String>> arrlist) {
        this.arrlist = arrlist;
    }

    /**
     * Builds one ListView row per titlelist entry: a title over a column of line layouts, each
     * line holding up to three CheckBoxes for consecutive keys of arrlist.get(position). Each box
     * is tagged with its key, labelled from maplist.get(position), starts checked when boxvallist
     * already holds the key, and from then on writes check changes straight into boxvallist and
     * boxlist.
     */
    private final class PopAdapter extends BaseAdapter {

        /**
         * The count follows titlelist alone, so maplist and arrlist need at least as many entries,
         * or getView throws IndexOutOfBoundsException for the missing positions.
         */
        @Override
        public int getCount() {
            return titlelist.size();
        }

        /**
         * No item object is exposed; ListView.getItemAtPosition returns null for every row.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        /**
         * The position doubles as the id, so an id names the same row only while titlelist keeps
         * its order.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * convertView is ignored and a new row is inflated on every call, so each call creates
         * fresh CheckBoxes and listeners, and boxes that start checked are appended to boxlist
         * again whenever a row is rebuilt.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow_item, null);
            // The holder is stored as the row's tag and keeps the two views looked up below: the
            // title and the container that line layouts are appended to.
            ViewHolder holder = new ViewHolder();
            view.setTag(holder);
            holder.topbar_title = (TextView) view.findViewById(R.id.topbar_title);
            holder.girdLine = (LinearLayout) view.findViewById(R.id.girdLine);
            holder.topbar_title.setText(titlelist.get(position));
                // Steps three keys at a time, one line layout per step. With 7 keys the loop runs
                // for i = 0, 3 and 6, giving three lines, the last holding only key 6; with 0 keys
                // no line is added and the row shows just its title.
                for (int i = 0; i < arrlist.get(position).size(); i += 3) {
                    LinearLayout linelayout;
                    // One device model, matched by exact string, gets my_popwindow_line_1; every
                    // other model gets my_popwindow_line. Both layouts must provide checkbox,
                    // checkbox1 and checkbox2.
                    if(SHSApplication.getInstance().MODEL.equals("SCH-N719"))
                        linelayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line_1, null);
                    else
                        linelayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line, null);
                    // The first slot is always filled, because the loop guard already ensures i is
                    // a valid key index.
                    final CheckBox checkBox = (CheckBox) linelayout.findViewById(R.id.checkbox);
                    // The label is looked up by key; a key missing from the map yields null, and
                    // the box shows no text.
                    checkBox.setText(maplist.get(position).get(arrlist.get(position).get(i)));
                    // The key itself becomes the tag; the listener reads it back with toString(),
                    // so the selection holds keys, never labels.
                    checkBox.setTag(arrlist.get(position).get(i));
                    // setChecked(true) runs before the listener is attached, so restoring a saved
                    // selection does not add the key to boxvallist a second time.
                    if (boxvallist.contains(arrlist.get(position).get(i))) {
                        checkBox.setChecked(true);
                        boxlist.add(checkBox);
                    }
                    // Keeps boxvallist in step with this box from here on; a checked box is also
                    // added to boxlist so reset can find it.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        @Instrumented
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // Reports the check change to the GrowingIO agent before the selection
                            // is updated.
                            VdsAgent.onCheckedChanged(this, compoundButton, b);
                            if (b) {
                                boxlist.add(checkBox);
                                // Adds one occurrence of the key per transition to checked; the
                                // matching uncheck removes one, so repeated toggling leaves the
                                // count unchanged.
                                boxvallist.add(compoundButton.getTag().toString());

                            } else {
                                // ArrayList.remove(Object) deletes the first equal String, undoing
                                // one earlier add. The CheckBox stays in boxlist; reset later
                                // calls setChecked(false) on it, which changes nothing since it is
                                // already unchecked.
                                boxvallist.remove(compoundButton.getTag().toString());

                            }
                        }
                    });

                    final CheckBox checkBox1 = (CheckBox) linelayout.findViewById(R.id.checkbox1);
                    // (i + 1) > size - 1 means there is no key at i + 1. With 7 keys and i = 6, 7
                    // > 6, so checkbox1 is hidden; INVISIBLE keeps its space in the line layout.
                    if ((i + 1) > arrlist.get(position).size() - 1) {
                        checkBox1.setVisibility(View.INVISIBLE);
                    } else {
                        // Same labelling, tagging and preselection steps as the first slot,
                        // applied to key i + 1.
                        checkBox1.setText(maplist.get(position).get(arrlist.get(position).get(i + 1)));
                        checkBox1.setTag(arrlist.get(position).get(i + 1));
                        if (boxvallist.contains(arrlist.get(position).get(i + 1))) {
                            checkBox1.setChecked(true);
                            boxlist.add(checkBox1);
                        }

                        // Writes this box's check changes into boxvallist and boxlist, in the same
                        // way as the first slot's listener.
                        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            @Instrumented
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                VdsAgent.onCheckedChanged(this, compoundButton, b);
                                if (b) {
                                    boxlist.add(checkBox1);
                                    boxvallist.add(compoundButton.getTag().toString());

                                } else {
                                    boxvallist.remove(compoundButton.getTag().toString());

                                }
                            }
                        });
                    }

                    final CheckBox checkBox2 = (CheckBox) linelayout.findViewById(R.id.checkbox2);
                    // Same test for the third slot. With 8 keys and i = 6, 8 > 7 hides checkbox2,
                    // while 7 > 7 is false, so checkbox1 still shows key 7.
                    if ((i + 2) > arrlist.get(position).size() - 1) {
                        checkBox2.setVisibility(View.INVISIBLE);
                    } else {
                        // Same labelling, tagging and preselection steps, applied to key i + 2.
                        checkBox2.setText(maplist.get(position).get(arrlist.get(position).get(i + 2)));
                        checkBox2.setTag(arrlist.get(position).get(i + 2));
                        if (boxvallist.contains(arrlist.get(position).get(i + 2))) {
                            checkBox2.setChecked(true);
                            boxlist.add(checkBox2);
                        }
                        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            @Instrumented
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                VdsAgent.onCheckedChanged(this, compoundButton, b);
                                if (b) {
                                    boxlist.add(checkBox2);
                                    boxvallist.add(compoundButton.getTag().toString());

                                } else {
                                    boxvallist.remove(compoundButton.getTag().toString());

                                }
                            }
                        });
                    }

                    // The line goes into this row's girdLine container; since the row view is new
                    // on every call, lines never pile up across getView calls.
                    holder.girdLine.addView(linelayout);
                }
            return view;
        }

        /**
         * Holds the title view and the container that receives the line layouts for one row.
         */
        private final class ViewHolder {
            LinearLayout girdLine;
            TextView topbar_title;
        }

    }

    /**
     * Each constructor stores its fragment in the single field of that type; for any one instance
     * every other fragment field stays null.
     */
    private AuctionDayListOneFragment auctionDayListOneFragment;
    private AuctionDayListTwoFragment auctionDayListTwoFragment;
    private BuyAllNewFragmentWaji allNewFragment;
    private BuyAllNewFragmentWajiNew allNewFragmentNew;
    private BuyAllNewFragmentZai allNewFragment2;
    private BuyAllNewFragmentTui allNewFragment3;
    private BuyAllNewFragmentYa allNewFragment4;
    private BuyAllNewFragmentQi allNewFragment5;
    private BuyAllNewFragmentBeng allNewFragment6;
    private BuyAllNewFragmentJiao allNewFragment7;
    private BuyAllNewFragmentPing allNewFragment8;
    private BuyAllNewFragmentZi allNewFragment9;
    private BuyAllNewFragmentPo allNewFragment10;
    private BuyAllNewFragmentTan allNewFragment11;

    /**
     * wantbuy fragments, filled by the overloads that take no arrow ImageView.
     */
    private BuyZiFragment buyZiFragment;
    private BuyZaiFragment buyZaiFragment;
    private BuyPingFragment buyPingFragment;
    private BuyOtherFragment buyOtherFragment;
    private BuyJiaoFragment buyJiaoFragment;
    private BuyBengFragment buyBengFragment;
    private BuyYaFragment buyYaFragment;
    private BuyWaJiFragment buyWaJiFragment;
    private BuyTuiFragment buyTuiFragment;
    private BuyTanFragment buyTanFragment;
    private BuyQiFragment buyQiFragment;
    private BuyPoFragment buyPoFragment;

    /**
     * Consignment fragments, filled by overloads that also take the brand_down arrow.
     */
    private ConsignmentBengFragment consignmentBengFragment;
    private ConsignmentJiaoFragment consignmentJiaoFragment;
    private ConsignmentPingFragment consignmentPingFragment;
    private ConsignmentPoFragment consignmentPoFragment;
    private ConsignmentQiFragment consignmentQiFragment;
    private ConsignmentTanFragment consignmentTanFragment;
    private ConsignmentTuiFragment consignmentTuiFragment;
    private ConsignmentWajiFragment consignmentWajiFragment;
    private ConsignmentYaFragment consignmentYaFragment;
    private ConsignmentZaiFragment consignmentZaiFragment;
    private ConsignmentZiFragment consignmentZiFragment;

    /**
     * The selection as a list of keys. Every constructor replaces this initial empty list with the
     * caller's box, so after construction it is always the caller's own list object.
     */
    private ArrayList<String> boxvallist = new ArrayList<String>();
}
