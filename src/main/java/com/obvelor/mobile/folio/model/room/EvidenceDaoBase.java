package com.obvelor.mobile.folio.model.room;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import h.a0.d.q;
import h.a0.d.u;

import java.util.List;

/**
 * Async writes run on one background thread in the order they are posted, so a delete posted after
 * an insert runs after it.
 */
public abstract class EvidenceDaoBase {

    public abstract void deleteEvidence(Evidence roomEvidence);

    public abstract Long[] insertEvidence(Evidence... roomEvidence);

    public abstract void updateEvidenceStatus(String evidenceId, int approved, int sharedWithInstructor, RoomArtifactState contentState, k.b.a.j_2 statusLastFetched);

    public abstract f.c.f_2<List<Evidence>> observeEvidenceByUser(String userId);

    public abstract void markEvidenceUnavailable(String evidenceId);

    private final h.f_2 threadLazy = h.g_2.a(ThreadProvider.INSTANCE);
    /**
     * Must stay below threadLazy, because field initializers run in declaration order and
     * getThread reads threadLazy. Building the Handler here also starts the thread when the DAO is
     * constructed.
     */
    private final Handler handler = new Handler(getThread().getLooper());

    public void deleteEvidenceAsync(Evidence roomEvidence) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                Log.d("EvidenceDAO", "Deleting evidence with id " + roomEvidence.getEvidenceId() + " from table");
                EvidenceDaoBase.this.deleteEvidence(roomEvidence);
            }
        });
    }

    /**
     * The row ids returned by insertEvidence are dropped here.
     */
    public final void insertEvidenceAsync(Evidence roomEvidence) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                EvidenceDaoBase.this.insertEvidence(roomEvidence);
            }
        });
    }

    private final HandlerThread getThread() {
        h.f_2 lazyThread = threadLazy;
        h.e0.g_2 property = delegatedProperties[0];
        return (HandlerThread) lazyThread.getValue();
    }

    static final h.e0.g_2[] delegatedProperties;

    static {
        q threadProperty = new q(u.a(EvidenceDaoBase.class), "thread", "getThread()Landroid/os/HandlerThread;");
        u.a(threadProperty);
        h.e0.g_2[] properties = new h.e0.g_2[]{threadProperty};
        delegatedProperties = properties;
    }
}
