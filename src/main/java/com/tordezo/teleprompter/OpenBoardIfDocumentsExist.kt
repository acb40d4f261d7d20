/*
 * Loads documents on Dispatchers.IO, then, back on the caller's context, either shows a short
 * toast or opens BoardActivity.
 */
package com.tordezo.teleprompter

import android.content.Intent
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun OpenBoardIfDocumentsExist(mainActivity: MainActivity) {
    val docs = withContext(Dispatchers.IO) { FetchDocuments(mainActivity) }
    if (docs.isEmpty()) {
        Toast.makeText(mainActivity, mainActivity.getString(R.string.toast_no_documents), Toast.LENGTH_SHORT).show()
    } else {
        // The intent carries no extras, only the activity class to start.
        mainActivity.startActivity(Intent(mainActivity, BoardActivity::class.java))
    }
}
