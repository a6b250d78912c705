/*
 * Concrete binding for the countdown layout. The constructor maps 7 views into an array, passes
 * them to the superclass and creates two click callbacks with source ids 1 and 2. Dirty flags
 * track pending work: 0x1 is set after setParent, and 0x2 marks a full invalidation.
 * executeBindings clears the flags under the lock and, on a full invalidation, attaches callback 2
 * to buttonContinueTrial and callback 1 to buttonUpgrade. Clicks arrive in
 * _internalCallbackOnClick, which switches on the source id and calls onClickUpgrade or
 * onClickReturnToLogin on whatever fragment mParent holds at that moment.
 */
package de.quavera.dravelio.view.countdown;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.quavera.dravelio.R;

public class FragmentCountdownBindingImpl extends FragmentCountdownBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 to 2 (the root and both buttons) are not listed here; those are the views whose
        // tags are cleared in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clBackground, 3);
        sViewsWithIds.put(R.id.screen_icon, 4);
        sViewsWithIds.put(R.id.tvDescription, 5);
        sViewsWithIds.put(R.id.image_view, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;

    public FragmentCountdownBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array size, covering indexes 0 to 6, where image_view at 6 is the highest slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentCountdownBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked. bindings[2] goes to buttonContinueTrial
        // and bindings[1] to buttonUpgrade; swapping these indexes would attach each click handler
        // to the other button.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.buttonContinueTrial.setTag(null);
        this.buttonUpgrade.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback12 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 2);
        mCallback11 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        // Runs after both callbacks exist, so the scheduled rebind attaches non-null listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 alone to mark a full rebind, which replaces the initial all-ones
                // value.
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
        // Only id 1 is accepted. Other ids return false and leave the binding untouched.
        if (1 == variableId) {
            setParent((de.quavera.dravelio.view.countdown.CountDownFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setParent(@Nullable de.quavera.dravelio.view.countdown.CountDownFragment Parent) {
        this.mParent = Parent;
        synchronized(this) {
            // Sets only bit 0x1, which needs no view work, because the click handler reads mParent
            // when the click happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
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
            // Taking and resetting the flags under the lock keeps flags set during the pass for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.quavera.dravelio.view.countdown.CountDownFragment parent = mParent;

        // For example, after setParent alone the flags are 0x1, so this test is false and the
        // listeners stay as they were.
        if ((dirtyFlags & 0x2L) != 0) {
            // api callbacks
            this.buttonContinueTrial.setOnClickListener(mCallback12);
            this.buttonUpgrade.setOnClickListener(mCallback11);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // parent != null
        boolean parentJavaLangObjectNull = false;
        // parent
        de.quavera.dravelio.view.countdown.CountDownFragment parent = mParent;
        // An unknown sourceId matches no case and does nothing. In either case, a null parent also
        // makes the click a no-op.
        switch(sourceId) {
            case 1:
            {
                parentJavaLangObjectNull = (parent) != (null);
                if (parentJavaLangObjectNull) {
                    parent.onClickUpgrade();
                }
                break;
            }
            case 2:
            {
                parentJavaLangObjectNull = (parent) != (null);
                if (parentJavaLangObjectNull) {
                    // The continue-trial button, callback 2, leads to onClickReturnToLogin.
                    parent.onClickReturnToLogin();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): parent
        flag 1 (0x2L): null
    flag mapping end*/
}
