package com.evtanor.secondhandsinks.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This holds the filter sections and the values the user has selected in each one, keyed by a
 * keyword in the section title.
 */
public class MyPopWindowMore {

    /**
     * One map per section, from option value to display label.
     */
    private List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
    
    /**
     * One list per section, holding the option values in the order they are shown.
     */
    private List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
    
    private List<String> titlelist = new ArrayList<String>();
    
    /**
     * Check boxes that are checked, either restored at build time or checked by the user.
     */
    private List<CheckBox> boxlist = new ArrayList<CheckBox>();
    
    /**
     * While a section is being built, this points at that section's selection list.
     */
    private ArrayList<String> boxvallist = new ArrayList<String>();

    
    /**
     * Selected values for each section. These lists are changed in place, so they keep their
     * contents across rebuilds of the section views.
     */
    private ArrayList<String> brandlistval = new ArrayList<String>();
    
    private ArrayList<String> tonlistval = new ArrayList<String>();
    
    private ArrayList<String> yearlistval = new ArrayList<String>();
    
    private ArrayList<String> pricelistval = new ArrayList<String>();
    
    private ArrayList<String> provincelistval = new ArrayList<String>();
    
    private ArrayList<String> hourlistval = new ArrayList<String>();
    
    private ArrayList<String> walklistval = new ArrayList<String>();
    
    private ArrayList<String> otherlistval = new ArrayList<String>();
    
    private Context context;

    /**
     * Builds one filter section per title, with its options laid out three check boxes per line,
     * and keeps the selected-value lists in step with the check boxes.
     */
    private final class PopAdapterTui extends BaseAdapter {

        @Override
        public int getCount() {
            // There is one list row per section title, so titlelist, arrlist and maplist must all
            // have at least this many entries.
            return titlelist.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed through the adapter. The row index is the only key.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call, and convertView is not used. The holder
            // stored below is never read back.
            View view= LayoutInflater.from(context).inflate(
                    R.layout.my_popwindow_item, null);

            final ViewHolder holder = new ViewHolder();
           
            view.setTag(holder);
            
            holder.topbar_title = (TextView) view.findViewById(R.id.topbar_title);
            
            holder.girdLine = (LinearLayout) view.findViewById(R.id.girdLine);
            
            final String title = titlelist.get(position);

            holder.topbar_title.setText(title);
            
            // If no keyword below matches the title, boxvallist stays this new empty list, so
            // nothing in that section starts checked and nothing is written back.
            boxvallist=new ArrayList<String>();
            
            // From here boxvallist refers to the live selection list for this section, not a copy.
            // Whatever the listeners add or remove in that list decides what is pre-checked the
            // next time the section is built. The branches run in this order, so a title
            // containing two keywords binds to the first one that matches.
            if(title.contains("常用品牌")){
                boxvallist=brandlistval;
            }else if(title.contains("马力")){
                boxvallist=tonlistval;
            }else if(title.contains("使用年限")){
                boxvallist=yearlistval;
            }else if(title.contains("价格")){
                boxvallist=pricelistval;
            }else if(title.contains("小时数")){
                boxvallist=hourlistval;
            }else if(title.contains("省份")){
                boxvallist=provincelistval;
            }else if(title.contains("行走方式")){
                boxvallist=walklistval;
            }else if(title.contains("类型")){
                boxvallist=otherlistval;
            }
            
            //添加checkbox数据行数
            for (int i = 0; i < arrlist.get(position).size(); i+=3) {
                // Each pass builds one row for options i, i+1 and i+2. For example, 7 options give
                // rows starting at 0, 3 and 6.
                LinearLayout linelayout;
                // One device model gets its rows from my_popwindow_line_1. Every other model uses
                // my_popwindow_line.
                if (SHSApplication.getInstance().MODEL.equals("SCH-N719")) {
                    linelayout = (LinearLayout) LayoutInflater.from(context).
                            inflate(R.layout.my_popwindow_line_1, null);
                }else{
                    linelayout = (LinearLayout) LayoutInflater.from(context).
                            inflate(R.layout.my_popwindow_line, null);
                }
                // The listeners read the section title back from this tag to pick which selection
                // list to update.
                linelayout.setTag(title);
                
                final CheckBox checkBox = (CheckBox) linelayout.findViewById(R.id.checkbox);
                // arrlist.get(position) holds the option values in display order, and
                // maplist.get(position) maps each value to its label. The label is shown as text
                // and the value is kept in the tag. Both lists must line up index by index with
                // titlelist.
                checkBox.setText(maplist.get(position).get(arrlist.get(position).get(i)));
                checkBox.setTag(arrlist.get(position).get(i));
                // A box starts checked when its value is already in this section's selection list.
                if(boxvallist.contains(arrlist.get(position).get(i))){
                    checkBox.setChecked(true);
                    boxlist.add(checkBox);
                }
                // The listener is attached only after any pre-check. Calling setChecked(true)
                // before this point fires no callback, so a restored value is not added to its
                // selection list a second time.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    
                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                        LinearLayout checkline=(LinearLayout)buttonView.getParent();
                        // The section is found from the tag of the row that holds the box, not
                        // from the box itself. This needs each check box to be a direct child of a
                        // row inflated and tagged in getView.
                        String val=checkline.getTag().toString();
                        
                        if(isChecked){
                            // boxlist gets the box every time it is checked. This listener never
                            // removes it from boxlist.
                            boxlist.add(checkBox);
                            if(title.contains("常用品牌")){
                                brandlistval.add(buttonView.getTag().toString());
                            }else if(val.contains("马力")){
                                tonlistval.add(buttonView.getTag().toString());
                            }else if(val.contains("使用年限")){
                                yearlistval.add(buttonView.getTag().toString());
                            }else if(val.contains("价格")){
                                pricelistval.add(buttonView.getTag().toString());
                            }else if(val.contains("小时数")){
                                hourlistval.add(buttonView.getTag().toString());
                            }else if(val.contains("省份")){
                                provincelistval.add(buttonView.getTag().toString());
                            }else if(val.contains("行走方式")){
                                walklistval.add(buttonView.getTag().toString());
                            }else if(val.contains("类型")){
                                otherlistval.add(buttonView.getTag().toString());
                            }
                        }else{
                            if(val.contains("常用品牌")){
                                // List.remove(Object) drops only the first equal entry. If a value
                                // was added twice, one copy stays in the list.
                                brandlistval.remove(buttonView.getTag().toString());
                            }else if(val.contains("马力")){
                                tonlistval.remove(buttonView.getTag().toString());
                            }else if(val.contains("使用年限")){
                                yearlistval.remove(buttonView.getTag().toString());
                            }else if(val.contains("价格")){
                                pricelistval.remove(buttonView.getTag().toString());
                            }else if(val.contains("小时数")){
                                hourlistval.remove(buttonView.getTag().toString());
                            }else if(val.contains("省份")){
                                provincelistval.remove(buttonView.getTag().toString());
                            }else if(val.contains("行走方式")){
                                walklistval.remove(buttonView.getTag().toString());
                            }else if(val.contains("类型")){
                                otherlistval.remove(buttonView.getTag().toString());
                            }
                        }
                    }
                });
                    final CheckBox checkBox1 = (CheckBox) linelayout.findViewById(R.id.checkbox1);
                    
