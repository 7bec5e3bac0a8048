/*
 * Hands out increasing IDs starting at 5; AtomicInteger keeps concurrent calls distinct.
 */
package net.caldatia.Utils;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationID {
    private final static AtomicInteger counter = new AtomicInteger(4);
    public static int getID() {
        return counter.incrementAndGet();
    }
}
