/*
 * Builds a bitmap thumbnail from a video file's absolute path with ThumbnailUtils, which returns
 * null when the file cannot be decoded as video.
 */
package com.obvelor.mobile.folio.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import java.io.File;

public final class VideoThumbnailHelper {
    public static final VideoThumbnailHelper instance = new VideoThumbnailHelper();

    private VideoThumbnailHelper() {
    }

    public final Bitmap createThumbnail(File videoFile) {
        return ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(), 1);
    }
}
