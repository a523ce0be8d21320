/*
 * Shows one shop's header and its equipment listing split into four tabs. onCreate reads the shop
 * id from the launching intent, wires the header buttons, then starts two asynchronous requests:
 * loadData fills the record-count text, and requestByPosta fills the shop header. The reply
 * handler of requestByPosta calls initEvents, which builds one ShopDetailsFragment per tab and
 * attaches the ViewPager, so the tabs only exist after that reply arrives. Switching tabs calls
 * loadData again with that tab's ton value, so the count follows the selected tab. The activity
 * registers itself in ListenerConstans while it lives so other code can switch its page.
 */
package com.evtanor.secondhandsinks.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.sell.SellActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.ListenerConstans;
import com.evtanor.secondhandsinks.utility.RoundImageView;
import com.evtanor.secondhandsinks.utility.ShareUtil;
import com.evtanor.secondhandsinks.utility.SharedPrefsUtil;
import com.evtanor.secondhandsinks.utility.SimpleViewPagerIndicator;
import com.evtanor.secondhandsinks.utility.ViewPagerListener;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详细
 */
public class ShopDetailsActivity extends BasicFragmentActivity implements ViewPagerListener{
    private TextView tv_shopname,enterShop,tv_liulan,tv_zongliulan,tv_shopcontent_two,tv_update,topbar_title;
    /**
     * One fragment per tab, filled in initEvents. mTitles is static, so it is already initialized
     * when this instance field is sized from it.
     */
    private ShopDetailsFragment[] mFragments = new ShopDetailsFragment[mTitles.length];

