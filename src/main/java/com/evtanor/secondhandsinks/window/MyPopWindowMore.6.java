package com.evtanor.secondhandsinks.window;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.buy.BuyAllNewFragmentWaji;
import com.evtanor.secondhandsinks.wantbuy.BuyOtherFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Filter popup that lays out option checkboxes three per row under section titles and writes the
 * picked values into the caller's lists. titlelist, arrlist and maplist are parallel by position
 * and must be set before the list is shown.
 */
public class MyPopWindowMore {
		private List<Map<String,String>> maplist=new ArrayList<Map<String,String>>();
		private List<ArrayList<String>> arrlist=new ArrayList<ArrayList<String>>();
		private List<String> titlelist=new ArrayList<String>();
		private List<CheckBox> boxlist=new ArrayList<CheckBox>();
		private ArrayList<String> boxvallist=new ArrayList<String>();
		private ArrayList<String> brandlistval=new ArrayList<String>();
		private ArrayList<String> tonlistval=new ArrayList<String>();
		private ArrayList<String> yearlistval=new ArrayList<String>();
		private ArrayList<String> pricelistval=new ArrayList<String>();
		private ArrayList<String> provincelistval=new ArrayList<String>();
		private ArrayList<String> hourlistval=new ArrayList<String>();
		private ArrayList<String> walklistval=new ArrayList<String>();
		private ArrayList<String> otherlistval=new ArrayList<String>();
	    private Context context;
	    private PopupWindow popupWindow;
	    private ListView listView;
	    private TextView reset,submit;
	    private BuyAllNewFragmentWaji allNewFragment;
	    private BuyOtherFragment buyOtherFragment;

