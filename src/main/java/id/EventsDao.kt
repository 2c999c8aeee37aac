package id

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.milevo.android.data.model.EventEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

@Dao
interface EventsDao {

    /** An event already stored (same id, channel and start) is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(events: List<EventEntity>): Completable

    @Query("SELECT * FROM events WHERE channelId IN (:channelIds) ORDER BY startDate")
    fun getEventsForChannels(channelIds: List<String>): Single<List<EventEntity>>

    /** Events on at the given time, one list for all channels. */
    @Query("SELECT * FROM events WHERE startDate <= :time AND endDate > :time ORDER BY channelId")
    fun getEventsAt(time: Long): Single<List<EventEntity>>

    /** Drops the events that ended before the given time. */
    @Query("DELETE FROM events WHERE endDate < :time")
    fun deleteEndedBefore(time: Long): Completable

    @Query("DELETE FROM events")
    fun clear(): Completable
}
