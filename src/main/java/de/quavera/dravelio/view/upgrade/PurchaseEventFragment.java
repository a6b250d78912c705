/*
 * Shows the modal dialogs that report how an in-app purchase or a purchase recovery ended, with
 * one method per outcome, for any side-menu screen that subclasses it. The presenter calls a show
 * method, the user presses a button, and the button hands control back to mPurchaseEventPresenter.
 * That presenter's accept path normally calls hidePurchaseEvent, which closes the dialog and
 * clears progress and menu. One field holds the most recent dialog, and both hidePurchaseEvent and
 * onDestroy dismiss it.
 */
package de.quavera.dravelio.view.upgrade;

import android.app.AlertDialog;
import android.content.DialogInterface;

import de.quavera.dravelio.R;
import de.quavera.dravelio.view.base.sidemenu.SideMenuFragment;

public abstract class PurchaseEventFragment extends SideMenuFragment implements PurchaseEventsScreen.View {
    /**
     * Never assigned in this class. A subclass must set it before any dialog button can be
     * pressed, or the click handlers throw a NullPointerException.
     */
    protected PurchaseEventsScreen.Presenter mPurchaseEventPresenter;

    /**
     * Holds the most recently built dialog. Each show method replaces the reference, so only that
     * one dialog is dismissed later.
     */
    private AlertDialog dialog;

    @Override
    public void showUpgradeSucceeded() {
        // Skips the dialog when the fragment is not attached, because getString and getContext
        // need an attached fragment; in that case the outcome is not shown at all.
        if (isAdded()) {
            // Not cancelable, so back or an outside tap cannot close it; the user must press a
            // button, which guarantees the presenter is told the outcome was seen.
            dialog = new AlertDialog.Builder(getContext(), R.style.AlertDialog)
                    .setTitle(getString(R.string.upgrade_dialog_purchase_successful_title))
                    .setMessage(getString(R.string.upgrade_dialog_purchase_successful_description))
                    .setPositiveButton(getString(R.string.dialog_default_button_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Every positive button routes to onPurchaseEventAccepted, so the
                            // presenter, not the dialog, decides how the screen is closed.
                            mPurchaseEventPresenter.onPurchaseEventAccepted();
                        }
                    })
                    .setCancelable(false)
                    .create();
            dialog.show();
        }
    }

    @Override
    public void showUpgradeFailed() {
        if (isAdded()) {
            dialog = new AlertDialog.Builder(getContext(), R.style.AlertDialog)
                    .setTitle(getString(R.string.upgrade_dialog_purchase_failed_title))
                    .setMessage(getString(R.string.upgrade_dialog_purchase_failed_description))
                    .setPositiveButton(getString(R.string.dialog_default_button_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPurchaseEventPresenter.onPurchaseEventAccepted();
                        }
                    })
                    .setCancelable(false)
                    .create();
            dialog.show();
        }
    }

    @Override
    public void showUpgradeFailedApiServerError() {
        if (isAdded()) {
            dialog = new AlertDialog.Builder(getContext(), R.style.AlertDialog)
                    .setTitle(getString(R.string.upgrade_dialog_purchase_failed_title))
                    .setMessage(getString(R.string.upgrade_dialog_purchase_message_api_server_error))
                    .setPositiveButton(getString(R.string.dialog_default_button_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPurchaseEventPresenter.onPurchaseEventAccepted();
                        }
                    })
                    .setCancelable(false)
                    .create();
            dialog.show();
        }
    }

    @Override
    public void showUpgradeFinallyFailed() {
        if (isAdded()) {
            dialog = new AlertDialog.Builder(getContext(), R.style.AlertDialog)
                    .setTitle(getString(R.string.upgrade_dialog_purchase_finally_failed_title))
                    .setMessage(getString(R.string.upgrade_dialog_purchase_finally_failed_description))
                    .setPositiveButton(getString(R.string.dialog_default_button_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPurchaseEventPresenter.onPurchaseEventAccepted();
                        }
                    })
                    .setCancelable(false)
                    .setNeutralButton(getString(R.string.upgrade_dialog_purchase_contact_support), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the final-failure dialog has this neutral button. It reaches
                            // the presenter through onContactSupportClicked instead of
                            // onPurchaseEventAccepted.
                            mPurchaseEventPresenter.onContactSupportClicked();
                        }
                    })
                    .setCancelable(false)
                    .create();
            dialog.show();
        }
    }

    @Override
    public void showRecoverSucceeded() {
        if (isAdded()) {
            // Recovery outcomes drop the blocking progress before showing the dialog, while
            // upgrade outcomes leave that to hidePurchaseEvent.
            hideBlockingProgress();
            dialog = new AlertDialog.Builder(getContext(), R.style.AlertDialog)
                    .setMessage(getString(R.string.recover_message_completed))
                    .setPositiveButton(getString(R.string.dialog_default_button_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPurchaseEventPresenter.onPurchaseEventAccepted();
                        }
                    })
                    .setCancelable(false)
                    .create();
            dialog.show();
        }
    }

    @Override
    public void showRecoverFailedNoPurchaseFound() {
        if (isAdded()) {
            hideBlockingProgress();
            dialog = new AlertDialog.Builder(getContext(), R.style.AlertDialog)
                    .setMessage(getString(R.string.recover_no_purchase_available))
                    .setPositiveButton(getString(R.string.dialog_default_button_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPurchaseEventPresenter.onPurchaseEventAccepted();
                        }
                    })
                    .setCancelable(false)
                    .create();
            dialog.show();
        }
    }

    @Override
    public void showRecoverFailedMaxDevice() {
        if (isAdded()) {
            hideBlockingProgress();
            dialog = new AlertDialog.Builder(getContext(), R.style.AlertDialog)
                    .setMessage(getString(R.string.recover_message_reached_max_number_of_active_devices))
                    .setPositiveButton(getString(R.string.dialog_default_button_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPurchaseEventPresenter.onPurchaseEventAccepted();
                        }
                    })
                    .setNeutralButton(getString(R.string.recover_button_label_reset_active_devices), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Offers a reset of active devices; the presenter then hides this
                            // event and starts recovery again instead of just closing.
                            mPurchaseEventPresenter.onResetDevicesClicked();
                        }
                    })
                    .setCancelable(false)
                    .create();
            dialog.show();
        }
    }

    @Override
    public void showRecoverFailedApiServerError() {
        if (isAdded()) {
            hideBlockingProgress();
            dialog = new AlertDialog.Builder(getContext(), R.style.AlertDialog)
                    .setMessage(getString(R.string.recover_message_api_server_error))
                    .setPositiveButton(getString(R.string.dialog_default_button_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPurchaseEventPresenter.onPurchaseEventAccepted();
                        }
                    })
                    .setCancelable(false)
                    .create();
            dialog.show();
        }
    }

    @Override
    public void hidePurchaseEvent() {
        if (isAdded()) {
            // Null until a show method has run in this fragment.
            if (dialog != null) {
                dialog.dismiss();
            }
            // Progress and menu are cleared even when no dialog existed.
            hideBlockingProgress();
            hideMenu();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving the fragment
        // whose presenter its buttons would still call.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
