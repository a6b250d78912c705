/*
 * Turns incoming dravelio URIs into numbered DeepLinkInfo values and later acts on them by
 * navigating. postNewDeepLink parses each URI on the io scheduler and publishes the result through
 * a LiveData. An observer reads that value and passes it to one of the two handlers, chosen by
 * whether the main screen or the login screen is the base. Each handler first clears the pending
 * link, then pops back to its base screen and navigates by type code. The injected setters, and
 * context for the login path, must be filled before any handler runs.
 */
package de.quavera.dravelio.view.deep_link

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import dravelio.vpnmanager.model.VpnTarget
import de.quavera.dravelio.R
import de.quavera.dravelio.control.crm.ICrmManager
import de.quavera.dravelio.control.shortcut.IShortcutManager
import de.quavera.dravelio.model.DeepLinkInfo
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.tracking.ConnectionSource
import de.quavera.dravelio.utils.DeviceInfoUtils
import de.quavera.dravelio.utils.ZenDeskHelpUtil
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.main.StartVpnViewModel
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.UUID
import javax.inject.Inject

class DeepLinkViewModelV2 : ViewModel() {

    /**
     * Must be assigned before handleDeepLinkDescendantFromLogin runs: its TV check reads this
     * field rather than its context parameter, and reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * Filled through setter injection; both handlers and the article check use these dependencies,
     * so injection has to happen before any deep link is posted or handled.
     */
    lateinit var targetRepository: TargetSelectionRepository
    @Inject
    set

    lateinit var shortcutManager: IShortcutManager
    @Inject
    set

    lateinit var dipRepository: DedicatedIpInfoRepository
    @Inject
    set

    lateinit var crmManager: ICrmManager
    @Inject
    set

    lateinit var vmFactory: CgViewModelFactory
    @Inject
    set

    companion object {
        /**
         * Builds a browsable VIEW intent that carries the given URI as its data.
         */
        private fun newDeepLinkIntent(uri: Uri) : Intent {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)
            intent.data = uri
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            return intent
        }
        val DEEP_LINK_URI_SHOW_FAVORITES = newDeepLinkIntent(Uri.Builder().apply {
            scheme("dravelio")
            authority("favorites")
        }.build())

        val DEEP_LINK_URI_START_VPN_BEST = newDeepLinkIntent(Uri.Builder().apply {
            scheme("dravelio")
            authority("best")
        }.build())

