/*
 * Turns a list of JSON strings, one per product, into checkable list rows. getView parses the
 * row's JSON, writes its fields into the row's views and keeps further values as view tags. Check
 * state lives in mCBFlag, keyed by fkpro_productId. Each check or uncheck also adds or removes the
 * id in spmap (id to itself) and xpmap (id to isDetected), which callers read through getAnswer
 * and getXAnswer. The tv_yaojia view opens IncreaseBuyActivity with the row's equipment number and
 * price.
 */
package com.evtanor.secondhandsinks.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.buy.IncreaseBuyActivity;
import com.evtanor.secondhandsinks.utility.CustomProgressDialog;
import com.evtanor.secondhandsinks.utility.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

import org.json.JSONException;
import org.json.JSONObject;

public class IncreaseAdapter extends BaseAdapter {
    /**
     * Each element must be a JSON object string; getCount reports the list size and getView parses
     * the element at the position each time the row is drawn.
     */
    private ArrayList<String> list;
    /**
     * Shared holder slot, replaced on every getView call; the listeners capture locals rather than
     * this field, so each stays bound to its own row.
     */
    private ViewHolder holder;
    private Context context;
    private FinalHttp http;
    private String uid;
    private boolean isAtt;
    private CustomProgressDialog progressDialog = null;
    /**
     * Ids of currently checked rows, each mapped to itself; the checkbox listener keeps it in step
     * with mCBFlag.
     */
    private Map<String, String> spmap = new HashMap<String, String>();
    /**
     * Same ids as spmap, mapped to the row's isDetected value instead.
     */
    private Map<String, String> xpmap = new HashMap<String, String>();
    /**
     * Check state per fkpro_productId; a missing key means the row was never seeded or toggled.
     */
    public Map<String, Boolean> mCBFlag = null;


    /**
     * Builds its own FinalHttp with the terminaltype and esh-version headers, then seeds mCBFlag
     * with false for each product id so rows start unchecked and getView can unbox the flag. An
     * element whose JSON fails to parse or has no fkpro_productId is skipped with a printed stack
     * trace, and its row later finds no flag.
     */
    @SuppressLint("UseSparseArrays")
    public IncreaseAdapter(Context context, ArrayList<String> list) {
        this.list = list;
        this.context = context;
        this.http = new FinalHttp();
        http.addHeader("terminaltype", "TT03");
        http.addHeader("esh-version", Tools.getVersionName(context));

        mCBFlag = new HashMap<String, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject jsonObjectData;
            try {
                jsonObjectData = new JSONObject(list.get(i).toString());
                mCBFlag.put(jsonObjectData.getString("fkpro_productId"), false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the caller's FinalHttp as given, with no headers added here. mCBFlag starts empty.
     */
    public IncreaseAdapter(Context context, ArrayList<String> list,
                           FinalHttp http, CustomProgressDialog progressDialog, String uid) {
        this.list = list;
        this.context = context;
        this.http = http;
        this.progressDialog = progressDialog;
        this.uid = uid;
        mCBFlag = new HashMap<String, Boolean>();
    }

    public boolean isAtt() {
        return isAtt;
    }

    public void setAtt(boolean isAtt) {
        this.isAtt = isAtt;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the JSON string; the data is read from the list
        // or the row's view tags.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and the passed convertView is ignored, so nothing
        // from a recycled row carries over; the holder is still stored as the row's tag.
        holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(
                R.layout.buy_item_mypush_new, null);

        holder.imageView = (SimpleDraweeView) convertView
                .findViewById(R.id.imageView);
        holder.brandname = (TextView) convertView.findViewById(R.id.brandname);
        holder.modelname = (TextView) convertView.findViewById(R.id.modelname);
        holder.hours = (TextView) convertView.findViewById(R.id.hours);
        holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
        holder.checkbox.setVisibility(View.VISIBLE);
        holder.isQuality = (TextView) convertView.findViewById(R.id.isQuality);
        holder.placeName = (TextView) convertView.findViewById(R.id.placeName);
        holder.searchLine = (TextView) convertView.findViewById(R.id.searchLine);
        holder.ll_buttom = (LinearLayout) convertView.findViewById(R.id.ll_buttom);
        holder.type = (TextView) convertView.findViewById(R.id.type);
        holder.tv_yaojia = (TextView) convertView.findViewById(R.id.tv_yaojia);
        holder.typename = (TextView) convertView.findViewById(R.id.typename);
        holder.searchLine.setVisibility(View.GONE);
        holder.ll_buttom.setVisibility(View.GONE);
        holder.machinegrade = (TextView) convertView
                .findViewById(R.id.attention);
        holder.price = (TextView) convertView.findViewById(R.id.price);
        holder.sold = (ImageView) convertView.findViewById(R.id.sold);
        holder.newsale = (ImageView) convertView.findViewById(R.id.newsale);
        holder.jishou = (TextView) convertView.findViewById(R.id.jishou);
        holder.tv_ttp = (TextView) convertView.findViewById(R.id.tv_ttp);
        holder.date = (TextView) convertView.findViewById(R.id.date);
        convertView.setTag(holder);
        // Clears any drawable before the image URI below is set.
        holder.imageView.setImageDrawable(null);

        // Any missing key or bad value from here down jumps to the catch, leaving the rest of the
        // row at its layout defaults, and without a checkbox listener if the failure comes before
        // it is attached.
        try {
            final JSONObject jsonObjectData = new JSONObject(list.get(position));
            String brandname = jsonObjectData.getString("brandName");
            final String IsDetected = jsonObjectData.getString("isDetected");
            String modelname = jsonObjectData.getString("modelName");
            final String hours = jsonObjectData.getString("hours");
            String placeName = jsonObjectData.getString("provinceName");
            // The result is discarded, but this and the other bare getString calls still throw
            // JSONException when their key is absent, which ends the row's binding.
            jsonObjectData.getString("serNum");
            final String equipmentNo = jsonObjectData.getString("equipmentNo");
            String createtime = jsonObjectData.getString("createTime");
            String nowStateName = jsonObjectData.getString("nowStateName");
            String fkpro_productTypeId = jsonObjectData
                    .getString("fkpro_productTypeId");
            String machinegrade = jsonObjectData.getString("machineGrade");
            final String price = "" + jsonObjectData.getString("price");
            String isCusUpload = jsonObjectData.getString("isCusUpload");
            jsonObjectData.getString("nowState")
                    .replaceAll(" ", "");
            jsonObjectData.getString("urgentSaleState");
            String firstImageUrl = jsonObjectData.getString("firstImgUrl");
            Uri uri = Uri.parse(firstImageUrl);
            holder.imageView.setImageURI(uri);

            holder.brandname.setText(brandname);
            holder.modelname.setText(modelname);
            holder.typename.setText(jsonObjectData.getString("productTypeName"));
            // The listener captures this row's equipmentNo and price; the transition call casts
            // context to Activity, so the adapter needs an Activity context.
            holder.tv_yaojia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, IncreaseBuyActivity.class);
                    intent.putExtra("equipmentNo", equipmentNo);
                    intent.putExtra("price", price);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_top_in, 0);

                }
            });

