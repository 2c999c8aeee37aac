/*
 * Matches files whose name contains "realm" anywhere, case-sensitively, e.g. default.realm.lock.
 */
package app.migration

import java.io.File

const val REALM_FILE_NAME = "realm"
object RealmFileFilter: (File) -> Boolean {
    override fun invoke(file: File): Boolean {
        return file.name.contains(REALM_FILE_NAME)
    }

}
