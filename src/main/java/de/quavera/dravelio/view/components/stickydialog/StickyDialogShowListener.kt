/*
 * Styles the sticky API host dialog once it is shown and wires its buttons to the settings view
 * model. On show it applies the accent color to the hints, box strokes, preset buttons and cursor
 * handles, hides the API button group, and attaches text watchers to three host fields. The
 * neutral button fills all four host fields with preset hosts, the positive button sends the typed
 * hosts, and the negative button resets validity state and dismisses. Each button acts on the view
 * model only when the parent fragment is SettingsFragmentNew.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_NEUTRAL
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import de.quavera.dravelio.R
import de.quavera.dravelio.utils.EditTextUtils
import de.quavera.dravelio.view.settings.SettingsFragmentNew

internal class StickyDialogShowListener(private val stickyDialog: StickyDialog,
                                        private val alertDialog: AlertDialog,
                                        private val colorAccent: Int) : DialogInterface.OnShowListener {
    /**
     * This runs after show because AlertDialog views and buttons exist only once the dialog is
     * created, and every !! lookup throws if the layout lacks that id.
     */
    override fun onShow(di: DialogInterface) {
        // Set the accent text color.
        stickyDialog.setAccentTextColor(di)
        // Set the button background.
        stickyDialog.setButtonBackground(di)

        val gAPIButtons : Group = alertDialog.findViewById(R.id.group_api_buttons)!!
        gAPIButtons.visibility = View.GONE

        // The hints and box strokes of all four host fields take the accent color.
        val tilHostApiV1 = alertDialog.findViewById<TextInputLayout>(R.id.til_host_api_v1)!!
        tilHostApiV1.defaultHintTextColor = ColorStateList.valueOf(colorAccent)
        val tilHostApiV2 = alertDialog.findViewById<TextInputLayout>(R.id.til_host_api_v2)!!
        tilHostApiV2.defaultHintTextColor = ColorStateList.valueOf(colorAccent)
        val tilHostPayment = alertDialog.findViewById<TextInputLayout>(R.id.til_host_payment)!!
        tilHostPayment.defaultHintTextColor = ColorStateList.valueOf(colorAccent)

        val tilDipApi = alertDialog.findViewById<TextInputLayout>(R.id.til_host_dip)!!
        tilDipApi.defaultHintTextColor = ColorStateList.valueOf(colorAccent)

        tilHostApiV1.setBoxStrokeColor(colorAccent)
        tilHostApiV2.setBoxStrokeColor(colorAccent)
        tilHostPayment.setBoxStrokeColor(colorAccent)
        tilDipApi.setBoxStrokeColor(colorAccent)

        val bBetaApi = alertDialog.findViewById<MaterialButton>(R.id.btn_api_beta)!!
        bBetaApi.setTextColor(colorAccent)
        val bStagingApi = alertDialog.findViewById<MaterialButton>(R.id.btn_api_staging)!!
        bStagingApi.setTextColor(colorAccent)
        val bDevApi = alertDialog.findViewById<MaterialButton>(R.id.btn_api_dev)!!
        bDevApi.setTextColor(colorAccent)

        // The selection handles are tinted too, so all four edit fields match the accent.
        EditTextUtils.tintCursorHandles(alertDialog.findViewById<TextInputEditText>(R.id.et_host_api_v1)!!, colorAccent)
        EditTextUtils.tintCursorHandles(alertDialog.findViewById<TextInputEditText>(R.id.et_host_api_v2)!!, colorAccent)
        EditTextUtils.tintCursorHandles(alertDialog.findViewById<TextInputEditText>(R.id.et_host_payment)!!, colorAccent)
        EditTextUtils.tintCursorHandles(alertDialog.findViewById<TextInputEditText>(R.id.et_host_dip)!!, colorAccent)

        val etApiV1Input = alertDialog.findViewById<TextView>(R.id.et_host_api_v1)!!
        // Each watcher gets this listener, so edits to the first three host fields report back
        // through it.
        etApiV1Input.addTextChangedListener(ApiHostTextWatcher1(this))

        val etApiV2Input = alertDialog.findViewById<TextView>(R.id.et_host_api_v2)!!
        etApiV2Input.addTextChangedListener(ApiHostTextWatcher2(this))

        val etPaymentInput = alertDialog.findViewById<TextView>(R.id.et_host_payment)!!
        etPaymentInput.addTextChangedListener(ApiHostTextWatcher3(this))

        // Builds a click listener bound to one set of four hosts. A click writes them into the
        // fields, which also fires the three text watchers, resets validity for all four hosts and
        // pushes the set to the view model.
        val apiClickListener = { apiV1: String, apiV2: String, apiPayment: String, dipApi: String ->
            View.OnClickListener {

                if (stickyDialog.parentFragment is SettingsFragmentNew) {
                    // Smart-casts di for the findViewById calls below, and a non-AlertDialog would
                    // throw ClassCastException.
                    di as AlertDialog
                    di.findViewById<TextInputEditText>(R.id.et_host_api_v1)!!.setText(apiV1)
                    di.findViewById<TextInputEditText>(R.id.et_host_api_v2)!!.setText(apiV2)
                    di.findViewById<TextInputEditText>(R.id.et_host_payment)!!.setText(apiPayment)
                    di.findViewById<TextInputEditText>(R.id.et_host_dip)!!.setText(dipApi)

                    stickyDialog.settingsViewModel?.resetApiV1Valid("a")
                    stickyDialog.settingsViewModel?.resetApiV2Valid("a")
                    stickyDialog.settingsViewModel?.resetPaymentApiValid("a")
                    stickyDialog.settingsViewModel?.resetDipApiValid("a")

                    stickyDialog.settingsViewModel?.onDialogUpdateServiceEnvironment(apiV1, apiV2, apiPayment, dipApi)
                }
            }
        }

        (di as AlertDialog).getButton(BUTTON_NEUTRAL).setOnClickListener(
            apiClickListener(
                "api.vpnservice.example",
                "v2-api.vpnservice.example",
                "payment.vpnservice.example",
                "dip.vpnservice.example"
            )
        )

        (di as AlertDialog).getButton(BUTTON_POSITIVE).setOnClickListener {

            // A listener set on the button replaces AlertDialog's default dismiss, so the dialog
            // stays open after saving. Outside SettingsFragmentNew, or without a view model, the
            // click does nothing.
            if (stickyDialog.parentFragment is SettingsFragmentNew) {
                stickyDialog.settingsViewModel?.let {
                    // A null Editable becomes an empty string, so the view model always receives
                    // four non-null hosts.
                    val apiV1 = (di as Dialog).findViewById<TextInputEditText>(R.id.et_host_api_v1)!!.text?.toString() ?: ""
                    val apiV2 = (di as Dialog).findViewById<TextInputEditText>(R.id.et_host_api_v2)!!.text?.toString() ?: ""
                    val apiPayment = (di as Dialog).findViewById<TextInputEditText>(R.id.et_host_payment)!!.text?.toString() ?: ""
                    val dipApi = (di as Dialog).findViewById<TextInputEditText>(R.id.et_host_dip)!!.text?.toString() ?: ""

                    it.onDialogUpdateServiceEnvironment(apiV1, apiV2, apiPayment, dipApi)
                }
            }
        }

        (di as AlertDialog).getButton(BUTTON_NEGATIVE).setOnClickListener {

            // Resets validity for the v1, v2 and payment hosts and signals the dismissal to the
            // view model before closing.
            if (stickyDialog.parentFragment is SettingsFragmentNew) {
                stickyDialog.settingsViewModel?.resetApiV1Valid("a")
                stickyDialog.settingsViewModel?.resetApiV2Valid("a")
                stickyDialog.settingsViewModel?.resetPaymentApiValid("a")
                stickyDialog.settingsViewModel?.resetDismissApiDialog()
            }

            // Dismisses even when the parent is not SettingsFragmentNew, and allowing state loss
            // avoids an exception if the state is already saved.
            stickyDialog.dismissAllowingStateLoss()
        }
    }
}
