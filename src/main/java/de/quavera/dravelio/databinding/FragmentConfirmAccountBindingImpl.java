/*
 * Binds the three buttons of the confirmation layout to ConfirmAccountViewModel actions. The
 * constructor casts the slots that mapBindings fills into the parent's fields, wraps each click in
 * a callback carrying a source id, and calls invalidateAll, so the first executeBindings attaches
 * those listeners. Clicks come back through _internalCallbackOnClick, which reads mViewModel at
 * click time, so setViewModel only stores the model and never rewires the buttons. A dirty-flag
 * word guarded by synchronized(this) tells executeBindings what changed.
 */
package de.quavera.dravelio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.quavera.dravelio.R;

public class FragmentConfirmAccountBindingImpl extends FragmentConfirmAccountBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The root takes slot 0 and these ids take slots 4 to 10. Slots 1 to 3 have no entry here:
        // mapBindings places the three buttons into them, and the constructor clears the buttons'
        // tags afterwards.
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
    private final android.view.View.OnClickListener mCallback54;
    private final android.view.View.OnClickListener mCallback55;
    private final android.view.View.OnClickListener mCallback53;

    public FragmentConfirmAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentConfirmAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        mCallback54 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 2);
        mCallback55 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 3);
        mCallback53 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the 0x2 bit is set, replacing the all-ones initial value, so the next
                // executeBindings attaches the click listeners.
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
        // For example, setVariable(2, model) stores the model through setViewModel and returns
        // true, while any other id returns false and leaves the binding untouched. A value of
        // another type for id 2 throws ClassCastException.
        if (2 == variableId) {
            setViewModel((de.quavera.dravelio.view.confirmaccount.ConfirmAccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable de.quavera.dravelio.view.confirmaccount.ConfirmAccountViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Bit 0x1 alone makes executeBindings skip listener setup, because clicks already read the
        // latest mViewModel. The call still notifies property observers and schedules a rebind
        // that just clears the flags.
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
        // Copying and resetting under the lock means a setViewModel that races with this pass is
        // handled in the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After construction the flags are 0x2, and 0x2 & 0x2 is nonzero, so the listeners are
        // set. After a later setViewModel alone they are 0x1, and 0x1 & 0x2 is 0, so the buttons
        // are not touched.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btnCheckActivation.setOnClickListener(mCallback54);
            this.btnOtherAction.setOnClickListener(mCallback55);
            this.btnUpgrade.setOnClickListener(mCallback53);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        de.quavera.dravelio.view.confirmaccount.ConfirmAccountViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // A null view model or a source id outside 1 to 3 makes the click a no-op.
        switch(sourceId) {
            case 2: {
                // viewModel.onClickCheckActivation()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onClickCheckActivation();
                }
                break;
            }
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
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
        flag mapping end*/
}
