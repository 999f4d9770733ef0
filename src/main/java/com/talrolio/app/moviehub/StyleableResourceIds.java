package com.talrolio.app.moviehub;

/**
 * Holds two constant integer arrays, one with a single entry and one with nine.
 */
public final class StyleableResourceIds {
   public static final int[] singleAttrIds = new int[]{2130968902};
   public static final int[] SplitButton = new int[]{2130969654, 2130969655, 2130969656, 2130969657, 2130969658, 2130969659, 2130969660, 2130969661, 2130969662};
}
