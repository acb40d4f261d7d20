package com.tordezo.teleprompter

import com.tordezo.teleprompter.db.AppDatabase
import com.tordezo.teleprompter.db.Document

/**
 * Saves a document to the database. Creates a new document or updates an existing one.
 */
class DocumentSaver(
    private val activity: CreateDocumentActivity,
    private val title: String,
    private val content: String
) {

    suspend fun save() {
        val dao = AppDatabase.getInstance(activity).documentDao()
        val now = System.currentTimeMillis()
        // An id of zero or less means a new row, with both timestamps set to the same now.
        if (activity.documentId <= 0) {
            dao.insert(Document(title = title, content = content, createdAt = now, updatedAt = now))
        } else {
            // createdAt comes from the activity, as filled in by DocumentFiller.
            dao.update(Document(id = activity.documentId, title = title, content = content, createdAt = activity.createdAt, updatedAt = now))
        }
    }
}
