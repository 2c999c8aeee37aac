package com.milevo.tvapp.work

import app.epg.MediaDeps
import app.log.Logger
import javax.inject.Provider
import providers.StringProvider
import worker.ChildWorkerFactory

/**
 * The object graph's name for [UpdateRecommendationsChannelWork.Factory], same inputs in the same
 * order.
 */
class g_2(
    useCaseProvider: Provider<MediaDeps>,
    stringProviderProvider: Provider<StringProvider>,
    loggerProvider: Provider<Logger>,
) : ChildWorkerFactory by UpdateRecommendationsChannelWork.Factory(useCaseProvider, stringProviderProvider, loggerProvider)
