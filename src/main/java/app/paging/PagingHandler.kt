package app.paging

/**
 * Receives the next page of a paged row.
 */
interface PagingHandler
