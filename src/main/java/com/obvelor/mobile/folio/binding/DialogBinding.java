/*
 * Connects a dialog layout to a LoginUrlViewModel. The model decides whether the confirm button is
 * enabled, is handed with the input field to ViewUtils.addTextWatcher, and receives submit or
 * cancel calls from the two buttons. Setters and model notifications only OR bits into dirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits under the lock and
 * updates only the views the bits cover. Clicks reach onPositionClicked through ClickHandler
 * objects: position 1 for confirm, 2 for cancel.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.BR;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.ui.listener.ClickHandler;
import com.obvelor.mobile.folio.presentation.LoginUrlViewModel;
import com.obvelor.mobile.folio.util.ViewUtils;

/**
 * Observes LoginUrlViewModel as field 0. Dirty bits: 0x1 model replaced, 0x2 model changed
 * (wholesale or property 20), 0x4 full pass.
 */
public class DialogBinding extends BaseDialogBinding implements ClickHandler.Callback {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;

    private final ConstraintLayout rootLayout;

    private final View.OnClickListener confirmListener;
    private final View.OnClickListener cancelListener;

    /**
     * Guarded by this binding's lock. The constructor's invalidateAll replaces the initial -1 with
     * the full-pass bit.
     */
    private long dirtyFlags = -1;

    static {
        includes = null;
        // Views that have no binding expression are found by id and placed in slots 4 and 5; slots
        // 0 to 3 come from binding tags.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.header, 4);
        viewIds.put(R.id.message, 5);
    }

    public DialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIds));
    }

    private DialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 0 root, 1 message input, 2 confirm, 3 cancel, 4 header, 5 message. One local
        // field is reserved for observing the model.
        super(bindingComponent, root, 1, (Button) bindings[2], (Button) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (EditText) bindings[1]);

        // mapBindings found these views by their binding tags; clearing the tags frees each view's
        // tag for other use.
        this.confirmButton.setTag(null);
        this.cancelButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageInput.setTag(null);

        setRootTag(root);
        confirmListener = new ClickHandler(this, 1);
        cancelListener = new ClickHandler(this, 2);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.state == variableId) {
            setState((LoginUrlViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeState((LoginUrlViewModel) object, fieldId);
        }

        return false;
    }

    /**
     * Both the whole-object change (0, sent on every keystroke) and property 20 schedule a rebind
     * by returning true, without re-adding the text watcher. Any other property id is ignored.
     */
    private boolean onChangeState(LoginUrlViewModel state, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }

            return true;
        }
        else if (fieldId == 20) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }

            return true;
        }

        return false;
    }

    @Override
    public void setState(LoginUrlViewModel state) {
        // Registers the new model as observed field 0 and drops the listener on any previous
        // model, so only the current model's notifications reach onFieldChange.
        updateRegistration(0, state);

        this.state = state;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public final void onPositionClicked(int position, View view) {
        switch (position) {
            case 1:
                // The state is read once into a local, so a later setState cannot change it
                // between the null check and the call. With no model set, a click does nothing.
                LoginUrlViewModel state = this.state;
                boolean notNull = state != null;
                if (notNull) {
                    state.emitSubmit();
                }
                break;
            case 2:
                LoginUrlViewModel state2 = this.state;
                boolean notNull2 = state2 != null;
                if (notNull2) {
                    state2.emitCancel();
                }
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        LoginUrlViewModel state = this.state;
        boolean isUrlValid = false;

        // Any dirty bit makes this re-read isUrlValid. With a null model the value stays false:
        // setState(null) sets 0x1 and leaves the confirm button disabled.
        if ((dirtyFlags & 0x7L) != 0) {
            if (state != null) {
                isUrlValid = state.isUrlValid();
            }
        }
        // The listeners and the cancel button's start icon are attached only on a full pass,
        // because none of them reads the model.
        if ((dirtyFlags & 0x4L) != 0) {
            this.confirmButton.setOnClickListener(confirmListener);
            this.cancelButton.setOnClickListener(cancelListener);
            ViewUtils.setStartDrawable(cancelButton, getDrawableFromResource(cancelButton, R.drawable.ic_qrcode));
        }

        if ((dirtyFlags & 0x7L) != 0) {
            this.confirmButton.setEnabled(isUrlValid);
        }

        // Mask 0x5: the watcher is attached on a full pass or when the model is replaced, but not
        // on model changes.
        if ((dirtyFlags & 0x5L) != 0) {
            ViewUtils.addTextWatcher(this.messageInput, state);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

}
