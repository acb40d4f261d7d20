/*
 * Binds a list of TutorialItem values to RecyclerView rows inflated from the item_document layout,
 * filling the category, title and duration text views from each item. Each row's click goes to a
 * DocumentClickListener built with 2, this adapter and that row's item.
 */
package com.tordezo.teleprompter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import listener.ItemClickListener

class TutorialAdapter(
    private val items: List<TutorialItem>,
    @JvmField val onItemClick: ItemClickListener
) : RecyclerView.Adapter<TutorialViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TutorialViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_document, parent, false)
        return TutorialViewHolder(itemView)
    }

    /**
     * A fresh listener is set on every bind, so a recycled row never keeps the previous item's
     * click target; with three items, positions 0 and 1 show the divider and position 2 hides it.
     */
    override fun onBindViewHolder(holder: TutorialViewHolder, position: Int) {
        val item = items[position]

        holder.categoryText.text = item.description
        holder.titleText.text = item.title
        holder.durationText.text = item.duration

        // 最后一条隐藏分割线
        holder.divider.visibility = if (position < items.size - 1) View.VISIBLE else View.GONE

        // 点击事件
        holder.itemLayout.setOnClickListener(DocumentClickListener(2, this, item))
    }

    override fun getItemCount(): Int = items.size
}
