/*
 * Builds and updates the split-tunnel settings list: a mode row, a switch row in custom mode, a
 * title row and every installed app that has a launcher activity, sorted by label. Lists and
 * signals reach the UI through LiveData, set directly on the main thread and posted from other
 * threads. Click callbacks stored in the items run repository writes on the io scheduler and are
 * refused while a VPN connection is not disconnected. The repository's activeKey (1 or 1000)
 * decides which rows exist and what an app's checked state means. The differ's currentList is read
 * as the list on screen; this class never writes to it. The injected fields must be set before
 * setup() or any click, since they are lateinit.
 */
package de.quavera.dravelio.view.splittunnel_v2

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Looper
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3
import dravelio.vpnmanager.model.ConnectionStatus
import de.quavera.dravelio.R
import de.quavera.dravelio.repositories.contracts.AppSplitTunnelRepository
import de.quavera.dravelio.utils.DeviceInfoUtils
import de.quavera.dravelio.view.components.recyclerview.MyDiffer
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.Collator
import java.util.Collections
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

class SplitTunnelViewModel : ViewModel() {

    /**
     * Holds every subscription started here so that onCleared disposes work that is still running.
     */
    private val composite = CompositeDisposable()

    @Inject
    lateinit var vpnManager: IVpnManager3

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var appSplitTunnelRepository: AppSplitTunnelRepository

    /**
     * Click handlers and onDialogSelectMode read currentList from this differ as the items
     * currently displayed.
     */
    val differ = MyDiffer<BaseItem>(SplitTunnelAdapter.DIFF_CALLBACK)
    val liveAppSplitTunnelList = MutableLiveData<List<BaseItem>>()
    /**
     * Only ever receives 0; observers react to the emission itself, not to its value.
     */
    val liveShowSnackbarNoChanges = MutableLiveData<Int>()
    val liveShowDialog = MutableLiveData<Int>()

    private val mLiveIsAllApplicationsChecked = MutableLiveData<Boolean>()
    val liveIsAllApplicationsChecked: LiveData<Boolean> get() = mLiveIsAllApplicationsChecked

    private val mLiveProtectNewApps = MutableLiveData<Boolean>()
    val liveProtectNewApps: LiveData<Boolean> get() = mLiveProtectNewApps

    /**
     * Publishes the small upper list first, then the full list with apps. Errors are swallowed by
     * the empty error handler, so a failing package query leaves only the upper list on screen.
     */
    fun setup() {
        composite.add(showInitialList()
                .andThen(showAppList())
                .subscribeOn(Schedulers.io())
                .subscribe({}) {})
    }

    override fun onCleared() {
        composite.clear()
    }

    /**
     * Not guarded by isComputingList, so each setup() call emits this list even while an app scan
     * is running.
     */
    private fun showInitialList(): Completable = Completable
            .fromAction {
                val upperList = buildUpperList()
                nextValue(liveAppSplitTunnelList, upperList)
            }

    private val isComputingList = AtomicBoolean(false)
    /**
     * defer makes the compareAndSet run at subscription time rather than when the Completable is
     * built; a second caller during a scan completes at once without building anything.
     */
    private fun showAppList(): Completable = Completable
            .defer {
                if (!isComputingList.compareAndSet(false, true)) {
                    return@defer Completable.complete()
                }
                Completable
                        .fromAction {
                            // The upper list is sent again before the slow package scan so that a
                            // mode change made since showInitialList is shown early.
                            val upperList = buildUpperList()
                            nextValue(liveAppSplitTunnelList, upperList)
                            val appList = buildAppList()
                            val completeList = mutableListOf<BaseItem>()
                            completeList.addAll(upperList)
                            completeList.addAll(appList)
                            // Both values are posted from the io thread, and LiveData's postValue
                            // delivers only the latest pending value, so observers may see just
                            // this complete list.
                            nextValue(liveAppSplitTunnelList, completeList)
                        }
                        .doFinally {
                            // Runs on completion, error or dispose, so a failed scan does not
                            // block later ones.
                            isComputingList.set(false)
                        }
            }

