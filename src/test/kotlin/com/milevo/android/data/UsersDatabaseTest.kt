/*
 * Writes a users table by hand into the Room database file, then opens that file through
 * UsersDatabase with every migration registered. It checks that the row survives and that the file
 * ends at version 41. Raw SQLite creates the starting schema, so Room's generated code plays no
 * part in the old layout.
 */
package com.milevo.android.data

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import com.milevo.android.data.persistance.db.UsersDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UsersDatabaseTest {

    @Test
    fun theV1UsersTableIsReadableAfterTheStepsToTheLastVersion() {
        val context = RuntimeEnvironment.getApplication()
        // getDatabasePath only names the file. Its parent folder is created so that
        // openOrCreateDatabase can write there.
        val file = context.getDatabasePath("Users.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            it.execSQL("CREATE TABLE users (userId TEXT PRIMARY KEY, token TEXT, username TEXT, email TEXT)")
            it.execSQL("INSERT INTO users VALUES (?, ?, ?, ?)", arrayOf("u1", "tok", "name", "e@x"))
            // Room reads this stored version as its starting point and looks among the added
            // migrations for a path from it to the database's declared version.
            it.version = 12
        }

        val builder = Room.databaseBuilder(context, UsersDatabase::class.java, "Users.db")
        // All forty migration objects are registered, and Room picks the ones its path needs. If
        // no complete path exists from the stored version, Room fails to open the database.
        listOf(
            UsersDatabase.MIGRATION_1, UsersDatabase.MIGRATION_2, UsersDatabase.MIGRATION_3, UsersDatabase.MIGRATION_4,
            UsersDatabase.MIGRATION_5, UsersDatabase.MIGRATION_6, UsersDatabase.MIGRATION_7, UsersDatabase.MIGRATION_8,
            UsersDatabase.MIGRATION_9, UsersDatabase.MIGRATION_10, UsersDatabase.MIGRATION_11, UsersDatabase.MIGRATION_12,
            UsersDatabase.MIGRATION_13, UsersDatabase.MIGRATION_14, UsersDatabase.MIGRATION_15, UsersDatabase.MIGRATION_16,
            UsersDatabase.MIGRATION_17, UsersDatabase.MIGRATION_18, UsersDatabase.MIGRATION_19, UsersDatabase.MIGRATION_20,
            UsersDatabase.MIGRATION_21, UsersDatabase.MIGRATION_22, UsersDatabase.MIGRATION_23, UsersDatabase.MIGRATION_24,
            UsersDatabase.MIGRATION_25, UsersDatabase.MIGRATION_26, UsersDatabase.MIGRATION_27, UsersDatabase.MIGRATION_28,
            UsersDatabase.MIGRATION_29, UsersDatabase.MIGRATION_30, UsersDatabase.MIGRATION_31, UsersDatabase.MIGRATION_32,
            UsersDatabase.MIGRATION_33, UsersDatabase.MIGRATION_34, UsersDatabase.MIGRATION_35, UsersDatabase.MIGRATION_36,
            UsersDatabase.MIGRATION_37, UsersDatabase.MIGRATION_38, UsersDatabase.MIGRATION_39, UsersDatabase.MIGRATION_40
        ).forEach { builder.addMigrations(it) }
        // build does not open the file. The first writableDatabase access opens it, and that is
        // when the migrations run.
        val db = builder.allowMainThreadQueries().build()
        // The columns are selected in a different order from the CREATE TABLE, so a migration that
        // copied values into the wrong columns would show here.
        db.openHelper.writableDatabase.query("SELECT token, userId, username FROM users").use {
            it.moveToNext()
            assertEquals(listOf("tok", "u1", "name"), listOf(it.getString(0), it.getString(1), it.getString(2)))
        }
        // After opening, the file carries the version Room migrated it to.
        assertEquals(41, db.openHelper.writableDatabase.version)
        db.close()
    }
}
