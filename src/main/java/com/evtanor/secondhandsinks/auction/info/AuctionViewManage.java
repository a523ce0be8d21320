package com.evtanor.secondhandsinks.auction.info;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.utility.InnerListview;
import com.evtanor.secondhandsinks.utility.NetUtil;
import com.evtanor.secondhandsinks.utility.Tools;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuctionViewManage {
    /**
     * getViewLbNowAucByInfo creates a new client here for each record view and loadData then reads
     * this field, so loadData must only run after that assignment or it will use an older client
     * or a null one.
     */
    private FinalHttp http;
    /**
     * These three display strings are written by getViewSucAucByInfo and read again within the
     * same call when it builds the result texts; nothing else in this class reads them.
     */
    private String nowPricenew;
    private String startPricenew;
    private String keepPricenew;
    /**
     * Because the field is static, one increment is shared by every AuctionViewManage instance and
     * by every panel built from them, and it survives rebuilding the panel. Inside this class only
     * the reset button and a top-price rebuild set it back to 0.
     */
    public static int price = 0;//accumulated bid increment
    /**
     * The bid record adapter and getViewSucAucByInfo both use this format. The "0.00" pattern
     * always prints two decimals, so 12.3456 becomes "12.35" and 2.5 becomes "2.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");//two-decimal format
    /**
     * A successful load assigns a new list here instead of clearing the old one, so an adapter
     * built earlier keeps its own older list.
     */
    private List<NowPrice> list = new ArrayList<>();//bid records
    private MyAdapter adapter;
    /**
     * Holds the running countdown so that a rebuilt bidding panel can cancel the previous timer
     * before starting its own. Without this, several timers would keep writing to date views of
     * panels that were already replaced.
     */
    private MyCount mc;
    /**
     * Must be set through setContext before any view is built, because every inflater, toast,
     * network check and drawable lookup in this class reads it.
     */
    private Context context;
    /**
     * When true, getViewNowAucByInfo also calls mCallBack.highlightPrice after it colours the
     * current price.
     */
    private boolean isUpdatePrice = false;
    /**
     * When true, getViewNowAucByInfo sets the shared increment back to 0 and shows the total as
     * the current price alone.
     */
    private boolean topprice = false;
    public boolean isUpdatePrice() {
        return isUpdatePrice;
    }
    public void setUpdatePrice(boolean updatePrice) {
        isUpdatePrice = updatePrice;
    }
    public boolean isTopprice() {
        return topprice;
    }
    public void setTopprice(boolean topprice) {
        this.topprice = topprice;
    }
    public Context getContext() {
        return context;
    }
    public void setContext(Context context) {
        this.context = context;
    }
    /**
     * Receives confirmed bids and highlight requests from the bidding panel. It is used without a
     * null check, so setCallfuc must be called before the user confirms a bid or before a panel is
     * built with isUpdatePrice set.
     */
    public SendMessage mCallBack ;
    public void setCallfuc(SendMessage s){
        mCallBack = s;
    }
    /**
     * Returns the view of an auction item according to its state.
     * @param auctionInfo
     * @param isDefinite "0" when the start time is not fixed yet
     * @return View
     */
    public View getViewByInfo(AuctionInfo auctionInfo, String isDefinite){
        // If no branch assigns a view, or if an exception is caught below, the method returns this
        // null, so callers must handle a null view.
        View v = null;
        try {
            // The state code is trimmed before each comparison, so spaces around the code do not
            // change the branch. Only "AS0003" leads to a different view; every other code, listed
            // or not, ends in the same bid record view.
            if("AS0003".equals(auctionInfo.getState().trim())){
                v = getViewWaitStartByAuc(auctionInfo,isDefinite);
            }else
            if("AS0004".equals(auctionInfo.getState().trim())){
                v = getViewLbNowAucByInfo(auctionInfo);
            }else
            if("AS0007".equals(auctionInfo.getState().trim())){
                v = getViewLbNowAucByInfo(auctionInfo);
            }else
            if("AS0006".equals(auctionInfo.getState().trim())){
                v = getViewLbNowAucByInfo(auctionInfo);
            }else
            if("AS0008".equals(auctionInfo.getState().trim())){
                v = getViewLbNowAucByInfo(auctionInfo);
            }else
            if("AS0009".equals(auctionInfo.getState().trim())){
                v = getViewLbNowAucByInfo(auctionInfo);
            }else
            if("AS0010".equals(auctionInfo.getState().trim())){
                v = getViewLbNowAucByInfo(auctionInfo);
            } else {
                v = getViewLbNowAucByInfo(auctionInfo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return v;
    }
    /**
     * View of an auction that has not started yet
     * @param auctionInfo,isDefinite
     * @return View
     */
    private View getViewWaitStartByAuc(AuctionInfo auctionInfo, String isDefinite){
        // The layout is inflated with a null parent, so the XML root's layout parameters only
        // apply once the caller adds the view to a container.
        View v = LayoutInflater.from(this.context).inflate(R.layout.auc_wait_start, null);
        String stateName = auctionInfo.getStateName().trim();
        TextView stateTv = (TextView)v.findViewById(R.id.statu);
        stateTv.setText(stateName);
        ((TextView) v.findViewById(R.id.statuShow)).setText("\u62cd\u5356\u5f00\u59cb\u65f6\u95f4\uff1a");
        // The begin time is trimmed before isDefinite is checked, so a null begin time throws even
        // when the placeholder text would have been shown.
        String beginTime = auctionInfo.getBeginTime().trim();
        TextView date = (TextView)v.findViewById(R.id.date);
        // isDefinite must not be null. The value "0" shows a fixed placeholder text. Any other
        // value shows the begin time with every "T" replaced by a space, so "yyyy-MM-ddTHH:mm:ss"
        // becomes "yyyy-MM-dd HH:mm:ss".
        if (isDefinite.equals("0")){
            date.setText("\u5f85\u5b9a");
        }else {
            date.setText(beginTime.replaceAll("T", " "));
        }
        return v;
    }
    /**
     * View of an auction item that is currently being bid on
     * @param auctionInfo
     * @return View
     */
    public View getViewNowAucByInfo(AuctionInfo auctionInfo){
        // The panel is built once from the item's values, and the listeners below capture those
        // values. A new price from the server therefore needs a new panel.
        View v = LayoutInflater.from(this.context).inflate(R.layout.auc_now_start, null);
        // The shortcut string must split on "/" into at least seven segments (indices 0 to 6), or
        // the lookups below throw ArrayIndexOutOfBoundsException. Segment 0 is a bare number;
        // segments 1 to 6 are split again on the pipe character.
        String shortcutAdd = auctionInfo.getShortcutAdd().trim();
        final String[] cutadd = shortcutAdd.split("/");
        final String[] cutaaa = cutadd[1].split("[|]");
        final String[] cutabb = cutadd[2].split("[|]");
        final String[] cutacc = cutadd[3].split("[|]");
        final String[] cutagg = cutadd[4].split("[|]");
        final String[] cutaee = cutadd[5].split("[|]");
        final String[] cutaff = cutadd[6].split("[|]");
        // Each button's label is the part before the pipe in its own segment, with "+" removed.
        // The amount it adds comes from an earlier segment: segment 0 itself for the first button,
        // otherwise the part after the pipe. For "100/+100|200/+200|500/..." the first button
        // shows "100" and adds 100, and the second shows "200" and adds the "200" that follows
        // segment 1's pipe.
        Button aucFirst = (Button)v.findViewById(R.id.aucFirst);
        aucFirst.setText(cutaaa[0].replace("+",""));
        Button aucSecond = (Button)v.findViewById(R.id.aucSecond);
        aucSecond.setText(cutabb[0].replace("+",""));
        Button aucThird = (Button)v.findViewById(R.id.aucThird);
        aucThird.setText(cutacc[0].replace("+",""));
        // The variable aucFour is bound to the view with id aucFive and shows segment 5's label.
        // The variable aucFive below is bound to id aucFour and shows segment 6's label.
        Button aucFour = (Button)v.findViewById(R.id.aucFive);
        aucFour.setText(cutaee[0].replace("+",""));
        Button aucFive = (Button)v.findViewById(R.id.aucFour);
        aucFive.setText(cutaff[0].replace("+",""));

        final Button aucSix = (Button)v.findViewById(R.id.aucSix);
        // This string is fixed when the panel is built. Every listener below adds the increment to
        // this captured value, not to any later price.
        final String nowPrice = auctionInfo.getNowPrice().trim();

        DecimalFormat df = new DecimalFormat("0.00");
        // Only these five quick-add buttons are passed to the callback with each bid; the reset
        // button is not included.
        final Button[] buttons = new Button[]{aucFirst,aucSecond,aucThird,aucFour,aucFive};

        // The views below form three displays: prices with danwei show the current price, tv_add
        // with danweitwo show the current price plus the increment, and tv_jia with danweithree
        // and addPrice with danweiadd show the increment itself.
        final TextView prices = (TextView)v.findViewById(R.id.nowPrice);
        final TextView danwei = (TextView)v.findViewById(R.id.danwei);
        final TextView tv_add = (TextView)v.findViewById(R.id.tv_add);
        final TextView danweitwo = (TextView)v.findViewById(R.id.danweitwo);
        final TextView tv_jia = (TextView)v.findViewById(R.id.tv_jia);
        final TextView addPrice = (TextView)v.findViewById(R.id.addPrice);
        final TextView danweithree = (TextView)v.findViewById(R.id.danweithree);
        final TextView danweiadd = (TextView)v.findViewById(R.id.danweiadd);
        /*
         * Each button adds its increment to the accumulated price
         * and refreshes the displayed totals.
         */
        aucFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Adds this button's amount to the shared increment, so repeated taps keep adding:
                // two taps on 100 give 200. A non-numeric segment throws NumberFormatException out
                // of the click handler.
                price = Integer.valueOf(cutadd[0]).intValue()+price;

                if(nowPrice.contains(".")){
                    if(Long.parseLong(nowPrice.split("[.]")[0])>=10000){
                        double nowPrices = (Double.valueOf(nowPrice)/10000);
                        double addtwo = (Double.valueOf(Long.parseLong(nowPrice.split("[.]")[0])+Long.parseLong(price+""))/10000);
                        tv_add.setText(addtwo+"");
                        danweitwo.setText("\u4e07");
                    }else{
                        if(price>10000){
                            double add  = (Double.valueOf(nowPrice)+Double.valueOf(price))/10000;
                            tv_add.setText(add+"");
                            danweitwo.setText("\u4e07");
                        }else{
                            // Adding as doubles keeps the decimal digits, so "99.5" plus 100 shows
                            // 199.5.
                            double add  = (Double.valueOf(nowPrice)+Double.valueOf(price));
                            tv_add.setText(add+"");
                            danweitwo.setText("\u5143");
                        }
                    }
                }else {
                    // Without a decimal point the price later goes through Integer.valueOf. A
                    // whole-number price beyond the int range passes this Long test but then
                    // throws NumberFormatException.
                    if (Long.parseLong(nowPrice) >= 10000) {
                        double nowPrices = (Double.valueOf(nowPrice) / 10000);
                        double addtwo = (Double.valueOf("" + (Integer.valueOf(nowPrice).intValue() + price)) / 10000);
                        tv_add.setText(addtwo + "");
                        danweitwo.setText("\u4e07");
                    } else {
                        if (price > 10000) {
                            double add = (Double.valueOf("" + (Integer.valueOf(nowPrice).intValue() + price)) / 10000);
                            tv_add.setText(add + "");
                            danweitwo.setText("\u4e07");
                        } else {
                            // This branch uses int arithmetic, so "800" plus 100 shows "900"
                            // rather than "900.0".
                            int add = (Integer.valueOf(nowPrice).intValue() + price);
                            tv_add.setText(add + "");
                            danweitwo.setText("\u5143");
                        }
                    }
                }
                if(price>=10000){
                    double pricea = (double)price/10000;
                    tv_jia.setText("+"+pricea);
                    addPrice.setText(""+pricea);
                    danweithree.setText("\u4e07");
                    danweiadd.setText("\u4e07");
                }else{
                    tv_jia.setText("+"+price);
                    addPrice.setText(""+price);
                    danweithree.setText("\u5143");
                    danweiadd.setText("\u5143");
                }
            }
        });
        aucSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The display logic is the same as for the first button; only the amount differs,
                // which here is the part after the pipe in segment 1.
                price = Integer.valueOf(cutaaa[1]).intValue()+price;
                if(nowPrice.contains(".")){
                    if(Long.parseLong(nowPrice.split("[.]")[0])>=10000){
                        double nowPrices = (Double.valueOf(nowPrice)/10000);
                        double addtwo = (Double.valueOf(Long.parseLong(nowPrice.split("[.]")[0])+Long.parseLong(price+""))/10000);
                        tv_add.setText(addtwo+"");
                        danweitwo.setText("\u4e07");
                    }else{
                        if(price>10000){
                            double add  = (Double.valueOf(nowPrice)+Double.valueOf(price))/10000;
                            tv_add.setText(add+"");
                            danweitwo.setText("\u4e07");
                        }else{
                            double add  = (Double.valueOf(nowPrice)+Double.valueOf(price));
                            tv_add.setText(add+"");
                            danweitwo.setText("\u5143");
                        }
                    }
                }else{
                    if(Long.parseLong(nowPrice)>=10000){
                        double nowPrices = (Double.valueOf(nowPrice)/10000);
                        double addtwo = (Double.valueOf(""+(Integer.valueOf(nowPrice).intValue()+price))/10000);
                        tv_add.setText(addtwo+"");
                        danweitwo.setText("\u4e07");
                    }else{
                        if(price>10000){
                            double add = (Double.valueOf(""+(Integer.valueOf(nowPrice).intValue()+price))/10000);
                            tv_add.setText(add+"");
                            danweitwo.setText("\u4e07");
                        }else{
                            int add = (Integer.valueOf(nowPrice).intValue()+price);
                            tv_add.setText(add+"");
                            danweitwo.setText("\u5143");
                        }
                    }
                }
                if(price>=10000){
                    double pricea = (double)price/10000;
                    tv_jia.setText("+"+pricea);
                    addPrice.setText(""+pricea);
                    danweithree.setText("\u4e07");
                    danweiadd.setText("\u4e07");
                }else{
                    tv_jia.setText("+"+price);
                    addPrice.setText(""+price);
                    danweithree.setText("\u5143");
                    danweiadd.setText("\u5143");
                }
            }
        });
        aucThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Adds the amount after the pipe in segment 2, then redraws the total and the
                // increment with the same rules as the first button.
                price = Integer.valueOf(cutabb[1]).intValue()+price;
                if(nowPrice.contains(".")){
                    if(Long.parseLong(nowPrice.split("[.]")[0])>=10000){
                        double nowPrices = (Double.valueOf(nowPrice)/10000);
                        double addtwo = (Double.valueOf(Long.parseLong(nowPrice.split("[.]")[0])+Long.parseLong(price+""))/10000);
                        tv_add.setText(addtwo+"");
                        danweitwo.setText("\u4e07");
                    }else{
                        if(price>10000){
                            double add  = (Double.valueOf(nowPrice)+Double.valueOf(price))/10000;
                            tv_add.setText(add+"");
                            danweitwo.setText("\u4e07");
                        }else{
                            double add  = (Double.valueOf(nowPrice)+Double.valueOf(price));
                            tv_add.setText(add+"");
                            danweitwo.setText("\u5143");
                        }
                    }
                }else{
                    if(Long.parseLong(nowPrice)>=10000){
                        double nowPrices = (Double.valueOf(nowPrice)/10000);
                        double addtwo = (Double.valueOf(""+(Integer.valueOf(nowPrice).intValue()+price))/10000);
                        tv_add.setText(addtwo+"");
                        danweitwo.setText("\u4e07");
                    }else{
                        if(price>10000){
                            double add = (Double.valueOf(""+(Integer.valueOf(nowPrice).intValue()+price))/10000);
                            tv_add.setText(add+"");
                            danweitwo.setText("\u4e07");
                        }else{
                            int add = (Integer.valueOf(nowPrice).intValue()+price);
                            tv_add.setText(add+"");
                            danweitwo.setText("\u5143");
                        }
                    }
                }
                if(price>=10000){
                    double pricea = (double)price/10000;
                    tv_jia.setText("+"+pricea);
                    addPrice.setText(""+pricea);
                    danweithree.setText("\u4e07");
                    danweiadd.setText("\u4e07");
                }else{
                    tv_jia.setText("+"+price);
                    addPrice.setText(""+price);
                    danweithree.setText("\u5143");
                    danweiadd.setText("\u5143");
                }
            }
        });
        aucFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Adds the amount after the pipe in segment 4. This button's label comes from
                // segment 5.
                price = Integer.valueOf(cutagg[1]).intValue()+price;

                if(nowPrice.contains(".")){
                    if(Long.parseLong(nowPrice.split("[.]")[0])>=10000){
                        double nowPrices = (Double.valueOf(nowPrice)/10000);
                        double addtwo = (Double.valueOf(Long.parseLong(nowPrice.split("[.]")[0])+Long.parseLong(price+""))/10000);
                        tv_add.setText(addtwo+"");
                        danweitwo.setText("\u4e07");
                    }else{
                        if(price>10000){
                            double add  = (Double.valueOf(nowPrice)+Double.valueOf(price))/10000;
                            tv_add.setText(add+"");
                            danweitwo.setText("\u4e07");
                        }else{
                            double add  = (Double.valueOf(nowPrice)+Double.valueOf(price));
                            tv_add.setText(add+"");
                            danweitwo.setText("\u5143");
                        }
                    }
                }else{
                    if(Long.parseLong(nowPrice)>=10000){
                        double nowPrices = (Double.valueOf(nowPrice)/10000);
                        double addtwo = (Double.valueOf(""+(Integer.valueOf(nowPrice).intValue()+price))/10000);
                        tv_add.setText(addtwo+"");
                        danweitwo.setText("\u4e07");
                    }else{
                        if(price>10000){
                            double add = (Double.valueOf(""+(Integer.valueOf(nowPrice).intValue()+price))/10000);
                            tv_add.setText(add+"");
                            danweitwo.setText("\u4e07");
                        }else{
                            int add = (Integer.valueOf(nowPrice).intValue()+price);
                            tv_add.setText(add+"");
                            danweitwo.setText("\u5143");
                        }
                    }
                }
                if(price>=10000){
                    double pricea = (double)price/10000;
                    tv_jia.setText("+"+pricea);
                    addPrice.setText(""+pricea);
                    danweithree.setText("\u4e07");
                    danweiadd.setText("\u4e07");
                }else{
                    tv_jia.setText("+"+price);
                    addPrice.setText(""+price);
                    danweithree.setText("\u5143");
                    danweiadd.setText("\u5143");
                }
            }
        });
        aucFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds the amount after the pipe in segment 5. This button's label comes from
                // segment 6.
                price = Integer.valueOf(cutaee[1]).intValue()+price;

                if(nowPrice.contains(".")){
                    if(Long.parseLong(nowPrice.split("[.]")[0])>=10000){
                        double nowPrices = (Double.valueOf(nowPrice)/10000);
                        double addtwo = (Double.valueOf(Long.parseLong(nowPrice.split("[.]")[0])+Long.parseLong(price+""))/10000);
                        tv_add.setText(addtwo+"");
                        danweitwo.setText("\u4e07");
                    }else{
                        if(price>10000){
                            double add  = (Double.valueOf(nowPrice)+Double.valueOf(price))/10000;
                            tv_add.setText(add+"");
                            danweitwo.setText("\u4e07");
                        }else{
                            double add  = (Double.valueOf(nowPrice)+Double.valueOf(price));
                            tv_add.setText(add+"");
                            danweitwo.setText("\u5143");
                        }
                    }
                }else{
                    if(Long.parseLong(nowPrice)>=10000){
                        double nowPrices = (Double.valueOf(nowPrice)/10000);
                        double addtwo = (Double.valueOf(""+(Integer.valueOf(nowPrice).intValue()+price))/10000);
                        tv_add.setText(addtwo+"");
                        danweitwo.setText("\u4e07");
                    }else{
                        if(price>10000){
                            double add = (Double.valueOf(""+(Integer.valueOf(nowPrice).intValue()+price))/10000);
                            tv_add.setText(add+"");
                            danweitwo.setText("\u4e07");
                        }else{
                            int add = (Integer.valueOf(nowPrice).intValue()+price);
                            tv_add.setText(add+"");
                            danweitwo.setText("\u5143");
                        }
                    }
                }
                if(price>=10000){
                    double pricea = (double)price/10000;
                    tv_jia.setText("+"+pricea);
                    addPrice.setText(""+pricea);
                    danweithree.setText("\u4e07");
                    danweiadd.setText("\u4e07");
                }else{
                    tv_jia.setText("+"+price);
                    addPrice.setText(""+price);
                    danweithree.setText("\u5143");
                    danweiadd.setText("\u5143");
                }
            }
        });
        aucSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                price = 0;//reset the increment
                if(nowPrice.contains(".")){
                    if(Long.parseLong(nowPrice.split("[.]")[0])>=10000){
                        double nowPrices = (Double.valueOf(nowPrice)/10000);
                        double addtwo = (Double.valueOf(Long.parseLong(nowPrice.split("[.]")[0])+Long.parseLong(price+""))/10000);
                        tv_add.setText(addtwo+"");
                        danweitwo.setText("\u4e07");
                    }else{
                        if(price>10000){
                            double add  = (Double.valueOf(nowPrice)+Double.valueOf(price))/10000;
                            tv_add.setText(add+"");
                            danweitwo.setText("\u4e07");
                        }else{
                            double add  = (Double.valueOf(nowPrice)+Double.valueOf(price));
                            tv_add.setText(add+"");
                            danweitwo.setText("\u5143");
                        }
                    }
                }else{
                    if(Long.parseLong(nowPrice)>=10000){
                        double nowPrices = (Double.valueOf(nowPrice)/10000);
                        double addtwo = (Double.valueOf(""+(Integer.valueOf(nowPrice).intValue()+price))/10000);
                        tv_add.setText(addtwo+"");
                        danweitwo.setText("\u4e07");
                    }else{
                        if(price>10000){
                            double add = (Double.valueOf(""+(Integer.valueOf(nowPrice).intValue()+price))/10000);
                            tv_add.setText(add+"");
                            danweitwo.setText("\u4e07");
                        }else{
                            int add = (Integer.valueOf(nowPrice).intValue()+price);
                            tv_add.setText(add+"");
                            danweitwo.setText("\u5143");
                        }
                    }
                }
                tv_jia.setText("+"+price);
                addPrice.setText(""+price);
                danweithree.setText("\u5143");
                danweiadd.setText("\u5143");
            }
        });

        LinearLayout ll_jiaprice = (LinearLayout)v.findViewById(R.id.ll_jiaprice);
        ll_jiaprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A bid is sent only when NetUtil reports a connection and the shared increment is
                // non-zero. In every other case a short toast is shown and nothing is sent.
                if(NetUtil.hasInternet(context)){
                    if(price!=0){
                        // BigDecimal adds exactly, so "12345.67" with an increment of 500 sends
                        // "12845.67" as the new bid and "500" as the increment. A current price
                        // that is not a decimal number throws NumberFormatException here.
                        BigDecimal dfPrice = new BigDecimal(nowPrice);
                        mCallBack.sendMes(dfPrice.add(new BigDecimal(price)).toPlainString(), price +"", auctionInfo, buttons);
                    }else{
                        Toast.makeText(context,"\u8bf7\u9009\u62e9\u52a0\u4ef7\u91d1\u989d",Toast.LENGTH_SHORT).show();
                    }
                }else {//no network
                    Toast.makeText(context,"\u7f51\u7edc\u5df2\u65ad\u5f00",Toast.LENGTH_SHORT).show();
                }
            }
        });


        // A top-price rebuild clears the shared increment, so the increment views show 0 and the
        // total equals the current price.
        if(isTopprice()){
            price = 0;
            tv_jia.setText("+"+price);
            addPrice.setText(""+price);
            danweithree.setText("\u5143");
            danweiadd.setText("\u5143");
            if(nowPrice.contains(".")){
                if(Long.parseLong(nowPrice.split("[.]")[0])>=10000){
                    double nowPrices = (Double.valueOf(nowPrice)/10000);
                    // The current price is divided by 10000 and printed as a raw double, so
                    // "12345" shows 1.2345 and "20000" shows 2.0.
                    prices.setText(nowPrices+"");
                    danwei.setText("\u4e07");
                    double addtwo = (Double.valueOf(Long.parseLong(nowPrice.split("[.]")[0])+Long.parseLong(price+""))/10000);
                    tv_add.setText(addtwo+"");
                    danweitwo.setText("\u4e07");
                }else{
                    // Below 10000 the current price string is shown unchanged, decimals included.
                    prices.setText(nowPrice);
                    danwei.setText("\u5143");
                    if(price>10000){
                        double add  = (Double.valueOf(nowPrice)+Double.valueOf(price))/10000;
                        tv_add.setText(add+"");
                        danweitwo.setText("\u4e07");
                    }else {
                        double add  = (Double.valueOf(nowPrice)+Double.valueOf(price));
                        tv_add.setText(add+"");
                        danweitwo.setText("\u5143");
                    }
                }
            }else{
                if(Long.parseLong(nowPrice)>=10000){
                    double nowPrices = (Double.valueOf(nowPrice)/10000);
                    prices.setText(nowPrices+"");
                    danwei.setText("\u4e07");
                    double addtwo = (Double.valueOf(""+(Integer.valueOf(nowPrice).intValue()+price))/10000);
                    tv_add.setText(addtwo+"");
                    danweitwo.setText("\u4e07");
                }else{
                    prices.setText(nowPrice);
                    danwei.setText("\u5143");
                    if(price>10000){
                        double add = (Double.valueOf(""+(Integer.valueOf(nowPrice).intValue()+price))/10000);
                        tv_add.setText(add+"");
                        danweitwo.setText("\u4e07");
                    }else{
                        int add = (Integer.valueOf(nowPrice).intValue()+price);
                        tv_add.setText(add+"");
                        danweitwo.setText("\u5143");
                    }
                }
            }
        }else {
            // In this branch the increment left by earlier taps is kept, so a rebuilt panel still
            // shows the selected amount and adds it to the new total.
            if(price>=10000){
                double pricea = (double)price/10000;
                tv_jia.setText("+"+pricea);
                addPrice.setText(""+pricea);
                danweithree.setText("\u4e07");
                danweiadd.setText("\u4e07");
            }else{
                tv_jia.setText("+"+price);
                addPrice.setText(""+price);
                danweithree.setText("\u5143");
                danweiadd.setText("\u5143");
            }
            // The total follows the same rules as in the click handlers; this branch also fills
            // the current price views, which the handlers never change.
            if(nowPrice.contains(".")){
                if(Long.parseLong(nowPrice.split("[.]")[0])>=10000){
                    double nowPrices = (Double.valueOf(nowPrice)/10000);
                    prices.setText(nowPrices+"");
                    danwei.setText("\u4e07");
                    double addtwo = (Double.valueOf(Long.parseLong(nowPrice.split("[.]")[0])+Long.parseLong(price+""))/10000);
                    tv_add.setText(addtwo+"");
                    danweitwo.setText("\u4e07");
                }else{
                    prices.setText(nowPrice);
                    danwei.setText("\u5143");
                    if(price>10000){
                        double add  = (Double.valueOf(nowPrice)+Double.valueOf(price))/10000;
                        tv_add.setText(add+"");
                        danweitwo.setText("\u4e07");
                    }else {
                        double add  = (Double.valueOf(nowPrice)+Double.valueOf(price));
                        tv_add.setText(add+"");
                        danweitwo.setText("\u5143");
                    }
                }
            }else{
                if(Long.parseLong(nowPrice)>=10000){
                    double nowPrices = (Double.valueOf(nowPrice)/10000);
                    prices.setText(nowPrices+"");
                    danwei.setText("\u4e07");
                    double addtwo = (Double.valueOf(""+(Integer.valueOf(nowPrice).intValue()+price))/10000);
                    tv_add.setText(addtwo+"");
                    danweitwo.setText("\u4e07");
                }else{
                    prices.setText(nowPrice);
                    danwei.setText("\u5143");
                    if(price>10000){
                        double add = (Double.valueOf(""+(Integer.valueOf(nowPrice).intValue()+price))/10000);
                        tv_add.setText(add+"");
                        danweitwo.setText("\u4e07");
                    }else{
                        int add = (Integer.valueOf(nowPrice).intValue()+price);
                        tv_add.setText(add+"");
                        danweitwo.setText("\u5143");
                    }
                }
            }
        }

        // The remaining time arrives in seconds and is converted to milliseconds for both the
        // first render and the timer. A null or non-numeric value throws here.
        String timeDifference = auctionInfo.getTimeDifference().trim();
        SpannableStringBuilder time = formatDuring(Long.parseLong(timeDifference)*1000);
        TextView date = (TextView)v.findViewById(R.id.date);
        date.setText(time);
        Long timeDif = Long.parseLong(timeDifference);
        // The previous timer is cancelled before the field is replaced, so each manager has at
        // most one countdown writing to a date view.
        if(mc!=null){
            mc.cancel();
        }
        // The timer ticks every 1000 ms and rewrites this panel's date view through formatDuring.
        // The first render above matches the first tick.
        mc = new MyCount(timeDif * 1000, 1000,date);
        mc.start();
        //orange when the current top bid is someone else's
        if( ! auctionInfo.getCreateUser().trim().equals(SHSApplication.getInstance().getUserId_2())){
            prices.setTextColor(Color.parseColor("#FF6600"));
            if(isUpdatePrice){
                mCallBack.highlightPrice(Color.parseColor("#FF6600"),prices);
            }
        }else{
            //red when the current user holds the top bid
            prices.setTextColor(Color.RED);
            if(isUpdatePrice){
                mCallBack.highlightPrice(Color.RED,prices);
            }
        }
        return v;
    }
    /**
     * View with the bid record list of an auction item
     * @param auctionInfo
     * @return View
     */
    private View getViewLbNowAucByInfo(AuctionInfo auctionInfo){
        // A new client with the two headers is stored in the field that loadData reads. If reading
        // the version name throws, the first header stays set and the second is skipped.
        http = new FinalHttp();
        try {
            http.addHeader("terminaltype", "TT03");
            http.addHeader("esh-version", Tools.getVersionName(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        View v = LayoutInflater.from(this.context).inflate(R.layout.action_pmjj_lb,null);
        // The list view and the empty-state view are passed to loadData, which fills them after
        // the response arrives. This method returns the view before that happens.
        InnerListview datalist = (InnerListview)v.findViewById(R.id.datalist);
        TextView kong = (TextView)v.findViewById(R.id.kong);

        String aucId = auctionInfo.getId().trim();
        loadData(aucId,datalist,kong);

        return v;
    }
    /**
     * Loads the bid records
     */
    private void loadData(String aucId,final ListView datalist,final TextView kong) {
        String url = "https://api.sample-auction.example/api/Auction/FindAuctionBid";
        AjaxParams ajaxParams = new AjaxParams();
        // The item id is the only query parameter of the GET request.
        ajaxParams.put("aucId",aucId);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Every successful response body is written to the log at error level.
                Log.e("success",t);
                try {
                    JSONObject object = new JSONObject(t);
                    // The response must be an object with a boolean success flag, a message that
                    // is used when the flag is false, and a data member. org.json returns a JSON
                    // null data member as the string "null", which shows the empty view.
                    if (object.getBoolean("success")){
                        if (!object.getString("data").equals("null")){
                            JSONArray json = new JSONArray(object.getString("data"));
                            // The empty view is hidden as soon as data is not null, even if the
                            // array turns out to be empty.
                            kong.setVisibility(View.GONE);
                            list = new ArrayList<>();
                            for (int i = 0; i < json.length(); i++) {
                                JSONObject j = json.getJSONObject(i);
                                NowPrice np = new NowPrice();
                                np.setPrice(j.getString("NowPrice"));
                                // Only the part after "T" of the creation time is kept, so
                                // "yyyy-MM-ddTHH:mm:ss" becomes "HH:mm:ss". A value without "T"
                                // throws ArrayIndexOutOfBoundsException, which the JSONException
                                // handler below does not catch.
                                np.setTime(j.getString("CreateTime").split("T")[1]);
                                np.setNo(j.getString("AuctionNo").trim());
                                np.setCreateUser(j.getString("CreateUser").trim());
                                // Records are appended to a fresh list field, and the adapter is
                                // built on that same list, so it shows only the records of this
                                // load.
                                list.add(np);
                            }
                            // Each successful load installs a new adapter, so the list view always
                            // shows the latest response and never a merge with older records.
                            adapter = new MyAdapter(context,list);
                            datalist.setAdapter(adapter);
                        }else{
                            kong.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // When the success flag is false, the server's message is shown and the
                        // list is left as it was.
                        Toast.makeText(context,object.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key shows a generic toast and leaves the list
                    // and the empty view in their current state.
                    Toast.makeText(context,"\u6570\u636e\u5f02\u5e38......",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure only shows a toast; the request is not repeated.
                Toast.makeText(context,"\u7f51\u7edc\u5f02\u5e38......",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Holds one bid record as strings taken straight from the response: the amount, the
     * time-of-day part of its creation time, the auction number and the bidder id.
     */
    class NowPrice{
        String price;
        String time;
        String no;
        String createUser;
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }
    }

    /**
     * Caches the three text views of one row, so a recycled row does not need findViewById again.
     */
    class ViewHolder{
        TextView tv_1;
        TextView tv_2;
        TextView tv_3;
    }
    /**
     * Shows a bid record list, limited to its first ten entries, and marks the current user's own
     * bids in red.
     */
    class MyAdapter extends BaseAdapter {
        private  Context context;
        private ViewHolder holder;
        private  List<NowPrice> list;
        public MyAdapter(Context context ,List<NowPrice> list){
            super();
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // The row count is capped at 10, so 3 records give 3 rows and 25 records give 10.
            return list.size()<10 ? list.size():10;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the record at that position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i ;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated and its holder is stored in the tag; a recycled row takes its
            // holder back from the tag.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.activity_auction_pmjj_item, null);
                holder.tv_1 = (TextView) view.findViewById(R.id.tv_1);
                holder.tv_2 = (TextView) view.findViewById(R.id.tv_2);
                holder.tv_3 = (TextView) view.findViewById(R.id.tv_3);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Every amount is divided by 10000 and printed with two decimals, whatever its size,
            // followed by the unit text: "123456" becomes "12.35" and "800" becomes "0.08". An
            // amount that is not numeric throws NumberFormatException.
            holder.tv_1.setText(df.format(Double.valueOf(list.get(i).getPrice())/10000)+"\u4e07\u5143");
            String uid = SHSApplication.getInstance().getUserId_2();
            // Both colours are set on every bind because a recycled row may still carry the colour
            // of the record it showed before.
            if(list.get(i).getCreateUser().equals(uid)){
                holder.tv_1.setTextColor(Color.RED);
            }else{
                holder.tv_1.setTextColor(Color.parseColor("#929292"));
            }
            holder.tv_2.setText(list.get(i).getTime());
            holder.tv_3.setText(list.get(i).getNo());
            return view;
        }
    }
    /**
     * View of a finished auction item
     * @param auctionInfo
     * @return
     */
    private View getViewSucAucByInfo(AuctionInfo auctionInfo){
        // The final time, start price, keep price and current price must all be non-null; each is
        // trimmed before use.
        View v = LayoutInflater.from(this.context).inflate(R.layout.auc_suc_start, null);
        String jieshuTime = auctionInfo.getFinalTime().trim();//auction end time
        // The time is cut at the first "." and then before "T", so "yyyy-MM-ddTHH:mm:ss.fff" shows
        // "yyyy-MM-dd". A time without "T" makes substring throw StringIndexOutOfBoundsException.
        String finalTime = jieshuTime.split("[.]")[0];
        TextView date = (TextView)v.findViewById(R.id.date);
        date.setText(finalTime.substring(0,finalTime.indexOf("T")));
        String stateName = auctionInfo.getStateName();
        TextView statu = (TextView)v.findViewById(R.id.statu);
        statu.setText(stateName);
        if(auctionInfo.getNowPrice().trim().contains(".")){
            if(Long.parseLong(auctionInfo.getNowPrice().trim().split("[.]")[0])>=10000){
                double nowPrices = Double.valueOf(auctionInfo.getNowPrice().trim()) / 10000;
                nowPricenew = df.format(nowPrices)+"\u4e07";
            }else{
                nowPricenew = auctionInfo.getNowPrice().trim()+"\u5143";
            }
        }else{
            if(Long.parseLong(auctionInfo.getNowPrice().trim())>=10000){
                double nowPrices = Double.valueOf(auctionInfo.getNowPrice().trim()) / 10000;
                nowPricenew = df.format(nowPrices)+"\u4e07";
            }else{
                nowPricenew = auctionInfo.getNowPrice().trim()+"\u5143";
            }
        }
        if(auctionInfo.getStartPrice().trim().contains(".")){
            if(Long.parseLong(auctionInfo.getStartPrice().trim().split("[.]")[0])>=10000){
                double startPrices = Double.valueOf(auctionInfo.getStartPrice().trim()) / 10000;
                startPricenew = df.format(startPrices)+"\u4e07";
            }else{
                startPricenew = auctionInfo.getStartPrice().trim()+"\u5143";
            }
        }else{
            if(Long.parseLong(auctionInfo.getStartPrice().trim())>=10000){
                double startPrices = Double.valueOf(auctionInfo.getStartPrice().trim()) / 10000;
                startPricenew = df.format(startPrices)+"\u4e07";
            }else{
                startPricenew = auctionInfo.getStartPrice().trim()+"\u5143";
            }
        }
        if(auctionInfo.getKeepPrice().trim().contains(".")){
            if(Long.parseLong(auctionInfo.getKeepPrice().trim().split("[.]")[0])>=10000){
                double keepPrices = Double.valueOf(auctionInfo.getKeepPrice().trim()) / 10000;
                keepPricenew = df.format(keepPrices)+"\u4e07";
            }else{
                keepPricenew = auctionInfo.getKeepPrice().trim()+"\u5143";
            }
        }else{
            if(Long.parseLong(auctionInfo.getKeepPrice().trim())>=10000){
                double keepPrices = Double.valueOf(auctionInfo.getKeepPrice().trim()) / 10000;
                keepPricenew = df.format(keepPrices)+"\u4e07";
            }else{
                keepPricenew = auctionInfo.getKeepPrice().trim()+"\u5143";
            }
        }
        // The raw strings are kept for the BigDecimal comparison below, which needs exact numeric
        // values rather than the formatted text.
        String nowPrice =auctionInfo.getNowPrice().trim();
        String startPrice =auctionInfo.getStartPrice().trim();
        String keepPrice = auctionInfo.getKeepPrice().trim();
        TextView sucPrice = (TextView)v.findViewById(R.id.sucPrice);
        TextView isWaitBoss = (TextView)v.findViewById(R.id.isWaitBoss);
        if("AS0007".equals(auctionInfo.getState().trim())){
            // For "AS0007" the first text is used only if the current price is strictly above the
            // start price. An equal or lower price takes the second text, which shows only the
            // keep price.
            if(new BigDecimal(nowPrice).compareTo(new BigDecimal(startPrice)) > 0){
                sucPrice.setText("\u8be5\u62cd\u54c1\u6700\u9ad8\u53eb\u4ef7\uff1a"+nowPricenew+"(\u4fdd\u7559\u4ef7:"+keepPricenew+")");
            }else{
                sucPrice.setText("\u8be5\u62cd\u54c1\u65e0\u4eba\u7ade\u4ef7(\u4fdd\u7559\u4ef7:"+keepPricenew+")");
            }
            isWaitBoss.setVisibility(View.GONE);
        }else if("AS0006".equals(auctionInfo.getState().trim())){
            sucPrice.setText("\u8be5\u62cd\u54c1\u6700\u9ad8\u53eb\u4ef7:"+nowPricenew);
            isWaitBoss.setVisibility(View.GONE);
        }else if("AS0008".equals(auctionInfo.getState().trim())){
            // Only "AS0008" leaves isWaitBoss visible and gives it its own text. A state not
            // listed here keeps the layout's default texts and visibility.
            sucPrice.setText("\u8be5\u62cd\u54c1\u6700\u9ad8\u53eb\u4ef7:"+nowPricenew+"\uff08\u672a\u8fc7\u4fdd\u7559\u4ef7\uff09");
            isWaitBoss.setText("\u7b49\u5f85\u5356\u5bb6\u786e\u8ba4\u662f\u5426\u613f\u610f\u4ee5\u4f4e\u4e8e\u4fdd\u7559\u4ef7\u6210\u4ea4");
        }else if("AS0009".equals(auctionInfo.getState().trim())){
            sucPrice.setText("\u8be5\u62cd\u54c1\u6210\u4ea4\u4ef7\u4e3a:"+nowPricenew);
            isWaitBoss.setVisibility(View.GONE);
        }else if("AS0010".equals(auctionInfo.getState().trim())){
            sucPrice.setText("\u8be5\u62cd\u54c1\u6210\u4ea4\u4ef7\u4e3a:"+nowPricenew);
            isWaitBoss.setVisibility(View.GONE);
        }
        return v;
    }
    /**
     * Formats a remaining time as styled hours, minutes and seconds
     * @param ms
     * @return
     */
    public static SpannableStringBuilder formatDuring(long ms) {
        // ms is split into days, hours, minutes and seconds by subtracting each larger unit in
        // turn, and whole days are then folded into the hour count. For example, 90061000 ms gives
        // 25 h, 01 m and 01 s.
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        // The largest unit, 86400000, still fits in an int. Each product with a Long field is
        // computed as long, so large ms values do not overflow int.
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = ms - day * dd - hour * hh - minute * mi - second
                * ss;
        if (day > 0) {
            hour = hour + (day * 24);
        }
        String strHour = "";
        String strMinute = "";
        String strSecond = "";
        String strMilliSecond = "";
        // Hours, minutes and seconds are padded to at least two digits. Hours above 99 keep all
        // their digits, so 125 hours prints "125".
        if(hour < 10) {
            strHour = "0" + hour;
        }else {
            strHour = "" + hour;
        }
        if(minute < 10) {
            strMinute = "0" + minute;
        }else {
            strMinute = "" + minute;
        }
        if(second < 10) {
            strSecond = "0" + second;
        }else {
            strSecond = "" + second;
        }
        if(milliSecond < 10) {
            strMilliSecond = "0" + milliSecond;
        }else {
            strMilliSecond = "" + milliSecond;
        }
        if(milliSecond < 100) {
            strMilliSecond = "0" + strMilliSecond;
        }else {
            strMilliSecond = "" + strMilliSecond;
        }
        // Digits use #FF5000 at 25 and unit labels use #929292 at 13. The true flag of
        // AbsoluteSizeSpan makes both sizes density-independent pixels.
        SpannableStringBuilder builder1 = new SpannableStringBuilder(strHour);
        builder1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5000")), 0, strHour.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder1.setSpan(new AbsoluteSizeSpan(25, true), 0, strHour.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder2 = new SpannableStringBuilder("\u65f6");
        builder2.setSpan(new ForegroundColorSpan(Color.parseColor("#929292")), 0, "\u65f6".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder2.setSpan(new AbsoluteSizeSpan(13, true), 0, "\u65f6".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder3 = new SpannableStringBuilder(strMinute);
        builder3.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5000")), 0, strMinute.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder3.setSpan(new AbsoluteSizeSpan(25, true), 0, strMinute.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder4 = new SpannableStringBuilder("\u5206");
        builder4.setSpan(new ForegroundColorSpan(Color.parseColor("#929292")), 0, "\u5206".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder4.setSpan(new AbsoluteSizeSpan(13, true), 0, "\u5206".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder5 = new SpannableStringBuilder(strSecond);
        builder5.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5000")), 0, strSecond.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder5.setSpan(new AbsoluteSizeSpan(25, true), 0, strSecond.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder6 = new SpannableStringBuilder("\u79d2");
        builder6.setSpan(new ForegroundColorSpan(Color.parseColor("#929292")), 0, "\u79d2".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder6.setSpan(new AbsoluteSizeSpan(13, true), 0, "\u79d2".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The result is assembled in the order hour, label, minute, label, second, label on an
        // initially empty builder.
        return builder.append(builder1).append(builder2).append(builder3).append(builder4).append(builder5).append(builder6);
    }
    private void buClickable(Button[] bus){
        // Makes every given button clickable and gives it the circular_n background.
        for (Button b:bus) {
            b.setClickable(true);
            b.setBackground(context.getResources().getDrawable(R.drawable.circular_n));
        }
    }
    private void buClickUnable(Button[] bus){
        // Turns off clicks on every given button but sets the same circular_n background as
        // buClickable, so the two methods differ only in clickability.
        for (Button b:bus) {
            b.setClickable(false);
            b.setBackground(context.getResources().getDrawable(R.drawable.circular_n));
        }
    }
    //countdown timer that shows the remaining time in a TextView
    class MyCount extends AdvancedCountdownTimer {
        /**
         * Only the three-argument constructor sets this view, and onTick writes to it on every
         * tick.
         */
        private TextView tv;
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        public MyCount(long millisInFuture, long countDownInterval,TextView tv) {
            super(millisInFuture, countDownInterval);
            this.tv = tv;
        }

        @Override
        public void onFinish() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // Each tick formats the remaining milliseconds the same way as the first render in
            // getViewNowAucByInfo, so the countdown keeps the same style from the start.
            SpannableStringBuilder text = formatDuring(millisUntilFinished);
            tv.setText(text);
        }
    }
}
