/*
 * Stand-in for Google Play services' vision Frame (com.google.android.gms.vision.Frame): one camera image
 * (NV21/YV12 bytes, whose first width*height bytes are the grey levels) with its size, format and rotation.
 */
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

public class Frame {

    private final ByteBuffer imageData;
    private final Metadata metadata;

    private Frame(ByteBuffer imageData, Metadata metadata) {
        this.imageData = imageData;
        this.metadata = metadata;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    /** The luminance plane: width*height bytes, one per pixel. */
    public ByteBuffer getGrayscaleImageData() {
        return imageData;
    }

    public static class Metadata {
        private int width;
        private int height;
        private int format;
        private int rotation;
        private long timestampMillis;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getFormat() {
            return format;
        }

        public int getRotation() {
            return rotation;
        }

        public long getTimestampMillis() {
            return timestampMillis;
        }
    }

    /**
     * There is no setBitmap here, so frames come only from image bytes; the library also builds
     * them from a Bitmap.
     */
    public static class Builder {
        private ByteBuffer imageData;
        private final Metadata metadata = new Metadata();

        /**
         * Any format is accepted here; the library throws IllegalArgumentException unless it is
         * NV16, NV21 or YV12.
         */
        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            if (data == null || data.capacity() < width * height) {
                throw new IllegalArgumentException("Image data smaller than " + width + "x" + height);
            }
            imageData = data;
            metadata.width = width;
            metadata.height = height;
            metadata.format = format;
            return this;
        }

        public Builder setRotation(int rotation) {
            metadata.rotation = rotation;
            return this;
        }

        public Builder setTimestampMillis(long timestampMillis) {
            metadata.timestampMillis = timestampMillis;
            return this;
        }

        public Frame build() {
            if (imageData == null) {
                throw new IllegalStateException("Missing image data");
            }
            return new Frame(imageData, metadata);
        }
    }
}
