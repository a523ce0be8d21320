/*
 * Builds the settings screen, which shows the installed version name, opens the user agreement,
 * sharing and version dialogs, and lets the user submit an invitation code. onCreate reads the
 * package info and the telephony device ID into fields, then calls requestByPosta, which asks the
 * server whether this install counts as a new user and shows or hides ll_new from the reply. The
 * submit button calls requestByPostb, which sends the typed code and, on success, hides ll_new and
 * opens MyMoreResultActivity with that code. Both requests go out only when the push SDK reports a
 * non-empty client ID, and they use the inherited http client.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.ShareUtil;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyMoreActivity extends BasicActivity implements View.OnClickListener {
    /**
     * password1 and login_switch are the two rows routed through this class's onClick; the other
     * clickable views get their own anonymous listeners.
     */
    public RelativeLayout password1,login_switch;
    public Button submit;
    public RelativeLayout shareEsh;
    private EditText promotion;
    public TextView version;
    private LinearLayout ll_new;
    /**
     * Set once in onCreate for the version label; the version dialog in onClick does its own
     * lookup and does not read this field.
     */
    private PackageInfo packageInfo = null;
    /**
     * Starts empty and is replaced by the telephony device ID in onCreate; it is sent in both
     * server requests, as deviceId in requestByPosta and as cid in requestByPostb.
     */
    private String DeviceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        password1 = (RelativeLayout)findViewById(R.id.password1);
        login_switch = (RelativeLayout)findViewById(R.id.login_switch);
        password1.setOnClickListener(this);
        login_switch.setOnClickListener(this);
        version = (TextView)findViewById(R.id.version);
        // Both lookups share one try, so if getDeviceId throws SecurityException, as it does
        // without phone-state permission, packageInfo is already set but DeviceId stays empty.
        try {
            // 获取packagemanager的实例
            packageInfo = this.getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), 0);
            TelephonyManager telephonemanage = (TelephonyManager) getWindow().getContext().getSystemService(TELEPHONY_SERVICE);
            DeviceId = telephonemanage.getDeviceId();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        String localVersion = packageInfo.versionName;
        version.setText("当前版本"+localVersion);
        promotion = (EditText)findViewById(R.id.promotion);
        submit = (Button) findViewById(R.id.submit);
        // The submit button only checks the field and sends the request; moving to the result
        // screen happens in the reply callback.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestByPostb();
            }
        });
        shareEsh = (RelativeLayout) findViewById(R.id.shareEsh);
        shareEsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtil.showShare(MyMoreActivity.this);
            }
        });
        ll_new = (LinearLayout) findViewById(R.id.ll_new);
        // Called last so ll_new is already found when the reply toggles it; it runs once each time
        // the screen is created.
        requestByPosta();
    }

    /**
     * Asks the server whether this push client ID and device count as a new user and toggles
     * ll_new from the reply; with no client ID yet, nothing is sent and ll_new keeps its layout
     * visibility.
     */
    private void requestByPosta() {
        try {
            String cid = PushManager.getInstance().getClientid(this);
            if (cid != null && !"".equals(cid)) {
                String url = "https://www.auction.example/api/AppSpread/isNewAppSpread";
                AjaxParams params = new AjaxParams();
                params.put("cid",cid);
                params.put("deviceId",DeviceId);
                http.get(url, params, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        Map<String,Object> map = JsonChangeTools.getMap(t);
                        // Only a message equal to this fixed text shows ll_new, and any other text
                        // hides it. This callback runs after requestByPosta has returned, so the
                        // surrounding try does not cover it.
                        if (map.get("message").toString().equals("新用户")) {
                            ll_new.setVisibility(View.VISIBLE);
                        }else{
                            ll_new.setVisibility(View.GONE);
                        }
                    }

                    // A failed request leaves ll_new as it was.
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Checks the field before the client ID: an empty field shows a prompt toast, while a filled
     * field with no push client ID sends nothing and shows nothing.
     */
    private void requestByPostb() {
        try {
            String cid = PushManager.getInstance().getClientid(this);
            if (promotion.getText().toString().isEmpty()) {
                Toast.makeText(this,"请输入邀请码",Toast.LENGTH_SHORT).show();
            } else if (cid != null && !"".equals(cid)) {
                String url = "https://www.auction.example/api/AppSpread/AddAppSpread";
                AjaxParams params = new AjaxParams();
                params.put("cid",DeviceId);
                params.put("terminalType","TT03");
                params.put("invitationCode",promotion.getText().toString());
                http.get(url, params, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);

                        Map<String,Object> resultsuccess = JsonChangeTools.getMap(t);
                        // Compared with Boolean true, so only a parsed boolean true counts as
                        // success; any other value takes the message branch.
                        if (resultsuccess.get("success").equals(true)) {
                            ll_new.setVisibility(View.GONE);
                            // message is cast to CharSequence, so the server must send it as text.
                            Toast.makeText(MyMoreActivity.this,(CharSequence)resultsuccess.get("message"),Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(MyMoreActivity.this, MyMoreResultActivity.class);
                            // The field is read again when the reply arrives, so the code passed
                            // on is whatever the field holds at that moment.
                            intent.putExtra("code",promotion.getText().toString());
                            startActivity(intent);
                        } else {
                            Toast.makeText(MyMoreActivity.this,(CharSequence)resultsuccess.get("message"),Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // Network or HTTP failures only show a toast; ll_new and the field are
                        // left untouched.
                        Toast.makeText(MyMoreActivity.this,"网络异常...",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {

        }
    }


    /**
     * Routes clicks by view id from the views that registered this activity as their listener; an
     * id with no matching case falls to default and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.password1:
                // Opens the agreement screen and hands it the page title and address as extras.
                Intent intent = new Intent(this,MyAgreementActivity.class);
                intent.putExtra("title","用户使用协议");
                intent.putExtra("url","https://www.auction.example/HtmlPage/userProtocol.html");
                startActivity(intent);
                break;
            case R.id.code:
                Alert.displayAlertDialog(MyMoreActivity.this, "是否退出程序?", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // exitApp runs first, then System.exit ends the process once the user
                        // confirms.
                        SHSApplication.getInstance().exitApp();
                        System.exit(0);
                    }
                }, null);

                break;
            case R.id.login_switch:
                // Looks the package up again on every tap instead of using the packageInfo field.
                PackageInfo packageInfo = null;
                try {
                    // 获取packagemanager的实例
                    packageInfo = this.getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String localVersion = packageInfo.versionName;
                // The confirm handler is empty, so the dialog only displays the version.
                Alert.onlyCenterAlertDialog(MyMoreActivity.this,"当前版本"+localVersion,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                },null);

                break;
            case R.id.gone:
                Alert.displayAlertDialog(MyMoreActivity.this, "确定注销登陆吗？", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Credentials and the login flag are cleared before the server call; the
                        // user id used below comes from getUserId_2, which is not among the
                        // cleared values.
                        SHSApplication.getInstance().setUserName(null);
                        SHSApplication.getInstance().setPassword(null);
                        SHSApplication.getInstance().setLogin(false);
                        String cid = PushManager.getInstance().getClientid(MyMoreActivity.this);
                        // String.valueOf turns a null client ID into the text null for the log.
                        Log.e("cid",String.valueOf(cid));
                        String uid = SHSApplication.getInstance().getUserId_2();
                        String operater = "0";
                        // The values are concatenated directly, so uid 12 and cid abc give
                        // .../UpdateClientID/12?clientID=abc&operater=0, and a null value appears
                        // as the text null.
                        String url = "https://www.auction.example/api/Member/UpdateClientID/"+uid+"?clientID="+cid+"&operater="+operater;
                        http.get(url, new AjaxCallBack<String>() {
                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                Log.e("tt",t);
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                            }
                        });
                        // Navigation does not wait for the reply: LoginActivity starts with
                        // CLEAR_TOP and this screen finishes right away while the request
                        // completes in the background.
                        Intent intent = new Intent(MyMoreActivity.this,LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }, null);

                break;
            default:
                break;
        }
    }

}
