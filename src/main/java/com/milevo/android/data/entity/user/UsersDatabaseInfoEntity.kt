package com.milevo.android.data.entity.user

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The one table of its own that UsersDatabase declares, since a Room database needs an entity;
 * the v1 users table is read with a plain query.
 */
@Entity(tableName = "users_database_info")
data class UsersDatabaseInfoEntity(
    @PrimaryKey val id: Int
)
