/*
 * Shows a filtered list of listings fetched from a server. onCreate reads five filter strings from
 * the Intent and calls loadData, which sends them as GET parameters. On a successful response,
 * each element of the "data" array becomes a Recommended, is appended to the shared list, and then
 * MyAdapter is set on the ListView. Tapping a row opens CheckProActivity for that listing. Both
 * the on-screen back button and the hardware back key open ToBuyListActivity and close this
 * screen.
 */
package com.evtanor.secondhandsinks.tobuy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.buy.CheckProActivity;
import com.evtanor.secondhandsinks.wantbuy.ToBuyListActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToBuyHallSuccessActivity extends BasicActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ListView datalistAll;
    private MyAdapter myAdapter;
    /**
     * Shared by reference with MyAdapter and read by the item click handler, so list position and
     * row position always refer to the same element.
     */
    private List<Recommended> list = new ArrayList<Recommended>();
    /**
     * The empty default for key_ is replaced in onCreate by getStringExtra, which yields null when
     * the extra is absent.
     */
    private String walkType_, ton_, brand_, price_, key_ = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_buy_hall_suc);
        datalistAll = (ListView) findViewById(R.id.datalist);
        walkType_ = this.getIntent().getStringExtra("walkType");
        ton_ = this.getIntent().getStringExtra("ton");
        brand_ = this.getIntent().getStringExtra("brand");
        price_ = this.getIntent().getStringExtra("price");
        key_ = this.getIntent().getStringExtra("key");
        // The request is sent once per creation; nothing is shown until its callback runs.
        loadData();
    }

    @Override
    public void onRefresh() {
    }


    private void loadData() {
        String url = "https://www.ershouhui.com/api/BuyNew/GetBuyRecommend";
        AjaxParams params = new AjaxParams();
        params.put("walkType", walkType_);
        params.put("ton", ton_);
        // Brands arrive '#'-separated and are sent comma-separated, e.g. "A#B" becomes "A,B".
        params.put("brand", brand_.replace("#", ","));
        params.put("ton", ton_);
        params.put("price", price_);
        params.put("key", key_);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String strResult) {
                super.onSuccess(strResult);
                try {
                    JSONObject json_job = new JSONObject(strResult);
                    // getBoolean throws JSONException when "success" is missing, which lands in
                    // the data-error toast below.
                    boolean succes = json_job.getBoolean("success");
                    if (succes) {
                        // org.json returns the text "null" from getString when the value is JSON
                        // null, so that case is caught by string comparison and leaves the list
                        // empty with no adapter set.
                        if (!json_job.getString("data").equals("null")) {
                            // The array is rebuilt from its string form, so "data" may arrive
                            // either as a real array or as a string holding one.
                            JSONArray json_arr = new JSONArray(json_job.getString("data"));
                            for (int i = 0; i < json_arr.length(); i++) {
                                JSONObject json_job2 = json_arr.getJSONObject(i);
                                Recommended re = new Recommended();
                                // Each getString throws JSONException on a missing key, stopping
                                // the loop; elements added before it remain in list, but the
                                // adapter is not set.
                                re.setId(json_job2.getString("id"));
                                re.setFkpro_productId(json_job2.getString("fkpro_productId"));
                                re.setBrandName(json_job2.getString("brandName"));
                                re.setModelName(json_job2.getString("modelName"));
                                re.setYear(json_job2.getString("year"));
                                re.setHours(json_job2.getString("hours"));
                                re.setSerNum(json_job2.getString("serNum"));
                                re.setMachineGrade(json_job2.getString("machineGrade"));
                                re.setPrice(json_job2.getString("price"));
                                re.setPlaces(json_job2.getString("places"));
                                re.setCreateTime(json_job2.getString("createTime"));
                                re.setBrowserNumber(json_job2.getString("browserNumber"));
                                re.setClientUrl(json_job2.getString("clientUrl"));
                                re.setFirstImageUrl(json_job2.getString("firstImageUrl"));
                                re.setPlaceName(json_job2.getString("provinceName"));
                                re.setIsHaveHammer(json_job2.getString("isHaveHammer"));
                                re.setNowState(json_job2.getString("nowState"));
                                re.setIsQuality(json_job2.getString("isQuality"));
                                re.setIsUrgentSale(json_job2.getString("isUrgentSale"));
                                re.setIsAcceptPrice(json_job2.getString("isAcceptPrice"));
                                list.add(re);
                            }
                            // A new adapter is built over the same list object after all elements
                            // are parsed.
                            myAdapter = new MyAdapter(ToBuyHallSuccessActivity.this, list);
                            datalistAll.setAdapter(myAdapter);
                            datalistAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Positions index list directly, because this ListView has no
                                    // header rows.
                                    String brandname = list.get(position).getBrandName();
                                    String bid = list.get(position).getFkpro_productId();
                                    Log.e("id", bid);
                                    String modelname = list.get(position).getModelName();
                                    String dizhi = list.get(position).getPlaceName();
                                    String machinegrade = list.get(position).getMachineGrade();
                                    Intent intent = new Intent();
                                    // Every listing, one with an empty machine grade too, opens
                                    // CheckProActivity with the product id as "proId" and "loglog"
                                    // set to "0".
                                    if ("".equals(machinegrade)) {
                                        intent.putExtra("proId", bid);
                                        intent.putExtra("title", brandname + modelname);
                                        intent.putExtra("loglog", "0");
                                        intent.setClass(ToBuyHallSuccessActivity.this, CheckProActivity.class);
                                        // CLEAR_TOP removes any activities above an existing
                                        // CheckProActivity in the task instead of stacking another
                                        // copy.
                                        intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    } else {
                                        intent.putExtra("title", brandname + modelname);
                                        intent.putExtra("proId", bid);
                                        intent.putExtra("loglog", "0");
                                        intent.setClass(ToBuyHallSuccessActivity.this, CheckProActivity.class);
                                        intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    }
                                    startActivity(intent);
                                }

                            });
                        }
                    } else {
                        // A response with success false shows the server's "message" text.
                        Toast.makeText(ToBuyHallSuccessActivity.this, json_job.getString("message"), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    // Any parse error ends up here, including a malformed body or a missing field.
                    Toast.makeText(ToBuyHallSuccessActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Transport failures show a fixed network-error toast; the list is left as it was.
                Toast.makeText(ToBuyHallSuccessActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClickBackBtn(View v) {
        // Opens the list screen explicitly rather than relying on the back stack, then finishes so
        // this screen is not kept.
        Intent intent = new Intent(this, ToBuyListActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of BACK is taken over; returning true keeps the default back handling
        // from running for that event.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                Intent intent = new Intent(this, ToBuyListActivity.class);
                startActivity(intent);
                finish();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Binds each Recommended to a buy_item row, with no header offset, so getItemId returns the
     * plain position.
     */
    class MyAdapter extends BaseAdapter {
        Context context;
        List<Recommended> list;
        LayoutInflater inflater;

        public MyAdapter(Context context, List<Recommended> list) {
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                try {
                    // Inflated with a null parent, so layout params from the item's root are not
                    // applied against the ListView.
                    convertView = LayoutInflater.from(context).inflate(R.layout.buy_item, null);
                    vh = new ViewHolder();
                    vh.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                    vh.brandname = (TextView) convertView.findViewById(R.id.brandname);
                    vh.modelname = (TextView) convertView.findViewById(R.id.modelname);
                    vh.hours = (TextView) convertView.findViewById(R.id.hours);
                    vh.placeName = (TextView) convertView.findViewById(R.id.placeName);
                    vh.sernum = (TextView) convertView.findViewById(R.id.sernum);
                    vh.machinegrade = (TextView) convertView.findViewById(R.id.attention);
                    vh.price = (TextView) convertView.findViewById(R.id.price);
                    vh.isTruePrice = (TextView) convertView.findViewById(R.id.isTruePrice);
                    vh.isUrgentSale = (TextView) convertView.findViewById(R.id.isUrgentSale);
                    vh.isCheck = (ImageView) convertView.findViewById(R.id.isCheck);
                    vh.sold = (ImageView) convertView.findViewById(R.id.sold);
                    vh.date = (TextView) convertView.findViewById(R.id.date);
                    convertView.setTag(vh);
                } catch (Exception e) {

                }
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Cleared first so a recycled row does not keep the previous listing's picture while
            // the new one loads.
            vh.imageView.setImageDrawable(null);
            try {
                Recommended re = list.get(position);
                // Shows a placeholder while loading and a fallback image on failure, caches in
                // memory and on disk, and decodes as RGB_565, which uses two bytes per pixel.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.progress_round)
                        .showImageOnFail(R.drawable.noload)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();

                String firstImageUrl = re.getFirstImageUrl();
                ImageLoader.getInstance().displayImage(firstImageUrl, vh.imageView, options);
                //显示品牌
                vh.brandname.setText(re.getBrandName());
                vh.modelname.setText(re.getModelName());
                vh.sernum.setText("序列号:" + re.getSerNum());
                // Keeps the text between the first '-' and the first 'T', e.g. a value shaped
                // "YYYY-MM-DDThh:mm" shows "MM-DD".
                vh.date.setText(re.getCreateTime().substring(re.getCreateTime().indexOf("-") + 1, re.getCreateTime().indexOf("T")));
                // "-1" is the marker for unknown hours; any other value is shown followed by an
                // hours unit.
                if ("-1".equals(re.getHours())) {
                    vh.hours.setText("不详");
                } else {
                    vh.hours.setText(re.getHours() + "小时");
                }
                vh.placeName.setText(re.getPlaceName());
                vh.price.setText("￥" + re.getPrice() + "万");
                // Both visibilities are set on every bind, because a recycled row may carry the
                // badge state of another listing.
                if ("1".equals(re.getIsUrgentSale())) {
                    vh.isUrgentSale.setVisibility(View.VISIBLE);
                } else {
                    vh.isUrgentSale.setVisibility(View.GONE);

                }
                if ("0".equals(re.getIsAcceptPrice())) {
                    vh.isTruePrice.setVisibility(View.VISIBLE);
                } else {
                    vh.isTruePrice.setVisibility(View.GONE);

                }
            } catch (Exception e) {

            }
            return convertView;
        }

        /**
         * Caches the row's child views as the convertView tag so that findViewById runs only when
         * a row is first inflated.
         */
        private class ViewHolder {
            ImageView imageView;
            TextView brandname;
            TextView modelname;
            TextView year;
            TextView hours;
            TextView placeName;
            TextView sernum;
            TextView machinegrade;
            TextView price;
            TextView date;
            TextView isUrgentSale;
            TextView isTruePrice;
            ImageView isCheck;
            ImageView sold;
        }
    }

}
