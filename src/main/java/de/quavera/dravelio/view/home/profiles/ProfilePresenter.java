/*
 * Decides what a profile page shows and what its buttons do. bindView stores the view and calls
 * update at once. update sets the title and description from the ResourceProvider and offers
 * connect or upgrade depending on whether the current user may use the profile. It shows the
 * options button only for profiles that have settings, other than the custom one. Button callbacks
 * route back here, and update and each action check mView, so calls made after unbindView do
 * nothing.
 */
package de.quavera.dravelio.view.home.profiles;

import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.control.vpn.VpnManager;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.contracts.OptionsRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.tracking.model.ConnectionSource;
import de.quavera.dravelio.tracking.model.ConversionSource;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.base.UITracker;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.dravelio.view.upgrade.InAppPurchaseContract;

import javax.inject.Inject;

public class ProfilePresenter implements ProfileContract.Presenter{

    @Inject
    UserManager mUserManager;
    @Inject
    CgProfile mProfile;
    @Inject
    UITracker mUITracker;
    @Inject
    VpnManager mVpnManager;
    @Inject
    VpnConnection.Tracker mTracker;
    @Inject
    InternetHelper mConnection;
    @Inject
    InAppPurchaseContract.Tracker mConversionTracker;
    @Inject
    ConnectionTargetRepository<SituationType> mTargetStore;
    @Inject
    OptionsRepository mOptionsStore;
    @Inject
    ResourceProvider mProvider;

    private ProfileContract.View mView;

    @Override
    public void bindView(AbstractView view) {
        // The cast throws ClassCastException for any view that is not a ProfileContract.View.
        mView = (ProfileContract.View) view;
        update();
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    @Override
    public void onUpgradeAction() {
        if (mView != null) {
            mConversionTracker.trackPurchaseScreenShown(ConversionSource.PROFILE_SELECTION.profile(mProfile));
            mView.showUpgradeScreen();
        }
    }

    /**
     * Checks run in order: no internet gives the internet error; the custom profile opens options;
     * unblock-content opens content selection; wifi protection without a wifi link gives the wifi
     * error; any other case records the attempt, starts the VPN, shows the connection screen and
     * closes. Example: wifi protection on mobile data stops at the wifi error and starts nothing.
     */
    @Override
    public void onConnectAction() {
        if (mView != null) {
            if (mConnection.isConnected()) {

                if (mProfile == CgProfile.CustomProfile) {
                    //The custom profile is configured in the options screen before connecting
                    mView.showOptionsScreen();
                } else if (mProfile == CgProfile.UnblockContent){
                    mView.showContentSelectionScreen();
                } else if (mProfile == CgProfile.WifiProtection && !mConnection.isConnectedViaWifi()){
                    //Connected, but not via Wifi
                    mView.showNoWifiError();
                }  else {
                    // Connection type and target data are read from the target store at the moment
                    // of the attempt.
                    mTracker.trackConnectionAttempt(mProfile, ConnectionSource.APP,
                            mTargetStore.getConnectionType(), mOptionsStore.getEnabledFeatures(CgProfile.WifiProtection, mUserManager.getCurrentUser()),
                            mTargetStore.getConnectionTargetData());
                    mVpnManager.startVpn();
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
        if (mView != null) {
            mView.showOptionsScreen();
        }
    }

    @Override
    public void update() {
        if (mView != null) {

            mView.showTitle(mProvider.getTitleString());
            mView.showDescription(mProvider.getDescriptionString());

            CgApiUser user = mUserManager.getCurrentUser();
            if (mProfile.isAvailableForUser(user)){
                mView.showConnectAction();
            } else {
                mView.showUpgradeAction();
            }

            //If the profile has options and if it's not the custom profile.
            //The custom profile opens its options via the connect button
            if (mProfile.hasSettings() && mProfile != CgProfile.CustomProfile){
                mView.showOptionsButton();
            } else {
                mView.hideOptionsButton();
            }

        }
    }

    /**
     * Supplies the title and description text; update reads both strings on every call.
     */
    public interface ResourceProvider {

        String getTitleString();
        String getDescriptionString();

    }

}
