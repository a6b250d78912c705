/*
 * Connects the two buttons of the fragment_paywall layout to the PaywallFragment held in mParent.
 * Construction maps eight views, keeps the root, clears the lookup tags, builds listeners with ids
 * 2 and 1, and sets dirty bit 0x2 through invalidateAll. The next executeBindings pass sees that
 * bit and installs the listeners. Later taps go through _internalCallbackOnClick. All reads and
 * writes of mDirtyFlags are synchronized on this.
 */
package de.quavera.dravelio.view.upgraderequired;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.quavera.dravelio.R;

public class FragmentPaywallBindingLandImpl extends FragmentPaywallBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 to 7 go to views reached by id; slots 0 to 2 are left for the root and the
        // buttons, which carry tags.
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
    private final android.view.View.OnClickListener mCallback2;
    /**
     * mCallback1 serves the upgrade button and mCallback2 the return button; each passes its id
     * back to this binding on a tap.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentPaywallBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 here must match the highest slot index 7 plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentPaywallBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 as the local field count means no observable objects are watched.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Once the views are located, their lookup tags are removed.
        this.buttonReturn.setTag(null);
        this.buttonUpgrade.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding on the root so the binding can be retrieved from that view.
        setRootTag(root);
        // listeners
        mCallback2 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 2);
        mCallback1 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        // Runs after the listeners are built so the scheduled rebind has them to attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones start value with just 0x2, the bit that makes
                // executeBindings attach the listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work for any nonzero flags, even 0x1 alone, which executeBindings
            // does not act on.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts variable id 1 only and returns false for any other id; a value of the wrong type
        // fails the cast.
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
            // Sets bit 0x1 without reattaching listeners; the new parent takes effect on the next
            // tap because the callbacks read mParent then.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because this binding watches no fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the flags together under the lock means bits set during this pass
            // stay for the next one.
            mDirtyFlags = 0;
        }
        de.quavera.dravelio.view.upgraderequired.PaywallFragment parent = mParent;
        // Worked case: construction leaves 0x2, so listeners are attached; a lone setParent leaves
        // 0x1, so nothing is done here.
        if ((dirtyFlags & 0x2L) != 0) {
            this.buttonReturn.setOnClickListener(mCallback2);
            this.buttonUpgrade.setOnClickListener(mCallback1);
        }
    }

    /**
     * Id 2 leads to onClickReturnToLogin and id 1 to onClickUpgrade; nothing happens if mParent is
     * null at tap time.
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
