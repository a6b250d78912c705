/*
 * Binds the location-control layout to a HomeViewModel. The constructor maps seven views, passes
 * six to the base class and creates two click callbacks: id 1 for the selection container and id 2
 * for the reset icon. executeBindings attaches them only when bit 0x2 is set, which invalidateAll
 * does. _internalCallbackOnClick forwards each click to whatever model mViewModel holds at that
 * moment, so setViewModel only marks bit 0x1 and needs no view update. The methods here read and
 * write mDirtyFlags only while holding the instance lock.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.quavera.dravelio.R;

public class FragmentControlLocationBindingImpl extends FragmentControlLocationBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids fill slots 3 to 6. Slots 0 to 2 (root, selection container and reset icon) come from
        // binding tags.
        sViewsWithIds.put(R.id.label, 3);
        sViewsWithIds.put(R.id.location_icon, 4);
        sViewsWithIds.put(R.id.location_name, 5);
        sViewsWithIds.put(R.id.switch1, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener resetLocationCallback;
    @Nullable
    private final android.view.View.OnClickListener locationSelectionCallback;

    public FragmentControlLocationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover indices 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentControlLocationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.Switch) bindings[6]
            );
        // Clears the tags that were used to locate these two views.
        this.ivResetLocation.setTag(null);
        this.locationSelection.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be retrieved from the view.
        setRootTag(root);
        // listeners
        this.resetLocationCallback = new de.quavera.dravelio.generated.callback.OnClickListener(this, 2);
        this.locationSelectionCallback = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        // Runs after both callbacks are assigned, so the first pass attaches non-null listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning only the listener bit replaces the all-ones starting value.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the view-model variable. Other ids return false and leave state unchanged.
        if (2 == variableId) {
            setViewModel((de.quavera.dravelio.view.main.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable de.quavera.dravelio.view.main.HomeViewModel ViewModel) {
        // Null is allowed; both clicks then become no-ops.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The OR keeps a pending listener bit. For example, 0x2 becomes 0x3 if this runs
            // before the first bind.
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
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock keeps any bit set during this pass for the next
            // one.
            mDirtyFlags = 0;
        }
        // Only bit 0x2 causes work. A pass triggered by setViewModel alone (flags 0x1) leaves the
        // listeners as they are.
        if ((dirtyFlags & 0x2L) != 0) {

            this.ivResetLocation.setOnClickListener(resetLocationCallback);
            this.locationSelection.setOnClickListener(locationSelectionCallback);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // An id other than 1 or 2 does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.quavera.dravelio.view.main.HomeViewModel viewModel = mViewModel;



                // When this is false because no model is set, the click is ignored.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onClickOpenTargetSelection();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.quavera.dravelio.view.main.HomeViewModel viewModel = mViewModel;



                // The same null guard applies to the reset click.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onClickResetTarget();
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
