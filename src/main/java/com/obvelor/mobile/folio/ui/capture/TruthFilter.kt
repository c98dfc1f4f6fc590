/*
 * Passes only true values, dropping readings StillnessCheck judged still.
 */
package com.obvelor.mobile.folio.ui.capture

import io.reactivex.functions.Predicate

internal object TruthFilter : Predicate<Boolean> {
    override fun test(value: Boolean): Boolean = value
}
