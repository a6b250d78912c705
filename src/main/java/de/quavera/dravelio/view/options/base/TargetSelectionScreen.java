/*
 * Groups the view and presenter contracts for the target selection screens into one interface.
 * Four pairs cover the countries, servers, content groups and content countries screens, and each
 * presenter reports clicks so that its view can navigate, close or show an upgrade screen. The
 * generic Presenter and View pair is the contract TargetSelectionFragment implements.
 */
package de.quavera.dravelio.view.options.base;

import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiContentGroup;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiServer_Light;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.base.searchbar.SearchBarComponent;

import java.util.List;

public interface TargetSelectionScreen {

    interface CountriesView extends AbstractView {

        void showCountryServerSelection(CgApiCountry country);

        void showConnectionScreen();

        void close();

        void showUpgradeScreen();
    }

    interface CountriesPresenter extends AbstractPresenter {

        void onAutomaticSelectionClicked();

        void onCountryClicked(CgApiCountry country);
    }

    interface ServersView extends AbstractView {

        void showConnectionScreen();

        void close();

        void showUpgradeScreen();
    }

    interface ServersPresenter extends AbstractPresenter {

        void onServerClicked(CgApiServer_Light server);

        void onAutomaticSelectionClicked();
    }

    interface ContentGroupsView extends AbstractView {

        void showContentCountrySelection(CgApiContentGroup content);

        void close();
    }

    interface ContentGroupsPresenter extends AbstractPresenter{

        void onContentClicked(CgApiContentGroup content);
    }

    interface ContentCountriesView extends AbstractView {

        void showConnectionScreen();

        void close();
    }

    interface ContentCountriesPresenter extends AbstractPresenter{

        void onContentCountryClicked(CgApiContentCountryGroup contentCountryGroup);
    }


    /**
     * The presenter also extends the search bar presenter, so the fragment can return it from
     * getSearchBarPresenter.
     */
    interface Presenter<CONTENT> extends SearchBarComponent.Presenter {

        void loadContent();

        void onContentClicked(CONTENT content);
    }

    interface View<CONTENT, CATEGORY extends SectionedListAdapter.Category> extends SearchBarComponent.View {

        /**
         * The content comes as category-tagged wrappers, which the adapter groups into sections.
         */
        void showContentList(List<SectionedListAdapter.ContentWrapper<CONTENT, CATEGORY>> content);

        void showProgress();

        void hideProgress();

        void showLoadingListFailedError();
    }

}
