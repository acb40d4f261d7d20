/*
 * RecyclerView adapter that lists Document rows. submitList replaces the whole list and redraws
 * every row. Each ViewHolder keeps a reference to its adapter. Each bind gives the row, the more
 * button and the start button their own DocumentAdapterClickListener, each with its own mode
 * number. The companion's static helpers pass a click on to the matching callback passed to the
 * adapter's constructor.
 */
package com.tordezo.teleprompter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tordezo.teleprompter.db.Document
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DocumentAdapter(private val onItemClick: (Document) -> Unit, private val onMoreClick: (Document) -> Unit, private val onStartClick: (Document) -> Unit) : RecyclerView.Adapter<DocumentAdapter.ViewHolder>()
{
	private val items = mutableListOf<Document>()
	/**
	 * One formatter serves every row; createdAt is read as epoch milliseconds when wrapped in a
	 * Date.
	 */
	private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

	fun submitList(list: List<Document>)
	{
		// Copying into the adapter's own list means later changes to the passed list do not show
		// until submitList is called again.
		items.clear()
		items.addAll(list)
		// A full data change makes every visible row rebind, with no per-item animations.
		notifyDataSetChanged()
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
	{
		val view = LayoutInflater.from(parent.context).inflate(2131427387, parent, false)
		return ViewHolder(view, this)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int)
	{
		holder.bind(items[position])
	}

	override fun getItemCount(): Int = items.size

	class ViewHolder(itemView: View, private val adapter: DocumentAdapter) : RecyclerView.ViewHolder(itemView)
	{
		private val tvTitle: TextView = itemView.findViewById(2131231287)
		private val tvContent: TextView = itemView.findViewById(2131231274)
		private val tvCreatedAt: TextView = itemView.findViewById(2131231275)
		private val btnMore: ImageView = itemView.findViewById(2131230836)
		private val btnStart: Button = itemView.findViewById(2131230842)

		fun bind(doc: Document)
		{
			tvTitle.text = doc.title
			tvContent.text = doc.content
			tvCreatedAt.text = adapter.dateFormat.format(Date(doc.createdAt))

			// Listeners are rebuilt on every bind, so a recycled holder reports the document it
			// now shows rather than an earlier one.
			itemView.setOnClickListener(DocumentAdapterClickListener(adapter, doc, 0))
			btnMore.setOnClickListener(DocumentAdapterClickListener(adapter, doc, 1))
			btnStart.setOnClickListener(DocumentAdapterClickListener(adapter, doc, 2))
		}

		companion object
		{
			// These helpers reach the adapter's private callbacks, which a listener outside the
			// adapter could not reach directly.
			@JvmStatic
			fun bindItemClick(adapter: DocumentAdapter, doc: Document, view: View) = adapter.onItemClick(doc)

			@JvmStatic
			fun bindMoreClick(adapter: DocumentAdapter, doc: Document, view: View) = adapter.onMoreClick(doc)

			@JvmStatic
			fun bindStartClick(adapter: DocumentAdapter, doc: Document, view: View) = adapter.onStartClick(doc)
		}
	}
}
