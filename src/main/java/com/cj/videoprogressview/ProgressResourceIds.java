/*
 * Holds three fixed integer constants that other code reads by name.
 */
package com.cj.videoprogressview;

public final class ProgressResourceIds {
   public static final int volumeHighIconId = 2131231084;
   public static final int volumeZeroIconId = 2131231085;
   public static final int volumeLowIconId = 2131231086;
}
