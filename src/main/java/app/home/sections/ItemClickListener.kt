/*
 * Routes leanback item clicks to the screen the listener was built for, which kind selects. For
 * each click, onItemClicked casts fragment to that screen's type and then dispatches on the
 * clicked item. Sliders go by their type string, and events and channel cards go to event actions.
 * Settings rows go to child sections or to actions passed through runOrPromptLogin, and locales
 * become a keep-or-apply command. On the main and grid screens, items no branch matches are
 * ignored; on the settings and language screens, the item cast throws for any other type.
 */
package app.home.sections

import androidx.fragment.app.Fragment
import androidx.leanback.widget.OnItemViewClickedListener
import app.account.AccountFragment
import app.account.LanguageConfigFragment
import app.account.LanguageConfigurationViewModel
import app.account.LogoutFragment
import app.log.Logger
import app.settings.ChannelOrderingAction
import app.settings.LogoutAction
import app.settings.OpenRemoteSettingsAction
import app.settings.OpenAccountSettingsAction
import app.settings.OpenDiskCapacityAction
import app.settings.OpenPowerSavingAction
import app.settings.SettingsFragment
import com.milevo.android.data.model.ChannelCardWithEvent
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.Slider
import eventactions.ShowsViewModel
import java.util.Locale
import listing.ListingFragment

/**
 * kind selects the screen: 0 MainRowsFragment, 1 ShowsGridFragment, 2 ListingFragment, 3
 * SettingsFragment, any other value LanguageConfigFragment. A fragment of a different type
 * makes the cast throw ClassCastException.
 */
class ItemClickListener(val fragment: Fragment, val kind: Int) : OnItemViewClickedListener {
    override fun onItemClicked(itemViewHolder: androidx.leanback.widget.Presenter.ViewHolder?, item: Any?, rowViewHolder: androidx.leanback.widget.RowPresenter.ViewHolder?, row: androidx.leanback.widget.Row?) {
        when (kind) {
            0 -> {
                // A bare cast: it throws on a mismatched fragment and otherwise smart-casts
                // fragment for the rest of the branch, which compiles only because fragment is a
                // val.
                fragment as MainRowsFragment
                when (item) {
                    is Slider -> {
                        // Both "event" and any unlisted type end in handleSliderClick; only
                        // "canal", "channel", "corner" and "addon" take other routes.
                        when (item.type) {
                            "event" -> {
                                fragment.handleSliderClick(item)
                            }
                            "canal", "channel" -> fragment.eventActionsManager.openChannel(item)
                            "corner" -> {
                                // A corner slider with no slug does nothing, while a missing title
                                // becomes an empty string and does not block navigation.
                                item.slug?.let { slug ->
                                    val title = item.title ?: ""
                                    fragment.eventActionsManager.viewModel
                                        .navigate(ShowsViewModel.Navigation.OpenCorner(title, slug))
                                }
                            }
                            "addon" -> {
                                val addonId = item.addonId
                                // A null addonId is only logged at DEBUG under the "RowsFragment"
                                // tag, so the click has no visible effect.
                                if (addonId == null) {
                                    fragment.logger.log(
                                        "RowsFragment",
                                        "handleAddonSlider error addonId == null",
                                        Logger.LogLevel.DEBUG
                                    )
                                }
                                else fragment.eventActionsManager.openAddon(addonId)
                            }
                            else -> {
                                fragment.handleSliderClick(item)
                            }
                        }
                    }
                    is Event -> fragment.eventActionsManager.handleEventClick(item, false)
                    is ChannelCardWithEvent -> fragment.eventActionsManager.handleEventClick(item.event, false)
                }
            }
            1 -> {
                fragment as ShowsGridFragment
                // Only Event items react on the grid screen; any other item type is ignored.
                when (item) {
                    is Event -> fragment.showsGridViewHelper.handleEventClick(item, false)
                }
            }
            2 -> {
                // clicks are ignored on this screen
                fragment as ListingFragment
            }
            3 -> {
                fragment as SettingsFragment
                // The item must be a SettingsItem. Match on the enum constant, not its name: for
                // example, SETTINGS_ITEM runs OpenPowerSavingAction and LANGUAGE_ITEM runs
                // OpenRemoteSettingsAction.
                when ((item as SettingsFragment.SettingsItem).type) {
                    // Account info, language config and logout info open child sections directly;
                    // every other type goes through runOrPromptLogin.
                    SettingsFragment.SettingsItemType.ACCOUNT_INFO_ITEM ->
                        fragment.openChildSection(AccountFragment(), false)
                    SettingsFragment.SettingsItemType.SETTINGS_ITEM ->
                        fragment.runOrPromptLogin(OpenPowerSavingAction(fragment))
                    SettingsFragment.SettingsItemType.CHANNEL_ORDERING_ITEM -> fragment
                        .runOrPromptLogin(ChannelOrderingAction(fragment))

                    SettingsFragment.SettingsItemType.LOGOUT_ITEM ->
                        fragment.runOrPromptLogin(LogoutAction(fragment))
                    SettingsFragment.SettingsItemType.ORDER_CHANNELS_ITEM -> fragment
                        .runOrPromptLogin(OpenAccountSettingsAction(fragment))

                    SettingsFragment.SettingsItemType.SETTINGS_PANEL_ITEM -> fragment
                        .runOrPromptLogin(OpenDiskCapacityAction(fragment))

                    SettingsFragment.SettingsItemType.LANGUAGE_ITEM ->
                        fragment.runOrPromptLogin(OpenRemoteSettingsAction(fragment))
                    // This is the only child section opened with true as the second argument.
                    SettingsFragment.SettingsItemType.LANGUAGE_CONFIG_ITEM -> fragment.openChildSection(
                        LanguageConfigFragment(),
                        true
                    )
                    SettingsFragment.SettingsItemType.LOGOUT_INFO_ITEM ->
                        fragment.openChildSection(LogoutFragment(), false)
                }
            }
            else -> {
                fragment as LanguageConfigFragment
                val viewModel = fragment.languageConfigurationViewModel
                // The item must be a Locale, and only its language is compared. Locale("es", "ES")
                // against a saved "es" sends KeepLocale, while any saved value that differs sends
                // ApplyLocale with the clicked locale.
                val locale = item as Locale
                val savedLanguage = viewModel.preferences.getString("custom_locale_iso")
                if (locale.language == savedLanguage) {
                    viewModel.commands.setValue(LanguageConfigurationViewModel.Command.KeepLocale)
                } else {
                    viewModel.commands.setValue(LanguageConfigurationViewModel.Command.ApplyLocale(locale))
                }
            }
        }
    }

}
