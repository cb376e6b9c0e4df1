/*
 * Gives access to the app-wide Universal Image Loader and to display options built once on first
 * use. The options show one placeholder drawable while loading, for an empty URI and on failure,
 * and cache images in memory and on disk.
 */
package com.melnetro.android.manager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shebao.android.R;

public class ImageManager {

	private static DisplayImageOptions newsHeadOptions;
 
	public static ImageLoader getInstance() {
		return ImageLoader.getInstance();
	}
	
	public static DisplayImageOptions getNewsHeadOptions() {
		if (newsHeadOptions == null) {
			newsHeadOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_my_touxiang)
					.showImageOnFail(R.drawable.icon_my_touxiang).showImageOnLoading(R.drawable.icon_my_touxiang).cacheInMemory(true).cacheOnDisc(true).build();
		}
		return newsHeadOptions;
	}
}
