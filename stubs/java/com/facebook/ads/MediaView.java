// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), not served here:
// the view for a native ad's image or icon (used in layouts).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MediaView extends RelativeLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
