/*
 * Maps each information kind to the fragment shown as its pager slide, building a fresh fragment
 * on every call.
 */
package de.quavera.dravelio.view.main.home.status.information;

import androidx.fragment.app.Fragment;

import de.quavera.dravelio.view.base.UnderConstructionFragment;
import de.quavera.dravelio.view.main.home.status.information.connection.ConnectionInformationFragment;

public abstract class AppInformationSlidesProvider {

    public static Fragment provideSlide(AppInformation information) {

        // Switching on a null kind throws a NullPointerException.
        switch (information) {

            case Connection:
                return ConnectionInformationFragment.newInstance();
            // Location, Statistics and any kind added later fall through to the placeholder
            // fragment rather than failing.
            case Location:
            case Statistics:
            default:
                return UnderConstructionFragment.newInstance();
        }
    }

}
