/*
 * Binds the promoted-plan layout: it finds the views, attaches click listeners to the plan and
 * see-all buttons, and forwards their clicks to the current PromotedPlanFragment. The constructor
 * maps the view tree into a 14-slot array, passes the slots to the parent constructor, creates
 * both listeners and calls invalidateAll, so the first executeBindings pass installs the
 * listeners. mDirtyFlags is shared state guarded by synchronized(this): setFragment and
 * invalidateAll set bits, hasPendingBindings reads them and executeBindings clears them. Each
 * click reads mFragment at that moment, so the fragment can be set or replaced later without
 * reattaching listeners.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.quavera.dravelio.R;

public class FragmentUpgradePromotedPlanBindingImpl extends FragmentUpgradePromotedPlanBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout view ids to slots in the bindings array. Slots 0 to 2 are absent here, so
        // mapBindings fills them from the views' binding tags. For example, R.id.price maps to 12,
        // and bindings[12] becomes the price field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content, 3);
        sViewsWithIds.put(R.id.metaContentHeight, 4);
        sViewsWithIds.put(R.id.metaContentWidth, 5);
        sViewsWithIds.put(R.id.ivIcon2, 6);
        sViewsWithIds.put(R.id.guideline2, 7);
        sViewsWithIds.put(R.id.product_view, 8);
        sViewsWithIds.put(R.id.ghostie, 9);
        sViewsWithIds.put(R.id.linearLayout2, 10);
        sViewsWithIds.put(R.id.btnProductTitle, 11);
        sViewsWithIds.put(R.id.price, 12);
        sViewsWithIds.put(R.id.interval, 13);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    /**
     * mCallback28 serves the plan button (source id 1) and mCallback29 the see-all button (source
     * id 2). Both are created once in the constructor and reused on every rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback29;

    public FragmentUpgradePromotedPlanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the slot count: indices 0 to 13 cover the root, the two buttons and the eleven
        // views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentUpgradePromotedPlanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because nothing observable is tracked. Each cast expects the slot
        // to hold the view type declared at that index; for example, bindings[0] is the root
        // RelativeLayout stored as contentContainer.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            );
        // Clears the binding tags on the three views located by tag (slots 0 to 2) now that
        // mapping is done.
        this.btnPlan.setTag(null);
        this.buttonSeeAllProducts.setTag(null);
        this.contentContainer.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil.getBinding on that root
        // finds it.
        setRootTag(root);
        // listeners
        mCallback28 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        mCallback29 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 2);
        // Must follow the listener creation, because the executeBindings pass it schedules
        // attaches those listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full rebind. This also replaces the field's initial all-ones
                // value, because that initializer runs before the constructor body reaches
                // invalidateAll.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is set, that is, from a setFragment or invalidateAll call
            // until the next executeBindings pass clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the same id that setFragment reports through notifyPropertyChanged. Any other id
        // returns false, meaning this layout has no such variable. A non-null value of another
        // type throws ClassCastException.
        if (2 == variableId) {
            setFragment((de.quavera.dravelio.view.upgrade.PromotedPlanFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable de.quavera.dravelio.view.upgrade.PromotedPlanFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x1 changes nothing in executeBindings, because the click handlers read
            // mFragment directly. It only keeps hasPendingBindings true until the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the bindable fragment property that it has changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with zero local fields there is no observed object whose change could
        // require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock, so a setFragment that arrives during this
            // pass sets a fresh bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.quavera.dravelio.view.upgrade.PromotedPlanFragment fragment = mFragment;
        // Listeners are attached only when bit 0x2 is present. After construction the flags are
        // 0x2, or 0x3 if setFragment came first, so both buttons get their listener. A later
        // setFragment alone leaves 0x1 and skips this block.
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnPlan.setOnClickListener(mCallback28);
            this.buttonSeeAllProducts.setOnClickListener(mCallback29);
        }
    }
    /**
     * Called by the shared OnClickListener with the source id it was created with. The clicked
     * view is not used. If mFragment is null, the click does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Source id 1, the plan button, forwards to onClickPurchaseProduct.
            case 1: {
                // fragment
                de.quavera.dravelio.view.upgrade.PromotedPlanFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onClickPurchaseProduct();
                }
                break;
            }
            // Source id 2, the see-all button, forwards to onClickShowAllPlans.
            case 2: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                de.quavera.dravelio.view.upgrade.PromotedPlanFragment fragment = mFragment;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onClickShowAllPlans();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): null
    flag mapping end*/
}
