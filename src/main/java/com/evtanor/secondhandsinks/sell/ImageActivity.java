/*
 * Asks ImageSelectorUtils for at most nine photos in total and previews them in a row. On submit
 * it uploads them one at a time, then posts the listing to AddBusApplySell. paths holds the picked
 * files and uploaded the server's reply for each sent photo, so uploaded.size() is both the
 * progress count and the index of the next file. The sell form's values arrive as intent extras
 * and are sent under the API's key names, with the two flag fields recoded. Any failure in the
 * chain stops it, hides the dialog and shows a toast.
 */
package com.evtanor.secondhandsinks.sell;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.PictureUtil;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * The photo step after a shop owner's sell form (ToSell*Fragment): pick the machine's photos, upload them, then
 * submit the listing with the form's values (the intent's extras).
 */
public class ImageActivity extends BasicActivity {

	private static final int PICK = 1;
	private final ArrayList<String> paths = new ArrayList<String>();
	private final ArrayList<String> uploaded = new ArrayList<String>();
	private LinearLayout images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		images = (LinearLayout) findViewById(R.id.ll_add);
		findViewById(R.id.icon_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The limit shrinks as photos are picked, keeping the total at nine: with 3
				// already chosen, up to 6 more can be picked.
				ImageSelectorUtils.openPhoto(ImageActivity.this, PICK, false, 9 - paths.size());
			}
		});
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (paths.isEmpty()) {
					Toast.makeText(ImageActivity.this, "请至少上传一张设备图片", Toast.LENGTH_SHORT).show();
				} else {
					showDialog();
					// Cleared so that a new submit after a failure uploads every photo again,
					// starting from the first.
					uploaded.clear();
					upload();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// New selections are added to earlier ones; a pick that returns no result list changes
		// nothing.
		if (requestCode == PICK && data != null && data.getStringArrayListExtra(ImageSelectorUtils.SELECT_RESULT) != null) {
			for (String path : data.getStringArrayListExtra(ImageSelectorUtils.SELECT_RESULT)) {
				paths.add(path);
				ImageView image = new ImageView(this);
				// Each picked file gets a fixed 200 by 200 pixel thumbnail.
				image.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
				image.setImageBitmap(BitmapFactory.decodeFile(path));
				images.addView(image);
			}
		}
	}

	/** Uploads the photos one after another, then submits. */
	private void upload() {
		// Ends the chain: with 3 paths, calls send indexes 0, 1 and 2, each started from the
		// previous success, and the fourth call submits.
		if (uploaded.size() == paths.size()) {
			submit();
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("fileSteamStr", PictureUtil.bitmapToString(paths.get(uploaded.size())));
		params.put("productType", getIntent().getStringExtra("ProductTypes"));
		params.put("userId", getIntent().getStringExtra("CreateUser"));
		http.post("https://www.shop.example/Ashx/PutObjectBatchHandler.ashx", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				Map<String, Object> result = JsonChangeTools.getMap(t);
				// Comparing the string form accepts success as either Boolean true or the text
				// true.
				if ("true".equals(String.valueOf(result.get("success")))) {
					uploaded.add(String.valueOf(result.get("data")));
					upload();
				} else {
					// The chain stops here with no retry; photos already uploaded stay in uploaded
					// until the next submit clears it.
					fail(String.valueOf(result.get("message")));
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				fail("图片上传失败");
			}
		});
	}

	private void submit() {
		Intent in = getIntent();
		AjaxParams params = new AjaxParams();
		params.put("id", "0");
		params.put("productTypeId", in.getStringExtra("ProductTypes"));
		params.put("productBrandId", in.getStringExtra("ProductBrands"));
		params.put("productModelId", in.getStringExtra("ProductModels"));
		params.put("provinceCode", in.getStringExtra("Provinces"));
		params.put("hours", in.getStringExtra("Hours"));
		params.put("outYear", in.getStringExtra("OutYears"));
		params.put("isHammer", flag(in.getStringExtra("IsHammers")));
		params.put("isOriginal", flag(in.getStringExtra("IsOriginals")));
		params.put("createUser", in.getStringExtra("CreateUser"));
		params.put("chargePrice", in.getStringExtra("ChargePrices"));
		params.put("price", in.getStringExtra("Prices"));
		params.put("serNumber", in.getStringExtra("xulie"));
		params.put("contactPerson", in.getStringExtra("ContactPerson"));
		params.put("contactTel", in.getStringExtra("ContactTel"));
		params.put("publisher", in.getStringExtra("Publisher"));
		params.put("publisherTel", in.getStringExtra("PublisherTel"));
		// These type-specific fields are forwarded for every machine type; extras the form did not
		// set come back null from getStringExtra.
		for (String key : new String[] { "bulldozerType", "rollerDriveMode", "rollerWalkWay", "breakerMode", "chassisType" }) {
			params.put(key, in.getStringExtra(key));
		}
		// The server values are joined with commas in pick order, for example a,b,c for three
		// photos.
		params.put("images", android.text.TextUtils.join(",", uploaded));
		http.post("https://www.shop.example/api/Business/AddBusApplySell", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				removeDialog();
				Map<String, Object> result = JsonChangeTools.getMap(t);
				if ("true".equals(String.valueOf(result.get("success")))) {
					Toast.makeText(ImageActivity.this, "设备发布成功！", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					fail(String.valueOf(result.get("message")));
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				fail("网络异常......");
			}
		});
	}

	/** The form's toggle code (1 否, 2 是) as the rest of the app reads the flag (0/1); other values pass unchanged. */
	private static String flag(String toggle) {
		// For example, 1 becomes 0 and 2 becomes 1, while null or 3 is returned as is.
		return "1".equals(toggle) ? "0" : "2".equals(toggle) ? "1" : toggle;
	}

	/**
	 * Shared end of every failure path in upload and submit: the progress dialog shown at the
	 * submit click is removed before the message appears.
	 */
	private void fail(String message) {
		removeDialog();
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
