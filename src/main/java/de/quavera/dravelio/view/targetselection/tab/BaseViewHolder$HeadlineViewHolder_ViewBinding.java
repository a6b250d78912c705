/*
 * Connects a HeadlineViewHolder's fields to the views of its row and later disconnects them. The
 * constructor fills the top margin, bottom margin and headline text from the source view, and
 * unbind clears those same three fields.
 */
package de.quavera.dravelio.view.targetselection.tab;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.quavera.dravelio.R;

public class BaseViewHolder$HeadlineViewHolder_ViewBinding implements Unbinder {
  private BaseViewHolder.HeadlineViewHolder target;

  @UiThread
  public BaseViewHolder$HeadlineViewHolder_ViewBinding(BaseViewHolder.HeadlineViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the ID is missing from the layout, so the
    // failure shows at bind time and not later.
    target.mTopMargin = Utils.findRequiredView(source, R.id.topMargin, "field 'mTopMargin'");
    target.mBottomMargin = Utils.findRequiredView(source, R.id.bottomMargin, "field 'mBottomMargin'");
    target.mHeadline = Utils.findRequiredViewAsType(source, R.id.tvHeadline, "field 'mHeadline'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseViewHolder.HeadlineViewHolder target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopMargin = null;
    target.mBottomMargin = null;
    target.mHeadline = null;
  }
}
