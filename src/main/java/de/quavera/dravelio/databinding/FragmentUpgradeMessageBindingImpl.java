/*
 * Binds the upgrade message layout to a MessageFragment so its two buttons call back into it. The
 * constructor maps four views: slots 0 to 2 (container and both buttons) are found by tag and
 * later untagged, and the message text at slot 3 is found by id. It then queues a pass. Bit 0x2
 * makes executeBindings attach the listeners, and bit 0x1 records a new fragment, which the
 * handlers read only when a button is pressed.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;

public class FragmentUpgradeMessageBindingImpl extends FragmentUpgradeMessageBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.message_text, 3);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback59;
    /**
     * mCallback59 carries source id 1 and mCallback60 id 2.
     */
    private final android.view.View.OnClickListener mCallback60;

    public FragmentUpgradeMessageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: the container, the two buttons and the text at slot 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentUpgradeMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.messageButtonNegative.setTag(null);
        this.messageButtonPositive.setTag(null);
        this.messageContainer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback59 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        mCallback60 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 2);
        // Overwrites the all-ones starting flags with 0x2 so the first pass attaches the
        // listeners.
        invalidateAll();
    }

    /**
     * Assigns 0x2 rather than OR-ing it, dropping a pending 0x1 that executeBindings would ignore
     * anyway.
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
     * Updates no view. The fragment is stored before bit 0x1 is set, and clicks read it at that
     * time. Property id 1 matches the id setVariable accepts.
     */
    public void setFragment(de.quavera.dravelio.view.upgrade.MessageFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Only id 1 is taken. Any other id returns false, and a value that is not a MessageFragment
     * throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setFragment((de.quavera.dravelio.view.upgrade.MessageFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, as this binding observes none.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The negative button gets source id 1 and the positive one id 2.
        if ((dirtyFlags & 0x2L) != 0) {
            this.messageButtonNegative.setOnClickListener(mCallback59);
            this.messageButtonPositive.setOnClickListener(mCallback60);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Id 1 calls onClickCancel and id 2 calls onClickOk. A null fragment makes both clicks
        // no-ops.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                de.quavera.dravelio.view.upgrade.MessageFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.onClickCancel();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                de.quavera.dravelio.view.upgrade.MessageFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.onClickOk();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): null
    flag mapping end*/
}
