/*
 * Presenter and view contract for a slide showing a server: updateServer asks the presenter to
 * refresh, and the view renders the full server object.
 */
package de.quavera.dravelio.view.connection.slides;

import dravelio.cgapi.CgApiServer_Full;

import de.quavera.dravelio.view.base.viewpager.AbstractViewPagerItem;

public interface ConnectionServerSlide {

    interface Presenter extends AbstractViewPagerItem.Presenter {

        void updateServer();
    }

    interface View extends AbstractViewPagerItem.View {

        void showServer(CgApiServer_Full server);
    }
}
