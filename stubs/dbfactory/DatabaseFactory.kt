// Stand-in for this app's Room.databaseBuilder(context, AppDatabase::class.java, name) call under
// this name: the database file is "teleprompter.db" in the app's database folder.
package dbfactory

import android.content.Context
import androidx.room.RoomDatabase
import com.tordezo.teleprompter.db.AppDatabase_Impl

object DatabaseFactory {
    fun createBuilder(context: Context): RoomDatabase.Builder = RoomDatabase.Builder(context, "teleprompter.db") { AppDatabase_Impl() }
}
