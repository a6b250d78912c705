/*
 * Presenter for a split-tunnel settings screen. It builds rows for the bound view: a mode item, a
 * default switch in custom mode, an app header, and one row per app. It builds them from an app
 * list that is loaded on an executor and cached in an AtomicReference. Clicks write per-app or
 * default selections to the repository under the active key (1 or 1000), then push copied items
 * back to the view. bindView must run before showList so that loads are tracked and can be
 * cancelled, and unbindView disposes them. The cached list survives recreation as JSON in the
 * uiState preferences.
 */
package de.quavera.dravelio.view.splittunnel

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ResolveInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.dravelio.logging.Throwables
import com.google.common.base.Function
import com.google.common.collect.Lists
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import de.quavera.dravelio.R
import de.quavera.dravelio.control.vpn2.IVpnManager2
import de.quavera.dravelio.control.vpn2.VpnStatus
import de.quavera.dravelio.repositories.contracts.AppSplitTunnelRepository
import de.quavera.dravelio.view.base.AbstractView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.Collator
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import javax.inject.Named

class SplitTunnelPresenter : SplitTunnelScreen.Presenter {
    companion object {
        private val TAG = SplitTunnelPresenter::class.java.simpleName
        private const val SAVE_APP_LIST = "appList"
    }

    /**
     * The app list JSON is stored here under "splitTunnel.presenter.appList"; the Bundle passed to
     * the save and restore callbacks is never written or read.
     */
    @Inject
    @field:Named("ui_state.targetselection")
    internal lateinit var uiState : SharedPreferences

    @Inject
    internal lateinit var mAppSplitTunnelRepository: AppSplitTunnelRepository
    @Inject
    internal lateinit var mVpnManager: IVpnManager2

    @Inject
    internal lateinit var mContext: Context

    @Inject
    internal lateinit var mService: ExecutorService

    private var mView: SplitTunnelScreen.View? = null

    private var mDisposable: CompositeDisposable? = null

    /**
     * Only fields marked with Expose are written and read, so anything else on AppPackageInfo
     * comes back at its default after a restore.
     */
    internal var gson: Gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

    /**
     * Replaced as a whole through set and never changed in place; the list builders copy it before
     * sorting, so the shared list keeps its load order.
     */
    internal val mAppList: AtomicReference<ArrayList<SplitTunnelScreen.AppPackageInfo>> =
            AtomicReference(ArrayList())

    // --- base lifecycle

    override fun bindView(view: AbstractView) {
        // Throws ClassCastException if the bound view does not implement SplitTunnelScreen.View.
        mView = view as SplitTunnelScreen.View
        // A fresh container per binding; showList adds its load subscription here so unbindView
        // can cancel it.
        mDisposable = CompositeDisposable()
    }

    override fun unbindView() {
        // Disposing drops any load still running, so its callbacks never touch a view that was
        // released.
        mDisposable?.dispose()
        mDisposable = null
        mView = null
    }

