/*
 * Builds a purchase request of one to three item rows and posts it with a contact name and phone
 * number. Each row has pickers for province, power rating, brand, years of use and hours, plus
 * typed price and quantity fields. onCreateView wires the first row and an add control that
 * inflates up to two more, then starts getBrandByTypeId, which fills the shared id lists and
 * id-to-text maps that every picker reads. A picker puts the display text on a row's TextView and
 * the chosen id in its tag. The submit button disables itself and calls addNew, which validates
 * each row in order, joins the values per field and posts them.
 */
package com.evtanor.secondhandsinks.tobuy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.VerificationUtil;
import com.evtanor.secondhandsinks.window.MyPingWindowBrand;
import com.evtanor.secondhandsinks.window.MyPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the http client and Fragment lifecycle it inherits from BasicFragment; http is not declared
 * here. Row state lives in the line1/line2/line3 fields, and chosen values live in view tags, so
 * addNew reads the views themselves rather than any model object.
 */
public class ToBuyPingFragment extends BasicFragment {

    /**
     * line1 exists once onCreateView has run. line2 and line3 are null until the add control
     * inflates them, and become null again when their delete control removes them. addNew tests
     * each for null and skips a missing row. showValue dereferences the row its type code names.
     */
    private LinearLayout line1, line2, line3;
    /**
     * Prefilled from the logged-in profile in onCreateView, edited freely by the user, and read
     * and trimmed in addNew as Contacts and ContactTel.
     */
    private EditText contacts, contactTel;
    /**
     * Submit button. Its click handler makes it non-clickable before calling addNew, so repeated
     * taps do not start more requests. The paths that reject input or report an error make it
     * clickable again. A successful post leaves it non-clickable.
     */
    private Button basicbutton;
    /**
     * sv is the scrolling container; it is scrolled after a row is added so that the new row comes
     * into view.
     */
    private ScrollView sv;
    /**
     * Holds the item rows in the order they were added; addView appends each new row at the
     * bottom.
     */
    private LinearLayout linearLayout;


    /**
     * Each option category pairs a map from id to display text with a list of ids in server order.
     * The popups receive these exact objects. getBrandByTypeId clears and refills them in place
     * rather than reassigning them, so a popup opened after the load sees the data. A popup opened
     * before the load sees empty lists.
     */
    private Map<String, String> brands = new HashMap<String, String>();
    private ArrayList<String> brandlist = new ArrayList<String>();
    /**
     * Power-rating options; despite the ton naming, getBrandByTypeId fills these from the Power
     * category and addNew sends them as Powers.
     */
    private Map<String, String> tons = new HashMap<String, String>();
    private ArrayList<String> tonlist = new ArrayList<String>();
    private Map<String, String> provinces = new HashMap<String, String>();
    private ArrayList<String> provinceslist = new ArrayList<String>();
    private Map<String, String> year = new HashMap<String, String>();
    private ArrayList<String> yearlist = new ArrayList<String>();
    private Map<String, String> hour = new HashMap<String, String>();
    private ArrayList<String> hourlist = new ArrayList<String>();

    /**
     * Sent as ProType in addNew. getBrandByTypeId separately hard-codes the same 38 as proTypeId,
     * so changing one without the other would load options for one product type and post under
     * another.
     */
    private String proType = "38";

    /**
     * Values addNew copies from the rows and hands to the success screen as extras. walkType_ and
     * key_ keep their empty initial values. With more than one row, ton_, brand_ and price_ end up
     * holding the same joined strings that were posted, for example "1,4" for two rows' power ids.
     */
    private String walkType_ = "", ton_, brand_, price_, key_ = "", year_, hour_;

    private String enters_ = "";

    /**
     * The add row is hidden once two extra rows exist and shown again after either of them is
     * deleted; addLineTv and addLineTv1 are toggled together with it.
     */
    private RelativeLayout addline;

    /**
     * Number of extra rows on screen, from 0 to 2. Only the add handler increments it and only the
     * delete handlers decrement it, so it always equals the count of non-null line2/line3.
     */
    private int count;

    private TextView addLineTv, addLineTv1;

