/*
 * Concrete binding for the main layout. It fills a fifteen-slot view array from the inflated tree
 * and passes the typed views to the parent. It then creates one click listener per button, each
 * with an id from 1 to 4. A long bit mask of dirty flags, guarded by synchronized(this), records
 * which inputs changed. executeBindings takes a snapshot of that mask and attaches the four
 * listeners only after a full invalidation. At tap time, _internalCallbackOnClick reads the
 * current fragment or view model and calls its handler, so replacing either variable needs no
 * rebinding.
 */
package de.quavera.dravelio.view.main;

import android.view.View;

import de.quavera.dravelio.R;

public class FragmentMainBindingImpl extends FragmentMainBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

    /**
     * Null means the layout has no included layouts to map.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 5 to 14 of the bindings array. Slots 0 to 4 (the root and the four
     * buttons) are found through layout tags instead, which is why those five views later have
     * their tags cleared.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_left_corner, 5);
        sViewsWithIds.put(R.id.debug_info_list, 6);
        sViewsWithIds.put(R.id.title_text, 7);
        sViewsWithIds.put(R.id.status_fragment_container, 8);
        sViewsWithIds.put(R.id.control_fragment_container, 9);
        sViewsWithIds.put(R.id.glMiddle, 10);
        sViewsWithIds.put(R.id.app_bar, 11);
        sViewsWithIds.put(R.id.toolbar, 12);
        sViewsWithIds.put(R.id.conversion_window, 13);
        sViewsWithIds.put(R.id.trial_time_left, 14);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;

    public FragmentMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 15 is the slot count 0 to 14, matching the highest index used in sViewsWithIds plus
        // one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the parent's parameter order exactly. For example, slot 11 becomes
        // appBar and slot 14 becomes trialTimeLeft. A wrong index throws ClassCastException or
        // wires the wrong view.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[11]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (de.quavera.dravelio.view.components.connection_button.Cg8Button) bindings[2]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.FrameLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[12]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            );
        // Clears the lookup tags on the tag-found views so they no longer carry binding markers.
        this.buttonCrmArticle.setTag(null);
        this.connectionButton.setTag(null);
        this.mainScreenUpgradeButton.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.wifiWindow.setTag(null);
        setRootTag(root);
        // listeners
        mCallback47 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 4);
        mCallback45 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 2);
        mCallback46 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 3);
        // The ids set here are the sourceId values in _internalCallbackOnClick: 1 for
        // buttonCrmArticle, 2 for connectionButton, 3 for mainScreenUpgradeButton and 4 for
        // wifiWindow. Changing one side without the other sends taps to the wrong handler.
        mCallback44 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        // Needed so the first executeBindings pass sees bit 0x4 and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x4 alone is enough, because executeBindings acts
                // only on that bit.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the fragment or view model bits that trigger no view work,
            // counts as a pending binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setFragment(de.quavera.dravelio.view.main.MainFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x1 is recorded, but executeBindings does nothing for it. The new fragment takes
            // effect because the click handler reads mFragment at tap time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // Schedules executeBindings. For this bit that pass only clears the mask.
        super.requestRebind();
    }
    @Override
    public void setViewModel(de.quavera.dravelio.view.main.HomeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 follows the same pattern as the fragment bit.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs after this point sets a
            // new bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only on full invalidation. Example: after setViewModel alone the
        // snapshot is 0x2, and 0x2 & 0x4 is 0, so nothing is reattached. The listeners from the
        // first pass stay in place.
        if ((dirtyFlags & 0x4L) != 0) {
            this.buttonCrmArticle.setOnClickListener(mCallback44);
            this.connectionButton.setOnClickListener(mCallback45);
            this.mainScreenUpgradeButton.setOnClickListener(mCallback46);
            this.wifiWindow.setOnClickListener(mCallback47);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // fragment
                de.quavera.dravelio.view.main.MainFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;

                // Reading the field once into a local means a concurrent setFragment cannot null
                // it between the check and the call. A null fragment makes the tap a no-op.
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.onClickCrmInfo();
                }
                break;
            }
            // Cases 2 to 4 go to the view model and use the same read-once-then-null-check rule.
            case 2: {
                // localize variables for thread safety
                // viewModel
                de.quavera.dravelio.view.main.HomeViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickConnectionSwitch();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                de.quavera.dravelio.view.main.HomeViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickUpgrade();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel
                de.quavera.dravelio.view.main.HomeViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickOpenWifiSettings();
                }
                break;
            }
        }
    }
    // callbacks
    private final android.view.View.OnClickListener mCallback47;
    /**
     * Each listener is final and reused for the binding's whole life. executeBindings only
     * attaches them and never replaces them.
     */
    private final android.view.View.OnClickListener mCallback45;
    private final android.view.View.OnClickListener mCallback46;
    private final android.view.View.OnClickListener mCallback44;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
