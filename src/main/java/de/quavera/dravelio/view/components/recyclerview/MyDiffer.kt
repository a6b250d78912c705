package de.quavera.dravelio.view.components.recyclerview

import android.os.Handler
import android.os.Looper

import androidx.recyclerview.widget.DiffUtil

import de.quavera.dravelio.view.targetselection.MyAdapterListUpdateCallback

import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Variant of AsyncListDiffer that dispatches list updates to a custom MyAdapterListUpdateCallback
 */
class MyDiffer<T>(
        internal val diffCallback: DiffUtil.ItemCallback<T>,
        internal val mainThreadExecutor: Executor = MainThreadExecutor(),
        private val backgroundThreadExecutor: Executor = sDiffExecutor,
        internal val detectMoves: Boolean = true,
        val updateCallback: MyAdapterListUpdateCallback = MyAdapterListUpdateCallback()) {

    private var mList: List<T>? = null

    /**
     * Get the current List - any diffing to present this list has already been computed and
     * dispatched via the update callback.
     *
     *
     * If a `null` List, or no List has been submitted, an empty list will be returned.
     *
     *
     * The returned list may not be mutated - mutations to content must be done through
     * [.submitList].
     *
     * @return current List.
     */
    var currentList: List<T> = emptyList()
        private set

    /**
     * Read on the main thread after the background diff; only the newest value decides whether a
     * result is applied.
     */
    internal var mMaxScheduledGeneration: Int = 0

    /**
     * Submit a new list to be diffed, and displayed.
     *
     *
     * If a list is already being displayed, a diff will be computed on a background thread, which
     * will dispatch the update events on the main thread.
     *
     * @param newList The new List.
     */
    fun submitList(newList: List<T>?) {
        // incrementing generation means any currently-running diff is discarded when it finishes
        val runGeneration = ++mMaxScheduledGeneration

        val previousList = mList
        if (newList === previousList) {
            // nothing to do
            return
        }

        if (newList == null) {
            // A null submission when nothing was shown before throws here, since previousList is
            // null only when no list has been latched.
            val countRemoved = previousList!!.size
            mList = null
            currentList = emptyList()
            updateCallback.onRemoved(0, countRemoved)
            return
        }

        // First list after none skips diffing: everything is one insert at 0, e.g. a 5-item list
        // gives onInserted(0, 5).
        if (previousList == null) {
            mList = newList
            currentList = Collections.unmodifiableList(newList)
            updateCallback.onInserted(0, newList.size)
            return
        }

        // Both lists are captured by reference; mutating either while the diff runs corrupts the
        // result, so submitted lists must not change afterwards.
        backgroundThreadExecutor
                .execute(object : Runnable {
                    override fun run() {
                        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                            override fun getOldListSize(): Int {
                                return previousList.size
                            }

                            override fun getNewListSize(): Int {
                                return newList.size
                            }

                            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                                val oldItem = previousList[oldItemPosition]
                                val newItem = newList[newItemPosition]
                                // If both items are null we consider them the same.
                                return if (oldItem != null && newItem != null) {
                                    diffCallback.areItemsTheSame(oldItem, newItem)
                                } else oldItem == null && newItem == null
                            }

                            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                                val oldItem = previousList[oldItemPosition]
                                val newItem = newList[newItemPosition]
                                if (oldItem != null && newItem != null) {
                                    return diffCallback.areContentsTheSame(oldItem, newItem)
                                }
                                if (oldItem == null && newItem == null) {
                                    return true
                                }
                                // Only reachable if this is invoked for items that areItemsTheSame
                                // does not consider the same (one null, one non-null).
                                throw AssertionError()
                            }

                            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                                val oldItem = previousList[oldItemPosition]
                                val newItem = newList[newItemPosition]
                                if (oldItem != null && newItem != null) {
                                    return diffCallback.getChangePayload(oldItem, newItem)
                                }
                                // Payloads are only requested for non-null item pairs.
                                throw AssertionError()
                            }
                        }, detectMoves)

                        mainThreadExecutor.execute(object : Runnable {
                            override fun run() {
                                // Only the newest submission may latch; an older diff finishing
                                // late is dropped, so out-of-order background results never
                                // overwrite a newer list.
                                if (mMaxScheduledGeneration == runGeneration) {
                                    latchList(newList, result)
                                }
                            }
                        })
                    }
                })
    }

    internal fun latchList(
            newList: List<T>,
            diffResult: DiffUtil.DiffResult) {
        // mList and currentList change together on the main thread before updates are dispatched,
        // so callbacks see the new list.
        mList = newList
        currentList = Collections.unmodifiableList(newList)
        diffResult.dispatchUpdatesTo(updateCallback)
    }

    companion object {
        private val sDiffExecutor: Executor = Executors.newFixedThreadPool(2)
    }

    private class MainThreadExecutor : Executor {
        private val mHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            // Posts rather than runs inline, so the latch always happens on the main looper even
            // if called from there.
            mHandler.post(command)
        }
    }
}
