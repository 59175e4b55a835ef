package com.drateno.core.bridge;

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

        /**
         * Returns the resource ID for <code>R.id.image</code>.
         */
        public static final int image = 0x7f040019;

        /**
         * Returns the resource ID for <code>R.id.time</code>.
         */
        public static final int time = 0x7f040030;

    }

    public static final class string {

        private string() {
        }

        /**
         * Returns the resource ID for <code>R.string.app_name</code>.
         */
        public static final int app_name = 0x7f080000;

    }

    public static final class style {

        private style() {
        }

        /**
         * Returns the resource ID for <code>R.style.BaseGameTheme</code>.
         */
        public static final int BaseGameTheme = 0x7f090000;

        /**
         * Returns the resource ID for <code>R.style.GameTheme</code>.
         */
        public static final int GameTheme = 0x7f090002;

        /**
         * Returns the resource ID for <code>R.style.GameTheme_Translucent</code>.
         */
        public static final int GameTheme_Translucent = 0x7f090003;
    }
}
