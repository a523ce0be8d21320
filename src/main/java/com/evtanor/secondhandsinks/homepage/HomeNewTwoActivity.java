/*
 * Shows a home page rendered in a WebView and lets that page's JavaScript open native screens.
 * onCreate configures the WebView, loads the page and registers a JsInterface instance under the
 * name AndroidWebView, so script calls such as AndroidWebView.showBuy(...) land in the inner class
 * methods. Each of those methods records an analytics event where it has one, builds an Intent,
 * sometimes with a loglog extra, and starts the matching activity. The three search views name the
 * click method in their annotations, and all three open SearchActivity.
 */
package com.evtanor.secondhandsinks.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.umeng.analytics.MobclickAgent;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.assess.AssessmentActivity;
import com.evtanor.secondhandsinks.auction.ActionHallActivity;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.basic.InjectView;
import com.evtanor.secondhandsinks.buy.BuyActivity;
import com.evtanor.secondhandsinks.buy.BuyUndetectedDetails;
import com.evtanor.secondhandsinks.buy.CheckProActivity;
import com.evtanor.secondhandsinks.myInfo.MyAgreementActivity;
import com.evtanor.secondhandsinks.sell.SellNewActivity;
import com.evtanor.secondhandsinks.wantbuy.ToBuyListActivity;

public class HomeNewTwoActivity extends BasicFragmentActivity {

    /**
     * Used in onCreate immediately after setContentView without a null check, so the injection
     * must have filled this field by that point.
     */
    @InjectView(id = R.id.agreement)
    private BridgeWebView webView;

    /**
     * The click attribute names the click method below, which handles this view and the two other
     * search controls the same way.
     */
    @InjectView(id = R.id.search,click = "click")
    private LinearLayout search;

