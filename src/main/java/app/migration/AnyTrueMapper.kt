package app.migration

import gi.e

 /**
  * True if at least one result is true; an empty list gives false.
  */
 object AnyTrueMapper: e<List<Boolean>, Boolean> {
    override fun apply(results: List<Boolean>): Boolean {
        return results.any { been -> been }
    }
}
