/*
 * Holds the views of a background layout built from image views. A subclass finds them and passes
 * them in, and the constructor keeps the app background, the splash BackgroundImageView and the
 * background color view in public final fields. No bindable variables are declared here.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.view.components.background.BackgroundImageView;

public abstract class FragmentBackgroundBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivAppBackground;

  @NonNull
  public final BackgroundImageView ivSplashBackground;

  @NonNull
  public final AppCompatImageView vBackgroundColor;

  protected FragmentBackgroundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivAppBackground, BackgroundImageView ivSplashBackground,
      AppCompatImageView vBackgroundColor, AppCompatImageView vBackgroundNoise) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAppBackground = ivAppBackground;
    this.ivSplashBackground = ivSplashBackground;
    this.vBackgroundColor = vBackgroundColor;
  }
}
