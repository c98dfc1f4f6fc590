/*
 * Binds the reflection layout: an outer LinearLayout holding a toolbar and a ConstraintLayout,
 * which hosts four included layouts for the title media, editable title, audio and text. The
 * binding has no variables of its own; its work is keeping the four include bindings in step with
 * it. It invalidates them in invalidateAll, consults them in hasPendingBindings and runs their
 * pending work in executeBindings. Each include is also an observed local field, and a
 * whole-object change on one sets that include's bit in mDirtyFlags.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.R;

public class ReflectionBinding extends ReflectionBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots; the includes sit inside the view in slot 1 and are bound into slots 2 to 5
        // in the order listed.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1
            , new String[] {"layout_reflection_title", "layout_reflection_edit_title", "layout_reflection_audio", "layout_reflection_text"}
            , new int[] {2, 3, 4, 5}
            , new int[] {R.layout.layout_reflection_title, R.layout.layout_reflection_edit_title, R.layout.layout_reflection_audio, R.layout.layout_reflection_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_bar, 6);
        sViewsWithIds.put(R.id.reflection_guideline, 7);
    }
    private final LinearLayout rootLayout2;

    public ReflectionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ReflectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields are tracked, one per include, matching the four cases in
        // onFieldChange.
        super(bindingComponent, root, 4
            , (Toolbar) bindings[6]
            , (com.obvelor.mobile.folio.binding.EditTextBinding) bindings[3]
            , (com.obvelor.mobile.folio.binding.VisualizerBaseBinding) bindings[4]
            , (com.obvelor.mobile.folio.binding.EditTextPairBinding) bindings[5]
            , (com.obvelor.mobile.folio.binding.ArtifactMediaBinding) bindings[2]
            , (ConstraintLayout) bindings[1]
            , (Guideline) bindings[7]
            );
        this.rootLayout2 = (LinearLayout) bindings[0];
        // The outer root (slot 0) and the inner ConstraintLayout (slot 1) have no ids mapped
        // above, so both were found by tag and both tags are cleared.
        this.rootLayout2.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit, above the four per-include bits 0x1 to 0x8.
                mDirtyFlags = 0x10L;
        }
        // Each include is invalidated too, so a full rebind of this screen also redoes every
        // included layout.
        titleInclude.invalidateAll();
        editTitleInclude.invalidateAll();
        audioInclude.invalidateAll();
        textInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns true as soon as any include has pending work, checking in the order title, edit
        // title, audio, text.
        if (titleInclude.hasPendingBindings()) {
            return true;
        }
        if (editTitleInclude.hasPendingBindings()) {
            return true;
        }
        if (audioInclude.hasPendingBindings()) {
            return true;
        }
        if (textInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids do not follow slot order: 0 is the title include, 1 the text, 2 the edit
        // title and 3 the audio. Each handler sets the matching bit from the mapping below.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleInclude((com.obvelor.mobile.folio.binding.ArtifactMediaBinding) object, fieldId);
            case 1 :
                return onChangeTextInclude((com.obvelor.mobile.folio.binding.EditTextPairBinding) object, fieldId);
            case 2 :
                return onChangeEditTitleInclude((com.obvelor.mobile.folio.binding.EditTextBinding) object, fieldId);
            case 3 :
                return onChangeAudioInclude((com.obvelor.mobile.folio.binding.VisualizerBaseBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleInclude(com.obvelor.mobile.folio.binding.ArtifactMediaBinding TitleInclude, int fieldId) {
        // Only field id 0, BR._all, counts as a change; any other id returns false and sets
        // nothing.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTextInclude(com.obvelor.mobile.folio.binding.EditTextPairBinding TextInclude, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeEditTitleInclude(com.obvelor.mobile.folio.binding.EditTextBinding EditTitleInclude, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeAudioInclude(com.obvelor.mobile.folio.binding.VisualizerBaseBinding AudioInclude, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view of this layout is bound directly, so the flags are cleared first and then
            // each include runs its own pending bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(titleInclude);
        executeBindingsOn(editTitleInclude);
        executeBindingsOn(audioInclude);
        executeBindingsOn(textInclude);
    }

    /* Flag for ORing together all dirty flags. */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleInclude
        flag 1 (0x2L): textInclude
        flag 2 (0x4L): editTitleInclude
        flag 3 (0x8L): audioInclude
        flag 4 (0x10L): null
    flag mapping end*/
}
