/*
 * Level meter that paints bars into an offscreen bitmap and copies that bitmap to the screen on
 * each draw. onDraw creates the bitmap and its canvas the first time the view has a nonzero size.
 * It also recomputes bar width, gap and baseline from the current size. updateLevel posts to the
 * main thread, clears the bitmap, paints a fresh set of bars for the level and invalidates, so
 * nothing shows until onDraw has run once. Style attributes set the bar count and color mode.
 */
package com.obvelor.mobile.folio.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obvelor.mobile.folio.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Draws a row of randomly sized bars around the vertical center, scaled by the given level.
 */
public final class VisualizerView extends FrameLayout {
    /**
     * Used when the mode attribute is absent.
     */
    private static final VisualizerMode defaultMode = VisualizerMode.GRADIENT;
    private int barCount;
    private float barGap;
    private float barWidth;
    private final Rect bounds = new Rect();
    private Bitmap bitmap;
    private Canvas canvas;
    private final Paint barPaint = new Paint();
    private final Matrix matrix;
    private VisualizerMode mode = defaultMode;
    private int baseline;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new Companion(null);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs);
        this.matrix = new Matrix();
    }

    private final RectF createBarRect(float start, float end, float height) {
        // The bar extends height above and below the baseline, so its total height is twice the
        // value. With a baseline of 100 and a height of 30, it spans 70 to 130.
        return new RectF(start, ((float) this.baseline) - height, end, ((float) this.baseline) + height);
    }

    private final void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VisualizerView);
        // Attribute index 1 gives the bar count, 20 if unset. Index 0 gives the mode ordinal.
        this.barCount = a.getInteger(1, 20);
        this.mode = VisualizerMode.values()[a.getInteger(0, defaultMode.ordinal())];
        a.recycle();
    }

    private final float computeBarHeight(int level) {
        // The view height over 60 is multiplied by a random factor from 1 up to level + 1, then
        // capped at 100. With a height of 600 and a level of 4, the result falls between 10 and
        // just under 50.
        return Math.min((((float) getHeight()) / 60.0f) * ((float) ((Math.random() * ((double) level)) + 1.0d)), 100.0f);
    }

    private final void drawBars(int maxValue) {
        int bar = 0;
        while (bar < this.barCount) {
            float barHeight = computeBarHeight(maxValue);
            // A bar fills its slot of width barWidth, inset by barGap on each side. With a barWidth
            // of 40 and a gap of 10, bar 0 spans 10 to 30.
            RectF rect = createBarRect((((float) bar) * this.barWidth) + this.barGap, (((float) (bar + 1)) * this.barWidth) - this.barGap, barHeight);
            // Heights never exceed 100, so the factor stays between 0 and 1.
            float factor = Math.min(barHeight / 100.0f, 100.0f);
            int color;
            switch (this.mode) {
                case GRADIENT:
                    // The gray value falls as bars grow. Factor 0 gives 207, 0.5 gives 112 because
                    // round(-95.5) is -95, and 1 gives 16.
                    color = Math.round(-191 * factor) + 207;
                    break;
                case SOLID:
                    color = 255;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            this.barPaint.setColor(Color.argb(255, color, color, color));
            // Corners are rounded with a radius of 10 on both axes.
            this.canvas.drawRoundRect(rect, 10.0f, 10.0f, this.barPaint);
            bar++;
        }
    }

    public final void updateLevel(final int level) {
        // Clear the offscreen canvas and redraw the bars on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                // Before the first onDraw there is no offscreen canvas, so level updates are
                // dropped.
                if (canvas == null) {
                    return;
                }
                // Clearing with mode CLEAR makes every pixel transparent, so no bars from the last
                // update remain.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                drawBars(level);
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.bounds.set(0, 0, getWidth(), getHeight());
        if (this.bitmap == null) {
            // A bitmap can't have a zero dimension, so creation waits until the view is measured.
            if (canvas.getWidth() == 0 || canvas.getHeight() == 0) {
                return;
            }
            this.bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        }
        if (this.canvas == null) {
            Bitmap bitmap2 = this.bitmap;
            this.canvas = new Canvas(bitmap2);
        }
        // More bars than pixels of width falls back to 20 bars.
        if (this.barCount > getWidth()) {
            this.barCount = 20;
        }
        // For example, a width of 400 with 20 bars gives a barWidth of 20 and a gap of 5, so each
        // drawn bar is 10 wide.
        this.barWidth = ((float) getWidth()) / ((float) this.barCount);
        this.barGap = this.barWidth / 4.0f;
        this.baseline = getHeight() / 2;
        Bitmap bitmap3 = this.bitmap;
        // The new Matrix is the identity, so the bitmap is drawn unscaled at the origin.
        canvas.drawBitmap(bitmap3, this.matrix, null);
    }
}