    /**
     * Inflates the form and prefills the contact fields. It wires every picker on line1, then the
     * add and submit buttons, and last starts the option load. Loading runs asynchronously, so the
     * view is returned before any options exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.to_buy_wajf, null);
        // Fields found in v are all kept in members so that the click handlers and addNew can read
        // them later without looking them up again.
        sv = (ScrollView) v.findViewById(R.id.sv);
        contacts = (EditText) v.findViewById(R.id.contant);
        contactTel = (EditText) v.findViewById(R.id.tel);

        // The profile type selects the prefill source. null leaves both fields blank. "0" uses the
        // personal name and login phone. Any other value uses the business contact person and
        // phone. The values are trimmed so that stray spaces do not reach the phone check in
        // addNew.
        String comOrPer = SHSApplication.getInstance().getComOrPerson();
        if (comOrPer == null) {
            contacts.setText("");
            contactTel.setText("");
        } else if ("0".equals(comOrPer)) {
            contacts.setText(SHSApplication.getInstance().getName().trim());
            contactTel.setText(SHSApplication.getInstance().getTelLog().trim());
        } else {
            contacts.setText(SHSApplication.getInstance().getBusContactPer().trim());
            contactTel.setText(SHSApplication.getInstance().getBusContactTel().trim());
        }


        // linearLayout receives the item rows. The three add-row views are looked up once here
        // because both the add handler and the delete handlers toggle their visibility.
        linearLayout = (LinearLayout) v.findViewById(R.id.brandlist);
        addline = (RelativeLayout) v.findViewById(R.id.addRel);
        addLineTv1 = (TextView) v.findViewById(R.id.addLineTv1);
        addLineTv = (TextView) v.findViewById(R.id.addLineTv);
        // The first row is inflated without a parent. It uses the plain item layout, so it has no
        // delete control and cannot be removed. It is added to linearLayout only after all its
        // handlers are wired.
        line1 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_buy_ping_item_new, null);
        RelativeLayout rl = (RelativeLayout) line1.findViewById(R.id.provinceRel);
        // Each tap builds a fresh popup bound to the shared province list and map. arg0 is the
        // tapped RelativeLayout, and it is final so that the item listener writes into that same
        // row's province TextView.
        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View arg0) {
                final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
                        null, "省        份");
                menuZM.setList(provinceslist);
                menuZM.setItemList(provinces);
                menuZM.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Each popup item's TextView carries the display text and its id as a tag.
                        // Both are copied onto the row, and the id tag is what addNew later sends
                        // as ProvinceId.
                        TextView tv = (TextView) view.findViewById(R.id.textView);
                        String name = tv.getText().toString();
                        String nameid = tv.getTag().toString();
                        TextView tonTv = (TextView) arg0.findViewById(R.id.province);
                        tonTv.setText(name);
                        tonTv.setTag(nameid);
                        // Dismissed only after the selection is written. Closing the popup without
                        // choosing leaves the row's previous text and tag unchanged.
                        menuZM.dismiss();
                    }
                });
                // The popup is shown at the bottom centre of the fragment's R.id.main view, found
                // through getView() because v is local to onCreateView.
                View mroot = (View) getView().findViewById(R.id.main);
                menuZM.showAtLocation(mroot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        });

        // Years-of-use picker, built the same way as the province picker. It writes into tv_synx,
        // whose tag addNew sends as UseYears.
        RelativeLayout rl2 = (RelativeLayout) line1.findViewById(R.id.yearRel);
        rl2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View arg0) {
                final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
                        null, "使用年限");
                menuZM.setList(yearlist);
                menuZM.setItemList(year);
                menuZM.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        TextView tv = (TextView) view.findViewById(R.id.textView);
                        String name = tv.getText().toString();
                        String nameid = tv.getTag().toString();
                        TextView tonTv = (TextView) arg0.findViewById(R.id.tv_synx);
                        tonTv.setText(name);
                        tonTv.setTag(nameid);
                        menuZM.dismiss();
                    }
                });
                View mroot = (View) getView().findViewById(R.id.main);
                menuZM.showAtLocation(mroot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        });

        // Hours picker, built the same way. It writes into tv_hour, whose tag addNew sends as
        // Hours.
        RelativeLayout rl3 = (RelativeLayout) line1.findViewById(R.id.hourRel);
        rl3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View arg0) {
                final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
                        null, "小时数");
                menuZM.setList(hourlist);
                menuZM.setItemList(hour);
                menuZM.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        TextView tv = (TextView) view.findViewById(R.id.textView);
                        String name = tv.getText().toString();
                        String nameid = tv.getTag().toString();
                        TextView tonTv = (TextView) arg0.findViewById(R.id.tv_hour);
                        tonTv.setText(name);
                        tonTv.setTag(nameid);
                        menuZM.dismiss();
                    }
                });
                View mroot = (View) getView().findViewById(R.id.main);
                menuZM.showAtLocation(mroot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        });

        // Power picker, built the same way over tonlist and tons. It writes into the ton TextView,
        // whose tag addNew sends as Powers.
        RelativeLayout rl4 = (RelativeLayout) line1.findViewById(R.id.tonRel);
        rl4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View arg0) {
                final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
                        null, "额定功率");
                menuZM.setList(tonlist);
                menuZM.setItemList(tons);
                menuZM.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        TextView tv = (TextView) view.findViewById(R.id.textView);
                        String name = tv.getText().toString();
                        String nameid = tv.getTag().toString();
                        TextView tonTv = (TextView) arg0.findViewById(R.id.ton);
                        tonTv.setText(name);
                        tonTv.setTag(nameid);
                        menuZM.dismiss();
                    }
                });
                View mroot = (View) getView().findViewById(R.id.main);
                menuZM.showAtLocation(mroot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        });

        // Brand uses MyPingWindowBrand instead of MyPopupWindow. It receives this fragment and the
        // row code "0", the code showValue maps to line1. The brand map, id list and title are
        // each wrapped in a one-element list, so the window is given a single category.
        RelativeLayout rl5 = (RelativeLayout) line1.findViewById(R.id.brandRel);
        rl5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPingWindowBrand popMenu = new MyPingWindowBrand(getActivity(),
                        new ArrayList<String>(), ToBuyPingFragment.this, "意向品牌", "0");
                ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
                maplist.add(brands);
                List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
                arrlist.add(brandlist);
                List<String> titlelist = new ArrayList<String>();
                titlelist.add("品牌");
                popMenu.setArrlist(arrlist);
                popMenu.setMaplist(maplist);
                popMenu.setTitlelist(titlelist);
                View mroot = (View) getView().findViewById(R.id.main);
                popMenu.showAtLocation(mroot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Resetting line2, line3 and count here matters when onCreateView runs again on the same
        // fragment instance. Without it, those fields would still point at rows of the old view
        // and count would block adding rows.
        linearLayout.addView(line1);
        line2 = null;
        line3 = null;
        count = 0;

        // Adds one removable row per tap, up to two. Which slot is filled depends on which of
        // line2 and line3 is null, not on count.
        TextView addLine = (TextView) v.findViewById(R.id.add);
        addLine.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Trace: count 0 becomes 1 and line2 is made. Count 1 becomes 2 and line3 is made,
                // because line2 exists. The check below then hides the add row. The hidden control
                // normally stops further taps, and the range test also blocks them.
                if (count >= 0 && count <= 1) {
                    count++;
                    // line2 is always filled first. If line2 was deleted while line3 remains, the
                    // next tap recreates line2. addView appends, so the new line2 appears below
                    // line3 on screen, while addNew still reads line2 before line3.
                    if (line2 == null) {
                        // Extra rows use the _del layout, which adds the rl_del delete control
                        // that line1 lacks.
                        line2 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_buy_ping_item_new_del, null);
                        View rl_del = line2.findViewById(R.id.rl_del);
                        // Deleting decrements count, removes the row and clears its field so that
                        // addNew skips it. Any values picked in it are discarded.
                        rl_del.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                count--;
                                linearLayout.removeView(line2);
                                line2 = null;
                                // After a decrement count is at most 1, so this condition always
                                // holds and the add row reappears.
                                if (count <= 1) {
                                    addline.setVisibility(View.VISIBLE);
                                    addLineTv.setVisibility(View.VISIBLE);
                                    addLineTv1.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        // Row 2's pickers repeat line1's wiring over the same shared lists and
                        // maps. Each writes to the TextView inside the tapped layout, so rows
                        // never overwrite each other.
                        RelativeLayout rl = (RelativeLayout) line2
                                .findViewById(R.id.provinceRel);
                        rl.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View arg0) {
                                final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
                                        null, "省        份");
                                menuZM.setList(provinceslist);
                                menuZM.setItemList(provinces);
                                menuZM.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int position, long id) {
                                        TextView tv = (TextView) view.findViewById(R.id.textView);
                                        String name = tv.getText().toString();
                                        String nameid = tv.getTag().toString();
                                        TextView tonTv = (TextView) arg0.findViewById(R.id.province);
                                        tonTv.setText(name);
                                        tonTv.setTag(nameid);
                                        menuZM.dismiss();
                                    }
                                });
                                View mroot = (View) getView().findViewById(R.id.main);
                                menuZM.showAtLocation(mroot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                            }
                        });

                        RelativeLayout rl2 = (RelativeLayout) line2.findViewById(R.id.yearRel);
                        rl2.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View arg0) {
                                final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
                                        null, "使用年限");
                                menuZM.setList(yearlist);
                                menuZM.setItemList(year);
                                menuZM.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int position, long id) {
                                        TextView tv = (TextView) view.findViewById(R.id.textView);
                                        String name = tv.getText().toString();
                                        String nameid = tv.getTag().toString();
                                        TextView tonTv = (TextView) arg0.findViewById(R.id.tv_synx);
                                        tonTv.setText(name);
                                        tonTv.setTag(nameid);
                                        menuZM.dismiss();
                                    }
                                });
                                View mroot = (View) getView().findViewById(R.id.main);
                                menuZM.showAtLocation(mroot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                            }
                        });

                        RelativeLayout rl3 = (RelativeLayout) line2.findViewById(R.id.hourRel);
                        rl3.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View arg0) {
                                final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
                                        null, "小时数");
                                menuZM.setList(hourlist);
                                menuZM.setItemList(hour);
                                menuZM.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int position, long id) {
                                        TextView tv = (TextView) view.findViewById(R.id.textView);
                                        String name = tv.getText().toString();
                                        String nameid = tv.getTag().toString();
                                        TextView tonTv = (TextView) arg0.findViewById(R.id.tv_hour);
                                        tonTv.setText(name);
                                        tonTv.setTag(nameid);
                                        menuZM.dismiss();
                                    }
                                });
                                View mroot = (View) getView().findViewById(R.id.main);
                                menuZM.showAtLocation(mroot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                            }
                        });

                        RelativeLayout rl4 = (RelativeLayout) line2.findViewById(R.id.tonRel);
                        rl4.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View arg0) {
                                final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
                                        null, "额定功率");
                                menuZM.setList(tonlist);
                                menuZM.setItemList(tons);
                                menuZM.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int position, long id) {
                                        TextView tv = (TextView) view.findViewById(R.id.textView);
                                        String name = tv.getText().toString();
                                        String nameid = tv.getTag().toString();
                                        TextView tonTv = (TextView) arg0.findViewById(R.id.ton);
                                        tonTv.setText(name);
                                        tonTv.setTag(nameid);
                                        menuZM.dismiss();
                                    }
                                });
                                View mroot = (View) getView().findViewById(R.id.main);
                                menuZM.showAtLocation(mroot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                            }
                        });

                        RelativeLayout rl5 = (RelativeLayout) line2
                                .findViewById(R.id.brandRel);
                        rl5.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Row code "1" is the value showValue maps to line2, so brand
                                // choices land in this row.
                                MyPingWindowBrand popMenu = new MyPingWindowBrand(
                                        getActivity(),
                                        new ArrayList<String>(), ToBuyPingFragment.this, "意向品牌", "1");
                                ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
                                maplist.add(brands);
                                List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
                                arrlist.add(brandlist);
                                List<String> titlelist = new ArrayList<String>();
                                titlelist.add("品牌");
                                popMenu.setArrlist(arrlist);
                                popMenu.setMaplist(maplist);
                                popMenu.setTitlelist(titlelist);
                                View mroot = (View) getView().findViewById(R.id.main);
                                popMenu.showAtLocation(mroot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }
                        });
                        // Added at the bottom of linearLayout with its handlers already wired.
                        linearLayout.addView(line2);
                        // Posted so that it runs after the next layout pass; before that, the new
                        // row's measured height would not include its content. The scroll target
                        // is the list height minus the new row's height, which is the row's top.
                        // Example: list 900 px, row 300 px, scroll to y 600.
                        sv.post(new Runnable() {
                            public void run() {
                                sv.scrollTo(0,
                                        linearLayout.getMeasuredHeight() - line2.getMeasuredHeight());
                            }
                        });
                    } else {
                        // Reached only when line2 exists. If both slots were filled, the range
                        // check above would have already stopped the tap, since count would be 2.
                        if (line3 == null) {
                            line3 = (LinearLayout) getActivity()
                                    .getLayoutInflater().inflate(
                                            R.layout.to_buy_ping_item_new_del, null);
                            View rl_del = line3.findViewById(R.id.rl_del);
                            // Same delete behaviour as line2's, acting on line3; either row can be
                            // removed independently.
                            rl_del.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    count--;
                                    linearLayout.removeView(line3);
                                    line3 = null;
                                    if (count <= 1) {
                                        addline.setVisibility(View.VISIBLE);
                                        addLineTv.setVisibility(View.VISIBLE);
                                        addLineTv1.setVisibility(View.VISIBLE);
                                    }
                                }
                            });

                            // Row 3's pickers repeat the same wiring as line1 and line2, writing
                            // into line3's own views.
                            RelativeLayout rl = (RelativeLayout) line3
                                    .findViewById(R.id.provinceRel);
                            rl.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(final View arg0) {
                                    final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
                                            null, "省        份");
                                    menuZM.setList(provinceslist);
                                    menuZM.setItemList(provinces);
                                    menuZM.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int position, long id) {
                                            TextView tv = (TextView) view.findViewById(R.id.textView);
                                            String name = tv.getText().toString();
                                            String nameid = tv.getTag().toString();
                                            TextView tonTv = (TextView) arg0.findViewById(R.id.province);
                                            tonTv.setText(name);
                                            tonTv.setTag(nameid);
                                            menuZM.dismiss();
                                        }
                                    });
                                    View mroot = (View) getView().findViewById(R.id.main);
                                    menuZM.showAtLocation(mroot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                                }
                            });

                            RelativeLayout rl2 = (RelativeLayout) line3.findViewById(R.id.yearRel);
                            rl2.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(final View arg0) {
                                    final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
                                            null, "使用年限");
                                    menuZM.setList(yearlist);
                                    menuZM.setItemList(year);
                                    menuZM.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int position, long id) {
                                            TextView tv = (TextView) view.findViewById(R.id.textView);
                                            String name = tv.getText().toString();
                                            String nameid = tv.getTag().toString();
                                            TextView tonTv = (TextView) arg0.findViewById(R.id.tv_synx);
                                            tonTv.setText(name);
                                            tonTv.setTag(nameid);
                                            menuZM.dismiss();
                                        }
                                    });
                                    View mroot = (View) getView().findViewById(R.id.main);
                                    menuZM.showAtLocation(mroot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                                }
                            });

                            RelativeLayout rl3 = (RelativeLayout) line3.findViewById(R.id.hourRel);
                            rl3.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(final View arg0) {
                                    final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
                                            null, "小时数");
                                    menuZM.setList(hourlist);
                                    menuZM.setItemList(hour);
                                    menuZM.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int position, long id) {
                                            TextView tv = (TextView) view.findViewById(R.id.textView);
                                            String name = tv.getText().toString();
                                            String nameid = tv.getTag().toString();
                                            TextView tonTv = (TextView) arg0.findViewById(R.id.tv_hour);
                                            tonTv.setText(name);
                                            tonTv.setTag(nameid);
                                            menuZM.dismiss();
                                        }
                                    });
                                    View mroot = (View) getView().findViewById(R.id.main);
                                    menuZM.showAtLocation(mroot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                                }
                            });

                            RelativeLayout rl4 = (RelativeLayout) line3.findViewById(R.id.tonRel);
                            rl4.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(final View arg0) {
                                    final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),
                                            null, "额定功率");
                                    menuZM.setList(tonlist);
                                    menuZM.setItemList(tons);
                                    menuZM.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int position, long id) {
                                            TextView tv = (TextView) view.findViewById(R.id.textView);
                                            String name = tv.getText().toString();
                                            String nameid = tv.getTag().toString();
                                            TextView tonTv = (TextView) arg0.findViewById(R.id.ton);
                                            tonTv.setText(name);
                                            tonTv.setTag(nameid);
                                            menuZM.dismiss();
                                        }
                                    });
                                    View mroot = (View) getView().findViewById(R.id.main);
                                    menuZM.showAtLocation(mroot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                                }
                            });

                            RelativeLayout rl5 = (RelativeLayout) line3.findViewById(R.id.brandRel);
                            rl5.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Row code "2" is the value showValue maps to line3.
                                    MyPingWindowBrand popMenu = new MyPingWindowBrand(getActivity(),
                                            new ArrayList<String>(), ToBuyPingFragment.this, "意向品牌", "2");
                                    ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
                                    maplist.add(brands);
                                    List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
                                    arrlist.add(brandlist);
                                    List<String> titlelist = new ArrayList<String>();
                                    titlelist.add("品牌");
                                    popMenu.setArrlist(arrlist);
                                    popMenu.setMaplist(maplist);
                                    popMenu.setTitlelist(titlelist);
                                    View mroot = (View) getView().findViewById(R.id.main);
                                    popMenu.showAtLocation(mroot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                }
                            });
                            linearLayout.addView(line3);
                            // Same deferred scroll as for line2, bringing line3's top into view.
                            sv.post(new Runnable() {
                                public void run() {
                                    sv.scrollTo(0,
                                            linearLayout.getMeasuredHeight() - line3.getMeasuredHeight());
                                }
                            });
                        }
                    }
                }

                // Runs after any add. Once two extra rows exist, the add row and its two labels
                // are hidden, so the maximum of three rows is also shown on screen.
                if (count > 1) {
                    addline.setVisibility(View.GONE);
                    addLineTv.setVisibility(View.GONE);
                    addLineTv1.setVisibility(View.GONE);
                }
            }
        });
        basicbutton = (Button) v.findViewById(R.id.basicbutton);
        // Makes the button non-clickable before validation starts. addNew is responsible for
        // making it clickable again on every path that stops short of a successful post.
        basicbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                basicbutton.setClickable(false);
                addNew();
            }
        });
        // Started last so that every picker already holds references to the shared lists the
        // response will fill.
        getBrandByTypeId();
        return v;
    }

    /**
     * GETs the option ranges for product type 38 and rebuilds all five categories from the
     * response: Province, Brand, Power, Year and Hour. Nothing is rebuilt unless success is true.
     */
    private void getBrandByTypeId() {
        String url = "https://www.usedmachines.example/api/Product/GetRangeValue";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId", "38");
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                // equals(true) autoboxes to Boolean.TRUE, so only a Boolean true passes. A string
                // "true" from the parser would not match.
                if (resultsuccess.get("success").equals(true)) {
                    Map<String, Object> data = JsonChangeTools.getMap(resultsuccess.get("data").toString());

                    // For each entry, the trimmed Value becomes the id, added to the list and used
                    // as the map key, and the trimmed Text becomes the display name. Example:
                    // {Value:" 12 ", Text:"A"} gives list entry "12" and map 12 to A. A repeated
                    // Value appears twice in the list, but the map keeps only the last Text.
                    List<Map<String, Object>> shenlist = JsonChangeTools.getList(data.get("Province").toString());
                    // Cleared first so that a repeated load replaces rather than appends. The list
                    // and map are emptied in place so that popups holding them stay connected.
                    provinceslist.clear();
                    provinces.clear();
                    for (int i = 0; i < shenlist.size(); i++) {
                        provinceslist.add(shenlist.get(i).get("Value").toString().trim());
                        provinces.put(shenlist.get(i).get("Value").toString().trim(), shenlist.get(i).get("Text").toString().trim());
                    }

                    // Brand ids and names feed MyPingWindowBrand through the wrapper lists built
                    // in the brand click handlers.
                    List<Map<String, Object>> Brandlist = JsonChangeTools.getList(data.get("Brand").toString());
                    brandlist.clear();
                    brands.clear();
                    for (int i = 0; i < Brandlist.size(); i++) {
                        brandlist.add(Brandlist.get(i).get("Value").toString().trim());
                        brands.put(Brandlist.get(i).get("Value").toString().trim(), Brandlist.get(i).get("Text").toString().trim());
                    }

                    // The server's Power category fills the ton fields, which back the power
                    // pickers.
                    List<Map<String, Object>> Toslist = JsonChangeTools.getList(data.get("Power").toString());
                    tonlist.clear();
                    tons.clear();
                    for (int i = 0; i < Toslist.size(); i++) {
                        tonlist.add(Toslist.get(i).get("Value").toString().trim());
                        tons.put(Toslist.get(i).get("Value").toString().trim(), Toslist.get(i).get("Text").toString().trim());
                    }

                    // Year category, shown in the years-of-use picker.
                    List<Map<String, Object>> Yearlist = JsonChangeTools.getList(data.get("Year").toString());
                    yearlist.clear();
                    year.clear();
                    for (int i = 0; i < Yearlist.size(); i++) {
                        yearlist.add(Yearlist.get(i).get("Value").toString().trim());
                        year.put(Yearlist.get(i).get("Value").toString().trim(), Yearlist.get(i).get("Text").toString().trim());
                    }

                    // Hour category, shown in the hours picker.
                    List<Map<String, Object>> Hourlist = JsonChangeTools.getList(data.get("Hour").toString());
                    hourlist.clear();
                    hour.clear();
                    for (int i = 0; i < Hourlist.size(); i++) {
                        hourlist.add(Hourlist.get(i).get("Value").toString().trim());
                        hour.put(Hourlist.get(i).get("Value").toString().trim(), Hourlist.get(i).get("Text").toString().trim());
                    }
                }
            }

