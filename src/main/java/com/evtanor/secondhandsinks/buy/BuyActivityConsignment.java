/*
 * Builds its tabs from server data rather than a fixed set. onCreate injects the views, starts a
 * GET request for product types and sets a fixed title. When the reply's success flag is true, the
 * strings in data.ProductType are collected into list, passed to
 * BuyFragmentPagerConsignmentAdapter, and the TabLayout is linked to the pager. A failed request
 * shows a short toast, and until a successful reply arrives the pager has no adapter.
 */
package com.evtanor.secondhandsinks.buy;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivityNew;
import com.evtanor.secondhandsinks.utility.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.iwantbuy_new)
public class BuyActivityConsignment extends BasicFragmentActivityNew {
    @ViewInject(R.id.tabLayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.pager)
    private CustomViewPager pager;
    @ViewInject(R.id.topbar_title)
    private TextView topbar_title;
    /**
     * Filled only in onSuccess and only appended to, never cleared.
     */
    private List<String> list = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        GetAllProdutTypeForConsignSale();
        topbar_title.setText("太原拍卖中心");
    }

    private void GetAllProdutTypeForConsignSale() {
        String url = "https://www.shop.example/api/Business/GetAllProdutTypeForConsignSale";

        // http is not declared here, so it comes from BasicFragmentActivityNew; the callbacks run
        // after onCreate has returned.
        http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    boolean success = object.getBoolean("success");
                    // With success false the pager stays empty and no message is shown; JSON that
                    // throws shows a short toast.
                    if(success){
                        // Re-parsing from toString accepts data either as a nested object or as a
                        // string holding JSON.
                        JSONObject data = new JSONObject(object.get("data").toString());
                        // getString coerces the value to text, so ProductType may be an array or a
                        // string containing one.
                        JSONArray json = new JSONArray(data.getString("ProductType"));
                        for (int i = 0;i < json.length();i++){
                            // Each element is coerced to a string, and the tab order follows the
                            // array order.
                            list.add(json.getString(i));
                        }
                        BuyFragmentPagerConsignmentAdapter adapter = new BuyFragmentPagerConsignmentAdapter(getSupportFragmentManager(),list,BuyActivityConsignment.this);
                        pager.setAdapter(adapter);
                        tabLayout.setupWithViewPager(pager);
                        // The tabs scroll instead of sharing the width.
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(BuyActivityConsignment.this, "网络异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(BuyActivityConsignment.this, "网络异常......", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
