@file:Suppress("UNCHECKED_CAST")

package com.milevo.tvapp.work

import app.epg.MediaDeps
import app.log.Logger
import javax.inject.Provider
import providers.StringProvider
import worker.ChildWorkerFactory

/**
 * The object graph's name for [UpdateRecommendationsChannelWork.Factory], same inputs in the same
 * order; the graph hands the inputs in as plain providers.
 */
class g_2(
    useCaseProvider: Provider<*>,
    stringProviderProvider: Provider<*>,
    loggerProvider: Provider<*>,
) : ChildWorkerFactory by UpdateRecommendationsChannelWork.Factory(
    useCaseProvider as Provider<MediaDeps>,
    stringProviderProvider as Provider<StringProvider>,
    loggerProvider as Provider<Logger>,
)
