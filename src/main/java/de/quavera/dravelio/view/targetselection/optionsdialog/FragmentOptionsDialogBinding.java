/*
 * Gives typed, final references to the views of the fragment_options_dialog layout, so callers
 * reach a button or text view as a field instead of looking it up by id. Instances come from the
 * static inflate and bind methods. Each overload without a component argument forwards
 * DataBindingUtil's default component to the matching overload that takes one, and that overload
 * passes the layout resource to ViewDataBinding. A subclass locates the views and passes them to
 * the protected constructor, which stores each one once.
 */
package de.quavera.dravelio.view.targetselection.optionsdialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.hdodenhof.circleimageview.CircleImageView;
import de.quavera.dravelio.R;

/**
 * Abstract, so the view lookup and the binding pass live in a subclass; code holding this type
 * needs only the public fields and factories.
 */
public abstract class FragmentOptionsDialogBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView civFlag;

  @NonNull
  public final ListView lvOptions;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCountryName;

  /**
   * The tvTitle and tvValue views form three pairs, for total servers, current user count and
   * usage, and each pair has a matching vg LinearLayout field.
   */
  @NonNull
  public final TextView tvTitleCurrentUserCount;

  @NonNull
  public final TextView tvTitleTotalServer;

  @NonNull
  public final TextView tvTitleUsage;

  @NonNull
  public final TextView tvValueCurrentUserCount;

  @NonNull
  public final TextView tvValueTotalServer;

  @NonNull
  public final TextView tvValueUsage;

  @NonNull
  public final View vCancelBackground;

  @NonNull
  public final LinearLayout vgCurrentUserCount;

  @NonNull
  public final LinearLayout vgTotalServerCount;

  @NonNull
  public final LinearLayout vgUsage;

  @NonNull
  public final MaterialButton mbtnToggleFavorite;

  @NonNull
  public final MaterialButton mbtnShowServers;

  @NonNull
  public final MaterialButton mbtnConnectTarget;

  @NonNull
  public final MaterialButton mbtnCancel;

  /**
   * Both Group fields are ConstraintLayout groups, which set the visibility of every view they
   * reference together, so toggling one shows or hides a whole block.
   */
  @NonNull
  public final Group grpTargetInfo;

  @NonNull
  public final Group grpServerInfo;

  /**
   * Each view is stored under the parameter of the same name. Ten parameters share the TextView
   * type, so a caller that swaps two of them still compiles but wires the wrong view.
   */
  protected FragmentOptionsDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView civFlag, ListView lvOptions, TextView tvCancel, TextView tvCountryName,
      TextView tvTitleCurrentUserCount, TextView tvTitleTotalServer, TextView tvTitleUsage,
      TextView tvValueCurrentUserCount, TextView tvValueTotalServer, TextView tvValueUsage,
      View vCancelBackground, LinearLayout vgCurrentUserCount, LinearLayout vgTotalServerCount,
      LinearLayout vgUsage, MaterialButton mbtnToggleFavorite, MaterialButton mbtnShowServers,
      MaterialButton mbtnConnectTarget, MaterialButton mbtnCancel, Group grpTargetInfo,
      Group grpServerInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.civFlag = civFlag;
    this.lvOptions = lvOptions;
    this.tvCancel = tvCancel;
    this.tvCountryName = tvCountryName;
    this.tvTitleCurrentUserCount = tvTitleCurrentUserCount;
    this.tvTitleTotalServer = tvTitleTotalServer;
    this.tvTitleUsage = tvTitleUsage;
    this.tvValueCurrentUserCount = tvValueCurrentUserCount;
    this.tvValueTotalServer = tvValueTotalServer;
    this.tvValueUsage = tvValueUsage;
    this.vCancelBackground = vCancelBackground;
    this.vgCurrentUserCount = vgCurrentUserCount;
    this.vgTotalServerCount = vgTotalServerCount;
    this.vgUsage = vgUsage;
    this.mbtnToggleFavorite = mbtnToggleFavorite;
    this.mbtnShowServers = mbtnShowServers;
    this.mbtnConnectTarget = mbtnConnectTarget;
    this.mbtnCancel = mbtnCancel;
    this.grpTargetInfo = grpTargetInfo;
    this.grpServerInfo = grpServerInfo;
  }

  /**
   * With attachToRoot true the inflated tree is added to root; with false, root only supplies
   * layout params.
   */
  @NonNull
  public static FragmentOptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentOptionsDialogBinding)ViewDataBinding.<FragmentOptionsDialogBinding>inflateInternal(inflater, R.layout.fragment_options_dialog, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root view is attached nowhere and has no parent
   * layout params yet.
   */
  @NonNull
  public static FragmentOptionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentOptionsDialogBinding)ViewDataBinding.<FragmentOptionsDialogBinding>inflateInternal(inflater, R.layout.fragment_options_dialog, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, resolving the binding through the layout id
   * instead of inflating again.
   */
  public static FragmentOptionsDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOptionsDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentOptionsDialogBinding)bind(component, view, R.layout.fragment_options_dialog);
  }
}
