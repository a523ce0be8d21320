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
 * More-options filter popup. Its adapter builds the filter rows and keeps
 * the checked values of each category in their lists.
 */
public class MyPopWindowMore {

    /**
     * Used to inflate every row and every line.
     */
    private Context context;

    // mapping from value -> label
    private List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();

    // list of value lists, one per filter category
    private List<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();

    // category labels
    private List<String> titlelist = new ArrayList<String>();

    /**
     * Checkboxes recorded as checked, whether restored from a list or checked by the user.
     */
    private List<CheckBox> boxlist = new ArrayList<CheckBox>();

    // boxvallist: selected values of the category whose row is being built
    private ArrayList<String> boxvallist = new ArrayList<String>();

    // values selected for "常用品牌" (hot brands)
    private ArrayList<String> brandlistval = new ArrayList<String>();

    // values selected for "吨位" (tonnage)
    private ArrayList<String> tonlistval = new ArrayList<String>();

    // values selected for "使用年限" (operating years)
    private ArrayList<String> yearlistval = new ArrayList<String>();

    // values selected for "价格" (price)
    private ArrayList<String> pricelistval = new ArrayList<String>();

    // values selected for "省份" (province)
    private ArrayList<String> provincelistval = new ArrayList<String>();

    // values selected for "小时数" (working hours)
    private ArrayList<String> hourlistval = new ArrayList<String>();

    // values selected for "行走方式" (locomotion type)
    private ArrayList<String> walklistval = new ArrayList<String>();

    // values selected for "驱动方式" (drive system)
    private ArrayList<String> otherlistval = new ArrayList<String>();


    /**
     * Adapter with one row per category in titlelist. Each row lays out that category's options
     * three per line as checkboxes. Checking or unchecking a box adds or removes its value key in
     * the matching selection list.
     */
    private final class PopAdapterYa extends BaseAdapter {

        // returns the number of categories (rows) in the list
        public int getCount() {
            // The count comes from titlelist alone. arrlist and maplist must hold at least as many
            // entries, or getView fails for the extra positions.
            return titlelist.size();
        }

        public Object getItem(int arg0) {
            // No item object is exposed. The row data lives in the parallel lists indexed by
            // position.
            return null;
        }

        public long getItemId(int arg0) {
            // Position doubles as the id, so ids are stable only while the category order stays
            // fixed.
            return arg0;
        }

        // builds the row view that is displayed in the list
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored. Checked state
            // therefore always comes from the value lists, not from a recycled view. The null
            // parent means the root's layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.my_popwindow_item, null);
            ViewHolder holder = new ViewHolder();
            convertView.setTag(holder);
            holder.topbar_title = (TextView) convertView
                    .findViewById(R.id.topbar_title);
            holder.girdLine = (LinearLayout) convertView
                    .findViewById(R.id.girdLine);
            final String title = titlelist.get(position);// category label
            holder.topbar_title.setText(title);
            // If no keyword matches the title, this empty list stays in place, so no box in the
            // row starts checked.
            boxvallist = new ArrayList<String>();
            // Keywords are tried in this order and the first match wins. A title containing both
            // "吨位" and "价格" is treated as tonnage.
            if (title.contains("常用品牌")) {
                // This is an alias, not a copy. The contains checks below read the live category
                // list, and the listeners write to that same list.
                boxvallist = brandlistval;// boxvallist holds the checkbox values of the current row
            } else if (title.contains("吨位")) {
                boxvallist = tonlistval;
            } else if (title.contains("使用年限")) {
                boxvallist = yearlistval;
            } else if (title.contains("价格")) {
                boxvallist = pricelistval;
            } else if (title.contains("小时数")) {
                boxvallist = hourlistval;
            } else if (title.contains("省份")) {
                boxvallist = provincelistval;
            } else if (title.contains("行走方式")) {
                boxvallist = walklistval;
            } else if (title.contains("驱动方式")) {
                boxvallist = otherlistval;
            }

