/*
 * Loads documents for the main list and seeds a default document the first time the list is found
 * empty. It then shows either the RecyclerView or the empty view, and gives the list to the
 * adapter.
 */
package com.tordezo.teleprompter

import android.content.Context
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RefreshDocumentsView(mainActivity: MainActivity) {
    var docs = withContext(Dispatchers.IO) { LoadDocumentsForList(mainActivity) }

    // Seed a default document once when the list starts out empty
    if (docs.isEmpty()) {
        val sp = mainActivity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        // Once the flag is set, an empty list stays empty, so a user who deleted every document
        // does not get the default back on each refresh.
        if (!sp.getBoolean("default_doc_inserted", false)) {
            val title = mainActivity.getString(R.string.default_doc_title)
            val content = mainActivity.getString(R.string.default_doc_content)
            withContext(Dispatchers.IO) { InsertDefaultDocument(mainActivity, title, content, sp) }
            // Reloads so that the list shown includes the row just inserted.
            docs = withContext(Dispatchers.IO) { LoadAllDocuments(mainActivity) }
        }
    }

    if (docs.isEmpty()) {
        mainActivity.rvDocuments.visibility = View.GONE
        mainActivity.emptyView.visibility = View.VISIBLE
    } else {
        mainActivity.emptyView.visibility = View.GONE
        mainActivity.rvDocuments.visibility = View.VISIBLE
        mainActivity.adapter.submitList(docs)
    }
}
