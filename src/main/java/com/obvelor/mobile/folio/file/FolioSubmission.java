/*
 * Holds one submission's details in memory and carries them between Android components as a
 * Parcelable. The primary constructor fixes the token and org unit, fills the text fields with
 * empty strings and sets the upload target to a default bucket and the US East 1 region; setters
 * fill in the rest. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, and the Parcel constructor runs the primary constructor on the first two values read
 * before overwriting the defaults. Student name and tenant id are decoded lazily from the token's
 * JWT claims, each one once, on first request.
 */
package com.obvelor.mobile.folio.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.auth0.android.jwt.JWT;

import java.io.File;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Parcelable submission data: the token and org unit, the entry details, the files and the upload target.
 */
public class FolioSubmission implements Parcelable {
    /**
     * The raw JWT string. Both lazy suppliers decode it, and it is the first value written to the
     * parcel.
     */
    private final String token;
    /**
     * writeToParcel casts this to Parcelable, so the runtime object has to be Parcelable. It is
     * written second.
     */
    private final OrgUnit orgUnit;

    private String title;
    private String description;
    private String bucketName;
    private String regionName;
    private String category;
    private String comment;
    /**
     * Null after the primary constructor. The Parcel constructor restores it whether or not it is
     * null.
     */
    private String fileKey;
    /**
     * Replaced through setUploadFile, which deletes the file at the previous path from disk.
     */
    private FilePath uploadFile;
    private FilePath previewFile;
    private String lastModified;
    private String checksum;

    /**
     * Computed on the first getStudentName call and cached after that. The token is final, so the
     * cached value stays consistent with it.
     */
    private final Lazy studentNameLazy = LazyKt.lazy(new FolioSubmission.StudentNameSupplier());

    private final Lazy tenantIdLazy = LazyKt.lazy(new FolioSubmission.TenantIdSupplier());


    public final String getStudentName() {
        Lazy lazy = this.studentNameLazy;
        // Index 0 of delegatedProperties is the studentName entry, but the value itself comes only
        // from the Lazy.
        KProperty property = delegatedProperties[0];
        return (String)lazy.getValue();
    }

    /**
     * Decoded once on first call, as getStudentName is, using metadata index 1.
     */
    public final String getTenantId() {
        Lazy lazy = this.tenantIdLazy;
        KProperty property = delegatedProperties[1];
        return (String)lazy.getValue();
    }

