/*
 * Gives an ImageButton a pressed look and a click action driven directly by raw touch events. A
 * single-finger down swaps in the pressed drawable; a single-finger up restores the normal
 * drawable, runs the callback and then calls performClick so click listeners and accessibility
 * still see a click. Every event is reported as consumed, so the view's own touch handling never
 * sees it.
 */
package com.obvelor.mobile.folio.presentation;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PressableImageTouchListener implements View.OnTouchListener {

    private final int normalImageRes;
    private final int pressedImageRes;
    private final Function0<Unit> onClickCallback;

    public PressableImageTouchListener(
            int normalImageRes,
            int pressedImageRes,
            Function0<Unit> onClickCallback) {
        Intrinsics.checkNotNullParameter(onClickCallback, "onClickCallback");
        this.normalImageRes = normalImageRes;
        this.pressedImageRes = pressedImageRes;
        this.onClickCallback = onClickCallback;
    }

    public final int getNormalImageRes() {
        return normalImageRes;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(event, "event");
        // Multi-finger events match neither branch and leave the image as it is; the view must be
        // an ImageButton or the cast fails.
        if (event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_DOWN) {
            ((ImageButton)v).setImageResource(pressedImageRes);
        } else if (event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_UP) {
            ((ImageButton)v).setImageResource(normalImageRes);
            onClickCallback.invoke();
            v.performClick();
        }
        return true;
    }
}
