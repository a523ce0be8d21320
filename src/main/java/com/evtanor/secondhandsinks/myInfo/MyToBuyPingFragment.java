/*
 * Shows the current user's buy requests as a list, with pull-to-refresh, an edit mode for deleting
 * selected entries, and a tap-through to a detail screen. loadData requests the entries filtered
 * by the user id, then rebuilds two parallel lists from the same JSON array: res holds each raw
 * entry string and data holds the parsed rows, and a new ToBuy adapter is built over data using
 * the current stree value. The edit button, the submit view and a successful delete each set log
 * and stree and then reload, so the mode only reaches the list through the rebuilt adapter. Every
 * network callback returns early once the fragment has no activity, before it touches any other
 * UI.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.evtanor.secondhandsinks.wantbuy.ToBuyPingInfoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:求购
 * 
 */
public class MyToBuyPingFragment extends BasicFragment implements
		OnItemClickListener, OnClickListener, OnRefreshListener {
	/**
	 * Replaced on every successful load and null until the first one, which is why the click
	 * handlers and requestByPost check it.
	 */
	private ToBuy adapter;
	/**
	 * Parsed rows of the latest load; cleared before each reload and then swapped for a new list.
	 */
	private List<Map<String, Object>> data;
	private String uid;
	private TextView none;
	private RelativeLayout count;
	private ListView datalistTo;
	private CustomProgressDialog progressDialog = null;
	private List<String> list = new ArrayList<String>();
	/**
	 * The shown code never changes requestPage, so each load asks for page 1 with at most 100
	 * entries.
	 */
	private int pageSize = 100;
	private int requestPage = 1;
	private boolean isLoad = false;
	private LinearLayout searchInfo;

	private LinearLayout downLine;
	private SwipeRefreshLayout swipeLayout;
	private Button edit8;
	/**
	 * Edit-mode flag: 0 means viewing and 1 means editing; the edit8 handler flips it.
	 */
	private int log = 0;
	/**
	 * Mode handed to the ToBuy constructor; a change shows only after the next load builds a new
	 * adapter.
	 */
	private int stree = 0;
	/**
	 * Raw JSON of each entry, in the same order as data, so a list position indexes both.
	 */
	private List<String> res = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = inflater.inflate(R.layout.buy_fragment, null);
		((TextView) v.findViewById(R.id.topbar_title)).setText("我的收藏");
		((LinearLayout) v.findViewById(R.id.searchInfo)).setVisibility(View.GONE);
		((TextView) v.findViewById(R.id.searchLine))
				.setVisibility(View.GONE);
		((RelativeLayout) v.findViewById(R.id.title_bar_ly))
				.setVisibility(View.GONE);
		uid = SHSApplication.getInstance().getUserId_2();
		downLine = (LinearLayout) v.findViewById(R.id.downLine);
		// Looked up in the host activity rather than this fragment's layout, so the activity
		// layout must contain this button or setOnClickListener throws.
		edit8 = (Button) getActivity().findViewById(R.id.edit8);
		edit8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both branches clear and reload, because stree is applied only when the next
				// adapter is built.
				if (log == 0) {
					log = 1;
					stree = 1;
					edit8.setText("完成");
					if (data == null) {
						loadData();
					} else {
						data.clear();
						loadData();
					}
					// Shows the bar that holds the submit and delete views while editing.
					downLine.setVisibility(View.VISIBLE);
					// This acts on the adapter a load has built, if any; the mode change itself appears
					// when the reload replaces it.
					if (adapter != null) adapter.notifyDataSetChanged();
				} else {
					log = 0;
					stree = 0;
					edit8.setText("编辑");
					if (data == null) {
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
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Leaves edit mode just like the second branch of the edit8 handler, including the
				// reload.
				log = 0;
				stree = 0;
				edit8.setText("编辑");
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
			public void onClick(View arg0) {
				// Sends the adapter's current selection for deletion.
				requestByPost();

			}
		});

		none = ((TextView) v.findViewById(R.id.kong));
		// 数量
		count = (RelativeLayout) v.findViewById(R.id.count);
		// 搜索栏
		searchInfo = (LinearLayout) v.findViewById(R.id.searchInfo);
		searchInfo.setVisibility(View.GONE);
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
				android.R.color.holo_red_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light);
		datalistTo = ((ListView) v.findViewById(R.id.datalist));
		datalistTo.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				TextView brandname = (TextView) view
						.findViewById(R.id.brandModel);
				TextView view2 = (TextView) view.findViewById(R.id.price);
				// 展示给客户看求购信息iD
				String id1 = brandname.getTag().toString();
				Intent intent = new Intent();
				// Passes the raw entry at the tapped position; this relies on onSuccess filling
				// res and the adapter's rows from the same array.
				intent.putExtra("json", res.get(position));
				intent.setClass(getActivity(), ToBuyPingInfoActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

		});

		// Starts the first load as soon as the view exists.
		loadData();
		return v;

	}

	public void loadData() {
		String url = "https://www.shs-market.example/api/BuyNew/GetBuyInfoByPager";
		AjaxParams params = new AjaxParams();
		// Numbers go out as strings, e.g. "1" and "100" with the current values.
		params.put("requestPage", "" + requestPage);
		params.put("pageSize", "" + pageSize);
		params.put("productType", "38");
		params.put("brand", "");
		params.put("ton", "");
		params.put("price", "");
		params.put("walkType", "");
		params.put("province", "");
		params.put("useYear", "");
		params.put("isEnter", "");
		params.put("hour", "");
		params.put("key", "");
		// Reads the user id again at request time, and this field limits the results to that
		// user's entries.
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
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The spinner is stopped before the detachment check, so it stops even when the
				// result is then ignored.
				swipeLayout.setRefreshing(false);
				if (getActivity() == null) return;

				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				// The success field must be the Boolean true; any other value shows the toast
				// below.
				if (resultsuccess.get("success").equals(true)) {
					try {
						JSONObject object = new JSONObject(t);
						JSONArray json = new JSONArray(object.getString("data"));
						// keep the raw entries aligned with the freshly loaded list
						res.clear();
						for (int i = 0; i < json.length(); i++) {
							res.add(json.getString(i));
						}
						data = JsonChangeTools.getList(resultsuccess
								.get("data").toString());
						// A fresh adapter on each load is the only point where the current stree
						// value takes effect.
						adapter = new ToBuy(getActivity(), data, stree);
						datalistTo.setAdapter(adapter);
						// An empty result shows the empty-state text and also hides the edit bar.
						if (data.size() == 0) {
							none.setVisibility(View.VISIBLE);
							downLine.setVisibility(View.GONE);
						} else {
							none.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
					}
				} else {
					Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT)
							.show();
				}
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				swipeLayout.setRefreshing(false);
				if (getActivity() == null) return;

				Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT)
						.show();
			}

		});

	}

	/**
	 * Joins the map's values with commas in the map's key iteration order; e.g. values "a" and "b"
	 * give "a,b", and an empty map gives "".
	 */
	public String changeJson(Map<Integer, String> map) {
		Log.e("fsdfsdfsdfdsfsdfdsf", map.toString());
		StringBuilder sb = new StringBuilder();
		for (Integer key : map.keySet()) {
			sb.append(map.get(key)).append(",");
		}
		// Without this guard an empty builder would hit lastIndexOf returning -1, and
		// deleteCharAt(-1) throws.
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.lastIndexOf(","));
		}

		System.out.println("ababbabababbababababab" + sb.toString());
		return sb.toString();

	}

	@SuppressLint("NewApi")
	private void requestByPost() {
		// Nothing can be selected before the first successful load has built an adapter.
		if (adapter == null) return;

		String url = "https://www.shs-market.example/api/BuyNew/DeleteBuyInfo";
		AjaxParams params = new AjaxParams();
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
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					// Sets stree to 1 so the reloaded adapter comes back in edit mode, and empties
					// the current list until the reload arrives.
					stree = 1;
					data.clear();
					adapter.notifyDataSetChanged();
					loadData();

					Toast.makeText(getActivity(),
							(CharSequence) resultsuccess.get("message"),
							Toast.LENGTH_SHORT).show();
				} else {
					// Any reply without success shows this selection prompt, whatever the server's
					// reason was.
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
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

	}

	@Override
	public void onRefresh() {
		// The spinner stops in loadData's callbacks, not here.
		if (data == null) {
			loadData();
			// The spinner stops when loadData's request answers.
		} else {
			data.clear();
			loadData();
			// Tells the old adapter that data was emptied, so the list shows empty until the
			// reload installs a new adapter; data and adapter are assigned together, so adapter is
			// set here.
			adapter.notifyDataSetChanged();
		}

	}

}
