/*
 * Shows the signed-in member's profile screen. It fetches the member record by id and password,
 * fills in the contact fields, the security level and the real-name status, and sends each row to
 * an edit or verification screen. The avatar can be replaced from the camera or the album; either
 * way the image becomes a Base64 PNG in zheng and is uploaded by requestZhengPost, and only after
 * that upload returns a path does requestByPosta save it to the profile. picFileFullName is static
 * and is also written to the saved-state bundle, so the camera's output path outlives a recreated
 * activity. Logging out clears the session held by SHSApplication, reports the push client id and
 * reopens the login screen.
 */
package com.evtanor.secondhandsinks.myInfo;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.igexin.sdk.PushManager;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.launch.LoginActivity;
import com.evtanor.secondhandsinks.photos.Bimp;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.PreferencesUtil;
import com.evtanor.secondhandsinks.utility.StringUtil;
import com.evtanor.secondhandsinks.verified.CertifiedAvtivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 我的信息首页
 */
public class MyPersonalInforActivity extends BasicActivity implements
		View.OnClickListener {
	/**
	 * Counts the verified contact channels in the profile response. It is reset before each count
	 * and then mapped to a level: 0 shows medium, 1 shows high.
	 */
	private int i = 0;
	public RelativeLayout login_carea, password, gone,pass;
	public Button sign1, sign2, sign3;
	private TextView jibie, passname, passcode, passyou, passqq, passwei,
			tv_ni, shi;
	public RelativeLayout rl_ni,pass1,pass2,pass3;
    private RelativeLayout user;
    public LinearLayout pass4;
    private SimpleDraweeView infotou;
    /**
     * verifyIdcard holds the real-name status code from the server. comOrPerson is read from
     * preferences in onCreate, with "0" meaning a personal account, and it decides which
     * verification flag counts toward the level.
     */
    private String verifyIdcard, comOrPerson;
    private LinearLayout camera;
	/**
	 * Static, so the path set in takePicture is still known when the camera result arrives;
	 * onSaveInstanceState and onCreate also carry it through the bundle.
	 */
	private static String picFileFullName;
    /**
     * Base64 text of the latest compressed avatar, filled just before requestZhengPost sends it as
     * the "files" parameter.
     */
    private String zheng = null;
    /**
     * Server path of the uploaded avatar, set by the upload callback and then sent by
     * requestByPosta as updateInfo.
     */
    private String zhengpath = null;

	/**
	 * These request codes tell camera and album results apart in onActivityResult. Code 1, used by
	 * onClick, falls into neither branch and only triggers a profile refresh.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera output path only when the bundle has one, so a null saved value
		// never clears a path that is already set.
		if (savedInstanceState != null) {
			String savedPath = savedInstanceState.getString("picFileFullName");
			if (savedPath != null) {
				picFileFullName = savedPath;
			}
		}
		setContentView(R.layout.activity_information);
        // Must be non-null before the profile callback runs, because that callback compares it
        // with equals.
        comOrPerson = new PreferencesUtil(this).Read("GroupUserInfo", "ComOrPerson");
		jibie = (TextView) findViewById(R.id.jibie);
		passname = (TextView) findViewById(R.id.passname);
		passcode = (TextView) findViewById(R.id.passcode);
		passyou = (TextView) findViewById(R.id.passyou);
		passqq = (TextView) findViewById(R.id.passqq);
		passwei = (TextView) findViewById(R.id.passwei);
		tv_ni = (TextView) findViewById(R.id.tv_ni);
		shi = (TextView) findViewById(R.id.shi);

		login_carea = (RelativeLayout) findViewById(R.id.login_carea);
		login_carea.setOnClickListener(this);
		password = (RelativeLayout) findViewById(R.id.password);
		password.setOnClickListener(this);
		infotou = (SimpleDraweeView) findViewById(R.id.infotou);
		// Tapping the avatar only reveals the camera/album/cancel overlay; each of the three
		// buttons hides it again before acting.
		infotou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				camera.setVisibility(View.VISIBLE);
			}
		});
		camera = (LinearLayout) findViewById(R.id.camera);
		// An alpha of 150 out of 255 makes the overlay background partly see-through.
		camera.getBackground().setAlpha(150);
		sign1 = (Button) findViewById(R.id.sign1);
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
				openAlbum();
			}
		});
		sign3 = (Button) findViewById(R.id.sign3);
		sign3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				camera.setVisibility(View.GONE);
			}
		});

		// Each editable row opens MyAmendActivity with the screen title in "topbar" and a field
		// code in "log" (2 WeChat, 3 backup phone, 4 email, 5 QQ, 6 address, 7 nickname), then
		// finishes this screen instead of waiting for a result.
		pass = (RelativeLayout) findViewById(R.id.pass);
		pass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPersonalInforActivity.this, MyAmendActivity.class);
				intent.putExtra("topbar", "微信号");
				intent.putExtra("log", "2");
				startActivity(intent);
				finish();
			}
		});
		pass1 = (RelativeLayout) findViewById(R.id.pass1);
		pass1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPersonalInforActivity.this, MyAmendActivity.class);
				intent.putExtra("topbar", "备用手机号");
				intent.putExtra("log", "3");
				startActivity(intent);
				finish();
			}
		});
		pass2 = (RelativeLayout) findViewById(R.id.pass2);
		pass2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPersonalInforActivity.this, MyAmendActivity.class);
				intent.putExtra("topbar", "邮箱");
				intent.putExtra("log", "4");
				startActivity(intent);
				finish();
			}
		});
		pass3 = (RelativeLayout) findViewById(R.id.pass3);
		pass3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPersonalInforActivity.this, MyAmendActivity.class);
				intent.putExtra("topbar", "QQ号");
				intent.putExtra("log", "5");
				startActivity(intent);
				finish();
			}
		});
		pass4 = (LinearLayout) findViewById(R.id.pass4);
		pass4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPersonalInforActivity.this, MyAmendActivity.class);
				intent.putExtra("topbar", "详细地址");
				intent.putExtra("log", "6");
				startActivity(intent);
				finish();
			}
		});

		rl_ni = (RelativeLayout) findViewById(R.id.rl_ni);
		rl_ni.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPersonalInforActivity.this, MyAmendActivity.class);
				intent.putExtra("topbar", "昵称");
				intent.putExtra("log", "7");
				startActivity(intent);
				finish();
			}
		});
		gone = (RelativeLayout) findViewById(R.id.gone);
		gone.setOnClickListener(this);
		// The real-name row opens the verification screen with log "0". The profile callback turns
		// its clickability off while verification is under review or done.
		user = (RelativeLayout) findViewById(R.id.user);
		user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MyPersonalInforActivity.this, CertifiedAvtivity.class);
				intent.putExtra("log","0");
				startActivity(intent);
				finish();
			}
		});
		// Loads the profile as soon as the views are bound, because the callback writes into the
		// views found above.
		requestByPost();
	}

	/**
	 * 个人信息获取接口调用
	 */
	@SuppressLint("NewApi")
	private void requestByPost() {
		// Nothing is requested when no user id is stored or the id is not positive; a non-numeric
		// id makes parseInt throw.
		String uid = SHSApplication.getInstance().getUserId_2();
		if (uid!=null) {
			if (Integer.parseInt(uid) > 0) {
				String url = "https://app.example/api/Member/GetMemberById";
				String pwd = SHSApplication.getInstance().getPassword();
				AjaxParams params = new AjaxParams();
				params.put("memberId", uid);
				params.put("pwd", pwd);
				http.post(url, params, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
						// The success flag is compared with Boolean true, so only a JSON boolean
						// counts; any other value shows the server's message as a toast.
						if (resultsuccess.get("success").equals(true)) {
							Map<String, Object> data = JsonChangeTools.getMap(resultsuccess.get("data").toString());
							String image = data.get("headPic").toString();
							Uri uri = Uri.parse(image);
							infotou.setImageURI(uri);
							// Each contact field shows the placeholder "未填写" when the server
							// returns an empty string, and otherwise shows the value itself.
							if (data.get("wechat").toString().isEmpty()){
								passname.setText("未填写");
							}else {
								passname.setText(data.get("wechat").toString());
							}
							if (data.get("telBak").toString().isEmpty()){
								passcode.setText("未填写");
							}else {
								passcode.setText(data.get("telBak").toString());
							}
							if (data.get("email").toString().isEmpty()){
								passyou.setText("未填写");
							}else {
								passyou.setText(data.get("email").toString());
							}
							if (data.get("qq").toString().isEmpty()){
								passqq.setText("未填写");
							}else {
								passqq.setText(data.get("qq").toString());
							}
							if (data.get("areaDetail").toString().isEmpty()){
								passwei.setText("未填写");
							}else {
								passwei.setText(data.get("areaDetail").toString());
							}
							if (data.get("nickName").toString().isEmpty()){
								tv_ni.setText("未填写");
							}else {
								tv_ni.setText(data.get("nickName").toString());
							}

                            String verifyEmail = data.get("verifyEmail").toString();
							String verifyComBindTel = data.get("verifyComBindTel").toString();
							// Resets the count so a later response does not add to an earlier one.
							// Example: a personal account ("0") with verifyEmail "1" gives i = 1
							// and "级别：高". A company account looks only at verifyComBindTel.
							i = 0;
                            //个人
                            if (comOrPerson.equals("0")) {
                                if ("1".equals(verifyEmail)) {
									i++;
                                }
							} else {
								if ("1".equals(verifyComBindTel)) {
                           			i++;
                      		    }
							}
							if (i == 0) {
								jibie.setText("级别：中");
							} else if (i == 1) {
								jibie.setText("级别：高");
							}
                            // 0未认证 1审核中 2已认证 3未通过认证
                            verifyIdcard = data.get("verifyIdcard").toString();
                            // Status 2 (verified) and 1 (under review) lock the row. Status 3
                            // (rejected) and any other value, including 0, leave it clickable so
                            // the user can submit again.
                            if ("2".equals(verifyIdcard)) {
                                shi.setText("实名已认证");
                                user.setClickable(false);
                            } else if ("1".equals(verifyIdcard)) {
                                shi.setText("实名认证审核中");
                                user.setClickable(false);
                            } else if ("3".equals(verifyIdcard)) {
                                shi.setText("实名认证未通过");
                                user.setClickable(true);
                            } else {
                                shi.setText("实名未认证");
                                user.setClickable(true);
                            }
						} else {
							Toast.makeText(MyPersonalInforActivity.this,resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(MyPersonalInforActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	/**
	 * 调用头像上传接口
	 */
	@SuppressLint("NewApi")
	private void requestZhengPost() {
		// Sends the Base64 avatar for the current member. zheng must already be filled, and both
		// image paths fill it right before calling this.
		String url = "https://app.example/Ashx/UPHeadPic.ashx";
		String uid = SHSApplication.getInstance().getUserId_2();
		AjaxParams params = new AjaxParams();
                params.put("memberId", uid);
                params.put("files", zheng);
		http.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String,Object> resultsuccess=JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals("true")){
					// The returned data is the stored path. It must be kept in zhengpath before
					// requestByPosta runs, because that method reads it from the field.
					zhengpath = resultsuccess.get("data").toString();
					requestByPosta();
				} else {
					Toast.makeText(MyPersonalInforActivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(MyPersonalInforActivity.this, strMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 保存头像调用接口
	 */
	@SuppressLint("NewApi")
	private void requestByPosta() {
	    // Saves the uploaded path as the member's avatar with type "1", sent as a GET query. The
	    // reply's message is shown as a toast whether or not it reports success.
	    String url = "https://app.example/api/Member/SaveMemberPerInfo";
	    String uid = SHSApplication.getInstance().getUserId_2();
	    AjaxParams params = new AjaxParams();
		params.put("memberId", uid);
		params.put("type", "1");
		params.put("updateInfo", zhengpath);
		http.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String,Object> resultsuccess=JsonChangeTools.getMap(t);
				Toast.makeText(MyPersonalInforActivity.this, resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(MyPersonalInforActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending camera file path across activity recreation.
		outState.putString("picFileFullName", picFileFullName);
	}

	/**
	 * 拍照
	 */
	public void takePicture() {
		// The camera needs external storage to write its file, so without mounted media a toast is
		// shown and no intent is started.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File outDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!outDir.exists()) {
				outDir.mkdirs();
			}
			// Names the file after the current millisecond time so each shot gets a new file. The
			// absolute path is stored before launch because the result handler reads the image
			// back from this path.
			File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
			picFileFullName = outFile.getAbsolutePath();
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(outFile));
			intent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			Toast.makeText(this, "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 从相册获取
	 */
	public void openAlbum() {
		// Asks the gallery for an image; the chosen item's content Uri comes back as the data of
		// the result intent.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	// 处理返回的图内容
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 10 is passed straight back to this screen's caller and the screen closes.
		// Any other result refreshes the profile and handles the image after a delay.
		if (resultCode == 10) {
			setResult(10, data);
			finish();
		} else {
			requestByPost();
		// The image work runs 2000 ms later on the main thread, and afterwards any progress dialog
		// is dismissed, whichever branch was taken.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			// A successful capture reads the file saved at picFileFullName; a cancel is silently
			// ignored, and any other code shows a failure toast.
			if (resultCode == RESULT_OK) {
				setImageView(picFileFullName);
			} else if (resultCode == RESULT_CANCELED) {
				// 取消拍照
			} else {
				Toast.makeText(MyPersonalInforActivity.this, "拍照失败", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				Uri originalUri = data.getData();
				if (originalUri != null) {
					ContentResolver resolver = getContentResolver();
					Bitmap originalBitmap = null;
					try {
						// Album images are loaded through the content resolver, reduced by
						// Bimp.comp and shown at once, then encoded as PNG and Base64 and
						// uploaded. A read error or a null Uri shows the same failure toast.
						originalBitmap = Bimp.comp(
								MediaStore.Images.Media.getBitmap(resolver, originalUri));
						infotou.setImageBitmap(originalBitmap);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						originalBitmap.compress(Bitmap.CompressFormat.PNG, 30, baos);
						byte[] bitmapByte = baos.toByteArray();
						zheng = StringUtil.ConvertByteArrayToBase64(bitmapByte);
						requestZhengPost();
					} catch (FileNotFoundException e) {
						Toast.makeText(MyPersonalInforActivity.this, "从相册获取图片失败", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					} catch (IOException e) {
						Toast.makeText(MyPersonalInforActivity.this, "从相册获取图片失败", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else {
					Toast.makeText(MyPersonalInforActivity.this, "从相册获取图片失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
				Alert.dismissProgressDialog(MyPersonalInforActivity.this);
			}
		}, 2000);
		}
	}

	/**
	 * 生成图片解码参数
	 */
	private static BitmapFactory.Options getBitmapOption(int inSampleSize) {
		// Requests garbage collection before each decode and returns options with the given sample
		// size. A sample size of 4 keeps one pixel in four along each side, so a 4000 by 3000
		// photo decodes to 1000 by 750.
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = inSampleSize;
		return options;
	}

	private Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, getBitmapOption(4));
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;
		float ww = 480f;
		int be = 1;
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;
		// The returned bitmap comes from this decode with the fixed sample size of 4, then passes
		// through compressImage.
		bitmap = BitmapFactory.decodeFile(srcPath, getBitmapOption(4));
		return compressImage(bitmap);
	}

	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Starts at JPEG quality 30 and steps down by 10 while the output exceeds 100 KB. The size
		// check uses integer division by 1024, so anything up to 103,423 bytes already stops the
		// loop. Example: 180 KB at 30, 120 KB at 20 and 90 KB at 10 ends at quality 10; the loop
		// also stops at quality 0 whatever the size.
		int options = 30;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		while (baos.toByteArray().length / 1024 > 100 && options > 0) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// Decodes the compressed bytes back into a bitmap, so the caller gets the JPEG loss but
		// not the smaller byte size.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		return bitmap;
	}

	private void setImageView(String realPath) {
		Bitmap bitmap = getimage(realPath);
		// The EXIF orientation decides whether to rotate. With 0 the bitmap is used as decoded;
		// otherwise it is rotated by 90, 180 or 270 degrees before being shown. Both branches then
		// encode it as PNG, which ignores the quality value, put the Base64 text into zheng and
		// upload it.
		int degree = readPictureDegree(realPath);
		Bitmap bmp = bitmap;
		if (degree <= 0) {
			bmp = bitmap;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 30, baos);
            infotou.setImageBitmap(bmp);
            byte[] bitmapByte = baos.toByteArray();
            zheng = StringUtil.ConvertByteArrayToBase64(bitmapByte);
            requestZhengPost();
		} else {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 30, baos);
            infotou.setImageBitmap(bmp);
            byte[] bitmapByte = baos.toByteArray();
            zheng = StringUtil.ConvertByteArrayToBase64(bitmapByte);
            requestZhengPost();
		}
	}

	public String getRealPathFromURI(Uri contentUri) {
		String imgPath;
		try {
			// Looks up the file path stored in the media DATA column for a content Uri. If the
			// query or lookup throws, the Uri's own path is returned instead.
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = this.managedQuery(contentUri, proj, null, null,
					null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			imgPath = cursor.getString(column_index);
		} catch (Exception e) {
			imgPath = contentUri.getPath();
		}
		return imgPath;
	}

	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// Only the three plain rotation values map to degrees. Normal, missing, mirrored or
			// transposed orientations give 0, and an unreadable file also returns 0.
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
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_carea:
			// Both rows start their screen with request code 1. When it returns, onActivityResult
			// refreshes the profile unless the result code is 10.
			Intent intent = new Intent(this, MyReviseActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.password:
			Intent map = new Intent(this, MySafeActivity.class);
			startActivityForResult(map, 1);
			break;
		case R.id.gone:
			//弹框
			Alert.displayAlertDialog(this, "退出当前帐号吗？",null, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Clears the stored session in the application object before reporting the
					// push client id to the server with operater "0".
					SHSApplication.getInstance().setUserId(null);
					SHSApplication.getInstance().setUserName(null);
					SHSApplication.getInstance().setPassword(null);
					SHSApplication.getInstance().setUserNameLog(null);
					SHSApplication.getInstance().setLogin(false);

					String cid = PushManager.getInstance().getClientid(MyPersonalInforActivity.this);
					String uid = SHSApplication.getInstance().getUserId_2();
					String operater = "0";
					String url=	"https://app.example/api/Member/UpdateClientID/"+uid+ "?clientID=" + cid + "&operater=" + operater;
					// The reply is ignored, and the login screen opens without waiting for it.
					http.get(url,new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
						}
						@Override
						public void onFailure(Throwable t, int errorNo,
											  String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						}
					});
					Intent loginIntent = new Intent(MyPersonalInforActivity.this, LoginActivity.class);
					startActivityForResult(loginIntent, 1);
					Intent intent = new Intent();
					// Broadcasts the "discover" action on logout, as the back key and the back
					// button also do.
					intent.setAction("discover");
					sendBroadcast(intent);
				}
			},null);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of the back key is intercepted: it broadcasts "discover", finishes,
		// and returns true so the default back handling does not run. Other keys go to the
		// superclass.
		if (event.getAction() == event.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				Intent intent = new Intent();
				intent.setAction("discover");
				sendBroadcast(intent);
				finish();
				return true;
			}

		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClickBackBtn(View v) {
		// The toolbar back button does the same as the hardware back key.
		Intent intent = new Intent();
		intent.setAction("discover");
		sendBroadcast(intent);
		finish();
	}
}
