/*
 * Exposes the seven named views of the `fragment_status_connection` layout as final fields on an
 * abstract `ViewDataBinding`. A subclass locates the views and passes them to the protected
 * constructor. Every static `inflate` overload ends in `inflateInternal` with this layout id, and
 * both `bind` overloads end in the base-class `bind` with the same id. Overloads without a
 * component argument use `DataBindingUtil.getDefaultComponent()`.
 */
package de.quavera.dravelio.view.main.home.status.information.connection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;
import de.quavera.dravelio.R;

public abstract class FragmentStatusConnectionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addToFavorite;

  @NonNull
  public final LinearLayout connectionStatus;

  @NonNull
  public final FrameLayout flFavorite;

  @NonNull
  public final AppCompatTextView infoValue;

  @NonNull
  public final CircleImageView locationFlag;

  @NonNull
  public final AppCompatTextView locationValue;

  @NonNull
  public final AppCompatTextView timer;

  /**
   * `_localFieldCount` is forwarded to the base class, which sizes its tracking of observed fields
   * from it.
   */
  protected FragmentStatusConnectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView addToFavorite, LinearLayout connectionStatus,
      FrameLayout flFavorite, AppCompatTextView infoValue, CircleImageView locationFlag,
      AppCompatTextView locationValue, AppCompatTextView timer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addToFavorite = addToFavorite;
    this.connectionStatus = connectionStatus;
    this.flFavorite = flFavorite;
    this.infoValue = infoValue;
    this.locationFlag = locationFlag;
    this.locationValue = locationValue;
    this.timer = timer;
  }

  /**
   * Convenience overload that fills in the default binding component.
   */
  @NonNull
  public static FragmentStatusConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as type Object instead of DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentStatusConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With `attachToRoot` true, the inflated layout is added to `root`. With false, `root` only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentStatusConnectionBinding>inflateInternal(inflater, R.layout.fragment_status_connection, root, attachToRoot, component);
  }

  /**
   * For inflating with no parent view; delegates with the default component.
   */
  @NonNull
  public static FragmentStatusConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as type Object instead of DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentStatusConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the view is created unattached, and the layout parameters of
    // its root element are not resolved against a parent.
    return ViewDataBinding.<FragmentStatusConnectionBinding>inflateInternal(inflater, R.layout.fragment_status_connection, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout, using the default component.
   */
  public static FragmentStatusConnectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as type Object instead of DataBindingComponent.
   */
  @Deprecated
  public static FragmentStatusConnectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base `bind` chooses the binding class from the layout id; the cast depends on that id
    // mapping to this type.
    return (FragmentStatusConnectionBinding)bind(component, view, R.layout.fragment_status_connection);
  }
}
