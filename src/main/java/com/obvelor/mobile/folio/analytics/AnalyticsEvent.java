/*
 * Lists the names used for analytics events as enum constants: class and home modes, byod flow
 * steps, teacher and student session timing, network error grades, QR code and tenant checks, and
 * photo and audio redo markers.
 */
package com.obvelor.mobile.folio.analytics;

public enum AnalyticsEvent {
    normalInClassModeClicked,
    friendlyInClassMode,
    normalAtHomeMode,
    friendlyAtHomeMode,
    byodLogin,
    byodSubmitEvidence,
    byodCaptureScreen,
    byodHopper,
    byodEdit,
    byodFlowFinished,
    teacherSessionStart,
    teacherSessionEnd,
    teacherSessionTimeSpan,
    firstStudentSessionOffset,
    studentSessionStart,
    studentSessionEnd,
    studentSessionTimeSpan,
    networkError,
    networkErrorBadConnection,
    networkErrorRecoverable,
    networkErrorNotRecoverable,
    inconsistentTenantIdInSession,
    invalidQRCode,
    holdStillReached,
    photoRedoReached,
    audioRedo
}
