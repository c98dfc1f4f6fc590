/*
 * Immutable value object for one org unit: an id, class name and service URL that must be present,
 * plus optional image and student-list URLs. Equality, hashing and the text form all cover the
 * same five fields.
 */
package com.obvelor.mobile.folio.file;

import kotlin.jvm.internal.Intrinsics;

public final class ByodOrgUnit {
    private final String id;
    private final String orgUnitClassName;
    private final String serviceUrl;
    private final String imageUrl;
    private final String studentListUrl;
    public ByodOrgUnit(String id,
                       String className,
                       String serviceUrl,
                       String imageUrl,
                       String studentListUrl) {
        // These three checks fail on null before any field is set, while imageUrl and
        // studentListUrl may be null.
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(className, "className");
        Intrinsics.checkParameterIsNotNull(serviceUrl, "serviceUrl");
        this.id = id;
        this.orgUnitClassName = className;
        this.serviceUrl = serviceUrl;
        this.imageUrl = imageUrl;
        this.studentListUrl = studentListUrl;
    }

    public final String getClassName() {
        return this.orgUnitClassName;
    }

    public final String getId() {
        return this.id;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getStudentListUrl() {
        return this.studentListUrl;
    }

    /**
     * The same instance returns true at once. Otherwise every one of the five fields must match,
     * with null matching null.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof ByodOrgUnit)) {
                return false;
            }

            ByodOrgUnit otherUnit = (ByodOrgUnit)other;
            if (!Intrinsics.areEqual(this.id, otherUnit.id) || !Intrinsics.areEqual(this.orgUnitClassName, otherUnit.orgUnitClassName) || !Intrinsics.areEqual(this.serviceUrl, otherUnit.serviceUrl) || !Intrinsics.areEqual(this.imageUrl, otherUnit.imageUrl) || !Intrinsics.areEqual(this.studentListUrl, otherUnit.studentListUrl)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Folds the five field hashes as (((h1*31+h2)*31+h3)*31+h4)*31+h5 in wrapping int arithmetic,
     * with a null field counting as 0. Example: an id hashing to 1 with every other field null
     * gives 1*31^4 = 923521.
     */
    public int hashCode() {
        String value = this.id;
        byte result = 0;
        int result1 = (value != null ? value.hashCode() : 0) * 31;
        value = this.orgUnitClassName;
        result1 = (result1 + (value != null ? value.hashCode() : 0)) * 31;
        value = this.serviceUrl;
        result1 = (result1 + (value != null ? value.hashCode() : 0)) * 31;
        value = this.imageUrl;
        result1 = (result1 + (value != null ? value.hashCode() : 0)) * 31;
        value = this.studentListUrl;
        return result1 + (value != null ? value.hashCode() : result);
    }

    public String toString() {
        return "BYODOrgUnit(id=" + this.id + ", className=" + this.orgUnitClassName + ", serviceUrl=" + this.serviceUrl + ", imageUrl=" + this.imageUrl + ", studentListUrl=" + this.studentListUrl + ")";
    }
}
