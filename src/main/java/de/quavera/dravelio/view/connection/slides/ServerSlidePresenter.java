/*
 * Presents the server of the current connection on the server slide. update and updateServer read
 * the server stored for SituationType.CURRENT_CONNECTED from the injected repository and pass it
 * to the bound view. bindView attaches the view and unbindView clears it, and updates do nothing
 * while no view is bound.
 */
package de.quavera.dravelio.view.connection.slides;

import dravelio.cgapi.CgApiServer;
import dravelio.cgapi.CgApiServer_Full;

import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.view.base.AbstractView;

import javax.inject.Inject;

public class ServerSlidePresenter implements ConnectionServerSlide.Presenter {

    @Inject
    ConnectionTargetRepository<SituationType> mRepository;

    private ConnectionServerSlide.View mView;

    @Override
    public void updateServer() {
        CgApiServer server = mRepository.getServerForSituation(SituationType.CURRENT_CONNECTED);
        if (server != null) {
            // Only a CgApiServer_Full is shown; a null server or any other server type leaves the
            // view as it was.
            if (server instanceof CgApiServer_Full && mView != null) {
                CgApiServer_Full full = (CgApiServer_Full) server;
                mView.showServer(full);
            }
        }
    }

    @Override
    public void update() {
        updateServer();
    }

    @Override
    public void bindView(AbstractView view) {
        // The cast throws ClassCastException if the view does not implement
        // ConnectionServerSlide.View.
        mView = (ConnectionServerSlide.View) view;
    }

    @Override
    public void unbindView() {
        mView = null;
    }
}
