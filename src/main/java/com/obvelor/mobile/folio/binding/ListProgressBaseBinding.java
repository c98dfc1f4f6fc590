/*
 * Abstract base for a list screen binding with a RecyclerView, a progress bar, a toolbar and a
 * nullable loading flag. getLoading returns the stored flag as is, which may be null, and
 * subclasses must implement setLoading.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListProgressBaseBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;
    public final Toolbar toolbar;
    protected Boolean mLoading;


    protected ListProgressBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
        , ProgressBar progressBar
        , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }
    public Boolean getLoading() {
        return mLoading;
    }
    public abstract void setLoading(Boolean Loading);
}
