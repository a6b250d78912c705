/*
 * Fulfils the connection presenter contract with four empty methods, so the fragment's bind,
 * update and unbind calls leave its views as they were inflated.
 */
package de.quavera.dravelio.view.main.home.status.information.connection;

import de.quavera.dravelio.view.base.AbstractView;

public class ConnectionInformationPresenter implements ConnectionInformationContract.Presenter {

    @Override
    public void bindView(AbstractView view) {

    }

    @Override
    public void unbindView() {

    }

    @Override
    public void update() {

    }

    @Override
    public void updateLocation() {

    }
}
