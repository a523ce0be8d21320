/*
 * Shows and edits a business member's profile. On creation it fetches the member record and fills
 * in the landline, address, nickname, agent brand, security level and real-name status. Tapping a
 * row opens an edit or certification screen and usually closes this one. A new avatar from the
 * camera or album is shrunk, shown, Base64-encoded into zheng and sent by requestZhengPost; the
 * server path it returns goes into zhengpath, which requestByPosta then saves, so those two calls
 * must run in that order. The back key, back button and logout all broadcast the "discover"
 * action.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.evtanor.secondhandsinks.verified.SignComFirstCertAvtivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyBusinessInforActivity extends BasicActivity implements
		OnClickListener {
	private SimpleDraweeView infotou;
	private RelativeLayout user;
	public RelativeLayout info;
	public RelativeLayout login_carea;
	public RelativeLayout password;
	public RelativeLayout pass3;
	public LinearLayout pass4;
	public RelativeLayout rl_ni, rl_dai;
	public RelativeLayout gone;
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	/**
	 * Static, so an instance created after this one sees the same value. takePicture sets it
	 * before the camera starts, onCreate restores it from saved state, and the capture branch of
	 * onActivityResult reads it.
	 */
	private static String picFileFullName;
	public Button sign1;
	public Button sign2;
	public Button sign3;
	private LinearLayout camera;
	private TextView shi;
	private TextView jibie;
	private TextView passqq;
	private TextView passwei;
	private TextView tv_ni,tv_dai;
	/**
	 * Counts verified contact channels in requestByPost; only one check feeds it, so it ends as 0
	 * or 1.
	 */
	private int i;
	private String verifyIdcard;
	/**
	 * Read from preferences in onCreate; requestByPost calls equals on it, so it must be non-null
	 * when a successful response arrives.
	 */
	private String comOrPerson;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The saved path is applied only when present, so a missing entry leaves the static value
		// from an earlier instance in place.
		if (savedInstanceState != null) {
			String savedPath = savedInstanceState.getString("picFileFullName");
			if (savedPath != null) {
				picFileFullName = savedPath;
			}
		}
		setContentView(R.layout.activity_information_two);
		PreferencesUtil mySharedPref = new PreferencesUtil(this);
		comOrPerson = mySharedPref.Read("GroupUserInfo", "ComOrPerson");
		jibie = (TextView) findViewById(R.id.jibie);
		passqq = (TextView) findViewById(R.id.passqq);
		passwei = (TextView) findViewById(R.id.passwei);
		infotou = (SimpleDraweeView) findViewById(R.id.infotou);
		shi = (TextView) findViewById(R.id.shi);
		login_carea = (RelativeLayout) findViewById(R.id.login_carea);
		login_carea.setOnClickListener(this);
		password = (RelativeLayout) findViewById(R.id.password);
		password.setOnClickListener(this);
		info = (RelativeLayout) findViewById(R.id.info);
		tv_ni = (TextView) findViewById(R.id.tv_ni);
		tv_dai = (TextView) findViewById(R.id.tv_dai);
		// The info row only shows the translucent camera panel; each of the panel's three buttons
		// hides it again before acting.
		info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				camera.setVisibility(View.VISIBLE);
			}
		});
		camera = (LinearLayout) findViewById(R.id.camera);// 照相机
		// Alpha 150 out of 255 lets the screen behind the panel show through.
		camera.getBackground().setAlpha(150);// 背景半透明
		sign1 = (Button) findViewById(R.id.sign1);
		sign1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				camera.setVisibility(View.GONE);
				takePicture();
			}
		});
		sign2 = (Button) findViewById(R.id.sign2);
		sign2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				camera.setVisibility(View.GONE);
				openAlbum();
			}
		});
		sign3 = (Button) findViewById(R.id.sign3);
		sign3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				camera.setVisibility(View.GONE);
			}
		});
		user = (RelativeLayout) findViewById(R.id.user);
		user.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts certification with log "0" and closes this screen; requestByPost makes
				// this row unclickable while certification is approved or under review.
				Intent in = new Intent(MyBusinessInforActivity.this,
						SignComFirstCertAvtivity.class);
				in.putExtra("log", "0");
				startActivity(in);
				finish();
			}
		});
		pass3 = (RelativeLayout) findViewById(R.id.pass3);
		pass3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each edit row opens MyAmendTwoActivity with a title and a log code: 4 landline,
				// 5 business address, 6 nickname, 7 agent brand. It then finishes, so the profile
				// is fetched fresh when this screen is opened again.
				Intent in = new Intent(MyBusinessInforActivity.this,
						MyAmendTwoActivity.class);
				in.putExtra("topbar", "座机");
				in.putExtra("log", "4");
				startActivity(in);
				finish();
			}
		});
		pass4 = (LinearLayout) findViewById(R.id.pass4);
		pass4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(MyBusinessInforActivity.this,
						MyAmendTwoActivity.class);
				in.putExtra("topbar", "营业地址");
				in.putExtra("log", "5");
				startActivity(in);
				finish();
			}
		});
		rl_ni = (RelativeLayout) findViewById(R.id.rl_ni);
		rl_ni.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(MyBusinessInforActivity.this,
						MyAmendTwoActivity.class);
				in.putExtra("topbar", "昵称");
				in.putExtra("log", "6");
				startActivity(in);
				finish();
			}
		});
		rl_dai = (RelativeLayout) findViewById(R.id.rl_dai);
		rl_dai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(MyBusinessInforActivity.this,
						MyAmendTwoActivity.class);
				in.putExtra("topbar", "代理品牌");
				in.putExtra("log", "7");
				startActivity(in);
				finish();
			}
		});
		gone = (RelativeLayout) findViewById(R.id.gone);
		gone.setOnClickListener(this);
		// Initial load of the profile fields from the server.
		requestByPost();

	}

	@SuppressLint("NewApi")
	private void requestByPost() {
		String uid = SHSApplication.getInstance().getUserId_2();
		// The request goes out only for a positive numeric id; a null or non-positive id leaves
		// every view with its layout text.
		if (uid != null &&Integer.parseInt(uid) > 0 ) {
			String url = "https://www.shop-host.example/api/Member/GetMemberById";
			String pwd = SHSApplication.getInstance().getPassword();
			final AjaxParams params = new AjaxParams();
			params.put("memberId", uid);
			params.put("pwd", pwd);
			http.post(url, params, new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Map<String, Object> resultsuccess = JsonChangeTools
							.getMap(t);
					// The data field holds another JSON object, which is parsed a second time into
					// its own map.
					if (resultsuccess.get("success").equals(true)) {
						Map<String, Object> data = JsonChangeTools
								.getMap(resultsuccess.get("data")
										.toString());
						String image = data.get("headPic")
								.toString();
						Uri uri = Uri.parse(image);
						infotou.setImageURI(uri);
						// Each of the four text fields shows the "未填写" placeholder when the server
						// value is an empty string, otherwise the value itself.
						if (data.get("comFixedTel").toString().isEmpty()) {
							passqq.setText("未填写");
						} else {
							passqq.setText(data.get("comFixedTel")
									.toString());
						}
						if (data.get("comAddress").toString().isEmpty()) {
							passwei.setText("未填写");
						} else {
							passwei.setText(data.get("comAddress")
									.toString());
						}
						if (data.get("nickName").toString().isEmpty()) {
							tv_ni.setText("未填写");
						} else {
							tv_ni.setText(data.get("nickName")
									.toString());
						}
						if (data.get("busBrandName").toString().isEmpty()) {
							tv_dai.setText("未填写");
						} else {
							tv_dai.setText(data.get("busBrandName")
									.toString());
						}
						String verifyEmail = data.get("verifyEmail")
								.toString();
						String verifyComBindTel = data.get(
								"verifyComBindTel").toString();
						// Reset on every response so a reload never counts the same check twice. A
						// comOrPerson of "0" counts verifyEmail; any other value counts
						// verifyComBindTel. For example, comOrPerson "1" with verifyComBindTel "1"
						// gives i = 1 and the higher level text.
						i = 0;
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
						verifyIdcard = data.get("verifyIdcard")
								.toString();
						// "2" (approved) and "1" (under review) lock the certification row. "3"
						// (rejected) and any other value leave it clickable so certification can
						// be started again.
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
						Toast toast = Toast.makeText(
								MyBusinessInforActivity.this,
								resultsuccess.get("message")
										.toString(), Toast.LENGTH_SHORT);
						if (toast instanceof Toast) {
							toast.show();
						}
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo,
						String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Toast toast = Toast.makeText(
							MyBusinessInforActivity.this, "网络异常...",
							Toast.LENGTH_SHORT);
					if (toast instanceof Toast) {
						toast.show();
					}
				}
			});
		}
	}

	@SuppressLint("NewApi")
	private void requestZhengPost() {
		// Sends the Base64 image held in zheng as "files", so zheng must be set before this call.
		String url = "https://www.shop-host.example/Ashx/UPHeadPic.ashx";
		String uid = SHSApplication.getInstance().getUserId_2();
		final AjaxParams params = new AjaxParams();
		params.put("memberId", uid);
		params.put("files", zheng);
		http.post(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools
						.getMap(t);
				// Only when success equals the string "true" is the returned data kept as
				// zhengpath and the save step run; otherwise the server message is shown.
				if (resultsuccess.get("success").equals("true")) {
					zhengpath = resultsuccess.get("data")
							.toString();
					requestByPosta();

				} else {
					Toast toast = Toast.makeText(
							MyBusinessInforActivity.this,
							resultsuccess.get("message")
									.toString(), Toast.LENGTH_SHORT);
					if (toast instanceof Toast) {
						toast.show();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast toast = Toast.makeText(
						MyBusinessInforActivity.this, strMsg,
						Toast.LENGTH_SHORT);
				if (toast instanceof Toast) {
					toast.show();
				}
			}
		});
	}

	@SuppressLint("NewApi")
	private void requestByPosta() {
		// Saves the uploaded avatar path as the member's update with type "1", sent as a GET.
		String url = "https://www.shop-host.example/api/Member/SaveMemberComInfo";
		String uid = SHSApplication.getInstance().getUserId_2();
		final AjaxParams params = new AjaxParams();
		params.put("memberId", uid);
		params.put("type", "1");
		params.put("updateInfo", zhengpath);

		http.get(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools
						.getMap(t);
				// The server message is shown whatever the success value, since this is the last
				// step of the avatar chain.
				Toast toast = Toast.makeText(
						MyBusinessInforActivity.this, resultsuccess
								.get("message").toString(),
						Toast.LENGTH_SHORT);
				if (toast instanceof Toast) {
					toast.show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast toast = Toast.makeText(
						MyBusinessInforActivity.this, "网络异常...",
						Toast.LENGTH_SHORT);
				if (toast instanceof Toast) {
					toast.show();
				}
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera output path across recreation while the camera app is in front;
		// onCreate reads it back.
		outState.putString("picFileFullName", picFileFullName);
	}

	/**
	 * 拍照
	 */
	public void takePicture() {
		// A camera photo is written only when external storage is mounted; otherwise a toast asks
		// the user to insert storage.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File outDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!outDir.exists()) {
				outDir.mkdirs();
			}
			// The file is named from the current time in milliseconds, so each capture gets a new
			// name in the public Pictures folder.
			File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
			picFileFullName = outFile.getAbsolutePath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			Toast toast = Toast.makeText(this, "请确认已经插入SD卡", Toast.LENGTH_SHORT);
			if (toast instanceof Toast) {
				toast.show();
			}
		}
	}

	/**
	 * Lets the user pick an image from the media store; the result arrives with
	 * PICK_IMAGE_ACTIVITY_REQUEST_CODE.
	 */
	public void openAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 10 from a child screen is handed on unchanged to this screen's caller, and
		// this screen closes.
		if (resultCode == 10) {
			this.setResult(10, data);
			this.finish();
		} else {
			// Any other result reloads the profile first. Image handling then waits 2000 ms on the
			// main thread before running.
			requestByPost();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// For the camera, RESULT_OK loads the file at picFileFullName, a cancel is
					// silent, and any other code shows a failure toast.
					if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
						if (resultCode == RESULT_OK) {
							setImageView(picFileFullName);

						} else if (resultCode != RESULT_CANCELED) {
							Toast toast = Toast.makeText(
									MyBusinessInforActivity.this, "拍照失败",
									Toast.LENGTH_SHORT);
							if (toast instanceof Toast) {
								toast.show();
							}
						}
					} else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
						if (resultCode == RESULT_OK) {
							// For the album, a null data URI is shown as a failed pick. Otherwise
							// the bitmap is passed through Bimp.comp, displayed, PNG-encoded,
							// Base64-encoded and uploaded.
							Uri uri = data.getData();
							if (uri != null) {
								ContentResolver resolver = getContentResolver();
								try {
									Bitmap bmp = Bimp
											.comp(MediaStore.Images.Media
													.getBitmap(resolver,
															uri));
									infotou.setImageBitmap(bmp);
									ByteArrayOutputStream baos = new ByteArrayOutputStream();
									// PNG is lossless, so the quality argument 30 is ignored by
									// Bitmap.compress.
									bmp.compress(Bitmap.CompressFormat.PNG, 30,
											baos);
									byte[] bitmapByte = baos.toByteArray();
									zheng = StringUtil
											.ConvertByteArrayToBase64(bitmapByte);
									requestZhengPost();
									Log.e("hhhhhhafsafa", zheng);
								} catch (FileNotFoundException e) {
									Toast toast = Toast.makeText(
											MyBusinessInforActivity.this,
											"从相册获取图片失败", Toast.LENGTH_SHORT);
									if (toast instanceof Toast) {
										toast.show();
									}
									e.printStackTrace();
								} catch (IOException e) {
									Toast toast = Toast.makeText(
											MyBusinessInforActivity.this,
											"从相册获取图片失败", Toast.LENGTH_SHORT);
									if (toast instanceof Toast) {
										toast.show();
									}
									e.printStackTrace();
								}

							} else {
								Toast toast = Toast.makeText(
										MyBusinessInforActivity.this,
										"从相册获取图片失败", Toast.LENGTH_SHORT);
								if (toast instanceof Toast) {
									toast.show();
								}
							}
						}
					}
					// Runs for every result other than 10, including the ones from the login_carea
					// and password screens.
					Alert.dismissProgressDialog(MyBusinessInforActivity.this);
				}

			}, 2000);
		}
	}

	/**
	 * The sample size shrinks each dimension by that factor. For example, 4 decodes a 4000×3000
	 * file as 1000×750.
	 */
	private static BitmapFactory.Options getBitmapOption(int inSampleSize) {
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = inSampleSize;
		return options;
	}

	/**
	 * Returns the file decoded through getBitmapOption(4), then shrunk in bytes by compressImage.
	 */
	private Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		@SuppressWarnings("unused")
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath,
				getBitmapOption(4));

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		bitmap = BitmapFactory.decodeFile(srcPath, getBitmapOption(4));
		// 压缩好比例大小后再进行质量压缩

		return compressImage(bitmap);

	}

	/**
	 * Starts at JPEG quality 30 and lowers it by 10 while the result is over 100 KB, so it tries
	 * at most 30, 20, 10 and 0. Because of integer division, 102,400 to 103,423 bytes count as 100
	 * and stop the loop. For example, 250 KB at 30, then 140 KB at 20, then 90 KB at 10 stops
	 * there. At quality 0 the result is kept even if it is still larger.
	 */
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 30;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 质量压缩方法，把压缩后的数据存放到baos中
		while (baos.toByteArray().length / 1024 > 100 && options > 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			options -= 10;// 每次都减少10
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		// Decoding the compressed bytes back means the returned bitmap carries the JPEG loss.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	/**
	 * Base64 PNG of the latest avatar, set by setImageView or the album branch and read by
	 * requestZhengPost.
	 */
	private String zheng = null;
	/**
	 * Server path returned by the upload, read by requestByPosta.
	 */
	private String zhengpath = null;

	private void setImageView(String realPath) {
		Bitmap bmp = getimage(realPath);

		// readPictureDegree returns 0 for an upright or unreadable file, which leads to the branch
		// without rotation.
		int degree = readPictureDegree(realPath);// 获取相片拍摄角度

		if (degree <= 0) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 30, baos);
			infotou.setImageBitmap(bmp);
			byte[] bitmapByte = baos.toByteArray();
			zheng = StringUtil.ConvertByteArrayToBase64(bitmapByte);
			requestZhengPost();
		} else {
			// A 90, 180 or 270 degree EXIF orientation rotates the bitmap with filtering before it
			// is shown and uploaded, so the avatar appears upright.
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
					bmp.getHeight(), matrix, true);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 30, baos);
			infotou.setImageBitmap(bmp);
			byte[] bitmapByte = baos.toByteArray();
			zheng = StringUtil.ConvertByteArrayToBase64(bitmapByte);
			requestZhengPost();
		}
	}

	/**
	 * Looks up the file path in the media store's DATA column. Any exception, such as a null
	 * cursor or an empty result, falls back to the URI's own path.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String result;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			result = cursor.getString(column_index);
		} catch (Exception e) {
			result = contentUri.getPath();
		}
		return result;

	};

	/**
	 * 读取照片的旋转角度
	 * 
	 * @param path
	 *            照片路径
	 * @return 角度
	 */
	public static int readPictureDegree(String path) {
		// Only the three rotate orientations give a nonzero angle; flipped orientations, missing
		// tags and read errors all return 0.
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

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back key press broadcasts "discover", finishes and consumes the event; the key-up and
		// all other keys go to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				Intent intent = new Intent();
				intent.setAction("discover");
				sendBroadcast(intent);
				finish();
				return true;
			} else {
				return super.dispatchKeyEvent(event);
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClickBackBtn(View v) {
		Intent intent = new Intent();
		intent.setAction("discover");
		sendBroadcast(intent);
		finish();
	}

	@Override
	public void onClick(View view) {
		Intent in = null;
		switch (view.getId()) {
		// The login-area and password screens open with request code 1; their results go through
		// onActivityResult, where code 10 is passed on.
		case R.id.login_carea:
			in = new Intent(this, MyReviseActivity.class);
			startActivityForResult(in, 1);
			break;
		case R.id.password:
			in = new Intent(this, MySafeActivity.class);
			startActivityForResult(in, 1);
			break;
		case R.id.gone:
			// Confirming logout clears the stored user id, names, password and login flag, then
			// tells the server to update the push client id with operater "0".
			Alert.displayAlertDialog(this, "退出当前账号吗？", null,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 请求更改push id
							SHSApplication.getInstance().setUserId(null);
							SHSApplication.getInstance().setUserName(null);
							SHSApplication.getInstance().setPassword(null);
							SHSApplication.getInstance().setUserNameLog(null);
							SHSApplication.getInstance().setLogin(false);
							String url;
							PushManager pushManager;
							pushManager = PushManager.getInstance();
							String cid = pushManager.getClientid(MyBusinessInforActivity.this);
							Log.e("cid", String.valueOf(cid));
							String uid = SHSApplication.getInstance().getUserId_2();
							String operater = "0";
							url = "https://www.shop-host.example/api/Member/UpdateClientID/" + uid
									+"?clientID="+cid+"&operater="+operater;

							// The response is only logged and a failure is ignored; the broadcast
							// and login screen below run without waiting for it.
							http.get(url, new AjaxCallBack<String>() {
								@Override
								public void onSuccess(final String t) {
									super.onSuccess(t);
									Log.e("tt", t);
								}

								@Override
								public void onFailure(Throwable t, int errorNo,
													   String strMsg) {
									super.onFailure(t, errorNo, strMsg);
								}
							});
							Intent intent = new Intent();
							intent.setAction("discover");
							sendBroadcast(intent);
							Intent intent1 = new Intent(MyBusinessInforActivity.this,
									LoginActivity.class);
							// LoginActivity opens for a result and this screen is not finished
							// here.
							startActivityForResult(intent1, 1);

						}
					}, null);
			break;
		default:
			break;
		}
	}
}
