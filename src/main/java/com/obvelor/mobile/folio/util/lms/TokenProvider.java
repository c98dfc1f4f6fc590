/*
 * Supplies an OAuth2 access token as a Single; clearToken discards any cached token.
 */
package com.obvelor.mobile.folio.util.lms;

import com.obvelor.mobile.folio.auth.OAuth2AccessToken;

import io.reactivex.Single;

public interface TokenProvider {
    void clearToken();

    Single<OAuth2AccessToken> getAccessToken();
}
