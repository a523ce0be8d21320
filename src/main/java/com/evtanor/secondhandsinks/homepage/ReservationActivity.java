/*
 * Shows a paged list of devices that are waiting for auction, together with a count of the other
 * devices that are due later. onCreate injects the views, wires the navigation buttons and the
 * scroll listener, clears the list and calls GetAuctionDayNum. Only a successful response from
 * that call requests page 1 through loadData. Reaching the bottom of the scroll view then asks for
 * the next page. The pageIndex and loading fields are shared between the scroll listener and
 * loadData's callbacks, so at most one page request is in flight from scrolling. Each page is
 * appended as inflated rows inside datalist.
 */
package com.evtanor.secondhandsinks.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.day.AuctionDayListDeviceActivity;
import com.evtanor.secondhandsinks.auction.day.AuctionDayWedActivity;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.increaseequipment.IncreaseEquipmentActivity;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.utility.MyScrollView;

import java.text.DecimalFormat;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_reservation)
public class ReservationActivity extends BasicFragmentActivity {

    @ViewInject(R.id.datalist)
    private LinearLayout datalist;
    @ViewInject(R.id.basicbutton)
    private Button basicbutton;
    @ViewInject(R.id.tv_all)
    private TextView tv_all;
    @ViewInject(R.id.newmore)
    private TextView newmore;
    @ViewInject(R.id.leftInfo_one)
    private TextView leftInfo_one;

    /**
     * Set from the "date" field of the GetAuctionDayNum response. It stays null until that request
     * succeeds.
     */
    private String nowdate;

