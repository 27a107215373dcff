package com.selrorex.onemms.annotation;

/**
 * Marks members that are kept visible so that animation code can reach them.
 */
public @interface VisibleForAnimation {
}
