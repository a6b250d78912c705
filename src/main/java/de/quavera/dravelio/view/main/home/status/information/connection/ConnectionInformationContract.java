/*
 * Defines how the connection slide's presenter drives its view: connected or disconnected styling,
 * plus an address, a flag image and a country name for the location. The module builds a new
 * presenter on each request, and the subcomponent injects both the slide fragment and that
 * presenter.
 */
package de.quavera.dravelio.view.main.home.status.information.connection;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;

public interface ConnectionInformationContract {

    interface View extends AbstractView {

        void setConnected();

        void setDisconnected();

        /**
         * resource is a drawable id that the view sets directly as the flag image, and ip and
         * country are shown as plain text.
         */
        void setLocation(String ip, int resource, String country);

    }

    interface Presenter extends AbstractPresenter {

        void updateLocation();

    }

    @dagger.Module
    class Module {
        @Provides
        Presenter presenter() {
            return new ConnectionInformationPresenter();
        }
    }

    @Subcomponent(modules = {Module.class})
    interface SubComponent {

        // The fragment calls this after injecting itself, passing the presenter it just received.
        void inject(ConnectionInformationPresenter presenter);

        void inject(ConnectionInformationFragment fragment);

    }

}
