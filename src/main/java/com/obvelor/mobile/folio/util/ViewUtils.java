/*
 * Each static helper checks its arguments for null and forwards to a single Android view setter,
 * adding no state or logic of its own.
 */
package com.obvelor.mobile.folio.util;

import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Static utility class.
 */

public final class ViewUtils {

    public static final void setActivated(View view, boolean activated) {
        Intrinsics.checkNotNullParameter(view, "view");
        view.setActivated(activated);
    }

    /**
     * addTextChangedListener adds rather than replaces, so calling this twice with different
     * watchers keeps both active.
     */
    public static final void addTextWatcher(EditText editText, TextWatcher watcher) {
        Intrinsics.checkNotNullParameter(editText, "editText");
        Intrinsics.checkNotNullParameter(watcher, "watcher");
        editText.addTextChangedListener(watcher);
    }

    /**
     * Set the contentDescription of a view from a string resource.
     */
    public static final void setContentDescriptionFromResource(View view, int accessibilityText) {
        Intrinsics.checkNotNullParameter(view, "view");
        // getText keeps any styled spans from the string resource, and an unknown id throws
        // Resources.NotFoundException.
        view.setContentDescription(view.getContext().getText(accessibilityText));
    }

    public static final void setImageResource(ImageView v, int imageResId) {
        Intrinsics.checkNotNullParameter(v, "v");
        v.setImageResource(imageResId);
    }

    public static final void setTouchListener(ImageView v, View.OnTouchListener d) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(d, "d");
        // setOnTouchListener replaces any touch listener the view already had.
        v.setOnTouchListener(d);
    }

    public static final void setStartDrawable(TextView textView, Drawable drawable) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        Intrinsics.checkNotNullParameter(drawable, "drawable");
        // Relative placement puts the drawable at the start edge: left in left-to-right layouts,
        // right in right-to-left ones. The other three sides are cleared, and the drawable's
        // intrinsic size sets its bounds.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }

    static {
        new ViewUtils();
    }

    private ViewUtils() {
    }
}
