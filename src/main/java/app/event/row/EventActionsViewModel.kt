package app.event.row

/** The steps of the guide's event rows (adding a plan, its loading) name the live guide's view model so. */
typealias EventActionsViewModel = kg.LiveGuideViewModel
