/*
 * Concrete binding for the headline row: the root LinearLayout sits in slot 0, and topMargin,
 * tvHeadline and bottomMargin are found by id in slots 1 to 3. The layout has no variables, so a
 * binding pass only resets the dirty flag.
 */
package de.quavera.dravelio.view.targetselection.tab;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.quavera.dravelio.R;

public class LayoutTargetSelectionListitemHeadlineBindingImpl extends LayoutTargetSelectionListitemHeadlineBinding  {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // The slots follow this table: topMargin 1, tvHeadline 2, bottomMargin 3. The root takes slot
    // 0 through its layout tag.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.topMargin, 1);
    sViewsWithIds.put(R.id.tvHeadline, 2);
    sViewsWithIds.put(R.id.bottomMargin, 3);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  // runtime variable
  private long mDirtyFlags = -1L;

  public LayoutTargetSelectionListitemHeadlineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  /**
   * The parent expects bottomMargin first, so slot 3 is passed before slots 1 and 2.
   */
  private LayoutTargetSelectionListitemHeadlineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (View) bindings[3]
        , (View) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    // The root LinearLayout is kept only here, and its layout tag is cleared once resolved.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This is the single dirty bit; hasPendingBindings stays true until executeBindings zeroes
        // it.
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
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
