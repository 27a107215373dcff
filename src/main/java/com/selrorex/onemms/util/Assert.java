package com.selrorex.onemms.util;

/**
 * Checks of conditions the code relies on; a broken one is a programming error and throws.
 */
public final class Assert {
    private Assert() {
    }

    /**
     * A false condition throws IllegalStateException. The other checks all go through this one.
     */
    public static void isTrue(final boolean condition) {
        if (!condition) {
            throw new IllegalStateException("Expected condition to be true");
        }
    }

    public static void isFalse(final boolean condition) {
        isTrue(!condition);
    }

    public static void notNull(final Object obj) {
        isTrue(obj != null);
    }

    public static void isNull(final Object obj) {
        isTrue(obj == null);
    }
}
