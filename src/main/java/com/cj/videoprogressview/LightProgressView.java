/*
 * Draws a filled circle with a curved notch erased from it and a ring of short ticks around it,
 * both driven by one progress value. setProgress stores the inverted value and requests a redraw.
 * onDraw then samples the notch's two end points from circlePath through pathMeasure, joins them
 * with a quadratic curve from computeControlPoint and an arc from computeArcRange, and erases that
 * shape from the circle in an offscreen layer. onSizeChanged must run before drawing, because it
 * builds bounds, radius, circlePath and the measure that every sampling step reads.
 */
package com.cj.videoprogressview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆形的亮度进度条。
 */
public class LightProgressView extends View {

    /**
     * Area inside the padding and the tick band; the circle and the tick ring are centred on it.
     */
    private RectF bounds;
    public Path circlePath;
    /** 圆路径测量器 */
    private PathMeasure pathMeasure;
    /**
     * Stored as 1 minus the value given to setProgress, so 0 means full: all ticks are drawn and
     * the notch is empty.
     */
    private float progress = 0.0F;
    /** 拖动条路径 */
    private Path arcPath;
    /**
     * Set in onSizeChanged from the shorter side; 0 until then.
     */
    public float radius = 0;
    /** 抗锯齿画笔实心 */
    public Paint fillPaint;
    /** 裁剪画笔 */
    public Paint clearPaint;
    /** 亮度提示线的长度 */
    private float tickLength = 7;
    /** 亮度提示线的宽度 */
    private float tickWidth = 2;
    /** 亮度提示线的数量 */
    private int tickCount = 16;
    /** 亮度提示线之间的角度 */
    private float tickAngle = 360f / 16;
    /** 进度递增差值 */
    private float tickStep = 1f / 16;
    /** 控制点相对弦长的比例值，比例值越高，弧曲度越大 */
    private float curveRatio = 0.43f;
    /** 绘制的颜色 */
    private int fillColor = 0xFFFFFFFF;
    /** 亮度提示线的颜色 */
    private int tickColor = 0xFFFFFFFF;

