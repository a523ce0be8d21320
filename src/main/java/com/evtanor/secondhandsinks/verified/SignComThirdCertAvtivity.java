/*
 * Collects an enterprise agent's real name, ID-card number and front and back ID photos, then
 * submits them for company verification. Tapping either photo view records the side in resss and
 * shows a camera/album/cancel panel. The chosen image comes back through onActivityResult, which
 * after a delay shows it, encodes it and uploads it, storing the server's returned path in
 * zhengpath or fanpath. The submit button validates the text fields and needs both stored paths
 * before requestByPost sends everything; on success the log extra picks the next screen. resss and
 * picFileFullName survive recreation, so a camera return still knows its file and side.
 */
package com.evtanor.secondhandsinks.verified;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.homepage.SecondHandSinksActivity;
import com.evtanor.secondhandsinks.myInfo.MyBusinessInforActivity;
import com.evtanor.secondhandsinks.myInfo.MyFundsActivity;
import com.evtanor.secondhandsinks.myInfo.MyIntegralActivity;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.PictureUtil;
import com.evtanor.secondhandsinks.utility.PreferencesUtil;
import com.evtanor.secondhandsinks.utility.VerificationUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/*
 * 企业代理人身份认证
 */
public class SignComThirdCertAvtivity extends BasicActivity implements View.OnClickListener {
    public Button basicbutton;
    public Button sign1;
    public Button sign2;
    public Button sign3;

    /**
     * Shows the front photo, the side handled when resss is 1; button2 shows the back.
     */
    private ImageView button;
    private ImageView button2;
    /**
     * Overlay holding the three choices sign1, sign2 and sign3; tapping a photo view shows it, and
     * every choice hides it again.
     */
    private LinearLayout camera;
    private EditText name;
    private EditText pass;

    public TextView tiao;

    /**
     * Read from the launching intent's "log" extra; after a successful submit it picks where the
     * user goes next.
     */
    private int log;

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;// 调用照相机
    private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;// 获取照片
    /**
     * Path the camera is asked to write to, set in takePicture before launch and read back in
     * onActivityResult; it is static, so it is shared by every instance of this activity, and it
     * is also saved in the instance bundle.
     */
    private static String picFileFullName;
    /**
     * onClick sets 1 for front or 2 for back; the result handlers treat 1 as front and any other
     * value, including the default 0, as back.
     */
    private int resss;//是正面照还是反面照
    /**
     * Stays null until the front upload succeeds, not merely until a photo is picked; submit
     * refuses while either path is null.
     */
    private String zhengpath=null;//正面照
    private String fanpath=null;//反面照

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated, for example while the camera app was in front, this
        // restores the side being captured and the camera output path so the returning photo can
        // be found; a missing saved path leaves the static value as it was.
        if (savedInstanceState != null) {
            resss = savedInstanceState.getInt("resss", resss);
            String savedPath = savedInstanceState.getString("picFileFullName");
            if (savedPath != null) {
                picFileFullName = savedPath;
            }
        }
        setContentView(R.layout.activity_cert_com_third);
        // getExtras() expects the launching intent to carry extras; the int read here drives the
        // routing in requestByPost.
        log=getIntent().getExtras().getInt("log");
        basicbutton= (Button) findViewById(R.id.basicbutton);
        basicbutton.setOnClickListener(this);

        button = (ImageView) findViewById(R.id.button);
        button.setOnClickListener(this);
        button2 = (ImageView) findViewById(R.id.button2);
        button2.setOnClickListener(this);
        tiao= (TextView) findViewById(R.id.tiao);
        tiao.setOnClickListener(this);
        name=(EditText)findViewById(R.id.name);
        pass=(EditText)findViewById(R.id.pass);


        camera = (LinearLayout) findViewById(R.id.camera);
        camera.getBackground().setAlpha(150);// 0~255透明度值

