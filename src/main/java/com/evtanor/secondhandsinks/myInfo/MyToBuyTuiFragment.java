/*
 * Shows the signed-in user's own want-to-buy listings in a pull-to-refresh list, with an edit mode
 * for deleting chosen entries. onCreateView wires the views and the host activity's edit button,
 * then calls loadData, which fetches one page filtered by the user id and builds a new ToBuy
 * adapter from the reply. The edit toggle, the bottom finish action, a refresh and a successful
 * delete all clear the rows and call loadData again, and stree carries the current mode into each
 * new adapter. requestByPost sends the ids the adapter reports as chosen, joined by commas. res
 * holds each raw JSON item by position, so a tapped row can pass its item to the detail screen.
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
import com.evtanor.secondhandsinks.wantbuy.ToBuyTuiInfoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyToBuyTuiFragment extends BasicFragment implements OnItemClickListener, OnClickListener, OnRefreshListener{
	private ListView datalistTo;
	private String uid;
	private TextView none;
	private RelativeLayout count;
	private CustomProgressDialog progressDialog = null;
	private List<String> list = new ArrayList<String>();
	private LinearLayout searchInfo;
	/**
	 * Rows parsed from the reply's "data" field; null until the first successful load, and
	 * replaced as a whole by each later load.
	 */
	private List<Map<String, Object>> data;
	private ToBuy adapter;
	/**
	 * Only page 1 of up to 100 items is ever asked for, since neither value changes here.
	 */
	private int pageSize = 100;
	private int requestPage = 1;
	private SwipeRefreshLayout swipeLayout;
	private boolean isLoad = false;
	private LinearLayout downLine;
	private Button edit3;
	/**
	 * 0 in normal mode and 1 in edit mode; only the edit button and the finish action change it.
	 */
	private int log = 0;
	/**
	 * Passed to each new ToBuy adapter to pick its display mode; set together with log, and set to
	 * 1 again after a delete.
	 */
	private int stree = 0;
	/**
	 * Raw JSON string of each item, in the same order as data, so a row's position indexes its own
	 * item.
	 */
	private List<String> res = new ArrayList<String>();


	@Override
	public View onCreateView(LayoutInflater ier, ViewGroup g, Bundle b) {
		super.onCreate(b);
		View v = ier.inflate(R.layout.buy_fragment, null);

		TextView title = (TextView) v.findViewById(R.id.topbar_title);
		title.setText("我的收藏");
		LinearLayout listing = (LinearLayout) v.findViewById(R.id.searchInfo);
		listing.setVisibility(View.GONE);
		TextView line = (TextView) v.findViewById(R.id.searchLine);
		line.setVisibility(View.GONE);
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.title_bar_ly);
		layout.setVisibility(View.GONE);
		uid = SHSApplication.getInstance().getUserId_2();
		downLine = (LinearLayout)v.findViewById(R.id.downLine);
		//下方编辑区
		edit3= (Button)getActivity().findViewById(R.id.edit3);

		// edit3 is looked up in the host activity's layout, not this fragment's view, so that
		// layout must contain it or setting the listener fails.
		edit3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both branches clear the rows and reload rather than only notifying, because the
				// mode reaches the rows only through the adapter built in loadData's reply; the
				// notify here acts on the old adapter before that reply arrives.
				if(log == 0){
					log = 1;
					stree = 1;
					edit3.setText("完成");
					if(data == null){
						loadData();
					}else{
						data.clear();
						loadData();
					}
					downLine.setVisibility(View.VISIBLE);
					if (adapter != null) adapter.notifyDataSetChanged();
				}else{
					log = 0;
					stree = 0;
					edit3.setText("编辑");
					if(data == null){
						loadData();
					}else{
						data.clear();
						loadData();
					}
					downLine.setVisibility(View.GONE);
					if (adapter != null) adapter.notifyDataSetChanged();

				}

			}
		});


		
		
		//下方完成
		TextView submit = (TextView)v.findViewById(R.id.submit);
		// Leaves edit mode the same way as the second press of the edit button.
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				log = 0 ;
				stree = 0;
				edit3.setText("编辑");
				if (data != null) data.clear();
				loadData();
				downLine.setVisibility(View.GONE);
				if (adapter != null) adapter.notifyDataSetChanged();

			}
		});
		//下方删除求购
		TextView reset = (TextView)v.findViewById(R.id.reset);
		reset.setText("删除求购");
		reset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				requestByPost();



			}
		});
		none = (TextView) v.findViewById(R.id.kong);
		count = (RelativeLayout) v.findViewById(R.id.count);
		searchInfo = (LinearLayout) v.findViewById(R.id.searchInfo);
		searchInfo.setVisibility(View.GONE);


		swipeLayout = (SwipeRefreshLayout) v
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.holo_blue_bright,
				android.R.color.holo_green_light);

		datalistTo = (ListView) v.findViewById(R.id.datalist);
		// arg2 indexes res; this holds because res and data are rebuilt in the same reply handler.
		datalistTo.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
				TextView brandModel = (TextView) v.findViewById(R.id.brandModel);
				TextView price = (TextView) v.findViewById(R.id.price);
				brandModel.getTag().toString();

				Intent intent = new Intent();
				intent.putExtra("json",res.get(arg2));
				intent.setClass(getActivity(), ToBuyTuiInfoActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP reuses an existing detail screen in the task instead of
				// stacking a second one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
		});
		loadData();

		return v;

	}

	/**
	 * Sends productType 34 and the current user id as createUser, with every other filter left
	 * empty, to the paged buy-info endpoint over the inherited http client.
	 */
	public void loadData(){
		String mainpath = "https://www.shop.example/api/BuyNew/GetBuyInfoByPager";
		AjaxParams params = new AjaxParams();
		params.put("requestPage", requestPage + "");
		params.put("pageSize", pageSize + "");
		params.put("productType", "34");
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
		params.put("equType","");
		params.put("kilometre", "");
		params.put("boom", "");
		params.put("fill", "");
		params.put("hammerModel", "");
		params.put("driveType", "");
		params.put("working", "");
		http.get(mainpath,params,new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t
					) {
				super.onSuccess(t);
				// The spinner is stopped before the detach check so it never stays on.
				swipeLayout.setRefreshing(false);
				// A detached fragment has no activity for toasts or adapters, so the reply is
				// dropped.
				if (getActivity() == null) return;
				Map<String,Object> resultsuccess = JsonChangeTools.getMap(t);
				// Only a success value equal to Boolean true counts as success.
				if(resultsuccess.get("success").equals(true)){
					try {
				
						// The reply is parsed twice: once into raw strings for res, once by
						// JsonChangeTools into maps for the adapter.
						JSONObject object = new JSONObject(t);
						JSONArray json = new JSONArray(object.getString("data"));
						// keep the raw items in step with the freshly loaded list
						res.clear();
						for(int i = 0; i < json.length(); i++){
							res.add(json.getString(i));
						}
					data = JsonChangeTools.getList(resultsuccess.get("data")
							.toString());
					adapter = new ToBuy(getActivity(), data,stree);
					datalistTo.setAdapter(adapter);
					// With no rows the empty notice shows and the delete bar hides, even in edit
					// mode.
					if(data.size() == 0){
						none.setVisibility(View.VISIBLE);
						downLine.setVisibility(View.GONE);
					}else{
						none.setVisibility(View.GONE);
					}
					} catch (JSONException e) {
						
					}
				}else{
					Toast.makeText(getActivity(), "敬请期待",Toast.LENGTH_SHORT).show();
				}

			}
			@Override
			public void onFailure(Throwable t, int errorNo,
					String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				swipeLayout.setRefreshing(false);
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Joins the map's values in its key-set order with commas and drops the trailing comma; for
	 * example a map holding "12" and "40" gives "12,40", and an empty map gives "".
	 */
	public String changeJson(Map<Integer,String>map){
		Log.e("fsdfsdfsdfdsfsdfdsf", map.toString());
		StringBuilder sb = new StringBuilder();
		for(Integer key:map.keySet()){
			sb.append(map.get(key)+",");
		}
		if(sb.length() > 0){
			sb.deleteCharAt(sb.lastIndexOf(","));
		}
		System.out.println("ababbabababbababababab"+sb.toString());
		return sb.toString();
	}
	@SuppressLint("NewApi")
	private void requestByPost(){
		// No adapter means nothing has loaded yet, so there is no selection to send.
		if (adapter == null) return;
		String mainpath = "https://www.shop.example/api/BuyNew/DeleteBuyInfo";
		AjaxParams params = new AjaxParams();
		params.put("ids",changeJson(adapter.getAnswer()));
		http.get(mainpath,params,new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String t
					) {
				super.onSuccess(t);
				if (getActivity() == null) return;
				Map<String,Object> resultsuccess = JsonChangeTools.getMap(t);
				// After a delete the list reloads still in edit mode, since stree stays 1 and log
				// is untouched.
				if(resultsuccess.get("success").equals(true)){
					stree = 1;
					// data is non-null here because the adapter only exists after data was
					// assigned.
					data.clear();
					loadData();
					Toast.makeText(getActivity(), (CharSequence) resultsuccess.get("message"), Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(getActivity(), "请选择要删除的设备", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo,
					String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "网络异常...", Toast.LENGTH_SHORT).show();
			}
		});


	}

	/**
	 * Left empty; row taps go to the anonymous listener set on the list in onCreateView.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {


	}

	@Override
	public void onClick(View arg0) {

		arg0.getId();

	}

	/**
	 * The spinner is stopped by loadData's success or failure handler, not here.
	 */
	@Override
	public void onRefresh() {
		if (data == null) {
			loadData();
			// The spinner stops when loadData's request answers.
		} else {
			data.clear();
			loadData();
			// adapter is non-null in this branch because data and adapter are assigned in the same
			// reply.
			adapter.notifyDataSetChanged();
		}
	}



}
