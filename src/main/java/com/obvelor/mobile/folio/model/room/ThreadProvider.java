/*
 * Supplies the background thread for the evidence DAO's lazy property. Each invoke() creates a
 * HandlerThread and starts it, so getLooper() can return a Looper for a Handler.
 */
package com.obvelor.mobile.folio.model.room;

import android.os.HandlerThread;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ThreadProvider extends Lambda<HandlerThread> implements Function0<HandlerThread> {
    public static final ThreadProvider INSTANCE = new ThreadProvider();

    @Override
    public final HandlerThread invoke() {
        HandlerThread thread = new HandlerThread("EvidenceDAO-Thread");
        thread.start();
        return thread;
    }

    ThreadProvider() {
        super(0);
    }
}
