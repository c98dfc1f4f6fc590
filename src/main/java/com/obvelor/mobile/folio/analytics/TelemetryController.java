/*
 * Declares the calls the app makes to report analytics: single events for login, edits and capture
 * steps, four mode choices, session starts and ends, and error reports that carry a message, a
 * code or a Throwable.
 */
package com.obvelor.mobile.folio.analytics;

/**
 * The analytics events the app reports; {@link FirebaseAnalyticsTracker} sends them.
 */
public interface TelemetryController {
    void logLogin();

    void logEdit();

    void logHopper();

    void logCaptureScreen();

    void logSubmitEvidence();

    void logFlowFinished(boolean teacher, int numStudents);

    void logAtHomeFunsterMode();

    void logInClassFunsterMode();

    void logAtHomeNormalMode();

    void logInClassNormalMode();

    /**
     * A teacher session starts with a course id but ends with no argument, while a student session
     * is keyed by tenant id at both start and end.
     */
    void startTeacherSession(String courseId);

    void startStudentSession(String tenantId);

    void endStudentSession(String tenantId);

    void endTeacherSession();

    void logPhotoRedoReached();

    void logHoldStillReached();

    void logNetworkError(String message, String code);

    void logNetworkFailure();

    void recordError(Throwable e);

    void logInvalidQrCode(String code);
}
