// Stand-in for the NPAW plugin's request consumer tag (com.npaw.shared.core.EventConsumer); the
// plugin is not served by any registry. It names the product a request belongs to.
package com.npaw.shared.core

enum class EventConsumer { VIDEO, APP_ANALYTICS, BALANCER }
