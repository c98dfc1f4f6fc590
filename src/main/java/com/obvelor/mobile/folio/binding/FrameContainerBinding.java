/*
 * Abstract base holding a clickable frame view and the CaptureListener that a click notifies.
 * Subclasses implement setFrame to store the listener and mark the binding dirty. getFrame returns
 * null until a listener is set.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.presentation.CaptureListener;

public abstract class FrameContainerBinding extends ViewDataBinding {
    protected CaptureListener frame;

    public final View frameView;

    protected FrameContainerBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout frameLayout, View frameView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameView = frameView;
    }

    public CaptureListener getFrame() {
        return frame;
    }
    public abstract void setFrame(CaptureListener frame);

}
