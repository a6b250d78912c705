/*
 * Binds a list item layout rooted in a ConstraintLayout, with no variables or listeners. The
 * constructor maps three slots, hands the superclass the metaContentHeight view and the title,
 * then calls invalidateAll; executeBindings only clears the dirty flag.
 */
package de.quavera.dravelio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;

public class LayoutCrmListItemArticleBindingImpl extends LayoutCrmListItemArticleBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is metaContentHeight and slot 2 the title; slot 0 is the root.
        sViewsWithIds.put(R.id.metaContentHeight, 1);
        sViewsWithIds.put(R.id.tv_crm_title, 2);
    }

    // views
    private final ConstraintLayout mboundView0;

    public LayoutCrmListItemArticleBindingImpl(DataBindingComponent bindingComponent,
            View root) {
        // 3 is the bindings array size for slots 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutCrmListItemArticleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag; it marks one pending rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so this never asks for a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions to apply, so a rebind only resets the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag; all bits set until the first rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
