/*
 * Passes list change events to the held RecyclerView adapter as item range notifications. While no
 * adapter is set, each event is dropped.
 */
package de.quavera.dravelio.view.targetselection

import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.atomic.AtomicReference

open class MyAdapterListUpdateCallback : ListUpdateCallback {

    /**
     * Starts empty and must be set before notifications take effect. Being atomic, it can be
     * swapped or cleared from another thread without locking.
     */
    internal val adapter: AtomicReference<RecyclerView.Adapter<*>?> = AtomicReference()

    override open fun onInserted(position: Int, count: Int) {
        adapter.get()?.notifyItemRangeInserted(position, count)
    }

    override fun onRemoved(position: Int, count: Int) {
        adapter.get()?.notifyItemRangeRemoved(position, count)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        adapter.get()?.notifyItemMoved(fromPosition, toPosition)
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        adapter.get()?.notifyItemRangeChanged(position, count, payload)
    }

}
