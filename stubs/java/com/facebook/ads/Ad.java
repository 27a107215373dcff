package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's ad type (the SDK is an ad service and is not
 * rebuilt here).
 */
public interface Ad {
}
