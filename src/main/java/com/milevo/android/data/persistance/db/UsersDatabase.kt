package com.milevo.android.data.persistance.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.milevo.android.data.entity.user.LegacyUserEntity

/**
 * The users database of the TV+ v1 app ("Users.db"). It is opened once, to read the stored
 * credentials from its users table before the file is deleted.
 */
@Database(entities = [LegacyUserEntity::class], version = 41, exportSchema = false)
abstract class UsersDatabase : RoomDatabase() {

    /**
     * Steps from version k to k + 1. The reader needs only the token, userId and username
     * columns of the users table, which every version has, so a step changes no table.
     */
    private class SchemaStep(version: Int) : Migration(version, version + 1) {
        override fun migrate(db: SupportSQLiteDatabase) {
        }
    }

    companion object {
        @JvmField
        val MIGRATION_1: Migration = SchemaStep(1)

        @JvmField
        val MIGRATION_2: Migration = SchemaStep(2)

        @JvmField
        val MIGRATION_3: Migration = SchemaStep(3)

        @JvmField
        val MIGRATION_4: Migration = SchemaStep(4)

        @JvmField
        val MIGRATION_5: Migration = SchemaStep(5)

        @JvmField
        val MIGRATION_6: Migration = SchemaStep(6)

        @JvmField
        val MIGRATION_7: Migration = SchemaStep(7)

        @JvmField
        val MIGRATION_8: Migration = SchemaStep(8)

        @JvmField
        val MIGRATION_9: Migration = SchemaStep(9)

        @JvmField
        val MIGRATION_10: Migration = SchemaStep(10)

        @JvmField
        val MIGRATION_11: Migration = SchemaStep(11)

        @JvmField
        val MIGRATION_12: Migration = SchemaStep(12)

        @JvmField
        val MIGRATION_13: Migration = SchemaStep(13)

        @JvmField
        val MIGRATION_14: Migration = SchemaStep(14)

        @JvmField
        val MIGRATION_15: Migration = SchemaStep(15)

        @JvmField
        val MIGRATION_16: Migration = SchemaStep(16)

        @JvmField
        val MIGRATION_17: Migration = SchemaStep(17)

        @JvmField
        val MIGRATION_18: Migration = SchemaStep(18)

        @JvmField
        val MIGRATION_19: Migration = SchemaStep(19)

        @JvmField
        val MIGRATION_20: Migration = SchemaStep(20)

        @JvmField
        val MIGRATION_21: Migration = SchemaStep(21)

        @JvmField
        val MIGRATION_22: Migration = SchemaStep(22)

        @JvmField
        val MIGRATION_23: Migration = SchemaStep(23)

        @JvmField
        val MIGRATION_24: Migration = SchemaStep(24)

        @JvmField
        val MIGRATION_25: Migration = SchemaStep(25)

        @JvmField
        val MIGRATION_26: Migration = SchemaStep(26)

        @JvmField
        val MIGRATION_27: Migration = SchemaStep(27)

        @JvmField
        val MIGRATION_28: Migration = SchemaStep(28)

        @JvmField
        val MIGRATION_29: Migration = SchemaStep(29)

        @JvmField
        val MIGRATION_30: Migration = SchemaStep(30)

        @JvmField
        val MIGRATION_31: Migration = SchemaStep(31)

        @JvmField
        val MIGRATION_32: Migration = SchemaStep(32)

        @JvmField
        val MIGRATION_33: Migration = SchemaStep(33)

        @JvmField
        val MIGRATION_34: Migration = SchemaStep(34)

        @JvmField
        val MIGRATION_35: Migration = SchemaStep(35)

        @JvmField
        val MIGRATION_36: Migration = SchemaStep(36)

        @JvmField
        val MIGRATION_37: Migration = SchemaStep(37)

        @JvmField
        val MIGRATION_38: Migration = SchemaStep(38)

        @JvmField
        val MIGRATION_39: Migration = SchemaStep(39)

        @JvmField
        val MIGRATION_40: Migration = SchemaStep(40)

    }
}
