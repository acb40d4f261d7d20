/*
 * Checks the Room database and its document DAO under Robolectric. It covers rows that outlive a
 * dropped singleton, the DAO's insert, query, update and delete, and the refusal of a database
 * file whose schema differs. It also checks that the multi-instance invalidation client counts one
 * observer for each table it tracks.
 */
package com.tordezo.teleprompter.db

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import androidx.room.InvalidationTracker
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.MultiInstanceInvalidationService
import androidx.room.TriggerBasedInvalidationTracker
import com.tordezo.teleprompter.forgetDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
	private val context = RuntimeEnvironment.getApplication()

	@Before
	fun setUp() = forgetDatabase()

	@After
	fun tearDown() = forgetDatabase()

	@Test
	fun documentsSurviveRestart() = runBlocking {
		AppDatabase.getInstance(context).documentDao().insert(Document(title = "t", content = "c"))
		// Dropping the singleton stands for an app restart: the next getInstance reopens the same
		// file.
		forgetDatabase()
		assertEquals(listOf("c"), AppDatabase.getInstance(context).documentDao().getAll().map { it.content })
	}

	@Test
	fun daoCallsWorkOnRows() = runBlocking {
		val dao = AppDatabase.getInstance(context).documentDao()
		val first = dao.insert(Document(title = "a", content = "b", createdAt = 1, updatedAt = 2))
		val second = dao.insert(Document(title = "c", content = "d"))
		// getAll gives the second insert before the first, so it lists the newest first.
		assertEquals(listOf(second, first), dao.getAll().map { it.id })
		// Document equality compares all five fields, so getById returns id, title, content,
		// createdAt and updatedAt exactly as written.
		assertEquals(Document(first, "a", "b", 1, 2), dao.getById(first))
		dao.update(Document(first, "x", "y", 1, 3))
		assertEquals(Document(first, "x", "y", 1, 3), dao.getById(first))
		dao.deleteById(first)
		assertNull(dao.getById(first))
		assertEquals(listOf(second), dao.getAll().map { it.id })
	}

	@Test
	fun fileWithOtherSchemaIsRefused() {
		SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("teleprompter.db"), null).use {
			// The documents table is created with only id and title, so Room's schema check in
			// getInstance finds the mismatch and throws IllegalStateException naming the expected
			// and found schemas.
			it.execSQL("CREATE TABLE documents (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title TEXT NOT NULL)")
		}
		val message = assertThrows(IllegalStateException::class.java) { AppDatabase.getInstance(context) }.message!!
		assertTrue(message, "Expected:" in message && "Found:" in message)
	}

	@Test
	fun multiInstanceClientCountsEveryObservedTable() {
		// Two tables get ids 0 and 1; once the client starts, each should count one observer.
		val tables = TriggerBasedInvalidationTracker(emptyMap(), mapOf("documents" to 0, "notes" to 1))
		val tracker = InvalidationTracker(AppDatabase.getInstance(context), arrayOf("documents", "notes"), tables)
		MultiInstanceInvalidationClient(context, "teleprompter.db", tracker).start(Intent(context, MultiInstanceInvalidationService::class.java))
		assertEquals(listOf(1L, 1L), tables.observedTableStates.tableObserversCount.toList())
	}
}
