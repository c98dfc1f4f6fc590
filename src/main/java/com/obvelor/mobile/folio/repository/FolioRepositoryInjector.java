/*
 * Writes the given AccountStore straight into a FolioRepository's valenceAccount field, with no
 * checks or other side effects.
 */
package com.obvelor.mobile.folio.repository;

import com.obvelor.mobile.folio.auth.AccountStore;

public final class FolioRepositoryInjector {
    public static void setValenceAccount(FolioRepository injected, AccountStore valenceAccount) {
        injected.valenceAccount = valenceAccount;
    }
}
