/* Stand-in for the ad service's load error (the service is not rebuilt here). */
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(final String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }
}
