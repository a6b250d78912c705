/*
 * Concrete binding for the status-connection layout. It maps each view id to a slot in a bindings
 * array, lets `mapBindings` fill the slots from the view tree, and hands slots 1 to 7 to the base
 * constructor, with slot 0 being the root ConstraintLayout. It declares no variables and observes
 * no fields. Its dirty flag is therefore only set by `invalidateAll`, and it is cleared by a
 * binding pass that writes nothing to the views.
 */
package de.quavera.dravelio.view.main.home.status.information.connection;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;
import de.quavera.dravelio.R;

public class FragmentStatusConnectionBindingImpl extends FragmentStatusConnectionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. The slots must match the casts in
        // the private constructor: for example, `R.id.timer` goes to slot 1, which becomes the
        // `timer` argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.timer, 1);
        sViewsWithIds.put(R.id.connection_status, 2);
        sViewsWithIds.put(R.id.location_flag, 3);
        sViewsWithIds.put(R.id.location_value, 4);
        sViewsWithIds.put(R.id.info_value, 5);
        sViewsWithIds.put(R.id.flFavorite, 6);
        sViewsWithIds.put(R.id.add_to_favorite, 7);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentStatusConnectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 8 covers the root in slot 0 plus the seven ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentStatusConnectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are passed because this layout observes nothing.
        super(bindingComponent, root, 0
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[2]
            , (FrameLayout) bindings[6]
            , (AppCompatTextView) bindings[5]
            , (CircleImageView) bindings[3]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The root's own tag is cleared; `setRootTag` then tags the root with this binding so
        // later `bind` calls can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so one pass runs after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single dirty bit is enough because there are no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until `executeBindings` resets the flag to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is accepted and reported as set, but nothing is stored, because the
        // layout has no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never requests a rebind, since no observable fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the same lock as `invalidateAll`, so an invalidate that
        // arrives afterwards sets the bit again and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
