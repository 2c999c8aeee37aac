// Stand-in for the NPAW plugin's CDN balancer options (com.npaw.balancer.BalancerOptions); the
// plugin is not served by any registry.
package com.npaw.balancer

class BalancerOptions {
    var profileName: String? = null
    var probeOnlyOnBanned: Boolean = false
    var videoId: String? = null
    var isLive: Boolean? = null
    var forceDecisionCall: Boolean = false
}
