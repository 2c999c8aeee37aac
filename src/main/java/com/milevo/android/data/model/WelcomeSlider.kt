/*
 * Room row for the welcome_sliders table, with platforms persisted as a JSON string by the
 * List<String> converter. equals, hashCode and toString each compare or print every field, so a
 * new field must be added to all three.
 */
package com.milevo.android.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "welcome_sliders")
class WelcomeSlider {
   @PrimaryKey
   lateinit var id:String
   var order:Int = 0
   lateinit var eventId: String
   lateinit var link:String
   lateinit var type:String
   lateinit var platforms:List<String>
   lateinit var imageFFN:String
   /**
    * The only nullable field. hashCode folds a null in as 0, and equals treats two nulls as equal.
    */
   var imageTV:String? = null
   lateinit var lang:String

   /**
    * Every lateinit field is read here, so hashing a slider before all of them are assigned
    * throws.
    */
   override fun hashCode(): Int {
      var result = id.hashCode()
      result = 31 * result + order
      result = 31 * result + eventId.hashCode()
      result = 31 * result + link.hashCode()
      result = 31 * result + type.hashCode()
      result = 31 * result + platforms.hashCode()
      result = 31 * result + imageFFN.hashCode()
      result = 31 * result + (imageTV?.hashCode() ?: 0)
      result = 31 * result + lang.hashCode()
      return result
   }

   override fun equals(other: Any?): Boolean {
      return if (this === other) true else if (other !is WelcomeSlider) false else
         if (id != other.id) false else if (order != other.order) false else if (eventId != other.eventId) false else if (link != other.link) false else if (type != other.type) false else if (platforms != other.platforms) false else if (imageFFN != other.imageFFN) false else if (imageTV != other.imageTV) false else lang == other.lang
   }

   override fun toString(): String {
      return "WelcomeSlider(id=$id, order=$order, eventId=$eventId, link=$link, type=$type, platforms=$platforms, imageFFN=$imageFFN, imageTV=$imageTV, lang=$lang)"
   }

}
