/*
 * Shows an image whose address arrives in the BigImgUrlApp intent extra, over a half-transparent
 * panel. Tapping the image opens SignUpActivity and closes this screen, while the sign3 button
 * only closes it. The image loads asynchronously through the shared ImageLoader, with a
 * placeholder while loading and a fallback when it fails.
 */
package com.evtanor.secondhandsinks.homepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicActivity;

public class SignUpLogoActivity extends BasicActivity {
	public ImageView sign1;
	public RelativeLayout camera;
	public Button sign3;
	public String BigImgUrlApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chats_fragment_sign);
		// getExtras() returns null when the launching intent carries no extras, so callers must
		// supply BigImgUrlApp.
		BigImgUrlApp = getIntent().getExtras().getString("BigImgUrlApp");
		camera = (RelativeLayout) findViewById( R.id.camera );
		sign1 = (ImageView)findViewById( R.id.sign1 );
		camera = (RelativeLayout) findViewById( R.id.camera );
		// Alpha 150 out of 255 leaves the panel background a little more than half opaque.
		camera.getBackground().setAlpha(150);
		DisplayImageOptions options6 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.progress_round) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.noload) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(BigImgUrlApp, sign1, options6);

		sign1.setOnClickListener( new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				Intent intent = new Intent(SignUpLogoActivity.this,
						SignUpActivity.class);
				startActivity(intent);
				// Finishing here means back from the sign-up page skips this screen.
				finish();
			}
		});
		sign3 = (Button) findViewById( R.id.sign3 );
		sign3.setOnClickListener( new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
	}

}
