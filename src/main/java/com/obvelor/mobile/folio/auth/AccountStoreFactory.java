/*
 * Dagger factory that builds an AccountStore from a provided Context. Each get or createInstance
 * call builds a new store, which reloads any saved auth info.
 */
package com.obvelor.mobile.folio.auth;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountStoreFactory implements Factory<AccountStore> {
  private final Provider<Context> contextProvider;

  public AccountStoreFactory(Provider<Context> contextProvider) {

    this.contextProvider = contextProvider;
  }

  @Override
  public AccountStore get() {
    return createInstance(contextProvider);
  }

  public static AccountStoreFactory create(Provider<Context> contextProvider) {
    return new AccountStoreFactory(contextProvider);
  }

  public static AccountStore createInstance(Provider<Context> contextProvider) {
    // The Context is taken from the provider when the store is created, not when the factory is
    // made.
    return new AccountStore(contextProvider.get());
  }
}
