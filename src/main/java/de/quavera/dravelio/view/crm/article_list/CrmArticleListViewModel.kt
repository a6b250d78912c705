/*
 * Turns the CRM manager's article list for one locale into clickable list items with stable ids,
 * and reports clicks as navigation states. crmManager must be assigned before liveArticleList is
 * called. A click on an item that has a url emits NavState(1, url) on liveNavState, and
 * resetNavState clears it back to null. The differ and the saved layout manager state are kept
 * here, so they live as long as the ViewModel.
 */
package de.quavera.dravelio.view.crm.article_list

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import de.quavera.dravelio.R
import de.quavera.dravelio.control.crm.ICrmManager
import de.quavera.dravelio.model.SimpleCrmArticleInfo
import de.quavera.dravelio.view.components.recyclerview.MyDiffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Locale

class CrmArticleListViewModel : ViewModel() {

    lateinit var mContext: Context
    lateinit var crmManager: ICrmManager

    abstract class CrmBaseItem(
            var funOnClick: () -> Unit = {}
    ) {
        // Any Throwable from the click handler is caught and dropped, so a failing callback never
        // reaches the view.
        fun onClick() {
            try {
                funOnClick.invoke()
            } catch (e: Throwable) {
            }
        }

        abstract val itemType: Int
        abstract val id: Long
    }

    class CrmArticleListItem(val info: SimpleCrmArticleInfo) : CrmBaseItem() {

        override val itemType: Int = R.layout.layout_crm_list_item_article

        // class hash in the upper 32 bits, first 4 bytes of a SHA-256 over title, url and deep link in the lower 32 bits
        override val id: Long
            get() {
                // This value is the same for every instance, so it only separates this item type
                // from other item types in the id space.
                val classHash = CrmArticleListItem::class.java.hashCode()
                return try {
                    val md = MessageDigest.getInstance("SHA-256")
                    md.update(info.title.toByteArray(Charsets.UTF_8))
                    md.update(info.url.toString().toByteArray(Charsets.UTF_8))
                    md.update(info.deepLink?.toString()?.toByteArray(Charsets.UTF_8) ?: "<null>".toByteArray(Charsets.UTF_8))
                    val sigDigest = md.digest()
                    // Reads the first 4 digest bytes as a big-endian signed int. The mask stops
                    // sign extension into the upper half, so -1 becomes 4294967295.
                    val sigDigestWrap = ByteBuffer.wrap(sigDigest).int.toLong() and 0xffffffffL
                    classHash.toLong().shl(32) xor sigDigestWrap
                } catch (e: Throwable) {
                    // This fallback is used if the digest fails. It XORs the field hash codes and
                    // masks the result to 32 bits.
                    classHash.toLong().shl(32) xor (0xffffffffL and ((info.title.hashCode() xor (info.url?.hashCode() ?: 0) xor (info.deepLink?.hashCode() ?: 0)).toLong()))
                }
            }

        /**
         * Uses the same three fields as equals, so equal items always get equal hash codes.
         */
        override fun hashCode(): Int {
            return (info.title.hashCode() * 31 + (info.url?.hashCode() ?: 0)) * 31 + (info.deepLink?.hashCode() ?: 0)
        }

        override fun equals(other: Any?): Boolean {
            if (other !is CrmArticleListItem) return false
            return info.title == other.info.title
                    && info.url == other.info.url
                    && info.deepLink == other.info.deepLink
        }
    }

    data class NavState(val type: Int, val articleUri: Uri?)

    private val mLiveNavState = MutableLiveData<NavState>()
    val liveNavState: MutableLiveData<NavState> = mLiveNavState

    fun setup() {

    }

    fun liveArticleList(locale: Locale): LiveData<List<CrmArticleListItem>> {
        // Every emission builds new items, and each one gets a new click lambda that captures its
        // own info.
        return crmManager.liveArticleList(locale).map {
            it.map { info ->
                CrmArticleListItem(info).apply {
                    funOnClick = {
                        info.url?.let {
                            // Nothing is emitted when url is null.
                            mLiveNavState.nextValue(NavState(1, info.url))
                        }
                    }
                }
            }
        }
    }

    fun resetNavState() {
        // Null is only sent when a state is present, which avoids a redundant update to observers.
        mLiveNavState.takeIf { it.value != null }?.nextValue(null)
    }

    private fun <T> MutableLiveData<T>.nextValue(value: T?) {
        Thread.currentThread().also {
            // On the main thread the value is set at once. From other threads, postValue hands it
            // to the main thread, and only the last of several quick posts is delivered.
            if (it == Looper.getMainLooper().thread) {
                this.value = value
            } else this.postValue(value)
        }
    }

    val differ = MyDiffer(CrmArticleListAdapter.DIFF_CALLBACK)

    var layoutManagerState: Parcelable? = null

}
