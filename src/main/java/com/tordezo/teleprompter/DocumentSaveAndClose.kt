/*
 * Saves on the IO dispatcher, then shows the saved toast and finishes the activity back on the
 * caller's context, only after the save returns; an exception from the save skips both.
 */
package com.tordezo.teleprompter

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves a document and closes the activity.
 */
class DocumentSaveAndClose(
    private val activity: CreateDocumentActivity,
    private val title: String,
    private val content: String
) {

    suspend fun saveAndClose() {
        withContext(Dispatchers.IO) {
            DocumentSaver(activity, title, content).save()
        }
        Toast.makeText(activity, activity.getString(R.string.create_document_saved), Toast.LENGTH_SHORT).show()
        activity.finish()
    }
}
