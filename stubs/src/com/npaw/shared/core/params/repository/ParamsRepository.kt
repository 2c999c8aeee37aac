// Stand-in for the NPAW plugin's parameter source
// (com.npaw.shared.core.params.repository.ParamsRepository); the plugin is not served by any
// registry.
package com.npaw.shared.core.params.repository

class ParamsRepository(private val sources: Map<String, () -> String?> = emptyMap()) {

    /**
     * The given params plus, for each requested name they lack, the value its source gives (names
     * without a source or with a null value are left out).
     */
    fun getParams(names: List<String>, params: Map<String, String>): Map<String, String> {
        val result = LinkedHashMap(params)
        for (name in names) {
            if (result.containsKey(name)) continue
            sources[name]?.invoke()?.let { result[name] = it }
        }
        return result
    }
}
