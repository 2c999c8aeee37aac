/*
 * Maps each user tier to its string code, and NONE to an empty one.
 */
package com.milevo.android.data.model

enum class UserType(val value: String) {
    FREEMIUM("TFREE"),
    PREMIUM("TPREMIUM"),
    PLUS("TPLUS"),
    NONE("")
}
