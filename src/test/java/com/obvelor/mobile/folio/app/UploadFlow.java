package com.obvelor.mobile.folio.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.PortfolioConfig;
import com.obvelor.mobile.folio.auth.AuthInfo;
import com.obvelor.mobile.folio.host.SchoolServer;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.model.room.RoomArtifactState;
import com.obvelor.mobile.folio.util.lms.SignedAuthUrlBuilder;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.threeten.bp.OffsetDateTime;

/** What the hopper, upload and evidence tests share: the app's graph, the stand-in sign-in, waiting. */
public final class UploadFlow {
    private UploadFlow() {
    }

    /** A bare HopperActivity filled by the app's graph: its fields are the app's DAOs and services. */
    public static HopperActivity graph() {
        HopperActivity services = new HopperActivity();
        FolioApp.Companion.getAppComponent().inject(services);
        return services;
    }

    /** Signs in through the school's token page (as the login screen's WebView does) and stores the account. */
    public static void signIn(SchoolServer school) throws Exception {
        PortfolioConfig config = PortfolioConfig.INSTANCE;
        String tokenUrl = new SignedAuthUrlBuilder(config.getAppKey(), config.getAppSecret(), school.url())
                .buildTokenUrl(config.getTrustedUrl());
        OkHttpClient browser = new OkHttpClient.Builder().followRedirects(false).build();
        try (Response redirect = browser.newCall(new Request.Builder().url(tokenUrl).build()).execute()) {
            HttpUrl back = HttpUrl.get(redirect.header("Location"));
            // The app's one account store (it keeps what it read at start).
            graph().folioClient.getValenceAccount()
                    .setAuthInfo(new AuthInfo(back.queryParameter("x_b"), back.queryParameter("x_a"), school.address()));
        }
    }

    /** Runs a database call off the main thread, as Room asks. */
    public static <T> T onWorker(Callable<T> call) {
        return Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet();
    }

    /** A personal capture with a photo file (and a recording when given), stored; returns it with its id. */
    public static RoomArtifact capture(String title, RoomArtifactState state, boolean recording) throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), ("photo of " + title).getBytes());
        String audio = null;
        if (recording) {
            File file = File.createTempFile("reflection", ".m4a");
            Files.write(file.toPath(), ("voice on " + title).getBytes());
            audio = file.getPath();
        }
        RoomArtifact artifact = new RoomArtifact(photo.getPath(), true, state, "About " + title, audio, title,
                OffsetDateTime.parse("2024-03-05T10:15:00Z"), OffsetDateTime.now(), "image/jpeg");
        HopperActivity graph = graph();
        artifact.setArtifactId(onWorker(() -> graph.artifactDao.insertAll(artifact)[0]));
        return artifact;
    }

    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
