/*
 * Declares the database that exposes the document DAO and hands out one shared instance per
 * process.
 */
package com.tordezo.teleprompter.db

import android.content.Context
import androidx.room.RoomDatabase
import dbfactory.DatabaseFactory

/**
 * Room 数据库。单表，极简。
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun documentDao(): DocumentDao

    companion object {
        @Volatile private var INSTANCE: AppDatabase? = null

        /**
         * The instance is built from the application context, so it does not hold a shorter-lived
         * context.
         */
        fun getInstance(context: Context): AppDatabase =
            INSTANCE ?: synchronized(this) {
                // Checked again under the lock so that racing callers build only one instance.
                INSTANCE ?: (DatabaseFactory.createBuilder(context.applicationContext).build() as AppDatabase)
                    .also { INSTANCE = it }
            }
    }
}
