/*
 * Builds, shows and returns a yes/no dialog for a loading error. Yes runs the retry callback and
 * then dismisses the dialog. No finishes the activity. A pause hook registered through
 * LifecycleUtilsKt dismisses the dialog when the activity pauses, so the dialog does not stay past
 * the screen.
 */
package com.obvelor.mobile.folio.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.util.LifecycleUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoadingErrorDialogKt {
    public static final AlertDialog showLoadingErrorDialog(final AppCompatActivity activity, int messageId, final Function0<Unit> retry) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(messageId);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // retry runs before dismiss, so a retry that fails at once can show a new dialog
                // while this one is still closing.
                retry.invoke();
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                activity.finish();
            }
        });
        final AlertDialog dialog = builder.create();
        // The hook is registered before show. dialog is final so that the anonymous callback can
        // capture it.
        LifecycleUtilsKt.onPause(activity, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                dialog.dismiss();
                return Unit.INSTANCE;
            }
        });
        dialog.show();
        return dialog;
    }
}
