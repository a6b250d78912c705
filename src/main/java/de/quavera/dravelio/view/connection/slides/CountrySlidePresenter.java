/*
 * Presenter for the country slide: it reads the currently connected country from the injected
 * store and passes it, null or not, to the bound view.
 */
package de.quavera.dravelio.view.connection.slides;

import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.view.base.AbstractView;

import javax.inject.Inject;

public class CountrySlidePresenter implements ConnectionCountrySlide.Presenter {

    @Inject
    ConnectionTargetRepository<SituationType> mCountryStore;

    private ConnectionCountrySlide.View mView;

    @Override
    public void update() {
        updateCountry();
    }

    @Override
    public void bindView(AbstractView view) {
        // Binding triggers an immediate refresh, unlike the content presenter, which waits for an
        // update call.
        mView = (ConnectionCountrySlide.View) view;
        updateCountry();
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    @Override
    public void updateCountry() {
        if (mView != null)
            mView.showCountry(mCountryStore.getCountryForSituation(SituationType.CURRENT_CONNECTED));
    }
}
