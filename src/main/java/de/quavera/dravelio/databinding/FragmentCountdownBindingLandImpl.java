/*
 * Binds the countdown layout's views to a CountDownViewModel and turns taps on its two buttons
 * into calls on that model. The constructor maps the view tree into an 11-slot array, hands the
 * typed views to FragmentCountdownBinding, creates two OnClickListener callbacks with source ids 1
 * and 2, and then calls invalidateAll. The shared state is mDirtyFlags, guarded by the object's
 * lock: bit 0x2 marks a full rebind and bit 0x1 marks a new view model, and executeBindings
 * consumes both. Listeners are attached only on a full rebind. Each tap reads mViewModel at that
 * moment, so swapping the model needs no listener change.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;
import de.quavera.dravelio.generated.callback.OnClickListener;

public class FragmentCountdownBindingLandImpl extends FragmentCountdownBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 0 to 2 are not listed here, because the constructor reads the root layout from slot 0
     * and the two buttons from slots 1 and 2.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.content, 3);
        sViewsWithIds.put(R.id.metaContentHeight, 4);
        sViewsWithIds.put(R.id.dummy, 5);
        sViewsWithIds.put(R.id.screen_icon, 6);
        sViewsWithIds.put(R.id.image_view, 7);
        sViewsWithIds.put(R.id.tvDescription, 8);
        sViewsWithIds.put(R.id.tvTitle, 9);
        sViewsWithIds.put(R.id.guideline3, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener callbackContinueTrial;
    @Nullable
    private final android.view.View.OnClickListener callbackUpgrade;

    public FragmentCountdownBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentCountdownBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.view.View) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (android.view.View) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            );
        // The tags of the buttons and the root are cleared once mapBindings has placed those views
        // in the array, and setRootTag then ties the root view to this binding.
        this.buttonContinueTrial.setTag(null);
        this.buttonUpgrade.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.callbackContinueTrial = new de.quavera.dravelio.generated.callback.OnClickListener(this, 2);
        this.callbackUpgrade = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Plain assignment rather than OR also drops a pending 0x1, which would change no view
        // anyway.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the variable id of viewModel
        if (2 == variableId) {
            setViewModel((de.quavera.dravelio.view.countdown.CountDownViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.quavera.dravelio.view.countdown.CountDownViewModel ViewModel) {
        // The model is stored before its dirty bit is set. requestRebind then schedules a pass
        // that finds only 0x1 and touches no views, since the click callbacks read mViewModel when
        // tapped.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after construction the flags are 0x2, and a setViewModel before the first pass
        // makes them 0x3. Since 0x3 & 0x2 is non-zero, the listeners attach. A later setViewModel
        // leaves only 0x1, which skips this block.
        if ((dirtyFlags & 0x2L) != 0) {
            this.buttonContinueTrial.setOnClickListener(callbackContinueTrial);
            this.buttonUpgrade.setOnClickListener(callbackUpgrade);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        boolean viewModelJavaLangObjectNull = false;
        // A null model makes a tap do nothing, and a sourceId other than 1 or 2 matches no case
        // and is ignored.
        de.quavera.dravelio.view.countdown.CountDownViewModel viewModel = mViewModel;
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        switch(sourceId) {
            case 2: {
                if (viewModelJavaLangObjectNull) {
                    viewModel.sendActivateCommand();
                }
                break;
            }
            case 1: {
                if (viewModelJavaLangObjectNull) {
                    viewModel.sendExpiredCommand();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
