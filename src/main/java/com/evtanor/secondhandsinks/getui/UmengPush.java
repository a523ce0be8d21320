/*
 * Opens app pages when a Umeng notification with a custom action is tapped, using the string map
 * attached to the message. dealWithCustomAction runs Umeng's default handling first, then reads
 * the message code and its extras from msg.extra. It picks one of two ladders through
 * checkApkExist: with the package reported present, the page is started above LaunchActivity via
 * startActivities; otherwise it is started alone.
 */
package com.evtanor.secondhandsinks.getui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.evtanor.secondhandsinks.assess.AssessmentActivity;
import com.evtanor.secondhandsinks.auction.ActionHallActivity;
import com.evtanor.secondhandsinks.auction.AuctionListActivity;
import com.evtanor.secondhandsinks.buy.BuyActivityNew;
import com.evtanor.secondhandsinks.buy.BuyUndetectedDetails;
import com.evtanor.secondhandsinks.buy.CheckProActivity;
import com.evtanor.secondhandsinks.homepage.SignUpActivity;
import com.evtanor.secondhandsinks.launch.LaunchActivity;
import com.evtanor.secondhandsinks.myInfo.MyAgreementActivity;
import com.evtanor.secondhandsinks.sell.SellActivity;
import com.evtanor.secondhandsinks.wantbuy.ToBuyListActivity;

import java.util.Map;

/**
 * Umeng notification click handler. Only custom actions are routed here, while launchApp and
 * openActivity keep Umeng's default behavior. Routing matches PushReceiver with two differences:
 * code 1 opens BuyActivityNew rather than BuyActivity, and code 6 uses a different page title.
 */
public class UmengPush extends UmengNotificationClickHandler {

    @Override
    public void launchApp(Context context, UMessage msg) {
        super.launchApp(context, msg);
    }

