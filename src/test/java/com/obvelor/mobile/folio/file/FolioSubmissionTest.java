/*
 * Checks two parts of the submission model: parsing a class code's JSON into an OrgUnit, and
 * passing a FolioSubmission through an Android Parcel. jwt() builds tokens as three dot-separated
 * segments, so each test can choose the claims that the submission reads its student name and
 * tenant from.
 */
package com.obvelor.mobile.folio.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FolioSubmissionTest {

    /**
     * URL-safe, unpadded Base64 of a fixed header and of the given claims JSON, followed by a
     * literal sig segment.
     */
    private static String jwt(String claims) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".sig";
    }

    @Test
    public void classCodeJsonSkipsUnknownKeysAndNeedsIdClassAndServiceUrl() {
        // The unknown version key is skipped, the null teacherName becomes an empty string, and
        // the numeric orgUnitId comes back as the string 6606.
        OrgUnit unit = OrgUnit.Companion.fromJson("{\"orgUnitId\":6606,\"version\":{\"v\":[1]},"
                + "\"teacherName\":null,\"className\":\"Art\",\"serviceUrl\":\"https://school.example/folio\"}");
        assertEquals(new OrgUnit("6606", "", "Art", "https://school.example/folio"), unit);

        // A missing serviceUrl, like input that is not JSON at all, raises
        // IllegalArgumentException instead of returning a partial unit.
        assertThrows(IllegalArgumentException.class, () -> OrgUnit.Companion.fromJson(
                "{\"orgUnitId\":\"1\",\"className\":\"Art\"}"));
        assertThrows(IllegalArgumentException.class, () -> OrgUnit.Companion.fromJson("not json"));
    }

    @Test
    public void parcelRoundTripKeepsFieldsAndReadsTheStudentFromTheToken() {
        OrgUnit unit = new OrgUnit("6606", "Ms Lee", "Art", "https://school.example/folio");
        FolioSubmission submission = new FolioSubmission(jwt("{\"tenantId\":\"t-1\",\"name\":\"Ann\"}"), unit);
        submission.setLastModified("2024-01-02");
        submission.setChecksum("abc");
        submission.setUploadFile(new FilePath("/data/files/photo.jpg"));

        Parcel parcel = Parcel.obtain();
        submission.writeToParcel(parcel, 0);
        // The parcel must be rewound to 0 before reading, or the CREATOR would start reading at
        // the end of the written data.
        parcel.setDataPosition(0);
        FolioSubmission copy = FolioSubmission.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // getOrgUnitName returns the unit id 6606, not the class name Art.
        assertEquals("6606", copy.getOrgUnitName());
        assertEquals("https://school.example/folio", copy.getOrgUnitUrl());
        // regionName is never set here, yet the copy reports us-east-1, so the submission supplies
        // that value itself.
        assertEquals("us-east-1", copy.getRegionName());
        assertEquals("2024-01-02", copy.getLastModified());
        assertEquals("abc", copy.getChecksum());
        assertEquals("/data/files/photo.jpg", copy.getUploadFile().getPath());
        // Student name and tenant come from the token's claims; a token without tenantId yields
        // UnknownTenant.
        assertEquals("Ann", copy.getStudentName());
        assertEquals("t-1", copy.getTenantId());
        assertEquals("UnknownTenant", new FolioSubmission(jwt("{\"name\":\"Bo\"}"), unit).getTenantId());
    }
}
