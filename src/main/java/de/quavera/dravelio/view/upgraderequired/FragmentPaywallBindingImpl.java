/*
 * Binds the fragment_paywall layout to a PaywallFragment so taps on its two buttons reach that
 * fragment. The constructor maps the layout into an eight-slot array, hands the views to the base
 * class, creates two click listeners with ids 2 and 1, and calls invalidateAll so the first
 * executeBindings attaches them. Clicks return through _internalCallbackOnClick, which reads
 * mParent at tap time. mDirtyFlags, guarded by synchronizing on this, records what still has to be
 * bound.
 */
package de.quavera.dravelio.view.upgraderequired;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.quavera.dravelio.R;

public class FragmentPaywallBindingImpl extends FragmentPaywallBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding get fixed slots 3 to 7; slots 0 to 2 hold the root
        // and the two buttons, which are found by their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clBackground, 3);
        sViewsWithIds.put(R.id.screen_icon, 4);
        sViewsWithIds.put(R.id.screen_title, 5);
        sViewsWithIds.put(R.id.screen_description, 6);
        sViewsWithIds.put(R.id.image_view, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    /**
     * Each listener forwards to _internalCallbackOnClick with its id: 1 for the upgrade button, 2
     * for the return button.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback13;

    public FragmentPaywallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array, covering slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentPaywallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means this layout observes no observable objects.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags used to locate these views once mapping is done.
        this.buttonReturn.setTag(null);
        this.buttonUpgrade.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so DataBindingUtil lookups from that view can find
        // it.
        setRootTag(root);
        // listeners
        mCallback14 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 2);
        mCallback13 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        // The listeners have to exist before this call, because the rebind it schedules attaches
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, the bit executeBindings checks before attaching listeners;
                // this replaces the all-ones start value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x1 from setParent, even though
            // executeBindings acts only on 0x2.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 (parent) is known; any other id returns false and changes nothing. A
        // non-PaywallFragment value makes the cast throw ClassCastException.
        if (1 == variableId) {
            setParent((de.quavera.dravelio.view.upgraderequired.PaywallFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setParent(@Nullable de.quavera.dravelio.view.upgraderequired.PaywallFragment Parent) {
        this.mParent = Parent;
        synchronized(this) {
            // Marks bit 0x1 only; the listeners are not reattached, because they look up mParent
            // when clicked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed here, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so a change made during binding sets
            // fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.quavera.dravelio.view.upgraderequired.PaywallFragment parent = mParent;
        // Example: right after construction dirtyFlags is 0x2 and both listeners are set; after a
        // later setParent alone it is 0x1 and this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            this.buttonReturn.setOnClickListener(mCallback14);
            this.buttonUpgrade.setOnClickListener(mCallback13);
        }
    }

    /**
     * sourceId is the listener's id: 2 calls onClickReturnToLogin and 1 calls onClickUpgrade. A
     * tap while mParent is null does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                boolean parentJavaLangObjectNull = false;
                de.quavera.dravelio.view.upgraderequired.PaywallFragment parent = mParent;

                parentJavaLangObjectNull = (parent) != (null);
                if (parentJavaLangObjectNull) {
                    parent.onClickReturnToLogin();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                boolean parentJavaLangObjectNull = false;
                de.quavera.dravelio.view.upgraderequired.PaywallFragment parent = mParent;

                parentJavaLangObjectNull = (parent) != (null);
                if (parentJavaLangObjectNull) {
                    parent.onClickUpgrade();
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
