/*
 * Holds typed references to the views with ids in the fragment_upgrade layout, and provides static
 * entry points that either inflate that layout or attach to a view that is already inflated. The
 * inflate variants end in inflateInternal with R.layout.fragment_upgrade, and the bind variants
 * end in the library's bind. Both paths go through the data binding library, which returns a
 * concrete subclass. That subclass's constructor finds each view and passes it up to the
 * constructor here. The final fields are filled once, and callers then read them directly, such as
 * price or productGroupsPager, instead of calling findViewById.
 */
package de.quavera.dravelio.view.upgrade;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.quavera.dravelio.R;

/**
 * Abstract so that each layout variant can supply its own view lookup; every field except tollbar
 * is marked non-null.
 */
public abstract class FragmentUpgradeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final AppCompatButton btnPlan;

  @NonNull
  public final AppCompatTextView btnProductTitle;

  @NonNull
  public final AppCompatButton buttonSeeAllProducts;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View clBackground;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ViewSwitcher contentSwitcher;

  @NonNull
  public final AppCompatImageView ghostie;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final AppCompatTextView interval;

  @NonNull
  public final AppCompatImageView ivIcon1;

  @NonNull
  public final AppCompatImageView ivIcon2;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final AppCompatButton messageButtonNegative;

  @NonNull
  public final AppCompatButton messageButtonPositive;

  @NonNull
  public final LinearLayout messageContainer;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final RelativeLayout pagerContainer;

  @NonNull
  public final RelativeLayout pagerContainer2;

  @NonNull
  public final AppCompatTextView price;

  @NonNull
  public final LinearLayout productCollectionContainer;

  @NonNull
  public final LinearLayout productCollectionContainerContainer;

  @NonNull
  public final ViewPager productGroupsPager;

  @NonNull
  public final TabLayout productGroupsTabs;

  @NonNull
  public final ConstraintLayout productView;

  @NonNull
  public final LinearLayout singleProductContainer;

  @NonNull
  public final AppCompatTextView text;

  @NonNull
  public final AppCompatTextView title;

  /**
   * The only nullable view: a variant whose layout has no tollbar view passes null here, so
   * callers must check it before use.
   */
  @Nullable
  public final Toolbar tollbar;

  @NonNull
  public final FrameLayout viewSwitcher;

  /**
   * Takes the views a subclass has already looked up and stores them in the final fields; the
   * first three arguments go straight to ViewDataBinding, and _localFieldCount gives how many
   * observable fields the binding tracks.
   */
  protected FragmentUpgradeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backArrow, AppCompatButton btnPlan, AppCompatTextView btnProductTitle,
      AppCompatButton buttonSeeAllProducts, View clBackground, LinearLayout contentContainer,
      ViewSwitcher contentSwitcher, AppCompatImageView ghostie, Guideline guideline2,
      AppCompatTextView interval, AppCompatImageView ivIcon1, AppCompatImageView ivIcon2,
      LinearLayout linearLayout2, AppCompatButton messageButtonNegative,
      AppCompatButton messageButtonPositive, LinearLayout messageContainer,
      AppCompatTextView messageText, RelativeLayout pagerContainer, RelativeLayout pagerContainer2,
      AppCompatTextView price, LinearLayout productCollectionContainer,
      LinearLayout productCollectionContainerContainer, ViewPager productGroupsPager,
      TabLayout productGroupsTabs, ConstraintLayout productView, LinearLayout singleProductContainer,
      AppCompatTextView text, AppCompatTextView title, Toolbar tollbar, FrameLayout viewSwitcher) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backArrow = backArrow;
    this.btnPlan = btnPlan;
    this.btnProductTitle = btnProductTitle;
    this.buttonSeeAllProducts = buttonSeeAllProducts;
    this.clBackground = clBackground;
    this.contentContainer = contentContainer;
    this.contentSwitcher = contentSwitcher;
    this.ghostie = ghostie;
    this.guideline2 = guideline2;
    this.interval = interval;
    this.ivIcon1 = ivIcon1;
    this.ivIcon2 = ivIcon2;
    this.linearLayout2 = linearLayout2;
    this.messageButtonNegative = messageButtonNegative;
    this.messageButtonPositive = messageButtonPositive;
    this.messageContainer = messageContainer;
    this.messageText = messageText;
    this.pagerContainer = pagerContainer;
    this.pagerContainer2 = pagerContainer2;
    this.price = price;
    this.productCollectionContainer = productCollectionContainer;
    this.productCollectionContainerContainer = productCollectionContainerContainer;
    this.productGroupsPager = productGroupsPager;
    this.productGroupsTabs = productGroupsTabs;
    this.productView = productView;
    this.singleProductContainer = singleProductContainer;
    this.text = text;
    this.title = title;
    this.tollbar = tollbar;
    this.viewSwitcher = viewSwitcher;
  }

  /**
   * Uses the library's default binding component; when attachToRoot is false, root only supplies
   * layout parameters and the caller must add the returned root view itself.
   */
  @NonNull
  public static FragmentUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_upgrade and binds it in one step, returning the matching subclass instance
    // already holding the views.
    return ViewDataBinding.<FragmentUpgradeBinding>inflateInternal(inflater, R.layout.fragment_upgrade, root, attachToRoot, component);
  }

  /**
   * For inflation without a parent, for example when the caller attaches the view later; no parent
   * layout parameters are applied.
   */
  @NonNull
  public static FragmentUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means the inflated view is attached nowhere and gets no parent layout
    // parameters.
    return ViewDataBinding.<FragmentUpgradeBinding>inflateInternal(inflater, R.layout.fragment_upgrade, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_upgrade, such as a view a fragment inflated
   * itself.
   */
  public static FragmentUpgradeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpgradeBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding through the data binding library by layout id; the cast holds because
    // the binding returned for fragment_upgrade is this type or a subclass of it.
    return (FragmentUpgradeBinding)bind(component, view, R.layout.fragment_upgrade);
  }
}
