/*
 * Presenter for the outdated screen that forwards its two button actions to the bound view: update
 * opens the store and continue closes the screen with OK. update does nothing, so binding a view
 * only stores it. Clicks are ignored while no view is bound.
 */
package de.quavera.dravelio.view.outdated;

import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.view.base.AbstractView;

import javax.inject.Inject;

public class OutdatedPresenter implements OutdatedScreen.Presenter {

    // Dependency - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    @Inject
    AppInternalsRepository mInternals;

    // Data - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    private OutdatedScreen.View mView;

    // Presenter interface - - - - - - - - - - - - - - - - - - - - - - - - -

    @Override
    public void bindView(AbstractView view) {
        // Throws ClassCastException if the view does not implement OutdatedScreen.View.
        mView = (OutdatedScreen.View) view;
        update();
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    @Override
    public void update() {
    }

    // Business Logic  - - - - - - - - - - - - - - - - - - - - - - - - - -

    @Override
    public void onUpdateClicked() {
        // After unbindView the view is null and the click is ignored.
        if (mView != null) {
            mView.openPlayStore();
        }
    }

    @Override
    public void onContinueClicked() {
        if (mView != null) {
            mView.closeWithOK();
        }
    }
}