    @InjectView(id = R.id.btn_search,click = "click")
    private Button btn_search;
    @InjectView(id = R.id.img_search,click = "click")
    private ImageButton img_search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_two);
        // DOM storage, database and JavaScript are switched on so the loaded page's script can run
        // and reach the bridge object registered below. LOAD_NO_CACHE makes each load fetch the
        // page again rather than reuse a cached copy.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.loadUrl("http://203.0.113.10:8080/app/esh.html");


        // Exposes only the @JavascriptInterface methods of JsInterface to page script, under the
        // global name AndroidWebView.
        webView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");

        // 设置可以支持缩放
        webView.getSettings().setSupportZoom(true);
        // 设置出现缩放工具
        webView.getSettings().setBuiltInZoomControls(true);


        //自适应屏幕
        webView.getSettings().setUseWideViewPort(true);




        // Returning true tells the WebView the URL was handled, so taps on links inside the page
        // never navigate away. The page can leave only through the JsInterface calls.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //如果不需要其他对点击链接事件的处理返回true，否则返回false
                return true;
            }

        });
        // Consuming every long press keeps the WebView from running its default long-press
        // handling, such as text selection.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //如果不需要其他对长点击事件的处理返回true，否则返回false
                return true;
            }
        });


        // Together with setUseWideViewPort above, overview mode opens the page zoomed out so its
        // width fits the screen.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //扩大比例的缩放
        webView.getSettings().setLoadWithOverviewMode(true);

        // A plain WebChromeClient overrides nothing, but it gives the WebView a chrome client to
        // handle things like JavaScript dialogs.
        WebChromeClient wvcc = new WebChromeClient();
        webView.setWebChromeClient(wvcc);

    }


    /**
     * Every case opens SearchActivity with no extras. Any other view id matches no case, so the
     * switch does nothing.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.search:
                Intent intent=new Intent(HomeNewTwoActivity.this,SearchActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_search:
                Intent intent1=new Intent(HomeNewTwoActivity.this,SearchActivity.class);
                startActivity(intent1);
            break;

            case R.id.img_search:
                Intent intent2=new Intent(HomeNewTwoActivity.this,SearchActivity.class);
                startActivity(intent2);
            break;

        }
    }
    /**
     * Script calls arrive on a WebView background thread, not the main thread, so these methods
     * only start activities and do not touch views.
     */
    private class JsInterface {
        private Context mContext;

        public JsInterface(Context context) {
            this.mContext = context;
        }



        //整机购买
        @JavascriptInterface//仍然必不可少
        public void showBuy(String loglog) {
            //js交互编写
            MobclickAgent.onEvent(HomeNewTwoActivity.this,"buy");
            // The page's argument is forwarded as the loglog extra. showSmall and showMiddleOne
            // pass it on the same way.
            Intent intent=new Intent(HomeNewTwoActivity.this,BuyActivity.class);
            intent.putExtra("loglog",loglog);
            startActivity(intent);
        }

        //我要出售
        @JavascriptInterface//仍然必不可少
        public void showSell(String loglog) {
            //js交互编写
            MobclickAgent.onEvent(HomeNewTwoActivity.this,"sell");
            // The loglog argument is not forwarded here, so SellNewActivity starts with no extras.
            // showTobuy, showPing and showAction work the same way.
            Intent intent=new Intent(HomeNewTwoActivity.this,SellNewActivity.class);
            startActivity(intent);
        }

        //求购信息
        @JavascriptInterface//仍然必不可少
        public void showTobuy(String loglog) {
            //js交互编写
            MobclickAgent.onEvent(HomeNewTwoActivity.this,"qiugou");
            Intent intent=new Intent(HomeNewTwoActivity.this,ToBuyListActivity.class);
            startActivity(intent);
        }

        //评估
        @JavascriptInterface//仍然必不可少
        public void showPing(String loglog) {
            //js交互编写
            MobclickAgent.onEvent(HomeNewTwoActivity.this,"pinggu");
            Intent intent=new Intent(HomeNewTwoActivity.this,AssessmentActivity.class);
            startActivity(intent);

        }

        //拍卖交易
        @JavascriptInterface//仍然必不可少
        public void showAction(String loglog) {
            //js交互编写
            MobclickAgent.onEvent(HomeNewTwoActivity.this,"paimai");
            Intent intent=new Intent(HomeNewTwoActivity.this,ActionHallActivity.class);
            startActivity(intent);
        }

        //小型挖掘机
        @JavascriptInterface//仍然必不可少
        public void showSmall(String loglog) {
            //js交互编写
            MobclickAgent.onEvent(HomeNewTwoActivity.this,"xiaowa");
            Intent intent=new Intent(HomeNewTwoActivity.this,BuyActivity.class);
            intent.putExtra("loglog",loglog);
            startActivity(intent);

        }

        //中型挖掘机
        @JavascriptInterface//仍然必不可少
        public void showMiddleOne(String loglog) {
            //js交互编写
            MobclickAgent.onEvent(HomeNewTwoActivity.this,"zhongwa9");
            Intent intent=new Intent(HomeNewTwoActivity.this,BuyActivity.class);
            intent.putExtra("loglog",loglog);
            startActivity(intent);
        }

        //挖掘机 分类3
        @JavascriptInterface//仍然必不可少
        public void showMiddleTwo(String loglog) {
            //js交互编写
            MobclickAgent.onEvent(HomeNewTwoActivity.this,"zhongwa21");
            Intent intent=new Intent(HomeNewTwoActivity.this,BuyActivity.class);
            // A fixed loglog of "3" is sent whatever the page passes. showBig and showZai do the
            // same with "4" and "5".
            intent.putExtra("loglog","3");
            startActivity(intent);

        }

        //挖掘机 分类4
        @JavascriptInterface//仍然必不可少
        public void showBig(String loglog) {
            //js交互编写
            MobclickAgent.onEvent(HomeNewTwoActivity.this,"zhongwa30");
            Intent intent=new Intent(HomeNewTwoActivity.this,BuyActivity.class);
            intent.putExtra("loglog","4");
            startActivity(intent);
        }

        //挖掘机 分类5
        @JavascriptInterface//仍然必不可少
        public void showZai(String loglog) {
            //js交互编写
            MobclickAgent.onEvent(HomeNewTwoActivity.this,"zai");
            Intent intent=new Intent(HomeNewTwoActivity.this,BuyActivity.class);
            intent.putExtra("loglog","5");
            startActivity(intent);
        }

        //产品详情跳转，参数以反斜杠分隔
        @JavascriptInterface//仍然必不可少
        public void setItem(String loglog) {
            //js交互编写

            String[] strarray1 = loglog.split("\\\\");

            // The regex "\\\\" splits on a single backslash, and at least five fields are
            // required, otherwise indexing throws ArrayIndexOutOfBoundsException. For example,
            // "check-grade-no\12\A\p.jpg\Big" gives [check-grade-no, 12, A, p.jpg, Big].
            String changpinming=strarray1[0];
            String changpinid=strarray1[1];

            String gonglvnum=strarray1[2];
            String pic=strarray1[3];
            String bigDescription=strarray1[4];

            Intent intent = new Intent();
            // Only the exact text "check-grade-no" in field 0 selects BuyUndetectedDetails, which
            // gets field 1 as id, field 3 as image and field 2 as proType. Any other value opens
            // CheckProActivity with field 1 as proId and field 4 as title. Both branches send
            // loglog "0".
            if ("check-grade-no".equals(changpinming)) {//未推检
                intent.putExtra("id",changpinid);
                intent.putExtra("firstImageUrl",pic);
                intent.putExtra("loglog","0");
                intent.putExtra("proType", gonglvnum);
                intent.setClass(HomeNewTwoActivity.this, BuyUndetectedDetails.class);
            } else {//已推检
                intent.putExtra("title", bigDescription);
                intent.putExtra("proId", changpinid);
                intent.putExtra("loglog","0");
                intent.setClass(HomeNewTwoActivity.this,CheckProActivity.class);
            }
            startActivity(intent);

        }


        //资讯跳转
        @JavascriptInterface//仍然必不可少
        public void showItem(String url) {
            //js交互编写
            Intent intent = new Intent(HomeNewTwoActivity.this, MyAgreementActivity.class);

                // The title is constant, so only the url argument from the page changes what
                // MyAgreementActivity shows.
                intent.putExtra("title", "示例商城资讯");

            intent.putExtra("url", url);
            startActivity(intent);
        }
    }
}
