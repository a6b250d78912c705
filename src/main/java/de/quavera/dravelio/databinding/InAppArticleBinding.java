package de.quavera.dravelio.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import de.quavera.dravelio.view.in_app_article.InAppArticleViewModel;

public abstract class InAppArticleBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final NestedScrollView headerImpressum;

  @NonNull
  public final AppCompatTextView headerTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout webViewContainer;

  @Bindable
  protected InAppArticleViewModel mViewModel;

  protected InAppArticleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomBar,
      MaterialButton btnBack,
      NestedScrollView headerImpressum,
      AppCompatTextView headerTitle,
      ProgressBar progressBar,
      SwipeRefreshLayout swipeRefreshLayout,
      Toolbar toolbar,
      FrameLayout webViewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.btnBack = btnBack;
    this.headerImpressum = headerImpressum;
    this.headerTitle = headerTitle;
    this.progressBar = progressBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.webViewContainer = webViewContainer;
  }


  public abstract void setViewModel(@Nullable InAppArticleViewModel viewModel);


  @Nullable
  public InAppArticleViewModel getViewModel() {
    return mViewModel;
  }
}
