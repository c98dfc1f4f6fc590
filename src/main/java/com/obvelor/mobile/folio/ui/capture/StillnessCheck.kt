/*
 * Reports movement when any gyroscope axis magnitude exceeds 0.65; an empty array yields false.
 */
package com.obvelor.mobile.folio.ui.capture

import io.reactivex.functions.Function

internal object StillnessCheck : Function<FloatArray, Boolean> {
    override fun apply(it: FloatArray): Boolean {
        val threshold = 0.65
        val any = it.map { value -> value.toDouble() }.any { value -> Math.abs(value) > threshold }
        return any
    }
}
