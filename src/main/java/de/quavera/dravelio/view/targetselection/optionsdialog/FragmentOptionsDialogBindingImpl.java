package de.quavera.dravelio.view.targetselection.optionsdialog;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.quavera.dravelio.R;

/**
 * Implements the generated click Listener so that both cancel views report clicks through
 * _internalCallbackOnClick with their source id.
 */
public class FragmentOptionsDialogBindingImpl extends FragmentOptionsDialogBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps view ids to slots in the bindings array. Slots 0 to 2 (root, vCancelBackground,
    // tvCancel) are missing here; they are found through binding tags, which the constructor then
    // clears.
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
  }
  // views
  @NonNull
  private final de.quavera.dravelio.view.targetselection.optionsdialog.OptionDialogRootLayout mboundView0;
  @Nullable
  private final android.view.View.OnClickListener mCallback34;
  @Nullable
  private final android.view.View.OnClickListener mCallback33;
  // runtime variable
  private long mDirtyFlags = -1L;

  public FragmentOptionsDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 15 must cover every slot index, 0 to 14.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private FragmentOptionsDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means no observables are tracked, so onFieldChange never reports a
    // change.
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
        );
    this.mboundView0 = (de.quavera.dravelio.view.targetselection.optionsdialog.OptionDialogRootLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvCancel.setTag(null);
    this.vCancelBackground.setTag(null);
    setRootTag(root);
    // listeners
    mCallback34 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 2);
    mCallback33 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
    // Marks everything dirty so the first executeBindings attaches the listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 means "rebind all" and replaces any pending bits. The initial -1L also counts as
        // dirty until this runs.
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
    boolean variableSet = true;
    // Variable id 1 is the parent. Any other id is rejected with false.
    if (1 == variableId) {
      setParent((de.quavera.dravelio.view.targetselection.optionsdialog.OptionsDialogFragment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setParent(@Nullable de.quavera.dravelio.view.targetselection.optionsdialog.OptionsDialogFragment Parent) {
    this.mParent = Parent;
    synchronized(this) {
        // Only 0x1 is set. executeBindings has no work for it because clicks read mParent when
        // they happen.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reads and clears the flags under the lock, so a change made during this pass schedules
      // another one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    de.quavera.dravelio.view.targetselection.optionsdialog.OptionsDialogFragment parent = mParent;
    // Listeners are attached only on a full invalidation, not on a parent change.
    if ((dirtyFlags & 0x2L) != 0) {
      this.tvCancel.setOnClickListener(mCallback34);
      this.vCancelBackground.setOnClickListener(mCallback33);
    }
  }

  /**
   * Both sources call onClickCancel. mParent is read once, so a concurrent setParent affects only
   * later clicks.
   */
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // parent != null
        boolean parentJavaLangObjectNull = false;
        de.quavera.dravelio.view.targetselection.optionsdialog.OptionsDialogFragment parent = mParent;



    switch(sourceId) {
      case 2: {
        parentJavaLangObjectNull = (parent) != (null);
        if (parentJavaLangObjectNull) {


          parent.onClickCancel();
        }
        break;
      }
      case 1: {
        parentJavaLangObjectNull = (parent) != (null);
        if (parentJavaLangObjectNull) {


          parent.onClickCancel();
        }
        break;
      }
    }
  }
}
