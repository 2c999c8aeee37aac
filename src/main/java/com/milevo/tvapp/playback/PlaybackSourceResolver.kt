package com.milevo.tvapp.playback

import app.channels.GetChannelListOnceUseCase
import app.channels.UserChannelReader
import app.epg.ChannelEventLoader
import app.epg.EpgMediaSource
import app.epg.EventDetailsLoader
import app.epg.MediaRepoFacade
import app.epg.MediaRepoReader
import app.epg.MediaRepoRef
import app.epg.MediaRepoSource
import app.home.StreamUrlResolver

/**
 * What a channel, event or recording needs before it plays: the parental check, the channel list
 * and events, the media sources and the stream url.
 */
internal class PlaybackSourceResolver(
    val parentalControlHandler: ParentalControlHandler,
    val getChannelListOnceUseCase: GetChannelListOnceUseCase,
    val channelEventLoader: ChannelEventLoader,
    val userChannelReader: UserChannelReader,
    val mediaRepoFacade: MediaRepoFacade,
    val epgMediaSource: EpgMediaSource,
    val mediaRepoSource: MediaRepoSource,
    val eventDetailsLoader: EventDetailsLoader,
    val streamUrlResolver: StreamUrlResolver,
    val mediaRepoRef: MediaRepoRef,
    val mediaRepoReader: MediaRepoReader
)
