/*
 * Re-exports the generated styleable array and attribute indexes of the two progress views as
 * constants. Code in this package can then pass an array to obtainStyledAttributes and read each
 * attribute at its index.
 */
package com.cj.videoprogressview;

import app.moviehub.freemoviesonlinE.R;

/**
 * The styleables LightProgressView and VolumeProgressView read (res/values/attrs_player.xml).
 */
public final class ProgressStyleableResIds {
   /**
    * Array to pass to obtainStyledAttributes. Each light index below is a position in the
    * TypedArray that this call returns, so it is only meaningful against this array.
    */
   public static final int[] lightProgressView = R.styleable.LightProgressView;
   public static final int lightTickLength = R.styleable.LightProgressView_lpv_tickLength;
   public static final int lightTickWidth = R.styleable.LightProgressView_lpv_tickWidth;
   public static final int lightTickCount = R.styleable.LightProgressView_lpv_tickCount;
   public static final int lightCurveRatio = R.styleable.LightProgressView_lpv_curveRatio;
   public static final int lightFillColor = R.styleable.LightProgressView_lpv_fillColor;
   public static final int lightTickColor = R.styleable.LightProgressView_lpv_tickColor;

   /**
    * Same role for the volume view. Its indexes are valid only against this array, not against the
    * light one.
    */
   public static final int[] volumeProgressView = R.styleable.VolumeProgressView;
   public static final int volumeTickLength = R.styleable.VolumeProgressView_vpv_tickLength;
   public static final int volumeTickWidth = R.styleable.VolumeProgressView_vpv_tickWidth;
   public static final int volumeTickCount = R.styleable.VolumeProgressView_vpv_tickCount;
   public static final int volumeZeroIcon = R.styleable.VolumeProgressView_vpv_zeroIcon;
   public static final int volumeLowIcon = R.styleable.VolumeProgressView_vpv_lowIcon;
   public static final int volumeHighIcon = R.styleable.VolumeProgressView_vpv_highIcon;
   public static final int volumeFillColor = R.styleable.VolumeProgressView_vpv_fillColor;
}
