/*
 * Loads content groups through a CgApiContentURLs loader, filters them by the current search
 * query, and sorts each into a LAST, POPULAR or DEFAULT section before handing the list to the
 * bound view. bindView triggers update, which fetches only when the loader holds no items and
 * otherwise re-renders what it has. Query changes re-render the same items. mView, mQuery and the
 * isLoading flag are shared by these paths, and every view call is skipped while unbound.
 */
package de.quavera.dravelio.view.options.content;

import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiContentGroup;
import dravelio.cgapi.CgApiContentURLs;
import dravelio.cgapi.CgApiItem;
import dravelio.cgapi.CgApiResponse;

import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.base.searchbar.SearchBarPresenter;
import de.quavera.dravelio.view.options.base.SectionedListAdapter;
import de.quavera.dravelio.view.options.base.TargetSelectionFragment;
import de.quavera.dravelio.view.options.base.TargetSelectionScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ContentSelectionPresenter extends SearchBarPresenter implements TargetSelectionScreen.Presenter<CgApiContentGroup> {

	private CgApiContentURLs mContentLoader;
	private ConnectionTargetRepository<SituationType> mContentRepository;
	private CountryHelper.CountryStubProvider mProvider;
	private TargetSelectionScreen.View<CgApiContentGroup, TargetSelectionFragment.CategoryImpl> mView;
	/**
	 * Set while a fetch is outstanding, so loadContent returns early instead of starting another.
	 */
	private AtomicBoolean isLoading = new AtomicBoolean(false);
	private String mQuery;

	ContentSelectionPresenter(CgApiContentURLs loader,
														ConnectionTargetRepository<SituationType> repository, CountryHelper.CountryStubProvider provider) {
		mContentLoader = loader;
		mContentRepository = repository;
		mProvider = provider;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void bindView(AbstractView view) {
		super.bindView(view);
		mView = (TargetSelectionScreen.View<CgApiContentGroup, TargetSelectionFragment.CategoryImpl>) view;
		update();
	}

	@Override
	public void unbindView() {
		super.unbindView();
		mView = null;
	}

	@Override
	public void update() {
		if (mContentLoader.count() <= 0) loadContent();
		else onLoadSuccess(mContentLoader.getItems());
	}

	@Override
	public void onQueryChange(String query) {
		mQuery = query;
		// Re-filters the items the loader already holds; no new fetch is made.
		onLoadSuccess(mContentLoader.getItems());
	}

	@Override
	public void loadContent() {

		if (isLoading.get()) return;

		isLoading.set(true);

		if (mView != null) mView.showProgress();

		mContentLoader.fetchAll(new CgApiItem.OnCompletionHandler() {

			@Override
			public void onCompletion(CgApiResponse response) {
				// Both a fresh and a cached response count as success; any other response shows
				// the load error.
				if (response == CgApiResponse.OK || response == CgApiResponse.CACHED) {
					onLoadSuccess(mContentLoader.getItems());
				} else {
					onLoadFailed();
				}

				// Cleared after either outcome, so a failed load can be retried.
				isLoading.set(false);
			}

		});

	}

	private void onLoadFailed() {
		if (mView != null) {
			mView.hideProgress();
			mView.showLoadingListFailedError();
		}
	}

	private void onLoadSuccess(List<CgApiContentGroup> cgApiContentGroups) {
		if (mView != null) {

			mView.hideProgress();

			List<SectionedListAdapter.ContentWrapper<CgApiContentGroup, TargetSelectionFragment.CategoryImpl>> contentWrappers = new ArrayList<>();

			CgApiContentGroup lastUsed = mContentRepository.getContentGroupForSituation(SituationType.LAST_USED);

			for (CgApiContentGroup contentGroup : cgApiContentGroups) {
				if (!matchesQuery(contentGroup)) continue;

				// The order of checks decides the section. A group equal to the last used one goes
				// to LAST even if its position is 3. Otherwise position 3 gives POPULAR, and
				// position 0 or below gives DEFAULT. Items keep the loader's order.
				if (lastUsed != null && contentGroup.equals(lastUsed)) {
					contentWrappers.add(new SectionedListAdapter.ContentWrapper<>(contentGroup, TargetSelectionFragment.CategoryImpl.LAST));
				} else if (contentGroup.getPosition() > 0) {
					contentWrappers.add(new SectionedListAdapter.ContentWrapper<>(contentGroup, TargetSelectionFragment.CategoryImpl.POPULAR));
				} else {
					contentWrappers.add(new SectionedListAdapter.ContentWrapper<>(contentGroup, TargetSelectionFragment.CategoryImpl.DEFAULT));
				}
			}

			mView.showContentList(contentWrappers);
		}
	}


	private boolean matchesQuery(CgApiContentGroup contentGroup) {
		// A null or empty query matches every group.
		if(mQuery == null || mQuery.isEmpty()) return true;

		boolean containedInCountry = false;

		for (CgApiContentCountryGroup contentCountryGroup : contentGroup.getItems()) {
			CountryHelper.CountryStub countryStub = mProvider.get(contentCountryGroup.getCountryCode());
			// Countries with no stub are skipped, so they cannot match even by country code.
			if(countryStub == null) continue;

			// This is a case-insensitive substring match: query "de" matches code "DE" or any
			// country name containing those letters.
			if(contentCountryGroup.getCountryCode().toLowerCase().contains(mQuery.toLowerCase()) || countryStub.getName().toLowerCase().contains(mQuery.toLowerCase())) {
				containedInCountry = true;
				break;
			}


		}

		return contentGroup.getContentName().toLowerCase().contains(mQuery.toLowerCase()) || containedInCountry;
	}

	@Override
	public void onContentClicked(CgApiContentGroup content) {
		// Stored as the user's selection only while a view is bound.
		if (mView != null) mContentRepository.saveContentGroupForSituation(SituationType.SELECTED_BY_USER, content);
	}

}
