/*
 * Abstract base for the collection screen binding. It exposes the button, scroll view, image,
 * RecyclerView and toolbar as public final fields, and forwards the component, root and local
 * field count to ViewDataBinding.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FolioBaseBinding extends ViewDataBinding {
    public final Button button;
    public final ScrollView scrollView;
    public final ImageView imageView;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;


    protected FolioBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button button
        , ScrollView scrollView
        , ImageView imageView
        , RecyclerView recyclerView
        , TextView textCollect
        , TextView textPortfolio
        , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.scrollView = scrollView;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

}
