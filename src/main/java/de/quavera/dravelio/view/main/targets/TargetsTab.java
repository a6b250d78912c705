/*
 * Defines the contract of the targets tab. A Filter picks which of the three lists is shown, View
 * displays countries, streaming groups or favorites and keeps one selection per list, and
 * Presenter receives the filter choice and each click from those lists. The Dagger module supplies
 * a new TargetsTabPresenter and one adapter per list, and the country and favorite adapters are
 * built with a CountryHelper.
 */
package de.quavera.dravelio.view.main.targets;

import android.content.Context;

import java.util.List;

import dagger.Provides;
import dravelio.cgapi.CgApiContentGroup;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiItem;

import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.main.fabmenu.MenuListItem;
import de.quavera.dravelio.view.main.list.CountriesAdapter;
import de.quavera.dravelio.view.main.list.FavoritesAdapter;
import de.quavera.dravelio.view.main.list.StreamingAdapter;

/**
 * The targets tab: its filters, the view and presenter roles, and the module that provides the
 * presenter and the three list adapters.
 */
public interface TargetsTab {

    /**
     * One value for each list the tab can show.
     */
    enum Filter {
        ALL,
        STREAMING,
        FAVORITES
    }

    interface View extends AbstractView {
        void displayCountries(List<CgApiCountry> countries);

        void displayStreaming(List<CgApiContentGroup> contentGroups);

        /**
         * The favorites list mixes types, hence the list of Object; the presenter's remove and
         * quick-connect methods for favorites are overloaded for either a country or a content
         * group.
         */
        void displayFavorites(List<Object> favorites);

        CgApiCountry getSelectedCountry();

        CgApiContentGroup getSelectedStreaming();

        CgApiItem getSelectedFavorite();

        void setSelectedCountry(CgApiCountry country);

        void setSelectedStreaming(CgApiContentGroup contentGroup);

        void setSelectedFavorite(CgApiItem target);

        void setFAMList(List<MenuListItem> items);

        void showServerSelectionScreen(CgApiCountry country);
    }

    interface Presenter extends AbstractPresenter {
        void onFilterSelected(Filter filter);

        void onCountryClicked(CgApiCountry country);

        void onStreamingClicked(CgApiContentGroup contentGroup);

        void onFavoriteClicked(CgApiItem target);

        void onChooseServerClicked(CgApiCountry country);

        void onAddRemoveFavoriteCountryClicked(CgApiCountry country);

        void onQuickConnectCountryClicked(CgApiCountry country);

        void onAddRemoveFavoriteStreamingClicked(CgApiContentGroup contentGroup);

        void onQuickConnectStreamingClicked(CgApiContentGroup contentGroup);

        void onRemoveFavoriteClicked(CgApiCountry country);

        void onRemoveFavoriteClicked(CgApiContentGroup contentGroup);

        void onQuickConnectFavoriteClicked(CgApiCountry country);

        void onQuickConnectFavoriteClicked(CgApiContentGroup contentGroup);
    }

    @dagger.Module
    class Module {
        @Provides
        Presenter presenter() {
            return new TargetsTabPresenter();
        }

        @Provides
        CountriesAdapter countriesAdapter(Context context, CountryHelper helper) {
            return new CountriesAdapter(context, helper);
        }

        @Provides
        FavoritesAdapter favoritesAdapter(Context context, CountryHelper helper) {
            return new FavoritesAdapter(context, helper);
        }

        @Provides
        StreamingAdapter streamingAdapter(Context context) {
            return new StreamingAdapter(context);
        }
    }
}
