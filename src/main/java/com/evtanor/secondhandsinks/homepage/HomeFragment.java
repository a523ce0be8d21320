/*
 * Builds a home screen that shows an image carousel, rotating article titles, a horizontal shop
 * strip, a list of equipment rows and trade counters, each filled from its own JSON GET request.
 * onViewCreated creates the NoHttp queue, wires the views, then sends six requests, and one answer
 * (auction status) chooses which of two carousel requests follows. Each OnResponseListener parses
 * a JSON body whose "success" flag must be true, then writes shared fields (mris, list, titles,
 * biaos, homelist) and views directly, except for shop data, which passes through a Handler. A
 * background thread drives the title rotation every 3 s, and pull-to-refresh repeats most requests
 * after a 2 s delay.
 */
package com.evtanor.secondhandsinks.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.MyAdapter;
import com.evtanor.secondhandsinks.adapter.ShopHomeAdapter;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.ActionHallActivity;
import com.evtanor.secondhandsinks.buy.BuyActivityNew;
import com.evtanor.secondhandsinks.buy.BuyUndetectedDetails;
import com.evtanor.secondhandsinks.buy.CheckProActivity;
import com.evtanor.secondhandsinks.dvisory.DvisoryListActivity;
import com.evtanor.secondhandsinks.myInfo.MyAgreementActivity;
import com.evtanor.secondhandsinks.shop.ShopDetailsActivity;
import com.evtanor.secondhandsinks.shop.ShopListActivity;
import com.evtanor.secondhandsinks.utility.AutoVerticalScrollTextView;
import com.evtanor.secondhandsinks.utility.AutoVerticalScrollTextViewO;
import com.evtanor.secondhandsinks.utility.HomeRefreshLayout;
import com.evtanor.secondhandsinks.utility.MyAdGallery;
import com.evtanor.secondhandsinks.utility.StringUtil;
import com.evtanor.secondhandsinks.utility.Tools;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.chats_fragment)
@Instrumented
public class HomeFragment extends Fragment implements View.OnClickListener {

	//广告栏
	@ViewInject(R.id.adgallery)
	private MyAdGallery gallery;
	@ViewInject(R.id.ib_head)
	private ImageButton ib_head;
    @ViewInject(R.id.vt_head)
	private AutoVerticalScrollTextView vt_head;
	@ViewInject(R.id.ovalLayout)
	private LinearLayout ovalLayout;
	@ViewInject(R.id.btn_search)
	private TextView btn_search;
	@ViewInject(R.id.tv_zixun)
	private AutoVerticalScrollTextViewO tv_zixun;
	public AnimationDrawable animationDrawable;
	@ViewInject(R.id.img_bulletin)
	private ImageView img_bulletin;
	@ViewInject(R.id.img_search)
	private ImageButton img_search;
	@ViewInject(R.id.search)
	private LinearLayout search;
	@ViewInject(R.id.btn_kefu)
	private ImageButton btn_kefu;
	@ViewInject(R.id.pull)
	private HomeRefreshLayout mLayout;
	@ViewInject(R.id.countlistone)
	private LinearLayout countlistone;
	@ViewInject(R.id.countlisttwo)
	private LinearLayout countlisttwo;
	@ViewInject(R.id.searchbei)
	private RelativeLayout searchbei;

@ViewInject(R.id.viewpager)
	private ViewPager viewpager;
	@ViewInject(R.id.recycler_view)
	private RecyclerView recycler_view;

	@ViewInject(R.id.rl_jishou)
	private RelativeLayout rl_jishou;
	@ViewInject(R.id.tv_all)
	private TextView tv_all;
	private List<Map<String, Object>> listdata = new ArrayList<Map<String, Object>>();
	@ViewInject(R.id.datalist)
	private LinearLayout datalist;
	@ViewInject(R.id.tv_count)
	private TextView tv_count;
	
