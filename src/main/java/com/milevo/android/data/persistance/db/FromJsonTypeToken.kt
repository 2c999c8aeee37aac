/*
 * Gson TypeToken that reads JSON as an untyped Any value.
 */
package com.milevo.android.data.persistance.db

import com.google.gson.reflect.TypeToken

class FromJsonTypeToken : TypeToken<Any>()
