/*
 * Contract pairing a search bar presenter, which receives query and focus events, with a view that
 * it tells to show or hide the bar and keyboard.
 */
package de.quavera.dravelio.view.base.searchbar;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;

public interface SearchBarComponent {

	interface Presenter extends AbstractPresenter {
		void onQueryDone();
		void onQueryChange(String query);
		void onFocusChange(boolean hasFocus, CharSequence query);
	}

	interface View extends AbstractView {
		void displaySearchBar();
		void hideSearchBar();
		void hideKeyBoard();
	}

}