	/**
	 * Raw JSON strings of the carousel entries, in carousel order; response1 and response2 both
	 * replace this list, and the carousel click listener reads it by index.
	 */
	private List<String> list;
	/**
	 * Raw JSON string of each article entry, in the same order as titles, so an index into titles
	 * also selects the matching entry here.
	 */
	private List<String> titlelist = new ArrayList<>();
	/**
	 * Loop flag for the ticker thread; onDestroy sets it to false.
	 */
	private boolean isRunning = true;
	/**
	 * Set the first time titles arrive so that later refreshes reuse the running ticker thread
	 * instead of starting a second one.
	 */
	private boolean tickerStarted = false;
	/**
	 * Carousel image URLs; doSth requests the carousel again only while this array is still empty.
	 */
	private String[] mris = new String[0];
	/**
	 * titles and biaos are parallel arrays of equal length, both sized from the same data array in
	 * response7.
	 */
	private String[] titles = new String[0];
	private String[] biaos = new String[0];
	/**
	 * Count of ticker steps; number % titles.length is the index currently on screen, which
	 * onClick reuses for vt_head.
	 */
	private int number = 0;
	private ShopHomeAdapter adapter;
	/**
	 * Raw JSON string of each shop; setAdapterTwo passes this list to ShopHomeAdapter, and handler
	 * changes it in place.
	 */
	private ArrayList<String> homelist = new ArrayList<String>();
	/**
	 * NoHttp
	 */
	public RequestQueue requestQueue;