    /**
     * Kotlin reflection entries for the two lazy properties, studentName first and tenantId
     * second, matching the indexes the getters use.
     */
    static final KProperty[] delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FolioSubmission.class), "studentName", "getStudentName()Ljava/lang/String;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FolioSubmission.class), "tenantId", "getTenantId()Ljava/lang/String;"))};

    /**
     * Android calls this to rebuild instances from a parcel, and it hands each one to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<FolioSubmission> CREATOR = new Parcelable.Creator<FolioSubmission>() {
        @Override
        public FolioSubmission createFromParcel(Parcel source) {
            Intrinsics.checkParameterIsNotNull(source, "source");
            return new FolioSubmission(source);
        }

        @Override
        public FolioSubmission[] newArray(int size) {
            return new FolioSubmission[size];
        }
    };

    /**
     * Both arguments are required and fail fast on null. Title, description, category and comment
     * start as empty strings rather than null, so an object that is only constructed and then
     * parceled still passes the Parcel constructor's non-null reads.
     */
    public FolioSubmission(String token, OrgUnit orgUnit) {
        Intrinsics.checkParameterIsNotNull(token, "token");
        Intrinsics.checkParameterIsNotNull(orgUnit, "orgUnit");
        this.token = token;
        this.orgUnit = orgUnit;
        this.title = "";
        this.description = "";
        this.category = "";
        // The default upload bucket, which the Parcel constructor overwrites with the parceled
        // value.
        this.bucketName = "lfproj-upload-dev";
        // Only the region's name string is kept, and that string is what gets parceled.
        Region region = Region.getRegion(Regions.US_EAST_1);
        Intrinsics.checkExpressionValueIsNotNull(region, "Region.getRegion(Regions.US_EAST_1)");
        String name = region.getName();
        Intrinsics.checkExpressionValueIsNotNull(name, "Region.getRegion(Regions.US_EAST_1).name");
        this.regionName = name;
        this.comment = "";
    }

    public final String getLastModified() {
        return this.checksum;
    }

    public final String getChecksum() {
        return this.lastModified;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getBucketName() {
        return this.bucketName;
    }

    public final String getRegionName() {
        return this.regionName;
    }

    public final String getCategory() {
        return this.category;
    }

    public final String getComment() {
        return this.comment;
    }

    public final String getFileKey() {
        return this.fileKey;
    }

    public final void setLastModified(String modificationTime) {
        this.checksum = modificationTime;
    }

    public final void setChecksum(String checksum) {
        this.lastModified = checksum;
    }


    public final FilePath getUploadFile() {
        return this.uploadFile;
    }


    public final String getOrgUnitName() {
        return this.orgUnit.getId();
    }

    public final String getOrgUnitUrl() {
        return this.orgUnit.getServiceUrl();
    }

    /**
     * Deletes the file at the previous upload path before storing the new value, and File.delete's
     * boolean result is ignored. A null argument still deletes the old file and then clears the
     * field.
     */
    public final void setUploadFile(FilePath filePath) {
        FilePath previous = this.uploadFile;
        if (previous != null) {
            File file = new File(previous.getPath());
            file.delete();
        }

        this.uploadFile = (FilePath)filePath;
    }

    /**
     * Follows the same replace-and-delete rule as setUploadFile, applied to the preview file.
     */
    public final void setPreviewFile(FilePath filePath) {
        FilePath previous = this.previewFile;
        if (previous != null) {
            File file = new File(previous.getPath());
            file.delete();
        }

        this.previewFile = (FilePath)filePath;
    }

    public final FilePath getPreviewFile() {
        return this.previewFile;
    }

    /**
     * Returns 0 because no file descriptors are written. File paths go into the parcel as plain
     * strings.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes token, org unit, title, description, bucket, region, category, comment, fileKey,
     * lastModified, checksum, then the upload and preview paths, and the Parcel constructor reads
     * them back in exactly this order. A null parcel writes nothing, and the flags argument is not
     * used.
     */
    public void writeToParcel(Parcel parcel, int i) {
        if (parcel != null) {
            parcel.writeString(this.token);
        }

        if (parcel != null) {
            parcel.writeParcelable((Parcelable)this.orgUnit, 0);
        }

        if (parcel != null) {
            parcel.writeString(this.title);
        }

        if (parcel != null) {
            parcel.writeString(this.description);
        }

        if (parcel != null) {
            parcel.writeString(this.bucketName);
        }

        if (parcel != null) {
            parcel.writeString(this.regionName);
        }

        if (parcel != null) {
            parcel.writeString(this.category);
        }

        if (parcel != null) {
            parcel.writeString(this.comment);
        }

        if (parcel != null) {
            parcel.writeString(this.fileKey);
        }

        if (parcel != null) {
            parcel.writeString(this.lastModified);
        }

        if (parcel != null) {
            parcel.writeString(this.checksum);
        }

        // Each FilePath is flattened to its path string, or to null when it is unset.
        if (parcel != null) {
            FilePath upload = this.uploadFile;
            parcel.writeString(upload != null ? upload.getPath() : null);
        }

        if (parcel != null) {
            FilePath preview = this.previewFile;
            parcel.writeString(preview != null ? preview.getPath() : null);
        }

    }

    /**
     * Rebuilds a submission that writeToParcel wrote. Title, description, bucket, region, category
     * and comment must each be non-null, or the read stops with a null pointer error. fileKey,
     * lastModified and checksum may be null.
     */
    public FolioSubmission(Parcel p) {
        this(requireRead(p.readString()), (OrgUnit)requireRead(p.readParcelable(OrgUnit.class.getClassLoader())));
        String value = p.readString();
        if (value != null) {
            this.title = (String)value;
            value = p.readString();
            if (value != null) {
                this.description = (String)value;
                value = p.readString();
                if (value != null) {
                    this.bucketName = (String)value;
                    value = p.readString();
                    if (value != null) {
                        this.regionName = (String)value;
                        value = p.readString();
                        if (value != null) {
                            this.category = (String)value;
                            value = p.readString();
                            if (value != null) {
                                this.comment = (String)value;
                                this.fileKey = p.readString();
                                this.lastModified = p.readString();
                                this.checksum = p.readString();
                                String path = p.readString();
                                FilePath entry;
                                if (path != null) {
                                    Intrinsics.checkExpressionValueIsNotNull(path, "it");
                                    entry = new FilePath(path);
                                } else {
                                    entry = null;
                                }

                                // uploadFile is still null at this point, so setUploadFile deletes
                                // nothing and only records the restored path.
                                this.setUploadFile(entry);
                                path = p.readString();
                                // Reset so that a missing preview path gives null instead of
                                // reusing the upload entry.
                                entry = null;
                                if (path != null) {
                                    Intrinsics.checkExpressionValueIsNotNull(path, "it");
                                    entry = new FilePath(path);
                                }

                                this.setPreviewFile(entry);
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    // Values read from the parcel must be present; a missing one fails with a null pointer error.
    private static <T> T requireRead(T value) {
        if (value == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return value;
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Decodes the token and reads its name claim. The result is returned without any default,
     * unlike the tenant id.
     */
    private final class StudentNameSupplier extends Lambda<String> implements Function0<String> {

        StudentNameSupplier() {
            super(0);
        }

        public final String invoke(){
            String name = new JWT((String)FolioSubmission.this.getToken()).getClaim("name").asString();
            return name;
        }
    }


    /**
     * Decodes the token in the same way as StudentNameSupplier, but reads the tenantId claim.
     */
    private final class TenantIdSupplier extends Lambda<String> implements Function0<String> {

        TenantIdSupplier() {
            super(0);
        }

        public final String invoke() {

            String tenantId = new JWT((String) FolioSubmission.this.getToken()).getClaim("tenantId").asString();
            return tenantId == null ? "UnknownTenant" : tenantId; // Default to "UnknownTenant" if nullable tenantId is null
        }
    }
}
