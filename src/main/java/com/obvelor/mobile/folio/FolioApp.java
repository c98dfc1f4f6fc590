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

import h.a0.d.g_2;
import h.a0.d.j_2;

import java.util.Locale;

public final class FolioApp extends Application {

  /**
   * Set only in onCreate, so the static getter returns null before that runs;
   * Companion.getAppComponent never hands back null.
   */
  public static Injector appComponent;
  private FirebaseAnalytics analytics;
  public TelemetryController telemetryController;
  public InAppUpdatesService inAppUpdatesService;
  public UploadService uploadService;

  public static final Companion companion = new Companion(null);

  public static final Injector getAppComponent() {
    return appComponent;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    analytics = FirebaseAnalytics.getInstance(this);
    com.google.firebase.c_2.a(this);

    // The component must exist before inject(this) fills the fields, and startObserving below
    // reads uploadService, so these three steps keep this order.
    appComponent = DaggerAppComponent.builder()
        .appModule(new AppModule(this))
        .build();

    appComponent.inject(this);

    d.g.a.a.a(this);

    uploadService.startObserving();

    // Resets the alternative-photo setting to false on every process start.
    new AlternativePhotoPreferences(this).setAlternativePhoto(false);
    // Example: a default locale of English, United States is logged as "en_US".
    analytics.a("language_code", Locale.getDefault().toString());
  }

  @Override
  public void onTerminate() {
    super.onTerminate();

    telemetryController.shutdown();

    uploadService.dispose();
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(g_2 $constructor_marker) {
      this();
    }

    public final Injector getAppComponent() {
      Injector component = FolioApp.getAppComponent();
      // An unset component ends in an exception rather than a null result.
      if (component != null) {
        return component;
      } else {
        j_2.e("appComponent");
        throw (RuntimeException) null;
      }
    }
  }
}
