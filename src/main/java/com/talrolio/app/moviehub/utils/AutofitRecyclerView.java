/*
 * Grid RecyclerView that reads the android:columnWidth attribute at construction. On every measure
 * it sets its GridLayoutManager's span count to the number of such columns that fit the measured
 * width.
 */
package com.talrolio.app.moviehub.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that lays its items out in a grid of as many columns as fit its width, each at
 * least android:columnWidth wide (one column when no width is given).
 */
public class AutofitRecyclerView extends RecyclerView {

    private GridLayoutManager manager;
    private int columnWidth = -1;

    public AutofitRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.columnWidth});
            // The -1 default marks a missing attribute, and onMeasure then leaves the span count
            // at 1.
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }
        manager = new GridLayoutManager(context, 1);
        setLayoutManager(manager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Only the manager created in init is adjusted, so another layout manager set later is
        // left alone. Example: width 1080 with columnWidth 300 gives 3 spans, and width 250 gives
        // 0, which is raised to 1.
        if (columnWidth > 0 && getLayoutManager() == manager) {
            manager.setSpanCount(Math.max(1, getMeasuredWidth() / columnWidth));
        }
    }
}
