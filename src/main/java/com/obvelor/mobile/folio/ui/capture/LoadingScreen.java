/*
 * Ready-to-capture screen whose take-picture button plays the click sound through the
 * PlaybackFragment base and reports an IdleState to the navigator. The audio prompt resource is
 * fixed in the constructor and returned by getAudioResId, and the binding is created in
 * onCreateView.
 */
package com.obvelor.mobile.folio.ui.capture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.binding.NarratorBindingBase;
import com.obvelor.mobile.folio.presentation.PressableImageTouchListener;
import com.obvelor.mobile.folio.state.IdleState;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LoadingScreen extends PlaybackFragment {
    public static final LoadingScreen.Companion Companion = new LoadingScreen.Companion(null);

    public LoadingScreen() {
        // Set once here, so getAudioResId returns R.raw.can_i_see_work for every instance.
        audioResId = R.raw.can_i_see_work;
    }

    /**
     * Binding for the capture-ready layout, assigned in onCreateView and null-checked before each
     * use.
     */
    public NarratorBindingBase bindings;

    private HashMap viewCache;

    private final int audioResId;

    @Override
    public int getAudioResId() {
        return audioResId;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearFragmentCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");

        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.fragment_k3_capture_ready, container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "inflate(inflater, R.layo\u2026_ready, container, false)");
        this.bindings = (NarratorBindingBase) inflated;
        NarratorBindingBase binding = this.bindings;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bindings");
        }

        // Take-picture button from a normal and a pressed drawable; its callback plays the click
        // sound and reports IdleState, leaving the navigator to choose what follows that state.
        binding.setModel(new PressableImageTouchListener(R.drawable.button_take_picture, R.drawable.button_take_picture_pressed, (Function0) (new Function0() {
            @Override
            public Object invoke() {
                this.onPressed();
                return Unit.INSTANCE;
            }

            public final void onPressed() {
                LoadingScreen.this.playBoop();
                LoadingScreen.this.getNavigator().onResult(new IdleState());
            }
        })));
        binding = this.bindings;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bindings");
        }

        return binding.getRoot();
    }

    @Override
    public void clearFragmentCache() {
        // Clears the view map only if one was created; onDestroyView calls this.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    public static final class Companion {
        /**
         * Returns a new instance with no arguments, since this screen reads none.
         */
        public final LoadingScreen create() {
            return new LoadingScreen();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
