/*
 * Turns navigation destination ids into display settings: background and noise drawables, bar
 * color resources, text color, a system UI value and a noise flag. Each call to notifyDestination
 * logs the destination and stores it in liveCurrentDestination. Four mapped LiveData values are
 * then recomputed from that id. The lateinit context, logger and experimentsSettingsRepository
 * must be assigned before any destination is reported. initColors separately records the default
 * status and navigation bar colors, and only the first call counts.
 */
package de.quavera.dravelio.view.app

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Looper

import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import com.dravelio.logging.Logger

import de.quavera.dravelio.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import de.quavera.dravelio.repositories.contracts.ExperimentsSettingsRepository
import de.quavera.dravelio.utils.AppUtils
import de.quavera.dravelio.view.base.BaseViewModel

class BackgroundViewModel : BaseViewModel() {

    /**
     * The four Int fields hold color resource ids, not color values. The constructor takes them by
     * position in this order: background, status bar, toolbar, navigation bar.
     */
    data class BackgroundInfo(val backgroundDrawable: Drawable?,
                              val backgroundNoiseDrawable: Drawable?,
                              val backgroundColorRes: Int,
                              val statusBarColorRes: Int,
                              val toolbarColorRes: Int,
                              val navigationBarColorRes: Int)

    private var colorsInitialized = false

    /**
     * Stays 0 until initColors runs.
     */
    var defaultStatusBarColor = 0
        private set

    var defaultNavigationBarColor = 0
        private set

    /**
     * This and the two lateinit fields below must be set before notifyDestination and the mapped
     * values run, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var logger: Logger

    /**
     * Worked out apart from backgroundInfo, so it does not read the destination list in
     * createBackgroundInfo.
     */
    val noiseVisible: LiveData<Boolean>

    val backgroundInfo: LiveData<BackgroundInfo>

    val textColor: LiveData<Int>

    val systemUiBackground: LiveData<Int>

    private val liveResumeValue = MutableLiveData<Int>()
    private val liveCurrentDestination = MutableLiveData<Int>()

    lateinit var context: Context

    lateinit var experimentsSettingsRepository: ExperimentsSettingsRepository

    /**
     * Each onResume writes 0 to liveResumeValue. It uses liveResumeValue, so it must be declared
     * after that field.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            setLiveValue(liveResumeValue, 0)
        }
    }

    /**
     * This block runs after liveCurrentDestination is set up, because initializers run in source
     * order. A mapping function only runs after a destination has been set and while its LiveData
     * is observed.
     */
    init {
        noiseVisible = liveCurrentDestination.map { destination -> isNoiseVisible(destination) }
        textColor = liveCurrentDestination.map { destination -> textColorFor(destination) }
        systemUiBackground = liveCurrentDestination.map { destination -> systemUiBackgroundFor(destination) }
        backgroundInfo = liveCurrentDestination.map { destination -> createBackgroundInfo(destination) }
    }

    /**
     * The noise is shown only when the intro flow with mobile purchase is active and a destination
     * has been reported, excluding R.id.mainFragmentPortrait. The intro flow variants that sell in
     * the app are those the intro flow upgrade screen offers products for.
     */
    private fun isNoiseVisible(destination: Int?): Boolean {
        // Example: variant 5 with loginFragment gives true. Variant 10 gives false for every
        // destination.
        val withMobilePurchase = experimentsSettingsRepository.introFlowVariant in listOf(5, 6, 7, 8, 9, 11, 12)
        return withMobilePurchase && destination != R.id.mainFragmentPortrait && destination != null
    }

    private fun systemUiBackgroundFor(destination: Int?): Int {
        // Returns 3 for every destination, null included.
        return when (destination) {
            else -> 3
        }
    }

    /**
     * Only the R.id.settingsFragment, R.id.splitTunnelFragment, R.id.wifiFragment and R.id.crmArticleListFragment destinations use the settings text color. Every
     * other destination, including null, uses cg_textColorPrimary.
     */
    private fun textColorFor(destination: Int?): Int {
        return when (destination) {
            // Example: appearanceFragment matches no branch and falls to else, so it gets
            // cg_textColorPrimary.
            R.id.mainFragment, R.id.mainFragmentPortrait -> R.color.cg_textColorPrimary
            R.id.actualLaunchFragment, R.id.launchFragment -> R.color.cg_textColorPrimary
            R.id.settingsFragment, R.id.splitTunnelFragment, R.id.wifiFragment, R.id.crmArticleListFragment -> R.color.cg_textColorPrimary_settings
            else -> R.color.cg_textColorPrimary
        }
    }

