/*
 * Lists every bid on one auction lot. The lot's id and name come from the launching intent.
 * onCreate sets the lot name as the title and calls loadData once, which requests FindAuctionBid,
 * turns each JSON record into a NowPrice and binds the whole list to MyAdapter, or shows the rl_no
 * placeholder when the server returns no data. MyAdapter shows each price in yuan or in units of
 * ten thousand and colours the current user's own bids red.
 */
package com.evtanor.secondhandsinks.auction;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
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

public class AuctionListPMJJActivity extends BasicActivity {
	private ListView datalist;
	public String AucName;
	public TextView topbar_title;
	public String aucId;
	private RelativeLayout rl_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auction_pmjj_list);
		topbar_title = (TextView) findViewById(R.id.topbar_title);
		rl_no = (RelativeLayout) findViewById(R.id.rl_no);
		datalist = (ListView) findViewById(R.id.datalist);
		Bundle extras = getIntent().getExtras();
		AucName = extras.getString("AucName");
		// aucId must be present; it is the only request parameter.
		aucId = extras.getString("aucId");
		topbar_title.setText(AucName);

		loadData();

	}

	private MyAdapter adapter;
	DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Filled only by loadData, which runs once per activity.
	 */
	private List<NowPrice> list = new ArrayList<AuctionListPMJJActivity.NowPrice>();

	class NowPrice {
		String price;
		String time;
		String no;
		String createUser; // 出价用户编号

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

	/**
	 * 加载竞拍出价记录
	 */
	private void loadData() {
		String url = "https://www.usedequipment.example/api/Auction/FindAuctionBid";
		AjaxParams ajaxParams = new AjaxParams();
		Log.e("ddddd", aucId);
		ajaxParams.put("aucId", aucId);

		http.get(url, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject j_success = new JSONObject(t);
					boolean success = j_success.getBoolean("success");
					if (success) {
						// org.json returns the text "null" for a JSON null, so this compare
						// detects a lot with no bids.
						if (!j_success.getString("data").equals("null")) {
							JSONArray jsonArray = new JSONArray(j_success
									.getString("data"));
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonobject = jsonArray
										.getJSONObject(i);
								NowPrice np = new NowPrice();

								np.setPrice(jsonobject.getString("NowPrice"));

								String time = jsonobject.getString("CreateTime");
								// CreateTime must contain a "T"; only the time part after it is
								// shown.
								np.setTime(time.split("T")[1]);
								np.setNo(jsonobject.getString("AuctionNo")
										.trim());
								np.setCreateUser(jsonobject.getString(
										"CreateUser").trim());
								list.add(np);
							}
							// 显示列表
							adapter = new MyAdapter(AuctionListPMJJActivity.this,
									list);
							datalist.setAdapter(adapter);
						} else {
							// With no bids, the placeholder replaces the list.
							rl_no.setVisibility(View.VISIBLE);
							datalist.setVisibility(View.GONE);
						}
					} else {
						Toast toast = Toast.makeText(AuctionListPMJJActivity.this,
								j_success.getString("message"),
								Toast.LENGTH_SHORT);
						VdsAgent.showToast(toast);
					}

				} catch (JSONException e) {
					Toast toast = Toast.makeText(AuctionListPMJJActivity.this, "数据异常......",
							Toast.LENGTH_SHORT);
					VdsAgent.showToast(toast);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast toast = Toast.makeText(AuctionListPMJJActivity.this, "网络异常......",
						Toast.LENGTH_SHORT);
				VdsAgent.showToast(toast);
			}
		});
	}

	class ViewHolder {
		TextView tv_1;
		TextView tv_2;
		TextView tv_3;
	}

	class MyAdapter extends BaseAdapter {
		private Context context;
		private List<NowPrice> list;

		public MyAdapter(Context context, List<NowPrice> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			// Every bid is shown, unlike the six-row cap in AuctionListEndActivity.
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
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.activity_auction_pmjj_item, null);
				holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
				holder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
				holder.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 竞拍金额，满一万以"万"为单位显示
			if (list.get(position).getPrice().contains(".")) {
				// The split uses "[.]" because split takes a regex and a bare "." would match
				// every character.
				if (Long.parseLong(list.get(position).getPrice().split("[.]")[0]) >= 10000) {
					double div = Double.valueOf(list.get(position).getPrice()) / 10000;
					holder.tv_1.setText(df.format(div) + "万");
				} else {
					holder.tv_1.setText(list.get(position).getPrice() + "元");
				}
			} else {
				if (Long.parseLong(list.get(position).getPrice()) >= 10000) {
					double div = Double.valueOf(list.get(position).getPrice()) / 10000;
					holder.tv_1.setText(df.format(div) + "万");
				} else {
					holder.tv_1.setText(list.get(position).getPrice() + "元");
				}
			}

			String uid = SHSApplication.getInstance().getUserId_2();
			// 如果是本人的出价，就显示一种颜色
			if (list.get(position).getCreateUser().equals(uid)) {
				holder.tv_1.setTextColor(Color.RED);
			} else {
				holder.tv_1.setTextColor(Color.parseColor("#929292"));
			}
			// 时间
			holder.tv_2.setText(list.get(position).getTime());

			// 编号
			holder.tv_3.setText(list.get(position).getNo());

			return convertView;
		}
	}
}
