/*
 * Tracks whether the service-unreachable message is on screen and tells close listeners when it
 * goes away. The view binds itself on resume and unbinds on stop. onServiceUnreachable shows the
 * message only while a view is bound and stores the outcome in the app internals repository.
 * Confirm and cancel both end in onClosed, which clears that flag and notifies each listener in
 * the order it was added.
 */
package de.quavera.dravelio.view.components.unreachable;

import de.quavera.dravelio.control.manager.ApiManager;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.components.CloseListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ServiceUnreachablePresenter implements ServiceUnreachableComponent.Presenter {

    private ServiceUnreachableComponent.View mUnreachableView;

    @Inject
    AppInternalsRepository mAppInternalsStore;

    @Inject
    ApiManager apiManager;

    /**
     * Listeners are never removed, and adding the same one twice makes it run twice on each close.
     */
    private List<CloseListener> mListeners = new ArrayList<>();

    @Override
    public void bindView(AbstractView view) {
        mUnreachableView = (ServiceUnreachableComponent.View) view;
        update();
    }

    @Override
    public void unbindView() {
        mUnreachableView = null;
    }

    @Override
    public void onServiceUnreachable() {
        // Without a bound view nothing is shown, so the flag is stored as false rather than true.
        if (mUnreachableView != null) {
            mUnreachableView.displayServiceUnreachableMessage();
            mAppInternalsStore.setShowingServiceUnreachableMessage(true);
        }
        else {
            mAppInternalsStore.setShowingServiceUnreachableMessage(false);
        }
    }

    @Override
    public void onServiceUnreachableConfirmed() {
        if (mUnreachableView != null) {
            mUnreachableView.hideServiceUnreachableMessage();
        }
        onClosed();
    }

    @Override
    public void onServiceUnreachableCanceled() {
        onClosed();
    }

    private void onClosed() {
        mAppInternalsStore.setShowingServiceUnreachableMessage(false);

        for (CloseListener listener : mListeners) {
            listener.onClosed();
        }
    }

    @Override
    public void update() {
    }

    @Override
    public void addCloseListener(CloseListener listener) {
        mListeners.add(listener);
    }
}