    override fun update() {}

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        // restore appPackageInfoList
        if (savedInstanceState != null) {
            // Runs only when a saved state exists, yet reads from preferences; a missing entry
            // gives an empty list, and a parse failure is logged and leaves the current list
            // unchanged.
            try {
                val serializedAppList = uiState.getString("splitTunnel.presenter.appList" , null)
                val list = if (serializedAppList != null) gson.fromJson<ArrayList<SplitTunnelScreen.AppPackageInfo>>(serializedAppList, object : TypeToken<ArrayList<SplitTunnelScreen.AppPackageInfo>>() {}.type) else ArrayList()
                mAppList.set(list)
            } catch (e: Exception) {
                Log.e(TAG, Throwables.getStackTraceString(e))
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // persist the app list in the ui state preferences
        val list = mAppList.get()
        try {
            // The TypeToken carries the generic element type, so Gson writes each entry as
            // AppPackageInfo and not as a raw object.
            val serializedAppList = gson.toJson(list, object : TypeToken<ArrayList<SplitTunnelScreen.AppPackageInfo>>() {}.type)
            uiState.edit().putString("splitTunnel.presenter.appList" , serializedAppList).apply()
        } catch (e: Exception) {
            Log.e(TAG, Throwables.getStackTraceString(e))
        }
    }

    override fun onFirstStart() {
        // The first start renders from the cache and also triggers a fresh package scan.
        showList(true)
    }

    // --- base lifecycle end

    override fun showList(reload: Boolean) {
        mView?.let {
            // active key 1: protect all apps, 1000: custom rules
            val doShow =  {
                when (mAppSplitTunnelRepository.activeKey) {
                    1 -> showAllAppsList()
                    1000 -> showCustomFilterList()
                    else -> { }
                }
            }
            // Renders at once from the cached list, which may be empty, so the screen shows
            // something while the scan runs.
            doShow()
            if (reload) {
                it.showRefresh(true)
                // The scan runs on the injected executor and results arrive on the main thread,
                // where the cache is replaced and doShow runs again with the key current at that
                // moment.
                mDisposable?.add(
                        loadAppList()
                                .subscribeOn(Schedulers.from(mService))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ list ->
                                    mAppList.set(list)
                                    it.showRefresh(false)
                                    doShow()
                                }, { e ->
                                    Log.e(TAG, Throwables.getStackTraceString(e))
                                    // On failure the cached list stays in place and only the
                                    // refresh indicator is cleared.
                                    it.showRefresh(false)
                                })
                )
            }
        }
    }

    override fun onClickTitleItem(list: List<SplitTunnelScreen.BaseItem>, position: Int, titleItem: SplitTunnelScreen.TitleItem) {
        mView?.let {
            // A missing status counts as disconnected, so rows stay enabled when the VPN state is
            // not yet known.
            val vpnStatus = mVpnManager.liveVpnStatus().value ?: VpnStatus.DISCONNECTED
            val enabled = vpnStatus == VpnStatus.DISCONNECTED
            val key = mAppSplitTunnelRepository.activeKey
            // The new state is the inverse of the header; every app row and the header take this
            // same value.
            val checked = !titleItem.isChecked
            val newList = ArrayList<SplitTunnelScreen.BaseItem>()
            // Every AppItem, the own package included, is written to the repository before its
            // copy is built; the other item types are only copied with the new enabled flag.
            list.forEach {
                when (it) {
                    is SplitTunnelScreen.KeyValueItem -> {
                        val newItem = SplitTunnelScreen.KeyValueItem(it)
                        newItem.isEnabled = enabled
                        newList.add(newItem)
                    }
                    is SplitTunnelScreen.SwitchItem -> {
                        val newItem = SplitTunnelScreen.SwitchItem(it)
                        newItem.isEnabled = enabled
                        newList.add(newItem)
                    }
                    is SplitTunnelScreen.TitleItem -> {
                        val newItem = SplitTunnelScreen.TitleItem(it)
                        newItem.isEnabled = enabled
                        newItem.isChecked = checked
                        newList.add(newItem)
                    }
                    is SplitTunnelScreen.AppItem -> {
                        // apply setting
                        mAppSplitTunnelRepository.setAppSelected(key, it.info.packageName, checked)
                        val newItem = SplitTunnelScreen.AppItem(it)
                        // The app's own row is always disabled and shown unchecked, whatever was
                        // stored for it.
                        newItem.isEnabled = enabled && it.info.packageName != mContext.packageName
                        // own application package always stays unchecked
                        newItem.isChecked = checked && it.info.packageName != mContext.packageName
                        newList.add(newItem)
                    }
                }
            }
            it.showList(newList)
        }
    }

    override fun onClickKeyValueItem(position: Int, keyValueItem: SplitTunnelScreen.KeyValueItem) {
        mView?.let {
            // The index order here must match onClickContextMenuItem: 0 maps to key 1 and 1 maps
            // to key 1000.
            val names = arrayOf(
                    mContext.getString(R.string.label_protect_all_apps),
                    mContext.getString(R.string.label_custom_rules)
            )
            it.showContextMenu(names)
        }
    }

    override fun onClickSwitchItem(position: Int, switchItem: SplitTunnelScreen.SwitchItem) {
        mView?.let {
            val vpnStatus = mVpnManager.liveVpnStatus().value ?: VpnStatus.DISCONNECTED
            val enabled = vpnStatus == VpnStatus.DISCONNECTED
            val newItem = SplitTunnelScreen.SwitchItem(switchItem)
            newItem.isEnabled = enabled
            // The copy starts with the clicked item's state, so negating it flips the switch; the
            // new value is stored as the default for the active key.
            newItem.isChecked = !newItem.isChecked
            mAppSplitTunnelRepository.setDefaultAppSelection(
                mAppSplitTunnelRepository.activeKey,
                newItem.isChecked
            )
            mView?.replaceListValue(position, newItem)
        }
    }

    override fun onClickAppItem(list: List<SplitTunnelScreen.BaseItem>, position: Int, appItem: SplitTunnelScreen.AppItem) {
        mView?.let {
            val vpnStatus = mVpnManager.liveVpnStatus().value ?: VpnStatus.DISCONNECTED
            val enabled = vpnStatus == VpnStatus.DISCONNECTED
            // Stores the inverse of the row's current state, then shows a copy carrying that same
            // inverted state.
            mAppSplitTunnelRepository.setAppSelected(
                    mAppSplitTunnelRepository.activeKey,
                    appItem.info.packageName,
                    !appItem.isChecked)

            val newItem = SplitTunnelScreen.AppItem(appItem)
            newItem.isEnabled = enabled
            newItem.isChecked = !appItem.isChecked
            mView?.replaceListValue(position, newItem)

            // update title checked state
            getTitle(list, vpnStatus)?.also{ title ->
                it.replaceListValue(title.first, title.second)
            }
        }
    }

    /**
     * Scans in order, remembering the latest TitleItem, and stops at the first unchecked app row
     * other than the own package. For example, [KeyValue, Switch, Title, own app, A checked, B
     * unchecked] returns (2, title unchecked), while an app section with no unchecked rows returns
     * the header checked. A header placed after the first unchecked app is never seen, and the
     * result is null when no view is bound or no header was reached.
     */
    private fun getTitle(list: List<SplitTunnelScreen.BaseItem>, vpnStatus: VpnStatus): Pair<Int, SplitTunnelScreen.TitleItem>? {
        var title: SplitTunnelScreen.TitleItem? = null
        var index = -1
        var checked = true
        if (mView != null) {
            for (i in 0 until list.size) {
                val baseItem = list[i]
                if (baseItem is SplitTunnelScreen.TitleItem) {
                    title = baseItem
                    index = i
                } else if (baseItem is SplitTunnelScreen.AppItem
                        && baseItem.info.packageName != mContext.packageName
                        && !baseItem.isChecked) {
                    checked = false
                    break
                }
            }

            title?.let { item ->
                val newItem = SplitTunnelScreen.TitleItem(item)
                newItem.isChecked = checked
                return Pair(index, newItem)
            }
        }
        return null
    }

    override fun onClickContextMenuItem(which: Int) {
        // Each known choice sets the mode key and re-renders from the cache without a rescan;
        // other indices are ignored.
        when (which) {
            0 -> {
                mAppSplitTunnelRepository.activeKey = 1
                showList(false)
            }
            1 -> {
                mAppSplitTunnelRepository.activeKey = 1000
                showList(false)
            }
            else -> { }
        }
    }

    /**
     * Builds the "protect all apps" list. The header is disabled and checked, and each row is
     * built from the package info without consulting the repository; the own package's row gets
     * false for its third argument.
     */
    internal fun showAllAppsList() {
        mView?.let {
            // --- start create new app item list

            val newItemList = ArrayList<SplitTunnelScreen.BaseItem>()

            // -- add mode selection item
            val keyValueItem = SplitTunnelScreen.KeyValueItem(R.string.label_mode, R.string.label_protect_all_apps, isEnabled = true)
            newItemList.add(keyValueItem)

            // sort list by app name, but force dravelio application package to first position
            val list = ArrayList(mAppList.get() ?: ArrayList())
            Collections.sort(list, newComparator())

            // map the new apps list to app list
            val apps =  Lists.transform<SplitTunnelScreen.AppPackageInfo, SplitTunnelScreen.AppItem>(list
            ) { input: SplitTunnelScreen.AppPackageInfo? -> (SplitTunnelScreen.AppItem(input!!, false, (input.packageName != mContext.packageName))) }

            // Without apps, only the mode item is shown and no header is added.
            if (!apps.isEmpty()) {
                val titleItem = SplitTunnelScreen.TitleItem(R.string.label_installed_apps, isEnabled = false, isChecked = true)
                newItemList.add(titleItem)
                newItemList.addAll(apps)
            }
            // show list
            it.showList(newItemList)
        }
    }

    internal fun showCustomFilterList() {
        mView?.let {
            // --- start create new app item list
            val vpnStatus = mVpnManager.liveVpnStatus().value ?: VpnStatus.DISCONNECTED
            val newItemList = ArrayList<SplitTunnelScreen.BaseItem>()

            // -- add mode selection item
            val keyValueItem = SplitTunnelScreen.KeyValueItem(R.string.label_mode, R.string.label_custom_rules, isEnabled = true)
            newItemList.add(keyValueItem)

            // -- add default filter selection item

            val selectionValue = mAppSplitTunnelRepository.getDefaultAppSelection(1000)
            val filterItem = SplitTunnelScreen.SwitchItem(R.string.label_app_splittunnel_switch_title, R.string.label_app_splittunnel_switch_description, isEnabled = true, isChecked = selectionValue)
            newItemList.add(filterItem)

            // sort list by app name, but force dravelio application package to first position
            val list = ArrayList(mAppList.get() ?: ArrayList())
            Collections.sort(list, newComparator())

            // map the new apps list to app list
            val apps = Lists.transform(list)
            { appPackageInfo: SplitTunnelScreen.AppPackageInfo? ->
                //if current application -> enabled: false | checked: false
                if (appPackageInfo!!.packageName == mContext.packageName) {
                    // Following the comment above, the own package is shown disabled and
                    // unchecked.
                    return@transform SplitTunnelScreen.AppItem(appPackageInfo, false, false)
                } else {
                    // check application in filter
                    return@transform SplitTunnelScreen.AppItem(appPackageInfo, true
                        , mAppSplitTunnelRepository.isAppSelected(1000,
                            appPackageInfo.packageName))
                }
                    }

            if (!apps.isEmpty()) {
                // The header starts unchecked and is replaced at its index by getTitle's result,
                // which is checked only when every app row other than the own package is selected.
                val titleItem = SplitTunnelScreen.TitleItem(R.string.label_installed_apps, isEnabled = true, isChecked = false)
                newItemList.add(titleItem)
                newItemList.addAll(apps)

                // set title checked state
                getTitle(newItemList, vpnStatus)?.also { pair ->
                    newItemList.set(pair.first, pair.second)
                }
            }

            it.showList(newItemList)
        }
    }
    /**
     * Emits the installed packages that own a launcher activity, plus leanback launcher activities
     * on TV devices. Order follows getInstalledPackages within each query, with TV-only packages
     * added after the first query's results.
     */
    private fun loadAppList(): Single<ArrayList<SplitTunnelScreen.AppPackageInfo>> {
        return Single.create {
            emitter ->
                val packageInfoList = mContext.packageManager.getInstalledPackages(0)
                val mapFct = Function<List<ResolveInfo>, ArrayList<SplitTunnelScreen.AppPackageInfo>>
                {
                    input:List<ResolveInfo> ->
                    val activityInstalledPackages = Lists.transform<ResolveInfo, String>(input) { it!!.activityInfo.packageName }
                    val result = ArrayList<SplitTunnelScreen.AppPackageInfo>()
                    packageInfoList.forEach {
                        // Iterating the installed packages means a package with several launcher
                        // activities is added once per query and not once per activity.
                        if (activityInstalledPackages.contains(it.packageName)) {
                            result.add(SplitTunnelScreen.AppPackageInfo(it.packageName, it))
                        }
                    }
                    result
                }

            val context = mContext
            val pm = context.packageManager
            // Picks the TV feature name by SDK level: leanback from Lollipop on, the television
            // hardware type before that.
            val isAndroidTv = pm.hasSystemFeature(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) "android.software.leanback" else "android.hardware.type.television")

            // Keeps the first-seen order and drops entries already present by AppPackageInfo
            // equality when the TV query adds them again.
            val appSet = LinkedHashSet<SplitTunnelScreen.AppPackageInfo>()

            val intent = Intent().setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            var list = pm.queryIntentActivities(intent, 0)

            appSet.addAll(mapFct.apply(list)!!)

            if (isAndroidTv) {
                val intent = Intent().setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                list = pm.queryIntentActivities(intent, 0)

                appSet.addAll(mapFct.apply(list)!!)
            }

            // Exceptions thrown inside this block reach the error callback in showList, and
            // nothing is emitted in that case.
            emitter.onSuccess(ArrayList(appSet))
        }
    }

    /**
     * Places the own package first, then orders by app label, falling back to the package name
     * when the label is null. PRIMARY strength ignores case and accents, so "Éclair" and "eclair"
     * compare equal and keep their relative order in the stable sort.
     */
    internal fun newComparator(): Comparator<SplitTunnelScreen.AppPackageInfo> {
        val dravelioPackage = mContext.packageName
        val collator = Collator.getInstance(Locale.getDefault())
        collator.setStrength(Collator.PRIMARY)
        collator.decomposition = Collator.CANONICAL_DECOMPOSITION
        return Comparator { o1: SplitTunnelScreen.AppPackageInfo?, o2: SplitTunnelScreen.AppPackageInfo? ->
            if (o1 == o2) return@Comparator 0
            if (dravelioPackage == o1?.packageName) return@Comparator -1
            if (dravelioPackage == o2?.packageName) return@Comparator 1
            val compA = o1?.appLabel(mContext) ?: o1?.packageName
            val compB = o2?.appLabel(mContext) ?: o2?.packageName
            collator.compare(compA, compB)
        }
    }
}
