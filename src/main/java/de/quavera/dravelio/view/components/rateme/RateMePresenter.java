/*
 * Decides when the rating popup appears and records how it ends in AppInternalsRepository. The
 * view binds itself on resume, which also registers this presenter with the connection listener,
 * and unbinds on stop. Every closing path runs onRateMeClosed, which clears the showing flag and
 * then notifies the close listeners in the order they were added.
 */
package de.quavera.dravelio.view.components.rateme;

import com.instabug.library.Instabug;

import de.quavera.dravelio.control.application.ConnectionActionListener;
import de.quavera.dravelio.control.vpn.ConnectionController;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.components.CloseListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RateMePresenter implements RateMeComponent.Presenter {

    @Inject
    AppInternalsRepository mStore;
    @Inject
    ConnectionController.Listener mConnectionListener;

    private RateMeComponent.View mRateMeView;
    /**
     * Never cleared; a listener added twice is notified twice per close.
     */
    private List<CloseListener> mListeners;

    public RateMePresenter() {
        mListeners = new ArrayList<>();

    }

    @Override
    public void update() {

    }

    @Override
    public void bindView(AbstractView view) {
        // Throws ClassCastException unless the view is a RateMeComponent.View and the connection
        // listener is a ConnectionActionListener.
        mRateMeView = (RateMeComponent.View) view;
        ((ConnectionActionListener) mConnectionListener).attachRateMePresenter(this);

        update();
    }

    @Override
    public void unbindView() {
        mRateMeView = null;
    }

    @Override
    public void raise() {
        // With no view bound, or the flag already set, this call only clears the flag. So a raise
        // while flagged resets it, and the next raise shows the popup.
        if(mRateMeView == null || mStore.isShowingRateMeMessage())
            mStore.setShowingRateMeMessage(false);
        else {
            mRateMeView.showRateMePopUp();
            mStore.setShowingRateMeMessage(true);
        }
    }

    @Override
    public void onRated5Stars() {
        mStore.setUserHasRated(true);
        // Listeners are notified before the dialog is hidden; with no view bound, only the rating
        // and the close are recorded.
        onRateMeClosed();

        if(mRateMeView != null) {
            mRateMeView.hideRateMePopUp();
            mRateMeView.openPlayStore();
        }
    }

    @Override
    public void onRatedBelow5Stars() {
        if(mRateMeView != null) {
            mRateMeView.hideRateMePopUp();
            // The user is handed to Instabug only when a view is bound, but the rating is stored
            // either way.
            Instabug.invoke();
        }

        mStore.setUserHasRated(true);

        onRateMeClosed();
    }

    @Override
    public void onNotNowClicked() {
        if(mRateMeView != null)
            mRateMeView.hideRateMePopUp();

        onRateMeClosed();
    }

    @Override
    public void onCanceled() {
        // Records no rating; it only clears the flag and notifies listeners.
        onRateMeClosed();
    }

    @Override
    public void onPopUpShown() {
        // Runs once per display of the dialog, through increaseRateNotNow.
        mStore.increaseRateNotNow();
    }

    protected void onRateMeClosed() {
        mStore.setShowingRateMeMessage(false);

        for(CloseListener l : mListeners)
            l.onClosed();
    }

    @Override
    public void addCloseListener(CloseListener listener) {
        mListeners.add(listener);
    }
}
