// Stand-in for UMP: parameters of a consent information update.
package com.google.android.ump;

public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        /**
         * UMP's builder also has setters.
         */
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
