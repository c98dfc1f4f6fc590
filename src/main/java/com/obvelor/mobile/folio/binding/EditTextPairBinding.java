/*
 * Abstract base that receives an edit text and a text view from a subclass and exposes the edit
 * text as startWriting.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class EditTextPairBinding extends ViewDataBinding {
    public final EditText startWriting;

    protected EditTextPairBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText editText, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.startWriting = editText;
    }
}
