package de.quavera.dravelio.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import de.quavera.dravelio.view.web_app_activation.WebAppActivationViewModel;

public abstract class WebAppActivationBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final LinearLayout layoutError;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final AppCompatTextView textHost;

  @NonNull
  public final AppCompatTextView textTitle;

  @NonNull
  public final FrameLayout webViewContainer;

  @Bindable
  protected WebAppActivationViewModel mViewModel;

  protected WebAppActivationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnBack,
      LinearLayout layoutError,
      SwipeRefreshLayout swipeRefresh,
      AppCompatTextView textHost,
      AppCompatTextView textTitle,
      FrameLayout webViewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.layoutError = layoutError;
    this.swipeRefresh = swipeRefresh;
    this.textHost = textHost;
    this.textTitle = textTitle;
    this.webViewContainer = webViewContainer;
  }


  public abstract void setViewModel(@Nullable WebAppActivationViewModel viewModel);


  @Nullable
  public WebAppActivationViewModel getViewModel() {
    return mViewModel;
  }
}
