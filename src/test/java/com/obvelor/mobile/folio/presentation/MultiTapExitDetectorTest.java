/*
 * Checks that MultiTapExitDetector runs its exit callback only on the fifth tap of a quick run,
 * and that a pause resets the count.
 */
package com.obvelor.mobile.folio.presentation;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import org.junit.Test;

public class MultiTapExitDetectorTest {

    @Test
    public void exitsOnTheFifthQuickTapOnly() throws InterruptedException {
        AtomicInteger exits = new AtomicInteger();
        // The callback counts exits and returns Unit.INSTANCE, as the Kotlin function type
        // requires.
        MultiTapExitDetector detector = new MultiTapExitDetector(() -> {
            exits.incrementAndGet();
            return Unit.INSTANCE;
        });

        for (int i = 0; i < 4; i++) {
            detector.registerTap();
        }
        assertEquals(0, exits.get());

        // A pause longer than 750 ms starts the count again.
        Thread.sleep(1200);
        for (int i = 0; i < 4; i++) {
            detector.registerTap();
        }
        assertEquals(0, exits.get());
        detector.registerTap();
        assertEquals(1, exits.get());
    }
}