	    /**
	     * The seven value lists are stored by reference, not copied, so every check, uncheck and
	     * reset changes the caller's lists directly.
	     */
	    public MyPopWindowMore(
	    Context context, final ArrayList<String> tonlistval, final ArrayList<String> yearlistval, final ArrayList<String> pricelistval, final ArrayList<String> provincelistval, final ArrayList<String> hourlistval, final ArrayList<String> walklistval, final ArrayList<String> otherlistval, final BuyOtherFragment buyOtherFragment,TextView tv) {

	    	this.context=context;
	    	this.tonlistval=tonlistval;
	    	this.yearlistval=yearlistval;
	    	this.pricelistval=pricelistval;
	    	this.provincelistval = provincelistval;
	    	this.hourlistval = hourlistval;
	    	this.walklistval=walklistval;
	    	this.otherlistval=otherlistval;
	    	this.buyOtherFragment=buyOtherFragment;
	        View view = LayoutInflater.from(context).inflate(R.layout.my_popwindow, null);

	        listView = (ListView) view.findViewById(R.id.listView);
			final PopAdapter10 adapter=new PopAdapter10();
	        listView.setAdapter(adapter);//调用主适配器，在主适配器里面设置所有的东西
	        listView.setFocusableInTouchMode(true);
	        listView.setFocusable(true);
	        reset=(TextView)view.findViewById(R.id.reset);
	        submit=(TextView)view.findViewById(R.id.submit);
	        reset.setOnClickListener(new View.OnClickListener(){

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Unchecking fires each box's listener, which removes its value. The unchecked
					// branches never touch boxlist, so iterating it here stays valid.
					for(int i=0;i<boxlist.size();i++){
						boxlist.get(i).setChecked(false);
					}
					// The lists are cleared after the uncheck loop, so values whose boxes were
					// never tracked in boxlist are dropped as well.
					boxlist.clear();
					tonlistval.clear();
					provincelistval.clear();
					yearlistval.clear();
					hourlistval.clear();
					pricelistval.clear();
					walklistval.clear();
					otherlistval.clear();
					// Redrawing rebuilds every row from the now-empty lists, so no box comes back
					// checked.
					adapter.notifyDataSetChanged();

				}
	        	
	        });
	        submit.setOnClickListener(new View.OnClickListener(){

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// The current lists go to the fragment before dismiss(), and dismiss() then
					// also runs the onDismiss color reset.
					buyOtherFragment.showSearch(tonlistval,provincelistval,yearlistval,hourlistval,pricelistval, walklistval,otherlistval);
					dismiss();

				}
	        	
	        });
	        WindowManager wm = buyOtherFragment.getActivity().getWindowManager();
	        wm.getDefaultDisplay().getWidth();
	        int height = wm.getDefaultDisplay().getHeight();
	        // Height is four fifths of the screen minus 1 plus 20 pixels, for example 1920 * 4 / 5
	        // - 1 + 20 = 1555.
	        popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,height*4/5-1+20);
	        // A background drawable lets outside touches and the back key dismiss a PopupWindow on
	        // older platform versions.
	        popupWindow.setBackgroundDrawable(new BitmapDrawable());

	        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

	            @Override
	            public void onDismiss() {
	                // Whenever the popup closes, the trigger label goes back to its normal text
	                // color.
	                tv.setTextColor(context.getResources().getColor(R.color.middlezi));

	            }
	        });

	    }

	    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
	        listView.setOnItemClickListener(listener);
	    }

	    /**
	     * Shows the popup under the given view, offset 10 px right and down by the popmenu_yoff
	     * dimension.
	     */
	    public void showAsDropDown(View parent) {
	    	
	    	PopupWindow popupWindow1=this.popupWindow;
	        int yPos = context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff);

	        if(!(popupWindow1 instanceof PopupWindow)){
	        	popupWindow1.showAsDropDown(parent, 10, yPos);
	        } else{
	        	// This branch runs whenever the window is non-null, so the show passes through
	        	// VdsAgent.
	        	VdsAgent.showAsDropDown((PopupWindow) popupWindow1, parent, 10, yPos);
	        }
	        
	        // Focus and outside touch are set after showing, so update() is needed for them to
	        // take effect on the visible window.
	        popupWindow.setFocusable(true);
	        popupWindow.setOutsideTouchable(true);
	        popupWindow.update();
	        
	    }
	    

	    /**
	     * Shows the popup centered at the bottom of the layout. Here focus is set before showing
	     * and outside touches are not enabled.
	     */
	    public void showAtLocation(RelativeLayout rl) {
	        
	        popupWindow.setFocusable(true);
	        popupWindow.setOutsideTouchable(false);
	    	PopupWindow popupWindow1=this.popupWindow;

	        if(!(popupWindow1 instanceof PopupWindow)){
	        	popupWindow1.showAtLocation(rl, Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM, 0, 0);
	        } else{
	        	VdsAgent.showAtLocation((PopupWindow) popupWindow1, rl, Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM, 0, 0);
	        }

	    }
	    public void dismiss(){
	    	popupWindow.dismiss();
	    }
	    public List<String> getTitlelist() {
			return titlelist;
		}
		public void setTitlelist(List<String> titlelist) {
			this.titlelist = titlelist;
		}

		public List<Map<String, String>> getMaplist() {
			return maplist;
		}
		public void setMaplist(List<Map<String, String>> maplist) {
			this.maplist = maplist;
		}

		public List<ArrayList<String>> getArrlist() {
			return arrlist;
		}
		public void setArrlist(List<ArrayList<String>> arrlist) {
			this.arrlist = arrlist;
		}
		    
		
			public BuyAllNewFragmentWaji getAllNewFragment() {
			return allNewFragment;
		}

		public void setAllNewFragment(BuyAllNewFragmentWaji allNewFragment) {
			this.allNewFragment = allNewFragment;
		}

			/**
			 * Each item is one titled section whose option keys come from arrlist at the same
			 * position and whose labels come from maplist.
			 */
			private final class PopAdapterZi extends BaseAdapter{

		        @Override
		        public int getCount() {
		            return titlelist.size();
		        }

		        @Override
		        public Object getItem(int position) {
		            return null;
		        }

		        @Override
		        public long getItemId(int position) {
		            return position;
		        }

		        @Override
		        public View getView(int position, View convertView, ViewGroup parent) {
		            //每个listView用的模板,在LayoutInflater.from(context)设置的模板里面，记得要引入这个模板的布局文件
		        	
		             LayoutInflater layoutInflater = LayoutInflater.from(context);

		            // A fresh item view is inflated on every call and convertView is ignored, so
		            // every bind builds new checkboxes and listeners.
		            convertView = layoutInflater.inflate(R.layout.my_popwindow_item, null);
		            final ViewHolder holder=new ViewHolder();
		            convertView.setTag(holder);
		            holder.topbar_title=(TextView)convertView.findViewById(R.id.topbar_title);
		            holder.girdLine=(LinearLayout)convertView.findViewById(R.id.girdLine);
		            final String title=titlelist.get(position);//标题的值
		            holder.topbar_title.setText(title);
		            // If no title keyword matches, this empty list stays in use and no box starts
		            // checked.
		            boxvallist=new ArrayList<String>();
		            
		            // Titles are matched by substring and the first match wins, so a title holding
		            // two keywords goes to the earlier branch.
		            if(title.contains("常用品牌")){
		            	boxvallist=brandlistval;
		            }
		            else if(title.contains("底盘")){
		            	boxvallist=tonlistval;
		            }
		            else if(title.contains("使用年限")){
		            	boxvallist=yearlistval;
		            }
		            else if(title.contains("价格")){
		            	boxvallist=pricelistval;
		            }
		            else if(title.contains("公里数")){
		            	boxvallist=hourlistval;
		            }
		            else if(title.contains("省份")){
		            	boxvallist=provincelistval;
		            }
		            else if(title.contains("行走方式")){
		            	boxvallist=walklistval;
		            }
		            else if(title.contains("工况")){
		            	boxvallist=otherlistval;
		            }

		            // Each pass builds one row of up to three boxes. For example, 7 options give
		            // rows at i = 0, 3 and 6, and the last row hides its second and third boxes.
		            for(int i = 0; i <arrlist.get(position).size(); i+=3){
		            	LinearLayout linelayout;
		            	// This device model gets its own row layout. Both layouts must hold
		            	// checkbox, checkbox1 and checkbox2.
		            	if (SHSApplication.getInstance().MODEL.equals("SCH-N719")){
		            		linelayout=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.my_popwindow_line_1, null);
		            	} else {
		             		linelayout=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.my_popwindow_line, null);
		            	}
		            	// The row's tag carries the section title. The listeners read it back
		            	// through the box's parent to choose which list to update.
		            	linelayout.setTag(title);

		            	final CheckBox checkBox=(CheckBox)linelayout.findViewById(R.id.checkbox);

		            	// The visible label is looked up by option key in maplist, while the key
		            	// itself is kept as the box's tag and is the value stored in the lists.
		            	checkBox.setText(maplist.get(position).get(arrlist.get(position).get(i)));
		            	checkBox.setTag(arrlist.get(position).get(i));//checkbox的val
		            	// The box is checked before its listener is attached. Because of this,
		            	// restoring an earlier choice does not add the same value to the list a
		            	// second time.
		            	if (boxvallist.contains(arrlist.get(position).get(i))){//如果这个checkbox被选中
		            		checkBox.setChecked(true);
		            		boxlist.add(checkBox);
		            	}
		            	// Checking adds the box to boxlist so reset can uncheck it later. The
		            	// change is then routed to a value list by the row title.
		            	checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		            		@Override
		            		@Instrumented
		            		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		            			VdsAgent.onCheckedChanged(this, buttonView, isChecked);
		            			// The cast requires each checkbox to be a direct child of the row
		            			// LinearLayout.
		            			LinearLayout checkline=(LinearLayout)buttonView.getParent();
		            			String val=checkline.getTag().toString();
		            			if(isChecked==true){
		            				boxlist.add(checkBox);//如果点中，就把这个按钮添加到list中
		            				if(title.contains("常用品牌")){
		            					brandlistval.add(buttonView.getTag().toString());
		            					
		            				}
		            				else if(val.contains("底盘")){
		            					tonlistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("使用年限")){
		            					yearlistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("价格")){
		            					pricelistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("公里数")){
		            					hourlistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("省份")){
		            					provincelistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("行走方式")){
		            					walklistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("工况")){
		            					otherlistval.add(buttonView.getTag().toString());
		            				}
		            				
		            			}else{
		            				if(val.contains("常用品牌")){
		            					brandlistval.remove(buttonView.getTag().toString());
		            					
		            				}
		            				else if(val.contains("底盘")){
		            					tonlistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("使用年限")){
		            					yearlistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("价格")){
		            					pricelistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("公里数")){
		            					hourlistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("省份")){
		            					provincelistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("行走方式")){
		            					walklistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("工况")){
		            					otherlistval.remove(buttonView.getTag().toString());
		            				}

		            			}

		            		}
		            	});

		            	final CheckBox checkBox1=(CheckBox)linelayout.findViewById(R.id.checkbox1);
		            	// When i + 1 is past the last index, the row has only one option and the
		            	// middle box stays hidden with no listener.
		            	if(i+1>arrlist.get(position).size()-1){
		            		checkBox1.setVisibility(View.INVISIBLE);
		            	}else{
		            	checkBox1.setText(maplist.get(position).get(arrlist.get(position).get(i+1)));
		            	checkBox1.setTag(arrlist.get(position).get(i+1));//checkbox的val
		            	if (boxvallist.contains(arrlist.get(position).get(i+1))){//如果这个checkbox被选中
		            		checkBox1.setChecked(true);
		            		boxlist.add(checkBox1);
		            	}
		            	checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		            		@Override
		            		@Instrumented
		            		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		            			VdsAgent.onCheckedChanged(this, buttonView, isChecked);
		            			LinearLayout checkline=(LinearLayout)buttonView.getParent();
		            			String val=checkline.getTag().toString();
		            			if(isChecked==true){
		            				boxlist.add(checkBox);
		            				if(val.contains("常用品牌")){
		            					brandlistval.add(buttonView.getTag().toString());
		            					
		            				}
		            				else if(val.contains("底盘")){
		            					tonlistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("使用年限")){
		            					yearlistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("价格")){
		            					pricelistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("公里数")){
		            					hourlistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("省份")){
		            					provincelistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("行走方式")){
		            					walklistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("工况")){
		            					otherlistval.add(buttonView.getTag().toString());
		            				}
		            			}else{

		            				if(val.contains("底盘")){
		            					tonlistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("使用年限")){
		            					yearlistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("价格")){
		            					pricelistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("公里数")){
		            					hourlistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("省份")){
		            					provincelistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("行走方式")){
		            					walklistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("工况")){
		            					otherlistval.remove(buttonView.getTag().toString());
		            				}


		            			}

		            		}
		            	});
		            	}

		            	final CheckBox checkBox2=(CheckBox)linelayout.findViewById(R.id.checkbox2);
		            	// The third box is hidden when i + 2 is past the last index, meaning the
		            	// option count is not a multiple of three.
		            	if(i+2>arrlist.get(position).size()-1){
		            		checkBox2.setVisibility(View.INVISIBLE);
		            	}else{
		            	checkBox2.setText(maplist.get(position).get(arrlist.get(position).get(i+2)));
		            	checkBox2.setTag(arrlist.get(position).get(i+2));//checkbox的val
		            	if (boxvallist.contains(arrlist.get(position).get(i+2))){//如果这个checkbox被选中
		            		checkBox2.setChecked(true);
		            		boxlist.add(checkBox2);
		            	}
		            	checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		            		@Override
		            		@Instrumented
		            		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		            			VdsAgent.onCheckedChanged(this, buttonView, isChecked);

		            			LinearLayout checkline=(LinearLayout)buttonView.getParent();
		            			String val=checkline.getTag().toString();
		            			if(isChecked==true){
		            				boxlist.add(checkBox);
		            				if(val.contains("底盘")){
		            					tonlistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("使用年限")){
		            					yearlistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("价格")){
		            					pricelistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("公里数")){
		            					hourlistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("省份")){
		            					provincelistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("行走方式")){
		            					walklistval.add(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("工况")){
		            					otherlistval.add(buttonView.getTag().toString());
		            				}
		            			}else{

		            				if(val.contains("底盘")){
		            					tonlistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("使用年限")){
		            					yearlistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("价格")){
		            					pricelistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("公里数")){
		            					hourlistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("省份")){
		            					provincelistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("行走方式")){
		            					walklistval.remove(buttonView.getTag().toString());
		            				}
		            				else if(val.contains("工况")){
		            					otherlistval.remove(buttonView.getTag().toString());
		            				}
		            			}
		            		}
		            	});
		            	}
		            	// Rows are appended in option order beneath the section title.
		            	holder.girdLine.addView(linelayout);
		            }
		            return convertView;
		        }
		        private final class ViewHolder {

		            LinearLayout girdLine;
		            TextView topbar_title;

		        }
		    }

}
