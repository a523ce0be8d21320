/*
 * Builds a drop-down filter panel inside a PopupWindow: a list of titled sections, each laid out
 * as rows of up to three check boxes, plus reset and submit buttons. The caller fills the title,
 * key and label lists through the setters and then calls showAsDropDown; PopAdapter reads those
 * lists on demand to build each section. The selection is held as option keys in boxvallist, which
 * is the caller's own ArrayList, and check box listeners add or remove keys as boxes change.
 * Submit hands that same list to the bound fragment's showSearch and dismisses the popup; reset
 * unticks the tracked boxes and empties the list. The constructors share one layout and behaviour
 * and vary by the fragment type that receives the selection; the five-argument ones also restore
 * an arrow ImageView on submit and on dismiss.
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
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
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
 * Each instance owns one popup window, its list view and adapter, and the selection lists that the
 * adapter and the button listeners share; nothing here is static.
 */
public class MyPopWindowProductType {

    /**
     * List inside the inflated my_popwindow layout; it holds one row per section, its adapter is a
     * PopAdapter, and setOnItemClickListener forwards to it.
     */
    private ListView listView;
    /**
     * Assigned near the end of whichever constructor runs; showAsDropDown and dismiss both
     * dereference it, and the dismiss listener attached to it restores the caller's title and
     * arrow.
     */
    private PopupWindow popupWindow;
    /**
     * Used to inflate the panel and its rows, to resolve the popmenu_yoff offset, and to fetch the
     * colour and drawable restored on submit and dismiss.
     */
    private Context context;
    /**
     * Each constructor assigns exactly one of the fragment fields by its parameter type, and the
     * others stay null. The submit listeners call showSearch through the captured final parameter,
     * which shadows the field of the same name.
     */
    private BuyAllNewFragmentWaji allNewFragment;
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
    private BuyAllNewFragmentWajiNew allNewFragmentNew;
    /**
     * Starts as an empty list, but every constructor replaces it with the caller's list. Ticks and
     * reset therefore change the caller's list in place, and submit passes this same instance to
     * showSearch. A key is appended once per tick event and removed by first occurrence on untick.
     */
    private ArrayList<String> boxvallist = new ArrayList<String>();
    /**
     * Both are looked up in the inflated my_popwindow view and wired in each constructor before
     * the popup is created.
     */
    private TextView reset, submit;

    /**
     * One of these is set when a constructor taking a consignment fragment runs; its showSearch
     * receives the selection on submit.
     */
    private ConsignmentWajiFragment consignmentWajiFragment;
    private ConsignmentZaiFragment consignmentZaiFragment;
    private ConsignmentTuiFragment consignmentTuiFragment;
    private ConsignmentYaFragment consignmentYaFragment;
    private ConsignmentQiFragment consignmentQiFragment;
    private ConsignmentBengFragment consignmentBengFragment;
    private ConsignmentJiaoFragment consignmentJiaoFragment;
    private ConsignmentPingFragment consignmentPingFragment;
    private ConsignmentZiFragment consignmentZiFragment;
    private ConsignmentPoFragment consignmentPoFragment;
    private ConsignmentTanFragment consignmentTanFragment;

    /**
     * Bindings for the four-argument constructors, which take no arrow ImageView; their submit and
     * dismiss only touch the fragment and the title text.
     */
    private BuyWaJiFragment buyWaJiFragment;
    private BuyZaiFragment buyZaiFragment;
    private BuyTuiFragment buyTuiFragment;
    private BuyYaFragment buyYaFragment;
    private BuyQiFragment buyQiFragment;
    private BuyBengFragment buyBengFragment;
    private BuyJiaoFragment buyJiaoFragment;
    private BuyPingFragment buyPingFragment;
    private BuyZiFragment buyZiFragment;
    private BuyPoFragment buyPoFragment;
    private BuyOtherFragment buyOtherFragment;
    private BuyTanFragment buyTanFragment;

