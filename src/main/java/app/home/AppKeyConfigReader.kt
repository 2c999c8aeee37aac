/*
 * Carries an AppKeyConfigurationDao as a public property and has no methods.
 */
package app.home

import id.AppKeyConfigurationDao

class AppKeyConfigReader(
    val appKeyConfigurationDao: AppKeyConfigurationDao
)
