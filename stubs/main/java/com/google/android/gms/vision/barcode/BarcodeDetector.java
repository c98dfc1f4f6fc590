/*
 * Stand-in for Google Play services' BarcodeDetector (com.google.android.gms.vision.barcode.BarcodeDetector), which
 * runs inside Google Play services, missing here. It hands the frame's luminance plane to ZXing's QR decoder
 * (com.google.zxing core), so a frame holding a QR code decodes to a Barcode; QR is the only format it reads.
 */
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.ByteBuffer;
import java.util.EnumMap;
import java.util.Map;

public final class BarcodeDetector extends Detector<Barcode> {

    private final int formats;
    private final QRCodeReader reader = new QRCodeReader();

    private BarcodeDetector(int formats) {
        this.formats = formats;
    }

    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> found = new SparseArray<>();
        // Formats other than QR_CODE are never decoded, so a detector set only to other formats
        // always returns an empty array.
        if (formats != Barcode.ALL_FORMATS && (formats & Barcode.QR_CODE) == 0) {
            return found;
        }
        Frame.Metadata metadata = frame.getMetadata();
        int width = metadata.getWidth();
        int height = metadata.getHeight();
        ByteBuffer buffer = frame.getGrayscaleImageData();
        byte[] luminance = new byte[width * height];
        ByteBuffer copy = buffer.duplicate();
        copy.rewind();
        copy.get(luminance);
        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        synchronized (reader) {
            try {
                Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
                // Each frame gives at most one code, at key 0, while the library can return
                // several codes from one frame.
                found.append(0, new Barcode(Barcode.QR_CODE, result.getText()));
            } catch (ReaderException e) {
                // No QR code in this frame.
            } finally {
                reader.reset();
            }
        }
        return found;
    }

    public static class Builder {
        private int formats = Barcode.ALL_FORMATS;

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
