/*
 * Provides a screen for editing or deleting an existing fault report on an article. On creation it
 * reads the article id and category id from the launching intent, injects the views and then loads
 * the saved report. The saved report fills the title, fault type, description and image grid.
 * Images can be appended or replaced from the camera or a gallery selector, up to nine in all. On
 * submit, each image that is not already a remote URL is uploaded one at a time, and the returned
 * names are collected by index in spmap. The joined list is then posted with the text fields. A
 * successful publish or delete sends a "push" broadcast and closes the screen.
 */
package com.evtanor.secondhandsinks.dvisory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.MyGridView;
import com.evtanor.secondhandsinks.utility.PictureUtil;
import com.evtanor.secondhandsinks.window.MyPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is bound through the xUtils ContentView annotation, so onCreate sets no content view
 * itself and relies on the inject call to attach the layout and fill the ViewInject fields.
 */
@ContentView(R.layout.activity_dvisory_fault)
public class DvisoryFaultUpdateActivity extends BasicFragmentActivity {

    @ViewInject(R.id.ll_button)
    private LinearLayout ll_button;
    @ViewInject(R.id.basicbutton)
    private Button basicbutton;
    @ViewInject(R.id.button)
    private Button button;
    @ViewInject(R.id.button2)
    private Button button2;
    @ViewInject(R.id.equipmentNo)
    private EditText equipmentNo;
    @ViewInject(R.id.proTypeName)
    private EditText proTypeName;
    @ViewInject(R.id.provinceName)
    private TextView provinceName;
    /**
     * Holds the encoded bytes of the image currently being uploaded, rebuilt for each step of
     * photoByPost.
     */
    private String fileSteamStr;
    /**
     * Raw "data" string from the last upload response; only its first comma-separated part is kept
     * in spmap.
     */
    private String trueFileSteamStr;
    /**
     * Key of the chosen fault type. It is set from the loaded report or from a popup selection,
     * and submit requires it to be non-empty.
     */
    private String fitting_id;
    /**
     * Fault-type popup. It is rebuilt on each opening, either from the cached list or after
     * GetEnumType fills it.
     */
    private MyPopupWindow menuZM;

