/*
 * Presents the country list for a target-selection screen, narrowed by a search query, and records
 * the user's pick. The countries come from the loader: update fetches them once when the loader is
 * empty and otherwise presents them again. Every path ends in onLoadSuccess, which puts an
 * automatic entry first, then each matching country under LAST when it equals the last-used
 * country and under DEFAULT otherwise. The view is held only between bindView and unbindView, and
 * a result that arrives with no view is dropped. A click writes the chosen country, or clears the
 * choice for the automatic entry, in the connection-target repository.
 */
package de.quavera.dravelio.view.options.countries;

import dravelio.cgapi.CgApiCountries;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiItem;
import dravelio.cgapi.CgApiResponse;

import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.base.searchbar.SearchBarPresenter;
import de.quavera.dravelio.view.options.base.SectionedListAdapter;
import de.quavera.dravelio.view.options.base.TargetSelectionScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

class CountrySelectionPresenter extends SearchBarPresenter implements TargetSelectionScreen.Presenter<CgApiCountry> {

    /**
     * Stops a second fetch from starting while one is in flight; the completion handler clears it
     * for every response, success or not.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);
    private CgApiCountries mContentLoader;
    private ConnectionTargetRepository<SituationType> mContentRepository;
    private CountryHelper.CountryStubProvider mProvider;
    private TargetSelectionScreen.View<CgApiCountry, CountrySelectionFragment.CountryCategoryImpl> mView;
    private String mQuery;

    CountrySelectionPresenter(CgApiCountries contentLoader, ConnectionTargetRepository<SituationType> contentRepository, CountryHelper.CountryStubProvider provider) {
        mContentLoader = contentLoader;
        mContentRepository = contentRepository;
        mProvider = provider;
    }

    @Override
    public void bindView(AbstractView view) {
        super.bindView(view);
        // Raw cast, so the bound view must implement TargetSelectionScreen.View or a
        // ClassCastException follows; update runs after the assignment so the list reaches this
        // view.
        mView = (TargetSelectionScreen.View) view;
        update();
    }

    @Override
    public void unbindView() {
        super.unbindView();
        mView = null;
    }

    @Override
    public void update() {
        // Only an empty loader triggers a fetch; an already filled list is presented again when a
        // view binds.
        int itemCount = mContentLoader.count();

        if (itemCount <= 0) {
            loadContent();
        } else {
            onLoadSuccess(mContentLoader.getItems());
        }
    }

    @Override
    public void onQueryChange(String query) {
        // A new query rebuilds the list from the items the loader already holds and starts no
        // fetch; a null or empty query lets every country through.
        mQuery = query;
        onLoadSuccess(mContentLoader.getItems());
    }

    @Override
    public void loadContent() {
        if (!isLoading.get()) {
            isLoading.set(true);

            if (mView != null) {
                mView.showProgress();
            }

            mContentLoader.fetchAll(new CgApiItem.OnCompletionHandler() {
                @Override
                public void onCompletion(CgApiResponse response) {
                    // CACHED counts as a success just like OK; any other response shows the load
                    // error instead of a list.
                    if (response == CgApiResponse.OK || response == CgApiResponse.CACHED) {
                        onLoadSuccess(mContentLoader.getItems());
                    } else {
                        onLoadFailed();
                    }

                    isLoading.set(false);
                }
            });
        }
    }

    private void onLoadFailed() {
        if (mView != null) {
            mView.hideProgress();
            mView.showLoadingListFailedError();
        }
    }

    private void onLoadSuccess(List<CgApiCountry> content) {
        // With no bound view the result is dropped; the next bind calls update, which presents
        // the items already loaded.
        if (mView != null) {
            mView.hideProgress();

            List<SectionedListAdapter.ContentWrapper<CgApiCountry, CountrySelectionFragment.CountryCategoryImpl>> contentList = new ArrayList<>();

            // A null country stands for the automatic selection entry.
            contentList.add(new SectionedListAdapter.ContentWrapper<>(null, CountrySelectionFragment.CountryCategoryImpl.AUTOMATIC));

            // Read again on every rebuild; null means nothing was last used, so every match lands
            // in DEFAULT, and the LAST country keeps its place in the loader's order rather than
            // moving to the top.
            CgApiCountry lastUsed = mContentRepository.getCountryForSituation(SituationType.LAST_USED);

            for (CgApiCountry country : content) {
                if (matchesQuery(country)) {

                    if (lastUsed != null && country.equals(lastUsed)) {
                        contentList.add(new SectionedListAdapter.ContentWrapper<>(country, CountrySelectionFragment.CountryCategoryImpl.LAST));
                    } else {
                        contentList.add(new SectionedListAdapter.ContentWrapper<>(country, CountrySelectionFragment.CountryCategoryImpl.DEFAULT));
                    }

                }
            }

            mView.showContentList(contentList);
        }
    }

    private boolean matchesQuery(CgApiCountry country) {
        if (mQuery != null && !mQuery.isEmpty()) {
            // Case-insensitive match on the country code or, when the provider knows the code, on
            // the stub's name; for example the query "DE" matches code "de", while a name-only
            // query matches only when a stub exists for that code.
            CountryHelper.CountryStub stub = mProvider.get(country.getCountryCode().toLowerCase());
            return country.getCountryCode().toLowerCase().contains(mQuery.toLowerCase()) || ((stub != null) && stub.getName().toLowerCase().contains(mQuery.toLowerCase()));
        }
        return true;
    }

    @Override
    public void onContentClicked(CgApiCountry content) {
        if (content == null) {
            // The null entry means automatic selection, so both the user-selected country and the
            // user-selected server are cleared and no earlier manual choice stays in force.
            mContentRepository.removeCountryFromSituation(SituationType.SELECTED_BY_USER);
            mContentRepository.removeServerFromSituation(SituationType.SELECTED_BY_USER);
        } else {
            mContentRepository.saveCountryForSituation(SituationType.SELECTED_BY_USER, content);
        }
    }
}
