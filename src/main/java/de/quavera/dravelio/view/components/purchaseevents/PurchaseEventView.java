/*
 * Shows purchase and recovery outcome dialogs for the presenter and ties the presenter's binding
 * to a fragment's lifecycle. init builds a subcomponent from the app component, injects this view
 * and then the presenter it just received, and registers lifecycle callbacks on the stub
 * fragment's manager; resume then binds the presenter, stop unbinds it, and destroy dismisses the
 * last dialog and unregisters the callbacks. Each show method builds a non-cancelable dialog only
 * while the stub fragment is added, and every button goes back to the presenter, which hides the
 * event and notifies close listeners.
 */
package de.quavera.dravelio.view.components.purchaseevents;

import android.app.AlertDialog;
import android.content.DialogInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.view.components.progress.ProgressComponent;

import javax.inject.Inject;

public class PurchaseEventView implements PurchaseEventsComponent.View {

    /**
     * Holds only the most recently created dialog; each show method overwrites it, and
     * hidePurchaseEvent and onDestroy dismiss just this one.
     */
    private AlertDialog dialog;

    @Inject PurchaseEventsComponent.Presenter mPresenter;
    /**
     * The fragment passed to init, provided through the module; it supplies the context, strings
     * and fragment manager used below.
     */
    @Inject Fragment mStub;
    @Inject ProgressComponent.View mProgressView;

