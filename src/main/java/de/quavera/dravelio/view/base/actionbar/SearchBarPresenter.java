/*
 * Base search presenter that holds the bound view and turns submit and focus events into keyboard
 * and search-bar commands; subclasses supply onQueryChange and must call super where they
 * override.
 */
package de.quavera.dravelio.view.base.actionbar;

import androidx.annotation.CallSuper;

import de.quavera.dravelio.view.base.AbstractView;

public abstract class SearchBarPresenter implements SearchBarScreen.Presenter {

    private SearchBarScreen.View mView;

    @CallSuper
    @Override
    public void bindView(AbstractView view) {
        mView = (SearchBarScreen.View) view;
    }

    @Override
    @CallSuper
    public void unbindView() {
        mView = null;
    }

    @Override
    @CallSuper
    public void onQueryDone() {
        if(mView != null) {
            mView.hideKeyBoard();
        }
    }

    @Override
    @CallSuper
    public void onFocusChange(boolean hasFocus, CharSequence query) {
        // Focus gained expands the bar and focus lost collapses it; the query argument is not used
        // here, and events with no bound view are dropped.
        if (hasFocus) {
            if(mView != null) {
                mView.displaySearchBar();
            }
        } else {
            if(mView != null) {
                mView.hideSearchBar();
            }
        }
    }
}
