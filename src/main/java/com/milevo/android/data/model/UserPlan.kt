package com.milevo.android.data.model

data class UserPlan(
    val id: String,
    val name: String,
    val description: String?,
    val features: UserPlanFeatures,
    val isActive: Boolean,
    val isExtended: Boolean,
    val isFlagged: Boolean
)
