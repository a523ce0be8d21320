package com.evtanor.secondhandsinks.auction;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.WebVideoActivity;
import com.evtanor.secondhandsinks.auction.day.AuctionDayWedActivity;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.utility.Alert;
import java.util.Iterator;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import org.json.JSONObject;

/**
 * Fragment that loads one auction item's model data and renders it as a "基本信息" table inside
 * R.id.auc_info. The server puts the item's fields under one key naming the product type. Each
 * supported key has its own branch below, which decides which fields appear, in what order, with
 * which labels and units.
 */
public class AucInfoFragment extends BasicFragment {
    private View view;
    /**
     * The empty string is what the check in onSuccess reads as "no type found". Because this is a
     * field, it keeps the last type seen across repeated loadData calls.
     */
    private String proType = "";    // 商品类型
    private String proId; // 商品Id
    private String aucId;

    /**
     * Limits the progress dialog to the first request started from this fragment. It is cleared in
     * onStart and nothing here sets it back, so later loads run without a dialog.
     */
    private boolean isshow = true;
    /**
     * Read by every rule-link listener at tap time. Exactly "1" opens the consign-sale versions of
     * the return and warranty rule pages; any other value opens the standard pages. It is the
     * receiver of equals, so it must be non-null before a rule link is tapped.
     */
    private String zblog;

