/*
 * Connects the fix-location screen's views to a FixLocationFragment and forwards taps on two
 * settings icons and a material button to it. The constructor maps the view tree into 18 slots,
 * passes 17 views to the base class and builds three click listeners with source ids 1 to 3. It
 * then marks the binding dirty so the first executeBindings pass attaches those listeners. After
 * that, a tap reads mFragment at tap time, so setFragment only has to update the field.
 * mDirtyFlags is shared between the setters and executeBindings, and each method accesses it under
 * the instance lock.
 */
package de.quavera.dravelio.view.fix_location;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;

public class FixLocationFragmentBindingImpl extends FixLocationFragmentBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // These ids fill slots 4 to 17; slot 0 is the root, and slots 1 to 3 hold the permission
        // icon, the service icon and the button, the only views given listeners.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivBackground, 4);
        sViewsWithIds.put(R.id.home_ghostie, 5);
        sViewsWithIds.put(R.id.tv_screen_title, 6);
        sViewsWithIds.put(R.id.tv_screen_description, 7);
        sViewsWithIds.put(R.id.container, 8);
        sViewsWithIds.put(R.id.tv_title_location_permission, 9);
        sViewsWithIds.put(R.id.tv_value_location_permission, 10);
        sViewsWithIds.put(R.id.container2, 11);
        sViewsWithIds.put(R.id.tv_title_location_service, 12);
        sViewsWithIds.put(R.id.tv_value_location_service, 13);
        sViewsWithIds.put(R.id.textView2, 14);
        sViewsWithIds.put(R.id.toolbar_container, 15);
        sViewsWithIds.put(R.id.toolbar, 16);
        sViewsWithIds.put(R.id.tvToolbarTitle, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;
    @Nullable
    private final android.view.View.OnClickListener mCallback19;

    public FixLocationFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 18 is one more than the highest slot, 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FixLocationFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked. Argument order follows the base
        // constructor's parameters, not slot order; for example, container is slot 8 and
        // container2 is slot 11.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (androidx.appcompat.widget.Toolbar) bindings[16]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            );
        // Only the root and the three listener views have their tags cleared.
        this.ivSettingsLocationPermission.setTag(null);
        this.ivSettingsLocationService.setTag(null);
        this.materialButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        mCallback18 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 2);
        // Ids 1, 2 and 3 go to the permission icon, the service icon and the button in
        // executeBindings, and select the case in _internalCallbackOnClick.
        mCallback19 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 3);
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
        // Variable id 2 is the only one accepted; other ids return false, and a value that is not
        // a FixLocationFragment throws ClassCastException.
        if (2 == variableId) {
            setFragment((de.quavera.dravelio.view.fix_location.FixLocationFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable de.quavera.dravelio.view.fix_location.FixLocationFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Because executeBindings checks only 0x2, a new fragment does not re-attach the
            // listeners; the next tap picks it up.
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
            // Snapshot and reset happen under one lock, so a flag raised during the pass stays set
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.quavera.dravelio.view.fix_location.FixLocationFragment fragment = mFragment;
        // Example: construction leaves 0x2, so all three listeners attach; a later setFragment
        // leaves only 0x1, so this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {

            this.ivSettingsLocationPermission.setOnClickListener(mCallback17);
            this.ivSettingsLocationService.setOnClickListener(mCallback18);
            this.materialButton.setOnClickListener(mCallback19);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Tap on the location-permission icon. Each case copies mFragment into a local before
            // the null check, so a concurrent setFragment(null) cannot slip in between; a tap
            // before any fragment is set does nothing.
            case 1: {
                // localize variables for thread safety
                // fragment
                de.quavera.dravelio.view.fix_location.FixLocationFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.onClickRequestPermission();
                }
                break;
            }
            // Tap on the location-service icon.
            case 2: {
                // localize variables for thread safety
                // fragment
                de.quavera.dravelio.view.fix_location.FixLocationFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.onClickServiceSettings();
                }
                break;
            }
            // Tap on the material button.
            case 3: {
                // localize variables for thread safety
                // fragment
                de.quavera.dravelio.view.fix_location.FixLocationFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.onClickDisableWifiFeature();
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
