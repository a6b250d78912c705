/*
 * Keeps only the bound view, cast to MainScreen.View; update does nothing.
 */
package de.quavera.dravelio.view.main;

import de.quavera.dravelio.view.base.AbstractView;

public class MainPresenter implements MainScreen.Presenter {

    private MainScreen.View mView;

    @Override
    public void bindView(AbstractView view) {
        // Throws ClassCastException if view does not implement MainScreen.View.
        mView = (MainScreen.View)view;
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    @Override
    public void update() {

    }
}
