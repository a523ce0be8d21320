/*
 * Builds the account tab: a header with greeting, avatar, account type and security level, plus
 * entries that open account screens. onViewCreated fills the header from the SHSApplication
 * singleton and the GroupUserInfo preferences, sets this fragment as the click listener of all
 * eleven entries, calls getIsExistShop and registers a receiver for the "discover" broadcast. That
 * receiver redraws the header and, when logged in, calls requestByPost. getIsExistShop starts
 * requestByPost only after its GET succeeds; requestByPost loads the member record, sets the
 * avatar and recomputes safeLevel. The receiver is registered in onViewCreated and unregistered in
 * onDestroyView, so it lives exactly as long as the view.
 */
package com.evtanor.secondhandsinks.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.myInfo.MyAccountsActivity;
import com.evtanor.secondhandsinks.myInfo.MyBusinessInforActivity;
import com.evtanor.secondhandsinks.myInfo.MyCollectActivity;
import com.evtanor.secondhandsinks.myInfo.MyFundsActivity;
import com.evtanor.secondhandsinks.myInfo.MyIntegralActivity;
import com.evtanor.secondhandsinks.myInfo.MyOrderActivity;
import com.evtanor.secondhandsinks.myInfo.MyPersonalInforActivity;
import com.evtanor.secondhandsinks.myInfo.MyPublishActivity;
import com.evtanor.secondhandsinks.myInfo.MyReviseActivity;
import com.evtanor.secondhandsinks.myInfo.MySafeActivity;
import com.evtanor.secondhandsinks.myInfo.MyToBuyHallActivity;
import com.evtanor.secondhandsinks.notice.MyMsgNoticeActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.PreferencesUtil;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.discover_fragment)
public class DiscoverFragment extends BasicFragment implements
        View.OnClickListener {
    @ViewInject(R.id.myPublish)
    private RelativeLayout myPublish;// 我的发布
    @ViewInject(R.id.myCollect)
    private RelativeLayout myCollect;// 我的收藏
    @ViewInject(R.id.myToBuy)
    private RelativeLayout myToBuy;// 我的求购大厅
    @ViewInject(R.id.info)
    private RelativeLayout info;// 个人信息
    /**
     * Entry with no label of its own; onClick opens MyReviseActivity for it when logged in.
     */
    @ViewInject(R.id.login_carea)
    private RelativeLayout login_carea;
    @ViewInject(R.id.login_brea)
    private RelativeLayout login_brea;// 订单管理
    @ViewInject(R.id.password)
    private RelativeLayout password;// 安全中心
    @ViewInject(R.id.login_area)
    private RelativeLayout login_area;// 我的钱包
    @ViewInject(R.id.login_area1)
    private RelativeLayout login_area1;// 积分兑换
    @ViewInject(R.id.login_brea1)
    private RelativeLayout login_brea1;// 帐号管理
    @ViewInject(R.id.login_mymsg)
    private RelativeLayout login_mymsg;// 消息通知
    /**
     * Greeting line, hidden while logged out and shown with text when logged in.
     */
    @ViewInject(R.id.name)
    private TextView name;
    /**
     * Avatar view, filled only from the headPic field of the member record in requestByPost.
     */
    @ViewInject(R.id.infotou)
    private SimpleDraweeView infotou;

    /**
     * Shown only while logged out; hidden whenever the login flag is set.
     */
    @ViewInject(R.id.kuang)
    private Button kuang;
    /**
     * The opposite of kuang: visible only while logged in.
     */
    @ViewInject(R.id.zhuang)
    private LinearLayout zhuang;

    /**
     * Account-type line, set from comOrPerson both on view creation and in requestByPost.
     */
    @ViewInject(R.id.type)
    private TextView type;
    /**
     * Security-level line, driven by safeLevel.
     */
    @ViewInject(R.id.safe)
    private TextView safe;

    /**
     * Holds 0 or 1: requestByPost resets it to 0 and adds one for a single verified contact. Until
     * a response arrives it stays 0, so the header first shows the medium level.
     */
    private int safeLevel = 0;// 安全

    /**
     * Preference value where "0" means personal and any other value is treated as company; read by
     * requestByPost and onClick, so it must be loaded in onViewCreated before either runs.
     */
    private String comOrPerson;// 商家个人

    /**
     * Written only in onViewCreated; the receiver and requestByPost use their own local copies
     * instead.
     */
    private String verifyIdcard;// 认证状态

    /**
     * Fires on the "discover" action registered in onViewCreated and repeats the header setup
     * against the current login state and preferences.
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The user name is the default greeting; it is overwritten below for identity-verified
            // users.
            String username = SHSApplication.getInstance().getUserName();
            name.setText(username + " 你好~");

            if (SHSApplication.getInstance().getLogin()) {
                name.setVisibility(View.VISIBLE);
                zhuang.setVisibility(View.VISIBLE);
                kuang.setVisibility(View.GONE);
                // Re-fetches the member record so the avatar and security level follow a new
                // login.
                requestByPost();

            } else {
                name.setVisibility(View.GONE);
                zhuang.setVisibility(View.GONE);
                kuang.setVisibility(View.VISIBLE);

            }
            PreferencesUtil pu = new PreferencesUtil(getActivity());
            // A local variable, so the verifyIdcard field keeps the value read in onViewCreated.
            String verifyIdcard = pu.Read("GroupUserInfo", "verifyIdcard");
            comOrPerson = pu.Read("GroupUserInfo", "ComOrPerson");

            // Any value other than "0" falls into the company branch.
            if (comOrPerson.equals("0")) {// 0是个人，1企业
                type.setText("账号类型:个人账号");

            } else {
                type.setText("账号类型:企业账号");
            }
            // For verification status "2", the greeting becomes the real name for a personal
            // account ("0") or the company name for "1"; any other comOrPerson keeps the user
            // name.
            if ("2".equals(verifyIdcard)) {
                // 有验证资料，显示姓名，否则显示昵称

                if (comOrPerson.equals("0")) {
                    String trueName = SHSApplication.getInstance().getName();
                    name.setText(trueName  + " 你好~");

                } else if ("1".equals(comOrPerson)) {
                    String comName = SHSApplication.getInstance().getComName();
                    name.setText( comName  + " 你好~");

                }

            } else if ("1".equals(verifyIdcard)) {

            }

            // Uses whatever safeLevel the latest member response left, or 0 (medium) if none has
            // arrived yet.
            if (safeLevel == 0) {
                safe.setText("安全等级：中");
            } else if (safeLevel == 1) {
                safe.setText("安全等级：高");
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Injection both inflates the view and binds the annotated fields; onViewCreated relies on
        // that binding.
        View view = x.view().inject(this, inflater, container);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Header setup matches the receiver's, except that it does not call requestByPost
        // directly; getIsExistShop at the end leads to it.
        String username = SHSApplication.getInstance().getUserName();
        name.setText(username + " 你好~");

        if (SHSApplication.getInstance().getLogin()) {
            name.setVisibility(View.VISIBLE);
            zhuang.setVisibility(View.VISIBLE);
            kuang.setVisibility(View.GONE);
        } else {
            name.setVisibility(View.GONE);
            zhuang.setVisibility(View.GONE);
            kuang.setVisibility(View.VISIBLE);
        }

        // All entries share this fragment's onClick, which dispatches on view id.
        login_carea.setOnClickListener(this);
        login_brea.setOnClickListener(this);
        password.setOnClickListener(this);
        login_area.setOnClickListener(this);
        myPublish.setOnClickListener(this);
        myCollect.setOnClickListener(this);
        myToBuy.setOnClickListener(this);
        login_area1.setOnClickListener(this);
        login_brea1.setOnClickListener(this);
        login_mymsg.setOnClickListener(this);
        info.setOnClickListener(this);
        PreferencesUtil pu = new PreferencesUtil(getActivity());
        // The personal/company and verification values come from the GroupUserInfo preference
        // group.
        verifyIdcard = pu.Read("GroupUserInfo", "verifyIdcard");
        comOrPerson = pu.Read("GroupUserInfo", "ComOrPerson");

        if (comOrPerson.equals("0")) {// 0是个人，1企业
            type.setText("帐号类型:个人帐号");

        } else {
            type.setText("帐号类型:企业帐号");
        }
        if ("2".equals(verifyIdcard)) {
            // 有验证资料，显示姓名，否则显示昵称

            if (comOrPerson.equals("0")) {
                String trueName = SHSApplication.getInstance().getName();
                name.setText(trueName + " 你好~");

            } else if ("1".equals(comOrPerson)) {
                String comName = SHSApplication.getInstance().getComName();
                name.setText( comName + " 你好~");

            }

        }

        // safeLevel is 0 on a fresh fragment, so this first pass shows the medium level.
        if (safeLevel == 0) {
            safe.setText("安全等级：中");
        } else if (safeLevel == 1) {
            safe.setText("安全等级：高");
        }

        // The shop check comes before the receiver is registered; its success later triggers
        // requestByPost.
        getIsExistShop();// 重新请求，获取认证状态

        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("discover");

        // Registered with the activity, so onDestroyView must unregister with the same activity
        // and receiver.
        getActivity().registerReceiver(broadcastReceiver, filter1);

    }

    @Override
    public void onDestroyView() {
        // Unregistering before super keeps the receiver from updating views that are being torn
        // down.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    private void getIsExistShop() {
        // Without a stored user id nothing is requested, and the header keeps its preference-based
        // values.
        String uid = SHSApplication.getInstance().getUserId_2();
        if (uid != null) {
            // An id of 0 or below sends no request, so requestByPost is not reached from this
            // path.
            if (Integer.parseInt(uid) > 0) {
                String url = "https://www.market.example/api/Shops/GetIsExistShop"
                        + "?memberId=" + uid;
                // Uses the http client inherited from BasicFragment, with the member id in the
                // query string.
                http.get(url,
                        new AjaxCallBack<String>() {

                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onSuccess(String t) {

                                super.onSuccess(t);
                                // The response body is ignored; only a successful request matters,
                                // and it leads straight to loading the member record.
                                requestByPost();
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo,
                                                  String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                                // The callback can arrive after the fragment has detached, when
                                // getActivity() is null, so the toast is skipped then.
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "网络异常...",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                        });
            }
        }

    }

    private void requestByPost() {

        // Read before the login check; with no login no request is sent and these values go
        // unused.
        String uid = SHSApplication.getInstance().getUserId_2();
        String pwd = SHSApplication.getInstance().getPassword();
        if (SHSApplication.getInstance().getLogin()) {
            String url = "https://www.market.example/api/Member/GetMemberById";
            // 请求参数
            AjaxParams params = new AjaxParams();
            // Member id and password travel as form fields of the POST.
            params.put("memberId", uid);
            params.put("pwd", pwd);

            http.post(url,
                    params,
                    new AjaxCallBack<String>() {

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            Map<String, Object> resultsuccess = JsonChangeTools
                                    .getMap(t);

                            // The "success" field is compared with Boolean true; any other result
                            // shows the server's message instead.
                            if (resultsuccess.get("success").equals(true)) {
                                // A missing data field, a JSON null or an empty string leaves
                                // every header view unchanged.
                                if (resultsuccess.get("data") == null
                                        || "null".equals(resultsuccess.get("data")
                                        .toString())
                                        || "".equals(resultsuccess.get("data"))) {
                                } else {
                                    Map<String, Object> data = JsonChangeTools
                                            .getMap(resultsuccess.get("data")
                                                    .toString());
                                    // All three flags are read as strings; only verifyEmail and
                                    // verifyComBindTel feed safeLevel.
                                    String verifyComBindTel = data.get(
                                            "verifyComBindTel").toString();
                                    String verifyEmail = data.get("verifyEmail")
                                            .toString();
                                    String verifyIdcard = data.get("verifyIdcard")
                                            .toString();

                                    // The login state is read again when the response arrives, not
                                    // when the request was sent.
                                    if (SHSApplication.getInstance().getLogin()) {

                                        String image = data.get("headPic")
                                                .toString();

                                        // headPic is parsed as a URI and handed to the Fresco
                                        // view, which loads the image.
                                        Uri uri = Uri.parse(image);
                                        infotou.setImageURI(uri);

                                    }

                                    // Reset before counting so repeated responses do not
                                    // accumulate. Example: a personal account with verifyEmail "1"
                                    // ends at 1 (high); a company account with verifyComBindTel
                                    // "0" stays 0 (medium).
                                    safeLevel = 0;
                                    if (comOrPerson.equals("0")) {
                                        type.setText("帐号类型:个人帐号");

                                        // Personal accounts count only email verification toward
                                        // the level; company accounts, in the else branch, count
                                        // only the bound phone.
                                        if ("1".equals(verifyEmail)) {// 1已验证
                                            safeLevel++;
                                        }

                                    } else {
                                        type.setText("帐号类型:企业帐号");
                                        if ("1".equals(verifyComBindTel)) {
                                            safeLevel++;
                                        }

                                    }
                                    if ("2".equals(verifyIdcard)) {

                                    } else if ("1".equals(verifyIdcard)) {

                                    }

                                    // Only two levels exist, and at most one increment can happen,
                                    // so one branch always matches.
                                    if (safeLevel == 0) {
                                        safe.setText("安全等级：中");
                                    } else if (safeLevel == 1) {
                                        safe.setText("安全等级：高");
                                    }
                                }

                            } else if (getActivity() != null) {

                                // The server's message is cast to CharSequence and shown as a
                                // short toast.
                                Toast.makeText(getActivity(),
                                        (CharSequence) resultsuccess.get("message"),
                                        Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo,
                                              String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "网络异常...",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                    });

        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Hands the click to the GrowingIO agent before the switch dispatches it.
        VdsAgent.onClick(this, view);
        // Each case checks the login state at click time: when logged in it opens its own screen,
        // otherwise LoginActivity.
        switch (view.getId()) {
            case R.id.login_carea:
                if (SHSApplication.getInstance().getLogin()) {
                    Intent intent = new Intent(getActivity(),
                            MyReviseActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.login_brea:// 订单管理
                if (SHSApplication.getInstance().getLogin()) {
                    Intent intent = new Intent(getActivity(),
                            MyOrderActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.password:// 安全中心
                if (SHSApplication.getInstance().getLogin()) {
                    Intent intent = new Intent(getActivity(),
                            MySafeActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.login_area:// 我的钱包
                if (SHSApplication.getInstance().getLogin()) {
                    Intent intent = new Intent(getActivity(),
                            MyFundsActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.login_area1:// 积分兑换
                if (SHSApplication.getInstance().getLogin()) {
                    Intent intent = new Intent(
                            getActivity(),
                            MyIntegralActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.login_brea1:// 帐号管理
                if (SHSApplication.getInstance().getLogin()) {
                    Intent intent = new Intent(
                            getActivity(),
                            MyAccountsActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.login_mymsg:// 消息通知
                if (SHSApplication.getInstance().getLogin()) {
                    Intent intent = new Intent(
                            getActivity(),
                            MyMsgNoticeActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.myPublish:// 我的发布
                if (SHSApplication.getInstance().getLogin()) {
                    Intent intent = new Intent(getActivity(),
                            MyPublishActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.myCollect:// 我的收藏
                if (SHSApplication.getInstance().getLogin()) {
                    Intent intent = new Intent(getActivity(),
                            MyCollectActivity.class);
                    // Only the collection screen gets an extra: "newlog" set to "0".
                    intent.putExtra("newlog", "0");
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.myToBuy:// 我的求购大厅
                if (SHSApplication.getInstance().getLogin()) {
                    Intent intent = new Intent(
                            getActivity(),
                            MyToBuyHallActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.info:// 个人信息
                if (SHSApplication.getInstance().getLogin()) {
                    // "0" opens the personal information screen; any other value opens the
                    // business one.
                    if (comOrPerson.equals("0")) {// 如果个人进个人界面
                        Intent intent = new Intent(getActivity(),
                                MyPersonalInforActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(),
                                MyBusinessInforActivity.class);
                        getActivity().startActivity(intent);
                    }

                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
                break;

        }
    }
}
