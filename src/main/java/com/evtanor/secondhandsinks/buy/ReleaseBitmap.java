package com.evtanor.secondhandsinks.buy;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** An image-loading listener that can give back the memory of the pictures held in the image cache. */
public class ReleaseBitmap extends SimpleImageLoadingListener {

	public void cleanBitmapList() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}
}
