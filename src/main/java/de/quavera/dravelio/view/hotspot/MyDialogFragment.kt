/*
 * Shows a "hotspot detected" alert dialog and connects it to a WifiProtectionViewModel shared with
 * the host activity. onCreateDialog builds the title and content view, keeps references to the
 * SSID row, the security row and the remember checkbox, and sends checkbox changes and the ignore
 * and protect buttons to the view model. onStart runs after the dialog exists and needs the dialog
 * field set in onCreateDialog. It refreshes the rows from the live Wi-Fi info whenever activeWifi
 * changes, and it copies activeSave back into the checkbox. Dismissing the dialog finishes the
 * host activity.
 */
package de.quavera.dravelio.view.hotspot

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.dravelio.netutils.utils.NetworkUtils

import de.quavera.dravelio.R
import de.quavera.dravelio.control.database.model.WifiNetwork

class MyDialogFragment : AppCompatDialogFragment() {

    private lateinit var mViewModel: WifiProtectionViewModel

    private lateinit var dialog: AlertDialog

    private lateinit var tvLabelSSID: AppCompatTextView
    private lateinit var tvLabelSecurity: AppCompatTextView
    private lateinit var tvValueSSID: AppCompatTextView
    private lateinit var tvValueSecurity: AppCompatTextView
    private lateinit var cbRemember: AppCompatCheckBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoping the provider to the activity gives this fragment the same view model instance as
        // the activity. The !! throws if the fragment is not attached.
        ViewModelProvider(activity!!).get(WifiProtectionViewModel::class.java).also {
            mViewModel = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A non-null placeholder gives the fragment a view lifecycle, and the observers in onStart
        // register against viewLifecycleOwner. The visible content is set on the AlertDialog
        // instead.
        return View(context)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The onDestroyView override only acts when this flag is set.
        retainInstance = true

        // Without a context the default dialog is returned and none of the view fields below are
        // set.
        var activity = context ?: return super.onCreateDialog(savedInstanceState)

        val density = resources.displayMetrics.density
        // 24 dp is converted to pixels, so a density of 2.0 gives 48 px. It pads the title on the
        // top and both sides only.
        val padding = (24 * density).toInt()
        val primary = ContextCompat.getColor(activity, R.color.cg_yellow)

        AlertDialog.Builder(activity, R.style.WifiProtectionDialog).also {

            val digitsRegular = ResourcesCompat.getFont(it.context, R.font.cg_font_thin)

            // The builder's context carries the WifiProtectionDialog style, so the title and
            // inflated views created from here on are styled with it.
            activity = it.context
            val title = AppCompatTextView(activity).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(padding, padding, padding, 0)
                setText(R.string.message_title_hotspot_detected)
                setTextColor(primary)

                typeface = digitsRegular
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 22F)
            }
            it.setCustomTitle(title)

            // Inflate and set the layout for the dialog
            // A temporary FrameLayout serves as parent; the view is attached by the dialog
            val view = LayoutInflater.from(activity)
                .inflate(
                    R.layout.wifiprotection_dialog_content,
                    FrameLayout(activity),
                    false
                )


            view.findViewById<TextView>(R.id.tvHotspotDetected)!!
                .text = String.format(
                getString(R.string.message_text_hotspot_detected),
                getString(R.string.whitelabel_name)
            )

            tvLabelSSID = view.findViewById(R.id.tvLabelSSID)!!
            tvLabelSecurity = view.findViewById(R.id.tvLabelSecurity)!!
            tvValueSSID = view.findViewById(R.id.tvValueSSID)!!
            tvValueSecurity = view.findViewById(R.id.tvValueSecurity)!!

            cbRemember = view.findViewById(R.id.cbRemember)!!


