/*
 * Binds a layout made of a root frame, an inner frame and a clickable view, and forwards a click
 * on that view to the CaptureListener set through setFrame. The click listener is attached once,
 * on the full rebind marked by bit 0x2. Because the listener reads the frame field at click time,
 * setFrame only records bit 0x1 and needs no view update.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.BR;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.ui.listener.ClickHandler;
import com.obvelor.mobile.folio.presentation.CaptureListener;

public class FrameMainBinding 
	extends FrameContainerBinding 
	implements ClickHandler.Callback 
{
    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The inner frame is found by id into slot 2; the root is slot 0 and the clickable view is
     * slot 1.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frame_main, 2);
    }

    private long mDirtyFlags = -1L;
    private final FrameLayout frameLayout;
    /**
     * Created once in the constructor with id 1 and attached to frameView in executeBindings.
     */
    private final View.OnClickListener mCallback1;
    
    // Constructors
    public FrameMainBinding (DataBindingComponent bindingComponent, View root) {
        this (bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FrameMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        	,(android.widget.FrameLayout) bindings[2]
            ,(android.view.View) bindings[1]
            );
        frameLayout = (FrameLayout) bindings[0];
        frameLayout.setTag(null);
        frameView.setTag(null);
        setRootTag(root);

        // Create listeners
        mCallback1 = new ClickHandler(this, 1);

        invalidateAll();
    }

    // Callbacks
    @Override
    public final void onPositionClicked(int flag, android.view.View callbackArg_0) {
        // Copies the field once, so the null check and the call see the same listener; a null
        // frame makes the click do nothing. The flag is not consulted because this binding has
        // only one handler.
        CaptureListener mFrame = frame;
        final boolean mFrameJavaLangObjectNull = (mFrame  != null);
        if (mFrameJavaLangObjectNull) mFrame.onCaptureComplete();
    }
    
    // Getters / Setters
	@Override
	public void setFrame(CaptureListener frame) {
		this.frame = frame;
        synchronized(this) {
            // Bit 0x1 is not tested in executeBindings; it only keeps hasPendingBindings true
            // until the next pass.
            mDirtyFlags |= 0x1L;
        }
		notifyPropertyChanged(21);
        super.requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		if (BR.frame == variableId) {
			setFrame((CaptureListener) variable);
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A pass after only setFrame has flags 0x1, and 0x1 & 0x2 = 0, so the listener is not
        // reattached.
        if ((dirtyFlags & 0x2) != 0) 
        	this.frameView.setOnClickListener(mCallback1);
	}
	
	@Override
	public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) return true;
        }
        return false;
	}

	@Override
	public void invalidateAll() {
        synchronized(this) {
        	mDirtyFlags = 0x2L;
        }
        requestRebind();
	}
}
