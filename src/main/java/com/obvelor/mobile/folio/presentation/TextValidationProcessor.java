/*
 * Feeds barcode detector results into a validation stream. receiveDetections pushes the raw value
 * of every non-null barcode, with null text sent as an empty string, into a BehaviorSubject;
 * observeValidResults filters those values through the validator, keeps the first that passes and
 * delivers it on the Android main thread. The subject remembers its latest value, so a subscriber
 * can still get a code scanned just before it subscribed. release completes the current subject
 * and installs a fresh one, so streams taken before release end and callers must call
 * observeValidResults again.
 */
package com.obvelor.mobile.folio.presentation;

import android.util.SparseArray;

import com.obvelor.mobile.folio.util.CodeValidator;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;

import org.jetbrains.annotations.Nullable;

import androidx.databinding.BaseObservable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.jvm.internal.Intrinsics;

public class TextValidationProcessor extends BaseObservable implements Detector.Processor<Barcode> {

    private final String message;
    private final CodeValidator validator;
    private final boolean required;
    /**
     * Not final because release swaps in a new subject; each observeValidResults call binds to the
     * subject current at that moment.
     */
    private BehaviorSubject<String> resultSubject;

    public TextValidationProcessor(CodeValidator validator,
                                   String message,
                                   boolean required) {
        Intrinsics.checkNotNullParameter(validator, "validator");
        Intrinsics.checkNotNullParameter(message, "message");
        this.validator = validator;
        this.required = required;

        BehaviorSubject<String> createDefault = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(createDefault, "BehaviorSubject.create<String>()");
        resultSubject = createDefault;
        this.message = message;
    }

    @Override
    public void release() {
        resultSubject.onComplete();
        BehaviorSubject<String> createDefault = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(createDefault, "BehaviorSubject.create()");
        resultSubject = createDefault;
    }

    @Override
    public void receiveDetections(@Nullable Detector.Detections<Barcode> detections) {
        Barcode item;
        SparseArray<Barcode> items;

        int size;
        if (detections != null && (items = detections.getDetectedItems()) != null && (size = items.size()) > 0) {
            for (int i = 0; i < size; i++) {
                item = items.valueAt(i);
                if (item != null) {
                    // Items are sent in SparseArray index order, one onNext each, on the thread
                    // calling receiveDetections.
                    resultSubject.onNext(item.rawValue == null ? "" : item.rawValue);
                }
            }
        }
    }

    public final String getMessage() {
        return this.message;
    }

    public final boolean isRequired() {
        return this.required;
    }

    public final Observable<String> observeValidResults() {
        Observable<String> observable = resultSubject.filter(new Predicate<String>() {
            @Override
            public final boolean test(String it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // Validation runs on the emitting thread, since observeOn is applied after the
                // filter and take.
                return TextValidationProcessor.this.getValidator().isValid(it);
            }
        }).take(1L).observeOn(AndroidSchedulers.mainThread());

        Intrinsics.checkNotNullExpressionValue(observable, "subject\n                …dSchedulers.mainThread())");
        return observable;
    }


    protected final CodeValidator getValidator() {
        return this.validator;
    }
}
