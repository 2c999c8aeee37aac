// Stand-in for the NPAW plugin's request method (com.npaw.shared.core.HttpMethod); the plugin is
// not served by any registry.
package com.npaw.shared.core

enum class HttpMethod { GET, POST }
