/*
 * Drives the first-run guide pager over a caller-supplied list of page views. On the last page it
 * wires a start button that marks the guide as seen and then leaves for the home activity. Leaving
 * first tries an automatic login when SHSApplication holds both a user name and a password. A
 * successful response copies the user's profile fields into SHSApplication and the GroupUserInfo
 * preferences before opening home; a rejected one clears the stored credentials. instantiateItem
 * and destroyItem add and remove the same View objects held in views, which is why
 * isViewFromObject can compare by identity.
 */
package com.evtanor.secondhandsinks.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.homepage.SecondHandSinksActivity;
import com.evtanor.secondhandsinks.utility.Encrypt;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.PreferencesUtil;
import com.evtanor.secondhandsinks.utility.Tools;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 此类实现从PagerAdapter继承
 *
 */
public class GuideViewPagerAdapter extends PagerAdapter {

    /**
     * Preferences file that setGuided writes isFirstIn=false into, together with the app's version
     * code and version name.
     */
    private static final String SHAREDPREFERENCES_NAME = "first_pref";

    /**
     * 界面列表
     */
    private List<View> views;
    private Activity activity;

    private FinalHttp http;

    /**
     * Read once in the constructor, with null turned into "", so credentials changed in
     * SHSApplication later are not seen by requestByPost.
     */
    private String userName,pass;

    public GuideViewPagerAdapter(List<View> views, Activity activity) {
        this.views = views;
        this.activity = activity;

        http = new FinalHttp();
        http.addHeader("terminaltype", "TT03");
        http.addHeader("esh-version", Tools.getVersionName(activity));

        userName = SHSApplication.getInstance().getUserName() != null ? SHSApplication
                .getInstance().getUserName() : "";
        pass = SHSApplication.getInstance().getPassword() != null ? SHSApplication
                .getInstance().getPassword() : "";
    }

