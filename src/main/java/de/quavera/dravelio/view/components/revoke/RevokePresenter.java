/*
 * Coordinates the re-authentication prompt. It forwards revoke events to the bound view, keeps the
 * stored flag for the revoked message in step, and notifies the registered close listeners once
 * the prompt is confirmed or canceled. The view is bound on resume and cleared on stop, so each
 * call on the view is guarded against null.
 */
package de.quavera.dravelio.view.components.revoke;

import androidx.annotation.CallSuper;

import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.components.CloseListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RevokePresenter implements RevokeComponent.Presenter {

    @Inject
    AppInternalsRepository mAppInternalsStore;

    /**
     * Listeners stay registered for the presenter's whole life and are called in the order they
     * were added; a listener added twice is called twice.
     */
    private List<CloseListener> mListeners = new ArrayList<>();
    private RevokeComponent.View mRevokeView;

    @CallSuper
    @Override
    public void bindView(AbstractView drawerMainView) {
        mRevokeView = (RevokeComponent.View)drawerMainView;
        update();
    }

    @CallSuper
    @Override
    public void unbindView() {
        mRevokeView = null;
    }

    @Override
    public void update() {
    }

    @Override
    public void onRevoked() {
        // With no bound view the message cannot show, so the flag is cleared instead of set.
        if (mRevokeView != null) {
            mRevokeView.displayUserRevokedMessage();
            mAppInternalsStore.setShowingUserRevokedMessage(true);
        } else {
            mAppInternalsStore.setShowingUserRevokedMessage(false);
        }
    }

    @Override
    public void onRevokeConfirmed() {
        if (mRevokeView != null) {
            mRevokeView.hideUserRevokedMessage();
        }

        onRevokeClosed();
    }

    private void onRevokeClosed() {
        // The flag is cleared before the listeners run, so a listener that reads the store already
        // sees the prompt as closed.
        mAppInternalsStore.setShowingUserRevokedMessage(false);

        for (CloseListener listener : mListeners) {
            listener.onClosed();
        }
    }

    @Override
    public void onRevokeCanceled() {
        onRevokeClosed();
    }

    @Override
    public void addCloseListener(CloseListener listener) {
        mListeners.add(listener);
    }
}
