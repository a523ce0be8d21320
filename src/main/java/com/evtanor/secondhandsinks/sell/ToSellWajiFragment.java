/*
 * Collects a sale listing for one machine of the fixed type id held in ProType1: publisher and
 * seller contacts, brand and model, factory year, location, working hours, two yes/no flags,
 * serial number and asking price. Brand, year and location are picked from bottom popups filled by
 * network requests. Each change to a pick, the hours or a flag reruns getAssessType, which shows a
 * market reference price and asks getUpPrice for a suggested listing price. The fields ending in 1
 * hold the live picks; addNew checks the form, copies them into the unsuffixed fields and starts
 * ImageActivity with them as extras. A "waji" broadcast resets the form.
 */
package com.evtanor.secondhandsinks.sell;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.sortlistview.CharacterParser;
import com.evtanor.secondhandsinks.sortlistview.PersonDto;
import com.evtanor.secondhandsinks.sortlistview.PinyinComparator;
import com.evtanor.secondhandsinks.sortlistview.SideBar;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.SharedPrefsUtil;
import com.evtanor.secondhandsinks.utility.StringUtil;
import com.evtanor.secondhandsinks.utility.VerificationUtil;
import com.evtanor.secondhandsinks.window.MyPopupWindow;
import com.evtanor.secondhandsinks.window.MyPopupWindowTwo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToSellWajiFragment extends Fragment{
	private EditText contacts,contactTel,contacts1,contactTel1,et_xl,et_yj;
	private LinearLayout rl_10;
	private TextView line8,line9,tv_2,tv_3,tv_5,tv_sc,tv_jy;
	private EditText et_4;
	private RelativeLayout rl_9;
	
	/**
	 * The unsuffixed fields (ProductBrands, OutYears, Prices and so on) are written only by
	 * addNew, copied from the suffixed ones just before the intent is built. ProType1 is the type
	 * id sent with the brand list, year list and assessment requests, and it is also handed to the
	 * brand popup.
	 */
	private String Prices1,Prices2,Prices="",yuans,chuis,xulie,ProductBrands,ProductModels, OutYears, Provinces, ChargePrices,
    Hours,Hours1,ProductBrands1,ProductModels1, OutYears1, ProType,ProType1="27", Provinces1;
	public String ChargePrices1;
	private String Prices3="";
	/**
	 * Every getAssessType call increments this counter and captures the new value. A reply is
	 * applied only if its captured value still equals the counter. Example: call 1 and call 2 are
	 * both in flight and reply 1 arrives last; 1 != 2, so reply 1 is dropped and cannot overwrite
	 * the newer price.
	 */
	private int assessSeq;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private MyPopupWindow menuZM;
	public LinearLayout linearLayout;
	private int addcount;
	public Button basicbutton;
	private RelativeLayout rl_2;
	SelectPicPopupWindow menuZM1;
	private ScrollView sv;
	/**
	 * Each flag is 1 or 2. A value of 1 means the "no" row is selected, and that is the starting
	 * state. getAssessType turns 1 into "0" and 2 into "1" before it posts.
	 */
	private int chui1=1,yuan1=1;
	private LinearLayout line1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.to_sell_wajf, null);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sv=(ScrollView)view.findViewById(R.id.sv);
		//设备发布人
		contacts = (EditText)view.findViewById(R.id.contant);
		//设备发布人联系方式
		contactTel = (EditText)view.findViewById(R.id.tel);
		contacts1 = (EditText)view.findViewById(R.id.contant1);
		//卖家联系方式
		contactTel1 = (EditText)view.findViewById(R.id.tel1);
		// A value of "0" fills the publisher from the personal name and login phone, and "1" fills
		// it from the business contact. Any other value leaves both fields empty for the user to
		// type.
		String comOrPer = SHSApplication.getInstance().getComOrPerson();
		if ("0".equals(comOrPer)) {
			contacts.setText(SHSApplication.getInstance().getName().trim());
			contactTel.setText(SHSApplication.getInstance().getTelLog().trim());
		} else if ("1".equals(comOrPer)) {
			contacts.setText(SHSApplication.getInstance().getBusContactPer().trim());
			contactTel.setText(SHSApplication.getInstance().getBusContactTel().trim());
		}
		// A single brand popup is built once and reused for every brand pick. Its list is swapped
		// in by getBrandType each time it opens.
		menuZM1 = new SelectPicPopupWindow(getActivity(), null, ProType1);
		linearLayout=(LinearLayout)view.findViewById(R.id.brandlist);
        
        // line1 is the one equipment row; every field view below is looked up inside it before it
        // is added to the brandlist container.
        line1 = (LinearLayout) getActivity().getLayoutInflater().inflate(
				R.layout.to_sell_wajf_item1, null);
				tv_2 = (TextView)line1.findViewById(R.id.tv_2);
		tv_3 = (TextView)line1.findViewById(R.id.tv_3);
		tv_5 = (TextView)line1.findViewById(R.id.tv_5);
		et_4 = (EditText)line1.findViewById(R.id.et_4);
		tv_sc = (TextView)line1.findViewById(R.id.tv_sc);
		tv_jy = (TextView)line1.findViewById(R.id.tv_jy);
		et_xl = (EditText)line1.findViewById(R.id.et_xl);
		et_yj = (EditText)line1.findViewById(R.id.et_yj);
		line8 = (TextView)line1.findViewById(R.id.line8);
		line9 = (TextView)line1.findViewById(R.id.line9);
		rl_9 = (RelativeLayout)line1.findViewById(R.id.rl_9);
		rl_10 = (LinearLayout)line1.findViewById(R.id.rl_10);
		rl_2=(RelativeLayout)line1.findViewById(R.id.rl_2);
		rl_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!SHSApplication.getInstance().isFastClick()) {
					// getBrandType's success path appends to brandlist without clearing it.
					// Clearing here keeps a second opening of the popup from listing each brand
					// twice.
					brandlist.clear();
					getBrandType();
				}
			}
		});
		RelativeLayout rl_3=(RelativeLayout)line1.findViewById(R.id.rl_3);
		rl_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!SHSApplication.getInstance().isFastClick()) {
					// getDateType appends to both collections, so they are emptied first to avoid
					// duplicate years in the popup.
					list_year_id.clear();
					map_year.clear();
					getDateType();
				}
			}
		});
		RelativeLayout rl_5=(RelativeLayout)line1.findViewById(R.id.rl_5);
		rl_5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!SHSApplication.getInstance().isFastClick()) {
					// The same applies to the location id list and map filled by getParentType.
					list_place_id.clear();
					map_place.clear();
					getParentType();
				}
			}
		});
		et_4.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable tv_xh){
       			// getAssessType reads the hours straight from et_4's text at call time. Type 1
       			// also clears Prices1, so the form cannot be submitted until the reply for the new
       			// hours arrives.
       			getAssessType(tv_2, tv_3,tv_5,et_4,ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1,yuan1+"",chui1+"",rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
        	}
       		
       		@Override
       		public void beforeTextChanged(CharSequence tv_xh, int arg1, int arg2,
       				int arg3) {
       			
       		}
       		@Override
       		public void onTextChanged(CharSequence tv_xh, int arg1, int arg2,
       				int arg3) {
       			
       		}});
		ImageView iv_chui_no = (ImageView)line1.findViewById(R.id.iv_chui_no);
		final ImageView iv_chui_yes = (ImageView)line1.findViewById(R.id.iv_chui_yes);
		final ImageView iv_yuan_no = (ImageView)line1.findViewById(R.id.iv_yuan_no);
		final ImageView iv_yuan_yes = (ImageView)line1.findViewById(R.id.iv_yuan_yes);
		final TextView tv_chui_no = (TextView)line1.findViewById(R.id.tv_chui_no);
		final TextView tv_chui_yes = (TextView)line1.findViewById(R.id.tv_chui_yes);
		final TextView tv_yuan_no = (TextView)line1.findViewById(R.id.tv_yuan_no);
		final TextView tv_yuan_yes = (TextView)line1.findViewById(R.id.tv_yuan_yes);
		RelativeLayout rl_chui_no = (RelativeLayout)line1.findViewById(R.id.rl_chui_no);
		rl_chui_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The assessment only reruns when the choice really changes; tapping the row that
				// is already selected does nothing. Both labels get the same colour, so only the
				// two icons show which row is selected.
				if(chui1!=1){
					chui1=1;
					tv_chui_no.setTextColor(getActivity().getResources().getColor(R.color.middlezi));
					tv_chui_yes.setTextColor(getActivity().getResources().getColor(R.color.middlezi));
					iv_chui_no.setBackgroundResource(R.drawable.pgyes);
					iv_chui_yes.setBackgroundResource(R.drawable.pgno);
					getAssessType(tv_2, tv_3,tv_5,et_4,ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1,yuan1+"",chui1+"",rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
				}
			}
		});
		RelativeLayout rl_chui_yes = (RelativeLayout)line1.findViewById(R.id.rl_chui_yes);
		rl_chui_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The same toggle logic with the value 2, which getAssessType sends as "1".
				if(chui1!=2){
					chui1=2;
					tv_chui_no.setTextColor(getActivity().getResources().getColor(R.color.middlezi));
					tv_chui_yes.setTextColor(getActivity().getResources().getColor(R.color.middlezi));
					iv_chui_no.setBackgroundResource(R.drawable.pgno);
					iv_chui_yes.setBackgroundResource(R.drawable.pgyes);
					getAssessType(tv_2, tv_3,tv_5,et_4,ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1,yuan1+"",chui1+"",rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
				}
			}
		});
		RelativeLayout rl_yuan_no = (RelativeLayout)line1.findViewById(R.id.rl_yuan_no);
		rl_yuan_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The yuan flag mirrors the chui flag: 1 selects the "no" row.
				if(yuan1!=1){
					yuan1=1;
					tv_yuan_no.setTextColor(getActivity().getResources().getColor(R.color.middlezi));
					tv_yuan_yes.setTextColor(getActivity().getResources().getColor(R.color.middlezi));
					iv_yuan_no.setBackgroundResource(R.drawable.pgyes);
					iv_yuan_yes.setBackgroundResource(R.drawable.pgno);
					getAssessType(tv_2, tv_3,tv_5,et_4,ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1,yuan1+"",chui1+"",rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
				}
			}
		});
		RelativeLayout rl_yuan_yes = (RelativeLayout)line1.findViewById(R.id.rl_yuan_yes);
		rl_yuan_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Selecting yes sets 2 and reruns the assessment with the new flag.
				if(yuan1!=2){
					yuan1=2;
					tv_yuan_no.setTextColor(getActivity().getResources().getColor(R.color.middlezi));
					tv_yuan_yes.setTextColor(getActivity().getResources().getColor(R.color.middlezi));
					iv_yuan_no.setBackgroundResource(R.drawable.pgno);
					iv_yuan_yes.setBackgroundResource(R.drawable.pgyes);
					getAssessType(tv_2, tv_3,tv_5,et_4,ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1,yuan1+"",chui1+"",rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
				}
			}
		});
		// The row is added only after all of its listeners are attached.
		linearLayout.addView(line1);
		
		basicbutton = (Button) view.findViewById(R.id.basicbutton);
		// 提交
		basicbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!SHSApplication.getInstance().isFastClick()) {
					// addNew does all validation. A failure shows a toast or alert and returns
					// without leaving this fragment.
					addNew();// 新添加的设备信息
				}
			}
		});
		// The receiver is registered on the activity here and must be unregistered in
		// onDestroyView. Otherwise the activity keeps a reference to this fragment's views after
		// they are gone.
		IntentFilter filter = new IntentFilter();
		filter.addAction("waji");
		getActivity().registerReceiver(broadcastReceiver, filter);
		return view;
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroyView();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
	/**
	 * 广播更新数据
	 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Refills the publisher from the account, clears the seller and equipment fields and
			// hides the estimate rows. The selected ids and hours keep their values; clearing et_4
			// reruns getAssessType, which clears Prices1.
			String comOrPer = SHSApplication.getInstance().getComOrPerson();
			if ("0".equals(comOrPer)) {
				contacts.setText(SHSApplication.getInstance().getName().trim());
				contactTel.setText(SHSApplication.getInstance().getTelLog().trim());
			} else if ("1".equals(comOrPer)) {
				contacts.setText(SHSApplication.getInstance().getBusContactPer().trim());
				contactTel.setText(SHSApplication.getInstance().getBusContactTel().trim());
			}
			contacts1.setText("");//设备所有人
			contactTel1.setText("");//设备所有人电话
			tv_2.setText("");//品牌型号
			tv_3.setText("");//出厂年份
			tv_5.setText("");//设备所在地
			et_4.setText("");//小时数
			tv_sc.setText("");//市场价参考
			tv_jy.setText("");//建议挂牌
			et_xl.setText("");//序列号
			et_yj.setText("");//要价
			// These rows stay hidden until the next successful assessment makes them visible
			// again.
			line8.setVisibility(View.GONE);
			line9.setVisibility(View.GONE);
			rl_9.setVisibility(View.GONE);
			rl_10.setVisibility(View.GONE);
		}

	};
	//底部弹出窗口选择品牌类型
    public class SelectPicPopupWindow extends PopupWindow 
    {
    	private Button btn_cancel;
    	private View mMenuView;
    	private SortAdapter adapter;
    	private ListView sortListView;
    	private SideBar sideBar;
    	private TextView dialog;
    	/**
    	 * The list starts empty and is replaced wholesale by setList. The adapter always shows one
    	 * extra header row in front of it.
    	 */
    	private List<PersonDto> list = new ArrayList<PersonDto>();
    	private Context context;
    	private String proTypeId;
    	
    	public List<PersonDto> getList() {
    		return list;
    	}

    	public void setList(List<PersonDto> list) {
    		// The reference itself is stored, not a copy. When getBrandType passes brandlist,
    		// later clear() and add() calls on brandlist change what this adapter shows.
    		this.list = list;
    		adapter.notifyDataSetChanged();
    	}

	    public SelectPicPopupWindow(Activity context,OnClickListener itemsOnClick, String proTypeId) 
	    {
	        super(context);
	        this.context = context;
	        // The constructor builds the content view, wires the cancel button, side bar and
	        // adapter, then sets the popup to full width and wrapped height with a translucent
	        // background and bottom animation. The itemsOnClick argument is not stored.
	        mMenuView = 
	        (
	        		(LayoutInflater)context.getSystemService(
	        				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_popwindow, null);
	        this.proTypeId=proTypeId;
	        btn_cancel = (Button) mMenuView.findViewById(R.id.button1);
	        btn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					dismiss();
				}
			});
	        sortListView = (ListView) mMenuView.findViewById(R.id.listView);
			sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
			dialog = (TextView) mMenuView.findViewById(R.id.dialog);
			sideBar.setTextView(dialog);
			
			//设置右侧触摸监听
			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetterChanged(String s) {
					//该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					if(position != -1){
						sortListView.setSelection(position + 1);
					}else{
						sortListView.setSelection(0);
					}
				}
			});
			// This placeholder listener is replaced through setOnItemClickListener each time
			// getBrandType loads the list.
			sortListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				}
			});
			adapter = new SortAdapter();
			sortListView.setAdapter(adapter);
	        //设置SelectPicPopupWindow的View  
	        this.setContentView(mMenuView);  
	        //设置SelectPicPopupWindow弹出窗体的宽  
	        this.setWidth(LayoutParams.FILL_PARENT);  
	        //设置SelectPicPopupWindow弹出窗体的高  
	        this.setHeight(LayoutParams.WRAP_CONTENT);  
	        // Focusable lets the popup take key and touch focus, so it can be dismissed by the
	        // back key and touches outside it.
	        this.setFocusable(true);  
	        //设置SelectPicPopupWindow弹出窗体动画效果  
	        this.setAnimationStyle(R.style.AnimBottom);  
	        //实例化一个ColorDrawable颜色为半透明  
	        ColorDrawable dw = new ColorDrawable(0xb0000000);  
	        //设置SelectPicPopupWindow弹出窗体的背景  
	        this.setBackgroundDrawable(dw);  
	        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框  
	        mMenuView.setOnTouchListener(new OnTouchListener() {  
	            @Override
				public boolean onTouch(View v, MotionEvent event) {
	              
	            // A touch that ends above the top edge of pop_layout, which is the dimmed area,
	            // dismisses the popup. Returning true consumes every touch on the root view,
	            // including those that do not dismiss.
	            int height = mMenuView.findViewById(R.id.pop_layout).getTop();  
	            int y=(int) event.getY();  
	            if(event.getAction()==MotionEvent.ACTION_UP){  
	            	if(y<height){  
	                	dismiss();  
	                }  
	            } 
	            return true;  
	        }});
    }
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
    	// The listener applies to every row, including row 0. Callers must skip position 0 and
    	// subtract one to index the list.
    	sortListView.setOnItemClickListener(listener);
    }
    /**
     * Two view types are used. Row 0 is the popular-brands grid (TYPE_1), and rows from 1 on are
     * the list entries (TYPE_2), shifted by one.
     */
    public class SortAdapter extends BaseAdapter implements SectionIndexer{
    	LayoutInflater inflater;
    	final int TYPE_1 = 0;
    	final int TYPE_2 = 1;
    	
    	@Override
    	public int getCount() {
    		// An empty list still yields one row, the header.
    		return list.size()+1;
    	}
    	
    	@Override
    	public Object getItem(int position) {
    		return list.get(position);
    	}
    	
    	@Override
    	public long getItemId(int position) {
    		return 0;
    	}
    	
    	@Override
    	public int getItemViewType(int position) {
    		// getView and getViewTypeCount depend on this split. The framework only recycles a
    		// view into a row of the same type, so the tag cast below matches.
    		return position==0?TYPE_1:TYPE_2;
    	}
    	
    	@Override
    	public int getViewTypeCount() {
    		return 2;
    	}
    	
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		ViewHolder1 viewHolder1=null;
    		ViewHolder2 viewHolder2=null;
    		int type = getItemViewType(position);
    		// New views are inflated per type and their holders stored as tags. Recycled views
    		// give their holder back through getTag.
    		if (convertView == null) {
    			inflater = LayoutInflater.from(context);
    			if(type == TYPE_1){
    				convertView = inflater.inflate(R.layout.sort_item_two, parent, false);
    				viewHolder1 = new ViewHolder1();
    				viewHolder1.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
    				viewHolder1.title = (TextView) convertView.findViewById(R.id.title);
    				viewHolder1.title1 = (TextView) convertView.findViewById(R.id.title1);
    				viewHolder1.title2 = (TextView) convertView.findViewById(R.id.title2);
    				viewHolder1.title3 = (TextView) convertView.findViewById(R.id.title3);
    				viewHolder1.total = (TextView) convertView.findViewById(R.id.total);
    				viewHolder1.total1 = (TextView) convertView.findViewById(R.id.total1);
    				viewHolder1.total2 = (TextView) convertView.findViewById(R.id.total2);
    				viewHolder1.total3 = (TextView) convertView.findViewById(R.id.total3);
    				viewHolder1.botal = (TextView) convertView.findViewById(R.id.botal);
    				viewHolder1.botal1 = (TextView) convertView.findViewById(R.id.botal1);
    				viewHolder1.botal2 = (TextView) convertView.findViewById(R.id.botal2);
    				viewHolder1.botal3 = (TextView) convertView.findViewById(R.id.botal3);
    				//小松
    				viewHolder1.title.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Each of the twelve header cells passes a fixed brand id and name to
							// getModelByBrandId, with the same arguments a list row would use.
							// This skips the alphabetical list. The listeners are attached only
							// when the header view is first inflated.
							String brandName="小松";
							String brandId = "142";
							getModelByBrandId(brandId, brandName, rl_2, tv_2,menuZM1,tv_2,tv_3,tv_5,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
						}
					});
					//卡特彼勒
    				viewHolder1.title1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String brandName="卡特彼勒";
							String brandId = "124";
							getModelByBrandId(brandId, brandName, rl_2, tv_2,menuZM1,tv_2,tv_3,tv_5,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
						}
					});
					//神钢
    				viewHolder1.title2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String brandName="神钢";
							String brandId = "134";
							getModelByBrandId(brandId, brandName, rl_2, tv_2,menuZM1,tv_2,tv_3,tv_5,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
						}
					});
					//日立
    				viewHolder1.title3.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String brandName="日立";
							String brandId = "132";
							getModelByBrandId(brandId, brandName, rl_2, tv_2,menuZM1,tv_2,tv_3,tv_5,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
						}
					});
					//沃尔沃
    				viewHolder1.total.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String brandName="沃尔沃";
							String brandId = "15";
							getModelByBrandId(brandId, brandName, rl_2, tv_2,menuZM1,tv_2,tv_3,tv_5,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
						}
					});
					//斗山
    				viewHolder1.total1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String brandName="斗山";
							String brandId = "115";
							getModelByBrandId(brandId, brandName, rl_2, tv_2,menuZM1,tv_2,tv_3,tv_5,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
						}
					});
					//现代
    				viewHolder1.total2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String brandName="现代";
							String brandId = "144";
							getModelByBrandId(brandId, brandName, rl_2, tv_2,menuZM1,tv_2,tv_3,tv_5,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
						}
					});
					//住友
    				viewHolder1.total3.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String brandName="住友";
							String brandId = "148";
							getModelByBrandId(brandId, brandName, rl_2, tv_2,menuZM1,tv_2,tv_3,tv_5,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
						}
					});
					//加藤
    				viewHolder1.botal.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String brandName="加藤";
							String brandId = "121";
							getModelByBrandId(brandId, brandName, rl_2, tv_2,menuZM1,tv_2,tv_3,tv_5,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
						}
					});
					//三一重工
    				viewHolder1.botal1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String brandName="三一重工";
							String brandId = "137";
							getModelByBrandId(brandId, brandName, rl_2, tv_2,menuZM1,tv_2,tv_3,tv_5,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
						}
					});
					//柳工
    				viewHolder1.botal2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String brandName="柳工";
							String brandId = "128";
							getModelByBrandId(brandId, brandName, rl_2, tv_2,menuZM1,tv_2,tv_3,tv_5,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
						}
					});
					//久保田
    				viewHolder1.botal3.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String brandName="久保田";
							String brandId = "118";
							getModelByBrandId(brandId, brandName, rl_2, tv_2,menuZM1,tv_2,tv_3,tv_5,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
						}
					});
    				convertView.setTag(viewHolder1);
    			}else {
    				convertView = inflater.inflate(R.layout.sort_item, parent, false);
    				viewHolder2 = new ViewHolder2();
    				viewHolder2.tvTitle = (TextView) convertView.findViewById(R.id.title);
    				viewHolder2.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
    				convertView.setTag(viewHolder2);
    			}
    		}else {
    			if(type == TYPE_1){
    				viewHolder1 = (ViewHolder1) convertView.getTag();
    			}else if(type == TYPE_2){
    				viewHolder2 = (ViewHolder2) convertView.getTag();
    			}
    		}
    		if(type == TYPE_1){
    			viewHolder1.tvLetter.setText("热门品牌");
    		}else {
    			// Entry rows read list index position - 1 because the header takes position 0.
    			final PersonDto mContent = list.get(position-1);
        		//根据position获取分类的首字母的Char ascii值
        		int section = getSectionForPosition(position-1);
        		
        		//如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        		viewHolder2.tvTitle.setText(mContent.getName());
        		// The letter heading shows only on the first entry of its section. Example: with
        		// sort letters A, A, B, the entry at index 1 finds its section first at 0, so its
        		// heading is hidden.
        		if(position-1 == getPositionForSection(section)){
        			viewHolder2.tvLetter.setVisibility(View.VISIBLE);
        			viewHolder2.tvLetter.setText(mContent.getSortLetters());
        		}else{
        			viewHolder2.tvLetter.setVisibility(View.GONE);
        		}
    		}
    		return convertView;
    	}
    	@Override
    	public Object[] getSections() {
    		// No section array is given. The side bar and getView use only the two lookups below.
    		return null;
    	}

    	@Override
    	public int getSectionForPosition(int position) {
    		// Returns the character code of the first sort letter, for example 66 for "B".
    		// getBrandType only ever stores an upper-case letter or "#".
    		return list.get(position).getSortLetters().charAt(0);
    	}

    	@Override
    	public int getPositionForSection(int section) {
    		// A linear scan that returns the first entry whose upper-cased sort letter equals the
    		// section code, or -1 if none does.
    		for (int i = 0; i < list.size(); i++) {
    			String sortStr = list.get(i).getSortLetters();
    			char firstChar = sortStr.toUpperCase().charAt(0);
    			if (firstChar == section) {
    				return i;
    			}
    		}
    		return -1;
    	}
    	
    	private String getAlpha(String str) {
    		String sortStr = str.trim().substring(0, 1).toUpperCase();
    		if (sortStr.matches("[A-Z]")) {
    			return sortStr;
    		} else {
    			return "#";
    		}
    	}
    	
    	final class ViewHolder1 {
    		TextView tvLetter,title,title1,title2,title3,total,total1,total2,total3,botal,botal1,botal2,botal3;
    	}
    	final class ViewHolder2 {
    		TextView tvLetter,tvTitle;
    	}
    }
    }
    /**
     * Only gps_value "0" has a target view; other values change nothing. Arrays.toString wraps the
     * list in brackets, and substring strips them. Example: ["a", "b"] gives "[a, b]" and then "a,
     * b"; an empty list gives "".
     */
    public void showValue(String gps_value,ArrayList<String> boxvallist,ArrayList<String> boxtextlist){
    	TextView textView=null;
    	if ("0".equals(gps_value)) {
    		textView=(TextView) line1.findViewById(R.id.brand0);
    	}
    	if(textView!=null){
    		textView.setText(Arrays.toString(boxtextlist.toArray()).substring(1,Arrays.toString(boxtextlist.toArray()).length()-1));
    		textView.setTag(Arrays.toString(boxvallist.toArray()).substring(1,Arrays.toString(boxvallist.toArray()).length()-1));
    	}
    }
    /**
     * 添加新的设备
     */
    private void addNew() {
    	// Checks run in order, and the first failure shows its message and returns. line1 is set
    	// in onCreateView, so this block runs whenever the view exists.
    	if (line1 != null) {
			TextView view = (TextView) line1.findViewById(R.id.tv_2);
			String pinpai = view.getText().toString().trim();
			if (TextUtils.isEmpty(pinpai)) {
				Toast.makeText(getActivity(), "请选择品牌型号！", Toast.LENGTH_SHORT).show();
				return;
			}
			view = (TextView) line1.findViewById(R.id.tv_3);
			pinpai = view.getText().toString().trim();
			if (TextUtils.isEmpty(pinpai)) {
				Toast.makeText(getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT).show();
				return;
			}
			view = (TextView) line1.findViewById(R.id.tv_5);
			pinpai = view.getText().toString().trim();
			if (TextUtils.isEmpty(pinpai)) {
				Toast.makeText(getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT).show();
				return;
			}
			EditText viewt = (EditText) line1.findViewById(R.id.et_4);
			// Hours1 is captured before the empty check, so it holds the current text even when
			// submission stops here.
			Hours1 =VdsAgent.trackEditTextSilent(viewt).toString().trim();
			if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(viewt).toString().trim())) {
				Toast.makeText(getActivity(), "请输入小时数！", Toast.LENGTH_SHORT).show();
				return;
			}
			xulie = VdsAgent.trackEditTextSilent(et_xl).toString().trim();
			if (TextUtils.isEmpty(xulie.trim())) {
				Toast.makeText(getActivity(), "请输入序列号！", Toast.LENGTH_SHORT).show();
				return;
			}
			// The length is counted after trimming. "1234" is refused, and "12345" passes.
			if(xulie.trim().length()<5){
				Toast.makeText(getActivity(), "请至少输入5位序列号", Toast.LENGTH_SHORT).show();
				return;
			}
			ChargePrices1 = VdsAgent.trackEditTextSilent(et_yj).toString().trim();
			if (TextUtils.isEmpty(ChargePrices1.trim())) {
				Toast.makeText(getActivity(), "请输入要价！", Toast.LENGTH_SHORT).show();
				return;
			}
			// The hours text is parsed again. 0 and values above 25000 are refused, and
			// the alert's button clears the field.
			if (StringUtil.parseCount(VdsAgent.trackEditTextSilent(viewt).toString())>25000||StringUtil.parseCount(VdsAgent.trackEditTextSilent(viewt).toString())==0) {
				Alert.onlyAlertDialog(getActivity(), "小时数应在1-25000之间！", new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						et_4.setText("");
					}
				},null);
				return;
			}
			// 评估结果尚未返回时 Prices1 仍为 null（每次重新评估时先清空）
			if (Prices1 == null || TextUtils.isEmpty(Prices1.trim())) {
				Toast.makeText(getActivity(), "没有得到评估结果，请重新输入！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only after every row check passes are the live selections copied into the fields the
			// intent reads.
			ProType=ProType1;
			ProductBrands = ProductBrands1;
			ProductModels = ProductModels1;
			OutYears = OutYears1;
			Provinces = Provinces1;
			Hours = Hours1;
			ChargePrices = ChargePrices1;
			chuis=chui1+"";
			yuans=yuan1+"";
			Prices=Prices1;
		}
    	// The contact checks run in order: each field must be non-empty, then both phones must
    	// pass checkMobile. Both phone failures show the same message.
    	if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(contacts).toString().trim())) {
			Toast.makeText(this.getActivity(), "设备发布人为空！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(contactTel).toString().trim())) {
			Toast.makeText(this.getActivity(), "发布人联系电话为空！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(contacts1).toString().trim())) {
			Toast.makeText(this.getActivity(), "卖家联系人为空！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(contactTel1).toString().trim())) {
			Toast.makeText(this.getActivity(), "卖家联系电话为空！", Toast.LENGTH_SHORT).show();
		} else if (!VerificationUtil.checkMobile(VdsAgent.trackEditTextSilent(contactTel).toString().trim())) {
			Toast.makeText(this.getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else if (!VerificationUtil.checkMobile(VdsAgent.trackEditTextSilent(contactTel1).toString().trim())) {
			Toast.makeText(this.getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else {
			// The seller contact goes as ContactPerson/ContactTel and the publisher as
			// Publisher/PublisherTel. The five type-specific extras are sent empty for this
			// machine type.
			Intent intent = new Intent(getActivity(), ImageActivity.class);
			intent.putExtra("ProductTypes",ProType);
			intent.putExtra("ProductBrands",ProductBrands);
			intent.putExtra("ProductModels",ProductModels);
			intent.putExtra("OutYears",OutYears);
			intent.putExtra("Provinces",Provinces);
			intent.putExtra("Hours",Hours);
			intent.putExtra("ContactPerson", VdsAgent.trackEditTextSilent(contacts1).toString());
			intent.putExtra("ContactTel", VdsAgent.trackEditTextSilent(contactTel1).toString());
			intent.putExtra("Publisher", VdsAgent.trackEditTextSilent(contacts).toString());
			intent.putExtra("PublisherTel", VdsAgent.trackEditTextSilent(contactTel).toString());
			intent.putExtra("CreateUser",SHSApplication.getInstance().getUserId_2());
			intent.putExtra("IsOriginals", yuans);
			intent.putExtra("IsHammers", chuis);
			intent.putExtra("ChargePrices",ChargePrices);
			intent.putExtra("Prices", Prices);
			intent.putExtra("xulie", xulie);
			
			intent.putExtra("bulldozerType", "");
			intent.putExtra("rollerDriveMode", "");
			intent.putExtra("rollerWalkWay", "");
			intent.putExtra("breakerMode", "");
			intent.putExtra("chassisType", "");
			startActivity(intent);
			AjaxParams params = new AjaxParams();
			params.put("ProductTypes",ProType);
			params.put("ProductBrands",ProductBrands);
			params.put("ProductModels",ProductModels);
			params.put("OutYears",OutYears);
			params.put("Provinces",Provinces);
			params.put("Hours",Hours);
			params.put("ContactPerson", VdsAgent.trackEditTextSilent(contacts).toString());
			params.put("ContactTel", VdsAgent.trackEditTextSilent(contactTel).toString());
			params.put("CreateUser",SHSApplication.getInstance().getUserId_2());
			params.put("IsOriginals", yuans);
			params.put("IsHammers", chuis);
			params.put("ChargePrices",ChargePrices);
			params.put("Prices", Prices);
			switch(addcount){
			case 0:
				params.put("SellerTypeId","");
				params.put("Cities","");
				break;
			case 1:
				params.put("SellerTypeId",","+"");
				params.put("Cities",","+"");
				break;
			case 2:
				params.put("SellerTypeId",","+","+"");
				params.put("Cities",","+","+"");
				break;
				default:
					break;
			}
		}
	    }
    //品牌
  	private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();
  	  /**
  	   * 获取品牌的id和名称
  	   */
  	  private void getBrandType(){
  			// Posting with a zero delay queues the request on the current thread's looper, so it
  			// starts after the click handler returns.
  			new Handler().postDelayed(new Runnable() {
					@Override
  				public void run() {
  					String url="https://www.market.example/api/Product/GetNewBrandByProType";
  					AjaxParams params=new AjaxParams();
  					params.put("proTypeId",ProType1);
  					FinalHttp fh=new FinalHttp();
  					fh.get(url, params,new AjaxCallBack<String>(){
  						public void onSuccess(String s) {
  							super.onSuccess(s);
  							// The reply can arrive after the fragment has been detached. Without
  							// an activity there is nothing to cache into or draw on.
  							if (getActivity() == null) return;
  							// The raw reply is stored under the key "27" so that onFailure can
  							// rebuild the list from it when the network fails.
  							SharedPrefsUtil.putValue(getActivity(), "27",s);
  							try{
  								JSONObject object=new JSONObject(s);
  								boolean flag=object.getBoolean("success");
  								if(flag){
  									JSONArray array=object.getJSONArray("data");
  									for(int j=0;j<array.length();j++){
  										PersonDto person = new PersonDto();
  										person.setName(array.getJSONObject(j).getString("Text"));
  										person.setId(array.getJSONObject(j).getString("Value"));
  										//汉字转换成拼音
  										String pinyin = characterParser.getSelling(array.getJSONObject(j).getString("Text"));
  										// The sort letter is the first pinyin character,
  										// upper-cased. A name whose pinyin starts with a letter
  										// gets that letter; anything else gets "#", which
  										// getPositionForSection can still match.
  										String sortString = pinyin.substring(0, 1).toUpperCase();
  										// 正则表达式，判断首字母是否是英文字母
  										if (sortString.matches("[A-Z]")) {
  											person.setSortLetters(sortString.toUpperCase());
  										} else {
  											person.setSortLetters("#");
  										}
  										// Entries are appended. Callers empty brandlist first; see
  										// the rl_2 listener.
  										brandlist.add(person);
  									}
  									// 根据a-z进行排序
  									Collections.sort(brandlist,pinyinComparator);
  								}
  							}catch(JSONException e){
                      		Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
  							}
  							// The popup is shown even when success is false or parsing failed
  							// part-way. In that case it lists whatever was added before the
  							// failure.
  							menuZM1.setList(brandlist);
  							//显示窗口
  							menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main),
  				                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//设置layout在PopupWindow中显示的位置
  							menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
										long arg3) {
									// Row 0 is the header grid, whose cells handle their own
									// clicks, so only list rows are handled here, at index arg2 -
									// 1.
									if(arg2!=0){
										String brandName=brandlist.get(arg2-1).getName();
										String brandId = brandlist.get(arg2-1).getId();
										Log.e("", "brandId--"+brandId);
										getModelByBrandId(brandId,brandName, rl_2, tv_2,menuZM1,tv_2,tv_3,tv_5,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
									}
								}
							});
  						}
  						public void onFailure(Throwable t, int errorNo, String strMsg) {
  							super.onFailure(t, errorNo, strMsg);
  							if (getActivity() == null) return;
  							// With no cached reply, a network failure shows nothing. With one, the
  							// list is cleared and rebuilt from the cache exactly as the success
  							// path builds it.
  							if(!StringUtil.isEmpty(SharedPrefsUtil.getValue(getActivity(), "27", ""))){
  								brandlist.clear();
  								String s=SharedPrefsUtil.getValue(getActivity(), "27","");
  								try{
  									JSONObject object=new JSONObject(s);
  									boolean flag=object.getBoolean("success");
  									if(flag){
  										JSONArray array=object.getJSONArray("data");
  										for(int j=0;j<array.length();j++){
  											PersonDto person = new PersonDto();
  											person.setName(array.getJSONObject(j).getString("Text"));
  											person.setId(array.getJSONObject(j).getString("Value"));
  											//汉字转换成拼音
  											String pinyin = characterParser.getSelling(array.getJSONObject(j).getString("Text"));
  											String sortString = pinyin.substring(0, 1).toUpperCase();
  											// 正则表达式，判断首字母是否是英文字母
  											if (sortString.matches("[A-Z]")) {
  												person.setSortLetters(sortString.toUpperCase());
  											} else {
  												person.setSortLetters("#");
  											}
  											brandlist.add(person);
  										}
  										// 根据a-z进行排序
  										Collections.sort(brandlist,pinyinComparator);
  									}
  								}catch(JSONException e){
                          		Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
  								}
  								menuZM1.setList(brandlist);
  								//显示窗口
  								menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main),
  					                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//设置layout在PopupWindow中显示的位置
  								menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  									@Override
  									public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
  											long arg3) {
  										if(arg2!=0){
  											String brandName=brandlist.get(arg2-1).getName();
  											String brandId = brandlist.get(arg2-1).getId();
  											Log.e("", "brandId--"+brandId);
  											getModelByBrandId(brandId, brandName, rl_2, tv_2,menuZM1,tv_2,tv_3,tv_5,et_4,rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
  										}
  									}
  								});
  							}
  						}
  					});
  				}
  			},0);
  		}
  	  /**
  	   * 获取品牌型号name和id
  	   */
  	  private void getModelByBrandId(final String brandId,final String branName,final RelativeLayout type,final TextView content,final SelectPicPopupWindow  selectPicPopupWindow
  			,final TextView tv1,final TextView tv2,final TextView tv3,final EditText et1,final RelativeLayout rl_9,final LinearLayout rl_10,
  			final TextView tv_sc,final TextView tv_jy,final TextView line8,final TextView line9,final int type1) {
  		// Unlike the other loaders this request is sent directly, without a Handler post.
  		String url="https://www.market.example/api/Product/GetNewModel";
  		AjaxParams params=new AjaxParams();
  		params.put("brandId",brandId);
  		FinalHttp fh=new FinalHttp();
  		fh.get(url,params,new AjaxCallBack<String>(){
  			public void onSuccess(String s) {
  				if (getActivity() == null) return;
  				// Model lists are cached per brand id, so a later failure for the same brand can
  				// reuse this reply.
  				SharedPrefsUtil.putValue(getActivity(), brandId,s);
  				try{
  					JSONObject object=new JSONObject(s);
  					boolean flag=object.getBoolean("success");
  					if(flag){
  						JSONArray modelJson=object.getJSONArray("data");
  						Map<String, String> list_model_id = new HashMap<String, String>();
  						ArrayList<String> list_model = new ArrayList<String>();
  						// Model ids keep the server's order in list_model, and list_model_id maps
  						// each id to its display text. Both go to MyPopupWindowTwo.
  						for (int j = 0; j < modelJson.length(); j++) {
  							list_model.add(modelJson.getJSONObject(j).getString("Value"));
  							list_model_id.put(modelJson.getJSONObject(j).getString("Value"), modelJson.getJSONObject(j).getString("Text"));
  						}
  						// A new model popup is built for each brand pick, titled with the brand
  						// name.
  						final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(getActivity(), null,branName+"型号");
  						menuZM.setList(list_model);
  						menuZM.setItemList(list_model_id);
  						menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  							@Override
  							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
  								TextView textView = (TextView) arg1.findViewById(R.id.textView);
  								String model_name = textView.getText().toString();
  								if(type1==1){
  									// ProductModels1 is taken from the row's tag, not its text.
  									// Only type1 1 writes it, with its brand into ProductBrands1;
  									// other types leave brand and model unchanged.
  									ProductBrands1 = brandId;
  									ProductModels1 = textView.getTag().toString();
  								}
  								// The brand field shows the brand name followed directly by the
  								// model text.
  								content.setText(branName+model_name);
  								menuZM.dismiss();
  								// Both the model popup and the brand popup are closed, so one pick
  								// returns straight to the form.
  								selectPicPopupWindow.dismiss();
  								// The assessment reruns with the new model and the other current
  								// picks. For type1 1 this clears Prices1 until the reply comes.
  								getAssessType(tv1, tv2,tv3,et1,ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1,yuan1+"",chui1+"",rl_9,rl_10,tv_sc,tv_jy,line8	,line9,type1);
  								}
  						});
  						//显示窗口
  						menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
  	                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//设置layout在PopupWindow中显示的位置
  					}
  				}catch(JSONException e){
  				}
  			}
  			@Override
  			public void onFailure(Throwable t, int errorNo, String strMsg) {
  				super.onFailure(t, errorNo, strMsg);
  				if (getActivity() == null) return;
  				// Like getBrandType, the fallback runs only when this brand's reply was cached
  				// earlier.
  				if(!StringUtil.isEmpty(SharedPrefsUtil.getValue(getActivity(), brandId, ""))){
  					String s=SharedPrefsUtil.getValue(getActivity(), brandId,"");
  					try{
  						JSONObject object=new JSONObject(s);
  						boolean flag=object.getBoolean("success");
  						if(flag){
  							JSONArray modelJson=object.getJSONArray("data");
  							Map<String, String> list_model_id = new HashMap<String, String>();
  							ArrayList<String> list_model = new ArrayList<String>();
  							for (int j = 0; j < modelJson.length(); j++) {
  								list_model.add(modelJson.getJSONObject(j).getString("Value"));
  								list_model_id.put(modelJson.getJSONObject(j).getString("Value"), modelJson.getJSONObject(j).getString("Text"));
  							}
  							final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(getActivity(), null,branName+"型号");
  							menuZM.setList(list_model);
  							menuZM.setItemList(list_model_id);
  							menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  								@Override
  								public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
  									TextView textView = (TextView) arg1.findViewById(R.id.textView);
  									String model_name = textView.getText().toString();
  									if(type1==1){
  										ProductBrands1 = brandId;
  										ProductModels1 = textView.getTag().toString();
  									}
  									
  									content.setText(branName+model_name);
  									menuZM.dismiss();
  									selectPicPopupWindow.dismiss();
  									getAssessType(tv1, tv2,tv3,et1,ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1,yuan1+"",chui1+"",rl_9,rl_10,tv_sc,tv_jy,line8,line9,type1);
  											}
  							});
  							//显示窗口
  							menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
  		                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//设置layout在PopupWindow中显示的位置
  						}
  					}catch(JSONException e){
  					}
  				}
  			}
  		});
  	}
      /**
       * 获取出厂年份name和id
       */
    private List<String> list_year_id = new ArrayList<String>();
	private Map<String, String> map_year = new HashMap<String, String>();
    private void getDateType() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				String url = "https://www.market.example/api/Assess/GetDateListByType";
				AjaxParams params = new AjaxParams();
				// Years are requested for the same machine type id as the brand list.
				params.put("typeid", ProType1);
				FinalHttp fh = new FinalHttp();
				fh.get(url, params, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						if (getActivity() == null) return;
						try {
							JSONObject object = new JSONObject(s);
							boolean flag = object.getBoolean("success");
							if (flag) {
								JSONArray array = object.getJSONArray("data");
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.getJSONObject(i);
									// Ids are appended, so the caller clears the list and map
									// first.
									list_year_id.add(obj.getString("Value"));
									map_year.put(obj.getString("Value"), obj.getString("Text"));
								}
								// menuZM is a shared field, also reassigned by getParentType. Each
								// listener refers to the popup stored in the field when the click
								// happens.
								menuZM = new MyPopupWindow(getActivity(), null,
										"出厂年份");
								menuZM.setList(list_year_id);
								menuZM.setItemList(map_year);
								menuZM
										.setOnItemClickListener(new OnItemClickListener() {
											@Override
											public void onItemClick(AdapterView<?> arg0,
													View arg1, int arg2, long arg3) {
												TextView textView = (TextView) arg1
														.findViewById(R.id.textView);
												String year_name = textView.getText().toString();
                                                // OutYears1 takes the visible text of the row, not
                                                // its tag. Locations, by contrast, store the tag.
                                                OutYears1=textView.getText().toString();
												tv_3.setText(year_name);
												menuZM.dismiss();
												getAssessType(tv_2, tv_3,tv_5,et_4,ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1,yuan1+"",chui1+"",rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
											}
										});
								// 显示窗口
								menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
										Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 设置layout在PopupWindow中显示的位置
							} else {
								// A reply with success false gets a toast and no popup.
								Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (getActivity() == null) return;
						Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();

					}
				});
			}
		}, 0);
	}

    /**
     * 获取设备所在地（父级）name和id
     */
    private List<String> list_place_id = new ArrayList<String>();
	private Map<String, String> map_place = new HashMap<String, String>();
    private void getParentType() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				String url = "https://www.market.example/api/Pcc/GetAreaListByParentId";
				AjaxParams params = new AjaxParams();
				// A parent id of "0" asks for the top-level areas only. No second-level pick
				// follows in this fragment.
				params.put("parentId", "0");
				FinalHttp fh = new FinalHttp();
				fh.get(url, params, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						if (getActivity() == null) return;
						try {
							JSONObject object = new JSONObject(s);
							boolean flag = object.getBoolean("success");

							if (flag) {
								JSONArray array = object.getJSONArray("data");
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.getJSONObject(i);
									// Areas come keyed by codeid with cityname as the display
									// text.
									list_place_id.add(obj.getString("codeid"));
									map_place.put(obj.getString("codeid"),
											obj.getString("cityname"));
								}
								menuZM = new MyPopupWindow(getActivity(), null,
										"设备所在地");
								menuZM.setList(list_place_id);
								menuZM.setItemList(map_place);
								menuZM
										.setOnItemClickListener(new OnItemClickListener() {
											@Override
											public void onItemClick(AdapterView<?> arg0,
													View arg1, int arg2, long arg3) {
												TextView textView = (TextView) arg1
														.findViewById(R.id.textView);
												String place_name = textView.getText()
														.toString();
												// Provinces1 stores the row's tag. The assessment
												// sends it as Provinceid.
												Provinces1=textView.getTag().toString();
												tv_5.setText(place_name);
												menuZM.dismiss();
												getAssessType(tv_2, tv_3,tv_5,et_4,ProductBrands1, ProductModels1, OutYears1, Provinces1, Hours1,yuan1+"",chui1+"",rl_9,rl_10,tv_sc,tv_jy,line8,line9,1);
											}
										});
								// 显示窗口
								menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
										Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 设置layout在PopupWindow中显示的位置
							} else {
								Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (getActivity() == null) return;
						Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}, 0);
	}
	/**
	 * 获取评估结果
	 */
	public void getAssessType(final TextView tv1, final TextView tv2,final TextView tv3,final EditText et1,
			String brandId, String modelId, String year, String proId,
			String hour,String isOriginal,String isHammer,final  RelativeLayout rl_9, final LinearLayout rl_10,
			final TextView tv_sc,final TextView tv_jy,final TextView line8,final TextView line9,final int type){
			// The counter is incremented before the early returns. Even a call that stops for
			// missing input makes every reply still in flight stale.
			final int seq = ++assessSeq;
			if(type==1){
				// Type 1 clears Prices1 at the start of each call. addNew then refuses submission
				// until a reply for the current inputs sets it again.
				Prices1 = null;
			}
			// The brand, year, location and hours fields must all be non-empty; otherwise no
			// request is made and the price rows stay as they are.
			if(TextUtils.isEmpty(tv1.getText().toString().trim())){
				return;
			}
			if(TextUtils.isEmpty(tv2.getText().toString().trim())){
				return;
			}
			if(TextUtils.isEmpty(tv3.getText().toString().trim())){
				return;
			}
			if(TextUtils.isEmpty(VdsAgent.trackEditTextSilent(et1).toString().trim())){
				return;
			}
			// The hours text is parsed. Only values above 25000 are refused here; 0
			// passes, while addNew refuses 0.
			if (StringUtil.parseCount(VdsAgent.trackEditTextSilent(et1).toString())>25000) {
				Alert.onlyAlertDialog(getActivity(), "小时数应在0-25000之间！", new OnClickListener() {
					@Override
					public void onClick(View v) {
						et1.setText("");
					}
				},null);
				return;
			}
			
			// The screen's flag values 1 and 2 become "0" and "1". Any other value is sent
			// unchanged.
			if(isOriginal.equals("1")){
				isOriginal="0";
			}else if(isOriginal.equals("2")){
				isOriginal="1";
			}
			if(isHammer.equals("1")){
				isHammer="0";
			}else if(isHammer.equals("2")){
				isHammer="1";
			}
			String url = "https://www.market.example/api/Assess/GetAssResult";
			AjaxParams params = new AjaxParams();
			// These fixed values and the empty type-specific fields are sent with every
			// assessment.
			params.put("id", "1");
			params.put("Typeid", ProType1);
			params.put("Brandid", brandId);// 品牌Id
			params.put("Modelid", modelId);// 型号Id
			params.put("Provinceid", proId);// 所在地区
			params.put("Hours", VdsAgent.trackEditTextSilent(et1).toString());// 小时
			params.put("Year", year);// 年份
			params.put("Isoriginal", isHammer);// 是否原装
			params.put("Ishammer", isOriginal);// 是否锤辆
			params.put("Asstype","2");
			params.put("DrivingMode", "");
			params.put("WalkingWay",  "");
			params.put("TerrainType", "");
			params.put("PscType",  "");
			FinalHttp fh = new FinalHttp();
			// The request is sent as a POST, while the other lookups use GET.
			fh.post(url, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					if (getActivity() == null) return;
					// A reply whose sequence number is no longer current is ignored, so only the
					// latest request changes the screen.
					if (seq != assessSeq) return;
					try {
						JSONObject object = new JSONObject(t);
						boolean flag = object.getBoolean("success");
						if(flag){
							// A successful reply shows the price rows and the divider lines that
							// the broadcast reset hides.
							if(rl_9.getVisibility()==View.GONE){
								rl_9.setVisibility(View.VISIBLE);
							}
							if(rl_10.getVisibility()==View.GONE){
								rl_10.setVisibility(View.VISIBLE);
							}
							if(line8.getVisibility()==View.GONE){
								line8.setVisibility(View.VISIBLE);
							}
							if(line9.getVisibility()==View.GONE){
								line9.setVisibility(View.VISIBLE);
							}
							JSONObject data=object.getJSONObject("data");
							tv_sc.setText(data.getString("Price"));//市场参考价
							// The type decides which price field is set. Every call in this
							// fragment passes 1, so Prices1 is the one addNew checks.
							switch (type) {
								case 1:
									Prices1=data.getString("Price")+"";
									getUpPrice(Prices1,tv_jy);
									break;
								case 2:
									Prices2=data.getString("Price")+"";
									getUpPrice(Prices2,tv_jy);
									break;
								case 3:
									Prices3=data.getString("Price")+"";
                                    getUpPrice(Prices3,tv_jy);
									break;
								default:
									break;
							}
						}else{
							Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						// The network loading indicator is cancelled on a parse error and on
						// failure.
						SHSApplication.getInstance().cancelNetLoading();
						Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// This runs before the activity check, so the indicator is cleared even after
					// the fragment is detached.
					SHSApplication.getInstance().cancelNetLoading();
					if (getActivity() == null) return;
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
				}
			});
	}

	/**
	 * 获取建议挂牌价格
	 */
	private void getUpPrice(final String price, final TextView tv_jy) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				String url = "https://www.market.example/api/Business/GetUpPrice";
				AjaxParams params = new AjaxParams();
				// The market price from the assessment is sent as is, and the reply's data string
				// is shown in tv_jy.
				params.put("price", price);
				FinalHttp fh = new FinalHttp();
				fh.get(url, params, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;
						try {
							JSONObject object = new JSONObject(t);
							boolean flag = object.getBoolean("success");
							if(flag){
								tv_jy.setText(object.getString("data"));
							}else{
								Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							SHSApplication.getInstance().cancelNetLoading();
							Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (getActivity() == null) return;
						Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}, 0);
	}
	//高精度浮点型算法，解决浮点型计算精度不准
	public static double add(double d1,double d2){
		// The values pass through Double.toString, so the BigDecimal sum uses the short decimal
		// form. Example: 0.1 + 0.2 gives exactly 0.3, where plain double addition gives
		// 0.30000000000000004.
		BigDecimal b1 = new BigDecimal(Double.toString(d1));
		BigDecimal b2 = new BigDecimal(Double.toString(d2));
		return b1.add(b2).doubleValue();
	}
	//"2.0" * "2.0"的精度计算
	private double mul(double d1,double d2){
		// Multiplication works the same way. Example: 2.0 * 2.0 becomes 2.0 times 2.0 as decimals
		// and returns 4.0.
		BigDecimal b1 = new BigDecimal(Double.toString(d1));
		BigDecimal b2 = new BigDecimal(Double.toString(d2));
		return b1.multiply(b2).doubleValue();
	}
	private double sub(double d1,double d2){
		// Example: 0.3 - 0.1 returns 0.2, where plain double subtraction gives
		// 0.19999999999999998.
		BigDecimal b1 = new BigDecimal(Double.toString(d1));
		BigDecimal b2 = new BigDecimal(Double.toString(d2));
		return b1.subtract(b2).doubleValue();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each lifecycle override calls super first and then reports the event to VdsAgent.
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
