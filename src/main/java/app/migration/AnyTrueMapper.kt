/*
 * Returns true when any result is true; an empty list yields false.
 */
package app.migration

import io.reactivex.rxjava3.functions.Function

 object AnyTrueMapper: Function<List<Boolean>, Boolean> {
    override fun apply(results: List<Boolean>): Boolean {
        return results.any { been -> been }
    }
}
