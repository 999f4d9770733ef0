package com.cj.videoprogressview;

/**
 * Plain int constants used as resource ids rather than references to a generated R class.
 */
public final class ProgressResourceIds {
   public static final int progressIconId = 2131231084;
   public static final int progressTrackId = 2131231085;
   public static final int progressThumbId = 2131231086;
}
