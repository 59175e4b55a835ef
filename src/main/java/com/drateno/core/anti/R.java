package com.drateno.core.anti;

/**
 * Convenience class that declares application-specific resource IDs.
 */
public final class R {

    // cannot be instantiated
    private R() {
    }

    public static final class id {

        private id() {
        }

        public static final int image = 0x7f040019;
        public static final int time = 0x7f040030;
    }

    public static final class string {

        private string() {
        }

        public static final int app_name = 0x7f080000;
    }
}
