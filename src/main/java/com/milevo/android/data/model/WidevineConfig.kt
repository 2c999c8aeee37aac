/*
 * Holds Widevine license strings for channels and VOD, paid and free.
 */
package com.milevo.android.data.model

class WidevineConfig(val channelLicense: String?,
    val vodLicense: String?,
    val freeChannelLicense: String?,
    val freeVodLicense: String?) {}
