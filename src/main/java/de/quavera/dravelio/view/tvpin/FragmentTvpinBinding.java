/*
 * Abstract binding for the TV PIN screen that holds typed references to nine of its views and the
 * current TvLoginViewModel. The concrete subclass passes every view to the constructor. It also
 * implements setViewModel, which stores the model that the click handlers later consult.
 */
package de.quavera.dravelio.view.tvpin;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class FragmentTvpinBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnValidate;

  @NonNull
  public final MaterialButton buttonShowRegularLogin;

  @NonNull
  public final AppCompatImageView ivIndicator;

  @NonNull
  public final MaterialProgressBar progressbarCountDown;

  @NonNull
  public final MaterialProgressBar progressbarLoading;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvIndicator;

  @NonNull
  public final AppCompatTextView tvPin;

  /**
   * This field is set only through setViewModel and may be null; while it is null, the subclass's
   * click handlers do nothing.
   */
  protected TvLoginViewModel mViewModel;

  /**
   * The constructor receives fourteen views but stores nine of them. appBar, tvTitle, vHelper,
   * vHelper2 and vIndicator are accepted and then dropped, yet callers must still pass every view
   * in this exact order, because swapping two parameters of the same type would go unnoticed.
   */
  protected FragmentTvpinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, MaterialButton btnValidate, MaterialButton buttonShowRegularLogin,
      AppCompatImageView ivIndicator, MaterialProgressBar progressbarCountDown,
      MaterialProgressBar progressbarLoading, Toolbar toolbar, AppCompatTextView tvContent,
      AppCompatTextView tvIndicator, AppCompatTextView tvPin, AppCompatTextView tvTitle,
      View vHelper, View vHelper2, View vIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnValidate = btnValidate;
    this.buttonShowRegularLogin = buttonShowRegularLogin;
    this.ivIndicator = ivIndicator;
    this.progressbarCountDown = progressbarCountDown;
    this.progressbarLoading = progressbarLoading;
    this.toolbar = toolbar;
    this.tvContent = tvContent;
    this.tvIndicator = tvIndicator;
    this.tvPin = tvPin;
  }

  public abstract void setViewModel(@Nullable TvLoginViewModel viewModel);
}
