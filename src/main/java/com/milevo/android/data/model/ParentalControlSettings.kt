package com.milevo.android.data.model

data class ParentalControlSettings(
    val isEnabled: Boolean,
    val pin: String?,
    val ageRating: Age,
    val filterAdults: Boolean,
    val times: List<Time>
) {
    /** Adult channels and shows are left out while the control is on and filters them. */
    fun isAdultContentHidden(): Boolean = isEnabled && filterAdults

    /** Age ratings; value is the rating code, "TP" for all audiences. */
    enum class Age(val value: String) {
        TP("TP"),
        MAYORES_7("7"),
        MAYORES_12("12"),
        MAYORES_16("16"),
        ADULTOS("18");
    }

    enum class Time {
        Morning,
        Afternoon,
        Night
    }

    companion object {
        /** The minimum age a rating code stands for: 0 for "TP" or an unknown code. */
        fun toAge(value: String): Int = value.toIntOrNull() ?: 0

        /** The strictest rating that an age allows. */
        fun fromAge(age: Int): Age = Age.values().lastOrNull { toAge(it.value) <= age } ?: Age.TP
    }
}
