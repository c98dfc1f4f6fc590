/*
 * Room DAO for the artifact table. ArtifactDaoImpl supplies its abstract queries and writes, and
 * this class adds insert, update and delete wrappers that post the work to a background
 * HandlerThread. Each DAO instance starts its own thread when it is built. That thread runs posted
 * tasks one at a time in the order they were posted, off the caller's thread.
 */
package com.obvelor.mobile.folio.model.room;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import io.reactivex.Flowable;

import java.io.File;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.threeten.bp.OffsetDateTime;

public abstract class ArtifactDao {

  public ArtifactDao() {
    // The threadLazy field is set by its initializer before this body runs, so getValue here
    // starts the thread at once; the handler then posts onto that thread's looper.
    this.handler = new Handler(getThread().getLooper());
  }

  public abstract Flowable<List<RoomArtifact>> getAllNotUploaded();

  public abstract Flowable<RoomArtifact> getAllPending();

  public abstract Flowable<RoomArtifact> getNextPending();

  public abstract Flowable<List<RoomArtifact>> getAllSorted();

  public abstract Flowable<List<RoomArtifact>> getAll();

  public abstract Flowable<RoomArtifact> getById(final long id);

  public abstract Flowable<UploadMetadata> getUploadMetadata(final long id);

  public abstract Long[] insertAll(final RoomArtifact... roomArtifact);

  public final void insertAsync(final RoomArtifact roomArtifact) {
    // The ids returned by insertAll are dropped; a caller that needs the new id must call
    // insertAll directly.
    handler.post(new Runnable() {
      @Override
      public final void run() {
        insertAll(new RoomArtifact[]{roomArtifact});
      }
    });
  }

  public abstract void update(final RoomArtifact roomArtifact);

  public final void updateAsync(final RoomArtifact roomArtifact) {
    handler.post(new Runnable() {
      @Override
      public final void run() {
        update(roomArtifact);
      }
    });
  }

  public abstract void delete(final RoomArtifact roomArtifact);

  public void deleteAsync(final RoomArtifact roomArtifact) {
    handler.post(new Runnable() {
      @Override
      public final void run() {
        // The row is deleted before the files. File.delete returns false instead of throwing, so a
        // missing evidence file does not stop the reflection file from being removed.
        Log.d("ArtifactDAO", "Deleting artifact with uuid "+roomArtifact.getArtifactId()+" from table");
        delete(roomArtifact);
        Log.d("ArtifactDAO", "Deleting artifact files for artifact with uuid "+roomArtifact.getArtifactId());
        new File(roomArtifact.getEvidence()).delete();
        String reflection = roomArtifact.getReflectionRecording();
        if(reflection != null){
        new File(reflection).delete();
        }
      }
    });
  }

  public abstract void updateUploadRequestDate(final long id, final OffsetDateTime uploadRequestDate);

  public abstract void markUploaded(final long id);

  public abstract void setState(final long id, final String state);

  /**
   * Each DAO instance gets its own Lazy over the shared factory, and the factory starts a new
   * thread each time it is invoked.
   */
  private final Lazy<HandlerThread> threadLazy = LazyKt.lazy(ArtifactDaoThreadFactory.instance);

  private final HandlerThread getThread() {
    return threadLazy.getValue();
  }

  private final Handler handler;
}
