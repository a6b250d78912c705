/*
 * Base fragment that puts a search action into the options menu and forwards its query text,
 * submit and focus events to a presenter supplied by the subclass. The presenter is fetched in
 * onCreate, bound in onResume and unbound in onStop. In turn it drives the fragment through
 * displaySearchBar, hideSearchBar and hideKeyBoard. The menu item and search view are set only
 * once onCreateOptionsMenu has run.
 */
package de.quavera.dravelio.view.base.actionbar;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import de.quavera.dravelio.R;
import de.quavera.dravelio.view.base.progress.ProcessingActionBarFragment;

public abstract class SearchBarFragment extends ProcessingActionBarFragment implements SearchBarScreen.View {

    protected SearchBarScreen.Presenter mSearchBarPresenter;

    private SearchView searchView;
    private MenuItem searchMenuItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be non-null from here on: onResume, onStop and every listener below call it without
        // a check.
        mSearchBarPresenter = getSearchBarPresenter();
        // Without this the fragment never receives onCreateOptionsMenu, so the search view is
        // never created.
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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search, menu);
        // Expects the search entry to be the first item of the menu at this point, while the view
        // below is looked up by id.
        searchMenuItem = menu.getItem(0);
        SearchManager searchManager = (SearchManager) getContext().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(mOnQueryTextListener);
        searchView.setOnQueryTextFocusChangeListener(mOnQueryTextFocusChangeListener);
    }

    /**
     * Returning true marks each event as handled, so SearchView skips its own default action for
     * it.
     */
    private SearchView.OnQueryTextListener mOnQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            mSearchBarPresenter.onQueryDone();
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            mSearchBarPresenter.onQueryChange(newText);
            return true;
        }
    };

    /**
     * Reports focus gain or loss together with the current query, which lets the presenter expand
     * or collapse the bar.
     */
    private View.OnFocusChangeListener mOnQueryTextFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            mSearchBarPresenter.onFocusChange(hasFocus, searchView.getQuery());
        }
    };

    @Override
    public void displaySearchBar() {
        // Runs only while the fragment is attached, and expects the menu to be built, since the
        // item and view come from onCreateOptionsMenu.
        if(isAdded()) {
            searchMenuItem.expandActionView();
            searchView.setIconified(false);
        }
    }

    @Override
    public void hideSearchBar() {
        if(isAdded()) {
            searchMenuItem.collapseActionView();
            searchView.setIconified(true);
        }
    }

    @Override
    public void hideKeyBoard() {
        if(isAdded()) {
            // The keyboard belongs to whichever view has focus in the activity; with no focused
            // view there is nothing to hide.
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Called once in onCreate; the returned presenter is bound and unbound along with this
     * fragment's resume and stop.
     */
    protected abstract SearchBarScreen.Presenter getSearchBarPresenter();
}
