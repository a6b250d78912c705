/*
 * Builds the app's modal message and input dialogs from one fragment class, picking the dialog by
 * an integer "type" argument that the companion factories store in the arguments bundle. newDialog
 * creates an AlertDialog for that type when the fragment makes its dialog, and wires its buttons
 * to the view model of whichever parent fragment hosts it. onCreate and onStart then attach
 * LiveData observers for types that close themselves or mirror settings state, and
 * onCancel/onDismiss refresh the settings list for type 34. Shared state is the activity-scoped
 * StickyDialogViewModel, the parent-scoped SettingsViewModelNew when the parent is the settings
 * screen, the NavController found in onViewCreated, and a disposable container for fallback
 * connects. Behaviour depends on parentFragment, so the dialog has to be shown as a child of the
 * screen that should receive its clicks.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ListAdapter
import android.widget.SeekBar

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.dravelio.logging.Logger
import com.dravelio.logging.Throwables
import com.google.android.material.button.MaterialButton
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.instabug.bug.BugReporting

import dravelio.cgapi2.control.IApi2Manager
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.model.ConnectionStatus
import dravelio.vpnmanager.model.VpnTarget

import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.databinding.DialogListItemIconTitleBinding
import de.quavera.dravelio.databinding.LayoutSelectDialogItemBinding
import de.quavera.dravelio.helper.CountryHelper
import de.quavera.dravelio.helper.TimeHelper
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import de.quavera.dravelio.tracking.ConnectionSource
import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.utils.AppUtils
import de.quavera.dravelio.utils.MaterialUtils
import de.quavera.dravelio.utils.NetworkUtils
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.app.AppActivity
import de.quavera.dravelio.view.app.BackStackViewModel
import de.quavera.dravelio.view.app.BackgroundViewModel
import de.quavera.dravelio.view.connection_checker.ConnectionCheckerActivity
import de.quavera.dravelio.view.launch.LaunchFragment
import de.quavera.dravelio.view.login.LoginFragment
import de.quavera.dravelio.view.recover_account.RecoverAccountFragment
import de.quavera.dravelio.view.settings.SettingsFragmentNew
import de.quavera.dravelio.view.settings.SettingsViewModelNew
import de.quavera.dravelio.view.splittunnel_v2.SplitTunnelFragment
import de.quavera.dravelio.view.targetselection.main.TargetSelectionFragment
import de.quavera.dravelio.view.trial.TrialFragment
import de.quavera.dravelio.view.tvpin.TVPINFragment
import de.quavera.dravelio.view.upgrade.UpgradeFragment
import de.quavera.dravelio.view.wifi.WifiFragment

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.util.Scanner
import javax.inject.Inject
import kotlin.math.min

/**
 * Reads the "type" argument in several lifecycle callbacks and treats it as the only switch for
 * building, sizing, observing and cleaning up. A missing argument reads as 0, which has no case in
 * newDialog and so yields the bare non-cancelable default dialog.
 */
class StickyDialog : AppCompatDialogFragment() {

    /**
     * Collects the subscription started by the Continue button of type 19, so the fallback connect
     * is held together with any other disposables of this fragment.
     */
    internal val composite = CompositeDisposable()

    /**
     * Assigned in onCreate from a provider keyed on the activity, so the instance outlives this
     * dialog and is the same one any other activity-scoped lookup of the class returns; types 30
     * and 34 read and write it.
     */
    internal lateinit var dialogViewModel: StickyDialogViewModel
    /**
     * Set only when the parent fragment is SettingsFragmentNew; every use goes through ?., so with
     * other parents those calls are skipped.
     */
    internal var settingsViewModel: SettingsViewModelNew? = null

    /**
     * These injected fields are filled by the fragment subcomponent at the start of onCreate;
     * touching any of them earlier, for example from a factory method, throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mLogger: Logger
    @Inject
    lateinit var mApiManager: IApi2Manager
    @Inject
    lateinit var mUserManager: IUserManager2
    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var vpnManager: IVpnManager3
    @Inject
    lateinit var trackingManager: ITrackingManager
    @Inject
    lateinit var timeHelper: TimeHelper
    @Inject
    lateinit var telemetry: TelemetryRepository

    @Inject
    lateinit var appInternals: AppInternalsRepository
    @Inject
    lateinit var dipRepository: DedicatedIpInfoRepository
    @Inject
    lateinit var targetSelectionRepository: TargetSelectionRepository

    /**
     * Fallback context used when the fragment has neither activity nor context, and also for the
     * range titles of type 32 and the input method service lookups.
     */
    @Inject
    lateinit var mContext: Context
    /**
     * Factory handed to every ViewModelProvider in this class, for the dialog, settings,
     * background and back-stack view models.
     */
    @Inject
    lateinit var vmFactory: CgViewModelFactory

    /**
     * Filled in onViewCreated; stays null when no NavHostFragment is found above this fragment, in
     * which case the OK buttons of types 5 and 13 only close the dialog.
     */
    private var navController: NavController? = null

