/*
 * Drives a fault-report form: the user enters a title, picks a fault type from a list fetched from
 * the server, writes a description, and attaches up to nine images from the camera or the gallery.
 * Attached images are kept as local paths in imagelist and shown in the grid through GridAdapter,
 * while count, newlog and treelog tell onActivityResult how many to pick and whether to append or
 * replace one. On submit, after validation, photoByPost uploads the images one at a time and
 * stores each returned link in spmap under its index. Once every upload is done, ArticleFault
 * posts the form with those links joined by changeJson.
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
 * The layout comes from this xUtils annotation, and the ViewInject fields are filled by
 * x.view().inject in onCreate before any listener uses them.
 */
@ContentView(R.layout.activity_dvisory_fault)
public class DvisoryFaultActivity extends BasicFragmentActivity {

    @ViewInject(R.id.basicbutton)
    private Button basicbutton;
    /**
     * Category id read from the launching intent and sent as articleCategoryId when the fault is
     * posted.
     */
    private String newId;
    /**
     * Upper limit handed to the gallery picker: 9 minus the current image count when adding, or 1
     * when replacing a tapped image.
     */
    private int count = 9;  // 还可选择的图片数量
    // 当前照片文件名
    private static String picFileFullName = null;
    /**
     * Local paths of the attached images in grid order; during upload an index here is also the
     * key of its link in spmap.
     */
    private ArrayList<String> imagelist  = new ArrayList<>();
    @ViewInject(R.id.camera)
    private LinearLayout camera;
    private GridAdapter adapter;
    @ViewInject(R.id.noScrollgridview)
    private MyGridView noScrollgridview;
    /**
     * Grid position whose image is replaced when newlog is 1.
     */
    private int treelog; //点击哪一张Item图标
    @ViewInject(R.id.xiajia)
    private Button xiajia;
    /**
     * Chooses between appending new images (0) and replacing the image at treelog (1) when a
     * camera or gallery result comes back.
     */
    private int newlog=0; //0点击添加默认 1点击已经添加的图片
    @ViewInject(R.id.sign1)
    private Button sign1;
    @ViewInject(R.id.sign2)
    private Button sign2;
    @ViewInject(R.id.sign3)
    private Button sign3;
    // 请求加载系统照相机
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Request code for gallery results, kept apart from the camera's code 100 so onActivityResult
     * can tell the two sources apart.
     */
    private static final int REQUEST_CODE = 24;
    @ViewInject(R.id.proTypeName)
    private EditText proTypeName;
    @ViewInject(R.id.provinceName)
    private TextView provinceName;
    private MyPopupWindow menuZM;
    private String fitting_id;
    /**
     * Index into imagelist of the image being uploaded; it advances in photoByPost's success
     * callback.
     */
    private int cress = 0;
    /**
     * Upload index mapped to the first link the server returned for that image, filled in by
     * photoByPost and read by changeJson.
     */
    private Map<Integer , String> spmap = null;
    /**
     * Fault type keys in server order, so a position in the popup list maps straight to the chosen
     * key.
     */
    private List<String> list_fitting_id =new ArrayList<String>(); //故障类型id
    /**
     * Fault type key mapped to its display text; handed to the popup together with
     * list_fitting_id.
     */
    private Map<String, String> map_fitting=new HashMap<String, String>();
    private String fileSteamStr; //原上传的信息
    private String trueFileSteamStr; //真正返回的图片连接

    @ViewInject(R.id.equipmentNo)
    private EditText equipmentNo; //标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first so that the ViewInject fields, such as xiajia and provinceName, are
        // set before listeners are attached to them.
        x.view().inject(this);
        // The launching intent must carry extras, because getExtras() is dereferenced here without
        // a check.
        newId = getIntent().getExtras().getString("newId");
        spmap = new HashMap<Integer,String>();

        camera =(LinearLayout)findViewById(R.id.camera);
        // Alpha 150 out of 255 makes the photo-source panel a half-transparent overlay.
        camera.getBackground().setAlpha(150);

