/*
 * Builds and runs a multi-select filter popup: a ListView inside a PopupWindow, where each row is
 * one filter group made of a title and lines of up to three check boxes. A caller constructs it
 * with its own selection lists and a host fragment, supplies parallel group data through
 * setTitlelist, setArrlist and setMaplist, and opens it with showAsDropDown or showAtLocation. The
 * static type of the fragment argument picks the constructor. Each constructor picks one of the
 * inner adapters, and the adapters differ mainly in which title substring sends a group to which
 * selection list. Check-box listeners add and remove option values directly in those shared lists;
 * Reset unchecks and empties them, and Submit passes them to the host's showSearch before
 * dismissing. Every constructor registers a dismiss listener that resets the caller's label colour
 * and, where an arrow image is given, that image too.
 */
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
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.evtanor.secondhandsinks.application.SHSApplication;

public class MyPopWindowMore {


    /**
     * Host for the BuyAllNewFragmentWaji constructor, also reachable through getAllNewFragment and
     * setAllNewFragment. That constructor's click handlers use the captured parameter rather than
     * this field, so replacing the field later does not redirect Submit. Like every host field
     * below, it stays null unless the matching constructor built this instance.
     */
    private BuyAllNewFragmentWaji allNewFragment;

    //PopupWindow中的ListView
    private ListView listView;
    /**
     * Context used for every inflation in the adapters and for colour and drawable lookups in the
     * click and dismiss handlers. Each constructor assigns it first, before any view is inflated
     * or any handler can run.
     */
    private Context context;

    // mapping from value -> label
    private List<Map<String, String>> maplist = new ArrayList<>();
    // list of value lists, one per filter category
    private List<ArrayList<String>> arrlist = new ArrayList<>();
    // category labels
    private List<String> titlelist = new ArrayList<>();
    /**
     * Reset unchecks every box held here, so a box must be added to this list to be cleared.
     */
    //所有被选中的CheckBox
    //检查框
    /**
     * Checkboxes are appended here when pre-checked or checked. Nothing in this class removes
     * them.
     */
    // 勾选的
    //是否选中的集合
    private List<CheckBox> boxlist = new ArrayList<>();
    // boxvallist: selected values of the category whose row is being built
    /**
     * Points at whichever value list belongs to the group currently being built in getView.
     */
    // 传来的勾选
    //需要选中的集合
    private ArrayList<String> boxvallist = new ArrayList<>();
    // values selected for "常用品牌" (hot brands)
    /**
     * Selected values for each section. These lists are changed in place, so they keep their
     * contents across rebuilds of the section views.
     */
    // 品牌选择
    /**
     * Per-group selected keys. Checkbox listeners add to and remove from these lists directly.
     */
    //常用品牌选中值
    private ArrayList<String> brandlistval = new ArrayList<>();
    /**
     * Every constructor replaces these default lists with the caller's, so the popup edits the
     * caller's lists in place.
     */
    //已经选的有
    //吨位
    //质量的数据
    /**
     * These initial lists are replaced in every constructor by the caller's own instances. Reset
     * and Submit therefore act on the caller's lists, not on copies.
     */
    // values selected for "吨位" (tonnage)
    // 直径选择
    //额定载重量选中值
    private ArrayList<String> tonlistval = new ArrayList<>();
    //年代
    //年份数组
    // values selected for "使用年限" (operating years)
    // 年限
    //使用年限选中值
    private ArrayList<String> yearlistval = new ArrayList<>();
    //报价
    // values selected for "价格" (price)
    // 价格
    //价格选中值
    private ArrayList<String> pricelistval = new ArrayList<>();
    /**
     * The only selection list no constructor replaces, so showSearch always gets this class's own
     * instance for it.
     */
    //地区
    //地址
    // values selected for "省份" (province)
    // 省份
    //省份选中值
    private ArrayList<String> provincelistval = new ArrayList<>();
    //工时范围
    //工作小时
    // values selected for "小时数" (working hours)
    // 小时数
    //小时数选中值
    private ArrayList<String> hourlistval = new ArrayList<>();
    //步数
    // values selected for "行走方式" (locomotion type)
    // 行走方式
    //行走方式选中值
    private ArrayList<String> walklistval = new ArrayList<>();
    //其它
    // values selected for "驱动方式" (drive system)
    // 其他方式
    //其他选中值
    private ArrayList<String> otherlistval = new ArrayList<>();


    //弹出窗体
    //弹出框
    private PopupWindow popupWindow;

    /**
     * Host fields, one per fragment type. A given instance fills only the field that matches its
     * constructor's fragment parameter, so all the others hold null for the life of the popup.
     */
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


    /**
     * Reset button found in my_popwindow; each constructor installs a handler that unchecks the
     * boxes, empties its lists and rebuilds the rows.
     */
    private TextView reset;
    /**
     * Submit button from the same layout; its handler passes the selections to the host's
     * showSearch and then closes the popup.
     */
    private TextView submit;

    /**
     * Consignment hosts. Each one is set only by its own constructor overload, and the submit
     * handler calls the captured parameter, so these fields are only a record of which host built
     * the popup.
     */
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

    /**
     * Host of the one constructor that also receives a province list from the caller, so its Reset
     * and Submit work on the caller's province selections instead of this object's default list.
     */
    private BuyOtherFragment buyOtherFragment;

