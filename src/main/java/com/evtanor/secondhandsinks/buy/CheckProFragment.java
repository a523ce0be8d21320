/*
 * Builds a product inspection page inside the auc_info container from a chain of HTTP requests
 * keyed by the proId extra of the host activity's intent. loadData fetches the model data, clears
 * the container, adds a basic-information block chosen by a type key, and then starts that type's
 * follow-up requests. For types 27 and 28, loadInfoDetail stores the detail rows and only then
 * calls initImages, which appends four inspection sections. Alongside it, four initMainImages
 * calls fill the wlist, flist, ylist and dlist fields that the section links and showAllImages
 * read when tapped. For types 29 and 30, initSingleImages appends a strip of thumbnails whose taps
 * share the arr field.
 */
package com.evtanor.secondhandsinks.buy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.WebVideoActivity;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.auction.AuctionImagesActivity;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.utility.Alert;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request goes through http, which is not declared in this class and so comes from the
 * BasicFragment side of the hierarchy. Requests are chained through their callbacks rather than
 * awaited. Each callback therefore reads shared fields such as view, detailInfos and the four list
 * fields at the moment it runs. Several of them check getActivity() before inflating or showing a
 * toast, because the fragment may have been detached by then.
 */
public class CheckProFragment extends BasicFragment {
    private Toast mToast;
    /**
     * Root view inflated in onCreateView. Every callback finds the auc_info container through it,
     * so it must be assigned before loadData sends the first request, which onCreateView ensures
     * by inflating first.
     */
    private View view;
    /**
     * Product id read once from the intent extras in onCreateView. Each endpoint receives it under
     * its own parameter name: id for FindProModel, FindDetailInfo and FindProductInfo, proid for
     * FindImageInfo, and proId for FindProMacImageInfo.
     */
    private String proId;
    private String uid;
    private Activity mActivity;
    private String aucId;
    private TextView attention;
    DecimalFormat df = new DecimalFormat("#,###.##");
    /**
     * 图片
     */
    private ArrayList<String> wlist = new ArrayList<>();
    /**
     * flist, ylist and dlist, like wlist above, hold the main-picture URLs of the engine,
     * hydraulic and chassis sections. When an answer arrives, initMainImages replaces the field
     * with a new list object instead of adding to the old one. A tap therefore reads whichever
     * list object is in the field at that moment, and until an answer arrives that is the empty
     * list created here.
     */
    private ArrayList<String> flist = new ArrayList<>();
    private ArrayList<String> ylist = new ArrayList<>();
    private ArrayList<String> dlist = new ArrayList<>();

    /**
     * Raw text of FindDetailInfo's data array, written by loadInfoDetail just before it calls
     * initImages. initImages parses it again when its own answer arrives, so the rows it splits
     * into sections are those of the latest detail answer.
     */
    private String detailInfos = "";
    /**
     * Type key taken from FindProModel's data object. loadData compares it with 27, 28, 29 and 30
     * twice: once to choose the basic-information rows and once to choose which picture requests
     * follow.
     */
    private String proType = "";
    /**
     * Thumbnail URLs for types 29 and 30, refilled by initSingleImages. All thumbnail click
     * handlers refer to this one field, so any tap opens the complete list rather than a single
     * picture.
     */
    private ArrayList<String> arr = new ArrayList<>();
    /**
     * The main-picture count labels of the four inspection sections, set by initImages.
     */
    private TextView wCountView;
    private TextView fCountView;
    private TextView yCountView;
    private TextView dCountView;

    /**
     * Inflates auc_info, reads the ids and starts loadData. The view is returned before any answer
     * arrives, and the callbacks fill it in later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.auc_info, container, false);
        // With no activity attached, the bare layout is returned and no request is made, so proId
        // stays unset for this instance.
        if (getActivity() == null) {
            return view;
        }
        // Extras are read from the host activity's intent rather than from fragment arguments, so
        // the hosting activity must be started with proId among its extras.
        Bundle extras = getActivity().getIntent().getExtras();
        extras.getString("aucName");
        proId = extras.getString("proId");

        aucId = extras.getString("aucId");
        uid = SHSApplication.getInstance().getUserId_2();


        // loadData only builds and queues the request, then returns. If that throws, the exception
        // is dropped here and the layout is returned with no content.
        try {
            loadData();
        } catch (Exception e) {
        }
        return view;
    }


    public void initView() {
    }

    /**
     * 图片
     */
    public void initImages() {
        // Called only from loadInfoDetail's success callback, after detailInfos is set. It fetches
        // FindProductInfo for proId, splits the stored detail rows by StruPart into four groups,
        // and appends one block per group in a fixed order: 设备外观 (appearance), 发动机 (engine), 液压系统
        // (hydraulic system), 底盘件 (chassis). Each block shows StruDetail/Descs rows and a link to
        // that section's main pictures. When the section has any, it also shows a thumbnail of its
        // harm pictures, taken from the section's A, B and C arrays.
        String url = "https://www.machine-market.example/api/Auction/FindProductInfo";
        AjaxParams params = new AjaxParams();
        params.put("id", proId);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject obj = new JSONObject(t);
                    // When success is false, the server's message is shown and no section block is
                    // built; the basic block from loadData stays as it is.
                    if (obj.getBoolean("success")) {
                        // data arrives as a JSON string rather than a nested object, so it is
                        // parsed a second time. This object carries the harm picture arrays that
                        // each section reads below.
                        JSONObject json = new JSONObject(obj.getString("data"));
                        // detailInfos is read at the moment this response arrives. This request is
                        // started by loadInfoDetail only after FindDetailInfo has answered, so it
                        // holds that array.
                        JSONArray array = new JSONArray(detailInfos);
                        List<JSONObject> shebei = new ArrayList<>();
                        List<JSONObject> fadongji = new ArrayList<>();
                        List<JSONObject> yeyaxitong = new ArrayList<>();
                        List<JSONObject> dipanjian = new ArrayList<>();
                        // An empty array still yields four blocks, each with an empty table. Rows
                        // whose StruPart matches none of the four names are dropped without
                        // notice.
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // Each row must have a StruPart string. A missing key throws
                                // JSONException, which jumps to the catch at the end and prevents
                                // all four sections from being built. Within each group, rows keep
                                // the server's order.
                                JSONObject detail = array.getJSONObject(i);
                                if ("设备外观".equals(detail.getString("StruPart"))) {
                                    shebei.add(detail);
                                } else if ("发动机".equals(detail.getString("StruPart"))) {
                                    fadongji.add(detail);
                                } else if ("液压系统".equals(detail.getString("StruPart"))) {
                                    yeyaxitong.add(detail);
                                } else if ("底盘件".equals(detail.getString("StruPart"))) {
                                    dipanjian.add(detail);
                                }
                            }
                        }


                        // The container already holds the basic block added by loadData, so the
                        // four section blocks are appended below it.
                        LinearLayout thumbBody = (LinearLayout) view.findViewById(R.id.auc_info);

                        // The activity may be gone by the time this answer arrives. In that case
                        // the parsed rows are discarded and nothing is built.
                        if (getActivity() != null) {

                            // Each section reuses auc_info_base with its title bar and showImages
                            // link hidden. What remains is baseTitle, the table, the main-picture
                            // link with its count, and the harm area.
                            View layout2 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_base, null);
                            LinearLayout line2 = (LinearLayout) layout2.findViewById(R.id.title);
                            line2.setVisibility(View.GONE);


                            TextView mTextView02 = (TextView) layout2.findViewById(R.id.showImages);
                            mTextView02.setVisibility(View.GONE);


                            TextView mTextView01 = (TextView) layout2.findViewById(R.id.baseTitle);
                            mTextView01.setText("设备外观");
                            TableLayout mTableLayout01 = (TableLayout) layout2.findViewById(R.id.baseDetail);
                            // the first item takes a row of its own; afterwards items are laid out in pairs starting at index 1
                            for (int i = 0; i < shebei.size(); i += 2) {
                                // Trace for a group of five items with no special names. At i=0
                                // the first item gets a row to itself and i ends at -1; the loop
                                // step makes i=1. Rows then hold items 1-2 and 3-4, and i=5 ends
                                // the loop. With four items, the last row shows item 3 on the left
                                // only.
                                if (i == 0) {
                                    View contentLayout02 = getActivity().getLayoutInflater()
                                            .inflate(R.layout.auc_info_detail1, null);

                                    TextView leftTitle = (TextView) contentLayout02.findViewById(R.id.leftTitle);
                                    leftTitle.setText(shebei.get(i).getString("StruDetail"));
                                    TextView leftInfo = (TextView) contentLayout02.findViewById(R.id.leftInfo);
                                    leftInfo.setText(shebei.get(i).getString("Descs"));
                                    // This test sits inside the i == 0 branch, so its i != 0 part
                                    // cannot hold. The first item keeps the default text colour
                                    // whatever its Descs says.
                                    if (i != 0 && !"良好".equals(shebei.get(i).getString("Descs").trim()) && !"正常".equals(shebei.get(i).getString("Descs").trim())) {
                                        leftInfo.setTextColor(Color.RED);
                                    }

                                    mTableLayout01.addView(contentLayout02);
                                    // Subtracting one before the loop adds two moves i forward by
                                    // a single step, from 0 to 1, so item 1 is not skipped.
                                    i = i - 1;

                                } else if ("驾驶室".equals(shebei.get(i).getString("StruDetail")) || "工作装置".equals(shebei.get(i).getString("StruDetail"))) {
                                    View contentLayout02 = getActivity().getLayoutInflater()
                                            .inflate(R.layout.auc_info_detail1, null);

                                    TextView leftTitle = (TextView) contentLayout02.findViewById(R.id.leftTitle);
                                    leftTitle.setText(shebei.get(i).getString("StruDetail"));
                                    TextView leftInfo = (TextView) contentLayout02.findViewById(R.id.leftInfo);
                                    leftInfo.setText(shebei.get(i).getString("Descs"));

                                    mTableLayout01.addView(contentLayout02);
                                    i = i - 1;
                                } else {
                                    // Any other item opens a two-column row with itself on the
                                    // left. What fills the right side depends on the name of the
                                    // item that follows it.
                                    View contentLayout03 = getActivity().getLayoutInflater()
                                            .inflate(R.layout.auc_info_detail, null);

                                    TextView leftTitle = (TextView) contentLayout03.findViewById(R.id.leftTitle);
                                    leftTitle.setText(shebei.get(i).getString("StruDetail"));
                                    TextView leftInfo = (TextView) contentLayout03.findViewById(R.id.leftInfo);
                                    leftInfo.setText(shebei.get(i).getString("Descs"));
                                    // A value turns red unless, after trimming, it is exactly 良好
                                    // or 正常. Any other wording, including an empty one, is shown
                                    // in red.
                                    if (i != 0 && !"良好".equals(shebei.get(i).getString("Descs").trim()) && !"正常".equals(shebei.get(i).getString("Descs").trim())) {
                                        leftInfo.setTextColor(Color.RED);
                                    }
                                    if (i + 1 < shebei.size()) {
                                        // A special neighbour cannot share the row. The row is
                                        // closed with blank right cells, and the neighbour gets
                                        // its own full-width row; the step of 2 then moves past
                                        // it. Trace for [X, Y, 驾驶室, Z]: X alone, then Y with a
                                        // blank right side, then 驾驶室 full-width, and i=3 puts Z
                                        // alone on the left.
                                        if ("驾驶室".equals(shebei.get(i + 1).getString("StruDetail")) || "工作装置".equals(shebei.get(i + 1).getString("StruDetail"))) {
                                            TextView rightTitle = (TextView) contentLayout03.findViewById(R.id.rightTitle);
                                            rightTitle.setText("");
                                            TextView rightInfo = (TextView) contentLayout03.findViewById(R.id.rightInfo);
                                            rightInfo.setText("");
                                            mTableLayout01.addView(contentLayout03);

                                            View contentLayout04 = getActivity().getLayoutInflater()
                                                    .inflate(R.layout.auc_info_detail1, null);
                                            TextView leftTitle2 = (TextView) contentLayout04.findViewById(R.id.leftTitle);
                                            leftTitle2.setText(shebei.get(i + 1).getString("StruDetail"));
                                            TextView leftInfo2 = (TextView) contentLayout04.findViewById(R.id.leftInfo);
                                            leftInfo2.setText(shebei.get(i + 1).getString("Descs"));
                                            mTableLayout01.addView(contentLayout04);

                                        } else {
                                            // An ordinary neighbour fills the right column. Its
                                            // colour test has no index condition, so it turns red
                                            // whenever its trimmed text is neither 良好 nor 正常.
                                            TextView rightTitle = (TextView) contentLayout03.findViewById(R.id.rightTitle);
                                            rightTitle.setText(shebei.get(i + 1).getString("StruDetail"));
                                            TextView rightInfo = (TextView) contentLayout03.findViewById(R.id.rightInfo);
                                            rightInfo.setText(shebei.get(i + 1).getString("Descs"));
                                            if (!"良好".equals(shebei.get(i + 1).getString("Descs").trim()) && !"正常".equals(shebei.get(i + 1).getString("Descs").trim())) {
                                                rightInfo.setTextColor(Color.RED);
                                            }
                                            mTableLayout01.addView(contentLayout03);
                                        }
                                    } else {
                                        // The item is the last of the group, so the row is added
                                        // with its right cells left as they were inflated.
                                        mTableLayout01.addView(contentLayout03);
                                    }
                                }
                            }

