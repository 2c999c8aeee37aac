/*
 * Maps an attempt number n to 2^n as a Double, e.g. 3 to 8.0; zero or negative numbers give Int 0.
 */
package main

import kotlin.math.pow

object PowerOfTwoMapper : io.reactivex.rxjava3.functions.Function<Any, Any> {

    override fun apply(attempt: Any): Any {
        return when (val power = (attempt as Number).toInt()) {
            in 1..Int.MAX_VALUE -> 2.0.pow(power)
            else -> 0
        }
    }
}
