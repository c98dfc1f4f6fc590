/*
 * Custom view that draws a filled pie wedge, starting at the top and growing clockwise, for the
 * set share of a full circle. The constructor reads the wedge color from styled attributes.
 * onSizeChanged fits the drawing rect inside the padding. Each setPercentage clamps the value and
 * requests a redraw.
 */
package com.obvelor.mobile.folio.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obvelor.mobile.folio.R;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class CountdownCircle extends View {

    private final Paint arcPaint = new Paint();
    private int arcColor = -65536;
    private RectF boundingRect;
    private float percentage;

    public CountdownCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setAntiAlias(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountdownCircle);
        // Covers only the attributes set in the XML, from 0 to getIndexCount() - 1. With none set
        // the range is empty and the default color stays.
        Iterable<Integer> indices = new IntRange(0, a.getIndexCount() - 1);
        ArrayList<Integer> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
        Iterator<Integer> it = indices.iterator();
        while (it.hasNext()) {
            arrayList.add(a.getIndex(((IntIterator) it).nextInt()));
        }
        // Attribute index 0 holds the arc color.
        for (Number number : arrayList) {
            int attr = number.intValue();
            if (attr == 0) {
                // holo_red_dark is the fallback passed to getColor for this attribute.
                this.arcColor = a.getColor(attr, ContextCompat.getColor(context, android.R.color.holo_red_dark));
            }
        }
        // recycle must come after the last read from the TypedArray.
        a.recycle();
        this.arcPaint.setColor(this.arcColor);
    }

    public final float getPercentage() {
        return this.percentage;
    }

    public final void setPercentage(float value) {
        // Out-of-range values are clamped, so 1.5 becomes 1 and -0.2 becomes 0. invalidate then
        // schedules a redraw with the new sweep.
        this.percentage = RangesKt.coerceIn(value, 0.0f, 1.0f);
        invalidate();
    }

    public final void reset() {
        setPercentage(0.0f);
    }

    @Override
    protected void onSizeChanged(int w, int h2, int oldw, int oldh) {
        super.onSizeChanged(w, h2, oldw, oldh);
        int horiz = (w - getPaddingLeft()) - getPaddingRight();
        // The rect starts at the left and top padding, and its size shrinks by the padding.
        // For example, a width of 200 with 10 padding on each side gives a width of 180.
        this.boundingRect = new RectF((float) getPaddingLeft(), (float) getPaddingTop(), (float) (getPaddingLeft() + horiz), (float) (h2 - getPaddingBottom()));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (canvas != null) {
            RectF rectF = this.boundingRect;
            // The sweep starts at -90 degrees, which is the top, and runs clockwise. A percentage
            // of 0.25 sweeps 90 degrees. useCenter true closes the shape through the center,
            // giving a wedge.
            canvas.drawArc(rectF, -90.0f, this.percentage * 360.0f, true, this.arcPaint);
        }
    }
}
