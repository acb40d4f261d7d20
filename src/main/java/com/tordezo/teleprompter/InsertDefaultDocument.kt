/*
 * Inserts one Document with the given title and content, then sets the default_doc_inserted flag
 * that RefreshDocumentsView checks so seeding happens once.
 */
package com.tordezo.teleprompter

import android.content.SharedPreferences
import com.tordezo.teleprompter.db.AppDatabase
import com.tordezo.teleprompter.db.Document

suspend fun InsertDefaultDocument(mainActivity: MainActivity, title: String, content: String, sp: SharedPreferences) {
    val dao = AppDatabase.getInstance(mainActivity).documentDao()
    dao.insert(Document(title = title, content = content))
    sp.edit().putBoolean("default_doc_inserted", true).apply()
}
