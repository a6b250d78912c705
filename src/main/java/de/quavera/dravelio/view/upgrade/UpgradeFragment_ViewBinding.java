/*
 * Binds the upgrade fragment's views: the constructor looks up each view in the given root by id
 * and stores it in the matching fragment field, and unbind clears those fields again. The binding
 * remembers its fragment only until unbind, so each binding is constructed once and unbound at
 * most once.
 */
package de.quavera.dravelio.view.upgrade;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.quavera.dravelio.R;

public class UpgradeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; set to null by unbind to mark the binding as cleared.
   */
  private UpgradeFragment target;

  @UiThread
  public UpgradeFragment_ViewBinding(UpgradeFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws
    // IllegalStateException, and the message names the field, so a layout change shows which field
    // broke.
    target.mGroupsPager = Utils.findRequiredViewAsType(source, R.id.product_groups_pager, "field 'mGroupsPager'", ViewPager.class);
    target.mBenefitsPager = Utils.findRequiredViewAsType(source, R.id.benefits_pager, "field 'mBenefitsPager'", ViewPager.class);
    target.mHighlightedProductView = Utils.findRequiredViewAsType(source, R.id.product_view, "field 'mHighlightedProductView'", CardView.class);
    target.mSeeAllProductsButton = Utils.findRequiredViewAsType(source, R.id.button_see_all_products, "field 'mSeeAllProductsButton'", Button.class);
    target.mBenefitsTabs = Utils.findRequiredViewAsType(source, R.id.benefits_tabs, "field 'mBenefitsTabs'", TabLayout.class);
    target.mProductsTabs = Utils.findRequiredViewAsType(source, R.id.product_groups_tabs, "field 'mProductsTabs'", TabLayout.class);
    target.mProductsContainer = Utils.findRequiredViewAsType(source, R.id.product_collection_container, "field 'mProductsContainer'", LinearLayout.class);
    target.mSingleProductContainer = Utils.findRequiredViewAsType(source, R.id.single_product_container, "field 'mSingleProductContainer'", LinearLayout.class);
    target.mContentSwitcher = Utils.findRequiredViewAsType(source, R.id.content_switcher, "field 'mContentSwitcher'", ViewSwitcher.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", LinearLayout.class);
    target.mMessageContainer = Utils.findRequiredViewAsType(source, R.id.message_container, "field 'mMessageContainer'", LinearLayout.class);
    target.mMessageButtonPositive = Utils.findRequiredViewAsType(source, R.id.message_button_positive, "field 'mMessageButtonPositive'", AppCompatButton.class);
    target.mMessageButtonNegative = Utils.findRequiredViewAsType(source, R.id.message_button_negative, "field 'mMessageButtonNegative'", AppCompatButton.class);
    target.mMessageText = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'mMessageText'", TextView.class);
    // Looked up without a type, so this field receives a plain View.
    target.mProductCollectionContainerContainer = Utils.findRequiredView(source, R.id.product_collection_container_container, "field 'mProductCollectionContainerContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradeFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above fails for any later call.
    this.target = null;

    // Nulling every field lets the fragment drop its references to the old view hierarchy; the
    // fields must not be used again until a new binding is made.
    target.mGroupsPager = null;
    target.mBenefitsPager = null;
    target.mHighlightedProductView = null;
    target.mSeeAllProductsButton = null;
    target.mBenefitsTabs = null;
    target.mProductsTabs = null;
    target.mProductsContainer = null;
    target.mSingleProductContainer = null;
    target.mContentSwitcher = null;
    target.mContentContainer = null;
    target.mMessageContainer = null;
    target.mMessageButtonPositive = null;
    target.mMessageButtonNegative = null;
    target.mMessageText = null;
    target.mProductCollectionContainerContainer = null;
  }
}
