/*
 * Binds the artifact detail layout by finding its card root and five child views by id and handing
 * them to ArtifactMediaBinding as the audio player, image, video player, date and title label. No
 * variables or observable fields are declared, so setVariable and onFieldChange always return
 * false. executeBindings only clears the single dirty bit that invalidateAll sets, and never
 * writes to a view.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class ArtifactDetailBinding extends ArtifactMediaBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings fills, with slot 0 holding
        // the root card. These slots must match the indexes cast in the private constructor; for
        // example, artifact_audio_playback at 5 becomes the audio player.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.artifact_image, 1);
        sViewsWithIds.put(R.id.artifact_video, 2);
        sViewsWithIds.put(R.id.write_a_title_label, 3);
        sViewsWithIds.put(R.id.captured_date, 4);
        sViewsWithIds.put(R.id.artifact_audio_playback, 5);
    }
    // views
    private final CardView rootCard;
    // pending change bits; -1 marks everything as changed
    private long mDirtyFlags = -1L;

    public ArtifactDetailBinding(DataBindingComponent bindingComponent, View root) {
        // Size 6 covers the root slot plus the id slots 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ArtifactDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (PlayerView) bindings[5]
            , (ImageView) bindings[1]
            , (PlayerView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.rootCard = (CardView) bindings[0];
        this.rootCard.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and requests a rebind, so hasPendingBindings reports true until the
        // first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough, because nothing here can change independently.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
