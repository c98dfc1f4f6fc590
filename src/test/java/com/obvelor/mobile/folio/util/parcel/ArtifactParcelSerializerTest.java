/*
 * Adds one submission to a tape FileObjectQueue through ArtifactParcelSerializer. It then opens a
 * second queue on the same file and checks that every field the serializer writes reads back
 * unchanged, along with the default region.
 */
package com.obvelor.mobile.folio.util.parcel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.obvelor.mobile.folio.file.FilePath;
import com.obvelor.mobile.folio.file.FolioSubmission;
import com.obvelor.mobile.folio.file.OrgUnit;
import com.squareup.tape.FileObjectQueue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArtifactParcelSerializerTest {

    @Test
    public void queuedSubmissionReadsBackFromTheQueueFileAfterAReopen() throws Exception {
        // Placed in the app's files directory, which Robolectric provides for the test.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "artifactQueue");
        FolioSubmission submission = new FolioSubmission("token",
                new OrgUnit("6606", "Ms Frizzle", "Grade 1", "https://folio.test/api"));
        submission.setUploadFile(new FilePath("/media/capture.jpg"));
        submission.setPreviewFile(new FilePath("/media/reflection.m4a"));
        submission.setLastModified("1551431700000");
        // The first queue is not closed. The second queue must read what add has already written
        // to the file.
        new FileObjectQueue<>(file, new ArtifactParcelSerializer()).add(submission);

        FileObjectQueue<FolioSubmission> reopened = new FileObjectQueue<>(file, new ArtifactParcelSerializer());
        assertEquals(1, reopened.size());
        FolioSubmission read = reopened.peek();
        assertEquals("token", read.getToken());
        // The org unit name reads back as "6606", the first OrgUnit argument, and not as "Grade
        // 1".
        assertEquals("6606", read.getOrgUnitName());
        assertEquals("https://folio.test/api", read.getOrgUnitUrl());
        assertEquals(new FilePath("/media/capture.jpg"), read.getUploadFile());
        assertEquals(new FilePath("/media/reflection.m4a"), read.getPreviewFile());
        assertEquals("1551431700000", read.getLastModified());
        // The region is never set on the submission, so this checks the value a read-back
        // submission carries by default.
        assertEquals("us-east-1", read.getRegionName());
    }
}
