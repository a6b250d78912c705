/*
 * Contract for a search-bar screen: the view can show or hide the bar and the soft keyboard, and
 * the presenter receives query text, submit and focus changes.
 */
package de.quavera.dravelio.view.base.actionbar;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;

public interface SearchBarScreen {

    interface View extends AbstractView {

        void displaySearchBar();
        void hideSearchBar();
        void hideKeyBoard();
    }

    interface Presenter extends AbstractPresenter {

        void onQueryDone();
        void onQueryChange(String query);
        void onFocusChange(boolean hasFocus, CharSequence query);
    }
}
