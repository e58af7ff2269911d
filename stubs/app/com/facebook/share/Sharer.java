// Stand-in for the Facebook SDK's Sharer (the real SDK is served only as AARs).
package com.facebook.share;

public interface Sharer {

    /**
     * Carries nothing, unlike the SDK's result, which gives a post id.
     */
    class Result {
    }
}
