package app.remote

/**
 * The consent store as RemoteDataHolder and the consent view model take it. The store itself is
 * built elsewhere in the graph and implements this type.
 */
interface RemoteDataSource
