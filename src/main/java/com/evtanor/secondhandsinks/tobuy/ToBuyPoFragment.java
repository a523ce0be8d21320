/*
 * Builds a purchase-request form for product type "30" and posts it with contact details to the
 * server. The form has one fixed row and up to two removable rows. Each row collects province,
 * model, price, intended brands, quantity, years of use, method and hours. onCreateView wires
 * every row's selectors to popups fed by shared id lists and id-to-label maps, and starts
 * getBrandByTypeId to fill them. A picked item leaves its label as text and its id as the tag on
 * the row's TextView, and brand picks come back through showValue. On submit, addNew reads those
 * tags row by row, joins them, validates them and posts them; when the server reports success,
 * ToBuyHallSuccessActivity is started.
 */
package com.evtanor.secondhandsinks.tobuy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.VerificationUtil;
import com.evtanor.secondhandsinks.window.MyPoWindowBrand;
import com.evtanor.secondhandsinks.window.MyPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 求购厅采购添加
 */
public class ToBuyPoFragment extends BasicFragment{
    /**
     * Submit button. It is made unclickable as soon as a submit starts, and addNew makes it
     * clickable again on each validation, response or network error path.
     */
    private Button basicbutton;
    /**
     * Scroll container for the whole form; the add handler scrolls it so a newly added row comes
     * into view.
     */
    private ScrollView sv;
    /**
     * linearLayout holds the item rows. line1 is the fixed first row built in onCreateView. line2
     * and line3 are the optional rows and are null whenever the user has not added them or has
     * deleted them. addNew reads the rows in the order line1, line2, line3, whatever their order
     * on screen.
     */
    private LinearLayout linearLayout,line1,line2,line3;
    /**
     * addline and the two TextViews form the add-row area. They are hidden once two optional rows
     * exist and shown again after either optional row is deleted.
     */
    private RelativeLayout addline;
    private TextView addLineTv,addLineTv1;
    /**
     * Contact name and phone fields. onCreateView prefills them from the logged-in account; addNew
     * trims and validates them before posting.
     */
    private EditText contacts,contactTel;
    /**
     * Number of optional rows currently present. It stays within 0 to 2: the add click increments
     * it only from 0 or 1, and each delete decrements it.
     */
    private int addcount;

    /**
     * Each selector group is a list and map pair filled by getBrandByTypeId. The list holds the
     * ids in server order, and the map goes from id to display label. The same pair objects are
     * handed to the popups of every row, so all rows offer one shared set of choices.
     */
    private Map<String, String> brands = new HashMap<>();
    private ArrayList<String> brandlist = new ArrayList<>();
    private Map<String, String> tons = new HashMap<>();
    private ArrayList<String> tonlist = new ArrayList<>();
    private Map<String, String> provinces = new HashMap<>();
    private ArrayList<String> provinceslist = new ArrayList<>();
    private Map<String, String> year = new HashMap<>();
    private ArrayList<String> yearlist = new ArrayList<>();
    private Map<String, String> hour = new HashMap<>();
    private ArrayList<String> hourlist = new ArrayList<>();
    private Map<String, String> xing = new HashMap<>();
    private ArrayList<String> xinglist = new ArrayList<>();

    /**
     * proType is sent as ProType in addNew. The underscore fields are overwritten during addNew
     * with the joined value built so far. walkType_, ton_, brand_ and price_ are passed to the
     * success screen. After a validation stop they keep partial values until the next submit
     * overwrites them.
     */
    private String proType="30",walkType_,ton_,brand_,price_,hour_,year_;
    /**
     * key_ is sent as the "key" extra to the success screen and keeps its initial value in this
     * class.
     */
    private String key_="",enters_="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.to_buy_wajf, null);

        sv=(ScrollView)v.findViewById(R.id.sv);

        contacts=(EditText)v.findViewById(R.id.contant);
        contactTel=(EditText)v.findViewById(R.id.tel);

