/*
 * Room database, version 31, over the listed entity tables. It is stored in the file
 * tv_internal.db and uses Converters for every non-primitive column. A single instance is created
 * lazily through the companion's provider and shared by all callers. Each abstract getter returns
 * a Room-generated DAO bound to that instance.
 */
package com.milevo.android.data.persistance.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.entity.channel.UserChannelListItemEntity
import com.milevo.android.data.entity.user.*
import com.milevo.android.data.entity.user.AdvertisementEntity.VastTagEntity
import com.milevo.android.data.model.*
import com.milevo.android.data.model.EventEntity
import com.milevo.android.data.model.WatchLaterEntity
import com.milevo.android.data.model.WelcomeSlider
import id.AccountDao
import id.AppKeyConfigurationDao
import id.AppsDao
import id.ChannelDao
import id.DownloadDao
import id.EpgDao
import id.EventsDao
import id.FavoriteDao
import id.SecureAccessDao
import id.SliderDao
import id.UserDao
import id.WatchLaterDao

@Database(entities =[AccountEntity::class, PlanEntity::class, ChannelEntity::class,
    EventEntity::class, AppKeyConfigurationEntity::class, ChannelGroupEntity::class,
    FavoriteEntity::class, WatchLaterEntity::class, EpgEntity::class, DistributionHouseEntity::class,
    WelcomeSlider::class,EventCategory::class,EventTypeCategory::class,
    DownloadEntity::class,VastTagEntity::class, TvupSettings::class,
    UserEntity::class, SecureAccessEntity::class, UserChannelListItemEntity::class, App::class],
    version = 31, exportSchema = false)
@TypeConverters(Converters::class)
abstract class InternalDatabase : RoomDatabase() {

    companion object {

        /**
         * Volatile makes a fully built instance visible to other threads as soon as it is
         * assigned, which the unlocked first check in getInstance relies on.
         */
        @Volatile
        private var instance: InternalDatabase? = null


        class DatabaseProvider {
            /**
             * Double-checked locking: the first read skips the lock once the database is built,
             * and the second, inside synchronized, keeps two threads from both building one.
             */
            fun getInstance(context: Context) = instance ?: synchronized(this) {
                // The application context is used so the database holds no reference to an
                // Activity or other short-lived context.
                instance ?: Room.databaseBuilder(context.applicationContext, InternalDatabase::class.java,
                    "tv_internal.db").build().
                    also { instance = it }
            }
        }

        val provider = DatabaseProvider()

    }

    abstract fun getChannelDao(): ChannelDao
    abstract fun getAccountDao(): AccountDao
    abstract fun getUserDao(): UserDao
    abstract fun getEpgDao(): EpgDao
    abstract fun getFavoriteDao(): FavoriteDao
    abstract fun getWatchLaterDao(): WatchLaterDao
    abstract fun getSliderDao(): SliderDao
    abstract fun getCacheDao(): EventsDao
    abstract fun getDownloadDao(): DownloadDao
    abstract fun getSettingsDao(): AppsDao
    abstract fun getPlanDao(): SecureAccessDao
    abstract fun getAdvertisementDao(): AppKeyConfigurationDao
}
