/*
 * Sends app usage and session events to Firebase Analytics through the TelemetryController
 * methods, attaching session identifiers held in the tracker's own fields. A teacher session
 * opened by startTeacherSession sets the course, a prefixed session ID and the start time. Student
 * sessions started inside it reuse that teacher session ID and the tenant, and the first student
 * of a teacher session also reports how long after the start it began. endTeacherSession clears
 * course, teacher ID and tenant, so the tenant checks begin again with the next session.
 * recordError and logNetworkFailure share a flag that picks which network event name is reported.
 */
package com.obvelor.mobile.folio.analytics

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import java.net.UnknownHostException
import java.util.Date
import java.util.Locale
import java.util.UUID

internal class FirebaseAnalyticsTracker(
    private val context: Context
) : TelemetryController {
    private val analytics = FirebaseAnalytics.getInstance(context)

    /**
     * Reset by each startTeacherSession; until the first one it holds the tracker's creation time,
     * and startStudentSession measures from whichever value is current.
     */
    private var sessionStart = Date()

    /**
     * Written only by recordError and read only by logNetworkFailure, so it reflects the most
     * recently recorded error alone.
     */
    private var unknownHost = false

    /**
     * Holds the code passed to the previous logInvalidQrCode call, so the same code scanned
     * repeatedly in a row is logged once.
     */
    private var lastInvalidCode: String = ""

    // Unique ID sent with the events of one teacher session
    private var teacherSessionId = ""
    /**
     * Set by startTeacherSession and cleared by endTeacherSession along with teacherSessionId; the
     * end event is emitted only while teacherSessionId is non-empty.
     */
    private var courseId = ""

    // Unique ID sent with the events of one student session
    private var studentSessionId = ""
    /**
     * Empty from construction and after endTeacherSession until startStudentSession stores one;
     * startStudentSession treats that empty state as the first student of the current teacher
     * session.
     */
    private var tenantId = ""

    override fun logLogin() {
        // The user property is set before the event, so the mode is recorded for this and later
        // events; the other mode methods follow the same order.
        analytics.setUserProperty(KEY_USER_MODE, "byod")
        analytics.logEvent(AnalyticsEvent.byodLogin.name, null)
    }

    override fun logEdit() {
        analytics.logEvent(AnalyticsEvent.byodEdit.name, null)
    }

    override fun logHopper() {
        analytics.logEvent(AnalyticsEvent.byodHopper.name, null)
    }

    override fun logCaptureScreen() {
        analytics.logEvent(AnalyticsEvent.byodCaptureScreen.name, null)
    }

    override fun logSubmitEvidence() {
        analytics.logEvent(AnalyticsEvent.byodSubmitEvidence.name, null)
    }

    override fun logFlowFinished(teacher: Boolean, numStudents: Int) {
        val bundle = Bundle()
        bundle.putString("IsTeacher", teacher.toString())
        // IsTeacher goes out as the string "true" or "false", while the student count is sent as
        // an integer.
        bundle.putInt("NumStudents", numStudents)

        analytics.logEvent(AnalyticsEvent.byodFlowFinished.name, bundle)
    }

    override fun logAtHomeFunsterMode() {
        analytics.setUserProperty(KEY_USER_MODE, "athome_funster")
        analytics.logEvent(AnalyticsEvent.friendlyAtHomeMode.name, null)
    }

    override fun logInClassFunsterMode() {
        analytics.setUserProperty(KEY_USER_MODE, "inclass_funster")
        analytics.logEvent(AnalyticsEvent.friendlyInClassMode.name, null)
    }

    override fun logAtHomeNormalMode() {
        analytics.setUserProperty(KEY_USER_MODE, "athome_normal")
        analytics.logEvent(AnalyticsEvent.normalAtHomeMode.name, null)
    }

    override fun logInClassNormalMode() {
        analytics.setUserProperty(KEY_USER_MODE, "inclass_normal")
        analytics.logEvent(AnalyticsEvent.normalInClassModeClicked.name, null)
    }

    override fun startTeacherSession(courseId: String) {
        // Must run before courseId is assigned, because endTeacherSession emits the end event for
        // any open session and then clears courseId, teacherSessionId and tenantId.
        endTeacherSession() // Close a teacher session that is still open
        this.courseId = courseId
        // The ID is "tsid-" followed by the UUID's 32 hex digits with dashes removed; student
        // session IDs are built the same way without the prefix.
        teacherSessionId = "tsid-" + UUID.randomUUID().toString()
            .replace("-", "", true).lowercase(Locale.getDefault())
        sessionStart = Date()

        val bundle = Bundle()
        bundle.putString("TeacherSessionId", teacherSessionId)
        bundle.putString("CourseId", courseId)

        analytics.logEvent(AnalyticsEvent.teacherSessionStart.name, bundle)
    }

    override fun startStudentSession(tenantId: String) {
        studentSessionId = UUID.randomUUID().toString()
            .replace("-", "", true).lowercase(Locale.getDefault())

        analytics.setUserProperty("tenant_id", tenantId)
        // Example: if sessionStart was 90,700 ms ago, integer division by 1000 gives 90, sent as
        // the string "90".
        if (this.tenantId.isEmpty()) {
            val offset = (Date().time - sessionStart.time) / 1000
            val bundle = Bundle()
            bundle.putString("TenantId", tenantId)
            bundle.putString("TimeUntilFirstStudent(seconds)", offset.toString())

            analytics.logEvent(AnalyticsEvent.firstStudentSessionOffset.name, bundle)
        } else if (this.tenantId != tenantId) {
            val bundle = Bundle()
            bundle.putString("ExpectedTenantId", this.tenantId)
            bundle.putString("ActualTenantId", tenantId)

            analytics.logEvent(AnalyticsEvent.inconsistentTenantIdInSession.name, bundle)
        }
        this.tenantId = tenantId

        val bundle = Bundle()
        bundle.putString("StudentSessionId", studentSessionId)
        bundle.putString("TeacherSessionId", teacherSessionId)
        bundle.putString("TenantId", tenantId)

        analytics.logEvent(AnalyticsEvent.studentSessionStart.name, bundle)
    }

    /**
     * Uses the tenant passed in rather than the stored one, and clears only the student session
     * ID; the teacher session ID stays for later events.
     */
    override fun endStudentSession(tenantId: String) {
        val bundle = Bundle()
        bundle.putString("StudentSessionId", studentSessionId)
        bundle.putString("TeacherSessionId", teacherSessionId)
        bundle.putString("TenantId", tenantId)

        analytics.logEvent(AnalyticsEvent.studentSessionEnd.name, bundle)
        studentSessionId = ""
    }

    override fun endTeacherSession() {
        // Lets endTeacherSession run when no session is open, as startTeacherSession does, without
        // emitting an end event while still clearing the fields.
        if (teacherSessionId.isNotEmpty()) {
            val bundle = Bundle()
            bundle.putString("CourseId", courseId)
            bundle.putString("TeacherSessionId", teacherSessionId)
            bundle.putString("TenantId", tenantId)
            analytics.logEvent(AnalyticsEvent.teacherSessionEnd.name, bundle)
        }

        courseId = ""
        teacherSessionId = ""
        tenantId = ""
    }

    /**
     * Sends whatever session IDs are currently set, which are empty when no session is open.
     */
    override fun logPhotoRedoReached() {
        val bundle = Bundle()
        bundle.putString("StudentSessionId", studentSessionId)
        bundle.putString("TeacherSessionId", teacherSessionId)

        analytics.logEvent(AnalyticsEvent.photoRedoReached.name, bundle)
    }

    override fun logHoldStillReached() {
        val bundle = Bundle()
        bundle.putString("StudentSessionId", studentSessionId)
        bundle.putString("TeacherSessionId", teacherSessionId)

        analytics.logEvent(AnalyticsEvent.holdStillReached.name, bundle)
    }

    override fun logNetworkError(message: String, code: String) {
        val bundle = Bundle()
        bundle.putString("NetworkErrorMessage", message)
        bundle.putString("NetworkErrorCode", code)
        bundle.putString("TeacherSessionId", teacherSessionId)

        analytics.logEvent(AnalyticsEvent.networkError.name, bundle)
    }

    override fun logNetworkFailure() {
        // The chosen event's name is sent as the NetworkErrorMessage of a networkError event with
        // an empty code, not logged as an event of its own.
        val event = if (unknownHost) AnalyticsEvent.networkErrorBadConnection else AnalyticsEvent.networkErrorRecoverable
        logNetworkError(event.name, "")
    }

    override fun recordError(e: Throwable) {
        // Overwrites the flag on every call, so any later error of another type switches
        // logNetworkFailure back to the recoverable name.
        unknownHost = e is UnknownHostException
    }

    override fun logInvalidQrCode(code: String) {
        // Compares with the code from the previous call; lastInvalidCode is updated on every call.
        if (lastInvalidCode != code)
            analytics.logEvent(AnalyticsEvent.invalidQRCode.name, null)
            lastInvalidCode = code
    }

    companion object {
        const val KEY_USER_MODE = "user_mode"
    }
}
