/*
 * Wraps an artifact call's Observable in three layers of error handling: recovery first, then
 * retry with backoff, then a terminal status update. recoverArtifactError ends the stream quietly,
 * marking the artifact FAILED, when the error carries a status code found in HttpErrorCode's name
 * map; every other error is logged and passed on. folioRetryWithBackoff resubscribes after waiting
 * delaySeconds raised to the attempt number, up to the RetryInfo count, and then lets the last
 * error through. Only that final error reaches handleTerminalArtifactError.
 */
package com.obvelor.mobile.folio.util;

import android.util.Log;

import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.obvelor.mobile.folio.analytics.AnalyticsEvent;
import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.file.HttpErrorCode;
import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.RoomArtifactState;
import com.obvelor.mobile.folio.model.room.RoomArtifactStateConverter;

import org.threeten.bp.OffsetDateTime;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class ArtifactErrorHandler {
    /**
     * A recognized status code completes the stream empty after marking the artifact FAILED, so
     * downstream retries and the terminal handler never see that failure. Every other error, coded
     * or not, is re-emitted unchanged.
     */
    private static final <T> Observable<T> recoverArtifactError(Observable<T> source, final String callName, final long artifactId, final ArtifactDao artifactDao, final TelemetryController telemetryController) {
        Observable<T> recoverableError = source.onErrorResumeNext(new Function() {
            public Object apply(Object value) {
                return this.apply((Throwable) value);
            }

            public final Observable apply(Throwable error) {
                Intrinsics.checkNotNullParameter(error, "error");
                String message = "Error making " + callName + " call.";
                Log.e("ArtifactError", message);
                Integer code = null;
                Integer it;
                // Only these two exception types yield a status code. Any other throwable leaves
                // code null and takes the unexpected-exception branch below.
                if (error instanceof CodedArgumentException) {
                    it = ((CodedArgumentException) error).getCode();
                    code = it;
                } else if (error instanceof AmazonS3Exception) {
                    it = ((AmazonS3Exception) error).getStatusCode();
                    code = it;
                }

                if (code != null) {
                    Object it_ = HttpErrorCode.Companion.getCodeToNameMap().get(code);
                    // A code present in the map counts as unrecoverable. A code absent from it
                    // falls through to the re-emitted error without being recorded to telemetry.
                    if (it_ != null) {
                        telemetryController.logNetworkError(AnalyticsEvent.networkErrorNotRecoverable.name(), "");

                        // The artifact is marked FAILED here whatever isPersonal is, unlike the
                        // terminal path in updateArtifactStatus.
                        artifactDao.setState(artifactId, RoomArtifactStateConverter.INSTANCE.toDbString(RoomArtifactState.FAILED));
                        Log.e("ArtifactError", "Upload failed due to an unrecoverable error, moving artifact to the FailedArtifactQueue.");
                        // Completing empty instead of erroring keeps retryWhen and doOnError
                        // downstream from acting on this failure.
                        Observable empty = Observable.empty();
                        return empty;
                    }
                } else {
                    telemetryController.recordError(error);
                    String missingStatusMessage = "Unexpected Exception: " + error.getLocalizedMessage();
                    Log.e("ArtifactError", missingStatusMessage);
                }

                // The callable returns the original throwable, so the retry logic and subscribers
                // receive the same error object.
                return Observable.error(new ErrorCallable(error));
            }
        });
        Intrinsics.checkNotNullExpressionValue(recoverableError, "onErrorResumeNext { erro\u2026    error\n        }\n    }");
        return recoverableError;
    }

    public static final <T> Observable<T> handleArtifactErrors(Observable<T> $this$handleArtifactErrors, String callName, RetryInfo retryInfo, final ArtifactDao artifactDao, final long artifactId, final boolean isPersonal, TelemetryController telemetryController) {
        Intrinsics.checkNotNullParameter($this$handleArtifactErrors, "$this$handleArtifactErrors");
        Intrinsics.checkNotNullParameter(callName, "callName");
        Intrinsics.checkNotNullParameter(retryInfo, "retryInfo");
        Intrinsics.checkNotNullParameter(artifactDao, "artifactDao");
        Intrinsics.checkNotNullParameter(telemetryController, "telemetryController");
        // Recovery sits innermost, so every resubscription made by the retry passes through it
        // again, and an unrecoverable code on any attempt ends the chain quietly.
        Observable<T> recovered = recoverArtifactError($this$handleArtifactErrors, callName, artifactId, artifactDao, telemetryController);
        // doOnError sits after the retry, so the status update runs once, only when the retry
        // logic stops retrying and forwards the error.
        Observable handled = folioRetryWithBackoff(recovered, callName, retryInfo, telemetryController).doOnError(new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                handleTerminalArtifactError(artifactDao, artifactId, isPersonal);
            }
        });
        Intrinsics.checkNotNullExpressionValue(handled, "handleTerminalArtifactEr\u2026Id, isPersonal)\n        }");
        return handled;
    }

    /**
     * Attempts numbered up to count wait and then resubscribe; attempt count + 1 fails the stream
     * with its error. Example: count 3 and delaySeconds 2 wait 2, 4 and 8 seconds, and then the
     * fourth error is passed on.
     */
    public static final <T> Observable<T> folioRetryWithBackoff(Observable<T> $this$folioRetryWithBackoff, final String callName, final RetryInfo retryInfo, final TelemetryController telemetryController) {
        Intrinsics.checkNotNullParameter($this$folioRetryWithBackoff, "$this$folioRetryWithBackoff");
        Intrinsics.checkNotNullParameter(callName, "callName");
        Intrinsics.checkNotNullParameter(retryInfo, "retryInfo");
        Intrinsics.checkNotNullParameter(telemetryController, "telemetryController");
        Observable<T> retryableErrors = $this$folioRetryWithBackoff.retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            @Override
            public final Observable<Long> apply(Observable<Throwable> errors) {
                Intrinsics.checkNotNullParameter(errors, "errors");
                // Each error from the resubscribed source is paired with the next number from the
                // range 1 to count + 1, so the n-th failure carries n.
                return errors.zipWith(Observable.range(1, retryInfo.getCount() + 1), IndexedErrorFactory.INSTANCE).flatMap(new Function() {
                    public Object apply(Object value) {
                        return this.apply((NumberedError) value);
                    }

                    public final Observable apply(NumberedError indexedError) {
                        Intrinsics.checkNotNullParameter(indexedError, "indexedError");
                        Observable next;
                        if (indexedError.getNumber() <= retryInfo.getCount()) {
                            // delaySeconds 0 retries at once, and 1 waits one second before every
                            // retry.
                            long delay = (long) Math.pow((double) retryInfo.getDelaySeconds(), (double) indexedError.getNumber());
                            String errorMessage = "Retrying " + callName + " call in " + delay + " seconds, " + indexedError.getNumber() + "/" + retryInfo.getCount();
                            Log.e("FolioRetryWhen", errorMessage);
                            next = Observable.timer(delay, TimeUnit.SECONDS);
                        } else {
                            Log.e("FolioRetryWhen", "Giving up on " + callName + " call.");
                            telemetryController.logNetworkFailure();
                            next = Observable.error(indexedError.getError());
                        }

                        return next;
                    }
                });
            }
        });
        Intrinsics.checkNotNullExpressionValue(retryableErrors, "retryWhen { errors -> er\u2026        }\n        }\n    }");
        return retryableErrors;
    }

    /**
     * Entry point for the terminal error from handleArtifactErrors; it delegates to
     * updateArtifactStatus.
     */
    public static final void handleTerminalArtifactError(ArtifactDao artifactDao, long artifactId, boolean isPersonal) {
        updateArtifactStatus(artifactDao, artifactId, isPersonal);
    }

    private static final void updateArtifactStatus(ArtifactDao artifactDao, long artifactId, boolean isPersonal) {
        // Personal artifacts are marked FAILED outright. Other artifacts are not given a new
        // state; instead their upload request date is reset to the current time.
        if (isPersonal) {
            artifactDao.setState(artifactId, RoomArtifactStateConverter.INSTANCE.toDbString(RoomArtifactState.FAILED));
        } else {
            OffsetDateTime now = OffsetDateTime.now();
            Intrinsics.checkNotNullExpressionValue(now, "OffsetDateTime.now()");
            artifactDao.updateUploadRequestDate(artifactId, now);
        }

    }
}
