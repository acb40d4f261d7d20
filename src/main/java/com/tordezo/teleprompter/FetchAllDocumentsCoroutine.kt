/*
 * Returns the full result of the DAO's getAll, using the activity only as the context for getting
 * the database.
 */
package com.tordezo.teleprompter

import com.tordezo.teleprompter.db.AppDatabase
import com.tordezo.teleprompter.db.Document

suspend fun FetchAllDocumentsCoroutine(activity: BoardActivity): List<Document> {
    val db = AppDatabase.getInstance(activity)
    return db.documentDao().getAll()
}