    /**
     * Key 1 shows "protect all apps", key 1000 shows "custom rules" plus the switch; any other key
     * gives resValue 0, which KeyValueItem.value renders as an empty string.
     */
    private fun buildUpperList(): ArrayList<BaseItem> {
        val upperList = ArrayList<BaseItem>()
        val activeKey = appSplitTunnelRepository.activeKey
        val currentModeTitle = when (activeKey) {
            1 -> R.string.label_protect_all_apps
            1000 -> R.string.label_custom_rules
            else -> 0
        }
        upperList.add(KeyValueItem(
                resKey = R.string.label_mode,
                resValue = currentModeTitle,
                isEnabled = true,
                onClick = ::onClickMode))
        if (activeKey == 1000) {
            val defaultAppSelection = appSplitTunnelRepository.getDefaultAppSelection(activeKey)
            upperList.add(SwitchItem(
                    resTitle = R.string.label_app_splittunnel_switch_title,
                    resDescription = R.string.label_app_splittunnel_switch_description,
                    isEnabled = true,
                    isChecked = defaultAppSelection,
                    onClick = ::onClickProtectNewApps
            ))
        }
        return upperList
    }

    /**
     * Each AppItem's checked state is not stored but read from the repository through
     * isAppItemChecked under the current activeKey. The title item's state is likewise computed by
     * isTitleItemChecked.
     */
    private fun buildAppList(): List<BaseItem> {
        val allApplicationsList = ArrayList<BaseItem>()
        allApplicationsList.add(TitleItem(
                resTitle = R.string.label_installed_apps,
                isEnabled = true,
                onClick = ::onClickTitleItem,
                funIsChecked = ::isTitleItemChecked))

        // Retrieve installed and launchable apps
        val packageList = context.packageManager.getInstalledPackages(0)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val launcherActivities = context.packageManager.queryIntentActivities(intent, 0)
        val packageInfoList = getPackageInfoList(packageList, launcherActivities)

        val appPackageInfoArrayList = ArrayList<AppPackageInfo>()
        appPackageInfoArrayList.addAll(packageInfoList)
        Collections.sort(appPackageInfoArrayList, newComparator())

        val list = ArrayList<AppItem>(appPackageInfoArrayList.size)
        appPackageInfoArrayList.forEach {
            // This app's own row is shown but disabled.
            val isEnabled = it.packageName != context.packageName
            val item = AppItem(info = it, isEnabled = isEnabled, onClick = ::onClickAppItem, funIsChecked = ::isAppItemChecked)
            item.liveIsAppItemChecked.postValue(item.isChecked)
            list.add(item)
        }
        allApplicationsList.addAll(list)
        // True when no AppItem other than this app is unchecked, so an empty app list also counts
        // as all checked.
        val allApplicationsChecked = allApplicationsList.firstOrNull { item ->
            val selected = item is AppItem && item.info.packageName != context.packageName && !item.isChecked
            return@firstOrNull selected
        } == null
        nextValue(mLiveIsAllApplicationsChecked, allApplicationsChecked)

        return allApplicationsList
    }

    /**
     * Keeps, in the order of packageList, the packages that own at least one launcher activity;
     * packages without a launcher entry are dropped.
     */
    private fun getPackageInfoList(packageList: List<PackageInfo>, launcherActivities: List<ResolveInfo>): List<AppPackageInfo> {
        val filteredList = ArrayList<AppPackageInfo>()
        val activityList = launcherActivities.map { it.activityInfo.packageName }
        packageList.forEach {
            if (activityList.contains(it.packageName)) {
                filteredList.add(AppPackageInfo(mPackageName = it.packageName, mPackageInfo = it))
            }
        }
        return filteredList
    }

    private fun isVpnActive(): Boolean {
        // A missing status counts as disconnected; any other status, such as a connection in
        // progress, blocks changes.
        val connectionStatus = vpnManager.info.vpnInfo?.status ?: ConnectionStatus.DISCONNECTED
        return connectionStatus != ConnectionStatus.DISCONNECTED
    }

