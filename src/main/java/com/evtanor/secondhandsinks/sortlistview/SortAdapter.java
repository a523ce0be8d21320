/*
 * Feeds a ListView with two fixed rows followed by one row per PersonDto, so adapter position p
 * maps to list index p-2. getItemViewType picks one of three layouts by position, and getView
 * inflates or reuses a view for that type and fills it. Each person row shows its sort-letter
 * header only when it is the first entry carrying that letter. getSectionForPosition and
 * getPositionForSection find that first entry. Both take list indexes, not adapter positions.
 * updateListView swaps in a new list and redraws.
 */
package com.evtanor.secondhandsinks.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Holds the person rows in display order, kept by reference; updateListView replaces the
     * reference rather than editing the list.
     */
    private List<PersonDto> list = null;
    private Context mContext;

    /**
     * Reassigned from mContext each time getView inflates a new row, so it holds the last inflater
     * used.
     */
    LayoutInflater inflater;

    /**
     * The three row types: 0 for position 0, 1 for position 1, 2 for every person row; the list
     * view keeps a separate pool of recycled views per type.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;

    /**
     * Stores the context for inflating rows and toasts, and the list by reference.
     */
    public SortAdapter(Context mContext, List<PersonDto> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<PersonDto> list) {
        // The reference must be swapped before notifying, because the list view calls getCount and
        // getView again right away.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Two extra rows sit before the people, e.g. three people give five rows, and an empty
        // list still gives the two fixed rows.
        return this.list.size() + 2;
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
        // Only the first two positions are special; every later position is a person row.
        int p = position;
        int type;
        if (p == 0) {
            type = TYPE_1;
        } else if (p == 1) {
            type = TYPE_2;
        } else {
            type = TYPE_3;
        }
        return type;// 返回需要的类型
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, and each returned
        // value must be below it.
        return 3;// 共3种类型
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        ViewHolder3 holder3 = null;
        // The type is computed before any inflation so that both the new-view and recycled-view
        // branches use the same layout choice.
        int type = getItemViewType(position);
        if (view == null) {
            // A new view is built only when the list view has no recycled view of this type, and
            // its holder is stored as the tag for later reuse.
            inflater = LayoutInflater.from(mContext);
            if (type == TYPE_1) {
                view = inflater.inflate(R.layout.sort_item, parent, false);// 开头第一条
                holder1 = new ViewHolder1();
                holder1.tvTitle = (TextView) view.findViewById(R.id.title);
                holder1.tvLetter = (TextView) view.findViewById(R.id.catalog);
                view.setTag(holder1);
            } else if (type == TYPE_2) {
                view = inflater.inflate(R.layout.sort_item_two, parent, false);// 热门品牌
                holder2 = new ViewHolder2();
                holder2.tvLetter = (TextView) view.findViewById(R.id.catalog);
                holder2.title = (TextView) view.findViewById(R.id.title);
                holder2.title1 = (TextView) view.findViewById(R.id.title1);
                holder2.title2 = (TextView) view.findViewById(R.id.title2);
                holder2.title3 = (TextView) view.findViewById(R.id.title3);
                holder2.total = (TextView) view.findViewById(R.id.total);
                holder2.total1 = (TextView) view.findViewById(R.id.total1);
                holder2.total2 = (TextView) view.findViewById(R.id.total2);
                holder2.total3 = (TextView) view.findViewById(R.id.total3);
                holder2.botal = (TextView) view.findViewById(R.id.botal);
                holder2.botal1 = (TextView) view.findViewById(R.id.botal1);
                holder2.botal2 = (TextView) view.findViewById(R.id.botal2);
                holder2.botal3 = (TextView) view.findViewById(R.id.botal3);
                holder2.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mContext, "啦啦啦", Toast.LENGTH_SHORT).show();
                    }
                });
                holder2.title1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mContext, "哈哈哈", Toast.LENGTH_SHORT).show();
                    }
                });
                holder2.title2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                holder2.title3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                holder2.total.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                holder2.total1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                holder2.total2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                holder2.total3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                holder2.botal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                holder2.botal1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                holder2.botal2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                holder2.botal3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                view.setTag(holder2);
            } else {
                view = inflater.inflate(R.layout.sort_item, parent, false);
                holder3 = new ViewHolder3();
                holder3.tvTitle = (TextView) view.findViewById(R.id.title);
                holder3.tvLetter = (TextView) view.findViewById(R.id.catalog);
                view.setTag(holder3);
            }
        } else {//缓存中有Item对象
            // The cast matches the type because the list view only hands back a recycled view from
            // the pool of the same type.
            if (type == TYPE_1) {
                holder1 = (ViewHolder1) view.getTag();
            } else if (type == TYPE_2) {
                holder2 = (ViewHolder2) view.getTag();
            } else {
                holder3 = (ViewHolder3) view.getTag();
            }
        }
        if (type == TYPE_1) {
            // The first row always shows the same fixed marker and title, whatever the list holds.
            holder1.tvLetter.setText("*");
            holder1.tvTitle.setText("全部品牌");
        } else if (type == TYPE_2) {
            holder2.tvLetter.setText("热门品牌");
        } else {
            // Shifts past the two fixed rows, e.g. adapter position 4 reads list index 2.
            PersonDto mContent = list.get(position - 2);
            // The section is the char code of the first sort letter, e.g. 'B' gives 66.
            int section = getSectionForPosition(position - 2);
            holder3.tvTitle.setText(mContent.getName());
            // With sort letters A, A, B, index 1 has section 65, but index 0 is the first 'A', so
            // its header is hidden; index 2 is the first 'B', so its header shows.
            if (position - 2 == getPositionForSection(section)) {
                holder3.tvLetter.setVisibility(View.VISIBLE);
                holder3.tvLetter.setText(mContent.getSortLetters());
            } else {
                // Hiding must be explicit, since a recycled row may still show a header from its
                // last use.
                holder3.tvLetter.setVisibility(View.GONE);
            }
        }
        return view;
    }


    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Takes a list index, not an adapter position, and returns the first char of the sort
        // letters as an int; an empty sort-letter string throws StringIndexOutOfBoundsException.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan from the start, so the first match is the earliest index with that letter;
        // this costs one pass per call, and getView makes one call per person row.
        for (int i = 0; i < list.size(); i++) {
            String sortStr = list.get(i).getSortLetters();
            // Only this side upper-cases the first letter before comparing it with the section
            // code.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        // -1 means no entry starts with that letter.
        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        // Trims, keeps one char and upper-cases it, e.g. " bob" gives "B" and "3x" gives "#"; a
        // blank string makes substring throw.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }
    /**
     * Caches the two text views of the first row.
     */
    final static class ViewHolder1 {
        TextView tvTitle;
        TextView tvLetter;
    }
    /**
     * Caches the thirteen text views of the second row, including the catalog label that getView
     * fills.
     */
    final static class ViewHolder2 {
        TextView title;
        TextView title1;
        TextView title2;
        TextView title3;
        TextView total;
        TextView total1;
        TextView total2;
        TextView total3;
        TextView tvLetter;
        TextView botal;
        TextView botal1;
        TextView botal2;
        TextView botal3;
    }
    /**
     * Caches the name and sort-letter header of a person row.
     */
    final static class ViewHolder3 {
        TextView tvTitle;
        TextView tvLetter;
    }

}
