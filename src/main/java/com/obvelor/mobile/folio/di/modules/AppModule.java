/*
 * Builds application-level objects from the one FolioApp it holds: caching wrappers over network
 * sources, the repository that combines two of them, DAOs taken from a database argument, the
 * token provider, the update manager and a file-backed upload queue. The Factory classes in this
 * package call these methods and feed each one the results of others. The database from
 * provideAppDatabase reaches each DAO method, and provideContext supplies the Context that the
 * database, queue and update manager use. appContext is the only state.
 */
package com.obvelor.mobile.folio.di.modules;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.repository.CachingEntitySource;
import com.obvelor.mobile.folio.repository.FolioRepository;
import com.obvelor.mobile.folio.repository.NetworkEntitySource;
import com.obvelor.mobile.folio.file.FolioSubmission;
import com.obvelor.mobile.folio.auth.AccountStore;
import com.obvelor.mobile.folio.model.room.AppDatabase;
import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.EvidenceDaoBase;
import com.obvelor.mobile.folio.model.room.Migrations;
import com.obvelor.mobile.folio.model.room.UploadMetadataDao;
import com.obvelor.mobile.folio.util.FeatureFlagHelper;
import com.obvelor.mobile.folio.util.FeatureFlagSource;
import com.obvelor.mobile.folio.util.MigrationServiceStarter;
import com.obvelor.mobile.folio.util.lms.OAuthTokenProvider;
import com.obvelor.mobile.folio.util.lms.TokenProvider;
import com.obvelor.mobile.folio.util.parcel.ArtifactParcelSerializer;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.ObjectQueue;

import androidx.room.Room;

import okhttp3.OkHttpClient;

import java.io.File;

public final class AppModule {

    @NonNull
    private final FolioApp appContext;

    /**
     * provideContext returns this same object on every call, so whatever app is passed here
     * becomes the Context for the whole graph.
     */
    public AppModule(@NonNull FolioApp appContext) {
        this.appContext = appContext;
    }

    @NonNull
    public CachingEntitySource provideNetworkEntitySource(@NonNull NetworkEntitySource folioNetworkEntitySource) {
        // Each call makes a new CachingEntitySource, and provideLeNetworkEntitySource does the
        // same, so requesting both gives two separate wrappers.
        return new CachingEntitySource(folioNetworkEntitySource);
    }

    @NonNull
    public FolioRepository provideCombinedEntitySource(
            @NonNull CachingEntitySource leCacheEntitySource,
            @NonNull CachingEntitySource folioCacheEntitySource) {
        // Both arguments share a type, so only their position says which source is which; they are
        // passed to FolioRepository in the order received.
        return new FolioRepository(leCacheEntitySource, folioCacheEntitySource);
    }


    @NonNull
    public ArtifactDao provideArtifactDao(@NonNull AppDatabase db) {
        // The DAO comes from whichever database is passed in, so sharing one database across DAOs
        // depends on how the AppDatabase binding is scoped.
        return db.getArtifactDao();
    }

    /**
     * Returns a new FeatureFlagHelper, typed as FeatureFlagSource.
     */
    @NonNull
    public FeatureFlagSource provideFeatureFlagHelper() {
        return new FeatureFlagHelper();
    }

    @NonNull
    public TokenProvider provideTokenProvider(@NonNull OkHttpClient httpClient, @NonNull AccountStore valenceAccountStore) {
        // OAuthTokenProvider takes the account store first and the client second, which is the
        // reverse of this method's parameter order.
        return new OAuthTokenProvider(valenceAccountStore, httpClient);
    }

    @NonNull
    public AppUpdateManager provideAppUpdateManager(@NonNull Context appContext) {
        // Uses the Context parameter rather than the appContext field, so it follows whatever the
        // Context binding supplies.
        return AppUpdateManagerFactory.create(appContext);
    }


    @NonNull
    public Context provideContext() {
        return appContext;
    }

    @NonNull
    public CachingEntitySource provideLeNetworkEntitySource(@NonNull NetworkEntitySource leNetworkEntitySource) {
        return new CachingEntitySource(leNetworkEntitySource);
    }

    @NonNull
    public EvidenceDaoBase provideEvidenceDao(@NonNull AppDatabase db) {
        return db.getEvidenceDao();
    }

    @NonNull
    public AppDatabase provideAppDatabase(@NonNull Context context) {
        // The file name and migration list must stay fixed between releases; a new name opens an
        // empty database. build() does not open the file yet, so a missing migration path surfaces
        // on first DAO access.
        return Room.databaseBuilder(context, AppDatabase.class, "folio-database")
                .addMigrations(Migrations.getMigrations())
                .build();
    }

    @NonNull
    public UploadMetadataDao provideUploadMetadataDao(@NonNull AppDatabase db) {
        return db.getUploadMetadataDao();
    }

    @NonNull
    public ObjectQueue<FolioSubmission> provideArtifactQueue(@NonNull Context context) {
        try {
            // The path is the same on every call, so every queue built here reads and writes one
            // file, "artifactQueue", under the app's files directory.
            File file = new File(new File(context.getFilesDir(), "artifactQueue").toURI());
            ObjectQueue<FolioSubmission> artifactQueue = new FileObjectQueue<>(file, new ArtifactParcelSerializer());
            // The listener receives the queue's add and remove callbacks.
            artifactQueue.setListener(new MigrationServiceStarter(context));
            return artifactQueue;
        } catch (Throwable throwable) {
            // sneakyThrow throws before it returns; the throw here only lets the method end
            // without a return value. Any IOException from opening the queue file therefore
            // escapes unwrapped even though none is declared.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is erased at runtime, so the cast never fails, and the original throwable object is
        // thrown as-is.
        throw (T) throwable;
    }
}
