/*
 * Shows four feature switches (Adblock, Zip, Malware, Tracking) as a list and stores the user's
 * changes. setup builds one FeatureSwitchSetting per feature; its lambdas read the user manager
 * and the settings repository each time they are called. setup then registers a lifecycle observer
 * that republishes the same four objects on create and on resume. A toggle writes to the
 * repository, may raise a reconnect hint through liveSnackbarState, and republishes the list.
 * setup must run before any lifecycle event reaches the observer, since recomputeList reads the
 * lateinit settings.
 */
package de.quavera.dravelio.view.connectionfeatures

import android.content.Context
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dravelio.logging.Logger
import de.quavera.dravelio.R
import de.quavera.dravelio.control.api2.Feature
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.dravelio.view.components.recyclerview.MyDiffer
import de.quavera.dravelio.view.settings.SettingsViewModelNew
import io.reactivex.disposables.CompositeDisposable

class ConnectionFeaturesViewModel : ViewModel() {

    companion object {
        private val TAG: String = ConnectionFeaturesViewModel::class.java.simpleName
    }

    val differ = MyDiffer(ConnectionFeaturesAdapter.DIFF_CALLBACK, detectMoves = false)

    lateinit var context: Context
    lateinit var logger: Logger
    /**
     * setup does not read this; only the setting lambdas and the toggle handlers use it, so it
     * must be assigned before either of those runs.
     */
    lateinit var userManager: IUserManager2
    lateinit var repository: SettingsRepository

    private val mLiveFeaturesList = MutableLiveData<List<SettingsViewModelNew.FeatureSwitchSetting>>()
    val liveFeaturesList: LiveData<List<SettingsViewModelNew.FeatureSwitchSetting>> = mLiveFeaturesList

    /**
     * Holds a string resource id for the snackbar. It rests at 0, set at construction and by
     * resetSnackbarState, and only showSnackbar sets a non-zero id.
     */
    private val mSnackbarState = MutableLiveData<Int>()
    val liveSnackbarState: LiveData<Int> = mSnackbarState

    private val composite = CompositeDisposable()

    init {
        mSnackbarState.nextValue(0)
    }

    fun setup(lifecycle: Lifecycle) {
        featureAdBlockerSetting = newFeatureSetting(Feature.Adblock)
        featureDataCompressionSetting = newFeatureSetting(Feature.Zip)
        featureMalwareProtectionSetting = newFeatureSetting(Feature.Malware)
        featureTrackingBlockingSetting = newFeatureSetting(Feature.Tracking)
        // Added last: a lifecycle already created calls onCreate at once, and it reads the settings.
        lifecycle.addObserver(lifecycleObserver)
    }

    private lateinit var featureAdBlockerSetting: SettingsViewModelNew.FeatureSwitchSetting
    private lateinit var featureDataCompressionSetting: SettingsViewModelNew.FeatureSwitchSetting
    private lateinit var featureMalwareProtectionSetting: SettingsViewModelNew.FeatureSwitchSetting
    private lateinit var featureTrackingBlockingSetting: SettingsViewModelNew.FeatureSwitchSetting

    private val lifecycleObserver: LifecycleObserver = object : DefaultLifecycleObserver {

        override fun onCreate(owner: LifecycleOwner) {
            recomputeList()
        }

        override fun onResume(owner: LifecycleOwner) {
            recomputeList()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            composite.clear()
        }
    }

    /**
     * Publishes a new list with the same four setting objects in a fixed order. The objects are
     * not rebuilt, because their lambdas work out the title and checked state again whenever they
     * are read.
     */
    private fun recomputeList() {
        val list = mutableListOf<SettingsViewModelNew.FeatureSwitchSetting>()
        list.add(featureAdBlockerSetting)
        list.add(featureDataCompressionSetting)
        list.add(featureMalwareProtectionSetting)
        list.add(featureTrackingBlockingSetting)
        mLiveFeaturesList.nextValue(list)
    }

