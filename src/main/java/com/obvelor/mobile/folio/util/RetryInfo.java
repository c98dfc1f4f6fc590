/*
 * Holds a retry count and a base delay in seconds as a value object with field-wise equals and
 * hashCode. folioRetryWithBackoff waits delaySeconds raised to the attempt number before each of
 * up to count retries.
 */
package com.obvelor.mobile.folio.util;

public final class RetryInfo {
    private final int count;
    private final int delaySeconds;

    static {
        new Companion((kotlin.jvm.internal.DefaultConstructorMarker) null);
        new RetryInfo(0, 0);
    }

    public final int getCount() {
        return this.count;
    }

    public final int getDelaySeconds() {
        return this.delaySeconds;
    }

    public RetryInfo(int count, int delaySeconds) {
        this.count = count;
        this.delaySeconds = delaySeconds;
        // Both values must be zero or more: count 0 means the first error is final, and delay 0
        // means immediate retries. A negative value throws IllegalArgumentException, and count is
        // checked before delay.
        if (!(this.count >= 0)) {
            throw new IllegalArgumentException("Retry count cannot be less than zero");
        } else {
            if (!(this.delaySeconds >= 0)) {
                throw new IllegalArgumentException("Retry delay cannot be less than zero");
            }
        }
    }

    @Override
    public String toString() {
        return "RetryInfo(count=" + this.count + ", delaySeconds=" + this.delaySeconds + ")";
    }

    @Override
    public int hashCode() {
        // For example, RetryInfo(3, 2) hashes to 3 * 31 + 2 = 95.
        return this.count * 31 + this.delaySeconds;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RetryInfo) {
                RetryInfo that = (RetryInfo)other;
                if (this.count == that.count && this.delaySeconds == that.delaySeconds) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
