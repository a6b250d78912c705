/*
 * Binds a layout that has more than one root view, holding an image and a button and no variables.
 * The constructor maps two slots across all roots, keeps the first root as the binding's root and
 * tags every root; a rebind only clears the dirty flag.
 */
package de.quavera.dravelio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public class LayoutCg8ButtonBindingImpl extends LayoutCg8ButtonBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // layout with several root views (merge)
    public LayoutCg8ButtonBindingImpl(DataBindingComponent bindingComponent,
            View[] roots) {
        // 2 is the array size: slot 0 is the image and slot 1 the button.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }
    private LayoutCg8ButtonBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] becomes the single root the base class keeps, so the array must hold at least
        // one view.
        super(bindingComponent, roots[0], 0
            , (MaterialButton) bindings[1]
            , (AppCompatImageView) bindings[0]
            );
        this.button.setTag(null);
        this.image.setTag(null);
        setRootTag(roots);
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag; all bits set until the first rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
