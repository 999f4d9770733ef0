/*
 * Builds Universal Image Loader display settings once, when the class loads, for the app's image
 * views to share. A base configuration caches in memory and on disk, clears the target view before
 * each load, decodes to RGB_565, scales exactly and fades images in over 250 ms. The public button
 * settings copy that base and add a flat button drawable for the loading, empty-URI and failure
 * states.
 */
package com.talrolio.app.moviehub.helper;

import android.graphics.Bitmap;

import app.moviehub.freemoviesonlinE.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class DisplayOptions
{
	/**
	 * Private; other settings copy it through cloneFrom, so a change here also changes
	 * buttonOptions.
	 */
	private static final DisplayImageOptions baseOptions;
	public static final DisplayImageOptions buttonOptions;
	static
	{
		DisplayImageOptions.Builder baseOptionsBuilder = new DisplayImageOptions.Builder();
		baseOptionsBuilder.cacheInMemory(true);
		baseOptionsBuilder.cacheOnDisk(true);
		baseOptionsBuilder.resetViewBeforeLoading(true);
		// RGB_565 stores two bytes per pixel instead of four, which halves bitmap memory but drops
		// the alpha channel.
		baseOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
		baseOptionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
		// The fade-in runs each time an image is shown, so a cached image also fades in over 250
		// ms.
		baseOptionsBuilder.displayer(new FadeInBitmapDisplayer(250));
		baseOptions = baseOptionsBuilder.build();

		DisplayImageOptions.Builder leftmenuOptionsBuilder = new DisplayImageOptions.Builder();
		leftmenuOptionsBuilder.cloneFrom(baseOptions);
		leftmenuOptionsBuilder.showImageForEmptyUri(R.drawable.flat_button_color);
		leftmenuOptionsBuilder.showImageOnFail(R.drawable.flat_button_color);
		leftmenuOptionsBuilder.build();

		// button options
		DisplayImageOptions.Builder buttonOptionsBuilder = new DisplayImageOptions.Builder();
		// Starts from baseOptions and sets flat_button_color through showImageOnLoading, showImageForEmptyUri and showImageOnFail.
		buttonOptionsBuilder.cloneFrom(baseOptions);
		buttonOptionsBuilder.showImageOnLoading(R.drawable.flat_button_color);
		buttonOptionsBuilder.showImageForEmptyUri(R.drawable.flat_button_color);
		buttonOptionsBuilder.showImageOnFail(R.drawable.flat_button_color);
		// Built once and shared by reference, so callers must not expect per-view customisation
		// from this object.
		buttonOptions = buttonOptionsBuilder.build();

		DisplayImageOptions.Builder leftmenuBgOptionsBuilder = new DisplayImageOptions.Builder();
		leftmenuBgOptionsBuilder.cloneFrom(baseOptions);
		leftmenuBgOptionsBuilder.showImageForEmptyUri(R.drawable.flat_button_color);
		leftmenuBgOptionsBuilder.showImageOnFail(R.drawable.flat_button_color);
		leftmenuBgOptionsBuilder.build();

		DisplayImageOptions.Builder streamButtonOption = new DisplayImageOptions.Builder();
		streamButtonOption.cloneFrom(baseOptions);
		streamButtonOption.showImageForEmptyUri(R.drawable.flat_button_color);
		streamButtonOption.showImageOnFail(R.drawable.flat_button_color);
		streamButtonOption.build();

	}

}
