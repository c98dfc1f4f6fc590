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

import f.c.o;
import f.c.r;
import f.c.b0.e_2;
import f.c.b0.g_2;
import h.a0.d.j_2;

public final class ArtifactErrorHandler {
    /**
     * Decides how each failure continues. If the error carries a status code listed in
     * HttpErrorCode, the artifact is marked FAILED and the error is absorbed here rather than
     * passed on, so it is not retried. Any other failure is handed on to the retry step.
     */
    private static final <T> o<T> recoverArtifactError(o<T> source, final String callName, final long artifactId, final ArtifactDao artifactDao, final TelemetryController telemetryController) {
        o<T> recoverableError = source.e(new g_2() {
            public Object a(Object value) {
                return this.a((Throwable) value);
            }

            public final o a(Throwable error) {
                j_2.d(error, "error");
                String message = "Error making " + callName + " call.";
                Log.e("ArtifactError", message);
                Integer code = null;
                Integer it;
                // Only CodedArgumentException and AmazonS3Exception supply a status code. Every
                // other failure leaves code null.
                if (error instanceof CodedArgumentException) {
                    it = ((CodedArgumentException) error).getCode();
                    code = it;
                } else if (error instanceof AmazonS3Exception) {
                    it = ((AmazonS3Exception) error).getStatusCode();
                    code = it;
                }

                // A code missing from the name map falls through and is handed on. Unlike an
                // uncoded failure, it is not sent to telemetry as an error.
                if (code != null) {
                    Object it_ = HttpErrorCode.Companion.getCodeToNameMap().get(code);
                    if (it_ != null) {
                        telemetryController.logEvent(AnalyticsEvent.networkErrorNotRecoverable.name(), "");

                        artifactDao.updateReflectionText(artifactId, RoomArtifactStateConverter.INSTANCE.toDbString(RoomArtifactState.FAILED));
                        Log.e("ArtifactError", "Upload failed due to an unrecoverable error, moving artifact to the FailedArtifactQueue.");
                        o empty = o.i();
                        return empty;
                    }
                } else {
                    // Failures without any status code are reported to telemetry before being
                    // handed on.
                    telemetryController.logError(error);
                    String missingStatusMessage = "Unexpected Exception: " + error.getLocalizedMessage();
                    Log.e("ArtifactError", missingStatusMessage);
                }

                // The failure is handed back unchanged, so the retry step still sees it.
                return o.a(new ErrorCallable(error));
            }
        });
        j_2.a(recoverableError, "onErrorResumeNext { erro\u2026    error\n        }\n    }");
        return recoverableError;
    }

    /**
     * Order matters. Recovery runs before retrying, so absorbed errors are never retried. The
     * handler attached after retrying updates the artifact status with the failure that outlives
     * all retries.
     */
    public static final <T> o<T> handleArtifactErrors(o<T> $this$handleArtifactErrors, String callName, RetryInfo retryInfo, final ArtifactDao artifactDao, final long artifactId, final boolean isPersonal, TelemetryController telemetryController) {
        j_2.d($this$handleArtifactErrors, "$this$handleArtifactErrors");
        j_2.d(callName, "callName");
        j_2.d(retryInfo, "retryInfo");
        j_2.d(artifactDao, "artifactDao");
        j_2.d(telemetryController, "telemetryController");
        o<T> recovered = recoverArtifactError($this$handleArtifactErrors, callName, artifactId, artifactDao, telemetryController);
        o handled = folioRetryWithBackoff(recovered, callName, retryInfo, telemetryController).a(new e_2<Throwable>() {
            @Override
            public final void a(Throwable error) {
                handleTerminalArtifactError(artifactDao, artifactId, isPersonal);
            }
        });
        j_2.a(handled, "handleTerminalArtifactEr\u2026Id, isPersonal)\n        }");
        return handled;
    }

    /**
     * Retries the source after each failure, waiting delaySeconds raised to the attempt number.
     * With count 3 and delaySeconds 2, the waits are 2, 4 and 8 seconds, and the fourth failure
     * gives up with that error. With count 0, the first failure gives up at once.
     */
    public static final <T> o<T> folioRetryWithBackoff(o<T> $this$folioRetryWithBackoff, final String callName, final RetryInfo retryInfo, final TelemetryController telemetryController) {
        j_2.d($this$folioRetryWithBackoff, "$this$folioRetryWithBackoff");
        j_2.d(callName, "callName");
        j_2.d(retryInfo, "retryInfo");
        j_2.d(telemetryController, "telemetryController");
        o<T> retryableErrors = $this$folioRetryWithBackoff.h(new g_2<o<Throwable>, r<?>>() {
            @Override
            public final o<Long> a(o<Throwable> errors) {
                j_2.d(errors, "errors");
                // IndexedErrorFactory tags every failure with its attempt number. Numbers up to
                // count are retried, and any higher number gives up.
                return errors.a(o.a(1, retryInfo.getCount() + 1), IndexedErrorFactory.INSTANCE).b(new g_2() {
                    public Object a(Object value) {
                        return this.a((NumberedError) value);
                    }

                    public final o a(NumberedError indexedError) {
                        j_2.d(indexedError, "indexedError");
                        o next;
                        if (indexedError.getNumber() <= retryInfo.getCount()) {
                            // The cast drops fractions. A delaySeconds of 1 waits 1 second on
                            // every attempt, and 0 retries without waiting.
                            long delay = (long) Math.pow((double) retryInfo.getDelaySeconds(), (double) indexedError.getNumber());
                            String errorMessage = "Retrying " + callName + " call in " + delay + " seconds, " + indexedError.getNumber() + "/" + retryInfo.getCount();
                            Log.e("FolioRetryWhen", errorMessage);
                            next = o.d(delay, TimeUnit.SECONDS);
                        } else {
                            Log.e("FolioRetryWhen", "Giving up on " + callName + " call.");
                            // Exhaustion is reported once, when giving up, not on every retry.
                            telemetryController.reportRetriesExhausted();
                            next = o.b(indexedError.getError());
                        }

                        return next;
                    }
                });
            }
        });
        j_2.a(retryableErrors, "retryWhen { errors -> er\u2026        }\n        }\n    }");
        return retryableErrors;
    }

    public static final void handleTerminalArtifactError(ArtifactDao artifactDao, long artifactId, boolean isPersonal) {
        updateArtifactStatus(artifactDao, artifactId, isPersonal);
    }

    /**
     * Personal artifacts are marked FAILED. Others instead get the current time as their upload
     * request date.
     */
    private static final void updateArtifactStatus(ArtifactDao artifactDao, long artifactId, boolean isPersonal) {
        if (isPersonal) {
            artifactDao.updateReflectionText(artifactId, RoomArtifactStateConverter.INSTANCE.toDbString(RoomArtifactState.FAILED));
        } else {
            OffsetDateTime now = OffsetDateTime.now();
            j_2.a(now, "OffsetDateTime.now()");
            artifactDao.updateUploadRequestDate(artifactId, now);
        }

    }
}