    /**
     * Requests the model of item proId in auction aucId and rebuilds the info table from the
     * reply. Each call clears the container and builds it again, so calling it twice refreshes the
     * table instead of stacking a second one. The reply is handled later in the callback, and by
     * then the fragment may no longer be attached.
     */
    private void loadData() {
        String url = "https://www.auction-site.example/api/Auction/FindProModel";

        // These become query parameters of the GET request. A null proId or aucId is put in as
        // given.
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("id", proId);
        ajaxParams.put("aucId", aucId);
        ajaxParams.put("userId", proId);
        ajaxParams.put("terminalType", "TT03");

        http.get(url, ajaxParams, new AjaxCallBack<String>() {

            // Runs as the request starts. The dialog shows at most once per fragment, because
            // isshow is cleared right after the first show.
            @Override
            public void onStart() {
                if(isshow) {
                    showDialog();
                    isshow = false;
                }
            }

            // The whole reply is handled inside one try block. Any parse error, missing field or
            // null view stops rendering at that point and drops into the catch. Rows already built
            // stay on screen only if their table had already been added to the layout.
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    // The body must be a JSON object. Plain text or an array throws into the
                    // catch.
                    JSONObject obj = new JSONObject(t);
                    // A missing or non-boolean success field throws. The catch handles it, not the
                    // server-message branch.
                    if (obj.getBoolean("success")) {
                        // getString returns the JSON text of data whether the server sends a
                        // nested object or an encoded string, so both forms parse the same here.
                        JSONObject item = new JSONObject(obj.getString("data"));
                        /**
                         * 根据属性遍历item
                         */
                        Iterator it = item.keys();
                        // proType ends up as the last key the iterator returns. The payload is
                        // expected to hold exactly one key; with several, the winner depends on
                        // iteration order. With no keys, proType keeps its earlier value, which is
                        // the empty string only until a first type has been read.
                        while (it.hasNext()) {
                            proType = it.next().toString().trim();
                        }
                        // This is the fragment's root view field. Inside the branches below, a
                        // local TextView named view hides this field.
                        LinearLayout layout = (LinearLayout) view.findViewById(R.id.auc_info);
                        // Cleared before the type is checked. An empty or unknown type therefore
                        // leaves the area blank, not showing the previous item.
                        layout.removeAllViews();

                        // Reached only when data had no keys and no earlier load had set proType.
                        // The return exits onSuccess before any of the image loading at its end.
                        if ("".equals(proType)) {
                            Toast toast = Toast.makeText(getActivity(), "没有找到相应的设备类型...", Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast((Toast) toast);
                            }

                            return;
                        }

                        // One branch per product-type key. A key not listed in this chain matches
                        // nothing and leaves the cleared area empty; the image loading after the
                        // chain still runs for it.
                        if ("27".equals(proType)) {
                            // Key 27. The value under the same key is parsed again as its own
                            // object, and a missing key throws into the catch. Rows, top to
                            // bottom: MachineType/BrandName, ModelName/Year, Hours/Ton,
                            // ProdPlace/ProvinceName, PayWay/IsCert, IsInvoice/IsExpired, the
                            // refund/warranty row, then Desc.
                            JSONObject object = new JSONObject(item.getString("27"));
                            // Inflated with a null parent, so layout_ attributes on the XML root
                            // are not applied at inflation. The view gets its LayoutParams only
                            // when it is added to layout after all rows are built.
                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            // Replaces whatever padding the layout file gives the root, so the
                            // table lines up with the container edges.
                            baseInfo.setPadding(0, 0, 0, 0);

                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            // The layout's own title bar is hidden. Only the baseTitle text is
                            // used as the heading.
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");

                            // Rows are added to this table in code order, which is also their
                            // order on screen.
                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            // This local TextView hides the fragment's view field for the rest of
                            // the branch. Every branch below declares the same name, so inside
                            // them the root is reached through layout, not through view.
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            // Plain text fields such as MachineType and BrandName are shown
                            // exactly as received, without trimming. A JSON null comes back from
                            // getString as the text "null" and is shown as is.
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("型号");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            view5.setText(object.getString("ModelName"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("出厂年份");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            // "-1" marks an unknown year and shows 不详. The check trims the value
                            // but the display does not, so a value with surrounding spaces is
                            // shown with them.
                            if ("-1".equals(object.getString("Year").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Year"));
                            baseDetail.addView(detailInfo2);

                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("小时数");
                            // view7 now points to the hours cell. The variable is reused for
                            // several unrelated cells in this branch, so read each use against its
                            // most recent assignment.
                            view7 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            // Same "-1" rule as Year: a trimmed "-1" shows 不详, and anything else,
                            // including an empty string, is shown raw.
                            if ("-1".equals(object.getString("Hours").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Hours"));
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            view9.setText("吨位");
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightInfo);
                            // Ton is shown untrimmed with the unit appended. "5" gives "5吨", and "
                            // 5" gives " 5吨".
                            view10.setText(object.getString("Ton") + "吨");
                            baseDetail.addView(detailInfo3);

                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view11 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            view11.setText("产地");
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            // ProdPlace and ProvinceName go in untouched; an empty string leaves
                            // the cell blank.
                            view12.setText(object.getString("ProdPlace"));
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("存放地");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            view14.setText(object.getString("ProvinceName"));
                            baseDetail.addView(detailInfo4);

                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("原购买方式");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            // PayWay is shown untrimmed here. The branch for key 28 trims it.
                            view16.setText(object.getString("PayWay"));
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("合格证");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            // Only an exact "0" after trimming means absent. Any other value,
                            // including "", "null" or "2", shows 有.
                            view18.setText("0".equals(object.getString("IsCert").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo5);

                            View detailInfo6 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo6.findViewById(R.id.leftTitle);
                            view19.setText("原始发票");
                            TextView view20 = (TextView) detailInfo6.findViewById(R.id.leftInfo);
                            // IsInvoice follows the same "0 means absent, anything else present"
                            // rule as IsCert.
                            view20.setText("0".equals(object.getString("IsInvoice").trim()) ? "无" : "有");
                            TextView view21 = (TextView) detailInfo6.findViewById(R.id.rightTitle);
                            view21.setText("原厂保修期");
                            TextView view22 = (TextView) detailInfo6.findViewById(R.id.rightInfo);
                            // "0" shows 出保. Every other value, including an empty string, shows
                            // 在保.
                            view22.setText("0".equals(object.getString("IsExpired").trim()) ? "出保" : "在保");
                            baseDetail.addView(detailInfo6);


                            // auc_info_detail_one carries the extra tappable cells leftInfo_one
                            // and rightInfo_one next to the two values. Those cells open the rule
                            // pages.
                            View detailInfo7 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);
                            TextView view23 = (TextView) detailInfo7.findViewById(R.id.leftTitle);
                            view23.setText("可退货");
                            // view7 is reassigned once more, now to the refund value cell of this
                            // row.
                            view7 = (TextView) detailInfo7.findViewById(R.id.leftInfo);
                            // IsRefunds is compared without trimming. Only exactly "1" shows 是 in
                            // red bold; "1 ", "true" or a missing-but-empty value all fall to 否.
                            if (object.getString("IsRefunds").equals("1")) {
                                view7.setText("是");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                // The bold flag is set on this freshly inflated cell's own paint,
                                // so it does not carry over to any other row.
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("否");
                                // The negative answer keeps the ordinary zi colour and normal
                                // weight.
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view24 = (TextView) detailInfo7.findViewById(R.id.leftInfo_one);
                            // Opens the return-rules page in AuctionDayWedActivity, passing url
                            // and title extras. zblog is read when the link is tapped, not when
                            // the row is built.
                            view24.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    // Reports the click to the GrowingIO agent before the handler
                                    // does its own work. The same call opens every listener in
                                    // this file.
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view25 = (TextView) detailInfo7.findViewById(R.id.rightTitle);
                            view25.setText("质保");
                            view7 = (TextView) detailInfo7.findViewById(R.id.rightInfo);
                            // IsWarranty uses the same exact "1" test as IsRefunds, without
                            // trimming.
                            if (object.getString("IsWarranty").equals("1")) {
                                view7.setText("有");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("无");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view26 = (TextView) detailInfo7.findViewById(R.id.rightInfo_one);
                            // Opens the warranty-rules page. The page choice follows zblog in the
                            // same way as the return-rules link.
                            view26.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            // The refund/warranty row comes after the six plain rows and before
                            // the summary row.
                            baseDetail.addView(detailInfo7);

                            // auc_info_detail1 holds a single title/value pair, used for the
                            // free-text Desc.
                            View detailInfo8 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail1, null);
                            TextView view27 = (TextView) detailInfo8.findViewById(R.id.leftTitle);
                            view27.setText("车况综述");
                            TextView view28 = (TextView) detailInfo8.findViewById(R.id.leftInfo);
                            // Desc is shown as received. A JSON null shows as the text "null".
                            view28.setText(object.getString("Desc"));
                            baseDetail.addView(detailInfo8);

                            // The table joins the screen only here, after every row is built. A
                            // field missing anywhere above leaves the area empty, because the
                            // container was cleared first.
                            layout.addView(baseInfo);

                            // IsVideo must be exactly "1" to get the video link. Any other value,
                            // including "1 " or "true", takes the no-video layout. This read comes
                            // after the table is on screen, so if IsVideo is missing the table
                            // stays but the strip keeps its layout defaults.
                            if(object.getString("IsVideo").equals("1")) {
                                // 显示“查看试机视频"样式
                                TextView view29 = (TextView) baseInfo.findViewById(R.id.gong);
                                // gong and the image count are hidden so only the video link text
                                // is left in that strip. xian stays visible in the video layout
                                // and is hidden only in the no-video layout.
                                view29.setVisibility(View.GONE);
                                TextView view30 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view30.setVisibility(View.GONE);
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.zhang);
                                // zhang keeps its slot but shows no text. Only this branch also
                                // gives it the auctionlan colour.
                                view31.setText("");
                                view31.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                // showMainImages turns into the video link. Its click listener is
                                // set a few lines below.
                                view32.setText("查看试机视频>>");
                                // Built once, when the table is rendered. ModelName "M1" and
                                // SerNum "7" give .../productlist/M1-7/video.mp4. Both values are
                                // joined without URL encoding, so spaces or slashes in them go
                                // into the path as is. SerNum is read only here, so it is required
                                // only for items with a video.
                                final String path = "http://media.auction-site.example/productlist/"
                                        + object.getString("ModelName")
                                        + "-" + object.getString("SerNum")
                                        + "/video.mp4";
                                Log.e("path", path);
                                // On Wi-Fi the video plays straight away; on any other connection
                                // the user is asked to confirm first.
                                view32.setOnClickListener(new View.OnClickListener() {
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        // The service is looked up through the activity at tap
                                        // time. This relies on the fragment still being attached
                                        // when the link is tapped.
                                        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                        // Only the Wi-Fi network's state is checked. Being online
                                        // over any other network counts as not on Wi-Fi and leads
                                        // to the confirmation dialog.
                                        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                        if (mWifi.isConnected()) {
                                            Intent intent = new Intent();
                                            Log.e("path", path);
                                            // The video address travels under the FileAddress
                                            // extra. The confirm path below uses the same key.
                                            intent.putExtra("FileAddress", path);
                                            intent.setClass(getActivity(), WebVideoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            // The confirm listener starts the same player intent
                                            // as the Wi-Fi path. The last argument is passed as
                                            // null.
                                            Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("FileAddress", path);
                                                    intent.setClass(getActivity(), WebVideoActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, null);
                                        }
                                    }
                                });
                            } else {
                                // 显示“ 无试机视频”样式
                                TextView view29 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                // In the no-video layout showMainImages becomes a grey 无试机视频 label
                                // with no click listener. xian, gong and the image count are
                                // hidden as well.
                                view29.setText("无试机视频");
                                view29.setTextColor(getActivity().getResources().getColor(R.color.lightzi));
                                TextView view30 = (TextView) baseInfo.findViewById(R.id.xian);
                                view30.setVisibility(View.GONE);
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.gong);
                                view31.setVisibility(View.GONE);
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view33.setText("");
                            }

                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            // harmTip is hidden in every branch, whatever the item data holds.
                            rl.setVisibility(View.GONE);
                        } else if ("28".equals(proType)) {
                            JSONObject object = new JSONObject(item.getString("28"));
                            // Logs the whole object at error level each time this type is
                            // rendered.
                            Log.e("object", object.toString());

                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            baseInfo.setPadding(0, 0, 0, 0);

                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");
                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            // The same local-name hiding of the view field applies here.
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("设备型号");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            view5.setText(object.getString("ModelName"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("额定载重");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            // Labelled 额定载重 in this branch, with Ton shown untrimmed and 吨
                            // appended: "3" gives "3吨".
                            view7.setText(object.getString("Ton") + "吨");
                            baseDetail.addView(detailInfo2);

                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("小时数");
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            // A trimmed "-1" shows 不详; any other value is shown raw, untrimmed.
                            if ("-1".equals(object.getString("Hours").trim()))
                                view9.setText("不详");
                            else
                                view9.setText(object.getString("Hours"));
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            view10.setText("出厂年份");
                            // view9 moves from the hours cell to the year cell of the same row.
                            view9 = (TextView) detailInfo3.findViewById(R.id.rightInfo);
                            if ("-1".equals(object.getString("Year").trim()))
                                view9.setText("不详");
                            else
                                view9.setText(object.getString("Year"));

                            baseDetail.addView(detailInfo3);

                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view11 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            view11.setText("产地");
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            view12.setText(object.getString("ProdPlace"));
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("存放地");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            view14.setText(object.getString("ProvinceName"));
                            baseDetail.addView(detailInfo4);

                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("斗容");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            // BucketVolume gets 方 appended without trimming: "1.2" gives "1.2方".
                            view16.setText(object.getString("BucketVolume") + "方");
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("装卸高度");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            // LoadingHeight gets 米 appended the same way: "3" gives "3米".
                            view18.setText(object.getString("LoadingHeight") + "米");
                            baseDetail.addView(detailInfo5);

                            View detailInfo6 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo6.findViewById(R.id.leftTitle);
                            view19.setText("大臂类型");
                            TextView view20 = (TextView) detailInfo6.findViewById(R.id.leftInfo);
                            // Only a trimmed "0" means 标准; every other value shows 加长.
                            view20.setText("0".equals(object.getString("ArmType").trim()) ? "标准" : "加长");
                            TextView view21 = (TextView) detailInfo6.findViewById(R.id.rightTitle);
                            view21.setText("变速箱类型");
                            TextView view22 = (TextView) detailInfo6.findViewById(R.id.rightInfo);
                            // A trimmed "0" shows 定轴; anything else shows 行星式.
                            view22.setText("0".equals(object.getString("TranType").trim()) ? "定轴" : "行星式");
                            baseDetail.addView(detailInfo6);

                            View detailInfo7 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view23 = (TextView) detailInfo7.findViewById(R.id.leftTitle);
                            view23.setText("制动类型");
                            TextView view24 = (TextView) detailInfo7.findViewById(R.id.leftInfo);
                            // A trimmed "0" shows 干式; anything else shows 湿式.
                            view24.setText("0".equals(object.getString("BrakeType").trim()) ? "干式" : "湿式");
                            TextView view25 = (TextView) detailInfo7.findViewById(R.id.rightTitle);
                            view25.setText("原始发票");
                            TextView view26 = (TextView) detailInfo7.findViewById(R.id.rightInfo);
                            // Same "0 means absent" rule as in the other branches.
                            view26.setText("0".equals(object.getString("IsInvoice").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo7);

                            View detailInfo8 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view27 = (TextView) detailInfo8.findViewById(R.id.leftTitle);
                            view27.setText("原购买方式");
                            TextView view28 = (TextView) detailInfo8.findViewById(R.id.leftInfo);
                            // This branch trims PayWay before showing it.
                            view28.setText(object.getString("PayWay").trim());
                            TextView view29 = (TextView) detailInfo8.findViewById(R.id.rightTitle);
                            view29.setText("原厂保修期");
                            TextView view30 = (TextView) detailInfo8.findViewById(R.id.rightInfo);
                            // "0" shows 出保; every other value shows 在保.
                            view30.setText("0".equals(object.getString("IsExpired").trim()) ? "出保" : "在保");
                            baseDetail.addView(detailInfo8);

                            View detailInfo9 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view31 = (TextView) detailInfo9.findViewById(R.id.leftTitle);
                            view31.setText("合格证");
                            TextView view32 = (TextView) detailInfo9.findViewById(R.id.leftInfo);
                            // IsCert sits alone in its own row here, after the warranty-period
                            // row.
                            view32.setText("0".equals(object.getString("IsCert").trim()) ? "无" : "有");
                            TextView view33 = (TextView) detailInfo9.findViewById(R.id.rightTitle);
                            // The right half is blanked so the certificate entry still sits in a
                            // two-column row.
                            view33.setText("");
                            TextView view34 = (TextView) detailInfo9.findViewById(R.id.rightInfo);
                            view34.setText("");
                            baseDetail.addView(detailInfo9);


                            // The rule-link row uses auc_info_detail_one, like every other branch.
                            View detailInfo11 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);
                            TextView view35 = (TextView) detailInfo11.findViewById(R.id.leftTitle);
                            view35.setText("可退货");
                            // view9 is reused again, now for the refund value.
                            view9 = (TextView) detailInfo11.findViewById(R.id.leftInfo);
                            // Exact "1" without trimming shows 是 in red bold; anything else shows
                            // 否.
                            if (object.getString("IsRefunds").equals("1")) {
                                view9.setText("是");
                                view9.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view9.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view9.setText("否");
                                view9.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view36 = (TextView) detailInfo11.findViewById(R.id.leftInfo_one);
                            // Return-rules link; the page choice follows zblog at tap time.
                            view36.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view37 = (TextView) detailInfo11.findViewById(R.id.rightTitle);
                            view37.setText("质保");
                            // view9 moves to the warranty value cell of the same row.
                            view9 = (TextView) detailInfo11.findViewById(R.id.rightInfo);
                            // Same exact "1" test as IsRefunds.
                            if (object.getString("IsWarranty").equals("1")) {
                                view9.setText("有");
                                view9.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view9.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view9.setText("无");
                                view9.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view38 = (TextView) detailInfo11.findViewById(R.id.rightInfo_one);
                            // Warranty-rules link, chosen by zblog at tap time.
                            view38.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo11);

                            // The summary row is the last row of the table in this branch.
                            View detailInfo12 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail1, null);
                            TextView view39 = (TextView) detailInfo12.findViewById(R.id.leftTitle);
                            view39.setText("车况综述");
                            TextView view40 = (TextView) detailInfo12.findViewById(R.id.leftInfo);
                            // view40 keeps this Desc cell. The video branch below recolours it.
                            view40.setText(object.getString("Desc"));
                            baseDetail.addView(detailInfo12);

                            // The table joins the screen only after every row is built.
                            layout.addView(baseInfo);
                            // Exactly "1" gives the video layout; every other value gives the
                            // no-video layout.
                            if(object.getString("IsVideo").equals("1")) {
                                // 显示“查看试机视频"样式
                                view40.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
                                TextView view41 = (TextView) baseInfo.findViewById(R.id.gong);
                                view41.setVisibility(View.GONE);
                                TextView view42 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view42.setVisibility(View.GONE);
                                TextView view43 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view43.setText("");
                                // view9 now points to showMainImages, which becomes the video
                                // link.
                                view9 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                view9.setText("查看试机视频>>");
                                // Same derivation as in the other branches: ModelName "M1" and
                                // SerNum "7" give .../productlist/M1-7/video.mp4.
                                final String path = "http://media.auction-site.example/productlist/"
                                        + object.getString("ModelName")
                                        + "-" + object.getString("SerNum")
                                        + "/video.mp4";
                                // Same Wi-Fi check and data-use confirmation as the other video
                                // links.
                                view9.setOnClickListener(new View.OnClickListener() {
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                        if (mWifi.isConnected()) {
                                            Intent intent = new Intent();
                                            Log.e("path", path);
                                            intent.putExtra("FileAddress", path);
                                            intent.setClass(getActivity(), WebVideoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("FileAddress", path);
                                                    intent.setClass(getActivity(), WebVideoActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, null);
                                        }
                                    }
                                });
                            } else {
                                // 显示“ 无试机视频”样式
                                TextView view41 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                // The no-video label is grey and has no click listener.
                                view41.setText("无试机视频");
                                view41.setTextColor(getActivity().getResources().getColor(R.color.lightzi));
                                TextView view42 = (TextView) baseInfo.findViewById(R.id.xian);
                                view42.setVisibility(View.GONE);
                                TextView view43 = (TextView) baseInfo.findViewById(R.id.gong);
                                view43.setVisibility(View.GONE);
                                TextView view44 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view44.setVisibility(View.GONE);
                                TextView view45 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view45.setText("");
                            }

                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            // harmTip is hidden for this type too.
                            rl.setVisibility(View.GONE);
                        } else if ("29".equals(proType)) {
                            JSONObject object = new JSONObject(item.getString("29"));
                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            baseInfo.setPadding(0, 0, 0, 0);
                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");
                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("型号");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            view5.setText(object.getString("ModelName"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("出厂年份");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            // A trimmed "-1" shows 不详; anything else is shown untrimmed.
                            if ("-1".equals(object.getString("Year").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Year"));
                            baseDetail.addView(detailInfo2);

                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("小时数");
                            // view7 moves from the year cell to the hours cell.
                            view7 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            if ("-1".equals(object.getString("Hours").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Hours"));
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            view9.setText("吨位");
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightInfo);

                            // Ton is untrimmed with 吨 appended: "12" gives "12吨".
                            view10.setText(object.getString("Ton") + "吨");
                            baseDetail.addView(detailInfo3);
                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view11 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            view11.setText("产地");
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            view12.setText(object.getString("ProdPlace"));
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("存放地");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            view14.setText(object.getString("ProvinceName"));
                            baseDetail.addView(detailInfo4);
                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("原购买方式");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            view16.setText(object.getString("PayWay"));
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("合格证");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            view18.setText("0".equals(object.getString("IsCert").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo5);
                            View detailInfo6 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo6.findViewById(R.id.leftTitle);
                            view19.setText("原始发票");
                            TextView view20 = (TextView) detailInfo6.findViewById(R.id.leftInfo);
                            view20.setText("0".equals(object.getString("IsInvoice").trim()) ? "无" : "有");
                            TextView view21 = (TextView) detailInfo6.findViewById(R.id.rightTitle);
                            view21.setText("原厂保修期");
                            TextView view22 = (TextView) detailInfo6.findViewById(R.id.rightInfo);
                            view22.setText("0".equals(object.getString("IsExpired").trim()) ? "出保" : "在保");
                            baseDetail.addView(detailInfo6);
                            View detailInfo7 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view23 = (TextView) detailInfo7.findViewById(R.id.leftTitle);
                            view23.setText("工作重量");
                            TextView view24 = (TextView) detailInfo7.findViewById(R.id.leftInfo);
                            // WorkWeight is trimmed and shown without a unit.
                            view24.setText(object.getString("WorkWeight").trim());
                            TextView view25 = (TextView) detailInfo7.findViewById(R.id.rightTitle);
                            view25.setText("作业类型");
                            // view7 now points to the work-type value cell.
                            view7 = (TextView) detailInfo7.findViewById(R.id.rightInfo);
                            // Trimmed once and then matched against four codes.
                            String type = object.getString("WorkType").trim();
                            // 0 → 单钢轮, 1 → 双钢轮, 2 → 三钢轮, 3 → 胶轮. Any other value sets no text, so
                            // the cell keeps whatever text the layout gives it.
                            if("0".equals(type)){
                                view7.setText("单钢轮");
                            } else if ("1".equals(type)) {
                                view7.setText("双钢轮");
                            } else if ("2".equals(type)) {
                                view7.setText("三钢轮");
                            } else if ("3".equals(type)) {
                                view7.setText("胶轮");
                            }
                            baseDetail.addView(detailInfo7);
                            View detailInfo8 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view26 = (TextView) detailInfo8.findViewById(R.id.leftTitle);
                            view26.setText("有无大修");
                            TextView view27 = (TextView) detailInfo8.findViewById(R.id.leftInfo);
                            // Trimmed "0" shows 无; anything else shows 有.
                            view27.setText("0".equals(object.getString("IsHeaRepair").trim()) ? "无" : "有");
                            TextView view28 = (TextView) detailInfo8.findViewById(R.id.rightTitle);
                            view28.setText("是否进口机");
                            TextView view29 = (TextView) detailInfo8.findViewById(R.id.rightInfo);
                            // Trimmed "0" shows 否; anything else shows 是.
                            view29.setText("0".equals(object.getString("IsEntered").trim()) ? "否" : "是");
                            baseDetail.addView(detailInfo8);
                            View detailInfo11 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);
                            TextView view30 = (TextView) detailInfo11.findViewById(R.id.leftTitle);
                            view30.setText("可退货");
                            // view7 now points to the refund value cell.
                            view7 = (TextView) detailInfo11.findViewById(R.id.leftInfo);
                            // Only exactly "1" counts as refundable.
                            if (object.getString("IsRefunds").equals("1")) {
                                view7.setText("是");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("否");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view31 = (TextView) detailInfo11.findViewById(R.id.leftInfo_one);
                            // Return-rules link; the page choice follows zblog at tap time.
                            view31.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view32 = (TextView) detailInfo11.findViewById(R.id.rightTitle);
                            view32.setText("质保");
                            view7 = (TextView) detailInfo11.findViewById(R.id.rightInfo);
                            // Only exactly "1" shows 有 in red bold.
                            if (object.getString("IsWarranty").equals("1")) {
                                view7.setText("有");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("无");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            // view33 is the warranty-rules link cell. The video branch below
                            // recolours it.
                            TextView view33 = (TextView) detailInfo11.findViewById(R.id.rightInfo_one);
                            view33.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo11);

                            // The table is on screen from here, before IsVideo is read.
                            layout.addView(baseInfo);
                            // Exactly "1" gives the video layout.
                            if(object.getString("IsVideo").equals("1")) {
                                // 显示“查看试机视频"样式
                                view33.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
                                TextView view34 = (TextView) baseInfo.findViewById(R.id.gong);
                                view34.setVisibility(View.GONE);
                                TextView view35 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view35.setVisibility(View.GONE);
                                TextView view36 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view36.setText("");
                                // view7 now points to showMainImages, which becomes the video
                                // link.
                                view7 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                view7.setText("查看试机视频>>");
                                // ModelName "M1" and SerNum "7" give
                                // .../productlist/M1-7/video.mp4. The string is built once, at
                                // render time.
                                final String path = "http://media.auction-site.example/productlist/"
                                        + object.getString("ModelName")
                                        + "-" + object.getString("SerNum")
                                        + "/video.mp4";
                                // Plays on Wi-Fi at once; otherwise it asks before using mobile
                                // data.
                                view7.setOnClickListener(new View.OnClickListener() {
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                        if (mWifi.isConnected()) {
                                            Intent intent = new Intent();
                                            Log.e("path", path);
                                            intent.putExtra("FileAddress", path);
                                            intent.setClass(getActivity(), WebVideoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("FileAddress", path);
                                                    intent.setClass(getActivity(), WebVideoActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, null);
                                        }
                                    }
                                });
                            } else {
                                // 显示“ 无试机视频”样式
                                TextView view34 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                // The grey no-video label has no click listener.
                                view34.setText("无试机视频");
                                view34.setTextColor(getActivity().getResources().getColor(R.color.lightzi));
                                TextView view35 = (TextView) baseInfo.findViewById(R.id.xian);
                                view35.setVisibility(View.GONE);
                                TextView view36 = (TextView) baseInfo.findViewById(R.id.gong);
                                view36.setVisibility(View.GONE);
                                TextView view37 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view37.setVisibility(View.GONE);
                                TextView view38 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view38.setText("");
                            }

                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            // harmTip is hidden for this type too.
                            rl.setVisibility(View.GONE);
                        } else if ("35".equals(proType)) {
                            JSONObject object = new JSONObject(item.getString("35"));
                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            baseInfo.setPadding(0, 0, 0, 0);
                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");
                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("型号");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            view5.setText(object.getString("ModelName"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("出厂年份");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            // A trimmed "-1" shows 不详.
                            if ("-1".equals((object.getString("Year").trim())))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Year"));
                            baseDetail.addView(detailInfo2);

                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("小时数");
                            // view7 moves to the hours cell of the next row.
                            view7 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            if ("-1".equals(object.getString("Hours").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Hours"));
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            view9.setText("额定起重量");
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightInfo);
                            // Labelled 额定起重量 here. Ton is trimmed before 吨 is appended: " 25"
                            // gives "25吨".
                            view10.setText(object.getString("Ton").trim() + "吨");
                            baseDetail.addView(detailInfo3);

                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view11 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            view11.setText("产地");
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            view12.setText(object.getString("ProdPlace"));
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("存放地");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            view14.setText(object.getString("ProvinceName"));
                            baseDetail.addView(detailInfo4);

                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("原购买方式");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            view16.setText(object.getString("PayWay"));
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("合格证");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            view18.setText("0".equals(object.getString("IsCert").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo5);

                            View detailInfo6 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo6.findViewById(R.id.leftTitle);
                            view19.setText("原始发票");
                            TextView view20 = (TextView) detailInfo6.findViewById(R.id.leftInfo);
                            view20.setText("0".equals(object.getString("IsInvoice").trim()) ? "无" : "有");
                            TextView view21 = (TextView) detailInfo6.findViewById(R.id.rightTitle);
                            view21.setText("原厂保修期");
                            TextView view22 = (TextView) detailInfo6.findViewById(R.id.rightInfo);
                            view22.setText("0".equals(object.getString("IsExpired").trim()) ? "出保" : "在保");
                            baseDetail.addView(detailInfo6);

                            View detailInfo7 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view23 = (TextView) detailInfo7.findViewById(R.id.leftTitle);
                            view23.setText("有无大修");
                            TextView view24 = (TextView) detailInfo7.findViewById(R.id.leftInfo);
                            // Trimmed "0" shows 无; anything else shows 有.
                            view24.setText("0".equals(object.getString("IsHeaRepair").trim()) ? "无" : "有");
                            TextView view25 = (TextView) detailInfo7.findViewById(R.id.rightTitle);
                            view25.setText("能否过户");
                            TextView view26 = (TextView) detailInfo7.findViewById(R.id.rightInfo);
                            // Trimmed "0" shows 否; anything else shows 是.
                            view26.setText("0".equals(object.getString("CanTransfer").trim()) ? "否" : "是");
                            baseDetail.addView(detailInfo7);

                            // The rule-link row uses auc_info_detail_one.
                            View detailInfo11 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);
                            TextView view27 = (TextView) detailInfo11.findViewById(R.id.leftTitle);
                            view27.setText("可退货");
                            view7 = (TextView) detailInfo11.findViewById(R.id.leftInfo);
                            // Only exactly "1", untrimmed, shows 是.
                            if (object.getString("IsRefunds").equals("1")) {
                                view7.setText("是");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("否");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view28 = (TextView) detailInfo11.findViewById(R.id.leftInfo_one);
                            // Return-rules link, chosen by zblog at tap time.
                            view28.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view29 = (TextView) detailInfo11.findViewById(R.id.rightTitle);
                            view29.setText("质保");
                            view7 = (TextView) detailInfo11.findViewById(R.id.rightInfo);
                            // Only exactly "1" shows 有.
                            if (object.getString("IsWarranty").equals("1")) {
                                view7.setText("有");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("无");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            // view30 is the warranty-rules link cell; the video branch recolours
                            // it.
                            TextView view30 = (TextView) detailInfo11.findViewById(R.id.rightInfo_one);
                            view30.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo11);

                            // The table is on screen from here.
                            layout.addView(baseInfo);
                            // Exactly "1" gives the video layout.
                            if(object.getString("IsVideo").equals("1")) {
                                // 显示“查看试机视频"样式
                                view30.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.gong);
                                view31.setVisibility(View.GONE);
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view33.setText("");
                                // view7 now points to showMainImages.
                                view7 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                view7.setText("查看试机视频>>");
                                // ModelName "M1" and SerNum "7" give
                                // .../productlist/M1-7/video.mp4.
                                final String path = "http://media.auction-site.example/productlist/"
                                        + object.getString("ModelName")
                                        + "-" + object.getString("SerNum")
                                        + "/video.mp4";
                                // Same Wi-Fi check and confirmation as the other branches.
                                view7.setOnClickListener(new View.OnClickListener() {
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                        if (mWifi.isConnected()) {
                                            Intent intent = new Intent();
                                            Log.e("path", path);
                                            intent.putExtra("FileAddress", path);
                                            intent.setClass(getActivity(), WebVideoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("FileAddress", path);
                                                    intent.setClass(getActivity(), WebVideoActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, null);
                                        }
                                    }
                                });
                            } else {
                                // 显示“ 无试机视频”样式
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                // Grey label, no listener.
                                view31.setText("无试机视频");
                                view31.setTextColor(getActivity().getResources().getColor(R.color.lightzi));
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.xian);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.gong);
                                view33.setVisibility(View.GONE);
                                TextView view34 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view34.setVisibility(View.GONE);
                                TextView view35 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view35.setText("");
                            }

                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            // harmTip is hidden for this type too.
                            rl.setVisibility(View.GONE);
                        } else if ("37".equals(proType)) {
                            JSONObject object = new JSONObject(item.getString("37"));
                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            baseInfo.setPadding(0, 0, 0, 0);

                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");

                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("型号");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            view5.setText(object.getString("ModelName"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("存放地");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            // The storage place sits on the second row in this branch.
                            view7.setText(object.getString("ProvinceName"));
                            baseDetail.addView(detailInfo2);


                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("出厂年份");
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            // A trimmed "-1" shows 不详.
                            if("-1".equals(object.getString("Year").trim()))
                                view9.setText("不详");
                            else
                                view9.setText(object.getString("Year"));
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            view10.setText("公里数");
                            // view9 moves from the year cell to the kilometre cell.
                            view9 = (TextView) detailInfo3.findViewById(R.id.rightInfo);
                            // Kilometer follows the same "-1 means unknown" rule as Year and
                            // Hours.
                            if("-1".equals(object.getString("Kilometer").trim()))
                                view9.setText("不详");
                            else
                                view9.setText(object.getString("Kilometer"));
                            baseDetail.addView(detailInfo3);

                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view11 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            view11.setText("方量");
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            // In this branch Ton is labelled 方量 and shown in 方. It is trimmed
                            // first: "8" gives "8方".
                            view12.setText(object.getString("Ton").trim()+"方");
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("产地");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            view14.setText(object.getString("ProdPlace"));
                            baseDetail.addView(detailInfo4);

                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("合格证");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            // Trimmed "0" shows 无.
                            view16.setText("0".equals(object.getString("IsCert").trim()) ? "无" : "有");
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("原购买方式");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            // PayWay is shown untrimmed.
                            view18.setText(object.getString("PayWay"));
                            baseDetail.addView(detailInfo5);



                            View detailInfo6 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo6.findViewById(R.id.leftTitle);
                            view19.setText("原厂保修期");
                            TextView view20 = (TextView) detailInfo6.findViewById(R.id.leftInfo);
                            // Trimmed "0" shows 出保; anything else shows 在保.
                            view20.setText("0".equals(object.getString("IsExpired").trim()) ? "出保" : "在保");
                            TextView view21 = (TextView) detailInfo6.findViewById(R.id.rightTitle);
                            view21.setText("原始发票");
                            TextView view22 = (TextView) detailInfo6.findViewById(R.id.rightInfo);
                            view22.setText("0".equals(object.getString("IsInvoice").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo6);


                            View detailInfo7 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view23 = (TextView) detailInfo7.findViewById(R.id.leftTitle);
                            view23.setText("能否过户");
                            TextView view24 = (TextView) detailInfo7.findViewById(R.id.leftInfo);
                            // Trimmed "0" shows 否.
                            view24.setText("0".equals(object.getString("CanTransfer").trim()) ? "否" : "是");
                            TextView view25 = (TextView) detailInfo7.findViewById(R.id.rightTitle);
                            view25.setText("有无大修");
                            TextView view26 = (TextView) detailInfo7.findViewById(R.id.rightInfo);
                            view26.setText("0".equals(object.getString("IsHeaRepair").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo7);


                            // The rule-link row uses auc_info_detail_one.
                            View detailInfo11 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);
                            TextView view27 = (TextView) detailInfo11.findViewById(R.id.leftTitle);
                            view27.setText("可退货");
                            // view9 is reused for the refund value.
                            view9 = (TextView) detailInfo11.findViewById(R.id.leftInfo);
                            // Only exactly "1" shows 是.
                            if (object.getString("IsRefunds").equals("1")) {
                                view9.setText("是");
                                view9.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view9.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view9.setText("否");
                                view9.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view28 = (TextView) detailInfo11.findViewById(R.id.leftInfo_one);
                            // Return-rules link, chosen by zblog at tap time.
                            view28.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view29 = (TextView) detailInfo11.findViewById(R.id.rightTitle);
                            view29.setText("质保");
                            view9 = (TextView) detailInfo11.findViewById(R.id.rightInfo);
                            // Only exactly "1" shows 有.
                            if (object.getString("IsWarranty").equals("1")) {
                                view9.setText("有");
                                view9.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view9.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view9.setText("无");
                                view9.setTextColor(getResources().getColor(R.color.zi));
                            }
                            // view30 is the warranty-rules link cell.
                            TextView view30 = (TextView) detailInfo11.findViewById(R.id.rightInfo_one);
                            view30.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo11);

                            // The table is on screen before IsVideo is read.
                            layout.addView(baseInfo);
                            // Exactly "1" gives the video layout.
                            if(object.getString("IsVideo").equals("1")) {
                                // 显示“查看试机视频"样式
                                view30.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.gong);
                                view31.setVisibility(View.GONE);
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view33.setText("");
                                // view9 now points to showMainImages.
                                view9 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                view9.setText("查看试机视频>>");
                                // ModelName "M1" and SerNum "7" give
                                // .../productlist/M1-7/video.mp4.
                                final String path = "http://media.auction-site.example/productlist/"
                                        + object.getString("ModelName")
                                        + "-" + object.getString("SerNum")
                                        + "/video.mp4";
                                // Plays on Wi-Fi at once; otherwise it asks first.
                                view9.setOnClickListener(new View.OnClickListener() {
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                        if (mWifi.isConnected()) {
                                            Intent intent = new Intent();
                                            Log.e("path", path);
                                            intent.putExtra("FileAddress", path);
                                            intent.setClass(getActivity(), WebVideoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("FileAddress", path);
                                                    intent.setClass(getActivity(), WebVideoActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, null);
                                        }
                                    }
                                });
                            } else {
                                // 显示“ 无试机视频”样式
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                // Grey label, no listener.
                                view31.setText("无试机视频");
                                view31.setTextColor(getActivity().getResources().getColor(R.color.lightzi));
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.xian);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.gong);
                                view33.setVisibility(View.GONE);
                                TextView view34 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view34.setVisibility(View.GONE);
                                TextView view35 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view35.setText("");
                            }

                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            // harmTip is hidden for this type too.
                            rl.setVisibility(View.GONE);
                        } else if("36".equals(proType)){
                            JSONObject object = new JSONObject(item.getString("36"));
                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            baseInfo.setPadding(0, 0, 0, 0);

                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");
                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("型号");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            view5.setText(object.getString("ModelName"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("出厂年份");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            // A trimmed "-1" shows 不详.
                            if("-1".equals(object.getString("Year").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Year"));
                            baseDetail.addView(detailInfo2);

                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("小时数");
                            // view7 moves to the hours cell.
                            view7 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            if("-1".equals(object.getString("Hours").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Hours"));
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            view9.setText("臂架长度");
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightInfo);
                            // Here Ton is labelled 臂架长度 and shown in 米, trimmed first: "37" gives
                            // "37米".
                            view10.setText(object.getString("Ton").trim()+"米");
                            baseDetail.addView(detailInfo3);


                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view11 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            view11.setText("存放地");
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            // In this branch the storage place comes left and the origin right,
                            // the reverse of most branches.
                            view12.setText(object.getString("ProvinceName"));
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("产地");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            view14.setText(object.getString("ProdPlace"));
                            baseDetail.addView(detailInfo4);


                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("原购买方式");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            view16.setText(object.getString("PayWay"));
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("合格证");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            view18.setText("0".equals(object.getString("IsCert").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo5);


                            View detailInfo6 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo6.findViewById(R.id.leftTitle);
                            view19.setText("原始发票");
                            TextView view20 = (TextView) detailInfo6.findViewById(R.id.leftInfo);
                            view20.setText("0".equals(object.getString("IsInvoice").trim()) ? "无" : "有");
                            TextView view21 = (TextView) detailInfo6.findViewById(R.id.rightTitle);
                            view21.setText("原厂保修期");
                            TextView view22 = (TextView) detailInfo6.findViewById(R.id.rightInfo);
                            view22.setText("0".equals(object.getString("IsExpired").trim()) ? "出保" : "在保");
                            baseDetail.addView(detailInfo6);


                            View detailInfo7 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view23 = (TextView) detailInfo7.findViewById(R.id.leftTitle);
                            view23.setText("能否过户");
                            TextView view24 = (TextView) detailInfo7.findViewById(R.id.leftInfo);
                            // Trimmed "0" shows 否.
                            view24.setText("0".equals(object.getString("CanTransfer").trim()) ? "否" : "是");
                            TextView view25 = (TextView) detailInfo7.findViewById(R.id.rightTitle);
                            view25.setText("有无大修");
                            TextView view26 = (TextView) detailInfo7.findViewById(R.id.rightInfo);
                            view26.setText("0".equals(object.getString("IsHeaRepair").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo7);


                            // The rule-link row uses auc_info_detail_one.
                            View detailInfo11 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);
                            TextView view27 = (TextView) detailInfo11.findViewById(R.id.leftTitle);
                            view27.setText("可退货");
                            view7 = (TextView) detailInfo11.findViewById(R.id.leftInfo);
                            // Only exactly "1" shows 是.
                            if (object.getString("IsRefunds").equals("1")) {
                                view7.setText("是");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("否");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view28 = (TextView) detailInfo11.findViewById(R.id.leftInfo_one);
                            // Return-rules link, chosen by zblog at tap time.
                            view28.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view29 = (TextView) detailInfo11.findViewById(R.id.rightTitle);
                            view29.setText("质保");
                            view7 = (TextView) detailInfo11.findViewById(R.id.rightInfo);
                            // Only exactly "1" shows 有.
                            if (object.getString("IsWarranty").equals("1")) {
                                view7.setText("有");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("无");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            // view30 is the warranty-rules link cell.
                            TextView view30 = (TextView) detailInfo11.findViewById(R.id.rightInfo_one);
                            view30.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo11);

                            layout.addView(baseInfo);
                            // Exactly "1" gives the video layout.
                            if(object.getString("IsVideo").equals("1")) {
                                // 显示“查看试机视频"样式
                                view30.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.gong);
                                view31.setVisibility(View.GONE);
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view33.setText("");
                                // view7 now points to showMainImages.
                                view7 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                view7.setText("查看试机视频>>");
                                // ModelName "M1" and SerNum "7" give
                                // .../productlist/M1-7/video.mp4.
                                final String path = "http://media.auction-site.example/productlist/"
                                        + object.getString("ModelName")
                                        + "-" + object.getString("SerNum")
                                        + "/video.mp4";
                                // Same Wi-Fi check and confirmation.
                                view7.setOnClickListener(new View.OnClickListener() {
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                        if (mWifi.isConnected()) {
                                            Intent intent = new Intent();
                                            Log.e("path", path);
                                            intent.putExtra("FileAddress", path);
                                            intent.setClass(getActivity(), WebVideoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("FileAddress", path);
                                                    intent.setClass(getActivity(), WebVideoActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, null);
                                        }
                                    }
                                });
                            } else {
                                // 显示“ 无试机视频”样式
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                // Grey label, no listener.
                                view31.setText("无试机视频");
                                view31.setTextColor(getActivity().getResources().getColor(R.color.lightzi));
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.xian);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.gong);
                                view33.setVisibility(View.GONE);
                                TextView view34 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view34.setVisibility(View.GONE);
                                TextView view35 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view35.setText("");
                            }

                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            // harmTip is hidden for this type too.
                            rl.setVisibility(View.GONE);
                        } else if("39".equals(proType)){
                            JSONObject object = new JSONObject(item.getString("39"));
                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            baseInfo.setPadding(0, 0, 0, 0);

                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");
                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("型号");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            view5.setText(object.getString("ModelName"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("存放地");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            view7.setText(object.getString("ProvinceName"));
                            baseDetail.addView(detailInfo2);


                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("出厂年份");
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            // A trimmed "-1" shows 不详.
                            if("-1".equals(object.getString("Year").trim()))
                                view9.setText("不详");
                            else
                                view9.setText(object.getString("Year"));
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            view10.setText("公里数");
                            // view9 moves to the kilometre cell.
                            view9 = (TextView) detailInfo3.findViewById(R.id.rightInfo);
                            // Same "-1 means unknown" rule.
                            if("-1".equals(object.getString("Kilometer").trim()))
                                view9.setText("不详");
                            else
                                view9.setText(object.getString("Kilometer"));
                            baseDetail.addView(detailInfo3);

                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view11 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            view11.setText("工况");
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            // Trimmed "0" shows 城市土方车; every other value shows 矿区石方车.
                            view12.setText("0".equals(object.getString("Working").trim()) ? "城市土方车" : "矿区石方车");
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("载重量");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            // Labelled 载重量. Ton is trimmed before 吨 is appended: "30" gives "30吨".
                            view14.setText(object.getString("Ton").trim()+"吨");
                            baseDetail.addView(detailInfo4);

                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("合格证");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            view16.setText("0".equals(object.getString("IsCert").trim()) ? "无" : "有");
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("产地");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            view18.setText(object.getString("ProdPlace"));
                            baseDetail.addView(detailInfo5);


                            View detailInfo6 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo6.findViewById(R.id.leftTitle);
                            view19.setText("原厂保修期");
                            TextView view20 = (TextView) detailInfo6.findViewById(R.id.leftInfo);
                            view20.setText("0".equals(object.getString("IsExpired").trim()) ? "出保" : "在保");
                            TextView view21 = (TextView) detailInfo6.findViewById(R.id.rightTitle);
                            view21.setText("原购买方式");
                            TextView view22 = (TextView) detailInfo6.findViewById(R.id.rightInfo);
                            // PayWay is shown untrimmed.
                            view22.setText(object.getString("PayWay"));
                            baseDetail.addView(detailInfo6);


                            View detailInfo7 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view23 = (TextView) detailInfo7.findViewById(R.id.leftTitle);
                            view23.setText("原始发票");
                            TextView view24 = (TextView) detailInfo7.findViewById(R.id.leftInfo);
                            view24.setText("0".equals(object.getString("IsInvoice").trim()) ? "无" : "有");
                            TextView view25 = (TextView) detailInfo7.findViewById(R.id.rightTitle);
                            view25.setText("能否过户");
                            TextView view26 = (TextView) detailInfo7.findViewById(R.id.rightInfo);
                            // Trimmed "0" shows 否.
                            view26.setText("0".equals(object.getString("CanTransfer").trim()) ? "否" : "是");
                            baseDetail.addView(detailInfo7);


                            View detailInfo8 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view27 = (TextView) detailInfo8.findViewById(R.id.leftTitle);
                            view27.setText("有无大修");
                            TextView view28 = (TextView) detailInfo8.findViewById(R.id.leftInfo);
                            // Trimmed "0" shows 无.
                            view28.setText("0".equals(object.getString("IsHeaRepair").trim()) ? "无" : "有");
                            TextView view29 = (TextView) detailInfo8.findViewById(R.id.rightTitle);
                            TextView view30 = (TextView) detailInfo8.findViewById(R.id.rightInfo);
                            baseDetail.addView(detailInfo8);



                            // The rule-link row uses auc_info_detail_one.
                            View detailInfo11 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);
                            TextView view31 = (TextView) detailInfo11.findViewById(R.id.leftTitle);
                            view31.setText("可退货");
                            // view9 is reused for the refund value.
                            view9 = (TextView) detailInfo11.findViewById(R.id.leftInfo);
                            // Only exactly "1" shows 是.
                            if (object.getString("IsRefunds").equals("1")) {
                                view9.setText("是");
                                view9.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view9.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view9.setText("否");
                                view9.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view32 = (TextView) detailInfo11.findViewById(R.id.leftInfo_one);
                            // Return-rules link, chosen by zblog at tap time.
                            view32.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view33 = (TextView) detailInfo11.findViewById(R.id.rightTitle);
                            view33.setText("质保");
                            view9 = (TextView) detailInfo11.findViewById(R.id.rightInfo);
                            // Only exactly "1" shows 有.
                            if (object.getString("IsWarranty").equals("1")) {
                                view9.setText("有");
                                view9.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view9.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view9.setText("无");
                                view9.setTextColor(getResources().getColor(R.color.zi));
                            }
                            // view34 is the warranty-rules link cell.
                            TextView view34 = (TextView) detailInfo11.findViewById(R.id.rightInfo_one);
                            view34.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo11);
                            layout.addView(baseInfo);
                            // Exactly "1" gives the video layout.
                            if(object.getString("IsVideo").equals("1")) {
                                // 显示“查看试机视频"样式
                                view34.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
                                TextView view35 = (TextView) baseInfo.findViewById(R.id.gong);
                                view35.setVisibility(View.GONE);
                                TextView view36 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view36.setVisibility(View.GONE);
                                TextView view37 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view37.setText("");
                                // view9 now points to showMainImages.
                                view9 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                view9.setText("查看试机视频>>");
                                // ModelName "M1" and SerNum "7" give
                                // .../productlist/M1-7/video.mp4.
                                final String path = "http://media.auction-site.example/productlist/"
                                        + object.getString("ModelName")
                                        + "-" + object.getString("SerNum")
                                        + "/video.mp4";
                                // Same Wi-Fi check and confirmation.
                                view9.setOnClickListener(new View.OnClickListener() {
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                        if (mWifi.isConnected()) {
                                            Intent intent = new Intent();
                                            Log.e("path", path);
                                            intent.putExtra("FileAddress", path);
                                            intent.setClass(getActivity(), WebVideoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("FileAddress", path);
                                                    intent.setClass(getActivity(), WebVideoActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, null);
                                        }
                                    }
                                });
                            } else {
                                // 显示“ 无试机视频”样式
                                TextView view35 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                // Grey label, no listener.
                                view35.setText("无试机视频");
                                view35.setTextColor(getActivity().getResources().getColor(R.color.lightzi));
                                TextView view36 = (TextView) baseInfo.findViewById(R.id.xian);
                                view36.setVisibility(View.GONE);
                                TextView view37 = (TextView) baseInfo.findViewById(R.id.gong);
                                view37.setVisibility(View.GONE);
                                TextView view38 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view38.setVisibility(View.GONE);
                                TextView view39 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view39.setText("");
                            }

                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            // harmTip is hidden for this type too.
                            rl.setVisibility(View.GONE);
                        } else if("34".equals(proType)){
                            JSONObject object = new JSONObject(item.getString("34"));
                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            baseInfo.setPadding(0, 0, 0, 0);

                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");
                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("型号");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            view5.setText(object.getString("ModelName"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("出厂年份");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            // A trimmed "-1" shows 不详.
                            if ("-1".equals(object.getString("Year").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Year"));
                            baseDetail.addView(detailInfo2);


                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("小时数");
                            // view7 moves to the hours cell.
                            view7 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            if ("-1".equals(object.getString("Hours").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Hours"));
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            view9.setText("整车重量");
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightInfo);
                            // Labelled 整车重量. Ton is trimmed before 吨 is appended.
                            view10.setText(object.getString("Ton").trim()+"吨");
                            baseDetail.addView(detailInfo3);


                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view11 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            view11.setText("产地");
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            view12.setText(object.getString("ProdPlace"));
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("存放地");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            view14.setText(object.getString("ProvinceName"));
                            baseDetail.addView(detailInfo4);


                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("原购买方式");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            view16.setText(object.getString("PayWay"));
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("合格证");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            view18.setText("0".equals(object.getString("IsCert").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo5);


                            View detailInfo6 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo6.findViewById(R.id.leftTitle);
                            view19.setText("原始发票");
                            TextView view20 = (TextView) detailInfo6.findViewById(R.id.leftInfo);
                            view20.setText("0".equals(object.getString("IsInvoice").trim()) ? "无" : "有");
                            TextView view21 = (TextView) detailInfo6.findViewById(R.id.rightTitle);
                            view21.setText("原厂保修期");
                            TextView view22 = (TextView) detailInfo6.findViewById(R.id.rightInfo);
                            view22.setText("0".equals(object.getString("IsExpired").trim()) ? "出保" : "在保");
                            baseDetail.addView(detailInfo6);


                            View detailInfo7 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view23 = (TextView) detailInfo7.findViewById(R.id.leftTitle);
                            view23.setText("有无大修");
                            TextView view24 = (TextView) detailInfo7.findViewById(R.id.leftInfo);
                            view24.setText("0".equals(object.getString("IsHeaRepair").trim()) ? "无" : "有");
                            TextView view25 = (TextView) detailInfo7.findViewById(R.id.rightTitle);
                            view25.setText("类型");
                            TextView view26 = (TextView) detailInfo7.findViewById(R.id.rightInfo);
                            // Trimmed "0" shows 干地形; any other value shows 湿地型.
                            view26.setText("0".equals(object.getString("BullType").trim()) ? "干地形" : "湿地型");
                            baseDetail.addView(detailInfo7);


                            // The rule-link row uses auc_info_detail_one.
                            View detailInfo11 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);
                            TextView view27 = (TextView) detailInfo11.findViewById(R.id.leftTitle);
                            view27.setText("可退货");
                            view7 = (TextView) detailInfo11.findViewById(R.id.leftInfo);
                            // Only exactly "1" shows 是.
                            if (object.getString("IsRefunds").equals("1")) {
                                view7.setText("是");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("否");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view28 = (TextView) detailInfo11.findViewById(R.id.leftInfo_one);
                            // Return-rules link, chosen by zblog at tap time.
                            view28.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view29 = (TextView) detailInfo11.findViewById(R.id.rightTitle);
                            view29.setText("质保");
                            view7 = (TextView) detailInfo11.findViewById(R.id.rightInfo);
                            // Only exactly "1" shows 有.
                            if (object.getString("IsWarranty").equals("1")) {
                                view7.setText("有");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("无");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            // view30 is the warranty-rules link cell.
                            TextView view30 = (TextView) detailInfo11.findViewById(R.id.rightInfo_one);
                            view30.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo11);

                            layout.addView(baseInfo);
                            // Exactly "1" gives the video layout.
                            if(object.getString("IsVideo").equals("1")) {
                                // 显示“查看试机视频"样式
                                view30.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.gong);
                                view31.setVisibility(View.GONE);
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view33.setText("");
                                // view7 now points to showMainImages.
                                view7 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                view7.setText("查看试机视频>>");
                                // ModelName "M1" and SerNum "7" give
                                // .../productlist/M1-7/video.mp4.
                                final String path = "http://media.auction-site.example/productlist/"
                                        + object.getString("ModelName")
                                        + "-" + object.getString("SerNum")
                                        + "/video.mp4";
                                // Same Wi-Fi check and confirmation.
                                view7.setOnClickListener(new View.OnClickListener() {
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                        if (mWifi.isConnected()) {
                                            Intent intent = new Intent();
                                            Log.e("path", path);
                                            intent.putExtra("FileAddress", path);
                                            intent.setClass(getActivity(), WebVideoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("FileAddress", path);
                                                    intent.setClass(getActivity(), WebVideoActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, null);
                                        }
                                    }
                                });
                            } else {
                                // 显示“ 无试机视频”样式
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                // Grey label, no listener.
                                view31.setText("无试机视频");
                                view31.setTextColor(getActivity().getResources().getColor(R.color.lightzi));
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.xian);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.gong);
                                view33.setVisibility(View.GONE);
                                TextView view34 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view34.setVisibility(View.GONE);
                                TextView view35 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view35.setText("");
                            }

                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            // harmTip is hidden for this type too.
                            rl.setVisibility(View.GONE);
                        } else if("38".equals(proType)){
                            JSONObject object = new JSONObject(item.getString("38"));
                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            baseInfo.setPadding(0, 0, 0, 0);
                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");
                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("型号");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            view5.setText(object.getString("ModelName"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("出厂年份");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            // A trimmed "-1" shows 不详.
                            if ("-1".equals(object.getString("Year").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Year"));
                            baseDetail.addView(detailInfo2);


                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("小时数");
                            // view7 moves to the hours cell.
                            view7 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            if ("-1".equals(object.getString("Hours").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Hours"));
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            view9.setText("整车重量");
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightInfo);
                            // Labelled 整车重量. Ton is trimmed before 吨 is appended: "20" gives
                            // "20吨".
                            view10.setText(object.getString("Ton").trim()+"吨");
                            baseDetail.addView(detailInfo3);


                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view11 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            view11.setText("存放地");
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            // Storage place left, origin right in this branch.
                            view12.setText(object.getString("ProvinceName"));
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("产地");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            view14.setText(object.getString("ProdPlace"));
                            baseDetail.addView(detailInfo4);


                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("原购买方式");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            view16.setText(object.getString("PayWay"));
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("合格证");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            view18.setText("0".equals(object.getString("IsCert").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo5);


                            View detailInfo6 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo6.findViewById(R.id.leftTitle);
                            view19.setText("原始发票");
                            TextView view20 = (TextView) detailInfo6.findViewById(R.id.leftInfo);
                            view20.setText("0".equals(object.getString("IsInvoice").trim()) ? "无" : "有");
                            TextView view21 = (TextView) detailInfo6.findViewById(R.id.rightTitle);
                            view21.setText("原厂保修期");
                            TextView view22 = (TextView) detailInfo6.findViewById(R.id.rightInfo);
                            view22.setText("0".equals(object.getString("IsExpired").trim()) ? "出保" : "在保");
                            baseDetail.addView(detailInfo6);


                            View detailInfo7 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view23 = (TextView) detailInfo7.findViewById(R.id.leftTitle);
                            view23.setText("有无大修");
                            TextView view24 = (TextView) detailInfo7.findViewById(R.id.leftInfo);
                            view24.setText("0".equals(object.getString("IsHeaRepair").trim()) ? "无" : "有");
                            TextView view25 = (TextView) detailInfo7.findViewById(R.id.rightTitle);
                            // The right half is blanked so the major-repair entry still sits in a
                            // two-column row.
                            view25.setText("");
                            TextView view26 = (TextView) detailInfo7.findViewById(R.id.rightInfo);
                            view26.setText("");
                            baseDetail.addView(detailInfo7);


                            // The rule-link row uses auc_info_detail_one.
                            View detailInfo11 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);
                            TextView view27 = (TextView) detailInfo11.findViewById(R.id.leftTitle);
                            view27.setText("可退货");
                            view7 = (TextView) detailInfo11.findViewById(R.id.leftInfo);
                            // Only exactly "1" shows 是.
                            if (object.getString("IsRefunds").equals("1")) {
                                view7.setText("是");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("否");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view28 = (TextView) detailInfo11.findViewById(R.id.leftInfo_one);
                            // Return-rules link, chosen by zblog at tap time.
                            view28.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view29 = (TextView) detailInfo11.findViewById(R.id.rightTitle);
                            view29.setText("质保");
                            view7 = (TextView) detailInfo11.findViewById(R.id.rightInfo);
                            // Only exactly "1" shows 有.
                            if (object.getString("IsWarranty").equals("1")) {
                                view7.setText("有");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("无");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            // view30 is the warranty-rules link cell.
                            TextView view30 = (TextView) detailInfo11.findViewById(R.id.rightInfo_one);
                            view30.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo11);
                            layout.addView(baseInfo);
                            // Exactly "1" gives the video layout; the table is already on screen.
                            if(object.getString("IsVideo").equals("1")) {
                                // 显示“查看试机视频"样式
                                view30.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.gong);
                                view31.setVisibility(View.GONE);
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view33.setText("");
                                // view7 now points to showMainImages.
                                view7 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                view7.setText("查看试机视频>>");
                                // ModelName "M1" and SerNum "7" give
                                // .../productlist/M1-7/video.mp4.
                                final String path = "http://media.auction-site.example/productlist/"
                                        + object.getString("ModelName")
                                        + "-" + object.getString("SerNum")
                                        + "/video.mp4";
                                // Same Wi-Fi check and confirmation.
                                view7.setOnClickListener(new View.OnClickListener() {
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                        if (mWifi.isConnected()) {
                                            Intent intent = new Intent();
                                            Log.e("path", path);
                                            intent.putExtra("FileAddress", path);
                                            intent.setClass(getActivity(), WebVideoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("FileAddress", path);
                                                    intent.setClass(getActivity(), WebVideoActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, null);
                                        }
                                    }
                                });
                            } else {
                                // 显示“ 无试机视频”样式
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                // Grey label, no listener.
                                view31.setText("无试机视频");
                                view31.setTextColor(getActivity().getResources().getColor(R.color.lightzi));
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.xian);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.gong);
                                view33.setVisibility(View.GONE);
                                TextView view34 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view34.setVisibility(View.GONE);
                                TextView view35 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view35.setText("");
                            }

                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            // harmTip is hidden for this type too.
                            rl.setVisibility(View.GONE);
                        } else if ("41".equals(proType)) {
                            JSONObject object = new JSONObject(item.getString("41"));
                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            baseInfo.setPadding(0, 0, 0, 0);

                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");
                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("产地");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            // Origin comes on the second row here, ahead of the model.
                            view5.setText(object.getString("ProdPlace"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("出厂年份");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            // A trimmed "-1" shows 不详.
                            if ("-1".equals(object.getString("Year").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Year"));
                            baseDetail.addView(detailInfo2);


                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("型号");
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            view9.setText(object.getString("ModelName"));
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            view10.setText("摊铺宽度");
                            TextView view11 = (TextView) detailInfo3.findViewById(R.id.rightInfo);
                            // Here Ton is labelled 摊铺宽度 and shown in 米, trimmed first: "9" gives
                            // "9米".
                            view11.setText(object.getString("Ton").trim() + "米");
                            baseDetail.addView(detailInfo3);

                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            view12.setText("小时数");
                            // view7 moves to the hours cell.
                            view7 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            if ("-1".equals(object.getString("Hours").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Hours"));
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("存放地");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            view14.setText(object.getString("ProvinceName"));
                            baseDetail.addView(detailInfo4);


                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("原购买方式");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            view16.setText(object.getString("PayWay"));
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("合格证");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            view18.setText("0".equals(object.getString("IsCert").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo5);


                            View detailInfo6 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo6.findViewById(R.id.leftTitle);
                            view19.setText("原始发票");
                            TextView view20 = (TextView) detailInfo6.findViewById(R.id.leftInfo);
                            view20.setText("0".equals(object.getString("IsInvoice").trim()) ? "无" : "有");
                            TextView view21 = (TextView) detailInfo6.findViewById(R.id.rightTitle);
                            view21.setText("原厂保修期");
                            TextView view22 = (TextView) detailInfo6.findViewById(R.id.rightInfo);
                            view22.setText("0".equals(object.getString("IsExpired").trim()) ? "出保" : "在保");
                            baseDetail.addView(detailInfo6);


                            View detailInfo7 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view23 = (TextView) detailInfo7.findViewById(R.id.leftTitle);
                            view23.setText("有无大修");
                            TextView view24 = (TextView) detailInfo7.findViewById(R.id.leftInfo);
                            view24.setText("0".equals(object.getString("IsHeaRepair").trim()) ? "无" : "有");
                            TextView view25 = (TextView) detailInfo7.findViewById(R.id.rightTitle);
                            view25.setText("工作方式");
                            TextView view26 = (TextView) detailInfo7.findViewById(R.id.rightInfo);
                            // Trimmed "0" shows 液压式; anything else shows 机械式. The same WorkWay key
                            // carries other labels in branch 33.
                            view26.setText("0".equals(object.getString("WorkWay").trim()) ? "液压式" : "机械式");
                            baseDetail.addView(detailInfo7);


                            // The rule-link row uses auc_info_detail_one.
                            View detailInfo11 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);
                            TextView view27 = (TextView) detailInfo11.findViewById(R.id.leftTitle);
                            view27.setText("可退货");
                            view7 = (TextView) detailInfo11.findViewById(R.id.leftInfo);
                            // Only exactly "1" shows 是.
                            if (object.getString("IsRefunds").equals("1")) {
                                view7.setText("是");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("否");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view28 = (TextView) detailInfo11.findViewById(R.id.leftInfo_one);
                            // Return-rules link, chosen by zblog at tap time.
                            view28.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view29 = (TextView) detailInfo11.findViewById(R.id.rightTitle);
                            view29.setText("质保");
                            view7 = (TextView) detailInfo11.findViewById(R.id.rightInfo);
                            // Only exactly "1" shows 有.
                            if (object.getString("IsWarranty").equals("1")) {
                                view7.setText("有");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("无");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            // view30 is the warranty-rules link cell.
                            TextView view30 = (TextView) detailInfo11.findViewById(R.id.rightInfo_one);
                            view30.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo11);

                            layout.addView(baseInfo);
                            // Exactly "1" gives the video layout.
                            if(object.getString("IsVideo").equals("1")) {
                                // 显示“查看试机视频"样式
                                view30.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.gong);
                                view31.setVisibility(View.GONE);
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view33.setText("");
                                // view7 now points to showMainImages.
                                view7 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                view7.setText("查看试机视频>>");
                                // ModelName "M1" and SerNum "7" give
                                // .../productlist/M1-7/video.mp4.
                                final String path = "http://media.auction-site.example/productlist/"
                                        + object.getString("ModelName")
                                        + "-" + object.getString("SerNum")
                                        + "/video.mp4";
                                // Same Wi-Fi check and confirmation.
                                view7.setOnClickListener(new View.OnClickListener() {
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                        if (mWifi.isConnected()) {
                                            Intent intent = new Intent();
                                            Log.e("path", path);
                                            intent.putExtra("FileAddress", path);
                                            intent.setClass(getActivity(), WebVideoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("FileAddress", path);
                                                    intent.setClass(getActivity(), WebVideoActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, null);
                                        }
                                    }
                                });
                            } else {
                                // 显示“ 无试机视频”样式
                                TextView view31 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                // Grey label, no listener.
                                view31.setText("无试机视频");
                                view31.setTextColor(getActivity().getResources().getColor(R.color.lightzi));
                                TextView view32 = (TextView) baseInfo.findViewById(R.id.xian);
                                view32.setVisibility(View.GONE);
                                TextView view33 = (TextView) baseInfo.findViewById(R.id.gong);
                                view33.setVisibility(View.GONE);
                                TextView view34 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view34.setVisibility(View.GONE);
                                TextView view35 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view35.setText("");
                            }

                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            // harmTip is hidden for this type too.
                            rl.setVisibility(View.GONE);
                        } else if ("30".equals(proType)) {
                            JSONObject object = new JSONObject(item.getString("30"));
                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            baseInfo.setPadding(0, 0, 0, 0);

                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");

                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("型号");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            view5.setText(object.getString("ModelName"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("存放地");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            view7.setText(object.getString("ProvinceName"));
                            baseDetail.addView(detailInfo2);

                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("出厂年份");
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            // A trimmed "-1" shows 不详.
                            if ("-1".equals(object.getString("Year").trim()))
                                view9.setText("不详");
                            else
                                view9.setText(object.getString("Year"));
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            view10.setText("小时数");
                            // view9 moves from the year cell to the hours cell of the same row.
                            view9 = (TextView) detailInfo3.findViewById(R.id.rightInfo);
                            if ("-1".equals(object.getString("Hours").trim()))
                                view9.setText("不详");
                            else
                                view9.setText(object.getString("Hours"));
                            baseDetail.addView(detailInfo3);

                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view11 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            view11.setText("结构类型");
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            // Three-way mapping on the trimmed value: "0" shows 三角夹板, "1" shows
                            // 立式夹板, and everything else, including "", shows 箱式.
                            view12.setText("0".equals(object.getString("StructureType").trim()) ? "三角夹板" : ("1".equals(object.getString("StructureType").trim()) ? "立式夹板" : "箱式"));
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("高压蓄能器");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            // Trimmed "0" shows 无; anything else shows 有.
                            view14.setText("0".equals(object.getString("Accumulator").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo4);

                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("开口尺寸");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            // OpeningSize and MatchingTon are shown raw, with no unit appended.
                            view16.setText(object.getString("OpeningSize"));
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("匹配吨位");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            view18.setText(object.getString("MatchingTon"));
                            baseDetail.addView(detailInfo5);

                            View detailInfo6 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo6.findViewById(R.id.leftTitle);
                            view19.setText("钎杆直径");
                            TextView view20 = (TextView) detailInfo6.findViewById(R.id.leftInfo);
                            // RodDiameter is shown raw, with no unit.
                            view20.setText(object.getString("RodDiameter"));
                            TextView view21 = (TextView) detailInfo6.findViewById(R.id.rightTitle);
                            view21.setText("产地");
                            TextView view22 = (TextView) detailInfo6.findViewById(R.id.rightInfo);
                            view22.setText(object.getString("ProdPlace"));
                            baseDetail.addView(detailInfo6);


                            View detailInfo7 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view23 = (TextView) detailInfo7.findViewById(R.id.leftTitle);
                            view23.setText("是否进口");
                            TextView view24 = (TextView) detailInfo7.findViewById(R.id.leftInfo);
                            // IsEntered is compared without trimming here, so only an exact "0"
                            // shows 否 and "0 " shows 是.
                            view24.setText("0".equals(object.getString("IsEntered")) ? "否" : "是");
                            TextView view25 = (TextView) detailInfo7.findViewById(R.id.rightTitle);
                            view25.setText("原购买方式");
                            TextView view26 = (TextView) detailInfo7.findViewById(R.id.rightInfo);
                            view26.setText(object.getString("PayWay"));
                            baseDetail.addView(detailInfo7);

                            View detailInfo8 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view27 = (TextView) detailInfo8.findViewById(R.id.leftTitle);
                            view27.setText("合格证");
                            TextView view28 = (TextView) detailInfo8.findViewById(R.id.leftInfo);
                            // Trimmed "0" shows 无.
                            view28.setText("0".equals(object.getString("IsCert").trim()) ? "无" : "有");
                            TextView view29 = (TextView) detailInfo8.findViewById(R.id.rightTitle);
                            view29.setText("原始发票");
                            TextView view30 = (TextView) detailInfo8.findViewById(R.id.rightInfo);
                            view30.setText("0".equals(object.getString("IsInvoice").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo8);

                            View detailInfo9 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view31 = (TextView) detailInfo9.findViewById(R.id.leftTitle);
                            view31.setText("原厂保修期");
                            TextView view32 = (TextView) detailInfo9.findViewById(R.id.leftInfo);
                            view32.setText("0".equals(object.getString("IsExpired").trim()) ? "出保" : "在保");
                            TextView view33 = (TextView) detailInfo9.findViewById(R.id.rightTitle);
                            view33.setText("有无大修");
                            TextView view34 = (TextView) detailInfo9.findViewById(R.id.rightInfo);
                            // Trimmed "0" shows 无.
                            view34.setText("0".equals(object.getString("IsHeaRepair").trim()) ? "无" : "有");
                            baseDetail.addView(detailInfo9);

                            // The rule-link row uses auc_info_detail_one.
                            View detailInfo11 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);

                            TextView view35 = (TextView) detailInfo11.findViewById(R.id.leftTitle);
                            view35.setText("可退货");
                            // view9 is reused for the refund value.
                            view9 = (TextView) detailInfo11.findViewById(R.id.leftInfo);
                            // Only exactly "1" shows 是.
                            if (object.getString("IsRefunds").equals("1")) {
                                view9.setText("是");
                                view9.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view9.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view9.setText("否");
                                view9.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view36 = (TextView) detailInfo11.findViewById(R.id.leftInfo_one);
                            // Return-rules link, chosen by zblog at tap time.
                            view36.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view37 = (TextView) detailInfo11.findViewById(R.id.rightTitle);
                            view37.setText("质保");
                            view9 = (TextView) detailInfo11.findViewById(R.id.rightInfo);
                            // Only exactly "1" shows 有.
                            if (object.getString("IsWarranty").equals("1")) {
                                view9.setText("有");
                                view9.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view9.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view9.setText("无");
                                view9.setTextColor(getResources().getColor(R.color.zi));
                            }
                            // view38 is the warranty-rules link cell.
                            TextView view38 = (TextView) detailInfo11.findViewById(R.id.rightInfo_one);
                            view38.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo11);

                            layout.addView(baseInfo);
                            // Exactly "1" gives the video layout.
                            if(object.getString("IsVideo").equals("1")) {
                                // 显示“查看试机视频"样式
                                view38.setTextColor(getActivity().getResources().getColor(R.color.auctionlan));
                                TextView view39 = (TextView) baseInfo.findViewById(R.id.gong);
                                view39.setVisibility(View.GONE);
                                TextView view40 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view40.setVisibility(View.GONE);
                                TextView view41 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view41.setText("");
                                // view9 now points to showMainImages.
                                view9 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                view9.setText("查看试机视频>>");
                                // ModelName "M1" and SerNum "7" give
                                // .../productlist/M1-7/video.mp4.
                                final String path = "http://media.auction-site.example/productlist/"
                                        + object.getString("ModelName")
                                        + "-" + object.getString("SerNum")
                                        + "/video.mp4";
                                // Same Wi-Fi check and confirmation.
                                view9.setOnClickListener(new View.OnClickListener() {
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                        if (mWifi.isConnected()) {
                                            Intent intent = new Intent();
                                            Log.e("path", path);
                                            intent.putExtra("FileAddress", path);
                                            intent.setClass(getActivity(), WebVideoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("FileAddress", path);
                                                    intent.setClass(getActivity(), WebVideoActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, null);
                                        }
                                    }
                                });
                            } else {
                                // 显示“ 无试机视频”样式
                                TextView view39 = (TextView) baseInfo.findViewById(R.id.showMainImages);
                                // Grey label, no listener.
                                view39.setText("无试机视频");
                                view39.setTextColor(getActivity().getResources().getColor(R.color.lightzi));
                                TextView view40 = (TextView) baseInfo.findViewById(R.id.xian);
                                view40.setVisibility(View.GONE);
                                TextView view41 = (TextView) baseInfo.findViewById(R.id.gong);
                                view41.setVisibility(View.GONE);
                                TextView view42 = (TextView) baseInfo.findViewById(R.id.showMainImagesCount);
                                view42.setVisibility(View.GONE);
                                TextView view43 = (TextView) baseInfo.findViewById(R.id.zhang);
                                view43.setText("");
                            }

                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            // harmTip is hidden for this type too.
                            rl.setVisibility(View.GONE);
                        } else if ("32".equals(proType)) {
                            JSONObject object = new JSONObject(item.getString("32"));
                            // For this type showMainImages is hidden right after inflating, and
                            // IsVideo is never read, so neither a video link nor a no-video label
                            // appears.
                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            baseInfo.setPadding(0, 0, 0, 0);
                            ((TextView) baseInfo.findViewById(R.id.showMainImages)).setVisibility(View.GONE);

                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");
                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("产品编号");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            // The product number comes from FKPro_ProductId and is shown raw.
                            view5.setText(object.getString("FKPro_ProductId"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("出厂年份");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            // A trimmed "-1" shows 不详.
                            if ("-1".equals(object.getString("Year").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Year"));
                            baseDetail.addView(detailInfo2);

                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("型号");
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            view9.setText(object.getString("ModelName"));
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            // The right half is blanked so the model entry sits alone in a
                            // two-column row.
                            view10.setText("");
                            TextView view11 = (TextView) detailInfo3.findViewById(R.id.rightInfo);
                            view11.setText("");
                            baseDetail.addView(detailInfo3);

                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            view12.setText("小时数");
                            // view7 moves to the hours cell.
                            view7 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            // Same "-1 means unknown" rule, written with braces here.
                            if ("-1".equals(object.getString("Hours").trim())) {
                                view7.setText("不详");
                            } else {
                                view7.setText(object.getString("Hours"));
                            }
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("存放地");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            view14.setText(object.getString("ProvinceName"));
                            baseDetail.addView(detailInfo4);

                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("适用机型");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            // ApplicableModels is shown raw.
                            view16.setText(object.getString("ApplicableModels"));
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("喷油方式");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            // Trimmed "0" shows 电喷; anything else shows 机械直喷.
                            view18.setText("0".equals(object.getString("InjectionMode").trim()) ? "电喷" : "机械直喷");
                            baseDetail.addView(detailInfo5);

                            View detailInfo8 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo8.findViewById(R.id.leftTitle);
                            view19.setText("排量");
                            TextView view20 = (TextView) detailInfo8.findViewById(R.id.leftInfo);
                            // Displacement, WarrantyCoverage, PowerSpeed and CylindersNum are
                            // shown raw, without units.
                            view20.setText(object.getString("Displacement"));
                            TextView view21 = (TextView) detailInfo8.findViewById(R.id.rightTitle);
                            view21.setText("保修范围");
                            TextView view22 = (TextView) detailInfo8.findViewById(R.id.rightInfo);
                            view22.setText(object.getString("WarrantyCoverage"));
                            baseDetail.addView(detailInfo8);

                            View detailInfo9 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view23 = (TextView) detailInfo9.findViewById(R.id.leftTitle);
                            view23.setText("功率-转速");
                            TextView view24 = (TextView) detailInfo9.findViewById(R.id.leftInfo);
                            view24.setText(object.getString("PowerSpeed"));
                            TextView view25 = (TextView) detailInfo9.findViewById(R.id.rightTitle);
                            view25.setText("缸数");
                            TextView view26 = (TextView) detailInfo9.findViewById(R.id.rightInfo);
                            view26.setText(object.getString("CylindersNum"));
                            baseDetail.addView(detailInfo9);


                            // The rule-link row uses auc_info_detail_one.
                            View detailInfo11 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);
                            TextView view27 = (TextView) detailInfo11.findViewById(R.id.leftTitle);
                            view27.setText("可退货");
                            view7 = (TextView) detailInfo11.findViewById(R.id.leftInfo);
                            // Only exactly "1" shows 是.
                            if (object.getString("IsRefunds").equals("1")) {
                                view7.setText("是");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("否");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view28 = (TextView) detailInfo11.findViewById(R.id.leftInfo_one);
                            // Return-rules link, chosen by zblog at tap time.
                            view28.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view29 = (TextView) detailInfo11.findViewById(R.id.rightTitle);
                            view29.setText("质保");
                            view7 = (TextView) detailInfo11.findViewById(R.id.rightInfo);
                            // Only exactly "1" shows 有.
                            if (object.getString("IsWarranty").equals("1")) {
                                view7.setText("有");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("无");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            // view7 takes the warranty-rules link cell. With no video section,
                            // nothing recolours it.
                            view7 = (TextView) detailInfo11.findViewById(R.id.rightInfo_one);
                            view7.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo11);

                            // The table is added last. Nothing after it reads item fields, so a
                            // missing field anywhere in this branch leaves the area empty.
                            layout.addView(baseInfo);

                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            // harmTip is hidden for this type too.
                            rl.setVisibility(View.GONE);
                        } else if ("33".equals(proType)) {
                            JSONObject object = new JSONObject(item.getString("33"));
                            // As with key 32, showMainImages is hidden right away and there is no
                            // video section.
                            View baseInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_base, null);
                            ((TextView) baseInfo.findViewById(R.id.showMainImages)).setVisibility(View.GONE);
                            baseInfo.setPadding(0, 0, 0, 0);

                            LinearLayout title = (LinearLayout) baseInfo.findViewById(R.id.title);
                            title.setVisibility(View.GONE);

                            TextView textView = (TextView) baseInfo.findViewById(R.id.baseTitle);
                            textView.setText("基本信息");
                            TableLayout baseDetail = (TableLayout) baseInfo.findViewById(R.id.baseDetail);

                            View detailInfo = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view = (TextView) detailInfo.findViewById(R.id.leftTitle);
                            view.setText("设备类型");
                            TextView view1 = (TextView) detailInfo.findViewById(R.id.leftInfo);
                            view1.setText(object.getString("MachineType"));
                            TextView view2 = (TextView) detailInfo.findViewById(R.id.rightTitle);
                            view2.setText("品牌");
                            TextView view3 = (TextView) detailInfo.findViewById(R.id.rightInfo);
                            view3.setText(object.getString("BrandName"));
                            baseDetail.addView(detailInfo);

                            View detailInfo2 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view4 = (TextView) detailInfo2.findViewById(R.id.leftTitle);
                            view4.setText("产品编号");
                            TextView view5 = (TextView) detailInfo2.findViewById(R.id.leftInfo);
                            // The product number comes from FKPro_ProductId.
                            view5.setText(object.getString("FKPro_ProductId"));
                            TextView view6 = (TextView) detailInfo2.findViewById(R.id.rightTitle);
                            view6.setText("出厂年份");
                            TextView view7 = (TextView) detailInfo2.findViewById(R.id.rightInfo);
                            // A trimmed "-1" shows 不详.
                            if ("-1".equals(object.getString("Year").trim()))
                                view7.setText("不详");
                            else
                                view7.setText(object.getString("Year"));
                            baseDetail.addView(detailInfo2);

                            View detailInfo3 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view8 = (TextView) detailInfo3.findViewById(R.id.leftTitle);
                            view8.setText("型号");
                            TextView view9 = (TextView) detailInfo3.findViewById(R.id.leftInfo);
                            view9.setText(object.getString("ModelName"));
                            TextView view10 = (TextView) detailInfo3.findViewById(R.id.rightTitle);
                            // The right half is blanked so the model entry sits alone.
                            view10.setText("");
                            TextView view11 = (TextView) detailInfo3.findViewById(R.id.rightInfo);
                            view11.setText("");
                            baseDetail.addView(detailInfo3);

                            View detailInfo4 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view12 = (TextView) detailInfo4.findViewById(R.id.leftTitle);
                            view12.setText("小时数");
                            // view7 moves to the hours cell.
                            view7 = (TextView) detailInfo4.findViewById(R.id.leftInfo);
                            if ("-1".equals(object.getString("Hours").trim())) {
                                view7.setText("不详");
                            } else {
                                view7.setText(object.getString("Hours"));
                            }
                            TextView view13 = (TextView) detailInfo4.findViewById(R.id.rightTitle);
                            view13.setText("存放地");
                            TextView view14 = (TextView) detailInfo4.findViewById(R.id.rightInfo);
                            view14.setText(object.getString("ProvinceName"));
                            baseDetail.addView(detailInfo4);

                            View detailInfo5 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view15 = (TextView) detailInfo5.findViewById(R.id.leftTitle);
                            view15.setText("排量");
                            TextView view16 = (TextView) detailInfo5.findViewById(R.id.leftInfo);
                            view16.setText(object.getString("Displacement"));
                            TextView view17 = (TextView) detailInfo5.findViewById(R.id.rightTitle);
                            view17.setText("工作形式");
                            TextView view18 = (TextView) detailInfo5.findViewById(R.id.rightInfo);
                            // For this type WorkWay is labelled 工作形式. Trimmed "0" shows 变量柱塞;
                            // anything else shows 定量叶轮.
                            view18.setText("0".equals(object.getString("WorkWay").trim()) ? "变量柱塞" : "定量叶轮 ");
                            baseDetail.addView(detailInfo5);

                            View detailInfo8 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view19 = (TextView) detailInfo8.findViewById(R.id.leftTitle);
                            view19.setText("适用机型");
                            TextView view20 = (TextView) detailInfo8.findViewById(R.id.leftInfo);
                            view20.setText(object.getString("ApplicableModels"));
                            TextView view21 = (TextView) detailInfo8.findViewById(R.id.rightTitle);
                            view21.setText("保修范围");
                            TextView view22 = (TextView) detailInfo8.findViewById(R.id.rightInfo);
                            view22.setText(object.getString("WarrantyCoverage"));
                            baseDetail.addView(detailInfo8);

                            View detailInfo9 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail, null);
                            TextView view23 = (TextView) detailInfo9.findViewById(R.id.leftTitle);
                            view23.setText("功率-转速");
                            TextView view24 = (TextView) detailInfo9.findViewById(R.id.leftInfo);
                            view24.setText(object.getString("PowerSpeed"));
                            TextView view25 = (TextView) detailInfo9.findViewById(R.id.rightTitle);
                            view25.setText("压力范围");
                            TextView view26 = (TextView) detailInfo9.findViewById(R.id.rightInfo);
                            // PressureRange is shown raw.
                            view26.setText(object.getString("PressureRange"));
                            baseDetail.addView(detailInfo9);


                            // The rule-link row uses auc_info_detail_one.
                            View detailInfo11 = getActivity().getLayoutInflater().inflate(R.layout.auc_info_detail_one, null);
                            TextView view27 = (TextView) detailInfo11.findViewById(R.id.leftTitle);
                            view27.setText("可退货");
                            view7 = (TextView) detailInfo11.findViewById(R.id.leftInfo);
                            // Only exactly "1" shows 是.
                            if (object.getString("IsRefunds").equals("1")) {
                                view7.setText("是");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("否");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            TextView view28 = (TextView) detailInfo11.findViewById(R.id.leftInfo_one);
                            // Return-rules link, chosen by zblog at tap time.
                            view28.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRuleForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/returnRule.html");
                                    }
                                    intent.putExtra("title", "可退货规则");
                                    startActivity(intent);
                                }
                            });
                            TextView view29 = (TextView) detailInfo11.findViewById(R.id.rightTitle);
                            view29.setText("质保");
                            view7 = (TextView) detailInfo11.findViewById(R.id.rightInfo);
                            // Only exactly "1" shows 有.
                            if (object.getString("IsWarranty").equals("1")) {
                                view7.setText("有");
                                view7.setTextColor(getActivity().getResources().getColor(R.color.red));
                                TextPaint tp = view7.getPaint();
                                tp.setFakeBoldText(true);
                            } else {
                                view7.setText("无");
                                view7.setTextColor(getResources().getColor(R.color.zi));
                            }
                            // view7 takes the warranty-rules link cell.
                            view7 = (TextView) detailInfo11.findViewById(R.id.rightInfo_one);
                            view7.setOnClickListener(new View.OnClickListener() {
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent = new Intent(getActivity(), AuctionDayWedActivity.class);
                                    if (zblog.equals("1")) {//电子汇来自寄卖烽台车的服务协议
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRulesForConsignSale.html");
                                    } else {
                                        intent.putExtra("url", "http://m.auction-site.example/Htmlpage/qualityRules.html");
                                    }
                                    intent.putExtra("title", "质保规则");
                                    startActivity(intent);
                                }
                            });
                            baseDetail.addView(detailInfo11);
                            // The table is added after all rows are built.
                            layout.addView(baseInfo);


                            RelativeLayout rl = (RelativeLayout) baseInfo.findViewById(R.id.harmTip);
                            // harmTip is hidden for this type too.
                            rl.setVisibility(View.GONE);
                        }

                        // Only types 27 and 28 get the extra detail load and the grouped image
                        // loads. These calls run only on a successful reply that reached this
                        // point.
                        if ("27".equals(proType) || "28".equals(proType)) {
                            loadInfoDetail();
                            // Four image groups are requested in this fixed order, each keyed by
                            // the same proId.
                            initMainImages("W/W", proId);
                            initMainImages("Y/Y", proId);
                            initMainImages("D/D", proId);
                            initMainImages("F/F", proId);
                        }
                    } else {
                        // The server answered with success false. The dialog is removed before
                        // anything else.
                        removeDialog();
                        // Once the fragment is detached, getActivity is null and there is no
                        // context for the toast. This return also skips the image loading after
                        // the if/else.
                        if (getActivity() == null) {
                            return;
                        }
                        // A reply without a message field throws here and ends in the catch.
                        Toast toast = Toast.makeText(getActivity(), obj.getString("message"), Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast((Toast) toast);
                        }

                    }
                    // Runs after both outcomes of success, except for the empty-type return and
                    // the detached return. Types 27 and 28 use showAllImages; every other value,
                    // including an unknown type, uses initSingleImages. On a false success,
                    // proType still holds whatever an earlier load left in it.
                    if ("27".equals(proType) || "28".equals(proType)) {
                        showAllImages();
                    } else
                        initSingleImages();
                } catch (Exception e) {
                    // Only an attached fragment removes the dialog and logs the error. For a
                    // detached fragment the exception is dropped with no trace.
                    if (getActivity() != null) {
                        removeDialog();
                        Log.e("异常", e.toString());
                        e.printStackTrace();
                    }
                }
            }

            // Request-level failure, such as no connection or an HTTP error, as opposed to a reply
            // whose success is false.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.e("22222", strMsg);
                // The dialog is removed before the attachment check, so it is dismissed even when
                // no toast can be shown.
                removeDialog();
                // The toast needs a context, so it is shown only while the fragment is attached.
                if (getActivity() != null) {
                    Toast toast = Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast((Toast) toast);
                    }

                }
            }


        });
    }

}
