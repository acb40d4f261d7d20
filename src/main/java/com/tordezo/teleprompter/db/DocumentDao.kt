/*
 * Declares suspending operations to read, insert, update and delete-by-id Document records.
 */
package com.tordezo.teleprompter.db

/**
 * 文稿 CRUD。
 */
interface DocumentDao {
    suspend fun getAll(): List<Document>

    suspend fun getById(id: Long): Document?

    suspend fun insert(document: Document): Long

    suspend fun update(document: Document)

    suspend fun deleteById(id: Long)
}
