// Stand-in for Room's TableInfo readers (readForeignKeyFieldMappings, readIndex) under this name.
package schema

import dbutil.SqlUtil
import sqlite.DbConnection
import sqlite.DbStatement

object TableInfoReader {
    /** The rows of a PRAGMA foreign_key_list statement, by key id and column sequence. */
    fun readForeignKeyDetails(statement: DbStatement): List<ForeignKeyWithSequence> {
        val idIndex = SqlUtil.columnIndexOf(statement, "id")
        val seqIndex = SqlUtil.columnIndexOf(statement, "seq")
        val fromIndex = SqlUtil.columnIndexOf(statement, "from")
        val toIndex = SqlUtil.columnIndexOf(statement, "to")
        return buildList {
            while (statement.step()) {
                add(ForeignKeyWithSequence(statement.getLong(idIndex).toInt(), statement.getLong(seqIndex).toInt(), statement.getText(fromIndex), statement.getText(toIndex)))
            }
        }.sortedWith(compareBy({ it.id }, { it.sequence }))
    }

    /** The index's key columns in order, or null when PRAGMA index_xinfo cannot tell them. */
    fun readIndex(connection: DbConnection, name: String, unique: Boolean): IndexInfo? =
        connection.prepare("PRAGMA index_xinfo(`$name`)").use { statement ->
            val seqnoIndex = SqlUtil.columnIndexOf(statement, "seqno")
            val cidIndex = SqlUtil.columnIndexOf(statement, "cid")
            val nameIndex = SqlUtil.columnIndexOf(statement, "name")
            val descIndex = SqlUtil.columnIndexOf(statement, "desc")
            val keyIndex = SqlUtil.columnIndexOf(statement, "key")
            if (seqnoIndex == -1 || cidIndex == -1 || nameIndex == -1 || descIndex == -1 || keyIndex == -1) {
                return@use null
            }
            val columns = sortedMapOf<Long, Pair<String, String>>()
            while (statement.step()) {
                // Rows that are not key columns (the rowid) or not table columns (cid < 0) are left out.
                if (statement.getLong(keyIndex) == 0L || statement.getLong(cidIndex) < 0) {
                    continue
                }
                columns[statement.getLong(seqnoIndex)] = statement.getText(nameIndex) to if (statement.getLong(descIndex) > 0) "DESC" else "ASC"
            }
            IndexInfo(name, unique, columns.values.map { it.first }, columns.values.map { it.second })
        }
}
