/*
 * Stores and reads artifact rows, and the upload_metadata rows tied to them, through the
 * RoomDatabase given to the constructor. Writes go through insertion, update and deletion adapters
 * or shared one-column statements, each wrapped in its own transaction on that database. Reads
 * return RxJava Flowables that rerun their SELECT whenever a watched table changes, rebuilding
 * RoomArtifact or UploadMetadata objects column by column and using the DateTimeConvertersKt
 * codecs for state and dates. The upload path links the two tables: getAllPending joins a READY
 * artifact to its metadata, getUploadMetadata fetches that metadata, and markUploaded deletes it,
 * which drops the artifact from later getAllPending results.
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

import org.threeten.bp.OffsetDateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements ArtifactDao against a single RoomDatabase. Every adapter and shared statement is
 * built on that same database, so the transactions begun here cover the statements they run.
 */
public final class ArtifactDaoImpl extends ArtifactDao {
  /**
   * Database handle used for every transaction and query in this class; the adapters and shared
   * statements hold the same instance.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT and binds one RoomArtifact per row; only insertAll uses it.
   */
  private final EntityInsertionAdapter<RoomArtifact> __insertionAdapterOfRoomArtifact;

  /**
   * Deletes by primary key; only getArtifactId of the passed entity is ever bound.
   */
  private final EntityDeletionOrUpdateAdapter<RoomArtifact> __deletionAdapterOfRoomArtifact;

