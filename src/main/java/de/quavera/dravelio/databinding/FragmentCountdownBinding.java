/*
 * Declares the countdown screen's views, namely the continue-trial and upgrade buttons, a content
 * container, an image and a description text, plus a bindable CountDownViewModel. A subclass
 * passes all layout views through the protected constructor, which keeps five of them in fields,
 * and implements setViewModel.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.quavera.dravelio.view.countdown.CountDownViewModel;

public abstract class FragmentCountdownBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton buttonContinueTrial;

  @NonNull
  public final MaterialButton buttonUpgrade;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView tvDescription;

  /**
   * The subclass writes this in setViewModel and reads it when either button is clicked. It may be
   * null.
   */
  @Bindable
  protected CountDownViewModel mViewModel;

  /**
   * The parameter order here fixes which bindings slot becomes which field in the subclass, for
   * example buttonContinueTrial first and then buttonUpgrade.
   */
  protected FragmentCountdownBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton buttonContinueTrial, MaterialButton buttonUpgrade,
      ConstraintLayout content, View dummy, Guideline guideline3,
      AppCompatImageView imageView, View metaContentHeight, AppCompatImageView screenIcon,
      AppCompatTextView tvDescription, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContinueTrial = buttonContinueTrial;
    this.buttonUpgrade = buttonUpgrade;
    this.content = content;
    this.imageView = imageView;
    this.tvDescription = tvDescription;
  }

  /**
   * The implementation stores the model, marks it dirty and notifies listeners of variable 2.
   */
  public abstract void setViewModel(@Nullable CountDownViewModel viewModel);
}
