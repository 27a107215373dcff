/*
 * Declares LocationMediaFragment as a public class with no members.
 */
package com.selrorex.onemms.ui.mediapicker;

public class LocationMediaFragment {
}
