package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Both text views are accepted but neither is stored, so this binding exposes no views.
 */
public abstract class LayoutDebugItemBinding extends ViewDataBinding {
  protected LayoutDebugItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView infoName, AppCompatTextView infoValue) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
