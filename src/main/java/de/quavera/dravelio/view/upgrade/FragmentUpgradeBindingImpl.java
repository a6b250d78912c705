/*
 * Binds one variant of fragment_upgrade. A static table maps 29 view ids to array slots 1 through
 * 29. mapBindings then fills a 30-slot array with the matching views, with slot 0 holding the root
 * RelativeLayout, and the private constructor casts each slot into the parent's fields. This
 * variant has no tollbar entry, so that field receives null. No variables or observable fields are
 * declared, so a binding pass only clears the dirty flag that invalidateAll set and changes no
 * view.
 */
package de.quavera.dravelio.view.upgrade;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;

public class FragmentUpgradeBindingImpl extends FragmentUpgradeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must line up with the indexes read in the private constructor; for example
        // R.id.price goes to slot 23, and slot 23 is the one cast to AppCompatTextView for the
        // price argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clBackground, 1);
        sViewsWithIds.put(R.id.back_arrow, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.pager_container, 4);
        sViewsWithIds.put(R.id.ivIcon1, 5);
        sViewsWithIds.put(R.id.content_switcher, 6);
        sViewsWithIds.put(R.id.message_container, 7);
        sViewsWithIds.put(R.id.message_text, 8);
        sViewsWithIds.put(R.id.message_button_negative, 9);
        sViewsWithIds.put(R.id.message_button_positive, 10);
        sViewsWithIds.put(R.id.content_container, 11);
        sViewsWithIds.put(R.id.product_groups_tabs, 12);
        sViewsWithIds.put(R.id.product_groups_pager, 13);
        sViewsWithIds.put(R.id.pager_container2, 14);
        sViewsWithIds.put(R.id.ivIcon2, 15);
        sViewsWithIds.put(R.id.view_switcher, 16);
        sViewsWithIds.put(R.id.single_product_container, 17);
        sViewsWithIds.put(R.id.product_view, 18);
        sViewsWithIds.put(R.id.btnPlan, 19);
        sViewsWithIds.put(R.id.ghostie, 20);
        sViewsWithIds.put(R.id.linearLayout2, 21);
        sViewsWithIds.put(R.id.btnProductTitle, 22);
        sViewsWithIds.put(R.id.price, 23);
        sViewsWithIds.put(R.id.interval, 24);
        sViewsWithIds.put(R.id.button_see_all_products, 25);
        sViewsWithIds.put(R.id.product_collection_container_container, 26);
        sViewsWithIds.put(R.id.text, 27);
        sViewsWithIds.put(R.id.product_collection_container, 28);
        sViewsWithIds.put(R.id.guideline2, 29);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentUpgradeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 30 is the 29 mapped ids plus slot 0 for the root; the array must be at least
        // this long because guideline2 sits at index 29.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private FragmentUpgradeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class there are no observable fields to watch, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatButton) bindings[25]
            , (android.view.View) bindings[1]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ViewSwitcher) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (androidx.constraintlayout.widget.Guideline) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[21]
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatButton) bindings[10]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[26]
            , (androidx.viewpager.widget.ViewPager) bindings[13]
            , (com.google.android.material.tabs.TabLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) null
            , (android.widget.FrameLayout) bindings[16]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag the layout placed on the root, which the library reads to recognise the
        // root during mapping; afterwards the view's tag reads null.
        this.mboundView0.setTag(null);
        // Records this binding on the root view so the library can hand it back for that view
        // later, for example from DataBindingUtil.getBinding.
        setRootTag(root);
        // Runs only after every field is assigned; it marks the binding dirty and schedules the
        // first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock the writers use, so a flag set on another thread is seen;
            // this returns true from construction until the first pass clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables to store: the id and value are ignored and true is returned for
        // every call.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so an invalidateAll that arrives after this
        // swap sets the flag again for the next pass; no view is updated here.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
