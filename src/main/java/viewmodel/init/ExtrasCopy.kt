package viewmodel.init

import androidx.lifecycle.viewmodel.MutableCreationExtras

// The library's MutableCreationExtras: a copy of the given extras (empty by default) that can be added to.
typealias ExtrasCopy = MutableCreationExtras
