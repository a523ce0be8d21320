/*
 * Collects a name and ID card number plus photos of both sides of an ID card, uploads each photo
 * as soon as it is chosen, and then submits everything in one request. Tapping either card image
 * sets resss to 1 for the front or 2 for the back and shows the camera panel; its buttons start
 * the camera, open the gallery, or just close the panel. onActivityResult waits two seconds, shows
 * the picture in the matching ImageView, and uploads it; a successful upload stores the server's
 * returned value in zhengpath or fanpath. The submit button sends the request only after both text
 * fields pass validation and both values are set. On success, the "log" extra decides which screen
 * opens next.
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

public class SignComSecondCertAvtivity extends BasicActivity implements
		View.OnClickListener {
	public Button basicbutton, sign1, sign2, sign3;
	private EditText name, pass;
	private LinearLayout camera;
	/**
	 * Values returned by the front and back uploads; they stay null until an upload succeeds, and
	 * the submit check refuses to send while either is null.
	 */
	private String zhengpath = null, fanpath = null;
	/**
	 * resss records which side the next picture is for (1 front, anything else back); log comes
	 * from the launching Intent and picks the screen shown after a successful submit.
	 */
	private int resss, log;
	private ImageView button, button2;
	public TextView tiao;
	/**
	 * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
	 */
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	/**
	 * Path the camera is told to write to; it is set before the camera starts because the result
	 * handler reads the file from this path, not from the returned Intent.
	 */
	private static String picFileFullName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before the views are built so that a result delivered to a recreated activity
		// still targets the same side and file.
		if (savedInstanceState != null) {
			resss = savedInstanceState.getInt("resss", resss);
			String savedPath = savedInstanceState.getString("picFileFullName");
			if (savedPath != null) {
				picFileFullName = savedPath;
			}
		}
		setContentView(R.layout.activity_cert_com_second);
		// The launching Intent must carry extras; getExtras() returning null would throw here.
		log = getIntent().getExtras().getInt("log");
		basicbutton = (Button) findViewById(R.id.basicbutton);
		basicbutton.setOnClickListener(this);
		button = (ImageView) findViewById(R.id.button);
		button.setOnClickListener(this);
		button2 = (ImageView) findViewById(R.id.button2);
		button2.setOnClickListener(this);
		tiao = (TextView) findViewById(R.id.tiao);
		tiao.setOnClickListener(this);
		name = (EditText) findViewById(R.id.name);
		pass = (EditText) findViewById(R.id.pass);
		camera = (LinearLayout) findViewById(R.id.camera);
		// Alpha 150 out of 255 makes the panel background partly transparent.
		camera.getBackground().setAlpha(150);
		sign1 = (Button) findViewById(R.id.sign1);
		// Each of the three panel buttons hides the panel first, so it never stays open over the
		// camera or gallery.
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
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved alongside picFileFullName because the camera or gallery app may cause this
		// activity to be destroyed while it waits for the result.
		outState.putInt("resss", resss);
		outState.putString("picFileFullName", picFileFullName);
	}

	@SuppressLint("NewApi")
	private void requestByPost() {
		String memberName = name.getText().toString().trim();
		String memberIdcard = pass.getText().toString().trim();
		String url = "https://www.app-server.example/api/Member/SaveComLegalAgent";

		final String uid = SHSApplication.getInstance().getUserId_2();

		AjaxParams params = new AjaxParams();
		params.put("memberId", uid);
		params.put("ComVerifyAppler", "1");
		params.put("ComLegalName", memberName);
		params.put("ComLegalIdCard", memberIdcard);
		params.put("ComLegalIdCardImgP", zhengpath);
		params.put("ComLegalIdCardImgN", fanpath);
		params.put("ComAgentName", "");
		params.put("ComAgentIdCard", "");
		params.put("ComAgentIdCardImgP", "");
		params.put("ComAgentIdCardImgN", "");

		http.get(url, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				Alert.displayProgressDialog(SignComSecondCertAvtivity.this,
						"正在提交...");

			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				// Here success must equal Boolean true, while the upload callbacks compare it with
				// the string "true".
				if (resultsuccess.get("success").equals(true)) {
					// The data value is parsed again as its own JSON map to read verifyIdcard,
					// which is stored under the GroupUserInfo preferences group.
					String verifyIdcard = (String) JsonChangeTools.getMap(
							resultsuccess.get("data").toString()).get(
							"verifyIdcard");
					PreferencesUtil preferencesUtil = new PreferencesUtil(
							SignComSecondCertAvtivity.this);
					preferencesUtil.Write("GroupUserInfo", "verifyIdcard",
							verifyIdcard);
					Toast.makeText(SignComSecondCertAvtivity.this,
							resultsuccess.get("message").toString(),
							Toast.LENGTH_SHORT).show();
					Alert.dismissProgressDialog(SignComSecondCertAvtivity.this);
					// Every branch closes SignComFirstCertAvtivity through the application object
					// and finishes this activity. A log of 0 opens MyBusinessInforActivity and 2
					// opens MyFundsActivity. A log of 3 opens nothing. Any other value opens
					// MyIntegralActivity.
					if (log == 0) {
						SHSApplication.getInstance().destoryActivity(
								"SignComFirstCertAvtivity");
						Intent intent = new Intent(
								SignComSecondCertAvtivity.this,
								MyBusinessInforActivity.class);
						startActivity(intent);
						finish();
					} else if (log == 2) {
						SHSApplication.getInstance().destoryActivity(
								"SignComFirstCertAvtivity");
						Intent intent = new Intent(
								SignComSecondCertAvtivity.this,
								MyFundsActivity.class);
						startActivity(intent);
						finish();
					} else if (log == 3) {
						SHSApplication.getInstance().destoryActivity(
								"SignComFirstCertAvtivity");
						finish();
					} else {
						SHSApplication.getInstance().destoryActivity(
								"SignComFirstCertAvtivity");
						Intent intent = new Intent(
								SignComSecondCertAvtivity.this,
								MyIntegralActivity.class);
						startActivity(intent);
						finish();
					}
				} else {
					Alert.dismissProgressDialog(SignComSecondCertAvtivity.this);
					Toast.makeText(SignComSecondCertAvtivity.this,
							resultsuccess.get("message").toString(),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Alert.dismissProgressDialog(SignComSecondCertAvtivity.this);
				Toast.makeText(SignComSecondCertAvtivity.this, "网络异常...",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@SuppressLint("NewApi")
	private void requestZhengPost(String zheng) {
		String url = "https://www.app-server.example/Ashx/UPCompanyImage.ashx";
		final String uid = SHSApplication.getInstance().getUserId_2();

		AjaxParams params = new AjaxParams();
		params.put("memberId", uid);
		params.put("files", zheng);
		params.put("type", "5");

		http.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals("true")) {
					zhengpath = resultsuccess.get("data").toString();
				} else {
					Toast.makeText(SignComSecondCertAvtivity.this,
							resultsuccess.get("message").toString(),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(SignComSecondCertAvtivity.this, strMsg,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@SuppressLint("NewApi")
	private void requestfanPost(String fanmian) {
		String url = "https://www.app-server.example/Ashx/UPCompanyImage.ashx";

		final String uid = SHSApplication.getInstance().getUserId_2();

		AjaxParams params = new AjaxParams();
		params.put("memberId", uid);
		params.put("files", fanmian);
		params.put("type", "6");

		http.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				if (resultsuccess.get("success").equals("true")) {
					fanpath = resultsuccess.get("data").toString();
				} else {
					Toast.makeText(SignComSecondCertAvtivity.this,
							resultsuccess.get("message").toString(),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(SignComSecondCertAvtivity.this, strMsg,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Checks run in order and only the first failure is shown.
		switch (v.getId()) {
		// Validation order: empty name, empty ID number, ID format via
		// VerificationUtil.checkIdCard, missing front upload, then missing back upload; only a
		// form that passes every check is sent.
		case R.id.basicbutton:
			String memberName = name.getText().toString().trim();
			String memberIdcard = pass.getText().toString().trim();
			if (memberName.isEmpty()) {
				Toast.makeText(this, "请输入法人真实姓名", Toast.LENGTH_SHORT).show();
			} else if (memberIdcard.isEmpty()) {
				Toast.makeText(this, "请输入法人身份证号", Toast.LENGTH_SHORT).show();
			} else if (VerificationUtil.checkIdCard(memberIdcard) == false) {
				Toast.makeText(this, "您输入的身份证格式不正确", Toast.LENGTH_SHORT)
						.show();
			} else if (zhengpath == null) {
				Toast.makeText(this, "请拍摄身份证正面", Toast.LENGTH_SHORT).show();
			} else if (fanpath == null) {
				Toast.makeText(this, "请拍摄身份证反面", Toast.LENGTH_SHORT).show();
			} else {
				requestByPost();
			}
			break;
		case R.id.button:
			// Only remembers the side; no picture is taken until a panel button is pressed.
			resss = 1;
			camera.setVisibility(View.VISIBLE);
			break;
		case R.id.button2:
			resss = 2;
			camera.setVisibility(View.VISIBLE);
			break;
		case R.id.tiao:
			Intent intent1 = new Intent(this, SecondHandSinksActivity.class);
			startActivity(intent1);
			finish();
			break;
		default:
			break;
		}
	}

	public void takePicture() {
		// 判断SD卡是否存在
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File tempFile = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!tempFile.exists()) {
				tempFile.mkdirs();
			}
			// A millisecond timestamp keeps each capture in its own file, for example
			// 1700000000000.jpg.
			File outFile = new File(tempFile, System.currentTimeMillis() + ".jpg");
			picFileFullName = outFile.getAbsolutePath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
			intent.putExtra("android.intent.extra.videoQuality", 1);
			startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			Toast.makeText(this, "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
		}
	}

	public void openAlbum() {
		// The pick result's data URI is later turned into a file path by getRealPathFromURI.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent,
				SignComSecondCertAvtivity.PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The progress dialog is shown for every result, including cancellations; the delayed task
		// dismisses it after two seconds whatever branch ran.
		Alert.displayProgressDialog(this, "正在加载图片...");
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Camera results read the file saved at picFileFullName. A cancel is silent, and
				// any other non-OK code shows a toast.
				if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
					// 拿相机返回的图片
					if (resultCode == RESULT_OK) {
						setImageView(picFileFullName);
					} else if (resultCode != RESULT_CANCELED) {
						Toast.makeText(SignComSecondCertAvtivity.this,
								"拍照失败", Toast.LENGTH_SHORT).show();
					}
				} else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
					// 处理相册返回的图片
					if (resultCode == RESULT_OK) {
						Uri uri = data.getData();
						if (uri != null) {
							// resss decides the side here too: 1 fills the front image and upload,
							// and every other value goes to the back.
							if (resss == 1) {
								button.setImageURI(uri);
								requestZhengPost(PictureUtil
										.bitmapToString(getRealPathFromURI(uri)));
							} else {
								button2.setImageURI(uri);
								requestfanPost(PictureUtil
										.bitmapToString(getRealPathFromURI(uri)));
							}
						} else {
							Toast.makeText(SignComSecondCertAvtivity.this,
									"从相册获取图片失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
				Alert.dismissProgressDialog(SignComSecondCertAvtivity.this);
			}
		}, 2000);
	}

	/***
	 * 分辨率压缩
	 * 
	 * @param inSampleSize
	 * @return
	 */
	private static BitmapFactory.Options getBitmapOption(int inSampleSize) {
		// Asks the VM to collect garbage before a decode allocates a large bitmap.
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		// A sample size of 4 decodes at a quarter of the width and height, so a 4000x3000 image
		// becomes 1000x750.
		options.inSampleSize = inSampleSize;
		return options;
	}

	/***
	 * 图片的缩放方法
	 * 
	 * @param srcPath
	 *            ：源图片路径
	 * @return
	 */
	private Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, getBitmapOption(4));
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// The divisor comes from the longer side. For 3264x2448, the width wins and be =
		// (int)(3264 / 480) = 6. For 2448x3264, the height wins and be = (int)(3264 / 800) = 4.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// Guards against a zero result, since the int cast truncates any ratio below 1.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, getBitmapOption(4));
		return compressImage(bitmap);// 质量压缩
	}

	/**
	 * 质量压缩方法
	 * 
	 * @param image
	 * @return
	 */
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The first pass uses quality 30. The loop below restarts at 90 and drops by 10 each time
		// the output is still over 100 KB.
		image.compress(Bitmap.CompressFormat.JPEG, 30, baos);// 按质量30压缩，把压缩后的数据存放到baos中
		int options = 100;
		// Integer division makes the limit inclusive: 102,400 bytes gives 100 and ends the loop,
		// while 103,424 bytes gives 101 and forces another pass.
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
			options -= 10;// 图片质量每次减少10
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		// Decoding the compressed bytes returns a bitmap that has gone through JPEG loss, not the
		// original pixels.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	private void setImageView(String realPath) {
		// A degree above zero means the EXIF data asks for a rotation. The file is then rewritten
		// rotated before preview and upload, so both use the same corrected file.
		int degree = readPictureDegree(realPath);
		if (degree <= 0) {
			if (resss == 1) {
				// 正面
				Uri uri = Uri.parse("file:///" + realPath);
				button.setImageURI(uri);
				// The image string that PictureUtil builds from the file path is what gets
				// uploaded, not the preview.
				requestZhengPost(PictureUtil.bitmapToString(realPath));
			} else {
				// 反面
				Uri uri = Uri.parse("file:///" + realPath);
				button2.setImageURI(uri);
				requestfanPost(PictureUtil.bitmapToString(realPath));

			}
		} else {
			Matrix matrix = new Matrix();
			// postRotate turns clockwise by the EXIF angle, for example 90 for
			// ORIENTATION_ROTATE_90.
			matrix.postRotate(degree);
			// 将旋转后的图片写回原文件，预览和上传都使用正确方向的图片
			PictureUtil.rotateFile(realPath, matrix);
			if (resss == 1) {
				// 正面
				Uri uri = Uri.parse("file:///" + realPath);
				button.setImageURI(uri);
				requestZhengPost(PictureUtil.bitmapToString(realPath));

			} else {
				// 反面
				Uri uri = Uri.parse("file:///" + realPath);
				button2.setImageURI(uri);
				requestfanPost(PictureUtil.bitmapToString(realPath));

			}
		}
	}

	// 根据Uri查询图片的真实路径
	public String getRealPathFromURI(Uri contentUri) {
		// Looks up the DATA column of the content URI. Any exception, such as a missing column or
		// a null cursor, falls back to the URI's own path.
		String res = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// Only the first row is read; a pick URI refers to a single image.
			cursor.moveToFirst();
			res = cursor.getString(column_index);
		} catch (Exception e) {
			res = contentUri.getPath();
		}
		return res;
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
		// Only the three pure rotation tags map to an angle. Normal, flipped and missing
		// orientations, and any read error, return 0, so setImageView uses the file as it is.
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
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
}
