package com.milevo.tvapp.view.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import base.BaseActivity
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import app.actions.Location
import app.di.AppComponent
import app.events.Analytics
import app.events.UiMessages
import app.rx.applySchedulers
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event
import com.milevo.tvapp.controller.deeplink.DeeplinkHandler
import com.milevo.tvapp.controller.deeplink.DeeplinkHandler.DeeplinkResult
import deeplinks.isAssistantAction
import details.DetailsFragment
import eventactions.ShowsViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * The home screen. For now it holds an empty content frame that the home menu and its pages go
 * into.
 */
class HomeActivity : BaseActivity() {

    /** True while the player fills the screen. */
    var isPlayerVisible: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = CONTENT_ID })
    }

    companion object {
        val CONTENT_ID = android.R.id.content + 1

        /** Opens home with the extras and data of [intent] (a deep link, the referrer, ...). */
        @JvmStatic
        fun start(activity: Activity, intent: Intent) {
            activity.startActivity(Intent(intent).setClass(activity, HomeActivity::class.java))
        }
    }

    // actions
    /** The event actions behind the deep links and the details they open. */
    val showsViewModel: ShowsViewModel by lazy {
        ViewModelProvider(this, (component() as AppComponent).viewModelFactoryProvider.get())[ShowsViewModel::class.java]
    }

    private val actionsDisposables = CompositeDisposable()

    init {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                actionsDisposables.add(
                    Analytics.events.ofType(UiMessages.Toast::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { Toast.makeText(this@HomeActivity, it.message, Toast.LENGTH_SHORT).show() }
                )
                openDeeplink(intent)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                actionsDisposables.clear()
            }
        })
    }

    /**
     * Acts on a deep link the app was opened with: a channel link plays the channel it names (by
     * code or, from the assistant, by id), a VOD link opens the details of its event.
     */
    fun openDeeplink(intent: Intent?) {
        val deeplinks = (component() as AppComponent).mediaSessionFactory.get() as DeeplinkHandler
        if (intent == null || !deeplinks.canHandle(intent) && !intent.data.isAssistantAction()) return
        val viewModel = showsViewModel
        val logger = viewModel.logger
        when (val result = deeplinks.parseDeeplink(intent)) {
            is DeeplinkResult.TuneToChannelByCodeDeeplink -> {
                val user = (component() as AppComponent).userStateProvider.get().currentUser()
                val channel = viewModel.channelRepository.channelRepository.getChannels(user)
                    .map { channels -> channels.first { it.name == result.channelCode } }
                play(viewModel, channel)
            }
            is DeeplinkResult.TuneToChannelByIdDeeplink -> play(viewModel, viewModel.channelRepository.get(result.channelId))
            is DeeplinkResult.TuneToVodByEventId -> {
                val event = viewModel.eventDetailsLoader.loadEventDetails(result.eventId)
                    .map { it.details.event }
                    .applySchedulers(viewModel.scheduler)
                viewModel.addDisposable(event.subscribeBy({ logger.logException(it) }) { openDetails(it) })
            }
            is DeeplinkResult.DeeplinkErrorResult -> logger.logException(result.error)
            DeeplinkResult.Ignored -> Unit
        }
    }

    private fun play(viewModel: ShowsViewModel, channel: Single<Channel>) {
        viewModel.addDisposable(
            channel.applySchedulers(viewModel.scheduler)
                .subscribeBy({ viewModel.logger.logException(it) }) { viewModel.playbackManager.playChannel(it) }
        )
    }

    /** Opens the details of [event] over the home screen. */
    fun openDetails(event: Event) {
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, DetailsFragment.newInstance(event, Location.Details), DetailsFragment.TAG)
            .addToBackStack(DetailsFragment.TAG)
            .commit()
    }
}
