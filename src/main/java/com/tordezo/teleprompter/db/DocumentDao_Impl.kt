/*
 * Reads and writes rows of the documents table through prepared statements on the database
 * connection, and turns result rows into Document objects. Every statement is closed by use after
 * it runs. Only insert runs inside a transaction; each of the other calls runs a single statement.
 */
package com.tordezo.teleprompter.db

import androidx.room.RoomDatabase
import sqlite.DbStatement

/**
 * Runs on the caller's thread: the callers move these calls to Dispatchers.IO. getAll lists the
 * newest document first.
 */
@Suppress("RedundantVisibilityModifier")
public class DocumentDao_Impl(
  private val __db: RoomDatabase,
) : DocumentDao {
  public override suspend fun getAll(): List<Document> {
    // readDocument reads columns by position, so this column list and the one in getById must keep
    // the order id, title, content, createdAt, updatedAt.
    return __db.connection.prepare("SELECT id, title, content, createdAt, updatedAt FROM documents ORDER BY id DESC").use { statement ->
      buildList {
        while (statement.step()) {
          add(readDocument(statement))
        }
      }
    }
  }

  public override suspend fun getById(id: Long): Document? {
    return __db.connection.prepare("SELECT id, title, content, createdAt, updatedAt FROM documents WHERE id = ?").use { statement ->
      statement.bindLong(1, id)
      // When no row matches, step returns false and the result is null.
      if (statement.step()) readDocument(statement) else null
    }
  }

  // The insert and the read of its row id share one transaction, so no other insert comes between.
  public override suspend fun insert(document: Document): Long {
    return __db.runInTransaction {
      // nullif turns an id of 0 into NULL, so SQLite picks a new row id; any other id is stored as
      // given.
      __db.connection.prepare("INSERT INTO documents (id, title, content, createdAt, updatedAt) VALUES (nullif(?, 0), ?, ?, ?, ?)").use { statement ->
        statement.bindLong(1, document.id)
        statement.bindText(2, document.title)
        statement.bindText(3, document.content)
        statement.bindLong(4, document.createdAt)
        statement.bindLong(5, document.updatedAt)
        statement.step()
      }
      // Returns the id SQLite assigned, or the given id when it was nonzero.
      __db.connection.prepare("SELECT last_insert_rowid()").use { statement ->
        statement.step()
        statement.getLong(0)
      }
    }
  }

  public override suspend fun update(document: Document) {
    // An id with no row changes nothing and raises no error; deleteById behaves the same way.
    __db.connection.prepare("UPDATE documents SET title = ?, content = ?, createdAt = ?, updatedAt = ? WHERE id = ?").use { statement ->
      statement.bindText(1, document.title)
      statement.bindText(2, document.content)
      statement.bindLong(3, document.createdAt)
      statement.bindLong(4, document.updatedAt)
      statement.bindLong(5, document.id)
      statement.step()
    }
  }

  public override suspend fun deleteById(id: Long) {
    __db.connection.prepare("DELETE FROM documents WHERE id = ?").use { statement ->
      statement.bindLong(1, id)
      statement.step()
    }
  }

  private fun readDocument(statement: DbStatement): Document = Document(statement.getLong(0), statement.getText(1), statement.getText(2), statement.getLong(3), statement.getLong(4))

  public companion object {
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
