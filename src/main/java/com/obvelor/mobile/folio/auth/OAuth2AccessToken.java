/*
 * Value object for an access token and its expiry as Gson reads them from JSON. Equality, hashing
 * and text form are all built from both fields.
 */
package com.obvelor.mobile.folio.auth;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class OAuth2AccessToken {
    /**
     * SerializedName ties each field to its JSON key, here "expiry" and below "access_token", so
     * renaming a Java field does not change parsing.
     */
    @SerializedName("expiry")
    private final String expiry;
    /**
     *
     * @return the Access Token or null if the value is unset
     */
    @Nullable
    public String getAccessToken() {
        return accessToken;
    }
    @SerializedName("access_token")
    private final String accessToken;

    public OAuth2AccessToken(String expiry, String accessToken) {
        this.expiry = expiry;
        this.accessToken = accessToken;
    }

    /**
     * The no-argument form leaves both fields null; Gson can use it and then set the final fields
     * by reflection.
     */
    public OAuth2AccessToken() {
        this(null, null);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OAuth2AccessToken)) {
            return false;
        }
        OAuth2AccessToken other = (OAuth2AccessToken) o;
        return Objects.equals(expiry, other.expiry) && Objects.equals(accessToken, other.accessToken);
    }

    @Override
    public int hashCode() {
        // Multiplies the expiry hash by 31 and adds the token hash, with null counting as 0. Two
        // tokens with both fields null hash to 0 and are equal, which matches equals.
        int result = (expiry != null ? expiry.hashCode() : 0) * 31;
        return result + (accessToken != null ? accessToken.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "OAuth2AccessToken(expiry=" + expiry + ", accessToken=" + accessToken + ")";
    }

}
