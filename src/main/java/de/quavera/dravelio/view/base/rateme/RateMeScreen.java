/*
 * Contract between the rate-me dialog view, which can show or hide the prompt and open the store
 * listing, and its presenter, which is raised and is told when the dialog is shown and how the
 * user answered.
 */
package de.quavera.dravelio.view.base.rateme;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;

public interface RateMeScreen {

    interface View extends AbstractView {

        void showRateMePopUp();
        void hideRateMePopUp();
        void openPlayStore();
    }

    interface Presenter extends AbstractPresenter {

        void raise();
        void onPopUpShown();
        void onRated5Stars();
        void onRatedBelow5Stars();
        void onNotNowClicked();
        void onCanceled();
    }
}
