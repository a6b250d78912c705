/*
 * Shows an upgrade screen with a single-column list of feature strings and another of purchasable
 * in-app products, each product card priced from its micros amount and currency code. The adapters
 * are built once in onCreate and attached to the RecyclerViews created in onCreateView, so their
 * lists outlive a recreated view. The show methods replace an adapter's list and redraw it only
 * while the fragment is added. A product tap or the recover button hands control to the presenter
 * inherited from the base class. Promoted products with a collation text get a yearly billed line
 * and a monthly main price.
 */
package de.quavera.dravelio.view.upgrade;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.common.base.Preconditions;

import de.quavera.dravelio.R;
import de.quavera.dravelio.model.CgInAppProduct;
import de.quavera.dravelio.model.ConversionInformation;
import de.quavera.dravelio.helper.NumberHelper;
import de.quavera.dravelio.utils.StringHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Fills the inherited fields recoverButton, viewSwitcher, errorText and
 * mProductPremiumBenefitsTextView from its own layout, so they stay unset until onCreateView has
 * run.
 */
public class UpgradeFragment_v2d extends UpgradeFragment {

    RecyclerView mProductsRecyclerView;
    /**
     * Created in onCreate and reused by each RecyclerView built in onCreateView, so a recreated
     * view shows the last list that was set.
     */
    UpgradeProductsAdapter mProductsAdapter;
    RecyclerView mProductFeaturesRecyclerView;
    UpgradeProductFeaturesAdapter mProductFeaturesAdapter;

    /**
     * The Bundle key cgConversionInformation lets Android restore the value with the fragment
     * after recreation; any code that reads it back needs this exact key.
     */
    public static UpgradeFragment_v2d newInstance(ConversionInformation conversionInformation) {
        Bundle args = new Bundle();
        args.putParcelable("cgConversionInformation", conversionInformation);
        UpgradeFragment_v2d fragment = new UpgradeFragment_v2d();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpgradeResourceProvider upgradeResourceProvider = new MyUpgradeResourceProvider(getContext());
        // Starts empty, so zero product rows appear until showAvailableProducts supplies data. The
        // adapter stores mPresenter as it is now, so a later reassignment of that field is not
        // seen by product clicks.
        mProductsAdapter = new UpgradeProductsAdapter(new ArrayList<>(0), mPresenter, upgradeResourceProvider);
        // The empty ArrayList is needed because this adapter's setList throws on null.
        mProductFeaturesAdapter = new UpgradeProductFeaturesAdapter(new ArrayList<>(0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Every id looked up below must exist in fragment_upgrade_v2b; a missing id makes
        // findViewById return null, and the next call on that view throws.
        View rootView = inflater.inflate(R.layout.fragment_upgrade_v2b, container, false);

        recoverButton = (AppCompatButton) rootView.findViewById(R.id.upgrade_recover_button);
        // INVISIBLE hides the button but keeps its space in the layout; its clicks go straight to
        // the presenter.
        recoverButton.setVisibility(View.INVISIBLE);
        recoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onRecoverPurchaseClicked();
            }
        });

        viewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.view_switcher);
        errorText = (TextView) rootView.findViewById(R.id.error_text);
        // showProductFeatureList switches this view to visible once a non-empty feature list
        // arrives; nothing in this class hides it again.
        mProductPremiumBenefitsTextView = (TextView) rootView.findViewById(R.id.textView_premium_benefits);

        // Product features
        mProductFeaturesRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_product_features);
        // A GridLayoutManager with a span count of 1 lays the items out as a single vertical
        // column.
        mProductFeaturesRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // Tells the RecyclerView that adapter changes do not change its own size, so updates skip
        // a relayout of the parent.
        mProductFeaturesRecyclerView.setHasFixedSize(true);
        mProductFeaturesRecyclerView.setAdapter(mProductFeaturesAdapter);

        // Products
        mProductsRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_products);
        mProductsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mProductsRecyclerView.setHasFixedSize(true);
        mProductsRecyclerView.setAdapter(mProductsAdapter);

        return rootView;
    }

    @Override
    public void showProductFeatureList(List<String> productFeatureList) {
        // Updates are dropped while the fragment is not added to an activity, so a late callback
        // after detach changes nothing.
        if (isAdded()) {
            if (productFeatureList != null && !productFeatureList.isEmpty()) {
                // This text view becomes visible only together with a non-empty list; with no
                // features it keeps the visibility set in the layout.
                mProductPremiumBenefitsTextView.setVisibility(View.VISIBLE);
                mProductFeaturesAdapter.setList(productFeatureList);
                // setList swaps the whole list, so every row is redrawn.
                mProductFeaturesAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showRecoverPurchaseButton() {
        // Calls to this override leave the recover button invisible, the same state onCreateView
        // puts it in.
        recoverButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showAvailableProducts(List<CgInAppProduct> availableInAppProductList) {
        if (isAdded()) {
            // A null or empty product list leads to the error state, not to an empty list on
            // screen.
            if (availableInAppProductList != null && !availableInAppProductList.isEmpty()) {
                viewSwitcher.setDisplayedChild(0);
                mProductsAdapter.setList(availableInAppProductList);
                mProductsAdapter.notifyDataSetChanged();
            } else {
                showErrorNoProductsAvailable();
            }
        }
    }

    /*
        ADAPTER CLASS
     */

    static class UpgradeProductsAdapter extends RecyclerView.Adapter {

        /**
         * Turns a decimal amount and a currency code into the price text shown on the cards.
         */
        StringHelper stringHelper = new StringHelper();
        /**
         * Applied to the monthly amount of a promoted product before it is formatted.
         */
        NumberHelper numberHelper = new NumberHelper();

        /**
         * Replaced by a new list on each setList call; each entry pairs a product with the layout
         * id that serves as its view type.
         */
        List<ListItem> mItems;
        Purchase.Presenter mPresenter;
        UpgradeResourceProvider mUpgradeResourceProvider;

        /**
         * As a static nested class, the adapter holds no reference to the fragment; its
         * collaborators come in only through this constructor.
         */
        UpgradeProductsAdapter(List<CgInAppProduct> cgInAppProducts, Purchase.Presenter presenter, UpgradeResourceProvider upgradeResourceProvider) {
            mPresenter = presenter;
            mUpgradeResourceProvider = upgradeResourceProvider;
            setList(cgInAppProducts);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is the layout resource id from ListItem.getViewType, so it is inflated
            // directly. Both card layouts go through one ProductViewHolder, so each needs every id
            // that the holder writes to.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(viewType, parent, false);
            UpgradeProductsAdapter.ProductViewHolder viewHolder = new UpgradeProductsAdapter.ProductViewHolder(view);
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // Example: a promoted product is wrapped in ListItemPromoted and reports the promoted
            // card layout, so RecyclerView keeps separate holder pools for the two card kinds.
            return mItems.get(position).getViewType();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
            CgInAppProduct inAppProduct = mItems.get(position).getInAppProduct();

            UpgradeProductsAdapter.ProductViewHolder productViewHolder = (UpgradeProductsAdapter.ProductViewHolder) viewholder;
            productViewHolder.textViewProductCardTitle.setText(inAppProduct.getDisplayProductName());

            // Every branch below assigns displayString before the main price text is set.
            double priceAmount;
            String displayString;
            // A zero micros amount or a null or empty currency code sends the card to the else
            // branch, which uses the store's ready-made price string.
            if(inAppProduct.getPriceAmountMicros() != 0
                    && inAppProduct.getPriceCurrencyCode() != null
                    && !inAppProduct.getPriceCurrencyCode().isEmpty() ) {

                // Micros to units: 59,880,000 / 1,000,000.0 gives 59.88. The .0 keeps the cents
                // that integer division would drop.
                priceAmount = inAppProduct.getPriceAmountMicros()/1000000.0;
                displayString = stringHelper.getLocalizedCurrencyString(priceAmount, inAppProduct.getPriceCurrencyCode());

                // Yearly billing price if promoted
                if(inAppProduct.isPromoted() &&
                        inAppProduct.getPriceCollation() != null
                            && !inAppProduct.getPriceCollation().isEmpty() ) {
                    // For the example amount, this line shows the billed prefix, then the
                    // formatted 59.88, then the per-year suffix. The full price moves here because
                    // the main text is replaced below.
                    productViewHolder.textViewProductCardPriceOriginal.setText(mUpgradeResourceProvider.getBilled() + displayString + mUpgradeResourceProvider.getPerYear());

                    // The monthly share is the full amount divided by 12.0: 59.88 / 12 = 4.99.
                    // That value goes through getTwoDigitDecimal, is formatted, and gets the
                    // per-month suffix as the new main text.
                    priceAmount = inAppProduct.getPriceAmountMicros()/1000000.0/12.0;
                    priceAmount = numberHelper.getTwoDigitDecimal(priceAmount);
                    String billingPriceMonthlyDisplayString  = stringHelper.getLocalizedCurrencyString(priceAmount, inAppProduct.getPriceCurrencyCode());
                    displayString = billingPriceMonthlyDisplayString + mUpgradeResourceProvider.getPerMonth();

                    productViewHolder.textViewProductCardPriceCollation.setText(inAppProduct.getPriceCollation());
                    // setPaintFlags replaces every existing flag with exactly anti-aliasing and
                    // strike-through, so the collation text is drawn struck out.
                    productViewHolder.textViewProductCardPriceCollation.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                }

            } else {
                // Price in micros or currency is not set: use the store's price string
                displayString = inAppProduct.getDisplayProductPrice();
                // Both secondary price lines are made invisible, keeping their space, since no
                // computed amount exists to show beside the store string.
                productViewHolder.textViewProductCardPriceOriginal.setVisibility(View.INVISIBLE);
                productViewHolder.textViewProductCardPriceCollation.setVisibility(View.INVISIBLE);
            }

            // This shows the full price for non-promoted products and for products without a
            // collation. Promoted products with a collation get the monthly price, and products
            // missing micros or a currency get the store string.
            productViewHolder.textViewProductCardPrice.setText(displayString);
        }

        /**
         * Private, yet the fragment can call it, because a top-level class reaches the private
         * members of its nested classes. Null or empty input gives an empty list and a count of 0.
         */
        private void setList(List<CgInAppProduct> cgInAppProducts) {
            mItems = new LinkedList<>();
            if (cgInAppProducts != null && !cgInAppProducts.isEmpty()) {
                for(CgInAppProduct iap : cgInAppProducts) {
                    // The wrapping picks the card layout; the price branch in onBindViewHolder
                    // checks isPromoted on the product itself.
                    if(iap.isPromoted()) {
                        mItems.add(new UpgradeProductsAdapter.ListItemPromoted(iap));
                    } else {
                        mItems.add(new UpgradeProductsAdapter.ListItem(iap));
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Forwards the tapped row's product to the presenter; the adapter does nothing else with
         * the click.
         */
        private void onItemClicked(CgInAppProduct inAppProduct) {
            mPresenter.onProductClicked(inAppProduct);
        }

        /**
         * An inner class of the adapter, so each holder reads mItems and calls onItemClicked on
         * the adapter that created it.
         */
        class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {

            final ViewGroup viewGroupProductCard;
            ImageView imageViewProductCardIcon;
            AppCompatTextView textViewProductCardTitle;
            AppCompatTextView textViewProductCardPrice;
            AppCompatTextView textViewProductCardPriceCollation;
            AppCompatTextView textViewProductCardPriceOriginal;
            AppCompatTextView textViewBestChoice;

            ProductViewHolder(View itemView) {
                super(itemView);
                viewGroupProductCard = (ViewGroup) itemView.findViewById(R.id.inapp_product_card);
                imageViewProductCardIcon = (ImageView) itemView.findViewById(R.id.inapp_product_card_icon);
                textViewProductCardTitle = (AppCompatTextView) itemView.findViewById(R.id.inapp_product_card_title);
                textViewProductCardPrice = (AppCompatTextView) itemView.findViewById(R.id.inapp_product_card_price);
                textViewProductCardPriceCollation = (AppCompatTextView) itemView.findViewById(R.id.inapp_product_price_collation);
                textViewProductCardPriceOriginal = (AppCompatTextView) itemView.findViewById(R.id.inapp_product_original_price);
                textViewBestChoice = (AppCompatTextView) itemView.findViewById(R.id.inapp_product_bestchoice);
                // The listener is set once for each inflated card. The product is looked up at
                // click time, so a row that has moved since binding yields the product now at its
                // position.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition can be NO_POSITION (-1) while a layout change is pending, and
                // then this get would throw, so such a click is ignored.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                onItemClicked(mItems.get(position).getInAppProduct());
            }

        }

        /**
         * Pairs one product with the layout id that RecyclerView uses as its view type.
         */
        static class ListItem {
            static final int VIEW_TYPE = R.layout.card_layout_upgrade_inapp_product_v2d;
            CgInAppProduct inAppProduct;
            CgInAppProduct getInAppProduct() {
                return inAppProduct;
            }
            public int getViewType() {
                return VIEW_TYPE;
            }
            ListItem(CgInAppProduct inAppProduct) {
                super();
                this.inAppProduct = inAppProduct;
            }
        }

        static class ListItemPromoted extends ListItem {
            static final int VIEW_TYPE = R.layout.card_layout_upgrade_inapp_promoted_product_v2d;
            ListItemPromoted(CgInAppProduct inAppProduct) {
                super(inAppProduct);
            }
            @Override
            public int getViewType() {
                return VIEW_TYPE;
            }
        }
    }

    /**
     * A non-static inner class, so each instance also holds a reference to the enclosing fragment.
     */
    class UpgradeProductFeaturesAdapter extends RecyclerView.Adapter<UpgradeProductFeaturesAdapter.ViewHolder> {

        List<String> mFeatures;

        UpgradeProductFeaturesAdapter(List<String> features) {
            super();
            setList(features);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            // There is only one view type, so every feature uses the same card layout.
            View itemView = inflater.inflate(R.layout.card_layout_upgrade_product_feature, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemView);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewholder, int position) {
            // Each feature string becomes the title of one card, in list order.
            String feature = mFeatures.get(position);

            viewholder.textViewProductFeatureTitle.setText(feature);
        }

        @Override
        public int getItemCount() {
            return mFeatures.size();
        }

        private void setList(List<String> features) {
            // checkNotNull throws NullPointerException on null and otherwise returns the same
            // reference, so the caller's list itself is kept, not a copy.
            mFeatures = Preconditions.checkNotNull(features);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final ViewGroup viewGroupProductFeatureCard;
            AppCompatTextView textViewProductFeatureTitle;
            public ViewHolder(View itemView) {
                super(itemView);
                viewGroupProductFeatureCard = (ViewGroup) itemView.findViewById(R.id.upgrade_product_feature_card);
                textViewProductFeatureTitle = (AppCompatTextView) itemView.findViewById(R.id.upgrade_product_feature_title);
            }
        }

    }

}
