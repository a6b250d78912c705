/*
 * Drives the account-confirmation screen. It chooses mandatory or optional content for the bound
 * view, computes the remaining trial hours, and turns user-manager callbacks for trial activation,
 * user refresh and logout into view calls. Every view call is guarded on mView because
 * asynchronous callbacks can arrive after unbindView() has cleared it. The first update() only
 * calls checkUser(). Each later update() shows progress and refreshes the current user through the
 * user manager, and progress is hidden on either outcome.
 */
package de.quavera.dravelio.view.confirmaccount;

import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.helper.ErrorHelper;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.helper.TimeHelper;
import de.quavera.dravelio.view.base.AbstractView;

import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Hours;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

public class ConfirmAccountPresenter implements ConfirmAccountScreen.Presenter {

    @Inject
    UserManager mUserManager;
    @Inject
    ErrorHelper mErrorHelper;
    @Inject
    InternetHelper mInternetHelper;
    @Inject
    TimeHelper mTimeHelper;

    ConfirmAccountScreen.View mView;

    /**
     * Set to false on the first update() and never reset, so only that first call skips the
     * refresh.
     */
    private boolean initialUpdate = true;

    @Override
    public void bindView(AbstractView view) {
        // The cast throws ClassCastException if the bound view does not implement
        // ConfirmAccountScreen.View.
        mView = (ConfirmAccountScreen.View) view;
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    @Override
    public void update() {
        if (initialUpdate) {
            initialUpdate = false;
            checkUser();
        } else {
            showProgress();
            refresh();
        }
    }

    @Override
    public void onViewCreated(boolean showOptional) {
        CgApiUser currentUser = mUserManager.getCurrentUser();
        // Without a bound view or a current user, neither content variant is shown.
        if (mView == null || currentUser == null) {
            return;
        }
        if (!showOptional) {
            // show mandatory alert
            mView.showMandatoryConfirmationContent();
        } else {
            // show optional alert
            DateTimeFormatter format = new DateTimeFormatterBuilder().appendPattern("yyyy-MM-dd HH:mm:ss").toFormatter();
            format = format.withLocale(Locale.ENGLISH);
            format = format.withChronology(ISOChronology.getInstanceUTC());
            String trialStartedAt = currentUser.getTrialStartedAt();
            // add an extra day to this date, so 1 day is avaiable from "now" on.
            DateTime trialStartedAtDate = format.parseDateTime(trialStartedAt).plusDays(1);
            // The current time comes from TimeHelper and is placed in UTC, so it compares directly
            // with the parsed trial deadline.
            DateTime now = new DateTime(mTimeHelper.getCurrentTimeInMillis(), DateTimeZone.UTC);
            int hours = 0;
            // Example: a trial started 10 hours ago has its deadline 14 hours ahead, so
            // hoursBetween gives 14. Partial hours are truncated, so 14h59m still gives 14. Once
            // the deadline has passed, hours stays 0.
            if (trialStartedAtDate.compareTo(now) > 0) { // there is still some time until the 1 - extra day - period expires
                hours = Hours.hoursBetween(now, trialStartedAtDate).getHours();
            }
            String useremail = currentUser.getUseremail();
            // A null or blank email is replaced by a placeholder rather than leaving the text
            // empty.
            if (useremail == null || useremail.trim().isEmpty()) {
                useremail = "<?>";
            }
            mView.showOptionalConfirmationContent(hours, useremail);
        }
    }

    @Override
    public void onClickContinueWithTrial() {

    }

    @Override
    public void onCheckActivationClicked() {
        // Success closes the view through closeOK(). Failure shows the activation error, and the
        // throwable itself is not inspected.
        mUserManager.activateTrialAndSendConfirmationMail(new ApplicationContract.ActionCallback() {
            @Override
            public void onSuccess() {
                ConfirmAccountPresenter.this.onActivateTrialSuccess();
            }

            @Override
            public void onFailure(Throwable e) {
                ConfirmAccountPresenter.this.onActivateTrialFailure(e);
            }
        });
    }

    private void onActivateTrialSuccess() {
        if (mView != null) {
            mView.closeOK();
        }
    }

    private void onActivateTrialFailure(Throwable e) {
        if (mView != null) {
            mView.showActivationError();
        }
    }

    @Override
    public void onClickReturnToLogin() {
        logout();
    }

    @Override
    public void onGoBack() {
        closeCancel();
    }

    private void checkUser() {
    }

    private void refresh() {
        mUserManager.updateCurrentUser(new ApplicationContract.ActionCallback() {
            @Override
            public void onSuccess() {
                ConfirmAccountPresenter.this.onUpdateUserSuccess();
            }

            @Override
            public void onFailure(Throwable e) {
                ConfirmAccountPresenter.this.onUpdateUserFailure(e);
            }
        });
    }

    private void onUpdateUserSuccess() {
        hideProgress();
        checkUser();
    }

    private void onUpdateUserFailure(Throwable t) {
        hideProgress();
        if (mView != null) {
            // Failures are sorted into three cases: no network, service error, and otherwise the
            // account is reported as not confirmed.
            if (mErrorHelper.isNoNetwork(t)) {
                mView.showNoNetworkError();
            } else if (mErrorHelper.isServiceError(t)) {
                mView.showServiceUnreachableError();
            } else {
                mView.showAccountNotConfirmedError();
            }
        }
    }

    /**
     * The logout outcome does not change the result: both paths hide progress and close the screen
     * as canceled by the user.
     */
    private void logout() {
        mUserManager.logout(new ApplicationContract.ActionCallback() {
            @Override
            public void onSuccess() {
                ConfirmAccountPresenter.this.onLogoutSuccess();
            }

            @Override
            public void onFailure(Throwable e) {
                ConfirmAccountPresenter.this.onLogoutFailure();
            }
        });
    }

    private void onLogoutFailure() {
        hideProgress();
        closeCancel();

    }

    private void onLogoutSuccess() {
        hideProgress();
        closeCancel();
    }

    private void closeCancel() {
        if (mView != null) {
            mView.closeUserCanceled();
        }
    }

    private void closeOK() {
        if (mView != null) {
            mView.closeAccountConfirmed();
        }
    }

    private void showProgress() {
        if (mView != null) {
            mView.showProgress();
        }
    }

    private void hideProgress() {
        if (mView != null) {
            mView.hideProgress();
        }
    }
}
