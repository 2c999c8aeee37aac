package com.milevo.android.data.entity.user

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the users table of the TV+ v1 users database.
 */
@Entity(tableName = "users")
data class LegacyUserEntity(
    @PrimaryKey val userId: String,
    val token: String?,
    val username: String?
)
