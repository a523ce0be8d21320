/*
 * Shows the signed-in user's own buy requests in a swipe-to-refresh list, and lets them delete
 * selected requests through an edit mode. The edit11 button in the host activity switches the mode
 * through the log and stree flags. Each switch clears the list and calls loadData. On success,
 * loadData rebuilds both the parsed rows in data and the raw JSON strings in res, and makes a new
 * ToBuy adapter with the current stree value. The delete action reads the adapter's selections,
 * sends them to the delete endpoint and reloads the list.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.evtanor.secondhandsinks.wantbuy.ToBuyOtherInfoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 求购信息
public class MyToBuyOtherFragment extends BasicFragment implements
		android.widget.AdapterView.OnItemClickListener, OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {
	private RelativeLayout count;
	private Button edit11;
	private TextView none;
	private String uid;
	private CustomProgressDialog progressDialog = null;
	/**
	 * The submitted ids are joined into a comma-separated string by changeJson, like "12,15".
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Holds the parsed rows of the last successful load. It is null until the first load succeeds,
	 * and it is assigned together with adapter, so a non-null data means an adapter exists.
	 */
	private List<Map<String, Object>> data;
	private ListView datalistTo;
	private ToBuy adapter;
	/**
	 * With requestPage fixed at 1, each request asks only for the first 100 entries.
	 */
	private int pageSize = 100;// 每页条数
	private int requestPage = 1;// 当前页数
	private boolean isLoad = false;
	/**
	 * Passed to the ToBuy constructor, so a change takes effect only when the next successful load
	 * builds a new adapter; 1 goes with edit mode.
	 */
	private int stree = 0;
	private LinearLayout searchInfo, downLine;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Tracks which label edit11 shows: 0 means "编辑" and normal mode, 1 means "完成" and selection
	 * mode.
	 */
	private int log = 0;
	/**
	 * Holds the raw JSON text of each entry in the response's data array, index-aligned with the
	 * list rows; the detail screen receives one of these.
	 */
	private List<String> res = new ArrayList<String>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = inflater.inflate(R.layout.buy_fragment, null);
		TextView buymaster = (TextView) v.findViewById(R.id.topbar_title);
		buymaster.setText("我的收藏");
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.searchInfo);
		layout.setVisibility(View.GONE);
		TextView searchLine = (TextView) v.findViewById(R.id.searchLine);
		searchLine.setVisibility(View.GONE);
		RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.title_bar_ly);
		relativeLayout.setVisibility(View.GONE);
		// loadData reads the user id from SHSApplication again instead of using this field.
		uid = SHSApplication.getInstance().getUserId_2();
		downLine = (LinearLayout) v.findViewById(R.id.downLine);
		// The button is looked up in the activity's view tree, not in the inflated fragment view,
		// so the activity layout must already contain it.
		edit11 = (Button) getActivity().findViewById(R.id.edit11);
		edit11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 1=显示选择框，0=隐藏选择框
				if (log == 0) {
					log = 1;
					stree = 1;
					edit11.setText("完成");
					// The same reload happens on both branches; only the mode flags, the label and
					// the delete bar differ.
					if (data == null) {// 如果是第一次请求，直接获取后台数据
						loadData();
					} else {// 第2次请求，将数据全部清除，以form的执行动作为主
						data.clear();
						loadData();
					}
					downLine.setVisibility(View.VISIBLE);
					// This acts on the adapter that is still attached, if any. The request is
					// asynchronous, and the reloaded list shows up only when onSuccess swaps in a
					// new adapter.
					if (adapter != null) adapter.notifyDataSetChanged();
				} else {
					log = 0;
					stree = 0;
					edit11.setText("编辑");
					if (data == null) {// 如果是第一次请求，直接获取后台数据
						loadData();
					} else {// 第2次请求，将数据全部清除，以form的执行动作为主
						data.clear();
						loadData();
					}
					downLine.setVisibility(View.GONE);
					if (adapter != null) adapter.notifyDataSetChanged();
				}

			}
		});
		TextView submit = (TextView) v.findViewById(R.id.submit);
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel always returns to normal mode, whatever log was.
				log = 0;// 点击取消后
				stree = 0;
				edit11.setText("编辑");
				if (data != null) data.clear();
				loadData();
				downLine.setVisibility(View.GONE);
				if (adapter != null) adapter.notifyDataSetChanged();
			}
		});
		TextView reset = (TextView) v.findViewById(R.id.reset);
		reset.setText("删除求购");
		reset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// requestByPost returns at once if no load has succeeded yet.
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
			public void onItemClick(AdapterView<?> arg0, View view, int i, long l) {
				TextView brandname = (TextView) view.findViewById(R.id.brandModel);
				TextView price = (TextView) view.findViewById(R.id.price);
				price.getTag().toString();
				brandname.getTag().toString();
				Intent intent = new Intent();
				// Position i indexes res directly, which works because res and data are filled
				// from the same array in order and no header rows are added here.
				intent.putExtra("json",res.get(i));
				intent.setClass(getActivity(),
                        ToBuyOtherInfoActivity.class);
				// If ToBuyOtherInfoActivity is already in the task, the activities above it are
				// cleared and that instance is reused.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

		});
		loadData();

		return v;
	}

	// 数据请求方法
	private void loadData() {
		// Every filter except the paging fields, productType and createUser is sent blank. The
		// request therefore becomes, for example,
		// requestPage=1&pageSize=100&productType=0&createUser=<user id> with empty filters.
		String url = "https://www.api-host.example/api/BuyNew/GetBuyInfoByPager";
		AjaxParams params = new AjaxParams();
		params.put("requestPage", "" + requestPage);
		params.put("pageSize", "" + pageSize);
		params.put("productType", "0");//设备类型
		params.put("brand", "");
		params.put("ton","");
		params.put("price", "");
		params.put("walkType", "");
		params.put("province", "");
		params.put("useYear", "");
		params.put("isEnter", "");
		params.put("hour", "");
		params.put("key", "");
		params.put("createUser", SHSApplication.getInstance().getUserId_2());// 当前用户ID
		params.put("sort", "");
		params.put("power","");
		params.put("equType", "");
		params.put("kilometre","");
		params.put("boom", "");
		params.put("fill", "");
		params.put("hammerModel", "");
		params.put("driveType", "");
		params.put("working", "");
		http.get(url, params, new AjaxCallBack<String>() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The refresh spinner is stopped before the detach check, so it also stops when
				// the fragment has left its activity.
				swipeLayout.setRefreshing(false);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools
						.getMap(t);
				// The success field must be boolean true; any other value leaves the old list in
				// place and shows a toast.
				if (resultsuccess.get("success")
						.equals(true)) {
					try {
						// getString on an object element returns its JSON text, so res keeps each
						// entry whole for passing in the intent.
						JSONArray json = new JSONObject(t).getJSONArray("data");
						JSONArray array = json;
						res.clear();
						for(int i =0;i<array.length();i++){
							res.add(array.getString(i));
						}
						data = JsonChangeTools.getList(resultsuccess
										.get("data").toString());
						// A new adapter is made on every load; this is how a stree change made
						// before loadData reaches the rows.
						adapter = new ToBuy(
								getActivity(), data, stree);
						datalistTo.setAdapter(adapter);
						// An empty result also hides the delete bar, even in edit mode.
						if (data.size() == 0) {//刷新时没有数据默认显示没有数据UI
							none.setVisibility(View.VISIBLE);
							downLine.setVisibility(View.GONE);
						}else{
							none.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getActivity(),
							"敬请期待", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				swipeLayout.setRefreshing(false);
				if (getActivity() == null) return;
				Toast.makeText(getActivity(),
						"网络异常......", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Joins the map's values in key-set iteration order, separated by commas, and drops the
	 * trailing comma. For example {3:"12", 7:"15"} gives "12,15," and then "12,15". An empty map
	 * gives an empty string, because no comma is found.
	 */
	public String changeJson(Map<Integer, String> map) {
		Log.e("fsdfsdfsdfdsfsdfdsf", map.toString());
		StringBuilder sb = new StringBuilder();
		for (Integer key : map.keySet()) {
			sb.append(map.get(key) + ",");
		}
		int lastComma = sb.lastIndexOf(",");
		if (lastComma >= 0) {
			sb.deleteCharAt(lastComma);
		}
		System.out.println("ababbabababbababababab" + sb.toString());
		return sb.toString();
	}

	// 删除选中的求购信息
	@SuppressLint("NewApi")
	private void requestByPost() {
		if (adapter == null) return;
		String url = "https://www.api-host.example/api/BuyNew/DeleteBuyInfo";
		AjaxParams params = new AjaxParams();
		// getAnswer supplies the selected entries, keyed by Integer, which become the ids
		// parameter.
		params.put("ids", changeJson(adapter.getAnswer()));
		http.get(url, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess = JsonChangeTools
						.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					// The list reloads in selection mode after a deletion; log and the button
					// label are not touched.
					stree = 1;
					data.clear();
					loadData();
					Toast.makeText(getActivity(),
							(CharSequence) resultsuccess.get("message"),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(),
							"请选择要删除的设备", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() == null) return;
				Toast.makeText(getActivity(),
						"网络异常...", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onRefresh() {
		// Like the edit toggle, refresh keeps the current stree, so the rebuilt adapter stays in
		// whichever mode is active.
		if (data == null) {// 如果是第一次请求，直接获取后台数据
			loadData();
			// The spinner stops when loadData's request answers.
		} else {// 第2次请求，将数据全部清除，以form的执行动作为主
			data.clear();
			loadData();
			// The adapter is non-null here because data and the adapter are set in the same
			// success callback.
			adapter.notifyDataSetChanged();
		}
	}
}
