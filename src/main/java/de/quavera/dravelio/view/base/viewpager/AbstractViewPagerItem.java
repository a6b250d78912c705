/*
 * Contract for a page in a view pager: each page view returns its presenter, and that presenter
 * can be told to refresh itself through update().
 */
package de.quavera.dravelio.view.base.viewpager;

import androidx.annotation.NonNull;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;

public interface AbstractViewPagerItem {
    interface View extends AbstractView {
        @NonNull
        Presenter getPresenter();
    }

    interface Presenter extends AbstractPresenter {
        void update();
    }
}
