/*
 * Concrete binding for the info layout. It looks up the layout's views once through mapBindings,
 * passes them to FragmentInfoBinding and tracks pending work in a dirty-flag word. With no
 * variables or observed fields, a rebind only clears the flags.
 */
package de.quavera.dravelio.view.info;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;

public class FragmentInfoBindingImpl extends FragmentInfoBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view IDs to slots of the bindings array. Slot 0 is the root, so the seven IDs use slots 1
   * through 7, and mapBindings is asked for 8 slots.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.ivBackground, 1);
    sViewsWithIds.put(R.id.scrollView, 2);
    sViewsWithIds.put(R.id.tvText_1, 3);
    sViewsWithIds.put(R.id.tvText_2, 4);
    sViewsWithIds.put(R.id.toolbar_container, 5);
    sViewsWithIds.put(R.id.toolbar, 6);
    sViewsWithIds.put(R.id.tvTitle, 7);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Starts with all bits set, so hasPendingBindings reports true even before invalidateAll in the
   * constructor narrows the flags to 0x1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private FragmentInfoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Array slots must match sViewsWithIds; for example, slot 6 is R.id.toolbar and slot 3 is
    // R.id.tvText_1. A mismatch fails the casts at runtime.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (android.widget.ScrollView) bindings[2]
        , (androidx.appcompat.widget.Toolbar) bindings[6]
        , (android.widget.FrameLayout) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        );

    rootLayout = (ConstraintLayout) bindings[0];
    rootLayout.setTag(null);


    setRootTag(root);
    invalidateAll();
  }

  /**
   * Invalidates all binding expressions.
   */
  @Override
  public void invalidateAll() {
    // Locking on this keeps the write ordered with the clear in executeBindings and the read in
    // hasPendingBindings.
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  /**
   * Indicates if {@link #invalidateAll()} has been called and the bindings have not been updated.
   *
   * @return {@code true}, if bindings are invalidated, or false if there are no pending updates.
   */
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Executes binding expressions.
   */
  @Override
  protected void executeBindings() {
    // Clearing the flags is the whole update, since no expressions are bound. hasPendingBindings
    // then returns false until invalidateAll sets 0x1 again.
    synchronized(this) {
      mDirtyFlags = 0;
    }
    return;
  }
}
