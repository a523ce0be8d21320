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
 * Holds the filter list state and a nested adapter that builds the checkbox
 * rows and keeps the selected values in step with the checkboxes.
 */
public class MyPopWindowMore {

    /**
     * The entry at each position maps that section's keys to the labels shown on the boxes. It is
     * read in parallel with arrlist and titlelist by position.
     */
    private List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();

    /**
     * Ordered option keys per section. The position must line up with titlelist and maplist, since
     * getCount only counts titlelist.
     */
    private List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();

    private List<String> titlelist = new ArrayList<String>();

    private List<CheckBox> boxlist = new ArrayList<CheckBox>();

    /**
     * Points at the selection list of the section currently being built. It is reassigned on each
     * getView call.
     */
    private ArrayList<String> boxvallist = new ArrayList<String>();

    /**
     * Selected keys per category, read when a section is built and changed by the checkbox
     * listeners.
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
     * Builds one item per title: a heading plus lines of up to three checkboxes. Checking or
     * unchecking a box adds or removes its key in the matching category list.
     */
    private final class PopAdapter9 extends BaseAdapter {
        private final class ViewHolder {
            TextView topbar_title;
            LinearLayout girdLine;
        }

        @Override
        public int getCount() {
            // titlelist sets the number of sections. arrlist and maplist must have at least this
            // many entries.
            return titlelist.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object is exposed, so callers must not rely on getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new item is inflated on every call and convertView is ignored. Rows are only ever
            // appended to girdLine, so a reused view would still hold the previous section's
            // lines.
            View view2 = LayoutInflater.from(context).inflate(R.layout.my_popwindow_item, null);

            ViewHolder holder = new ViewHolder();
            view2.setTag(holder);

            holder.topbar_title = (TextView) view2.findViewById(R.id.topbar_title);
            holder.girdLine = (LinearLayout) view2.findViewById(R.id.girdLine);

            final String title = titlelist.get(position);

            holder.topbar_title.setText(title);

            // If no keyword matches the title, boxvallist stays this fresh empty list and no box
            // in the section starts checked. Otherwise boxvallist is the category's own list, not
            // a copy.
            boxvallist = new ArrayList<String>();

            // The first keyword contained in the title wins, so a title holding two keywords maps
            // to the earlier branch. The listeners test the keywords in the same order.
            if (title.contains("常用品牌")) {
                boxvallist = brandlistval;
            } else if (title.contains("底盘")) {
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
            } else if (title.contains("其他")) {
                boxvallist = otherlistval;
            }

            // Each line holds up to three checkboxes
            for (int i = 0; i < arrlist.get(position).size(); i += 3) {
                LinearLayout linelayout = null;
                // When the device model string equals "SCH-N719", rows use the alternate line
                // layout. All other devices use the default line layout.
                if (SHSApplication.getInstance().MODEL.equals("SCH-N719")) {
                    linelayout = (LinearLayout) LayoutInflater.from(context).inflate(
                            R.layout.my_popwindow_line_1, null);
                } else {
                    linelayout = (LinearLayout) LayoutInflater.from(context).inflate(
                            R.layout.my_popwindow_line, null);
                }

                linelayout.setTag(title);

                CheckBox checkBox = (CheckBox) linelayout.findViewById(R.id.checkbox);

                // The box label is the map value for the key, and the tag at 129 holds the key
                // itself. The category lists store keys, not labels.
                checkBox.setText(maplist.get(position).get(arrlist.get(position).get(i)));

                checkBox.setTag(arrlist.get(position).get(i));

                // Each box is checked before its listener is attached at 136, so pre-checking does
                // not fire the listener and add the key to the category list a second time. Keep
                // this order if the code is rearranged.
                if (boxvallist.contains(arrlist.get(position).get(i))) {
                    checkBox.setChecked(true);
                    // boxlist gathers every box that is checked, both when it is built and when it
                    // is checked later by the user.
                    boxlist.add(checkBox);
                }

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The event goes to the GrowingIO agent before the selection lists are
                        // updated.
                        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                        LinearLayout checkline = (LinearLayout) buttonView.getParent();
                        // The category comes from the parent line's tag set at 123, not from the
                        // box itself. Each checkbox must therefore stay a direct child of the
                        // LinearLayout root of the line layout, or this cast and lookup fail.
                        String val = checkline.getTag().toString();
                        if (isChecked) {

                            boxlist.add(checkBox);
                            if (title.contains("常用品牌")) {
                                brandlistval.add(buttonView.getTag().toString());
                            } else if (val.contains("底盘")) {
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
                            } else if (val.contains("其他")) {
                                otherlistval.add(buttonView.getTag().toString());
                            }
                        } else {
                            if (val.contains("常用品牌")) {
                                // remove(Object) drops only the first equal key. A key added twice
                                // would stay selected after one uncheck.
                                brandlistval.remove(buttonView.getTag().toString());
                            } else if (val.contains("底盘")) {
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
                            } else if (val.contains("其他")) {
                                otherlistval.remove(buttonView.getTag().toString());
                            }

                        }
                    }
                });
                CheckBox checkBox1 = (CheckBox) linelayout.findViewById(R.id.checkbox1);

                // This is true when i + 1 is past the last index. INVISIBLE rather than GONE keeps
                // the empty slot's space, so the columns stay aligned.
                if (i + 1 > arrlist.get(position).size() - 1) {
                    checkBox1.setVisibility(View.INVISIBLE);
                } else {
                    checkBox1.setText(maplist.get(position).get(arrlist.get(position).get(i + 1)));
                    checkBox1.setTag(arrlist.get(position).get(i + 1));

                    if (boxvallist.contains(arrlist.get(position).get(i + 1))) {
                        checkBox1.setChecked(true);
                        boxlist.add(checkBox1);
                    }
                    checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        @Instrumented
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                            LinearLayout checkline = (LinearLayout) buttonView.getParent();
                            String val = checkline.getTag().toString();

                            if (isChecked) {
                                boxlist.add(checkBox1);
                                if (val.contains("常用品牌")) {
                                    brandlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("底盘")) {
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
                                } else if (val.contains("其他")) {
                                    otherlistval.add(buttonView.getTag().toString());
                                }
                            } else {
                                if (val.contains("常用品牌")) {
                                    brandlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("底盘")) {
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
                                } else if (val.contains("其他")) {
                                    otherlistval.remove(buttonView.getTag().toString());
                                }
                            }
                        }
                    });
                }

                CheckBox checkBox2 = (CheckBox) linelayout.findViewById(R.id.checkbox2);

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
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                            LinearLayout checkline = (LinearLayout) buttonView.getParent();
                            String val = checkline.getTag().toString();

                            if (isChecked) {
                                boxlist.add(checkBox2);
                                if (val.contains("常用品牌")) {
                                    brandlistval.add(buttonView.getTag().toString());
                                } else if (val.contains("底盘")) {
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
                                } else if (val.contains("其他")) {
                                    otherlistval.add(buttonView.getTag().toString());
                                }
                            } else {
                                if (val.contains("常用品牌")) {
                                    brandlistval.remove(buttonView.getTag().toString());
                                } else if (val.contains("底盘")) {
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
                                } else if (val.contains("其他")) {
                                    otherlistval.remove(buttonView.getTag().toString());
                                }
                            }
                        }
                    });
                }

                holder.girdLine.addView(linelayout);

            }

            return view2;
        }

    }

}
