/*
 * Keeps the screen full-screen: onResume applies immersive system UI flags. A listener registered
 * in onCreate reapplies them SYSTEM_UI_DELAY milliseconds after any change that clears
 * SYSTEM_UI_FLAG_FULLSCREEN, such as bars revealed by a swipe.
 */
package com.obvelor.mobile.folio.app;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Base class for activities that should hide the system
 * ui.
 */
public abstract class ImmersiveActivity extends BaseActivity {
    /**
     * Delay in milliseconds passed to postDelayed.
     */
    static final int SYSTEM_UI_DELAY = 500;

    /**
     * Created with no Looper argument, so it binds to the thread that constructs the activity, and
     * the hide runnable runs there.
     */
    private final Handler handler = new Handler();

    public ImmersiveActivity() {
        this(true);
    }

    public ImmersiveActivity(boolean flag) {
        super(flag);
    }

    // Default-argument constructor: bit 0 of the mask selects the default value (true).
    public ImmersiveActivity(boolean flag, int defaultsMask, DefaultConstructorMarker marker) {
        // For example, mask 1 with flag false gives true, and mask 0 passes flag through
        // unchanged.
        this((defaultsMask & 1) != 0 || flag);
    }

    private void hideSystemBars() {
        Window w = getWindow();
        View decor = w.getDecorView();
        // With plain IMMERSIVE rather than sticky, a swipe clears these flags, and that change
        // triggers the listener.
        decor.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LOW_PROFILE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            // If a system bar is showing, post a delayed runnable to hide it
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                handler.postDelayed(this::hideSystemBars, SYSTEM_UI_DELAY);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        hideSystemBars();
    }
}
