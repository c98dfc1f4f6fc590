/*
 * Immutable holder of the user key, user id and host that AccountStore stores with Gson. When Gson
 * reads it back, it fills the fields directly and skips this constructor, so the @NonNull marks
 * are not applied then.
 */
package com.obvelor.mobile.folio.auth;

import androidx.annotation.NonNull;

public final class AuthInfo {
    @NonNull
    private final String userKey;

    @NonNull
    private final String userId;

    @NonNull
    private final String host;


    public AuthInfo(
            @NonNull String userKey,
            @NonNull String userId,
            @NonNull String host
    ){
        this.userKey = userKey;
        this.userId = userId;
        this.host = host;
    }

    @NonNull
    public String getHost() {
        return host;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    @NonNull
    public String getUserKey() {
        return userKey;
    }
}
