/*
 * Pairs an upstream error with its 1-based attempt number, which folioRetryWithBackoff compares
 * against the retry count to choose between waiting and giving up.
 */
package com.obvelor.mobile.folio.util;

import kotlin.jvm.internal.Intrinsics;

final class NumberedError {
    private final Throwable error;
    private final int number;

    public NumberedError(Throwable error, int number) {
        Intrinsics.checkNotNullParameter(error, "error");
        this.error = error;
        this.number = number;
    }

    public final Throwable getError() {
        return this.error;
    }

    public final int getNumber() {
        return this.number;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NumberedError(error=");
        sb.append(this.error);
        sb.append(", number=");
        sb.append(this.number);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        Throwable error = this.error;
        int errorHash = error != null ? error.hashCode() : 0;
        // Combines the two fields as errorHash * 31 + number, which matches equals comparing both
        // fields.
        return errorHash * 31 + this.number;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof NumberedError) {
                NumberedError that = (NumberedError) other;
                // Throwable does not override equals, so two NumberedError values match only when
                // they hold the same error object and the same number.
                if (Intrinsics.areEqual(this.error, that.error) && this.number == that.number) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
