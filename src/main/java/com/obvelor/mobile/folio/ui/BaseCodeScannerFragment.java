/*
 * Base for passcard scanners that treat scanned text as a JWT and end the screen with a cancel
 * result once a timeout passes. Two lazy delegates supply the single-QR flag from the fragment
 * arguments and a TextValidationProcessor built on JwtQrCodeValidator. When the flag is on,
 * onCodeScan forwards only tokens carrying all required claims; any other token opens a dialog
 * that recreates the activity. Subclasses choose the timeout through getTimerDuration and
 * getTimerUnit, and it is restarted on each resume.
 */
package com.obvelor.mobile.folio.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.auth0.android.jwt.JWT;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.presentation.TextValidationProcessor;
import com.obvelor.mobile.folio.state.ActionState;
import com.obvelor.mobile.folio.util.JwtQrCodeValidator;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

/**
 * Passcard scanner: uses JwtQrCodeValidator, optionally checks for single-QR codes, and posts
 * a timeout (CancelAction) from a timer that lives between onResume and onPause.
 */
public abstract class BaseCodeScannerFragment extends CodeScannerFragment2 {
    public static final Companion companion = new Companion(null);

    /**
     * Non-null only between onResume and onPause, when it holds the pending timeout.
     */
    private Disposable timerSubscription;

    /**
     * Resolved once on first use, so a later change to the arguments is not seen.
     */
    private final Lazy useSingleQrDelegate;

    private final Lazy viewModelDelegate;

    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Set this bundle as the fragment arguments. The initializer reads the same key, so the
         * two strings must change together.
         */
        public final Bundle createArguments(boolean useSingleQr) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("StudentCodeScanner.useSingleQR", useSingleQr);
            return bundle;
        }
    }

    public BaseCodeScannerFragment() {
        final class UseSingleQrInitializer extends Lambda<Boolean> implements Function0<Boolean> {
            UseSingleQrInitializer() {
                super(0);
            }

            @Override
            public final Boolean invoke() {
                Bundle arguments = BaseCodeScannerFragment.this.getArguments();
                // With no arguments, or no value under the key, the flag is false and every
                // scanned code is forwarded.
                return arguments != null ? arguments.getBoolean("StudentCodeScanner.useSingleQR") : false;
            }
        }
        this.useSingleQrDelegate = LazyKt.lazy(new UseSingleQrInitializer());
        final class ViewModelInitializer extends Lambda<TextValidationProcessor> implements Function0<TextValidationProcessor> {
            ViewModelInitializer() {
                super(0);
            }

            @Override
            public final TextValidationProcessor invoke() {
                // Built on the first getViewModel call. getString needs the fragment attached, so
                // the view model must not be requested before that. The false flag differs from
                // the true passed by the class-code scanner.
                JwtQrCodeValidator jwtQrCodeValidator = new JwtQrCodeValidator();
                String string = BaseCodeScannerFragment.this.getString(R.string.scan_your_passcard);
                return new TextValidationProcessor(jwtQrCodeValidator, string, false);
            }
        }
        this.viewModelDelegate = LazyKt.lazy(new ViewModelInitializer());
    }

    private final boolean getUseSingleQr() {
        Lazy lazy = this.useSingleQrDelegate;
        return ((Boolean) lazy.getValue()).booleanValue();
    }

    // A current single QR code carries every one of these claims.
    private final boolean hasRequiredQrFields(String code) {
        JWT token = new JWT(code);
        for (String field : new String[]{"tenantId", "id", "name", "homeMode"}) {
            // The first claim whose asString is null fails the check. For example, a token with
            // the first three claims but no homeMode returns false on the fourth pass.
            if (token.getClaim(field).asString() == null) {
                return false;
            }
        }
        return true;
    }

    private final void showOldQrCodeDialog() {
        new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom).setTitle(R.string.home_mode_old_qr_code_scanned).setPositiveButton(R.string.reflection_back_discard, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // getActivity is null once the fragment is detached, and a tap then does nothing.
                Activity activity = BaseCodeScannerFragment.this.getActivity();
                if (activity != null) {
                    activity.recreate();
                }
            }
        }).create().show();
    }

    @Override
    public void clearFragmentCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public TextValidationProcessor getViewModel() {
        Lazy lazy = this.viewModelDelegate;
        return (TextValidationProcessor) lazy.getValue();
    }

    /**
     * Read on every onResume, so each resume starts a full new countdown. For example, 30 with
     * SECONDS sends the cancel result 30 seconds after resume unless onPause comes first.
     */
    public abstract long getTimerDuration();

    public abstract TimeUnit getTimerUnit();

    @Override
    protected void onCodeScan(String code) {
        // With the flag off, every code reaches the superclass unchecked. With it on, only codes
        // carrying all four claims get through.
        if (!getUseSingleQr() || hasRequiredQrFields(code)) {
            super.onCodeScan(code);
        } else {
            showOldQrCodeDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dispose and then clear the field, so a repeated onPause does nothing and the timeout
        // cannot fire after onPause.
        Disposable disposable = this.timerSubscription;
        if (disposable != null) {
            disposable.dispose();
        }
        this.timerSubscription = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subscription is kept so that onPause can cancel it. Its value reports the timeout to
        // the navigator as a CancelAction.
        this.timerSubscription = Observable.timer(getTimerDuration(), getTimerUnit())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public final void accept(Long tick) {
                // observeOn moves this call to the main thread, so the navigator is notified from
                // the UI thread.
                BaseCodeScannerFragment.this.getNavigator().onResult(new ActionState.CancelAction());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view cache is cleared only after the superclass onDestroyView completes.
        clearFragmentCache();
    }
}
