package com.milevo.tvapp.view.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.viewmodel.Event2
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.Slider

/**
 * Carries out the home screen's actions. What another screen has to do (play a channel, show an
 * event, an addon or a section) is published on [navigation] for that screen's owner.
 */
class EventActionsPresenter(private val activity: HomeActivity) {

    sealed class Action {
        data class OpenEvent(val event: Event) : Action()
        data class OpenAddon(val addonId: String) : Action()
        data class OpenSlider(val slider: Slider) : Action()
        /** A corner by its slug, shown under [title]. */
        data class OpenSection(val section: String, val title: String = "") : Action()
        data class OpenChannel(val channelId: String) : Action()
        data class OpenDetail(val id: String, val title: String, val kind: String) : Action()
        data class OpenUrl(val url: String) : Action()
        data class ShowLoading(val loading: Boolean = true, val delayMs: Int = 0) : Action()
        object PinEvent : Action()
        data class Refresh(val first: Boolean, val second: Boolean) : Action()
        data class Select(val id: String, val flag: Boolean) : Action()
        object Home : Action()
        object Back : Action()
        object Close : Action()
        class PinConfirm(val callback: () -> Unit) : Action()
    }

    private val mutableNavigation = MutableLiveData<Event2<Action>>()
    val navigation: LiveData<Event2<Action>> = mutableNavigation

    private val mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading

    fun handle(action: Action) {
        when (action) {
            is Action.OpenSlider -> handle(targetOf(action.slider))
            is Action.ShowLoading -> mutableLoading.value = action.loading
            is Action.PinConfirm -> action.callback()
            is Action.Refresh -> activity.homeMenu()?.homeMenuViewModel?.load()
            Action.Home -> {
                val menu = activity.homeMenu()
                if (menu == null) activity.showMenu(0, true) else menu.setSelectedPosition(0)
            }
            Action.Back -> activity.onBackPressedDispatcher.onBackPressed()
            Action.Close -> activity.finish()
            else -> mutableNavigation.value = Event2(action)
        }
    }

    companion object {
        /**
         * A slider opens what its type names: a channel ("canal", "channel"), an addon, a section
         * ("corner", by its slug), its event, or its link (welcome sliders and any other type); a
         * welcome slider of type "channel" plays the channel its link names ("channel/<id>").
         */
        fun targetOf(slider: Slider): Action {
            val event = slider.event
            return when (slider.type) {
                "canal", "channel" -> Action.OpenChannel(slider.channel?.id ?: slider.target.orEmpty())
                "addon" -> Action.OpenAddon(slider.target.orEmpty())
                "corner" -> Action.OpenSection(slider.slug.orEmpty(), slider.title)
                "event" -> if (event != null) Action.OpenEvent(event) else Action.OpenUrl(slider.link.orEmpty())
                else -> {
                    val welcome = slider.welcomeSlider
                    if (welcome?.type == "channel") Action.OpenChannel(welcome.link.substringAfter("channel/"))
                    else if (event != null) Action.OpenEvent(event) else Action.OpenUrl(slider.link ?: slider.deepLink.orEmpty())
                }
            }
        }
    }
}
