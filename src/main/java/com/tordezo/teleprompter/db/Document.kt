package com.tordezo.teleprompter.db

/**
 * 文稿实体。单表，无关系。
 */
data class Document(
    val id: Long = 0,
    val title: String,
    val content: String,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
)