    // setValue on the main thread, postValue from any other thread
    private fun <T> setLiveValue(live: MutableLiveData<T>, value: T) {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            live.setValue(value)
        } else {
            // postValue delivers later on the main thread. If several posts come before delivery,
            // only the last value is kept.
            live.postValue(value)
        }
    }

    /**
     * Destinations in the list get the image background, with the noise overlay unless reduced
     * graphics is on, and a transparent toolbar. R.id.mainFragmentPortrait keeps the image but takes
     * cg8_status_bar_color for both system bars instead of the blue top and bottom colors. All
     * other destinations get a plain cg8_background color drawable and no noise.
     * backgroundColorRes is always 0.
     */
    private fun createBackgroundInfo(destination: Int): BackgroundInfo {
        val hasBackgroundImage = destination in listOf(
                R.id.mainFragment,
                R.id.mainFragmentPortrait,
                R.id.loginFragment,
                R.id.activationFragment,
                R.id.signUpFragment,
                R.id.recoverAccountFragment,
                R.id.launchFragment,
                R.id.actualLaunchFragment)
        // Example for mainFragmentPortrait: app_background, then noise unless reduced graphics is
        // on, then 0, cg8_status_bar_color, transparent, cg8_status_bar_color. Each call builds
        // new drawables, so every mapping emits fresh objects.
        return  BackgroundInfo(
                if (hasBackgroundImage) ContextCompat.getDrawable(context, R.drawable.app_background)
                else ColorDrawable(ContextCompat.getColor(context, R.color.cg8_background)),
                if (hasBackgroundImage && !AppUtils.isReducedGraphics(context)) ContextCompat.getDrawable(context, R.drawable.app_background_noise) else null,
                0,
                if (hasBackgroundImage && destination != R.id.mainFragmentPortrait) R.color.blue_background_top else R.color.cg8_status_bar_color,
                if (hasBackgroundImage) R.color.transparent else R.color.cg8_background,
                if (hasBackgroundImage && destination != R.id.mainFragmentPortrait) R.color.blue_background_bottom else R.color.cg8_status_bar_color,
                )
    }

    /**
     * The returned Job finishes after the destination is stored or skipped. The coroutine runs on
     * the main dispatcher, so setLiveValue takes the setValue path.
     */
    fun notifyDestination(destination: Int, lifecycle: Lifecycle): Job {
        return scope.launch(Dispatchers.Main) {
            // wait for the base initialization before observing the lifecycle
            initJob.join()
            // If the lifecycle is already resumed, the observer gets onResume right away.
            lifecycle.addObserver(lifecycleObserver)
            // This label only appears in the log line. It does not change the stored destination.
            val destinationLabel = when (destination) {
                R.id.mainFragment -> "MainFragment"
                R.id.mainFragmentPortrait -> "MainFragment (Portrait)"
                R.id.actualLaunchFragment -> "ActualLaunchFragment"
                R.id.launchFragment -> "LaunchFragment"
                R.id.loginFragment -> "LoginFragment"
                R.id.recoverAccountFragment -> "RecoverAccountFragment"
                R.id.signUpFragment -> "SignUpFragment"
                R.id.settingsFragment -> "SettingsFragment"
                R.id.appearanceFragment -> "AppearanceFragment"
                R.id.trialFragment -> "TrialFragment"
                R.id.paywallFragment -> "PaywallFragment"
                R.id.upgradeFragment -> "UpgradeFragment"
                R.id.introFlowUpgradeFragment -> "IntroFlowUpgradeFragment"
                R.id.infoFragment -> "InfoFragment"
                R.id.privacyFragment -> "PrivacyFragment"
                R.id.outdatedFragment -> "OutdatedFragment"
                R.id.targetSelectionFragment -> "TargetSelectionFragment"
                R.id.countDownFragment -> "CountDownFragment"
                R.id.crmArticleListFragment -> "CrmArticleListFragment"
                R.id.crmArticleFragment -> "CrmArticleFragment"
                R.id.fixLocationFragment -> "FixLocationFragment"
                R.id.confirmAccountFragment -> "ConfirmAccountFragment"
                R.id.tabletSuperFragment -> "TabletSuperFragment"
                R.id.splitTunnelFragment -> "SplitTunnelFragment"
                else -> "other destination"
            }
            logger.info().log(BackgroundViewModel::class.java.simpleName, "destination: $destinationLabel")

            // A repeat destination is skipped, so the mapped values are not recomputed. Example:
            // two calls with settingsFragment produce only one emission.
            if (liveCurrentDestination.value != destination) {
                setLiveValue(liveCurrentDestination, destination)
            }
        }
    }

    fun initColors(defaultStatusBarColor: Int, defaultNavigationBarColor: Int) {
        // Only the first call counts. After initColors(a, b), a later initColors(c, d) leaves the
        // colors at a and b.
        if (colorsInitialized) return
        colorsInitialized = true
        this.defaultStatusBarColor = defaultStatusBarColor
        this.defaultNavigationBarColor = defaultNavigationBarColor
    }

    companion object
}