    /**
     * Sent as articleCategoryId when publishing.
     */
    private String newId;
    /**
     * Identifies the report: it is the articleId on publish, the ids value on delete and the id
     * used to load details.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any ViewInject field such as xiajia or provinceName is used below, or
        // those fields would still be null.
        x.view().inject(this);
        // Both extras are read without a null check, so the launching intent is expected to carry
        // a Bundle with "newId" and "id".
        newId = this.getIntent().getExtras().getString("newId");
        id = this.getIntent().getExtras().getString("id");

        // Maps upload index to server-side image name; it is filled by photoByPost and read by
        // changeJson.
        spmap = new HashMap<Integer, String>();
        camera = (LinearLayout) findViewById(R.id.camera);
        // Alpha 150 of 255 leaves the source panel about 59% opaque over the form.
        camera.getBackground().setAlpha(150);// 设置背景半透明
        sign1 = (Button) findViewById(R.id.sign1);
        // Each of the three panel buttons hides the panel first, so the panel closes whether the
        // user picks camera, gallery or cancel.
        sign1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera.setVisibility(View.GONE);
                takePicture();
            }
        });
        sign2 = (Button) findViewById(R.id.sign2);
        sign2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera.setVisibility(View.GONE);
                // count caps how many images the selector allows: the remaining free slots when
                // appending, or 1 when replacing a grid cell.
                ImageSelectorUtils.openPhoto(
                        DvisoryFaultUpdateActivity.this,
                        REQUEST_CODE, false, count);// 开启图片选择
            }
        });
        sign3 = (Button) findViewById(R.id.sign3);
        sign3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera.setVisibility(View.GONE);
            }
        });
        // 照片控件
        noScrollgridview = (MyGridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Tapping an existing image switches to replace mode: newlog 1 and treelog record which
        // cell the next camera or selector result overwrites.
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                count = 1;
                newlog = 1;
                treelog = position;
                camera.setVisibility(View.VISIBLE);
            }
        });

        // 点击更多图片
        xiajia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Appending is allowed only below nine images; with 3 images, count becomes 9 - 3
                // = 6 selectable.
                if (imagelist.size() < 9) {
                    count = 9 - imagelist.size();
                    newlog = 0;
                    camera.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(DvisoryFaultUpdateActivity.this, "最多可上传9张故障图片", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 故障类型
        provinceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty cache the popup is built inside GetEnumType's callback after
                // loading; otherwise the cached keys and map are reused without a request.
                if (list_fitting_id != null && list_fitting_id.size() == 0) {
                    GetEnumType();
                } else {
                    menuZM = new MyPopupWindow(DvisoryFaultUpdateActivity.this, null, "故障类型");
                    menuZM.setList(list_fitting_id);
                    menuZM.setItemList(map_fitting);
                    menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            TextView textView = (TextView) view
                                    .findViewById(R.id.textView);
                            String year_name = textView.getText()
                                    .toString();// 获取资源名称

                            // The popup row position indexes list_fitting_id, so the stored key
                            // and the label shown come from the same entry.
                            fitting_id = list_fitting_id.get(position);
                            provinceName.setText(year_name);
                            menuZM.dismiss();

                        }
                    });
                    menuZM.showAtLocation((View) findViewById(R.id.main),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                }
            }
        });
        // The single default button is hidden and the two-button row is shown, with button for
        // delete and button2 for save.
        basicbutton.setVisibility(View.GONE);
        ll_button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelMyReleased();

            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation stops at the first failure, in this order: title, then fault type,
                // then description, and each shows its own toast.
                if (equipmentNo.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryFaultUpdateActivity.this, "请输入标题信息", Toast.LENGTH_SHORT).show();

                } else if (fitting_id == null || fitting_id.isEmpty()) {
                    Toast.makeText(DvisoryFaultUpdateActivity.this, "请选择故障类型", Toast.LENGTH_SHORT).show();

                } else if (proTypeName.getText().toString().isEmpty()) {
                    Toast.makeText(DvisoryFaultUpdateActivity.this, "请输入故障描述", Toast.LENGTH_SHORT).show();

                } else {
                    Alert.displayProgressDialog(DvisoryFaultUpdateActivity.this,
                            "正在提交请稍后...");
                    // The progress dialog stays open until ArticleFault finishes or an upload
                    // fails; both of those paths dismiss it.
                    if (imagelist.size() == 0) {
                        ArticleFault();
                    } else {
                        // Resetting the index makes a retry after a failed upload start again from
                        // the first image; spmap entries are overwritten by index.
                        cress = 0;
                        photoByPost();
                    }

                }
            }
        });
        // Loading runs last so that all listeners and the grid exist before the response fills
        // them.
        GetArticleFault();
    }

    /**
     * 启动相机拍照
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Path of the photo file handed to the camera. onActivityResult reads it back because the
     * capture result carries no path of its own.
     */
    private static String picFileFullName;