  /**
   * Rewrites every column of the row whose key matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<RoomArtifact> __updateAdapterOfRoomArtifact;

  /**
   * A SharedSQLiteStatement keeps one compiled statement for reuse. Each method acquires it and
   * releases it in a finally block, so the next caller gets the cached statement back.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetState;

  /**
   * Backs markUploaded and deletes metadata by artifact foreign key.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMetadata;

  /**
   * Backs updateUploadRequestDate.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateRequestDate;

  public ArtifactDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomArtifact = new EntityInsertionAdapter<RoomArtifact>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an artifact with id 0 lets SQLite
        // choose a new key when RoomArtifact_id is the integer primary key; a non-zero id is
        // stored as given. OR ABORT makes a clashing key fail the statement: inserting id 5 while
        // row 5 exists throws instead of overwriting.
        return "INSERT OR ABORT INTO `artifact`(`RoomArtifact_id`,`file_path`,`is_personal`,`state`,`reflection_text`,`reflection_recording_path`,`reflection_title`,`capture_date`,`upload_request_date`,`mime_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomArtifact value) {
        // Parameter positions must match the column list in createQuery: 1 id, 2 file_path from
        // getEvidence, 3 is_personal, 4 state, 5 to 7 reflection fields, 8 and 9 dates, 10
        // mime_type. Nullable strings are bound as SQL NULL because bindString rejects null.
        stmt.bindLong(1, value.getArtifactId());
        if (value.getEvidence() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEvidence());
        }
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0. The readers turn any non-zero
        // value back into true, and the queries filter with is_personal = 1.
        _tmp = value.isPersonal() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final String _tmp_1;
        // The state is stored as the string encodeArtifact returns. Queries here compare that
        // column with the literals 'READY' and 'FAILED', so the encoded form and those literals
        // have to agree.
        _tmp_1 = DateTimeConvertersKt.encodeArtifact(value.getState());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getReflectionText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getReflectionText());
        }
        if (value.getReflectionRecording() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReflectionRecording());
        }
        if (value.getReflectionTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getReflectionTitle());
        }
        final String _tmp_2;
        // Dates are stored as the text encodeOffsetDateTime produces, so any SQL ordering on
        // capture_date or upload_request_date compares those strings, not instants.
        _tmp_2 = DateTimeConvertersKt.encodeOffsetDateTime(value.getCaptureDate());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = DateTimeConvertersKt.encodeOffsetDateTime(value.getUploadRequestDate());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMimeType());
        }
      }
    };
    this.__deletionAdapterOfRoomArtifact = new EntityDeletionOrUpdateAdapter<RoomArtifact>(__db) {
      @Override
      public String createQuery() {
        // Only the key matters. An entity whose other fields differ from the stored row still
        // deletes that row.
        return "DELETE FROM `artifact` WHERE `RoomArtifact_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomArtifact value) {
        stmt.bindLong(1, value.getArtifactId());
      }
    };
    this.__updateAdapterOfRoomArtifact = new EntityDeletionOrUpdateAdapter<RoomArtifact>(__db) {
      @Override
      public String createQuery() {
        // Parameter 11 selects the row, and parameter 1 writes the same key back, so the id never
        // changes here. Under OR REPLACE, if the new values break a uniqueness constraint, SQLite
        // deletes the conflicting rows and completes the update instead of failing.
        return "UPDATE OR REPLACE `artifact` SET `RoomArtifact_id` = ?,`file_path` = ?,`is_personal` = ?,`state` = ?,`reflection_text` = ?,`reflection_recording_path` = ?,`reflection_title` = ?,`capture_date` = ?,`upload_request_date` = ?,`mime_type` = ? WHERE `RoomArtifact_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomArtifact value) {
        // Parameters 1 to 10 are bound exactly as in the insert adapter, so a new column has to be
        // added here, in the insert adapter and in every reader.
        stmt.bindLong(1, value.getArtifactId());
        if (value.getEvidence() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEvidence());
        }
        final int _tmp;
        _tmp = value.isPersonal() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final String _tmp_1;
        _tmp_1 = DateTimeConvertersKt.encodeArtifact(value.getState());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getReflectionText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getReflectionText());
        }
        if (value.getReflectionRecording() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReflectionRecording());
        }
        if (value.getReflectionTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getReflectionTitle());
        }
        final String _tmp_2;
        _tmp_2 = DateTimeConvertersKt.encodeOffsetDateTime(value.getCaptureDate());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = DateTimeConvertersKt.encodeOffsetDateTime(value.getUploadRequestDate());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMimeType());
        }
        // Parameter 11 is the WHERE key. An entity whose id matches no row updates nothing and
        // raises no error.
        stmt.bindLong(11, value.getArtifactId());
      }
    };
    this.__preparedStmtOfSetState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // setState binds this as 1 = state text and 2 = artifact id.
        final String _query = "UPDATE artifact SET state = ? WHERE RoomArtifact_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMetadata = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every metadata row for the artifact, not just one.
        final String _query = "DELETE FROM upload_metadata WHERE artifact_fk = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRequestDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // updateUploadRequestDate binds this as 1 = encoded date or NULL and 2 = artifact id.
        final String _query = "UPDATE artifact SET upload_request_date = ? WHERE RoomArtifact_id = ?";
        return _query;
      }
    };
  }

  @Override
  public Flowable<List<RoomArtifact>> getAll() {
    // Returns only personal artifacts, newest id first: stored ids 3, 7 and 5 come out as 7, 5, 3.
    final String _sql = "SELECT * FROM artifact WHERE is_personal = 1 ORDER BY RoomArtifact_id DESC";
    // The query has no arguments, so zero bind slots are requested from Room's pooled query
    // objects.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs on subscription and again after any write to the artifact table, and each
    // run emits a fresh full list. An empty result gives an empty list, not null.
    return RxRoom.createFlowable(__db, new String[]{"artifact"}, new Callable<List<RoomArtifact>>() {
      @Override
      public List<RoomArtifact> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up by name on every run. getColumnIndexOrThrow throws if a
          // column is absent, so renaming a column breaks each reader that names it.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("RoomArtifact_id");
          final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("file_path");
          final int _cursorIndexOfIsPersonal = _cursor.getColumnIndexOrThrow("is_personal");
          final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
          final int _cursorIndexOfReflectionText = _cursor.getColumnIndexOrThrow("reflection_text");
          final int _cursorIndexOfReflectionKey = _cursor.getColumnIndexOrThrow("reflection_recording_path");
          final int _cursorIndexOfReflectionTitle = _cursor.getColumnIndexOrThrow("reflection_title");
          final int _cursorIndexOfCaptureDate = _cursor.getColumnIndexOrThrow("capture_date");
          final int _cursorIndexOfUploadRequestDate = _cursor.getColumnIndexOrThrow("upload_request_date");
          final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mime_type");
          // The list is sized to the row count up front, so it does not regrow while filling.
          final List<RoomArtifact> _result = new ArrayList<RoomArtifact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomArtifact _item;
            final String _tmpFilePath;
            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            final boolean _tmpIsPersonal;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPersonal);
            // Any non-zero stored value reads back as true.
            _tmpIsPersonal = _tmp != 0;
            final RoomArtifactState _tmpState;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfState);
            _tmpState = DateTimeConvertersKt.decodeArtifact(_tmp_1);
            final String _tmpReflectionText;
            _tmpReflectionText = _cursor.getString(_cursorIndexOfReflectionText);
            final String _tmpReflectionKey;
            _tmpReflectionKey = _cursor.getString(_cursorIndexOfReflectionKey);
            final String _tmpReflectionTitle;
            _tmpReflectionTitle = _cursor.getString(_cursorIndexOfReflectionTitle);
            final OffsetDateTime _tmpCaptureDate;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCaptureDate);
            _tmpCaptureDate = DateTimeConvertersKt.decodeOffsetDateTime(_tmp_2);
            final OffsetDateTime _tmpUploadRequestDate;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfUploadRequestDate);
            _tmpUploadRequestDate = DateTimeConvertersKt.decodeOffsetDateTime(_tmp_3);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            // The constructor takes every column except the key, so the id is set afterwards.
            // Without setArtifactId the object would not carry the stored key that update and
            // delete bind.
            _item = new RoomArtifact(_tmpFilePath,_tmpIsPersonal,_tmpState,_tmpReflectionText,_tmpReflectionKey,_tmpReflectionTitle,_tmpCaptureDate,_tmpUploadRequestDate,_tmpMimeType);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setArtifactId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a decode step throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void markUploaded(long id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMetadata.acquire();
    // The delete runs in its own transaction. Room's change notifications for upload_metadata
    // follow the commit, which reruns getAllPending and getUploadMetadata.
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, id);
      _stmt.executeUpdateDelete();
      // Without this mark, endTransaction rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, even if the delete throws, so the
      // shared statement is free for the next caller.
      __preparedStmtOfDeleteMetadata.release(_stmt);
    }
  }

  @Override
  public void setState(long id, String state) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetState.acquire();
    __db.beginTransaction();
    try {
      if (state == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, state);
      }
      _stmt.bindLong(2, id);
      // An id that matches no row updates zero rows without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetState.release(_stmt);
    }
  }

  @Override
  public void updateUploadRequestDate(long id, OffsetDateTime uploadRequestDate) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRequestDate.acquire();
    __db.beginTransaction();
    try {
      final String _tmp;
      _tmp = DateTimeConvertersKt.encodeOffsetDateTime(uploadRequestDate);
      if (_tmp == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, _tmp);
      }
      _stmt.bindLong(2, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRequestDate.release(_stmt);
    }
  }

  @Override
  public Long[] insertAll(RoomArtifact... artifact) {
    __db.beginTransaction();
    try {
      // Returns the new row ids boxed, in argument order. If two artifacts with id 0 are inserted
      // into a table whose largest key is 9, SQLite typically assigns 10 and 11.
      Long[] _result = __insertionAdapterOfRoomArtifact.insertAndReturnIdsArrayBox(artifact);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<RoomArtifact> getNextPending() {
    // Picks the single personal artifact with the greatest capture_date text, whatever its state.
    // It is re-queried after any artifact write, not only writes to that row.
    final String _sql = "SELECT * FROM artifact WHERE is_personal = 1 ORDER BY capture_date DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // When no personal artifact exists, the callable returns null, which RxJava streams cannot
    // carry as an item.
    return RxRoom.createFlowable(__db, new String[]{"artifact"}, new Callable<RoomArtifact>() {
      @Override
      public RoomArtifact call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("RoomArtifact_id");
          final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("file_path");
          final int _cursorIndexOfIsPersonal = _cursor.getColumnIndexOrThrow("is_personal");
          final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
          final int _cursorIndexOfReflectionText = _cursor.getColumnIndexOrThrow("reflection_text");
          final int _cursorIndexOfReflectionKey = _cursor.getColumnIndexOrThrow("reflection_recording_path");
          final int _cursorIndexOfReflectionTitle = _cursor.getColumnIndexOrThrow("reflection_title");
          final int _cursorIndexOfCaptureDate = _cursor.getColumnIndexOrThrow("capture_date");
          final int _cursorIndexOfUploadRequestDate = _cursor.getColumnIndexOrThrow("upload_request_date");
          final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mime_type");
          final RoomArtifact _result;
          // moveToFirst is false on an empty result, giving null. LIMIT 1 means at most one row is
          // read.
          if (_cursor.moveToFirst()) {
            final RoomArtifact _tmp;
            final String _tmpFilePath;
            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            final boolean _tmpIsPersonal;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPersonal);
            _tmpIsPersonal = _tmp_1 != 0;
            final RoomArtifactState _tmpState;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfState);
            _tmpState = DateTimeConvertersKt.decodeArtifact(_tmp_2);
            final String _tmpReflectionText;
            _tmpReflectionText = _cursor.getString(_cursorIndexOfReflectionText);
            final String _tmpReflectionKey;
            _tmpReflectionKey = _cursor.getString(_cursorIndexOfReflectionKey);
            final String _tmpReflectionTitle;
            _tmpReflectionTitle = _cursor.getString(_cursorIndexOfReflectionTitle);
            final OffsetDateTime _tmpCaptureDate;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfCaptureDate);
            _tmpCaptureDate = DateTimeConvertersKt.decodeOffsetDateTime(_tmp_3);
            final OffsetDateTime _tmpUploadRequestDate;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfUploadRequestDate);
            _tmpUploadRequestDate = DateTimeConvertersKt.decodeOffsetDateTime(_tmp_4);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            _tmp = new RoomArtifact(_tmpFilePath,_tmpIsPersonal,_tmpState,_tmpReflectionText,_tmpReflectionKey,_tmpReflectionTitle,_tmpCaptureDate,_tmpUploadRequestDate,_tmpMimeType);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _tmp.setArtifactId(_tmpId);
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<RoomArtifact> getById(long id) {
    // The id is bound once, so each Flowable tracks one fixed row. It still re-queries on any
    // change to the artifact table, so subscribers may receive the same row repeatedly.
    final String _sql = "SELECT * FROM artifact WHERE RoomArtifact_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return RxRoom.createFlowable(__db, new String[]{"artifact"}, new Callable<RoomArtifact>() {
      @Override
      public RoomArtifact call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("RoomArtifact_id");
          final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("file_path");
          final int _cursorIndexOfIsPersonal = _cursor.getColumnIndexOrThrow("is_personal");
          final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
          final int _cursorIndexOfReflectionText = _cursor.getColumnIndexOrThrow("reflection_text");
          final int _cursorIndexOfReflectionKey = _cursor.getColumnIndexOrThrow("reflection_recording_path");
          final int _cursorIndexOfReflectionTitle = _cursor.getColumnIndexOrThrow("reflection_title");
          final int _cursorIndexOfCaptureDate = _cursor.getColumnIndexOrThrow("capture_date");
          final int _cursorIndexOfUploadRequestDate = _cursor.getColumnIndexOrThrow("upload_request_date");
          final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mime_type");
          final RoomArtifact _result;
          // A missing or deleted id yields null from the callable rather than an error.
          if (_cursor.moveToFirst()) {
            final RoomArtifact _tmp;
            final String _tmpFilePath;
            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            final boolean _tmpIsPersonal;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPersonal);
            _tmpIsPersonal = _tmp_1 != 0;
            final RoomArtifactState _tmpState;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfState);
            _tmpState = DateTimeConvertersKt.decodeArtifact(_tmp_2);
            final String _tmpReflectionText;
            _tmpReflectionText = _cursor.getString(_cursorIndexOfReflectionText);
            final String _tmpReflectionKey;
            _tmpReflectionKey = _cursor.getString(_cursorIndexOfReflectionKey);
            final String _tmpReflectionTitle;
            _tmpReflectionTitle = _cursor.getString(_cursorIndexOfReflectionTitle);
            final OffsetDateTime _tmpCaptureDate;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfCaptureDate);
            _tmpCaptureDate = DateTimeConvertersKt.decodeOffsetDateTime(_tmp_3);
            final OffsetDateTime _tmpUploadRequestDate;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfUploadRequestDate);
            _tmpUploadRequestDate = DateTimeConvertersKt.decodeOffsetDateTime(_tmp_4);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            _tmp = new RoomArtifact(_tmpFilePath,_tmpIsPersonal,_tmpState,_tmpReflectionText,_tmpReflectionKey,_tmpReflectionTitle,_tmpCaptureDate,_tmpUploadRequestDate,_tmpMimeType);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _tmp.setArtifactId(_tmpId);
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void delete(RoomArtifact artifact) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfRoomArtifact.handle(artifact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<RoomArtifact> getAllPending() {
    // SELECT * across the join returns columns of both tables; only the artifact columns are read
    // by name. An artifact qualifies only when its state is READY and it has a metadata row, with
    // is_personal not checked. Only the one with the smallest upload_request_date text is
    // returned. After markUploaded removes that artifact's metadata, the next emission moves to
    // the following candidate.
    final String _sql = "SELECT * FROM artifact JOIN upload_metadata um ON um.artifact_fk = artifact.RoomArtifact_id WHERE state = 'READY' ORDER BY upload_request_date ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both tables are watched, so inserting or deleting metadata reruns the query just as artifact
    // writes do.
    return RxRoom.createFlowable(__db, new String[]{"artifact","upload_metadata"}, new Callable<RoomArtifact>() {
      @Override
      public RoomArtifact call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // An artifact with several metadata rows appears once per row in the join; LIMIT 1 still
          // returns a single artifact.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("RoomArtifact_id");
          final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("file_path");
          final int _cursorIndexOfIsPersonal = _cursor.getColumnIndexOrThrow("is_personal");
          final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
          final int _cursorIndexOfReflectionText = _cursor.getColumnIndexOrThrow("reflection_text");
          final int _cursorIndexOfReflectionKey = _cursor.getColumnIndexOrThrow("reflection_recording_path");
          final int _cursorIndexOfReflectionTitle = _cursor.getColumnIndexOrThrow("reflection_title");
          final int _cursorIndexOfCaptureDate = _cursor.getColumnIndexOrThrow("capture_date");
          final int _cursorIndexOfUploadRequestDate = _cursor.getColumnIndexOrThrow("upload_request_date");
          final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mime_type");
          final RoomArtifact _result;
          // No READY artifact with metadata gives null, so nothing reaches subscribers until a
          // later change produces a match.
          if (_cursor.moveToFirst()) {
            final RoomArtifact _tmp;
            final String _tmpFilePath;
            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            final boolean _tmpIsPersonal;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPersonal);
            _tmpIsPersonal = _tmp_1 != 0;
            final RoomArtifactState _tmpState;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfState);
            _tmpState = DateTimeConvertersKt.decodeArtifact(_tmp_2);
            final String _tmpReflectionText;
            _tmpReflectionText = _cursor.getString(_cursorIndexOfReflectionText);
            final String _tmpReflectionKey;
            _tmpReflectionKey = _cursor.getString(_cursorIndexOfReflectionKey);
            final String _tmpReflectionTitle;
            _tmpReflectionTitle = _cursor.getString(_cursorIndexOfReflectionTitle);
            final OffsetDateTime _tmpCaptureDate;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfCaptureDate);
            _tmpCaptureDate = DateTimeConvertersKt.decodeOffsetDateTime(_tmp_3);
            final OffsetDateTime _tmpUploadRequestDate;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfUploadRequestDate);
            _tmpUploadRequestDate = DateTimeConvertersKt.decodeOffsetDateTime(_tmp_4);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            _tmp = new RoomArtifact(_tmpFilePath,_tmpIsPersonal,_tmpState,_tmpReflectionText,_tmpReflectionKey,_tmpReflectionTitle,_tmpCaptureDate,_tmpUploadRequestDate,_tmpMimeType);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _tmp.setArtifactId(_tmpId);
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<UploadMetadata> getUploadMetadata(long artifactId) {
    // Looks up metadata by the artifact's key as stored in artifact_fk.
    final String _sql = "SELECT * FROM upload_metadata WHERE artifact_fk = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, artifactId);
    // Only upload_metadata is watched, so artifact writes do not rerun this query.
    return RxRoom.createFlowable(__db, new String[]{"upload_metadata"}, new Callable<UploadMetadata>() {
      @Override
      public UploadMetadata call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // The metadata reader uses its own column set; the artifact columns are not involved.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("UploadMetadata_id");
          final int _cursorIndexOfArtifactFk = _cursor.getColumnIndexOrThrow("artifact_fk");
          final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
          final int _cursorIndexOfServiceUrl = _cursor.getColumnIndexOrThrow("service_url");
          final int _cursorIndexOfStudentUrl = _cursor.getColumnIndexOrThrow("student_url");
          final int _cursorIndexOfOrgUnitId = _cursor.getColumnIndexOrThrow("org_unit_id");
          final int _cursorIndexOfAccessKey = _cursor.getColumnIndexOrThrow("access_key");
          final int _cursorIndexOfSecretKey = _cursor.getColumnIndexOrThrow("secret_key");
          final int _cursorIndexOfSessionToken = _cursor.getColumnIndexOrThrow("session_token");
          final int _cursorIndexOfBucket = _cursor.getColumnIndexOrThrow("bucket");
          final int _cursorIndexOfRegionName = _cursor.getColumnIndexOrThrow("region_name");
          final int _cursorIndexOfEvidenceKey = _cursor.getColumnIndexOrThrow("evidence_key");
          final int _cursorIndexOfReflectionKey = _cursor.getColumnIndexOrThrow("reflection_key");
          final UploadMetadata _result;
          // With several rows for the same artifact, the first row SQLite returns is used. With
          // none, the callable returns null.
          if (_cursor.moveToFirst()) {
            final UploadMetadata _tmp;
            final long _tmpArtifactFk;
            _tmpArtifactFk = _cursor.getLong(_cursorIndexOfArtifactFk);
            final String _tmpToken;
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
            final String _tmpServiceUrl;
            _tmpServiceUrl = _cursor.getString(_cursorIndexOfServiceUrl);
            final String _tmpStudentUrl;
            _tmpStudentUrl = _cursor.getString(_cursorIndexOfStudentUrl);
            final String _tmpOrgUnitId;
            _tmpOrgUnitId = _cursor.getString(_cursorIndexOfOrgUnitId);
            final String _tmpAccessKey;
            _tmpAccessKey = _cursor.getString(_cursorIndexOfAccessKey);
            final String _tmpSecretKey;
            _tmpSecretKey = _cursor.getString(_cursorIndexOfSecretKey);
            final String _tmpSessionToken;
            _tmpSessionToken = _cursor.getString(_cursorIndexOfSessionToken);
            final String _tmpBucket;
            _tmpBucket = _cursor.getString(_cursorIndexOfBucket);
            final String _tmpRegionName;
            _tmpRegionName = _cursor.getString(_cursorIndexOfRegionName);
            final String _tmpEvidenceKey;
            _tmpEvidenceKey = _cursor.getString(_cursorIndexOfEvidenceKey);
            final String _tmpReflectionKey;
            _tmpReflectionKey = _cursor.getString(_cursorIndexOfReflectionKey);
            _tmp = new UploadMetadata(_tmpArtifactFk,_tmpToken,_tmpServiceUrl,_tmpStudentUrl,_tmpOrgUnitId,_tmpAccessKey,_tmpSecretKey,_tmpSessionToken,_tmpBucket,_tmpRegionName,_tmpEvidenceKey,_tmpReflectionKey);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            // As with artifacts, the constructor omits the key, so the stored UploadMetadata_id is
            // set afterwards.
            _tmp.setUploadId(_tmpId);
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<RoomArtifact>> getAllSorted() {
    // Returns personal artifacts in any state other than READY and FAILED. A row with NULL state
    // is left out too, because NULL != 'READY' is not true. With no ORDER BY, the list comes in
    // whatever order SQLite returns.
    final String _sql = "SELECT * FROM artifact WHERE is_personal = 1 AND state != 'READY' AND state != 'FAILED'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[]{"artifact"}, new Callable<List<RoomArtifact>>() {
      @Override
      public List<RoomArtifact> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("RoomArtifact_id");
          final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("file_path");
          final int _cursorIndexOfIsPersonal = _cursor.getColumnIndexOrThrow("is_personal");
          final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
          final int _cursorIndexOfReflectionText = _cursor.getColumnIndexOrThrow("reflection_text");
          final int _cursorIndexOfReflectionKey = _cursor.getColumnIndexOrThrow("reflection_recording_path");
          final int _cursorIndexOfReflectionTitle = _cursor.getColumnIndexOrThrow("reflection_title");
          final int _cursorIndexOfCaptureDate = _cursor.getColumnIndexOrThrow("capture_date");
          final int _cursorIndexOfUploadRequestDate = _cursor.getColumnIndexOrThrow("upload_request_date");
          final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mime_type");
          // An empty match gives an empty list, which is still emitted.
          final List<RoomArtifact> _result = new ArrayList<RoomArtifact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomArtifact _item;
            final String _tmpFilePath;
            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            final boolean _tmpIsPersonal;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPersonal);
            _tmpIsPersonal = _tmp != 0;
            final RoomArtifactState _tmpState;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfState);
            _tmpState = DateTimeConvertersKt.decodeArtifact(_tmp_1);
            final String _tmpReflectionText;
            _tmpReflectionText = _cursor.getString(_cursorIndexOfReflectionText);
            final String _tmpReflectionKey;
            _tmpReflectionKey = _cursor.getString(_cursorIndexOfReflectionKey);
            final String _tmpReflectionTitle;
            _tmpReflectionTitle = _cursor.getString(_cursorIndexOfReflectionTitle);
            final OffsetDateTime _tmpCaptureDate;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCaptureDate);
            _tmpCaptureDate = DateTimeConvertersKt.decodeOffsetDateTime(_tmp_2);
            final OffsetDateTime _tmpUploadRequestDate;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfUploadRequestDate);
            _tmpUploadRequestDate = DateTimeConvertersKt.decodeOffsetDateTime(_tmp_3);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            _item = new RoomArtifact(_tmpFilePath,_tmpIsPersonal,_tmpState,_tmpReflectionText,_tmpReflectionKey,_tmpReflectionTitle,_tmpCaptureDate,_tmpUploadRequestDate,_tmpMimeType);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setArtifactId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<RoomArtifact>> getAllNotUploaded() {
    // Returns personal READY artifacts with or without metadata. getAllPending, by contrast, needs
    // a metadata row but does not check is_personal. No ORDER BY is given.
    final String _sql = "SELECT * FROM artifact WHERE is_personal = 1 and state = 'READY'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[]{"artifact"}, new Callable<List<RoomArtifact>>() {
      @Override
      public List<RoomArtifact> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("RoomArtifact_id");
          final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("file_path");
          final int _cursorIndexOfIsPersonal = _cursor.getColumnIndexOrThrow("is_personal");
          final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
          final int _cursorIndexOfReflectionText = _cursor.getColumnIndexOrThrow("reflection_text");
          final int _cursorIndexOfReflectionKey = _cursor.getColumnIndexOrThrow("reflection_recording_path");
          final int _cursorIndexOfReflectionTitle = _cursor.getColumnIndexOrThrow("reflection_title");
          final int _cursorIndexOfCaptureDate = _cursor.getColumnIndexOrThrow("capture_date");
          final int _cursorIndexOfUploadRequestDate = _cursor.getColumnIndexOrThrow("upload_request_date");
          final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mime_type");
          // Each run builds a new list, so earlier emissions are not changed by later ones.
          final List<RoomArtifact> _result = new ArrayList<RoomArtifact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomArtifact _item;
            final String _tmpFilePath;
            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            final boolean _tmpIsPersonal;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPersonal);
            _tmpIsPersonal = _tmp != 0;
            final RoomArtifactState _tmpState;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfState);
            _tmpState = DateTimeConvertersKt.decodeArtifact(_tmp_1);
            final String _tmpReflectionText;
            _tmpReflectionText = _cursor.getString(_cursorIndexOfReflectionText);
            final String _tmpReflectionKey;
            _tmpReflectionKey = _cursor.getString(_cursorIndexOfReflectionKey);
            final String _tmpReflectionTitle;
            _tmpReflectionTitle = _cursor.getString(_cursorIndexOfReflectionTitle);
            final OffsetDateTime _tmpCaptureDate;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCaptureDate);
            _tmpCaptureDate = DateTimeConvertersKt.decodeOffsetDateTime(_tmp_2);
            final OffsetDateTime _tmpUploadRequestDate;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfUploadRequestDate);
            _tmpUploadRequestDate = DateTimeConvertersKt.decodeOffsetDateTime(_tmp_3);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            _item = new RoomArtifact(_tmpFilePath,_tmpIsPersonal,_tmpState,_tmpReflectionText,_tmpReflectionKey,_tmpReflectionTitle,_tmpCaptureDate,_tmpUploadRequestDate,_tmpMimeType);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setArtifactId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void update(RoomArtifact artifact) {
    __db.beginTransaction();
    try {
      // The handle call runs inside this transaction, so a failing update leaves the row
      // unchanged.
      __updateAdapterOfRoomArtifact.handle(artifact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
