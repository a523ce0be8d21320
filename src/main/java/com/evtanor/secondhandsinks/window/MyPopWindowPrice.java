/*
 * Builds a drop-down filter popup that shows titled sections of checkboxes, three per row, lets
 * the user tick values and hands the ticked values to the fragment that opened it. Each
 * constructor takes a different fragment type but does the same work: it inflates one layout,
 * wires Reset and Submit, sizes the window from that fragment's display height, and on dismissal
 * restores the caller's label colour and, in most overloads, an arrow icon. The selection list
 * passed in is kept by reference and shared by the buttons, the adapter's checkbox listeners and
 * the caller, so every tick, untick and reset changes the caller's own list. The rows are built
 * from titlelist, arrlist and maplist, which the caller fills through the setters.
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
import com.evtanor.secondhandsinks.wantbuy.BuyTuiFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyWaJiFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyYaFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyZaiFragment;
import com.evtanor.secondhandsinks.wantbuy.BuyZiFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every constructor follows the same order: store the context and the shared selection list,
 * inflate the popup view, bind PopAdapter, attach the Reset and Submit handlers, then create the
 * PopupWindow from the owning fragment's display height. A caller must therefore build the object
 * while its fragment is attached, set the three data lists, and only then call showAsDropDown.
 * Reading back what the user picked needs no extra call, because the caller's own list is edited
 * in place.
 */
public class MyPopWindowPrice {
	/**
	 * The list inside the popup. Each adapter row is a whole section (a title plus its checkbox
	 * grid), not a single option.
	 */
	private ListView listView;
	/**
	 * Created at the end of each constructor. showAsDropDown and dismiss both assume it exists, so
	 * neither may be called from within a constructor before that point.
	 */
	private PopupWindow popupWindow;
	/**
	 * Used to inflate every layout and to look up colours, drawables and dimensions. The listeners
	 * capture the constructor parameter with the same name, which refers to the same object.
	 */
	private Context context;
	/**
	 * Exactly one of these fragment fields is assigned, by the constructor whose parameter type
	 * matches. All the others stay null for the life of the popup.
	 */
	private BuyAllNewFragmentBeng allNewFragment6;
	private BuyAllNewFragmentJiao allNewFragment7;
	private BuyAllNewFragmentPing allNewFragment8;
	private BuyAllNewFragmentPo allNewFragment10;
	private BuyAllNewFragmentQi allNewFragment5;
	private BuyAllNewFragmentTan allNewFragment11;
	private BuyAllNewFragmentTui allNewFragment3;
	private BuyAllNewFragmentWaji allNewFragment;
	private BuyAllNewFragmentWajiNew allNewFragmentNew;
	private BuyAllNewFragmentYa allNewFragment4;
	private BuyAllNewFragmentZai allNewFragment2;
	private BuyAllNewFragmentZi allNewFragment9;
	/**
	 * Like the group above, only the consignment field matching the chosen constructor is filled,
	 * and every other consignment field is null.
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
	 * The last group follows the same rule. These overloads take no arrow icon, so their dismissal
	 * only resets the text colour.
	 */
	private BuyBengFragment buyBengFragment;
	private BuyJiaoFragment buyJiaoFragment;
	private BuyOtherFragment buyOtherFragment;
	private BuyPingFragment buyPingFragment;
	private BuyPoFragment buyPoFragment;
	private BuyQiFragment buyQiFragment;
	private BuyTuiFragment buyTuiFragment;
	private BuyWaJiFragment buyWaJiFragment;
	private BuyYaFragment buyYaFragment;
	private BuyZaiFragment buyZaiFragment;
	private BuyZiFragment buyZiFragment;
	
	/**
	 * One map per section, at the same index as titlelist, from an option key to the label shown
	 * on its checkbox. getView looks up every key from arrlist here, so each map must have an
	 * entry for every key in its section.
	 */
	private List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
	/**
	 * One ordered key list per section, at the same index as titlelist. Keys fill rows left to
	 * right, three at a time, and each key becomes the tag of its checkbox.
	 */
	private List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
	/**
	 * Its size is the adapter's row count, so arrlist and maplist must have at least this many
	 * entries, or getView throws IndexOutOfBoundsException.
	 */
	private List<String> titlelist = new ArrayList<String>();
	private TextView reset;
	private TextView submit;
	/**
	 * Collects checkboxes that are ticked, either restored at build time or ticked by the user, so
	 * that Reset can untick them. Unticking never removes an entry, so a box can be listed more
	 * than once.
	 */
	private List<CheckBox> boxlist = new ArrayList<CheckBox>();
	/**
	 * Every constructor replaces this initial empty list with the caller's list. From then on it
	 * holds the keys (checkbox tags) of the ticked options, not their labels.
	 */
	private ArrayList<String> boxvallist = new ArrayList<String>();

	/**
	 * Wires the popup for a BuyAllNewFragmentBeng: Submit calls its showSearch2 with the live
	 * selection list, and any dismissal restores the arrow icon and the label colour.
	 * allNewFragment6 must be attached to an activity, because the window height comes from its
	 * activity's display.
	 */
	public MyPopWindowPrice(final Context context,
			ArrayList<String> boxvallist, BuyAllNewFragmentBeng allNewFragment6, final TextView tv, final ImageView priceType_down) {
		super();
		this.context = context;
		// The reference is kept, not a copy, so the caller's list and this popup stay in step. A
		// null list would throw as soon as getView or a handler touches it.
		this.boxvallist = boxvallist;
		this.allNewFragment6 = allNewFragment6;
		// Inflated without a parent view; the PopupWindow below supplies the real width and
		// height.
		View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
				null);
		
