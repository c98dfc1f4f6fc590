/*
 * Room migrations that bring older databases up to schema version 3. Going from 1 to 2 adds the
 * nullable student_url column to upload_metadata, and going from 2 to 3 creates the evidence
 * table. They chain, so a version 1 database needs both. The array order follows the versions.
 */
package com.obvelor.mobile.folio.model.room;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import org.jetbrains.annotations.NotNull;

public final class Migrations {

    private static final Migration MIGRATION_1_2 = new Migration(1, 2){
        @Override
        public void migrate(@NotNull SupportSQLiteDatabase database) {
            String SQL_CMD = "ALTER TABLE `upload_metadata` ADD COLUMN `student_url` TEXT";
            database.execSQL(SQL_CMD);
        }
    };

    private static final Migration MIGRATION_2_3 = new Migration(2, 3){
        @Override
        public void migrate(@NotNull SupportSQLiteDatabase database) {
            // These column definitions must match the evidence layout that AppDatabase_Impl checks
            // after migrating. Changing one side without the other makes validateMigration throw
            // on upgraded databases.
            String SQL_CMD = "CREATE TABLE IF NOT EXISTS `evidence` (`id` TEXT PRIMARY KEY NOT " +
                    "NULL, `org_unit_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `created_at` " +
                    "TEXT NOT NULL, `title` TEXT NOT NULL, `approved` INTEGER NOT NULL, " +
                    "`shared_with_instructor` INTEGER NOT NULL, `evidence_url` TEXT NOT NULL, " +
                    "`content_state` TEXT NOT NULL, `status_last_fetched` TEXT, `not_available` " +
                    "INTEGER NOT NULL)";
            database.execSQL(SQL_CMD);
        }
    };

    private static final Migration[] MIGRATIONS = new Migration[]{
            MIGRATION_1_2,
            MIGRATION_2_3
    };

    public static final Migration[] getMigrations() {
        return MIGRATIONS;
    }

}
