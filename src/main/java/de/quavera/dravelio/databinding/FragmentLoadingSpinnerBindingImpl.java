/*
 * Finds the loading dialog's views by id, puts a click listener on the restart button and forwards
 * clicks to the bound fragment. Two dirty flags drive executeBindings. 0x2, set by invalidateAll,
 * attaches the listener. 0x1, set by setFragment, only requests a rebind, because the click
 * handler reads the current fragment when the click happens.
 */
package de.quavera.dravelio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;

public class FragmentLoadingSpinnerBindingImpl extends FragmentLoadingSpinnerBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.spinner, 2);
        sViewsWithIds.put(R.id.progress, 3);
        // Slot 0 is the root, so these four views take slots 1 to 4 and the array below has 5
        // slots.
        sViewsWithIds.put(R.id.button_restart, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentLoadingSpinnerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentLoadingSpinnerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the 0x2 flag is set, so the first executeBindings attaches the click
                // listener; 0x1 waits for setFragment.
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
        // Id 1 is the fragment variable. Any other id is left alone and reported by returning
        // false.
        if (1 == variableId) {
            setFragment((de.quavera.dravelio.view.components.loadingspinner.SpinnerAlertDialogFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable de.quavera.dravelio.view.components.loadingspinner.SpinnerAlertDialogFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Sets 0x1 under the lock before notifying and requesting a rebind, so
            // hasPendingBindings is already true when observers hear of the change.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After setFragment alone the flags are 0x1, and 0x1 & 0x2 is 0, so the listener is not
        // set again. After invalidateAll the flags are 0x2 and the listener is set. The listener
        // stays valid across fragment changes because it reads mFragment on each click.
        if ((dirtyFlags & 0x2L) != 0) {

            this.buttonRestart.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId 1 is the id mCallback1 was built with. Any other id falls through and does
        // nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                de.quavera.dravelio.view.components.loadingspinner.SpinnerAlertDialogFragment fragment = mFragment;

                // Reading mFragment once into a local means a setFragment(null) on another thread
                // between the check and the call cannot cause a NullPointerException. A click
                // before any fragment is set is ignored.
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {

                    fragment.onClickRestartApp();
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
