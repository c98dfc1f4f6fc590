package com.obvelor.mobile.folio.util;

/**
 * An immutable value object representing an angle in degrees, reduced modulo 360.
 */

public final class Angle {
    private final int degrees;

    public final int getDegrees() {
        return this.degrees;
    }

    public final Angle plus(int degrees) {
        // Adding 360 before the second modulo keeps the result in 0 to 359 for negative sums. For
        // example, 10 minus 30 is -20, which becomes 340.
        return new Angle(((this.degrees + degrees) % 360 + 360) % 360);
    }

    public final Angle minus(int degrees) {
        return new Angle(((this.degrees - degrees) % 360 + 360) % 360);
    }

    public Angle(int degrees) {
        this.degrees = (degrees % 360 + 360) % 360;
    }
}
