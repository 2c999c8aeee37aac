package com.milevo.tvapp.view.home.lastshows.channel

import app.home.sections.ChildSection
import app.home.sections.RouteSource

/** The section child of one channel's shows: its guide when [guide] is set, else its last shows. */
class ChannelShowsRoute(private val channelId: String, private val guide: Boolean) : RouteSource {
    override fun createRoute(): ChildSection = CymeLixFragment.create(channelId, guide)
}
