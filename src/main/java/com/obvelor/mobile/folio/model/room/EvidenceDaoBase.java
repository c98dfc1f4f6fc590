/*
 * Declares the evidence table operations and adds fire-and-forget wrappers that run the delete and
 * the insert on a background thread. Each instance creates and starts its own HandlerThread
 * through ThreadProvider when its handler field is initialised. Both wrappers post to that single
 * handler, so queued writes run one at a time in the order they were posted.
 */
package com.obvelor.mobile.folio.model.room;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import io.reactivex.Flowable;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.threeten.bp.OffsetDateTime;

public abstract class EvidenceDaoBase {

    public abstract void deleteEvidence(Evidence roomEvidence);

    public abstract Long[] insertEvidence(Evidence... roomEvidence);

    public abstract void updateEvidenceStatus(String evidenceId, int approved, int sharedWithInstructor, RoomArtifactState contentState, OffsetDateTime statusLastFetched);

    public abstract Flowable<List<Evidence>> observeEvidenceByUser(String userId);

    public abstract void markEvidenceUnavailable(String evidenceId);

    private final Lazy<HandlerThread> threadLazy = LazyKt.lazy(ThreadProvider.INSTANCE);
    /**
     * Must stay declared after threadLazy. Field initialisers run in order, and getThread() reads
     * threadLazy, which would still be null if this line came first.
     */
    private final Handler handler = new Handler(getThread().getLooper());

    /**
     * Returns at once. The delete runs later on the handler thread, so any exception it throws is
     * raised there rather than in the caller.
     */
    public void deleteEvidenceAsync(Evidence roomEvidence) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                Log.d("EvidenceDAO", "Deleting evidence with id " + roomEvidence.getEvidenceId() + " from table");
                EvidenceDaoBase.this.deleteEvidence(roomEvidence);
            }
        });
    }

    public final void insertEvidenceAsync(Evidence roomEvidence) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                EvidenceDaoBase.this.insertEvidence(roomEvidence);
            }
        });
    }

    private final HandlerThread getThread() {
        Lazy<HandlerThread> lazyThread = threadLazy;
        KProperty property = delegatedProperties[0];
        return (HandlerThread) lazyThread.getValue();
    }

    static final KProperty[] delegatedProperties;

    static {
        PropertyReference1Impl threadProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EvidenceDaoBase.class), "thread", "getThread()Landroid/os/HandlerThread;");
        Reflection.property1(threadProperty);
        KProperty[] properties = new KProperty[]{threadProperty};
        delegatedProperties = properties;
    }
}
