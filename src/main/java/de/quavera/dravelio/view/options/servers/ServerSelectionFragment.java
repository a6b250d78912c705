/*
 * Shows the servers of one country, plus an automatic entry, and starts a VPN connection when
 * either is picked. newInstance packs the country and profile into the arguments; onCreate builds
 * an options subcomponent for that profile, injects the fragment and the nested ServersPresenter,
 * and the base class gets a ServerSelectionPresenter and a sectioned adapter from the two factory
 * methods. A click in the adapter goes first to the selection presenter and then to
 * ServersPresenter. ServersPresenter either tracks the attempt, starts the VPN and closes the
 * screen, or, when the profile is not available to the current user, opens the upgrade screen.
 * ServersPresenter holds the fragment only between onResume and onPause.
 */
package de.quavera.dravelio.view.options.servers;

import android.graphics.Paint;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiServer_Light;
import dravelio.cgapi.CgApiServers;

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
import de.quavera.dravelio.view.upgrade.InAppPurchaseContract;
import de.quavera.dravelio.view.upgrade.UpgradeScreenInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class ServerSelectionFragment extends TargetSelectionFragment<CgApiServer_Light, ServerSelectionFragment.ServerCategoryImpl> implements TargetSelectionScreen.ServersView {

    /**
     * Argument keys shared by newInstance and onCreate; the profile is stored as Serializable and
     * the country as Parcelable, and each is read back with the matching getter.
     */
    private static final String PROFILE_IDENTIFIER = "profile";
    private static final String COUNTRY_IDENTIFIER = "country";

    @Inject
    TargetSelectionScreen.ServersPresenter mPresenter;
    @Inject
    CgProfile mProfile;
    @Inject
    ConnectionTargetRepository<SituationType> mConnectionTargetRepository;
    @Inject
    CountryHelper mCountryHelper;

    /**
     * Taken from the arguments in onCreate; it feeds the selection presenter and supplies the name
     * and icon of the automatic entry.
     */
    private CgApiCountry mCountry;

    public static ServerSelectionFragment newInstance(CgApiCountry country, CgProfile profile) {
        Bundle args = new Bundle();
        args.putParcelable(COUNTRY_IDENTIFIER, country);
        args.putSerializable(PROFILE_IDENTIFIER, profile);

        ServerSelectionFragment fragment = new ServerSelectionFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        final CgProfile profile = (CgProfile) getArguments().getSerializable(PROFILE_IDENTIFIER);

        // One subcomponent per fragment, built from the profile in the arguments, so the injected
        // mProfile and the presenter's profile both follow that argument.
        OptionsScreen.OptionsSubComponent component = ((CgApp) getContext().getApplicationContext()).getAppComponent()
                .newOptionsSubComponent(new OptionsScreen.OptionsModule(profile));

        component.inject(this);
        // The cast requires the injected presenter to be the nested ServersPresenter; its own
        // @Inject fields are filled from the same subcomponent, so it shares this screen's
        // profile.
        component.inject((ServersPresenter) mPresenter);

        mCountry = getArguments().getParcelable(COUNTRY_IDENTIFIER);

        // getSelectionPresenter reads mConnectionTargetRepository and mCountry, so injection and
        // reading the country both happen before the base class's onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding in onResume and unbinding in onPause keeps the presenter from reaching a paused
        // fragment; every presenter call on the view is null-checked.
        mPresenter.bindView(this);
    }

    @Override
    public void onPause() {
        mPresenter.unbindView();
        super.onPause();
    }

    @Override
    protected TargetSelectionScreen.Presenter<CgApiServer_Light> getSelectionPresenter() {
        // Each call builds a new presenter with a fresh server loader on the shared
        // CgApiCommunicator instance.
        return new ServerSelectionPresenter(new CgApiServers(CgApiCommunicator.getInstance()), mConnectionTargetRepository, mCountry);
    }

    @Override
    protected SectionedListAdapter<CgApiServer_Light, ServerCategoryImpl> getAdapter() {
        // The adapter starts with no items; the selection presenter supplies the list later.
        return new MyAdapter(new ArrayList<SectionedListAdapter.ContentWrapper<CgApiServer_Light, ServerCategoryImpl>>(0));
    }

    @Override
    public void showConnectionScreen() {
        // The isAdded check keeps getActivity from being used after the fragment is detached; the
        // activity result 200 is set before close finishes the activity.
        if (isAdded()) {
            getActivity().setResult(200);
            close();
        }
    }

    @Override
    public void showUpgradeScreen() {
        if (isAdded()) {
            // The upgrade screen is started from this fragment and the hosting activity is then
            // finished, so going back does not return to the server list.
            UpgradeScreenInvoker.showUpgradeScreen(ServerSelectionFragment.this, ConversionSource.SERVER_SELECTION, mProfile);
            close();
        }
    }

    @Override
    public void close() {
        if (isAdded()) {
            getActivity().finish();
        }
    }

    /**
     * Section headers for the list: AUTOMATIC and LAST override the header string, and DEFAULT
     * falls back to the enum-level all-servers header.
     */
    enum ServerCategoryImpl implements SectionedListAdapter.Category {

        AUTOMATIC() {
            @Override
            public int getCategoryHeaderRes() {
                return R.string.select_server_activity_separator_automatic_server_selection;
            }
        },
        LAST() {
            @Override
            public int getCategoryHeaderRes() {
                return R.string.select_separator_last_used;
            }
        },
        DEFAULT();

        @Override
        public int getCategoryHeaderRes() {
            return R.string.select_server_activity_separator_all_servers;
        }
    }

    /**
     * Handles the connect step after a click; update does nothing, so binding only stores the
     * view.
     */
    public static class ServersPresenter implements TargetSelectionScreen.ServersPresenter {

        @Inject
        CgProfile mProfile;
        @Inject
        UserManager mUserManager;

        @Inject
        ConnectionTargetRepository<SituationType> mTargetStore;
        @Inject
        OptionsRepository mOptionsStore;
        @Inject
        VpnConnection.Tracker mTracker;
        @Inject
        InAppPurchaseContract.Tracker mConversionTracker;
        @Inject
        VpnManager mVpnManager;

        private TargetSelectionScreen.ServersView mView;

        @Override
        public void bindView(AbstractView view) {
            mView = (TargetSelectionScreen.ServersView) view;
            update();
        }

        @Override
        public void unbindView() {
            mView = null;
        }

        @Override
        public void update() {
        }

        @Override
        public void onServerClicked(CgApiServer_Light connectionTarget) {
            // The clicked server is not used here; server and automatic clicks both end in the
            // same performConnect.
            performConnect();
        }

        @Override
        public void onAutomaticSelectionClicked() {
            performConnect();
        }

        private void performConnect() {
            // Both branches depend on whether this profile is open to the current user.
            if (mProfile.isAvailableForUser(mUserManager.getCurrentUser())) {
                // The attempt is tracked with the store's connection type, the features enabled
                // for WifiProtection and the current target data, and only then is the VPN
                // started.
                mTracker.trackConnectionAttempt(mProfile, ConnectionSource.APP, mTargetStore.getConnectionType(), mOptionsStore.getEnabledFeatures(CgProfile.WifiProtection, mUserManager.getCurrentUser()), mTargetStore.getConnectionTargetData());
                mVpnManager.startVpn();

                if (mView != null) {
                    // showConnectionScreen already finishes the activity when the fragment is
                    // added; the following close repeats the same isAdded-guarded finish.
                    mView.showConnectionScreen();
                    mView.close();
                }
            } else {
                if (mView != null) {
                    // Purchase-screen tracking happens only while a view is bound, so an unbound
                    // presenter neither tracks nor opens the upgrade screen.
                    mConversionTracker.trackPurchaseScreenShown(ConversionSource.SERVER_SELECTION);
                    mView.showUpgradeScreen();
                    mView.close();
                }
            }
        }
    }

    private class MyAdapter extends SectionedListAdapter<CgApiServer_Light, ServerCategoryImpl> {

        MyAdapter(List<ContentWrapper<CgApiServer_Light, ServerCategoryImpl>> wrappedItems) {
            super(wrappedItems);
        }

        @Override
        protected ViewHolder onCreateCustomViewHolder(View view, int viewType) {
            // The view type is the layout resource returned by an item's getType; any type other
            // than the automatic layout gets a ServerViewHolder.
            if (viewType == AutomaticViewHolder.TYPE) {
                return new AutomaticViewHolder(view);
            } else {
                return new ServerViewHolder(view);
            }
        }

        @Override
        protected ContentItem<CgApiServer_Light> createContentItem(CgApiServer_Light content) {
            // A null server marks the automatic entry, the same convention the presenters use for
            // automatic selection.
            if (content == null) {
                return new AutomaticItem();
            } else {
                return new ServerContentItem(content);
            }
        }

        @Override
        protected void onBindCustomViewHolder(ViewHolder holder, int position) {
            if (holder instanceof ServerViewHolder) {
                CgApiServer_Light server = getContentItem(position).getContent();

                // Load in percent, with the division done in double so it is not truncated; for
                // example 30 of 200 users gives 15.0, shown as "15%" and coloured green_dark.
                double serverLoad = ((double) server.getTotalUsers() / server.getMaxUsers()) * 100;
                String serverLoadText = String.format(Locale.getDefault(), "%.0f", serverLoad) + "%";

                ServerViewHolder serverViewHolder = (ServerViewHolder) holder;

                final AppCompatTextView serverLoadView = serverViewHolder.getServerLoadText();
                serverLoadView.setText(serverLoadText);

                // Each band excludes its upper bound: exactly 50 is yellow_base, and 90 or more is
                // orange_dark.
                final int color;
                if (serverLoad < 10) {
                    color = R.color.blue_bright_base;
                } else if (serverLoad < 25) {
                    color = R.color.green_dark;
                } else if (serverLoad < 50) {
                    color = R.color.green_base;
                } else if (serverLoad < 70) {
                    color = R.color.yellow_base;
                } else if (serverLoad < 90) {
                    color = R.color.orange_clear;
                } else {
                    color = R.color.orange_dark;
                }
                serverLoadView.setTextColor(ContextCompat.getColor(getContext(), color));

                serverViewHolder.getServerNameText().setText(server.getName());

                AppCompatTextView serverTorrentTextView = serverViewHolder.getServerTorrentText();
                // The strike-through flag is both set and cleared because view holders are reused,
                // and a row that was blocked before must not keep the line.
                int blockedPaintFlags = server.isTorrentBlocked()
                        ? (serverTorrentTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG)
                        : (serverTorrentTextView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

                serverTorrentTextView.setPaintFlags(blockedPaintFlags);
                // Green means torrents are allowed on this server, orange_dark means they are
                // blocked.
                serverTorrentTextView.setTextColor(ContextCompat.getColor(getContext(), !server.isTorrentBlocked() ? R.color.green_base : R.color.orange_dark));

                // Ping is not shown.
                serverViewHolder.getServerPingText().setVisibility(View.INVISIBLE);
                serverViewHolder.getServerPingProgress().setVisibility(View.INVISIBLE);


            } else if (holder instanceof AutomaticViewHolder) {
                // The automatic row has no server content; its name and icon come from the
                // screen's country stub.
                CountryHelper.CountryStub countryStub = mCountryHelper.getCountryStub(mCountry.getCountryCode());
                String name = countryStub.getName();
                int iconRes = countryStub.getImageRes();

                AutomaticViewHolder autoViewHolder = (AutomaticViewHolder) holder;

                autoViewHolder.getContentNameView().setText(name);

                // Glide loads the flag resource as a bitmap into a center-crop target, showing
                // ic_default until it is ready.
                Glide.with(getContext()).asBitmap().load(iconRes).placeholder(R.drawable.ic_default).into(new CenterCropBitmapImageViewTarget(autoViewHolder.getIconView()));
            }
        }

        @Override
        protected void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
            // Header rows take their text from the category's string resource.
            Category category = getHeaderItem(position).getCategory();
            holder.getTitleView().setText(category.getCategoryHeaderRes());
        }

        @Override
        protected void onContentItemClicked(CgApiServer_Light content) {
            // The selection is handed to the selection presenter before the connect step, so any
            // target it stores is in place when performConnect reads the connection target data.
            mSelectionPresenter.onContentClicked(content);
            mPresenter.onServerClicked(content);
        }

        /**
         * Not an override; both view holders call it when the tapped item is an AutomaticItem,
         * passing null as the automatic choice.
         */
        protected void onAutomaticSelectionClicked() {
            mSelectionPresenter.onContentClicked(null);
            mPresenter.onAutomaticSelectionClicked();
        }

        private class ServerViewHolder extends ItemViewHolder {

            /**
             * The layout resource doubles as the view type that onCreateCustomViewHolder checks.
             */
            public static final int TYPE = R.layout.layout_category_server__entry;

            private final ViewGroup rootCardView;
            private final AppCompatTextView serverLoadText;
            private final AppCompatTextView serverNameText;
            private final AppCompatTextView serverTorrentText;
            private final AppCompatTextView serverPingText;
            private final ProgressBar serverPingProgress;
            private final View tileDivider;

            public ServerViewHolder(View itemView) {
                super(itemView);
                rootCardView = (ViewGroup) itemView.findViewById(R.id.root_view);
                serverLoadText = (AppCompatTextView) itemView.findViewById(R.id.server_load_text);
                serverNameText = (AppCompatTextView) itemView.findViewById(R.id.server_name_text);
                serverTorrentText = (AppCompatTextView) itemView.findViewById(R.id.server_torrent_text);
                serverPingText = (AppCompatTextView) itemView.findViewById(R.id.server_ping_text);
                serverPingProgress = (ProgressBar) itemView.findViewById(R.id.server_ping_progress);
                tileDivider = itemView.findViewById(R.id.tile_divider);
            }

            public ViewGroup getRootCardView() {
                return rootCardView;
            }

            public AppCompatTextView getServerLoadText() {
                return serverLoadText;
            }

            public AppCompatTextView getServerNameText() {
                return serverNameText;
            }

            public AppCompatTextView getServerTorrentText() {
                return serverTorrentText;
            }

            public AppCompatTextView getServerPingText() {
                return serverPingText;
            }

            public ProgressBar getServerPingProgress() {
                return serverPingProgress;
            }

            public View getTileDivider() {
                return tileDivider;
            }

            @Override
            public void onClick(View view) {
                // NO_POSITION means the holder no longer maps to an item, for example during a
                // pending layout update, so the tap is ignored.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Dispatch is by item class rather than holder class, so both holders route clicks
                // the same way.
                if (mItems.get(position) instanceof AutomaticItem) {
                    onAutomaticSelectionClicked();
                } else {
                    onContentItemClicked(((ServerContentItem) mItems.get(position)).getContent());
                }
            }
        }

        private class ServerContentItem extends ContentItem<CgApiServer_Light> {

            public ServerContentItem(CgApiServer_Light content) {
                super(content);
            }

            @Override
            public int getType() {
                return ServerViewHolder.TYPE;
            }
        }

        private class AutomaticViewHolder extends ItemViewHolder {

            /**
             * Layout resource used as the view type for the automatic entry.
             */
            static final int TYPE = R.layout.layout_category_single_content_with_image__entry;

            private final AppCompatTextView contentNameView;
            private final AppCompatImageView iconView;
            private View tileDivider;

            public AutomaticViewHolder(View itemView) {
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
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (mItems.get(position) instanceof AutomaticItem) {
                    onAutomaticSelectionClicked();
                } else {
                    onContentItemClicked(((ServerContentItem) mItems.get(position)).getContent());
                }
            }
        }

        private class AutomaticItem extends ContentItem<CgApiServer_Light> {

            AutomaticItem() {
                // Null content makes the automatic item match the null convention in
                // createContentItem and the click handlers.
                super(null);
            }

            @Override
            public int getType() {
                return AutomaticViewHolder.TYPE;
            }
        }
    }
}
