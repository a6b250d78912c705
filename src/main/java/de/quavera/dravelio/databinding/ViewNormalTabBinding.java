/*
 * Gives typed access to four views of a tab layout: a circular image, an icon, a plain view and a
 * title. A subclass finds them once and passes them in, and the final fields keep them.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ViewNormalTabBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView civFlag;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final View metaTabSize;

  @NonNull
  public final AppCompatTextView title;

  protected ViewNormalTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView civFlag,
      AppCompatImageView ivIcon,
      View metaTabSize,
      AppCompatTextView title) {
    // The base class takes the component, the root and the count of observed fields before the
    // views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.civFlag = civFlag;
    this.ivIcon = ivIcon;
    this.metaTabSize = metaTabSize;
    this.title = title;
  }
}
