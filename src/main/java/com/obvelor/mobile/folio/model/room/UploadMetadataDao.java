/*
 * Declares Room access to upload_metadata, where insert and update abort on constraint conflicts
 * and insertInBackground moves one insert off the calling thread.
 */
package com.obvelor.mobile.folio.model.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;
import org.jetbrains.annotations.NotNull;

@Dao
public abstract class UploadMetadataDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    public abstract void insert(UploadMetadata... uploadMetadata);

    /**
     * Starts a new thread on each call and returns at once, with no result or error reported back.
     */
    public final void insertInBackground(final @NotNull UploadMetadata uploadMetadata) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                UploadMetadataDao.this.insert(uploadMetadata);
            }
        }).start();
    }

    @Update(onConflict = OnConflictStrategy.ABORT)
    public abstract void update(UploadMetadata uploadMetadata);
}