    @Override
    public void openActivity(Context context, UMessage msg) {
        super.openActivity(context, msg);
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        // Parent handling runs before routing, so whatever Umeng does by default for a custom
        // action happens before any page is opened here.
        super.dealWithCustomAction(context,msg);

        // extra is already a String map, so unlike a JSON payload no casts are needed; a key
        // absent from the message yields null from get.
        Map<String, String> map=msg.extra;
        // 根据 message 打开对应页面
        String message = map.get("message");
        // The app's own package is checked; a true result chooses the back-stack ladder below,
        // false the single-page ladder.
        if (checkApkExist(context,"com.evtanor.secondhandsinks")) {
            // LaunchActivity is first in each intents array so it becomes the screen under the
            // target page; for code 5 the stack is LaunchActivity, then ActionHallActivity, and
            // back returns to LaunchActivity.
            Intent intentMain = new Intent(context, LaunchActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets these intents start even when context is not an
            // Activity.
            intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // message must be present in extra, since equals is called on it; codes outside 1 to 9
            // open nothing.
            if (message.equals("1")) {
                // Code 1 sends fixed extras, loglog "0" and an empty isUrgentSale, none of them
                // taken from the message.
                Intent intent2 = new Intent(context, BuyActivityNew.class);
                intent2.putExtra("loglog","0");
                intent2.putExtra("isUrgentSale","");
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent[] intents = {intentMain, intent2};
                context.startActivities(intents);

            } else if (message.equals("2")) {

                // Codes 2 to 5 and 7 carry no extras: each only opens its page.
                Intent intent2 = new Intent(context, SellActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent[] intents = {intentMain, intent2};
                context.startActivities(intents);


            } else if (message.equals("3")) {
                Intent intent2 = new Intent(context, ToBuyListActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent[] intents = {intentMain, intent2};
                context.startActivities(intents);

            } else if (message.equals("4")) {

                Intent intent2 = new Intent(context, AssessmentActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent[] intents = {intentMain, intent2};
                context.startActivities(intents);

            } else if (message.equals("5")) {

                Intent intent2 = new Intent(context, ActionHallActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent[] intents = {intentMain, intent2};
                context.startActivities(intents);

            } else if (message.equals("6")) {
                // Code 6 forwards only url; when the message has no url, the page gets a null url
                // extra along with the fixed title.
                String url = map.get("url");

                Intent intent2 = new Intent(context, MyAgreementActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra("title","岚桥资讯");
                intent2.putExtra("url",url);
                Intent[] intents = {intentMain, intent2};
                context.startActivities(intents);

            } else if (message.equals("7")) {

                Intent intent2 = new Intent(context, SignUpActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent[] intents = {intentMain, intent2};
                context.startActivities(intents);

            } else if (message.equals("8")) {
                // Code 8 reads "Id" with a capital I, a different key from the lowercase "id" used
                // by code 9, and passes title, url, Id and isEnd through unchanged.
                String title = map.get("title");
                String url = map.get("url");
                String Id = map.get("Id");
                String isEnd = map.get("isEnd");

                Intent intent2 = new Intent(context, AuctionListActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra("title", title);
                intent2.putExtra("url",url);
                intent2.putExtra("Id",Id);
                intent2.putExtra("isEnd",isEnd);
                Intent[] intents = {intentMain, intent2};
                context.startActivities(intents);

            } else if (message.equals("9")) {
                // detect must be present; "1" selects CheckProActivity, which gets title and
                // proId, while any other value selects BuyUndetectedDetails.
                String detect = map.get("detect");
                if (detect.equals("1")) {
                    String title = map.get("title");
                    String proId = map.get("proId");
                    Intent intent2 = new Intent(context, CheckProActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("title", title);
                    intent2.putExtra("proId", proId);
                    intent2.putExtra("loglog","0");
                    Intent[] intents = {intentMain, intent2};
                    context.startActivities(intents);

                } else {
                    // The product type is read under fkpro_productTypeId but handed to the page
                    // under the extra name proType.
                    String fkpro_productTypeId=map.get("fkpro_productTypeId");
                    String id = map.get("id");
                    String firstImageUrl = map.get("firstImageUrl");
                    Intent intent2 = new Intent(context, BuyUndetectedDetails.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // "" + id yields a String extra in every case; a missing id reaches the page
                    // as the text "null".
                    intent2.putExtra("id", "" + id);
                    intent2.putExtra("firstImageUrl",firstImageUrl);
                    intent2.putExtra("loglog","0");
                    intent2.putExtra("proType",fkpro_productTypeId);
                    Intent[] intents = {intentMain, intent2};
                    context.startActivities(intents);

                }

            }
        }else {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.evtanor.secondhandsinks");
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Same codes and extras as the ladder above, except each page is started by itself
            // with startActivity, so LaunchActivity is not added beneath it.
            if (message.equals("1")) {
                Intent intent2 = new Intent(context, BuyActivityNew.class);
                intent2.putExtra("loglog","0");
                intent2.putExtra("isUrgentSale","");
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);

            } else if (message.equals("2")) {
                Intent intent2 = new Intent(context, SellActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);


            } else if (message.equals("3")) {
                // Codes 2 to 5 and 7 again carry no extras.
                Intent intent2 = new Intent(context, ToBuyListActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);

            } else if (message.equals("4")) {
                Intent intent2 = new Intent(context, AssessmentActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);

            } else if (message.equals("5")) {
                Intent intent2 = new Intent(context, ActionHallActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);

            } else if (message.equals("6")) {
                // Here too the title is fixed and only url comes from the message.
                String url = map.get("url");
                Intent intent2 = new Intent(context, MyAgreementActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra("title","岚桥资讯");
                intent2.putExtra("url",url);
                context.startActivity(intent2);

            } else if (message.equals("7")) {
                Intent intent2 = new Intent(context, SignUpActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);

            } else if (message.equals("8")) {
                String title = map.get("title");
                String url = map.get("url");
                String Id = map.get("Id");
                String isEnd = map.get("isEnd");
                Intent intent2 = new Intent(context, AuctionListActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra("title", title);
                intent2.putExtra("url",url);
                intent2.putExtra("Id",Id);
                intent2.putExtra("isEnd",isEnd);
                context.startActivity(intent2);

            } else if (message.equals("9")) {
                // Same split on detect as above: "1" opens CheckProActivity, anything else
                // BuyUndetectedDetails.
                String detect = map.get("detect");
                if (detect.equals("1")) {
                    String title = map.get("title");
                    String proId = map.get("proId");
                    Intent intent2 = new Intent(context, CheckProActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("title", title);
                    intent2.putExtra("proId", proId);
                    intent2.putExtra("loglog","0");
                    context.startActivity(intent2);

                } else {
                    // Key names differ between message and page here: fkpro_productTypeId becomes
                    // proType, and the page also receives loglog "0".
                    String fkpro_productTypeId=map.get("fkpro_productTypeId");
                    String id = map.get("id");
                    String firstImageUrl = map.get("firstImageUrl");
                    Intent intent2 = new Intent(context, BuyUndetectedDetails.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("id", "" + id);
                    intent2.putExtra("firstImageUrl",firstImageUrl);
                    intent2.putExtra("loglog","0");
                    intent2.putExtra("proType",fkpro_productTypeId);
                    context.startActivity(intent2);

                }

            }
        }


    }

    /**
     * 通过包名判断是否已经安装过
     */
    public boolean checkApkExist(Context context, String pkgName){
        // A null or empty name returns false without touching PackageManager.
        if (pkgName != null && !"".equals(pkgName)){
            try {
                PackageManager pm = context.getPackageManager();
                // Only whether the lookup throws matters, since the returned ApplicationInfo is
                // discarded; GET_UNINSTALLED_PACKAGES lets a package removed with its data kept
                // still count as present.
                pm.getApplicationInfo(pkgName, pm.GET_UNINSTALLED_PACKAGES);
                return true;
            }catch (PackageManager.NameNotFoundException e){
                return false;
            }

        }
        return false;

    }
}
