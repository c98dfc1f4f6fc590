/*
 * Immutable value describing a student: a URL, a user id, a name, an image URL and whether loading
 * that image needs authentication. It only stores, prints and compares these values. equals and
 * hashCode include all five fields, though userId has no getter.
 */
package com.obvelor.mobile.folio.file;

import kotlin.jvm.internal.Intrinsics;

public final class StudentModel {
    public StudentModel(String url, String userId, String name, String imageUrlToLoad, boolean imageRequiresAuth) {
        this.url = url;
        this.userId = userId;
        this.name = name;
        this.imageUrlToLoad = imageUrlToLoad;
        this.imageRequiresAuth = imageRequiresAuth;
    }

    public final boolean isImageRequiresAuth() { return imageRequiresAuth; }
    /**
     * Returns the imageUrlToLoad field under a different name.
     */
    public final String getImageUrl() { return imageUrlToLoad; }

    public final String getName() { return name; }
    public final String getUrl() { return url; }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof StudentModel) {
                StudentModel t = (StudentModel) other;

                // Strings compare null-safely, so two nulls in the same field count as equal; the
                // flag compares by value.
                return Intrinsics.areEqual(this.url, t.url) && Intrinsics.areEqual(this.userId, t.userId) && Intrinsics.areEqual(this.name, t.name) && Intrinsics.areEqual(this.imageUrlToLoad, t.imageUrlToLoad) && this.imageRequiresAuth == t.imageRequiresAuth;
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        String url = this.url;
        // Each string folds in as result = (result + hash) * 31, with null hashed as 0, and the
        // flag adds 1 or 0 last. An all-null model with the flag set hashes to 1, because every
        // step stays 0 until that final +1.
        int result = (url != null ? url.hashCode() : 0) * 31;
        String userId = this.userId;

        result = (result + (userId != null ? userId.hashCode() : 0)) * 31;

        String name = this.name;

        result = (result + (name != null ? name.hashCode() : 0)) * 31;

        String imageFileName = this.imageUrlToLoad;

        result = (result + (imageFileName != null ? imageFileName.hashCode() : 0)) * 31;

        boolean imageRequiresAuth = this.imageRequiresAuth;

        return result + (imageRequiresAuth ? 1 : 0);
    }

    @Override
    public String toString() {
        return "StudentModel(url=" + this.url + ", userId=" + this.userId + ", name=" + this.name + ", imageUrlToLoad=" + this.imageUrlToLoad + ", imageRequiresAuth=" + this.imageRequiresAuth + ")";
    }

    private final String url;
    private final String userId;
    private final String name;

    private final String imageUrlToLoad;
    private final boolean imageRequiresAuth;
}
