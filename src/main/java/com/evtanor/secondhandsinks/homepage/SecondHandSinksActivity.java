/*
 * The app's main screen shows four embedded activities as pages of a ViewPager, with a bottom
 * RadioGroup acting as the tab bar. onCreate injects the views, creates the LocalActivityManager
 * that hosts the pages and wires the listeners. It then sends the member-entry and phone-number
 * requests, starts the location lookup and builds the pager. A checked tab moves the pager, and
 * onPageSelected checks the matching tab again and sets the title bar for that page. Location
 * results set the city label and trigger a weather request, and both values are handed to
 * WeatherActivity when the label is tapped.
 */
package com.evtanor.secondhandsinks.homepage;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.buy.BuyActivityNew;
import com.evtanor.secondhandsinks.constants.Constants;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.myInfo.MyCollectActivity;
import com.evtanor.secondhandsinks.myInfo.MyMoreActivity;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.CustomDownloadDialog;
import com.evtanor.secondhandsinks.utility.CustomViewPager;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.Tools;
import com.evtanor.secondhandsinks.utility.UtilsTimeThree;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_second_hand_sinks)
public class SecondHandSinksActivity extends BasicFragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Created in onCreate before InitViewPager, because getView starts each page through it;
     * onResume, onPause and onDestroy forward to it so the child activities get their lifecycle
     * calls.
     */
    private LocalActivityManager manager;

    @ViewInject(R.id.main_tab_RadioGroup)
    private RadioGroup main_tab_RadioGroup;
    @ViewInject(R.id.radio_chats)
    private RadioButton radio_chats;
    @ViewInject(R.id.radio_contacts)
    private RadioButton radio_contacts;
    @ViewInject(R.id.radio_discover)
    private RadioButton radio_discover;
    /**
     * Bound to the radio_more id, which onCheckedChanged maps to page 3.
     */
    @ViewInject(R.id.radio_more)
    private RadioButton radio_me;
    @ViewInject(R.id.main_ViewPager)
    private CustomViewPager main_viewPager;

    @ViewInject(R.id.topbar_title)
    private TextView topbar_title;

    @ViewInject(R.id.title_bar_ly)
    private RelativeLayout title_bar_ly;

    @ViewInject(R.id.top)
    private LinearLayout top;

    @ViewInject(R.id.btn_signup)
    private ImageView btn_signup;

    @ViewInject(R.id.moreTextView)
    private TextView moreTextView;

    @ViewInject(R.id.tv_locate)
    private TextView tv_locate;

    private List<View> views;

    /**
     * Starts as "" so the equals check in response1 works even when the response has no data map;
     * in that case only the check flag decides.
     */
    private String type = "";
    /**
     * Raw weather response body, kept unparsed; it stays null until response2 succeeds and is
     * passed to WeatherActivity as it is.
     */
    private String reback;
    /**
     * Null until the first successful location fix; a tap on tv_locate before then passes null to
     * WeatherActivity.
     */
    private String cityname;
    private String BigImgUrlApp;
    /**
     * Created in initLocation and released in onDestroy.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationListener mLocationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_hand_sinks);
        // Injection has to follow setContentView so the @ViewInject fields are non-null before the
        // listener wiring below.
        x.view().inject(this);
        // The second argument is singleMode, which keeps at most one child activity resumed at a
        // time.
        manager = new LocalActivityManager(this, true);
        // Must come before any manager.startActivity call in InitViewPager, so child state from
        // savedInstanceState is in place first.
        manager.dispatchCreate(savedInstanceState);
        main_tab_RadioGroup.setOnCheckedChangeListener(this);
        btn_signup.setOnClickListener(this);
        moreTextView.setOnClickListener(this);
        tv_locate.setOnClickListener(this);
        UmengRegistrar.getRegistrationId(SecondHandSinksActivity.this);
        // These three calls only queue asynchronous work, so their results arrive after the pager
        // has been built.
        getType();
        getTel400();
        initLocation();
        InitViewPager();

        // When the given package is not installed, a download dialog is built and handed
        // requestQueue, which this class uses but does not declare.
        if (!isAvailible(SecondHandSinksActivity.this, "com.jsecode.jsyf")) {
            CustomDownloadDialog.Builder builder= new CustomDownloadDialog.Builder(SecondHandSinksActivity.this);
            CustomDownloadDialog dialog = builder.create(requestQueue);
            dialog.show();
        }
    }
    /*
     *判断是否安装了app
     * */
    public static boolean isAvailible(Context context, String packageName) {

        // Collects the name of every installed package and checks membership; a null package list
        // gives an empty name list and so false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }


    /**
     * Page indices are 0 HomeNewOneActivity, 1 MyCollectActivity, 2 BuyActivityNew and 3
     * DiscoverNewActivity. onCheckedChanged and onPageSelected depend on this order. The strings
     * "1" to "4" are the manager's keys for the child activities.
     */
    public void InitViewPager() {
        main_viewPager.setEnabled(false);
        views = new ArrayList<View>();


        Intent intent1 = new Intent(SecondHandSinksActivity.this,HomeNewOneActivity.class);
        views.add(getView("1", intent1));

        Intent intent5 = new Intent(SecondHandSinksActivity.this,
                MyCollectActivity.class);
        intent5.putExtra("newlog", "1");
        views.add(getView("2", intent5));

        Intent intent2 = new Intent(SecondHandSinksActivity.this, BuyActivityNew.class);
        intent2.putExtra("loglog", "10");
        intent2.putExtra("isUrgentSale","");
        views.add(getView("3", intent2));

        Intent intent3 = new Intent(SecondHandSinksActivity.this,
                DiscoverNewActivity.class);
        views.add(getView("4", intent3));

        // 设置适配器
        main_viewPager.setAdapter(new MyPagerAdapter(views));
        // 设置ViewPager缓存页数量
        main_viewPager.setOffscreenPageLimit(3);
        main_viewPager.setCurrentItem(0);
        // Registered after setCurrentItem(0), so the first page gets no onPageSelected call and
        // its title bar state comes from the layout.
        main_viewPager.setOnPageChangeListener(new MyListner());

    }


    private void getTel400() {
        String api = "https://www.portal-service.example/api/System/GetTel400";
        Request<String> request = NoHttp.createStringRequest(api, RequestMethod.GET);
        request.addHeader("terminaltype", "TT03");
        request.addHeader("esh-version", Tools.getVersionName(SecondHandSinksActivity.this));
        // All three requests use what = 0; each has its own listener, so the value is never used
        // to tell them apart.
        requestQueue.add(0, request, response);

    }

    OnResponseListener<String> response = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(response.get());
                // A null map is ignored. A response without a "success" key throws inside this
                // try, and the exception is only printed, leaving the application's phone number
                // unchanged.
                if (resultsuccess == null) {
                } else if (resultsuccess.get("success").equals(true)) {

                    SHSApplication.getInstance().setTel400(resultsuccess.get("data").toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Failures are ignored, so the stored number stays as the application already held it.
        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        }

        @Override
        public void onFinish(int what) {

        }
    };

    private void initLocation() {
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // The city is taken only when a location arrives with error code 0. Each such fix
                // updates the label and sends a new weather request.
                if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                    cityname = amapLocation.getCity();
                    tv_locate.setText(cityname);
                    getWeather();
                }
            }
        };
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(mLocationListener);
        // Starts locating asynchronously; results come only through mLocationListener.
        mLocationClient.startLocation();
    }

    private void getWeather() {
        Request<String> request = NoHttp.createStringRequest(Constants.Auction.WEATHERURL, RequestMethod.GET);
        // The city name from the last fix is sent as a query parameter; getWeather is only called
        // after cityname is set.
        request.add("cityname", cityname);
        requestQueue.add(0, request, response2);
    }

    OnResponseListener<String> response2 = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            reback = response.get();
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        }

        @Override
        public void onFinish(int what) {

        }
    };

    private void getType() {
        String api = "https://www.portal-service.example/api/MemberEnter/GetMemberEnterSet";
        Request<String> request = NoHttp.createStringRequest(api, RequestMethod.GET);
        request.addHeader("terminaltype", "TT03");
        request.addHeader("esh-version", Tools.getVersionName(SecondHandSinksActivity.this));
        requestQueue.add(0, request, response1);

    }

    OnResponseListener<String> response1 = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(response.get());
                if (resultsuccess == null) {
                } else if (resultsuccess.get("success").equals(true)) {

                    // The data field is parsed as its own JSON object. If State is present but
                    // BigImgUrlApp is missing, type is updated, the second get throws, and the
                    // sign-up screen is skipped.
                    Map<String, Object> mapg = JsonChangeTools.getMap(resultsuccess.get("data").toString());
                    if (mapg != null) {
                        type = mapg.get("State").toString();
                        BigImgUrlApp = mapg.get("BigImgUrlApp").toString();
                    }
                    // For example, State "1" with the check flag true opens SignUpLogoActivity
                    // with the image URL; State "0" or a false flag does nothing.
                    if (type.equals("0") || !Constants.SharedPreferencesKeys.check) {

                    } else {
                        Intent intent = new Intent(SecondHandSinksActivity.this, SignUpLogoActivity.class);
                        intent.putExtra("BigImgUrlApp", BigImgUrlApp);
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        }

        @Override
        public void onFinish(int what) {

        }
    };


    // 通过Activity的ID获取View
    private View getView(String id, Intent intent) {
        // Starts, or for a key already in use returns, the child activity and uses its window's
        // decor view as the page. The page therefore shares that activity's lifecycle through
        // manager.
        return manager.startActivity(id, intent).getDecorView();
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        // An id not listed below leaves current at 0 and so selects page 0.
        int current = 0;
        switch (checkedId) {
            case R.id.radio_chats:
                current = 0;
                break;
            case R.id.radio_discover:
                current = 1;
                break;
            case R.id.radio_contacts:
                current = 2;
                break;
            case R.id.radio_more:
                current = 3;
                break;
            default:
                break;
        }

        // The guard ends the loop between tab and pager: setCurrentItem fires onPageSelected,
        // which checks the same tab again and calls back here with the item already equal to
        // current.
        if (main_viewPager.getCurrentItem() != current) {
            main_viewPager.setCurrentItem(current);
        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            // Only a menu whose class is named MenuBuilder gets setOptionalIconsVisible(true)
            // through reflection, which makes menu icons show. Any failure is printed, and the
            // menu still opens through super.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * ViewPager适配器
     */
    private class MyPagerAdapter extends PagerAdapter {
        /**
         * The constructor replaces this list with the activity's own views list, so both refer to
         * the same pages.
         */
        private List<View> views = new ArrayList<View>();

        public MyPagerAdapter(List<View> views) {
            this.views = views;
        }

        // 销毁position位置的界面
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ViewPager pViewPager = ((ViewPager) container);
            // Removes the same prebuilt view that instantiateItem added; the view itself is kept
            // for reuse.
            pViewPager.removeView(views.get(position));
        }

        // 获得当前界面数
        @Override
        public int getCount() {
            return views.size();
        }

        // 初始化arg1位置的界面
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ViewPager pViewPager = ((ViewPager) arg0);
            // Adds the prebuilt page view and returns that view as the page key, which
            // isViewFromObject then matches by identity.
            pViewPager.addView(views.get(arg1));

            return views.get(arg1);
        }

        // 判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return (arg0 == arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no adapter state, and restoreState does nothing in return.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }

    /**
     * ViewPager页面切换监听器
     */
    public class MyListner implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Reads the pager's current item rather than arg0.
            int current = main_viewPager.getCurrentItem();
            switch (current) {
                case 0:
                    main_tab_RadioGroup.check(R.id.radio_chats);
                    topbar_title.setText("首页");
                    title_bar_ly.setVisibility(View.GONE);
                    top.setVisibility(View.GONE);
                    moreTextView.setVisibility(View.GONE);
                    tv_locate.setVisibility(View.GONE);
                    break;
                case 1:
                    // Page 1 needs a login. Without one, LoginActivity opens with request code 1
                    // and the pager stays on page 1 until onActivityResult sets the title bar
                    // again.
                    if (!SHSApplication.getInstance().getLogin()) {

                        Intent loginIntent = new Intent(SecondHandSinksActivity.this,
                                LoginActivity.class);
                        startActivityForResult(loginIntent, 1);

                    } else {
                        Intent intent3 = new Intent();// 创建Intent对象
                        intent3.setAction("guan");// 定义Intent的action
                        // Sends an implicit broadcast with action "guan" to whatever receivers are
                        // registered for it.
                        SecondHandSinksActivity.this.sendBroadcast(intent3);// 发送广播
                        moreTextView.setVisibility(View.GONE);
                        tv_locate.setVisibility(View.GONE);
                        title_bar_ly.setVisibility(View.GONE);
                        // top is hidden here and made visible again below, so its net state on
                        // this page is visible.
                        top.setVisibility(View.GONE);
                        main_tab_RadioGroup.check(R.id.radio_discover);
                        topbar_title.setText("关注设备");
                        top.setVisibility(View.VISIBLE);

                    }
                    break;
                case 2:
                    // These static values on BuyActivityNew are set again each time page 2 is
                    // selected, not only when the page is created.
                    BuyActivityNew.setisUrgentSale("");
                    BuyActivityNew.setloglog("0");
                    main_tab_RadioGroup.check(R.id.radio_contacts);
                    topbar_title.setText("买设备");
                    title_bar_ly.setVisibility(View.VISIBLE);
                    top.setVisibility(View.VISIBLE);
                    moreTextView.setVisibility(View.GONE);
                    tv_locate.setVisibility(View.GONE);
                    break;
                case 3:
                    main_tab_RadioGroup.check(R.id.radio_more);
                    topbar_title.setText("我的信息");
                    title_bar_ly.setVisibility(View.VISIBLE);
                    top.setVisibility(View.VISIBLE);
                    moreTextView.setVisibility(View.VISIBLE);
                    tv_locate.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }

        }

    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_signup:
                Intent intent = new Intent(SecondHandSinksActivity.this, ReservationActivity.class);
                startActivity(intent);
                break;
            case R.id.moreTextView:
                startActivity(new Intent(SecondHandSinksActivity.this,
                        MyMoreActivity.class));
                break;

            case R.id.tv_locate:
                // The weather screen opens only when isFastClick reports no rapid repeat, so a
                // double tap starts it once.
                if (!UtilsTimeThree.isFastClick()) {
                Intent intent2 = new Intent(SecondHandSinksActivity.this, WeatherActivity.class);
                intent2.putExtra("cityname", cityname);
                intent2.putExtra("reback", reback);
                startActivity(intent2);}

                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // This runs for any request code. If the pager is still on page 1 (the login case), the
        // home tab is checked. Through onCheckedChanged this moves the pager to page 0 whether or
        // not the login succeeded.
        int current = main_viewPager.getCurrentItem();

        if (current == 1) {

            main_tab_RadioGroup.check(R.id.radio_chats);
            topbar_title.setText("首页");
            title_bar_ly.setVisibility(View.GONE);
            top.setVisibility(View.GONE);
            moreTextView.setVisibility(View.GONE);
            tv_locate.setVisibility(View.GONE);
        } else {
            Intent intent3 = new Intent();// 创建Intent对象
            intent3.setAction("discover");// 定义Intent的action
            // Any other page gets an implicit broadcast with action "discover".
            SecondHandSinksActivity.this.sendBroadcast(intent3);// 发送广播
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean b;
        // Back is caught on key down and true is returned, so the default back handling never
        // finishes the activity; leaving happens only through the dialog.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            View.OnClickListener exitListener = new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // On confirm, analytics is told the process is ending, the application's
                    // exitApp runs, and then the process exits.
                    MobclickAgent.onKillProcess(SecondHandSinksActivity.this);
                    SHSApplication.getInstance().exitApp();
                    System.exit(0);
                }
            };
            Alert.displayAlertDialog(SecondHandSinksActivity.this, "是否退出二手汇?",
                    null, exitListener, null);
            b = true;
        } else {
            // Every other key event takes the normal dispatch path.
            b = super.dispatchKeyEvent(event);
        }
        return b;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing isFinishing() tells the manager whether the child activities are finishing as
        // well.
        manager.dispatchDestroy(isFinishing());
        //销毁定位客户端，同时销毁本地定位服务。
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so that the current child activity is resumed together with this one.
        manager.dispatchResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("app主界面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded with the finishing flag so that the child activity pauses together with this
        // one.
        manager.dispatchPause(isFinishing());
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("app主界面");

    }
}
