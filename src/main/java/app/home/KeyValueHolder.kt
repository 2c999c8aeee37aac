/*
 * Exposes the injected preference store as a public property, nothing more.
 */
package app.home

import app.preferences.PreferenceStore

class KeyValueHolder(val keyValuePairStorage: PreferenceStore)
