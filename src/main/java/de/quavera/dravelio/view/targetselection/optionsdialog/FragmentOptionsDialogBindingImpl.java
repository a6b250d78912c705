/*
 * Builds the options dialog binding from an inflated view tree. mapBindings fills a 21-slot array,
 * the private constructor casts each slot to its view type and passes the views to the parent, and
 * then the first binding pass is scheduled. Slots 0, 1 and 2 are not in the id table, so they are
 * found by tags on the root, the cancel text and the cancel background, and those tags are cleared
 * afterwards. The layout declares no variables, so a binding pass only resets the dirty flag.
 */
package de.quavera.dravelio.view.targetselection.optionsdialog;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.quavera.dravelio.R;

public class FragmentOptionsDialogBindingImpl extends FragmentOptionsDialogBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; for example, R.id.lvOptions lands in
    // slot 14, which the constructor casts to ListView.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.civFlag, 3);
    sViewsWithIds.put(R.id.tvCountryName, 4);
    sViewsWithIds.put(R.id.vgTotalServerCount, 5);
    sViewsWithIds.put(R.id.tvTitleTotalServer, 6);
    sViewsWithIds.put(R.id.tvValueTotalServer, 7);
    sViewsWithIds.put(R.id.vgCurrentUserCount, 8);
    sViewsWithIds.put(R.id.tvTitleCurrentUserCount, 9);
    sViewsWithIds.put(R.id.tvValueCurrentUserCount, 10);
    sViewsWithIds.put(R.id.vgUsage, 11);
    sViewsWithIds.put(R.id.tvTitleUsage, 12);
    sViewsWithIds.put(R.id.tvValueUsage, 13);
    sViewsWithIds.put(R.id.lvOptions, 14);
    sViewsWithIds.put(R.id.mbtn_toggle_favorite, 15);
    sViewsWithIds.put(R.id.mbtn_show_servers, 16);
    sViewsWithIds.put(R.id.mbtn_connect_target, 17);
    sViewsWithIds.put(R.id.mbtn_cancel, 18);
    sViewsWithIds.put(R.id.grp_target_info, 19);
    sViewsWithIds.put(R.id.grp_server_info, 20);
  }
  // views
  @NonNull
  private final de.quavera.dravelio.view.targetselection.optionsdialog.OptionDialogRootLayout mboundView0;
  // runtime variable
  private long mDirtyFlags = -1L;

  public FragmentOptionsDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 21 must cover every slot index, 0 to 20.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }
  /**
   * Each cast must match the view type at its slot, or construction fails with ClassCastException.
   * Slot order differs from parameter order; for example, bindings[2] feeds tvCancel, the third
   * view argument.
   */
  private FragmentOptionsDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (de.hdodenhof.circleimageview.CircleImageView) bindings[3]
        , (android.widget.ListView) bindings[14]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[13]
        , (View) bindings[1]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.LinearLayout) bindings[11]
        , (com.google.android.material.button.MaterialButton) bindings[15]
        , (com.google.android.material.button.MaterialButton) bindings[16]
        , (com.google.android.material.button.MaterialButton) bindings[17]
        , (com.google.android.material.button.MaterialButton) bindings[18]
        , (androidx.constraintlayout.widget.Group) bindings[19]
        , (androidx.constraintlayout.widget.Group) bindings[20]
        );
    // The root, an OptionDialogRootLayout, is kept only in this class, because the parent has no
    // field for it.
    this.mboundView0 = (de.quavera.dravelio.view.targetselection.optionsdialog.OptionDialogRootLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvCancel.setTag(null);
    this.vCancelBackground.setTag(null);
    // Stores this binding on the root view so that a later bind call on the same view can find it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2L is the only flag this class sets. Any nonzero value, including the initial -1L,
        // reads as pending in hasPendingBindings.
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
    // Returns false for every id because the layout has no variables to accept.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to apply to the views; clearing the flags is what ends the pending state.
      mDirtyFlags = 0;
    }
  }
}
