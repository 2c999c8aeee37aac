/*
 * Holds an AppKeyConfigurationDao as a public property and adds no behaviour.
 */
package app.home

import id.AppKeyConfigurationDao

class AppKeyConfigHolder(val appKeyConfigurationDao: AppKeyConfigurationDao)
