/*
 * Returns all documents from the DAO's getAll; LoadFirstDocumentContent calls it on Dispatchers.IO
 * and uses only the first entry.
 */
package com.tordezo.teleprompter

import com.tordezo.teleprompter.db.AppDatabase
import com.tordezo.teleprompter.db.Document

suspend fun FetchDocumentsForContent(activity: BoardActivity): List<Document> {
    val db = AppDatabase.getInstance(activity)
    return db.documentDao().getAll()
}
