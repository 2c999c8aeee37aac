package eventactions

/** Carries out the screen side of an action effect: opens details, a channel, an addon, ... */
fun interface ActionNavigator {
    fun navigate(effect: ShowsViewModel.ActionEffect)
}
