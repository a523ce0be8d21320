/*
 * Fetches the bids of one auction for the current member and lists each bid's price, time, number
 * and OutstripKeepPrice flag. onCreate reads the auction name and id from the launching intent,
 * shows the name as the title and calls loadData, which sends a GET through the http client
 * inherited from BasicActivity. When the response succeeds and has data, every array element
 * becomes a NowPrice appended to the shared list, and a MyAdapter over that same list is attached
 * to the ListView. Network errors, a false success flag and malformed JSON each end in a short
 * toast.
 */
package com.evtanor.secondhandsinks.auction.day;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuctionListPMJJOneActivity extends BasicActivity{
	public TextView topbar_title;
	private MyAdapter adapter;
	private ListView datalist;
	/**
	 * Filled by loadData and read by MyAdapter, which keeps this same reference rather than its
	 * own list.
	 */
	private List<NowPrice> list = new ArrayList<NowPrice>();
	/**
	 * Always two decimals with rounding, e.g. 123456 / 10000 = 12.3456 formats as "12.35".
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	public String aucId;
	public String AucName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auction_pmjj_list_one);
		topbar_title=(TextView) findViewById(R.id.topbar_title);
		datalist = (ListView) findViewById(R.id.datalist);
		// The launching intent must carry extras with "AucName" and "aucId"; getExtras() returns
		// null when none were added, and the next line would then throw.
		Bundle bundle  = getIntent().getExtras();
		AucName=bundle.getString("AucName");
		aucId=bundle.getString("aucId");
		topbar_title.setText(AucName);
		loadData();
	}

	private void loadData() {
		String url ="https://www.auction-site.example/api/Auction/GetAuctionTenderList";
		AjaxParams params = new AjaxParams();
		params.put("aucId",aucId);
		params.put("memberId",SHSApplication.getInstance().getUserId_2());
		http.get(url, params, new AjaxCallBack<String>() {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t);
					if(object.getBoolean("success")){
						// org.json's getString turns a JSON null into the text "null", so a null
						// data field lands in the else branch and hides the list.
						if(!object.getString("data").equals("null")){
							// data is read again from its string form, so it must be a JSON array;
							// an object here throws JSONException and shows the data-error toast.
							JSONArray json = new JSONArray(object.getString("data"));
							for(int i=0;i<json.length();i++){
								JSONObject j = json.getJSONObject(i);
								NowPrice np = new NowPrice();
								np.setPrice(j.getString("NowPrice"));
								// Every "T" becomes a space, so a combined date-time string shows
								// its date and time separated by a blank.
								np.setTime(j.getString("CreateTime").replaceAll("T"," "));
								np.setNo(j.getString("AuctionNo").trim());
								// The OutstripKeepPrice value is kept in createUser; MyAdapter
								// tests it against "1" to pick the label and color.
								np.setCreateUser(j.getString("OutstripKeepPrice").trim());
								list.add(np);
							}
							// The adapter is attached only after the whole loop succeeds; a
							// missing key in any element jumps to the catch first.
							adapter = new MyAdapter(AuctionListPMJJOneActivity.this,list);
							datalist.setAdapter(adapter);
						}else{
							datalist.setVisibility(View.GONE);
						}
					}else{
						Toast.makeText(AuctionListPMJJOneActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(AuctionListPMJJOneActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(AuctionListPMJJOneActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
			}
		});
	}
	class NowPrice{
		String price;
		String time;
		String no;
		String createUser;
		
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public String getNo() {
			return no;
		}
		public void setNo(String no) {
			this.no = no;
		}
		public String getCreateUser() {
			return createUser;
		}
		public void setCreateUser(String createUser) {
			this.createUser = createUser;
		}
	}
	class MyAdapter extends BaseAdapter{
		private Context context;
		private List<NowPrice> list;
		private ViewHolder holder;
		public MyAdapter(Context context,List<NowPrice> list ){
		  this.context=context;
		  this.list=list;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 
				// A recycled row already has its TextViews cached in the tag, so only new rows are
				// inflated and looked up.
				if (convertView == null) {
		            holder = new ViewHolder();
		            convertView = LayoutInflater.from(context).inflate(R.layout.activity_auction_pmjj_item_one, null);
		            holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
		            holder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
		            holder.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
		            holder.tv_4= (TextView) convertView.findViewById(R.id.tv_4);
		            
		            convertView.setTag(holder);
		        } else {
		            holder = (ViewHolder)convertView.getTag();
		        }
				// With a decimal point only the whole part is compared, e.g. "15000.5" gives 15000
				// >= 10000, then 15000.5 / 10000 shows "1.50万", while "980.5" shows "980.5元". The
				// price must be numeric text, as Long.parseLong throws otherwise.
				if(list.get(position).getPrice().contains(".")){
					if(Long.parseLong(list.get(position).getPrice().split("[.]")[0])>=10000){
						double n = Double.valueOf(list.get(position).getPrice())/10000;
						holder.tv_1.setText(df.format(n)+"万");
					}else{
						holder.tv_1.setText(list.get(position).getPrice()+"元");
					}
				}else{
					if(Long.parseLong(list.get(position).getPrice())>=10000){
						double n = Double.valueOf(list.get(position).getPrice())/10000;
						holder.tv_1.setText(df.format(n)+"万");
					}else{
						holder.tv_1.setText(list.get(position).getPrice()+"元");
					}
				}
				holder.tv_2.setText(list.get(position).getTime());
				holder.tv_3.setText(list.get(position).getNo());
				// Only the exact string "1" gets the first label in orange; any other value,
				// including "0" or blank, gets the second label in color zi.
				if(list.get(position).getCreateUser().equals("1")){
					holder.tv_4.setText("已过保留价");
					holder.tv_4.setTextColor(context.getResources().getColor(R.color.orange));
				}else{
					holder.tv_4.setText("未过保留价");
					holder.tv_4.setTextColor(context.getResources().getColor(R.color.zi));
				}
	
				
				return convertView;
		}}
	class ViewHolder {
		TextView tv_1;
		TextView tv_2;
		TextView tv_3;
		TextView tv_4;
	}
}
