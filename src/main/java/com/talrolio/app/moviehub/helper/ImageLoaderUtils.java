/*
 * Static helpers that load a remote image into an ImageView. The second helper makes one retry
 * with an alternate URL when the first load fails.
 */
package com.talrolio.app.moviehub.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderUtils
{
	/**
	 * Both helpers use the shared ImageLoader instance with DisplayOptions.buttonOptions.
	 */
	public static void displayImage(Context context, final ImageView imageView, final String url)
	{
		// Returns at once, because the loader fetches the image in the background. The placeholder
		// drawable shows until the image arrives or the load fails.
		ImageLoader.getInstance().displayImage(url, imageView, DisplayOptions.buttonOptions);
	}

	public static void displayImageWithFallback(Context context,final ImageView imageView, final String url, final String fallBackUrl)
	{
		ImageLoader.getInstance().displayImage(url, imageView, DisplayOptions.buttonOptions, new ImageLoadingListener()
		{
			@Override
			public void onLoadingCancelled(String imageUri, View view)
			{

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason)
			{
				// Only one retry happens. This call passes no listener, so if the fallback URL
				// also fails, the failure drawable stays shown.
				ImageLoader.getInstance().displayImage(fallBackUrl, imageView, DisplayOptions.buttonOptions);
			}

			@Override
			public void onLoadingStarted(String imageUri, View view)
			{

			}
		});
	}
}
