/*
 * Keeps the views of one tutorial row, looked up once when the holder is made, so binding a
 * recycled row needs no further searches.
 */
package com.tordezo.teleprompter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * All five views are looked up once, so item_document must define every one of these ids.
 */
class TutorialViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val itemLayout: View = view.findViewById(R.id.itemLayout)
    val categoryText: TextView = view.findViewById(R.id.categoryText)
    val titleText: TextView = view.findViewById(R.id.titleText)
    val durationText: TextView = view.findViewById(R.id.durationText)
    val divider: View = view.findViewById(R.id.divider)
}
