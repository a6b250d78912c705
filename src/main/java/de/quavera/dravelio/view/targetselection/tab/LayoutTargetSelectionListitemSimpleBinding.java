/*
 * Gives typed, final references to the thirteen views of the
 * layout_target_selection_listitem_simple row, so code that fills a row can reach them without id
 * lookups. The inflate overloads build a row from the layout resource, and the bind overloads wrap
 * an existing one. Every overload without a component forwards DataBindingUtil's default
 * component. A subclass resolves the views and passes them to the protected constructor, which
 * stores each one once.
 */
package de.quavera.dravelio.view.targetselection.tab;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import de.hdodenhof.circleimageview.CircleImageView;
import de.quavera.dravelio.R;

/**
 * Abstract: the subclass that locates the views also runs the binding pass.
 */
public abstract class LayoutTargetSelectionListitemSimpleBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final View divider;

  @NonNull
  public final CircleImageView ivIcon;

  /**
   * Separate fields for the icon and this FrameLayout let code change either one on its own.
   */
  @NonNull
  public final FrameLayout ivIconContainer;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final AppCompatTextView tvInfo;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvFull;

  @NonNull
  public final FrameLayout flFavorite;

  @NonNull
  public final AppCompatImageView ivPeople;

  @NonNull
  public final MaterialButton btnMore;

  /**
   * An AppCompatCheckBox; setChecked triggers its checked-change listener even when code, not the
   * user, changes the state.
   */
  @NonNull
  public final AppCompatCheckBox addToFavorite;

  /**
   * Takes thirteen views in a fixed order. tvInfo, tvTitle and tvFull share AppCompatTextView, and
   * ivMore and ivPeople share AppCompatImageView, so swapping any of them compiles yet binds the
   * wrong view.
   */
  protected LayoutTargetSelectionListitemSimpleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout content, View divider, CircleImageView ivIcon,
      FrameLayout ivIconContainer, AppCompatImageView ivMore, LinearLayout llInfo,
      AppCompatTextView tvInfo, AppCompatTextView tvTitle, AppCompatTextView tvFull,
      FrameLayout flFavorite, AppCompatImageView ivPeople, MaterialButton btnMore,
      AppCompatCheckBox addToFavorite) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.divider = divider;
    this.ivIcon = ivIcon;
    this.ivIconContainer = ivIconContainer;
    this.ivMore = ivMore;
    this.llInfo = llInfo;
    this.tvInfo = tvInfo;
    this.tvTitle = tvTitle;
    this.tvFull = tvFull;
    this.flFavorite = flFavorite;
    this.ivPeople = ivPeople;
    this.btnMore = btnMore;
    this.addToFavorite = addToFavorite;
  }

  /**
   * root lends layout params and, with attachToRoot true, also receives the inflated row.
   */
  @NonNull
  public static LayoutTargetSelectionListitemSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTargetSelectionListitemSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutTargetSelectionListitemSimpleBinding)ViewDataBinding.<LayoutTargetSelectionListitemSimpleBinding>inflateInternal(inflater, R.layout.layout_target_selection_listitem_simple, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, leaving the row detached.
   */
  @NonNull
  public static LayoutTargetSelectionListitemSimpleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTargetSelectionListitemSimpleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (LayoutTargetSelectionListitemSimpleBinding)ViewDataBinding.<LayoutTargetSelectionListitemSimpleBinding>inflateInternal(inflater, R.layout.layout_target_selection_listitem_simple, null, false, component);
  }

  /**
   * Wraps a row view already inflated from this layout; the binding is looked up through the
   * layout id.
   */
  public static LayoutTargetSelectionListitemSimpleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit binding component in place of the default one.
   */
  @Deprecated
  public static LayoutTargetSelectionListitemSimpleBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutTargetSelectionListitemSimpleBinding)bind(component, view, R.layout.layout_target_selection_listitem_simple);
  }
}
