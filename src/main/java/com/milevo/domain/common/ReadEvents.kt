package com.milevo.domain.common

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.milevo.android.data.model.EventEntity
import io.reactivex.rxjava3.core.Single
import java.io.Reader

/**
 * Parses an EPG file (a JSON array of events) when subscribed; a missing body gives an empty list.
 * The reader is closed afterwards.
 */
fun readEvents(reader: Reader?): Single<List<EventEntity>> = Single.fromCallable {
    reader?.use {
        Gson().fromJson<List<EventEntity>>(it, object : TypeToken<List<EventEntity>>() {}.type)
    } ?: emptyList()
}
