/*
 * Reads all documents on the IO dispatcher and, if any exist, shows the first one's content and
 * keeps it in currentDocContent.
 */
package com.tordezo.teleprompter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoadFirstDocumentContent(activity: BoardActivity) {
    val docs = withContext(Dispatchers.IO) {
        FetchDocumentsForContent(activity)
    }
    // With no documents, tvContent and currentDocContent keep their previous values.
    if (docs.isNotEmpty()) {
        activity.tvContent.setText(docs.first().content)
        activity.currentDocContent = docs.first().content
    }
}
