package de.quavera.dravelio.view.base.revoke;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;

/**
 * Interfaces between the screen and the presenter.
 */
public interface RevokeScreen {

    /**
     * User-actions on the screen are performed against this interface.
     */
    interface Presenter extends AbstractPresenter {

        /**
         * Called when the user's authorization was revoked.
         */
        void onRevoked();

        /**
         * Called when the user confirmed the revoked message.
         */
        void onRevokeConfirmed();

        /**
         * Called when the revoked message was cancelled.
         */
        void onRevokeCanceled();
    }

    /**
     * Interface to the screen.
     * The presenter calls the view to update the display.
     */
    interface View extends AbstractView {

        /**
         * Inform user of the revoked state
         */
        void displayUserRevokedMessage();

        /**
         * Hide the revoked message if it is shown
         */
        void hideUserRevokedMessage();
    }
}
