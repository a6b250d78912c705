/*
 * Builds an upgrade screen with two single-column lists inside a pull-to-refresh layout: product
 * features as text cards and purchasable products as cards. A pull asks the presenter to load
 * products. Both adapters start empty in onCreate, so onCreateView can attach them at once; later,
 * showProductFeatureList and showAvailableProducts swap in data and refresh the lists. Each
 * product item carries its own layout resource as its view type, so promoted products get a
 * different card, and a tap on any card goes to the presenter's onProductClicked.
 */
package de.quavera.dravelio.view.upgrade;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UpgradeFragment_v2b extends UpgradeFragment {
    RecyclerView mProductFeaturesRecyclerView;
    RecyclerView mProductsRecyclerView;

    UpgradeProductFeaturesAdapter mProductFeaturesAdapter;
    UpgradeProductsAdapter mProductsAdapter;

    /**
     * Arguments go in a Bundle so they survive fragment re-creation; whatever reads the
     * ConversionInformation back must use the same key.
     */
    public static UpgradeFragment_v2b newInstance(ConversionInformation conversionInformation) {
        Bundle args = new Bundle();
        args.putParcelable("cgConversionInformation", conversionInformation);

        UpgradeFragment_v2b fragment = new UpgradeFragment_v2b();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init empty adapters
        mProductsAdapter = new UpgradeProductsAdapter(new ArrayList<CgInAppProduct>(0), this.mPresenter);
        mProductFeaturesAdapter = new UpgradeProductFeaturesAdapter(new ArrayList<String>(0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_upgrade_v2b, container, false);

        recoverButton = (AppCompatButton) rootView.findViewById(R.id.upgrade_recover_button);
        // INVISIBLE hides the button and blocks taps while keeping its layout space.
        recoverButton.setVisibility(View.INVISIBLE);
        recoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onRecoverPurchaseClicked();
            }
        });

        viewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.view_switcher);

        errorText = (TextView) rootView.findViewById(R.id.error_text);

        mProductFeaturesRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_product_features);
        // A span count of 1 makes the grid a single column.
        mProductFeaturesRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // Tells the RecyclerView that adapter changes never alter its own size, so it can skip
        // re-measuring itself.
        mProductFeaturesRecyclerView.setHasFixedSize(true);
        mProductFeaturesRecyclerView.setAdapter(mProductFeaturesAdapter);

        mProductsRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_products);
        mProductsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mProductsRecyclerView.setHasFixedSize(true);
        mProductsRecyclerView.setAdapter(mProductsAdapter);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.upgrade_color);
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.gray_light);
        // Scales the spinner in and places it between 50 and 150 pixels from the top.
        refreshLayout.setProgressViewOffset(true, 50, 150);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadProducts();
            }
        });

        return rootView;
    }

    @Override
    public void showProductFeatureList(List<String> productFeatureList) {
        if (isAdded()) {
            // A null or empty feature list is ignored, and the previous features stay on screen.
            if (productFeatureList != null && !productFeatureList.isEmpty()) {
                mProductFeaturesAdapter.setList(productFeatureList);
                mProductFeaturesAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showAvailableProducts(List<CgInAppProduct> availableInAppProductList) {
        if (isAdded()) {
            // A non-empty list switches the ViewSwitcher to its first child before filling the
            // adapter. A null or empty list goes to the no-products error instead, and the adapter
            // keeps its old items.
            if (availableInAppProductList != null && !availableInAppProductList.isEmpty()) {
                viewSwitcher.setDisplayedChild(0);
                mProductsAdapter.setList(availableInAppProductList);
                mProductsAdapter.notifyDataSetChanged();
            } else {
                showErrorNoProductsAvailable();
            }
        }
    }

    /**
     * Static, so it holds no reference to the fragment; clicks reach only the presenter passed in.
     */
    static class UpgradeProductsAdapter extends RecyclerView.Adapter {
        List<ListItem> mItems;
        Purchase.Presenter mPresenter;

        UpgradeProductsAdapter(List<CgInAppProduct> cgInAppProducts, Purchase.Presenter presenter) {
            mPresenter = presenter;
            setList(cgInAppProducts);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is the layout resource id returned by getItemViewType, so it is inflated
            // directly. A promoted product yields card_layout_upgrade_inapp_promoted_product_v2b,
            // and any other product yields card_layout_upgrade_inapp_product_v2b.
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new ProductViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            return mItems.get(position).getViewType();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            CgInAppProduct product = mItems.get(position).getInAppProduct();
            ProductViewHolder productViewHolder = (ProductViewHolder) viewHolder;
            productViewHolder.textViewProductCardTitle.setText(product.getDisplayProductName());
            // Formatting with %s converts the price to its string form and gives "null" when the
            // price is null.
            productViewHolder.textViewProductCardPrice.setText(String.format("%s", product.getDisplayProductPrice()));
        }

        void setList(List<CgInAppProduct> cgInAppProducts) {
            // Builds a fresh list on each call and drops the old one. Null or empty input leaves
            // zero items, and the caller must notify the adapter afterwards.
            mItems = new LinkedList<>();

            if (cgInAppProducts != null && !cgInAppProducts.isEmpty()) {
                for (CgInAppProduct cgInAppProduct : cgInAppProducts) {
                    // Promotion picks only the wrapper class, and with it the card layout; both
                    // wrappers bind the same fields.
                    if (cgInAppProduct.isPromoted()) {
                        mItems.add(new ListItemPromoted(cgInAppProduct));
                    } else {
                        mItems.add(new ListItem(cgInAppProduct));
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        void onItemClicked(CgInAppProduct inAppProduct) {
            mPresenter.onProductClicked(inAppProduct);
        }

        static class ListItemPromoted extends ListItem {
            static final int VIEW_TYPE = R.layout.card_layout_upgrade_inapp_promoted_product_v2b;

            ListItemPromoted(CgInAppProduct inAppProduct) {
                super(inAppProduct);
            }

            @Override
            public int getViewType() {
                return R.layout.card_layout_upgrade_inapp_promoted_product_v2b;
            }
        }


        static class ListItem {
            static final int VIEW_TYPE = R.layout.card_layout_upgrade_inapp_product_v2b;

            CgInAppProduct inAppProduct;

            CgInAppProduct getInAppProduct() {
                return inAppProduct;
            }

            public int getViewType() {
                return R.layout.card_layout_upgrade_inapp_product_v2b;
            }

            ListItem(CgInAppProduct inAppProduct) {
                this.inAppProduct = inAppProduct;
            }
        }

        /**
         * Inner rather than static, so it can read the adapter's mItems and call its
         * onItemClicked.
         */
        class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            final ViewGroup viewGroupProductCard;
            ImageView imageViewProductCardIcon;
            AppCompatTextView textViewProductCardTitle;
            AppCompatTextView textViewProductCardPrice;
            AppCompatTextView textViewBestChoice;

            ProductViewHolder(View itemView) {
                super(itemView);

                viewGroupProductCard = (ViewGroup) itemView.findViewById(R.id.inapp_product_card);
                imageViewProductCardIcon = (ImageView) itemView.findViewById(R.id.inapp_product_card_icon);
                textViewProductCardTitle = (AppCompatTextView) itemView.findViewById(R.id.inapp_product_card_title);
                textViewProductCardPrice = (AppCompatTextView) itemView.findViewById(R.id.inapp_product_price_collation);
                textViewBestChoice = (AppCompatTextView) itemView.findViewById(R.id.inapp_product_bestchoice);

                // The whole card is the click target.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition can be NO_POSITION during layout changes, which would make
                // this lookup throw, so such a click is ignored.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                onItemClicked(mItems.get(position).getInAppProduct());
            }
        }
    }

    /**
     * Inner class of the fragment, so each instance keeps a reference to that fragment.
     */
    class UpgradeProductFeaturesAdapter extends RecyclerView.Adapter<UpgradeProductFeaturesAdapter.ViewHolder> {
        List<String> mFeatures;

        UpgradeProductFeaturesAdapter(List<String> features) {
            setList(features);
        }

        @Override
        public UpgradeProductFeaturesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // Inflate custom layout
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.card_layout_upgrade_product_feature, parent, false);
            // return a new ViewHolder
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(UpgradeProductFeaturesAdapter.ViewHolder viewholder, int position) {
            // Get the feature for this list position
            String feature = mFeatures.get(position);
            // Set item views based on views and data model
            viewholder.textViewProductFeatureTitle.setText(feature);
        }

        @Override
        public int getItemCount() {
            return mFeatures.size();
        }

        private void setList(List<String> features) {
            // Rejects null with a NullPointerException and stores the given list itself. Later
            // changes to that list appear only after the adapter is notified.
            mFeatures = Preconditions.checkNotNull(features);
        }

        class ViewHolder extends RecyclerView.ViewHolder  {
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
