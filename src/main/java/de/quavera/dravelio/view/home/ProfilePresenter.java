/*
 * Decides what a profile page shows and what each of its buttons does. bindView stores the view
 * and renders it at once, and every action is ignored while no view is bound. update fills in the
 * title and description, chooses between the connect and upgrade actions based on the current
 * user, and shows the options button only for profiles with settings other than CustomProfile. A
 * connect action first checks connectivity, then branches on the profile.
 */
package de.quavera.dravelio.view.home;

import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.control.tracking.CgMixpanelTrackingEvent;
import de.quavera.dravelio.control.tracking.ProfileTracker;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.utils.InternetHelper;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.connection.VpnConnection;

public class ProfilePresenter implements ProfilePage.Presenter {

    private CgProfile mProfile;
    private ResourceProvider mProvider;
    private ProfilePage.View mView;
    private VpnConnection.Tracker mTracker;
    private ProfileTracker mProfileTracker;
    private InternetHelper mConnection;

    public ProfilePresenter(CgProfile profile, ResourceProvider provider, VpnConnection.Tracker tracker,
                            ProfileTracker profileTracker, InternetHelper connection){
        mProfile = profile;
        mProvider = provider;
        mTracker = tracker;
        mProfileTracker = profileTracker;
        mConnection = connection;
    }

    @Override
    public void bindView(AbstractView view) {
        // The cast throws unless the view implements ProfilePage.View.
        mView = (ProfilePage.View) view;
        update();
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    @Override
    public void onUpgradeAction() {
        if(mView != null) {
            mView.showUpgradeScreen();
        }
    }

    @Override
    public void onConnectAction() {
        if(mView != null) {
            // Connectivity is checked first. Without a connection only the error dialog appears,
            // whatever the profile.
            if(mConnection.isConnected()) {
                // CustomProfile and UnblockContent each open a selection screen first. Only the
                // other profiles start the VPN directly.
                if (mProfile == CgProfile.CustomProfile) {
                    mView.showOptionsScreen();
                } else if (mProfile == CgProfile.UnblockContent) {
                    mView.showContentSelectionScreen();
                } else {
                    // The attempt is tracked before the VPN starts. The presenter then opens the
                    // connection screen and closes the page's activity.
                    mTracker.trackConnectionAttempt(CgMixpanelTrackingEvent.ConnectionSource.App);
                    CgApp.getSharedInstance().startVpn(mProfile);
                    mView.showConnectionScreen();
                    mView.close();
                }
            } else {
                mView.showNoInternetError();
            }
        }
    }

    @Override
    public void onOptionsClicked() {
        if(mView != null) {
            mProfileTracker.trackProfileOptions();
            mView.showOptionsScreen();
        }
    }

    @Override
    public void update() {
        if (mView != null) {
            mView.showTitle(mProvider.getTitleString());
            mView.showDescription(mProvider.getDescriptionString());
            // The user is fetched again on each update, so every call reflects the current user.
            CgApiUser user = CgApp.getSharedInstance().getUser_2();
            if(mProfile.isAvailableForUser(user)){
                mView.showConnectAction();
            } else {
                mView.showUpgradeAction();
            }
            // CustomProfile never gets the options button, because its connect action already
            // opens the options screen.
            if(mProfile.hasSettings() && mProfile != CgProfile.CustomProfile) {
                mView.showOptionsButton();
            } else {
                mView.hideOptionsButton();
            }
        }
    }

    /**
     * Supplies the title and description strings, so resource lookup stays in the view layer.
     */
    public interface ResourceProvider {

        String getTitleString();

        String getDescriptionString();
    }
}
