/*
 * Loads every document through the DAO's getAll; LoadDocumentsIntoList calls it inside
 * Dispatchers.IO to build the list view.
 */
package com.tordezo.teleprompter

import com.tordezo.teleprompter.db.AppDatabase
import com.tordezo.teleprompter.db.Document

suspend fun FetchDocumentList(activity: BoardActivity): List<Document> {
    val db = AppDatabase.getInstance(activity)
    return db.documentDao().getAll()
}