        // Prefill depends on the account type. A null type leaves both fields empty, "0" uses the
        // personal name and login phone, and any other value uses the business contact person and
        // phone.
        String comOrPer = SHSApplication.getInstance().getComOrPerson();
        if (comOrPer==null){
            contacts.setText("");
            contactTel.setText("");
        }else{
            if ("0".equals(comOrPer)){ //个人用户
                contacts.setText(SHSApplication.getInstance().getName().trim());
                contactTel.setText(SHSApplication.getInstance().getTelLog().trim());
            }else{ //公司用户
                contacts.setText(SHSApplication.getInstance().getBusContactPer().trim());
                contactTel.setText(SHSApplication.getInstance().getBusContactTel().trim());
            }
        }
        linearLayout=(LinearLayout)v.findViewById(R.id.brandlist);
        addline=(RelativeLayout)v.findViewById(R.id.addRel);
        addLineTv1=(TextView)v.findViewById(R.id.addLineTv1);
        addLineTv=(TextView)v.findViewById(R.id.addLineTv);
        // line1 uses the layout without a delete control and is appended to linearLayout below, so
        // the first row can never be removed.
        line1=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_buy_po_item_new, null);
        RelativeLayout provinceRel=(RelativeLayout)line1.findViewById(R.id.provinceRel);
        // Each selector click builds a fresh popup from the current shared list and map. A popup
        // opened before getBrandByTypeId has succeeded therefore shows no items, while later
        // clicks see the filled lists.
        provinceRel.setOnClickListener(new View.OnClickListener() {//省份
            @Override
            public void onClick(View arg0) {
                // The second argument is null, and the title shown on the popup is the third.
                MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "省        份");
                menuZM.setList(provinceslist);
                menuZM.setItemList(provinces);
                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The picked entry's textView carries the display label as text and the id
                        // as its tag. The label is shown, and the id is stored as the tag of this
                        // row's TextView, where addNew reads it. arg0 is the clicked
                        // RelativeLayout, so findViewById searches only inside this row even
                        // though every row reuses the same view ids.
                        TextView textView = (TextView) view.findViewById(R.id.textView);
                        String textStr = textView.getText().toString();
                        String tag = textView.getTag().toString();
                        TextView tonTv = (TextView) arg0.findViewById(R.id.province);
                        tonTv.setText(textStr);
                        tonTv.setTag(tag);
                        // The popup is dismissed as soon as one item is chosen, so each opening
                        // yields at most one choice.
                        menuZM.dismiss();
                    }
                });
                // The popup is shown bottom-centered with zero offsets, using the fragment's main
                // view as the anchor.
                View view = getView().findViewById(R.id.main);
                menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Years-of-use selector: the chosen id lands on tv_synx and is sent as UseYears.
        RelativeLayout yearRel=(RelativeLayout)line1.findViewById(R.id.yearRel);
        yearRel.setOnClickListener(new View.OnClickListener() {//使用年限
            @Override
            public void onClick(View arg0) {
                MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "使用年限");
                menuZM.setList(yearlist);
                menuZM.setItemList(year);
                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        TextView textView = (TextView) view.findViewById(R.id.textView);
                        String textStr = textView.getText().toString();
                        String tag = textView.getTag().toString();
                        TextView tonTv = (TextView) arg0.findViewById(R.id.tv_synx);
                        tonTv.setText(textStr);
                        tonTv.setTag(tag);
                        menuZM.dismiss();
                    }
                });
                View view = getView().findViewById(R.id.main);
                menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        // Hours selector: the chosen id lands on tv_hour and is sent as Hours.
        RelativeLayout hourRel=(RelativeLayout)line1.findViewById(R.id.hourRel);
        hourRel.setOnClickListener(new View.OnClickListener() {//使用使用时数
            @Override
            public void onClick(View arg0) {
                MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "小时数");
                menuZM.setList(hourlist);
                menuZM.setItemList(hour);
                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        TextView textView = (TextView) view.findViewById(R.id.textView);
                        String textStr = textView.getText().toString();
                        String tag = textView.getTag().toString();
                        TextView tonTv = (TextView) arg0.findViewById(R.id.tv_hour);
                        tonTv.setText(textStr);
                        tonTv.setTag(tag);
                        menuZM.dismiss();
                    }
                });
                View view = getView().findViewById(R.id.main);
                menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Diameter selector fed from the HammerModel group: the chosen id lands on ton and is sent
        // as Hammermodels, while the Tons parameter itself is posted empty.
        RelativeLayout tonRel=(RelativeLayout)line1.findViewById(R.id.tonRel);
        tonRel.setOnClickListener(new View.OnClickListener() {//直径
            @Override
            public void onClick(View arg0) {
                MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "直        径");
                menuZM.setList(tonlist);
                menuZM.setItemList(tons);
                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        TextView textView = (TextView) view.findViewById(R.id.textView);
                        String textStr = textView.getText().toString();
                        String tag = textView.getTag().toString();
                        TextView tonTv = (TextView) arg0.findViewById(R.id.ton);
                        tonTv.setText(textStr);
                        tonTv.setTag(tag);
                        menuZM.dismiss();
                    }
                });
                View view = getView().findViewById(R.id.main);
                menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Method selector fed from the EquType group: the chosen id lands on tv_et and is sent as
        // Equtypes.
        RelativeLayout xingRel=(RelativeLayout)line1.findViewById(R.id.xingRel);
        xingRel.setOnClickListener(new View.OnClickListener() {//方式
            @Override
            public void onClick(View arg0) {
                MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "方        式");
                menuZM.setList(xinglist);
                menuZM.setItemList(xing);
                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        TextView textView = (TextView) view.findViewById(R.id.textView);
                        String textStr = textView.getText().toString();
                        String tag = textView.getTag().toString();
                        TextView tonTv = (TextView) arg0.findViewById(R.id.tv_et);
                        tonTv.setText(textStr);
                        tonTv.setTag(tag);
                        menuZM.dismiss();
                    }
                });
                View view = getView().findViewById(R.id.main);
                menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        RelativeLayout brandRel=(RelativeLayout)line1.findViewById(R.id.brandRel);
        // The brand selector uses MyPoWindowBrand with a single group: the brands map, the
        // brandlist ids and one title, each wrapped in a one-element list. The fragment itself is
        // passed in together with the row key "0", which is the key showValue maps to line1.
        brandRel.setOnClickListener(new View.OnClickListener() {//意向品牌
        @Override
        public void onClick(View v) {
            // Row key "0" ties this brand popup to line1; line2 and line3 pass "1" and "2".
            MyPoWindowBrand popMenu2 = new MyPoWindowBrand(getActivity(), new ArrayList<>(), ToBuyPoFragment.this, "意向品牌", "0");
            ArrayList<Map<String, String>> maplist2 = new ArrayList<>();
            maplist2.add(brands);
            List<ArrayList<String>> arrlist2 = new ArrayList<>();
            arrlist2.add(brandlist);
            List<String> titlelist2 = new ArrayList<>();
            titlelist2.add("品牌");
            popMenu2.setArrlist(arrlist2);
            popMenu2.setMaplist(maplist2);
            popMenu2.setTitlelist(titlelist2);
            View views = getView().findViewById(R.id.main);
            popMenu2.showAtLocation(views, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    });
        // line1 is added before any optional row, so it always stays first in linearLayout.
        linearLayout.addView(line1);
        // Both optional slots start empty and addcount starts at 0, matching a form that has only
        // the fixed row.
        line2 = null;
        line3 = null;
        addcount = 0;
        TextView addLine=(TextView)v.findViewById(R.id.add);
        addLine.setOnClickListener(new View.OnClickListener() {//添加求购信息
            @Override
            public void onClick(View v) {
              // The add click does its work only when 0 or 1 optional rows exist, filling the
              // first empty slot with line2 before line3. For example, after add, add, then
              // deleting line2, addcount is 1 and line2 is null. The next add builds a new line2
              // and appends it after line3 on screen, yet addNew still reads line2 before line3.
              if(addcount>=0&&addcount<=1){
                addcount++;
                  if(line2==null){
                      // Optional rows use the layout that has a delete control. Their selectors
                      // repeat line1's wiring but write into this row's own views.
                      line2=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_buy_po_item_new_del, null);
                      RelativeLayout rl_del=(RelativeLayout)line2.findViewById(R.id.rl_del);
                      rl_del.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              // Deleting removes this row from the screen and nulls the slot, so
                              // addNew skips it and the next add can rebuild it. After the
                              // decrement addcount is at most 1, so the add area is always shown
                              // again here.
                              addcount--;
                              linearLayout.removeView(line2);
                              line2=null;
                              if(addcount<=1){
                                  addline.setVisibility(View.VISIBLE);
                                  addLineTv.setVisibility(View.VISIBLE);
                                  addLineTv1.setVisibility(View.VISIBLE);
                              }
                          }
                      });
                      RelativeLayout provinceRel=(RelativeLayout)line2.findViewById(R.id.provinceRel);
                      provinceRel.setOnClickListener(new View.OnClickListener() {//省份
                          @Override
                          public void onClick(View arg0) {
                              MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "省        份");
                              menuZM.setList(provinceslist);
                              menuZM.setItemList(provinces);
                              menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                  @Override
                                  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                      TextView textView = (TextView) view.findViewById(R.id.textView);
                                      String textStr = textView.getText().toString();
                                      String tag = textView.getTag().toString();
                                      TextView tonTv = (TextView) arg0.findViewById(R.id.province);
                                      tonTv.setText(textStr);
                                      tonTv.setTag(tag);
                                      menuZM.dismiss();
                                  }
                              });
                              View view = getView().findViewById(R.id.main);
                              menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                          }
                      });
                      RelativeLayout yearRel=(RelativeLayout)line2.findViewById(R.id.yearRel);
                      yearRel.setOnClickListener(new View.OnClickListener() {//使用年限
                          @Override
                          public void onClick(View arg0) {
                              MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "使用年限");
                              menuZM.setList(yearlist);
                              menuZM.setItemList(year);
                              menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                  @Override
                                  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                      TextView textView = (TextView) view.findViewById(R.id.textView);
                                      String textStr = textView.getText().toString();
                                      String tag = textView.getTag().toString();
                                      TextView tonTv = (TextView) arg0.findViewById(R.id.tv_synx);
                                      tonTv.setText(textStr);
                                      tonTv.setTag(tag);
                                      menuZM.dismiss();
                                  }
                              });
                              View view = getView().findViewById(R.id.main);
                              menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                          }
                      });
                      RelativeLayout hourRel=(RelativeLayout)line2.findViewById(R.id.hourRel);
                      hourRel.setOnClickListener(new View.OnClickListener() {//使用使用时数
                          @Override
                          public void onClick(View arg0) {
                              MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "小时数");
                              menuZM.setList(hourlist);
                              menuZM.setItemList(hour);
                              menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                  @Override
                                  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                      TextView textView = (TextView) view.findViewById(R.id.textView);
                                      String textStr = textView.getText().toString();
                                      String tag = textView.getTag().toString();
                                      TextView tonTv = (TextView) arg0.findViewById(R.id.tv_hour);
                                      tonTv.setText(textStr);
                                      tonTv.setTag(tag);
                                      menuZM.dismiss();
                                  }
                              });
                              View view = getView().findViewById(R.id.main);
                              menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                          }
                      });
                      RelativeLayout tonRel=(RelativeLayout)line2.findViewById(R.id.tonRel);
                      tonRel.setOnClickListener(new View.OnClickListener() {//直径
                          @Override
                          public void onClick(View arg0) {
                              MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "直        径");
                              menuZM.setList(tonlist);
                              menuZM.setItemList(tons);
                              menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                  @Override
                                  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                      TextView textView = (TextView) view.findViewById(R.id.textView);
                                      String textStr = textView.getText().toString();
                                      String tag = textView.getTag().toString();
                                      TextView tonTv = (TextView) arg0.findViewById(R.id.ton);
                                      tonTv.setText(textStr);
                                      tonTv.setTag(tag);
                                      menuZM.dismiss();
                                  }
                              });
                              View view = getView().findViewById(R.id.main);
                              menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                          }
                      });
                      RelativeLayout xingRel=(RelativeLayout)line2.findViewById(R.id.xingRel);
                      xingRel.setOnClickListener(new View.OnClickListener() {//方式
                          @Override
                          public void onClick(View arg0) {
                              MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "方        式");
                              menuZM.setList(xinglist);
                              menuZM.setItemList(xing);
                              menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                  @Override
                                  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                      TextView textView = (TextView) view.findViewById(R.id.textView);
                                      String textStr = textView.getText().toString();
                                      String tag = textView.getTag().toString();
                                      TextView tonTv = (TextView) arg0.findViewById(R.id.tv_et);
                                      tonTv.setText(textStr);
                                      tonTv.setTag(tag);
                                      menuZM.dismiss();
                                  }
                              });
                              View view = getView().findViewById(R.id.main);
                              menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                          }
                      });
                      RelativeLayout brandRel=(RelativeLayout)line2.findViewById(R.id.brandRel);
                      brandRel.setOnClickListener(new View.OnClickListener() {//意向品牌
                          @Override
                          public void onClick(View v) {
                              // Row key "1" ties this brand popup to line2 in showValue.
                              MyPoWindowBrand popMenu2 = new MyPoWindowBrand(getActivity(), new ArrayList<>(), ToBuyPoFragment.this, "意向品牌", "1");
                              ArrayList<Map<String, String>> maplist2 = new ArrayList<>();
                              maplist2.add(brands);
                              List<ArrayList<String>> arrlist2 = new ArrayList<>();
                              arrlist2.add(brandlist);
                              List<String> titlelist2 = new ArrayList<>();
                              titlelist2.add("品牌");
                              popMenu2.setArrlist(arrlist2);
                              popMenu2.setMaplist(maplist2);
                              popMenu2.setTitlelist(titlelist2);
                              View views = getView().findViewById(R.id.main);
                              popMenu2.showAtLocation(views, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                          }
                      });
                      // The row is appended at the end of linearLayout, whichever slot it fills.
                      linearLayout.addView(line2);
                      // The scroll is posted so that it runs after the layout pass that measures
                      // the new row; read immediately, the row's measured height would not yet
                      // include it. The target offset, the container height minus the new row's
                      // height, is where the new row begins inside linearLayout.
                      sv.post(new Runnable() {
                          @Override
                          public void run() {
                              sv.scrollTo(0, linearLayout.getMeasuredHeight()-line2.getMeasuredHeight());
                          }
                      });
                  }else if(line3==null){
                      // line3 is built the same way as line2, with its own delete control and the
                      // row key "2".
                      line3=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_buy_po_item_new_del, null);
                      RelativeLayout rl_del=(RelativeLayout)line3.findViewById(R.id.rl_del);
                      rl_del.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              // Same delete handling as line2: decrement, remove, null the slot
                              // and show the add area again.
                              addcount--;
                              linearLayout.removeView(line3);
                              line3=null;
                              if(addcount<=1){
                                  addline.setVisibility(View.VISIBLE);
                                  addLineTv.setVisibility(View.VISIBLE);
                                  addLineTv1.setVisibility(View.VISIBLE);
                              }
                          }
                      });
                      RelativeLayout provinceRel=(RelativeLayout)line3.findViewById(R.id.provinceRel);
                      provinceRel.setOnClickListener(new View.OnClickListener() {//省份
                          @Override
                          public void onClick(View arg0) {
                              MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "省        份");
                              menuZM.setList(provinceslist);
                              menuZM.setItemList(provinces);
                              menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                  @Override
                                  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                      TextView textView = (TextView) view.findViewById(R.id.textView);
                                      String textStr = textView.getText().toString();
                                      String tag = textView.getTag().toString();
                                      TextView tonTv = (TextView) arg0.findViewById(R.id.province);
                                      tonTv.setText(textStr);
                                      tonTv.setTag(tag);
                                      menuZM.dismiss();
                                  }
                              });
                              View view = getView().findViewById(R.id.main);
                              menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                          }
                      });
                      RelativeLayout yearRel=(RelativeLayout)line3.findViewById(R.id.yearRel);
                      yearRel.setOnClickListener(new View.OnClickListener() {//使用年限
                          @Override
                          public void onClick(View arg0) {
                              MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "使用年限");
                              menuZM.setList(yearlist);
                              menuZM.setItemList(year);
                              menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                  @Override
                                  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                      TextView textView = (TextView) view.findViewById(R.id.textView);
                                      String textStr = textView.getText().toString();
                                      String tag = textView.getTag().toString();
                                      TextView tonTv = (TextView) arg0.findViewById(R.id.tv_synx);
                                      tonTv.setText(textStr);
                                      tonTv.setTag(tag);
                                      menuZM.dismiss();
                                  }
                              });
                              View view = getView().findViewById(R.id.main);
                              menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                          }
                      });
                      RelativeLayout hourRel=(RelativeLayout)line3.findViewById(R.id.hourRel);
                      hourRel.setOnClickListener(new View.OnClickListener() {//使用使用时数
                          @Override
                          public void onClick(View arg0) {
                              MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "小时数");
                              menuZM.setList(hourlist);
                              menuZM.setItemList(hour);
                              menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                  @Override
                                  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                      TextView textView = (TextView) view.findViewById(R.id.textView);
                                      String textStr = textView.getText().toString();
                                      String tag = textView.getTag().toString();
                                      TextView tonTv = (TextView) arg0.findViewById(R.id.tv_hour);
                                      tonTv.setText(textStr);
                                      tonTv.setTag(tag);
                                      menuZM.dismiss();
                                  }
                              });
                              View view = getView().findViewById(R.id.main);
                              menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                          }
                      });
                      RelativeLayout tonRel=(RelativeLayout)line3.findViewById(R.id.tonRel);
                      tonRel.setOnClickListener(new View.OnClickListener() {//直径
                          @Override
                          public void onClick(View arg0) {
                              MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "直        径");
                              menuZM.setList(tonlist);
                              menuZM.setItemList(tons);
                              menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                  @Override
                                  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                      TextView textView = (TextView) view.findViewById(R.id.textView);
                                      String textStr = textView.getText().toString();
                                      String tag = textView.getTag().toString();
                                      TextView tonTv = (TextView) arg0.findViewById(R.id.ton);
                                      tonTv.setText(textStr);
                                      tonTv.setTag(tag);
                                      menuZM.dismiss();
                                  }
                              });
                              View view = getView().findViewById(R.id.main);
                              menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                          }
                      });
                      RelativeLayout xingRel=(RelativeLayout)line3.findViewById(R.id.xingRel);
                      xingRel.setOnClickListener(new View.OnClickListener() {//方式
                          @Override
                          public void onClick(View arg0) {
                              MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "方        式");
                              menuZM.setList(xinglist);
                              menuZM.setItemList(xing);
                              menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                  @Override
                                  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                      TextView textView = (TextView) view.findViewById(R.id.textView);
                                      String textStr = textView.getText().toString();
                                      String tag = textView.getTag().toString();
                                      TextView tonTv = (TextView) arg0.findViewById(R.id.tv_et);
                                      tonTv.setText(textStr);
                                      tonTv.setTag(tag);
                                      menuZM.dismiss();
                                  }
                              });
                              View view = getView().findViewById(R.id.main);
                              menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                          }
                      });
                      RelativeLayout brandRel=(RelativeLayout)line3.findViewById(R.id.brandRel);
                      brandRel.setOnClickListener(new View.OnClickListener() {//意向品牌
                          @Override
                          public void onClick(View v) {
                              // Row key "2" ties this brand popup to line3 in showValue.
                              MyPoWindowBrand popMenu2 = new MyPoWindowBrand(getActivity(), new ArrayList<>(), ToBuyPoFragment.this, "意向品牌", "2");
                              ArrayList<Map<String, String>> maplist2 = new ArrayList<>();
                              maplist2.add(brands);
                              List<ArrayList<String>> arrlist2 = new ArrayList<>();
                              arrlist2.add(brandlist);
                              List<String> titlelist2 = new ArrayList<>();
                              titlelist2.add("品牌");
                              popMenu2.setArrlist(arrlist2);
                              popMenu2.setMaplist(maplist2);
                              popMenu2.setTitlelist(titlelist2);
                              View views = getView().findViewById(R.id.main);
                              popMenu2.showAtLocation(views, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                          }
                      });
                      linearLayout.addView(line3);
                      sv.post(new Runnable() {
                          @Override
                          public void run() {
                              sv.scrollTo(0, linearLayout.getMeasuredHeight()-line3.getMeasuredHeight());
                          }
                      });
                  }
              }
                // The add area is hidden once two optional rows exist. The increment comes before
                // this check, so the second add hides it at once, and a click while hidden is
                // impossible.
                if(addcount>1){
                    addline.setVisibility(View.GONE);
                    addLineTv.setVisibility(View.GONE);
                    addLineTv1.setVisibility(View.GONE);
                }
            }
        });
        basicbutton =(Button)v.findViewById(R.id.basicbutton);
        basicbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is made unclickable before addNew to stop repeated submits while a
                // post is in flight. It stays unclickable after a successful post.
                basicbutton.setClickable(false);
                addNew();
            }
        });
        //获取品牌列表
        getBrandByTypeId();
        return v;
    }

    /**
     * Loads the choice lists for product type "30", the same value as proType. For each group, the
     * list keeps the ids in server order and the map goes from id to label. Both ids and labels
     * are trimmed. Each successful call clears the held entries before filling them again. On
     * failure nothing is filled, a message is shown and every popup opens empty.
     */
    private void getBrandByTypeId() {
        // Fetches the choice lists asynchronously, so onCreateView returns before any list is
        // filled.
        String url= "https://www.usedmachines.example/api/Product/GetRangeValue";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("proTypeId", "30");
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String,Object> resultsuccess= JsonChangeTools.getMap(t);
                // When the response's success flag is not true, nothing is cleared, so the
                // collections keep their previous contents, which are empty on the first load.
                if (resultsuccess.get("success").equals(true)) {
                    Map<String,Object> data= JsonChangeTools.getMap(resultsuccess.get("data").toString());
                    // Every list and map is cleared before refilling, so a repeated successful
                    // load replaces the choices instead of appending duplicate ids.
                    provinceslist.clear();
                    provinces.clear();
                    brandlist.clear();
                    brands.clear();
                    tonlist.clear();
                    tons.clear();
                    yearlist.clear();
                    year.clear();
                    hourlist.clear();
                    hour.clear();
                    xinglist.clear();
                    xing.clear();
                    //省份
                    List<Map<String,Object>> shenlist=JsonChangeTools.getList(data.get("Province").toString());
                    // Each entry's Value becomes a list item and map key, and its Text becomes the
                    // map value. For example, {"Value":" 11 ","Text":"A "} adds "11" to the list
                    // and maps "11" to "A". A Value repeated by the server appears twice in the
                    // list while the map keeps the last Text.
                    for (int i=0;i<shenlist.size();i++) {
                        provinceslist.add(shenlist.get(i).get("Value").toString().trim());
                        provinces.put(shenlist.get(i).get("Value").toString().trim(),shenlist.get(i).get("Text").toString().trim());
                    }
                    //品牌
                    List<Map<String,Object>> Brandlist=JsonChangeTools.getList(data.get("Brand").toString());
                    for (int i=0; i<Brandlist.size();i++) {
                        brandlist.add(Brandlist.get(i).get("Value").toString().trim());
                        brands.put(Brandlist.get(i).get("Value").toString().trim(),Brandlist.get(i).get("Text").toString().trim());
                    }
                    //锤头型号
                    List<Map<String,Object>> Toslist=JsonChangeTools.getList(data.get("HammerModel").toString());
                    for (int i=0;i<Toslist.size();i++) {
                        tonlist.add(Toslist.get(i).get("Value").toString().trim());
                        tons.put(Toslist.get(i).get("Value").toString().trim(),Toslist.get(i).get("Text").toString().trim());
                    }
                    //使用年份
                    List<Map<String,Object>> Yearlist=JsonChangeTools.getList(data.get("Year").toString());
                    for (int i=0;i<Yearlist.size();i++) {
                        yearlist.add(Yearlist.get(i).get("Value").toString().trim());
                        year.put(Yearlist.get(i).get("Value").toString().trim(),Yearlist.get(i).get("Text").toString().trim());
                    }
                    //使用时数
                    List<Map<String,Object>> Hourlist=JsonChangeTools.getList(data.get("Hour").toString());
                    for (int i=0;i<Hourlist.size();i++) {
                        hourlist.add(Hourlist.get(i).get("Value").toString().trim());
                        hour.put(Hourlist.get(i).get("Value").toString().trim(),Hourlist.get(i).get("Text").toString().trim());
                    }
                    //方式
                    List<Map<String,Object>> Xinglist=JsonChangeTools.getList(data.get("EquType").toString());
                    for (int i=0;i<Xinglist.size();i++) {
                        xinglist.add(Xinglist.get(i).get("Value").toString().trim());
                        xing.put(Xinglist.get(i).get("Value").toString().trim(),Xinglist.get(i).get("Text").toString().trim());
                    }
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The fragment may be detached by the time the response arrives; without an
                // activity there is no context for the Toast, so the handler returns.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(),"网络异常......",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Receives brand picks. type selects the row: "0" for line1, "1" for line2, "2" for line3, the
     * same keys each row's brand listener passes to MyPoWindowBrand. Labels and ids are each
     * joined with ", " by stripping the brackets from Arrays.toString. Any other type leaves tv
     * null, and nothing changes.
     */
    public void showValue(String type,ArrayList<String> boxvallist,ArrayList<String> boxtextlist) {
        TextView tv=null;
        if("0".equals(type)){
            tv=(TextView)line1.findViewById(R.id.brand0);
        }else  if("1".equals(type)){
            tv=(TextView)line2.findViewById(R.id.brand0);
        }else  if("2".equals(type)){
            tv=(TextView)line3.findViewById(R.id.brand0);
        }
        if(tv!=null){
            // Example: labels ["A","B"] give "[A, B]", and substring(1, length-1) gives "A, B";
            // ids ["3","7"] give a tag of "3, 7". Empty lists give "[]", which becomes "", and
            // addNew then rejects it as no brand chosen.
            tv.setText(Arrays.toString(boxtextlist.toArray()).substring(1,Arrays.toString(boxtextlist.toArray()).length()-1));
            tv.setTag(Arrays.toString(boxvallist.toArray()).substring(1,Arrays.toString(boxvallist.toArray()).length()-1));
        }

    }

    /**
     * Validates and posts the form. Each present row is read in the order line1, line2, line3. The
     * first row's value stands alone, and each later row appends "," plus its value; brands and
     * brand ids append "#" instead, because one row's ids are already joined with ", ". For
     * example, provinces "11" and "12" give "11,12", and brand ids "3, 7" and "5" give "3, 7#5".
     */
    private void addNew() {
        String url = "https://www.usedmachines.example/api/BuyNew/AddNew";
        String provices="",walkTypes="",enters="",tons="",years="",hours="",brands = "",
        brandIds = "", prices="",nums="";
        if(line1!=null){
          // Within a row the checks run in this order: province, model, price, brand, quantity,
          // years, method, hours. The first empty value shows a toast naming it, makes the button
          // clickable again and returns without posting.
          TextView provice=(TextView)line1.findViewById(R.id.province);
            // Province, model, brand id, years, method and hours are ids read from view tags set
            // by the popups, while price and quantity are raw EditText text, checked here only for
            // emptiness.
            String provice_=provice.getTag().toString();
            provices=provice_;
            if(provices.isEmpty()||provices.isEmpty()){
                Toast.makeText(getActivity(),"请选择省份！",Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            TextView ton=(TextView)line1.findViewById(R.id.ton);
            String ton1=ton.getTag().toString();
            tons=ton1;
            // The underscore fields mirror the running joined values, so the success-screen extras
            // cover every submitted row.
            ton_=tons;
            if(ton1.isEmpty()||ton1.isEmpty()){
                Toast.makeText(getActivity(),"请选择型号！",Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            EditText price=(EditText)line1.findViewById(R.id.price);
            String price1=price.getText().toString();
            prices=price1;
            price_=prices;
            if(price1.isEmpty()){
                Toast.makeText(getActivity(),"请输入出价！",Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            // A brand needs both a non-empty label and a non-empty id; showValue sets the two
            // together.
            TextView brand=(TextView)line1.findViewById(R.id.brand0);
            String brandid_=brand.getTag().toString();
            String brand1=brand.getText().toString();
            brands=brand1;
            brandIds=brandid_;
            brand_=brandIds;
            if(brand1.isEmpty()||brandid_.isEmpty()){
                Toast.makeText(getActivity(),"请选择意向品牌！",Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            EditText num=(EditText)line1.findViewById(R.id.num);
            String num_=num.getText().toString();
            nums=num_;
            if(num_.isEmpty()){
                Toast.makeText(getActivity(),"请输入数量！",Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            TextView year=(TextView)line1.findViewById(R.id.tv_synx);
            String year1=year.getTag().toString();
            years=year1;
            year_=years;
            if(year1.isEmpty()||year1.isEmpty()){
                Toast.makeText(getActivity(),"请选择使用年限！",Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            TextView walk=(TextView)line1.findViewById(R.id.tv_et);
            String walk_=walk.getTag().toString();
            walkTypes=walk_;
            walkType_=walkTypes;
            if(walk_.isEmpty()||walk_.isEmpty()){
                Toast.makeText(getActivity(),"请选择方式！",Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            TextView hour=(TextView)line1.findViewById(R.id.tv_hour);
            String hour1=hour.getTag().toString();
            hours=hour1;
            hour_=hours;
            if(hour1.isEmpty()||hour1.isEmpty()){
                Toast.makeText(getActivity(),"请选择小时数！",Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
        }
        // Each line2 value is appended before its empty check. A failed check returns, so a partly
        // built string is never posted.
        if(line2!=null){
            TextView provice=(TextView)line2.findViewById(R.id.province);
            String provice_=provice.getTag().toString();
            provices=provices+","+provice_;
            if(provice_.isEmpty()||provice_.isEmpty()){
                Toast.makeText(getActivity(),"请选择省份！",Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            TextView ton=(TextView)line2.findViewById(R.id.ton);
            String ton1=ton.getTag().toString();
            tons=tons+","+ton1;
            ton_=tons;
            if(ton1.isEmpty()||ton1.isEmpty()){
                Toast.makeText(getActivity(),"请选择型号！",Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            EditText price=(EditText)line2.findViewById(R.id.price);
            String price1=price.getText().toString();
            prices=prices+","+price1;
            price_=prices;
            if(price1.isEmpty()){
                Toast.makeText(getActivity(),"请输入出价！",Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            TextView brand=(TextView)line2.findViewById(R.id.brand0);
            String brandid_=brand.getTag().toString();
            String brand1=brand.getText().toString();
            // "#" separates the rows' brand labels and ids, because a single row's list already
            // uses ", " inside it.
            brands=brands+"#"+brand1;
            brandIds=brandIds+"#"+brandid_;
            brand_=brandIds;
            if(brand1.isEmpty()||brandid_.isEmpty()){
                Toast.makeText(getActivity(),"请选择意向品牌！",Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            EditText num=(EditText)line2.findViewById(R.id.num);
            String num_=num.getText().toString();
            // Quantities are joined with "," like the other per-row values but have no matching
            // underscore field, so they are not passed to the success screen.
            nums=nums+","+num_;
            if(num_.isEmpty()){
                Toast.makeText(getActivity(),"请输入数量！",Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            TextView year=(TextView)line2.findViewById(R.id.tv_synx);
            String year1=year.getTag().toString();
            years=years+","+year1;
            year_=years;
            if(year1.isEmpty()||year1.isEmpty()){
                Toast.makeText(getActivity(),"请选择使用年限！",Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            TextView walk=(TextView)line2.findViewById(R.id.tv_et);
            String walk_=walk.getTag().toString();
            walkTypes=walkTypes+","+walk_;
            walkType_=walkTypes;
            if(walk_.isEmpty()||walk_.isEmpty()){
                Toast.makeText(getActivity(),"请选择方式！",Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            TextView hour=(TextView)line2.findViewById(R.id.tv_hour);
            String hour1=hour.getTag().toString();
            hours=hours+","+hour1;
            hour_=hours;
            if(hour1.isEmpty()||hour1.isEmpty()){
                Toast.makeText(getActivity(),"请选择小时数！",Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
        }
        // line3 is read the same way as line2 and appended after line2's values.
        if(line3!=null){
            TextView provice=(TextView)line3.findViewById(R.id.province);
            String provice_=provice.getTag().toString();
            provices=provices+","+provice_;
            if(provice_.isEmpty()||provice_.isEmpty()){
                Toast.makeText(getActivity(),"请选择省份！",Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            TextView ton=(TextView)line3.findViewById(R.id.ton);
            String ton1=ton.getTag().toString();
            tons=tons+","+ton1;
            ton_=tons;
            if(ton1.isEmpty()||ton1.isEmpty()){
                Toast.makeText(getActivity(),"请选择型号！",Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            EditText price=(EditText)line3.findViewById(R.id.price);
            String price1=price.getText().toString();
            prices=prices+","+price1;
            price_=prices;
            if(price1.isEmpty()){
                Toast.makeText(getActivity(),"请输入出价！",Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            TextView brand=(TextView)line3.findViewById(R.id.brand0);
           String brandid_=brand.getTag().toString();
            String brand1=brand.getText().toString();
            brands=brands+"#"+brand1;
            brandIds=brandIds+"#"+brandid_;
            brand_=brandIds;
            if(brand1.isEmpty()||brandid_.isEmpty()){
                Toast.makeText(getActivity(),"请选择意向品牌！",Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            EditText num=(EditText)line3.findViewById(R.id.num);
            String num_=num.getText().toString();
            nums=nums+","+num_;
            if(num_.isEmpty()){
                Toast.makeText(getActivity(),"请输入数量！",Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            TextView year=(TextView)line3.findViewById(R.id.tv_synx);
            String year1=year.getTag().toString();
            years=years+","+year1;
            year_=years;
            if(year1.isEmpty()||year1.isEmpty()){
                Toast.makeText(getActivity(),"请选择使用年限！",Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            TextView walk=(TextView)line3.findViewById(R.id.tv_et);
            String walk_=walk.getTag().toString();
            walkTypes=walkTypes+","+walk_;
            walkType_=walkTypes;
            if(walk_.isEmpty()||walk_.isEmpty()){
                Toast.makeText(getActivity(),"请选择方式！",Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            TextView hour=(TextView)line3.findViewById(R.id.tv_hour);
            String hour1=hour.getTag().toString();
            hours=hours+","+hour1;
            hour_=hours;
            if(hour1.isEmpty()||hour1.isEmpty()){
                Toast.makeText(getActivity(),"请选择小时数！",Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
        }
        // These checks follow the row checks and apply only when no row has contributed a province
        // or model value.
        if(provices.isEmpty()){
            Toast.makeText(getActivity(),"请选择省份！",Toast.LENGTH_SHORT).show();
            basicbutton.setClickable(true);
            return;
        }
       if(tons.isEmpty()){
           Toast.makeText(getActivity(),"请选择正确的型号！",Toast.LENGTH_SHORT).show();
           basicbutton.setClickable(true);
           return;
       }
       // The contact name is trimmed and must be non-empty.
       String contact=contacts.getText().toString().trim();
       if(contact.isEmpty()){
           Toast.makeText(getActivity(),"请输入联系人名称！",Toast.LENGTH_SHORT).show();
           basicbutton.setClickable(true);
           return;
       }
       String tel=contactTel.getText().toString().trim();
        // The phone is trimmed and must be at least 11 characters long and pass
        // VerificationUtil.checkMobile; any failure gets the same message.
        if(tel.isEmpty()||tel.length()<11||!VerificationUtil.checkMobile(tel)){
            Toast.makeText(getActivity(),"请输入正确的联系方式！",Toast.LENGTH_SHORT).show();
           basicbutton.setClickable(true);
            return;
        }

        // Logs the joined province ids at error level before the request is built.
        Log.e("ProvinceId",provices);
        // Parameter mapping: joined province ids go to ProvinceId, model ids to Hammermodels,
        // method ids to Equtypes, years to UseYears and hours to Hours. WalkTypes, Tons, Status,
        // IsDel and the other detail keys are sent as empty strings, and IsEnters takes the local
        // enters, which stays "".
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("ProvinceId", provices);//省份编号
        ajaxParams.put("ProType", proType);//产品分类编号
        ajaxParams.put("Contacts", contact);//联系人
        ajaxParams.put("ContactTel", tel);//联系人电话
        ajaxParams.put("WalkTypes","");//走台方式
        ajaxParams.put("Tons","");//吨位
        ajaxParams.put("Brands",brands);//品牌
        ajaxParams.put("BrandIds",brandIds);//品牌编号
        ajaxParams.put("Prices",prices);//价格
        ajaxParams.put("Nums",nums);//数量
        ajaxParams.put("PricesQTs", "");//其它配置出价详表
        ajaxParams.put("NumsQTs", "");//其它配置数量详表
        ajaxParams.put("DescQTs", "");//其它配置品牌型号详表
        // The creator id is taken from the application singleton at submit time.
        ajaxParams.put("CreateUser", SHSApplication.getInstance().getUserId_2());//创建人
        ajaxParams.put("Status", "");//状态
        ajaxParams.put("IsDel", "");//是否删除
        ajaxParams.put("UseYears", years);//使用年份
        ajaxParams.put("IsEnters", enters);//是否属于入驻商
        ajaxParams.put("Hours", hours);//小时数
        ajaxParams.put("Powers","");
        ajaxParams.put("Equtypes",walkTypes);//方式
        ajaxParams.put("Drivetypes","");//驱动方式
        ajaxParams.put("Booms","");//臂长
        ajaxParams.put("Kilometres","");
        ajaxParams.put("Fills","");
        ajaxParams.put("Hammermodels",tons);//锤头型号
        // The post is asynchronous; until a handler below runs, the button stays unclickable.
        http.post(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Detached fragment: the handler returns without a toast, and the button is left
                // unclickable.
                if (getActivity() == null) {
                    return;
                }
                try {
                    org.json.JSONObject object=new org.json.JSONObject(t);
                    // On success the success screen is started with the joined values for method,
                    // model, brand ids and prices, plus key_. The button stays unclickable and
                    // this fragment remains in place.
                    if(object.getBoolean("success")){
                        Intent intent=new Intent(getActivity(),ToBuyHallSuccessActivity.class);
                        intent.putExtra("walkType",walkType_);
                        intent.putExtra("ton",ton_);
                        intent.putExtra("brand",brand_);
                        intent.putExtra("price",price_);
                        intent.putExtra("key",key_);
                        startActivity(intent);

                    }else{
                        // When the success flag is false, the server's message is shown and the
                        // button becomes clickable again so the user can correct and resubmit.
                        Toast.makeText(getActivity(),object.getString("message"),Toast.LENGTH_SHORT).show();
                        basicbutton.setClickable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(),"数据格式错误......",Toast.LENGTH_SHORT).show();
                   basicbutton.setClickable(true);
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Same detach guard as the success path; the toast needs the activity as its
                // context.
                if (getActivity() == null) {
                    return;
                }
                // On a network failure the user is told and the button becomes clickable again, so
                // the whole form can be resubmitted.
                Toast.makeText(getActivity(),"网络异常......",Toast.LENGTH_SHORT).show();
               basicbutton.setClickable(true);
            }
        });
    }

}
