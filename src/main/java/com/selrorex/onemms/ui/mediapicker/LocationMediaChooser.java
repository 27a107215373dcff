/*
 * Declares LocationMediaChooser, a package-private class with no members.
 */
package com.selrorex.onemms.ui.mediapicker;

class LocationMediaChooser {
}
