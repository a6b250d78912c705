/*
 * Shows the countries in which one content group can be unlocked, as a sectioned list, and starts
 * the VPN when the user picks one. newInstance packs the profile and content group into the
 * arguments, and onCreate reads them back to build an options subcomponent that injects both this
 * fragment and the inner ContentCountriesPresenter. The list side is run by a
 * ContentCountrySelectionPresenter from getSelectionPresenter, whose rows MyAdapter draws. A tap
 * goes first to that presenter, which saves the choice, and then to ContentCountriesPresenter,
 * which tracks the attempt, starts the VPN and asks this fragment to finish the activity with
 * result 200. ContentCountriesPresenter is bound only between onResume and onPause.
 */
package de.quavera.dravelio.view.options.content.countries;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;

import com.bumptech.glide.Glide;

import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiContentGroup;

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
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.base.CenterCropBitmapImageViewTarget;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.dravelio.view.options.OptionsScreen;
import de.quavera.dravelio.view.options.base.SectionedListAdapter;
import de.quavera.dravelio.view.options.base.TargetSelectionFragment;
import de.quavera.dravelio.view.options.base.TargetSelectionScreen;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ContentCountrySelectionFragment extends TargetSelectionFragment<CgApiContentCountryGroup, TargetSelectionFragment.CategoryImpl> implements TargetSelectionScreen.ContentCountriesView {

    private static final String CONTENT_IDENTIFIER = "content";
    private static final String PROFILE_IDENTIFIER = "profile";

    @Inject
    CountryHelper mCountryHelper;

    @Inject
    TargetSelectionScreen.ContentCountriesPresenter mPresenter;

    @Inject
    CgProfile mProfile;

    @Inject
    ConnectionTargetRepository<SituationType> mConnectionTargetRepository;

    private CgApiContentGroup mContent;

    /**
     * The only supported way to build this fragment: onCreate reads both argument keys without a
     * null check, so a fragment built without these arguments fails there.
     */
    public static ContentCountrySelectionFragment newInstance(CgProfile profile, CgApiContentGroup content) {
        Bundle args = new Bundle();
        ContentCountrySelectionFragment fragment = new ContentCountrySelectionFragment();
        args.putParcelable(CONTENT_IDENTIFIER, content);
        args.putSerializable(PROFILE_IDENTIFIER, profile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Injection and argument reading come before super.onCreate, so mContent and
        // mConnectionTargetRepository, which getSelectionPresenter reads, are already set whenever
        // the base class asks for it. The cast on the presenter requires the subcomponent's
        // binding for the presenter interface to yield ContentCountriesPresenter; any other class
        // throws ClassCastException here.
        CgProfile profile = (CgProfile) getArguments().getSerializable(PROFILE_IDENTIFIER);
        OptionsScreen.OptionsSubComponent subComponent = ((CgApp) getContext().getApplicationContext()).getAppComponent().newOptionsSubComponent(new OptionsScreen.OptionsModule(profile));
        subComponent.inject(this);
        subComponent.inject((ContentCountriesPresenter) mPresenter);
        mContent = getArguments().getParcelable(CONTENT_IDENTIFIER);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding on resume and unbinding on pause means showConnectionScreen can only be called
        // while the fragment is in the foreground.
        mPresenter.bindView(this);
    }

    @Override
    public void onPause() {
        mPresenter.unbindView();
        super.onPause();
    }

    @Override
    protected TargetSelectionScreen.Presenter<CgApiContentCountryGroup> getSelectionPresenter() {
        // Each call builds a new list presenter. mContent is the key it uses to find the last-used
        // country for this content group.
        return new ContentCountrySelectionPresenter(mConnectionTargetRepository, mContent);
    }

    @Override
    protected SectionedListAdapter<CgApiContentCountryGroup, CategoryImpl> getAdapter() {
        // The adapter starts with no rows; the list presenter supplies them later through
        // showContentList.
        return new MyAdapter(new ArrayList<SectionedListAdapter.ContentWrapper<CgApiContentCountryGroup, CategoryImpl>>(0));
    }

    private class MyAdapter extends SectionedListAdapter<CgApiContentCountryGroup, TargetSelectionFragment.CategoryImpl> {
        MyAdapter(List<SectionedListAdapter.ContentWrapper<CgApiContentCountryGroup, TargetSelectionFragment.CategoryImpl>> content) {
            super(content);
        }

        @Override
        protected ViewHolder onCreateCustomViewHolder(View view, int viewType) {
            // There is one row layout here, so every custom view type gets the same holder.
            return new MyViewHolder(view);
        }

        private class MyViewHolder extends ItemViewHolder {
            /**
             * Same layout id that MyContentItem.getType returns, so the row type and the inflated
             * layout agree.
             */
            static final int TYPE = R.layout.layout_category_single_content_with_image__entry;
            private final AppCompatTextView contentNameView;
            private final AppCompatImageView iconView;
            private View tileDivider;

            public MyViewHolder(View view) {
                super(view);
                contentNameView = (AppCompatTextView) view.findViewById(R.id.unblock_content_card_title);
                iconView = (AppCompatImageView) view.findViewById(R.id.unblock_content_card_icon);
                tileDivider = view.findViewById(R.id.tile_divider);
            }

            public AppCompatTextView getContentNameView() {
                return contentNameView;
            }

            public AppCompatImageView getIconView() {
                return iconView;
            }

        }

        private class MyContentItem extends SectionedListAdapter.ContentItem<CgApiContentCountryGroup> {

            public MyContentItem(CgApiContentCountryGroup content) {
                super(content);
            }

            @Override
            public int getType() {
                // The layout id doubles as the item's view type.
                return R.layout.layout_category_single_content_with_image__entry;
            }
        }

        @Override
        protected SectionedListAdapter.ContentItem<CgApiContentCountryGroup> createContentItem(CgApiContentCountryGroup item) {
            return new MyContentItem(item);
        }

        @Override
        protected void onBindCustomViewHolder(ViewHolder holder, int position) {
            // The guard skips any other holder type the base adapter might pass in, instead of
            // failing on the cast.
            if (holder instanceof MyViewHolder) {
                ContentItem<CgApiContentCountryGroup> item = getContentItem(position);
                CgApiContentCountryGroup content = item.getContent();
                // The label and image both come from the country code, not from the content
                // group's own fields.
                CountryHelper.CountryStub stub = mCountryHelper.getCountryStub(content.getCountryCode());
                MyViewHolder myViewHolder = (MyViewHolder) holder;
                myViewHolder.getContentNameView().setText(stub.getName());
                // The drawable id is boxed so Glide loads it as a resource, shows ic_default until
                // the bitmap is ready, and centre-crops it into the icon view.
                Glide.with(getContext())
                        .asBitmap()
                        .load(Integer.valueOf(stub.getImageRes()))
                        .placeholder(R.drawable.ic_default)
                        .into(new CenterCropBitmapImageViewTarget(myViewHolder.getIconView()));
            }
        }

        @Override
        protected void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
            // A header's text is the string resource of its category, for example LAST or DEFAULT
            // from the list presenter.
            holder.getTitleView().setText(getHeaderItem(position).getCategory().getCategoryHeaderRes());
        }

        @Override
        protected void onContentItemClicked(CgApiContentCountryGroup item) {
            // The list presenter saves the selection before the second presenter starts the VPN,
            // so the stored choice is in place when the connection begins.
            mSelectionPresenter.onContentClicked(item);
            mPresenter.onContentCountryClicked(item);
        }
    }

    @Override
    public void showConnectionScreen() {
        // The presenter may call this after the fragment is detached, when getActivity would be
        // null. Result 200 is set before finishing so the calling activity receives it.
        if(isAdded()) {
            getActivity().setResult(200);
            close();
        }
    }

    @Override
    public void close() {
        // Without the guard, finishing after detach would fail on a null activity.
        if(isAdded())
        getActivity().finish();
    }

    /**
     * Handles the connect step of a click. Its fields are filled by the subcomponent in the
     * fragment's onCreate, not by a constructor.
     */
    public static class ContentCountriesPresenter implements TargetSelectionScreen.ContentCountriesPresenter {

        @Inject
        CgProfile mProfile;

        @Inject
        VpnConnection.Tracker mTracker;

        @Inject
        ConnectionTargetRepository<SituationType> mTargetStore;

        @Inject
        UserManager mUserManager;

        @Inject
        OptionsRepository mOptionsStore;

        @Inject
        VpnManager mVpnManager;

        private TargetSelectionScreen.ContentCountriesView mView;

        @Override
        public void bindView(AbstractView view) {
            // The cast assumes the bound view is the fragment, which passes itself from onResume.
            mView = (TargetSelectionScreen.ContentCountriesView) view;
            update();
        }

        @Override
        public void unbindView() {
            mView = null;
        }

        @Override
        public void update() {
            // nothing to do at the moment
        }

        @Override
        public void onContentCountryClicked(CgApiContentCountryGroup content) {
            // Tracks the attempt with the profile, the APP source, the stored connection type, the
            // features enabled for WifiProtection for the current user, and the chosen country
            // group. It then starts the VPN.
            mTracker.trackConnectionAttempt(mProfile,
                    ConnectionSource.APP,
                    mTargetStore.getConnectionType(),
                    mOptionsStore.getEnabledFeatures(CgProfile.WifiProtection, mUserManager.getCurrentUser()),
                    content);
            mVpnManager.startVpn();
            // After onPause mView is null, so tracking and starting the VPN still happen but no
            // navigation follows.
            if(mView != null) {
                mView.showConnectionScreen();
            }
        }
    }
}
