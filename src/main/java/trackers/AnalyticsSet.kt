package trackers

import analytics.AnalyticsManager

/**
 * Holds the contributed set of the graph together with the analytics manager.
 */
class AnalyticsSet(val set: Set<Any>, val analyticsManager: AnalyticsManager)
