/*
 * Drives a single talk button that alternates between starting and stopping a recording. onTouch
 * swaps drawables on press and release and hands each release to onButtonReleased, which either
 * enters the done state and emits TabStateFirst, or leaves recording and emits TabStateSecond,
 * with bound views refreshed through change notifications. resetState returns to the initial label
 * and images and is the only path back to them.
 */
package com.obvelor.mobile.folio.presentation;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.state.TabState;
import com.obvelor.mobile.folio.state.TabStateFirst;
import com.obvelor.mobile.folio.state.TabStateSecond;

import androidx.databinding.BaseObservable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import kotlin.jvm.internal.Intrinsics;

/**
 * The view model for the recording button.
 * provides observable events (start/stop recording) and
 * data (button image, button label)
 * <p>
 * This view model contains a state machine:
 * (1) the button image, button label, and recording state follow a pre-determined value until
 * they are toggled in button pressed logic
 * (2) a toggle can occur iff (lastChangedTime + 600ms) has passed
 */
public final class RecordingViewModel extends BaseObservable implements View.OnTouchListener {

    private final PublishSubject<TabState> events;
    private boolean recording;
    /**
     * Both times are wall-clock milliseconds; lastStopTime starts at 0, so the first release is
     * never blocked by the stop guard.
     */
    private long recordingStartTime;
    private long lastStopTime;

    private int labelRes;
    private int imageRes;
    private int pressedImageRes;

    public final int getButtonImageRes() {
        return imageRes;
    }

    public final int getButtonLabelRes() {
        return labelRes;
    }

    public final Observable<TabState> observeEvents() {
        return events;
    }

    public final boolean isRecording() {
        return recording;
    }


    public RecordingViewModel() {
        PublishSubject<TabState> create = PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(create, "PublishSubject.create<RecordingViewModelEvent>()");
        this.events = create;
        this.labelRes = R.string.talk_time;
        this.imageRes = R.drawable.button_say_something;
        this.pressedImageRes = R.drawable.button_say_something_pressed;
    }

    public final void onButtonReleased() {
        // Each guard is checked against its own timestamp: a stop needs 600 ms since the start, a
        // start needs 600 ms since the last stop. For example, after a start at 10000 a release at
        // 10400 is ignored and one at 10700 stops; a stop at 20000 then blocks starts until 20600.
        boolean shouldEmitStopRecordingEvent = this.recording && System.currentTimeMillis() >= this.recordingStartTime + 600;
        boolean shouldEmitNavigateToAudioStateEvent = !this.recording && System.currentTimeMillis() >= this.lastStopTime + 600;
        if (shouldEmitStopRecordingEvent) {
            // Stopping clears only the recording flag; label and images keep their done values
            // until resetState.
            this.recording = false;
            this.lastStopTime = System.currentTimeMillis();
            // data-binding property id
            notifyPropertyChanged(16);
            events.onNext(new TabStateSecond());
        } else if (shouldEmitNavigateToAudioStateEvent) {
            switchToDoneState();
            events.onNext(new TabStateFirst());
        }
    }

    private void switchToDoneState() {
        recording = true;
        recordingStartTime = System.currentTimeMillis();
        labelRes = R.string.all_done;
        imageRes = R.drawable.button_done;
        pressedImageRes = R.drawable.button_done_pressed;
        // notifyChange refreshes every bound property, covering the label and image changed above.
        notifyChange();
    }

    public final void resetState() {
        recording = false;
        labelRes = R.string.talk_time;
        imageRes = R.drawable.button_say_something;
        pressedImageRes = R.drawable.button_say_something_pressed;
        notifyChange();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(event, "event");
        if (event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_DOWN) {
            ((ImageButton)v).setImageResource(pressedImageRes);
        } else if (event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_UP) {
            ((ImageButton)v).setImageResource(imageRes);
            onButtonReleased();
            v.performClick();
        }
        return true;
    }
}
