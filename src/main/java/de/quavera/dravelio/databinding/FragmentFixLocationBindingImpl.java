/*
 * Binds the fix-location layout to a FixLocationViewModel and turns taps on three buttons into
 * calls on it. The constructor maps the view tree into 25 slots, passes the typed views to
 * FragmentFixLocationBinding, builds three OnClickListener callbacks with source ids 1 to 3 and
 * calls invalidateAll. mDirtyFlags, guarded by the object's lock, carries bit 0x2 for a full
 * rebind and bit 0x1 for a new model. executeBindings attaches the listeners only when 0x2 is set.
 * Each tap comes back through _internalCallbackOnClick, which reads the current model and
 * dispatches by source id.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;
import de.quavera.dravelio.generated.callback.OnClickListener;

public class FragmentFixLocationBindingImpl extends FragmentFixLocationBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These ids fill slots 4 to 24. Slot 0 is the root and slots 1 to 3 are the three buttons,
     * which the constructor reads directly.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.content, 4);
        sViewsWithIds.put(R.id.metaContentHeight, 5);
        sViewsWithIds.put(R.id.metaContentWidth, 6);
        sViewsWithIds.put(R.id.home_ghostie, 7);
        sViewsWithIds.put(R.id.tv_screen_title, 8);
        sViewsWithIds.put(R.id.tv_screen_description, 9);
        sViewsWithIds.put(R.id.helperWidth, 10);
        sViewsWithIds.put(R.id.cl_button_one, 11);
        sViewsWithIds.put(R.id.tv_title_location_permission, 12);
        sViewsWithIds.put(R.id.tv_value_location_permission, 13);
        sViewsWithIds.put(R.id.iv_settings_location_permission, 14);
        sViewsWithIds.put(R.id.cl_button_two, 15);
        sViewsWithIds.put(R.id.tv_title_location_service, 16);
        sViewsWithIds.put(R.id.tv_value_location_service, 17);
        sViewsWithIds.put(R.id.iv_settings_location_service, 18);
        sViewsWithIds.put(R.id.helperHeight, 19);
        sViewsWithIds.put(R.id.toolbar_container, 20);
        sViewsWithIds.put(R.id.toolbar, 21);
        sViewsWithIds.put(R.id.tvToolbarTitle, 22);
        sViewsWithIds.put(R.id.container, 23);
        sViewsWithIds.put(R.id.container2, 24);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener callbackUseLimitedWifi;
    @Nullable
    private final android.view.View.OnClickListener callbackRequestPermission;
    @Nullable
    private final android.view.View.OnClickListener callbackServiceSettings;

    public FragmentFixLocationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is one past the highest slot used, slot 24 for R.id.container2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private FragmentFixLocationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes the slot whose id matches the superclass parameter at that position. For
        // example, the third argument, clButtonOne, is slot 11 from R.id.cl_button_one. The last
        // argument, vDivider, has no slot and is passed as null.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[21]
            , (android.widget.FrameLayout) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , null
            );
        // The tags of the three buttons and the root are cleared after mapping, and setRootTag
        // then links the root view to this binding.
        this.btnSettingsLocationPermission.setTag(null);
        this.btnSettingsLocationService.setTag(null);
        this.materialButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.callbackUseLimitedWifi = new de.quavera.dravelio.generated.callback.OnClickListener(this, 3);
        this.callbackRequestPermission = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        this.callbackServiceSettings = new de.quavera.dravelio.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the bit executeBindings checks before attaching listeners. Assigning it
                // rather than OR-ing it also drops any pending 0x1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero value means a pass is still owed, and executeBindings resets it to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable id 2 is the view model. Any other id returns false, so the caller knows the
        // value was not applied. A value of another type fails the cast with a ClassCastException.
        boolean variableSet = true;
        // 2 is the variable id of viewModel
        if (2 == variableId) {
            setViewModel((de.quavera.dravelio.view.fixlocation.FixLocationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.quavera.dravelio.view.fixlocation.FixLocationViewModel ViewModel) {
        // notifyPropertyChanged(2) tells registered observers that the viewModel property changed.
        // requestRebind then schedules a pass that, with only 0x1 set, changes no view.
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
            // The flags are copied and reset under the lock, so a setViewModel arriving during the
            // pass sets its bit afresh and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: the first pass after construction sees 0x2, or 0x3 if a model was set first,
        // and attaches all three listeners. Later passes with only 0x1 skip this block, because
        // the listeners already forward to whatever mViewModel holds.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btnSettingsLocationPermission.setOnClickListener(callbackRequestPermission);
            this.btnSettingsLocationService.setOnClickListener(callbackServiceSettings);
            this.materialButton.setOnClickListener(callbackUseLimitedWifi);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        de.quavera.dravelio.view.fixlocation.FixLocationViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;

        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // Since the model was read once into a local, the null check and the call use the same
        // object even if setViewModel runs meanwhile. With a null model every case does nothing,
        // and an unknown sourceId matches no case.
        switch(sourceId) {
            case 2: {
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickServiceSettings();
                }
                break;
            }
            case 3: {
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickUseLimitedWifiFeature();
                }
                break;
            }
            case 1: {
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickRequestPermission();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
