/*
 * Holds typed references to a loading dialog's restart button, progress bar, spinner image and
 * title, plus the fragment variable the layout binds to. A subclass supplies both the views and
 * how the fragment is set.
 */
package de.quavera.dravelio.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.quavera.dravelio.view.components.loadingspinner.SpinnerAlertDialogFragment;

/**
 * The restart button calls the fragment's onClickRestartApp.
 */
public abstract class FragmentLoadingSpinnerBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton buttonRestart;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatImageView spinner;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Null until setFragment runs. The click handling reads it at click time and does nothing while
   * it is null.
   */
  @Bindable
  protected SpinnerAlertDialogFragment mFragment;

  protected FragmentLoadingSpinnerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton buttonRestart,
      ProgressBar progress,
      AppCompatImageView spinner,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonRestart = buttonRestart;
    this.progress = progress;
    this.spinner = spinner;
    this.tvTitle = tvTitle;
  }


  public abstract void setFragment(@Nullable SpinnerAlertDialogFragment fragment);


  /**
   * Returns whatever setFragment last stored, or null before any call.
   */
  @Nullable
  public SpinnerAlertDialogFragment getFragment() {
    return mFragment;
  }
}
