/*
 * Shows a full-screen dialog of actions for one list entry (the target) opened from a tab of the
 * target selection screen: toggle favourite, show servers, connect or cancel. onCreate reads the
 * tab and target from the ArgumentViewModel shared with the parent fragment. It also follows the
 * activity-wide system UI background value to choose light or dark bar icons. onCreateView fills
 * the header and usage figures and sets up the four buttons, whose labels, icons and visibility
 * depend on the pair of tab type and target type. Each button forwards to the parent's
 * TargetSelectionViewModel where the target type allows it, then ends in internalCloseDialog,
 * which clears the shared arguments before dismissing.
 */
package de.quavera.dravelio.view.targetselection.optionsdialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.google.android.material.button.MaterialButton

import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.utils.MaterialUtils
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.app.BackgroundViewModel
import de.quavera.dravelio.view.targetselection.ArgumentViewModel
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.BaseItem
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.CountryItem
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.DedicatedIpItem
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.ServerItem
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.TabItem

import java.util.Locale
import javax.inject.Inject

/**
 * Must be shown as a child of a fragment, because onCreate scopes two view models to
 * requireParentFragment(), which throws when there is no parent fragment.
 */
class OptionsDialog: AppCompatDialogFragment() {

    /**
     * Filled by the fragment subcomponent injection in onCreate; reading any of these four fields
     * before that throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var mContext: Context
    @Inject lateinit var vmFactory: CgViewModelFactory
    @Inject lateinit var targetSelectionRepository: TargetSelectionRepository
    @Inject lateinit var tracker: ITrackingManager

    /**
     * Obtained from the parent fragment's store, so the favourite, details and connect calls act
     * on the same instance that the parent screen uses.
     */
    private lateinit var viewModel: TargetSelectionViewModel
    private lateinit var backgroundViewModel: BackgroundViewModel
    private lateinit var argumentViewModel: ArgumentViewModel

    /**
     * The list context the target was opened from, either a TabItem with a tabKey or a CountryItem
     * whose servers are listed; both fields stay unset when the arguments are missing.
     */
    private lateinit var tab: TargetSelectionViewModel.BaseItem
    private lateinit var target: TargetSelectionViewModel.BaseItem

