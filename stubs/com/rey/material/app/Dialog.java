/* Stand-in for the material library's Dialog, whose served release needs AndroidX: holds the Builder. */
package com.rey.material.app;

public class Dialog {

    public static class Builder {
        protected final int styleId;
        protected CharSequence title, positive, negative;

        public Builder(int styleId) {
            this.styleId = styleId;
        }

        /**
         * Empty here; the library's version dismisses the fragment.
         */
        public void onPositiveActionClicked(DialogFragment fragment) {
        }

        public void onNegativeActionClicked(DialogFragment fragment) {
        }
    }
}
