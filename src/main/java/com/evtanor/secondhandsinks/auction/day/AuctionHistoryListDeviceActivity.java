/*
 * Shows a paged list of past auctions for the intent's fieldType, with pull-to-refresh, loading at
 * the end of the list, and a reload on the "auctionday" broadcast. loadData requests one page and
 * hands the rows to handler, with what=0 to replace the list or what=1 to append to it. handler
 * fills the shared list, works out the followed-device flags and updates the adapter. requestPage
 * and isLoad are shared by the scroll listener, loadData and handler.
 */
package com.evtanor.secondhandsinks.auction.day;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.ListHistoryViewAdapter;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.AuctionExplainActivity;
import com.evtanor.secondhandsinks.auction.AuctionInfoActivity;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivityNew;
import com.evtanor.secondhandsinks.launch.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_auction_list_history)
public class AuctionHistoryListDeviceActivity extends BasicFragmentActivityNew implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	/**
	 * Passed to the adapter; any message it posts reloads the list from page 1 through onRefresh.
	 */
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			onRefresh();
		}
	};
	
	@ViewInject(R.id.swipe_container) private SwipeRefreshLayout swipeLayout ;//下拉刷新组件
	@ViewInject(R.id.datalist) private ListView datalist;
	private List<String> list = new ArrayList<String>();
	private ListHistoryViewAdapter adapter;
	@ViewInject(R.id.topbar_title) private TextView topbar_title;

	@ViewInject(R.id.title_bar_ly) private RelativeLayout title_bar_ly;
	@ViewInject(R.id.basicbutton) private Button basicbutton;
	
	@ViewInject(R.id.kong) private TextView kong;
	/**
	 * Sent as pageIndex; the scroll listener raises it and each reload sets it back to 1.
	 */
	private int requestPage = 1;
	private String fieldType;
	/**
	 * Set from the most recent page only: true when that page has a row with AttenType "1".
	 */
	private boolean isGuanZhu = false; //是否关注设备
	/**
	 * Only the first request shows the progress dialog.
	 */
	private boolean isshow = true;
	private String isEnd = "0";
	/**
	 * True only after a full page of 20 rows. It is cleared as each load-more starts.
	 */
	private boolean isLoad = false;
	@ViewInject(R.id.tv_ccsm) private TextView tv_ccsm;
	@ViewInject(R.id.tv_count) private TextView tv_count;
	private String url;
	private String uid;
	
	private int attCount;		//关注的设备数
	/**
	 * Followed rows counted since the last refresh, passed to the adapter through setAttCount.
	 */
	private int to = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		fieldType = getIntent().getExtras().getString("fieldType");
		// A missing fieldType extra makes equals throw. Other field types keep the layout's own
		// title.
		if(fieldType.equals("FT0005")){
			topbar_title.setText("历史拍卖");
		}
		/**获取用户的id**/
		uid = SHSApplication.getInstance().getUserId_2();
		swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
        // The handler attaches the adapter to the list when rows arrive; the first load appends
        // them (what=1).
        adapter = new ListHistoryViewAdapter(AuctionHistoryListDeviceActivity.this, list, http,null, uid, isEnd, handler1);
        loadData(1);
		
        //设置item的点击事件
        datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//拍卖编号
				TextView AucNo = (TextView) view.findViewById(R.id.AucNo);
				// A row the adapter could not bind has no tags and opens nothing.
				if(AucNo!=null && AucNo.getTag()!=null){
					try {
						// Row data is read from list by position, while the ids come from tags the
						// adapter set on the row's views. A missing key throws JSONException, and
						// then nothing opens.
						JSONObject job = new JSONObject(list.get(position));
						job.getString("AucNo");
						String AucName = job.getString("AucName");
						String Hours = job.getString("Hours");
						String ModelName = job.getString("ModelName");
						String SerNums = job.getString("SerNum");
						// Example: ModelName "A" and SerNum "7" give "A-7", used as both folder
						// and file name.
						String yuanpic = ModelName+"-"+SerNums;
						String imageUrl = "http://image.shs-auction.example/productlist/"+yuanpic+"/"+yuanpic+".jpg@!list-01";
						
						//拍卖名称
						TextView aucName = (TextView) view.findViewById(R.id.AucName);
						//拍卖状态
						TextView StateName = (TextView) view.findViewById(R.id.StateName);
						//是否关注
						TextView attention = (TextView) view.findViewById(R.id.attention);
						
						String AucNo1 = AucNo.getTag().toString();
						String aucNmae = aucName.getText().toString();
						String AucId = aucName.getTag().toString();
						String ProId = StateName.getTag().toString();
						String isAtt = attention.getTag().toString();
						
						Intent intent = new Intent();
						intent.putExtra("newloglog", 1);
						intent.putExtra("loglog", 1);
						//要跳转的Activity以及参数
						intent.putExtra("json", AucNo1);
						intent.putExtra("AttenType", isAtt);//是否关注
						intent.putExtra("aucName", aucNmae);//拍卖的名称
						intent.putExtra("proId", ProId); //产品的id
						intent.putExtra("aucId", AucId); //拍卖的id
						intent.putExtra("isEnd", isEnd);//是否过期了
						intent.putExtra("AucName", AucName);
						intent.putExtra("Hours", Hours);
						intent.putExtra("imageUrl", imageUrl);
						intent.putExtra("isShowAtt", true);
						intent.putExtra("zblog", "0");

						intent.setClass(AuctionHistoryListDeviceActivity.this, AuctionInfoActivity.class);
						startActivity(intent);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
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
				int lastItem = firstVisibleItem + visibleItemCount;
				// Example: first visible 15 and 5 visible out of 20 gives lastItem 20, which loads
				// page 2. isLoad is cleared first because onScroll keeps firing while the end is
				// in view.
				if (lastItem == totalItemCount && isLoad) {	//加载更多
					isLoad = false;
					++requestPage;
					loadData(1);
				}
			}
		});
        
        tv_ccsm.setVisibility(View.GONE);
        tv_ccsm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AuctionHistoryListDeviceActivity.this, AuctionExplainActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});
        
        //查看更多关注
        basicbutton.setVisibility(View.GONE);
        basicbutton.setOnClickListener(this);
        //广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("auctionday");
        // Any "auctionday" broadcast reloads page 1. This must stay paired with the unregister in
        // onDestroy, since unregistering a receiver that was never registered throws.
        registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
	
	/**联网获取数据**/
	private void loadData(final int what){
		String url = "https://www.shs-auction.example/api/Auction/AuctionDayListHistory";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("pageIndex", requestPage + "");
		ajaxParams.put("fieldType", fieldType);
		http.get(url, ajaxParams, new AjaxCallBack<String>(){

			@Override
			public void onStart() {
				if(isshow){
					showDialog();
					isshow = false;
				}
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				swipeLayout.setRefreshing(false);
				try {
					JSONObject jobj = new JSONObject(t);
					if(jobj.getBoolean("success")){
						JSONObject job = new JSONObject(jobj.getString("data"));
						// PageList can come back as the text null. handler is then not called, so
						// the empty notice and dialog are handled here.
						if(!job.getString("PageList").equals("null")){
							kong.setVisibility(View.GONE);
							JSONArray jsonArray = new JSONArray(job.getString("PageList"));
							
							// Shows the row count of this page, not a running total.
							tv_count.setText(jsonArray.length()+"");
							
							android.os.Message message = handler.obtainMessage();
							message.what = what;
							message.obj = jsonArray;
							handler.sendMessage(message);
						}else{
							swipeLayout.setRefreshing(false);
							kong.setVisibility(View.VISIBLE);
							removeDialog();
						}
					}else{
						// An unsuccessful reply shows the server's message and leaves the list
						// unchanged.
						Toast.makeText(AuctionHistoryListDeviceActivity.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();
						removeDialog();
					}
				} catch (JSONException e) {
					removeDialog();
				}
			
			}


			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				swipeLayout.setRefreshing(false);
				// A failed load-more steps the page back and re-arms isLoad, so reaching the end
				// again retries that page.
				if (what == 1 && requestPage > 1) {
					requestPage--;
					isLoad = true;
				}
				removeDialog();
			}
		});
	}
	
	
	
	
	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {

			List<String> list2 = new ArrayList<String>();
			// A refresh restarts the followed count.
			if (msg.what == 0) {
				to = 0;
			}
			try {
				JSONArray array = (JSONArray)msg.obj;
				for(int i=0;i<array.length();i++){
					list2.add(array.getString(i));
				}
				
				// Example: AttenType values "0","1","0" stop at the second row with isGuanZhu
				// true. A non-empty page with no "1" sets it false even if earlier pages had one,
				// and an empty page leaves it unchanged.
				for(int i=0;i<array.length();i++){
					JSONObject  object= new JSONObject(array.getString(i));
					String AttenType = object.getString("AttenType");
					if("1".equals(AttenType)){
						isGuanZhu = true;
						break;
					}else{
						isGuanZhu = false;
					}
				}
				
				// to counts followed rows over the pages appended since the last refresh, which
				// starts it again from 0.
				for(int i=0;i<array.length();i++){
					JSONObject  object= new JSONObject(array.getString(i));
					String AttenType = object.getString("AttenType");
					if("1".equals(AttenType)){
						to++;
					}
				}
				
				// A full page of 20 is taken to mean more may follow. A page of 7 stops paging
				// until the next refresh.
				if(array.length()==20){
					isLoad = true;
				}else{
					isLoad = false;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			adapter.setAttCount(to);
			
			switch (msg.what) {
			case 0://刷新
				// A refresh replaces the rows and sets the adapter again, which takes the list
				// back to its top.
				list.clear();
				list.addAll(list2);
				datalist.setAdapter(adapter);
				swipeLayout.setRefreshing(false);
				
				break;
			case 1://加载更多
				list.addAll(list2);
				// The first rows attach the adapter; a next page only tells it, so the list stays
				// where the user scrolled.
				if (datalist.getAdapter() == null) {
					datalist.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			}
			removeDialog();
		}
	};
	
	/**
	 * 设置下拉刷新监听的方法
	 */
	@Override
	public void onRefresh() {
        // A zero delay still defers the reload to a later pass of the main loop. The spinner is
        // hidden when the request answers.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	requestPage = 1;
            	loadData(0);
            }
        }, 0);
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.basicbutton: //查看更多关注
			// A user who is not logged in gets the login screen, with request code 1, instead of
			// the followed list.
			if(!SHSApplication.getInstance().getLogin()){
				Intent intent = new Intent(AuctionHistoryListDeviceActivity.this, LoginActivity.class);
				startActivityForResult(intent, 1);
			}else{
				// The followed-devices list opens only when the last page loaded had a followed
				// row.
				if(!isGuanZhu){
					Toast.makeText(AuctionHistoryListDeviceActivity.this, "您没有关注的设备", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent();
					intent.setClass(AuctionHistoryListDeviceActivity.this, AuctionDayListScrollPMLBActivity.class);
					intent.putExtra("fieldType", fieldType);
					startActivity(intent);
				}
			}
			break;
		}
	}
	
	
	/**
	 * Works like a pull-to-refresh but is not posted: page 1 replaces the rows (what=0).
	 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			requestPage = 1;
			loadData(0);
		}
	};
	

}
