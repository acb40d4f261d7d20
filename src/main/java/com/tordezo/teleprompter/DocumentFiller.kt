/*
 * Loads the document on the IO dispatcher, then, back on the caller's context, copies its creation
 * time, title and content into the activity, so a later update through DocumentSaver keeps the
 * original createdAt.
 */
package com.tordezo.teleprompter

import com.tordezo.teleprompter.db.Document
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads a document from the database and fills the form fields.
 */
class DocumentFiller(
    private val activity: CreateDocumentActivity,
    private val documentId: Long
) {

    suspend fun fill() {
        val doc = withContext(Dispatchers.IO) {
            DocumentByIdLoader(activity, documentId).load()
        }
        // A null result leaves createdAt and both fields as they were.
        if (doc != null) {
            activity.createdAt = doc.createdAt
            activity.etTitle.setText(doc.title)
            activity.etContent.setText(doc.content)
            // Puts the cursor after the last character of the content.
            activity.etContent.setSelection(doc.content.length)
        }
    }
}
