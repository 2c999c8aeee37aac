/*
 * Holds a single conditions string in a mutable private property.
 */
package com.milevo.android.data.entity.pairing

data class ConditionsEntity(
    private var conditions: String
)
