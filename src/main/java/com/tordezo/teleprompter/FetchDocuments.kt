/*
 * Reads the document list via the DAO's getAll; OpenBoardIfDocumentsExist calls it on
 * Dispatchers.IO.
 */
package com.tordezo.teleprompter

import com.tordezo.teleprompter.db.AppDatabase
import com.tordezo.teleprompter.db.Document

suspend fun FetchDocuments(mainActivity: MainActivity): List<Document> =
    AppDatabase.getInstance(mainActivity).documentDao().getAll()