    // the positive button triggers a retry
    private val retryListener = DialogInterface.OnShowListener { dialogInterface ->
        (dialogInterface as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener {
            // Replaces the default click handling of the positive button: while offline the
            // dialog stays open; once online the parent screen runs its calls again and the
            // dialog closes.
            if (NetworkUtils.hasNetwork(dialogInterface.context)) {
                // Only these two parents have a retry action; with any other parent an online tap
                // just closes the dialog.
                when (val fragment = parentFragment) {
                    is LaunchFragment -> fragment.viewModel.resetStates()
                    is TVPINFragment -> fragment.viewModel.onClickValidate()
                }
                // The state-loss variant avoids an IllegalStateException when the tap arrives
                // after the host has saved its instance state.
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Injects dependencies, resolves the shared view models and, for types 18 and 19, observes the
     * VPN state so the dialog closes itself once the condition it reports is gone.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate must run before requireContext and requireActivity are used below, which
        // need the fragment attached.
        super.onCreate(savedInstanceState)

        (requireContext().applicationContext as CgApp)
            .appComponent.newFragmentSubComponent().inject(this)

        // Depends on the injection just above: vmFactory is lateinit and would throw if read
        // first.
        dialogViewModel = ViewModelProvider(
            requireActivity(),
            vmFactory
        )[StickyDialogViewModel::class.java]

        parentFragment?.let { fragment ->
            if (fragment is SettingsFragmentNew) {
                // Scoped to the parent fragment rather than the activity, so this dialog talks to
                // the same instance as any other lookup that uses the settings fragment as owner.
                settingsViewModel = ViewModelProvider(
                    fragment,
                    vmFactory
                )[SettingsViewModelNew::class.java]
            }
        }

        // getInt with default 0 plus the elvis covers both a missing key and a missing bundle; 0
        // matches neither case here.
        val dialogType = arguments?.getInt("type", 0) ?: 0
        when (dialogType) {
            // Observer owned by the fragment itself, not its view, so it is active from onCreate
            // on and removed when the fragment is destroyed.
            18 -> {
                // Auto-dismiss when the connection has been established
                vpnManager.live.vpnInfo.observe(this) { vpnInfo ->
                    if (vpnInfo.status == ConnectionStatus.CONNECTED) {
                        dismissAllowingStateLoss()
                    }
                }
            }
            // sessionActive is read from the manager on each emission, so the dialog closes on the
            // first VPN update after the session ends even if the status in that update is not
            // CONNECTED.
            19 -> {
                // Auto-dismiss when the session has ended or the connection has been established
                vpnManager.live.vpnInfo.observe(this) { vpnInfo ->
                    if (!vpnManager.sessionActive || vpnInfo.status == ConnectionStatus.CONNECTED) {
                        dismissAllowingStateLoss()
                    }
                }
            }
        }

    }

    /**
     * Caps the window width for selected types and, for types 32 and 12, binds settings LiveData
     * to the dialog's widgets.
     */
    override fun onStart() {
        // The base onStart shows the dialog, so its layout is inflated by the time the code below
        // looks up views; the !! lookups in the type 32 observers rely on this order.
        super.onStart()

        // Limits the width to the smaller of 90% of the screen width and 350 dp. Example: 1080 px
        // wide at density 3 gives min(972, 1050) = 972 px; 1600 px at density 2 gives min(1440,
        // 700) = 700 px.
        fun setWidth() {
            val display = resources.displayMetrics
            val dialogWidth = min(
                display.widthPixels * 0.9,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    350f,
                    display
                ).toDouble()
            ).toInt()

            // Height stays WRAP_CONTENT, so only the width is capped and the content decides the
            // height.
            dialog?.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        /*
         * Special handling for specific dialogs.
         */
        val dialogType = arguments?.getInt("type", 0) ?: 0
        // Only these four types get the width cap; every other type keeps the theme's default
        // dialog width.
        when (dialogType) {
            20 -> setWidth()

            12 -> setWidth()

            34 -> setWidth()

            // The range dialog mirrors a setting's position, value, progress or toggle from the
            // settings view model into its radio buttons, text field, seek bar and checkbox.
            32 -> {
                setWidth()

                (parentFragment as? SettingsFragmentNew)?.let {
                    // Each source stays null when the chosen range type does not use it, and the
                    // ?.observe calls below then skip it.
                    var liveDialogValueOpt: LiveData<out Any>? = null
                    var liveDialogValueOptToggle: LiveData<Boolean>? = null
                    var liveDialogProgressOpt: LiveData<Int>? = null
                    var liveDialogPositionOpt: LiveData<Int>? = null

                    // getInt without a default returns 0 for a missing key, which reaches the
                    // empty else branch and leaves all four sources null, so nothing is observed.
                    val rangeType = arguments?.getInt("rangeType")
                    when (rangeType) {
                        1 -> {
                            liveDialogPositionOpt = settingsViewModel?.liveDialogPositionMssFix
                            liveDialogValueOpt = settingsViewModel?.liveDialogValueMssFix
                            liveDialogProgressOpt = settingsViewModel?.liveDialogProgressMssFix
                        }
                        2 -> {
                            liveDialogPositionOpt = settingsViewModel?.liveDialogPositionFragment
                            liveDialogValueOpt = settingsViewModel?.liveDialogValueFragment
                            liveDialogProgressOpt = settingsViewModel?.liveDialogProgressFragment
                        }
                        3 -> {
                            liveDialogPositionOpt = settingsViewModel?.liveDialogPositionTunMtu
                            liveDialogValueOpt = settingsViewModel?.liveDialogValueTunMtu
                            liveDialogProgressOpt = settingsViewModel?.liveDialogProgressTunMtu
                        }
                        4 -> {
                            liveDialogPositionOpt = settingsViewModel?.liveDialogPositionLinkMtu
                            liveDialogValueOpt = settingsViewModel?.liveDialogValueLinkMtu
                            liveDialogProgressOpt = settingsViewModel?.liveDialogProgressLinkMtu
                        }
                        7 -> {
                            liveDialogPositionOpt = settingsViewModel?.liveDialogPositionTunMtu
                            liveDialogValueOpt = settingsViewModel?.liveDialogValueTunMtu
                            liveDialogProgressOpt = settingsViewModel?.liveDialogProgressTunMtu
                        }
                        6 -> {
                            liveDialogPositionOpt = settingsViewModel?.liveDialogPositionInitialTimeout
                            liveDialogValueOpt = settingsViewModel?.liveDialogValueInitialTimeout
                            liveDialogProgressOpt = settingsViewModel?.liveDialogProgressInitialTimeout
                        }
                        // Range type 5 has no text or seek value, only a toggle; the mapped
                        // LiveData turns each value into a Boolean with Kotlin's toBoolean, so a
                        // string gives true only for "true" in any letter case.
                        5 -> {
                            liveDialogPositionOpt = settingsViewModel?.liveDialogPositionMtuTest
                            liveDialogValueOptToggle = settingsViewModel?.liveDialogValueMtuTest?.map { it.toBoolean() }
                        }
                        else -> {

                        }
                    }

                    // Positions 0, 1 and 2 select the keep, ignore and custom radio buttons, and
                    // the other two are unchecked. isChecked is only written when it differs, and
                    // the buttons' click listeners from newDialog do not fire on programmatic
                    // changes, so these updates do not flow back into the view model.
                    liveDialogPositionOpt?.observe(viewLifecycleOwner) { value ->
                        value?.let { position ->
                            dialog?.let { dialog ->
                                dialog.findViewById<MaterialRadioButton>(R.id.rbKeepValuesByApi)!!.let { wButton ->
                                    (position == 0).let { newValue ->
                                        if (wButton.isChecked != newValue) wButton.isChecked = newValue
                                    }
                                }

                                // Same check for position 1; position 2 checks the custom button
                                // below, and any other position leaves all three unchecked.
                                dialog.findViewById<MaterialRadioButton>(R.id.rbIgnoreValueByApi)!!.let { wButton ->
                                    (position == 1).let { newValue ->
                                        if (wButton.isChecked != newValue) wButton.isChecked = newValue
                                    }
                                }

                                dialog.findViewById<MaterialRadioButton>(R.id.rbCustomValue)!!.let { wButton ->
                                    (position == 2).let { newValue ->
                                        if (wButton.isChecked != newValue) wButton.isChecked = newValue
                                    }
                                }
                            }
                        }
                    }

                    // Int and Long values are shown as text; null or any other type clears the
                    // field. Example: 1400 shows "1400", and a null value with "1400" on screen
                    // empties the field.
                    liveDialogValueOpt?.observe(viewLifecycleOwner) { value ->
                        dialog?.let { dialog ->
                            dialog.findViewById<AppCompatEditText>(R.id.etCustomValue)!!.let { wEditText ->

                                val oldValue = wEditText.text?.toString() ?: ""

                                // The text is only replaced when it differs, so a field already
                                // showing the value keeps its cursor and selection.
                                when (value) {
                                    is Int, is Long -> {
                                        value.toString().let { newValue ->
                                            if (newValue != oldValue) wEditText.setText(newValue)
                                        }
                                    }
                                    else -> {
                                        if (oldValue.isNotEmpty()) wEditText.setText("")
                                    }
                                }
                            }
                        }
                    }

                    // Writes the seek bar only on a change; the listener in newDialog ignores
                    // progress that did not come from the user, so this update is not sent back.
                    liveDialogProgressOpt?.observe(viewLifecycleOwner) { value ->
                        value?.let { progress ->
                            dialog?.let { dialog ->
                                dialog.findViewById<AppCompatSeekBar>(R.id.sbCustomValue)!!.let { wButton ->
                                    progress.let { newValue ->
                                        if (wButton.progress != newValue) wButton.progress = newValue
                                    }
                                }
                            }
                        }
                    }

                    // Same pattern for the checkbox of range type 5; its listener reacts to clicks
                    // only, so setting isChecked here does not call the view model.
                    liveDialogValueOptToggle?.observe(viewLifecycleOwner) { value ->
                        value?.let { checked ->
                            dialog?.let { dialog ->
                                dialog.findViewById<AppCompatCheckBox>(R.id.cbCustomValue)!!.let { wCheckBox ->
                                    checked.let { newValue ->
                                        if (wCheckBox.isChecked != newValue) wCheckBox.isChecked = newValue
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }

        /*
         * Add API change listener
         */
        if (dialogType == 12) {
            // Binds the service environment dialog to the settings view model: it closes on
            // request, mirrors the four host texts and shows validation errors.
            parentFragment?.let { fragment ->
                if (fragment is SettingsFragmentNew) {
                    // After the view model has accepted the hosts it raises this flag; resetting
                    // it before dismissing keeps it from closing the next service environment
                    // dialog at once.
                    settingsViewModel?.liveDisposeApiDialog?.observe(viewLifecycleOwner) { dispose ->
                        if (dispose) {
                            fragment.viewModel.resetDismissApiDialog()
                            // dismiss
                            dismissAllowingStateLoss()
                        }
                    }

                    // Text is only pushed when it differs from the field, which keeps the cursor
                    // in place and avoids needless TextWatcher callbacks while the user types.
                    settingsViewModel?.liveTextApiV1?.observe(viewLifecycleOwner) { text ->
                        ((dialog as? AlertDialog)?.findViewById<TextInputEditText?>(R.id.et_host_api_v1))?.let { editText ->
                            if (text != editText.text.toString()) dialog?.findViewById<TextInputEditText>(R.id.et_host_api_v1)?.setText(text)
                        }
                    }

                    settingsViewModel?.liveTextApiV2?.observe(viewLifecycleOwner) { text ->
                        ((dialog as? AlertDialog)?.findViewById<TextInputEditText?>(R.id.et_host_api_v2))?.let { editText ->
                            if (text != editText.text.toString()) dialog?.findViewById<TextInputEditText>(R.id.et_host_api_v2)?.setText(text)
                        }
                    }

                    settingsViewModel?.liveTextPaymentApi?.observe(viewLifecycleOwner) { text ->
                        ((dialog as? AlertDialog)?.findViewById<TextInputEditText?>(R.id.et_host_payment))?.let { editText ->
                            if (text != editText.text.toString()) dialog?.findViewById<TextInputEditText>(R.id.et_host_payment)?.setText(text)
                        }
                    }

                    settingsViewModel?.liveTextDipApi?.observe(viewLifecycleOwner) { text ->
                        ((dialog as? AlertDialog)?.findViewById<TextInputEditText?>(R.id.et_host_dip))?.let { editText ->
                            if (text != editText.text.toString()) dialog?.findViewById<TextInputEditText>(R.id.et_host_dip)?.setText(text)
                        }
                    }

                    // True shows the error text under the field; false or null sets it to an empty
                    // string.
                    settingsViewModel?.liveApiV1Valid?.observe(viewLifecycleOwner) { isInvalid ->
                        ((dialog as? AlertDialog)?.findViewById<TextInputLayout?>(R.id.til_host_api_v1))?.let { layout ->
                            layout.error = if (isInvalid == true) "Invalid host address" else ""
                        }
                    }

                    settingsViewModel?.liveApiV2Valid?.observe(viewLifecycleOwner) { isInvalid ->
                        ((dialog as? AlertDialog)?.findViewById<TextInputLayout?>(R.id.til_host_api_v2))?.let { layout ->
                            layout.error = if (isInvalid == true) "Invalid host address" else ""
                        }
                    }

                    settingsViewModel?.livePaymentApiValid?.observe(viewLifecycleOwner) { isInvalid ->
                        ((dialog as? AlertDialog)?.findViewById<TextInputLayout?>(R.id.til_host_payment))?.let { layout ->
                            layout.error = if (isInvalid == true) "Invalid host address" else ""
                        }
                    }

                }
            }
        }
    }

    /**
     * Builds the dialog from the type argument; the base class's plain dialog is used only if
     * newDialog yields null.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return newDialog()
                ?: super.onCreateDialog(savedInstanceState)
    }

    /**
     * Returns an empty placeholder instead of a layout; the real content comes from the
     * AlertDialog built in onCreateDialog.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A non-null view gives the fragment a view lifecycle, which the viewLifecycleOwner
        // observers in onStart need, and a window token source for hideKeyboard.
        return View(context)
    }

    /**
     * Looks up the NavController that types 5 and 13 use on their OK buttons.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = try {
            // Throws IllegalStateException when no NavHostFragment is found among the ancestors,
            // which the catch below turns into a null controller.
            NavHostFragment.findNavController(this)
        } catch (error: Throwable) {
            // The failure is logged with its stack trace, and the early return leaves
            // navController null instead of ending the callback with an exception.
            mLogger.error.log(TAG, Throwables.getStackTraceString(error), error)
            return
        }
    }

    /**
     * A cancel by back press or outside touch also ends up in onDismiss, so the type 34 handling
     * here adds to the dismiss handling below.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        /*
         * Special handling for specific dialogs.
         */
        val dialogType = arguments?.getInt("type", 0) ?: 0
        when (dialogType) {
            // Closing the dedicated IP dialog by cancel makes the settings screen rebuild its list
            // so it shows the current dedicated IP state.
            34 -> {
                parentFragment?.let { fragment ->
                    if (fragment is SettingsFragmentNew) {
                        settingsViewModel?.recomputeList()
                    }
                }
            }
        }
    }

    /**
     * Runs for every way the dialog closes, including button taps and dismissAllowingStateLoss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        /*
         * Special handling for specific dialogs.
         */
        val dialogType = arguments?.getInt("type", 0) ?: 0
        when (dialogType) {
            // Rebuilds the settings list after the dedicated IP dialog closes, whether it was
            // saved, deleted or cancelled.
            34 -> {
                parentFragment?.let { fragment ->
                    if (fragment is SettingsFragmentNew) {
                        settingsViewModel?.recomputeList()
                    }
                }
            }
        }
    }

    /**
     * Chooses text colors, font and dialog theme from the host, then builds one AlertDialog per
     * type. Branches set isCancelable themselves, because the fragment's cancelable flag is what
     * the dialog actually obeys. Button colors and backgrounds are applied in each OnShowListener,
     * since AlertDialog.getButton returns null until the dialog has created its layout.
     */
    @SuppressLint("InflateParams", "ClickableViewAccessibility")
    private fun newDialog(): AlertDialog? {
        val dialogType = arguments?.getInt("type", 0)
            ?: 0

        //Let's calculate a good theme depending on the parent fragment
        val context = this.activity ?: this.context ?: mContext

        // A null theme makes both text colors below fall back to the plain text_accent and
        // text_primary_dark resources.
        val theme: Resources.Theme? = context.theme

        // A font that cannot be loaded yields null, and the typeface setters below then fall back
        // to the default typeface instead of failing.
        val fontLight = try {
            ResourcesCompat.getFont(context, R.font.cg_font_light)
        } catch (e: Throwable) {
            null
        }

        // Chooses the accent color from the background the host activity currently shows; when the
        // context is not an AppActivity, or no background value is set, the else branch uses the
        // default accent.
        val textColorAccent = if(theme != null) {
            when ((context as? AppActivity)?.let { ViewModelProvider(it, vmFactory)[BackgroundViewModel::class.java].backgroundInfo.value?.backgroundColorRes }) {
                R.color.cg_screenBackground -> ContextCompat.getColor(context, R.color.cg_textColorAccent)
                R.color.cg_screenBackground_settings -> ContextCompat.getColor(context, R.color.cg_textColorAccent_settings)
                R.color.cg_screenBackground_targetSelection -> ContextCompat.getColor(context, R.color.cg_textColorAccent_targetSelection)
                else -> ContextCompat.getColor(context, R.color.cg_textColorAccent)
            }
        } else {
            ContextCompat.getColor(context, R.color.text_accent)
        }
        // Same lookup as the accent color, producing the primary text color used for descriptions
        // and the dedicated IP field.
        val textColorPrimary = if(theme != null) {
            when ((context as? AppActivity)?.let { ViewModelProvider(it, vmFactory)[BackgroundViewModel::class.java].backgroundInfo.value?.backgroundColorRes }) {
                R.color.cg_screenBackground -> ContextCompat.getColor(context, R.color.cg_textColorPrimary)
                R.color.cg_screenBackground_settings -> ContextCompat.getColor(context, R.color.cg_textColorPrimary_settings)
                R.color.cg_screenBackground_targetSelection -> ContextCompat.getColor(context, R.color.cg_textColorPrimary_targetSelection)
                else -> ContextCompat.getColor(context, R.color.cg_textColorPrimary)
            }
        } else {
            ContextCompat.getColor(context, R.color.text_primary_dark)
        }

        // Settings-like parents get the settings dialog style and target selection gets its own
        // style; any other parent, including none, gets the default dialog style.
        val theme1 = when(parentFragment) {
            is SettingsFragmentNew,
            is WifiFragment,
            is SplitTunnelFragment -> R.style.CgAppTheme_Dialog_Settings
            is TargetSelectionFragment -> R.style.CgAppTheme_Dialog_TargetSelection
            else -> R.style.CgAppTheme_Dialog
        }

        // The builder is shared by the branches below, each of which adds its own title, message,
        // view and buttons before calling create.
        val builder = AlertDialog.Builder(context, theme1)

        // Most branches return from inside; the -1, 36 and else branches give the value of this
        // when, which is returned just the same.
        return when (dialogType) {

            // unknown error
            -1 -> {
                // Error dialogs are not cancelable, so only the OK button closes them.
                isCancelable = false

                // Filled by unknownError; an empty or missing name selects the generic message
                // without an exception name.
                val throwableName = arguments?.getString("throwableName", null)
                    ?: ""

                // Example: an argument of "SocketTimeoutException" fills the format string's
                // placeholder with that name; "" uses the plain unhandled error text.
                val errorMessage: String =
                    if (!throwableName.isNullOrBlank()) {
                        String.format(
                            getString(R.string.message_text_unhandled_error_format),
                            throwableName
                        )
                    } else {
                        getString(R.string.message_text_unhandled_error)
                    }

                builder.setCustomTitle(
                    createTitle(
                        R.string.message_title_unhandled_error,
                        context
                    )
                )
                builder.setMessage(errorMessage)
                builder.setPositiveButton(R.string.call_to_action_ok, null)

                builder.create().also {
                    // Coloring is deferred until show, because only then do the dialog's buttons
                    // exist for setAccentTextColor and setButtonBackground.
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            // not implemented
            1 -> {
                // Placeholder dialog with fixed English title and message text rather than string
                // resources.
                isCancelable = false
                builder.setCustomTitle(createTitle("NOT IMPLEMENTED", context))
                builder.setMessage("This feature will be implemented at a later time.")
                builder.setPositiveButton(
                    R.string.call_to_action_ok,
                    null
                )

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            // no network
            2 -> {
                // No-network dialog: parents that can handle it offer to open the connection
                // checker; other parents only get OK.
                isCancelable = false

                builder.setCustomTitle(
                    createTitle(
                        R.string.message_title_no_network,
                        context
                    )
                )
                builder.setMessage(
                    String.format(
                        getString(R.string.message_start_connection_checker),
                        getString(R.string.whitelabel_name)
                    )
                )

                // Yes starts the connection checker from the parent fragment and closes the
                // dialog; No uses a null listener, so AlertDialog just dismisses.
                if (parentFragment is LaunchFragment) {
                    builder.setPositiveButton(R.string.call_to_action_yes) { _, _ ->
                        (parentFragment as? LaunchFragment)
                                ?.startActivity(Intent(context, ConnectionCheckerActivity::class.java))
                        dismissAllowingStateLoss()
                    }
                    builder.setNegativeButton(
                        R.string.call_to_action_no,
                        null
                    )
                } else if (parentFragment is LoginFragment) {
                    // Same Yes/No pair for the login screen, launching the checker through the
                    // login fragment.
                    builder.setPositiveButton(R.string.call_to_action_yes) { _, _ ->
                        (parentFragment as? LoginFragment)
                                ?.startActivity(Intent(context, ConnectionCheckerActivity::class.java))
                        dismissAllowingStateLoss()
                    }
                    builder.setNegativeButton(
                        R.string.call_to_action_no,
                        null
                    )
                } else {
                    // Any other parent only gets an OK button that closes the dialog.
                    builder.setPositiveButton(
                        R.string.call_to_action_ok,
                        null
                    )
                }

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            // DNS lookup failed
            3 -> {
                // DNS failure dialog; for the launch screen its positive button becomes a retry
                // that waits for a network.
                isCancelable = false
                builder.setCustomTitle(
                    createTitle(
                        R.string.message_title_dns_lookup_faild,
                        context
                    )
                )
                builder.setMessage(
                    String.format(
                        getString(R.string.message_text_dns_lookup_faild),
                        getString(R.string.whitelabel_name)
                    )
                )

                if (parentFragment is LaunchFragment) {
                    // The null listener is replaced on show by retryListener, so this button no
                    // longer closes the dialog by itself and only does so once a network is
                    // present.
                    builder.setPositiveButton(R.string.call_to_action_retry, null)
                } else if (parentFragment is LoginFragment) {
                    // On the login screen OK opens the connection checker instead of retrying.
                    builder.setPositiveButton(R.string.call_to_action_ok) { _, _ ->
                        (parentFragment as? LoginFragment)
                                ?.startActivity(Intent(context, ConnectionCheckerActivity::class.java))
                        dismissAllowingStateLoss()
                    }
                } else {
                    builder.setPositiveButton(
                        R.string.call_to_action_ok,
                        null
                    )
                }

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)

                        // Installed after the colors so the retry handler is the last click
                        // listener set on the positive button.
                        if (parentFragment is LaunchFragment) {
                            retryListener.onShow(dialog)
                        }
                    }
                }
            }
            // service unavailable
            4 -> {
                // Service-unavailable dialog; the launch screen gets close, retry and a third
                // action chosen by the current VPN state.
                isCancelable = false
                builder.setCustomTitle(
                    createTitle(
                        R.string.message_title_service_unavailable,
                        context
                    )
                )
                builder.setMessage(
                    String.format(
                        getString(R.string.message_service_unavailable),
                        getString(R.string.whitelabel_name)
                    )
                )

                if (parentFragment is LaunchFragment) {
                    // finishAffinity closes this activity and the ones below it in the same task,
                    // ending the app's visible screens.
                    builder.setNegativeButton(getString(R.string.call_to_action_close)) { dialog, which ->
                        activity?.finishAffinity()
                        dismissAllowingStateLoss()
                    }
                    builder.setPositiveButton(R.string.call_to_action_retry, null)

                    // A missing VPN info is treated as DISCONNECTED, which leads to the connection
                    // checker option below.
                    val status = vpnManager.info.vpnInfo?.status ?: ConnectionStatus.DISCONNECTED
                    if (status == ConnectionStatus.CONNECTED || status == ConnectionStatus.CONNECTING) {
                        // While connected or connecting, the third button stops the VPN on an IO
                        // thread and closes the app; the result and any error of stop are ignored
                        // by the empty handlers.
                        builder.setNeutralButton(getString(R.string.call_to_action_disconnect_and_close)) { dialog, which ->
                            vpnManager.stop().subscribeOn(Schedulers.io())
                                .subscribe({ }, { })
                            activity?.finishAffinity()
                            dismissAllowingStateLoss()
                        }
                    } else {
                        // Otherwise the third button opens the connection checker from the parent
                        // and then finishes the activity's affinity.
                        builder.setNeutralButton(getString(R.string.call_to_action_open_connection_checker)) { dialog, which ->
                            parentFragment?.startActivity(
                                Intent(
                                    context,
                                    ConnectionCheckerActivity::class.java
                                )
                            )
                            activity?.finishAffinity()
                            dismissAllowingStateLoss()
                        }
                    }
                } else if (parentFragment is LoginFragment) {
                    // On the login screen OK also closes the app, and the negative button opens
                    // the connection checker instead.
                    builder.setPositiveButton(R.string.call_to_action_ok) { dialog, which ->
                        activity?.finishAffinity()
                        dismissAllowingStateLoss()
                    }
                    builder.setNegativeButton(getString(R.string.call_to_action_open_connection_checker)) { dialog, which ->
                        (parentFragment as? LoginFragment)
                                ?.startActivity(Intent(context, ConnectionCheckerActivity::class.java))
                        dismissAllowingStateLoss()
                    }
                } else {
                    builder.setPositiveButton(
                        R.string.call_to_action_ok,
                        null
                    )
                }

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)

                        if (parentFragment is LaunchFragment) {
                            retryListener.onShow(dialog)
                        }
                    }
                }
            }
            // recovery mail sent
            5 -> {
                // Shown after a recovery mail was sent; OK navigates back one step.
                isCancelable = false
                builder.setCustomTitle(
                    createTitle(
                        R.string.message_title_recovery_mail_sent,
                        context
                    )
                )
                builder.setMessage(
                    String.format(
                        getString(R.string.message_text_recovery_mail_sent),
                        getString(R.string.whitelabel_name)
                    )
                )
                // With a null navController nothing is popped and the dialog just closes.
                builder.setPositiveButton(
                    R.string.call_to_action_ok, DialogInterface.OnClickListener { dialog, which ->
                        (navController)?.popBackStack()
                    }
                )

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            // mail missing
            6 -> {
                // Types 6, 7 and 8 share the same message resource and differ only in their
                // titles.
                isCancelable = false
                builder.setCustomTitle(
                    createTitle(
                        R.string.message_title_mail_missing,
                        context
                    )
                )
                builder.setMessage(R.string.message_text_empty_mail_input)
                builder.setPositiveButton(
                    R.string.call_to_action_ok,
                    null
                )

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            // invalid mail
            7 -> {
                isCancelable = false
                builder.setCustomTitle(
                    createTitle(
                        R.string.message_email_invalid,
                        context
                    )
                )
                builder.setMessage(R.string.message_text_empty_mail_input)
                builder.setPositiveButton(
                    R.string.call_to_action_ok,
                    null
                )

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            // mail not found
            8 -> {
                isCancelable = false
                builder.setCustomTitle(
                    createTitle(
                        R.string.message_title_mail_not_found,
                        context
                    )
                )
                builder.setMessage(R.string.message_text_empty_mail_input)
                builder.setPositiveButton(
                    R.string.call_to_action_ok,
                    null
                )

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            // maximum devices reached on login
            9 -> {
                // Login device limit dialog: the negative button retries the login while resetting
                // devices, the positive one only cancels.
                isCancelable = false
                builder.setCustomTitle(
                    createTitle(
                        R.string.screen_title_maximum_devices_reached,
                        context
                    )
                )
                builder.setMessage(
                    String.format(
                        getString(R.string.screen_content_maximum_devices_reached_2),
                        getString(R.string.whitelabel_name)
                    )
                )
                // Clears the login error and then sends the login again, passing true and false to
                // sendLoginClick; other parents make this button only close the dialog.
                builder.setNegativeButton(R.string.call_to_action_reset_active_devices) { dialog, which ->
                    if (parentFragment is LoginFragment) {
                        (parentFragment as LoginFragment?)?.let { fragment ->
                            fragment.viewModel.resetError()
                            fragment.viewModel.sendLoginClick(true, false)
                        }
                    }
                }
                // Cancel clears the stored login error so the login screen does not show this
                // dialog again for the same error.
                builder.setPositiveButton(R.string.call_to_action_cancel) { dialog, which ->
                    if (parentFragment is LoginFragment) {
                        (parentFragment as LoginFragment?)?.let { fragment ->
                            fragment.viewModel.resetError()
                        }
                    }
                }

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            // user import required
            10 -> {
                // Only Continue is offered, so the login screen's flow continues with
                // sendLoginClick(false, true).
                isCancelable = false

                // The same count fills the numeric placeholder of both the title and the
                // description format strings.
                val maxUsers = 8L
                builder.setCustomTitle(createTitle(
                    String.format(
                        getString(R.string.dialog_user_import_required_title),
                        getString(R.string.whitelabel_name),
                        maxUsers
                    ),
                    context
                ))
                builder.setMessage(
                    String.format(
                        getString(R.string.dialog_user_import_required_description),
                        getString(R.string.whitelabel_name),
                        maxUsers
                    )
                )
                builder.setPositiveButton(R.string.call_to_action_continue) { dialog, which ->
                    if (parentFragment is LoginFragment) {
                        (parentFragment as LoginFragment?)?.let { fragment ->
                            fragment.viewModel.resetError()
                            fragment.viewModel.sendLoginClick(false, true)
                        }
                    }
                }

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            // confirm logout
            11 -> {

                // Logout confirmation: the positive button keeps the user logged in and the
                // negative button logs out.
                isCancelable = false
                builder.setMessage(R.string.message_did_you_want_to_logout)
                builder.setPositiveButton(
                    R.string.call_to_action_stay,
                    null
                )
                // Logout only reaches the settings view model when the parent is the settings
                // screen; elsewhere the button just closes the dialog.
                builder.setNegativeButton(R.string.call_to_action_logout) { dialog, which ->
                    if (parentFragment is SettingsFragmentNew) {
                        settingsViewModel?.onDialogClickLogout()
                    }
                }

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            // service environment
            12 -> {

                // Service environment dialog: two radio buttons choose between live and
                // development hosts, and four fields hold the hosts.
                isCancelable = false
                builder.setCustomTitle(
                    createTitle(
                        getString(R.string.label_service_environment), context
                    )
                )
                val inflater = LayoutInflater.from(context)
                // Inflated without a parent because AlertDialog puts the view into its own
                // container.
                builder.setView(inflater.inflate(
                    R.layout.dialog_api_environment,
                    null,
                    false
                ))
                builder.setPositiveButton(
                    getString(R.string.call_to_action_ok),
                    null
                )
                // A literal label with a null listener, so this button only closes the dialog.
                builder.setNeutralButton(
                    "live",
                    null
                )
                builder.setNegativeButton(
                    getString(R.string.call_to_action_cancel),
                    null
                )

                // All wiring happens on show, since the views and buttons exist only then; it is
                // only done for the settings parent.
                return builder.create().also { theDialog ->

                    theDialog.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)

                        if (parentFragment is SettingsFragmentNew) {

                            // The live button starts checked on each show, regardless of what the
                            // settings view model currently holds.
                            theDialog.findViewById<MaterialRadioButton>(R.id.rb_select_environment_live)
                                ?.let { wButton ->
                                    wButton.isChecked = true

                                    // Choosing live unchecks the other button by hand, tells the
                                    // view model, and disables the payment and two API host
                                    // fields.
                                    wButton.setOnClickListener { (it as MaterialRadioButton).let { button ->

                                        theDialog.findViewById<MaterialRadioButton>(R.id.rb_select_environment_dev)?.let { other ->
                                            other.isChecked = false
                                        }
                                        settingsViewModel?.onClickLiveEnvironment()

                                        theDialog.findViewById<TextInputEditText>(R.id.et_host_payment)?.let { editText ->
                                            editText.isEnabled = false
                                        }
                                        theDialog.findViewById<TextInputEditText>(R.id.et_host_api_v1)?.let { editText ->
                                            editText.isEnabled = false
                                        }
                                        theDialog.findViewById<TextInputEditText>(R.id.et_host_api_v2)?.let { editText ->
                                            editText.isEnabled = false
                                        }
                                    }}

                                }

                            // Choosing development reverses this: live is unchecked and the three
                            // host fields become editable.
                            theDialog.findViewById<MaterialRadioButton>(R.id.rb_select_environment_dev)?.let { wButton ->

                                wButton.setOnClickListener { (it as MaterialRadioButton).let { button ->

                                    theDialog.findViewById<MaterialRadioButton>(R.id.rb_select_environment_live)?.let { other ->
                                        other.isChecked = false
                                    }
                                    settingsViewModel?.onClickDevelopmentEnvironment()

                                    theDialog.findViewById<TextInputEditText>(R.id.et_host_payment)?.let { editText ->
                                        editText.isEnabled = true
                                    }
                                    theDialog.findViewById<TextInputEditText>(R.id.et_host_api_v1)?.let { editText ->
                                        editText.isEnabled = true
                                    }
                                    theDialog.findViewById<TextInputEditText>(R.id.et_host_api_v2)?.let { editText ->
                                        editText.isEnabled = true
                                    }
                                }}

                            }


                            // Each watcher forwards text only while its field has focus, so text
                            // that the onStart observers write into an unfocused field is not sent
                            // back to the view model.
                            theDialog.findViewById<TextInputEditText>(R.id.et_host_payment)?.let {
                                val textWatcher = object : TextWatcher {
                                    override fun afterTextChanged(s: Editable?) {
                                        if (it.hasFocus()) settingsViewModel?.onTextHostPayment(s.toString())
                                    }

                                    override fun beforeTextChanged(
                                        s: CharSequence?,
                                        start: Int,
                                        count: Int,
                                        after: Int
                                    ) {
                                    }

                                    override fun onTextChanged(
                                        s: CharSequence?,
                                        start: Int,
                                        before: Int,
                                        count: Int
                                    ) {
                                    }

                                }
                                //  add input listeners
                                it.addTextChangedListener(textWatcher)
                            }

                            // Same focus-gated forwarding for the first API host field.
                            theDialog.findViewById<TextInputEditText>(R.id.et_host_api_v1)?.let {
                                val textWatcher = object : TextWatcher {
                                    override fun afterTextChanged(s: Editable?) {
                                        if (it.hasFocus()) settingsViewModel?.onTextHostApiV1(s.toString())
                                    }

                                    override fun beforeTextChanged(
                                        s: CharSequence?,
                                        start: Int,
                                        count: Int,
                                        after: Int
                                    ) {
                                    }

                                    override fun onTextChanged(
                                        s: CharSequence?,
                                        start: Int,
                                        before: Int,
                                        count: Int
                                    ) {
                                    }

                                }
                                //  add input listeners
                                it.addTextChangedListener(textWatcher)
                            }

                            // Same focus-gated forwarding for the second API host field.
                            theDialog.findViewById<TextInputEditText>(R.id.et_host_api_v2)?.let {
                                val textWatcher = object : TextWatcher {
                                    override fun afterTextChanged(s: Editable?) {
                                        if (it.hasFocus()) settingsViewModel?.onTextHostApiV2(s.toString())
                                    }

                                    override fun beforeTextChanged(
                                        s: CharSequence?,
                                        start: Int,
                                        count: Int,
                                        after: Int
                                    ) {
                                    }

                                    override fun onTextChanged(
                                        s: CharSequence?,
                                        start: Int,
                                        before: Int,
                                        count: Int
                                    ) {
                                    }

                                }
                                //  add input listeners
                                it.addTextChangedListener(textWatcher)
                            }

                            // Same focus-gated forwarding for the dedicated IP host field.
                            theDialog.findViewById<TextInputEditText>(R.id.et_host_dip)?.let {
                                val textWatcher = object : TextWatcher {
                                    override fun afterTextChanged(s: Editable?) {
                                        if (it.hasFocus()) settingsViewModel?.onTextHostDip(s.toString())
                                    }

                                    override fun beforeTextChanged(
                                        s: CharSequence?,
                                        start: Int,
                                        count: Int,
                                        after: Int
                                    ) {
                                    }

                                    override fun onTextChanged(
                                        s: CharSequence?,
                                        start: Int,
                                        before: Int,
                                        count: Int
                                    ) {
                                    }

                                }
                                //  add input listeners
                                it.addTextChangedListener(textWatcher)
                            }

                            // OK hands the four hosts to the view model; the dialog stays open until it has
                            // stored them (liveDisposeApiDialog), so an invalid host shows its error
                            theDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                                // A missing field is passed as an empty string, so the view model
                                // always gets four values in the order API v1, API v2, payment,
                                // DIP.
                                settingsViewModel?.onDialogUpdateServiceEnvironment(
                                    theDialog.findViewById<TextInputEditText>(R.id.et_host_api_v1)?.text?.toString() ?: "",
                                    theDialog.findViewById<TextInputEditText>(R.id.et_host_api_v2)?.text?.toString() ?: "",
                                    theDialog.findViewById<TextInputEditText>(R.id.et_host_payment)?.text?.toString() ?: "",
                                    theDialog.findViewById<TextInputEditText>(R.id.et_host_dip)?.text?.toString() ?: ""
                                )
                            }
                        }

                    }
                }
            }
            // authentication error
            13 -> {

                // Authentication error: OK clears the whole navigation back stack and relaunches,
                // remembering where the user was.
                isCancelable = false
                builder.setCustomTitle(
                    createTitle(
                        R.string.message_title_auth_error, context
                    )
                )
                builder.setMessage(
                    String.format(
                        getString(R.string.message_text_auth_error),
                        getString(R.string.whitelabel_name)
                    )
                )
                builder.setPositiveButton(R.string.call_to_action_ok, DialogInterface.OnClickListener { dialog, which ->
                    navController?.let { controller ->
                        val lastDestination = controller.currentDestination?.id
                        // The destination id is captured on the line above, because popping the
                        // graph inclusively leaves no current destination to read.
                        controller.popBackStack(controller.graph.id, true)
                        // action_relaunch is navigated from the now empty stack, so it becomes the
                        // only entry.
                        controller.navigate(R.id.action_relaunch)
                        // The previous destination is stored in a BackStackViewModel scoped to the
                        // new entry, so the relaunched screen can read it from its own store.
                        controller.currentBackStackEntry?.viewModelStore?.let { store ->
                            ViewModelProvider(
                                StickyDialogViewModelStoreOwner(store),
                                vmFactory
                            )[BackStackViewModel::class.java].lastDestination = lastDestination
                        }
                    }
                })

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            // no purchase activatable
            14 -> {
                // The continue button reports the saved store selection to whichever of the two
                // purchase screens is the parent; other parents get a plain OK.
                isCancelable = false
                builder.setMessage(R.string.message_no_purchase_activatable)

                if (parentFragment is TrialFragment) {
                    builder.setPositiveButton(R.string.call_to_action_continue) { dialog, which ->
                        (parentFragment as? TrialFragment)
                            ?.viewModel?.onStoreSelectionSaved()
                    }
                } else if (parentFragment is RecoverAccountFragment) {
                    builder.setPositiveButton(R.string.call_to_action_continue) { dialog, which ->
                        (parentFragment as? RecoverAccountFragment)
                            ?.viewModel?.onStoreSelectionSaved()
                    }
                } else {
                    builder.setPositiveButton(R.string.call_to_action_ok, null)
                }

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            // maximum devices reached on sign up
            15 -> {
                // Sign-up device limit dialog: on trial and recovery screens Cancel reports false
                // and Continue true to onDeviceResettingComplete.
                isCancelable = false

                builder.setCustomTitle(
                    createTitle(
                        R.string.screen_title_maximum_devices_reached, context
                    )
                )
                builder.setMessage(
                    String.format(
                        getString(R.string.screen_content_maximum_devices_reached_2),
                        getString(R.string.whitelabel_name)
                    )
                )

                if (parentFragment is TrialFragment) {
                    builder.setNegativeButton(R.string.call_to_action_cancel) { dialog, which ->
                        (parentFragment as? TrialFragment)
                            ?.viewModel?.onDeviceResettingComplete(false)
                    }
                    builder.setPositiveButton(R.string.call_to_action_continue) { dialog, which ->
                        (parentFragment as? TrialFragment)
                            ?.viewModel?.onDeviceResettingComplete(true)
                    }
                } else if (parentFragment is RecoverAccountFragment) {
                    builder.setNegativeButton(R.string.call_to_action_cancel) { dialog, which ->
                        (parentFragment as? RecoverAccountFragment)
                            ?.viewModel?.onDeviceResettingComplete(false)
                    }
                    builder.setPositiveButton(R.string.call_to_action_continue) { dialog, which ->
                        (parentFragment as? RecoverAccountFragment)
                            ?.viewModel?.onDeviceResettingComplete(true)
                    }
                } else if (parentFragment is TVPINFragment) {
                    // On the TV PIN screen both buttons start with null listeners; the positive
                    // one becomes the retry on show.
                    builder.setNegativeButton(R.string.call_to_action_cancel, null)
                    builder.setPositiveButton(R.string.call_to_action_continue, null)
                } else {
                    // Any other parent gets only Cancel, which closes the dialog.
                    builder.setNegativeButton(R.string.call_to_action_cancel, null)
                }

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)

                        if (parentFragment is TVPINFragment) {
                            // Binds the retry to the positive button on every show, after colors
                            // and background are set.
                            retryListener.onShow(dialog)
                        }
                    }
                }
            }

            // location permission all the time
            16 -> {
                // Explains why location access all the time is needed; OK opens the app's detail
                // page in the system settings.
                isCancelable = false

                builder.setCustomTitle(
                    createTitle(
                        R.string.message_title_location_permission_all_the_time, context
                    )
                )
                builder.setMessage(
                    R.string.message_text_location_permission_all_the_time
                )

                builder.setNegativeButton(R.string.call_to_action_cancel, null)
                builder.setPositiveButton(R.string.call_to_action_ok) { dialog, which ->
                    val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // NEW_TASK makes the settings screen start in its own task.
                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Builds a "package:" URI with this app's package name as the scheme-specific
                    // part.
                    val uri = Uri.fromParts("package", context.packageName, null)
                    settingsIntent.data = uri
                    startActivity(settingsIntent)
                }

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            // purchase failed
            17 -> {
                // Purchase failure notice with a single OK button.
                isCancelable = false
                builder.setCustomTitle(
                    createTitle(
                        R.string.message_title_purchase_failed,
                        context
                    )
                )
                builder.setMessage(R.string.message_text_purchase_failed)
                builder.setPositiveButton(
                    R.string.call_to_action_ok,
                    null
                )

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            // chosen VPN target not available
            18 -> {
                // Target-not-available notice; unlike most dialogs here it can be cancelled by
                // back press or outside touch.
                isCancelable = true
                // The target is a Gson JSON string stored by vpnTargetNotAvailable; a missing or
                // unparsable value makes dialog creation throw a RuntimeException.
                val vpnTarget =
                    try {
                        arguments?.getString("vpnTarget", null)?.let {
                            mGson.fromJson(it, VpnTarget::class.java)
                        }
                    } catch (e: Throwable) {
                        null
                    } ?: throw RuntimeException()

                builder.setCustomTitle(
                    createTitle(
                        R.string.message_title_chosen_vpn_target_not_available,
                        context
                    )
                )
                // A fallback target gets its own message; any other target is named in the
                // retry-later format string.
                builder.setMessage(when {
                    vpnTarget.isFallback == true -> getString(R.string.message_text_fallback_vpn_target_not_available_retry_later)
                    else -> String.format(
                        getString(R.string.message_text_chosen_vpn_target_not_available_retry_later),
                        when (vpnTarget.type) {
                            VpnTarget.Type.SMART_LOCATION -> getString(R.string.label_best_location)
                            // The country name comes from CountryHelper by country code, with an
                            // empty code when the target country has none.
                            VpnTarget.Type.COUNTRY -> CountryHelper(context).getCountryStub(vpnTarget.country!!.countryCode ?: "").name
                            // Streaming targets show the country name followed by parentheses
                            // holding the optimized-for text built from the target's own country
                            // name, capitalized for the display locale.
                            VpnTarget.Type.STREAMING_COUNTRY -> CountryHelper(context).getCountryStub(vpnTarget.country!!.countryCode ?: "").name + " (" + vpnTarget.country?.name?.takeUnless { it.isBlank() }?.let {
                                String.format(context.getString(R.string.optimized_for), it.trim())
                                    .capitalize(AppUtils.getDisplayLocale(resources))
                            }.orEmpty() + ")"

                            // Server targets prefer the trimmed display name, then the trimmed
                            // server name, then an empty string; blank names are skipped.
                            VpnTarget.Type.SERVER -> vpnTarget.server?.displayName?.takeUnless { it.isBlank() }?.trim()
                                ?: vpnTarget.server?.name?.takeUnless { it.isBlank() }?.trim()
                                ?: ""

                            // Dedicated IP targets show a fixed label instead of any server
                            // detail.
                            VpnTarget.Type.DEDICATED_IP_SERVER ->
                                context.getString(R.string.label_dedicated_ip)

                            else -> ""
                        }
                    )
                })
                // The empty listener does nothing beyond AlertDialog's own dismiss on click.
                builder.setPositiveButton(
                    R.string.call_to_action_ok
                ) { _, _ -> }

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            // try fallback for the chosen VPN target
            19 -> {
                // Fallback offer for an unavailable target; the observer from onCreate also closes
                // it once the session ends or the VPN connects.
                isCancelable = false
                // Unlike type 18, a missing or unparsable target here returns an empty dialog
                // instead of throwing; missing step or reason arguments below do the same.
                val vpnTarget =
                    try {
                        arguments?.getString("vpnTarget", null)?.let {
                            mGson.fromJson(it, VpnTarget::class.java)
                        }
                    } catch (e: Throwable) {
                        null
                    }
                        ?: return builder.create()

                val step = arguments?.getString("step") ?: return builder.create()
                val reason = arguments?.getString("reason") ?: return builder.create()
                // The country code is read once so the COUNTRY branch can test it for blankness
                // before looking up the name.
                val vpnTargetCountryCode = vpnTarget.country?.countryCode

                builder.setCustomTitle(
                    createTitle(
                        R.string.message_title_chosen_vpn_target_not_available,
                        context
                    )
                )
                builder.setMessage(
                    String.format(
                        getString(R.string.message_text_chosen_vpn_target_not_available_try_fallback),
                        when {
                            // Country targets without a usable code fall through to the later
                            // branches and end at the generic chosen-target label.
                            vpnTarget.type == VpnTarget.Type.COUNTRY &&
                                    !vpnTargetCountryCode.isNullOrBlank() ->
                                CountryHelper(context).getCountryStub(vpnTargetCountryCode).name

                            vpnTarget.type == VpnTarget.Type.SERVER ->
                                vpnTarget.server?.displayName?.takeUnless { it.isBlank() }?.trim()
                                    ?: vpnTarget.server?.name?.takeUnless { it.isBlank() }?.trim()
                                    ?: ""

                            vpnTarget.type == VpnTarget.Type.DEDICATED_IP_SERVER ->
                                context.getString(R.string.label_dedicated_ip)

                            vpnTarget.type == VpnTarget.Type.SMART_LOCATION ->
                                context.getString(R.string.label_best_location)

                            // Streaming targets use the target's own country name here, or the
                            // generic label when it is null.
                            vpnTarget.type == VpnTarget.Type.STREAMING_COUNTRY ->
                                vpnTarget.country?.name ?: context.getString(R.string.label_chosen_target)

                            else -> context.getString(R.string.label_chosen_target)
                        }
                    )
                )
                // Cancel ends the VPN session with the step and reason this dialog was created
                // with, passing false and true to clearSession.
                builder.setNegativeButton(R.string.call_to_action_cancel) { _, _ ->
                    vpnManager.clearSession(step, reason, false, true)
                }
                // Continue starts the fallback connection tagged with the fallback dialog's
                // tracking name; the subscription is kept in composite and its result and errors
                // are ignored.
                builder.setPositiveButton(
                    R.string.call_to_action_continue
                ) { _, _ ->
                    composite.add(
                        vpnManager.startFallback(ConnectionSource.FALLBACK_DIALOG.trackingName)
                            .subscribe({ }, { })
                    )

                }

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            // bug report
            20 -> {
                // Support menu with two rows built by newMenuAdapter; a tap opens the bug
                // reporting library for the chosen mode and closes the dialog.
                isCancelable = true

                val inflater = LayoutInflater.from(context)

                builder.setCustomTitle(
                    createTitle(R.string.message_instabug_invocation_dialog_title, context)
                )
                // The adapter uses the icon resource as item id and a zeroed DialogListItemContent
                // for out-of-range positions.
                builder.setAdapter(
                    newMenuAdapter(
                        inflater,
                        listOf(
                            DialogListItemContent(
                                R.drawable.ib_core_ic_report_bug,
                                R.string.message_instabug_prompt_options_report_bug,
                                R.string.message_instabug_bug_report_bug_description
                            ),
                            DialogListItemContent(
                                R.drawable.ib_core_ic_suggest_improvment,
                                R.string.message_instabug_instabug_str_feedback_header,
                                R.string.message_instabug_bug_report_feedback_description
                            )
                        ),
                        DialogListItemContent(0, 0, 0),
                        { item -> item.resIcon.toLong() },
                        { inflater, parent ->
                            DialogListItemIconTitleBinding.inflate(
                                inflater,
                                parent,
                                false
                            )
                        },
                        { binding, item, position ->
                            ContextCompat.getDrawable(context, item.resIcon)
                                ?.let {
                                    // The icon is wrapped so the tint and SRC_ATOP mode apply to
                                    // this copy of the drawable and color only the icon's opaque
                                    // pixels.
                                    DrawableCompat.wrap(it)
                                        .also {
                                            DrawableCompat.setTint(it, textColorAccent)
                                            DrawableCompat.setTintMode(
                                                it,
                                                PorterDuff.Mode.SRC_ATOP
                                            )
                                        }
                                }
                                .also { drawableCompat ->
                                    if (binding is DialogListItemIconTitleBinding) {
                                        // Only icon-title bindings are filled; for any other
                                        // binding type the row is left as inflated.
                                        binding.let {
                                            it.icon.setImageDrawable(drawableCompat)
                                            it.title.text = getString(item.resTitle)
                                            it.title.setTextColor(textColorAccent)
                                            it.title.typeface = fontLight
                                            it.description.text = getString(item.resDescription)
                                            it.description.setTextColor(textColorPrimary)
                                            it.description.typeface = fontLight
                                        }
                                    }
                                }
                        }
                    ),
                    { dialog, which ->
                        when (which) {
                            0 -> BugReporting.show(0) // bug report
                            1 -> BugReporting.show(1) // feedback
                        }
                        dismissAllowingStateLoss()
                    }
                )

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            //  test dialog
            21 -> {
                // Test dialog whose title and message come straight from the testDialog arguments.
                isCancelable = false

                // A null title or description is skipped, so the dialog can have only buttons.
                val title = arguments?.getString("title")
                val description = arguments?.getString("description")

                title?.let {
                    builder.setCustomTitle(
                        createTitle(
                            it,
                            context
                        )
                    )
                }

                description?.let {
                    builder.setMessage(it)
                }
                builder.setNegativeButton(R.string.call_to_action_cancel, null)
                builder.setPositiveButton(R.string.call_to_action_ok, null)

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            // VPN protocol
            22 -> {
                // VPN protocol choice; a tap reports the protocol for the row to the settings view
                // model and closes the dialog.
                isCancelable = true

                val inflater = LayoutInflater.from(context)

                builder.setCustomTitle(
                    createTitle(R.string.label_vpn_protocol, context)
                )
                // The item id is the label's hashCode, and an empty string is the fallback for
                // out-of-range positions.
                builder.setAdapter(
                    newMenuAdapter(
                        inflater,
                        listOf(
                            getString(R.string.label_transport_mode_auto),
                            getString(R.string.label_vpn_protocol_openvpn),
                            getString(R.string.label_vpn_protocol_wireguard)
                        ),
                        "",
                        { item -> item.hashCode().toLong() },
                        { inflater, parent ->
                            LayoutSelectDialogItemBinding.inflate(
                                inflater,
                                parent,
                                false
                            )
                        },
                        { binding, item, position ->
                            if (binding is LayoutSelectDialogItemBinding) {
                                binding.let {
                                    it.text.text = item
                                    it.text.setTextColor(textColorAccent)
                                    it.text.typeface = fontLight
                                }
                            }
                        }
                    ),
                    { dialog, which ->
                        if (parentFragment is SettingsFragmentNew) {
                            // Rows map by position to AUTO, OPENVPN and WIREGUARD; any other index
                            // maps to null and nothing is reported.
                            when (which) {
                                0 -> VpnProtocol.ProtocolType.AUTO
                                1 -> VpnProtocol.ProtocolType.OPENVPN
                                2 -> VpnProtocol.ProtocolType.WIREGUARD
                                else -> null
                            }?.let { type ->
                                settingsViewModel?.onDialogSelectVpnProtocol(type)
                            }
                        }
                        dismissAllowingStateLoss()
                    }
                )

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            // transport mode
            23 -> {
                // Transport mode choice, built the same way as the protocol menu.
                isCancelable = true

                val inflater = LayoutInflater.from(context)

                builder.setCustomTitle(
                    createTitle(R.string.label_transport_mode, context)
                )
                builder.setAdapter(
                    newMenuAdapter(
                        inflater,
                        listOf(
                            getString(R.string.label_transport_mode_auto),
                            getString(R.string.label_transport_mode_tcp),
                            getString(R.string.label_transport_mode_udp)
                        ),
                        "",
                        { item -> item.hashCode().toLong() },
                        { inflater, parent ->
                            LayoutSelectDialogItemBinding.inflate(
                                inflater,
                                parent,
                                false
                            )
                        },
                        { binding, item, position ->
                            if (binding is LayoutSelectDialogItemBinding) {
                                binding.let {
                                    it.text.text = item
                                    it.text.setTextColor(textColorAccent)
                                    it.text.typeface = fontLight
                                }
                            }
                        }
                    ),
                    { dialog, which ->
                        if (parentFragment is SettingsFragmentNew) {
                            // The row index is translated to the value the view model expects: row
                            // 0 (auto) sends 1, row 1 (TCP) sends 3, row 2 (UDP) sends 2.
                            when (which) {
                                0 -> 1
                                1 -> 3
                                2 -> 2
                                else -> null
                            }?.let { mode ->
                                settingsViewModel?.onDialogSelectTransportMode(mode)
                            }
                        }
                        dismissAllowingStateLoss()
                    }
                )

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            // certificates corrupt
            24 -> {
                // Types 24, 25 and 28 are plain error notices with a single OK button.
                isCancelable = false
                builder.setCustomTitle(
                    createTitle(
                        R.string.dialog_title_certificates_corrupt_error,
                        context
                    )
                )
                builder.setMessage(R.string.dialog_message_certificates_corrupt_error)
                builder.setPositiveButton(R.string.call_to_action_ok, null)

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            // cannot create tun device
            25 -> {
                isCancelable = false
                builder.setCustomTitle(
                    createTitle(
                        R.string.dialog_title_cannot_create_tun_device,
                        context
                    )
                )
                builder.setMessage(
                    String.format(
                        getString(R.string.dialog_message_cannot_create_tun_device),
                        getString(R.string.whitelabel_name)
                    )
                )
                builder.setPositiveButton(R.string.call_to_action_ok, null)

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            // VPN client authentication failed
            28 -> {
                isCancelable = false
                builder.setCustomTitle(
                    createTitle(
                        R.string.message_title_auth_error, context
                    )
                )
                builder.setMessage(getString(R.string.message_text_vpn_server_auth_error))
                builder.setPositiveButton(R.string.call_to_action_ok, null)

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            // send log file
            30 -> {
                // Asks for a contact address and sends the log file; OK is enabled only while the
                // address is a valid email.
                isCancelable = true
                builder.setCustomTitle(
                    createTitle(R.string.label_send_log_file, context)
                )
                builder.setMessage(R.string.message_send_log_file)
                builder.setView(R.layout.dialog_submit_log)

                // Mutable because the watcher below stores each edit in it, and the OK handler
                // sends its latest value.
                var email = mUserManager.getUser()?.userEmail
                // The title uses the user name, or the email when there is no name, and is fixed
                // when the dialog is built.
                val bugTitle = mUserManager.getUser()?.userName ?: email

                // The log is read at click time, so it contains lines written while the dialog was
                // open.
                builder.setPositiveButton(R.string.call_to_action_ok) { dialog, which ->
                    hideKeyboard()
                    dialogViewModel.sendLogFile(email, bugTitle, readLogFile())
                }
                builder.setNegativeButton(R.string.call_to_action_cancel) { _, _ ->
                    hideKeyboard()
                }

                return builder.create().also { theDialog ->
                    theDialog.setOnShowListener { dialog ->

                        theDialog.findViewById<TextInputEditText?>(R.id.et_mail)?.let {
                            // Runs on each show; the email is only written into an empty field, so
                            // text typed before a re-show is kept.
                            it.setTextColor(textColorAccent)

                            // The text is set before the watcher is added, so this initial fill
                            // does not pass through it; the explicit enable check at the end of
                            // this listener covers that.
                            if (it.text.isNullOrEmpty()) it.setText(email)

                            val textWatcher = object : TextWatcher {
                                override fun afterTextChanged(s: Editable?) {
                                    // Keeps the captured email in step with the field and turns OK
                                    // on or off as the address becomes valid or invalid.
                                    email = s?.toString()
                                    theDialog.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled =
                                        isValidEmail(s)
                                }

                                override fun beforeTextChanged(
                                    s: CharSequence?,
                                    start: Int,
                                    count: Int,
                                    after: Int
                                ) {
                                }

                                override fun onTextChanged(
                                    s: CharSequence?,
                                    start: Int,
                                    before: Int,
                                    count: Int
                                ) {

                                }
                            }

                            //  add input listeners
                            it.addTextChangedListener(textWatcher)

                            // Forces the soft keyboard up so the address can be edited right away.
                            showKeyboard()
                        }

                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)

                        // Sets OK's initial state from the prefilled address; with no user email
                        // it starts disabled.
                        theDialog.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = isValidEmail(email)
                    }
                }

            }
            // store not reachable
            31 -> {
                // Store-not-reachable notice with a single OK button.
                isCancelable = false
                builder.setCustomTitle(
                    createTitle(
                        R.string.message_title_store_not_reachable,
                        context
                    )
                )
                builder.setMessage(
                    String.format(
                        getString(R.string.message_text_store_not_reachable),
                        getString(R.string.whitelabel_name)
                    )
                )
                builder.setPositiveButton(R.string.call_to_action_ok, null)

                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            // optional range values
            32 -> {

                // Range dialog for one networking setting chosen by rangeType; its widgets are
                // bound to the settings view model here and in onStart.
                val rangeType = arguments?.getInt("rangeType")
                // An unknown or missing range type returns a bare dialog before isCancelable is
                // set, so that dialog keeps the fragment's default cancelable state.
                val dialogTitle = when (rangeType) {
                    1 -> mContext.getString(R.string.label_value_mss_fix)
                    2 -> mContext.getString(R.string.label_value_fragment)
                    3 -> mContext.getString(R.string.label_value_tun_mtu)
                    4 -> mContext.getString(R.string.label_value_link_mtu)
                    5 -> mContext.getString(R.string.label_value_mtu_test)
                    6 -> mContext.getString(R.string.label_initial_timeout)
                    7 -> mContext.getString(R.string.label_value_public_tun_mtu)
                    else -> return builder.create()
                }

                isCancelable = false
                builder.setCustomTitle(createTitle(dialogTitle, context))
                builder.setView(R.layout.dialog_optional_range)
                // Cancel asks the view model to reset the position and value for the range type,
                // discarding what was changed in the dialog.
                builder.setNegativeButton(R.string.call_to_action_cancel) { dialog, which ->
                    if (parentFragment is SettingsFragmentNew) {
                        when (rangeType) {
                            1 -> settingsViewModel?.resetDialogPositionAndValueMssFix()
                            2 -> settingsViewModel?.resetDialogPositionAndValueFragment()
                            3 -> settingsViewModel?.resetDialogPositionAndValueTunMtu()
                            4 -> settingsViewModel?.resetDialogPositionAndValueLinkMtu()
                            7 -> settingsViewModel?.resetDialogPositionAndValueTunMtu()
                            6 -> settingsViewModel?.resetDialogPositionAndValueInitialTimeout()
                            5 -> settingsViewModel?.resetDialogPositionAndValueMtuTest()
                        }
                    }
                }
                // OK asks the view model to save the position and value for the range type.
                builder.setPositiveButton(R.string.call_to_action_ok) { dialog, which ->
                    if (parentFragment is SettingsFragmentNew) {
                        when (rangeType) {
                            1 -> settingsViewModel?.saveDialogPositionAndValueMssFix()
                            2 -> settingsViewModel?.saveDialogPositionAndValueFragment()
                            3 -> settingsViewModel?.saveDialogPositionAndValueTunMtu()
                            4 -> settingsViewModel?.saveDialogPositionAndValueLinkMtu()
                            7 -> settingsViewModel?.saveDialogPositionAndValueTunMtu()
                            6 -> settingsViewModel?.saveDialogPositionAndValueInitialTimeout()
                            5 -> settingsViewModel?.saveDialogPositionAndValueMtuTest()
                        }
                    }
                }

                return builder.create().also { theDialog ->
                    theDialog.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)

                        // Radio taps report the chosen mode to the view model, which then feeds
                        // the position back through the onStart observers; range type 5 has no
                        // keep action here.
                        theDialog.findViewById<MaterialRadioButton>(R.id.rbKeepValuesByApi)
                            ?.let { wButton ->
                                wButton.setOnClickListener {
                                    (parentFragment as? SettingsFragmentNew)?.let { fragment ->
                                        when (rangeType) {
                                            1 -> fragment.viewModel.onDialogClickKeepCurrentValueMssFix()
                                            2 -> fragment.viewModel.onDialogClickKeepCurrentValueFragment()
                                            3 -> fragment.viewModel.onDialogClickKeepCurrentValueTunMtu()
                                            4 -> fragment.viewModel.onDialogClickKeepCurrentValueLinkMtu()
                                            7 -> fragment.viewModel.onDialogClickKeepCurrentValueTunMtu()
                                            6 -> fragment.viewModel.onDialogClickKeepCurrentValueInitialTimeout()
                                        }
                                    }
                                }
                            }

                        // Ignore-value taps, likewise without an entry for range type 5.
                        theDialog.findViewById<MaterialRadioButton>(R.id.rbIgnoreValueByApi)
                            ?.let { wButton ->
                                wButton.setOnClickListener {
                                    (parentFragment as? SettingsFragmentNew)?.let { fragment ->
                                        when (rangeType) {
                                            1 -> fragment.viewModel.onDialogClickIgnoreValueMssFix()
                                            2 -> fragment.viewModel.onDialogClickIgnoreValueFragment()
                                            3 -> fragment.viewModel.onDialogClickIgnoreValueTunMtu()
                                            4 -> fragment.viewModel.onDialogClickIgnoreValueLinkMtu()
                                            7 -> fragment.viewModel.onDialogClickIgnoreValueTunMtu()
                                            6 -> fragment.viewModel.onDialogClickIgnoreValueInitialTimeout()
                                        }
                                    }
                                }
                            }

                        // Custom-value taps cover all seven range types, including 5.
                        theDialog.findViewById<MaterialRadioButton>(R.id.rbCustomValue)
                            ?.let { wButton ->
                                wButton.setOnClickListener {
                                    (parentFragment as? SettingsFragmentNew)?.let { fragment ->
                                        when (rangeType) {
                                            1 -> fragment.viewModel.onDialogClickCustomValueMssFix()
                                            2 -> fragment.viewModel.onDialogClickCustomValueFragment()
                                            3 -> fragment.viewModel.onDialogClickCustomValueTunMtu()
                                            4 -> fragment.viewModel.onDialogClickCustomValueLinkMtu()
                                            7 -> fragment.viewModel.onDialogClickCustomValueTunMtu()
                                            6 -> fragment.viewModel.onDialogClickCustomValueInitialTimeout()
                                            5 -> fragment.viewModel.onDialogClickCustomValueMtuTest()
                                        }
                                    }
                                }
                            }

                        // The checkbox is wired only for range type 5, where it takes the place of
                        // the seek bar and text field.
                        if (5 == rangeType) {
                            theDialog.findViewById<AppCompatCheckBox>(R.id.cbCustomValue)
                                ?.let { wCheckBox ->
                                    wCheckBox.setOnClickListener {
                                        (parentFragment as? SettingsFragmentNew)?.let { fragment ->
                                            fragment.viewModel.onDialogClickCustomValueMtuTest()
                                        }
                                    }
                                }
                        }

                        // The seek bar reports progress to the view model, which sends the
                        // matching value back to the text field through onStart.
                        theDialog.findViewById<AppCompatSeekBar>(R.id.sbCustomValue)
                            ?.let { seekBar ->

                                seekBar.setOnSeekBarChangeListener(
                                    object : SeekBar.OnSeekBarChangeListener {
                                        override fun onProgressChanged(
                                            seekBar: SeekBar,
                                            progress: Int,
                                            fromUser: Boolean
                                        ) {
                                            // Only user drags are forwarded; progress set by the
                                            // onStart observer has fromUser false and is ignored,
                                            // which prevents a feedback loop.
                                            if (fromUser) {
                                                (parentFragment as? SettingsFragmentNew)?.let { fragment ->
                                                    when (rangeType) {
                                                        1 -> fragment.viewModel.onDialogChangeProgressMssFix(
                                                            progress
                                                        )
                                                        2 -> fragment.viewModel.onDialogChangeProgressFragment(
                                                            progress
                                                        )
                                                        3 -> fragment.viewModel.onDialogChangeProgressTunMtu(
                                                            progress
                                                        )
                                                        4 -> fragment.viewModel.onDialogChangeProgressLinkMtu(
                                                            progress
                                                        )
                                                        7 -> fragment.viewModel.onDialogChangeProgressPublicTunMtu(
                                                            progress
                                                        )
                                                        6 -> fragment.viewModel.onDialogChangeProgressInitialTimeout(
                                                            progress
                                                        )
                                                    }
                                                }
                                            }
                                        }

                                        override fun onStartTrackingTouch(seekBar: SeekBar) {}

                                        override fun onStopTrackingTouch(seekBar: SeekBar) {}
                                    }
                                )

                            }

                        // The custom value field uses the accent color and light font like the
                        // rest of the dialog.
                        theDialog.findViewById<AppCompatEditText?>(R.id.etCustomValue)?.let { wEditText ->
                            wEditText.setTextColor(textColorAccent)
                            wEditText.typeface = fontLight

                            // On finger-up the focused view asks for a new layout pass; returning
                            // false lets the normal touch handling, such as placing the cursor,
                            // continue.
                            wEditText.setOnTouchListener { wView, event ->
                                if (MotionEvent.ACTION_UP == event.action)
                                    wView.findFocus()?.requestLayout()

                                return@setOnTouchListener false
                            }

                            // The typed value is only sent to the view model when the keyboard's
                            // Done action fires, not on each keystroke.
                            wEditText.setOnEditorActionListener { _, actionId, _ ->
                                when (actionId) {
                                    EditorInfo.IME_ACTION_DONE -> {
                                        (parentFragment as? SettingsFragmentNew)?.let { fragment ->
                                            when (rangeType) {
                                                1 -> fragment.viewModel.onDialogChangeCustomValueMssFix(
                                                    wEditText.text?.toString() ?: ""
                                                )
                                                2 -> fragment.viewModel.onDialogChangeCustomValueFragment(
                                                    wEditText.text?.toString() ?: ""
                                                )
                                                3 -> fragment.viewModel.onDialogChangeCustomValueTunMtu(
                                                    wEditText.text?.toString() ?: ""
                                                )
                                                4 -> fragment.viewModel.onDialogChangeCustomValueLinkMtu(
                                                    wEditText.text?.toString() ?: ""
                                                )
                                                7 -> fragment.viewModel.onDialogChangeCustomValuePublicTunMtu(
                                                    wEditText.text?.toString() ?: ""
                                                )
                                                6 -> fragment.viewModel.onDialogChangeCustomValueInitialTimeout(
                                                    wEditText.text?.toString() ?: ""
                                                )
                                            }
                                        }
                                        // Returning true marks Done as handled, which also stops
                                        // the text view's default Done handling that would hide
                                        // the keyboard.
                                        true
                                    }
                                    else -> false
                                }
                            }
                        }
                    }
                }
            }
            // coupon code
            33 -> {
                // An existing code prefills the field; a value equal to the add-coupon label is
                // treated as no code. The default in getString only applies when the key is
                // missing.
                var coupon = arguments?.getString("code", getString(R.string.empty))
                    .takeUnless {
                        it == getString(R.string.add_coupon_code)
                    } ?: getString(R.string.empty)

                isCancelable = false
                builder.setCustomTitle(
                    createTitle(
                        R.string.add_coupon_code,
                        context
                    )
                )
                builder.setMessage(
                    R.string.message_title_add_coupon_code
                )
                val inflater = LayoutInflater.from(context)
                val view = inflater.inflate(R.layout.dialog_coupon_code, null, false)
                builder.setView(view)

                // Add sends the current code to the trial screen, or, when the parent is not a
                // trial screen, to the upgrade screen; other parents make it only close the
                // dialog.
                builder.setPositiveButton(R.string.call_to_action_add) { dialog, which ->
                    (parentFragment as? TrialFragment)
                        ?.let { fragment ->
                            fragment.viewModel.submitCoupon(coupon)
                        }
                        ?: run {
                            (parentFragment as? UpgradeFragment)
                                ?.let { fragment ->
                                    fragment.viewModel.applyCouponCode(coupon)
                                }
                        }
                }

                // Delete is offered only when a code existed when the dialog was built, not when
                // one is typed afterwards.
                if (coupon.isNotBlank()) {
                    builder.setNeutralButton(R.string.call_to_action_delete) { dialog, which ->
                        (parentFragment as? TrialFragment)
                            ?.let { fragment ->
                                fragment.viewModel.onDeleteCouponClicked()
                            }
                            ?: run {
                                (parentFragment as? UpgradeFragment)
                                    ?.let { fragment ->
                                        fragment.viewModel.deleteCouponCode()
                                    }
                            }
                    }
                }

                builder.setNegativeButton(R.string.call_to_action_cancel, null)

                // On show the field gets its listeners and the stored code, the keyboard opens and
                // the button states are set; setButtonBackground is not called here.
                return builder.create().also { dlg ->
                    dlg.setOnShowListener { innerDlg ->
                        dlg.findViewById<TextInputEditText?>(R.id.et_coupon_code)?.let { textInput ->

                            textInput.setOnTouchListener { wView, event ->
                                if (MotionEvent.ACTION_UP == event.action)
                                    wView.findFocus()?.requestLayout()

                                return@setOnTouchListener false
                            }

                            // Done stores the code, keeps focus and selects all text; returning
                            // true keeps the keyboard open.
                            textInput.setOnEditorActionListener { _, actionId, _ ->
                                when (actionId) {
                                    EditorInfo.IME_ACTION_DONE -> {
                                        coupon = textInput.text.toString()
                                        textInput.requestFocus()
                                        textInput.selectAll()
                                        true
                                    }
                                    else -> false
                                }
                            }

                            // Each edit enables Add only for non-blank text and stores the text as
                            // the current code.
                            val textWatcher = object : TextWatcher {
                                override fun afterTextChanged(text: Editable?) {
                                    dlg.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled =
                                        !text?.toString().isNullOrBlank()
                                    coupon = text.toString()
                                }

                                override fun beforeTextChanged(
                                    s: CharSequence?,
                                    start: Int,
                                    count: Int,
                                    after: Int
                                ) {
                                }

                                override fun onTextChanged(
                                    s: CharSequence?,
                                    start: Int,
                                    before: Int,
                                    count: Int
                                ) {

                                }
                            }

                            //  add input listeners
                            textInput.addTextChangedListener(textWatcher)

                            // The watcher is registered first, so this setText already runs it
                            // once with the stored code.
                            textInput.setText(coupon)

                            // Forces the keyboard up for the coupon field right after it is
                            // filled.
                            showKeyboard()
                            // Only text colors are applied here, after the field has been filled.
                            setAccentTextColor(innerDlg)
                            dlg.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled =
                                !textInput.text.isNullOrBlank()

                        }
                    }
                }
            }
            // dedicated IP
            34 -> {
                // Dedicated IP entry; its buttons depend on whether a dedicated IP is already
                // stored in the dialog view model.
                isCancelable = false
                builder.setCustomTitle(
                    createTitle(
                        R.string.label_settings_dedicated_ip_title,
                        context
                    )
                )
                builder.setView(R.layout.dialog_dedicated_ip)

                // A non-blank stored value adds a Delete button and moves Cancel to the neutral
                // slot.
                val hasDedicatedIp = dialogViewModel.dialogDedicatedIpValue.isNotBlank()
                val hideKeyboardListener = DialogInterface.OnClickListener { _, _ ->
                    hideKeyboard()
                }
                if (hasDedicatedIp) {
                    builder.setNegativeButton(R.string.call_to_action_delete) { _, _ ->
                        hideKeyboard()
                        dialogViewModel.onDialogClickDeleteDedicatedIp()
                    }
                    builder.setNeutralButton(R.string.call_to_action_cancel, hideKeyboardListener)
                } else {
                    builder.setNegativeButton(R.string.call_to_action_cancel, hideKeyboardListener)
                }
                // Null at build time; on show it is replaced by a handler that does not dismiss
                // the dialog.
                builder.setPositiveButton(R.string.call_to_action_ok, null)

                return builder.create().also { theDialog ->
                    theDialog.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)

                        val editText = theDialog.findViewById<TextInputEditText?>(R.id.et_dedicated_ip)
                        editText?.let {
                            it.setTextColor(textColorPrimary)
                            it.typeface = fontLight
                            it.setText(dialogViewModel.dialogDedicatedIpValue)
                        }

                        // Saving hides the keyboard and passes the field text, or an empty string
                        // when the field is missing; the dialog stays open after this click.
                        theDialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener {
                            hideKeyboard()
                            dialogViewModel.onDialogClickSaveDedicatedIp(editText?.text?.toString() ?: "")
                        }
                    }
                }
            }
            // default WiFi action
            35 -> {
                // Default Wi-Fi action; tapping a row reports its value to settings and dismisses,
                // while a cancel reports that no choice was made.
                isCancelable = true
                builder.setCustomTitle(
                    createTitle(R.string.label_choose_default_action, context)
                )

                val adapter = ArrayAdapter<String>(context, R.layout.select_dialog_item_settings)
                adapter.addAll(
                    listOf(
                        context.getString(R.string.call_to_action_ask),
                        context.getString(R.string.call_to_action_protect),
                        context.getString(R.string.call_to_action_disconnect),
                        context.getString(R.string.call_to_action_ignore)
                    )
                )

                // Rows Ask, Protect, Disconnect and Ignore send 1, 2, 4 and 8; any other index
                // sends 1.
                builder.setAdapter(adapter) { dialog, which ->
                    val setting = when (which) {
                        0 -> 1
                        1 -> 2
                        2 -> 4
                        3 -> 8
                        else -> 1
                    }
                    if (parentFragment is SettingsFragmentNew) {
                        settingsViewModel?.onWifiSettingChanged(setting)
                    }
                    dialog.dismiss()
                }
                // Runs on back press or outside touch, which is possible because this dialog is
                // cancelable.
                builder.setOnCancelListener {
                    if (parentFragment is SettingsFragmentNew) {
                        settingsViewModel?.onWifiDialogCanceled()
                    }
                }

                // Only button text colors are set on show; the row colors come from the item
                // layout.
                return builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                    }
                }
            }
            // disconnect for connection checker
            36 -> {

                // Notice before the connection checker runs; OK resets the settings dialog state.
                isCancelable = false
                builder.setCustomTitle(
                    createTitle(R.string.dialog_title_connection_checker, context)
                )
                builder.setMessage(getString(R.string.dialog_message_connection_checker_disconnect))
                builder.setPositiveButton(R.string.call_to_action_ok) { _, _ ->
                    if (parentFragment is SettingsFragmentNew) {
                        settingsViewModel?.resetDialogState()
                    }
                }

                builder.create().also { theDialog ->
                    theDialog.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
            else -> {
                // Any type without a case, including 0, gets an empty dialog with no title,
                // message or buttons that cannot be cancelled.
                isCancelable = false

                builder.create().also {
                    it.setOnShowListener { dialog ->
                        setAccentTextColor(dialog)
                        setButtonBackground(dialog)
                    }
                }
            }
        }
    }

    internal fun isValidEmail(target: CharSequence?): Boolean {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    /**
     * Returns the app's log with its lines in reverse file order, capped at 60000 characters, or
     * an empty string when the fragment has no context.
     */
    internal fun readLogFile() : String {

        context?.let { context ->

            val files = File(context.filesDir, "cglog.txt")

            val builder = StringBuilder()

            // A missing or unreadable file is logged at debug level and leaves whatever was read
            // so far, possibly nothing.
            try {
                val scanner = Scanner(files)
                while (scanner.hasNextLine()) {
                    // Each line is put in front of the text read so far. Example: file lines "A"
                    // and "B" give "A\n" and then "B\nA\n".
                    builder.insert(0, "\n")
                    builder.insert(0, scanner.nextLine() ?: "")
                }
                scanner.close()
            } catch (e: Throwable ) {
                mLogger.debug.log(TAG, e)
            }

            var finalLog = builder.toString()

            // Keeping characters 0 to 59999 keeps the first 60000 characters, which are the newest
            // lines because of the reversed order.
            if (finalLog.length > 60000) {
                finalLog = finalLog.substring(0..59999)
            }

            return finalLog
        }

        // Reached only when the fragment is not attached to a context.
        return ""
    }

    /**
     * Resolves the string resource with the fragment's getString and forwards to the text version.
     */
    private fun createTitle(@StringRes text: Int, context: Context): AppCompatTextView {
        return createTitle(getString(text), context)
    }

    /**
     * Inflates the shared title layout as the dialog's custom title view and applies the bold
     * light font and an accent color that depends on the parent screen.
     */
    private fun createTitle(text: String, context: Context): AppCompatTextView {
        val inflater = LayoutInflater.from(context)
        return (inflater.inflate(R.layout.dialog_title, null, false) as AppCompatTextView).also {
            it.text = text

            // When the font cannot be loaded the title keeps the layout's typeface.
            try {
                ResourcesCompat.getFont(context, R.font.cg_font_light)?.let { font ->
                    it.setTypeface(font, Typeface.BOLD)
                }
            } catch (e: Throwable) {

            }

            // Wi-Fi and split tunnel parents use the settings accent and target selection its own
            // accent; every other parent, including the settings screen, uses the default accent.
            if (context.theme != null) {
                if (parentFragment is WifiFragment || parentFragment is SplitTunnelFragment) {
                    it.setTextColor(ContextCompat.getColor(context, R.color.cg_textColorAccent_settings))
                } else if(parentFragment is TargetSelectionFragment) {
                    it.setTextColor(ContextCompat.getColor(context, R.color.cg_textColorAccent_targetSelection))
                } else {
                    it.setTextColor(ContextCompat.getColor(context, R.color.cg_textColorAccent))
                }
            } else {
                it.setTextColor(ContextCompat.getColor(context, R.color.text_accent))
            }
        }
    }

    /**
     * Gives all existing buttons of an AlertDialog the accent color for the parent screen; called
     * from OnShowListeners, since buttons exist only after show.
     */
    internal fun setAccentTextColor(dialogInterface: DialogInterface) {
        // The cast throws for any other dialog class, so this may only be called with dialogs
        // built by newDialog.
        val dialog = dialogInterface as AlertDialog

        (dialog.context ?: mContext).let { context ->

            val color = if (context.theme != null) {
                // Any failure in resolving the color falls back to the plain text accent instead
                // of leaving the buttons uncolored.
                try {
                    when (parentFragment) {
                        is WifiFragment,
                        is SettingsFragmentNew,
                        is SplitTunnelFragment -> ContextCompat.getColor(context, R.color.cg_textColorAccent_settings)
                        is TargetSelectionFragment -> ContextCompat.getColor(context, R.color.cg_textColorAccent_targetSelection)
                        else -> ContextCompat.getColor(context, R.color.cg_textColorAccent)
                    }
                } catch (error: Throwable) {
                    ContextCompat.getColor(context, R.color.text_accent)
                }
            } else {
                ContextCompat.getColor(context, R.color.text_accent)
            }

            // getButton returns null for buttons that were never set, and these are skipped.
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL)?.let {
                it.setTextColor(color)
            }
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.let {
                it.setTextColor(color)
            }
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.let {
                it.setTextColor(color)
            }
        }

    }

    /**
     * Replaces the pressed highlight of each existing button with a light gray, keeping the
     * resting background transparent (inactive color 0).
     */
    internal fun setButtonBackground(dialogInterface: DialogInterface) {
        val dialog = dialogInterface as AlertDialog

        (dialog.context ?: mContext).let { context ->
            val pressedColor = ContextCompat.getColor(context, R.color.gray_light)
            // Each of the three button slots is handled alike; slots without a button are skipped.
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL)?.let {
                fixSelectionHighlight(it, pressedColor, 0)
            }
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.let {
                fixSelectionHighlight(it, pressedColor, 0)
            }
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.let {
                fixSelectionHighlight(it, pressedColor, 0)
            }
        }
    }

    /**
     * On API 21 and up, material buttons get only a new ripple color; other buttons get a
     * background tint list with separate pressed, focused and default colors.
     */
    private fun fixSelectionHighlight(button: Button, activeColor: Int, inactiveColor: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && button is MaterialButton) {
            MaterialUtils.setRippleColor(button, activeColor)

        } else {

            // Focusable, but not in touch mode, so a tap does not leave the button focused and
            // showing the focused color.
            button.isFocusable = true
            button.isFocusableInTouchMode = false


            (activeColor.and(0x00FFFFFF)).let { color ->

                ViewCompat.setBackgroundTintList(
                    button,
                    ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_focused),
                            intArrayOf()
                        ),
                        intArrayOf(
                            (0x44000000.or(color)),
                            (0x44000000.or(color)),
                            inactiveColor
                        )
                    )
                )
            }
        }
    }

    /**
     * Wraps a list in a ListAdapter whose rows are data-binding views: funCreateBinding inflates a
     * row, funOnBind fills it and funItemId supplies stable ids.
     */
    private fun <T> newMenuAdapter(
        inflater: LayoutInflater, list: List<T>,
        defaultItem: T,
        funItemId: (T) -> Long, funCreateBinding: (LayoutInflater, ViewGroup) -> ViewDataBinding,
        funOnBind: (ViewDataBinding, T, Int) -> Unit
    ): ListAdapter {
        return object : BaseAdapter() {
            /**
             * Positions outside the list return defaultItem instead of throwing, which keeps
             * getItemId and getView safe for stray positions.
             */
            private fun itemAt(position: Int): T = list.getOrNull(position) ?: defaultItem

            override fun getCount(): Int = list.size

            override fun getItem(position: Int): Any? = itemAt(position)

            /**
             * Ids come from the caller's function, so two items that map to the same number share
             * an id.
             */
            override fun getItemId(position: Int): Long = funItemId(itemAt(position))

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // A recycled row view reuses its binding; without one, or without a convertView, a
                // new binding is inflated into the parent.
                val binding = convertView?.let { DataBindingUtil.getBinding<ViewDataBinding>(it) }
                    ?: funCreateBinding(inflater, parent)
                funOnBind(binding, itemAt(position), position)
                return binding.root
            }
        }
    }

    /**
     * SHOW_FORCED keeps the keyboard shown until it is hidden explicitly, for example by
     * hideKeyboard on button taps.
     */
    internal fun showKeyboard() {
        ContextCompat.getSystemService(mContext, InputMethodManager::class.java)
            ?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    /**
     * Hides the keyboard using the window token of this fragment's view hierarchy; with no view or
     * no window token nothing happens.
     */
    internal fun hideKeyboard() {
        ContextCompat.getSystemService(mContext, InputMethodManager::class.java)?.let { inputMethodManager ->
            view?.rootView?.windowToken?.let { windowToken ->
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
            }
        }
    }

    companion object {
        /**
         * JvmField exposes the tag as a static field for Java callers; it is the class's simple
         * name and tags this fragment's log output.
         */
        @JvmField
        val TAG: String = StickyDialog::class.java.simpleName

        /**
         * Factory for type 21; null title or description become null arguments, which the type 21
         * branch skips.
         */
        fun testDialog(title: String?, description: String?) : StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt("type", 21)
                    args.putString("title", title)
                    args.putString("description", description)
                }
            }
        }

        /**
         * Factory for type -1 that finds a meaningful exception name for the message by unwrapping
         * plain IOException and RuntimeException wrappers.
         */
        fun unknownError(throwable: Throwable? = null): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt(
                        "type",
                        -1
                    )

                    var throwableName = ""

                    var error = throwable
                    var nestedDepth = 0

                    // Unwraps only when the class is exactly IOException or RuntimeException and a
                    // cause exists, at most six times. Example: RuntimeException, wrapping an
                    // IOException, wrapping a SocketTimeoutException, stops after two steps at
                    // SocketTimeoutException.
                    while (nestedDepth <= 5 && error != null &&
                        (error::class.java == IOException::class.java || error::class.java == RuntimeException::class.java) &&
                        error.cause != null
                    ) {
                        error = error.cause
                        nestedDepth++
                    }

                    // An ApiResponseException with httpCode 503 becomes "ApiResponseException
                    // (code: 503)"; a remaining plain IOException or RuntimeException gives an
                    // empty name, so the generic message is used.
                    error?.let {
                        throwableName = when (it) {
                            is ApiResponseException -> "${ApiResponseException::class.java.simpleName} (code: ${it.httpCode})"
                            else -> if( it::class.java != IOException::class.java && it::class.java != RuntimeException::class.java) it::class.java.simpleName else ""
                        }
                    }

                    args.putString("throwableName", throwableName)
                }
            }
        }

        /**
         * Each of the following factories only stores its type number, and newDialog builds the
         * matching dialog from it.
         */
        fun noInternet(): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt("type", 2)
                }
            }
        }

        fun noUser(): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt("type", 13)
                }
            }
        }

