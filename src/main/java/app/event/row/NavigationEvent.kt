/*
 * The navigation outcomes a view model can post: an error message, anonymous or purchase
 * navigation, added-channel success, and an Idle state that carries no data.
 */
package app.event.row

sealed class NavigationEvent {
    data class Error(val errorMessage: String) : NavigationEvent()
    data class AnonymousNavigation(val claimBtnText: String) : NavigationEvent()
    data class GooglePurchasesNavigation(var addonId: String) : NavigationEvent()
    data class AddedFreeChannelsSuccess(val subscriptionText: String?, val logoUrl: String?) : NavigationEvent()
    object Idle: NavigationEvent()

}