    /**
     * Written to the saved state and read back in onViewStateRestored, so after recreation the
     * flag stays true once it has been set in onStart.
     */
    private var hasTrackedOptionsExpanded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle only takes effect when called before the dialog is created, which is why it
        // runs here rather than in onCreateView.
        setStyle(STYLE_NORMAL, R.style.CgAppTheme_TargetSelection)

        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)

        // Keyed to the parent fragment, so this returns the parent's existing instance instead of
        // a new one for the dialog.
        viewModel = ViewModelProvider(requireParentFragment(), vmFactory)
            .get(TargetSelectionViewModel::class.java)
        // Keyed to the activity, so the system UI background value is the one shared across the
        // activity's screens.
        backgroundViewModel = ViewModelProvider(requireActivity(), vmFactory)
            .get(BackgroundViewModel::class.java)
        argumentViewModel = ViewModelProvider(requireParentFragment(), vmFactory)
            .get(ArgumentViewModel::class.java)

        viewModel.clearItemPair()

        val tab = argumentViewModel.optionsDialogArgs.tab
        val target = argumentViewModel.optionsDialogArgs.target

        // Both arguments live in the shared ArgumentViewModel. When either is null, for example
        // after process death or a second show of the dialog, the dialog closes itself. It returns
        // before the lateinit fields are set, so onCreateView checks them before reading them.
        if (tab == null || target == null) {
            internalCloseDialog()
            return
        }

        this.tab = tab
        this.target = target

        // The light bar flags used below need API 23, so the observer is only registered from that
        // level on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            backgroundViewModel.systemUiBackground.observe(this,
                androidx.lifecycle.Observer {
                    // Maps the background code to whether the bars should use light texts: 1
                    // follows the isNightMode resource, 2 gives false and 3 gives true; any other
                    // value returns early and leaves the flags unchanged.
                    when (it) {
                        1 -> requireActivity().resources.getBoolean(
                            R.bool.isNightMode
                        )
                        2 -> false
                        3 -> true
                        else -> return@Observer
                    }.let { useLightTexts ->
                        dialog?.window?.decorView?.apply {
                            // The light flags ask for dark icons: with code 2 on API 26 or higher,
                            // both the status and navigation bar flags are set, while API 23 to 25
                            // only gets the status bar flag; light texts assign 0 and clear both.
                            systemUiVisibility = when {
                                !useLightTexts && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                                !useLightTexts && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                else -> 0
                            }
                        }
                    }
                })
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the dialog fragment adds the returned root to its window
        // itself.
        val dataBinding =
            DataBindingUtil.inflate<FragmentOptionsDialogBinding>(
                inflater,
                R.layout.fragment_options_dialog,
                container,
                false
            )
        val root = dataBinding.root
        val ctx = root.context
        val statusBackground =
            ContextCompat.getColor(requireContext(), R.color.cg_screenBackground_targetSelection)

        // statusBarColor and navigationBarColor need API 21, and the window only paints them once
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog?.window?.statusBarColor = statusBackground
            dialog?.window?.navigationBarColor = statusBackground
        }

        MaterialUtils.setRippleColor(
            dataBinding.mbtnToggleFavorite,
            ContextCompat.getColor(mContext, R.color.gray_light)
        )
        MaterialUtils.setRippleColor(
            dataBinding.mbtnShowServers,
            ContextCompat.getColor(mContext, R.color.gray_light)
        )
        MaterialUtils.setRippleColor(
            dataBinding.mbtnConnectTarget,
            ContextCompat.getColor(mContext, R.color.gray_light)
        )
        MaterialUtils.setRippleColor(
            dataBinding.mbtnCancel,
            ContextCompat.getColor(mContext, R.color.gray_light)
        )

        // The bar colours and ripples above are still applied on the missing-argument path; only
        // the content binding and the button setup are skipped.
        if (!this::tab.isInitialized || !this::target.isInitialized) return null
        // Local vals allow the smart casts below, which lateinit var properties do not.
        val tab = this.tab
        val target = this.target

        dataBinding.civFlag.setImageDrawable(if (target.hasIcon()) target.icon else null)
        dataBinding.tvCountryName.text = if (target.hasTitle()) target.title else ""

        // Figures appear for exactly two pairs: a country under the allCountries tab, or a server
        // under the tab of a non-streaming country.
        val isAllCountriesTabWithCountry = tab is TabItem && tab.tabKey == "allCountries" && target is CountryItem
        val isRegularTabWithServer = tab is CountryItem && !tab.isStreaming() && target is ServerItem

        when {
            isAllCountriesTabWithCountry || isRegularTabWithServer -> {
                dataBinding.grpTargetInfo.visibility = View.VISIBLE
                // A country shows its server count, users and load; a server hides the server
                // group, blanks the total and still shows its users and load.
                if (isAllCountriesTabWithCountry) {
                    dataBinding.grpServerInfo.visibility = View.VISIBLE
                    dataBinding.tvValueTotalServer.text = (target as CountryItem).totalServers.toString()
                    dataBinding.tvValueCurrentUserCount.text = (target as CountryItem).totalUsers.toString()
                    // Locale.ENGLISH keeps a dot as the decimal separator and %% prints a literal
                    // percent sign, so a load of 42.5 shows as "42.50 %".
                    dataBinding.tvValueUsage.text = String.format(Locale.ENGLISH, "%.2f %%", (target as CountryItem).load)
                } else {
                    dataBinding.grpServerInfo.visibility = View.GONE
                    dataBinding.tvValueTotalServer.text = ""
                    dataBinding.tvValueCurrentUserCount.text = (target as ServerItem).totalUsers.toString()
                    dataBinding.tvValueUsage.text = String.format(Locale.ENGLISH, "%.2f %%", (target as ServerItem).load)
                }
            }
            else -> {
                // Every other pair hides both groups, for example a country under allStreaming or
                // any item under allFavorites, because neither flag matches.
                dataBinding.grpTargetInfo.visibility = View.GONE
                dataBinding.grpServerInfo.visibility = View.GONE
                dataBinding.tvValueTotalServer.text = ""
                dataBinding.tvValueCurrentUserCount.text = ""
                dataBinding.tvValueUsage.text = ""
            }
        }

        // When the font cannot be loaded this is null, and initButton then keeps each button's
        // layout typeface.
        val font = ResourcesCompat.getFont(ctx, R.font.cg_font_light)

        // The "AB" comparison upper-cases with an English locale first, so a lowercase "ab" code
        // also falls past both country branches and ends at false.
        val isTargetCountry = target is CountryItem
        // countries with the code "AB" are never reported as favorites
        val isFavorite = if ((isTargetCountry && !(target as CountryItem).isStreaming() && !(target as CountryItem).countryCode.uppercase(Locale.ENGLISH).equals("AB"))) {
            // The check order matters. The streaming flag picks the favourite store for countries,
            // and DedicatedIpItem is tested before ServerItem, so a dedicated IP server is
            // looked up in the dedicated store. Any other item is never a favourite.
            targetSelectionRepository.isFavoriteCountry((target as CountryItem).country)
        } else if ((isTargetCountry && (target as CountryItem).isStreaming() && !(target as CountryItem).countryCode.uppercase(Locale.ENGLISH).equals("AB"))) {
            targetSelectionRepository.isFavoriteStreaming((target as CountryItem).country)
        } else if ((target is DedicatedIpItem)) {
            targetSelectionRepository.isFavoriteDedicated((target as DedicatedIpItem).dipInfo)
        } else if (target is ServerItem) {
            targetSelectionRepository.isFavoriteServer((target as ServerItem).server)
        } else {
            false
        }
        // Icon, label and listener all follow isFavorite, so the button always offers the opposite
        // of the current state: a favourite gets the solid star, the remove label and
        // internalRemoveFavorite.
        dataBinding.mbtnToggleFavorite.initButton(
            View.VISIBLE,
            font,
            VectorDrawableCompat.create(
                ctx.resources,
                if (isFavorite) R.drawable.ic_favorite_star_solid else R.drawable.ic_favorite_star_border,
                ctx.theme
            ),
            if (isFavorite) R.string.call_to_action_favorites_remove else R.string.call_to_action_favorites_add,
            if (isFavorite) View.OnClickListener { internalRemoveFavorite(tab, target) } else View.OnClickListener { internalAddFavorite(tab, target) }
        )

        // Only a country under allCountries shows this button; in every other case it is GONE with
        // an empty label, so its listener cannot be reached.
        dataBinding.mbtnShowServers.initButton(
            when {
                tab is TabItem && tab.tabKey == "allCountries" && isTargetCountry -> View.VISIBLE
                else -> View.GONE
            },
            font,
            createShowServersIcon(),
            when {
                tab is TabItem && tab.tabKey == "allCountries" && isTargetCountry -> R.string.call_to_action_servers_show
                else -> R.string.empty
            },
            View.OnClickListener { internalShowServers(target) }
        )

        // Always visible, and the first matching branch picks the label; a pair that matches no
        // branch, such as a DedicatedIpItem under allStreaming, gets R.string.empty but stays
        // clickable.
        dataBinding.mbtnConnectTarget.initButton(
            View.VISIBLE,
            font,
            VectorDrawableCompat.create(ctx.resources, R.drawable.ic_connect_target, ctx.theme),
            when {
                tab is TabItem && tab.tabKey == "allCountries" && isTargetCountry -> R.string.call_to_action_connect_country
                tab is TabItem && tab.tabKey == "allCountries" && target is DedicatedIpItem -> R.string.call_to_action_connect_country
                tab is TabItem && tab.tabKey == "allStreaming" && isTargetCountry -> R.string.call_to_action_connect_country
                tab is TabItem && tab.tabKey == "allFavorites" && isTargetCountry -> R.string.call_to_action_connect_country
                tab is TabItem && tab.tabKey == "allFavorites" && isTargetCountry -> R.string.call_to_action_connect_country
                tab is TabItem && tab.tabKey == "allFavorites" && target is DedicatedIpItem -> R.string.call_to_action_connect_country
                tab is TabItem && tab.tabKey == "allFavorites" && target is ServerItem -> R.string.call_to_action_connect_server
                tab is CountryItem && !tab.isStreaming() && target is ServerItem -> R.string.call_to_action_connect_server
                else -> R.string.empty
            },
            View.OnClickListener { internalConnectToTarget(target) }
        )

        // A null icon clears any icon that the layout set on the cancel button.
        dataBinding.mbtnCancel.initButton(
            View.VISIBLE,
            font,
            null,
            R.string.call_to_action_cancel,
            View.OnClickListener { internalCloseDialog() }
        )

        return dataBinding.root
    }

    /**
     * VectorDrawableCompat.create returns null when the resource cannot be loaded; the tint is
     * then skipped and the button shows no icon.
     */
    private fun createShowServersIcon(): VectorDrawableCompat? {
        val ctx = requireContext()
        return VectorDrawableCompat.create(ctx.resources, R.drawable.ic_select, ctx.theme)
            ?.apply { setTint(ContextCompat.getColor(ctx, R.color.cg_iconTint)) }
    }

    /**
     * With no saved bundle the current value is kept, which is false on first creation.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        hasTrackedOptionsExpanded = savedInstanceState?.getBoolean(
            KEY_HAS_TRACKED_OPTIONS_EXPANDED,
            false
        ) ?: hasTrackedOptionsExpanded
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean(KEY_HAS_TRACKED_OPTIONS_EXPANDED, hasTrackedOptionsExpanded)
    }

    override fun onStart() {
        super.onStart()

        // Runs in onStart because by then the dialog window exists; the window is stretched to
        // fill the whole screen.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        if (!hasTrackedOptionsExpanded) {
            hasTrackedOptionsExpanded = true
        }
    }

    /**
     * Typeface is only replaced when non-null, while icon, text and listener are always
     * overwritten; resText must be a string resource id.
     */
    private fun MaterialButton.initButton(
        visibility: Int,
        typeface: Typeface?,
        icon: Drawable?,
        resText: Int,
        clickListener: View.OnClickListener
    ) {
        this.visibility = visibility
        typeface?.let { this.typeface = it }
        this.icon = icon
        setText(resText)
        setOnClickListener(clickListener)
    }

    /**
     * Only the three target types that the favourite lookup in onCreateView handles are forwarded,
     * with false here against true in internalAddFavorite; any other type just closes the dialog.
     */
    private fun internalRemoveFavorite(tab: BaseItem, target: BaseItem) {
        if (target is CountryItem || target is ServerItem || target is DedicatedIpItem)
            viewModel.onFavoriteClick(tab, target, false)
        internalCloseDialog()
    }

    private fun internalAddFavorite(tab: BaseItem, target: BaseItem) {
        if (target is CountryItem || target is ServerItem || target is DedicatedIpItem)
            viewModel.onFavoriteClick(tab, target, true)
        internalCloseDialog()
    }

    /**
     * Uses the tab field rather than a parameter, and falls back to position 0 when the live tab
     * position has no value yet.
     */
    private fun internalShowServers(target: BaseItem) {
        if (target is CountryItem)
            viewModel.showTargetDetails(tab, target, viewModel.getLiveTabPosition().value ?: 0)
        internalCloseDialog()
    }

    /**
     * Types other than country, server or dedicated IP are not forwarded and only close the
     * dialog.
     */
    private fun internalConnectToTarget(target: BaseItem) {
        if (target is CountryItem || target is ServerItem || target is DedicatedIpItem)
            viewModel.onItemClick(tab, target)
        internalCloseDialog()
    }

    /**
     * argumentViewModel is assigned before the early call from onCreate, so this also runs on the
     * missing-argument path; each button action ends here, so the shared arguments are cleared
     * whichever button was pressed.
     */
    private fun internalCloseDialog() {
        argumentViewModel.optionsDialogArgs.tab = null
        argumentViewModel.optionsDialogArgs.target = null
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The same key is used by onSaveInstanceState and onViewStateRestored, so both must keep
         * matching.
         */
        private const val KEY_HAS_TRACKED_OPTIONS_EXPANDED = "hasTrackedOptionsExpanded"
    }
}