                    // This box holds option i+1, which exists only while i+1 <= size-1. With 7
                    // options the last row starts at i=6, so 7 > 6 hides this box and 8 > 6 hides
                    // the next one.
                    if(i+1>arrlist.get(position).size()-1){
                        // INVISIBLE keeps the box's space in the row, so the one or two boxes on a
                        // short last row stay in their columns.
                        checkBox1.setVisibility(View.INVISIBLE);
                    }else{
                        checkBox1.setText(maplist.get(position).get(arrlist.get(position).get(i+1)));
                        checkBox1.setTag(arrlist.get(position).get(i+1));
                        if(boxvallist.contains(arrlist.get(position).get(i+1))){
                            checkBox1.setChecked(true);
                            boxlist.add(checkBox1);
                        }
                        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            
                            @Override
                            @Instrumented
                            public void onCheckedChanged(CompoundButton buttonView,
                                    boolean isChecked) {
                                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                                LinearLayout checkline=(LinearLayout)buttonView.getParent();
                                String val=checkline.getTag().toString();
                                if(isChecked){
                                    boxlist.add(checkBox1);
                                    if(val.contains("常用品牌")){
                                        brandlistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("马力")){
                                        tonlistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("使用年限")){
                                        yearlistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("价格")){
                                        pricelistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("小时数")){
                                        hourlistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("省份")){
                                        provincelistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("行走方式")){
                                        walklistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("类型")){
                                        otherlistval.add(buttonView.getTag().toString());
                                    }
                                }else{
                                    if(val.contains("常用品牌")){
                                        brandlistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("马力")){
                                        tonlistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("使用年限")){
                                        yearlistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("价格")){
                                        pricelistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("小时数")){
                                        hourlistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("省份")){
                                        provincelistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("行走方式")){
                                        walklistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("类型")){
                                        otherlistval.remove(buttonView.getTag().toString());
                                    }
                                }
                            }
                        });
                    }
                    final CheckBox  checkBox2 = (CheckBox) linelayout.findViewById(R.id.checkbox2);
                    if(i+2>arrlist.get(position).size()-1){
                        checkBox2.setVisibility(View.INVISIBLE);
                    }else{
                        checkBox2.setText(maplist.get(position).get(arrlist.get(position).get(i+2)));
                        checkBox2.setTag(arrlist.get(position).get(i+2));
                        if(boxvallist.contains(arrlist.get(position).get(i+2))){
                            checkBox2.setChecked(true);
                            boxlist.add(checkBox2);
                        }
                        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            
                            @Override
                            @Instrumented
                            public void onCheckedChanged(CompoundButton buttonView,
                                    boolean isChecked) {
                                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                                LinearLayout checkline=(LinearLayout)buttonView.getParent();
                                String val=checkline.getTag().toString();
                                if(isChecked){
                                    boxlist.add(checkBox2);
                                    if(val.contains("常用品牌")){
                                        brandlistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("马力")){
                                        tonlistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("使用年限")){
                                        yearlistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("价格")){
                                        pricelistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("小时数")){
                                        hourlistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("省份")){
                                        provincelistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("行走方式")){
                                        walklistval.add(buttonView.getTag().toString());
                                    }else if(val.contains("类型")){
                                        otherlistval.add(buttonView.getTag().toString());
                                    }
                                }else{
                                    if(val.contains("常用品牌")){
                                        brandlistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("马力")){
                                        tonlistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("使用年限")){
                                        yearlistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("价格")){
                                        pricelistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("小时数")){
                                        hourlistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("省份")){
                                        provincelistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("行走方式")){
                                        walklistval.remove(buttonView.getTag().toString());
                                    }else if(val.contains("类型")){
                                        otherlistval.remove(buttonView.getTag().toString());
                                    }
                                }
                            }
                        });
                    }
                
                // Rows are added in option order, three options per row.
                holder.girdLine.addView(linelayout);
            }

            return view;
        }

        private final class ViewHolder {
            TextView topbar_title;

            LinearLayout girdLine;
        }

    }
    
}
