/*
 * Shows the user's own equipment for consignment as a paged, pull-to-refresh list in which items
 * can be ticked and submitted. loadData requests one page over HTTP and posts the parsed pageList
 * array to handler, which replaces the list for a fresh load (what 0) or appends for a next page
 * (what 1). Scrolling to the bottom asks for the next page only while isLoad says the last page
 * was full. An "increase" broadcast, registered in onViewCreated and unregistered in
 * onDestroyView, clears the adapter's selections and reloads page one. Submit joins the adapter's
 * selected values into comma strings for ConsignmentEquipmentNextActivity.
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
import com.evtanor.secondhandsinks.adapter.ConsignmentAdapter;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.buy.BuyUndetectedDetails;
import com.evtanor.secondhandsinks.buy.CheckProActivity;
import com.evtanor.secondhandsinks.increaseequipment.IncreaseEquipmentDetailedActivity;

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
public class ConsignmentoneFragment extends BasicFragment implements SwipeRefreshLayout.OnRefreshListener {

	@ViewInject(R.id.ll_add)
	private LinearLayout ll_add;
	@ViewInject(R.id.submit)
	private TextView submit;
	@ViewInject(R.id.datalist)
	private ListView datalist;
	@ViewInject(R.id.swipe_container)
	private SwipeRefreshLayout swipeLayout;
	private ConsignmentAdapter adapter;
	protected String[] mProvinceDatas = {}, cities = {}, areas = {};
	protected String mCurrentProviceName = "", mCurrentCityName = "", mCurrentDistrictName = "";
	@ViewInject(R.id.et_address)
	private EditText et_address;
	@ViewInject(R.id.contant)
	private EditText contant;
	@ViewInject(R.id.tel)
	private EditText tel;
	@ViewInject(R.id.kong)
	private TextView none;
	@ViewInject(R.id.im_kong)
	private ImageView im_kong;
	private List<Map<String, Object>> shenlist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> shilist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> xianlist = new ArrayList<Map<String, Object>>();

	public String shenid;
	public String shiid;

	// 页码
	private int pageSize = 10;
	/**
	 * Pages are 1-based; each fresh load resets this to 1 before calling loadData(0).
	 */
	private int requestPage = 1;
	/**
	 * True only when the last page came back full; the scroll listener clears it before
	 * requesting, so repeated onScroll calls don't fire duplicate requests.
	 */
	private boolean isLoad = false;
	/**
	 * Each entry is one item's JSON text from pageList; the adapter is built over this same list
	 * instance, so it is changed in place and the adapter is then notified.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	private String xianid;
	/**
	 * Clearing both selection maps before reloading page one keeps ticks from pointing at rows
	 * that may have changed.
	 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			requestPage=1;
			adapter.getAnswer().clear();
			adapter.getXAnswer().clear();
			loadData(0);
		}
	};

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Inflates the @ContentView layout and fills the @ViewInject fields, so those fields can
		// be used from onViewCreated on.
		return x.view().inject(this, inflater, container);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light,
				android.R.color.holo_blue_bright, android.R.color.holo_green_light);

		adapter = new ConsignmentAdapter(getActivity(), list);
		datalist.setAdapter(adapter);
		datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				VdsAgent.onItemClick(this, parent, itemView, position, id);

				// Row data is read from tags on the row's views rather than from list: brandname
				// holds the product id, price the product type id, jishou the image url, date the
				// detection flag and modelname the upload flag.
				TextView brandName = (TextView) itemView.findViewById(R.id.brandname);
				String bid = brandName.getTag().toString();
				TextView modelname = (TextView) itemView.findViewById(R.id.modelname);
				TextView placeName = (TextView) itemView.findViewById(R.id.placeName);
				TextView date = (TextView) itemView.findViewById(R.id.date);
				TextView price = (TextView) itemView.findViewById(R.id.price);
				TextView jishou = (TextView) itemView.findViewById(R.id.jishou);
				String fkpro_productTypeId = price.getTag().toString();
				String firstImageUrl = jishou.getTag().toString();
				String IsDetected = date.getTag().toString();

				String isCusUpload = modelname.getTag().toString();


				Intent intent = new Intent();
				// "0" in the detection tag opens the undetected-details page, except that rows
				// whose upload flag is "1" do nothing; every other value opens CheckProActivity
				// titled brand plus model.
				if (("0").equals(IsDetected)) {// 是未通过检测
					if(isCusUpload.equals("1")){
						return;
					}
					intent.putExtra("id", bid);
					intent.putExtra("firstImageUrl", firstImageUrl);
					intent.putExtra("loglog", "1");
					intent.putExtra("proType", fkpro_productTypeId);
					intent.setClass(getActivity(), BuyUndetectedDetails.class);
				} else {
					intent.putExtra("title", brandName.getText().toString().trim() + modelname.getText().toString().trim());
					intent.putExtra("proId", bid);
					intent.putExtra("loglog", "1");
					intent.setClass(getActivity(), CheckProActivity.class);
				}
				startActivity(intent);
			}
		});

		datalist.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 判断是否滚动到底部
				if (firstVisibleItem + visibleItemCount == totalItemCount && isLoad) {
					isLoad = false;
					requestPage++;
					loadData(1);
				}
			}
		});

		ll_add.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				Intent intent = new Intent(getActivity(), IncreaseEquipmentDetailedActivity.class);
				intent.putExtra("isConsignment", "1");
				startActivity(intent);
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Submitting needs at least one ticked item; this also guarantees changeJson gets
				// a non-empty answer map.
				if (adapter.getAnswer().size() == 0 || adapter.getAnswer().isEmpty()) {
					VdsAgent.showToast(Toast.makeText(getActivity(), "请先勾选设备", Toast.LENGTH_SHORT));
				} else {

					Intent intent = new Intent(getActivity(), ConsignmentEquipmentNextActivity.class);
					intent.putExtra("answer", changeJson(adapter.getAnswer()));
					intent.putExtra("xAnswer", changeJson(adapter.getXAnswer()));
					startActivity(intent);
				}

			}
		});
		// The first page loads before the receiver is registered; the registration is paired with
		// the unregister in onDestroyView.
		loadData(0);
		IntentFilter intentFilter =new IntentFilter();
		intentFilter.addAction("increase");
		//注册接受器
		getActivity().registerReceiver(broadcastReceiver,intentFilter);
	}

	/**
	 * what tells handler whether to replace (0) or append (1) the results, and tells onFailure
	 * whether to roll back the page counter.
	 */
	private void loadData(int what) {
		String url = "https://api.shop.example/api/Business/GetConsignSalePagerInfo";
		AjaxParams params = new AjaxParams();
		params.put("pageIndex", "" + requestPage);
		params.put("pageSize", "" + pageSize);
		params.put("memberId", SHSApplication.getInstance().getUserId_2());
		params.put("isConsign", "0");
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String obj) {
				super.onSuccess(obj);
				swipeLayout.setRefreshing(false);
				try {
					JSONObject json = new JSONObject(obj);
					boolean success = json.getBoolean("success");
					if (success) {
						json = new JSONObject(json.getString("data"));
						// A recordCount of "0" shows the empty-text view, but pageList is still
						// posted so handler clears the list on a fresh load.
						if (json.get("recordCount").toString().equals("0")) {
							none.setVisibility(View.VISIBLE);
							im_kong.setVisibility(View.GONE);
							JSONArray jArr = null;
							jArr = new JSONArray(json.get("pageList").toString());
							// Parsing runs in the callback; the array is handed to handler, which
							// updates list and the adapter.
							Message msg = handler.obtainMessage();
							msg.what = what;
							msg.obj = jArr;
							handler.sendMessage(msg);
						} else {
							none.setVisibility(View.GONE);
							im_kong.setVisibility(View.GONE);
							JSONArray arr = null;
							arr = new JSONArray(json.get("pageList").toString());
							Message msg = handler.obtainMessage();
							msg.what = what;
							msg.obj = arr;
							handler.sendMessage(msg);
						}
					} else {
						// When success is false the server message is shown and list, page and
						// isLoad are left unchanged.
						VdsAgent.showToast(Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_SHORT));
					}
				} catch (JSONException e) {
					VdsAgent.showToast(Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT));
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Only a failed next-page load rolls back: requestPage returns to the last loaded
				// page and isLoad is restored, so the next scroll to the bottom retries that page.
				if (what == 1) {
					requestPage--;
					isLoad = true;
				}
				swipeLayout.setRefreshing(false);
				VdsAgent.showToast(Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT));
			}
		});
	}

	/**
	 * Builds a comma-separated string of the map's values, not JSON; e.g. {a=3, b=5} gives "3,5",
	 * in the map's key order. On an empty map lastIndexOf returns -1 and deleteCharAt throws, so
	 * callers must pass at least one entry.
	 */
	public String changeJson(Map<String, String> not_answer) {
		StringBuilder json = new StringBuilder();

		for (String key : not_answer.keySet()) {
			json.append(not_answer.get(key)).append(",");
		}
		json.deleteCharAt(json.lastIndexOf(","));
		return json.toString();
	}

	/**
	 * Created with the no-argument constructor, so it runs on the thread that creates the
	 * fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			List<String> res = new ArrayList<String>();
			try {
				JSONArray json = (JSONArray) msg.obj;
				// If any element fails to parse, the loop stops early, the rows read so far are
				// still applied and isLoad keeps its previous value.
				for (int i = 0; i < json.length(); i++) {
					res.add(json.getString(i));
				}
				// With pageSize 10, a page of 10 rows allows another load and a page of 7 ends
				// paging.
				if (json.length() == pageSize) {// 有下一页
					isLoad = true;
				} else {
					isLoad = false;
				}
			} catch (JSONException e) {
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
			default:
				break;
			}
			adapter.notifyDataSetChanged();
			swipeLayout.setRefreshing(false);
		}
	};

	@Override
	public void onDestroyView() {
		// Unregisters the receiver registered in onViewCreated, so broadcasts no longer reach this
		// fragment after its view is gone.
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroyView();
	}

	@Override
	public void onRefresh() {
		if (list == null) {
			requestPage=1;
			loadData(0);
		} else {
			requestPage=1;
			loadData(0);

		}
	}

}
