/*
 * Room entity keyed by id, with no other column.
 */
package com.milevo.android.data.entity.user

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DownloadEntity(@PrimaryKey val id: String)
