/*
 * Shows a sectioned list of VPN countries with an automatic-selection row, and turns a tap into a
 * server picker, a VPN start or an upgrade screen. onCreate builds an options subcomponent from
 * the profile passed in the arguments and injects both the fragment and its CountriesPresenter
 * before the base class's onCreate runs. The presenter is bound in onResume and unbound in
 * onPause, so its view is null while the fragment is paused, and the connect path checks for that
 * before touching the screen. Each row holds a CgApiCountry, or null for the automatic row. A tap
 * goes first to the base selection presenter, then to CountriesPresenter. The screen is left by
 * setting result code 200 on the host activity and finishing it.
 */
package de.quavera.dravelio.view.options.countries;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiCountries;
import dravelio.cgapi.CgApiCountry;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.control.vpn.VpnManager;
import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.contracts.OptionsRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.tracking.model.ConnectionSource;
import de.quavera.dravelio.tracking.model.ConversionSource;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.base.CenterCropBitmapImageViewTarget;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.dravelio.view.options.OptionsScreen;
import de.quavera.dravelio.view.options.base.SectionedListAdapter;
import de.quavera.dravelio.view.options.base.TargetSelectionFragment;
import de.quavera.dravelio.view.options.base.TargetSelectionScreen;
import de.quavera.dravelio.view.options.servers.ServerSelectionActivity;
import de.quavera.dravelio.view.upgrade.InAppPurchaseContract;
import de.quavera.dravelio.view.upgrade.UpgradeScreenInvoker;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Generic over CgApiCountry content and CountryCategoryImpl sections; the base fragment handles
 * the list, and this class supplies the presenter, the adapter and the CountriesView navigation
 * callbacks.
 */
public class CountrySelectionFragment extends TargetSelectionFragment<CgApiCountry, CountrySelectionFragment.CountryCategoryImpl> implements TargetSelectionScreen.CountriesView {

    /**
     * Bundle key under which newInstance stores the profile and onCreate reads it back.
     */
    private static final String PROFILE_IDENTIFIER = "profile";

    /**
     * Section kinds of the list; each one returns the string resource that onBindHeaderViewHolder
     * shows in its header row.
     */
    enum CountryCategoryImpl implements SectionedListAdapter.Category {
        AUTOMATIC { @Override public int getCategoryHeaderRes() { return R.string.select_country_activity_separator_automatic_country_selection;}},
        LAST { @Override public int getCategoryHeaderRes() { return R.string.select_separator_last_used;}},
        DEFAULT { @Override public int getCategoryHeaderRes() { return R.string.select_country_activity_separator_all_countries;}};
    }

    @Inject
    TargetSelectionScreen.CountriesPresenter mPresenter;
    @Inject
    CgProfile mProfile;
    @Inject
    ConnectionTargetRepository<SituationType> mConnectionTargetRepository;
    @Inject
    CountryHelper mCountryHelper;

    /**
     * Use this to create the fragment: onCreate reads the profile from the arguments without a
     * null check, so a fragment built with no arguments fails there with a NullPointerException.
     */
    public static CountrySelectionFragment newInstance(CgProfile profile) {
        Bundle args = new Bundle();
        args.putSerializable(PROFILE_IDENTIFIER, profile);
        CountrySelectionFragment fragment = new CountrySelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        CgProfile profile = (CgProfile) getArguments().getSerializable(PROFILE_IDENTIFIER);
        // Each fragment instance builds its own subcomponent from the argument profile, and both
        // injections below use it.
        OptionsScreen.OptionsSubComponent optionsSubComponent = ((CgApp) getContext().getApplicationContext()).getAppComponent().newOptionsSubComponent(new OptionsScreen.OptionsModule(profile));
        optionsSubComponent.inject(this);
        // The injected presenter is cast to the concrete CountriesPresenter so that its own fields
        // get filled; the cast throws if the binding supplies a different CountriesPresenter
        // implementation.
        optionsSubComponent.inject((CountriesPresenter) mPresenter);

        // Injection comes before super.onCreate so that every injected field is already set when
        // the base class's onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // bindView also calls the presenter's update; until this point, and again after onPause,
        // the presenter holds no view.
        mPresenter.bindView(this);
    }

    @Override
    public void onPause() {
        // Unbinding before super.onPause clears the presenter's view, so a later connect skips the
        // screen changes instead of reaching a paused fragment.
        mPresenter.unbindView();
        super.onPause();
    }

