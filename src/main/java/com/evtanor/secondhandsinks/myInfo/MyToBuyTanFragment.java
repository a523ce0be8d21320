/*
 * Shows the current user's own buy requests in a pull-to-refresh list and lets the user switch to
 * an edit mode to delete selected entries. Every reload goes through loadData, which rebuilds the
 * ToBuy adapter from the server reply. It also refills res so a tapped row can open its raw JSON
 * in ToBuyZaiInfoActivity. The edit button, submit, pull-to-refresh and a successful delete all
 * clear data and call loadData again. The stree value is handed to the adapter only when it is
 * built, so a mode change appears once the reload answers.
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
 * The interface overrides near the end only report events to VdsAgent; the list and buttons use
 * anonymous listeners set in onCreateView.
 */
public class MyToBuyTanFragment extends BasicFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	
	private LinearLayout downLine;
	private Button edit12;
	private SwipeRefreshLayout swipeLayout; 
	private TextView none;
	private CustomProgressDialog progressDialog = null;
	private List<String> list = new ArrayList<String>();
	/**
	 * Neither paging field changes here, so each load asks for the first page of at most 100
	 * entries.
	 */
	private int pageSize=100;
	private int requestPage=1;
	private boolean isLoad=false;
	/**
	 * log records whether edit mode is on (0 normal, 1 editing) for the edit button's toggle;
	 * stree holds the same value but is what the adapter is built with.
	 */
	private int log=0;
	private int stree=0;
	private RelativeLayout count;
	private ToBuy adapter;
	private String uid;
	private List<Map<String, Object>> data;
	/**
	 * Holds each item's raw JSON string, index-aligned with the adapter rows, so position n in the
	 * list maps to res.get(n).
	 */
	private List<String> res=new ArrayList<String>();
	private LinearLayout searchInfo;
	private ListView datalistTo;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = inflater.inflate(R.layout.buy_fragment, null);
		TextView title = (TextView) v.findViewById(R.id.topbar_title);
		title.setText("我的收藏");
		LinearLayout 	layout = (LinearLayout) v.findViewById(R.id.searchInfo);
		layout.setVisibility(View.GONE);
		TextView	searchLine = (TextView) v.findViewById(R.id.searchLine);
		searchLine.setVisibility(View.GONE);
		RelativeLayout title_bar_ly = (RelativeLayout) v.findViewById(R.id.title_bar_ly);
		title_bar_ly.setVisibility(View.GONE);
		SHSApplication	ap=SHSApplication.getInstance();	
		 // loadData reads the user id from the application again itself rather than using this
		 // field.
		 uid=ap.getUserId_2();
		
		downLine = (LinearLayout) v.findViewById(R.id.downLine); 
	 	
		// toggles the list between normal and edit (multi-select) mode
			edit12 = (Button)getActivity().findViewById(R.id.edit12);
			edit12.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
					// Both branches reload because the adapter receives stree only when loadData
					// builds it; notifyDataSetChanged here just redraws the emptied list until the
					// reply arrives.
					if(log==0){
						log=1;
						stree=1;
						edit12.setText("完成");
						if(data==null){
							loadData();
						}else{
							data.clear();
							loadData();
						}
						downLine.setVisibility(View.VISIBLE);
						if(adapter!=null){
							adapter.notifyDataSetChanged();
						}
					}else{
						log=0;
						stree=0;
						edit12.setText("编辑");
						if(data==null){
							loadData();
						}else{
							data.clear();
							loadData();
						}
						downLine.setVisibility(View.GONE);
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
					}
				}
			});
			TextView submit = (TextView) v.findViewById(R.id.submit);
			// Submit always leaves edit mode, doing the same as the toggle's second branch.
			submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
					log=0;
					stree=0;
					edit12.setText("编辑");
					if(data!=null){
						data.clear();
					}
					loadData();
					downLine.setVisibility(View.GONE);
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
				}
			});
			
			TextView reset = (TextView) v.findViewById(R.id.reset);
			reset.setText("删除求购");
			// Sends the rows selected in the adapter for deletion; the reply handler reloads the
			// list.
			reset.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
					requestByPost();
				}
			});
			none = (TextView) v.findViewById(R.id.kong);
		count = (RelativeLayout) v.findViewById(R.id.count);
		searchInfo = (LinearLayout) v.findViewById(R.id.searchInfo);
		searchInfo.setVisibility(View.GONE);
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		// Pulling down calls onRefresh; both loadData callbacks stop the spinner.
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
		                android.R.color.holo_red_light, android.R.color.holo_blue_bright,
		                android.R.color.holo_green_light);
		datalistTo = (ListView) v.findViewById(R.id.datalist);
		datalistTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				VdsAgent.onItemClick(this, parent, itemView, position, id);
				TextView name = (TextView) itemView.findViewById(R.id.brandModel);
				TextView datetime = (TextView) itemView.findViewById(R.id.price); 
				name.getTag().toString();
				Intent intent = new Intent();
				// res is filled in the same order as the adapter's data, so the tapped position
				// picks that row's JSON.
				intent.putExtra("json", res.get(position));
				intent.putExtra("type", "1");
				intent.setClass(getActivity(), ToBuyZaiInfoActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		// Initial load, run as soon as the view is built.
		loadData();
		return v;
	}
	
	


 	
	public void loadData(){
		String url = "https://www.usedmachines.example/api/BuyNew/GetBuyInfoByPager";
		AjaxParams params = new AjaxParams();
		
		// Most filters are sent empty; page, size, productType and createUser carry values, so the
		// list is limited to the current user's entries.
		params.put("requestPage", "" + requestPage);
		params.put("pageSize", pageSize+"");
		params.put("productType", "41");
		params.put("brand", "");
		params.put("ton", "");
		params.put("price", "");
		params.put("walkType", "");
		params.put( "province", "");
		params.put("useYear", "");
		params.put("isEnter", "");
		
		params.put("hour", "");
		params.put("key", "");
		params.put("createUser", SHSApplication.getInstance().getUserId_2());
		params.put("sort","");
		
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
				// The spinner is stopped before the detached check so it does not keep spinning if
				// the fragment has left its activity.
				swipeLayout.setRefreshing(false);
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess =  JsonChangeTools.getMap(t);
				// Only a Boolean true under "success" counts; any other reply shows the short
				// toast instead.
				if(resultsuccess.get("success").equals(true)){ 
					try {
						JSONObject object = new JSONObject(t);
						JSONArray json = new JSONArray(object.getString("data"));
						// keep the raw item JSON aligned with the freshly loaded list
						res.clear();
						for(int i =0;i<json.length();i++){
							res.add(json.getString(i));
						} 
					// data is parsed from the same "data" field as res, so both lists have the
					// same length and order.
					data = JsonChangeTools.getList(resultsuccess.get("data")
							.toString());
					 
					// A fresh adapter is built on every load, carrying the current stree, which is
					// how an edit-mode change takes effect.
					adapter = new ToBuy(getActivity(), data,stree);
					datalistTo.setAdapter(adapter);	
					// An empty result shows the placeholder and hides the delete bar even while in
					// edit mode.
					if(data.size()==0){
						none.setVisibility(View.VISIBLE);
						downLine.setVisibility(View.GONE);
					}else{
						none.setVisibility(View.GONE);
					}
					
					}catch(JSONException e){
						
					}
				}else{
					Toast toast = Toast.makeText(getActivity(), "敬请期待",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);   
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				swipeLayout.setRefreshing(false);
				if (getActivity() == null) return;
				Toast toast = Toast.makeText(getActivity(), "网络异常......",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);   
				}
			}

		});	
	}
	
	/**
	 * Joins the map's values with commas in the order its keySet yields, then drops the last
	 * comma: values "12" then "40" give "12,40"; an empty map gives "".
	 */
	public  String changeJson(Map<Integer, String> map) {
	 
	    StringBuilder sb = new StringBuilder();
	    for (Integer key : map.keySet()) {
	        sb.append(map.get(key)).append(",");
	    }
	    if (sb.length() > 0) {
	        sb.deleteCharAt(sb.lastIndexOf(","));
	    }
	    return sb.toString();
	}
	
	
	@SuppressLint("NewApi")
	private void requestByPost() {
		// Without an adapter nothing has loaded, so there is no selection to send.
		if (adapter == null) return;
		String url = "https://www.usedmachines.example/api/BuyNew/DeleteBuyInfo";
		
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
					// Setting stree to 1 rebuilds the list in edit mode after the reload, while
					// log and the button text stay unchanged; clearing and notifying empties the
					// list at once before the server message is shown.
					stree=1;
					data.clear();
					adapter.notifyDataSetChanged();
					loadData();
					Toast toast = Toast.makeText(getActivity(), (CharSequence) resultsuccess.get("message"), Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);   
					}
				} else {
					// This same prompt is shown for every non-success reply, whatever the server's
					// reason.
					Toast toast = Toast.makeText(getActivity(), "请选择要删除的设备", Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);   
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() == null) return;
				Toast toast = Toast.makeText(getActivity(), "网络异常...",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);   
				}
			}

		});
	}




	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// Only reports the click to VdsAgent; rows are handled by the anonymous listener on
		// datalistTo.
		VdsAgent.onItemClick(this, parent, itemView, position, id);
	}
	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		view.getId();
	}
	

	@Override
	public void onRefresh() { 
		// data is first assigned in loadData's onSuccess, just before the adapter is built, so in
		// the else branch adapter is already set.
		if(data==null){ 
			loadData();
	    	// The spinner stops when loadData's request answers.
		} else {
			data.clear(); 
			loadData();
			adapter.notifyDataSetChanged();
		}
	}
}
