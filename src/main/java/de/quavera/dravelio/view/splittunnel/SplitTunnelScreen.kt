/*
 * Defines the model and wiring for a split-tunnel screen that lists apps alongside title,
 * key-value and switch rows. Each row type extends BaseItem and builds a Long id from a 32-bit
 * string hash OR-ed with a type constant; SwitchItem instead returns the bare constant. AppItem
 * wraps an AppPackageInfo, which resolves icons, labels and flags through PackageManager. The View
 * and Presenter interfaces split display from click handling, and the Dagger subcomponent and
 * module supply the Presenter and inject the fragment and presenter.
 */
package de.quavera.dravelio.view.splittunnel

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.google.gson.annotations.Expose
import dagger.Provides
import dagger.Subcomponent
import de.quavera.dravelio.R
import de.quavera.dravelio.view.base.AbstractPresenter
import de.quavera.dravelio.view.base.AbstractView

interface SplitTunnelScreen {

    /**
     * Ids take a Context because the text they hash may come from string resources.
     */
    abstract class BaseItem {
        companion object {
            /**
             * Each tag equals the matching LIST_ITEM_* constant shifted left by 24, e.g. 0x01 shl
             * 24 = 0x01000000.
             */
            protected const val ITEM_TITLE = 0x01000000
            protected const val ITEM_KEY_VALUE = 0x02000000
            protected const val ITEM_SWITCH = 0x03000000
            protected const val ITEM_APP = 0x04000000
        }
        abstract fun itemId(context: Context) : Long
    }

    /**
     * Title item.
     * It can have a [strTitle] or [resTitle] resource id.
     * Additionally by using [isEnabled] possibility to disable/enable item.
     *
     * @constructor Creates title item.
     * @property resTitle String resource id used for [title] and [itemId].
     * @property strTitle String value used when [resTitle] is not set.
     */
    data class TitleItem(
        @Expose private val resTitle: Int = 0,
        @Expose private val strTitle: String? = null,
        @Expose var isEnabled: Boolean,
        @Expose var isChecked: Boolean
    ) : BaseItem() {
        /**
         * Copies every constructor field, including the private title fields that callers cannot
         * read directly.
         */
        constructor(item: TitleItem) : this(item.resTitle, item.strTitle, item.isEnabled, item.isChecked)
        /**
         * A non-zero resource id wins; otherwise strTitle is used, and a null strTitle yields "".
         */
        fun title(context: Context) : String = if (resTitle != 0) context.getString(resTitle) ?: strTitle ?: "" else strTitle ?: ""
        // id = unsigned hash of the title, tagged with the item type
        override fun itemId(context: Context): Long = (title(context).hashCode().toLong() and 0xFFFFFFFFL) or ITEM_TITLE.toLong()
    }

    /**
     * Item with Key + Value.
     * E.g. to show some settings or filter info.
     *
     * @constructor Creates data class instance.
     * @property strKey Can be a text inside cell/row.
     * @property strValue Can be a text at [strKey] right side.
     */
    data class KeyValueItem(
        @Expose private val resKey: Int = 0,
        @Expose private val resValue: Int = 0,
        @Expose private val strKey: String? = null,
        @Expose private val strValue: String? = null,
        @Expose var isEnabled: Boolean
    ) : BaseItem() {
        constructor(item: KeyValueItem) : this(item.resKey, item.resValue, item.strKey, item.strValue, item.isEnabled)
        /**
         * Same resolution order as TitleItem.title: resource first, then the string field, then
         * "".
         */
        fun key(context: Context) : String = if (resKey != 0) context.getString(resKey) ?: strKey ?: "" else strKey ?: ""
        fun value(context: Context) : String = if (resValue != 0) context.getString(resValue) ?: strValue ?: "" else strValue ?: ""
        /**
         * The id depends only on the key, so two rows with equal keys but different values get the
         * same id.
         */
        override fun itemId(context: Context): Long = (key(context).hashCode().toLong() and 0xFFFFFFFFL) or ITEM_KEY_VALUE.toLong()
    }

