/*
 * Declares typed handles to the views of a trial offer screen: five MaterialButtons, the content
 * and features ConstraintLayouts, a LinearLayout of buttons, title and description text views,
 * five image views and two plain Views. FragmentTrialBindingImpl finds these views and passes them
 * to the protected constructor, which stores each in a final field. The TrialViewModel sits in the
 * @Bindable mViewModel field. setViewModel is abstract; the subclass stores the model and requests
 * a rebind, and its click handlers read the field each time a button is pressed.
 */
package de.quavera.dravelio.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.quavera.dravelio.view.trial.TrialViewModel;

public abstract class FragmentTrialBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnContinueTrial;

  @NonNull
  public final MaterialButton btnCouponCode;

  @NonNull
  public final MaterialButton btnLogout;

  @NonNull
  public final MaterialButton btnRestorePurchase;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AppCompatTextView costSubTitle;

  @NonNull
  public final AppCompatTextView costTitle;

  @NonNull
  public final ConstraintLayout features;

  @NonNull
  public final AppCompatTextView firstFeatureDescription;

  @NonNull
  public final AppCompatTextView firstFeatureTitle;

  @NonNull
  public final AppCompatImageView imageTitle;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final AppCompatImageView imageView4;

  @NonNull
  public final AppCompatImageView imageView5;

  @NonNull
  public final AppCompatImageView imageView6;

  @NonNull
  public final LinearLayout llButtons;

  /**
   * metaContentHeight and metaContentWidth are typed only as View, so callers get no
   * widget-specific methods from them.
   */
  @NonNull
  public final View metaContentHeight;

  @NonNull
  public final View metaContentWidth;

  @NonNull
  public final AppCompatTextView privacyPlanTitle;

  @NonNull
  public final AppCompatTextView privacySubTitle;

  @NonNull
  public final AppCompatTextView subTitle;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView trustedSubTitle;

  @NonNull
  public final AppCompatTextView trustedTitle;

  /**
   * btnWebAppActivation comes last, both among the fields and among the constructor arguments,
   * after trustedTitle; a subclass must keep that argument position.
   */
  @NonNull
  public final MaterialButton btnWebAppActivation;

  /**
   * Holds the model that the subclass's click handlers call into. It can be null, and a click then
   * does nothing.
   */
  @Bindable
  protected TrialViewModel mViewModel;

  /**
   * Each argument goes to the field of the same name. Many arguments share a type, so a subclass
   * that swaps two of them still compiles but binds the wrong view.
   */
  protected FragmentTrialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnContinueTrial,
      MaterialButton btnCouponCode,
      MaterialButton btnLogout,
      MaterialButton btnRestorePurchase,
      ConstraintLayout content,
      AppCompatTextView costSubTitle,
      AppCompatTextView costTitle,
      ConstraintLayout features,
      AppCompatTextView firstFeatureDescription,
      AppCompatTextView firstFeatureTitle,
      AppCompatImageView imageTitle,
      AppCompatImageView imageView2,
      AppCompatImageView imageView4,
      AppCompatImageView imageView5,
      AppCompatImageView imageView6,
      LinearLayout llButtons,
      View metaContentHeight,
      View metaContentWidth,
      AppCompatTextView privacyPlanTitle,
      AppCompatTextView privacySubTitle,
      AppCompatTextView subTitle,
      AppCompatTextView title,
      AppCompatTextView trustedSubTitle,
      AppCompatTextView trustedTitle,
      MaterialButton btnWebAppActivation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinueTrial = btnContinueTrial;
    this.btnCouponCode = btnCouponCode;
    this.btnLogout = btnLogout;
    this.btnRestorePurchase = btnRestorePurchase;
    this.content = content;
    this.costSubTitle = costSubTitle;
    this.costTitle = costTitle;
    this.features = features;
    this.firstFeatureDescription = firstFeatureDescription;
    this.firstFeatureTitle = firstFeatureTitle;
    this.imageTitle = imageTitle;
    this.imageView2 = imageView2;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.llButtons = llButtons;
    this.metaContentHeight = metaContentHeight;
    this.metaContentWidth = metaContentWidth;
    this.privacyPlanTitle = privacyPlanTitle;
    this.privacySubTitle = privacySubTitle;
    this.subTitle = subTitle;
    this.title = title;
    this.trustedSubTitle = trustedSubTitle;
    this.trustedTitle = trustedTitle;
    this.btnWebAppActivation = btnWebAppActivation;
  }

  /**
   * Accepts null. The subclass stores whatever it is given, so a later click finds no model and is
   * ignored.
   */
  public abstract void setViewModel(@Nullable TrialViewModel viewModel);
}
