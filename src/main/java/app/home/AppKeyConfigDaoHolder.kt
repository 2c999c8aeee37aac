/*
 * Holds an AppKeyConfigurationDao as a public constructor property, with no behaviour.
 */
package app.home

import id.AppKeyConfigurationDao

class AppKeyConfigDaoHolder(
    val appKeyConfigurationDao: AppKeyConfigurationDao
)
