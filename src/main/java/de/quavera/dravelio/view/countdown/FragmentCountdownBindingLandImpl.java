/*
 * Binds the landscape countdown layout to a CountDownFragment and forwards clicks on its two
 * buttons to that fragment. The constructor maps the view tree into six slots and builds two
 * listeners with source ids 1 and 2. It then marks the binding dirty, so the first executeBindings
 * pass attaches those listeners. Each click reads mParent at that moment, so a parent set later
 * needs no rebind. mDirtyFlags is shared by the setters and executeBindings, and each method
 * touches it only under the instance lock.
 */
package de.quavera.dravelio.view.countdown;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;

public class FragmentCountdownBindingLandImpl extends FragmentCountdownBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root and slots 1 and 2 are the buttons, so these ids fill slots 3 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clBackground, 3);
        sViewsWithIds.put(R.id.screen_icon, 4);
        sViewsWithIds.put(R.id.tvDescription, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public FragmentCountdownBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 is one more than the highest slot, 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentCountdownBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked; the fourth view argument gets null because
        // no slot maps a view for it.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (android.view.View) bindings[3]
            , null
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.buttonContinueTrial.setTag(null);
        this.buttonUpgrade.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        // Id 1 ends up on buttonUpgrade and id 2 on buttonContinueTrial; _internalCallbackOnClick
        // switches on these ids.
        mCallback4 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops a pending 0x1 bit, which changes nothing
                // because executeBindings tests only 0x2.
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
        // Only variable id 1 is accepted; a value of another type throws ClassCastException at the
        // cast.
        if (1 == variableId) {
            setParent((de.quavera.dravelio.view.countdown.CountDownFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setParent(@Nullable de.quavera.dravelio.view.countdown.CountDownFragment Parent) {
        this.mParent = Parent;
        synchronized(this) {
            // A new parent does not re-attach the listeners; the next click simply reads it.
            mDirtyFlags |= 0x1L;
        }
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
        synchronized(this) {
            // Snapshot and reset happen under one lock, so a flag set during the pass survives to
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.quavera.dravelio.view.countdown.CountDownFragment parent = mParent;
        // Example: construction leaves 0x2, so the listeners attach; a later setParent leaves only
        // 0x1, so this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {

            this.buttonContinueTrial.setOnClickListener(mCallback4);
            this.buttonUpgrade.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // parent
                de.quavera.dravelio.view.countdown.CountDownFragment parent = mParent;
                // parent != null
                boolean parentJavaLangObjectNull = false;



                // Reading mParent once into a local keeps a concurrent setParent(null) from
                // causing a NullPointerException between check and call; a click before any parent
                // is set does nothing.
                parentJavaLangObjectNull = (parent) != (null);
                if (parentJavaLangObjectNull) {



                    parent.onClickUpgrade();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // parent
                de.quavera.dravelio.view.countdown.CountDownFragment parent = mParent;
                // parent != null
                boolean parentJavaLangObjectNull = false;



                parentJavaLangObjectNull = (parent) != (null);
                if (parentJavaLangObjectNull) {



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
