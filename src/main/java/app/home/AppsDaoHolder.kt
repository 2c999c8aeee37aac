/*
 * Holds an AppsDao as a public constructor property and adds no behaviour.
 */
package app.home

import id.AppsDao

class AppsDaoHolder(
    val appsDao: AppsDao
)
