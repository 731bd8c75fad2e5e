/* Stand-in for the ad service's ad type (the service is not rebuilt here). */
package com.facebook.ads;

public interface Ad {
}
