/*
 * Holds the bound view between bindView and unbindView. On a change-location click, it asks that
 * view to show the location selection, and it ignores clicks while no view is bound.
 */
package de.quavera.dravelio.view.main.home.control.location;

import de.quavera.dravelio.view.base.AbstractView;

public class LocationControlPresenter implements LocationControlContract.Presenter {

    LocationControlContract.View mView;

    @Override
    public void update() {
    }

    @Override
    public void bindView(AbstractView view) {
        // Throws ClassCastException for any view that does not implement
        // LocationControlContract.View.
        this.mView = (LocationControlContract.View) view;
    }

    @Override
    public void unbindView() {
        this.mView = null;
    }

    @Override
    public void onChangeLocationClicked() {
        if (mView != null)
            mView.showLocationSelection();
    }
}
