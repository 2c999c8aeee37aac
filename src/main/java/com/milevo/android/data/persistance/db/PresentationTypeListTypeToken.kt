/*
 * Gson TypeToken describing an ArrayList of PresentationType values.
 */
package com.milevo.android.data.persistance.db

import com.google.gson.reflect.TypeToken
import com.milevo.android.data.model.PresentationType

class PresentationTypeListTypeToken: TypeToken<ArrayList<PresentationType>>() {}
