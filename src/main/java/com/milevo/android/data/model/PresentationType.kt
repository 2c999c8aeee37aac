package com.milevo.android.data.model

/** How a row of shows is drawn. */
enum class PresentationType {
    Card,
    Carousel,
    Channel
}