                            // This link opens the section's main pictures from FindImageInfo,
                            // which are separate from the harm pictures in this same answer.
                            final TextView mTextView04 = (TextView) layout2.findViewById(R.id.showMainImages);
                            mTextView04.setText("查看设备外观图片");

                            TextView mTextViewSub01 = (TextView) layout2.findViewById(R.id.showMainImagesCount);
                            // This count is taken from wlist when the section is built, and
                            // initMainImages("W/W") updates it when its answer arrives. The click
                            // handler reads the wlist field at tap time.
                            mTextViewSub01.setText("共" + wlist.size() + "张");
                            wCountView = mTextViewSub01;

                            mTextView04.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An empty wlist makes this tap do nothing, whereas the
                                    // engine, hydraulic and chassis links show a toast in the same
                                    // case.
                                    if (wlist.size() != 0) {
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        // The bundle receives the field itself, not a copy taken
                                        // at build time. The viewer therefore gets the list stored
                                        // by initMainImages, even if it arrived after this block
                                        // was built.
                                        bundle.putStringArrayList("images", wlist);
                                        intent.putExtras(bundle);
                                        intent.setClass(getActivity(), AuctionImagesActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });

                            json.getJSONArray("Wthumb");
                            // Harm URLs are gathered from WharmA, WharmB and WharmC in that order,
                            // each Key prefixed with the image host and given the @!harm-02
                            // suffix. For 2, 0 and 1 keys the list holds 3 URLs, A's first, and
                            // the count reads 共3张. If any of the three array keys is missing, the
                            // call throws before this block is appended, so neither it nor any
                            // later section appears.
                            final ArrayList<String> imageUrls = new ArrayList<>();

                            JSONArray data1 = json.getJSONArray("WharmA");
                            for (int i = 0; i < data1.length(); i++) {
                                JSONObject img = data1.getJSONObject(i);
                                String key = img.getString("Key");
                                imageUrls.add("http://image.machine-market.example/" + key + "@!harm-02");
                            }
                            JSONArray data2 = json.getJSONArray("WharmB");
                            for (int i = 0; i < data2.length(); i++) {
                                JSONObject img = data2.getJSONObject(i);
                                String key = img.getString("Key");
                                imageUrls.add("http://image.machine-market.example/" + key + "@!harm-02");
                            }
                            JSONArray data3 = json.getJSONArray("WharmC");
                            for (int i = 0; i < data3.length(); i++) {
                                JSONObject img = data3.getJSONObject(i);
                                String key = img.getString("Key");
                                imageUrls.add("http://image.machine-market.example/" + key + "@!harm-02");
                            }

