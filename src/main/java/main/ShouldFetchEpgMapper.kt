package main

import android.content.Context
import android.net.Uri
import com.milevo.tivify.app.tv.R
import io.reactivex.rxjava3.functions.Action

/**
 * Runs after the start-up EPG step: when today's events were fetched, the app's content provider
 * (channel and show search) tells its observers that its data changed.
 */
class ShouldFetchEpgMapper(
    private val context: Context,
    private val epgFetched: Boolean
) : Action {
    override fun run() {
        if (epgFetched) {
            context.contentResolver.notifyChange(
                Uri.parse("content://" + context.getString(R.string.authorities)),
                null
            )
        }
    }
}
