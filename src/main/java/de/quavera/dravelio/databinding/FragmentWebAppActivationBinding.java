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

import de.quavera.dravelio.view.webappactivation.WebAppActivationViewModel;

public abstract class FragmentWebAppActivationBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView authorityText;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final FrameLayout webViewContainer;

  @Bindable
  protected WebAppActivationViewModel mViewModel;

  protected FragmentWebAppActivationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView authorityText,
      MaterialButton btnBack,
      LinearLayout errorView,
      SwipeRefreshLayout swipeRefreshLayout,
      AppCompatTextView titleText,
      FrameLayout webViewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorityText = authorityText;
    this.btnBack = btnBack;
    this.errorView = errorView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleText = titleText;
    this.webViewContainer = webViewContainer;
  }


  public abstract void setViewModel(@Nullable WebAppActivationViewModel viewModel);
}
