/*
 * Supplies the list of countries for one content group and filters it by the search query. The
 * constructor reads the SELECTED_BY_USER content group once, and every load or query change draws
 * rows from its items. Rows that pass a case-insensitive substring match are wrapped as LAST if
 * they equal the last-used country stored for mContent and as DEFAULT otherwise, keeping the
 * group's item order. A click is saved as the SELECTED_BY_USER choice, but only while a view is
 * bound.
 */
package de.quavera.dravelio.view.options.content.countries;

import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiContentGroup;

import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.base.searchbar.SearchBarPresenter;
import de.quavera.dravelio.view.options.base.SectionedListAdapter;
import de.quavera.dravelio.view.options.base.TargetSelectionFragment;
import de.quavera.dravelio.view.options.base.TargetSelectionScreen;

import java.util.ArrayList;
import java.util.List;

class ContentCountrySelectionPresenter extends SearchBarPresenter implements TargetSelectionScreen.Presenter<CgApiContentCountryGroup> {

    private ConnectionTargetRepository<SituationType> mContentRepository;

    private CgApiContentGroup mContent;

    /**
     * Source of the rows: fetched once in the constructor and never refreshed, so later repository
     * changes are not seen by this presenter.
     */
    private CgApiContentGroup mContentLoader;

    private TargetSelectionScreen.View<CgApiContentCountryGroup, TargetSelectionFragment.CategoryImpl> mView;

    private String mQuery;

    ContentCountrySelectionPresenter(ConnectionTargetRepository<SituationType> contentRepository, CgApiContentGroup content) {
        mContent = content;
        mContentRepository = contentRepository;
        // A null result here would fail on the first load, so the repository must return a group
        // for SELECTED_BY_USER.
        mContentLoader = contentRepository.getContentGroupForSituation(SituationType.SELECTED_BY_USER);
    }

    @Override
    public void bindView(AbstractView view) {
        super.bindView(view);
        // Unchecked cast: the bound view must implement the list view for country groups with
        // CategoryImpl sections.
        mView = (TargetSelectionScreen.View<CgApiContentCountryGroup, TargetSelectionFragment.CategoryImpl>) view;
        update();
    }

    @Override
    public void unbindView() {
        super.unbindView();
        mView = null;
    }

    @Override
    public void update() {
        loadContent();
    }

    @Override
    public void onQueryChange(String query) {
        // save query in order to use it at later loads
        mQuery = query;
        // Refilters the cached items directly, without the progress indicator or the empty-group
        // check that loadContent applies.
        onLoadSuccess(mContentLoader.getItems());
    }

    @Override
    public void loadContent() {
        if (mView != null) {
            // Progress is shown before the check, and both branches below hide it again when a
            // view is bound.
            mView.showProgress();
        }
        // An empty group counts as a failure, so the user sees the error message rather than an
        // empty list.
        if (mContentLoader.count() > 0) {
            onLoadSuccess(mContentLoader.getItems());
        } else {
            onLoadFailed();
        }
    }

    private void onLoadFailed() {
        if (mView != null) {
            mView.hideProgress();
            mView.showLoadingListFailedError();
        }
    }

    private void onLoadSuccess(List<CgApiContentCountryGroup> content) {
        if (mView != null) {
            mView.hideProgress();
            List<SectionedListAdapter.ContentWrapper<CgApiContentCountryGroup, TargetSelectionFragment.CategoryImpl>> contentWrapperList = new ArrayList<>();
            // Looked up once per load and keyed by mContent; null means no row gets the LAST
            // section.
            CgApiContentCountryGroup lastContent = mContentRepository.getCountryForContentForSituation(SituationType.LAST_USED, mContent);
            for (CgApiContentCountryGroup contentItem : content) {
                if (matchesQuery(contentItem)) {
                    // Equality decides the section, so every item equal to the last-used country
                    // goes under LAST.
                    if (lastContent != null && contentItem.equals(lastContent)) {
                        contentWrapperList.add(new SectionedListAdapter.ContentWrapper<>(contentItem, TargetSelectionFragment.CategoryImpl.LAST));
                    } else {
                        contentWrapperList.add(new SectionedListAdapter.ContentWrapper<>(contentItem, TargetSelectionFragment.CategoryImpl.DEFAULT));
                    }
                }
            }
            mView.showContentList(contentWrapperList);
        }
    }

    private boolean matchesQuery(CgApiContentCountryGroup item) {
        // A null or empty query lets every item through.
        if (mQuery == null || mQuery.isEmpty()) {
            return true;
        }
        // Both sides are lowercased, so the query "NEW" matches a name containing "new".
        // Lowercasing uses the default locale.
        return item.getContentName().toLowerCase().contains(mQuery.toLowerCase());
    }

    @Override
    public void onContentClicked(CgApiContentCountryGroup item) {
        // The choice is stored only while a view is bound; a click arriving after unbindView is
        // not saved.
        if (mView != null) {
            mContentRepository.saveContentForSituation(
                    SituationType.SELECTED_BY_USER,
                    item);
        }
    }
}
