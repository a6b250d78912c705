/*
 * Presents the servers of one country for a selection screen, filtered by a search query. Binding
 * a view calls update, which either starts a fetch through the loader or reuses its loaded items.
 * Both paths go through getServerList, which keeps servers of the country that match the query,
 * then through onLoadSuccess, which builds a sectioned list. That list starts with an automatic
 * entry and marks the last used server apart from the rest. A click stores the chosen server as
 * selected by the user. The isLoading flag keeps fetches from overlapping, and every view call
 * checks that a view is still bound.
 */
package de.quavera.dravelio.view.options.servers;

import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiItem;
import dravelio.cgapi.CgApiResponse;
import dravelio.cgapi.CgApiServer;
import dravelio.cgapi.CgApiServer_Light;
import dravelio.cgapi.CgApiServers;

import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.base.searchbar.SearchBarPresenter;
import de.quavera.dravelio.view.options.base.SectionedListAdapter;
import de.quavera.dravelio.view.options.base.TargetSelectionScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

class ServerSelectionPresenter extends SearchBarPresenter implements TargetSelectionScreen.Presenter<CgApiServer_Light> {

    // Dependency - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    private ConnectionTargetRepository<SituationType> mTargetStore;
    /**
     * Source of server items; getServerList casts each of them to CgApiServer_Light, so any other
     * item type throws ClassCastException.
     */
    private CgApiServers mContentLoader;

    // Data - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    private TargetSelectionScreen.View<CgApiServer_Light, ServerSelectionFragment.ServerCategoryImpl> mView;
    private final CgApiCountry mCountry;
    /**
     * Set before fetchAll and cleared only in its completion handler; while it is true,
     * loadContent does nothing.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);
    /**
     * Null until the first onQueryChange; a null or empty query matches every server.
     */
    private String mQuery;

    // Creation - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    ServerSelectionPresenter(CgApiServers serverList, ConnectionTargetRepository<SituationType> targetStore, CgApiCountry country) {
        this.mContentLoader = serverList;
        mCountry = country;
        this.mTargetStore = targetStore;
    }

    // Presenter interface - - - - - - - - - - - - - - - - - - - - - - - - -

    @Override
    public void bindView(AbstractView view) {
        super.bindView(view);
        // Unchecked cast: a view of another type throws ClassCastException here. update runs after
        // mView is set, so the results can reach this view.
        mView = (TargetSelectionScreen.View<CgApiServer_Light, ServerSelectionFragment.ServerCategoryImpl>) view;
        update();
    }

    @Override
    public void unbindView() {
        // A fetch still running keeps going after this; its result is dropped by the null checks
        // on mView.
        super.unbindView();
        mView = null;
    }

    @Override
    public void update() {
        // Only fetches when the loader holds no items; otherwise the items it holds are shown
        // again.
        if (mContentLoader.count() <= 0) {
            loadContent();
        } else {
            onLoadSuccess(getServerList());
        }
    }

    @Override
    public void onQueryChange(String query) {
        // Refilters the items already held by the loader and does not fetch again.
        mQuery = query;
        onLoadSuccess(getServerList());
    }

    // Business Logic  - - - - - - - - - - - - - - - - - - - - - - - - - -

    private List<CgApiServer_Light> getServerList() {
        List<CgApiServer_Light> list = new ArrayList<>();
        if (mContentLoader.getItems().size() >= 0) {
            for (CgApiServer server : mContentLoader.getItems()) {
                CgApiServer_Light serverLight = (CgApiServer_Light) server;
                // The country match uses case-sensitive equals on the country codes; the query
                // match is applied only to servers of that country.
                if (serverLight.getCountryCode().equals(mCountry.getCountryCode()) && matchesQuery(serverLight)) {
                    list.add(serverLight);
                }
            }
        }
        return list;
    }

    private boolean matchesQuery(CgApiServer_Light serverLight) {
        if (mQuery == null || mQuery.isEmpty()) {
            return true;
        }
        if (serverLight.getName().toLowerCase().contains(mQuery.toLowerCase()) || serverLight.getIp().toLowerCase().contains(mQuery.toLowerCase())) {
            return true;
        }
        return false;
    }

    @Override
    public void loadContent() {
        // A second call while a fetch is pending is ignored rather than queued.
        if (!isLoading.get()) {
            isLoading.set(true);
            if (mView != null) {
                mView.showProgress();
            }
            mContentLoader.fetchAll(new CgApiItem.OnCompletionHandler() {
                @Override
                public void onCompletion(CgApiResponse response) {
                    // A CACHED response counts as success just like OK; every other response shows
                    // the error.
                    if (response == CgApiResponse.OK || response == CgApiResponse.CACHED) {
                        onLoadSuccess(getServerList());
                    } else {
                        onLoadFailed();
                    }
                    // Cleared after the view is updated, so update or loadContent can fetch again
                    // only once the handler has run.
                    isLoading.set(false);
                }
            });
        }
    }

    /**
     * Does nothing without a bound view, so a failure after unbindView is not shown later.
     */
    private void onLoadFailed() {
        if (mView != null) {
            mView.hideProgress();
            mView.showLoadingListFailedError();
        }
    }

    /**
     * With no bound view nothing is built; with an empty server list the content still holds the
     * automatic entry.
     */
    private void onLoadSuccess(List<CgApiServer_Light> servers) {
        if (mView != null) {
            mView.hideProgress();

            // Divide given servers in categories
            List contentList = new ArrayList<>();

            // Add automatic
            contentList.add(new SectionedListAdapter.ContentWrapper(null, ServerSelectionFragment.ServerCategoryImpl.AUTOMATIC));

            // Pre-fetch last used server
            CgApiServer lastUsed = mTargetStore.getServerForSituationForCountry(SituationType.LAST_USED, mCountry);

            // Servers keep the order of the loader; the one whose id equals the last used server's
            // id is put in LAST, all others in DEFAULT.
            for (CgApiServer_Light server : servers) {
                // Mark the last used server, all others go to the default category
                if (lastUsed == null || !lastUsed.getId().equals(server.getId())) {
                    contentList.add(new SectionedListAdapter.ContentWrapper(server, ServerSelectionFragment.ServerCategoryImpl.DEFAULT));
                } else {
                    contentList.add(new SectionedListAdapter.ContentWrapper(server, ServerSelectionFragment.ServerCategoryImpl.LAST));
                }
            }

            // Update list
            mView.showContentList(contentList);
        }
    }

    @Override
    public void onContentClicked(CgApiServer_Light value) {
        if (mView != null) {
            // Saved only while a view is bound; a click arriving after unbindView is dropped.
            mTargetStore.saveServerForSituation(SituationType.SELECTED_BY_USER, value);
        }
    }
}
