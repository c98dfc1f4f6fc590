/*
 * Stand-in for Google Play services' Barcode (com.google.android.gms.vision.barcode.Barcode): one detected code, its
 * format and text. Format constants are the ones the code names (QR_CODE).
 */
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int ALL_FORMATS = 0;
    public static final int QR_CODE = 256;

    public int format;
    public String rawValue;
    public String displayValue;

    public Barcode() {
    }

    public Barcode(int format, String rawValue) {
        this.format = format;
        this.rawValue = rawValue;
        this.displayValue = rawValue;
    }
}
