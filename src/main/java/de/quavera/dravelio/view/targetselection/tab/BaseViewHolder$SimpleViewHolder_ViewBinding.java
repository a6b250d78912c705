/*
 * Connects a SimpleViewHolder's fields to the views of its row and later disconnects them. The
 * constructor fills the icon, title, info, more icon and divider from the source view, and unbind
 * clears all five.
 */
package de.quavera.dravelio.view.targetselection.tab;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.quavera.dravelio.R;

public class BaseViewHolder$SimpleViewHolder_ViewBinding implements Unbinder {
  private BaseViewHolder.SimpleViewHolder target;

  @UiThread
  public BaseViewHolder$SimpleViewHolder_ViewBinding(BaseViewHolder.SimpleViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the ID is missing or, for the typed
    // lookups, if the view is not of the stated class.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitle'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'mInfo'", TextView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'mMore'", ImageView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseViewHolder.SimpleViewHolder target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mTitle = null;
    target.mInfo = null;
    target.mMore = null;
    target.mDivider = null;
  }
}