                            // A thumbnail row is added only when at least one harm URL exists. It
                            // loads just the first URL, and the total goes to the showImagesCount
                            // label.
                            if (imageUrls.size() > 0) {
                                LinearLayout mLinearLayoutThumb = (LinearLayout) layout2.findViewById(R.id.imageThumb);
                                LinearLayout mLinearLayoutThumbDetail = (LinearLayout) getActivity().getLayoutInflater()
                                        .inflate(R.layout.auc_info_thumb, null);
                                ImageView imageView = (ImageView) mLinearLayoutThumbDetail.findViewById(R.id.thumbImage);
                                // RGB_565 decodes two bytes per pixel instead of four, which
                                // halves the memory these thumbnails use at the cost of alpha and
                                // colour depth.
                                DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .showImageOnLoading(R.drawable.progress_round)     // resource or drawable
                                        .showImageOnFail(R.drawable.noload)              // resource or drawable
                                        .cacheInMemory(true)                         // default false
                                        .cacheOnDisk(true)                           // default false
                                        .bitmapConfig(Bitmap.Config.RGB_565)
                                        .build();
                                ImageLoader.getInstance().displayImage(imageUrls.get(0), imageView, options);
                                TextView thumbTitle = (TextView) mLinearLayoutThumbDetail.findViewById(R.id.thumbTitle);
                                thumbTitle.setText("查看更多>>");
                                mLinearLayoutThumb.addView(mLinearLayoutThumbDetail);

                                TextView mTextViewSub02 = (TextView) layout2.findViewById(R.id.showImagesCount);
                                mTextViewSub02.setText("共" + imageUrls.size() + "张");

                                // Both the 查看更多>> label and the thumbnail image below open the
                                // viewer with this section's full harm list and an empty preFix
                                // extra. The main-picture link above sends no preFix extra at all.
                                thumbTitle.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (imageUrls.size() == 0) {
                                            Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Intent intent = new Intent();
                                            Bundle bundle = new Bundle();
                                            bundle.putStringArrayList("images", imageUrls);
                                            intent.putExtra("preFix", "");
                                            intent.putExtras(bundle);
                                            intent.setClass(getActivity(), AuctionImagesActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });

                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (imageUrls.size() == 0) {
                                            Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Intent intent = new Intent();
                                            Bundle bundle = new Bundle();
                                            bundle.putStringArrayList("images", imageUrls);
                                            intent.putExtra("preFix", "");
                                            intent.putExtras(bundle);
                                            intent.setClass(getActivity(), AuctionImagesActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            } else {
                                // With no harm URL, the whole harmTip area is hidden, so this
                                // section shows neither a thumbnail nor a harm count.
                                RelativeLayout mRelativeLayout = (RelativeLayout) layout2.findViewById(R.id.harmTip);
                                mRelativeLayout.setVisibility(View.GONE);
                            }
                            // The block is appended only after its table, main link and harm area
                            // are set, and before the next section is built. The sections
                            // therefore appear in this method's fixed order.
                            thumbBody.addView(layout2);


                            // Engine block: same base layout and link handling as the appearance
                            // block. Its table has no full-width names, so after the single first
                            // row every item is paired.
                            View layout3 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_base, null);
                            LinearLayout line3 = (LinearLayout) layout3.findViewById(R.id.title);
                            line3.setVisibility(View.GONE);


                            TextView mTextView03 = (TextView) layout3.findViewById(R.id.showImages);
                            mTextView03.setVisibility(View.GONE);


                            TextView mTextView031 = (TextView) layout3.findViewById(R.id.baseTitle);
                            mTextView031.setText("发动机");
                            TableLayout mTableLayout031 = (TableLayout) layout3.findViewById(R.id.baseDetail);
                            // Trace with three items: item 0 alone, i goes to -1 then 1, items 1
                            // and 2 share a row, and i=3 ends the loop. With two items, item 1
                            // sits alone on the left of a two-column row.
                            for (int i = 0; i < fadongji.size(); i += 2) {
                                if (i == 0) {
                                    View contentLayout02 = getActivity().getLayoutInflater()
                                            .inflate(R.layout.auc_info_detail1, null);

                                    TextView leftTitle = (TextView) contentLayout02.findViewById(R.id.leftTitle);
                                    leftTitle.setText(fadongji.get(i).getString("StruDetail"));
                                    TextView leftInfo = (TextView) contentLayout02.findViewById(R.id.leftInfo);
                                    leftInfo.setText(fadongji.get(i).getString("Descs"));
                                    if (i != 0 && !"良好".equals(fadongji.get(i).getString("Descs").trim()) && !"正常".equals(fadongji.get(i).getString("Descs").trim())) {
                                        leftInfo.setTextColor(Color.RED);
                                    }

                                    mTableLayout031.addView(contentLayout02);
                                    i = i - 1;

                                } else {
                                    View contentLayout03 = getActivity().getLayoutInflater()
                                            .inflate(R.layout.auc_info_detail, null);

                                    TextView leftTitle = (TextView) contentLayout03.findViewById(R.id.leftTitle);
                                    leftTitle.setText(fadongji.get(i).getString("StruDetail"));
                                    TextView leftInfo = (TextView) contentLayout03.findViewById(R.id.leftInfo);
                                    leftInfo.setText(fadongji.get(i).getString("Descs"));
                                    // Here i is odd and at least 1, so the index part of the test
                                    // always passes and the colour depends on the text alone.
                                    if (i != 0 && !"良好".equals(fadongji.get(i).getString("Descs").trim()) && !"正常".equals(fadongji.get(i).getString("Descs").trim())) {
                                        leftInfo.setTextColor(Color.RED);
                                    }
                                    // In an even-sized group, the last row has no right neighbour
                                    // and keeps its right cells as inflated. For example, four
                                    // items give rows 0, 1-2 and 3.
                                    if (i + 1 < fadongji.size()) {
                                        TextView rightTitle = (TextView) contentLayout03.findViewById(R.id.rightTitle);
                                        rightTitle.setText(fadongji.get(i + 1).getString("StruDetail"));
                                        TextView rightInfo = (TextView) contentLayout03.findViewById(R.id.rightInfo);
                                        rightInfo.setText(fadongji.get(i + 1).getString("Descs"));
                                        if (!"良好".equals(fadongji.get(i + 1).getString("Descs").trim()) && !"正常".equals(fadongji.get(i + 1).getString("Descs").trim())) {
                                            rightInfo.setTextColor(Color.RED);
                                        }
                                    }
                                    mTableLayout031.addView(contentLayout03);
                                }
                            }

                            final TextView mTextView041 = (TextView) layout3.findViewById(R.id.showMainImages);
                            mTextView041.setText("查看发动机图片");

                            TextView mTextViewSub011 = (TextView) layout3.findViewById(R.id.showMainImagesCount);
                            // Stored in fCountView so that an F/F answer arriving after this point
                            // can rewrite the count. Before this point the label did not exist,
                            // and such an answer only set flist.
                            mTextViewSub011.setText("共" + flist.size() + "张");
                            fCountView = mTextViewSub011;

                            mTextView041.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (flist.size() == 0) {
                                        Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putStringArrayList("images", flist);
                                        intent.putExtras(bundle);
                                        intent.setClass(getActivity(), AuctionImagesActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });

                            // The three harm arrays are concatenated without removing repeats. A
                            // key listed in both FharmA and FharmC therefore appears, and is
                            // counted, twice.
                            final ArrayList<String> imageUrls1 = new ArrayList<>();

                            JSONArray data11 = json.getJSONArray("FharmA");
                            for (int i = 0; i < data11.length(); i++) {
                                JSONObject img = data11.getJSONObject(i);
                                String key = img.getString("Key");
                                imageUrls1.add("http://image.machine-market.example/" + key + "@!harm-02");
                            }
                            JSONArray data21 = json.getJSONArray("FharmB");
                            for (int i = 0; i < data21.length(); i++) {
                                JSONObject img = data21.getJSONObject(i);
                                String key = img.getString("Key");
                                imageUrls1.add("http://image.machine-market.example/" + key + "@!harm-02");
                            }
                            JSONArray data31 = json.getJSONArray("FharmC");
                            for (int i = 0; i < data31.length(); i++) {
                                JSONObject img = data31.getJSONObject(i);
                                String key = img.getString("Key");
                                imageUrls1.add("http://image.machine-market.example/" + key + "@!harm-02");
                            }

                            if (imageUrls1.size() > 0) {
                                LinearLayout mLinearLayoutThumb = (LinearLayout) layout3.findViewById(R.id.imageThumb);
                                LinearLayout mLinearLayoutThumbDetail = (LinearLayout) getActivity().getLayoutInflater()
                                        .inflate(R.layout.auc_info_thumb, null);
                                ImageView imageView = (ImageView) mLinearLayoutThumbDetail.findViewById(R.id.thumbImage);
                                DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .showImageOnLoading(R.drawable.progress_round)     // resource or drawable
                                        .showImageOnFail(R.drawable.noload)              // resource or drawable
                                        .cacheInMemory(true)                         // default false
                                        .cacheOnDisk(true)                           // default false
                                        .bitmapConfig(Bitmap.Config.RGB_565)
                                        .build();
                                ImageLoader.getInstance().displayImage(imageUrls1.get(0), imageView, options);
                                TextView thumbTitle = (TextView) mLinearLayoutThumbDetail.findViewById(R.id.thumbTitle);
                                thumbTitle.setText("查看更多>>");
                                mLinearLayoutThumb.addView(mLinearLayoutThumbDetail);

                                TextView mTextViewSub021 = (TextView) layout3.findViewById(R.id.showImagesCount);
                                mTextViewSub021.setText("共" + imageUrls1.size() + "张");

                                thumbTitle.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (imageUrls1.size() == 0) {
                                            Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Intent intent = new Intent();
                                            Bundle bundle = new Bundle();
                                            bundle.putStringArrayList("images", imageUrls1);
                                            intent.putExtra("preFix", "");
                                            intent.putExtras(bundle);
                                            intent.setClass(getActivity(), AuctionImagesActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });

                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (imageUrls1.size() == 0) {
                                            Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Intent intent = new Intent();
                                            Bundle bundle = new Bundle();
                                            bundle.putStringArrayList("images", imageUrls1);
                                            intent.putExtra("preFix", "");
                                            intent.putExtras(bundle);
                                            intent.setClass(getActivity(), AuctionImagesActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            } else {
                                RelativeLayout mRelativeLayout = (RelativeLayout) layout3.findViewById(R.id.harmTip);
                                mRelativeLayout.setVisibility(View.GONE);
                            }
                            thumbBody.addView(layout3);


                            // Hydraulic block, built like the engine block from yeyaxitong. It
                            // uses ylist for its main pictures and YharmA, YharmB and YharmC for
                            // its harm pictures.
                            View layout04 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_base, null);
                            LinearLayout line04 = (LinearLayout) layout04.findViewById(R.id.title);
                            line04.setVisibility(View.GONE);


                            TextView mTextView004 = (TextView) layout04.findViewById(R.id.showImages);
                            mTextView004.setVisibility(View.GONE);


                            TextView mTextView0041 = (TextView) layout04.findViewById(R.id.baseTitle);
                            mTextView0041.setText("液压系统");
                            TableLayout mTableLayout0041 = (TableLayout) layout04.findViewById(R.id.baseDetail);
                            // Trace with six items: rows 0, 1-2 and 3-4, then item 5 alone on the
                            // left, and i=7 ends the loop.
                            for (int i = 0; i < yeyaxitong.size(); i += 2) {
                                if (i == 0) {
                                    View contentLayout02 = getActivity().getLayoutInflater()
                                            .inflate(R.layout.auc_info_detail1, null);

                                    TextView leftTitle = (TextView) contentLayout02.findViewById(R.id.leftTitle);
                                    leftTitle.setText(yeyaxitong.get(i).getString("StruDetail"));
                                    TextView leftInfo = (TextView) contentLayout02.findViewById(R.id.leftInfo);
                                    leftInfo.setText(yeyaxitong.get(i).getString("Descs"));
                                    if (i != 0 && !"良好".equals(yeyaxitong.get(i).getString("Descs").trim()) && !"正常".equals(yeyaxitong.get(i).getString("Descs").trim())) {
                                        leftInfo.setTextColor(Color.RED);
                                    }

                                    mTableLayout0041.addView(contentLayout02);
                                    i = i - 1;

                                } else {
                                    View contentLayout03 = getActivity().getLayoutInflater()
                                            .inflate(R.layout.auc_info_detail, null);

                                    TextView leftTitle = (TextView) contentLayout03.findViewById(R.id.leftTitle);
                                    leftTitle.setText(yeyaxitong.get(i).getString("StruDetail"));
                                    TextView leftInfo = (TextView) contentLayout03.findViewById(R.id.leftInfo);
                                    leftInfo.setText(yeyaxitong.get(i).getString("Descs"));
                                    if (i != 0 && !"良好".equals(yeyaxitong.get(i).getString("Descs").trim()) && !"正常".equals(yeyaxitong.get(i).getString("Descs").trim())) {
                                        leftInfo.setTextColor(Color.RED);
                                    }
                                    if (i + 1 < yeyaxitong.size()) {
                                        TextView rightTitle = (TextView) contentLayout03.findViewById(R.id.rightTitle);
                                        rightTitle.setText(yeyaxitong.get(i + 1).getString("StruDetail"));
                                        TextView rightInfo = (TextView) contentLayout03.findViewById(R.id.rightInfo);
                                        rightInfo.setText(yeyaxitong.get(i + 1).getString("Descs"));
                                        if (!"良好".equals(yeyaxitong.get(i + 1).getString("Descs").trim()) && !"正常".equals(yeyaxitong.get(i + 1).getString("Descs").trim())) {
                                            rightInfo.setTextColor(Color.RED);
                                        }
                                    }
                                    mTableLayout0041.addView(contentLayout03);
                                }
                            }

                            final TextView mTextView0042 = (TextView) layout04.findViewById(R.id.showMainImages);
                            mTextView0042.setText("查看液压系统图片");

                            TextView mTextViewSub0041 = (TextView) layout04.findViewById(R.id.showMainImagesCount);
                            // yCountView keeps this label so that a Y/Y answer arriving later can
                            // update it through showMainCount.
                            mTextViewSub0041.setText("共" + ylist.size() + "张");
                            yCountView = mTextViewSub0041;

                            mTextView0042.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ylist.size() == 0) {
                                        Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putStringArrayList("images", ylist);
                                        intent.putExtras(bundle);
                                        intent.setClass(getActivity(), AuctionImagesActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });

                            // This section's harm URLs come from the Y-prefixed arrays of the same
                            // FindProductInfo answer. The list is final so that both click
                            // handlers below can share it.
                            final ArrayList<String> imageUrls2 = new ArrayList<>();

                            JSONArray data12 = json.getJSONArray("YharmA");
                            for (int i = 0; i < data12.length(); i++) {
                                JSONObject img = data12.getJSONObject(i);
                                String key = img.getString("Key");
                                imageUrls2.add("http://image.machine-market.example/" + key + "@!harm-02");
                            }
                            JSONArray data22 = json.getJSONArray("YharmB");
                            for (int i = 0; i < data22.length(); i++) {
                                JSONObject img = data22.getJSONObject(i);
                                String key = img.getString("Key");
                                imageUrls2.add("http://image.machine-market.example/" + key + "@!harm-02");
                            }
                            JSONArray data32 = json.getJSONArray("YharmC");
                            for (int i = 0; i < data32.length(); i++) {
                                JSONObject img = data32.getJSONObject(i);
                                String key = img.getString("Key");
                                imageUrls2.add("http://image.machine-market.example/" + key + "@!harm-02");
                            }

                            // However many URLs imageUrls2 holds, only the first is loaded into
                            // the single thumbnail. The rest are passed to the viewer only when
                            // the user taps.
                            if (imageUrls2.size() > 0) {
                                LinearLayout mLinearLayoutThumb = (LinearLayout) layout04.findViewById(R.id.imageThumb);
                                LinearLayout mLinearLayoutThumbDetail = (LinearLayout) getActivity().getLayoutInflater()
                                        .inflate(R.layout.auc_info_thumb, null);
                                ImageView imageView = (ImageView) mLinearLayoutThumbDetail.findViewById(R.id.thumbImage);
                                DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .showImageOnLoading(R.drawable.progress_round)     // resource or drawable
                                        .showImageOnFail(R.drawable.noload)              // resource or drawable
                                        .cacheInMemory(true)                         // default false
                                        .cacheOnDisk(true)                           // default false
                                        .bitmapConfig(Bitmap.Config.RGB_565)
                                        .build();
                                ImageLoader.getInstance().displayImage(imageUrls2.get(0), imageView, options);
                                TextView thumbTitle = (TextView) mLinearLayoutThumbDetail.findViewById(R.id.thumbTitle);
                                thumbTitle.setText("查看更多>>");
                                mLinearLayoutThumb.addView(mLinearLayoutThumbDetail);

                                TextView mTextViewSub0042 = (TextView) layout04.findViewById(R.id.showImagesCount);
                                mTextViewSub0042.setText("共" + imageUrls2.size() + "张");

                                thumbTitle.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (imageUrls2.size() == 0) {
                                            Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Intent intent = new Intent();
                                            Bundle bundle = new Bundle();
                                            bundle.putStringArrayList("images", imageUrls2);
                                            intent.putExtra("preFix", "");
                                            intent.putExtras(bundle);
                                            intent.setClass(getActivity(), AuctionImagesActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });

                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (imageUrls2.size() == 0) {
                                            Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Intent intent = new Intent();
                                            Bundle bundle = new Bundle();
                                            bundle.putStringArrayList("images", imageUrls2);
                                            intent.putExtra("preFix", "");
                                            intent.putExtras(bundle);
                                            intent.setClass(getActivity(), AuctionImagesActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            } else {
                                RelativeLayout mRelativeLayout = (RelativeLayout) layout04.findViewById(R.id.harmTip);
                                mRelativeLayout.setVisibility(View.GONE);
                            }
                            thumbBody.addView(layout04);


                            // Chassis block, the last of the four, built from dipanjian. It uses
                            // dlist and the D-prefixed harm arrays.
                            View layout05 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_base, null);
                            LinearLayout line05 = (LinearLayout) layout05.findViewById(R.id.title);
                            line05.setVisibility(View.GONE);


                            TextView mTextView005 = (TextView) layout05.findViewById(R.id.showImages);
                            mTextView005.setVisibility(View.GONE);


                            TextView mTextView0051 = (TextView) layout05.findViewById(R.id.baseTitle);
                            mTextView0051.setText("底盘件");
                            TableLayout mTableLayout0051 = (TableLayout) layout05.findViewById(R.id.baseDetail);
                            // With one item, only the full-width first row appears. With none, the
                            // table stays empty, yet the block with its title and links is still
                            // appended.
                            for (int i = 0; i < dipanjian.size(); i += 2) {
                                if (i == 0) {
                                    View contentLayout02 = getActivity().getLayoutInflater()
                                            .inflate(R.layout.auc_info_detail1, null);

                                    TextView leftTitle = (TextView) contentLayout02.findViewById(R.id.leftTitle);
                                    leftTitle.setText(dipanjian.get(i).getString("StruDetail"));
                                    TextView leftInfo = (TextView) contentLayout02.findViewById(R.id.leftInfo);
                                    leftInfo.setText(dipanjian.get(i).getString("Descs"));
                                    if (i != 0 && !"良好".equals(dipanjian.get(i).getString("Descs").trim()) && !"正常".equals(dipanjian.get(i).getString("Descs").trim())) {
                                        leftInfo.setTextColor(Color.RED);
                                    }

                                    mTableLayout0051.addView(contentLayout02);
                                    i = i - 1;

                                } else {
                                    View contentLayout03 = getActivity().getLayoutInflater()
                                            .inflate(R.layout.auc_info_detail, null);

                                    TextView leftTitle = (TextView) contentLayout03.findViewById(R.id.leftTitle);
                                    leftTitle.setText(dipanjian.get(i).getString("StruDetail"));
                                    TextView leftInfo = (TextView) contentLayout03.findViewById(R.id.leftInfo);
                                    leftInfo.setText(dipanjian.get(i).getString("Descs"));
                                    if (i != 0 && !"良好".equals(dipanjian.get(i).getString("Descs").trim()) && !"正常".equals(dipanjian.get(i).getString("Descs").trim())) {
                                        leftInfo.setTextColor(Color.RED);
                                    }
                                    if (i + 1 < dipanjian.size()) {
                                        TextView rightTitle = (TextView) contentLayout03.findViewById(R.id.rightTitle);
                                        rightTitle.setText(dipanjian.get(i + 1).getString("StruDetail"));
                                        TextView rightInfo = (TextView) contentLayout03.findViewById(R.id.rightInfo);
                                        rightInfo.setText(dipanjian.get(i + 1).getString("Descs"));
                                        if (!"良好".equals(dipanjian.get(i + 1).getString("Descs").trim()) && !"正常".equals(dipanjian.get(i + 1).getString("Descs").trim())) {
                                            rightInfo.setTextColor(Color.RED);
                                        }
                                    }
                                    mTableLayout0051.addView(contentLayout03);
                                }
                            }

                            final TextView mTextView0052 = (TextView) layout05.findViewById(R.id.showMainImages);
                            mTextView0052.setText("查看底盘件图片");

                            TextView mTextViewSub0051 = (TextView) layout05.findViewById(R.id.showMainImagesCount);
                            // dCountView is set last, so all four count labels exist only once
                            // this callback has reached this point.
                            mTextViewSub0051.setText("共" + dlist.size() + "张");
                            dCountView = mTextViewSub0051;

                            mTextView0052.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dlist.size() == 0) {
                                        Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putStringArrayList("images", dlist);
                                        intent.putExtras(bundle);
                                        intent.setClass(getActivity(), AuctionImagesActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });

                            // A missing DharmA, DharmB or DharmC key throws here, after the three
                            // earlier blocks were appended, so only the chassis block is lost.
                            final ArrayList<String> imageUrls3 = new ArrayList<>();

                            JSONArray data13 = json.getJSONArray("DharmA");
                            for (int i = 0; i < data13.length(); i++) {
                                JSONObject img = data13.getJSONObject(i);
                                String key = img.getString("Key");
                                imageUrls3.add("http://image.machine-market.example/" + key + "@!harm-02");
                            }
                            JSONArray data23 = json.getJSONArray("DharmB");
                            for (int i = 0; i < data23.length(); i++) {
                                JSONObject img = data23.getJSONObject(i);
                                String key = img.getString("Key");
                                imageUrls3.add("http://image.machine-market.example/" + key + "@!harm-02");
                            }
                            JSONArray data33 = json.getJSONArray("DharmC");
                            for (int i = 0; i < data33.length(); i++) {
                                JSONObject img = data33.getJSONObject(i);
                                String key = img.getString("Key");
                                imageUrls3.add("http://image.machine-market.example/" + key + "@!harm-02");
                            }

                            if (imageUrls3.size() > 0) {
                                LinearLayout mLinearLayoutThumb = (LinearLayout) layout05.findViewById(R.id.imageThumb);
                                LinearLayout mLinearLayoutThumbDetail = (LinearLayout) getActivity().getLayoutInflater()
                                        .inflate(R.layout.auc_info_thumb, null);
                                ImageView imageView = (ImageView) mLinearLayoutThumbDetail.findViewById(R.id.thumbImage);
                                DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .showImageOnLoading(R.drawable.progress_round)     // resource or drawable
                                        .showImageOnFail(R.drawable.noload)              // resource or drawable
                                        .cacheInMemory(true)                         // default false
                                        .cacheOnDisk(true)                           // default false
                                        .bitmapConfig(Bitmap.Config.RGB_565)
                                        .build();
                                ImageLoader.getInstance().displayImage(imageUrls3.get(0), imageView, options);
                                TextView thumbTitle = (TextView) mLinearLayoutThumbDetail.findViewById(R.id.thumbTitle);
                                thumbTitle.setText("查看更多>>");
                                mLinearLayoutThumb.addView(mLinearLayoutThumbDetail);

                                TextView mTextViewSub0052 = (TextView) layout05.findViewById(R.id.showImagesCount);
                                mTextViewSub0052.setText("共" + imageUrls3.size() + "张");

                                thumbTitle.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (imageUrls3.size() == 0) {
                                            Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Intent intent = new Intent();
                                            Bundle bundle = new Bundle();
                                            bundle.putStringArrayList("images", imageUrls3);
                                            intent.putExtra("preFix", "");
                                            intent.putExtras(bundle);
                                            intent.setClass(getActivity(), AuctionImagesActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });

                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (imageUrls3.size() == 0) {
                                            Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Intent intent = new Intent();
                                            Bundle bundle = new Bundle();
                                            bundle.putStringArrayList("images", imageUrls3);
                                            intent.putExtra("preFix", "");
                                            intent.putExtras(bundle);
                                            intent.setClass(getActivity(), AuctionImagesActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            } else {
                                RelativeLayout mRelativeLayout = (RelativeLayout) layout05.findViewById(R.id.harmTip);
                                mRelativeLayout.setVisibility(View.GONE);
                            }
                            // After this call, auc_info holds the basic block followed by the four
                            // sections in the order appearance, engine, hydraulic, chassis.
                            thumbBody.addView(layout05);
                        }

                    } else {
                        // Server-side failure: the answer's message text is shown, and no section
                        // is built.
                        Toast.makeText(getActivity(), obj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception while parsing or building ends the callback. It is logged
                    // under the initImages tag, and blocks already appended stay on screen.
                    e.printStackTrace();
                    Log.e("initImages", e.toString());
                }

            }

            // A failed request is only logged, so the page keeps just the basic block and shows
            // the user no message.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.e("initImages", strMsg);
            }
        });
    }


    /**
     * 加载主要图片的方法
     *
     * @param preFix
     * @param proId
     */
    private void initMainImages(final String preFix, String proId) {
        // Requests the picture list for one section prefix, one of W/W, F/F, Y/Y or D/D as passed
        // by loadData. The resulting URLs replace the matching list field. The four calls run
        // independently, so their answers may arrive in any order, before or after initImages has
        // created the count labels.
        String url = "https://www.machine-market.example/api/Auction/FindImageInfo";
        AjaxParams params = new AjaxParams();
        params.put("preFix", preFix);
        params.put("proid", proId);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.e("ttttt", t);
                try {
                    JSONObject obj = new JSONObject(t);
                    if (obj.getBoolean("success")) {
                        // data holds a JSON array of objects, each with a Key path.
                        JSONArray array = new JSONArray(obj.getString("data"));
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            String key = array.getJSONObject(i).getString("Key");
                            // Only the filter for the current prefix can reject a key, because for
                            // the other three prefixes the left side of each || is already true.
                            // It drops any key whose file name, taken between the last '/' and the
                            // first '.', equals the section letter. For W/W, the key W/W/W.jpg
                            // gives W and is dropped, while W/W/12.jpg gives 12 and is kept. The
                            // test expects each key to contain a '.' after its last '/'.
                            if (!"W/W".equals(preFix) || (!"W".equals(key.substring(key.lastIndexOf("/") + 1, key.indexOf('.'))))) {
                                if (!"F/F".equals(preFix) || (!"F".equals(key.substring(key.lastIndexOf("/") + 1, key.indexOf('.'))))) {
                                    if (!"Y/Y".equals(preFix) || (!"Y".equals(key.substring(key.lastIndexOf("/") + 1, key.indexOf('.'))))) {
                                        if (!"D/D".equals(preFix) || (!"D".equals(key.substring(key.lastIndexOf("/") + 1, key.indexOf('.'))))) {
                                            // Kept keys become URLs with the image host prefix and
                                            // the @!show-02 suffix, in server order.
                                            list.add("http://image.machine-market.example/" + array.getJSONObject(i).getString("Key") + "@!show-02");
                                        }
                                    }
                                }
                            }
                        }
                        // Only these four prefixes store their list. Any other prefix builds the
                        // list and then discards it.
                        if ("W/W".equals(preFix)) {
                            wlist = list;
                            // This works in either arrival order. If initImages has already built
                            // the label, showMainCount rewrites it. If not, the label is still
                            // null here, and initImages will read this new list's size when it
                            // builds the label.
                            showMainCount(wCountView, list.size());
                        } else if ("F/F".equals(preFix)) {
                            flist = list;
                            showMainCount(fCountView, list.size());
                        } else if ("Y/Y".equals(preFix)) {
                            ylist = list;
                            showMainCount(yCountView, list.size());
                        } else if ("D/D".equals(preFix)) {
                            dlist = list;
                            showMainCount(dCountView, list.size());
                        }
                    } else {
                        // A false success flag leaves the list field as it was and shows the
                        // server message, provided the activity is still attached.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), obj.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON leaves the list field unchanged and shows a generic
                    // data-error toast.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // A network failure is silent. The list keeps its earlier value, which is the empty
            // list on first load, so taps on that section find no pictures.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }


    /**
     * Writes the 共N张 count; for example, size 4 gives 共4张. A null label means the section has not
     * been built yet. The call then does nothing, and the count is taken from the list when the
     * section is built.
     */
    private void showMainCount(TextView countView, int size) {
        if (countView != null) {
            countView.setText("共" + size + "张");
        }
    }

    /**
     * Fetches FindDetailInfo and, only on success, stores its data text and calls initImages. The
     * product-info request is therefore never sent before the detail rows are available. A false
     * flag, bad JSON or a network failure shows a toast and leaves the page without inspection
     * sections.
     */
    private void loadInfoDetail() throws JSONException {
        String url = "https://www.machine-market.example/api/Auction/FindDetailInfo";
        AjaxParams params = new AjaxParams();
        params.put("id", proId);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject obj = new JSONObject(t);
                    if (obj.getBoolean("success")) {
                        // Stored as text before initImages is called. initImages parses it only
                        // when its own answer arrives.
                        detailInfos = obj.getString("data");
                        initImages();
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), obj.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "数据异常...", Toast.LENGTH_SHORT).show();
                    }
                }


            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Entry point, called once from onCreateView. Fetches FindProModel for proId, picks the type
     * key, clears auc_info and adds a basic-information block for types 27 to 30, then starts that
     * type's picture requests. A non-empty type outside those four adds no block and starts
     * nothing, which leaves the container empty.
     */
    private void loadData() throws JSONException {
        String url = "https://www.machine-market.example/api/Auction/FindProModel";
        AjaxParams params = new AjaxParams();
        params.put("id", proId);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject obj = new JSONObject(t);
                    if (obj.getBoolean("success")) {
                        JSONObject json = new JSONObject(obj.getString("data"));
                        // Every key overwrites proType, so it ends as the last key in the
                        // iterator's order and only that type is shown. With no keys, proType
                        // keeps its earlier value.
                        Iterator<String> iterator = json.keys();
                        while (iterator.hasNext()) {
                            proType = iterator.next().toString().trim();
                        }

                        LinearLayout thumbBody = (LinearLayout) view.findViewById(R.id.auc_info);
                        // The container is cleared before the base block is added. Every follow-up
                        // request that appends to auc_info is started after this point, so their
                        // views are never removed by this call.
                        thumbBody.removeAllViews();
                        // An empty type key shows a toast. The container was just cleared and no
                        // branch below adds anything, so the page stays empty and no follow-up
                        // request is made.
                        if ("".equals(proType)) {
                            Toast.makeText(getActivity(), "没有找到相应的设备类型...", Toast.LENGTH_SHORT).show();
                        } else if ("27".equals(proType)) {
                            // The object under the type key is itself a JSON string and is parsed
                            // again. Each auc_info_detail row holds two label/value pairs, one
                            // left and one right. A missing field key throws, aborts the rest of
                            // the block, and is handled by the catch at the end.
                            JSONObject info = new JSONObject(json.getString("27"));
                            View layout01 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_base, null);
                            // Padding is cleared for this block only; section blocks appended
                            // later keep the layout's own padding.
                            layout01.setPadding(0, 0, 0, 0);
                            LinearLayout line01 = (LinearLayout) layout01.findViewById(R.id.title);
                            line01.setVisibility(View.GONE);


                            TextView mTextView01 = (TextView) layout01.findViewById(R.id.baseTitle);
                            mTextView01.setText("基本信息");
                            TableLayout mTableLayout01 = (TableLayout) layout01.findViewById(R.id.baseDetail);


                            View infoDetail01 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle01 = (TextView) infoDetail01.findViewById(R.id.leftTitle);
                            leftTitle01.setText("设备类型");
                            TextView leftInfo01 = (TextView) infoDetail01.findViewById(R.id.leftInfo);
                            leftInfo01.setText(info.getString("MachineType"));
                            TextView rightTitle01 = (TextView) infoDetail01.findViewById(R.id.rightTitle);
                            rightTitle01.setText("品牌");
                            TextView rightInfo01 = (TextView) infoDetail01.findViewById(R.id.rightInfo);
                            rightInfo01.setText(info.getString("BrandName"));
                            mTableLayout01.addView(infoDetail01);

                            View infoDetail04 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle04 = (TextView) infoDetail04.findViewById(R.id.leftTitle);
                            leftTitle04.setText("产地");
                            TextView leftInfo04 = (TextView) infoDetail04.findViewById(R.id.leftInfo);
                            leftInfo04.setText(info.getString("ProdPlace"));
                            TextView rightTitle04 = (TextView) infoDetail04.findViewById(R.id.rightTitle);
                            rightTitle04.setText("出厂年份");
                            TextView rightInfo04 = (TextView) infoDetail04.findViewById(R.id.rightInfo);
                            // A Year of -1 after trimming is shown as 不详. Any other value is shown
                            // as sent, untrimmed.
                            if ("-1".equals(info.getString("Year").trim())) {
                                rightInfo04.setText("不详");
                            } else {
                                rightInfo04.setText(info.getString("Year"));
                            }
                            mTableLayout01.addView(infoDetail04);

                            View infoDetail02 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle02 = (TextView) infoDetail02.findViewById(R.id.leftTitle);
                            leftTitle02.setText("型号");
                            TextView leftInfo02 = (TextView) infoDetail02.findViewById(R.id.leftInfo);
                            leftInfo02.setText(info.getString("ModelName"));
                            TextView rightTitle02 = (TextView) infoDetail02.findViewById(R.id.rightTitle);
                            rightTitle02.setText("设备序列号");
                            TextView rightInfo02 = (TextView) infoDetail02.findViewById(R.id.rightInfo);
                            rightInfo02.setText(info.getString("SerNum"));
                            mTableLayout01.addView(infoDetail02);

                            View infoDetail05 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle05 = (TextView) infoDetail05.findViewById(R.id.leftTitle);
                            leftTitle05.setText("小时数");
                            // leftInfo04 is reused for this row's left value cell. The earlier
                            // row's cell already has its text, so reassigning only repoints the
                            // variable.
                            leftInfo04 = (TextView) infoDetail05.findViewById(R.id.leftInfo);
                            if ("-1".equals(info.getString("Hours").trim())) {
                                leftInfo04.setText("不详");
                            } else {
                                leftInfo04.setText(info.getString("Hours"));
                            }
                            TextView rightTitle05 = (TextView) infoDetail05.findViewById(R.id.rightTitle);
                            rightTitle05.setText("存放地");
                            TextView rightInfo05 = (TextView) infoDetail05.findViewById(R.id.rightInfo);
                            rightInfo05.setText(info.getString("ProvinceName"));
                            mTableLayout01.addView(infoDetail05);

                            View infoDetail03 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle03 = (TextView) infoDetail03.findViewById(R.id.leftTitle);
                            leftTitle03.setText("原购买方式");
                            TextView leftInfo03 = (TextView) infoDetail03.findViewById(R.id.leftInfo);
                            leftInfo03.setText(info.getString("PayWay"));
                            TextView rightTitle03 = (TextView) infoDetail03.findViewById(R.id.rightTitle);
                            rightTitle03.setText("合格证");
                            TextView rightInfo03 = (TextView) infoDetail03.findViewById(R.id.rightInfo);
                            // Only exactly 0 after trimming reads as 无; any other value, such as 1
                            // or 2, reads as 有.
                            rightInfo03.setText("0".equals(info.getString("IsCert").trim()) ? "无" : "有");
                            mTableLayout01.addView(infoDetail03);

                            View infoDetail06 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle06 = (TextView) infoDetail06.findViewById(R.id.leftTitle);
                            leftTitle06.setText("有无发票");
                            // IsInvoice and IsExpired use the same 0 test: IsInvoice 0 shows 无,
                            // and IsExpired 0 shows 否, with anything else showing 有 or 是.
                            leftInfo03 = (TextView) infoDetail06.findViewById(R.id.leftInfo);
                            leftInfo03.setText("0".equals(info.getString("IsInvoice").trim()) ? "无" : "有");
                            TextView rightTitle06 = (TextView) infoDetail06.findViewById(R.id.rightTitle);
                            rightTitle06.setText("是否过保修期");
                            rightInfo03 = (TextView) infoDetail06.findViewById(R.id.rightInfo);
                            rightInfo03.setText("0".equals(info.getString("IsExpired").trim()) ? "否" : "是");
                            mTableLayout01.addView(infoDetail06);

                            View infoDetail07 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle07 = (TextView) infoDetail07.findViewById(R.id.leftTitle);
                            leftTitle07.setText("设备品质等级");
                            TextView leftInfo07 = (TextView) infoDetail07.findViewById(R.id.leftInfo);
                            leftInfo07.setText(info.getString("MachineGrade"));
                            TextView rightTitle07 = (TextView) infoDetail07.findViewById(R.id.rightTitle);
                            // The right side is blanked so the grade row carries a single pair
                            // while keeping the table's two-column layout.
                            rightTitle07.setText("");
                            TextView rightInfo07 = (TextView) infoDetail07.findViewById(R.id.rightInfo);
                            rightInfo07.setText("");
                            mTableLayout01.addView(infoDetail07);


                            // The basic block is the first child of the cleared container. Every
                            // later view from follow-up requests is appended after it.
                            thumbBody.addView(layout01);


                            // The video address joins ModelName and SerNum with a hyphen; for
                            // example, model A1 and serial 77 give …/productlist/A1-77/video.mp4.
                            // It is fixed when the block is built, and both values are inserted by
                            // plain concatenation.
                            final String path = "http://video.machine-market.example/productlist/" + info.getString("ModelName") + "-" + info.getString("SerNum") + "/video.mp4";
                            //提醒文案
                            RelativeLayout harmTip = (RelativeLayout) layout01.findViewById(R.id.harmTip);
                            // The base layout's harm tip is hidden, and its showMainImages link is
                            // reused as the video link for this block.
                            harmTip.setVisibility(View.GONE);
                            final TextView showVideo = (TextView) layout01.findViewById(R.id.showMainImages);
                            showVideo.setText("查看试机视频");
                            showVideo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Wi-Fi state is checked at tap time through the TYPE_WIFI
                                    // network info. When Wi-Fi is connected, the player starts at
                                    // once. Otherwise a dialog warns that playing over a non-Wi-Fi
                                    // network uses a lot of data and asks whether to continue.
                                    ConnectivityManager connectionManager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                    NetworkInfo mWifi = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                    if (mWifi.isConnected()) {
                                        Intent intent = new Intent();
                                        intent.putExtra("FileAddress", path);
                                        intent.setClass(getActivity(), WebVideoActivity.class);
                                        startActivity(intent);
                                    } else {
                                        // The third argument is a listener that starts the same
                                        // player with the same address; null is passed for the
                                        // last argument.
                                        Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                intent.putExtra("FileAddress", path);
                                                intent.setClass(getActivity(), WebVideoActivity.class);
                                                startActivity(intent);
                                            }
                                        }, null);
                                    }
                                }
                            });
                        } else if ("28".equals(proType)) {
                            // Type 28 adds work weight, bucket volume, loading height and several
                            // coded fields to the common rows. Each coded field shows its first
                            // label for 0 and its second for any other value.
                            JSONObject info = new JSONObject(json.getString("28"));
                            View layout01 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_base, null);
                            layout01.setPadding(0, 0, 0, 0);
                            LinearLayout line01 = (LinearLayout) layout01.findViewById(R.id.title);
                            line01.setVisibility(View.GONE);


                            TextView mTextView01 = (TextView) layout01.findViewById(R.id.baseTitle);
                            mTextView01.setText("基本信息");
                            TableLayout mTableLayout01 = (TableLayout) layout01.findViewById(R.id.baseDetail);

                            View subDetail02 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView mTextViewLeft02 = (TextView) subDetail02.findViewById(R.id.leftTitle);
                            mTextViewLeft02.setText("设备类型");
                            TextView mTextViewLeft3 = (TextView) subDetail02.findViewById(R.id.leftInfo);
                            mTextViewLeft3.setText(info.getString("MachineType"));

                            TextView mTextViewRight02 = (TextView) subDetail02.findViewById(R.id.rightTitle);
                            mTextViewRight02.setText("品牌");
                            TextView mTextViewInfo3 = (TextView) subDetail02.findViewById(R.id.rightInfo);
                            mTextViewInfo3.setText(info.getString("BrandName"));
                            mTableLayout01.addView(subDetail02);


                            View subDetail = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView mTextViewLeft = (TextView) subDetail.findViewById(R.id.leftTitle);
                            mTextViewLeft.setText("设备型号");
                            TextView mTextViewInfo = (TextView) subDetail.findViewById(R.id.leftInfo);
                            mTextViewInfo.setText(info.getString("ModelName"));

                            TextView mTextViewRight = (TextView) subDetail.findViewById(R.id.rightTitle);
                            mTextViewRight.setText("序列号");
                            TextView mTextViewInfo01 = (TextView) subDetail.findViewById(R.id.rightInfo);
                            mTextViewInfo01.setText(info.getString("SerNum"));
                            mTableLayout01.addView(subDetail);


                            View subDetail01 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView mTextViewLeft01 = (TextView) subDetail01.findViewById(R.id.leftTitle);
                            mTextViewLeft01.setText("小时数");
                            // mTextViewInfo is reused for this row's left value; the previous
                            // row's value is already set.
                            mTextViewInfo = (TextView) subDetail01.findViewById(R.id.leftInfo);
                            if ("-1".equals(info.getString("Hours").trim())) {
                                mTextViewInfo.setText("不详");
                            } else {
                                mTextViewInfo.setText(info.getString("Hours"));
                            }


                            TextView mTextViewRight01 = (TextView) subDetail01.findViewById(R.id.rightTitle);
                            mTextViewRight01.setText("出厂年份");
                            mTextViewInfo01 = (TextView) subDetail01.findViewById(R.id.rightInfo);
                            if ("-1".equals(info.getString("Year").trim())) {
                                mTextViewInfo01.setText("不详");
                            } else {
                                mTextViewInfo01.setText(info.getString("Year"));
                            }
                            mTableLayout01.addView(subDetail01);


                            View subDetail02_2 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView mTextViewLeft02_2 = (TextView) subDetail02_2.findViewById(R.id.leftTitle);
                            mTextViewLeft02_2.setText("产地");
                            TextView mTextViewLeft3_2 = (TextView) subDetail02_2.findViewById(R.id.leftInfo);
                            mTextViewLeft3_2.setText(info.getString("ProdPlace"));

                            TextView mTextViewRight02_2 = (TextView) subDetail02_2.findViewById(R.id.rightTitle);
                            mTextViewRight02_2.setText("存放地");
                            TextView mTextViewInfo3_2 = (TextView) subDetail02_2.findViewById(R.id.rightInfo);
                            mTextViewInfo3_2.setText(info.getString("ProvinceName"));
                            mTableLayout01.addView(subDetail02_2);


                            View subDetail04_2 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView mTextViewLeft04_2 = (TextView) subDetail04_2.findViewById(R.id.leftTitle);
                            mTextViewLeft04_2.setText("工作重量");
                            TextView mTextViewInfo04_2 = (TextView) subDetail04_2.findViewById(R.id.leftInfo);
                            mTextViewInfo04_2.setText(info.getString("WorkWeight"));

                            TextView mTextViewRight04_2 = (TextView) subDetail04_2.findViewById(R.id.rightTitle);
                            mTextViewRight04_2.setText("斗容");
                            TextView mTextViewInfo04_2_1 = (TextView) subDetail04_2.findViewById(R.id.rightInfo);
                            mTextViewInfo04_2_1.setText(info.getString("BucketVolume"));
                            mTableLayout01.addView(subDetail04_2);


                            View subDetail02_2_2 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView mTextViewLeft02_2_2 = (TextView) subDetail02_2_2.findViewById(R.id.leftTitle);
                            mTextViewLeft02_2_2.setText("有无大修");
                            TextView mTextViewLeft3_2_2 = (TextView) subDetail02_2_2.findViewById(R.id.leftInfo);
                            // IsHeaRepair 0 shows 无, and anything else 有. IsEntered 0 shows 否, and
                            // anything else 是.
                            mTextViewLeft3_2_2.setText("0".equals(info.getString("IsHeaRepair").trim()) ? "无" : "有");

                            TextView mTextViewRight02_2_2 = (TextView) subDetail02_2_2.findViewById(R.id.rightTitle);
                            mTextViewRight02_2_2.setText("是否进口机");
                            TextView mTextViewInfo3_2_2 = (TextView) subDetail02_2_2.findViewById(R.id.rightInfo);
                            mTextViewInfo3_2_2.setText("0".equals(info.getString("IsEntered").trim()) ? "否" : "是");
                            mTableLayout01.addView(subDetail02_2_2);


                            View subDetail04_2_2 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView mTextViewLeft04_2_2 = (TextView) subDetail04_2_2.findViewById(R.id.leftTitle);
                            mTextViewLeft04_2_2.setText("装卸高度");
                            TextView mTextViewInfo04_2_2 = (TextView) subDetail04_2_2.findViewById(R.id.leftInfo);
                            mTextViewInfo04_2_2.setText(info.getString("LoadingHeight"));

                            TextView mTextViewRight04_2_2 = (TextView) subDetail04_2_2.findViewById(R.id.rightTitle);
                            mTextViewRight04_2_2.setText("大臂类型");
                            TextView mTextViewInfo04_2_1_2 = (TextView) subDetail04_2_2.findViewById(R.id.rightInfo);
                            // ArmType 0 shows 标准, and any other value 加长.
                            mTextViewInfo04_2_1_2.setText("0".equals(info.getString("ArmType").trim()) ? "标准" : "加长");
                            mTableLayout01.addView(subDetail04_2_2);


                            View subDetail02_2_2_2 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView mTextViewLeft02_2_2_2 = (TextView) subDetail02_2_2_2.findViewById(R.id.leftTitle);
                            mTextViewLeft02_2_2_2.setText("变速箱类型");
                            TextView mTextViewLeft3_2_2_2 = (TextView) subDetail02_2_2_2.findViewById(R.id.leftInfo);
                            // TranType 0 shows 定轴, otherwise 行星式. BrakeType 0 shows 干式, otherwise
                            // 湿式.
                            mTextViewLeft3_2_2_2.setText("0".equals(info.getString("TranType").trim()) ? "定轴" : "行星式");

                            TextView mTextViewRight02_2_2_2 = (TextView) subDetail02_2_2_2.findViewById(R.id.rightTitle);
                            mTextViewRight02_2_2_2.setText("制动类型");
                            TextView mTextViewInfo3_2_2_2 = (TextView) subDetail02_2_2_2.findViewById(R.id.rightInfo);
                            mTextViewInfo3_2_2_2.setText("0".equals(info.getString("BrakeType").trim()) ? "干式" : "湿式");
                            mTableLayout01.addView(subDetail02_2_2_2);


                            View subDetail04_2_2_2 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView mTextViewLeft04_2_2_2 = (TextView) subDetail04_2_2_2.findViewById(R.id.leftTitle);
                            mTextViewLeft04_2_2_2.setText("有无原始发票");
                            TextView mTextViewInfo04_2_2_2 = (TextView) subDetail04_2_2_2.findViewById(R.id.leftInfo);
                            mTextViewInfo04_2_2_2.setText("0".equals(info.getString("IsInvoice").trim()) ? "无" : "有");

                            TextView mTextViewRight04_2_2_2 = (TextView) subDetail04_2_2_2.findViewById(R.id.rightTitle);
                            mTextViewRight04_2_2_2.setText("是否过保修期");
                            TextView mTextViewInfo04_2_1_2_2 = (TextView) subDetail04_2_2_2.findViewById(R.id.rightInfo);
                            mTextViewInfo04_2_1_2_2.setText("0".equals(info.getString("IsExpired").trim()) ? "否" : "是");
                            mTableLayout01.addView(subDetail04_2_2_2);


                            View subDetail02_2_2_2_2 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView mTextViewLeft02_2_2_2_2 = (TextView) subDetail02_2_2_2_2.findViewById(R.id.leftTitle);
                            mTextViewLeft02_2_2_2_2.setText("原购买方式");
                            TextView mTextViewLeft3_2_2_2_2 = (TextView) subDetail02_2_2_2_2.findViewById(R.id.leftInfo);
                            // PayWay and MachineGrade are trimmed in this block, unlike in the
                            // other three types.
                            mTextViewLeft3_2_2_2_2.setText(info.getString("PayWay").trim());


                            TextView mTextViewRight02_2_2_2_2 = (TextView) subDetail02_2_2_2_2.findViewById(R.id.rightTitle);
                            mTextViewRight02_2_2_2_2.setText("有无合格证");
                            TextView mTextViewInfo3_2_2_2_2 = (TextView) subDetail02_2_2_2_2.findViewById(R.id.rightInfo);
                            mTextViewInfo3_2_2_2_2.setText("0".equals(info.getString("IsCert").trim()) ? "无" : "有");
                            mTableLayout01.addView(subDetail02_2_2_2_2);

                            View infoDetail07 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle07 = (TextView) infoDetail07.findViewById(R.id.leftTitle);
                            leftTitle07.setText("设备品质等级");
                            TextView leftInfo07 = (TextView) infoDetail07.findViewById(R.id.leftInfo);
                            leftInfo07.setText(info.getString("MachineGrade").trim());
                            TextView rightTitle07 = (TextView) infoDetail07.findViewById(R.id.rightTitle);
                            rightTitle07.setText("");
                            TextView rightInfo07 = (TextView) infoDetail07.findViewById(R.id.rightInfo);
                            rightInfo07.setText("");
                            mTableLayout01.addView(infoDetail07);


                            thumbBody.addView(layout01);


                            final String path = "http://video.machine-market.example/productlist/" + info.getString("ModelName") + "-" + info.getString("SerNum") + "/video.mp4";
                            RelativeLayout harmTip = (RelativeLayout) layout01.findViewById(R.id.harmTip);
                            harmTip.setVisibility(View.GONE);
                            final TextView showVideo = (TextView) layout01.findViewById(R.id.showMainImages);
                            // Video handling is the same as for type 27; only the link text
                            // differs, by its trailing arrows.
                            showVideo.setText("查看试机视频 > >");
                            showVideo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ConnectivityManager connectionManager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                    NetworkInfo mWifi = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                    if (mWifi.isConnected()) {
                                        Intent intent = new Intent();
                                        intent.putExtra("FileAddress", path);
                                        intent.setClass(getActivity(), WebVideoActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                intent.putExtra("FileAddress", path);
                                                intent.setClass(getActivity(), WebVideoActivity.class);
                                                startActivity(intent);
                                            }
                                        }, null);
                                    }
                                }
                            });
                        } else if ("29".equals(proType)) {
                            // Type 29 shares its first rows with type 27 and adds work weight, a
                            // coded work type, and overhaul and import flags, with the grade on
                            // its own row at the end.
                            JSONObject info = new JSONObject(json.getString("29"));
                            View layout01 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_base, null);
                            layout01.setPadding(0, 0, 0, 0);
                            LinearLayout line01 = (LinearLayout) layout01.findViewById(R.id.title);
                            line01.setVisibility(View.GONE);


                            TextView mTextView01 = (TextView) layout01.findViewById(R.id.baseTitle);
                            mTextView01.setText("基本信息");
                            TableLayout mTableLayout01 = (TableLayout) layout01.findViewById(R.id.baseDetail);

                            View infoDetail01 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle01 = (TextView) infoDetail01.findViewById(R.id.leftTitle);
                            leftTitle01.setText("设备类型");
                            TextView leftInfo01 = (TextView) infoDetail01.findViewById(R.id.leftInfo);
                            leftInfo01.setText(info.getString("MachineType"));
                            TextView rightTitle01 = (TextView) infoDetail01.findViewById(R.id.rightTitle);
                            rightTitle01.setText("品牌");
                            TextView rightInfo01 = (TextView) infoDetail01.findViewById(R.id.rightInfo);
                            rightInfo01.setText(info.getString("BrandName"));
                            mTableLayout01.addView(infoDetail01);

                            View infoDetail04 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle04 = (TextView) infoDetail04.findViewById(R.id.leftTitle);
                            leftTitle04.setText("产地");
                            TextView leftInfo04 = (TextView) infoDetail04.findViewById(R.id.leftInfo);
                            leftInfo04.setText(info.getString("ProdPlace"));
                            TextView rightTitle04 = (TextView) infoDetail04.findViewById(R.id.rightTitle);
                            rightTitle04.setText("出厂年份");
                            TextView rightInfo04 = (TextView) infoDetail04.findViewById(R.id.rightInfo);
                            if ("-1".equals(info.getString("Year").trim())) {
                                rightInfo04.setText("不详");
                            } else {
                                rightInfo04.setText(info.getString("Year"));
                            }
                            mTableLayout01.addView(infoDetail04);

                            View infoDetail02 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle02 = (TextView) infoDetail02.findViewById(R.id.leftTitle);
                            leftTitle02.setText("型号");
                            TextView leftInfo02 = (TextView) infoDetail02.findViewById(R.id.leftInfo);
                            leftInfo02.setText(info.getString("ModelName"));
                            TextView rightTitle02 = (TextView) infoDetail02.findViewById(R.id.rightTitle);
                            rightTitle02.setText("序列号");
                            TextView rightInfo02 = (TextView) infoDetail02.findViewById(R.id.rightInfo);
                            rightInfo02.setText(info.getString("SerNum"));
                            mTableLayout01.addView(infoDetail02);


                            View infoDetail05 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle05 = (TextView) infoDetail05.findViewById(R.id.leftTitle);
                            leftTitle05.setText("小时数");
                            leftInfo04 = (TextView) infoDetail05.findViewById(R.id.leftInfo);
                            if ("-1".equals(info.getString("Hours").trim())) {
                                leftInfo04.setText("不详");
                            } else {
                                leftInfo04.setText(info.getString("Hours"));
                            }
                            TextView rightTitle05 = (TextView) infoDetail05.findViewById(R.id.rightTitle);
                            rightTitle05.setText("存放地");
                            TextView rightInfo05 = (TextView) infoDetail05.findViewById(R.id.rightInfo);
                            rightInfo05.setText(info.getString("ProvinceName"));
                            mTableLayout01.addView(infoDetail05);

                            View infoDetail03 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle03 = (TextView) infoDetail03.findViewById(R.id.leftTitle);
                            leftTitle03.setText("原购买方式");
                            TextView leftInfo03 = (TextView) infoDetail03.findViewById(R.id.leftInfo);
                            leftInfo03.setText(info.getString("PayWay"));
                            TextView rightTitle03 = (TextView) infoDetail03.findViewById(R.id.rightTitle);
                            rightTitle03.setText("合格证");
                            TextView rightInfo03 = (TextView) infoDetail03.findViewById(R.id.rightInfo);
                            rightInfo03.setText("0".equals(info.getString("IsCert").trim()) ? "无" : "有");
                            mTableLayout01.addView(infoDetail03);

                            View infoDetail06 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle06 = (TextView) infoDetail06.findViewById(R.id.leftTitle);
                            leftTitle06.setText("有无原始发票");
                            leftInfo03 = (TextView) infoDetail06.findViewById(R.id.leftInfo);
                            leftInfo03.setText("0".equals(info.getString("IsInvoice").trim()) ? "无" : "有");
                            TextView rightTitle06 = (TextView) infoDetail06.findViewById(R.id.rightTitle);
                            rightTitle06.setText("是否过保修期");
                            rightInfo03 = (TextView) infoDetail06.findViewById(R.id.rightInfo);
                            rightInfo03.setText("0".equals(info.getString("IsExpired").trim()) ? "否" : "是");
                            mTableLayout01.addView(infoDetail06);

                            View infoDetail061 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle061 = (TextView) infoDetail061.findViewById(R.id.leftTitle);
                            leftTitle061.setText("工作重量");
                            TextView leftInfo061 = (TextView) infoDetail061.findViewById(R.id.leftInfo);
                            leftInfo061.setText(info.getString("WorkWeight").trim());
                            TextView rightTitle061 = (TextView) infoDetail061.findViewById(R.id.rightTitle);
                            rightTitle061.setText("作业类型");
                            TextView rightInfo061 = (TextView) infoDetail061.findViewById(R.id.rightInfo);
                            // WorkType codes 0 to 3 map to four labels. Any other code leaves the
                            // value cell with whatever text it was inflated with.
                            String wType = info.getString("WorkType").trim();
                            if ("0".equals(wType)) {
                                rightInfo061.setText("单钢轮");
                            } else if ("1".equals(wType)) {
                                rightInfo061.setText("双钢轮");
                            } else if ("2".equals(wType)) {
                                rightInfo061.setText("三钢轮");
                            } else if ("3".equals(wType)) {
                                rightInfo061.setText("胶轮");
                            }
                            mTableLayout01.addView(infoDetail061);

                            View infoDetail062 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle062 = (TextView) infoDetail062.findViewById(R.id.leftTitle);
                            leftTitle062.setText("有无大修");
                            TextView leftInfo062 = (TextView) infoDetail062.findViewById(R.id.leftInfo);
                            leftInfo062.setText("0".equals(info.getString("IsHeaRepair").trim()) ? "无" : "有");
                            TextView rightTitle062 = (TextView) infoDetail062.findViewById(R.id.rightTitle);
                            rightTitle062.setText("是否进口机");
                            TextView rightInfo062 = (TextView) infoDetail062.findViewById(R.id.rightInfo);
                            rightInfo062.setText("0".equals(info.getString("IsEntered").trim()) ? "否" : "是");
                            mTableLayout01.addView(infoDetail062);

                            View subDetail07 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView mTextViewLeft07 = (TextView) subDetail07.findViewById(R.id.leftTitle);
                            mTextViewLeft07.setText("设备品质等级");
                            TextView mTextViewInfo07 = (TextView) subDetail07.findViewById(R.id.leftInfo);
                            mTextViewInfo07.setText(info.getString("MachineGrade"));

                            TextView mTextViewRight07 = (TextView) subDetail07.findViewById(R.id.rightTitle);
                            mTextViewRight07.setText("");
                            TextView mTextViewInfo01_07 = (TextView) subDetail07.findViewById(R.id.rightInfo);
                            mTextViewInfo01_07.setText("");
                            mTableLayout01.addView(subDetail07);


                            thumbBody.addView(layout01);


                            final String path = "http://video.machine-market.example/productlist/" + info.getString("ModelName") + "-" + info.getString("SerNum") + "/video.mp4";
                            RelativeLayout harmTip = (RelativeLayout) layout01.findViewById(R.id.harmTip);
                            harmTip.setVisibility(View.GONE);
                            final TextView showVideo = (TextView) layout01.findViewById(R.id.showMainImages);
                            showVideo.setText("查看试机视频 > >");
                            showVideo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ConnectivityManager connectionManager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                    NetworkInfo mWifi = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                    if (mWifi.isConnected()) {
                                        Intent intent = new Intent();
                                        intent.putExtra("FileAddress", path);
                                        intent.setClass(getActivity(), WebVideoActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                intent.putExtra("FileAddress", path);
                                                intent.setClass(getActivity(), WebVideoActivity.class);
                                                startActivity(intent);
                                            }
                                        }, null);
                                    }
                                }
                            });
                        } else if ("30".equals(proType)) {
                            // Type 30 shares its first rows with type 27 and adds StructureType,
                            // Accumulator, OpeningSize, MatchingTon, RodDiameter, and overhaul and
                            // import flags. The grade shares the last row with the import flag.
                            JSONObject info = new JSONObject(json.getString("30"));
                            View layout01 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_base, null);
                            layout01.setPadding(0, 0, 0, 0);
                            LinearLayout line01 = (LinearLayout) layout01.findViewById(R.id.title);
                            line01.setVisibility(View.GONE);


                            TextView mTextView01 = (TextView) layout01.findViewById(R.id.baseTitle);
                            mTextView01.setText("基本信息");
                            TableLayout mTableLayout01 = (TableLayout) layout01.findViewById(R.id.baseDetail);

                            View infoDetail01 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle01 = (TextView) infoDetail01.findViewById(R.id.leftTitle);
                            leftTitle01.setText("设备类型");
                            TextView leftInfo01 = (TextView) infoDetail01.findViewById(R.id.leftInfo);
                            leftInfo01.setText(info.getString("MachineType"));
                            TextView rightTitle01 = (TextView) infoDetail01.findViewById(R.id.rightTitle);
                            rightTitle01.setText("品牌");
                            TextView rightInfo01 = (TextView) infoDetail01.findViewById(R.id.rightInfo);
                            rightInfo01.setText(info.getString("BrandName"));
                            mTableLayout01.addView(infoDetail01);

                            View infoDetail04 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle04 = (TextView) infoDetail04.findViewById(R.id.leftTitle);
                            leftTitle04.setText("产地");
                            TextView leftInfo04 = (TextView) infoDetail04.findViewById(R.id.leftInfo);
                            leftInfo04.setText(info.getString("ProdPlace"));
                            TextView rightTitle04 = (TextView) infoDetail04.findViewById(R.id.rightTitle);
                            rightTitle04.setText("出厂年份");
                            TextView rightInfo04 = (TextView) infoDetail04.findViewById(R.id.rightInfo);
                            if ("-1".equals(info.getString("Year").trim())) {
                                rightInfo04.setText("不详");
                            } else {
                                rightInfo04.setText(info.getString("Year"));
                            }
                            mTableLayout01.addView(infoDetail04);

                            View infoDetail02 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle02 = (TextView) infoDetail02.findViewById(R.id.leftTitle);
                            leftTitle02.setText("型号");
                            TextView leftInfo02 = (TextView) infoDetail02.findViewById(R.id.leftInfo);
                            leftInfo02.setText(info.getString("ModelName"));
                            TextView rightTitle02 = (TextView) infoDetail02.findViewById(R.id.rightTitle);
                            rightTitle02.setText("序列号");
                            TextView rightInfo02 = (TextView) infoDetail02.findViewById(R.id.rightInfo);
                            rightInfo02.setText(info.getString("SerNum"));
                            mTableLayout01.addView(infoDetail02);


                            View infoDetail05 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle05 = (TextView) infoDetail05.findViewById(R.id.leftTitle);
                            leftTitle05.setText("小时数");
                            leftInfo04 = (TextView) infoDetail05.findViewById(R.id.leftInfo);
                            if ("-1".equals(info.getString("Hours").trim())) {
                                leftInfo04.setText("不详");
                            } else {
                                leftInfo04.setText(info.getString("Hours"));
                            }
                            TextView rightTitle05 = (TextView) infoDetail05.findViewById(R.id.rightTitle);
                            rightTitle05.setText("存放地");
                            TextView rightInfo05 = (TextView) infoDetail05.findViewById(R.id.rightInfo);
                            rightInfo05.setText(info.getString("ProvinceName"));
                            mTableLayout01.addView(infoDetail05);

                            View infoDetail03 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle03 = (TextView) infoDetail03.findViewById(R.id.leftTitle);
                            leftTitle03.setText("原购买方式");
                            TextView leftInfo03 = (TextView) infoDetail03.findViewById(R.id.leftInfo);
                            leftInfo03.setText(info.getString("PayWay"));
                            TextView rightTitle03 = (TextView) infoDetail03.findViewById(R.id.rightTitle);
                            rightTitle03.setText("合格证");
                            TextView rightInfo03 = (TextView) infoDetail03.findViewById(R.id.rightInfo);
                            rightInfo03.setText("0".equals(info.getString("IsCert").trim()) ? "无" : "有");
                            mTableLayout01.addView(infoDetail03);

                            View infoDetail06 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle06 = (TextView) infoDetail06.findViewById(R.id.leftTitle);
                            leftTitle06.setText("有无原始发票");
                            leftInfo03 = (TextView) infoDetail06.findViewById(R.id.leftInfo);
                            leftInfo03.setText("0".equals(info.getString("IsInvoice").trim()) ? "无" : "有");
                            TextView rightTitle06 = (TextView) infoDetail06.findViewById(R.id.rightTitle);
                            rightTitle06.setText("是否过保修期");
                            rightInfo03 = (TextView) infoDetail06.findViewById(R.id.rightInfo);
                            rightInfo03.setText("0".equals(info.getString("IsExpired").trim()) ? "否" : "是");
                            mTableLayout01.addView(infoDetail06);

                            View infoDetail061 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle061 = (TextView) infoDetail061.findViewById(R.id.leftTitle);
                            leftTitle061.setText("结构类型");
                            TextView leftInfo061 = (TextView) infoDetail061.findViewById(R.id.leftInfo);
                            // StructureType 0 shows 三角夹板, 1 shows 立式夹板, and every other value 箱式.
                            leftInfo061.setText("0".equals(info.getString("StructureType").trim()) ? "三角夹板" : "1".equals(info.getString("StructureType").trim()) ? "立式夹板" : "箱式");
                            TextView rightTitle061 = (TextView) infoDetail061.findViewById(R.id.rightTitle);
                            rightTitle061.setText("高压蓄能器");
                            TextView rightInfo061 = (TextView) infoDetail061.findViewById(R.id.rightInfo);
                            rightInfo061.setText("0".equals(info.getString("Accumulator").trim()) ? "无" : "有");
                            mTableLayout01.addView(infoDetail061);

                            View infoDetail062 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle062 = (TextView) infoDetail062.findViewById(R.id.leftTitle);
                            leftTitle062.setText("开口尺寸");
                            TextView leftInfo062 = (TextView) infoDetail062.findViewById(R.id.leftInfo);
                            leftInfo062.setText(info.getString("OpeningSize"));
                            TextView rightTitle062 = (TextView) infoDetail062.findViewById(R.id.rightTitle);
                            rightTitle062.setText("匹配吨位");
                            TextView rightInfo062 = (TextView) infoDetail062.findViewById(R.id.rightInfo);
                            rightInfo062.setText(info.getString("MatchingTon"));
                            mTableLayout01.addView(infoDetail062);

                            View infoDetail063 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle063 = (TextView) infoDetail063.findViewById(R.id.leftTitle);
                            leftTitle063.setText("钎杆直径");
                            TextView leftInfo063 = (TextView) infoDetail063.findViewById(R.id.leftInfo);
                            leftInfo063.setText(info.getString("RodDiameter"));
                            TextView rightTitle063 = (TextView) infoDetail063.findViewById(R.id.rightTitle);
                            rightTitle063.setText("有无大修");
                            TextView rightInfo063 = (TextView) infoDetail063.findViewById(R.id.rightInfo);
                            rightInfo063.setText("0".equals(info.getString("IsHeaRepair").trim()) ? "无" : "有");
                            mTableLayout01.addView(infoDetail063);

                            View infoDetail064 = getActivity().getLayoutInflater()
                                    .inflate(R.layout.auc_info_detail, null);
                            TextView leftTitle064 = (TextView) infoDetail064.findViewById(R.id.leftTitle);
                            leftTitle064.setText("是否进口机");
                            TextView leftInfo064 = (TextView) infoDetail064.findViewById(R.id.leftInfo);
                            leftInfo064.setText("0".equals(info.getString("IsEntered").trim()) ? "否" : "是");
                            TextView rightTitle064 = (TextView) infoDetail064.findViewById(R.id.rightTitle);
                            rightTitle064.setText("设备品质等级");
                            TextView rightInfo064 = (TextView) infoDetail064.findViewById(R.id.rightInfo);
                            // Here the grade fills the right side of the import row, so no row
                            // with a blank right side is needed.
                            rightInfo064.setText(info.getString("MachineGrade"));
                            mTableLayout01.addView(infoDetail064);


                            thumbBody.addView(layout01);


                            final String path = "http://video.machine-market.example/productlist/" + info.getString("ModelName") + "-" + info.getString("SerNum") + "/video.mp4";
                            RelativeLayout harmTip = (RelativeLayout) layout01.findViewById(R.id.harmTip);
                            harmTip.setVisibility(View.GONE);
                            final TextView showVideo = (TextView) layout01.findViewById(R.id.showMainImages);
                            showVideo.setText("查看试机视频 > >");
                            showVideo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ConnectivityManager connectionManager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                                    NetworkInfo mWifi = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                    if (mWifi.isConnected()) {
                                        Intent intent = new Intent();
                                        intent.putExtra("FileAddress", path);
                                        intent.setClass(getActivity(), WebVideoActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Alert.displayAlertDialog(getActivity(), "非WIFI网络播放视频将消耗较多的流量", "确定要继续么？", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                intent.putExtra("FileAddress", path);
                                                intent.setClass(getActivity(), WebVideoActivity.class);
                                                startActivity(intent);
                                            }
                                        }, null);
                                    }
                                }
                            });
                        }

                        // Only types 27 and 28 get inspection sections and main-picture lists.
                        // loadInfoDetail is sent first, but its chain and the four list requests
                        // run concurrently and may finish in any order.
                        if ("27".equals(proType) || "28".equals(proType)) {
                            loadInfoDetail();

                            // Each call writes only its own list field and label. The order they
                            // are sent in, W, Y, D, F, therefore does not decide the order on
                            // screen.
                            initMainImages("W/W", proId);
                            initMainImages("Y/Y", proId);
                            initMainImages("D/D", proId);
                            initMainImages("F/F", proId);


                            // This runs right after these requests are sent, not after their
                            // answers. It only wires click handlers, and those handlers read the
                            // four list fields at tap time.
                            showAllImages();
                        } else if ("29".equals(proType) || "30".equals(proType)) {
                            // Types 29 and 30 get one thumbnail strip instead. showAllImages is
                            // not called for them, so the host activity's showAllImage and
                            // firstImage views keep their earlier state.
                            initSingleImages();
                        }

                    } else {
                        // A false success flag shows the server message. The container keeps its
                        // previous children, because clearing happens only on success.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), obj.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Any exception after the clear, such as a missing field in the type's object,
                    // leaves the container partly filled and starts no follow-up request. The
                    // toast appears only while an activity is attached.
                    if (getActivity() != null) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure leaves the layout as inflated and shows a network-error toast.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Wires two views that belong to the host activity, not to this fragment's layout.
     * showAllImage is made visible, and both it and firstImage open the viewer with all main
     * pictures. The host layout must contain both ids.
     */
    private void showAllImages() {
        if (getActivity() != null) {
            getActivity().findViewById(R.id.showAllImage).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.showAllImage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The combined list is rebuilt at each tap in W, F, Y, D order. With 2
                    // appearance and 3 chassis URLs loaded, the viewer gets 5 URLs, appearance
                    // first; lists still empty at that moment contribute nothing.
                    ArrayList<String> allImages = new ArrayList<>();
                    allImages.addAll(wlist);
                    allImages.addAll(flist);
                    allImages.addAll(ylist);
                    allImages.addAll(dlist);
                    // The list is empty when no FindImageInfo answer has yet stored a non-empty
                    // list; a toast is shown instead of the viewer.
                    if (allImages.size() == 0) {
                        Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("images", allImages);
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), AuctionImagesActivity.class);
                        startActivity(intent);
                    }
                }
            });
            // firstImage gets an identical handler, but its visibility is left as it was.
            getActivity().findViewById(R.id.firstImage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> allImages = new ArrayList<>();
                    allImages.addAll(wlist);
                    allImages.addAll(flist);
                    allImages.addAll(ylist);
                    allImages.addAll(dlist);
                    if (allImages.size() == 0) {
                        Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("images", allImages);
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), AuctionImagesActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Used for types 29 and 30. Fetches FindProMacImageInfo for proId and appends one thumbnail
     * row per picture directly into auc_info, below the basic block. Each thumbnail is loaded from
     * its URL with the @!show-02 suffix and, when tapped, opens the viewer with arr.
     */
    private void initSingleImages() {
        String url = "https://www.machine-market.example/api/Auction/FindProMacImageInfo";
        AjaxParams params = new AjaxParams();
        params.put("proId", proId);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Unlike the other callbacks, this one returns early when the activity is gone, so
                // the inflation and toasts below can rely on getActivity().
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(t);
                    if (obj.getBoolean("success")) {
                        if (obj.getString("data") != null) {
                            // data is a JSON array of objects with a Key path, parsed from its
                            // string form.
                            JSONArray array = new JSONArray(obj.getString("data"));
                            LinearLayout thumbBody = (LinearLayout) view.findViewById(R.id.auc_info);
                            arr.clear();
                            // the first image is skipped
                            for (int i = 0; i < array.length(); i++) {
                                // With three keys, rows are added for indexes 1 and 2, and arr
                                // ends with two URLs. A one-key answer adds no row and leaves arr
                                // empty.
                                if (i != 0) {
                                    LinearLayout mLinearLayoutThumbDetail = (LinearLayout) getActivity().getLayoutInflater()
                                            .inflate(R.layout.auc_info_thumb, null);
                                    ImageView imageView = (ImageView) mLinearLayoutThumbDetail.findViewById(R.id.thumbImage);
                                    String key = array.getJSONObject(i).getString("Key");
                                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                                            .showImageOnLoading(R.drawable.progress_round)     // resource or drawable
                                            .showImageOnFail(R.drawable.noload)              // resource or drawable
                                            .cacheInMemory(true)                         // default false
                                            .cacheOnDisk(true)                           // default false
                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                            .build();
                                    String imageUrl = "http://image.machine-market.example/" + key + "@!show-02";
                                    ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
                                    // arr is cleared before each answer is read and then collects
                                    // every URL added here. It keeps the server order without
                                    // the first picture.
                                    arr.add(imageUrl);
                                    // Every thumbnail opens the same shared arr list, and the
                                    // viewer is not told which picture was tapped.
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (arr.size() == 0) {
                                                Toast.makeText(getActivity(), "暂时没有图片", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Intent intent = new Intent();
                                                Bundle bundle = new Bundle();
                                                bundle.putStringArrayList("images", arr);
                                                intent.putExtras(bundle);
                                                intent.setClass(getActivity(), AuctionImagesActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    // Rows are appended straight into auc_info after the basic
                                    // block, in server order.
                                    thumbBody.addView(mLinearLayoutThumbDetail);
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), "查无此设备", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), obj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON shows a generic toast; rows appended before the failing entry
                    // stay on screen.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure shows a toast and adds no thumbnails.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
