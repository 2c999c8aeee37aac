/*
 * The values a RecordingEntity's status field can take.
 */
package com.milevo.android.data.entity.user

enum class RecordingStatus {
    Pending,
    Recording,
    Recorded,
    Error
}
