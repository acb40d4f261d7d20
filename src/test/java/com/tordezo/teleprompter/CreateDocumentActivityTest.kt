/*
 * Drives the document editor screen through Robolectric against the real Room database. It checks
 * three things: a save with a blank title takes the first line of the content, empty content is
 * refused with a toast while back still closes the screen, and editing an existing row fills the
 * fields and keeps its creation time. A save finishes asynchronously, so each one is followed by
 * waitUntil on the activity finishing before the stored rows are read.
 */
package com.tordezo.teleprompter

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tordezo.teleprompter.db.AppDatabase
import com.tordezo.teleprompter.db.Document
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CreateDocumentActivityTest {
	/**
	 * A getter rather than a stored value, so each use fetches the database singleton again after
	 * forgetDatabase has cleared it.
	 */
	private val dao get() = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).documentDao()

	private fun open(intent: Intent = Intent()) = Robolectric.buildActivity(CreateDocumentActivity::class.java, intent).setup().get()

	@Before @After fun reset() = forgetDatabase()

	@Test fun blankTitleComesFromFirstLine() {
		val a = open()
		a.findViewById<EditText>(R.id.et_content).setText("第一行\n第二行")
		// The count covers every character, the newline included: three, one and three make 7.
		assertEquals("7 字", a.findViewById<TextView>(R.id.tv_char_count).text.toString())
		a.findViewById<View>(R.id.btn_save).performClick()
		waitUntil { a.isFinishing }
		assertEquals("第一行", runBlocking { dao.getAll() }.single().title)
	}

	@Test fun emptyContentIsRefusedAndCancelCloses() {
		val a = open()
		a.findViewById<View>(R.id.btn_save).performClick()
		assertEquals(a.getString(2131689619), ShadowToast.getTextOfLatestToast())
		assertFalse(a.isFinishing)
		assertTrue(runBlocking { dao.getAll() }.isEmpty())
		a.findViewById<View>(R.id.btn_back).performClick()
		assertTrue(a.isFinishing)
	}

	@Test fun editFillsAndKeepsCreatedAt() {
		val id = runBlocking { dao.insert(Document(title = "旧", content = "旧内容", createdAt = 1000, updatedAt = 1000)) }
		val a = open(Intent().putExtra("document_id", id))
		val content = a.findViewById<EditText>(R.id.et_content)
		waitUntil { content.text.toString() == "旧内容" }
		assertEquals("旧", a.findViewById<EditText>(R.id.et_title).text.toString())
		content.setText("新内容")
		a.findViewById<View>(R.id.btn_save).performClick()
		waitUntil { a.isFinishing }
		val doc = runBlocking { dao.getById(id) }!!
		assertEquals(listOf("旧", "新内容", 1000L), listOf(doc.title, doc.content, doc.createdAt))
		assertTrue(doc.updatedAt > 1000)
	}
}