    private FragmentPagerAdapter mAdapter;
    private ViewPager mViewPager;
    /**
     * shopid comes from the intent extras. name and imageurl stay unset until requestByPosta gets
     * shop data, and the share button and the fragments read them from here.
     */
    private String shopid,imageurl,name;
    private SimpleViewPagerIndicator mIndicator;
    private RelativeLayout re_fenxiang,rl_two,id_stickynavlayout_topview;
    private RoundImageView roundImage_network,roundImage_network_content;
    /**
     * The tab order here must match the index cases in initEvents and onPageSelected, which pair
     * index 0 with "", 1 with "0;8", 2 with "9;29" and 3 with "30;10000".
     */
    private static final String[] mTitles = { "全部", "小型",
            "中型", "大型"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        // Registers this activity as the ViewPagerListener that other code calls through
        // setCurrentItem. onDestroy clears it.
        ListenerConstans.mQunZuPager=this;
        // The launching intent must carry extras with "shopid", because getExtras() is
        // dereferenced directly.
        shopid=getIntent().getExtras().getString("shopid");
        enterShop = (TextView)findViewById(R.id.enterShop);
        roundImage_network = (RoundImageView)findViewById(R.id.roundImage_network);
        roundImage_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header logo swaps the top view for rl_two. The logo inside rl_two
                // swaps them back.
                rl_two.setVisibility(View.VISIBLE);
                id_stickynavlayout_topview.setVisibility(View.GONE);
            }
        });
        roundImage_network_content = (RoundImageView)findViewById(R.id.roundImage_network_content);
        roundImage_network_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id_stickynavlayout_topview.setVisibility(View.VISIBLE);
                rl_two.setVisibility(View.GONE);
            }
        });
        tv_shopname = (TextView)findViewById(R.id.tv_shopname);
        tv_liulan = (TextView)findViewById(R.id.tv_liulan);
        tv_zongliulan = (TextView)findViewById(R.id.tv_zongliulan);
        tv_shopcontent_two = (TextView)findViewById(R.id.tv_shopcontent_two);
        id_stickynavlayout_topview = (RelativeLayout)findViewById(R.id.id_stickynavlayout_topview);
        rl_two = (RelativeLayout)findViewById(R.id.rl_two);
        topbar_title=(TextView)findViewById(R.id.topbar_title);
        re_fenxiang = (RelativeLayout)findViewById(R.id.re_fenxiang);
        re_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title, link and text are built from name, imageurl and shopid at click time.
                // Before requestByPosta has filled name and imageurl, the share uses their unset
                // values.
                String title="示例店铺分享:"+name;
                String title_url="http://m.machinery-market.example/Shops/Store/?shopid="+shopid;
                String text=name;
                String imageurl_url=imageurl;
                String url="http://m.machinery-market.example/Shops/Store/?shopid="+shopid;
                String comment="示例工程机械网";
                String site="示例工程机械网";
                String site_url="http://m.machinery-market.example/Shops/Store/?shopid="+shopid;
                ShareUtil.showShare(ShopDetailsActivity.this,title,title_url,text,imageurl_url,url,comment,site,site_url);
            }
        });
        tv_update = (TextView)findViewById(R.id.tv_update);
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop id is saved in shared preferences under the current user id, presumably
                // for SellActivity to read. The button is only made visible for the shop's owner
                // in requestByPosta.
                String code =SHSApplication.getInstance().getUserId_2();
                SharedPrefsUtil.putValue(ShopDetailsActivity.this,code,shopid);
                Intent intent =new Intent(ShopDetailsActivity.this,SellActivity.class);
                startActivity(intent);
            }
        });

        // Both calls only start requests. The "" ton asks for the count across all sizes, which
        // matches the first tab.
        loadData("");
        requestByPosta();
    }
    /**
     * Must run after name is known, because each fragment copies name into its arguments when it
     * is created here.
     */
    private void initEvents() {
        mIndicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);

        mIndicator.setTitles(mTitles);
        for (int i = 0; i < mTitles.length; i++)
        {
            switch (i) {
                case 0:
                    mFragments[i] = ShopDetailsFragment.newInstance(mTitles[i],shopid,name,"");
                    break;
                case 1:
                    mFragments[i] = ShopDetailsFragment.newInstance(mTitles[i],shopid,name,"0;8");
                    break;
                case 2:
                    mFragments[i] = ShopDetailsFragment.newInstance(mTitles[i],shopid,name,"9;29");
                    break;
                case 3:
                    mFragments[i] = ShopDetailsFragment.newInstance(mTitles[i],shopid,name,"30;10000");
                    break;
            }
        }

        // getItem hands back the prebuilt fragments from mFragments instead of creating new ones,
        // so each tab keeps the ton it was built with.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mTitles.length;
            }
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }
        };

        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // With four tabs, a limit of 3 keeps every other page alive. Each fragment therefore loads
        // its list once and keeps it while the user swipes.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the indicator in step with the drag. positionOffset runs from 0 to 1
                // between two pages.
                mIndicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageSelected(int position) {
                // Re-requests only the header count for the chosen tab. The fragment's own list is
                // not reloaded here.
                switch (position) {
                    case 0:

                            loadData("");

                        break;
                    case 1:
                        loadData("0;8");
                        break;
                    case 2:
                        loadData("9;29");
                        break;
                    case 3:
                        loadData("30;10000");
                        break;
                }
            }
        });
    }
    /**
     * Fetches only the first page of size 10 for the given ton, and uses just its recordCount to
     * set enterShop. A JSON parse error is caught and ignored, leaving the text unchanged.
     */
    private void loadData(String ton) {
        String url = "https://www.machinery-market.example/api/Shops/GetShopsEquPageInfo";
        AjaxParams params = new AjaxParams();
        params.put("shopId",shopid);
        params.put("pageIndex", "1");
        params.put("pageSize", "10");
        // Guests are sent memberId "0". Logged-in users send their own id.
        if(SHSApplication.getInstance().getLogin()){
            params.put("memberId", SHSApplication.getInstance().getUserId_2());
        }else{
            params.put("memberId", "0");
        }
        params.put("ton",ton);
        Log.e("params",""+params);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object=new JSONObject(t);
                    if(object.getBoolean("success")){
                        JSONObject objectData=new JSONObject(object.get("data").toString());
                        enterShop.setText("共找到"+objectData.get("recordCount").toString()+"台设备");
                    }else{
                        Toast.makeText(ShopDetailsActivity.this,object.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
    /**
     * 加载数据
     */
    private void requestByPosta() {
        // Fetches the shop record and fills the header, the logos and the owner-only update
        // button. Then it builds the tabs through initEvents.
        String url = "https://www.machinery-market.example/api/Shops/GetShopsInfo";
        final AjaxParams params = new AjaxParams();
        params.put("shopId",shopid);

        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

               // The reply is read as a map. success is compared against Boolean true, so a
               // missing flag or any other value skips the header fill.
               Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                if(resultsuccess.get("success").equals(true)){
                    // An absent, "null" or empty data field returns early. In that case initEvents
                    // is never called and no tabs appear.
                    if(resultsuccess.get("data")==null||"null".equals(resultsuccess.get("data").toString())||"".equals(resultsuccess.get("data"))){
                        return;
                    }else{
                        Map<String, Object> mapdata = JsonChangeTools.getMap(resultsuccess.get("data").toString());
                      name=""+ mapdata.get("name");
                        imageurl= mapdata.get("brandUrl")+"";
                        // The same options serve both logo views. RGB_565 halves memory per pixel
                        // compared with ARGB_8888, at the cost of transparency.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.progress_round)
                                .showImageOnFail(R.drawable.noload)
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .build();
                        String firstImageUrl= mapdata.get("brandUrl")+"";
                        try{
                            ImageLoader.getInstance().displayImage(firstImageUrl, roundImage_network, options);
                            ImageLoader.getInstance().displayImage(firstImageUrl, roundImage_network_content, options);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        tv_shopname.setText(""+ mapdata.get("name"));
                        topbar_title.setText(""+ mapdata.get("name"));
                        tv_liulan.setText("今日浏览:"+ mapdata.get("todayBrowser"));
                        tv_zongliulan.setText("总浏览:"+ mapdata.get("totalBrowser"));
                        tv_shopcontent_two.setText(""+mapdata.get("introduction"));

                    // The update button appears only when a logged-in user's id equals the shop's
                    // memberId, compared as strings.
                    if(SHSApplication.getInstance().getLogin()&&(""+ mapdata.get("memberId")).equals(SHSApplication.getInstance().getUserId_2())){
                        tv_update.setVisibility(View.VISIBLE);
                    }
                    }
                }
                // Reached after a filled header and also when success is not true. It is not
                // reached on network failure, which shows a toast and leaves the pager unbuilt.
                initEvents();
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(ShopDetailsActivity.this,"网络异常...",Toast.LENGTH_SHORT).show();
            }
        });

    }
    @Override
    public void setCurrentItem(int page) {
        mViewPager.setCurrentItem(page);
    }
    @Override
    protected void onDestroy() {
        // Clears the shared reference only if it still points here. A newer instance that
        // registered itself afterwards is therefore not wiped.
        if (ListenerConstans.mQunZuPager == this) {
            ListenerConstans.mQunZuPager = null;
        }
        super.onDestroy();
    }
}
