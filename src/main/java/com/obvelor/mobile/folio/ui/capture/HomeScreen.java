/*
 * Sleeping-narrator screen where a wake-up button and a tap on the image both play a click sound
 * and report a NoneState to the navigator. onActivityCreated loads the "zzz" label's animation and
 * attaches it, onResume starts it and onPause cancels it, so those steps rely on that lifecycle
 * order. The click sound's SoundPlayer is built again on every onStart and read through
 * getBoopPlaybackManager, which throws if it is used before onStart. The binding is created in
 * onCreateView, and the other methods null-check it before use.
 */
package com.obvelor.mobile.folio.ui.capture;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.binding.PlayerControlsBinding;
import com.obvelor.mobile.folio.presentation.PressableImageTouchListener;
import com.obvelor.mobile.folio.state.NoneState;
import com.obvelor.mobile.folio.ui.CaptureNavigatorFragment;
import com.obvelor.mobile.folio.util.SoundPlayer;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HomeScreen extends CaptureNavigatorFragment {
    static {
        new HomeScreen.Companion((DefaultConstructorMarker) null);
    }

    /**
     * Binding for the sleeping-narrator layout, set in onCreateView; the pause, resume and
     * activity-created handlers throw if it is missing.
     */
    public PlayerControlsBinding binding;

    /**
     * Click-sound player, null until the first onStart and replaced by a new one on each later
     * onStart.
     */
    private SoundPlayer boopPlaybackManager;

    private HashMap viewCache;

    @Override
    public void clearFragmentCache() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearFragmentCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        PlayerControlsBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        TextView textZzz = currentBinding.textZzz;
        Intrinsics.checkExpressionValueIsNotNull(textZzz, "binding.textZzz");
        // Cancels the animation attached in onActivityCreated; getAnimation() would return null
        // here, and this line would throw, if that step had not run.
        textZzz.getAnimation().cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerControlsBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        TextView textZzz = currentBinding.textZzz;
        Intrinsics.checkExpressionValueIsNotNull(textZzz, "binding.textZzz");
        // Restarts the bubble animation each time the fragment comes back to the foreground;
        // onActivityCreated has attached it before the first onResume.
        textZzz.getAnimation().start();
    }

    @Override
    public void onStart() {
        super.onStart();
        Context context = this.requireContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
        // The player needs a Context, so it is created here rather than in a field initializer;
        // onStart comes before onResume, so it exists before either click handler can fire.
        this.boopPlaybackManager = new SoundPlayer(context, R.raw.button_boop);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.fragment_k3_narrator_sleep, container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "inflate(inflater, R.layo\u2026_sleep, container, false)");
        this.binding = (PlayerControlsBinding) inflated;
        // Wake-up button built from a normal and a pressed drawable; its callback plays the click
        // sound and reports NoneState.
        PressableImageTouchListener viewModel = (PressableImageTouchListener) (new PressableImageTouchListener(R.drawable.button_wake_up, R.drawable.button_wake_up_pressed, (Function0) (new Function0() {
            @Override
            public Object invoke() {
                this.onPressed();
                return Unit.INSTANCE;
            }

            public final void onPressed() {
                SoundPlayer.play$default(HomeScreen.getBoopPlaybackManager(HomeScreen.this), null, 1, null);
                HomeScreen.this.getNavigator().onResult(new NoneState());
            }
        })));

        PlayerControlsBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        currentBinding.setViewModel(viewModel);
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        // A tap on the image does exactly what the wake-up button does, so either target leaves
        // this screen with a NoneState.
        currentBinding.imageView.setOnClickListener((OnClickListener) (new OnClickListener() {
            @Override
            public final void onClick(View it) {
                SoundPlayer.play$default(HomeScreen.getBoopPlaybackManager(HomeScreen.this), null, 1, null);
                HomeScreen.this.getNavigator().onResult(new NoneState());
            }
        }));
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        return currentBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PlayerControlsBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        TextView textZzz = currentBinding.textZzz;
        Intrinsics.checkExpressionValueIsNotNull(textZzz, "binding.textZzz");
        // setAnimation only attaches the loaded animation to the label; onResume starts it.
        Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.zzz_bubble);
        textZzz.setAnimation(animation);
    }

    /**
     * Static accessor used by both click handlers; throws an uninitialized-property exception when
     * onStart has not created the player yet.
     */
    public static final SoundPlayer getBoopPlaybackManager(HomeScreen $this) {
        SoundPlayer player = $this.boopPlaybackManager;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boopPlaybackManager");
        }

        return player;
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
