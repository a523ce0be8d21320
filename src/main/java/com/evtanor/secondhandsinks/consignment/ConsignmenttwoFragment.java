/*
 * Shows the user's consignment items as a paged list that grows as the user scrolls, with
 * swipe-to-refresh and a submit button that passes the checked items to the next screen. loadData
 * sends a request for page requestPage, and the response callback hands the parsed pageList to the
 * handler. The message's what value then decides whether the page replaces the list (0) or is
 * appended to it (1). The handler and the scroll listener share the isLoad flag so that only one
 * next-page request is made per full page received. A broadcast receiver registered in
 * onViewCreated and unregistered in onDestroyView reloads from page 1 whenever an "increase"
 * action arrives.
 */
package com.evtanor.secondhandsinks.consignment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.ConsignmentAdapterOne;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.increaseequipment.IncreaseEquipmentDetailedActivity;
import com.evtanor.secondhandsinks.utility.Alert;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.consignment_one_fragment)
public class ConsignmenttwoFragment extends BasicFragment implements SwipeRefreshLayout.OnRefreshListener {

	@ViewInject(R.id.et_address)
	private EditText et_address;
	@ViewInject(R.id.contant)
	private EditText contant;
	@ViewInject(R.id.tel)
	private EditText tel;
	@ViewInject(R.id.downLine)
	private LinearLayout downLine;
	@ViewInject(R.id.submit)
	private TextView submit;
	@ViewInject(R.id.kong)
	private TextView none;
	@ViewInject(R.id.im_kong)
	private ImageView im_kong;

	protected String[] mProvinceDatas = new String[] {};
	protected String[] cities = new String[] {};
	protected String[] areas = new String[] {};
	protected String mCurrentProviceName = "";
	protected String mCurrentCityName = "";
	protected String mCurrentDistrictName = "";

	private List<Map<String, Object>> shenlist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> shilist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> xianlist = new ArrayList<Map<String, Object>>();

	private String xianid;
	public String shiid;
	public String shenid;

	@ViewInject(R.id.ll_add)
	private LinearLayout ll_add;

	// 上拉刷新
	// 每页显示数据量
	private int pageSize = 10;
	// 列表的页
	private int requestPage = 1;
	// 标识是否要加载
	private boolean isLoad = false;

