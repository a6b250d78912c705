/*
 * Shows an upgrade screen with two single-column lists: one of feature strings and one of
 * purchasable in-app products, each product card priced from its micros amount. The adapters are
 * built once in onCreate, before any view exists, and are attached to the new RecyclerViews in
 * onCreateView, so their data lasts as long as the fragment instance. Data arrives through the
 * show methods, which replace an adapter's list and redraw it only while the fragment is added. A
 * tap on a product card, the recover button or a swipe-to-refresh gesture hands control back to
 * the presenter inherited from the base class.
 */
package de.quavera.dravelio.view.upgrade;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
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
import de.quavera.dravelio.utils.StringHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Inherits mPresenter, recoverButton, viewSwitcher, errorText, refreshLayout and
 * showErrorNoProductsAvailable from UpgradeFragment. This subclass fills the view fields from its
 * own layout, so they stay unset until onCreateView has run.
 */
public class UpgradeFragment_v2c extends UpgradeFragment {

    RecyclerView mProductsRecyclerView;
    /**
     * Created in onCreate and handed to each RecyclerView built in onCreateView, so a recreated
     * view shows the last list that was set.
     */
    UpgradeProductsAdapter mProductsAdapter;
    RecyclerView mProductFeaturesRecyclerView;
    UpgradeProductFeaturesAdapter mProductFeaturesAdapter;

