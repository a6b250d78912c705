/*
 * Contract between an action-bar view, which shows a title and navigates back, and its presenter,
 * which receives back clicks.
 */
package de.quavera.dravelio.view.base.actionbar;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;

public interface ActionBarScreen {

    interface View extends AbstractView {

        void navigateBack();

        void showTitleText(String text);
    }

    interface Presenter extends AbstractPresenter {

        void onBackClicked();
    }
}
