/*
 * Holds one row of the evidence table: identifiers, a title, the creation time, approval and
 * sharing flags, a content URL, an artifact state, the time its status was last fetched, and a
 * flag for evidence marked unavailable. Fields are set only through the constructors and read
 * through getters, so an instance never changes after it is built. Status changes are written with
 * SQL updates and reach callers as new instances from the observed query.
 */
package com.obvelor.mobile.folio.model.room;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.threeten.bp.OffsetDateTime;

public final class Evidence {
    private String evidenceId;
    private String orgUnitId;
    private String userId;
    private OffsetDateTime createdAt;
    private String title;
    private boolean approved;
    private boolean sharedWithInstructor;
    private String evidenceUrl;
    private RoomArtifactState contentState;
    private OffsetDateTime statusLastFetched;
    private boolean notAvailable;

    public final boolean isApproved() {
        return this.approved;
    }

    public final OffsetDateTime getCreatedAt() {
        return this.createdAt;
    }

    public final RoomArtifactState getContentState() {
        return this.contentState;
    }

    public final String getEvidenceUrl() {
        return this.evidenceUrl;
    }

    public final OffsetDateTime getStatusLastFetched() {
        return this.statusLastFetched;
    }

    public final String getEvidenceId() {
        return this.evidenceId;
    }

    public final boolean isNotAvailable() {
        return this.notAvailable;
    }

    public final String getOrgUnitId() {
        return this.orgUnitId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean isSharedWithInstructor() {
        return this.sharedWithInstructor;
    }

    public final String getUserId() {
        return this.userId;
    }

    /**
     * Takes values in the same order as the columns of the evidence table's insert statement. The
     * DAO's cursor mapping calls this form with every column it reads from a row.
     */
    public Evidence(String evidenceId, String orgUnitId, String userId, OffsetDateTime createdAt, String title, boolean approved, boolean sharedWithInstructor, String evidenceUrl, RoomArtifactState contentState, OffsetDateTime statusLastFetched, boolean notAvailable) {
        super();
        this.evidenceId = evidenceId;
        this.orgUnitId = orgUnitId;
        this.userId = userId;
        this.createdAt = createdAt;
        this.title = title;
        this.approved = approved;
        this.sharedWithInstructor = sharedWithInstructor;
        this.evidenceUrl = evidenceUrl;
        this.contentState = contentState;
        this.statusLastFetched = statusLastFetched;
        this.notAvailable = notAvailable;
    }

    // Uses false for approved and notAvailable when their bits are set in the mask.
    public Evidence(String evidenceId, String orgUnitId, String userId, OffsetDateTime createdAt, String title, boolean approved, boolean sharedWithInstructor, String evidenceUrl, RoomArtifactState contentState, OffsetDateTime statusLastFetched, boolean notAvailable, int mask, DefaultConstructorMarker marker) {
        // Bit 0x20 is the sixth argument and 0x400 is the eleventh. For example, a mask of 0x420
        // yields an instance with both flags false whatever was passed, while a mask of 0 passes
        // every argument through.
        this(evidenceId, orgUnitId, userId, createdAt, title, (mask & 0x20) != 0 ? false : approved, sharedWithInstructor, evidenceUrl, contentState, statusLastFetched, (mask & 0x400) != 0 ? false : notAvailable);
    }
}
