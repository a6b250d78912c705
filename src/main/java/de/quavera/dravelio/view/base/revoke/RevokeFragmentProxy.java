/*
 * Adapts a host Fragment's lifecycle to the revoke presenter and shows the revoked-authorization
 * dialog. The host must forward its callbacks, and onCreate must come first because it builds the
 * presenter that the other callbacks use. onResume binds this proxy as the presenter's view and
 * onStop unbinds it. The presenter calls displayUserRevokedMessage and hideUserRevokedMessage, and
 * dialog clicks and cancels go back to the presenter, which keeps the stored showing flag.
 */
package de.quavera.dravelio.view.base.revoke;

import android.app.AlertDialog;
import android.content.DialogInterface;
import androidx.fragment.app.Fragment;
import android.util.Log;

import de.quavera.dravelio.R;
import de.quavera.dravelio.data.AppInternalsRepository;
import de.quavera.dravelio.data.AppInternalsStore;

/**
 * Resume/Stop listener, displaying AuthRevoked messages,
 * communicating user clicks
 */

public class RevokeFragmentProxy implements RevokeScreen.View {
    /**
     * Host fragment; it supplies the Context, the isAdded check and the log tag.
     */
    protected final Fragment mStub;
    protected RevokeScreen.Presenter mRevokePresenter;
    protected AlertDialog mAuthErrorMessage;

    public RevokeFragmentProxy(Fragment holder) {
        mStub = holder;
    }

    public void onCreate() {
        AppInternalsRepository internalsStore = new AppInternalsStore(mStub.getContext());
        mRevokePresenter = new RevokePresenter(internalsStore);
    }

    public void onResume() {
        mRevokePresenter.bindView(this);
    }

    public void onStop() {
        mRevokePresenter.unbindView();
    }

    /**
     * dismiss() does not fire the OnCancelListener, so the presenter is told of the cancel here to
     * clear its showing flag.
     */
    public void onDestroy() {
        if (mAuthErrorMessage != null && mAuthErrorMessage.isShowing()) {
            mAuthErrorMessage.dismiss();
            mRevokePresenter.onRevokeCanceled();
        }
    }

    @Override
    public void displayUserRevokedMessage() {
        // Nothing is shown while the host is detached, since its Context is needed to build the
        // dialog.
        if (!mStub.isAdded()) {
            return;
        }
        if (mAuthErrorMessage != null && mAuthErrorMessage.isShowing()) {
            // only display one message at a time
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mStub.getContext(), R.style.AlertDialog);
        builder.setTitle(R.string.base_auth_error_title);
        builder.setMessage(R.string.base_auth_error_message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The presenter hides this dialog if a view is still bound, then clears its
                // showing flag.
                mRevokePresenter.onRevokeConfirmed();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling, such as with the back button, goes to the same flag-clearing path as
                // confirming, without the hide call.
                mRevokePresenter.onRevokeCanceled();
            }
        });
        mAuthErrorMessage = builder.create();
        Log.d(mStub.getClass().getSimpleName(), "Showing 'Re-authentication required'");
        mAuthErrorMessage.show();
    }

    @Override
    public void hideUserRevokedMessage() {
        // Dismisses without notifying the presenter; the presenter calls this itself from
        // onRevokeConfirmed.
        if (mAuthErrorMessage != null && mAuthErrorMessage.isShowing()) {
            mAuthErrorMessage.dismiss();
        }
    }
}
