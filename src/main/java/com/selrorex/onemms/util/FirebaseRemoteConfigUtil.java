/*
 * Declares the public class FirebaseRemoteConfigUtil, which has no fields or methods.
 */
package com.selrorex.onemms.util;

public class FirebaseRemoteConfigUtil {
}
