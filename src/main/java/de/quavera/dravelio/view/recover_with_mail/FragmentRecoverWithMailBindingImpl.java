/*
 * Concrete binding for the mail recovery layout. The constructor collects the layout's views into
 * an array with mapBindings, hands them to the base class, and creates two click callbacks with
 * source ids 1 and 2. Dirty flags record pending work: invalidateAll and setParent set bits and
 * request a rebind. executeBindings clears the flags and, when bit 0x2 is set, attaches the
 * callbacks to the send and PUK buttons. A click comes back through _internalCallbackOnClick,
 * which reads mParent at click time and calls the matching fragment method only if a parent is
 * set.
 */
package de.quavera.dravelio.view.recover_with_mail;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;

public class FragmentRecoverWithMailBindingImpl extends FragmentRecoverWithMailBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 7 are filled by id lookup. Slots 0 to 2, the root and the two buttons, are
        // not listed here, and the constructor clears their tags.
        sViewsWithIds.put(R.id.clBackground, 3);
        sViewsWithIds.put(R.id.error_message, 4);
        sViewsWithIds.put(R.id.email_input, 5);
        sViewsWithIds.put(R.id.content_text, 6);
        sViewsWithIds.put(R.id.back_arrow, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;

    public FragmentRecoverWithMailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array, one slot for each indexed view from 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentRecoverWithMailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array indices must match the slots assigned above. For example, slot 7 is the
        // back_arrow id and becomes backArrow.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.buttonSend.setTag(null);
        this.buttonShowRecoverByPuk.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        mCallback6 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 2);
        // Makes the first executeBindings see flag 0x2, which is the pass that wires the click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the all-ones starting value is replaced and only the
                // 0x2 bit stays pending.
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
        // Variable id 1 is the parent. Any other id returns false, telling the caller that this
        // layout has no such variable.
        if (1 == variableId) {
            setParent((de.quavera.dravelio.view.recover_with_mail.RecoverWithMailFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setParent(@Nullable de.quavera.dravelio.view.recover_with_mail.RecoverWithMailFragment Parent) {
        this.mParent = Parent;
        synchronized(this) {
            // Bit 0x1 marks the parent as changed. executeBindings does not act on it, because the
            // click callbacks read mParent only when they fire.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so no field change ever asks for
        // a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset under the lock, so any bits set while binding runs
            // are left for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.quavera.dravelio.view.recover_with_mail.RecoverWithMailFragment parent = mParent;
        // The listeners are attached only on an invalidate pass. Changing the parent later needs
        // no rewiring.
        if ((dirtyFlags & 0x2L) != 0) {

            this.buttonSend.setOnClickListener(mCallback5);
            this.buttonShowRecoverByPuk.setOnClickListener(mCallback6);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        boolean parentJavaLangObjectNull = false;
        de.quavera.dravelio.view.recover_with_mail.RecoverWithMailFragment parent = mParent;



        // sourceId comes from the callback objects built in the constructor. Any other id matches
        // no case and does nothing.
        switch(sourceId) {
            case 1: {
                // Parent != null
                parentJavaLangObjectNull = (parent) != (null);
                // Parent.onClickSend()
                if (parentJavaLangObjectNull) {


                    parent.onClickSend();
                }
                break;
            }
            case 2: {
                // Parent != null
                parentJavaLangObjectNull = (parent) != (null);
                // Parent.onClickShowRecoverByPuk()
                if (parentJavaLangObjectNull) {


                    parent.onClickShowRecoverByPuk();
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
