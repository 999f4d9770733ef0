package com.talrolio.app.moviehub.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import e.g.a.b.d_2;
import e.g.a.b.j.b;
import e.g.a.b.o.a;

public class ImageLoaderUtils
{
	/**
	 * Both helpers use the shared d_2 instance with DisplayOptions.buttonOptions.
	 */
	public static void displayImage(Context context, final ImageView imageView, final String url)
	{
		d_2.getInstance().e(url, imageView, DisplayOptions.buttonOptions);
	}

	public static void displayImageWithFallback(Context context,final ImageView imageView, final String url, final String fallBackUrl)
	{
		d_2.getInstance().f(url, imageView, DisplayOptions.buttonOptions, new a()
		{
			@Override
			public void a(String imageUri, View view)
			{

			}

			@Override
			public void b(String imageUri, View view, Bitmap loadedImage)
			{

			}

			@Override
			public void c(String imageUri, View view, b failReason)
			{
				// Loads fallBackUrl into the same view with the same options and no listener, so a
				// failing fallback is not retried.
				d_2.getInstance().e(fallBackUrl, imageView, DisplayOptions.buttonOptions);
			}

			@Override
			public void d(String imageUri, View view)
			{

			}
		});
	}
}
