/*
 * Builds the Wi-Fi settings list from the stored networks and the hotspot protection setting, and
 * publishes it through liveItems. setup subscribes to the repository's network stream on an IO
 * thread, and each emission replaces the sorted networks and calls publishList, which rebuilds
 * every row: a protection switch, a category header, then one row per network. All lateinit fields
 * must be assigned before setup runs. Rows carry their own callbacks: the switch writes the
 * setting and republishes, a network click posts its SSID to liveShowActionDialog, and
 * onPerformAction deletes the network through the hotspot manager. composite holds every
 * subscription until onCleared.
 */
package de.quavera.dravelio.view.wifi

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dravelio.logging.Logger
import de.quavera.dravelio.R
import de.quavera.dravelio.control.database.model.WifiNetwork
import de.quavera.dravelio.control.database.repository.WifiRepository
import de.quavera.dravelio.control.wifi.HotspotProtectionStatus
import de.quavera.dravelio.control.wifi.IHotspotManager
import de.quavera.dravelio.helper.StringHelper
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.view.components.recyclerview.MyDiffer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ExecutorService

/**
 * Backs the Wi-Fi screen: the Wi-Fi protection switch and the known networks, each with the
 * action taken when it is joined. A network click asks for a new action; its icon forgets it.
 */
class WifiViewModel : ViewModel() {

    companion object {
        private val TAG = WifiViewModel::class.java.simpleName
    }

    lateinit var context: Context
    lateinit var settingsRepository: SettingsRepository
    lateinit var wifiRepository: WifiRepository
    lateinit var mManager: IHotspotManager
    lateinit var mStringHelper: StringHelper
    lateinit var logger: Logger
    lateinit var tracker: ITrackingManager
    lateinit var handler: Handler
    lateinit var executor: ExecutorService

    /**
     * Collects the subscriptions from setup, onWifiSettingChanged and row deletions, so that
     * onCleared can dispose of all of them at once.
     */
    private val composite = CompositeDisposable()
    /**
     * Holds the latest emission, already sorted. It is empty until the first emission, so a
     * publishList before then yields only the switch and the header.
     */
    private var networks: List<WifiNetwork> = emptyList()

    val differ = MyDiffer<BaseItem>(WifiSettingsAdapter.DIFF_CALLBACK)

    private val mLiveItems = MutableLiveData<List<BaseItem>>()
    val liveItems: LiveData<List<BaseItem>> get() = mLiveItems

    /**
     * The SSID whose action is to be chosen; null once the dialog has been shown.
     */
    val liveShowActionDialog = MutableLiveData<String?>()

    /**
     * Each call adds another subscription, so calling it twice makes every emission publish twice.
     * After an error the error is logged and the stream ends.
     */
    fun setup() {
        composite.add(wifiRepository.observableWifi.getAllWifi()
                .subscribeOn(Schedulers.io())
                .subscribe({ list ->
                    networks = list.sortedBy { it.ssid.lowercase() }
                    // Runs on the IO thread here, which is why publishList posts rather than sets
                    // its value.
                    publishList()
                }) { logger.error.log(TAG, it) })
    }

    override fun onCleared() {
        composite.clear()
    }

    /**
     * action takes the codes that actionLabel maps (1, 2, 4, 8). With no subscribeOn, the write
     * starts on the calling thread unless the repository's Completable switches threads.
     */
    fun onWifiSettingChanged(ssid: String, action: Int) {
        composite.add(wifiRepository.setWifiAction(ssid, action).subscribe({}) { logger.error.log(TAG, it) })
    }

    private fun publishList() {
        // Any status other than DISABLED counts as on, not only ENABLED.
        val protectionOn = settingsRepository.hotspotProtectionStatus != HotspotProtectionStatus.DISABLED
        val items = mutableListOf<BaseItem>()
        // The switch and header use the fixed ids 1 and 2. WifiItem ids always have their low 8
        // bits at zero, so they can never equal 1 or 2.
        items.add(SwitchItem(1L, context.getString(R.string.label_wifi_protection),
                context.getString(R.string.setting_hotspot_protection_description), protectionOn) { checked ->
            settingsRepository.hotspotProtectionStatus =
                    if (checked) HotspotProtectionStatus.ENABLED else HotspotProtectionStatus.DISABLED
            // Rebuilds the whole list so the switch row carries the new onValue.
            publishList()
        })
        items.add(CategoryTitleItem(2L, context.getString(R.string.label_manage_wifi_networks)))
        // One drawable is shared by every network row; if it is null, hasIcon is false on each
        // row.
        val deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_cancel_24px_mobile)
        networks.forEach { network ->
            items.add(WifiItem(network, actionLabel(network.actionMode), deleteIcon,
                    onClick = { liveShowActionDialog.postValue(it.network.ssid) },
                    onPerformAction = { item ->
                        composite.add(mManager.deleteWifi(item.network.ssid)
                                .subscribeOn(Schedulers.io())
                                .subscribe({}) { logger.error.log(TAG, it) })
                    }))
        }
        // postValue works from any thread; if several posts land before the main thread runs,
        // LiveData delivers only the last one.
        mLiveItems.postValue(items)
    }

    /**
     * Only the single values 1, 2, 4 and 8 have a label, e.g. 4 gives the disconnect text, while 0
     * or a combination such as 3 falls through to "not configured".
     */
    private fun actionLabel(actionMode: Int): String = when (actionMode) {
        1 -> context.getString(R.string.call_to_action_ask)
        2 -> context.getString(R.string.call_to_action_protect)
        4 -> context.getString(R.string.call_to_action_disconnect)
        8 -> context.getString(R.string.call_to_action_ignore)
        else -> context.getString(R.string.label_not_configured)
    }

    /**
     * One row of the list; the id keeps a row across updates and viewType is its layout.
     */
    abstract class BaseItem(val id: Long, val viewType: Int, val title: String?, val description: String?) {
        /**
         * False for both a null and an empty title.
         */
        val hasTitle: Boolean get() = !title.isNullOrEmpty()
        val hasDescription: Boolean get() = !description.isNullOrEmpty()
    }

    class SwitchItem(id: Long, title: String, description: String?, val onValue: Boolean,
                     val onClick: (Boolean) -> Unit) : BaseItem(id, R.layout.layout_wifi_switch_item, title, description)

    class CategoryTitleItem(id: Long, title: String) : BaseItem(id, R.layout.layout_wifi_category_item, title, null)

    class WifiItem(val network: WifiNetwork, description: String, val icon: Drawable?,
                   val onClick: (WifiItem) -> Unit, val onPerformAction: (WifiItem) -> Unit) :
            BaseItem(network.ssid.hashCode().toLong() shl 8, R.layout.layout_wifi_item, network.ssid, description) {
        val hasIcon: Boolean get() = icon != null
    }

    class KeyValueItem(id: Long, title: String, description: String?, val onClick: (KeyValueItem) -> Unit) :
            BaseItem(id, R.layout.layout_wifi_key_value_item, title, description)

    class InformationItem(id: Long, description: String) : BaseItem(id, R.layout.layout_wifi_information_item, null, description)
}
