/*
 * Looks up the dialog's eleven views by id once, casts them and passes them to the base class,
 * keeping the root LinearLayout for itself. Nothing in the layout is bound to data, so the
 * dirty-flag methods only track whether a rebind is owed. invalidateAll sets one flag and requests
 * a rebind, and executeBindings clears it under the lock without touching a view.
 */
package de.quavera.dravelio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;

public class BottomDialogOptionalRangeBindingImpl extends BottomDialogOptionalRangeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow layout order from the title down to the list. Slot 0 is taken by the root,
        // which is why numbering starts at 1 and the array below has 12 slots.
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.rbKeepValuesByApi, 2);
        sViewsWithIds.put(R.id.tvLabelKeepValuesByApi, 3);
        sViewsWithIds.put(R.id.rbIgnoreValueByApi, 4);
        sViewsWithIds.put(R.id.tvLabelIgnoreValueByApi, 5);
        sViewsWithIds.put(R.id.rbCustomValue, 6);
        sViewsWithIds.put(R.id.tvLabelCustomValue, 7);
        sViewsWithIds.put(R.id.etCustomValue, 8);
        sViewsWithIds.put(R.id.sbCustomValue, 9);
        sViewsWithIds.put(R.id.cbCustomValue, 10);
        sViewsWithIds.put(R.id.list_view, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public BottomDialogOptionalRangeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private BottomDialogOptionalRangeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's alphabetical order, so slots arrive
        // shuffled: cbCustomValue is slot 10 but comes first, and tvTitle is slot 1 but comes
        // last. Putting a slot in the wrong position fails only at runtime, either as a
        // ClassCastException or as a view landing in the wrong field.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[10]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[8]
            , (android.widget.ListView) bindings[11]
            , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[6]
            , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[4]
            , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Narrows the all-ones start value to 0x1, the single flag this binding has,
                // before the rebind request.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
