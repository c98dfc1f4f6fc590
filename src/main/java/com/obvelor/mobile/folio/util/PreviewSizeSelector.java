/*
 * Picks a camera preview size for a window in two passes, for both the legacy Camera.Size list and
 * android.util.Size arrays. The first pass keeps sizes whose width/height ratio is within 0.1 of
 * the window's and takes the one whose height is closest to the window height. Only if none
 * qualifies does a second pass ignore the ratio and take the closest height. Ties keep the
 * earliest size, because replacement needs a strictly smaller difference.
 */
package com.obvelor.mobile.folio.util;

import android.hardware.Camera;
import android.util.Size;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Contains logic for choosing an optimal preview size for the camera.
 */

public final class PreviewSizeSelector {
    public static final PreviewSizeSelector INSTANCE = new PreviewSizeSelector();

    /**
     * Returns null for a null or empty list. A window height of 0 with a positive width makes the
     * target ratio infinite, so every size fails the ratio test and the fallback picks the
     * smallest height.
     */
    public final Camera.Size chooseCameraSize(List<? extends Camera.Size> sizes, int windowWidth, int windowHeight) {
        double cameraAspectRatio = (double)windowWidth / (double)windowHeight;
        Camera.Size selectedCameraSize = null;
        if (sizes == null) {
            return null;
        } else {
            double best_h_diff = Double.MAX_VALUE;
            double best_w_diff = Double.MAX_VALUE;
            Iterator<? extends Camera.Size> iterator = sizes.iterator();

            Camera.Size size;
            while(iterator.hasNext()) {
                size = iterator.next();
                double ratio = (double)size.width / (double)size.height;
                double curr_w_diff = Math.abs(ratio - cameraAspectRatio);
                // A difference of exactly 0.1 still counts as a ratio match.
                if (!(curr_w_diff > 0.1)) {
                    double curr_h_diff = (double)Math.abs(size.height - windowHeight);
                    // Despite its name, best_w_diff tracks height differences among ratio matches.
                    // Example: window 1080x1920 (ratio 0.5625) with sizes 1920x1080, 720x1280 and
                    // 1080x1920 skips the first, sees diff 640 for the second, then picks
                    // 1080x1920 with diff 0.
                    if (curr_h_diff < best_w_diff) {
                        best_w_diff = curr_h_diff;
                        selectedCameraSize = size;
                    }
                }
            }

            // The fallback runs only when no size matched the ratio. Example: window 1000x1000
            // with sizes 1920x1080 and 1280x720 fails both on ratio and picks 1920x1080, with a
            // height diff of 80 against 280.
            if (selectedCameraSize == null) {
                iterator = sizes.iterator();

                while(iterator.hasNext()) {
                    size = iterator.next();
                    double curr_h_diff = (double)Math.abs(size.height - windowHeight);
                    if (curr_h_diff < best_h_diff) {
                        best_h_diff = curr_h_diff;
                        selectedCameraSize = size;
                    }
                }
            }

            return selectedCameraSize;
        }
    }

    /**
     * Uses the same two-pass choice as chooseCameraSize for android.util.Size, but an empty array
     * throws IllegalArgumentException instead of returning null.
     */
    public final Size chooseSize(Size[] sizes, int windowWidth, int windowHeight) {
        Intrinsics.checkNotNullParameter(sizes, "sizes");
        if (!(sizes.length == 0)) {
            double cameraAspectRatio = (double)windowWidth / (double)windowHeight;
            Size selectedCameraSize = null;
            double best_h_diff = Double.MAX_VALUE;
            double best_w_diff = Double.MAX_VALUE;
            Size[] candidates = sizes;
            int count = sizes.length;

            Size size;
            double curr_h_diff;
            for(int index = 0; index < count; ++index) {
                size = candidates[index];
                double ratio = (double)size.getWidth() / (double)size.getHeight();
                double curr_w_diff = Math.abs(ratio - cameraAspectRatio);
                if (!(curr_w_diff > 0.1)) {
                    curr_h_diff = (double)Math.abs(size.getHeight() - windowHeight);
                    if (curr_h_diff < best_w_diff) {
                        best_w_diff = curr_h_diff;
                        selectedCameraSize = size;
                    }
                }
            }

            if (selectedCameraSize == null) {
                Size[] fallbackCandidates = sizes;
                int fallbackCount = sizes.length;

                for(int fallbackIndex = 0; fallbackIndex < fallbackCount; ++fallbackIndex) {
                    size = fallbackCandidates[fallbackIndex];
                    curr_h_diff = (double)Math.abs(size.getHeight() - windowHeight);
                    if (curr_h_diff < best_h_diff) {
                        best_h_diff = curr_h_diff;
                        selectedCameraSize = size;
                    }
                }
            }

            if (selectedCameraSize == null) {
                return sizes[0];
            } else {
                return (Size)selectedCameraSize;
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    private PreviewSizeSelector() {
    }
}
