/*
 * Builds a full-screen photo pager in code, without a layout file. A vertical LinearLayout holds a
 * counter TextView above a ViewPager that fills the remaining height. Each page is an ImageView
 * created on demand and filled by the Universal Image Loader from the prefix joined to the image
 * path, while a page-change listener keeps the counter in step.
 */
package com.evtanor.secondhandsinks.auction;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanor.secondhandsinks.basic.BasicActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** Full-screen photos: the "images" URLs (each after the "preFix" extra), one page each, with "n/total" above. */
public class AuctionImagesActivity extends BasicActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ArrayList<String> images = getIntent().getStringArrayListExtra("images");
		String preFix = getIntent().getStringExtra("preFix");
		// A missing preFix extra becomes the empty string, so each path is used as it is instead
		// of being prefixed with the text null.
		final String prefix = preFix == null ? "" : preFix;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		final TextView count = new TextView(this);
		// Starts at 1 because the pager opens on page 0; the images extra must be present, since
		// its size is read here.
		count.setText("1/" + images.size());
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(AuctionImagesActivity.this);
				ImageLoader.getInstance().displayImage(prefix + images.get(position), image);
				// The view is both added to the container and returned as the page key, which is
				// why isViewFromObject can compare by identity and destroyItem can remove the key
				// as a view.
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based, so index 2 of 5 images shows as 3/5.
				count.setText((position + 1) + "/" + images.size());
			}
		});
		root.addView(count);
		// Height 0 with weight 1 lets the pager take all the height left below the counter.
		root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}
}