	/**
	 * Receives the shop array from response on the main thread; msg.what comes from the what
	 * passed to loadData.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			List<String> res = new ArrayList<String>();
			try {
			// If an element can't be read as a string, the JSONException leaves res holding only
			// the elements read before it.
			JSONArray shoparrayData =(JSONArray)  msg.obj;
			for (int i = 0; i < shoparrayData.length(); i++) {
				String servicestr = shoparrayData.getString(i);
					res.add(servicestr);
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// what 0 replaces the list and what 1 appends to it; loadData is only called with 0,
			// so each load or refresh replaces the shops. With any other value the list is
			// unchanged but the adapter is still notified.
			switch (msg.what) {
			case 0:
				homelist.clear();
				homelist.addAll(res);
				break;
			case 1:
				homelist.addAll(res);
				break;
			}
			
			// adapter must already exist here, which onViewCreated ensures by calling
			// setAdapterTwo before loadData.
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * 文章广告
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler1 = new Handler() {
		// Runs on the main thread for each 199 message from the ticker.
		public void handleMessage(Message msg) {
			// A refresh that brings no titles leaves the running ticker with nothing to show.
			if (msg.what == 199 && titles.length > 0) {
				vt_head.next();
				tv_zixun.next();
				// Example with 3 titles: the response shows titles[0] at number 0, then ticks give
				// number 1, 2, 3 and show titles[1], titles[2], titles[0], wrapping by the modulo.
				number++;
				vt_head.setText(titles[number % titles.length]);
				tv_zixun.setText(biaos[number % biaos.length]);
			}
		}
	};
	/*
	 * 文章标题广告轮播
	 * */
	OnResponseListener<String> response7 = new OnResponseListener<String>() {

		@Override
		public void onStart(int what) {
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			try {
				JSONObject beforJsonObj = new JSONObject(response.get());
				if (beforJsonObj != null && beforJsonObj.getBoolean("success")) {
					JSONArray dataarray = new JSONArray(beforJsonObj.get("data").toString());
					// Both arrays are replaced outright, so a shorter answer can't leave stale
					// titles from an earlier refresh.
					titles = new String[dataarray.length()];
					biaos = new String[dataarray.length()];
					titlelist.clear();
					for (int i = 0; i < dataarray.length(); i++) {
						JSONObject statusobj = new JSONObject(dataarray.getString(i));
						titles[i] = statusobj.getString("title");
						biaos[i] = statusobj.getString("categoryShortName");
						// The whole entry is kept as a string so that onClick can read
						// categoryShortName for the title on screen.
						titlelist.add(dataarray.getString(i));
					}
					if (titles.length > 0) {
					vt_head.setText(titles[0]);
					tv_zixun.setText(biaos[0]);
					// Ticker thread, started once: posts message 199 every 3000 ms until isRunning
					// turns false in onDestroy. The UI is touched only in handler1, on the main thread.
					if (!tickerStarted) {
					tickerStarted = true;
					new Thread() {
						public void run() {
							while (isRunning) {
								SystemClock.sleep(3000);
								handler1.sendEmptyMessage(199);
							}
						}
					}.start();
					}
					}
				}
			} catch (JSONException e) {
			}
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
		}

		@Override
		public void onFinish(int what) {
		}
	};
	/**
	 * 店铺列表
	 */
	OnResponseListener<String> response = new OnResponseListener<String>() {
		@Override
		public void onStart(int what) {
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			try {
				// The body must be an object with "success" true and a "data" object that holds
				// "recordCount" and "pageList".
				JSONObject jsonobject = new JSONObject(response.get());
				if (jsonobject != null && jsonobject.getBoolean("success")) {
					JSONObject jsonobject2 = new JSONObject(jsonobject.get("data").toString());
					// A record count of "0" sends no message at all, so the shop strip keeps the
					// shops it already had.
					if (!jsonobject2.get("recordCount").toString().equals("0")){
					JSONArray shoparrayData = new JSONArray(jsonobject2.get("pageList").toString());
							Message obtainMessage = handler.obtainMessage();
							// Passes the request's what through, so handler can tell a replacing
							// load (0) from an appending one (1).
							obtainMessage.what = what;
							obtainMessage.obj = shoparrayData;
							handler.sendMessage(obtainMessage);
						}
				}
			}catch (JSONException e) {}
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {}

		@Override
		public void onFinish(int what) {}
	};
	/**
	 * 基础广告
	 */
	OnResponseListener<String> response1 = new OnResponseListener<String>() {
		@Override
		public void onStart(int what) {
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			try {
				JSONObject beforJsonObj = new JSONObject(response.get());
				if (beforJsonObj != null && beforJsonObj.getBoolean("success")) {
					// Builds a fresh list of every carousel entry; any JSONException partway
					// leaves list and mris partly rebuilt and the gallery not restarted.
					list = new ArrayList<String>();
					JSONArray dataarray = new JSONArray(beforJsonObj.get("data").toString());
					for (int i = 0; i < dataarray.length(); i++) {
						list.add(dataarray.getString(i));
					}
					mris = new String[list.size()];
					for (int j = 0; j < mris.length; j++) {
						JSONObject statusobj = new JSONObject(list.get(j));
						String url = statusobj.getString("imgUrl");
						mris[j] = url;
					}
					// Restarts the gallery with the new URLs, a 3000 ms interval and the two dot
					// drawables for the focused and normal page markers in ovalLayout.
					gallery.start(getActivity(), mris, null, 3000, ovalLayout,R.drawable.dot_focused, R.drawable.dot_normal);
					gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
						@Override
						public void onItemClick(int curIndex) {
							try {
								// curIndex indexes list, which lines up with mris because both
								// were built in the same order.
								JSONObject statusobj = new JSONObject(list.get(curIndex));
								String url = statusobj.getString("linkUrl");
								Intent intent = new Intent(getActivity(),MyAgreementActivity.class);
								intent.putExtra("title", "二手汇资讯");
								intent.putExtra("url", url);
								getActivity().startActivity(intent);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {}

		@Override
		public void onFinish(int what) {}
	};
	/**
	 * 拍卖广告
	 */
	OnResponseListener<String> response2 = new OnResponseListener<String>() {
		@Override
		public void onStart(int what) {
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			try {
				JSONObject beforJsonObj = new JSONObject(response.get());
				if (beforJsonObj != null && beforJsonObj.getBoolean("success")) {
					list = new ArrayList<String>();
					JSONArray dataarray = new JSONArray(beforJsonObj.get("data").toString());
					// Only the first entry of data is used, so the carousel shows a single image;
					// an empty data array throws at getString(0) and the gallery is left as it
					// was.
					for (int i = 0; i < 1; i++) {
						list.add(dataarray.getString(i));
					}
					mris = new String[list.size()];
					for (int j = 0; j < mris.length; j++) {
						JSONObject statusobj = new JSONObject(list.get(j));
						String url = statusobj.getString("imgUrl");
						mris[j] = url;
					}
					gallery.start(getActivity(), mris, null, 3000, ovalLayout,R.drawable.dot_focused, R.drawable.dot_normal);
					// In this mode every carousel tap opens ActionHallActivity, whatever image is
					// shown.
					gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
						@Override
						public void onItemClick(int curIndex) {
							Intent intent = new Intent(getActivity(),ActionHallActivity.class);
							getActivity().startActivity(intent);
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {}

		@Override
		public void onFinish(int what) {}
	};
	/**
	 * 拍卖期判断
	 */
	OnResponseListener<String> response3 = new OnResponseListener<String>() {
		@Override
		public void onStart(int what) {
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			try {
				JSONObject beforJsonObj = new JSONObject(response.get());
				if (beforJsonObj != null && beforJsonObj.getBoolean("success")) {
					// A data value of "AHS02" selects getImageLog (single image, opens the auction
					// hall); any other value selects getImage (all images, each opens its
					// linkUrl). Both send the same carousel request and differ only in the
					// listener.
					if (beforJsonObj.getString("data").equals("AHS02")) {
						getImageLog();
					} else {
						getImage();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {}

		@Override
		public void onFinish(int what) {}
	};
	/**
	 * DataList设备
	 */
	OnResponseListener<String> response4 = new OnResponseListener<String>() {
		@Override
		public void onStart(int what) {
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			// Rows are cleared before parsing, so a failed parse leaves the list empty or partly
			// filled rather than duplicated.
			datalist.removeAllViews();
			try {
				JSONObject obj = new JSONObject(response.get());
				if (obj != null && obj.getBoolean("success")) {
					JSONArray dataarray = new JSONArray(obj.get("data").toString());
					// Each index inflates one buy_item_home row and adds it to datalist; a
					// JSONException at any step ends the loop, keeping the rows added before it.
					for (int i = 0; i < 15; i++) {
						final LayoutInflater inflater = LayoutInflater.from(getActivity());
						final View view = inflater.inflate(R.layout.buy_item_home, null);
						JSONObject listobj = new JSONObject(dataarray.getString(i));
						final String brandname1 = listobj.getString("brandName");
						final String modelname1 = listobj.getString("modelName");
						final String machineGradeClass = listobj.getString("machineGradeClass");
						final String fkpro_productTypeId = listobj.getString("fkpro_productTypeId");
						String hours1 = listobj.getString("hours");
						String provinceName1 = listobj.getString("provinceName");
						listobj.getString("serNum");
						String equipmentNo = listobj.getString("equipmentNo");
						String createtime = listobj.getString("createTime");
						String stateOrder = listobj.getString("stateOrder");
						String price1 = listobj.getString("price");
						final String firstImageUrl = listobj.getString("firstImageUrl");
						final String fkpro_productId = listobj.getString("fkpro_productId");
						final TextView brandname = (TextView) view.findViewById(R.id.brandname);
						brandname.setText(brandname1);
						final TextView modelname = (TextView) view.findViewById(R.id.modelname);
						modelname.setText(modelname1);
						TextView hours = (TextView) view.findViewById(R.id.hours);
						TextView placeName = (TextView) view.findViewById(R.id.placeName);
						placeName.setText(provinceName1);
						TextView sernum = (TextView) view.findViewById(R.id.sernum);
						sernum.setText("设备编号:" + equipmentNo);
						TextView price = (TextView) view.findViewById(R.id.price);
						price.setText("￥" + price1 + "万");
						// Product types "37" and "39" show the kilometers field with 公里; any other
						// type shows hours, with "-1" shown as 不详.
						if (fkpro_productTypeId.equals("37") || fkpro_productTypeId.equals("39")) {
							hours.setText(listobj.getString("kilometers") + "公里");
						} else {
							if ("-1".equals(hours1)){
								hours.setText("不详");
							}else {
								hours.setText(hours1 + "小时");
							}
						}
						//加急售卖
						final String urgentSale = listobj.getString("urgentSaleState");
						TextView isUrgentSale = (TextView) view.findViewById(R.id.isUrgentSale);
						// The isUrgentSale label shows only when urgentSaleState is "5".
						if ("5".equals(urgentSale)){
							isUrgentSale.setVisibility(View.VISIBLE);
						}else{
							isUrgentSale.setVisibility(View.GONE);
						}
						TextView date = (TextView) view.findViewById(R.id.date);
						// Takes the text between the first '-' and the first 'T', so a createTime
						// shaped like YYYY-MM-DDThh:mm:ss shows as MM-DD.
						date.setText(createtime.substring(createtime.indexOf("-") + 1, createtime.indexOf("T")));
						ImageView sold = (ImageView) view.findViewById(R.id.sold);
						ImageView newsale = (ImageView) view.findViewById(R.id.newsale);
						SimpleDateFormat df = new SimpleDateFormat("MM-dd");
						// The newsale badge shows when that MM-DD text equals today's date
						// formatted as MM-dd by the device clock.
						if (df.format(new Date()).equals(createtime.substring(createtime.indexOf("-") + 1, createtime.indexOf("T")))) {
							newsale.setVisibility(View.VISIBLE);
						} else {
							newsale.setVisibility(View.GONE);
						}
						// The sold mark shows only when stateOrder is "1".
						if ("1".equals(stateOrder)) {
							sold.setVisibility(View.VISIBLE);
						} else {
							sold.setVisibility(View.GONE);
						}
						ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
						// Images are cached in memory and on disk; RGB_565 uses 2 bytes per pixel,
						// half of ARGB_8888, with no alpha channel.
						DisplayImageOptions options = new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.progress_round) // resource or // drawable
								.showImageOnFail(R.drawable.noload) // resource or // drawable
								.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
								.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
								.bitmapConfig(Bitmap.Config.RGB_565).build();
						ImageLoader.getInstance().displayImage(firstImageUrl,imageView, options);
						// On ACTION_UP this opens the detail screen: "check-grade-no" rows go to
						// BuyUndetectedDetails with id, image and proType, other rows go to
						// CheckProActivity with brand plus model as title and proId.
						view.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									break;
								case MotionEvent.ACTION_MOVE:
									break;
								case MotionEvent.ACTION_UP:
									Intent intent = new Intent();
									if ("check-grade-no".equals(machineGradeClass)) {
										intent.putExtra("id",fkpro_productId);
										intent.putExtra("firstImageUrl",firstImageUrl);
										intent.putExtra("loglog", "0");
										intent.putExtra("proType",fkpro_productTypeId);
										intent.setClass(getActivity(),BuyUndetectedDetails.class);
									} else {
										intent.putExtra("title",brandname.getText().toString().trim() + modelname.getText().toString().trim());
										intent.putExtra("proId",fkpro_productId);
										intent.putExtra("loglog", "0");
										intent.setClass(getActivity(),CheckProActivity.class);
									}
									startActivity(intent);
									break;
								}
								// Returning false lets the view go on to handle the gesture, so
								// the click listener below also fires after this touch.
								return false;
							}
						});
						// On the first tap the touch listener has already opened the detail
						// screen, so this listener only swaps itself out: it removes the touch
						// listener and installs a click listener that opens the same screen for
						// later taps.
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View clickedView) {
								VdsAgent.onClick(this, clickedView);
								view.setOnTouchListener(null);
								view.setOnClickListener(new View.OnClickListener() {
									@Override
									@Instrumented
									public void onClick(View v) {
										VdsAgent.onClick(this, v);
										Intent intent = new Intent();
										if ("check-grade-no".equals(machineGradeClass)) {
											intent.putExtra("id",fkpro_productId);
											intent.putExtra("firstImageUrl",firstImageUrl);
											intent.putExtra("loglog", "0");
											intent.putExtra("proType",fkpro_productTypeId);
											intent.setClass(getActivity(),BuyUndetectedDetails.class);
										} else {
											intent.putExtra("title",brandname.getText().toString().trim()+ modelname.getText().toString().trim());
											intent.putExtra("proId",fkpro_productId);
											intent.putExtra("loglog", "0");
											intent.setClass(getActivity(),CheckProActivity.class);
										}
										startActivity(intent);
									}
								});
							}
						});
						datalist.addView(view);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {}

		@Override
		public void onFinish(int what) {}
	};
	/**
	 * 交易总量
	 */
	OnResponseListener<String> response5 = new OnResponseListener<String>() {
		@Override
		public void onStart(int what) {
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			try {
				JSONObject beforJsonObj = new JSONObject(response.get());
				if (beforJsonObj != null && beforJsonObj.getBoolean("success")) {
					countlistone.removeAllViews();
					countlisttwo.removeAllViews();
					// data is split on commas: part 0 fills the first counter row and part 1 the
					// second, so "1234,56" gives buttons 1 2 3 4 and then 5 6.
					String[] result = beforJsonObj.get("data").toString().split(",");
					String countresult = result[0];
					String countoneresult = result[1];
					// Each non-empty element of the split becomes one digit button. An empty
					// element is never added (see the length check).
					String[] count = countresult.split("");
					for (int i = 0; i < count.length; i++) {
						View view = LayoutInflater.from(getActivity()).inflate(R.layout.chats_fragment_count_item, null);
						Button number = (Button) view.findViewById(R.id.imageView);
						number.setText(count[i]);
						if (count[i].length() > 0) {
							countlistone.addView(view);
						}
					}
					String[] countone = countoneresult.split("");
					for (int j = 0; j < countone.length; j++) {
						View view = LayoutInflater.from(getActivity()).inflate(R.layout.chats_fragment_count_item, null);
						Button number = (Button) view.findViewById(R.id.imageView);
						number.setText(countone[j]);
						if (countone[j].length() > 0) {
							countlisttwo.addView(view);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {}

		@Override
		public void onFinish(int what) {}
	};
	/**
	 * 总数
	 */
	OnResponseListener<String> response6 = new OnResponseListener<String>() {
		@Override
		public void onStart(int what) {
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			try {
				JSONObject beforJsonObj = new JSONObject(response.get());
				if (beforJsonObj != null && beforJsonObj.getBoolean("success")) {
					// "&nbsp;" is turned into a plain space before splitting. At least two entries
					// are needed; the first two are joined by four spaces.
					List<String> countList = StringUtil.stringToList(beforJsonObj.get("data").toString().replace("&nbsp;"," "));
					if (countList != null && countList.size() >= 2) {
						String countstr = countList.get(0)+ "    "+ countList.get(1);
						tv_count.setText(countstr);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {}

		@Override
		public void onFinish(int what) {}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return x.view().inject(this, inflater, container);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The queue must exist before any request method runs, since each adds to it;
		// onDestroyView stops it, and a recreated view gets a new one here.
		requestQueue = NoHttp.newRequestQueue(8);
		// Starts PushManager with the application context rather than the activity.
		PushManager.getInstance().initialize(getActivity().getApplicationContext());
		// The cast requires img_bulletin's drawable to be an AnimationDrawable; setOneShot(false)
		// makes it loop.
		animationDrawable = (AnimationDrawable) img_bulletin.getDrawable();
		animationDrawable.setOneShot(false);
		animationDrawable.start();
		img_search.setOnClickListener(this);
		rl_jishou.setOnClickListener(this);
		tv_all.setOnClickListener(this);
		search.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		ib_head.setOnClickListener(this);
		vt_head.setOnClickListener(this);
		btn_kefu.setOnClickListener(this);
		datalist.removeAllViews();
        // Pulling down calls doSth, which reloads after a 2 s delay and then closes the refresh
        // header.
        mLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				doSth();
			}
		});
		// Both adapters are set before any request goes out, so handler can notify adapter when
		// the shop data comes back.
		setAdapterOne();
		setAdapterTwo();

		recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// 当不滚动时
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					//获取最后一个可见的ItemPosition
                    int lastVisibleItem  = -1;
                    RecyclerView.LayoutManager layoutManager =recyclerView.getLayoutManager();
					if (layoutManager instanceof GridLayoutManager){
						lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
					}else if (layoutManager instanceof LinearLayoutManager){
						lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
					}else if (layoutManager instanceof StaggeredGridLayoutManager){
						// 因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
						// 得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
						int[] lastPositions = new int[((StaggeredGridLayoutManager)layoutManager).getSpanCount()];
						((StaggeredGridLayoutManager)layoutManager).findLastVisibleItemPositions(lastPositions);
						lastVisibleItem = findMax(lastPositions);
					}
					// When idle at the end of the strip, the full shop list opens. Example: 6
					// items with position 5 last visible gives 5 == 6 - 1. With no items the last
					// position is -1, which also equals 0 - 1.
					int totalItemCount = recyclerView.getLayoutManager().getItemCount();
					// 判断是否滚动到底部
					if (lastVisibleItem == (totalItemCount - 1) ){
                    	Intent intent = new Intent(getActivity(),ShopListActivity.class);
                        startActivity(intent);
                    }
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			}
		});

		try {
			loadData(0);// 店铺列表
			getImageType();//拍卖期判断
			GetArticleTop();//文章标题
			getCountUpload();
			getAuctionNotice();
			requestByPostdevice();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts a single QuickFragment in the ViewPager, managed by this fragment's child fragment
	 * manager.
	 */
	public void setAdapterOne(){
		fragmentList = new ArrayList<>();
		Fragment home = new QuickFragment();
		fragmentList.add(home);

		viewpager.setAdapter(new MyAdapter(getChildFragmentManager(), fragmentList));
	}

	/**
	 * Shows the shops in a horizontal list backed by homelist.
	 */
	public void setAdapterTwo(){
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recycler_view.setLayoutManager(linearLayoutManager);
		adapter = new ShopHomeAdapter(getActivity(), homelist);
		adapter.setOnItemClickLitener(new ShopHomeAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				// A position equal to homelist.size() is ignored, as it has no shop entry behind
				// it.
				if (position != homelist.size()) {
					try {
						JSONObject json1 = new JSONObject(homelist.get(position));
						String nowState = json1.getString("nowState").replace(" ","");
						// Shops whose nowState, with spaces removed, is "BS001" do not open; the
						// others open ShopDetailsActivity with their id.
						if (!nowState.equals("BS001")) {
							Intent intent1 = new Intent(getActivity(), ShopDetailsActivity.class);
							intent1.putExtra("shopid", "" + json1.get("id"));
							startActivity(intent1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		recycler_view.setAdapter(adapter);
	}

	/**
	 * Every request method sends the same terminaltype and esh-version headers; the int passed to
	 * requestQueue.add comes back as what in the listener.
	 */
	private void GetArticleTop() {
		String url = "https://www.api-host.example/api/Home/GetArticleTop";
		Request<String> request = NoHttp.createStringRequest(url,RequestMethod.GET);
		request.addHeader("terminaltype", "TT03");
		request.addHeader("esh-version", Tools.getVersionName(getActivity()));
		requestQueue.add(0, request, response7);
	}

	private ArrayList<Fragment> fragmentList;
	private int currentIndex;
	/**
	 * Asks for page 1 with 5 shops; what is passed on to response and then to handler, where it
	 * chooses replace or append.
	 */
	private void loadData(int what) {
		String url = "https://www.api-host.example/api/Shops/GetShopsByPagerAll";
		Request<String> request = NoHttp.createStringRequest(url,RequestMethod.GET);
		request.add("requestPage","1");
		request.add("pageSize","5");
		request.add("isAll","1");
		request.addHeader("terminaltype", "TT03");
		request.addHeader("esh-version", Tools.getVersionName(getActivity()));
		requestQueue.add(what, request, response);
	}

	private void getImage() {
		String url = "https://www.api-host.example/api/System/GetCarousel";
		Request<String> request = NoHttp.createStringRequest(url,RequestMethod.GET);
		request.add("imgUserFor","1");
		request.addHeader("terminaltype", "TT03");
		request.addHeader("esh-version", Tools.getVersionName(getActivity()));
		requestQueue.add(0, request, response1);
	}

	/**
	 * Same request as getImage but answered by response2, which keeps only the first image.
	 */
	private void getImageLog() {
		String url = "https://www.api-host.example/api/System/GetCarousel";
		Request<String> request = NoHttp.createStringRequest(url,RequestMethod.GET);
		request.add("imgUserFor","1");
		request.addHeader("terminaltype", "TT03");
		request.addHeader("esh-version", Tools.getVersionName(getActivity()));
		requestQueue.add(0, request, response2);
	}

	/**
	 * Its answer, handled by response3, decides which carousel request is sent next.
	 */
	private void getImageType() {
		String url = "https://www.api-host.example/api/Auction/GetAuctionHallStatus";
		Request<String> request = NoHttp.createStringRequest(url,RequestMethod.GET);
		request.addHeader("terminaltype", "TT03");
		request.addHeader("esh-version", Tools.getVersionName(getActivity()));
		requestQueue.add(0, request, response3);
	}


	/**
	 * 设备数据
	 */
	@SuppressLint("NewApi")
	private void requestByPostdevice() {
		// Asks for page 1 with 5 items; every filter is sent as a single space and loginUser as
		// "0".
		String url = "https://www.api-host.example/api/Business/GetBusinessByPagerAll";
		Request<String> request = NoHttp.createStringRequest(url,RequestMethod.GET);
		request.add("requestPage","1");
		request.add("pageSize","5");
		request.add("productType"," ");
		request.add("brand"," ");
		request.add("province"," ");
		request.add("ton"," ");
		request.add("maL"," ");
		request.add("biJChD"," ");
		request.add("zhuangZRL"," ");
		request.add("diP"," ");
		request.add("xingH"," ");
		request.add("year"," ");
		request.add("hour"," ");
		request.add("kilometre"," ");
		request.add("price"," ");
		request.add("xingZFSh"," ");
		request.add("fangSh"," ");
		request.add("other"," ");
		request.add("key"," ");
		request.add("isDetected"," ");
		request.add("sort"," ");
		request.add("loginUser","0");
		request.addHeader("terminaltype", "TT03");
		request.addHeader("esh-version", Tools.getVersionName(getActivity()));
		requestQueue.add(0, request, response4);
	}

	/*
     * 获取交易数据
     *
     */
	@SuppressLint("NewApi")
	private void getCountUpload() {
		// The answer is two comma-separated numbers that response5 turns into rows of digit
		// buttons.
		String url = "https://www.api-host.example/api/Home/GetProductNum";
		Request<String> request = NoHttp.createStringRequest(url,RequestMethod.GET);
		request.addHeader("terminaltype", "TT03");
		request.addHeader("esh-version", Tools.getVersionName(getActivity()));
		requestQueue.add(0, request, response5);
	}

	/**
	 * The answer goes to response6, which writes the first two entries into tv_count.
	 */
	private void getAuctionNotice() {
		String url = "https://www.api-host.example/api/auction/GetAuctionHallStatusMsg";
		Request<String> request = NoHttp.createStringRequest(url,RequestMethod.GET);
		request.addHeader("terminaltype", "TT03");
		request.addHeader("esh-version", Tools.getVersionName(getActivity()));
		requestQueue.add(0, request, response6);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		Intent intent;
		switch (v.getId()) {
		case R.id.img_search:// 顶部搜索
			intent = new Intent(getActivity(),SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_jishou:
			intent = new Intent(getActivity(),BuyActivityNew.class);
			intent.putExtra("loglog", "0");
			intent.putExtra("isUrgentSale", "1");
			startActivity(intent);
			break;
		case R.id.tv_all:
			intent = new Intent(getActivity(),ShopListActivity.class);
			startActivity(intent);
			break;
		case R.id.search:
			intent = new Intent(getActivity(),SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_search:
			intent = new Intent(getActivity(),SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.ib_head:
			intent = new Intent(getActivity(), DvisoryListActivity.class);
			intent.putExtra("categoryShortName", "0");
			startActivity(intent);
			break;
		case R.id.vt_head:
			// No titles have arrived yet, so there is no entry to open.
			if (titles.length == 0) {
				break;
			}
			try {
				// number % titles.length picks the entry whose title is on screen now, the same
				// index handler1 last showed.
				JSONObject statusobj = new JSONObject(titlelist.get(number %titles.length));
				intent = new Intent(getActivity(), DvisoryListActivity.class);
				// A category of "资讯" opens the list with "0", and any other category with "1".
				if (statusobj.get("categoryShortName").toString().equals("资讯")) {
					intent.putExtra("categoryShortName", "0");
				} else {
					intent.putExtra("categoryShortName", "1");
				}
				startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_kefu:
			// ACTION_CALL places the call without showing the dialer and needs the CALL_PHONE
			// permission; the number comes from SHSApplication.getTel400().
			intent = new Intent(Intent.ACTION_CALL);
			Uri data = Uri.parse("tel:" + SHSApplication.getInstance().getTel400());
			intent.setData(data);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Waits 2000 ms on a background thread, then sends the requests from onPostExecute on the main
	 * thread.
	 */
	private void doSth() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				loadData(0);
				getCountUpload();
				GetArticleTop();
				getAuctionNotice();
				requestByPostdevice();
				// The carousel is fetched again only if it never loaded; mris starts as an empty
				// array and gets filled by response1 or response2.
				if (mris == null || mris.length == 0) {
					getImageType();
				}
				// Ends the pull-to-refresh animation as soon as the requests are queued, before
				// any answers come back.
				mLayout.refreshComplete();
			}
		}.execute();
	}

	/**
	 * Returns the largest position among the span columns, for example [3, 7, 5] gives 7; the
	 * array must have at least one element because last[0] is read first.
	 */
	public int findMax(int[] last){
		int max = last[0];
		for (int value : last) {
			if (value > max) {
				max = value;
			}
		}
		return max;
	}

	/*
	 * 释放线程
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The ticker checks this flag only after each sleep and send, so it can post one more 199
		// message before it stops.
		isRunning = false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels pending requests and stops the queue so that no listener touches this view after
		// it is gone.
		requestQueue.cancelAll();
		requestQueue.stop();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// This and the following lifecycle overrides call the superclass first and then report the
		// same event to VdsAgent.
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
