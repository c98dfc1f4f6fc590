package com.obvelor.mobile.folio.ui.listener;

import android.view.View;

/**
 * {@link View.OnClickListener} that forwards a fixed position and the clicked view to a {@link Callback}.
 */
public final class ClickHandler implements View.OnClickListener {
    public interface Callback {
        void onPositionClicked(int position, View view);
    }

    final Callback callback;

    final int position;

    /**
     * The position is fixed here; make a new handler when it changes.
     */
    public ClickHandler(Callback callback, int i) {
        this.callback = callback;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // A null callback fails only when clicked.
        callback.onPositionClicked(position, view);
    }
}
