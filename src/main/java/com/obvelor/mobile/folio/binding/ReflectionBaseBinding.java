/*
 * Abstract base for the reflection screen binding. It exposes the toolbar, the inner
 * ConstraintLayout and four included layout bindings: title media, editable title, audio
 * visualizer and text pair. The constructor registers each include as a contained binding of this
 * one, so rebinds requested by an include are routed through the parent.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class ReflectionBaseBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final com.obvelor.mobile.folio.binding.EditTextBinding editTitleInclude;
    public final com.obvelor.mobile.folio.binding.VisualizerBaseBinding audioInclude;
    public final com.obvelor.mobile.folio.binding.EditTextPairBinding textInclude;
    public final com.obvelor.mobile.folio.binding.ArtifactMediaBinding titleInclude;
    public final ConstraintLayout rootLayout;


    protected ReflectionBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Toolbar toolbar
        , com.obvelor.mobile.folio.binding.EditTextBinding editTitleInclude
        , com.obvelor.mobile.folio.binding.VisualizerBaseBinding audioInclude
        , com.obvelor.mobile.folio.binding.EditTextPairBinding textInclude
        , com.obvelor.mobile.folio.binding.ArtifactMediaBinding titleInclude
        , ConstraintLayout rootLayout
        , Guideline reflectionGuideline
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.editTitleInclude = editTitleInclude;
        this.audioInclude = audioInclude;
        this.textInclude = textInclude;
        this.titleInclude = titleInclude;
        this.rootLayout = rootLayout;
        // Registration comes after the fields are assigned, so the instances exposed to callers
        // are the same ones linked to this parent.
        setContainedBinding(this.editTitleInclude);
        setContainedBinding(this.audioInclude);
        setContainedBinding(this.textInclude);
        setContainedBinding(this.titleInclude);
    }

}
