/*
 * Runs on the main thread when a ticket upload completes successfully. It stores the send time
 * that EmailTicketClickListener's five-minute throttle compares against, then confirms the upload
 * to the user.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.widget.Toast
import androidx.lifecycle.Lifecycle
import com.google.android.material.snackbar.Snackbar
import de.quavera.dravelio.R
import de.quavera.dravelio.helper.MessageHelper
import io.reactivex.functions.Action

internal class TicketSubmitAction(private val listener: EmailTicketClickListener) : Action {
    override fun run() {
        // The send time is stored only here, so a failed upload does not start the five-minute
        // wait.
        listener.dialog.appInternals.lastLogFileSent = listener.dialog.timeHelper.currentTimeInMillis
        val view = listener.dialog.parentFragment?.view
        // Shows a Snackbar when the dialog is at least STARTED and the parent fragment has a view,
        // and a Toast otherwise.
        if (listener.dialog.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && view != null) {
            Snackbar.make(
                view,
                listener.dialog.mContext.resources.getString(
                    R.string.message_log_file_sent
                ), Snackbar.LENGTH_LONG
            ).apply { MessageHelper.styleSnackbar(this) }.show()
        } else {
            Toast.makeText(
                listener.dialog.mContext,
                listener.dialog.mContext.resources.getString(
                    R.string.message_log_file_sent
                ), Toast.LENGTH_SHORT
            ).show()
        }
    }

}
