/*
 * On any toggle, whatever the checked value, asks UserManager to log out. On success, it tells a
 * still-bound view to close and show the launch screen, and onFailure does nothing.
 */
package de.quavera.dravelio.view.main.home.control.smart_location;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.view.base.AbstractView;

import javax.inject.Inject;

public class SmartLocationControlPresenter implements SmartLocationControlContract.Presenter {

    /**
     * SmartLocationControlPresenter_MembersInjector fills this field, and onToggled dereferences
     * it.
     */
    @Inject UserManager mUserManager;

    private SmartLocationControlContract.View mView;

    @Override public void bindView(AbstractView view) {
        // Throws ClassCastException for any view not implementing
        // SmartLocationControlContract.View.
        mView = (SmartLocationControlContract.View)view;
    }

    @Override public void unbindView() {
        mView = null;
    }

    @Override public void onToggled(boolean isChecked) {
        mUserManager.logout(new ApplicationContract.ActionCallback() {
            @Override public void onSuccess() {
                // The fragment unbinds in onStop, so a logout that completes after that is not
                // passed to any view.
                if (mView != null)
                    mView.closeShowLaunch();
            }

            @Override public void onFailure(Throwable cause) {
            }
        });
    }


    @Override public void update() {
    }
}
