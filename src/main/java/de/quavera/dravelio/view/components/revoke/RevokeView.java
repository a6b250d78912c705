/*
 * Shows the re-authentication dialog for RevokePresenter and ties the presenter to the host
 * fragment's lifecycle. init builds the subcomponent from the application graph, injects the view
 * and then the presenter, and registers fragment callbacks. Resume binds the presenter and stop
 * unbinds it. Destroy dismisses any open dialog, reports it as canceled and unregisters the
 * callbacks. The dialog's button and cancel events go back to the presenter.
 */
package de.quavera.dravelio.view.components.revoke;

import android.app.AlertDialog;
import android.content.DialogInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.util.Log;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;

import javax.inject.Inject;

public class RevokeView implements RevokeComponent.View {
    /**
     * Null until the first successful display; afterwards it holds the most recently built dialog
     * and is used only for isShowing checks and dismissal.
     */
    private AlertDialog mAuthErrorMessage;

    @Inject
    Fragment mStub;
    @Inject RevokeComponent.Presenter mRevokePresenter;

    /**
     * The manager reports events for every fragment it holds, so each callback compares by
     * identity with the stub.
     */
    private FragmentManager.FragmentLifecycleCallbacks mHook = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment f) {
            super.onFragmentResumed(fm, f);
            if (f == mStub) {
                onResume();
            }
        }

        @Override
        public void onFragmentStopped(FragmentManager fm, Fragment f) {
            if (f == mStub) {
                onStop();
            }

            super.onFragmentStopped(fm, f);
        }

        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            if (f == mStub) {
                onDestroy();
            }
            super.onFragmentDestroyed(fm, f);
        }
    };

    @Override
    public RevokeComponent.Presenter init(Fragment stub) {
        //-- Dependency injection
        RevokeComponent.SubComponent component =
                ((CgApp)(stub.getActivity().getApplication()))
                        .getAppComponent()
                        .newRevokeSubComponent(new RevokeComponent.Module(stub));

        // Must run first, because it sets mStub and mRevokePresenter, and the cast, the hook
        // registration and the return all read them.
        component.inject(this);
        component.inject((RevokePresenter)mRevokePresenter);

        hookLifecycleCallbacks();
        return mRevokePresenter;
    }

    private void hookLifecycleCallbacks() {
        // Passing false limits the callbacks to fragments held directly by this manager and leaves
        // out those nested in child managers.
        mStub.getFragmentManager().registerFragmentLifecycleCallbacks(mHook, false);
    }

    private void unhookLifecycleCallbacks() {
        mStub.getFragmentManager().unregisterFragmentLifecycleCallbacks(mHook);
    }

    @Override
    public void onResume() {
        mRevokePresenter.bindView(this);
    }

    @Override
    public void onStop() {
        mRevokePresenter.unbindView();
    }

    private void onDestroy() {
        // A dialog still open at destroy is dismissed and reported as canceled, so the listeners
        // are notified and the stored flag is cleared.
        if (mAuthErrorMessage != null && mAuthErrorMessage.isShowing()) {
            mAuthErrorMessage.dismiss();
            mRevokePresenter.onRevokeCanceled();
        }
        unhookLifecycleCallbacks();
    }

    @Override
    public void displayUserRevokedMessage() {
        // Logs an error and shows nothing when the fragment is not added, so it has no context for
        // a dialog, or when a dialog is already showing. A second revoke event therefore does not
        // stack a second dialog.
        if (!mStub.isAdded() || (mAuthErrorMessage != null && mAuthErrorMessage.isShowing())) {
            Log.e(mStub.getClass().getSimpleName(), "Showing 'Re-authentication required' but not possible");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mStub.getContext(), R.style.AlertDialog);
            builder.setTitle(R.string.base_auth_error_title);
            builder.setMessage(R.string.base_auth_error_message);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mRevokePresenter.onRevokeConfirmed();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mRevokePresenter.onRevokeCanceled();
                }
            });
            mAuthErrorMessage = builder.create();

            Log.d(mStub.getClass().getSimpleName(), "Showing 'Re-authentication required'");
            mAuthErrorMessage.show();
        }
    }

    @Override
    public void hideUserRevokedMessage() {
        if (mAuthErrorMessage != null && mAuthErrorMessage.isShowing()) {
            mAuthErrorMessage.dismiss();
        }
    }
}