            // The getActivity() check skips the toast once the fragment is detached, since showing
            // a toast needs a Context. The option lists then stay empty or keep their earlier
            // contents.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() == null) {
                    return;
                }
                Alert.displayToastForLengthShort(getActivity(), "网络异常......");
            }
        });
    }

    /**
     * Takes the brand choice for one row. type is the row code each row gives MyPingWindowBrand:
     * "0", "1" or "2" for line1, line2 or line3. Any other code changes nothing. The display names
     * go to the text and the ids to the tag, each joined with ", ".
     */
    public void showValue(String type, ArrayList<String> boxvallist, ArrayList<String> boxtextlist) {
        TextView tv = null;
        if ("0".equals(type)) {
            tv = (TextView) line1.findViewById(R.id.brand0);
        } else if ("1".equals(type)) {
            tv = (TextView) line2.findViewById(R.id.brand0);
        } else if ("2".equals(type)) {
            tv = (TextView) line3.findViewById(R.id.brand0);
        }
        if (tv != null) {
            // Arrays.toString yields "[A, B]" and the substring drops the brackets. Example: text
            // list [A, B] gives "A, B", and an empty list gives "[]", which becomes "". An empty
            // text or tag is then rejected by addNew's brand check.
            tv.setText(Arrays.toString(boxtextlist.toArray()).substring(1, Arrays.toString(boxtextlist.toArray()).length() - 1));
            tv.setTag(Arrays.toString(boxvallist.toArray()).substring(1, Arrays.toString(boxvallist.toArray()).length() - 1));
        }
    }

    /**
     * Reads line1, line2 and line3 in that order and validates each field. Per field, row values
     * are joined with "," (brands with "#"). Contact and phone checks follow, then the post. The
     * first failing check shows its toast, makes the button clickable and returns, so nothing is
     * sent.
     */
    private void addNew() {
        String url = "https://www.usedmachines.example/api/BuyNew/AddNew";
        String provices = "";
        String proTypes = proType;
        String walkTypes = "";
        String tons = "";
        String brands = "", brandIds = "";
        String prices = "";
        String nums = "";
        String years = "";
        String enters = "";
        String hours = "";
        // The order here is the order of the checks: province, power, price, brand, quantity,
        // years, hours. The user is told about only the first missing field.
        if (line1 != null) {
            TextView provice = (TextView) line1.findViewById(R.id.province);
            // The province tag is the id written by the picker. The visible text is not sent.
            String province1 = provice.getTag().toString();
            provices = province1;
            if (province1.isEmpty() || province1.isEmpty()) {
                Toast toast = Toast.makeText(getActivity(), "请选择省份！", Toast.LENGTH_SHORT);
                // Toast.makeText returns a Toast, so for a non-null toast this instanceof test
                // holds and VdsAgent.showToast is the branch that shows it. The same pattern
                // recurs for every toast below.
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
                return;
            }
            TextView ton = (TextView) line1.findViewById(R.id.ton);
            // The ton TextView carries the power id, which is collected into tons and sent as
            // Powers.
            String ton1 = ton.getTag().toString();
            tons = ton1;
            ton_ = ton1;
            if (ton1.isEmpty() || ton1.isEmpty()) {
                Toast toast = Toast.makeText(getActivity(), "请选择额定功率！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
                return;
            }
            EditText price = (EditText) line1.findViewById(R.id.price);
            // The typed price is taken as is, neither trimmed nor parsed. Only emptiness is
            // checked, so any non-empty text is accepted.
            String price1 = VdsAgent.trackEditTextSilent(price).toString();
            prices = price1;
            price_ = price1;
            if (price1.isEmpty()) {
                Toast toast = Toast.makeText(getActivity(), "请输入出价！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
                return;
            }
            TextView brand = (TextView) line1.findViewById(R.id.brand0);
            // The tag holds the brand ids and the text holds the names, both as ", " lists from
            // showValue. Both must be non-empty.
            String brand1 = brand.getTag().toString();
            String brand11 = brand.getText().toString();
            brands = brand11;
            brandIds = brand1;
            brand_ = brand1;
            if (brand11.isEmpty() || brand1.isEmpty()) {
                Toast toast = Toast.makeText(getActivity(), "请选择意向品牌！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
                return;
            }
            EditText num = (EditText) line1.findViewById(R.id.num);
            // Quantity, like price, is checked only for emptiness and is sent untrimmed.
            String num1 = VdsAgent.trackEditTextSilent(num).toString();
            nums = num1;
            if (num1.isEmpty()) {
                Toast toast = Toast.makeText(getActivity(), "请输入数量！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
                return;
            }
            TextView year = (TextView) line1.findViewById(R.id.tv_synx);
            // The years-of-use id from the tv_synx tag, sent as UseYears.
            String year1 = year.getTag().toString();
            years = year1;
            year_ = year1;
            if (year1.isEmpty() || year1.isEmpty()) {
                Toast toast = Toast.makeText(getActivity(), "请选择使用年限！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
                return;
            }
            TextView hour = (TextView) line1.findViewById(R.id.tv_hour);
            // The hours id from the tv_hour tag, sent as Hours.
            String hour1 = hour.getTag().toString();
            hours = hour1;
            hour_ = hour1;
            if (hour1.isEmpty() || hour1.isEmpty()) {
                Toast toast = Toast.makeText(getActivity(), "请选择小时数！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
                return;
            }
        }
        // Each later row appends to the row-1 strings with "," before its own check. An appended
        // value is never sent when the check fails, because the method returns. Example: provinces
        // "3" becomes "3,9".
        if (line2 != null) {
            TextView provice = (TextView) line2.findViewById(R.id.province);
            String province2 = provice.getTag().toString();
            provices += "," + province2;
            if (province2.isEmpty() || province2.isEmpty()) {
                Toast toast = Toast.makeText(getActivity(), "请选择省份！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
                return;
            }
            TextView ton = (TextView) line2.findViewById(R.id.ton);
            String ton2 = ton.getTag().toString();
            tons += "," + ton2;
            // ton_ is given the joined string, so the success screen receives every row's power
            // ids, not just row 1's.
            ton_ = tons;
            if (ton2.isEmpty() || ton2.isEmpty()) {
                Toast toast = Toast.makeText(getActivity(), "请选择额定功率！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
                return;
            }
            EditText price = (EditText) line2.findViewById(R.id.price);
            String price2 = VdsAgent.trackEditTextSilent(price).toString();
            prices += "," + price2;
            price_ = prices;
            if (price2.isEmpty()) {
                Toast toast = Toast.makeText(getActivity(), "请输入出价！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
                return;
            }
            TextView brand = (TextView) line2.findViewById(R.id.brand0);
            String brand2 = brand.getTag().toString();
            String brand22 = brand.getText().toString();
            // Brands use "#" between rows because each row's brand value already contains ", "
            // from showValue. Example: row 1 ids "3, 5" and row 2 "7" join to "3, 5#7", keeping
            // the rows distinguishable.
            brands += "#" + brand22;
            brandIds += "#" + brand2;
            brand_ = brandIds;
            if (brand22.isEmpty() || brand2.isEmpty()) {
                Toast toast = Toast.makeText(getActivity(), "请选择意向品牌！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
                return;
            }
            EditText num = (EditText) line2.findViewById(R.id.num);
            String num2 = VdsAgent.trackEditTextSilent(num).toString();
            nums += "," + num2;
            if (num2.isEmpty()) {
                Toast toast = Toast.makeText(getActivity(), "请输入数量！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
                return;
            }
            TextView year = (TextView) line2.findViewById(R.id.tv_synx);
            String year2 = year.getTag().toString();
            years += "," + year2;
            year_ = years;
            if (year2.isEmpty() || year2.isEmpty()) {
                Toast toast = Toast.makeText(getActivity(), "请选择使用年限！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
                return;
            }
            TextView hour = (TextView) line2.findViewById(R.id.tv_hour);
            String hour2 = hour.getTag().toString();
            hours += "," + hour2;
            hour_ = hours;
            if (hour2.isEmpty() || hour2.isEmpty()) {
                Toast toast = Toast.makeText(getActivity(), "请选择小时数！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
                return;
            }
        }
        // The third row repeats row 2's checks and joins. Its values are always appended after row
        // 2's, whatever their order on screen.
        if (line3 != null) {

            TextView provice = (TextView) line3.findViewById(R.id.province);
            String province3 = provice.getTag().toString();
            provices += "," + province3;
            if (province3.isEmpty() || province3.isEmpty()) {
                Toast toast = Toast.makeText(getActivity(), "请选择省份！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
                return;
            }
            TextView ton = (TextView) line3.findViewById(R.id.ton);
            String ton3 = ton.getTag().toString();
            tons += "," + ton3;
            ton_ = tons;
            if (ton3.isEmpty() || ton3.isEmpty()) {
                Toast toast = Toast.makeText(getActivity(), "请选择额定功率！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
                return;
            }
            EditText price = (EditText) line3.findViewById(R.id.price);
            String price3 = VdsAgent.trackEditTextSilent(price).toString();
            prices += "," + price3;
            price_ = prices;
            if (price3.isEmpty()) {
                Toast toast = Toast.makeText(getActivity(), "请输入出价！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
                return;
            }
            TextView brand = (TextView) line3.findViewById(R.id.brand0);
            String brand3 = brand.getTag().toString();
            String brand33 = brand.getText().toString();
            // The "#" separator again keeps line3's brand list apart from the earlier rows' ", "
            // lists.
            brands += "#" + brand33;
            brandIds += "#" + brand3;
            brand_ = brandIds;
            if (brand33.isEmpty() || brand3.isEmpty()) {
                Toast toast = Toast.makeText(getActivity(), "请选择意向品牌！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
                return;
            }
            EditText num = (EditText) line3.findViewById(R.id.num);
            String num3 = VdsAgent.trackEditTextSilent(num).toString();
            nums += "," + num3;
            if (num3.isEmpty()) {
                Toast toast = Toast.makeText(getActivity(), "请输入数量！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
                return;
            }
            TextView year = (TextView) line3.findViewById(R.id.tv_synx);
            String year3 = year.getTag().toString();
            years += "," + year3;
            year_ = years;
            if (year3.isEmpty() || year3.isEmpty()) {
                Toast toast = Toast.makeText(getActivity(), "请选择使用年限！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
                return;
            }
            TextView hour = (TextView) line3.findViewById(R.id.tv_hour);
            String hour3 = hour.getTag().toString();
            hours += "," + hour3;
            hour_ = hours;
            if (hour3.isEmpty() || hour3.isEmpty()) {
                Toast toast = Toast.makeText(getActivity(), "请选择小时数！", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
                return;
            }
        }
        // A final check after the row blocks: it rejects the request if no row supplied a
        // province.
        if (provices.isEmpty()) {
            Toast toast = Toast.makeText(getActivity(), "请选择省份！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
            basicbutton.setClickable(true);
            return;
        }
        // Same final check for the joined power ids.
        if (tons.isEmpty()) {
            Toast toast = Toast.makeText(getActivity(), "请选择正确的额定功率！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
            basicbutton.setClickable(true);
            return;
        }
        // The contact name is trimmed, so a name of spaces only counts as empty.
        String contact = VdsAgent.trackEditTextSilent(contacts).toString().trim();
        if (contact.isEmpty()) {
            Toast toast = Toast.makeText(getActivity(), "请输入联系人名称！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
            basicbutton.setClickable(true);
            return;
        }
        String tel = VdsAgent.trackEditTextSilent(contactTel).toString().trim();
        // The phone must be non-empty, at least 11 characters and pass
        // VerificationUtil.checkMobile. All three must hold, and the checks stop at the first one
        // that fails.
        if (tel.isEmpty() || tel.length() < 11 || !VerificationUtil.checkMobile(tel)) {
            Toast toast = Toast.makeText(getActivity(), "请输入正确的联系方式！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
            basicbutton.setClickable(true);
            return;
        }
        // Logs the joined province ids at error level before sending.
        Log.e("ProvinceId", provices);
        // All values are posted as form strings. Fields this form does not collect are sent as
        // empty strings, and the row values are sent as the joined strings built above.
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("ProvinceId", provices);
        ajaxParams.put("ProType", proTypes);
        ajaxParams.put("Contacts", contact);
        ajaxParams.put("ContactTel", tel);
        ajaxParams.put("WalkTypes", walkTypes);
        // Tons is sent empty. The joined power ids go in Powers below.
        ajaxParams.put("Tons", "");
        ajaxParams.put("Brands", brands);
        ajaxParams.put("BrandIds", brandIds);
        ajaxParams.put("Prices", prices);
        ajaxParams.put("Nums", nums);
        ajaxParams.put("PricesQTs", "");
        ajaxParams.put("NumsQTs", "");
        ajaxParams.put("DescQTs", "");
        // CreateUser is the logged-in user id taken from SHSApplication.
        ajaxParams.put("CreateUser", SHSApplication.getInstance().getUserId_2());
        ajaxParams.put("Status", "");
        ajaxParams.put("IsDel", "");
        ajaxParams.put("UseYears", years);
        ajaxParams.put("IsEnters", enters);
        // IsEnters and WalkTypes get the local empty strings initialised at the top of the method,
        // as no row sets them.
        ajaxParams.put("Hours", hours);
        ajaxParams.put("Powers", tons);
        ajaxParams.put("Equtypes", "");
        ajaxParams.put("Drivetypes", "");
        ajaxParams.put("Booms", "");
        ajaxParams.put("Kilometres", "");
        ajaxParams.put("Fills", "");
        ajaxParams.put("Hammermodels", "");
        // The request is asynchronous. Until a callback runs, the button stays non-clickable,
        // which keeps a second submit from starting.
        http.post(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Once the fragment is detached, the response is ignored and the button is left as
                // it is.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // The body must be a JSON object with a boolean success. A non-JSON body or a
                    // missing success field throws JSONException, which the catch below turns into
                    // a format-error toast.
                    JSONObject object = new JSONObject(t);
                    boolean success = object.getBoolean("success");
                    if (success) {
                        // On success the result screen opens with the values addNew copied into
                        // the fields. This fragment does not finish itself and leaves the button
                        // non-clickable.
                        Intent intent = new Intent(getActivity(), ToBuyHallSuccessActivity.class);
                        intent.putExtra("walkType", walkType_);
                        intent.putExtra("ton", ton_);
                        intent.putExtra("brand", brand_);
                        intent.putExtra("price", price_);
                        intent.putExtra("key", key_);
                        startActivity(intent);
                    } else {
                        // On rejection, the server's message field is shown as given and the user
                        // can submit again.
                        Toast toast = Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                        basicbutton.setClickable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast toast = Toast.makeText(getActivity(), "数据格式错误......", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    basicbutton.setClickable(true);
                }
            }

            // Network failure: if the fragment is still attached, a toast is shown and the button
            // is made clickable so the user can retry.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() == null) {
                    return;
                }
                Toast toast = Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                basicbutton.setClickable(true);
            }
        });
    }

}
