/*
 * Code-scanner screen, built on BaseCodeScannerFragment, that asks for a pass card by voice and
 * through the narrator bubble. onCreateView lets the base class build its view, then shows the
 * bubble with the pass-card text, hides the scan hint and removes the close button. A new
 * AudioPlaybackController is made on each onStart, started after a delay on resume, and stopped on
 * pause and again on stop. getTimerDuration and getTimerUnit give the base class an idle timeout
 * of 45 seconds.
 */
package com.obvelor.mobile.folio.ui.capture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.ui.BaseCodeScannerFragment;
import com.obvelor.mobile.folio.util.AudioPlaybackController;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PasscardFragment extends BaseCodeScannerFragment {
    public static final PasscardFragment.Factory Companion = new PasscardFragment.Factory(null);

    /**
     * Combined with TimeUnit.SECONDS from getTimerUnit, this gives the base class a 45-second idle
     * timeout.
     */
    private final long idleTimeout = (long)45;

    /**
     * Null before the first onStart, so every lifecycle method that uses it checks for null first.
     */
    private AudioPlaybackController audioPlaybackController;
    private HashMap _$_findViewCache;

    private final TimeUnit timeUnit;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearFragmentCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioPlaybackController controller = this.audioPlaybackController;
        if (controller != null) {
            // Stops the prompt as soon as the screen leaves the foreground, so it does not keep
            // playing while paused.
            controller.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AudioPlaybackController controller = this.audioPlaybackController;
        if (controller != null) {
            // Uses startAfterDelay, not an immediate start, so on each resume the prompt begins
            // only after the controller's delay.
            controller.startAfterDelay();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentActivity activity = this.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        // A new controller is built on every start and replaces the one stopped in the previous
        // onStop.
        audioPlaybackController = new AudioPlaybackController(activity, R.raw.passcard_please);
    }

    @Override
    public void onStop() {
        super.onStop();
        AudioPlaybackController controller = this.audioPlaybackController;
        if (controller != null) {
            // Stops a second time after onPause; the next onStart replaces this controller.
            controller.stop();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // super.onCreateView runs before any getBindings() call, and its returned view is ignored;
        // this method returns getBindings().getRoot() instead.
        super.onCreateView(inflater, container, savedInstanceState);
        getBindings().narratorBubble.bubbleText.setText(R.string.narrator_show_passcard);
        ViewDataBinding binding = getBindings().narratorBubble;
        Intrinsics.checkExpressionValueIsNotNull(binding, "bindings.k3NarratorBubble");
        View root = binding.getRoot();
        Intrinsics.checkExpressionValueIsNotNull(root, "bindings.k3NarratorBubble.root");
        root.setVisibility(View.VISIBLE);
        FrameLayout textLayout = getBindings().scanYourCardText;
        Intrinsics.checkExpressionValueIsNotNull(textLayout, "bindings.scanYourCardText");
        // INVISIBLE hides the scan hint but keeps its layout space, whereas the close button below
        // uses GONE and gives its space up.
        textLayout.setVisibility(View.INVISIBLE);
        ImageView closeButton = getBindings().closeButton;
        Intrinsics.checkExpressionValueIsNotNull(closeButton, "bindings.closeButton");
        closeButton.setVisibility(View.GONE);

        return getBindings().getRoot();
    }

    @Override
    public void clearFragmentCache() {
        HashMap cache = _$_findViewCache;
        // Clears the view map only if one was created; onDestroyView calls this.
        if (_$_findViewCache != null) {
            cache.clear();
        }
    }

    @Override
    public long getTimerDuration() {
        return idleTimeout;
    }

    @Override
    public TimeUnit getTimerUnit() {
        return timeUnit;
    }

    public PasscardFragment() {
        // getTimerDuration is read in this unit, so changing it rescales the 45-value timeout.
        this.timeUnit = TimeUnit.SECONDS;
    }

    public static final class Factory {
        public final PasscardFragment create(boolean isEnabledDevice) {
            PasscardFragment fragment = new PasscardFragment();
            // The arguments come from the base class's companion.createArguments, which carries the
            // flag into the bundle.
            fragment.setArguments(BaseCodeScannerFragment.companion.createArguments(isEnabledDevice));
            return fragment;
        }

        private Factory() {
        }

        public Factory(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
