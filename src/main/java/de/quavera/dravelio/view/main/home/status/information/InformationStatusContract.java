/*
 * Ties the information status screen's view and presenter together and tells Dagger how to build
 * them. The presenter pushes the list of kinds with showInformationList, and selectInformation
 * moves the pager to one kind. The module builds a new presenter on each request, and the
 * subcomponent injects both the fragment and that presenter.
 */
package de.quavera.dravelio.view.main.home.status.information;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;

import java.util.List;

public interface InformationStatusContract {

    interface View extends AbstractView {

        void showInformationList(List<AppInformation> informationList);

        void selectInformation(AppInformation information);
    }

    interface Presenter extends AbstractPresenter {

    }

    @dagger.Module
    class Module {

        @Provides
        Presenter presenter() {
            return new InformationStatusPresenter();
        }
    }

    @Subcomponent(modules = {Module.class})
    interface SubComponent {

        // The fragment calls both inject methods in onCreate, injecting itself first, so the
        // presenter it received is the one injected second.
        void inject(InformationStatusPresenter presenter);

        void inject(InformationStatusFragment fragment);
    }
}