    /**
     * Item with Switch.
     *
     * @constructor Creates data class instance.
     */
    data class SwitchItem(
        @Expose private var resTitle: Int = 0,
        @Expose private var resDescription: Int = 0,
        @Expose private var strTitle: String? = null,
        @Expose private var strDescription: String? = null,
        @Expose var isEnabled: Boolean,
        @Expose var isChecked: Boolean
    ) : BaseItem() {
        constructor(item: SwitchItem) : this(item.resTitle, item.resDescription, item.strTitle, item.strDescription, item.isEnabled, item.isChecked)
        fun title(context: Context) : String = if (resTitle != 0) context.getString(resTitle) ?: strTitle ?: "" else strTitle ?: ""
        fun description(context: Context) : String = if (resDescription != 0) context.getString(resDescription) ?: strDescription ?: "" else strDescription ?: ""
        /**
         * Every SwitchItem returns the same id, 0x03000000, whatever its title or state.
         */
        override fun itemId(context: Context): Long = ITEM_SWITCH.toLong()
    }

    /**
     * Item with Package Informations, Package Name etc.
     *
     * @constructor Creates data class instance.
     * @property info AppPackageInfo Wrapper for package related informations.
     */
    data class AppItem(
        @Expose val info: AppPackageInfo,
        @Expose var isEnabled: Boolean,
        @Expose var isChecked: Boolean
    ) : BaseItem() {
        /**
         * The copy holds the same AppPackageInfo reference, not a new wrapper.
         */
        constructor(item: AppItem) : this(item.info, item.isEnabled, item.isChecked)
        /**
         * The id hashes the package name the same way TitleItem hashes its title.
         */
        override fun itemId(context: Context): Long = (info.getPackageName().hashCode().toLong() and 0xFFFFFFFFL) or ITEM_APP.toLong()
    }

