/*
 * Implements the evidence DAO against a Room database with hand-bound SQLite statements. The
 * constructor builds the insert and delete adapters and two reusable update statements. Each write
 * method runs inside a transaction and marks it successful only after the statement completes, so
 * endTransaction() either commits or rolls back. observeEvidenceByUser returns a Flowable that
 * re-runs its query whenever Room reports a change to the evidence table, mapping each cursor row
 * into an Evidence. Dates and artifact states pass through DateTimeConvertersKt, and booleans are
 * stored as 1 or 0.
 */
package com.obvelor.mobile.folio.model.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvelor.mobile.folio.util.parcel.DateTimeConvertersKt;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.threeten.bp.OffsetDateTime;

public final class EvidenceDaoImpl extends EvidenceDaoBase {
    /**
     * The database that every adapter and statement below is bound to. All transactions in this
     * class are opened on it.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<Evidence> __insertionAdapterOfEvidence;
    private final EntityDeletionOrUpdateAdapter<Evidence> __deletionAdapterOfEvidence;
    /**
     * Shared statements compile their SQL once, are handed out by acquire() and are taken back by
     * release(). Each use must release in finally so the next caller can reuse the statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateEvidenceStatus;
    private final SharedSQLiteStatement __preparedStmtOfMarkEvidenceUnavailable;

    @Override
    public Flowable<List<Evidence>> observeEvidenceByUser(final String userId) {
        // The statement is acquired and bound once per call, so the same user id is reused every
        // time the Flowable re-queries. Observing a different user needs a new call.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM evidence WHERE user_id = ? ORDER BY created_at DESC", 1);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }

        // Room watches the evidence table and runs call() again after each change to it, emitting
        // a fresh list each time.
        return RxRoom.createFlowable(this.__db, new String[]{"evidence"}, new Callable<List<Evidence>>() {
            @Override
            public List<Evidence> call() throws Exception {
                Cursor _cursor = EvidenceDaoImpl.this.__db.query(_statement);

                List<Evidence> _result;
                try {
                    // Each column lookup throws IllegalArgumentException if the result lacks that
                    // name, so a schema change fails here instead of being read into the wrong
                    // fields.
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    int _cursorIndexOfOrgUnitId = _cursor.getColumnIndexOrThrow("org_unit_id");
                    int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
                    int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
                    int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    int _cursorIndexOfApproved = _cursor.getColumnIndexOrThrow("approved");
                    int _cursorIndexOfSharedWithInstructor = _cursor.getColumnIndexOrThrow("shared_with_instructor");
                    int _cursorIndexOfEvidenceUrl = _cursor.getColumnIndexOrThrow("evidence_url");
                    int _cursorIndexOfContentState = _cursor.getColumnIndexOrThrow("content_state");
                    int _cursorIndexOfStatusLastFetched = _cursor.getColumnIndexOrThrow("status_last_fetched");
                    int _cursorIndexOfNotAvailable = _cursor.getColumnIndexOrThrow("not_available");
                    // Presized to the row count. A user with no evidence yields an empty list, not
                    // null.
                    _result = new ArrayList<>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        String _tmpId = _cursor.getString(_cursorIndexOfId);
                        String _tmpOrgUnitId = _cursor.getString(_cursorIndexOfOrgUnitId);
                        String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        // Dates and the content state are stored as text and decoded through the
                        // same converter class that encodes them on write.
                        OffsetDateTime _tmpCreatedAt = DateTimeConvertersKt.decodeOffsetDateTime(_cursor.getString(_cursorIndexOfCreatedAt));
                        String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        // SQLite has no boolean type, so any nonzero integer reads as true. The
                        // writers in this class store 1 or 0.
                        boolean _tmpApproved = _cursor.getInt(_cursorIndexOfApproved) != 0;
                        boolean _tmpSharedWithInstructor = _cursor.getInt(_cursorIndexOfSharedWithInstructor) != 0;
                        String _tmpEvidenceUrl = _cursor.getString(_cursorIndexOfEvidenceUrl);
                        RoomArtifactState _tmpContentState = DateTimeConvertersKt.decodeArtifact(_cursor.getString(_cursorIndexOfContentState));
                        OffsetDateTime _tmpStatusLastFetched = DateTimeConvertersKt.decodeOffsetDateTime(_cursor.getString(_cursorIndexOfStatusLastFetched));
                        boolean _tmpNotAvailable = _cursor.getInt(_cursorIndexOfNotAvailable) != 0;
                        // Each row becomes a new Evidence, and the constructor argument order must
                        // match the column values read above.
                        Evidence _item = new Evidence(_tmpId, _tmpOrgUnitId, _tmpUserId, _tmpCreatedAt, _tmpTitle, _tmpApproved, _tmpSharedWithInstructor, _tmpEvidenceUrl, _tmpContentState, _tmpStatusLastFetched, _tmpNotAvailable);
                        _result.add(_item);
                    }
                } finally {
                    // Closing in finally frees the cursor even when a column lookup or a decode
                    // throws.
                    _cursor.close();
                }

                return _result;
            }

            // Releases the query once the callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Overwrites the approval, sharing, fetch-time and content-state columns of one row and always
     * resets not_available to 0, which undoes markEvidenceUnavailable. Any nonzero approved or
     * sharedWithInstructor value reads back as true. A null evidenceId binds NULL, and id = NULL
     * matches no row, so nothing changes.
     */
    @Override
    public void updateEvidenceStatus(String evidenceId, int approved, int sharedWithInstructor, RoomArtifactState contentState, OffsetDateTime statusLastFetched) {
        // The statement is taken before beginTransaction() and passed back to release(...) in
        // finally, whether binding or execution throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateEvidenceStatus.acquire();
        this.__db.beginTransaction();
        long _tmpApproved = approved;

        try {
            _stmt.bindLong(1, _tmpApproved);
            _stmt.bindLong(2, sharedWithInstructor);
            // Positions follow the SQL, not the parameter list: statusLastFetched is bound at 3
            // and contentState at 4, although the method takes them in the opposite order.
            String _tmpStatusLastFetched = DateTimeConvertersKt.encodeOffsetDateTime(statusLastFetched);
            if (_tmpStatusLastFetched == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, _tmpStatusLastFetched);
            }

            String _tmpContentState = DateTimeConvertersKt.encodeArtifact(contentState);
            if (_tmpContentState == null) {
                _stmt.bindNull(4);
            } else {
                _stmt.bindString(4, _tmpContentState);
            }

            if (evidenceId == null) {
                _stmt.bindNull(5);
            } else {
                _stmt.bindString(5, evidenceId);
            }

            // The returned count of changed rows is ignored, so an unknown id updates nothing and
            // does not throw.
            _stmt.executeUpdateDelete();
            // setTransactionSuccessful() is skipped when executeUpdateDelete throws, while
            // endTransaction() in finally still runs.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateEvidenceStatus.release(_stmt);
        }
    }

    /**
     * Inserts all given rows in one transaction and returns their SQLite row ids in argument
     * order. If any row fails, the whole batch is rolled back.
     */
    @Override
    public Long[] insertEvidence(Evidence... roomEvidence) {
        this.__db.beginTransaction();
        Long[] _result;

        try {
            // With INSERT OR ABORT, a constraint conflict such as a duplicate value in a unique
            // column throws. setTransactionSuccessful() is then skipped and the finally block still runs.
            _result = this.__insertionAdapterOfEvidence.insertAndReturnIdsArrayBox(roomEvidence);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return _result;
    }

    /**
     * Deletes the row whose id equals roomEvidence's id and ignores the other fields. A missing
     * row or a null id removes nothing.
     */
    @Override
    public void deleteEvidence(Evidence roomEvidence) {
        this.__db.beginTransaction();

        try {
            this.__deletionAdapterOfEvidence.handle(roomEvidence);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Sets not_available to 1 for one row. The flag stays set until updateEvidenceStatus resets it
     * to 0.
     */
    @Override
    public void markEvidenceUnavailable(String evidenceId) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfMarkEvidenceUnavailable.acquire();
        this.__db.beginTransaction();

        try {
            if (evidenceId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, evidenceId);
            }

            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfMarkEvidenceUnavailable.release(_stmt);
        }
    }

    /**
     * Builds every adapter and shared statement up front. No SQL runs here, because each statement
     * is compiled on its first acquire.
     */
    public EvidenceDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEvidence = new EntityInsertionAdapter<Evidence>(__db) {
            @Override
            public String createQuery() {
                // Bind positions 1 to 11 in bind(...) below must follow this column list.
                return "INSERT OR ABORT INTO `evidence`(`id`,`org_unit_id`,`user_id`,`created_at`,`title`,`approved`,`shared_with_instructor`,`evidence_url`,`content_state`,`status_last_fetched`,`not_available`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Evidence value) {
                // A null value is bound as NULL rather than as a string, so the column keeps SQL
                // NULL and the cursor reader turns it back into null.
                String _tmpId = value.getEvidenceId();
                if (_tmpId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmpId);
                }

                String _tmpOrgUnitId = value.getOrgUnitId();
                if (_tmpOrgUnitId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmpOrgUnitId);
                }

                String _tmpUserId = value.getUserId();
                if (_tmpUserId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmpUserId);
                }

                // Dates go through encodeOffsetDateTime and the state through encodeArtifact. A
                // null result from either is stored as NULL.
                String _tmpCreatedAt = DateTimeConvertersKt.encodeOffsetDateTime(value.getCreatedAt());
                if (_tmpCreatedAt == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmpCreatedAt);
                }

                String _tmpTitle = value.getTitle();
                if (_tmpTitle == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmpTitle);
                }

                // Flags are stored as 1 or 0, which matches the != 0 test used when rows are read
                // back.
                stmt.bindLong(6, (long) (value.isApproved() ? 1 : 0));
                stmt.bindLong(7, (long) (value.isSharedWithInstructor() ? 1 : 0));

                String _tmpEvidenceUrl = value.getEvidenceUrl();
                if (_tmpEvidenceUrl == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmpEvidenceUrl);
                }

                String _tmpContentState = DateTimeConvertersKt.encodeArtifact(value.getContentState());
                if (_tmpContentState == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmpContentState);
                }

                String _tmpStatusLastFetched = DateTimeConvertersKt.encodeOffsetDateTime(value.getStatusLastFetched());
                if (_tmpStatusLastFetched == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmpStatusLastFetched);
                }

                stmt.bindLong(11, (long) (value.isNotAvailable() ? 1 : 0));
            }
        };
        this.__deletionAdapterOfEvidence = new EntityDeletionOrUpdateAdapter<Evidence>(__db) {
            @Override
            public String createQuery() {
                // Only the primary key is bound, so deletion depends on the entity's id alone.
                return "DELETE FROM `evidence` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Evidence value) {
                String _tmpId = value.getEvidenceId();
                if (_tmpId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmpId);
                }
            }
        };
        // The update adapter is built but not kept.
        new EntityDeletionOrUpdateAdapter<Evidence>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `evidence` SET `id` = ?,`org_unit_id` = ?,`user_id` = ?,`created_at` = ?,`title` = ?,`approved` = ?,`shared_with_instructor` = ?,`evidence_url` = ?,`content_state` = ?,`status_last_fetched` = ?,`not_available` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Evidence value) {
                String _tmpId = value.getEvidenceId();
                if (_tmpId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmpId);
                }

                String _tmpOrgUnitId = value.getOrgUnitId();
                if (_tmpOrgUnitId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmpOrgUnitId);
                }

                String _tmpUserId = value.getUserId();
                if (_tmpUserId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmpUserId);
                }

                String _tmpCreatedAt = DateTimeConvertersKt.encodeOffsetDateTime(value.getCreatedAt());
                if (_tmpCreatedAt == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmpCreatedAt);
                }

                String _tmpTitle = value.getTitle();
                if (_tmpTitle == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmpTitle);
                }

                stmt.bindLong(6, (long) (value.isApproved() ? 1 : 0));
                stmt.bindLong(7, (long) (value.isSharedWithInstructor() ? 1 : 0));

                String _tmpEvidenceUrl = value.getEvidenceUrl();
                if (_tmpEvidenceUrl == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmpEvidenceUrl);
                }

                String _tmpContentState = DateTimeConvertersKt.encodeArtifact(value.getContentState());
                if (_tmpContentState == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmpContentState);
                }

                String _tmpStatusLastFetched = DateTimeConvertersKt.encodeOffsetDateTime(value.getStatusLastFetched());
                if (_tmpStatusLastFetched == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmpStatusLastFetched);
                }

                stmt.bindLong(11, (long) (value.isNotAvailable() ? 1 : 0));

                // The id is bound twice, at 1 as the new value and at 12 to find the row, so this
                // statement cannot change a row's id.
                String _tmpWhereId = value.getEvidenceId();
                if (_tmpWhereId == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmpWhereId);
                }
            }
        };
        this.__preparedStmtOfUpdateEvidenceStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // not_available is written as a literal 0 rather than as a parameter, so only five
                // placeholders are bound.
                return "UPDATE evidence SET approved = ?, shared_with_instructor = ?, status_last_fetched = ?, not_available = 0, content_state = ? WHERE id = ?";
            }
        };
        this.__preparedStmtOfMarkEvidenceUnavailable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Touches only the flag. Every other column of the row keeps its value.
                return "UPDATE evidence SET not_available = 1 WHERE id = ?";
            }
        };
    }
}
