/*
 * Binds a list screen to a single loading flag. The root CoordinatorLayout is slot 0, the
 * RecyclerView and ProgressBar are tagged slots 1 and 2, and the toolbar is found by id into slot
 * 3. setLoading stores the value, sets bit 0x1 and requests a rebind, and invalidateAll sets the
 * full-refresh bit 0x2. executeBindings then toggles the list and the progress bar in opposite
 * directions from the unboxed flag.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelor.mobile.folio.BR;
import com.obvelor.mobile.folio.R;

public class RecyclerProgressBindingImpl extends ListProgressBaseBinding   {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
    }
    // views
    @NonNull
    private final CoordinatorLayout rootLayout;

    public RecyclerProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root, list, progress bar and toolbar.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RecyclerProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views are passed to the ListProgressBaseBinding constructor in the order list,
        // progress bar, toolbar.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            , (ProgressBar) bindings[2]
            , (Toolbar) bindings[3]
            );
        // Clears the tags that mapBindings used to locate the list, the root and the progress bar;
        // the id-mapped toolbar is left alone.
        this.recyclerView.setTag(null);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLoading(@Nullable Boolean Loading) {
        // mLoading is the field the base class declares for this variable.
        this.mLoading = Loading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the loading id is accepted, and a non-Boolean value fails the cast.
        if (BR.loading == variableId) {
            setLoading((Boolean) variable);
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
        // Snapshot and reset happen under the lock, so a setLoading that races with this pass
        // keeps its bit.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean loadingFlag = this.mLoading;
        int loadingViewVisibility = 0;
        int loadingViewVisibility1 = 0;

        // Example: loading = true makes the list INVISIBLE and the progress bar VISIBLE. With
        // false or null, which safeUnbox turns into false, the list is VISIBLE and the progress
        // bar GONE.
        if ((dirtyFlags & 0x3L) != 0) {
                // read safeUnbox(loadingFlag)
                boolean loadingFlag_booleanValue = ViewDataBinding.safeUnbox(loadingFlag);
            if((dirtyFlags & 0x3L) != 0) {
                if(loadingFlag_booleanValue) {
                        // These bits live only in the local copy, and nothing later in the method
                        // reads them.
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }

                // read safeUnbox(loadingFlag) ? View.VISIBLE : View.GONE
                loadingViewVisibility1 = (ViewDataBinding.safeUnbox(loadingFlag)) ? View.VISIBLE : View.GONE;
                // read safeUnbox(loadingFlag) ? View.INVISIBLE : View.VISIBLE
                loadingViewVisibility = (ViewDataBinding.safeUnbox(loadingFlag)) ? View.INVISIBLE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The list becomes INVISIBLE rather than GONE, so it keeps its layout space while
            // loading.
            this.recyclerView.setVisibility(loadingViewVisibility);
            this.progressBar.setVisibility(loadingViewVisibility1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loadingFlag
        flag 1 (0x2L): null
        flag 2 (0x4L): safeUnbox(loadingFlag) ? View.INVISIBLE : View.VISIBLE
        flag 3 (0x8L): safeUnbox(loadingFlag) ? View.INVISIBLE : View.VISIBLE
        flag 4 (0x10L): safeUnbox(loadingFlag) ? View.VISIBLE : View.GONE
        flag 5 (0x20L): safeUnbox(loadingFlag) ? View.VISIBLE : View.GONE
       flag mapping end*/
}
