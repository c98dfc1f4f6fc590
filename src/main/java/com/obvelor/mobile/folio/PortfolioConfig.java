package com.obvelor.mobile.folio;

/**
 * Stores the app key, app secret and trusted URL used by the app.
 */
public final class PortfolioConfig {
  /**
   * Fixed at class load with no setters, so every caller reads the same three strings.
   */
  private static String appKey = "YOUR_APP_KEY";
  private static String appSecret = "YOUR_APP_SECRET";
  private static String trustedUrl = "http://app.example/android/trustedURL";

  public static final PortfolioConfig INSTANCE = new PortfolioConfig();

  private PortfolioConfig() {
  }

  public final String getAppKey() {
    return appKey;
  }

  public final String getAppSecret() {
    return appSecret;
  }

  public final String getTrustedUrl() {
    return trustedUrl;
  }
}
