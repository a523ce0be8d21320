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
 * Holds a multi-group filter selection. Each group's chosen option keys live in one of the value
 * lists below, and those lists outlive the views built from them.
 */
public class MyPopWindowMore {

    private Context context;

    /**
     * Per group, maps an option key to the label shown on its checkbox. It is indexed by the same
     * position as titlelist and arrlist.
     */
    private List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
    /**
     * Per group, the ordered option keys. Its size decides how many lines of three the group gets.
     */
    private List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
    private List<String> titlelist = new ArrayList<String>();
    /**
     * Checkboxes are appended here when pre-checked or checked. Nothing in this class removes
     * them.
     */
    private List<CheckBox> boxlist = new ArrayList<CheckBox>();
    /**
     * Points at whichever value list belongs to the group currently being built in getView.
     */
    private ArrayList<String> boxvallist = new ArrayList<String>();

    private ArrayList<String> brandlistval = new ArrayList<String>();
    private ArrayList<String> tonlistval = new ArrayList<String>();
    private ArrayList<String> yearlistval = new ArrayList<String>();
    private ArrayList<String> pricelistval = new ArrayList<String>();
    private ArrayList<String> provincelistval = new ArrayList<String>();
    private ArrayList<String> hourlistval = new ArrayList<String>();
    private ArrayList<String> walklistval = new ArrayList<String>();
    private ArrayList<String> otherlistval = new ArrayList<String>();

    /**
     * Builds one filter group per title, with its options laid out three checkboxes
     * per line, and keeps the selected values of each group in step with the checkboxes.
     */
    private final class PopAdapter7 extends BaseAdapter {

