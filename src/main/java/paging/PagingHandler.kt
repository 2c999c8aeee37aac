package paging

/** Paging state of a row: whether a page is being loaded. */
class PagingHandler {
    @JvmField
    var loading: Boolean = false
}
