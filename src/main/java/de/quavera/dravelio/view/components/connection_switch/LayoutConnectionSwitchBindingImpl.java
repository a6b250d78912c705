/*
 * Builds the connection switch binding from an inflated root. mapBindings walks the view tree into
 * a six-slot array: slot 0 holds the root ConstraintLayout, and slots 1 to 5 are matched by id
 * through sViewsWithIds. The private constructor then casts those slots into the base fields. The
 * binding has no variables or observed fields, so binding only clears its dirty flag.
 */
package de.quavera.dravelio.view.components.connection_switch;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

import de.quavera.dravelio.R;

public class LayoutConnectionSwitchBindingImpl extends LayoutConnectionSwitchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

@Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // Each number is a slot in the bindings array. The casts in the private constructor must
        // read the same slot for each view, and the 6 passed to mapBindings must exceed the
        // highest slot.
        sViewsWithIds.put(R.id.flTrack, 1);
        sViewsWithIds.put(R.id.swTrackBackground, 2);
        sViewsWithIds.put(R.id.shimmerLayout, 3);
        sViewsWithIds.put(R.id.swTrackForeground, 4);
        sViewsWithIds.put(R.id.swThumb, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings; invalidateAll then uses only bit 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutConnectionSwitchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutConnectionSwitchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (ShimmerFrameLayout) bindings[3]
            , (ImageView) bindings[5]
            , (ImageView) bindings[2]
            , (ImageView) bindings[4]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // All reads and writes of mDirtyFlags happen inside synchronized(this) blocks.
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so executing only clears the pending flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
