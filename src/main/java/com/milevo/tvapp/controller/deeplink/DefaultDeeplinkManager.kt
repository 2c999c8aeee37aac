/*
 * Concrete manager that adds nothing to BaseDeeplinkManager and passes its four dependencies
 * straight through, so the shared parsing logic can be instantiated.
 */
package com.milevo.tvapp.controller.deeplink

import analytics.AnalyticsManager
import android.content.Context
import app.log.Logger
import providers.RefererProvider

class DefaultDeeplinkManager(
        context: Context,
        analyticsManager: AnalyticsManager,
        refererProvider: RefererProvider,
        logger: Logger
) : BaseDeeplinkManager(context, analyticsManager, refererProvider, logger)
