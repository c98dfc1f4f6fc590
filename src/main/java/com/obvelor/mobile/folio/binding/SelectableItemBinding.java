/*
 * Abstract base for a selectable student row. It holds the StudentModel, a nullable Boolean
 * selection and the student image view, and leaves setStudent and setSelected to subclasses, which
 * store the values and mark dirty bits. isSelected returns null until a value is set.
 */
package com.obvelor.mobile.folio.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.file.StudentModel;

public abstract class SelectableItemBinding extends ViewDataBinding {
    protected StudentModel student;

    public final ImageView imageViewStudent;

    protected Boolean selected;

    protected SelectableItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageViewStudent = imageView;
    }

    public abstract void setStudent(StudentModel student);

    public StudentModel getStudent() {
        return student;
    }

    public Boolean isSelected() {
        return selected;
    }
    public abstract void setSelected(Boolean selected);

}
