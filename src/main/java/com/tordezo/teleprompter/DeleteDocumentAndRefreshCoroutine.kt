/*
 * Deletes the document on the IO dispatcher, then returns to the caller's context to show a short
 * toast and call loadDocuments, so both happen only after the delete finishes.
 */
package com.tordezo.teleprompter

import android.widget.Toast
import com.tordezo.teleprompter.db.Document
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DeleteDocumentAndRefreshCoroutine(activity: MainActivity, doc: Document) {
    withContext(Dispatchers.IO) {
        DeleteDocumentCoroutine(activity, doc)
    }
    Toast.makeText(activity, activity.getString(R.string.toast_deleted), Toast.LENGTH_SHORT).show()
    activity.loadDocuments()
}
