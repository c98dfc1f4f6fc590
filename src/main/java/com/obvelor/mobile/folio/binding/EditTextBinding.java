/*
 * Abstract base that holds the single edit text a subclass takes from its mapped views, exposing
 * it as artifactTitle.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

public abstract class EditTextBinding extends ViewDataBinding {
    public final EditText artifactTitle;

    protected EditTextBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText editText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.artifactTitle = editText;
    }
}
