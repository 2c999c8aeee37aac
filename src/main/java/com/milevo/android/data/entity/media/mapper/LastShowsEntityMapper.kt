/*
 * Builds LastShows groups from LastShowsEntity records, giving each group a GroupBySpec header and
 * events converted through EventEntityMapper.toEvents. The header depends on a grouping mode: the
 * by argument when non-null, otherwise each entity's own groupBy, so a call with null by can mix
 * modes across groups.
 */
package com.milevo.android.data.entity.media.mapper

import com.milevo.android.data.entity.media.LastShowsEntity
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.GroupBy
import com.milevo.android.data.model.GroupBySpec
import com.milevo.android.data.model.LastShows
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre

object LastShowsEntityMapper {

    fun toLastShows(
        lastShowsEntitiesList: List<LastShowsEntity>,
        categories: List<MediaCategory>,
        genres: List<MediaGenre>,
        by: GroupBy?,
        kind: Event.Kind?
    ): List<LastShows> =
        lastShowsEntitiesList.map { lastShows ->
            val spec = when (by ?: lastShows.groupBy) {
                // Category mode looks up the key among category ids and uses the category title as
                // icon. No match yields null, which the trailing elvis turns into an all-empty
                // spec; unlisted modes hit the else branch with the same empty spec.
                GroupBy.Category -> {
                    categories
                        .find { it.id == lastShows.key }
                        ?.let {
                            GroupBySpec(
                                id = it.id,
                                name = it.name,
                                icon = it.title,
                                label = null
                            )
                        }
                }
                // Gender mode does the same lookup against genre ids.
                GroupBy.Gender -> {
                    genres
                        .find { it.id == lastShows.key }
                        ?.let {
                            GroupBySpec(
                                id = it.id,
                                name = it.name,
                                icon = it.title,
                                label = null
                            )
                        }
                }
                // Date mode copies the key unchanged into id, name and icon.
                GroupBy.Date -> {
                    GroupBySpec(
                        id = lastShows.key,
                        name = lastShows.key,
                        icon = lastShows.key,
                        label = null
                    )
                }
                // Both record modes ignore the key: id and name come from the mode's name and icon
                // from its label().
                GroupBy.PendingRecord,
                GroupBy.WatchLaterRecord -> {
                    val groupBy = by ?: lastShows.groupBy
                    GroupBySpec(
                        id = groupBy.name,
                        name = groupBy.name,
                        icon = groupBy.label(),
                        label = null
                    )
                }

                else -> GroupBySpec(
                    id = "",
                    name = "",
                    icon = "",
                    label = null
                )
            } ?: GroupBySpec(
                id = "",
                name = "",
                icon = "",
                label = null
            )
            // Events use the same lists and kind, so any event lacking every source id makes the
            // entire call throw.
            LastShows(
                title = lastShows.title,
                subtitle = lastShows.subtitle,
                by = spec,
                events = EventEntityMapper.toEvents(
                    lastShows.events,
                    categories,
                    genres,
                    kind
                )
            )
        }
}
