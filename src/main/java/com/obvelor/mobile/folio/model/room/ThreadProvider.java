package com.obvelor.mobile.folio.model.room;

import android.os.HandlerThread;

final class ThreadProvider extends h.a0.d.k_2<HandlerThread> implements h.a0.c.a<HandlerThread> {
    public static final ThreadProvider INSTANCE = new ThreadProvider();

    @Override
    public final HandlerThread c() {
        HandlerThread thread = new HandlerThread("EvidenceDAO-Thread");
        // The thread is started before it is returned, because getLooper on an unstarted
        // HandlerThread returns null.
        thread.start();
        return thread;
    }

    ThreadProvider() {
        super(0);
    }
}
