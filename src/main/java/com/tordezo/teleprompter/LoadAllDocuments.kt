/*
 * Reads documents via the DAO's getAll; RefreshDocumentsView reloads with it after seeding the
 * default.
 */
package com.tordezo.teleprompter

import com.tordezo.teleprompter.db.AppDatabase
import com.tordezo.teleprompter.db.Document

suspend fun LoadAllDocuments(mainActivity: MainActivity): List<Document> {
    return AppDatabase.getInstance(mainActivity).documentDao().getAll()
}
