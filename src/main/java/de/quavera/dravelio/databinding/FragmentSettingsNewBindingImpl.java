/*
 * Binds the settings screen layout to a SettingsViewModelNew by wiring four click listeners. The
 * constructor maps the inflated view tree into a 23-slot array and hands the views to the base
 * class. It then creates four callback listeners with source ids 1 to 4 and calls invalidateAll,
 * so the first executeBindings pass attaches them. Each click comes back through
 * _internalCallbackOnClick, which reads whatever view model is set at that moment. mViewModel and
 * mDirtyFlags are shared between setters, rebinding and clicks, and the flags are changed under
 * this object's lock.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;
import de.quavera.dravelio.view.settings.SettingsViewModelNew;

public class FragmentSettingsNewBindingImpl extends FragmentSettingsNewBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Assigns fixed slots in the bindings array to view ids: slots 5 to 22 are filled by id,
        // while slots 0 to 4 hold the root and the four views that later get listeners.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view_id, 5);
        sViewsWithIds.put(R.id.settings_content_container, 6);
        sViewsWithIds.put(R.id.settings_upper_container, 7);
        sViewsWithIds.put(R.id.cg_icon, 8);
        sViewsWithIds.put(R.id.txtName, 9);
        sViewsWithIds.put(R.id.txtPlan, 10);
        sViewsWithIds.put(R.id.txtActiveDevices, 11);
        sViewsWithIds.put(R.id.txtActiveDevicesValue, 12);
        sViewsWithIds.put(R.id.txtExpiresAt, 13);
        sViewsWithIds.put(R.id.txtExpiresAtValue, 14);
        sViewsWithIds.put(R.id.flManageSubscription, 15);
        sViewsWithIds.put(R.id.clManageSubscription, 16);
        sViewsWithIds.put(R.id.settings_tab_layout, 17);
        sViewsWithIds.put(R.id.settings_view_pager, 18);
        sViewsWithIds.put(R.id.settings_lower_container, 19);
        sViewsWithIds.put(R.id.toolbar_container, 20);
        sViewsWithIds.put(R.id.toolbar, 21);
        sViewsWithIds.put(R.id.tvToolbarTitle, 22);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Held here so executeBindings can attach mCallback62 to it; slot 2 is otherwise passed to no
     * base-class field.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    // listeners
    private final View.OnClickListener mCallback64;
    /**
     * Each listener carries the source id it was built with (61→1, 62→2, 63→3, 64→4), and that id
     * picks the branch in _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback62;
    private final View.OnClickListener mCallback63;
    private final View.OnClickListener mCallback61;

    public FragmentSettingsNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the slot count: root at 0, the four listener targets at 1 to 4 and the eighteen
        // mapped ids at 5 to 22; a new mapped view needs this raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's parameter order, not slot order, so a swapped
        // line would cast a view to the wrong type or store it in the wrong field.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.ScrollView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (com.google.android.material.tabs.TabLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.viewpager2.widget.ViewPager2) bindings[18]
            , (androidx.appcompat.widget.Toolbar) bindings[21]
            , (android.widget.FrameLayout) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            );
        // Clears the tags the mapped views carried and links the root back to this binding, before
        // any listener exists.
        this.btnLogout.setTag(null);
        this.btnManageSubscription.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.txtAppVersion.setTag(null);
        setRootTag(root);
        // listeners
        mCallback64 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 4);
        mCallback62 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 2);
        mCallback63 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 3);
        mCallback61 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        // Sets the listener bit so the first pass attaches all four listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x2 instead of OR-ing, so a pending 0x1 from setViewModel
                // is dropped; executeBindings never reads 0x1.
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
    public void setViewModel(@Nullable SettingsViewModelNew ViewModel) {
        // No listener is reattached: clicks read mViewModel when they happen, so a new model, or
        // null, takes effect on the next click even before the rebind runs.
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
            // Copying and clearing under the lock keeps bits set by a setter during this pass for
            // the next pass instead of wiping them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only 0x2 attaches listeners; setting a view model alone changes no view.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btnLogout.setOnClickListener(mCallback64);
            this.btnManageSubscription.setOnClickListener(mCallback61);
            this.mboundView2.setOnClickListener(mCallback62);
            this.txtAppVersion.setOnClickListener(mCallback63);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        de.quavera.dravelio.view.settings.SettingsViewModelNew viewModel = mViewModel;

        // Ids 1 (btnManageSubscription) and 2 (mboundView2) both call onAccountClicked; a null
        // view model or any other id makes the click do nothing.
        switch(sourceId) {
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickButtonLogout();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    viewModel.onAccountClicked();
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickVersion();
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    viewModel.onAccountClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
