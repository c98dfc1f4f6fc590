/*
 * Sets up the app process when it starts: analytics and Firebase, the dependency graph, the
 * ThreeTen time library and upload observing. On terminate it ends the teacher session and
 * disposes of uploads. The injector built in onCreate is kept in a static field and then injects
 * this instance. uploadService is used right after injection, so it must be set by then.
 * Companion.getAppComponent returns the same injector but throws until onCreate has assigned it.
 */
package com.obvelor.mobile.folio;

import android.app.Application;

import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.di.DaggerAppComponent;
import com.obvelor.mobile.folio.di.Injector;
import com.obvelor.mobile.folio.di.modules.AppModule;
import com.obvelor.mobile.folio.service.InAppUpdatesService;
import com.obvelor.mobile.folio.service.UploadService;
import com.obvelor.mobile.folio.ui.AlternativePhotoPreferences;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.firebase.FirebaseApp;
import com.jakewharton.threetenabp.AndroidThreeTen;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

public final class FolioApp extends Application {

  /**
   * Static so that code without a FolioApp reference can reach the injector. It is null until
   * onCreate assigns it; the plain getter passes that null through, while the Companion getter
   * turns it into an exception.
   */
  public static Injector appComponent;
  private FirebaseAnalytics analytics;
  public TelemetryController telemetryController;
  public InAppUpdatesService inAppUpdatesService;
  public UploadService uploadService;

  public static final Companion Companion = new Companion(null);

  public static final Injector getAppComponent() {
    return appComponent;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    analytics = FirebaseAnalytics.getInstance(this);
    FirebaseApp.initializeApp(this);

    // Built with an AppModule holding this Application and then used to inject this instance. This
    // must precede startObserving below, which reads uploadService and would fail with a
    // NullPointerException if the field were unset.
    appComponent = DaggerAppComponent.builder()
        .appModule(new AppModule(this))
        .build();

    appComponent.inject(this);

    AndroidThreeTen.init(this);

    uploadService.startObserving();

    // Resets the alternative-photo choice to false on every process start.
    new AlternativePhotoPreferences(this).setAlternativePhoto(false);
    // Records the device's default locale as a user property, in the form Locale.toString gives,
    // such as "en_US".
    analytics.setUserProperty("language_code", Locale.getDefault().toString());
  }

  @Override
  public void onTerminate() {
    super.onTerminate();

    // The teacher session is ended before uploads are disposed of.
    telemetryController.endTeacherSession();

    uploadService.dispose();
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }

    public final Injector getAppComponent() {
      Injector component = FolioApp.getAppComponent();
      if (component != null) {
        return component;
      } else {
        // This call always throws, so the throw of a cast null after it is never reached; it only
        // gives the method a terminating statement.
        Intrinsics.throwUninitializedPropertyAccessException("appComponent");
        throw (RuntimeException) null;
      }
    }
  }
}
