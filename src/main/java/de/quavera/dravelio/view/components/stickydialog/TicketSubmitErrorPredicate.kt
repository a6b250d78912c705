/*
 * Handles a failed ticket upload. It shows a failure message naming the exception's class, logs
 * the throwable, and returns true so that onErrorComplete ends the stream as completed instead of
 * with an error.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.widget.Toast
import androidx.lifecycle.Lifecycle
import com.google.android.material.snackbar.Snackbar
import de.quavera.dravelio.R
import de.quavera.dravelio.helper.MessageHelper
import io.reactivex.functions.Predicate

internal class TicketSubmitErrorPredicate(private val listener: EmailTicketClickListener) :
    Predicate<Throwable> {
    override fun test(t: Throwable): Boolean {
        val view = listener.dialog.parentFragment?.view
        if (listener.dialog.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && view != null) {
            // The message string's format slot receives the simple class name; for example, an
            // IOException yields "IOException".
            Snackbar.make(
                view,
                String.format(
                    listener.dialog.mContext.resources.getString(
                        R.string.message_log_file_not_sent
                    ), t::class.java.simpleName
                ),
                Snackbar.LENGTH_LONG
            ).apply { MessageHelper.styleSnackbar(this) }.show()
        } else {
            Toast.makeText(
                listener.dialog.mContext,
                String.format(
                    listener.dialog.mContext.resources.getString(
                        R.string.message_log_file_not_sent
                    ), t::class.java.simpleName
                ),
                Toast.LENGTH_SHORT
            ).show()
        }
        listener.dialog.mLogger.debug.log(StickyDialog.TAG, t)
        // This returns true every time, so every error is swallowed. lastLogFileSent stays
        // unchanged, and the user may retry at once.
        return true
    }
}
