/*
 * Abstract base for the login screen binding. Its constructor accepts the app bar, main frame,
 * validation-failure panel, icon, toolbar and top text views, and forwards only the binding
 * component, root and local field count to ViewDataBinding.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarBaseBinding extends ViewDataBinding {


    protected AppBarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appbarLayout
        , FrameLayout frameMain
        , ConstraintLayout frameValidationFailed
        , ImageView heartIcon
        , Toolbar loginToolbar
        , TextView topText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
