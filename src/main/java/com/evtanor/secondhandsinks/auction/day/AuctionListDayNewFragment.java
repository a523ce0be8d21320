/*
 * Adds live bidding to the followed-tender rows drawn by the parent fragment, finding each row by
 * a view id equal to the tender id parsed as an int. Bidding data is fetched over HTTP into the
 * infos map. The hierarchy listener, the HTTP callback and hub DATA broadcasts all call show,
 * which rebuilds a row's bid area once both the row and its data exist. Bids go out through the
 * hub proxy's requestBid. The connection starts in onCreateView and stops in onDestroy, while the
 * receiver lives from onCreateView to onDestroyView.
 */
package com.evtanor.secondhandsinks.auction.day;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.info.AuctionInfo;
import com.evtanor.secondhandsinks.auction.info.AuctionViewDayManageOne;
import com.evtanor.secondhandsinks.auction.info.SendMessage;
import com.evtanor.secondhandsinks.utility.PreferencesUtil;
import com.zsoft.SignalA.Hubs.HubConnection;
import com.zsoft.SignalA.Hubs.HubInvokeCallback;
import com.zsoft.SignalA.Hubs.HubOnDataCallback;
import com.zsoft.SignalA.Hubs.IHubProxy;
import com.zsoft.SignalA.Transport.Longpolling.LongPollingTransport;
import com.zsoft.SignalA.Transport.StateBase;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "已关注设备" (my followed tenders) tab of the daily auction: the rows of AuctionListDayNewNoFragment, each
 * with its tender bidding view; bids go to the auction hub, whose broadcasts update the rows live. The bidding data
 * is loaded again with the rows: when the tab shows and when the followed list changes ("aucitondayone").
 */
