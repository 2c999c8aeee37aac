package com.milevo.android.data.model

/** The product the app is built as. */
enum class Service(private val brand: String) {
    TVUp("tvup"),
    SimpleTv("simpletv");

    fun brand(): String = brand

    /** The name the app gives itself in its user agent. */
    val appName: String
        get() = name
}
