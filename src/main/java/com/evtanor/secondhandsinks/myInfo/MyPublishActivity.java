/*
 * Hosts a two-page pager of publish-list fragments, with one tab label per page, and a top bar
 * showing a remittance amount fetched from the server. onCreate wires the views and fills the page
 * and label lists in matching order. It then installs the adapter and requests the amount. A
 * receiver for the "mypublish" action requests the amount again each time that broadcast arrives,
 * until onDestroy unregisters it. Tapping a label moves the pager, and the page-change listener
 * then restyles the labels, so both lists must stay index-aligned. Leaving by the back key or the
 * back button broadcasts "discover" before finishing.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.increaseequipment.IncreaseEquipmentActivity;
import com.evtanor.secondhandsinks.utility.CustomViewPager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @fileName : MyPublishActivity.java
 * @function : 我的发布
 */
public class MyPublishActivity extends BasicFragmentActivity implements android.view.View.OnClickListener {

    /**
     * Pages shown by the pager; the page at index i pairs with the label at index i in textViews.
     */
    private List<Fragment> pageViews = new ArrayList<>();
    private List<TextView> textViews = new ArrayList<>();
    public FragmentStatePagerAdapter mAdapter;
    public MyPublishUndetectedFragment fragment1;
    public MyDayPublishUndetectedFragment fragment2;
    private CustomViewPager viewPager;
    /**
     * Index of the page selected last; the page-change listener is the only code here that writes
     * it.
     */
    private int log;
    private HorizontalScrollView horizontalScrollView;
    TextView text1;
    TextView text2;
    TextView tv_increase;//添加设备
    TextView tv_phone,tv_hui,tv_jia;//转发给好友
    /**
     * Last formatted amount, such as "12.50"; it stays empty until a response is parsed.
     */
    private String money = "";
    /**
     * Always gives two decimals: 3 formats as "3.00" and 0.004 as "0.00".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * Bar holding the amount; the response handler hides it when the amount formats to "0.00".
     */
    private LinearLayout ll_top;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypublish);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        viewPager = (CustomViewPager) findViewById(R.id.pager);
        tv_increase = (TextView) findViewById(R.id.tv_increase);
        tv_increase.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MyPublishActivity.this,IncreaseEquipmentActivity.class);
                startActivity(intent);
            }
        });
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        tv_jia = (TextView) findViewById(R.id.tv_jia);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone.setOnClickListener(this);
        tv_hui = (TextView) findViewById(R.id.tv_hui);
        tv_hui.setOnClickListener(this);
        fragment1 = new MyPublishUndetectedFragment();
        fragment2 = new MyDayPublishUndetectedFragment();
        pageViews.add(fragment1);
        pageViews.add(fragment2);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);

        textViews.add(text1);
        textViews.add(text2);
        // Runs after both lists are filled, because the adapter's count and items read pageViews.
        setAdapter();
        GetRemittanceAmount();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("mypublish");
        // Registered once per creation and paired with the unregister call in onDestroy.
        registerReceiver(broadcastReceiver, intentFilter);

    }
    /**
     * Refreshes the amount whenever some other screen broadcasts "mypublish".
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GetRemittanceAmount();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
    @Override
    public void onClick(View v) {
        // Handles text1, text2, tv_phone and tv_hui; tv_increase has its own listener.
        switch (v.getId()) {
            case R.id.text1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.text2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_phone://转发给朋友
                Intent intent = new Intent(MyPublishActivity.this,MySendToPhoneActivity.class);
                startActivity(intent);

                break;
            case R.id.tv_hui://转账汇款
                Intent intent1 = new Intent(MyPublishActivity.this,MyMoneyTransferActivity.class);
                startActivity(intent1);
                break;

            default:
                break;
        }
    }
    private void setAdapter() {
        mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return pageViews.get(arg0);
            }
        };
        // The page-change listener is attached below, so this call and the adapter attach restyle
        // no label.
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(mAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Restyling clears every label first and then highlights the selected one, so
                // exactly one label stays orange; arg0 must be below textViews.size().
                log = arg0;
                resetTextView();
                textViews.get(arg0).setTextColor(getResources().getColor(R.color.orange));
                textViews.get(arg0).setBackgroundResource(R.drawable.textboder);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Puts every label back to the plain text colour, and a background resource of 0 removes its
     * background.
     */
    protected void resetTextView() {
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setTextColor(getResources().getColor(R.color.zi));
            textViews.get(i).setBackgroundResource(0);
        }

    }

    @SuppressLint("NewApi")
    private void GetRemittanceAmount() {
        String url = "https://www.shop.example/api/Pay/GetRemittanceAmount";
        // The amount is looked up by the member id held by the application object.
        String uid = SHSApplication.getInstance().getUserId_2();
        AjaxParams params = new AjaxParams();
        params.put("memberId", uid);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object=new JSONObject(t);
                    // The "data" field is read as text, parsed to a double and rounded to two
                    // decimals, so "0.001" becomes "0.00" and the bar is hidden.
                    money= df.format(Double.valueOf(object.getString("data")));
                    if(money.equals("0.00")) {
                        ll_top.setVisibility(View.GONE);
                    }else{
                        ll_top.setVisibility(View.VISIBLE);
                    }
                    tv_jia.setText(money);
                    Log.e("money",money);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure, money and the bar keep whatever an earlier success left.
                super.onFailure(t, errorNo, strMsg);


            }


        });
    }

    /**
     * android 返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of the back key is handled; returning true consumes it, so the default
        // back handling does not also run.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setAction("discover");
            this.sendBroadcast(intent);
            finish();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Same exit path as the back key: notify "discover" listeners, then close.
     */
    @Override
    public void onClickBackBtn(View arg0) {
        Intent intent = new Intent();
        intent.setAction("discover");
        this.sendBroadcast(intent);
        finish();

    }

    public void finishActivity() {
        finish();
    }
}
