package app.actions

import com.milevo.tivify.app.tv.R

/**
 * The entries of an event's action menu, with their labels. The menu's listener matches them by
 * ordinal, so new entries go at the end.
 */
enum class ActionOption(val label: Int) {
    Watch(R.string.action_watch),
    Details(R.string.action_details),
    MoreInfo(R.string.action_more_info),
    SimilarEvents(R.string.action_similar_events),
    WatchLive(R.string.action_watch_live),
    Record(R.string.action_record),
    RecordSeason(R.string.action_record_season),
    RecordEpisode(R.string.action_record_episode),
    UpdateRecording(R.string.action_update_recording),
    CancelRecording(R.string.action_cancel_recording),
    Episodes(R.string.action_episodes),
    MyList(R.string.action_my_list),
    Share(R.string.action_share),
    SeeAll(R.string.action_see_all),
    LastDaysOfChannel(R.string.action_last_days_of_channel),
    GoToChannel(R.string.action_go_to_channel),
    Trailer(R.string.action_trailer),
    AddToWatchLater(R.string.action_add_watch_later),
    RemoveFromWatchLater(R.string.action_remove_watch_later),
    Close(R.string.action_close)
}
