package com.obvelor.mobile.folio.util;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * Controller for audio playback through an {@link AudioPlaybackManager}, which is created on first use.
 */
public final class AudioPlaybackController {
  private final Context context;
  private final h.f_2 audioPlaybackManagerLazy$delegate;
  private final int idleTimeout;

  private f.c.y.c_2 pendingStart;

  /**
   * @param context Passed on to the {@link AudioPlaybackManager}.
   * @param idleTimeout Passed on to the {@link AudioPlaybackManager}.
   */
  public AudioPlaybackController(Context context, int idleTimeout) {
    h.a0.d.j_2.d(context, "context");
    this.context = context;
    this.idleTimeout = idleTimeout;
    // The manager is built on first access, using the context and idleTimeout given here.
    this.audioPlaybackManagerLazy$delegate =  h.g_2.a(new h.a0.c.a<AudioPlaybackManager>() {
      @Override
      public final AudioPlaybackManager c() {
        return new AudioPlaybackManager(getContext(), idleTimeout);
      }
    });
  }

  /** Cancels the pending start, if any, and stops the playback. */
  public final void stop() {
    f.c.y.c_2 disposable = this.pendingStart;
    if (disposable != null) {
      // Disposing before pauseAndRewind stops a delayed play from firing after stop.
      disposable.d();
    }

    this.pendingStart = null;
    // If nothing has played yet, this creates the manager just to pause it.
    getAudioPlaybackManager().pauseAndRewind();
  }

  /** Starts playback after a delay of 1 second. */
  public final void startAfterDelay() {
    // This replaces pendingStart without disposing any earlier start, so stop() can only cancel
    // the latest one.
    this.pendingStart = f.c.o.d(1L, TimeUnit.SECONDS).g(
        PlaybackDelayOperator.INSTANCE
    ).c(new f.c.b0.e_2<Long>() {
      @Override
      public final void a(Long it) {
        // The first play comes 1 second after the call. PlaybackDelayOperator spaces later repeats
        // 15 seconds apart.
        AudioPlaybackManager.play$default(getAudioPlaybackManager(), null, 1, null);
      }
    });
  }

  /** Releases resources for this controller. */
  public final void play() {
    // If the manager was never used, it is created here only to be released.
    getAudioPlaybackManager().release();
  }

  private final AudioPlaybackManager getAudioPlaybackManager() {
    h.f_2 lazy = this.audioPlaybackManagerLazy$delegate;
    h.e0.g_2 property = delegatedProperties[0];
    return (AudioPlaybackManager)lazy.getValue();
  }

  public final Context getContext() {
    return this.context;
  }

  /** Delays each repetition by 15 seconds. */
  static final class PlaybackDelayOperator<T, R> implements f.c.b0.g_2<f.c.o<Object>, f.c.r<?>> {
    public static final PlaybackDelayOperator INSTANCE = new PlaybackDelayOperator<>();

    @Override
    public final f.c.o<Object> a(f.c.o<Object> it) {
      h.a0.d.j_2.d(it, "it");
      // Each repeat signal is held back by 15 seconds before it is passed on.
      return it.a(15L, TimeUnit.SECONDS);
    }
  }

  static final h.e0.g_2[] delegatedProperties;

  static {
    h.e0.g_2[] properties = new h.e0.g_2[1];
    // Index 0 describes the audioPlaybackManager property that getAudioPlaybackManager reads. It
    // must stay aligned with that delegate.
    h.a0.d.q property = new h.a0.d.q(h.a0.d.u.a(AudioPlaybackController.class), "audioPlaybackManager",
        "getAudioPlaybackManager()Lcom/obvelor/mobile/folio/util/AudioPlaybackManager;");
    h.a0.d.u.a(property);
    properties[0] = property;
    delegatedProperties = properties;
  }
}
