package app.devices

import android.os.Build

/** The set-top box generations the app tells apart by Build.DEVICE. */
object DeviceModels {

    private val FIRST_GEN = setOf("S2000")

    private val SECOND_GEN = setOf("HPA12_8GB")

    fun isFirstGen(): Boolean = Build.DEVICE in FIRST_GEN

    fun isSecondGen(): Boolean = Build.DEVICE in SECOND_GEN
}
