/*
 * Zero-argument Kotlin function, used as a Lazy initializer, that creates and starts a
 * HandlerThread named "ArtifactDAO-Thread".
 */
package com.obvelor.mobile.folio.model.room;

import android.os.HandlerThread;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ArtifactDaoThreadFactory extends Lambda<HandlerThread> implements Function0<HandlerThread> {
  public static final ArtifactDaoThreadFactory instance = new ArtifactDaoThreadFactory();

  @Override
  public final HandlerThread invoke() {
    HandlerThread thread = new HandlerThread("ArtifactDAO-Thread");
    // Started before returning because getLooper returns null for a thread that has not started.
    thread.start();
    return thread;
  }

  ArtifactDaoThreadFactory() {
    super(0);
  }
}
