package com.milevo.android.data.entity.user

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A remote-control key bound to an app: pressing keyCode opens packageName.
 */
@Entity(tableName = "app_key_configuration")
data class AppKeyConfigurationEntity(
    @PrimaryKey val keyCode: Int,
    val packageName: String
)
