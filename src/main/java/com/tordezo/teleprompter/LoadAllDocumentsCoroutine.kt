/*
 * Suspending helper that fetches all stored documents through the database singleton's DAO, with
 * the service as its context.
 */
package com.tordezo.teleprompter

import com.tordezo.teleprompter.db.AppDatabase
import com.tordezo.teleprompter.db.Document

internal suspend fun loadAllDocuments(service: FloatingWindowService) : List<Document>?
{
	return AppDatabase.getInstance(service).documentDao().getAll()
}
