/*
 * Shows a pull-to-refresh list of auction fields fetched from the auction server, and opens a
 * field's item list when a row is tapped. onCreateView builds a NoHttp request queue and a
 * PostAdapter over contactslist, then loadData sends a GET whose what code travels back through
 * the response listener. A reply with success true has its data array posted to the handler. The
 * handler replaces rows (what 0) or appends them (what 1), toggles the empty-state text and
 * refreshes the adapter.
 */
package com.evtanor.secondhandsinks.auction;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.PostAdapter;
import com.evtanor.secondhandsinks.utility.Tools;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class NowAucFrament extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
	private ListView datalist;
	private SwipeRefreshLayout swipeLayout;
	private TextView tv_null;
	private List<Map<String, Object>> post_arrayList = new ArrayList<Map<String, Object>>();
	/**
	 * Shared by reference with the adapter; it is cleared and refilled in place, never reassigned,
	 * so the adapter keeps seeing the current rows.
	 */
	private ArrayList<String> contactslist = new ArrayList<String>();
	private PostAdapter adapter;
	
	public RequestQueue requestQueue;

	
	/**
	 * Created without a Looper argument, so it runs on the looper of the thread that constructs
	 * the fragment, and the list and view updates happen there.
	 */
	private Handler handler =new Handler() {
		@Override
		public void handleMessage(android.os.Message msg){
			List<String> commList = new ArrayList<String>();
			try {
				// Each array element becomes one row string; a bad element stops the copy at that
				// point, and the rows gathered so far are still applied below.
				JSONArray array = (JSONArray) msg.obj;
				for(int i=0;i<array.length();i++){
					commList.add(array.getString(i));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			switch(msg.what){
		        case 0://0是下拉刷新，清空原始数据
		        	contactslist.clear();
		        	contactslist.addAll(commList);
		        	break;
		        case 1://1在原始集合后追加
		        	contactslist.addAll(commList);
		        	break;
		        default:
		        	break;
	        }
			
			
			if (contactslist.size()==0) {
				tv_null.setVisibility(View.VISIBLE);
			} else {
				tv_null.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		};
		
	};
	
	OnResponseListener<String> response = new OnResponseListener<String>() {

		@Override
		public void onStart(int what) {
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			try {
				JSONObject object = new JSONObject(response.get());
				if (object != null) {
					// When success is false no message is sent, so the list and the empty-state
					// text stay as they were and only onFinish runs.
					if (object.getBoolean("success")) {
						JSONArray json = new JSONArray(object.getString("data"));
						Message msg = handler.obtainMessage();
						// Passes the request's what code through, so the handler knows whether to
						// replace or append.
						msg.what = what;
						msg.obj=json;
						handler.sendMessage(msg);
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}		

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
		}

		@Override
		public void onFinish(int what) {
			// Runs after success and failure alike, so the spinner stops even though onFailed does
			// nothing.
			swipeLayout.setRefreshing(false);
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.contacts_fragment, null);
		// A new queue with three worker threads is created each time the view is created, and
		// onDestroyView stops it.
		requestQueue = NoHttp.newRequestQueue(3);
		tv_null=(TextView) v.findViewById(R.id.tv_null);
		datalist=(ListView) v.findViewById(R.id.datalist);
		adapter=new PostAdapter(getActivity(), contactslist);
		datalist.setAdapter(adapter);
		datalist.  setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				@Instrumented
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					VdsAgent.onItemClick(this, parent, view, position, id);
					// The end flag, link and id come from tags on the row's back view, its title
					// view and the row itself, and toString is called on each, so all three must
					// be set. An end flag of "2" shows a toast instead of opening the list.
					String isEnd=view.findViewById(R.id.back).getTag().toString();
					TextView title=(TextView) view.findViewById(R.id.title);
				    if ("2".equals(isEnd)) {
				    	Toast toast=Toast.makeText(getActivity(), "敬请期待...",Toast.LENGTH_LONG);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
				    }else {
				     	Intent intent=new Intent(getActivity(), AuctionListActivity.class);
				    	intent.putExtra("title", title.getText().toString());
						intent.putExtra("url", title.getTag().toString());
						intent.putExtra("Id", view.getTag().toString());
						intent.putExtra("isEnd",isEnd);
					    startActivity(intent);
				    }
				}
		});
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
	    // The first load uses what 0, so it replaces any rows kept in contactslist from an earlier
	    // view of this fragment.
	    loadData(0);
		return v;
	}
	@SuppressLint("NewApi") private void loadData(int what) {
		String url ="https://www.auction-site.example/api/Auction/FindAuctionField";
		Request<String> request =NoHttp.createStringRequest(url, RequestMethod.GET);
		// Every request sends the fixed aucType FT0003 and the headers terminaltype and
		// esh-version, the latter taken from Tools.getVersionName.
		request.add("aucType", "FT0003");
		// 添加请求头
		request.addHeader("terminaltype","TT03");
		request.addHeader("esh-version", Tools.getVersionName(getActivity()));
		requestQueue.add(what, request, response);
	}

	//刷新
	@Override
	public void onRefresh() {
		  // The spinner is hidden in onFinish, when the reply arrives; new rows come through the
		  // handler.
		  loadData(0);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops this view's queue so no further requests run once the views they would update are
		// gone.
		requestQueue.stop();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// This and the next three lifecycle overrides only forward the event to the GrowingIO
		// agent after the normal Fragment handling.
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		VdsAgent.onFragmentResume(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}
}
