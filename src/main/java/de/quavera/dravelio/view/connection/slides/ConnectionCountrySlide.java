/*
 * Presenter and view contract for a slide showing one country: updateCountry asks the presenter to
 * refresh, and the view renders the result through showCountry.
 */
package de.quavera.dravelio.view.connection.slides;

import dravelio.cgapi.CgApiCountry;

import de.quavera.dravelio.view.base.viewpager.AbstractViewPagerItem;

public interface ConnectionCountrySlide {

    interface Presenter extends AbstractViewPagerItem.Presenter {

        void updateCountry();
    }

    interface View extends AbstractViewPagerItem.View {

        void showCountry(CgApiCountry country);
    }
}