        sign1 = (Button)findViewById(R.id.sign1);
        sign1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three source buttons hides the panel first; sign3 only hides it,
                // which works as a cancel.
                camera.setVisibility(View.GONE);
                takePicture();
            }
        });
        sign2 =(Button) findViewById(R.id.sign2);
        sign2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                camera.setVisibility(View.GONE);
                // Passing count limits how many images the gallery returns, so the total never
                // goes past nine when adding, and a replacement gets exactly one.
                ImageSelectorUtils.openPhoto(DvisoryFaultActivity.this, REQUEST_CODE, false,count);
            }
        });

        sign3 =(Button)findViewById(R.id.sign3);
        sign3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                camera.setVisibility(View.GONE);
            }
        });

        noScrollgridview = (MyGridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an existing thumbnail switches to replace mode: only one image may be
                // picked, and it will overwrite the tapped position.
                count=1;
                newlog = 1;
                treelog = position;
                camera.setVisibility(View.VISIBLE);
            }
        });

        xiajia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with 6 images attached, count becomes 3, so the picker allows three
                // more; at 9 the panel is not shown at all.
                if(imagelist.size()>=9){
                    Toast.makeText(DvisoryFaultActivity.this,"最多可上传9张故障图片",Toast.LENGTH_SHORT).show();
                }else {
                    count=9-imagelist.size();
                    newlog=0;
                    camera.setVisibility(View.VISIBLE);
                }
            }
        });

        // 选择故障类型
        provinceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the cache is empty, the first tap only sends the request, and GetEnumType
                // opens the popup itself once the types arrive; later taps reuse the cached list.
                if (list_fitting_id != null && list_fitting_id.size() == 0) {
                    GetEnumType();
                } else {
                    menuZM = new MyPopupWindow(DvisoryFaultActivity.this, null, "故障类型");
                    menuZM.setList(list_fitting_id);
                    menuZM.setItemList(map_fitting);
                    menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TextView textView = (TextView) view.findViewById(R.id.textView);
                            String fitting_name = textView.getText().toString();
                            // The popup was given list_fitting_id, so the row position indexes it
                            // directly, while the shown name is read from the row's text view.
                            fitting_id = list_fitting_id.get(position);
                            provinceName.setText(fitting_name);
                            menuZM.dismiss();
                        }
                    });
                    menuZM.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });

        // 提交问题 第一步提交图片 第二步提交信息
        basicbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs in order (title, then fault type, then description); the first
                // missing field shows a toast and nothing is sent.
                if (equipmentNo.getText().toString().isEmpty()){
                    Toast.makeText(DvisoryFaultActivity.this,"请输入标题信息",Toast.LENGTH_SHORT).show();
                } else {
                    if (fitting_id == null || fitting_id.isEmpty()) {
                        Toast.makeText(DvisoryFaultActivity.this,"请选择故障类型",Toast.LENGTH_SHORT).show();
                    } else {
                        if (proTypeName.getText().toString().isEmpty()) {
                            Toast.makeText(DvisoryFaultActivity.this,"请输入故障描述",Toast.LENGTH_SHORT).show();
                        } else {
                            // The progress dialog opened here is closed only by the callbacks in
                            // photoByPost or ArticleFault.
                            Alert.displayProgressDialog(DvisoryFaultActivity.this, "正在提交请稍后...");
                            if (imagelist.size() == 0) {
                                ArticleFault();
                            } else {
                                // Resetting the index and the link map makes a new submit, for
                                // example after a failed upload, start again from the first image.
                                cress = 0;
                                spmap.clear();
                                photoByPost();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the camera's output file in the public Pictures folder, named by the current time in
     * milliseconds. The path is saved in picFileFullName before the camera starts, because the
     * camera writes straight to EXTRA_OUTPUT and onActivityResult reads the path back from that
     * field.
     */
    public void takePicture() {
        // 判断SD卡是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 加载路径
            File file2 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // mkdirs creates the Pictures folder and any missing parent folders, so the camera has
            // somewhere to write the file.
            if (!file2.exists()) {
                file2.mkdirs();// 创建文件夹
            }

            // 照片的命名，目标文件夹下，以当前时间数字串为名称，即可确保每张照片名称不相同。
            File mediaFile = new File(file2, System.currentTimeMillis() + ".jpg");
            picFileFullName = mediaFile.getAbsolutePath();

            Uri imageUri = Uri.fromFile(mediaFile);// 转换Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("android.intent.extra.videoQuality", 1);
            startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        } else {
            Toast.makeText(DvisoryFaultActivity.this,"请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results are accepted whenever data is non-null, without checking resultCode;
        // camera results need RESULT_OK instead, because the image is in the file and not in the
        // returned intent.
        if (requestCode == REQUEST_CODE && data != null) {
            if(newlog==0){// 执行添加操作
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                // Paths already attached are skipped: with [a, b] attached and [b, c] picked, the
                // list becomes [a, b, c] and count becomes 6.
                for (String impath : images) {
                    if (!imagelist.contains(impath)) {
                        imagelist.add(impath);
                    }
                }
                count=9-imagelist.size();
                // A new adapter is built over the same imagelist reference each time, which
                // redraws the grid with the current paths.
                adapter = new GridAdapter(DvisoryFaultActivity.this, imagelist);
                noScrollgridview.setAdapter(adapter);
            }else{// 执行更换操作
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                // Replacement uses only the first picked path, and only if it is not already
                // attached; otherwise the grid stays as it was.
                if (!imagelist.contains(images.get(0))) {
                    imagelist.set(treelog,images.get(0));
                }
                adapter = new GridAdapter(DvisoryFaultActivity.this, imagelist);
                noScrollgridview.setAdapter(adapter);
            }
        }else if(requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK){
            if(newlog==0){
                // A camera photo is added without a duplicate check, since each file name comes
                // from the current time.
                imagelist.add(picFileFullName);
            }else{
                imagelist.set(treelog,picFileFullName);
            }
            adapter = new GridAdapter(DvisoryFaultActivity.this, imagelist);
            noScrollgridview.setAdapter(adapter);
        }
    }

    /**
     * 获得故障类型
     */
    private void GetEnumType() {
        String url = "https://www.portal.example/api/Article/GetEnumType";
        AjaxParams ajaxParams = new AjaxParams();
        // The strEnumType value selects which list of enum values the server returns.
        ajaxParams.put("strEnumType","FAULT_TYPE");
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")){
                        // If the list was already filled, for example by an earlier response to a
                        // double tap, this response is dropped, so types are not added twice and
                        // no second popup opens.
                        if (!list_fitting_id.isEmpty()) {
                            return;
                        }
                        JSONArray data = object.getJSONArray("data");
                        for (int i = 0 ; i<data.length(); i++){
                            JSONObject json = data.getJSONObject(i);
                            // Each element supplies a key, which becomes the stored fault id, and
                            // a value, which becomes its display text.
                            list_fitting_id.add(json.getString("key"));
                            map_fitting.put(json.getString("key"),json.getString("value"));
                        }
                        menuZM = new MyPopupWindow(DvisoryFaultActivity.this, null, "故障类型");
                        menuZM.setList(list_fitting_id);
                        menuZM.setItemList(map_fitting);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                TextView textView = (TextView) view.findViewById(R.id.textView);
                                String year_name = textView.getText().toString();
                                fitting_id = list_fitting_id.get(position);
                                provinceName.setText(year_name);
                                menuZM.dismiss();
                            }
                        });
                        // The popup is anchored to the bottom centre of the root view R.id.main.
                        menuZM.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }else {
                        // A false success flag and unparsable JSON each get their own toast, and
                        // the list stays empty, so the next tap sends the request again.
                        Toast.makeText(DvisoryFaultActivity.this,"服务端异常......", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(DvisoryFaultActivity.this,"数据异常......", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(DvisoryFaultActivity.this,"网络异常......", Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上传图片通过post
     */
    @SuppressLint("NewApi")
    private void photoByPost(){
        final String url = "https://www.portal.example/Ashx/PutObjectBatchHandlerForArticle.ashx";
        Log.e("imagelist",""+imagelist);

        Log.e("cress",""+imagelist.get(cress));
        // The image at index cress is turned into a string by PictureUtil and sent as the
        // fileSteamStr form field, one image per request.
        fileSteamStr = PictureUtil.bitmapToString(imagelist.get(cress)); //原文件
        AjaxParams params = new AjaxParams();
        params.put("fileSteamStr",fileSteamStr);
        http.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String,Object> resultsuccess = JsonChangeTools.getMap(t);
                trueFileSteamStr = resultsuccess.get("data").toString();
                // The data field is split on commas and only the first part is kept; for example,
                // "u1,u2" stores "u1" at spmap[cress].
                String[] str = trueFileSteamStr.split("[,]");
                spmap.put(cress,str[0]);
                cress+=1;
                Log.e("fasfas",""+String.valueOf(spmap));
                // Uploads run one after another through the callbacks: with 3 images, indexes 0, 1
                // and 2 are posted in turn, and ArticleFault starts only after the third succeeds.
                if ( cress == imagelist.size()){
                    ArticleFault();
                }else {
                    photoByPost();
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failed upload stops the chain and closes the dialog; the links gathered so far
                // are cleared on the next submit.
                Alert.dismissProgressDialog(DvisoryFaultActivity.this);
                Toast.makeText(DvisoryFaultActivity.this, strMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 提交故障信息
     */
    private void ArticleFault() {
        String url = "https://www.portal.example/api/Article/ArticleFault";
        AjaxParams ajaxParams = new AjaxParams();
        // The logged-in user's id comes from the application singleton.
        ajaxParams.put("createUserId", SHSApplication.getInstance().getUserId_2()); // 用户登录id
        ajaxParams.put("articleCategoryId", newId); // 文章分类id
        ajaxParams.put("fault",fitting_id);  	//问题id
        ajaxParams.put("faultName",provinceName.getText().toString());  	//问题名称
        // Without images the image field is an empty string; otherwise it holds the uploaded links
        // joined with commas by changeJson.
        if (imagelist.size() == 0 ){
            ajaxParams.put("image","");//图片地址
        }else {
            ajaxParams.put("image",changeJson(spmap));//图片地址
        }
        ajaxParams.put("name",equipmentNo.getText().toString()); 	//标题
        ajaxParams.put("description",proTypeName.getText().toString());  // 描述
        Log.e("ajaxParams",ajaxParams.toString());
        http.post(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")){
                        Alert.dismissProgressDialog(DvisoryFaultActivity.this);
                        // The server's message is shown whether or not the post succeeded, but the
                        // screen closes only on success.
                        Toast.makeText(DvisoryFaultActivity.this,object.getString("message"), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // Sends a broadcast with the "homeone" action so that any receiver
                        // registered for it is notified before this screen finishes.
                        intent.setAction("homeone");
                        sendBroadcast(intent);
                        DvisoryFaultActivity.this.finish();
                    }else {
                        Alert.dismissProgressDialog(DvisoryFaultActivity.this);
                        Toast.makeText(DvisoryFaultActivity.this,object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Alert.dismissProgressDialog(DvisoryFaultActivity.this);
                    Toast.makeText(DvisoryFaultActivity.this,"数据异常......", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Alert.dismissProgressDialog(DvisoryFaultActivity.this);
                try {
                    Toast.makeText(DvisoryFaultActivity.this,"网络异常......", Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 集合转化字符串
     */
    public String changeJson(Map<Integer , String> map){
        StringBuilder sb = new StringBuilder();
        // Appends every link followed by a comma, then deletes the last comma; for example,
        // {0:"a", 1:"b"} gives "a,b". It is called only when images were uploaded, so the map has
        // at least one entry.
        for ( int key : map.keySet()){
            String value = map.get(key);
            sb.append(value).append(",");
        }
        sb.deleteCharAt(sb.lastIndexOf(","));
        return sb.toString();
    }

    /**
     * 图片
     */
    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        /**
         * Shows each path from the list it was given as a thumbnail, loaded by Universal Image
         * Loader.
         */
        private LayoutInflater inflater;
        // 选择的位置
        private int selectedPosition = -1;
        private boolean shape;
        private ArrayList<String> images;

        public GridAdapter(Context context,ArrayList<String> images) {
            inflater = LayoutInflater.from(context);
            this.images = images;
        }
        public boolean isShape() {
            return shape;
        }
        public void setShape(boolean shape) {
            this.shape = shape;
        }
        @Override
        public int getCount() {
            // One cell per image path.
            return images.size();
        }
        @Override
        public Object getItem(int item) {
            // Returns null rather than the path; getView reads paths from images directly.
            return null;
        }
        @Override
        public long getItemId(int id) {
            return id;
        }
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }
        public int getSelectedPosition() {
            return selectedPosition;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder pattern: a row is inflated once, and recycled rows reuse the ImageView cached
            // in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida,parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Caches in memory and on disk, decodes as RGB_565 (2 bytes per pixel instead of 4 for
            // ARGB_8888), and scales down by an integer factor to keep thumbnails small.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true) // 默认为false
                    .cacheOnDisc(true) // 默认为false
                    .showImageOnLoading(R.drawable.progress_round) // 设置图片下载期间显示的图片
                    .showImageOnFail(R.drawable.icon_addpic_unfocused) // 设置图片加载或解码过程中发生错误显示的图片
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .build();
            if (position < images.size()){
                String imageUrl = "file:///" + images.get(position);
                ImageLoader.getInstance().displayImage(imageUrl, holder.image, options);
            }
            if (position == images.size() && position > 8 && position != 0 && position < 23){//添加额外图片的最后的+号
                DisplayImageOptions option = new DisplayImageOptions.Builder()
                        .cacheInMemory(true) // 默认为false
                        .cacheOnDisc(true) // 默认为false
                        .showImageOnLoading(R.drawable.progress_round) // 设置图片下载期间显示的图片
                        .showImageOnFail(R.drawable.icon_addpic_more) // 设置图片加载或解码过程中发生错误显示的图片
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .build();
                ImageLoader.getInstance().displayImage("drawable://" + "icon_addpic_more", holder.image, option);
            }
            return convertView;
        }

        public String getString(String path) {
            String str = null;
            if (path == null) {
                str = "";
            } else {
                for (int i = path.length() - 1; i > 0; i--) {
                    path.charAt(i);
                }
            }
            return str;
        }

        /**
         * Holds the row's ImageView, stored as the view tag so recycled rows skip findViewById.
         */
        public class ViewHolder {
            public ImageView image;
        }
    }

}