        sign1 = (Button) findViewById(R.id.sign1);// 拍照
        sign1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice hides the panel before acting; sign3 only hides it.
                camera.setVisibility(View.GONE);
                takePicture();
            }
        });
        sign2 = (Button) findViewById(R.id.sign2);// 获取照片

        sign2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera.setVisibility(View.GONE);
                openAlbum();
            }
        });
        sign3 = (Button) findViewById(R.id.sign3);// 取消
        sign3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 提交代理人认证信息
     */
    @SuppressLint("NewApi")
    private void requestByPost() {


        // The fields are read again here rather than passed in from onClick, which already
        // validated them.
        final String memberName = name.getText().toString().trim();//真实姓名
        final String memberIdcard = pass.getText().toString().trim();//身份证号

        String url = "https://www.usedmachines.example/api/Member/SaveComLegalAgent";
        String uid = SHSApplication.getInstance().getUserId_2();//用户id

        AjaxParams params = new AjaxParams();
        params.put("memberId", uid);
        // This screen fills only the agent fields: the legal-person fields go out empty, the front
        // upload path goes in ImgP and the back path in ImgN.
        params.put("ComVerifyAppler", "0");
        params.put("ComLegalName", "");
        params.put("ComLegalIdCard", "");
        params.put("ComLegalIdCardImgP", "");
        params.put("ComLegalIdCardImgN", "");
        params.put("ComAgentName", memberName);
        params.put("ComAgentIdCard", memberIdcard);
        params.put("ComAgentIdCardImgP", zhengpath);
        params.put("ComAgentIdCardImgN", fanpath);
        Log.e("params",""+params);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opened here is dismissed on failure, on an unsuccessful
                // response, and on success before routing.
                Alert.displayProgressDialog(SignComThirdCertAvtivity.this, "正在提交...");
            }

            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                // Here "success" is compared with Boolean true. On success, verifyIdcard from the
                // nested data object is written under the GroupUserInfo preferences before the
                // server message is shown.
                if (resultsuccess.get("success").equals(true)) {
                    Map<String, Object> result = JsonChangeTools.getMap(resultsuccess.get("data").toString());
                    String verifyIdcard = (String) result.get("verifyIdcard");
                    PreferencesUtil preferencesUtil = new PreferencesUtil(SignComThirdCertAvtivity.this);
                    preferencesUtil.Write("GroupUserInfo", "verifyIdcard", verifyIdcard);
                    Toast.makeText(SignComThirdCertAvtivity.this,
                            resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
                    Alert.dismissProgressDialog(SignComThirdCertAvtivity.this);
                    // Routing by log: 0 opens MyBusinessInforActivity, 2 opens MyFundsActivity, 3
                    // only closes, and any other value, such as 1, opens MyIntegralActivity. Every
                    // branch first asks SHSApplication.destoryActivity to act on the activity
                    // registered as "SignComFirstCertAvtivity", then finishes this screen.
                    if (log==0) {
                    	SHSApplication.getInstance();
						SHSApplication.destoryActivity("SignComFirstCertAvtivity");
                        Intent intent = new Intent(SignComThirdCertAvtivity.this, MyBusinessInforActivity.class);
                        startActivity(intent);
                        SignComThirdCertAvtivity.this.finish();
                    }else if (log==2) {
                    	SHSApplication.getInstance();
						SHSApplication.destoryActivity("SignComFirstCertAvtivity");
                        Intent intent = new Intent(SignComThirdCertAvtivity.this, MyFundsActivity.class);
                        startActivity(intent);
                        SignComThirdCertAvtivity.this.finish();
                    }else if (log==3) {
                    	SHSApplication.getInstance();
						SHSApplication.destoryActivity("SignComFirstCertAvtivity");
                        SignComThirdCertAvtivity.this.finish();
                    }else {
                    	SHSApplication.getInstance();
						SHSApplication.destoryActivity("SignComFirstCertAvtivity");
                        Intent intent = new Intent(SignComThirdCertAvtivity.this, MyIntegralActivity.class);
                        startActivity(intent);
                        SignComThirdCertAvtivity.this.finish();
                    }

                } else {
                    Alert.dismissProgressDialog(SignComThirdCertAvtivity.this);
                    Toast.makeText(SignComThirdCertAvtivity.this,
                            resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Alert.dismissProgressDialog(SignComThirdCertAvtivity.this);
                Toast.makeText(SignComThirdCertAvtivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 执行post提交
     */
    @SuppressLint("NewApi")
    private void requestZhengPost(String zheng) {

        // Uploads the encoded front image with type "6", while requestfanPost uses "5". No dialog
        // covers this request: onActivityResult dismisses its dialog as soon as the upload starts.
        // Pressing submit before the reply arrives therefore still gets the front-photo prompt.
        String url = "https://www.usedmachines.example/Ashx/UPCompanyImage.ashx";
        String uid = SHSApplication.getInstance().getUserId_2();//用户id

        AjaxParams params = new AjaxParams();

        params.put("memberId", uid);
        params.put("files", zheng);
        params.put("type","6");
        Log.e("zheng",""+zheng);
        http.post(url, params, new AjaxCallBack<String>() {

            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                // Unlike requestByPost, this reply's "success" is compared with the string "true";
                // only then does the returned data become zhengpath.
                if (resultsuccess.get("success").equals("true")) {
                    zhengpath=resultsuccess.get("data").toString();
                    Log.e("zhengpath",""+zhengpath);

                } else {
                    Toast.makeText(SignComThirdCertAvtivity.this,
                            resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the library's error message is shown as given, and zhengpath keeps
                // any earlier value.
                Toast.makeText(SignComThirdCertAvtivity.this, strMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * 执行post提交
     */
    @SuppressLint("NewApi")
    private void requestfanPost(String fanmian) {

        // Same flow as requestZhengPost for the back image; a successful reply sets fanpath.
        String url = "https://www.usedmachines.example/Ashx/UPCompanyImage.ashx";
        String uid = SHSApplication.getInstance().getUserId_2();//用户id

        AjaxParams params = new AjaxParams();

        params.put("memberId", uid);
        params.put("files", fanmian);
        params.put("type","5");
        Log.e("fanmian",""+fanmian);
        http.post(url, params, new AjaxCallBack<String>() {
            public void onSuccess(String t) {
                super.onSuccess(t);
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals("true")) {
                    fanpath=resultsuccess.get("data").toString();
                    Log.e("fanpath",""+fanpath);
                } else {
                    Toast.makeText(SignComThirdCertAvtivity.this,
                            resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(SignComThirdCertAvtivity.this, strMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // The side is recorded before the panel appears, so the later activity result
                // updates the right view and upload.
                resss=1;
                camera.setVisibility(View.VISIBLE);
                break;
            case R.id.button2:
                resss=2;
                camera.setVisibility(View.VISIBLE);
                break;
            case R.id.basicbutton:
                // 基本操作
                String memberName = name.getText().toString().trim();//真实姓名
                String memberIdcard = pass.getText().toString().trim();//身份证号
                // Checks run in order and the first failure shows its prompt and stops; the ID
                // number must pass VerificationUtil.checkIdCard, and both photos count only once
                // their uploads have returned a path.
                if (memberName.isEmpty()) {
                    Toast.makeText(SignComThirdCertAvtivity.this, "请输入代理人真实姓名",
                            Toast.LENGTH_SHORT).show();
                } else if (memberIdcard.isEmpty()) {
                    Toast.makeText(SignComThirdCertAvtivity.this, "请输入代理人身份证号",
                            Toast.LENGTH_SHORT).show();
                } else if (!VerificationUtil.checkIdCard(memberIdcard)){
                    Toast.makeText(SignComThirdCertAvtivity.this, "您输入的身份证格式不正确",
                            Toast.LENGTH_SHORT).show();
                }else if(zhengpath==null){
                    Toast.makeText(SignComThirdCertAvtivity.this, "请拍摄身份证正面",
                            Toast.LENGTH_SHORT).show();
                }else if(fanpath==null){
                    Toast.makeText(SignComThirdCertAvtivity.this, "请拍摄身份证反面",
                            Toast.LENGTH_SHORT).show();
                }else {
                    requestByPost();
                }
                break;
            case R.id.tiao:
                //跳过
                Intent intent=new Intent(this,SecondHandSinksActivity.class);
                startActivity(intent);
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These two keys are the ones onCreate reads back.
        outState.putInt("resss", resss);
        outState.putString("picFileFullName", picFileFullName);
    }

    /**
     * 拍照
     */
    public void takePicture() {
        // 判断是否已经插入SD卡
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // The photo is named by the current time in milliseconds, for example
            // 1700000000000.jpg, inside the public Pictures directory. With EXTRA_OUTPUT the
            // camera writes to that file, so onActivityResult reads picFileFullName rather than
            // the returned intent.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File outDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!outDir.exists()) {// 目录不存在，却试着创建
                outDir.mkdirs();
            }
            File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
            picFileFullName = outFile.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);// 高清晰度
            startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        } else {
            Toast toast = Toast.makeText(SignComThirdCertAvtivity.this, "请确认已经插入SD卡",
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * 从相册获取图片
     */
    public void openAlbum() {
        // The picked image comes back as a content URI in the result intent, resolved to a file
        // path in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog opens for every result, cancels included, and the Runnable closes it once its
        // branch has run.
        Alert.displayProgressDialog(SignComThirdCertAvtivity.this, "正在加载图片...");
        final Handler handler = new Handler();
        // The Handler is created on the main thread, so the delayed work, including view updates
        // and starting uploads, also runs there.
        handler.postDelayed(new Runnable() {// 使用Handler设置2秒延时
            @Override
            public void run() {
                if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                    if (resultCode == RESULT_OK) {
                        setImageView(picFileFullName);
                    } else if (resultCode != RESULT_CANCELED) {
                        Toast toast = Toast.makeText(SignComThirdCertAvtivity.this, "拍照失败",
                                Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
                    if (resultCode == RESULT_OK) {// 从相册获取图片
                        Uri uri = data.getData();
                        if (uri != null) {
                            // Album images are shown from their URI and uploaded after resolving a
                            // file path; unlike camera photos, they are not checked for EXIF
                            // rotation.
                            if (resss==1){
                                button.setImageURI(uri);
                                Log.e("zheng",""+uri);
                                requestZhengPost(PictureUtil.bitmapToString(getRealPathFromURI(uri)));
                            }else {
                                button2.setImageURI(uri);
                                Log.e("fanmian",""+uri);
                                requestfanPost(PictureUtil.bitmapToString(getRealPathFromURI(uri)));
                            }
                        }else {
                            Toast toast = Toast.makeText(SignComThirdCertAvtivity.this, "从相册获取图片失败",
                                    Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                }
                Alert.dismissProgressDialog(SignComThirdCertAvtivity.this);
            }
        }, 2000);
    }

    /**
     * Asks the VM to collect garbage, then builds options that decode at 1/inSampleSize of each
     * dimension; with 4, a 4000x3000 file decodes to 1000x750.
     */
    private static BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * 压缩图片
     */
    private Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath,
                getBitmapOption(4));

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // 现在主流手机比较多是800*480分辨率，所以高和宽我们设置为
        float hh = 800f;// 这里设置高度为800f
        float ww = 480f;// 这里设置宽度为480f

        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // The sample factor follows the longer side against a 480x800 target: 1920x1080 gives
        // 1920/480 = 4, 1080x1920 gives 1920/800 = 2.4, truncated to 2, and square or smaller
        // sizes keep 1.
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bitmap = BitmapFactory.decodeFile(srcPath,
                getBitmapOption(4));
        // The decoded bitmap then goes through compressImage for quality reduction.
        return compressImage(bitmap);// 压缩好比例大小后再进行质量压缩
    }

    /**
     * 压缩图片
     */
    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first encode uses quality 30. If that is still too large, the loop restarts from 100
        // and steps down by 10, so its first re-encode uses 90, then 80, and so on.
        image.compress(Bitmap.CompressFormat.JPEG, 30, baos);// 质量压缩方法，把压缩后的数据存放到baos中

        // 重现判断图片压缩后小于100kb
        int options = 100;
        // Integer division means up to 103,423 bytes counts as 100 KB and passes, while 103,424
        // bytes counts as 101 and triggers another pass.
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// .边压缩边保存
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // The JPEG bytes are decoded back into a Bitmap, so the result keeps the compression
        // artifacts but is a full in-memory image again.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    private void setImageView(String realPath) {

        // A positive degree means the EXIF tag asked for rotation. In that case the file is
        // rotated in place first, so the preview and the encoded upload both use the corrected
        // image; after that both branches show and upload the same way.
        int degree = readPictureDegree(realPath);
        if (degree <= 0) {

            // 没有被旋转过
            if (resss==1) {
                Uri uri = Uri.parse("file:///" + realPath);
                button.setImageURI(uri);
                requestZhengPost(PictureUtil.bitmapToString(realPath));
            }else {
                Uri uri = Uri.parse("file:///" + realPath);
                button2.setImageURI(uri);
                requestfanPost(PictureUtil.bitmapToString(realPath));
            }


        } else {// 旋转过
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // 将旋转后的图片写回原文件，预览和上传都使用正确方向的图片
            PictureUtil.rotateFile(realPath, matrix);
            if (resss==1) {
                Uri uri = Uri.parse("file:///" + realPath);
                button.setImageURI(uri);
                requestZhengPost(PictureUtil.bitmapToString(realPath));
            }else {
                Uri uri = Uri.parse("file:///" + realPath);
                button2.setImageURI(uri);
                requestfanPost(PictureUtil.bitmapToString(realPath));
            }
        }
    }

    /**
     * 通过uri获取文件的绝对路径
     */
    public String getRealPathFromURI(Uri contentUri) {
        // The MediaStore DATA column holds a file path. The cursor comes from managedQuery, so the
        // activity manages it and it is not closed here.
        String res = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            /** 这个方法要求，在activity中必须在managedQuery(*)之前不能close和requery **/
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            res = cursor.getString(column_index);
        } catch (Exception e) {// 如果没有返回的column，res为null，取uri的path
            res = contentUri.getPath();
        }
        return res;
    }

    /**
     * 读取照片旋转角度
     *
     * @param path 照片路径
     * @return 角度
     */
    public static int readPictureDegree(String path) {
        // ROTATE_90, ROTATE_180 and ROTATE_270 map to their degrees. Every other orientation,
        // including flips and a missing tag, which defaults to NORMAL, gives 0, as does an
        // IOException. setImageView then takes its no-rotation branch.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }


}
