/*
 * Abstract base for the account settings binding. Its constructor accepts nineteen views of that
 * screen, from aboutName to logoutNameHeader in alphabetical parameter order, and forwards only
 * the binding component, root and local field count to ViewDataBinding.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SettingsBaseBinding extends ViewDataBinding {


    protected SettingsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView aboutName
        , TextView accountName
        , TextView accountNameHeader
        , ProgressBar accountNameSpinner
        , TextView appVersionNameHeader
        , TextView appVersionNumber
        , Button attributionsLegalButton
        , TextView headerName
        , TextView instanceName
        , TextView instanceNameHeader
        , View listDivider
        , View listDivider2
        , View listDivider3
        , View listDivider4
        , View listDivider5
        , View listDivider6
        , View listDivider7
        , TextView logoutNameDescription
        , TextView logoutNameHeader
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
