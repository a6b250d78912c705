/*
 * Binds the same promoted-plan layout with a smaller view map: 13 slots and no slot for the
 * guideline. It wires the plan and see-all buttons to one click dispatcher and forwards each click
 * to whichever PromotedPlanFragment is current when the click happens. The constructor maps the
 * views, hands them to the parent, creates both listeners and calls invalidateAll, so the first
 * executeBindings installs the listeners. Every access to mDirtyFlags synchronizes on the
 * instance: setFragment and invalidateAll raise bits, and executeBindings takes and clears them.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.quavera.dravelio.R;

public class FragmentUpgradePromotedPlanBindingLandImpl extends FragmentUpgradePromotedPlanBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 to 12 come from view ids, and slots 0 to 2 are found through binding tags. Here
        // product_view maps to 7, so bindings[7] becomes productView, and btnProductTitle maps to
        // 10.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content, 3);
        sViewsWithIds.put(R.id.metaContentHeight, 4);
        sViewsWithIds.put(R.id.metaContentWidth, 5);
        sViewsWithIds.put(R.id.ivIcon2, 6);
        sViewsWithIds.put(R.id.product_view, 7);
        sViewsWithIds.put(R.id.ghostie, 8);
        sViewsWithIds.put(R.id.linearLayout2, 9);
        sViewsWithIds.put(R.id.btnProductTitle, 10);
        sViewsWithIds.put(R.id.price, 11);
        sViewsWithIds.put(R.id.interval, 12);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback56;
    /**
     * mCallback56 answers the plan button with source id 1, and mCallback57 answers the see-all
     * button with source id 2. Each is built once and reattached only on a full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback57;

    public FragmentUpgradePromotedPlanBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots, indices 0 to 12: the root, the two tagged buttons and ten views listed by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentUpgradePromotedPlanBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // guideline2 receives null because no slot maps to it, so with this binding the guideline2
        // field is null.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            );
        // Removes the binding tags from slots 0 to 2 once mapBindings has used them.
        this.btnPlan.setTag(null);
        this.buttonSeeAllProducts.setTag(null);
        this.contentContainer.setTag(null);
        // Records this binding on the root so that DataBindingUtil.getBinding can return it.
        setRootTag(root);
        // listeners
        mCallback56 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        // Source ids 1 and 2 let _internalCallbackOnClick tell the plan button from the see-all
        // button.
        mCallback57 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 2);
        // Called last so the pass it schedules finds both listeners already created.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit. It overwrites the field's initial all-ones value,
                // which is set before the constructor body runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending until executeBindings takes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only id 2, the id setFragment notifies with, and returns false for others. A
        // non-null value of the wrong class fails the cast.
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
            // Only marks the change: executeBindings ignores bit 0x1 because clicks look up
            // mFragment when they happen.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the bindable fragment property that it has changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered (local field count 0).
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means bits set during the pass are kept for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.quavera.dravelio.view.upgrade.PromotedPlanFragment fragment = mFragment;
        // Runs only with bit 0x2, as after invalidateAll. A flags value of 0x1 from a lone
        // setFragment leaves the existing listeners in place.
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnPlan.setOnClickListener(mCallback56);
            this.buttonSeeAllProducts.setOnClickListener(mCallback57);
        }
    }
    /**
     * Dispatches on the source id given to each listener. A null mFragment turns the click into a
     * no-op, and the view argument is ignored.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Plan button: forwards to onClickPurchaseProduct.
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
            // See-all button: forwards to onClickShowAllPlans.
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
