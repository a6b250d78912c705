/*
 * Tracks the revoked-authorization dialog: onRevoked shows it through the bound view and records
 * in the store whether it is showing, while confirm and cancel both clear that record through
 * onRevokeClosed. bindView also registers this presenter with the app as the current revoke
 * presenter before calling update.
 */
package de.quavera.dravelio.view.base.revoke;

import androidx.annotation.CallSuper;

import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.data.AppInternalsRepository;
import de.quavera.dravelio.view.base.AbstractView;

public class RevokePresenter implements RevokeScreen.Presenter {
    protected RevokeScreen.View mRevokeView;
    private AppInternalsRepository mAppInternalsStore;

    public RevokePresenter(AppInternalsRepository store) {
        mAppInternalsStore = store;
    }

    @CallSuper
    @Override
    public void bindView(AbstractView view) {
        // Throws ClassCastException unless the view implements RevokeScreen.View.
        mRevokeView = (RevokeScreen.View) view;
        CgApp.getSharedInstance().setCurrentRevokePresenter(this);
        update();
    }

    @CallSuper
    @Override
    public void unbindView() {
        mRevokeView = null;
    }

    @Override
    public void update() {
        // no need to display any information here
    }

    @Override
    public void onRevoked() {
        // With no bound view, for example between onStop and the next onResume, nothing is shown
        // and the flag is stored as false.
        if (mRevokeView != null) {
            mRevokeView.displayUserRevokedMessage();
            mAppInternalsStore.setShowingUserRevokedMessage(true);
        } else {
            mAppInternalsStore.setShowingUserRevokedMessage(false);
        }
    }

    @Override
    public void onRevokeConfirmed() {
        // View may be null, if user pushes new fragment while dialog is shown
        if (mRevokeView != null) {
            mRevokeView.hideUserRevokedMessage();
        }
        onRevokeClosed();
    }

    /**
     * Shared end of both confirm and cancel.
     */
    protected void onRevokeClosed() {
        mAppInternalsStore.setShowingUserRevokedMessage(false);
    }

    /**
     * Called when the user cancelled the revoked dialog.
     */
    @Override
    public void onRevokeCanceled() {
        onRevokeClosed();
    }
}
