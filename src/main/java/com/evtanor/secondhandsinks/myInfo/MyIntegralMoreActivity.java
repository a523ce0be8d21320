/*
 * Shows the member's points detail list in a ListView with pull-to-refresh. onCreate wires the
 * SwipeRefreshLayout and loads once. Each load asks for page 0 with up to 100 rows, and a
 * successful response replaces data and installs a new IntegralMoreAdapter over it. Every
 * response, success or failure, stops the refresh spinner.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.IntegralMoreAdapter;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyIntegralMoreActivity extends BasicActivity implements SwipeRefreshLayout.OnRefreshListener{
	
	private ListView datalist;
	/**
	 * Null until the first successful response, which is why onRefresh tests it before use.
	 */
	private List<Map<String, Object>> data;
	private IntegralMoreAdapter adapter;
	private SwipeRefreshLayout swipeLayout;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integralmore);
        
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
    	
    	String url ="https://www.integral-service.example/api/Integral/GetDetailsByPager";
    	String uid = SHSApplication.getInstance().getUserId_2();
    	AjaxParams params = new AjaxParams();
		params.put("memberId", uid);
		// Only the first page of 100 rows is requested; later pages are never asked for.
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
                // Stopping the spinner before parsing covers both success and a server-reported
                // failure.
                swipeLayout.setRefreshing(false);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                // data is replaced from every successful response. A fresh adapter is then built
                // around the new list.
                if(resultsuccess.get("success").equals(true)){
                	data = JsonChangeTools.getList(resultsuccess.get("data").toString());
                	Log.e("ttttttt", ""+t);
                	Log.e("fasfas", ""+resultsuccess);
                	datalist = (ListView) findViewById(R.id.datalist);
                	// A new adapter each time binds the view to the newly parsed list, because the
                	// old adapter still holds the previous list object.
                	adapter= new IntegralMoreAdapter(MyIntegralMoreActivity.this , data);
        			datalist.setAdapter(adapter);
                }else{
                	Toast.makeText(MyIntegralMoreActivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
                }
                
            }
			
			@Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                swipeLayout.setRefreshing(false);
                Toast.makeText(MyIntegralMoreActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
            }
		});
    }

	@Override
	public void onRefresh() {
    	
    	// This can run before any response has assigned data.
    	if(data == null || data.size()==0){
    		requestByPost();
            // The spinner is stopped when the response that refills the list arrives.
    	}else{
    		// Clearing the current list and notifying the adapter empties the screen while the
    		// reload is in flight; the response then swaps in a new list and adapter.
    		data.clear();
    		requestByPost();
            adapter.notifyDataSetChanged();
    	}
        
	}

}
