/*
 * Keeps the signed-in session: the primary constructor takes the token, user id and username, and
 * refresh token, device id and expiry start null until the second constructor or the setters fill
 * them.
 */
package com.milevo.android.data.entity.user

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * The signed-in credentials. The table holds one row: saving replaces it.
 */
@Entity(tableName = "secure_access")
class SecureAccessEntity(
    @ColumnInfo(name = "token") val accessToken: String,
    val userId: String,
    val username: String
) {
    /**
     * Every instance starts at SINGLE_ROW, so saved sessions share one key.
     */
    @PrimaryKey
    var slot: Int = SINGLE_ROW

    private var refreshToken: String? = null

    private var deviceId: String? = null

    private var expiresAt: Long? = null

    /**
     * Room skips this constructor; it chains to the primary one, then sets the optional fields.
     */
    @Ignore
    constructor(
        accessToken: String,
        userId: String,
        username: String,
        refreshToken: String?,
        deviceId: String?,
        expiresAt: Long?
    ) : this(accessToken, userId, username) {
        this.refreshToken = refreshToken
        this.deviceId = deviceId
        this.expiresAt = expiresAt
    }

    /**
     * Accessors and setters for the private fields; they read and write the value as given.
     */
    fun refreshToken(): String? = refreshToken

    fun setRefreshToken(value: String?) {
        refreshToken = value
    }

    fun deviceId(): String? = deviceId

    fun setDeviceId(value: String?) {
        deviceId = value
    }

    fun expiresAt(): Long? = expiresAt

    fun setExpiresAt(value: Long?) {
        expiresAt = value
    }

    /**
     * Compares all six session values; slot plays no part.
     */
    override fun equals(other: Any?): Boolean =
        other is SecureAccessEntity && accessToken == other.accessToken && userId == other.userId &&
            username == other.username && refreshToken == other.refreshToken &&
            deviceId == other.deviceId && expiresAt == other.expiresAt

    /**
     * Hashes the same six values that equals compares.
     */
    override fun hashCode(): Int = listOf(accessToken, userId, username, refreshToken, deviceId, expiresAt).hashCode()

    companion object {
        // The key value each instance starts with.
        const val SINGLE_ROW = 0

        /** A copy of entity with a new access token; the expiry is not carried over. */
        @JvmStatic
        fun withToken(entity: SecureAccessEntity, token: String): SecureAccessEntity =
            SecureAccessEntity(token, entity.userId, entity.username,
                entity.refreshToken, entity.deviceId, null)
    }
}
