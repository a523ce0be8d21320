/*
 * Shows the signed-in member's received messages as a paged list with pull-to-refresh and
 * load-on-scroll. loadData posts a request for page pageIndex with msgType and unReadOrAll, then
 * passes the reply's "pageList" array to handler, with what 0 to replace the list or 1 to append
 * to it. handler turns each entry into a string, sets isLoad to true only when the page held
 * exactly 5 entries, shows or hides the empty text, and notifies NoticeAdapter. onScroll asks for
 * the next page when the last row comes into view and isLoad allows it, while onRefresh resets to
 * page 1. Tapping a row opens NoticeInfoActivity with the row's JSON, and leaving the screen sends
 * a "discover" broadcast.
 */
package com.evtanor.secondhandsinks.notice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.NoticeAdapter;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.utility.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 */
public class MyMsgNoticeActivity extends BasicActivity implements AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * One entry per message, each the JSON text of one pageList element; handler edits it and then
	 * calls notifyDataSetChanged on the adapter built from it.
	 */
	private List<String> list = new ArrayList<String>();
	private ListView datalist;
	private TextView none;
	/**
	 * Never assigned in this class, so the adapter receives null here.
	 */
	private CustomProgressDialog progressDialog = null;
	private NoticeAdapter adapter;
	private SwipeRefreshLayout swipeLayout;
	public String uid;
	/**
	 * Counts from 1. It goes up before a bottom load and back down if that load fails.
	 */
	private int pageIndex = 1;
	public String msgType = "RECEIVE";
	public String unReadOrAll = "ALL";
	/**
	 * Gates scroll loading. It stays false until a page of 5 arrives, and it is cleared as soon as
	 * a bottom load starts so that repeated onScroll calls do not request the same page twice.
	 */
	private boolean isLoad = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymsg);
		// The reply callbacks use swipeLayout, none and adapter, which are set further down. This
		// works only because the reply arrives after onCreate returns.
		initData();
		uid = SHSApplication.getInstance().getUserId_2();
		// 获取没有搜寻结果
		none = (TextView) findViewById(R.id.kong);

		// 下拉刷新的主件
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.holo_blue_bright,
				android.R.color.holo_green_light);

		datalist = (ListView) findViewById(R.id.datalist);

		adapter = new NoticeAdapter(this, list, http, progressDialog, uid);
		adapter.setAtt(true);
		datalist.setAdapter(adapter);
		datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// The row's tag is passed as "str", and NoticeInfoActivity parses it as a message
				// object. "RECE" makes that screen show the sender's name and keep the reply
				// panel.
				TextView brandname = (TextView) view.findViewById(R.id.brandname); // 标题
				if (brandname != null) {
					Intent secondintent = new Intent();
					secondintent.putExtra("str", brandname.getTag().toString()
							.trim());
					secondintent.putExtra("notice", "RECE");
					secondintent.setClass(MyMsgNoticeActivity.this, NoticeInfoActivity.class);
					secondintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(secondintent);
				}
			}
		});
		datalist.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// lastItem equals totalItemCount when the final row is on screen. For example,
				// first 3 plus 5 visible equals a total of 8, so a load is triggered. An empty
				// list also matches (0 == 0), but isLoad is still false then.
				int lastItem = firstVisibleItem + visibleItemCount;
				if (lastItem == totalItemCount) {
					View v = datalist.getChildAt(datalist.getChildCount() - 1);
					if (isLoad) {
						// 请求返回前不再重复加载下一页
						isLoad = false;
						pageIndex++;
						loadData(1);
					}
				}
			}
		});
	}

	/**
	 * 加载数据
	 */
	public void initData() {
		loadData(0);
	}

	/**
	 * 获取消息的接口
	 * 
	 * @param what
	 *            0 普通 1 底部
	 */
	private void loadData(final int what) {
		// The stored id must be a decimal integer string for parseInt. If the user is not logged
		// in, only the refresh spinner is stopped.
		String uid = SHSApplication.getInstance().getUserId_2();
		if (uid != null
				&& Integer.parseInt(uid) > 0
				&& SHSApplication.getInstance().getLogin()) {
			String url2 = "https://www.market-app.example"
					+ "/api/ChatRoom/PostMyMsgList?memberId=" + uid
					+ "&pageIndex=" + pageIndex + "&msgType=" + msgType
					+ "&unReadOrAll=" + unReadOrAll;
			Log.e("url", url2);

			http.post(url2, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					swipeLayout.setRefreshing(false);
					try {
						JSONObject object = new JSONObject(t);
						if (object.getBoolean("success")) {
							// getString renders a JSON null as the text "null", which is why it is
							// compared as a string. A missing "pageList" throws and is caught
							// below. A null "pageList" leaves result null, which handler treats as
							// an empty page.
							if (!object.getString("data").equals("null")) {
								JSONArray result = null;
								JSONObject json = new JSONObject(object
										.getString("data"));
								if (json.get("pageList") != null
										&& !"null".equals(json.get("pageList")
														.toString())) {
									result = json.getJSONArray("pageList");
								}

								Message msg = handler.obtainMessage();
								msg.what = what;
								msg.obj = result;
								// The list is changed only on the main thread, through handler,
								// which was created with the activity.
								handler.sendMessage(msg);

							} else {
								VdsAgent.showToast(Toast
										.makeText(MyMsgNoticeActivity.this, "敬请期待",
												Toast.LENGTH_SHORT));
							}
						} else {
							VdsAgent.showToast(Toast.makeText(MyMsgNoticeActivity.this,
									object.getString("message"), Toast.LENGTH_SHORT));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						VdsAgent.showToast(Toast.makeText(MyMsgNoticeActivity.this, "数据异常......", Toast.LENGTH_SHORT));
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					swipeLayout.setRefreshing(false);
					// A failed bottom load undoes pageIndex++ and sets isLoad again, so the next
					// scroll to the end retries the same page.
					if (what == 1) {
						pageIndex--;
						isLoad = true;
					}
					VdsAgent.showToast((Toast.makeText(MyMsgNoticeActivity.this, "网络异常......", Toast.LENGTH_SHORT)));
				}
			});
		} else {
			swipeLayout.setRefreshing(false);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String str = "";
			List<String> res = new ArrayList<String>();
			try {
				if (msg.obj != null) {
					JSONArray array = (JSONArray) msg.obj;
					for (int i = 0; i < array.length(); i++) {
						str = array.getString(i);
						res.add(str);
					}

					// A full page of 5 means more may follow. For example, 5 entries allow another
					// bottom load, while 3 stop further loading.
					if (array.length() == 5) {
						isLoad = true;
					} else {
						isLoad = false;
					}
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
			}

			// The empty notice depends on the whole list, so an empty appended page leaves the
			// earlier rows showing.
			if (list.size() == 0) {
				none.setVisibility(View.VISIBLE);
			} else {
				none.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		}
	};
	@Override
	public void onRefresh() {
		// A delay of 0 still moves the reload to a later pass of the message loop instead of
		// running it inside the refresh callback.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pageIndex = 1;
				loadData(0);
			}
		}, 0);
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id){
		VdsAgent.onItemClick(this, parent, view, position, id);
	}

	/**
	 * 判断是否点击返回键
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean consumed = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			// Both ways of leaving the screen send a broadcast with action "discover" before
			// finishing.
			intent.setAction("discover");
			sendBroadcast(intent);
			finish();
			consumed = true;
		} else {
			consumed = super.dispatchKeyEvent(event);
		}
		return consumed;
	}

	/**
	 * 点击标题左侧按钮
	 */
	public void onClickBackBtn(View v) {
		Intent intent = new Intent();
		intent.setAction("discover");
		sendBroadcast(intent);
		finish();
	}
}
