/*
 * Routes the three buttons of the confirmation layout to ConfirmAccountViewModel actions, using
 * the same slot layout and source ids as FragmentConfirmAccountBindingImpl. The constructor casts
 * the mapBindings slots into the parent's fields, creates three callback wrappers and calls
 * invalidateAll, so the first executeBindings attaches them to the buttons. Each click reaches
 * _internalCallbackOnClick, which looks up mViewModel at that moment, so replacing the model needs
 * no rebinding of listeners. mDirtyFlags, accessed under synchronized(this), records whether only
 * the model changed or everything was invalidated.
 */
package de.quavera.dravelio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.quavera.dravelio.R;

public class FragmentConfirmAccountBindingLandImpl extends FragmentConfirmAccountBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The root takes slot 0 and these ids take slots 4 to 10. The three buttons fill slots 1
        // to 3 without an entry here, and mapBindings must be told 11 slots.
        sViewsWithIds.put(R.id.content, 4);
        sViewsWithIds.put(R.id.metaContentHeight, 5);
        sViewsWithIds.put(R.id.dummy, 6);
        sViewsWithIds.put(R.id.screen_icon, 7);
        sViewsWithIds.put(R.id.tv_screen_title, 8);
        sViewsWithIds.put(R.id.tv_screen_subtitle, 9);
        sViewsWithIds.put(R.id.image_view, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback11;

    public FragmentConfirmAccountBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentConfirmAccountBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.view.View) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (android.view.View) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            );
        this.btnCheckActivation.setTag(null);
        this.btnOtherAction.setTag(null);
        this.btnUpgrade.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback12 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 3);
        mCallback10 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        mCallback11 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 2);
        // Called after the listener fields are assigned, so the first rebind it schedules finds
        // them set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 instead of OR-ing it discards the all-ones starting value, leaving
                // exactly the bit that makes executeBindings attach the listeners.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 2 is accepted, and the value is cast to ConfirmAccountViewModel, so a value of
        // the wrong type throws ClassCastException. For example, setVariable(7, x) returns false
        // and changes nothing.
        if (2 == variableId) {
            setViewModel((de.quavera.dravelio.view.confirmaccount.ConfirmAccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable de.quavera.dravelio.view.confirmaccount.ConfirmAccountViewModel ViewModel) {
        // Marks bit 0x1, notifies observers of property 2 and schedules a rebind. That rebind
        // clears the flags without touching the buttons, because clicks read mViewModel when they
        // happen.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the snapshot and zeroing the flags under the same lock keeps any flag set during
        // this pass for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x2 comes only from invalidateAll, so listeners are attached once per full
        // invalidation: flags of 0x3 (model changed plus full invalidation) pass this test, and
        // 0x1 alone does not.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btnCheckActivation.setOnClickListener(mCallback11);
            this.btnOtherAction.setOnClickListener(mCallback12);
            this.btnUpgrade.setOnClickListener(mCallback10);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        de.quavera.dravelio.view.confirmaccount.ConfirmAccountViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // A click with no view model set, or with a source id outside 1 to 3, does nothing.
        switch(sourceId) {
            case 3: {
                // viewModel.onClickOtherAction()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onClickOtherAction();
                }
                break;
            }
            case 1: {
                // viewModel.onClickUpgrade()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onClickUpgrade();
                }
                break;
            }
            case 2: {
                // viewModel.onClickCheckActivation()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onClickCheckActivation();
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