		// 使其聚集
		listView = (ListView) view.findViewById(R.id.listView);
		// PopAdapter reads titlelist, arrlist and maplist each time the list asks for rows, so
		// data set through the setters after this line is still used when the popup is first
		// shown.
		listView.setAdapter(new PopAdapter());
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);
		reset = (TextView) view.findViewById(R.id.reset);
		submit = (TextView) view.findViewById(R.id.submit);
		// Reset unticks everything but leaves the popup open and does not call the fragment; the
		// emptied list reaches the fragment only if Submit is pressed afterwards.
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				// The VdsAgent hook runs first in each handler, before the handler's own work.
				VdsAgent.onClick(this, v);
				// Each setChecked(false) on a ticked box fires that box's listener, which removes
				// its key from boxvallist. That branch never changes boxlist, so this index loop
				// stays valid while it runs.
				for (int i = 0; i < boxlist.size(); i++) {
					// Writes the loop index to the log at error level under the tag "aaa"; it has
					// no effect on state.
					Log.e("aaa", i+"");
					boxlist.get(i).setChecked(false);
				}
				// Once cleared, the boxes on screen are no longer tracked. Ticking one again puts
				// it back into boxlist through its listener.
				boxlist.clear();
				// Also empties the caller's list, including keys whose boxes were never added to
				// boxlist, such as those in sections whose rows have not been built.
				boxvallist.clear();
			}
		});
		// Submit hands over the current selection and closes the popup. The list object itself is
		// passed, not a snapshot.
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				allNewFragment6.showSearch2(boxvallist);
				// The dismiss listener sets this same drawable again, so setting it here before
				// dismiss() does not change the final icon.
				priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
				// Dismissing fires the OnDismissListener below, which also resets the label
				// colour, so Submit and a tap outside end in the same visual state.
				dismiss();
			}
		});
		
		// getActivity() is null once the fragment is detached, and this line would then throw a
		// NullPointerException. The popup must be built while the fragment is attached.
		WindowManager wm = allNewFragment6.getActivity().getWindowManager();
		wm.getDefaultDisplay().getWidth();
		// Only the height is used; the width is fixed to MATCH_PARENT below.
		int height = wm.getDefaultDisplay().getHeight();
		// The height is four fifths of the display height, computed with integer division, then
		// minus 1 plus 20. For example, 1920 px gives 7680/5 = 1536, then 1535, then 1555. So the
		// window is always 19 px taller than four fifths of the screen.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				((height * 4 / 5) - 1) + 20);
		// 点击外面消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Runs on every dismissal: Submit, a tap outside, or a direct call to dismiss(). This
		// keeps the icon and label in their closed state however the popup closes.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
				// Returns the caller's label to the middlezi colour. The caller is expected to
				// have highlighted it when opening the popup; nothing here does that.
				tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
	}

	/**
	 * Same wiring as the BuyAllNewFragmentBeng overload, with allNewFragment7 receiving the
	 * selection on Submit and supplying the activity whose display sets the window height. tv and
	 * priceType_down are restored on every dismissal, so both must be non-null.
	 */
	public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, BuyAllNewFragmentJiao allNewFragment7, final TextView tv, final ImageView priceType_down) {
	    super();
	    this.context = context;
	    // Shared by reference with the caller, so ticks made in this popup are visible to the
	    // caller even before Submit.
	    this.boxvallist = boxvallist;
	    this.allNewFragment7 = allNewFragment7;
	    View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
	            null);
	    
	    // 使其聚集
	    listView = (ListView) view.findViewById(R.id.listView);
	    listView.setAdapter(new PopAdapter());
	    listView.setFocusableInTouchMode(true);
	    listView.setFocusable(true);
	    reset = (TextView) view.findViewById(R.id.reset);
	    submit = (TextView) view.findViewById(R.id.submit);
	    reset.setOnClickListener(new View.OnClickListener() {
	        @Override
	        @Instrumented
	        public void onClick(View v) {
	            VdsAgent.onClick(this, v);
	            // Unticking through setChecked fires each box's listener, which removes its key.
	            // The clear() calls that follow then empty both lists whatever the listeners did.
	            for (int i = 0; i < boxlist.size(); i++) {
	                Log.e("aaa", i+"");
	                boxlist.get(i).setChecked(false);
	            }
	            boxlist.clear();
	            boxvallist.clear();
	        }
	    });
	    submit.setOnClickListener(new View.OnClickListener() {
	        @Override
	        @Instrumented
	        public void onClick(View v) {
	            VdsAgent.onClick(this, v);
	            // showSearch2 receives the same list object that the checkboxes keep editing.
	            allNewFragment7.showSearch2(boxvallist);
	            priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
	            dismiss();
	        }
	    });
	    
	    // allNewFragment7 must be attached here, since its getActivity() provides the
	    // WindowManager.
	    WindowManager wm = allNewFragment7.getActivity().getWindowManager();
	    wm.getDefaultDisplay().getWidth();
	    int height = wm.getDefaultDisplay().getHeight();
	    // Example: a 1280 px display gives 1280*4/5 = 1024, minus 1 is 1023, plus 20 is 1043 px.
	    popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
	            ((height * 4 / 5) - 1) + 20);
	    // 点击外面消失
	    popupWindow.setBackgroundDrawable(new BitmapDrawable());
	    // Restores the icon first, then the label colour. The two calls are independent, so their
	    // order has no effect.
	    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
	        
	        @Override
	        public void onDismiss() {
	        	priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
	        	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
	        }
	    });
	}

    /**
     * Builds the same popup for a BuyAllNewFragmentPing. Submit sends the selection to
     * allNewFragment8 and then closes the popup; closing by any route restores the icon and the
     * text colour of tv.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, BuyAllNewFragmentPing allNewFragment8, final TextView tv, final ImageView priceType_down) {
        super();
        this.context = context;
        // The constructor receives the caller's list and keeps it, so Reset inside this popup
        // empties the caller's list too.
        this.boxvallist = boxvallist;
        this.allNewFragment8 = allNewFragment8;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        // The adapter is created as an inner-class instance and reads this popup's fields
        // directly, so later setter calls replace what it renders.
        listView.setAdapter(new PopAdapter());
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
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                // After this, boxvallist is empty until the user ticks again; pressing Submit now
                // sends an empty list.
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // allNewFragment8 is the constructor parameter captured by the listener; the field
                // with the same name holds the same reference.
                allNewFragment8.showSearch2(boxvallist);
                priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
                dismiss();
            }
        });
        
        // The WindowManager comes from the Ping fragment's activity, which must exist at
        // construction time.
        WindowManager wm = allNewFragment8.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // With an 800 px display: 3200/5 = 640, then 639, then 659 px tall, at full width.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Resets both caller widgets whenever the popup closes, including taps outside, which are
        // enabled in showAsDropDown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for a BuyAllNewFragmentPo. Its behaviour matches the other icon-taking overloads:
     * the list is shared by reference, Submit calls allNewFragment10.showSearch2 and then
     * dismisses, and dismissal restores the arrow icon and label colour.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, BuyAllNewFragmentPo allNewFragment10, final TextView tv, final ImageView priceType_down) {
        super();
        this.context = context;
        // Keeps the caller's selection list so that boxes already listed in it are shown ticked
        // when PopAdapter builds their rows.
        this.boxvallist = boxvallist;
        this.allNewFragment10 = allNewFragment10;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Every box in boxlist is unticked, even one listed twice; a second
                // setChecked(false) on the same box changes nothing and fires no listener.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The fragment gets the live list; later changes to the checkboxes would still
                // show up in the object it holds.
                allNewFragment10.showSearch2(boxvallist);
                priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
                dismiss();
            }
        });
        
        // allNewFragment10.getActivity() must be non-null here, or construction fails.
        WindowManager wm = allNewFragment10.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // For a 2560 px display: 10240/5 = 2048, then 2047, then 2067 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for a BuyAllNewFragmentQi, with the same reset, submit and dismiss wiring. Submit
     * routes the selection to allNewFragment5; its activity's display height sets the popup
     * height.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, BuyAllNewFragmentQi allNewFragment5, final TextView tv, final ImageView priceType_down) {
        super();
        this.context = context;
        // The caller's list, not a copy; both the restore step in getView and the checkbox
        // listeners read and write it.
        this.boxvallist = boxvallist;
        this.allNewFragment5 = allNewFragment5;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Unticking runs each box's listener, which calls remove with a String argument
                // and so removes the first equal key.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Sends the selection before closing, so the fragment has the values before the
                // dismiss listener runs.
                allNewFragment5.showSearch2(boxvallist);
                priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
                dismiss();
            }
        });
        
        // The popup height depends on allNewFragment5 being attached when this runs.
        WindowManager wm = allNewFragment5.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Integer division truncates: a 1001 px display gives 4004/5 = 800 (not 800.8), then 799,
        // then 819 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Puts the icon and label back to their closed look on every dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for a BuyAllNewFragmentTan. allNewFragment11 receives showSearch2 on Submit, and
     * its activity supplies the display height; tv and priceType_down are reset on each dismissal.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, BuyAllNewFragmentTan allNewFragment11, final TextView tv, final ImageView priceType_down) {
        super();
        this.context = context;
        // Sharing this list means Reset here also clears the selection held by the caller.
        this.boxvallist = boxvallist;
        this.allNewFragment11 = allNewFragment11;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Goes through boxlist rather than the whole grid, so only boxes recorded as
                // ticked are touched.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Passes the current keys, which may be empty if nothing is ticked or Reset was
                // pressed.
                allNewFragment11.showSearch2(boxvallist);
                priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
                dismiss();
            }
        });
        
        // Requires allNewFragment11 to be attached; otherwise getActivity() returns null and this
        // line throws.
        WindowManager wm = allNewFragment11.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // An 854 px display gives 3416/5 = 683 (truncated from 683.2), then 682, then 702 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The same closing effects as the other icon overloads: the filter_down drawable and the
        // middlezi colour.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for a BuyAllNewFragmentTui. It works like the Beng version, except that its dismiss
     * listener resets the text colour before the icon; the two calls are independent, so the
     * result is the same.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, BuyAllNewFragmentTui allNewFragment3, final TextView tv, final ImageView priceType_down) {
        super();
        this.context = context;
        // Holds the caller's list; PopAdapter uses it to decide which boxes start ticked.
        this.boxvallist = boxvallist;
        this.allNewFragment3 = allNewFragment3;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Each box unticked here fires its own listener, removing its key before the
                // clear() calls that follow.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // allNewFragment3 receives the shared list; dismiss() then closes the window and
                // triggers the restore listener.
                allNewFragment3.showSearch2(boxvallist);
                priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
                dismiss();
            }
        });
        
        // The Tui fragment must be attached so getActivity() can provide the WindowManager.
        WindowManager wm = allNewFragment3.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 960 px display gives 3840/5 = 768, then 767, then 787 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Colour is reset before the icon here; since the calls are independent, the end state
        // matches the other overloads.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            	priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
            }
        });
    }

    /**
     * Overload for a BuyAllNewFragmentWaji. Submit closes the popup before setting the arrow icon,
     * and its dismiss listener resets the colour before the icon. Both orderings end with the same
     * icon and colour as the other icon-taking overloads.
     */
    public MyPopWindowPrice(final Context context,
			ArrayList<String> boxvallist, BuyAllNewFragmentWaji allNewFragment, final TextView tv, final ImageView priceType_down) {
		super();
		this.context = context;
		// The caller's list becomes the popup's selection store, edited directly by every checkbox
		// listener.
		this.boxvallist = boxvallist;
		this.allNewFragment = allNewFragment;
		View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
				null);
		
		// 使其聚集
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(new PopAdapter());
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);
		reset = (TextView) view.findViewById(R.id.reset);
		submit = (TextView) view.findViewById(R.id.submit);
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Safe to iterate by index, because an unticked box's listener only removes from
				// boxvallist and never resizes boxlist.
				for (int i = 0; i < boxlist.size(); i++) {
					Log.e("aaa", i+"");
					boxlist.get(i).setChecked(false);
				}
				boxlist.clear();
				boxvallist.clear();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// allNewFragment is the Waji fragment passed to this constructor; it gets the live
				// selection list.
				allNewFragment.showSearch2(boxvallist);
				// Dismissing first already runs the restore listener, which sets the icon; the
				// setBackground after it repeats the same drawable.
				dismiss();
				priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
			}
		});
		
		// The display height is read from the Waji fragment's activity, so the fragment must be
		// attached.
		WindowManager wm = allNewFragment.getActivity().getWindowManager();
		wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// A 1024 px display gives 4096/5 = 819 (truncated), then 818, then 838 px.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				((height * 4 / 5) - 1) + 20);
		// 点击外面消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            	priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
            }
        });
	}

    /**
     * Overload for a BuyAllNewFragmentWajiNew, wired exactly like the BuyAllNewFragmentWaji
     * overload, including dismissing before the icon is set. allNewFragmentNew receives the
     * selection and supplies the activity whose display sets the height.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, BuyAllNewFragmentWajiNew allNewFragmentNew, final TextView tv, final ImageView priceType_down) {
        super();
        this.context = context;
        // The same shared-list rule applies: ticks and Reset in this popup edit the caller's list.
        this.boxvallist = boxvallist;
        this.allNewFragmentNew = allNewFragmentNew;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Unticking through the box runs its listener, so no key is left behind for a box
                // that was on screen and ticked.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The selection goes to allNewFragmentNew before the window closes.
                allNewFragmentNew.showSearch2(boxvallist);
                // The dismiss listener sets the icon and colour; the next line sets the same icon
                // again.
                dismiss();
                priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
            }
        });
        
        // allNewFragmentNew must have an activity at this point, or construction throws.
        WindowManager wm = allNewFragmentNew.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 2340 px display gives 9360/5 = 1872, then 1871, then 1891 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            	priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
            }
        });
    }

    /**
     * Overload for a BuyAllNewFragmentYa: Submit calls allNewFragment4.showSearch2 with the shared
     * list, sets the arrow icon and dismisses; any dismissal resets icon and colour.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, BuyAllNewFragmentYa allNewFragment4, final TextView tv, final ImageView priceType_down) {
        super();
        this.context = context;
        // Stored by reference, so the caller sees every tick and untick made here.
        this.boxvallist = boxvallist;
        this.allNewFragment4 = allNewFragment4;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // setChecked(false) fires a listener only on a box that is still ticked, so boxes
                // the user has already unticked are passed over without effect.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Hands allNewFragment4 the list the checkboxes keep editing, not a copy.
                allNewFragment4.showSearch2(boxvallist);
                priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
                dismiss();
            }
        });
        
        // allNewFragment4 must be attached, because its activity provides the display metrics.
        WindowManager wm = allNewFragment4.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 2400 px display gives 9600/5 = 1920, then 1919, then 1939 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for a BuyAllNewFragmentZai. Submit sets the icon and then dismisses, while its
     * dismiss listener resets the colour before the icon; the visible result is the same as the
     * other icon overloads.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, BuyAllNewFragmentZai allNewFragment2, final TextView tv, final ImageView priceType_down) {
        super();
        this.context = context;
        // Keeps the caller's list, which decides the initial ticks and collects new ones.
        this.boxvallist = boxvallist;
        this.allNewFragment2 = allNewFragment2;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Unticks each recorded box; each one's listener removes its key from the shared
                // list.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // allNewFragment2 gets the list now; pressing Submit with nothing ticked sends it
                // empty.
                allNewFragment2.showSearch2(boxvallist);
                priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
                dismiss();
            }
        });
        
        // Construction needs allNewFragment2 to be attached, since its activity gives the display.
        WindowManager wm = allNewFragment2.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 1600 px display gives 6400/5 = 1280, then 1279, then 1299 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            	priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
            }
        });
    }

    /**
     * Overload for a BuyAllNewFragmentZi, wired like the Beng version with allNewFragment9 as the
     * Submit target and as the source of the display height.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, BuyAllNewFragmentZi allNewFragment9, final TextView tv, final ImageView priceType_down) {
        super();
        this.context = context;
        // The shared selection list; because Reset clears it in place, the caller's copy becomes
        // empty as well.
        this.boxvallist = boxvallist;
        this.allNewFragment9 = allNewFragment9;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Boxes added to boxlist more than once are unticked on the first visit; later
                // visits change nothing.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Sends the live selection to allNewFragment9.
                allNewFragment9.showSearch2(boxvallist);
                priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
                dismiss();
            }
        });
        
        // allNewFragment9.getActivity() must be non-null while the popup is built.
        WindowManager wm = allNewFragment9.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 720 px display gives 2880/5 = 576, then 575, then 595 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for a ConsignmentBengFragment: the same popup, with consignmentBengFragment
     * receiving showSearch2 on Submit and providing the activity whose display sets the height.
     * The dismiss listener restores the arrow icon and then the label colour.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, ConsignmentBengFragment consignmentBengFragment, final TextView tv, final ImageView priceType_down) {
        super();
        this.context = context;
        // Consignment overloads share the caller's list in the same way; the popup never copies
        // it.
        this.boxvallist = boxvallist;
        this.consignmentBengFragment = consignmentBengFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Unticking fires each box's listener, which removes its key; the two clear()
                // calls after the loop then guarantee both lists end empty.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // consignmentBengFragment gets the same list object the checkboxes edit.
                consignmentBengFragment.showSearch2(boxvallist);
                priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
                dismiss();
            }
        });
        
        // The consignment fragment must be attached; its activity's WindowManager gives the
        // display height.
        WindowManager wm = consignmentBengFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 1080 px display gives 4320/5 = 864, then 863, then 883 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for a ConsignmentJiaoFragment, identical in flow to the ConsignmentBengFragment
     * overload; consignmentJiaoFragment receives the selection and its activity sets the height.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, ConsignmentJiaoFragment consignmentJiaoFragment, final TextView tv, final ImageView priceType_down) {
        super();
        this.context = context;
        // The shared list that decides initial ticks and receives every later change.
        this.boxvallist = boxvallist;
        this.consignmentJiaoFragment = consignmentJiaoFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The loop visits only boxes recorded in boxlist; unticking each one removes its
                // key through its listener.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The Jiao consignment fragment receives the selection, then the popup closes.
                consignmentJiaoFragment.showSearch2(boxvallist);
                priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
                dismiss();
            }
        });
        
        // consignmentJiaoFragment must be attached, since the height comes from its activity's
        // display.
        WindowManager wm = consignmentJiaoFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 1334 px display gives 5336/5 = 1067 (truncated), then 1066, then 1086 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for a ConsignmentPingFragment. Submit calls consignmentPingFragment.showSearch2,
     * sets the icon and dismisses; any dismissal resets the icon and the text colour.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, ConsignmentPingFragment consignmentPingFragment, final TextView tv, final ImageView priceType_down) {
        super();
        this.context = context;
        // Kept by reference, so the caller's selection and this popup's ticks are one list.
        this.boxvallist = boxvallist;
        this.consignmentPingFragment = consignmentPingFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Unticking through setChecked removes each key from the shared list via the box's
                // listener.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Passes the current keys to the Ping consignment fragment.
                consignmentPingFragment.showSearch2(boxvallist);
                priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
                dismiss();
            }
        });
        
        // This reads the display through consignmentPingFragment's activity, which must exist.
        WindowManager wm = consignmentPingFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 2160 px display gives 8640/5 = 1728, then 1727, then 1747 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for a ConsignmentPoFragment, with the same reset, submit and dismiss behaviour as
     * the other consignment versions; consignmentPoFragment is the Submit target.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, ConsignmentPoFragment consignmentPoFragment, final TextView tv, final ImageView priceType_down) {
        super();
        this.context = context;
        // The caller's list becomes the selection store for the checkboxes built by PopAdapter.
        this.boxvallist = boxvallist;
        this.consignmentPoFragment = consignmentPoFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Iterating boxlist is enough for the visible boxes; keys without a built box are
                // handled by the clear() calls below.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // consignmentPoFragment receives the live list before the popup closes.
                consignmentPoFragment.showSearch2(boxvallist);
                priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
                dismiss();
            }
        });
        
        // The Po consignment fragment must be attached for getActivity() to return its activity.
        WindowManager wm = consignmentPoFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 1440 px display gives 5760/5 = 1152, then 1151, then 1171 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for a ConsignmentQiFragment: the same popup and handlers, routing Submit to
     * consignmentQiFragment and sizing the window from its activity's display.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, ConsignmentQiFragment consignmentQiFragment, final TextView tv, final ImageView priceType_down) {
        super();
        this.context = context;
        // Held by reference; Reset empties the caller's list.
        this.boxvallist = boxvallist;
        this.consignmentQiFragment = consignmentQiFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Each unticked box fires its own listener, which removes its key from the shared
                // list.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Calls showSearch2 on the Qi consignment fragment with the shared list.
                consignmentQiFragment.showSearch2(boxvallist);
                priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
                dismiss();
            }
        });
        
        // consignmentQiFragment must have an activity here, or this line throws.
        WindowManager wm = consignmentQiFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 480 px display gives 1920/5 = 384, then 383, then 403 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for a ConsignmentTanFragment, wired like the other consignment overloads with
     * consignmentTanFragment as the Submit target and height source.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, ConsignmentTanFragment consignmentTanFragment, final TextView tv, final ImageView priceType_down) {
        super();
        this.context = context;
        // The selection list shared with the caller, used for the initial ticks and for every
        // change.
        this.boxvallist = boxvallist;
        this.consignmentTanFragment = consignmentTanFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Goes through the recorded boxes and unticks each; their listeners drop the
                // matching keys.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The Tan consignment fragment gets the live selection.
                consignmentTanFragment.showSearch2(boxvallist);
                priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
                dismiss();
            }
        });
        
        // Requires consignmentTanFragment to be attached at construction.
        WindowManager wm = consignmentTanFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 1776 px display gives 7104/5 = 1420 (truncated from 1420.8), then 1419, then 1439 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for a ConsignmentTuiFragment. It behaves like the other consignment versions,
     * except that its dismiss listener resets the colour before the icon, which gives the same
     * final look.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, ConsignmentTuiFragment consignmentTuiFragment, final TextView tv, final ImageView priceType_down) {
        super();
        this.context = context;
        // Shared with the caller by reference, so clearing it here clears it there.
        this.boxvallist = boxvallist;
        this.consignmentTuiFragment = consignmentTuiFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Unticking each recorded box lets its listener remove its key before the lists
                // are cleared.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // consignmentTuiFragment receives the list object that the checkboxes keep
                // editing.
                consignmentTuiFragment.showSearch2(boxvallist);
                priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
                dismiss();
            }
        });
        
        // The Tui consignment fragment must be attached so its activity can be read.
        WindowManager wm = consignmentTuiFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 1812 px display gives 7248/5 = 1449 (truncated), then 1448, then 1468 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            	priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
            }
        });
    }

    /**
     * Overload for a ConsignmentWajiFragment. Like the BuyAllNewFragmentWaji version, Submit
     * closes the popup before setting the icon and the dismiss listener resets the colour first;
     * the end state is unchanged.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, ConsignmentWajiFragment consignmentWajiFragment, final TextView tv, final ImageView priceType_down) {
        super();
        this.context = context;
        // The caller's list is stored and edited in place by the checkbox listeners.
        this.boxvallist = boxvallist;
        this.consignmentWajiFragment = consignmentWajiFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Unticks every recorded box; their listeners remove keys from the shared list.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Selection goes to consignmentWajiFragment before the window is closed.
                consignmentWajiFragment.showSearch2(boxvallist);
                // The dismiss listener restores the icon and colour here; the following line sets
                // the same icon again.
                dismiss();
                priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
            }
        });
        
        // consignmentWajiFragment must be attached for the height lookup to work.
        WindowManager wm = consignmentWajiFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 2280 px display gives 9120/5 = 1824, then 1823, then 1843 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            	priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
            }
        });
    }

    /**
     * Overload for a ConsignmentYaFragment with the same behaviour as the Beng consignment
     * version; consignmentYaFragment receives the selection and supplies the display height.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, ConsignmentYaFragment consignmentYaFragment, final TextView tv, final ImageView priceType_down) {
        super();
        this.context = context;
        // By reference: the caller's list starts the ticks and collects every later change.
        this.boxvallist = boxvallist;
        this.consignmentYaFragment = consignmentYaFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Unticking fires each box's listener; the key removal that follows leaves boxlist
                // unchanged.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The Ya consignment fragment gets the current keys.
                consignmentYaFragment.showSearch2(boxvallist);
                priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
                dismiss();
            }
        });
        
        // consignmentYaFragment.getActivity() must be non-null here.
        WindowManager wm = consignmentYaFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 1920 px display gives 1536, then 1535, then 1555 px, the same as any other overload on
        // that screen.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for a ConsignmentZaiFragment. Submit sets the icon and then dismisses, and the
     * dismiss listener resets the colour before the icon; the visible result matches the other
     * overloads.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, ConsignmentZaiFragment consignmentZaiFragment, final TextView tv, final ImageView priceType_down) {
        super();
        this.context = context;
        // Shares the caller's list, so unticking here removes keys from the caller's selection at
        // once.
        this.boxvallist = boxvallist;
        this.consignmentZaiFragment = consignmentZaiFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Each recorded box is unticked and its listener drops its key.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // consignmentZaiFragment gets the live selection list.
                consignmentZaiFragment.showSearch2(boxvallist);
                priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
                dismiss();
            }
        });
        
        // The Zai consignment fragment must be attached to supply its activity's display.
        WindowManager wm = consignmentZaiFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 1280 px display gives 1024, then 1023, then 1043 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            	priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
            }
        });
    }

    /**
     * Overload for a ConsignmentZiFragment, wired like the other consignment versions with
     * consignmentZiFragment as the Submit target and height source.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, ConsignmentZiFragment consignmentZiFragment, final TextView tv, final ImageView priceType_down) {
        super();
        this.context = context;
        // The stored list is the caller's own, edited in place by every handler.
        this.boxvallist = boxvallist;
        this.consignmentZiFragment = consignmentZiFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Unticking recorded boxes runs their listeners, which remove the matching keys.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The Zi consignment fragment receives the shared list.
                consignmentZiFragment.showSearch2(boxvallist);
                priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
                dismiss();
            }
        });
        
        // Requires consignmentZiFragment to be attached during construction.
        WindowManager wm = consignmentZiFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // An 800 px display gives 640, then 639, then 659 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	priceType_down.setBackground(context.getResources().getDrawable(
						R.drawable.filter_down));
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for a BuyBengFragment, which takes no arrow icon. Submit only calls showSearch2 and
     * dismisses, and the dismiss listener only resets the text colour of tv.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, BuyBengFragment buyBengFragment, final TextView tv) {
        super();
        this.context = context;
        // Shared selection list, held by reference like in the other overloads.
        this.boxvallist = boxvallist;
        this.buyBengFragment = buyBengFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Unticking each recorded box removes its key through its listener; the clear()
                // calls then empty both lists.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Sends the live list to buyBengFragment; no icon is touched here because this
                // overload has none.
                buyBengFragment.showSearch2(boxvallist);
                dismiss();
            }
        });
        
        // buyBengFragment must be attached, since the display height comes from its activity.
        WindowManager wm = buyBengFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 1080 px display gives 864, then 863, then 883 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Only the label colour is restored here, because no arrow icon was passed in.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for a BuyJiaoFragment with the same icon-free wiring as the BuyBengFragment
     * version; buyJiaoFragment is the Submit target and the height source.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, BuyJiaoFragment buyJiaoFragment, final TextView tv) {
        super();
        this.context = context;
        // The caller's list, edited in place by ticks and by Reset.
        this.boxvallist = boxvallist;
        this.buyJiaoFragment = buyJiaoFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The loop unticks only recorded boxes; keys whose boxes were never built are
                // removed by the clear() calls.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // buyJiaoFragment receives the selection, then the popup closes.
                buyJiaoFragment.showSearch2(boxvallist);
                dismiss();
            }
        });
        
        // Needs buyJiaoFragment to be attached so getActivity() is non-null.
        WindowManager wm = buyJiaoFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 2400 px display gives 1920, then 1919, then 1939 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Closing resets only tv's colour; this overload has no icon to restore.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for a BuyOtherFragment, icon-free like the other want-to-buy overloads: Submit
     * calls showSearch2 and dismisses, and dismissal resets tv's colour.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, BuyOtherFragment buyOtherFragment, final TextView tv) {
        super();
        this.context = context;
        // The stored reference is the caller's list, not a copy.
        this.boxvallist = boxvallist;
        this.buyOtherFragment = buyOtherFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Each unticked box fires its listener, which removes its key.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The selection goes to buyOtherFragment before the window closes.
                buyOtherFragment.showSearch2(boxvallist);
                dismiss();
            }
        });
        
        // buyOtherFragment must be attached when this runs.
        WindowManager wm = buyOtherFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 720 px display gives 576, then 575, then 595 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Only the label colour is restored when the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for a BuyPingFragment, with the same icon-free handlers; buyPingFragment receives
     * the selection and sets the height through its activity.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, BuyPingFragment buyPingFragment, final TextView tv) {
        super();
        this.context = context;
        // Shared list: ticks here show up in the caller's list right away.
        this.boxvallist = boxvallist;
        this.buyPingFragment = buyPingFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Unticks the recorded boxes; their listeners remove the keys.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Sends the shared list to buyPingFragment.
                buyPingFragment.showSearch2(boxvallist);
                dismiss();
            }
        });
        
        // buyPingFragment.getActivity() must be non-null here.
        WindowManager wm = buyPingFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 1440 px display gives 1152, then 1151, then 1171 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Resets the label colour on every dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for a BuyPoFragment, wired like the other want-to-buy overloads; buyPoFragment is
     * the Submit target and the source of the display height.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, BuyPoFragment buyPoFragment, final TextView tv) {
        super();
        this.context = context;
        // Kept by reference; Reset empties the caller's list as well.
        this.boxvallist = boxvallist;
        this.buyPoFragment = buyPoFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Each recorded box is unticked, and its listener drops its key.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // buyPoFragment receives the live list.
                buyPoFragment.showSearch2(boxvallist);
                dismiss();
            }
        });
        
        // Requires buyPoFragment to be attached.
        WindowManager wm = buyPoFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 2560 px display gives 2048, then 2047, then 2067 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Only the text colour is reset; there is no icon in this overload.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for a BuyQiFragment with the icon-free wiring; Submit routes the selection to
     * buyQiFragment.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, BuyQiFragment buyQiFragment, final TextView tv) {
        super();
        this.context = context;
        // The caller's list is the selection store for this popup.
        this.boxvallist = boxvallist;
        this.buyQiFragment = buyQiFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Unticking recorded boxes fires their listeners, which remove the keys.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // buyQiFragment gets the current keys.
                buyQiFragment.showSearch2(boxvallist);
                dismiss();
            }
        });
        
        // buyQiFragment must be attached so its activity's display can be read.
        WindowManager wm = buyQiFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 1001 px display truncates 800.8 to 800, giving 799 and then 819 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Restores tv's colour whenever the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for a BuyTuiFragment; like the other want-to-buy overloads it has no icon to
     * manage, and buyTuiFragment receives the selection.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, BuyTuiFragment buyTuiFragment, final TextView tv) {
        super();
        this.context = context;
        // Shared by reference with the caller.
        this.boxvallist = boxvallist;
        this.buyTuiFragment = buyTuiFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Unticks each recorded box, and each listener removes its key.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Sends the live list to buyTuiFragment.
                buyTuiFragment.showSearch2(boxvallist);
                dismiss();
            }
        });
        
        // buyTuiFragment must be attached at construction.
        WindowManager wm = buyTuiFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 960 px display gives 768, then 767, then 787 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Only the label colour is reset on close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for a BuyWaJiFragment with the icon-free wiring; buyWaJiFragment receives the
     * selection and supplies the height.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, BuyWaJiFragment buyWaJiFragment, final TextView tv) {
        super();
        this.context = context;
        // The caller's list, shared and edited in place.
        this.boxvallist = boxvallist;
        this.buyWaJiFragment = buyWaJiFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The loop unticks recorded boxes; their listeners drop the keys.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // buyWaJiFragment gets the shared list.
                buyWaJiFragment.showSearch2(boxvallist);
                dismiss();
            }
        });
        
        // Requires buyWaJiFragment to have an activity.
        WindowManager wm = buyWaJiFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 2160 px display gives 1728, then 1727, then 1747 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Resets tv's colour on dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for a BuyYaFragment, icon-free; Submit sends the selection to buyYaFragment and
     * closes the popup.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, BuyYaFragment buyYaFragment, final TextView tv) {
        super();
        this.context = context;
        // Stored by reference; the caller sees every change.
        this.boxvallist = boxvallist;
        this.buyYaFragment = buyYaFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Each recorded box is unticked, firing its listener.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // buyYaFragment receives the live list.
                buyYaFragment.showSearch2(boxvallist);
                dismiss();
            }
        });
        
        // buyYaFragment must be attached.
        WindowManager wm = buyYaFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 1334 px display gives 1067, then 1066, then 1086 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Only the text colour is restored.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for a BuyZaiFragment with the same icon-free handlers; buyZaiFragment is the Submit
     * target and height source.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, BuyZaiFragment buyZaiFragment, final TextView tv) {
        super();
        this.context = context;
        // Shared selection list, held by reference.
        this.boxvallist = boxvallist;
        this.buyZaiFragment = buyZaiFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Unticking recorded boxes lets their listeners remove the keys.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Sends the list to buyZaiFragment before closing.
                buyZaiFragment.showSearch2(boxvallist);
                dismiss();
            }
        });
        
        // buyZaiFragment.getActivity() must be non-null here.
        WindowManager wm = buyZaiFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 1776 px display gives 1420, then 1419, then 1439 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Resets tv's colour when the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Overload for a BuyZiFragment, the last icon-free variant; buyZiFragment receives the
     * selection and provides the display height.
     */
    public MyPopWindowPrice(final Context context,
            ArrayList<String> boxvallist, BuyZiFragment buyZiFragment, final TextView tv) {
        super();
        this.context = context;
        // The caller's list, edited directly by this popup.
        this.boxvallist = boxvallist;
        this.buyZiFragment = buyZiFragment;
        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow,
                null);
        
        // 使其聚集
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        reset = (TextView) view.findViewById(R.id.reset);
        submit = (TextView) view.findViewById(R.id.submit);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Each recorded box is unticked, and its listener removes its key.
                for (int i = 0; i < boxlist.size(); i++) {
                    Log.e("aaa", i+"");
                    boxlist.get(i).setChecked(false);
                }
                boxlist.clear();
                boxvallist.clear();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // buyZiFragment receives the live list.
                buyZiFragment.showSearch2(boxvallist);
                dismiss();
            }
        });
        
        // Requires buyZiFragment to be attached.
        WindowManager wm = buyZiFragment.getActivity().getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // A 480 px display gives 384, then 383, then 403 px.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ((height * 4 / 5) - 1) + 20);
        // 点击外面消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Only the label colour is reset on dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	tv.setTextColor(context.getResources().getColor(R.color.middlezi));
            }
        });
    }

    /**
     * Forwards to the inner ListView. Its items are whole sections, so the listener receives a
     * section position, not a single option.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/**
	 * Shows the popup below parent, shifted 10 px right and down by the popmenu_yoff dimension.
	 * Any constructor must have run first, so popupWindow exists.
	 */
	public void showAsDropDown(View parent) {
		// 显示的坐标
		int yPos = context.getResources().getDimensionPixelSize(
				R.dimen.popmenu_yoff);

		// VdsAgent.showAsDropDown is given the window, the anchor and both offsets in place of a
		// direct PopupWindow call.
		VdsAgent.showAsDropDown(popupWindow, parent, 10, yPos);

		// 使其获取焦点
		popupWindow.setFocusable(true);
		// Together with the background drawable set in the constructor, this lets a tap outside
		// close the popup, which then runs the dismiss listener.
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		popupWindow.update();
	}

	/**
	 * Closes the window, which fires the OnDismissListener set by the constructor to restore the
	 * caller's widgets.
	 */
	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * Returns the live list the adapter reads, so changes made to it appear the next time rows are
	 * built.
	 */
	public List<String> getTitlelist() {
		return titlelist;
	}

	/**
	 * Replaces the section titles. The adapter reads this field each time, so arrlist and maplist
	 * must hold at least as many entries as this list.
	 */
	public void setTitlelist(List<String> titlelist) {
		this.titlelist = titlelist;
	}

	public List<Map<String, String>> getMaplist() {
		return maplist;
	}

	/**
	 * Replaces the key-to-label maps; index i must match section i of titlelist and arrlist.
	 */
	public void setMaplist(List<Map<String, String>> maplist) {
		this.maplist = maplist;
	}

	public List<ArrayList<String>> getArrlist() {
		return arrlist;
	}

	/**
	 * Replaces the per-section key lists; each key is also the value written into the shared
	 * selection list when ticked.
	 */
	public void setArrlist(List<ArrayList<String>> arrlist) {
		this.arrlist = arrlist;
	}

	/**
	 * Turns each section into one list row: a title and a grid of checkboxes, three per line. Each
	 * box is labelled from maplist, tagged with its key, pre-ticked when the key is already
	 * selected, and given a listener that keeps boxvallist and boxlist up to date.
	 */
	private final class PopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One row per section title; an empty titlelist shows an empty popup.
			return titlelist.size();
		}

		@Override
		public Object getItem(int position) {
			// No item object is provided; positions index straight into the three data lists.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new item view is inflated on every call and convertView is not consulted, so each
			// call creates new checkboxes and listeners.
			final View view = LayoutInflater.from(context).inflate(
					R.layout.my_popwindow_item, null);

			// The holder is attached as the view's tag but is only filled and read within this
			// call.
			ViewHolder holder = new ViewHolder();
			view.setTag(holder);

			holder.topbar_title = (TextView) view.findViewById(R.id.topbar_title);
			holder.girdLine = (LinearLayout) view.findViewById(R.id.girdLine);

			// Section title at this position; titlelist must have an entry here.
			holder.topbar_title.setText(titlelist.get(position));

			// Each pass builds one line of up to three boxes for keys i, i+1 and i+2. Example: 7
			// keys give passes at i = 0, 3 and 6, and the last line shows only key 6. An empty key
			// list gives a title with no lines.
			for (int i = 0; i < arrlist.get(position).size(); i = i + 3) {
				// 动态布局
				LinearLayout linelayout = null;
				// When the application's MODEL string equals "SCH-N719", the alternative line
				// layout is used. MODEL must be non-null, and both layouts must contain checkbox,
				// checkbox1 and checkbox2.
				if (SHSApplication.getInstance().MODEL.equals("SCH-N719")) {
					linelayout = (LinearLayout) LayoutInflater.from(context)
							.inflate(R.layout.my_popwindow_line_1, null);
				} else {
					linelayout = (LinearLayout) LayoutInflater.from(context)
							.inflate(R.layout.my_popwindow_line, null);
				}
				// The first box needs no bounds check, because the loop condition i < size already
				// guarantees that key i exists.
				final CheckBox checkBox = (CheckBox) linelayout.findViewById(R.id.checkbox);
				// The label comes from this section's map, keyed by the option key. The box's tag
				// holds the key itself, which is what goes into boxvallist.
				checkBox.setText(maplist.get(position).get(
						arrlist.get(position).get(i)));
				checkBox.setTag(arrlist.get(position).get(i));
				// Matches by String equality against the shared selection, restoring ticks from an
				// earlier visit or passed in by the caller.
				if (boxvallist.contains(arrlist.get(position).get(i))) {
					// Ticked before the listener is attached, so restoring does not add the key to
					// boxvallist a second time. Rebuilding a row does add the box to boxlist
					// again.
					checkBox.setChecked(true);
					boxlist.add(checkBox);
				}
				// Keeps the shared lists in step with user ticks: ticking records both the box and
				// its key, and unticking removes the key only.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					@Instrumented
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// The VdsAgent hook is called with the listener, the button and the new
						// state before the list updates.
						VdsAgent.onCheckedChanged(this, buttonView, isChecked);
						if (isChecked) {
							boxlist.add(checkBox);
							// Adds the tag (the key) to the caller's list. If the same key appears
							// on two boxes, each tick adds its own copy.
							boxvallist.add(buttonView.getTag().toString());
						} else {
							// The argument is a String, so ArrayList.remove(Object) is chosen and
							// the first equal key is removed, not an index.
							boxvallist.remove(buttonView.getTag().toString());
						}
					}
				});
				// The second box shows key i+1 when it exists.
				final CheckBox checkBox1 = (CheckBox) linelayout.findViewById(R.id.checkbox1);
				// Hides the box when key i+1 is past the end. Example: 4 keys, pass i = 3: 4 > 3,
				// so it is hidden.
				if (i + 1 > arrlist.get(position).size() - 1) {
					// INVISIBLE rather than GONE keeps the empty slot, so the remaining boxes stay
					// in their columns.
					checkBox1.setVisibility(view.INVISIBLE);
				} else {
					checkBox1.setText(maplist.get(position).get(
							arrlist.get(position).get(i + 1)));
					checkBox1.setTag(arrlist.get(position).get(i + 1));
					if (boxvallist.contains(arrlist.get(position).get(i + 1))) {
						checkBox1.setChecked(true);
						boxlist.add(checkBox1);
					}
					// Same bookkeeping as the first box's listener, applied to checkBox1 and its
					// key.
					checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							VdsAgent.onCheckedChanged(this, buttonView, isChecked);
							if (isChecked) {
								boxlist.add(checkBox1);
								boxvallist.add(buttonView.getTag().toString());
							} else {
								boxvallist.remove(buttonView.getTag().toString());
							}
						}
					});
				}
				// The third box shows key i+2 when it exists.
				final CheckBox checkBox2 = (CheckBox) linelayout.findViewById(R.id.checkbox2);
				// Example: 5 keys, pass i = 3: i+1 = 4 fits, so the second box shows, but i+2 = 5
				// > 4, so this one is hidden.
				if (i + 2 > arrlist.get(position).size() - 1) {
					checkBox2.setVisibility(view.INVISIBLE);
				} else {
					checkBox2.setText(maplist.get(position).get(
							arrlist.get(position).get(i + 2)));
					checkBox2.setTag(arrlist.get(position).get(i + 2));
					// Restores the tick for key i+2 before the listener is attached, as for the
					// other two boxes.
					if (boxvallist.contains(arrlist.get(position).get(i + 2))) {
						checkBox2.setChecked(true);
						boxlist.add(checkBox2);
					}
					// Same bookkeeping as the other listeners, recording checkBox2 and its key.
					checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						@Instrumented
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							VdsAgent.onCheckedChanged(this, buttonView, isChecked);
							if (isChecked) {
								boxlist.add(checkBox2);
								boxvallist.add(buttonView.getTag().toString());
							} else {
								boxvallist.remove(buttonView.getTag().toString());
							}
						}
					});
				}
				// Adds the finished line to the section's container, so lines stack in key order.
				holder.girdLine.addView(linelayout);
			}
			return view;
		}

		/**
		 * Holds the title and the line container found in the inflated item view.
		 */
		private final class ViewHolder {
			TextView topbar_title;
			LinearLayout girdLine;
		}

	}
}
