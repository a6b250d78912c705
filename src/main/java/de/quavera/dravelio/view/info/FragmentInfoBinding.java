/*
 * Declares the abstract data binding for the info screen, exposing the toolbar and three text
 * views as non-null final fields.
 */
package de.quavera.dravelio.view.info;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentInfoBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvText1;

  @NonNull
  public final AppCompatTextView tvText2;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * The constructor also receives the background image, scroll view and toolbar container but
   * keeps none of them, so only the four fields are reachable through this type.
   */
  protected FragmentInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivBackground, ScrollView scrollView, Toolbar toolbar,
      FrameLayout toolbarContainer, AppCompatTextView tvText1, AppCompatTextView tvText2,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.tvText1 = tvText1;
    this.tvText2 = tvText2;
    this.tvTitle = tvTitle;
  }
}
