/*
 * Shows a paged list of shops that reloads on pull-to-refresh and loads the next page when the
 * list is scrolled to its end. loadData sends requestPage and pageSize to the server and parses
 * the reply. A page with records goes as a Message to handler, whose what value selects replacing
 * the list (0) or appending to it (1). handler then sets isLoad, which the scroll listener reads
 * to decide whether another page may be requested. Tapping a row opens ShopDetailsActivity with
 * that row's shop id.
 */
package com.evtanor.secondhandsinks.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.ShopListAdapter;
import com.evtanor.secondhandsinks.basic.BasicActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商铺列表
 * 
 */
public class ShopListActivity extends BasicActivity implements
	SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeLayout;
    public ListView datalist;
    private ArrayList<String> list = new ArrayList<String>();
    private ShopListAdapter adapter;
    private TextView enterShop;
    /**
     * Gate for fetching the next page: true only after a full page arrived, cleared as soon as the
     * next request starts, and restored if that request fails.
     */
    private boolean isLoad = false;
    private int pageSize = 20;// 每一页的条数
    /**
     * Sent unchanged with each request; scrolling increments it and refresh resets it to 1.
     */
    private int requestPage = 1;// 页码,默认为第一页
    private RelativeLayout count;
    private TextView kong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_shop_list);
	enterShop = (TextView) findViewById(R.id.enterShop);
	count = (RelativeLayout) findViewById(R.id.count);
	kong = (TextView) findViewById(R.id.kong);
	swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
	// 设置下拉进度的主题颜色
	swipeLayout.setOnRefreshListener(this);
	swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
		android.R.color.holo_red_light, android.R.color.holo_blue_bright,
		android.R.color.holo_green_light);

	datalist = (ListView) findViewById(R.id.datalist);
	adapter = new ShopListAdapter(this, list);
	datalist.setAdapter(adapter);
	datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    @Instrumented
	    public void onItemClick(AdapterView<?> parent, View view,
		    int position, long id) {
		VdsAgent.onItemClick(this,parent, view, position, id);
                // The shop id is read from the tag on the row's tv_name view, so the adapter must
                // set that tag or toString() throws.
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		Intent i = new Intent(ShopListActivity.this,
			ShopDetailsActivity.class);
		i.putExtra("shopid", tv_name.getTag().toString());

		startActivity(i);
	    }
	});
	datalist.setOnScrollListener(new AbsListView.OnScrollListener() {
	    @Override
	    public void onScrollStateChanged(AbsListView view, int scrollState) {

	    }

	    public void onScroll(AbsListView view, int firstVisibleItem,
		    int visibleItemCount, int totalItemCount) {
		// Example: with 12 rows scrolled past, 8 visible and 20 loaded, 12 + 8 = 20 equals
		// totalItemCount, so the end of the list is showing.
		int lastItem = firstVisibleItem + visibleItemCount;
		if (lastItem == totalItemCount) {
		    // Clearing isLoad before the request stops repeated onScroll calls at the bottom from
		    // asking for the same page again.
		    if (isLoad) {
			// 加载期间不再重复请求下一页
			isLoad = false;
			requestPage++;
			loadData(1);
		    }
		}
	    }
	});

	initData();

    }

    @Override
    public void initData() {
	// The first load uses mode 0, so it replaces the list rather than appending to it.
	loadData(0);
    }

    /**
     * 
     * @param what
     *            0代表更新,1代表数据添加
     */
    @SuppressWarnings("deprecation")
    private void loadData(final int what) {
	String url = "https://www.usedtrade.example/api/Shops/GetShopsByPagerAll";
	AjaxParams params = new AjaxParams();
	// Both values are sent as strings, e.g. requestPage "2" with pageSize "20" asks for rows 21 to
	// 40.
	params.put("requestPage", "" + requestPage);
	params.put("pageSize", "" + pageSize);

	http.get(url, params, new AjaxCallBack<String>() {
	    @Override
	    public void onSuccess(String t) {
		super.onSuccess(t);
		// Stops the refresh spinner whether the reply parses or not; onFailure does the same.
		swipeLayout.setRefreshing(false);
		try {
		    JSONObject object = new JSONObject(t);
		    if (object.getBoolean("success")) {
			JSONObject object1 = new JSONObject(
				object.getString("data"));
			enterShop.setText("共找到"
				+ object1.get("recordCount").toString() + "个店铺");
			// recordCount is compared as text, so only the exact string "0" shows the empty view
			// and clears the list.
			if (object1.get("recordCount").toString().equals("0")) {
			    kong.setVisibility(View.VISIBLE);
			    list.clear();
			    adapter.notifyDataSetChanged();
			} else {
			    JSONArray json = new JSONArray(object1.get("pageList")
				    .toString());
			    // The parsed page goes to handler along with the caller's mode, and handler does
			    // the list update and adapter refresh.
			    Message msg = handler.obtainMessage();
			    msg.what = what;
			    msg.obj = json;
			    handler.sendMessage(msg);

			}

		    } else {

			Toast.makeText(ShopListActivity.this,
				object.getString("message"), Toast.LENGTH_SHORT)
				.show();
		    }
		} catch (JSONException e) {

		    Toast.makeText(ShopListActivity.this,
			    "数据异常......",
			    Toast.LENGTH_SHORT).show();

		}

	    }

	    public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		swipeLayout.setRefreshing(false);
		// Only an append that fails is rolled back: the page number goes back one and isLoad is
		// restored so scrolling can retry the same page.
		if (what == 1) {
		    requestPage--;
		    isLoad = true;
		}
		Toast.makeText(ShopListActivity.this,
			"网络异常......",
			Toast.LENGTH_SHORT).show();
	    }
	});

    }

    /**
     * Created on the thread that builds the activity, so handleMessage runs on that thread's
     * looper. Each element of the page array is added to the list as a string.
     */
    private Handler handler = new Handler() {
	public void handleMessage(android.os.Message msg) {
	    List<String> res = new ArrayList<String>();
	    try {
		JSONArray array = (JSONArray) msg.obj;
		for (int i = 0; i < array.length(); i++) {
		    res.add(array.getString(i));
		}
		// A full page suggests more may follow. With pageSize 20, a page of 20 permits another
		// fetch, but a page of 7 stops paging until the next refresh.
		if (array.length() == pageSize) {
		    isLoad = true;
		} else {
		    isLoad = false;
		}
	    } catch (JSONException e1) {
		e1.printStackTrace();
	    }

	    // Mode 0 swaps the whole list for this page; mode 1 appends the page to the rows already
	    // shown. Any other value changes nothing.
	    switch (msg.what) {
	    case 0:
		list.clear();
		list.addAll(res);
		break;
	    case 1:
		list.addAll(res);
		break;
	    default:
		break;
	    }
	    adapter.notifyDataSetChanged();

	}
    };

    @Override
    public void onRefresh() {
	// A zero delay posts the reload to run after the current callback returns, instead of running
	// it inline.
	new Handler().postDelayed(new Runnable() {
	    @Override
	    public void run() {
		// Resetting to page 1 before mode 0 means the refresh replaces the list with the first
		// page.
		requestPage = 1;
		loadData(0);
	    }
	}, 0);
    }

}
