/*
 * Binds the recording layout, which has no data expressions: the root LinearLayout is slot 0 and
 * every other view is found by id into slots 1 to 13. Nothing is observed and no variable is
 * accepted. The dirty mask therefore holds only the full-refresh bit 0x1, and executeBindings
 * clears it without touching any view.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.ui.VisualizerView;
import com.google.android.exoplayer2.ui.PlayerView;

public class RecordingBindingImpl extends RecordingBindingBase   {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id's slot number is the index the private constructor casts, so changing one here
        // requires changing the matching cast.
        sViewsWithIds.put(R.id.action_bar, 1);
        sViewsWithIds.put(R.id.recording_layout, 2);
        sViewsWithIds.put(R.id.media_placeholder, 3);
        sViewsWithIds.put(R.id.artifact_video, 4);
        sViewsWithIds.put(R.id.artifact_image, 5);
        sViewsWithIds.put(R.id.artifact_title, 6);
        sViewsWithIds.put(R.id.captured_date, 7);
        sViewsWithIds.put(R.id.artifact_audio_playback, 8);
        sViewsWithIds.put(R.id.visualizer, 9);
        sViewsWithIds.put(R.id.button_more, 10);
        sViewsWithIds.put(R.id.audio_instructions, 11);
        sViewsWithIds.put(R.id.record_button, 12);
        sViewsWithIds.put(R.id.start_writing, 13);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public RecordingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root plus the thirteen id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private RecordingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, so slots are not sequential.
        // The two PlayerView slots, 8 for audio and 4 for video, have the same type.
        // Swapping them would still pass the casts but put each player in the other's field.
        super(bindingComponent, root, 0
            , (Toolbar) bindings[1]
            , (PlayerView) bindings[8]
            , (ImageView) bindings[5]
            , (EditText) bindings[6]
            , (PlayerView) bindings[4]
            , (TextView) bindings[11]
            , (ImageButton) bindings[10]
            , (TextView) bindings[7]
            , (View) bindings[3]
            , (ImageButton) bindings[12]
            , (ConstraintLayout) bindings[2]
            , (EditText) bindings[13]
            , (VisualizerView) bindings[9]
            );
        // The root must be a LinearLayout, or the cast throws ClassCastException.
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root's tag is cleared here; the other views were located by id through
        // sViewsWithIds.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the mask to 0x1 makes hasPendingBindings return true until the next
                // pass.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no bound expressions, so a pass only resets the mask.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
       flag mapping end*/
}