            // This is the starting state only. The activeWifi observer in onStart shows or hides
            // the security row again for each security value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                tvLabelSecurity.visibility = View.GONE
                tvValueSecurity.visibility = View.GONE
            } else {
                tvLabelSecurity.visibility = View.VISIBLE
                tvValueSecurity.visibility = View.VISIBLE
            }

            CompoundButtonCompat.setButtonTintList(cbRemember, ColorStateList.valueOf(primary))
            CompoundButtonCompat.setButtonTintMode(cbRemember, PorterDuff.Mode.SRC_ATOP)

            // postValue delivers the value later on the main thread. When the activeSave observer
            // then sees the box already matches, it skips setting it.
            cbRemember.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    mViewModel.activeSave.postValue(isChecked)
                }
            })

            // These look up the same views already held in tvLabelSSID and tvLabelSecurity.
            view.findViewById<TextView>(R.id.tvLabelSSID)?.typeface = digitsRegular
            view.findViewById<TextView>(R.id.tvLabelSecurity)?.typeface = digitsRegular
            tvValueSSID.typeface = digitsRegular
            tvValueSecurity.typeface = digitsRegular
            cbRemember.typeface = digitsRegular

            it.setView(view)

            // AlertDialog buttons also dismiss the dialog after the click, so both actions end in
            // onDismiss and finish the activity.
            it.setNegativeButton(
                R.string.call_to_action_ignore,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                        mViewModel.onClickIgnore()
                    }
                })

            it.setPositiveButton(
                R.string.call_to_action_protect,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                        mViewModel.onClickProtect()
                    }
                })

            // Kept in a field because onStart needs the dialog's window.
            dialog = it.create()
        }

        return dialog
    }

    override fun onStart() {
        super.onStart()

        // removes the dimmed background behind the dialog
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        // The observer ignores the emitted WifiNetwork and reads the current network info from
        // NetworkUtils. If that info is null, the rows keep their previous state. The context!!
        // throws when the fragment is detached.
        mViewModel.activeWifi.observe(
            viewLifecycleOwner,
            object : androidx.lifecycle.Observer<WifiNetwork?> {
                override fun onChanged(ssidValue: WifiNetwork?) {

                    NetworkUtils.getActiveWifiNetworkInfo(context!!)?.let { wifiNetworkInfo ->
                        if (wifiNetworkInfo.ssid.isNullOrEmpty()) {
                            tvLabelSSID.visibility = View.GONE
                            tvValueSSID.visibility = View.GONE
                        } else {
                            tvLabelSSID.visibility = View.VISIBLE
                            tvValueSSID.visibility = View.VISIBLE
                            tvValueSSID.text = wifiNetworkInfo.ssid
                        }

                        // For example, security 1 shows the unencrypted label and 2 shows the
                        // encrypted label. Any other value hides the whole security row, even
                        // below Q.
                        when (wifiNetworkInfo.security) {
                            1 -> {
                                tvLabelSecurity.visibility = View.VISIBLE
                                tvValueSecurity.visibility = View.VISIBLE
                                tvValueSecurity.text = getString(R.string.label_unencrypted)
                            }

                            2 -> {
                                tvLabelSecurity.visibility = View.VISIBLE
                                tvValueSecurity.visibility = View.VISIBLE
                                tvValueSecurity.text = getString(R.string.label_encrypted)
                            }

                            else -> {
                                tvLabelSecurity.visibility = View.GONE
                                tvValueSecurity.visibility = View.GONE
                            }
                        }
                    }
                }
            })

        mViewModel.activeSave.observe(viewLifecycleOwner, object : Observer<Boolean?> {
            override fun onChanged(activeSave: Boolean?) {
                // The LiveData may hold null; activeSave!! throws then. The inequality check stops a set
                // that would refire the listener and post the same value back in a loop.
                if (cbRemember.isChecked != activeSave) {
                    cbRemember.isChecked = activeSave!!
                }
            }
        })
    }


    override fun onDestroyView() {
        // On a retained instance this clears the dismiss message, so tearing down the view, as
        // during a configuration change, does not send a dismiss that would reach onDismiss and
        // finish the activity.
        getDialog()?.apply {
            if (retainInstance)
                setDismissMessage(null)
        }
        super.onDestroyView()
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // If the fragment is no longer attached, activity is null and nothing is finished.
        activity?.supportFinishAfterTransition()
    }
}
