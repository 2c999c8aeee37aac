/*
 * Room type converters that turn dates into epoch milliseconds and turn lists, maps and event
 * objects into JSON text with Gson. Each one is paired with a reverse function that Room picks by
 * matching parameter and return types. Every function passes null through as null, except
 * dateToLong, which substitutes the current time. Generic collections are read back through an
 * anonymous TypeToken subclass so Gson knows the element type; without it, Gson would build maps
 * of raw JSON values instead of the named entity classes.
 */
package com.milevo.android.data.persistance.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.entity.user.AdvertisementEntity.VastTagEntity
import com.milevo.android.data.entity.user.CurrentPlanSubscriptionEntity
import com.milevo.android.data.entity.user.UserPlanEntity
import com.milevo.android.data.model.ChannelService
import com.milevo.android.data.model.EventEntity
import com.milevo.android.data.model.UpgradablePlan
import java.util.Date

class Converters {


    // A missing date is stored as the current time
    @TypeConverter
    fun dateToLong(date : Date?) : Long?{
        return date?.time ?:System.currentTimeMillis()
    }

    /**
     * Inverse of dateToLong: 0L becomes midnight on 1 January 1970 UTC, and a null column gives a
     * null Date.
     */
    @TypeConverter
    fun longToDate(value: Long?): Date? {
        return value?.let{
            Date(it)
        }

    }

    @TypeConverter
    fun listToString(list: List<String>?): String? {
        return list?.run {
            // The anonymous subclass keeps List<String> at runtime, which a plain class literal
            // would lose to erasure. For example, listOf("a", "b") becomes ["a","b"].
            val type = object : TypeToken<List<String>>() {}.type
            Gson().toJson(list, type)
        }
    }

    @TypeConverter
    fun stringToList(list: String?): List<String>? {
        return list?.run {
            val type = object : TypeToken<List<String>>() {}.type
            Gson().fromJson(list, type) as List<String>
        }
    }

    /**
     * Without an explicit type, Gson serializes using the runtime class of the list and of its
     * elements.
     */
    @TypeConverter
    fun extraPlanListToString(list: ArrayList<UserPlanEntity>?): String? {
        return list?.run {
            Gson().toJson(list)
        }
    }

    @TypeConverter
    fun stringToExtraPlanList(list: String?): ArrayList<UserPlanEntity>? {
        return list?.run {
            // The cast is unchecked; Gson fills the list with UserPlanEntity instances because the
            // TypeToken names them.
            val type = object : TypeToken<ArrayList<UserPlanEntity>>() {}.type
            Gson().fromJson(list, type) as ArrayList<UserPlanEntity>
        }
    }

    @TypeConverter
    fun subscriptionPeriodicityToString(list: Map<String, UserPlanEntity.PlanSubscriptionEntity.PeriodicityEntity>?): String? {
        return list?.run {
            Gson().toJson(list)
        }
    }

    @TypeConverter
    fun stringToSubscriptionPeriodicity(list: String?): Map<String, UserPlanEntity.PlanSubscriptionEntity.PeriodicityEntity>? {
        return list?.run {
            val type = object : TypeToken<Map<String, UserPlanEntity.PlanSubscriptionEntity.PeriodicityEntity>>() {}.type
            Gson().fromJson(list, type) as Map<String, UserPlanEntity.PlanSubscriptionEntity.PeriodicityEntity>
        }
    }

    @TypeConverter
    fun incrementalPlansToString(list: Map<String, CurrentPlanSubscriptionEntity.IncrementalPlanEntity>?): String? {
        return list?.run {
            Gson().toJson(list)
        }
    }

    @TypeConverter
    fun stringToIncrementalPlans(list: String?): Map<String, CurrentPlanSubscriptionEntity.IncrementalPlanEntity>? {
        return list?.run {
            val type = object : TypeToken<Map<String, CurrentPlanSubscriptionEntity.IncrementalPlanEntity>>() {}.type
            Gson().fromJson(list, type) as Map<String, CurrentPlanSubscriptionEntity.IncrementalPlanEntity>
        }
    }

    /**
     * Pairs with channelServiceListToString further down. Room matches the two by type, not by
     * their position in the class.
     */
    @TypeConverter
    fun stringToChannelServiceList(serialized: String?): ArrayList<ChannelService>?
    {
        return serialized?.run {
            val type = object : TypeToken<ArrayList<ChannelService>>() {}.type
            Gson().fromJson(serialized, type) as ArrayList<ChannelService>
        }
    }
    /**
     * Writes a string map as a JSON object, so mapOf("k" to "v") gives {"k":"v"}.
     * roomJsonToHashMap reads it back.
     */
    @TypeConverter
    fun hashMapToString(list: Map<String, String>?): String? {
        return list?.run {
            Gson().toJson(list)
        }
    }
    @TypeConverter
    fun roomJsonToHashMap(list: String?): Map<String, String>? {
        return list?.run {
            // The nullable type arguments erase to the same Map type as the other map readers, so
            // this reads exactly as Map<String, String> would.
            val type =  object : TypeToken<Map<String?, String?>?>() {}.type
            Gson().fromJson(list, type) as Map<String,String>
        }
    }

    @TypeConverter
    fun roomSerializableListToString(list: ArrayList<VastTagEntity>?): String? {
        return list?.run {
            Gson().toJson(list)
        }
    }

    @TypeConverter
    fun stringToRoomSerializableList(list: String?): ArrayList<VastTagEntity>? {
        return list?.run {
            Gson().fromJson(list, object : TypeToken<ArrayList<VastTagEntity>>() {}.type) as ArrayList<VastTagEntity>
        }
    }

    /**
     * Reverse of exportMetadataPartyArrayListToString below. Both use java.util.ArrayList, the
     * same class that Kotlin's ArrayList aliases.
     */
    @TypeConverter
    fun stringToExportMetadataPartyArrayList(list: String?): java.util.ArrayList<ChannelEntity.ExportMetadataParty>?{
        return list?.run {
            Gson().fromJson(list, object : TypeToken<ArrayList<ChannelEntity.ExportMetadataParty>>() {}.type)
                    as java.util.ArrayList<ChannelEntity.ExportMetadataParty>
        }
    }

    @TypeConverter
    fun stringToUpgradablePlansList(serialized: String?): ArrayList<UpgradablePlan>?
    {
        return serialized?.run {
            val type = object : TypeToken<ArrayList<UpgradablePlan>>() {}.type
            Gson().fromJson(serialized, type) as ArrayList<UpgradablePlan>
        }
    }

    @TypeConverter
    fun channelServiceListToString(list: ArrayList<ChannelService>?): String? {
        return list?.run {
            Gson().toJson(list)
        }
    }

    @TypeConverter
    fun exportMetadataPartyArrayListToString(list: java.util.ArrayList<ChannelEntity.ExportMetadataParty>?): String? {
        return list?.run {
            Gson().toJson(list)
        }
    }

    @TypeConverter
    fun upgradablePlansListToString(list: ArrayList<UpgradablePlan>?): String? {
        return list?.run {
            Gson().toJson(list)
        }
    }

    /**
     * Stores a whole EventEntity as one JSON column, as with WatchLaterEntity.show.
     */
    @TypeConverter
    fun eventEntityToString(event: EventEntity?): String? {
        return event?.run {
            Gson().toJson(event)
        }
    }

    /**
     * A class literal is enough here because EventEntity is not generic, unlike the collection
     * readers above.
     */
    @TypeConverter
    fun stringToEventEntity(serialized: String?): EventEntity? {
        return serialized?.run {
            Gson().fromJson(serialized, EventEntity::class.java)
        }
    }

}
