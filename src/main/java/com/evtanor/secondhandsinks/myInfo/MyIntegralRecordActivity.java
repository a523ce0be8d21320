/*
 * Shows the member's exchange records in a ListView with pull-to-refresh. onCreate sets up the
 * SwipeRefreshLayout and triggers one load. Each load asks for page 0 with up to 100 records, and
 * a successful response replaces data and sets a new IntegralRecordAdapter on the list. The
 * refresh spinner is stopped by every response, whether it succeeds or fails.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.IntegralRecordAdapter;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyIntegralRecordActivity extends BasicActivity implements SwipeRefreshLayout.OnRefreshListener{
	
	private ListView datalist;
	/**
	 * Assigned only by a successful response; before that it is null.
	 */
	private List<Map<String, Object>> data;
	private IntegralRecordAdapter adapter;
	private SwipeRefreshLayout swipeLayout;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integralrecord);
        
        datalist = (ListView) findViewById(R.id.datalist);
        swipeLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
        
        requestByPost();
        
    }
	
	@SuppressLint("NewApi")
    private void requestByPost(){
    	
		String url ="https://www.integral-service.example/api/Integral/GetChangeRecordsByPager";
    	String uid = SHSApplication.getInstance().getUserId_2();
    	AjaxParams params = new AjaxParams();
		params.put("memberId", uid);
		// Requests page 0 with pageSize 100 on every load, so no records past the first hundred
		// are fetched.
		params.put("requestPage", "0");
		params.put("pageSize", "100");
		http.get(url, params, new AjaxCallBack<String>(){
			@Override
            public void onStart() {
                super.onStart();
            }
			@Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Done first so the spinner stops even when the server reports failure and only a
                // toast follows.
                swipeLayout.setRefreshing(false);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                // data is replaced by each successful response, which installs a new adapter over
                // it.
                if(resultsuccess.get("success").equals(true)){
                	data = JsonChangeTools.getList(resultsuccess.get("data").toString());
                	Log.e("ttttttt", ""+t);
                	Log.e("fasfas", ""+resultsuccess);
                	datalist = (ListView) findViewById(R.id.datalist);
                	// The adapter is rebuilt around the new list rather than refilled, since the
                	// previous adapter still points at the old list.
                	adapter= new IntegralRecordAdapter(MyIntegralRecordActivity.this , data);
        			datalist.setAdapter(adapter);
                }else{
                	Toast.makeText(MyIntegralRecordActivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
                }
                
            }
			
			@Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                swipeLayout.setRefreshing(false);
                Toast.makeText(MyIntegralRecordActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
            }
		});
    }

	@Override
	public void onRefresh() {
    	
    	// data stays null until a response has assigned it.
    	if(data == null || data.size()==0){
    		requestByPost();
            // The refresh indicator is cleared when the reload's answer arrives.
    	}else{
    		// Clearing and notifying the old adapter blanks the list at once; the reload's
    		// response later installs fresh data and a new adapter.
    		data.clear();
    		requestByPost();
            adapter.notifyDataSetChanged();
    	}
        
	}

}
