/* Stand-in for the material library's SimpleDialog: a title and yes/no actions. */
package com.rey.material.app;

public class SimpleDialog extends Dialog {

    public static class Builder extends Dialog.Builder {

        public Builder(int styleId) {
            super(styleId);
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder positiveAction(CharSequence text) {
            positive = text;
            return this;
        }

        public Builder negativeAction(CharSequence text) {
            negative = text;
            return this;
        }
    }
}
