/*
 * Builds an ordered list of key and value text pairs that describe the running app: environment,
 * build, user and plan state, VPN permission, and whether a rating prompt may be shown.
 * getInfoList queries the injected managers and repositories on every call and turns each answer
 * into text. The rating check relies on isRequestRatingAppropriate, which requires at least 2
 * successful connections and fewer than 5 prompt displays. All injected fields must be set before
 * the first call.
 */
package de.quavera.dravelio.control.debug;

import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.control.api.ApiManager;
import de.quavera.dravelio.control.user.IUserManager;
import de.quavera.dravelio.control.vpn.IVpnManager;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DebugInfoManager {
    @Inject
    TelemetryRepository mTelemetry;
    @Inject
    AppInternalsRepository mAppInternals;
    @Inject
    ApiManager mApiManager;
    @Inject
    IUserManager mUserManager;
    @Inject
    IVpnManager mVpnManager;

    /**
     * Returns a new list on each call. Entries are added only when their conditions hold, so the
     * length varies; with no current user the list has five entries: env, build, user_id set to
     * no_user, vpn_permission and rating_request.
     */
    public List<DebugInfo> getInfoList(){
        List<DebugInfo> debugInfos = new ArrayList<>();

        // environment
        debugInfos.add(new DebugInfo("env", mApiManager.getCurrentEnvironment()));

        // build number
        debugInfos.add(new DebugInfo("build", "4351"));

        // end user
        CgApiUser currentUser = mUserManager.getCurrentUser();
        if (currentUser == null){
            debugInfos.add(new DebugInfo("user_id", "no_user"));
        } else {
            // user id
            debugInfos.add(new DebugInfo("user_id", mUserManager.getCurrentUser().getId()));

            // A trial user gets plan and mail entries, and any other signed-in user gets premium
            // and in-app entries instead, never both sets.
            if (mUserManager.hasTrialPlan()){

                // trial plan type

                String plan = mUserManager.getPlanName();
                // A trial user without a plan name is reported as trial_plan with the text true.
                if (plan == null){
                    plan = String.valueOf(true);
                }

                debugInfos.add(new DebugInfo("trial_plan", plan));

                // mail status

                boolean hasMail = mUserManager.hasMail();
                boolean needsConfirmation = mUserManager.needsConfirmation();

                // Mail entries appear only when something is lacking. With hasMail true and
                // needsConfirmation false, nothing is added. With both true, has_mail is true and
                // mail_confirmed is false.
                if (!hasMail || needsConfirmation){
                    debugInfos.add(new DebugInfo("has_mail", String.valueOf(hasMail)));

                    debugInfos.add(new DebugInfo("mail_confirmed", String.valueOf(!needsConfirmation)));
                }


            } else {

                // end user premium status

                debugInfos.add(new DebugInfo("premium", String.valueOf(mUserManager.isPremium())));

                // is google in app premium?

                String productName = (mUserManager.isGoogleInApp() ? mUserManager.getProductName() : String.valueOf(false));
                debugInfos.add(new DebugInfo("in_app_product", productName));
            }
        }

        // vpn permission status

        String vpnPermission = (mVpnManager.hasPermission() ? "granted" : "denied");
        debugInfos.add(new DebugInfo("vpn_permission", vpnPermission));

        // rating request appropriate or not

        String requestRating;

        // Checks run in priority order: having rated comes first, then eligibility, then the first
        // failed threshold. For example, 1 successful connection with 7 displays reports too few
        // connections.
        if (mAppInternals.getHasUserRated()){
            requestRating = "user has rated";
        } else {
            if (isRequestRatingAppropriate()){
                requestRating = "to request";
            } else {
                // These are the same thresholds as in isRequestRatingAppropriate, so change both
                // together. enoughDisplays is true while the counter is below 5.
                boolean enoughConnections = mTelemetry.getSuccessfulConnectionCount() >= 2;
                boolean enoughDisplays = mAppInternals.getRateMeDisplayCounter() < 5;

                if (!enoughConnections){
                    requestRating = "too few connections";
                } else if (!enoughDisplays){
                    requestRating = "prompt count exceeded";
                } else {
                    requestRating = "cannot show";
                }
            }
        }

        debugInfos.add(new DebugInfo("rating_request", requestRating));

        return debugInfos;
    }

    /**
     * True only when the user has not rated, there are at least 2 successful connections and there
     * have been fewer than 5 prompt displays. For example, 2 connections and 4 displays give true,
     * while 2 connections and 5 displays give false.
     */
    private boolean isRequestRatingAppropriate(){
        boolean notRated = !mAppInternals.getHasUserRated();
        boolean enoughConnections = mTelemetry.getSuccessfulConnectionCount()>=2;
        boolean enoughDisplays = mAppInternals.getRateMeDisplayCounter()<5;
        return notRated && enoughConnections && enoughDisplays;
    }
}
