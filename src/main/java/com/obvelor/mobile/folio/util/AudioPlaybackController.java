package com.obvelor.mobile.folio.util;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Controller for audio playback through a {@link SoundPlayer}, which is created on first use.
 */
public final class AudioPlaybackController {
  private final Context context;
  private final Lazy audioPlaybackManagerLazy$delegate;
  private final int idleTimeout;

  private Disposable pendingStart;

  /**
   * @param context Passed on to the {@link SoundPlayer}.
   * @param idleTimeout Passed on to the {@link SoundPlayer}.
   */
  public AudioPlaybackController(Context context, int idleTimeout) {
    Intrinsics.checkNotNullParameter(context, "context");
    this.context = context;
    this.idleTimeout = idleTimeout;
    // The manager is built on first access, using the context and idleTimeout given here.
    this.audioPlaybackManagerLazy$delegate =  LazyKt.lazy(new Function0<SoundPlayer>() {
      @Override
      public final SoundPlayer invoke() {
        return new SoundPlayer(getContext(), idleTimeout);
      }
    });
  }

  /** Cancels the pending start, if any, and stops the playback. */
  public final void stop() {
    Disposable disposable = this.pendingStart;
    if (disposable != null) {
      // Disposing before pauseAndRewind stops a delayed play from firing after stop.
      disposable.dispose();
    }

    this.pendingStart = null;
    // If nothing has played yet, this creates the manager just to pause it.
    getAudioPlaybackManager().pauseAndRewind();
  }

  /** Starts playback after a delay of 1 second. */
  public final void startAfterDelay() {
    // This disposes any earlier start before replacing pendingStart, so stop() cancels the only
    // remaining one.
    if (this.pendingStart != null) {
      this.pendingStart.dispose();
    }
    this.pendingStart = Observable.timer(1L, TimeUnit.SECONDS).repeatWhen(
        PlaybackDelayOperator.INSTANCE
    ).subscribe(new Consumer<Long>() {
      @Override
      public final void accept(Long it) {
        // The first play comes 1 second after the call. PlaybackDelayOperator spaces later repeats
        // 15 seconds apart.
        SoundPlayer.play$default(getAudioPlaybackManager(), null, 1, null);
      }
    });
  }

  /** Releases resources for this controller. */
  public final void play() {
    // If the manager was never used, it is created here only to be released.
    getAudioPlaybackManager().release();
  }

  private final SoundPlayer getAudioPlaybackManager() {
    Lazy lazy = this.audioPlaybackManagerLazy$delegate;
    KProperty property = delegatedProperties[0];
    return (SoundPlayer)lazy.getValue();
  }

  public final Context getContext() {
    return this.context;
  }

  /** Delays each repetition by 15 seconds. */
  static final class PlaybackDelayOperator<T, R> implements Function<Observable<Object>, ObservableSource<?>> {
    public static final PlaybackDelayOperator INSTANCE = new PlaybackDelayOperator<>();

    @Override
    public final Observable<Object> apply(Observable<Object> it) {
      Intrinsics.checkNotNullParameter(it, "it");
      // Each repeat signal is held back by 15 seconds before it is passed on.
      return it.delay(15L, TimeUnit.SECONDS);
    }
  }

  static final KProperty[] delegatedProperties;

  static {
    KProperty[] properties = new KProperty[1];
    // Index 0 describes the audioPlaybackManager property that getAudioPlaybackManager reads. It
    // must stay aligned with that delegate.
    PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AudioPlaybackController.class), "audioPlaybackManager",
        "getAudioPlaybackManager()Lcom/obvelor/mobile/folio/util/SoundPlayer;");
    Reflection.property1(property);
    properties[0] = property;
    delegatedProperties = properties;
  }
}