    /**
     * isSelected is the state before the click, so the stored state becomes its inverse. Outside
     * mode 1000 the click changes nothing and shows nothing.
     */
    private fun onClickAppItem(item: AppItem, isSelected: Boolean, liveChecked: MutableLiveData<Boolean>) {
        composite.add(Completable.fromAction {
            if (!isVpnActive()) {
                val activeKey = appSplitTunnelRepository.activeKey
                if (activeKey == 1000) {
                    val newState = !isSelected
                    appSplitTunnelRepository.setAppSelected(activeKey, item.info.packageName, newState)
                    nextValue(liveChecked, newState)
                    // isTitleItemChecked reads differ.currentList, whose items read their state
                    // from the repository, so the write above is already reflected.
                    val allAppsSelected = isTitleItemChecked()
                    nextValue(mLiveIsAllApplicationsChecked, allAppsSelected)
                }
            } else {
                nextValue(liveShowSnackbarNoChanges, 0)
            }
        }
                .subscribeOn(Schedulers.io())
                .subscribe({}) {})
    }

    /**
     * Sets every AppItem in differ.currentList to the inverse of the title's previous state,
     * except this app, which is always stored as unselected.
     */
    private fun onClickTitleItem(item: TitleItem, isSelected: Boolean) {
        composite.add(Completable.fromAction {
            if (!isVpnActive()) {
                val activeKey = appSplitTunnelRepository.activeKey
                if (activeKey == 1000) {
                    val newState = !isSelected
                    differ.currentList.forEach {
                        if (it is AppItem) {
                            val isChecked = newState && context.packageName != it.info.packageName
                            appSplitTunnelRepository.setAppSelected(activeKey, it.info.packageName, isChecked)
                            it.liveIsAppItemChecked.postValue(isChecked)
                        }
                    }
                    // Publishes newState directly instead of recomputing it, since the loop just
                    // made every other app match it.
                    nextValue(mLiveIsAllApplicationsChecked, newState)
                }
            } else {
                nextValue(liveShowSnackbarNoChanges, 0)
            }
        }
                .subscribeOn(Schedulers.io())
                .subscribe({}) {})
    }

    /**
     * Only signals the view to open the mode dialog; the choice comes back through
     * onDialogSelectMode.
     */
    private fun onClickMode() {
        nextValue(liveShowDialog, 0)
    }

    /**
     * Runs on the calling thread. It mutates the SwitchItem in place, so the list entry shows the
     * new state without rebuilding.
     */
    private fun onClickProtectNewApps(item: SwitchItem, wasChecked: Boolean) {
        if (!isVpnActive()) {
            val protectNewApps = !wasChecked
            item.isChecked = protectNewApps
            val activeRepositoryKey = appSplitTunnelRepository.activeKey
            appSplitTunnelRepository.setDefaultAppSelection(activeRepositoryKey, protectNewApps)
            nextValue(mLiveProtectNewApps, protectNewApps)
        } else {
            nextValue(liveShowSnackbarNoChanges, 0)
        }
    }

    /**
     * Comparing the main looper's thread with the current thread picks setValue, which delivers
     * synchronously, on the UI thread, and postValue, which hands the value to the main thread,
     * elsewhere.
     */
    private fun <T> nextValue(liveData: MutableLiveData<T>, value: T) {
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }

    /**
     * Does nothing when the compareAndSet fails, that is while another list computation holds the
     * guard; the chosen mode is then not stored.
     */
    fun onDialogSelectMode(mode: Int) {
        composite.add(Completable.fromAction {
            if (isComputingList.compareAndSet(false, true)) {
                // Values other than 1 and 1000 are not stored, but the list is still rebuilt with
                // the current key.
                if (mode in listOf(1, 1000)) {
                    appSplitTunnelRepository.activeKey = mode
                }
                val upperList = buildUpperList()
                // Reuses the title and app items already shown instead of rescanning packages.
                val itemsAppList = differ.currentList.filter {
                    return@filter it is TitleItem || it is AppItem
                }
                val adaptAppList = itemsAppList.map { item ->
                    if (item is AppItem) {
                        // Items compute isChecked from the repository under the active key, so
                        // after a mode change each item's LiveData is pushed again to show the new
                        // mode's selection.
                        nextValue(item.liveIsAppItemChecked, item.isChecked)
                    }
                    return@map item
                }
                upperList.addAll(adaptAppList)
                nextValue(liveAppSplitTunnelList, upperList)
            }
        }
                .doFinally { isComputingList.set(false) }
                .subscribeOn(Schedulers.io())
                .subscribe({}) {})

    }

