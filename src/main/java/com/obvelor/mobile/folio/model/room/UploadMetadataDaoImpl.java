/*
 * Implements the upload_metadata access with two Room adapters built against one database, each
 * binding the thirteen entity fields by position into its prepared SQL. insert and update each
 * begin a transaction, run their adapter, mark success and end the transaction in finally, so a
 * throw from the statement rolls the whole call back. The bind order in each adapter must match
 * the column order in its SQL text; moving a column in one without the other stores values in the
 * wrong columns.
 */
package com.obvelor.mobile.folio.model.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UploadMetadataDaoImpl extends UploadMetadataDao {
    /**
     * Shared by both adapters and used for the transaction around each call.
     */
    private final RoomDatabase database;

    /**
     * Serves insert(); one compiled statement is reused for every entity in a batch.
     */
    private final EntityInsertionAdapter<UploadMetadata> insertionAdapter;
    /**
     * Serves update(); its statement rewrites every column of the row whose key matches the
     * entity's uploadId.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public UploadMetadataDaoImpl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<UploadMetadata>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, UploadMetadata entity) {
                // Position 1 is the key: with nullif(?, 0) in the query, 0 becomes NULL and SQLite
                // generates the id, e.g. a new entity with uploadId 0 gets the next free key.
                statement.bindLong(1, entity.getUploadId());
                statement.bindLong(2, entity.getArtifactId());
                // Every text field takes this shape: SQL NULL for a null value, text otherwise,
                // regardless of the @NotNull marks on the entity.
                if (entity.getToken() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getToken());
                }

                if (entity.getServiceUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getServiceUrl());
                }

                if (entity.getStudentUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getStudentUrl());
                }

                if (entity.getOrgUnitId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getOrgUnitId());
                }

                if (entity.getAccessKey() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getAccessKey());
                }

                if (entity.getSecretKey() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getSecretKey());
                }

                if (entity.getSessionToken() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getSessionToken());
                }

                if (entity.getBucket() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getBucket());
                }

                if (entity.getRegionName() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getRegionName());
                }

                if (entity.getEvidenceKey() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getEvidenceKey());
                }

                if (entity.getReflectionKey() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getReflectionKey());
                }

            }

            @Override
            public String createQuery() {
                // OR ABORT undoes only the failing statement and throws; insert() then skips
                // setTransactionSuccessful, so rows already written in the same call roll back
                // too.
                return "INSERT OR ABORT INTO `upload_metadata`(`UploadMetadata_id`,`artifact_fk`,`token`,`service_url`,`student_url`,`org_unit_id`,`access_key`,`secret_key`,`session_token`,`bucket`,`region_name`,`evidence_key`,`reflection_key`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<UploadMetadata>(database) {

            @Override
            public void bind(SupportSQLiteStatement statement, UploadMetadata entity) {
                // Positions 1 to 13 fill the SET list in the same order as the insert binding, so
                // the key is written back with its own value.
                statement.bindLong(1, entity.getUploadId());
                statement.bindLong(2, entity.getArtifactId());
                if (entity.getToken() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getToken());
                }

                if (entity.getServiceUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getServiceUrl());
                }

                if (entity.getStudentUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getStudentUrl());
                }

                if (entity.getOrgUnitId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getOrgUnitId());
                }

                if (entity.getAccessKey() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getAccessKey());
                }

                if (entity.getSecretKey() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getSecretKey());
                }

                if (entity.getSessionToken() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getSessionToken());
                }

                if (entity.getBucket() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getBucket());
                }

                if (entity.getRegionName() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getRegionName());
                }

                if (entity.getEvidenceKey() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getEvidenceKey());
                }

                if (entity.getReflectionKey() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getReflectionKey());
                }

                // Position 14 is the WHERE key; an entity whose uploadId matches no row, such as
                // one still at 0, changes nothing and raises no error.
                statement.bindLong(14, entity.getUploadId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `upload_metadata` SET `UploadMetadata_id` = ?,`artifact_fk` = ?,`token` = ?,`service_url` = ?,`student_url` = ?,`org_unit_id` = ?,`access_key` = ?,`secret_key` = ?,`session_token` = ?,`bucket` = ?,`region_name` = ?,`evidence_key` = ?,`reflection_key` = ? WHERE `UploadMetadata_id` = ?";
            }
        };
    }

    @Override
    public void insert(UploadMetadata... uploadMetadata) {
        // The transaction wraps the whole batch, so the rows of one call land together or not at
        // all.
        database.beginTransaction();

        try {
            // Binds and executes each entity in array order.
            insertionAdapter.insert(uploadMetadata);
            // Reached only when no entity threw; without it endTransaction rolls back.
            database.setTransactionSuccessful();
        } finally {
            // Runs on success and on throw, so the transaction never stays open.
            database.endTransaction();
        }

    }

    @Override
    public void update(UploadMetadata uploadMetadata) {
        database.beginTransaction();

        try {
            // handle returns the count of changed rows, which is dropped here, so a missing row
            // goes unnoticed.
            updateAdapter.handle(uploadMetadata);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

    }
}