    /**
     * With no user, the title falls back to the enum name. If no choice is stored, the checked
     * state is whether the plan lists a feature with the same id; it is false when there is no
     * user or no active-feature list. For example, with nothing stored and Malware in the plan,
     * the switch is checked. With false stored, it is unchecked whatever the plan says.
     */
    private fun newFeatureSetting(feature: Feature): SettingsViewModelNew.FeatureSwitchSetting {
        return SettingsViewModelNew.FeatureSwitchSetting(
                feature,
                getDisplayTitleFn = {
                    userManager.getUser()?.let { user ->
                        userManager.getFeatureNameLocalization(user, feature)
                    } ?: feature.name
                },
                getDisplaySubtitleFn = {
                    ""
                },
                getEnabledStateFn = {
                    true
                },
                getCheckedStateFn = {
                    // the user's own choice overrides the plan's active features
                    val activatedByUser = repository.getActivatedByUser(feature)
                    val activeInApiPlan = userManager.getUser()?.let { user ->
                        userManager.getActiveFeatures(user)?.any { it.id == feature.id }
                    } ?: false
                    activatedByUser ?: activeInApiPlan
                },
                showWhenFeatureNotAssigned = true,
                toggleCallbackFn = when(feature) {
                    // Each known feature is bound to its own handler; any other Feature gets a
                    // handler that only logs and stores nothing.
                    Feature.Adblock -> ::internalToggleAdblock
                    Feature.Zip -> ::internalToggleZip
                    Feature.Malware -> ::internalToggleMalware
                    Feature.Tracking -> ::internalToggleTracking
                    else -> ::internalToggleUnknownFeature
                }
        )
    }

    private fun internalToggleUnknownFeature(isChecked: Boolean) {
        logger.debug.log(TAG, "unknown feature switch toggled, no changes applied")
    }

    /**
     * The four toggle handlers differ only in the feature. Each writes to the repository first, so
     * that showSnackbar and the republished list read the new choice.
     */
    private fun internalToggleAdblock(isChecked: Boolean) {
        repository.setActivatedByUser(Feature.Adblock, !isChecked)
        showSnackbar(Feature.Adblock)
        recomputeList()
    }

    private fun internalToggleZip(isChecked: Boolean) {
        repository.setActivatedByUser(Feature.Zip, !isChecked)
        showSnackbar(Feature.Zip)
        recomputeList()
    }

    private fun internalToggleMalware(isChecked: Boolean) {
        repository.setActivatedByUser(Feature.Malware, !isChecked)
        showSnackbar(Feature.Malware)
        recomputeList()
    }

    private fun internalToggleTracking(isChecked: Boolean) {
        repository.setActivatedByUser(Feature.Tracking, !isChecked)
        showSnackbar(Feature.Tracking)
        recomputeList()
    }

    /**
     * Raises the reconnect label only when a user exists, a choice is stored, and that choice
     * differs from the plan. For example, if the plan lists Zip and the stored choice is false,
     * the label is set. With no stored choice or no user, nothing is set and an earlier id stays.
     */
    private fun showSnackbar(feature: Feature) {
        val activatedByUser = repository.getActivatedByUser(feature)
        val user = userManager.getUser()
        val activeInApiPlan = user?.let { 
            userManager.getActiveFeatures(it)?.any { apiFeature -> apiFeature.id == feature.id }
        } ?: false
        if ((user != null) && (activatedByUser != null) && (activatedByUser != activeInApiPlan)) {
            mSnackbarState.nextValue(R.string.label_needs_reconnect)
        }
    }

    /**
     * On the main thread this writes at once, so observers get the value before the call returns.
     * From any other thread it posts to the main thread, where the value lands later, and only the
     * last of several quick posts is delivered.
     */
    private fun <T> MutableLiveData<T>.nextValue(value: T) {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            this.value = value
        }
        else {
            this.postValue(value)
        }
    }

    /**
     * Puts the snackbar state back to its resting 0.
     */
    fun resetSnackbarState() {
        mSnackbarState.nextValue(0)
    }
}
