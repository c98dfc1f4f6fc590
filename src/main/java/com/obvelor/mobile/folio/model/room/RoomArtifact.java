/*
 * Holds one captured artifact: the evidence file path, whether it is personal, its state, an
 * optional text or recorded reflection with a title, the capture and upload-request times, and a
 * MIME type. Paths are kept as strings and wrapped in FilePath on request. Replacing the recording
 * through setReflectionRecordingFile also removes the old file from disk. equals, hashCode and
 * toString cover the nine constructor fields but not artifactId, which is set separately through
 * setArtifactId.
 */
package com.obvelor.mobile.folio.model.room;

import com.obvelor.mobile.folio.file.FilePath;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.OffsetDateTime;

public final class RoomArtifact {
    /**
     * Not a constructor argument and left out of equals and hashCode, so two artifacts that differ
     * only by id compare equal.
     */
    private long artifactId;

    public final String getEvidence() {
        return this.evidence;
    }

    private String evidence;

    /**
     * Builds a new FilePath from the stored string on every call. The string itself is what equals
     * and hashCode compare.
     */
    public final FilePath getEvidenceFile() {
        return new FilePath(this.evidence);
    }

    private boolean isPersonal;

    private RoomArtifactState state;

    /**
     * Changes a value that equals and hashCode compare.
     */
    public final void setState(RoomArtifactState name) {
        this.state = name;
    }

    private String reflectionText;

    private String reflectionRecording;

    /**
     * Returns null when no recording path is stored, unlike getEvidenceFile, which always wraps
     * its string.
     */
    public final FilePath getReflectionRecordingFile() {
        FilePath file = null;
        if (this.reflectionRecording != null) {
            file = new FilePath(this.reflectionRecording);
        }

        return file;
    }

    // Deletes the previous recording file before replacing the stored path.
    public final void setReflectionRecordingFile(FilePath file) {
        if (this.reflectionRecording != null) {
            (new File(this.reflectionRecording)).delete();
        }

        // Passing null clears the path after the old file is deleted, which leaves the artifact
        // with no recording.
        this.reflectionRecording = file != null ? file.getPath() : null;
    }

    private String reflectionTitle;

    public final OffsetDateTime getCaptureDate() {
        return this.captureDate;
    }

    private OffsetDateTime captureDate;

    private OffsetDateTime uploadRequestDate;

    private String mimeType;

    public final long getArtifactId() {
        return this.artifactId;
    }

    public final void setArtifactId(long artifactId) {
        this.artifactId = artifactId;
    }

    public final boolean isPersonal() {
        return this.isPersonal;
    }

    public final String getReflectionRecording() {
        return this.reflectionRecording;
    }

    public final String getReflectionText() {
        return this.reflectionText;
    }

    public final void setReflectionText(String reflectionText) {
        this.reflectionText = reflectionText;
    }

    public final String getReflectionTitle() {
        return this.reflectionTitle;
    }

    public final void setReflectionTitle(String reflectionTitle) {
        this.reflectionTitle = reflectionTitle;
    }

    public final OffsetDateTime getUploadRequestDate() {
        return this.uploadRequestDate;
    }

    public final void setUploadRequestDate(OffsetDateTime uploadRequestDate) {
        this.uploadRequestDate = uploadRequestDate;
    }

    public final RoomArtifactState getState() {
        return this.state;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public RoomArtifact(String evidence, boolean isPersonal, RoomArtifactState state, String reflectionText, String reflectionRecording, String reflectionTitle, OffsetDateTime captureDate, OffsetDateTime uploadRequestDate, String mimeType) {
        super();
        this.evidence = evidence;
        this.isPersonal = isPersonal;
        this.state = state;
        this.reflectionText = reflectionText;
        this.reflectionRecording = reflectionRecording;
        this.reflectionTitle = reflectionTitle;
        this.captureDate = captureDate;
        this.uploadRequestDate = uploadRequestDate;
        this.mimeType = mimeType;
    }

    // Uses null for each optional argument whose bit is set in the mask.
    public RoomArtifact(String evidence, boolean isPersonal, RoomArtifactState state, String reflectionText, String reflectionRecording, String reflectionTitle, OffsetDateTime captureDate, OffsetDateTime uploadRequestDate, String mimeType, int mask, DefaultConstructorMarker marker) {
        // Bits follow argument positions, from 8 for the fourth argument, reflectionText, up to
        // 0x100 for the ninth, mimeType. For example, mask 0x18 nulls reflectionText and
        // reflectionRecording. captureDate is never replaced, because the 0x40 position is not
        // tested.
        this(evidence, isPersonal, state, (mask & 8) != 0 ? null : reflectionText, (mask & 0x10) != 0 ? null : reflectionRecording,
                (mask & 0x20) != 0 ? null : reflectionTitle, captureDate, (mask & 0x80) != 0 ? null : uploadRequestDate,
                (mask & 0x100) != 0 ? null : mimeType);
    }

    @Override
    public String toString() {
        // artifactId is not printed.
        return "RoomArtifact(evidence=" + this.evidence + ", isPersonal=" + this.isPersonal + ", state=" + this.state + ", reflectionText=" + this.reflectionText + ", reflectionRecording=" + this.reflectionRecording + ", reflectionTitle=" + this.reflectionTitle + ", captureDate=" + this.captureDate + ", uploadRequestDate=" + this.uploadRequestDate + ", mimeType=" + this.mimeType + ")";
    }

    @Override
    public int hashCode() {
        // Combines the nine fields in constructor order with multiplier 31, using 0 for nulls. The
        // state and reflection fields have setters, so setting them changes the hash, and an
        // artifact should not be changed while it is a key in a hash-based collection.
        int result = this.evidence != null ? this.evidence.hashCode() : 0;
        result = result * 31 + (this.isPersonal ? 1 : 0);
        result = result * 31 + (this.state != null ? this.state.hashCode() : 0);
        result = result * 31 + (this.reflectionText != null ? this.reflectionText.hashCode() : 0);
        result = result * 31 + (this.reflectionRecording != null ? this.reflectionRecording.hashCode() : 0);
        result = result * 31 + (this.reflectionTitle != null ? this.reflectionTitle.hashCode() : 0);
        result = result * 31 + (this.captureDate != null ? this.captureDate.hashCode() : 0);
        result = result * 31 + (this.uploadRequestDate != null ? this.uploadRequestDate.hashCode() : 0);
        result = result * 31 + (this.mimeType != null ? this.mimeType.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once. Otherwise, other must be a RoomArtifact whose
        // nine fields all match, and Intrinsics.areEqual treats two nulls as equal.
        if (this != other) {
            if (other instanceof RoomArtifact) {
                RoomArtifact artifact = (RoomArtifact) other;
                if (Intrinsics.areEqual(this.evidence, artifact.evidence) && this.isPersonal == artifact.isPersonal
                        && Intrinsics.areEqual(this.state, artifact.state)
                        && Intrinsics.areEqual(this.reflectionText, artifact.reflectionText)
                        && Intrinsics.areEqual(this.reflectionRecording, artifact.reflectionRecording)
                        && Intrinsics.areEqual(this.reflectionTitle, artifact.reflectionTitle)
                        && Intrinsics.areEqual(this.captureDate, artifact.captureDate)
                        && Intrinsics.areEqual(this.uploadRequestDate, artifact.uploadRequestDate)
                        && Intrinsics.areEqual(this.mimeType, artifact.mimeType)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
