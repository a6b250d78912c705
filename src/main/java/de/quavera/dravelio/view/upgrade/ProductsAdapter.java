/*
 * Fills a container directly with product cards rather than recycling views: whenever the
 * products, listener or bound container change, every child is removed and one freshly inflated
 * card is added per product. Before the cards are built, a list of three or more products is
 * reordered so the first promoted product sits in the middle. Each card shows the product name, a
 * per-month price and a line with the full billed amount, and promoted products get a stronger
 * style. The injected helpers must be set before a list and a container are both given, since
 * rendering uses them.
 */
package de.quavera.dravelio.view.upgrade;

import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.SkuDetails;

import dravelio.cgapi.CgApiProduct;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.manager.PurchaseManager;
import de.quavera.dravelio.helper.ColorHelper;
import de.quavera.dravelio.helper.ProductHelper;
import de.quavera.dravelio.helper.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Fills a {@link ViewGroup} with the views representing a collection of products.
 */
public class ProductsAdapter {
    @Inject
    ProductHelper mProductHelper;
    @Inject
    PurchaseManager mPurchaseManager;
    @Inject
    ColorHelper mColorHelper;
    @Inject
    StringHelper mStringHelper;
    @Inject
    InAppPurchaseContract.UpgradeResourceProvider mUpgradeResourceProvider;

    private List<CgApiProduct> mProducts = new ArrayList<>(0);
    private View.OnClickListener mProductClickListener;
    /**
     * Target container; while null, list changes are stored but nothing is drawn.
     */
    private ViewGroup mViewGroup;

    ProductsAdapter() {
    }

    public void bindToViewGroup(ViewGroup view) {
        mViewGroup = view;
        notifyDataSetChanged();
    }

    /**
     * Drops the container reference without removing its cards; later list changes are not
     * rendered until bindToViewGroup is called again.
     */
    public void unbindViewGroup() {
        mViewGroup = null;
    }

