/*
 * Runs FetchAllDocumentsCoroutine on the IO dispatcher, then passes its result and the given view
 * to BoardActivity.buildDocList back on the caller's context.
 */
package com.tordezo.teleprompter

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the document list and updates the UI.
 */
class DocListLoader(
    private val activity: BoardActivity,
    private val view: View
) {

    suspend fun load() {
        val docs = withContext(Dispatchers.IO) {
            FetchAllDocumentsCoroutine(activity)
        }
        activity.buildDocList(view, docs)
    }
}
