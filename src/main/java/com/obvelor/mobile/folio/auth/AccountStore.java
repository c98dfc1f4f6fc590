/*
 * Keeps the signed-in user's AuthInfo and a RequestSigner built from it, and saves the AuthInfo as
 * JSON in private SharedPreferences so it survives restarts. The constructor restores any saved
 * value through setAuthInfo, so the in-memory info, the stored JSON and the signer all change
 * together. getSession returns null until auth info has been set.
 */
package com.obvelor.mobile.folio.auth;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.obvelor.mobile.folio.PortfolioConfig;
import com.obvelor.mobile.folio.util.lms.RequestSigner;
import com.google.gson.Gson;

public final class AccountStore {
    private final SharedPreferences preferences;
    private final Gson gson;

    private AuthInfo authInfo;

    public AccountStore(
            @NonNull Context context
    ) {
        // MODE_PRIVATE keeps the file readable only by this app; "AuthInfo" is the only key this
        // class reads or writes in it.
        preferences = context.getSharedPreferences("ValenceAccountStore", Context.MODE_PRIVATE);

        gson = new Gson();

        if (preferences.contains("AuthInfo")) {
            // Going through setAuthInfo rebuilds the signer and writes the same JSON back to
            // preferences.
            setAuthInfo(gson.fromJson(preferences.getString("AuthInfo", null), AuthInfo.class));
        }

        // the signer built here is not stored
        if (authInfo != null) {
            new RequestSigner(
                    PortfolioConfig.INSTANCE.getAppKey(),
                    PortfolioConfig.INSTANCE.getAppSecret(),
                    authInfo);
        }
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    /**
     * The signer is cleared first, so a null argument leaves getSession returning null. apply
     * writes to disk asynchronously, so the in-memory value is current before the stored copy is.
     */
    public void setAuthInfo(AuthInfo authInfo) {
        session = null;
        SharedPreferences.Editor editor = preferences.edit();
        if (authInfo != null) {
            // edit record in preferences
            editor.putString("AuthInfo", gson.toJson(authInfo)).apply();

            // create request signer
            session = new RequestSigner(
                    PortfolioConfig.INSTANCE.getAppKey(),
                    PortfolioConfig.INSTANCE.getAppSecret(),
                    authInfo);
        } else {
            editor.remove("AuthInfo").apply();
        }

        this.authInfo = authInfo;
    }

    public RequestSigner getSession() {
        return this.session;
    }

    private RequestSigner session;

    public static final class Companion {
        private Companion() {
        }
    }
}
