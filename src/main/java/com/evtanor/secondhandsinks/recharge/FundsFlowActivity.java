/*
 * Shows a paged list of fund-flow records from the member money-list endpoint. Pulling down
 * reloads page one, and scrolling to the bottom appends the next page. loadData sends the request
 * asynchronously through xUtils and posts the parsed pageList to handler. handler then either
 * replaces or extends the shared list that the adapter reads, and notifies the adapter.
 * requestPage and isLoad hold the paging state: isLoad is set after a full page arrives or after a
 * failed append, and each scroll-triggered load clears it first.
 */
package com.evtanor.secondhandsinks.recharge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.FundsFlowAdapter;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivityNew;
import com.evtanor.secondhandsinks.utility.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_funds_flow)
public class FundsFlowActivity extends BasicFragmentActivityNew implements
		SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.datalist)
	private ListView datalist;
	public int pageSize = 20;
	public int requestPage = 1;
	private SwipeRefreshLayout swipeLayout;
	private FundsFlowAdapter recordAdapter;
	public List<String> list = new ArrayList<String>();
	/**
	 * Starts false so scrolling cannot request page 2 before the first response has shown a full
	 * page.
	 */
	private boolean isLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.holo_blue_bright,
				android.R.color.holo_green_light);
		datalist = (ListView) findViewById(R.id.datalist);
		recordAdapter = new FundsFlowAdapter(this, list);
		datalist.setAdapter(recordAdapter);
		datalist.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int lastItem = firstVisibleItem + visibleItemCount;
				// Load the next page once the last item is visible and a full page came back last time
				if (lastItem == totalItemCount) {
					// Clearing the flag before the request stops the repeated onScroll calls of
					// one fling from asking for more pages. With an empty list, 0 + 0 == 0
					// matches, but the flag is still false.
					if (isLoad) {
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
		loadData(0);
	}

	/**
	 * what selects how handler applies the result: 0 replaces the list (first load and refresh),
	 * and 1 appends (next page). The request sends the current requestPage and pageSize, so
	 * callers must set requestPage first.
	 */
	public void loadData(final int what) {
		String url = "https://www.market.example/api/Member/MyMoneyList";
		RequestParams params = new RequestParams(url);
		params.addHeader("terminaltype", "TT03");
		params.addHeader("esh-version", Tools.getVersionName(this));
		params.addBodyParameter("pageIndex", requestPage + "");
		params.addBodyParameter("pageSize", pageSize + "");
		params.addBodyParameter("memberId", SHSApplication.getInstance().getUserId_2());

		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					if (object.getBoolean("success")) {
						JSONObject object1 = new JSONObject(object.getString("data"));
						final JSONArray json = new JSONArray(object1.getString("pageList"));
						// The caller's what is carried in the message so the replace-or-append
						// choice reaches the list update.
						Message msg = handler.obtainMessage();
						msg.what = what;
						msg.obj = json;
						handler.sendMessage(msg);
					} else {
						Toast toast = Toast.makeText(FundsFlowActivity.this, object.getString("message"), Toast.LENGTH_SHORT);
						VdsAgent.showToast(toast);
					}
				} catch (JSONException e) {
					// A failed append undoes the page increment and re-arms isLoad, so the next
					// scroll to the bottom retries the same page. For example, if page 3 fails,
					// requestPage returns to 2 and the next increment asks for 3 again.
					if (what == 1) {
						requestPage--;
						isLoad = true;
					}
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (what == 1) {
					requestPage--;
					isLoad = true;
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// Stops the refresh spinner for every outcome, including a server failure message
				// where handler never runs.
				swipeLayout.setRefreshing(false);
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int count = 0;
			List<String> res = new ArrayList<>();

			try {
				JSONArray array = (JSONArray) msg.obj;
				count = array.length();
				for (int i = 0; i < count; i++) {
					res.add(array.getString(i));
				}
				// A full page (20 items with pageSize 20) means more may follow. A short page,
				// such as 13 items, stops scroll paging until a later full page.
				if (count == pageSize) {
					isLoad = true;
				} else {
					isLoad = false;
				}
			} catch (JSONException e) {
				// On a parse error, the strings gathered before it are still applied below.
				e.printStackTrace();
			}
			switch (msg.what) {
				case 0:
					list.clear();
					list.addAll(res);
					break;
				case 1:
					list.addAll(res);
					break;
			}
			recordAdapter.notifyDataSetChanged();
			swipeLayout.setRefreshing(false);
		}
	};

	@Override
	public void onRefresh() {
		// Resets to page 1 and reloads in replace mode. It is posted with zero delay, so it runs
		// on a later pass of the main looper instead of inside the refresh callback.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				requestPage = 1;
				loadData(0);
			}
		}, 0);
	}
}
