/*
 * Room entity whose table holds only a String primary key id.
 */
package com.milevo.android.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class EventTypeCategory(@PrimaryKey val id: String)
