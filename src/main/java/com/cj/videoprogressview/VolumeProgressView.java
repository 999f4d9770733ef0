/*
 * Draws a volume indicator: one of three icons stretched into the inner bounds, chosen by level,
 * inside a ring of ticks that shows the same level. setProgress stores the inverted value and
 * requests a redraw, and onDraw derives both the icon and the tick count from it. Icon bitmaps are
 * decoded when the view is attached and are recycled and cleared when it is detached.
 * onSizeChanged sets bounds, on which the icon and the tick ring both depend.
 */
package com.cj.videoprogressview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class VolumeProgressView extends View {
    private RectF bounds;
    private Bitmap zeroBitmap;
    private Bitmap lowBitmap;
    private Bitmap highBitmap;
    public Paint paint;
    /**
     * 1 minus the level given to setProgress; 0 means full volume.
     */
    private float progress = 0.0F;
    /** 提示线的长度 */
    private float tickLength = 7;
    /** 提示线的宽度 */
    private float tickWidth = 2;
    /** 提示线的数量 */
    private int tickCount = 16;
    /** 提示线之间的角度 */
    private float tickAngle = 360f / 16;
    /** 进度递增差值 */
    private float tickStep = 1f / 16;
    /** 默认零图标 */
    private int zeroIconRes = ProgressResourceIds.volumeZeroIconId;
    /** 默认低图标 */
    private int lowIconRes = ProgressResourceIds.volumeLowIconId;
    /** 默认高图标 */
    private int highIconRes = ProgressResourceIds.volumeHighIconId;
    /** 绘制的颜色 */
    private int fillColor = 0xFFFFFFFF;

    public VolumeProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VolumeProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // readAttributes must come first, because initPaint copies fillColor into the paint.
        readAttributes(context, attrs);
        initPaint();
    }

    private float dpToPx(float dp) {
        DisplayMetrics displayMetrics = this.getContext().getResources().getDisplayMetrics();
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    private void drawProgress(Canvas canvas) {
        // 1 - progress is the level given to setProgress. Dividing by 0.33 gives 0 below 0.33 and
        // 1 below 0.66, for example 0.5 / 0.33 = 1.51 picks the low icon; 2 and 3 both take the
        // last branch.
        int drawType = (int) ((1 - progress) / 0.33f);
        // An icon that could not be decoded (null) is not drawn.
        if (drawType == 0) {
            // A null source rect scales the whole bitmap into bounds, so its aspect ratio follows
            // that of bounds.
            if (zeroBitmap != null) canvas.drawBitmap(zeroBitmap, null, bounds, paint);
        } else if (drawType == 1) {
            if (lowBitmap != null) canvas.drawBitmap(lowBitmap, null, bounds, paint);
        } else {
            if (highBitmap != null) canvas.drawBitmap(highBitmap, null, bounds, paint);
        }
        canvas.save();
        canvas.translate(bounds.centerX(), bounds.centerY());
        // Same rule as the tick count in LightProgressView: 16 ticks at level 0.5 draw 8.
        int drawCount = tickCount - (int) (progress / tickStep);
        float halfWidth = tickWidth / 2;
        // Half the shorter side of bounds serves as the circle's radius, since this view keeps no
        // radius field.
        float outer = Math.min(bounds.width(), bounds.height()) / 2 + tickLength + tickWidth * 2;
        for (int i = 0; i < drawCount; i++) {
            // Relative to the centre, each tick starts tickLength + 2 * tickWidth outside the
            // inscribed circle of bounds (the padding edge of a square view) and points inward,
            // turning clockwise per tick.
            canvas.drawRoundRect(
                    new RectF(-halfWidth, -outer, halfWidth,
                            tickLength - outer), halfWidth, halfWidth, paint);
            canvas.rotate(tickAngle);
        }
        canvas.restore();
    }

    private void initPaint() {
        bounds = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        // Clears the will-not-draw flag so onDraw is called.
        setWillNotDraw(false);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, ProgressStyleableResIds.volumeProgressView);
        // Defaults become px first, so the fallback given to getDimension has the same unit as its
        // result.
        tickLength = dpToPx(tickLength);
        tickWidth = dpToPx(tickWidth);
        tickLength = array.getDimension(ProgressStyleableResIds.volumeTickLength, tickLength);
        tickWidth = array.getDimension(ProgressStyleableResIds.volumeTickWidth, tickWidth);
        tickCount = array.getInteger(ProgressStyleableResIds.volumeTickCount, tickCount);
        // Angle and step follow the attribute tick count, so the ticks still span 360 degrees.
        tickAngle = 360f / tickCount;
        tickStep = 1f / tickCount;
        zeroIconRes = array.getResourceId(ProgressStyleableResIds.volumeZeroIcon, zeroIconRes);
        lowIconRes = array.getResourceId(ProgressStyleableResIds.volumeLowIcon, lowIconRes);
        highIconRes = array.getResourceId(ProgressStyleableResIds.volumeHighIcon, highIconRes);
        fillColor = array.getColor(ProgressStyleableResIds.volumeFillColor, fillColor);
        array.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The bitmaps exist only while attached. decodeResource yields null for resources it
        // cannot decode as bitmaps, and such an icon is then not drawn.
        zeroBitmap = BitmapFactory.decodeResource(getResources(), zeroIconRes);
        lowBitmap = BitmapFactory.decodeResource(getResources(), lowIconRes);
        highBitmap = BitmapFactory.decodeResource(getResources(), highIconRes);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each bitmap is recycled only while still live and is then nulled, so later draws skip it
        // and a second detach finds nothing to recycle.
        if (this.zeroBitmap != null && !this.zeroBitmap.isRecycled()) {
            this.zeroBitmap.recycle();
            this.zeroBitmap = null;
        }
        if (this.lowBitmap != null && !this.lowBitmap.isRecycled()) {
            this.lowBitmap.recycle();
            this.lowBitmap = null;
        }
        if (this.highBitmap != null && !this.highBitmap.isRecycled()) {
            this.highBitmap.recycle();
            this.highBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawProgress(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The tick band is taken off every side inside the padding; drawProgress derives the
        // circle from these bounds.
        float deltaLength = tickLength + tickWidth * 2;
        float paddingLeft = getPaddingLeft();
        float paddingRight = getPaddingRight();
        float paddingTop = getPaddingTop();
        float paddingBottom = getPaddingBottom();
        this.bounds.set(deltaLength + paddingLeft, deltaLength + paddingTop, w - deltaLength - paddingRight,
                h - deltaLength - paddingBottom);
    }

    public void setProgress(float progress) {
        // Input is inverted, so 1 stores 0 (all ticks, high icon). postInvalidate allows calls
        // from threads other than the UI thread.
        this.progress = 1 - progress;
        postInvalidate();
    }
}
