/*
 * Abstract base for course confirmation bindings. It holds the ConfirmationViewModel and the views
 * that callers reach directly, while subclasses implement setViewModel and all update logic. Its
 * constructor receives sixteen views in a fixed order and stores eight of them as public final
 * fields.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.presentation.ConfirmationViewModel;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Subclasses must call this constructor with the views cast from their mapped bindings array.
 */
public abstract class CourseSwitchBinding extends ViewDataBinding {
    /**
     * Set by setViewModel in subclasses and returned by getViewModel; it is null until a model is
     * set.
     */
    protected ConfirmationViewModel viewModel;

    public final TextView titleText;

    public final Button yesButton;

    public final Button noButton;

    public final View dividerLineBottom;

    public final ExpandableLayout expandableContent;

    public final LinearLayout switchLayout;

    public final TextView courseNameText;

    public final TextView courseCodeText;

    /**
     * Views are passed by position, so subclasses must keep this order. The title comes from
     * advancedTitle, yes from buttonProceed and no from changeCourse.
     */
    protected CourseSwitchBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            TextView advancedTitle,
            Button buttonProceed,
            Button changeCourse,
            ImageView closeButton,
            View dividerLineBottom,
            View dividerLineMiddle,
            View dividerLineTop,
            ExpandableLayout expandableContent,
            ImageView imageClass,
            Guideline midGuideline,
            LinearLayout switchLayout,
            TextView courseNameText,
            TextView courseCodeText,
            TextView textPrompt,
            Guideline topGuideline,
            Button wrongCourse
    ) {
        // Forwards the local field count, so the framework reserves that many observer slots
        // before a subclass calls updateRegistration.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = advancedTitle;
        this.yesButton = buttonProceed;
        this.noButton = changeCourse;
        this.dividerLineBottom = dividerLineBottom;
        this.expandableContent = expandableContent;
        this.switchLayout = switchLayout;
        this.courseNameText = courseNameText;
        this.courseCodeText = courseCodeText;
    }

    public ConfirmationViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Implementations must store the model and mark the binding dirty so that the text views
     * update.
     */
    public abstract void setViewModel(ConfirmationViewModel viewModel);
}
