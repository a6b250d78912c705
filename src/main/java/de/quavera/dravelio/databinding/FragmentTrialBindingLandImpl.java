/*
 * Binds the landscape trial screen layout to a TrialViewModel and routes clicks on four buttons to
 * it. The constructor gathers the layout's views into an indexed array, passes them to the
 * superclass in parameter order, clears their lookup tags and queues a first binding pass. A long
 * of dirty bits, guarded by synchronizing on the binding, is shared by setViewModel, invalidateAll
 * and executeBindings. executeBindings attaches the listeners when bit 0x2 is set. Each click
 * reaches _internalCallbackOnClick with a source id that picks the view-model method.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;

public class FragmentTrialBindingLandImpl extends FragmentTrialBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

    /**
     * No layouts are included in this one, so no included-layout table is passed when the views
     * are mapped.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled once in the static block and shared by every instance; it is only read when views are
     * mapped.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slots 0 to 4 are the root and the
        // four buttons, which are found by tag. Slots 5 to 25 are found by id only.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content, 5);
        sViewsWithIds.put(R.id.metaContentHeight, 6);
        sViewsWithIds.put(R.id.metaContentWidth, 7);
        sViewsWithIds.put(R.id.image_title, 8);
        sViewsWithIds.put(R.id.title, 9);
        sViewsWithIds.put(R.id.sub_title, 10);
        sViewsWithIds.put(R.id.features, 11);
        sViewsWithIds.put(R.id.imageView2, 12);
        sViewsWithIds.put(R.id.imageView4, 13);
        sViewsWithIds.put(R.id.imageView5, 14);
        sViewsWithIds.put(R.id.imageView6, 15);
        sViewsWithIds.put(R.id.first_feature_title, 16);
        sViewsWithIds.put(R.id.first_feature_description, 17);
        sViewsWithIds.put(R.id.privacy_plan_title, 18);
        sViewsWithIds.put(R.id.privacy_sub_title, 19);
        sViewsWithIds.put(R.id.trusted_title, 20);
        sViewsWithIds.put(R.id.trusted_sub_title, 21);
        sViewsWithIds.put(R.id.cost_title, 22);
        sViewsWithIds.put(R.id.cost_sub_title, 23);
        sViewsWithIds.put(R.id.llButtons, 24);
        sViewsWithIds.put(R.id.btn_web_app_activation, 25);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback35;
    /**
     * Each listener wraps this binding and a source id: mCallback33 carries 1, mCallback34 2,
     * mCallback35 3 and mCallback36 4. _internalCallbackOnClick switches on that id.
     */
    private final android.view.View.OnClickListener mCallback33;
    private final android.view.View.OnClickListener mCallback36;
    private final android.view.View.OnClickListener mCallback34;

    public FragmentTrialBindingLandImpl(DataBindingComponent bindingComponent, View root) {
        // The slot count of 26 must be one more than the highest slot used (25). A smaller count
        // would leave views out of the bindings array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the view type the layout has at that slot, or construction fails with a
     * ClassCastException. The arguments follow the superclass parameter order, not slot order: the
     * fifth view argument is slot 5, but the sixth is slot 23.
     */
    private FragmentTrialBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[24]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (com.google.android.material.button.MaterialButton) bindings[25]
            );
        // These views were located by tag. The tags are cleared once the references are held.
        this.btnContinueTrial.setTag(null);
        this.btnCouponCode.setTag(null);
        this.btnLogout.setTag(null);
        this.btnRestorePurchase.setTag(null);
        // Slot 0, the root RelativeLayout, is kept here and not passed to the superclass.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback35 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 3);
        mCallback33 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        mCallback36 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 4);
        mCallback34 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones starting flags with 0x2 and requests a rebind, so the first pass
        // attaches the click listeners.
        invalidateAll();
    }

    /**
     * Assigns 0x2 instead of OR-ing it, which drops a pending 0x1. executeBindings here reads only
     * 0x2. The write is under the same lock as setViewModel and executeBindings, and requestRebind
     * runs outside it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, for example 0x2 right after construction or 0x1 after
     * setViewModel, until executeBindings zeroes the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The model is stored before bit 0x1 is raised, so a click handled after this call sees it. No
     * view is updated for 0x1. The handlers read mViewModel when a button is clicked, so the
     * listeners need no reattaching. Observers of property id 2 are then notified.
     */
    public void setViewModel(de.quavera.dravelio.view.trial.TrialViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing in one locked step means bits set by a change during the pass
        // survive for a later pass and are not wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // btnContinueTrial gets source id 1, btnCouponCode 2, btnLogout 3 and btnRestorePurchase
        // 4.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btnContinueTrial.setOnClickListener(mCallback33);
            this.btnCouponCode.setOnClickListener(mCallback34);
            this.btnLogout.setOnClickListener(mCallback35);
            this.btnRestorePurchase.setOnClickListener(mCallback36);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Every case copies mViewModel and calls it only when non-null, so a click before
        // setViewModel does nothing. An id outside 1 to 4 matches no case and has no effect.
        switch(sourceId) {
            // Id 3 comes from btnLogout and calls onCouponDismissed.
            case 3: {
                // localize variables for thread safety
                de.quavera.dravelio.view.trial.TrialViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onCouponDismissed();
                }
                break;
            }
            // Id 1 comes from btnContinueTrial and calls onCouponEntered.
            case 1: {
                // localize variables for thread safety
                de.quavera.dravelio.view.trial.TrialViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onCouponEntered();
                }
                break;
            }
            // Id 4 comes from btnRestorePurchase and calls onRestorePurchaseClicked.
            case 4: {
                // localize variables for thread safety
                de.quavera.dravelio.view.trial.TrialViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onRestorePurchaseClicked();
                }
                break;
            }
            // Id 2 comes from btnCouponCode and calls onGotCouponClicked.
            case 2: {
                // localize variables for thread safety
                de.quavera.dravelio.view.trial.TrialViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onGotCouponClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
