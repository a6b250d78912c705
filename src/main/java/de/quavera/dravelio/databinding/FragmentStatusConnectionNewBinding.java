/*
 * Declares the base binding for the newer connection status layout. Its constructor takes every
 * view of the layout but keeps only some as public fields: the favorite controls, location, info
 * containers and value texts. It also declares setters for a connection fragment and a home view
 * model, leaving subclasses to decide what each setter binds, and holds mFragment for click
 * handling.
 */
package de.quavera.dravelio.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;
import de.quavera.dravelio.view.main.ConnectionInformationFragment;
import de.quavera.dravelio.view.main.HomeViewModel;

public abstract class FragmentStatusConnectionNewBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox addToFavorite;

  @NonNull
  public final ConstraintLayout clConnectionInfo;

  @NonNull
  public final ConstraintLayout clIpInfo;

  @NonNull
  public final FrameLayout flFavorite;

  @NonNull
  public final AppCompatTextView labelVpnIpInfo;

  @NonNull
  public final CircleImageView locationFlag;

  @NonNull
  public final AppCompatTextView locationValue;

  @NonNull
  public final AppCompatTextView valueInfoDownloaded;

  @NonNull
  public final AppCompatTextView valueInfoProtocol;

  @NonNull
  public final AppCompatTextView valueInfoUploaded;

  @NonNull
  public final AppCompatTextView valueLocalIpInfo;

  @NonNull
  public final AppCompatTextView valueVpnConnectionTime;

  @NonNull
  public final AppCompatTextView valueVpnIpInfo;

  /**
   * Set through setFragment and read when the favorite frame is clicked; null means clicks do
   * nothing.
   */
  @Nullable
  protected ConnectionInformationFragment mFragment;

  /**
   * Parameters come in alphabetical order of view name, and a subclass must pass its slots in
   * exactly this order. The group and location containers, icons, rows, spacer, connected-to text
   * and all labels but labelVpnIpInfo are accepted but not stored.
   */
  protected FragmentStatusConnectionNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox addToFavorite, ConstraintLayout clConnectionInfo,
      ConstraintLayout clGroupInfo, ConstraintLayout clIpInfo,
      ConstraintLayout clVpnLocationInfo, FrameLayout flFavorite, AppCompatImageView ivInfoDownloaded,
      AppCompatImageView ivInfoProtocol, AppCompatImageView ivInfoUploaded,
      AppCompatImageView ivVpnConnectionTime, AppCompatTextView labelInfoDownloaded, AppCompatTextView labelInfoProtocol,
      AppCompatTextView labelInfoUploaded, AppCompatTextView labelLocalIpInfo,
      AppCompatTextView labelVpnConnectionTime, AppCompatTextView labelVpnIpInfo,
      LinearLayout llInfoDownloaded, LinearLayout llInfoProtocol, LinearLayout llInfoUploaded,
      LinearLayout llVpnConnectionTime, CircleImageView locationFlag, AppCompatTextView locationValue,
      Space spConnectionDetailsVerticalMiddle, AppCompatTextView tvConnectedTo,
      AppCompatTextView valueInfoDownloaded, AppCompatTextView valueInfoProtocol,
      AppCompatTextView valueInfoUploaded, AppCompatTextView valueLocalIpInfo,
      AppCompatTextView valueVpnConnectionTime, AppCompatTextView valueVpnIpInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addToFavorite = addToFavorite;
    this.clConnectionInfo = clConnectionInfo;
    this.clIpInfo = clIpInfo;
    this.flFavorite = flFavorite;
    this.labelVpnIpInfo = labelVpnIpInfo;
    this.locationFlag = locationFlag;
    this.locationValue = locationValue;
    this.valueInfoDownloaded = valueInfoDownloaded;
    this.valueInfoProtocol = valueInfoProtocol;
    this.valueInfoUploaded = valueInfoUploaded;
    this.valueLocalIpInfo = valueLocalIpInfo;
    this.valueVpnConnectionTime = valueVpnConnectionTime;
    this.valueVpnIpInfo = valueVpnIpInfo;
  }

  /**
   * Accepts null to detach the fragment, after which favorite clicks do nothing.
   */
  public abstract void setFragment(@Nullable ConnectionInformationFragment Fragment);

  /**
   * Accepting a view model does not oblige an implementation to bind it to any view.
   */
  public abstract void setViewModel(@Nullable HomeViewModel ViewModel);
}
