package com.obvelor.mobile.folio.presentation;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;

import com.obvelor.mobile.folio.state.auth.AuthFlowBase;
import com.obvelor.mobile.folio.state.auth.AuthFlowEnd;
import com.obvelor.mobile.folio.state.auth.AuthFlowStart;

import java.util.regex.Matcher;

import androidx.databinding.BaseObservable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import kotlin.jvm.internal.Intrinsics;

/**
 * A ViewModel for the login url input.
 * Exposes observable submit and cancel events and
 * contains observable data (isUrlValid).
 * Also is a TextWatcher for the login url text.
 */

public final class LoginUrlViewModel extends BaseObservable implements TextWatcher {


    private boolean urlValid;
    /**
     * Subscribers see only submit and cancel events emitted after they subscribe. Submit is
     * emitted whatever urlValid holds.
     */
    private final PublishSubject<AuthFlowBase> events;

    public LoginUrlViewModel() {
        PublishSubject<AuthFlowBase> create = PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(create, "PublishSubject.create<LoginViewModelEvent>()");
        events = create;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A null editable leaves the previous validity unchanged.
        if (editable != null) {
            // matches() requires the entire text to be a URL, so any surrounding text or
            // whitespace makes it invalid.
            Matcher matcher = Patterns.WEB_URL.matcher(editable.toString());
            urlValid = matcher.matches();
            // notifyChange refreshes every bound property, not only urlValid.
            notifyChange();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Only the final text is checked.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the final text is checked.
    }

    public final Observable<AuthFlowBase> observeEvents() {
        return events;
    }

    public final boolean isUrlValid() {
        return urlValid;
    }

    public final void emitCancel() {
        events.onNext(new AuthFlowStart());
    }

    public final void emitSubmit() {
        events.onNext(new AuthFlowEnd());
    }
}
