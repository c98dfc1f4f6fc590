/*
 * Maps the views of a media list-item card for its base class and binds no data. All ten child
 * views are found by id and placed in slots 1 to 10, the CardView root is slot 0, and the
 * constructor reorders the slots into the base constructor's parameter order. The rebind cycle
 * tracks only the full-pass bit set by invalidateAll, which executeBindings clears without
 * touching the views.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.R;

public class VideoItemBinding extends BaseVideoItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;

    private final CardView rootLayout;

    private long dirtyFlags = -1;

    static {
        includes = null;
        viewIds = new SparseIntArray();
        viewIds.put(R.id.item_image, 1);
        viewIds.put(R.id.video_overlay, 2);
        viewIds.put(R.id.progressBar, 3);
        viewIds.put(R.id.item_title, 4);
        viewIds.put(R.id.item_date, 5);
        viewIds.put(R.id.item_audio, 6);
        viewIds.put(R.id.image_play, 7);
        viewIds.put(R.id.button_more, 8);
        viewIds.put(R.id.alert_icon, 9);
        viewIds.put(R.id.audio_group, 10);
    }

    public VideoItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, viewIds));
    }

    private VideoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot to parameter: 9 alert icon, 10 audio group, 8 more button, 7 play icon, 6 audio, 5
        // date, 1 image, 4 title, 3 progress, 2 overlay.
        super(bindingComponent, root, 0, (ImageView) bindings[9], (Group) bindings[10], (ImageButton) bindings[8], (ImageView) bindings[7], (ImageView) bindings[6], (TextView) bindings[5], (ImageView) bindings[1], (TextView) bindings[4], (ProgressBar) bindings[3], (ImageView) bindings[2]);

        this.rootLayout = (CardView) bindings[0];
        // The root was found through its layout tag; clearing that tag frees the CardView's tag.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id returns false, because the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
