/*
 * Base for capture screens that play a prompt sound and a shared button boop, with both players
 * tied to the fragment lifecycle. onStart builds the two SoundPlayer objects, and onResume
 * schedules the prompt one second out. onPause cancels that schedule, then stops and rewinds both
 * players, and onStop releases them. Subclasses pick the prompt through getAudioResId and may call
 * playBoop, stopPlayers and resetBoopPlayer while started.
 */
package com.obvelor.mobile.folio.ui.capture;

import androidx.fragment.app.FragmentActivity;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.ui.CaptureNavigatorFragment;
import com.obvelor.mobile.folio.util.SoundPlayer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public abstract class PlaybackFragment extends CaptureNavigatorFragment {

    public SoundPlayer boopPlaybackManager;
    public SoundPlayer audioPlaybackManager;

    private Disposable repeatSubscription;
    /**
     * Chooses in onResume between a single prompt play and a repeating one.
     */
    private boolean repeatEnabled;
    /**
     * Seconds added after each timer completion before the repeat path resubscribes; read through
     * getRepeatDelay.
     */
    private final long repeatDelay = 15;

    abstract public int getAudioResId();

    public final SoundPlayer getAudioPlaybackManager() {
        return audioPlaybackManager;
    }

    public final SoundPlayer getBoopPlaybackManager() {
        return boopPlaybackManager;
    }

    public boolean isRepeatEnabled() {
        return this.repeatEnabled;
    }

    public long getRepeatDelay() {
        return this.repeatDelay;
    }

    protected final void playBoop() {
        SoundPlayer boopPlayer = this.boopPlaybackManager;
        boopPlayer.play(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFragmentCache();
    }

    /**
     * Stops and releases the current boop player before overwriting the field, because once the
     * field is overwritten nothing here can reach the old player to release it.
     */
    public final void resetBoopPlayer() {
        SoundPlayer boopPlayer = this.boopPlaybackManager;
        boopPlayer.stop();
        SoundPlayer currentBoopPlayer = this.boopPlaybackManager;
        currentBoopPlayer.release();
        FragmentActivity activity = requireActivity();
        this.boopPlaybackManager = new SoundPlayer(activity, R.raw.button_boop);
    }

    protected final void stopPlayers() {
        SoundPlayer boopPlayer = this.boopPlaybackManager;
        boopPlayer.stop();
        SoundPlayer audioPlayer = this.audioPlaybackManager;
        audioPlayer.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        Disposable disposable = this.repeatSubscription;
        if (disposable != null) {
            disposable.dispose();
        }
        stopPlayers();
        SoundPlayer boopPlayer = this.boopPlaybackManager;
        boopPlayer.pauseAndRewind();
        SoundPlayer audioPlayer = this.audioPlaybackManager;
        audioPlayer.pauseAndRewind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer emits once after one second and then completes. With repeat on, each
        // completion is delayed by getRepeatDelay and resubscribes, so with 15 seconds the prompt
        // plays at about 1 s, 17 s and 33 s.
        Observable<Long> timer = Observable.timer(1L, TimeUnit.SECONDS);
        // Plays the audio after a second, repeating it after the repeat delay when enabled
        this.repeatSubscription = (isRepeatEnabled() ? timer.repeatWhen(new Function<Observable<Object>, ObservableSource<?>>() {
            @Override
            public final Observable<Object> apply(Observable<Object> completions) {
                return completions.delay(getRepeatDelay(), TimeUnit.SECONDS);
            }
        }) : timer).subscribe(new Consumer<Long>() {
            @Override
            public final void accept(Long tick) {
                getAudioPlaybackManager().play(null);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentActivity activity = requireActivity();
        // Players are rebuilt on every start because onStop releases them; getAudioResId is read
        // here, so a subclass must return a valid raw resource by onStart.
        this.audioPlaybackManager = new SoundPlayer(activity, getAudioResId());
        FragmentActivity boopActivity = requireActivity();
        this.boopPlaybackManager = new SoundPlayer(boopActivity, R.raw.button_boop);
    }

    @Override
    public void onStop() {
        super.onStop();
        SoundPlayer boopPlayer = this.boopPlaybackManager;
        boopPlayer.release();
        SoundPlayer audioPlayer = this.audioPlaybackManager;
        audioPlayer.release();
    }
}
