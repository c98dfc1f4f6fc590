/*
 * Stores a range as two normalized degree values and tests membership as half-open, start included
 * and end excluded, including ranges that wrap past 0. extendStart and extendEnd return new ranges
 * with one end rotated.
 */
package com.obvelor.mobile.folio.util;

import kotlin.jvm.internal.Intrinsics;

/**
 * An immutable value object representing a range between two angles.
 */

public final class AngleRange {
    private final int start;
    private final int end;

    public final boolean contains(int degrees) {
        Angle testAngle = new Angle(degrees);
        int start = this.start;
        int end = this.end;
        degrees = testAngle.getDegrees();
        // Wrapping example: start 300 and end 30 contain 350 and 10 but not 30 or 100. When start
        // equals end the range is empty. An input such as 400 is first reduced to 40.
        return start <= end ? (start <= degrees && end > degrees) : (end > degrees || start <= degrees);
    }

    public final AngleRange extendEnd(int degrees) {
        return new AngleRange(new Angle(this.start), new Angle(this.end).plus(degrees));
    }

    public final AngleRange extendStart(int degrees) {
        return new AngleRange((new Angle(this.start)).plus(degrees), new Angle(this.end));
    }

    public AngleRange(Angle start, Angle end) {
        Intrinsics.checkNotNullParameter(start, "start");
        Intrinsics.checkNotNullParameter(end, "end");
        this.start = start.getDegrees();
        this.end = end.getDegrees();
    }
}
