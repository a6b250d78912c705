/*
 * Binds the choose-plan upgrade layout to an UpgradeViewModel and sends clicks on its two buttons
 * to it. The constructor maps seventeen views and queues a first pass. Slots 0 to 2 (content and
 * both buttons) are found by tag and cleared afterwards; slots 3 to 16 are found by id. Dirty bit
 * 0x2 asks executeBindings to attach the listeners, and bit 0x1 marks a new view model.
 * setVariable lets generic code set the model by variable id 2.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;

public class FragmentUpgradeChoosePlanBindingImpl extends FragmentUpgradeChoosePlanBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids start at slot 3 because slots 0 to 2 hold the tagged views.
        sViewsWithIds.put(R.id.metaContentHeight, 3);
        sViewsWithIds.put(R.id.metaContentWidth, 4);
        sViewsWithIds.put(R.id.llTitle, 5);
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.sub_title, 7);
        sViewsWithIds.put(R.id.scrVertical, 8);
        sViewsWithIds.put(R.id.scrHorizontal, 9);
        sViewsWithIds.put(R.id.llPricing, 10);
        sViewsWithIds.put(R.id.llBottom, 11);
        sViewsWithIds.put(R.id.llPricingSummary, 12);
        sViewsWithIds.put(R.id.txtBilled, 13);
        sViewsWithIds.put(R.id.txtPriceComparison, 14);
        sViewsWithIds.put(R.id.txtPricePromoted, 15);
        sViewsWithIds.put(R.id.txtInterval, 16);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback72;
    /**
     * mCallback71 carries source id 1 and mCallback72 id 2.
     */
    private final android.view.View.OnClickListener mCallback71;

    public FragmentUpgradeChoosePlanBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 17 is one more than the highest slot used, 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentUpgradeChoosePlanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first button argument is slot 2 (btnCouponCode) and the second is slot 1
        // (btnStartTrial), matching the superclass parameter order.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[5]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.HorizontalScrollView) bindings[9]
            , (android.widget.ScrollView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            );
        this.btnCouponCode.setTag(null);
        this.btnStartTrial.setTag(null);
        this.content.setTag(null);
        setRootTag(root);
        // listeners
        mCallback72 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 2);
        mCallback71 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        // Overwrites the all-ones starting flags with 0x2, so the first pass attaches the
        // listeners.
        invalidateAll();
    }

    /**
     * Assigns 0x2 rather than OR-ing it, dropping any pending 0x1. executeBindings does not read
     * 0x1.
     */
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

    /**
     * Updates no view. The handlers read mViewModel at click time, so a new model takes effect
     * without reattaching listeners. Property id 2 is the same id setVariable accepts.
     */
    public void setViewModel(de.quavera.dravelio.view.upgrade.UpgradeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setViewModel((de.quavera.dravelio.view.upgrade.UpgradeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen under one lock, so bits set during the pass are kept for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // btnCouponCode gets source id 2 and btnStartTrial id 1.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btnCouponCode.setOnClickListener(mCallback72);
            this.btnStartTrial.setOnClickListener(mCallback71);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Id 2 from btnCouponCode calls onClickAddCouponCode. A null mViewModel makes either click
        // a no-op, and other ids match no case.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                de.quavera.dravelio.view.upgrade.UpgradeViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickAddCouponCode();
                }
                break;
            }
            // btnStartTrial (id 1) calls onPurchaseClicked, not a trial method.
            case 1: {
                // localize variables for thread safety
                de.quavera.dravelio.view.upgrade.UpgradeViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onPurchaseClicked();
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