    public void setList(List<CgApiProduct> products, View.OnClickListener listener) {
        mProducts = products;
        mProductClickListener = listener;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (mViewGroup != null) {
            mViewGroup.removeAllViews();
            if (mProducts != null && mProducts.isEmpty() == false) {
                // Reordering is skipped for one or two products. Example: with four products and
                // the first promoted one at index 3, the target is 4 / 2 = 2, so the items at 2
                // and 3 are swapped, which reorders the stored list itself.
                if (mProducts.size() > 2) {
                    // Put the promoted product to the middle.
                    int currentPromotedIndex = -1;
                    for (int i = 0; i < mProducts.size(); i++) {
                        if (mProducts.get(i).isPromoted()) {
                            currentPromotedIndex = i;
                            break;
                        }
                    }
                    // A first promoted product already at index 0, and a list with no promoted
                    // product (index -1), are left in their order.
                    if (currentPromotedIndex > 0) {
                        int targetIndex = mProducts.size() / 2;
                        if (targetIndex != currentPromotedIndex) {
                            Collections.swap(mProducts, targetIndex, currentPromotedIndex);
                        }
                    }
                }
                for (CgApiProduct product : mProducts) {
                    // A new card is inflated for every product on each refresh; no card is reused.
                    ProductViewHolder holder = onCreateViewHolder(mViewGroup, 0);
                    onBindViewHolder(holder, mProducts.indexOf(product));
                    mViewGroup.addView(holder.getRootView());
                }
            }
            mViewGroup.requestLayout();
        }
    }

    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        // Passing the parent with attachToRoot false gives the card layout params from the parent
        // while leaving the adding to the caller.
        View inflate = from.inflate(R.layout.card_layout_product_big, parent, false);
        ProductViewHolder productViewHolder = new ProductViewHolder(inflate);
        productViewHolder.setParent(parent);
        return productViewHolder;
    }

    public void onBindViewHolder(ProductViewHolder holder, int position) {
        CgApiProduct product = mProducts.get(position);
        applyProductToHolder(holder, product, product.isPromoted());
        // Every card shares this one listener; the clicked product is found through the view's tag
        // stored under PRODUCT_ITEM.
        holder.getRootView().setOnClickListener(mProductClickListener);
    }

    public void applyProductToHolder(ProductViewHolder holder, CgApiProduct product, boolean isBestOffer) {
        holder.getRootView().setTag(R.id.PRODUCT_ITEM, product);
        holder.getRootView().setCardElevation(isBestOffer ? 10f : 2f);
        holder.getRootView().setCardBackgroundColor(mColorHelper.getColor(isBestOffer ? R.color.cg_yellow : R.color.gray_medium_dark));

        holder.getTitle().setTextColor(mColorHelper.getColor(isBestOffer ? R.color.text_primary_dark : R.color.gray_light));
        holder.getPrice().setTextColor(mColorHelper.getColor(isBestOffer ? R.color.text_primary_dark : R.color.gray_light));
        holder.getInterval().setTextColor(mColorHelper.getColor(isBestOffer ? R.color.text_primary_dark : R.color.gray_light));

        holder.getGhostie().setVisibility(isBestOffer ? View.VISIBLE : View.GONE);

        String productName = mProductHelper.getProductName(product);
        holder.getTitle().setText(productName);

        String productBillingInfo = getBillingInfo(product);
        // Non-breaking spaces in the formatted price are replaced with plain spaces before
        // display.
        String monthlyPriceString = getMonthlyPriceString(product).replace('\u00A0', ' ');

        holder.getPrice().setText(monthlyPriceString);

        if (productBillingInfo != null) {
            holder.getInterval().setText(productBillingInfo);
        } else {
            // Without billing info the interval line is hidden; since cards are newly inflated on
            // each refresh, no hidden state carries over.
            holder.getInterval().setVisibility(View.GONE);
        }
    }

    private String getMonthlyPriceString(CgApiProduct product) {
        String priceString;
        SkuDetails skuDetail = mPurchaseManager.getSkuDetail(product.getGoogleProductId());
        // Falls back to the formatted full price when the amount is zero or no currency code is
        // present.
        if (skuDetail.getPriceAmountMicros() != 0 && skuDetail.getPriceCurrencyCode() != null && !skuDetail.getPriceCurrencyCode().isEmpty()) {
            // Micros are turned into currency units and split over the billing months, e.g.
            // 12,000,000 micros over 12 months gives 1.0 per month.
            double priceAmount = (skuDetail.getPriceAmountMicros() / 1000000d) / product.getMonths();
            priceString = mStringHelper.getLocalizedCurrencyString(priceAmount, skuDetail.getPriceCurrencyCode());
        } else {
            priceString = skuDetail.getPrice();
        }
        return priceString;
    }

    @Nullable
    private String getBillingInfo(CgApiProduct product) {
        String productBillingInfo = null;

        SkuDetails skuDetail = mPurchaseManager.getSkuDetail(product.getGoogleProductId());
        // Same condition as in getMonthlyPriceString, so this returns null exactly when the
        // monthly price falls back to the full price.
        if (skuDetail.getPriceAmountMicros() != 0 && skuDetail.getPriceCurrencyCode() != null && !skuDetail.getPriceCurrencyCode().isEmpty()) {
            int productMonths = product.getMonths();
            String productPrice = mProductHelper.getProductDisplayPrice(skuDetail);
            productBillingInfo = mUpgradeResourceProvider.getBilled() + productPrice;

            // Example: a six-month product gives the billed text, the display price, then the
            // every-X-months text built for 6; one and twelve months use the fixed per-month and
            // per-year suffixes.
            if (productMonths == 1) {
                productBillingInfo = productBillingInfo + mUpgradeResourceProvider.getPerMonth();
            } else if (productMonths == 12) {
                productBillingInfo = productBillingInfo + mUpgradeResourceProvider.getPerYear();
            } else {
                productBillingInfo = productBillingInfo + mUpgradeResourceProvider.getEveryXMonth(productMonths);
            }
        }
        return productBillingInfo;
    }
}