    /**
     * 拍照成功后生成输出至系统的文件并存储到指定路径
     */
    public void takePicture() {
        // Capture goes only to external storage; without mounted media only a toast is shown and
        // no intent is started.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 创建系统用于拍照的intent
            Intent intent = new Intent(
                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // 创建文件目录
            File outFileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!outFileDir.exists()) {
                outFileDir.mkdirs();
            }
            // 创建文件
            File outFile = new File(outFileDir, System.currentTimeMillis() + ".jpg");
            // Named from the current time in milliseconds under the public Pictures directory,
            // e.g. 1700000000000.jpg.
            picFileFullName = outFile.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));

            // Passes quality 1 in the video quality extra alongside the output location.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent,
                    CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        } else {
            Toast.makeText(this, "请确认已经插入SD卡",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Selector results are handled only when data came back; a cancelled selector returns no
        // intent and changes nothing.
        if (requestCode == REQUEST_CODE && intent != null) {// 照片
            // Append mode adds every returned path not already present, so picking an image twice
            // does not duplicate it in the grid.
            if (newlog == 0) {
                ArrayList<String> images = intent.getStringArrayListExtra(
                        ImageSelectorUtils.SELECT_RESULT);
                for (String impath : images) {
                    if (!imagelist.contains(impath)) {
                        imagelist.add(impath);
                    }
                }
                // Recomputes the free slots, e.g. 2 existing plus 3 new leaves count at 9 - 5 = 4.
                count = 9 - imagelist.size();
                adapter = new GridAdapter(this, imagelist);
                noScrollgridview.setAdapter(adapter);
            } else {
                ArrayList<String> images = intent.getStringArrayListExtra(
                        ImageSelectorUtils.SELECT_RESULT);
                // In replace mode only the first returned path is used. If that path is already in
                // the list, the cell keeps its old image.
                if (!imagelist.contains(images.get(0))) {
                    imagelist.set(treelog, images.get(0));
                }
                adapter = new GridAdapter(this, imagelist);
                noScrollgridview.setAdapter(adapter);
            }
        } else if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            // 拍照返回的图片
            if (newlog == 0) {
                // A camera photo is appended in mode 0 or replaces the tapped cell treelog in mode
                // 1. Unlike selector results, it is not checked for duplicates.
                imagelist.add(picFileFullName);
            } else {
                imagelist.set(treelog, picFileFullName);
            }
            // A new adapter is set on each change rather than notifying the old one, so the grid
            // is rebuilt from imagelist.
            adapter = new GridAdapter(this, imagelist);
            noScrollgridview.setAdapter(adapter);

        }
    }

    /**
     * Shows imagelist in the grid. It holds the same list instance, so later list changes are
     * visible to it.
     */
    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<String> images;
        /**
         * Flag with accessors only; nothing in getView reads it.
         */
        private boolean shape;
        /**
         * Starts at -1 meaning no selection; it is only stored and returned here.
         */
        private int selectedPosition = -1;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        /**
         * Keeps the caller's list reference rather than a copy.
         */
        public GridAdapter(Context context, ArrayList<String> images) {
            inflater = LayoutInflater.from(context);
            this.images = images;
        }

        public int getCount() {
            return images.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return i;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }


        public String getString(String s) {
            String path = null;
            if (s == null)
                return "";
            for (int i = s.length() - 1; i > 0; i--) {
                s.charAt(i);
            }
            return path;
        }

        public View getView(int position, View cvt, ViewGroup parent) {

            ViewHolder vh;
            // Reuses the recycled row and its holder when given one, inflating and tagging a new
            // holder only for fresh rows.
            if (cvt == null) {
                cvt = inflater.inflate(R.layout.item_published_grida, parent, false);
                vh = new ViewHolder();
                vh.image = (ImageView) cvt.findViewById(R.id.item_grida_image);
                cvt.setTag(vh);
            } else {
                vh = (ViewHolder) cvt.getTag();
            }
            // Images are cached in memory and on disk and decoded as RGB_565 with power-of-two
            // subsampling. A spinner shows while loading and the add-picture icon shows on
            // failure.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .showImageOnLoading(R.drawable.progress_round)
                    .showImageOnFail(R.drawable.icon_addpic_unfocused)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .build();
            if (images.get(position).contains("http://")) {
                ImageLoader.getInstance().displayImage(images.get(position), vh.image, options);
            } else {
                String ImageUrl = "file:///" + images.get(position);
                ImageLoader.getInstance().displayImage(ImageUrl, vh.image, options);
            }
            return cvt;
        }

        public class ViewHolder {
            public ImageView image;
        }
    }

    /**
     * Grid of images; tapping a cell enters replace mode.
     */
    private MyGridView noScrollgridview;
    private GridAdapter adapter;
    /**
     * Maximum images the next selector call may return. It starts at the full limit of nine.
     */
    private int count = 9;
    /**
     * Ordered image entries, each a remote URL or a local path. The list only grows or has cells
     * replaced, never shrinks, so upload indexes stay stable.
     */
    private ArrayList<String> imagelist = new ArrayList();
    /**
     * 0 means the next picked image is appended, 1 means it replaces the cell at treelog.
     */
    private int newlog = 0;
    /**
     * Grid position chosen for replacement in mode 1.
     */
    private int treelog;
    /**
     * Request code shared by the selector call and its result branch.
     */
    private static final int REQUEST_CODE = 24;
    @ViewInject(R.id.xiajia)
    private Button xiajia;

    @ViewInject(R.id.camera)
    private LinearLayout camera;
    @ViewInject(R.id.sign1)
    private Button sign1;
    @ViewInject(R.id.sign2)
    private Button sign2;
    @ViewInject(R.id.sign3)
    private Button sign3;

    // 故障类型
    private void GetEnumType() {

        // Asks the server for the FAULT_TYPE enumeration as key/value pairs.
        String url = "https://www.trade-platform.example/api/Article/GetEnumType";

        AjaxParams params = new AjaxParams();
        params.put("strEnumType", "FAULT_TYPE");

        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonobject = new JSONObject(t);
                    if (jsonobject.getBoolean("success")) {
                        // If the cache was already filled, for instance by an earlier response,
                        // this reply is ignored so the keys are not added twice and no second
                        // popup opens.
                        if (!list_fitting_id.isEmpty()) {
                            return;
                        }
                        // Each entry's "key" goes into list_fitting_id in order, and its "value"
                        // is mapped under that key for the popup labels.
                        JSONArray jsonArray = jsonobject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);

                            list_fitting_id.add(json.getString("key"));
                            map_fitting.put(json.getString("key"), json.getString("value"));

                        }
                        // Builds and shows the same popup as the cached path in the click handler,
                        // so the first tap opens the menu once loading finishes.
                        menuZM = new MyPopupWindow(DvisoryFaultUpdateActivity.this, null, "故障类型");
                        menuZM.setList(list_fitting_id);
                        menuZM.setItemList(map_fitting);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                TextView textView = (TextView) view
                                        .findViewById(R.id.textView);
                                String year_name = textView.getText()
                                        .toString();// 获取资源名称

                                fitting_id = list_fitting_id.get(position);
                                provinceName.setText(year_name);
                                menuZM.dismiss();

                            }
                        });
                        menuZM.showAtLocation((View) findViewById(R.id.main),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                    } else {
                        Toast.makeText(DvisoryFaultUpdateActivity.this, "服务端异常......", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(DvisoryFaultUpdateActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(DvisoryFaultUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 当前正在上传的图片下标
    private int cress = 0;

    /**
     * Uploads imagelist one entry at a time from index cress. Each step starts the next only after
     * the previous one finishes, so spmap indexes match imagelist order, and the final step calls
     * ArticleFault.
     */
    @SuppressLint("NewApi")
    private void photoByPost() {
        // Entries already on the server are stored as they are and skipped without a request. For
        // example, a list of [remote, local] uploads only index 1.
        if (imagelist.get(cress).contains("http://")) {
            spmap.put(cress, imagelist.get(cress));
            cress += 1;
            // After the last index the chain ends in ArticleFault; otherwise it recurses at once
            // for the next entry.
            if (cress == imagelist.size()) {

                ArticleFault();

            } else {
                photoByPost();
            }
        } else {
            String url = "https://www.trade-platform.example/Ashx/PutObjectBatchHandlerForArticle.ashx";

            Log.e("imagelist", "" + imagelist);
            Log.e("cress", "" + imagelist.get(cress));

            // The local file at this index is encoded into a string and sent as the fileSteamStr
            // form field.
            fileSteamStr = PictureUtil.bitmapToString(imagelist.get(cress));
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("fileSteamStr", fileSteamStr);
            http.post(url, ajaxParams, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);

                    Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                    trueFileSteamStr = resultsuccess.get("data").toString();
                    // The returned data is split on commas and only the first part is stored;
                    // "a.jpg,b.jpg" records "a.jpg" at the current index.
                    String[] str = trueFileSteamStr.split("[,]");
                    spmap.put(cress, str[0]);

                    // The index advances only on success, so the next step or the final publish
                    // sees the updated position.
                    cress++;
                    Log.e("fasfas", "" + String.valueOf(spmap));
                    if (cress == imagelist.size()) {
                        ArticleFault();
                    } else {
                        photoByPost();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // A failed upload stops the chain and shows the server message; nothing is
                    // published, and a new submit restarts from index 0.
                    Alert.dismissProgressDialog(DvisoryFaultUpdateActivity.this);
                    Toast.makeText(DvisoryFaultUpdateActivity.this, strMsg, Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    /**
     * Created in onCreate, so it is available before any upload.
     */
    private Map<Integer, String> spmap = null;
    /**
     * Fault-type keys in server order; popup positions index into this list.
     */
    private List<String> list_fitting_id = new ArrayList<>();
    /**
     * Fault-type key to display name, passed to the popup for its labels.
     */
    private Map<String, String> map_fitting = new HashMap<>();

    // 发布接口
    private void ArticleFault() {

        // Publishes the edited report; it is reached either directly when there are no images or
        // after the last upload.
        String url = "https://www.trade-platform.example/api/Article/ArticleFault";

        AjaxParams ajaxParams = new AjaxParams();
        // Sends the logged-in user's id from the application instance as the creator.
        ajaxParams.put("createUserId", SHSApplication.getInstance().getUserId_2());
        ajaxParams.put("articleId", id);
        ajaxParams.put("articleCategoryId", newId);
        // 故障类型
        ajaxParams.put("fault", fitting_id);
        ajaxParams.put("faultName", provinceName.getText().toString());
        // With no images an empty image field is sent; otherwise spmap is joined by changeJson,
        // which needs at least one entry.
        if (imagelist.size() == 0) {
            ajaxParams.put("image", "");
        } else {
            ajaxParams.put("image", changeJson(spmap));
        }
        ajaxParams.put("name", equipmentNo.getText().toString());
        ajaxParams.put("description", proTypeName.getText().toString());

        http.post(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonobject = new JSONObject(t);
                    // Success and server-side failure both dismiss the dialog and show the
                    // server's message, but only success broadcasts and closes.
                    if (jsonobject.getBoolean("success")) {
                        Alert.dismissProgressDialog(DvisoryFaultUpdateActivity.this);
                        Toast.makeText(DvisoryFaultUpdateActivity.this, jsonobject.getString("message"), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // The custom "push" action tells any registered receiver that the report
                        // list changed.
                        intent.setAction("push");
                        // 发送自定义广播
                        sendBroadcast(intent);
                        finish();
                    } else {
                        Alert.dismissProgressDialog(DvisoryFaultUpdateActivity.this);
                        Toast.makeText(DvisoryFaultUpdateActivity.this, jsonobject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Alert.dismissProgressDialog(DvisoryFaultUpdateActivity.this);
                    Toast.makeText(DvisoryFaultUpdateActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Alert.dismissProgressDialog(DvisoryFaultUpdateActivity.this);
                try {
                    Toast.makeText(DvisoryFaultUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 删除
    private void DelMyReleased() {
        // Deletes the report by sending its id as the ids parameter. The delete is not confirmed
        // and no progress dialog is shown.
        String url = "https://www.trade-platform.example/api/Article/DelMyReleased";

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("ids", id);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonobject = new JSONObject(t);
                    // As with publishing, only a success flag leads to the "push" broadcast and
                    // closing the screen.
                    if (jsonobject.getBoolean("success")) {
                        Toast.makeText(DvisoryFaultUpdateActivity.this, jsonobject.getString("message"), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setAction("push");
                        // 发送自定义广播
                        sendBroadcast(intent);
                        finish();
                    } else {
                        Toast.makeText(DvisoryFaultUpdateActivity.this, jsonobject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(DvisoryFaultUpdateActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(DvisoryFaultUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 加载故障详情
    private void GetArticleFault() {
        // Loads the saved report by id to pre-fill the form.
        String url = "https://www.trade-platform.example/api/Article/GetArticleFault";

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("id", id);
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                try {
                    JSONObject jsonobject = new JSONObject(t);
                    if (jsonobject.getBoolean("success")) {
                        // The "data" value is re-parsed from its string form, so it must be a JSON
                        // object.
                        JSONObject json = new JSONObject(jsonobject.get("data").toString());
                        equipmentNo.setText(json.getString("name"));
                        provinceName.setText(json.getString("faultName"));
                        // Restores the fault key so that saving passes validation without choosing
                        // a type again.
                        fitting_id = json.getString("fault");
                        proTypeName.setText(json.getString("description"));

                        if (!json.getString("image").isEmpty()) {
                            String[] imagess = json.getString("image").split(",");
                            for (String im : imagess) {
                                imagelist.add(im);
                            }
                            adapter = new GridAdapter(DvisoryFaultUpdateActivity.this, imagelist);
                            noScrollgridview.setAdapter(adapter);
                        }

                    } else {

                        Toast.makeText(DvisoryFaultUpdateActivity.this, jsonobject.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(DvisoryFaultUpdateActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(DvisoryFaultUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Joins spmap's values with commas in the map's key iteration order. For example, {0:"a",
     * 1:"b"} builds "a,b," and the final comma is removed to give "a,b".
     */
    public String changeJson(Map<Integer, String> map) {
        StringBuilder str = new StringBuilder();
        Iterator iter = map.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            str.append(map.get(key) + ",");
        }
        str.deleteCharAt(str.lastIndexOf(","));
        return str.toString();
    }
}
