/*
 * Declares the views and the model slot of a dialog that has confirm and cancel buttons and a text
 * input. A subclass binds the LoginUrlViewModel and supplies setState.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.presentation.LoginUrlViewModel;

public abstract class BaseDialogBinding extends ViewDataBinding {
    public final Button confirmButton;

    public final Button cancelButton;

    public final EditText messageInput;

    protected LoginUrlViewModel state;

    protected BaseDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, Button confirmButton, Button cancelButton, TextView header, TextView message, EditText messageInput) {
        super(_bindingComponent, _root, _localFieldCount);

        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.messageInput = messageInput;
    }

    /**
     * DialogBinding stores the model in state, where its click handling and its executeBindings
     * pass read it.
     */
    public abstract void setState(LoginUrlViewModel state);
}
