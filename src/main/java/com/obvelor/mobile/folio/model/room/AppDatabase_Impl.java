/*
 * Concrete Room database over three tables: artifact, upload_metadata (at most one row per
 * artifact, removed with it by cascade) and evidence. Its open helper creates the schema for a
 * fresh install at version 3 and turns on foreign keys at each open. After migrations it checks
 * every table against the expected layout and throws if any differ. clearAllTables empties all
 * three in one transaction, and each DAO is built lazily, once per database instance.
 */
package com.obvelor.mobile.folio.model.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile lets the unlocked first check in the getters see a fully built DAO that another
   * thread published.
   */
  private volatile ArtifactDao artifactDao;

  private volatile UploadMetadataDao uploadMetadataDao;

  private volatile EvidenceDaoBase evidenceDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Names the tables whose writes the tracker watches, so observable queries over them run again
    // after changes. A table left off this list would not notify its observers.
    return new InvalidationTracker(this, "artifact", "upload_metadata", "evidence");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 3 is the schema this helper opens; an older database is upgraded by the registered
    // migrations and then checked by validateMigration. Room compares the two hash strings at the
    // end with room_master_table to detect a schema that changed without a version change.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only for a new database file. The unique index lets at most one artifact row hold a
        // given file_path.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `artifact` (`RoomArtifact_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_path` TEXT NOT NULL, `is_personal` INTEGER NOT NULL, `state` TEXT NOT NULL, `reflection_text` TEXT, `reflection_recording_path` TEXT, `reflection_title` TEXT, `capture_date` TEXT NOT NULL, `upload_request_date` TEXT, `mime_type` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX `index_artifact_file_path` ON `artifact` (`file_path`)");
        // Each row points at an artifact. ON DELETE CASCADE removes the row when that artifact is
        // deleted, and the unique index on artifact_fk allows at most one row per artifact.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `upload_metadata` (`UploadMetadata_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `artifact_fk` INTEGER NOT NULL, `token` TEXT NOT NULL, `service_url` TEXT NOT NULL, `student_url` TEXT, `org_unit_id` TEXT NOT NULL, `access_key` TEXT NOT NULL, `secret_key` TEXT NOT NULL, `session_token` TEXT NOT NULL, `bucket` TEXT NOT NULL, `region_name` TEXT NOT NULL, `evidence_key` TEXT NOT NULL, `reflection_key` TEXT, FOREIGN KEY(`artifact_fk`) REFERENCES `artifact`(`RoomArtifact_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX `index_upload_metadata_artifact_fk` ON `upload_metadata` (`artifact_fk`)");
        // evidence is keyed by its text id and has no foreign key to the other tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `evidence` (`id` TEXT NOT NULL, `org_unit_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `created_at` TEXT NOT NULL, `title` TEXT NOT NULL, `approved` INTEGER NOT NULL, `shared_with_instructor` INTEGER NOT NULL, `evidence_url` TEXT NOT NULL, `content_state` TEXT NOT NULL, `status_last_fetched` TEXT, `not_available` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in room_master_table so later opens can tell whether the schema
        // on disk matches this code.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2439dcf5e3de2314c29af29350f2cea5\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the three entity tables; room_master_table stays in place.
        _db.execSQL("DROP TABLE IF EXISTS `artifact`");
        _db.execSQL("DROP TABLE IF EXISTS `upload_metadata`");
        _db.execSQL("DROP TABLE IF EXISTS `evidence`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Passes creation to each registered RoomDatabase.Callback in order; null means none were
        // registered.
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open connection on the RoomDatabase before the tracker and the callbacks use
        // it.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracker's bookkeeping on this connection so the tables named in
        // createInvalidationTracker report their changes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 10 matches the ten artifact columns. Column takes the name, the SQL type, a
        // not-null flag and the primary key position, where 1 marks the first key column and 0
        // means the column is not in the key.
        final HashMap<String, TableInfo.Column> _columnsArtifact = new HashMap<String, TableInfo.Column>(10);
        _columnsArtifact.put("RoomArtifact_id", new TableInfo.Column("RoomArtifact_id", "INTEGER", true, 1));
        _columnsArtifact.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 0));
        _columnsArtifact.put("is_personal", new TableInfo.Column("is_personal", "INTEGER", true, 0));
        _columnsArtifact.put("state", new TableInfo.Column("state", "TEXT", true, 0));
        _columnsArtifact.put("reflection_text", new TableInfo.Column("reflection_text", "TEXT", false, 0));
        _columnsArtifact.put("reflection_recording_path", new TableInfo.Column("reflection_recording_path", "TEXT", false, 0));
        _columnsArtifact.put("reflection_title", new TableInfo.Column("reflection_title", "TEXT", false, 0));
        _columnsArtifact.put("capture_date", new TableInfo.Column("capture_date", "TEXT", true, 0));
        _columnsArtifact.put("upload_request_date", new TableInfo.Column("upload_request_date", "TEXT", false, 0));
        _columnsArtifact.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArtifact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArtifact = new HashSet<TableInfo.Index>(1);
        _indicesArtifact.add(new TableInfo.Index("index_artifact_file_path", true, Arrays.asList("file_path")));
        final TableInfo _infoArtifact = new TableInfo("artifact", _columnsArtifact, _foreignKeysArtifact, _indicesArtifact);
        // Reads the table's actual columns, foreign keys and indices from the database. equals
        // matches columns by name, so column order on disk does not matter.
        final TableInfo _existingArtifact = TableInfo.read(_db, "artifact");
        // A mismatch means a migration produced a different layout. Failing here stops Room from
        // using a table whose columns the DAOs would misread.
        if (! _infoArtifact.equals(_existingArtifact)) {
          throw new IllegalStateException("Migration didn't properly handle artifact(com.obvelor.mobile.folio.model.room.RoomArtifact).\n"
                  + " Expected:\n" + _infoArtifact + "\n"
                  + " Found:\n" + _existingArtifact);
        }
        final HashMap<String, TableInfo.Column> _columnsUploadMetadata = new HashMap<String, TableInfo.Column>(13);
        _columnsUploadMetadata.put("UploadMetadata_id", new TableInfo.Column("UploadMetadata_id", "INTEGER", true, 1));
        _columnsUploadMetadata.put("artifact_fk", new TableInfo.Column("artifact_fk", "INTEGER", true, 0));
        _columnsUploadMetadata.put("token", new TableInfo.Column("token", "TEXT", true, 0));
        _columnsUploadMetadata.put("service_url", new TableInfo.Column("service_url", "TEXT", true, 0));
        // Nullable because Migrations adds this column with ALTER TABLE and no NOT NULL. On
        // migrated databases it sits at the end of the table, which still passes because columns
        // are matched by name.
        _columnsUploadMetadata.put("student_url", new TableInfo.Column("student_url", "TEXT", false, 0));
        _columnsUploadMetadata.put("org_unit_id", new TableInfo.Column("org_unit_id", "TEXT", true, 0));
        _columnsUploadMetadata.put("access_key", new TableInfo.Column("access_key", "TEXT", true, 0));
        _columnsUploadMetadata.put("secret_key", new TableInfo.Column("secret_key", "TEXT", true, 0));
        _columnsUploadMetadata.put("session_token", new TableInfo.Column("session_token", "TEXT", true, 0));
        _columnsUploadMetadata.put("bucket", new TableInfo.Column("bucket", "TEXT", true, 0));
        _columnsUploadMetadata.put("region_name", new TableInfo.Column("region_name", "TEXT", true, 0));
        _columnsUploadMetadata.put("evidence_key", new TableInfo.Column("evidence_key", "TEXT", true, 0));
        _columnsUploadMetadata.put("reflection_key", new TableInfo.Column("reflection_key", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadMetadata = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, the on-delete action, the on-update action, the
        // local columns and the referenced columns, the same as the FOREIGN KEY clause in
        // createAllTables.
        _foreignKeysUploadMetadata.add(new TableInfo.ForeignKey("artifact", "CASCADE", "NO ACTION",Arrays.asList("artifact_fk"),Arrays.asList("RoomArtifact_id")));
        final HashSet<TableInfo.Index> _indicesUploadMetadata = new HashSet<TableInfo.Index>(1);
        _indicesUploadMetadata.add(new TableInfo.Index("index_upload_metadata_artifact_fk", true, Arrays.asList("artifact_fk")));
        final TableInfo _infoUploadMetadata = new TableInfo("upload_metadata", _columnsUploadMetadata, _foreignKeysUploadMetadata, _indicesUploadMetadata);
        final TableInfo _existingUploadMetadata = TableInfo.read(_db, "upload_metadata");
        if (! _infoUploadMetadata.equals(_existingUploadMetadata)) {
          throw new IllegalStateException("Migration didn't properly handle upload_metadata(com.obvelor.mobile.folio.model.room.UploadMetadata).\n"
                  + " Expected:\n" + _infoUploadMetadata + "\n"
                  + " Found:\n" + _existingUploadMetadata);
        }
        final HashMap<String, TableInfo.Column> _columnsEvidence = new HashMap<String, TableInfo.Column>(11);
        // Migrations declares id with an inline PRIMARY KEY, while createAllTables uses a
        // table-level PRIMARY KEY(`id`). Both give key position 1, so a database made either way
        // passes this check.
        _columnsEvidence.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsEvidence.put("org_unit_id", new TableInfo.Column("org_unit_id", "TEXT", true, 0));
        _columnsEvidence.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0));
        _columnsEvidence.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0));
        _columnsEvidence.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsEvidence.put("approved", new TableInfo.Column("approved", "INTEGER", true, 0));
        _columnsEvidence.put("shared_with_instructor", new TableInfo.Column("shared_with_instructor", "INTEGER", true, 0));
        _columnsEvidence.put("evidence_url", new TableInfo.Column("evidence_url", "TEXT", true, 0));
        _columnsEvidence.put("content_state", new TableInfo.Column("content_state", "TEXT", true, 0));
        _columnsEvidence.put("status_last_fetched", new TableInfo.Column("status_last_fetched", "TEXT", false, 0));
        _columnsEvidence.put("not_available", new TableInfo.Column("not_available", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvidence = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvidence = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEvidence = new TableInfo("evidence", _columnsEvidence, _foreignKeysEvidence, _indicesEvidence);
        final TableInfo _existingEvidence = TableInfo.read(_db, "evidence");
        if (! _infoEvidence.equals(_existingEvidence)) {
          throw new IllegalStateException("Migration didn't properly handle evidence(com.obvelor.mobile.folio.model.room.RoomEvidence).\n"
                  + " Expected:\n" + _infoEvidence + "\n"
                  + " Found:\n" + _existingEvidence);
        }
      }
    }, "2439dcf5e3de2314c29af29350f2cea5", "e373c1885037ab252dd9bdb41665d9bc");
    // Passes the Room callback and the configured database name to the configured factory, which
    // builds the SQLite helper that runs create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed when the
    // database was built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit together or not at all. If an exception skips
      // setTransactionSuccessful, endTransaction in the finally block rolls the transaction back.
      super.beginTransaction();
      // Checks the upload_metadata foreign key at commit, when both tables are empty.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // With foreign keys on, deleting artifact rows already cascades to their upload_metadata
      // rows.
      _db.execSQL("DELETE FROM `artifact`");
      _db.execSQL("DELETE FROM `upload_metadata`");
      _db.execSQL("DELETE FROM `evidence`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public ArtifactDao getArtifactDao() {
    // Double-checked creation: once the DAO exists the fast path skips the lock, and the second
    // null check inside the lock stops two threads from each building one.
    if (artifactDao != null) {
      return artifactDao;
    } else {
      synchronized(this) {
        if(artifactDao == null) {
          artifactDao = new ArtifactDaoImpl(this);
        }
        return artifactDao;
      }
    }
  }

  @Override
  public EvidenceDaoBase getEvidenceDao() {
    // Same double-checked creation as getArtifactDao, so one evidence DAO per database.
    if (evidenceDao != null) {
      return evidenceDao;
    } else {
      synchronized(this) {
        if(evidenceDao == null) {
          evidenceDao = new EvidenceDaoImpl(this);
        }
        return evidenceDao;
      }
    }
  }

  @Override
  public UploadMetadataDao getUploadMetadataDao() {
    // Same double-checked creation as getArtifactDao, so one upload metadata DAO per database.
    if (uploadMetadataDao != null) {
      return uploadMetadataDao;
    } else {
      synchronized(this) {
        if(uploadMetadataDao == null) {
          uploadMetadataDao = new UploadMetadataDaoImpl(this);
        }
        return uploadMetadataDao;
      }
    }
  }
}
