/*
 * Builds three display strings for one Evidence item from Android string resources: a status
 * label, an upload-time line and a title. All work happens once in the constructor, which reads
 * the evidence and the Context. The getters only return the stored strings, so later changes to
 * the evidence are not reflected.
 */
package com.obvelor.mobile.folio.file;

import android.content.Context;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.model.room.Evidence;
import com.obvelor.mobile.folio.model.room.RoomArtifactState;
import com.obvelor.mobile.folio.util.DateFormatter;

public final class EvidenceStatusText {
    private final String statusText;
    private final String title;

    public EvidenceStatusText(Evidence roomEvidence, Context context) {
        int stateStringResource;

        // Not-available comes before the content state, so such evidence shows that label whatever
        // its state.
        if (roomEvidence.isNotAvailable()) {
            stateStringResource = R.string.evidence_status_not_available;
        } else {
            RoomArtifactState state = roomEvidence.getContentState();

            // COMPLETED splits on approval. Any state other than COMPLETED or FAILED gets the
            // in-progress label.
            switch(state) {
                case COMPLETED:
                    stateStringResource = roomEvidence.isApproved() ? R.string.evidence_status_approved : R.string.evidence_status_awaiting_approval;

                    break;
                case FAILED:
                    stateStringResource = R.string.evidence_status_failed;
                    break;
                default:
                    stateStringResource = R.string.evidence_status_in_progress;
            }
        }

        String stateString = context.getString(stateStringResource);
        statusText = stateString;

        // This local shadows the field of the same name. It holds the formatted creation time,
        // which is stored in uploadedText, not statusText.
        String statusText = DateFormatter.instance.formatDateTime(
                roomEvidence.getCreatedAt(),
                context,
                R.string.evidence_status_work_uploaded_at_time,
                org.threeten.bp.format.FormatStyle.MEDIUM).toString();

        uploadedText = statusText;

        String titleText = roomEvidence.getTitle();

        // An empty title is replaced by the untitled resource string.
        if (titleText.length() == 0) {
            titleText = context.getString(R.string.evidence_status_untitled);
        }

        title = titleText;
    }

    public final String getUploadedText() { return uploadedText; }
    public final String getStatusText() { return statusText; }
    public final String getTitle() { return title; }

    private final String uploadedText;
}
