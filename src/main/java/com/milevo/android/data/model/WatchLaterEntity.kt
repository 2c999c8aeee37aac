/*
 * Room row for the watch_later table whose fields Gson also fills from the JSON keys given by
 * SerializedName. The nested show is stored as one JSON string through the EventEntity converter.
 * Equality and hashing cover all four fields.
 */
package com.milevo.android.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "watch_later")
class WatchLaterEntity{
    @PrimaryKey
    @SerializedName("_id")
    lateinit var id: String
    @SerializedName("seguirViendo")
    var seguirViendo = 0
    @SerializedName("seguirViendoSeconds")
    var seguirViendoSeconds = 0
    @SerializedName("shows")
    lateinit var show: EventEntity

    /**
     * Reads both lateinit fields, so calling it before id and show are set throws
     * UninitializedPropertyAccessException. Keep it in step with equals.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + seguirViendo
        result = 31 * result + seguirViendoSeconds
        result = 31 * result + show.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) true else if (other !is WatchLaterEntity) false else
            if (id != other.id) false else if (seguirViendo != other.seguirViendo) false else if (seguirViendoSeconds != other.seguirViendoSeconds) false else show == other.show
    }

    override fun toString(): String {
        return "WatchLaterEntity(id=$id, seguirViendo=$seguirViendo, seguirViendoSeconds=$seguirViendoSeconds, show=$show)"
    }

}
