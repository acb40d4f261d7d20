/*
 * Reads documents via the DAO's getAll for RefreshDocumentsView's first load, on Dispatchers.IO.
 */
package com.tordezo.teleprompter

import com.tordezo.teleprompter.db.AppDatabase
import com.tordezo.teleprompter.db.Document

suspend fun LoadDocumentsForList(mainActivity: MainActivity): List<Document> =
    AppDatabase.getInstance(mainActivity).documentDao().getAll()
