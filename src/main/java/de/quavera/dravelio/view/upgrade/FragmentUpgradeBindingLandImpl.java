/*
 * Binds the fragment_upgrade variant that contains a tollbar view. Thirty ids map to slots 1
 * through 30, and mapBindings fills a 31-slot array whose slot 0 is the root RelativeLayout. The
 * private constructor casts each slot into the parent's fields, including the Toolbar from slot 2.
 * Each id after the tollbar sits one slot higher than in FragmentUpgradeBindingImpl, so indexes
 * from that class must not be reused here. No variables are declared and no fields are watched, so
 * a binding pass only clears the dirty flag.
 */
package de.quavera.dravelio.view.upgrade;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;

public class FragmentUpgradeBindingLandImpl extends FragmentUpgradeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clBackground, 1);
        // Slot 2 is the tollbar, which pushes back_arrow to 3, title to 4 and so on, up to
        // guideline2 at 30.
        sViewsWithIds.put(R.id.tollbar, 2);
        sViewsWithIds.put(R.id.back_arrow, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.pager_container, 5);
        sViewsWithIds.put(R.id.ivIcon1, 6);
        sViewsWithIds.put(R.id.content_switcher, 7);
        sViewsWithIds.put(R.id.message_container, 8);
        sViewsWithIds.put(R.id.message_text, 9);
        sViewsWithIds.put(R.id.message_button_negative, 10);
        sViewsWithIds.put(R.id.message_button_positive, 11);
        sViewsWithIds.put(R.id.content_container, 12);
        sViewsWithIds.put(R.id.product_groups_tabs, 13);
        sViewsWithIds.put(R.id.product_groups_pager, 14);
        sViewsWithIds.put(R.id.pager_container2, 15);
        sViewsWithIds.put(R.id.ivIcon2, 16);
        sViewsWithIds.put(R.id.view_switcher, 17);
        sViewsWithIds.put(R.id.single_product_container, 18);
        sViewsWithIds.put(R.id.product_view, 19);
        sViewsWithIds.put(R.id.btnPlan, 20);
        sViewsWithIds.put(R.id.ghostie, 21);
        sViewsWithIds.put(R.id.linearLayout2, 22);
        sViewsWithIds.put(R.id.btnProductTitle, 23);
        sViewsWithIds.put(R.id.price, 24);
        sViewsWithIds.put(R.id.interval, 25);
        sViewsWithIds.put(R.id.button_see_all_products, 26);
        sViewsWithIds.put(R.id.product_collection_container_container, 27);
        sViewsWithIds.put(R.id.text, 28);
        sViewsWithIds.put(R.id.product_collection_container, 29);
        sViewsWithIds.put(R.id.guideline2, 30);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentUpgradeBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 31 slots are the 30 mapped ids plus slot 0 for the root; guideline2 at index 30
        // needs an array at least that long.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private FragmentUpgradeBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields, in line with onFieldChange returning false; the Toolbar argument
        // comes from bindings[2], so tollbar holds whatever view mapBindings found for that id.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatButton) bindings[26]
            , (android.view.View) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ViewSwitcher) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (androidx.constraintlayout.widget.Guideline) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[22]
            , (androidx.appcompat.widget.AppCompatButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[27]
            , (androidx.viewpager.widget.ViewPager) bindings[14]
            , (com.google.android.material.tabs.TabLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.FrameLayout) bindings[17]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag, which the library reads to recognise the layout root during
        // mapping, so the view's tag reads null afterwards.
        this.mboundView0.setTag(null);
        // Ties this binding to the root view so the library can find it again from that view.
        setRootTag(root);
        // Called after every field is assigned; it marks the binding dirty and asks the base class
        // to schedule the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // On its first call, from the constructor, this overwrites the all-bits-set
                // initial value with 1; bit 0 is the only flag this class sets.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checked under the lock that invalidateAll and executeBindings also take; true from
            // construction until a pass clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores both arguments and returns true for every id, since there is nothing to store.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags inside the lock, so an invalidateAll that arrives after this
        // point is kept for the next pass; no view is written.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
