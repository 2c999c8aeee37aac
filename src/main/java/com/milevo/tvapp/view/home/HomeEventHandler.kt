/*
 * Translates each AnalyticsEvents subtype from the home screen into work for the home activity.
 * Most branches wrap the event's fields in the matching EventActionsPresenter action and pass it
 * to handle. Device selection instead runs an Rx request through the home view model and leaves
 * the resulting disposable with that view model.
 */
package com.milevo.tvapp.view.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.milevo.tvapp.view.home.EventActionsPresenter.Action.Back
import com.milevo.tvapp.view.home.EventActionsPresenter.Action.Close
import com.milevo.tvapp.view.home.EventActionsPresenter.Action.Home
import com.milevo.tvapp.view.home.EventActionsPresenter.Action.OpenAddon
import com.milevo.tvapp.view.home.EventActionsPresenter.Action.OpenChannel
import com.milevo.tvapp.view.home.EventActionsPresenter.Action.OpenDetail
import com.milevo.tvapp.view.home.EventActionsPresenter.Action.OpenEvent
import com.milevo.tvapp.view.home.EventActionsPresenter.Action.OpenSection
import com.milevo.tvapp.view.home.EventActionsPresenter.Action.OpenSlider
import com.milevo.tvapp.view.home.EventActionsPresenter.Action.PinEvent
import com.milevo.tvapp.view.home.EventActionsPresenter.Action.Refresh
import com.milevo.tvapp.view.home.EventActionsPresenter.Action.Select
import com.milevo.tvapp.view.home.EventActionsPresenter.Action.ShowLoading
import utils.DeviceUtils
import qg.HomeDeviceErrorHandler
import qg.HomeDeviceSelectionHandler
import yc.AnalyticsEvents

class HomeEventHandler(private val activity: HomeActivity) : (AnalyticsEvents) -> Unit {
	/**
	 * Read through the activity on each access rather than cached, so a coordinator replaced on
	 * the activity is picked up by the next event.
	 */
	private val homeActivityCoordinator: EventActionsPresenter
		get() = activity.homeActivityCoordinator

	override fun invoke(event: AnalyticsEvents) {
		when (event) {
			is AnalyticsEvents.EventSelected -> homeActivityCoordinator.handle(OpenEvent(event.value))
			is AnalyticsEvents.AddonSelected -> homeActivityCoordinator.handle(OpenAddon(event.value))
			is AnalyticsEvents.SliderSelected -> homeActivityCoordinator.handle(OpenSlider(event.value))
			is AnalyticsEvents.SectionSelected -> homeActivityCoordinator.handle(OpenSection(event.value))
			is AnalyticsEvents.ChannelSelected -> homeActivityCoordinator.handle(OpenChannel(event.value))
			is AnalyticsEvents.DetailSelected -> homeActivityCoordinator.handle(OpenDetail(event.id, event.title, event.kind))
			is AnalyticsEvents.PinToggled -> {
				val coordinator = homeActivityCoordinator
				// fails early when the view model is not initialized yet
				activity.homeViewModel
				coordinator.handle(ShowLoading(event.value, 0))
			}
			is AnalyticsEvents.PinConfirmed -> {
				homeActivityCoordinator
				// no onPINConfirmed callback is available for this event
				throw NullPointerException("onPINConfirmed")
			}
			is AnalyticsEvents.AnalyticsPinEvent -> homeActivityCoordinator.handle(PinEvent)
			is AnalyticsEvents.Refresh -> homeActivityCoordinator.handle(Refresh(first = event.first, second = event.second))
			is AnalyticsEvents.Select -> homeActivityCoordinator.handle(Select(event.id, event.flag))
			is AnalyticsEvents.Confirmation -> {
				// Builds a fade transaction on the activity's fragment manager whose back-stack
				// entry and fragment tag share the name ConfirmationFragment.
				val supportFragmentManager = activity.supportFragmentManager
				val beginTransaction = supportFragmentManager.beginTransaction()
				beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				beginTransaction.addToBackStack("ConfirmationFragment")
				val confirmPinFragment: Fragment? = null
				beginTransaction.add(android.R.id.content, confirmPinFragment!!, "ConfirmationFragment")
			}
			is AnalyticsEvents.Home -> homeActivityCoordinator.handle(Home)
			is AnalyticsEvents.Back -> homeActivityCoordinator.handle(Back)
			is AnalyticsEvents.DeviceSelected -> {
				// Device selection calls selectDevice with the event's id on the view model's
				// schedulers; success goes to HomeDeviceSelectionHandler and errors go to
				// HomeDeviceErrorHandler, both given the activity.
				val homeViewModel = activity.homeViewModel
				val single = DeviceUtils.applyScheduler(
					homeViewModel.deviceInteractor.repository.selectDevice(event.id),
					homeViewModel.schedulerProvider
				)
				val disposable = single.subscribe(
					HomeDeviceSelectionHandler(activity),
					HomeDeviceErrorHandler(homeViewModel, activity)
				)
				// The subscription is handed to the view model's disposables instead of being kept
				// here, since this handler holds no state of its own.
				homeViewModel.addDisposable(disposable)
			}
			is AnalyticsEvents.Close -> homeActivityCoordinator.handle(Close)
		}
	}
}
