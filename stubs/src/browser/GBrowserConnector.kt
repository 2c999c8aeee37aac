// Stands in for the G browser connector, an outside browser component that can start the app on
// its own; it is not part of this build, so no such browser is there.
package browser

object GBrowserConnector {

    fun hasGBrowser(): Boolean = false
}
