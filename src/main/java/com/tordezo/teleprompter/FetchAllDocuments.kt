/*
 * Reads the document list through the database DAO's getAll; OpenFirstDocument runs it on
 * Dispatchers.IO.
 */
package com.tordezo.teleprompter

import com.tordezo.teleprompter.db.AppDatabase
import com.tordezo.teleprompter.db.Document

suspend fun FetchAllDocuments(mainActivity: MainActivity): List<Document> {
    return AppDatabase.getInstance(mainActivity).documentDao().getAll()
}
