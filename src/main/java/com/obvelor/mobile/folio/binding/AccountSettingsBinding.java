/*
 * Binds the account settings layout, whose root is a ScrollView, to the nineteen header, value,
 * divider, spinner and button views that SettingsBaseBinding takes. The public constructor has
 * mapBindings walk the inflated tree into a 20-slot array, using sViewsWithIds to place each view.
 * The private constructor hands those slots to the superclass in its parameter order. The layout
 * declares no variables, so the dirty-flag cycle only tracks whether a first pass is due:
 * invalidateAll sets the single flag and executeBindings clears it without touching a view.
 */
package com.obvelor.mobile.folio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.R;

public class AccountSettingsBinding extends SettingsBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the ids
     * use 1 to 19 and the array needs 20 entries.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_name, 1);
        sViewsWithIds.put(R.id.listDivider, 2);
        sViewsWithIds.put(R.id.account_name_header, 3);
        sViewsWithIds.put(R.id.account_name_spinner, 4);
        sViewsWithIds.put(R.id.account_name, 5);
        sViewsWithIds.put(R.id.listDivider2, 6);
        sViewsWithIds.put(R.id.instance_name_header, 7);
        sViewsWithIds.put(R.id.instance_name, 8);
        sViewsWithIds.put(R.id.listDivider3, 9);
        sViewsWithIds.put(R.id.logout_name_header, 10);
        sViewsWithIds.put(R.id.logout_name_description, 11);
        sViewsWithIds.put(R.id.listDivider4, 12);
        sViewsWithIds.put(R.id.about_name, 13);
        sViewsWithIds.put(R.id.listDivider5, 14);
        sViewsWithIds.put(R.id.app_version_name_header, 15);
        sViewsWithIds.put(R.id.app_version_number, 16);
        sViewsWithIds.put(R.id.listDivider6, 17);
        sViewsWithIds.put(R.id.attributions_legal_button, 18);
        sViewsWithIds.put(R.id.listDivider7, 19);
    }
    private final ScrollView rootView;

    public AccountSettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private AccountSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: slot 13 (about_name)
        // goes first because aboutName is the first view parameter. The 0 means no observable
        // local fields are tracked.
        super(bindingComponent, root, 0
            , (TextView) bindings[13]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (ProgressBar) bindings[4]
            , (TextView) bindings[15]
            , (TextView) bindings[16]
            , (Button) bindings[18]
            , (TextView) bindings[1]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (View) bindings[2]
            , (View) bindings[6]
            , (View) bindings[9]
            , (View) bindings[12]
            , (View) bindings[14]
            , (View) bindings[17]
            , (View) bindings[19]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            );
        this.rootView = (ScrollView) bindings[0];
        // Clears the plain marker tag that mapBindings used on the root; setRootTag then attaches
        // this binding to the root view.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, the full-rebind entry in the mapping below.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist for this layout, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound; clearing the flags is what makes hasPendingBindings return false
            // afterwards.
            mDirtyFlags = 0;
        }
    }


    /* Flag for ORing together all dirty flags. */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
