/*
 * Records a spoken answer after a prompt sound, shows a live level meter and hands the finished
 * file to the navigator. Each button press goes through toggleBubbleAnimation to the view model,
 * and its TabState events drive the flow. TabStateFirst plays the boop with this fragment as
 * completion listener; onCompletion then creates a temp m4a file and starts the recorder plus a 50
 * ms amplitude loop. TabStateSecond stops the recorder and submits an UploadFileState. Pausing
 * cancels events and animation and, if recording is still under way, stops the recorder 600 ms
 * later without submitting.
 */
package com.obvelor.mobile.folio.ui.capture;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.binding.VisualizerBindingBase;
import com.obvelor.mobile.folio.file.FilePath;
import com.obvelor.mobile.folio.presentation.RecordingViewModel;
import com.obvelor.mobile.folio.state.FolioState;
import com.obvelor.mobile.folio.state.TabState;
import com.obvelor.mobile.folio.state.TabStateFirst;
import com.obvelor.mobile.folio.state.TabStateSecond;
import com.obvelor.mobile.folio.state.UploadFileState;
import com.obvelor.mobile.folio.util.AudioRecorder;
import com.obvelor.mobile.folio.util.ResultCallback;
import com.obvelor.mobile.folio.util.TempFileCreator;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class RecordFragment extends PlaybackFragment implements MediaPlayer.OnCompletionListener {
    private HashMap findViewCache;
    private final int tapSoundResId = R.raw.tell_me_a_story_tap_button;
    /**
     * Path of the temp file made by the latest startRecording; a submit sends this path to the
     * navigator.
     */
    public FilePath recording;
    public VisualizerBindingBase binding;
    private Disposable eventSubscription;
    private Disposable stopSubscription;
    private final RecordingViewModel viewModel = new RecordingViewModel();
    private ObjectAnimator bubbleAnimator;
    private AudioRecorder amplitudeRecorder = new AudioRecorder();
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; it
     * runs the amplitude loop.
     */
    private final Handler handler = new Handler();
    private final AmplitudeUpdater amplitudeUpdater = new AmplitudeUpdater();

    /**
     * Static entry point for new instances; the private constructor leaves Companion as the only
     * way to create one.
     */
    public static final Factory Companion = new Factory();

    public static final class Factory {
        private Factory() {
        }

        public final RecordFragment create() {
            return new RecordFragment();
        }
    }

    /**
     * Samples the recorder's peak amplitude and pushes a level to the visualizer. It then reposts
     * itself every intervalMs until applyRecordingState removes it from the handler.
     */
    private final class AmplitudeUpdater implements Runnable {
        private final double scaleFactor = 0.003d;
        private final long intervalMs = 50;
        private int smoothedLevel;

        @Override
        public void run() {
            Integer maxAmplitude = RecordFragment.this.getAmplitudeRecorder().getMaxAmplitude();
            // A null amplitude counts as zero. Example: a peak of 10000 gives 10000 × 0.003 = 30;
            // from a previous level of 0 the new level is |30 − 0| / 2 = 15, and a next sample of
            // 30 gives |30 − 15| / 2 = 7 by integer division.
            int i = (int) ((maxAmplitude != null ? ((double) maxAmplitude.intValue()) : 0.0d) * this.scaleFactor);
            // Half the change from the last level, capped at 50
            this.smoothedLevel = Math.min(Math.abs((i - this.smoothedLevel) / 2), 50);
            RecordFragment.this.getBinding().visualizer.updateLevel(this.smoothedLevel);
            RecordFragment.this.handler.postDelayed(this, this.intervalMs);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFragmentCache();
    }

    /**
     * Silences both players before the recorder starts. It then creates the temp m4a file, keeps
     * its path in recording and starts recording to that path before posting the level loop.
     */
    private final void startRecording() {
        stopPlayers();
        TempFileCreator.Factory companion = TempFileCreator.Companion;
        FragmentActivity activity = requireActivity();
        String absolutePath = companion.createTempFile(activity, "m4a").getAbsolutePath();
        this.recording = new FilePath(absolutePath);
        this.amplitudeRecorder.start(absolutePath);
        this.handler.post(this.amplitudeUpdater);
    }

    /**
     * Both branches pass submit to the recorder's stop and end the level loop. With true, a boop
     * plays and the navigator receives an UploadFileState for recording. With false, the pending
     * delayed stop from onPause is also disposed.
     */
    private final void applyRecordingState(boolean submit) {
        this.amplitudeRecorder.stop(submit);
        this.handler.removeCallbacks(this.amplitudeUpdater);
        if (submit) {
            getBoopPlaybackManager().play(null);
            ResultCallback<? super FolioState> callback = getNavigator();
            callback.onResult(new UploadFileState(this.recording));
            return;
        }
        Disposable disposable = this.stopSubscription;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * The view model hears every press before either branch runs. With no animator, the prompt
     * stops, the status text gives way to the visualizer and a bounce animator is built and
     * started. With an animator, the press cancels it.
     */
    private final void toggleBubbleAnimation() {
        this.viewModel.onButtonReleased();
        if (this.bubbleAnimator == null) {
            getAudioPlaybackManager().stop();
            TextView textView = this.binding.statusText;
            textView.setVisibility(View.GONE);
            FrameLayout frameLayout = this.binding.visualizer;
            frameLayout.setVisibility(View.VISIBLE);
            // Over 2000 ms the icon holds still for the first half, dips to 30 px at 75 % (1500
            // ms) and returns to 0 at the end.
            PropertyValuesHolder ofKeyframe = PropertyValuesHolder.ofKeyframe("translationY", Keyframe.ofFloat(0.0f, 0.0f), Keyframe.ofFloat(0.5f, 0.0f), Keyframe.ofFloat(0.65f, 10.0f), Keyframe.ofFloat(0.75f, 30.0f), Keyframe.ofFloat(0.85f, 10.0f), Keyframe.ofFloat(1.0f, 0.0f));
            this.bubbleAnimator = ObjectAnimator.ofPropertyValuesHolder(this.binding.iconImage, ofKeyframe);
            ObjectAnimator animator = this.bubbleAnimator;
            if (animator != null) {
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
            }
            ObjectAnimator durationAnimator = this.bubbleAnimator;
            if (durationAnimator != null) {
                durationAnimator.setDuration(2000);
            }
            ObjectAnimator listenedAnimator = this.bubbleAnimator;
            if (listenedAnimator != null) {
                listenedAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    // Restarts the bounce after a random pause while the animator is still current
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (animator != null) {
                            animator.setStartDelay((long) (Math.random() * 3000.0d));
                        }
                        // The field check is what ends the loop: the cancel branch and onPause
                        // null the field before calling cancel, and on Android cancel also fires
                        // onAnimationEnd.
                        if (RecordFragment.this.getBubbleAnimator() != null && animator != null) {
                            animator.start();
                        }
                    }
                });
            }
            ObjectAnimator startedAnimator = this.bubbleAnimator;
            if (startedAnimator != null) {
                startedAnimator.start();
            }
            return;
        }
        ObjectAnimator currentAnimator = this.bubbleAnimator;
        // Nulling first keeps the end listener from restarting the bounce.
        this.bubbleAnimator = null;
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
    }

    private final void goToNextStep() {
        // Passes this fragment, a MediaPlayer.OnCompletionListener, so that onCompletion can start
        // recording once the boop finishes.
        getBoopPlaybackManager().play(this);
    }

    @Override
    public void onPause() {
        // super.onPause has already disposed the prompt timer and stopped both players.
        super.onPause();
        Disposable disposable = this.eventSubscription;
        if (disposable != null) {
            disposable.dispose();
        }
        this.eventSubscription = null;
        ObjectAnimator objectAnimator = this.bubbleAnimator;
        this.bubbleAnimator = null;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        // The BehaviorSubject emits its default value once, and delay holds it for 600 ms. After
        // that, applyRecordingState(false) stops the recorder without submitting and disposes this
        // same subscription.
        if (this.viewModel.isRecording()) {
            // Stops the running recording shortly after the fragment pauses
            this.stopSubscription = BehaviorSubject.createDefault(Boolean.valueOf(true)).delay(600L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Boolean>() {
                @Override
                public final void accept(Boolean value) {
                    RecordFragment.this.applyRecordingState(false);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // State is reset before subscribing, so each resume starts from a reset view model;
        // super.onResume has already scheduled the prompt one second out.
        this.viewModel.resetState();
        this.eventSubscription = this.viewModel.observeEvents().subscribe(new Consumer<TabState>() {
            @Override
            public final void accept(TabState tabState) {
                if (tabState instanceof TabStateFirst) {
                    RecordFragment.this.goToNextStep();
                } else if (tabState instanceof TabStateSecond) {
                    RecordFragment.this.applyRecordingState(true);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Both buttons share one handler; the visualizer stays hidden until the first press
        // reveals it.
        ViewDataBinding inflated = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_record, viewGroup, false);
        VisualizerBindingBase visualizerBinding = (VisualizerBindingBase) inflated;
        this.binding = visualizerBinding;
        visualizerBinding.setModel(this.viewModel);
        this.binding.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RecordFragment.this.toggleBubbleAnimation();
            }
        });
        this.binding.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RecordFragment.this.toggleBubbleAnimation();
            }
        });
        FrameLayout frameLayout = this.binding.visualizer;
        frameLayout.setVisibility(View.GONE);
        ViewDataBinding rootBinding = this.binding;
        return rootBinding.getRoot();
    }

    @Override
    public void clearFragmentCache() {
        HashMap hashMap = this.findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // startRecording runs first, and its stopPlayers halts the boop before resetBoopPlayer
        // releases and replaces it, so a fresh boop player is ready for the submit step.
        startRecording();
        resetBoopPlayer();
    }

    @Override
    public int getAudioResId() {
        // The prompt that PlaybackFragment plays after resume.
        return this.tapSoundResId;
    }

    public final VisualizerBindingBase getBinding() {
        return this.binding;
    }

    public final AudioRecorder getAmplitudeRecorder() {
        return this.amplitudeRecorder;
    }

    public final ObjectAnimator getBubbleAnimator() {
        return this.bubbleAnimator;
    }
}