    /**
     * Puts this app first, then sorts by label with a collator for the default locale. PRIMARY
     * strength ignores case and accent differences, so "apple" and "Äpple" compare as equal.
     */
    private fun newComparator(): Comparator<AppPackageInfo> = object : Comparator<AppPackageInfo> {
        val pkgPackageName = context.packageName
        val mCollator = Collator.getInstance(Locale.getDefault()).apply {
            strength = Collator.PRIMARY
            decomposition = Collator.CANONICAL_DECOMPOSITION
        }

        override fun compare(object1: AppPackageInfo?, object2: AppPackageInfo?): Int {
            if (object1 == object2) {
                return 0
            }

            // keep this app's own package first
            if (pkgPackageName == object1?.packageName) {
                return -1
            }
            if (pkgPackageName == object2?.packageName) {
                return 1
            }

            // A null label falls back to the package name.
            val label1 = object1?.appLabel(context) ?: object1?.packageName
            val label2 = object2?.appLabel(context) ?: object2?.packageName
            return mCollator.compare(label1, label2)
        }
    }

    /**
     * Also refreshes the all-checked LiveData, but only when the value differs from the last one
     * set, to avoid redundant emissions.
     */
    private fun isTitleItemChecked(): Boolean {
        val selected = appSplitTunnelRepository.activeKey
        val allItemsChecked = if (selected == 1) {
            true // protect all apps mode = all apps checked
        } else {
            val selectedApp = differ.currentList.filterIsInstance<AppItem>()
                    .firstOrNull { it.info.packageName != context.packageName && !it.isChecked }
            // An empty app list also yields true.
            selectedApp == null // no unchecked app found => all apps checked
        }
        if (mLiveIsAllApplicationsChecked.value != allItemsChecked) {
            nextValue(mLiveIsAllApplicationsChecked, allItemsChecked)
        }
        return allItemsChecked
    }

    private fun isAppItemChecked(appItem: AppItem): Boolean {
        // This app is never reported as selected, whatever the repository holds.
        return context.packageName != appItem.info.packageName
                && appSplitTunnelRepository.isAppSelected(appSplitTunnelRepository.activeKey, appItem.info.packageName)
    }

    /**
     * mPackageInfo may be null; getPackageInfo then asks the PackageManager on every call, because
     * the result is not stored back.
     */
    class AppPackageInfo(
            private val mPackageName: String,
            private var mPackageInfo: PackageInfo?) {

        private fun getPackageInfo(context: Context): PackageInfo? {
            return if (mPackageInfo == null) {
                context.packageManager.getPackageInfo(mPackageName, 0)
            } else mPackageInfo
        }

        /**
         * Falls back to the name passed in when no PackageInfo is held.
         */
        val packageName: String
            get() = mPackageInfo?.packageName ?: mPackageName

        /**
         * For this app itself or when no package info is found, a device-dependent image is
         * returned: the TV banner first, then the Amazon icon, then the default logo.
         */
        fun appIcon(context: Context): Drawable {
            val packageInfo = getPackageInfo(context)
            return when {
                packageInfo != null && packageInfo.packageName != context.packageName -> {
                    context.packageManager.getApplicationIcon(packageInfo.applicationInfo!!)
                }
                DeviceInfoUtils.isTV(context, detectByFeature = true) -> ContextCompat.getDrawable(context, R.mipmap.tv_banner)!!
                isAmazonDevice -> ContextCompat.getDrawable(context, R.drawable.tablet_app_icon)!!
                else -> ContextCompat.getDrawable(context, R.drawable.dravelio_launcher_logo)!!
            }
        }

        /**
         * Returns null only when no package info is available; the comparator then uses the
         * package name.
         */
        fun appLabel(context: Context): CharSequence? {
            val packageInfo = getPackageInfo(context)
            return packageInfo?.let {
                val applicationInfo = it.applicationInfo
                context.packageManager.getApplicationLabel(applicationInfo!!)
            }
        }

        private val isAmazonDevice: Boolean get() = "Amazon".equals(Build.MANUFACTURER, ignoreCase = true)
        /**
         * Identity depends on the package name alone and hashCode matches, so two wrappers for the
         * same package are equal even if only one holds a PackageInfo.
         */
        override fun equals(other: Any?): Boolean {
            return other is AppPackageInfo && packageName == other.packageName
        }

        override fun hashCode(): Int {
            return packageName.hashCode()
        }
    }

