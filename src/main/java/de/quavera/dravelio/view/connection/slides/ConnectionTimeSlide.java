/*
 * Presenter and view contract for a slide showing a time text: the view can show or hide the text
 * and start or stop its update scheduler, and the presenter exposes triggerScheduledUpdate.
 */
package de.quavera.dravelio.view.connection.slides;

import de.quavera.dravelio.view.base.viewpager.AbstractViewPagerItem;

public interface ConnectionTimeSlide {

    interface Presenter extends AbstractViewPagerItem.Presenter {

        void triggerScheduledUpdate();
    }



    interface View extends AbstractViewPagerItem.View {

        void showTime(String timeText);

        void hideTime();

        void startUpdateScheduler();

        void stopUpdateScheduler();
    }
}