            // each line displays 3 checkboxes, so k options take k/3 lines (rounded up)
            for (int i = 0; i < arrlist.get(position).size(); i = i + 3) {

                LinearLayout linelayout = null;

                // MODEL is the receiver of equals, so it must not be null. Only an exact match
                // picks the alternate line layout.
                if (SHSApplication.getInstance().MODEL.equals("SCH-N719")) {
                    // separate line layout for this device model
                    linelayout = (LinearLayout) LayoutInflater.from(context)
                            .inflate(R.layout.my_popwindow_line_1, null);

                } else {
                    // Default line layout. It must contain checkbox, checkbox1 and checkbox2.
                    linelayout = (LinearLayout) LayoutInflater.from(context)
                            .inflate(R.layout.my_popwindow_line, null);

                }

                // The category title rides on each line so a listener can find its category
                // through the checkbox's parent. Each checkbox must therefore be a direct child of
                // the line root, or the LinearLayout cast in the listener fails.
                linelayout.setTag(title);

                CheckBox checkBox = (CheckBox) linelayout
                        .findViewById(R.id.checkbox);

                // arrlist, maplist and titlelist are parallel by index. Each key in arrlist at a
                // position should also be a key in maplist at the same position.
                checkBox.setText(maplist.get(position).get(
                        arrlist.get(position).get(i)));

                // The tag holds the value key from arrlist, and the text shows its label from
                // maplist. The selection lists store keys, never labels.
                checkBox.setTag(arrlist.get(position).get(i));

                // Restoring the checked state happens before the listener below is attached, so it
                // does not fire a change event and does not add the value to its list a second
                // time.
                if (boxvallist.contains(checkBox.getTag())) {
                    checkBox.setChecked(true);
                    // boxlist collects boxes that were checked when restored as well as boxes
                    // checked by the user.
                    boxlist.add(checkBox);
                }

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton sock,
                                                 boolean isChecked) {
                        // The change event is forwarded to the GrowingIO agent before the
                        // selection lists are updated.
                        VdsAgent.onCheckedChanged(this, sock, isChecked);
                        // The category is read back from the parent's tag rather than from the
                        // position captured when the row was built.
                        LinearLayout checkline = (LinearLayout) sock.getParent();
                        String val = checkline.getTag().toString();
                        // Values are appended on each check, with no duplicate test here.
                        if (isChecked) {
                            boxlist.add(checkBox);
                            if (title.contains("常用品牌")) {
                                brandlistval.add(sock.getTag().toString());
                            } else if (val.contains("吨位")) {
                                tonlistval.add(sock.getTag().toString());
                            } else if (val.contains("使用年限")) {
                                yearlistval.add(sock.getTag().toString());
                            } else if (val.contains("价格")) {
                                pricelistval.add(sock.getTag().toString());
                            } else if (val.contains("小时数")) {
                                hourlistval.add(sock.getTag().toString());
                            } else if (val.contains("省份")) {
                                provincelistval.add(sock.getTag().toString());
                            } else if (val.contains("行走方式")) {
                                walklistval.add(sock.getTag().toString());
                            } else if (val.contains("驱动方式")) {
                                otherlistval.add(sock.getTag().toString());
                            }
                        } else {
                            if (val.contains("常用品牌")) {
                                // remove(Object) drops only the first equal entry. Unchecking a
                                // value that is not in the list leaves the list unchanged.
                                brandlistval.remove(sock.getTag().toString());
                            } else if (val.contains("吨位")) {
                                tonlistval.remove(sock.getTag().toString());
                            } else if (val.contains("使用年限")) {
                                yearlistval.remove(sock.getTag().toString());
                            } else if (val.contains("价格")) {
                                pricelistval.remove(sock.getTag().toString());
                            } else if (val.contains("小时数")) {
                                hourlistval.remove(sock.getTag().toString());
                            } else if (val.contains("省份")) {
                                provincelistval.remove(sock.getTag()
                                        .toString());
                            } else if (val.contains("行走方式")) {
                                walklistval.remove(sock.getTag().toString());
                            } else if (val.contains("驱动方式")) {
                                otherlistval.remove(sock.getTag().toString());
                            }
                        }

                    }
                });

                CheckBox checkBox1 = (CheckBox) linelayout
                        .findViewById(R.id.checkbox1);

                // This is true when index i+1 is past the end. With 7 options and i = 6: 7 > 6, so
                // the second slot is hidden.
                if (i + 1 > arrlist.get(position).size() - 1) {
                    // INVISIBLE rather than GONE keeps the slot's space, so a short last line
                    // stays aligned with the full lines above it.
                    checkBox1.setVisibility(View.INVISIBLE);
                } else {
                    checkBox1.setText(maplist.get(position).get(
                            arrlist.get(position).get(i + 1)));
                    checkBox1.setTag(arrlist.get(position).get(i + 1));

                    if (boxvallist.contains(checkBox1.getTag())) {
                        checkBox1.setChecked(true);
                        boxlist.add(checkBox1);
                    }
                    checkBox1
                            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                @Override
                                @Instrumented
                                public void onCheckedChanged(CompoundButton sock,
                                                             boolean isChecked) {
                                    VdsAgent.onCheckedChanged(this, sock, isChecked);
                                    LinearLayout checkline = (LinearLayout) sock
                                            .getParent();
                                    String val = checkline.getTag().toString();
                                    if (isChecked) {
                                        boxlist.add(checkBox);
                                        if (val.contains("常用品牌")) {
                                            brandlistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("吨位")) {
                                            tonlistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("使用年限")) {
                                            yearlistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("价格")) {
                                            pricelistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("小时数")) {
                                            hourlistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("省份")) {
                                            provincelistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("行走方式")) {
                                            walklistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("驱动方式")) {
                                            otherlistval.add(sock.getTag()
                                                    .toString());
                                        }
                                    } else {
                                        if (val.contains("常用品牌")) {
                                            brandlistval.remove(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("吨位")) {
                                            tonlistval.remove(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("使用年限")) {
                                            yearlistval.remove(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("价格")) {
                                            pricelistval.remove(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("小时数")) {
                                            hourlistval.remove(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("省份")) {
                                            provincelistval.remove(sock
                                                    .getTag().toString());
                                        } else if (val.contains("行走方式")) {
                                            walklistval.remove(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("驱动方式")) {
                                            otherlistval.remove(sock.getTag()
                                                    .toString());
                                        }
                                    }
                                }
                            });
                }

                CheckBox checkBox2 = (CheckBox) linelayout
                        .findViewById(R.id.checkbox2);

                // Same bound as for the middle slot. With 8 options and i = 6: 8 > 7, so only the
                // third slot is hidden.
                if (i + 2 > arrlist.get(position).size() - 1) {
                    checkBox2.setVisibility(View.INVISIBLE);
                } else {
                    checkBox2.setText(maplist.get(position).get(
                            arrlist.get(position).get(i + 2)));
                    checkBox2.setTag(arrlist.get(position).get(i + 2));

                    if (boxvallist.contains(checkBox2.getTag())) {
                        checkBox2.setChecked(true);
                        boxlist.add(checkBox2);
                    }
                    checkBox2
                            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                @Override
                                @Instrumented
                                public void onCheckedChanged(CompoundButton sock,
                                                             boolean isChecked) {
                                    VdsAgent.onCheckedChanged(this, sock, isChecked);
                                    LinearLayout checkline = (LinearLayout) sock
                                            .getParent();
                                    String val = checkline.getTag().toString();
                                    if (isChecked) {
                                        boxlist.add(checkBox);
                                        if (val.contains("常用品牌")) {
                                            brandlistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("吨位")) {
                                            tonlistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("使用年限")) {
                                            yearlistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("价格")) {
                                            pricelistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("小时数")) {
                                            hourlistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("省份")) {
                                            provincelistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("行走方式")) {
                                            walklistval.add(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("驱动方式")) {
                                            otherlistval.add(sock.getTag()
                                                    .toString());
                                        }
                                    } else {
                                        if (val.contains("常用品牌")) {
                                            brandlistval.remove(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("吨位")) {
                                            tonlistval.remove(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("使用年限")) {
                                            yearlistval.remove(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("价格")) {
                                            pricelistval.remove(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("小时数")) {
                                            hourlistval.remove(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("省份")) {
                                            provincelistval.remove(sock
                                                    .getTag().toString());
                                        } else if (val.contains("行走方式")) {
                                            walklistval.remove(sock.getTag()
                                                    .toString());
                                        } else if (val.contains("驱动方式")) {
                                            otherlistval.remove(sock.getTag()
                                                    .toString());
                                        }
                                    }
                                }
                            });
                }

                // Lines are appended to girdLine in option order: options 0 to 2 on the first
                // line, 3 to 5 on the next, and so on.
                holder.girdLine.addView(linelayout);

            }

            // The ViewHolder set as the tag is never read back, because views are not reused.
            return convertView;
        }

        /**
         * Holds the title view and the container that receives the checkbox lines.
         */
        private final class ViewHolder {
            TextView topbar_title;
            LinearLayout girdLine;
        }
    }
}
