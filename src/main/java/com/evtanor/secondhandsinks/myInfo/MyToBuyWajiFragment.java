/*
 * Shows the current user's own buy requests in a pull-to-refresh list, with an edit mode for
 * selecting and deleting entries and a tap action that opens one entry's details. loadData fetches
 * one page filtered by the logged-in user's id. When that request succeeds, it rebuilds both the
 * parsed row maps in data and the raw JSON strings in res, and installs a new ToBuy adapter built
 * with the current stree flag. The edit button, the submit link, pull-to-refresh and a successful
 * delete each clear data and call loadData again, so rows are rebuilt with whatever mode flags
 * hold when the response arrives. Deletion joins the ids held in the adapter's answer map with
 * commas and sends them in one request.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.ToBuy;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.utility.CustomProgressDialog;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.wantbuy.ToBuyWajiInfoActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyToBuyWajiFragment extends BasicFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
	private ListView datalistTo;
	private SwipeRefreshLayout swipeLayout;
	private ToBuy adapter;
	private List<Map<String, Object>> data;
	private CustomProgressDialog progressDialog = null;
	private List<String> list = new ArrayList<String>();
	/**
	 * requestPage is not changed anywhere in this class, so each load asks for the first page of
	 * up to 100 entries.
	 */
	private int pageSize = 100;
	private int requestPage = 1;
	private boolean isLoad = false;
	private LinearLayout downLine;
	private Button edit1;
	/**
	 * log is the edit-mode toggle for edit1: 0 means browsing and 1 means editing.
	 */
	private int  log = 0;
	/**
	 * stree is handed to each new ToBuy adapter; it is 1 while editing and also after a successful
	 * delete.
	 */
	private int stree = 0;

	private TextView none;
	private RelativeLayout count;

	private String uid;
	private LinearLayout searchInfo;
	/**
	 * Holds the raw JSON text of each returned element in list order, so a row position indexes
	 * straight into it.
	 */
	private List<String>res = new ArrayList<String>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View v = inflater.inflate(R.layout.buy_fragment, null);
		TextView topbar = (TextView)v.findViewById(R.id.topbar_title);
		topbar.setText("我的收藏");
		LinearLayout bar = (LinearLayout)v.findViewById(R.id.searchInfo);
		bar.setVisibility(View.GONE);
		TextView line = (TextView)v.findViewById(R.id.searchLine);
		line.setVisibility(View.GONE);
		RelativeLayout layout = (RelativeLayout)v.findViewById(R.id.title_bar_ly);
		layout.setVisibility(View.GONE);
		uid =SHSApplication.getInstance().getUserId_2();
		
		downLine=(LinearLayout) v.findViewById(R.id.downLine);
		// edit1 is looked up in the host activity's view tree, not in v, so the activity's layout
		// must already contain R.id.edit1 or setOnClickListener throws a NullPointerException.
		edit1=(Button)getActivity().findViewById(R.id.edit1);
		edit1.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Both branches flip the flags and reload; the new adapter only picks up the
				// changed stree once the asynchronous response has been handled.
				if(log == 0){
					log = 1;
					stree= 1;
					edit1.setText("完成");
					if (data==null) {
						loadData();
					} else {
						// Clearing the list given to the current adapter, then notifying at the
						// end of the branch, empties the visible rows until the reload replaces
						// the adapter.
						data.clear();
						loadData();
					}
					downLine.setVisibility(View.VISIBLE);
					if (adapter != null) adapter.notifyDataSetChanged();
				}else{
					log = 0;
					stree =0;
					edit1.setText("编辑");
					if (data==null) {
						loadData();
					} else {
						data.clear();
						loadData();
					}
					downLine.setVisibility(View.GONE);
					if (adapter != null) adapter.notifyDataSetChanged();
				}
			}
		});
		
		TextView submit = (TextView) v.findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Leaves edit mode the same way as the second branch of the edit toggle, without
				// sending any deletion.
				log = 0;
				stree=0;
				edit1.setText("编辑");
				if (data != null) data.clear();
				loadData();
				downLine.setVisibility(View.GONE);
				if (adapter != null) adapter.notifyDataSetChanged();
			}
		});

		TextView reset = (TextView) v.findViewById(R.id.reset);
		reset.setText("删除求购");
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				requestByPost();
			}
		});

		none = (TextView) v.findViewById(R.id.kong);

		count=(RelativeLayout) v.findViewById(R.id.count);
		
		searchInfo = (LinearLayout) v.findViewById(R.id.searchInfo);
		searchInfo.setVisibility(View.GONE);
		swipeLayout = (SwipeRefreshLayout)v.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light,
                android.R.color.holo_blue_bright,android.R.color.holo_green_light);
		datalistTo = (ListView) v.findViewById(R.id.datalist);
		datalistTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				TextView text = (TextView) view
						.findViewById(R.id.brandModel);
				TextView price = (TextView) view
						.findViewById(R.id.price);
				text.getTag().toString();
				Intent intent = new Intent();
				// Passes the selected row's raw JSON so the detail screen gets the full server
				// record, not the reduced row map.
				intent.putExtra("json", res.get(position));
				intent.setClass(getActivity(),
						ToBuyWajiInfoActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// 关闭栈内的Activity
				startActivity(intent);
			}
		});
		loadData();
		return v;
	}

	public void loadData() {
		String url = "https://www.market.example/api/BuyNew/GetBuyInfoByPager";
		AjaxParams params = new AjaxParams();
		params.put("requestPage", requestPage + "");
		params.put("pageSize", pageSize + "");
		params.put("productType", 27 + "");
		params.put("brand", "");
		params.put("ton", "");
		params.put("price", "");
		params.put("walkType", "");
		params.put("province", "");
		params.put("useYear", "");
		params.put("isEnter", "");
		params.put("hour", "");
		params.put("key", "");
		// Reads the user id fresh from the application rather than from uid, so the filter follows
		// the currently stored id.
		params.put("createUser", (SHSApplication.getInstance().getUserId_2()));
		params.put("sort", "");
		params.put("power", "");
		params.put("equType", "");
		params.put("kilometre", "");
		params.put("boom", "");
		params.put("fill", "");
		params.put("hammerModel", "");
		params.put("driveType", "");
		params.put("working", "");
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The spinner is stopped before the detached check, so it still stops if the
				// fragment has left its activity.
				swipeLayout.setRefreshing(false);
				// getActivity returns null once the fragment is detached; the response is then
				// dropped to avoid building views without a context.
				if (getActivity() == null) return;
				Map<String, Object> result = JsonChangeTools.getMap(t);
				// Only a Boolean true passes; a string "true" would not equal Boolean.TRUE and
				// would lead to the toast branch.
				if (result.get("success").equals(true)) {
					JSONObject jsonobject = null;
					JSONArray jsonArray = null;
					try {
						// The body is parsed a second time as JSON so each element can be kept as
						// text in res alongside the map form.
						jsonobject = new JSONObject(t);
						jsonArray = new JSONArray(jsonobject.getString("data"));
						// res is indexed by list position, so it must match the fresh data
						res.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							res.add(jsonArray.getString(i));
						}
						// data now refers to a new list, so any earlier adapter keeps the old list
						// and is replaced just below.
						data = JsonChangeTools.getList(result.get("data").toString());
						adapter = new ToBuy(getActivity(), data,stree);

						datalistTo.setAdapter(adapter);
						// An empty result shows the empty-state text and hides the delete bar,
						// even while edit mode is on.
						if (data.size() == 0) {
							none.setVisibility(View.VISIBLE);
							downLine.setVisibility(View.GONE);
						} else {
							none.setVisibility(View.GONE);
						}

					} catch (JSONException e) {

					}

				} else {
					VdsAgent.showToast(Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT));
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				swipeLayout.setRefreshing(false);
				if (getActivity() == null) return;
				VdsAgent.showToast(Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT));
			}
		});
	}

	/**
	 * Joins the map's values, in key iteration order, with commas; for example, keys 3 and 7
	 * mapped to "a" and "b" build "a,b," and then become "a,b".
	 */
	public String changeJson(Map<Integer, String> answer) {
		StringBuilder str = new StringBuilder();
		Iterator iter = answer.keySet().iterator();
		while (iter.hasNext()) {
			int key = (Integer) iter.next();
			str.append(answer.get(key) + ",");
		}
		// An empty map appends no comma, so lastIndexOf gives -1 and the guard returns an empty
		// string.
		int lastComma = str.lastIndexOf(",");
		if (lastComma >= 0) {
			str.deleteCharAt(lastComma);
		}
		String str1 = str.toString();
		return str1;
	}

	@SuppressLint("NewApi")
	private void requestByPost() {
		// adapter is only set by a successful load, so a delete pressed before then does nothing;
		// it also means data is non-null in the success handler below.
		if (adapter == null) return;
		String url = "https://www.market.example/api/BuyNew/DeleteBuyInfo";
		AjaxParams params = new AjaxParams();
		params.put("ids", changeJson(adapter.getAnswer()) );

		http.get(url, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String, Object> result = JsonChangeTools.getMap(t);
				if (result.get("success").equals(true)) {
					// stree is set to 1 so the reloaded list stays in selection mode, while log
					// and the button text are left as they were.
					stree = 1;
					data.clear();
					loadData();

					VdsAgent.showToast(Toast.makeText(getActivity(), (CharSequence) result.get("message"),
							Toast.LENGTH_SHORT));
				} else {
					// Any non-success reply is shown as a prompt to pick entries to delete,
					// whatever the server's reason.
					VdsAgent.showToast(Toast.makeText(getActivity(), "请选择要删除的设备", Toast.LENGTH_SHORT));
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() == null) return;
				VdsAgent.showToast(Toast.makeText(getActivity(), "网络异常...", Toast.LENGTH_SHORT));
			}
		});
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> adapter, View view, int postion,
							long id) {
		VdsAgent.onItemClick(this, adapter, view, postion, id);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		v.getId();
	}

	@Override
	public void onRefresh() {
		// data and adapter are both null until a load succeeds, so this branch skips the notify
		// call that would otherwise hit a null adapter.
		if (data==null) {
			loadData();
			// The spinner stops when loadData's request answers. The response replaces the
			// adapter, so the notify call below reaches the old one.
		} else {
			// Emptying the current list before the reload makes the notify call below clear the
			// visible rows while the request is pending.
			data.clear();
			loadData();
			adapter.notifyDataSetChanged();
		}
	}
	
}
