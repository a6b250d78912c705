/*
 * Handles the positive click of the email dialog. It checks the typed address, allows at most one
 * log upload per five minutes, and submits a support ticket carrying device and user details plus
 * the log file. The request runs on a single background scheduler and its result is handled on the
 * main thread: TicketSubmitAction records the send time, and TicketSubmitErrorPredicate reports
 * failures and turns them into completion. An invalid address or a throttled attempt only shows a
 * message. Any exception thrown while building the request is caught and logged, and the keyboard
 * is hidden afterwards.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.content.DialogInterface
import android.os.Build
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import com.google.android.material.snackbar.Snackbar
import dravelio.cgapi2.model.zendesk.Comment
import dravelio.cgapi2.model.zendesk.CustomField
import dravelio.cgapi2.model.zendesk.Request
import dravelio.cgapi2.model.zendesk.Requester
import dravelio.cgapi2.model.zendesk.Ticket
import de.quavera.dravelio.R
import de.quavera.dravelio.helper.MessageHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import java.util.concurrent.TimeUnit

/**
 * email is read through the holder when the click happens, not when the listener is constructed.
 */
internal class EmailTicketClickListener(
    val dialog: StickyDialog,
    private val email: Ref.ObjectRef<String?>,
    private val displayName: String?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        try {

            // Two gates run in order: the address check, then the five-minute throttle. abs()
            // makes the gap symmetric. With the last send at 1,000,000 ms and the clock at
            // 1,200,000, the gap is 200,000, under the 300,000 limit, so the upload is refused. A
            // clock moved far backwards also counts as elapsed time.
            if (this.dialog.isValidEmail(email.element)) {
                // at most one log upload every five minutes
                if (abs(this.dialog.timeHelper.currentTimeInMillis - this.dialog.appInternals.lastLogFileSent) >= TimeUnit.MINUTES.toMillis(
                        5
                    )
                ) {
                    // All arguments, readLogFile() included, are evaluated here on the calling
                    // thread, before subscribeOn moves the request onto the single scheduler. The
                    // last custom field carries the log contents under the ID that the comment
                    // text points to. doOnComplete sits before onErrorComplete, so
                    // TicketSubmitAction runs only on real success, not on a swallowed error. The
                    // disposable goes into the dialog's composite, so disposing that composite
                    // cancels a pending request.
                    this.dialog.composite.add(
                        this.dialog.mApiManager.submitZendeskTicket(
                            "https://helpdesk.example/api/v2/requests.json",
                            Ticket(
                                Request(
                                    Requester(displayName ?: "unknown", email.element ?: "unknown"),
                                    "Bug Report from Android SmartTV",
                                    Comment("See custom field vpnLog (360008027859) for the log file."),
                                    listOf(
                                        CustomField(30617265L, "Android TV"),
                                        CustomField(31582329L, "android_tv"),
                                        CustomField(360006266078L, Build.VERSION.SDK_INT.toString()),
                                        CustomField(360006266078L, "8.0.0.323"),
                                        CustomField(
                                            30846405L,
                                            this.dialog.getString(R.string.whitelabel_name)
                                        ),
                                        CustomField(
                                            31535749L,
                                            this.dialog.mUserManager.getUser()?.userName ?: "not logged in"
                                        ),
                                        CustomField(31535969L, displayName ?: "unknown"),
                                        CustomField(
                                            30846585L,
                                            this.dialog.mUserManager.getUser()?.id?.toString() ?: "unknown"
                                        ),
                                        CustomField(360007652373L, "Feedback"),
                                        CustomField(360008027859L, this.dialog.readLogFile())
                                    )
                                )
                            )
                        )
                            .subscribeOn(Schedulers.single())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(TicketSubmitAction(this))
                            .onErrorComplete(TicketSubmitErrorPredicate(this))
                            .subscribe(EmptyTicketAction, TicketErrorConsumer)
                    )
                } else {
                    // The throttle refused the upload: tell the user and send nothing.
                    val view = this.dialog.parentFragment?.view
                    // A Snackbar needs an anchor view, so it is used only while the dialog is at
                    // least STARTED and the parent fragment has a view; otherwise a Toast is
                    // shown.
                    if (this.dialog.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && view != null) {
                        Snackbar.make(
                            view,
                            this.dialog.mContext.resources.getString(R.string.message_avoid_log_spam),
                            Snackbar.LENGTH_LONG
                        )
                            .apply { MessageHelper.styleSnackbar(this) }
                            .show()
                    } else {
                        Toast.makeText(
                            this.dialog.mContext,
                            this.dialog.mContext.resources.getString(R.string.message_avoid_log_spam),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } else {
                // Invalid address: the same Snackbar-or-Toast choice, and no request is made.
                val view = this.dialog.parentFragment?.view
                if (this.dialog.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && view != null) {
                    Snackbar.make(
                        view,
                        this.dialog.mContext.resources.getString(R.string.message_email_invalid),
                        Snackbar.LENGTH_LONG
                    )
                        .apply { MessageHelper.styleSnackbar(this) }
                        .show()
                } else {
                    Toast.makeText(
                        this.dialog.mContext,
                        this.dialog.mContext.resources.getString(R.string.message_email_invalid),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

        } catch (t: Throwable) {
            // Failures while building or subscribing, such as an error reading the log file, are
            // printed and logged under the dialog's tag instead of being thrown on.
            t.printStackTrace()
            this.dialog.mLogger.debug.log(StickyDialog.TAG, t.localizedMessage ?: "")
        }
        // Runs after both branches and also after a caught exception.
        this.dialog.hideKeyboard()
    }
}
