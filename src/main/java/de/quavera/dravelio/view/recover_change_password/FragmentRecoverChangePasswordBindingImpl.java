/*
 * Wires the password-change layout to its fragment through a bitmask of pending changes. Setting
 * the parent marks bit 0x1. Invalidating marks bit 0x2. executeBindings reads and clears the mask
 * under a lock, and when bit 0x2 was set it attaches the one click listener to the save button.
 * That listener calls back into _internalCallbackOnClick, which forwards to the current parent's
 * onClickSaveButton. Because the click is resolved against mParent at click time, replacing the
 * parent later needs no listener rebinding.
 */
package de.quavera.dravelio.view.recover_change_password;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.quavera.dravelio.R;

public class FragmentRecoverChangePasswordBindingImpl extends FragmentRecoverChangePasswordBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array used by mapBindings. Slots 0 and 1 are
        // absent here because the root and the save button are found by their tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clBackground, 2);
        sViewsWithIds.put(R.id.error_message, 3);
        sViewsWithIds.put(R.id.password_input, 4);
        sViewsWithIds.put(R.id.pbPasswordQuality, 5);
        sViewsWithIds.put(R.id.confirm_password_input, 6);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    public FragmentRecoverChangePasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: index 0 for the root, 1 for the save button, and 2 to 6 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentRecoverChangePasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (android.view.View) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (android.widget.ProgressBar) bindings[5]
            );
        // Clears the tags that mapBindings used to locate these views, so that they no longer look
        // like binding tags.
        this.buttonSave.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        // Marks bit 0x2 so that the first executeBindings attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the mask with only 0x2. Any pending 0x1 is dropped, which is harmless
                // because executeBindings does nothing for 0x1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, 0x1 or 0x2, counts as a pending rebind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the parent. Any other id is rejected with false, so the caller can tell
        // that this layout has no such variable.
        if (1 == variableId) {
            setParent((de.quavera.dravelio.view.recover_change_password.RecoverChangePasswordFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setParent(@Nullable de.quavera.dravelio.view.recover_change_password.RecoverChangePasswordFragment Parent) {
        this.mParent = Parent;
        synchronized(this) {
            // Marks the parent bit under the same lock that executeBindings uses to snapshot and
            // clear the mask.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 1, the same id that setVariable maps to the parent.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and then clears the mask atomically. A bit set by another thread after this
        // point survives for the next pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.quavera.dravelio.view.recover_change_password.RecoverChangePasswordFragment parent = mParent;

        // Only the invalidate bit attaches the listener. A parent change alone (0x1) needs nothing
        // here, because clicks read mParent when they happen.
        if ((dirtyFlags & 0x2L) != 0) {

            this.buttonSave.setOnClickListener(mCallback7);
        }
    }

    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // parent
        de.quavera.dravelio.view.recover_change_password.RecoverChangePasswordFragment parent = mParent;
        // parent != null
        boolean parentJavaLangObjectNull = false;



        // A click that arrives before setParent, or after the parent is set to null, is silently
        // ignored. sourceId is not examined, because only id 1 exists.
        parentJavaLangObjectNull = (parent) != (null);
        if (parentJavaLangObjectNull) {




            parent.onClickSaveButton();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): parent
        flag 1 (0x2L): null
    flag mapping end*/
}
