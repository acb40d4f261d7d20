/*
 * Removes one stored document, matched only by its id, through the document DAO; its shown caller
 * runs it on Dispatchers.IO.
 */
package com.tordezo.teleprompter

import com.tordezo.teleprompter.db.AppDatabase
import com.tordezo.teleprompter.db.Document

suspend fun DeleteDocumentCoroutine(activity: MainActivity, doc: Document) {
    val db = AppDatabase.getInstance(activity)
    db.documentDao().deleteById(doc.id)
}