    /**
     * Registered non-recursively on the stub's fragment manager, so it fires for fragments that
     * manager holds directly, not for their children. The callbacks do not compare f with the
     * stub, so such an event for any fragment of that manager binds, unbinds or tears down this
     * view.
     */
    private FragmentManager.FragmentLifecycleCallbacks mHook = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment f) {
            super.onFragmentResumed(fm, f);
            onResume();
        }

        @Override
        public void onFragmentStopped(FragmentManager fm, Fragment f) {
            // Unbinding on stop means outcome callbacks arriving while the fragment is stopped are
            // dropped by the presenter, not queued.
            onStop();
            super.onFragmentStopped(fm, f);
        }

        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            onDestroy();
            super.onFragmentDestroyed(fm, f);
        }
    };

    @Override
    public PurchaseEventsComponent.Presenter init(Fragment frag, ProgressComponent.View progressView) {
        // getActivity() must be non-null here, so init can run only while the fragment is attached
        // to an activity whose application is CgApp.
        PurchaseEventsComponent.SubComponent component = ((CgApp) frag.getActivity().getApplication())
                .getAppComponent()
                .newPurchaseEventsSubComponent(new PurchaseEventsComponent.Module(frag, progressView));
        // The view is injected first because the presenter comes from that injection; the cast
        // then requires the module to supply a PurchaseEventPresenter, which its presenter() does.
        component.inject(this);
        component.inject((PurchaseEventPresenter) mPresenter);
        // Hooking last means the first resume after init binds the already injected presenter.
        hookLifecycle();
        return mPresenter;
    }

    private void hookLifecycle() {
        mStub.getFragmentManager().registerFragmentLifecycleCallbacks(mHook, false);
    }

    private void onResume() {
        mPresenter.bindView(this);
    }

    private void onStop() {
        mPresenter.unbindView();
    }

    private void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // After this, no later lifecycle event reaches this view, so a new init is needed to bind
        // again.
        unhookLifecycle();
    }

    private void unhookLifecycle() {
        mStub.getFragmentManager().unregisterFragmentLifecycleCallbacks(mHook);
    }

    @Override
    public void showUpgradeSucceeded() {
        // Nothing is shown if the stub is not added, because getContext and getString need an
        // attached fragment; the outcome is then lost, as the presenter does not retry.
        if (mStub.isAdded()) {
            // Not cancelable, so the dialog closes only through its button, which routes through
            // onPurchaseEventAccepted and the close listeners.
            dialog = new AlertDialog.Builder(mStub.getContext(), R.style.AlertDialog)
                    .setTitle(mStub.getString(R.string.upgrade_dialog_purchase_successful_title))
                    .setMessage(mStub.getString(R.string.upgrade_dialog_purchase_successful_description))
                    .setPositiveButton(mStub.getString(R.string.dialog_default_button_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.onPurchaseEventAccepted();
                        }
                    })
                    .setCancelable(false)
                    .create();
            dialog.show();
        }
    }

    @Override
    public void showUpgradeFailed() {
        if (mStub.isAdded()) {
            // Same layout as the success dialog; only the title and message differ.
            dialog = new AlertDialog.Builder(mStub.getContext(), R.style.AlertDialog)
                    .setTitle(mStub.getString(R.string.upgrade_dialog_purchase_failed_title))
                    .setMessage(mStub.getString(R.string.upgrade_dialog_purchase_failed_description))
                    .setPositiveButton(mStub.getString(R.string.dialog_default_button_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.onPurchaseEventAccepted();
                        }
                    })
                    .setCancelable(false)
                    .create();
            dialog.show();
        }
    }

    @Override
    public void showUpgradeFailedApiServerError() {
        if (mStub.isAdded()) {
            // Shown for API_SERVER_ERROR; it keeps the generic failure title but uses the server
            // error message.
            dialog = new AlertDialog.Builder(mStub.getContext(), R.style.AlertDialog)
                    .setTitle(mStub.getString(R.string.upgrade_dialog_purchase_failed_title))
                    .setMessage(mStub.getString(R.string.upgrade_dialog_purchase_message_api_server_error))
                    .setPositiveButton(mStub.getString(R.string.dialog_default_button_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.onPurchaseEventAccepted();
                        }
                    })
                    .setCancelable(false)
                    .create();
            dialog.show();
        }
    }

    @Override
    public void showUpgradeFinallyFailed() {
        if (mStub.isAdded()) {
                // Adds a contact support button beside the positive one; either button ends the
                // event through the presenter.
                dialog = new AlertDialog.Builder(mStub.getContext(), R.style.AlertDialog)
                    .setTitle(mStub.getString(R.string.upgrade_dialog_purchase_finally_failed_title))
                    .setMessage(mStub.getString(R.string.upgrade_dialog_purchase_finally_failed_description))
                    .setPositiveButton(mStub.getString(R.string.dialog_default_button_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.onPurchaseEventAccepted();
                        }
                    })
                    .setCancelable(false)
                    .setNeutralButton(mStub.getString(R.string.dialog_default_contact_support), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.onContactSupportClicked();
                        }
                    })
                    .setCancelable(false)
                    .create();
            dialog.show();
        }
    }

    @Override
    public void showRecoverSucceeded() {
        if (mStub.isAdded()) {
            // Recovery dialogs first hide the blocking progress, which the upgrade dialogs leave
            // as it is.
            mProgressView.hideBlockingProgress();
            dialog = new AlertDialog.Builder(mStub.getContext(), R.style.AlertDialog)
                    .setMessage(mStub.getString(R.string.recover_message_completed))
                    .setPositiveButton(mStub.getString(R.string.dialog_default_button_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.onPurchaseEventAccepted();
                        }
                    })
                    .setCancelable(false)
                    .create();
            dialog.show();
        }
    }

    @Override
    public void showRecoverFailedNoPurchaseFound() {
        if (mStub.isAdded()) {
            mProgressView.hideBlockingProgress();
            // Used for every recovery failure reason other than max devices and server error.
            dialog = new AlertDialog.Builder(mStub.getContext(), R.style.AlertDialog)
                    .setMessage(mStub.getString(R.string.recover_no_purchase_available))
                    .setPositiveButton(mStub.getString(R.string.dialog_default_button_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.onPurchaseEventAccepted();
                        }
                    })
                    .setCancelable(false)
                    .create();
            dialog.show();
        }
    }

    @Override
    public void showRecoverFailedMaxDevice() {
        if (mStub.isAdded()) {
            mProgressView.hideBlockingProgress();
            // The reset button leads the presenter to close this event and restart recovery.
            dialog = new AlertDialog.Builder(mStub.getContext(), R.style.AlertDialog)
                    .setMessage(mStub.getString(R.string.recover_message_reached_max_number_of_active_devices))
                    .setPositiveButton(mStub.getString(R.string.dialog_default_button_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.onPurchaseEventAccepted();
                        }
                    })
                    .setNeutralButton(mStub.getString(R.string.dialog_default_button_reset_active_devices), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.onResetDevicesClicked();
                        }
                    })
                    .setCancelable(false)
                    .create();
            dialog.show();
        }
    }

    @Override
    public void showRecoverFailedApiServerError() {
        if (mStub.isAdded()) {
            mProgressView.hideBlockingProgress();
            dialog = new AlertDialog.Builder(mStub.getContext(), R.style.AlertDialog)
                    .setMessage(mStub.getString(R.string.recover_message_api_server_error))
                    .setPositiveButton(mStub.getString(R.string.dialog_default_button_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.onPurchaseEventAccepted();
                        }
                    })
                    .setCancelable(false)
                    .create();
            dialog.show();
        }
    }

    @Override
    public void showRecoverFailedSubscriptionError() {
        if (mStub.isAdded()) {
            mProgressView.hideBlockingProgress();
            // Offers support contact; the presenter shows this after a recovery that succeeded
            // without making the user in-app.
            dialog = new AlertDialog.Builder(mStub.getContext(), R.style.AlertDialog)
                    .setMessage(mStub.getString(R.string.recover_message_subscription_error))
                    .setPositiveButton(mStub.getString(R.string.dialog_default_button_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.onPurchaseEventAccepted();
                        }
                    })
                    .setNeutralButton(mStub.getString(R.string.dialog_default_contact_support), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.onContactSupportClicked();
                        }
                    })
                    .setCancelable(false)
                    .create();
            dialog.show();
        }
    }


    @Override
    public void hidePurchaseEvent() {
        // Progress is hidden here as well, covering upgrade dialogs whose show methods leave it as
        // it was.
        if (mStub.isAdded()) {
            if (dialog != null) {
                dialog.dismiss();
            }
            mProgressView.hideBlockingProgress();
        }
    }
}
