package app.home

import app.db.AppKeyConfigurationDao

/**
 * Holds only the app key configuration DAO, with no behaviour of its own.
 */
class AppKeyConfigHolder(val appKeyConfigurationDao: AppKeyConfigurationDao)