public class AuctionListDayNewFragment extends AuctionListDayNewNoFragment implements SendMessage {
	private static final String HUB_URL = "https://www.usedmachines.example/signalr/hubs";
	/**
	 * Tender id to its latest bidding data; loadInfos adds entries, while hub broadcasts only
	 * replace existing ones, so broadcasts for tenders not loaded over HTTP are ignored.
	 */
	private final Map<String, AuctionInfo> infos = new HashMap<String, AuctionInfo>();
	private LinearLayout rows;
	private IHubProxy hub;
	/**
	 * Reloads the bidding data whenever the followed list changes; registered in onCreateView and
	 * unregistered in onDestroyView.
	 */
	private final BroadcastReceiver followsChanged = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadInfos();
		}
	};
	/**
	 * Long-polling connection to the hub; its error, state and raw message hooks do nothing, so
	 * updates arrive only through the proxy's addNewMessageToPage handler.
	 */
	private final HubConnection conn = new HubConnection(HUB_URL, null, new LongPollingTransport()) {
		@Override
		public void OnError(Exception exception) {
		}

		@Override
		public void OnStateChanged(StateBase oldState, StateBase newState) {
		}

		@Override
		public void OnMessage(String message) {
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		rows = (LinearLayout) v.findViewById(R.id.datalist);
		// Rows may be added after loadInfos has already answered, so each newly added row tries to
		// draw its bid area from the data already held.
		rows.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View row) {
				show(String.valueOf(row.getId()));
			}

			@Override
			public void onChildViewRemoved(View parent, View row) {
			}
		});
		try {
			hub = conn.CreateHubProxy("auctionHub");
		} catch (OperationApplicationException e) {
		}
		hub.On("addNewMessageToPage", new HubOnDataCallback() {
			@Override
			public void OnReceived(JSONArray args) {
				// Each element is either a MSG, toasted only when MsgFrom is the current user, or
				// a DATA batch of tender JSON strings; other types are skipped, and one malformed
				// element ends the whole batch because the JSONException is caught outside the
				// loop.
				try {
					for (int i = 0; i < args.length(); i++) {
						JSONObject message = args.getJSONObject(i);
						String type = message.getString("Type");
						if ("MSG".equals(type) && message.getString("MsgFrom").equals(SHSApplication.getInstance().getUserId_2())) {
							Toast.makeText(getActivity(), message.getString("Data"), Toast.LENGTH_SHORT).show();
						} else if ("DATA".equals(type)) {
							JSONArray lots = message.getJSONArray("Data");
							for (int j = 0; j < lots.length(); j++) {
								AuctionInfo info = new AuctionInfo(lots.getString(j));
								if (infos.containsKey(info.getId())) {
									infos.put(info.getId(), info);
									show(info.getId());
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		conn.Start();
		// The first load runs here as well, because lazyLoad can fire before the view exists and
		// then skips the request while rows is null.
		loadInfos();
		getActivity().registerReceiver(followsChanged, new IntentFilter("aucitondayone"));
		return v;
	}

	@Override
	protected void lazyLoad() {
		super.lazyLoad();
		// rows stays null until onCreateView has run; isVisible holds the last visibility hint
		// recorded by BasicCollectFragment.
		if (rows != null && isVisible) {
			loadInfos();
		}
	}

	/** The followed tenders with all their fields, for the bidding views. */
	private void loadInfos() {
		AjaxParams params = new AjaxParams();
		params.put("userId", SHSApplication.getInstance().getUserId_2());
		http.get("https://www.usedmachines.example/api/Auction/FindAttTenderList", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject object = new JSONObject(t);
					JSONArray lots = object.optJSONArray("data");
					// Each tender in the reply is stored and drawn at once; a missing data array
					// adds nothing, and a reply that is not JSON is only logged.
					for (int i = 0; lots != null && i < lots.length(); i++) {
						AuctionInfo info = new AuctionInfo(lots.getString(i));
						infos.put(info.getId(), info);
						show(info.getId());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Does nothing until the row is on screen, its data is loaded and the fragment is attached; id
	 * must be numeric, since it is parsed to find the row by view id.
	 */
	private void show(String id) {
		View row = rows.findViewById(Integer.parseInt(id));
		AuctionInfo info = infos.get(id);
		if (row == null || info == null || getActivity() == null) {
			return;
		}
		// A fresh builder per call, with this fragment as its SendMessage callback, so its bid
		// buttons reach sendMes.
		AuctionViewDayManageOne manage = new AuctionViewDayManageOne();
		manage.setContext(getActivity());
		manage.setCallfuc(this);
		RelativeLayout rl_db = (RelativeLayout) row.findViewById(R.id.rl_db);
		// The row's data is kept as the bid area's tag, and the old content is removed so repeated
		// calls replace the view instead of stacking it.
		rl_db.setTag(info);
		rl_db.removeAllViews();
		rl_db.addView(manage.getViewByInfo(info));
	}

	@Override
	public void sendMes(String myPrice, String addPrice, AuctionInfo auctionInfo, Button[] buttons) {
		// The requestBid arguments are positional: user id, tender id, myPrice, addPrice, the
		// auction field id, the value stored under GroupUserInfo/accessKeySecret and the fixed
		// TENDER kind, and their order must match what the hub reads.
		List<String> args = new ArrayList<String>();
		args.add(SHSApplication.getInstance().getUserId_2());
		args.add(auctionInfo.getId());
		args.add(myPrice);
		args.add(addPrice);
		args.add(auctionInfo.getfKAuc_FieldId());
		args.add(new PreferencesUtil(getActivity()).Read("GroupUserInfo", "accessKeySecret"));
		args.add("TENDER");
		// Success gets no handling here, so new prices reach the rows only through
		// addNewMessageToPage broadcasts; a failure is toasted only while the fragment is
		// attached.
		hub.Invoke("requestBid", args, new HubInvokeCallback() {
			@Override
			public void OnResult(boolean succeeded, String response) {
			}

			@Override
			public void OnError(Exception ex) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void highlightPrice(int color, TextView textView) {
		// Called back by the bidding view to color a price text.
		textView.setTextColor(color);
	}

	@Override
	public void onDestroyView() {
		// Pairs with the register in onCreateView.
		getActivity().unregisterReceiver(followsChanged);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Stops the connection started in onCreateView.
		conn.Stop();
		super.onDestroy();
	}
}
