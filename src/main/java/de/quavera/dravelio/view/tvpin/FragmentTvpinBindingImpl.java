/*
 * Concrete binding for the TV PIN layout. It locates the layout's views, wires the validate and
 * show-regular-login buttons to click callbacks, and forwards each click to the current
 * TvLoginViewModel. Pending work is kept as bits in mDirtyFlags under the instance lock:
 * invalidateAll and setViewModel set bits and request a rebind, and executeBindings later clears
 * the bits and attaches the listeners.
 */
package de.quavera.dravelio.view.tvpin;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.quavera.dravelio.R;

public class FragmentTvpinBindingImpl extends FragmentTvpinBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout ids to slots 3 to 14 of the bindings array. Slots 0 to 2 (the root and the two
     * buttons) are found through the layout's binding tags instead, which the constructor clears
     * afterwards.
     */
    @NonNull
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.tvContent, 4);
        sViewsWithIds.put(R.id.tvPin, 5);
        sViewsWithIds.put(R.id.vHelper, 6);
        sViewsWithIds.put(R.id.vIndicator, 7);
        sViewsWithIds.put(R.id.progressbar_count_down, 8);
        sViewsWithIds.put(R.id.progressbar_loading, 9);
        sViewsWithIds.put(R.id.ivIndicator, 10);
        sViewsWithIds.put(R.id.tvIndicator, 11);
        sViewsWithIds.put(R.id.vHelper2, 12);
        sViewsWithIds.put(R.id.app_bar, 13);
        sViewsWithIds.put(R.id.toolbar, 14);
    }
    /**
     * Bit 0x1 marks a new view model and bit 0x2 marks a full rebind. Starting at -1 sets every
     * bit, so the binding counts as pending until the constructor's invalidateAll replaces the
     * value.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback52;
    @Nullable
    private final android.view.View.OnClickListener mCallback51;

    public FragmentTvpinBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentTvpinBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange never reports a change.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[13]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (me.zhanghai.android.materialprogressbar.MaterialProgressBar) bindings[8]
            , (me.zhanghai.android.materialprogressbar.MaterialProgressBar) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[7]
            );
        this.btnValidate.setTag(null);
        this.buttonShowRegularLogin.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback52 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 2);
        // The source ids 1 and 2 are the values that _internalCallbackOnClick dispatches on: 1 for
        // btnValidate and 2 for buttonShowRegularLogin.
        mCallback51 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        // Without this call the listeners would never be attached, because executeBindings sets
        // them only when bit 0x2 is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than ORed, so any pending 0x1 bit is replaced by
                // 0x2 alone.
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
        // 2 is the variable id for viewModel; any other id leaves the binding untouched and
        // returns false.
        if (2 == variableId) {
            setViewModel((de.quavera.dravelio.view.tvpin.TvLoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.quavera.dravelio.view.tvpin.TvLoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Only bit 0x1 is set here, so the rebind that follows does not reattach the
            // listeners. The new model still takes effect, because the click handlers read
            // mViewModel when a click arrives. For example, after construction the flags are 0x2
            // and this call makes them 0x3; executeBindings then sees bit 0x2 and wires both
            // buttons. A later call leaves only 0x1, which executeBindings clears without touching
            // any view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
            // Copying and zeroing the flags under the lock means changes made after this point are
            // kept for the next pass rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnValidate.setOnClickListener(mCallback51);
            this.buttonShowRegularLogin.setOnClickListener(mCallback52);
        }
    }
    // callback impls
    private void _internalCallbackOnClick_2(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        de.quavera.dravelio.view.tvpin.TvLoginViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The model was read once into a local variable, so a concurrent setViewModel cannot make
        // it null between this check and the call. A click while no view model is set is ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onClickShowRegularLogin();
        }
    }
    private void _internalCallbackOnClick_1(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        de.quavera.dravelio.view.tvpin.TvLoginViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Same null guard as the show-regular-login handler; when a model is set, a click on
        // btnValidate calls onClickValidate.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onClickValidate();
        }
    }
    // dispatches clicks by callback source id
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View arg0) {
        switch(sourceId) {
            case 1: {
                _internalCallbackOnClick_1(sourceId , arg0);
                break;
            }
            case 2: {
                _internalCallbackOnClick_2(sourceId , arg0);
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
