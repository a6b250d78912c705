/*
 * Presenter and view contract for a slide listing active profile options: updateFeatures asks for
 * a refresh, and the view receives the options as an array.
 */
package de.quavera.dravelio.view.connection.slides;

import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.view.base.viewpager.AbstractViewPagerItem;

public interface ConnectionFeaturesActiveSlide {

    interface Presenter extends AbstractViewPagerItem.Presenter {

        void updateFeatures();
    }

    interface View extends AbstractViewPagerItem.View {

        void showOptions(CgProfile.CgOption[] activeOptions);
    }
}
