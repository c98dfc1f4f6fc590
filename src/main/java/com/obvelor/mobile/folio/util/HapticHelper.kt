/*
 * Vibrates the device for 250 milliseconds through the system vibrator service.
 */
package com.obvelor.mobile.folio.util

import android.content.Context
import android.os.Vibrator

class HapticHelper {
    companion object

    fun vibrate2(context: Context) {
        (context.getSystemService("vibrator") as Vibrator).vibrate(250)
    }
}
