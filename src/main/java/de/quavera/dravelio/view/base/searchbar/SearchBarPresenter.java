/*
 * Base presenter turning search events into view actions: a submitted query hides the keyboard,
 * and gaining or losing focus shows or hides the bar. It holds the view only between bindView and
 * unbindView, and each call checks for null, so events after unbinding do nothing.
 */
package de.quavera.dravelio.view.base.searchbar;

import androidx.annotation.CallSuper;

import de.quavera.dravelio.view.base.AbstractView;

public abstract class SearchBarPresenter implements SearchBarComponent.Presenter {

	private SearchBarComponent.View mView;

	@Override
	@CallSuper
	public void bindView(AbstractView view) {
		// The cast throws if the bound view does not implement SearchBarComponent.View.
		mView = (SearchBarComponent.View) view;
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
		if (hasFocus) {
			if (mView != null) {
				mView.displaySearchBar();
			}
		} else {
			if (mView != null) {
				mView.hideSearchBar();
			}
		}
	}
}
