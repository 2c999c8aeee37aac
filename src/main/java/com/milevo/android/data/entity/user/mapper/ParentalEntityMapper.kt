package com.milevo.android.data.entity.user.mapper

import com.milevo.android.data.model.ParentalControlSettings

/**
 * Maps the parental-control time slots to the codes the settings store keeps: "0" Morning,
 * "1" Afternoon, "2" Night.
 */
object ParentalEntityMapper {

    fun ParentalControlSettings.Time.toCode(): String = when (this) {
        ParentalControlSettings.Time.Morning -> "0"
        ParentalControlSettings.Time.Afternoon -> "1"
        ParentalControlSettings.Time.Night -> "2"
    }

    /** An unknown code gives null. */
    fun timeOf(code: String): ParentalControlSettings.Time? = when (code) {
        "0" -> ParentalControlSettings.Time.Morning
        "1" -> ParentalControlSettings.Time.Afternoon
        "2" -> ParentalControlSettings.Time.Night
        else -> null
    }
}