    @Override
    protected TargetSelectionScreen.Presenter<CgApiCountry> getSelectionPresenter() {
        // Each call builds a fresh selection presenter, with a countries API object over the
        // communicator's shared instance.
        CgApiCountries countries = new CgApiCountries(CgApiCommunicator.getInstance());
        // Lookup passed to the presenter: any exception from getCountryStub becomes null, so a
        // caller of get must handle a null stub.
        CountryHelper.CountryStubProvider countryStubProvider = new CountryHelper.CountryStubProvider() {
            @Override
            public CountryHelper.CountryStub get(String countryIsoCode) {
                try {
                    return mCountryHelper.getCountryStub(countryIsoCode);
                } catch (Exception e) {
                    return null;
                }
            }
        };
        return new CountrySelectionPresenter(countries, mConnectionTargetRepository, countryStubProvider);
    }

    @Override
    protected SectionedListAdapter<CgApiCountry, CountryCategoryImpl> getAdapter() {
        // The adapter starts with an empty list of capacity 0.
        return new MyAdapter(new ArrayList<SectionedListAdapter.ContentWrapper<CgApiCountry, CountryCategoryImpl>>(0));
    }

    @Override
    public void showCountryServerSelection(CgApiCountry country) {
        // The isAdded check skips navigation while the fragment is detached, when getContext or
        // getActivity may return null.
        if (isAdded()) {
            // Request code 100 ties the server picker's result to onActivityResult below.
            startActivityForResult(ServerSelectionActivity.getStartIntent(getContext(), country, mProfile), 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 200 for request 100 leads on to the connection screen. Any other pair, such
        // as request 100 with a different result, goes to the base class.
        if (requestCode == 100 && resultCode == 200) {
            showConnectionScreen();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showConnectionScreen() {
        if (isAdded()) {
            // Result 200 is the same code this fragment expects back from the server picker, so
            // the caller of the host activity learns that a connection was chosen.
            getActivity().setResult(200);
            close();
        }
    }

    @Override
    public void showUpgradeScreen() {
        if (isAdded()) {
            UpgradeScreenInvoker.showUpgradeScreen(this, ConversionSource.COUNTRY_SELECTION, mProfile);
        }
    }

    @Override
    public void close() {
        if (isAdded()) {
            getActivity().finish();
        }
    }

    /**
     * Injected through the same subcomponent as the fragment; its fields are package-visible so
     * that the injector in this package can assign them.
     */
    public static class CountriesPresenter implements TargetSelectionScreen.CountriesPresenter {

        @Inject
        CgProfile mProfile;
        @Inject
        OptionsRepository mOptionsStore;
        @Inject
        VpnConnection.Tracker mTracker;
        @Inject
        InAppPurchaseContract.Tracker mConversionTracker;
        @Inject
        UserManager mUserManager;
        @Inject
        VpnManager mVpnManager;
        @Inject
        ConnectionTargetRepository<SituationType> mTargetStore;

        /**
         * Non-null only between bindView and unbindView.
         */
        private TargetSelectionScreen.CountriesView mView;

        @Override
        public void bindView(AbstractView view) {
            mView = (TargetSelectionScreen.CountriesView) view;
            update();
        }

        @Override
        public void unbindView() {
            mView = null;
        }

        @Override
        public void onCountryClicked(CgApiCountry country) {
            // The profile is compared by reference with the constant. Only the custom profile
            // opens the per-country server picker; every other profile connects at once.
            if (mProfile == CgProfile.CustomProfile) {
                mView.showCountryServerSelection(country);
            } else {
                performConnect();
            }
        }

        @Override
        public void onAutomaticSelectionClicked() {
            performConnect();
        }

        private void performConnect() {
            // If the profile is not available for the current user, no connection attempt is
            // tracked and the VPN is not started.
            if (mProfile.isAvailableForUser(mUserManager.getCurrentUser())) {
                // The attempt is tracked before startVpn, using the connection type and target
                // data currently held in the target store.
                mTracker.trackConnectionAttempt(mProfile,
                        ConnectionSource.APP,
                        mTargetStore.getConnectionType(),
                        mOptionsStore.getEnabledFeatures(CgProfile.WifiProtection, mUserManager.getCurrentUser()),
                        mTargetStore.getConnectionTargetData());
                mVpnManager.startVpn();
                // The VPN is started even when no view is bound; in that case only the screen
                // changes are skipped.
                if (mView != null) {
                    mView.showConnectionScreen();
                    mView.close();
                }
            } else {
                // With no bound view, neither the purchase-screen event nor the upgrade screen
                // happens, so a tracked event is always paired with a shown screen.
                if (mView != null) {
                    mConversionTracker.trackPurchaseScreenShown(ConversionSource.COUNTRY_SELECTION);
                    mView.showUpgradeScreen();
                }
            }
        }

        @Override
        public void update() {
        }
    }

    /**
     * One row layout serves both kinds of content row: the automatic row with null content and the
     * country rows.
     */
    private class MyAdapter extends SectionedListAdapter<CgApiCountry, CountryCategoryImpl> {

        MyAdapter(List<ContentWrapper<CgApiCountry, CountryCategoryImpl>> list) {
            super(list);
        }

        @Override
        protected ViewHolder onCreateCustomViewHolder(View itemView, int viewType) {
            return new MyViewHolder(itemView);
        }

        @Override
        protected SectionedListAdapter.ContentItem<CgApiCountry> createContentItem(final CgApiCountry content) {
            // Null content means the automatic-selection row; any other value becomes a country
            // row.
            return content != null ? new MyContentItem(content) : new AutomaticItem();
        }

        @Override
        protected void onBindCustomViewHolder(ViewHolder holder, int position) {
            if (holder instanceof MyViewHolder) {
                CgApiCountry country = getContentItem(position).getContent();
                String countryName;
                int flagImageRes;
                // The automatic row gets a fixed label and a star icon instead of a country stub
                // lookup.
                if (country == null) {
                    countryName = getString(R.string.profile_option_select_automatic);
                    flagImageRes = R.drawable.ic_star_border_white_24dp;
                } else {
                    // Both the name and the flag drawable come from the stub for the country's
                    // code.
                    CountryHelper.CountryStub stub = mCountryHelper.getCountryStub(country.getCountryCode());
                    countryName = stub.getName();
                    flagImageRes = stub.getImageRes();
                }
                MyViewHolder myViewHolder = (MyViewHolder) holder;
                myViewHolder.getContentNameView().setText(countryName);
                // Glide loads the drawable resource as a bitmap, shows ic_default until it is
                // ready, then center-crops it into the icon view.
                Glide.with(getContext())
                        .asBitmap()
                        .load(flagImageRes)
                        .placeholder(R.drawable.ic_default)
                        .into(new CenterCropBitmapImageViewTarget(myViewHolder.getIconView()));
            }
        }

        @Override
        protected void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
            // The header shows its category's string resource; for example, LAST shows
            // select_separator_last_used.
            holder.getTitleView().setText(getHeaderItem(position).getCategory().getCategoryHeaderRes());
        }

        @Override
        protected void onContentItemClicked(CgApiCountry content) {
            // The base selection presenter is told first; the country presenter then picks the
            // server picker, a connect or the upgrade screen.
            mSelectionPresenter.onContentClicked(content);
            mPresenter.onCountryClicked(content);
        }

        protected void onAutomaticSelectionClicked() {
            // Null stands for the automatic choice, matching the null content of AutomaticItem.
            mSelectionPresenter.onContentClicked(null);
            mPresenter.onAutomaticSelectionClicked();
        }

        private class MyViewHolder extends ItemViewHolder {

            /**
             * The layout resource id doubles as the view type that both item classes return from
             * getType.
             */
            static final int TYPE = R.layout.layout_category_single_content_with_image__entry;

            private final AppCompatTextView contentNameView;
            private final AppCompatImageView iconView;
            private View tileDivider;

            public MyViewHolder(View itemView) {
                super(itemView);
                contentNameView = (AppCompatTextView) itemView.findViewById(R.id.unblock_content_card_title);
                iconView = (AppCompatImageView) itemView.findViewById(R.id.unblock_content_card_icon);
                tileDivider = itemView.findViewById(R.id.tile_divider);
            }

            public AppCompatTextView getContentNameView() {
                return contentNameView;
            }

            public AppCompatImageView getIconView() {
                return iconView;
            }

            @Override
            public void onClick(View view) {
                // getAdapterPosition can be NO_POSITION (-1) during layout changes. Such clicks
                // are ignored.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The position indexes the adapter's item list directly; any item that is not an
                // AutomaticItem is cast to MyContentItem.
                ListItem item = mItems.get(position);
                if (item instanceof AutomaticItem) {
                    onAutomaticSelectionClicked();
                } else {
                    onContentItemClicked(((MyAdapter.MyContentItem) item).getContent());
                }
            }
        }

        /**
         * Row with null content; onClick recognises it by its type, not by its content.
         */
        private class AutomaticItem extends ContentItem<CgApiCountry> {

            AutomaticItem() {
                super(null);
            }

            @Override
            public int getType() {
                return MyViewHolder.TYPE;
            }
        }

        private class MyContentItem extends ContentItem<CgApiCountry> {

            public MyContentItem(CgApiCountry data) {
                super(data);
            }

            @Override
            public int getType() {
                return MyViewHolder.TYPE;
            }
        }
    }
}