        val DEEP_LINK_URI_START_VPN_LAST = newDeepLinkIntent(Uri.Builder().apply {
            scheme("dravelio")
            authority("last")
        }.build())
    }

    /**
     * Collects the subscriptions created by postNewDeepLink.
     */
    private val composite = CompositeDisposable()

    /**
     * Holds the pending deep link, and null means no link is pending. All writes go through onNext
     * so they work from any thread.
     */
    private val mLiveActiveDeepLink = MutableLiveData<DeepLinkInfo>()
    fun getLiveActiveDeepLink(): LiveData<DeepLinkInfo> = mLiveActiveDeepLink

    /**
     * Returns a synchronous snapshot. A link posted from the io thread appears here only after the
     * main thread has delivered the postValue.
     */
    fun getDeepLinkInfo() : DeepLinkInfo? = mLiveActiveDeepLink.value

    /**
     * Both handlers call this first, so observers see null in place of the link that is already
     * being handled.
     */
    fun resetDeepLink() {
        mLiveActiveDeepLink.onNext(null)
    }

    /**
     * Parsing runs on the io scheduler and errors are swallowed, so a non-dravelio scheme, an
     * unknown authority or a failed article check leaves the current deep link untouched rather
     * than clearing it.
     */
    fun postNewDeepLink(deepLink: Uri?) {
        composite.add(
            Completable.fromAction {
                deepLink?.let {
                    // A null scheme also fails this case-insensitive comparison and ends the
                    // action.
                    if (!"dravelio".equals(it.scheme, ignoreCase = true)) return@fromAction
                    when {
                        // A null authority matches no branch, because the nullable equals returns
                        // false, so it ends in the else branch as null.
                        it.authority.equals("article", ignoreCase = true) -> {
                            // Returns null when neither the CRM lookup nor the u parameter gives a
                            // URL, and nothing is posted then.
                            validateArticleLink(it)
                        }
                        it.authority.equals("signup", ignoreCase = true) -> DeepLinkInfo(1,
                                Uri.Builder().scheme("dravelio").authority("signup").build())
                        it.authority.equals("recover", ignoreCase = true) -> DeepLinkInfo(2,
                                Uri.Builder().scheme("dravelio").authority("recover").build())
                        it.authority.equals("home", ignoreCase = true) -> DeepLinkInfo(3,
                                Uri.Builder().scheme("dravelio").authority("home").build())
                        it.authority.equals("upgrade", ignoreCase = true) -> DeepLinkInfo(4,
                                Uri.Builder().scheme("dravelio").authority("upgrade").build())
                        it.authority.equals("settings", ignoreCase = true) -> DeepLinkInfo(6,
                        Uri.Builder().scheme("dravelio").authority("settings").build())
                        it.authority.equals("wifi", ignoreCase = true) -> DeepLinkInfo(7,
                        Uri.Builder().scheme("dravelio").authority("wifi").build())
                        it.authority.equals("app-split-tunnel", ignoreCase = true) -> DeepLinkInfo(8,
                        Uri.Builder().scheme("dravelio").authority("app-split-tunnel").build())
                        it.authority.equals("help", ignoreCase = true) -> DeepLinkInfo(9,
                                Uri.Builder().scheme("dravelio").authority("help").build())
                        it.authority.equals("countries", ignoreCase = true) -> DeepLinkInfo(10,
                                Uri.Builder().scheme("dravelio").authority("countries").build())
                        it.authority.equals("streaming", ignoreCase = true) -> DeepLinkInfo(11,
                                Uri.Builder().scheme("dravelio").authority("streaming").build())
                        it.authority.equals("favorites", ignoreCase = true) -> DeepLinkInfo(12,
                                Uri.Builder().scheme("dravelio").authority("favorites").build())
                        it.authority.equals("best", ignoreCase = true) -> DeepLinkInfo(13,
                                Uri.Builder().scheme("dravelio").authority("best").build())
                        it.authority.equals("last", ignoreCase = true) -> DeepLinkInfo(14,
                                Uri.Builder().scheme("dravelio").authority("last").build())
                        else -> null
                    }
                }?.let {deepLinkInfo ->
                    mLiveActiveDeepLink.onNext(deepLinkInfo)
                }
            }.subscribeOn(Schedulers.io())
            .subscribe({}, {})
        )
    }

    /**
     * Types 1 to 4 have no branch here, so for them the method only clears the link and pops to
     * the main screen.
     */
    fun handleDeepLinkDescendantFromMain(context: Context, binding: ViewDataBinding, navController: NavController, info: DeepLinkInfo) {
        resetDeepLink()
        // inclusive is false, so mainFragment stays on top and every navigate below starts from
        // it.
        navController.popBackStack(R.id.mainFragment, false)
        when (info.type) {
            5 -> {
                val args = Bundle()
                args.putParcelable("extraDeepLink", info)
                navController.navigate(R.id.action_crm_article, args)
            }
            6 -> {
                val args = Bundle()
                // The main path passes source 1 to settings, while the help branch and the login
                // handler pass 2.
                args.putInt("extraSource", 1)
                navController.navigate(R.id.action_settings_main, args)
            }
            7 -> {
                val args = Bundle()
                args.putInt("extraSource", 1)
                navController.navigate(R.id.action_settings_main, args)
                // The second navigate starts from the settings destination, so Back leads from
                // wifi to settings and then to main.
                navController.navigate(R.id.action_settings_wifi)
            }
            8 -> {
                val args = Bundle()
                args.putInt("extraSource", 1)
                navController.navigate(R.id.action_settings_main, args)
                navController.navigate(R.id.action_settings_app_split_tunnel)
            }
            9 -> {
                val args = Bundle()
                args.putInt("extraSource", 2)
                navController.navigate(R.id.action_settings_main, args)
                ZenDeskHelpUtil.showZenDeskHelpScreen(context, binding)
            }
            10 -> {
                // Types 10, 11 and 12 differ only in the tab index stored here, 0, 1 or 2, before
                // target selection opens.
                targetRepository.lastSelectedTabIndex = 0
                navController.navigate(R.id.action_target_selection)
            }
            11 -> {
                targetRepository.lastSelectedTabIndex = 1
                navController.navigate(R.id.action_target_selection)
            }
            12 -> {
                targetRepository.lastSelectedTabIndex = 2
                navController.navigate(R.id.action_target_selection)
            }
            14 -> {
                // Looked up in the current back-stack entry, which after the pop is the main
                // destination. If there is no entry, start is null, the target is still set and no
                // VPN start is triggered.
                val start = navController.currentBackStackEntry?.viewModelStore?.let { store ->
                    ViewModelProvider(store, vmFactory).get(StartVpnViewModel::class.java)
                }
                val lastTarget = targetRepository.lastVpnTarget
                val country = lastTarget?.country
                val server = lastTarget?.server
                // A dipUUID that is not a valid UUID becomes null here, so a DEDICATED_IP_SERVER
                // target then falls to the else branch.
                val dip = lastTarget?.dipUUID?.let { runCatching { UUID.fromString(it) }.getOrNull()  }?.let {
                    dipRepository.getInfo(it)
                }

                when {
                    (lastTarget?.type == VpnTarget.Type.COUNTRY && country != null && country.contentId == null) -> targetRepository.setVpnTargetCountry(country)
                    (lastTarget?.type == VpnTarget.Type.STREAMING_COUNTRY && country != null && country.contentId != null) -> targetRepository.setVpnTargetStreaming(country)
                    (lastTarget?.type == VpnTarget.Type.SERVER && server != null) -> targetRepository.setVpnTargetServer(server)
                    (lastTarget?.type == VpnTarget.Type.DEDICATED_IP_SERVER && dip != null) -> targetRepository.setVpnTargetDedicatedIpServer(dip)
                    else -> return
                }

                // Runs only after the repository holds the new target.
                start?.triggerStartVPN(ConnectionSource.SHORTCUT)
                shortcutManager.updateShortcuts()
            }
            13 -> {
                val start = navController.currentBackStackEntry?.viewModelStore?.let { store ->
                    ViewModelProvider(store, vmFactory).get(StartVpnViewModel::class.java)
                }
                // Type 13 always selects the smart location. It needs no stored target, unlike
                // type 14.
                targetRepository.setVpnTargetSmartLocation()
                start?.triggerStartVPN(ConnectionSource.SHORTCUT)
                shortcutManager.updateShortcuts()
            }
        }
    }

    fun handleDeepLinkDescendantFromLogin(context: Context, binding: ViewDataBinding, navController: NavController, info: DeepLinkInfo) {
        resetDeepLink()
        // popped records whether loginFragment was on the back stack. If it was not and the device
        // is a TV, the stack is popped to TVPINFragment instead.
        val popped = navController.popBackStack(R.id.loginFragment, false)
        if (popped.not()) if (DeviceInfoUtils.isTV(this.context)) navController.popBackStack(R.id.TVPINFragment, false)
        when (info.type) {
            1 -> {
                // When login was not found, it is opened first so that signup, or recovery below,
                // sits above it.
                if (popped.not()) navController.navigate(R.id.action_login)
                navController.navigate(R.id.action_signup)
            }
            2 -> {
                if (popped.not()) navController.navigate(R.id.action_login)
                navController.navigate(R.id.action_recover_account)
            }
            6 -> {
                val args = Bundle()
                args.putInt("extraSource", 2)
                navController.navigate(R.id.action_settings_main, args)
            }
            9 -> {
                val args = Bundle()
                args.putInt("extraSource", 2)
                navController.navigate(R.id.action_settings_main, args)
                ZenDeskHelpUtil.showZenDeskHelpScreen(context, binding)
            }
        }
    }

    /**
     * Accepts an article link in one of two ways: it has a CRM entry with a url, or its u
     * parameter holds an http or https URL on the allowed domain or one of its subdomains. The u
     * URL is rebuilt as https with a lowercase authority, and its encoded path, query and fragment
     * are kept. Any exception yields null.
     */
    private fun validateArticleLink(deepLink: Uri) : DeepLinkInfo? = runCatching {
        val longUri = deepLink.getQueryParameter("u")?.takeIf { it.isNotBlank() }?.let { longLink ->
            runCatching {
                Uri.parse(longLink).let {
                    // Regex.matches requires the whole string to match, so an authority that
                    // carries a port such as :8080 fails the host pattern.
                    if (it.scheme?.matches(Regex("http(s)?", RegexOption.IGNORE_CASE)) == true &&
                        it.authority?.matches(Regex("""cyberghostvpn[.]com|.*[.]cyberghostvpn[.]com""", RegexOption.IGNORE_CASE)) == true) {
                        Uri.Builder()
                                .scheme("https")
                                .authority(it.authority?.lowercase(Locale.ENGLISH))
                                .encodedPath(it.encodedPath)
                                .encodedQuery(it.encodedQuery)
                                .encodedFragment(it.encodedFragment)
                                .build()
                    }
                    else null
                }
            }.getOrNull()
        }
        // The CRM lookup key keeps scheme, authority and path but drops the query, so the u
        // parameter does not change which entry is found.
        val uri = Uri.Builder().run {
            scheme(deepLink.scheme)
            encodedAuthority(deepLink.encodedAuthority)
            encodedPath(deepLink.encodedPath)
            build()
        }
        // A CRM entry with a url takes precedence over the u parameter and also supplies the
        // market.
        crmManager.getCrmInfo(uri)?.let {crmInfo ->
            crmInfo.url?.let {
                return@runCatching DeepLinkInfo(5, crmInfo.market, crmInfo.url)
            }
        }
        longUri?.let {
            return@runCatching DeepLinkInfo(5, Uri.Builder()
                .scheme("dravelio")
                .authority("article")
                .run {
                    appendQueryParameter("u", it.toString())
                    build()
                }, it)
        }
        // Neither source gave a URL, so postNewDeepLink publishes nothing.
        null
    }.getOrNull()

    @Suppress("SameParameterValue")
    private fun <T> MutableLiveData<T>.onNext(value: T?) {
        // setValue is allowed only on the main thread. From any other thread, postValue hands the
        // value to the main thread later, and a quick second post can replace it before delivery.
        if (Thread.currentThread() === Looper.getMainLooper().thread) { // we are on main thread
            this.value = value
        } else {
            this.postValue(value)
        }
    }
}
