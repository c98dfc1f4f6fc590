/*
 * Narrator screen for the start and the end of the flow: it plays a greeting or farewell clip with
 * a matching label, then reports a preset state to the navigator 750 ms after the clip finishes.
 * Companion.create stores the WorkflowStep ordinal in the arguments, and onCreate maps it to a
 * sound, a label string and the event, ReadyState for START or ErrorState for FINISH. The player
 * is made in onStart and played in onResume with a completion listener that posts navigateRunnable
 * to the handler. onPause pauses and rewinds it and cancels any pending navigation, and onStop
 * releases it.
 */
package com.obvelor.mobile.folio.ui.capture;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.binding.LabelBinding;
import com.obvelor.mobile.folio.state.ErrorState;
import com.obvelor.mobile.folio.state.FolioState;
import com.obvelor.mobile.folio.state.ReadyState;
import com.obvelor.mobile.folio.ui.CaptureNavigatorFragment;
import com.obvelor.mobile.folio.util.SoundPlayer;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * This class specifically handles the "hello there" message on flow start
 * and the "bye bye" message on flow finish, navigating on once the message has played.
 */
final public class Workflow extends CaptureNavigatorFragment {
    /**
     * Binding for the awake-narrator layout, assigned in onCreateView.
     */
    public LabelBinding binding;

    private SoundPlayer audioPlaybackManager;

    /**
     * State sent to the navigator once the clip has finished; set in onCreate and read through
     * getEvent.
     */
    public FolioState event;

    /**
     * soundResId and messageResId stay 0 unless onCreate matched a known step; onStart and
     * onCreateView use them as they are.
     */
    private int soundResId;
    private int messageResId;
    private HashMap viewCache;

    /**
     * One shared instance, because the completion listener posts it and onPause removes it;
     * removeCallbacks can only cancel the same object that was posted.
     */
    private final Runnable navigateRunnable = (Runnable)(new Runnable() {
        @Override
        public final void run() {
            Workflow.this.getNavigator().onResult(Workflow.this.getEvent());
        }
    });

    private final Handler handler = new Handler();

    public static final Workflow.Companion Companion = new Workflow.Companion(null);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFragmentCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a navigation that may still be waiting out its 750 ms delay, so a paused screen
        // does not move the flow on.
        this.handler.removeCallbacks(this.navigateRunnable);
        SoundPlayer player = this.audioPlaybackManager;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioPlaybackManager");
        }

        // Rewinding makes the next onResume play the clip from its start, and navigation then
        // waits for that new completion.
        player.pauseAndRewind();
    }

    @Override
    public void onResume() {
        super.onResume();
        SoundPlayer player = this.audioPlaybackManager;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioPlaybackManager");
        }

        OnCompletionListener listener = (OnCompletionListener)(new OnCompletionListener() {
            @Override
            public final void onCompletion(MediaPlayer it) {
                // A clip that ends at time t navigates at t + 750 ms, unless onPause removes the
                // runnable first.
                Workflow.this.getHandler().postDelayed(Workflow.this.navigateRunnable, 750L);
            }
        });
        player.play(listener);
    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentActivity activity = this.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        // Built from soundResId, which onCreate has already set; a new player is made on each
        // start because onStop releases the previous one.
        audioPlaybackManager = new SoundPlayer(activity, soundResId);
    }

    @Override
    public void onStop() {
        super.onStop();
        SoundPlayer player = this.audioPlaybackManager;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioPlaybackManager");
        }

        // Releases the player; onStart creates a new one before the next onResume uses it.
        player.release();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.fragment_k3_narrator_awake, container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "inflate(inflater, R.layo\u2026_awake, container, false)");
        binding = (LabelBinding)inflated;
        LabelBinding currentBinding = binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        // Sets the label from the string resource chosen in onCreate, which runs before
        // onCreateView.
        currentBinding.label.setText(messageResId);
        currentBinding = binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        return currentBinding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            // Bundle.getInt returns 0 for a missing key, and 0 is START's ordinal, so a fragment
            // created without this entry plays the start greeting. An ordinal that matches neither
            // step leaves the sound, message and event unset, and getEvent then throws when
            // navigation fires.
            int workflowOrdinal = arguments.getInt("K3NarratorAwakeFragment.Workflow");
            if (workflowOrdinal == Workflow.WorkflowStep.START.ordinal()) {
                soundResId = R.raw.hi_there_whos_this;
                event = new ReadyState();
                messageResId = R.string.hello_there;
            } else if (workflowOrdinal == Workflow.WorkflowStep.FINISH.ordinal()) {
                soundResId = R.raw.thx_bye;
                event = new ErrorState();
                messageResId = R.string.bye_bye;
            }

        }
    }

    @Override
    public void clearFragmentCache() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Throws an uninitialized-property exception when onCreate matched no step and event is still
     * null.
     */
    public final FolioState getEvent() {
        FolioState currentEvent = event;
        if (currentEvent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("event");
        }
        return currentEvent;
    }

    /**
     * Gives the completion listener the same handler that onPause clears.
     */
    public final Handler getHandler() {
        return this.handler;
    }

    /**
     * Stored in arguments by ordinal (START is 0, FINISH is 1), so reordering these constants
     * changes which step an existing arguments bundle selects.
     */
    public static enum WorkflowStep {
        START,
        FINISH
    }


    public static final class Companion {
        /**
         * Puts workflow.ordinal() under "K3NarratorAwakeFragment.Workflow", the key onCreate
         * reads; a null workflow fails the parameter check.
         */
        public final Workflow create(
                Workflow.WorkflowStep workflow) {
            Intrinsics.checkParameterIsNotNull(workflow, "workflow");
            Bundle args = new Bundle();
            args.putInt("K3NarratorAwakeFragment.Workflow", workflow.ordinal());
            Workflow fragment = new Workflow();
            fragment.setArguments(args);
            return fragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
