/*
 * Shared dialog button listener that just dismisses its dialog.
 */
package com.obvelor.mobile.folio.app

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface?, i: Int) {
        di?.dismiss()
    }
}