    /**
     * The conversion information goes into the arguments Bundle under the key
     * cgConversionInformation, so Android restores it with the fragment after recreation. Any code
     * that reads it back needs this exact key.
     */
    public static UpgradeFragment_v2c newInstance(ConversionInformation conversionInformation) {
        Bundle args = new Bundle();
        args.putParcelable("cgConversionInformation", conversionInformation);
        UpgradeFragment_v2c fragment = new UpgradeFragment_v2c();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One resource provider is shared with the products adapter, which takes the per-month
        // suffix for prices from it.
        UpgradeResourceProvider upgradeResourceProvider = new MyUpgradeResourceProvider(getContext());
        // Starts with an empty list, so the product list shows zero rows until
        // showAvailableProducts supplies data. The adapter stores the value mPresenter has at this
        // moment, so product clicks do not see a later reassignment of that field.
        mProductsAdapter = new UpgradeProductsAdapter(new ArrayList<>(0), mPresenter, upgradeResourceProvider);
        // Also starts empty, because its setList rejects null; the empty ArrayList is needed here
        // and a null placeholder would throw.
        mProductFeaturesAdapter = new UpgradeProductFeaturesAdapter(new ArrayList<>(0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Every id looked up below must exist in fragment_upgrade_v2b; findViewById returns null
        // for a missing id, and the next call on that view would throw.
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

        // Product features
        mProductFeaturesRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_product_features);
        // A GridLayoutManager with a span count of 1 lays the items out as a single vertical
        // column.
        mProductFeaturesRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // Tells the RecyclerView that adapter changes do not change its own size, so an update
        // does not have to lay out the parent again.
        mProductFeaturesRecyclerView.setHasFixedSize(true);
        mProductFeaturesRecyclerView.setAdapter(mProductFeaturesAdapter);

        // Products
        mProductsRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_products);
        mProductsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mProductsRecyclerView.setHasFixedSize(true);
        mProductsRecyclerView.setAdapter(mProductsAdapter);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(
                R.color.upgrade_color
        );
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.gray_light);
        // Scales the spinner as it appears and moves it from 50 to 150 pixels below the top.
        refreshLayout.setProgressViewOffset(true, 50, 150);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull gesture asks the presenter to load the products again.
                mPresenter.loadProducts();
            }
        });

        return rootView;
    }

    @Override
    public void showProductFeatureList(List<String> productFeatureList) {
        // Updates are dropped while the fragment is not added to an activity, so a callback that
        // arrives after detach changes nothing.
        if (isAdded()) {
            // A null or empty list is ignored, and the features shown before stay in place.
            if (productFeatureList != null && !productFeatureList.isEmpty()) {
                mProductFeaturesAdapter.setList(productFeatureList);
                // setList swaps the whole list, so every row is redrawn rather than a single
                // changed range.
                mProductFeaturesAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showAvailableProducts(List<CgInAppProduct> availableInAppProductList) {
        if (isAdded()) {
            // A null or empty product list leads to the error state, not to an empty list on
            // screen.
            if (availableInAppProductList != null && !availableInAppProductList.isEmpty()) {
                // show products
                viewSwitcher.setDisplayedChild(0);
                // setList rebuilds the items and wraps promoted products so that they get their
                // own card layout.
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
         * Turns a decimal amount and a currency code into the price text shown on each card.
         */
        StringHelper stringHelper = new StringHelper();

        /**
         * Replaced by a new list on each setList call; each entry pairs a product with the layout
         * resource id that serves as its view type.
         */
        List<ListItem> mItems;
        Purchase.Presenter mPresenter;
        UpgradeResourceProvider mUpgradeResourceProvider;

        /**
         * As a static nested class, the adapter holds no reference to the fragment; the presenter
         * and the resource provider reach it only through this constructor.
         */
        UpgradeProductsAdapter(List<CgInAppProduct> cgInAppProducts, Purchase.Presenter presenter, UpgradeResourceProvider upgradeResourceProvider) {
            mPresenter = presenter;
            mUpgradeResourceProvider = upgradeResourceProvider;
            setList(cgInAppProducts);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is a layout resource id supplied by ListItem.getViewType, so it can be
            // inflated directly. Both card layouts are bound by the same ProductViewHolder, so
            // each layout needs the ids that holder looks up and writes to.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(viewType, parent, false);
            UpgradeProductsAdapter.ProductViewHolder viewHolder = new UpgradeProductsAdapter.ProductViewHolder(view);
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // Example: a promoted product is wrapped in ListItemPromoted and reports the promoted
            // card layout id. RecyclerView then keeps separate holder pools for the two card kinds
            // and never rebinds one kind into the other.
            return mItems.get(position).getViewType();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
            CgInAppProduct inAppProduct = mItems.get(position).getInAppProduct();

            UpgradeProductsAdapter.ProductViewHolder productViewHolder = (UpgradeProductsAdapter.ProductViewHolder) viewholder;
            productViewHolder.textViewProductCardTitle.setText(inAppProduct.getDisplayProductName());

            // Prices arrive in micros: 4,990,000 divided by 1,000,000.0 gives 4.99. The .0 forces
            // floating-point division; an integral micros value divided by an integer would lose
            // the cents.
            double priceAmount = inAppProduct.getPriceAmountMicros()/1000000.0;
            String displayString = stringHelper.getLocalizedCurrencyString(priceAmount, inAppProduct.getPriceCurrencyCode());

            // With a collation price, show the monthly share of the price
            if( inAppProduct.getPriceCollation() != null
                    && !inAppProduct.getPriceCollation().isEmpty() ) {
                // With a collation, the main text becomes one twelfth of the full price. For
                // example, 47,880,000 micros gives 47.88, and 47.88 / 12 = 3.99, shown with the
                // per-month suffix.
                priceAmount = inAppProduct.getPriceAmountMicros()/1000000.0/12;
                String collationDisplayString = stringHelper.getLocalizedCurrencyString(priceAmount, inAppProduct.getPriceCurrencyCode());
                displayString = collationDisplayString + mUpgradeResourceProvider.getPerMonth();
                // setPaintFlags replaces every existing flag with exactly anti-aliasing and
                // strike-through, so the collation text is drawn struck out.
                productViewHolder.textViewProductCardPriceCollation.setText(inAppProduct.getPriceCollation());
                productViewHolder.textViewProductCardPriceCollation.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // Without a collation, this shows the full price computed above unchanged.
            productViewHolder.textViewProductCardPrice.setText(displayString);
        }

        /**
         * Private, yet the enclosing fragment can call it, because Java lets a top-level class
         * reach the private members of its nested classes. Null or empty input gives an empty
         * list, so getItemCount returns 0 and does not throw.
         */
        private void setList(List<CgInAppProduct> cgInAppProducts) {
            mItems = new LinkedList<>();
            if (cgInAppProducts != null && !cgInAppProducts.isEmpty()) {
                for(CgInAppProduct iap : cgInAppProducts) {
                    // The wrapping only switches the card layout; onBindViewHolder fills both
                    // kinds in the same way.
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
         * Forwards the product of the tapped row to the presenter; the adapter does nothing else
         * with the click.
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
            AppCompatTextView textViewBestChoice;

            ProductViewHolder(View itemView) {
                super(itemView);
                viewGroupProductCard = (ViewGroup) itemView.findViewById(R.id.inapp_product_card);
                imageViewProductCardIcon = (ImageView) itemView.findViewById(R.id.inapp_product_card_icon);
                textViewProductCardTitle = (AppCompatTextView) itemView.findViewById(R.id.inapp_product_card_title);
                textViewProductCardPrice = (AppCompatTextView) itemView.findViewById(R.id.inapp_product_card_price);
                textViewProductCardPriceCollation = (AppCompatTextView) itemView.findViewById(R.id.inapp_product_price_collation);
                textViewBestChoice = (AppCompatTextView) itemView.findViewById(R.id.inapp_product_bestchoice);
                // The listener is set once for each inflated card. The product is looked up when
                // the click happens, so a row that has moved since binding still yields the
                // product now at its position.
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
            static final int VIEW_TYPE = R.layout.card_layout_upgrade_inapp_product_v2c;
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
            static final int VIEW_TYPE = R.layout.card_layout_upgrade_inapp_promoted_product_v2c;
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
            // Guava's checkNotNull throws NullPointerException on null and otherwise returns the
            // same reference, so the adapter keeps the caller's list itself and not a copy.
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