	/**
	 * Backing data for the adapter, one string per pageList element; only the handler changes it,
	 * and it always calls notifyDataSetChanged afterwards.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	private ConsignmentAdapterOne adapter;
	@ViewInject(R.id.datalist)
	private ListView datalist;
	// 刷新组件
	@ViewInject(R.id.swipe_container)
	private SwipeRefreshLayout swipeLayout;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// Inflates the layout named in @ContentView and fills every @ViewInject field, so the
		// views exist by the time onViewCreated uses them.
		return x.view().inject(this, inflater, container);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		downLine.setVisibility(View.GONE);

		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
				android.R.color.holo_red_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light);
		// The adapter keeps the checked items itself in the maps returned by getAnswer and
		// getXAnswer, which submit and the broadcast receiver read or clear.
		adapter = new ConsignmentAdapterOne(getActivity(), list);
		datalist.setAdapter(adapter);
		datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
			}
		});
		// 列表监听
		datalist.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			// firstVisibleItem：当前能看见的第一个列表项ID（从0开始）
			// visibleItemCount：当前能看见的列表项个数（小半个也算）
			// totalItemCount：列表项共数
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The last row is on screen when the first visible index plus the visible count
				// reaches the total; for example, 5 + 5 with 10 rows gives 10 == 10.
				int lastItem = firstVisibleItem + visibleItemCount;
				if (lastItem == totalItemCount) {
					// onScroll fires many times while the end is visible, so isLoad is cleared
					// before the request to allow only one load. Only the handler (after a full
					// page) or onFailure (after a failed append) sets it again.
					if (isLoad) {
						isLoad = false;
						// 获取下一页
						requestPage++;
						// 获取数据
						loadData(1);
					}
				}
			}
		});

		ll_add.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(getActivity(),
						IncreaseEquipmentDetailedActivity.class);
				intent.putExtra("isConsignment", "1");
				startActivity(intent);
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// At least one item must be checked before moving on; otherwise a short message is
				// shown.
				if (adapter.getAnswer().size() == 0 || adapter.getAnswer().isEmpty()) {
					Toast toast = Toast.makeText(getActivity(), "请先勾选设备", Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast))
						toast.show();
					else
						VdsAgent.showToast(toast);
				} else {
					Intent intent = new Intent(getActivity(),
							ConsignmentEquipmentNextActivity.class);
					// Both selections are sent as comma-joined strings of their map values, built
					// by changeJson.
					intent.putExtra("answer", changeJson(adapter.getAnswer()));
					intent.putExtra("xAnswer", changeJson(adapter.getXAnswer()));
					startActivity(intent);
				}
			}
		});
		// The first load uses requestPage 1 and replaces the list.
		loadData(0);

		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("increase");
		// This registration is paired with the unregister in onDestroyView, so each view creation
		// adds exactly one registration.
		getActivity().registerReceiver(broadcastReceiver, filter1);
	}

	/**
	 * Requests page requestPage of pageSize items for the current member. The what argument is
	 * passed through to the handler: 0 replaces the list and 1 appends to it.
	 */
	private void loadData(final int what) {
		String url = "https://www.resale-portal.example/api/Business/GetConsignSalePagerInfo";
		AjaxParams params = new AjaxParams();
		params.put("pageIndex", requestPage + "");
		params.put("pageSize", pageSize + "");
		params.put("memberId", SHSApplication.getInstance().getUserId_2());
		params.put("isConsign", "1");
		http.get(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String str) {
				super.onSuccess(str);
				swipeLayout.setRefreshing(false);
				try {
					JSONObject json = new JSONObject(str);
					if (json.getBoolean("success")) {
						// The data field is itself JSON text, so it is parsed a second time to
						// reach recordCount and pageList.
						JSONObject json2 = new JSONObject(json.getString("data"));
						// A count of "0" shows the empty text, but pageList is still passed on, so
						// a replacing load clears rows that are no longer there.
						if (json2.get("recordCount").toString().equals("0")) {
							none.setText("暂时没有数据哦");
							none.setVisibility(View.VISIBLE);
							im_kong.setVisibility(View.GONE);
							JSONArray json3 = new JSONArray(json2.get("pageList").toString());
							Message msg = handler.obtainMessage();
							msg.what = what;
							msg.obj = json3;
							handler.sendMessage(msg);
						} else {
							none.setVisibility(View.GONE);
							im_kong.setVisibility(View.GONE);
							JSONArray json3 = new JSONArray(json2.get("pageList").toString());
							Message msg1 = handler.obtainMessage();
							msg1.what = what;
							msg1.obj = json3;
							handler.sendMessage(msg1);
						}
					} else {
						Toast toast = Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast))
							toast.show();
						else
							VdsAgent.showToast(toast);
					}

				} catch (JSONException e) {
					Toast toast = Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast))
						toast.show();
					else
						VdsAgent.showToast(toast);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// For a failed append, the page counter is stepped back and isLoad is re-enabled,
				// so the next scroll to the end asks for the same page again.
				if (what == 1) {
					requestPage--;
					isLoad = true;
				}
				swipeLayout.setRefreshing(false);
				Alert.displayToastForLengthShort(getActivity(), "数据异常......");
			}
		});
	}

	/**
	 * Created on the fragment's thread, so the list and adapter are changed on that thread's
	 * looper rather than inside the HTTP callback.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			List<String> res = new ArrayList<String>();
			try {
				JSONArray json = (JSONArray) msg.obj;
				for (int i = 0; i < json.length(); i++) {
					res.add(json.getString(i));
				}
				// Only a full page suggests more data; for example, 10 items with pageSize 10
				// re-enables paging, while 7 items stops it.
				if (json.length() == pageSize) {
					// 应该是有下一页的
					isLoad = true;
				} else {
					isLoad = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Case 0 clears the list first, for the first load, a refresh or a broadcast; case 1
			// appends the next page.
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
			swipeLayout.setRefreshing(false);
		}
	};

	/**
	 * Joins the map's values with commas in the map's key iteration order, for example two values
	 * "3" and "7" give "3,7". The map must not be empty, because deleteCharAt needs a trailing
	 * comma to remove.
	 */
	public String changeJson(Map<String, String> map) {
		StringBuilder builder = new StringBuilder();
		for (String key : map.keySet()) {
			builder.append(map.get(key)).append(",");
		}
		// 删除尾部的,逗号
		builder.deleteCharAt(builder.lastIndexOf(","));
		return builder.toString();
	}

	/**
	 * On an "increase" broadcast, the fragment returns to page 1, drops both sets of checked items
	 * and reloads, replacing the list.
	 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			requestPage = 1;
			adapter.getAnswer().clear();
			adapter.getXAnswer().clear();
			loadData(0);
		}
	};

	@Override
	public void onDestroyView() {
		// Unregisters against the same activity used for registration in onViewCreated.
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroyView();
	}

	@Override
	public void onRefresh() {
		// Both branches restart from page 1 with a replacing load. The spinner is stopped when the
		// data arrives or the request fails.
		if (list == null) {
			requestPage = 1;
			loadData(0);
		} else {
			requestPage = 1;
			loadData(0);

		}
	}

}
