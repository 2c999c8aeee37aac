package com.milevo.tvapp.view.splash

import android.content.Context
import androidx.room.Room
import androidx.sqlite.db.SimpleSQLiteQuery
import app.log.Logger
import app.migration.SecureAccessMissingSupplier
import app.preferences.PreferenceStore
import app.secureaccess.SecureAccessRepository
import app.tasks.ParentalControlSettingsRepository
import app.tasks.UserRepository
import com.milevo.android.data.entity.user.SecureAccessEntity
import com.milevo.android.data.model.ParentalControlSettings
import com.milevo.android.data.persistance.db.UsersDatabase
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

/**
 * What the move from the TV+ v1 app needs: its "PrefTVPlus" preferences, its Realm files and its
 * databases, and the repositories the credentials and parental settings are copied into.
 */
class MigrationHelper(
    val context: Context,
    val logger: Logger,
    val keyValuePairStorage: PreferenceStore,
    val userRepository: UserRepository,
    val secureAccessRepository: SecureAccessRepository,
    val parentalControlRepository: ParentalControlSettingsRepository
) {

    /** The v1 database was found but holds no credentials. */
    class TokenInUserDatabaseDoesNotExist : IllegalStateException("Token in user database does not exist")

    /** The v1 databases, by file name under the app's databases directory. */
    val databaseNames: List<String> = listOf(USERS_DATABASE)

    /**
     * The v1 access token as the secure access to keep. The v1 app's own parental settings are not
     * read, so the second value is null and the defaults apply. Fails when no token is stored.
     */
    val legacyPreferences: Single<Pair<SecureAccessEntity, ParentalControlSettings?>>
        get() = Single.fromCallable {
            val preferences = context.getSharedPreferences(LEGACY_PREFERENCES, Context.MODE_PRIVATE)
            val token = preferences.getString(KEY_ACCESS_TOKEN, null)
                ?: throw IllegalStateException("no legacy access token")
            Pair<SecureAccessEntity, ParentalControlSettings?>(SecureAccessEntity(token, "", ""), null)
        }

    /** Deletes the v1 Realm files from the files directory. */
    fun deleteRealmFiles() {
        context.filesDir.listFiles()?.filter { it.name.contains("realm") }?.forEach { it.deleteRecursively() }
    }

    /**
     * Reads the credentials of the v1 users database into [emitter]; the last row wins. An empty
     * table fails with [TokenInUserDatabaseDoesNotExist].
     */
    fun readSecureAccess(emitter: SingleEmitter<SecureAccessEntity>) {
        val database = Room.databaseBuilder(context.applicationContext, UsersDatabase::class.java, USERS_DATABASE)
            .addMigrations(*USERS_MIGRATIONS)
            .build()
        try {
            val cursor = database.openHelper.writableDatabase.query(SimpleSQLiteQuery("SELECT * FROM users"))
            var entity: SecureAccessEntity? = null
            val found = cursor.count > 0
            cursor.use {
                while (it.moveToNext()) {
                    entity = SecureAccessEntity(
                        it.getString(it.getColumnIndexOrThrow("token")),
                        it.getString(it.getColumnIndexOrThrow("userId")),
                        it.getString(it.getColumnIndexOrThrow("username"))
                    )
                }
            }
            database.close()
            when {
                !found -> emitter.onError(TokenInUserDatabaseDoesNotExist())
                entity != null -> emitter.onSuccess(entity!!)
                else -> SecureAccessMissingSupplier(emitter).invoke()
            }
        } catch (t: Throwable) {
            database.close()
            emitter.tryOnError(t)
        }
    }

    fun deleteDatabase(name: String): Completable = Completable.fromAction {
        if (!context.deleteDatabase(name)) {
            logger.log(TAG, "database $name not deleted", Logger.LogLevel.WARN)
        }
    }

    companion object {
        private const val TAG = "MigrationHelper"
        const val LEGACY_PREFERENCES = "PrefTVPlus"
        const val KEY_ACCESS_TOKEN = "key_access_token"
        const val USERS_DATABASE = "Users.db"

        private val USERS_MIGRATIONS = arrayOf(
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
        )
    }
}
