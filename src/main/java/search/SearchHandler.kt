package search

import app.log.Logger
import app.remote.RemoteDataSource
import app.viewmodel.DisposableViewModel

/**
 * View model over the consent store.
 */
class SearchHandler(val logger: Logger, val remoteDataSource: RemoteDataSource) : DisposableViewModel(logger)
