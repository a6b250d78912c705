/*
 * Wires the favorite frame of the connection status layout to
 * ConnectionInformationFragment.onClickFavorite. The constructor maps the view tree into a 10-slot
 * array, passes the views to the base class, creates one listener with source id 1 and
 * invalidates, so the first executeBindings pass attaches it. A click then reads mFragment at that
 * moment and calls it only when it is non-null.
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

public class FragmentStatusConnectionBindingImpl extends FragmentStatusConnectionBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 2 to 9 are filled by view id; slot 0 is the root and slot 1 the favorite frame, which
    // gets the listener.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.timer, 2);
    sViewsWithIds.put(R.id.connection_status, 3);
    sViewsWithIds.put(R.id.clContainer, 4);
    sViewsWithIds.put(R.id.location_flag, 5);
    sViewsWithIds.put(R.id.location_value, 6);
    sViewsWithIds.put(R.id.info_protocol, 7);
    sViewsWithIds.put(R.id.info_value, 8);
    sViewsWithIds.put(R.id.add_to_favorite, 9);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  // listeners
  private final View.OnClickListener mCallback70;

  public FragmentStatusConnectionBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
      // 10 slots: root, favorite frame and the eight mapped ids.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private FragmentStatusConnectionBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the base constructor's parameter order, so slot 1 arrives as the fourth
    // view, flFavorite.
    super(bindingComponent, root, 0
        , (android.widget.CheckBox) bindings[9]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.FrameLayout) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        , (de.hdodenhof.circleimageview.CircleImageView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        );
    this.flFavorite.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    mCallback70 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the only bit this binding reads; it marks that the listener still needs
        // attaching.
        mDirtyFlags = 0x4L;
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copy-and-clear under the lock keeps bits set during this pass for the next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x4L) != 0) {
      // Attached once per invalidation; the fragment can change later without rebinding because it
      // is read at click time.
      this.flFavorite.setOnClickListener(mCallback70);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
    // localize variables for thread safety
    // fragment
    ConnectionInformationFragment fragment = mFragment;
    // fragment != null
    boolean fragmentJavaLangObjectNull = false;

    // fragment != null
    fragmentJavaLangObjectNull = (fragment) != (null);
    // sourceId is not checked because id 1 is the only callback; with no fragment set, the click
    // does nothing.
    if (fragmentJavaLangObjectNull) {
      fragment.onClickFavorite();
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 2 (0x4L): null
  flag mapping end*/
}
