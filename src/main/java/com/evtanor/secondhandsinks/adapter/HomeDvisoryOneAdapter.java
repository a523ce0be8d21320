/*
 * Builds the home feed list for HomeNewOneActivity: row 0 is a header holding the ad gallery,
 * shortcut entries, counts and categories, and each later row shows one DvisoryBeanNew item,
 * offset by one. getView inflates and caches views per type in two holder classes, then either
 * binds the header or fills an item row from list.get(position - 1). The first time the header is
 * bound, it passes its gallery, pager, recycler, count, category and date views to activity
 * methods. refush later repeats only the count call on those same views. Opening the header item
 * records its id in SharedPrefsUtil, which item rows read to pick the title color.
 */
package com.evtanor.secondhandsinks.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.auction.ActionHallActivity;
import com.evtanor.secondhandsinks.auction.day.AuctionListDayDoActivity;
import com.evtanor.secondhandsinks.bean.DvisoryBeanNew;
import com.evtanor.secondhandsinks.buy.BuyActivity;
import com.evtanor.secondhandsinks.buy.BuyActivityConsignment;
import com.evtanor.secondhandsinks.buy.BuyActivityNew;
import com.evtanor.secondhandsinks.dvisory.DvisoryActivity;
import com.evtanor.secondhandsinks.homepage.HomeNewOneActivity;
import com.evtanor.secondhandsinks.shop.ShopListActivity;
import com.evtanor.secondhandsinks.utility.MyAdGallery;
import com.evtanor.secondhandsinks.utility.SharedPrefsUtil;
import com.evtanor.secondhandsinks.utility.StringUtil;

import java.util.List;

public class HomeDvisoryOneAdapter extends BaseAdapter {
    private List<DvisoryBeanNew> list;
    private HomeNewOneActivity context;
    /**
     * Guards the one-time hand-off of header views to the activity. It starts true for each
     * adapter and is only ever set to false, and being private, nothing outside this class resets
     * it.
     */
    private boolean isrefush = true;

