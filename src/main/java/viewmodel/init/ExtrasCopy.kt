package viewmodel.init

import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasCopy(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {
    init {
        // Entries are copied into this instance's own map. The default starts it empty.
        map.putAll(initialExtras.map)
    }
}
