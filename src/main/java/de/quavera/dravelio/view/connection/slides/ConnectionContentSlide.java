/*
 * Contract for a slide that shows country-grouped content: the presenter feeds content to
 * showContent and turns the user's open action on that content into an openLink call.
 */
package de.quavera.dravelio.view.connection.slides;

import dravelio.cgapi.CgApiContentCountryGroup;

import de.quavera.dravelio.view.base.viewpager.AbstractViewPagerItem;

public interface ConnectionContentSlide {

    interface Presenter extends AbstractViewPagerItem.Presenter {

        void updateContent();

        void onOpenUserAction(CgApiContentCountryGroup content);
    }

    interface View extends AbstractViewPagerItem.View {

        void showContent(CgApiContentCountryGroup content);

        void openLink(String url);
    }
}
