/*
 * Binds the big product button layout: a single click listener on btnPlan passes the clicked view
 * to the current AllPlansFragment. The root ConstraintLayout is kept in a private field,
 * mboundView0, instead of a field on the parent type. The constructor maps seven slots, stores the
 * views, creates the listener and calls invalidateAll, so the first executeBindings attaches it.
 * mDirtyFlags, guarded by synchronized(this), records whether a binding pass is still pending.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.quavera.dravelio.R;

public class LayoutProductButtonBigBindingImpl extends LayoutProductButtonBigBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 6 come from these ids. Slot 0 (the root) and slot 1 (btnPlan) are filled from
        // binding tags; for example, R.id.interval maps to 6 and becomes the interval field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ghostie, 2);
        sViewsWithIds.put(R.id.linearLayout2, 3);
        sViewsWithIds.put(R.id.btnProductTitle, 4);
        sViewsWithIds.put(R.id.price, 5);
        sViewsWithIds.put(R.id.interval, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback55;

    public LayoutProductButtonBigBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the slot count, covering indices 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutProductButtonBigBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is not passed up because the parent has no field for the root, and each cast
        // expects the view type declared at its index.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        // Clears btnPlan's binding tag once mapping has located it.
        this.btnPlan.setTag(null);
        // The root lives only here. Its tag is cleared like btnPlan's, since it was also found by
        // tag.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so that DataBindingUtil.getBinding can find it.
        setRootTag(root);
        // listeners
        mCallback55 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        // Placed after the listener is created so that the scheduled pass can attach it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 requests a full rebind and replaces the field's initial all-ones value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from any setFragment or invalidateAll call until executeBindings clears
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 matches the id passed to notifyPropertyChanged in setFragment. Other ids return
        // false, and a non-null value of the wrong type throws ClassCastException.
        if (2 == variableId) {
            setFragment((de.quavera.dravelio.view.upgrade.AllPlansFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable de.quavera.dravelio.view.upgrade.AllPlansFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x1 does not change the views. It only keeps a pass pending, because the click
            // handler reads mFragment when the click happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False because there are no observed fields (local field count 0).
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock, so a setFragment during the pass
            // schedules a new one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.quavera.dravelio.view.upgrade.AllPlansFragment fragment = mFragment;
        // Only a full rebind attaches the listener. After construction the flags are 0x2 and
        // btnPlan gets mCallback55, while a later setFragment alone (0x1) skips this.
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnPlan.setOnClickListener(mCallback55);
        }
    }
    /**
     * With only one listener, sourceId is not checked. The clicked view is passed to
     * onClickPurchaseProduct, and the click is dropped while mFragment is null.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // fragment
    de.quavera.dravelio.view.upgrade.AllPlansFragment fragment = mFragment;
    // fragment != null
    boolean fragmentJavaLangObjectNull = false;


    fragmentJavaLangObjectNull = (fragment) != (null);
    if (fragmentJavaLangObjectNull) {


        fragment.onClickPurchaseProduct(callbackArg_0);
    }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): null
    flag mapping end*/
}
