/*
 * Binds a product choice button layout and forwards clicks on its plan button to a
 * ChoosePlanFragment. The constructor maps nine slots, keeps the root container as clContainer,
 * builds a single click listener and calls invalidateAll so the first rebind attaches it.
 * setFragment only stores the fragment; the listener reads it when a tap occurs, so swapping
 * fragments needs no rebind.
 */
package de.quavera.dravelio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.quavera.dravelio.R;
import de.quavera.dravelio.generated.callback.OnClickListener;
import de.quavera.dravelio.view.upgrade.ChoosePlanFragment;

public class LayoutProductButtonNewBindingImpl extends LayoutProductButtonNewBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // This table fills slots 2 to 8; slot 0 is the root container and slot 1 the plan button.
        sViewsWithIds.put(R.id.txtUpper, 2);
        sViewsWithIds.put(R.id.txtLower, 3);
        sViewsWithIds.put(R.id.upperDummy, 4);
        sViewsWithIds.put(R.id.lowerDummy, 5);
        sViewsWithIds.put(R.id.imgCheckBox, 6);
        sViewsWithIds.put(R.id.txtName, 7);
        sViewsWithIds.put(R.id.txtPrice, 8);
    }

    // listeners
    private final View.OnClickListener mCallback8;

    public LayoutProductButtonNewBindingImpl(DataBindingComponent bindingComponent,
            View root) {
        // 9 is the bindings array size for slots 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutProductButtonNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass parameters, so slots appear as 1, 0, 6, 5, 3, 7, 8, 2, 4.
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (AppCompatImageView) bindings[6]
            , (View) bindings[5]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[2]
            , (View) bindings[4]
            );
        this.btnPlan.setTag(null);
        // clContainer is slot 0, which is also the root tagged below.
        this.clContainer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new OnClickListener(this, 1);
        // Sets bit 0x2 so the first rebind attaches mCallback8, whose source id 1 is not checked
        // by the click handler.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the fragment; other ids return false, and a value that is not a
        // ChoosePlanFragment throws ClassCastException.
        if (1 == variableId) {
            setFragment((ChoosePlanFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(ChoosePlanFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x1 is never tested in executeBindings, so setting the fragment changes no view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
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
        // Only a full invalidation (bit 0x2) attaches the listener; flags of 0x1 alone skip it.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btnPlan.setOnClickListener(mCallback8);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        ChoosePlanFragment fragment = mFragment;

        // The tapped view is passed through as onClickProduct's argument, and with no fragment set
        // the tap is dropped.
        if (fragment != null) {
            fragment.onClickProduct(callbackArg_0);
        }
    }
    // dirty flag; all bits set until the first rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