    /**
     * Wraps a package name and an optional preloaded PackageInfo. Equality and hashing use only
     * the resolved package name, so wrappers with and without cached info for one package compare
     * equal.
     */
    class AppPackageInfo (
        @Expose private val mPackageName: String,
        private var mPackageInfo: PackageInfo?
    ) {
        /**
         * A cached PackageInfo is used first; otherwise the package manager is queried, and an
         * uninstalled package yields null.
         */
        private fun getPackageInfo(context: Context) : PackageInfo? = mPackageInfo ?: try {
            // Flags 0 requests no extra detail such as activities or permissions. The result is
            // not written back to mPackageInfo, so later calls query again.
            context.packageManager.getPackageInfo(mPackageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        /**
         * A cached PackageInfo's own name takes precedence over the constructor's name.
         */
        fun getPackageName() : String = mPackageInfo?.packageName ?: mPackageName
        fun appIcon(context: Context) : Drawable {
            // Uses the real app icon unless the package is unknown or is this app itself. In those
            // cases a bundled drawable is chosen. TV and Fire TV are checked before the Amazon
            // manufacturer, so a Fire TV device gets the TV icon.
            return (getPackageInfo(context)?:null)?.takeIf { it.packageName != context.packageName }?.run {
                context.packageManager.getApplicationIcon(this.applicationInfo)
            } ?:if (isTV(context) || isFireTV(context)) {
                ContextCompat.getDrawable(context, R.mipmap.firetv_app_icon)!!
            } else if (isAmazonDevice()) {
                ContextCompat.getDrawable(context, R.drawable.tablet_app_icon)!!
            } else {
                ContextCompat.getDrawable(context, R.drawable.dravelio_launcher_logo)!!
            }
        }
        /**
         * Returns null when the package cannot be resolved or the app declares no logo.
         */
        fun appLogo(context: Context) : Drawable? = getPackageInfo(context)?.run {
            context.packageManager.getApplicationLogo(this.applicationInfo)
        }
        fun appLabel(context: Context) : CharSequence? = (getPackageInfo(context)?:null)?.run {
            context.packageManager.getApplicationLabel(this.applicationInfo)
        }
        /**
         * Any exception during the launch-intent or logo lookup, such as an unknown package,
         * yields null.
         */
        fun appBanner(context: Context) : Drawable? = try {
            context.packageManager.getActivityLogo(
                context.packageManager.getLaunchIntentForPackage(
                    getPackageName()
                )
            )
        } catch (e: Exception) {
            null
        }
        /**
         * Queries the package manager directly, bypassing the cached PackageInfo. Any Throwable
         * counts as not a system app.
         */
        fun isSystemApp(context: Context) : Boolean = try {
            (context.packageManager.getApplicationInfo(getPackageName(), 0)?:null)?.run {
                (this.flags and ApplicationInfo.FLAG_SYSTEM) != 0
            }?:false
        } catch (e: Throwable) {
            false
        }
        /**
         * Leanback is checked on API 21 and later, and the older television feature below that.
         */
        private fun isTV(context: Context) = context.packageManager.hasSystemFeature(
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                PackageManager.FEATURE_LEANBACK
            else
                PackageManager.FEATURE_TELEVISION)
        private fun isFireTV(context: Context) = context.packageManager.hasSystemFeature("amazon.hardware.fire_tv")
        /**
         * Compares the device manufacturer case-insensitively.
         */
        private fun isAmazonDevice() = "Amazon".equals(Build.MANUFACTURER, ignoreCase = true)
        override fun equals(other: Any?): Boolean = other is AppPackageInfo && getPackageName() == other.getPackageName()
        override fun hashCode(): Int = getPackageName().hashCode()
    }

    /**
     * Display operations the presenter calls: a full list load via showList, or a single-row
     * update at a position via replaceListValue.
     */
    interface View : AbstractView {
        fun navigateBack()
        fun showContextMenu(vararg option: String)
        fun showList(appList: ArrayList<BaseItem>)
        fun replaceListValue(position: Int, item: BaseItem)
        fun showRefresh(refresh: Boolean)
    }

    /**
     * Title and app clicks also receive the whole list, while switch and key-value clicks get only
     * the position and item.
     */
    interface Presenter : AbstractPresenter {
        fun showList(reload: Boolean)
        fun onClickTitleItem(list: List<BaseItem>, position: Int, titleItem: TitleItem)
        fun onClickSwitchItem(position: Int, switchItem: SwitchItem)
        fun onClickContextMenuItem(which: Int)
        fun onClickKeyValueItem(position: Int, keyValueItem: KeyValueItem)
        fun onClickAppItem(list: List<BaseItem>, position: Int, appItem: AppItem)

        override fun onFirstStart()
        override fun onRestoreInstanceState(savedInstanceState: Bundle)
        override fun onSaveInstanceState(outState: Bundle)
    }

    /**
     * The same subcomponent injects both the fragment and the presenter.
     */
    @Subcomponent(modules = [Module::class])
    interface SplitTunnelSubcomponent {
        fun inject(splitTunnelFragment: SplitTunnelFragment)

        fun inject(splitTunnelFragment: SplitTunnelPresenter)
    }

    @dagger.Module
    class Module {
        /**
         * Has no scope annotation, so each injection request gets a new SplitTunnelPresenter.
         */
        @Provides
        fun presenter(): Presenter = SplitTunnelPresenter()
    }

    companion object {
        /**
         * Small list-type codes, separate from BaseItem's shifted id tags.
         */
        const val LIST_ITEM_TITLE = 0x01
        const val LIST_ITEM_KEY_VALUE = 0x02
        const val LIST_ITEM_SWITCH = 0x03
        const val LIST_ITEM_APP = 0x04
    }
}
