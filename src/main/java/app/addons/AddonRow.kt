package app.addons

/** A row of addons the user may add to the plan. */
class AddonRow(val title: String?, val items: List<Item>) {

    /** One addon of the row. */
    data class Item(val addonId: String, val title: String?, val logoUrl: String?)
}
