/*
 * Shows CRM article items in a RecyclerView, reading them from a shared MyDiffer rather than
 * holding its own list. Every read first makes sure the differ's update callback points at this
 * adapter, so list changes are dispatched to whichever adapter last read the data. Items are
 * identified by their id for stable ids and diffing. Every matched item counts as changed, so each
 * one is rebound on each update. There is one view type, the article row, which binds the title
 * and calls the item's onClick when tapped.
 */
package de.quavera.dravelio.view.crm.article_list

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil.ItemCallback
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import de.quavera.dravelio.R
import de.quavera.dravelio.databinding.LayoutCrmListItemArticleBinding
import de.quavera.dravelio.view.components.recyclerview.MyDiffer

class CrmArticleListAdapter(
        private val differ: MyDiffer<CrmArticleListViewModel.CrmBaseItem>
) : Adapter<ViewHolder>() {

    init {
        // Stable ids rely on getItemId returning each item's id, or the fallback id when no item
        // is at the position.
        setHasStableIds(true)
    }

    companion object {
        val DIFF_CALLBACK = object : ItemCallback<CrmArticleListViewModel.CrmBaseItem>() {
            override fun areItemsTheSame(oldItem: CrmArticleListViewModel.CrmBaseItem, newItem: CrmArticleListViewModel.CrmBaseItem): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: CrmArticleListViewModel.CrmBaseItem, newItem: CrmArticleListViewModel.CrmBaseItem): Boolean {
                // Contents never count as equal, so every item kept across an update is reported
                // as changed and rebound.
                return false
            }

            // A non-null payload marks the change as partial, so the existing holder is rebound
            // rather than replaced by a fresh one.
            override fun getChangePayload(oldItem: CrmArticleListViewModel.CrmBaseItem, newItem: CrmArticleListViewModel.CrmBaseItem) = true
        }
    }

    private fun updateDiffer() {
        // This is checked on every read, so the adapter attaches itself to the differ the first
        // time RecyclerView queries it.
        if (differ.updateCallback.adapter.get() != this) {
            differ.updateCallback.adapter.set(this)
        }
    }

    private fun getItem(position: Int): CrmArticleListViewModel.CrmBaseItem? {
        updateDiffer()
        // getOrNull yields null for a position outside the current list.
        return differ.currentList.getOrNull(position)
    }

    override fun getItemCount(): Int {
        updateDiffer()
        return differ.currentList.size
    }

    override fun getItemId(position: Int): Long {
        updateDiffer()
        // without an item, derive a stable id from the adapter class and the position
        return getItem(position)?.id ?: (this.javaClass.hashCode().toLong() shl 32) or (position.toLong() and 0xffffffffL)
    }

    override fun getItemViewType(position: Int): Int {
        updateDiffer()
        // Without an item at the position, the article layout is used, so onCreateViewHolder still
        // has a layout to inflate.
        return getItem(position)?.itemType ?: R.layout.layout_crm_list_item_article
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (itemType) {
            R.layout.layout_crm_list_item_article -> {
                val binding = DataBindingUtil.inflate<LayoutCrmListItemArticleBinding>(inflater, R.layout.layout_crm_list_item_article, parent, false)
                ArticleViewHolder(binding)
                        .apply {
                            // The listener reads the holder's item when tapped, so it follows
                            // rebinding; nothing happens while the item is null.
                            binding.root.setOnClickListener { item?.onClick() }
                        }
            }
            else -> throw RuntimeException()
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is ArticleViewHolder -> {
                // Every position bound to an ArticleViewHolder must hold a CrmArticleListItem; a
                // null or other item fails this cast.
                onBindViewHolder(holder, getItem(position) as CrmArticleListViewModel.CrmArticleListItem, position)
            }
            else -> Unit
        }
    }

    private fun onBindViewHolder(holder: ArticleViewHolder, item: CrmArticleListViewModel.CrmArticleListItem, position: Int) {
        // The item is kept on the holder so the click listener set in onCreateViewHolder can reach
        // it.
        holder.item = item
        holder.binding.tvCrmTitle.apply {
            text = item.info.title
        }
    }

    private class ArticleViewHolder(
            val binding: LayoutCrmListItemArticleBinding,
            var item: CrmArticleListViewModel.CrmArticleListItem? = null
    ) : RecyclerView.ViewHolder(binding.root) {
    }
}
