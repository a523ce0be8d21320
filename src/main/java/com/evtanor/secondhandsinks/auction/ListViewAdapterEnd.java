/*
 * Fills an auction list with one row per JSON string. Each row shows an image, a grade, the start
 * price and the hours or kilometers, and tapping the image opens AuctionInfoActivity with that
 * row's data. getView parses the row's JSON on every call. After the first call, the row at
 * selectedPosition also requests its bids through loadData1 using the shared FinalHttp. The reply
 * is turned into NowPrice items, and MyAdapter shows up to ten of them in that row's inner list.
 */
package com.evtanor.secondhandsinks.auction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.utility.CustomProgressDialog;
import com.evtanor.secondhandsinks.utility.InnerListview;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ListViewAdapterEnd extends BaseAdapter {
	/**
	 * Caches one row's views in the row's tag so that a recycled row skips the findViewById
	 * lookups.
	 */
	private static class ViewHolder {
		ImageView imageView;
		ImageView imageView1;
		TextView AucNo;
		TextView AucName;
		TextView AucLev;
		TextView StartPrice;
		TextView Hours;
		TextView StateName;
		TextView tv_unit;
		TextView tv_hk;
		TextView attention;
		RelativeLayout rl_list;
		InnerListview datalist;
		TextView xian;
		TextView kong;
	}

	private List<String> list;
	private Context context;
	/**
	 * Reassigned on every getView call to the holder of the row being bound, so it only refers to
	 * that row until the next call.
	 */
	private ViewHolder holder;
	private FinalHttp http;
	private CustomProgressDialog progressDialog = null;
	/**
	 * isAtt and attCount are only read and written through their getters and setters in this
	 * class.
	 */
	private boolean isAtt;
	private int attCount;
	private String uid;
	private String isEnd;
	private Handler h;
	/**
	 * Stays false until the end of the first getView call, so that call never starts a bid load or
	 * resets the expand views.
	 */
	private boolean iskai = false;

	private List<NowPrice> listnp = new ArrayList<NowPrice>();
	private MyAdapter adapter1;
	DecimalFormat df = new DecimalFormat("0.00");

	/**
	 * The list is kept by reference, so getCount follows later changes to it.
	 */
	public ListViewAdapterEnd(Context context, List<String> list,
			FinalHttp http, CustomProgressDialog progressDialog, String uid,
			String isEnd, Handler h) {
		this.list = list;
		this.context = context;
		this.http = http;
		this.progressDialog = progressDialog;
		this.uid = uid;
		this.isEnd = isEnd;
		this.h = h;
	}

	public boolean isShowAtt() {
		return isShowAtt;
	}

	public void setShowAtt(boolean isShowAtt) {
		this.isShowAtt = isShowAtt;
	}

	public boolean isAtt() {
		return isAtt;
	}

	public void setAtt(boolean isAtt) {
		this.isAtt = isAtt;
	}

	public int getAttCount() {
		return attCount;
	}

	public void setAttCount(int attCount) {
		this.attCount = attCount;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0. Rows read their data from list
		// directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.auction_listview_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			holder.imageView1 = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holder.AucNo = (TextView) convertView.findViewById(R.id.AucNo);
			holder.AucName = (TextView) convertView.findViewById(R.id.AucName);
			holder.AucLev = (TextView) convertView.findViewById(R.id.AucLev);
			holder.StartPrice = (TextView) convertView
					.findViewById(R.id.StartPrice);
			holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
			holder.tv_hk = (TextView) convertView.findViewById(R.id.tv_hk);
			holder.Hours = (TextView) convertView.findViewById(R.id.Hours);
			holder.StateName = (TextView) convertView
					.findViewById(R.id.StateName);
			holder.attention = (TextView) convertView
					.findViewById(R.id.attention);
			// Gives a newly inflated row its default label and color. A recycled row keeps
			// whatever the iskai block last set.
			holder.attention.setText("查  看");
			holder.attention
					.setTextColor(context.getResources().getColor(R.color.orange));
			holder.rl_list = (RelativeLayout) convertView
					.findViewById(R.id.rl_list);
			holder.datalist = (InnerListview) convertView
					.findViewById(R.id.datalist);
			holder.xian = (TextView) convertView.findViewById(R.id.xian);
			holder.kong = (TextView) convertView.findViewById(R.id.kong);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Clears the previous image of a recycled row before the new load starts.
		holder.imageView.setImageDrawable(null);

		try {
			JSONObject object = new JSONObject(list.get(position));
			String ModelName = object.getString("ModelName");
			String SerNum = object.getString("SerNum");
			// Any value other than "0" shows the second image.
			if (object.getString("IsWarranty").equals("0")) {
				holder.imageView1.setVisibility(View.GONE);
			} else {
				holder.imageView1.setVisibility(View.VISIBLE);
			}

			DisplayImageOptions options;
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.progress_round)
					.showImageOnFail(R.drawable.noload).cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();

			String name = ModelName + "-" + SerNum;
			// The path uses the model-serial name as both folder and file name, with a list-size
			// suffix. For example, model "A" with serial "1" gives A-1/A-1.jpg.
			String imageUrl = "http://image.auction-site.example/productlist/" + name
					+ "/" + name + ".jpg@!auc-list";

			ImageLoader.getInstance().displayImage(imageUrl, holder.imageView,
					options);

			// The listener re-parses list.get(position) at tap time, so it uses whatever string
			// sits at that position then. The detail view gets a different image suffix.
			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						JSONObject object_1 = new JSONObject(list.get(position));
						object_1.getString("AucNo");
						String AucName = object_1.getString("AucName");
						String Hours = object_1.getString("Hours");
						String name = object_1.getString("ModelName") + "-"
								+ object_1.getString("SerNum");

						String imageUrl = "http://image.auction-site.example/productlist/"
								+ name + "/" + name + ".jpg@!list-01";

						final String json = list.get(position);

						String aucId = object_1.getString("Id");
						String proId = object_1.getString("FKPro_ProductId");

						String AttenType = "1";

						Intent intent = new Intent();
						intent.putExtra("newloglog", 0);
						intent.putExtra("loglog", 1);
						intent.putExtra("json", json);
						intent.putExtra("AttenType", AttenType);

						intent.putExtra("aucName", object_1.getString("AucName"));
						intent.putExtra("proId", proId);
						intent.putExtra("aucId", aucId);
						intent.putExtra("isEnd", isEnd);
						intent.putExtra("AucName", AucName);
						intent.putExtra("Hours", Hours);
						intent.putExtra("imageUrl", imageUrl);
						intent.putExtra("isShowAtt", true);
						intent.putExtra("zblog", "0");
						intent.setClass(context, AuctionInfoActivity.class);
						context.startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

			holder.AucNo.setText(object.getString("AucNo"));
			holder.AucNo.setTag(list.get(position));
			holder.AucName.setText(object.getString("AucName"));
			holder.AucName.setTag(object.getString("Id"));
			holder.AucLev.setText(object.getString("MachineGrade"));

			// A local formatter that shadows the field df. MyAdapter uses the field.
			DecimalFormat df = new DecimalFormat("0.00");
			// This exact string shows a fixed label instead of a number and hides the unit.
			if (object.getString("StartPrice").equals("9999999")) {
				holder.StartPrice.setText("待定");
				holder.tv_unit.setVisibility(View.GONE);
			} else {

				// For a decimal price, only the integer part is compared. "12345.50" gives 12345,
				// which is at least 10000, so the full value 1.23455 is formatted as "1.23" with
				// the 万 unit. "9999.50" is shown unchanged with 元.
				if (object.getString("StartPrice").contains(".")) {
					Long StartPrice = Long.parseLong(object.getString(
							"StartPrice").split("[.]")[0]);
					if (StartPrice >= 10000) {
						double d = Double.valueOf(object
								.getString("StartPrice")) / 10000;
						holder.StartPrice.setText(df.format(d));
						holder.tv_unit.setVisibility(View.VISIBLE);
						holder.tv_unit.setText("万");
					} else {
						holder.StartPrice.setText(object
								.getString("StartPrice"));
						holder.tv_unit.setVisibility(View.VISIBLE);
						holder.tv_unit.setText("元");
					}
				} else {
					// For example, "25000" becomes 2.5 and is shown as "2.50" with 万. "800" is
					// shown as is with 元.
					if (Long.parseLong(object.getString("StartPrice")) >= 10000) {
						double d = Double.valueOf(object
								.getString("StartPrice")) / 10000;
						holder.StartPrice.setText(df.format(d));
						holder.tv_unit.setVisibility(View.VISIBLE);
						holder.tv_unit.setText("万");
					} else {
						holder.StartPrice.setText(object.getString("StartPrice"));
						holder.tv_unit.setVisibility(View.VISIBLE);
						holder.tv_unit.setText("元");
					}
				}
			}
			// MachineType "37" or "39" switches the label and value to the Kilometer field. Any
			// other type shows Hours.
			if (object.getString("MachineType").equals("37")
					|| object.getString("MachineType").equals("39")) {
				holder.tv_hk.setText("公里数:");
				// A value of "-1" after trimming shows a fixed text instead of the number.
				if ("-1".equals(object.getString("Kilometer").trim())) {
					holder.Hours.setText("不详");
				} else {
					holder.Hours.setText(object.getString("Kilometer"));
				}
			} else {
				holder.tv_hk.setText("小时数:");
				if ("-1".equals(object.getString("Hours").trim())) {
					holder.Hours.setText("不详");
				} else {
					holder.Hours.setText(object.getString("Hours"));
				}
			}

			holder.StateName.setText(object.getString("StateName"));
			holder.StateName.setTag(object.getString("FKPro_ProductId"));

			// In both branches the row's expand views are hidden and its button is reset. Only the
			// row at selectedPosition also starts a bid request into its own inner list.
			if (iskai) {
				if (selectedPosition == position) {
					// listnp holds the bids of the latest load; it is emptied here until the
					// reply for this row replaces it.
					listnp.clear();
					loadData1(object.getString("Id"), holder.datalist, holder.kong);
					holder.rl_list.setVisibility(View.GONE);
					holder.xian.setVisibility(View.GONE);
					holder.attention.setText("查  看");
					holder.attention
							.setBackgroundResource(R.drawable.no_att_shape);
					holder.attention
							.setTextColor(Color.parseColor("#FF6600"));
				} else {
					// Resets other rows, including recycled ones, to the collapsed look.
					holder.rl_list.setVisibility(View.GONE);
					holder.xian.setVisibility(View.GONE);
					holder.attention.setText("查  看");
					holder.attention
							.setBackgroundResource(R.drawable.no_att_shape);
					holder.attention
							.setTextColor(Color.parseColor("#FF6600"));
				}
			}
			iskai = true;

		} catch (Exception e) {
			// Any exception, such as a missing key or an unparsable price, stops binding the rest
			// of the row. Views not yet reached keep their earlier values.
			Log.e("e", e.getMessage());
		}

		return convertView;
	}

	/**
	 * Fetches the bids for one auction, collects them into a fresh list kept as listnp and sets a
	 * new MyAdapter on the given list. kong is shown when data is null.
	 */
	private void loadData1(final String aucId, final ListView datalist, final TextView kong) {
		String url = "https://www.auction-site.example/api/Auction/FindAuctionBid";
		AjaxParams params = new AjaxParams();
		params.put("aucId", aucId);
		// Tags the inner list with the auction Id so that a reply arriving after the row was
		// rebound to another auction can be recognized.
		datalist.setTag(aucId);

		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Drops the reply if the list's tag has since changed to another auction Id.
				if (!aucId.equals(datalist.getTag())) {
					return;
				}

				try {
					JSONObject object = new JSONObject(t);
					if (object.getBoolean("success")) {
						// getString returns the text "null" for a JSON null, so that case shows
						// kong instead of a list.
						if (!object.getString("data").equals("null")) {

							JSONArray json = new JSONArray(object
									.getString("data"));

							kong.setVisibility(View.GONE);
							// Bids are built into a new list, so a reply never appends to an
							// earlier reply's items.
							final List<NowPrice> bids = new ArrayList<NowPrice>();

							for (int i = 0; i < json.length(); i++) {

								JSONObject j = json.getJSONObject(i);

								NowPrice np = new NowPrice();
								np.setPrice(j.getString("NowPrice"));
								// Keeps the part after "T". For example, a CreateTime ending in
								// "T10:15:30" gives "10:15:30".
								np.setTime(j.getString("CreateTime").split("T")[1]);
								np.setNo(j.getString("AuctionNo").trim());
								np.setCreateUser(j.getString("CreateUser")
										.trim());

								bids.add(np);

							}
							// listnp and the new MyAdapter share the same list object.
							listnp = bids;
							adapter1 = new MyAdapter(context, bids);
							datalist.setAdapter(adapter1);

						} else {
							kong.setVisibility(View.VISIBLE);
						}

					} else {
						// When success is false, the server's message is shown and the inner list
						// is left unchanged.
						Toast.makeText(context, object.getString("message"),
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					// Shown for any JSON parse error in the reply.
					Toast.makeText(context, "数据异常......", Toast.LENGTH_SHORT)
							.show();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);

				// Shown on any transport failure. kong and the inner list are left unchanged.
				Toast.makeText(context, "网络异常......", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Holds one bid exactly as the server sent it, all as strings.
	 */
	class NowPrice {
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

	/**
	 * Lists the bids of one auction. Its getView uses the outer adapter's df.
	 */
	class MyAdapter extends BaseAdapter {
		private List<NowPrice> list;
		private Context context;
		private ViewHolder1 holder;

		public MyAdapter(Context context, List<NowPrice> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {

			// Caps the row count at ten. Fifteen bids show 10 rows, and three bids show 3.
			return list.size() < 10 ? list.size() : 10;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder1();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.activity_auction_pmjj_item, null);
				holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
				holder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
				holder.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder1) convertView.getTag();
			}

			// The price is shown in units of ten thousand with two decimals. For example, "125000"
			// gives "12.50万元".
			holder.tv_1.setText(df.format(Double.valueOf(list.get(position).getPrice()) / 10000) + "万元");

			// Bids by the logged-in user are shown in red, others in gray. When nobody is logged
			// in, the color is not set, so a recycled row keeps its previous color.
			if (SHSApplication.getInstance().getLogin()) {
				String uid = SHSApplication.getInstance().getUserId_2();

				if (list.get(position).getCreateUser().equals(uid)) {

					holder.tv_1.setTextColor(Color.RED);
				} else {
					holder.tv_1.setTextColor(Color.parseColor("#929292"));
				}
			}

			holder.tv_2.setText(list.get(position).getTime());

			holder.tv_3.setText(list.get(position).getNo());

			return convertView;
		}
	}

	/**
	 * Caches the three text views of one bid row.
	 */
	class ViewHolder1 {
		TextView tv_1;
		TextView tv_2;
		TextView tv_3;
	}
	/**
	 * Defaults to 0, so the first row is the one that loads bids until setSelectedPosition changes
	 * it.
	 */
	private int selectedPosition = 0;// 选中位置
	private boolean isShowAtt = true;

	/**
	 * Only stores the position. The bid load happens when getView next binds that row.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

}
