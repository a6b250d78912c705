/*
 * Declares typed handles to the views of a settings screen: two MaterialButtons, a ScrollView, a
 * TabLayout with a ViewPager2, a toolbar with its title, several containers and a set of text
 * views. A subclass finds these views in the inflated tree and passes them to the protected
 * constructor, which stores each once in a final field, so code holding the binding reaches views
 * without lookups. The view model sits in the protected mViewModel field marked @Bindable, and
 * setViewModel is abstract, so the subclass decides how a new model marks the binding for refresh.
 */
package de.quavera.dravelio.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import de.quavera.dravelio.view.settings.SettingsViewModelNew;

public abstract class FragmentSettingsNewBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnLogout;

  @NonNull
  public final MaterialButton btnManageSubscription;

  @NonNull
  public final AppCompatImageView cgIcon;

  @NonNull
  public final ConstraintLayout clManageSubscription;

  @NonNull
  public final FrameLayout flManageSubscription;

  @NonNull
  public final ScrollView scrollViewId;

  @NonNull
  public final ConstraintLayout settingsContentContainer;

  @NonNull
  public final ConstraintLayout settingsLowerContainer;

  /**
   * The tab strip and the pager are only held here; nothing in this class links the tabs to the
   * pager's pages.
   */
  @NonNull
  public final TabLayout settingsTabLayout;

  @NonNull
  public final ConstraintLayout settingsUpperContainer;

  @NonNull
  public final ViewPager2 settingsViewPager;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout toolbarContainer;

  @NonNull
  public final AppCompatTextView tvToolbarTitle;

  @NonNull
  public final AppCompatTextView txtActiveDevices;

  @NonNull
  public final AppCompatTextView txtActiveDevicesValue;

  @NonNull
  public final AppCompatTextView txtAppVersion;

  @NonNull
  public final AppCompatTextView txtExpiresAt;

  @NonNull
  public final AppCompatTextView txtExpiresAtValue;

  @NonNull
  public final AppCompatTextView txtName;

  @NonNull
  public final AppCompatTextView txtPlan;

  @Bindable
  protected SettingsViewModelNew mViewModel;

  /**
   * _localFieldCount goes straight to ViewDataBinding and tells it how many observable fields the
   * binding tracks. Each later argument is stored in the field of the same name, so a subclass
   * must supply the views in exactly this order.
   */
  protected FragmentSettingsNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnLogout,
      MaterialButton btnManageSubscription,
      AppCompatImageView cgIcon,
      ConstraintLayout clManageSubscription,
      FrameLayout flManageSubscription,
      ScrollView scrollViewId,
      ConstraintLayout settingsContentContainer,
      ConstraintLayout settingsLowerContainer,
      TabLayout settingsTabLayout,
      ConstraintLayout settingsUpperContainer,
      ViewPager2 settingsViewPager,
      Toolbar toolbar,
      FrameLayout toolbarContainer,
      AppCompatTextView tvToolbarTitle,
      AppCompatTextView txtActiveDevices,
      AppCompatTextView txtActiveDevicesValue,
      AppCompatTextView txtAppVersion,
      AppCompatTextView txtExpiresAt,
      AppCompatTextView txtExpiresAtValue,
      AppCompatTextView txtName,
      AppCompatTextView txtPlan) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogout = btnLogout;
    this.btnManageSubscription = btnManageSubscription;
    this.cgIcon = cgIcon;
    this.clManageSubscription = clManageSubscription;
    this.flManageSubscription = flManageSubscription;
    this.scrollViewId = scrollViewId;
    this.settingsContentContainer = settingsContentContainer;
    this.settingsLowerContainer = settingsLowerContainer;
    this.settingsTabLayout = settingsTabLayout;
    this.settingsUpperContainer = settingsUpperContainer;
    this.settingsViewPager = settingsViewPager;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.tvToolbarTitle = tvToolbarTitle;
    this.txtActiveDevices = txtActiveDevices;
    this.txtActiveDevicesValue = txtActiveDevicesValue;
    this.txtAppVersion = txtAppVersion;
    this.txtExpiresAt = txtExpiresAt;
    this.txtExpiresAtValue = txtExpiresAtValue;
    this.txtName = txtName;
    this.txtPlan = txtPlan;
  }

  /**
   * Accepts null, which leaves the screen with no view model to bind against.
   */
  public abstract void setViewModel(@Nullable SettingsViewModelNew viewModel);
}
