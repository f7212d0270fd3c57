/*
 * Holds its own copy of the shortcut list and binds each item to a data-bound card. setData
 * replaces the whole list, while moveItem and removeItem change single positions and send the
 * matching notifications. The width from setItemWidth applies only to holders created after it is
 * set.
 */
package com.tencent.start.shortcut

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.banner.model.ViewItemQuickLaunch
import app.ui.binding.ItemShortcutBinding

/**
 * The home page's shortcut cards (view_item_shortcut), each as wide as setItemWidth says.
 * Drag callbacks move and remove items through moveItem/removeItem; a removal is handed to the
 * OnDeleteListener.
 */
class ShortcutAdapter : RecyclerView.Adapter<ShortcutAdapter.ViewHolder>() {

    interface OnDeleteListener {
        fun onDelete(item: ViewItemQuickLaunch)
    }

    class ViewHolder(val binding: ItemShortcutBinding) : RecyclerView.ViewHolder(binding.root)

    private val items = ArrayList<ViewItemQuickLaunch>()
    private var itemWidth = 0
    private var onDeleteListener: OnDeleteListener? = null

    fun setItemWidth(width: Int) {
        itemWidth = width
    }

    fun setOnDeleteListener(listener: OnDeleteListener) {
        onDeleteListener = listener
    }

    fun setData(list: List<ViewItemQuickLaunch>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself rather than a copy, so it reflects any later moves and
     * removals.
     */
    fun getItems(): List<ViewItemQuickLaunch> = items

    fun getItem(position: Int): ViewItemQuickLaunch? = items.getOrNull(position)

    fun moveItem(fromPosition: Int, toPosition: Int) {
        // A position outside the list makes the whole move a no-op.
        if (fromPosition !in items.indices || toPosition !in items.indices) {
            return
        }
        // The item is removed and then reinserted at the target index. For example, moving 0 to 2
        // in [A, B, C] gives [B, C, A].
        items.add(toPosition, items.removeAt(fromPosition))
        notifyItemMoved(fromPosition, toPosition)
    }

    fun removeItem(position: Int) {
        if (position !in items.indices) {
            return
        }
        // The delete listener hears of a removal only for a valid position, and only after the
        // list and the view have been updated.
        val item = items.removeAt(position)
        notifyItemRemoved(position)
        onDeleteListener?.onDelete(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemShortcutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // A width of zero or less keeps the layout's own width. A positive value overrides the
        // width once, when the holder is created.
        if (itemWidth > 0) {
            binding.root.layoutParams = binding.root.layoutParams.apply { width = itemWidth }
        }
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.setItem(items[position])
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int = items.size
}
