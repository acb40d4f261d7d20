/*
 * Fetches the document list on the IO dispatcher, then passes it with the given view to
 * buildDocList back on the caller's context.
 */
package com.tordezo.teleprompter

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoadDocumentsIntoList(activity: BoardActivity, llDocList: View) {
    val docs = withContext(Dispatchers.IO) {
        FetchDocumentList(activity)
    }
    activity.buildDocList(llDocList, docs)
}
