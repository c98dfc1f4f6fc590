package com.obvelor.mobile.folio.util;

/**
 * Callback that receives a value.
 *
 * @param <T> The type of the value passed to this callback.
 */
public interface ResultCallback<T> {
  /**
   * Receives one value of type T for each call the owner makes.
   */
  void onResult(T t);
}