    /**
     * Hosts for the seven-list constructors. Those constructors also take price and walk lists
     * from the caller, and they take no arrow image, so their dismiss listeners reset only the
     * label colour.
     */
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
     * Wires the popup for a BuyAllNewFragmentBeng host. The four lists passed in are the caller's
     * own instances, so check boxes, Reset and Submit all change them directly, and closing
     * without Submit keeps those edits. Price, walk and province selections go to this object's
     * own lists. more_down and tv are the caller's trigger views, and the dismiss listener
     * restores them.
     */
    public MyPopWindowMore(final Context context, final ArrayList<String> tonlistval, final ArrayList<String> yearlistval,
                           final ArrayList<String> hourlistval, final ArrayList<String> otherlistval, BuyAllNewFragmentBeng allNewFragment6, final TextView tv, final ImageView more_down) {
        // Set before anything else, because the layout inflation below and every handler use this
        // context.
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        this.allNewFragment6 = allNewFragment6;

        // Inflated with a null parent, so the root's own layout_ size attributes are dropped; the
        // PopupWindow created further down sets the width and height explicitly instead.
        View popupWindow_view = LayoutInflater.from(context)
                .inflate(R.layout.my_popwindow, null);

        // The list that will hold one row per filter group; its adapter is set immediately below.
        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        // PopAdapter6 sends the group whose title contains '臂架长度' to tonlistval and the group with
        // '底盘' to otherlistval. It reads titlelist, arrlist and maplist on every call, so the
        // caller may still set those after construction, before showing the popup.
        PopAdapter6 adapter = new PopAdapter6();
        listView.setAdapter(adapter);

        // Lets the list take focus even in touch mode, so it can receive key events once the popup
        // window is focusable.
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        // Both buttons come from the same inflated layout as the list, so they sit in the popup
        // window and not in the host's view.
        reset = (TextView) popupWindow_view.findViewById(R.id.reset);
        submit = (TextView) popupWindow_view.findViewById(R.id.submit);

        // Reset handler. It captures the local adapter and the constructor's list parameters, so
        // it always acts on this popup's own lists, even if fields are reassigned later.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Passes the click to VdsAgent before doing any work; every click handler in this
                // class starts with the same call.
                VdsAgent.onClick(this, v);

                // Unchecking fires each box's listener, which removes that box's value from the
                // list chosen by the line's title tag. Listeners never touch boxlist on uncheck,
                // so its size stays fixed while this loop runs.
                for (int s = 0; s < boxlist.size(); s++) {
                    boxlist.get(s).setChecked(false);
                }

                // boxlist is emptied only in Reset handlers. After the rebuild below, boxes are
                // appended again only for values still present in the lists.
                boxlist.clear();
                // Clears the caller's own lists, so the host sees an empty tonnage-slot, year,
                // hour and other selection even if the popup is then closed without Submit.
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();

                // Rebuilds every row. getView re-reads the emptied lists, so no box in those four
                // groups comes back checked.
                adapter.notifyDataSetChanged();

            }
        });

        // Submit handler. It reads the lists at click time, so whatever the listeners have written
        // up to then is what the host receives.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Same VdsAgent hand-off as the reset handler, before the search is triggered.
                VdsAgent.onClick(this, v);

                // Argument order is tonnage slot, province, year, hour, other. This differs from
                // the constructor's order of ton, year, hour, other. provincelistval here is this
                // object's own list, because this constructor takes no province list.
                allNewFragment6.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);

                // Set before dismiss(); the dismiss listener then applies the same drawable again
                // and also resets tv's colour.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));

                // dismiss() closes the window and runs the OnDismissListener registered below, so
                // that cleanup also applies after Submit.
                dismiss();
            }
        });
        // The window manager comes from the host's activity, so the host's getActivity() must
        // return an activity when this constructor runs, otherwise this call fails.
        WindowManager window_manager = allNewFragment6.getActivity()
                .getWindowManager();
        int width_xishu = window_manager.getDefaultDisplay().getWidth();

        // Display height in pixels; the popup height below is derived from it.
        int height_xishu = window_manager.getDefaultDisplay().getHeight();

        // Width fills the parent. Height is four fifths of the display height, minus 1, plus 20:
        // for a 1920 px display, 1920*4/5 = 1536, minus 1 is 1535, plus 20 gives 1555. Integer
        // division truncates, so 1000 and 1001 both give 819.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, (height_xishu * 4 / 5 - 1) + 20);

        // A non-null background is what lets a PopupWindow close on outside touches and the back
        // key on older platform versions; an empty BitmapDrawable draws nothing of its own.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Runs on every dismissal, whatever closes the popup, so the trigger's arrow and label
        // colour are restored even when Submit is never pressed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets the arrow image to the filter_down drawable.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                // Resets the label's text colour to the middlezi colour resource.
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

    /**
     * Same wiring as the Beng constructor, but for a BuyAllNewFragmentJiao host. PopAdapter7
     * builds the rows: it sends the '装载容量' group to tonlistval, the '底盘' group to otherlistval,
     * and reads hours from a '公里数' title.
     */
    public MyPopWindowMore(final Context context, final ArrayList<String> tonlistval, final ArrayList<String> yearlistval,
                           final ArrayList<String> hourlistval, final ArrayList<String> otherlistval, BuyAllNewFragmentJiao allNewFragment7, final TextView tv, final ImageView more_down) {
        // The context comes first here as well, because inflation and the handlers depend on it.
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        this.allNewFragment7 = allNewFragment7;

        // Each instance inflates its own copy of my_popwindow, so two popups never share list or
        // button views.
        View popupWindow_view = LayoutInflater.from(context)
                .inflate(R.layout.my_popwindow, null);


        // Row container for the filter groups, filled by PopAdapter7.
        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        // A new adapter for each popup. The reset handler captures this local rather than a field,
        // so a refresh only ever redraws this popup's own list.
        PopAdapter7 adapter = new PopAdapter7();
        listView.setAdapter(adapter);

        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        // Reset and submit are looked up in the same tree as the list, so their handlers belong to
        // this window alone.
        reset = (TextView) popupWindow_view.findViewById(R.id.reset);
        submit = (TextView) popupWindow_view.findViewById(R.id.submit);

        // Reset handler for the Jiao host. It follows the same order as the other constructors:
        // uncheck the boxes, clear the lists, then rebuild the rows.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Click is passed to VdsAgent before the reset work begins.
                VdsAgent.onClick(this, v);

                // Each setChecked(false) triggers that box's listener, which removes its value
                // from whichever list its line's title tag selects.
                for (int s = 0; s < boxlist.size(); s++) {
                    boxlist.get(s).setChecked(false);
                }

                // Forgets every recorded box; rebuilt rows re-register only the boxes that their
                // lists still select.
                boxlist.clear();
                // Only four lists are cleared here. Brand, price, walk and province selections
                // made in this popup remain unless the uncheck loop above already removed them.
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();

                // Redraws the rows from the now-empty lists.
                adapter.notifyDataSetChanged();

            }
        });

        // Submit handler for the Jiao host.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // VdsAgent hand-off before the host search.
                VdsAgent.onClick(this, v);

                // Same five-list call as the other all-new hosts, in the order ton, province,
                // year, hour, other. The province list is this object's own, because no province
                // list was passed in.
                allNewFragment7.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);

                // The arrow image is switched before the window closes; the dismiss listener
                // repeats this.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));

                // Closing the window runs the dismiss listener, which also resets tv's colour.
                dismiss();

            }
        });
        // The host must be attached to an activity here; the window manager is read from it only
        // once, while this constructor runs.
        WindowManager window_manager = allNewFragment7.getActivity()
                .getWindowManager();
        int width_xishu = window_manager.getDefaultDisplay().getWidth();

        // Height only; the width of the popup is MATCH_PARENT.
        int height_xishu = window_manager.getDefaultDisplay().getHeight();

        // Same height rule as elsewhere: for a 1280 px display, 1280*4/5 = 1024, minus 1 plus 20
        // gives 1043 px.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, (height_xishu * 4 / 5 - 1) + 20);

        // The empty drawable is what allows outside-touch and back-key dismissal on platforms that
        // require a background.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Restores the arrow image and tv's colour however the popup is closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Same filter_down drawable that Submit sets, so this is harmless when both run.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                // Puts the label back to the middlezi colour.
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

    /**
     * Wiring for a BuyAllNewFragmentPing host. PopAdapter8 sends titles containing '额定功率' to
     * tonlistval and those containing '其他' to otherlistval; everything else matches the other
     * all-new constructors.
     */
    public MyPopWindowMore(final Context context, final ArrayList<String> tonlistval, final ArrayList<String> yearlistval,
                           final ArrayList<String> hourlistval, final ArrayList<String> otherlistval, BuyAllNewFragmentPing allNewFragment8, final TextView tv, final ImageView more_down) {
        // Assigned first, because the views and handlers below need it.
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        this.allNewFragment8 = allNewFragment8;

        // A fresh inflated tree for this popup instance.
        View popupWindow_view = LayoutInflater.from(context)
                .inflate(R.layout.my_popwindow, null);


        // List that PopAdapter8 fills, one row per title.
        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        // A new adapter per popup; it shares this object's selection fields with the reset and
        // submit handlers.
        PopAdapter8 adapter = new PopAdapter8();
        listView.setAdapter(adapter);

        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        // The reset and submit buttons live in the same tree as the list.
        reset = (TextView) popupWindow_view.findViewById(R.id.reset);
        submit = (TextView) popupWindow_view.findViewById(R.id.submit);

        // Reset for the Ping host: uncheck the boxes, clear four lists, then redraw.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // VdsAgent receives the click first.
                VdsAgent.onClick(this, v);

                // Unchecking runs each listener, which removes the value by title tag; boxlist is
                // not changed during the loop.
                for (int s = 0; s < boxlist.size(); s++) {
                    boxlist.get(s).setChecked(false);
                }

                // Clears the record of checked boxes after they have all been unchecked.
                boxlist.clear();
                // Empties the caller's tonnage-slot list in place, so the host's reference sees
                // the change immediately.
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();

                // Rebuilds the rows, so every group re-reads its selection list.
                adapter.notifyDataSetChanged();

            }
        });

        // Submit for the Ping host.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // VdsAgent hand-off before the search.
                VdsAgent.onClick(this, v);

                // Passes the caller's lists plus this object's provincelistval; nothing is copied,
                // so the host receives the same list objects the listeners edit.
                allNewFragment8.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);

                // Arrow image reset; it is repeated by the dismiss listener.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));

                // Closes the window, which triggers the dismiss listener below.
                dismiss();

            }
        });
        // The activity's window manager gives the display size used for the height.
        WindowManager window_manager = allNewFragment8.getActivity()
                .getWindowManager();
        int width_xishu = window_manager.getDefaultDisplay().getWidth();

        // Display height in pixels.
        int height_xishu = window_manager.getDefaultDisplay().getHeight();

        // Full width; height is floor(height*4/5) - 1 + 20. For example, 2340 px gives 1872 - 1 +
        // 20 = 1891 px.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, (height_xishu * 4 / 5 - 1) + 20);

        // Background needed for outside-touch dismissal on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Cleanup that runs on every dismissal of this popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Arrow image back to filter_down.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                // Label text back to middlezi.
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

    /**
     * Wiring for a BuyAllNewFragmentPo host with PopAdapter10. That adapter sends '直径' titles to
     * tonlistval and any other title containing '方式' to otherlistval, but only after the '行走方式'
     * branch has been tried.
     */
    public MyPopWindowMore(final Context context, final ArrayList<String> tonlistval, final ArrayList<String> yearlistval,
                           final ArrayList<String> hourlistval, final ArrayList<String> otherlistval, BuyAllNewFragmentPo allNewFragment10, final TextView tv, final ImageView more_down) {
        // Context first, as the inflation and resources below need it.
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        // Stored for reference only; the handlers use the captured parameter.
        this.allNewFragment10 = allNewFragment10;

        // Layout inflated with no parent; size comes from the PopupWindow below.
        View popupWindow_view = LayoutInflater.from(context)
                .inflate(R.layout.my_popwindow, null);


        // Row list for this popup.
        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        // PopAdapter10 is also used by the Po consignment and buy constructors and by the BuyOther
        // constructor.
        PopAdapter10 adapter = new PopAdapter10();
        listView.setAdapter(adapter);

        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        // The two buttons are found in this popup's own tree.
        reset = (TextView) popupWindow_view.findViewById(R.id.reset);
        submit = (TextView) popupWindow_view.findViewById(R.id.submit);

        // Reset handler for the Po host.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // VdsAgent sees the click before any state changes.
                VdsAgent.onClick(this, v);

                // Unchecking each box lets its listener remove its value; the loop relies on
                // uncheck leaving boxlist's size unchanged.
                for (int s = 0; s < boxlist.size(); s++) {
                    boxlist.get(s).setChecked(false);
                }

                // The box record is cleared only after every box has been unchecked.
                boxlist.clear();
                // In-place clears of the caller's lists; the host holds the same objects.
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();

                // Redraws the rows, so no box comes back checked from the cleared lists.
                adapter.notifyDataSetChanged();

            }
        });

        // Submit handler for the Po host.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // VdsAgent hand-off.
                VdsAgent.onClick(this, v);

                // Five-list showSearch; province is this object's own list, because this
                // constructor takes none.
                allNewFragment10.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);

                // Arrow reset before closing; the dismiss listener applies the same drawable.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));

                // Closing runs the dismiss listener.
                dismiss();

            }
        });
        // Requires the host's activity at construction time.
        WindowManager window_manager = allNewFragment10.getActivity()
                .getWindowManager();
        int width_xishu = window_manager.getDefaultDisplay().getWidth();

        // Height in pixels of the default display.
        int height_xishu = window_manager.getDefaultDisplay().getHeight();

        // Full width; for a 1600 px display the height is 1280 - 1 + 20 = 1299 px.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, (height_xishu * 4 / 5 - 1) + 20);

        // The background allows outside-touch and back-key dismissal.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Restores the trigger views on every close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

    /**
     * Wiring for a BuyAllNewFragmentQi host with PopAdapter5. That adapter fills tonlistval from
     * '最大起重量' titles and puts '行走方式' selections into otherlistval, which is the last list handed
     * to showSearch.
     */
    public MyPopWindowMore(final Context context, final ArrayList<String> tonlistval, final ArrayList<String> yearlistval,
                           final ArrayList<String> hourlistval, final ArrayList<String> otherlistval, BuyAllNewFragmentQi allNewFragment5, final TextView tv, final ImageView more_down) {
        // Context assigned before any use.
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        // Host kept in its field; the handlers use the captured parameter.
        this.allNewFragment5 = allNewFragment5;

        // New view tree per instance.
        View popupWindow_view = LayoutInflater.from(context)
                .inflate(R.layout.my_popwindow, null);


        // Row list for the Qi groups.
        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        // PopAdapter5 never writes walklistval; locomotion choices end up in otherlistval.
        PopAdapter5 adapter = new PopAdapter5();
        listView.setAdapter(adapter);

        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        // Buttons from the same inflated tree.
        reset = (TextView) popupWindow_view.findViewById(R.id.reset);
        submit = (TextView) popupWindow_view.findViewById(R.id.submit);

        // Reset for the Qi host.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // VdsAgent hand-off.
                VdsAgent.onClick(this, v);

                // Unchecking each recorded box removes its value through the box's listener.
                for (int s = 0; s < boxlist.size(); s++) {
                    boxlist.get(s).setChecked(false);
                }

                // Forget the recorded boxes.
                boxlist.clear();
                // Clears the caller's lists in place; otherlistval here also holds the locomotion
                // values written by PopAdapter5.
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();

                // Rebuild the rows from the cleared lists.
                adapter.notifyDataSetChanged();

            }
        });

        // Submit for the Qi host.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // VdsAgent hand-off.
                VdsAgent.onClick(this, v);

                // showSearch receives the caller's lists and this object's province list, in the
                // order ton, province, year, hour, other.
                allNewFragment5.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);

                // Arrow reset, repeated by the dismiss listener.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));

                // Close, which fires the dismiss listener.
                dismiss();

            }
        });
        // Host activity is needed here to measure the display.
        WindowManager window_manager = allNewFragment5.getActivity()
                .getWindowManager();
        int width_xishu = window_manager.getDefaultDisplay().getWidth();

        // Display height used for the popup height.
        int height_xishu = window_manager.getDefaultDisplay().getHeight();

        // Height: 1440 px display gives 1152 - 1 + 20 = 1171 px; full width.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, (height_xishu * 4 / 5 - 1) + 20);

        // Background for outside-touch and back-key dismissal.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Restores the arrow and label on any close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

    /**
     * Wiring for a BuyAllNewFragmentTan host with PopAdapter11, which sends '摊铺宽度' titles to
     * tonlistval and '其他' titles to otherlistval.
     */
    public MyPopWindowMore(final Context context, final ArrayList<String> tonlistval, final ArrayList<String> yearlistval,
                           final ArrayList<String> hourlistval, final ArrayList<String> otherlistval, BuyAllNewFragmentTan allNewFragment11, final TextView tv, final ImageView more_down) {
        // Context set first.
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        // Stored host; the handlers use the captured parameter.
        this.allNewFragment11 = allNewFragment11;

        // Fresh layout inflation for this popup.
        View popupWindow_view = LayoutInflater.from(context)
                .inflate(R.layout.my_popwindow, null);


        // List of groups, one per title.
        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        // PopAdapter11 is shared with the Tan consignment and buy constructors.
        PopAdapter11 adapter = new PopAdapter11();
        listView.setAdapter(adapter);

        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        // Buttons from this popup's tree.
        reset = (TextView) popupWindow_view.findViewById(R.id.reset);
        submit = (TextView) popupWindow_view.findViewById(R.id.submit);

        // Reset for the Tan host.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // VdsAgent hand-off.
                VdsAgent.onClick(this, v);

                // Listeners strip each value as its box is unchecked.
                for (int s = 0; s < boxlist.size(); s++) {
                    boxlist.get(s).setChecked(false);
                }

                // Recorded boxes are dropped after they have been unchecked.
                boxlist.clear();
                // The caller's four lists are emptied in place.
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();

                // Rows redrawn from the empty lists.
                adapter.notifyDataSetChanged();

            }
        });

        // Submit for the Tan host.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // VdsAgent hand-off.
                VdsAgent.onClick(this, v);

                // Caller lists plus this object's province list go to the host.
                allNewFragment11.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);

                // Arrow reset before dismiss.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                // Dismissing also runs the listener that resets the label colour.
                dismiss();
            }
        });
        // The host's activity must exist at construction.
        WindowManager window_manager = allNewFragment11.getActivity()
                .getWindowManager();
        int width_xishu = window_manager.getDefaultDisplay().getWidth();

        // Display height in pixels.
        int height_xishu = window_manager.getDefaultDisplay().getHeight();

        // Full-width popup; for 1080 px the height is 864 - 1 + 20 = 883 px.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, (height_xishu * 4 / 5 - 1) + 20);

        // Needed for outside-touch dismissal on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Same cleanup on every dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

	/*
	 * 自定义PopupWindow
	 */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> hourlistval, ArrayList<String> otherlistval, final BuyAllNewFragmentTui allNewFragment3, final TextView tv, final ImageView more_down) {

        // Wiring for a BuyAllNewFragmentTui host, using the generic PopAdapter, which sends '吨位'
        // titles to tonlistval and '其他' titles to otherlistval. The list parameters are not final,
        // but the handlers can still read them because they are never reassigned.
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        // Host kept in a field; Submit calls the captured parameter.
        this.allNewFragment3 = allNewFragment3;
        //获取自定义布局文件my_popwindow.xml的视图
        final View popupWindow_view = LayoutInflater.from(context).inflate(
                R.layout.my_popwindow, null);
        //获取自定义布局文件my_popwindow.xml中的控件
        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        // Declared final so that the reset handler can capture it for the redraw.
        final PopAdapter adapter = new PopAdapter();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        // Buttons from the same tree as the list.
        this.reset = (TextView) popupWindow_view.findViewById(R.id.reset);
        this.submit = (TextView) popupWindow_view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Unchecking fires each listener, which removes the value; boxlist does not change
                // size during the loop.
                for(int i=0;i<boxlist.size();i++) {
                    boxlist.get(i).setChecked(false);
                }
                // Drop all recorded boxes.
                boxlist.clear();
                // In-place clears of the caller's lists.
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();
                // Redraw the rows with nothing restored from the cleared lists.
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Five-list showSearch with this object's province list.
                allNewFragment3.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);
                // Arrow reset before closing.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                // Close; the dismiss listener resets the colour and the arrow again.
                dismiss();
            }
        });
        //获取屏幕的高宽
        WindowManager wm = allNewFragment3.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // Height of the default display, read through the host's activity.
        int height = wm.getDefaultDisplay().getHeight();
        // Same formula written without parentheses: 4*height/5 is evaluated first, so 2000 px
        // gives 1600 - 1 + 20 = 1619 px.
        popupWindow=new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,4*height/5-1+20);
        // Background for outside-touch dismissal.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dismiss cleanup; the colour is reset before the arrow here, which makes no difference to
        // the result.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Label colour back to middlezi.
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });

    }

    /**
     * Wiring for a BuyAllNewFragmentWaji host with the generic PopAdapter. This is the one
     * constructor whose host is also exposed through getAllNewFragment.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> hourlistval, ArrayList<String> otherlistval, final BuyAllNewFragmentWaji allNewFragment, final TextView tv, final ImageView more_down) {

        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        // Also returned by getAllNewFragment; the submit handler uses the captured parameter, not
        // this field.
        this.allNewFragment = allNewFragment;
        //获取自定义布局文件my_popwindow.xml的视图
        final View popupWindow_view = LayoutInflater.from(context).inflate(
                R.layout.my_popwindow, null);
        //获取自定义布局文件my_popwindow.xml中的控件
        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        // Final so that the reset handler can redraw it.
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
                // Each uncheck removes a value through the box's listener.
                for(int i=0;i<boxlist.size();i++) {
                    boxlist.get(i).setChecked(false);
                }
                // Clear the box record.
                boxlist.clear();
                // Clear the caller's lists in place.
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();
                // Redraw all rows.
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Caller lists plus this object's province list go to the host.
                allNewFragment.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);
                // Here dismiss() runs before the arrow line below, so the dismiss listener sets
                // the drawable first and the next line sets it again.
                dismiss();
                // Redundant with the dismiss listener, but harmless, since both apply the same
                // drawable.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });
        //获取屏幕的高宽
        WindowManager wm = allNewFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // Display height through the host's activity.
        int height = wm.getDefaultDisplay().getHeight();
        // 4*height/5 - 1 + 20; a 1280 px display gives 1043 px.
        popupWindow=new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,4*height/5-1+20);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Cleanup on every dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });

    }

    /**
     * Wiring for a BuyAllNewFragmentWajiNew host with the generic PopAdapter, following the same
     * order as the Waji constructor.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> hourlistval, ArrayList<String> otherlistval, final BuyAllNewFragmentWajiNew allNewFragmentNew, final TextView tv, final ImageView more_down) {

        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        // Stored host; the handlers use the captured parameter.
        this.allNewFragmentNew = allNewFragmentNew;
        //获取自定义布局文件my_popwindow.xml的视图
        final View popupWindow_view = LayoutInflater.from(context).inflate(
                R.layout.my_popwindow, null);
        //获取自定义布局文件my_popwindow.xml中的控件
        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        // Final for capture by the reset handler.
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
                // Unchecking runs the listeners, which strip the values.
                for(int i=0;i<boxlist.size();i++) {
                    boxlist.get(i).setChecked(false);
                }
                // Recorded boxes forgotten.
                boxlist.clear();
                // The caller's lists are emptied where they live.
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();
                // Rows rebuilt from the cleared state.
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Five-list search, with the province list owned by this object.
                allNewFragmentNew.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);
                // Closes first; the dismiss listener resets the arrow and the label.
                dismiss();
                // Sets the arrow drawable again after dismissal.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });
        //获取屏幕的高宽
        WindowManager wm = allNewFragmentNew.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // Display height in pixels.
        int height = wm.getDefaultDisplay().getHeight();
        // Full width, and 4/5 of the height minus 1 plus 20: 1920 px gives 1555 px.
        popupWindow=new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,4*height/5-1+20);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Restores the trigger views however the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });

    }

    /**
     * Wiring for a BuyAllNewFragmentYa host with PopAdapter4. That adapter has no walk branch:
     * '行走方式' selections go to otherlistval, which is the last list passed to showSearch.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> hourlistval, ArrayList<String> otherlistval, final BuyAllNewFragmentYa allNewFragment4, final TextView tv, final ImageView more_down) {

        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        // Stored host; the handlers use the parameter.
        this.allNewFragment4 = allNewFragment4;
        //获取自定义布局文件my_popwindow.xml的视图
        final View popupWindow_view = LayoutInflater.from(context).inflate(
                R.layout.my_popwindow, null);
        //获取自定义布局文件my_popwindow.xml中的控件
        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        // PopAdapter4 is used only by this constructor and the Ya consignment constructor.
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
                // Unchecking each box removes its value through its listener.
                for(int i=0;i<boxlist.size();i++) {
                    boxlist.get(i).setChecked(false);
                }
                // Clear the box record.
                boxlist.clear();
                // Clear the caller's lists, including otherlistval with its locomotion values.
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();
                // Redraw the rows.
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Five-list search, with province from this object.
                allNewFragment4.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);
                // Arrow reset before dismiss.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                // Dismiss runs the listener below.
                dismiss();
            }
        });
        //获取屏幕的高宽
        WindowManager wm = allNewFragment4.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // Display height.
        int height = wm.getDefaultDisplay().getHeight();
        // Height rule: 1920 px gives 1555 px.
        popupWindow=new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,4*height/5-1+20);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Arrow and label restored on every close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

    /**
     * Wiring for a BuyAllNewFragmentZai host with PopAdapter2, which sends '额定载重量' titles to
     * tonlistval and '其他' titles to otherlistval.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> hourlistval, ArrayList<String> otherlistval, final BuyAllNewFragmentZai allNewFragment2, final TextView tv, final ImageView more_down) {

        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        // Stored host; the handlers use the parameter.
        this.allNewFragment2 = allNewFragment2;
        //获取自定义布局文件my_popwindow.xml的视图
        final View popupWindow_view = LayoutInflater.from(context).inflate(
                R.layout.my_popwindow, null);
        //获取自定义布局文件my_popwindow.xml中的控件
        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        // PopAdapter2 is also used by the Zai consignment and buy constructors.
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
                // Listeners remove the values as their boxes are unchecked.
                for(int i=0;i<boxlist.size();i++) {
                    boxlist.get(i).setChecked(false);
                }
                // Record of boxes cleared.
                boxlist.clear();
                // Caller lists emptied in place.
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();
                // Rows redrawn.
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Caller lists and this object's province list go to showSearch.
                allNewFragment2.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);
                // Arrow reset before closing.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                // Close, which runs the dismiss listener.
                dismiss();
            }
        });
        //获取屏幕的高宽
        WindowManager wm = allNewFragment2.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // Height of the display.
        int height = wm.getDefaultDisplay().getHeight();
        // 4*height/5 - 1 + 20 px; 1080 px gives 883 px.
        popupWindow=new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,4*height/5-1+20);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Restores the label colour and the arrow on every dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
            }
        });

    }

    /**
     * Wiring for a BuyAllNewFragmentZi host with PopAdapter9, which sends '底盘' titles to
     * tonlistval and reads hours from '公里数' titles.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> hourlistval, ArrayList<String> otherlistval, final BuyAllNewFragmentZi allNewFragment9, final TextView tv, final ImageView more_down) {

        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        // Stored host; the handlers use the parameter.
        this.allNewFragment9 = allNewFragment9;
        //获取自定义布局文件my_popwindow.xml的视图
        final View popupWindow_view = LayoutInflater.from(context).inflate(
                R.layout.my_popwindow, null);
        //获取自定义布局文件my_popwindow.xml中的控件
        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        // PopAdapter9 is shared with the Zi consignment constructor only.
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
                // Each uncheck strips a value through the box's listener.
                for(int i=0;i<boxlist.size();i++) {
                    boxlist.get(i).setChecked(false);
                }
                // Box record cleared.
                boxlist.clear();
                // Caller's lists emptied in place.
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();
                // Rows rebuilt.
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Five-list search, with this object's province list.
                allNewFragment9.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);
                // Arrow reset before dismiss.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                // Dismiss runs the cleanup listener.
                dismiss();
            }
        });
        //获取屏幕的高宽
        WindowManager wm = allNewFragment9.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // Display height.
        int height = wm.getDefaultDisplay().getHeight();
        // 2340 px gives 1891 px of popup height.
        popupWindow=new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,4*height/5-1+20);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Cleanup on every close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

    /**
     * Wiring for a ConsignmentBengFragment host, with the same PopAdapter6 rows as the Beng
     * all-new constructor. The lists passed in are the caller's own.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> hourlistval, ArrayList<String> otherlistval, final ConsignmentBengFragment consignmentBengFragment, final TextView tv, final ImageView more_down) {

        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        // Stored host; the handlers use the parameter.
        this.consignmentBengFragment = consignmentBengFragment;
        //获取自定义布局文件my_popwindow.xml的视图
        final View popupWindow_view = LayoutInflater.from(context).inflate(
                R.layout.my_popwindow, null);
        //获取自定义布局文件my_popwindow.xml中的控件
        listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        // Same adapter class as the other Beng constructors, so the title routing is identical.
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
                // Uncheck each recorded box so that its listener removes the value.
                for(int i=0;i<boxlist.size();i++) {
                    boxlist.get(i).setChecked(false);
                }
                // Forget the boxes.
                boxlist.clear();
                // Clear the caller's four lists in place.
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();
                // Redraw the rows.
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // The consignment host receives the same five lists in the same order as the
                // all-new hosts.
                consignmentBengFragment.showSearch(tonlistval, provincelistval, yearlistval, hourlistval, otherlistval);
                // Arrow reset before closing.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                // Close, which fires the dismiss listener.
                dismiss();
            }
        });
        //获取屏幕的高宽
        WindowManager wm = consignmentBengFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // Display height.
        int height = wm.getDefaultDisplay().getHeight();
        // Height: 1600 px gives 1299 px.
        popupWindow=new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,4*height/5-1+20);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Restores the arrow and label when the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

    /**
     * Wiring for a ConsignmentJiaoFragment host with PopAdapter7. The host parameter isn't
     * declared final, but it is never reassigned, so the submit handler can still capture it.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, final ArrayList<String> yearlistval, final ArrayList<String> hourlistval,ArrayList<String> otherlistval, ConsignmentJiaoFragment consignmentJiaoFragment, final TextView tv,final ImageView more_down) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        // Stored host; the handlers use the parameter.
        this.consignmentJiaoFragment = consignmentJiaoFragment;

        // Fresh layout for this popup.
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        // No cast is needed: findViewById is generic here and infers ListView from the assignment
        // target.
        listView = view.findViewById(R.id.listView);
        // Final so that the reset handler can redraw it.
        final PopAdapter7 adapter = new PopAdapter7();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        // Generic lookup again; the result type comes from the reset field.
        reset = view.findViewById(R.id.reset);
        submit = view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Unchecking runs each listener, which removes the value.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                // Clear the box record.
                boxlist.clear();
                // Clear the caller's lists.
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();
                // Redraw the rows.
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Caller lists plus this object's province list.
                consignmentJiaoFragment.showSearch(tonlistval, provincelistval,yearlistval,hourlistval,otherlistval);
                // Arrow reset.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                // Dismiss triggers the cleanup listener.
                dismiss();
            }
        });

        // 得到PopupWindow所在的Activity屏幕的宽和高
        WindowManager wm = consignmentJiaoFragment.getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Display height in pixels.
        int height = wm.getDefaultDisplay().getHeight();
        // height * 4 / 5 - 1 + 20, evaluated left to right: 1280 px gives 1043 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5 - 1 + 20);
        // Background allowing outside-touch dismissal.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Cleanup on every dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Arrow image back to filter_down.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));

            }
        });

    }

    /**
     * Wiring for a ConsignmentPingFragment host with PopAdapter8.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, final ArrayList<String> yearlistval, final ArrayList<String> hourlistval,ArrayList<String> otherlistval, ConsignmentPingFragment consignmentPingFragment, final TextView tv,final ImageView more_down) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        // Stored host; the handlers use the parameter.
        this.consignmentPingFragment = consignmentPingFragment;

        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = view.findViewById(R.id.listView);
        // Same adapter as the other Ping constructors, so the same title routing applies.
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
                // Listeners remove the values as their boxes are unchecked.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                // Recorded boxes dropped.
                boxlist.clear();
                // Caller lists cleared in place.
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();
                // Rows redrawn.
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Five-list search call with this object's province list.
                consignmentPingFragment.showSearch(tonlistval, provincelistval,yearlistval,hourlistval,otherlistval);
                // Arrow reset.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                // Dismissal runs the cleanup listener.
                dismiss();
            }
        });

        // 得到PopupWindow所在的Activity屏幕的宽和高
        WindowManager wm = consignmentPingFragment.getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Display height.
        int height = wm.getDefaultDisplay().getHeight();
        // 1920 px gives 1555 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5 - 1 + 20);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Restores the trigger views on close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));

            }
        });

    }

    /**
     * Wiring for a ConsignmentPoFragment host with PopAdapter10.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, final ArrayList<String> yearlistval, final ArrayList<String> hourlistval,ArrayList<String> otherlistval, ConsignmentPoFragment consignmentPoFragment, final TextView tv,final ImageView more_down) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        // Stored host; the handlers use the parameter.
        this.consignmentPoFragment = consignmentPoFragment;

        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = view.findViewById(R.id.listView);
        // PopAdapter10 routes '直径' to tonlistval and other '方式' titles to otherlistval.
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
                // Unchecking runs the removal listeners.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                // Box record cleared.
                boxlist.clear();
                // Caller lists emptied.
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();
                // Redraw.
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Search with the caller's lists and this object's province list.
                consignmentPoFragment.showSearch(tonlistval, provincelistval,yearlistval,hourlistval,otherlistval);
                // Arrow reset.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                // Dismiss, which runs the cleanup.
                dismiss();
            }
        });

        // 得到PopupWindow所在的Activity屏幕的宽和高
        WindowManager wm = consignmentPoFragment.getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Display height.
        int height = wm.getDefaultDisplay().getHeight();
        // 2400 px gives 1920 - 1 + 20 = 1939 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5 - 1 + 20);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Cleanup on every dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));

            }
        });

    }

    /**
     * Wiring for a ConsignmentQiFragment host with PopAdapter5.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, final ArrayList<String> yearlistval, final ArrayList<String> hourlistval,ArrayList<String> otherlistval, ConsignmentQiFragment consignmentQiFragment, final TextView tv,final ImageView more_down) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        // Stored host; the handlers use the parameter.
        this.consignmentQiFragment = consignmentQiFragment;

        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = view.findViewById(R.id.listView);
        // PopAdapter5 puts '行走方式' choices into otherlistval.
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
                // Unchecking runs the listeners that strip the values.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                // Recorded boxes cleared.
                boxlist.clear();
                // Caller lists emptied in place.
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();
                // Redraw.
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Caller lists and this object's province list go to the host.
                consignmentQiFragment.showSearch(tonlistval, provincelistval,yearlistval,hourlistval,otherlistval);
                // Arrow reset.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                // Close, with the dismiss listener.
                dismiss();
            }
        });

        // 得到PopupWindow所在的Activity屏幕的宽和高
        WindowManager wm = consignmentQiFragment.getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Display height.
        int height = wm.getDefaultDisplay().getHeight();
        // 1440 px gives 1171 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5 - 1 + 20);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Restores the arrow and label.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));

            }
        });

    }

    /**
     * Wiring for a ConsignmentTanFragment host with PopAdapter11.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, final ArrayList<String> yearlistval, final ArrayList<String> hourlistval,ArrayList<String> otherlistval, ConsignmentTanFragment consignmentTanFragment, final TextView tv,final ImageView more_down) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        // Stored host; the handlers use the parameter.
        this.consignmentTanFragment = consignmentTanFragment;

        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = view.findViewById(R.id.listView);
        // PopAdapter11 routes '摊铺宽度' to tonlistval and '其他' to otherlistval.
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
                // Uncheck, so that the listeners drop the values.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                // Forget the boxes.
                boxlist.clear();
                // Clear the caller lists.
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();
                // Redraw.
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Five-list search.
                consignmentTanFragment.showSearch(tonlistval, provincelistval,yearlistval,hourlistval,otherlistval);
                // Arrow reset.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                // Close, which runs the cleanup.
                dismiss();
            }
        });

        // 得到PopupWindow所在的Activity屏幕的宽和高
        WindowManager wm = consignmentTanFragment.getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Display height.
        int height = wm.getDefaultDisplay().getHeight();
        // 1080 px gives 883 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5 - 1 + 20);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Cleanup on close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));

            }
        });

    }

    /**
     * Wiring for a ConsignmentTuiFragment host with the generic PopAdapter.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, final ArrayList<String> yearlistval, final ArrayList<String> hourlistval,ArrayList<String> otherlistval, ConsignmentTuiFragment consignmentTuiFragment, final TextView tv,final ImageView more_down) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        // Stored host; the handlers use the parameter.
        this.consignmentTuiFragment = consignmentTuiFragment;

        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) view.findViewById(R.id.listView);
        // Generic adapter: '吨位' goes to tonlistval and '其他' to otherlistval.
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
                // Uncheck each recorded box, so its listener removes the value.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                // Box record cleared.
                boxlist.clear();
                // Caller lists emptied.
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();
                // Redraw.
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Caller lists plus this object's province list.
                consignmentTuiFragment.showSearch(tonlistval, provincelistval,yearlistval,hourlistval,otherlistval);
                // Arrow reset.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                // Close, which triggers the cleanup.
                dismiss();
            }
        });

        // 得到PopupWindow所在的Activity屏幕的宽和高
        WindowManager wm = consignmentTuiFragment.getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Display height.
        int height = wm.getDefaultDisplay().getHeight();

        // 弹窗宽度铺满，高度取屏幕高度的4/5再略加一些
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5  - 1 +20);
        // Background allowing outside-touch dismissal.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Cleanup on every dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Label colour restored first, then the arrow.
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));

            }
        });
    }

    //挖机
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, final ArrayList<String> yearlistval, final ArrayList<String> hourlistval, ArrayList<String> otherlistval ,ConsignmentWajiFragment consignmentWajiFragment, final TextView tv,final ImageView more_down) {
        // Wiring for a ConsignmentWajiFragment host with the generic PopAdapter.
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.hourlistval = hourlistval;
        this.otherlistval = otherlistval;
        // Stored host; the handlers use the parameter.
        this.consignmentWajiFragment = consignmentWajiFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) view.findViewById(R.id.listView);


        // Final so that the reset handler can redraw it.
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
                // Uncheck, letting the listeners remove the values.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                // Boxes forgotten.
                boxlist.clear();
                // Caller lists cleared.
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                otherlistval.clear();
                // Redraw.
                adapter.notifyDataSetChanged();

            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Five-list search with this object's province list.
                consignmentWajiFragment.showSearch(tonlistval, provincelistval,yearlistval,hourlistval,otherlistval);

                // Here the window closes before the arrow line below; the listener and the next
                // line both set filter_down.
                dismiss();
                // Sets the same drawable again after dismissal.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));

            }
        });

        // 得到PopupWindow所在的Activity屏幕的宽和高
        WindowManager wm = consignmentWajiFragment.getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Display height.
        int height = wm.getDefaultDisplay().getHeight();

        // 弹窗宽度铺满，高度取屏幕高度的4/5再略加一些
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5  - 1 +20);
        // Background for outside-touch and back-key dismissal.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Cleanup on close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Label colour back to middlezi.
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));

            }
        });
    }

    /**
     * Wiring for a ConsignmentYaFragment host with PopAdapter4. The parameters have short names,
     * but they are stored into the same fields as in every other constructor, and the handlers use
     * the parameter names directly.
     */
    public MyPopWindowMore(Context c, final ArrayList<String> tonlist, final ArrayList<String> yearlist,
                           final ArrayList<String> hourlist, final ArrayList<String> otherlist, final ConsignmentYaFragment con
            , final TextView tv, final ImageView more_down) {

        this.context = c;
        this.tonlistval = tonlist;
        this.yearlistval = yearlist;
        this.hourlistval = hourlist;
        this.otherlistval = otherlist;
        // Stored host; the handlers use con.
        this.consignmentYaFragment = con;
        //加载视图
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        //初始化控件
        listView = (ListView) view.findViewById(R.id.listView);
        // PopAdapter4 routes '吨位' to tonlistval and '行走方式' to otherlistval.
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
                VdsAgent.onClick(this, v);
                // Uncheck so that the listeners remove the values.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                // Box record cleared.
                boxlist.clear();
                // The caller's lists are cleared through the parameter names, which are the same
                // objects as the fields.
                tonlist.clear();
                yearlist.clear();
                hourlist.clear();
                otherlist.clear();
                // Redraw.
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Five-list search through the parameter references, with this object's province
                // list.
                con.showSearch(tonlist, provincelistval, yearlist, hourlist, otherlist);
                // Arrow reset.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                // Close, which runs the cleanup.
                dismiss();
            }
        });

        // Window manager from the host's activity.
        WindowManager manager = con.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        // Display height.
        int height = manager.getDefaultDisplay().getHeight();
        // Named after the list, but used only to size the window: for 2400 px this is 1919, and
        // the popup below is 1919 + 20 = 1939 px high.
        int listviewheight = height * 4 / 5 - 1;

        //创建popupwindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, listviewheight + 20);
        // Background allowing outside-touch dismissal.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Cleanup on every close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Wiring for a ConsignmentZaiFragment host with PopAdapter2.
     */
    public MyPopWindowMore(Context c, final ArrayList<String> tonlist, final ArrayList<String> yearlist,
                           final ArrayList<String> hourlist, final ArrayList<String> otherlist, final ConsignmentZaiFragment con,
                           final TextView tv, final ImageView more_down) {

        this.context = c;
        this.tonlistval = tonlist;
        this.yearlistval = yearlist;
        this.hourlistval = hourlist;
        this.otherlistval = otherlist;
        // Stored host; the handlers use con.
        this.consignmentZaiFragment = con;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) view.findViewById(R.id.listView);
        // PopAdapter2 routes '额定载重量' to tonlistval and '其他' to otherlistval.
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
                // Uncheck each recorded box so its value is removed.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                // Boxes forgotten.
                boxlist.clear();
                // Caller lists cleared.
                tonlist.clear();
                yearlist.clear();
                hourlist.clear();
                otherlist.clear();
                // Redraw.
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Five-list search.
                con.showSearch(tonlist, provincelistval, yearlist, hourlist, otherlist);
                // Arrow reset.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                // Close.
                dismiss();
            }
        });

        // Window manager from the host's activity.
        WindowManager manager = con.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();
        // For a 1920 px display this is 1535; the window below becomes 1555 px.
        int listviewheight = height * 4 / 5 - 1;

        //创建popupwindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, listviewheight + 20);
        // Background for dismissal on outside touch.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Cleanup on close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));

            }
        });
    }


    /**
     * Wiring for a ConsignmentZiFragment host with PopAdapter9.
     */
    public MyPopWindowMore(Context c, final ArrayList<String> tonlist, final ArrayList<String> yearlist,
                           final ArrayList<String> hourlist, final ArrayList<String> otherlist, final ConsignmentZiFragment con
            , final TextView tv, final ImageView more_down) {

        this.context = c;
        this.tonlistval = tonlist;
        this.yearlistval = yearlist;
        this.hourlistval = hourlist;
        this.otherlistval = otherlist;
        // Stored host; the handlers use con.
        this.consignmentZiFragment = con;

        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) view.findViewById(R.id.listView);
        // PopAdapter9 routes '底盘' to tonlistval and '公里数' to hourlistval.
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
                // Uncheck so that the listeners drop the values.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                // Box record cleared.
                boxlist.clear();
                // Caller lists emptied.
                tonlist.clear();
                yearlist.clear();
                hourlist.clear();
                otherlist.clear();
                // Redraw.
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Five-list search.
                con.showSearch(tonlist, provincelistval, yearlist, hourlist, otherlist);
                // Arrow reset.
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                // Close.
                dismiss();
            }
        });

        // Window manager from the host's activity.
        WindowManager manager = con.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();
        // 1080 px gives 863, so the window below is 883 px high.
        int listviewheight = height * 4 / 5 - 1;

        //创建popupwindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, listviewheight + 20);

        // Background for outside-touch dismissal.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Cleanup on close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                more_down.setBackground(context.getResources().getDrawable(R.drawable.filter_down));
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }


    /**
     * Seven-list wiring for a BuyBengFragment host, with PopAdapter6 rows. Price and walk
     * selections also live in the caller's lists here. There is no arrow image parameter, so
     * Submit and dismissal leave any arrow alone and only tv's colour is reset.
     */
    public MyPopWindowMore(Context c, final ArrayList<String> tonlist, final ArrayList<String> yearlist, final ArrayList<String> pricelist, final ArrayList<String> hourlist, final ArrayList<String> walklist, ArrayList<String> otherlist, final BuyBengFragment con, final TextView tv) {

        this.context = c;
        this.tonlistval = tonlist;
        this.yearlistval = yearlist;
        this.pricelistval = pricelist;
        this.hourlistval = hourlist;
        this.walklistval = walklist;
        this.otherlistval = otherlist;
        // Stored host; the handlers use con.
        this.buyBengFragment = con;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) view.findViewById(R.id.listView);
        // Same Beng adapter, now writing price and walk values into the caller's lists.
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
                // Uncheck so that the listeners remove the values.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                // Box record cleared.
                boxlist.clear();
                // Clears six caller lists; brand and province selections are left to the uncheck
                // loop above.
                tonlist.clear();
                yearlist.clear();
                hourlist.clear();
                // The price and walk lists are cleared too, because this constructor takes them
                // from the caller.
                pricelist.clear();
                walklist.clear();
                otherlist.clear();
                // Redraw.
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Seven-argument showSearch in the order ton, province, year, hour, price, walk,
                // other, which differs from the constructor's parameter order of ton, year, price,
                // hour, walk, other.
                con.showSearch(tonlist, provincelistval, yearlist, hourlist, pricelist, walklist, otherlist);
                // Closing runs the listener that resets tv's colour.
                dismiss();
            }
        });

        // Window manager from the host's activity.
        WindowManager manager = con.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();
        // For 1920 px this is 1535; the popup below is 1555 px high.
        int listviewheight = height * 4 / 5 - 1;


        //创建popupwindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, listviewheight + 20);

        // Background allowing outside-touch dismissal.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Only the label colour is restored, because this constructor has no arrow view.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Text colour back to middlezi.
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }


    /**
     * Seven-list wiring for a BuyJiaoFragment host with PopAdapter7.
     */
    public MyPopWindowMore(Context c, final ArrayList<String> tonlist, final ArrayList<String> yearlist, final ArrayList<String> pricelist, final ArrayList<String> hourlist, final ArrayList<String> walklist, ArrayList<String> otherlist, final BuyJiaoFragment con, final TextView tv) {
        this.context = c;
        this.tonlistval = tonlist;
        this.yearlistval = yearlist;
        this.pricelistval = pricelist;
        this.hourlistval = hourlist;
        this.walklistval = walklist;
        this.otherlistval = otherlist;
        // Stored host; the handlers use con.
        this.buyJiaoFragment = con;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) view.findViewById(R.id.listView);
        // PopAdapter7 routes '装载容量' to tonlistval, '公里数' to hourlistval and '底盘' to otherlistval.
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
                // Uncheck each recorded box, so its listener removes the value.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                // Boxes forgotten.
                boxlist.clear();
                tonlist.clear();
                yearlist.clear();
                hourlist.clear();
                // Price list cleared with the others, as it is the caller's list here.
                pricelist.clear();
                walklist.clear();
                otherlist.clear();
                // Redraw.
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Seven-list search.
                con.showSearch(tonlist, provincelistval, yearlist, hourlist, pricelist, walklist, otherlist);
                // Close, which resets tv's colour.
                dismiss();
            }
        });

        WindowManager manager = con.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();
        // 1280 px gives 1023, so the popup is 1043 px high.
        int listviewheight = height * 4 / 5 - 1;


        //创建popupwindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, listviewheight + 20);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Label colour reset only; there is no arrow here.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Seven-list wiring for a BuyPingFragment host with PopAdapter8.
     */
    public MyPopWindowMore(Context c, final ArrayList<String> tonlist, final ArrayList<String> yearlist, final ArrayList<String> pricelist, final ArrayList<String> hourlist, final ArrayList<String> walklist, ArrayList<String> otherlist, final BuyPingFragment con, final TextView tv) {

        this.context = c;
        this.tonlistval = tonlist;
        this.yearlistval = yearlist;
        this.pricelistval = pricelist;
        this.hourlistval = hourlist;
        this.walklistval = walklist;
        this.otherlistval = otherlist;
        // Stored host; the handlers use con.
        this.buyPingFragment = con;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) view.findViewById(R.id.listView);
        // PopAdapter8 routes '额定功率' to tonlistval.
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
                // Uncheck so that the listeners remove the values.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                // Box record cleared.
                boxlist.clear();
                tonlist.clear();
                yearlist.clear();
                hourlist.clear();
                // Price list cleared too.
                pricelist.clear();
                walklist.clear();
                otherlist.clear();
                // Redraw.
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Seven-list search, in the same order as the other buy hosts.
                con.showSearch(tonlist, provincelistval, yearlist, hourlist, pricelist, walklist, otherlist);
                // Close.
                dismiss();
            }
        });

        WindowManager manager = con.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();
        // 1600 px gives 1279, so the popup is 1299 px high.
        int listviewheight = height * 4 / 5 - 1;


        //创建popupwindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, listviewheight + 20);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Label colour reset on close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }


    /**
     * Seven-list wiring for a BuyPoFragment host with PopAdapter10.
     */
    public MyPopWindowMore(Context c, final ArrayList<String> tonlist, final ArrayList<String> yearlist, final ArrayList<String> pricelist, final ArrayList<String> hourlist, final ArrayList<String> walklist, ArrayList<String> otherlist, final BuyPoFragment con, final TextView tv) {

        this.context = c;
        this.tonlistval = tonlist;
        this.yearlistval = yearlist;
        this.pricelistval = pricelist;
        this.hourlistval = hourlist;
        this.walklistval = walklist;
        this.otherlistval = otherlist;
        // Stored host; the handlers use con.
        this.buyPoFragment = con;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        listView = (ListView) view.findViewById(R.id.listView);
        // PopAdapter10 tests '行走方式' before the broader '方式', so locomotion titles land in
        // walklistval.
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
                // Uncheck so that the listeners remove the values.
                for (int i = 0; i < boxlist.size(); i++) {
                    boxlist.get(i).setChecked(false);
                }
                // Boxes forgotten.
                boxlist.clear();
                tonlist.clear();
                yearlist.clear();
                hourlist.clear();
                // Price list emptied along with the rest.
                pricelist.clear();
                walklist.clear();
                otherlist.clear();
                // Redraw.
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Seven-list search.
                con.showSearch(tonlist, provincelistval, yearlist, hourlist, pricelist, walklist, otherlist);
                // Close.
                dismiss();
            }
        });

        WindowManager manager = con.getActivity().getWindowManager();
        manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();
        // 2400 px gives 1919, so the popup is 1939 px high.
        int listviewheight = height * 4 / 5 - 1;


        //创建popupwindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, listviewheight + 20);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Label colour reset.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Seven-list wiring for a BuyQiFragment host with PopAdapter5. That adapter routes '行走方式' into
     * otherlistval, so walklistval is only ever cleared and passed on, never filled.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> pricelistval,ArrayList<String> hourlistval,ArrayList<String> walklistval,ArrayList<String> otherlistval, final BuyQiFragment fragment, final TextView tv) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.pricelistval = pricelistval;
        this.hourlistval = hourlistval;
        this.walklistval= walklistval;
        this.otherlistval = otherlistval;

        // Stored host; the handlers use the parameter.
        this.buyQiFragment = fragment;

        View popupWindowView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        // 实例化控件
        listView = (ListView) popupWindowView.findViewById(R.id.listView);
        // Not final, but never reassigned, so the reset handler can still capture it.
        PopAdapter5 adapter = new PopAdapter5();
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
                // Same uncheck loop, with the box held in a local first.
                for (int i = 0; i < boxlist.size(); i++) {
                    CheckBox cb = boxlist.get(i);
                    cb.setChecked(false);
                }
                // Box record cleared.
                boxlist.clear();
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                // Price list emptied.
                pricelistval.clear();
                // Walk list emptied.
                walklistval.clear();
                otherlistval.clear();
                // Redraw.
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Seven-list search.
                fragment.showSearch(tonlistval,provincelistval,yearlistval,hourlistval,pricelistval,walklistval,otherlistval);

                // Close, which resets tv's colour.
                dismiss();
            }
        });

        // 获取屏幕宽高
        WindowManager wm = fragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // Display height.
        int height = wm.getDefaultDisplay().getHeight();
        // 设置弹出窗体的宽高
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5 - 1 + 20);

        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Label colour reset on any close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

    /**
     * Seven-list wiring for a BuyTanFragment host with PopAdapter11.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> pricelistval,ArrayList<String> hourlistval,ArrayList<String> walklistval,ArrayList<String> otherlistval, final BuyTanFragment fragment, final TextView tv) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.pricelistval = pricelistval;
        this.hourlistval = hourlistval;
        this.walklistval= walklistval;
        this.otherlistval = otherlistval;

        // Stored host; the handlers use the parameter.
        this.buyTanFragment = fragment;

        View popupWindowView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        // 实例化控件
        listView = (ListView) popupWindowView.findViewById(R.id.listView);
        // PopAdapter11 routes '摊铺宽度' to tonlistval and '其他' to otherlistval.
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
                // Uncheck each recorded box.
                for (int i = 0; i < boxlist.size(); i++) {
                    CheckBox cb = boxlist.get(i);
                    cb.setChecked(false);
                }
                // Box record cleared.
                boxlist.clear();
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                // Price list emptied.
                pricelistval.clear();
                walklistval.clear();
                otherlistval.clear();
                // Redraw.
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Seven-list search.
                fragment.showSearch(tonlistval,provincelistval,yearlistval,hourlistval,pricelistval,walklistval,otherlistval);

                // Close.
                dismiss();
            }
        });

        // 获取屏幕宽高
        WindowManager wm = fragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // Display height.
        int height = wm.getDefaultDisplay().getHeight();
        // 设置弹出窗体的宽高
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5 - 1 + 20);

        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Label colour reset on close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

    /**
     * Seven-list wiring for a BuyTuiFragment host with PopAdapterTui, the adapter that routes '马力'
     * to tonlistval and '类型' to otherlistval.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> pricelistval,ArrayList<String> hourlistval,ArrayList<String> walklistval,ArrayList<String> otherlistval, final BuyTuiFragment fragment, final TextView tv) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.pricelistval = pricelistval;
        this.hourlistval = hourlistval;
        this.walklistval= walklistval;
        this.otherlistval = otherlistval;

        // Stored host; the handlers use the parameter.
        this.buyTuiFragment = fragment;

        View popupWindowView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        // 实例化控件
        listView = (ListView) popupWindowView.findViewById(R.id.listView);
        // PopAdapterTui is used only by this constructor.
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
                // Uncheck each recorded box.
                for (int i = 0; i < boxlist.size(); i++) {
                    CheckBox cb = boxlist.get(i);
                    cb.setChecked(false);
                }
                // Box record cleared.
                boxlist.clear();
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                // Price list emptied.
                pricelistval.clear();
                walklistval.clear();
                otherlistval.clear();
                // Redraw.
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Seven-list search.
                fragment.showSearch(tonlistval,provincelistval,yearlistval,hourlistval,pricelistval,walklistval,otherlistval);

                // Close.
                dismiss();
            }
        });

        // 获取屏幕宽高
        WindowManager wm = fragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // Display height.
        int height = wm.getDefaultDisplay().getHeight();
        // 设置弹出窗体的宽高
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5 - 1 + 20);

        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Label colour reset on close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

    /**
     * Seven-list wiring for a BuyWaJiFragment host with the generic PopAdapter. The search call
     * here uses a six-list overload of showSearch without the price list.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> pricelistval,ArrayList<String> hourlistval,ArrayList<String> walklistval,ArrayList<String> otherlistval, final BuyWaJiFragment fragment, final TextView tv) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.pricelistval = pricelistval;
        this.hourlistval = hourlistval;
        this.walklistval= walklistval;
        this.otherlistval = otherlistval;

        // Stored host; the handlers use the parameter.
        this.buyWaJiFragment = fragment;

        View popupWindowView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        // 实例化控件
        listView = (ListView) popupWindowView.findViewById(R.id.listView);
        // Generic adapter: '吨位' goes to tonlistval and '其他' to otherlistval.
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
                // Uncheck each recorded box.
                for (int i = 0; i < boxlist.size(); i++) {
                    CheckBox cb = boxlist.get(i);
                    cb.setChecked(false);
                }
                // Box record cleared.
                boxlist.clear();
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                // Price list emptied, even though the search below does not receive it.
                pricelistval.clear();
                walklistval.clear();
                otherlistval.clear();
                // Redraw.
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Six lists in the order ton, province, year, hour, walk, other; the price list is
                // not passed to this host.
                fragment.showSearch(tonlistval,provincelistval,yearlistval,hourlistval,walklistval,otherlistval);

                // Close.
                dismiss();
            }
        });

        // 获取屏幕宽高
        WindowManager wm = fragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // Display height.
        int height = wm.getDefaultDisplay().getHeight();
        // 设置弹出窗体的宽高
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5 - 1 + 20);

        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Label colour reset on close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

    /**
     * Seven-list wiring for a BuyYaFragment host with PopAdapterYa, which routes '吨位' to
     * tonlistval and '驱动方式' to otherlistval, and keeps '行走方式' in walklistval.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> pricelistval,ArrayList<String> hourlistval,ArrayList<String> walklistval,ArrayList<String> otherlistval, final BuyYaFragment fragment, final TextView tv) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.pricelistval = pricelistval;
        this.hourlistval = hourlistval;
        this.walklistval= walklistval;
        this.otherlistval = otherlistval;

        // Stored host; the handlers use the parameter.
        this.buyYaFragment = fragment;

        View popupWindowView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        // 实例化控件
        listView = (ListView) popupWindowView.findViewById(R.id.listView);
        // PopAdapterYa is used only by this constructor.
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
                // Uncheck each recorded box.
                for (int i = 0; i < boxlist.size(); i++) {
                    CheckBox cb = boxlist.get(i);
                    cb.setChecked(false);
                }
                // Box record cleared.
                boxlist.clear();
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                // Price list emptied.
                pricelistval.clear();
                walklistval.clear();
                otherlistval.clear();
                // Redraw.
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Seven-list search.
                fragment.showSearch(tonlistval,provincelistval,yearlistval,hourlistval,pricelistval,walklistval,otherlistval);

                // Close.
                dismiss();
            }
        });

        // 获取屏幕宽高
        WindowManager wm = fragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // Display height.
        int height = wm.getDefaultDisplay().getHeight();
        // 设置弹出窗体的宽高
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5 - 1 + 20);

        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Label colour reset on close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

    /**
     * Seven-list wiring for a BuyZaiFragment host with PopAdapter2.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> pricelistval,ArrayList<String> hourlistval,ArrayList<String> walklistval,ArrayList<String> otherlistval, final BuyZaiFragment fragment, final TextView tv) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.pricelistval = pricelistval;
        this.hourlistval = hourlistval;
        this.walklistval= walklistval;
        this.otherlistval = otherlistval;

        // Stored host; the handlers use the parameter.
        this.buyZaiFragment = fragment;

        View popupWindowView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        // 实例化控件
        listView = (ListView) popupWindowView.findViewById(R.id.listView);
        // PopAdapter2 routes '额定载重量' to tonlistval.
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
                // Uncheck each recorded box.
                for (int i = 0; i < boxlist.size(); i++) {
                    CheckBox cb = boxlist.get(i);
                    cb.setChecked(false);
                }
                // Box record cleared.
                boxlist.clear();
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                // Price list emptied.
                pricelistval.clear();
                walklistval.clear();
                otherlistval.clear();
                // Redraw.
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Seven-list search.
                fragment.showSearch(tonlistval,provincelistval,yearlistval,hourlistval,pricelistval,walklistval,otherlistval);

                // Close.
                dismiss();
            }
        });

        // 获取屏幕宽高
        WindowManager wm = fragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // Display height.
        int height = wm.getDefaultDisplay().getHeight();
        // 设置弹出窗体的宽高
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5 - 1 + 20);

        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Label colour reset on close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

    /**
     * Seven-list wiring for a BuyZiFragment host with PopAdapterZi, which routes '底盘' to
     * tonlistval, '公里数' to hourlistval and '工况' to otherlistval.
     */
    public MyPopWindowMore(final Context context, ArrayList<String> tonlistval, ArrayList<String> yearlistval, ArrayList<String> pricelistval,ArrayList<String> hourlistval,ArrayList<String> walklistval,ArrayList<String> otherlistval, final BuyZiFragment fragment, final TextView tv) {
        this.context = context;
        this.tonlistval = tonlistval;
        this.yearlistval = yearlistval;
        this.pricelistval = pricelistval;
        this.hourlistval = hourlistval;
        this.walklistval= walklistval;
        this.otherlistval = otherlistval;

        // Stored host; the handlers use the parameter.
        this.buyZiFragment = fragment;

        View popupWindowView = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);
        // 实例化控件
        listView = (ListView) popupWindowView.findViewById(R.id.listView);
        // PopAdapterZi is used only by this constructor.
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
                // Uncheck each recorded box.
                for (int i = 0; i < boxlist.size(); i++) {
                    CheckBox cb = boxlist.get(i);
                    cb.setChecked(false);
                }
                // Box record cleared.
                boxlist.clear();
                tonlistval.clear();
                yearlistval.clear();
                hourlistval.clear();
                // Price list emptied.
                pricelistval.clear();
                walklistval.clear();
                otherlistval.clear();
                // Redraw.
                adapter.notifyDataSetChanged();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Seven-list search.
                fragment.showSearch(tonlistval,provincelistval,yearlistval,hourlistval,pricelistval,walklistval,otherlistval);

                // Close.
                dismiss();
            }
        });

        // 获取屏幕宽高
        WindowManager wm = fragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        // Display height.
        int height = wm.getDefaultDisplay().getHeight();
        // 设置弹出窗体的宽高
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, height * 4 / 5 - 1 + 20);

        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Label colour reset on close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });

    }

	    /**
	     * Eight-list wiring for a BuyOtherFragment host. This is the one constructor that also
	     * takes the caller's province list, so province choices, their Reset and Submit all work
	     * on that caller-owned list. Rows come from PopAdapter10.
	     */
	    public MyPopWindowMore(
	    Context context, final ArrayList<String> tonlistval, final ArrayList<String> yearlistval, final ArrayList<String> pricelistval, final ArrayList<String> provincelistval, final ArrayList<String> hourlistval, final ArrayList<String> walklistval, final ArrayList<String> otherlistval, final BuyOtherFragment buyOtherFragment,TextView tv) {

	    	this.context=context;
	    	this.tonlistval=tonlistval;
	    	this.yearlistval=yearlistval;
	    	this.pricelistval=pricelistval;
	    	// Replaces the default province list with the caller's, so province edits become
	    	// visible to the caller immediately.
	    	this.provincelistval = provincelistval;
	    	this.hourlistval = hourlistval;
	    	this.walklistval=walklistval;
	    	this.otherlistval=otherlistval;
	    	// Stored host; the handlers use the captured parameter.
	    	this.buyOtherFragment=buyOtherFragment;
	        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

	        listView = (ListView) view.findViewById(R.id.listView);
			// PopAdapter10 is shared with the Po constructors; its routing applies unchanged here.
			final PopAdapter10 adapter=new PopAdapter10();
	        listView.setAdapter(adapter);//调用主适配器，在主适配器里面设置所有的东西
	        listView.setFocusableInTouchMode(true);
	        listView.setFocusable(true);
	        reset=(TextView)view.findViewById(R.id.reset);
	        submit=(TextView)view.findViewById(R.id.submit);
	        reset.setOnClickListener(new View.OnClickListener(){

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Uncheck each recorded box, so its listener removes the value.
					for(int i=0;i<boxlist.size();i++){
						boxlist.get(i).setChecked(false);
					}
					// Box record cleared.
					boxlist.clear();
					tonlistval.clear();
					// The only Reset that clears a province list, since only this constructor
					// receives one.
					provincelistval.clear();
					yearlistval.clear();
					hourlistval.clear();
					pricelistval.clear();
					walklistval.clear();
					otherlistval.clear();
					// Redraw.
					adapter.notifyDataSetChanged();

				}
	        	
	        });
	        submit.setOnClickListener(new View.OnClickListener(){

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Seven-list search, with the province list taken from the caller.
					buyOtherFragment.showSearch(tonlistval,provincelistval,yearlistval,hourlistval,pricelistval, walklistval,otherlistval);
					// Close, which resets tv's colour.
					dismiss();

				}
	        	
	        });
	        // Window manager from the host's activity.
	        WindowManager wm = buyOtherFragment.getActivity().getWindowManager();
	        wm.getDefaultDisplay().getWidth();
	        int height = wm.getDefaultDisplay().getHeight();
	        // Full width; 1920 px gives 1555 px of height.
	        popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,height*4/5-1+20);
	        popupWindow.setBackgroundDrawable(new BitmapDrawable());

	        // Label colour reset on every close.
	        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

	            @Override
	            public void onDismiss() {
	                tv.setTextColor(context.getResources().getColor(R.color.middlezi));

	            }
	        });

	    }

	    /**
	     * Forwards item clicks on the group rows. The rows are check-box containers, so whether a
	     * click reaches this listener depends on the row views.
	     */
	    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
	        listView.setOnItemClickListener(listener);
	    }

	    /**
	     * Opens the popup below parent, shifted 10 px right and down by the popmenu_yoff
	     * dimension.
	     */
	    public void showAsDropDown(View parent) {
	    	
	    	PopupWindow popupWindow1=this.popupWindow;
	        // getDimensionPixelSize converts the dimension to whole pixels for the offset.
	        int yPos = context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff);

	        if(!(popupWindow1 instanceof PopupWindow)){
	        	popupWindow1.showAsDropDown(parent, 10, yPos);
	        } else{
	        	VdsAgent.showAsDropDown(popupWindow1, parent, 10, yPos);
	        }
	        
	        // These flags are set after the window is already showing, so update() below is needed
	        // to apply them to the live window.
	        popupWindow.setFocusable(true);
	        // With the empty background set in the constructor, this lets a touch outside the
	        // popup close it.
	        popupWindow.setOutsideTouchable(true);
	        // Pushes the focus and outside-touch changes to the window that is already on screen.
	        popupWindow.update();
	        
	    }
	    

	    /**
	     * Shows the popup at the bottom of the window that rl belongs to. The flags are set before
	     * showing, so no update() call is needed.
	     */
	    public void showAtLocation(RelativeLayout rl) {
	        
	        // Focusable before showing, so the list and buttons get key focus as soon as the
	        // window appears.
	        popupWindow.setFocusable(true);
	        // Unlike showAsDropDown, outside touches are not enabled in this mode.
	        popupWindow.setOutsideTouchable(false);
	    	PopupWindow popupWindow1=this.popupWindow;

	        if(!(popupWindow1 instanceof PopupWindow)){
	        	popupWindow1.showAtLocation(rl, Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM, 0, 0);
	        } else{
	        	VdsAgent.showAtLocation(popupWindow1, rl, Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM, 0, 0);
	        }

	    }
	    public void dismiss(){
	    	// Closing fires the OnDismissListener that the constructor registered.
	    	popupWindow.dismiss();
	    }
	    /**
	     * Returns the live list, not a copy; changes to it affect the next rows built.
	     */
	    public List<String> getTitlelist() {
			return titlelist;
		}
		/**
		 * Replaces the titles. Each position must also exist in arrlist and maplist, since getView
		 * indexes all three with the same position.
		 */
		public void setTitlelist(List<String> titlelist) {
			this.titlelist = titlelist;
		}

		/**
		 * Returns the live label maps, one per group, each mapping an option value to its shown
		 * label.
		 */
		public List<Map<String, String>> getMaplist() {
			return maplist;
		}
		/**
		 * Replaces the label maps; maplist.get(i) must hold a label for each value in
		 * arrlist.get(i), because a missing value shows as empty text.
		 */
		public void setMaplist(List<Map<String, String>> maplist) {
			this.maplist = maplist;
		}

		/**
		 * Returns the live option-value lists, one per group.
		 */
		public List<ArrayList<String>> getArrlist() {
			return arrlist;
		}
		/**
		 * Replaces the option values; the order of each inner list sets the order of the boxes,
		 * three per line.
		 */
		public void setArrlist(List<ArrayList<String>> arrlist) {
			this.arrlist = arrlist;
		}
		    
		
			/**
			 * Returns the BuyAllNewFragmentWaji host, which is null unless that constructor built
			 * this popup.
			 */
			public BuyAllNewFragmentWaji getAllNewFragment() {
			return allNewFragment;
		}

		/**
		 * Replaces the stored host only; the submit handler keeps calling the host captured at
		 * construction.
		 */
		public void setAllNewFragment(BuyAllNewFragmentWaji allNewFragment) {
			this.allNewFragment = allNewFragment;
		}

			/**
			 * Adapter for the BuyZiFragment constructor. Besides the brand, year, price, province
			 * and walk titles shared with the other adapters, it routes groups by '底盘', '公里数' and
			 * '工况'.
			 */
			private final class PopAdapterZi extends BaseAdapter{

		        @Override
		        public int getCount() {
		            // One row per title; arrlist and maplist must be at least this long, because
		            // getView indexes them by the same position.
		            return titlelist.size();
		        }

		        @Override
		        public Object getItem(int position) {
		            // No item objects are exposed; getView reads the three group lists by position
		            // instead.
		            return null;
		        }

		        @Override
		        public long getItemId(int position) {
		            // The position doubles as the row id.
		            return position;
		        }

		        @Override
		        public View getView(int position, View convertView, ViewGroup parent) {
		            //每个listView用的模板,在LayoutInflater.from(context)设置的模板里面，记得要引入这个模板的布局文件
		        	
		             LayoutInflater layoutInflater = LayoutInflater.from(context);

		            // convertView is discarded and a new row is inflated on every call, so the
		            // check state of a rebuilt row always comes from the selection lists.
		            convertView = layoutInflater.inflate(R.layout.my_popwindow_item, null);
		            final ViewHolder holder=new ViewHolder();
		            convertView.setTag(holder);
		            holder.topbar_title=(TextView)convertView.findViewById(R.id.topbar_title);
		            holder.girdLine=(LinearLayout)convertView.findViewById(R.id.girdLine);
		            // Group title; it picks the selection list and is copied onto each line as
		            // that line's tag.
		            final String title=titlelist.get(position);//标题的值
		            holder.topbar_title.setText(title);
		            // Starts from a fresh empty list, so a title that matches no branch below
		            // pre-checks nothing.
		            boxvallist=new ArrayList<String>();
		            
		            // Branches are tried in order and the first substring match wins; a title
		            // containing two of these words goes to the earlier list.
		            if(title.contains("常用品牌")){
		            	boxvallist=brandlistval;
		            }
		            else if(title.contains("底盘")){
		            	boxvallist=tonlistval;
		            }
		            else if(title.contains("使用年限")){
		            	boxvallist=yearlistval;
		            }
		            else if(title.contains("价格")){
		            	boxvallist=pricelistval;
		            }
		            else if(title.contains("公里数")){
		            	boxvallist=hourlistval;
		            }
		            else if(title.contains("省份")){
		            	boxvallist=provincelistval;
		            }
		            else if(title.contains("行走方式")){
		            	boxvallist=walklistval;
		            }
		            else if(title.contains("工况")){
		            	boxvallist=otherlistval;
		            }

		            // Steps three options at a time, one line per step. With 8 options, lines
		            // start at 0, 3 and 6; the last line shows options 6 and 7 and hides its third
		            // box.
		            for(int i = 0; i <arrlist.get(position).size(); i+=3){
		            	LinearLayout linelayout;
		            	// MODEL is compared as an exact string: that one value gets
		            	// my_popwindow_line_1, and any other value gets my_popwindow_line.
		            	if (SHSApplication.getInstance().MODEL.equals("SCH-N719")){
		            		linelayout=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.my_popwindow_line_1, null);
		            	} else {
		             		linelayout=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.my_popwindow_line, null);
		            	}
		            	// The listeners read this tag back through the box's parent to choose the
		            	// list to edit, so it must carry the title.
		            	linelayout.setTag(title);

		            	// First slot of the line; it is always filled, because the loop runs only
		            	// while index i exists.
		            	final CheckBox checkBox=(CheckBox)linelayout.findViewById(R.id.checkbox);

		            	// The label comes from this group's value-to-label map; a value missing
		            	// from the map yields null, which a CheckBox shows as empty text.
		            	checkBox.setText(maplist.get(position).get(arrlist.get(position).get(i)));
		            	// The tag holds the raw value, which is what the selection lists store and
		            	// what showSearch receives; the label is for display only.
		            	checkBox.setTag(arrlist.get(position).get(i));//checkbox的val
		            	// Checked before the listener below is attached, so restoring a saved
		            	// selection does not fire the listener and does not add the value again.
		            	if (boxvallist.contains(arrlist.get(position).get(i))){//如果这个checkbox被选中
		            		checkBox.setChecked(true);
		            		// Recorded so that Reset can uncheck it; every rebuild appends
		            		// pre-checked boxes again, even when older copies are still listed.
		            		boxlist.add(checkBox);
		            	}
		            	checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		            		@Override
		            		@Instrumented
		            		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		            			VdsAgent.onCheckedChanged(this, buttonView, isChecked);
		            			// Relies on the box's direct parent being the line layout tagged
		            			// above; a layout that nested the boxes deeper would return an
		            			// untagged parent here.
		            			LinearLayout checkline=(LinearLayout)buttonView.getParent();
		            			String val=checkline.getTag().toString();
		            			// On check, the box is recorded for Reset and its value appended;
		            			// on uncheck, only the value is removed and boxlist is left
		            			// unchanged.
		            			if(isChecked==true){
		            				boxlist.add(checkBox);//如果点中，就把这个按钮添加到list中
		            				if(title.contains("常用品牌")){
		            					// title and the line's tag are the same string, so testing
		            					// title here selects the same group that val would.
		            					brandlistval.add(buttonView.getTag().toString());
		            					
		            				}
		            				else if(val.contains("底盘")){
		            					tonlistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("使用年限")){
		            					yearlistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("价格")){
		            					pricelistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("公里数")){
		            					hourlistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("省份")){
		            					provincelistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("行走方式")){
		            					walklistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("工况")){
		            					otherlistval.add(buttonView.getTag().toString());
		            				}
		            				
		            			}else{
		            				if(val.contains("常用品牌")){
		            					// ArrayList.remove(Object) drops the first equal entry and
		            					// does nothing when the value is absent.
		            					brandlistval.remove(buttonView.getTag().toString());
		            					
		            				}
		            				else if(val.contains("底盘")){
		            					tonlistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("使用年限")){
		            					yearlistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("价格")){
		            					pricelistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("公里数")){
		            					hourlistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("省份")){
		            					provincelistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("行走方式")){
		            					walklistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("工况")){
		            					otherlistval.remove(buttonView.getTag().toString());
		            				}

		            			}

		            		}
		            	});

		            	final CheckBox checkBox1=(CheckBox)linelayout.findViewById(R.id.checkbox1);
		            	// i+1 > size-1 is the same as i+1 >= size, so the middle slot hides when
		            	// only one option is left: with 4 options, the line at 3 hides both later
		            	// slots.
		            	if(i+1>arrlist.get(position).size()-1){
		            		// INVISIBLE rather than GONE, so the empty slot still takes its space
		            		// and the boxes stay aligned in columns.
		            		checkBox1.setVisibility(View.INVISIBLE);
		            	}else{
		            	// The middle slot shows option i+1 with the same label lookup as the first
		            	// slot.
		            	checkBox1.setText(maplist.get(position).get(arrlist.get(position).get(i+1)));
		            	checkBox1.setTag(arrlist.get(position).get(i+1));//checkbox的val
		            	// Pre-checked before the listener is set, for the same reason as the first
		            	// slot.
		            	if (boxvallist.contains(arrlist.get(position).get(i+1))){//如果这个checkbox被选中
		            		checkBox1.setChecked(true);
		            		boxlist.add(checkBox1);
		            	}
		            	checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		            		@Override
		            		@Instrumented
		            		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		            			VdsAgent.onCheckedChanged(this, buttonView, isChecked);
		            			LinearLayout checkline=(LinearLayout)buttonView.getParent();
		            			String val=checkline.getTag().toString();
		            			if(isChecked==true){
		            				boxlist.add(checkBox);
		            				if(val.contains("常用品牌")){
		            					brandlistval.add(buttonView.getTag().toString());
		            					
		            				}
		            				else if(val.contains("底盘")){
		            					tonlistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("使用年限")){
		            					yearlistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("价格")){
		            					pricelistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("公里数")){
		            					hourlistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("省份")){
		            					provincelistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("行走方式")){
		            					walklistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("工况")){
		            					otherlistval.add(buttonView.getTag().toString());
		            				}
		            			}else{

		            				if(val.contains("底盘")){
		            					tonlistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("使用年限")){
		            					yearlistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("价格")){
		            					pricelistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("公里数")){
		            					hourlistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("省份")){
		            					provincelistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("行走方式")){
		            					walklistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("工况")){
		            					otherlistval.remove(buttonView.getTag().toString());
		            				}


		            			}

		            		}
		            	});
		            	}

		            	final CheckBox checkBox2=(CheckBox)linelayout.findViewById(R.id.checkbox2);
		            	// The third slot appears only while i+2 is a valid index; with 5 options,
		            	// the line at 3 shows options 3 and 4 and hides this slot.
		            	if(i+2>arrlist.get(position).size()-1){
		            		checkBox2.setVisibility(View.INVISIBLE);
		            	}else{
		            	checkBox2.setText(maplist.get(position).get(arrlist.get(position).get(i+2)));
		            	checkBox2.setTag(arrlist.get(position).get(i+2));//checkbox的val
		            	// Restores the third slot's selection before its listener exists.
		            	if (boxvallist.contains(arrlist.get(position).get(i+2))){//如果这个checkbox被选中
		            		checkBox2.setChecked(true);
		            		boxlist.add(checkBox2);
		            	}
		            	checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		            		@Override
		            		@Instrumented
		            		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		            			VdsAgent.onCheckedChanged(this, buttonView, isChecked);

		            			LinearLayout checkline=(LinearLayout)buttonView.getParent();
		            			String val=checkline.getTag().toString();
		            			if(isChecked==true){
		            				boxlist.add(checkBox);
		            				if(val.contains("底盘")){
		            					tonlistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("使用年限")){
		            					yearlistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("价格")){
		            					pricelistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("公里数")){
		            					hourlistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("省份")){
		            					provincelistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("行走方式")){
		            					walklistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("工况")){
		            					otherlistval.add(buttonView.getTag().toString());
		            				}
		            			}else{

		            				if(val.contains("底盘")){
		            					tonlistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("使用年限")){
		            					yearlistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("价格")){
		            					pricelistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("公里数")){
		            					hourlistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("省份")){
		            					provincelistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("行走方式")){
		            					walklistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("工况")){
		            					otherlistval.remove(buttonView.getTag().toString());
		            				}
		            			}
		            		}
		            	});
		            	}
		            	// The finished line is appended to the row's girdLine container in loop
		            	// order, so the boxes follow the order of arrlist.
		            	holder.girdLine.addView(linelayout);
		            }
		            // Returns the new row; nothing is reused across calls.
		            return convertView;
		        }
		        private final class ViewHolder {

		            LinearLayout girdLine;
		            TextView topbar_title;

		        }
		    }

	/**
	 * More-options filter popup. Its adapter builds the filter rows and keeps
	 * the checked values of each category in their lists.
	 */
    private final class PopAdapterYa extends BaseAdapter {

        // returns the number of categories (rows) in the list
        public int getCount() {
            // Row count follows the titles; each title needs matching entries in arrlist and
            // maplist.
            return titlelist.size();
        }

        public Object getItem(int arg0) {
            // Rows are built straight from the group lists, so no item object is returned.
            return null;
        }

        public long getItemId(int arg0) {
            // The position is used as the id.
            return arg0;
        }

        // builds the row view that is displayed in the list
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A new row is inflated on each call, ignoring convertView, so old check boxes never
            // carry into a rebuilt row.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.my_popwindow_item, null);
            ViewHolder holder = new ViewHolder();
            convertView.setTag(holder);
            holder.topbar_title = (TextView) convertView
                    .findViewById(R.id.topbar_title);
            holder.girdLine = (LinearLayout) convertView
                    .findViewById(R.id.girdLine);
            final String title = titlelist.get(position);// category label
            holder.topbar_title.setText(title);
            // A fresh empty list is the default, for titles that match no branch.
            boxvallist = new ArrayList<String>();
            // First match wins, checked in this order. '行走方式' and '驱动方式' share no word, so walk
            // and drive groups each reach their own list.
            if (title.contains("常用品牌")) {
                boxvallist = brandlistval;// boxvallist holds the checkbox values of the current row
            } else if (title.contains("吨位")) {
                boxvallist = tonlistval;
            } else if (title.contains("使用年限")) {
                boxvallist = yearlistval;
            } else if (title.contains("价格")) {
                boxvallist = pricelistval;
            } else if (title.contains("小时数")) {
                boxvallist = hourlistval;
            } else if (title.contains("省份")) {
                boxvallist = provincelistval;
            } else if (title.contains("行走方式")) {
                boxvallist = walklistval;
            } else if (title.contains("驱动方式")) {
                // Drive-system selections are kept in otherlistval, which the BuyYa constructor
                // passes last to showSearch.
                boxvallist = otherlistval;
            }

            // each line displays 3 checkboxes, so k options take k/3 lines (rounded up)
            for (int i = 0; i < arrlist.get(position).size(); i = i + 3) {

                // Line for up to three options, chosen by device model below.
                LinearLayout linelayout = null;

                // Exact match on the application's MODEL string picks the alternate line layout.
                if (SHSApplication.getInstance().MODEL.equals("SCH-N719")) {
                    // separate line layout for this device model
                    linelayout = (LinearLayout) LayoutInflater.from(context)
                            .inflate(R.layout.my_popwindow_line_1, null);

                } else {
                    linelayout = (LinearLayout) LayoutInflater.from(context)
                            .inflate(R.layout.my_popwindow_line, null);

                }

                // The title tag that the listeners read to route values.
                linelayout.setTag(title);

                // The first slot is filled on every pass of the loop.
                CheckBox checkBox = (CheckBox) linelayout
                        .findViewById(R.id.checkbox);

                // Display label for option i, looked up in this group's map.
                checkBox.setText(maplist.get(position).get(
                        arrlist.get(position).get(i)));

                // Raw option value stored as the tag.
                checkBox.setTag(arrlist.get(position).get(i));

                // contains() compares the String tag set just above, so this is equivalent to
                // testing the value itself; it runs before the listener is attached.
                if (boxvallist.contains(checkBox.getTag())) {
                    checkBox.setChecked(true);
                    boxlist.add(checkBox);
                }

                // Attached after any pre-check, so that restoring state does not re-add the value.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton sock,
                                                 boolean isChecked) {
                        VdsAgent.onCheckedChanged(this, sock, isChecked);
                        // The parent line carries the group title as its tag.
                        LinearLayout checkline = (LinearLayout) sock.getParent();
                        String val = checkline.getTag().toString();
                        // A check records the box and appends the value; an uncheck removes the
                        // value only.
                        if (isChecked) {
                            boxlist.add(checkBox);
                            // title equals the line tag, so this brand test agrees with the val
                            // tests below.
                            if (title.contains("常用品牌")) {
                                brandlistval.add(sock.getTag().toString());
                            } else if (val.contains("吨位")) {
                                tonlistval.add(sock.getTag().toString());
                            } else if (val.contains("使用年限")) {
                                yearlistval.add(sock.getTag().toString());
                            } else if (val.contains("价格")) {
                                pricelistval.add(sock.getTag().toString());
                            } else if (val.contains("小时数")) {
                                hourlistval.add(sock.getTag().toString());
                            } else if (val.contains("省份")) {
                                provincelistval.add(sock.getTag().toString());
                            } else if (val.contains("行走方式")) {
                                walklistval.add(sock.getTag().toString());
                            } else if (val.contains("驱动方式")) {
                                otherlistval.add(sock.getTag().toString());
                            }
                        } else {
                            // remove(Object) is a no-op for a value that is not present.
                            if (val.contains("常用品牌")) {
                                brandlistval.remove(sock.getTag().toString());
                            } else if (val.contains("吨位")) {
                                tonlistval.remove(sock.getTag().toString());
                            } else if (val.contains("使用年限")) {
                                yearlistval.remove(sock.getTag().toString());
                            } else if (val.contains("价格")) {
                                pricelistval.remove(sock.getTag().toString());
                            } else if (val.contains("小时数")) {
                                hourlistval.remove(sock.getTag().toString());
                            } else if (val.contains("省份")) {
                                provincelistval.remove(sock.getTag()
                                        .toString());
                            } else if (val.contains("行走方式")) {
                                walklistval.remove(sock.getTag().toString());
                            } else if (val.contains("驱动方式")) {
                                otherlistval.remove(sock.getTag().toString());
                            }
                        }

                    }
                });

                // Middle slot of the line.
                CheckBox checkBox1 = (CheckBox) linelayout
                        .findViewById(R.id.checkbox1);

                // Hidden when i+1 is past the end: with 7 options, the line at 6 hides this slot
                // and the next.
                if (i + 1 > arrlist.get(position).size() - 1) {
                    checkBox1.setVisibility(View.INVISIBLE);
                } else {
                    checkBox1.setText(maplist.get(position).get(
                            arrlist.get(position).get(i + 1)));
                    // The raw value of option i+1 becomes the tag.
                    checkBox1.setTag(arrlist.get(position).get(i + 1));

                    // Restores the selection before the listener is set.
                    if (boxvallist.contains(checkBox1.getTag())) {
                        checkBox1.setChecked(true);
                        boxlist.add(checkBox1);
                    }
                    checkBox1
                            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                @Override
                                @Instrumented
                                public void onCheckedChanged(CompoundButton sock,
                                                             boolean isChecked) {
                                    VdsAgent.onCheckedChanged(this, sock, isChecked);
                                    LinearLayout checkline = (LinearLayout) sock
                                            .getParent();
                                    String val = checkline.getTag().toString();
                                    if (isChecked) {
                                        boxlist.add(checkBox);
                                        if (val.contains("常用品牌")) {
                                            brandlistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("吨位")) {
                                            tonlistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("使用年限")) {
                                            yearlistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("价格")) {
                                            pricelistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("小时数")) {
                                            hourlistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("省份")) {
                                            provincelistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("行走方式")) {
                                            walklistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("驱动方式")) {
                                            otherlistval.add(sock.getTag()
                                                    .toString());
                                        }
                                    } else {
                                        if (val.contains("常用品牌")) {
                                            brandlistval.remove(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("吨位")) {
                                            tonlistval.remove(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("使用年限")) {
                                            yearlistval.remove(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("价格")) {
                                            pricelistval.remove(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("小时数")) {
                                            hourlistval.remove(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("省份")) {
                                            provincelistval.remove(sock
                                                    .getTag().toString());
                                        } else if (val.contains("行走方式")) {
                                            walklistval.remove(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("驱动方式")) {
                                            otherlistval.remove(sock.getTag()
                                                    .toString());
                                        }
                                    }
                                }
                            });
                }

                CheckBox checkBox2 = (CheckBox) linelayout
                        .findViewById(R.id.checkbox2);

                // Third slot, shown only when i+2 is a valid index.
                if (i + 2 > arrlist.get(position).size() - 1) {
                    checkBox2.setVisibility(View.INVISIBLE);
                } else {
                    checkBox2.setText(maplist.get(position).get(
                            arrlist.get(position).get(i + 2)));
                    checkBox2.setTag(arrlist.get(position).get(i + 2));

                    // Pre-check before the listener, as with the other slots.
                    if (boxvallist.contains(checkBox2.getTag())) {
                        checkBox2.setChecked(true);
                        boxlist.add(checkBox2);
                    }
                    checkBox2
                            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                @Override
                                @Instrumented
                                public void onCheckedChanged(CompoundButton sock,
                                                             boolean isChecked) {
                                    VdsAgent.onCheckedChanged(this, sock, isChecked);
                                    LinearLayout checkline = (LinearLayout) sock
                                            .getParent();
                                    String val = checkline.getTag().toString();
                                    if (isChecked) {
                                        boxlist.add(checkBox);
                                        if (val.contains("常用品牌")) {
                                            brandlistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("吨位")) {
                                            tonlistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("使用年限")) {
                                            yearlistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("价格")) {
                                            pricelistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("小时数")) {
                                            hourlistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("省份")) {
                                            provincelistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("行走方式")) {
                                            walklistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("驱动方式")) {
                                            otherlistval.add(sock.getTag()
                                                    .toString());
                                        }
                                    } else {
                                        if (val.contains("常用品牌")) {
                                            brandlistval.remove(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("吨位")) {
                                            tonlistval.remove(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("使用年限")) {
                                            yearlistval.remove(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("价格")) {
                                            pricelistval.remove(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("小时数")) {
                                            hourlistval.remove(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("省份")) {
                                            provincelistval.remove(sock
                                                    .getTag().toString());
                                        } else if (val.contains("行走方式")) {
                                            walklistval.remove(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("驱动方式")) {
                                            otherlistval.remove(sock.getTag()
                                                    .toString());
                                        }
                                    }
                                }
                            });
                }

                // Adds the line under the group title.
                holder.girdLine.addView(linelayout);

            }

            // Returns the row built in this call.
            return convertView;
        }

        private final class ViewHolder {
            TextView topbar_title;
            LinearLayout girdLine;
        }
    }

    /**
     * Builds one filter section per title, with its options laid out three check boxes per line,
     * and keeps the selected-value lists in step with the check boxes.
     */
    private final class PopAdapterTui extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per title in titlelist.
            return titlelist.size();
        }

        @Override
        public Object getItem(int position) {
            // No item objects; getView works from the parallel lists.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position is the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row on every call; convertView is never reused.
            View view= LayoutInflater.from(context).inflate(
                    R.layout.my_popwindow_item, null);

            final ViewHolder holder = new ViewHolder();
           
            view.setTag(holder);
            
            holder.topbar_title = (TextView) view.findViewById(R.id.topbar_title);
            
            holder.girdLine = (LinearLayout) view.findViewById(R.id.girdLine);
            
            final String title = titlelist.get(position);

            holder.topbar_title.setText(title);
            
            // An empty default list means no pre-checks for unmatched titles.
            boxvallist=new ArrayList<String>();
            
            // Ordered substring tests; the first match decides the list.
            if(title.contains("常用品牌")){
                boxvallist=brandlistval;
            }else if(title.contains("马力")){
                boxvallist=tonlistval;
            }else if(title.contains("使用年限")){
                boxvallist=yearlistval;
            }else if(title.contains("价格")){
                boxvallist=pricelistval;
            }else if(title.contains("小时数")){
                boxvallist=hourlistval;
            }else if(title.contains("省份")){
                boxvallist=provincelistval;
            }else if(title.contains("行走方式")){
                boxvallist=walklistval;
            }else if(title.contains("类型")){
                // Groups whose title contains '类型' use otherlistval.
                boxvallist=otherlistval;
            }
            
            //添加checkbox数据行数
            for (int i = 0; i < arrlist.get(position).size(); i+=3) {
                // Line that will hold up to three boxes.
                LinearLayout linelayout;
                // Alternate line layout for the single MODEL value tested here.
                if (SHSApplication.getInstance().MODEL.equals("SCH-N719")) {
                    linelayout = (LinearLayout) LayoutInflater.from(context).
                            inflate(R.layout.my_popwindow_line_1, null);
                }else{
                    linelayout = (LinearLayout) LayoutInflater.from(context).
                            inflate(R.layout.my_popwindow_line, null);
                }
                // Tag with the title so that the listeners can route values.
                linelayout.setTag(title);
                
                // First slot, always shown, since index i exists whenever the loop runs.
                final CheckBox checkBox = (CheckBox) linelayout.findViewById(R.id.checkbox);
                // Label from the group's value-to-label map.
                checkBox.setText(maplist.get(position).get(arrlist.get(position).get(i)));
                // Raw value kept as the tag.
                checkBox.setTag(arrlist.get(position).get(i));
                // Pre-check before the listener is attached, so no duplicate value is added.
                if(boxvallist.contains(arrlist.get(position).get(i))){
                    checkBox.setChecked(true);
                    boxlist.add(checkBox);
                }
                // Listener attached only after the initial state is set.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    
                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                        // Reads the title from the parent line's tag.
                        LinearLayout checkline=(LinearLayout)buttonView.getParent();
                        String val=checkline.getTag().toString();
                        
                        // A check appends the value and records the box; an uncheck removes the
                        // value only.
                        if(isChecked){
                            boxlist.add(checkBox);
                            // Brand routing tests the captured title, which equals the line tag.
                            if(title.contains("常用品牌")){
                                brandlistval.add(buttonView.getTag().toString());
                            }else if(val.contains("马力")){
                                tonlistval.add(buttonView.getTag().toString());
                            }else if(val.contains("使用年限")){
                                yearlistval.add(buttonView.getTag().toString());
                            }else if(val.contains("价格")){
                                pricelistval.add(buttonView.getTag().toString());
                            }else if(val.contains("小时数")){
                                hourlistval.add(buttonView.getTag().toString());
                            }else if(val.contains("省份")){
                                provincelistval.add(buttonView.getTag().toString());
                            }else if(val.contains("行走方式")){
                                walklistval.add(buttonView.getTag().toString());
                            }else if(val.contains("类型")){
                                otherlistval.add(buttonView.getTag().toString());
                            }
                        }else{
                            // remove(Object) removes one matching value, or nothing.
                            if(val.contains("常用品牌")){
                                brandlistval.remove(buttonView.getTag().toString());
                            }else if(val.contains("马力")){
                                tonlistval.remove(buttonView.getTag().toString());
                            }else if(val.contains("使用年限")){
                                yearlistval.remove(buttonView.getTag().toString());
                            }else if(val.contains("价格")){
                                pricelistval.remove(buttonView.getTag().toString());
                            }else if(val.contains("小时数")){
                                hourlistval.remove(buttonView.getTag().toString());
                            }else if(val.contains("省份")){
                                provincelistval.remove(buttonView.getTag().toString());
                            }else if(val.contains("行走方式")){
                                walklistval.remove(buttonView.getTag().toString());
                            }else if(val.contains("类型")){
                                otherlistval.remove(buttonView.getTag().toString());
                            }
                        }
                    }
                });
                    // Middle slot.
                    final CheckBox checkBox1 = (CheckBox) linelayout.findViewById(R.id.checkbox1);
                    
                    // Hidden when no option i+1 exists; with 2 options, the line at 0 shows
                    // options 0 and 1 and hides the third slot.
                    if(i+1>arrlist.get(position).size()-1){
                        checkBox1.setVisibility(View.INVISIBLE);
                    }else{
                        checkBox1.setText(maplist.get(position).get(arrlist.get(position).get(i+1)));
                        checkBox1.setTag(arrlist.get(position).get(i+1));
                        // Pre-check before the listener.
                        if(boxvallist.contains(arrlist.get(position).get(i+1))){
                            checkBox1.setChecked(true);
                            boxlist.add(checkBox1);
                        }
                        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            
                            @Override
                            @Instrumented
                            public void onCheckedChanged(CompoundButton buttonView,
                                    boolean isChecked) {
                                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                                LinearLayout checkline=(LinearLayout)buttonView.getParent();
                                String val=checkline.getTag().toString();
                                // This slot records itself in boxlist when checked, so Reset can
                                // uncheck it.
                                if(isChecked){
                                    boxlist.add(checkBox1);
                                    if(val.contains("常用品牌")){
                                        brandlistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("马力")){
                                        tonlistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("使用年限")){
                                        yearlistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("价格")){
                                        pricelistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("小时数")){
                                        hourlistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("省份")){
                                        provincelistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("行走方式")){
                                        walklistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("类型")){
                                        otherlistval.add(buttonView.getTag().toString());
                                    }
                                }else{
                                    if(val.contains("常用品牌")){
                                        brandlistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("马力")){
                                        tonlistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("使用年限")){
                                        yearlistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("价格")){
                                        pricelistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("小时数")){
                                        hourlistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("省份")){
                                        provincelistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("行走方式")){
                                        walklistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("类型")){
                                        otherlistval.remove(buttonView.getTag().toString());
                                    }
                                }
                            }
                        });
                    }
                    final CheckBox  checkBox2 = (CheckBox) linelayout.findViewById(R.id.checkbox2);
                    // Third slot, hidden past the end of the option list.
                    if(i+2>arrlist.get(position).size()-1){
                        checkBox2.setVisibility(View.INVISIBLE);
                    }else{
                        checkBox2.setText(maplist.get(position).get(arrlist.get(position).get(i+2)));
                        checkBox2.setTag(arrlist.get(position).get(i+2));
                        if(boxvallist.contains(arrlist.get(position).get(i+2))){
                            checkBox2.setChecked(true);
                            boxlist.add(checkBox2);
                        }
                        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            
                            @Override
                            @Instrumented
                            public void onCheckedChanged(CompoundButton buttonView,
                                    boolean isChecked) {
                                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                                LinearLayout checkline=(LinearLayout)buttonView.getParent();
                                String val=checkline.getTag().toString();
                                if(isChecked){
                                    boxlist.add(checkBox2);
                                    if(val.contains("常用品牌")){
                                        brandlistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("马力")){
                                        tonlistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("使用年限")){
                                        yearlistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("价格")){
                                        pricelistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("小时数")){
                                        hourlistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("省份")){
                                        provincelistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("行走方式")){
                                        walklistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("类型")){
                                        otherlistval.add(buttonView.getTag().toString());
                                    }
                                }else{
                                    if(val.contains("常用品牌")){
                                        brandlistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("马力")){
                                        tonlistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("使用年限")){
                                        yearlistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("价格")){
                                        pricelistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("小时数")){
                                        hourlistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("省份")){
                                        provincelistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("行走方式")){
                                        walklistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("类型")){
                                        otherlistval.remove(buttonView.getTag().toString());
                                    }
                                }
                            }
                        });
                    }
                
                // The line joins the group's container.
                holder.girdLine.addView(linelayout);
            }

            // Returns the row built in this call.
            return view;
        }

        private final class ViewHolder {
            TextView topbar_title;

            LinearLayout girdLine;
        }

    }

	/**
	 * Adapter for the Po hosts and for BuyOther. '直径' titles go to tonlistval, and a title
	 * containing '方式' goes to otherlistval only when '行走方式' did not match first.
	 */
	private final class PopAdapter10 extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count follows the titles.
			return titlelist.size();
		}

		@Override
		public Object getItem(int position) {
			// No item objects are exposed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The position is the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row each time, so state always comes from the lists.
			View view = LayoutInflater.from(context).inflate(
					R.layout.my_popwindow_item, null);
			ViewHolder holder = new ViewHolder();
			view.setTag(holder);
			holder.topbar_title = (TextView) view.findViewById(R.id.topbar_title);
			holder.girdLine = (LinearLayout) view.findViewById(R.id.girdLine);
			final String title = titlelist.get(position);
			holder.topbar_title.setText(title);
			// Empty default, so unmatched titles show no checked boxes.
			boxvallist = new ArrayList<String>();
			// Order matters here: a title with '行走方式' also contains '方式', but the walk branch
			// comes first and wins; only other '方式' titles reach otherlistval.
			if (title.contains("常用品牌")) {
				boxvallist = brandlistval;
			}
			else if (title.contains("直径")) {
				boxvallist = tonlistval;
			}
			else if (title.contains("使用年限")) {
				boxvallist = yearlistval;
			} 
			else if (title.contains("价格")) {
				boxvallist = pricelistval;
			}
			else if (title.contains("小时数")) {
				boxvallist = hourlistval;
			}
			else if (title.contains("省份")) {
				boxvallist = provincelistval;
			}
			else if (title.contains("行走方式")) {
				boxvallist = walklistval;
			}
			else if (title.contains("方式")) {
				// Catch-all for titles containing '方式' that are not walk titles.
				boxvallist = otherlistval;
			}
			// 每行放三个选项
			for(int i=0;i<arrlist.get(position).size();i+=3)
			{
				// Holds up to three options.
				LinearLayout linelayout;
				// Parenthesised MODEL string, compared exactly; it selects the alternate line
				// layout.
				if ((SHSApplication.getInstance().MODEL).equals("SCH-N719")) {
					linelayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line_1, null);
				}else {
					linelayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line, null);
				}
				// Title tag for the listeners.
				linelayout.setTag(title);
				// First slot, always filled.
				final CheckBox checkBox = (CheckBox) linelayout.findViewById(R.id.checkbox);
				// Label lookup for option i.
				checkBox.setText(maplist.get(position).get(arrlist.get(position).get(i)));
				// Raw value as the tag.
				checkBox.setTag(arrlist.get(position).get(i));
				// State restored before the listener exists.
				if(boxvallist.contains(arrlist.get(position).get(i)))
				{
					checkBox.setChecked(true);
					boxlist.add(checkBox);
				}
				// Listener attached after the pre-check.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							@Instrumented
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								VdsAgent.onCheckedChanged(this, buttonView, isChecked);
								// Group title from the parent line's tag.
								LinearLayout checkline= (LinearLayout) buttonView.getParent();
								String val = checkline.getTag().toString();
								// A check records the box and appends the value; an uncheck
								// removes the value.
								if (isChecked) {
									boxlist.add(checkBox);
									// The captured title is used for the brand test; it is the
									// same string as val.
									if (title.contains("常用品牌")) {
										brandlistval.add(buttonView.getTag().toString());
									}else if (val.contains("直径")) {
										tonlistval.add(buttonView.getTag().toString());
									} else if (val.contains("使用年限")) {
										yearlistval.add(buttonView.getTag().toString());
									} else if (val.contains("价格")) {
										pricelistval.add(buttonView.getTag().toString());
									}
									else if (val.contains("小时数")) {
										hourlistval.add(buttonView.getTag().toString());
									}
									else if (val.contains("省份")) {
										provincelistval.add(buttonView.getTag().toString());
									}
									else if (val.contains("行走方式")) {
										walklistval.add(buttonView.getTag().toString());
									}
									else if (val.contains("方式")) {
										otherlistval.add(buttonView.getTag().toString());
									}
								}
								else {
									// Uncheck: remove(Object) drops one equal value, or nothing.
									if (val.contains("常用品牌")) {
										brandlistval.remove(buttonView.getTag().toString());
									}else if (val.contains("直径")) {
										tonlistval.remove(buttonView.getTag().toString());
									} else if (val.contains("使用年限")) {
										yearlistval.remove(buttonView.getTag().toString());
									}else if (val.contains("价格")) {
										pricelistval.remove(buttonView.getTag().toString());
									}
									else if (val.contains("小时数")) {
										hourlistval.remove(buttonView.getTag().toString());
									}
									else if (val.contains("省份")) {
										provincelistval.remove(buttonView.getTag().toString());
									}
									else if (val.contains("行走方式")) {
										walklistval.remove(buttonView.getTag().toString());
									}
									else if (val.contains("方式")) {
										otherlistval.remove(buttonView.getTag().toString());
									}
								}
							}
						});
				
				// Middle slot.
				final CheckBox checkBox1 = (CheckBox) linelayout.findViewById(R.id.checkbox1);
				// Visible only while i+1 is a valid index: with 3 options, the line at 0 fills all
				// three slots.
				if(i+1>arrlist.get(position).size()-1)
				{
					checkBox1.setVisibility(View.INVISIBLE);
				}
				else {
					// Label for option i+1.
					checkBox1.setText(maplist.get(position).get(arrlist.get(position).get(i+1)));
					checkBox1.setTag(arrlist.get(position).get(i+1));
					// Pre-check before the listener.
					if(boxvallist.contains(arrlist.get(position).get(i+1)))
					{
						checkBox1.setChecked(true);
						boxlist.add(checkBox1);
					}
					checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								@Instrumented
								public void onCheckedChanged(CompoundButton buttonView,
										boolean isChecked) {
									VdsAgent.onCheckedChanged(this, buttonView, isChecked);
									LinearLayout checkline= (LinearLayout) buttonView.getParent();
									String val = checkline.getTag().toString();
									if (isChecked) {
										boxlist.add(checkBox);
										if (val.contains("常用品牌")) {
											brandlistval.add(buttonView.getTag().toString());
										}else if (val.contains("直径")) {
											tonlistval.add(buttonView.getTag().toString());
										} else if (val.contains("使用年限")) {
											yearlistval.add(buttonView.getTag().toString());
										}else if (val.contains("价格")) {
											pricelistval.add(buttonView.getTag().toString());
										}
										else if (val.contains("小时数")) {
											hourlistval.add(buttonView.getTag().toString());
										}
										else if (val.contains("省份")) {
											provincelistval.add(buttonView.getTag().toString());
										}
										else if (val.contains("行走方式")) {
											walklistval.add(buttonView.getTag().toString());
										}
										else if (val.contains("方式")) {
											otherlistval.add(buttonView.getTag().toString());
										}
									}
									else {
										if (val.contains("常用品牌")) {
											brandlistval.remove(buttonView.getTag().toString());
										}else if (val.contains("直径")) {
											tonlistval.remove(buttonView.getTag().toString());
										} else if (val.contains("使用年限")) {
											yearlistval.remove(buttonView.getTag().toString());
										}else if (val.contains("价格")) {
											pricelistval.remove(buttonView.getTag().toString());
										}
										else if (val.contains("小时数")) {
											hourlistval.remove(buttonView.getTag().toString());
										}
										else if (val.contains("省份")) {
											provincelistval.remove(buttonView.getTag().toString());
										}
										else if (val.contains("行走方式")) {
											walklistval.remove(buttonView.getTag().toString());
										}
										else if (val.contains("方式")) {
											otherlistval.remove(buttonView.getTag().toString());
										}
									}
								}
					});
				}
				// Third slot.
				final CheckBox checkBox2 = (CheckBox) linelayout.findViewById(R.id.checkbox2);
				// Hidden when i+2 runs past the last option.
				if(i+2>arrlist.get(position).size()-1)
				{
					checkBox2.setVisibility(View.INVISIBLE);
				}
				else {
					checkBox2.setText(maplist.get(position).get(arrlist.get(position).get(i+2)));
					checkBox2.setTag(arrlist.get(position).get(i+2));
					if(boxvallist.contains(arrlist.get(position).get(i+2)))
					{
						checkBox2.setChecked(true);
						boxlist.add(checkBox2);
					}
					checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								@Instrumented
								public void onCheckedChanged(CompoundButton buttonView,
										boolean isChecked) {
									VdsAgent.onCheckedChanged(this, buttonView, isChecked);
									LinearLayout checkline= (LinearLayout) buttonView.getParent();
									String val = checkline.getTag().toString();
									if (isChecked) {
										boxlist.add(checkBox);
										if (val.contains("常用品牌")) {
											brandlistval.add(buttonView.getTag().toString());
										}else if (val.contains("直径")) {
											tonlistval.add(buttonView.getTag().toString());
										} else if (val.contains("使用年限")) {
											yearlistval.add(buttonView.getTag().toString());
										}else if (val.contains("价格")) {
											pricelistval.add(buttonView.getTag().toString());
										}
										else if (val.contains("小时数")) {
											hourlistval.add(buttonView.getTag().toString());
										}
										else if (val.contains("省份")) {
											provincelistval.add(buttonView.getTag().toString());
										}
										else if (val.contains("行走方式")) {
											walklistval.add(buttonView.getTag().toString());
										}
										else if (val.contains("方式")) {
											otherlistval.add(buttonView.getTag().toString());
										}
									}
									else {
										if (val.contains("常用品牌")) {
											brandlistval.remove(buttonView.getTag().toString());
										}else if (val.contains("直径")) {
											tonlistval.remove(buttonView.getTag().toString());
										} else if (val.contains("使用年限")) {
											yearlistval.remove(buttonView.getTag().toString());
										}else if (val.contains("价格")) {
											pricelistval.remove(buttonView.getTag().toString());
										}
										else if (val.contains("小时数")) {
											hourlistval.remove(buttonView.getTag().toString());
										}
										else if (val.contains("省份")) {
											provincelistval.remove(buttonView.getTag().toString());
										}
										else if (val.contains("行走方式")) {
											walklistval.remove(buttonView.getTag().toString());
										}
										else if (val.contains("方式")) {
											otherlistval.remove(buttonView.getTag().toString());
										}
									}
								}
					});
				}
				// Appends the line to the group's container.
				holder.girdLine.addView(linelayout);				
			}
			// Returns the new row.
			return view;
		}

		private final class ViewHolder {
			TextView topbar_title;
			LinearLayout girdLine;
		}
	}

	/**
	 * Holds the filter list state and a nested adapter that builds the checkbox
	 * rows and keeps the selected values in step with the checkboxes.
	 */
    private final class PopAdapter9 extends BaseAdapter {
        /**
         * Holder attached to each row as its tag.
         */
        private final class ViewHolder {
            TextView topbar_title;
            LinearLayout girdLine;
        }

        @Override
        public int getCount() {
            // Row count follows the titles.
            return titlelist.size();
        }

        @Override
        public Object getItem(int position) {
            // No item objects.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position is the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is built for every call.
            View view2 = LayoutInflater.from(context).inflate(R.layout.my_popwindow_item, null);

            ViewHolder holder = new ViewHolder();
            view2.setTag(holder);

            holder.topbar_title = (TextView) view2.findViewById(R.id.topbar_title);
            holder.girdLine = (LinearLayout) view2.findViewById(R.id.girdLine);

            final String title = titlelist.get(position);

            holder.topbar_title.setText(title);

            // Fresh empty default for unmatched titles.
            boxvallist = new ArrayList<String>();

            // Ordered tests: brand, then '底盘' for tonlistval, then the shared groups, with '公里数'
            // standing in for hours.
            if (title.contains("常用品牌")) {
                boxvallist = brandlistval;
            } else if (title.contains("底盘")) {
                boxvallist = tonlistval;
            } else if (title.contains("使用年限")) {
                boxvallist = yearlistval;
            } else if (title.contains("价格")) {
                boxvallist = pricelistval;
            } else if (title.contains("公里数")) {
                boxvallist = hourlistval;
            } else if (title.contains("省份")) {
                boxvallist = provincelistval;
            } else if (title.contains("行走方式")) {
                boxvallist = walklistval;
            } else if (title.contains("其他")) {
                // Titles containing '其他' use otherlistval.
                boxvallist = otherlistval;
            }

            // Each line holds up to three checkboxes
            for (int i = 0; i < arrlist.get(position).size(); i += 3) {
                // Line for up to three options.
                LinearLayout linelayout = null;
                // Alternate line layout for one exact MODEL value.
                if (SHSApplication.getInstance().MODEL.equals("SCH-N719")) {
                    linelayout = (LinearLayout) LayoutInflater.from(context).inflate(
                            R.layout.my_popwindow_line_1, null);
                } else {
                    linelayout = (LinearLayout) LayoutInflater.from(context).inflate(
                            R.layout.my_popwindow_line, null);
                }

                // Title tag read back by the listeners.
                linelayout.setTag(title);

                // First slot, always present.
                CheckBox checkBox = (CheckBox) linelayout.findViewById(R.id.checkbox);

                // Label for option i.
                checkBox.setText(maplist.get(position).get(arrlist.get(position).get(i)));

                // Raw value as the tag.
                checkBox.setTag(arrlist.get(position).get(i));

                // Restores the selection before the listener is attached.
                if (boxvallist.contains(arrlist.get(position).get(i))) {
                    checkBox.setChecked(true);
                    boxlist.add(checkBox);
                }

                // Attached only after the initial state is set.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                        // Title taken from the parent line.
                        LinearLayout checkline = (LinearLayout) buttonView.getParent();
                        String val = checkline.getTag().toString();
                        // Check: record the box and append the value. Uncheck: remove the value.
                        if (isChecked) {

                            boxlist.add(checkBox);
                            // Brand test on the captured title, which equals val.
                            if (title.contains("常用品牌")) {
                                brandlistval.add(buttonView.getTag().toString());
                            } else if (val.contains("底盘")) {
                                tonlistval.add(buttonView.getTag().toString());
                            } else if (val.contains("使用年限")) {
                                yearlistval.add(buttonView.getTag().toString());
                            } else if (val.contains("价格")) {
                                pricelistval.add(buttonView.getTag().toString());
                            } else if (val.contains("公里数")) {
                                hourlistval.add(buttonView.getTag().toString());
                            } else if (val.contains("省份")) {
                                provincelistval.add(buttonView.getTag().toString());
                            } else if (val.contains("行走方式")) {
                                walklistval.add(buttonView.getTag().toString());
                            } else if (val.contains("其他")) {
                                otherlistval.add(buttonView.getTag().toString());
                            }
                        } else {
                            // remove(Object) is a no-op when the value is absent.
                            if (val.contains("常用品牌")) {
                                brandlistval.remove(buttonView.getTag().toString());
                            } else if (val.contains("底盘")) {
                                tonlistval.remove(buttonView.getTag().toString());
                            } else if (val.contains("使用年限")) {
                                yearlistval.remove(buttonView.getTag().toString());
                            } else if (val.contains("价格")) {
                                pricelistval.remove(buttonView.getTag().toString());
                            } else if (val.contains("公里数")) {
                                hourlistval.remove(buttonView.getTag().toString());
                            } else if (val.contains("省份")) {
                                provincelistval.remove(buttonView.getTag().toString());
                            } else if (val.contains("行走方式")) {
                                walklistval.remove(buttonView.getTag().toString());
                            } else if (val.contains("其他")) {
                                otherlistval.remove(buttonView.getTag().toString());
                            }

                        }
                    }
                });
                // Middle slot.
                CheckBox checkBox1 = (CheckBox) linelayout.findViewById(R.id.checkbox1);

                // Hidden past the end; with 4 options, the second line shows only option 3.
                if (i + 1 > arrlist.get(position).size() - 1) {
                    checkBox1.setVisibility(View.INVISIBLE);
                } else {
                    checkBox1.setText(maplist.get(position).get(arrlist.get(position).get(i + 1)));
                    checkBox1.setTag(arrlist.get(position).get(i + 1));

                    // Pre-check before the listener.
                    if (boxvallist.contains(arrlist.get(position).get(i + 1))) {
                        checkBox1.setChecked(true);
                        boxlist.add(checkBox1);
                    }
                    checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        @Instrumented
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                            LinearLayout checkline = (LinearLayout) buttonView.getParent();
                            String val = checkline.getTag().toString();

                            // The middle box records itself in boxlist when checked.
                            if (isChecked) {
                                boxlist.add(checkBox1);
                                if (val.contains("常用品牌")) {
                                    brandlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("底盘")) {
                                    tonlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("使用年限")) {
                                    yearlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("价格")) {
                                    pricelistval.add(buttonView.getTag().toString());
                                } else if (val.contains("公里数")) {
                                    hourlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("省份")) {
                                    provincelistval.add(buttonView.getTag().toString());
                                } else if (val.contains("行走方式")) {
                                    walklistval.add(buttonView.getTag().toString());
                                } else if (val.contains("其他")) {
                                    otherlistval.add(buttonView.getTag().toString());
                                }
                            } else {
                                if (val.contains("常用品牌")) {
                                    brandlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("底盘")) {
                                    tonlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("使用年限")) {
                                    yearlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("价格")) {
                                    pricelistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("公里数")) {
                                    hourlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("省份")) {
                                    provincelistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("行走方式")) {
                                    walklistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("其他")) {
                                    otherlistval.remove(buttonView.getTag().toString());
                                }
                            }
                        }
                    });
                }

                // Third slot.
                CheckBox checkBox2 = (CheckBox) linelayout.findViewById(R.id.checkbox2);

                // Shown only while index i+2 exists.
                if (i + 2 > arrlist.get(position).size() - 1) {
                    checkBox2.setVisibility(View.INVISIBLE);
                } else {
                    checkBox2.setText(maplist.get(position).get(arrlist.get(position).get(i + 2)));
                    checkBox2.setTag(arrlist.get(position).get(i + 2));

                    if (boxvallist.contains(arrlist.get(position).get(i + 2))) {
                        checkBox2.setChecked(true);
                        boxlist.add(checkBox2);
                    }
                    checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        @Instrumented
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                            LinearLayout checkline = (LinearLayout) buttonView.getParent();
                            String val = checkline.getTag().toString();

                            if (isChecked) {
                                boxlist.add(checkBox2);
                                if (val.contains("常用品牌")) {
                                    brandlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("底盘")) {
                                    tonlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("使用年限")) {
                                    yearlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("价格")) {
                                    pricelistval.add(buttonView.getTag().toString());
                                } else if (val.contains("公里数")) {
                                    hourlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("省份")) {
                                    provincelistval.add(buttonView.getTag().toString());
                                } else if (val.contains("行走方式")) {
                                    walklistval.add(buttonView.getTag().toString());
                                } else if (val.contains("其他")) {
                                    otherlistval.add(buttonView.getTag().toString());
                                }
                            } else {
                                if (val.contains("常用品牌")) {
                                    brandlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("底盘")) {
                                    tonlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("使用年限")) {
                                    yearlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("价格")) {
                                    pricelistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("公里数")) {
                                    hourlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("省份")) {
                                    provincelistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("行走方式")) {
                                    walklistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("其他")) {
                                    otherlistval.remove(buttonView.getTag().toString());
                                }
                            }
                        }
                    });
                }

                // Line added to the group's container.
                holder.girdLine.addView(linelayout);

            }

            // Returns the new row.
            return view2;
        }

    }

	
	
	
	/**
	 * Adapter for the Ping hosts: '额定功率' titles go to tonlistval, '其他' titles to otherlistval, and
	 * the rest follow the shared titles.
	 */
	private final class PopAdapter8 extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count follows the titles.
			return titlelist.size();
		}

		@Override
		public Object getItem(int position) {
			// No item objects.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The position is the id.
			return position;
		}

		@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row on every call.
			View view = LayoutInflater.from(context).inflate(
					R.layout.my_popwindow_item, null);
			ViewHolder holder = new ViewHolder();
			view.setTag(holder);
			holder.topbar_title = (TextView) view.findViewById(R.id.topbar_title);
			holder.girdLine = (LinearLayout) view.findViewById(R.id.girdLine);
			final String title = titlelist.get(position);
			holder.topbar_title.setText(title);
			// three check boxes per row
			int count = 3;
			// Fresh empty default list for titles that match no branch.
			boxvallist = new ArrayList<String>();
			// First substring match wins, in this order.
			if(title.contains("常用品牌")){
				boxvallist = brandlistval;
			}else if(title.contains("额定功率")){
				boxvallist = tonlistval;
			}else if(title.contains("使用年限")){
				boxvallist = yearlistval;
			}else if(title.contains("价格")){
				boxvallist = pricelistval;
			}else if(title.contains("小时数")){
				boxvallist = hourlistval;
			}else if(title.contains("省份")){
				boxvallist = provincelistval;
			}else if(title.contains("行走方式")){
				boxvallist = walklistval;
			}
