package core

/**
 * The kinds of content a content page lists.
 */
enum class ContentType {
    Recordings,
    Movies,
    Series,
    TVShows,
}
