/*
 * Builds a purchase-request form for one product type. The form has a fixed first row and up to
 * two extra rows that the user can add and remove. Each row holds province, tonnage, usage-years,
 * hours, brand, price, quantity and two radio choices. When the view is created, five asynchronous
 * GET requests fill shared option lists and code-to-label maps, and each row's pickers open popups
 * over those collections. A picker writes the chosen label into a TextView's text and its code
 * into that view's tag. On submit, addNew reads the rows in field order line1, line2, line3,
 * validates them, joins their codes into comma- or hash-separated strings and posts them; success
 * opens a confirmation activity.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.VerificationUtil;
import com.evtanor.secondhandsinks.window.MyPopupWindow;
import com.evtanor.secondhandsinks.window.MySicWindowBrand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all form state in instance fields: the option collections at the top, and the row views,
 * add-row counter and per-submit snapshots declared at the bottom of the class.
 */
public class ToBuyWajiFragment extends BasicFragment {

    /**
     * Tonnage codes mapped to display labels, filled by getRangeValue. Keys come from each item's
     * Value and labels from its Text. The map is never cleared, so a reload only adds or
     * overwrites keys.
     */
    private Map<String, String> tons = new HashMap<String, String>();
    /**
     * Tonnage codes in server order, handed to the tonnage popup together with tons. Cleared
     * before each successful reload.
     */
    private ArrayList<String> tonlist = new ArrayList<String>();
    /**
     * Brand codes mapped to brand labels, filled by getBrandByProductTypeId from Value and Text.
     * Like the other maps here, it is never cleared.
     */
    private Map<String, String> brands = new HashMap<String, String>();
    /**
     * Brand codes in server order, given to the brand popup as its single option list.
     */
    private ArrayList<String> brandlist = new ArrayList<String>();
    /**
     * Province codes (codeid) mapped to names (cityname), both trimmed, filled by getProvinces.
     */
    private Map<String, String> provinces = new HashMap<String, String>();
    /**
     * Province codes in server order; cleared and refilled on each successful province load.
     */
    private ArrayList<String> provinceslist = new ArrayList<String>();
    /**
     * Usage-year codes mapped to labels, filled by getYear from the Year array.
     */
    private Map<String, String> year = new HashMap<String, String>();
    /**
     * Usage-year codes in server order for the usage-years popup.
     */
    private ArrayList<String> yearlist = new ArrayList<String>();
    /**
     * Hour codes mapped to labels, filled by getHour from the Hour array.
     */
    private Map<String, String> hour = new HashMap<String, String>();
    /**
     * Hour codes in server order for the hours popup.
     */
    private ArrayList<String> hourlist = new ArrayList<String>();
    /**
     * Inflates the form, prefills the contact fields, builds line1 with its pickers, wires the
     * add-row and submit controls, then starts the five option loads. The loads start after the
     * listeners are attached. A picker tapped before its response arrives opens over whatever its
     * list holds at that moment, which is empty on first display.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.to_buy_wajf, null);
        sv = (ScrollView) v.findViewById(R.id.sv);
        contacts = (EditText) v.findViewById(R.id.contant);
        contactTel = (EditText) v.findViewById(R.id.tel);
        // The contact prefill depends on the application's account kind. Null leaves both fields
        // blank, "0" uses the login name and login phone, and any other value uses the business
        // contact person and phone. The trim calls need the chosen getters to return non-null
        // strings.
        String comOrPer = SHSApplication.getInstance().getComOrPerson();
        if(comOrPer==null){
            contacts.setText("");
            contactTel.setText("");
        }else  if ("0".equals(comOrPer)) {
            contacts.setText(SHSApplication.getInstance().getName().trim());
            contactTel.setText(SHSApplication.getInstance().getTelLog().trim());
        } else {
            contacts.setText(SHSApplication.getInstance().getBusContactPer().trim());
            contactTel.setText(SHSApplication.getInstance().getBusContactTel().trim());
        }
        // linearLayout holds the rows. addline and its two TextViews are the add-row controls,
        // which are hidden once two extra rows exist and shown again after a delete.
        linearLayout = (LinearLayout) v.findViewById(R.id.brandlist);
        addline = (RelativeLayout) v.findViewById(R.id.addRel);
        addLineTv1 = (TextView) v.findViewById(R.id.addLineTv1);
        addLineTv = (TextView) v.findViewById(R.id.addLineTv);
        //初始default项
        if(SHSApplication.getInstance().MODEL.equals("SCH-N719")){
            line1 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_buy_wajf_item_new_1, null);
        }else{
            line1 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_buy_wajf_item_new, null);
        }
        // Each picker below follows one pattern. Tapping the RelativeLayout opens a popup
        // bottom-centred over R.id.main. Choosing an item copies the item's text and tag into a
        // TextView found inside the tapped layout, so that TextView must be a descendant of the
        // RelativeLayout.
        RelativeLayout provinceRel = (RelativeLayout) line1.findViewById(R.id.provinceRel);
        provinceRel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View anchorView) {
                // A new popup is built on every tap and is handed the province list and map as
                // they stand at that moment. It therefore shows whatever getProvinces has loaded
                // by then.
                final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "\u7701        \u4efd");//"省        份"
                menuZM.setList(provinceslist);
                menuZM.setItemList(provinces);
                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView,
                                            int position, long id) {
                        // Each popup item carries its label as text and its code as tag. The code
                        // is what addNew later reads back from the row.
                        TextView textView = (TextView) itemView.findViewById(R.id.textView);
                        final String text = textView.getText().toString();
                        final String value = textView.getTag().toString();
                        TextView tonTv = (TextView) anchorView.findViewById(R.id.province);
                        tonTv.setText(text);
                        tonTv.setTag(value);
                        menuZM.dismiss();
                    }
                });
                // getView() returns the inflated form once onCreateView has returned, which is the
                // case by the time a tap arrives. R.id.main is the anchor for bottom-centre
                // placement.
                menuZM.showAtLocation((View) getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Usage-years picker. The chosen code lands in tv_synx's tag, and addNew reads it as the
        // row's UseYears value.
        RelativeLayout yearRel=(RelativeLayout) line1.findViewById(R.id.yearRel);
        yearRel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View anchorView) {
                final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),null,"使用年限");
                menuZM.setList(yearlist);
                menuZM.setItemList(year);
                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView,
                                            int position, long id) {
                        TextView textView = (TextView) itemView.findViewById(R.id.textView);
                        final String text = textView.getText().toString();
                        final String value = textView.getTag().toString();
                        TextView tonTv = (TextView) anchorView.findViewById(R.id.tv_synx);
                        tonTv.setText(text);
                        tonTv.setTag(value);
                        menuZM.dismiss();
                    }
                });
                menuZM.showAtLocation((View) getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Hours picker. The chosen code lands in tv_hour's tag, and addNew sends it as the row's
        // Hours value.
        RelativeLayout hourRel=(RelativeLayout)line1.findViewById(R.id.hourRel);
        hourRel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View anchorView) {
                final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),null,"小时数");
                menuZM.setList(hourlist);
                menuZM.setItemList(hour);
                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView,
                                            int position, long id) {
                        TextView textView = (TextView) itemView.findViewById(R.id.textView);
                        final String text = textView.getText().toString();
                        final String value = textView.getTag().toString();
                        TextView tonTv = (TextView) anchorView.findViewById(R.id.tv_hour);
                        tonTv.setText(text);
                        tonTv.setTag(value);
                        menuZM.dismiss();
                    }
                });
                menuZM.showAtLocation((View) getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        // Tonnage picker. The chosen code lands in the ton view's tag, and addNew joins it into
        // Tons.
        RelativeLayout tonRel = (RelativeLayout) line1.findViewById(R.id.tonRel);
        tonRel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View anchorView) {
                final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "\u5428        \u4f4d");//吨位
                menuZM.setList(tonlist);
                menuZM.setItemList(tons);
                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView,
                                            int position, long id) {
                        TextView textView = (TextView) itemView.findViewById(R.id.textView);
                        final String text = textView.getText().toString();
                        final String value = textView.getTag().toString();
                        TextView tonTv = (TextView) anchorView.findViewById(R.id.ton);
                        tonTv.setText(text);
                        tonTv.setTag(value);
                        menuZM.dismiss();
                    }
                });
                menuZM.showAtLocation((View) getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        // Brand picker for line1. Unlike the other pickers, it passes this fragment and the row
        // code "0". showValue maps the codes "0", "1" and "2" to line1, line2 and line3, so these
        // codes identify which row a brand selection belongs to.
        RelativeLayout brandRel = (RelativeLayout) line1.findViewById(R.id.brandRel);
        brandRel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                final MySicWindowBrand popMenu = new MySicWindowBrand(getActivity(),
                        new ArrayList<String>(), ToBuyWajiFragment.this, "\u610f\u5411\u54c1\u724c", "0");//意向品牌
                // The brand popup takes parallel lists of option maps, option lists and titles.
                // Here each list has a single entry: one brand group titled by the string noted as
                // brand, backed by the shared brands map and brandlist.
                ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
                maplist.add(brands);
                List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
                arrlist.add(brandlist);
                List<String> titlelist = new ArrayList<String>();
                titlelist.add("\u54c1\u724c");//品牌
                popMenu.setArrlist(arrlist);
                popMenu.setMaplist(maplist);
                popMenu.setTitlelist(titlelist);
                popMenu.showAtLocation((View) getView().findViewById(R.id.main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        // line1 is added once, and no handler in this class removes it.
        linearLayout.addView(line1);
        // Resetting the optional rows and the counter means a freshly created view starts with
        // only line1, even if this fragment instance still holds row references from an earlier
        // view.
        line2 = null;
        line3 = null;
        addcount = 0;
        // The add control creates at most two extra rows. addcount counts the extra rows on screen
        // and stays within 0..2. The slot to fill is line2 if it is null, otherwise line3.
        final TextView addLine = (TextView) v.findViewById(R.id.add);
        addLine.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trace: from 0, a tap makes addcount 1 and fills line2. A second tap makes it 2,
                // fills line3 and hides the add controls below. At 2 the guard fails and a tap
                // changes nothing.
                if (addcount >= 0 && addcount <= 1) {
                    addcount++;
                    // Suppose line2 was deleted while line3 remains. This branch then re-creates
                    // line2 and appends it below line3, so the on-screen order can differ from the
                    // line1, line2, line3 order that addNew reads.
                    if (line2 == null) {
                        if(SHSApplication.getInstance().MODEL.equals("SCH-N719")){
                            line2 = (LinearLayout) getActivity().getLayoutInflater().inflate(
                                    R.layout.to_buy_wajf_item_del_new_1, null);
                        }else{
                            line2 = (LinearLayout) getActivity().getLayoutInflater().inflate(
                                    R.layout.to_buy_wajf_item_new_del, null);
                        }
                        // Deleting a row decrements addcount, detaches the view and nulls its
                        // field. Nulling the field frees the slot for the next add and makes
                        // addNew and showValue skip the row.
                        RelativeLayout rl_del = (RelativeLayout) line2.findViewById(R.id.rl_del);
                        rl_del.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addcount--;
                                linearLayout.removeView(line2);
                                line2 = null;
                                // addcount is at most 2 before a delete, so after the decrement
                                // this test always holds and the add controls reappear.
                                if (addcount <= 1) {
                                    addline.setVisibility(View.VISIBLE);
                                    addLineTv.setVisibility(View.VISIBLE);
                                    addLineTv1.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        // line2's pickers repeat line1's but write into line2's own province,
                        // tv_synx, tv_hour and ton views, so each row keeps its own selection in
                        // its own tags.
                        RelativeLayout provinceRel = (RelativeLayout) line2.findViewById(R.id.provinceRel);
                        provinceRel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View anchorView) {
                                final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "\u7701        \u4efd");//"省        份"
                                menuZM.setList(provinceslist);
                                menuZM.setItemList(provinces);
                                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View itemView,
                                                            int position, long id) {
                                        TextView textView = (TextView) itemView.findViewById(R.id.textView);
                                        final String text = textView.getText().toString();
                                        final String value = textView.getTag().toString();
                                        TextView tonTv = (TextView) anchorView.findViewById(R.id.province);
                                        tonTv.setText(text);
                                        tonTv.setTag(value);
                                        menuZM.dismiss();
                                    }
                                });
                                menuZM.showAtLocation((View) getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }
                        });
                        RelativeLayout yearRel=(RelativeLayout) line2.findViewById(R.id.yearRel);
                        yearRel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View anchorView) {
                                final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),null,"使用年限");
                                menuZM.setList(yearlist);
                                menuZM.setItemList(year);
                                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View itemView,
                                                            int position, long id) {
                                        TextView textView = (TextView) itemView.findViewById(R.id.textView);
                                        final String text = textView.getText().toString();
                                        final String value = textView.getTag().toString();
                                        TextView tonTv = (TextView) anchorView.findViewById(R.id.tv_synx);
                                        tonTv.setText(text);
                                        tonTv.setTag(value);
                                        menuZM.dismiss();
                                    }
                                });
                                menuZM.showAtLocation((View) getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }
                        });
                        RelativeLayout hourRel=(RelativeLayout)line2.findViewById(R.id.hourRel);
                        hourRel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View anchorView) {
                                final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),null,"小时数");
                                menuZM.setList(hourlist);
                                menuZM.setItemList(hour);
                                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View itemView,
                                                            int position, long id) {
                                        TextView textView = (TextView) itemView.findViewById(R.id.textView);
                                        final String text = textView.getText().toString();
                                        final String value = textView.getTag().toString();
                                        TextView tonTv = (TextView) anchorView.findViewById(R.id.tv_hour);
                                        tonTv.setText(text);
                                        tonTv.setTag(value);
                                        menuZM.dismiss();
                                    }
                                });
                                menuZM.showAtLocation((View) getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }
                        });

                        RelativeLayout tonRel = (RelativeLayout) line2.findViewById(R.id.tonRel);
                        tonRel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View anchorView) {
                                final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "\u5428        \u4f4d");//吨位
                                menuZM.setList(tonlist);
                                menuZM.setItemList(tons);
                                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View itemView,
                                                            int position, long id) {
                                        TextView textView = (TextView) itemView.findViewById(R.id.textView);
                                        final String text = textView.getText().toString();
                                        final String value = textView.getTag().toString();
                                        TextView tonTv = (TextView) anchorView.findViewById(R.id.ton);
                                        tonTv.setText(text);
                                        tonTv.setTag(value);
                                        menuZM.dismiss();
                                    }
                                });
                                menuZM.showAtLocation((View) getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }
                        });

                        RelativeLayout brandRel = (RelativeLayout) line2.findViewById(R.id.brandRel);
                        brandRel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                final MySicWindowBrand popMenu = new MySicWindowBrand(getActivity(),
                                        new ArrayList<String>(), ToBuyWajiFragment.this, "\u610f\u5411\u54c1\u724c", "1");//意向品牌
                                ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
                                maplist.add(brands);
                                List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
                                arrlist.add(brandlist);
                                List<String> titlelist = new ArrayList<String>();
                                titlelist.add("\u54c1\u724c");//品牌
                                popMenu.setArrlist(arrlist);
                                popMenu.setMaplist(maplist);
                                popMenu.setTitlelist(titlelist);
                                popMenu.showAtLocation((View) getView().findViewById(R.id.main),
                                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }
                        });
                        // The row is appended before the scroll is posted, so it is already part
                        // of the list when the posted code runs.
                        linearLayout.addView(line2);
                        // Posting puts the scroll on the UI thread's queue, so it runs after this
                        // handler returns and the new row has measured sizes. The offset is the
                        // list's measured height minus the row's. For example, a 900 px list with
                        // a 300 px new row gives scrollTo(0, 600), the row's top edge.
                        sv.post(new Runnable() {
                            public void run() {
                                sv.scrollTo(0, linearLayout.getMeasuredHeight() - line2.getMeasuredHeight());
                            }
                        });
                    } else if (line3 == null) {
                        // Second extra row. It is used when line2 is already present and is built
                        // the same way as line2, with its own delete handler and row code "2".
                        if(SHSApplication.getInstance().MODEL.equals("SCH-N719")){
                            line3 = (LinearLayout) getActivity().getLayoutInflater().inflate(
                                    R.layout.to_buy_wajf_item_del_new_1, null);
                        }else{
                            line3 = (LinearLayout) getActivity().getLayoutInflater().inflate(
                                    R.layout.to_buy_wajf_item_new_del, null);
                        }
                        RelativeLayout rl_del = (RelativeLayout) line3.findViewById(R.id.rl_del);
                        // Deleting line3 leaves line2 in place, so the next add re-creates line3
                        // in the same slot.
                        rl_del.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addcount--;
                                linearLayout.removeView(line3);
                                line3 = null;
                                if (addcount <= 1) {
                                    addline.setVisibility(View.VISIBLE);
                                    addLineTv.setVisibility(View.VISIBLE);
                                    addLineTv1.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        RelativeLayout provinceRel = (RelativeLayout) line3.findViewById(R.id.provinceRel);
                        provinceRel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View anchorView) {
                                final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "\u7701        \u4efd");//"省        份"
                                menuZM.setList(provinceslist);
                                menuZM.setItemList(provinces);
                                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View itemView,
                                                            int position, long id) {
                                        TextView textView = (TextView) itemView.findViewById(R.id.textView);
                                        final String text = textView.getText().toString();
                                        final String value = textView.getTag().toString();
                                        TextView tonTv = (TextView) anchorView.findViewById(R.id.province);
                                        tonTv.setText(text);
                                        tonTv.setTag(value);
                                        menuZM.dismiss();
                                    }
                                });
                                menuZM.showAtLocation((View) getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }
                        });
                        RelativeLayout yearRel=(RelativeLayout) line3.findViewById(R.id.yearRel);
                        yearRel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View anchorView) {
                                final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),null,"使用年限");
                                menuZM.setList(yearlist);
                                menuZM.setItemList(year);
                                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View itemView,
                                                            int position, long id) {
                                        TextView textView = (TextView) itemView.findViewById(R.id.textView);
                                        final String text = textView.getText().toString();
                                        final String value = textView.getTag().toString();
                                        TextView tonTv = (TextView) anchorView.findViewById(R.id.tv_synx);
                                        tonTv.setText(text);
                                        tonTv.setTag(value);
                                        menuZM.dismiss();
                                    }
                                });
                                menuZM.showAtLocation((View) getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }
                        });
                        RelativeLayout hourRel=(RelativeLayout)line3.findViewById(R.id.hourRel);
                        hourRel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View anchorView) {
                                final MyPopupWindow menuZM = new MyPopupWindow(getActivity(),null,"小时数");
                                menuZM.setList(hourlist);
                                menuZM.setItemList(hour);
                                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View itemView,
                                                            int position, long id) {
                                        TextView textView = (TextView) itemView.findViewById(R.id.textView);
                                        final String text = textView.getText().toString();
                                        final String value = textView.getTag().toString();
                                        TextView tonTv = (TextView) anchorView.findViewById(R.id.tv_hour);
                                        tonTv.setText(text);
                                        tonTv.setTag(value);
                                        menuZM.dismiss();
                                    }
                                });
                                menuZM.showAtLocation((View) getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }
                        });

                        RelativeLayout tonRel = (RelativeLayout) line3.findViewById(R.id.tonRel);
                        tonRel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View anchorView) {
                                final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "\u5428        \u4f4d");//吨位
                                menuZM.setList(tonlist);
                                menuZM.setItemList(tons);
                                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View itemView,
                                                            int position, long id) {
                                        TextView textView = (TextView) itemView.findViewById(R.id.textView);
                                        final String text = textView.getText().toString();
                                        final String value = textView.getTag().toString();
                                        TextView tonTv = (TextView) anchorView.findViewById(R.id.ton);
                                        tonTv.setText(text);
                                        tonTv.setTag(value);
                                        menuZM.dismiss();
                                    }
                                });
                                menuZM.showAtLocation((View) getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }
                        });

                        RelativeLayout brandRel = (RelativeLayout) line3.findViewById(R.id.brandRel);
                        brandRel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                final MySicWindowBrand popMenu = new MySicWindowBrand(getActivity(),
                                        new ArrayList<String>(), ToBuyWajiFragment.this, "\u610f\u5411\u54c1\u724c", "2");//意向品牌
                                ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
                                maplist.add(brands);
                                List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
                                arrlist.add(brandlist);
                                List<String> titlelist = new ArrayList<String>();
                                titlelist.add("\u54c1\u724c");//品牌
                                popMenu.setArrlist(arrlist);
                                popMenu.setMaplist(maplist);
                                popMenu.setTitlelist(titlelist);
                                popMenu.showAtLocation((View) getView().findViewById(R.id.main),
                                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }
                        });

                        linearLayout.addView(line3);
                        // Same deferred scroll as for line2, measured against line3.
                        sv.post(new Runnable() {
                            public void run() {
                                sv.scrollTo(0, linearLayout.getMeasuredHeight() - line3.getMeasuredHeight());
                            }
                        });
                    }
                }
                // This check runs after every tap, including the tap that reaches 2, so the add
                // controls disappear as soon as both extra rows exist.
                if (addcount > 1) {
                    addline.setVisibility(View.GONE);
                    addLineTv.setVisibility(View.GONE);
                    addLineTv1.setVisibility(View.GONE);
                }
            }
        });
        basicbutton = (Button) v.findViewById(R.id.basicbutton);
        basicbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                        // The button is made unclickable before addNew, so repeated taps cannot
                        // post twice. Every validation failure and failed response in addNew makes
                        // it clickable again, while a successful post leaves it disabled as the
                        // success screen opens.
                        basicbutton.setClickable(false);
                        addNew();//参数上传到服务端
            }

        });
        // All five loads start together and may finish in any order. Each one writes only its own
        // list and map, so their completion order does not affect the result.
        getBrandByProductTypeId();// 品牌
        getRangeValue();// 吨位
        getProvinces();// 省份
        getYear();
        getHour();
        return v;
    }
    /**
     * Loads brand options for proType. On a true success flag, the list is rebuilt in server order
     * and each Value is mapped to its Text. A false flag or an unparsable body leaves the previous
     * options in place with no message.
     */
    private void getBrandByProductTypeId() {
        String url = "https://www.trade-portal.example/api/Product/GetBrandByProType";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId", proType);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        JSONArray data = object.getJSONArray("data");
                        // Only the list is cleared, so keys from an earlier load may remain in
                        // brands.
                        brandlist.clear();
                        for (int i = 0; i < data.length(); i++) {
                            brandlist.add(data.getJSONObject(i).getString("Value"));
                            brands.put(data.getJSONObject(i).getString("Value"), data.getJSONObject(i).getString("Text"));
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Showing a toast needs an attached activity, so a failure that arrives after the
                // fragment is detached is dropped silently.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38......", Toast.LENGTH_SHORT).show();//网络异常
            }
        });
    }
    /**
     * Loads tonnage options from data.Ton, using the same endpoint and proTypeId as getYear and
     * getHour. A false success flag shows the toast noted as server error, and a parse failure
     * shows the one noted as data error. In both cases the previous options are kept.
     */
    private void getRangeValue() {
        String url = "https://www.trade-portal.example/api/Product/GetRangeValue";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId", proType);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Returns before any toast can be built when the fragment is no longer attached.
                if (getActivity() == null) return;
                try {
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        // Each item needs Value and Text strings. A missing key throws
                        // JSONException partway through the loop, leaving only the entries added
                        // after the clear and before the bad item.
                        JSONArray Ton = object.getJSONObject("data").getJSONArray("Ton");
                        tonlist.clear();
                        for (int i = 0; i < Ton.length(); i++) {
                            tonlist.add(Ton.getJSONObject(i).getString("Value"));
                            tons.put(Ton.getJSONObject(i).getString("Value"), Ton.getJSONObject(i).getString("Text"));
                        }
                    } else {
                        Toast.makeText(getActivity(), "\u670d\u52a1\u7aef\u5f02\u5e38......",//服务端异常
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "\u6570\u636e\u5f02\u5e38......", Toast.LENGTH_SHORT).show();//数据异常
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38......", Toast.LENGTH_SHORT).show();//网络异常
            }
        });
    }

    /**
     * Loads province options with parentId "0", parsing through JsonChangeTools rather than
     * org.json. Keys are codeid and labels are cityname, both trimmed before use.
     */
    private void getProvinces() {
        String url = "https://www.trade-portal.example/api/Pcc/GetAreaListByParentId";
        AjaxParams params = new AjaxParams();
        params.put("parentId", "0");
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                // success is compared with Boolean true, so it matches only when JsonChangeTools
                // yields a Boolean. A string value "true" would take the else branch and show the
                // server message.
                if (resultsuccess.get("success").equals(true)) {
                    // The data value is turned back into text and re-parsed as a list of maps, one
                    // per area.
                    List<Map<String, Object>> shenlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    provinceslist.clear();
                    for (int i = 0; i < shenlist.size(); i++) {
                        provinceslist.add(shenlist.get(i).get("codeid").toString().trim());
                        provinces.put(shenlist.get(i).get("codeid").toString().trim(), shenlist.get(i).get("cityname").toString().trim());
                    }
                } else {
                    // On a false flag, the server's own message text is shown.
                    Toast.makeText(getActivity(), resultsuccess.get("message").toString(),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38...", Toast.LENGTH_SHORT).show();//网络异常
            }
        });
    }


    /**
     * Loads usage-year options from data.Year, using the same response shape and error toasts as
     * getRangeValue.
     */
    private void getYear() {
        String url = "https://www.trade-portal.example/api/Product/GetRangeValue";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId", proType);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                try {
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        JSONArray Year = object.getJSONObject("data").getJSONArray("Year");
                        yearlist.clear();
                        for (int i = 0; i < Year.length(); i++) {
                            yearlist.add(Year.getJSONObject(i).getString("Value"));
                            year.put(Year.getJSONObject(i).getString("Value"), Year.getJSONObject(i).getString("Text"));
                        }
                    } else {
                        Toast.makeText(getActivity(), "\u670d\u52a1\u7aef\u5f02\u5e38......",//服务端异常
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "\u6570\u636e\u5f02\u5e38......", Toast.LENGTH_SHORT).show();//数据异常
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38......", Toast.LENGTH_SHORT).show();//网络异常
            }
        });
    }

    /**
     * Loads hour options from data.Hour into hourlist and hour. Error handling matches
     * getRangeValue.
     */
    private void getHour() {
        String url = "https://www.trade-portal.example/api/Product/GetRangeValue";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId", proType);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                try {
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        JSONArray Hour = object.getJSONObject("data").getJSONArray("Hour");
                        hourlist.clear();
                        for (int i = 0; i < Hour.length(); i++) {
                            hourlist.add(Hour.getJSONObject(i).getString("Value"));
                            hour.put(Hour.getJSONObject(i).getString("Value"), Hour.getJSONObject(i).getString("Text"));
                        }
                    } else {
                        Toast.makeText(getActivity(), "\u670d\u52a1\u7aef\u5f02\u5e38......",//服务端异常
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "\u6570\u636e\u5f02\u5e38......", Toast.LENGTH_SHORT).show();//数据异常
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38......", Toast.LENGTH_SHORT).show();//网络异常
            }
        });

    }

    /**
     * Writes a brand selection into a row. Type "0", "1" or "2" picks line1, line2 or line3, and
     * any other type leaves every row unchanged. The row's brand0 text receives the labels and its
     * tag receives the codes.
     */
    public void showValue(String type, ArrayList<String> boxvallist,
                          ArrayList<String> boxtextlist) {
        TextView tv = null;
        if ("0".equals(type)) {
            tv = (TextView) line1.findViewById(R.id.brand0);
        } else if ("1".equals(type)) {
            tv = (TextView) line2.findViewById(R.id.brand0);
        } else if ("2".equals(type)) {
            tv = (TextView) line3.findViewById(R.id.brand0);
        }
        if (tv != null) {
            // Arrays.toString gives "[A, B]" and the substring drops the brackets, so labels A and
            // B become "A, B". An empty list gives "[]" and thus "", which addNew treats as no
            // brand chosen.
            tv.setText(Arrays.toString(boxtextlist.toArray()).substring(1,
                    Arrays.toString(boxtextlist.toArray()).length() - 1));
            // Codes use the same format, so codes 3 and 5 become the tag "3, 5". addNew sends this
            // tag as the row's part of BrandIds.
            tv.setTag(Arrays.toString(boxvallist.toArray()).substring(1,
                    Arrays.toString(boxvallist.toArray()).length() - 1));
        }
    }

    /**
     * Reads line1, line2 and line3 in that order, skipping null rows, and appends each row's value
     * to one string per field. Most fields are joined with ",", but brands and brand ids use "#"
     * because one row's brand value already contains ", " from showValue. Example: ids "3, 5" on
     * line1 and "7" on line2 give BrandIds "3, 5#7", while tons "a" and "b" give "a,b". The first
     * empty value stops the submission with a toast.
     */
    private void addNew() {
        String url = "https://www.trade-portal.example/api/BuyNew/AddNew";

        // Empty accumulators. Later rows add their separator before their value, so the first
        // value has no leading separator.
        String provices = "";
        String walkTypes = "";
        String enters = "";
        String tons = "";
        String brandIds = "";
        String brands = "";
        String years = "";
        String hours = "";
        String prices = "";
        String nums = "";
        // line1 is read without a separator; it is set in onCreateView before any submit can
        // happen.
        if (line1 != null) {
            RadioGroup group = (RadioGroup) line1.findViewById(R.id.checkbox);
            int id = group.getCheckedRadioButtonId();
            // The walk type is the tag of the checked radio button, so the row layout must start
            // with a checked button that carries a tag. The same holds for checkbox_yz below,
            // whose tag becomes the row's IsEnters value.
            String walkType1 = line1.findViewById(id).getTag().toString();
            walkTypes += walkType1;
            // The underscore fields are snapshots updated as each row is read. Only the values
            // present after the last row read reach the success screen.
            walkType_ = walkTypes;
            RadioGroup group_yz = (RadioGroup) line1.findViewById(R.id.checkbox_yz);
            int id_yz = group_yz.getCheckedRadioButtonId();
            String enters1 = line1.findViewById(id_yz).getTag().toString();
            enters += enters1;
            enters_ = enters;

            // Picker results are read from tags, which hold the codes chosen in the popups, while
            // the text holds the labels. An untouched picker needs a non-null empty tag from the
            // layout for the empty check below to report it.
            TextView provice = (TextView) line1.findViewById(R.id.province);
            String provice1 = provice.getTag().toString();
            provices += provice1;
            // An empty tag means no province was picked. The toast asks for one, the button is
            // re-enabled and nothing is sent.
            if (provice1.isEmpty() || provice1.isEmpty()) {
                Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u7701\u4efd\uff01", Toast.LENGTH_SHORT).show();//请选择省份！
                basicbutton.setClickable(true);
                return;
            }
            // Same rule for tonnage: an empty tag stops the submit before price and the later
            // fields are read.
            TextView ton = (TextView) line1.findViewById(R.id.ton);
            String ton1 = ton.getTag().toString();
            tons += ton1;
            ton_ = tons;
            if (ton1.isEmpty() || ton1.isEmpty()) {
                Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u5428\u4f4d\uff01", Toast.LENGTH_SHORT).show();//请选择吨位！
                basicbutton.setClickable(true);
                return;
            }
            // Price and quantity are raw EditText text; only emptiness is checked, not the number
            // format.
            EditText price = (EditText) line1.findViewById(R.id.price);
            String price1 = price.getText().toString();
            prices += price1;
            price_ = prices;
            if (price1.isEmpty()) {
                Toast.makeText(getActivity(), "\u8bf7\u8f93\u5165\u51fa\u4ef7\uff01", Toast.LENGTH_SHORT).show();//请输入出价！
                basicbutton.setClickable(true);
                return;
            }
            // Brand text and tag both come from showValue, and either being empty counts as no
            // brand chosen.
            TextView brand = (TextView) line1.findViewById(R.id.brand0);
            String brandid1 = brand.getTag().toString();
            String brand1 = brand.getText().toString();
            brands += brand1;
            brandIds += brandid1;
            brand_ = brandIds;
            if (brand1.isEmpty() || brandid1.isEmpty()) {
                Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u610f\u5411\u54c1\u724c\uff01", Toast.LENGTH_SHORT).show();//请选择意向品牌！
                basicbutton.setClickable(true);
                return;
            }
            // Quantity is read only after the brand passed, following the same empty-text rule as
            // price.
            EditText num = (EditText) line1.findViewById(R.id.num);
            String num1 = num.getText().toString();
            nums += num1;
            if (num1.isEmpty()) {
                Toast.makeText(getActivity(), "\u8bf7\u8f93\u5165\u6570\u91cf\uff01", Toast.LENGTH_SHORT).show();//请输入数量！
                basicbutton.setClickable(true);
                return;
            }
            // Usage years are read from tv_synx's tag, which the usage-years picker fills.
            TextView year=(TextView)line1.findViewById(R.id.tv_synx);
            String year1=year.getTag().toString();
            years +=year1;
            year_ = years;
            if(year1.isEmpty()||year1.isEmpty()){
                Toast.makeText(getActivity(), "请选择使用年限！", Toast.LENGTH_SHORT).show();//请选择使用年限！
                basicbutton.setClickable(true);
                return;
            }
            // Hours are read from tv_hour's tag; this is the last check for line1.
            TextView hour=(TextView)line1.findViewById(R.id.tv_hour);
            String hour1=hour.getTag().toString();
            hours += hour1;
            hour_ = hours;
            if(hour1.isEmpty() || hour1.isEmpty()){
                Toast.makeText(getActivity(), "请选择小时数！", Toast.LENGTH_SHORT).show();//请选择小时数！
                basicbutton.setClickable(true);
                return;
            }
        }

        // line2 and line3 repeat line1's reads with a leading separator. Rows are read by field,
        // not by screen position. If line2 was deleted while line3 is present, the strings hold
        // two items, taken from line1 and line3.
        if (line2 != null) {
            TextView provice = (TextView) line2.findViewById(R.id.province);
            String provice2 = provice.getTag().toString();
            provices += ("," + provice2);
            if (provice2.isEmpty() || provice2.isEmpty()) {
                Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u7701\u4efd\uff01", Toast.LENGTH_SHORT).show();//请选择省份！
                basicbutton.setClickable(true);
                return;
            }
            // Here the province is validated before the radio groups are read, unlike line1. The
            // collected values are the same; only the point where a failure stops differs.
            RadioGroup group = (RadioGroup) line2.findViewById(R.id.checkbox);
            int id = group.getCheckedRadioButtonId();
            String walkType2 = line2.findViewById(id).getTag().toString();
            walkTypes += ("," + walkType2);
            walkType_ = walkTypes;
            RadioGroup group_yz = (RadioGroup) line2.findViewById(R.id.checkbox_yz);
            int id_yz = group_yz.getCheckedRadioButtonId();
            String enters2 = line2.findViewById(id_yz).getTag().toString();
            enters += ("," + enters2);
            enters_ = enters;
            TextView ton = (TextView) line2.findViewById(R.id.ton);
            String ton2 = ton.getTag().toString();
            tons += ("," + ton2);
            ton_ = tons;
            if (ton2.isEmpty() || ton2.isEmpty()) {
                Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u5428\u4f4d\uff01", Toast.LENGTH_SHORT).show();//请选择吨位！
                basicbutton.setClickable(true);
                return;
            }
            EditText price = (EditText) line2.findViewById(R.id.price);
            String price2 = price.getText().toString();
            prices += ("," + price2);
            price_ = prices;
            if (price2.isEmpty()) {
                Toast.makeText(getActivity(), "\u8bf7\u8f93\u5165\u51fa\u4ef7\uff01", Toast.LENGTH_SHORT).show();//请输入出价！
                basicbutton.setClickable(true);
                return;
            }
            TextView brand = (TextView) line2.findViewById(R.id.brand0);
            String brandid2 = brand.getTag().toString();
            String brand2 = brand.getText().toString();
            // "#" separates the rows' brand values, because a comma would run into the ", "
            // already inside a multi-brand text or tag.
            brands += ("#" + brand2);
            brandIds += ("#" + brandid2);
            brand_ = brandIds;
            if (brand2.isEmpty() || brandid2.isEmpty()) {
                Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u610f\u5411\u54c1\u724c\uff01", Toast.LENGTH_SHORT).show();//请选择意向品牌！
                basicbutton.setClickable(true);
                return;
            }
            EditText num = (EditText) line2.findViewById(R.id.num);
            String num2 = num.getText().toString();
            nums += ("," + num2);
            if (num2.isEmpty()) {
                Toast.makeText(getActivity(), "\u8bf7\u8f93\u5165\u6570\u91cf\uff01", Toast.LENGTH_SHORT).show();//请输入数量！
                basicbutton.setClickable(true);
                return;
            }
            TextView year=(TextView)line2.findViewById(R.id.tv_synx);
            String year2=year.getTag().toString();
            years += ("," + year2);
            year_ = years;
            if(year2.isEmpty()||year2.isEmpty()){
                Toast.makeText(getActivity(), "请选择使用年限！", Toast.LENGTH_SHORT).show();//请选择使用年限！
                basicbutton.setClickable(true);
                return;
            }
            TextView hour=(TextView)line2.findViewById(R.id.tv_hour);
            String hour2=hour.getTag().toString();
            hours += ("," + hour2);
            hour_ = hours;
            if(hour2.isEmpty() || hour2.isEmpty()){
                Toast.makeText(getActivity(), "请选择小时数！", Toast.LENGTH_SHORT).show();//请选择小时数！
                basicbutton.setClickable(true);
                return;
            }
        }

        // line3 is read the same way as line2 and appends after it, so a full form yields
        // three-item strings.
        if (line3 != null) {

            // The walk-type group's checked id is taken before the province check and used after
            // it.
            RadioGroup group = (RadioGroup) line3.findViewById(R.id.checkbox);
            int id = group.getCheckedRadioButtonId();

            TextView provice = (TextView) line3.findViewById(R.id.province);
            String provice3 = provice.getTag().toString();
            provices += ("," + provice3);
            if (provice3.isEmpty() || provice3.isEmpty()) {
                Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u7701\u4efd\uff01", Toast.LENGTH_SHORT).show();//请选择省份！
                basicbutton.setClickable(true);
                return;
            }

            String walkType3 = line3.findViewById(id).getTag().toString();
            walkTypes += ("," + walkType3);
            walkType_ = walkTypes;

            RadioGroup group_yz = (RadioGroup) line3.findViewById(R.id.checkbox_yz);
            int id_yz = group_yz.getCheckedRadioButtonId();
            String enters3 = line3.findViewById(id_yz).getTag().toString();
            enters += ("," + enters3);
            enters_ = enters;


            TextView ton = (TextView) line3.findViewById(R.id.ton);
            String ton3 = ton.getTag().toString();
            tons += ("," + ton3);
            ton_ = tons;

            if (ton3.isEmpty() || ton3.isEmpty()) {
                Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u5428\u4f4d\uff01", Toast.LENGTH_SHORT).show();//请选择吨位！
                basicbutton.setClickable(true);
                return;
            }

            EditText price = (EditText) line3.findViewById(R.id.price);
            String price3 = price.getText().toString();
            prices += ("," + price3);
            price_ = prices;
            if (price3.isEmpty()) {
                Toast.makeText(getActivity(), "\u8bf7\u8f93\u5165\u51fa\u4ef7\uff01", Toast.LENGTH_SHORT).show();//请输入出价！
                basicbutton.setClickable(true);
                return;
            }

            TextView brand = (TextView) line3.findViewById(R.id.brand0);
            String brandid3 = brand.getTag().toString();
            String brand3 = brand.getText().toString();
            brands += ("#" + brand3);
            brandIds += ("#" + brandid3);
            brand_ = brandIds;

            if (brand3.isEmpty() || brandid3.isEmpty()) {
                Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u610f\u5411\u54c1\u724c\uff01", Toast.LENGTH_SHORT).show();//请选择意向品牌！
                basicbutton.setClickable(true);
                return;
            }

            EditText num = (EditText) line3.findViewById(R.id.num);
            String num3 = num.getText().toString();
            nums += ("," + num3);
            if (num3.isEmpty()) {
                Toast.makeText(getActivity(), "\u8bf7\u8f93\u5165\u6570\u91cf\uff01", Toast.LENGTH_SHORT).show();//请输入数量！
                basicbutton.setClickable(true);
                return;
            }
            TextView year=(TextView)line3.findViewById(R.id.tv_synx);
            String year3=year.getTag().toString();
            years += ("," + year3);
            year_ = years;
            if(year3.isEmpty()||year3.isEmpty()){
                Toast.makeText(getActivity(), "请选择使用年限！", Toast.LENGTH_SHORT).show();//请选择使用年限！
                basicbutton.setClickable(true);
                return;
            }
            TextView hour=(TextView)line3.findViewById(R.id.tv_hour);
            String hour3=hour.getTag().toString();
            hours += ("," + hour3);
            hour_ = hours;
            if(hour3.isEmpty() || hour3.isEmpty()){
                Toast.makeText(getActivity(), "请选择小时数！", Toast.LENGTH_SHORT).show();//请选择小时数！
                basicbutton.setClickable(true);
                return;
            }
        }


        // These checks run only after every present row has passed. line1 always contributes a
        // province, walk type and tonnage when present, so these tests fire only when line1 is
        // absent.
        if (provices.isEmpty()) {
            Toast.makeText(getActivity(), "请选择省份！", Toast.LENGTH_SHORT).show();//请选择省份！
            basicbutton.setClickable(true);
        } else if (walkTypes.isEmpty()) {
            Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u6b63\u786e\u7684\u884c\u8d70\u65b9\u5f0f\uff01", Toast.LENGTH_SHORT).show();//请选择正确的行走方式！
            basicbutton.setClickable(true);
        } else if (tons.isEmpty()) {
            Toast.makeText(getActivity(), "\u8bf7\u9009\u62e9\u6b63\u786e\u7684\u5428\u4f4d\uff01", Toast.LENGTH_SHORT).show();//请选择正确的吨位！
            basicbutton.setClickable(true);
        } else {
            // The contact name is trimmed, so a name made only of spaces counts as empty.
            String contact = contacts.getText().toString().trim();
            if (contact.isEmpty()) {
                Toast.makeText(getActivity(), "\u8bf7\u8f93\u5165\u8054\u7cfb\u4eba\u540d\u79f0\uff01", Toast.LENGTH_SHORT).show();//请输入联系人名称！
                basicbutton.setClickable(true);
            } else {
                String tel = contactTel.getText().toString().trim();
                // The phone must be non-empty, at least 11 characters long and accepted by
                // VerificationUtil.checkMobile. The length test runs first, so a 10-character
                // entry is rejected without calling checkMobile.
                if (tel.isEmpty() || tel.length() < 11 || !VerificationUtil.checkMobile(tel)) {
                    Toast.makeText(getActivity(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8054\u7cfb\u65b9\u5f0f\uff01", Toast.LENGTH_SHORT).show();//请输入正确的联系方式！
                    basicbutton.setClickable(true);
                } else {
                    // Logs the joined province codes at error level under the tag ProvinceId.
                    Log.e("ProvinceId", provices);
                    // Each accumulated string goes into one POST field. years, enters and hours
                    // are sent as UseYears, IsEnters and Hours.
                    AjaxParams ajaxParams = new AjaxParams();
                    ajaxParams.put("ProvinceId", provices);
                    ajaxParams.put("ProType", proType);
                    ajaxParams.put("Contacts", contact);
                    ajaxParams.put("ContactTel", tel);
                    ajaxParams.put("WalkTypes", walkTypes);
                    ajaxParams.put("Tons", tons);
                    ajaxParams.put("Brands", brands);
                    ajaxParams.put("BrandIds", brandIds);
                    ajaxParams.put("Prices", prices);
                    ajaxParams.put("Nums", nums);
                    // PricesQTs, NumsQTs, DescQTs, Status and IsDel are always sent as empty
                    // strings from this form.
                    ajaxParams.put("PricesQTs", "");
                    ajaxParams.put("NumsQTs", "");
                    ajaxParams.put("DescQTs", "");
                    // CreateUser is taken from the application's getUserId_2.
                    ajaxParams.put("CreateUser", SHSApplication.getInstance().getUserId_2());
                    ajaxParams.put("Status", "");
                    ajaxParams.put("IsDel", "");
                    ajaxParams.put("UseYears",years);
                    ajaxParams.put("IsEnters",enters);
                    ajaxParams.put("Hours",hours);
                    http.post(url, ajaxParams, new AjaxCallBack<String>() {
                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            // A response that arrives after the fragment is detached is ignored,
                            // and the button is not touched.
                            if (getActivity() == null) return;
                            try {
                                JSONObject object = new JSONObject(t);
                                // On a true success flag, the confirmation activity is started
                                // with the snapshots of walk type, tonnage, brand ids and price,
                                // plus key_. The button stays disabled on this path.
                                if (object.getBoolean("success")) {
                                    Intent intent = new Intent(getActivity(), ToBuyHallSuccessActivity.class);
                                    intent.putExtra("walkType", walkType_);
                                    intent.putExtra("ton", ton_);
                                    intent.putExtra("brand", brand_);
                                    intent.putExtra("price", price_);
                                    intent.putExtra("key", key_);
                                    startActivity(intent);
                                } else {
                                    // A false flag shows the server's message and makes the button
                                    // clickable so the user can retry.
                                    Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                                    basicbutton.setClickable(true);
                                }
                            } catch (JSONException e) {
                                // An unparsable reply shows the toast noted as data format error
                                // and re-enables the button.
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "\u6570\u636e\u683c\u5f0f\u9519\u8bef......", Toast.LENGTH_SHORT).show();//数据格式错误......
                                basicbutton.setClickable(true);
                            }
                        }

                        // After a network failure the button is re-enabled only while the fragment
                        // is attached; a detached fragment returns before that step.
                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            if (getActivity() == null) return;
                            Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38......", Toast.LENGTH_SHORT).show();//网络异常
                            basicbutton.setClickable(true);
                        }
                    });
                }
            }
        }
    }

    /**
     * Snapshot fields filled by addNew while it reads the rows. walkType_, ton_, brand_ and price_
     * hold the joined strings passed to the success activity.
     */
    private String walkType_;
    private String ton_;
    private String brand_;
    private String price_;
    private String year_;
    private String hour_;
    /**
     * key_ stays empty in this class and is passed as the key extra.
     */
    private String key_ = "";
    private String enters_ = "";
    private ScrollView sv;
    private EditText contacts;
    private EditText contactTel;
    /**
     * proType is sent as proTypeId by the brand, tonnage, year and hour loads and as ProType on
     * submit, so the options and the posted request refer to the same product type.
     */
    private String proType = "27";
    private LinearLayout linearLayout;
    private RelativeLayout addline;
    private TextView addLineTv, addLineTv1;
    /**
     * line1 is the fixed row. line2 and line3 are null whenever that extra row is absent, and
     * addNew and showValue use these fields to find rows.
     */
    private LinearLayout line1;
    private LinearLayout line2;
    private LinearLayout line3;
    private Button basicbutton;
    /**
     * Number of extra rows currently on screen, 0 to 2. Each add increments it and each delete
     * decrements it.
     */
    private int addcount;

}
