package app.remote

/**
 * Holds only the remote data source.
 */
class RemoteDataHolder(val remoteDataSource: RemoteDataSource)