    public LightProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LightProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // readAttributes must come first, because initPaints copies fillColor into both paints.
        readAttributes(context, attrs);
        initPaints();
    }

    private float dpToPx(float dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    private void drawProgress(Canvas canvas) {
        float[] start = { 0, 0 };
        float[] pos = { 0, 0 };
        // Both points come from the same stored progress; at progress 0 both sit at a tenth of the
        // path length, so the notch has no area.
        samplePathStart(progress, start);
        samplePathEnd(progress, pos);
        arcPath.reset();
        arcPath.moveTo(start[0], start[1]);
        // The control point lies on the chord's perpendicular bisector, so the curve bows to one
        // side of the chord between the two points.
        float[] controlPoint = computeControlPoint(new float[] { start[0], start[1] }, pos);
        // 这里要加上startPoint，否则只会画从控制点一半长度开始的Path
        arcPath.quadTo(controlPoint[0], controlPoint[1], pos[0], pos[1]);
        Pair<Float, Float> arcRange = computeArcRange(start, pos);
        // The arc is traced on bounds grown by 2 px on every side, so it runs just outside the
        // circle and the erased region reaches past its anti-aliased rim.
        RectF rectF = new RectF(bounds);
        rectF.left = rectF.left - 2;
        rectF.top = rectF.top - 2;
        rectF.right = rectF.right + 2;
        rectF.bottom = rectF.bottom + 2;
        // arcTo adds a line from pos to the arc's first point, then the arc; filling treats the
        // outline as closed.
        arcPath.arcTo(rectF, arcRange.first, arcRange.second);
        arcPath.moveTo(start[0], start[1]);
        arcPath.close();
        // The circle and the cut share an offscreen layer, so DST_OUT erases only the circle's
        // pixels there and not whatever lies beneath the view.
        canvas.saveLayer(bounds, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        fillPaint.setColor(fillColor);
        canvas.drawPath(circlePath, fillPaint);
        canvas.drawPath(arcPath, clearPaint);
        canvas.restore();
        canvas.save();
        canvas.translate(bounds.centerX(), bounds.centerY());
        // Ticks left equal tickCount minus the whole steps in progress: with 16 ticks,
        // setProgress(0.25) stores 0.75, and 0.75 / 0.0625 = 12, so 4 ticks are drawn.
        int drawCount = tickCount - (int) (progress / tickStep);
        float halfWidth = tickWidth / 2;
        float outer = radius + tickLength + tickWidth * 2;
        fillPaint.setColor(tickColor);
        // The first tick points up from the centre and each rotation turns clockwise, so the
        // remaining ticks form one run clockwise from the top.
        for (int i = 0; i < drawCount; i++) {
            // After the translate, this rect starts tickLength + 2 * tickWidth outside the circle
            // (the padding edge of a square view). It is tickLength long, pointing toward the centre.
            canvas.drawRoundRect(new RectF(-halfWidth, -outer, halfWidth,
                    tickLength - outer), halfWidth, halfWidth, fillPaint);
            canvas.rotate(tickAngle);
        }
        canvas.restore();
    }

    /**
     * 根据起点和终点计算圆弧的角度。
     *
     * @param startPoint 起点坐标
     * @param endPoint 终点坐标
     * @return Pair对象，first是起始角度，second是扫过的角度
     */
    private Pair<Float, Float> computeArcRange(float[] startPoint, float[] endPoint) {
        float startAngle = 0f;
        float sweepAngle = 0f;
        float centerX = bounds.centerX();
        float centerY = bounds.centerY();
        // Angles follow the Canvas rule of degrees clockwise from the positive x axis. The branch
        // depends on the end point's quadrant, and each angle comes from asin of a vertical offset
        // over radius. Example with radius 100: end at (+60, +80) and start at (+80, +60) from the
        // centre give startAngle 53.13 and sweep 36.87 - 53.13 = -16.26.
        if (endPoint[0] > centerX && endPoint[1] > centerY) {
            startAngle = (float) Math.toDegrees(Math.asin((endPoint[1] - centerY) / radius));
            sweepAngle = (float) Math.toDegrees(Math.asin((startPoint[1] - centerY) / radius)) - startAngle;
        } else if (endPoint[0] > centerX) {
            // Upper right: asin gives the angle above the axis, 360 minus it is the clockwise
            // angle, and the sweep is the difference from the start point's angle above the axis.
            if (endPoint[1] < centerY) {
                startAngle = (float) Math.toDegrees(Math.asin((centerY - endPoint[1]) / radius));
                sweepAngle = startAngle - (float) Math.toDegrees(Math.asin((centerY - startPoint[1]) / radius));
                startAngle = 360 - startAngle;
            } else {
                // End level with the centre on the right: start 360 points the same way as 0, and
                // the sweep is minus the start point's angle above the axis.
                startAngle = 0f;
                sweepAngle = startAngle - (float) Math.toDegrees(Math.asin((centerY - startPoint[1]) / radius));
                startAngle = 360 - startAngle;
            }
        } else if (endPoint[1] < centerY) {
            // Left half: 180 minus or plus the asin value gives a counterclockwise angle, and 360
            // minus that converts it to the clockwise Canvas angle.
            startAngle = 180 - (float) Math.toDegrees(Math.asin((centerY - endPoint[1]) / radius));
            sweepAngle = startAngle - (float) Math.toDegrees(Math.asin((centerY - startPoint[1]) / radius));
            startAngle = 360 - startAngle;
        } else {
            startAngle = 180 + (float) Math.toDegrees(Math.asin((endPoint[1] - centerY) / radius));
            sweepAngle = startAngle - (float) Math.toDegrees(Math.asin((centerY - startPoint[1]) / radius));
            startAngle = 360 - startAngle;
        }
        return new Pair<>(startAngle, sweepAngle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float paddingLeft = getPaddingLeft();
        float paddingRight = getPaddingRight();
        float paddingTop = getPaddingTop();
        float paddingBottom = getPaddingBottom();
        // Ticks need tickLength plus two tick widths outside the circle, so that band is taken off
        // every side inside the padding.
        float deltaLength = tickLength + tickWidth * 2;
        bounds.set(deltaLength + paddingLeft, deltaLength + paddingTop, w - deltaLength - paddingRight,
                h - deltaLength - paddingBottom);
        circlePath.reset();
        // The shorter side sets the radius so the circle fits: w 200, h 150, no padding and an 11
        // px band give (150 - 22) / 2 = 64.
        if (w > h) {
            radius = (h - deltaLength * 2 - paddingTop - paddingBottom) / 2f;
        } else {
            radius = (w - deltaLength * 2 - paddingLeft - paddingRight) / 2f;
        }
        circlePath.addCircle(bounds.centerX(), bounds.centerY(), radius, Path.Direction.CW);
        // The measure is pointed at the rebuilt circle, whose length the sampling methods read.
        pathMeasure.setPath(circlePath, false);
    }

    public void setProgress(float progress) {
        // Input is inverted: 1 stores 0 (all ticks, no notch) and 0 stores 1. postInvalidate
        // allows calls from threads other than the UI thread.
        this.progress = 1 - progress;
        postInvalidate();
    }

    /**
     * 计算二次贝塞尔曲线的控制点。控制点位于起点与终点连线的中垂线上，偏移量由弦长和curveRatio决定。
     *
     * @param startPoint 起点
     * @param endPoint 终点
     * @return 曲线控制点
     */
    private float[] computeControlPoint(float[] startPoint, float[] endPoint) {
        float[] controlPoint = new float[] { 0, 0 };
        float centerX = bounds.centerX();
        float centerY = bounds.centerY();
        // 弦长
        float chordLength = (float) Math.sqrt(((startPoint[0] - endPoint[0]) * (startPoint[0] - endPoint[0]))
                + ((startPoint[1] - endPoint[1]) * (startPoint[1] - endPoint[1])));
        // 中垂线的k值，中垂线垂直于起点和终点连成的线段
        float k = (startPoint[0] - endPoint[0]) / (endPoint[1] - startPoint[1]);
        // (y1+y2)/2-(x1^2-x2^2)/2/(y2-y1)
        float b = (startPoint[1] + endPoint[1]) / 2
                - ((startPoint[0] * startPoint[0] - endPoint[0] * endPoint[0]) / 2) / (endPoint[1] - startPoint[1]);
        // 控制点相对弦中点在x方向上的偏移量
        float a = (float) (1 / Math.sqrt(k * k + 1)) * chordLength * curveRatio;
        // a is the x offset that places the control point chordLength * curveRatio from the chord
        // midpoint along the bisector. It is subtracted when k is negative, or when k is positive
        // with start in the lower-right quadrant and end right of centre, and added otherwise.
        if (k < 0) {
            controlPoint[0] = (startPoint[0] + endPoint[0]) / 2 - a;
        } else if (k > 0) {
            if (startPoint[0] > centerX && startPoint[1] > centerY && endPoint[0] > centerX) {
                controlPoint[0] = (startPoint[0] + endPoint[0]) / 2 - a;
            } else {
                controlPoint[0] = (startPoint[0] + endPoint[0]) / 2 + a;
            }
        } else {
            // With k 0 (start and end share x) the bisector is horizontal at the midpoint's y, so
            // the control point is the chord midpoint and the curve is straight.
            controlPoint[0] = (startPoint[0] + endPoint[0]) / 2;
        }
        // y is read off the bisector line y = kx + b.
        controlPoint[1] = k * controlPoint[0] + b;
        return controlPoint;
    }

    private void initPaints() {
        pathMeasure = new PathMeasure();
        arcPath = new Path();
        circlePath = new Path();
        bounds = new RectF();
        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        clearPaint = new Paint();
        clearPaint.setColor(fillColor);
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);
        // DST_OUT scales the destination by one minus this paint's alpha, so only the colour's
        // alpha matters.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // Clears the will-not-draw flag so onDraw is called.
        setWillNotDraw(false);
    }

    /**
     * 按进度在圆路径上取缺口起点的坐标
     *
     * @param rawProgress 当前进度
     * @param outputPos 输出的坐标
     */
    private void samplePathStart(float rawProgress, float[] outputPos) {
        // Distances are fractions of the circle's length. The start goes from 0.1 at progress 0 to
        // 0.0 at 0.5, then from 1.0 (the same point) to 0.9 at progress 1, moving back one fifth
        // of the circle in all.
        if (rawProgress <= 0.5) {
            pathMeasure.getPosTan(pathMeasure.getLength() * (-0.2f * rawProgress + 0.1f), outputPos, null);
        } else {
            pathMeasure.getPosTan(pathMeasure.getLength() * (-0.2f * rawProgress + 1.1f), outputPos, null);
        }
    }

    /**
     * 按进度在圆路径上取缺口终点的坐标
     *
     * @param rawProgress 当前进度
     * @param outputPos 输出的坐标
     */
    private void samplePathEnd(float rawProgress, float[] outputPos) {
        // The end goes from 0.1 to 0.0 while progress runs 0 to 0.1, then from 1.0 to 0.3 at
        // progress 1, moving back 0.8 of the circle against the start's 0.2, so the notch widens
        // as progress grows.
        if (rawProgress <= 0.1) {
            pathMeasure.getPosTan(pathMeasure.getLength() * (-1f * rawProgress + 0.1f), outputPos, null);
        } else {
            pathMeasure.getPosTan(pathMeasure.getLength() * (-0.7777778f * rawProgress + 1.0777777f), outputPos, null);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, ProgressStyleableResIds.lightProgressView);
        // Defaults become px first, so the fallback given to getDimension has the same unit as its
        // result.
        tickLength = dpToPx(tickLength);
        tickWidth = dpToPx(tickWidth);
        tickLength = array.getDimension(ProgressStyleableResIds.lightTickLength, tickLength);
        tickWidth = array.getDimension(ProgressStyleableResIds.lightTickWidth, tickWidth);
        tickCount = array.getInteger(ProgressStyleableResIds.lightTickCount, tickCount);
        // Angle and step are recomputed from the attribute tick count, so the ticks still span 360
        // degrees and each tick stands for one step.
        tickAngle = 360f / tickCount;
        tickStep = 1f / tickCount;
        curveRatio = array.getFloat(ProgressStyleableResIds.lightCurveRatio, curveRatio);
        fillColor = array.getColor(ProgressStyleableResIds.lightFillColor, fillColor);
        tickColor = array.getColor(ProgressStyleableResIds.lightTickColor, tickColor);
        array.recycle();
    }
}