        @Override
        public int getCount() {
            // arrlist and maplist must have an entry at every index below this count, or getView
            // throws.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is never reused, so every call builds fresh checkboxes. Their checked
            // state comes only from the value lists, which act as the lasting record of the
            // selection.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.my_popwindow_item, null);
            ViewHolder holder = new ViewHolder();
            view.setTag(holder);
            holder.topbar_title = (TextView) view.findViewById(R.id.topbar_title);
            holder.girdLine=(LinearLayout)view.findViewById(R.id.girdLine);

            final String title = titlelist.get(position);
            holder.topbar_title.setText(title);

            // This is an alias of the group's own list, not a copy. If no keyword matches the
            // title, it stays an empty list and nothing in the group starts checked.
            boxvallist = new ArrayList<String>();
            // Titles are matched with contains, and the first match wins. A title holding two
            // keywords goes to whichever is tested earlier, so the order of these tests matters.
            if (title.contains("常用品牌")) {
                boxvallist = brandlistval;
            } else if (title.contains("装载容量")) {
                boxvallist = tonlistval;
            } else if (title.contains("使用年限")) {
                boxvallist = yearlistval;
            } else if (title.contains("价格")) {
                boxvallist = pricelistval;
            } else if (title.contains("公里数")) {
                boxvallist = hourlistval;
            } else if (title.contains("省份")) {
                boxvallist = provincelistval;
            } else if (title.contains("行走方式")) {
                boxvallist = walklistval;
            } else if (title.contains("底盘")) {
                boxvallist = otherlistval;
            }
            // Each line shows the keys at i, i+1 and i+2. For example, 7 options give lines at i =
            // 0, 3 and 6. The last line shows only its first checkbox, and the other two are
            // hidden.
            for (int i = 0; i < arrlist.get(position).size(); i = i + 3) {

                LinearLayout linelayout;
                // One device model gets a different line layout. Both layouts must contain
                // checkbox, checkbox1 and checkbox2 as direct children of the root LinearLayout,
                // because the listeners read the group from that parent's tag.
                if(SHSApplication.getInstance().MODEL.equals("SCH-N719")){
                    linelayout = (LinearLayout) LayoutInflater.from(context).inflate(
                            R.layout.my_popwindow_line_1, null);
                }else{
                    linelayout = (LinearLayout) LayoutInflater.from(context).inflate(
                            R.layout.my_popwindow_line, null);
                }
                // The listeners find their group through this tag, not through the position.
                linelayout.setTag(title);
                final CheckBox checkBox = (CheckBox) linelayout.findViewById(R.id.checkbox);
                checkBox.setText(maplist.get(position).get(arrlist.get(position).get(i)));
                // The tag carries the option key, and the value lists store keys, never the shown
                // labels.
                checkBox.setTag(arrlist.get(position).get(i));
                // The checkbox is pre-checked before its listener is attached. This way restoring
                // the state does not add the key to the value list a second time.
                if (boxvallist.contains(arrlist.get(position).get(i))) {
                    checkBox.setChecked(true);
                    boxlist.add(checkBox);
                }
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                        // This cast and getTag rely on the checkbox sitting directly inside the
                        // tagged line layout.
                        LinearLayout checkline = (LinearLayout) buttonView.getParent();
                        String val = checkline.getTag().toString();
                        if (isChecked) {
                            boxlist.add(checkBox);
                            // Here title and val hold the same string, because the line's tag was
                            // set from title.
                            if (title.contains("常用品牌")) {
                                brandlistval.add(buttonView.getTag().toString());
                            } else if (val.contains("装载容量")) {
                                tonlistval.add(buttonView.getTag().toString());
                            } else if (val.contains("使用年限")) {
                                yearlistval.add(buttonView.getTag().toString());
                            } else if (val.contains("价格")) {
                                pricelistval.add(buttonView.getTag().toString());
                            } else if (val.contains("公里数")) {
                                hourlistval.add(buttonView.getTag().toString());
                            } else if (val.contains("省份")) {
                                provincelistval.add(buttonView.getTag().toString());
                            } else if (val.contains("行走方式")) {
                                walklistval.add(buttonView.getTag().toString());
                            } else if (val.contains("底盘")) {
                                otherlistval.add(buttonView.getTag().toString());
                            }
                        } else {
                            if (val.contains("常用品牌")) {
                                // remove(Object) drops only the first equal key. If a key was ever
                                // added twice, one copy stays behind.
                                brandlistval.remove(buttonView.getTag().toString());
                            } else if (val.contains("装载容量")) {
                                tonlistval.remove(buttonView.getTag().toString());
                            } else if (val.contains("使用年限")) {
                                yearlistval.remove(buttonView.getTag().toString());
                            } else if (val.contains("价格")) {
                                pricelistval.remove(buttonView.getTag().toString());
                            } else if (val.contains("公里数")) {
                                hourlistval.remove(buttonView.getTag().toString());
                            } else if (val.contains("省份")) {
                                provincelistval.remove(buttonView.getTag().toString());
                            } else if (val.contains("行走方式")) {
                                walklistval.remove(buttonView.getTag().toString());
                            } else if (val.contains("底盘")) {
                                otherlistval.remove(buttonView.getTag().toString());
                            }
                        }
                    }
                });
                final CheckBox checkBox1 = (CheckBox) linelayout.findViewById(R.id.checkbox1);
                // True when index i + 1 is past the end of the options, meaning the line has only
                // one option.
                if (i + 1 > arrlist.get(position).size() - 1) {
                    // INVISIBLE rather than GONE keeps the empty cell's space, so the checkboxes
                    // of a short last line stay aligned under the full lines above.
                    checkBox1.setVisibility(View.INVISIBLE);
                } else {
                    checkBox1.setText(maplist.get(position).get(arrlist.get(position).get(i + 1)));
                    checkBox1.setTag(arrlist.get(position).get(i + 1));
                    // The same ordering as the first checkbox applies: restore the checked state
                    // first, then attach the listener.
                    if (boxvallist.contains(arrlist.get(position).get(i + 1))) {
                        checkBox1.setChecked(true);
                        boxlist.add(checkBox1);
                    }
                    checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        @Instrumented
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                            LinearLayout checkline = (LinearLayout) buttonView.getParent();
                            String val = checkline.getTag().toString();
                            if (isChecked) {
                                boxlist.add(checkBox1);
                                if (val.contains("常用品牌")) {
                                    brandlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("装载容量")) {
                                    tonlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("使用年限")) {
                                    yearlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("价格")) {
                                    pricelistval.add(buttonView.getTag().toString());
                                } else if (val.contains("公里数")) {
                                    hourlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("省份")) {
                                    provincelistval.add(buttonView.getTag().toString());
                                } else if (val.contains("行走方式")) {
                                    walklistval.add(buttonView.getTag().toString());
                                } else if (val.contains("底盘")) {
                                    otherlistval.add(buttonView.getTag().toString());
                                }
                            } else {
                                if (val.contains("常用品牌")) {
                                    brandlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("装载容量")) {
                                    tonlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("使用年限")) {
                                    yearlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("价格")) {
                                    pricelistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("公里数")) {
                                    hourlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("省份")) {
                                    provincelistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("行走方式")) {
                                    walklistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("底盘")) {
                                    otherlistval.remove(buttonView.getTag().toString());
                                }
                            }
                        }
                    });
                }

                final CheckBox checkBox2 = (CheckBox) linelayout.findViewById(R.id.checkbox2);
                // True when index i + 2 is past the end of the options. With 8 options, the line
                // at i = 6 shows two checkboxes and hides the third.
                if (i + 2 > arrlist.get(position).size() - 1) {
                    checkBox2.setVisibility(View.INVISIBLE);
                } else {
                    checkBox2.setText(maplist.get(position).get(arrlist.get(position).get(i + 2)));
                    checkBox2.setTag(arrlist.get(position).get(i + 2));
                    if (boxvallist.contains(arrlist.get(position).get(i + 2))) {
                        checkBox2.setChecked(true);
                        boxlist.add(checkBox2);
                    }
                    checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        @Instrumented
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                            LinearLayout checkline = (LinearLayout) buttonView.getParent();
                            String val = checkline.getTag().toString();
                            if (isChecked) {
                                boxlist.add(checkBox2);
                                if (val.contains("常用品牌")) {
                                    brandlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("装载容量")) {
                                    tonlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("使用年限")) {
                                    yearlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("价格")) {
                                    pricelistval.add(buttonView.getTag().toString());
                                } else if (val.contains("公里数")) {
                                    hourlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("省份")) {
                                    provincelistval.add(buttonView.getTag().toString());
                                } else if (val.contains("行走方式")) {
                                    walklistval.add(buttonView.getTag().toString());
                                } else if (val.contains("底盘")) {
                                    otherlistval.add(buttonView.getTag().toString());
                                }
                            } else {
                                if (val.contains("常用品牌")) {
                                    brandlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("装载容量")) {
                                    tonlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("使用年限")) {
                                    yearlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("价格")) {
                                    pricelistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("公里数")) {
                                    hourlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("省份")) {
                                    provincelistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("行走方式")) {
                                    walklistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("底盘")) {
                                    otherlistval.remove(buttonView.getTag().toString());
                                }
                            }
                        }
                    });
                }
                // Lines are added in key order, so options read left to right, then top to bottom,
                // in arrlist order.
                holder.girdLine.addView(linelayout);
            }

            return view;
        }


        /**
         * Only set as the view's tag. Because views are never reused, the tag is never read back
         * here.
         */
        private final class ViewHolder {

            TextView topbar_title;
            LinearLayout girdLine;
        }
    }

}