    @ViewInject(R.id.sv_sv)
    private MyScrollView sv_sv;
    /**
     * Starts at 1, the first page, requested explicitly as 1; each bottom-reach increments this
     * value before loading.
     */
    private int pageIndex = 1;
    /** True while a page is loading; a bottom-reach then asks for no further page. */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any field below is used. Before injection every view field is null, so
        // the listener setup would throw NullPointerException.
        x.view().inject(this);
        //未登录时跳转登录页，否则跳转添加设备页
        basicbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Logged-out users are sent to the login screen. Logged-in users go straight to
                // the add-device screen.
                if (SHSApplication.getInstance().getLogin() == false) {
                    Intent intent_loin = new Intent(ReservationActivity.this,
                            LoginActivity.class);
                    startActivity(intent_loin);
                } else {
                    Intent intent_anley = new Intent(ReservationActivity.this,
                            IncreaseEquipmentActivity.class);
                    startActivity(intent_anley);
                }
            }
        });
        //跳转设备列表页
        tv_all.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(ReservationActivity.this,
                        AuctionDayListDeviceActivity.class);
                // "FT0002" is the same fieldType that GetAuctionDayNum sends. The empty StartDate
                // and isWill "1" are passed through unchanged to the device list.
                intent.putExtra("fieldType", "FT0002");
                intent.putExtra("StartDate", "");
                intent.putExtra("isWill", "1");
                startActivity(intent);
            }
        });
        leftInfo_one.setText("<<成交及服务费规则>>");
        leftInfo_one.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent2 = new Intent(ReservationActivity.this,
                        AuctionDayWedActivity.class);
                // AuctionDayWedActivity receives the page address and the title shown above it as
                // plain string extras.
                intent2.putExtra("url", "http://m.auction-site.example/Htmlpage/serviceRule.html");
                intent2.putExtra("title", "成交及服务费规则");
                startActivity(intent2);
            }
        });
        // The listener can fire more than once while the view rests at the bottom. The loading
        // check in the body keeps those repeats from skipping page numbers.
        sv_sv.setOnScrollToBottomLintener(new MyScrollView.OnScrollToBottomListener() {

            @Override
            public void onScrollBottomListener(boolean isBottom) {
                if (isBottom && !loading) {
                    // Rows are appended, never replaced, so pages accumulate in datalist. No
                    // further page is asked for while one is still loading.
                    pageIndex += 1;
                    loadData(pageIndex);
                }
            }
        });
        // Clearing before the first load makes sure page 1 starts on an empty list, because
        // loadData only ever appends.
        datalist.removeAllViews();
        //获取预展日期和其他预展设备数量
        GetAuctionDayNum();
    }

    /**
     * 加载待开拍设备列表
     *
     * @param pageIndex
     */

    private void loadData(int pageIndex) {
        // The loop below expects the response body to look like {"success":...,
        // "data":{"PageList":[...]}}.
        String url = "https://www.auction-site.example/api/Auction/FindToStartAuctionList";
        AjaxParams params = new AjaxParams();
        // The page number is sent as a decimal string, for example "2" for the second page.
        params.put("pageIndex", "" + pageIndex);
        // Set before the request is sent. Both callbacks clear it, so a bottom-reach during the
        // request is ignored.
        loading = true;
        http.get(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Cleared before parsing, so a malformed response still lets the next bottom-reach
                // request another page.
                loading = false;
                JSONObject ja;
                try {
                    ja = new JSONObject(t);
                    if (ja != null) {
                        // A response with success false adds no rows. pageIndex has already
                        // advanced, so the next bottom-reach moves past that page.
                        if (ja.getBoolean("success")) {
                            // Both "data" and "PageList" are turned into strings and parsed again.
                            // They must therefore be a JSON object and a JSON array, or a
                            // JSONException ends the page.
                            JSONObject jadata = new JSONObject(ja.get("data").toString());
                            JSONArray jsarray = new JSONArray(jadata.get("PageList").toString());
                            for (int i = 0; i < jsarray.length(); i++) {
                                LayoutInflater inflater = LayoutInflater.from(ReservationActivity.this);
                                // A fresh row view is inflated for every item. Rows are not
                                // recycled, so memory use grows with each page loaded.
                                View view = inflater.inflate(R.layout.aution_listview_item_will_new, null);
                                JSONObject obj = new JSONObject(jsarray.getString(i));
                                //车的图片
                                ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                                //获取图片上的保字号
                                ImageView imageView1 = (ImageView) view.findViewById(R.id.imageView1);
                                TextView AucNo = (TextView) view.findViewById(R.id.AucNo);
                                //铲车型号
                                TextView AucName = (TextView) view.findViewById(R.id.AucName);
                                //铲车等级
                                TextView AucLev = (TextView) view.findViewById(R.id.AucLev);
                                //起拍价
                                TextView StartPrice = (TextView) view.findViewById(R.id.StartPrice);
                                TextView auc_small_font = (TextView) view.findViewById(R.id.auc_small_font);
                                //单位元或者为空
                                TextView tv_unit = (TextView) view.findViewById(R.id.tv_unit);
                                //小时数或者公里
                                TextView tv_hk = (TextView) view.findViewById(R.id.tv_hk);
                                //小时
                                TextView Hours = (TextView) view.findViewById(R.id.Hours);
                                //年份
                                TextView Years = (TextView) view.findViewById(R.id.Years);
                                //竞拍状态
                                TextView StateName = (TextView) view.findViewById(R.id.StateName);
                                //加入关注
                                TextView attention = (TextView) view.findViewById(R.id.attention);
                                //车型号
                                String ModelName = obj.getString("ModelName");
                                //车编号
                                String SerNum = obj.getString("SerNum");
                                // Only the exact string "0" hides the warranty badge. Any other
                                // value, including an empty string, shows it.
                                String isWarranty = obj.getString("IsWarranty");
                                if (isWarranty.equals("0")) {
                                    imageView1.setVisibility(View.GONE);
                                } else {
                                    imageView1.setVisibility(View.VISIBLE);
                                }
                                // The options are rebuilt for every row. RGB_565 uses two bytes
                                // per pixel, against four for ARGB_8888, which halves the bitmap
                                // memory for each image.
                                DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .showImageOnLoading(R.drawable.progress_round) // 设置图片下载期间显示的图片
                                        .showImageOnFail(R.drawable.noload) // 设置图片加载或解码过程中发生错误显示的图片
                                        .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                                        .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                                        .bitmapConfig(Bitmap.Config.RGB_565).build();
                                String ImgUrl = ModelName + "-" + SerNum;
                                String picUrl = obj.getString("FirstImgUrl");
                                // ImageLoader fetches the image in the background. The loading
                                // drawable is shown until the image is ready, and the "noload"
                                // drawable if it fails.
                                ImageLoader.getInstance().displayImage(picUrl, imageView, options);

                                //拍卖编号
                                AucNo.setText(obj.getString("AucNo"));
                                //铲车型号
                                AucName.setText(obj.getString("AucName") + obj.getString("MachineTypeName"));

                                // Only the text before the first "T" of CreateTime is shown, so a
                                // value such as "xTy" is shown as "x". A value with no "T" is
                                // shown whole.
                                auc_small_font.setText("预约日期：" + obj.getString("CreateTime").split("T")[0]);
                                //铲车等级
                                AucLev.setText(obj.getString("MachineGrade"));
                                //年份
                                Years.setText(obj.getString("Year"));
                                //起拍价
                                DecimalFormat df = new DecimalFormat("0.00");
                                // This exact string replaces the price with the fixed text 待定 and
                                // hides the unit. It is compared as a string, so "9999999.00"
                                // takes the numeric branches instead.
                                if (obj.getString("StartPrice").equals("9999999")) {
                                    StartPrice.setText("待定");
                                    //隐藏
                                    tv_unit.setVisibility(View.GONE);
                                } else if (obj.getString("StartPrice").contains(".")) {
                                    // Only the integer part decides the scaling. For example,
                                    // "125000.5" has integer part 125000, which is at least 10000,
                                    // so it is divided by 10000 and shown as "12.50". "9999.5" is
                                    // shown unchanged, with 元. StartPrice must be plain digits with at
                                    // most one dot, or Long.parseLong throws
                                    // NumberFormatException.
                                    if ((Long.parseLong(obj.getString("StartPrice").split("[.]")[0])) >= 10000) {
                                        double b = Double.valueOf(obj.getString("StartPrice")) / 10000;
                                        StartPrice.setText(df.format(b));
                                        tv_unit.setVisibility(View.GONE);
                                    } else {
                                        StartPrice.setText(obj.getString("StartPrice"));
                                        tv_unit.setVisibility(View.VISIBLE);
                                        tv_unit.setText("元");
                                    }
                                } else if ((Long.parseLong(obj.getString("StartPrice"))) >= 10000) {
                                    double b = Double.valueOf(obj.getString("StartPrice")) / 10000;
                                    StartPrice.setText(df.format(b));
                                    tv_unit.setVisibility(View.GONE);
                                } else {
                                    StartPrice.setText(obj.getString("StartPrice"));
                                    tv_unit.setVisibility(View.VISIBLE);
                                    tv_unit.setText("元");
                                }
                                //机型37、39为公里数，其他都是小时数
                                if (obj.getString("MachineType").equals("37") || obj.getString("MachineType").equals("39")) {
                                    tv_hk.setText("公里数:");
                                    // The trimmed value is only used for the comparison. When the
                                    // value is not "-1", the untrimmed string is what gets
                                    // displayed.
                                    if ("-1".equals(obj.getString("Kilometer").trim())) {
                                        //不详
                                        Hours.setText("不详");
                                    } else {
                                        Hours.setText(obj.getString("Kilometer"));
                                    }

                                } else {
                                    tv_hk.setText("小时数:");
                                    if ("-1".equals(obj.getString("Hours").trim())) {
                                        //不详
                                        Hours.setText("不详");
                                    } else {
                                        Hours.setText(obj.getString("Hours"));
                                    }
                                }

                                // getString throws JSONException if any field read for this row is
                                // missing. The rest of the page is then skipped, but rows already
                                // added stay on screen.
                                StateName.setText(obj.getString("StateName"));
                                // Rows are added in the order of PageList, after the rows of
                                // earlier pages.
                                datalist.addView(view);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged. No message is shown to the user, and
                    // pageIndex keeps the page that failed.
                    Log.e("eeeeeeeeee", e + "");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // pageIndex is given back, so the next bottom-reach asks for this page again.
                loading = false;
                ReservationActivity.this.pageIndex--;
                // removeDialog is called only on failure here. The success path does not call it.
                removeDialog();
            }
        });
    }


    /**
     * 获取预展日期和其他预展设备数量
     */
    @SuppressLint("NewApi")
    private void GetAuctionDayNum() {
        // Answers with the date and the count of devices due after it, for the given fieldType.
        String url = "https://www.auction-site.example/api/Auction/GetAuctionDayNum";
        AjaxParams params = new AjaxParams();
        String fieldType = "FT0002";
        params.put("fieldType", fieldType);
        http.get(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JSONObject ja;
                try {
                    ja = new JSONObject(t);
                    // The data object is read only when success is true. Otherwise the server's
                    // "message" text is shown as a toast.
                    if (ja.getBoolean("success") == true) {
                        // "data" is read as a string and parsed again, so it must hold a JSON
                        // object, or the catch below silently drops the response.
                        JSONObject js_onetime = new JSONObject(ja.getString("data"));
                        //预展日期
                        nowdate = js_onetime.getString("date");
                        //显示其他预展设备数量
                        newmore.setText(js_onetime.get("afterCount") + "台");
                        //获取数据
                        loadData(1);
                    } else {
                        Toast toast = Toast.makeText(ReservationActivity.this, ja.getString("message"), Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            // The toast is passed to VdsAgent.showToast, which is responsible for
                            // displaying it.
                            VdsAgent.showToast(toast);
                        }
                    }
                } catch (JSONException e) {
                }
            }

            // A failed request only calls super. No message is shown and no device page is
            // requested.
            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

}