    /**
     * Removes the same View object that instantiateItem added for this position.
     */
    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView(views.get(arg1));

    }

    @Override
    public void finishUpdate(View arg0) {

    }

    @Override
    public int getCount() {
        if (views != null) {
            return views.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(View arg0, int arg1) {
        ((ViewPager) arg0).addView(views.get(arg1), 0);
        // The lookup runs on the whole pager rather than on the page just added. A page set
        // without an iv_start_activity view would give null and throw here.
        if (arg1 == views.size() - 1) {
            ImageView mStartWeiboImageButton = (ImageView) arg0
                    .findViewById(R.id.iv_start_activity);
            mStartWeiboImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // 设置已经引导
                    setGuided();
                    goHome();
                }

            });
        }
        return views.get(arg1);
    }

    private void goHome() {
        requestByPost();
    }

    @SuppressLint("NewApi")
    private void requestByPost() {
        // With no stored user name or password, this goes straight home with no network call and
        // finishes the guide activity. A successful login below also finishes it; the rejected and
        // network failure branches start the home activity without finishing.
        if (userName.equals("") || pass.equals("")) {
            Intent intent = new Intent(activity, SecondHandSinksActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            activity.finish();
        } else {
            // The stored user name and password go as form fields logName and password; the result
            // arrives only through the callback below.
            String url = "https://www.shop.example/api/Member/Login";
            AjaxParams params = new AjaxParams();
            params.put("logName", userName);
            params.put("password", pass);
            http.post(url, params, new AjaxCallBack<String>() {

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // "data" is parsed before "success" is checked, so both branches need a
                    // non-null data field in the response.
                    Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                    Map<String, Object> data = JsonChangeTools.getMap(resultsuccess
                            .get("data").toString());

                    // Matches only a JSON boolean true, because equals compares with Boolean.TRUE;
                    // a string "true" goes to the rejected branch.
                    if (resultsuccess.get("success").equals(true)) {

                        // The cast requires id to arrive as a JSON integer.
                        int id = (Integer) data.get("id");
                        SHSApplication.getInstance().setUserId(String.valueOf(id));
                        String verifyIdcard = (String) data.get("verifyIdcard");// 实名认证
                        String comOrPerson = (String) data.get("comOrPerson");// 企业个人

                        String busContactPer = (String) data.get("busContactPer");
                        String busContactTel = (String) data.get("busContactTel");
                        String accessKeySecret = (String) data.get("accessKeySecret");

                        Log.e("busContactPer", busContactPer);
                        Log.e("busContactTel", busContactTel);

                        // The same profile values also go into the GroupUserInfo preference group,
                        // so they can be read without SHSApplication.
                        PreferencesUtil pu = new PreferencesUtil(activity);
                        pu.Write("GroupUserInfo", "verifyIdcard", verifyIdcard);
                        pu.Write("GroupUserInfo", "ComOrPerson", comOrPerson);

                        pu.Write("GroupUserInfo", "busContactPer", busContactPer);
                        pu.Write("GroupUserInfo", "busContactTel", busContactTel);
                        pu.Write("GroupUserInfo", "accessKeySecret", accessKeySecret);

                        String verifyComBindTel = (String) data.get("verifyComBindTel");
                        SHSApplication.getInstance().setVerifyComBindTel(verifyComBindTel);
                        String verifyEmail = (String) data.get("verifyEmail");
                        SHSApplication.getInstance().setVerifyEmail(verifyEmail);
                        Toast toast = Toast.makeText(activity,
                                (CharSequence) resultsuccess.get("message"),
                                Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)){
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }

                        new Encrypt();
                        SHSApplication.getInstance().setUserName(userName);
                        SHSApplication.getInstance().setUserNameLog((String) data.get("userNameLog"));
                        Object clientId = data.get("clientID");
                        // A missing clientID is stored as "" instead of null.
                        String cid = (String) (clientId != null ? clientId : "");
                        SHSApplication.getInstance().setClientId(cid);
                        SHSApplication.getInstance().setLogin(true);
                        SHSApplication.getInstance().setPassword(pass);
                        SHSApplication.getInstance().setName((String) data.get("name"));
                        SHSApplication.getInstance().setComName((String) data.get("comName"));
                        // toString is called on each of these values, so areaProvince, areaCity,
                        // areaConty, comOrPerson, busContactPer, telLog and busContactTel must all
                        // be present before home is opened.
                        SHSApplication.getInstance().setShengId(data.get("areaProvince").toString());
                        SHSApplication.getInstance().setShiId(data.get("areaCity").toString());
                        SHSApplication.getInstance().setXianId(data.get("areaConty").toString());
                        SHSApplication.getInstance().setComOrPerson(
                                data.get("comOrPerson").toString());
                        SHSApplication.getInstance().setBusContactPer(
                                data.get("busContactPer").toString());
                        SHSApplication.getInstance()
                                .setTelLog(data.get("telLog").toString());
                        SHSApplication.getInstance().setBusContactTel(
                                data.get("busContactTel").toString());

                        Intent intent1 = new Intent(activity, SecondHandSinksActivity.class);
                        // verifyIdcard is handed to the home activity as an extra as well.
                        intent1.putExtra("verifyIdcard", verifyIdcard);
                        activity.startActivity(intent1);
                        activity.finish();

                    } else {

                        Toast toast = Toast.makeText(activity,
                                (CharSequence) resultsuccess.get("message"),
                                Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)){
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }

                        // Clearing the name and password means the next guide adapter reads "" and
                        // takes the straight-to-home branch without a login call.
                        SHSApplication.getInstance().setUserName(null);
                        SHSApplication.getInstance().setPassword(null);
                        SHSApplication.getInstance().setLogin(false);
                        SHSApplication.getInstance().setUserId(null);

                        Intent intent1 = new Intent(activity, SecondHandSinksActivity.class);
                        activity.startActivity(intent1);
                    }
                }

                // A network failure leaves the stored credentials and login state untouched and
                // still opens home.
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    Toast toast = Toast.makeText(activity, "网络异常...", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)){
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    Intent intent1 = new Intent(activity, SecondHandSinksActivity.class);
                    activity.startActivity(intent1);
                }

            });
        }

    }

    /**
     * Called from the start button before navigation; commit writes the three values
     * synchronously.
     */
    private void setGuided() {

        SharedPreferences preferences = activity.getSharedPreferences(
                SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // 存入数据
        editor.putBoolean("isFirstIn", false);
        editor.putInt("version", Tools.getVersion(activity));
        editor.putString("versionname", Tools.getVersionName(activity));
        editor.commit();

    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Works because instantiateItem returns the page View itself as the key object.
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, and restoreState ignores its input, so page state is not kept across
        // recreation.
        return null;
    }

    @Override
    public void startUpdate(View arg0) {

    }

}
