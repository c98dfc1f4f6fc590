/*
 * Holds one row of table upload_metadata: an artifact id with the token, service and student URLs,
 * org unit id, access key, secret key, session token, bucket, region name and object keys used to
 * upload that artifact. The shorter constructors and the mask constructor all end in the
 * twelve-argument one, filling left-out values with defaults. uploadId is in no constructor; it
 * starts at 0 and is filled through setUploadId, and the DAO in this package turns 0 into a
 * generated key on insert. Artifact id, token, URLs and org unit id have no setters, while
 * credentials, bucket, region and keys can be replaced later.
 */
package com.obvelor.mobile.folio.model.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

@Entity(tableName = "upload_metadata")
public final class UploadMetadata {
    @Ignore
    public UploadMetadata(
            long artifactId,
            @NotNull String token,
            @NotNull String serviceUrl,
            String studentUrl,
            @NotNull String orgUnitId,
            @NotNull String accessKey,
            @NotNull String secretKey,
            @NotNull String sessionToken,
            @NotNull String bucket,
            @NotNull String regionName,
            @NotNull String evidenceKey,
            String reflectionKey
    ) {
        this.artifactId = artifactId;
        this.token = token;
        this.serviceUrl = serviceUrl;
        this.studentUrl = studentUrl;
        this.orgUnitId = orgUnitId;
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.sessionToken = sessionToken;
        this.bucket = bucket;
        this.regionName = regionName;
        this.evidenceKey = evidenceKey;
        this.reflectionKey = reflectionKey;
    }

    /**
     * Passes null as reflectionKey; like every constructor here it leaves uploadId at 0.
     */
    public UploadMetadata(
            long artifactId,
            @NotNull String token,
            @NotNull String serviceUrl,
            String studentUrl,
            @NotNull String orgUnitId,
            @NotNull String accessKey,
            @NotNull String secretKey,
            @NotNull String sessionToken,
            @NotNull String bucket,
            @NotNull String regionName,
            @NotNull String evidenceKey
    ) {
        this(artifactId, token, serviceUrl, studentUrl, orgUnitId, accessKey, secretKey, sessionToken, bucket, regionName, evidenceKey, null);
    }

    // Empty credentials and keys, the default bucket and the US East 1 region.
    public UploadMetadata(
            long artifactId,
            @NotNull String token,
            @NotNull String serviceUrl,
            @NotNull String orgUnitId
    ) {
        // studentUrl is passed as null here, and reflectionKey ends up null through the
        // eleven-argument constructor.
        this(artifactId, token, serviceUrl, null, orgUnitId, "", "", "", "example-bucket", Region.getRegion(Regions.US_EAST_1).getName(), "");
    }

    // Uses the defaults above for each argument whose bit is set in the mask: 0x8 studentUrl,
    // 0x20 to 0x800 the credentials, bucket, region and keys.
    public UploadMetadata(long artifactId, String token, String serviceUrl, String studentUrl, String orgUnitId, String accessKey, String secretKey, String sessionToken, String bucket, String regionName, String evidenceKey, String reflectionKey, int mask, DefaultConstructorMarker marker) {
        // Bits 0x1, 0x2, 0x4 and 0x10 are never tested, so artifactId, token, serviceUrl and
        // orgUnitId always come from the arguments, and marker is not read. Example: mask 0x108
        // gives studentUrl null and bucket example-bucket while every other argument passes
        // through.
        this(artifactId, token, serviceUrl, (mask & 8) != 0 ? null : studentUrl, orgUnitId, (mask & 0x20) != 0 ? "" : accessKey,
                (mask & 0x40) != 0 ? "" : secretKey, (mask & 0x80) != 0 ? "" : sessionToken, (mask & 0x100) != 0 ? "example-bucket" : bucket,
                (mask & 0x200) != 0 ? Region.getRegion(Regions.US_EAST_1).getName() : regionName, (mask & 0x400) != 0 ? "" : evidenceKey,
                (mask & 0x800) != 0 ? null : reflectionKey);
    }

    /**
     * Stays 0 until set; the insert statement binds it through nullif(?, 0), so 0 lets SQLite
     * generate the key and any other value is stored as is.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "UploadMetadata_id")
    private long uploadId;
    /**
     * Like the token, the URLs and the org unit id, settable only through a constructor, since no
     * setter exists.
     */
    @ColumnInfo(name = "artifact_fk")
    private long artifactId;
    @NotNull
    @ColumnInfo(name = "token")
    private String token;
    @NotNull
    @ColumnInfo(name = "service_url")
    private String serviceUrl;
    /**
     * May be null: the four-argument constructor and mask bit 0x8 both leave it null.
     */
    @ColumnInfo(name = "student_url")
    private String studentUrl;
    @NotNull
    @ColumnInfo(name = "org_unit_id")
    private String orgUnitId;
    @NotNull
    @ColumnInfo(name = "access_key")
    private String accessKey;
    @NotNull
    @ColumnInfo(name = "secret_key")
    private String secretKey;
    @NotNull
    @ColumnInfo(name = "session_token")
    private String sessionToken;
    @NotNull
    @ColumnInfo(name = "bucket")
    private String bucket;
    @NotNull
    @ColumnInfo(name = "region_name")
    private String regionName;
    @NotNull
    @ColumnInfo(name = "evidence_key")
    private String evidenceKey;
    /**
     * May be null: the eleven- and four-argument constructors pass null, as does mask bit 0x800.
     */
    @ColumnInfo(name = "reflection_key")
    private String reflectionKey;

