/*
 * Calls an exit action when five taps arrive with less than 750 ms between consecutive ones.
 * registerTap counts taps under the instance lock; each tap short of five replaces the pending
 * reset task on a private Timer, and if 750 ms pass with no new tap, that task zeroes the count.
 * For example, taps at 0, 500, 1000, 1400 and 1900 ms fire exit on the fifth.
 */
package com.obvelor.mobile.folio.presentation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Timer;
import java.util.TimerTask;

public final class MultiTapExitDetector {

    static {
        new Companion(null);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    private final Function0<Unit> exitCallback;

    private final Timer resetTimer;

    private TimerTask resetTask;

    private int tapCount;

    public synchronized void registerTap() {
        tapCount++;
        // The count is reset at five, so a further tap starts a new sequence
        // instead of invoking exit again.
        if (tapCount >= 5) {
            tapCount = 0;
            // The exit action runs on the tapping thread while the instance lock is held.
            exitCallback.invoke();
        } else {
            TimerTask task = resetTask;
            if (task != null) {
                task.cancel();
            }
            
            TimerTask newResetTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (MultiTapExitDetector.this) {
                        // A cancelled task may already be running when the next tap replaces it;
                        // this identity check stops such a stale task from wiping the newer count.
                        if (resetTask == this) {
                            tapCount = 0;
                        }
                    }
                }
            };
            resetTask = newResetTask;
            
            resetTimer.schedule(newResetTask, 750);
        }
    }


    public MultiTapExitDetector(Function0<Unit> exitCallback) {
        Intrinsics.checkNotNullParameter(exitCallback, "exitCallback");
        this.exitCallback = exitCallback;
        this.resetTimer = new Timer();
    }
}
