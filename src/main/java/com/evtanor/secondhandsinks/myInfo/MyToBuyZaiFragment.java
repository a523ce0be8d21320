/*
 * Shows the current user's buy requests, fetched from the server, in a pull-to-refresh list, and
 * lets the user enter an edit mode, tick entries through the ToBuy adapter and delete them. Every
 * action ends in loadData: the edit toggle, the submit button, a swipe refresh and a successful
 * delete. loadData replaces both the parsed rows in data and the raw JSON strings in res from the
 * same response, then builds a fresh adapter with the current stree value. The log and stree flags
 * hold the edit mode between these calls. An item tap hands the raw JSON at that position to the
 * detail screen.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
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

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.ToBuy;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.utility.CustomProgressDialog;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.wantbuy.ToBuyZaiInfoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks are handled by anonymous listeners set in onCreateView; only onRefresh among the
 * interface methods is actually registered, on the swipe layout.
 */
public class MyToBuyZaiFragment extends BasicFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * 数据列表 数据适配器
	 * */
	private ListView datalistTo;
	private ToBuy adapter;
	private LinearLayout searchInfo;
	private RelativeLayout count;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Parsed rows of the last successful load; null until the first response, and replaced rather
	 * than appended on each load.
	 */
	private List<Map<String, Object>> data;
	private TextView none;

	/**
	 * 底部菜单
	 * */
	private Button edit2;
	private String uid;
	private List<String> list = new ArrayList<String>();
	/**
	 * requestPage stays 1 in this class, so each load asks only for the first page of at most 100
	 * entries.
	 */
	private int pageSize = 100;
	private int requestPage = 1;
	private boolean isLoad = false;
	/**
	 * 0 means normal mode and 1 means edit mode; the edit2 toggle flips it and the submit button
	 * resets it to 0.
	 */
	private int log = 0;
	private LinearLayout downLine;
	/**
	 * Mode value handed to the ToBuy constructor; it is 1 while editing and after a successful
	 * delete, otherwise 0.
	 */
	private int stree = 0;
	private SwipeRefreshLayout swipeLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = inflater.inflate(R.layout.buy_fragment, null);
		((TextView) v.findViewById(R.id.topbar_title)).setText("我的收藏");
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.searchInfo);
		layout.setVisibility(View.GONE);
		TextView searchLine = (TextView) v.findViewById(R.id.searchLine);
		searchLine.setVisibility(View.GONE);
		RelativeLayout relativeLayout = (RelativeLayout) v
				.findViewById(R.id.title_bar_ly);
		relativeLayout.setVisibility(View.GONE);
		uid = SHSApplication.getInstance().getUserId_2();
		downLine = (LinearLayout) v.findViewById(R.id.downLine);
		// edit2 is looked up in the host activity's layout, so the hosting activity must contain
		// that button or the next line fails.
		edit2 = (Button) getActivity().findViewById(R.id.edit2);
		edit2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches reload rather than just redrawing, because stree only reaches the
				// adapter through the new ToBuy built in loadData. The notify calls below act on
				// the old adapter right after data is cleared, so the list shows empty until the
				// response arrives.
				if (log == 0) {
					log = 1;
					stree = 1;
					edit2.setText("完成");

					if (data == null) {
						loadData();
					} else {
						data.clear();
						loadData();
					}
					// The bottom bar with submit and delete is shown only while editing.
					downLine.setVisibility(View.VISIBLE);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					log = 0;
					stree = 0;
					edit2.setText("编辑");
					if (data == null) {
						loadData();
					} else {
						data.clear();
						loadData();
					}
					downLine.setVisibility(View.GONE);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
		TextView submit = (TextView) v.findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves edit mode the same way the second branch of the toggle does.
				log = 0;
				stree = 0;
				edit2.setText("编辑");
				if (data != null) {
					data.clear();
				}
				loadData();
				downLine.setVisibility(View.GONE);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
		TextView reset = (TextView) v.findViewById(R.id.reset);
		reset.setText("删除求购");
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button relabelled as delete sends the ids currently selected in the adapter.
				requestByPost();
			}
		});
		none = (TextView) v.findViewById(R.id.kong);
		count = (RelativeLayout) v.findViewById(R.id.count);
		searchInfo = (LinearLayout) v.findViewById(R.id.searchInfo);
		searchInfo.setVisibility(View.GONE);
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.holo_blue_bright,
				android.R.color.holo_green_light);
		datalistTo = (ListView) v.findViewById(R.id.datalist);

		datalistTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// The row's brandModel view must carry a tag, because getTag().toString() is
				// called on it.
				TextView brandname = (TextView) itemView
						.findViewById(R.id.brandModel);
				TextView view = (TextView) itemView.findViewById(R.id.price);
				String del = brandname.getTag().toString();
				Intent intent = new Intent();
				// res and the adapter rows come from the same data array of one response, so
				// positions line up; tapping the third row sends res.get(2).
				intent.putExtra("json", res.get(position));
				intent.putExtra("type", "0");
				intent.setClass(getActivity(), ToBuyZaiInfoActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		loadData();
		return v;
	}

	public void loadData() {
		String url = "https://www.secondhand.example/api/BuyNew/GetBuyInfoByPager";
		AjaxParams params = new AjaxParams();
		// Sends a fixed product type, leaves every filter blank and passes the current user id as
		// createUser.
		params.put("requestPage", requestPage + "");
		params.put("pageSize", pageSize + "");
		params.put("productType", 28 + "");
		params.put("brand", "");
		params.put("ton", "");
		params.put("price", "");
		params.put("walkType", "");
		params.put("province", "");
		params.put("useYear", "");
		params.put("isEnter", "");
		params.put("hour", "");
		params.put("key", "");
		params.put("createUser", SHSApplication.getInstance().getUserId_2());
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
				// The spinner is stopped before the detach check so it never stays spinning.
				swipeLayout.setRefreshing(false);
				// A null activity means the fragment is detached, so no view is touched.
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					try {
						// The response is parsed twice: once to keep each entry as a raw string
						// for res, and once into maps for the adapter.
						JSONObject lstr = new JSONObject(t);
						JSONArray jsonArray = new JSONArray(lstr.getString("data"));
						// keep the raw entries aligned with the freshly loaded list
						res.clear();
						for (int i = 0;i < jsonArray.length();i++) {
							res.add(jsonArray.getString(i));
						}
						data = JsonChangeTools.getList(resultsuccess.get(
								"data").toString());
						// A new adapter is built on every load, so the stree value at the time of
						// the response decides its mode.
						adapter = new ToBuy(getActivity(), data,
								stree);
						datalistTo.setAdapter(adapter);
						// An empty result shows the empty-state text and hides the bottom bar,
						// even in edit mode.
						if (data.size() == 0) {
							none.setVisibility(View.VISIBLE);
							downLine.setVisibility(View.GONE);
						} else {
							none.setVisibility(View.GONE);
						}
					} catch (JSONException e) {

					}

				} else {
					Toast.makeText(getActivity(), "敬请期待",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				swipeLayout.setRefreshing(false);
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "网络异常......",Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

	}

	private List<String> res = new ArrayList<String>();

	/**
	 * 将选中的编号用逗号连接
	 */
	public String changeJson(Map<Integer, String> map) {
		Log.e("fsdfsdfsdfdsfsdfdsf", map.toString());
		StringBuilder sb = new StringBuilder();
		for (Integer key : map.keySet()) {
			sb.append(map.get(key) + ",");
		}
		int last = sb.lastIndexOf(",");
		if (last >= 0) {
			sb.deleteCharAt(last);
		}
		System.out.println("ababbabababbababababab" + sb.toString());
		return sb.toString();
	}

	@SuppressLint("NewApi")
	private void requestByPost() {
		// With no adapter nothing has been loaded, so there is nothing to select.
		if (adapter == null) return;
		String url = "https://www.secondhand.example/api/BuyNew/DeleteBuyInfo";
		AjaxParams params = new AjaxParams();
		// getAnswer returns the selected ids keyed by integer; changeJson turns them into one
		// comma-joined parameter.
		String ids = changeJson(adapter.getAnswer());
		params.put("ids", ids);
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				// After a delete, stree is set to 1 so the reloaded list stays in selection mode,
				// and log is left unchanged. The server's message is shown as the toast.
				if (resultsuccess.get("success").equals(true)) {
					stree = 1;
					data.clear();
					adapter.notifyDataSetChanged();
					loadData();
					Toast.makeText(getActivity(),
							(CharSequence) resultsuccess.get("message"),
							Toast.LENGTH_SHORT).show();
				} else {
					// Any non-success reply is reported as a prompt to select devices to delete.
					Toast.makeText(getActivity(), "请选择要删除的设备",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "网络异常...", Toast.LENGTH_SHORT)
						.show();
			}

		});
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onRefresh() {
		// data and adapter are assigned together in loadData's success path, so a non-null data
		// here implies a non-null adapter for the notify call.
		if (data == null) {
			loadData();
			// The spinner stops when loadData's request answers.
		} else {
			data.clear();
			loadData();
			adapter.notifyDataSetChanged();
		}
	}
}
