/*
 * Shows the want-to-buy entries fetched with the current user's id as createUser. The user can
 * toggle an edit mode, delete the selected entries and open a detail screen for a tapped row.
 * loadData sends a GET, and its callback rebuilds the ToBuy adapter from the reply, passing the
 * current stree mode. It also fills res with each entry's raw JSON text in row order. The edit
 * button, the submit link, a successful delete and pull-to-refresh all call loadData, so a mode
 * change reaches the rows only when that request answers.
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
import com.evtanor.secondhandsinks.wantbuy.ToBuyJiaoInfoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyToBuyJiaoFragment extends BasicFragment implements AdapterView.OnItemClickListener,View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
	private ListView datalistTo;
	private SwipeRefreshLayout swipeLayout;
	private CustomProgressDialog progressDialog = null;
	private List<Map<String,Object>>  data;
	/**
	 * Neither value is changed anywhere here, so every load asks for page 1 with up to 100
	 * entries.
	 */
	private List<String> list = new ArrayList<String>();
	private ToBuy adapter;
	private String uid;
	private int pageSize = 100;
	private int requestPage = 1;
	private boolean isLoad = false;
	private TextView none;
	/**
	 * 0 while not editing and 1 while editing; the edit button reads it to decide which way to
	 * toggle.
	 */
	private int log =0;
	/**
	 * Mode handed to each new ToBuy adapter in loadData; the buttons keep it equal to log, and a
	 * successful delete sets it to 1.
	 */
	private int stree =0;
	private LinearLayout downLine;
	private LinearLayout searchInfo;
	private Button edit7;
	private TextView submit;
	private RelativeLayout count;
	/**
	 * Raw JSON text of each returned entry, index-aligned with the list rows, so a tapped position
	 * maps straight to its entry.
	 */
	private List<String> res=new ArrayList<String>();

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = inflater.inflate(R.layout.buy_fragment, null); 
		TextView title= (TextView) v.findViewById(R.id.topbar_title);
		title.setText("我的收藏");
		LinearLayout layout= (LinearLayout) v.findViewById(R.id.searchInfo);
		layout.setVisibility(View.GONE);
		TextView searchLine= (TextView) v.findViewById(R.id.searchLine);
		searchLine.setVisibility(View.GONE);
		
		RelativeLayout rl= (RelativeLayout) v.findViewById(R.id.title_bar_ly);
		rl.setVisibility(View.GONE);
		uid = SHSApplication.getInstance().getUserId_2();
		downLine = (LinearLayout) v.findViewById(R.id.downLine);
		// Looked up in the host activity's views, not this fragment's, so the hosting activity
		// must contain this button.
		edit7 = (Button) getActivity().findViewById(R.id.edit7);
		edit7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// With log 0 a press enters edit mode (text becomes 完成, delete bar shown); with
				// log 1 it leaves it, and both branches reload so the new stree reaches a fresh
				// adapter.
				if (log==0) {
					log=1;
					stree=1;
					edit7.setText("完成");
					if (data==null) {
						loadData();
					}else {
						data.clear();
						loadData();
					}	
					// The delete bar changes at once, but the rows only change when the reload
					// replaces the adapter.
					downLine.setVisibility(View.VISIBLE);
					if (adapter != null) adapter.notifyDataSetChanged();
				}else {
					log=0;
					stree=0;
					edit7.setText("编辑");
					if (data==null) {
						loadData();
					}else {
						data.clear();
						loadData();
					}	
					downLine.setVisibility(View.GONE);
					if (adapter != null) adapter.notifyDataSetChanged();
				}
				
			}
		});
		
		//隐藏可编辑
		submit= (TextView) v.findViewById(R.id.submit);
		// Always leaves edit mode, whatever the current state, and reloads.
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				log=0;
				stree=0;
				edit7.setText("编辑");
				if (data != null) data.clear();
				loadData();
				downLine.setVisibility(View.GONE);
				if (adapter != null) adapter.notifyDataSetChanged();
			}
		});
		
		TextView reset= (TextView) v.findViewById(R.id.reset);
		reset.setText("删除求购");
		
		reset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deletes the entries currently selected in the adapter.
				requestByPost();
			}
		});
		none = (TextView) v.findViewById(R.id.kong);
		count = (RelativeLayout) v.findViewById(R.id.count);
		
		searchInfo= (LinearLayout) v.findViewById(R.id.searchInfo);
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
				TextView t=(TextView) itemView.findViewById(R.id.brandModel);
				TextView p=(TextView) itemView.findViewById(R.id.price);
				String re =t.getTag().toString();
				Intent intent =new Intent();
				// Passes the row's raw entry JSON, taken from res by the same position, to the
				// detail screen.
				intent.putExtra("json",res.get(position));
			
				intent.setClass(getActivity(), ToBuyJiaoInfoActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
        	
		});
		// First load, done as soon as the view is built.
		loadData();
		return v;
	}
	public void loadData() {
		String url = "https://www.usedmachines.example/api/BuyNew/GetBuyInfoByPager";
		AjaxParams params = new AjaxParams();
		params.put("requestPage", ""+requestPage);
		params.put("pageSize", ""+pageSize);
		params.put("productType", "37");
		params.put("brand", "");
		params.put("ton", "");
		params.put("price", "");
		params.put("walkType", "");
		params.put("province", "");
		params.put("useYear", "");
		params.put("isEnter", "");
		params.put("hour", "");
		params.put("key", "");
		// Reads the user id again at request time instead of using the stored uid.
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
				// The spinner is stopped before the attached check, so it is reset even if the
				// fragment has left its activity.
				swipeLayout.setRefreshing(false);
				// Toasts and the adapter need the activity as Context, so a reply arriving after
				// detach is dropped.
				if (getActivity() == null) return;
				Map<String, Object> resultsuccess=JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals(true)) {
					try {
						JSONObject jsonB;
						jsonB = new JSONObject(t);
						// The data array is read twice: as raw strings for res here, and as a list
						// of maps for the adapter below.
						JSONArray json=new JSONArray(jsonB.getString("data"));
						// keep the raw entries aligned with the rows of the reloaded list
						res.clear();
						for (int i = 0; i < json.length(); i++) {
							res.add(json.getString(i));
						}
						data=JsonChangeTools.getList(resultsuccess.get("data").toString());
						// A new adapter is built on every successful load, so it gets the stree
						// value current when the reply arrives.
						adapter=new ToBuy(getActivity(), data,stree);
	
						datalistTo.setAdapter(adapter);
						// An empty result shows the empty-text view and hides the delete bar, even
						// in edit mode.
						if (data.size()==0) {
							none.setVisibility(View.VISIBLE);
							downLine.setVisibility(View.GONE);
						}else {
							none.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
			
					}
				}else {
					// Any reply whose success flag is not true only shows a toast and leaves the
					// list as it was.
					Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				swipeLayout.setRefreshing(false);
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
			}
		});		
	}
	
	/**
	 * Joins the map's values with commas in the map's key iteration order, e.g. {3:"12",7:"40"}
	 * gives "12,40"; keys are not sent.
	 */
	public String changeJson(Map<Integer, String> map){
		Log.e("fsdfsdfsdfdsfsdfdsf", map.toString());
	    StringBuilder sb = new StringBuilder();
	    for (Integer key : map.keySet()) {
	        sb.append(map.get(key)).append(",");
	    }
	    if (sb.length() > 0) {
	        // Drops the trailing comma; an empty map gives an empty string.
	        sb.deleteCharAt(sb.lastIndexOf(","));
	    }
		System.out.println("ababbabababbababababab"+sb.toString());
		return sb.toString();
	}
	
	 @SuppressLint("NewApi")
	    private void requestByPost() {
			// Without an adapter nothing has been loaded, so there is no selection to send.
			if (adapter == null) return;
			String url = "https://www.usedmachines.example/api/BuyNew/DeleteBuyInfo";
			AjaxParams params = new AjaxParams();
			// The adapter's selected ids travel as one comma-joined ids parameter.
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
					Map<String, Object> resultsuccess=JsonChangeTools.getMap(t);
					if (resultsuccess.get("success").equals(true)) {
						// Sets the adapter mode to 1 so the reloaded list stays in edit mode; log
						// is left as it was.
						stree=1;
						data.clear();
						loadData();
						Toast.makeText(getActivity(), (CharSequence)resultsuccess.get("message"), Toast.LENGTH_SHORT).show();
					}else {
						// A reply without success is reported as "nothing selected", whatever the
						// cause.
						Toast.makeText(getActivity(), "请选择要删除的设备", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					if (getActivity() == null) return;
					Toast.makeText(getActivity(), "网络异常...", Toast.LENGTH_SHORT).show();
				}
			});
	    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		default:
			break;
		}
	}
	
	// SwipeRefreshLayout提供了setOnRefreshListener成员方法
    // 只要实现SwipeRefreshLayout.OnRefreshListener接口，将它的实例传入该方法，重写onRefresh方法就可以了
    @Override
    public void onRefresh() {
		// Before the first successful load there is no list to clear, so it only reloads.
		if (data==null) {
			loadData();
			// The spinner stops when loadData's request answers.
		}else {
			data.clear();
			loadData();
	        // adapter is set in the same callback as data, so it exists whenever data does.
	        adapter.notifyDataSetChanged();
		}
    }
}