    /**
     * viewType is a layout resource id, and itemId gives each row a stable id built from its class
     * and a key field.
     */
    abstract class BaseItem {
        abstract fun itemId(): Long
        abstract val viewType: Int
    }

    data class AppItem(
            val info: AppPackageInfo,
            var isEnabled: Boolean,
            val onClick: (item: AppItem, isSelected: Boolean, liveIsChecked: MutableLiveData<Boolean>) -> Unit = { _, _, _ -> },
            val liveIsAppItemChecked: MutableLiveData<Boolean> = MutableLiveData(),
            private val funIsChecked: ((item: AppItem) -> Boolean) = { false }) : BaseItem() {

        // Recomputed on every read through funIsChecked; the default lambda always returns false.
        val isChecked get() = funIsChecked(this)

        @get:LayoutRes
        override val viewType: Int
            get() = R.layout.layout_splittunnel_appitem

        // The class hash fills the upper 32 bits and the package name hash the lower 32. The mask
        // is needed because toLong sign-extends: hash -1 becomes 0xFFFFFFFFFFFFFFFF, and without
        // the mask it would overwrite the class bits, while masked it becomes 0x00000000FFFFFFFF.
        override fun itemId(): Long {
            return (this::class.java.hashCode().toLong() shl 32) or
                    ((info.packageName.hashCode().toLong()) and ((1L shl 32) - 1))
        }
    }

    data class TitleItem(
            private val resTitle: Int,
            var isEnabled: Boolean,
            val onClick: (item: TitleItem, isSelected: Boolean) -> Unit,
            private val funIsChecked: () -> Boolean) : BaseItem() {

        /**
         * Reads the current value each time rather than storing it.
         */
        val isChecked get() = funIsChecked()

        @get:LayoutRes
        override val viewType: Int
            get() = R.layout.layout_splittunnel_single_title

        /**
         * Same layout as AppItem.itemId with the title resource id as the lower half, so two title
         * rows with the same title would share an id.
         */
        override fun itemId(): Long {
            return (this::class.java.hashCode().toLong() shl 32) or
                    ((resTitle.toLong()) and ((1L shl 32) - 1))

        }

        fun title(context: Context): String = context.getString(resTitle)
    }

    data class KeyValueItem @JvmOverloads constructor(
            @StringRes private val resKey: Int,
            @StringRes private val resValue: Int,
            private var isEnabled: Boolean,
            val onClick: () -> Unit) : BaseItem() {

        @get:LayoutRes
        override val viewType: Int
            get() = R.layout.layout_settings_key_value_with_content_menu_entry

        override fun itemId(): Long {
            return (this::class.java.hashCode().toLong() shl 32) or
                    ((resKey.toLong()) and ((1L shl 32) - 1))

        }

        /**
         * Resource id 0 gives an empty string instead of calling getString with it.
         */
        fun key(context: Context): String = if (resKey != 0) context.getString(resKey) else ""
        fun value(context: Context): String = if (resValue != 0) context.getString(resValue) else ""
    }

    data class SwitchItem @JvmOverloads constructor(
            @StringRes private var resTitle: Int,
            @StringRes private var resDescription: Int,
            var isEnabled: Boolean,
            var isChecked: Boolean,
            val onClick: (item: SwitchItem, isChecked: Boolean) -> Unit) : BaseItem() {

        @get:LayoutRes
        override val viewType: Int
            get() = R.layout.layout_settings_list_item_switch

        /**
         * The lower half is the xor of both resource ids, so rows whose ids produce the same xor
         * result share an id.
         */
        override fun itemId(): Long {
            return (this::class.java.hashCode().toLong() shl 32) or
                    ((resTitle xor resDescription).toLong() and ((1L shl 32) - 1))
        }

        fun title(context: Context): String {
            return if (resTitle != 0) context.getString(resTitle)
            else ""
        }

        fun description(context: Context): String {
            return if (resDescription != 0) context.getString(resDescription)
            else ""
        }
    }
}
