package carrier

/**
 * Whether the user's carrier has an active plan; set from the carrier answer by
 * [app.home.DeferredRunnable] (kind 1).
 */
class CarrierPlanState {
    @JvmField
    var hasActivePlan: Boolean = false
}
