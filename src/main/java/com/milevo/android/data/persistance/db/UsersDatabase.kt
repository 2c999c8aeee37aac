/*
 * Declares the Room schema at version 41 with a single entity, together with a chain of one-step
 * migrations that covers every version from 1 to 40. Room runs the registered steps in order from
 * the file's version up to 41, then checks the info table against UsersDatabaseInfoEntity.
 */
package com.milevo.android.data.persistance.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.milevo.android.data.entity.user.UsersDatabaseInfoEntity

/**
 * The users database of the TV+ v1 app ("Users.db"), opened once to read the stored credentials
 * from its users table before the file is deleted. The reader queries that table itself, so the
 * steps up to version 41 keep the v1 tables as they are and only add the table Room checks.
 */
@Database(entities = [UsersDatabaseInfoEntity::class], version = 41, exportSchema = false)
abstract class UsersDatabase : RoomDatabase() {

    /**
     * A step from version to version + 1 that changes nothing, so the v1 tables and their rows
     * stay as they were. It gives Room a path, since without one Room refuses to open the file or,
     * with destructive fallback, drops it.
     */
    private class KeepTables(version: Int) : Migration(version, version + 1) {
        override fun migrate(db: SupportSQLiteDatabase) {
        }
    }

    /**
     * The step that adds the table Room validates against UsersDatabaseInfoEntity.
     */
    private class CreateInfoTable(version: Int) : Migration(version, version + 1) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // IF NOT EXISTS keeps the step from failing on a file that already has the table. The
            // column and key must match the entity exactly, or Room's check after migrating fails.
            db.execSQL("CREATE TABLE IF NOT EXISTS `users_database_info` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        }
    }

    companion object {
        @JvmField
        val MIGRATION_1: Migration = KeepTables(1)

        @JvmField
        val MIGRATION_2: Migration = KeepTables(2)

        @JvmField
        val MIGRATION_3: Migration = KeepTables(3)

        @JvmField
        val MIGRATION_4: Migration = KeepTables(4)

        @JvmField
        val MIGRATION_5: Migration = KeepTables(5)

        @JvmField
        val MIGRATION_6: Migration = KeepTables(6)

        @JvmField
        val MIGRATION_7: Migration = KeepTables(7)

        @JvmField
        val MIGRATION_8: Migration = KeepTables(8)

        @JvmField
        val MIGRATION_9: Migration = KeepTables(9)

        @JvmField
        val MIGRATION_10: Migration = KeepTables(10)

        @JvmField
        val MIGRATION_11: Migration = KeepTables(11)

        @JvmField
        val MIGRATION_12: Migration = KeepTables(12)

        @JvmField
        val MIGRATION_13: Migration = KeepTables(13)

        @JvmField
        val MIGRATION_14: Migration = KeepTables(14)

        @JvmField
        val MIGRATION_15: Migration = KeepTables(15)

        @JvmField
        val MIGRATION_16: Migration = KeepTables(16)

        @JvmField
        val MIGRATION_17: Migration = KeepTables(17)

        @JvmField
        val MIGRATION_18: Migration = KeepTables(18)

        @JvmField
        val MIGRATION_19: Migration = KeepTables(19)

        @JvmField
        val MIGRATION_20: Migration = KeepTables(20)

        @JvmField
        val MIGRATION_21: Migration = KeepTables(21)

        @JvmField
        val MIGRATION_22: Migration = KeepTables(22)

        @JvmField
        val MIGRATION_23: Migration = KeepTables(23)

        @JvmField
        val MIGRATION_24: Migration = KeepTables(24)

        @JvmField
        val MIGRATION_25: Migration = KeepTables(25)

        @JvmField
        val MIGRATION_26: Migration = KeepTables(26)

        @JvmField
        val MIGRATION_27: Migration = KeepTables(27)

        @JvmField
        val MIGRATION_28: Migration = KeepTables(28)

        @JvmField
        val MIGRATION_29: Migration = KeepTables(29)

        @JvmField
        val MIGRATION_30: Migration = KeepTables(30)

        @JvmField
        val MIGRATION_31: Migration = KeepTables(31)

        @JvmField
        val MIGRATION_32: Migration = KeepTables(32)

        @JvmField
        val MIGRATION_33: Migration = KeepTables(33)

        @JvmField
        val MIGRATION_34: Migration = KeepTables(34)

        @JvmField
        val MIGRATION_35: Migration = KeepTables(35)

        @JvmField
        val MIGRATION_36: Migration = KeepTables(36)

        @JvmField
        val MIGRATION_37: Migration = KeepTables(37)

        @JvmField
        val MIGRATION_38: Migration = KeepTables(38)

        @JvmField
        val MIGRATION_39: Migration = KeepTables(39)

        @JvmField
        val MIGRATION_40: Migration = CreateInfoTable(40)

    }
}
