/*
 * Holds the details of one camera. The id, maximum digital zoom, active array rect and autofocus
 * region count are fixed at construction. The preview size and ImageReader can be set later.
 * equals, hashCode and toString all cover the six fields, so two instances are equal only when
 * every field matches.
 */
package com.obvelor.mobile.folio.ui;

import android.graphics.Rect;
import android.media.ImageReader;
import android.util.Size;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CameraInfo {
    private final String cameraId;
    private final Float maxDigitalZoom;
    private final Rect activeArraySize;
    private final Integer maxRegionsAF;
    /**
     * previewSize and imageReader both take part in equals and hashCode, so setting either while
     * the instance sits in a hashed collection leaves it under the wrong hash.
     */
    private Size previewSize;
    private ImageReader imageReader;

    // Bit 0x10 of the mask drops previewSize, bit 0x20 drops imageReader.
    public CameraInfo(String cameraId, Float maxDigitalZoom, Rect activeArraySize, Integer maxRegionsAF, Size previewSize, ImageReader imageReader, int mask, DefaultConstructorMarker marker) {
        // The first four values pass through unchanged. For example, a mask of 0x30 builds an
        // instance whose previewSize and imageReader are both null, whatever was passed for them.
        this(cameraId, maxDigitalZoom, activeArraySize, maxRegionsAF, (mask & 0x10) != 0 ? null : previewSize, (mask & 0x20) != 0 ? null : imageReader);
    }

    public CameraInfo(String cameraId, Float maxDigitalZoom, Rect activeArraySize, Integer maxRegionsAF, Size previewSize, ImageReader imageReader) {
        this.cameraId = cameraId;
        this.maxDigitalZoom = maxDigitalZoom;
        this.activeArraySize = activeArraySize;
        this.maxRegionsAF = maxRegionsAF;
        this.previewSize = previewSize;
        this.imageReader = imageReader;
    }

    public final ImageReader getImageReader() {
        return this.imageReader;
    }

    public final void setImageReader(ImageReader imageReader2) {
        this.imageReader = imageReader2;
    }

    public final String getCameraId() {
        return this.cameraId;
    }

    public final Float getMaxDigitalZoom() {
        return this.maxDigitalZoom;
    }

    public final Rect getActiveArraySize() {
        return this.activeArraySize;
    }

    public final Integer getMaxRegionsAF() {
        return this.maxRegionsAF;
    }

    public final Size getPreviewSize() {
        return this.previewSize;
    }

    public final void setPreviewSize(Size size) {
        this.previewSize = size;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CameraInfo) {
                CameraInfo cameraInfo = (CameraInfo) other;
                // Intrinsics.areEqual treats two nulls as equal, so a field left null on both
                // sides still matches.
                if (!Intrinsics.areEqual(this.cameraId, cameraInfo.cameraId) || !Intrinsics.areEqual(this.maxDigitalZoom, cameraInfo.maxDigitalZoom) || !Intrinsics.areEqual(this.activeArraySize, cameraInfo.activeArraySize) || !Intrinsics.areEqual(this.maxRegionsAF, cameraInfo.maxRegionsAF) || !Intrinsics.areEqual(this.previewSize, cameraInfo.previewSize) || !Intrinsics.areEqual(this.imageReader, cameraInfo.imageReader)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.cameraId;
        int imageReaderHash = 0;
        // Each field's hash, or 0 for null, is folded in as running*31 + next. With cameraId null,
        // hashCode2 is just the zoom's hash.
        int hashCode2 = ((str != null ? str.hashCode() : 0) * 31) + (this.maxDigitalZoom != null ? this.maxDigitalZoom.hashCode() : 0);
        Rect rect = this.activeArraySize;
        int hashCode3 = ((hashCode2 * 31) + (rect != null ? rect.hashCode() : 0)) * 31;
        Integer num = this.maxRegionsAF;
        int hashCode4 = ((hashCode3 + (num != null ? num.hashCode() : 0)) * 31) + (this.previewSize != null ? this.previewSize.hashCode() : 0);
        if (this.imageReader != null) {
            imageReaderHash = this.imageReader.hashCode();
        }
        // An absent imageReader adds 0, keeping the hash consistent with equals when both readers
        // are null.
        return (hashCode4 * 31) + imageReaderHash;
    }

    @Override
    public String toString() {
        // Null fields appear as the text null.
        return "CameraInfo(cameraId=" + this.cameraId + ", maxDigitalZoom=" + this.maxDigitalZoom + ", activeArraySize=" + this.activeArraySize + ", maxRegionsAF=" + this.maxRegionsAF + ", previewSize=" + this.previewSize + ", imageReader=" + this.imageReader + ")";
    }
}
