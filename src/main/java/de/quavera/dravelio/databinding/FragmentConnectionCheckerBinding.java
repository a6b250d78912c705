/*
 * Holds the views of the connection checker layout. A subclass finds them and passes them to one
 * long constructor, which stores them in public final fields for direct access. Ten name suffixes,
 * such as Api, Network or Wireguard, each appear as a LinearLayout item, an icon and a text view.
 * Four buttons, a toolbar with its container and a description text complete the set. The
 * ConnectionCheckerViewModel is the one bindable property and is changed through the abstract
 * setViewModel.
 */
package de.quavera.dravelio.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.quavera.dravelio.view.connectionchecker.ConnectionCheckerViewModel;

public abstract class FragmentConnectionCheckerBinding extends ViewDataBinding {
  /**
   * The buttons are exposed without listeners, because this class sets up no click handling.
   */
  @NonNull
  public final MaterialButton btnApplyChange;

  @NonNull
  public final MaterialButton btnContactSupport;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnStartCheck;

  /**
   * Seven icons are plain ImageView. The three recommendation icons are AppCompatImageView, which
   * extends ImageView, so code can handle all ten as ImageView.
   */
  @NonNull
  public final ImageView iconApi;

  @NonNull
  public final AppCompatImageView iconFallbackRecommendation;

  @NonNull
  public final ImageView iconInternet;

  @NonNull
  public final ImageView iconMtuCheck;

  @NonNull
  public final AppCompatImageView iconMtuRecommendation;

  @NonNull
  public final ImageView iconNetwork;

  @NonNull
  public final ImageView iconOpenvpnTcp;

  @NonNull
  public final ImageView iconOpenvpnUdp;

  @NonNull
  public final AppCompatImageView iconProtocolRecommendation;

  @NonNull
  public final ImageView iconWireguard;

  /**
   * Each item field shares its suffix with one icon and one text field. Keep the three in step
   * when adding or renaming an entry.
   */
  @NonNull
  public final LinearLayout itemApi;

  @NonNull
  public final LinearLayout itemFallbackRecommendation;

  @NonNull
  public final LinearLayout itemInternet;

  @NonNull
  public final LinearLayout itemMtuCheck;

  @NonNull
  public final LinearLayout itemMtuRecommendation;

  @NonNull
  public final LinearLayout itemNetwork;

  @NonNull
  public final LinearLayout itemOpenvpnTcp;

  @NonNull
  public final LinearLayout itemOpenvpnUdp;

  @NonNull
  public final LinearLayout itemProtocolRecommendation;

  @NonNull
  public final LinearLayout itemWireguard;

  /**
   * As with the icons, the three recommendation texts are AppCompatTextView, a TextView subclass,
   * and the other seven are plain TextView. Any of them can therefore be updated through the
   * TextView API.
   */
  @NonNull
  public final TextView textApi;

  @NonNull
  public final AppCompatTextView textFallbackRecommmendation;

  @NonNull
  public final TextView textInternet;

  @NonNull
  public final TextView textMtuCheck;

  @NonNull
  public final AppCompatTextView textMtuRecommendation;

  @NonNull
  public final TextView textNetwork;

  @NonNull
  public final TextView textOpenvpnTcp;

  @NonNull
  public final TextView textOpenvpnUdp;

  @NonNull
  public final AppCompatTextView textProtocolRecommendation;

  @NonNull
  public final TextView textWireguard;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout toolbarContainer;

  @NonNull
  public final TextView txtDescription;

  @Bindable
  protected ConnectionCheckerViewModel mViewModel;

  /**
   * Parameter order is a contract with the subclass, which passes views by position. Swapping two
   * arguments of the same type, such as two TextViews, still compiles but stores the wrong view in
   * a field.
   */
  protected FragmentConnectionCheckerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnApplyChange, MaterialButton btnContactSupport,
      MaterialButton btnLogin, MaterialButton btnStartCheck, ImageView iconApi,
      AppCompatImageView iconFallbackRecommendation, ImageView iconInternet, ImageView iconMtuCheck,
      AppCompatImageView iconMtuRecommendation, ImageView iconNetwork, ImageView iconOpenvpnTcp,
      ImageView iconOpenvpnUdp, AppCompatImageView iconProtocolRecommendation,
      ImageView iconWireguard, LinearLayout itemApi, LinearLayout itemFallbackRecommendation,
      LinearLayout itemInternet, LinearLayout itemMtuCheck, LinearLayout itemMtuRecommendation,
      LinearLayout itemNetwork, LinearLayout itemOpenvpnTcp, LinearLayout itemOpenvpnUdp,
      LinearLayout itemProtocolRecommendation, LinearLayout itemWireguard, ImageView iconStatus,
      LinearLayout itemStatus, TextView textApi,
      AppCompatTextView textFallbackRecommmendation, TextView textInternet, TextView textMtuCheck,
      AppCompatTextView textMtuRecommendation, TextView textNetwork, TextView textOpenvpnTcp,
      TextView textOpenvpnUdp, AppCompatTextView textProtocolRecommendation, TextView textWireguard,
      Toolbar toolbar, FrameLayout toolbarContainer, TextView textStatus, AppCompatTextView textTitle,
      TextView txtDescription, LinearLayout itemTitle) {
    // The base class receives the root view and the number of observed local fields before any
    // view field is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnApplyChange = btnApplyChange;
    this.btnContactSupport = btnContactSupport;
    this.btnLogin = btnLogin;
    this.btnStartCheck = btnStartCheck;
    this.iconApi = iconApi;
    this.iconFallbackRecommendation = iconFallbackRecommendation;
    this.iconInternet = iconInternet;
    this.iconMtuCheck = iconMtuCheck;
    this.iconMtuRecommendation = iconMtuRecommendation;
    this.iconNetwork = iconNetwork;
    this.iconOpenvpnTcp = iconOpenvpnTcp;
    this.iconOpenvpnUdp = iconOpenvpnUdp;
    this.iconProtocolRecommendation = iconProtocolRecommendation;
    this.iconWireguard = iconWireguard;
    this.itemApi = itemApi;
    this.itemFallbackRecommendation = itemFallbackRecommendation;
    this.itemInternet = itemInternet;
    this.itemMtuCheck = itemMtuCheck;
    this.itemMtuRecommendation = itemMtuRecommendation;
    this.itemNetwork = itemNetwork;
    this.itemOpenvpnTcp = itemOpenvpnTcp;
    this.itemOpenvpnUdp = itemOpenvpnUdp;
    this.itemProtocolRecommendation = itemProtocolRecommendation;
    this.itemWireguard = itemWireguard;
    this.textApi = textApi;
    this.textFallbackRecommmendation = textFallbackRecommmendation;
    this.textInternet = textInternet;
    this.textMtuCheck = textMtuCheck;
    this.textMtuRecommendation = textMtuRecommendation;
    this.textNetwork = textNetwork;
    this.textOpenvpnTcp = textOpenvpnTcp;
    this.textOpenvpnUdp = textOpenvpnUdp;
    this.textProtocolRecommendation = textProtocolRecommendation;
    this.textWireguard = textWireguard;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.txtDescription = txtDescription;
  }

  /**
   * Null is accepted, so a caller can detach the model. How a change reaches the views is left to
   * the implementing class.
   */
  public abstract void setViewModel(@Nullable ConnectionCheckerViewModel viewModel);
}
