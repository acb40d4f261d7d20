package com.tordezo.teleprompter.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import dbutil.SqlUtil
import schema.ColumnInfo
import schema.ForeignKeyInfo
import schema.IndexInfo
import schema.TableInfo
import schema.TableInfoReader
import sqlite.DbConnection

@Suppress("RedundantVisibilityModifier")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Built on first access and then reused, so every documentDao() call returns the same
   * DocumentDao_Impl.
   */
  private val _documentDao: Lazy<DocumentDao> = lazy {
    DocumentDao_Impl(this)
  }

  public override fun createOpenDelegate(): RoomOpenDelegate {
    // The first hash string is the same value that createAllTables stores in room_master_table, so
    // the two must stay identical.
    val _openDelegate = object : RoomOpenDelegate(1, "7d38aa2494e6d89a8c48518e92a7835a", "90398486485263bed1a7639fe18f9173") {
      public override fun createAllTables(connection: DbConnection) {
        // IF NOT EXISTS makes this a no-op for a table that is already present; AUTOINCREMENT
        // stops SQLite from reusing the id of a deleted row.
        SqlUtil.execSQL(connection, "CREATE TABLE IF NOT EXISTS `documents` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)")
        SqlUtil.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row under this fixed key and overwrites any older hash.
        SqlUtil.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d38aa2494e6d89a8c48518e92a7835a')")
      }

      public override fun dropAllTables(connection: DbConnection) {
        // Only documents is dropped; room_master_table is left in place.
        SqlUtil.execSQL(connection, "DROP TABLE IF EXISTS `documents`")
      }

      public override fun onCreate(connection: DbConnection) {
      }

      public override fun onOpen(connection: DbConnection) {
        // Passes each opened connection to the invalidation tracker built by
        // createInvalidationTracker.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: DbConnection) {
        // Drop leftover FTS content sync triggers before migrating
        val triggerNames = buildList {
          // Names are collected into a list first, so the reading statement is closed before any
          // DROP runs.
          connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { statement ->
            while (statement.step()) {
              add(statement.getText(0))
            }
          }
        }
        for (triggerName in triggerNames) {
          // Only triggers with this prefix are dropped; every other trigger survives the
          // migration.
          if (triggerName.startsWith("room_fts_content_sync_")) {
            SqlUtil.execSQL(connection, "DROP TRIGGER IF EXISTS " + triggerName)
          }
        }
      }

      public override fun onPostMigrate(connection: DbConnection) {
      }

      public override fun onValidateSchema(connection: DbConnection): RoomOpenDelegate.ValidationResult {
        // Expected shape: five non-null columns, id alone as primary key at position 1, and no
        // default values.
        val _columnsDocuments: MutableMap<String, ColumnInfo> = HashMap(5)
        _columnsDocuments.put("id", ColumnInfo("id", 1, 1, "INTEGER", true, null))
        _columnsDocuments.put("title", ColumnInfo("title", 0, 1, "TEXT", true, null))
        _columnsDocuments.put("content", ColumnInfo("content", 0, 1, "TEXT", true, null))
        _columnsDocuments.put("createdAt", ColumnInfo("createdAt", 0, 1, "INTEGER", true, null))
        _columnsDocuments.put("updatedAt", ColumnInfo("updatedAt", 0, 1, "INTEGER", true, null))
        // The expected table has no foreign keys and no indices, so any found on the live table
        // fail validation.
        val _foreignKeysDocuments: MutableSet<ForeignKeyInfo> = HashSet(0)
        val _indicesDocuments: MutableSet<IndexInfo> = HashSet(0)
        val _infoDocuments: TableInfo = TableInfo(_columnsDocuments, _foreignKeysDocuments, _indicesDocuments)

        // Columns of the existing table
        val existingColumns: Map<String, ColumnInfo> = connection.prepare("PRAGMA table_info(`documents`)").use { statement ->
          if (!statement.step()) {
            // A missing table returns no rows, so the map stays empty and the comparison below
            // fails.
            emptyMap()
          } else {
            val nameIndex = SqlUtil.columnIndexOf(statement, "name")
            val typeIndex = SqlUtil.columnIndexOf(statement, "type")
            val notNullIndex = SqlUtil.columnIndexOf(statement, "notnull")
            val primaryKeyIndex = SqlUtil.columnIndexOf(statement, "pk")
            val defaultValueIndex = SqlUtil.columnIndexOf(statement, "dflt_value")
            buildMap {
              do {
                val name = statement.getText(nameIndex)
                val type = statement.getText(typeIndex)
                val notNull = statement.getLong(notNullIndex) != 0L
                // pk is 0 for a column outside the key; otherwise it is the column's 1-based
                // position in the primary key, for example 1 for id.
                val primaryKeyPosition = statement.getLong(primaryKeyIndex).toInt()
                // dflt_value is NULL when the column has no default; otherwise it holds the
                // default as SQL text.
                val defaultValue = if (statement.isNull(defaultValueIndex)) null else statement.getText(defaultValueIndex)
                put(name, ColumnInfo(name, primaryKeyPosition, 2, type, notNull, defaultValue))
              } while (statement.step())
            }
          }
        }

        // Foreign keys of the existing table
        val existingForeignKeys: Set<ForeignKeyInfo> = connection.prepare("PRAGMA foreign_key_list(`documents`)").use { statement ->
          val idIndex = SqlUtil.columnIndexOf(statement, "id")
          val seqIndex = SqlUtil.columnIndexOf(statement, "seq")
          val tableIndex = SqlUtil.columnIndexOf(statement, "table")
          val onDeleteIndex = SqlUtil.columnIndexOf(statement, "on_delete")
          val onUpdateIndex = SqlUtil.columnIndexOf(statement, "on_update")
          // Reads all foreign-key detail rows up front; reset then rewinds the statement so the
          // loop below can step through the rows again.
          val foreignKeyColumns = TableInfoReader.readForeignKeyDetails(statement)
          statement.reset()
          buildSet {
            while (statement.step()) {
              // A composite key spans several rows that share one id. Only its seq 0 row creates a
              // ForeignKeyInfo, and that row's column lists are gathered from the details with the
              // same id.
              if (statement.getLong(seqIndex) != 0L) {
                continue
              }
              val id = statement.getLong(idIndex).toInt()
              val fromColumns = ArrayList<String>()
              val toColumns = ArrayList<String>()
              for (column in foreignKeyColumns.filter { it.id == id }) {
                fromColumns.add(column.from)
                toColumns.add(column.to)
              }
              add(ForeignKeyInfo(statement.getText(tableIndex), statement.getText(onDeleteIndex), statement.getText(onUpdateIndex), fromColumns, toColumns))
            }
          }
        }

        // Indices of the existing table; null when they cannot be read
        val existingIndices: Set<IndexInfo>? = connection.prepare("PRAGMA index_list(`documents`)").use { statement ->
          val nameIndex = SqlUtil.columnIndexOf(statement, "name")
          val originIndex = SqlUtil.columnIndexOf(statement, "origin")
          val uniqueIndex = SqlUtil.columnIndexOf(statement, "unique")
          if (nameIndex == -1 || originIndex == -1 || uniqueIndex == -1) {
            return@use null
          }
          val indices = mutableSetOf<IndexInfo>()
          while (statement.step()) {
            // Only indices created by CREATE INDEX (origin "c") are compared; those made
            // implicitly for UNIQUE or PRIMARY KEY constraints are skipped.
            if ("c" != statement.getText(originIndex)) {
              continue
            }
            // If any single index cannot be read, the whole index set becomes null.
            val index = TableInfoReader.readIndex(connection, statement.getText(nameIndex), statement.getLong(uniqueIndex) == 1L)
              ?: return@use null
            indices.add(index)
          }
          indices
        }

        val _existingDocuments: TableInfo = TableInfo(existingColumns, existingForeignKeys, existingIndices)
        // Any difference in columns, foreign keys or indices fails validation, and the message
        // prints both descriptions.
        if (!_infoDocuments.equals(_existingDocuments)) {
          return RoomOpenDelegate.ValidationResult("documents(com.tordezo.teleprompter.db.Document).\n" +
                  " Expected:\n" + _infoDocuments + "\n" +
                  " Found:\n" + _existingDocuments, false)
        }
        // A null message with true reports the schema as valid.
        return RoomOpenDelegate.ValidationResult(null, true)
      }
    }
    return _openDelegate
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
    val _viewTables: MutableMap<String, Set<String>> = HashMap(0)
    // There are no shadow tables or views, so documents is the only table tracked for changes.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "documents")
  }

  public override fun clearAllTables() {
    // Only documents is listed, so room_master_table is not cleared.
    super.performClear(false, "documents")
  }

  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    // Keyed by DAO class; the converter list comes from DocumentDao_Impl.
    _typeConvertersMap.put(DocumentDao::class.java, DocumentDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<Any>> {
    // Empty, because no auto-migration specs are declared.
    val _autoMigrationSpecsSet: MutableSet<Class<Any>> = HashSet()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<Any>, Any>): List<Any> {
    // Returns a new empty list each time, so no automatic migrations apply.
    val _autoMigrations: MutableList<Any> = ArrayList()
    return _autoMigrations
  }

  /**
   * Reading the lazy value creates the DAO only on the first call.
   */
  public override fun documentDao(): DocumentDao = _documentDao.value
}
