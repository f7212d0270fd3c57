/*
 * Binds a fixed list of share entries to rows inflated from the given layout, shows each entry's
 * icon and title, and passes a tap on a row to the listener as that entry's type.
 */
package com.tencent.start.common.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.start.common.share.listener.OnShareItemClickListener

/**
 * Lists the share entries in the item layout (views tagged "icon" and "title"); a tap passes the
 * entry's type on.
 */
class ShareItemAdapter(
    private val itemLayoutId: Int,
    private val items: List<ShareItem>,
    private val listener: OnShareItemClickListener
) : RecyclerView.Adapter<ShareItemAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * A missing tag makes findViewWithTag return null, and the non-null property type then
         * throws when the holder is created, so the item layout must tag both views.
         */
        val icon: ImageView = view.findViewWithTag("icon")
        val title: TextView = view.findViewWithTag("title")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.iconRes)
        holder.title.text = item.title
        // The click listener is set again on each bind, so a recycled row reports its current
        // entry's type.
        holder.itemView.setOnClickListener { listener.onShareItemClick(item.type) }
    }

    override fun getItemCount(): Int = items.size
}