    /**
     * Per section, a map from option key to the label shown on its check box; indexed by the same
     * position as titlelist and arrlist.
     */
    private List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
    /**
     * Per section, the ordered option keys. PopAdapter lays them out three per line, so keys 0, 1
     * and 2 share the first line, keys 3, 4 and 5 the second, and so on.
     */
    private List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
    /**
     * Section titles; its size is the adapter's count, so arrlist and maplist need at least as
     * many entries, or getView throws IndexOutOfBoundsException for the extra positions.
     */
    private List<String> titlelist = new ArrayList<String>();
    /**
     * Check boxes ticked either by restore in getView or by the user; reset walks this list to
     * untick them. Boxes are appended on each tick and not removed on untick, and getView builds
     * fresh boxes whenever a section row is rebuilt, so entries can repeat or refer to views no
     * longer shown.
     */
    private List<CheckBox> boxlist = new ArrayList<CheckBox>();


    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final BuyAllNewFragmentBeng allNewFragment6, final TextView tv, final ImageView proType_down) {
        // The context inflates the panel here and the section rows later in PopAdapter, and
        // supplies the resources read on submit and dismiss.
        this.context = context;
        // The caller's list is kept itself, not copied, so keys already in it make their boxes
        // appear ticked when their section is built.
        this.boxvallist = boxvallist;
        this.allNewFragment6 = allNewFragment6;
        // Inflated with a null parent because the view becomes the popup's content rather than a
        // child in an existing view tree.
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        // The adapter reads titlelist, arrlist and maplist on every call, so lists supplied
        // through the setters after construction are still picked up when the list is first laid
        // out.
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticking fires each box's listener, which removes that box's key from
                // boxvallist. The clear after the loop also drops keys whose boxes were never
                // built, for example a key in a section that was never scrolled into view.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                // Emptying boxlist stops a later reset from revisiting these boxes; boxes ticked
                // afterwards are added again by their own listeners.
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live selection list goes to the fragment, not a copy. The arrow drawable is
                // set before dismiss, and dismiss then fires the OnDismissListener, which sets it
                // again together with the title colour.
                allNewFragment6.showSearch(boxvallist);
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        // The fragment must be attached here: getActivity() returning null would make this line
        // throw NullPointerException during construction.
        WindowManager wm = allNewFragment6.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // Height is four fifths of the display height in pixels, with integer division, then minus
        // 1 and plus 20; a 1920-pixel display gives 1920*4/5 = 1536, then 1535 + 20 = 1555.
        int height = wm.getDefaultDisplay().getHeight();
        // FILL_PARENT width spans the window; the popup is sized once here and does not follow
        // later display changes.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Runs however the popup closes, whether through submit, an outside tap or the back key,
        // and puts the arrow drawable and the title text colour back to their resting values.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final BuyAllNewFragmentJiao allNewFragment7, final TextView tv, final ImageView proType_down) {
        // Same construction as the BuyAllNewFragmentBeng variant; here the submit target is the
        // BuyAllNewFragmentJiao instance.
        this.context = context;
        this.boxvallist = boxvallist;
        this.allNewFragment7 = allNewFragment7;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        // The list view comes from the freshly inflated layout, so each popup instance has its own
        // list and adapter.
        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each pass unticks one tracked box. A box listed twice is unticked twice, and the
                // second call does nothing because the checked state does not change, so its
                // listener does not fire again.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showSearch receives the same ArrayList the caller passed to the constructor, so
                // the caller's list already holds the keys.
                allNewFragment7.showSearch(boxvallist);
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        // Display size comes from the fragment's activity window manager rather than from the
        // context passed in.
        WindowManager wm = allNewFragment7.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // With integer math, a 1280-pixel display gives 1280*4/5 = 1024, then 1023 + 20 = 1043
        // pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The arrow drawable is restored first, then the title colour; the order has no
                // effect on the result.
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final BuyAllNewFragmentPing allNewFragment8, final TextView tv, final ImageView proType_down) {
        // Built like the other BuyAllNewFragment variants; submit goes to the
        // BuyAllNewFragmentPing instance.
        this.context = context;
        this.boxvallist = boxvallist;
        this.allNewFragment8 = allNewFragment8;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        // A new PopAdapter per instance; its getView rebuilds section rows from the shared lists
        // each time they are requested.
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Iterates by index over boxlist while untick listeners change only boxvallist, so
                // boxlist's size stays fixed during the loop.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called before the arrow is reset and before dismiss, so the fragment sees the
                // selection while the popup is still open.
                allNewFragment8.showSearch(boxvallist);
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        WindowManager wm = allNewFragment8.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // An 800-pixel display gives 800*4/5 = 640, then 639 + 20 = 659 pixels of height.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The same listener is triggered by submit's own dismiss call, so the arrow is set twice
        // on that path.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final BuyAllNewFragmentPo allNewFragment10, final TextView tv, final ImageView proType_down) {
        // Built like the other BuyAllNewFragment variants; submit goes to the BuyAllNewFragmentPo
        // instance.
        this.context = context;
        this.boxvallist = boxvallist;
        this.allNewFragment10 = allNewFragment10;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset does not dismiss the popup; the unticked boxes stay visible for a new
                // choice.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                // Clears the caller's list as well, since it is the same instance.
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list may be empty here if nothing was ticked or reset was pressed last; it
                // is passed through unchanged.
                allNewFragment10.showSearch(boxvallist);
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        WindowManager wm = allNewFragment10.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 2560-pixel display gives 2560*4/5 = 2048, then 2047 + 20 = 2067 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Only visual state is restored on dismiss; the selection in boxvallist is kept for the
        // next time a section is built.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final BuyAllNewFragmentQi allNewFragment5, final TextView tv, final ImageView proType_down) {
        // Built like the other BuyAllNewFragment variants; submit goes to the BuyAllNewFragmentQi
        // instance.
        this.context = context;
        this.boxvallist = boxvallist;
        this.allNewFragment5 = allNewFragment5;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        // Until the setters supply titles, getCount returns 0 and the list shows no sections.
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Boxes of sections rebuilt by getView can appear here more than once; repeated
                // unticks are harmless because the state no longer changes.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment gets the list before dismiss runs, so anything it reads
                // synchronously reflects the current ticks.
                allNewFragment5.showSearch(boxvallist);
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        WindowManager wm = allNewFragment5.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 1080-pixel display gives 1080*4/5 = 864, then 863 + 20 = 883 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Restores the arrow drawable and title colour passed in by the caller; both views belong
        // to the caller's layout.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final BuyAllNewFragmentTan allNewFragment11, final TextView tv, final ImageView proType_down) {
        // Built like the other BuyAllNewFragment variants; submit goes to the BuyAllNewFragmentTan
        // instance.
        this.context = context;
        this.boxvallist = boxvallist;
        this.allNewFragment11 = allNewFragment11;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        // The adapter is an inner class, so it reads this instance's lists and context directly.
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticking here goes through the same listener a user untick does, so the key
                // removal logic lives only in getView.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over keys, not labels; labels exist only in maplist and on the check
                // boxes.
                allNewFragment11.showSearch(boxvallist);
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        WindowManager wm = allNewFragment11.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 2340-pixel display gives 2340*4/5 = 1872, then 1871 + 20 = 1891 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Fires after submit's dismiss call as well as on outside taps, so the arrow ends in the
        // filter_down state on every close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final BuyAllNewFragmentTui allNewFragment3, final TextView tv, final ImageView proType_down) {
        // Built like the other BuyAllNewFragment variants; submit goes to the BuyAllNewFragmentTui
        // instance.
        this.context = context;
        this.boxvallist = boxvallist;
        this.allNewFragment3 = allNewFragment3;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After this loop every tracked box shows unticked, but boxes never ticked are not
                // in boxlist and are unaffected because they were already unticked.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment receives the shared list; if it keeps a reference, later ticks in
                // this popup change what it holds.
                allNewFragment3.showSearch(boxvallist);
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        WindowManager wm = allNewFragment3.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 960-pixel display gives 960*4/5 = 768, then 767 + 20 = 787 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Here the title colour is restored before the arrow drawable; the end state is
                // the same as in the variants that use the other order.
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final BuyAllNewFragmentWaji allNewFragment, final TextView tv, final ImageView proType_down) {
        // Built like the other BuyAllNewFragment variants; submit goes to the
        // BuyAllNewFragmentWaji instance.
        this.context = context;
        this.boxvallist = boxvallist;
        this.allNewFragment = allNewFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each box unticked here removes its own key through its listener before the list
                // is cleared.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit does not copy or deduplicate the keys; the list arrives exactly as the
                // listeners left it.
                allNewFragment.showSearch(boxvallist);
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        WindowManager wm = allNewFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 1440-pixel display gives 1440*4/5 = 1152, then 1151 + 20 = 1171 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the title text colour and arrow drawable after any kind of dismissal.
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final BuyAllNewFragmentWajiNew allNewFragmentNew, final TextView tv, final ImageView proType_down) {
        // Built like the other BuyAllNewFragment variants; submit goes to the
        // BuyAllNewFragmentWajiNew instance, stored in allNewFragmentNew.
        this.context = context;
        this.boxvallist = boxvallist;
        this.allNewFragmentNew = allNewFragmentNew;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracked boxes are unticked in the order they were ticked or restored.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit closes the popup right after handing over the list, so a second submit
                // needs the popup shown again.
                allNewFragmentNew.showSearch(boxvallist);
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        WindowManager wm = allNewFragmentNew.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 720-pixel display gives 720*4/5 = 576, then 575 + 20 = 595 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Colour first, then arrow; both come from the context's resources.
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final BuyAllNewFragmentYa allNewFragment4, final TextView tv, final ImageView proType_down) {
        // Built like the other BuyAllNewFragment variants; submit goes to the BuyAllNewFragmentYa
        // instance.
        this.context = context;
        this.boxvallist = boxvallist;
        this.allNewFragment4 = allNewFragment4;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Iterates the boxes collected since the last reset; boxlist grows again as boxes
                // are ticked or restored.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showSearch receives the key list; the drawable reset and dismiss follow in that
                // order.
                allNewFragment4.showSearch(boxvallist);
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        WindowManager wm = allNewFragment4.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 2400-pixel display gives 2400*4/5 = 1920, then 1919 + 20 = 1939 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Shared dismiss handling for outside taps and submit.
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final BuyAllNewFragmentZai allNewFragment2, final TextView tv, final ImageView proType_down) {
        // Built like the other BuyAllNewFragment variants; submit goes to the BuyAllNewFragmentZai
        // instance.
        this.context = context;
        this.boxvallist = boxvallist;
        this.allNewFragment2 = allNewFragment2;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticking a box whose key appears twice in boxvallist removes only one copy; the
                // clear afterwards removes the rest.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment gets the selection first; dismiss then triggers the listener below.
                allNewFragment2.showSearch(boxvallist);
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        WindowManager wm = allNewFragment2.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // An 854-pixel display gives 854*4 = 3416, divided by 5 is 683 after truncation, then 682
        // + 20 = 702 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores caller views only; the popup's own views are left as they are.
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final BuyAllNewFragmentZi allNewFragment9, final TextView tv, final ImageView proType_down) {
        // Built like the other BuyAllNewFragment variants; submit goes to the BuyAllNewFragmentZi
        // instance.
        this.context = context;
        this.boxvallist = boxvallist;
        this.allNewFragment9 = allNewFragment9;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Untick listeners call remove on boxvallist, which does nothing when the key is
                // already gone.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same selection list instance as the caller's, handed over before the popup
                // closes.
                allNewFragment9.showSearch(boxvallist);
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        WindowManager wm = allNewFragment9.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 1024-pixel display gives 4096/5 = 819 after truncation, then 818 + 20 = 838 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Arrow drawable, then title colour, restored on every dismissal.
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }




    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final ConsignmentBengFragment consignmentBengFragment, final TextView tv, final ImageView proType_down) {
        // Same construction as the BuyAllNewFragment variants; submit goes to the
        // ConsignmentBengFragment instance.
        this.context = context;
        this.boxvallist = boxvallist;
        this.consignmentBengFragment = consignmentBengFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        // The adapter draws sections from titlelist, arrlist and maplist, which the caller
        // supplies through the setters.
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each untick here fires the box's listener and removes its key from the shared
                // list.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The consignment fragment receives the caller's own list, after which the arrow
                // is reset and the popup dismissed.
                consignmentBengFragment.showSearch(boxvallist);
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        WindowManager wm = consignmentBengFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 1334-pixel display gives 5336/5 = 1067 after truncation, then 1066 + 20 = 1086 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Runs on every close and restores the arrow drawable and title colour.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final ConsignmentJiaoFragment consignmentJiaoFragment, final TextView tv, final ImageView proType_down) {
        // Same construction as the other consignment variants; submit goes to the
        // ConsignmentJiaoFragment instance.
        this.context = context;
        this.boxvallist = boxvallist;
        this.consignmentJiaoFragment = consignmentJiaoFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loop bound is read each pass, but listeners do not change boxlist, so the count
                // stays the same throughout.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is passed as is; an empty list means no option is ticked.
                consignmentJiaoFragment.showSearch(boxvallist);
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        WindowManager wm = consignmentJiaoFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 2160-pixel display gives 2160*4/5 = 1728, then 1727 + 20 = 1747 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Same restore on outside tap, back key or submit.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final ConsignmentPingFragment consignmentPingFragment, final TextView tv, final ImageView proType_down) {
        // Same construction as the other consignment variants; submit goes to the
        // ConsignmentPingFragment instance.
        this.context = context;
        this.boxvallist = boxvallist;
        this.consignmentPingFragment = consignmentPingFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Boxes appended more than once are unticked again without effect.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit does not clear the selection; the keys stay in the caller's list for the
                // next time the popup is built.
                consignmentPingFragment.showSearch(boxvallist);
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        WindowManager wm = consignmentPingFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 1600-pixel display gives 1600*4/5 = 1280, then 1279 + 20 = 1299 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Dismissal restores only the caller's arrow and title views.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final ConsignmentPoFragment consignmentPoFragment, final TextView tv, final ImageView proType_down) {
        // Same construction as the other consignment variants; submit goes to the
        // ConsignmentPoFragment instance.
        this.context = context;
        this.boxvallist = boxvallist;
        this.consignmentPoFragment = consignmentPoFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visible boxes that are tracked become unticked here; their keys leave the list
                // through their listeners.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection first, then arrow drawable, then dismiss, which also runs the dismiss
                // listener.
                consignmentPoFragment.showSearch(boxvallist);
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        WindowManager wm = consignmentPoFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 1776-pixel display gives 7104/5 = 1420 after truncation, then 1419 + 20 = 1439 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Puts the arrow drawable back to filter_down and the title colour back to middlezi.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final ConsignmentQiFragment consignmentQiFragment, final TextView tv, final ImageView proType_down) {
        // Same construction as the other consignment variants; submit goes to the
        // ConsignmentQiFragment instance.
        this.context = context;
        this.boxvallist = boxvallist;
        this.consignmentQiFragment = consignmentQiFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of unticking follows boxlist order, which has no effect on the final
                // empty selection.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment receives the live key list from the caller.
                consignmentQiFragment.showSearch(boxvallist);
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        WindowManager wm = consignmentQiFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 2280-pixel display gives 2280*4/5 = 1824, then 1823 + 20 = 1843 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Same dismiss handling as the other five-argument variants.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final ConsignmentTanFragment consignmentTanFragment, final TextView tv, final ImageView proType_down) {
        // Same construction as the other consignment variants; submit goes to the
        // ConsignmentTanFragment instance.
        this.context = context;
        this.boxvallist = boxvallist;
        this.consignmentTanFragment = consignmentTanFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners triggered here only shrink boxvallist; the clear that follows finishes
                // the job.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow is reset straight after the fragment call, even before the dismiss
                // listener runs.
                consignmentTanFragment.showSearch(boxvallist);
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        WindowManager wm = consignmentTanFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 480-pixel display gives 480*4/5 = 384, then 383 + 20 = 403 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Restores the caller's views however the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final ConsignmentTuiFragment consignmentTuiFragment, final TextView tv, final ImageView proType_down) {
        // Same construction as the other consignment variants; submit goes to the
        // ConsignmentTuiFragment instance.
        this.context = context;
        this.boxvallist = boxvallist;
        this.consignmentTuiFragment = consignmentTuiFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tracked box is unticked; untracked boxes already show unticked.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The consignment fragment gets the same list object the caller supplied.
                consignmentTuiFragment.showSearch(boxvallist);
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        WindowManager wm = consignmentTuiFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 1200-pixel display gives 1200*4/5 = 960, then 959 + 20 = 979 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Colour first, then arrow drawable.
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final ConsignmentWajiFragment consignmentWajiFragment, final TextView tv, final ImageView proType_down) {
        // Same construction as the other consignment variants; submit goes to the
        // ConsignmentWajiFragment instance.
        this.context = context;
        this.boxvallist = boxvallist;
        this.consignmentWajiFragment = consignmentWajiFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each untick removes its key through the listener attached in getView.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keys reach the fragment unchanged, including any duplicates left by repeated
                // ticks.
                consignmentWajiFragment.showSearch(boxvallist);
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        WindowManager wm = consignmentWajiFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 2220-pixel display gives 8880/5 = 1776, then 1775 + 20 = 1795 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores title colour and arrow drawable on every dismissal.
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final ConsignmentYaFragment consignmentYaFragment, final TextView tv, final ImageView proType_down) {
        // Same construction as the other consignment variants; submit goes to the
        // ConsignmentYaFragment instance.
        this.context = context;
        this.boxvallist = boxvallist;
        this.consignmentYaFragment = consignmentYaFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After this pass the visible tracked boxes are unticked and their keys gone from
                // the list.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment call comes before dismiss, so the popup is still showing while the
                // fragment runs its search.
                consignmentYaFragment.showSearch(boxvallist);
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        WindowManager wm = consignmentYaFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 640-pixel display gives 640*4/5 = 512, then 511 + 20 = 531 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Title colour, then arrow drawable.
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final ConsignmentZaiFragment consignmentZaiFragment, final TextView tv, final ImageView proType_down) {
        // Same construction as the other consignment variants; submit goes to the
        // ConsignmentZaiFragment instance.
        this.context = context;
        this.boxvallist = boxvallist;
        this.consignmentZaiFragment = consignmentZaiFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticking here reuses the listener logic, removing one copy of each box's key.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current selection; the caller's list reflects it too, since both are
                // the same list.
                consignmentZaiFragment.showSearch(boxvallist);
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        WindowManager wm = consignmentZaiFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 1366-pixel display gives 5464/5 = 1092 after truncation, then 1091 + 20 = 1111 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismiss restores the title colour and arrow drawable.
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final ConsignmentZiFragment consignmentZiFragment, final TextView tv, final ImageView proType_down) {
        // Same construction as the other consignment variants; submit goes to the
        // ConsignmentZiFragment instance.
        this.context = context;
        this.boxvallist = boxvallist;
        this.consignmentZiFragment = consignmentZiFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Boxes restored ticked by getView are in boxlist too, so they are unticked here
                // as well.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The consignment fragment receives the key list before the arrow reset and
                // dismiss.
                consignmentZiFragment.showSearch(boxvallist);
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                dismiss();
            }
        });

        WindowManager wm = consignmentZiFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 600-pixel display gives 600*4/5 = 480, then 479 + 20 = 499 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Arrow drawable, then title colour.
                proType_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final BuyBengFragment buyBengFragment, final TextView tv) {
        // Four-argument variant: no arrow ImageView is taken, so submit and dismiss only involve
        // the fragment and the title text; submit goes to BuyBengFragment.
        this.context = context;
        this.boxvallist = boxvallist;
        this.buyBengFragment = buyBengFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        // Sections appear once the setters supply the lists and the list view lays itself out.
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticking fires each box's listener, so keys leave boxvallist one by one before
                // the final clear.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment receives the caller's list; no drawable is touched in this variant.
                buyBengFragment.showSearch(boxvallist);
                dismiss();
            }
        });

        WindowManager wm = buyBengFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 1136-pixel display gives 4544/5 = 908 after truncation, then 907 + 20 = 927 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Only the title text colour is restored here, since this variant has no arrow view.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final BuyJiaoFragment buyJiaoFragment, final TextView tv) {
        // Four-argument variant bound to BuyJiaoFragment; otherwise built like the BuyBengFragment
        // one.
        this.context = context;
        this.boxvallist = boxvallist;
        this.buyJiaoFragment = buyJiaoFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated entries in boxlist cause no extra listener calls once a box is already
                // unticked.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit is just the fragment call followed by dismiss, which runs the colour
                // restore below.
                buyJiaoFragment.showSearch(boxvallist);
                dismiss();
            }
        });

        WindowManager wm = buyJiaoFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 2960-pixel display gives 11840/5 = 2368, then 2367 + 20 = 2387 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Restores the title colour on every close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final BuyOtherFragment buyOtherFragment, final TextView tv) {
        // Four-argument variant bound to BuyOtherFragment.
        this.context = context;
        this.boxvallist = boxvallist;
        this.buyOtherFragment = buyOtherFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticks every tracked box so the visible section rows match the emptied
                // selection.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the shared key list to BuyOtherFragment, then closes.
                buyOtherFragment.showSearch(boxvallist);
                dismiss();
            }
        });

        WindowManager wm = buyOtherFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 3040-pixel display gives 12160/5 = 2432, then 2431 + 20 = 2451 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Title colour restore only.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final BuyPingFragment buyPingFragment, final TextView tv) {
        // Four-argument variant bound to BuyPingFragment.
        this.context = context;
        this.boxvallist = boxvallist;
        this.buyPingFragment = buyPingFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each untick triggers key removal in the listener installed by getView.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment gets the same ArrayList the caller holds.
                buyPingFragment.showSearch(boxvallist);
                dismiss();
            }
        });

        WindowManager wm = buyPingFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 2436-pixel display gives 9744/5 = 1948 after truncation, then 1947 + 20 = 1967 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Restores the title colour however the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final BuyPoFragment buyPoFragment, final TextView tv) {
        // Four-argument variant bound to BuyPoFragment.
        this.context = context;
        this.boxvallist = boxvallist;
        this.buyPoFragment = buyPoFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracked boxes are unticked; the list is cleared afterwards in case keys remain.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection handed over, then dismiss runs the listener below.
                buyPoFragment.showSearch(boxvallist);
                dismiss();
            }
        });

        WindowManager wm = buyPoFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 1792-pixel display gives 7168/5 = 1433 after truncation, then 1432 + 20 = 1452 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Colour restore only; no arrow in this variant.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final BuyQiFragment buyQiFragment, final TextView tv) {
        // Four-argument variant bound to BuyQiFragment.
        this.context = context;
        this.boxvallist = boxvallist;
        this.buyQiFragment = buyQiFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticks boxes collected since the last reset, in boxlist order.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment receives the live list; submit does not clear it.
                buyQiFragment.showSearch(boxvallist);
                dismiss();
            }
        });

        WindowManager wm = buyQiFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 2688-pixel display gives 10752/5 = 2150 after truncation, then 2149 + 20 = 2169
        // pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Restores the title text colour on dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final BuyTanFragment buyTanFragment, final TextView tv) {
        // Same as the BuyBengFragment constructor; submit goes to BuyTanFragment.showSearch.
        this.context = context;
        // The caller's list is stored directly, so ticks made in this popup show up in it at once.
        this.boxvallist = boxvallist;
        this.buyTanFragment = buyTanFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset walk as the other variants: untick, then clear both lists.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The BuyTanFragment receives the selection before the popup closes.
                buyTanFragment.showSearch(boxvallist);
                dismiss();
            }
        });

        WindowManager wm = buyTanFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 1680-pixel display gives 1680*4/5 = 1344, then 1343 + 20 = 1363 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Title colour restore on every close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final BuyTuiFragment buyTuiFragment, final TextView tv) {
        // Four-argument variant bound to BuyTuiFragment.
        this.context = context;
        this.boxvallist = boxvallist;
        this.buyTuiFragment = buyTuiFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticking goes through the listeners, which remove one copy of each key.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment call precedes dismiss, so the popup is still open during it.
                buyTuiFragment.showSearch(boxvallist);
                dismiss();
            }
        });

        WindowManager wm = buyTuiFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 1560-pixel display gives 1560*4/5 = 1248, then 1247 + 20 = 1267 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Restores only the title colour.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final BuyWaJiFragment buyWaJiFragment, final TextView tv) {
        // Four-argument variant bound to BuyWaJiFragment.
        this.context = context;
        this.boxvallist = boxvallist;
        this.buyWaJiFragment = buyWaJiFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tracked box becomes unticked; repeated entries are harmless.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment receives the key list shared with the caller.
                buyWaJiFragment.showSearch(boxvallist);
                dismiss();
            }
        });

        WindowManager wm = buyWaJiFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 2520-pixel display gives 2520*4/5 = 2016, then 2015 + 20 = 2035 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Title colour restore on dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final BuyYaFragment buyYaFragment, final TextView tv) {
        // Four-argument variant bound to BuyYaFragment.
        this.context = context;
        this.boxvallist = boxvallist;
        this.buyYaFragment = buyYaFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each untick removes its key; the clear catches keys from sections never built.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit passes the shared list and then dismisses.
                buyYaFragment.showSearch(boxvallist);
                dismiss();
            }
        });

        WindowManager wm = buyYaFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 2048-pixel display gives 8192/5 = 1638 after truncation, then 1637 + 20 = 1657 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Restores the title colour on any close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final BuyZaiFragment buyZaiFragment, final TextView tv) {
        // Four-argument variant bound to BuyZaiFragment.
        this.context = context;
        this.boxvallist = boxvallist;
        this.buyZaiFragment = buyZaiFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticks tracked boxes so the visible check state matches the cleared selection.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment receives the list; no arrow drawable exists in this variant.
                buyZaiFragment.showSearch(boxvallist);
                dismiss();
            }
        });

        WindowManager wm = buyZaiFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 1920-pixel display gives 1536, then 1535 + 20 = 1555 pixels, as in the five-argument
        // variants.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Colour restore only.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }

    // 把布局，UI控件还有监听事件加载好
    public MyPopWindowProductType(Context context, ArrayList<String> boxvallist, final BuyZiFragment buyZiFragment, final TextView tv) {
        // Four-argument variant bound to BuyZiFragment.
        this.context = context;
        this.boxvallist = boxvallist;
        this.buyZiFragment = buyZiFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

        this.listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        this.listView.setFocusableInTouchMode(true);
        this.listView.setFocusable(true);

        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same untick-then-clear reset as every other variant.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", "" + i);
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection list goes to BuyZiFragment, then the popup closes.
                buyZiFragment.showSearch(boxvallist);
                dismiss();
            }
        });

        WindowManager wm = buyZiFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // A 1280-pixel display gives 1024, then 1023 + 20 = 1043 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, ((height * 4 / 5) - 1) + 20);

        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Restores the title text colour whenever the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });  //设置popupWindow消失的方法
    }


    /**
     * Forwards to the inner ListView. Clicks report a section's position; getItem returns null, so
     * the position and id are what the listener gets to work with.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listView.setOnItemClickListener(listener);
    }


    public void showAsDropDown(View parent) {
        // The popup, anchor, an x offset of 0 and a y offset read from the popmenu_yoff dimension
        // in pixels are passed to VdsAgent.showAsDropDown rather than to the popup directly.
        VdsAgent.showAsDropDown(this.popupWindow, parent, 0, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));//设置pop窗口从parent控件左下方向显示
        // These flags are set after the popup is already showing, which is why update() is called
        // afterwards to apply them to the open window.
        this.popupWindow.setFocusable(true);// 设置允许在(非PopupWindow中的)外部点击  并产生透点、禁止其他控件接受事件
        this.popupWindow.setOutsideTouchable(true);// 设置PopupWindow以外部分可以接触
        this.popupWindow.update();// 刷新状态
    }


    // 关闭POP窗口
    public void dismiss() {
        // Closing the popup also runs the OnDismissListener set in the constructor, so the
        // caller's title colour, and arrow where present, are restored.
        this.popupWindow.dismiss();
    }


    /**
     * Returns the live list, so changes made through it are seen by the adapter the next time it
     * reads the list.
     */
    public List<String> getTitlelist() {
        return titlelist;
    }

    /**
     * Replaces the list that PopAdapter.getCount and getView read; set it before showAsDropDown,
     * since nothing here calls notifyDataSetChanged.
     */
    public void setTitlelist(List<String> titlelist) {
        this.titlelist = titlelist;
    }

    /**
     * Returns the live key-to-label maps used for check box text.
     */
    public List<Map<String, String>> getMaplist() {
        return maplist;
    }

    /**
     * Each map must cover the keys in the matching arrlist entry; a missing key gives a null
     * label.
     */
    public void setMaplist(List<Map<String, String>> maplist) {
        this.maplist = maplist;
    }

    /**
     * Returns the live per-section key lists.
     */
    public List<ArrayList<String>> getArrlist() {
        return arrlist;
    }

    /**
     * Must line up with titlelist and maplist by index; getView reads all three at the same
     * position.
     */
    public void setArrlist(List<ArrayList<String>> arrlist) {
        this.arrlist = arrlist;
    }


    // popwindow菜单数据
    private final class PopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One list row per section title; arrlist and maplist are indexed by the same
            // position.
            return titlelist.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Rows are not backed by item objects, so getItemAtPosition on the list returns null.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            // The row id is simply its position.
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is not reused: each call inflates a new section with new check boxes, so
            // a section scrolled back into view is rebuilt from boxvallist and its ticked boxes
            // are added to boxlist again.
            View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow_item, null);
            ViewHolder holder = new ViewHolder();
            // The holder is stored as the view's tag but is only used within this call.
            view.setTag(holder);

            holder.topbar_title = (TextView) view.findViewById(R.id.topbar_title);
            holder.girdLine = (LinearLayout) view.findViewById(R.id.girdLine);
            holder.topbar_title.setText(titlelist.get(position));// 设置标题
            // Steps through the section's keys three at a time, one line layout per step; with 7
            // keys, i takes 0, 3 and 6, giving three lines, the last showing only its first box.
            for (int i = 0; i < arrlist.get(position).size(); i = i + 3) {

                LinearLayout linelayout;

                // When the model string held by SHSApplication equals this one literal, the
                // alternate line layout my_popwindow_line_1 is used; other devices get
                // my_popwindow_line. Both layouts must contain checkbox, checkbox1 and checkbox2.
                if (SHSApplication.getInstance().MODEL.equals("SCH-N719")) {

                    linelayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line_1, null);
                } else {
                    linelayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line, null);
                }
                // The first column is filled on every line, because the loop only runs while i is
                // a valid index.
                final CheckBox checkBox = (CheckBox) linelayout.findViewById(R.id.checkbox);//第一列
                // The box text is the label the section's map gives for key i; the key itself
                // becomes the tag that the listener reads back.
                checkBox.setText(maplist.get(position).get(arrlist.get(position).get(i)));//数据是错位排列的 0 3 6 9
                checkBox.setTag(arrlist.get(position).get(i));
                // Restores an earlier selection. setChecked runs before the listener is attached,
                // so restoring does not append the key to boxvallist a second time.
                if (boxvallist.contains(arrlist.get(position).get(i))) {
                    checkBox.setChecked(true);
                    boxlist.add(checkBox);
                }
                // On tick, the box joins boxlist and its key is appended to boxvallist; on untick
                // only the first matching key is removed, and the box stays in boxlist.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            boxlist.add(checkBox);
                            boxvallist.add(buttonView.getTag().toString());
                        } else {
                            boxvallist.remove(buttonView.getTag().toString());
                        }
                    }
                });

                final CheckBox checkBox1 = (CheckBox) linelayout.findViewById(R.id.checkbox1);//第二列
                // 筛选内容小于2个
                if (i + 1 > arrlist.get(position).size() - 1) {

                    // With 4 keys, the second line starts at i = 3; 3 + 1 = 4 exceeds the last
                    // index 3, so this box is hidden. INVISIBLE keeps its space, so the columns
                    // stay aligned.
                    checkBox1.setVisibility(View.INVISIBLE);
                } else {
                    // Key i + 1 fills the middle column, with its label from the same section map.
                    checkBox1.setText(maplist.get(position).get(arrlist.get(position).get(i + 1)));
                    checkBox1.setTag(arrlist.get(position).get(i + 1));
                    if (boxvallist.contains(arrlist.get(position).get(i + 1))) {
                        // As in the first column, the restore happens before the listener is
                        // attached, so no key is added here.
                        checkBox1.setChecked(true);
                        boxlist.add(checkBox1);
                    }
                    // Same tick and untick handling as the first column, bound to checkBox1 so the
                    // right box is tracked for reset.
                    checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                boxlist.add(checkBox1);
                                boxvallist.add(buttonView.getTag().toString());
                            } else {
                                boxvallist.remove(buttonView.getTag().toString());
                            }
                        }
                    });
                }
                final CheckBox checkBox2 = (CheckBox) linelayout.findViewById(R.id.checkbox2);//第三列
                // 筛选内容小于3个
                if (i + 2 > arrlist.get(position).size() - 1) {
                    // With 5 keys, the second line has i = 3: i + 1 = 4 is valid, but i + 2 = 5
                    // exceeds index 4, so only this third column is hidden.
                    checkBox2.setVisibility(View.INVISIBLE);
                } else {
                    // Key i + 2 fills the last column on this line.
                    checkBox2.setText(maplist.get(position).get(arrlist.get(position).get(i + 2)));
                    checkBox2.setTag(arrlist.get(position).get(i + 2));
                    if (boxvallist.contains(arrlist.get(position).get(i + 2))) {
                        // Restored ticks are tracked in boxlist so reset can untick them even
                        // though no listener fired.
                        checkBox2.setChecked(true);
                        boxlist.add(checkBox2);
                    }
                    // Same handling as the other columns, bound to checkBox2.
                    checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                boxlist.add(checkBox2);
                                boxvallist.add(buttonView.getTag().toString());
                            } else {
                                boxvallist.remove(buttonView.getTag().toString());
                            }
                        }
                    });
                }
                // Lines are appended to the section's girdLine container in key order, three keys
                // per line.
                holder.girdLine.addView(linelayout);
            }
            // The section view is returned fresh on every call, never recycled.
            return view;
        }

        /**
         * Holds the title and line container found in the section view.
         */
        private final class ViewHolder {
            TextView topbar_title;
            LinearLayout girdLine;
        }

    }
}
