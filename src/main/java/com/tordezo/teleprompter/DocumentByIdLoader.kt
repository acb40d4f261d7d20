/*
 * Reads one document by ID through the DAO of AppDatabase's instance and does not switch
 * dispatchers itself, so DocumentFiller calls it inside Dispatchers.IO.
 */
package com.tordezo.teleprompter

import com.tordezo.teleprompter.db.AppDatabase
import com.tordezo.teleprompter.db.Document

/**
 * Loads a single document by ID.
 */
class DocumentByIdLoader(
    private val activity: CreateDocumentActivity,
    private val documentId: Long
) {

    suspend fun load(): Document? =
        AppDatabase.getInstance(activity).documentDao().getById(documentId)
}