    public final String getAccessKey() {
        return this.accessKey;
    }

    public final long getArtifactId() {
        return this.artifactId;
    }

    public final String getBucket() {
        return this.bucket;
    }

    public final String getEvidenceKey() {
        return this.evidenceKey;
    }

    public final String getOrgUnitId() {
        return this.orgUnitId;
    }

    public final String getReflectionKey() {
        return this.reflectionKey;
    }

    public final String getRegionName() {
        return this.regionName;
    }

    public final String getSecretKey() {
        return this.secretKey;
    }

    public final String getServiceUrl() {
        return this.serviceUrl;
    }

    public final String getSessionToken() {
        return this.sessionToken;
    }

    public final String getStudentUrl() {
        return this.studentUrl;
    }

    public final String getToken() {
        return this.token;
    }

    public final long getUploadId() {
        return this.uploadId;
    }

    public final void setAccessKey(@NotNull String accessKey) {
        this.accessKey = accessKey;
    }

    public final void setBucket(@NotNull String bucket) {
        this.bucket = bucket;
    }

    public final void setEvidenceKey(@NotNull String evidenceKey) {
        this.evidenceKey = evidenceKey;
    }

    public final void setReflectionKey(String reflectionKey) {
        this.reflectionKey = reflectionKey;
    }

    public final void setRegionName(@NotNull String regionName) {
        this.regionName = regionName;
    }

    public final void setSecretKey(@NotNull String secretKey) {
        this.secretKey = secretKey;
    }

    public final void setSessionToken(@NotNull String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /**
     * The update statement finds its row by this id, so an entity must carry the stored id, not 0,
     * for update to change anything.
     */
    public final void setUploadId(long uploadId) {
        this.uploadId = uploadId;
    }

    // The generated upload id takes no part in equality.
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null here.
        if (!(o instanceof UploadMetadata)) {
            return false;
        }
        UploadMetadata other = (UploadMetadata) o;
        // Compares the eleven other fields with Objects.equals, so two nulls match; artifactId is
        // compared as a primitive.
        return this.artifactId == other.artifactId
                && Objects.equals(this.token, other.token)
                && Objects.equals(this.serviceUrl, other.serviceUrl)
                && Objects.equals(this.studentUrl, other.studentUrl)
                && Objects.equals(this.orgUnitId, other.orgUnitId)
                && Objects.equals(this.accessKey, other.accessKey)
                && Objects.equals(this.secretKey, other.secretKey)
                && Objects.equals(this.sessionToken, other.sessionToken)
                && Objects.equals(this.bucket, other.bucket)
                && Objects.equals(this.regionName, other.regionName)
                && Objects.equals(this.evidenceKey, other.evidenceKey)
                && Objects.equals(this.reflectionKey, other.reflectionKey);
    }

    @Override
    public int hashCode() {
        // Starts from the long artifactId folded into an int by XOR of its high and low halves,
        // e.g. 5 stays 5, then multiplies by 31 and adds each field's hash, null counting 0;
        // uploadId is left out to agree with equals.
        int result = (int) (this.artifactId ^ (this.artifactId >>> 32));
        result = result * 31 + (this.token != null ? this.token.hashCode() : 0);
        result = result * 31 + (this.serviceUrl != null ? this.serviceUrl.hashCode() : 0);
        result = result * 31 + (this.studentUrl != null ? this.studentUrl.hashCode() : 0);
        result = result * 31 + (this.orgUnitId != null ? this.orgUnitId.hashCode() : 0);
        result = result * 31 + (this.accessKey != null ? this.accessKey.hashCode() : 0);
        result = result * 31 + (this.secretKey != null ? this.secretKey.hashCode() : 0);
        result = result * 31 + (this.sessionToken != null ? this.sessionToken.hashCode() : 0);
        result = result * 31 + (this.bucket != null ? this.bucket.hashCode() : 0);
        result = result * 31 + (this.regionName != null ? this.regionName.hashCode() : 0);
        result = result * 31 + (this.evidenceKey != null ? this.evidenceKey.hashCode() : 0);
        result = result * 31 + (this.reflectionKey != null ? this.reflectionKey.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field but uploadId, the secret key and session token included in full.
        return "UploadMetadata(artifactId=" + this.artifactId + ", token=" + this.token + ", serviceUrl=" + this.serviceUrl + ", studentUrl=" + this.studentUrl + ", orgUnitId=" + this.orgUnitId + ", accessKey=" + this.accessKey + ", secretKey=" + this.secretKey + ", sessionToken=" + this.sessionToken + ", bucket=" + this.bucket + ", regionName=" + this.regionName + ", evidenceKey=" + this.evidenceKey + ", reflectionKey=" + this.reflectionKey + ")";
    }
}
