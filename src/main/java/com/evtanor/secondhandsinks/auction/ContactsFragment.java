/*
 * Lists auction fields fetched from the server and opens the matching auction list when a row is
 * tapped. loadData queues a GET, and when its JSON reply has success true, the data array is
 * passed to handler with the same what code. There 0 replaces and 1 appends to contactslist, the
 * list that PostAdapter was built on. Pull-to-refresh reloads with 0, and onFinish stops the
 * spinner. Lifecycle and visibility changes are also reported to VdsAgent, and the request queue
 * is stopped when the view is destroyed.
 */
package com.evtanor.secondhandsinks.auction;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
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
public class ContactsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	private ListView datalist;

	private PostAdapter adapter;
	private List<Map<String, Object>> post_arrayList = new ArrayList<Map<String, Object>>();
	/**
	 * Shared with adapter by reference; handler changes it in place, and replacing the reference
	 * would leave the adapter showing the old list.
	 */
	private ArrayList<String> contactslist = new ArrayList<String>();

	public RequestQueue requestQueue;
	private SwipeRefreshLayout swipeLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.contacts_fragment, null);
		requestQueue = NoHttp.newRequestQueue(3);
		datalist = ((ListView) v.findViewById(R.id.datalist));
		adapter = new PostAdapter(getActivity(), contactslist);
		datalist.setAdapter(adapter);

		datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				VdsAgent.onItemClick(this, parent, itemView, position, id);
				Intent intent = null;

				// Row data is read from view tags on the row: back holds isEnd, number2 holds
				// isDefinite, title holds the url and the row itself holds the Id.
				String isEnd = itemView.findViewById(R.id.back).getTag().toString();
				String isDefinite = itemView.findViewById(R.id.number2).getTag().toString();
				TextView title = (TextView) itemView.findViewById(R.id.title);

				// isEnd 2 only shows a toast; 1 opens AuctionListEndActivity; any other value
				// opens AuctionListDoActivity and also passes isDefinite.
				if ("2".equals(isEnd)) {
					Toast toast = Toast.makeText(getActivity(), "敬请期待...", Toast.LENGTH_LONG);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				} else {

					if ("1".equals(isEnd))
						intent = new Intent(getActivity(), AuctionListEndActivity.class);
					else
						intent = new Intent(getActivity(), AuctionListDoActivity.class);
					intent.putExtra("title", title.getText().toString());
					intent.putExtra("url", title.getTag().toString());
					intent.putExtra("Id", itemView.getTag().toString());
					intent.putExtra("isEnd", isEnd);
					if (!"1".equals(isEnd))
						intent.putExtra("isDefinite", isDefinite);
					startActivity(intent);
				}

			}
		});

		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light,
				android.R.color.holo_blue_bright, android.R.color.holo_green_light);

		loadData(0);
		return v;
	}

	/**
	 * what travels through the queue to onSucceed and then to handler as msg.what, where it
	 * selects replace or append.
	 */
	@SuppressLint("NewApi")
	private void loadData(int what) {
		String url = "https://www.auction.example/api/Auction/FindAuctionField";

		Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
		request.add("aucType", "FT0001");
		request.addHeader("terminaltype", "TT03");
		request.addHeader("esh-version", Tools.getVersionName(getActivity()));
		requestQueue.add(what, request, response);
	}

	OnResponseListener<String> response = new OnResponseListener<String>() {

		@Override
		public void onStart(int what) {

		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			try {
				JSONObject object = new JSONObject(response.get());
				// A reply with success false, or a body that fails to parse, sends nothing to
				// handler, so the list stays as it was.
				if (object != null && object.getBoolean("success")) {
					JSONArray json = new JSONArray(object.getString("data"));
					Log.e("json", json.toString());
					Message msg = handler.obtainMessage();
					msg.what = what;
					msg.obj = json;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {

		}

		@Override
		public void onFinish(int what) {
			// Clears the refresh spinner once the request ends, whether it succeeded or not.
			swipeLayout.setRefreshing(false);
		}
	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Each element is stored in its string form, so a JSON object becomes its JSON text.
			// If reading an element fails, res keeps the elements read before it, and those are
			// still applied.
			List<String> res = new ArrayList<>();
			try {
				JSONArray array = (JSONArray) msg.obj;
				for (int i = 0; i < array.length(); i++) {
					res.add(array.getString(i));
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Any other what code leaves the list unchanged but still notifies the adapter.
			switch (msg.what) {
			case 0:
				// 更新
				contactslist.clear();
				contactslist.addAll(res);
				break;
			case 1:
				// 添加
				contactslist.addAll(res);
				break;
			}

			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onRefresh() {
		// Always reloads with what 0, so a refresh replaces the whole list rather than adding to
		// it.
		loadData(0);
		// The spinner stops in onFinish, when the answer comes. The list changes in handler.
	}
	/**
	 * Called when the hidden state (as returned by {@link #isHidden()} of the
	 * fragment has changed. Fragments start out not hidden; this will be called
	 * whenever the fragment changes state from that.
	 * 
	 * @param hidden
	 *            True if the fragment is now hidden, false if it is not visible.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Each lifecycle override calls super first, then reports the same state to VdsAgent or
		// releases what the view held.
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (requestQueue != null) {
			requestQueue.stop();
		}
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
