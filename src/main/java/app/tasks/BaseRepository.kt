package app.tasks

/**
 * The type every repository of the backend data stands under.
 */
interface BaseRepository