        fun noDns(): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt("type", 3)
                }
            }
        }

        fun noService(): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt("type", 4)
                }
            }
        }

        fun emailSent(): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt("type", 5)
                }
            }
        }

        fun noEmailAddress(): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt("type", 6)
                }
            }
        }

        fun invalidEmailAddress(): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt("type", 7)
                }
            }
        }

        fun notFoundEmailAddress(): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt("type", 8)
                }
            }
        }

        fun resetDevicesRequired(): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt("type", 9)
                }
            }
        }

        fun confirmLogoutDialog(): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt("type", 11)
                }
            }
        }

        fun sendLogFileDialog(): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt("type", 30)
                }
            }
        }

        fun selectServiceEnvironmentDialog(): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt("type", 12)
                }
            }
        }

        fun couldNotRecoverDialog(): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt(
                        "type",
                        14
                    )
                }
            }
        }

        fun maxDevicesReachedDialog(): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt(
                        "type",
                        15
                    )
                }
            }
        }

        fun locationPermissionAllTheTime(): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt(
                        "type",
                        16
                    )
                }
            }
        }

        fun purchaseFailed(): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt(
                        "type",
                        17
                    )
                }
            }
        }

        /**
         * Factory for type 33; a null code is stored as an empty string, so the dialog opens with
         * an empty field.
         */
        fun addCouponCode(code: String?): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt(
                        "type",
                        33
                    )
                    args.putString("code", code ?: "")
                }
            }
        }

        /**
         * Factory for type 18; strTarget must be a Gson JSON form of VpnTarget, otherwise building
         * the dialog throws.
         */
        fun vpnTargetNotAvailable(strTarget: String): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt(
                        "type",
                        18
                    )
                    args.putString("vpnTarget", strTarget)
                }
            }
        }

        /**
         * Factory for type 19; step and reason are passed on unchanged to clearSession when the
         * user cancels.
         */
        fun tryVpnTargetFallbackDialog(step: String, reason: String, strTarget: String): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt(
                        "type",
                        19
                    )
                    args.putString("step", step)
                    args.putString("reason", reason)
                    args.putString("vpnTarget", strTarget)
                }
            }
        }

        fun contactSupportDialog(): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt(
                        "type",
                        20
                    )
                }
            }
        }

        fun errorCertificateInvalidDialog(): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt(
                        "type",
                        24
                    )
                }
            }
        }

        fun errorVpnClientCanNotExecuteDialog(): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt(
                        "type",
                        26
                    )
                }
            }
        }

        fun errorVpnClientStartUpFailedDialog(): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt(
                        "type",
                        27
                    )
                }
            }
        }

        fun errorVpnClientAuthFailedDialog(): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt(
                        "type",
                        28
                    )
                }
            }
        }

        fun errorCanNotCreateTunDeviceDialog(): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt(
                        "type",
                        25
                    )
                }
            }
        }

        fun vpnClientFatalErrorDialog(): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt(
                        "type",
                        29
                    )
                }
            }
        }

        /**
         * Disconnect for connection checker Dialog
         */
        fun disconnectForConnectionCheckerDialog(): StickyDialog {
            return StickyDialog().also {
                it.arguments = Bundle().also { args ->
                    args.putInt(
                        "type",
                        36
                    )
                }
            }
        }

    }

    /**
     * Holds the resources of one support menu row; resIcon also serves as the row's adapter id,
     * and the all-zero instance is only the adapter's out-of-range fallback.
     */
    internal data class DialogListItemContent(
        @DrawableRes val resIcon: Int,
        @StringRes val resTitle: Int,
        @StringRes val resDescription: Int
    )

}