    public HomeDvisoryOneAdapter(HomeNewOneActivity context, List<DvisoryBeanNew> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Always one more than the item count, for the header row: 0 items give 1 row, and 3 items
        // give 4 rows, with rows 1 to 3 showing items 0 to 2.
        if (list.size() == 0) {
            return 1;
        } else {
            return list.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        // getView reads items straight from list, so no lookup goes through getItem or getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The header at position 0 uses type 0 and every item row uses type 1. With
        // getViewTypeCount returning 2, the ListView only recycles a view into a position of the
        // same type, and the tag casts in getView rely on that.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (getItemViewType(position) == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dvisory_list_item_one, null);
                // The header layout's many children are looked up once here and kept in
                // ViewHolderOne, so rebinding the header needs no findViewById calls.
                holderOne = new ViewHolderOne();

                holderOne.imageView = (SimpleDraweeView) convertView.findViewById(R.id.imageView);
                holderOne.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holderOne.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holderOne.im_content = (ImageView) convertView.findViewById(R.id.im_content);
                holderOne.right = (ImageView) convertView.findViewById(R.id.right);
                holderOne.left = (ImageView) convertView.findViewById(R.id.left);
                holderOne.ovalLayout = (LinearLayout) convertView.findViewById(R.id.ovalLayout);
                holderOne.ll_hs = (LinearLayout) convertView.findViewById(R.id.ll_hs);
                holderOne.adgallery = (MyAdGallery) convertView.findViewById(R.id.adgallery);
                holderOne.viewpager = (ViewPager) convertView.findViewById(R.id.viewpager);
                holderOne.recycler_view = (RecyclerView) convertView.findViewById(R.id.recycler_view);
                holderOne.tv_all = (TextView) convertView.findViewById(R.id.tv_all);
                holderOne.countlistone = (LinearLayout) convertView.findViewById(R.id.countlistone);
                holderOne.rl_datu = (RelativeLayout) convertView.findViewById(R.id.rl_datu);
                holderOne.rl_zi = (RelativeLayout) convertView.findViewById(R.id.rl_zi);
                holderOne.rl_one = (RelativeLayout) convertView.findViewById(R.id.rl_one);
                holderOne.rl_two = (RelativeLayout) convertView.findViewById(R.id.rl_two);
                holderOne.rl_three = (RelativeLayout) convertView.findViewById(R.id.rl_three);
                holderOne.rl_four = (RelativeLayout) convertView.findViewById(R.id.rl_four);
                holderOne.tv_content1 = (TextView) convertView.findViewById(R.id.tv_content1);
                holderOne.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
                holderOne.tv_title1 = (TextView) convertView.findViewById(R.id.tv_title1);
                holderOne.countlisttwo = (LinearLayout) convertView.findViewById(R.id.countlisttwo);
                holderOne.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                convertView.setTag(holderOne);


            } else {
                // Item rows use dvisory_list_item_three and cache a different set of children than
                // the header.
                convertView = LayoutInflater.from(context).inflate(R.layout.dvisory_list_item_three, null);
                holder = new ViewHolder();
                holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.imageView);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
                holder.tv_three = (TextView) convertView.findViewById(R.id.tv_three);
                convertView.setTag(holder);

            }

        } else {
            // A recycled view's tag is the holder type created for its layout, so the cast follows
            // the position's view type.
            if (getItemViewType(position) == 0) {
                holderOne = (ViewHolderOne) convertView.getTag();

            } else {
                holder = (ViewHolder) convertView.getTag();

            }

        }

        if (getItemViewType(position) == 0) {
            // With no items, the header hides its featured-item parts and only wires the shortcut
            // entries and the hand-off below.
            if (list.size() == 0) {
                holderOne.tv_content.setVisibility(View.GONE);
                holderOne.imageView.setVisibility(View.GONE);
                holderOne.tv_title.setVisibility(View.GONE);
                holderOne.tv_content.setVisibility(View.GONE);
                holderOne.rl_zi.setVisibility(View.GONE);
                // Listeners are set again on every header bind and replace the earlier ones on the
                // same views.
                holderOne.tv_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Each click is passed to VdsAgent.onClick before the handler starts its
                        // screen.
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(context, ShopListActivity.class);
                        context.startActivity(intent);
                    }
                });
                holderOne.rl_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(context, BuyActivity.class);
                        intent.putExtra("loglog", "0");
                        intent.putExtra("isUrgentSale", "1");
                        context.startActivity(intent);
                    }
                });
                holderOne.rl_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Clears BuyActivityNew's static urgent-sale value before opening the
                        // consignment screen with isUrgentSale "3"; rl_one instead opens
                        // BuyActivity with "1".
                        BuyActivityNew.setisUrgentSale("");
                        Intent intent = new Intent(context, BuyActivityConsignment.class);
                        intent.putExtra("loglog", "0");
                        intent.putExtra("isUrgentSale", "3");
                        context.startActivity(intent);
                    }
                });
                holderOne.rl_three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(context, AuctionListDayDoActivity.class);
                        intent.putExtra("aucId", "0");
                        context.startActivity(intent);
                    }
                });
                holderOne.rl_four.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(context, ActionHallActivity.class);
                        context.startActivity(intent);
                    }
                });
                // Runs once per adapter: the header's ad gallery with its oval indicator, view
                // pager, recycler view, both count layouts, category strip with its arrows and the
                // date text are passed to activity methods. The flag then stays false, so later
                // header binds skip this.
                if (isrefush) {
                    isrefush = false;
                    // Labels the ad gallery's content for GrowingIO before it is handed to the
                    // activity.
                    GrowingIO.setViewContent(holderOne.adgallery, "首页轮播");
                    context.getImageType(holderOne.adgallery, holderOne.ovalLayout);
                    context.setAdapterOne(holderOne.viewpager);
                    context.setAdapterTwo(holderOne.recycler_view);
                    context.getCountUpload(holderOne.countlistone,holderOne.countlisttwo);
                    context.GetCategoryList(holderOne.ll_hs, holderOne.right, holderOne.left);
                    context.GetAppAucMenuName(holderOne.tv_date);

                }
            } else {
                // Here position is 0, so the header shows list.get(0), the same item that row 1
                // reads through position - 1.
                holderOne.tv_content.setVisibility(View.VISIBLE);
                holderOne.imageView.setVisibility(View.VISIBLE);
                holderOne.tv_title.setVisibility(View.VISIBLE);
                holderOne.tv_title1.setText(list.get(position).getTitle());
                holderOne.tv_title.setText(list.get(position).getTitle());
                holderOne.tv_content1.setText(list.get(position).getReadCount());
                holderOne.tv_message.setText(list.get(position).getPraisCount());
                // tv_content was made visible above and is hidden again here, so the header shows
                // the title, the image and the two count texts.
                holderOne.tv_content.setVisibility(View.GONE);
                holderOne.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Storing the id under its own id as the key marks the item read; item
                        // rows turn any stored value for that id into the lightzi title color.
                        SharedPrefsUtil.putValue(context, "" + list.get(position).getId(), "" + list.get(position).getId());
                        Intent intent2 = new Intent(context, DvisoryActivity.class);
                        intent2.putExtra("titletrue", context.title());
                        intent2.putExtra("title", list.get(position).getTitle());
                        intent2.putExtra("id", "" + list.get(position).getId());
                        intent2.putExtra("image", list.get(position).getCoverPicUrl());
                        intent2.putExtra("newlog", "1");
                        context.startActivity(intent2);
                    }
                });
                String firstImageUrl = list.get(position).getCoverPicUrl();
                // Both rl_zi and rl_datu are hidden in the header, but rl_zi still gets a listener
                // that opens the same detail screen as the image.
                holderOne.rl_zi.setVisibility(View.GONE);
                holderOne.rl_datu.setVisibility(View.GONE);
                holderOne.rl_zi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        SharedPrefsUtil.putValue(context, "" + list.get(position).getId(), "" + list.get(position).getId());
                        Intent intent2 = new Intent(context, DvisoryActivity.class);
                        intent2.putExtra("titletrue", context.title());
                        intent2.putExtra("title", list.get(position).getTitle());
                        intent2.putExtra("id", "" + list.get(position).getId());
                        intent2.putExtra("image", list.get(position).getCoverPicUrl());
                        intent2.putExtra("newlog", "1");
                        context.startActivity(intent2);
                    }
                });
                // These shortcut listeners match the ones in the empty-list branch, so the
                // shortcuts work the same whether or not items are loaded.
                holderOne.rl_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(context, BuyActivity.class);
                        intent.putExtra("loglog", "0");
                        intent.putExtra("isUrgentSale", "1");
                        context.startActivity(intent);
                    }
                });
                holderOne.rl_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        BuyActivityNew.setisUrgentSale("");
                        Intent intent = new Intent(context, BuyActivityConsignment.class);
                        intent.putExtra("loglog", "0");
                        intent.putExtra("isUrgentSale", "3");
                        context.startActivity(intent);
                    }
                });
                holderOne.rl_three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(context, AuctionListDayDoActivity.class);
                        intent.putExtra("aucId", "0");
                        context.startActivity(intent);
                    }
                });
                holderOne.rl_four.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(context, ActionHallActivity.class);
                        context.startActivity(intent);
                    }
                });
                // Fresco loads the cover URL and plays animated images automatically; the rounding
                // params are read from the hierarchy and set back unchanged.
                DraweeController draweeController =
                        Fresco.newDraweeControllerBuilder()
                                .setUri(firstImageUrl)
                                .setAutoPlayAnimations(true)
                                .build();
                holderOne.imageView.setController(draweeController);
                RoundingParams roundingParams = holderOne.imageView.getHierarchy().getRoundingParams();
                holderOne.imageView.getHierarchy().setRoundingParams(roundingParams);
                holderOne.tv_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(context, ShopListActivity.class);
                        context.startActivity(intent);
                    }
                });


                // This is the same one-time hand-off as in the empty branch; whichever branch
                // binds the header first runs it.
                if (isrefush) {
                    isrefush = false;
                    GrowingIO.setViewContent(holderOne.adgallery, "首页轮播");
                    context.getImageType(holderOne.adgallery, holderOne.ovalLayout);
                    context.setAdapterOne(holderOne.viewpager);
                    context.setAdapterTwo(holderOne.recycler_view);
                    context.getCountUpload(holderOne.countlistone, holderOne.countlisttwo);
                    context.GetCategoryList(holderOne.ll_hs, holderOne.right, holderOne.left);
                    context.GetAppAucMenuName(holderOne.tv_date);

                }
            }

        } else {
            // Item rows are offset by one for the header: row 1 shows list.get(0), and row n shows
            // list.get(n - 1).
            holder.tv_title.setText(list.get(position - 1).getTitle());
            holder.tv_content.setText(list.get(position - 1).getReadCount());
            holder.tv_message.setText(list.get(position - 1).getPraisCount());
            holder.tv_time.setText(list.get(position - 1).getCreatedTime());
            String firstImageUrl = list.get(position - 1).getCoverPicUrl();
            // getTop() is compared by its string form: "0" shows tv_three, and any other value
            // hides it.
            if (list.get(position - 1).getTop().toString().equals("0")) {
                holder.tv_three.setVisibility(View.VISIBLE);
            } else {
                holder.tv_three.setVisibility(View.GONE);
            }

            DraweeController draweeController =
                    Fresco.newDraweeControllerBuilder()
                            .setUri(firstImageUrl)
                            .setAutoPlayAnimations(true)
                            .build();
            holder.imageView.setController(draweeController);
            RoundingParams roundingParams = holder.imageView.getHierarchy().getRoundingParams();
            holder.imageView.getHierarchy().setRoundingParams(roundingParams);
            holder.imageView.setVisibility(View.VISIBLE);
            // An empty stored value for the id gives the title color zi; an id stored by a click,
            // such as the header's, gives lightzi.
            if (StringUtil.isEmpty(SharedPrefsUtil.getValue(context, "" + list.get(position - 1).getId(), ""))) {
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.zi));
            } else {
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.lightzi));
            }
        }


        return convertView;
    }

    /**
     * Both holders are fields reassigned on each getView, so holderOne keeps the header holder
     * from its most recent bind, which refush depends on.
     */
    private ViewHolder holder;
    private ViewHolderOne holderOne;

    /**
     * Caches the header layout's child views; an instance is the tag of the header row's view.
     */
    private static class ViewHolderOne {
        SimpleDraweeView imageView;
        TextView tv_title, tv_title1;
        TextView tv_content, tv_message, tv_date, tv_content1;
        RelativeLayout rl_datu, rl_zi, rl_one, rl_two, rl_three, rl_four;
        LinearLayout countlisttwo, countlistone;
        ImageView im_content;
        ImageView right, left;
        LinearLayout ovalLayout;
        LinearLayout ll_hs;
        TextView tv_all;
        MyAdGallery adgallery;
        ViewPager viewpager;
        RecyclerView recycler_view;
    }

    /**
     * Caches the child views of an item row; an instance is the tag of each item row's view.
     */
    private static class ViewHolder {
        SimpleDraweeView imageView;
        TextView tv_title, tv_three;
        TextView tv_content, tv_message, tv_time;
    }

    /**
     * Reloads only the count sections by passing the header's two count layouts to
     * context.getCountUpload. The header must have been bound at least once, because only getView
     * assigns holderOne.
     */
    public void refush() {
        context.getCountUpload(holderOne.countlistone,holderOne.countlisttwo);
    }

}