            // Values that are not shown are kept as tags: isCusUpload here, the product id on
            // brandname, isDetected on date, the image URL on jishou, machineGrade on placeName
            // and the type id on price.
            holder.modelname.setTag(isCusUpload);
            final String id = jsonObjectData.getString("fkpro_productId");
            holder.brandname.setTag(id);
            // Type ids 37 and 39 show the kilometers field with a 公里 suffix; every other type
            // shows hours, where -1 becomes 不详 and any other value gets 小时.
            if (fkpro_productTypeId.equals("37")
                    || fkpro_productTypeId.equals("39")) {
                holder.hours.setText(jsonObjectData.getString("kilometers")
                        + "公里");
            } else {
                if ("-1".equals(hours)) {
                    holder.hours.setText("不详");
                } else {
                    holder.hours.setText(hours + "小时");
                }
            }

            // Takes the text between the first '-' and the 'T', so a createTime shaped
            // yyyy-MM-ddTHH:mm:ss gives MM-dd. With no 'T' the end index is -1, so substring
            // throws and the catch logs it.
            holder.date.setText(createtime.substring(
                    createtime.indexOf("-") + 1, createtime.indexOf("T")));
            holder.date.setTag(IsDetected);
            holder.type.setText(nowStateName);
            holder.jishou.setText(jsonObjectData.getString("urgentSaleStateName"));
            holder.tv_ttp.setText(jsonObjectData.getString("applyAuctionStatusName"));

            holder.jishou.setTag(firstImageUrl);

            holder.placeName.setText(placeName);
            holder.placeName.setTag(machinegrade);
            holder.price.setText("￥" + price + "万");
            holder.price.setTag(fkpro_productTypeId);
            // The MM-dd pattern matches the slice taken from createTime, so today's date and the
            // creation date compare as plain strings.
            SimpleDateFormat df = new SimpleDateFormat("MM-dd");// 设置日期格式

            if (df.format(new Date()).equals(
                    createtime.substring(createtime.indexOf("-") + 1,
                            createtime.indexOf("T")))) {
                holder.newsale.setVisibility(View.GONE);
            } else {
                holder.newsale.setVisibility(View.GONE);
            }
            // Attached before setChecked below, so restoring a true flag fires it and re-adds the
            // id to spmap and xpmap. Restoring false on a fresh, unchecked box changes nothing and
            // does not fire it.
            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mCBFlag.put(id, true);
                        spmap.put(id, id);
                        xpmap.put(id, IsDetected);
                    } else {
                        mCBFlag.put(id, false);
                        spmap.remove(id);
                        xpmap.remove(id);
                    }
                }
            });
            Log.e("mCBFlag", String.valueOf(mCBFlag.get(id)));

            // mCBFlag.get returns null when the id was never seeded, as with the five-argument
            // constructor until a box is toggled. Unboxing it then throws NullPointerException,
            // which the catch below logs, and the box stays unchecked.
            holder.checkbox.setChecked(mCBFlag.get(id));

        } catch (Exception e) {
            // Logs and swallows each failure from the block, so one bad element does not stop the
            // list from drawing.
            Log.e("列表", e + "");
        }

        return convertView;
    }

    /**
     * Returns the adapter's own map rather than a copy, so it reflects later checkbox changes.
     */
    public Map<String, String> getAnswer() {
        return spmap;
    }

    public Map<String, String> getXAnswer() {
        return xpmap;
    }

    private static class ViewHolder {
        SimpleDraweeView imageView; // 图片
        TextView brandname; // 品牌
        TextView modelname; // 型号
        TextView isQuality; // 质
        TextView hours; // 小时
        TextView placeName; // 地点
        ImageView sold; // 已售
        ImageView newsale; // 最新微上架
        TextView machinegrade; // 关注
        TextView price; // 价格
        TextView searchLine; // 分割线
        LinearLayout ll_buttom; // 底部
        TextView date; // 时间
        TextView type; // 状态
        TextView typename; // 类型名称
        TextView jishou; // 是否急售
        TextView tv_yaojia; // 去要价
        TextView tv_ttp; // 是否申请Ttp拍卖
        CheckBox checkbox;
        ImageView isCheck;
    }

}