else if(title.contains("其他")){
	// Other-group selections use otherlistval.
	boxvallist = otherlistval;
}
			// Steps by count, which must stay 3 to match the three slots per line; a larger step
			// would skip the options between i+3 and the next start.
			for (int i = 0; i < arrlist.get(position).size(); i += count) {
				 // Line for one step of the loop.
				 LinearLayout linelayout = null;
				// Exact MODEL match selects the alternate line layout.
				if(SHSApplication.getInstance().MODEL.equals("SCH-N719")){
					linelayout = (LinearLayout) LayoutInflater.from(context).inflate(
							R.layout.my_popwindow_line_1, null);
				}else{
					linelayout = (LinearLayout) LayoutInflater.from(context).inflate(
							R.layout.my_popwindow_line, null);
				}
				// Title tag for the listeners.
				linelayout.setTag(title);
				// First slot, always filled.
				final CheckBox checkBox = (CheckBox) linelayout.findViewById(R.id.checkbox);
				      // Label for option i.
				      checkBox.setText(maplist.get(position).get(arrlist.get(position).get(i)));
				      // Raw value as the tag.
				      checkBox.setTag(arrlist.get(position).get(i));
				      // Pre-check before the listener, so no duplicate value is added.
				      if(boxvallist.contains(arrlist.get(position).get(i))){
				    	  checkBox.setChecked(true);
				    	  boxlist.add(checkBox);
				      }
				      // Listener attached after the initial state.
				      checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton button, boolean isChecked) {
							VdsAgent.onCheckedChanged(this, button, isChecked);
							// Group title from the parent's tag.
							LinearLayout checkline = (LinearLayout) button.getParent();
							String val = checkline.getTag().toString();
							// A check records the box and appends the value; an uncheck removes
							// the value.
							if(isChecked){
								boxlist.add(checkBox);
								// Brand test on title; same string as val.
								if(title.contains("常用品牌")){
									brandlistval.add(button.getTag().toString());
								}else if(val.contains("额定功率")){
									tonlistval.add(button.getTag().toString());
								}else if(val.contains("使用年限")){
									yearlistval.add(button.getTag().toString());
								}else if(val.contains("价格")){
									pricelistval.add(button.getTag().toString());
								}else if(val.contains("小时数")){
									hourlistval.add(button.getTag().toString());
								}else if(val.contains("省份")){
									provincelistval.add(button.getTag().toString());
								}else if(val.contains("行走方式")){
									walklistval.add(button.getTag().toString());
								}
								else if(val.contains("其他")){
									otherlistval.add(button.getTag().toString());
								}
							}else{
								// remove(Object) drops one equal value, if there is one.
								if(val.contains("常用品牌")){
									brandlistval.remove(button.getTag().toString());
								}else if(val.contains("额定功率")){
									tonlistval.remove(button.getTag().toString());
								}else if(val.contains("使用年限")){
									yearlistval.remove(button.getTag().toString());
								}else if(val.contains("价格")){
									pricelistval.remove(button.getTag().toString());
								}else if(val.contains("小时数")){
									hourlistval.remove(button.getTag().toString());
								}else if(val.contains("省份")){
									provincelistval.remove(button.getTag().toString());
								}else if(val.contains("行走方式")){
									walklistval.remove(button.getTag().toString());
								}
								else if(val.contains("其他")){
									otherlistval.remove(button.getTag().toString());
								}
							}
						}
					});
				// Middle slot.
				final CheckBox checkBox1 = (CheckBox) linelayout.findViewById(R.id.checkbox1);
				// Parenthesised form of the same bound: hidden when i+1 >= size.
				if ((i + 1) > (arrlist.get(position).size() - 1)) {
					checkBox1.setVisibility(View.INVISIBLE);
				}else{
				    	  checkBox1.setText(maplist.get(position).get(arrlist.get(position).get(i+1)));
					      checkBox1.setTag(arrlist.get(position).get(i+1));
					      // Pre-check before the listener.
					      if(boxvallist.contains(arrlist.get(position).get(i+1))){
					    	  checkBox1.setChecked(true);
					    	  boxlist.add(checkBox1);
					      }
					      checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							
							@Override
							@Instrumented
							public void onCheckedChanged(CompoundButton button, boolean isChecked) {
								VdsAgent.onCheckedChanged(this, button, isChecked);
								LinearLayout checkline = (LinearLayout) button.getParent();
								String val = checkline.getTag().toString();
								// The middle box records itself when checked.
								if(isChecked){
									boxlist.add(checkBox1);
									if(val.contains("常用品牌")){
										brandlistval.add(button.getTag().toString());
									}else if(val.contains("额定功率")){
										tonlistval.add(button.getTag().toString());
									}else if(val.contains("使用年限")){
										yearlistval.add(button.getTag().toString());
									}else if(val.contains("价格")){
										pricelistval.add(button.getTag().toString());
									}else if(val.contains("小时数")){
										hourlistval.add(button.getTag().toString());
									}else if(val.contains("省份")){
										provincelistval.add(button.getTag().toString());
									}else if(val.contains("行走方式")){
										walklistval.add(button.getTag().toString());
									}
									else if(val.contains("其他")){
										otherlistval.add(button.getTag().toString());
									}
								}else{
								if(val.contains("常用品牌")){
									brandlistval.remove(button.getTag().toString());
								}else if(val.contains("额定功率")){
									tonlistval.remove(button.getTag().toString());
								}else if(val.contains("使用年限")){
									yearlistval.remove(button.getTag().toString());
								}else if(val.contains("价格")){
									pricelistval.remove(button.getTag().toString());
								}else if(val.contains("小时数")){
									hourlistval.remove(button.getTag().toString());
								}else if(val.contains("省份")){
									provincelistval.remove(button.getTag().toString());
								}else if(val.contains("行走方式")){
									walklistval.remove(button.getTag().toString());
								}
								else if(val.contains("其他")){
									otherlistval.remove(button.getTag().toString());
								}
							    }
							}
						});
					}
				// Third slot.
				final CheckBox checkBox2 = (CheckBox) linelayout.findViewById(R.id.checkbox2);
				// Hidden when i+2 >= size.
				if ((i + 2) > (arrlist.get(position).size() - 1)) {
					checkBox2.setVisibility(View.INVISIBLE);
				}else{
					      checkBox2.setText(maplist.get(position).get(arrlist.get(position).get(i+2)));
					      checkBox2.setTag(arrlist.get(position).get(i+2));
					      if(boxvallist.contains(arrlist.get(position).get(i+2))){
					    	  checkBox2.setChecked(true);
					    	  boxlist.add(checkBox2);
					      }
					      checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							
							@Override
							@Instrumented
							public void onCheckedChanged(CompoundButton button, boolean isChecked) {
								VdsAgent.onCheckedChanged(this, button, isChecked);
								LinearLayout checkline = (LinearLayout) button.getParent();
								String val = checkline.getTag().toString();
								if(isChecked){
									boxlist.add(checkBox2);
									if(val.contains("常用品牌")){
										brandlistval.add(button.getTag().toString());
									}else if(val.contains("额定功率")){
										tonlistval.add(button.getTag().toString());
									}else if(val.contains("使用年限")){
										yearlistval.add(button.getTag().toString());
									}else if(val.contains("价格")){
										pricelistval.add(button.getTag().toString());
									}else if(val.contains("小时数")){
										hourlistval.add(button.getTag().toString());
									}else if(val.contains("省份")){
										provincelistval.add(button.getTag().toString());
									}else if(val.contains("行走方式")){
										walklistval.add(button.getTag().toString());
									}
									else if(val.contains("其他")){
										otherlistval.add(button.getTag().toString());
									}
								}else{
								if(val.contains("常用品牌")){
									brandlistval.remove(button.getTag().toString());
								}else if(val.contains("额定功率")){
									tonlistval.remove(button.getTag().toString());
								}else if(val.contains("使用年限")){
									yearlistval.remove(button.getTag().toString());
								}else if(val.contains("价格")){
									pricelistval.remove(button.getTag().toString());
								}else if(val.contains("小时数")){
									hourlistval.remove(button.getTag().toString());
								}else if(val.contains("省份")){
									provincelistval.remove(button.getTag().toString());
								}else if(val.contains("行走方式")){
									walklistval.remove(button.getTag().toString());
								}
								else if(val.contains("其他")){
									otherlistval.remove(button.getTag().toString());
								}
								}
							}
						});
					}
					// Adds the line to the group's container.
					holder.girdLine.addView(linelayout);
			}
			// Returns the new row.
			return view;
		}

		private final class ViewHolder {
			TextView topbar_title;
			LinearLayout girdLine;
		}

	}

    /**
     * Builds one filter group per title, with its options laid out three checkboxes
     * per line, and keeps the selected values of each group in step with the checkboxes.
     */
    private final class PopAdapter7 extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count follows the titles.
            return titlelist.size();
        }

        @Override
        public Object getItem(int position) {
            // No item objects.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position is the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row on each call.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.my_popwindow_item, null);
            ViewHolder holder = new ViewHolder();
            view.setTag(holder);
            holder.topbar_title = (TextView) view.findViewById(R.id.topbar_title);
            holder.girdLine=(LinearLayout)view.findViewById(R.id.girdLine);

            final String title = titlelist.get(position);
            holder.topbar_title.setText(title);

            // Empty default for unmatched titles.
            boxvallist = new ArrayList<String>();
            // Ordered tests: '装载容量' feeds tonlistval, '公里数' feeds hourlistval, and '底盘' is the
            // last branch, feeding otherlistval.
            if (title.contains("常用品牌")) {
                boxvallist = brandlistval;
            } else if (title.contains("装载容量")) {
                boxvallist = tonlistval;
            } else if (title.contains("使用年限")) {
                boxvallist = yearlistval;
            } else if (title.contains("价格")) {
                boxvallist = pricelistval;
            } else if (title.contains("公里数")) {
                boxvallist = hourlistval;
            } else if (title.contains("省份")) {
                boxvallist = provincelistval;
            } else if (title.contains("行走方式")) {
                boxvallist = walklistval;
            } else if (title.contains("底盘")) {
                // Chassis-titled groups are stored in otherlistval in this adapter.
                boxvallist = otherlistval;
            }
            // Three options per line; 10 options give lines at 0, 3, 6 and 9, and the last line
            // shows only option 9.
            for (int i = 0; i < arrlist.get(position).size(); i = i + 3) {

                // Line for this step.
                LinearLayout linelayout;
                // Exact MODEL match picks the alternate line layout.
                if(SHSApplication.getInstance().MODEL.equals("SCH-N719")){
                    linelayout = (LinearLayout) LayoutInflater.from(context).inflate(
                            R.layout.my_popwindow_line_1, null);
                }else{
                    linelayout = (LinearLayout) LayoutInflater.from(context).inflate(
                            R.layout.my_popwindow_line, null);
                }
                // Title tag for the listeners.
                linelayout.setTag(title);
                // First slot, always filled.
                final CheckBox checkBox = (CheckBox) linelayout.findViewById(R.id.checkbox);
                // Label for option i.
                checkBox.setText(maplist.get(position).get(arrlist.get(position).get(i)));
                // Raw value as the tag.
                checkBox.setTag(arrlist.get(position).get(i));
                // Pre-check before the listener is attached.
                if (boxvallist.contains(arrlist.get(position).get(i))) {
                    checkBox.setChecked(true);
                    boxlist.add(checkBox);
                }
                // Listener set after the initial state.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                        // Title from the parent line.
                        LinearLayout checkline = (LinearLayout) buttonView.getParent();
                        String val = checkline.getTag().toString();
                        // A check records the box and appends the value; an uncheck removes it.
                        if (isChecked) {
                            boxlist.add(checkBox);
                            // Brand test on the captured title.
                            if (title.contains("常用品牌")) {
                                brandlistval.add(buttonView.getTag().toString());
                            } else if (val.contains("装载容量")) {
                                tonlistval.add(buttonView.getTag().toString());
                            } else if (val.contains("使用年限")) {
                                yearlistval.add(buttonView.getTag().toString());
                            } else if (val.contains("价格")) {
                                pricelistval.add(buttonView.getTag().toString());
                            } else if (val.contains("公里数")) {
                                hourlistval.add(buttonView.getTag().toString());
                            } else if (val.contains("省份")) {
                                provincelistval.add(buttonView.getTag().toString());
                            } else if (val.contains("行走方式")) {
                                walklistval.add(buttonView.getTag().toString());
                            } else if (val.contains("底盘")) {
                                otherlistval.add(buttonView.getTag().toString());
                            }
                        } else {
                            // remove(Object) is a no-op when the value is absent.
                            if (val.contains("常用品牌")) {
                                brandlistval.remove(buttonView.getTag().toString());
                            } else if (val.contains("装载容量")) {
                                tonlistval.remove(buttonView.getTag().toString());
                            } else if (val.contains("使用年限")) {
                                yearlistval.remove(buttonView.getTag().toString());
                            } else if (val.contains("价格")) {
                                pricelistval.remove(buttonView.getTag().toString());
                            } else if (val.contains("公里数")) {
                                hourlistval.remove(buttonView.getTag().toString());
                            } else if (val.contains("省份")) {
                                provincelistval.remove(buttonView.getTag().toString());
                            } else if (val.contains("行走方式")) {
                                walklistval.remove(buttonView.getTag().toString());
                            } else if (val.contains("底盘")) {
                                otherlistval.remove(buttonView.getTag().toString());
                            }
                        }
                    }
                });
                // Middle slot.
                final CheckBox checkBox1 = (CheckBox) linelayout.findViewById(R.id.checkbox1);
                // Hidden once i+1 passes the last index.
                if (i + 1 > arrlist.get(position).size() - 1) {
                    checkBox1.setVisibility(View.INVISIBLE);
                } else {
                    checkBox1.setText(maplist.get(position).get(arrlist.get(position).get(i + 1)));
                    checkBox1.setTag(arrlist.get(position).get(i + 1));
                    // Pre-check before the listener.
                    if (boxvallist.contains(arrlist.get(position).get(i + 1))) {
                        checkBox1.setChecked(true);
                        boxlist.add(checkBox1);
                    }
                    checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        @Instrumented
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                            LinearLayout checkline = (LinearLayout) buttonView.getParent();
                            String val = checkline.getTag().toString();
                            // The middle box records itself when checked.
                            if (isChecked) {
                                boxlist.add(checkBox1);
                                if (val.contains("常用品牌")) {
                                    brandlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("装载容量")) {
                                    tonlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("使用年限")) {
                                    yearlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("价格")) {
                                    pricelistval.add(buttonView.getTag().toString());
                                } else if (val.contains("公里数")) {
                                    hourlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("省份")) {
                                    provincelistval.add(buttonView.getTag().toString());
                                } else if (val.contains("行走方式")) {
                                    walklistval.add(buttonView.getTag().toString());
                                } else if (val.contains("底盘")) {
                                    otherlistval.add(buttonView.getTag().toString());
                                }
                            } else {
                                if (val.contains("常用品牌")) {
                                    brandlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("装载容量")) {
                                    tonlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("使用年限")) {
                                    yearlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("价格")) {
                                    pricelistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("公里数")) {
                                    hourlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("省份")) {
                                    provincelistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("行走方式")) {
                                    walklistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("底盘")) {
                                    otherlistval.remove(buttonView.getTag().toString());
                                }
                            }
                        }
                    });
                }

                // Third slot.
                final CheckBox checkBox2 = (CheckBox) linelayout.findViewById(R.id.checkbox2);
                // Hidden once i+2 passes the last index.
                if (i + 2 > arrlist.get(position).size() - 1) {
                    checkBox2.setVisibility(View.INVISIBLE);
                } else {
                    checkBox2.setText(maplist.get(position).get(arrlist.get(position).get(i + 2)));
                    checkBox2.setTag(arrlist.get(position).get(i + 2));
                    if (boxvallist.contains(arrlist.get(position).get(i + 2))) {
                        checkBox2.setChecked(true);
                        boxlist.add(checkBox2);
                    }
                    checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        @Instrumented
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                            LinearLayout checkline = (LinearLayout) buttonView.getParent();
                            String val = checkline.getTag().toString();
                            if (isChecked) {
                                boxlist.add(checkBox2);
                                if (val.contains("常用品牌")) {
                                    brandlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("装载容量")) {
                                    tonlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("使用年限")) {
                                    yearlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("价格")) {
                                    pricelistval.add(buttonView.getTag().toString());
                                } else if (val.contains("公里数")) {
                                    hourlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("省份")) {
                                    provincelistval.add(buttonView.getTag().toString());
                                } else if (val.contains("行走方式")) {
                                    walklistval.add(buttonView.getTag().toString());
                                } else if (val.contains("底盘")) {
                                    otherlistval.add(buttonView.getTag().toString());
                                }
                            } else {
                                if (val.contains("常用品牌")) {
                                    brandlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("装载容量")) {
                                    tonlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("使用年限")) {
                                    yearlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("价格")) {
                                    pricelistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("公里数")) {
                                    hourlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("省份")) {
                                    provincelistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("行走方式")) {
                                    walklistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("底盘")) {
                                    otherlistval.remove(buttonView.getTag().toString());
                                }
                            }
                        }
                    });
                }
                // Adds the line to the group's container.
                holder.girdLine.addView(linelayout);
            }

            // Returns the new row.
            return view;
        }


        private final class ViewHolder {

            TextView topbar_title;
            LinearLayout girdLine;
        }
    }

	// Holds the filter list fields and the inner adapter that builds the rows of checkboxes for the popup.
	
	private final class PopAdapter6 extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count follows the titles.
			return titlelist.size();
		}

		@Override
		public Object getItem(int position) {
			// No item objects.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The position is the id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Holder for the fresh row.
			final ViewHolder holder;
			// Ignores convertView and inflates a new row.
			convertView = LayoutInflater.from(context).inflate(R.layout.my_popwindow_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.topbar_title = (TextView) convertView.findViewById(R.id.topbar_title);
			holder.girdLine=(LinearLayout) convertView.findViewById(R.id.girdLine);
			final String title=titlelist.get(position);
			holder.topbar_title.setText(title);
			
			// Empty default for unmatched titles.
			boxvallist = new ArrayList<String>();
			// Ordered tests: '臂架长度' feeds tonlistval and '底盘' feeds otherlistval.
			if (title.contains("常用品牌")) {
				boxvallist=brandlistval;
			}else if (title.contains("臂架长度")) {
				boxvallist=tonlistval;
			}else if (title.contains("使用年限")) {
				boxvallist=yearlistval;
			}else if (title.contains("价格")) {
				boxvallist=pricelistval;
			}else if(title.contains("小时数")){
				boxvallist=hourlistval;
			}else if (title.contains("省份")) {
				boxvallist=provincelistval;
			}else if(title.contains("行走方式")){
				boxvallist=walklistval;
			}else if(title.contains("底盘")){
				// Chassis groups go to otherlistval here.
				boxvallist=otherlistval;
			}
			
			
			// each line holds up to three checkboxes
			for(int i=0; i<arrlist.get(position).size();){
				// i is advanced at the top, so this line's options sit at i-3, i-2 and i-1. With 7
				// options, the passes cover 0-2, 3-5 and 6, and the loop ends when i reaches 9.
				i = i+3;
				// Line for this step.
				LinearLayout linelayout;
				// Exact MODEL match selects the alternate line layout.
				if (SHSApplication.getInstance().MODEL.equals("SCH-N719")) {
					linelayout=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line_1, null);
				}else {
					linelayout=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line, null);
				}
				// Title tag for the listeners.
				linelayout.setTag(title);
				
				// First slot, showing option i-3, which always exists because the loop tested it
				// before advancing.
				final CheckBox checkBox=(CheckBox) linelayout.findViewById(R.id.checkbox);
				// Label for the line's first option.
				checkBox.setText(maplist.get(position).get(arrlist.get(position).get(i-3)));
				// Raw value as the tag.
				checkBox.setTag(arrlist.get(position).get(i-3));
				
				// Pre-check before the listener.
				if (boxvallist.contains(arrlist.get(position).get(i-3))) {
					checkBox.setChecked(true);
					boxlist.add(checkBox);
				}
				
				// Listener attached after the initial state.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					@Instrumented
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						VdsAgent.onCheckedChanged(this, buttonView, isChecked);
						// Title from the parent line.
						LinearLayout checkline=(LinearLayout) buttonView.getParent();
						String val=checkline.getTag().toString();
						// A check records the box and appends the value; an uncheck removes it.
						if (isChecked) {
							boxlist.add(checkBox);
							// Brand test on the captured title.
							if (title.contains("常用品牌")) {
								brandlistval.add(buttonView.getTag().toString());
							}else if (val.contains("臂架长度")) {
								tonlistval.add(buttonView.getTag().toString());
							}else if(val.contains("使用年限")){
								yearlistval.add(buttonView.getTag().toString());
							}else if (val.contains("价格")) {
								pricelistval.add(buttonView.getTag().toString());
							}else if(val.contains("小时数")){
								hourlistval.add(buttonView.getTag().toString());
							}else if (val.contains("省份")) {
								provincelistval.add(buttonView.getTag().toString());
							}else if(val.contains("行走方式")){
								walklistval.add(buttonView.getTag().toString());
							}else if (val.contains("底盘")) {
								otherlistval.add(buttonView.getTag().toString());
							}
						}else {
							// remove(Object) drops one equal entry, or nothing.
							if (val.contains("常用品牌")) {
								brandlistval.remove(buttonView.getTag().toString());
							}else if(val.contains("臂架长度")){
								tonlistval.remove(buttonView.getTag().toString());
							}else if(val.contains("使用年限")){
								yearlistval.remove(buttonView.getTag().toString());
							}else if(val.contains("价格")){
								pricelistval.remove(buttonView.getTag().toString());
							}else if(val.contains("小时数")){
								hourlistval.remove(buttonView.getTag().toString());
							}else if(val.contains("省份")){
								provincelistval.remove(buttonView.getTag().toString());
							}else if (val.contains("行走方式")) {
								walklistval.remove(buttonView.getTag().toString());
							}else if(val.contains("底盘")){
								otherlistval.remove(buttonView.getTag().toString());
							}
						}
					}
				});
				
				// Middle slot, showing option i-2.
				final CheckBox checkBox1=(CheckBox) linelayout.findViewById(R.id.checkbox1);
				// Hidden when i-2 >= size: with 7 options, on the pass where i is 9, i-2 is 7, so
				// the slot hides.
				if (i-2>arrlist.get(position).size()-1) {
					checkBox1.setVisibility(View.INVISIBLE);
				}else{
					// Label for option i-2.
					checkBox1.setText(maplist.get(position).get(arrlist.get(position).get(i-2)));
					checkBox1.setTag(arrlist.get(position).get(i-2));
					
					// Pre-check before the listener.
					if (boxvallist.contains(arrlist.get(position).get(i-2))) {
						checkBox1.setChecked(true);
						boxlist.add(checkBox1);
					}
					
					checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							VdsAgent.onCheckedChanged(this, buttonView, isChecked);
							LinearLayout checkline=(LinearLayout) buttonView.getParent();
							String val=checkline.getTag().toString();
							if (isChecked) {
								boxlist.add(checkBox);
								if (val.contains("常用品牌")) {
									brandlistval.add(buttonView.getTag().toString());
								}else if (val.contains("臂架长度")) {
									tonlistval.add(buttonView.getTag().toString());
								}else if(val.contains("使用年限")){
									yearlistval.add(buttonView.getTag().toString());
								}else if (val.contains("价格")) {
									pricelistval.add(buttonView.getTag().toString());
								}else if(val.contains("小时数")){
									hourlistval.add(buttonView.getTag().toString());
								}else if (val.contains("省份")) {
									provincelistval.add(buttonView.getTag().toString());
								}else if(val.contains("行走方式")){
									walklistval.add(buttonView.getTag().toString());
								}else if (val.contains("底盘")) {
									otherlistval.add(buttonView.getTag().toString());
								}
							}else {
								if (val.contains("常用品牌")) {
									brandlistval.remove(buttonView.getTag().toString());
								}else if (val.contains("臂架长度")) {
									tonlistval.remove(buttonView.getTag().toString());
								}else if(val.contains("使用年限")){
									yearlistval.remove(buttonView.getTag().toString());
								}else if(val.contains("价格")){
									pricelistval.remove(buttonView.getTag().toString());
								}else if(val.contains("小时数")){
									hourlistval.remove(buttonView.getTag().toString());
								}else if(val.contains("省份")){
									provincelistval.remove(buttonView.getTag().toString());
								}else if (val.contains("行走方式")) {
									walklistval.remove(buttonView.getTag().toString());
								}else if(val.contains("底盘")){
									otherlistval.remove(buttonView.getTag().toString());
								}
							}
						}
					});
				}
				
				// Third slot, showing option i-1.
				final CheckBox checkBox2=(CheckBox) linelayout.findViewById(R.id.checkbox2);
				// Hidden when i-1 >= size; with 8 options and i at 9, i-1 is 8, so the slot hides.
				if (i-1>arrlist.get(position).size()-1) {
					checkBox2.setVisibility(View.INVISIBLE);
				}else {
					// Label for option i-1.
					checkBox2.setText(maplist.get(position).get(arrlist.get(position).get(i-1)));
					checkBox2.setTag(arrlist.get(position).get(i-1));
					
					if (boxvallist.contains(arrlist.get(position).get(i-1))) {
						checkBox2.setChecked(true);
						boxlist.add(checkBox2);
					}
					
					checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							VdsAgent.onCheckedChanged(this, buttonView, isChecked);
							LinearLayout checkline=(LinearLayout) buttonView.getParent();
							String val=checkline.getTag().toString();
							if (isChecked) {
								boxlist.add(checkBox);
								if (val.contains("常用品牌")) {
									brandlistval.add(buttonView.getTag().toString());
								}else if (val.contains("臂架长度")) {
									tonlistval.add(buttonView.getTag().toString());
								}else if(val.contains("使用年限")){
									yearlistval.add(buttonView.getTag().toString());
								}else if (val.contains("价格")) {
									pricelistval.add(buttonView.getTag().toString());
								}else if(val.contains("小时数")){
									hourlistval.add(buttonView.getTag().toString());
								}else if (val.contains("省份")) {
									provincelistval.add(buttonView.getTag().toString());
								}else if(val.contains("行走方式")){
									walklistval.add(buttonView.getTag().toString());
								}else if (val.contains("底盘")) {
									otherlistval.add(buttonView.getTag().toString());
								}
							}else {
								if (val.contains("常用品牌")) {
									brandlistval.remove(buttonView.getTag().toString());
								}else if (val.contains("臂架长度")) {
									tonlistval.remove(buttonView.getTag().toString());
								}else if(val.contains("使用年限")){
									yearlistval.remove(buttonView.getTag().toString());
								}else if(val.contains("价格")){
									pricelistval.remove(buttonView.getTag().toString());
								}else if(val.contains("小时数")){
									hourlistval.remove(buttonView.getTag().toString());
								}else if(val.contains("省份")){
									provincelistval.remove(buttonView.getTag().toString());
								}else if (val.contains("行走方式")) {
									walklistval.remove(buttonView.getTag().toString());
								}else if(val.contains("底盘")){
									otherlistval.remove(buttonView.getTag().toString());
								}
							}
						}
					});
				}
				// Adds the line to the group's container.
				holder.girdLine.addView(linelayout);
			}
			// Returns the new row.
			return convertView;
		}

		private final class ViewHolder {
			TextView topbar_title;
			LinearLayout girdLine;
		}
	}

	/**
	 * Holds the list data and the popup adapter that builds filter rows, with
	 * check boxes that keep the selected filter values in sync.
	 */
	// 适配器
	private final class PopAdapter5 extends BaseAdapter {
		@Override
		public int getCount() {
			// Row count follows the titles.
			return titlelist.size();
		}

		@Override
		public Object getItem(int position) {
			// No item objects.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The position is the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row on every call.
			View view = LayoutInflater.from(context).inflate(
					R.layout.my_popwindow_item, null);
			ViewHolder viewolder = new ViewHolder();
			view.setTag(viewolder);
			viewolder.topbar_title = ((TextView) view
					.findViewById(R.id.topbar_title));
			viewolder.girdLine = ((LinearLayout) view.findViewById(R.id.girdLine));

	 
			// Group title, captured by the listeners below and copied onto each line.
			String temp = titlelist.get(position);
			viewolder.topbar_title.setText(temp);
	 		// Empty default for unmatched titles.
	 		boxvallist=new ArrayList<String>();
	 		// Ordered tests: '最大起重量' feeds tonlistval, and there is no walk branch.
	 		if(temp.contains("常用品牌")){
	 			boxvallist=brandlistval;
	 		}else if(temp.contains("最大起重量")){
	 			boxvallist=tonlistval;
	 		}else if(temp.contains("使用年限")){
	 			boxvallist=yearlistval;
	 		}else if(temp.contains("价格")){
	 			boxvallist=pricelistval;
	 		}else if(temp.contains("小时数")){
	 			boxvallist=hourlistval;
	 		}else if(temp.contains("省份")){
	 			boxvallist=provincelistval;
	 		}else if(temp.contains("行走方式")){
	 			// Locomotion choices are stored in otherlistval, the list the Qi constructors pass
	 			// last to showSearch.
	 			boxvallist=otherlistval;
	 		} 
	 		
			// Three options per line: 5 options give lines at 0 and 3.
			for (int i = 0; i < arrlist.get(position).size(); i += 3) {
				// Final because it is assigned once in the branch below.
				final LinearLayout linelayout;

			// Exact MODEL match selects the alternate line layout.
			if(SHSApplication.getInstance().MODEL.equals( "SCH-N719")){
				linelayout = (LinearLayout) LayoutInflater.from(context)
						.inflate(R.layout.my_popwindow_line_1, null);
			}else{
					linelayout = (LinearLayout) LayoutInflater.from(context)
							.inflate(R.layout.my_popwindow_line, null);
			}
				// Title tag for the listeners.
				linelayout.setTag(temp);

				// First slot, always filled.
				final CheckBox checkBox = ((CheckBox) linelayout
						.findViewById(R.id.checkbox));
				
				// Label for option i.
				checkBox.setText(maplist.get(position).get(
						arrlist.get(position).get(i)));
				// Raw value as the tag.
				checkBox.setTag(arrlist.get(position).get(i));
				
				// Pre-check before the listener.
				if(boxvallist.contains(arrlist.get(position).get(i))){
					checkBox.setChecked(true);
		 			boxlist.add(checkBox);
				}
				 
				// Listener attached after the initial state.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							VdsAgent.onCheckedChanged(this, buttonView, isChecked);
							// Title from the parent line.
							LinearLayout checkline =(LinearLayout)buttonView.getParent();
							String val= checkline.getTag().toString();
							// A check records the box and appends the value; an uncheck removes
							// it.
							if (isChecked) {
								boxlist.add(checkBox);
								// temp and the line's tag hold the same title.
								if (temp.contains("常用品牌")) {
									brandlistval.add(buttonView.getTag().toString());
								}else if (val.contains("最大起重量")) {
									tonlistval.add(buttonView.getTag().toString());
								}else if (val.contains("使用年限")) {
									yearlistval.add(buttonView.getTag().toString());
								}else if (val.contains("价格")) {
									pricelistval.add(buttonView.getTag().toString());
								}else if  (val.contains("小时数")) {
									hourlistval.add(buttonView.getTag().toString());
								}else if  (val.contains("省份")) {
									provincelistval.add(buttonView.getTag().toString());
								}else if (val.contains("行走方式")) {
									// Locomotion values are appended to otherlistval here.
									otherlistval.add(buttonView.getTag().toString());
								}
							} else {
								// remove(Object) is a no-op when the value is absent.
								if (val.contains("常用品牌")) {
									brandlistval.remove(buttonView.getTag().toString());
								}else if (val.contains("最大起重量")) {
									tonlistval.remove(buttonView.getTag().toString());
								}else if (val.contains("使用年限")) {
									yearlistval.remove(buttonView.getTag().toString());
								} else if (val.contains("价格")) {
									pricelistval.remove(buttonView.getTag().toString());
								} else if (val.contains("小时数")) {
									hourlistval.remove(buttonView.getTag().toString());
								} else if ((val.contains("省份"))) {
									provincelistval.remove(buttonView.getTag().toString());
								} else if (val.contains("行走方式")) {
									otherlistval.remove(buttonView.getTag().toString());
								}
							}
						}
					});
				
				
				// Middle slot.
				final CheckBox checkBox1 = ((CheckBox) linelayout
						.findViewById(R.id.checkbox1));
				
				// Hidden past the last option.
				if (i+1>arrlist.get(position).size()-1) {
		 			checkBox1.setVisibility(View.INVISIBLE);
		 		}else{
					checkBox1.setText(maplist.get(position).get(
							arrlist.get(position).get(i+1)));
					checkBox1.setTag(arrlist.get(position).get(i+1));
					// Pre-check before the listener.
					if(boxvallist.contains(arrlist.get(position).get(i+1))){
						checkBox1.setChecked(true);
			 			boxlist.add(checkBox1);
						}
					 
					// 添加监听事件
					checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							VdsAgent.onCheckedChanged(this, buttonView, isChecked);
							LinearLayout checkline =(LinearLayout)buttonView.getParent();
							String val= checkline.getTag().toString();
							if (isChecked) {
								boxlist.add(checkBox1);
								if (val.contains("常用品牌")) {
									brandlistval.add(buttonView.getTag().toString());
								}else
								if (val.contains("最大起重量")) {
									tonlistval.add(buttonView.getTag().toString());
								}else if (val.contains("使用年限")) {
									yearlistval.add(buttonView.getTag().toString());
								}else if (val.contains("价格")) {
									pricelistval.add(buttonView.getTag().toString());
								}else if  (val.contains("小时数")) {
									hourlistval.add(buttonView.getTag().toString());
								}else if  (val.contains("省份")) {
									provincelistval.add(buttonView.getTag().toString());
								}else if (val.contains("行走方式")) {
									otherlistval.add(buttonView.getTag().toString());
								}
							} else {
							
								if (val.contains("常用品牌")) {
									brandlistval.remove(buttonView.getTag().toString());
								}else if (val.contains("最大起重量")) {
									tonlistval.remove(buttonView.getTag().toString());
								}else if (val.contains("使用年限")) {
									yearlistval.remove(buttonView.getTag().toString());
								} else if (val.contains("价格")) {
									pricelistval.remove(buttonView.getTag().toString());
								} else if (val.contains("小时数")) {
									hourlistval.remove(buttonView.getTag().toString());
								} else if ((val.contains("省份"))) {
									provincelistval.remove(buttonView.getTag().toString());
								} else if (val.contains("行走方式")) {
									otherlistval.remove(buttonView.getTag().toString());
								}
							}
						}
					});
		 		}
				
				// Third slot.
				final CheckBox checkBox2 = ((CheckBox) linelayout
						.findViewById(R.id.checkbox2));
				// Shown only while index i+2 exists.
				if (i+2>arrlist.get(position).size()-1) {
					checkBox2.setVisibility(View.INVISIBLE);
		 		}else{
					checkBox2.setText(maplist.get(position).get(
							arrlist.get(position).get(i+2)));
					
					checkBox2.setTag(arrlist.get(position).get(i+2));
					// Pre-check before the listener.
					if(boxvallist.contains(arrlist.get(position).get(i+2))){
						checkBox2.setChecked(true);
			 			boxlist.add(checkBox2);
					}	
					// 添加监听事件
					checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							VdsAgent.onCheckedChanged(this, buttonView, isChecked);
							LinearLayout checkline =(LinearLayout)buttonView.getParent();
							String val= checkline.getTag().toString();
							if (isChecked) {
								boxlist.add(checkBox2);
								if (val.contains("常用品牌")) {
									brandlistval.add(buttonView.getTag().toString());
								}else if (val.contains("最大起重量")) {
									tonlistval.add(buttonView.getTag().toString());
								}else if (val.contains("使用年限")) {
									yearlistval.add(buttonView.getTag().toString());
								}else if (val.contains("价格")) {
									pricelistval.add(buttonView.getTag().toString());
								}else if  (val.contains("小时数")) {
									hourlistval.add(buttonView.getTag().toString());
								}else if  (val.contains("省份")) {
									provincelistval.add(buttonView.getTag().toString());
								}else if (val.contains("行走方式")) {
									otherlistval.add(buttonView.getTag().toString());
								}
							} else {
							
								if (val.contains("常用品牌")) {
									brandlistval.remove(buttonView.getTag().toString());
								}else if (val.contains("最大起重量")) {
									tonlistval.remove(buttonView.getTag().toString());
								}else if (val.contains("使用年限")) {
									yearlistval.remove(buttonView.getTag().toString());
								} else if (val.contains("价格")) {
									pricelistval.remove(buttonView.getTag().toString());
								} else if (val.contains("小时数")) {
									hourlistval.remove(buttonView.getTag().toString());
								} else if ((val.contains("省份"))) {
									provincelistval.remove(buttonView.getTag().toString());
								} else if (val.contains("行走方式")) {
									otherlistval.remove(buttonView.getTag().toString());
								}
							}
						}
					});
		 		}
				// Adds the line to the group's container.
				viewolder.girdLine.addView(linelayout);
				 
			}
			// Returns the new row.
			return view;
		}

		private final class ViewHolder {
			TextView topbar_title;
			LinearLayout girdLine;
		 

		}
	}

	

	/**
	 * Adapter for the Ya all-new and consignment hosts. '吨位' titles go to tonlistval and '行走方式'
	 * titles to otherlistval; there is no walk or other-group branch.
	 */
	private final class PopAdapter4 extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count follows the titles.
			return titlelist.size();
		}

		@Override
		public Object getItem(int position) {
			// No item objects.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The position is the id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
				// A new row on each call, ignoring convertView.
				convertView = LayoutInflater.from(context).inflate(R.layout.my_popwindow_item,null);
				final ViewHolder holder = new ViewHolder();
				convertView.setTag(holder);
				holder.topbar_title = (TextView) convertView.findViewById(R.id.topbar_title);
				holder.girdLine = (LinearLayout) convertView.findViewById(R.id.girdLine);			
				// Group title, used for routing and as the line tag.
				String title = titlelist.get(position);
				holder.topbar_title.setText(title);
				// Empty default for unmatched titles.
				boxvallist = new ArrayList<String>();
				// First match wins, in this order.
				if (title.contains("常用品牌")){
					boxvallist = brandlistval;
				}else if (title.contains("吨位")){
					boxvallist = tonlistval;
				}else if (title.contains("使用年限")){
					boxvallist = yearlistval;
				}else if (title.contains("价格")){
					boxvallist = pricelistval;
				}else if (title.contains("小时数")){
					boxvallist = hourlistval;
				}else if (title.contains("省份")){
					boxvallist = provincelistval;
				}else if (title.contains("行走方式")){
					// Locomotion groups write to otherlistval.
					boxvallist = otherlistval;
				}				
				// each line holds up to three check boxes
				for (int j = 0; j < arrlist.get(position).size(); j = j + 3) {
					// Line for this step of three.
					LinearLayout linelayout;
					// Exact MODEL match picks the alternate line layout.
					if(SHSApplication.getInstance().MODEL.equals("SCH-N719")){
                        linelayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line_1, null);
                    }else{
                        linelayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line, null);
                    }
					// Title tag for the listeners.
					linelayout.setTag(title);
					// First slot, always filled.
					final CheckBox checkBox = (CheckBox) linelayout.findViewById(R.id.checkbox);
					// Second final name for the same first box, which the listeners below use.
					final CheckBox finalCheckBox = checkBox;
					// Label for option j.
					checkBox.setText(maplist.get(position).get(arrlist.get(position).get(j)));
					// Raw value as the tag.
					checkBox.setTag(arrlist.get(position).get(j));
										
					// Pre-check before the listener.
					if(boxvallist.contains(arrlist.get(position).get(j))){
						checkBox.setChecked(true);
						boxlist.add(checkBox);
					}
					
					// Listener attached after the initial state.
					checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						@Instrumented
						public void onCheckedChanged(
								CompoundButton button, boolean isChecked) {
							VdsAgent.onCheckedChanged(this, button, isChecked);
							// Title from the parent line.
							LinearLayout checkline = (LinearLayout)button.getParent();
							String val = checkline.getTag().toString();
							// A check records the first box and appends the value; an uncheck
							// removes it.
							if (isChecked){
								boxlist.add(finalCheckBox);
								// Brand test on the captured title.
								if (title.contains("常用品牌")){
									brandlistval.add(button.getTag().toString());
								}else if (val.contains("吨位")){
									tonlistval.add(button.getTag().toString());
								}else if (val.contains("使用年限")){
									yearlistval.add(button.getTag().toString());
								}else if (val.contains("价格")){
									pricelistval.add(button.getTag().toString());
								}else if (val.contains("小时数")){
									hourlistval.add(button.getTag().toString());
								}else if (val.contains("省份")){
									provincelistval.add(button.getTag().toString());
								}else if (val.contains("行走方式")){
									otherlistval.add(button.getTag().toString());
								}
							}else{
								// remove(Object) drops one equal entry, or nothing.
								if (val.contains("常用品牌")){
									brandlistval.remove(button.getTag().toString());
								}else if (val.contains("吨位")){
									tonlistval.remove(button.getTag().toString());
								}else if (val.contains("使用年限")){
									yearlistval.remove(button.getTag().toString());
								}else if (val.contains("价格")){
									pricelistval.remove(button.getTag().toString());
								}else if (val.contains("小时数")){
									hourlistval.remove(button.getTag().toString());
								}else if (val.contains("省份")){
									provincelistval.remove(button.getTag().toString());
								}else if (val.contains("行走方式")){
									otherlistval.remove(button.getTag().toString());
								}
							}							
						}
						
					});
					
					// Middle slot.
					CheckBox checkBox1 = (CheckBox) linelayout.findViewById(R.id.checkbox1);
					// Hidden when j+1 >= size; with 2 options, the only line shows two boxes.
					if (j+1 > arrlist.get(position).size()-1){
						checkBox1.setVisibility(View.INVISIBLE);
					}else{
					checkBox1.setText(maplist.get(position).get(
							arrlist.get(position).get(j + 1)));
					checkBox1.setTag(arrlist.get(position).get(j + 1));
					
					
					// Pre-check before the listener.
					if(boxvallist.contains(arrlist.get(position).get(j+1))){
						checkBox1.setChecked(true);
						boxlist.add(checkBox1);
					}
					
					checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						@Instrumented
						public void onCheckedChanged(
								CompoundButton button, boolean isChecked) {
							VdsAgent.onCheckedChanged(this, button, isChecked);
							LinearLayout checkline = (LinearLayout)button.getParent();
							String val = checkline.getTag().toString();
							if (isChecked){
								boxlist.add(finalCheckBox);
								if (val.contains("常用品牌")){
									brandlistval.add(button.getTag().toString());
								}else if (val.contains("吨位")){
									tonlistval.add(button.getTag().toString());
								}else if (val.contains("使用年限")){
									yearlistval.add(button.getTag().toString());
								}else if (val.contains("价格")){
									pricelistval.add(button.getTag().toString());
								}else if (val.contains("小时数")){
									hourlistval.add(button.getTag().toString());
								}else if (val.contains("省份")){
									provincelistval.add(button.getTag().toString());
								}else if (val.contains("行走方式")){
									otherlistval.add(button.getTag().toString());
								}
							}else{
								if (val.contains("常用品牌")){
									brandlistval.remove(button.getTag().toString());
								}else if (val.contains("吨位")){
									tonlistval.remove(button.getTag().toString());
								}else if (val.contains("使用年限")){
									yearlistval.remove(button.getTag().toString());
								}else if (val.contains("价格")){
									pricelistval.remove(button.getTag().toString());
								}else if (val.contains("小时数")){
									hourlistval.remove(button.getTag().toString());
								}else if (val.contains("省份")){
									provincelistval.remove(button.getTag().toString());
								}else if (val.contains("行走方式")){
									otherlistval.remove(button.getTag().toString());
								}
							}
						}
						
					});
					}
					// Third slot.
					CheckBox checkBox2 = (CheckBox) linelayout.findViewById(R.id.checkbox2);
					// Hidden when j+2 >= size.
					if (j+2 > arrlist.get(position).size()-1){
						checkBox2.setVisibility(View.INVISIBLE);
					}else{
					checkBox2.setText(maplist.get(position).get(
							arrlist.get(position).get(j + 2)));
					checkBox2.setTag(arrlist.get(position).get(j + 2));
					
					
					// Pre-check before the listener.
					if(boxvallist.contains(arrlist.get(position).get(j+2))){
						checkBox2.setChecked(true);
						boxlist.add(checkBox2);
					}
					
					checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						@Instrumented
						public void onCheckedChanged(
								CompoundButton button, boolean isChecked) {
							VdsAgent.onCheckedChanged(this, button, isChecked);
							LinearLayout checkline = (LinearLayout)button.getParent();
							String val = checkline.getTag().toString();
							if (isChecked){
								boxlist.add(finalCheckBox);
								if (val.contains("吨位")){
									tonlistval.add(button.getTag().toString());
								}else if (val.contains("使用年限")){
									yearlistval.add(button.getTag().toString());
								}else if (val.contains("价格")){
									pricelistval.add(button.getTag().toString());
								}else if (val.contains("小时数")){
									hourlistval.add(button.getTag().toString());
								}else if (val.contains("省份")){
									provincelistval.add(button.getTag().toString());
								}else if (val.contains("行走方式")){
									otherlistval.add(button.getTag().toString());
								}
							}else{
								if (val.contains("吨位")){
									tonlistval.remove(button.getTag().toString());
								}else if (val.contains("使用年限")){
									yearlistval.remove(button.getTag().toString());
								}else if (val.contains("价格")){
									pricelistval.remove(button.getTag().toString());
								}else if (val.contains("小时数")){
									hourlistval.remove(button.getTag().toString());
								}else if (val.contains("省份")){
									provincelistval.remove(button.getTag().toString());
								}else if (val.contains("行走方式")){
									otherlistval.remove(button.getTag().toString());
								}
							}
						}
						
					});
					}

					// Adds the line to the group's container.
					holder.girdLine.addView(linelayout);
				}
						
			
			// Returns the new row.
			return convertView;
		}

		private final class ViewHolder {

			LinearLayout girdLine;
			TextView topbar_title;
		}
	}

	/*
	 * Filter lists and the inner adapter that builds the grouped checkbox rows
	 * of the popup window.
	 */
	private final class PopAdapter11 extends BaseAdapter {
		/**
		 * Row count follows the titles.
		 */
		public int getCount() {
			return titlelist.size();
		}

		/**
		 * No item objects.
		 */
		public Object getItem(int position) {
			return null;
		}

		/**
		 * The position is the id.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a new row on each call.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new inflation every time; convertView is overwritten.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_popwindow_item, null);
			ViewHolder holder = new ViewHolder();
			convertView.setTag(holder);

			holder.topbar_title = (TextView) convertView
					.findViewById(R.id.topbar_title);
			holder.girdLine = (LinearLayout) convertView
					.findViewById(R.id.girdLine);

			final String title = titlelist.get(position);
			holder.topbar_title.setText(title);

			// Empty default for unmatched titles.
			boxvallist = new ArrayList<String>();
			// Ordered tests: '摊铺宽度' feeds tonlistval and '其他' feeds otherlistval.
			if (title.contains("常用品牌")) {
				boxvallist = brandlistval;
			} else if (title.contains("摊铺宽度")) {
				boxvallist = tonlistval;
			} else if (title.contains("使用年限")) {
				boxvallist = yearlistval;
			} else if (title.contains("价格")) {
				boxvallist = pricelistval;
			} else if (title.contains("小时数")) {
				boxvallist = hourlistval;
			} else if (title.contains("省份")) {
				boxvallist = provincelistval;
			} else if (title.contains("行走方式")) {
				boxvallist = walklistval;
			} else if (title.contains("其他")) {
				// Other-group selections use otherlistval.
				boxvallist = otherlistval;
			}

			// each row holds up to three checkboxes
			for (int i = 0; i < arrlist.get(position).size(); i += 3) {
				// Line for this step.
				LinearLayout linelayout = null;
				// Exact MODEL match picks the alternate line layout.
				if (SHSApplication.getInstance().MODEL.equals("SCH-N719")) {
					linelayout = (LinearLayout) LayoutInflater.from(context)
							.inflate(R.layout.my_popwindow_line_1, null);
				} else {
					linelayout = (LinearLayout) LayoutInflater.from(context)
							.inflate(R.layout.my_popwindow_line, null);
				}

				// Title tag for the listeners.
				linelayout.setTag(title);

				// First slot, always filled.
				final CheckBox checkBox = (CheckBox) linelayout
						.findViewById(R.id.checkbox);
				// Label for option i.
				checkBox.setText(maplist.get(position).get(
						arrlist.get(position).get(i)));
				// Raw value as the tag.
				checkBox.setTag(arrlist.get(position).get(i));
				// Pre-check before the listener.
				if (boxvallist.contains(arrlist.get(position).get(i))) {
					checkBox.setChecked(true);
					boxlist.add(checkBox);
				}
				// Listener attached after the initial state.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					@Instrumented
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						VdsAgent.onCheckedChanged(this, buttonView, isChecked);
						// Title from the parent line.
						LinearLayout checkline = (LinearLayout) buttonView
								.getParent();
						String val = checkline.getTag().toString();
						// A check records the box and appends the value; an uncheck removes it.
						if (isChecked) {
							boxlist.add(checkBox);
							// Brand test on the captured title.
							if (title.contains("常用品牌")) {
								brandlistval
										.add(buttonView.getTag().toString());
							} else if (val.contains("摊铺宽度")) {
								tonlistval.add(buttonView.getTag().toString());
							} else if (val.contains("使用年限")) {
								yearlistval.add(buttonView.getTag().toString());
							} else if (val.contains("价格")) {
								pricelistval
										.add(buttonView.getTag().toString());
							} else if (val.contains("小时数")) {
								hourlistval
										.add(buttonView.getTag().toString());
							} else if (val.contains("省份")) {
								provincelistval
										.add(buttonView.getTag().toString());
							} else if (val.contains("行走方式")) {
								walklistval
										.add(buttonView.getTag().toString());
							} else if (val.contains("其他")) {
								otherlistval
										.add(buttonView.getTag().toString());
							}
						} else {
							// remove(Object) is a no-op if the value is absent.
							if (val.contains("常用品牌")) {
								brandlistval.remove(buttonView.getTag()
										.toString());
							} else if (val.contains("摊铺宽度")) {
								tonlistval
										.remove(buttonView.getTag().toString());
							} else if (val.contains("使用年限")) {
								yearlistval.remove(buttonView.getTag()
										.toString());
							} else if (val.contains("价格")) {
								pricelistval.remove(buttonView.getTag()
										.toString());
							} else if (val.contains("小时数")) {
								hourlistval.remove(buttonView.getTag()
										.toString());
							} else if (val.contains("省份")) {
								provincelistval.remove(buttonView.getTag()
										.toString());
							} else if (val.contains("行走方式")) {
								walklistval
										.remove(buttonView.getTag().toString());
							} else if (val.contains("其他")) {
								otherlistval.remove(buttonView.getTag()
										.toString());
							}
						}

					}
				});
				// Middle slot.
				final CheckBox checkBox1 = (CheckBox) linelayout
						.findViewById(R.id.checkbox1);
				// Hidden once i+1 passes the last index.
				if (i + 1 > arrlist.get(position).size() - 1) {
					checkBox1.setVisibility(View.INVISIBLE);
				} else {
					checkBox1.setText(maplist.get(position).get(
							arrlist.get(position).get(i + 1)));
					checkBox1.setTag(arrlist.get(position).get(i + 1));
					// Pre-check before the listener.
					if (boxvallist.contains(arrlist.get(position).get(i + 1))) {
						checkBox1.setChecked(true);
						boxlist.add(checkBox1);
					}
					checkBox1
							.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								@Instrumented
								public void onCheckedChanged(
										CompoundButton buttonView,
										boolean isChecked) {
									VdsAgent.onCheckedChanged(this, buttonView, isChecked);
									LinearLayout checkline = (LinearLayout) buttonView
											.getParent();
									String val = checkline.getTag().toString();
									if (isChecked) {
										boxlist.add(checkBox1);
										if (val.contains("常用品牌")) {
											brandlistval.add(buttonView.getTag()
													.toString());
										} else if (val.contains("摊铺宽度")) {
											tonlistval
													.add(buttonView.getTag()
															.toString());
										} else if (val.contains("使用年限")) {
											yearlistval
													.add(buttonView.getTag()
															.toString());
										} else if (val.contains("价格")) {
											pricelistval.add(buttonView.getTag()
													.toString());
										} else if (val.contains("小时数")) {
											hourlistval.add(buttonView.getTag()
													.toString());
										} else if (val.contains("省份")) {
											provincelistval.add(buttonView
													.getTag().toString());
										} else if (val.contains("行走方式")) {
											walklistval.add(buttonView.getTag()
													.toString());
										} else if (val.contains("其他")) {
											otherlistval.add(buttonView.getTag()
													.toString());
										}
									} else {
										if (val.contains("常用品牌")) {
											brandlistval.remove(buttonView
													.getTag().toString());
										} else if (val.contains("摊铺宽度")) {
											tonlistval
													.remove(buttonView.getTag()
															.toString());
										} else if (val.contains("使用年限")) {
											yearlistval.remove(buttonView
													.getTag().toString());
										} else if (val.contains("价格")) {
											pricelistval.remove(buttonView
													.getTag().toString());
										} else if (val.contains("小时数")) {
											hourlistval.remove(buttonView
													.getTag().toString());
										} else if (val.contains("省份")) {
											provincelistval
													.remove(buttonView.getTag()
															.toString());
										} else if (val.contains("行走方式")) {
											walklistval.remove(buttonView
													.getTag().toString());
										} else if (val.contains("其他")) {
											otherlistval.remove(buttonView
													.getTag().toString());
										}
									}

								}
							});
				}

				final CheckBox checkBox2 = (CheckBox) linelayout
						.findViewById(R.id.checkbox2);
				// Third slot, hidden once i+2 passes the last index.
				if (i + 2 > arrlist.get(position).size() - 1) {
					checkBox2.setVisibility(View.INVISIBLE);
				} else {
					checkBox2.setText(maplist.get(position).get(
							arrlist.get(position).get(i + 2)));
					checkBox2.setTag(arrlist.get(position).get(i + 2));
					// Pre-check before the listener.
					if (boxvallist.contains(arrlist.get(position).get(i + 2))) {
						checkBox2.setChecked(true);
						boxlist.add(checkBox2);
					}
					checkBox2
							.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								@Instrumented
								public void onCheckedChanged(
										CompoundButton buttonView,
										boolean isChecked) {
									VdsAgent.onCheckedChanged(this, buttonView, isChecked);
									LinearLayout checkline = (LinearLayout) buttonView
											.getParent();
									String val = checkline.getTag().toString();
									if (isChecked) {
										boxlist.add(checkBox2);
										if (val.contains("常用品牌")) {
											brandlistval.add(buttonView.getTag()
													.toString());
										} else if (val.contains("摊铺宽度")) {
											tonlistval
													.add(buttonView.getTag()
															.toString());
										} else if (val.contains("使用年限")) {
											yearlistval
													.add(buttonView.getTag()
															.toString());
										} else if (val.contains("价格")) {
											pricelistval.add(buttonView.getTag()
													.toString());
										} else if (val.contains("小时数")) {
											hourlistval.add(buttonView.getTag()
													.toString());
										} else if (val.contains("省份")) {
											provincelistval.add(buttonView
													.getTag().toString());
										} else if (val.contains("行走方式")) {
											walklistval.add(buttonView.getTag()
													.toString());
										} else if (val.contains("其他")) {
											otherlistval.add(buttonView.getTag()
													.toString());
										}
									} else {
										if (val.contains("常用品牌")) {
											brandlistval.remove(buttonView
													.getTag().toString());
										} else if (val.contains("摊铺宽度")) {
											tonlistval
													.remove(buttonView.getTag()
															.toString());
										} else if (val.contains("使用年限")) {
											yearlistval.remove(buttonView
													.getTag().toString());
										} else if (val.contains("价格")) {
											pricelistval.remove(buttonView
													.getTag().toString());
										} else if (val.contains("小时数")) {
											hourlistval.remove(buttonView
													.getTag().toString());
										} else if (val.contains("省份")) {
											provincelistval
													.remove(buttonView.getTag()
															.toString());
										} else if (val.contains("行走方式")) {
											walklistval.remove(buttonView
													.getTag().toString());
										} else if (val.contains("其他")) {
											otherlistval.remove(buttonView
													.getTag().toString());
										}
									}

								}
							});
				}
				// Adds the line to the group's container.
				holder.girdLine.addView(linelayout);
			}
			// Returns the new row.
			return convertView;
		}

		private final class ViewHolder {
			TextView topbar_title;
			LinearLayout girdLine;
		}
	}

	// 筛选
	private final class PopAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {

			// Row count follows the titles.
			return titlelist.size();
		}

		@Override
		public Object getItem(int position) {
			// No item objects.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The position is the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row on each call.
			View view = LayoutInflater.from(context).inflate(
					R.layout.my_popwindow_item, null);
			ViewHolder holder = new ViewHolder();
			view.setTag(holder);
			holder.topbar_title = (TextView) view
					.findViewById(R.id.topbar_title); // 标题
			holder.girdLine = (LinearLayout) view.findViewById(R.id.girdLine); // 盛放checkbox容器
			// Group title, captured by the listeners.
			final String title=titlelist.get(position);
			holder.topbar_title.setText(title); // 赋值
			
			// Empty default for unmatched titles.
			boxvallist=new ArrayList<String>();
			// Ordered tests: '额定载重量' feeds tonlistval and '其他' feeds otherlistval.
			if(title.contains("常用品牌")){
				boxvallist=brandlistval; //集合等于装品牌值的集合
			}else if(title.contains("额定载重量")){
				boxvallist=tonlistval;//集合等于装额定载重量的集合
			}else if(title.contains("使用年限")){
				boxvallist=yearlistval;
			}else if(title.contains("价格")){
				boxvallist=pricelistval;
			}else if(title.contains("小时数")){
				boxvallist=hourlistval;
			}else if(title.contains("省份")){
				boxvallist=provincelistval;
			}else if(title.contains("行走方式")){
				boxvallist=walklistval;
			}else if(title.contains("其他")){
				// Other-group selections use otherlistval.
				boxvallist=otherlistval;
			}

			// 每行放三个checkbox
			for (int i = 0; i < arrlist.get(position).size(); i += 3) {
				// Line for this step of three.
				LinearLayout linelayout;
				// Reads MODEL again on each pass of the loop.
				String model1=SHSApplication.getInstance().MODEL;
				// Exact string match selects the alternate line layout.
				if(model1.equals("SCH-N719")){
					linelayout = (LinearLayout) LayoutInflater.from(
							context).inflate(R.layout.my_popwindow_line_1, null);
				}else{
					linelayout = (LinearLayout) LayoutInflater.from(
							context).inflate(R.layout.my_popwindow_line, null);

				}
				// Title tag for the listeners.
				linelayout.setTag(title);//父类tag

				// First slot, always filled.
				final CheckBox checkBox = (CheckBox) linelayout.findViewById(R.id.checkbox);
				checkBox.setText(maplist.get(position).get(
						arrlist.get(position).get(i)));
				// Raw value as the tag.
				checkBox.setTag(arrlist.get(position).get(i));
				// Pre-check before the listener.
				if(boxvallist.contains(arrlist.get(position).get(i))){
					checkBox.setChecked(true);
					boxlist.add(checkBox);
				}
				// The listener is built as a named object and attached below, after the pre-check.
				CheckBox.OnCheckedChangeListener oclBtn = new CheckBox.OnCheckedChangeListener() {
					@Override
					@Instrumented
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						VdsAgent.onCheckedChanged(this, buttonView, isChecked);
						// Title from the parent line.
						LinearLayout checkline=(LinearLayout) buttonView.getParent();
						String val=checkline.getTag().toString();//父类tag
						
						// A check records the box and appends the value; an uncheck removes it.
						if (isChecked) {
							boxlist.add(checkBox);
							// Brand test on the captured title.
							if(title.contains("常用品牌")){
								brandlistval.add(buttonView.getTag().toString()); //选中品牌值装入集合
							}else if(val.contains("额定载重量")){
								tonlistval.add(buttonView.getTag().toString());//选中载重量值装入集合
							}else if(val.contains("使用年限")){
								yearlistval.add(buttonView.getTag().toString());
							}else if(val.contains("价格")){
								pricelistval.add(buttonView.getTag().toString());
							}else if(val.contains("小时数")){
								hourlistval.add(buttonView.getTag().toString());
							}else if(val.contains("省份")){
								provincelistval.add(buttonView.getTag().toString());
							}else if(val.contains("行走方式")){
								walklistval.add(buttonView.getTag().toString());
							}else if(val.contains("其他")){
								otherlistval.add(buttonView.getTag().toString());
							}							
						} else {
							// remove(Object) drops one equal entry, or nothing.
							if(val.contains("常用品牌")){
								brandlistval.remove(buttonView.getTag().toString());  //取消选中,则移出集合
							}else if(val.contains("额定载重量")){
								tonlistval.remove(buttonView.getTag().toString());  //取消选中,则移出集合
							}else if(val.contains("使用年限")){
								yearlistval.remove(buttonView.getTag().toString());
							}else if(val.contains("价格")){
								pricelistval.remove(buttonView.getTag().toString());
							}else if(val.contains("小时数")){
								hourlistval.remove(buttonView.getTag().toString());
							}else if(val.contains("省份")){
								provincelistval.remove(buttonView.getTag().toString());
							}else if(val.contains("行走方式")){
								walklistval.remove(buttonView.getTag().toString());
							}else if(val.contains("其他")){
								otherlistval.remove(buttonView.getTag().toString());
							}
						}
					}
				};
				// Attached only now, after the initial checked state has been set.
				checkBox.setOnCheckedChangeListener(oclBtn);

				// Middle slot.
				final CheckBox checkBox1 = (CheckBox) linelayout.findViewById(R.id.checkbox1);
				// Hidden when i+1 >= size.
				if (i + 1 > arrlist.get(position).size() - 1) {
					checkBox1.setVisibility(View.INVISIBLE); //下标越界，不可见
				} else {
					checkBox1.setText(maplist.get(position).get(
							arrlist.get(position).get(i + 1)));
					checkBox1.setTag(arrlist.get(position).get(i + 1));
					// Pre-check before the listener.
					if(boxvallist.contains(arrlist.get(position).get(i+1))){
						checkBox1.setChecked(true);
						boxlist.add(checkBox1);
					}

					CheckBox.OnCheckedChangeListener oclBtn2 = new CheckBox.OnCheckedChangeListener() {

						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							VdsAgent.onCheckedChanged(this, buttonView, isChecked);
							LinearLayout checkline=(LinearLayout) buttonView.getParent();
							String val=checkline.getTag().toString();//父类tag
							
							if (isChecked) {
								boxlist.add(checkBox);
								if(val.contains("常用品牌")){
									brandlistval.add(buttonView.getTag().toString()); //选中品牌值装入集合
								}else if(val.contains("额定载重量")){
									tonlistval.add(buttonView.getTag().toString());//选中载重量值装入集合
								}else if(val.contains("使用年限")){
									yearlistval.add(buttonView.getTag().toString());
								}else if(val.contains("价格")){
									pricelistval.add(buttonView.getTag().toString());
								}else if(val.contains("小时数")){
									hourlistval.add(buttonView.getTag().toString());
								}else if(val.contains("省份")){
									provincelistval.add(buttonView.getTag().toString());
								}else if(val.contains("行走方式")){
									walklistval.add(buttonView.getTag().toString());
								}else if(val.contains("其他")){
									otherlistval.add(buttonView.getTag().toString());
								}
							} else {
								if(val.contains("常用品牌")){
									brandlistval.remove(buttonView.getTag().toString());  //取消选中,则移出集合
								}else if(val.contains("额定载重量")){
									tonlistval.remove(buttonView.getTag().toString());  //取消选中,则移出集合
								}else if(val.contains("使用年限")){
									yearlistval.remove(buttonView.getTag().toString());
								}else if(val.contains("价格")){
									pricelistval.remove(buttonView.getTag().toString());
								}else if(val.contains("小时数")){
									hourlistval.remove(buttonView.getTag().toString());
								}else if(val.contains("省份")){
									provincelistval.remove(buttonView.getTag().toString());
								}else if(val.contains("行走方式")){
									walklistval.remove(buttonView.getTag().toString());
								}else if(val.contains("其他")){
									otherlistval.remove(buttonView.getTag().toString());
								}
							}
						}
					};
					// Attached after the pre-check.
					checkBox1.setOnCheckedChangeListener(oclBtn2);

				}

				// Third slot.
				CheckBox checkBox2 = (CheckBox) linelayout.findViewById(R.id.checkbox2);
				// Hidden when i+2 >= size.
				if (i + 2 > arrlist.get(position).size() - 1) {
					checkBox2.setVisibility(View.INVISIBLE);
				} else {
					checkBox2.setText(maplist.get(position).get(
							arrlist.get(position).get(i + 2)));
					checkBox2.setTag(arrlist.get(position).get(i + 2));
					// Pre-check before the listener.
					if(boxvallist.contains(arrlist.get(position).get(i+2))){
						checkBox2.setChecked(true);
						boxlist.add(checkBox2);
					}
					CheckBox.OnCheckedChangeListener oclBtn2 = new CheckBox.OnCheckedChangeListener() {

						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							VdsAgent.onCheckedChanged(this, buttonView, isChecked);
							LinearLayout checkline=(LinearLayout) buttonView.getParent();
							String val=checkline.getTag().toString();//父类tag
							if (isChecked) {
								boxlist.add(checkBox);
								if(val.contains("常用品牌")){
									brandlistval.add(buttonView.getTag().toString()); //选中品牌值装入集合
								}else if(val.contains("额定载重量")){
									tonlistval.add(buttonView.getTag().toString()); //选中载重量值装入集合
								}else if(val.contains("使用年限")){
									yearlistval.add(buttonView.getTag().toString());
								}else if(val.contains("价格")){
									pricelistval.add(buttonView.getTag().toString());
								}else if(val.contains("小时数")){
									hourlistval.add(buttonView.getTag().toString());
								}else if(val.contains("省份")){
									provincelistval.add(buttonView.getTag().toString());
								}else if(val.contains("行走方式")){
									walklistval.add(buttonView.getTag().toString());
								}else if(val.contains("其他")){
									otherlistval.add(buttonView.getTag().toString());
								}
							} else {
								if(val.contains("常用品牌")){
									brandlistval.remove(buttonView.getTag().toString());  //取消选中,则移出集合
								}else if(val.contains("额定载重量")){
									tonlistval.remove(buttonView.getTag().toString());  //取消选中,则移出集合
								}else if(val.contains("使用年限")){
									yearlistval.remove(buttonView.getTag().toString());
								}else if(val.contains("价格")){
									pricelistval.remove(buttonView.getTag().toString());
								}else if(val.contains("小时数")){
									hourlistval.remove(buttonView.getTag().toString());
								}else if(val.contains("省份")){
									provincelistval.remove(buttonView.getTag().toString());
								}else if(val.contains("行走方式")){
									walklistval.remove(buttonView.getTag().toString());
								}else if(val.contains("其他")){
									otherlistval.remove(buttonView.getTag().toString());
								}
							}
						}
					};
					// Attached after the pre-check.
					checkBox2.setOnCheckedChangeListener(oclBtn2);
				}

				// Adds the line to the group's container.
				holder.girdLine.addView(linelayout);
			}
			// Returns the new row.
			return view;
		}

		private final class ViewHolder {
			TextView topbar_title;
			LinearLayout girdLine;
		}

	}

	// The filter list's adapter builds each row of checkboxes and keeps the selected values in sync.
	
	
	private final class PopAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Row count follows the titles.
			return titlelist.size();
		}

		@Override
		public Object getItem(int position) {
			// No item objects.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The position is the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row on each call.
			View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow_item, null);
			ViewHolder holder = new ViewHolder();
			view.setTag(holder);
			holder.topbar_title = (TextView) view.findViewById(R.id.topbar_title);
			holder.girdLine = (LinearLayout) view.findViewById(R.id.girdLine);
			// Group title for routing and line tags.
			String title = titlelist.get(position);
			holder.topbar_title.setText(title);
			
			// Empty default for unmatched titles.
			boxvallist = new ArrayList<String>();
			// Ordered single-line tests: '吨位' feeds tonlistval and '其他' feeds otherlistval.
			if(title.contains("常用品牌"))boxvallist = brandlistval;
			else if(title.contains("吨位"))boxvallist = tonlistval;
			else if(title.contains("使用年限"))boxvallist = yearlistval;
			else if(title.contains("价格"))boxvallist = pricelistval;
			else if(title.contains("小时数"))boxvallist = hourlistval;
			else if(title.contains("省份"))boxvallist = provincelistval;
			else if(title.contains("行走方式"))boxvallist = walklistval;
			else if(title.contains("其他"))boxvallist = otherlistval;
			
			// each line holds up to three checkboxes
			for (int j = 0; j < arrlist.get(position).size(); j=j+3) {
				// Final line for this step of three.
				final LinearLayout linelayout;
				// Exact MODEL match picks the alternate line layout.
				if(SHSApplication.getInstance().MODEL.equals("SCH-N719")){
					linelayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line_1,null);
				}else{
					linelayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_popwindow_line,null);
				}
				// Title tag for the listeners.
				linelayout.setTag(title);
				// First slot, always filled.
				final CheckBox checkBox = (CheckBox) linelayout.findViewById(R.id.checkbox);
				// Label for option j.
				checkBox.setText(maplist.get(position).get(arrlist.get(position).get(j)));
				// Raw value as the tag.
				checkBox.setTag(arrlist.get(position).get(j));
				// Pre-check before the listener.
				if(boxvallist.contains(arrlist.get(position).get(j))){
					checkBox.setChecked(true);
					boxlist.add(checkBox);
				}
				// Listener attached after the initial state.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					@Instrumented
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						VdsAgent.onCheckedChanged(this, buttonView, isChecked);
						// Title from the parent line.
						LinearLayout checkline = (LinearLayout) buttonView.getParent();
						String val = checkline.getTag().toString();
						// A check records the box and appends the value; an uncheck removes it.
						if(isChecked){//选中
							boxlist.add(checkBox);
							//添加至对应属性的字符串中	
							if(title.contains("常用品牌"))brandlistval.add(buttonView.getTag().toString());
							else if(val.contains("吨位"))tonlistval.add(buttonView.getTag().toString());
							else if(val.contains("使用年限"))yearlistval.add(buttonView.getTag().toString());
							else if(val.contains("价格"))pricelistval.add(buttonView.getTag().toString());
							else if(val.contains("小时数"))hourlistval.add(buttonView.getTag().toString());
							else if(val.contains("省份"))provincelistval.add(buttonView.getTag().toString());
							else if(val.contains("行走方式"))walklistval.add(buttonView.getTag().toString());
							else if(val.contains("其他"))otherlistval.add(buttonView.getTag().toString());
						}else{//取消
							//从对应属性的字符串中去掉
							if(val.contains("常用品牌"))brandlistval.remove(buttonView.getTag().toString());
							else if(val.contains("吨位"))tonlistval.remove(buttonView.getTag().toString());
							else if(val.contains("使用年限"))yearlistval.remove(buttonView.getTag().toString());
							else if(val.contains("价格"))pricelistval.remove(buttonView.getTag().toString());
							else if(val.contains("小时数"))hourlistval.remove(buttonView.getTag().toString());
							else if(val.contains("省份"))provincelistval.remove(buttonView.getTag().toString());
							else if(val.contains("行走方式"))walklistval.remove(buttonView.getTag().toString());
							else if(val.contains("其他"))otherlistval.remove(buttonView.getTag().toString());
						}
					}
				});
				
				// Middle slot.
				final CheckBox checkBox1 = (CheckBox) linelayout.findViewById(R.id.checkbox1);
				// Hidden when j+1 >= size.
				if((j+1)>(arrlist.get(position).size()-1)){
					checkBox1.setVisibility(View.INVISIBLE);
				}else{
					checkBox1.setText(maplist.get(position).get(arrlist.get(position).get(j+1)));
					checkBox1.setTag(arrlist.get(position).get(j+1));
					// Pre-check before the listener.
					if(boxvallist.contains(arrlist.get(position).get(j+1))){
						checkBox1.setChecked(true);
						boxlist.add(checkBox1);
					}
					checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							VdsAgent.onCheckedChanged(this, buttonView, isChecked);
							LinearLayout checkline = (LinearLayout) buttonView.getParent();
							String val = checkline.getTag().toString();
							if(isChecked){//选中
								boxlist.add(checkBox);
								//添加至对应属性的字符串中
								if(val.contains("常用品牌"))brandlistval.add(buttonView.getTag().toString());
								else if(val.contains("吨位"))tonlistval.add(buttonView.getTag().toString());
								else if(val.contains("使用年限"))yearlistval.add(buttonView.getTag().toString());
								else if(val.contains("价格"))pricelistval.add(buttonView.getTag().toString());
								else if(val.contains("小时数"))hourlistval.add(buttonView.getTag().toString());
								else if(val.contains("省份"))provincelistval.add(buttonView.getTag().toString());
								else if(val.contains("行走方式"))walklistval.add(buttonView.getTag().toString());
								else if(val.contains("其他"))otherlistval.add(buttonView.getTag().toString());
							}else{//取消
								//从对应属性的字符串中去掉
								if(val.contains("常用品牌"))brandlistval.remove(buttonView.getTag().toString());
								else if(val.contains("吨位"))tonlistval.remove(buttonView.getTag().toString());
								else if(val.contains("使用年限"))yearlistval.remove(buttonView.getTag().toString());
								else if(val.contains("价格"))pricelistval.remove(buttonView.getTag().toString());
								else if(val.contains("小时数"))hourlistval.remove(buttonView.getTag().toString());
								else if(val.contains("省份"))provincelistval.remove(buttonView.getTag().toString());
								else if(val.contains("行走方式"))walklistval.remove(buttonView.getTag().toString());
								else if(val.contains("其他"))otherlistval.remove(buttonView.getTag().toString());
							}
						}
					});
				}
				
				// Third slot.
				final CheckBox checkBox2 = (CheckBox) linelayout.findViewById(R.id.checkbox2);
				// Hidden when j+2 >= size.
				if((j+2)>(arrlist.get(position).size()-1)){
					checkBox2.setVisibility(View.INVISIBLE);
				}else{
					checkBox2.setText(maplist.get(position).get(arrlist.get(position).get(j+2)));
					checkBox2.setTag(arrlist.get(position).get(j+2));
					// Pre-check before the listener.
					if(boxvallist.contains(arrlist.get(position).get(j+2))){
						checkBox2.setChecked(true);
						boxlist.add(checkBox2);
					}
					checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							VdsAgent.onCheckedChanged(this, buttonView, isChecked);
							LinearLayout checkline = (LinearLayout) buttonView.getParent();
							String val = checkline.getTag().toString();
							if(isChecked){//选中
								boxlist.add(checkBox);
								//添加至对应属性的字符串中
								if(val.contains("常用品牌"))brandlistval.add(buttonView.getTag().toString());
								else if(val.contains("吨位"))tonlistval.add(buttonView.getTag().toString());
								else if(val.contains("使用年限"))yearlistval.add(buttonView.getTag().toString());
								else if(val.contains("价格"))pricelistval.add(buttonView.getTag().toString());
								else if(val.contains("小时数"))hourlistval.add(buttonView.getTag().toString());
								else if(val.contains("省份"))provincelistval.add(buttonView.getTag().toString());
								else if(val.contains("行走方式"))walklistval.add(buttonView.getTag().toString());
								else if(val.contains("其他"))otherlistval.add(buttonView.getTag().toString());
							}else{//取消
								//从对应属性的字符串中去掉
								if(val.contains("常用品牌"))brandlistval.remove(buttonView.getTag().toString());
								else if(val.contains("吨位"))tonlistval.remove(buttonView.getTag().toString());
								else if(val.contains("使用年限"))yearlistval.remove(buttonView.getTag().toString());
								else if(val.contains("价格"))pricelistval.remove(buttonView.getTag().toString());
								else if(val.contains("小时数"))hourlistval.remove(buttonView.getTag().toString());
								else if(val.contains("省份"))provincelistval.remove(buttonView.getTag().toString());
								else if(val.contains("行走方式"))walklistval.remove(buttonView.getTag().toString());
								else if(val.contains("其他"))otherlistval.remove(buttonView.getTag().toString());
							}
						}
					});
				}
				
				
				// Adds the line to the group's container.
				holder.girdLine.addView(linelayout);
			}
			
			// Returns the new row.
			return view;
		}
		
		private final class ViewHolder{
			TextView topbar_title;
			LinearLayout girdLine;
		}
	}
}
