/*
 * Wires the favorite frame of the newer connection status layout to
 * ConnectionInformationFragment.onClickFavorite. The constructor maps the inflated tree into a
 * 31-slot array, hands the views to the base class and builds one listener with source id 1. It
 * then invalidates, so the first executeBindings pass attaches that listener. setFragment, or
 * setVariable with id 1, stores the fragment a later click reads, while the view model is accepted
 * but ignored. mDirtyFlags and mFragment are shared between setters, rebinding and clicks, with
 * the flags changed under this object's lock.
 */
package de.quavera.dravelio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;
import de.quavera.dravelio.view.main.ConnectionInformationFragment;
import de.quavera.dravelio.view.main.HomeViewModel;

public class FragmentStatusConnectionNewBindingImpl extends FragmentStatusConnectionNewBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 2 to 30 are filled by view id; slot 0 is the root and slot 1 the favorite frame, the
    // only view that gets a listener.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_connected_to, 2);
    sViewsWithIds.put(R.id.cl_vpn_location_info, 3);
    sViewsWithIds.put(R.id.location_value, 4);
    sViewsWithIds.put(R.id.location_flag, 5);
    sViewsWithIds.put(R.id.add_to_favorite, 6);
    sViewsWithIds.put(R.id.cl_ip_info, 7);
    sViewsWithIds.put(R.id.label_vpn_ip_info, 8);
    sViewsWithIds.put(R.id.label_local_ip_info, 9);
    sViewsWithIds.put(R.id.value_local_ip_info, 10);
    sViewsWithIds.put(R.id.value_vpn_ip_info, 11);
    sViewsWithIds.put(R.id.cl_connection_info, 12);
    sViewsWithIds.put(R.id.sp_connection_details_vertical_middle, 13);
    sViewsWithIds.put(R.id.iv_info_downloaded, 14);
    sViewsWithIds.put(R.id.ll_info_downloaded, 15);
    sViewsWithIds.put(R.id.value_info_downloaded, 16);
    sViewsWithIds.put(R.id.label_info_downloaded, 17);
    sViewsWithIds.put(R.id.iv_info_protocol, 18);
    sViewsWithIds.put(R.id.ll_info_protocol, 19);
    sViewsWithIds.put(R.id.value_info_protocol, 20);
    sViewsWithIds.put(R.id.label_info_protocol, 21);
    sViewsWithIds.put(R.id.iv_info_uploaded, 22);
    sViewsWithIds.put(R.id.ll_info_uploaded, 23);
    sViewsWithIds.put(R.id.value_info_uploaded, 24);
    sViewsWithIds.put(R.id.label_info_uploaded, 25);
    sViewsWithIds.put(R.id.iv_vpn_connection_time, 26);
    sViewsWithIds.put(R.id.ll_vpn_connection_time, 27);
    sViewsWithIds.put(R.id.value_vpn_connection_time, 28);
    sViewsWithIds.put(R.id.label_vpn_connection_time, 29);
    sViewsWithIds.put(R.id.cl_group_info, 30);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  // listeners
  private final View.OnClickListener mCallback65;

  public FragmentStatusConnectionNewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
      // 31 slots: root, favorite frame and 29 mapped ids (2 to 30); a new mapped view needs this
      // count raised.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
  }
  private FragmentStatusConnectionNewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are passed in the base constructor's parameter order, not slot order; slot 30
    // (cl_group_info), for example, goes third as clGroupInfo, and a misplaced line would cast or
    // store the wrong view.
    super(bindingComponent, root, 0
        , (android.widget.CheckBox) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        , (android.widget.FrameLayout) bindings[1]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        , (android.widget.LinearLayout) bindings[15]
        , (android.widget.LinearLayout) bindings[19]
        , (android.widget.LinearLayout) bindings[23]
        , (android.widget.LinearLayout) bindings[27]
        , (de.hdodenhof.circleimageview.CircleImageView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (android.widget.Space) bindings[13]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
        );
    // Clearing the tags and setting the root tag finish the mapping step before the listener is
    // built.
    this.flFavorite.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    mCallback65 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only the listener bit, replacing any pending 0x1 from setFragment, which
        // executeBindings never reads.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // True while any bit is set, including 0x1 after setFragment even though no view depends on
    // it.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void setFragment(@Nullable ConnectionInformationFragment Fragment) {
    // No listener is reattached: the click reads mFragment when it happens, so a new fragment, or
    // null, takes effect on the next click.
    this.mFragment = Fragment;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Reports property id 1 to observers, the same id setVariable accepts.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  // the view model is not bound to any view of this layout
  @Override
  public void setViewModel(@Nullable HomeViewModel ViewModel) {}

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Id 1 is the generated property id for the fragment, as in setFragment.
    if (variableId == 1) {
      setFragment((ConnectionInformationFragment) variable);
      return true;
    }
    // Any other id is refused with false and nothing is stored, so the view model cannot be set
    // this way.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copy-and-clear under the lock, so bits set by a setter during this pass survive for the next
    // one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Only the 0x4 bit from invalidateAll attaches the listener.
    if ((dirtyFlags & 0x4L) != 0) {
      this.flFavorite.setOnClickListener(mCallback65);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
    // localize variables for thread safety
    // fragment
    de.quavera.dravelio.view.main.ConnectionInformationFragment fragment = mFragment;
    // fragment != null
    boolean fragmentJavaLangObjectNull = false;

    // fragment != null
    fragmentJavaLangObjectNull = (fragment) != (null);
    // sourceId is ignored since id 1 is the only callback; a null fragment turns the click into a
    // no-op.
    if (fragmentJavaLangObjectNull) {
      fragment.onClickFavorite();
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): fragment
      flag 2 (0x4L): null
  flag mapping end*/
}
