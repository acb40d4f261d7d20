/*
 * Loads documents on Dispatchers.IO and passes the first one's content to the activity's floating
 * launch, or shows a toast when none exist.
 */
package com.tordezo.teleprompter

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun OpenFirstDocument(mainActivity: MainActivity) {
    val docs = withContext(Dispatchers.IO) { FetchAllDocuments(mainActivity) }
    if (docs.isEmpty()) {
        Toast.makeText(mainActivity, mainActivity.getString(R.string.toast_no_documents), Toast.LENGTH_SHORT).show()
    } else {
        // The empty check above keeps first() from throwing NoSuchElementException.
        val text = docs.first().content
        mainActivity.pendingContent = text
        mainActivity.handleLaunchFloating(text)
    }
}
