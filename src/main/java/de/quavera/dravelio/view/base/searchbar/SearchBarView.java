/*
 * Fragment that puts a search action in the options menu and forwards its submit, text-change and
 * focus events to a presenter supplied by the subclass. The presenter is fetched once in onCreate,
 * bound in onResume and unbound in onStop. The menu item and SearchView exist only after
 * onCreateOptionsMenu has run, and the show, hide and keyboard methods act only while the fragment
 * is added.
 */
package de.quavera.dravelio.view.base.searchbar;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import de.quavera.dravelio.R;

public abstract class SearchBarView extends Fragment implements SearchBarComponent.View {

	protected SearchBarComponent.Presenter mSearchBarPresenter;
	private MenuItem searchMenuItem;
	private SearchView searchView;

	/**
	 * Returning true marks each event as handled by this listener, so the SearchView skips its
	 * default handling.
	 */
	private androidx.appcompat.widget.SearchView.OnQueryTextListener mOnQueryTextListener = new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
		@Override
		public boolean onQueryTextSubmit(String query) {
			mSearchBarPresenter.onQueryDone();
			return true;
		}

		@Override
		public boolean onQueryTextChange(String query) {
			mSearchBarPresenter.onQueryChange(query);
			return true;
		}
	};

	/**
	 * Sends the current query text along with the focus state; searchView is already set, because
	 * this listener is only registered in onCreateOptionsMenu.
	 */
	private View.OnFocusChangeListener mOnQueryTextFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			mSearchBarPresenter.onFocusChange(hasFocus, searchView.getQuery());
		}
	};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSearchBarPresenter = getSearchBarPresenter();

		// Without this, onCreateOptionsMenu is never called, so the search view and its listeners
		// would never be set up.
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		mSearchBarPresenter.bindView(this);
	}

	@Override
	public void onStop() {
		mSearchBarPresenter.unbindView();
		super.onStop();
	}

	protected abstract SearchBarComponent.Presenter getSearchBarPresenter();

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.search, menu);

		// The menu item that gets expanded or collapsed is the first item in the menu, while the
		// SearchView comes from the item with id search.
		searchMenuItem = menu.getItem(0);
		SearchManager searchManager = (SearchManager) getContext().getSystemService(Context.SEARCH_SERVICE);
		searchView = (androidx.appcompat.widget.SearchView) menu.findItem(R.id.search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
		searchView.setOnQueryTextListener(mOnQueryTextListener);
		searchView.setOnQueryTextFocusChangeListener(mOnQueryTextFocusChangeListener);
	}

	@Override
	public void displaySearchBar() {
		if (isAdded()) {
			searchMenuItem.expandActionView();
			searchView.setIconified(false);
		}
	}

	@Override
	public void hideSearchBar() {
		if (isAdded()) {
			searchMenuItem.collapseActionView();
			searchView.setIconified(true);
		}
	}

	@Override
	public void hideKeyBoard() {
		// Guards against getActivity returning null after the fragment is detached; hiding the
		// keyboard needs the focused view's window token, so nothing happens when no view has
		// focus.
		if (isAdded()) {
			View v = getActivity().getCurrentFocus();
			if (v != null) {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}
}
